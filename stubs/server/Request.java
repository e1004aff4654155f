/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * One request as a handler sees it: method, path (after /API/public/), the path's {names}, headers, query and
 * body. A form body and the query are read as JSON fields too, so handlers read every input the same way.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public final class Request {

    public final String method;
    /** The path after /API/public/ (or after the first /), without a leading slash: "v1/merchant/loginApp". */
    public final String path;
    /** The values of the pattern's {names}: {chain}, {store} ... */
    public final Map<String, String> vars;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    /** The body text as sent. */
    public final String text;
    /** The body as a JSON object: the object sent, the form's or query's fields, or {"data": array} for an array. */
    public final JSONObject body;

    Request(String method, String path, Map<String, String> vars, Map<String, String> headers, String text,
            JSONObject body) {
        this.method = method;
        this.path = path;
        this.vars = vars;
        this.headers = headers;
        this.text = text;
        this.body = body;
    }

    public String var(String name) {
        return vars.getOrDefault(name, "");
    }

    public String header(String name) {
        return headers.getOrDefault(name.toLowerCase(), "");
    }

    /** A body field as text, "" where absent. */
    public String field(String name) {
        Object value = body.opt(name);
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    /** The body sent as an array, or the array under key, or an empty array. */
    public JSONArray list(String key) {
        JSONArray array = body.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }
}
