package store;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app store's listing pages, the web side of market://details?id= links: it
 * serves /store/apps/details?id=PACKAGE for the packages it was started with, naming each one's
 * version as Release reads it, and answers 404 for any other package.
 *
 * Start: java stubs/store/StoreStub.java PORT PACKAGE=VERSION...
 * Point the app at it with -Drelease.market.url=http://localhost:PORT/store/apps/details?id=
 */
public class StoreStub {

    public static HttpServer start(int port, Map<String, String> versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/store/apps/details", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String version = query != null && query.startsWith("id=") ? versions.get(query.substring(3)) : null;
            byte[] page = (version == null ? "Not found"
                    : "<html><body><div itemprop=\"softwareVersion\"> " + version + " </div></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            versions.put(pair[0], pair[1]);
        }
        HttpServer server = start(Integer.parseInt(args[0]), versions);
        System.out.println("Store stand-in on port " + server.getAddress().getPort() + ": " + versions);
    }
}
