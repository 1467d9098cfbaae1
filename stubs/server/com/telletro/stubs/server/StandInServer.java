// Stand-in for the app's backend, the server behind UeHttpUrl: telletro/Controler.do?action=X
// answers from data kept in memory (Store), /images/<name> serves the files uploaded to it.
// Runs inside a test JVM (start(0)) or alone: java ... com.telletro.stubs.server.StandInServer <port>
package com.telletro.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class StandInServer {

    /** The settings file beside this class: prices for paid posts, the version, the pay ids. */
    public static final String SETTINGS = "prices.properties";

    private final Store store = new Store();
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Properties settings;
    private final File uploads;
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        settings = loadSettings();
        uploads = Files.createTempDirectory("standin-uploads").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/telletro/Controler.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleAction(exchange);
            }
        });
        http.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleImage(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with every area's actions registered. */
    public static StandInServer start(int port) {
        StandInServer server;
        try {
            server = new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        AccountActions.register(server);
        JobActions.register(server);
        WalletActions.register(server);
        NoticeActions.register(server);
        FriendMsgActions.register(server);
        BusinessActions.register(server);
        CarActions.register(server);
        TaxiActions.register(server);
        SecondHandActions.register(server);
        HousingActions.register(server);
        MarryActions.register(server);
        TakeoutActions.register(server);
        MovieActions.register(server);
        TakeoutOwnerActions.register(server);
        AreaActions.register(server);
        ShouyeActions.register(server);
        server.http.start();
        return server;
    }

    public static void main(String[] args) {
        StandInServer server = start(Integer.parseInt(args[0]));
        System.out.println("StandInServer on http://127.0.0.1:" + server.port() + "/ (uploads in " + server.uploads + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops serving and deletes the uploaded files. */
    public void stop() {
        http.stop(0);
        File[] saved = uploads.listFiles();
        if (saved != null) {
            for (File file : saved) {
                file.delete();
            }
        }
        uploads.delete();
    }

    /** Adds (or replaces) the handler of ?action=name. */
    public void register(String name, Action action) {
        synchronized (store) {
            actions.put(name, action);
        }
    }

    public Store store() {
        return store;
    }

    /** A value of the settings file, or null. */
    public String setting(String key) {
        return settings.getProperty(key);
    }

    /** The settings whose keys start with prefix, the prefix cut off, in a new map. */
    public Map<String, Object> settings(String prefix) {
        Map<String, Object> found = new LinkedHashMap<String, Object>();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                found.put(key.substring(prefix.length()), settings.getProperty(key));
            }
        }
        return found;
    }

    /** A reply sent as an HTML page instead of JSON (pages the app shows in a WebView). */
    public static final class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** The list reply the app reads: {"content": rows}. */
    public static Map<String, Object> content(List<?> rows) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("content", rows);
        return reply;
    }

    private void handleAction(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
            String name = fields.remove("action");
            name = name == null ? "" : name.trim();
            List<String> files = new ArrayList<String>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (Multipart.is(type)) {
                Multipart.parse(type, body, uploads, fields, files);
            } else {
                fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (store) {
                Action action = actions.get(name);
                if (action == null) {
                    reply = failure(404, "unknown action: " + name);
                } else {
                    try {
                        reply = action.handle(new Params(fields, files));
                        if (reply == null) {
                            reply = new LinkedHashMap<String, Object>();
                        }
                    } catch (Failure f) {
                        reply = failure(f.code(), f.getMessage());
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = failure(500, String.valueOf(e));
        }
        if (reply instanceof Page) {
            send(exchange, status, "text/html; charset=utf-8", ((Page) reply).html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(uploads, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static Map<String, Object> failure(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Reads prices.properties from the class path, else from its place in the source tree. */
    private static Properties loadSettings() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream(SETTINGS);
        if (in == null) {
            File file = new File("stubs/server/" + StandInServer.class.getPackage().getName().replace('.', '/'), SETTINGS);
            if (!file.isFile()) {
                throw new IOException(SETTINGS + " is neither on the class path nor at " + file.getAbsolutePath());
            }
            in = new FileInputStream(file);
        }
        Properties settings = new Properties();
        InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            settings.load(reader);
        } finally {
            reader.close();
        }
        return settings;
    }
}
