/*
 * Reads and writes single values in one private SharedPreferences file. It picks the typed getter
 * or setter from the runtime type of the default or value passed in.
 */
package com.jalbedor.sm_fl.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static final String FILE_NAME = "share_data";

    /**
     * 按默认值的类型读取
     */
    public static Object get(Context context, String key, Object def) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default decides the stored type: get(ctx, "n", 0) reads an int, while get(ctx, "n",
        // 0L) reads a long. If the key holds a different type, SharedPreferences throws
        // ClassCastException.
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // Every other default, null included, is cast to String, so a default of another type such
        // as Double fails with ClassCastException.
        return sp.getString(key, (String) def);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as their String.valueOf text, so null is saved as the string
            // "null", and a Double can only be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply() updates memory at once and writes to disk in the background, so the caller gets
        // no success or failure result.
        editor.apply();
    }
}
