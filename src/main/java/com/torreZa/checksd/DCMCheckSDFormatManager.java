/*
 * Queues hosts for an SD card check, asks each device in turn about its card, and then shows a
 * dialog listing cards that are unread (disk format state 0) or abnormal (4 or 5), each with a
 * format button. setSDFormatCheck adds a bean to sdFormatBeanMap, keyed by host id, and starts a
 * check if none is running. The check is a callback chain on the computation scheduler:
 * checkNextNeedFormat, then getNextFormatEnable, then getNextFormatState, and back to
 * checkNextNeedFormat until no unchecked bean is left. The resulting list reaches
 * showSdFormatDialog on the main thread. A format tap sends the command and starts a per-host poll
 * in formatCheckMap; that poll or a device online broadcast moves the row to its success state.
 * The flags isShowSdFormatDialog and isSDDialogClose, plus a stored app version code, decide
 * whether the dialog may appear again.
 */
package com.torreZa.checksd;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

/**
 * 检测是否需要读卡管理类（异常卡，未读卡）
 */

public class DCMCheckSDFormatManager {
    /**
     * Carries the final list out of the asynchronous check chain into the Observable emitter,
     * which lets a chain of SDK callbacks end in a single emission.
     */
    private interface SDFormatCallBack{
        void onSDFormatSuccess(ArrayList<DCMSDFormatBean> list);
    }

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static DCMCheckSDFormatManager dcmCheckSDFormatManager;
    /**
     * Adapter of the dialog currently shown. It is rebuilt on every showSdFormatDialog run, and
     * setDeiceIsOnline and the format callbacks use it to redraw one row.
     */
    private BaseQuickAdapter<DCMSDFormatBean, BaseViewHolder> mBaseQuickAdapter;
    /**
     * Subscription of the running check chain. isTrySDFormatThreadStart treats a non-null,
     * undisposed value as a check in progress, and stopSDFormatCheckThread disposes it.
     */
    private Disposable trySDFormatDisposable;
    /**
     * Hosts queued for checking, keyed by host id. A ConcurrentSkipListMap iterates keys in
     * ascending order, so hosts are checked in id order. It also tolerates being changed by
     * callers while the chain iterates it on another thread.
     */
    private Map<String,DCMSDFormatBean> sdFormatBeanMap = new ConcurrentSkipListMap<>();
    /**
     * Reused across showings until dismissSDFormatDialog clears it. It belongs to the Activity
     * that was on top when it was first built.
     */
    private Dialog sdFormatDialog;
    private RecyclerView rvSdFormat;
    private TextView tvSure;
    /**
     * The very list handed to the adapter, so the bean edits made by setDeiceIsOnline are what the
     * adapter draws after notifyItemChanged.
     */
    private ArrayList<DCMSDFormatBean> showSdFormatBeans;
    /**
     * True from the start of showSdFormatDialog until the dialog is dismissed or the foreground
     * check fails. While it is true, setSDFormatCheck only queues hosts, and setDeiceIsOnline acts
     * only then.
     */
    private boolean isShowSdFormatDialog = false;
    /**
     * Set only by the confirm button and never reset in this class, so after the first confirm
     * showSdFormatDialog returns early for the rest of this instance's life.
     */
    private boolean isSDDialogClose = false; //SD对话框是否已经关闭过一次
    /**
     * One polling subscription per host id, started after a format command succeeds;
     * stopFormatStateCheckTimer disposes it and removes the entry.
     */
    private Map<String,Disposable> formatCheckMap = new ConcurrentSkipListMap<>();
    private LinearLayout layoutNoMoreToday;
    private ImageView imgNoMoreVersionSelect;
    /**
     * Cleared each time the dialog is shown and read only when the confirm button is pressed.
     */
    private boolean isSelectNoRemind = false; //是否已选中了不再提醒的按钮
    /**
     * Receiver for device status broadcasts, kept here so it can be unregistered later.
     */
    private DeviceStatusBroadcast deviceStatusBroadcast;

    /**
     * Double-checked lazy creation. The first call also registers the broadcast receiver through
     * the constructor, so getInstance should first be called once an application context exists.
     */
    public static DCMCheckSDFormatManager getInstance(){
        if(dcmCheckSDFormatManager == null){
            synchronized (DCMCheckSDFormatManager.class){
                if(dcmCheckSDFormatManager == null){
                    dcmCheckSDFormatManager = new DCMCheckSDFormatManager();
                }
            }
        }
        return dcmCheckSDFormatManager;
    }

    private DCMCheckSDFormatManager(){
        // On a new instance deviceStatusBroadcast is still null, so this does nothing and
        // registration follows.
        unRegisterDevStatusBroadcast();
        registerDevStatusBroadcast();
    }

    // 注册设备离在线通知广播
    private void registerDevStatusBroadcast() {
        if(deviceStatusBroadcast == null){
            deviceStatusBroadcast = new DeviceStatusBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        // Only this action reaches the receiver, and onReceive checks the same string again.
        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // With no application context nothing is registered, so online events never reach
        // setDeiceIsOnline and rows change only through polling.
        if (InitApplication.getInstance().getContext() != null) {
            // From Android 13 a receiver registration can carry an exported or not-exported flag;
            // this branch passes RECEIVER_EXPORTED, and the older overload takes no flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // android 13以上处理
                InitApplication.getInstance().getContext().registerReceiver(
                        deviceStatusBroadcast, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                InitApplication.getInstance().getContext().registerReceiver(
                        deviceStatusBroadcast, intentFilter);
            }
        }
    }

    /**
     * 取消注册设备在线通知广播
     */
    private void unRegisterDevStatusBroadcast() {
        if (deviceStatusBroadcast != null) {
            InitApplication.getInstance().getContext().unregisterReceiver(deviceStatusBroadcast);
            // Clearing the field lets registerDevStatusBroadcast build a fresh receiver next time.
            deviceStatusBroadcast = null;
        }
    }

    private class DeviceStatusBroadcast extends BroadcastReceiver {
        /**
         * Reacts to device status events for any host, but only a host whose row is in the
         * formatting state is changed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null){
                return;
            }
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) { //设备在离线通知
                String intent_deviceId = intent.getStringExtra("deviceId");
                // -100 is the default used when the intent has no "event" extra, so such intents
                // are ignored.
                int intent_status = intent.getIntExtra("event", -100);
                if (intent_status == -100) return;
                if (intent_deviceId == null) return;
                // Both online and not-activated statuses count as the device being back. The
                // host's row is marked done, then its polling timer is stopped so the two paths do
                // not both keep running.
                if (intent_status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()
                        || intent_status == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
                    setDeiceIsOnline(intent_deviceId);
                    stopFormatStateCheckTimer(intent_deviceId);
                }
            }
        }
    }

    /**
     * 隐藏SD对话框
     */
    public void dismissSDFormatDialog(){
        // Runs on the UI thread because a Dialog must be dismissed there, so this can be called
        // from any thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(sdFormatDialog != null && sdFormatDialog.isShowing()){
                        sdFormatDialog.dismiss();
                    }
                    // Clearing the field makes the next showSdFormatDialog build a new dialog on
                    // whatever Activity is then on top. If dismiss throws, this line is skipped
                    // and the old reference stays.
                    sdFormatDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Moves the shown row for hostId to format state 2 (success text, button disabled), but only
     * while the dialog is up and only if that row needs format, is checked and is in state 1,
     * meaning the format command was sent.
     */
    private void setDeiceIsOnline(String hostId){
        if(TextUtils.isEmpty(hostId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        
        if(!isShowSdFormatDialog){
            BCLLog.d("[CheckSDFormatManager]Don't handle the pop-up window if it is not displayed");
            return;
        }
        if(showSdFormatBeans == null){
            BCLLog.e("showSdFormatBeans == null");
            return;
        }
        
        // Keeps the last match. Rows come from a map keyed by host id, so at most one row normally
        // has this id.
        int index = -1;
        for(int i = 0;i < showSdFormatBeans.size();i++){
            DCMSDFormatBean dcmSdFormatBean = showSdFormatBeans.get(i);
            if(dcmSdFormatBean == null){
                continue;
            }
            Host host = dcmSdFormatBean.getHost();
            if(host == null){
                continue;
            }
            String s = host.getStrId();
            if(TextUtils.isEmpty(s)){
                continue;
            }
            if(!s.equals(hostId)){
                continue;
            }
            if(!dcmSdFormatBean.isNeedFormat()){
                continue;
            }
            if(!dcmSdFormatBean.isCheck()){
                continue;
            }
            // Rows at 0 (never tapped) or already at 2 are left alone. For example, an online
            // broadcast for a host whose button was never pressed changes nothing.
            if(dcmSdFormatBean.getFormatState() != 1){
                continue;
            }
            
            index = i;
        }
        
        if(index == -1){
            return;
        }
        if(showSdFormatBeans.size() <= index){
            return;
        }
        
        DCMSDFormatBean bean = showSdFormatBeans.get(index);
        if(bean == null){
            return;
        }
        // In convert, state 2 shows the success text and disables the button.
        bean.setFormatState(2);
        if(mBaseQuickAdapter != null){
            mBaseQuickAdapter.notifyItemChanged(index);
        }
    }

    /**
     * True only when the stored version code equals the current one. The value is written when the
     * user confirms with "no more reminders" ticked. For example, stored 120 with the app now at
     * 121 gives false, so an update brings the dialog back.
     */
    private boolean isNoMoreCurVersion(){
        int curVersionCode = AppUtils.getAppVersionCode();
        // -1 is the default returned when the key was never stored.
        int lastVersionCode = TDLocalSandboxManage.getInstance().getInt("sd_format_dialog_no_more_reminders_cur_version",-1);
        BCLLog.e("CCG","curVersionCode = " + curVersionCode);
        BCLLog.e("CCG","lastVersionCode = " + lastVersionCode);
        if(lastVersionCode == -1){ //如果上次没有存储，说明没选中不再提醒按钮
            return false;
        }
        if(lastVersionCode == curVersionCode){
            return true;
        }
        return false;
    }

    /**
     * Public entry point. The order of gates is: null context, version opt-out, null host, empty
     * id, shared host without remote permission, already queued, and dialog showing. Only a host
     * that passes them all can start a check.
     */
    public void setSDFormatCheck(Context context, Host host){
        if(context == null){
            BCLLog.e("context == null");
            return;
        }
        if(isNoMoreCurVersion()){
            BCLLog.d("[CheckSDFormatManager] is noMoreCurVersion  no show Dialog");
            return;
        }
        if(host == null){
            BCLLog.e("host == null");
            return;
        }
    
        BCLLog.e("[CheckSDFormatManager] Check if formatting is required：" + host.getStrCaption());
        
        String hostId = host.getStrId();
        if(TextUtils.isEmpty(hostId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        // The auth service is looked up by route path. If it is not found, isAuth stays false,
        // which skips shared hosts but still lets non-shared hosts through.
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();
        boolean isAuth = false;
        if(authProvider != null){
            isAuth = authProvider.checkHostHaveRemotePermission(context,host);
        }
        // Only shared hosts need the permission; hosts that are not shared are checked regardless
        // of isAuth.
        if(host.isShare()){ //If the device host is a shared device
            if(!isAuth){ //If it is not authorized, the SD card format is not detected.
                BCLLog.d("[CheckSDFormatManager]The device is not authorized, and the SD card format check is not performed");
                return;
            }
        }
        //本地已添加了SD格式检测
        if(sdFormatBeanMap.containsKey(hostId)){
            BCLLog.d("[CheckSDFormatManager]The check SD format set has been added, and it is not necessary to add the check");
            return;
        }
    
        // A new bean starts unchecked so getNextCheckSdFormat will pick it. The entry stays in the
        // map after checking, so repeat calls for the same host are ignored until clearCheckHost
        // or stopSDFormatCheckThread removes it.
        DCMSDFormatBean sdFormatBean = new DCMSDFormatBean();
        sdFormatBean.setHost(host);
        sdFormatBean.setCheck(false);
        sdFormatBeanMap.put(hostId,sdFormatBean);
        // While the dialog is showing the host is only queued. It stays unchecked and is examined
        // by the next chain that starts.
        if(isShowSdFormatDialog){
            BCLLog.d("[CheckSDFormatManager]Displaying pop-up not detected");
            return;
        }
        // A chain already running rereads the map after each host, so it also picks up this new
        // unchecked bean.
        if(!isTrySDFormatThreadStart()){
            startSDFormatCheckThread(sdFormatBeanMap);
        }
    }

    /**
     * Start the SD format check thread
     * @param sdFormatBeanMap 检测SDK设备状态的map
     */
    private void startSDFormatCheckThread(Map<String,DCMSDFormatBean> sdFormatBeanMap){
        if(trySDFormatDisposable != null && trySDFormatDisposable.isDisposed() ){
            trySDFormatDisposable.dispose();
        }
        
        // Wraps the callback chain in an Observable: subscribeOn starts it on the computation
        // scheduler and observeOn delivers the list on the main thread. The emitter is handed to
        // the chain's final callback.
        Observable.create(new ObservableOnSubscribe<ArrayList<DCMSDFormatBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<DCMSDFormatBean>> tryBindEmitter)
                    throws Exception {
                checkNextNeedFormat(new SDFormatCallBack() {
                    @Override
                    public void onSDFormatSuccess(ArrayList<DCMSDFormatBean> list) {
                        if(tryBindEmitter == null){
                            BCLLog.e("tryBindEmitter == null");
                            return;
                        }
                        tryBindEmitter.onNext(list);
                        // Each run emits once and then completes.
                        tryBindEmitter.onComplete();
                    }
                },sdFormatBeanMap);
            }
        })
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ArrayList<DCMSDFormatBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing this disposable is what makes isTrySDFormatThreadStart report a running
                // check and lets stopSDFormatCheckThread cancel it.
                trySDFormatDisposable = d;
            }

            @Override
            public void onNext(ArrayList<DCMSDFormatBean> dcmSDFormatBeans) {
                // 处理成功
                if(dcmSDFormatBeans == null || dcmSDFormatBeans.isEmpty()){
                    // getNeedFormatList returns null for an empty map, for example after
                    // stopSDFormatCheckThread cleared it, so both null and empty mean there is
                    // nothing to show.
                    BCLLog.d("[CheckSDFormatManager]No device to format");
                    return;
                }
                // Every checked bean that needs format is passed in, including ones found by
                // earlier runs whose dialog never appeared.
                showSdFormatDialog(dcmSDFormatBeans);
            }

            @Override
            public void onError(Throwable e) { // 此处不正常处理错误

            }
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds or reuses the dialog on the current top Activity and fills it with the sorted list.
     * Each row's button sends a format command and starts polling for that host.
     */
    private void showSdFormatDialog(ArrayList<DCMSDFormatBean> dcmSdFormatBeans){
        if(isSDDialogClose){ //如果对话框已经关闭过一次，则不再显示
            return;
        }
        // Set before the UI work so that setSDFormatCheck stops starting new checks right away.
        isShowSdFormatDialog = true;
        // Shared reference: setDeiceIsOnline searches this list and the adapter draws it.
        showSdFormatBeans = dcmSdFormatBeans;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BCLLog.d("[CheckSDFormatManager] Show sd dialog");
                // The dialog needs an Activity window, so it attaches to whatever Activity is on
                // top.
                Activity topActivity = ActivityUtils.getTopActivity();
                if(topActivity == null){
                    BCLLog.d("topActivity == null");
                    return;
                }
                //App是否在前台
                boolean foreground = ViewUtils.isForeground(topActivity);
                //顶部Activity是否属于本应用
                boolean equals = AppUtils.getAppPackageName().equals(topActivity.getPackageName());
                // The dialog is not shown if the app is in the background or the top Activity
                // belongs to another package. The flag is reset so a later setSDFormatCheck can
                // start a check, and because these beans stay checked and needing format, the next
                // run's result includes them again.
                if(!foreground || !equals){
                    isShowSdFormatDialog = false;
                    return;
                }
    
                // Views and toggle listeners are wired only when the dialog is created. Later
                // showings reuse them and rebind only the confirm button and the adapter.
                if(sdFormatDialog == null){
                    sdFormatDialog = new Dialog(topActivity,R.style.dialog);
                    sdFormatDialog.setCanceledOnTouchOutside(false);
                    sdFormatDialog.setContentView(R.layout.dcm_dialog_sd_format);
                    rvSdFormat = (RecyclerView) sdFormatDialog.findViewById(R.id.rv_sd_format_content);
                    tvSure = (TextView) sdFormatDialog.findViewById(R.id.dlg_text_sure);
                    layoutNoMoreToday = (LinearLayout) sdFormatDialog.findViewById(R.id.layout_no_more_today);
                    imgNoMoreVersionSelect = (ImageView) sdFormatDialog.findViewById(R.id.img_no_more_today_select);
                    
                    // One toggle is shared by the row and its icon, so tapping either flips the
                    // same flag and image.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isSelectNoRemind){
                                imgNoMoreVersionSelect.setImageResource(R.drawable.dcm_bg_unselect);
                                isSelectNoRemind = false;
                            } else {
                                imgNoMoreVersionSelect.setImageResource(R.drawable.dcm_bg_selected);
                                isSelectNoRemind = true;
                            }
                        }
                    };
                    
                    layoutNoMoreToday.setOnClickListener(onClickListener);
                    imgNoMoreVersionSelect.setOnClickListener(onClickListener);
                    
                    // Every way of closing clears the showing flag, including the confirm button,
                    // which calls dismiss.
                    sdFormatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isShowSdFormatDialog = false;
                        }
                    });
                }
                
                // Each showing starts with the no-remind box unticked, whatever was chosen last
                // time.
                if(imgNoMoreVersionSelect != null){
                    imgNoMoreVersionSelect.setImageResource(R.drawable.dcm_bg_unselect);
                    isSelectNoRemind = false;
                }
                
                // Rebound on every showing so the statistics call uses this showing's topActivity.
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set whether or not the box is ticked, so confirming hides the dialog for
                        // this instance's lifetime. The stored version below extends that across
                        // restarts for the same app version.
                        isSDDialogClose = true;
                        if(imgNoMoreVersionSelect != null){
                            if(isSelectNoRemind){
                                int curVersionCode = AppUtils.getAppVersionCode();
                                // Makes isNoMoreCurVersion true, so setSDFormatCheck rejects hosts
                                // until the app version code changes.
                                TDLocalSandboxManage.getInstance().put("sd_format_dialog_no_more_reminders_cur_version", curVersionCode);
                            }
                        }
                        StatisticManager.getInstance().onEvent(topActivity, "DCM", ViewMap.param("key_dcm_onclick", "value_dcm_sd_tips_dialog_konw"));
                        if(sdFormatDialog != null){
                            sdFormatDialog.dismiss();
                        }
                    }
                });
                rvSdFormat.setLayoutManager(new LinearLayoutManager(topActivity));
                // 通过内容去判断是否有异常卡和未读卡的信息展示
                Collections.sort(dcmSdFormatBeans, new Comparator<DCMSDFormatBean>() {
                    @Override
                    public int compare(DCMSDFormatBean o1, DCMSDFormatBean o2) {
                        // Ascending group order puts unread rows (0) before abnormal rows (3), so
                        // each group is contiguous for the header logic in convert.
                        // Collections.sort is stable, so rows within a group keep their host id
                        // order.
                        return Long.compare(o1.getGroupStatus(), o2.getGroupStatus());
                    }
                });
                // A new adapter per showing. convert draws a header, a top divider and a bottom
                // divider per row, based on where the row sits in its group.
                mBaseQuickAdapter = new BaseQuickAdapter<DCMSDFormatBean, BaseViewHolder>(R.layout.dcm_item_sd_format) {
                    @Override
                    protected void convert(BaseViewHolder helper, final DCMSDFormatBean item) {
                        Host host = item.getHost();
                        if(host == null){
                            return;
                        }
                        // setGone(id, true) makes a view visible. Group 0 gets the unread header
                        // without the prompt icon, group 3 gets the abnormal header with it, and
                        // any other group gets an empty header.
                        if (item.getGroupStatus() == 0) { // 未读卡
                            helper.setText(R.id.sd_item_head, BCLStringUtils.getString(R.string.dcm_device_unformat_disk));
                            helper.setGone(R.id.iv_prompt,false);
                        } else if (item.getGroupStatus() == 3) { // 异常卡
                            helper.setText(R.id.sd_item_head, BCLStringUtils.getString(R.string.dcm_device_abnormal_disk));
                            helper.setGone(R.id.iv_prompt,true);
                        }else{
                            helper.setText(R.id.sd_item_head, "");
                            helper.setGone(R.id.iv_prompt,false);
                        }
                        // A lone row is both the start and end of its group, so top, header and
                        // bottom all show, and the prompt shows only for an abnormal card.
                        if (getItemCount() == 1) {
                            helper.setGone(R.id.sd_item_top, true);
                            helper.setGone(R.id.sd_item_head, true);
                            helper.setGone(R.id.sd_item_bottom, true);
                            helper.setGone(R.id.iv_prompt,item.getGroupStatus() == 3);
                        } else {
                            // A row shows top and header when it starts a group, and bottom when
                            // it ends one. For groups [0,0,3], row 0 has top and header but no
                            // bottom, row 1 has only a bottom, and row 2 has top, header and
                            // bottom.
                            int layoutPosition = helper.getLayoutPosition();
                            int count = getItemCount();
                            // In normal binding this is the same bean as item; it is read by
                            // position to compare it with its neighbours.
                            DCMSDFormatBean formatBean = getData().get(layoutPosition);
                            if (layoutPosition == 0) {
                                helper.setGone(R.id.sd_item_top, true);
                                helper.setGone(R.id.sd_item_head, true);
                                helper.setGone(R.id.iv_prompt,item.getGroupStatus() == 3);
                            }
                            if (layoutPosition > 0) {
                                DCMSDFormatBean lastSDFormatBean = getData().get(layoutPosition - 1);
                                if (lastSDFormatBean.getGroupStatus() != formatBean.getGroupStatus()) {
                                    helper.setGone(R.id.sd_item_head, true);
                                    helper.setGone(R.id.iv_prompt,item.getGroupStatus() == 3);
                                    helper.setGone(R.id.sd_item_top, true);
                                } else {
                                    helper.setGone(R.id.sd_item_head, false);
                                    helper.setGone(R.id.iv_prompt,false);
                                    helper.setGone(R.id.sd_item_top, false);
                                    helper.setGone(R.id.sd_item_bottom, false);
                                }
                            }
                            if (layoutPosition + 1 < count) {
                                DCMSDFormatBean nextSDFormatBean = getData().get(layoutPosition + 1);
                                boolean lastLabel = formatBean.getGroupStatus() != nextSDFormatBean.getGroupStatus();
                                helper.setGone(R.id.sd_item_bottom, lastLabel);
                            }
                            if (layoutPosition == getItemCount() - 1) {
                                helper.setGone(R.id.sd_item_bottom, true);
                            }
                        }

                        helper.setText(R.id.tv_sd_format, host.getStrCaption());

                        final TextView formatTextView = helper.getView(R.id.tv_format_sd);
                        // Button states: 0 means not sent and is tappable; 1 means the command was
                        // sent and formatting is in progress; 2 means success. The button is
                        // enabled only at 0, so a row cannot send a second command.
                        if(item.getFormatState() == 0){ //未操作
                            formatTextView.setBackgroundResource(R.drawable.bg_common_button_style);
                            formatTextView.setText(BCLStringUtils.getString(R.string.dcm_setting_tips));
                            formatTextView.setEnabled(true);
                        }else if(item.getFormatState() == 1){ //已操作，格式化中
                            formatTextView.setBackgroundColor(topActivity.getResources().getColor(R.color.translucent));
                            formatTextView.setText(BCLStringUtils.getString(R.string.dcm_dealed_reset));
                            formatTextView.setEnabled(false);
                        }else if(item.getFormatState() == 2){ //格式化成功
                            formatTextView.setBackgroundColor(topActivity.getResources().getColor(R.color.translucent));
                            formatTextView.setText(BCLStringUtils.getString(R.string.dcm_format_disk_success));
                            formatTextView.setEnabled(false);
                        }
                        
                        formatTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(item == null){
                                    BCLLog.e("item == null");
                                    return;
                                }
                                // The statistics event depends on the row's group: one for unread,
                                // one for abnormal, and a generic one otherwise.
                                if(item.getGroupStatus() == 0){
                                    StatisticManager.getInstance().onEvent(topActivity, "DCM", ViewMap.param("key_dcm_onclick", "value_dcm_sd_tips_dialog_format_sd_card"));
                                }else if(item.getGroupStatus() == 3){
                                    StatisticManager.getInstance().onEvent(topActivity, "DCM", ViewMap.param("key_dcm_onclick", "value_dcm_sd_tips_dialog_abnormal_sd_card"));
                                }else{
                                    StatisticManager.getInstance().onEvent(topActivity, "DM_sdFormatBtn");
                                }
                                if(host == null){
                                    return;
                                }
                                String hostId = host.getStrId();
                                if(TextUtils.isEmpty(hostId)){
                                    BCLLog.e("TextUtils.isEmpty(hostId)");
                                    return;
                                }
                                // Without an SDK device object for this host the tap does nothing
                                // beyond the statistics event.
                                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                                if(easyDevice == null){
                                    BCLLog.e("easyDevice == null");
                                    return;
                                }
                                // deskId was filled from DiskInfo's disk_id in getNextFormatState,
                                // where only ids above 0 are accepted.
                                easyDevice.setSDDiskFormat(item.getDeskId(), new TDSDKListener.TDSetSDDiskFormatCallBack() {
                                    @Override
                                    public void onSuccess(String s) {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_settingrecord_card_tips));
                                        // State 1 is the only state that setDeiceIsOnline later
                                        // upgrades to success.
                                        item.setFormatState(1);
                                        if(mBaseQuickAdapter != null){
                                            // Uses the holder's adapter position at callback time
                                            // rather than a position captured when the row was
                                            // bound.
                                            mBaseQuickAdapter.notifyItemChanged(helper.getAdapterPosition());
                                        }
                                        startFormatStateCheckTimer(hostId);
                                    }
                                    @Override
                                    public void onError(int i) {
                                        // On failure the row stays at state 0 with the button
                                        // enabled, so the user can tap again.
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_failed));
                                    }
                                });
                            }
                        });
                    }
                };
                mBaseQuickAdapter.bindToRecyclerView(rvSdFormat);
                // Binds the same list instance kept in showSdFormatBeans, so later bean edits show
                // after notifyItemChanged.
                mBaseQuickAdapter.setNewData(dcmSdFormatBeans);
                rvSdFormat.setAdapter(mBaseQuickAdapter);
                // show runs only if the dialog is not already up; a reused open dialog just gets
                // the new adapter contents.
                if(!sdFormatDialog.isShowing()){
                    sdFormatDialog.show();
                    int screenWidth = ScreenUtils.getScreenWidth(topActivity);
                    // Integer math gives 90 percent of the screen width; for example 1080 becomes
                    // 9720 / 10 = 972 pixels.
                    int width = screenWidth * 9/10; //对话框的宽度
                    sdFormatDialog.getWindow().setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
    }

    /**
     * Polls disk info for one host every 3 seconds, starting at once, until a finished state is
     * seen, the result is null, or the countdown runs out. Any earlier timer for the host is
     * stopped first, so there is at most one per host.
     */
    private void startFormatStateCheckTimer(final String hostId){
        if(TextUtils.isEmpty(hostId)){
            return;
        }
        stopFormatStateCheckTimer(hostId);
        // A one-element array so the anonymous callbacks can decrement a captured final counter.
        // Ten responses that are neither finished nor null end the polling; with ticks at 0, 3,
        // ..., 27 seconds that is about half a minute.
        final int[] maxCheckSimeTimes = {10};
        Disposable subscribe = Observable.interval(0, 3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                        if(easyDevice == null){
                            BCLLog.e("easyDevice == null");
                            return;
                        }
                        easyDevice.getSDDiskInfo(true, new TDSDKListener.TDGetSDDiskCallBack() {
                            @Override
                            public void onSuccess(DiskInfo diskInfo) {
                                // A null result ends the polling at once, without marking the row.
                                if(diskInfo == null){
                                    stopFormatStateCheckTimer(hostId);
                                    return;
                                }
                                // States 2 and 3 are treated as finished. The row is marked
                                // through the same setDeiceIsOnline path as the online broadcast,
                                // and polling stops.
                                if(diskInfo.getFormatstate() == 3 || diskInfo.getFormatstate() == 2){
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setDeiceIsOnline(hostId);
                                        }
                                    });
                                    stopFormatStateCheckTimer(hostId);
                                    return;
                                }else{
                                    // Any other state uses up one of the remaining polls.
                                    maxCheckSimeTimes[0]--;
                                    if(maxCheckSimeTimes[0] == 0){
                                        stopFormatStateCheckTimer(hostId);
                                        return;
                                    }
                                }
                            }
                            @Override
                            public void onError(int i) {
                                // SDK errors use up the same counter, so errors and unfinished
                                // states together are limited to ten.
                                maxCheckSimeTimes[0]--;
                                if(maxCheckSimeTimes[0] == 0){
                                    stopFormatStateCheckTimer(hostId);
                                    return;
                                }
                            }
                        });

                    }
                });
        // Stored under the host id so a later start, a stop or an online broadcast can find and
        // dispose it.
        formatCheckMap.put(hostId,subscribe);
    }

    /**
     * Disposes and removes the timer for hostId; an id with no timer is a no-op.
     */
    private void stopFormatStateCheckTimer(String hostId){
        if(TextUtils.isEmpty(hostId)){
            return;
        }
        if(formatCheckMap.containsKey(hostId)){
            Disposable disposable = formatCheckMap.get(hostId);
            if(disposable != null){
                disposable.dispose();
            }
            formatCheckMap.remove(hostId);
        }
    }

    /**
     * One step of the chain. It picks the next unchecked bean, which getNextCheckSdFormat marks as
     * checked, and examines it. When none is left, it builds the result list and fires the
     * callback once. Devices are queried one at a time, each step starting from the previous
     * step's SDK callback.
     */
    private void checkNextNeedFormat(SDFormatCallBack sdFormatCallBack, final Map<String,DCMSDFormatBean> sdFormatBeanMap){
        DCMSDFormatBean nextCheckSdFormat = getNextCheckSdFormat(sdFormatBeanMap);
        if(nextCheckSdFormat == null){ //没下一个需要检测
            ArrayList<DCMSDFormatBean> needFormatList = getNeedFormatList(sdFormatBeanMap);
            if(sdFormatCallBack != null){
                sdFormatCallBack.onSDFormatSuccess(needFormatList);
            }
        }else{
            // Every path below ends by calling checkNextNeedFormat again, directly or through
            // setSDFormatStateAndCheck, so the chain advances as long as the SDK calls back.
            getNextFormatEnable(nextCheckSdFormat, sdFormatBeanMap, sdFormatCallBack);
        }
    }

    /**
     * First query for a device: it asks whether an SD disk is present and enabled. Only when both
     * values are 1 does it go on to read disk info; every other outcome, including missing host,
     * id or device and SDK errors, leaves the bean checked without the need-format flag and moves
     * on.
     */
    private void getNextFormatEnable(final DCMSDFormatBean nextCheckSdFormat,
                                     final Map<String,DCMSDFormatBean> sdFormatBeanMap,
                                     final SDFormatCallBack sdFormatCallBack){
        // checkNextNeedFormat never passes null here; setSDFormatStateAndCheck tolerates null and
        // just continues the chain.
        if(nextCheckSdFormat == null){
            BCLLog.e("nextCheckSdFormat == null");
            setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
            return;
        }
        Host host = nextCheckSdFormat.getHost();
        if(host == null){
            BCLLog.e("host == null");
            setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
            return;
        }
        String hostId = host.getStrId();
        if(TextUtils.isEmpty(hostId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
            return;
        }
        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int hasSdDisk, int enable, int isSupport, int status) {
                // isSupport and status are not used in this decision.
                if(hasSdDisk == 1 && enable == 1){
                    getNextFormatState(easyDevice,nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
                }else {
                    setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
                }
            }
            @Override
            public void onError(int i) {
                setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
            }
        });
    }

    /**
     * Second query: reads disk info, and a card needs format when disk_id is above 0 and its
     * format state is 0, 4 or 5. For example, disk_id 1 with state 4 stores deskId 1, marks the
     * bean checked and needing format, and sets group 3. disk_id 0 or any other state leaves the
     * bean out.
     */
    private void getNextFormatState(TDEasyDevice easyDevice,
                                    final DCMSDFormatBean nextCheckSdFormat,
                                    final Map<String,DCMSDFormatBean> sdFormatBeanMap,
                                    final SDFormatCallBack sdFormatCallBack){
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
            return;
        }
        if(nextCheckSdFormat == null){
            BCLLog.e("nextCheckSdFormat == null");
            setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
            return;
        }
        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                if(diskInfo == null){
                    BCLLog.e("diskInfo == null");
                    setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
                    return;
                }
                int formatstate = diskInfo.getFormatstate();
                // State 0 maps to group 0 (unread card) and states 4 and 5 map to group 3
                // (abnormal card); the adapter's headers and sort use these groups.
                if(diskInfo.getDisk_id() > 0 && (formatstate ==0 || formatstate == 4 || formatstate == 5)){ //diskid > 0 且格式化状态为 0、4、5
                    // Edits the bean stored in the map under this host id, which is the same
                    // object that getNextCheckSdFormat returned unless the host was removed
                    // meanwhile.
                    setDeskIdInfo(nextCheckSdFormat,diskInfo.getDisk_id(),sdFormatBeanMap);
                    setFormatCheckAndNeedFormat(nextCheckSdFormat,sdFormatBeanMap);
                    if(nextCheckSdFormat != null){
                        if(formatstate == 0){ //如果 formatstate = 0 设置未读卡
                            nextCheckSdFormat.setGroupStatus(0);
                        }else{ //异常卡
                            nextCheckSdFormat.setGroupStatus(3);
                        }
                    }
                    // The bean is already marked checked, so the chain continues directly to the
                    // next host.
                    checkNextNeedFormat(sdFormatCallBack,sdFormatBeanMap);
                }else {
                    setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
                }
            }
            @Override
            public void onError(int i) {
                setSDFormatStateAndCheck(nextCheckSdFormat,sdFormatBeanMap,sdFormatCallBack);
            }
        });
    }

    /**
     * Writes the disk id into the map's bean for this host. It does nothing if the host was
     * removed meanwhile, for example by clearCheckHost or stopSDFormatCheckThread.
     */
    private void setDeskIdInfo(DCMSDFormatBean nextCheckSdFormat,int diskId,Map<String,DCMSDFormatBean> sdFormatBeanMap){
        if(nextCheckSdFormat == null){
            BCLLog.e("nextCheckSdFormat == null");
            return;
        }
        Host host = nextCheckSdFormat.getHost();
        if(host == null){
            BCLLog.e("host == null");
            return;
        }
        String hostId = host.getStrId();
        if(sdFormatBeanMap.containsKey(hostId)){
            DCMSDFormatBean dcmSDFormatBean = sdFormatBeanMap.get(hostId);
            if(dcmSDFormatBean != null){
                dcmSDFormatBean.setDeskId(diskId);
            }
        }
    }

    /**
     * The shared "skip" path: marks the bean checked without setting need-format, then continues
     * the chain.
     */
    private void setSDFormatStateAndCheck(DCMSDFormatBean nextCheckSdFormat,
                                          Map<String,DCMSDFormatBean> sdFormatBeanMap,
                                          SDFormatCallBack sdFormatCallBack){
        setSDFormatCheck(nextCheckSdFormat,true,sdFormatBeanMap);
        checkNextNeedFormat(sdFormatCallBack,sdFormatBeanMap);
    }

    /**
     * Marks the host's bean in the map as both checked and needing format, which are the two
     * conditions getNeedFormatList filters on.
     */
    private void setFormatCheckAndNeedFormat(DCMSDFormatBean nextCheckSdFormat,Map<String,DCMSDFormatBean> sdFormatBeanMap){
        if(nextCheckSdFormat == null){
            BCLLog.e("nextCheckSdFormat == null");
            return;
        }
        Host host = nextCheckSdFormat.getHost();
        if(host == null){
            BCLLog.e("host == null");
            return;
        }
        String hostId = host.getStrId();
        if(sdFormatBeanMap.containsKey(hostId)){
            DCMSDFormatBean dcmSDFormatBean = sdFormatBeanMap.get(hostId);
            if(dcmSDFormatBean != null){
                dcmSDFormatBean.setCheck(true);
                dcmSDFormatBean.setNeedFormat(true);
            }
        }
    }

    /**
     * Sets only the checked flag for the host's bean in the map; hosts no longer in the map are
     * ignored.
     */
    private void setSDFormatCheck(DCMSDFormatBean nextCheckSdFormat,boolean isCheck,Map<String,DCMSDFormatBean> sdFormatBeanMap){
        if(nextCheckSdFormat == null){
            BCLLog.e("nextCheckSdFormat == null");
            return;
        }
        Host host = nextCheckSdFormat.getHost();
        if(host == null){
            BCLLog.e("host == null");
            return;
        }
        String hostId = host.getStrId();
        if(sdFormatBeanMap.containsKey(hostId)){
            DCMSDFormatBean dcmSDFormatBean = sdFormatBeanMap.get(hostId);
            if(dcmSDFormatBean != null){
                dcmSDFormatBean.setCheck(isCheck);
            }
        }
    }

    /**
     * Returns a new list of beans that are both checked and need format, in ascending host id
     * order. It returns null rather than an empty list for a null or empty map, and an empty list
     * when the map has beans but none qualify.
     */
    private ArrayList<DCMSDFormatBean> getNeedFormatList(Map<String,DCMSDFormatBean> sdFormatBeanMap){
        ArrayList<DCMSDFormatBean> dcmSdFormatBeans = new ArrayList<>();
        if(sdFormatBeanMap == null || sdFormatBeanMap.isEmpty()){
            return null;
        }
        for(String key:sdFormatBeanMap.keySet()){
            DCMSDFormatBean dcmSDFormatBean = sdFormatBeanMap.get(key);
            if(dcmSDFormatBean == null){
                continue;
            }
            if(!dcmSDFormatBean.isCheck()){
                continue;
            }
            if(!dcmSDFormatBean.isNeedFormat()){
                continue;
            }
            dcmSdFormatBeans.add(dcmSDFormatBean);
        }
        return dcmSdFormatBeans;
    }

    /**
     * Returns the first unchecked bean in ascending key order and marks it checked before
     * returning, so the next call moves on. For example, {"a": checked, "b": unchecked} returns b
     * and flags it; it returns null once every bean is checked.
     */
    private DCMSDFormatBean getNextCheckSdFormat(Map<String,DCMSDFormatBean> sdFormatBeanMap){
        if(sdFormatBeanMap == null || sdFormatBeanMap.isEmpty()){
            return null;
        }
        for(String key:sdFormatBeanMap.keySet()){
            DCMSDFormatBean dcmSDFormatBean = sdFormatBeanMap.get(key);
            if(dcmSDFormatBean == null){
                continue;
            }
            if(dcmSDFormatBean.isCheck()){
                continue;
            }
            dcmSDFormatBean.setCheck(true);
            return dcmSDFormatBean;
        }
        return null;
    }

    /**
     * Empties the queue and cancels the chain. A pending SDK callback then finds no next bean and
     * a null result, and the disposed stream delivers nothing.
     */
    public void stopSDFormatCheckThread(){
        if(sdFormatBeanMap != null){
            sdFormatBeanMap.clear();
        }
        if(trySDFormatDisposable != null && !trySDFormatDisposable.isDisposed()){
            trySDFormatDisposable.dispose();
        }
    }

    /**
     * Removes one host so a later setSDFormatCheck for it queues a fresh, unchecked bean.
     */
    public void clearCheckHost(Host host){
        if(sdFormatBeanMap == null){
            return;
        }
        if(host == null){
            return;
        }
        String hostId = host.getStrId();
        if(hostId == null){
            return;
        }
        sdFormatBeanMap.remove(hostId);
    }

    /**
     * A check counts as running while its subscription exists and is not disposed;
     * setSDFormatCheck uses this to avoid starting a second chain.
     */
    private boolean isTrySDFormatThreadStart(){
        if(trySDFormatDisposable != null && !trySDFormatDisposable.isDisposed()){
            //There already is a thread. There is no need to create a thread
            return true;
        }
        return false;
    }
}
