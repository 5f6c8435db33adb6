/*
 * Wraps one shared Gson instance that serializes objects and parses text into a class or a generic
 * type. For null, empty or malformed input it returns null instead of throwing.
 */
package com.pelviro.sdk.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 工具类；空串或无法解析的文本返回 null
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // JsonParseException also covers Gson's syntax errors, so malformed text yields null
            // here.
            return GSON.fromJson(json, clz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, token.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
