package com.e.netplay;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the loading state at once, then hands the details work to AltServerRunnable one second
 * later.
 */
class AltServerClickListener implements View.OnClickListener {
	private final String local;
	private final String[] div;
	private final String nm;
	private final String gh;
	private final LinearLayout Layoutx;

	AltServerClickListener(String local, String[] div, String nm, String gh, LinearLayout Layoutx) {
		this.local = local;
		this.div = div;
		this.nm = nm;
		this.gh = gh;
		this.Layoutx = Layoutx;
	}
	@Override
	public void onClick(View view) {
		MainActivity.load();
		Handler mHandler = new Handler();
		final AltServerRunnable details = new AltServerRunnable(this, local, div, nm, gh, Layoutx);
		// The details are looked up off the main thread, so a slow lookup does not freeze the screen.
		mHandler.postDelayed(new Runnable() {@Override public void run() {new Thread(details).start();}}, 1000);
	}
}
