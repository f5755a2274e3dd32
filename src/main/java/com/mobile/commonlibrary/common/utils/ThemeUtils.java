/*
 * Stores the chosen app theme in a SharedPreferences store and maps numeric theme IDs to style
 * resources. It also reads colors from the current theme, as an int or as a "#RRGGBB" string, and
 * replaces the first hex color found in a string. getThemeById and getThemeList work together: the
 * list is rebuilt on each lookup and searched linearly, and the Green style is the fallback.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.util.TypedValue;

import com.blankj.utilcode.util.SPUtils;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.bean.ThemeBean;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class ThemeUtils {
    /**
     * The SPUtils store name and the key inside it that hold the saved theme.
     */
    private static final String KEY_THEME = "THEME";
    private static final String KEY_CURRENT_THEME = "CURRENT_THEME";

    /**
     * IDs 1 to 11; each is paired with a style resource only in getThemeList.
     */
    public static final int THEME_ID_GREEN = 1;
    public static final int THEME_ID_BLUE = 2;
    public static final int THEME_ID_DEEP_GREEN = 3;
    public static final int THEME_ID_ORANGE = 4;
    public static final int THEME_ID_DEEP2_GREEN = 5;
    public static final int THEME_ID_ORANGE_SHALLOW = 6;
    public static final int THEME_ID_RED = 7;
    public static final int THEME_ID_EASYLIVELITE = 8;
    public static final int THEME_ID_NEKMA_RED= 9;
    public static final int THEME_ID_PURPLE = 10;
    public static final int THEME_ID_PANTON_320C = 11;

    private static final int DefaultTheme = R.style.SkinTemplateTheme_Green;

    /**
     * SPUtils.getInt returns -1 when the key is absent, so the Green style is returned until
     * setAppTheme has been called. The stored value is returned as-is, like the style-resource
     * default.
     */
    public static int getAppTheme() {
        int theme = SPUtils.getInstance(KEY_THEME).getInt(KEY_CURRENT_THEME);
        return theme == -1 ? DefaultTheme : theme;
    }

    public static void setAppTheme(int createTheme) {
        SPUtils.getInstance(KEY_THEME).put(KEY_CURRENT_THEME, createTheme);
    }

    /**
     * resolveAttribute with resolveRefs true follows references down to the final value. If the
     * attribute is not in the theme, data keeps its initial 0.
     */
    public static int getThemeColor(Context context, int attrRes) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, typedValue, true);
        return typedValue.data;
    }

    public static String getThemeColorStr(Context context, int attrRes) {
        // The mask drops the alpha byte, e.g. 0x80FF1D64 becomes 0xFF1D64 and is formatted as
        // "#FF1D64".
        int color = getThemeColor(context, attrRes) & 0xFFFFFF;
        return BCLStringUtils.format("#%06X", color);
    }
    private static int colorLen;

    /**
     * Takes the 7 characters from the first '#' and replaces every occurrence of them with dest.
     * For example, "a:#FF1D64;b:#FF1D64" with "#00AA00" becomes "a:#00AA00;b:#00AA00". If fewer
     * than 7 characters follow the '#', substring throws and src is returned unchanged.
     */
    public static String replaceColor(String src, String dest) {
        int idx = src.indexOf('#');
        if(idx < 0) {
            return src;
        }
        colorLen = 7;     // Color字符串总是7个字符，比如 #FF1D64
        String result;
        try {
            String oldColor = src.substring(idx, idx + colorLen);
            result = src.replace(oldColor, dest);
        }
        catch (Exception e) {
            result = src;
        }
        return result;
    }

    /**
     * Linear search over the freshly built list; an unknown ID falls back to the Green style.
     */
    public static int getThemeById(int themeId) {
        ArrayList<ThemeBean> themeList = getThemeList();
        if (themeList == null) {
            return R.style.SkinTemplateTheme_Green;
        }
        for (int i = 0; i < themeList.size(); i++) {
            ThemeBean themeBean = themeList.get(i);
            if (themeBean != null && themeBean.getThemeId() == themeId) {
                return themeBean.getThemeValue();
            }
        }
        return R.style.SkinTemplateTheme_Green;
    }

    private static ArrayList<ThemeBean> getThemeList() {
        ArrayList<ThemeBean> list = new ArrayList();
        list.add(new ThemeBean(THEME_ID_GREEN, R.style.SkinTemplateTheme_Green));
        list.add(new ThemeBean(THEME_ID_BLUE, R.style.SkinTemplateTheme_Blue));
        list.add(new ThemeBean(THEME_ID_DEEP_GREEN, R.style.SkinTemplateTheme_Deep_Green));
        list.add(new ThemeBean(THEME_ID_ORANGE, R.style.SkinTemplateTheme_Orange));
        list.add(new ThemeBean(THEME_ID_DEEP2_GREEN, R.style.SkinTemplateTheme_Deep2_Green));
        list.add(new ThemeBean(THEME_ID_ORANGE_SHALLOW, R.style.SkinTemplateTheme_Orange_Shallow));
        list.add(new ThemeBean(THEME_ID_RED, R.style.SkinTemplateTheme_Red));
        list.add(new ThemeBean(THEME_ID_EASYLIVELITE, R.style.SkinTemplateTheme_EASYLIVELITE));
        list.add(new ThemeBean(THEME_ID_NEKMA_RED, R.style.SkinTemplateTheme_Nekma_Red));
        list.add(new ThemeBean(THEME_ID_PURPLE, R.style.SkinTemplateTheme_Purple));
        list.add(new ThemeBean(THEME_ID_PANTON_320C, R.style.SkinTemplateTheme_Panton320C));
        return list;
    }

}
