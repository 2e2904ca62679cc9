/*
 * Records the film name and the chosen link lin[val] through MainActivity.Write, then posts
 * PlayStartRunnable to start playback three seconds later.
 */
package com.e.netplay;

import android.os.Handler;

class PlayWriteRunnable implements Runnable {
	final PlayClickListener owner;
	private final String[] filme;
	private final String[] lin;
	private final int val;
	private final String[] film;
	PlayWriteRunnable(PlayClickListener owner, String[] filme, String[] lin, int val, String[] film) {
		this.owner = owner;
		this.filme = filme;
		this.lin = lin;
		this.val = val;
		this.film = film;
	}

	@Override
	public void run() {
		MainActivity.Write(filme[0] + ","
				+ lin[val]);
		Handler mHandler = new Handler();
		mHandler.postDelayed(new PlayStartRunnable(this, film, filme), 3000);
	}
}
