/*
 * Builds the screen for editing one push-time window: a start and end time picked as HH:mm, seven
 * weekday rows with check marks, and save, back and delete controls. Every click lands in
 * onClickListener, which forwards it only when the delegate implements PushTimeConfigViewDelegate.
 * With a null delegate or one of another type, clicks do nothing. Save checks the two time texts
 * locally before handing them on. The weekday marks and the delete row change only through
 * setWeekSelect and showDelete, which are called from outside. The widget fields are filled in
 * initViews and read by the other methods.
 */
package com.bravobex.album.setalarmplan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.bravobex.common.view.TimeSelectorByFileManager;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PushTimeConfigView extends BaseView {
    private RelativeLayout rlTitleAlarmPlan;
    private RelativeLayout rlBack;
    private TextView txtHostChannelTitle;
    private TextView tvSave;

    private RelativeLayout llAlarmPlanStartTime;
    private TextView tvStartTime;
    private View lineStartTime;

    private RelativeLayout llAlarmPlanEndTime;
    private TextView tvEndTime;
    private TextView tvTishi;

    private RelativeLayout llAlarmPlanWeek1;
    private RelativeLayout llAlarmPlanWeek2;
    private RelativeLayout llAlarmPlanWeek3;
    private RelativeLayout llAlarmPlanWeek4;
    private RelativeLayout llAlarmPlanWeek5;
    private RelativeLayout llAlarmPlanWeek6;
    private RelativeLayout llAlarmPlanWeek7;

    private RelativeLayout llAlarmPlanDeleteTime;


    /**
     * Check marks for the weekday rows: ivSelect1 pairs with llAlarmPlanWeek1, and so on up to 7.
     */
    private ImageView ivSelect1;
    private ImageView ivSelect2;
    private ImageView ivSelect3;
    private ImageView ivSelect4;
    private ImageView ivSelect5;
    private ImageView ivSelect6;
    private ImageView ivSelect7;

    /**
     * Callbacks this view makes. onClickWeek receives 1 to 7, the same numbering setWeekSelect
     * takes for its check marks. savePushTime receives the two trimmed HH:mm texts only after they
     * pass the checks in onClickListener.
     */
    public interface PushTimeConfigViewDelegate {
        void goBack();
        void onClickWeek(int position);
        void savePushTime(String startTime,String endTime);
        void deletePushTime();
    }

    public LoadingDialog loadingDialog;
    /**
     * The same picker serves both time rows; each show call passes the TextView of the tapped row
     * along with 1 or 2.
     */
    private TimeSelectorByFileManager timeSelector;

    /**
     * This pattern is used only to turn the current time into the picker's upper bound; the times
     * the user sees and saves are HH:mm.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";

    public PushTimeConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_modify_alarm_plan_config_view, this);
    }

    public void showTimeInfo(String startTime,String endTime){
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
    }


    /**
     * The null check lets this be called before initViews has looked the row up; in that case the
     * call is ignored.
     */
    public void showDelete(boolean show) {
        if (llAlarmPlanDeleteTime == null) {
            return;
        }
        llAlarmPlanDeleteTime.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initViews() {
        rlTitleAlarmPlan = (RelativeLayout) findViewById(R.id.rl_title_alarm_plan);
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtHostChannelTitle = (TextView) findViewById(R.id.tv_tb_title);
        tvSave = (TextView) findViewById(R.id.tv_save);

        llAlarmPlanStartTime = (RelativeLayout)findViewById(R.id.ll_alarm_plan_start_time);
        tvStartTime = (TextView)findViewById(R.id.tv_start_time);
        lineStartTime = findViewById(R.id.line_start_time);

        llAlarmPlanEndTime = (RelativeLayout)findViewById(R.id.ll_alarm_plan_end_time);
        tvEndTime = (TextView)findViewById(R.id.tv_end_time);

        tvTishi = (TextView)findViewById(R.id.tv_tishi);

        llAlarmPlanWeek1 = (RelativeLayout)findViewById(R.id.ll_alarm_plan_week_1);
        llAlarmPlanWeek2 = (RelativeLayout)findViewById(R.id.ll_alarm_plan_week_2);
        llAlarmPlanWeek3 = (RelativeLayout)findViewById(R.id.ll_alarm_plan_week_3);
        llAlarmPlanWeek4 = (RelativeLayout)findViewById(R.id.ll_alarm_plan_week_4);
        llAlarmPlanWeek5 = (RelativeLayout)findViewById(R.id.ll_alarm_plan_week_5);
        llAlarmPlanWeek6 = (RelativeLayout)findViewById(R.id.ll_alarm_plan_week_6);
        llAlarmPlanWeek7 = (RelativeLayout)findViewById(R.id.ll_alarm_plan_week_7);

        llAlarmPlanDeleteTime = (RelativeLayout)findViewById(R.id.ll_alarm_plan_delete_time);

        ivSelect1 = (ImageView)findViewById(R.id.tv_select_1);
        ivSelect2 = (ImageView)findViewById(R.id.tv_select_2);
        ivSelect3 = (ImageView)findViewById(R.id.tv_select_3);
        ivSelect4 = (ImageView)findViewById(R.id.tv_select_4);
        ivSelect5 = (ImageView)findViewById(R.id.tv_select_5);
        ivSelect6 = (ImageView)findViewById(R.id.tv_select_6);
        ivSelect7 = (ImageView)findViewById(R.id.tv_select_7);


        //弹出框，加载提示
        loadingDialog = new LoadingDialog(getContext());

        //初始化时间控件
        Calendar instance = Calendar.getInstance();
        // The picker's range runs from the fixed start "1980-01-01 00:00" to the moment initViews
        // runs, formatted with FORMAT_DATE, so the upper bound is fixed when the view is built.
        timeSelector = new TimeSelectorByFileManager(context, null, "1980-01-01 00:00", CommonUtil.format(instance.getTimeInMillis(), FORMAT_DATE));
        // Uses the same HH:mm pattern that the save branch parses with, so a picked time has to
        // read back under that pattern to be saved.
        timeSelector.setDataFormat("HH:mm");
        timeSelector.setDataFormat(false, false, false, true, true, false);

        txtHostChannelTitle.setText(BCLStringUtils.getString(R.string.mm_alarm_plan_select_time));

    }

    @Override
    protected void addListener() {
        // Every row and button sends its click to this view, so one onClickListener routes them
        // all by view id. The delete row is registered even while showDelete hides it.
        rlBack.setOnClickListener(this);
        llAlarmPlanWeek1.setOnClickListener(this);
        llAlarmPlanWeek2.setOnClickListener(this);
        llAlarmPlanWeek3.setOnClickListener(this);
        llAlarmPlanWeek4.setOnClickListener(this);
        llAlarmPlanWeek5.setOnClickListener(this);
        llAlarmPlanWeek6.setOnClickListener(this);
        llAlarmPlanWeek7.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        llAlarmPlanStartTime.setOnClickListener(this);
        llAlarmPlanEndTime.setOnClickListener(this);
        llAlarmPlanDeleteTime.setOnClickListener(this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void onClickListener(View v) {
        // Each branch repeats the instanceof check, so with a null delegate or one of another type
        // the click is dropped without any message.
        if (v.getId() == R.id.btn_tb_left){
            if (delegate instanceof PushTimeConfigViewDelegate){
                ((PushTimeConfigViewDelegate)delegate).goBack();
            }
        }
        else if (v.getId() == R.id.ll_alarm_plan_week_1) {
            if (delegate instanceof PushTimeConfigViewDelegate){
                ((PushTimeConfigViewDelegate)delegate).onClickWeek(1);
            }
        }else if (v.getId() == R.id.ll_alarm_plan_week_2) {
            if (delegate instanceof PushTimeConfigViewDelegate){
                ((PushTimeConfigViewDelegate)delegate).onClickWeek(2);
            }
        }else if (v.getId() == R.id.ll_alarm_plan_week_3) {
            if (delegate instanceof PushTimeConfigViewDelegate){
                ((PushTimeConfigViewDelegate)delegate).onClickWeek(3);
            }
        }else if (v.getId() == R.id.ll_alarm_plan_week_4) {
            if (delegate instanceof PushTimeConfigViewDelegate){
                ((PushTimeConfigViewDelegate)delegate).onClickWeek(4);
            }
        }else if (v.getId() == R.id.ll_alarm_plan_week_5) {
            if (delegate instanceof PushTimeConfigViewDelegate){
                ((PushTimeConfigViewDelegate)delegate).onClickWeek(5);
            }
        }else if (v.getId() == R.id.ll_alarm_plan_week_6) {
            if (delegate instanceof PushTimeConfigViewDelegate){
                ((PushTimeConfigViewDelegate)delegate).onClickWeek(6);
            }
        }else if (v.getId() == R.id.ll_alarm_plan_week_7) {
            if (delegate instanceof PushTimeConfigViewDelegate){
                ((PushTimeConfigViewDelegate)delegate).onClickWeek(7);
            }
        }else if (v.getId() == R.id.tv_save){
            // The check reads back whatever text the two TextViews hold; trimming means text of
            // only spaces counts as empty.
            String startTime = tvStartTime.getText().toString().trim();
            String endTime = tvEndTime.getText().toString().trim();

            // Either time missing stops the save with a prompt toast, and nothing reaches the
            // delegate.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
                T.showShort(context, BCLStringUtils.getString(R.string.mm_alarm_message_set_time_select_time));
                return;
            }

            // Both strings are parsed with the same pattern, so each becomes that time on the same
            // base date, and the millisecond values compare as times of day. For example, 08:00
            // against 07:30 gives the larger start and the error toast. Equal times pass, so a
            // window may start and end on the same minute.
            DateFormat format = new SimpleDateFormat("HH:mm");
            try {
                Date start = format.parse(startTime);
                Date end = format.parse(endTime);
                long startLong = start.getTime();
                long endLong = end.getTime();
                if(startLong > endLong){
                    T.showShort(context, BCLStringUtils.getString(R.string.mm_alarm_message_set_time_select_time_error));
                    return;
                }

            } catch (ParseException e) {
                // Text that does not read as HH:mm ends here with the add-failed toast, and
                // nothing is sent.
                e.printStackTrace();
                T.showShort(context, BCLStringUtils.getString(R.string.mm_alarm_message_plan_add_failed));
                return;
            }

            // Reached only when both times exist, both parse, and the start is not after the end.
            if (delegate instanceof PushTimeConfigViewDelegate){

                ((PushTimeConfigViewDelegate) delegate).savePushTime(startTime,endTime);
            }

        }else if (v.getId() == R.id.ll_alarm_plan_start_time){
            // The second argument tells the start row (1) from the end row (2) when the picker is
            // shown.
            timeSelector.show(tvStartTime, 1);
        }else if (v.getId() == R.id.ll_alarm_plan_end_time){
            timeSelector.show(tvEndTime, 2);
        }else if (v.getId() == R.id.ll_alarm_plan_delete_time){
            // The dialog is shown before its title and listener are set. deletePushTime is called
            // from that listener, not directly by this click.
            CommomDialog dialog = new CommomDialog(context, R.style.dialog);
            dialog.show();
            dialog.setTitle(BCLStringUtils.getString(R.string.mm_device_delete_dialog_message));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (delegate instanceof PushTimeConfigViewDelegate){
                        ((PushTimeConfigViewDelegate)delegate).deletePushTime();
                    }
                }
            });
        }
    }

    /**
     * Positions 1 to 7 map to ivSelect1 to ivSelect7. Any other value falls through the switch and
     * changes nothing, and a null mark (before initViews) is skipped. Selecting shows the mark;
     * deselecting removes it from layout with GONE.
     */
    public void setWeekSelect(int position,boolean isSelect){
        switch (position) {
            case 1:
                if (ivSelect1 != null) {
                    ivSelect1.setVisibility(isSelect ? VISIBLE : GONE);
                }
                break;

            case 2:
                if (ivSelect2 != null) {
                    ivSelect2.setVisibility(isSelect ? VISIBLE : GONE);
                }

                break;

            case 3:
                if (ivSelect3 != null) {
                    ivSelect3.setVisibility(isSelect ? VISIBLE : GONE);
                }

                break;

            case 4:
                if (ivSelect4 != null) {
                    ivSelect4.setVisibility(isSelect ? VISIBLE : GONE);
                }
                break;

            case 5:
                if (ivSelect5 != null) {
                    ivSelect5.setVisibility(isSelect ? VISIBLE : GONE);
                }
                break;

            case 6:
                if (ivSelect6 != null) {
                    ivSelect6.setVisibility(isSelect ? VISIBLE : GONE);
                }
                break;

            case 7:
                if (ivSelect7 != null) {
                    ivSelect7.setVisibility(isSelect ? VISIBLE : GONE);
                }
                break;
        }

    }
}
