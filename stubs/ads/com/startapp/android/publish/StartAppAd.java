// Stand-in for the StartApp interstitial: showAd shows no ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public static void showAd(Context context) {}
}
