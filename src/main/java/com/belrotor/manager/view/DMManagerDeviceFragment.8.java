package com.belrotor.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.manager.weight.DMCloudExpireDialog;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.RemindLimitHelper;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.ChangeWifiDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView, DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {

    private RecyclerView hostListRV;
    private DeviceManagerViewHolder mViewHolder;

    private ScrollLinearLayoutManager manager;

    private DMCloudExpireDialog cloudExpireDialog;

    private OrientationEventListener mOrientationListener;
    private ContentObserver mRotationObserver;


    public boolean isOnResume;


    private boolean onClickMore = false;
    /**
     * A value of -1 means no row has opened the more menu.
     */
    private int clickMorePosition = -1;

    private boolean isCurrentViewShow = false;
    private boolean isScrollTop = false;

    private long resumeTime;

    private boolean isRunPermission;

    private DMManagerDeviceFragmentDelegate mDelegate;

    /**
     * Stays at -1 until initDevSortType supplies the sort type.
     */
    private int currentSelectSortType = -1;

    /**
     * Holds the host id of the row most recently stopped for later replay. An empty string means
     * none.
     */
    private String rePlayHostId = "";


    private DMManagerDevicePresenter presenter;


    private DMManagerDeviceAdapter adapter;

    /**
     * These are rows started while scrolling; stopScrollPLayVideo stops and clears them.
     */
    private List<DeviceManagerBaseViewHolder> holders = new ArrayList<>();
    private boolean hasReportedExpose;

    /**
     * Restarts a row only when the device is online, the presenter asks for a restart, the row is
     * bound, and it is still marked as playing.
     */
    @Override
    public void autoEndRestartPlay(int position) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (adapter == null) {
            BCLLog.e("adapter == null");
            return;
        }
        if (!adapter.isOnline(position)) {
            return;
        }
        String hostId = adapter.getHostIdByPosition(position);
        if (!presenter.isNeedRestart(hostId, position)) {
            return;
        }
        DeviceManagerBaseViewHolder viewHolder = checkPositionItemViewHolder(position);
        if (viewHolder != null) {
            if (viewHolder.isPlay()) {
                viewHolder.startPlay(position, false);
            }
        }
    }

    @Override
    public void checkPush() {
        // This requires setDelegate to have been called first, since mDelegate is used here
        // without a null check.
        mDelegate.checkAlarmPush();
    }

    @Override
    public void unRegistAlarmPush() {
        mDelegate.unRegistAlarmPush();
    }


    private boolean nearbyBluetoothIgnored;




    @Override
    public void onPause() {
        super.onPause();
        nearbyBluetoothIgnored = false;
        // While isRunPermission is true, a pause is left out entirely. The fragment keeps its
        // visible and resumed flags, and the orientation listener, tilt sensor and presenter keep
        // running.
        if (!isRunPermission) {
            isOnResume = false;
            isCurrentViewShow = false;
            hasReportedExpose = false;
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
            unregisterTiltSensor();
            if (presenter != null) {
                presenter.onPause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        unregisterTiltSensor();
        stopNearbyBluetoothScan(true);
        nearbyBluetoothIgnored = false;
        // If there is no context, the observer is not unregistered, but the reference is still
        // dropped. All of this runs before super tears the view down.
        if (mRotationObserver != null) {
            if (context != null) {
                context.getContentResolver().unregisterContentObserver(mRotationObserver);
            }
            mRotationObserver = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopNearbyBluetoothScan(true);
            nearbyBluetoothIgnored = false;
            isCurrentViewShow = false;
            hasReportedExpose = false;
            isScrollTop = false;

            stopAllVideo(false);
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
        } else {

            checkModelType();

            isCurrentViewShow = !hidden;

            // Becoming visible marks the list as scrolled to the top and applies the scroll state
            // before reporting exposure.
            isScrollTop = true;
            setDeviceScroll();
            reportDevListExposeIfNeeded();

            if (presenter != null) {
                presenter.checkCloudExpireDialogOnShow();
                presenter.onResume();
            }
            advertiseBanner();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls arriving less than 200 ms after resumeTime return right after super, so neither
        // the show branch nor the hide branch runs for them.
        if (System.currentTimeMillis() - resumeTime < 200) {
            return;
        }
        if (getUserVisibleHint()) {
            isCurrentViewShow = true;
            isScrollTop = true;

            setDeviceScroll();
            reportDevListExposeIfNeeded();
            if (presenter != null) {
                presenter.checkCloudExpireDialogOnShow();
            }
        } else {
            isCurrentViewShow = false;
            hasReportedExpose = false;
            isScrollTop = false;
        }

        if (!isCurrentViewShow) {
            stopNearbyBluetoothScan(true);
            nearbyBluetoothIgnored = false;
            stopAllVideo(false);
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }
        } else {
            // Exceptions from checkModelType are swallowed on this path, but not in
            // onHiddenChanged.
            try {
                checkModelType();
            } catch (Exception e) {

            }

            // With autoplay off, the restart flags are reset whenever the list becomes visible.
            if (!CommonUtil.isAutoplay(context)) {
                resetRestartPlayStatues();
            }
            if (presenter != null) {
                presenter.onResume();
            }
            advertiseBanner();
        }
    }




    /**
     * Exposure is reported at most once per visible period. hasReportedExpose is cleared again on
     * hide, pause and loss of visibility.
     */
    private void reportDevListExposeIfNeeded() {
        if (hasReportedExpose) {
            return;
        }
        if (!isCurrentViewShow) {
            return;
        }
        boolean appSupportCloudBuy = PayCloudUtils.isAppSupportCloudBuy();
        boolean appSupportAi = PayCloudUtils.isAppSupportAIEvent();
        if (!appSupportCloudBuy && !appSupportAi) {
            return;
        }
        // The flag is set before tracking, and the once-records are reset first, so each new
        // visible period can log its exposures again.
        hasReportedExpose = true;
        VSMFunnelTracker.resetExposeRecord();
        if (appSupportCloudBuy) {
            VSMFunnelTracker.trackExposeOnce(context,
                    VSMFunnelTracker.fromWithPage("devlist", "cloud", null));
        }
        if (appSupportAi) {
            VSMFunnelTracker.trackExposeOnce(context,
                    VSMFunnelTracker.fromWithPage("devlist", "ai", null));
        }
    }



    /**
     * Stops every tracked row that is still playing, then empties the list so the same rows are
     * not stopped twice.
     */
    private void stopScrollPLayVideo() {
        for (int i = 0; i < holders.size(); i++) {
            DeviceManagerBaseViewHolder dmbHolder = holders.get(i);
            if (dmbHolder.isPlay()) {
                dmbHolder.stopPlay();
            }
        }
        holders.clear();
    }

    @Override
    public void stopAllVideo(boolean isSwitchWifi) {
        if (manager != null && adapter != null) {
            int lastVisiblePosition = manager.findLastVisibleItemPosition();
            // The loop bound is one past the last visible position unless that position is the
            // final adapter index. For example, if the last visible item is 4 of 10, the bound
            // becomes 5 and positions 0 to 4 are scanned.
            if (lastVisiblePosition != adapter.getItemCount() - 1) {
                lastVisiblePosition = lastVisiblePosition + 1;
            }
            for (int i = 0; i < lastVisiblePosition; i++) {
                RecyclerView.ViewHolder remoteViewHolder = hostListRV.findViewHolderForAdapterPosition(i);
                if (remoteViewHolder instanceof DeviceManagerViewHolder) {
                    if (((DeviceManagerViewHolder) remoteViewHolder).isPlay()) {
                        // The provider is looked up for each playing row. If it resolves to null,
                        // the whole method returns and any later rows are left playing.
                        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (null == provider) {
                            return;
                        }
                        // While the more menu is open, the provider stops playback directly.
                        // Otherwise the row stops itself and its view is flagged for reset,
                        // passing isSwitchWifi along.
                        if (onClickMore) {
                            provider.stopRealPlay(((DeviceManagerViewHolder) remoteViewHolder).getRpmRealPlayView());
                        } else {
                            if (!((DeviceManagerViewHolder) remoteViewHolder).isPlay()) {
                                continue;
                            }
                            ((DeviceManagerViewHolder) remoteViewHolder).stopPlay();
                            provider.setNeedReset(((DeviceManagerViewHolder) remoteViewHolder).getRpmRealPlayView(), isSwitchWifi);
                        }

                        // When several rows were playing, the host id of the last one scanned is
                        // the one kept for replay.
                        rePlayHostId = adapter.getHostIdByPosition(i);
                    }
                }
            }
        }
    }

    @Override
    public void stopWIFIAPVideo(boolean isSwitchWifi) {
        if (manager != null && adapter != null) {
            int lastVisiblePosition = manager.findLastVisibleItemPosition();
            if (lastVisiblePosition != adapter.getItemCount() - 1) {
                lastVisiblePosition = lastVisiblePosition + 1;
            }
            for (int i = 0; i < lastVisiblePosition; i++) {
                RecyclerView.ViewHolder remoteViewHolder = hostListRV.findViewHolderForAdapterPosition(i);
                if (remoteViewHolder instanceof DeviceManagerViewHolder) {
                    int pos = remoteViewHolder.getAdapterPosition();
                    Host pb = adapter.getHostByPosition(pos);
                    // Rows on an AP sub-connection are always stopped, even when idle. Other rows
                    // are only stopped if they are playing.
                    if (pb.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                        if (!((DeviceManagerViewHolder) remoteViewHolder).isPlay()) {
                            continue;
                        }
                    }

                    RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                    if (null == provider) {
                        return;
                    }
                    if (onClickMore) {
                        provider.stopRealPlay(((DeviceManagerViewHolder) remoteViewHolder).getRpmRealPlayView());
                    } else {
                        ((DeviceManagerViewHolder) remoteViewHolder).stopPlay();
                        provider.setNeedReset(((DeviceManagerViewHolder) remoteViewHolder).getRpmRealPlayView(), isSwitchWifi);
                    }

                    // This is the same as in stopAllVideo: the last stopped row in scan order
                    // wins.
                    rePlayHostId = adapter.getHostIdByPosition(i);
                }
            }
        }
    }

    /**
     * 初始化排序参数
     */
    @Override
    public void initDevSortType(int sortType) {
        currentSelectSortType = sortType;
    }

    @Override
    public void showToast(String msg) {
        T.showShort(context, msg);
    }


    public void setDelegate(DMManagerDeviceFragmentDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean isOnClickMore() {
        return onClickMore;
    }


    @Override
    public void notifyDeviceState(String hostId) {
        if (adapter != null) {
            int position = adapter.getPositionByHostId(hostId);
            if (position != -1) {
                DeviceManagerBaseViewHolder itemViewHolder = checkPositionItemViewHolder(position);
                if (itemViewHolder != null) {
                    if (itemViewHolder.isPlay()) {
                        itemViewHolder.stopPlay();
                        rePlayHostId = adapter.getHostIdByPosition(position);
                    }
                }

                // The refresh is posted to the UI thread. The item count is checked again inside
                // because the list may have shrunk before the runnable runs.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null || adapter.getItemCount() <= position) {
                            BCLLog.e("adapter == null || adapter.getItemCount() <= position");
                            return;
                        }
                        // The payload 0 asks for a partial rebind of the row instead of a full
                        // one.
                        adapter.notifyItemChanged(position, 0);

                    }
                });
            }
        }
    }

    @Override
    public void stopCurrentPlay(String hostId) {
        if (presenter == null) {
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            return;
        }
        shutDownStopCurrentPlay(presenter.getHostPositionByid(hostId));
    }

    @Override
    public void setPlayState(String hostID, boolean isPlay) {
        if (presenter == null) {
            return;
        }
        if (TextUtils.isEmpty(hostID)) {
            return;
        }
        DeviceManagerBaseViewHolder viewHolder = checkPositionItemViewHolder(presenter.getHostPositionByid(hostID));
        // If no bound row matches the host's position, the play state goes to mViewHolder instead.
        if (viewHolder == null) {
            viewHolder = mViewHolder;
        }
        if (viewHolder != null) {
            viewHolder.setPlay(isPlay);
        }
    }

    @Override
    public void setProgressContent(String progressContent) {
        if (TextUtils.isEmpty(progressContent)) {
            BCLLog.e("TextUtils.isEmpty(progressContent)");
            return;
        }
        setProgressDialogContent(progressContent);
    }


    /**
     * Vertical scrolling can be locked through mCanVerticalScroll. The constructor is private, so
     * only the enclosing fragment creates it.
     */
    public static class ScrollLinearLayoutManager extends LinearLayoutManager {

        private boolean mCanVerticalScroll = true;

        private ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            if (!mCanVerticalScroll) {
                return false;
            }
            return super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException during layout is logged and that layout pass is dropped
            // instead of crashing.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                BCLLog.e("IndexOutOfBoundsException e");
            }
        }

        private void setmCanVerticalScroll(boolean canVerticalScroll) {
            mCanVerticalScroll = canVerticalScroll;
        }

    }

    @Override
    public int clickMorePosition() {
        return clickMorePosition;
    }


    @Override
    public boolean checkWifi(Host host, DMManagerDeviceContract.ConnectApCallback connectApCallback) {
        // A true return means the caller can go on. A false return means a Wi-Fi switch was
        // started or a permission dialog is open, and any later connection finishes
        // asynchronously.
        if (AppConfigUtil.getInstance().isSupportAutoConnectWifi()) {
            return true;
        }
        // Android 10 以下不需要检查定位权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }

        if (WifiSupportUtil.applicationAuthority(context)) {
            return copyAndConnectWifi(host, connectApCallback);
        } else {
            CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
            commomDialog.show();
            commomDialog.setTitle(BCLStringUtils.getString(R.string.dm_new_smart_select_wifi_permission_info));
            commomDialog.isShowTitleInfo(false);
            commomDialog.setTitleSize(18);
            commomDialog.setListener(new CommomDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog) {
                    PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    // 授权后连接设备热点
                                    copyAndConnectWifi(host, connectApCallback);
                                }

                                @Override
                                public void onDenied() {
                                    // 引导用户打开系统定位权限，在WIFI权限不足时，无法获取WIFI信息
                                    showSetPermissionDialog();
                                }
                            }).request();

                }
            });
            // The method returns false at once, while the permission request and the connection
            // follow after the user acts on the dialog.
            return false;
        }
    }

    private void showSetPermissionDialog() {
        AssAlertDialog dialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(getActivity());
            }

            @Override
            public void onCancel() {

            }
        },
                BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.dm_location_wifi_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();
    }

    /**
     * Returns true only when the current Wi-Fi name already equals the host's QR code string.
     * Otherwise it starts a connection with a password derived from that string and returns false.
     */
    private boolean copyAndConnectWifi(Host host, DMManagerDeviceContract.ConnectApCallback connectApCallback) {
        if (host == null) {
            BCLLog.e("host==null");
            return false;
        }
        // The host's QR code string is used directly as the SSID.
        String ssid = host.getStrQrcode();
        String currentWifi = WifiSupportUtil.getWIFIName(getContext());
        if (!TextUtils.equals(ssid, currentWifi)) {
            String pwd = MD5Utils.getWifiPwd(host.getStrQrcode());
            if (presenter != null) {
                presenter.startConnectWifi(host, ssid, pwd, connectApCallback);
            }
            return false;
        }
        return true;
    }

    @Override
    public void showConnectWifiDialog(Host host) {
        ChangeWifiDialog changeWifiDialog = ChangeWifiDialog.createDialog(getContext(), host);
        changeWifiDialog.setListener(new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                ChangeWifiDialog.openSystemChangeWifiActivity(DMManagerDeviceFragment.this);
            }

            @Override
            public void onCancel() {

            }
        });

        changeWifiDialog.show();
    }

    @Override
    public void refreshPushIdbindRelation() {
        if (mDelegate != null) {
            mDelegate.refreshPushIdbindRelation();
        }
    }


    @Override
    public void showCloudExpreDialog(List<HostPayState> cloudExpreDevices, List<HostPayState> aiExpreDevices) {
        if ((cloudExpreDevices == null || cloudExpreDevices.isEmpty())
                && (aiExpreDevices == null || aiExpreDevices.isEmpty())) {
            return;
        }
        boolean cloudIsOneNfc = false;
        if (cloudExpreDevices != null && cloudExpreDevices.size() == 1) {
            String hostId = cloudExpreDevices.get(0).hostId;
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            // A single device qualifies only if it is found, is not a NetVideoServer, and is
            // either non-binocular or passes the binocular single-pay check.
            if (host != null && host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    cloudIsOneNfc = PayCloudUtils.isBinocularSinglePayDevice(host);
                } else {
                    cloudIsOneNfc = true;
                }
            }
        }
        boolean aiIsOneNfc = false;
        if (aiExpreDevices != null && aiExpreDevices.size() == 1) {
            String hostId = aiExpreDevices.get(0).hostId;
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host != null && host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
                if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                    aiIsOneNfc = PayCloudUtils.isBinocularSinglePayDeviceAI(host);
                } else {
                    aiIsOneNfc = true;
                }
            }
        }
        // Skipping to the single-device dialog requires both lists to be non-null, each to hold at
        // most one entry, and exactly one of the two flags to be true. For example, one eligible
        // cloud device with an empty AI list skips. One eligible cloud device plus one eligible AI
        // device does not skip, and a null AI list never skips.
        boolean canSkip = cloudExpreDevices != null && cloudExpreDevices.size() <= 1
                && aiExpreDevices != null && aiExpreDevices.size() <= 1
                && ((cloudIsOneNfc && !aiIsOneNfc) || (!cloudIsOneNfc && aiIsOneNfc));
        if (canSkip) {
            HostPayState payState = null;
            int payType = 1;
            // payType is 0 for cloud storage and 1 for AI.
            if (cloudIsOneNfc) {
                payType = 0;
                payState = cloudExpreDevices.get(0);
            } else if (aiIsOneNfc) {
                payState = aiExpreDevices.get(0);
            } else {
                payType = 0;
            }
            createOneDeviceDialog(payState, payType, 0, null);
            return;
        }

        final List<HostPayState> cloudExpiringDevices = cloudExpreDevices;
        final List<HostPayState> aiExpiringDevices = aiExpreDevices;
        // The dialog is built once and only given new data on later calls. The listener is set
        // again each time so it captures the current lists.
        if (cloudExpireDialog == null) {
            cloudExpireDialog = new DMCloudExpireDialog(getActivity(), cloudExpiringDevices, aiExpiringDevices, R.style.Translucent_Dialog);
        } else {
            cloudExpireDialog.updateData(cloudExpiringDevices, aiExpiringDevices);
        }
        cloudExpireDialog.setBuyCloudClickListener(new DMCloudExpireDialog.OnBuyCloudClickListener() {
            @Override
            public void onBuyCloudClick(Host host, int position) {
                // Position 0 is the cloud purchase entry; any other position is the AI entry.
                if (position == 0) {
                    StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_pay_now");
                    trackExpireClickAndOpen(host, cloudExpiringDevices, "cloud", true);
                } else {
                    StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_pay_now");
                    trackExpireClickAndOpen(host, aiExpiringDevices, "ai", false);
                }
            }
        });
        trackExpireShow(cloudExpiringDevices, aiExpiringDevices);
        StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_show_dialog");
        // The final arguments 0 and 1 separate cloud reminders from AI reminders.
        RemindLimitHelper.recordExpireRemindShown(getContext(), cloudExpiringDevices, 0, 0);
        RemindLimitHelper.recordExpireRemindShown(getContext(), aiExpiringDevices, 1, 0);

        cloudExpireDialog.show();
        AppMacro.isShowCloudExpreDialog = true;
    }

    public interface DMManagerDeviceFragmentDelegate {
        boolean isLogin();

        void hideMore();

        int getNetworkTipHeight();

        void checkAlarmPush();

        void unRegistAlarmPush();

        void refreshPushIdbindRelation();

        void showMore(boolean showBubble);

        void setDeviceScroll(boolean isClose);

        void hintUpdateDialog();
    }
}
