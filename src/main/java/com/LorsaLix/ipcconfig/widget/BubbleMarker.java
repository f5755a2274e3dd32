/*
 * Chart marker bubble that shows a highlighted entry's value and its x-axis label, then places
 * itself above or below the touched point. refreshContent fills the two text views from the entry
 * and the labels array given to setLabels, and stores the entry and the highlight's drawn x.
 * getOffset later reads those stored values together with the size measured in the constructor.
 * setLabels must be called before any highlight, or the marker only logs and keeps its old text.
 */
package com.LorsaLix.ipcconfig.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class BubbleMarker extends MarkerView {
    private TextView tvContent;
    private TextView tvDate;
    /**
     * Indexed by the entry's x truncated to int; an index outside this array leaves the bubble
     * unchanged.
     */
    private String[] xLabels;
    /**
     * 1 selects the battery-percentage text; any other value, including the default 0 from the
     * first constructor, selects the usage-hours text.
     */
    private int marketType;
    private int mWidth;
    private int mHeight;
    private Entry currenyEntry;
    private float currentPointX;

    public BubbleMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tv_tooltip_text);
        tvDate = findViewById(R.id.tv_date_text);
        // 记录该视图的宽高
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(wSpec, hSpec);
        // Natural size measured once, before any text is set; getOffset uses it to center and
        // clamp the bubble.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    public BubbleMarker(Context context, int marketType, int layoutResource) {
        super(context, layoutResource);
        this.marketType = marketType;
        tvContent = findViewById(R.id.tv_tooltip_text);
        tvDate = findViewById(R.id.tv_date_text);
        // 记录该视图的宽高
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(wSpec, hSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e == null || xLabels == null) {
            BCLLog.e("BubbleMarker", "xLabels or entry is null");
            return;
        }
        currenyEntry = e;
        currentPointX = highlight.getDrawX();
        try {
            int index = (int) e.getX();
            if(index < 0 || index >= xLabels.length){
                return;
            }
            String date = xLabels[index];
            if (tvContent != null) {
                if(marketType == 1){
                    // The value is truncated, not rounded: a y of 57.8 shows as 57%.
                    String percent1 = String.format("%d%s", (int)e.getY(), "%");
                    String batteryLevel =  BCLStringUtils.getString(R.string.p2pv3_dcm_battery_level);
                    tvContent.setText(batteryLevel +":"+ percent1);
                }else{
                    String batteryLevel =  BCLStringUtils.getString(R.string.p2pv3_dcm_use_time);
                    tvContent.setText(batteryLevel +":"+ e.getY() + "h");
                }
            }
            if (tvDate != null) {
                tvDate.setText(date);
            }
            super.refreshContent(e, highlight);
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

    @Override
    public MPPointF getOffset() {
        // 基本偏移量：在点的正上方居中
        float offsetX = 0f;
        float offsetY = -mHeight - 8; // 调整Y偏移，使气泡位于点的上方
        Chart chartView = getChartView();
        int chartWidth = getWidth();
        if (chartView != null) {
            chartWidth = chartView.getWidth();
        }
        if(chartWidth != 0 && mWidth != 0){
            // 防止右侧越界
            if ((currentPointX + mWidth / 2f) > chartWidth) { // 点在最右边
                // Example: mWidth 200, point at x 950, chart 1000 wide gives 1050 > 1000, so
                // offsetX = -100 - 50 = -150 and the bubble spans 800 to 1000 instead of
                // overflowing.
                offsetX = -mWidth / 2f - (currentPointX + mWidth / 2f - chartWidth); // 再向左偏移超出的宽度
            } else {
                offsetX = -mWidth / 2f;
            }
        }

        // 防止上下越界：点在最上方
        if (currenyEntry != null) {
            // The test compares the data value, not a pixel position: a value of 85 turns an
            // offset of -mHeight-8 into +mHeight+8, putting the bubble below the point.
            if (currenyEntry.getY() > 80) { // 点的值大于80
                offsetY = -offsetY; // 将气泡移到点的下方
            }
        }
        return new MPPointF(offsetX, offsetY);
    }

    public void setLabels(String[] labels) {
        this.xLabels = labels;
    }


}
