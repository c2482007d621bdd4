/*
 * Stand-in for the app's content server, which can't be had here. It answers UpdateApp (POST
 * /update) and LoadContent.loadImages (POST /ecards) from content.txt beside it, sending only
 * what lies above the ids that the app posts.
 *
 * Run from the project's root: java stubs/server/ContentServer.java [port]   (port 8765 by default)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

	// Rows of content.txt by their first field; the columns are named in the file's comments.
	private final Map<String, List<String[]>> rows = new HashMap<>();

	ContentServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|");
			rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("Content server on http://localhost:" + port + "/");
	}

	public static HttpServer start(int port) throws IOException {
		ContentServer content = new ContentServer(Paths.get("stubs", "server", "content.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Map<String, Integer> form = form(exchange);
			String path = exchange.getRequestURI().getPath();
			String body;
			if (!exchange.getRequestMethod().equals("POST"))
				body = null;
			else if (path.equals("/update"))
				body = content.update(form);
			else if (path.equals("/ecards"))
				body = content.ecards(form);
			else
				body = null;
			byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type",
					body == null ? "text/plain" : "application/json; charset=utf-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	// The posted fields, all whole numbers; a missing one reads as 0.
	private static Map<String, Integer> form(HttpExchange exchange) throws IOException {
		Map<String, Integer> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						Integer.valueOf(URLDecoder.decode(kv[1], StandardCharsets.UTF_8).trim()));
		}
		return form;
	}

	private int after(Map<String, Integer> form, String field) {
		return form.getOrDefault(field, 0);
	}

	String update(Map<String, Integer> form) {
		List<String> catlist = new ArrayList<>(), list = new ArrayList<>(), update = new ArrayList<>(), top = new ArrayList<>();
		Map<String, Integer> added = new LinkedHashMap<>();
		Map<String, String> names = new HashMap<>();
		// category|cat_id|lang_id|cat_name|on_top|cat_p|cat_v
		for (String[] c : rows("category")) {
			names.put(c[1], c[3]);
			if (Integer.parseInt(c[1]) > after(form, "cat_id"))
				catlist.add(json("cat_id", num(c[1]), "lang_id", num(c[2]), "cat_name", c[3],
						"on_top", num(c[4]), "cat_p", num(c[5]), "cat_v", num(c[6])));
			if (c[4].equals("1"))
				top.add(json("cat_id", num(c[1]), "on_top", num(c[4]), "cat_v", num(c[6]), "cat_p", num(c[5])));
		}
		// shayari|sms_id|cat_id|lang_id|sms
		for (String[] s : rows("shayari")) {
			if (Integer.parseInt(s[1]) > after(form, "sms_id")) {
				list.add(json("sms_id", num(s[1]), "cat_id", num(s[2]), "sms", s[4], "lang_id", num(s[3])));
				added.merge(s[2], 1, Integer::sum);
			}
		}
		added.forEach((cat, count) -> update.add(json("cat_id", num(cat), "count", count, "cat_name", names.get(cat))));
		return json("catlist", catlist, "list", list, "update", update, "on_topcat", top);
	}

	String ecards(Map<String, Integer> form) {
		List<String> cats = new ArrayList<>(), images = new ArrayList<>(), cards = new ArrayList<>(), top = new ArrayList<>();
		// image_category|cat_id|lang_id|cat_name|on_top|cat_p|cat_type
		for (String[] c : rows("image_category")) {
			if (Integer.parseInt(c[1]) > after(form, "cat_id"))
				cats.add(json("cat_id", num(c[1]), "cat_name", c[3], "lang_id", num(c[2]),
						"on_top", num(c[4]), "cat_p", num(c[5]), "cat_type", num(c[6])));
			if (c[4].equals("1"))
				top.add(json("cat_id", num(c[1]), "on_top", num(c[4]), "cat_p", num(c[5])));
		}
		// image|image_id|cat_id|lang_id|server_id|url|preview|uni
		for (String[] i : rows("image")) {
			if (Integer.parseInt(i[1]) > after(form, "img_id"))
				images.add(json("image_id", num(i[1]), "url", i[5], "cat_id", num(i[2]), "preview", i[6],
						"uni", i[7], "server_id", num(i[4]), "lang_id", num(i[3])));
		}
		// ecard|e_id|cat_id|gif_path|vid_path
		for (String[] e : rows("ecard")) {
			if (Integer.parseInt(e[1]) > after(form, "e_id"))
				cards.add(json("e_id", num(e[1]), "cat_id", num(e[2]), "gif_path", e[3], "vid_path", e[4]));
		}
		return json("cat_list", cats, "img_list", images, "card_list", cards, "toplist", top);
	}

	private List<String[]> rows(String kind) {
		return rows.getOrDefault(kind, List.of());
	}

	private static Integer num(String field) {
		return Integer.valueOf(field);
	}

	// A JSON object of name, value pairs: a value is a number, a string, or a list of JSON texts.
	@SuppressWarnings("unchecked")
	private static String json(Object... pairs) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			if (i > 0)
				b.append(',');
			b.append(quote((String) pairs[i])).append(':');
			Object value = pairs[i + 1];
			if (value instanceof List)
				b.append('[').append(String.join(",", (List<String>) value)).append(']');
			else if (value instanceof String)
				b.append(quote((String) value));
			else
				b.append(value);
		}
		return b.append('}').toString();
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < ' ')
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}
}
