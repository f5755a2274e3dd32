/*
 * Dialog offering a free cloud trial for one device; busSubType picks the title, hint text and
 * whether the don't-remind row is shown. Trial and close clicks are handed to an optional
 * OnFreePackageDialogListener; the don't-remind row only toggles a flag. setDialogTip finds the
 * host, derives its serial number, fills name and serial, and loads an icon either from the
 * AddDeviceProvider cache or asynchronously through TDDataSDK. On every dismiss the flag is saved
 * under the hostId given to setHostId, and it is also reported as a statistic when set.
 */
package com.renvoro.buy.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.provider.OnFreePackageDialogListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 类描述：免费购买套餐弹窗
 */

public class VSMFreePackageDialog extends Dialog implements View.OnClickListener {
    private ImageView ivNotPtompState;
    private TextView tvDeviceName,tvDeviceSn,tvTitle,tvFreeAvailable,btnFreeTrial;
    private Context context;
    private LinearLayout llNotPrompt;
    private RelativeLayout rlClose;
    /**
     * Starts false and flips on each tap of the don't-remind row. dismiss and isSelectNotPrompt
     * read it.
     */
    private boolean isSelectNotPtompt;
    private int busSubType;//对应服务类型  0 表示视频类型（云回放） 1表示AI事件
    private ImageView ivDevice;
    private String fromType;
    /**
     * Set only through setHostId and read in dismiss. The hostId passed to setDialogTip is not
     * stored here.
     */
    private String hostId;
    private OnFreePackageDialogListener listener;

    /**
     * Sets neither context nor busSubType and inflates no layout, so every view field stays null
     * with this constructor.
     */
    public VSMFreePackageDialog(Context context) {
        super(context);
    }

    /**
     * busSubType has to be assigned before initViews, because initViews branches on it to pick
     * texts and the reminder switch.
     */
    public VSMFreePackageDialog(Context context, int themeResId, int busSubType) {
        super(context, themeResId);
        this.context = context;
        this.busSubType = busSubType;
        initViews();
    }

    /**
     * busSubType keeps its default of 0 here, so the dialog shows the cloud-playback texts.
     */
    public VSMFreePackageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_free_trial, null);
        this.tvTitle = view.findViewById(R.id.tv_dialog_title);
        this.tvFreeAvailable = view.findViewById(R.id.tv_free_available);
        this.btnFreeTrial = view.findViewById(R.id.btn_free_trial);
        this.llNotPrompt = view.findViewById(R.id.ll_not_ptompt);
        this.rlClose = view.findViewById(R.id.rl_close);
        this.ivNotPtompState = view.findViewById(R.id.iv_not_ptompt_select_state);
        this.tvDeviceName = view.findViewById(R.id.tv_device_name);
        this.tvDeviceSn = view.findViewById(R.id.tv_device_sn);
        this.ivDevice = view.findViewById(R.id.iv_device);

        // For values other than 0 or 1 both text views keep whatever the layout defines.
        if (busSubType==0){
            tvTitle.setText(BCLStringUtils.getString(R.string.vsm_congrats_free_cloud_only));
            tvFreeAvailable.setText(BCLStringUtils.getString(R.string.vsm_activate_cloud_only_use));
        }else if (busSubType==1){
            tvTitle.setText(BCLStringUtils.getString(R.string.vsm_congrats_free_ai_cloud));
            tvFreeAvailable.setText(BCLStringUtils.getString(R.string.vsm_activate_immediate_use));
        }

        btnFreeTrial.setOnClickListener(this);
        llNotPrompt.setOnClickListener(this);
        rlClose.setOnClickListener(this);

        // Starts false so that any busSubType other than 0 or 1 hides the don't-remind row.
        boolean showReminder = false;
        if (busSubType==0){
            //busSubType=0表示云回放类型
            showReminder = PayConstant.isFreeBuyShowNoReminderSupport();
        }else if (busSubType==1){
            //busSubType=1表示AI事件类型
            showReminder = PayConstant.isAIFreeBuyShowNoReminderSupport();
        }
        if (showReminder){
            llNotPrompt.setVisibility(View.VISIBLE);
        }else {
            llNotPrompt.setVisibility(View.GONE);
        }

        this.setContentView(view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * None of the branches dismisses the dialog itself. Closing after a trial or close tap is left
     * to the listener, and without a listener those taps do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_free_trial) {
            if (listener!=null){
                listener.onFreeTrial();
            }
        } else if (id == R.id.ll_not_ptompt) {
            // The image is chosen from the old value before the flag is flipped, so the icon
            // always matches the new state.
            if (!isSelectNotPtompt){
                ivNotPtompState.setImageResource(R.drawable.vsm_free_prompt_select);
            }else {
                ivNotPtompState.setImageResource(R.drawable.vsm_free_prompt_nomal);
            }
            isSelectNotPtompt = !isSelectNotPtompt;
        } else if (id == R.id.rl_close) {
            if (listener!=null){
                listener.onClose();
            }
        }
    }

    /**
     * Statistic events fire only when the box is ticked. The state is saved on every dismiss, so a
     * dismiss with the box cleared stores false for the host.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        //每次关闭统计是否选择了不再提示
        if (isSelectNotPtompt){
            if (busSubType==0){
                StatisticManager.getInstance().onEvent(context, "VSM_free_buy_no_reminder");
            }else if (busSubType==1){
                StatisticManager.getInstance().onEvent(context,"VSM_ai_free_buy_no_reminder");
            }
        }
        if (busSubType==0){
            AppUtils.saveIgnoreUpgradeState(isSelectNotPtompt,hostId);
        }else if (busSubType==1){
            AppUtils.saveAIEventIgnoreUpgradeState(isSelectNotPtompt,hostId);
        }

    }

    /**
     * 设置弹窗展示上报信息
     * @param fromType
     * @param hostId
     */
    public void setDialogTip(String fromType,String hostId) {
        // Each failed step logs and returns, leaving name, serial and icon at their layout
        // defaults.
        if (TextUtils.isEmpty(hostId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        // The host must already be known to TDDataSDK by this id.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host==null){
            BCLLog.e("host == null");
            return;
        }

        String deviceSN = getDeviceSN(host);
        if (TextUtils.isEmpty(deviceSN)){
            BCLLog.e("TextUtils.isEmpty(deviceSN)");
            return;
        }
        // The caption is shown only after a non-empty serial is found, so name and serial are
        // always filled together.
        tvDeviceName.setText(host.getStrCaption());
        tvDeviceSn.setText(deviceSN);
        loadDeviceIcon(host,deviceSN);

    }

    /**
     * 根据设备SN更新图标
     *
     * @param deviceSN
     */
    private void loadDeviceIcon(Host host,String deviceSN) {
        if (TextUtils.isEmpty(deviceSN)){
            return;
        }
        // The provider is looked up by ARouter path and may come back null; every use below checks
        // for that.
        final AddDeviceProvider adProvider = (AddDeviceProvider) ARouter.getInstance().build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
        boolean containsIcon = adProvider != null && adProvider.containsSNDeviceIcon(deviceSN);
        // Fast path: a cached icon for this serial is shown at once, with no async work.
        if (containsIcon) {
            String path = adProvider.getDeviceIconPath(8);
            if (!TextUtils.isEmpty(path)) {
                updateDeviceIcon(host,path);
                return;
            }
        }

        // The cache is checked again on the io thread, and if it misses the icon info is fetched
        // from TDDataSDK. Success parses and caches the info, then emits the stored path. Failure
        // completes with no value, so the icon is left unchanged. After 10 seconds with no value
        // the timeout error reaches onError, which ignores it. Values are delivered on the main
        // thread, where the ImageView is updated.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (adProvider != null && adProvider.containsSNDeviceIcon(deviceSN)) {
                    emitter.onNext(adProvider.getDeviceIconPath(8));
                    emitter.onComplete();
                } else {
                    boolean isOpenTestParam = CommonUtil.isOpenTestDeviceParam(getContext());
                    // The SDK takes the test-device switch as an int flag: 1 when enabled, 0
                    // otherwise.
                    int openTestDeviceParam = isOpenTestParam ? 1 : 0;
                    TDDataSDK.getInstance().getDeviceModelIconInfo(deviceSN, openTestDeviceParam, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String s) {
                            // Without a provider an empty string is emitted. updateDeviceIcon only
                            // rejects null, so Glide still receives the empty path with the
                            // default icon.
                            String deviceIconPath = "";
                            if (adProvider != null) {
                                adProvider.analysisAndSaveDeviceIcon(deviceSN, s);
                                deviceIconPath = adProvider.getDeviceIconPath(8);
                            }
                            emitter.onNext(deviceIconPath);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int i) {
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Runs on the Android main thread because of observeOn, so touching
                        // ivDevice here is allowed.
                        updateDeviceIcon(host,s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The fallback image depends on device type: the NVR picture for NetVideoServer hosts and the
     * IPC picture for all others. It is handed to GlideUtils together with the path.
     */
    private void updateDeviceIcon(Host host,String path) {
        if (host==null){
            return;
        }
        if (path==null){
            return;
        }

        int defaultIcon;
        if (host.getiDevTypeId()== TDEnumeration.DevType.NetVideoServer.getValue()){
            defaultIcon = R.mipmap.vsm_nvr_device_info;
        }else {
            defaultIcon = R.mipmap.vsm_ipc_device_info;
        }
        GlideUtils.loadImage(context,path,defaultIcon,ivDevice);
    }

    /**
     * Returns "" for a null host, and otherwise branches on connection type. For ALI it decrypts
     * the device name, falls back to strId, and keeps the first 17 characters of anything longer;
     * a 20-character id becomes its first 17. For P2PPRO it uses strId, cut to 17 only when it is
     * exactly 22 long, so a 20-character id is kept whole. Any other type uses the product id.
     */
    private String getDeviceSN(Host host){
        if (host==null){
            return "";
        }

        String deviceId = "";
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            deviceId = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = host.getStrId();
            }
            if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 17) {
                deviceId = deviceId.substring(0, 17);
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            deviceId = host.getStrId();
            if (!TextUtils.isEmpty(deviceId) && deviceId.length() == 22) {
                deviceId = deviceId.substring(0, 17);
            }
        } else {
            deviceId = host.getStrProductId();
        }
        return deviceId;
    }

    /**
     * Must be called before the dialog is dismissed, or the don't-remind state is saved against a
     * null host id.
     */
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * Lets callers read the don't-remind choice without waiting for dismiss.
     */
    public boolean isSelectNotPrompt(){
        return isSelectNotPtompt;
    }

    /**
     * Receives the trial and close taps; when it is null those taps are ignored.
     */
    public void setListener(OnFreePackageDialogListener listener) {
        this.listener = listener;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
