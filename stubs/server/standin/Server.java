// Stand-in for every web host the app calls, for the tests and the start only: one small HTTP server
// on this machine that the app reaches through the JVM's proxy setting, answering from
// catalogue.txt beside it. Hosts are told apart by path or by the app's own host methods.
package standin;

import com.e.netplay.MainActivity;
import com.e.netplay.Update;
import com.lanladex.encrypt.Aes;
import com.lanladex.encrypt.MCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Reads catalogue.txt once, when the first start() call builds the instance, and files each
 * '|'-split row into a list chosen by its first field. It then answers every request from those
 * lists, on a loopback port picked by the system and served by daemon threads. handle tests the
 * path prefixes before any host, so a path such as /capas/ gets the same answer whatever host was
 * asked, and anything unmatched gets 404. start() must run before the app makes a request. Each
 * later call points the proxy properties at the same running instance again. The public fields are
 * read per request, so a change a test makes applies to the next request.
 */
public final class Server {
	private static Server running;

	/** The version file's text: the versionCode the update check finds. catalogue.txt sets it, a test may change it. */
	public String version;
	private final List<String[]> films = new ArrayList<>();
	private final List<String[]> series = new ArrayList<>();
	private final List<String[]> seasons = new ArrayList<>();
	private final List<String[]> episodes = new ArrayList<>();
	private final List<String[]> channels = new ArrayList<>();
	private final List<String[]> programmes = new ArrayList<>();
	private final Map<String, String> ffCategories = new HashMap<>();
	/** Whether the channel feed is encrypted with MCrypt's key; a test may clear it. */
	public boolean feedReadable = true;
	/** Whether the app's channel list is served; a test may clear it. */
	public boolean channelListServed = true;
	private final HttpServer http;

	/** Starts the server once and points the JVM's HTTP proxy at it. */
	public static synchronized Server start() throws IOException {
		if (running == null) {
			running = new Server();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.http.getAddress().getPort()));
		return running;
	}

	private Server() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Server.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.split("\\|");
				switch (f[0]) {
					case "version": version = f[1]; break;
					case "ffcat": ffCategories.put(f[1], f[2]); break;
					case "film": films.add(f); break;
					case "serie": series.add(f); break;
					case "season": seasons.add(f); break;
					case "episode": episodes.add(f); break;
					case "channel": channels.add(f); break;
					case "programme": programmes.add(f); break;
					default: break;
				}
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost()
				: exchange.getRequestHeaders().getFirst("Host").split(":")[0];
		String path = uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		String type = "application/json; charset=utf-8";
		byte[] body;
		String id = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/capas/")) {
			type = "image/png";
			body = cover(id.replace(".png", ""));
		} else if (path.startsWith("/videos/")) {
			video(exchange, id);
			return;
		} else if (path.startsWith("/video/")) {
			body = utf8(videoConfig(id));
		} else if (path.startsWith("/post/")) {
			type = "text/html; charset=utf-8";
			body = utf8("<html><body><h1>Post " + id + "</h1>" + (films.stream().anyMatch(f -> f[2].equals(id))
					? "<iframe src=\"http://vimeo.com/video/" + id + "\" width=\"640\"></iframe>" : "") + "</body></html>");
		} else if (path.startsWith("/watch/")) {
			type = "text/html; charset=utf-8";
			body = utf8("<html><body><iframe src=\"http://pxstream.netplay.test/v/" + id + "\"></iframe></body></html>");
		} else if (path.startsWith("/v/")) {
			type = "text/html; charset=utf-8";
			body = utf8(signedPage(id));
		} else if (path.startsWith("/canal/")) {
			type = "text/html; charset=utf-8";
			String channel = id.replace(".html", "");
			exchange.getResponseHeaders().set("Set-Cookie", "sessao=" + session(channel) + "; path=/");
			body = utf8("<html><body><script src=\"player.php?canal=" + channel + "\"></script></body></html>");
		} else if (path.equals("/player.php")) {
			type = "text/html; charset=utf-8";
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			String channel = query.get("canal");
			body = utf8(cookie != null && cookie.contains("sessao=" + session(channel))
					? "<html><body><video id=\"player\"></video><script>eval(function(p,a,c,k,e,d){return p}('play|"
					+ channel + "|getStreamUrl|http://tv.netplay.test/" + channel + ".m3u8'))</script></body></html>"
					: "<html><body>Acesso negado</body></html>");
		} else if (host.equals(MainActivity.ff())) {
			body = utf8(ffList(path));
		} else if (host.equals(MainActivity.vz())) {
			body = utf8(vz(query));
		} else if (path.equals("/3/search/movie")) {
			body = utf8(tmdb(query.get("query")));
		} else if (query.containsKey("t")) {
			body = utf8(omdb(query.get("t")));
		} else if (path.equals("/latest")) {
			type = "text/plain";
			body = utf8(feed());
		} else if (path.equals("/files/cn.txt")) {
			type = "text/plain";
			body = utf8(guideNames());
		} else if (host.equals(MainActivity.api())) {
			type = "text/html; charset=utf-8";
			body = utf8(guide(path.substring(1)));
		} else if (host.equals(MainActivity.np()) && path.equals("/android/list.txt") && channelListServed) {
			type = "text/plain";
			body = utf8(channelList());
		} else if (host.equals(MainActivity.np()) && path.equals("/android/login.html")) {
			type = "text/html; charset=utf-8";
			body = utf8("<html><body><form><input name='user'><button>Entrar</button></form></body></html>");
		} else if (host.equals(MainActivity.np()) && path.equals("/files/version.txt")) {
			type = "text/plain";
			body = utf8(version);
		} else if (host.equals(MainActivity.np()) && path.equals("/" + Update.name())) {
			type = "application/vnd.android.package-archive";
			body = utf8("NetPlay " + version);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** .../api/getListVideoLasted/PAGE/SIZE and .../api/getListVideoByCategory/ID/PAGE/SIZE. */
	private String ffList(String path) {
		String[] p = path.substring(path.indexOf("/api/") + 5).split("/");
		List<String[]> list = hostFilms("ff");
		list.sort(Comparator.comparing((String[] f) -> f[4]).reversed());
		int at = 1;
		if (p[0].equals("getListVideoByCategory")) {
			String category = ffCategories.get(p[1]);
			list.removeIf(f -> !f[8].equals(category));
			at = 2;
		}
		long page = Long.parseLong(p[at]), size = Long.parseLong(p[at + 1]);
		StringBuilder json = new StringBuilder("[");
		for (long i = (page - 1) * size; i < Math.min(page * size, list.size()); i++) {
			String[] f = list.get((int) i);
			json.append(json.length() > 1 ? "," : "").append("{\"id\":\"").append(f[2])
					.append("\",\"url\":\"").append(esc(f[10])).append("\",\"url_image\":\"")
					.append(esc(coverOf(f[2]))).append("\",\"title\":\"").append(esc(f[3])).append("\"}");
		}
		return json.append("]").toString();
	}

	private String vz(Map<String, String> q) {
		if (q.containsKey("movieData")) {
			String[] f = find(films, 2, q.get("movieData"));
			return "{\"id\":\"" + f[2] + "\",\"title\":\"" + esc(f[3]) + "\",\"genre\":\"" + esc(f[5])
					+ "\",\"year\":\"" + f[4] + "\",\"rating\":\"" + f[7] + "\",\"runtime\":\"" + f[6]
					+ "\",\"description\":\"" + esc(f[11]) + "\",\"trailer\":\"" + f[9]
					+ "\",\"url\":\"" + esc(f[10]) + "\"}";
		}
		if (q.containsKey("serieData")) {
			String[] s = find(series, 1, q.get("serieData"));
			StringBuilder json = new StringBuilder("{\"title\":\"" + esc(s[2]) + "\",\"genre\":\"" + esc(s[4])
					+ "\",\"year\":\"" + s[3] + "\",\"rating\":\"" + s[6] + "\",\"runtime\":\"" + s[5]
					+ "\",\"description\":\"" + esc(s[9]) + "\",\"trailer\":\"" + s[8] + "\",\"seasons\":[");
			String sep = "";
			for (String[] season : seasons) {
				if (season[1].equals(s[1])) {
					json.append(sep).append("{\"id\":\"").append(season[2]).append("\",\"number\":\"")
							.append(season[3]).append("\"}");
					sep = ",";
				}
			}
			return json.append("]}").toString();
		}
		if (q.containsKey("getEpisodes")) {
			StringBuilder json = new StringBuilder("[");
			for (String[] e : episodes) {
				if (e[1].equals(q.get("getEpisodes"))) {
					json.append(json.length() > 1 ? "," : "").append("{\"id\":\"").append(e[2]).append("\"}");
				}
			}
			return json.append("]").toString();
		}
		if (q.containsKey("getEpisodeData")) {
			String[] e = find(episodes, 2, q.get("getEpisodeData"));
			return "{\"name\":\"" + e[3] + "\",\"url\":\"" + esc(e[4]) + "\"}";
		}
		List<String[]> items = new ArrayList<>();
		if (q.containsKey("searchList")) {
			String term = q.get("searchList").toLowerCase(Locale.US);
			for (String[] f : hostFilms("vz")) {
				if (f[3].toLowerCase(Locale.US).contains(term)) {
					items.add(new String[]{f[2], "movie", f[3]});
				}
			}
			for (String[] s : series) {
				if (s[2].toLowerCase(Locale.US).contains(term)) {
					items.add(new String[]{s[1], "serie", s[2]});
				}
			}
		} else {
			List<String[]> list = hostFilms("vz");
			String category = q.get("category");
			if (category.equals("mostSeen")) {
				list.sort(Comparator.comparing((String[] f) -> Double.parseDouble(f[7])).reversed());
			} else if (category.equals("recents") || category.equals("cinemas")) {
				list.sort(Comparator.comparing((String[] f) -> f[4]).reversed());
			} else {
				list.removeIf(f -> !f[8].equals(category));
			}
			int movies = list.size();
			for (String[] s : series) {
				if (s[7].equals(category)) {
					list.add(new String[]{"serie", "vz", s[1], s[2]});
				}
			}
			int limit;
			try {
				limit = Integer.parseInt(q.containsKey("limit") ? q.get("limit") : q.get("token"));
			} catch (NumberFormatException e) {
				limit = 0;
			}
			for (int i = Math.max(0, limit - 20); i < Math.min(limit, list.size()); i++) {
				items.add(new String[]{list.get(i)[2], i < movies ? "movie" : "serie", list.get(i)[3]});
			}
		}
		StringBuilder json = new StringBuilder("[");
		for (String[] item : items) {
			json.append(json.length() > 1 ? "," : "").append("{\"id\":\"").append(item[0])
					.append("\",\"type\":\"").append(item[1]).append("\",\"poster\":\"")
					.append(esc(coverOf(item[0]))).append("\",\"title\":\"").append(esc(item[2])).append("\"}");
		}
		return json.append("]").toString();
	}

	/** The metadata search: the first film whose plain title contains the query. */
	private String tmdb(String query) {
		for (String[] f : films) {
			if (plain(f[3]).toLowerCase(Locale.US).contains(query.trim().toLowerCase(Locale.US))) {
				// Gives at most one result, always page 1, with a release date built from the year
				// alone as the first of January.
				return "{\"page\":1,\"results\":[{\"overview\":\"" + f[11] + "\",\"release_date\":\"" + f[4]
						+ "-01-01\",\"original_title\":\"" + plain(f[3]) + "\"}]}";
			}
		}
		return "{\"page\":1,\"results\":[]}";
	}

	/** The metadata of one film by its plain title. */
	private String omdb(String title) {
		for (String[] f : films) {
			if (plain(f[3]).equalsIgnoreCase(title.trim())) {
				// Director, Metascore, Language and imdbVotes are the same fixed text for every
				// film, so these fields carry no per-film values here.
				return "{\"Title\":\"" + plain(f[3]) + "\",\"Year\":\"" + f[4] + "\",\"Runtime\":\"" + f[6]
						+ "\",\"Genre\":\"" + f[5] + "\",\"Director\":\"N/A\",\"Plot\":\"" + f[11]
						+ "\",\"Language\":\"Portuguese\",\"Poster\":\"" + coverOf(f[2])
						+ "\",\"Metascore\":\"N/A\",\"imdbRating\":\"" + f[7] + "\",\"imdbVotes\":\"100\"}";
			}
		}
		return "{\"Response\":\"False\",\"Error\":\"Movie not found!\"}";
	}

	/** The app's channel list: a header line, then name, image, link and the guide name if any. */
	private String channelList() {
		StringBuilder list = new StringBuilder("NetPlay TV\n");
		for (String[] c : channels) {
			if (c[1].equals("list")) {
				list.append(c[2]).append(", ").append(coverOf(c[3])).append(", ").append(c[4])
						.append(c.length > 5 ? ", " + c[5] : "").append("\n");
			}
		}
		return list.toString();
	}

	/** Lower-case channel names of the feed, each with its guide name if it has one, each entry ending in ';'. */
	private String guideNames() {
		StringBuilder list = new StringBuilder();
		for (String[] c : channels) {
			if (c[1].equals("feed")) {
				list.append(c[2].toLowerCase(Locale.US)).append(c.length > 5 ? "," + c[5] : "").append(";\n");
			}
		}
		return list.toString();
	}

	/** The feed's channels as JSON, encrypted as MCrypt decrypts it (or with another key). */
	private String feed() throws IOException {
		StringBuilder json = new StringBuilder("[");
		for (String[] c : channels) {
			if (c[1].equals("feed")) {
				json.append(json.length() > 1 ? "," : "").append("{\"channel_title\":\"").append(c[2])
						.append("\",\"channel_url\":\"").append(c[4]).append("\",\"channel_origin\":\"playbtn\"")
						.append(",\"channel_thumbnail\":\"").append(coverOf(c[3])).append("\"}");
			}
		}
		try {
			// With feedReadable cleared the feed is encrypted under a different key, so
			// MCrypt.decrypt fails on it and gives null.
			byte[] key = feedReadable ? MCrypt.KEY : "another key 0123".getBytes(StandardCharsets.US_ASCII);
			return Aes.encText(json.append("]").toString(), key, MCrypt.IV);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** The guide page of one channel: the programme on now, its link, start and end. */
	private String guide(String name) {
		for (String[] p : programmes) {
			if (p[1].equals(name)) {
				return "<html><body><div class=\"programa\">\n<div class=\"titulo\"><a href=\"http://guia.netplay.test/"
						+ name + "\">" + p[2] + "</a></div>\n<i class=\"hour-left\">INICIADO &Agrave;S " + p[3]
						+ "</i>\n<i class=\"hour-right\">TERMINA &Agrave;S " + p[4] + "</i>\n</div></body></html>";
			}
		}
		return "<html><body>Canal sem guia</body></html>";
	}

	/** A video page with one mp4 link per quality, each followed by its quality label. */
	private static String videoConfig(String id) {
		StringBuilder json = new StringBuilder("{\"video\":{\"id\":" + id + "},\"files\":[");
		for (String quality : new String[]{"360p", "540p", "720p"}) {
			json.append(quality.equals("360p") ? "" : ",").append("{\"url\":\"http://media.netplay.test/videos/")
					.append(id).append("-").append(quality).append(".mp4\",\"cdn\":\"standin\",\"quality\":\"")
					.append(quality).append("\"}");
		}
		return json.append("]}").toString();
	}

	/** The signed link of a catalogue film, or the page of a video that is not there. */
	private String signedPage(String id) {
		for (String[] f : films) {
			if (f[2].equals(id)) {
				return "<html><body>\n<script>\nvar file = \"http://media.netplay.test/videos/" + id
						+ ".mp4?wmsAuthSign=" + session(id) + "\";\n</script>\n</body></html>";
			}
		}
		return "<html><body>\n<h1>The video could not be found</h1>\n</body></html>";
	}

	private static String session(String name) {
		// The value depends only on the name, so every request for the same channel or film gets
		// the same cookie or sign, whenever it is made.
		return Integer.toHexString(name.hashCode() * 31 + 7);
	}

	/** A video file of 64 KB, sent in slices as a slow connection would. */
	private static void video(HttpExchange exchange, String name) throws IOException {
		// The bytes are generated from the name and are not a playable video, though they are sent
		// as video/mp4; the 100 ms pause after each of the 16 slices makes the download take about
		// 1.6 s.
		byte[] data = new byte[64 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (name.charAt(i % name.length()) + i);
		}
		exchange.getResponseHeaders().set("Content-Type", "video/mp4");
		exchange.sendResponseHeaders(200, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			for (int at = 0; at < data.length; at += 4096) {
				out.write(data, at, 4096);
				out.flush();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}
	}

	/** A plain cover: one colour per title. */
	private static byte[] cover(String id) throws IOException {
		BufferedImage image = new BufferedImage(107, 154, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(Math.floorMod(id.hashCode() * 47, 360) / 360f, 0.6f, 0.8f);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	public static String coverOf(String id) {
		return "http://capas.netplay.test/capas/" + id + ".png";
	}

	private List<String[]> hostFilms(String host) {
		List<String[]> list = new ArrayList<>();
		for (String[] f : films) {
			if (f[1].equals(host)) {
				list.add(f);
			}
		}
		return list;
	}

	private static String[] find(List<String[]> list, int column, String id) {
		for (String[] row : list) {
			if (row[column].equals(id)) {
				return row;
			}
		}
		throw new IllegalArgumentException("no entry " + id);
	}

	private static String plain(String title) {
		return title.replace(" Dublado", "").replace(" Legendado", "").replace("(Dublado) ", "");
	}

	/** JSON text as the list hosts send it: '/' escaped and every non-ASCII character as \\uXXXX. */
	private static String esc(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '/') {
				out.append("\\/");
			} else if (c > 127) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.putIfAbsent(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return map;
	}

	private static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
