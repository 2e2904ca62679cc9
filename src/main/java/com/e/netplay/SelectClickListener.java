/*
 * On a click it hides the episode label and shows a waiting message on the select button. After
 * 300 ms it starts ServerLoadRunnable on a new thread, which fetches the servers for FilmName and
 * adds a button for each one to Layouty.
 */
package com.e.netplay;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class SelectClickListener implements View.OnClickListener {

	final FilmDetailsRunnable owner;
	private final TextView epi;
	private final Button select;
	private final String FilmName;
	private final LinearLayout Layouty;
	SelectClickListener(FilmDetailsRunnable owner, TextView epi, Button select, String FilmName, LinearLayout Layouty) {
		this.owner = owner;
		this.epi = epi;
		this.select = select;
		this.FilmName = FilmName;
		this.Layouty = Layouty;
	}
	@Override
	public void onClick(View view) {
		epi.setVisibility(View.GONE);
		select.setText("Procurando Aguarde...");
		Handler mHandler = new Handler();
		final ServerLoadRunnable servers = new ServerLoadRunnable(this, FilmName, Layouty, select);
		// The fetch blocks while waiting, so it runs on its own thread rather than on the main
		// one.
		mHandler.postDelayed(new Runnable() {@Override public void run() {new Thread(servers).start();}}, 300);
	}
}
