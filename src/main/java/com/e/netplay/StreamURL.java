package com.e.netplay;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class StreamURL extends AsyncTask<String, Void, String> {

	String URL;


	public StreamURL(String URL) {
		this.URL = URL;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... params) {

		boolean loop = false;

		// The sentinel is returned when nothing usable is found.
		String url1 = "http://.mp4";

		while (loop == false) {
			try {
				URL mUrl = null;

				mUrl = new URL(URL);

				HttpURLConnection httpConnection = (HttpURLConnection) mUrl.openConnection();

				httpConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:50.0) Gecko/20100101 Firefox/50.0");

				httpConnection.setRequestMethod("GET");
				httpConnection.setRequestProperty("Content-length", "0");
				httpConnection.setUseCaches(false);
				httpConnection.setAllowUserInteraction(false);
				httpConnection.setConnectTimeout(100000);
				httpConnection.setReadTimeout(100000);


				httpConnection.connect();

				BufferedReader br1 = new BufferedReader(
						new InputStreamReader((httpConnection.getInputStream())));
				StringBuilder sb1 = new StringBuilder();
				String output1;
				while ((output1 = br1.readLine()) != null) {
					sb1.append(output1);
				}

				// If several pieces match, the last one wins. If none match, the loop ends and the
				// sentinel is returned.
				if (URL.contains("/post/")) {
					// follow the embedded video page on the next pass
					String quote = "\"";
					String[] st = sb1.toString()
							.split(quote);
					// a post without an embedded video ends the search
					loop = true;
					for (int i = 0; i < st.length; i++) {
						if (st[i].contains("vimeo.com/video")) {
							URL = st[i];
							loop = false;
						}
					}
				} else {
					String quote = "\"";
					String[] st = sb1.toString()
							.split(quote);
					url1 = "";
					for (int i = 0; i < st.length; i++) {
						// Each .mp4 piece is paired with the quote-split piece eight positions
						// later. The bound check skips matches too near the end of the body.
						if (st[i].contains(".mp4") && i + 8 < st.length) {
							url1 += st[i] + "," + st[i + 8] + ";";
						}
					}
					loop = true;
					if (url1.equals("")) {
						url1 = "http://.mp4";
					}
				}

			} catch (Exception e) {
				// Any failure returns the sentinel at once; nothing is retried.
				return "http://.mp4";
			}
		}

		return url1;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);


	}
}
