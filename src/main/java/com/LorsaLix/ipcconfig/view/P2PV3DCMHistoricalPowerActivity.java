/*
 * Shows a seven-day history for one host id as two charts: a line chart of power percentage and a
 * bar chart of usage hours. The host id comes from the launching intent's extras. Each query
 * method builds a local-time window from six days ago at 00:00:00 to today at 23:59:59 and passes
 * it to the presenter. The presenter answers through the view callbacks, which switch each chart
 * or its empty view on, then restyle the chart and load the new entries into it. Both query
 * methods read hostId and presenter, and a null presenter means no request is sent.
 */
package com.LorsaLix.ipcconfig.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMHistoricalPowerContract;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMHistoricalPowerPresenter;
import com.LorsaLix.ipcconfig.widget.BubbleMarker;
import com.LorsaLix.ipcconfig.widget.RoundedTopBarChartRenderer;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the contract's view and as the click listener for the toolbar back button; the two
 * markers and the selection state are kept in fields between callbacks.
 */
public class P2PV3DCMHistoricalPowerActivity extends BaseActivity implements P2PV3DCMHistoricalPowerContract.HistoricalPowerView, View.OnClickListener {
    private LineChart lineChart;
    private BarChart usageBarChart;

    /**
     * Stored in currentSelected after the first power query, so later calls to
     * getHistoricalPowerData return at once.
     */
    private static final int SELECTED_DAY_7 = 1;//选择了范围

    /**
     * Both markers are rebuilt on every setup call; the selection listeners read these fields, so
     * they always refresh the most recently created marker.
     */
    private BubbleMarker lineChartBubbleMarker;
    private BubbleMarker barChartBubbleMarker;

    private P2PV3DCMHistoricalPowerPresenter presenter;
    /**
     * Stays null when the intent or its extras are missing, and is passed to the presenter as it
     * is.
     */
    private String hostId;
    private RelativeLayout mBtnTbLeft;
    private View lineChartEmptyView, usageBarChartEmptyView;
    /**
     * 0 means the power query has not been made yet; it only ever moves to SELECTED_DAY_7.
     */
    private int currentSelected = 0;

    @Override
    protected void initVariables() {
        // Each early return logs the cause and leaves hostId null.
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }

        hostId = bundle.getString("hostId");
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMHistoricalPowerPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_historical_power;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);

        TextView tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(R.string.p2pv3_dcm_historical_electricity);

        lineChart = findViewById(R.id.lineChart);
        // Replaces the library's default no-data message with an empty one, so the chart area
        // stays blank until a callback arrives.
        lineChart.setNoDataText("");

        lineChartEmptyView = findViewById(R.id.line_layoutEmpty);
        usageBarChartEmptyView = findViewById(R.id.usage_layoutEmpty);
        usageBarChart = findViewById(R.id.usage_barChart);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    @Override
    protected void loadData() {
        // Sends two independent requests; each result arrives through its own callback or failure
        // method.
        getHistoricalPowerData();
        getHistoricalUsageData();
    }

    private void getHistoricalPowerData() {

        // Because of this guard only the first call sends a request; a second loadData refreshes
        // usage but not power.
        if (currentSelected == SELECTED_DAY_7) {
            return;
        }
        currentSelected = SELECTED_DAY_7; // 只显示7天

        // Clears any zoom, drag offset and highlight left from a previous view of the data before
        // new data is asked for.
        if (lineChart != null) {
            lineChart.resetZoom();
            lineChart.highlightValue(null);
            lineChart.fitScreen();
        }

        // 构建查询条件（7天数据）
        Calendar currentDate = Calendar.getInstance();
        Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The date is formatted in the device's default time zone, taken from the Calendar created
        // above.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // 结束时间是当天的23:59:59
        String end = sdf.format(currentDate.getTime()) + " 23:59:59";

        // 开始时间是6天前的00:00:00
        currentDate.add(Calendar.DAY_OF_YEAR, -(7 - 1)); // 减(days - 1)天
        // Calendar.add normalises across month and year boundaries. If today is day D, start is
        // D-6 at 00:00:00 and end is D at 23:59:59, which covers seven calendar days including
        // today.
        String start = sdf.format(currentDate.getTime()) + " 00:00:00";
        if (presenter != null) {
            presenter.getDeviceHistoricalPower(hostId, start, end);
        }
    }

    /**
     * Builds the same seven-day window as the power query but has no currentSelected guard, so
     * every call sends a request.
     */
    private void getHistoricalUsageData() {
        if (usageBarChart != null) {
            usageBarChart.resetZoom();
            usageBarChart.highlightValue(null);
            usageBarChart.fitScreen();
        }

        // 构建查询条件（7天数据）
        Calendar currentDate = Calendar.getInstance();
        Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // 结束时间是当天的23:59:59
        String end = sdf.format(currentDate.getTime()) + " 23:59:59";

        // 开始时间是6天前的00:00:00
        currentDate.add(Calendar.DAY_OF_YEAR, -(7 - 1)); // 减(days - 1)天
        String start = sdf.format(currentDate.getTime()) + " 00:00:00";
        if (presenter != null) {
            presenter.getDeviceHistoricalUsage(hostId, start, end);
        }
    }

    // 历史电量回调
    @Override
    public void updateHistoricalLinePower(String[] xLabels, String[] tooltipLabels, ArrayList<Entry> entries) {
        // A single point is treated as empty because a line needs two points. The chart is still
        // configured and filled below even while it is hidden.
        if (entries == null || entries.isEmpty() || entries.size() == 1) {
            lineChart.setVisibility(View.GONE);
            lineChartEmptyView.setVisibility(View.VISIBLE);
        } else {
            lineChart.setVisibility(View.VISIBLE);
            lineChartEmptyView.setVisibility(View.GONE);
        }
        // tooltipLabels serve as both the marker's labels and the source of the x-axis text.
        setupLineChart(lineChart, tooltipLabels, entries);
        updateLineChart(lineChart, entries);
    }

    // 使用时长回调
    @Override
    public void updateHistoricalUseDuration(String[] xLabels, ArrayList<BarEntry> entries) {
        // Unlike the line chart, one bar is enough to show the chart.
        if (entries != null && !entries.isEmpty()) {
            usageBarChart.setVisibility(View.VISIBLE);
            usageBarChartEmptyView.setVisibility(View.GONE);
        } else {
            usageBarChart.setVisibility(View.GONE);
            usageBarChartEmptyView.setVisibility(View.VISIBLE);
        }
        setupUsageBarChart(usageBarChart, xLabels);
        updateBarChart(usageBarChart, entries);
    }

    @Override
    public void getDeviceHistoricalPowerFailed() {
        // Only visibility changes; any data already in the chart is left in it.
        if (lineChart != null) {
            lineChart.setVisibility(View.GONE);
            lineChartEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDeviceHistoricalUseDurationFailed() {
        if (usageBarChart != null) {
            usageBarChart.setVisibility(View.GONE);
            usageBarChartEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToastMsg(String message) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    protected void onDetach() {
        // Passes the detach on to the presenter so it can drop its reference to this view.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * 设置历史电量趋势图
     *
     * @param lineChart 图表实例
     * @param xLabels   X轴标签数组 提示框的时间
     * @param entries   数据列表 历史电量数据
     */
    private void setupLineChart(LineChart lineChart, String[] xLabels, ArrayList<Entry> entries) {
        // If this returns early, updateLineChart still runs, so data can be drawn with the
        // previous or default styling.
        if (lineChart == null || xLabels == null) {
            BCLLog.e("lineChart == null || xLabels == null");
            return;
        }

        // A new BubbleMarker and a new listener are installed on each call, and each one replaces
        // the previous.
        lineChart.resetZoom();

        // 图表基础样式设置
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        // 启用触摸和缩放
        lineChart.setTouchEnabled(true); //启用触摸
        lineChart.setPinchZoom(true);  //设置是否可以缩放
        // 设置右侧Y轴不可见
        lineChart.getAxisRight().setEnabled(false);

        // 设置自定义 MarkerView, 默认为单个数据 (type 1)
        lineChartBubbleMarker = new BubbleMarker(this, 1, R.layout.p2pv3_dcm_bubble_background);
        lineChartBubbleMarker.setLabels(xLabels);
        lineChartBubbleMarker.setChartView(lineChart);
        // 设置显示提示框
        lineChart.setMarker(lineChartBubbleMarker);
        lineChart.setDragEnabled(true);//设置是否可以拖动
        // Scaling is off on both axes and double-tap zoom is off, so the user can drag the line
        // chart but cannot zoom it.
        lineChart.setScaleEnabled(false);//设置是否可以缩放
        lineChart.setDoubleTapToZoomEnabled(false); // 禁止双击缩放

        // X轴配置
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // 设置X轴最小间隔为1
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);

        // 计算刻度数量
        int labelCount;
        // Entry x values are indices into xLabels, so the first and last entries pick the labels
        // for the start and end of the data. Both labels must parse with the pattern "MM.dd
        // HH:mm". A span of 6 days and 12 hours gives days = 6.5, and ceil makes that 7 labels.
        if (xLabels != null && xLabels.length > 0 && entries != null && !entries.isEmpty()) {
            // 获取第一个和最后一个点的时间
            int firstIndex = (int) entries.get(0).getX();
            int lastIndex = (int) entries.get(entries.size() - 1).getX();
            String startDate = xLabels[firstIndex];
            String endDate = xLabels[lastIndex];

            // 计算天数差
            Date start = TimeUtils.string2Date(startDate, "MM.dd HH:mm");
            Date end = TimeUtils.string2Date(endDate, "MM.dd HH:mm");
            double days = (end.getTime() - start.getTime()) / (1000.0 * 60 * 60 * 24);
            labelCount = (int) Math.ceil(days);
        } else {
            labelCount = 7; // 默认显示7个标签
        }
        // Passing true forces exactly labelCount labels, spaced evenly across the axis range
        // instead of at granularity steps.
        xAxis.setLabelCount(labelCount, true);

        xAxis.setTextColor(getResources().getColor(R.color.p2pv3_dcm_text_color_grey));
        xAxis.setAxisLineColor(getResources().getColor(R.color.p2pv3_dcm_text_color_grey));
        xAxis.setAxisLineWidth(0.3f);
        xAxis.setDrawAxisLine(true);

        // 设置X轴标签格式化器
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (xLabels == null || xLabels.length == 0) {
                    return "";
                }

                // The index is truncated and then clamped, so a value of 9.7 with 8 labels gives
                // index 9, clamped to 7. The label's time part is then dropped.
                int index = (int) value;
                // 确保索引在有效范围内
                index = Math.max(0, Math.min(index, xLabels.length - 1));

                // 将 MM.dd HH:mm 格式转换为 MM.dd
                String dateTime = xLabels[index];
                Date date = TimeUtils.string2Date(dateTime, "MM.dd HH:mm");
                return TimeUtils.date2String(date, "MM.dd");
            }
        });

        // 设置左侧Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        // The axis is fixed at 0 to 100 percent; six forced labels land at 0, 20, 40, 60, 80 and
        // 100.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);
        leftAxis.setGranularity(20f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelCount(6, true);
        leftAxis.setTextColor(getResources().getColor(R.color.p2pv3_dcm_text_color_grey));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.p2pv3_dcm_line_ccc));
        // The grid lines alternate 10 px drawn with 5 px blank.
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0.5f));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return ((int) value) + "%";
            }
        });

        // 添加点击事件监听器
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The marker is refreshed with the tapped entry before the chart highlights that
                // entry, so the bubble shows its content.
                if (lineChartBubbleMarker != null) {
                    // 只显示当前选中的数据点
                    lineChartBubbleMarker.refreshContent(e, h);
                }

                if (lineChart != null) {
                    // 只高亮当前点
                    lineChart.highlightValue(h);
                }
            }

            @Override
            public void onNothingSelected() {
                // 清除所有高亮
                if (lineChart != null) {
                    lineChart.highlightValue(null);
                }
            }
        });
    }

    // 数据实时更新
    private void updateLineChart(LineChart lineChart, List<Entry> entries) {
        // A null list returns without touching the chart. An empty list only sets the no-data text
        // and colour; setData is not called for it.
        if (lineChart == null || entries == null) {
            BCLLog.e("lineChart == null || entries == null");
            return;
        }

        String label = BCLStringUtils.getString(R.string.p2pv3_dcm_electricity_trend); // "用电趋势"

        // 创建线条数据集
        LineDataSet dataSet = new LineDataSet(entries, label);

        // 设置线条样式
        dataSet.setColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color)); // 设置线条颜色
        // 设置数据点颜色
        dataSet.setCircleColor(Color.TRANSPARENT);
        // 不显示数据点
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(0f); // 设置半径为0，限制数据显示的点
        dataSet.setDrawValues(false); // 不显示点上的值
        // Horizontal Bezier smoothing curves the line between points without moving the points.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawFilled(true); // 开启渐变填充
        dataSet.setDrawHorizontalHighlightIndicator(false);

        // 设置填充渐变
        int themeColor = ThemeUtils.getThemeColor(this, R.attr.Style_Color);
        int[] gradientColors = {
                Color.argb((int) (255 * 0.1f), Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor)),
                Color.argb((int) (255 * 0.6f), Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
        };
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                gradientColors
        );
        dataSet.setFillDrawable(gradientDrawable);

        // 如果数据为空, 则显示无数据
        if (entries.isEmpty()) {
            lineChart.setNoDataText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_data)); // "无数据"
            lineChart.setNoDataTextColor(getResources().getColor(R.color.p2pv3_dcm_text_color_title));
        } else {
            // 更新数据
            ILineDataSet dataSets[] = new ILineDataSet[1];
            // A new LineData replaces the chart's data on every call, so earlier entries are not
            // merged in.
            dataSets[0] = dataSet;
            LineData lineData = new LineData(dataSets);
            lineChart.setData(lineData);
        }
        // The chart is redrawn in both branches, so the no-data text also appears.
        lineChart.invalidate();
    }

    /**
     * 设置使用时长柱状图
     *
     * @param barChart 图表实例
     * @param labels   X轴标签数组
     */
    private void setupUsageBarChart(BarChart barChart, String[] labels) {
        // The parameter is named labels, but the log text says xLabels.
        if (barChart == null || labels == null) {
            BCLLog.e("barChart == null || xLabels == null");
            return;
        }

        barChart.setDrawGridBackground(false);
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        // 启用触摸和缩放
        barChart.setTouchEnabled(true); //启用触摸
        barChart.setPinchZoom(true);  //设置是否可以缩放
        // 设置右侧Y轴不可见
        barChart.getAxisRight().setEnabled(false);
        barChart.setDragEnabled(true);//设置是否可以拖动
        barChart.setScaleEnabled(false);//设置是否可以缩放
        barChart.setDoubleTapToZoomEnabled(false); // 禁止双击缩放

        // 创建并设置 BubbleMarker
        barChartBubbleMarker = new BubbleMarker(this, 2, R.layout.p2pv3_dcm_bubble_background);
        barChartBubbleMarker.setLabels(labels); // 设置自定义标签
        barChart.setMarker(barChartBubbleMarker);

        // 设置最大横向缩放级别为5
        barChart.getViewPortHandler().setMaximumScaleX(5f);

        // 配置X轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // setGranularity is called again further down with 1f; the later call is the one that
        // takes effect.
        xAxis.setGranularity(0.4f);
        xAxis.setLabelCount(6, false);
        xAxis.setTextColor(getResources().getColor(R.color.p2pv3_dcm_text_color_grey));
        xAxis.setAxisLineColor(getResources().getColor(R.color.p2pv3_dcm_text_color_grey));
        xAxis.setAxisLineWidth(0.3f);
        xAxis.setDrawAxisLine(true);
        xAxis.setGranularity(1f); // 设置最小粒度

        // 设置X轴标签格式化器
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (labels == null || labels.length == 0) {
                    return "";
                }

                // 将float值转换为整数以获取正确的索引
                int index = Math.round(value);

                // 检查索引范围
                if (index >= 0 && index < labels.length) {
                    return labels[index];
                }

                return ""; // 超出范围时返回空字符串
            }
        });

        // 设置左侧Y轴
        YAxis leftAxis = barChart.getAxisLeft();
        // Only the minimum is fixed here; updateBarChart sets the maximum, granularity and label
        // count from the data.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelCount(6, false);
        leftAxis.setTextColor(getResources().getColor(R.color.p2pv3_dcm_text_color_grey));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.p2pv3_dcm_line_ccc));
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0.5f));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return ((int) value) + "h";
            }
        });

        // 添加点击事件监听器
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // 检查是否是有内容的柱子
                if (e.getY() == 0) {
                    // 如果点击的是空的柱子，不显示 MarkerView 且清除高亮
                    barChart.highlightValue(null);
                    return;
                }

                if (barChartBubbleMarker != null) {
                    // 只显示当前选中的数据点
                    barChartBubbleMarker.refreshContent(e, h);
                }

                if (barChart != null) {
                    // 只高亮当前点
                    barChart.highlightValue(h);
                }
            }

            @Override
            public void onNothingSelected() {
                // 清除所有高亮
                if (barChart != null) {
                    barChart.highlightValue(null);
                }
            }
        });
    }

    // 数据实时更新
    private void updateBarChart(BarChart barChart, List<BarEntry> entries) {
        // With a null list the chart keeps its current data and axis settings.
        if (barChart == null || entries == null) {
            BCLLog.e("barChart == null || entries == null");
            return;
        }

        // 如果传入的数据不为空, 重新计算 Y 轴的最大值
        if (!entries.isEmpty()) {
            // 找到数据的最大值并计算合适的Y轴最大值
            float maxValue = 0;
            for (BarEntry entry : entries) {
                if (entry.getY() > maxValue) {
                    maxValue = entry.getY();
                }
            }
            float maxY = calculateSuitableMaxY(maxValue);
            float granularity = calculateSuitableGranularity(maxY);
            float labelCount = calculateLabelCount(maxY);

            // 更新 Y 轴设置
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setAxisMaximum(maxY);
            leftAxis.setGranularity(granularity);
            // Not forced, so the library may show fewer labels to keep to the granularity.
            leftAxis.setLabelCount((int) labelCount);
        }

        String label = BCLStringUtils.getString(R.string.p2pv3_dcm_usage_duration);
        BarDataSet dataSet = new BarDataSet(entries, label);
        dataSet.setColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setValueTextSize(10f);
        dataSet.setDrawValues(false);
        // 禁用高亮效果
        dataSet.setHighLightAlpha(0);
        // 添加值格式化器
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                if (barEntry == null) {
                    return "";
                }
                // Prints the raw float, so 3.5 becomes "3.5h".
                return barEntry.getY() + "h";
            }
        });

        // 如果数据为空, 则显示无数据
        if (entries.isEmpty()) {
            barChart.setNoDataText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_data)); // "无数据"
            barChart.setNoDataTextColor(getResources().getColor(R.color.p2pv3_dcm_text_color_title));
        } else {
            BarData barData = new BarData(dataSet);
            // Each bar is 0.4 x units wide, which leaves a 0.6 gap between neighbouring indices.
            barData.setBarWidth(0.4f); // 设置柱子宽度

            // 设置自定义的柱状图渲染器，设置圆角
            barChart.setRenderer(new RoundedTopBarChartRenderer(
                    barChart,
                    barChart.getAnimator(),
                    barChart.getViewPortHandler(),
                    12f
            ));

            // 设置可缩放，根据柱子数量来判断, 7根柱子时不可缩放
            int numberOfBars = entries.size();
            // Exactly seven bars fit without zoom; for any other count horizontal zoom is allowed
            // up to the 5× cap. Vertical zoom is off in both cases.
            if (numberOfBars == 7) {
                barChart.setScaleYEnabled(false);
                barChart.setScaleXEnabled(false);
            } else {
                barChart.setScaleYEnabled(false);
                barChart.setScaleXEnabled(true);
            }

            // 更新数据
            barChart.setData(barData);
            barChart.setFitBars(true);

            // 设置最小和最大X值，确保第一根柱子完整显示
            barChart.getXAxis().setAxisMinimum(-0.5f);
            float xMax = barData.getXMax();
            barChart.getXAxis().setAxisMaximum(xMax + 0.5f);

            // The bars grow upward over 1000 ms; the animation also triggers its own redraws.
            barChart.animateY(1000);
        }

        barChart.invalidate();
    }

    // 计算标签数量
    public static float calculateLabelCount(float maxY) {
        // 根据最大值返回合适的标签数量
        if (maxY <= 20) {
            return 5;  // 最大值不超过20时返回5个标签
        } else {
            return 6;  // 其他情况返回6个标签
        }
    }

    private float calculateSuitableGranularity(float maxY) {
        // The maxY values it receives are 5, 10, 15, 20 or 24, which give steps of 1, 2, 5, 5 and
        // 4.8.
        if (maxY <= 5) {
            return 1f;      // 5
        } else if (maxY <= 10) {
            return 2f;      // 10
        } else if (maxY <= 20) {
            return 5f;      // 20
        } else {
            return maxY / 5f;  // 24时使用 24/5 = 4.8
        }
    }

    private float calculateSuitableMaxY(float maxValue) {
        // Rounds the maximum up to the next tier: 3 becomes 5, 12 becomes 15, and any value above
        // 20 becomes 24.
        if (maxValue <= 5) {
            return 5f;
        } else if (maxValue <= 10) {
            return 10f;
        } else if (maxValue <= 15) {
            return 15f;
        } else if (maxValue <= 20) {
            return 20f;
        } else {
            return 24f;  // 直接固定使用24h
        }
    }
}
