// Stand-in for the StartApp banner: an empty view of a banner's size (50 dp high, as wide as its
// parent gives) that loads no ad, so its listener is never called.
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.view.View;

public class Banner extends View {
	public Banner(Activity activity, BannerListener listener) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				Math.round(50 * getResources().getDisplayMetrics().density));
	}
}
