/*
 * On a click, the server button shows the pressed drawable. One second later ServerStartRunnable
 * opens the player with vurl, and after two seconds ServerResetRunnable restores the idle look.
 */
package com.e.netplay;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

class ServerButtonClickListener implements View.OnClickListener {
	final ServerLoadRunnable owner;
	private final Button Play;
	private final String vurl;
	ServerButtonClickListener(ServerLoadRunnable owner, Button Play, String vurl) {
		this.owner = owner;
		this.Play = Play;
		this.vurl = vurl;
	}
	@Override
	public void onClick(View view) {
		Play.setBackgroundResource(R.drawable.button);
		Handler mHandler = new Handler();
		mHandler.postDelayed(new ServerStartRunnable(this, vurl), 1000);
		mHandler.postDelayed(new ServerResetRunnable(this, Play), 2000);
	}
}
