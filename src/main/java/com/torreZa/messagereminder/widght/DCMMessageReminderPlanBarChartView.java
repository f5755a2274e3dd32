/*
 * Draws a weekly timeline chart. It has a header row of hour ticks from 0 to 24, one labelled
 * horizontal line per weekday label loaded from a string array, and rounded bars on each line for
 * the time sections of the matching schedule entry. Every constructor calls init, which sets up
 * the paints and labels. onDraw recomputes all layout fields from the current size, draws the
 * scale and rows, then calls drawChartData, which reads those fields. Callers hand in per-row data
 * through setBarCharInvalidate, where array index i belongs to label i.
 */
package com.torreZa.messagereminder.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torreZa.R;
import com.torreZa.messagereminder.bean.ReminderSectionEntity;
import com.mobile.basesdk.bean.TimeSection;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 消息免打扰的图表View
 */

public class DCMMessageReminderPlanBarChartView extends View {

    /**
     * paint draws the row lines, paint_plan the bars, and paint_font and paint_font2 the hour
     * ticks and weekday labels; init builds all four with the same text settings for the two font
     * paints.
     */
    private Paint paint, paint_plan, paint_font, paint_font2;

    private int color_line = Color.rgb(0xe5, 0xe5, 0xe5);
    private int color_font = Color.rgb(0x66, 0x66, 0x66);
    /**
     * Fallback bar colour, kept only when init receives a null context; otherwise it is replaced
     * by the theme's Style_Color attribute.
     */
    private int color_plan = Color.rgb(250,127,82);

    /**
     * 图表高度
     */
    private int chartHeight;

    private int lift_width;// 表格左侧偏移量

    private int line_width;// 图表的宽度

    /**
     * Half the bar height: each bar runs from this far above its row line to this far below, so
     * bars are 16dp tall.
     */
    private int plan_height = DisplayUtil.dip2px(8);//上下偏移量

    /**
     * 图表中线的条数
     */
    private int line_num = 0;

    private String ratio_num = "0";// 刻度文字

    /**
     * Hours between header ticks; with 3, onDraw gets 24 / 3 + 1 = 9 ticks labelled 0, 3, 6, ...,
     * 24.
     */
    private int interval_time = 3;

    private ArrayList<String> weekList = new ArrayList<>();

    private int topColumnWidth;//每列的宽度
    private int liftRowHeight;//每行的高度
    private int gridLineWidth;//网格线总宽度

    /**
     * Per-row schedule indexed like weekList; when null or shorter than weekList, the rows without
     * an entry draw no bars.
     */
    private ReminderSectionEntity[] task_schedule;

    public void init(Context context, AttributeSet attrs) {

        // The list is cleared first so a repeated init call does not append the labels twice.
        String[] weekStringArray = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);
        weekList.clear();
        for (String week : weekStringArray) {
            weekList.add(week);
        }

        paint = new Paint();
        paint.setColor(color_line);

        paint_plan = new Paint();

        if (context != null) {
            int color = ThemeUtils.getThemeColor(context, R.attr.Style_Color);
            color_plan = color;
        }

        paint_plan.setColor(color_plan);

        paint_font = new Paint();
        paint_font.setColor(color_font);
        paint_font.setTextSize(DisplayUtil.dip2px(12));
        paint_font.setAntiAlias(true);
        paint_font.setTextAlign(Paint.Align.CENTER);

        paint_font2 = new Paint();
        paint_font2.setColor(color_font);
        paint_font2.setTextSize(DisplayUtil.dip2px(12));
        paint_font2.setAntiAlias(true);
        paint_font2.setTextAlign(Paint.Align.CENTER);
    }

    public DCMMessageReminderPlanBarChartView(Context context) {
        super(context);
        init(context, null);
    }

    public DCMMessageReminderPlanBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DCMMessageReminderPlanBarChartView(Context context, AttributeSet attrs,
                                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints are only created in init(), which every constructor calls.
        // Without this guard, drawing would use null paints, so instead the view logs and draws
        // nothing.
        if (paint == null || paint_font == null || paint_font2 == null || paint_plan == null) {
            BCLLog.e("paint == null");
            return;
        }

        int widthSize = getWidth();
        int heightSize = getHeight();

        // Layout is recomputed on every draw from the current view size, so it follows resizes;
        // drawChartData depends on these values and therefore runs last.
        lift_width = DisplayUtil.dip2px(50);
        line_width = (int) (widthSize * 0.85);

        line_num = 24 / interval_time + 1;

        Paint.FontMetrics fm = paint_font.getFontMetrics();

        // Subtracts the text height and 3/5 of the left margin, with integer division first: if
        // dip2px(50) is 150 and the font is 32px tall, a 600px view gives 600 - 32 - 90 = 478, and
        // the next line splits that by the label count, so 7 labels make 68px rows; the label
        // array must not be empty since its size is the divisor.
        chartHeight = (int) (heightSize - (fm.bottom - fm.top) - lift_width / 5 * 3);

        //每一行的高度
        liftRowHeight = chartHeight / weekList.size();
        // The chart width is split into line_num equal columns, truncated, so a few pixels of
        // line_width may be left over.
        topColumnWidth = line_width / line_num;

        //画顶部刻度
        for (int i = 0; i < line_num; i++) {
            canvas.save();

            if (i == 0) {
                ratio_num = "0";
            } else {
                ratio_num = "" + (i * interval_time);
            }
            // Tick i is centred at lift_width plus i columns, with its baseline at half the left
            // margin.
            canvas.drawText(ratio_num, lift_width + topColumnWidth * i, lift_width / 2.0F, paint_font);
            canvas.restore();
        }

        //画星期
        for (int i = weekList.size() - 1; i >= 0; i--) {
            canvas.save();
            String week = weekList.get(i);
            // Each label is centred in the left margin 15px below its row line; row i's line sits
            // at i * liftRowHeight + lift_width and ends half a column past line_width.
            canvas.drawText(week, lift_width / 2.0F, (i * liftRowHeight) + lift_width + 15, paint_font2);
            canvas.drawLine(lift_width, (i * liftRowHeight) + lift_width, line_width + (topColumnWidth / 2), (i * liftRowHeight) + lift_width, paint);
            canvas.restore();
        }

        drawChartData(canvas);
    }

    /**
     * Uses the layout fields set earlier in the same onDraw pass; it logs and returns without
     * drawing bars when the canvas, paint_plan or the schedule is missing.
     */
    private void drawChartData(Canvas canvas) {
        if (canvas == null) {
            BCLLog.e("canvas == null");
            return;
        }
        if (paint_plan == null) {
            BCLLog.e("paint_plan == null");
            return;
        }

        if (task_schedule == null) {
            BCLLog.e("task_schedule == null");
            return;
        }

        // Tick 0 is at lift_width and tick 24 lies eight columns further, so the 24-hour span is
        // taken as the width minus one column; line_width 900 with 100px columns gives 800.
        gridLineWidth = line_width - topColumnWidth;//24小时对应的网格宽度

        for (int i = weekList.size() - 1; i >= 0; i--) {
            // Rows with no array entry, a null entry or a null section list are skipped, and array
            // entries past the last label are never read.
            if (task_schedule.length > i) {
                ReminderSectionEntity reminderSectionEntity = task_schedule[i];
                if (reminderSectionEntity != null) {
                    ArrayList<TimeSection> timeSections = reminderSectionEntity.getList();
                    if(timeSections != null){
                        float top = liftRowHeight * i + lift_width - plan_height;
                        float bottom = liftRowHeight * i + lift_width + plan_height;

                        for (TimeSection timeSection : timeSections) {
                            if(timeSection == null){
                                continue;
                            }

                            // Times are treated as seconds of the day and scaled onto the 24-hour
                            // span: begin 21600 with gridLineWidth 800 gives lift_width + 200, and
                            // end 64800 gives lift_width + 600.
                            float left_plan = (float) lift_width + ((float) timeSection.getBeginTime() / (24 * 60 * 60)) * (float) gridLineWidth;
                            float right_plan = (float) lift_width + ((float) timeSection.getEndTime() / (24 * 60 * 60)) * (float) gridLineWidth;
                            canvas.drawRoundRect(left_plan, top, right_plan, bottom, DisplayUtil.dip2px(3), DisplayUtil.dip2px(3), paint_plan);
                        }
                    }
                }
            }

        }
    }

    /**
     * Replaces the whole schedule and requests a redraw; passing null leaves only the scale and
     * row lines on the next draw.
     */
    public void setBarCharInvalidate(ReminderSectionEntity[] reminderSectionEntities) {
        task_schedule = reminderSectionEntities;
        invalidate();
    }
}
