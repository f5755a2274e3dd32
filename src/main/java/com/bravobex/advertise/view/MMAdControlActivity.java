/*
 * Settings screen with two switches, one for user ads and one for TD ads, each backed by a boolean
 * flag and an ad service looked up through ARouter. On load, both flags are read from the service
 * and pushed onto the switches. Tapping a row that is off turns it on at once. Tapping a row that
 * is on opens a confirmation dialog, and only its confirm button turns it off. Each change records
 * a statistics event, updates the service, and posts an entity on EventBus carrying the new state.
 */
package com.bravobex.advertise.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.advertise.contract.MMAdControlContract;
import com.bravobex.advertise.presenter.MMAdControlPresenter;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlEntity;
import com.mobile.commonlibrary.business.calneNor.bean.TDAdControlEntity;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import org.greenrobot.eventbus.EventBus;

public class MMAdControlActivity extends BaseActivity implements MMAdControlContract.MMAdControlView, View.OnClickListener {

    private MMAdControlPresenter presenter;
    private RelativeLayout mBtnTbLeft;
    private TextView mTbTitle;
    private RelativeLayout rlAdvertiseSwitch;
    private AssSwitchButton asbAdvertiseSwitch;
    private RelativeLayout rlTDAdSwitch;
    private AssSwitchButton asbTdAdvertiseSwitch;
    /**
     * Each dialog is built on first use and then reused, so its message text is fixed when it is
     * first created.
     */
    private AssAlertDialog assAlertDialog;
    private AssAlertDialog assTDAdAlertDialog;
    /**
     * These flags, not the switch widgets, decide what a tap does; the setSwitch methods only copy
     * them onto the switches.
     */
    private boolean isAdChecked;
    private boolean isTdAdChecked;


    @Override
    protected void initPresenter() {
        presenter=new MMAdControlPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_advertise_manage;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTbTitle = findViewById(R.id.tv_tb_title);
        rlAdvertiseSwitch = findViewById(R.id.rl_advertise_switch);
        asbAdvertiseSwitch =findViewById(R.id.asb_advertise_switch);
        rlTDAdSwitch = findViewById(R.id.rl_td_ad_switch);
        asbTdAdvertiseSwitch = findViewById(R.id.asb_td_ad_switch);
        mTbTitle.setText(BCLStringUtils.getString(R.string.mm_advertising_manage));
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        rlAdvertiseSwitch.setOnClickListener(this);
        rlTDAdSwitch.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Both states are read from the service every time data loads, so the switches follow
        // stored state rather than anything left on screen.
        getUserAdControlState();
        getTDAdControlState();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        }else if (v.getId() == R.id.rl_advertise_switch){
            setUserAdControlState();
        }else if (v.getId() == R.id.rl_td_ad_switch){
            setTDAdControlState();
        }
    }


    /**
     * The service is looked up again on every call; if it is missing, the flag keeps its last
     * value, which is false on first load.
     */
    private void getUserAdControlState() {
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adProvider != null){
            isAdChecked = adProvider.isUserAdOutOfTime();
        }
        setSwitchState(isAdChecked);
    }

    private void getTDAdControlState() {
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adProvider != null){
            isTdAdChecked = adProvider.isTDAdOutOfTime();
        }
        setTDADSwitchState(isTdAdChecked);
    }

    /**
     * Turning ads on needs no confirmation, while turning them off goes through the dialog.
     */
    private void setUserAdControlState() {
        if(isAdChecked){
            showUserAdDialog();
        }else{
            StatisticManager.getInstance().onEvent(this, "AD_stateOpen");
            AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
            if (adProvider != null){
                adProvider.clearUserAdNotShowTime();
            }
            // The flag flips only after the service has cleared its not-show time, so the posted
            // event reports the new state.
            isAdChecked = !isAdChecked;
            // Subscribers elsewhere receive the new on or off value rather than a toggle command.
            EventBus.getDefault().post(new AdControlEntity(isAdChecked));
        }
        // On the dialog branch the flag has not changed yet, so this puts the switch back to the
        // stored state until onOk flips it.
        setSwitchState(isAdChecked);
    }
    private void setTDAdControlState(){
        if(isTdAdChecked){
            showTDAdDialog();
        }else{
            StatisticManager.getInstance().onEvent(this, "AD_TD_stateOpen");
            AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
            if (adProvider != null){
                adProvider.clearUserTDAdNotShowTime();
            }
            isTdAdChecked = !isTdAdChecked;
            EventBus.getDefault().post(new TDAdControlEntity(isTdAdChecked));
        }
        setTDADSwitchState(isTdAdChecked);
    }

    /**
     * The message is built from the service's closed-day count when the dialog is first created.
     */
    private void showUserAdDialog() {
        if(assAlertDialog == null){
            String content = "";
            AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
            if (adProvider != null){
                String userAdClosedDayNum = adProvider.getUserAdClosedDayNum();
                // "-1" means the ads stay closed permanently
                if (!TextUtils.isEmpty(userAdClosedDayNum) && userAdClosedDayNum.equals("-1")){
                    content = BCLStringUtils.getString(R.string.mm_ad_closure_start_hint) + BCLStringUtils.getString(R.string.mm_ad_closure_forever_hint);
                }else{
                    // Any value other than "-1" is placed between the start and end hints, so "7"
                    // gives the start hint, then 7, then the end hint; with no service the message
                    // stays empty.
                    content = BCLStringUtils.getString(R.string.mm_ad_closure_start_hint) + userAdClosedDayNum + BCLStringUtils.getString(R.string.mm_ad_closure_end_hint);
                }
            }
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    StatisticManager.getInstance().onEvent(MMAdControlActivity.this, "AD_stateClose");
                    // The dialog callback reuses the adProvider captured when the dialog was
                    // built; if it was missing, only the local flag and the event change.
                    if (adProvider != null){
                        adProvider.setUserAdNotShowTime();
                    }
                    // Inverting the flag, rather than setting it to false, relies on the dialog
                    // being reachable only while the flag is true.
                    isAdChecked = !isAdChecked;
                    setSwitchState(isAdChecked);
                    EventBus.getDefault().post(new AdControlEntity(isAdChecked));
                }
                @Override
                public void onCancel() {
                    // Cancel only dismisses the dialog, so the flag and the switch stay on.
                    assAlertDialog.dismiss();
                }
            },BCLStringUtils.getString(R.string.mm_public_hint),
                    content, BCLStringUtils.getString(R.string.mm_wifiipc_cancel), BCLStringUtils.getString(R.string.mm_local_setting_confirm));
        }
        assAlertDialog.show();
    }

    /**
     * Works like the user-ad dialog, but confirming sets the TD not-show time and posts a
     * TDAdControlEntity.
     */
    private void showTDAdDialog() {
        if(assTDAdAlertDialog == null){
            String content = "";
            AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
            if (adProvider != null){
                String userAdClosedDayNum = adProvider.getUserAdClosedDayNum();
                if (!TextUtils.isEmpty(userAdClosedDayNum) && userAdClosedDayNum.equals("-1")){
                    content = BCLStringUtils.getString(R.string.mm_ad_closure_start_hint) + BCLStringUtils.getString(R.string.mm_ad_closure_forever_hint);
                }else{
                    content = BCLStringUtils.getString(R.string.mm_ad_closure_start_hint) + userAdClosedDayNum + BCLStringUtils.getString(R.string.mm_ad_closure_end_hint);
                }
            }
            // Confirming turns the TD switch off through the same invert-then-post order as the
            // user-ad path.
            assTDAdAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    StatisticManager.getInstance().onEvent(MMAdControlActivity.this, "AD_TD_stateClose");
                    if (adProvider != null){
                        adProvider.setUserTDAdNotShowTime();
                    }
                    isTdAdChecked = !isTdAdChecked;
                    setTDADSwitchState(isTdAdChecked);
                    EventBus.getDefault().post(new TDAdControlEntity(isTdAdChecked));
                }
                @Override
                public void onCancel() {
                    assTDAdAlertDialog.dismiss();
                }
            },BCLStringUtils.getString(R.string.mm_public_hint),
                    content, BCLStringUtils.getString(R.string.mm_wifiipc_cancel), BCLStringUtils.getString(R.string.mm_local_setting_confirm));
        }
        assTDAdAlertDialog.show();
    }

    /**
     * The parameter shadows the field, so callers decide which state is shown.
     */
    private void setSwitchState(boolean isAdChecked) {
        asbAdvertiseSwitch.setChecked(isAdChecked);
    }

    private void setTDADSwitchState(boolean isTdAdChecked) {
        asbTdAdvertiseSwitch.setChecked(isTdAdChecked);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
