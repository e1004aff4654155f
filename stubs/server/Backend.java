/*
 * The replacement backend (stubs/server): a stand-in for the app's backend, which can't be had here. A plain
 * HTTP server on 127.0.0.1 that serves the paths the app calls, in the answer shapes its parsers read, computed
 * from one store of JSON records (Records) through one path table (Paths). What stands behind the real backend
 * is a plain stand-in here: the licence information always refuses, licence and credit purchases answer unpaid,
 * payment gateways report unpaid, SMS and e-mail (OTPs too) are written to this server's log on standard output.
 * State lives in memory for one run. The README's start command starts it; `java server.Backend PORT` also runs it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Backend {

    public final Records records = new Records();
    public final Paths paths = new Paths();
    private HttpServer server;

    public Backend() {
        CatalogueRoutes.register(paths);
        SellingRoutes.register(paths);
        UtilityRoutes.register(paths);
        StoreRoutes.register(paths);
        AccountRoutes.register(paths);
    }

    /** Starts serving on 127.0.0.1 at the port (0: a free one); returns the server's address, "http://127.0.0.1:N". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        log("serving at " + address);
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's log: OTPs, SMS and e-mail that would go out, and each request's outcome. */
    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            String text = bytes.toString(StandardCharsets.UTF_8);
            int api = path.indexOf("/API/public/");
            String relative = api >= 0 ? path.substring(api + "/API/public/".length()) : path.replaceFirst("^/+", "");
            relative = relative.replaceAll("/+", "/").replaceFirst("/$", "");
            Object[] found = paths.find(method, relative);
            if (found == null) {
                answer = Answer.json(404, Answer.object("status", false, "message", "Not found: " + relative));
            } else {
                Map<String, String> headers = new LinkedHashMap<>();
                exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
                Request request = new Request(method, relative, castVars(found[1]), headers, text,
                        body(text, exchange.getRequestURI().getRawQuery()));
                Paths.Route route = (Paths.Route) found[0];
                answer = route.handler.handle(request, records);
                if (answer.status == 200 && route.status != 200) {
                    answer = new Answer(route.status, answer.type, answer.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.json(500, Answer.object("status", false, "message", String.valueOf(e)));
        }
        log(method + " " + path + " -> " + answer.status);
        exchange.getResponseHeaders().add("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> castVars(Object vars) {
        return (Map<String, String>) vars;
    }

    /** The body as JSON: the object sent, {"data": array} for an array, or the form's and the query's fields. */
    static JSONObject body(String text, String query) throws Exception {
        String trimmed = text.trim();
        JSONObject body;
        if (trimmed.startsWith("{")) {
            body = new JSONObject(trimmed);
        } else if (trimmed.startsWith("[")) {
            body = new JSONObject().put("data", new JSONArray(trimmed));
        } else {
            body = fields(new JSONObject(), trimmed);
        }
        return query == null ? body : fields(body, query);
    }

    private static JSONObject fields(JSONObject into, String encoded) throws Exception {
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            try {
                String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
                if (!into.has(key)) {
                    into.put(key, kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            } catch (IllegalArgumentException e) {
                // not a form field (a multipart or binary body): the handler reads its headers instead
            }
        }
        return into;
    }

    public static void main(String[] args) throws Exception {
        new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Thread.currentThread().join();
    }
}
