/*
 * Finds a FrameLayout that belongs to the ad SDK's internal classes by walking an object's
 * declared fields with reflection. findFrameLayout starts a depth-first search at depth 0.
 * searchFrameLayout reads each field and returns the first value that isKwaiFrameLayout accepts;
 * otherwise it recurses into that value. It does not descend into objects whose class name starts
 * with a prefix in the static list, so the walk stays out of JDK, Android, Kotlin and SDK API
 * types.
 */
package cn.jiguang.jgssp.adapter.ksad.material;

import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FrameLayoutFinder {
    /**
     * Filled once in the static block and only read afterwards. An object whose class name starts
     * with any of these is skipped, not searched.
     */
    private static final List<String> frameLayoutPrefixes = new ArrayList<>();

    static {
        frameLayoutPrefixes.add("java.");
        frameLayoutPrefixes.add("javax.");
        frameLayoutPrefixes.add("android.");
        frameLayoutPrefixes.add("androidx.");
        frameLayoutPrefixes.add("com.kwad.sdk.api.");
        frameLayoutPrefixes.add("kotlin.");
    }

    // 在对象的字段中查找快手 SDK 内部的 FrameLayout
    public static FrameLayout findFrameLayout(Object object) {
        if (object == null) return null;

        try {
            Object result = searchFrameLayout(object, 0);
            // The cast cannot fail, because searchFrameLayout only returns values that
            // isKwaiFrameLayout accepted, and that check requires a FrameLayout.
            return (FrameLayout) result;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    private static boolean isKwaiFrameLayout(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof FrameLayout)) {
            return false;
        }
        String className = object.getClass().getName();
        // Accepts classes under com.kwad. except the public API package. For example, a
        // FrameLayout subclass in com.kwad.components passes, while one in com.kwad.sdk.api is
        // rejected.
        return className.startsWith("com.kwad.") && !className.startsWith("com.kwad.sdk.api.") && !className.contains("android.widget.");
    }


    // 递归实现：深度优先搜索对象字段，最多 10 层
    private static Object searchFrameLayout(Object obj, int depth) {
        // Depth runs from 0 to 10, so at most eleven levels are examined. The cap also stops
        // reference cycles between objects from recursing forever.
        if (obj == null || depth > 10) return null;
        Class<?> clazz = obj.getClass();


        String className = clazz.getName();
        if (startsWithExcludedPrefix(className)) return null;

        // Only fields declared on the exact runtime class are read; inherited fields are not
        // visited.
        for (Field field : clazz.getDeclaredFields()) {
            // A field that cannot be made accessible or read is skipped, and the loop moves on to
            // the next field.
            try {
                field.setAccessible(true);
                Object value = field.get(obj);
                if (value == null) continue;
                if (isKwaiFrameLayout(value)) {
                    return value;
                }
                Object result = searchFrameLayout(value, depth + 1);
                if (result != null) return result;
            } catch (Throwable e) {
            }
        }

        return null;
    }

    // 检查类名是否以被排除的前缀开头
    private static boolean startsWithExcludedPrefix(String className) {
        for (String prefix : frameLayoutPrefixes) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
