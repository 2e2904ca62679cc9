package com.e.netplay;

import android.widget.Button;

/**
 * Puts back the idle drawable on a season button of FilmDetailsRunnable.
 */
class AltResetRunnable implements Runnable {
	final FilmDetailsRunnable owner;
	private final Button Play;
	AltResetRunnable(FilmDetailsRunnable owner, Button Play) {
		this.owner = owner;
		this.Play = Play;
	}
	@Override
	public void run() {
		Play.setBackgroundResource(R.drawable.buttom);
	}
}
