/*
 * Drives a firmware update for one device, from showing version info through starting the update,
 * polling its progress and showing success or failure. loadData resolves the device id, channel
 * and stored update info, then shows either cloud or P2P version details. Tapping start picks the
 * cloud path or the older P2P path. A one-second Timer posts messages to MyHandler, which calls
 * the SDK status queries on the main thread and advances the progress ring. The shared fields
 * iType, iStat, cloudProgress, needStop, deviceWentOffline and getUpdateStatusTimeCount carry
 * state between ticks and callbacks.
 */
package com.torreZa.deviceupdate;

import com.zalrevio.wificonnect.util.WIFICircularProgressView;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreZa.R;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.torreZa.checkupdate.DCMCheckUpdateThread;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.mobile.basesdk.bean.CloudUpdate;
import com.mobile.basesdk.bean.CloudUpdateStat;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.util.L;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DCMDeviceUpdate extends BaseActivity implements View.OnClickListener
{
    /**
     * The update, updating, fail, success and in-progress panels are toggled as a group by the
     * show*View methods; only one result panel is visible at a time.
     */
    private RelativeLayout updateView;
    private RelativeLayout updatingView;
    private RelativeLayout failView;
    private RelativeLayout successView;
    private RelativeLayout ingView;
    private RelativeLayout back;
    private WIFICircularProgressView progress;
    private TextView updateNum;
    private TextView startUpdate;
    private ImageView imgUpdate;
    /**
     * Device id from the launching intent; every SDK lookup, server query and result report keys
     * on it.
     */
    private String strProductId;
    private Timer getUpdateStatusTimer;
    /**
     * Set by stopGetUpdateStatusTimer and never cleared, so the error branches guarded by it show
     * the fail view only after polling has been stopped.
     */
    private boolean needStop = false;
    private final int  UPDATE_PROGRESS = 1;
    private final int  GET_UPDATE_PROGRESS_FAIL = 2;
    private final int  GET_P2P_ALI_STATE = 3;
    /**
     * Cloud phase selector read by MyHandler: 1 polls the download stage, 2 polls the install
     * stage; getDevDownloadStat sets it to 2 once download progress reaches 100.
     */
    private int iType=1;
    /**
     * Copied from the begin-update reply in cloudUpdate; while iType is 1, a value of 0 routes
     * ticks to getDevDownloadStat and any other value skips straight to getDevUpdateStat.
     */
    private int iStat=1;
    /**
     * Resolved in loadData: the intent value, or 1 or Integer.MAX_VALUE when the intent supplies
     * none; Integer.MAX_VALUE selects the restart and final-check branch in getDevUpdateStat.
     */
    private int channelNum;
    /**
     * Timer period in milliseconds, so each tick of getUpdateStatusTimeCount is about one second.
     */
    private static final int GET_UPDATE_STATUS_TIME=1000;
    private TimerTask getUpdateStatudTimerTask;
    private Handler myHandler;
    /**
     * True between showUpdatingView and either result view; onKeyDown swallows the back key while
     * it is set.
     */
    private boolean canNotBack = false;
    private TextView txtUpdateKelInfo;
    private TextView txtUpdateP2PInfo;
    private TextView txtCurKelInfo;
    private TextView txtCurP2PInfo;
    private TextView txtTwo;
    private TextView txtThree;

    private RelativeLayout rlP2PUpdateInfoView;

    private RelativeLayout rlCloudUpdateInfoView;
    private TextView txtCloudUpdateInfo;
    private TextView txtCloudCurInfo;

    private CloudUpdateInfo cloudUpdateInfo;

    /**
     * From the intent; when true the back button is hidden and the back key is swallowed for the
     * whole screen.
     */
    private boolean needForceUpdate;

    private RelativeLayout rlProgress;
    /**
     * Last install progress reported in an iType 2 reply; a null reply or query error is treated
     * as success once it is 80 or more.
     */
    private int cloudProgress;

    /**
     * Set only for the iStat 4 download reply so showUpdateFailView picks the download-failure
     * texts instead of the timeout texts.
     */
    private boolean NO_DISK_ERROR = false;
    /**
     * Set the first time checkHostIsAliDevice sees the device not online; a later online status
     * then counts as a finished update.
     */
    private boolean deviceWentOffline = false;

    @Override
    public void onClick(View v)
    {
        // The back button reports a result to DCMCheckUpdateThread before closing; the start
        // button switches panels first so the user sees progress while the SDK call is pending.
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            DCMCheckUpdateThread.getInstance().setDeviceUpdateResult(true,strProductId,channelNum);
            finish();
        }else if(i== R.id.txt_update_start){
            showUpdatingView();
            startUpdateDevice();
        }
    }

    private void startUpdateDevice(){
        // cloudUpdateInfo is non-null here because loadData finishes the activity when it cannot
        // be found.
        if (cloudUpdateInfo.isCloudUpdateEnable())
        {
            cloudUpdate();
        }else{
            oldP2PUpdate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so back does nothing during an update or on a
            // forced update; other keys fall through.
            if(canNotBack || needForceUpdate ){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 以前的老升级
     */
    private void oldP2PUpdate(){
        // A missing SDK device object fails the update at once instead of waiting for the poll
        // timeout.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null)
        {
            L.e("modifyDeviceVersion easyDevice == null");
            showUpdateFailView();
            return;
        }
        // Only a successful start records the new version and begins polling; an error shows the
        // fail view with no polling at all.
        easyDevice.startP2PDeviceUpdate(cloudUpdateInfo.getDeviceVersion(), new TDSDKListener.TDStartP2PDeviceUpdateCallBack() {
            @Override
            public void onSuccess(int errorCode) {
                modifyDeviceVersion();
                startGetUpdateStatusTimer();
            }

            @Override
            public void onError(int errorCode) {
                showUpdateFailView();
            }
        });
    }

    /**
     * Queried on each UPDATE_PROGRESS tick of the P2P path; progress of 100 or more stops polling
     * and shows success, and anything lower is ignored because the ring follows the tick count.
     */
    private void getP2PUpdateStatus(){
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null)
        {
            L.e("getP2PUpdateStatus easyDevice == null");
            return;
        }
        easyDevice.getP2PUpdateStatus(cloudUpdateInfo.getDeviceVersion(), new TDSDKListener.TDGetP2PUpdateStatusCallBack() {
            @Override
            public void onSuccess(int errorCode, int progress) {
                if(progress >=100){
                    stopGetUpdateStatusTimer();
                    showUpdateSuccessView();
                }
            }

            @Override
            public void onError(int errorCode) {
                if(needStop){
                    showUpdateFailView();
                }
            }
        });
    }

    /**
     * Runs once after the P2P start succeeds, alongside polling; its success only logs, and its
     * error shows the fail view only if polling has already stopped.
     */
    private void modifyDeviceVersion(){
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null)
        {
            L.e("modifyDeviceVersion easyDevice == null");
            return;
        }
        easyDevice.modifyDeviceVersion(cloudUpdateInfo.getDeviceVersion(), new TDSDKListener.TDModifyDeviceVersionCallBack() {
            @Override
            public void onSuccess(int errorCode) {
                L.e("modifyDeviceVersion onSuccess");
            }

            @Override
            public void onError(int errorCode) {
                if(needStop){
                    showUpdateFailView();
                }
            }
        });

    }

    /**
     * 云升级
     */
    private void cloudUpdate(){
        // Same early failure as the P2P path when the SDK has no device object for strProductId.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null)
        {
            L.e("modifyDeviceVersion easyDevice == null");
            showUpdateFailView();
            return;
        }
        // Asks the device to begin its cloud update on channelNum; the reply's iStat decides
        // whether the first ticks poll the download stage or the install stage.
        easyDevice.startDevCloudupdateBeginUpdate(channelNum, new TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack() {
            @Override
            public void onSuccess(CloudUpdate cloudUpdate) {
                // A null reply stops polling and shows the fail view. Polling
                // starts only when a reply is present.
                if (cloudUpdate == null)
                {
                    stopGetUpdateStatusTimer();
                    if (needStop)
                    {
                        showUpdateFailView();
                    }
                } else
                {
                    startGetUpdateStatusTimer();
                    iStat = cloudUpdate.getiStat();
                }
            }
            @Override
            public void onError(int errorCode) {
                // A start error shows the fail view right away, independent of needStop, since no
                // polling was begun.
                showUpdateFailView();
                L.e("startDevCloudupdateBeginUpdate onError");
            }
        });
    }

    /**
     * Shared tick counter for both timers and never reset, so the final-check limit in
     * startCheckFinalyUpdateResultTimer counts the ticks already spent here; it also drives the
     * ring, capped at 99.
     */
    private int getUpdateStatusTimeCount = 0;
    /**
     * Reuses the Timer if one exists and schedules a new task with no delay at one-second period;
     * the task only counts and posts messages, leaving SDK calls to the main-thread handler.
     */
    private void startGetUpdateStatusTimer(){
        if(getUpdateStatusTimer==null){
            getUpdateStatusTimer=new Timer();
        }
        getUpdateStatudTimerTask = new TimerTask() {
            @Override
            public void run() {
                getUpdateStatusTimeCount++;
                // After 1200 one-second ticks (about 20 minutes) polling stops and the fail view
                // is shown through the handler.
                if(getUpdateStatusTimeCount>1200){
                    stopGetUpdateStatusTimer();
                    myHandler.sendEmptyMessage(GET_UPDATE_PROGRESS_FAIL);
                    return;
                }
                myHandler.sendEmptyMessage(UPDATE_PROGRESS);
            }
        };
        getUpdateStatusTimer.schedule(getUpdateStatudTimerTask, 0, GET_UPDATE_STATUS_TIME);
    }

    /**
     * Sets needStop before cancelling so callbacks still in flight take their fail branches;
     * nulling both fields lets a later start create a fresh Timer, since a cancelled Timer cannot
     * schedule again.
     */
    private void stopGetUpdateStatusTimer() {
        needStop=true;
        if (getUpdateStatusTimer != null) {
            getUpdateStatusTimer.cancel();
            getUpdateStatusTimer=null;
        }
        if (getUpdateStatudTimerTask != null) {
            getUpdateStatudTimerTask.cancel();
            getUpdateStatudTimerTask=null;
        }
    }

    /**
     * Called each second from GET_P2P_ALI_STATE, by both the P2P path and the final-check timer;
     * it ends the update either when the device reappears online after going offline or when the
     * server reports an aliId for the host.
     */
    private void checkHostIsAliDevice()
    {
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        // A device online again after it was seen offline (restarting with the new firmware) ends
        // the update as a success without asking the server.
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())
        {
            if (deviceWentOffline)
            {
                showUpdateSuccessView();
                stopGetUpdateStatusTimer();
            }
            return;
        }
        // Any pass that finds the device missing or not online marks it as having gone offline
        // before asking the server.
        deviceWentOffline = true;
        if (null == okHttpTool)
        {
            okHttpTool = OkHttpTool.getInstance();
        }
        okHttpTool.getOkHttpClient();

        Map<String, String> params = new HashMap<String, String>();
        params.put("hostId", strProductId);

        // Without an area config no request is made; the next tick tries again.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null)
        {
            return;
        }

        // The request uses the area's real domain with a fixed port and path, sending the device
        // id as hostId.
        String url = "http://" + areaConfig.getRealDomain() + ":7000/wsp2p/rest/device/checkHostIsAliDevice";
        okHttpTool.doGet(url, params, new StringCallback()
        {
            @Override
            public void onBeforeRequest(Request request)
            {

            }

            // Network failures and error replies are ignored; the timer keeps calling this method
            // until success or the tick limit.
            @Override
            public void onFailure(Call call, IOException e)
            {
            }

            @Override
            public void onError(Response response, int errorCode)
            {
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException
            {
                JSONObject jsonObject = new JSONObject(data);
                // Only ret 0 with a content object is examined; content.getString throws
                // JSONException when aliId is absent, which leaves onSuccess without acting.
                int ret = jsonObject.optInt("ret");
                if (ret == 0)
                {
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null)
                    {
                        return;
                    }
                    if (!P2PV3DCMTextUtil.isEmpty(content.getString("aliId")))
                    {
                        // Polling stops before the broadcast so no further tick can re-run this
                        // check after the device-change message is sent.
                        stopGetUpdateStatusTimer();
                        Intent intent = new Intent();
                        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intent.putExtra("isFrom", "login");
                        intent.putExtra("hostStrId", "");
                        sendBroadcast(intent);
                        showUpdateSuccessView();
                    }
                }
            }
        }, this);
    }

    /**
     * Download-stage query used while iType is 1 and iStat is 0; it asks with type 1 and acts only
     * on replies whose iType is 1.
     */
    private void getDevDownloadStat(){
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null)
        {
            L.e("getDevDownloadStat easyDevice == null");
            return;
        }
        easyDevice.getDevCloudupdateGetStat(channelNum, 1, new TDSDKListener.TDGetDevCloudupdateGetStatCallBack() {
            @Override
            public void onSuccess(CloudUpdateStat cloudUpdateStat) {
                // A null reply is only fatal after the 1200-tick limit, and then only once
                // needStop is set; earlier ones wait for the next tick.
                if(cloudUpdateStat == null){
                    if(getUpdateStatusTimeCount>1200){
                        if (needStop)
                        {
                            showUpdateFailView();
                        }
                    }
                }else{
                    L.e("CloudUpdateStat---获取下载进度" + cloudUpdateStat.toString());
                    if(cloudUpdateStat.getiType()==1){
                        if(cloudUpdateStat.getiStat()==3){//判断失败
                            stopGetUpdateStatusTimer();
                            showUpdateFailView();
                            return;
                        }
                        if(cloudUpdateStat.getiStat()==4){
                            NO_DISK_ERROR = true;
                            //没有磁盘
                            stopGetUpdateStatusTimer();
                            showUpdateFailView();
                            return;
                        }
                        // Progress below 100 keeps iType at 1 so the next tick polls download
                        // again; exactly 100 switches to the install stage and queries it
                        // immediately, without waiting a tick.
                        if(cloudUpdateStat.getiProgress()<100){
                            iType=1;
                        }else if(cloudUpdateStat.getiProgress() == 100){
                            iType=2;
                            getDevUpdateStat();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                L.e("getDevDownloadStat onError");
                // Query errors before the 1200-tick limit are ignored and retried on the next
                // tick.
                if(getUpdateStatusTimeCount>1200){
                    if(needStop){
                        showUpdateFailView();
                    }
                }
            }
        });
    }

    /**
     * Install-stage query with type 2, acting only on replies whose iType is 2. Example: a reply
     * with progress 100 and iStat 1 on channel 1 shows success at once, while on channel
     * Integer.MAX_VALUE it moves to the restart and final-check branch.
     */
    private void getDevUpdateStat(){
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null)
        {
            L.e("getDevUpdateStat easyDevice == null");
            return;
        }
        easyDevice.getDevCloudupdateGetStat(channelNum, 2, new TDSDKListener.TDGetDevCloudupdateGetStatCallBack() {
            @Override
            public void onSuccess(CloudUpdateStat cloudUpdateStat) {
                if(cloudUpdateStat == null){
                    // Null replies are read as success once install progress has reached 80, and
                    // are otherwise retried on the next tick.
                    if(cloudProgress>=80){
                        showUpdateSuccessView();
                        stopGetUpdateStatusTimer();
                    }
                }else{
                    L.e("CloudUpdateStat---"+cloudUpdateStat.toString());
                    if(cloudUpdateStat.getiType()==2){
                        cloudProgress = cloudUpdateStat.getiProgress();
                        if(cloudUpdateStat.getiStat()==2){//判断失败
                            stopGetUpdateStatusTimer();
                            showUpdateFailView();
                        }else if(cloudUpdateStat.getiProgress()==100 && cloudUpdateStat.getiStat()==1){//升级成功
                            // Only channel Integer.MAX_VALUE needs the device to come back
                            // afterwards; any other channel treats progress 100 as done.
                            if (channelNum != Integer.MAX_VALUE)
                            {
                                showUpdateSuccessView();
                                stopGetUpdateStatusTimer();
                            } else
                            {
                                final Host host = TDDataSDK.getInstance().getHostById(strProductId);
                                // An update id of 0 makes the device restart before the result is
                                // confirmed; any other id goes straight to the confirmation step.
                                if (cloudUpdateStat.getiUpdateId() == 0)
                                {
                                    L.e("cloudUpdateStat.getiUpdateId() ");
                                    easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.RESTART, new TDSDKListener.TDSelfTestOrRestartCallBack()
                                    {
                                        @Override
                                        public void onSuccess(int i)
                                        {
                                            L.e("cloudUpdateStat.selfTestOrRestart() onSuccess");
                                            stopGetUpdateStatusTimer();
                                            // A host whose connection type is ALI is treated as
                                            // done; others are confirmed by
                                            // startCheckFinalyUpdateResultTimer watching for the
                                            // device to come back or the server to report it.
                                            if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue())
                                            {
                                                showUpdateSuccessView();
                                            } else
                                            {
                                                startCheckFinalyUpdateResultTimer();
                                            }
                                        }

                                        @Override
                                        public void onError(int i)
                                        {
                                            if (needStop)
                                            {
                                                showUpdateFailView();
                                            }
                                        }
                                    });
                                } else
                                {
                                    stopGetUpdateStatusTimer();
                                    if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue())
                                    {
                                        showUpdateSuccessView();
                                    } else
                                    {
                                        startCheckFinalyUpdateResultTimer();
                                    }
                                }
                            }
                        }else if(cloudUpdateStat.getiProgress()==-100){
                            stopGetUpdateStatusTimer();
                            showUpdateSuccessView();
                        }
                    }else{
                        // A reply whose iType is not 2 fails the update only after polling has
                        // stopped.
                        if(needStop){
                            showUpdateFailView();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                L.e("getDevCloudupdateGetStat onError");
                // Same 80 threshold as a null reply: an error late in the install is read as
                // success.
                if(cloudProgress>=80){
                    showUpdateSuccessView();
                    stopGetUpdateStatusTimer();
                }
            }
        });
    }

    @Override
    protected void initVariables()
    {
    }

    /**
     * Relies on initView having assigned back, since its visibility is set from needForceUpdate
     * here.
     */
    @Override
    protected void loadData() {
        if (getIntent() == null)
        {
            L.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        // -1 marks a missing extra and is replaced below.
        channelNum = getIntent().getIntExtra("ChannelNum",-1);
        needForceUpdate = getIntent().getBooleanExtra("needForceUpdate", false);
        if (needForceUpdate)
        {
            back.setVisibility(View.GONE);
        } else
        {
            back.setVisibility(View.VISIBLE);
        }

        // Example: an IP camera connected through ALI gets channel 1; any other host, or a host
        // not found, gets Integer.MAX_VALUE.
        if (channelNum == -1){
            Host host = TDDataSDK.getInstance().getHostById(strProductId);
            if (host != null
                    && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                    && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                channelNum = 1;
            } else{
                channelNum = Integer.MAX_VALUE;
            }

        }

        // The update info comes from DCMCheckUpdateThread by device id; without it there is
        // nothing to install, so the screen toasts and closes.
        cloudUpdateInfo = DCMCheckUpdateThread.getInstance().getCloudUpdateInfoByDeviceId(strProductId);
        if (cloudUpdateInfo == null)
        {
            L.e("cloudUpdateInfo == null");
            ToastUtils.showShortToast(this, getString(R.string.dcm_update_update_no_version));
            this.finish();
            return;
        }
        getUpdateInfo();
    }

    /**
     * 得到升级的一些信息
     */
    private void getUpdateInfo(){
        // Cloud-capable devices first fetch version and date from the device; others show the
        // stored kernel and P2P versions at once.
        if (cloudUpdateInfo.isCloudUpdateEnable())
        {
            getDevCloudupdateGetVersionInfo();
        }else
        {
            showP2PUpdateInfoView();
        }
    }
    /**
     * Empty strings are skipped so the layout's own text stays in place of a blank version.
     */
    private void showP2PUpdateInfoView(){
        if (cloudUpdateInfo == null){
            L.e("cloudUpdateInfo == null");
            return;
        }
        rlP2PUpdateInfoView.setVisibility(View.VISIBLE);
        rlCloudUpdateInfoView.setVisibility(View.GONE);
        if(!"".equals(cloudUpdateInfo.getUpdateKernelVersion())){
            txtUpdateKelInfo.setText(cloudUpdateInfo.getUpdateKernelVersion());
        }
        if(!"".equals(cloudUpdateInfo.getUpdateP2PVersion())){
            txtUpdateP2PInfo.setText(cloudUpdateInfo.getUpdateP2PVersion());
        }
        if(!"".equals(cloudUpdateInfo.getCurKernelVersion())){
            txtCurKelInfo.setText(cloudUpdateInfo.getCurKernelVersion());
        }
        if(!"".equals(cloudUpdateInfo.getCurP2PVersion())){
            txtCurP2PInfo.setText(cloudUpdateInfo.getCurP2PVersion());
        }
    }

    /**
     * Shows the target version and its date, both filled from the device reply in
     * getDevCloudupdateGetVersionInfo.
     */
    private void showCloudUpdateInfoVIew(){
        if (cloudUpdateInfo == null)
        {
            L.e("cloudUpdateInfo == null");
            return;
        }
        rlP2PUpdateInfoView.setVisibility(View.GONE);
        rlCloudUpdateInfoView.setVisibility(View.VISIBLE);
        if(!"".equals(cloudUpdateInfo.getUpdateKernelVersion())){
            txtCloudUpdateInfo.setText(cloudUpdateInfo.getUpdateKernelVersion());
        }
        if(!"".equals(cloudUpdateInfo.getUpdateDate())){
            txtCloudCurInfo.setText(cloudUpdateInfo.getUpdateDate());
        }
    }

    private void getDevCloudupdateGetVersionInfo()
    {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        // A missing or offline device returns without showing either info panel or any message.
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())
        {
            L.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
            return;
        }
        CloudVersionInfo cloudVersionInfo = new CloudVersionInfo();
        // The SDK takes a channel array, here a single element holding channelNum.
        cloudVersionInfo.setiChn(new int[1]);
        cloudVersionInfo.getiChn()[0] = channelNum;
        showMyProgressDialog();
        easyDevice.getDevCloudupdateGetVersionInfo(4, cloudVersionInfo.getiChn(), 1, new TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack()
        {
            @Override
            public void onSuccess(CloudVersionInfo cloudVersionInfo)
            {
                hiddenProgressDialog();
                // Both the version and date arrays must be non-empty; only their first entries are
                // used, and an incomplete reply leaves the info panels as they were.
                if (cloudVersionInfo != null && cloudVersionInfo.getStrVer() != null && cloudVersionInfo.getStrVer().length > 0 && cloudVersionInfo.getStrDate() != null && cloudVersionInfo.getStrDate().length > 0)
                {
                    cloudUpdateInfo.setUpdateKernelVersion(cloudVersionInfo.getStrVer()[0]);
                    cloudUpdateInfo.setUpdateDate(cloudVersionInfo.getStrDate()[0]);
                    showCloudUpdateInfoVIew();
                }
            }
            @Override
            public void onError(int i)
            {
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Logs the device off via the SDK, then polls GET_P2P_ALI_STATE each second so
     * checkHostIsAliDevice can see it go offline and come back. Called after
     * stopGetUpdateStatusTimer nulled the Timer, so a new one is created here.
     */
    private void startCheckFinalyUpdateResultTimer() {
        TDEasySDK.getInstance().logoffDeviceById(strProductId);
        if(getUpdateStatusTimer==null){
            getUpdateStatusTimer=new Timer();
        }
        getUpdateStatudTimerTask = new TimerTask() {
            @Override
            public void run() {
                getUpdateStatusTimeCount++;
                // The 3600 limit (about an hour) applies to the shared counter, so if cloud
                // polling ended at tick 300 this phase gets about 3300 more seconds.
                if(getUpdateStatusTimeCount>60*60){
                    stopGetUpdateStatusTimer();
                    myHandler.sendEmptyMessage(GET_UPDATE_PROGRESS_FAIL);
                    return;
                }
                myHandler.sendEmptyMessage(GET_P2P_ALI_STATE);
            }
        };
        getUpdateStatusTimer.schedule(getUpdateStatudTimerTask, 0, GET_UPDATE_STATUS_TIME);
    }

    @SuppressLint("HandlerLeak")
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                // The ring shows elapsed seconds capped at 99, not device progress. Example: at
                // tick 45 it shows 45, and at tick 150 it shows 99 until a result view sets 100 or
                // 0.
                case UPDATE_PROGRESS:
                    if (cloudUpdateInfo.isCloudUpdateEnable())
                    {
                        if (iType == 1)
                        {
                            if (iStat == 0)
                            {
                                getDevDownloadStat();
                            } else
                            {
                                getDevUpdateStat();
                            }
                        } else
                        {
                            getDevUpdateStat();
                        }

                    } else
                    {
                        // The P2P path also runs the online and server check every tick, so either
                        // the status query or checkHostIsAliDevice can end the update.
                        getP2PUpdateStatus();
                        myHandler.sendEmptyMessage(GET_P2P_ALI_STATE);
                    }
                    progress.setProgress(Math.min(getUpdateStatusTimeCount, 99), 1000);
                    updateNum.setText(String.valueOf(Math.min(getUpdateStatusTimeCount, 99)));

                    break;
                case GET_UPDATE_PROGRESS_FAIL:
                    showUpdateFailView();
                    break;
                case GET_P2P_ALI_STATE:
                    progress.setProgress(Math.min(getUpdateStatusTimeCount, 99), 1000);
                    updateNum.setText(String.valueOf(Math.min(getUpdateStatusTimeCount, 99)));
                    checkHostIsAliDevice();
                    break;
            }
        }
    }

    /**
     * Sets canNotBack before the panels change so the back key is blocked as soon as the update is
     * started.
     */
    private void showUpdatingView(){
        canNotBack = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                back.setVisibility(View.GONE);
                updateView.setVisibility(View.GONE);
                updatingView.setVisibility(View.VISIBLE);
                ingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                successView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Views change through runOnUiThread because this is called from SDK callbacks as well as the
     * handler; success also records the result in DCMCheckUpdateThread.
     */
    private void showUpdateSuccessView(){
        canNotBack = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setProgress(100, 1500);
                updateNum.setText(String.valueOf(100));
                back.setVisibility(View.VISIBLE);
                updateView.setVisibility(View.GONE);
                updatingView.setVisibility(View.VISIBLE);
                ingView.setVisibility(View.GONE);
                failView.setVisibility(View.GONE);
                successView.setVisibility(View.VISIBLE);
                rlProgress.setVisibility(View.GONE);
                imgUpdate.setImageResource(R.drawable.update_success);
                DCMCheckUpdateThread.getInstance().setUpdateSuccess(strProductId,channelNum);
            }
        });
    }

    /**
     * Clears canNotBack and shows back so the user can leave; the texts depend on NO_DISK_ERROR,
     * and every other failure uses the timeout texts.
     */
    private void showUpdateFailView(){
        canNotBack = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setProgress(0, 1000);
                updateNum.setText(String.valueOf(0));
                back.setVisibility(View.VISIBLE);
                updateView.setVisibility(View.GONE);
                updatingView.setVisibility(View.VISIBLE);
                ingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                successView.setVisibility(View.GONE);
                imgUpdate.setImageResource(R.drawable.update_fail);

                if (NO_DISK_ERROR){
                    txtTwo.setText(R.string.dcm_device_update_update_down_fail);
                    txtThree.setText(R.string.dcm_device_update_update_down_fail_re);
                }else{
                    txtTwo.setText(R.string.dcm_device_update_timeout);
                    txtThree.setText(R.string.dcm_device_update_no_poweroff_moment);
                }

            }
        });
    }

    private OkHttpTool okHttpTool;

    /**
     * Clears queued messages and drops the handler, cancels the Timer along with its scheduled
     * task, and cancels HTTP requests tagged with this activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (myHandler != null)
        {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (getUpdateStatusTimer != null)
        {
            getUpdateStatusTimer.cancel();
            getUpdateStatusTimer = null;
        }
        if (okHttpTool != null)
        {
            okHttpTool.cancel(this);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_device_update_view;
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        startUpdate.setOnClickListener(this);
    }

    /**
     * Panels and texts are looked up here and the handler is created; loadData uses back, so these
     * assignments must come first.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        updateView =  (RelativeLayout) findViewById(R.id.rl_update);
        updatingView =  (RelativeLayout) findViewById(R.id.rl_updating);
        failView =  (RelativeLayout) findViewById(R.id.rl_fail);
        successView =  (RelativeLayout) findViewById(R.id.rl_success);
        ingView =  (RelativeLayout) findViewById(R.id.rl_update_ing);
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        progress = (WIFICircularProgressView) findViewById(R.id.progress_circular);
        progress.setProgress(0);
        updateNum = (TextView) findViewById(R.id.txt_update_num);
        updateNum.setText(String.valueOf(0));
        startUpdate = (TextView) findViewById(R.id.txt_update_start);
        imgUpdate = (ImageView) findViewById(R.id.img_update);
        myHandler = new MyHandler();
        txtTwo = (TextView) findViewById(R.id.txt_update_fail_two);
        txtThree =  findViewById(R.id.txt_update_fail_three);

        rlP2PUpdateInfoView = findViewById(R.id.rl_p2p_update_info);
        txtUpdateKelInfo = findViewById(R.id.txt_update_kel_info);
        txtUpdateP2PInfo = findViewById(R.id.txt_update_p2p_info);
        txtCurKelInfo = findViewById(R.id.txt_cur_kel_info);
        txtCurP2PInfo = findViewById(R.id.txt_cur_p2p_info);

        rlCloudUpdateInfoView = findViewById(R.id.rl_cloud_update_info);
        txtCloudUpdateInfo = findViewById(R.id.txt_cloud_update_info);
        txtCloudCurInfo = findViewById(R.id.txt_cloud_cur_info);

        rlProgress = findViewById(R.id.relative);

    }
    @Override
    protected void initPresenter() {

    }
    @Override
    protected void onDetach() {

    }
}
