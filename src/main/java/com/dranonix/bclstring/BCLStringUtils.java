/*
 * getString turns the resource id into its entry name. If the static entry map holds that name, it
 * returns the mapped text instead of the resource's text. The map is shared across the whole
 * process, and every access takes the class lock. getString with arguments formats that result in
 * the default locale, while getStringArray ignores the map.
 */
package com.dranonix.bclstring;

import android.content.res.Resources;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Strings of the app by resource id. A text loaded into the entry map (resource name to text)
 * takes the place of the resource's own text.
 */
public class BCLStringUtils {

    private static final Map<String, String> entryMap = new HashMap<>();

    /**
     * Merges the new entries in: names in the new map overwrite earlier text, and other names keep
     * theirs. clearMap drops all overrides.
     */
    public static synchronized void setEntryMap(Map<String, String> map) {
        if (map != null) {
            entryMap.putAll(map);
        }
    }

    public static synchronized void clearMap() {
        entryMap.clear();
    }

    public static String getString(int resId) {
        Resources resources = Utils.getApp().getResources();
        String text = entry(resources, resId);
        // With "app_name" mapped to "Demo", R.string.app_name gives "Demo". Unmapped ids fall back
        // to the resource.
        return text != null ? text : resources.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return format(getString(resId), args);
    }

    public static String[] getStringArray(int resId) {
        return Utils.getApp().getResources().getStringArray(resId);
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static int length(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    private static synchronized String entry(Resources resources, int resId) {
        // An empty map skips the resource-name lookup.
        if (entryMap.isEmpty()) {
            return null;
        }
        try {
            return entryMap.get(resources.getResourceEntryName(resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
