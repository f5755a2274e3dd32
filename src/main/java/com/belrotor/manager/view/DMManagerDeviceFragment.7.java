package com.belrotor.manager.view;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.manager.weight.DMModeGuideDialog;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.zalreVio.provider.P2PProBluetoothProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView,
        DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {

    private DMManagerDeviceAdapter adapter;
    private RecyclerView hostListRV;
    private int lastModelType;
    private DeviceManagerViewHolder mViewHolder;
    private ScrollLinearLayoutManager manager;
    private DMModeGuideDialog modeGuideDialog;
    private int modelType;
    private boolean nearbyBluetoothIgnored;
    private DMManagerDevicePresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private long resumeTime;
    private int showMorePosition;
    private boolean onClickMore = false;
    private boolean isCurrentViewShow = false;
    private boolean isScrollTop = false;
    private String rePlayHostId = "";
    private boolean isFirstCreate = true;
    public boolean isOnResume;
    private Map<Integer, Boolean> adShowStatus;
    private boolean isReloadDeviceList;
    private boolean isPlayUseOldPlayer;
    private boolean hasTriggeredModeGuide;
    private int ModeGuideShowDeviceCount;

    /**
     * Hide normal view
     * 隐藏通道列表，只显示设备列表
     */
    @Override
    public void hideNormalView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Show host list
     * 显示设备列表
     */
    @Override
    public void showHostList(List<Host> hostList) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Close the more panel and its title before the data under it changes.
                if (isOnClickMore()) {
                    hideVideoTopTitle();
                    hideDevMore();
                }
                // The first list creates the adapter. Only this path, not the payload variant,
                // starts the nearby Bluetooth scan.
                if (null == adapter) {
                    adapter = new DMManagerDeviceAdapter(getActivity(), hostList);
                    adapter.setModelType(modelType);
                    adapter.setAdShowStatus(adShowStatus);
                    hostListRV.setAdapter(adapter);
                    adapter.setDelegate(DMManagerDeviceFragment.this);
                    BCLLog.d("setDelegate");
                    startNearbyBluetoothScanIfNeeded();
                } else {
                    adapter.updateHostList(hostList);
                    BCLLog.d("updateHostList");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void checkAndShowModeGuideIfNeeded(int newModel) {
        if (newModel != 0) {
            return;
        }
        if (getContext() == null || adapter == null) {
            return;
        }

        String modeGuideJson = AppUtils.getModeGuideConfig(getContext());
        if (TextUtils.isEmpty(modeGuideJson)) {
            return;
        }

        // Any parse or runtime failure in the config is logged and the guide is simply not shown.
        try {
            JSONObject json = new JSONObject(modeGuideJson);
            // 解析功能开关
            int enable = json.optInt("enable", 0);
            if (enable != 1) {
                return;
            }

            // 解析配置
            int noReminderDays = json.optInt("noReminderDays", 0);
            int deviceCount = json.optInt("deviceCount", 0);
            if (deviceCount <= 0) {
                deviceCount = ModeGuideShowDeviceCount;
            }

            // 检查设备数量，当大于deviceCount时才显示
            List<Host> hostList = adapter.getHostList();
            int currentDeviceCount = (hostList != null) ? hostList.size() : 0;
            // The guide needs strictly more hosts than deviceCount. With deviceCount 3, four hosts
            // show it and three do not. A missing or non-positive config value falls back to
            // ModeGuideShowDeviceCount.
            if (currentDeviceCount <= deviceCount) {
                return;
            }

            // 检查是否在拒绝后的冷却时间内
            if (noReminderDays > 0) {
                long lastIgnoreTime = AppUtils.getIgnoreModeGuideTime(getContext());
                if (lastIgnoreTime > 0) {
                    long currentTime = System.currentTimeMillis();
                    // Cast to long before multiplying because one day is 86,400,000 ms. In int
                    // arithmetic, 25 days (2,160,000,000) would already pass Integer.MAX_VALUE and
                    // wrap negative. For example, 7 days gives 604,800,000 ms.
                    long cooldownPeriod = (long) noReminderDays * 24 * 60 * 60 * 1000;
                    if (currentTime - lastIgnoreTime < cooldownPeriod) {
                        BCLLog.d("[checkAndShowModeGuideIfNeeded] In cooling-off period, skip show. lastIgnoreTime: " + lastIgnoreTime + ", noRemindDays: " + noReminderDays);
                        return;
                    }
                }
            }else if(noReminderDays < 0) {
                if(AppUtils.isNeverShowModeGuide(getContext())) {
                    BCLLog.d("[checkAndShowModeGuideIfNeeded] User selected never show, skip show.");
                    return;
                }
            }

            // 如果 Dialog 已经显示，不再重复创建
            if (modeGuideDialog != null && modeGuideDialog.isShowing()) {
                return;
            }

            // 创建并显示 Dialog
            modeGuideDialog = new DMModeGuideDialog(getContext(),noReminderDays, R.style.Translucent_Dialog);
            modeGuideDialog.setDelegate(new DMModeGuideDialog.DMModeGuideDelegate() {
                @Override
                public void onClickSwitch() {
                    // 停止所有视频
                    stopAllVideo(false);
                    // 跳转到模式选择页面
                    try {
                        ARouter.getInstance().build("/devicemodule/manager/DMModelSelectViewController").navigation();
                    } catch (Exception e) {
                        BCLLog.e(" navigate DMModelSelectViewController failed: " + e.getMessage());
                    }
                }
            });
            modeGuideDialog.show();
            // Set only after show(), so an early return above leaves it false.
            hasTriggeredModeGuide = true;
        }catch (Exception e) {
            BCLLog.e("[checkAndShowModeGuideIfNeeded] " + e.getMessage());
        }
    }

    /**
     * Show host list change
     * 设置设备列表数据
     *
     * @param hostList 设备
     */
    @Override
    public void showHostListWithPayload(List<Host> hostList) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOnClickMore()) {
                    hideVideoTopTitle();
                    hideDevMore();
                }
                if (null == adapter) {
                    adapter = new DMManagerDeviceAdapter(getActivity(), hostList);
                    adapter.setModelType(modelType);
                    adapter.setAdShowStatus(adShowStatus);
                    hostListRV.setAdapter(adapter);
                    adapter.setDelegate(DMManagerDeviceFragment.this);
                    BCLLog.d("setDelegate");
                } else {
                    adapter.updateHostList(hostList);//设置数据
                    BCLLog.d("notifyItemRangeChanged");
                    // Payload 0 requests a partial rebind of every row instead of a full rebind,
                    // keeping running previews.
                    adapter.notifyItemRangeChanged(0, hostList.size(), 0);//局部刷新
                }
            }
        });
    }

    /**
     * Open list refresh
     * 打开设备列表刷新
     */
    @Override
    public void openListRefreshEnable() {
        // Pull-to-refresh stays disabled while the more panel is open.
        if (onClickMore) {
            return;
        }
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Close list refresh
     * 关闭设备列表刷新
     */
    @Override
    public void closeListRefreshEnable() {
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * Whether it is the current view
     * 是否是当前页面
     */
    @Override
    public boolean isCurrentViewShow() {
        return isCurrentViewShow;
    }

    /**
     * Update host list item
     * 刷新设备列表指定position
     */
    @Override
    public void updateHostListItem(final int position) {
        // Item refreshes are dropped while the more panel is open, and when that row's player is
        // full screen.
        if (onClickMore) {
            return;
        }
        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(position);
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (null != deviceManagerBaseViewHolder && null != realPlayProvider && null != deviceManagerBaseViewHolder.getRpmRealPlayView() && realPlayProvider.isFullScreen(deviceManagerBaseViewHolder.getRpmRealPlayView())) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-checked inside the posted runnable because the list can shrink between
                // posting and running.
                if (null == adapter || adapter.getItemCount() <= position) {
                    BCLLog.e("adapter == null || adapter.getItemCount() <= position");
                    return;
                }
                adapter.notifyItemChanged(position, 0);
            }
        });
    }

    /**
     * Update all host list item
     * 刷新设备列表全部item
     */
    @Override
    public void updateAllHostListItem() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == adapter) {
                    return;
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), 0);//局部刷新
            }
        });

    }

    /**
     * Start AI play
     * 开始AI视频回显
     *
     * @param hostId 设备id
     */
    @Override
    public void startAIPlay(final String hostId) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (modelType != 0) {
            BCLLog.d("modelType != UIMacro.MODEL_SELECT_TYPE_STANDARD");
            return;
        }
        if (!CommonUtil.isAutoplay(context)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        int firstCanSeePosition = manager.findFirstVisibleItemPosition();
        // The last adapter position is never auto-played; getPlayHolder also stops its loop before
        // it.
        if (firstCanSeePosition == adapter.getItemCount() - 1) {
            return;
        }

        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(firstCanSeePosition);
        // If the first visible row's top is not in view, the next row is tried instead. If neither
        // qualifies, nothing plays.
        if (deviceManagerBaseViewHolder == null || !deviceManagerBaseViewHolder.isTopCanSee()) {
            if (firstCanSeePosition + 1 == adapter.getItemCount() - 1) {
                return;
            }
            deviceManagerBaseViewHolder = checkPositionItemViewHolder(firstCanSeePosition + 1);
            if (deviceManagerBaseViewHolder == null || !deviceManagerBaseViewHolder.isTopCanSee()) {
                return;
            }
        }
        DeviceManagerViewHolder playViewHolder = getPlayHolder();
        // Only one preview stream plays at a time, so any other playing holder is stopped first.
        if (null != playViewHolder && deviceManagerBaseViewHolder != playViewHolder) {
            playViewHolder.stopPlay();
        }
        if (deviceManagerBaseViewHolder.isPlay()) {
            return;
        }

        //低功耗设备已显示「能效模式建议升级」角标时，禁止二次回显
        if (deviceManagerBaseViewHolder.isSuggestUpdateMaskShowing()) {
            return;
        }

        int adapterPosition = deviceManagerBaseViewHolder.getAdapterPosition();
        String firstHostId = adapter.getHostIdByPosition(adapterPosition);//可能是空
        // An empty hostId means "play whatever is first visible". A non-empty one plays only if it
        // still matches that row.
        if (!TextUtils.isEmpty(hostId) && !hostId.equals(firstHostId)) {
            BCLLog.d(String.format("startAIPlay no play, playHostId:%s,firstHostId:%s", hostId, firstHostId));
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(firstHostId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (tdEasyDevice.getDeviceLogonStatus() != 1) {
            BCLLog.e("tdEasyDevice.getDeviceLogonStatus() != AppMacro.DEVICE_IS_ONLINE");
            return;
        }
        //AI视频回显中不回显电池供电设备
        if (tdEasyDevice.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && tdEasyDevice.getAddType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() &&
                tdEasyDevice.isSupportBatteryLevel() && tdEasyDevice.isSupportBattery()) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(firstHostId);

        // A null host does not block playback; only a non-DDNS host with no channels does.
        if (host != null && host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue() && (host.getChannels() == null || host.getChannels().isEmpty())) {
            return;
        }
        if (!presenter.isNeedAutoPlay(firstHostId, adapterPosition)) {
            return;
        }
        deviceManagerBaseViewHolder.startPlay(adapterPosition, false);
    }

    private DeviceManagerViewHolder getPlayHolder() {
        if (adapter == null) {
            return null;
        }
        // Checks lastModelType, not modelType, and returns null outside model 0. A hit also
        // records its row in showMorePosition.
        if (lastModelType != 0) {
            return null;
        }
        int loopLength = adapter.getItemCount() - 1;
        for (int i = 0; i < loopLength; i++) {
            DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(i);
            if (deviceManagerBaseViewHolder != null) {
                if (deviceManagerBaseViewHolder.isPlay()) {
                    showMorePosition = i;
                    return (DeviceManagerViewHolder) deviceManagerBaseViewHolder;
                }
            }
        }
        return null;
    }

    private void scrollToItem(int toPosition) {
        if (hostListRV != null) {
            // Scrolling happens only after onResume has set isScrollTop.
            if(isScrollTop) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) hostListRV.getLayoutManager();
                if (linearLayoutManager != null) {
                    LinearSmoothScroller linearSmoothScroller =
                            new TopSmoothScroller(getActivity());
                    linearSmoothScroller.setTargetPosition(toPosition);
                    linearLayoutManager.startSmoothScroll(linearSmoothScroller);
                }
            }
        }
    }

    /**
     * Stop play
     * 停止视频回显
     *
     * @param position 位置
     */
    @Override
    public void stopPlay(int position) {
        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(position);
        if (deviceManagerBaseViewHolder == null) {
            return;
        }
        if (deviceManagerBaseViewHolder.isPlay()) {
            deviceManagerBaseViewHolder.stopPlay();
            // Remember the host so restartPlay can resume the same device later.
            rePlayHostId = adapter.getHostIdByPosition(position);
        }
    }

    private void shutDownStopCurrentPlay(int position) {
        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(position);
        if (deviceManagerBaseViewHolder == null) {
            // When the row's holder is not attached, the stored mViewHolder is stopped instead.
            // The replay id is still taken from the given position.
            deviceManagerBaseViewHolder = mViewHolder;
        }
        if (deviceManagerBaseViewHolder == null) {
            return;
        }
        if (deviceManagerBaseViewHolder.isPlay()) {
            deviceManagerBaseViewHolder.stopPlay();
            rePlayHostId = adapter.getHostIdByPosition(position);
        }
    }

    /**
     * No network
     * 无网络视频流丢失
     *
     * @param position 位置
     */
    @Override
    public void noNetwork(int position) {
        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(position);
        if (deviceManagerBaseViewHolder == null) {
            return;
        }
        if (deviceManagerBaseViewHolder.isPlay()) {
            deviceManagerBaseViewHolder.noNetwork();
            // Same bookkeeping as stopPlay so the stream can be resumed once the network returns.
            rePlayHostId = adapter.getHostIdByPosition(position);
        }
    }

    private void startNearbyBluetoothScanIfNeeded() {
        // The scan runs only while this page is shown and visible and the user has not dismissed
        // it. With the feature off, any running scan is cancelled.
        if (context == null || nearbyBluetoothIgnored || !isCurrentViewShow || !getUserVisibleHint()) {
            return;
        }
        if (!isNearbyBluetoothFeatureEnabled()) {
            stopNearbyBluetoothScan(true);
            return;
        }
        P2PProBluetoothProvider p2PProBluetoothProvider = (P2PProBluetoothProvider) ARouter.getInstance().build("/adddevicemodule/bluetooth/provider/P2PProBluetoothProviderImpl").navigation();
        if (p2PProBluetoothProvider == null) {
            return;
        }
        p2PProBluetoothProvider.startNearbyBluetoothScanWithUI(getActivity());
    }

    private void stopNearbyBluetoothScan(boolean cancel) {
        P2PProBluetoothProvider p2PProBluetoothProvider = (P2PProBluetoothProvider) ARouter.getInstance().build("/adddevicemodule/bluetooth/provider/P2PProBluetoothProviderImpl").navigation();
        if (p2PProBluetoothProvider != null) {
            p2PProBluetoothProvider.stopNearbyBluetoothScanWithUI(cancel);
        }
    }

    private void requestEnableBluetooth() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        P2PProBluetoothProvider p2PProBluetoothProvider = (P2PProBluetoothProvider) ARouter.getInstance().build("/adddevicemodule/bluetooth/provider/P2PProBluetoothProviderImpl").navigation();
        if (p2PProBluetoothProvider != null) {
            p2PProBluetoothProvider.requestEnableBluetooth(activity, 1003);
        }
    }

    private boolean isNearbyBluetoothFeatureEnabled() {
        return CommonUtil.isNearbyBluetoothDiscoveryEnable();
    }

    @Override
    public void onResume() {
        resumeTime = System.currentTimeMillis();
        isOnResume = true;
        BCLLog.i("lsijgel", "device fragment onResume()");
        super.onResume();
        // When the push activity exists, only the visibility flag is updated and the rest of the
        // resume flow is skipped.
        if (InitApplication.getInstance().isPushActivityExist()) {
            if (getUserVisibleHint()) {
                isCurrentViewShow = true;
            }
            isPlayUseOldPlayer = false;
        } else {
            // Screen-rotation listening and the ad request happen only on the first resume.
            if (isFirstCreate) {
                //监听屏幕旋转
                registerScreenChange();
                //请求广告位
                advertiseBanner();
            }
            if (getUserVisibleHint()) {
                checkModelType();
                isCurrentViewShow = true;
                isScrollTop = true;
                setDeviceScroll();
                //上报设备列表曝光
                reportDevListExposeIfNeeded();
                if (presenter != null) {
                    presenter.checkCloudExpireDialogOnShow();
                }

                // 重新读取用户已选择的模式，避免使用stale的modelType
                modelType = AppUtils.getModelSelectType(context);
                // 对于不支持精简模式的设备，如果SP中保存的是精简模式(2)，修正为模式1
                if(AppConfigUtil.getInstance().isSupportMinimalistMode() == false && modelType == 2){
                    modelType = 1;
                }
                // 写回SP，避免下次还读到错误的值
                AppUtils.setModelSelectType(getContext(), modelType);

                if (presenter != null) {
                    presenter.onResume();
                }
                refreshSuggestUpdateMaskForVisibleItems();
            }
            isPlayUseOldPlayer = false;
            // Without a presenter yet, the guide check is deferred 1000 ms and then runs on the
            // main thread.
            if (presenter == null) {
                Completable.create(emitter -> emitter.onComplete())
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onComplete() {
                                presenter.checkShowGuide(isCurrentViewShow);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            } else {
                presenter.checkShowGuide(isCurrentViewShow);
            }

            // The release check runs only on later resumes, never on the first one.
            if (!isFirstCreate) {
                dealFragmentRelease();
            }
            isFirstCreate = false;
        }
    }

    private void checkModelType() {
        int newModel = AppUtils.getModelSelectType(context);
        // On a real model change the recycled pool is cleared so holders inflated for the old
        // model type are not rebound. rePlayHostId is reset so no stream from the previous layout
        // is resumed.
        if (adapter != null && lastModelType != newModel) {
            rePlayHostId = "";
            adapter.setModelType(newModel);
            hostListRV.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            refreshAllAds();
            // The guide is considered only on a transition into model 0, not on every resume while
            // already in model 0.
            if(newModel == 0 && lastModelType != 0) {
                checkAndShowModeGuideIfNeeded(newModel);
            }
        }
        // Autoplay is scheduled 2000 ms later only when there is no host waiting to be replayed.
        // Otherwise restartPlay is expected to resume that host.
        if (rePlayHostId == null || "".equals(rePlayHostId)) {
            Completable.create(emitter -> emitter.onComplete())
                    .delay(2000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            startAIPlay("");
                        }
                    });
        }
        // Updated last so the comparisons above still see the previous model.
        lastModelType = newModel;
    }

    private void dealFragmentRelease() {
        if (presenter != null && presenter.isFragmentRelease()) {
            // Restart from the welcome screen in a new task, clearing the back stack, then finish
            // this activity.
            ARouter.getInstance().build("/lunchmodule/welcome/LMWelcomeActivity").withBoolean("isFromBack", true).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
            getActivity().finish();
        }
    }

    /**
     * Restart Play
     * 重播视频回显
     */
    @Override
    public void restartPlay(boolean isOnResume) {
        // After a list reload the resume-triggered restart is skipped once and the flag is
        // consumed.
        if (isOnResume && isReloadDeviceList) {
            isReloadDeviceList = false;
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rePlayHostId == null || "".equals(rePlayHostId)) {
            return;
        }
        if (lastModelType != 0) {
            BCLLog.d("modelType != UIMacro.MODEL_SELECT_TYPE_STANDARD");
            return;
        }
        // -1 means the remembered host is no longer in the list.
        int position = adapter.getPositionByHostId(rePlayHostId);
        if (position == -1) {
            return;
        }
        if (!adapter.isOnline(position)) {
            return;
        }
        if (!presenter.isNeedRestart(rePlayHostId, position)) {
            return;
        }
        BCLLog.i("lsijgel", "restartPlay() isOnResume:" + isOnResume + "  /relayFromRealPlayAct:" + isPlayUseOldPlayer);

        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(position);

        //低功耗设备已显示「能效模式建议升级」角标时，禁止二次回显
        if (deviceManagerBaseViewHolder != null && deviceManagerBaseViewHolder.isSuggestUpdateMaskShowing()) {
            return;
        }

        if (deviceManagerBaseViewHolder == null) {
            return;
        }
        //此处用户主动先关闭
        if (deviceManagerBaseViewHolder.isPlay() && !isOnResume) {
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(rePlayHostId);
        // A battery P2PPRO camera is stopped rather than restarted. The exceptions are when the
        // more panel is open, when playing full screen, or when reusing the old player.
        if (tdEasyDevice != null
                && !isOnClickMore() && !isFullScreen()
                && !isPlayUseOldPlayer
                && tdEasyDevice.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && tdEasyDevice.getAddType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() &&
                tdEasyDevice.isSupportBatteryLevel() && tdEasyDevice.isSupportBattery()) {
            BCLLog.e("restartPlay low power device does not autoplay");
            deviceManagerBaseViewHolder.stopPlay();
            return;
        }

        deviceManagerBaseViewHolder.startPlay(position, isPlayUseOldPlayer);
    }

}
