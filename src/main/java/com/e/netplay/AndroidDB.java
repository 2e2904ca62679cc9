/*
 * Fetches one or more semicolon-separated URLs on a background thread and picks fields out of each
 * JSON response by plain string splitting, with no JSON parser. It gathers them into one text list
 * in FullDB. doInBackground starts its own Thread and returns null at once, so the result reaches
 * the caller only through MainActivity.concl, with MainActivity.conc set to 1 as the signal. Which
 * fields are read depends on which host string, from ff() or vz(), the current URL contains; for
 * the vz() host each item triggers a second request for its details. Records end with ";" and
 * fields are joined by ",", so commas and semicolons inside values are replaced by the markers
 * "uuvuu" and "uupuu".
 */
package com.e.netplay;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

public class AndroidDB extends AsyncTask<String, Integer, String> {
    /**
     * Accumulates records across every URL of one run, in the form cover,video,title; or a longer
     * form for the vz() host.
     */
    String FullDB = "";
    /**
     * Number of records added so far, shared across all URLs; it is checked before each token, so
     * adding stops once it exceeds 40.
     */
    int count = 0;

    @Override
    protected String doInBackground(final String... params) {

        // The work runs on a separate Thread rather than in doInBackground itself, so the value
        // returned below carries no result and onPostExecute receives null.
        Thread impc = new Thread(new Runnable() {

            @Override
            public void run() {


                // params[0] must be present and non-null; an empty params array throws before any
                // request is made.
                String[] allurls = params[0].split(";");

                for (int ia = 0; ia < allurls.length; ia++) {

                    Log.i("getb>", "getb> " + allurls[ia]);

                    try {
                        HttpURLConnection monConnex = null;

                        URL url = new URL(allurls[ia]);
                        monConnex = (HttpURLConnection) url.openConnection();

                        // Connect timeout is 15 seconds and read timeout 10 seconds; a timeout
                        // surfaces as an IOException handled by the catch below.
                        int timoutConnection = 15000;
                        int timoutSocket = 10000;
                        monConnex.setReadTimeout(timoutSocket);
                        monConnex.setConnectTimeout(timoutConnection);
                        monConnex.setRequestMethod("GET");
                        monConnex.addRequestProperty("Accept", "application/json");
                        monConnex.setDoInput(true);
                        monConnex.connect();


// Resultado do servidor
                        BufferedReader br = new BufferedReader(new InputStreamReader(monConnex.getInputStream()));

                        StringBuilder sb = new StringBuilder();

                        String output = new String();
                        // readLine drops line breaks, so a response spread over several lines is
                        // joined with no separator.
                        while ((output = br.readLine()) != null) {
                            sb.append(output);

                        }
                        monConnex.disconnect();


                        // These defaults are set once per response, not per item, so a field
                        // missing from a later item keeps the value found for an earlier one.
                        String Capa = "N/A";
                        String Video = "N\u00e3o dispon\u00edvel";
                        String Ano = "N/A";
                        String Genero = "N/A";
                        String Duracao = "~:~";
                        String Sinopse = "N/A";
                        String Votos = "0";
                        String Trailer = "N/A";
                        String Titulo = "";
                        String quote = "\"";

                        int sfind = 0;
                        // Example: {"title":"A","url":"x"} becomes the tokens {"title, "A","url
                        // and "x"}, so token i ends with a key and token i+1 starts with its
                        // quoted value, which split(quote)[1] extracts as A or x.
                        String[] arrsujson = sb.toString().replace(quote + ":", ";,;").split(";,;");

                        for (int i = 0; i < arrsujson.length; i++) {
                            if (count <= 40) {


                                if (allurls[ia].contains(ff())) {

                                    // The underscore test keeps "url_image" keys out of this
                                    // branch.
                                    if (arrsujson[i].contains(quote + "url") && !arrsujson[i].contains("_")) {

                                        // JSON-escaped slashes are undone, and the "##vx##" suffix
                                        // is appended to every video value in this file.
                                        Video = arrsujson[i + 1].split(quote)[1].replace("\\/", "/") + "##vx##";
                                    }

                                    if (arrsujson[i].contains(quote + "url_image")) {

                                        Capa = StringEscapeUtils.unescapeJava(arrsujson[i + 1].split(quote)[1].replace("\\/", "/"));
                                        // Commas separate fields in FullDB, so they are masked here
                                        Capa = Capa.replace(",", "uuvuu");
                                    }

                                    if (arrsujson[i].contains(quote + "title")) {

                                        Titulo = StringEscapeUtils.unescapeJava(arrsujson[i + 1].split(quote)[1]).replace(",", "uuvuu").replace(";", "uupuu");


                                        // Titles containing "N/A" or either lowercase phrase are
                                        // neither written nor counted; lowercasing with Locale.US
                                        // keeps the match independent of the device locale. The
                                        // record uses whatever cover and video were last seen, so
                                        // those keys must come before the title in the response.
                                        if (!Titulo.contains("N/A") && !Titulo.toLowerCase(Locale.US).contains("sorteio") && !Titulo.toLowerCase(Locale.US).contains("ganhar conta")) {

                                            FullDB = FullDB + Capa + "," + Video + "," + Titulo + ";";

                                            count++;
                                        }
                                    }
                                }


                                if (allurls[ia].contains(vz())) {


                                    // An item is taken only if the key two tokens after "id" does
                                    // not contain "serie"; sfind records that choice so the poster
                                    // and title checks below apply only to accepted items.
                                    if (arrsujson[i].contains(quote + "id") && !arrsujson[i + 2].contains(quote + "serie")) {
                                        sfind = 1;

                                        Video = arrsujson[i + 1].split(quote)[1];

                                        HttpURLConnection monConnex2 = null;

                                        // The id value is passed as movieData in a second HTTP
                                        // request to the same host.
                                        URL url2 = new URL("http://" + vz() + "/mobile2/user.php?movieData=" + Video + "&uid=0&token=0");

                                        monConnex2 = (HttpURLConnection) url2.openConnection();

                                        timoutConnection = 15000;
                                        timoutSocket = 10000;
                                        monConnex2.setReadTimeout(timoutSocket);
                                        monConnex2.setConnectTimeout(timoutConnection);
                                        monConnex2.setRequestMethod("GET");
                                        monConnex2.addRequestProperty("Accept", "application/json");
                                        monConnex2.setDoInput(true);
                                        monConnex2.connect();


// Resultado do servidor
                                        br = new BufferedReader(new InputStreamReader(monConnex2.getInputStream()));

                                        StringBuilder sb2 = new StringBuilder();

                                        String output2 = new String();
                                        while ((output2 = br.readLine()) != null) {
                                            sb2.append(output2);


                                        }
                                        monConnex2.disconnect();

                                        // Splitting on quotes turns "title":"X" into title, :, X,
                                        // so a quoted string value sits at k+2; an unquoted value
                                        // such as a number would leave k+2 on the next token.
                                        String[] sujsonarr = sb2.toString().split(quote);

                                        for (int k = 0; k < sujsonarr.length; k++) {


                                            if (sujsonarr[k].equals("title")) {
                                                Titulo = StringEscapeUtils.unescapeJava(sujsonarr[k + 2]).replace(",", "uuvuu").replace(";", "uupuu");

                                            }
                                            if (sujsonarr[k].equals("genre")) {
                                                // Unlike the other fields, commas and semicolons in
                                                // the genre are removed rather than masked.
                                                Genero = StringEscapeUtils.unescapeJava(sujsonarr[k + 2]).replace(",", "").replace(";", "");
                                            }
                                            if (sujsonarr[k].equals("year")) {
                                                Ano = sujsonarr[k + 2];
                                            }
                                            if (sujsonarr[k].equals("rating")) {
                                                Votos = sujsonarr[k + 2];
                                            }
                                            if (sujsonarr[k].equals("runtime")) {
                                                Duracao = sujsonarr[k + 2];
                                            }
                                            if (sujsonarr[k].equals("description")) {
                                                Sinopse = StringEscapeUtils.unescapeJava(sujsonarr[k + 2]).replace(",", "uuvuu").replace(";", "uupuu");
                                            }
                                            if (sujsonarr[k].equals("trailer")) {
                                                Trailer = sujsonarr[k + 2].replace("\\/", "/");
                                            }
                                            if (sujsonarr[k].equals("url")) {

                                                if (sujsonarr[k + 2].contains("openload")) {

                                                    Video = sujsonarr[k + 2].replace("\\/", "/") + "##vx##";

                                                } else {
                                                    Video = sujsonarr[k + 2].replace("\\/", "/") + "##vx##";
                                                }
                                            }
                                        }


                                    } else if (arrsujson[i].contains(quote + "id")) {
                                        // Another "id" followed by a "serie" key turns sfind off,
                                        // so that item's poster and title are ignored.
                                        sfind = 0;
                                    }

                                    if (arrsujson[i].contains(quote + "poster") && sfind == 1) {


                                        Capa = StringEscapeUtils.unescapeJava(arrsujson[i + 1].split(quote)[1].replace("\\/", "/"));
                                        Capa = Capa.replace(",", "uuvuu");
                                    }

                                    if (arrsujson[i].contains(quote + "title") && sfind == 1) {

                                        Titulo = StringEscapeUtils.unescapeJava(arrsujson[i + 1].split(quote)[1]).replace(",", "uuvuu").replace(";", "uupuu");

                                        // Ano is still "N/A" only if no "year" has been found in
                                        // any details response so far. In that case the short
                                        // three-field record is written. Otherwise an eleven-field
                                        // record is written: cover, video, title, year, genre,
                                        // runtime, a fixed "N/A", rating, synopsis and an embed
                                        // link built from yt() and the trailer value.
                                        if (Ano.contains("N/A")) {
                                            FullDB = FullDB + Capa + "," + Video + "," + Titulo + ";";
                                        } else {
                                            FullDB = FullDB + Capa + "," + Video + "," + Titulo + "," + Ano + "," + Genero + "," + Duracao + "," + "N/A" + "," + Votos + "," + Sinopse + ",http://" + yt() + "/em" + "bed/" + Trailer + ";";

                                        }
                                        // This branch counts every accepted title, with no title
                                        // filter like the one for the ff() host.
                                        count++;
                                    }
                                }

                            } else {
                                // This break leaves only the token loop, so each remaining URL is
                                // still fetched and then stops at its first token.
                                break;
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

                // Publishing happens once, after all URLs, through static fields of MainActivity
                // rather than through the AsyncTask result.
                MainActivity.concl = FullDB;
                MainActivity.conc = 1;

            }
        });

        impc.start();
        return null;
    }


    /**
     * Returns a fixed host string, built by concatenation, that doInBackground matches as a
     * substring of each URL to pick the first parsing branch.
     */
    public static String ff() {
        String fofs_h = "f";
        fofs_h += "f";

        fofs_h += "h";

        fofs_h += "d";
        fofs_h += "1";
        fofs_h += "8";
        fofs_h += ".";
        fofs_h += "n";
        fofs_h += "e";
        fofs_h += "t";


        return fofs_h;
    }

    /**
     * Returns the fixed host string that selects the second parsing branch; it also forms the host
     * of the per-item details request.
     */
    public static String vz() {
        String fofs_a = "v";
        fofs_a += "i";
        fofs_a += "z";
        fofs_a += "e";
        fofs_a += "r";

        fofs_a += ".";

        fofs_a += "m";
        fofs_a += "e";

        return fofs_a;
    }

    /**
     * Returns the fixed host used to build the trailer embed link in the long record format.
     */
    public static String yt() {

        String fofs_e = "y";
        fofs_e += "o";
        fofs_e += "u";
        fofs_e += "t";

        fofs_e += "u";
        fofs_e += "b";
        fofs_e += "e";
        fofs_e += ".";
        fofs_e += "c";
        fofs_e += "o";
        fofs_e += "m";

        return fofs_e;
    }

    @Override
    protected void onPostExecute(String value) {
        // value is always null here, because doInBackground returns before the worker thread
        // finishes.
        super.onPostExecute(value);

    }


}
