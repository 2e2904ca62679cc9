package com.e.netplay;

/**
 * Starts loading the poster from filme[0] at a size of 154 dp plus the row's extra space.
 */
class PosterLoader implements Runnable {

	final FilmDetailsRunnable owner;
	private final String[] filme;
	private final int space;
	PosterLoader(FilmDetailsRunnable o, String[] ss, int i) {
		owner = o;
		filme = ss;
		space = i;
	}

	@Override
	public void run() {
		MainActivity.startBitmap(new ImageLoad(filme[0], 0, MainActivity.Photo,
				MainActivity.dp(154) + space));
	}
}
