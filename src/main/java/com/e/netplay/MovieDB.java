/*
 * Looks up a title against two web APIs on a background thread and returns one delimited text
 * record. The input title is cleaned of dubbing and subtitle tags and of any bracketed tail, then
 * sent to the TMDb movie search. Synopsis, year and original title are pulled from that JSON reply
 * by plain string splitting. Those values drive an OMDb request, whose reply adds runtime, genre,
 * poster and rating, and the plot if TMDb gave none. Network failures return a fixed placeholder
 * record built from the cleaned input title.
 */
package com.e.netplay;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class MovieDB extends AsyncTask<String, Integer, String> {

	/**
	 * Set to 1 when the input has three or more dash-separated parts; it then makes the OMDb query
	 * use the cleaned input title with no year instead of the TMDb original title.
	 */
	private int rawTitleMode = 0;

	@Override
	protected String doInBackground(String... originalTitle) {
		
		// titulo com tres ou mais partes separadas por "-": usa a terceira parte e busca direto no OMDb por ela
		 if(originalTitle[0].contains("-")){
	        	
	        	// For example, "A-B-C-D" splits into four parts, and "C" becomes the title
	        	// searched from here on.
	        	String[] dv = originalTitle[0].split("-");
	        	if(dv.length>=3){
	        	 rawTitleMode = 1;
	        	originalTitle[0] = dv[2];
	        
	        	}
	        	
	        }
		 
	 if(originalTitle[0].contains("(")){
		 originalTitle[0]= originalTitle[0].replace("(Dublado) ", "").replace("(Legendado) ", "").replace("(", ";,;");
		 // Drops the (Dublado) and (Legendado) tags, then cuts at the first "(", so "Title (2010)"
		 // becomes "Title " with a trailing space.
		 originalTitle[0]= originalTitle[0].split(";,;")[0];
	 }
			
	if(originalTitle[0].contains("Fear The Walking Dead")){
		originalTitle[0] = originalTitle[0].replace("Fear The Walking Dead", "The Walking Dead");
	}
		// These removals catch tags written without brackets, in either capitalisation, plus the
		// "Asistir " and "assistir " prefixes.
		String searchTitle = originalTitle[0].replace(" Dublado", "");
		searchTitle = searchTitle.replace(" dublado", "");
		searchTitle = searchTitle.replace(" (Dublado)", "");
		searchTitle = searchTitle.replace("(Dublado) ", "");
		searchTitle = searchTitle.replace(" Legendado", "");
		searchTitle = searchTitle.replace(" legendado", "");
		searchTitle = searchTitle.replace(" (Legendado)", "");
		searchTitle = searchTitle.replace("(Legendado) ", "");
		searchTitle = searchTitle.replace("Asistir ", "");
		searchTitle = searchTitle.replace("assistir ", "");
		String url = "http://api.themoviedb.org/3/search/movie", apiKey = "YOUR_TMDB_API_KEY"
				, language = "&language=" + Locale.getDefault().toString().replace("_", "-"), // pt_BR = pt-BR, en_US = en-US ...
				movie = "&query=";
		HttpURLConnection httpCon;
		BufferedReader br;
		StringBuilder sb; 
		StringBuilder urlQueryStr = new StringBuilder();
			urlQueryStr.append(url)
				.append("?api_key=" + apiKey)
				.append(language);
			try {
				urlQueryStr.append(movie + URLEncoder.encode(searchTitle, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// This fallback has no "##H##" title markers, unlike the network-failure records
				// below.
				return ("N/A;,;N/A;,;N/A;,;~:~;,;N/A;,;0;,;Não disponível;,;N/A;,;");
			}
			sb = new StringBuilder();
			String output;
			try {
			    URL url1 = new URL(urlQueryStr.toString());
			    httpCon = (HttpURLConnection) url1.openConnection();
			    httpCon.setReadTimeout(10000);
			    httpCon.setConnectTimeout(15000);
			    httpCon.setRequestMethod("GET");
			    httpCon.addRequestProperty("Accept", "application/json");
			    httpCon.setDoInput(true);
			    httpCon.connect();
			    // Lines are concatenated without separators, so the whole reply becomes one
			    // string.
			    br = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
			    while ((output = br.readLine()) != null) {
			        sb.append(output);
			    }
			    httpCon.disconnect();
			} catch (MalformedURLException e) {
			    e.printStackTrace();
			    return ("##H##" + originalTitle[0] + "##H##;,;N/A;,;N/A;,;~:~;,;N/A;,;0;,;Não disponível;,;N/A;,;");
			} catch (IOException e) {
			    e.printStackTrace();
			    return ("##H##" + originalTitle[0] + "##H##;,;N/A;,;N/A;,;~:~;,;N/A;,;0;,;Não disponível;,;N/A;,;");
			}
			String Titulo = "N/A", Ano = "N/A", Sinopse = "N/A", amp = "\"";
			// Colons become the ";,;" delimiter, so each fragment after a key holds that key's
			// value plus the next key's name. For example, "Some plot","release_date becomes Some
			// plot once quotes, commas and the key name are stripped.
			String[] line = sb.toString().replace(":", ";,;").split(";,;");
			for(int i = 0; i < line.length - 1; i++){
				if(line[i].contains("overview")){
					Sinopse = line[i+1].replace(amp, "").replace(",", "").replace(";", "").replace("release_date", "");
				}
				if(line[i].contains("release_date")){
					String X = line[i+1].replace(amp, "").replace(",", "").replace(";", "");
					// A date such as "2010-07-16" yields the year "2010".
					Ano = X.split("-")[0];
				}
				if(line[i].contains("original_title")){
					String s1 = line[i + 1].replace(",", ";").replace(";", "");
					// For the fragment "Inception","overview", removing commas and splitting on
					// quotes gives ["", "Inception", "", "overview"], so index 1 is the title. The
					// break means overview and release_date are read only where they appear before
					// the first original_title.
					Titulo = s1.replace(amp, ";,;").split(";,;")[1];
					break;
				}
			}
			// These variables are reused for the OMDb request; apiKey now holds the year parameter
			// name.
			url = "http://www.omdbapi.com/?";
			movie = "t=";
			apiKey = "&y=";
			urlQueryStr = new StringBuilder();
			urlQueryStr.append(url)
				.append(movie);
			
				// Spaces become "+", and a trailing "+" left by the bracket cut is dropped.
				// Uri.encode keeps "+" unescaped so it still acts as a space in the query.
				if ( rawTitleMode ==1 ){
					String sst = originalTitle[0].replace(" ", "+");
							if (sst.endsWith("+")){
								sst=sst.substring(0, sst.length()-1);	
							}
						urlQueryStr.append(Uri.encode(sst, "+"))
							.append("&plot=full");
				}else{
					String sst = Titulo.replace(" ", "+");
							if (sst.endsWith("+")){
								sst=sst.substring(0, sst.length()-1);	
							}
						urlQueryStr.append(Uri.encode(sst, "+"))
							.append(apiKey + Ano)
							.append("&plot=full");
				}
		    
			sb = new StringBuilder();
			try {
			    URL url1 = new URL(urlQueryStr.toString());
			    httpCon = (HttpURLConnection) url1.openConnection();
			    httpCon.setReadTimeout(10000);
			    httpCon.setConnectTimeout(15000);
			    httpCon.setRequestMethod("GET");
			    httpCon.addRequestProperty("Accept", "application/json");
			    httpCon.setDoInput(true);
			    httpCon.connect();
			    br = new BufferedReader(new InputStreamReader(httpCon.getInputStream()));
			    while ((output = br.readLine()) != null) {
			        sb.append(output);
			    }
			    httpCon.disconnect();
			    // The OMDb reply is split on ":" only, and each value again carries the following
			    // key name, which the replacements below remove.
			    line = sb.toString().split(":");
			    
			    
				String Genero = "N/A", Votos = "N/A", Duracao = "~:~", Image = "N/A";
				for(int i = 0; i < line.length - 1; i++){
					if(line[i].contains("Runtime")){
						Duracao = line[i+1].replace(amp, "").replace(",", "").replace(";", "").replace("Genre", "");
					}
					// The OMDb plot is used only when TMDb left the synopsis as "N/A" or empty.
					if((Sinopse.contains("N/A") || Sinopse.equals("") || Sinopse == null) && line[i].contains("Plot")){
						Sinopse = line[i+1].replace(amp, "").replace(",", "").replace(";", "").replace("Language", "");
					}
					if(line[i].contains("Genre")){
						Genero = line[i+1].replace(amp, "").replace(",", "").replace(";", "").replace("Director", "");
					}
					if(line[i].contains("Poster")){
						// The poster URL contains a colon after its scheme, so it spans two
						// fragments. They are rejoined with ":", and the trailing "Metascore" key
						// is removed.
						Image = line[i+1].replace(amp, "") + ":" + line[i + 2].replace(amp, "").replace(",", "").replace(";", "").replace("Metascore", "");
					}
					if(line[i].contains("imdbRating")){
						Votos = line[i+1].replace(amp, "").replace(",", "").replace(";", "").replace("imdbVotes", "");
						// Reading stops at imdbRating, so fields after it in the reply are
						// ignored.
						break;
					}
				}
				// The record is the title wrapped in "##H##" directly followed by the poster, then
				// year, genre, runtime, a fixed N/A, rating, synopsis and another N/A, each ending
				// in ";,;".
				return ("##H##" + Titulo + "##H##" + Image + ";,;" + Ano + ";,;" + Genero + ";,;" + Duracao + ";,;N/A;,;" + Votos + ";,;" + Sinopse + ";,;N/A;,;");
			} catch (MalformedURLException e) {
			    e.printStackTrace();
			    // Failure records keep the cleaned input title, a vote count of 0 and "Não
			    // disponível" as the synopsis.
			    return ("##H##" + originalTitle[0] + "##H##;,;N/A;,;N/A;,;~:~;,;N/A;,;0;,;Não disponível;,;N/A;,;");
			} catch (IOException e) {
			    e.printStackTrace();
			    return ("##H##" + originalTitle[0] + "##H##;,;N/A;,;N/A;,;~:~;,;N/A;,;0;,;Não disponível;,;N/A;,;");
			}
	}
	
	@Override
	protected void onPostExecute(String result) {
		// The result is passed only to the base implementation; no further handling happens here.
		super.onPostExecute(result);
	}
}
