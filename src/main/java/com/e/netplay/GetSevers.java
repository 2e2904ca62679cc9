package com.e.netplay;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import static org.apache.commons.lang3.StringEscapeUtils.unescapeJava;

/**
 * Looks up FilmName in the whole list of the ff() host and returns the video link of every entry
 * whose title contains it, ignoring case, each ending in ';'. Empty when none is found or the
 * request fails.
 */
class GetSevers extends AsyncTask<Void, Void, String> {

	private final String FilmName;

	GetSevers(String FilmName) {
		this.FilmName = FilmName;
	}

	@Override
	protected String doInBackground(Void... params) {
		String links = "";
		try {
			URL url = new URL("http://" + SearchDB.ff() + "/192.168.0.1.100/index.php/api/getListVideoLasted/1/1000000000");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000 /*milliseconds*/);
			conn.setConnectTimeout(15000 /*milliseconds*/);
			conn.setRequestMethod("GET");
			conn.addRequestProperty("Accept", "application/json");
			conn.setDoInput(true);
			conn.connect();

			BufferedReader br = new BufferedReader(
					new InputStreamReader((conn.getInputStream())));
			StringBuilder sb = new StringBuilder();
			String output;
			while ((output = br.readLine()) != null) {
				sb.append(output);
			}

			conn.disconnect();

			String quote = "\"";
			String video = "";
			String search = FilmName.toLowerCase(Locale.US);
			String[] st = sb.toString()
					.replace(quote + ":", ";,;")
					.split(";,;");

			for (int i = 0; i < st.length; i++) {
				if (st[i].contains(quote + "url") && !st[i].contains("_")) {
					video = st[i + 1].split(quote)[1].replace("\\/", "/");
				}
				if (st[i].contains(quote + "title")) {
					String title = unescapeJava(st[i + 1].split(quote)[1]);
					if (title.toLowerCase(Locale.US).contains(search)) {
						links += video + ";";
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return links;
	}
}
