// Stand-in for the site's web server (the app's API, which can't be had here). JDK only:
//   java stubs/server/SiteServer.java [port]     (from the project folder; port 8093 by default,
//                                                  the one that config.json's server.baseUrl names)
// GET /api/settings answers the site's JSON from stubs/server/site.json; GET /api/track_open and
// /api/beacon_event take the app's reports. Each request is printed with its fields.
// The tests compile it too (a test source root) and start it on a free port.
package com.lorlazo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SiteServer {
    public final HttpServer http;
    /** What /api/settings answers. */
    public volatile String settingsJson;
    /** Each request as it was printed: its path and its decoded fields. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public SiteServer(int port) throws IOException {
        settingsJson = new String(Files.readAllBytes(Paths.get("stubs/server/site.json")), StandardCharsets.UTF_8);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/settings", exchange -> answer(exchange, settingsJson));
        http.createContext("/api/track_open", exchange -> answer(exchange, "{\"ok\":true}"));
        http.createContext("/api/beacon_event", exchange -> answer(exchange, "{\"ok\":true}"));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void answer(HttpExchange exchange, String json) throws IOException {
        StringBuilder line = new StringBuilder(exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String field : query.split("&")) {
                line.append(' ').append(URLDecoder.decode(field, StandardCharsets.UTF_8));
            }
        }
        requests.add(line.toString());
        System.out.println("[server] " + line);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SiteServer server = new SiteServer(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println("[server] listening on http://localhost:" + server.port() + "/");
    }
}
