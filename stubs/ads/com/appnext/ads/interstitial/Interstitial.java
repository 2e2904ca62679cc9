// Stand-in for the Appnext interstitial: showAd shows no ad, so the closed callback never runs.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {
	public Interstitial(Context context, String placementId) {}

	public void setCreativeType(String type) {}

	public void setOnAdClosedCallback(OnAdClosed callback) {}

	public void showAd() {}
}
