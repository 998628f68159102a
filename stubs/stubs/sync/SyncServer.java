// Stand-in for the sync server (an outside party): a loopback HTTP server taking the app's sync POSTs.
package stubs.sync;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Answers POST {@link #PATH} with a JSON body under Basic auth: 200 with {"status":"ok"} for the
 * login it was started with, 401 without credentials, 403 for other credentials, 404 for any
 * other path, 405 for other methods. Every accepted body is kept, in order, for reading back.
 */
public final class SyncServer {

    public static final String PATH = "/api/sync";

    private final HttpServer server;
    private final String login;
    private final String password;
    private final List<String> received = new ArrayList<>();

    private SyncServer(HttpServer server, String login, String password) {
        this.server = server;
        this.login = login;
        this.password = password;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and accepts login:password. */
    public static SyncServer start(int port, String login, String password) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SyncServer sync = new SyncServer(http, login, password);
        http.createContext("/", sync::handle);
        http.start();
        return sync;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to put in the app's sync API setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + PATH;
    }

    /** The bodies of the accepted syncs, oldest first. */
    public synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                reply(exchange, 404, "{\"error\":\"not found\"}");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"error\":\"method not allowed\"}");
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Basic ")) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"sync\"");
                reply(exchange, 401, "{\"error\":\"unauthorized\"}");
                return;
            }
            String credentials;
            try {
                credentials = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                credentials = null;
            }
            if (!(login + ":" + password).equals(credentials)) {
                reply(exchange, 403, "{\"error\":\"forbidden\"}");
                return;
            }
            synchronized (this) {
                received.add(new String(body, StandardCharsets.UTF_8));
            }
            reply(exchange, 200, "{\"status\":\"ok\"}");
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: SyncServer port login password. Runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: SyncServer <port> <login> <password>");
            System.exit(2);
        }
        SyncServer sync = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("sync server at " + sync.getUrl());
    }
}
