/*
 * Each click scrolls 10 dp to the left using the position stored in MainActivity.current, which
 * the next-button listener also moves. At 0 or below the position is set to 0; otherwise, with
 * dp(10) equal to 20, a position of 30 becomes 10.
 */
package com.e.netplay;

import android.view.View;
import android.widget.HorizontalScrollView;

class PrevScrollClickListener implements View.OnClickListener {
	final FilmDetailsRunnable owner;
	private final HorizontalScrollView scroll;
	PrevScrollClickListener(FilmDetailsRunnable owner, HorizontalScrollView scroll) {
		this.owner = owner;
		this.scroll = scroll;
	}
	@Override
	public void onClick(View view) {
		if (MainActivity.current <= 0) {
			MainActivity.current = 0;
		} else {
			MainActivity.current = MainActivity.current - MainActivity.dp(10);
		}
		scroll.scrollTo(MainActivity.current, 0);
	}
}
