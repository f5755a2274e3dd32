/*
 * Places a small rounded button with a downward pointer above a SeekBar, at the thumb position for
 * the configured optimal sensitivity, and lets a tap move the bar to that value. attachToSeekBar
 * finds or creates the marker as a sibling of the SeekBar, enlarges the host row and relaxes
 * clipping, then calls bindSeekBar. bindSeekBar wraps the caller's change listener so each
 * progress change passes through onSeekProgressChanged before reaching it. updatePosition reruns
 * whenever the SeekBar's bounds change. Progress is compared on a 0..100 display scale whatever
 * the bar's own range, and a haptic tick plays when a user drag reaches the optimal value or the
 * marker is tapped.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.common.CLOptimalSensitivityConfig;
import com.mobile.commonlibrary.common.qrcode.manager.BeepManager;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 与 SeekBar 同轨的「最优灵敏度」marker（圆角按钮 + 下方倒三角）。
 * 点击 marker 会把 SeekBar 调到最优灵敏度。开关关闭时
 * {@link #attachToSeekBar} 移除残留的 marker，把 change listener 直接绑回
 * SeekBar，并返回 null。
 */
public class CLOptimalSensitivityMarkerView extends FrameLayout {

    /** 开启 marker 时 SeekBar 所在行的高度，留出 marker 显示空间。 */
    public static final int PREFERRED_HOST_ROW_HEIGHT_DP = 64;
    /** 关闭 marker 时 SeekBar 所在行的高度。 */
    public static final int DISABLED_HOST_ROW_HEIGHT_DP = 44;

    private static final float TRIANGLE_WIDTH_DP = 10f;
    private static final float TRIANGLE_HEIGHT_DP = 7f;
    /**
     * Depth by which the pointer's base tucks under the button body. The visible pointer band
     * below the body is therefore the triangle height minus this value.
     */
    private static final float TRIANGLE_OVERLAP_DP = 2f;
    /**
     * Lower bounds applied to the measured text size, so a short label still yields a tappable
     * button.
     */
    private static final float BUTTON_MIN_WIDTH_DP = 40f;
    private static final float BUTTON_MIN_HEIGHT_DP = 16f;
    private static final float BUTTON_PAD_H_DP = 6f;
    /** 按钮的纵向内边距。 */
    private static final float BUTTON_PAD_V_DP = 2f;
    private static final float CORNER_RADIUS_DP = 6f;
    /** 用户拖动到最优灵敏度或点击 marker 时提供触觉反馈。 */
    private final BeepManager beepManager;
    /**
     * Space between the top of the thumb and the bottom of the marker. At zero, the pointer tip
     * touches the thumb's top edge.
     */
    private static final float THUMB_CLEARANCE_DP = 0f;
    /** 取不到 SeekBar thumb 尺寸时用于定位的回退值。 */
    private static final float DEFAULT_THUMB_SIZE_DP = 26f;
    /** 文案亮度系数：值越大越接近主题色的亮度。 */
    private static final float THEME_TEXT_BRIGHTNESS_RATIO = 0.62f;
    /** 主题色在浅色背景中的混合比例：值越大越接近主题色。 */
    private static final float THEME_LIGHT_BG_MIX = 0.12f;

    /**
     * Background of actionText. It draws both the button body and the pointer inside the text
     * view's own bounds.
     */
    private final OptimalBubbleDrawable bubbleDrawable;
    /**
     * The only child and the clickable surface. Its size is fixed in refreshContent to markerWidth
     * by markerHeight.
     */
    private final TextView actionText;

    /**
     * Null until bindSeekBar runs. Every method that reads it returns early or falls back while it
     * is null.
     */
    private SeekBar seekBar;
    /**
     * The caller's listener. Besides being wrapped, it is also called directly when the marker is
     * tapped.
     */
    private SeekBar.OnSeekBarChangeListener originListener;
    /**
     * Last progress seen on the 0..100 scale, with -1 before binding. It is compared against the
     * optimum so the tick fires only when the value arrives there, not while it stays there.
     */
    private int lastDisplayValue = -1;
    /**
     * Full marker size in pixels, including the pointer band. Both stay zero until refreshContent
     * measures the text.
     */
    private int markerWidth;
    private int markerHeight;

    public CLOptimalSensitivityMarkerView(@NonNull Context context) {
        this(context, null);
    }

    public CLOptimalSensitivityMarkerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CLOptimalSensitivityMarkerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children and padding are not clipped, so content may draw past this layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        bubbleDrawable = new OptimalBubbleDrawable();

        actionText = new TextView(context);
        // 小字号 + 中等粗细 + 紧凑行高
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        // A numeric weight of 500 is available only from API 28. Older versions use the medium
        // sans-serif family instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            actionText.setTypeface(Typeface.create(Typeface.DEFAULT, 500, false));
        } else {
            actionText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        actionText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        actionText.setIncludeFontPadding(false);
        actionText.setClickable(true);
        actionText.setFocusable(true);
        actionText.setBackground(bubbleDrawable);
        // Reserves the pointer band at the bottom of the text. refreshContent and applyThemeStyle
        // set the same padding again later.
        applyContentPadding();
        addView(actionText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        actionText.setOnClickListener(v -> onClickOptimal());

        applyThemeStyle();
        // Measures the label and fixes markerWidth, markerHeight and both layout params. It must
        // run before updatePosition uses those sizes.
        refreshContent();
        beepManager = new BeepManager(context);
    }

    /**
     * 给 SeekBar 安一个同轨的最优灵敏度 marker，已有 marker 时复用。
     * 开关关闭时移除残留 marker，把 listener 直接绑回 SeekBar，并把所在行
     * 恢复为紧凑高度。
     *
     * @param seekBar  被附着的 SeekBar
     * @param listener 透传给上层的 SeekBar change listener
     * @return marker view；SeekBar 为 null、没有父容器或开关关闭时返回 null
     */
    @Nullable
    public static CLOptimalSensitivityMarkerView attachToSeekBar(@Nullable SeekBar seekBar, @Nullable SeekBar.OnSeekBarChangeListener listener) {
        if (seekBar == null || seekBar.getParent() == null) return null;
        ViewGroup parent = (ViewGroup) seekBar.getParent();
        CLOptimalSensitivityMarkerView mv = null;
        // Reuses the first marker already among the SeekBar's siblings, so repeated calls for the
        // same row do not stack markers.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CLOptimalSensitivityMarkerView) {
                mv = (CLOptimalSensitivityMarkerView) child;
                break;
            }
        }

        if (!CLOptimalSensitivityConfig.isEnabled()) {
            // 开关关闭时：移除残留 view，透传重绑 listener，
            // 并把 SeekBar 所在行恢复为紧凑高度。
            if (mv != null) {
                // Unhooks the layout listener before removal, so the removed marker no longer
                // repositions itself.
                if (mv.seekBar != null) mv.seekBar.removeOnLayoutChangeListener(mv.seekBarLayoutListener);
                parent.removeView(mv);
            }
            // Installs the caller's listener directly, replacing any wrapper from an earlier bind.
            seekBar.setOnSeekBarChangeListener(listener);
            applyHostRowHeight(parent, false);
            return null;
        }

        parent.setClipChildren(false);
        parent.setClipToPadding(false);
        // 父容器的父容器也需要放开 clipChildren，否则倒三角被裁掉
        if (parent.getParent() instanceof ViewGroup) {
            ((ViewGroup) parent.getParent()).setClipChildren(false);
        }
        // Grows the row so the marker above the bar has room.
        applyHostRowHeight(parent, true);

        if (mv != null) {
            // An existing marker is rebound, which moves its layout listener and wrapper onto this
            // SeekBar.
            mv.bindSeekBar(seekBar, listener);
            return mv;
        }
        mv = new CLOptimalSensitivityMarkerView(seekBar.getContext());
        // The marker is added before binding so that, when the posted updatePosition runs, its
        // parent check passes. It lands after the SeekBar in child order.
        parent.addView(mv);
        mv.bindSeekBar(seekBar, listener);
        return mv;
    }

    /**
     * 把 SeekBar 所在行的高度调整为能容纳 marker（开启 marker）或紧凑高度
     * （关闭 marker）。行为 null 或没有 LayoutParams 时跳过。
     */
    private static void applyHostRowHeight(@Nullable ViewGroup row, boolean enabled) {
        if (row == null) return;
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp == null) return;
        int dp = enabled ? PREFERRED_HOST_ROW_HEIGHT_DP : DISABLED_HOST_ROW_HEIGHT_DP;
        // For example, 64 dp at density 3 gives 192 px.
        int px = Math.round(dp * row.getResources().getDisplayMetrics().density);
        // Skips setLayoutParams when the height already matches, avoiding a needless layout
        // request.
        if (lp.height != px) {
            lp.height = px;
            row.setLayoutParams(lp);
        }
    }

    /**
     * 设置灵敏度单元格两个标签的文字颜色：第一个用主文字色，第二个用
     * 占位文字色。参数为 null 时跳过。
     */
    public static void applySensitivityCellLabelStyle(TextView tvLow, TextView tvHigh) {
        if (tvLow != null) {
            tvLow.setTextColor(ThemeUtils.getThemeColor(tvLow.getContext(), R.attr.Text_MainColor));
        }
        if (tvHigh != null) {
            tvHigh.setTextColor(ThemeUtils.getThemeColor(tvHigh.getContext(), R.attr.Text_PlaceHolderColor));
        }
    }

    /**
     * Switches the marker to a SeekBar. It drops the layout listener from any previous bar,
     * records the caller's listener, and seeds lastDisplayValue from current progress so a bar
     * already at the optimum is not treated as newly reaching it. It then installs the wrapper and
     * posts updatePosition. That call returns early while the bar still has zero width.
     */
    private void bindSeekBar(@NonNull SeekBar seekBar, @Nullable SeekBar.OnSeekBarChangeListener origin) {
        if (this.seekBar != null) {
            this.seekBar.removeOnLayoutChangeListener(seekBarLayoutListener);
        }
        this.seekBar = seekBar;
        this.originListener = origin;
        this.lastDisplayValue = displayValueForProgress(seekBar.getProgress());
        seekBar.addOnLayoutChangeListener(seekBarLayoutListener);
        seekBar.setOnSeekBarChangeListener(new MarkerListenerWrapper(origin));
        post(this::updatePosition);
    }

    /**
     * Repositions only when the SeekBar's bounds actually moved or resized, not on every layout
     * pass.
     */
    private final OnLayoutChangeListener seekBarLayoutListener = (v, left, top, right, bottom,
            oldLeft, oldTop, oldRight, oldBottom) -> {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updatePosition();
        }
    };

    /**
     * Runs the marker's tick check before forwarding each progress change to the caller. Start and
     * stop tracking are forwarded unchanged, and a null caller listener is allowed.
     */
    private class MarkerListenerWrapper implements SeekBar.OnSeekBarChangeListener {
        private final SeekBar.OnSeekBarChangeListener origin;

        MarkerListenerWrapper(@Nullable SeekBar.OnSeekBarChangeListener origin) {
            this.origin = origin;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            onSeekProgressChanged(progress, fromUser);
            if (origin != null) origin.onProgressChanged(bar, progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (origin != null) origin.onStartTrackingTouch(bar);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (origin != null) origin.onStopTrackingTouch(bar);
        }
    }

    /**
     * Ticks only on a user change that enters the optimum. With an optimum of 60, dragging 59 to
     * 60 ticks, while 60 to 60 or a programmatic change does not. Every call still records the new
     * value.
     */
    private void onSeekProgressChanged(int progress, boolean fromUser) {
        int optimal = CLOptimalSensitivityConfig.getOptimalSensitivity();
        int displayedValue = displayValueForProgress(progress);
        if (fromUser && displayedValue == optimal && lastDisplayValue != optimal) {
            playHapticTick();
        }
        lastDisplayValue = displayedValue;
    }

    private void playHapticTick() {
        BeepManager beepManager = this.beepManager;
        if (beepManager != null) {
            beepManager.playHapticTick();
        }
    }

    /**
     * Converts raw progress to the 0..100 scale used by the config. With min 0 and max 200,
     * progress 123 gives round(61.5) = 62. A range of exactly 100, such as 10..110, only subtracts
     * min, so 70 gives 60. Before API 26, min is taken as 0, an empty range gives 0, and an
     * unbound marker returns progress unchanged.
     */
    private int displayValueForProgress(int progress) {
        if (seekBar == null) return progress;
        int min = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? seekBar.getMin() : 0;
        int max = seekBar.getMax();
        if (max <= min) return 0;
        if (max - min == 100) return progress - min;
        return Math.round((progress - min) * 100f / (max - min));
    }

    /**
     * Inverse of displayValueForProgress. The optimum, clamped to 0..100, is mapped onto the bar's
     * range, so 60 on 0..200 targets 120. setProgress reports fromUser as false, so the wrapper
     * does not tick and the tick is played here instead. The caller's listener is then told
     * directly of a user change followed by end of tracking.
     */
    private void onClickOptimal() {
        if (seekBar == null) return;
        int min = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? seekBar.getMin() : 0;
        int max = seekBar.getMax();
        if (max <= min) return;
        int value = CLOptimalSensitivityConfig.getOptimalSensitivity();
        float fraction = Math.max(0f, Math.min(1f, value / 100f));
        int target = Math.round(min + fraction * (max - min));
        seekBar.setProgress(target);
        playHapticTick();
        // Records the configured value itself, so a following user change that stays on the
        // optimum does not tick again.
        lastDisplayValue = value;
        if (originListener != null) {
            originListener.onProgressChanged(seekBar, target, true);
            originListener.onStopTrackingTouch(seekBar);
        }
    }

    private void applyContentPadding() {
        int padH = dp(BUTTON_PAD_H_DP);
        int padV = dp(BUTTON_PAD_V_DP);
        // Height of the pointer band left below the text. At density 2 this is 14 - 4 = 10 px,
        // making the bottom padding 4 + 10 = 14 px.
        int gap = dp(TRIANGLE_HEIGHT_DP) - dp(TRIANGLE_OVERLAP_DP);
        int bottomPad = padV + gap;
        actionText.setPadding(padH, padV, padH, bottomPad);
    }

    /**
     * Derives the text color and light background from the theme color, and uses the theme color
     * itself for the outline and pointer.
     */
    private void applyThemeStyle() {
        int themeColor = ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color);
        int textColor = themeRelatedTextColor(themeColor);
        int bg = themeRelatedLightBackgroundColor(themeColor);
        actionText.setTextColor(textColor);
        bubbleDrawable.setColors(bg, themeColor);
        applyContentPadding();
    }

    private void refreshContent() {
        // The label is the localized title followed by the current optimum, so a config change
        // shows only after this runs again.
        int value = CLOptimalSensitivityConfig.getOptimalSensitivity();

        String text = BCLStringUtils.getString(R.string.cl_optimal_sensitivity) + " " + value;
        actionText.setText(text);

        int padH = dp(BUTTON_PAD_H_DP);
        int padV = dp(BUTTON_PAD_V_DP);
        int bottomPadGap = dp(TRIANGLE_HEIGHT_DP) - dp(TRIANGLE_OVERLAP_DP);
        // 先用上下对称的内边距测量，得到按钮本体的尺寸。
        actionText.setPadding(padH, padV, padH, padV);
        // Unspecified specs measure the text at its natural size, unconstrained by any parent.
        actionText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        markerWidth = Math.max(actionText.getMeasuredWidth(), dp(BUTTON_MIN_WIDTH_DP));
        // For example, at density 2 a label measuring 30 × 12 px becomes max(30, 80) = 80 wide and
        // max(12, 32) + 10 = 42 tall.
        markerHeight = Math.max(actionText.getMeasuredHeight(), dp(BUTTON_MIN_HEIGHT_DP)) + bottomPadGap;

        // 底部内边距加上三角带的高度，让文字不压到三角上。
        actionText.setPadding(padH, padV, padH, padV + bottomPadGap);

        // The outline is at least 1 px, even on low-density screens where 1 dp rounds to 0.
        bubbleDrawable.setMetrics(dp(CORNER_RADIUS_DP), dp(TRIANGLE_WIDTH_DP), dp(TRIANGLE_HEIGHT_DP), dp(TRIANGLE_OVERLAP_DP), Math.max(1, dp(1f)));

        LayoutParams lp = (LayoutParams) actionText.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(markerWidth, markerHeight);
        } else {
            lp.width = markerWidth;
            lp.height = markerHeight;
        }
        // 紧贴容器顶端，让三角带始终朝向底部 seek 轨道。
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Also used when the child has no params yet, so the text view always matches the marker
        // size.
        actionText.setLayoutParams(lp);

        // 把自身尺寸固定为 marker 尺寸。
        ViewGroup.LayoutParams selfLp = getLayoutParams();
        if (selfLp == null) {
            // Before the marker is attached, it gets plain params of the marker size.
            setLayoutParams(new ViewGroup.LayoutParams(markerWidth, markerHeight));
        } else if (selfLp.width != markerWidth || selfLp.height != markerHeight) {
            selfLp.width = markerWidth;
            selfLp.height = markerHeight;
            setLayoutParams(selfLp);
        }
    }

    public void updatePosition() {
        // Returns early until the bar is bound, laid out with a width and attached under a parent.
        // Otherwise the thumb math would use zeros.
        if (seekBar == null || seekBar.getWidth() == 0 || getParent() == null) return;
        // Hides the marker when the switch is off instead of removing it. Only attachToSeekBar
        // removes markers.
        if (!CLOptimalSensitivityConfig.isEnabled()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Sizes are rebuilt lazily if they were never computed or came out as zero.
        if (markerWidth <= 0 || markerHeight <= 0) {
            refreshContent();
            applyThemeStyle();
        }

        int min = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? seekBar.getMin() : 0;
        int max = seekBar.getMax();
        if (max <= min) return;
        int value = CLOptimalSensitivityConfig.getOptimalSensitivity();
        // Values outside 0..100 are clamped, so an optimum of 130 places the marker at the right
        // end.
        float fraction = Math.max(0f, Math.min(1f, value / 100f));

        // 对齐到最优灵敏度处 thumb 在轨道上的中心，marker 位于 thumb 正上方。
        float centerX = resolveThumbCenterX(seekBar, fraction);
        float seekLeft = seekBar.getLeft();
        float seekCenterY = seekBar.getTop() + seekBar.getHeight() / 2f;
        float thumbHeight = resolveThumbHeight(seekBar);
        float gap = dp(THUMB_CLEARANCE_DP);

        // setX and setY are relative to the shared parent, so the SeekBar's left edge is added to
        // the thumb center. The marker is then shifted left by half its width.
        float x = seekLeft + centerX - markerWidth / 2f;
        // Places the marker's bottom edge at the top of the thumb, minus the clearance.
        float y = seekCenterY - thumbHeight / 2f - gap - markerHeight;
        setX(x);
        setY(y);
        // Moves the marker to the end of the parent's child order so it draws above the SeekBar.
        bringToFront();
        // Resyncs the tick state with the bar's current progress after each reposition.
        lastDisplayValue = displayValueForProgress(seekBar.getProgress());
    }

    /**
     * Thumb width comes from the intrinsic width, then the current bounds, then a 26 dp fallback.
     * For example, a 300 px bar with 16 px side padding, a 32 px thumb and an offset of 16 gives a
     * track of 268, travel of 268 - 32 + 32 = 268 and trackLeft = 0. At fraction 0.6, the left
     * edge is 160.8 and the center is 176.8. In right-to-left layouts the travel is mirrored.
     */
    private float resolveThumbCenterX(@NonNull SeekBar seek, float fraction) {
        Drawable thumb = seek.getThumb();
        int thumbWidth = thumb != null ? thumb.getIntrinsicWidth() : 0;
        if (thumbWidth <= 0 && thumb != null && thumb.getBounds().width() > 0) {
            thumbWidth = thumb.getBounds().width();
        }
        if (thumbWidth <= 0) thumbWidth = dp(DEFAULT_THUMB_SIZE_DP);

        int thumbOffset = seek.getThumbOffset();
        int paddingLeft = seek.getPaddingLeft();
        int paddingRight = seek.getPaddingRight();
        int trackWidth = seek.getWidth() - paddingLeft - paddingRight;
        int travel = trackWidth - thumbWidth + 2 * thumbOffset;
        float trackLeft = paddingLeft - thumbOffset;
        if (travel < 0) travel = 0;
        float thumbLeft = (seek.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                ? trackLeft + (travel - fraction * travel)
                : trackLeft + fraction * travel;
        return thumbLeft + thumbWidth / 2f;
    }

    /**
     * Uses the intrinsic height, then the bounds height, then the 26 dp fallback, the same order
     * used for the width.
     */
    private int resolveThumbHeight(@NonNull SeekBar seek) {
        Drawable thumb = seek.getThumb();
        if (thumb != null) {
            int h = thumb.getIntrinsicHeight();
            if (h <= 0) h = thumb.getBounds().height();
            if (h > 0) return h;
        }
        return dp(DEFAULT_THUMB_SIZE_DP);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel, so 2 dp at density 2.75 gives round(5.5) = 6.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Mixes 12% of the theme color into white for each channel. A pure blue theme (0, 0, 255)
     * gives red and green of round(0.88 × 255) = 224, producing (224, 224, 255).
     */
    private static int themeRelatedLightBackgroundColor(int themeColor) {
        float r = Color.red(themeColor) / 255f;
        float g = Color.green(themeColor) / 255f;
        float b = Color.blue(themeColor) / 255f;
        int red = Math.round((1f - THEME_LIGHT_BG_MIX + r * THEME_LIGHT_BG_MIX) * 255f);
        int green = Math.round((1f - THEME_LIGHT_BG_MIX + g * THEME_LIGHT_BG_MIX) * 255f);
        int blue = Math.round((1f - THEME_LIGHT_BG_MIX + b * THEME_LIGHT_BG_MIX) * 255f);
        return Color.rgb(red, green, blue);
    }

    /**
     * Raises saturation by 15% up to 0.88 and scales brightness by 0.62 up to 0.50, giving a
     * darker text color of the same hue. A theme with saturation 0.8 and brightness 1.0 becomes
     * 0.88 and 0.50.
     */
    private static int themeRelatedTextColor(int themeColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(themeColor, hsv);
        hsv[1] = Math.min(hsv[1] * 1.15f, 0.88f);
        hsv[2] = Math.min(hsv[2] * THEME_TEXT_BRIGHTNESS_RATIO, 0.50f);
        return Color.HSVToColor(hsv);
    }

    /**
     * Draws a rounded body with an outline and a filled downward pointer beneath it, all within
     * the bounds it is given. The pointer is drawn first, so the body's fill covers the pointer's
     * base where the two overlap.
     */
    private static class OptimalBubbleDrawable extends Drawable {
        private final Paint fillPaint;
        private final Paint strokePaint;
        private final Paint trianglePaint;
        private final Path trianglePath;
        private final RectF bubbleRect;

        private float cornerRadius;
        private float triangleWidth;
        private float triangleHeight;
        private float triangleOverlap;

        OptimalBubbleDrawable() {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1f);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);

            trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trianglePaint.setStyle(Paint.Style.FILL);

            trianglePath = new Path();
            bubbleRect = new RectF();
        }

        void setColors(int fillColor, int strokeColor) {
            fillPaint.setColor(fillColor);
            strokePaint.setColor(strokeColor);
            trianglePaint.setColor(strokeColor);
            invalidateSelf();
        }

        void setMetrics(float cornerRadius, float triangleWidth, float triangleHeight, float triangleOverlap, float strokeWidth) {
            this.cornerRadius = cornerRadius;
            this.triangleWidth = triangleWidth;
            this.triangleHeight = triangleHeight;
            this.triangleOverlap = triangleOverlap;
            strokePaint.setStrokeWidth(Math.max(1f, strokeWidth));
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            if (bounds.isEmpty()) return;

            float stroke = Math.max(1f, strokePaint.getStrokeWidth());
            // With bounds bottom 42, a 14 px pointer, 4 px overlap and a 2 px stroke, bodyBottom
            // is 32. The body rectangle then ends at 31, the pointer base lies at 28 and its tip
            // at 41.
            float bodyBottom = bounds.bottom - triangleHeight + triangleOverlap;
            bubbleRect.set(
                    bounds.left + stroke / 2f,
                    bounds.top + stroke / 2f,
                    bounds.right - stroke / 2f,
                    bodyBottom - stroke / 2f
            );

            float centerX = bounds.exactCenterX();
            float edgeY = bodyBottom - triangleOverlap;
            trianglePath.reset();
            trianglePath.moveTo(centerX - triangleWidth / 2f, edgeY);
            trianglePath.lineTo(centerX + triangleWidth / 2f, edgeY);
            trianglePath.lineTo(centerX, bounds.bottom - stroke / 2f);
            trianglePath.close();
            canvas.drawPath(trianglePath, trianglePaint);

            canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, fillPaint);
            canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, strokePaint);
        }

        @Override
        public void setAlpha(int alpha) {
            fillPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent, since the rounded corners and the area beside the pointer
            // are left undrawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
