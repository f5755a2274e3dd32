/*
 * A popup listing play-rate rows, built in code rather than from a layout file. Its style, a
 * compact portrait panel on a drawable background or a dark landscape panel with spaced rows, is
 * fixed at construction. reloadForScene replaces the option list and the selected id, then
 * rebuilds the rows. Each row's tag holds its option id: updateSelectionColors compares the tag
 * with the selection to color the rows, and a click passes that id to the delegate. A click does
 * not change selectedOption itself; the owner must reload or call setSelectedOption.
 */
package com.dradatro.menu.vermenu;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dradatro.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 播放倍速选项 Popup。
 */
public class PBMPlayRateView extends BasePopupWindow {

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_LANDSCAPE = 1;

    private static final float PORTRAIT_POPUP_WIDTH_DP = 72;
    private static final float PORTRAIT_ROW_HEIGHT_DP = 26;
    private static final float PORTRAIT_FONT_SP = 12;

    /** 竖屏倍速条行高 */
    private static final float STREAM_TYPE_ROW_HEIGHT_DP = 35;

    /**
     * Landscape rows are 30dp tall, with 24dp gaps only between rows, not above the first.
     */
    private static final float LANDSCAPE_ROW_HEIGHT_DP = 30;
    private static final float LANDSCAPE_ROW_SPACING_DP = 24;
    private static final float LANDSCAPE_FONT_SP = 14;

    /**
     * Set once in the constructor. It decides which layout is built, the row height, the font size
     * and whether the selected row is bold.
     */
    private final int viewStyle;

    public interface PlayRateDelegate {
        void pr_onSelectPlayRate(int option);
    }

    private LinearLayout optionsContainer;
    private PlayRateDelegate playRateDelegate;
    /**
     * Kept apart from currentOptions so setSelectedOption can recolor the rows without rebuilding
     * them.
     */
    private int selectedOption = PBMPlayRateOption.NORMAL_1X;
    private final List<Integer> currentOptions = new ArrayList<>();

    public PBMPlayRateView(Context context, boolean isLandscape) {
        super(context);
        viewStyle = isLandscape ? STYLE_LANDSCAPE : STYLE_DEFAULT;
        // Both constructors build an empty container at once; rows appear only after
        // reloadForScene.
        initContentView();
    }

    public PBMPlayRateView(Context context, int width, int height, boolean isLandscape) {
        super(context, width, height);
        viewStyle = isLandscape ? STYLE_LANDSCAPE : STYLE_DEFAULT;
        initContentView();
    }

    private void initContentView() {
        if (viewStyle == STYLE_LANDSCAPE) {
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.parseColor("#1d1d1d"));
            root.setAlpha(0.9f);
            root.setGravity(Gravity.CENTER);

            optionsContainer = new LinearLayout(getContext());
            optionsContainer.setOrientation(LinearLayout.VERTICAL);
            optionsContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            // Rows go into optionsContainer rather than root, so rebuildOptionViews can clear them
            // while the panel background stays.
            root.addView(optionsContainer, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            setContentView(root);
        } else {
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundResource(R.drawable.rm_shape_play_menu);
            root.setAlpha(0.9f);
            root.setGravity(Gravity.CENTER_HORIZONTAL);

            optionsContainer = new LinearLayout(getContext());
            optionsContainer.setOrientation(LinearLayout.VERTICAL);
            optionsContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            root.addView(optionsContainer, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            setContentView(root);
        }
    }

    public void setPlayRateDelegate(PlayRateDelegate delegate) {
        this.playRateDelegate = delegate;
    }

    public boolean isLandscapePanelStyle() {
        return viewStyle == STYLE_LANDSCAPE;
    }

    public void reloadForDayFastPlaying(boolean isDayFastPlaying, int fromPresenter) {
        // Assumes cloud playback, so 16X is included.
        reloadForScene(isDayFastPlaying, true, fromPresenter);
    }

    public void reloadForScene(boolean isDayFastPlaying, boolean isCloudPlayback, int fromPresenter) {
        currentOptions.clear();
        // The options and the selection are resolved with the same flags, so selectedOption is
        // always one of currentOptions after a reload.
        currentOptions.addAll(PBMPlayRateOption.optionsForScene(isDayFastPlaying, isCloudPlayback));
        selectedOption = PBMPlayRateOption.resolveSelectedOption(
                isDayFastPlaying, isCloudPlayback, fromPresenter);
        rebuildOptionViews();
    }

    public void setSelectedOption(int option) {
        // The id is stored unchecked; an id not in the current list leaves every row
        // unhighlighted.
        selectedOption = option;
        updateSelectionColors();
    }

    /** 按当前档位数与样式计算合适高度（px），供竖屏 Popup 设置。 */
    public int getPreferredHeight() {
        int count = currentOptions.size();
        // An empty list gives 0, which also keeps the landscape (count − 1) gap term from going
        // negative.
        if (count <= 0) {
            return 0;
        }
        if (viewStyle == STYLE_LANDSCAPE) {
            // For example, 5 landscape rows give 5 × 30 + 4 × 24 = 246dp, and 4 portrait rows give
            // 4 × 35 = 140dp; this matches the row sizes rebuildOptionViews uses.
            float heightDp = count * LANDSCAPE_ROW_HEIGHT_DP
                    + (count - 1) * LANDSCAPE_ROW_SPACING_DP;
            return SizeUtils.dp2px(heightDp);
        }
        return SizeUtils.dp2px(count * STREAM_TYPE_ROW_HEIGHT_DP);
    }

    private void rebuildOptionViews() {
        if (optionsContainer == null) {
            return;
        }
        // Old rows are discarded, so each reload creates new TextViews and click listeners.
        optionsContainer.removeAllViews();
        for (int i = 0; i < currentOptions.size(); i++) {
            int option = currentOptions.get(i);
            TextView row = createOptionView(option);
            float rowHeightDp = viewStyle == STYLE_LANDSCAPE
                    ? LANDSCAPE_ROW_HEIGHT_DP
                    : STREAM_TYPE_ROW_HEIGHT_DP;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(rowHeightDp));
            // The top margin starts at the second row, matching the (count − 1) gaps counted in
            // getPreferredHeight.
            if (viewStyle == STYLE_LANDSCAPE && i > 0) {
                params.topMargin = SizeUtils.dp2px(LANDSCAPE_ROW_SPACING_DP);
            }
            optionsContainer.addView(row, params);
        }
        updateSelectionColors();
    }

    private TextView createOptionView(int option) {
        TextView row = new TextView(getContext());
        row.setText(PBMPlayRateOption.titleForOption(option));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                viewStyle == STYLE_LANDSCAPE ? LANDSCAPE_FONT_SP : PORTRAIT_FONT_SP);
        row.setGravity(Gravity.CENTER);
        // updateSelectionColors casts this tag back to Integer, so every row must keep an Integer
        // tag.
        row.setTag(option);
        row.setOnClickListener(v -> {
            if (playRateDelegate != null) {
                playRateDelegate.pr_onSelectPlayRate(option);
            }
        });
        return row;
    }

    private void updateSelectionColors() {
        if (optionsContainer == null) {
            return;
        }
        // The theme accent is read once per pass and used for the selected row; all other rows are
        // white.
        int accent = ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color);
        for (int i = 0; i < optionsContainer.getChildCount(); i++) {
            View child = optionsContainer.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView row = (TextView) child;
            boolean selected = ((Integer) row.getTag()) == selectedOption;
            row.setTextColor(selected ? accent : Color.WHITE);
            // Bold is used only in portrait; landscape shows the selection by color alone.
            row.setTypeface(selected && viewStyle != STYLE_LANDSCAPE
                    ? Typeface.DEFAULT_BOLD
                    : Typeface.DEFAULT);
        }
    }

    @Override
    protected Animator onCreateShowAnimator() {
        // Returning null supplies no custom show animator.
        return null;
    }

    @Override
    public void onViewCreated(View contentView) {
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }
        // Turns off blur and sets the backdrop color to 0, which is fully transparent, so only the
        // panel drawn by the content view is visible.
        setBlurBackgroundEnable(false);
        setBackgroundColor(0);
    }
}
