/*
 * Decides how a binocular device's playback view is split: into 1 or 2 screens, and with which
 * style code (0, 1 or 2). The decision depends on the device type, whether the screen is in
 * landscape, whether the screen hardware supports an up-down split, and the API level. The
 * device-type checks and the style defaults feed the allowance check (isStyleAllowed). That check
 * in turn drives the rules for entering a page, inheriting a parent page's state, toggling the
 * split, and double-tapping. Most methods come as a pair: one overload takes a Context and the
 * other a landscape flag. The chosen state is stored per host and per orientation in a sandbox
 * store, and getEnterSplitState prefers that stored state over the defaults.
 */
package com.dradatro.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 双目设备回放拆分策略统一入口。
 * 集中处理：设备类型判定、默认拆分方向、进入判定、续接判定、双击判定。
 */
public class PBMBinocularSplitHelper {

    /**
     * Name of the sandbox store that holds every host's split keys, which are built by
     * buildSplitStateKey.
     */
    private static final String SP_BINOCULAR_PLAYBACK_SPLIT = "sp_binocular_playback_split";

    private PBMBinocularSplitHelper() {}

    // ===================== 语义 1：设备类型判定 =====================

    /** 是否为双目拆屏设备 */
    public static boolean isBinocularSplitDevice(Host host) {
        // Any device reported as either up-down or left-right counts as binocular. Every other
        // method returns its "not binocular" answer (null, false or 1) when this is false.
        return isDefaultDownUp(host) || isDefaultLeftRight(host);
    }

    /** 是否为上下拆分设备 */
    public static boolean isDefaultDownUp(Host host) {
        return AppUtils.isBinocularDeviceDefaultDownUp(host);
    }

    /** 是否为左右拆分设备 */
    public static boolean isDefaultLeftRight(Host host) {
        return AppUtils.isBinocularDeviceDefaultLeftRight(host);
    }

    /** 屏幕硬件是否支持上下拆分 */
    public static boolean isScreenSupportUpDown(Context context) {
        // The answer comes from AppUtils alone. The context parameter does not change it.
        return AppUtils.isScreenSupportUpDownScreen();
    }

    /**
     * 当前是否横屏（基于 {@link Configuration#orientation}）。
     */
    public static boolean isLandscape(Context context) {
        if (context == null) return false;
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // ===================== 语义 2：默认拆分方向 =====================

    /** 小窗口支持：Android 7.0+ */
    public static boolean isSmallWindowSupport() {
        // SDK_INT greater than 23 (M) means API 24 or higher.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    /**
     * 根据设备类型 + 横竖屏 + 是否需要拆上下 返回默认拆分方向。
     * 语义：
     * - 左右拆分设备：始终返回 1
     * - 上下拆分设备：横屏在 API>23 时返回 0，否则 1；竖屏在需要上下拆且硬件支持时返回 2，否则 1
     *
     * @param host          设备（用于判定设备类型）
     * @param landscape     当前/目标是否横屏
     * @param splitVertical 是否需要上下拆分
     */
    public static int getDefaultScreenStyle(Host host, boolean landscape, boolean splitVertical) {
        // The left-right check comes first, so if a device matched both types it would always get
        // style 1 here.
        if (isDefaultLeftRight(host)) {
            return 1;
        }

        if (isDefaultDownUp(host)) {
            if (landscape) {
                return isSmallWindowSupport() ? 0 : 1;
            }
            // 竖屏：需要上下拆时且硬件支持 → 2
            if (splitVertical && isScreenSupportUpDown(InitApplication.getInstance().getContext())) {
                return 2;
            }
            return 1;
        }

        return 1; // 非双目设备：默认
    }

    /**
     * 便捷重载：基于 context 判定横竖屏。
     */
    public static int getDefaultScreenStyle(Host host, Context context, boolean splitVertical) {
        // Same rules as the boolean overload above. The only differences are that the orientation
        // comes from the context and the fallthrough for an up-down device in portrait is merged
        // into the final return.
        boolean landscape = isLandscape(context);
        if (isDefaultLeftRight(host)) {
            return 1;
        }
        if (isDefaultDownUp(host)) {
            if (landscape) {
                return isSmallWindowSupport() ? 0 : 1;
            }
            if (splitVertical && isScreenSupportUpDown(context)) {
                return 2;
            }
        }
        return 1;
    }

    // ===================== 语义 3：进入统一判定 =====================

    /**
     * 判定给定拆分方向 screenStyle 是否允许在本设备+屏方向上使用。
     */
    public static boolean isStyleAllowed(Host host, boolean landscape, int screenStyle, boolean splitVertical) {
        // Devices that are not binocular accept no style at all, not even 1.
        if (!isBinocularSplitDevice(host)) {
            return false;
        }
        if (landscape) {
            if (isDefaultDownUp(host)) {
                // 横屏上下拆分设备：仅 Android 7.0+ 允许样式 0
                return screenStyle == 0 && isSmallWindowSupport();
            }
            return screenStyle == 1;
        }
        // 竖屏：上下拆需要场景允许且硬件支持；样式 1 仅在无法上下拆时允许（左右拆分设备除外）
        if (screenStyle == 2) {
            return splitVertical && isScreenSupportUpDown(InitApplication.getInstance().getContext());
        }
        // Style 0 is never allowed in portrait. For example, on an up-down device in portrait with
        // splitVertical true and hardware support, style 2 passes and style 1 fails, so the page
        // has to take the up-down layout.
        return screenStyle == 1 && (isDefaultLeftRight(host) || !splitVertical
                || !isScreenSupportUpDown(InitApplication.getInstance().getContext()));
    }

    /** 便捷重载：基于 context 判定横竖屏。 */
    public static boolean isStyleAllowed(Host host, Context context, int screenStyle, boolean splitVertical) {
        if (!isBinocularSplitDevice(host)) {
            return false;
        }
        if (isLandscape(context)) {
            if (isDefaultDownUp(host)) {
                return screenStyle == 0 && isSmallWindowSupport();
            }
            return screenStyle == 1;
        }
        if (screenStyle == 2) {
            return splitVertical && isScreenSupportUpDown(context);
        }
        return screenStyle == 1 && (isDefaultLeftRight(host) || !splitVertical
                || !isScreenSupportUpDown(context));
    }

    // ===================== 语义 4：续接判定 =====================

    /**
     * 根据前一个页面的状态决定当前页面应采用的 {@code (ScreenNum, ScreenStyle)}。
     *
     * 规则（自上而下）：
     * 1. 非双目设备 → null（调用方应走自身默认路径）
     * 2. 设备默认不拆 → (1, 1)
     * 3. parent 已拆分（screenNum==2）且 parent.style 允许 → 继承 (2, style)
     * 4. 其他 → (2, {@link #getDefaultScreenStyle} 的默认样式)
     *
     * @param host               设备
     * @param context            Context（用于横竖屏判定）
     * @param parentScreenNum    父页面拆分数
     * @param parentScreenStyle  父页面拆分方向
     * @param splitVertical      本页面是否要求竖屏子画面上下拆分
     * @return {@code int[]{num, style}} 或 null
     */
    public static int[] getInheritSplitState(Host host, Context context,
                                             int parentScreenNum, int parentScreenStyle,
                                             boolean splitVertical) {
        if (!isBinocularSplitDevice(host)) {
            return null;
        }
        // The default screen count decides first: if the device cannot split in this orientation,
        // a parent that was split is not inherited.
        if (getDefaultScreenNum(host, context) == 1) {
            return new int[]{1, 1};
        }
        // A parent that was not split (screenNum other than 2) still gives a split result here,
        // using the default style.
        if (parentScreenNum == 2 && isStyleAllowed(host, context, parentScreenStyle, splitVertical)) {
            return new int[]{2, parentScreenStyle};
        }
        return new int[]{2, getDefaultScreenStyle(host, context, splitVertical)};
    }

    /** 便捷重载：横竖屏已计算好。 */
    public static int[] getInheritSplitState(Host host, boolean landscape,
                                             int parentScreenNum, int parentScreenStyle,
                                             boolean splitVertical) {
        if (!isBinocularSplitDevice(host)) {
            return null;
        }
        // Screen count here is judged from the landscape argument.
        if (getDefaultScreenNum(host, landscape) == 1) {
            return new int[]{1, 1};
        }
        if (parentScreenNum == 2 && isStyleAllowed(host, landscape, parentScreenStyle, splitVertical)) {
            return new int[]{2, parentScreenStyle};
        }
        return new int[]{2, getDefaultScreenStyle(host, landscape, splitVertical)};
    }

    /**
     * 便捷方法：获取设备在当前横竖屏下的默认拆分屏数。
     *
     * @return 1 不拆分，2 拆分
     */
    public static int getDefaultScreenNum(Host host, Context context) {
        return getDefaultScreenNum(host, isLandscape(context));
    }

    /** 便捷重载：基于 isLandscape 直接传入。 */
    public static int getDefaultScreenNum(Host host, boolean landscape) {
        // Only an up-down device in portrait, on hardware that cannot split up-down, is kept to
        // one screen. Every other binocular case gives 2.
        if (!isBinocularSplitDevice(host)) {
            return 1;
        }
        // 竖屏 + 设备默认上下拆分 + 屏幕硬件不支持 → 不支持拆
        if (isDefaultDownUp(host) && !landscape
                && !isScreenSupportUpDown(InitApplication.getInstance().getContext())) {
            return 1;
        }
        return 2;
    }

    /**
     * 计算切换后的拆分状态：未拆分时进入拆分，已拆分时按设备与横竖屏决定下一个状态。
     *
     * @return {@code int[]{num, style}} 或 null（不支持拆分）
     */
    public static int[] getNextSplitState(Host host, Context context, int currentScreenNum, int currentScreenStyle) {
        if (!isBinocularSplitDevice(host)) {
            return null;
        }
        boolean landscape = isLandscape(context);
        // The default style is computed as if an up-down split were wanted (splitVertical true).
        // It is used only when entering the split from one screen.
        int defaultScreenStyle = getDefaultScreenStyle(host, context, true);
        if (currentScreenNum != 2) {
            if (!landscape && isDefaultDownUp(host) && !isScreenSupportUpDown(context)) {
                BCLLog.d("PBMBinocularSplitHelper screen too small for up-down split");
                return null;
            }
            return new int[]{2, defaultScreenStyle};
        }
        // 竖屏左右拆分设备：在样式 2 与 1 之间切换，硬件不支持上下拆时合并
        if (!landscape && isDefaultLeftRight(host)) {
            if (currentScreenStyle == 2) {
                return new int[]{2, 1};
            }
            if (!isScreenSupportUpDown(context)) {
                return new int[]{1, 1};
            }
            return new int[]{2, 2};
        }
        // Landscape, and up-down devices in both orientations, go straight from split back to one
        // screen.
        return new int[]{1, 1};
    }

    // ===================== 语义 5：双击循环 =====================

    /**
     * 双击单窗口 → 拆分；双击多窗口 → 合并；双击无效场景 → null。
     *
     * @param host             设备
     * @param context          Context（横竖屏判定）
     * @param currentScreenNum 当前拆分数
     * @param splitVertical    是否允许竖屏上下拆
     * @return {@code int[]{num, style}} 或 null
     */
    public static int[] getDoubleTapSplitState(Host host, Context context,
                                               int currentScreenNum, boolean splitVertical) {
        return getDoubleTapSplitState(host, context, currentScreenNum, splitVertical, -1);
    }

    /**
     * 双击循环扩展：支持显式指定本次拆分方向。
     * {@code splitStyleHint} 传 -1 或当前不合法 style 时走默认逻辑。
     *
     * @param host            设备
     * @param context         Context（横竖屏判定）
     * @param currentScreenNum 当前拆分数
     * @param splitVertical   是否允许竖屏上下拆
     * @param splitStyleHint  本次希望的拆分方向，-1 表示按默认
     * @return {@code int[]{num, style}} 或 null
     */
    public static int[] getDoubleTapSplitState(Host host, Context context,
                                               int currentScreenNum, boolean splitVertical,
                                               int splitStyleHint) {
        if (!isBinocularSplitDevice(host)) {
            return null;
        }
        // Any count above 1 collapses to one screen; the hint matters only when splitting.
        if (currentScreenNum > 1) {
            return new int[]{1, 1};
        }
        int newScreenNum = getDefaultScreenNum(host, context);
        if (newScreenNum == 1) {
            return null;
        }
        int newScreenStyle;
        if (splitStyleHint < 0
                || !isStyleAllowed(host, isLandscape(context), splitStyleHint, splitVertical)) {
            newScreenStyle = getDefaultScreenStyle(host, context, splitVertical);
        } else {
            newScreenStyle = splitStyleHint;
        }
        return new int[]{newScreenNum, newScreenStyle};
    }

    // ===================== 公共判定 =====================

    /**
     * 当前 (splitMode, screenStyle) 是否为上下拆分态。
     */
    public static boolean isUpDownSplitting(int splitMode, int screenStyle) {
        return ScreenUtils.isShowTwoUpDownScreen(splitMode, screenStyle);
    }

    public static boolean isForceStandardModeOnEnter(Host host, Context context) {
        return isForceStandardModeOnEnter(host, context, -1, -1);
    }

    /**
     * 竖屏进入回放是否需强制标准模式：
     * - 设备默认上下拆：是
     * - 屏幕支持上下拆 + 当前或本地记录为上下拆分：是
     *
     * @param host        设备
     * @param context     Context（横竖屏判定）
     * @param splitMode   父/当前页拆分数，-1 表示无 parent 态
     * @param screenStyle 父/当前页拆分方向，-1 表示无 parent 态
     * @return true = 竖屏进入后强制标准模式
     */
    public static boolean isForceStandardModeOnEnter(Host host, Context context,
                                                     int splitMode, int screenStyle) {
        // The checks run in order: not binocular, landscape, and no hardware support each give
        // false first. Only after that does an up-down device force standard mode outright,
        // followed by the given state and then the saved state.
        if (!isBinocularSplitDevice(host)) return false;
        if (isLandscape(context)) return false;
        if (!isScreenSupportUpDown(context)) return false;
        if (isDefaultDownUp(host)) return true;
        // Passing -1 for either value skips the check on the given state, so the decision falls
        // through to the saved state.
        if (splitMode > 0 && screenStyle >= 0
                && isUpDownSplitting(splitMode, screenStyle)) return true;
        return isSavedUpDownSplit(host.getStrId(), context);
    }

    /**
     * 当前拆分状态是否应同步到其他页：仅双目设备且 screenNum 为 2 时同步。
     *
     * @param host      设备
     * @param screenNum 当前拆分数
     */
    public static boolean isSyncPlayScreenState(Host host, int screenNum) {
        if (!isBinocularSplitDevice(host)) return false;
        return screenNum == 2;
    }

    // ===================== 方向语义持久化 =====================

    /**
     * 按 (hostId, 横竖屏) 分键保存当前 (splitNum, splitStyle)。
     * 同时为另一方向写入相同拆分数，样式取对侧默认值：
     * 不拆（splitNum 或 style 为 1）时为 1，否则当前横屏时对侧存 2、当前竖屏时对侧存 0。
     *
     * @param hostId   Host.getStrId()；空则跳过
     * @param context  用于方向判定
     * @param splitNum 拆分数
     * @param style    拆分方向
     */
    public static void saveSplitState(String hostId, Context context, int splitNum, int style) {
        // Four keys are written: the number and style for the current orientation, and the same
        // number with a derived style for the other orientation. For example, saving (2,0) in
        // landscape stores hor (2,0) and ver (2,2). Saving (2,2) in portrait stores ver (2,2) and
        // hor (2,0).
        if (hostId == null || hostId.isEmpty()) return;
        boolean landscape = isLandscape(context);
        TDLocalSandboxManage sp = TDLocalSandboxManage.getInstance(SP_BINOCULAR_PLAYBACK_SPLIT);
        sp.put(buildSplitStateKey(hostId, landscape, false), splitNum);
        sp.put(buildSplitStateKey(hostId, landscape, true), style);
        int oppositeStyle = (splitNum == 1 || style == 1)
                ? 1
                : (landscape ? 2 : 0);
        sp.put(buildSplitStateKey(hostId, !landscape, false), splitNum);
        sp.put(buildSplitStateKey(hostId, !landscape, true), oppositeStyle);
    }

    /**
     * 读取 (hostId, 当前横竖屏) 已保存的 (splitNum, style)。
     * 竖屏下保存为拆分态但硬件不支持上下拆时忽略。
     *
     * @return int[]{splitNum, style}，或 null 表示未记录/不可用
     */
    public static int[] getSavedSplitState(String hostId, Context context) {
        return getSavedSplitState(hostId, isLandscape(context));
    }

    /** 按指定横竖屏读取已保存的 (splitNum, style)。 */
    private static int[] getSavedSplitState(String hostId, boolean landscape) {
        if (hostId == null || hostId.isEmpty()) return null;
        TDLocalSandboxManage sp = TDLocalSandboxManage.getInstance(SP_BINOCULAR_PLAYBACK_SPLIT);
        // A missing key reads as -1. A missing or non-positive count, or a missing style, means
        // there is no usable saved state.
        int splitNum = sp.getInt(buildSplitStateKey(hostId, landscape, false), -1);
        int style = sp.getInt(buildSplitStateKey(hostId, landscape, true), -1);
        if (splitNum <= 0 || style < 0) {
            return null;
        }
        // A saved split in portrait is dropped when the hardware cannot split up-down.
        if (splitNum == 2 && !landscape && !isScreenSupportUpDown(InitApplication.getInstance().getContext())) {
            BCLLog.d("PBMBinocularSplitHelper saved split ignored: screen too small");
            return null;
        }
        return new int[]{splitNum, style};
    }

    // ===================== 统一入口判定 =====================

    /** 便捷重载：基于 context 判定横竖屏。 */
    public static int[] getEnterSplitState(Host host, Context context, boolean splitVertical) {
        return getEnterSplitState(host, isLandscape(context), splitVertical);
    }

    /**
     * 进入页面时的拆分状态：优先使用本地保存的状态，否则取默认值。
     *
     * @return int[]{splitNum, style}
     */
    public static int[] getEnterSplitState(Host host, boolean landscape, boolean splitVertical) {
        // The defaults are computed before the null check, so the fallback result for a null host
        // comes from those same calls.
        int defNum = getDefaultScreenNum(host, landscape);
        int defStyle = getDefaultScreenStyle(host, landscape, splitVertical);
        if (host == null) {
            //无法判定设备
            return new int[]{defNum, defStyle};
        }
        String hostId = host.getStrId();
        // Reads the state stored for the orientation given by the landscape argument.
        int[] saved = getSavedSplitState(hostId, landscape);
        if (saved == null) {
            return new int[]{defNum, defStyle};
        }
        int savedNum = saved[0];
        int savedStyle = saved[1];
        // 保存的是不拆 → 不拆
        if (savedNum != 2) {
            return new int[]{1, 1};
        }
        // 默认不拆 / 屏窄 → 忽略保存的状态
        if (defNum == 1) {
            return new int[]{defNum, defStyle};
        }
        // 方向校验：保存的方向在当前横竖屏下不允许时取默认方向
        if (!isStyleAllowed(host, landscape, savedStyle, splitVertical)) {
            return new int[]{2, defStyle};
        }
        return new int[]{2, savedStyle};
    }

    /**
     * 判定本地保存的拆分状态是否为上下拆分。
     */
    public static boolean isSavedUpDownSplit(String hostId, Context context) {
        int[] saved = getSavedSplitState(hostId, context);
        return saved != null && isUpDownSplitting(saved[0], saved[1]);
    }

    // ===================== 私有工具 =====================

    private static String buildSplitStateKey(String hostId, boolean landscape, boolean isStyle) {
        // The key is "split_", then the host id, then "_hor" or "_ver", then "_style" or "_num".
        // For example, host "abc" in landscape gives "split_abc_hor_num".
        return "split_" + hostId + (landscape ? "_hor" : "_ver") + (isStyle ? "_style" : "_num");
    }

    /**
     * 计算竖屏画面高度：height = width / 16 * 9，上下拆分时再乘以 splitNum。
     * width 非法或超过缓存的竖屏宽度时使用缓存的竖屏宽度。
     *
     * @param verticalWidth 竖屏视频容器宽度（像素）
     * @param splitNum      拆分数
     * @param splitStyle    拆分方向
     */
    public static int getVerVideoContentHigh(int verticalWidth, int splitNum, int splitStyle) {
        int cacheVerScreenWidth = ScreenUtils.getCacheVerScreenWidth();
        // A width of zero or less, or one wider than the cached portrait screen width, is replaced
        // by the cached width.
        if (verticalWidth <= 0 || verticalWidth > cacheVerScreenWidth) {
            verticalWidth = cacheVerScreenWidth;
        }
        if (ScreenUtils.isShowTwoUpDownScreen(splitNum, splitStyle)) {
            // Dividing by 16 first truncates the result. For example, width 1080 gives 1080 / 16 =
            // 67, and 67 * 9 = 603. An up-down split with splitNum 2 doubles this to 1206.
            return verticalWidth / 16 * 9 * splitNum;
        }
        return verticalWidth / 16 * 9;
    }
}
