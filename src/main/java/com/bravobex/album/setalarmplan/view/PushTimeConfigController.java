package com.bravobex.album.setalarmplan.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravobex.R;
import com.bravobex.album.setalarmplan.bean.PushTime;
import com.bravobex.commontools.util.StatusBarUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Screen for adding, editing or deleting one push-time plan. A plan passed in as an extra puts the
 * screen in edit mode; without one, a blank plan is created and the screen works in add mode.
 * initInfo copies the plan's days and times into PushTimeConfigView. The view then calls back
 * through the delegate methods: onClickWeek toggles days in selectDays, and savePushTime or
 * deletePushTime send the result to TDDataSDK with the logged-in user's id. Each request shows the
 * loading dialog until its callback. On success it shows a toast and closes the screen; on failure
 * it logs, shows a toast and stays open.
 */
public class PushTimeConfigController extends BaseController implements PushTimeConfigView.PushTimeConfigViewDelegate {

    public static final String REQUEST_TYPE = "request_type" ;
    private static Object cancelObject = new Object() ;
    private PushTimeConfigView pushTimeConfigView ;
    /**
     * The plan being edited, or a blank one in add mode; its sId identifies it for modify and
     * delete.
     */
    private PushTime pushTime ;
    /**
     * True when no plan was passed in. It decides between add and modify on save and hides the
     * delete action.
     */
    private boolean isAdd ;

    /**
     * Selected day numbers in the order they were loaded or tapped; weekToString sends them in
     * this same order.
     */
    private List<Integer> selectDays = new ArrayList<>() ;
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return ;
        // The plan arrives as a Serializable extra under "pushTime". With no extras, pushTime
        // stays null.
        pushTime = (PushTime) bundle.getSerializable("pushTime") ;

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_alarm_plan_config_controller);
        StatusBarUtils.with(this).setColor(R.color.white) ;
        pushTimeConfigView = (PushTimeConfigView) findViewById(R.id.push_time_config_view);
        pushTimeConfigView.setDelegate(this);
        // A null plan here means nothing was passed in, so a blank plan is made and the screen
        // switches to add mode.
        if(pushTime == null ) {
            pushTime = new PushTime() ;
            isAdd = true ;
        }
        initInfo();

    }


    private void initInfo(){

        if(selectDays == null){
            selectDays = new ArrayList<>() ;
        }
        // Cleared first so a repeated call does not duplicate days. Each entry is parsed as an
        // integer, marked selected in the view and recorded, e.g. "2,4" selects days 2 and 4.
        selectDays.clear();
        if(!TextUtils.isEmpty(pushTime.getsDay())){
            String[] days = pushTime.getsDay().split(",");
            if(days.length>0){
                for( int i =0 ; i<days.length ;i++){
                    int day =Integer.parseInt(days[i]);
                    pushTimeConfigView.setWeekSelect(day,true);
                    selectDays.add(Integer.parseInt(days[i])) ;
                }
            }
        };
        // Times are pushed to the view only when both ends are present; otherwise the view's time
        // display is left as it is.
        if(!TextUtils.isEmpty(pushTime.getsStartTime()) && !TextUtils.isEmpty(pushTime.getsEndTime())){
            pushTimeConfigView.showTimeInfo(pushTime.getsStartTime(),pushTime.getsEndTime());
        }
        pushTimeConfigView.showDelete(!isAdd);

    }

    private void showLoading(){
        if(pushTimeConfigView != null && pushTimeConfigView.loadingDialog != null){
            pushTimeConfigView.loadingDialog.show();
        }
    }

    private void hideLoading(){
        if(pushTimeConfigView != null && pushTimeConfigView.loadingDialog != null){
            pushTimeConfigView.loadingDialog.dismiss();
        }
    }

    @Override
    public void savePushTime(String  startTime, String  endTime) {

        // An existing plan goes through modifyPushTime, which repeats the day and login checks and
        // also sends the plan's sId.
        if(!isAdd){
            modifyPushTime(startTime,endTime);
            return;
        }

        // At least one day is required. This check also keeps weekToString off an empty list,
        // where its substring end would be -1.
        if(selectDays.size()<=0){
            T.showShort(this, BCLStringUtils.getString(R.string.mm_alarm_message_set_time_select_week));
            return;
        }
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        // A missing user, a user with no id or a logged-out user ends the save silently, with no
        // loading dialog or toast.
        if (user == null || TextUtils.isEmpty(user.getStrId()) || user.isLogout()) {
            return;
        }
        showLoading();
        TDDataSDK.getInstance().addPushTime(user.getStrId(),weekToString(), startTime, endTime,getTimeZone(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
               hideLoading();
                T.showShort(PushTimeConfigController.this, BCLStringUtils.getString(R.string.mm_alarm_message_plan_add_success));
                // The screen closes only on success; after a failure it stays open with the
                // current choices so the save can be repeated.
                finish();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("addPushTime onFailed " + errorCode);
                hideLoading();
                T.showShort(PushTimeConfigController.this, BCLStringUtils.getString(R.string.mm_alarm_message_plan_add_failed));
            }
        }) ;
    }

    /**
     * 设备所在时区(整小时偏移)
     */
    public String getTimeZone(){
        StringBuilder result = new StringBuilder(3);
        // Raw offset in milliseconds becomes minutes, and the sign is split off. Whole hours are
        // then kept by integer division, e.g. +5:30 gives 330 minutes and "5", -3:30 gives "-3",
        // and +8 gives "8". getRawOffset excludes daylight saving time.
        int offset = TimeZone.getDefault().getRawOffset()/60000;
        if (offset < 0) {
            result.append('-');
            offset = -offset;
        }
        result.append(Integer.toString(offset/60));
        return result.toString();
    }

    public String weekToString(){
        String days = "";
        for(int week : selectDays){
            days += week+",";
        }
        // Drops the trailing comma, e.g. [3, 1] becomes "3,1".
        return days.substring(0,days.length()-1);

    }


    public void modifyPushTime(String  startTime, String  endTime) {

        if(selectDays.size()<=0){
            T.showShort(this, BCLStringUtils.getString(R.string.mm_alarm_message_set_time_select_week));
            return;
        }

        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        if (user == null || TextUtils.isEmpty(user.getStrId()) || user.isLogout()) {
            return;
        }
        showLoading();
        // Sends the same fields as an add, plus the stored plan's sId.
        TDDataSDK.getInstance().modifyPushTime(user.getStrId(),pushTime.getsId(),weekToString(), startTime, endTime,getTimeZone(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                T.showShort(PushTimeConfigController.this, BCLStringUtils.getString(R.string.mm_alarm_message_plan_modify_success));
                finish();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("modifyPushTime onFailed " + errorCode);
                hideLoading();
                T.showShort(PushTimeConfigController.this, BCLStringUtils.getString(R.string.mm_alarm_message_plan_modify_failed));
            }
        }) ;
    }

    private HashMap<String, String> getHeader(int requestType) {
        HashMap<String, String> map = new HashMap<>();
        // Returns a one-entry map from REQUEST_TYPE to the decimal text of requestType.
        map.put(REQUEST_TYPE, String.valueOf(requestType));
        return map;
    }

    @Override
    public void deletePushTime() {
        if(pushTime == null) return;
        User user = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        if (user == null || TextUtils.isEmpty(user.getStrId()) || user.isLogout()) {
            return;
        }
        showLoading();
        // Deletes by the held plan's sId; initInfo shows the delete action only in edit mode.
        TDDataSDK.getInstance().deletePushTime(user.getStrId(),pushTime.getsId(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                T.showShort(PushTimeConfigController.this, BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_success)) ;
                finish();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("deletePushTime onFailed " + errorCode);
                hideLoading();
                T.showShort(PushTimeConfigController.this, BCLStringUtils.getString(R.string.mm_alarm_message_plan_delete_failed)) ;
            }
        }) ;
    }

    @Override
    public void onClickWeek(final int day) {
        boolean isSelect = false ;
        if(selectDays != null ){
           int position = 0;
            // The day's index is searched first because remove is given that int index, not the
            // day value. A day already present is removed and a new one is appended, e.g. [1, 3]
            // with day 3 becomes [1], and with day 5 becomes [1, 3, 5].
            for(int i =0 ; i<selectDays.size(); i++){
                if( selectDays.get(i).intValue() == day){
                    isSelect = true;
                    position = i ;
                    break;
                }
            }
           if(isSelect){
               selectDays.remove(position);
           }else{
               selectDays.add(day);
           }
        }
        // The view gets the new state, which is the opposite of whether the day was selected
        // before the tap.
        pushTimeConfigView.setWeekSelect(day,!isSelect);

    }

    @Override
    public void goBack() {
        // Closes the screen without sending anything, so changes made on the screen are dropped.
        finish() ;
    }


}
