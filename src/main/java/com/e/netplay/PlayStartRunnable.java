/*
 * Sets MainActivity.vid to 1 and opens VideoPlayer. PlayWriteRunnable posts it three seconds after
 * it has recorded the choice.
 */
package com.e.netplay;

import android.content.Intent;

class PlayStartRunnable implements Runnable {
	final PlayWriteRunnable owner;
	private final String[] film;
	private final String[] filme;
	PlayStartRunnable(PlayWriteRunnable owner, String[] film, String[] filme) {
		this.owner = owner;
		this.film = film;
		this.filme = filme;
	}

	@Override
	public void run() {
		MainActivity.vid = 1;
		Intent video = new Intent(MainActivity.Layout.getContext(),
				VideoPlayer.class);
		// The uri is film[0] and filme[2] joined by "##p##".
		video.putExtra("uri", film[0] + "##p##" + filme[2]);
		video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MainActivity.Layout.getContext().startActivity(video);
	}
}
