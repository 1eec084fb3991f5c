// Stand-in for the leaderboard SDK's screens; no service is reached. Each call logs what was asked.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {

	public static void open() {
		Log.i("Dashboard", "open dashboard");
	}

	public static void openLeaderboard(String leaderboardId) {
		Log.i("Dashboard", "open leaderboard " + leaderboardId);
	}
}
