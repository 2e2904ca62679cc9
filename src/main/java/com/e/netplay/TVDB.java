package com.e.netplay;

import android.os.AsyncTask;
import android.util.Log;

import com.lanladex.encrypt.MCrypt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Builds the channel string: the server list lines, each ending in ';', followed by one
 * "name,image,video[,extra];" entry per channel from the decrypted feed.
 */
class TVDB extends AsyncTask<String, Void, String> {

String URL; 

public TVDB(String URL) { this.URL = URL; }

@Override protected void onPreExecute() { super.onPreExecute(); }

@Override protected String doInBackground(String... params) {

String chlists, line, chname, chvideo, chimage, nch;

// s is set only when every request and the parse succeed. While it stays null, the loop repeats,
// three times at most.
String s = null;
boolean stop = false;
int tries = 0;

// retries until the channel list has been built or the tries run out
while (stop == false && tries++ < 3) {
	
    try {
    URL url = new URL("http://app.example/files/cn.txt");
    HttpURLConnection connectionA = (HttpURLConnection) url.openConnection();
    connectionA.setRequestProperty("User-Agent", "");
    connectionA.setRequestMethod("POST");
    connectionA.setDoInput(true);
    connectionA.connect();
    InputStream inputStreamA = connectionA.getInputStream();
    BufferedReader readerA = new BufferedReader(new InputStreamReader(inputStreamA,"utf-8"));
    StringBuilder sbA = new StringBuilder();
	while ((line = readerA.readLine()) != null) {
    sbA.append(line); }
    chlists = sbA.toString(); inputStreamA.close();
    
    HttpURLConnection connection = (HttpURLConnection) new URL(URL) .openConnection();
    connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.1.2; pt-BR; GT-S6313T Build/JZO54K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.9.0.731 U3/0.8.0 Mobile Safari/534.30");
    connection.setRequestMethod("POST");
    connection.setDoInput(true);
    connection.connect();
    InputStream inputStream = connection.getInputStream();
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
    StringBuilder sb = new StringBuilder();
    while((line = reader.readLine()) != null) {
    // The appended ';' keeps the lines of the list separable in the result.
    sb.append(line+";"); }
    
    HttpURLConnection httpConnection = (HttpURLConnection) new URL("http://api.tvnocelular.com:8880/latest").openConnection();
    httpConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:50.0) Gecko/20100101 Firefox/50.0"); 
    httpConnection.setRequestMethod("GET");
    httpConnection.setRequestProperty("Content-length", "0");
    httpConnection.setUseCaches(false);
    httpConnection.setAllowUserInteraction(false);
    httpConnection.setConnectTimeout(100000);
    httpConnection.setReadTimeout(100000);
    httpConnection.connect();
    BufferedReader br1 = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
    StringBuilder sb1 = new StringBuilder();
    for (String line1; (line1 = br1.readLine()) != null;) { sb1.append(line1); }
    MCrypt crypt = new MCrypt();  
    String decd = crypt.decrypt(sb1.toString());
    
    String amp = "\"";
    nch = "";
    
    if (decd != null) {
    if (decd.contains(amp)) {
    // Splitting on quotes turns "key":"value" into tokens where the value sits two after the key:
    // key, ':', value.
    String[] lines = decd.replace(amp, ";,;").split(";,;");
    chname = "N/A"; chvideo = "N/A";
    for (int i = 0; i < lines.length; i++) {
    if (lines[i].contains("channel_title")) {
    chname = lines[i+2].replace("SD", "-").replace("  ", " ").replace("  ", " "); }
    if (lines[i].contains("channel_url")) {
    // ',' and ';' in URLs are replaced with "uuvuu" and "uupuu" so a URL cannot break the field or
    // entry separators of the output.
    chvideo = (lines[i+2].replace(",", "uuvuu").replace(";", "uupuu"))+""; }
    if (lines[i].contains("channel_origin")) {
    // An origin value overrides channel_url unless it contains "playbtn".
    if (!lines[i+2].contains("playbtn")){
    chvideo = (lines[i+2].replace(",", "uuvuu").replace(";", "uupuu"))+""; }}
    if (lines[i].contains("channel_thumbnail")) {
    // The thumbnail acts as the last field of a channel. Entries are emitted only here, and name
    // and video are reset afterwards, so title and url must come before it.
    chimage = lines[i+2]; if (!chvideo.contains("novos.php?canal=")) {
    if (chimage != null && !chname.equals("N/A") && chimage.contains("http") && !chvideo.equals("N/A")) {
    // Lowercasing with Locale.US keeps the match independent of the device locale.
    if (chlists.contains(chname.toLowerCase(Locale.US))) {
    
    // the list entry following the channel name may hold an extra comma-separated field
    String[] rdx = chlists.replace(chname.toLowerCase(Locale.US), ";,;").split(";,;", -1)[1].split(";", -1)[0].split(",");
    // If chlists holds "canal x,a,b;" and chname is "Canal X", the piece after the name is ",a,b",
    // which splits to ["", "a", "b"], so rdx[1] is "a".
    nch += chname+","+chimage+","+chvideo+(rdx.length > 1 ? ","+rdx[1] : "")+";"; }
    else { nch += chname+","+chimage+","+chvideo+";"; }}} chname = "N/A"; chvideo = "N/A"; }}}}
	
    // ", " is collapsed to "," in the server list part only, not in the channel entries.
    s = sb.toString().replace(", ", ",") + nch; }
    
    catch (Exception e) { Log.e("DEC>", "DEC> Falha!"); } 
	
	if (s != null) { stop = true; } }

	return s; }

@Override protected void onPostExecute(String result) { 

super.onPostExecute(result);
	
	// Only a result containing ';' is handed on. setChannels must run before Add.
	if (result != null) { if (result.contains(";")) {
							MainActivity.setChannels(result);
							MainActivity.Add(); }} else { MainActivity.unload(); } } }
