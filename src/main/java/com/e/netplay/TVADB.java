package com.e.netplay;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Scrapes one programme entry and returns "title;link;start;end;", four fields each ending in ';'.
 */
class TVADB extends AsyncTask<String, Void, String> {

String URL; 

public TVADB(String ur) {	this.URL = ur; }

@Override protected void onPreExecute() { super.onPreExecute(); }

@Override protected String doInBackground(String... params) {
// This default has the same four-field shape as a parsed result, and it is returned unchanged if
// any step throws.
String s = "Nenhuma informação;http://;N/D;N/D;";

try { URL mUrl = new URL(this.URL);
HttpURLConnection httpConnection = (HttpURLConnection) mUrl.openConnection();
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
// Reading stops at the first line containing "google-ads-1". That line is still appended, but
// nothing after it is parsed.
for (String line1; (line1 = br1.readLine()) != null;) { sb1.append(line1);
 if (line1.contains("google-ads-1")) {
break; }}
br1.close(); httpConnection.disconnect();

String amp = "\"";

// Each '>' becomes a separator, so the text following a tag starts the next token.
String[] ur = sb1.toString().replace(">", ";,;").split(";,;");

String titulo = "Nenhuma informação";
String inicio = "N/D";
String termino = "N/D";
String link = "N/D";

for (int i = 0; i < ur.length; i++ ) {
if (ur[i].contains(amp+"titulo"+amp)) {
// The link is the second quote-delimited piece of the token after the "titulo" tag. The title is
// the token after that.
link = ur[i+1].replace(amp, ";,;").split(";,;")[1].replace(";", "");
titulo = ur[i+2].replace("</a", "").replace(";", "");
}
if (ur[i].contains(amp+"hour-left"+amp) && ur[i+1].contains("INICIADO")) {
// ';' is stripped from values because ';' separates the output fields.
inicio = ur[i+1].replace("</i", "").replace("&Agrave;", "À").replace(";", ""); }
if (ur[i].contains(amp+"hour-right"+amp) && ur[i+1].contains("TERMINA")) { 
// Scanning stops at the first end time, so a start time is captured only if it appears earlier.
termino = ur[i+1].replace("</i", "").replace("&Agrave;", "À").replace(";", ""); break; }
}

s = titulo+";"+link+";"+inicio+";"+termino+";"; }

catch (Exception e) { } 	

return s; }

@Override protected void onPostExecute(String result) { super.onPostExecute(result); } }
