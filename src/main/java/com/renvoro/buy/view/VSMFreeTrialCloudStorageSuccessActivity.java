/*
 * Shows the result screen after a free trial cloud or AI package is granted, then steers the user
 * toward turning on motion alarms for the device. initVariables reads the host id, channel id,
 * device name, subtype and a JSON package from the intent. initView sets up a promotional WebView,
 * and loadData fills in the package texts and starts checkAndOpenAlarm. That check turns on P2P
 * alarm push, queries the device's alarm configuration on a background scheduler through a chain
 * of SDK callbacks, and on the main thread shows a dialog whose confirm action routes to an alarm
 * settings screen. Queries in flight are held in alarmDisposables and released in onDetach, and
 * leaving through the button or the back key posts refresh events and finishes.
 */
package com.renvoro.buy.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.torreZa.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshShareMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.EnableDecodeUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.utils.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Implements View.OnClickListener so the single tv_iknow button can be routed through onClick.
 */
public class VSMFreeTrialCloudStorageSuccessActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView svCloudStorage;
    private WebView wvCloudStorage;
    private LinearLayout llWvCloudStorage;
    private StringTextView tvKnow;
    private TextView tvDeviceName;
    private TextView tvFreePackageTip;
    private TextView tvCloudtime;
    private TextView tvCloudState;
    /**
     * Package parsed from the intent's JSON; it stays null when the extra is missing or can't be
     * parsed, and loadData then skips every package text.
     */
    private ResponsePackage.ContentBean currPackage;
    private String deviceName;
    /**
     * Business subtype: 0 selects the cloud ad URL, the cloud tip and the cloud dialog message,
     * and any other value selects the AI variants. It is first read from the intent and then
     * replaced in loadData by the package's own subtype.
     */
    private int busSubType;
    private String hostId;
    private String channelId;
    /**
     * The prompt currently on screen, kept so that a new prompt or detaching the screen can
     * dismiss it.
     */
    private AssAlertDialog openAlarmDialog;
    /**
     * Collects the subscriptions started by checkAndOpenAlarm so that onDetach can dispose of
     * them; after disposal their doOnNext consumers no longer run, so no dialog is shown.
     */
    private final CompositeDisposable alarmDisposables = new CompositeDisposable();
    @Override
    protected void initVariables() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default (null ids, subtype 0), so checkAndOpenAlarm
        // later stops at its empty hostId check.
        if (bundle == null) return;
        hostId = bundle.getString("hostId");
        channelId = bundle.getString("channelId");
        deviceName = bundle.getString("deviceName");
        // getInt yields 0 when the key is absent, which selects the cloud variants.
        busSubType = bundle.getInt("busSubType");
        String strPackage = bundle.getString("currPackage");
        // A missing or malformed package string is absorbed here, leaving currPackage null instead
        // of failing the screen.
        try {
            currPackage = new Gson().fromJson(strPackage, ResponsePackage.ContentBean.class);
        }catch (Exception ignored){}
    }

    @Override
    protected void addListener() {
        tvKnow.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsmfree_trial_cloud_storage_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        svCloudStorage = findViewById(R.id.sv_cloud_storage);
        wvCloudStorage = findViewById(R.id.wv_cloud_storage);
        llWvCloudStorage = findViewById(R.id.ll_wv_cloud_storage);
        tvKnow = findViewById(R.id.tv_iknow);
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvCloudState = findViewById(R.id.tv_cloud_state);
        tvCloudtime = findViewById(R.id.tv_cloud_time);
        tvFreePackageTip = findViewById(R.id.tv_free_package_tip);
        initWebView();
    }

    private void initWebView() {
        String url;
        // Subtype 0 picks the cloud promotion page; every other subtype gets the AI page.
        if (busSubType == 0){
            url = PayConstant.getCloudPromotionalAdUrl(this);
        }else {
            url = PayConstant.getAIPromotionalAdUrl(this);
        }
        // The WebView is configured only when a usable URL exists; otherwise it stays empty, but
        // the visibility of its container is still decided below.
        if (!TextUtils.isEmpty(url) && UrlUtils.isUrlValid(url)) {
            wvCloudStorage.loadUrl(url);
            WebSettings setting = wvCloudStorage.getSettings();
            setting.setJavaScriptEnabled(true);
            setting.setDomStorageEnabled(true);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int densityDpi = metrics.densityDpi;
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            // Maps screen density to a default zoom: low density gets CLOSE, medium keeps MEDIUM,
            // and high, xhigh, xxhigh and any other density get FAR. For example, a 480 dpi phone
            // (DENSITY_XXHIGH) ends up with FAR.
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                default:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }
            setting.setDefaultZoom(zoomDensity);
            // Lets an HTTPS page load HTTP subresources instead of having the WebView block them.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            wvCloudStorage.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    webView.loadUrl(url);
                    return true;
                }
            });
        }
        // The ad container is hidden when the build supports international cloud and shown
        // otherwise, whether or not a URL was loaded above.
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            llWvCloudStorage.setVisibility(View.GONE);
        }else{
            llWvCloudStorage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        tvDeviceName.setText(deviceName);
        if (currPackage != null){
            // The package's own subtype overrides the intent value, so the dialog message chosen
            // later in showOpenAlarmDialog follows the package.
            busSubType = currPackage.getBusinessSubType();
            if (busSubType == 0){
                tvFreePackageTip.setText(BCLStringUtils.getString(R.string.vsm_free_trial_cloud_package));
            }else{
                tvFreePackageTip.setText(BCLStringUtils.getString(R.string.vsm_free_trial_ai_package));
            }
            // Without ext data only the tip text is set; the state and time views keep whatever
            // the layout gives them.
            ResponsePackage.ContentBean.ExtBean extBean = currPackage.getExtObject();
            if (extBean != null){
                int recordType = extBean.getRecordType();
                String recordStr = "";
                // For cloud packages the record type picks the wording: 2 gives the police text, 1
                // the normal text, and anything else leaves recordStr empty. AI packages always
                // use the AI event text.
                if (busSubType == 0){
                    if (recordType == 2){
                        recordStr = BCLStringUtils.getString(R.string.vsm_police_using);
                    }else if (recordType == 1){
                        recordStr = BCLStringUtils.getString(R.string.vsm_normal_using);
                    }
                }else{
                    recordStr = BCLStringUtils.getString(R.string.vsm_ai_event_using);
                }
                // Produces the lifecycle count followed by the day unit, e.g. lifeCycle 7 gives
                // "7" plus the unit. It is then joined to the record text with the '、' separator,
                // so an unknown cloud record type leaves the text ending in that separator.
                String stateDayStr = BCLStringUtils.format("%d%s", extBean.getLifeCycle(),BCLStringUtils.getString(R.string.vsm_day_unit));
                String cloudStateStr = BCLStringUtils.format("%s、%s",stateDayStr,recordStr);
                tvCloudState.setText(cloudStateStr);
                tvCloudState.setTextColor(ThemeUtils.getThemeColor(this,R.attr.Style_Color));

                // Durations under a month are shown in days at 31 days per month, truncated:
                // months 0.5 gives (int)15.5 = 15 days. From one month up the value is truncated
                // to whole months, so 1.9 shows as 1 month.
                float months = extBean.getMonths();
                String cloudMouthStr = "";
                if (months < 1){
                    cloudMouthStr = BCLStringUtils.format("%s%d%s",
                            BCLStringUtils.getString(R.string.vsm_service_time),
                            (int)(months*31),
                            BCLStringUtils.getString(R.string.vsm_day_unit));
                }else{
                    cloudMouthStr = BCLStringUtils.format("%s%d%s",
                            BCLStringUtils.getString(R.string.vsm_service_time),
                            (int)months,
                            BCLStringUtils.getString(R.string.vsm_capacity_month));
                }
                tvCloudtime.setText(cloudMouthStr);

            }
        }

        // check alarm
        checkAndOpenAlarm();
    }

    /**
     * Turns on push for the device, then finds out whether a motion alarm needs turning on and, if
     * so, prompts the user. Binocular IP cameras that are single-pay devices have both lenses
     * queried as channels 1 and 2 together. Every other device has only the channel matching
     * channelId queried.
     */
    private void checkAndOpenAlarm(){
        if (TextUtils.isEmpty(hostId)){
            return;
        }
        if (TextUtils.isEmpty(channelId)){
            return;
        }
        // The host must already be known to TDDataSDK; an unknown id ends the check before push is
        // touched.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null){
            return;
        }
        List<Channel> channelList = host.getChannels();
        // Stays 0 if no channel's string id matches channelId; if several match, the last match
        // wins because the loop doesn't break.
        int channelNum = 0;
        if (channelList != null && !channelList.isEmpty()){
            for (Channel channel : channelList){
                if (channel == null){
                    continue;
                }
                if (TextUtils.equals(channel.getStrId(), channelId)){
                    channelNum = channel.getiNum();
                }
            }
        }
        // 打开Push 推送开关
        setP2PAlarmPush(1, hostId, channelNum);
        if (host.getiDevTypeId() == DevType.IpCamera.getValue() && TDDataSDK.getInstance().isBinocularDevice(host)
                && PayCloudUtils.isBinocularSinglePayDevice(host)){
            // Both Observables are cold, so zip's subscription starts both lens queries on the
            // computation scheduler, and zip emits only once each has produced its single item.
            Observable<AlarmEnable> channel1 = getAlarmEnableConfigAndSetOpen(host, 1);
            Observable<AlarmEnable> channel2 = getAlarmEnableConfigAndSetOpen(host, 2);
            // The zipped pair is handled on the main thread because it may show a dialog.
            // subscribe() takes no error handler, because each query already turns a timeout or
            // error into a fallback item through onErrorReturnItem.
            alarmDisposables.add(Observable.zip(channel1, channel2, new BiFunction<AlarmEnable, AlarmEnable, ArrayList<AlarmEnable>>() {
                @Override
                public ArrayList<AlarmEnable> apply(AlarmEnable alarmEnable, AlarmEnable alarmEnable2) throws Exception {
                    ArrayList<AlarmEnable> list = new ArrayList<>();
                    list.add(alarmEnable);
                    list.add(alarmEnable2);
                    return list;
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<ArrayList<AlarmEnable>>() {
                        @Override
                        public void accept(ArrayList<AlarmEnable> arrayList) throws Exception {
                            if (arrayList == null){
                                return;
                            }
                            // Defaults to channel 1 and is overwritten with i + 1 for each usable
                            // result, so the last usable result sets both channelNum and
                            // alarmEnableRes.
                            int channelNum = 1;
                            AlarmEnable alarmEnableRes = null;
                            // True only when both results carry an alarm type. Example: channel 1
                            // empty and channel 2 usable gives false and channelNum 2, so the
                            // dialog targets channel 2. Both usable gives -1, meaning both lenses.
                            // Neither usable shows nothing.
                            boolean isChannel1And2AlarmEnable = true;
                            for (int i = 0; i < arrayList.size(); i++) {
                                AlarmEnable alarmEnable = arrayList.get(i);
                                if (alarmEnable == null || TextUtils.isEmpty(alarmEnable.getAlarmType())){
                                    isChannel1And2AlarmEnable = false;
                                }else{
                                    channelNum = i + 1;
                                    alarmEnableRes = alarmEnable;
                                }
                            }
                            if (isChannel1And2AlarmEnable){
                                showOpenAlarmDialog(host, -1, alarmEnableRes);
                            }else if (alarmEnableRes != null){
                                showOpenAlarmDialog(host, channelNum, alarmEnableRes);
                            }
                        }
                    }).subscribe());
        }else{
            // Copied into an effectively final local so the anonymous consumer can capture it.
            int finalChannelNum = channelNum;
            alarmDisposables.add(getAlarmEnableConfigAndSetOpen(host, channelNum).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<AlarmEnable>() {
                        @Override
                        public void accept(AlarmEnable alarmEnable) throws Exception {
                            // A null result, or one without an alarm type, means there is nothing
                            // to prompt for, so no dialog appears.
                            if (alarmEnable == null || TextUtils.isEmpty(alarmEnable.getAlarmType())){
                                return;
                            }
                            showOpenAlarmDialog(host, finalChannelNum, alarmEnable);
                        }
                    }).subscribe());
        }
    }

    /**
     * 获取需要开启的移动侦测报警配置，没有则返回空配置
     */
    private Observable<AlarmEnable> getAlarmEnableConfigAndSetOpen(Host host, int channelNum){
        // Resolves to one AlarmEnable: the channel's type 0 entry when the user should be
        // prompted, otherwise a freshly constructed one. The steps run as nested SDK callbacks:
        // the alarm capability list, then the identify-alarm ability, then the motion detection
        // settings or the P2P enable config, and each path ends in onNext plus onComplete. The
        // whole query is capped at 3000 ms, a timeout or error becomes a fresh AlarmEnable, and
        // the work is subscribed on the computation scheduler.
        return Observable.create(new ObservableOnSubscribe<AlarmEnable>() {
            @Override
            public void subscribe(ObservableEmitter<AlarmEnable> emitter) throws Exception {
                if (host == null){
                    BCLLog.e("host == null");
                    if (emitter != null) {
                        emitter.onNext(new AlarmEnable());
                        emitter.onComplete();
                    }
                    return;
                }
                // Without an easy device for the host the device can't be queried, so the fallback
                // is emitted at once.
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                if (easyDevice == null){
                    if (emitter != null) {
                        emitter.onNext(new AlarmEnable());
                        emitter.onComplete();
                    }
                    return;
                }
                // The provider is resolved through ARouter by path on each subscription.
                GetAlarmEnableProvider alarmEnableProvider  = (GetAlarmEnableProvider) ARouter.getInstance()
                        .build("/torreza/alarmsetting/service/AlarmEnableProviderImpl")
                        .navigation();
                alarmEnableProvider.getAlarmEnableConfig(easyDevice, host, channelNum, new GetAlarmEnableCallback() {
                    @Override
                    public void OnGetAlarmEnableSuccess(List<Channel> channels) {
                        BCLLog.d("getAlarmEnableConfig OnGetAlarmEnableSuccess");
                        if (easyDevice == null){
                            if (emitter != null) {
                                emitter.onNext(new AlarmEnable());
                                emitter.onComplete();
                            }
                            return;
                        }
                        List<AlarmEnable> lists = null;
                        // Picks the alarm list of the first channel whose number equals
                        // channelNum.
                        int channelSize = channels.size();
                        for (int i = 0; i < channelSize; i++) {
                            Channel channel = channels.get(i);
                            if (channel == null){
                                continue;
                            }
                            if (channel.getiNum() == channelNum){
                                lists = channel.getLists();
                                break;
                            }
                        }
                        // No list for the requested channel yields the fallback. This includes
                        // channelNum 0 from an unmatched channelId when no channel has number 0.
                        if (lists == null){
                            if (emitter != null) {
                                emitter.onNext(new AlarmEnable());
                                emitter.onComplete();
                            }
                            return;
                        }

                        int listsSize = lists.size();
                        boolean isSupportMotion = false;
                        for (int i = 0; i < listsSize; i++) {
                            AlarmEnable alarmEnable = lists.get(i);
                            if (alarmEnable == null) {
                                continue;
                            }
                            // type + 1 == 1 holds only for type 0, the same entry type that
                            // getMotionDetectionState later searches for.
                            if (alarmEnable.getType() + 1 == 1) {
                                isSupportMotion = true;
                                break;
                            }
                        }
                        if (isSupportMotion) {
                            // If the channel can identify cars, people or both combined, its
                            // motion settings are read first. Otherwise, or when the ability query
                            // fails, the P2P enable config is checked directly with isCheckEnable
                            // true.
                            easyDevice.getIdentifyAlarmTypeAbility(channelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack() {
                                @Override
                                public void onSuccess(boolean isSupportCarAlarm, boolean isSupportPersonAlarm, boolean isSupportUnionAlarm) {
                                    if (isSupportCarAlarm || isSupportPersonAlarm || isSupportUnionAlarm) {
                                        getMotionDetection(easyDevice, channelNum, host, emitter);
                                    } else {
                                        getMotionDetectionState(easyDevice, channelNum, host, emitter, true);
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                    getMotionDetectionState(easyDevice, channelNum, host, emitter, true);
                                }
                            });
                        }else{
                            BCLLog.d("getAlarmEnableConfig !isSupportMotion");
                            if (emitter != null) {
                                emitter.onNext(new AlarmEnable());
                                emitter.onComplete();
                            }
                        }

                    }

                    @Override
                    public void OnGetAlarmEnableFail(int errorCode) {
                        BCLLog.d("getAlarmEnableConfig OnGetAlarmEnableFail");
                        if (emitter != null) {
                            emitter.onNext(new AlarmEnable());
                            emitter.onComplete();
                        }
                    }
                });

            }
        }).timeout(3000, TimeUnit.MILLISECONDS).onErrorReturnItem(new AlarmEnable()).subscribeOn(Schedulers.computation());
    }

    /**
     * Reads the channel's motion detection settings. If the enabled, car enabled or all enabled
     * flag is set, detection is already on, so the fallback is emitted and no prompt follows. If
     * none is set, it asks getMotionDetectionState with isCheckEnable false, which hands back the
     * type 0 entry whatever its enable value.
     */
    private void getMotionDetection(TDEasyDevice easyDevice, int channelNum, Host host, ObservableEmitter<AlarmEnable> emitter) {
        if (easyDevice == null){
            if (emitter != null) {
                emitter.onNext(new AlarmEnable());
                emitter.onComplete();
            }
            return;
        }
        if (host == null){
            if (emitter != null) {
                emitter.onNext(new AlarmEnable());
                emitter.onComplete();
            }
            return;
        }
        easyDevice.getMotionDetection(channelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean result) {
                if (result == null){
                    BCLLog.e("result == null");
                    if (emitter != null) {
                        emitter.onNext(new AlarmEnable());
                        emitter.onComplete();
                    }
                    return;
                }
                if (result.isEnabled() || result.isCarEnabled() || result.isAllEnabled()){
                    if (emitter != null) {
                        emitter.onNext(new AlarmEnable());
                        emitter.onComplete();
                    }
                }else{
                    getMotionDetectionState(easyDevice, channelNum, host, emitter, false);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                BCLLog.d("getMotionDetection !getMotionDetection");
                if (emitter != null) {
                    emitter.onNext(new AlarmEnable());
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Fetches the P2P enable config, decodes it into channels and looks for the requested
     * channel's type 0 entry. With isCheckEnable true, an entry whose enable is 1 is passed over
     * and the flow ends in the fallback. Otherwise the entry itself is emitted so the caller can
     * prompt.
     */
    private void getMotionDetectionState(TDEasyDevice easyDevice, int channelNum, Host host, ObservableEmitter<AlarmEnable> emitter, boolean isCheckEnable) {
        if (easyDevice == null){
            if (emitter != null) {
                emitter.onNext(new AlarmEnable());
                emitter.onComplete();
            }
            return;
        }
        if (host == null){
            if (emitter != null) {
                emitter.onNext(new AlarmEnable());
                emitter.onComplete();
            }
            return;
        }
        // Passes the number of every channel of the host, built by getChannelINumList; the decoded
        // result is then filtered to channelNum.
        easyDevice.getP2PChannelEnableConfig(channelNum, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray result) {
                try {
                    List<Channel> channels = EnableDecodeUtils.decode(host, VSMFreeTrialCloudStorageSuccessActivity.this, result);
                    // A decoding failure throws into the catch below, which also ends in the
                    // fallback item.
                    if (channels.size() > 0){
                        for (Channel channel : channels) {
                            if (channel == null){
                                continue;
                            }
                            if (channel.getiNum() == channelNum){
                                List<AlarmEnable> alarmEnableList = channel.getLists();
                                for (int j = 0; j < alarmEnableList.size(); j++) {
                                    AlarmEnable alarmEnable = alarmEnableList.get(j);
                                    if (alarmEnable == null){continue;}
                                    if (alarmEnable.getType() == 0){
                                        if (isCheckEnable){ // 需要检测是否开启
                                            if (alarmEnable.getEnable() == 1){ // 如果开启则跳出循环
                                                // This leaves only the inner loop; the outer loop
                                                // goes on, and unless a later channel with the same
                                                // number supplies an entry, control reaches the
                                                // fallback at the end.
                                                break;
                                            }
                                        }
                                        if (emitter != null) {
                                            emitter.onNext(alarmEnable);
                                            emitter.onComplete();
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a parse exception, when no channel matches, when there is no type
                // 0 entry, or when an enabled entry was skipped while checking; each of these ends
                // with the fallback item.
                if (emitter != null) {
                    emitter.onNext(new AlarmEnable());
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.d("getMotionDetectionState !getP2PChannelEnableConfig");
                if (emitter != null) {
                    emitter.onNext(new AlarmEnable());
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Collects the number of every non-null channel; the list is empty when the host or its
     * channel list is null.
     */
    private ArrayList<Integer> getChannelINumList(Host host){
        ArrayList<Integer> channelINumList = new ArrayList<>();
        if (host == null){
            BCLLog.e("host == null");
            return channelINumList;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null){
            BCLLog.e("channels == null");
            return channelINumList;
        }
        for (Channel channel : channels) {
            if (channel == null){
                continue;
            }
            channelINumList.add(channel.getiNum());
        }
        return channelINumList;
    }

    /**
     * Dismisses any earlier prompt first, so at most one is referenced and visible. The message
     * depends on busSubType: 0 uses the cloud wording, anything else the AI wording. Cancel does
     * nothing, and OK hands the host, the channel (-1 for both lenses) and the found entry to
     * toOpenAlarmDialog.
     */
    private void showOpenAlarmDialog(Host host, int channelNum, AlarmEnable alarmEnable){
        dismissOpenAlarmDialog();
        String aiMessage = BCLStringUtils.getString(R.string.vsm_open_alarm_worn_ai);
        String cloudMessage = BCLStringUtils.getString(R.string.vsm_open_alarm_worn);
        String message = busSubType == 0? cloudMessage:aiMessage;
        String title = BCLStringUtils.getString(R.string.cl_tips);
        String cancel = BCLStringUtils.getString(R.string.cl_cancel);
        String enter = BCLStringUtils.getString(R.string.vsm_config);
        openAlarmDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                toOpenAlarmDialog(host, channelNum, alarmEnable);
            }

            @Override
            public void onCancel() {
            }
        },title,message,cancel,enter);
        openAlarmDialog.show();
    }

    /**
     * Sends the user to an alarm settings screen. The provider route depends on the connection
     * type: P2PPRO hosts use the p2pv3 provider, all others the torreza provider.
     */
    private void toOpenAlarmDialog(Host host, int channelNum, AlarmEnable alarmEnable){
        if (host == null){
            BCLLog.e("host == null");
            return;
        }
        if (alarmEnable == null){
            BCLLog.e("alarmEnable == null");
            return;
        }
        OnlySupportOneAlarmProvider onlySupportOneAlarmProvider = null;
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
            onlySupportOneAlarmProvider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl")
                    .navigation();
        }else{
            onlySupportOneAlarmProvider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/torreza/ipcconfig/service/AlarmEnableProviderImpl")
                    .navigation();
        }
        // If no provider is registered at the route, nothing opens and only an error is logged.
        if (onlySupportOneAlarmProvider == null){
            BCLLog.e("onlySupportOneAlarmProvider == null");
            return;
        }
        OnlySupportOneAlarmProvider finalOnlySupportOneAlarmProvider = onlySupportOneAlarmProvider;
        // A channelNum of -1 (both lenses) is queried as channel 1, and both branches send -1 to
        // the binocular NVR alarm and message screen. For any other channel, a device that
        // supports only one alarm opens the provider's own page for channel 1 with the callback's
        // alarmEnable, which shadows the found entry. Otherwise the channel alarm screen opens for
        // channelNum.
        onlySupportOneAlarmProvider.isOnlySupportOneAlarm(this, host, channelNum == -1 ? 1 : channelNum, new IsOnlySupportOneAlarm() {
            @Override
            public void getIsOnlySupportOneAlarm(boolean isSupportOnlyOneAlarm, boolean isSupportAlarmPush, AlarmEnable alarmEnable) {
                if (isSupportOnlyOneAlarm){
                    if (channelNum == -1){
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity")
                                .withSerializable("isBinocularDevice",true)
                                .withSerializable("host",host)
                                .navigation();
                    }else {
                        finalOnlySupportOneAlarmProvider.jumpToAlarmSettingPage(VSMFreeTrialCloudStorageSuccessActivity.this, host, 1, alarmEnable, isSupportAlarmPush);
                    }
                }else{
                    if (channelNum == -1){
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity")
                                .withSerializable("isBinocularDevice",true)
                                .withSerializable("host",host)
                                .navigation();
                    }else {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                                .withSerializable("host",host)
                                .withSerializable("channelNum",channelNum)
                                .withString("titleName", BCLStringUtils.getString(R.string.am_general_alarm_in_messagenotif))
                                .navigation();
                    }
                }
            }
        });
    }

    private void dismissOpenAlarmDialog(){
        if (openAlarmDialog != null){
            openAlarmDialog.dismiss();
        }
    }

    /**
     * Linear search returning the first channel whose number equals channelNum, or null when the
     * list is null or nothing matches.
     */
    private Channel getChannelByNumber(List<Channel> channels, int channelNum){
        if (channels == null){
            BCLLog.e("channels == null");
            return null;
        }
        Channel channel = null;
        int size = channels.size();
        for (int i = 0; i < size; i++) {
            Channel ch = channels.get(i);
            if (ch.getiNum() == channelNum) {
                channel = ch;
                break;
            }
        }
        return channel;
    }

    /**
     * 打开设备的P2P报警推送
     */
    public void setP2PAlarmPush(int iPushState, String hostId, int nChn) {
        // Needs a non-empty host id and an easy device for it; otherwise it returns without doing
        // anything. The push state goes to setP2PAlarmPushEnable with the two leading arguments
        // fixed at 0, and the outcome is only logged.
        if (TextUtils.isEmpty(hostId)){
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null){return;}
        easyDevice.setP2PAlarmPushEnable(0, 0, iPushState, new TDSDKListener.TDSetP2PAlarmPushEnableCallBack() {
            @Override
            public void onSuccess() {
                BCLLog.d("open p2p alarm push success");
            }

            @Override
            public void onError(int errCode) {
                BCLLog.d("open p2p alarm push error");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only tv_iknow registers this listener, so other ids are ignored.
        if (view.getId() == R.id.tv_iknow) {
            onClickBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so it runs the same refresh-then-finish path as the
        // button instead of the default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the cloud and share refresh events on the default EventBus before finishing, so
     * subscribers receive them while this screen closes.
     */
    private void onClickBack(){
        EventBus.getDefault().post(new RefreshCloudMessage());
        EventBus.getDefault().post(new RefreshShareMessage());
        finish();
    }

    @Override
    protected void onDetach() {
        // Drops alarm queries still running and dismisses any alarm dialog still showing when this
        // screen detaches.
        alarmDisposables.dispose();
        dismissOpenAlarmDialog();
    }
}
