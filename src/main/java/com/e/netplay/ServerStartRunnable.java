/*
 * Opens VideoPlayer with the server link passed unchanged as its uri. ServerButtonClickListener
 * posts it one second after a click.
 */
package com.e.netplay;

import android.content.Intent;

class ServerStartRunnable implements Runnable {
    final ServerButtonClickListener owner;
    private final String vurl;
    ServerStartRunnable(ServerButtonClickListener owner, String vurl) {
        this.owner = owner;
        this.vurl = vurl;
    }
    @Override
    public void run() {
        Intent video = new Intent(MainActivity.Layout.getContext(),
                VideoPlayer.class);
        video.putExtra("uri", vurl);
        video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.Layout.getContext()
                .startActivity(video);
    }
}
