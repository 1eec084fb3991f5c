// Stand-in for the leaderboard SDK's leaderboard handle; no service is reached.
package com.openfeint.api.resource;

public class Leaderboard {

	public final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}
}
