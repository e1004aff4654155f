/*
 * Stores objects as Gson JSON strings in the private "obj_cache" SharedPreferences file and reads
 * them back by key, using a caller-supplied Type to rebuild them.
 */
package sunmi.ds;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * sharepreference封装
 */
class ObjCache {
    private static Gson gson = new Gson();

    public static Object readObj(Context context, String key, Type type) {
        SharedPreferences preferences = context.getSharedPreferences(
                "obj_cache", Context.MODE_PRIVATE);
        String objString = preferences.getString(key, "");
        // A missing key and a stored empty string both return null.
        if (TextUtils.isEmpty(objString))
            return null;
        else {
            // Passing a full Type rather than a Class lets generic types such as lists be rebuilt.
            return gson.fromJson(objString, type);
        }
    }

    public static <T> void saveObj(Context context, T object, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                "obj_cache", Context.MODE_PRIVATE);
        String objString = gson.toJson(object);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, objString);
        // apply() writes to disk in the background, but readObj sees the new value at once.
        editor.apply();
    }
}
