// Stand-in for the ad SDK's ad request; no ad service is reached.
package com.google.ads;

public class AdRequest {
}
