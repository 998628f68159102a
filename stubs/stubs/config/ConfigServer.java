// Stand-in for the gauge-config server and its mirror (outside parties): a loopback HTTP server serving <serial>.dat files.
package stubs.config;

import com.alvenex.nexptgmodule.CryptLib;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves GET /char/&lt;serial&gt;.dat from a folder: 200 with the file, 404 when the folder has no
 * such file or the path is another one. {@link #publish} writes a file for a serial in the form
 * the service's loadConfig reads: "&lt;iv&gt;:&lt;ciphertext&gt;", the ciphertext being the
 * made-up calibration text of {@link #table} encrypted with CryptLib and the given key.
 *
 * <p>Made-up tables: header "thresholdA,thresholdB,deviceType,lang", then one row per coating
 * value v of {@link #VALUES}: "v,feFrequency(v),v,alFrequency(v)". Fe frequencies rise with the
 * value (100000 Hz at 0), Al frequencies fall (200000 Hz at 0); both thresholds are 150000, so
 * frequencies above it read as Al and the rest as Fe.
 */
public final class ConfigServer {

    public static final long THRESHOLD = 150000;
    public static final int[] VALUES = {0, 50, 100, 150, 200, 300, 500, 1000, 2000};

    private static final Pattern DAT = Pattern.compile("/char/(\\d+)\\.dat");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final File folder;
    private final String key;
    private final List<String> requests = new ArrayList<>();

    private ConfigServer(HttpServer server, File folder, String key) {
        this.server = server;
        this.folder = folder;
        this.key = key;
    }

    /** Starts on 127.0.0.1:port (0 picks a free port), serving files of folder; key encrypts publish(). */
    public static ConfigServer start(int port, File folder, String key) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ConfigServer config = new ConfigServer(http, folder, key);
        http.createContext("/", config::handle);
        http.start();
        return config;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** What stands in for "https://www.config.example" (or the mirror) in the download URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Paths asked for, oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    /** Writes &lt;serial&gt;.dat for a gauge of deviceType into the folder; returns the file. */
    public File publish(long serial, int deviceType) throws Exception {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = new File(folder, serial + ".dat");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(encrypt(table(deviceType), key).getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The plain calibration text of a made-up gauge of deviceType. */
    public static String table(int deviceType) {
        StringBuilder text = new StringBuilder();
        text.append(THRESHOLD).append(',').append(THRESHOLD).append(',').append(deviceType).append(",0");
        for (int v : VALUES) {
            text.append('\n').append(v).append(',').append(feFrequency(v)).append(',')
                    .append(v).append(',').append(alFrequency(v));
        }
        return text.toString();
    }

    /** Fe probe frequency at coating value v: rises, less steeply for thicker coatings. */
    public static long feFrequency(int v) {
        return 100000 + 40L * v - v * (long) v / 100;
    }

    /** Al probe frequency at coating value v: falls, less steeply for thicker coatings. */
    public static long alFrequency(int v) {
        return 200000 - 40L * v + v * (long) v / 100;
    }

    /** "&lt;iv&gt;:&lt;ciphertext&gt;" of text with a fresh random 16-character iv. */
    public static String encrypt(String text, String key) throws Exception {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder iv = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            iv.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return iv + ":" + new CryptLib().encrypt(text, key, iv.toString());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                requests.add(path);
            }
            Matcher matcher = DAT.matcher(path);
            File file = matcher.matches() ? new File(folder, matcher.group(1) + ".dat") : null;
            if (!"GET".equals(exchange.getRequestMethod()) || file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** Usage: ConfigServer port folder key [serial:deviceType ...]. Runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: ConfigServer <port> <folder> <key> [serial:deviceType ...]");
            System.exit(2);
        }
        ConfigServer config = start(Integer.parseInt(args[0]), new File(args[1]), args[2]);
        for (int i = 3; i < args.length; i++) {
            String[] parts = args[i].split(":");
            config.publish(Long.parseLong(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        }
        System.out.println("config server at " + config.getBaseUrl() + "/char/<serial>.dat");
    }
}
