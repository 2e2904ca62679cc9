/*
 * Trims the chosen link, records it with the film through MainActivity.Write, and then schedules
 * AltStartRunnable on a Handler to open the player three seconds later.
 */
package com.e.netplay;

import android.os.Handler;

class AltWriteRunnable implements Runnable {
    final FilmDetailsRunnable owner;
    private final String[] server;
    private final String[] filme;
    AltWriteRunnable(FilmDetailsRunnable owner, String[] server, String[] filme) {
        this.owner = owner;
        this.server = server;
        this.filme = filme;
    }
    @Override
    public void run() {
        // Keep only the link that follows the ##l## marker
        if (server[0].contains("##l##")) {
            String[] c = server[0].split("##l##");
            // If nothing follows the marker, split drops the empty trailing part and c has one
            // element, so "x##l##" is left unchanged.
            if (c.length > 1) {
                server[0] = c[1];
            }
        }
        MainActivity.Write(filme[0] + ","
                + server[0]);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new AltStartRunnable(this, server), 3000);
    }
}
