package com.e.netplay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * Compares the server's version number with the installed versionCode. If the server's is newer
 * and storage is present, the APK is downloaded with progress and installed only if its signature
 * matches this app.
 */
@SuppressLint("NewApi")
public class Update extends AsyncTask<Void, Integer, Bitmap> { 
	
private RelativeLayout body; private ProgressBar loadBar; private URL url; public Update(RelativeLayout body) 
{ this.body = body; } private int version = 0; private String string; 

/**
 * The version URL, the download URL and the browser fallback all use this host, so changing it
 * moves all three.
 */
public static String np() {
String s1 = "a", s2 = "p", s3 = "p", s4 = ".", s5 = "e", s6 = "x", s7 = "a", s8 = "m", s9 = "p", s10 = "l", s11 = "e"; return s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11; }

public static String name() {
String s1 = "n", s2 = "e", s3 = "t", s4 = "p", s5 = "l", s6 = "a", s7 = "y", s8 = ".", s9 = "a", s10 = "p", s11 = "k"; return s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11; }

private String Site = "http://"+np()+"/files/version.txt"; private int update = 0;

/**
 * If the lookup fails, version stays 0 and any positive server version counts as an update.
 */
@Override protected void onPreExecute() { try {
PackageManager manager = body.getContext().getPackageManager();
PackageInfo info = manager.getPackageInfo(body.getContext().getPackageName(), 0);
version = info.versionCode; }
catch (PackageManager.NameNotFoundException e2) { } 
// The storage check is made once, here. The background step reads this flag to decide whether to
// download at all.
if (MainActivity.sdcard() != null) { sdcard = 1; } else { sdcard = 0; }
super.onPreExecute(); } private int sdcard = 0;

/**
 * Accepts the file only if the package name matches and the whole signature array equals this
 * app's, in the same order. A missing file, an unparsable archive or a lack of signatures gives
 * false.
 */
private boolean signedLikeThisApp(File apk) {
if (!apk.exists()) { return false; }
PackageManager manager = body.getContext().getPackageManager();
try {
PackageInfo archive = manager.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
PackageInfo own = manager.getPackageInfo(body.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
if (archive == null || archive.signatures == null || archive.signatures.length == 0 || own.signatures == null) { return false; }
return own.packageName.equals(archive.packageName) && Arrays.equals(own.signatures, archive.signatures); }
catch (PackageManager.NameNotFoundException e) { return false; } }

@Override protected Bitmap doInBackground(Void... params) { try { 
URL url = new URL(Site);
HttpURLConnection connection = (HttpURLConnection) url.openConnection();
connection.setRequestProperty("User-Agent", "");
connection.setRequestMethod("POST");
connection.setDoInput(true);
connection.connect();
InputStream inputStream = connection.getInputStream();
BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
StringBuilder sb = new StringBuilder();
for (String line; (line = reader.readLine()) != null;) { sb.append(line); }
string = sb.toString(); inputStream.close(); }
catch (IOException e) { } 
// The version file must hold only an integer, else there is no update. update is set even without
// storage, which leads to the browser button only.
if (string != null && string.trim().matches("[0-9]{1,9}")) { if (Integer.parseInt(string.trim()) > version) { update = 1;
if (sdcard == 1) {
try {
url = new URL("http://"+np()+"/"+name());
URLConnection conection = url.openConnection();
conection.setConnectTimeout(30000); conection.connect();
int lenghtOfFile = conection.getContentLength();
InputStream input = new BufferedInputStream(url.openStream(),16384);
String PH = MainActivity.sdcard()+"/NetPlay/"+name();
File f = new File(MainActivity.sdcard()+"/NetPlay/"); if(!f.isDirectory()) {f.mkdirs();}
// Any stale copy is removed before the new download is written.
File file = new File(PH); if (file.exists()) { file.delete(); }
OutputStream output = new FileOutputStream(PH);
byte data[] = new byte[1024]; long total = 0;
for (int count; (count = input.read(data)) != -1;) {
total += count;
// total is a long, so total*100 cannot overflow for large files. For example, 524288 of 2097152
// bytes gives 25; with no length reported it stays 0.
publishProgress(lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0);
output.write(data, 0, count); }
output.flush(); output.close(); input.close(); 
}
catch (IOException e) { e.printStackTrace(); } }}}

return null; }

@Override
protected void onProgressUpdate(Integer... progress)
{ super.onProgressUpdate(progress);
// The fixed id makes the overlay get built only on the first progress callback.
if (body.findViewById(88855556) == null) { DisplayMetrics display = body.getResources().getDisplayMetrics();
int displayW = display.widthPixels;
RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayW,RelativeLayout.LayoutParams.MATCH_PARENT);
LinearLayout window = new LinearLayout(body.getContext());
window.setGravity(Gravity.CENTER);
window.setPadding(8, 8, 8, 8);
window.setId(88855556);
window.setBackgroundColor(0xbb141414);
window.setOrientation(LinearLayout.VERTICAL);
// The empty listener makes the overlay consume taps, so views beneath it cannot be touched.
window.setOnClickListener(new View.OnClickListener()
{ public void onClick(View view) { } });
body.addView(window,params);
LinearLayout.LayoutParams welcome_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
welcome_params.setMargins(0,0,0,8);
TextView welcome = new TextView(body.getContext()); welcome.setText("Baixando atualização...");
welcome.setSingleLine(true);
welcome.setTextColor(0xfff1f1f1);
window.addView(welcome,welcome_params);
LinearLayout.LayoutParams load_params = new LinearLayout.LayoutParams(200,LinearLayout.LayoutParams.WRAP_CONTENT);
loadBar = new ProgressBar(body.getContext(), null, android.R.attr.progressBarStyleHorizontal);
loadBar.setMax(100);
loadBar.setProgressDrawable(ResourcesCompat.getDrawable(body.getResources(), R.drawable.progress, null));
window.addView(loadBar,load_params); }
loadBar.setProgress(progress[0]); }

@Override protected void onPostExecute(Bitmap result) { super.onPostExecute(result);
// With no update, loading starts and Next runs 5000 ms later.
if (update == 0) {  MainActivity.load();
	
		 Handler mHandler = new Handler();
         mHandler.postDelayed(new Runnable() { @Override
         public void run() { MainActivity.Next();
		}}, 5000);
                                                                                                                  }
else {
File apk = new File(MainActivity.sdcard()+"/NetPlay/"+name());
// The installer is launched only for a file that passes the signature check. Otherwise only the
// download button below is shown.
if (sdcard != 0 && signedLikeThisApp(apk)) { Intent intent = new Intent(Intent.ACTION_VIEW); 
intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"); 
// startActivity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
body.getContext().startActivity(intent); }
DisplayMetrics display = body.getResources().getDisplayMetrics();
int displayW = display.widthPixels;
RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayW,RelativeLayout.LayoutParams.MATCH_PARENT);
LinearLayout window = new LinearLayout(body.getContext());
window.setGravity(Gravity.CENTER);
window.setPadding(8, 8, 8, 8);
window.setId(88855556);
window.setBackgroundColor(0xbb141414);
window.setOrientation(LinearLayout.VERTICAL);
window.setOnClickListener(new View.OnClickListener()
{ public void onClick(View view) { } });
body.addView(window,params);
LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
Button url = new Button(body.getContext());
url.setText("Baixar Atualização");
url.setPadding(12, 8, 12, 8);
url.setMinHeight(0);
url.setMinWidth(0);
url.setMinimumHeight(0);
url.setMinimumWidth(0);
url.setBackgroundResource(R.drawable.button);
url.setTextColor(0xfff1f1f1);
url.setGravity(Gravity.CENTER);
// Opens the same download URL in the browser.
url.setOnClickListener(new View.OnClickListener() { public void onClick(View view)
{ Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+np()+"/"+name())); browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); body.getContext().startActivity(browserIntent); } });
window.addView(url,button_params); }}}
