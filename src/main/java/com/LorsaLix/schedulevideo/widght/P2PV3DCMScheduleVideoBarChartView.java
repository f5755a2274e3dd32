/*
 * Draws a weekly recording-schedule chart: a row of hour labels across the top, then one row per
 * weekday with its label and a horizontal grid line, then rounded bars marking each recording
 * rule's time span. setBarCharInvalidate copies the given schedules into taskScheduleList and asks
 * for a redraw. Each onDraw pass first recomputes the shared layout fields (lift_width,
 * line_width, line_num, topColumnWidth, liftRowHeight) and only then calls drawChartData, which
 * reads them. Entry i of the schedule list is drawn on the row of weekList entry i.
 */
package com.LorsaLix.schedulevideo.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class P2PV3DCMScheduleVideoBarChartView extends View {

    private Paint paint;

    private Paint paint_plan;

    private Paint paint_font;

    private Paint paint_font2;

    // 表格距离上方与左侧的边距
    private int lift_width;

    private ArrayList<TaskSchedule> taskScheduleList;

    private ArrayList<String> weekList = new ArrayList<>();

    private int chartHeight;

    /**
     * Defaults for grid lines, text and bars; init replaces color_plan with the theme's
     * Style_Color whenever a context is given.
     */
    private int color_line = Color.rgb(0xe5, 0xe5, 0xe5);
    private int color_font = Color.rgb(0x66, 0x66, 0x66);
    private int color_plan = Color.rgb(250,127,82);

    /**
     * Half the bar thickness: a bar reaches plan_height above and below its row's grid line.
     */
    private int plan_height = DisplayUtil.dip2px(8F);

    // 柱状图最上面 刻度条数
    private int line_num = 0;


    // 画垂直方向时间刻度时的 比例数
    private String ratio_num = 0 + "";

    /**
     * Hours per top-scale step; with 3, onDraw computes 24 / 3 + 1 = 9 labels, 0 through 24.
     */
    private int interval_time = 3;

    private int topColumnWidth;

    private int gridLineWidth;

    private int liftRowHeight;

    private int line_width;

    public P2PV3DCMScheduleVideoBarChartView(Context context) {
        super(context);
        init(context, null);
    }

    public P2PV3DCMScheduleVideoBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public P2PV3DCMScheduleVideoBarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // The size of this array sets the number of rows, and onDraw divides chartHeight by it, so
        // the array must not be empty.
        String[] weeks = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);
        weekList.clear();
        for (String item : weeks) {
            weekList.add(item);
        }

        paint = new Paint();
        paint.setColor(color_line);

        paint_plan = new Paint();
        if (context != null) {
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
        // Only the default measuring runs, so the view's size comes entirely from its layout
        // parameters.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Any missing paint aborts the whole draw, leaving the view blank.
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
        float fontSpace = fm.bottom - fm.top;

        // lift_width / 5 * 3 uses integer division; for example, height 600, fontSpace 20 and
        // lift_width 150 give 600 - 20 - 90 = 490.
        chartHeight = (int) (height - fontSpace - (lift_width / 5 * 3));

        // With 490 px and seven weekdays, each row is 70 px tall.
        liftRowHeight = chartHeight / weekList.size();

        // For example, a 1080 px width gives line_width 918 and topColumnWidth 918 / 9 = 102.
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

        // Must come after the layout fields above are set, because the bars are placed with
        // lift_width, liftRowHeight and topColumnWidth.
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


        if (taskScheduleList == null) {
            BCLLog.e("task_schedule == null");
            return;
        }

        // This is the distance from the "0" label to the "24" label, e.g. 918 - 102 = 816, which
        // is 8 columns of 102.
        gridLineWidth = line_width - topColumnWidth;


        for (int i = weekList.size() - 1; i >= 0; i--) {
            // Rows with no schedule entry get no bars, and schedule entries beyond the number of
            // weekdays are never drawn.
            if (taskScheduleList.size() > i) {

                TaskSchedule taskSchedule = taskScheduleList.get(i);
                if (taskSchedule == null) {
                    continue;
                }

                RecRule[] recRuleArr = taskSchedule.getRec_rule();
                if (recRuleArr == null) {
                    continue;
                }

                // 计划条的上下边界（纵向坐标）
                float left_height = lift_width + liftRowHeight * i - plan_height;
                float right_height = lift_width + liftRowHeight * i + plan_height;

                // These values persist across the rules of one row: a rule whose mode is 0 is
                // drawn with the previous rule's x range, or with 0 to 0 if it is the first rule.
                float start_time = 0f;
                float end_time = 0f;

                for (RecRule recRule : recRuleArr) {
                    if (recRule == null) {
                        continue;
                    }

                    // 模式不为0时才计算计划的起止位置
                    if (recRule.getMode() != 0) {

                        // 开始时间的秒数，转换成 在当前行list上开始的点
                        start_time = (float) recRule.getStart_time() / (24 * 60 * 60);
                        start_time = lift_width + (start_time * gridLineWidth);

                        // 结束时间的秒数，转换成 在当前行list上结束的点
                        end_time = (float) recRule.getEnd_time() / (24 * 60 * 60);
                        end_time = lift_width + (end_time * gridLineWidth);
                    }

                    // 注意X轴表示左右，Y轴表示上下：画圆角
                    canvas.drawRoundRect(start_time, left_height, end_time, right_height, DisplayUtil.dip2px(3F), DisplayUtil.dip2px(3F), paint_plan);

                }
            }
        }

    }

    /**
     * A null array leaves the previous data in place. Otherwise the list is reused, refilled with
     * the array's elements (null entries included, which drawChartData skips), and invalidate
     * schedules a new onDraw.
     */
    public void setBarCharInvalidate(TaskSchedule[] weekSchedule) {
        if (weekSchedule == null) {
            BCLLog.e("task_schedule == null");
            return;
        }

        if (taskScheduleList == null) {
            taskScheduleList = new ArrayList<TaskSchedule>();
        }

        taskScheduleList.clear();
        taskScheduleList.addAll(Arrays.asList(weekSchedule));
        invalidate();
    }

}
