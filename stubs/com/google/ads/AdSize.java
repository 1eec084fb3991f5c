// Stand-in for the ad SDK's banner sizes; no ad service is reached.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
