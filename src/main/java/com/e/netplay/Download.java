package com.e.netplay;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

/**
 * Downloads the address given as download into a randomly named .mp4 under NetPlay/Download on
 * external storage and moves loadBar as bytes arrive. The result is always null.
 */
@SuppressLint("NewApi") public class Download extends AsyncTask<Void, Integer, Bitmap>{
	private URL url;
	private ProgressBar loadBar;
	private String name;
	private String Site;
	public Download(ProgressBar load,String download){
		loadBar = load;
		Site = download;
	}
	@Override protected void onPreExecute() {super.onPreExecute();
		Random rand = new Random();
		// nextInt yields 0 to 99899998, so names run from 100000 to 99999998, six to eight digits.
		int rand1 = rand.nextInt(99899999) + 100000;
		name = String.valueOf(rand1);
	}
	@Override protected Bitmap doInBackground(Void... params) {
		try {
			url = new URL(Site);
			URLConnection conection = url.openConnection();
			conection.setConnectTimeout(30 * 1000); // 30 s.
			conection.connect();
			int lenghtOfFile = conection.getContentLength();
			// download the file
			InputStream input = new BufferedInputStream(url.openStream(), 16 * 1024);
			String PH = MainActivity.sdcard() + "/NetPlay/Do" + "wnload/" + name + ".m"+"p"+"4";
			File f = new File(MainActivity.sdcard()+"/NetPlay/Do"+"wnload/");
			if(!f.isDirectory()) {f.mkdirs();}
			File file = new File(PH);
			// On a name clash the older file is replaced.
			if(file.exists()){file.delete();}
			OutputStream output = new FileOutputStream(PH);
			byte data[] = new byte[1024];
			long total = 0;
			while (true) {
				int count = input.read(data);
				if (count == -1)
					break;
				total += count;
				// Percent of the length the server reported, e.g. 512 KB of 2048 KB gives 25; none
				// when it reported no length.
				if (lenghtOfFile > 0) publishProgress((int) (total * 100 / lenghtOfFile));
				//Save chunk
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
		} catch (IOException e) {e.printStackTrace();}
		return null;
	}
	@Override protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		loadBar.setProgress(progress[0]);
	}
	@Override protected void onPostExecute(Bitmap result) {super.onPostExecute(result);
		// Set once the task ends, even when the copy stopped on an IOException.
		VideoPlayer.downloading = 2;
	}
}
