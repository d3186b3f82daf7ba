/*
 * Thin wrapper over one shared Gson instance that turns JSON into beans or lists and beans back
 * into JSON.
 */
package com.jx885.library.http.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonManager {

    private static final Gson gson = new Gson();

    /**
     * For String.class the text itself comes back, unparsed.
     */
    @SuppressWarnings("unchecked")
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (clazz == String.class) {
            return (T) json;
        }
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        // Builds the List-of-clazz type at runtime, because a raw List type would give maps
        // instead of clazz objects.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String beanToJson(Object bean) {
        return gson.toJson(bean);
    }
}
