/*
 * Wraps one shared Gson instance to parse JSON into a class or a typed list and to write any
 * object as JSON; toJson and getJsonString make the same call.
 */
package com.selvivik.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON through Gson: fields are (de)serialised by name, so beans need no getters; null fields are
 * left out.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // getParameterized builds List<clazz> at run time, so the elements come back as clazz
        // instead of Gson's default maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String getJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object object) {
        return getJsonString(object);
    }

    /**
     * Converts an already parsed value (e.g. the Map behind an envelope's data) into clazz.
     */
    public static Object getObjectFromObject(Object data, Class<?> clazz) {
        // Goes through a JSON tree, so field names, not Java types, decide which values carry
        // over.
        return GSON.fromJson(GSON.toJsonTree(data), clazz);
    }
}
