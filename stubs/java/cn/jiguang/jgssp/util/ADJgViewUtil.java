/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves. Ad networks are not
 * rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package cn.jiguang.jgssp.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ADJgViewUtil {
    private ADJgViewUtil() {
    }

    public static void removeSelfFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Drops the click and touch listeners an earlier registration put on the container and views. */
    public static void releaseClickTouchListener(ViewGroup container, View... views) {
        if (container != null) {
            container.setOnClickListener(null);
            container.setOnTouchListener(null);
        }
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(null);
                    view.setOnTouchListener(null);
                }
            }
        }
    }

    public static void addAdViewToAdContainer(ViewGroup container, View adView) {
        if (container == null || adView == null) {
            return;
        }
        removeSelfFromParent(adView);
        container.addView(adView);
    }
}
