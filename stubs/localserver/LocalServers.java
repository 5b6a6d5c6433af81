/*
 * Stand-in servers for runs and tests on this machine (loopback only), not part of the app:
 * - the video API that DailymotionApi calls (videos, users, user/{id}/videos), answered from the
 *   catalogue stubs/video-catalogue.json with paging, sorting, channel and field selection computed
 *   from each request;
 * - the search-suggestion service that SearchTextWatcher asks (reached through the JVM's
 *   http.proxyHost/http.proxyPort), answering ["query", [words of stubs/words.txt starting with it]];
 * - the icon service that IconFetcher asks (https://icons.better-idea.org/allicons.json?url=page),
 *   reached through the JVM's https.proxyHost/https.proxyPort: it tunnels CONNECT for
 *   icons.better-idea.org:443 only (others get 403) to an HTTPS server with the self-signed
 *   certificate of stubs/icons-tls.p12 (trusted through javax.net.ssl.trustStore), answering
 *   {"icons":[{"url":"scheme://host/favicon.ico"}]} from the page's scheme and host.
 * Start all three: java -cp ... localserver.LocalServers [videoPort] [suggestPort] [iconPort]
 * (defaults 8089, 8090, 8091).
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServers {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static final String ICON_HOST = "icons.better-idea.org";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    private final Map<String, List<Map<String, Object>>> catalogue;
    private final List<String> words;

    public LocalServers(String cataloguePath, String wordsPath) throws IOException {
        catalogue = GSON.fromJson(new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        words = Files.readAllLines(Paths.get(wordsPath), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        LocalServers servers = new LocalServers(System.getProperty("catalogue", "stubs/video-catalogue.json"),
                System.getProperty("words", "stubs/words.txt"));
        servers.startVideoApi(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        servers.startSuggestions(args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        servers.startIcons(args.length > 2 ? Integer.parseInt(args[2]) : 8091);
    }

    /** Listens on loopback; port 0 picks a free one. */
    public HttpServer startVideoApi(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::video);
        server.start();
        return server;
    }

    public HttpServer startSuggestions(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Set as the JVM's HTTP proxy, this server forwards nothing, unlike a real proxy: whatever
        // host and path the absolute request URI names, the "/" context takes it and the answer is
        // built only from the q parameter and the word list.
        server.createContext("/", exchange -> {
            String q = query(exchange.getRequestURI()).getOrDefault("q", "");
            List<String> found = new ArrayList<>();
            for (String w : words) {
                if (!q.isEmpty() && w.toLowerCase().startsWith(q.toLowerCase())) found.add(w);
            }
            send(exchange, 200, GSON.toJson(Arrays.asList(q, found)));
        });
        server.start();
        return server;
    }

    /** The proxy for the icon service; closing it stops the HTTPS server behind it too. */
    public ServerSocket startIcons(int port) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/icons-tls.p12"))) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, KEYSTORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/allicons.json", exchange -> {
            URI page = URI.create(query(exchange.getRequestURI()).getOrDefault("url", ""));
            List<Map<String, String>> icons = new ArrayList<>();
            if (page.getScheme() != null && page.getHost() != null) {
                icons.add(Map.of("url", page.getScheme() + "://" + page.getHost() + "/favicon.ico"));
            }
            send(exchange, 200, GSON.toJson(Map.of("icons", icons)));
        });
        https.start();
        ServerSocket proxy = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, https.getAddress())).start();
                }
            } catch (IOException closed) {
                https.stop(0);
            }
        });
        accepting.setDaemon(true);
        accepting.start();
        return proxy;
    }

    /** Reads the CONNECT request byte by byte, then copies both ways until one side ends. */
    private static void tunnel(Socket client, InetSocketAddress server) {
        // A real CONNECT proxy opens its outgoing connection to the host named in the request
        // after reading it; this one always connects to the local HTTPS server first, even for
        // requests it then refuses with 403.
        try (Socket c = client; Socket s = new Socket(server.getAddress(), server.getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT " + ICON_HOST + ":443 ")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(s.getOutputStream());
                    s.shutdownOutput();
                } catch (IOException ignored) {
                    // the tunnel was closed from the other side
                }
            });
            up.start();
            s.getInputStream().transferTo(out);
        } catch (IOException ignored) {
            // the client or the server went away
        }
    }

    private void video(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI());
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        List<Map<String, Object>> items;
        if (path.length == 1 && path[0].equals("videos")) {
            items = new ArrayList<>();
            for (Map<String, Object> v : catalogue.get("videos")) {
                boolean channelOk = q.get("channel") == null || q.get("channel").equals(v.get("channel"));
                boolean liveOk = !"no_live".equals(q.get("flags")) || !"live".equals(v.get("mode"));
                if (channelOk && liveOk) items.add(v);
            }
            String sort = q.getOrDefault("sort", "");
            String key = sort.equals("visited-today") ? "views_today" : sort.equals("visited-week") ? "views_week"
                    : sort.equals("visited") ? "views_total" : sort.equals("recent") ? "updated_time" : null;
            if (key != null) items.sort(Comparator.comparingDouble((Map<String, Object> v) -> number(v.get(key))).reversed());
        } else if (path.length == 1 && path[0].equals("users")) {
            items = new ArrayList<>(catalogue.get("users"));
            if ("popular".equals(q.get("sort"))) {
                items.sort(Comparator.comparingDouble((Map<String, Object> u) -> number(u.get("videos_total"))).reversed());
            }
        } else if (path.length == 3 && path[0].equals("user") && path[2].equals("videos")) {
            items = new ArrayList<>();
            for (Map<String, Object> v : catalogue.get("videos")) {
                if (path[1].equals(v.get("owner"))) items.add(v);
            }
        } else {
            send(exchange, 404, "{\"error\":{\"message\":\"not found\"}}");
            return;
        }
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int limit = Math.max(1, Integer.parseInt(q.getOrDefault("limit", "10")));
        List<String> fields = q.containsKey("fields") ? Arrays.asList(q.get("fields").split(",")) : null;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) {
            Map<String, Object> out = new LinkedHashMap<>(items.get(i));
            if (fields != null) out.keySet().retainAll(fields);
            list.add(out);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("page", page);
        body.put("limit", limit);
        body.put("has_more", page * limit < items.size());
        body.put("list", list);
        send(exchange, 200, GSON.toJson(body));
    }

    private static double number(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> map = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
