// Stand-in for the browser API and news API servers: serves stubs/server/data on a free loopback
// port. An API path answers with the data file named after its last segment inside
// {"success":true,"encrypt":0,"data":...}, picked by the values the request sent (see pick);
// other paths serve files (images, downloads, update APK). Placeholders in data files: {base}
// this server's URL, {md5:path} a data file's MD5.
package stubserver;

import com.core.utils.AESEncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
    /** The setting the app reads its base URL from. */
    public static final String PROPERTY = "browser.server";
    private static final File DATA = new File("stubs/server/data");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(base|md5:[^}]+)\\}");
    private static final Pattern SENT = Pattern.compile("keyword|title|city|cityid|id|app_ver_code|ctime|params");
    /** News items answered per request, newest first. */
    private static final int PAGE = 3;

    private static HttpServer sServer;
    private static String sBaseUrl;

    private StubServer() {
    }

    /** Starts the server once, points the app at it and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sServer.createContext("/", StubServer::handle);
            sServer.start();
            sBaseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort();
            System.setProperty(PROPERTY, sBaseUrl);
        }
        return sBaseUrl;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
            System.clearProperty(PROPERTY);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        boolean api = path.startsWith("/api/browser/") || path.startsWith("/newsapi/");
        // news lists, older pages and search all read the one set of news items
        File file = api ? new File(DATA, name.replaceAll("previousinfo|getdatabytitle", "newinfo") + ".json")
                : new File(DATA, path);
        byte[] body;
        String type;
        if (path.contains("..") || !file.isFile()) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (api) {
            Object data;
            try {
                data = pick(name, new JSONObject(fill(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))),
                        readParams(exchange));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            body = (data == null ? "{\"success\":false,\"encrypt\":0}"
                    : "{\"success\":true,\"encrypt\":0,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            body = Files.readAllBytes(file.toPath());
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The answer of an API to the sent values, from its data; null for the API's error answer
     * (unknown city or site).
     */
    private static Object pick(String api, JSONObject data, Map<String, String> sent) throws JSONException {
        switch (api) {
            case "associateword":
                return keep(data, item -> contains(item.optString("name"), sent.get("keyword")), Integer.MAX_VALUE);
            case "getdatabytitle":
                // load more sends the time of the last shown item and gets the older matches
                long before = Long.parseLong(sent.getOrDefault("ctime", "0"));
                return keep(data, item -> contains(item.optString("title") + " " + item.optString("text"), sent.get("title"))
                        && (before == 0 || item.optLong("ctime") < before), Integer.MAX_VALUE);
            case "newinfo":
            case "previousinfo":
                long time = Long.parseLong(sent.getOrDefault("ctime", "0"));
                boolean newer = api.equals("newinfo");
                return keep(data, item -> item.optString("cid").equals(sent.get("cid"))
                        && (newer ? item.optLong("ctime") > time : item.optLong("ctime") < time), PAGE);
            case "weather":
                for (Iterator<String> ids = data.keys(); ids.hasNext(); ) {
                    JSONObject city = data.getJSONObject(ids.next());
                    if (city.optString("cityid").equals(sent.get("cityid")) || city.optString("city").equals(sent.get("city"))) {
                        return city;
                    }
                }
                return null;
            case "navsite":
                return data.optJSONObject(sent.getOrDefault("id", ""));
            case "appup":
                int sentCode = Integer.parseInt(sent.getOrDefault("app_ver_code", "0"));
                if (sentCode >= data.getJSONArray("list").getJSONObject(0).getInt("versioncode")) {
                    data.put("state", 0).put("list", new JSONArray());
                }
                return data;
            default:
                return data;
        }
    }

    /** The data with only the first max entries of its list that match. */
    private static JSONObject keep(JSONObject data, Predicate<JSONObject> match, int max) throws JSONException {
        JSONArray list = data.getJSONArray("list");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < list.length() && kept.length() < max; i++) {
            if (match.test(list.getJSONObject(i))) {
                kept.put(list.getJSONObject(i));
            }
        }
        return data.put("list", kept);
    }

    private static boolean contains(String text, String words) {
        return words != null && text.toLowerCase().contains(words.trim().toLowerCase());
    }

    /**
     * The sent values pick reads, each decoded with the app's own test decoder (the app encrypts
     * them); the news list's "params" JSON adds its fields (cid, ctime).
     */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> params = new HashMap<String, String>();
        addParams(params, exchange.getRequestURI().getRawQuery(), false);
        addParams(params, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
        JSONObject fields = new JSONObject(params.getOrDefault("params", "{}"));
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, fields.getString(key));
        }
        return params;
    }

    private static void addParams(Map<String, String> params, String pairs, boolean form) throws IOException {
        for (String pair : (pairs == null ? "" : pairs).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && SENT.matcher(keyValue[0]).matches()) {
                String value = form ? URLDecoder.decode(keyValue[1], "UTF-8") : keyValue[1];
                params.put(keyValue[0], AESEncryptUtil.decoderByDESForTest(value));
            }
        }
    }

    private static String fill(String template) throws IOException {
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            m.appendReplacement(sb, Matcher.quoteReplacement(name.equals("base") ? sBaseUrl
                    : md5(new File(DATA, name.substring(4)))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String md5(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
