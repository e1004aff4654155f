/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * An HTTP answer: a status and a JSON (or other) body.
 */
package server;

import org.json.JSONException;
import org.json.JSONObject;

public final class Answer {

    public final int status;
    public final String type;
    public final byte[] body;

    public Answer(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    public static Answer json(int status, Object json) {
        return new Answer(status, "application/json", String.valueOf(json).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static Answer ok(Object json) {
        return json(200, json);
    }

    /** A refusal the app shows: 422 with status false and the message. */
    public static Answer refuse(String message) {
        return json(422, object("status", false, "message", message));
    }

    /** A JSON object of key, value pairs. */
    public static JSONObject object(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
