/*
 * Fills the detail screen for one title from a record string whose fields are separated by ";,;".
 * run parses the record and schedules poster loading after 300 ms. It writes the title, synopsis,
 * star rating, info and genres into fixed views, and shows an image or page in the shared web
 * view. Field 10 then picks the layout: a flat "##e##"/"##p##" list becomes a row of play buttons,
 * a search button and arrow buttons that scroll automatically, while "##i##"/"##s##" groups become
 * buttons that each expand into episode and server buttons. State is shared through static
 * MainActivity fields such as Register, lastV and current.
 */
package com.e.netplay;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FilmDetailsRunnable implements Runnable {
    /**
     * Raw record text; space is only passed on to PosterLoader.
     */
    private final String local;
    private final int space;
    FilmDetailsRunnable(String local, int space) {
        this.local = local;
        this.space = space;
    }
    /**
     * Escapes the five XML special characters so a value can sit inside a quoted HTML attribute;
     * "&" goes first so the "&" of later entities is not escaped again, e.g. a'b becomes a&apos;b.
     */
    private static String attr(String value) {
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
    public void run() {
        // Marks the detail view as open and swaps the menu icon for the back drawable.
        MainActivity.clicked = 1;
        MainActivity.menu_button.setImageResource(R.drawable.back_button);
        // Only records containing ";,;" are parsed; a null or other record ends in the error toast
        // at the bottom.
        if (local != null && local.contains(";,;")) {
            // Indices up to 10 are read, so the record needs at least eleven fields; split drops
            // trailing empty fields, so empty fields at the end count as missing and throw.
            String[] filme = local.split(";,;");
            // Register starts as field 1 plus "*"; entries are appended to it below and it is
            // searched to skip repeats.
            MainActivity.Register = filme[1] + "*";
            MainActivity.lastV = filme[0];
            MainActivity.Film.setVisibility(View.VISIBLE);
            // A "##H##" header replaces the title and field 0 with its second and third parts,
            // e.g. "x##H##Name##H##img" gives title "Name" and image "img"; fewer than three parts
            // throws.
            if (filme[2].contains("##H##")) {
                String header = filme[2];
                String[] parts = header.split("##H##");
                filme[0] = parts[2];
                filme[2] = parts[1];
            }
            // The Handler binds to the current thread's looper, so run must execute on a looper
            // thread; the poster loader gets the same array after the header swap above.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new PosterLoader(FilmDetailsRunnable.this, filme, space).run();
                }
            }, 300);
            TextView Title = (TextView) MainActivity.activity.findViewById(R.id.nameText);
            // "uuvuu" and "uupuu" are turned back into a comma and a semicolon.
            Title.setText(filme[2].replace("uuvuu", ",").replace("uupuu", ";"));
            // Synopsis in field 8 is decoded from both the "##p##"/"##v##" markers and the
            // "uupuu"/"uuvuu" markers.
            String correct = filme[8];
            correct = correct.replace("##p##", ";");
            correct = correct.replace("##v##", ",");
            TextView Sinopse = (TextView) MainActivity.activity.findViewById(R.id.sinopseText);
            Sinopse.setText(correct.replace("uuvuu", ",").replace("uupuu", ";"));
            // An http field 9 ending in a .jpg or .jpeg name is wrapped in an image page, any
            // other http value is loaded directly with "?autoplay=1", and a non-http value falls
            // back to field 0 as the image.
            if (filme[9].contains("http")) {
                if (filme[9].contains(".jpg") || filme[9].contains(".jpeg")) {
                    // Escaping keeps a quote inside the URL from closing the single-quoted src
                    // attribute.
                    String summary = "<html><body topmargin=0 bottommargin=0 leftmargin=0 rightmargin=0><img src='" + attr(filme[9]) + "' width='100%' height='150%'></body></html>";
                    MainActivity.webView.loadData(summary, "text/html", "utf-8");
                } else {
                    MainActivity.webView.loadUrl(filme[9] + "?autoplay=1");
                }
            } else {
                String summary = "<html><body topmargin=0 bottommargin=0 leftmargin=0 rightmargin=0><img src='" + attr(filme[0]) + "' width='100%' height='150%'></body></html>";
                MainActivity.webView.loadData(summary, "text/html", "utf-8");
            }
            // Rating drawable name: "7.5" becomes "7,5", count is 7/2 = 3, the decimal 5 is at
            // least 1, giving "star31"; "8.0" gives "star4"; no dot keeps "star0". Non-numeric
            // parts throw NumberFormatException.
            String resName = "star0";
            int count;
            int max;
            if (filme[7] != null && filme[7].contains(".")) {
                String star = filme[7].replace(".", ",");
                String[] value = star.split(",");
                count = Integer.parseInt(value[0]) / 2;
                max = Integer.parseInt(value[1]);
                if (max >= 1) {
                    resName = "star" + String.valueOf(count) + "1";
                } else {
                    resName = "star" + String.valueOf(count);
                }
            }
            ImageView Stars = (ImageView) MainActivity.activity.findViewById(R.id.starText);
            // getIdentifier returns 0 when no drawable has that name.
            Stars.setImageResource(MainActivity.activity.getResources().getIdentifier(resName, "drawable", MainActivity.activity.getPackageName()));
            // Info line joins fields 3 and 5 with a bar.
            String inf = filme[3] + " | " + filme[5];
            TextView infoText = (TextView) MainActivity.activity.findViewById(R.id.infoText);
            infoText.setText(inf);
            TextView Geners = (TextView) MainActivity.activity.findViewById(R.id.generText);
            Geners.setText(MainActivity.activity.getString(R.string.text_gend) + ": " + filme[4].replace("##v##", ","));
            if (filme[10] != null) {
                // Flat list when field 10 has "##p##" and "##e##" but no "##s##"; anything else,
                // including an empty field, takes the grouped branch.
                if (filme[10].contains("##p##") && filme[10].contains("##e##") && ! filme[10].contains("##s##")) {
                        LinearLayout layout = (LinearLayout) MainActivity.activity.findViewById(R.id.scrollView);
                        // Both containers are emptied first so buttons of the previous title do
                        // not remain.
                        layout.removeAllViewsInLayout();
                        LinearLayout listView = (LinearLayout) MainActivity.activity.findViewById(R.id.listView);
                        listView.removeAllViewsInLayout();
                        // Each "##e##" piece is one entry whose second "##p##" part is its label,
                        // e.g. "a##p##Server A##e##b##p##Server B" yields two buttons; a piece
                        // without "##p##" throws on film[1].
                        String[] lin = filme[10].split("##e##");
                        for (int i = 0; i <= lin.length - 1; i++) {
                            String[] film = lin[i].split("##p##");
                            LinearLayout.LayoutParams Play_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Only the first button has no left margin.
                            if (i != 0) {
                                Play_Params.setMargins(MainActivity.dp(10), 0, 0, 0);
                            }
                            String name = film[1];
                            // Entries whose label contains the text_inds string get no button.
                            if (!name.contains(MainActivity.activity.getString(R.string.text_inds))) {
                                Button Play = new Button(MainActivity.activity);
                                Play.setTextColor(Color.WHITE);
                                Play.setText(name);
                                Play.setSingleLine(true);
                                Play.setBackgroundResource(R.drawable.buttom);
                                Play.setPadding(MainActivity.dp(48), MainActivity.dp(4), MainActivity.dp(48), MainActivity.dp(4));
                                // The listener gets the whole record, the entry list and this
                                // index, not just the entry.
                                Play.setOnClickListener(new PlayClickListener(this, Play, filme, lin, i, film));
                                // Each entry is listed only once
                                if (!MainActivity.Register.contains(lin[i])) {
                                    // Appends "label,entry;", so a later identical entry fails the
                                    // test above; contains matches substrings, so an entry that
                                    // already occurs anywhere in Register is skipped too.
                                    MainActivity.Register += name + "," + lin[i] + ";";
                                    listView.addView(Play, Play_Params);
                                }
                            }
                        }
                        // Below the buttons, a message and a search button go into the scrollView
                        // container.
                        LinearLayout.LayoutParams epi_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        TextView epi = new TextView(MainActivity.activity);
                        epi.setGravity(Gravity.CENTER);
                        epi.setText("Os servidores não funcionam? use a opção abaixo!");
                        epi.setTextColor(Color.WHITE);
                        epi.setTextSize(16);
                        epi.setSingleLine(false);
                        layout.addView(epi, epi_Params);
                        LinearLayout.LayoutParams Play_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        Play_Params.setMargins(MainActivity.dp(4), MainActivity.dp(4), MainActivity.dp(4), MainActivity.dp(4));
                        Button select = new Button(MainActivity.activity);
                        select.setGravity(Gravity.CENTER);
                        select.setText("Procurar mais Servidores");
                        select.setTextColor(0xff00ff7f);
                        select.setGravity(Gravity.CENTER);
                        select.setBackgroundResource(R.drawable.indisp);
                        select.setPadding(MainActivity.dp(8), MainActivity.dp(4), MainActivity.dp(8), MainActivity.dp(4));
                        layout.addView(select, Play_Params);
                        String FilmName = filme[2];
                        // Receives the title from field 2 as it stands after any header swap, plus
                        // the message, button and list views.
                        select.setOnClickListener(new SelectClickListener(this, epi, select, FilmName, listView));
                        // current is the shared auto-scroll state: 1 repeats left, 2 repeats
                        // right; setting 0 makes any pending tick stop.
                        MainActivity.current = 0;
                        HorizontalScrollView scroll = (HorizontalScrollView) MainActivity.activity.findViewById(R.id.Sview);
                        Button Left = (Button) MainActivity.activity.findViewById(R.id.Left);
                        Left.setTextColor(Color.WHITE);
                        Left.setText(MainActivity.activity.getString(R.string.set_left));
                        Left.setSingleLine(true);
                        Left.setTextSize(12);
                        Left.setBackgroundResource(R.drawable.right);
                        // Negative top padding pulls the label upward inside the arrow button.
                        Left.setPadding(MainActivity.dp(4), -MainActivity.dp(8), MainActivity.dp(4), MainActivity.dp(8));
                        Left.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                left();
                            }
                            // Scrolls 250 px back and, while the old offset minus 250 stays
                            // positive, repeats every 500 ms as long as current is 1; at 600 it
                            // steps to 350 and 100, then from 100 it reaches zero and turns around
                            // through right.
                            void left() {
                                int sc = scroll.getScrollX();
                                scroll.scrollTo(sc - 250, 0);
                                if (sc > 0) {
                                    sc -= 250;
                                    if (sc <= 0) {
                                        right();
                                    } else {
                                        MainActivity.current = 1;
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                if (MainActivity.current == 1) {
                                                    left();
                                                }
                                            }
                                        }, 500);
                                    }
                                }
                            }
                            // Mirrors left against a limit of dp(2000); reaching it calls left, so
                            // once started the scroll bounces between both ends until current
                            // changes.
                            void right() {
                                int sc = scroll.getScrollX();
                                scroll.scrollTo(sc + 250, 0);
                                if (sc < MainActivity.dp(2000)) {
                                    sc += 250;
                                    if (sc >= MainActivity.dp(2000)) {
                                        left();
                                    } else {
                                        MainActivity.current = 2;
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                if (MainActivity.current == 2) {
                                                    right();
                                                }
                                            }
                                        }, 500);
                                    }
                                }
                            }
                        });
                        Button Right = (Button) MainActivity.activity.findViewById(R.id.Right);
                        Right.setTextColor(Color.WHITE);
                        Right.setText(MainActivity.activity.getString(R.string.set_right));
                        Right.setSingleLine(true);
                        Right.setTextSize(12);
                        Right.setBackgroundResource(R.drawable.left);
                        Right.setPadding(MainActivity.dp(4), -MainActivity.dp(8), MainActivity.dp(4), MainActivity.dp(8));
                        // Same pair of methods as the left arrow, but a click starts with right.
                        Right.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                right();
                            }

                            void left() {
                                int sc = scroll.getScrollX();
                                scroll.scrollTo(sc - 250, 0);
                                if (sc > 0) {
                                    sc -= 250;
                                    if (sc <= 0) {
                                        right();
                                    } else {
                                        MainActivity.current = 1;
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                if (MainActivity.current == 1) {
                                                    left();
                                                }
                                            }
                                        }, 500);
                                    }
                                }
                            }
                            void right() {
                                int sc = scroll.getScrollX();
                                scroll.scrollTo(sc + 250, 0);
                                if (sc < MainActivity.dp(2000)) {
                                    sc += 250;
                                    if (sc >= MainActivity.dp(2000)) {
                                        left();
                                    } else {
                                        MainActivity.current = 2;
                                        Handler mHandler = new Handler();
                                        mHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                if (MainActivity.current == 2) {
                                                    right();
                                                }
                                            }
                                        }, 500);
                                    }
                                }
                            }
                        });
                    } else {
                        LinearLayout layout = (LinearLayout) MainActivity.activity.findViewById(R.id.scrollView);
                        layout.removeAllViewsInLayout();
                        LinearLayout listView = (LinearLayout) MainActivity.activity.findViewById(R.id.listView);
                        listView.removeAllViewsInLayout();
                        // Grouped branch: piece 0 before the first "##i##" is skipped, and each
                        // later piece is "label##s##episodes"; a piece without "##s##" throws on
                        // click at Nvid[1].
                        String[] lin = filme[10].split("##i##");
                        for (int i = 1; i <= lin.length - 1; i++) {
                            String[] Nvid = lin[i].split("##s##");
                            LinearLayout.LayoutParams Play_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // i starts at 1, so every group button, including the first, gets the
                            // left margin.
                            if (i != 0) {
                                Play_Params.setMargins(MainActivity.dp(10), 0, 0, 0);
                            }
                            // Label cleanup: "Dublado" is dropped, "Legendado" shortened to "Leg",
                            // and spaces collapsed twice, since four spaces, as in "A  Dublado
                            // B", need two passes to become one.
                            String corr = Nvid[0].replace("Dublado", "");
                            corr = corr.replace("Legendado", "Leg");
                            corr = corr.replace("  ", " ");
                            corr = corr.replace("  ", " ");
                            corr = corr.replace("##v##", ",");
                            corr = corr.replace("##p##", ";");
                            Button Play = new Button(MainActivity.activity);
                            Play.setTextColor(Color.WHITE);
                            Play.setText(corr);
                            Play.setBackgroundResource(R.drawable.buttom);
                            Play.setPadding(MainActivity.dp(8), MainActivity.dp(4), MainActivity.dp(8), MainActivity.dp(4));
                            Play.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // A click highlights the button, resets it after 1 s, and
                                    // rebuilds scrollView from this group's episodes.
                                    Play.setBackgroundResource(R.drawable.button);
                                    Handler mHandler = new Handler();
                                    mHandler.postDelayed(new AltResetRunnable(FilmDetailsRunnable.this, Play), 1000);
                                    layout.removeAllViewsInLayout();
                                    String[] episode = Nvid[1].split("##e##");

                                    for (int x = 0; x <= episode.length - 1; x++) {
                                        // A piece with "##p##" is playable: turning the marker
                                        // into ";,;" and splitting gives server parts, with the
                                        // label at index 1; other pieces get the text_tindis
                                        // button with no listener.
                                        if (episode[x].contains("##p##")) {
                                            String[] server = episode[x].replace("##p##", ";,;").split(";,;");
                                            // Text before "##l##" becomes a heading; only the
                                            // piece at index 1 gets a 20 dp top gap, the others 8
                                            // dp.
                                            if (episode[x].contains("##l##")) {
                                                LinearLayout.LayoutParams epi_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                if (x == 1) {
                                                    epi_Params.setMargins(0, MainActivity.dp(20), 0, 0);
                                                } else {
                                                    epi_Params.setMargins(0, MainActivity.dp(8), 0, 0);
                                                }
                                                TextView epi = new TextView(MainActivity.activity);
                                                epi.setText(episode[x].split("##l##")[0]);
                                                epi.setTextColor(Color.WHITE);
                                                epi.setTextSize(16);
                                                layout.addView(epi, epi_Params);
                                            }
                                            LinearLayout.LayoutParams Play_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            Play_Params.setMargins(MainActivity.dp(4), MainActivity.dp(4), MainActivity.dp(4), MainActivity.dp(4));
                                            Button select = new Button(MainActivity.activity);
                                            String correct = server[1].replace("##v##", ",").replace("##p##", ";");
                                            select.setText(correct);
                                            select.setTextColor(Color.WHITE);
                                            select.setBackgroundResource(R.drawable.buttom);
                                            select.setPadding(MainActivity.dp(8), MainActivity.dp(4), MainActivity.dp(8), MainActivity.dp(4));
                                            select.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    select.setBackgroundResource(R.drawable.button);
                                                    Handler mHandler = new Handler();
                                                    // After 1 s AltWriteRunnable gets this server's
                                                    // parts and the whole record; after 2 s the button
                                                    // is reset.
                                                    mHandler.postDelayed(new AltWriteRunnable(FilmDetailsRunnable.this, server, filme), 1000);
                                                    mHandler.postDelayed(new AltSelectResetRunnable(FilmDetailsRunnable.this, select), 2000);
                                                }
                                            });
                                            layout.addView(select, Play_Params);
                                        } else {
                                            LinearLayout.LayoutParams Play_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            Play_Params.setMargins(MainActivity.dp(4), MainActivity.dp(4), MainActivity.dp(4), MainActivity.dp(4));
                                            Button select = new Button(MainActivity.activity);
                                            select.setText(MainActivity.activity.getString(R.string.text_tindis));
                                            select.setTextColor(Color.WHITE);
                                            select.setBackgroundResource(R.drawable.indisp);
                                            select.setPadding(MainActivity.dp(8), MainActivity.dp(4), MainActivity.dp(8), MainActivity.dp(4));
                                            layout.addView(select, Play_Params);
                                        }
                                    }
                                }
                            });
                            listView.addView(Play, Play_Params);
                        }
                        LinearLayout list = new LinearLayout(MainActivity.activity);
                        list.setId(95332145);
                        list.setOrientation(LinearLayout.VERTICAL);
                    }
                } else {
                    // Same error toast as for a record without the separator.
                    MainActivity.toast(MainActivity.activity.getString(R.string.text_error_open));
                }
            } else {
            MainActivity.toast(MainActivity.activity.getString(R.string.text_error_open));
        }
    }
}
