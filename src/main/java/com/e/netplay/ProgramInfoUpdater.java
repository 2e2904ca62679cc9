/*
 * Fetches now/next programme text for one channel and puts it into a frame. run waits on TVADB for
 * a URL built from the API host and the title without spaces, splits the reply on ";" into the
 * current show, its link and two next-show fields, and styles the two text views. If the fetch is
 * interrupted or fails, the preset default reply is parsed instead. The views are added to the
 * frame on the UI thread.
 */
package com.e.netplay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.ExecutionException;

class ProgramInfoUpdater implements Runnable {
    private final String title;
    private final TextView nowText, nextText;
    private final FrameLayout frame;
    private final FrameLayout.LayoutParams nowParams, nextParams;
    ProgramInfoUpdater(String title, TextView nowText, TextView nextText, FrameLayout frame, FrameLayout.LayoutParams nowParams, FrameLayout.LayoutParams nextParams) {
        this.title = title;
        this.nowText = nowText;
        this.nextText = nextText;
        this.frame = frame;
        this.nowParams = nowParams;
        this.nextParams = nextParams;
    }
    @Override
    public void run() {
         String dados = "Nenhuma informação;http://;N/D;N/D;";
        try {
            // get() waits for the task's result, so the calling thread blocks until the reply
            // arrives.
            dados = new TVADB("http://" + MainActivity.api() + "/" + title.replace(" ", "")).execute().get();
        } catch (InterruptedException |ExecutionException e) { }
        // At least four fields are needed; split drops trailing empty fields, so a shorter reply
        // throws on str[2] or str[3].
        final String[] str = dados.split(";");
        nowText.setText("Agora: " + str[0]);
        nowText.setTextColor(Color.parseColor("#1E90FF"));
        nowText.setTextSize(12);
        nowText.setTypeface(null, Typeface.BOLD);
        nowText.setGravity(Gravity.TOP);
        nowText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the current show opens field 1 as a URL in a viewing activity.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str[1]));
                MainActivity.activity.startActivity(browserIntent);
            }
        });
        nextText.setText(str[2] + " " + str[3]);
        nextText.setTextColor(Color.WHITE);
        nextText.setTextSize(12);
        nextText.setTypeface(null, Typeface.BOLD);
        nextText.setGravity(Gravity.TOP);
        // Frame insertion is sent to the UI thread, while the text views above are set up on the
        // calling thread.
        MainActivity.activity.runOnUiThread(new Runnable() {
            public void run() {
                frame.addView(nowText, nowParams);
                frame.addView(nextText, nextParams);
            }
        });
    }
}
