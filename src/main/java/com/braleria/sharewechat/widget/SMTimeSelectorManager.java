/*
 * Shows a bottom dialog with day, hour and minute wheels for picking a time between a start and an
 * end time, then hands the chosen moment to a TimeSelectDelegate as a Calendar. The constructor
 * parses the start, end and server times and builds the dialog. Each show call takes the current
 * timestamp, splits the three calendars into day, hour and minute fields, fills the wheels and
 * wires their listeners. Choosing a day rebuilds the hours and choosing an hour rebuilds the
 * minutes, with the day kind kept in curDayType so the minute rules know which day is in view.
 * Minutes come in steps of ten, and a wheel scrolls only when it has more than one row and its
 * unit bit is set in scrollUnits.
 */
package com.braleria.sharewechat.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.commonlibrary.common.bean.PickerBean;
import com.mobile.commonlibrary.common.utils.CLOneWayPickerView;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.braleria.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SMTimeSelectorManager {

    /**
     * Each constant holds a distinct single bit (1, 2, 4, 8, 16), so adding them equals OR-ing
     * them and a mask test can pick out any unit.
     */
    public enum SCROLLTYPE {//滚动单位，可自由选择时分秒的滚动
        YEAR(0x00001),
        MONTH(0x00002),
        DAY(0x00004),
        HOUR(0X0008),
        MINUTE(0x0010);
        public int value;

        SCROLLTYPE(int value) {
            this.value = value;
        }
    }

    /**
     * The constructor parses all three time strings with this pattern, so each must carry a date
     * plus hours and minutes.
     */
    private static final String FORMAT_STR = "yyyy-MM-dd HH:mm";


    /**
     * Created once in initDialog and reused by every later show call.
     */
    private Dialog seletorDialog;

    private CLOneWayPickerView day_pv;
    private CLOneWayPickerView hour_pv;
    private CLOneWayPickerView minute_pv;

    private TextView tv_cancle;
    private TextView tv_select;
    private TextView tvTitle;

    private Context context;

    private final int MAXMINUTE = 59;
    private int MAXHOUR = 23;
    private final int MINMINUTE = 0;
    private int MINHOUR = 0;
    /**
     * Split out of startCalendar, endCalendar and curCalendar by initParameter on each show; only
     * the day of month is kept, so checks such as startDay == endDay ignore month and year.
     */
    private int startDay;
    private int startMininute;
    private int startSecond;
    private int startHour;
    private int endDay;
    private int endMininute;
    private int endSecond;
    private int endHour;
    private int curDay;
    private int curMininute;
    private int curHour;

    private int hour_workStart;
    private int hour_workEnd;

    private int minute_workStart;
    private int minute_workEnd;


    private int second_wordStart;
    private int second_workEnd;

    private Calendar startCalendar;
    private Calendar endCalendar;
    private Calendar curCalendar;
    /**
     * formatTimestamp and the tomorrow checks measure days relative to this calendar.
     */
    private final Calendar serverCalendar;

    /**
     * 日、时、分的选项列表
     */
    private ArrayList<PickerBean> day;
    /**
     * The same list objects are reused: they are cleared in place and handed to the pickers again
     * through setData.
     */
    private ArrayList<PickerBean> hour;
    private ArrayList<PickerBean> minute;

    private TimeSelectDelegate delegate;

    /**
     * 初始化为全部单位可滚动
     */
    private int scrollUnits = SCROLLTYPE.YEAR.value + SCROLLTYPE.MONTH.value + SCROLLTYPE.DAY.value + SCROLLTYPE.HOUR.value + SCROLLTYPE.MINUTE.value;

    /**
     * With no delegate, the select button still dismisses the dialog but reports nothing.
     */
    public void setTimeSelectDelegate(TimeSelectDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives the picked moment with seconds and milliseconds set to zero.
     */
    public interface TimeSelectDelegate {
        void onClickSelectDate(Calendar c);
    }

    /**
     * Must run after construction. Each call recomputes the fields from the timestamp, refills the
     * wheels and sets a new select click handler, which replaces any handler from an earlier call.
     */
    public void show(long currentTimeStamp) {
        curCalendar = Calendar.getInstance();
        Date date= new Date(currentTimeStamp);
        curCalendar.setTime(date);
        initParameter();
        initTimer();
        addListener();
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the delegate is called.
                if (seletorDialog != null)
                    seletorDialog.dismiss();
                if (delegate != null && delegate instanceof TimeSelectDelegate) {
                    // These are the labels of the current rows: a day label and two-digit hour and
                    // minute labels such as "09", which parseInt turns back into 9.
                    String selectRiQiText = day_pv.getCurrSelectValue();
                    String selectHourText = hour_pv.getCurrSelectValue();
                    String selectMinuteText = minute_pv.getCurrSelectValue();

                    Calendar selectCalendar = Calendar.getInstance();

                    // The day label is mapped to a day of month: tomorrow gives endDay, the day
                    // after gives endDay + 1, and anything else gives startDay. Year and month are
                    // taken from the same calendar as the day.
                    if (TextUtils.equals(selectRiQiText, BCLStringUtils.getString(R.string.sm_tomorrow))) {
                        selectCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endDay);
                    } else if(TextUtils.equals(selectRiQiText, BCLStringUtils.getString(R.string.sm_after_tomorrow))){
                        // Calendar is lenient by default, so endDay + 1 past the month's last day
                        // rolls over; day 32 of a 31-day month becomes the 1st of the next month.
                        selectCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endDay + 1);
                    }else {
                        selectCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startDay);
                    }
                    selectCalendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(selectHourText));
                    selectCalendar.set(Calendar.MINUTE,Integer.parseInt(selectMinuteText));
                    // Calendar.getInstance carries the current seconds, so they are cleared to
                    // leave the result on a whole minute.
                    selectCalendar.set(Calendar.SECOND, 0);
                    selectCalendar.set(Calendar.MILLISECOND, 0);

                    delegate.onClickSelectDate(selectCalendar);
                }
            }
        });
        if (seletorDialog != null)
            seletorDialog.show();
    }

    /**
     * All three strings must match FORMAT_STR. The dialog and views are built here once, while the
     * wheel contents wait for show.
     */
    public SMTimeSelectorManager(Context context, String firstTime, String endTime, String curTime) {

        this.context = context;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        serverCalendar = Calendar.getInstance();
        startCalendar.setTime(DateUtils.parse(firstTime, FORMAT_STR));
        endCalendar.setTime(DateUtils.parse(endTime, FORMAT_STR));
        serverCalendar.setTime(DateUtils.parse(curTime, FORMAT_STR));
        initDialog();
        initView();
    }

    /**
     * Builds the dialog only when none exists, anchors its window to the bottom and sets its width
     * to the full screen width.
     */
    private void initDialog() {
        if (seletorDialog == null) {
            seletorDialog = new Dialog(context, R.style.dialog);
            seletorDialog.setCancelable(false);
            seletorDialog.setCanceledOnTouchOutside(true);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.sm_time_dialog_selector);

            Window window = seletorDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth(context);
            window.setAttributes(lp);
        }
    }

    private void initView() {
        // The views come from the dialog's content layout, so initDialog must run first.
        day_pv = (CLOneWayPickerView) seletorDialog.findViewById(R.id.day_pv);
        hour_pv = (CLOneWayPickerView) seletorDialog.findViewById(R.id.hour_pv);
        minute_pv = (CLOneWayPickerView) seletorDialog.findViewById(R.id.minute_pv);
        tvTitle = (TextView) seletorDialog.findViewById(R.id.tv_title);
        tv_cancle = (TextView) seletorDialog.findViewById(R.id.tv_cancle);
        tv_select = (TextView) seletorDialog.findViewById(R.id.tv_select);

        // Flips the YEAR and MONTH bits off: the initial 1+2+4+8+16 = 31 becomes 31 ^ 1 ^ 2 = 28,
        // leaving DAY, HOUR and MINUTE on.
        disScrollUnit(SCROLLTYPE.YEAR, SCROLLTYPE.MONTH);
        day_pv.setVisibility(View.VISIBLE);
        hour_pv.setVisibility(View.VISIBLE);
        minute_pv.setVisibility(View.VISIBLE);

        // Cancel only dismisses; the delegate is not called.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seletorDialog.dismiss();
            }
        });
    }

    /**
     * 设置标题文字
     */
    public void setTitleName(String titleName) {
        // A null or empty title is ignored, so the layout's own title text stays.
        if (!TextUtils.isEmpty(titleName))
            tvTitle.setText(titleName);
    }

    /**
     * 切换给定单位的滚动开关
     *
     * @return 当前的滚动单位组合
     */
    public int disScrollUnit(SCROLLTYPE... scrolltypes) {
        // With no arguments the mask is returned unchanged.
        if (scrolltypes == null || scrolltypes.length == 0) {
            return scrollUnits;
        }
        for (SCROLLTYPE scroll : scrolltypes) {
            // XOR flips each given bit, so naming a unit a second time, in one call or across
            // calls, turns it back on.
            scrollUnits = scrollUnits ^ scroll.value;
        }
        return scrollUnits;
    }

    private void initParameter() {
        // If any calendar is missing, the method only logs and the fields keep their earlier
        // values.
        if (curCalendar == null || startCalendar == null || endCalendar == null) {
            BCLLog.e("Calendar == null");
            return;
        }
        curDay = curCalendar.get(Calendar.DAY_OF_MONTH);
        curHour = curCalendar.get(Calendar.HOUR_OF_DAY);
        curMininute = curCalendar.get(Calendar.MINUTE);

        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        startMininute = startCalendar.get(Calendar.MINUTE);

        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        endMininute = endCalendar.get(Calendar.MINUTE);
    }

    private void initTimer() {
        initArrayList();

        // currentTime refers to the same object as curCalendar, not a copy.
        Calendar currentTime = curCalendar;

        // After 23:50 no ten-minute slot is left today, so only tomorrow and the day after are
        // offered; for a start of 23:55 the next slot is already 00:00 of the following day.
        if(startHour == 23 && startMininute > 50){

            day.add(new PickerBean(0, BCLStringUtils.getString(R.string.sm_tomorrow)));
            day.add(new PickerBean(1, BCLStringUtils.getString(R.string.sm_after_tomorrow)));

            // Only ACQUIRED selects the second row. Any other result selects tomorrow, and
            // curDayType is forced to TOMORROW so the hour and minute rules match the shown row.
            curDayType = formatTimestamp(currentTime);
            day_pv.setData(day);

            if(curDayType == ACQUIRED)
            {
                curDayType = ACQUIRED;
                day_pv.setSelected(1);

            }else{
                curDayType = TOMORROW;
                day_pv.setSelected(0);

            }
            day_pv.setCanScroll(true);
        }
        else {
            // 日
            if (startDay == endDay) {
                // Equal start and end days give only a today row; otherwise today and tomorrow are
                // offered.
                day.add(new PickerBean(0,BCLStringUtils.getString(R.string.sm_today)));
            } else {
                day.add(new PickerBean(0,BCLStringUtils.getString(R.string.sm_today)));
                day.add(new PickerBean(1,BCLStringUtils.getString(R.string.sm_tomorrow)));
            }
            curDayType = formatTimestamp(currentTime);
            day_pv.setData(day);
            // The day type doubles as the row index: TODAY is row 0 and TOMORROW row 1.
            day_pv.setSelected(curDayType);
            day_pv.setCanScroll(true);
        }

        //时
        initHourTime(curDayType);

        // The minutes are built for the current hour and read curDayType, which was set just
        // above.
        initMinuteTime(curHour);
        hour_pv.setData(hour);
        minute_pv.setData(minute);

        // The row is found by its two-digit label; if curHour is not in the list,
        // getPickerBeanIndex falls back to row 0.
        hour_pv.setSelected(getPickerBeanIndex(hour, fomatTimeUnit(curHour)));
        hour_pv.setmCurrentHourSelected(curHour);

        // Rounds the current minute up to a multiple of ten to match the labels: 43 gives 10 * (52
        // / 10) = 50, 40 stays 40, and 51 to 59 give 60, which has no row, so row 0 is chosen.
        int minute = 10*((curMininute + 9) / 10);
        minute_pv.setSelected(getPickerBeanIndex(this.minute,fomatTimeUnit(minute)));
        // The raw minute is stored, not the rounded one, and minuteChange later looks up that
        // stored value; a stored 43 finds no "43" row, so row 0 is chosen.
        minute_pv.setmCurrentMinSelected(curMininute);
        // Runs last so the scroll flags see the final list sizes.
        excuteScroll();

    }

    /**
     * Returns the first row whose name equals targetName. A null list, an empty name or no match
     * all give 0.
     */
    private int getPickerBeanIndex(ArrayList<PickerBean> list,String targetName){
        if(list == null){
            return 0;
        }
        if(TextUtils.isEmpty(targetName)){
            return 0;
        }
        for(int index = 0;index < list.size();index ++){
            PickerBean bean = list.get(index);
            if(bean != null && TextUtils.equals(bean.getName(),targetName)){
                return index;
            }
        }
        return 0;
    }

    /**
     * The day kinds serve both as row indexes on the day wheel and as the branch key in
     * initHourTime and initMinuteTime.
     */
    private final  int TODAY = 0;
    private final  int TOMORROW = 1;
    private final  int ACQUIRED = 2;

    /**
     * 计算给定日期相对服务器时间的天数差
     *
     * @return 0表示同一天，1表示相差一天，2表示其他
     */
    public int formatTimestamp(Calendar calendar) {

        // Both checks compare against serverCalendar: TODAY when DateUtils reports the same day,
        // TOMORROW when it reports the next day, and ACQUIRED for any other result.
        if(DateUtils.isSameDay(serverCalendar, calendar)){
            return TODAY;
        }else if(DateUtils.isTomorrow(serverCalendar, calendar)){
            return TOMORROW;
        }else {
            return ACQUIRED;
        }
    }

    /**
     * Pads to two digits so that lookups match the row labels: 7 gives "07" and 12 stays "12".
     */
    private String fomatTimeUnit(int unit) {
        return unit < 10 ? "0" + String.valueOf(unit) : String.valueOf(unit);
    }

    /**
     * Creates the lists on first use and empties them on every later call, so no rows from an
     * earlier show remain.
     */
    private void initArrayList() {
        if (day == null)
            day = new ArrayList<>();
        if (hour == null)
            hour = new ArrayList<>();
        if (minute == null)
            minute = new ArrayList<>();
        day.clear();
        hour.clear();
        minute.clear();
    }

    /**
     * Wires the cascade in which a day change rebuilds the hours and an hour change rebuilds the
     * minutes. Each picker keeps its chosen value, so a later rebuild can select it again.
     */
    private void addListener() {
        // 添加选择监听
        day_pv.setOnSelectListener(new CLOneWayPickerView.onSelectListener() {
            @Override
            public void onSelect(int id, String size) {
                //重新装载 时 分
                if(TextUtils.equals(size , BCLStringUtils.getString(R.string.sm_after_tomorrow))){
                    // For tomorrow and the day after, the stored hour is reset to startHour;
                    // hourChange then selects that hour if the new list has it, else row 0.
                    hour_pv.setmCurrentHourSelected(startHour);
                    hourChange(ACQUIRED);
                }else
                if (TextUtils.equals(size , BCLStringUtils.getString(R.string.sm_tomorrow))) {
                    hour_pv.setmCurrentHourSelected(startHour);
                    hourChange(TOMORROW);
                } else {
                    // For today, the start hour is stored.
                    int hourTime = startHour;
                    hour_pv.setmCurrentHourSelected(hourTime);
                    hourChange(TODAY);
                }
            }
        });

        hour_pv.setOnSelectListener(new CLOneWayPickerView.onSelectListener() {
            @Override
            public void onSelect(int id, String size) {
                // The label is parsed back into an hour, so hour labels must stay numeric.
                hour_pv.setmCurrentHourSelected(Integer.parseInt(size));
                minuteChange(Integer.parseInt(size));
            }
        });
        minute_pv.setOnSelectListener(new CLOneWayPickerView.onSelectListener() {
            @Override
            public void onSelect(int id, String size) {
                // Stored so minuteChange can keep this minute selected when the hour changes, as
                // long as the new list still has it.
                minute_pv.setmCurrentMinSelected(Integer.parseInt(size));
            }
        });

    }

    /**
     * 是否可以滚动
     */
    private void excuteScroll() {
        // A wheel with a single row, such as the lone "00" for the day after tomorrow, stays
        // locked even when its bit is set.
        hour_pv.setCanScroll(hour.size() > 1 && (scrollUnits & SCROLLTYPE.HOUR.value) == SCROLLTYPE.HOUR.value);
        minute_pv.setCanScroll(minute.size() > 1 && (scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value);

    }

    /**
     * The day the wheels currently show. initMinuteTime reads this field instead of taking a
     * parameter, so it must be set before the minutes are built.
     */
    private int curDayType = TODAY;
    /**
     * 装载小时
     */
    private void hourChange(int type) {
        // Set first, because the delayed minuteChange reads curDayType through initMinuteTime.
        curDayType = type;
        hour.clear();
        initHourTime(type);
        hour_pv.setData(hour);
        hour_pv.setSelected(getPickerBeanIndex(hour, fomatTimeUnit(hour_pv.getmCurrentHourSelected())));

        // The minutes are rebuilt 90 ms later from the hour the picker holds at that moment, not a
        // value captured now.
        hour_pv.postDelayed(new Runnable() {
            @Override
            public void run() {

                minuteChange(hour_pv.getmCurrentHourSelected());
            }
        },90);

    }

    private final static long CHANGEDELAY = 90;
    /**
     * Appends hour rows for the given day type; the caller must clear the list first, because
     * nothing is removed here.
     */
    private void initHourTime(int type) {

        if (type == TODAY) {

            if(startDay == endDay){
                for (int hourIndex = startHour; hourIndex <= endHour; hourIndex++) {
                    hour.add(new PickerBean(hourIndex, fomatTimeUnit(hourIndex)));
                }
            }else {
                //不是同一天的特殊场景，如果分钟大于50
                if(startMininute > 50){
                    // A start minute above 50 leaves no ten-minute slot in the start hour, so the
                    // list begins one hour later: a start of 14:55 lists 15 to 23.
                    for (int hourIndex = startHour + 1; hourIndex <= MAXHOUR; hourIndex++) {
                        hour.add(new PickerBean(hourIndex, fomatTimeUnit(hourIndex)));
                    }
                }else {
                    for (int hourIndex = startHour; hourIndex <= MAXHOUR; hourIndex++) {
                        hour.add(new PickerBean(hourIndex, fomatTimeUnit(hourIndex)));
                    }
                }
            }

        }else if (type == TOMORROW){
            // When the end time falls on the day after the server day, tomorrow stops at endHour;
            // otherwise the whole day is offered.
            if(DateUtils.isTomorrow(serverCalendar, endCalendar)){
                for (int hourIndex = MINHOUR; hourIndex <= endHour; hourIndex++) {
                    hour.add(new PickerBean(hourIndex, fomatTimeUnit(hourIndex)));
                }
            }else {
                for (int hourIndex = MINHOUR; hourIndex <= MAXHOUR; hourIndex++) {
                    hour.add(new PickerBean(hourIndex, fomatTimeUnit(hourIndex)));
                }
            }
        } else if (type == ACQUIRED) {
            //如果是后天则显示00
            hour.add(new PickerBean(MINHOUR,fomatTimeUnit(MINHOUR)));
        }else {
            // For any other type value, a full day from 00 to 23.
            for (int hourIndex = MINHOUR; hourIndex <= MAXHOUR; hourIndex++) {
                hour.add(new PickerBean(hourIndex, fomatTimeUnit(hourIndex)));
            }
        }
    }

    /**
     * Rebuilds the minutes for hour curid, selects the stored minute by its label (row 0 if it is
     * absent) and refreshes the scroll flags.
     */
    private void minuteChange(int curid) {
        minute.clear();
        initMinuteTime(curid);
        minute_pv.setData(minute);
        minute_pv.setSelected(getPickerBeanIndex(minute, fomatTimeUnit(minute_pv.getmCurrentMinSelected())));
        excuteScroll();
    }

    /**
     * Each branch keeps only multiples of ten within its range, skipping every index whose
     * remainder by ten is non-zero.
     */
    private void initMinuteTime(int curid) {

        if (curDayType == TODAY) {
            //同一天
            if (startDay == endDay) {
                //小时相同
                if (startHour == curid) {

                    // The start-hour test comes before the end-hour test, so when both hours match
                    // only the lower bound applies. A start minute of 23 gives 30, 40 and 50.
                    if (startMininute <= MAXMINUTE)
                        for (int minuteindex = startMininute; minuteindex <= MAXMINUTE; minuteindex++) {

                            if(minuteindex % 10 != 0){
                                continue;
                            }
                            minute.add(new PickerBean(minuteindex, fomatTimeUnit(minuteindex)));
                        }

                    // A start minute above 50 leaves no multiple of ten up to 59, so a start of 55
                    // makes "55" the only row.
                    if (minute.isEmpty()) {
                        //加入开始分钟
                        minute.add(new PickerBean(0, fomatTimeUnit(startMininute)));
                    }

                } else if (endHour == curid) {
                    // End hour: multiples of ten up to the end minute, so an end minute of 25
                    // gives 00, 10 and 20.
                    for (int minuteIndex = 0; minuteIndex <= endMininute; minuteIndex++) {

                        if(minuteIndex % 10 != 0){
                            continue;
                        }
                        minute.add(new PickerBean(minuteIndex, fomatTimeUnit(minuteIndex)));
                    }
                    if (minute.isEmpty()) {
                        //加入开始分钟
                        minute.add(new PickerBean(0, fomatTimeUnit(startMininute)));
                    }
                } else {
                    for (int minuteIndex = MINMINUTE; minuteIndex <= MAXMINUTE; minuteIndex++) {

                        if(minuteIndex % 10 != 0){
                            continue;
                        }
                        minute.add(new PickerBean(minuteIndex, fomatTimeUnit(minuteIndex)));
                    }
                }

            } else {
                // When the range spans days, the start hour follows the same lower-bound rule as
                // above.
                if (startHour == curid) {
                    if (startMininute <= MAXMINUTE)
                        for (int minuteindex = startMininute; minuteindex <= MAXMINUTE; minuteindex++) {
                            if(minuteindex % 10 != 0){
                                continue;
                            }
                            minute.add(new PickerBean(minuteindex, fomatTimeUnit(minuteindex)));
                        }
                    if (minute.isEmpty()) {
                        //加入开始分钟
                        minute.add(new PickerBean(0, fomatTimeUnit(startMininute)));
                    }
                } else {
                    for (int minuteindex = MINMINUTE; minuteindex <= MAXMINUTE; minuteindex++) {
                        if(minuteindex % 10 != 0){
                            continue;
                        }
                        minute.add(new PickerBean(minuteindex, fomatTimeUnit(minuteindex)));
                    }
                }
            }
        } else if (curDayType == TOMORROW) {
            // Only the end hour is cut short, and only when the end time is on the day after the
            // server day: an end of 08:15 gives 00 and 10 for hour 8.
            if(endHour == curid){
                if(DateUtils.isTomorrow(serverCalendar, endCalendar)){
                    for (int minuteIndex = MINMINUTE; minuteIndex <= endMininute; minuteIndex++) {
                        if(minuteIndex % 10 != 0){
                            continue;
                        }
                        minute.add(new PickerBean(minuteIndex, fomatTimeUnit(minuteIndex)));
                    }
                }else {
                    for (int minuteIndex = MINMINUTE; minuteIndex <= MAXMINUTE; minuteIndex++) {
                        if(minuteIndex % 10 != 0){
                            continue;
                        }
                        minute.add(new PickerBean(minuteIndex, fomatTimeUnit(minuteIndex)));
                    }
                }
            }else {
                for (int minuteIndex = MINMINUTE; minuteIndex <= MAXMINUTE; minuteIndex++) {
                    if(minuteIndex % 10 != 0){
                        continue;
                    }
                    minute.add(new PickerBean(minuteIndex, fomatTimeUnit(minuteIndex)));
                }
            }

            if (minute.isEmpty()) {
                //加入结束分钟
                minute.add(new PickerBean(0, fomatTimeUnit(endMininute)));
            }

        } else if (curDayType == ACQUIRED) {
            //如果是后天则显示00
            if (minute.isEmpty()) {
                // The day after tomorrow gets the single row "00", matching the single hour row
                // from initHourTime.
                minute.add(new PickerBean(0, fomatTimeUnit(0)));
            }

        }else {
            // For any other day type, every ten minutes from 00 to 50.
            for (int minuteindex = MINMINUTE; minuteindex <= MAXMINUTE; minuteindex++) {
                if(minuteindex % 10 != 0){
                    continue;
                }
                minute.add(new PickerBean(minuteindex, fomatTimeUnit(minuteindex)));
            }
        }

    }

}
