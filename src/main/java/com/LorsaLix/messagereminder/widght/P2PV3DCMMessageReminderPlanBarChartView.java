/*
 * Draws a weekly plan chart: hour labels across the top, one labelled horizontal line per row from
 * a string-array resource, and a rounded orange (or theme-coloured) bar for each time section in
 * that row. init loads the row labels and builds the paints once. onDraw recomputes every layout
 * field from the current view size on each pass and then calls drawChartData, which reads those
 * fields, so bars are only placed after the layout step. setBarCharInvalidate swaps in the section
 * array and asks for a redraw; entry i of that array belongs to row i.
 */
package com.LorsaLix.messagereminder.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.LorsaLix.R;
import com.LorsaLix.messagereminder.bean.P2PV3ReminderSectionEntity;
import com.mobile.basesdk.bean.TimeSection;
import com.mobile.commonlibrary.common.utils.DisplayUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * DES:消息提醒任务图表
 */

public class P2PV3DCMMessageReminderPlanBarChartView extends View {

    private int chartHeight;//图表区域高度
    private int lift_width;//左边宽度(主要用于表格文字绘制宽度)
    private int liftRowHeight;//刻度行高度
    private int color_line=Color.rgb(229,229,229);//横线颜色
    private int color_font=Color.rgb(102,102,102);//字体颜色（统一所有）
    private int color_plan= Color.rgb(250,127,82);//计划颜色
    private Paint paint;//画笔
    private Paint paint_font;//字体画刷(统一)
    private Paint paint_plan;//计划画刷
    private Paint paint_font2;//星期文字画刷
    private int line_width;//整个表格的宽
    private int plan_height = DisplayUtil.dip2px(8);//计划的高
    private int line_num=0;//刻度线的数量（竖线）
    private int topColumnWidth;//顶部刻度的宽度
    private int gridLineWidth;//网格的宽度

    private String ratio_num = "0";//轴下标文字
    private int interval_time = 3;//刻度间隔时间（小时）
    private ArrayList<String> weekList = new ArrayList<>();//日期列表
    private P2PV3ReminderSectionEntity[] task_schedule;//计划（主要用于存储图标所需各种参数）

    public P2PV3DCMMessageReminderPlanBarChartView(Context context) {
        super(context);
        init(context, null);
    }

    public P2PV3DCMMessageReminderPlanBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public P2PV3DCMMessageReminderPlanBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public void init(Context context, AttributeSet attrs){
        // The length of this array sets the number of rows, and onDraw divides the chart height by
        // it, so the resource must hold at least one entry.
        String[] week = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);
        weekList.clear();
        for (String s : week){
            weekList.add(s);
        }
        paint = new Paint();
        paint.setColor(color_line);
        paint_plan = new Paint();
        // Without a context the plan bars keep the default colour set on the field.
        if (null != context) {
            color_plan=ThemeUtils.getThemeColor(context, R.attr.Style_Color);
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are only created in init, so drawing is skipped if any is missing.
        if (paint == null || paint_font == null || paint_font2 == null || paint_plan == null){
            BCLLog.e("paint == null");
            return;
        }
        int width = getWidth();
        int height = getHeight();

        //计算高度 宽度
        lift_width = DisplayUtil.dip2px(50);
        // The tick area takes 85% of the view width.
        line_width=(int)(width*0.85);
        // With a 3-hour interval this gives 24/3+1 = 9 ticks, one for each of the hours 0 through
        // 24.
        line_num=(24/interval_time)+1;
        Paint.FontMetrics fontMetrics = paint_font.getFontMetrics();
        // The space left after the text line height and three fifths of the left column width is
        // shared among the rows; the integer division runs first, so a 150 px column takes off
        // 150/5*3 = 90 px.
        chartHeight = (int) (height - (fontMetrics.bottom-fontMetrics.top) - lift_width/5*3);
        liftRowHeight = chartHeight/ weekList.size();
        topColumnWidth = line_width/line_num;
        //刻度
        for (int i = 0; i < line_num; i++) {//刻度文字
            canvas.save();
            if(i==0){
                ratio_num = "0";
            }else{
                // Labels go up in steps of 3, giving 0, 3, ... 24 for the nine ticks.
                ratio_num = String.valueOf(i * 3);
            }

            // Tick i is centred at lift_width + i * topColumnWidth, with its baseline at half the
            // left column width.
            canvas.drawText(ratio_num, lift_width + topColumnWidth * i , lift_width/2f, paint_font);
            canvas.restore();
        }

        //星期数据
        for(int i=weekList.size()-1;i>=0;i--){
            //文字
            canvas.save();
            String week = weekList.get(i);
            // The row label is centred in the left column, with its baseline 15 px below that
            // row's line.
            canvas.drawText(week, lift_width/2f, lift_width + liftRowHeight*i + 15, paint_font2);
            // The line runs from the first tick to half a tick spacing past the end of the tick
            // area.
            canvas.drawLine(lift_width, lift_width + liftRowHeight*i, line_width+ topColumnWidth/2 , lift_width + liftRowHeight*i, paint);
            canvas.restore();
        }

        //报警时间区间
        drawChartData(canvas);

    }

    /**
     * 画图数据
     * @param canvas
     */
    private void drawChartData(Canvas canvas) {
        if(canvas==null){
            BCLLog.e("canvas == null");
            return;
        }
        if(paint_plan==null){
            BCLLog.e("paint_plan == null");
            return;
        }
        if(task_schedule==null){
            BCLLog.e("task_schedule == null");
            return;
        }

        // One tick spacing less than the full width, so time 0 falls on the first tick and a full
        // day (86400 s) falls on the last one (24).
        gridLineWidth = line_width - topColumnWidth;
        for(int i=weekList.size()-1;i>=0;i--){
            // A shorter array just leaves the extra rows empty; extra entries past the row count
            // are never drawn.
            if(task_schedule.length<=i){
                continue;
            }
            P2PV3ReminderSectionEntity taskSchedule = task_schedule[i];
            if(taskSchedule==null){
                continue;
            }
            ArrayList<TimeSection> list = taskSchedule.getList();

            if(list==null){
                continue;
            }

            // The bar is centred on the row line and is twice plan_height tall.
            float topTime = lift_width + liftRowHeight*i - plan_height;
            float bottomTime = lift_width + liftRowHeight*i + plan_height;
            for(TimeSection entity: list){
                if(entity==null){
                    continue;
                }
                // Times are seconds of the day; for example a begin time of 43200 s gives 0.5 of
                // gridLineWidth, which lands on the tick labelled 12.
                float leftTime = lift_width + entity.getBeginTime()/(60*60*24f)* gridLineWidth;
                float rightTime = lift_width + entity.getEndTime()/(60*60*24f)* gridLineWidth;
                canvas.drawRoundRect(leftTime,topTime,rightTime,bottomTime,DisplayUtil.dip2px(3),DisplayUtil.dip2px(3),paint_plan);
            }
        }
    }

    /**
     * 设置 图表的参数（然后重绘）
     * @param task_schedule
     */
    public void setBarCharInvalidate(P2PV3ReminderSectionEntity[] task_schedule) {
        // The array is kept by reference, not copied, and is drawn on the next pass.
        this.task_schedule = task_schedule;
        invalidate();
    }
}
