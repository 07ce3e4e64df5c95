/*
 * Stand-in for the game's servers, which cannot be had here: one small HTTP server on
 * 127.0.0.1:80, and its twin for HTTPS on 127.0.0.1:443, that answer every host the code names
 * (the test JVM resolves those hosts to 127.0.0.1 through -Djdk.net.hosts.file=stubs/hosts).
 * HTTPS uses the JVM's default key store, which pom.xml makes at build time and the test JVM
 * also trusts. Each answer is computed from the request and from the state below, which a run
 * or a test may set and read.
 */
package org.cocos2dx.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.net.ssl.SSLContext;

public class GameServers {
	// the hosts asked over plain HTTP
	public static final Set<String> plainHosts = ConcurrentHashMap.newKeySet();
	// game.example: the IMSIs on the payment blacklist
	public static final Set<String> blacklist = ConcurrentHashMap.newKeySet();
	// stat.example: the operations reported, in order
	public static final List<String> statOps = Collections.synchronizedList(new ArrayList<String>());
	// stat.service.example: the purchase receipts received and the keys confirmed
	public static final List<String> receipts = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> confirmedKeys = Collections.synchronizedList(new ArrayList<String>());
	// geo.gameservice.example: the area it locates the player in
	public static volatile String area = "Guangdong";
	// data.bi.analytics.example: the Hailstone messages received; down answers 503
	public static final List<String> hailstoneMessages = Collections.synchronizedList(new ArrayList<String>());
	public static volatile boolean hailstoneDown = false;
	// stat.vendor-stats.example: the feedback received; refused answers status error
	public static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
	public static volatile boolean feedbackRefused = false;
	// excode.vendor-redeem.example: code -> amount, the codes used, and a switch that spoils the sign
	public static final Map<String, Integer> redeemCodes = new ConcurrentHashMap<String, Integer>();
	public static final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
	public static volatile boolean redeemSignSpoiled = false;
	// update.example: the newest version and its apk (none: no update); apkBroken answers 500 for the apk
	public static volatile int updateVersionCode = 0;
	public static volatile byte[] updateApk = null;
	public static volatile boolean updateNecessary = false;
	public static volatile String updateIntro = "New fish and new cannons";
	public static volatile boolean apkBroken = false;
	// config.download.example: the payment limits, {type, day, month} records; broken answers 500
	public static volatile String payLimits = "[{\"type\":0,\"day\":100,\"month\":1000},{\"type\":3,\"day\":30,\"month\":50}]";
	public static volatile boolean payLimitsBroken = false;
	// the marker and key of the payment limits file
	public static final String ECLIPSE_MARKER = "ECLIPSE";

	private static HttpServer server = null;
	private static int nextKey = 1000;

	public static synchronized void start() throws Exception {
		if (server == null) {
			HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			for (HttpServer each : new HttpServer[] { server, secure }) {
				each.createContext("/", GameServers::handle);
				each.setExecutor(Executors.newCachedThreadPool(runnable -> {
					Thread thread = new Thread(runnable, "GameServers");
					thread.setDaemon(true);
					return thread;
				}));
				each.start();
			}
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
			if (!(exchange instanceof HttpsExchange)) {
				plainHosts.add(host);
			}
			String path = exchange.getRequestURI().getRawPath();
			String query = exchange.getRequestURI().getRawQuery();
			byte[] body = exchange.getRequestBody().readAllBytes();
			Map<String, String> params = params(query);
			switch (host) {
			case "game.example":
				reply(exchange, 200, "{\"status\":\"ok\",\"info\":" + (blacklist.contains(params.get("imsi")) ? 1 : 0) + "}");
				break;
			case "stat.example":
				statOps.add(params.get("op"));
				reply(exchange, 200, "{\"status\":\"ok\"}");
				break;
			case "stat.service.example":
				statService(exchange, query, new String(inflate(body), StandardCharsets.UTF_8));
				break;
			case "time.example":
				reply(exchange, 200, "{\"time\":\"" + System.currentTimeMillis() / 1000 + "\"}");
				break;
			case "geo.gameservice.example":
				reply(exchange, 200, path.contains("channal=") ? "{\"flag\":1,\"info\":[{\"area\":\"" + area + "\"}]}"
						: "{\"flag\":0,\"info\":[]}");
				break;
			case "data.bi.analytics.example":
				if (hailstoneDown) {
					reply(exchange, 503, "");
				} else {
					String msg = new org.json.JSONObject(new String(body, StandardCharsets.UTF_8)).getString("msg");
					Collections.addAll(hailstoneMessages, msg.split("&&"));
					reply(exchange, 200, "");
				}
				break;
			case "stat.vendor-stats.example":
				if (feedbackRefused) {
					reply(exchange, 200, deflate("{\"status\":\"error\"}"));
				} else {
					feedback.add(new String(inflate(body), StandardCharsets.UTF_8));
					reply(exchange, 200, deflate("{\"status\":\"ok\"}"));
				}
				break;
			case "excode.vendor-redeem.example":
				reply(exchange, 200, redeem(params));
				break;
			case "update.example":
				update(exchange, path, params);
				break;
			case "config.download.example":
				if (payLimitsBroken) {
					reply(exchange, 500, "");
				} else {
					byte[] limits = payLimits.getBytes(StandardCharsets.UTF_8);
					ByteArrayOutputStream file = new ByteArrayOutputStream();
					file.write(ECLIPSE_MARKER.getBytes(StandardCharsets.US_ASCII));
					for (int i = 0; i < limits.length; i++) {
						file.write(limits[i] ^ ECLIPSE_MARKER.charAt(i % ECLIPSE_MARKER.length()));
					}
					reply(exchange, 200, file.toByteArray());
				}
				break;
			default:
				reply(exchange, 404, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "");
		}
	}

	private static void statService(HttpExchange exchange, String query, String body) throws IOException {
		String answer = "{\"status\":\"error\"}";
		synchronized (GameServers.class) {
			if ("p/put/".equals(query)) {
				receipts.add(body);
				answer = "{\"status\":\"ok\",\"data\":" + nextKey++ + "}";
			} else if ("p/doput".equals(query) && body.matches("\\d+") && Integer.parseInt(body) < nextKey) {
				confirmedKeys.add(body);
				answer = "{\"status\":\"ok\"}";
			}
		}
		reply(exchange, 200, deflate(answer));
	}

	private static String redeem(Map<String, String> params) {
		String code = params.get("code");
		String signed = String.join(",", code, params.get("timestamp"), params.get("canal"), params.get("appid"),
				params.get("uid"), params.get("status"));
		if (!String.valueOf(sign(signed)).equals(params.get("sign"))) {
			return "{\"status\":\"error\",\"info\":\"request sign error\"}";
		}
		if ("used".equals(params.get("status"))) {
			usedCodes.add(code);
			return "{\"status\":\"ok\",\"info\":\"0\"}";
		}
		if (usedCodes.contains(code)) {
			return "{\"status\":\"code used\",\"info\":\"The code has been used\"}";
		}
		Integer amount = redeemCodes.get(code);
		if (amount == null) {
			return "{\"status\":\"error\",\"info\":\"The code is invalid\"}";
		}
		long sign = sign(amount + "," + params.get("timestamp")) + (redeemSignSpoiled ? 1 : 0);
		return "{\"status\":\"ok\",\"info\":\"" + amount + "\",\"sign\":\"" + sign + "\"}";
	}

	// the redeem service's sign: a 28-bit hash of the text, read from its end
	static long sign(String text) {
		long h = 0;
		for (int i = text.length() - 1; i >= 0; i--) {
			h = ((h << 6) & 0xFFFFFFF) + text.charAt(i) + (text.charAt(i) << 14);
			long g = h & 0xFE00000;
			if (g != 0) {
				h ^= g >> 21;
			}
		}
		return h;
	}

	private static void update(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
		byte[] apk = updateApk;
		String apkUrl = "https://update.example/apk/FishingJoy-" + updateVersionCode + ".apk";
		if (path.startsWith("/apk/")) {
			if (apk == null || apkBroken) {
				reply(exchange, 500, "");
				return;
			}
			String range = exchange.getRequestHeaders().getFirst("Range");
			if (range == null) {
				reply(exchange, 200, apk);
			} else {
				String[] bounds = range.replace("bytes=", "").split("-");
				int from = Integer.parseInt(bounds[0]);
				int to = Math.min(Integer.parseInt(bounds[1]), apk.length - 1);
				byte[] part = new byte[to - from + 1];
				System.arraycopy(apk, from, part, 0, part.length);
				exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
				reply(exchange, 206, part);
			}
		} else if (apk == null) {
			reply(exchange, 200, "{\"status\":\"error\",\"errcode\":\"404\",\"errinfo\":\"No version for channel "
					+ params.get("channel") + "\"}");
		} else {
			String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
			reply(exchange, 200, "{\"status\":\"ok\",\"newversioncode\":" + updateVersionCode + ",\"isNecessary\":\""
					+ (updateNecessary ? 1 : 0) + "\",\"url\":\"" + apkUrl + "\",\"md5\":\"" + md5
					+ "\",\"updateintro\":\"" + updateIntro + "\"}");
		}
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.substring(query.lastIndexOf('/') + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static byte[] deflate(String text) {
		Deflater deflater = new Deflater();
		deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
		deflater.finish();
		byte[] buffer = new byte[4096];
		int n = deflater.deflate(buffer);
		deflater.end();
		byte[] out = new byte[n];
		System.arraycopy(buffer, 0, out, 0, n);
		return out;
	}

	private static byte[] inflate(byte[] data) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		byte[] buffer = new byte[65536];
		int n = inflater.inflate(buffer);
		inflater.end();
		byte[] out = new byte[n];
		System.arraycopy(buffer, 0, out, 0, n);
		return out;
	}

	private static void reply(HttpExchange exchange, int code, String text) throws IOException {
		reply(exchange, code, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
