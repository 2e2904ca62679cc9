/*
 * On a click, Play shows the pressed drawable. After one second PlayWriteRunnable saves the choice
 * and later opens the player, and after two seconds PlayResetRunnable restores the idle look.
 */
package com.e.netplay;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

class PlayClickListener implements View.OnClickListener {
	final FilmDetailsRunnable owner;
	private final Button Play;
	private final String[] filme;
	private final String[] lin;
	/**
	 * Index into lin that selects the link PlayWriteRunnable records.
	 */
	private final int val;
	private final String[] film;

	PlayClickListener(FilmDetailsRunnable owner, Button Play, String[] filme, String[] lin, int val, String[] film) {
		this.owner = owner;
		this.Play = Play;
		this.filme = filme;
		this.lin = lin;
		this.val = val;
		this.film = film;
	}

	@Override
	public void onClick(View view) {
		Play.setBackgroundResource(R.drawable.button);
		Handler mHandler = new Handler();
		mHandler.postDelayed(new PlayWriteRunnable(this, filme, lin, val, film), 1000);
		mHandler.postDelayed(new PlayResetRunnable(this, Play), 2000);
	}
}
