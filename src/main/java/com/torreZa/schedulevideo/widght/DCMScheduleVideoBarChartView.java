/*
 * Draws a weekly schedule grid: hour marks from 0 to 24 across the top, one labelled row per day
 * down the left, and a rounded bar on a row for each time span in that day's schedule.
 * setBarCharInvalidate copies the schedules into taskScheduleList and calls invalidate. onDraw
 * then works out the layout fields (lift_width, line_width, liftRowHeight, topColumnWidth), paints
 * the axes and calls drawChartData, which reads those fields, so drawChartData only places bars
 * correctly when run from onDraw. The day labels come from a string array loaded in init.
 */
package com.torreZa.schedulevideo.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torreZa.R;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class DCMScheduleVideoBarChartView extends View {
    //Bar Chart Grid Line Color
    private int color_line = Color.rgb(0xe5, 0xe5, 0xe5);
    //Bar Chart Font Color
    private int color_font = Color.rgb(0x66, 0x66, 0x66);
    //Bar Chart Plan Color
    private int color_plan = Color.rgb(0xFA, 0x7F, 0x52);
    //Bar Chart Col Height
    private int plan_height = DisplayUtil.dip2px(8);
    private Paint paint;
    private Paint paint_plan;
    private Paint paint_font;
    private Paint paint_font2;
    //X Line   Num
    private int line_num = 0;
    /**
     * Text of the top scale label being drawn; onDraw rewrites it for each column.
     */
    private String ratio_num = "0";


    /**
     * Hours between top scale labels; with 3 the scale has 24 / 3 + 1 = 9 labels: 0, 3, ... 24.
     */
    private int interval_time = 3;


    //天标题
    protected ArrayList<String> weekList = new ArrayList<String>();

    /**
     * Index i of this list is drawn on weekList row i; the list stays null until
     * setBarCharInvalidate first receives a non-null array.
     */
    private ArrayList<TaskSchedule> taskScheduleList;


    /**
     * Height left for the day rows after taking one text line and three fifths of lift_width off
     * the view height.
     */
    private int chartHeight;

    //Data Row High
    private int liftRowHeight;
    /**
     * Pixel width that stands for the 86400 seconds of a day; drawChartData sets it to line_width
     * minus one column.
     */
    private int gridLineWidth;
    //top Col Wid
    private int topColumnWidth;
    //占位符
    private int lift_width;
    //网格控件的长度
    private int line_width;


    public DCMScheduleVideoBarChartView(Context context) {
        super(context);
        init(context, null);
    }

    public DCMScheduleVideoBarChartView(Context context,
                                        AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public DCMScheduleVideoBarChartView(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Loads the day labels and builds the four paints. When a context is given, the plan colour is
     * replaced by the theme's Style_Color, so the field default only applies when context is null.
     */
    public void init(Context context, AttributeSet attrs) {

        String[] weekArray = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);

        // Clearing first keeps a repeated init call from appending a second copy of the days.
        weekList.clear();
        for (String str : weekArray) {
            weekList.add(str);
        }

        //初始化刻度值的笔
        paint = new Paint();
        paint.setColor(color_line);

        //初始化随数据变化笔
        paint_plan = new Paint();
        if (context != null) {
            color_plan = ThemeUtils.getThemeColor(context, R.attr.Style_Color);
        }
        paint_plan.setColor(color_plan);

        //初始化文字的笔
        paint_font = new Paint();
        paint_font.setColor(color_font);
        paint_font.setTextSize(DisplayUtil.dip2px(12));
        paint_font.setAntiAlias(true);
        paint_font.setTextAlign(Paint.Align.CENTER);

        //初始化中间文字的笔
        paint_font2 = new Paint();
        paint_font2.setColor(color_font);
        paint_font2.setTextSize(DisplayUtil.dip2px(12));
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

        if (paint == null || paint_font == null || paint_font2 == null || paint_plan == null) {
            BCLLog.e("paint == null");
            return;
        }

        int width = this.getWidth();
        int height = this.getHeight();

        // lift_width is both the left margin that holds the day labels and the top margin that
        // holds the hour labels; hour labels sit at lift_width / 2 from the top.
        lift_width = DisplayUtil.dip2px(50);
        //网格控件的长度
        line_width = (int) ((width) * 0.85);

        // Worked example for a 1000 px wide view: line_width = 850, line_num = 9 and
        // topColumnWidth = 850 / 9 = 94, so the label "24" lands at lift_width + 752.
        line_num = 24 / interval_time + 1;
        Paint.FontMetrics fontMetrics = paint_font.getFontMetrics();
        // lift_width / 5 * 3 uses integer division, so 150 px gives 90. weekList must not be
        // empty, because chartHeight is divided by its size next.
        chartHeight = (int) (height - (fontMetrics.bottom - fontMetrics.top) - lift_width / 5 * 3);
        //每日间格的高度需要保证每天网格足够
        liftRowHeight = (chartHeight) / weekList.size();
        //每个时间刻度的宽度
        topColumnWidth = line_width / line_num;

        //绘制头部的时间刻度
        for (int i = 0; i < line_num; i++) {
            canvas.save();
            if (i == 0) {
                ratio_num = "0";
            } else {
                ratio_num = String.valueOf(i * interval_time);
            }
            // Each label is centred on its column line because paint_font aligns text to CENTER.
            canvas.drawText(ratio_num, lift_width + i * topColumnWidth, lift_width / 2.0F, paint_font);
            canvas.restore();
        }

        //绘制左侧一周日期的刻度
        for (int i = weekList.size() - 1; i >= 0; i--) {
            canvas.save();
            String ratio_week = weekList.get(i);
            // The day label is centred in the left margin and drawn 15 px below its row's grid
            // line.
            canvas.drawText(ratio_week, lift_width / 2.0F, (liftRowHeight) * i + lift_width + 15, paint_font2);


            //绘制每一行的网格线
            canvas.drawLine(lift_width, lift_width + i * (liftRowHeight), line_width + topColumnWidth / 2, lift_width + i * (liftRowHeight), paint);
            canvas.restore();
        }

        //绘制表格内容
        drawChartData(canvas);
    }

    /**
     * Draws one row of bars for each schedule, pairing taskScheduleList index i with weekList row
     * i. Schedules beyond the number of days are ignored, and days with no schedule stay empty. It
     * returns without drawing when no schedule has been set.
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
        if (taskScheduleList == null) {
            BCLLog.e("task_schedule == null");
            return;
        }

        // The time scale is one column shorter than line_width. In the example above, 850 - 94 =
        // 756 px, so the end of a day falls at lift_width + 756, next to the last label at
        // lift_width + 752.
        gridLineWidth = line_width - topColumnWidth;

        for (int i = weekList.size() - 1; i >= 0; i--) {
            if (!(taskScheduleList.size() > i)) {
                continue;
            }
            TaskSchedule schedule = taskScheduleList.get(i);

            if (schedule == null) {
                continue;
            }

            RecRule[] rec_ruleArray = schedule.getRec_rule();
            if (rec_ruleArray == null) {
                continue;
            }
            // These are reset once per schedule, not once per rule.
            float x_from = 0;
            float x_end = 0;

            // Each bar is centred on its row's grid line, plan_height above and below it, so it is
            // 2 * plan_height tall.
            float y_from = lift_width + i * liftRowHeight - plan_height;
            float y_end = lift_width + i * liftRowHeight + plan_height;
            for (RecRule rec_rule : rec_ruleArray) {
                if (rec_rule == null) {
                    continue;
                }
                //在60*60*24的总秒数范围内进行转换
                // 开始结束时间
                if (rec_rule.getMode() != 0) {
                    // Seconds are scaled by the length of a day: a start_time of 43200 with
                    // gridLineWidth 756 gives x = lift_width + 378.
                    x_from = (float) lift_width + rec_rule.getStart_time() / (float) (24 * 60 * 60) * gridLineWidth;
                    x_end = (float) lift_width + rec_rule.getEnd_time() / (float) (24 * 60 * 60) * gridLineWidth;
                }
                // A rectangle is drawn for every non-null rule. When getMode() is 0, the
                // coordinates stay as the previous rule in this row left them, or 0 for the first
                // rule.
                canvas.drawRoundRect(x_from, y_from, x_end, y_end, DisplayUtil.dip2px(3), DisplayUtil.dip2px(3), paint_plan);
            }

        }
    }

    /**
     * Replaces the whole schedule set with the array's elements and asks for a redraw. A null
     * array keeps the previous data and triggers no redraw. The view keeps its own list, so later
     * changes to the array itself are not seen, though the TaskSchedule objects are shared.
     */
    public void setBarCharInvalidate(TaskSchedule[] taskScheduleList) {

        if (taskScheduleList == null) {
            BCLLog.e("task_schedule == null");
            return;
        }

        if (this.taskScheduleList == null) {
            this.taskScheduleList = new ArrayList<>();
        }

        this.taskScheduleList.clear();
        this.taskScheduleList.addAll(Arrays.asList(taskScheduleList));

        // invalidate only schedules onDraw, which recomputes the layout before drawChartData uses
        // it.
        invalidate();
    }
}
