package com.elvetro.rank.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's rank server (RankImpl.LEADERBOARD_URL), which is not rebuilt here.
 * Serves /submit, /get and /submit_and_get on localhost from memory: it keeps each user's best
 * score per game id and answers the JSON array [{"uid","score"}] for the user and the listed
 * friends, best first. A signature must be the MD5 hex of uid+gid+score+rank_source, which is
 * what the stand-in native library (stubs/jni/rank.c) signs with; the real scheme is unknown.
 * Point RankImpl at it with -Drank.url=<getUrl()> before RankImpl loads.
 */
public class RankServer {

	private final HttpServer server;
	private final Map<String, Map<String, Long>> best = new HashMap<String, Map<String, Long>>();

	/** Starts serving on the given port of the loopback address (0 picks a free one). */
	public RankServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/submit", ex -> handle(ex, true, false));
		server.createContext("/get", ex -> handle(ex, false, true));
		server.createContext("/submit_and_get", ex -> handle(ex, true, true));
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex, boolean submit, boolean list) throws IOException {
		int status = 200;
		String body = "";
		try {
			if (!ex.getRequestURI().getPath().equals(ex.getHttpContext().getPath())
					|| !ex.getRequestMethod().equals("POST")) {
				status = 404;
			} else {
				JSONObject req = new JSONObject(read(ex.getRequestBody()));
				String uid = req.getString("uid");
				String gid = req.getString("gid");
				String source = req.getString("rank_source");
				req.getInt("version");
				if (submit) {
					long score = req.getLong("score");
					if (!md5(uid + gid + score + source).equals(req.getString("signature"))) {
						status = 403;
					} else {
						record(gid, uid, score);
					}
				}
				if (list && status == 200) {
					body = list(gid, uid, req.getJSONArray("fuid_list")).toString();
				}
			}
		} catch (JSONException e) {
			status = 400;
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		}
		ex.close();
	}

	private synchronized void record(String gid, String uid, long score) {
		Map<String, Long> game = best.computeIfAbsent(gid, k -> new HashMap<String, Long>());
		Long old = game.get(uid);
		if (old == null || score > old) {
			game.put(uid, score);
		}
	}

	private synchronized JSONArray list(String gid, String uid, JSONArray friends) throws JSONException {
		Map<String, Long> game = best.getOrDefault(gid, new HashMap<String, Long>());
		List<String> ids = new ArrayList<String>();
		ids.add(uid);
		for (int i = 0; i < friends.length(); i++) {
			String id = friends.getString(i);
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		ids.removeIf(id -> !game.containsKey(id));
		ids.sort((a, b) -> Long.compare(game.get(b), game.get(a)));
		JSONArray array = new JSONArray();
		for (String id : ids) {
			array.put(new JSONObject().put("uid", id).put("score", (long) game.get(id)));
		}
		return array;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toString(StandardCharsets.UTF_8);
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : d) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
