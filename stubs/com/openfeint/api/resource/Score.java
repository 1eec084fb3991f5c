// Stand-in for the leaderboard SDK's score; no service is reached, so every post fails.
package com.openfeint.api.resource;

public class Score {

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	private final long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	/** There is no server to post to: answers onFailure, naming the score and the leaderboard. */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		cb.onFailure("no leaderboard server here; score " + score + " for leaderboard " + leaderboard.resourceID + " not posted");
	}
}
