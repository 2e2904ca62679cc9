package com.e.netplay;

import android.content.Intent;

/**
 * Sets MainActivity.vid to 1 and opens VideoPlayer with the chosen link and its label joined by
 * "##p##". AltWriteRunnable posts it three seconds after saving the choice.
 */
class AltStartRunnable implements Runnable {
    final AltWriteRunnable owner;
    private final String[] server;
    AltStartRunnable(AltWriteRunnable owner, String[] server) {
        this.owner = owner;
        this.server = server;
    }
    @Override
    public void run() {
        MainActivity.vid = 1;
        Intent video = new Intent(MainActivity.Layout.getContext(),
                VideoPlayer.class);
        // server[0] already holds the part after "##l##", because AltWriteRunnable wrote it back
        // into this shared array.
        video.putExtra("uri", server[0] + "##p##"
                + server[1]);
        video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.Layout.getContext()
                .startActivity(video);
    }
}
