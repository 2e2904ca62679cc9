/*
 * Runs on the worker thread that ServerClickListener starts and builds one menu string for
 * MainActivity.MainMenu. The header and details come from div when it holds more than three items,
 * or else from a MovieDB lookup by nm. Each link in gh, split on "##vx##", is then tagged with a
 * host label, and the result is shown on the UI thread.
 */
package com.e.netplay;

import android.widget.LinearLayout;

import java.util.concurrent.ExecutionException;

class ServerRunnable implements Runnable {
	final ServerClickListener owner;
	private final String local;
	private final String[] div;
	private final String nm;
	private final String gh;
	private final LinearLayout Layoutx;

	ServerRunnable(ServerClickListener owner, String local, String[] div, String nm, String gh, LinearLayout Layoutx) {
		this.owner = owner;
		this.local = local;
		this.div = div;
		this.nm = nm;
		this.gh = gh;
		this.Layoutx = Layoutx;
	}
	@Override
	public void run() {
		String loc = local;
		String dii = null;
		if (div.length > 3) {
			// When div[7] contains "N/A", the final detail field is written as the literal "N/A"
			// and div[9] is not read.
			if (div[7].contains("N/A")) {
				dii = "##H##" + div[2] + "##H##" + div[0] + ";,;" + div[3]
						+ ";,;" + div[4] + ";,;" + div[5] + ";,;"
						+ div[6] + ";,;" + div[7] + ";,;" + div[8]
						+ ";,;" + "N/A" + ";,;";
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
				// A failed lookup only prints the error, and dii then stays null, which appears as
				// "null" in the menu string.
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
			// This test comes last, so any link containing "filme" is labelled "Desconhecido"
			// whatever host matched before it.
			if (vz[i].contains("filme")) {
				name = "Desconhecido";
			}
			// A piece containing '#' discards the links gathered before it, and later links are
			// appended after that piece.
			if (vz[i].contains("#")) {
				fm = vz[i];
			} else {
				fm = fm + vz[i] + "##p##" + name + "##e##";
			}
		}
		l = loc.replace(",", ";,;") + dii + fm + ";,;";
		// Merges the doubled separator that the joins can produce back into a single ";,;".
		l = l.replace(";;,;;", ";,;");
		final String menu = l;
		MainActivity.activity.runOnUiThread(new Runnable() {@Override public void run() {MainActivity.MainMenu(Layoutx, menu, MainActivity.space);}});
	}
}
