/*
 * When run, puts the idle drawable back on the select button it was given; it changes nothing else
 * and uses its owner field for nothing.
 */
package com.e.netplay;

import android.widget.Button;

class AltSelectResetRunnable implements Runnable {
    final FilmDetailsRunnable owner;
    private final Button select;
    AltSelectResetRunnable(FilmDetailsRunnable owner, Button select) {
        this.owner = owner;
        this.select = select;
    }

    @Override
    public void run() {
        select.setBackgroundResource(R.drawable.buttom);
    }
}
