/*
 * Defines integer ids for the play-rate choices, which choices each playback scene offers, their
 * display text, and the mapping to and from a playback task's rate index. The ids 0–4 are UI
 * choices. Rate indices 0–8 are what the playback task uses: 4 is normal speed, and pairs placed
 * symmetrically around 4 map to the same choice. The class holds no state and reads the locale on
 * each call.
 */
package com.dradatro.menu.vermenu;

import com.mobile.commonlibrary.common.init.InitApplication;
import com.dradatro.R;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 播放倍速选项。
 * <ul>
 *     <li>点播：1X、2X、4X、8X</li>
 *     <li>云播：1X、2X、4X、8X、16X</li>
 * </ul>
 */
public final class PBMPlayRateOption {

    /**
     * These ids are also the row tags in PBMPlayRateView and the values exchanged with the
     * presenter, so renumbering them affects both.
     */
    public static final int NORMAL_1X = 0;
    public static final int X2 = 1;
    public static final int X4 = 2;
    public static final int X8 = 3;
    public static final int X16 = 4;

    private PBMPlayRateOption() {
    }

    private static boolean isZhLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    private static String rateSuffix() {
        // In a Chinese locale with an app context, the localized unit string is used; otherwise
        // the suffix is a lowercase "x", so 2X shows as "2x".
        if (isZhLanguage() && InitApplication.getInstance().getContext() != null) {
            return BCLStringUtils.getString(R.string.pbm_play_rate_unit);
        }
        return "x";
    }

    /**
     * Passes true for cloud playback, so the result always includes 16X.
     */
    public static List<Integer> optionsForDayFastPlaying(boolean isDayFastPlaying) {
        return optionsForScene(isDayFastPlaying, true);
    }

    /**
     * Lists options fastest first: 16X, 8X, 4X, 2X, 1X for cloud playback, otherwise 8X, 4X, 2X,
     * 1X. Both branches after the cloud check add 2X and then 1X, so the list depends only on
     * isCloudPlayback.
     */
    public static List<Integer> optionsForScene(boolean isDayFastPlaying, boolean isCloudPlayback) {
        List<Integer> options = new ArrayList<>();
        if (isCloudPlayback) {
            options.add(X16);
        }
        options.add(X8);
        options.add(X4);
        if (isCloudPlayback) {
            options.add(X2);
            options.add(NORMAL_1X);
        } else if (!isDayFastPlaying) {
            options.add(X2);
            options.add(NORMAL_1X);
        } else {
            options.add(X2);
            options.add(NORMAL_1X);
        }
        return options;
    }

    /** Popup 列表项标题。 */
    public static String titleForOption(int option) {
        // Unknown ids fall back to the 1X text.
        switch (option) {
            case NORMAL_1X:
                return "1" + rateSuffix();
            case X2:
                return "2" + rateSuffix();
            case X4:
                return "4" + rateSuffix();
            case X8:
                return "8" + rateSuffix();
            case X16:
                return "16" + rateSuffix();
            default:
                return "1" + rateSuffix();
        }
    }

    /**
     * 垂直菜单 / 顶栏「倍速」入口文案。
     * <p>1X 且为中文时使用菜单标题文案，否则同 {@link #titleForOption(int)}。</p>
     */
    public static String menuTitleForOption(int option) {
        // Only the 1X entry is replaced by a menu label, so the button shows a generic label at
        // normal speed and the rate at any other speed.
        if (option == NORMAL_1X && isZhLanguage() && InitApplication.getInstance().getContext() != null) {
            return BCLStringUtils.getString(R.string.pbm_play_rate_menu_title);
        }
        return titleForOption(option);
    }

    /**
     * 解析选中项；Presenter 给出的选项不在列表中时，快放取首项，否则取末项。
     */
    public static int resolveSelectedOption(boolean isDayFastPlaying, int fromPresenter) {
        // Assumes cloud playback.
        return resolveSelectedOption(isDayFastPlaying, true, fromPresenter);
    }

    public static int resolveSelectedOption(boolean isDayFastPlaying, boolean isCloudPlayback, int fromPresenter) {
        List<Integer> options = optionsForScene(isDayFastPlaying, isCloudPlayback);
        if (options.contains(fromPresenter)) {
            return fromPresenter;
        }
        // The fallback picks by position in the fastest-first list. Day-fast play takes the first
        // entry, the fastest offered (16X for cloud, otherwise 8X); any other case takes the last
        // entry, which is always 1X.
        return options.get(isDayFastPlaying ? 0 : options.size() - 1);
    }

    /**
     * 将播放任务倍速索引映射到 UI 选中项。
     *
     * <ul>
     *     <li>索引 0、8 → 16X；索引 1、7 → 8X</li>
     *     <li>索引 2、6 → 4X；3、5 → 2X；其余 → 1X</li>
     * </ul>
     */
    public static int optionForRateIndex(int rateIndex) {
        // For example, indices 2 and 6 both give 4X. Anything outside 0–8, negatives included,
        // gives 1X.
        switch (rateIndex) {
            case 0:
            case 8:
                return X16;
            case 1:
            case 7:
                return X8;
            case 2:
            case 6:
                return X4;
            case 3:
            case 5:
                return X2;
            case 4:
                return NORMAL_1X;
            default:
                return NORMAL_1X;
        }
    }

    /**
     * 将 UI 选中项转换为播放任务使用的倍速索引。
     */
    public static int rateIndexForOption(int option) {
        // Always returns an index in the upper half, 4–8, so
        // rateIndexForOption(optionForRateIndex(2)) is 6, not 2. Unknown ids give 4.
        switch (option) {
            case X16:
                return 8;
            case X8:
                return 7;
            case X4:
                return 6;
            case X2:
                return 5;
            case NORMAL_1X:
            default:
                return 4;
        }
    }
}
