package com.LorsaLix.videoblock.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * Week chart of the blocking (disarm) periods: one row per weekday, 0 to 24 hours across, one bar
 * per enabled period. Drawn like the record schedule chart, from VideoBlockingParam days instead of
 * record rules.
 */
public class P2PV3DCMBarChartView extends View {

    private Paint paint;

    private Paint paint_plan;

    private Paint paint_font;

    private Paint paint_font2;

    // 表格距离上方与左侧的边距
    private int lift_width;

    private ArrayList<VideoBlockingParam> videoBlockingParamList;

    private ArrayList<String> weekList = new ArrayList<>();

    private int chartHeight;

    private int color_line = Color.rgb(0xe5, 0xe5, 0xe5);
    private int color_font = Color.rgb(0x66, 0x66, 0x66);
    private int color_plan = Color.rgb(250,127,82);

    private int plan_height = DisplayUtil.dip2px(8F);

    // 柱状图最上面 刻度条数
    private int line_num = 0;


    // 画垂直方向时间刻度时的 比例数
    private String ratio_num = 0 + "";

    private int interval_time = 3;

    private int topColumnWidth;

    private int gridLineWidth;

    private int liftRowHeight;

    private int line_width;

    public P2PV3DCMBarChartView(Context context) {
        super(context);
    }

    public P2PV3DCMBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public P2PV3DCMBarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        String[] weeks = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);
        weekList.clear();
        for (String item : weeks) {
            weekList.add(item);
        }

        paint = new Paint();
        paint.setColor(color_line);

        paint_plan = new Paint();
        if (context != null) {
            // Without a context the bar keeps the fixed default colour.
            color_plan = ThemeUtils.getThemeColor(context, R.attr.Style_Color);
        }
        paint_plan.setColor(color_plan);

        paint_font = new Paint();
        paint_font.setColor(color_font);
        paint_font.setTextSize(DisplayUtil.dip2px(12F));
        paint_font.setAntiAlias(true);
        paint_font.setTextAlign(Paint.Align.CENTER);

        paint_font2 = new Paint();
        paint_font2.setColor(color_font);
        paint_font2.setTextSize(DisplayUtil.dip2px(12F));
        paint_font2.setAntiAlias(true);
        paint_font2.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (paint == null) {
            BCLLog.e("paint == null");
            return;
        }

        if (paint_font == null) {
            BCLLog.e("paint == null");
            return;
        }

        if (paint_font2 == null) {
            BCLLog.e("paint == null");
            return;
        }

        if (paint_plan == null) {
            BCLLog.e("paint == null");
            return;
        }

        // 获取控件的宽度
        int width = getWidth();
        // 获取控件的高度
        int height = getHeight();

        // 表格内容文字距离上 与 表格距离左 的距离
        lift_width = DisplayUtil.dip2px(50F);

        // 柱状图最上面 刻度条长度
        this.line_width = (int) (width * 0.85);

        // 柱状图最上面 刻度条数
        this.line_num = 24 / interval_time + 1;

        // chartHeight 为控件高度减去上方刻度文字高度和边距后的表格高度
        Paint.FontMetrics fm = paint_font.getFontMetrics();
        // The full ascent-to-descent height is used, so the reserved space fits any glyph at 12dp.
        float fontSpace = fm.bottom - fm.top;

        // This is the table height left after the tick-label row and margin. Integer division
        // applies, so with lift_width 150 the margin is 150 / 5 * 3 = 90.
        chartHeight = (int) (height - fontSpace - (lift_width / 5 * 3));

        // weekList must hold at least one entry, or this integer division throws
        // ArithmeticException.
        liftRowHeight = chartHeight / weekList.size();

        // With interval_time 3, line_num is 24 / 3 + 1 = 9 labels (0, 3, … 24). For width 1000,
        // line_width is 850 and each column is 850 / 9 = 94 px.
        topColumnWidth = line_width / line_num;

        int count = line_num;
        for (int i = 0; i < count; i++) {
            canvas.save();

            if (i == 0) {
                ratio_num = 0 + "";
            } else {
                ratio_num = i * interval_time + "";
            }

            // 画最上方每一列的时间刻度，如：0/3/6
            canvas.drawText(ratio_num, lift_width + i * topColumnWidth, lift_width / 2.0F, paint_font);

            canvas.restore();
        }

        /*
         * 画表格
         */
        for (int i = weekList.size() - 1; i >= 0; i--) {
            canvas.save();

            // 画每一行的头部文字（星期）
            canvas.drawText(weekList.get(i), lift_width / 2.0F, lift_width + liftRowHeight * i + 15, paint_font2);

            // 画水平表格线
            canvas.drawLine(lift_width, lift_width + liftRowHeight * i, line_width + topColumnWidth / 2, lift_width + liftRowHeight * i, paint);

            canvas.restore();
        }

        drawChartData(canvas);

    }

    private void drawChartData(Canvas canvas) {

        if (canvas == null) {
            BCLLog.e("canvas == null");
            return;
        }

        if (paint_plan == null) {
            BCLLog.e("paint_plan == null");
            return;
        }


        if (videoBlockingParamList == null) {
            BCLLog.e("videoBlockingParamList == null");
            return;
        }

        // The span runs from the first to the last tick, as on the record schedule chart.
        gridLineWidth = line_width - topColumnWidth;

        for (int i = weekList.size() - 1; i >= 0; i--) {
            // Day i draws on weekday row i; days beyond the row count are ignored.
            if (videoBlockingParamList.size() > i) {
                VideoBlockingParam param = videoBlockingParamList.get(i);
                if (param == null || param.getDcmVideoBlockingTimeInfos() == null) {
                    continue;
                }

                // The bar is centred on the row's horizontal grid line and is 2 * plan_height tall.
                float left_height = lift_width + liftRowHeight * i - plan_height;
                float right_height = lift_width + liftRowHeight * i + plan_height;

                for (VideoBlockingTimeInfo timeInfo : param.getDcmVideoBlockingTimeInfos()) {
                    // Only enabled periods that end after they start are drawn.
                    if (timeInfo == null || timeInfo.getEnable() == 0 || timeInfo.getEndTm() <= timeInfo.getStartTm()) {
                        continue;
                    }
                    // Seconds of the day become a point on the row: 43200 s (noon) is half way.
                    float start_time = lift_width + ((float) timeInfo.getStartTm() / (24 * 60 * 60)) * gridLineWidth;
                    float end_time = lift_width + ((float) timeInfo.getEndTm() / (24 * 60 * 60)) * gridLineWidth;
                    canvas.drawRoundRect(start_time, left_height, end_time, right_height, DisplayUtil.dip2px(3F), DisplayUtil.dip2px(3F), paint_plan);
                }
            }
        }

    }

    /**
     * A null list keeps the previous data. Otherwise the days are replaced in order and a redraw
     * is requested.
     */
    public void setBarCharInvalidate(ArrayList<VideoBlockingParam> videoBlockingParams) {
        if (videoBlockingParams == null) {
            BCLLog.e("videoBlockingParams == null");
            return;
        }

        if (videoBlockingParamList == null) {
            videoBlockingParamList = new ArrayList<VideoBlockingParam>();
        }

        videoBlockingParamList.clear();
        videoBlockingParamList.addAll(videoBlockingParams);
        invalidate();
    }

}
