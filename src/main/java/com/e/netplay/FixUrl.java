package com.e.netplay;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Turns a page address into a stream link in one of three ways, picked by which host text the
 * address contains.
 */
class FixUrl extends AsyncTask<String, Void, String> {
	String URL;
 	String check = "tv-msn";
	String checkb = "pxstream";
    public FixUrl(String ur) {
        URL = ur;
    }
    
    @Override protected void onPreExecute() {super.onPreExecute();}

	@Override protected String doInBackground(String... params) {
		// Fetches the page, takes the quoted .php path from it and requests that path on the check
		// host with the first response's cookies. The whole second body is returned.
		if(URL.contains(check)){
	 	    try {
	 	    	String line;
	 	    	
	    	URL mUrl = new URL(URL);
		    HttpURLConnection httpConnection = (HttpURLConnection) mUrl.openConnection();
		    httpConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:50.0) Gecko/20100101 Firefox/50.0");
		    httpConnection.setRequestMethod( "GET" );
		    httpConnection.setRequestProperty( "Content-length", "0" );
		    httpConnection.setUseCaches(false);
		    httpConnection.setAllowUserInteraction(false);
		    httpConnection.setConnectTimeout(100000);
		    httpConnection.setReadTimeout(100000);
            // Reading a header makes the connection connect, so cookies come from this first
            // response and the later connect() adds nothing.
            String cookies = httpConnection.getHeaderField("Set-Cookie");
	 	    
		    httpConnection.connect();
		    BufferedReader br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
		    StringBuilder sb = new StringBuilder();
		    while ((line = br.readLine()) != null) {
		        sb.append(line+"\n");
		    }
		    br.close(); httpConnection.disconnect();
		    String ur = sb.toString();
		    String amp = "\"";
		    // After splitting on double quotes, the loop keeps the last piece that matches. uri
		    // stays empty if none does.
		    String[] line1 = ur.split(amp);
		    String uri = "";
		    for (int i = 0; i <= line1.length-1 ; i++) {if(line1[i].contains(".php")){uri=line1[i];}}
		    // Spaces are escaped so the request line holds no raw blanks.
		    uri = uri.replace(" ", "%20");
		    URL mUrl1 = new URL("http://"+check+"."+"c"+"om/"+uri);
		    HttpURLConnection httpConnection1 = (HttpURLConnection) mUrl1.openConnection();
		    httpConnection1.setRequestMethod("GET");
		    httpConnection1.setRequestProperty("Cookie", cookies);
		    httpConnection1.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
		    httpConnection1.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:50.0) Gecko/20100101 Firefox/50.0");
		    httpConnection1.addRequestProperty("Referer", "http://"+check+".com/nick.html");
		    httpConnection1.connect();
				    BufferedReader br1 = new BufferedReader(
				            new InputStreamReader(httpConnection1.getInputStream()));
				    StringBuilder sb1 = new StringBuilder();
				    while ((line = br1.readLine()) != null) {
				        sb1.append(line+"\n");
				    }
				    br1.close();
				    // Any failure in this branch returns null, unlike the other two.
				    return sb1.toString();
	 	    	} catch (Exception e) {return null;}
			}else if(URL.contains(checkb)){
	 	    try {
	    	String line = "http://"+".mp4";
	    	URL mUrl = new URL(URL);
		    HttpURLConnection httpConnection = (HttpURLConnection) mUrl.openConnection();
		    httpConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:50.0) Gecko/20100101 Firefox/50.0");
		    httpConnection.setRequestMethod( "GET" );
		    httpConnection.setRequestProperty( "Content-length", "0" );
		    httpConnection.setUseCaches(false);
		    httpConnection.setAllowUserInteraction(false);
		    httpConnection.setConnectTimeout(100000);
		    httpConnection.setReadTimeout(100000);
	 	    
		    httpConnection.connect();
		    BufferedReader br1 = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
		    StringBuilder sb1 = new StringBuilder();
		    String amp = "\"";
		    while ((line = br1.readLine()) != null) {
		    	if(line.contains("wmsAuthSign")){
		    	// Quotes are swapped for a marker before splitting, so [1] is the text between the
		    	// first and second quote. A line with no quote throws, giving the fallback link.
		    	sb1.append(line.replace(amp, ";,;").split(";,;")[1]);
		    	}
		    	if(line.contains("not be found")){
		    		// A "not be found" page adds the same fallback link returned on failure.
		    		sb1.append("http://"+".mp4");}
		    }
		    br1.close();
		    if(sb1.length()==0){return "http://"+".mp4";}
		    // Several matching lines are joined with no separator.
		    return sb1.toString();
	 	    	} catch (Exception e) {return "http://"+".mp4";}
			}else{
		 	    try {
	 	    	String line = "http://"+".mp4";
	 	    	
	    	URL mUrl = new URL(URL);
		    HttpURLConnection httpConnection = (HttpURLConnection) mUrl.openConnection();
		    httpConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:50.0) Gecko/20100101 Firefox/50.0");
		    httpConnection.setRequestMethod( "GET" );
		    httpConnection.setRequestProperty( "Content-length", "0" );
		    httpConnection.setUseCaches(false);
		    httpConnection.setAllowUserInteraction(false);
		    httpConnection.setConnectTimeout(100000);
		    httpConnection.setReadTimeout(100000);
            String cookies = httpConnection.getHeaderField("Set-Cookie");
	 	    
		    httpConnection.connect();
		    BufferedReader br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
		    StringBuilder sb = new StringBuilder();
		    while ((line = br.readLine()) != null) {
		        sb.append(line+"\n");
		    }
		    br.close(); httpConnection.disconnect();
		    String ur = sb.toString();
		    String amp = "\"";
		    String[] line1 = ur.split(amp);
		    String uri = "";
		    for (int i = 0; i <= line1.length-1 ; i++) {if(line1[i].contains(checkb.toString())){uri=line1[i];}}
		    
		    // With no match uri is empty, so this throws and the fallback is returned.
		    URL mUrl1 = new URL(uri);
		    HttpURLConnection httpConnection1 = (HttpURLConnection) mUrl1.openConnection();
		    httpConnection1.setRequestMethod("GET");
		    httpConnection1.setRequestProperty("Cookie", cookies);
		    httpConnection1.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
		    httpConnection1.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:50.0) Gecko/20100101 Firefox/50.0");
		    httpConnection1.addRequestProperty("Referer", URL);
		    httpConnection1.connect();
				    BufferedReader br1 = new BufferedReader(new InputStreamReader(httpConnection1.getInputStream()));
				    StringBuilder sb1 = new StringBuilder();
				    while ((line = br1.readLine()) != null) {
				    	if(line.contains("wmsAuthSign")){sb1.append(line.replace(amp, ";,;").split(";,;")[1]);}
				    	if(line.contains("not be found")){sb1.append("http://"+".mp4");}
				    	
				    }
				    br1.close();
				    if(sb1.length()==0){return "http://"+".mp4";}
				    return sb1.toString();
	 	    	} catch (Exception e) {return "http://"+".mp4";}
			}
	}
	
	@Override protected void onPostExecute(String result) {super.onPostExecute(result);}
}
