/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The table from each path the app calls to what answers it: a kind of records that it lists, under
 * the key the app's parser reads, or a handler of its own where the answer is computed. Patterns are
 * "METHOD path" with {names} for the ids in the path ("GET v1/merchant/{chain}/getUnits"); "*" takes any method.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Paths {

    /** Computes the answer to one request from what the records hold. */
    public interface Handler {
        Answer handle(Request request, Records records) throws Exception;
    }

    /** One row of the table. */
    public static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        int status = 200;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.handler = handler;
        }

        /** Answers with this HTTP status in place of 200 (several Retrofit calls take only 201 as success). */
        public Route status(int status) {
            this.status = status;
            return this;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals("*") && !this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{")) {
                    vars.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equalsIgnoreCase(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** The path answered by the handler. */
    public Route handle(String pattern, Handler handler) {
        String[] parts = pattern.split(" ", 2);
        Route route = new Route(parts[0], parts[1], handler);
        routes.add(route);
        return route;
    }

    /** The path answers {status: true, key: [the records of kind]}. */
    public Route list(String pattern, String kind, String key) {
        return handle(pattern, (request, records) ->
                Answer.ok(Answer.object("status", true, key, Records.array(records.all(kind)))));
    }

    /** The route for the request, with its path's {names} filled in, or null. */
    Object[] find(String method, String path) {
        String[] segments = path.split("/");
        for (Route route : routes) {
            Map<String, String> vars = route.match(method, segments);
            if (vars != null) {
                return new Object[]{route, vars};
            }
        }
        return null;
    }
}
