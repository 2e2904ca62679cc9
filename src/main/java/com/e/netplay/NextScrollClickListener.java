package com.e.netplay;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Steps 10 dp right per click. Once current reaches the end of the scroll range, it wraps back to 0.
 */
class NextScrollClickListener implements View.OnClickListener {
	final FilmDetailsRunnable owner;
	private final HorizontalScrollView scroll;
	NextScrollClickListener(FilmDetailsRunnable owner, HorizontalScrollView scroll) {
		this.owner = owner;
		this.scroll = scroll;
	}
	@Override
	public void onClick(View view) {
		int max = scroll.getChildAt(0).getWidth() - scroll.getWidth();
		if (MainActivity.current >= max) {
			MainActivity.current = 0;
		} else {
			MainActivity.current = MainActivity.current + MainActivity.dp(10);
		}
		scroll.scrollTo(MainActivity.current, 0);
	}
}
