// Stand-in for the browser API and news API servers: serves stubs/server/data on a free loopback
// port. An API path answers with the data file named after its last segment inside
// {"success":true,"encrypt":0,"data":...}; other paths serve files (images, downloads, update APK).
// Placeholders in data files: {base} this server's URL, {md5:path} a data file's MD5, and
// {keyword} {title} {province} {city} {street} {cid}, the values the request sent ({city} and
// {cityid} also answer each other through cityids.properties).
package stubserver;

import com.core.utils.AESEncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The setting the app reads its base URL from. */
    public static final String PROPERTY = "browser.server";
    private static final File DATA = new File("stubs/server/data");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(base|md5:[^}]+|keyword|title|province|city|cityid|street|cid)\\}");
    private static final Pattern SENT = Pattern.compile("keyword|title|province|city|cityid|street|params");
    private static final Pattern JSON_PAIR = Pattern.compile("\"(\\w+)\":\"?([^\",}]*)");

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
        boolean api = path.startsWith("/api/browser/") || path.startsWith("/newsapi/");
        File file = api ? new File(DATA, path.substring(path.lastIndexOf('/') + 1) + ".json") : new File(DATA, path);
        byte[] body;
        String type;
        if (path.contains("..") || !file.isFile()) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (api) {
            String data = fill(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), readParams(exchange));
            body = ("{\"success\":true,\"encrypt\":0,\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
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
     * The sent values the data files use, each decoded with the app's own test decoder (the app
     * encrypts them); the news list's "params" JSON adds its fields (e.g. cid).
     */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        addParams(params, exchange.getRequestURI().getRawQuery(), false);
        addParams(params, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
        Matcher m = JSON_PAIR.matcher(params.getOrDefault("params", ""));
        while (m.find()) {
            params.put(m.group(1), m.group(2));
        }
        Properties cities = new Properties();
        try (InputStream in = new FileInputStream(new File(DATA, "cityids.properties"))) {
            cities.load(in);
        }
        for (String id : cities.stringPropertyNames()) {
            if (id.equals(params.get("cityid")) || cities.getProperty(id).equals(params.get("city"))) {
                params.put("cityid", id);
                params.put("city", cities.getProperty(id));
            }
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

    private static String fill(String template, Map<String, String> params) throws IOException {
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String value = name.equals("base") ? sBaseUrl
                    : name.startsWith("md5:") ? md5(new File(DATA, name.substring(4)))
                    : jsonEscape(params.getOrDefault(name, ""));
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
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

    private static String jsonEscape(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
