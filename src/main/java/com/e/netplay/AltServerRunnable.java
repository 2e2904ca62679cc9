/*
 * Turns one entry's data into a menu string off the main thread and hands it to
 * MainActivity.MainMenu on the UI thread. AltServerClickListener starts it on a new Thread.
 * Details come from the div array when it has more than three items, and otherwise from a MovieDB
 * lookup by nm. The links in gh are labelled by host and appended.
 */
package com.e.netplay;

import android.widget.LinearLayout;

import java.util.concurrent.ExecutionException;

class AltServerRunnable implements Runnable {
	final AltServerClickListener owner;
	private final String local;
	private final String[] div;
	private final String nm;
	private final String gh;
	private final LinearLayout Layoutx;

	AltServerRunnable(AltServerClickListener owner, String local, String[] div, String nm, String gh, LinearLayout Layoutx) {
		this.owner = owner;
		this.local = local;
		this.div = div;
		this.nm = nm;
		this.gh = gh;
		this.Layoutx = Layoutx;
	}
	@Override
	public void run() {
		String dii = null;
		String loc = local;
		// Both branches below read div up to index 8, and the second also reads index 9.
		if (div.length > 3) {
			if (div[7].contains("N/A")) {
				dii = "##H##" + div[2] + "##H##" + div[0] + ";,;" + div[3]
						+ ";,;" + div[4] + ";,;" + div[5] + ";,;"
						+ div[6] + ";,;" + div[7] + ";,;" + div[8]
						+ ";,;" + "N/A" + ";,;";
				// Commas inside div[2] become "uuvuu", so the comma-to-separator step further down
				// leaves them alone.
				loc = div[0] + ";,;" + div[1] + ";,;" + div[2].replace(",", "uuvuu");
			} else {
				dii = "##H##" + div[2] + "##H##" + div[0] + ";,;" + div[3]
						+ ";,;" + div[4] + ";,;" + div[5] + ";,;"
						+ div[6] + ";,;" + div[7] + ";,;" + div[8]
						+ ";,;" + div[9] + ";,;";
				loc = div[0] + ";,;" + div[1] + ";,;" + div[2].replace(",", "uuvuu");
			}
		} else {
			try {
				// If the lookup throws, the error is printed and dii stays null, which the
				// concatenation below turns into the text "null".
				dii = new MovieDB().execute(nm).get();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (ExecutionException e1) {
				e1.printStackTrace();
			}
		}

		String[] vz = gh.split("##vx##");
		String l;
		String fm = "";
		String name;
		for (int i = 0; i < vz.length; i++) {
			name = "Desconhecido";
			// The tests run in order and the last one that matches wins, so a link containing both
			// "google" and "filme" ends up as "Desconhecido".
			if (vz[i].contains("vimeo")) {
				name = "Mobile";
			}
			if (vz[i].contains("ok.ru")) {
				name = "Odnoklassniki";
			}
			if (vz[i].contains("openload")) {
				name = "Openload";
			}
			if (vz[i].contains("google")) {
				name = "GDrive";
			}
			if (vz[i].contains("hqq.tv")) {
				name = "Netu";
			}
			if (vz[i].contains("thevid")) {
				name = "TheVid";
			}
			if (vz[i].contains("vidzi")) {
				name = "Vidzi";
			}
			if (vz[i].contains("openload")) {
				name = "Openload";
			}
			if (vz[i].contains("filme")) {
				name = "Desconhecido";
			}
			// An element containing '#' replaces all of fm built so far. For gh
			// "a##vx##b#c##vx##d", fm ends as "b#cd##p##Desconhecido##e##".
			if (vz[i].contains("#")) {
				fm = vz[i];
			} else {
				fm = fm + vz[i] + "##p##" + name + "##e##";
			}
		}
		l = loc.replace(",", ";,;") + dii + fm + ";,;";
		l = l.replace(";;,;;", ";,;");
		final String menu = l;
		// MainMenu touches views, so it is run on the UI thread and not on this worker thread.
		MainActivity.activity.runOnUiThread(new Runnable() {@Override public void run() {MainActivity.MainMenu(Layoutx, menu, MainActivity.space);}});
	}
}
