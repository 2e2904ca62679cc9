/*
 * Starts loading the poster from filme[0] into MainActivity.Photo with an ImageLoad whose size
 * argument is 154 dp plus space.
 */
package com.e.netplay;

class PosterLoader implements Runnable {

	final FilmDetailsRunnable owner;
	private final String[] filme;
	private final int space;
	PosterLoader(FilmDetailsRunnable owner, String[] filme, int space) {
		this.owner = owner;
		this.filme = filme;
		this.space = space;
	}

	@Override
	public void run() {
		MainActivity.startBitmap(new ImageLoad(filme[0], 0, MainActivity.Photo,
				MainActivity.dp(154) + space));
	}
}
