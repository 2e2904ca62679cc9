package com.e.netplay;

import android.widget.Button;

/**
 * Puts back the idle drawable on an AltFilmRow button.
 */
class AltResetRunnable implements Runnable {
	final AltFilmRow owner;
	private final Button Play;
	AltResetRunnable(AltFilmRow o, Button b) {
		owner = o;
		Play = b;
	}
	@Override
	public void run() {
		Play.setBackgroundResource(R.drawable.buttom);
	}
}
