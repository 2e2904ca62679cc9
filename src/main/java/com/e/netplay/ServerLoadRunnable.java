/*
 * Fetches the server links for a film, split on ';', and on the UI thread adds one labelled button
 * per new link to Layouty. It then hides the select button. Each link is remembered in
 * MainActivity.Register as "name,link;", so a link already recorded gets no second button. If the
 * fetch is interrupted or fails, only the select button is hidden.
 */
package com.e.netplay;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.concurrent.ExecutionException;

class ServerLoadRunnable implements Runnable {
	final SelectClickListener owner;
	private final String FilmName;
	private final LinearLayout Layouty;
	private final Button select;
	ServerLoadRunnable(SelectClickListener owner, String FilmName, LinearLayout Layouty, Button select) {
		this.owner = owner;
		this.FilmName = FilmName;
		this.Layouty = Layouty;
		this.select = select;
	}
	@Override
	public void run() {
		final String[] lin;
		try {
			lin = new GetSevers(FilmName).execute().get().split(";");
			// The lookup above runs on its own thread; the buttons are added on the main thread.
			MainActivity.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int i;

				String name;
				for (i = 0; i <= lin.length - 1; i++) {
					LinearLayout.LayoutParams Play_Params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					Play_Params.setMargins(MainActivity.dp(10), 0, 0, 0);
					// Entries without '/' are skipped and get no button.
					if (lin[i].contains("/")) {
						// Server name taken from the host part of the link
						name = lin[i].replace("/", ";,;").split(";,;")[2].replace(
								"www.", "").replace(".", ";,;").split(";,;")[0];
						if (lin[i].contains("ok.ru")) {
							name = "Odnoklassniki";
						}
						if (lin[i].contains("openload")) {
							name = "Openload";
						}
						if (lin[i].contains("google")) {
							name = "GDrive";
						}
						if (lin[i].contains("hqq.tv")) {
							name = "Netu";
						}
						if (lin[i].contains("thevid")) {
							name = "TheVid";
						}
						if (lin[i].contains("vidzi")) {
							name = "Vidzi";
						}
						if (lin[i].contains("openload")) {
							name = "Openload";
						}
						if (lin[i].contains("filme")) {
							name = "Desconhecido";
						}

						Button Play = new Button(MainActivity.currentActivity);
						Play.setTextColor(Color.WHITE);
						Play.setText(name);
						Play.setSingleLine(true);
						Play.setBackgroundResource(R.drawable.buttom);
						Play.setPadding(MainActivity.dp(48), MainActivity.dp(4),
								MainActivity.dp(48), MainActivity.dp(4));

						String vurl = lin[i];
						Play.setOnClickListener(new ServerButtonClickListener(ServerLoadRunnable.this, Play, vurl));
						// The Register check works on the link text, so the button is built and
						// given its listener either way but is added only when the link is new.
						if (!MainActivity.Register.contains(lin[i])) {
							MainActivity.Register = MainActivity.Register + name + "," + lin[i] + ";";
							Layouty.addView(Play, Play_Params);
						}
					}
				}
				select.setVisibility(View.GONE);
			}
			});
		} catch (InterruptedException | ExecutionException e) {
			// This runs on the fetch thread, so hiding the button is posted to the view's own
			// thread.
			select.post(new Runnable() {@Override public void run() {select.setVisibility(View.GONE);}});
		}
	}
}
