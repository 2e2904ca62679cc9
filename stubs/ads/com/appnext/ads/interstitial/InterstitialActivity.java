// Stand-in for the Appnext interstitial screen: with no ad shown there is none to close.
package com.appnext.ads.interstitial;

public class InterstitialActivity {
	public static void CloseN() {}
}
