/*
 * Wraps a private SharedPreferences file named panda_sdk that stores only strings. put stores any
 * value through String.valueOf, so put(k, 5) saves "5", and read returns "" for a missing key. The
 * calls without a context use Constants.activity, which must already be set.
 */
package cn.valnonix.paysdk.servicebase.tools;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valnonix.paysdk.servicebase.constants.Constants;

/**
 * The SDK's preferences file; the calls without a context use the SDK's activity.
 */
public class SpUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("panda_sdk", Context.MODE_PRIVATE);
    }

    public static void write(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String read(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void put(String key, Object value) {
        write(Constants.activity, key, String.valueOf(value));
    }

    public static String get(String key) {
        return read(Constants.activity, key);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, whereas write uses the
     * asynchronous apply.
     */
    public static boolean remove(String key) {
        return sp(Constants.activity).edit().remove(key).commit();
    }
}
