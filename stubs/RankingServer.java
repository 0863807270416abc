/*
 * A stand-in for the game's ranking server, for running and testing the game on this machine.
 * JDK only: java stubs/RankingServer.java [port] [key]   (defaults 8765 and the app's ranking_key)
 *
 * GET /ranking?order=chips|visit lists the players as XML; with name, score and time it first
 * records that player's score. The score comes encoded as the app's Utils.encryptionScore does it,
 * with the time and the shared key, and is read back here. It keeps each name's best chips and
 * last visit, in memory.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
	private final String key;
	private final Map<String, Integer> bestChips = new HashMap<>();
	/** Names in the order of their last visit, the latest last. */
	private final LinkedHashMap<String, String> lastVisit = new LinkedHashMap<>();

	RankingServer(String key) {
		this.key = key;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		RankingServer ranking = new RankingServer(args.length > 1 ? args[1] : "4271");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/ranking", ranking::handle);
		server.start();
		System.out.println("ranking server on port " + port);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int status = 200;
		String name = query.get("name");
		if (name != null) {
			Integer score = decodeScore(query.get("score"), query.get("time"));
			if (score == null || name.trim().isEmpty()) {
				status = 400;
			} else {
				bestChips.merge(name, score, Math::max);
				lastVisit.remove(name);
				lastVisit.put(name, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			}
		}
		byte[] body = list("visit".equals(query.get("order"))).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The encoded score is five characters of time and key, the score's characters (those at even
	 * positions, then those at odd ones, all reversed), and five more of time and key. Null when
	 * the time and key do not match.
	 */
	Integer decodeScore(String encoded, String time) {
		if (encoded == null || time == null || time.length() != 6 || encoded.length() < 11) {
			return null;
		}
		String head = reverse("" + time.charAt(0) + key.charAt(0) + time.charAt(2) + key.charAt(2)
				+ time.charAt(4));
		String tail = reverse("" + time.charAt(1) + key.charAt(1) + time.charAt(3) + key.charAt(3)
				+ time.charAt(5));
		if (!encoded.startsWith(head) || !encoded.endsWith(tail)) {
			return null;
		}
		String mixed = reverse(encoded.substring(5, encoded.length() - 5));
		int evens = (mixed.length() + 1) / 2;
		StringBuilder score = new StringBuilder();
		for (int i = 0; i < mixed.length(); i++) {
			score.append(i % 2 == 0 ? mixed.charAt(i / 2) : mixed.charAt(evens + i / 2));
		}
		try {
			return Integer.parseInt(score.toString());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String reverse(String text) {
		return new StringBuilder(text).reverse().toString();
	}

	private String list(boolean byVisit) {
		List<String> names = new ArrayList<>(lastVisit.keySet());
		if (byVisit) {
			java.util.Collections.reverse(names);
		} else {
			names.sort((a, b) -> bestChips.get(b) - bestChips.get(a));
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ranking>");
		for (String name : names) {
			xml.append("<player><name>").append(escape(name)).append("</name><chips>")
					.append(bestChips.get(name)).append("</chips><last_visit>")
					.append(lastVisit.get(name)).append("</last_visit></player>");
		}
		return xml.append("</ranking>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
