// Stand-in for the StartApp banner: an empty view that loads no ad, so its listener is never called.
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.view.View;

public class Banner extends View {
	public Banner(Activity activity, BannerListener listener) {
		super(activity);
	}
}
