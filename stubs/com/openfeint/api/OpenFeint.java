// Stand-in for the leaderboard SDK's lifecycle hooks; no service is reached.
package com.openfeint.api;

public class OpenFeint {

	public static void onPause() {
	}

	public static void onResume() {
	}
}
