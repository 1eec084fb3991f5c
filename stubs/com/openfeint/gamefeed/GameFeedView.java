// Stand-in for the leaderboard SDK's game feed: an empty view; no service is reached.
package com.openfeint.gamefeed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Map;

public class GameFeedView extends View {

	public GameFeedView(Context context, Map<String, Object> params) {
		super(context);
	}

	public void addToLayout(LinearLayout layout) {
		layout.addView(this);
	}
}
