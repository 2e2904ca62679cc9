/*
 * Posted two seconds after a server button is clicked, it sets that button back to the idle
 * drawable.
 */
package com.e.netplay;

import android.widget.Button;

class ServerResetRunnable implements Runnable {
	final ServerButtonClickListener owner;
	private final Button Play;
	ServerResetRunnable(ServerButtonClickListener owner, Button Play) {
		this.owner = owner;
		this.Play = Play;
	}
	@Override
	public void run() {
		Play.setBackgroundResource(R.drawable.buttom);
	}
}
