package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the working keys loaded into the external PIN pad, by master key index, in a JSON file in
 * the app's private files directory, so they can be loaded again after the pad forgets them.
 */
public class KeyFileStore {

    private static final String TAG = "KeyFileStore";
    private static final String FILE_NAME = "pinpad_working_keys.json";

    private final File file;

    public KeyFileStore(Context context) {
        this.file = new File(context.getFilesDir(), FILE_NAME);
    }

    /** All records by master key index; empty when nothing is stored or the file can't be read. */
    public Map<String, KeyRecord> readAll() {
        Map<String, KeyRecord> map = new HashMap<>();
        if (!file.exists()) return map;
        try {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Iterator<String> keys = all.keys();
            while (keys.hasNext()) {
                String index = keys.next();
                JSONObject json = all.getJSONObject(index);
                KeyRecord record = new KeyRecord();
                record.masterKeyIndex = json.optString("masterKeyIndex", index);
                record.pinKey = optString(json, "pinKey");
                record.pinSm4Key = optString(json, "pinSm4Key");
                record.trackKey = optString(json, "trackKey");
                record.trackSm4Key = optString(json, "trackSm4Key");
                record.macKey = optString(json, "macKey");
                record.macSm4Key = optString(json, "macSm4Key");
                record.dataEncryptKey = optString(json, "dataEncryptKey");
                record.dataEncryptSm4Key = optString(json, "dataEncryptSm4Key");
                map.put(index, record);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "reading " + file + " failed", e);
        }
        return map;
    }

    /** Replaces the stored records with map; false when the file can't be written. */
    public boolean writeAll(Map<String, KeyRecord> map) {
        try {
            JSONObject all = new JSONObject();
            for (Map.Entry<String, KeyRecord> entry : map.entrySet()) {
                KeyRecord record = entry.getValue();
                JSONObject json = new JSONObject();
                json.put("masterKeyIndex", record.masterKeyIndex);
                json.put("pinKey", record.pinKey);
                json.put("pinSm4Key", record.pinSm4Key);
                json.put("trackKey", record.trackKey);
                json.put("trackSm4Key", record.trackSm4Key);
                json.put("macKey", record.macKey);
                json.put("macSm4Key", record.macSm4Key);
                json.put("dataEncryptKey", record.dataEncryptKey);
                json.put("dataEncryptSm4Key", record.dataEncryptSm4Key);
                all.put(entry.getKey(), json);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(all.toString().getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "writing " + file + " failed", e);
            return false;
        }
    }

    /** A key never set is absent from the JSON and reads back as null. */
    private static String optString(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }
}
