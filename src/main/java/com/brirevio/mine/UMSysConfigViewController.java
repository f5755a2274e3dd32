/*
 * A settings screen that shows three saved options (HTTP-only mode, log collection and a test
 * inner-network mode) and lets the user change them. initView binds the views, and loadData then
 * copies the saved values onto the switches. addListener sends row taps to onClick and catches the
 * touch-up on the two switches, flipping them before asking for confirmation. Confirming HTTP-only
 * saves the config and exits the app. Confirming test mode stops logging, flips the stored
 * inner-net flag, may rebuild the saved area list from an asset, and relaunches the app after one
 * second; cancelling either dialog flips the switch back.
 */
package com.brirevio.mine;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.mobile.commonlibrary.common.bean.SysConfigInfo;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppRunUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UMSysConfigViewController extends BaseActivity implements View.OnClickListener{

    /**
     * Passed to TDDataSDK.setLogConfig: the type is always 0, and the level is 5 while collection
     * is on and 0 while it is off.
     */
    private static final int PJSIP_LOG_TYPE = 0;
    private static final int PJSIP_LOG_LEVEL_OPEN = 5;
    private static final int PJSIP_LOG_LEVEL_CLOSE = 0;

    private AssSwitchButton asbHttp;
    private TextView tvTitle;
    private AssSwitchButton absTest;
    private LinearLayout llBack;
    private LinearLayout mLlLog;
    private AssSwitchButton mStLogCollect;
    private RelativeLayout mRlLogCollect;
    private LinearLayout mLlAllLogs;

    /**
     * In-memory copy of the stored log-collection flag; setLogCollect reads it to decide which way
     * to toggle, so it must only change through initLogCollect or setLogCollectBtn to stay in step
     * with the switch and storage.
     */
    private boolean mIsLogCollect;

    @Override
    public int getLayout() {
        return R.layout.um_sys_config_view_activity;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        asbHttp = (AssSwitchButton) findViewById(R.id.asb_http);
        tvTitle = (TextView) findViewById(R.id.text_title);
        absTest = (AssSwitchButton) findViewById(R.id.abs_test);
        tvTitle.setText(BCLStringUtils.getString(R.string.um_sys_config_title));
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        mLlLog = (LinearLayout) findViewById(R.id.ll_log);
        mStLogCollect = (AssSwitchButton) findViewById(R.id.st_log_collect);
        mRlLogCollect = (RelativeLayout) findViewById(R.id.rl_log_collect);
        mLlAllLogs = (LinearLayout) findViewById(R.id.ll_all_logs);

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {
        SysConfigInfo info = SysConfigUtil.getSysConfigInfo(this);
        // With no saved config this returns before any switch is set, so the log and test switches
        // also keep their layout defaults, not only the HTTP one.
        if(info == null) {
            return;
        }

        asbHttp.setChecked(info.isOnlySupportHttp());
        initLogCollect();
        boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(context);
        absTest.setChecked(isInnerNet);
    }

    private void initLogCollect() {
        mIsLogCollect = CommonUtil.getCollectLogEnable(this);
        mStLogCollect.setChecked(mIsLogCollect);
    }

    /**
     * Updates the field, the switch and the stored flag together so the three cannot drift apart.
     */
    private void setLogCollectBtn(boolean isCollectLog) {
        mIsLogCollect = isCollectLog;
        mStLogCollect.setChecked(mIsLogCollect);
        CommonUtil.saveCollectLogEnable(this, mIsLogCollect);
    }

    /**
     * Toggles on the current flag: when it is false this starts BCLLog, turns on SDK logging at
     * level 5 and stores true; when it is true it does the reverse with level 0.
     */
    private void setLogCollect() {
        if(mIsLogCollect) {
            BCLLog.stopLog(this);
            TDEasySDK.getInstance().setOpenLog(false);
            TDDataSDK.getInstance().setLogConfig(PJSIP_LOG_TYPE, PJSIP_LOG_LEVEL_CLOSE);
            setLogCollectBtn(false);
        } else {
            BCLLog.startLog(this);
            TDEasySDK.getInstance().setOpenLog(true);
            TDDataSDK.getInstance().setLogConfig(PJSIP_LOG_TYPE, PJSIP_LOG_LEVEL_OPEN);
            setLogCollectBtn(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The two switches are not handled here; their touch listeners in addListener drive them
        // instead.
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.rl_log_collect) {
            setLogCollect();
        } else if (id == R.id.ll_all_logs) {
            viewAllLogs();
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        mRlLogCollect.setOnClickListener(this);
        mLlAllLogs.setOnClickListener(this);
        // Consumes ACTION_UP by flipping the switch at once and opening the confirm dialog, whose
        // cancel flips it back; other actions return false so the switch still receives them.
        asbHttp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        asbHttp.setChecked(!asbHttp.isChecked());
                        showSaveHttpDialog();
                        return true;
                }

                return false;
            }
        });

        absTest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        absTest.setChecked(!absTest.isChecked());
                        showFiveTimesDialog();
                        return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void onDetach(){

    }

    /**
     * The dialog text depends on the current stored inner-net state, read again here rather than
     * taken from the switch, which the touch listener has already flipped.
     */
    private void showFiveTimesDialog(){
        if (context == null){
            BCLLog.e("context == null");
            return;
        }
        final boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(context);
        String title;
        String content;
        if (isInnerNet){
            title = getResources().getString(R.string.um_close_app_test);
            content = getResources().getString(R.string.um_close_app_test_content);
        }else {
            title = getResources().getString(R.string.um_open_app_test);
            content = getResources().getString(R.string.um_open_open_test_content);
        }

        AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (context == null){
                    return;
                }
                // Logging is stopped and the log-collect and test-device flags are cleared before
                // the inner-net flag is inverted, so the relaunched app starts with collection off
                // in either direction.
                BCLLog.stopLog(UMSysConfigViewController.this);
                CommonUtil.saveCollectLogEnable(context, false);
                CommonUtil.saveTestDeviceParamEnable(context, false);
                AppTestInnerNetUtil.setAppTestInnerNet(context, !isInnerNet);
                //如果是关闭测试的话 AreaConfig应该是测试环境的
                AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
                // Runs only when leaving test mode while the current area has type 1000; other
                // cases keep the saved area config as it is.
                if (isInnerNet && areaConfig != null && areaConfig.getType() == 1000){
                    ArrayList<AreaConfig> configs = new ArrayList<>();
                    String fileConfig = FileUtils.readAssetConfig(context, "codeToArea");
                    try {
                        // Required keys read with getString or getInt throw JSONException when
                        // missing, while the opt calls fall back to defaults; "domainName" fills
                        // both the real domain and the domain IP.
                        JSONArray jsonArray = new JSONArray(fileConfig);
                        JSONObject temp;
                        for(int i = 0; i < jsonArray.length(); i++ ){
                            temp = (JSONObject) jsonArray.get(i);
                            AreaConfig configTemp = new AreaConfig();
                            configTemp.setAreaName(temp.getString("areaName"));
                            configTemp.setRealDomain(temp.getString("domainName"));
                            configTemp.setDomainIp(temp.getString("domainName"));
                            configTemp.setCode(temp.getString("code"));
                            configTemp.setAbbreviations(temp.getString("abbreviations"));
                            configTemp.setTls(temp.getInt("tls"));
                            configTemp.setType(temp.getInt("type"));
                            configTemp.setCloudPayDomain(temp.optString("cloudPayDomain"));
                            configTemp.setP2pWebDomain(temp.optString("p2pWebDomain"));
                            configTemp.setP2pServerType(temp.optInt("p2pServerType"));
                            configTemp.setAlarmCenterDomain(temp.optString("alarmCenterDomain"));
                            configTemp.setJpushRegion(temp.getString("jpushRegion"));
                            configs.add(configTemp);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any parse failure discards the entries built so far and uses the saved
                        // area list instead.
                        configs = AreaUtil.getAreaConfigs(context);
                    }
                    // An entry matches when its code string contains the current real code wrapped
                    // in double quotes; for real code 86 it looks for "86" with the quotes, so a
                    // code such as "860" does not match.
                    for (final AreaConfig temp : configs){
                        if (temp != null && temp.getCode() != null &&
                                temp.getCode().contains("\""+ areaConfig.getRealCode() + "\"")){
                            // The matching entry keeps the user's real code, area name and domain
                            // abbreviation, becomes the saved current area, and the whole list is
                            // saved; both saves repeat for each matching entry.
                            temp.setRealCode(areaConfig.getRealCode());
                            temp.setAreaName(areaConfig.getAreaName());
                            temp.setDomainAbbreviation(areaConfig.getDomainAbbreviation());
                            AreaUtil.saveAreaConfig(context,temp);
                            AreaUtil.saveAreaConfigs(context,configs);
                        }
                    }
                }
                // Sets the switch to the state just stored, since the touch listener's pre-flip
                // may not match it.
                absTest.setChecked(!isInnerNet);
                // Waits one second, then on the main thread hides the progress dialog and
                // relaunches the app so the new network mode takes effect.
                Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                hiddenProgressDialog();
                                AppUtils.relaunchApp(true);
                            }
                        })
                        .subscribe();
            }

            @Override
            public void onCancel() {
                // Undoes the flip the touch listener made before showing the dialog.
                absTest.setChecked(!absTest.isChecked());
            }
        }, title,
                content);

        dialog.setContextLeft(true);

        dialog.show();
    }

    /**
     * By the time this runs the switch already shows the requested value; OK saves that value and
     * exits, while cancel flips it back.
     */
    private void showSaveHttpDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                saveSysConfigInfo();
            }

            @Override
            public void onCancel() {
                asbHttp.setChecked(!asbHttp.isChecked());
            }
        }, BCLStringUtils.getString(R.string.um_setting_restart_application)).show();
    }

    private void saveSysConfigInfo() {
        // A fresh SysConfigInfo is saved with only the HTTP-only flag set from the switch, so any
        // other fields take the object's defaults.
        SysConfigInfo info = new SysConfigInfo();
        info.setOnlySupportHttp(asbHttp.isChecked());
        SysConfigUtil.setSysConfigInfo(this, info);

        // Exits right after saving, matching the dialog's restart message, so the setting applies
        // from the next start.
        AppRunUtil.exitApp();
    }

    private void viewAllLogs() {
        // Hands off to BCLLog's own page that lists the log files.
        BCLLog.openLogFileListPage(this);
    }


}
