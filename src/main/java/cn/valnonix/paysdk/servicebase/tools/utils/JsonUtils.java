/*
 * Uses org.json for single-field lookups and one shared Gson instance for typed mapping. Every
 * parse exception is caught and turned into null, or into "" in optString. The Class overload of
 * fromJson forwards to the Type overload.
 */
package cn.valnonix.paysdk.servicebase.tools.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * JSON helpers; text that is not JSON gives null, or "" for a string.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static JSONObject getJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String optString(String json, String key) {
        JSONObject jsonObject = getJSONObject(json);
        return jsonObject == null ? "" : jsonObject.optString(key);
    }

    /**
     * Also null when the key is absent or its value is not an object.
     */
    public static JSONObject optJSONObject(String json, String key) {
        JSONObject jsonObject = getJSONObject(json);
        return jsonObject == null ? null : jsonObject.optJSONObject(key);
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        return fromJson(json, (Type) clz);
    }

    /**
     * Taking a Type lets callers pass generic types, such as a TypeToken's List<AccountBean>.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
