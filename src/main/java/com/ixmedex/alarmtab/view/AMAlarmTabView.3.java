package com.ixmedex.alarmtab.view;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorListPopupView;
import com.ixmedex.alarmtab.menu.hormenu.AMAlarmHorMidMenu;
import com.ixmedex.alarmtab.menu.vermenu.AMMidMenu;
import com.ixmedex.widget.CustomPieChart;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.calendarviewpager.CalendarLayout;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.pellarel.calendarviewpager.PersianCalenderUtil;
import com.pellarel.calendarviewpager.TDCalendar;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.vipcard.VipCardLayout;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.mobile.commonlibrary.common.bean.AiTagsBean;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import j$.util.DesugarTimeZone;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Alarm tab view. It shows a ring chart and a grid of counts per alarm type, or an alarm list when
 * there are too few types, together with a week calendar strip. It implements the delegates of the
 * menus, pop-ups, calendar and refresh layout it hosts.
 */
public class AMAlarmTabView extends ConstraintLayout implements AMAlarmTabContract.AlarmTabView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener, CalendarLayout.CalendarScrollTranslationDelegate, AMAlarmItemTabListener, ShowRecordCapturePopupWindow.ShowPictureViewDelegate , AMMidMenu.AMMidMenuDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate, SeekBar.OnSeekBarChangeListener, AMAlarmTypeCountListener, AMAlarmHorListPopupView.AlarmHorListViewDelegate , AMAlarmHorMidMenu.AlarmHorMidMenuDelegate, DownloadImageManager.DownloadDelegate, VipCardLayout.OnVipCardClickListener, CalendarWeekView.OnDayClickListener {

    private RelativeLayout rlPieChart, rlMidView, rlEventStatistics;
    private AssCardView assReadMore;
    private TextView tvPieChartTop, tvPieChartBottom;
    private AlarmTypeCountAdapter mAlarmTypeAdapter;
    private boolean isHorizontal;
    private AlarmListAdapter alarmListAdapter;
    private CustomPieChart piechart;
    private RecyclerView recyclerView;
    private RecyclerView rvAlarmList;
    private AMAlarmHorListPopupView mAlarmHorListView;
    private SmartRefreshLayout srlCalendar;
    private CalendarWeekView calendarWeekView;

    private Context mContext;
    private ArrayList<AlarmTypeCountBean> mAlarmTypeList = new ArrayList<>();
    Host host;
    Channel channel;
    private GridSpacingItemDecoration gridSpacingItemDecoration;

    /**
     * 跳转AI事件设置界面
     * 直接跳转到 AI 配置的 H5 页面
     */
    private void jumpAIEventSet() {
        if (host == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "host is null, cannot jumpAIEventSet");
            return;
        }

        // A channel is required here. getAIchatParamsWith falls back to channel number 1 instead.
        if (channel == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "channel == null, cannot jumpAIEventSet");
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "areaConfig is null, cannot start AI search");
            return;
        }

        String hostId = host.getStrId();
        String deviceId = host.getStrId();

        // productType 直接从 Host 获取
        int productType = host.getProductType();

        // The route follows '#', so the whole query string built below lies inside the URL
        // fragment.
        String baseUrl = AppUtils.getH5DomainConfigData(mContext) + "index.html#/AIConfig";
        String area = areaConfig.getDomainAbbreviation();
        // Epoch time in seconds, not milliseconds.
        long time = System.currentTimeMillis() / 1000;

        // 获取用户信息
        User user = LoginUtils.getUserInfo(mContext);
        // A missing user or user id ends the jump without logging, unlike the checks above.
        if (user == null) {
            return;
        }

        String userId = user.getStrId();
        if (userId == null) {
            return;
        }

        // 获取时区信息
        String timeZone = null;
        int timeZoneValue = 0;
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);

        if (timeZoneDayLightBean != null) {
            timeZone = timeZoneDayLightBean.getTimeZone();
            TimeZone target = DesugarTimeZone.getTimeZone(timeZone);
            // getRawOffset is in milliseconds and leaves out daylight saving. For UTC+8 it gives
            // 28800000 ms, which becomes 28800 s. With no bean the value stays 0.
            timeZoneValue = target.getRawOffset()/1000;
        }

        // 获取主题颜色，需要 URL 编码（#FFFFFF -> %23FFFFFF）
        String theme = Uri.encode(String.format("#%06X", ThemeUtils.getThemeColor(mContext, R.attr.Style_Color) & 0xFFFFFF));

        // 获取语言
        String lang = getResources().getConfiguration().locale.toLanguageTag();

        // 状态栏高度
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        // 构建完整的跳转URL，包括参数
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelNo=%d&platform=0&deviceType=TD&" +
                        "productType=%d&timeZoneValue=%d&userId=%s&theme=%s" +
                        "&lang=%s&barheight=%s&channelName=%s",
                baseUrl,
                area,
                time,
                hostId,
                deviceId,
                channel.getiNum(),
                productType,
                timeZoneValue,
                userId,
                theme,
                lang,
                barHeight,
                host.getStrCaption());

        // 使用 ARouter 跳转到 Cordova 页面
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
    }

    /**
     * 获取AI搜索的参数列表
     * 构建 H5 页面的 URL 和参数
     */
    private String getAIchatParamsWith(String text) {
        // Every failed precondition returns "", so callers must treat an empty string as "no URL".
        if (host == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "host is null, cannot start AI search");
            return "";
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            BCLLog.e("AMAlarmStatisticsTabModeView", "areaConfig is null, cannot start AI search");
            return "";
        }

        String hostId = host.getStrId();
        String deviceId = host.getStrId();

        // productType 直接从 Host 获取
        int productType = host.getProductType();

        // channelNo 从 channel 对象里面的 Num 属性拿，没有 channel 时默认为 1
        int channelNo = channel != null ? channel.getiNum(): 1;

        String baseUrl = AppUtils.getH5DomainConfigData(mContext) + "index.html#/IntelligentSearchPage";
        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis() / 1000;

        // 获取用户信息
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return "";
        }

        String userId = user.getStrId();
        if (userId == null) {
            return "";
        }

        // 获取时区信息
        String timeZone = null;
        int timeZoneValue = 0;
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);

        if (timeZoneDayLightBean != null) {
            timeZone = timeZoneDayLightBean.getTimeZone();
            TimeZone target = DesugarTimeZone.getTimeZone(timeZone);
            timeZoneValue = target.getRawOffset()/1000;
        }

        // 获取语言
        String lang = getResources().getConfiguration().locale.toLanguageTag();

        // 构建完整的跳转URL，包括参数
        // 参数为: area, time, hostId, deviceId, channelNo, platform, deviceType, productType, timeZoneValue, userId, lang
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelNo=%d&platform=0&deviceType=TD&" +
                        "productType=%d&timeZoneValue=%d&userId=%s&lang=%s",
                baseUrl,
                area,
                time,
                hostId,
                deviceId,
                channelNo,
                productType,
                timeZoneValue,
                userId,
                lang);

        // 如果有搜索文本，添加到URL中
        if (!TextUtils.isEmpty(text)) {
            // Only the search text is URL-encoded; the other values are inserted as they are.
            // UTF-8 is a charset every Java platform must support. If encoding still fails, the
            // URL is returned without the text parameter.
            try {
                String encodedText = URLEncoder.encode(text, "UTF-8");
                url += "&text=" + encodedText;
            } catch (UnsupportedEncodingException e) {
                BCLLog.e("AMAlarmStatisticsTabModeView", "Failed to encode search text: " + e.getMessage());
            }
        }

        return url;
    }

    /**
     * Null or empty input gives 0, and null elements are skipped. The counts are summed into an
     * int.
     */
    public int calculateTotalCount(ArrayList<AlarmTypeCountBean> list) {
        int totalCount = 0;

        if (list == null || list.isEmpty()) {
            return totalCount;
        }

        for (AlarmTypeCountBean bean : list) {
            // 跳过空元素
            if (bean != null) {
                totalCount += bean.getAlarmCount();
            }
        }
        return totalCount;
    }
    /**
     * 设置报警计数数据
     * 如果 countList 为 null 或空，不修改 mAlarmTypeList，
     * 继续使用已有数据显示图表和列表。
     */
    @Override
    public void setAlarmCountData(ArrayList<AlarmTypeCountBean> countList) {

        // 1. 安全初始化主数据源
        if (mAlarmTypeList == null) {
            mAlarmTypeList = new ArrayList<>();
        }

        // 2. 仅当 countList 有数据时才更新 mAlarmTypeList
        if (countList != null && !countList.isEmpty()) {

            // -------------------------------------------------------
            // 步骤 A: 处理"全部"分类的数据逻辑
            // -------------------------------------------------------
            AlarmTypeCountBean allTypeCount = new AlarmTypeCountBean();
            // Type 0 stands for "all" only together with !isAI(). The checks below rely on that
            // pairing.
            allTypeCount.setAlarmType(0); // 0 代表"全部"

            // 计算总数
            int totalCount = calculateTotalCount(countList);
            allTypeCount.setAlarmCount(totalCount);
            // Selected by default, so on the first load (no previous non-AI type 0 item) "all"
            // starts selected.
            allTypeCount.setSelect(true);

            // 核心逻辑：遍历旧数据，同步选中状态 (isSelect)
            for (int i = 0; i < mAlarmTypeList.size(); i++) {
                AlarmTypeCountBean oldBean = mAlarmTypeList.get(i);
                if (oldBean == null) continue;

                // 1. 同步"全部"的选中状态
                // 旧数据中不是AI的"全部"项，把它的选中状态同步给新的
                if (oldBean.getAlarmType() == 0 && !oldBean.isAI()) {
                    allTypeCount.setSelect(oldBean.isSelect);
                }

                // 2. 同步具体子项的选中状态
                // 找到新列表中类型相同的项，把旧的选中状态赋值过去
                for (int j = 0; j < countList.size(); j++) {
                    AlarmTypeCountBean newBean = countList.get(j);
                    // 跳过 countList 中的空元素
                    if (newBean == null) continue;

                    if (oldBean.alarmType == newBean.alarmType) {
                        newBean.setSelect(oldBean.isSelect);
                        break;
                    }
                }
            }

            // -------------------------------------------------------
            // 步骤 B: 重组主数据源 mAlarmTypeList
            // -------------------------------------------------------
            mAlarmTypeList.clear();
            mAlarmTypeList.add(allTypeCount); // 第一个永远是"全部"
            // The caller's bean objects go into the list, so the setSelect calls above change the
            // caller's objects too. Null elements of countList are kept here and skipped by the
            // later loops.
            mAlarmTypeList.addAll(countList); // 后面跟着具体类型

        }

        // =========================================================
        // 3. 基于 mAlarmTypeList (最新的主数据) 构建饼图数据
        // =========================================================

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        ArrayList<Integer> pieColors = new ArrayList<>();
        int validPieChartSize = 0; // 统计有效个数
        int pieChartTotalCount = 0;

        // 遍历 mAlarmTypeList，这是最核心的数据源
        for (int i = 0; i < mAlarmTypeList.size(); i++) {
            AlarmTypeCountBean countBean = mAlarmTypeList.get(i);
            if (countBean == null) continue;

            // 过滤掉 type=0 且不是 AI 的“全部”项 (防止重复统计)
            if (countBean.getAlarmType() == 0 && !countBean.isAI()) {
                continue;
            }

            int count = countBean.getAlarmCount();
            int type = countBean.getAlarmType();

            // 只有次数 > 0 的才加入饼图
            if (count > 0) {
                validPieChartSize++;
                pieChartTotalCount += count;

                // 获取颜色
                AiTagsBean aiTagsBean = PayCloudUtils.getAiTagsBeanByType(countBean.getTag());

                // Color.parseColor throws IllegalArgumentException if the tag's color string is
                // not in a format it recognizes.
                if (countBean.isAI() && aiTagsBean != null) {
                    int color = Color.parseColor(aiTagsBean.getColor());
                    pieColors.add(color);
                } else {
                    // 使用 ColorUtils 获取颜色
                    if (type == 1) pieColors.add(ColorUtils.getColor(R.color.am_detection_human));
                    else if (type == 2) pieColors.add(ColorUtils.getColor(R.color.am_detection_vehicle));
                    else if (type == 3) pieColors.add(ColorUtils.getColor(R.color.am_detection_screen_change));
                    else if (type == 4) pieColors.add(ColorUtils.getColor(R.color.am_detection_cry));
                    else if (type == 7) pieColors.add(ColorUtils.getColor(R.color.am_detection_pet));
                    else if (type == 8) pieColors.add(ColorUtils.getColor(R.color.am_detection_person_car));
                    else if (type == 5) pieColors.add(ColorUtils.getColor(R.color.am_detection_call));
                    else if (type == 17) pieColors.add(ColorUtils.getColor(R.color.am_detection_face));
                    else if (type == 16) pieColors.add(ColorUtils.getColor(R.color.am_detection_fence));
                    else pieColors.add(ColorUtils.getColor(R.color.am_detection_human));
                }
                pieEntries.add(new PieEntry(count));
            }
        }


        // 变灰逻辑
        if (validPieChartSize == 0) {
            pieColors.clear();
            pieEntries.clear();
            pieEntries.add(new PieEntry(1));
            int gray = ColorUtils.getColor(R.color.am_pie_chart_gray);
            pieColors.add(gray);
        }

        // 4. 布局展示逻辑
        if (mAlarmTypeList.size() > 2) {
            assReadMore.setVisibility(VISIBLE);
            rlPieChart.setVisibility(VISIBLE);
            rlMidView.setVisibility(VISIBLE);
            rlEventStatistics.setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            // Scrolling is turned off in both directions so the grid lays out every item and
            // leaves scrolling to the enclosing container.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2) {
                @Override
                public boolean canScrollVertically() { return false; }
                @Override
                public boolean canScrollHorizontally() { return false; }
            });
            // Item decorations add up on a RecyclerView, so the previous one is removed first.
            // Without this, the spacing would grow each time the data is set.
            if (gridSpacingItemDecoration != null){
                recyclerView.removeItemDecoration(gridSpacingItemDecoration);
            }
            gridSpacingItemDecoration = new GridSpacingItemDecoration(2, SizeUtils.dp2px(6), true);
            recyclerView.addItemDecoration(gridSpacingItemDecoration);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(mAlarmTypeAdapter);

            mAlarmTypeAdapter.setNewData(mAlarmTypeList);

            rvAlarmList.setLayoutManager(new LinearLayoutManager(mContext));
            rvAlarmList.setAdapter(alarmListAdapter);
        } else {
            // 只有一个分类的时候
            gestureDisabledMode();
        }

        // 5. 更新圆环图显示
        setPieChartData(pieEntries, pieColors, pieChartTotalCount);
    }
    /**
     * Switches the type grid between a horizontal single row and a two-column vertical grid. It
     * does nothing until both the adapter and the RecyclerView exist. The flag is stored before
     * the layout changes.
     */
    private void changeRecycleOria(boolean isHorizontal){
        if (mAlarmTypeAdapter == null) return;
        if (recyclerView == null) return;
        this.isHorizontal = isHorizontal;
        if (isHorizontal){
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(true);
            mAlarmTypeAdapter.setOrientation(true);
        }else {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
            // Each item takes exactly one of the two columns.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            if (gridSpacingItemDecoration != null){
                recyclerView.removeItemDecoration(gridSpacingItemDecoration);
            }
            gridSpacingItemDecoration = new GridSpacingItemDecoration(2, SizeUtils.dp2px(6), true);
            recyclerView.addItemDecoration(gridSpacingItemDecoration);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * 隐藏饼图和统计区域，列表改为显示报警列表，并开启刷新和加载更多
     */
    private void gestureDisabledMode() {
        rlPieChart.setVisibility(GONE);
        rlEventStatistics.setVisibility(GONE);
        rlMidView.setVisibility(GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(alarmListAdapter);
        srlCalendar.setEnableRefresh(true);
        srlCalendar.setEnableLoadMore(true);
    }


    public void setPieChartData(ArrayList<PieEntry> pieEntries, ArrayList<Integer> pieColors, int pieChartTotalAlarmCount) {
        // A 5-degree minimum keeps very small counts visible as slices.
        piechart.setMinAngleForSlices(5f);

        PieDataSet dataSet = new PieDataSet(pieEntries, "Election Results");

        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        dataSet.setColors(pieColors);

        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setValueLineWidth(1.0f);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        tvPieChartTop.setText(String.valueOf(pieChartTotalAlarmCount));
        tvPieChartBottom.setText(BCLStringUtils.getString(R.string.am_detection_total));
        piechart.setDashColor(Color.parseColor("#e9ebf0"));
        piechart.setData(data);
        // Clears any highlight left from the previous data set.
        piechart.highlightValues(null);

        // Only real data animates; the gray placeholder is drawn without animation.
        if (pieChartTotalAlarmCount > 0) {
            piechart.animateY(1400, Easing.EaseInOutQuad);
        }

        piechart.invalidate();
    }
    /**
     * Returns false for fewer than two entries, and zero values are ignored. It returns true only
     * when the largest value is more than 500 times the smallest. For example, 1000 and 1 give
     * 1000 and return true, while 500 and 1 give exactly 500 and return false.
     */
    private boolean isNeedSetMinAngle(ArrayList<PieEntry> pieEntries) {
        if (pieEntries == null || pieEntries.isEmpty() || pieEntries.size() == 1) {
            return false;
        }

        float maxValue = Float.MIN_VALUE;
        float minValue = Float.MAX_VALUE;

        for (PieEntry pie: pieEntries) {
            float value = pie.getValue();
            if (value == 0) {
                continue;
            }

            if (value > maxValue) {
                maxValue = value;
            }

            if (value < minValue) {
                minValue = value;
            }
        }

        // 最大值大于 0 && 最小值大于 0 && 最大值/最小值 > 500
        if (maxValue > 0 && minValue > 0 && (maxValue / minValue) > 500) {
            // 满足条件，需要设置最小的切片角度
            return true;
        }

        // 其他情况，无需设置最小的切片角度
        return false;
    }
    /**
     * dataStr is expected as "yyyy-MM-dd". Empty or null shows "today", and the same value still
     * goes to the week view.
     */
    private void updateAmAlarmSelectTime(String dataStr) {
        String dataText = BCLStringUtils.getString(R.string.am_filemanage_today);
        if (TextUtils.isEmpty(dataStr)) {
            dataText = BCLStringUtils.getString(R.string.am_filemanage_today);
        } else {
            Calendar tFil = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            tFil.setTime(DateUtils.parse(dataStr, "yyyy-MM-dd"));
            if (AppUtils.getIranTimeSwitch(getContext())) {
                // Calendar.MONTH is zero-based, hence the +1. todayStr has no zero padding, e.g.
                // "1403-5-7", so dataStr matches it only in that same unpadded form.
                TDCalendar tdCalendar = PersianCalenderUtil.gregorianToPersian(today.get(Calendar.YEAR), (today.get(Calendar.MONTH) + 1), today.get(Calendar.DATE));
                String todayStr = tdCalendar.getYear() + "-" + tdCalendar.getMonth() + "-" + tdCalendar.getDay();
                if (TextUtils.equals(dataStr, todayStr)) {
                    dataText = BCLStringUtils.getString(R.string.am_filemanage_today);
                } else {
                    String string = DateUtils.format(DateUtils.parse(dataStr, "yyyy-MM-dd"), "yyyy-MM-dd");
                    String[] split = string.split("-");
                    if (split.length == 3) {
                        // Keeps month and day, e.g. "1403-05-07" becomes "05-07".
                        dataText = split[1] + "-" + split[2];
                    }
                }
            } else {
                if (DateUtils.isSameDay(today, tFil)) {
                    dataText = BCLStringUtils.getString(R.string.am_filemanage_today);
                } else {
                    dataText = DateUtils.format(tFil.getTime(), "MM-dd");
                }
            }
        }

        // Each target is updated only once it has been created.
        if (mAlarmHorListView != null) {
            mAlarmHorListView.upDate(dataText);
        }

        if (calendarWeekView != null) {
            calendarWeekView.setCenterDate(dataStr);
        }
    }
}
