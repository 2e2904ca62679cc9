/*
 * Posted two seconds after a Play click, it switches the button back to the idle drawable.
 */
package com.e.netplay;

import android.widget.Button;

class PlayResetRunnable implements Runnable {
	final PlayClickListener owner;
	private final Button Play;
	PlayResetRunnable(PlayClickListener owner, Button Play) {
		this.owner = owner;
		this.Play = Play;
	}
	@Override
	public void run() {
		Play.setBackgroundResource(R.drawable.buttom);
	}
}
