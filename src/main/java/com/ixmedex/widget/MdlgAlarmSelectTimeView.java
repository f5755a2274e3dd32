/*
 * Shows a drop-down popup with two TimeSelector wheels for picking a start and an end time, preset
 * to today from 00:00 to 23:59. initPopupContent binds the views and fills the wheels through
 * initTimeSlot, and the reset button calls initTimeSlot again to restore that preset. The confirm
 * button turns both selections into strings with seconds. It rejects a range whose start is not
 * before its end with a toast, and otherwise passes the range to the delegate and dismisses.
 * getStartTime and getEndTime return the strings formed on the last confirm press, and cancelTimer
 * stops both wheels' timers.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixmedex.R;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.commonlibrary.common.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MdlgAlarmSelectTimeView extends PartShadowPopupView implements View.OnClickListener {

    private Context context;
    private String currentDate = "";

    private TimeSelector endTimeSelecter;
    private TimeSelector startTimeSelector;

    private TextView alarmTimeReset;
    private TextView alarmTimeSure;

    //选择开始时间和结束的代理对象
    private MdlgSelectTtimeViewDelegate delegate;

    public MdlgAlarmSelectTimeView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dlg_alarm_select_time_view;
    }

    /**
     * Both are null until the confirm button is pressed; they are written before the range check,
     * so a rejected press still replaces them.
     */
    private String strStartTime;
    private String strEndTime;

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        //date转string
        currentDate = sdf.format(date);

        alarmTimeReset = (TextView) findViewById(R.id.txt_select_time_reset);
        alarmTimeSure = (TextView) findViewById(R.id.txt_select_time_ok);

        startTimeSelector = (TimeSelector) findViewById(R.id.timeselecter_start_time);
        endTimeSelecter = (TimeSelector) findViewById(R.id.timeselecter_end_time);

        // Runs only after both selectors have been looked up, since it calls methods on them.
        initTimeSlot();

        alarmTimeReset.setOnClickListener(this);
        alarmTimeSure.setOnClickListener(this);
    }

    /**
     * Both wheels are bounded from the epoch start to today 23:59. The same Calendar is shown on
     * the end wheel first and only then moved back to 00:00 for the start wheel, so swapping those
     * steps would preset both wheels to midnight.
     */
    private void initTimeSlot() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        startTimeSelector.setSelecterTime("1970-01-01 00:00", CommonUtil.timeToString(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm"));//年月日时分秒为界限
        endTimeSelecter.setSelecterTime("1970-01-01 00:00", CommonUtil.timeToString(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm"));//年月日时分秒为界限

        endTimeSelecter.show(CommonUtil.timeToString(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        startTimeSelector.show(CommonUtil.timeToString(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
    }

    //留给外部设置delegate的
    public void setDelegate(MdlgSelectTtimeViewDelegate delegate) {
        this.delegate = delegate;
    }

    //获取开始时间
    public String getStartTime() {
        return strStartTime;
    }

    //获取结束时间
    public String getEndTime() {
        return strEndTime;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_select_time_ok) {
            // Start gets :00 and end gets :59 seconds, so picking the same minute on both wheels,
            // say 08:00, gives 08:00:00 against 08:00:59 and passes the check below.
            strStartTime = CommonUtil.timeToString(startTimeSelector.selectedCalender.getTimeInMillis(), "yyyy-MM-dd HH:mm") + ":00";
            strEndTime = CommonUtil.timeToString(endTimeSelecter.selectedCalender.getTimeInMillis(), "yyyy-MM-dd HH:mm") + ":59";
            if (CommonUtil.calendarFromString(strStartTime).getTimeInMillis() >= CommonUtil.calendarFromString(strEndTime).getTimeInMillis()) {
                ToastUtils.showShort(R.string.am_filemanage_time_error);
                return;
            } else {
                // Without a delegate the popup still closes, and the chosen range is then only
                // reachable through the getters.
                if (delegate != null) {
                    delegate.onClickTimeSure(strStartTime, strEndTime);
                }
                dismiss();
            }
        } else if (id == R.id.txt_select_time_reset) {
            initTimeSlot();
        }
    }

    /**
     * 取消本页面所有动态效果
     */
    public void cancelTimer() {
        if (startTimeSelector != null) {
            startTimeSelector.cancelTimer();
        }
        if (endTimeSelecter != null) {
            endTimeSelecter.cancelTimer();
        }
    }

    //回调
    public interface MdlgSelectTtimeViewDelegate {
        void onClickTimeSure(String strStartTime, String strEndTime);

        void onClickTimeDissmiss();

        void onClickReset();
    }

}
