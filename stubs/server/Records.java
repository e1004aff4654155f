/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * One store of JSON records by kind ("products", "customers", "orders" ...), held in memory for one run.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Records {

    private final Map<String, List<JSONObject>> kinds = new LinkedHashMap<>();
    private int lastId = 0;

    /** A new id, unique across kinds in this run. */
    public synchronized int nextId() {
        return ++lastId;
    }

    /**
     * Stores the record under kind. When idKey is given, a record whose idKey matches a stored one replaces it;
     * a record without one (absent, empty or 0) gets a new id under idKey. Returns the stored record.
     */
    public synchronized JSONObject put(String kind, JSONObject record, String idKey) {
        List<JSONObject> list = kinds.computeIfAbsent(kind, k -> new ArrayList<>());
        if (idKey != null) {
            String id = record.optString(idKey, "");
            if (id.isEmpty() || id.equals("0") || id.equals("null")) {
                set(record, idKey, nextId());
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (id.equals(list.get(i).optString(idKey))) {
                        list.set(i, record);
                        return record;
                    }
                }
            }
        }
        list.add(record);
        return record;
    }

    /** The records of kind, oldest first (the stored objects themselves). */
    public synchronized List<JSONObject> all(String kind) {
        return new ArrayList<>(kinds.getOrDefault(kind, List.of()));
    }

    /** The records of kind whose key holds value (compared as text). */
    public synchronized List<JSONObject> where(String kind, String key, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : kinds.getOrDefault(kind, List.of())) {
            if (String.valueOf(value).equals(record.optString(key))) {
                found.add(record);
            }
        }
        return found;
    }

    /** The first record of kind whose key holds value, or null. */
    public JSONObject first(String kind, String key, Object value) {
        List<JSONObject> found = where(kind, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Removes the records of kind whose key holds value; returns how many. */
    public synchronized int remove(String kind, String key, Object value) {
        List<JSONObject> list = kinds.getOrDefault(kind, new ArrayList<>());
        int before = list.size();
        list.removeIf(record -> String.valueOf(value).equals(record.optString(key)));
        return before - list.size();
    }

    public static JSONArray array(List<JSONObject> records) {
        JSONArray array = new JSONArray();
        records.forEach(array::put);
        return array;
    }

    static void set(JSONObject record, String key, Object value) {
        try {
            record.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
