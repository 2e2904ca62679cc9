/*
 * Watches a horizontal list and loads the next page once it is scrolled fully to the right. It
 * shows the loading state through MainActivity.load, resets mode and added, and two seconds later
 * runs ScrollRunnable, which requests the next 20 entries.
 */
package com.e.netplay;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

@SuppressWarnings("deprecation")
class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {

	private final HorizontalScrollView scroll;

	ScrollListener(HorizontalScrollView view) {
		scroll = view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onScrollChanged() {
		Display display = MainActivity.activity.getWindowManager()
				.getDefaultDisplay();
		int width;
		// Display.getSize is used from API 13 on; older devices fall back to getWidth.
		if (Build.VERSION.SDK_INT < 13) {
			width = display.getWidth();
		} else {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		}
		// Content width minus screen width is the rightmost scroll offset, so equality below means
		// the list is at its end.
		int val = scroll.getChildAt(0).getMeasuredWidth() - width;
		if (scroll.getScrollX() == val) {
			// loaded is cleared before the request, so further scroll events do nothing until
			// other code sets it back to 1.
			if (scroll.getScrollX() > 10 && MainActivity.loaded == 1) {
				MainActivity.loaded = 0;
				MainActivity.load();
				MainActivity.mode = 0;
				MainActivity.added = 0;
				Handler mHandler = new Handler();
				mHandler.postDelayed(new ScrollRunnable(this), 2000);
			}
		}

	}

}
