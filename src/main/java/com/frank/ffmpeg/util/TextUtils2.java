/*
 * Static text helpers: a null-or-empty check, minute:second and integer formatting, and a Gson
 * reader from a JSON array to a typed list.
 */
package com.frank.ffmpeg.util;

import com.frank.ffmpeg.callback.ListParameterizedType;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

public class TextUtils2 {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Seconds as minutes and seconds, e.g. 65 gives "01:05".
     */
    public static String formatTime(int seconds) {
        // Minutes are never wrapped into hours, so 6000 gives "100:00"; a negative count keeps its
        // sign in both fields, e.g. -65 gives "-1:-5".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A whole number as its label, e.g. 25 gives "25".
     */
    public static String format(int value) {
        return String.valueOf(value);
    }

    /**
     * Reads a JSON array into a list of the given class.
     */
    public static <T> List<T> parseList(String json, Class<T> elementClass) {
        return new Gson().fromJson(json, new ListParameterizedType(elementClass));
    }
}
