// Stand-ins for the remote sites the app calls (www.lagou.com, api.51job.com, my.yingjiesheng.com and
// the API_HOST feedback endpoint), served on 127.0.0.1:80 and, for the one https URL, :443.
// stubs/hosts maps the hosts here; the answers come from the state below and the files in data/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {
    static final Path DATA = Paths.get("stubs/server/data");
    static final char[] PASSWORD = "changeit".toCharArray();
    static final int LECTURES_PAGE_SIZE = 20;

    // www.lagou.com: the uploaded resume, the default resume type and the pending push notice
    public static volatile String resumeName;
    public static volatile byte[] resumeData;
    public static volatile String resumeTime;
    public static volatile String defaultResumeType;
    public static volatile boolean pushNotice;
    /** The Cookie header of each push poll. */
    public static final List<String> pushPolls = new CopyOnWriteArrayList<>();
    /** API_HOST: the feedback texts received. */
    public static final List<String> feedback = new CopyOnWriteArrayList<>();

    /** Starts both servers once per JVM (the flag is JVM-wide, while this class may be loaded again). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubservers.up") != null) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("stubs/server/lagou.jks")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StubServers::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.setProperty("stubservers.up", "true");
    }

    /** Forgets all that the app has sent. */
    public static void reset() {
        resumeName = null;
        resumeData = null;
        resumeTime = null;
        defaultResumeType = null;
        pushNotice = false;
        pushPolls.clear();
        feedback.clear();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            switch (host) {
                case "www.lagou.com":
                    lagou(ex, path);
                    break;
                case "api.51job.com":
                    if (path.equals("/api/51jobbook/get_articles.php")) {
                        news(ex, query);
                    } else {
                        Path image = DATA.resolve("images").resolve(Paths.get(path).getFileName().toString());
                        if (path.startsWith("/images/") && Files.isRegularFile(image)) {
                            send(ex, 200, "image/png", Files.readAllBytes(image));
                        } else {
                            send(ex, 404, "text/plain", "not found");
                        }
                    }
                    break;
                case "my.yingjiesheng.com":
                    lectures(ex, query);
                    break;
                case "api.devsite.example":
                    String content = parseForm(body(ex)).get("content");
                    if (path.equals("/lagou/web/feedback.php") && content != null && !content.isEmpty()) {
                        feedback.add(content);
                        send(ex, 200, "application/json", "{\"success\":true}");
                    } else {
                        send(ex, 400, "application/json", "{\"success\":false}");
                    }
                    break;
                default:
                    send(ex, 404, "text/plain", "unknown host " + host);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    static void lagou(HttpExchange ex, String path) throws IOException {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        // Any non-empty Cookie header counts as logged in here, whatever its value, while the live
        // site accepts only a cookie that names a valid session.
        boolean loggedIn = cookie != null && !cookie.isEmpty();
        switch (path) {
            case "/common/getPushNoticeOfC.json":
                if (!loggedIn) {
                    send(ex, 401, "application/json", "{\"success\":false}");
                    return;
                }
                pushPolls.add(cookie);
                send(ex, 200, "application/json",
                        "{\"success\":true,\"content\":{\"data\":{\"isShowPushNotice\":" + pushNotice + "}}}");
                return;
            case "/mycenter/resume/setDefaultResume.json":
                String type = parseForm(body(ex)).get("type");
                boolean valid = loggedIn && ("0".equals(type) || "1".equals(type));
                if (valid) {
                    defaultResumeType = type;
                }
                send(ex, 200, "application/json", "{\"success\":" + valid + "}");
                return;
        }
        if (!loggedIn) {
            send(ex, 401, "text/plain", "login first");
            return;
        }
        switch (path) {
            case "/resume/myresume.html":
                String block = resumeName == null ? "" : "<div class=\"mr_up_main\"><span>" + escape(resumeName)
                        + "</span><span>" + resumeTime + "</span></div>";
                // The page carries nothing but the #resume block with the stored file name and
                // upload time, far less markup than the live resume page.
                send(ex, 200, "text/html; charset=utf-8", "<html><body><div id=\"resume\">" + block + "</div></body></html>");
                break;
            case "/nearBy/updateMyResume.json":
                if (!storeResume(ex)) {
                    send(ex, 400, "application/json", "{\"success\":false}");
                    return;
                }
                send(ex, 200, "application/json", "{\"success\":true}");
                break;
            case "/nearBy/downloadResume":
                byte[] data = resumeData;
                if (data == null) {
                    send(ex, 404, "text/plain", "no resume");
                } else {
                    send(ex, 200, "application/octet-stream", data);
                }
                break;
            case "/nearBy/delNearBy.json":
                boolean had = resumeName != null;
                resumeName = null;
                resumeData = null;
                resumeTime = null;
                send(ex, 200, "application/json", "{\"success\":" + had + "}");
                break;
            default:
                send(ex, 404, "text/plain", "not found");
        }
    }

    /** Keeps the multipart part named newResume, under its file name. */
    static boolean storeResume(HttpExchange ex) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.contains("boundary=")) {
            return false;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"newResume\"; filename=\"([^\"]*)\"").matcher(headers);
            if (m.find()) {
                String content = part.substring(split + 4, part.length() - 2);
                resumeData = content.getBytes(StandardCharsets.ISO_8859_1);
                resumeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                resumeName = m.group(1);
                return true;
            }
        }
        return false;
    }

    /** One page of data/news.json, as the news API answers it. */
    static void news(HttpExchange ex, Map<String, String> query) throws IOException {
        JsonArray all = new Gson().fromJson(read("news.json"), JsonArray.class);
        int page = Integer.parseInt(query.get("pageno"));
        int size = Integer.parseInt(query.get("pagesize"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "1");
        answer.addProperty("totalcount", String.valueOf(all.size()));
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.add("items", items);
        send(ex, 200, "application/json", answer.toString());
    }

    /** The entries of data/lectures.json in the city and with the keyword asked for, a page at a time. */
    static void lectures(HttpExchange ex, Map<String, String> query) throws IOException {
        JsonArray all = new Gson().fromJson(read("lectures.json"), JsonArray.class);
        String city = query.getOrDefault("city", "");
        String keyword = query.getOrDefault("keyword", "");
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            String cityName = URLDecoder.decode(o.get("cityname").getAsString(), "UTF-8");
            String text = URLDecoder.decode(o.get("cname").getAsString() + o.get("title").getAsString(), "UTF-8");
            if (cityName.contains(city) && text.contains(keyword)) {
                found.add(e);
            }
        }
        int page = Integer.parseInt(query.get("page"));
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * LECTURES_PAGE_SIZE; i < Math.min(found.size(), page * LECTURES_PAGE_SIZE); i++) {
            answer.add(found.get(i));
        }
        send(ex, 200, "application/json", answer.toString());
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (form == null) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
