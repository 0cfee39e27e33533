/*
 * Turns any object into a JSON string through one shared Gson instance.
 */
package com.cp.turtle.utils;

import com.google.gson.Gson;

/**
 * JSON conversion with Gson.
 */
public class Convert {
    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
