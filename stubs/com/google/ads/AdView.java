// Stand-in for the ad SDK's banner view: an empty view; no ad service is reached.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	/** Serves no ad: there is no ad service here. */
	public void loadAd(AdRequest request) {
	}
}
