/*
 * Searches remote JSON catalogues for titles that contain the search text. It runs the work on its
 * own thread and reports through static fields of MainActivity. params[0] holds several request
 * URLs separated by ";". For each URL it issues a GET and splits the body at every `":`. It picks
 * a parser by which host string the URL contains and appends each matching title to FullDB as a
 * comma-separated record ending in ";". When every URL is done, the thread stores FullDB in
 * MainActivity.concl and sets MainActivity.conc to 1, which is the signal that results are ready.
 */
package com.e.netplay;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import static org.apache.commons.lang3.StringEscapeUtils.unescapeJava;

public class SearchDB extends AsyncTask<String, Integer, String> {

	final String search;
	/**
	 * Shared record buffer. The worker thread is the only writer, and it is published once, after
	 * all URLs are processed.
	 */
	String FullDB = "";
	/**
	 * Only the value 1 expands series entries into their seasons and episodes. That costs one
	 * extra request per series, per season and per episode.
	 */
	int fast = 0;

	public SearchDB(String search, int fast) {
		this.search = search;
		this.fast = fast;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MainActivity.load();
	}

	@Override
	protected String doInBackground(String... params) {
		// The real work runs on this extra thread, so doInBackground returns "" before any result
		// exists and onPostExecute carries no data.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				// Each piece is a complete URL handled in order, so "a;b" gives two requests whose
				// records land in FullDB in that order.
				String[] cross = params[0].split(";");

				for (int x = 0; x < cross.length; x++) {
					Log.e("add>", "add> " + cross[x]);

					try {
						URL url = null;

						if (cross[x].contains(ff())) {
							url = new URL(cross[x]);
						}

						if (cross[x].contains(vz())) {
							// The ##T## placeholder takes the search text with spaces turned into
							// '+', and '+' is kept unescaped by Uri.encode; "star wars" becomes
							// "star+wars".
							url = new URL(cross[x].replace("##T##", Uri.encode(search.replace(" ", "+"), "+")));
						}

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
						String cover = "N/A";
						String video = "N\u00e3o dispon\u00edvel";
						String year = "N/A";
						String synopsis = "N/A";
						String genre = "N/A";
						String duration = "~:~";
						String votes = "0";
						String trailer = "N/A";

						boolean fs = false;
						// After the split, each piece ends with a key and the next piece starts
						// with that key's value. For {"title":"X","year":"2001"} this gives
						// `{"title`, `"X","year`, `"2001"}`. The value of st[i] is therefore
						// st[i+1].split(quote)[1], which is X here.
						String[] st = sb.toString()
								.replace(quote + ":", ";,;")
								.split(";,;");

						int type = 0;

						for (int i = 0; i < st.length; i++) {

							if (cross[x].contains(ff())) {

								// The "_" test keeps the "url_image" key from also matching "url".
								if (st[i].contains(quote + "url") && !st[i].contains("_")) {
									String[] dv = st[i + 1].split(quote);
									video = dv[1].replace("\\/", "/") + "##vx##";
								}


								if (st[i].contains(quote + "url_image")) {
									cover = unescapeJava(st[i + 1].split(quote)[1].replace("\\/", "/"));
									// Commas would split the record, so they are encoded as
									// "uuvuu"; ";" is encoded elsewhere as "uupuu".
									cover = cover.replace(",", "uuvuu");
								}

								if (st[i].contains(quote + "title")) {
									String title = unescapeJava(st[i + 1].split(quote)[1]);
									// The match compares against the lowercased title, so it is
									// case-insensitive only when search is already lowercase.
									if (title.toLowerCase(Locale.US).contains(search)) {
										// cover and video keep the last values seen, so a record
										// is only correct when those keys come before title in the
										// response.
										FullDB += "" + cover + "," + video + "," + title + ";";
									}
								}
							}

							if (cross[x].contains(vz())) {

								// An entry counts only when an "id" key is followed, two pieces
								// later, by a "poster" key. fs then lets the poster and title keys
								// of that entry be recorded.
								if (st[i].contains(quote + "id") && st[i + 2].contains(quote + "poster")) {
									fs = true;

									// The piece two after the id holds the value between the id
									// and the poster. Text "serie" there selects the series
									// branch.
									if (st[i + 2].contains("serie")) {

										if (fast == 1) {

											String[] dv = st[i + 1].split(quote);

											URL urlq = new URL("http://" + vz() + "/mobile2/user.php?serieData=" + dv[1] + "&uid=0&token=0");
											HttpURLConnection c = (HttpURLConnection) urlq.openConnection();
											c.setReadTimeout(10000 /*milliseconds*/);
											c.setConnectTimeout(15000 /*milliseconds*/);
											c.setRequestMethod("GET");
											c.addRequestProperty("Accept", "application/json");
											c.setDoInput(true);
											c.connect();

											BufferedReader br1 = new BufferedReader(
													new InputStreamReader((c.getInputStream())));
											StringBuilder sb1 = new StringBuilder();
											String output1 = new String();
											while ((output1 = br1.readLine()) != null) {
												sb1.append(output1);
											}

											c.disconnect();

											// Splitting on quotes alone turns {"title":"X"} into
											// `{`, `title`, `:`, `X`, `}`, so the value of key y
											// sits at y+2.
											String[] jname = sb1.toString().split(quote);

											for (int y = 0; y < jname.length; y++) {
												if (jname[y].equals("title")) {
													String title = unescapeJava(jname[y + 2]).replace(",", "uuvuu").replace(";", "uupuu");
												}

												if (jname[y].equals("genre")) {
													// Genre drops commas and semicolons instead of
													// encoding them.
													genre = unescapeJava(jname[y + 2]).replace(",", "").replace(";", "");
												}

												if (jname[y].equals("year")) {
													year = jname[y + 2];
												}

												if (jname[y].equals("rating")) {
													votes = jname[y + 2];
												}

												if (jname[y].equals("runtime")) {
													duration = jname[y + 2];
												}

												if (jname[y].equals("description")) {
													synopsis = unescapeJava(jname[y + 2]).replace(",", "uuvuu").replace(";", "uupuu");
												}

												if (jname[y].equals("trailer")) {
													trailer = jname[y + 2].replace("\\/", "/");
												}

												if (jname[y].equals("url")) {
													if (jname[y + 2].contains("openload")) {
														video = jname[y + 2].replace("\\/", "/") + "##vx##";
													} else {
														video = jname[y + 2].replace("\\/", "/") + "##vx##";
													}
												}

											}

											String seasons = "";
											int inumb = 1;

											// Pieces with an "id" key but no "title" mark season
											// ids. Each one costs a getEpisodes request, and
											// seasons are numbered from 1 in response order.
											String[] season = sb1.toString()
													.replace(quote + ":", ";,;")
													.split(";,;");

											for (int g = 0; g < season.length; g++) {
												if (season[g].contains(quote + "id") && !season[g].contains(quote + "title")) {
													String[] dvc = season[g + 1].split(quote);

													URL urlep = new URL("http://" + vz() + "/mobile2/user.php?getEpisodes=" + dvc[1] + "&uid=0&token=0");

													HttpURLConnection cs = (HttpURLConnection) urlep.openConnection();
													cs.setReadTimeout(10000 /*milliseconds*/);
													cs.setConnectTimeout(15000 /*milliseconds*/);
													cs.setRequestMethod("GET");
													cs.addRequestProperty("Accept", "application/json");
													cs.setDoInput(true);
													cs.connect();

													BufferedReader br2 = new BufferedReader(
															new InputStreamReader((cs.getInputStream())));
													StringBuilder sb2 = new StringBuilder();
													String output2 = new String();
													while ((output2 = br2.readLine()) != null) {
														sb2.append(output2);
													}

													cs.disconnect();


													String[] episod = sb2.toString()
															.replace(quote + ":", ";,;")
															.split(";,;");

													String fullep = "";
													int countep = 1;
													String live = "";

													for (int h = 0; h < episod.length; h++) {

														// Each episode id costs a getEpisodeData request.
														// countep numbers the episodes within the season
														// starting from 1.
														if (episod[h].contains(quote + "id")) {
															String[] fgd = episod[h + 1].split(quote);

															URL urlc = new URL("http://" + vz() + "/mobile2/user.php?getEpisodeData=" + fgd[1] + "&uid=0&token=0");

															HttpURLConnection cc = (HttpURLConnection) urlc.openConnection();
															cc.setReadTimeout(10000 /*milliseconds*/);
															cc.setConnectTimeout(15000 /*milliseconds*/);
															cc.setRequestMethod("GET");
															cc.addRequestProperty("Accept", "application/json");
															cc.setDoInput(true);
															cc.connect();

															BufferedReader br3 = new BufferedReader(
																	new InputStreamReader((cc.getInputStream())));
															StringBuilder sb3 = new StringBuilder();
															String output3 = new String();
															while ((output3 = br3.readLine()) != null) {
																sb3.append(output3);
															}

															cc.disconnect();


															String[] jep = sb3.toString()
																	.replace(quote + ":", ";,;")
																	.split(";,;");

															String fulley = "";

															for (int m = 0; m < jep.length; m++) {
																// The name is held until the next "url" key, then
																// cleared, so an episode with no name gets "()".
																if (jep[m].contains(quote + "name")) {
																	String name = jep[m + 1].split(quote)[1];
																	fulley = name;
																}

																if (jep[m].contains(quote + "url")) {
																	String url2 = jep[m + 1].split(quote)[1].replace("\\/", "/");
																	// Each episode becomes url##p##Episódio N
																	// (name)##e##, and live keeps growing across the
																	// whole season.
																	live += "" + url2 + "##p##Episódio " + String.valueOf(countep) + " (" + fulley + ")##e##";
																	fulley = "";
																}
															}

															// the episodes gathered so far in this season
															fullep = live;


															countep++;
														}

													}


													// With two seasons, seasons reads "##i##1
													// Temporada##s##<episodes>##i##2
													// Temporada##s##<episodes>".
													seasons += "##i##" + String.valueOf(inumb) + " Temporada##s##" + fullep;
													Log.e("ttv>", "ttv>" + seasons);
													inumb++;
												}
											}


											// For a series, the video field holds the whole season
											// and episode string instead of a single link.
											video = seasons;
										} else {
											// Without fast mode, clearing fs skips the poster and
											// title of this series, so it adds no record.
											fs = false;
										}


									} else {
										URL urlq = null;

										// The id value is sent as the detail request parameter.
										// type 1 selects serieData; any other value selects
										// movieData.
										video = st[i + 1].split(quote)[1];

										if (type == 1) {
											urlq = new URL("http://" + vz() + "/mobile2/user.php?serieData=" + video + "&uid=0&token=0");
										} else {
											urlq = new URL("http://" + vz() + "/mobile2/user.php?movieData=" + video + "&uid=0&token=0");
										}


										HttpURLConnection c = (HttpURLConnection) urlq.openConnection();
										c.setReadTimeout(10000 /*milliseconds*/);
										c.setConnectTimeout(15000 /*milliseconds*/);
										c.setRequestMethod("GET");
										c.addRequestProperty("Accept", "application/json");
										c.setDoInput(true);
										c.connect();

										BufferedReader br3 = new BufferedReader(
												new InputStreamReader((c.getInputStream())));
										StringBuilder sb3 = new StringBuilder();
										String output3 = new String();
										while ((output3 = br3.readLine()) != null) {
											sb3.append(output3);
										}

										c.disconnect();

										String[] jname = sb3.toString().split(quote);

										for (int y = 0; y < jname.length; y++) {
												if (jname[y].equals("title")) {
													String title = unescapeJava(jname[y + 2]).replace(",", "uuvuu").replace(";", "uupuu");
												}

												if (jname[y].equals("genre")) {
													genre = unescapeJava(jname[y + 2]).replace(",", "").replace(";", "");
												}

												if (jname[y].equals("year")) {
													year = jname[y + 2];
												}

												if (jname[y].equals("rating")) {
													votes = jname[y + 2];
												}

												if (jname[y].equals("runtime")) {
													duration = jname[y + 2];
												}

												if (jname[y].equals("description")) {
													synopsis = unescapeJava(jname[y + 2]).replace(",", "uuvuu").replace(";", "uupuu");
												}

												if (jname[y].equals("trailer")) {
													trailer = jname[y + 2].replace("\\/", "/");
												}

											// Escaped "\/" becomes "/" and "##vx##" is appended to
											// mark a single playable link.
											if (jname[y].equals("url")) {
												if (jname[y + 2].contains("openload")) {
													video = jname[y + 2].replace("\\/", "/") + "##vx##";
												} else {
													video = jname[y + 2].replace("\\/", "/") + "##vx##";
												}

											}
										}
									}
								}

								if (st[i].contains(quote + "poster") && fs == true) {
									cover = unescapeJava(st[i + 1].split(quote)[1].replace("\\/", "/"));
									cover = cover.replace(",", "uuvuu");
								}


								if (st[i].contains(quote + "title") && fs == true) {
									String title = unescapeJava(st[i + 1].split(quote)[1]);
									if (title.toLowerCase(Locale.US).contains(search)) {

										// If year is still "N/A", no detail was read, so a
										// three-field record is written. Otherwise a ten-field
										// record is written: cover, video, title, year, genre,
										// duration, "N/A", votes, synopsis, trailer embed link.
										if (year.contains("N/A")) {
											FullDB += "" + cover + "," + video + "," + title + ";";
										} else {
											FullDB += "" + cover + "," + video + "," + title + "," + year + "," + genre + "," + duration + "," + "N/A" + "," + votes + "," + synopsis + ","
													+ "http://" + yt() + "/em" + "bed/" + trailer + ";";

										}
									}
								}
							}

						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
						MainActivity.concl = "erro404";
						MainActivity.conc = 1;
					} catch (IOException e) {
						e.printStackTrace();
						MainActivity.concl = "erro404";
						MainActivity.conc = 1;
					}
				}

				// More than 40 records sets MainActivity.searchm to 0. For example, 41 records
				// split into 41 pieces.
				if (FullDB.contains(";")){
					String[] verif = FullDB.split(";");
					if (verif.length > 40)
						MainActivity.searchm = 0;
				}

				MainActivity.concl = FullDB;
				MainActivity.conc = 1;
			}

		});

		t.start();


		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}


	/**
	 * Host substring that selects the three-field parser and marks URLs to fetch unchanged.
	 */
	public static String ff(){
		String first = "f";
		String second = "f";
		String third = "h";
		String fourth = "d";
		String fifth = "1";
		String sixth = "8";
		String seventh = ".";
		String eighth = "n";
		String ninth = "e";
		String tenth = "t";

		String host = first + second + third + fourth + fifth + sixth + seventh + eighth + ninth + tenth;

		return host;
	}


	/**
	 * Host substring that selects the detail parser and also builds every detail request URL.
	 */
	public static String vz(){
		String first = "v";
		String second = "i";
		String third = "z";
		String fourth = "e";
		String fifth = "r";
		String sixth = ".";
		String seventh = "m";
		String eighth = "e";

		String host = first + second + third + fourth + fifth + sixth + seventh + eighth;

		return host;
	}

	/**
	 * Host used as the prefix of the trailer embed link in ten-field records.
	 */
	public static String yt(){
		String first = "y";
		String second = "o";
		String third = "u";
		String fourth = "t";
		String fifth = "u";
		String sixth = "b";
		String seventh = "e";
		String eighth = ".";
		String ninth = "c";
		String tenth = "o";
		String eleventh = "m";

		String host = first + second + third + fourth + fifth + sixth + seventh + eighth + ninth + tenth + eleventh;

		return host;
	}
}
