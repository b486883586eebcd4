// Stand-in for the sharing services' endpoints (Sina Weibo, Renren, QZone, Tencent microblog),
// which can't be had here: a plain HTTP server on 127.0.0.1:8081 that the app's own clients in
// com.velvero.forward reach through stubs/hosts. It answers by the Host header:
//   weibo.example, renren.example
//     GET  /oauth2/authorize?client_id&redirect_uri  grants at once: redirects to
//          redirect_uri?access_token=<new token>&expires_in=86400 (error=unauthorized_client for an
//          unknown client_id)
//     GET  /oauth2/done                               the page the redirect lands on
//     POST /statuses/update  client_id, access_token, status: 200 {"id":n}, or an error
//          {"error":...}: invalid_token (unknown token), expired_token, duplicate_status (same
//          text twice in a row), unapproved_app (unknown client_id), empty_status
//   qzone.example   POST /share/add_share  uin, sid, url, title, summary, comment
//   t.qq.example    POST /t/add            uin, sid, content
//     200 {"ret":0}, or {"ret":-1,"msg":...} when the sid is not one the sign-in stand-in
//     (stubs/java/com/tencent/qphone/base/kernel/AccountCenter) issued for that uin.
// Accepted posts are kept for tests (posts). start()/stop() run it in-process; main() runs it alone.
package stubs.share;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ShareServer {
    public static final int PORT = 8081;
    public static final long TOKEN_LIFETIME_MS = 86400 * 1000L;
    private static final String SID_KEY = "velvero-sign-in-stand-in";
    private static final Map<String, String> APP_KEYS = Map.of("weibo.example", "velvero-sina", "renren.example", "velvero-renren");

    private static HttpServer server;
    private static final Map<String, Long> tokenExpiry = new HashMap<>();   // host + " " + token
    private static final Map<String, String> lastStatus = new HashMap<>();  // host + " " + token
    private static final List<String[]> posts = new ArrayList<>();          // host, text

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", ShareServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** The texts accepted so far on a host, oldest first. */
    public static synchronized List<String> posts(String host) {
        List<String> texts = new ArrayList<>();
        for (String[] post : posts)
            if (post[0].equals(host))
                texts.add(post[1]);
        return texts;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("sharing services stand-in on 127.0.0.1:" + PORT);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST"))
            p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        synchronized (ShareServer.class) {
            if (APP_KEYS.containsKey(host) && path.equals("/oauth2/authorize"))
                authorize(ex, host, p);
            else if (APP_KEYS.containsKey(host) && path.equals("/oauth2/done"))
                reply(ex, 200, "text/html", "<html><body>done</body></html>");
            else if (APP_KEYS.containsKey(host) && path.equals("/statuses/update"))
                update(ex, host, p);
            else if ((host.equals("qzone.example") && path.equals("/share/add_share"))
                    || (host.equals("t.qq.example") && path.equals("/t/add")))
                qqPost(ex, host, p);
            else
                reply(ex, 404, "text/plain", "not found");
        }
    }

    private static void authorize(HttpExchange ex, String host, Map<String, String> p) throws IOException {
        String redirect = p.get("redirect_uri");
        if (redirect == null || !redirect.startsWith("http://" + host + ":" + PORT + "/")) {
            reply(ex, 400, "text/plain", "bad redirect_uri");
            return;
        }
        String query;
        if (APP_KEYS.get(host).equals(p.get("client_id"))) {
            // The token is issued at once, with no sign-in or approval step. The real Weibo and
            // Renren authorize pages first ask the user to sign in and approve the app, and only
            // then redirect.
            String token = UUID.randomUUID().toString().replace("-", "");
            tokenExpiry.put(host + " " + token, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            query = "access_token=" + token + "&expires_in=" + TOKEN_LIFETIME_MS / 1000;
        } else {
            query = "error=unauthorized_client";
        }
        ex.getResponseHeaders().set("Location", redirect + "?" + query);
        reply(ex, 302, "text/plain", "");
    }

    private static void update(HttpExchange ex, String host, Map<String, String> p) throws IOException {
        String key = host + " " + p.get("access_token");
        Long expiry = tokenExpiry.get(key);
        String status = p.getOrDefault("status", "");
        String error = null;
        if (!APP_KEYS.get(host).equals(p.get("client_id")))
            error = "unapproved_app";
        else if (expiry == null)
            error = "invalid_token";
        else if (expiry < System.currentTimeMillis())
            error = "expired_token";
        else if (status.isEmpty())
            error = "empty_status";
        else if (status.equals(lastStatus.get(key)))
            error = "duplicate_status";
        if (error != null) {
            reply(ex, error.endsWith("_token") ? 401 : 400, "application/json", "{\"error\":\"" + error + "\"}");
            return;
        }
        lastStatus.put(key, status);
        posts.add(new String[] { host, status });
        reply(ex, 200, "application/json", "{\"id\":" + posts.size() + "}");
    }

    private static void qqPost(HttpExchange ex, String host, Map<String, String> p) throws IOException {
        String uin = p.getOrDefault("uin", "");
        String sid = p.getOrDefault("sid", "");
        int dash = sid.indexOf('-');
        if (uin.isEmpty() || dash < 0 || !sid.substring(dash + 1).equals(md5(uin + ":" + sid.substring(0, dash) + ":" + SID_KEY))) {
            reply(ex, 403, "application/json", "{\"ret\":-1,\"msg\":\"登录已失效，请重新登录\"}");
            return;
        }
        String text = host.equals("t.qq.example") ? p.getOrDefault("content", "") : p.getOrDefault("url", "");
        if (text.isEmpty()) {
            reply(ex, 400, "application/json", "{\"ret\":-2,\"msg\":\"内容为空\"}");
            return;
        }
        posts.add(new String[] { host, text });
        reply(ex, 200, "application/json", "{\"ret\":0}");
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null)
            return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
