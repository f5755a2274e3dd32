package com.mobile.basesdk.businness.sandbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences操作工具类
 * <p>如果没有特殊需求，建议使用单例模式，减少耗时</p>
 */
public class TDLocalSandboxManage {
    /**
     * One instance per preferences file name. Blank names are stored under "spUtils", so
     * getInstance("") and getInstance("spUtils") return the same object.
     */
    private static final Map<String, TDLocalSandboxManage> SP_UTILS_MAP = new ConcurrentHashMap<>();

    private SharedPreferences sp;

    /**
     * Private, so instances come only from getInstance and each file name maps to a single object.
     */
    private TDLocalSandboxManage(String spName, int mode) {
        sp = Utils.getApp().getSharedPreferences(spName, mode);
    }

    @Deprecated
    public static TDLocalSandboxManage getInstance() {
        // An empty name is turned into the default file "spUtils" in private mode by getInstance.
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static TDLocalSandboxManage getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    /**
     * Return the single instance for the given sp name.
     *
     * @param spName The name of sp.
     * @param mode   Operating mode.
     * @return the single instance for the given sp name
     */
    public static TDLocalSandboxManage getInstance(String spName, int mode) {
        // Null, empty or whitespace-only names, e.g. "  ", all fall back to the default file
        // "spUtils".
        if (isSpace(spName)) spName = "spUtils";
        TDLocalSandboxManage spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            // The map is checked again under the class lock. Two callers that both missed the
            // first lookup therefore create only one instance.
            synchronized (TDLocalSandboxManage.class) {
                spUtils = SP_UTILS_MAP.get(spName);
                if (spUtils == null) {
                    // The mode only counts for the call that creates the instance. Later calls
                    // with the same name but a different mode get the existing instance unchanged.
                    spUtils = new TDLocalSandboxManage(spName, mode);
                    SP_UTILS_MAP.put(spName, spUtils);
                }
            }
        }
        return spUtils;
    }

    /**
     * Put the string value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final String value) {
        put(key, value, false);
    }

    /**
     * Put the string value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit True to use {@link SharedPreferences.Editor#commit()},
     *                 false to use {@link SharedPreferences.Editor#apply()}
     */
    public void put(final String key, final String value, final boolean isCommit) {
        // Reopens the default "spUtils" file in private mode if sp is null. Every put, get, clear,
        // remove and getAll here has the same guard.
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        // commit writes synchronously and its result is ignored here. apply returns at once and
        // writes in the background.
        if (isCommit) {
            sp.edit().putString(key, value).commit();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Return the string value in sp.
     *
     * @param key The key of sp.
     * @return the string value if sp exists or "" otherwise
     */
    public String getString(final String key) {
        // A missing key yields "" rather than null.
        return getString(key, "");
    }

    /**
     * Return the string value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the string value if sp exists or {@code defaultValue} otherwise
     */
    public String getString(final String key, final String defaultValue) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * Put the int value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final int value) {
        put(key, value, false);
    }

    /**
     * Put the int value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit True to use {@link SharedPreferences.Editor#commit()},
     *                 false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void put(final String key, final int value, final boolean isCommit) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        if (isCommit) {
            sp.edit().putInt(key, value).commit();
        } else {
            sp.edit().putInt(key, value).apply();
        }
    }

    /**
     * Returns true for null, "" or all-whitespace input such as " \t". Returns false at the first
     * non-whitespace character.
     */
    private static boolean isSpace(final String s) {
        if (TextUtils.isEmpty(s)) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return the int value in sp.
     *
     * @param key The key of sp.
     * @return the int value if sp exists or -1 otherwise
     */
    public int getInt(final String key) {
        // With -1 as the default, a stored -1 looks the same as a missing key. Use contains to
        // tell them apart.
        return getInt(key, -1);
    }

    /**
     * Return the int value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the int value if sp exists or {@code defaultValue} otherwise
     */
    public int getInt(final String key, final int defaultValue) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    /**
     * Put the long value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final long value) {
        put(key, value, false);
    }

    /**
     * Put the long value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit True to use {@link SharedPreferences.Editor#commit()},
     *                 false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void put(final String key, final long value, final boolean isCommit) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        if (isCommit) {
            sp.edit().putLong(key, value).commit();
        } else {
            sp.edit().putLong(key, value).apply();
        }
    }

    /**
     * Return the long value in sp.
     *
     * @param key The key of sp.
     * @return the long value if sp exists or -1 otherwise
     */
    public long getLong(final String key) {
        // Same as getInt: a stored -1L is indistinguishable from absence.
        return getLong(key, -1L);
    }

    /**
     * Return the long value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the long value if sp exists or {@code defaultValue} otherwise
     */
    public long getLong(final String key, final long defaultValue) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    /**
     * Put the float value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final float value) {
        put(key, value, false);
    }

    /**
     * Put the float value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit True to use {@link SharedPreferences.Editor#commit()},
     *                 false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void put(final String key, final float value, final boolean isCommit) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        if (isCommit) {
            sp.edit().putFloat(key, value).commit();
        } else {
            sp.edit().putFloat(key, value).apply();
        }
    }

    /**
     * Return the float value in sp.
     *
     * @param key The key of sp.
     * @return the float value if sp exists or -1 otherwise
     */
    public float getFloat(final String key) {
        // A stored -1f is indistinguishable from absence.
        return getFloat(key, -1f);
    }

    /**
     * Return the float value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the float value if sp exists or {@code defaultValue} otherwise
     */
    public float getFloat(final String key, final float defaultValue) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(final String key, final boolean value) {
        put(key, value, false);
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit True to use {@link SharedPreferences.Editor#commit()},
     *                 false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void put(final String key, final boolean value, final boolean isCommit) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        if (isCommit) {
            sp.edit().putBoolean(key, value).commit();
        } else {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key The key of sp.
     * @return the boolean value if sp exists or false otherwise
     */
    public boolean getBoolean(final String key) {
        // A missing key reads as false, the same as a stored false.
        return getBoolean(key, false);
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the boolean value if sp exists or {@code defaultValue} otherwise
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Remove all preferences in sp.
     */
    public void clear() {
        clear(false);
    }

    /**
     * Remove all preferences in sp.
     *
     * @param isCommit True to use {@link SharedPreferences.Editor#commit()},
     *                 false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void clear(final boolean isCommit) {
        // Removes every key in this instance's file only. Other file names are untouched.
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        if (isCommit) {
            sp.edit().clear().commit();
        } else {
            sp.edit().clear().apply();
        }
    }

    /**
     * Return whether the sp contains the preference.
     *
     * @param key The key of sp.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public boolean contains(final String key) {
        // Reads sp directly, without the default-file fallback the other accessors use.
        return sp.contains(key);
    }

    /**
     * Remove the preference in sp.
     *
     * @param key The key of sp.
     */
    public void remove(final String key) {
        remove(key, false);
    }

    /**
     * Remove the preference in sp.
     *
     * @param key      The key of sp.
     * @param isCommit True to use {@link SharedPreferences.Editor#commit()},
     *                 false to use {@link SharedPreferences.Editor#apply()}.
     */
    public void remove(final String key, final boolean isCommit) {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        if (isCommit) {
            sp.edit().remove(key).commit();
        } else {
            sp.edit().remove(key).apply();
        }
    }

    /**
     * Return all values in sp.
     *
     * @return all values in sp
     */
    public Map<String, ?> getAll() {
        if (sp == null) sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        return sp.getAll();
    }

}
