// Stand-in for the StartApp ad SDK's entry point: it keeps nothing and shows no ad.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	public static void init(Activity activity, String appId, boolean returnAds) {}
}
