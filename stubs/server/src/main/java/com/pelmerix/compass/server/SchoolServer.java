package com.pelmerix.compass.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local school server: a small working stand-in for the school's web services and the school directory
 * that the app reaches through its Retrofit interfaces (util/managers/api). It listens on 127.0.0.1 only and
 * keeps its data in memory, seeded from school-data.json. Requests are handled one at a time, so the store
 * needs no locking.
 * <p>
 * Start: {@code java -cp <classes>:<gson> com.pelmerix.compass.server.SchoolServer [port]} or {@code -Dport=N};
 * port 0 takes a free port. Tests call {@link #start(int)} and {@link #stop()}.
 */
public final class SchoolServer {

    /** The work of one endpoint. What it returns becomes the reply, according to the route's kind. */
    interface Work {
        Object run(Call c) throws Exception;
    }

    /** OPEN: no session, result in "d"; BARE: session, result in "d"; GMR: session, result wrapped in a
     * GenericMobileResponse (a {@link Page} gives the paged one) in "d"; RAW: the work writes the reply. */
    enum Kind { OPEN, BARE, GMR, RAW }

    /** One page of a list, for the paged replies. */
    record Page(JsonArray all, int page, int size) {}

    /** Thrown by GMR work to answer success=false with this friendly message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private record Route(Kind kind, Work work) {}

    final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Route> routes = new HashMap<>();

    private SchoolServer(int port, InputStream seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        LoginHandlers.register(this);
        InfraHandlers.register(this);
        HomeHandlers.register(this);
        ScheduleHandlers.register(this);
        ParentHandlers.register(this);
        LearningHandlers.register(this);
        ChronicleHandlers.register(this);
    }

    /** Starts a server with the shipped seed data on 127.0.0.1:port (0 = a free port). */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer server = new SchoolServer(port, SchoolServer.class.getResourceAsStream("/school-data.json"));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, the school's Fqdn and the app's dev-mode server address. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        SchoolServer server = start(port);
        System.out.println("School server listening on http://" + server.address());
    }

    void route(Kind kind, String path, Work work) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(kind, work));
    }

    /** Exact path first, then the longest registered prefix ending in "/*" (which also matches the prefix itself). */
    private Route find(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        Route r = routes.containsKey(p) ? routes.get(p) : routes.get(p + "/*");
        for (int i = p.lastIndexOf('/'); r == null && i >= 0; i = p.lastIndexOf('/', i - 1)) {
            r = routes.get(p.substring(0, i + 1) + "*");
        }
        return r;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Call c = new Call(ex, store);
            Route r = find(c.path);
            if (r == null) {
                c.send(404, "text/plain", "Not found: " + c.path);
                return;
            }
            if ((r.kind == Kind.BARE || r.kind == Kind.GMR) && c.session == null) {
                c.unauthorized();
                return;
            }
            try {
                Object out = r.work.run(c);
                if (r.kind == Kind.GMR) {
                    c.d(gmr(true, out, ""));
                } else if (r.kind != Kind.RAW) {
                    c.d(out);
                }
            } catch (Fail f) {
                c.d(gmr(false, null, f.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    /** GenericMobileResponse (and GenericMobileResponsePaged when data is a Page). */
    static JsonObject gmr(boolean success, Object data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("technicalMessage", message);
        o.addProperty("friendlyMessage", message);
        o.addProperty("errorCode", success ? "0" : "4");
        if (data instanceof Page p) {
            int pages = Math.max(1, (p.all.size() + p.size - 1) / p.size);
            JsonArray items = new JsonArray();
            for (int i = (p.page - 1) * p.size; i < Math.min(p.all.size(), p.page * p.size); i++) {
                items.add(p.all.get(i));
            }
            o.add("data", items);
            o.addProperty("totalCount", p.all.size());
            o.addProperty("totalPages", pages);
            o.addProperty("hasNext", p.page < pages);
        } else {
            o.add("data", Store.GSON.toJsonTree(data));
        }
        return o;
    }
}
