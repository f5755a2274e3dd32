/*
 * Shows the device list and runs inline live video for its rows, a "more" view that expands one
 * row, landscape full screen, and the cloud-plan, activation, guide and permission dialogs. The
 * presenter feeds data through the view contract, row holders call back through the item delegate,
 * and video is driven through a RealPlayProvider fetched by ARouter path each time. onClickMore,
 * mViewHolder, showMorePosition and rpmRealPlayView name the expanded or full-screen row, and
 * rePlayHostId names the row to restart after a stop. Lifecycle and visibility callbacks flip
 * isCurrentViewShow, stop video and toggle the orientation listener, so autoplay and rotation act
 * only while the list is shown.
 */
package com.belrotor.manager.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.manager.weight.DMActivatiePopupView;
import com.belrotor.manager.weight.DMCloudExpireDialog;
import com.belrotor.manager.weight.DMCloudExpireOneDeviceDialog;
import com.belrotor.manager.weight.DMModeGuideDialog;
import com.belrotor.manager.weight.WifiAndBatteryDialog;
import com.mobile.commonlibrary.business.calneNor.bean.AdControlEntity;
import com.mobile.commonlibrary.business.calneNor.bean.AdError;
import com.mobile.commonlibrary.business.calneNor.callback.BaseADListener;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.eventbus.CLAppLeaveMessage;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.blankj.utilcode.util.FragmentUtils;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.eventbus.OrientationEventNoticeMessage;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import androidx.annotation.NonNull;
import com.belrotor.manager.view.holder.DeviceManagerLiteModelViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerMinimalistModelViewHolder;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.bean.Channel;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.dradaTro.provider.PlayBackTabProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.WindowManager;
import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.XPopup;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import androidx.recyclerview.widget.LinearSmoothScroller;
import com.mobile.commonlibrary.business.zalreVio.provider.P2PProBluetoothProvider;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.RemindLimitHelper;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.ChangeWifiDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import android.net.Uri;
import com.blankj.utilcode.util.BarUtils;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.alarmModule.event.AlarmPushEnableMessage;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.NotifyVideoCoverTypeChange;
import com.mobile.commonlibrary.common.eventbus.RefreshAppIsSupportCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshNewRealPlayStateMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshPayLoginMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshShareAuthMessage;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.init.InitTuYaSDKManager;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import java.util.TimeZone;
import java.util.Calendar;
import android.content.BroadcastReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import com.belrotor.common.util.CheckPasswordStrength;
import com.mobile.commonlibrary.business.deviceModule.bean.ReDeviceLoginMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeRefreshDeviceListMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshSmallWindowFullIndexMessage;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.mobile.tdp2pprosdk.eventbus.WifiSignalLevelChangeEvent;

/**
 * Device list screen that also drives rotation of the inline live view. Rotation happens only when
 * auto-rotate is on, the view is shown, the screen is not locked, the phone is not flat and the
 * cooldowns have passed.
 *
 * Device list screen. It also hosts the landscape real-play layout for the selected item and the
 * device activation password dialog.
 *
 * Device list fragment. Clicking an item's more button expands it: the list slides up and the
 * item's real-play view moves into a full-width container.
 *
 * Device list screen. It routes row actions (playback, settings, update, share, activation) to the
 * presenter or other modules, and stops inline video before leaving.
 *
 * @Des: 设备管理 -- 设备列表
 */
public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView, DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {

    /**
     * 可禁用竖向滚动的LinearLayoutManager
     *
     * Vertical scrolling can be locked through mCanVerticalScroll. The constructor is private, so
     * only the enclosing fragment creates it.
     */
    public static class ScrollLinearLayoutManager extends LinearLayoutManager {
        /**
         * The super constructor takes orientation and reverseLayout, whatever the parameter names
         * say. The constructor is private, so only this fragment can create the manager.
         *
         * Private, so only the enclosing fragment can create this manager.
         *
         * Private, so only the enclosing fragment can create it.
         */
        private ScrollLinearLayoutManager(Context context ,int defaultSpanCount,boolean isAotuRefresh) {
            super(context,defaultSpanCount,isAotuRefresh);
        }
        /**
         * 禁用滑动要素具体化，使 canScrollVertically = false
         *
         * When false the list refuses vertical scrolling whatever its content; only
         * setmCanVerticalScroll changes it.
         */
        private boolean mCanVerticalScroll = true;
        @Override
        public boolean canScrollVertically() {
            // When scrolling is allowed the answer comes from LinearLayoutManager, which returns
            // true for the VERTICAL orientation initRecyclerView builds this manager with; only
            // the false case is forced here.
            if (!mCanVerticalScroll) {
                return mCanVerticalScroll;
            }else{
                return super.canScrollVertically();
            }
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Any IndexOutOfBoundsException thrown by the base layout pass is logged and dropped
            // instead of reaching the RecyclerView, so that pass may leave the children as they
            // were.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                BCLLog.e("IndexOutOfBoundsException e");
            }
        }

        /**
         * showDevMoreView sets this to false and onClickHideDevMore sets it back to true, so
         * vertical scrolling is refused from the moment the more view opens until it closes.
         */
        private void setmCanVerticalScroll(boolean mCanVerticalScroll){
            this.mCanVerticalScroll = mCanVerticalScroll;
        }
    }

    /**
     * Returns the position last passed to onClickMore, or -1 before any click. onClickHideDevMore
     * does not reset it, so after the more view closes it still names the last expanded row.
     */
    @Override
    public int clickMorePosition() {
        return clickMorePosition;
    }

    /**
     * Returns true when the caller may go on at once. Builds configured for automatic Wi-Fi
     * connection and devices below Android 10 skip the check. With location authority,
     * copyAndConnectWifi decides. Without it a dialog asks for location permission and false is
     * returned immediately; a later grant reports success through
     * connectApCallback.autoConnectApSuccess only when the phone is found to be on the device
     * hotspot already, and otherwise the presenter starts connecting with the same callback.
     */
    @Override
    public boolean checkWifi(Host host, DMManagerDeviceContract.ConnectApCallback connectApCallback) {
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
            // The dialog is shown before its title and listener are set; only its confirm click
            // starts the permission request, so nothing is requested until the user agrees.
            CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
            commomDialog.show();
            commomDialog.setTitle(BCLStringUtils.getString(R.string.dm_new_smart_select_wifi_permission_info));
            commomDialog.isShowTitleInfo(false);
            commomDialog.setTitleSize(18);
            commomDialog.setListener(new CommomDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog) {
                    // Coarse and fine location are requested together; a denial leads to
                    // showSetPermissionDialog, which can only send the user to the system
                    // permission page.
                    PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    // 授权后连接设备热点
                                    if (copyAndConnectWifi(host, connectApCallback) && connectApCallback != null) {
                                        connectApCallback.autoConnectApSuccess();
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    // 引导用户打开系统定位权限，在WIFI权限不足时，无法获取WIFI信息
                                    showSetPermissionDialog();
                                }
                            }).request();

                }
            });
            return false;
        }
    }

    /**
     * OK opens this app's system permission page through PermissionsUtils; cancel does nothing, so
     * the Wi-Fi flow that led here stays stopped.
     */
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
     * The hotspot SSID is the host's QR code string and the password comes from
     * MD5Utils.getWifiPwd over that same string. TextUtils.equals makes a null current Wi-Fi name
     * count as different. Returns true only when the phone is already on that SSID; otherwise
     * SSID, password and callback go to the presenter and false is returned. A null host returns
     * false without starting anything.
     */
    private boolean copyAndConnectWifi(Host host, DMManagerDeviceContract.ConnectApCallback connectApCallback) {
        if (host == null) {
            BCLLog.e("host==null");
            return false;
        }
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

    /**
     * Shows the change-Wi-Fi prompt for this host; OK passes this fragment to
     * ChangeWifiDialog.openSystemChangeWifiActivity, and cancel closes it with no further action.
     */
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

    /**
     * Forwards to the hosting screen; with no delegate set the request is dropped.
     */
    @Override
    public void refreshPushIdbindRelation() {
        if (mDelegate != null) {
            mDelegate.refreshPushIdbindRelation();
        }
    }

    /**
     * Chooses between a single-device dialog and the list dialog for plans about to expire;
     * showCloudExpiredDialog handles plans already expired. Nothing is shown when both lists are
     * null or empty. Each list counts as "one device" only when it has exactly one entry whose
     * host is found, is not an NVR, and is either not binocular or a binocular single-pay device
     * as PayCloudUtils judges it.
     */
    @Override
    public void showCloudExpreDialog(List<HostPayState> cloudExpreDevices, List<HostPayState> aiExpreDevices) {
        if ((cloudExpreDevices == null || cloudExpreDevices.isEmpty())
                && (aiExpreDevices == null || aiExpreDevices.isEmpty())) {
            return;
        }
        boolean cloudIsOneNfc = false;
        // Example: one expiring entry for an ordinary IPC sets cloudIsOneNfc to true; the same
        // entry for an NVR leaves it false, so even a single NVR gets the list dialog.
        if (cloudExpreDevices != null && cloudExpreDevices.size() == 1) {
            String hostId = cloudExpreDevices.get(0).hostId;
            Host host = TDDataSDK.getInstance().getHostById(hostId);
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
        // The single-device dialog needs both lists non-null with at most one entry each and
        // exactly one of the two flags true. Example: cloud list [IPC] and AI list [] give true
        // and false, so the cloud entry is shown with payType 0. A null AI list makes canSkip
        // false and the list dialog is used.
        boolean canSkip = cloudExpreDevices != null && cloudExpreDevices.size() <= 1
                && aiExpreDevices != null && aiExpreDevices.size() <= 1
                && ((cloudIsOneNfc && !aiIsOneNfc) || (!cloudIsOneNfc && aiIsOneNfc));
        if (canSkip) {
            HostPayState payState = null;
            // payType 1 marks the AI plan and is kept when the AI entry is the chosen one; the
            // cloud branch changes it to 0.
            int payType = 1;
            if (cloudIsOneNfc) {
                payType = 0;
                payState = cloudExpreDevices.get(0);
            } else if (aiIsOneNfc) {
                payState = aiExpreDevices.get(0);
            } else {
                payType = 0;
            }
            // isRenewOrExpred 0 selects the expiring, not yet expired, single-device dialog, and
            // no dismiss callback is passed on this path.
            createOneDeviceDialog(payState, payType, 0, null);
            return;
        }

        // Final copies let the click listener below report on the exact lists this call was shown
        // with.
        final List<HostPayState> cloudExpiringDevices = cloudExpreDevices;
        final List<HostPayState> aiExpiringDevices = aiExpreDevices;
        // One dialog instance is kept and refreshed through updateData, so repeated calls do not
        // stack dialogs; the listener is set again on every call so it captures the latest lists.
        if (cloudExpireDialog == null) {
            cloudExpireDialog = new DMCloudExpireDialog(getActivity(), cloudExpiringDevices, aiExpiringDevices, R.style.Translucent_Dialog);
        } else {
            cloudExpireDialog.updateData(cloudExpiringDevices, aiExpiringDevices);
        }
        cloudExpireDialog.setBuyCloudClickListener(new DMCloudExpireDialog.OnBuyCloudClickListener() {
            @Override
            public void onBuyCloudClick(Host host, int position) {
                // Position 0 is the cloud plan and any other value the AI plan; each logs its own
                // pay-now event before trackExpireClickAndOpen records the funnel step and opens
                // the matching purchase flow.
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
        // The last argument 0 marks these as expiring reminders, where showCloudExpiredDialog
        // passes 1; the third argument is 0 for the cloud plan and 1 for the AI plan.
        RemindLimitHelper.recordExpireRemindShown(getContext(), cloudExpiringDevices, 0, 0);
        RemindLimitHelper.recordExpireRemindShown(getContext(), aiExpiringDevices, 1, 0);

        cloudExpireDialog.show();
        // The static flag records that the expiring dialog has been shown; the single-device path
        // sets the same flag inside createOneDeviceDialog.
        AppMacro.isShowCloudExpreDialog = true;
    }

   /**
     * 处理设备工作状态的延时消息
     */
   private class DealWorkStateHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // MSG_NO_REVICE_POWERON arrives 20 s after sendPowerOnMsg unless a wake-up in standard
            // mode removed it, and asks the presenter for the soft shut-down state;
            // MSG_DELAY_CHECK_UPLOAD arrives 1 s after a wake-up and retries the upload and
            // SD-format check. msg.obj carries the host id in both. Returning false lets the
            // Handler run its own handleMessage as well.
            if (msg.what == MSG_NO_REVICE_POWERON && null != presenter) {
                String strId = (String) msg.obj;
                presenter.getSoftShutDownState(strId);
            } else if (msg.what == MSG_DELAY_CHECK_UPLOAD) {
                String strId = (String) msg.obj;
                if (null != presenter) {
                    presenter.retryCheckUploadAndSDFormat(strId);
                }
            }
            return false;
        }
    }

    /**
     * 平滑滚动，使目标条目对齐到顶部
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {
        /**
         * Lower bound in milliseconds for the final scroll step, so even a short hop to the target
         * takes a visible 220 ms.
         */
        private static final int MIN_FINAL_SCROLL_DURATION_MS = 220;

        TopSmoothScroller(Context context) {
            super(context);
        }


        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Doubling the time per pixel halves the speed. Example: at 480 dpi
            // LinearSmoothScroller's 25 ms per inch gives about 0.052 ms per pixel, here about
            // 0.104, so 600 px take about 63 ms before the 220 ms floor in onTargetFound applies.
            return super.calculateSpeedPerPixel(displayMetrics) * 2F;
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            // Replaces the base behaviour, which ends with a decelerating step, by one linear step
            // of at least MIN_FINAL_SCROLL_DURATION_MS. dx and dy are negated because
            // calculateDx/DyToMakeVisible give the offset the view must move, while the action
            // scrolls the content. When the target is already in place the distance is 0, no
            // action is set and the scroll stops there.
            int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
            int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
            int distance = (int) Math.sqrt(dx * dx + dy * dy);
            if (distance > 0) {
                // Example: dx 0 and dy 600 give a distance of 600 and about 63 ms from
                // calculateTimeForScrolling, which Math.max raises to 220 ms.
                action.update(-dx, -dy, Math.max(calculateTimeForScrolling(distance), MIN_FINAL_SCROLL_DURATION_MS),
                        mLinearInterpolator);
            }
        }

        /**
         * SNAP_TO_START on both axes makes the target row end with its top edge at the top of the
         * list.
         */
        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * Callbacks to the host screen for the "more" panel, scrolling, login state, push and update
     * dialogs.
     *
     * Callbacks to the host screen for push, the more panel, login state and list scrolling.
     *
     * Callbacks the hosting screen provides for scroll locking, the more panel, login and push
     * state.
     *
     * DMManagerDeviceFragmentDelegate
     */
    public interface DMManagerDeviceFragmentDelegate {
        /** 提示更新弹窗 */
        void hintUpdateDialog();
        /** 刷新推送绑定关系 */
        //刷新推送和绑定关系数据
        void refreshPushIdbindRelation();
        /** 获取是否已经登录 */
        boolean isLogin();
        /** 检测报警推送 */
        void checkAlarmPush();
        /** 注销报警推送 */
        void unRegistAlarmPush();
        /**
         * 获取网络提示高度
         *
         * 获取 networkTip 的高度
         */
        int getNetworkTipHeight();
        /** 显示更多 */
        void showMore(boolean refresh);
        /** 隐藏更多 */
        void hideMore();
        /** 设置设备列表是否可滚动 */
        void setDeviceScroll(boolean isHorizontal);
    }

    @Override
    public void setDevStatusViewTxt(String txt) {

    }

    @Override
    public void onScreenStyleChanged(String s, int i, int i1) {

    }

    private void hideBtnText() {

    }

    /**
     * 设备重新登录消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reDeviceLogin(ReDeviceLoginMessage loginMessage) {
        // A null message is ignored; only isReDeviceLogin true leads on to the existence check of
        // the visible rows.
        if (loginMessage != null) {
            updateReDeviceLogin(loginMessage.isReDeviceLogin());
        }
    }

    /**
     * false does nothing; true asks the presenter to check every visible device row, the same pass
     * that runs when a drag ends.
     */
    public void updateReDeviceLogin(boolean relogin) {
        if (relogin) {
            checkDeviceExsitAtDragEndding();
        }
    }

    /**
     * Only an intent whose extras hold "hostId" changes state; it sets rePlayHostId for
     * restartPlay and reads "isPlayUseOldPlayer", which getBoolean returns as false when absent.
     * onResume clears isPlayUseOldPlayer again.
     */
    public void setRelayParams(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("hostId")) {
                rePlayHostId = intent.getExtras().getString("hostId");
                isPlayUseOldPlayer = intent.getExtras().getBoolean("isPlayUseOldPlayer");
                BCLLog.i("binocular", "setRelayParams: rePlayHostId=" + rePlayHostId + ", isPlayUseOldPlayer=" + isPlayUseOldPlayer);
            }
        }
    }

    /**
     * Opens the more view for the row at position. Guards stop on a missing presenter, view or
     * RealPlayProvider before any state changes. It then records the position in clickMorePosition
     * and showMorePosition, sets onClickMore, fills the top bar, makes this fragment the real-play
     * view's delegate and, after the current message, either shows the more view at once or
     * scrolls the row to the top first; the scroll-idle listener then calls showDevMoreView
     * because onClickMore is set.
     */
    @Override
    public void onClickMore(RelativeLayout view, final View rpmRealPlayView, final int position, int holderPosition, RelativeLayout bgRL) {
        mob("DM_cell_onClickDeviceMoreBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (rpmRealPlayView == null) {
            BCLLog.e("rpmRealPlayView == null");
            return;
        }


        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().
                build("/garsavia/service/RealPlayServiceImpl").
                navigation();
        if (provider == null) {
            return;
        }

        clickMorePosition = position;
        onClickMore = true;
        txtVideoTopDevName.setText(presenter.getHostName(position));

        checkDeviceShareStatusContrlShow(presenter.getHost(position));

        // In the more view the landscape exit arrow is hidden and the top bar with name, share and
        // config is shown; hideReadPlayHor, onClickHideDevMore and the back key switch them again.
        hideHorRealPlayRL.setVisibility(View.GONE);
        llVideoTopBtn.setVisibility(View.VISIBLE);
        this.videoView = view;
        if (getActivity() != null) {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }

        // getLocalVisibleRect gives the visible part of the row background in its own coordinates;
        // a top and left of 0 mean the row is not clipped at its top or left edge.
        final Rect rect = new Rect();
        if (bgRL != null) {
            bgRL.getLocalVisibleRect(rect);
        }

        this.rpmRealPlayView = rpmRealPlayView;
        provider.setRPMRealPlayViewDelegate(rpmRealPlayView, this);
        showMorePosition = position;
        // In standard mode (lastModelType 0) the row holder is a DeviceManagerViewHolder and is
        // cast directly; in other modes mViewHolder keeps whatever
        // onClickMore(DeviceManagerViewHolder) stored.
        if (lastModelType == 0) {
            mViewHolder = (DeviceManagerViewHolder) checkPositionItemViewHolder(position);
        }

        //通道管理 详细信息页面，特殊处理可见性 begin
        DeviceManagerViewHolder viewHolder = mViewHolder;
        if (viewHolder == null) {
            DeviceManagerBaseViewHolder baseViewHolder = checkPositionItemViewHolder(showMorePosition);
            if (baseViewHolder instanceof DeviceManagerViewHolder) {
                viewHolder = (DeviceManagerViewHolder) baseViewHolder;
            }
        }
        if (viewHolder != null) {
            viewHolder.refreshCloudAIStateForList(false);
        }
        //通道管理 详细信息页面，特殊处理可见性 end


        provider.updateChannelManager(rpmRealPlayView, presenter.getHost(position));
        setHomeFragmentTitleVisible(false);
        provider.onClickMoreUpdateChannelAbility(rpmRealPlayView);
        // Posting with delay 0 runs this after the current message, once the click and any layout
        // it caused are done. Example: a row clipped by 40 px at the top gives rect.top 40, so
        // scrollToItem runs and showDevMoreView waits for the scroll to go idle; an unclipped row
        // opens the more view and the video guide check at once. scrollToItem only scrolls while
        // isScrollTop is true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rect.top == 0 && rect.left == 0) {
                    showDevMoreView();
                    if (presenter == null) {
                        BCLLog.e("presenter == null");
                        return;
                    }
                    presenter.checkChannelAndOpenVideoGuide(position);
                } else {
                    scrollToItem(position);
                }
            }
        }, 0);

        // Re-installs the key listener and takes focus so the back key closes the more view
        // instead of leaving the screen.
        if (getView() != null)
            initOnkeyDownLinsenter();

        // The nearby Bluetooth scan UI is stopped while one row is expanded; onHiddenChanged and
        // onPause paths stop it as well.
        stopNearbyBluetoothScan(true);
    }

    /**
     * Toggles only the share button's visibility; its icon and text are set by
     * checkDeviceShareStatusContrlShow.
     */
    public void isShowShareBtn(boolean isShow) {
        if (isShow) {
            llVideoTopDevShare.setVisibility(View.VISIBLE);
        } else {
            llVideoTopDevShare.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the share button in the more-view top bar. Hotspot (AP) and DDNS hosts never show it.
     * ALI hosts added through a share show "from share"; otherwise the first stored sharing entry
     * for this host picks "sharing" or "share", a null or empty stored list falls back to
     * host.isSharing(false), and a host with no stored entry is hidden when its bindStatus is 2.
     * Other hosts test isSharing(false) with bindStatus 1, then the shared-in test, then the same
     * bindStatus 2 rule.
     */
    private void checkDeviceShareStatusContrlShow(Host host) {
        if (host == null) {
            return;
        }
        int subConnType = host.getiSubConnType();
        if (subConnType == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()) {
            isShowShareBtn(false);
        } else {
            if (context == null) {
                BCLLog.e("context == null");
                return;
            }
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                // The fixed owner-id string or host.isShare() marks a host added through someone
                // else's share.
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
                    isShowShareBtn(true);
                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_from_share));
                    ivDevShareState.setImageResource(R.drawable.dm_device_from_share);
                } else {
                    IShareDeviceProvider provider = (IShareDeviceProvider) ARouter.getInstance()
                            .build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
                    if (provider != null) {
                        List<SharingDeviceInfo> sharingDeviceInfoList = provider.getSharingInfoFromSharedPreferences(context);
                        if (sharingDeviceInfoList != null && sharingDeviceInfoList.size() > 0) {
                            // The first list entry with this host id decides, whether its sharing
                            // is on or off; entries for other hosts are skipped, and if none match
                            // the bindStatus rule below applies.
                            for (SharingDeviceInfo sharingDeviceInfo : sharingDeviceInfoList) {
                                if (TextUtils.equals(sharingDeviceInfo.getHostId(), host.getStrId()) && sharingDeviceInfo.isShareIng()) {
                                    isShowShareBtn(true);
                                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                                    ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                                    return;
                                } else if (sharingDeviceInfo.getHostId().equals(host.getStrId()) && !sharingDeviceInfo.isShareIng()) {
                                    isShowShareBtn(true);
                                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_share));
                                    ivDevShareState.setImageResource(R.drawable.dm_device_share);
                                    return;
                                }
                            }
                        } else {
                            // With no stored sharing entries the host's own isSharing(false) state
                            // is used and the button is shown in both cases.
                            isShowShareBtn(true);
                            if (host.isSharing(false)) {
                                tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                                ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                            } else {
                                tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_share));
                                ivDevShareState.setImageResource(R.drawable.dm_device_share);
                            }
                            return;
                        }
                    }

                    if (host.getBindStatus() == 2) {
                        isShowShareBtn(false);
                    } else {
                        isShowShareBtn(true);
                        tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_share));
                        ivDevShareState.setImageResource(R.drawable.dm_device_share);
                    }
                }
            } else {
                // For non-ALI hosts "sharing" needs both isSharing(false) and bindStatus 1; a host
                // matching neither that nor the shared-in test is hidden only when bindStatus is
                // 2.
                if (host.isSharing(false) && host.getBindStatus() == 1) {
                    isShowShareBtn(true);
                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_sharing));
                    ivDevShareState.setImageResource(R.drawable.dm_device_sharing);
                } else if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
                    isShowShareBtn(true);
                    tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_from_share));
                    ivDevShareState.setImageResource(R.drawable.dm_device_from_share);
                } else {
                    if (host.getBindStatus() == 2) {
                        isShowShareBtn(false);
                    } else {
                        isShowShareBtn(true);
                        tvDevShareState.setText(BCLStringUtils.getString(R.string.dm_device_share));
                        ivDevShareState.setImageResource(R.drawable.dm_device_share);
                    }
                }
            }
        }
    }

    /**
     * The home screen's title bar is hidden while the more view is open and shown again when it
     * closes, by EventBus message.
     */
    private void setHomeFragmentTitleVisible(boolean visible) {
        HomeFragmentTitleVisibleMessage homeFragmentTitleVisibleMessage = new HomeFragmentTitleVisibleMessage(visible);
        EventBus.getDefault().post(homeFragmentTitleVisibleMessage);
    }

    /**
     * 做放大动画
     */
    public void doAnimation() {
        // Slides the list up so the selected row's video lands under the top bar, then moves the
        // real-play view into videoPlayViewRL. The offset is the row's screen y minus status bar,
        // top bar and network tip heights. Example: y 900 px, status bar 72, top bar 144 and no
        // tip give a translation of -684 px.
        int[] xy = new int[2];
        videoView.getLocationOnScreen(xy);
        int screenHeight = xy[1] - getStatusBarHeight(context) - llVideoTopBtn.getHeight();
        if (mDelegate != null) {
            screenHeight -= mDelegate.getNetworkTipHeight();
        }
        // The listener is attached just after start; animator callbacks run on this same thread,
        // so the end of the 300 ms slide is still seen by it.
        mSurfaceViewObjectAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", -screenHeight);
        mSurfaceViewObjectAnimator.setDuration(300).start();
        mSurfaceViewObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the more view was closed during the slide, the list is slid back to 0 instead
                // of the video being reparented.
                if (onClickMore) {
                    // A view can have only one parent, so the real-play view leaves the row before
                    // being added full size to videoPlayViewRL, where it fades in over 350 ms.
                    ViewGroup parent = (ViewGroup) rpmRealPlayView.getParent();
                    if (parent != null) {
                        parent.removeView(rpmRealPlayView);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

                    videoPlayViewRL.addView(rpmRealPlayView, params);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rpmRealPlayView, "alpha", 0, 1, 1);
                    alphaAnimator.setDuration(350);
                    alphaAnimator.start();
                    RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().
                            build("/garsavia/service/RealPlayServiceImpl").
                            navigation();
                    if (provider != null) {
                        // With the video now in the large container, the provider rearranges its
                        // small-window layout and shows the super-zoom picker.
                        provider.checkAndFormSmallWindowToUpDown(rpmRealPlayView);
                        provider.checkSuperZoomScalePickViewVisibility(rpmRealPlayView, true);
                    }
                } else {
                    int screenHeight = 0;
                    mSurfaceViewObjectAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", screenHeight);
                    mSurfaceViewObjectAnimator.setDuration(300).start();
                }
            }
        });
        devMoreRL.setBackgroundColor(context.getResources().getColor(R.color.translucent));
    }

    /**
     * Freezes the list: vertical scrolling and pull-to-refresh are switched off. realplayRLHeight
     * records the row's video height before expansion so onClickHideDevMore can restore it.
     * mDelegate is called without a check, so the delegate must already be set.
     */
    private void showDevMoreView() {
        manager.setmCanVerticalScroll(false);
        //设备列表不能刷新
        closeListRefreshEnable();
        realplayRLHeight = videoView.getHeight();
        mDelegate.showMore(true);
    }

    /**
     * Closes the more view and undoes onClickMore. Order matters: onClickMore is cleared before
     * openListRefreshEnable, which refuses while the flag is set, and mViewHolder is cleared only
     * after its buttons and badges are reset. The saved height is written back to bgRL with its
     * ratio removed, the list slides back to 0 over 200 ms, and the real-play view is detached
     * from its receiver and removed from videoPlayViewRL. A device in work state 2, the shut-down
     * state, is then stopped and its row rebound.
     */
    @Override
    public void onClickHideDevMore(RelativeLayout bgRL) {
        if (presenter == null || manager == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // A placeholder flagged as a shield is removed together with the more view; any other
        // placeholder stays.
        if (mDMPlaceHolderFragment != null && mDMPlaceHolderFragment.isVisible()) {
            if (mDMPlaceHolderFragment.isShieldFragment()) {
                FragmentUtils.remove(mDMPlaceHolderFragment);
                mDMPlaceHolderFragment = null;
            }
        }
        String hostId = adapter.getHostIdByPosition(showMorePosition);
        Host host = TDDataSDK.getInstance().getHostById(hostId);

        RealPlayProvider provider111 = (RealPlayProvider) ARouter.getInstance().
                build("/garsavia/service/RealPlayServiceImpl").
                navigation();

        // Binocular hosts whose default layout is left-right are switched back to it before
        // leaving the more view.
        if (host != null && AppUtils.isBinocularDeviceDefaultLeftRight(host)) {
            if (rpmRealPlayView != null && provider111 != null) {
                provider111.switchToLeftRightScreen(rpmRealPlayView);
            }
        }


        if (rpmRealPlayView != null && provider111 != null)
            provider111.checkAndFormUpDownToSmallWindow(rpmRealPlayView);

        manager.setmCanVerticalScroll(true);

        if (mViewHolder != null) {
            mViewHolder.hideDevHideMoreRL();
            mViewHolder.isShowFullScreenBtn(true);
            mViewHolder.refreshCloudAIStateForList(true);
        }

        presenter.destoryAPDevice(showMorePosition);
        onClickMore = false;
        openListRefreshEnable();
        mViewHolder = null;
        mDelegate.hideMore();
        presenter.checkLoginStatus();
        if (bgRL != null) {
            // realplayRLHeight stays -1 until showDevMoreView has measured it, and in that case
            // the row height is left alone.
            if (realplayRLHeight >= 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bgRL.getLayoutParams();
                layoutParams.height = realplayRLHeight;
                layoutParams.dimensionRatio = null;
                bgRL.requestLayout();
            }

            mSurfaceViewObjectAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", 0);
            mSurfaceViewObjectAnimator.setDuration(200).start();
            mSurfaceViewObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });

        }
        if (rpmRealPlayView != null) {
            provider111.hideAllPopView(rpmRealPlayView);
            provider111.unregisterReceiver(rpmRealPlayView);
            provider111.hideRealPlayVideo(rpmRealPlayView);
            provider111.onClickMoreUpdateChannelAbility(rpmRealPlayView);
            provider111.checkSuperZoomScalePickViewVisibility(rpmRealPlayView, false);
        }


        devMoreRL.setBackgroundColor(context.getResources().getColor(R.color.translucent));
        videoPlayViewRL.removeView(rpmRealPlayView);
        presenter.hideDevMore(showMorePosition);
        setHomeFragmentTitleVisible(true);
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice != null) {
            if (easyDevice.getDeviceWorkState() == 2) {
                stopPlay(showMorePosition);
                updateHostListItem(showMorePosition);
            }
        }
    }

    /**
     * Same path as the add button: stops video and opens the QR scan page.
     */
    @Override
    public void onClicAddDevice() {
        jumpToAddDevice();
    }

    /**
     * Checks playback permission (auth type 2, a channel below 0 checked as 1), stops video,
     * leaves full screen and opens playback. Hosts with the new play mode go to the new real-play
     * page with page 1 and request code 5789, passing the channel numbered iChannelNo; binocular
     * split devices use the first channel. Other hosts open the standard or, when supported and
     * selected, the professional playback page. A missing auth provider skips the check.
     */
    @Override
    public void onClicPlayBack(String strHostId, int iChannelNo, int page, int subConnType) {
        BCLLog.a("Playback==================Playback start==================");
        BCLLog.a("[onClicPlayBack]-Click the playback button");
        mob("DM_onClickDevicePlaybackBtn");
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        if (iChannelNo < 0) {
            param.setiChannelNo(1);
        } else {
            param.setiChannelNo(iChannelNo);
        }
        param.setStrHostId(strHostId);
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(param, context);
        }
        if (result != null && !result.isCan()) {
            ToastUtils.showShort(result.getMessage());
            BCLLog.a("[onClicPlayBack]-No permission:" + result.getMessage());
            return;
        }
        // Hotspot (AP) hosts stop through stopWIFIAPVideo(true), which also stops AP rows that are
        // not playing; others stop only the rows that are playing.
        if (subConnType == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            stopWIFIAPVideo(true);
        } else {
            stopAllVideo(false);
        }
        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_get_host_failed));
            return;
        }

        DeviceManagerViewHolder viewHolder = null;
        if (onClickMore) {
            viewHolder = this.mViewHolder;
        } else {
            viewHolder = this.getPlayHolder();
        }

        if (viewHolder != null && viewHolder.getRpmRealPlayView() != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            boolean isFull = false;
            if (realPlayProvider != null) {
                isFull = realPlayProvider.isFullScreen(viewHolder.getRpmRealPlayView());
            }
            if (isFull) {
                gotoPortView();
            }
        }

        if (AppUtils.isSupportNewPlayMode(host)) {
            // isPlaying is read from mViewHolder after the stops above and passed to the new page;
            // with no channels on the host nothing opens.
            boolean isPlaying = this.mViewHolder != null && this.mViewHolder.isPlay();
            List<Channel> channelList = host.getChannels();
            if (channelList != null && channelList.size() > 0) {
                //跳转之前，先停掉实时预览
                stopOtherHolderPlayVideo(this.mViewHolder);

                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

                StatisticManager.getInstance().onEvent(getContext(), "DM", ViewMap.param("key_dm_onclick", "value_dm_goto_new_realplay_playback_tab"));

                realPlayProvider.saveTempPlayers(rpmRealPlayView, host);

                Channel channel = channelList.get(0);
                PlayBackTabProvider playBackProvider = (PlayBackTabProvider) ARouter.getInstance().build("/dradatro/service/PlayBackServiceImpl").navigation();
                boolean isBinocularSplitDevice = false;
                if (playBackProvider != null) {
                    isBinocularSplitDevice = playBackProvider.isBinocularSplitDevice(host);
                }
                if (!isBinocularSplitDevice) {
                    // The last channel whose number equals iChannelNo wins; with no match the
                    // first channel stays selected.
                    for (Channel oneChannel : channelList) {
                        if (oneChannel != null && oneChannel.getiNum() == iChannelNo) {
                            channel = oneChannel;
                        }
                    }
                }
                int modelType = AppUtils.getModelSelectType(context);
                // Any model type other than 0 counts as lite mode for the new page.
                boolean isLite = modelType != 0;
                ARouter.getInstance().
                        build("/garsavia/RPMNewRealPlayActivity").
                        withSerializable("host", host).
                        withBoolean("isPlaying", isPlaying).
                        withSerializable("channel", channel).
                        withInt("page", 1).
                        withTransition(0, 0).
                        withBoolean("isLiteMode", isLite).
                        navigation((Activity) context, 5789);
            }
        } else {
            String path = "/dradatro/playback/view/PlaybackActivity";
            String mode = "current is standard";
            // The professional page is used only when the build supports it and the local setting
            // selects it; the chosen mode is logged either way.
            if (AppUtils.isSupportNewProfessionPlayback() && CWLocalConfigUtil.getPlayBackStyle(context)) {
                mode = "current is professional";
                path = "/dradatro/newplayback/view/PBMNewPlaybackActivity";
            }
            mob("playback_currentMode", mode);

            ARouter.getInstance().build(path)
                    .withString("hostId", strHostId)
                    .withInt("channelNumber", iChannelNo)
                    .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                    .navigation(context);
            BCLLog.a("[onClicPlayBack]-Jump to playback page and enter parameters hostId:" + strHostId + " channelNumber:" + iChannelNo);
        }
    }

    //重力方向切换全屏
    private void fullScreenWithDirection() {
        // Runs when the configuration turns landscape. Picks the expanded holder, or else the
        // playing one, stores it as mViewHolder, sizes horRealplayRL to the long screen side and,
        // on the next pre-draw, gives the provider the landscape width and height. Open expiry and
        // mode-guide dialogs are dismissed and the Bluetooth scan UI stopped so nothing overlays
        // the landscape video.
        DeviceManagerViewHolder viewHolder;
        if (onClickMore) {
            viewHolder = mViewHolder;
        } else {
            viewHolder = getPlayHolder();
        }
        if (viewHolder == null) {
            return;
        }
        if (viewHolder.getRpmRealPlayView() == null) {
            return;
        }
        if (mDelegate == null) {
            BCLLog.e("mDelegate == null");
            return;
        }
        mViewHolder = viewHolder;
        //横向全屏
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: a 1080 x 2340 display gives 2340 whichever way the metrics report it.
        int length = Math.max(dm.widthPixels, dm.heightPixels); // 因为现在屏幕是横的，所以宽是length，高是 高
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(length, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        horRealplayRL.setLayoutParams(params);


        if (mViewHolder.getRpmRealPlayView() == null) {
            return;
        }

        // The listener removes itself on its first call, so the provider is sized once per call
        // and only after the new layout params have been measured; returning true lets that frame
        // draw.
        horRealplayRL.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //移除监听
                horRealplayRL.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) this);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // 因为现在屏幕是横的，所以宽是length，高是height
                int length = Math.max(dm.widthPixels, dm.heightPixels);
                int height = Math.min(dm.widthPixels, dm.heightPixels);
                RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (provider != null) {
                    provider.fullScreenWithDrrection(mViewHolder.getRpmRealPlayView(), length, height);
                }

                return true;
            }
        });


        if (cloudExpireDialog != null && cloudExpireDialog.isShowing()) cloudExpireDialog.dismiss();
        if (cloudExpireOneDeviceDialog != null && cloudExpireOneDeviceDialog.isShowing())
            cloudExpireOneDeviceDialog.dismiss();
        if (cloudExpiredOneDeviceDialog != null && cloudExpiredOneDeviceDialog.isShowing())
            cloudExpiredOneDeviceDialog.dismiss();
        if (modeGuideDialog != null && modeGuideDialog.isShowing()) modeGuideDialog.dismiss();
        stopNearbyBluetoothScan(true);
    }

    /**
     * Same holder choice as fullScreenWithDirection; asks the provider to show its bottom controls
     * on that holder's real-play view.
     */
    private void showRealPlayBottomView() {
        DeviceManagerViewHolder viewHolder;
        if (onClickMore) {
            viewHolder = mViewHolder;
        } else {
            viewHolder = getPlayHolder();
        }
        if (viewHolder == null) {
            return;
        }
        if (viewHolder.getRpmRealPlayView() == null) {
            return;
        }


        if (mDelegate == null) {
            BCLLog.e("mDelegate == null");
            return;
        }
        mViewHolder = viewHolder;

        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            provider.showRealPlayBottomView(mViewHolder.getRpmRealPlayView());
        }
    }

    /**
     * Makes the root view focusable in touch mode and focused so its key listener receives back
     * and volume keys; onClickMore calls it again to take focus back.
     */
    private void initOnkeyDownLinsenter() {
        if (getView() == null) {
            BCLLog.e("getView() == null");
            return;
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener((view, i, keyEvent) -> {

            // Only the key-up of back is handled. In the more view it is always consumed: full
            // screen returns to the portrait more view, fisheye play is stopped, or else the more
            // view closes unless the placeholder's guide is showing. Outside the more view a
            // full-screen video returns to the list and the key is consumed; otherwise running
            // fisheye play is stopped, the video is hidden and false lets the back press go on.
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (onClickMore) {
                    if (mViewHolder != null && mViewHolder.getRpmRealPlayView() != null) {
                        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                        boolean isFullScreen = false;
                        if (provider != null) {
                            isFullScreen = provider.isFullScreen(mViewHolder.getRpmRealPlayView());
                        }
                        mViewHolder.hideDevHideMoreRL();
                        if (isFullScreen) {
                            llVideoTopBtn.setVisibility(View.VISIBLE);
                            mViewHolder.isShowFullScreenBtn(false);
                            hideReadPlayHor();
                        } else if (provider != null && provider.isPlayFishEey(mViewHolder.getRpmRealPlayView())) {
                            provider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
                        } else {
                            llVideoTopBtn.setVisibility(View.INVISIBLE);
                            if (mViewHolder != null) {
                                mViewHolder.isShowFullScreenBtn(true);
                            }
                            if (videoView != null) {
                                if (mDMPlaceHolderFragment != null) {
                                    boolean isGuideOpen = mDMPlaceHolderFragment.isGuideShow();
                                    if (!isGuideOpen) {
                                        onClickHideDevMore(videoView);
                                    }
                                } else {
                                    onClickHideDevMore(videoView);
                                }
                            }
                        }
                    }
                    return true;
                } else {
                    if (mViewHolder != null && mViewHolder.getRpmRealPlayView() != null) {
                        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (provider != null && provider.isPlayFishEey(mViewHolder.getRpmRealPlayView())) {
                            provider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
                        } else {
                            boolean isFullScreen= false;
                            if (provider != null) {
                                isFullScreen = provider.isFullScreen(mViewHolder.getRpmRealPlayView());
                            }
                            if (isFullScreen) {

                                hideReadPlayHor();
                                mDelegate.hideMore();

                                mViewHolder.hideDevHideMoreRL();
                                mViewHolder.isShowFullScreenBtn(true);
                                return true;
                            }
                        }
                        if (provider != null) {
                            provider.hideRealPlayVideo(rpmRealPlayView);
                        }
                    }
                }

            } else if (SystemUtil.isSamsung() && (i == KeyEvent.KEYCODE_VOLUME_UP || i == KeyEvent.KEYCODE_VOLUME_DOWN)) {
                // Volume keys, on devices matched by SystemUtil's maker check, also push the
                // stream volume to the provider; returning false leaves the system volume change
                // in place.
                if (mViewHolder != null && mViewHolder.getRpmRealPlayView() != null) {
                    RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                    if (provider != null) {
                        provider.setStreamVolume(mViewHolder.getRpmRealPlayView());
                    }
                }
            }
            return false;
        });

    }

    /*** 用来取拖动时候屏幕上现存设备的index  ***/
    private void initRecyclerScrollerLinsenter() {
        // While the more view is open every touch on the list is consumed, so it cannot be
        // dragged; otherwise false lets RecyclerView handle the touch.
        hostListRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (onClickMore) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        hostListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Going idle after the scroll started by onClickMore opens the more view. Any
                // other idle end stops rows queued as scrolled out, runs the existence check on
                // visible rows and tries autoplay of the top row with no host filter.
                if (onClickMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showDevMoreView();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stopScrollPLayVideo();
                    checkDeviceExsitAtDragEndding();
                    startAIPlay("");
                }
            }
        });
        hostListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // setDeviceScroll reports to the host screen on every scroll step whether the list
                // is near its top.
                setDeviceScroll();
                /*** 顶部可见 0 底部可见 getItemCount() - 1 ***/
                if(adapter == null) {
                    BCLLog.e("adapter == null");
                    return;
                }
                // Scrolling toward later rows checks the first visible row for its top leaving the
                // screen; scrolling back checks the last visible row for its bottom. A playing row
                // found this way is queued once in holders and stopped by stopScrollPLayVideo when
                // scrolling goes idle. The last adapter position is never checked.
                if (dy >= 0) {
                    int lastView = manager.findFirstVisibleItemPosition();
                    if (lastView == adapter.getItemCount() - 1) {
                        return;
                    }
                    DeviceManagerBaseViewHolder holder = checkPositionItemViewHolder(lastView);
                    if (holder != null && !holder.isTopCanSee() && holder.isPlay()) {
                        if (!holders.contains(holder)) {
                            holders.add(holder);
                        }
                    }
                } else {
                    int firstView = manager.findLastVisibleItemPosition();
                    if (firstView == adapter.getItemCount() - 1) {
                        return;
                    }
                    DeviceManagerBaseViewHolder holder = checkPositionItemViewHolder(firstView);
                    if (holder == null) {
                        return;
                    }
                    if (!holder.isBottomCanSee() && holder.isPlay()) {
                        if (!holders.contains(holder)) {
                            holders.add(holder);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the presenter to check each visible position whose holder is one of the three device
     * row types; other row types and positions with no holder are skipped. Returns early without a
     * presenter or layout manager.
     */
    private void checkDeviceExsitAtDragEndding() {
        if(presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if(manager == null) {
            BCLLog.e("manager == null");
            return;
        }
        int startPosition = manager.findFirstVisibleItemPosition();
        int endPosstion = manager.findLastVisibleItemPosition();
        for (int pos = startPosition; pos <= endPosstion; pos++) {
            RecyclerView.ViewHolder viewHolder = hostListRV.findViewHolderForAdapterPosition(pos);
            if (viewHolder instanceof DeviceManagerViewHolder) {
                presenter.checkDeviceExsitAtDragEndding(pos);
            } else if (viewHolder instanceof DeviceManagerLiteModelViewHolder) {
                presenter.checkDeviceExsitAtDragEndding(pos);
            } else if (viewHolder instanceof DeviceManagerMinimalistModelViewHolder) {
                presenter.checkDeviceExsitAtDragEndding(pos);
            }
        }

    }

    /**
     * Also clears isReloadDeviceList, so the one-time restart skip set by reloadDeviceList only
     * covers a restartPlay(true) that arrives before the refresh finishes.
     */
    @Override
    public void stopRefreshLayout(int delay) {
        isReloadDeviceList = false;
        refreshLayout.finishRefresh(delay);
    }

    /**
     * Moves the current row's video into the landscape container. Fisheye play is stopped first,
     * mCurOrientation takes the pending landscape value and the pending value is cleared. The
     * provider's screen view is added to horRealplayRL at full width, its landscape menu is pinned
     * to the bottom right above it, the exit arrow goes on top, and the full-screen background
     * turns black.
     */
    @Override
    public void onClickFullScreen(boolean isFullScreen) {
        if (mViewHolder == null) {
            return;
        }
        if (mViewHolder.getRpmRealPlayView() == null) {
            return;
        }
        // The list lays out again in landscape, where its rows have other heights, and the touch lets a row above grow
        // before the turn: the row's place as the user had it is kept for the turn back.
        showMoreTop = mViewHolder.itemView.getTop();
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider == null) {
            return;
        }
        if (provider.isPlayFishEey(mViewHolder.getRpmRealPlayView())) {
            provider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
        }
        // Example: turning the phone to 270 degrees from portrait makes orientationToLandscape
        // store SCREEN_ORIENTATION_LANDSCAPE (0) as pending, and that value becomes
        // mCurOrientation here.
        mCurOrientation = mPendingLandscapeOrientation;
        mPendingLandscapeOrientation = 0;
        //隐藏video页面下面的按钮
        llVideoTopBtn.setVisibility(View.INVISIBLE);
        //重力方向切换全屏
        if (!isGravitySwitching) {
            // A button or manual switch stamps lastOrientationTime, which blocks sensor-driven
            // switches for the next 2000 ms; switches made inside the sensor listener set
            // isGravitySwitching and leave the stamp alone.
            lastOrientationTime = System.currentTimeMillis();
        }

        /** 获取横屏视图   **/
        {
            // The row gives up its real-play view before the provider's screen view is moved, and
            // any old parent is cleared because a view can be in only one container.
            mViewHolder.removeRealPlayView();
            View view = provider.getRpmRealplyScreen(mViewHolder.getRpmRealPlayView());
            if (view == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) (view.getParent());
            if (parent != null) {
                parent.removeView(view);
            }
            view.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
            );

            //加入容器
            horRealplayRL.addView(view);
            //置于顶层
            view.bringToFront();
            view = provider.getRpmRealplyHromenu(mViewHolder.getRpmRealPlayView());

            /** 底部菜单栏   **/
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(params);
            parent = (ViewGroup) (view.getParent());
            if (parent != null) {
                parent.removeView(view);
            }
            //加入容器
            horRealplayRL.addView(view);
            view.setVisibility(View.VISIBLE);
            //置于顶层
            view.bringToFront();
            /** 退出全屏箭头  **/
            hideHorRealPlayRL.setVisibility(View.VISIBLE);
            hideHorRealPlayRL.bringToFront();
            /*是否设置横屏背景颜色*/
            rlHorRealplayFull.setBackgroundColor(context.getResources().getColor(R.color.black));
        }


    }

    /**
     * The landscape orientation waiting for onClickFullScreen; after that call it is 0, which is
     * also the value of SCREEN_ORIENTATION_LANDSCAPE.
     */
    @Override
    public int getPendingLandscapeOrientation() {
        return mPendingLandscapeOrientation;
    }

    /**
     * @param needShowDialog 是否显示dialog
     */
    @Override
    public void showProgressBar(boolean needShowDialog) {
        showMyProgressDialog(needShowDialog);
    }

    @Override
    public void hideProgressBar() {
        hiddenProgressDialog();
    }

    /**
     * 无网隐藏全屏切换按钮
     */
    @Override
    public void noWifiHideModeView() {
        // Posts to the UI thread and, when a row is expanded or full screen, hides the top bar,
        // restores the row's full-screen button and closes the more view.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mViewHolder == null) {
                    return;
                }
                llVideoTopBtn.setVisibility(View.INVISIBLE);
                mViewHolder.isShowFullScreenBtn(true);
                onClickHideDevMore(videoView);
            }
        });
    }

    /**
     * 获取当前上下文
     *
     * @return 上下文对象
     */
    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    /**
     * 权限请求设置
     */
    @Override
    public void showSetAudioPermissionDialog() {
        new AssAlertDialog(getActivity(),
                new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        PermissionsUtils.getInstance().jumpSysPermissionView(getActivity());
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.cl_audio_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting)
        ).show();
    }

    /**
     * @param isDewarpWindow true 去畸变窗口， false—设备列表
     * @description :判断是否进入去畸变窗口了
     */
    @Override
    public void setFishEyeWindowStyle(boolean isDewarpWindow) {
        // Works on the playing row found by getPlayHolder, not on mViewHolder; the dewarp window
        // hides share and config and disables the row's fisheye-mode button, and leaving it
        // restores all three.
        DeviceManagerViewHolder viewHolder = getPlayHolder();
        if (viewHolder == null) {
            BCLLog.e("viewHolder == null");
            return;
        }
        if (isDewarpWindow) {
            llVideoTopDevShare.setVisibility(View.GONE);
            llVideoTopDevConfig.setVisibility(View.GONE);
            viewHolder.setFishEyeModelButEnable(false);
        } else {
            llVideoTopDevShare.setVisibility(View.VISIBLE);
            llVideoTopDevConfig.setVisibility(View.VISIBLE);
            viewHolder.setFishEyeModelButEnable(true);
        }
    }

    /**
     * @description :回到竖屏界面
     */
    @Override
    public void gotoPortView() {
        if (mViewHolder == null) {
            return;
        }
        if (onClickMore) {
            hideReadPlayHor();
            mViewHolder.hideDevHideMoreRL();
            llVideoTopBtn.setVisibility(View.VISIBLE);
            mViewHolder.isShowFullScreenBtn(false);
        } else {
            RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (provider != null && mViewHolder.getRpmRealPlayView() != null && provider.isPlayFishEey(mViewHolder.getRpmRealPlayView())) {
                provider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
            } else {
                hideReadPlayHor();
                mViewHolder.hideDevHideMoreRL();
                llVideoTopBtn.setVisibility(View.INVISIBLE);
                if (mDelegate != null) {
                    mDelegate.hideMore();
                }
                mViewHolder.isShowFullScreenBtn(true);
            }
            if (provider != null) {
                provider.hideRealPlayVideo(rpmRealPlayView);
            }
        }
    }

    @Override
    public void setRunPermissionState(boolean open) {
        // While true, onPause keeps visibility flags, the orientation listener, the tilt sensor
        // and the presenter running.
        isRunPermission = open;
    }

    /**
     * Forwards a push's resource id, alarm time and alarm type to the presenter's shared-host
     * refresh; ignored before the presenter exists.
     */
    public void setPushData(String resourceId, String alarmTime, int alarmType) {
        if (presenter == null) return;
        presenter.refershShareHost(resourceId, alarmTime, alarmType);
    }

    /**
     * 显示引导占位页
     *
     * @param orientation 屏幕方向
     */
    @Override
    public void showPlaceHolder(int orientation) {
        // Builds a new guide placeholder on each call and replaces whatever is in fl_placeholder.
        // isPlayP2p is 1 only when the playing host's connection type is P2PPRO.
        // commitAllowingStateLoss lets the replace go through even after state has been saved.
        int isPlayP2p = 0;
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            Host host = realPlayProvider != null ? TDDataSDK.getInstance().getHostById(realPlayProvider.getDeviceId(rpmRealPlayView)) : null;
            if (host != null && com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() != host.getiConnType() && com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() == host.getiConnType()) {
                isPlayP2p = 1;
            }
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mDMPlaceHolderFragment = new DMPlaceHolderFragment();
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        boolean openVideoTalk = provider != null && provider.isOpenVideoBlock(rpmRealPlayView);
        mDMPlaceHolderFragment.setDataInfo(this, orientation, isPlayP2p,openVideoTalk);
        transaction.replace(R.id.fl_placeholder, mDMPlaceHolderFragment).commitAllowingStateLoss();
    }

    /**
     * Hooks clicks on the landscape exit arrow, share, config and back, then installs the list,
     * key and orientation listeners; the activation dialog's buttons are hooked when that dialog
     * is built.
     */
    @Override
    protected void addListener() {
        hideHorRealPlayRL.setOnClickListener(this);
        llVideoTopDevShare.setOnClickListener(this);
        llVideoTopDevConfig.setOnClickListener(this);
        btnVideoTopBack.setOnClickListener(this);

        initRecyclerScrollerLinsenter();
        initOnkeyDownLinsenter();

        initOrientationEventListener();
    }

    /**
     * 初始化方向监听器
     */
    private void initOrientationEventListener() {
        // 初始化系统自动旋转监听器
        registerRotationObserver();
        // Rotates the expanded or playing video by sensor angle. Each event must pass, in order:
        // auto-rotate on, screen unlocked and list shown, tilt at least 45 degrees from flat, an
        // angle inside a live band, a video present, a change from mCurOrientation, 2000 ms since
        // the last manual switch and 800 ms since the last sensor switch. initView and addListener
        // both call this method, and each call replaces mOrientationListener.
        mOrientationListener = new  OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (mAccelerometerRotation != 1) return;
                if (isLockScreen || !isCurrentViewShow) return;
                // 手机放平/接近水平状态时，不允许切到横屏
                // 俯仰角小于 45° 认为接近水平
                if (mTiltFromFlatDeg < 45f) return;
                // Angle bands: above 350 or below 10 is portrait, 80 to 100 reverse landscape, 260
                // to 280 landscape. Upside down (170 to 190) and every gap between bands are
                // ignored, so the layout holds while the phone is between positions. Example: 95
                // degrees gives SCREEN_ORIENTATION_REVERSE_LANDSCAPE; 45 degrees is ignored.
                int tOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if ((orientation > 350 || orientation < 10)) {
                    tOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientation > 80 && orientation < 100) {
                    tOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (orientation > 170 && orientation < 190) {
                    return;
                } else if (orientation > 260 && orientation < 280) {
                    // 逆时针倾斜横屏
                    tOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    return;
                }

                DeviceManagerViewHolder holder = onClickMore ? mViewHolder : getPlayHolder();
                // 检查当前屏幕是否正在播放画面
                if (holder == null || holder.getRpmRealPlayView() == null) return;

                if (tOrientation == mCurOrientation) {
                    // 方向未变化
                    return;
                }

                if (System.currentTimeMillis() - lastOrientationTime <= 2000) {
                    return;
                }

                long currentTime = System.currentTimeMillis();

                // 重力感应切换冷却期：800ms内防止重复切换，避免频繁旋转
                final int GRAVITY_LONGEST_COOLING_PERIOD_MS = 800;
                if (currentTime - lastGravitySwitchTime <= GRAVITY_LONGEST_COOLING_PERIOD_MS) {
                    return;
                }

                // The stamp is taken before switching so the next 800 ms are blocked, and
                // isGravitySwitching stays true during the switch so hideReadPlayHor and
                // onClickFullScreen, when called synchronously inside it, do not stamp
                // lastOrientationTime.
                lastGravitySwitchTime = currentTime;
                isGravitySwitching = true;
                // 执行横竖屏切换
                if (tOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    orientationToPortrait();
                    orientationEventNotice(false);
                } else {
                    orientationToLandscape(tOrientation);
                    orientationEventNotice(true);
                }

                // 切换完成后重置标志
                isGravitySwitching = false;
            }
        };
    }

    /**
     * Starts the accelerometer listener that feeds mTiltFromFlatDeg; a second call while one is
     * registered does nothing. With no context, sensor service or accelerometer nothing registers
     * and the angle stays at 90, so the flat-phone block never applies.
     */
    private void registerTiltSensor() {
        if (mTiltSensorListener != null || context == null) return;
        android.hardware.SensorManager sm = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) return;
        mAccelerometer = sm.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
        if (mAccelerometer == null) return;

        mTiltSensorListener = new android.hardware.SensorEventListener() {
            @Override
            public void onSensorChanged(android.hardware.SensorEvent event) {
                float ax = event.values[0];
                float ay = event.values[1];
                float az = event.values[2];
                float g = (float) Math.sqrt(ax * ax + ay * ay + az * az);
                // A near-zero magnitude gives no usable direction and would divide by zero below,
                // so the sample is skipped and the last angle kept.
                if (g <= 0.1f) return;
                // 计算屏幕平面与水平的夹角：
                // - 竖直拿着：约 90°
                // - 平放/接近水平：接近 0°
                float c = Math.min(1.0f, Math.abs(az) / g);
                // The angle is the arccosine of |az| / g. Example: ax 0, ay 4.9, az 8.49 give g
                // 9.8, a ratio of 0.866 and 30 degrees, which blocks rotation; held upright az is
                // near 0 and the angle near 90. Math.min caps the ratio at 1 so rounding never
                // hands acos a value above 1.
                mTiltFromFlatDeg = (float) Math.toDegrees(Math.acos(c));
            }

            @Override
            public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
            }
        };
        sm.registerListener(
                mTiltSensorListener,
                mAccelerometer,
                android.hardware.SensorManager.SENSOR_DELAY_NORMAL
        );
    }

    /**
     * A call with nothing registered returns at once. The listener field is cleared even without a
     * context, so registerTiltSensor can create a fresh one next time.
     */
    private void unregisterTiltSensor() {
        if (mTiltSensorListener == null) return;
        if (context != null) {
            android.hardware.SensorManager sm = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sm != null) {
                sm.unregisterListener(mTiltSensorListener);
            }
        }
        mTiltSensorListener = null;
        // 传感器已停，重置为默认（允许后续注册后第一时间回调再修正）
        mTiltFromFlatDeg = 90f;
    }

    /**
     * Reads the system auto-rotate setting into mAccelerometerRotation on every call, then
     * registers one ContentObserver for later changes; a second call only re-reads. If the setting
     * is missing, the previous value, 1 by default, is kept. The observer runs on the main looper
     * and is removed in onDestroyView.
     */
    private void registerRotationObserver() {
        try {
            mAccelerometerRotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (mRotationObserver != null) {
            return;
        }

        // 创建一个ContentObserver来监听设置变化
        mRotationObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                try {
                    // 获取当前的自动旋转设置
                    mAccelerometerRotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };

        // 注册ContentObserver
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false,
                mRotationObserver
        );
    }

    /**
     * 发送横竖屏事件通知
     *
     * @param isLandscape 是否为横屏
     */
    private void orientationEventNotice(boolean isLandscape) {
        // Posts landscape true or false on EventBus after a sensor-driven switch, for other
        // screens to follow.
        EventBus.getDefault().post(new OrientationEventNoticeMessage(isLandscape));
    }

    /**
     * 设置方向监听器使能状态
     *
     * @param enable 是否使能
     */
    @Override
    public void setOrientationListenerEnable(boolean enable) {
        // Enabling also needs canDetectOrientation(); without it, or on disable, the listener is
        // disabled and the tilt sensor stopped. Calls before the listener exists do nothing.
        if (mOrientationListener == null) {
            return;
        }

        if (mOrientationListener.canDetectOrientation() && enable) {
            mOrientationListener.enable();
            // 陀螺仪能力：监听加速度传感器判断"屏幕是否接近竖直"
            registerTiltSensor();
        } else {
            mOrientationListener.disable();
            unregisterTiltSensor();
        }
    }

    /**
     * One receiver gets unlock and screen-off from the system and the app-leave action from
     * LocalBroadcastManager. From Android 13 the system registration passes RECEIVER_EXPORTED.
     * onResume calls this only on first creation, and onDestroy removes both registrations.
     */
    private void registerScreenChange() {
        if (getContext() == null) {
            BCLLog.e("getContext() == null");
            return;
        }
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(screenReceiver, filter,Context.RECEIVER_EXPORTED);

        } else {
            getContext().registerReceiver(screenReceiver, filter);
        }
        // 应用离开前台的本地通知
        if (context  != null) {
            IntentFilter filterLocal = new IntentFilter();
            filterLocal.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
            LocalBroadcastManager.getInstance(context).registerReceiver(screenReceiver, filterLocal);
        }
    }

    /**
     * Removes the receiver from both the context and LocalBroadcastManager; without a context or a
     * receiver nothing is removed.
     */
    private void unRegisterScreenChange() {
        if (getContext() == null) {
            BCLLog.e("getContext() == null");
            return;
        }
        if (screenReceiver == null) {
            BCLLog.e("screenReceiver == null");
            return;
        }
        getContext().unregisterReceiver(screenReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(screenReceiver);
    }

    /**
     * 通知设备排序方式的变化
     *
     * @param deviceSortType 设备排序类型
     */
    public void onSortChange(int deviceSortType) {
        if(presenter!=null){
            presenter.devSortByType(deviceSortType);
        }
    }

    /**
     * 获取设备数量
     *
     * @return 设备数量
     */
    public int getDeviceNum(){
        // Without a presenter the count is 0.
        int deviceNum=0;
        if(presenter!=null){
            deviceNum=presenter.getDeviceNum();
        }
        return deviceNum;
    }

    /**
     * 网络连接成功回调
     */
    public void onNetConnected() {
        if(presenter!=null){
            presenter.getDNKDevicesStatus();
        }
    }

    /**
     * 刷新设备在线状态
     *
     * @param devId 设备ID
     */
    @Override
    public void refreshDevUpload(String devId, int position, boolean isDevOnline, int folderCount) {
        // Updates the row's upload state and its firmware masks. folderCount 1 shows the
        // forced-update mask, stopping play first if needed. Otherwise a suggested update that is
        // not suppressed stops play and shows the suggestion mask, and any other case hides the
        // mask. Rows not on screen are skipped.
        DeviceManagerBaseViewHolder holder = checkPositionItemViewHolder(position);
        if (holder != null) {
            holder.refreshDevUpload(isDevOnline);
            if (!holder.isPlay() && folderCount == 1) {
                holder.showFocusCloudUpdateView();
                return;
            } else if (holder.isPlay() && folderCount == 1) {
                stopPlay(position);
                holder.showFocusCloudUpdateView();
                return;
            }
            //建议固件更新时展示遮罩
            CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
            if (checkUpdateProvider != null && folderCount != 1 && checkUpdateProvider.deviceIsSuggestUpdate(devId) && !checkUpdateProvider.isSuggestUpdateSuppressed(devId)) {
                if (holder.isPlay()) {
                    stopPlay(position);
                }
                holder.showSuggestCloudUpdateView();
                return;
            }
            holder.hideFocusCloudUpdateView();
        }
    }

    /**
     * 刷新可见 ViewHolder 的建议固件遮罩。
     */
    private void refreshSuggestUpdateMaskForVisibleItems() {
        // Re-applies the suggested-update mask to visible rows on resume: it is shown on rows not
        // playing when an update is suggested and not suppressed, and removed where a suggestion
        // mask shows but is no longer needed. Rows without a holder or host id are skipped.
        if (adapter == null || manager == null) {
            return;
        }
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider == null) {
            return;
        }
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            DeviceManagerBaseViewHolder holder = checkPositionItemViewHolder(i);
            if (holder == null) {
                continue;
            }
            String devId = adapter.getHostIdByPosition(i);
            if (TextUtils.isEmpty(devId)) {
                continue;
            }
            boolean needMask = checkUpdateProvider.deviceIsSuggestUpdate(devId)
                    && !checkUpdateProvider.isSuggestUpdateSuppressed(devId);
            if (needMask) {
                if (!holder.isPlay()) {
                    holder.showSuggestCloudUpdateView();
                }
            } else {
                if (holder.isSuggestUpdateMaskShowing()) {
                    holder.hideFocusCloudUpdateView();
                }
            }
        }
    }

    /**
     * Removes the placeholder if one is shown; orientation 3 also re-enables the real-play menu
     * scrolling, while 2 and other values do nothing more. orientationToLandscape calls it with
     * -1.
     */
    @Override
    public void hideGuidePlaceHolder(int orientation) {
        // 移除引导占位页
        if (mDMPlaceHolderFragment != null) {
            FragmentUtils.remove(mDMPlaceHolderFragment);
            mDMPlaceHolderFragment = null;
            // 使能菜单栏点击事件
            switch (orientation) {
                case 2:
                    break;
                case 3:
                    if (rpmRealPlayView != null) {
                        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (provider != null) {
                            provider.scrollMenuView(rpmRealPlayView, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the holder bound at position only when it is a device row on screen; off-screen
     * positions and other row types give null.
     */
    private DeviceManagerBaseViewHolder checkPositionItemViewHolder(int position) {
        // 列表未初始化时返回 null
        if (hostListRV == null) {
            return null;
        }
        RecyclerView.ViewHolder viewHolder = hostListRV.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof DeviceManagerBaseViewHolder) {
            return (DeviceManagerBaseViewHolder) viewHolder;
        } else {
            return null;
        }
    }

    /**
     * 当前是否为竖屏状态
     *
     * @return true 表示竖屏，false 表示横屏
     */
    @Override
    public boolean isPort() {
        // Returns false only when the current view is full screen; no holder, no view or no
        // provider all count as portrait.
        if (mViewHolder == null) {
            return true;
        }
        if (mViewHolder.getRpmRealPlayView() == null) {
            return true;
        }
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        boolean isPort = provider != null && provider.isFullScreen(mViewHolder.getRpmRealPlayView());
        return !isPort;
    }

    /**
     * 切换到竖屏模式
     */
    public void orientationToPortrait() {
        // Brings the video back to portrait after a sensor or configuration turn. The holder for
        // the badge refresh is mViewHolder, else the row at showMorePosition, else the playing
        // row. Full screen is torn down with hideReadPlayHor; in the list the more panel closes,
        // in the more view the top bar returns. The more view scrolls its row back to showMoreTop,
        // the provider lays the video out in portrait, and the update hint is offered again.
        mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        DeviceManagerViewHolder tHolder = mViewHolder;
        if (tHolder == null) {

            DeviceManagerBaseViewHolder viewHolder = checkPositionItemViewHolder(showMorePosition);

            if (viewHolder instanceof DeviceManagerViewHolder) {
                tHolder = (DeviceManagerViewHolder) viewHolder;
            }
        }

        if (tHolder == null) {
            tHolder = getPlayHolder();
        }

        if (tHolder != null) {
            tHolder.refreshCloudAIStateForList(!onClickMore);
        }

        if (mViewHolder == null) {
            DeviceManagerBaseViewHolder viewHolder = checkPositionItemViewHolder(showMorePosition);
            if (viewHolder != null) {
                if (viewHolder instanceof DeviceManagerViewHolder) {
                    mViewHolder = (DeviceManagerViewHolder) viewHolder;
                }
            }
        }

        if (mViewHolder == null) {
            return;
        }
        if (mViewHolder.getRpmRealPlayView() == null) {
            return;
        }

        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        boolean isFullScreen = realPlayProvider != null ? realPlayProvider.isFullScreen(mViewHolder.getRpmRealPlayView()) : false;
        if (isFullScreen) {
            hideReadPlayHor();
            if (!onClickMore) {
                mDelegate.hideMore();
                mViewHolder.hideDevHideMoreRL();
                mViewHolder.isShowFullScreenBtn(true);
            } else {
                llVideoTopBtn.setVisibility(View.VISIBLE);
            }

            if (realPlayProvider != null) {
                realPlayProvider.hideAllPopView(rpmRealPlayView);
            }

        } else {
            if (!onClickMore) {
                // 收起更多栏
                mDelegate.hideMore();
            }
        }
        if (onClickMore) {
            manager.scrollToPositionWithOffset(showMorePosition, showMoreTop);
        }
        if (realPlayProvider != null) {
            realPlayProvider.portraitScreenWithDrrection(mViewHolder.getRpmRealPlayView(), onClickMore);
            realPlayProvider.checkAndFormSmallWindowToUpDown(mViewHolder.getRpmRealPlayView());
        }
        if (mDelegate != null) {
            mDelegate.hintUpdateDialog();
        }
        mob("DM_device_orientationToPortrait");
    }

    /**
     * 切换到横屏模式
     */
    private void orientationToLandscape(int tOrientation) {
        // Switches the expanded or playing row to landscape. From portrait it drops the guide
        // placeholder, hides the more panel, stores tOrientation as pending for onClickFullScreen
        // to adopt and presses the provider's full-screen button. Already in landscape it only
        // changes the activity's requested orientation, for example from 0 to 8 when the phone
        // turns the other way.
        DeviceManagerViewHolder tHolder = onClickMore ? mViewHolder : getPlayHolder();
        if (tHolder == null) {
            return;
        }
        if (tHolder.getRpmRealPlayView() == null) {
            return;
        }
        if (mDelegate == null) {
            BCLLog.e("mDelegate == null");
            return;
        }

        mViewHolder = tHolder;
        if (mCurOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            hideGuidePlaceHolder(-1);
            // 隐藏更多栏
            mDelegate.showMore(false);
            mViewHolder = tHolder;
            rpmRealPlayView = mViewHolder.getRpmRealPlayView();
            // 调用横屏
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

            if (realPlayProvider != null) {
                if (realPlayProvider.isPlayFishEey(rpmRealPlayView)) {
                    realPlayProvider.stopFishEyeRealPlay(rpmRealPlayView);
                }
                realPlayProvider.setRPMRealPlayViewDelegate(rpmRealPlayView, this);
                // 记录目标横屏方向
                mPendingLandscapeOrientation = tOrientation;
                realPlayProvider.vm_onClickFullScreenBtn(rpmRealPlayView, true);
                realPlayProvider.hideAllPopView(rpmRealPlayView);
            }
            mViewHolder.isShowFullScreenBtn(false);

        } else {
            // 已是横屏时直接切换横屏方向
            mCurOrientation = tOrientation;
            if (context instanceof Activity) {
                ((Activity) context).setRequestedOrientation(tOrientation);
            }
        }
        llVideoTopBtn.setVisibility(View.GONE);
        if (mDelegate != null) {
            mDelegate.hintUpdateDialog();
        }
        mob("DM_device_orientationToLandscape");
    }

    /**
     * Message codes for workStateHandler; DealWorkStateHandler tells them apart by what.
     */
    public static final int MSG_DELAY_CHECK_UPLOAD = 100;
    public static final int MSG_NO_REVICE_POWERON = 7;
    private static final int REQUEST_ENABLE_NEARBY_BLUETOOTH = 1003;

    /** presenter */
    private DMManagerDevicePresenter presenter;
    /** 设备列表 */
    private RecyclerView hostListRV;
    /**
     * Banner ad container; shown on ad success and hidden on close, on final failure or when ads
     * are off.
     */
    private FrameLayout flAdvertiseBanner;
    private DMManagerDeviceAdapter adapter;//适配器

    /**
     * While true, rotation uses the expanded holder (mViewHolder) rather than the playing one.
     *
     * 布局管理器
     */
    private ScrollLinearLayoutManager manager;

    //onClickMore 判断是否二级界面
    private boolean nearbyBluetoothIgnored;

    /** 是否处于更多界面 */
    //是否点击了deviceMore
    private boolean onClickMore = false;//点击了显示更多按钮，显示了更多内容
    /**
     * -1 until an item's more button is clicked.
     *
     * A value of -1 means no row has opened the more menu.
     */
    private int clickMorePosition = -1;
    /**
     * Passed to presenter.onMoveDownRefresh on every refresh; showRefreshAnimationOnly sets it.
     */
    private boolean isInit = false;

    /** 横屏隐藏更多布局 */
    /** 视频总布局 */
    private RelativeLayout videoView,hideHorRealPlayRL,devMoreRL;
    /**
     * Full-size container that holds the real-play view while the more view is open.
     */
    private RelativeLayout videoPlayViewRL;
    /** 横屏全屏播放布局 */
    private RelativeLayout rlHorRealplayFull;
    /** 横屏实时预览布局 */
    private RelativeLayout horRealplayRL;
    /**
     * Pull-to-refresh wrapper of the list; it is also the view slid by translationY when the more
     * view opens and closes.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Video height before expansion; -1 until showDevMoreView measures it.
     */
    private int realplayRLHeight = -1;
    //是否当前界面显示
    private boolean isCurrentViewShow = false;//标记是否在当前视图
    /**
     * Gate for scrollToItem and setDeviceScroll; true while the list is shown, false after hide,
     * app leave or loss of visibility.
     */
    private boolean isScrollTop = false;
    private int currentSelectSortType = -1;

    /** 视频播放控制界面 */
    private LinearLayout llVideoTopBtn,llVideoTopDevShare,llVideoTopDevConfig;

    private RelativeLayout btnVideoTopBack;
    private TextView txtVideoTopDevName, tvDevShareState;

    private ImageView ivDevShareState;

    /** 接口代理 */
    private DMManagerDeviceFragmentDelegate mDelegate;
    //点击deviceMore存储的ViewHolder
    // real play
    /** 当前ViewHolder */
    private DeviceManagerViewHolder mViewHolder;
    /**
     * An empty string means no host is pending a restart on resume.
     *
     * Holds the host id of the row most recently stopped for later replay. An empty string means
     * none.
     */
    private String rePlayHostId = "";
    /**
     * Last translation animator on refreshLayout; each slide replaces it.
     */
    private ObjectAnimator mSurfaceViewObjectAnimator;
    /**
     * Rows that scrolled partly out of view while playing; stopped and cleared when scrolling goes
     * idle.
     */
    private List<DeviceManagerBaseViewHolder> holders = new ArrayList<>();
    private boolean isRunPermission;
    /**
     * Sensor orientation listener; enabled only through setOrientationListenerEnable and disabled
     * on pause, hide and app leave.
     */
    private OrientationEventListener mOrientationListener;
    /**
     * Compared against a 2000 ms window in the orientation listener.
     *
     * 记录上次切换方向的时间
     *
     * 上次方向切换时间
     */
    private long lastOrientationTime = 0;
    /**
     * Time of the last sensor-driven switch, for the 800 ms check.
     */
    private long lastGravitySwitchTime = 0;
    /**
     * 是否正在重力方向切换中
     * true: 正在切换中
     * false: 非切换中
     */
    /** 是否正在切换方向 */
    private boolean isGravitySwitching = false; // 是否正在切换屏幕，防止重复切换
    private static final long GRAVITY_SWITCH_COOLDOWN_MS = 800;
    private static final long MANUAL_SWITCH_COOLDOWN_MS  = 2000;

    /**
     * 当前重力感应方向
     */
    /** 当前实时预览屏幕方向 */
    //当前屏幕方向
    //保存当前屏幕朝向角度
    private int  mCurOrientation = 1;
    /**
     * 重力感应 接收变量 待横屏方向
     */
    //待切换的横屏方向
    private int mPendingLandscapeOrientation = 0;
    // 屏幕平面与水平面的夹角（度），竖直约 90°，平放接近 0°
    private volatile float mTiltFromFlatDeg = 90f;
    /**
     * Mirror of the system auto-rotate setting, written by the ContentObserver and read in the
     * orientation callback, hence volatile.
     */
    private volatile int mAccelerometerRotation = 1;//自动旋转设置（0=禁用，1=启用）
    // 陀螺仪支持: 加速度传感器监听器，判定"屏幕是否接近竖直"
    private Sensor mAccelerometer;
    /**
     * Non-null while registered; registerTiltSensor uses it to avoid a second registration.
     */
    private SensorEventListener mTiltSensorListener;

    private static final float MIN_TILT_FROM_FLAT_DEG = 45f;
    /**
     * Built once and reused; each show refreshes it for the device passed.
     */
    private WifiAndBatteryDialog wifiAndBatteryDialog;

    /**
     * Created once in registerScreenChange and used for both the system and the local
     * registration.
     */
    private ScreenBroadcastReceiver screenReceiver;
    public static final int SCROLLER_SPEED_MULTIPLE = 2;
    //模式
    private int modelType, lastModelType;
    private final String DEFAULT_ACTIVE_NAME = "admin";
    /** 输入设备用户名 */
    private EditText etUserName;
    /** 输入设备密码 */
    /** 确认设备密码 */
    private TextView etUserPwd,etConformUserPwd;
    /**
     * Kept so the previous dialog can be dismissed before a new one is built.
     */
    private AssAlertDialog permissionDialog, locationDialog;
    /**
     * Set by the password-strength watcher for codes 3001 and 3002; getEditInformation refuses to
     * confirm while it is true.
     */
    private boolean modifyPasswordIsNotAllow = false;
    private TextView tvBtnCancel, tvBtnSure;

    /**
     * Whether each password field shows plain text; toggled by its eye icon.
     */
    private boolean isUserPasswordOpen = false;               // 密码是否开眼
    private boolean isConformUserPasswordOpen = false;               // 密码是否开眼

    private ImageView ivUserPassword;

    private ImageView ivConformUserPassword;

    private ImageView ivPasswordLevel;
    private TextView tvActivePassword;

    /** 激活对话框的相关信息 */
    private Host activeHost;
    /**
     * Filled by getEditInformation for the confirm click; activePassword is the untrimmed field
     * text.
     */
    private String activeUserName, activePassword;
    /**
     * true from onResume until app leave or a pause with no permission prompt running;
     * onVideoPlayError ignores errors while false.
     */
    public boolean isOnResume = false;
    /**
     * Time of the last onResume; setUserVisibleHint ignores calls within 200 ms of it.
     */
    private long resumeTime;
    /**
     * Cleared at the end of the first onResume that finds no push activity; only that resume
     * registers the screen receiver and loads the banner, and later ones check for a released
     * fragment.
     */
    private boolean isFirstCreate = true;

    /**
     * Makes the list exposure report run once per shown period; cleared on pause, hide and loss of
     * visibility.
     */
    private boolean hasReportedExpose = false;

    //播放View
    /** 实时预览视图 */
    private View rpmRealPlayView;
    /**
     * Expiring and expired list dialogs are cached separately and refreshed with updateData.
     */
    private DMCloudExpireDialog cloudExpireDialog;
    private DMCloudExpireDialog cloudExpiredDialog;
    //云视频到期/过期
    private DMCloudExpireOneDeviceDialog cloudExpireOneDeviceDialog;
    /**
     * Single-device counterparts; createOneDeviceDialog picks one by isRenewOrExpred.
     */
    private DMCloudExpireOneDeviceDialog cloudExpiredOneDeviceDialog;
    /**
     * Activation dialog for non-P2PPRO hosts; rebuilt on each activation click.
     */
    private Dialog activeDialog;
    private DMModeGuideDialog modeGuideDialog;
    /**
     * Set by the screen-off broadcast and cleared on unlock; sensor rotation is blocked while it
     * is set.
     */
    private boolean isLockScreen = false;
    private DMActivatiePopupView dmActivatiePopupView;
    // 设备显示的item的病开启focus的索引
    private int showMorePosition;
    /**
     * Top of the row before going full screen, restored in orientationToPortrait.
     */
    private int showMoreTop;


    /**
     * Ad positions mapped to whether the ad there has shown; the same map is handed to each new
     * adapter and emptied when ads are off.
     */
    private Map<Integer, Boolean> adShowStatus = new HashMap<>();
    /**
     * Set once the banner is exposed and blocks a reload while true; cleared on failure and on ad
     * changes.
     */
    private boolean isBannerLoadSuccess=false;
    /**
     * Failed banner loads retried so far; at 3 the banner is hidden instead of retried.
     */
    private int count=0;

    /**
     * Auto-rotate setting observer; one per view, removed in onDestroyView.
     */
    private ContentObserver mRotationObserver;//系统自动旋转监听器
    /**
     * Set by reloadDeviceList so the next restartPlay(true) is skipped once; cleared by that skip
     * or by stopRefreshLayout.
     */
    private  boolean isReloadDeviceList = false;
    /**
     * Handler for the delayed work-state checks, on the Looper of the thread that built the
     * fragment; emptied and nulled in onDestroy.
     */
    private Handler workStateHandler = new Handler(new DealWorkStateHandler());
    //是否用老播放器播放，双目使用
    private boolean isPlayUseOldPlayer = false;
    //滑动引起的刷新
    // 标记当前是否是下拉刷新触发的加载，用于控制模式切换指引的检查
    private boolean isPullToRefreshLoading = false;
    /**
     * Marks a refresh started by showRefreshAnimationOnly, so the refresh listener does not count
     * it as a user pull.
     */
    private boolean isAutoRefresh = false;
    // 标记模式切换指引检查已经触发过
    private boolean hasTriggeredModeGuide = false;
    /**
     * Device count used when the guide config gives none; the guide needs strictly more hosts than
     * this.
     */
    private int ModeGuideShowDeviceCount = 10;
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";


    public static DMManagerDeviceFragment newInstance() {
        return new DMManagerDeviceFragment();
    }

    /**
     * Current guide placeholder, or null when none is shown.
     */
    private DMPlaceHolderFragment mDMPlaceHolderFragment;


    @Override
    public void showMyProgressDialog(){
        super.showMyProgressDialog();
    }

    /**
     * Host to restart, or "" when none is pending.
     */
    @Override
    public String getRePlayHostId() {
        return rePlayHostId;
    }
    /**
     * Hides the more-view top bar without closing the more view.
     */
    @Override
    public void hideVideoTopTitle(){
        llVideoTopBtn.setVisibility(View.INVISIBLE);
    }
    /**
     * Fills adShowStatus from the ad service.
     */
    @Override
    protected void initVariables() {
        getAdStatus();
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this view and the context; most callbacks here check it for null
        // before use.
        presenter = new DMManagerDevicePresenter(this, context);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_fragment_manager_device;
    }

    /**
     * When device ads are enabled, each ad position from the provider starts as not shown;
     * otherwise the map is emptied. A null position list leaves the map untouched.
     */
    private void getAdStatus(){
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if(adProvider!=null && adProvider.isShouldShowOtherDeviceAd()){
            ArrayList<Integer> ads = adProvider.getDeviceAdPosition();
            if(ads!=null){
                adShowStatus.clear();
                for(int i=0;i<ads.size();i++){
                    int num = ads.get(i);
                    adShowStatus.put(num, false);
                }
            }
        }else{
            adShowStatus.clear();
        }

    }

    /**
     * Marks every ad as not shown and rebinds all rows so ads load again; checkModelType calls it
     * after a model switch.
     */
    private void refreshAllAds(){
        if(adShowStatus!=null){
            for (Integer key : adShowStatus.keySet()) {
                adShowStatus.put(key,false);
            }
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's list, or a new empty list before an adapter exists.
     */
    public List<Host> getDeviceList() {
        if (null != adapter) {
            return adapter.getHostList();
        }
        return new ArrayList<>();
    }

    /**
     * Passes the encryption notice to the cached real-play view; ignored when no view has been
     * cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_encrypt(DeviceIsEncryptMessage message){
        if(rpmRealPlayView!=null){
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if(realPlayProvider!=null){
                realPlayProvider.onDeviceEncrypt(rpmRealPlayView,message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_share_status(CLRefreshDeviceShareStatus status) {
        // Two modes: isNeedRefreshAll asks the presenter to re-read share state for the host;
        // otherwise the first host with this id gets its share flag set and written through
        // TDDataSDK.modifyHostShareStatus, its row is rebound, and an open more view is closed
        // with a toast. Events with no host id are dropped.
        if (status == null || TextUtils.isEmpty(status.getHostId())) {
            return;
        }
        if (status.isNeedRefreshAll) {
            if(onClickMore){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_remoteplay_device) + BCLStringUtils.getString(R.string.dm_device_status_is_update));
            }
            if (presenter != null) {
                presenter.getDeviceShareState(status.getHostId(), status.isShareIng, false);
            }
        } else {
            if (adapter != null) {
                List<Host> hostList = adapter.getHostList();
                if (hostList == null) {
                    return;
                }
                for (int i = 0; i < hostList.size(); i++) {
                    Host host = hostList.get(i);
                    if (host != null && TextUtils.equals(host.getStrId(), status.getHostId())) {
                        host.setShareToOther(status.isShareIng() ? 1 : 0);
                        TDDataSDK.getInstance().modifyHostShareStatus(host.getStrId(), host.isShareToOther());
                        adapter.notifyItemChanged(i,0);
                        if(onClickMore){
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_remoteplay_device) + BCLStringUtils.getString(R.string.dm_device_status_is_update));
                            hideVideoTopTitle();
                            hideDevMore();
                        }
                        return;
                    }
                }
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void advertise(AdControlEntity adControlEntity){
        // Ad state is re-read first; a checked ad reloads the banner, an unchecked one destroys
        // and hides it.
        refreshAdState();
        if(adControlEntity!=null){
            if(adControlEntity.isAdChecked()){
                isBannerLoadSuccess = false;
                advertiseBanner();
            }else{
                isBannerLoadSuccess = false;
                AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
                if(adProvider!=null){
                    adProvider.destroyDeviceBanner();
                }
                setAdViewVisibility(View.GONE);
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onAppLeave(CLAppLeaveMessage message) {
        isOnResume = false;
        isCurrentViewShow = false;
        isScrollTop = false;
        stopAllVideo(false);
        if(mOrientationListener!=null)mOrientationListener.disable();
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if(realPlayProvider!=null){
            if(mViewHolder!=null){
                realPlayProvider.dismissRecordPictureView(mViewHolder.getRpmRealPlayView());
            }
        }
        if(presenter!=null) presenter.onPause();
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroy, so handlers can run while this fragment
        // exists.
        EventBus.getDefault().register(this);
        hostListRV = view.findViewById(R.id.rv_device_list);
        flAdvertiseBanner = view.findViewById(R.id.fl_advertise_banner);
        videoPlayViewRL = view.findViewById(R.id.rl_video_play_view);
        hideHorRealPlayRL = view.findViewById(R.id.rl_hide_dev_hor);
        devMoreRL = view.findViewById(R.id.rl_dev_more);
        refreshLayout = view.findViewById(R.id.bgrl_device_list_refresh);
        rlHorRealplayFull = view.findViewById(R.id.rl_hor_realplay_full);
        horRealplayRL = view.findViewById(R.id.rl_hor_realplay);
        // A user pull sets isPullToRefreshLoading, which later stops checkModeGuide from offering
        // the guide; a programmatic refresh only clears isAutoRefresh.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            mob("DM_refreshHead");
            if(!isAutoRefresh){
                isPullToRefreshLoading=true;
            }
            isAutoRefresh = false;
            if (presenter != null) {
                presenter.onMoveDownRefresh(isInit);
            }
        });
        // Load-more is off, and content is blocked while refreshing or loading so rows cannot be
        // tapped mid-reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);

        llVideoTopBtn = view.findViewById(R.id.ll_video_top_btn);
        llVideoTopBtn.setVisibility(View.INVISIBLE);
        btnVideoTopBack = view.findViewById(R.id.btn_video_top_left);
        txtVideoTopDevName = view.findViewById(R.id.txt_video_top_dev_name);

        llVideoTopDevShare = view.findViewById(R.id.ll_video_top_dev_share);
        ivDevShareState = view.findViewById(R.id.iv_dev_share_state);

        tvDevShareState = view.findViewById(R.id.tv_video_top_dev_share);
        llVideoTopDevConfig = view.findViewById(R.id.ll_video_top_dev_config);
        // initOrientationEventListener runs again from addListener, which replaces the listener
        // made here.
        initRecyclerView();
        initOrientationEventListener();
        hideBtnText();
    }

    /**
     * Loads the banner when the provider wants one and none has been exposed yet; otherwise hides
     * it and clears the exposed flag.
     */
    private void advertiseBanner(){
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adProvider!=null && adProvider.isShouldShowOtherDeviceBannerAd()){//判断是否需要展示设备列表Banner广告
            if(isBannerLoadSuccess) return;
            loadBanner();
        }else{
            isBannerLoadSuccess=false;
            setAdViewVisibility(View.GONE);
        }
    }

    private void loadBanner() {
        // Banner size in dp with a 64:10 ratio. Example: a 360 dp wide screen gives 3600 / 64 = 56
        // dp high after integer division.
        int width = SizeUtils.px2dp(ScreenUtils.getScreenWidth());
        int height = width * 10/64;
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if(adProvider!=null){
            adProvider.loadDeviceBanner(getActivity(), flAdvertiseBanner, width, height, new BaseADListener() {
                @Override
                public void onAdSucceed() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerSucceed");
                    setAdViewVisibility(View.VISIBLE);
                }

                @Override
                public void onAdExposure() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerExposure");
                    isBannerLoadSuccess=true;
                    if(adProvider!=null){
                        adProvider.setDeviceBannerAdNextShowTime();
                    }
                }

                @Override
                public void onAdClicked() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerClick");
                }

                @Override
                public void onAdClose() {
                    StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerClose");
                    setAdViewVisibility(View.GONE);
                }

                // On failure the banner is destroyed and reloaded while count is below 3, so after
                // three retries the container is hidden.
                @Override
                public void onAdFailed(AdError adError) {
                    if(adError!=null){
                        String value=BCLStringUtils.format("Device list banner advertisement acquisition failed code:%s,msg:%s",adError.code,adError.msg);
                        StatisticManager.getInstance().onEvent(getActivity(), "AD_device_bannerLoadFailReason",value);
                        BCLLog.e(value);
                    }
                    isBannerLoadSuccess = false;
                    if(count<3){
                        if(adProvider!=null){
                            adProvider.destroyDeviceBanner();
                        }
                        loadBanner();
                        count++;
                    }else{
                        setAdViewVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Does nothing before initView has found the container.
     */
    private void setAdViewVisibility(int visibility){
        if(flAdvertiseBanner!=null){
            flAdvertiseBanner.setVisibility(visibility);

        }
    }

    //划屏 解决布局管理器崩溃

    /**
     * 设置recyclerview布局管理器
     */
    private void initRecyclerView() {
        // Vertical manager whose scrolling can be frozen for the more view. Up to 10 views of type
        // 0 are pooled and 10 off-screen rows cached, so short scrolls back rebind fewer video
        // rows.
        manager = new ScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        hostListRV.getRecycledViewPool().setMaxRecycledViews(0, 10);
        hostListRV.setItemViewCacheSize(10);
        hostListRV.setLayoutManager(manager);
        hostListRV.setDrawingCacheEnabled(true);
        hostListRV.setItemAnimator(new DefaultItemAnimator());
        hostListRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // 缩放播放中的视频时，禁止父布局拦截触摸事件
        hostListRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // When the touch lands on a playing row that is zooming, the row asks its parents not
            // to intercept, so the list does not scroll during a pinch. Returns false, so the list
            // never takes the gesture here.
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View view = rv.findChildViewUnder(e.getX(), e.getY());
                if (view != null) {
                    RecyclerView.ViewHolder holder = rv.getChildViewHolder(view);
                    if (holder instanceof DeviceManagerViewHolder) {
                        DeviceManagerViewHolder manageHolder = (DeviceManagerViewHolder) holder;
                        boolean bIsZooming = manageHolder.isZooming();
                        boolean isLive = manageHolder.isPlay();
                        if (isLive && bIsZooming) {
                            ViewGroup viewGroup = (ViewGroup) view;
                            viewGroup.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // Needs both the delegate, for login state, and the presenter; if either is missing
        // nothing loads and no retry is made here.
        if (mDelegate == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        presenter.initData(mDelegate.isLogin());
        presenter.updateShareHost();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Single handler for the landscape exit arrow, the more-view top bar and the activation
        // dialog's buttons.
        int id = v.getId();
        if (id == R.id.ll_add_device) {
            jumpToAddDevice();
        } else if (id == R.id.rl_hide_dev_hor) {
            // 退出全屏显示
            if (mViewHolder == null) {
                // The landscape exit arrow: in the more view it returns to the portrait more view;
                // in the list it stops fisheye play or tears down landscape and closes the panel,
                // then hides the video.
                return;
            }
            if (onClickMore) {
                hideReadPlayHor();
                mViewHolder.hideDevHideMoreRL();
                llVideoTopBtn.setVisibility(View.VISIBLE);
                mViewHolder.isShowFullScreenBtn(false);
            } else {
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (realPlayProvider != null && mViewHolder.getRpmRealPlayView() != null && realPlayProvider.isPlayFishEey(mViewHolder.getRpmRealPlayView())) {
                    realPlayProvider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
                } else {
                    hideReadPlayHor();
                    mViewHolder.hideDevHideMoreRL();
                    llVideoTopBtn.setVisibility(View.INVISIBLE);
                    if (mDelegate != null) {
                        mDelegate.hideMore();
                    }
                    mViewHolder.isShowFullScreenBtn(true);
                }
                if (realPlayProvider != null) {
                    realPlayProvider.hideRealPlayVideo(rpmRealPlayView);
                }
            }
        } else if (id == R.id.btn_video_top_left) {//返回退出横屏显示
            // Top-bar back closes the more view, or stops fisheye play if that is running; the
            // video is hidden either way.
            if (mViewHolder == null || mViewHolder.getRpmRealPlayView() == null) {
                BCLLog.e("mViewHolder == null || mViewHolder.getRpmRealPlayView() == null");
                return;
            }
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null && realPlayProvider.isPlayFishEey(mViewHolder.getRpmRealPlayView())) {
                realPlayProvider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
            } else {
                llVideoTopBtn.setVisibility(View.INVISIBLE);
                if (mViewHolder != null) {
                    mViewHolder.isShowFullScreenBtn(true);//显示全屏按钮
                    onClickHideDevMore(videoView);
                }
            }
            if (realPlayProvider != null) {
                realPlayProvider.hideRealPlayVideo(rpmRealPlayView);
            }
        } else if (id == R.id.ll_video_top_dev_config) {//横屏时隐藏更多的"配置"
            RealPlayProvider realPlay = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlay != null) {
                onClicSetting(realPlay.getDeviceId(rpmRealPlayView), 0);
                //跳转到配置页面时，注销预览视图的广播接收
                realPlay.unregisterReceiver(rpmRealPlayView);
            }
        } else if (id == R.id.ll_video_top_dev_share) {//横屏时隐藏更多的"分享"
            RealPlayProvider realPlay = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlay != null) {
                onClicShare(realPlay.getDeviceId(rpmRealPlayView));
            }
        } else if (id == R.id.txt_btn_sure) {
            // Confirm validates the fields first; on success the dialog closes and the presenter
            // changes the password of activeHost.
            if (!getEditInformation()) {
                return;
            }
            closeActiveDialog();
            modifyPwdToActiveDevice(activeHost, activeUserName, activePassword);
        } else if (id == R.id.txt_btn_cancel) {
            closeActiveDialog();
        }
    }

    /**
     * 修改设备密码
     *
     * @param host 设备
     */
    private void modifyPwdToActiveDevice(Host host, String strUserName, String strUserPass) {
        // Without a presenter the change is dropped.
        if (presenter != null) {
            presenter.modifyDeviceUserPassword(host, strUserName, strUserPass);
        }
    }

    /**
     * 获取用户输入用户名，密码
     */
    private boolean getEditInformation() {
        // Checks in order: username not blank, password not blank, password equal to the
        // confirmation after trimming, CheckInput.CheckPassword passing, strength allowed, and
        // CheckInput.checkDevicePwd false. Each failure toasts and returns false. The username is
        // stored trimmed but the password untrimmed, so "abc1 " and "abc1" match yet "abc1 " is
        // sent.
        if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_auto_search_user_error));
            return false;
        }
        if (TextUtils.isEmpty(etUserPwd.getText().toString().trim())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_password_empty));
            return false;
        }
        if (!etUserPwd.getText().toString().trim().equals(etConformUserPwd.getText().toString().trim())) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_input_different_password));
            return false;
        }
        activeUserName = etUserName.getText().toString().trim();
        activePassword = etUserPwd.getText().toString();
        if (!CheckInput.CheckPassword(activePassword)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_illegal_characters_tips));
            return false;
        }
        //密码强度不允许修改时提示
        if (modifyPasswordIsNotAllow) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_strength_status_not_allow_message));
            return false;
        }
        if (CheckInput.checkDevicePwd(activePassword)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_illegal_characters_tips));
            return false;
        }
        return true;
    }

    /**
     * 从更多界面返回
     */
    public void onClickMoreBack() {
        // Back from the more view: hides the top bar, restores the full-screen button and closes
        // the more view; without mViewHolder only the bar is hidden.
        if (llVideoTopBtn != null) {
            llVideoTopBtn.setVisibility(View.INVISIBLE);
        }
        if (mViewHolder != null) {
            mViewHolder.isShowFullScreenBtn(true);
            onClickHideDevMore(videoView);
        }
    }

    /** 统计事件 */
    private void mob(String event) {
        // Statistics event with the fragment's current context.
        StatisticManager.getInstance().onEvent(getContext(), event);
    }

    /** 统计事件 */
    private void mob(String event, String strArgument) {
        StatisticManager.getInstance().onEvent(getContext(), event, strArgument);
    }

    /** 关闭横屏页面，到竖屏实时预览 */
    public void hideReadPlayHor() {
        // Tears down landscape: fisheye stops, popups close, the screen view and menu leave
        // horRealplayRL and the real-play view goes back into its row. mCurOrientation returns to
        // portrait, and in the list the home title is shown again. Outside a sensor switch it
        // stamps lastOrientationTime, blocking sensor rotation for 2000 ms.
        if (mViewHolder == null || mViewHolder.getRpmRealPlayView() == null) {
            return;
        }
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().
                build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider == null) {
            return;
        }
        if (realPlayProvider.isPlayFishEey(mViewHolder.getRpmRealPlayView()))
            realPlayProvider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
        if (!isGravitySwitching)
            lastOrientationTime = System.currentTimeMillis();
        if (rpmRealPlayView != null) {
            realPlayProvider.hideAllPopView(rpmRealPlayView);
        }
        hideHorRealPlayRL.setVisibility(View.GONE);
        realPlayProvider.hidChannelManager(mViewHolder.getRpmRealPlayView());
        horRealplayRL.removeView(realPlayProvider.getRpmRealplyScreen(mViewHolder.getRpmRealPlayView()));
        horRealplayRL.removeView(realPlayProvider.getRpmRealplyHromenu(mViewHolder.getRpmRealPlayView()));
        mViewHolder.addRealPlayView();
        rlHorRealplayFull.setBackgroundColor(context.getResources().getColor(R.color.translucent));
        realPlayProvider.realPlayHorBack(mViewHolder.getRpmRealPlayView());
        mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (!onClickMore) {
            EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(true));
        }
    }

    /** 跳转到添加设备 */
    private void jumpToAddDevice() {
        // Stops video before opening the scan page with fromType 0.
        mob("DM_adddevice");
        stopAllVideo(false);
        ARouter.getInstance().build("/zalrevio/ADMScanQRCodeActivity")
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .withInt("fromType", 0).navigation(context);
    }

    /**
     * 跳转到配置
     *
     * @param iDevType  设备类型
     * @param strHostId 设备id
     * @param name      设备名称
     */
    @Override
    public void jumpToDevSetting(int iDevType, String strHostId, String name) {
        // Routes to the settings page by iDevType: IPC and NVR pages differ for P2PPRO and other
        // hosts; -1 opens the offline page with isOnLine for connect status 1 and isNotActive for
        // 4; 4 opens the AP page; the DNK value opens the DNK page unless the provider reports no
        // support. Unknown types, blank ids and unknown hosts do nothing.
        if (TextUtils.isEmpty(strHostId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if (host == null) {
            return;
        }
        if (iDevType == TDEnumeration.DevType.IpCamera.getValue()) { // ipc
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMIPCConfig")
                        .withString("StrProductId", strHostId)
                        .navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMIPCConfig")
                        .withString("StrProductId", strHostId)
                        .navigation(context);
            }
        } else if (iDevType == TDEnumeration.DevType.NetVideoServer.getValue()) { // nvr
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMNVRConfig")
                        .withString("StrProductId", strHostId)
                        .navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMNVRConfig")
                        .withString("StrProductId", strHostId)
                        .navigation(context);
            }
        } else if (iDevType == TDEnumeration.DevType.SmartCamera.getValue()) { // 智能相机
            ARouter.getInstance().build("/torreza/DCMSmartCameraConfig")
                    .withString("StrProductId", strHostId)
                    .navigation(context);
        } else if (iDevType == -1) { // offline
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", strHostId).navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMOfflineConfig")
                        .withBoolean("isOnLine", host.getConnectStatus() == 1)
                        .withBoolean("isNotActive", host.getConnectStatus() == 4)
                        .withString("StrProductId", strHostId).navigation(context);
            }
        } else if (iDevType == 4) { // AP
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMWIFIAPConfig")
                    .withString("StrProductId", strHostId)
                    .navigation(context);
        } else if (iDevType == TDEnumeration.ConnType.DNK.getValue()) {
            DNKDeviceProvider provider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
            if (provider != null) {
                if (!provider.isSupportTuya()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                    return;
                }
            }
            ARouter.getInstance().build("/dnkdevicemodule/DNKDeviceConfigActivity")
                    .withBoolean("isOnLine", host.getConnectStatus() == 1)
                    .withString("deviceId", strHostId).navigation(context);
        }
    }

    /**
     * 跳转到更新
     *
     * @param strHostId 设备id
     */
    @Override
    public void jumpToDevUpdate(String strHostId, int iConnType) {
        // Urgent upgrades go straight to the provider. P2PPRO NVRs get a split check of a
        // main-unit update and component updates on online channels. Example: needUpdateChn
        // [MAX_VALUE, 2, 0] sets the main flag and queues channel 2, 0 being skipped; if channel 2
        // is online both flags hold and the multi-device page opens with hasNVRUpgrade. With
        // neither flag nothing opens. Every other host opens the single update page.
        CheckUpdateProvider checkUpdateProvider =
                (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider != null && checkUpdateProvider.isUrgentUpgrade(strHostId)) {
            checkUpdateProvider.urgentUpdateDevice(strHostId);
        } else {
            Host host = TDDataSDK.getInstance().getHostById(strHostId);
            if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                    && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                boolean hasMainUpdate = false;//nvr主升级状态
                boolean hasChComponentUpdate = false;//组件升级状态
                List<Integer> needCheckChnList = new ArrayList<>();
                checkUpdateProvider =
                        (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
                if (checkUpdateProvider == null) {
                    return;
                }
                CloudUpdateInfo cloudUpdateInfo = checkUpdateProvider.getCloudUpdateInfoByDeviceId(host.getStrId());
                if (cloudUpdateInfo == null) {
                    return;
                }
                if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
                    NewCloudVersionInfo newCloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
                    // In the new cloud scheme a main update needs status 1 and a package type
                    // other than 2; channel entries numbered MAX_VALUE or with package type -1 are
                    // skipped.
                    if (newCloudVersionInfo != null && newCloudVersionInfo.getNewVersionStatus() == 1 && newCloudVersionInfo.getPackagetype() != 2) {
                        hasMainUpdate = true;
                    }
                    List<VersionParas.VersionPara> versionParas = cloudUpdateInfo.getVersionParas();
                    if (versionParas != null && !versionParas.isEmpty()) {
                        for (VersionParas.VersionPara para : versionParas) {
                            if (para == null || para.getChn() == Integer.MAX_VALUE || para.getPackagetype() == -1) {
                                continue;
                            }
                            needCheckChnList.add(para.getChn());
                        }
                    }
                } else {
                    int[] needUpdateChannel = cloudUpdateInfo.getNeedUpdateChn();
                    if (needUpdateChannel != null) {
                        for (int channel : needUpdateChannel) {
                            if (channel == Integer.MAX_VALUE) {
                                hasMainUpdate = true;
                            } else if (channel > 0) {
                                needCheckChnList.add(channel);
                            }
                        }
                    }
                }
                List<Channel> channelList = null;
                try {
                    channelList = checkUpdateProvider.getOnlineChannelList(host.getStrId());
                } catch (Exception e) {
                    BCLLog.e("getOnlineChannelList error: " + e.getMessage());
                }
                if (channelList != null && !channelList.isEmpty()) {
                    for (Channel channel : channelList) {
                        if (channel == null || !needCheckChnList.contains(channel.getiNum())) {
                            continue;
                        }
                        hasChComponentUpdate = true;
                        break;
                    }
                }
                if (hasMainUpdate && hasChComponentUpdate) {
                    ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity")
                            .withString("StrProductId", strHostId)
                            .withBoolean("hasNVRUpgrade", true)
                            .withInt("ConnType", iConnType).navigation(context);
                } else if (hasMainUpdate) {
                    ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                            .withString("StrProductId", strHostId)
                            .withInt("ConnType", iConnType).navigation(context);
                } else if (hasChComponentUpdate) {
                    ARouter.getInstance().build("/branevio/DUMDevicesUpdateActivity")
                            .withString("StrProductId", strHostId)
                            .withInt("ConnType", iConnType).navigation(context);
                }
            } else {
                ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                        .withString("StrProductId", strHostId)
                        .withInt("ConnType", iConnType).navigation(context);
            }
        }
    }

    /** 释放资源 */
    @Override
    protected void onMyDetach() {
        // Releases the presenter on detach.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Row-side call that stores the holder being expanded and stops the Bluetooth scan UI.
     */
    @Override
    public void onClickMore(DeviceManagerViewHolder mViewHolder) {
        this.mViewHolder = mViewHolder;
        stopNearbyBluetoothScan(true);
    }

    /**
     * Same flow as onClicPlayBack for the event page: auth type 7 and page 2 on the new real-play
     * page, with no older-page fallback, so hosts without channels open nothing.
     */
    @Override
    public void onClicEvent(String strId, int iChannelId, int iChannelSize, int iConnType) {
        BCLLog.printActionLog("Playback==================Playback start==================");
        BCLLog.printActionLog("[onClicPlayBack]-Click the playback button");
        mob("DM_onClickDevicePlaybackBtn");
        // 权限判断
        CheckResult checkResult = null;
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(7);
        if (iChannelId < 0) {
            auMCheckAuthParam.setiChannelNo(1);
        } else {
            auMCheckAuthParam.setiChannelNo(iChannelId);
        }
        auMCheckAuthParam.setStrHostId(strId);
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(auMCheckAuthParam, context);
        }
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.printActionLog("[onClicPlayBack]-No permission:" + checkResult.getMessage());
            return;
        }
        if (iConnType == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            stopWIFIAPVideo(true);
        } else {
            stopAllVideo(false);
        }
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_get_host_failed));
            return;
        }
        DeviceManagerViewHolder currentViewHolder;
        if (!onClickMore) {
            currentViewHolder = getPlayHolder();
        } else {
            currentViewHolder = mViewHolder;
        }
        // feature support full screen
        if (null != currentViewHolder) {
            View currentPlayView = currentViewHolder.getRpmRealPlayView();
            if (null != currentPlayView) {
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (null != realPlayProvider) {
                    if (realPlayProvider.isFullScreen(currentPlayView)) {
                        // fullScreen ,reset full screen
                        gotoPortView();
                    }
                }
            }
        }
        boolean isPlay = mViewHolder != null && mViewHolder.isPlay();
        List<Channel> list = host.getChannels();
        if (null != list && list.size() > 0) {
            // recycl holder stop play
            stopOtherHolderPlayVideo(mViewHolder);
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            StatisticManager.getInstance().onEvent(getContext(), "DM", ViewMap.param("key_dm_onclick", "value_dm_goto_new_realplay_playback_tab"));
            realPlayProvider.saveTempPlayers(rpmRealPlayView, host);
            Channel selectChannel = list.get(0);
            int channelNum = iChannelId;
            for (Channel channel : list) {
                if (null != channel) {
                    if (channel.getiNum() == channelNum) {
                        selectChannel = channel;
                    }
                }
            }
            // 0: full mode, otherwise lite mode
            boolean isLiteMode = false;
            if (AppUtils.getModelSelectType(context) != 0) {
                isLiteMode = true;
            }
            ARouter.getInstance().build("/garsavia/RPMNewRealPlayActivity")
                    .withSerializable("host", host)
                    .withBoolean("isPlaying", isPlay)
                    .withSerializable("channel", selectChannel)
                    .withInt("page", 2)
                    .withTransition(0, 0)
                    .withBoolean("isLiteMode", isLiteMode)
                    .navigation((Activity) context, 5789);
        }
    }

    /**
     * Stops video, then lets the presenter open the settings flow; the last two handlers follow
     * the same pattern for update and share.
     */
    @Override
    public void onClicSetting(String strId, int iConnType) {
        mob("DM_onClickDeviceConfigBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        stopAllVideo(false);
        presenter.onClickSetting(strId);
    }

    @Override
    public void onClicUpdate(String strId, int iConnType) {
        mob("DM_onClickDeviceUpdateBtn");
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        stopAllVideo(false);
        presenter.onClickUpdate(strId, iConnType);
    }

    @Override
    public void onClicShare(String strId) {
        mob("DM_onClickDeviceShareBtn");
        if (strId == null) {
            BCLLog.e("strId == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        stopAllVideo(false);
        presenter.jumpShare(strId);
    }

    /**
     * Stops the playing row found by getPlayHolder; nothing happens outside standard mode or when
     * no row plays.
     */
    @Override
    public void stopCurrentPlayVideo() {
        DeviceManagerViewHolder currentHolder = getPlayHolder();
        // slide stop play
        if (currentHolder != null) {
            currentHolder.stopPlay();
        }
    }

    /**
     * Only in standard mode; stops every playing on-screen row except exceptHolder over positions
     * 0 to itemCount-2. showMorePosition ends at the last position stopped.
     */
    @Override
    public void stopOtherHolderPlayVideo(DeviceManagerViewHolder exceptHolder) {
        if (adapter == null) {
            return;
        }
        if (lastModelType != 0) {
            return;
        }
        int count = adapter.getItemCount() - 1;
        for (int i = 0; i < count; i++) {
            DeviceManagerBaseViewHolder s = checkPositionItemViewHolder(i);
            if (s != exceptHolder) {
                if (s != null && s.isPlay()) {
                    showMorePosition = i;
                    s.stopPlay();
                }
            }
        }
    }

    @Override
    public void updateHostUseCount(String hostId) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.updateHostUseCount(hostId);
    }

    /**
     * Clears the pending restart so later resume paths and restartPlay start nothing.
     */
    @Override
    public void resetRestartPlayStatues() {
        // reset  onresume start play
        rePlayHostId = "";
    }

    public void autoScrollToTop(int position) {
        scrollToTop(position);
    }

    /**
     * Scrolls only while isScrollTop is set; see scrollToItem.
     */
    @Override
    public void scrollToTop(int position) {
        scrollToItem(position);
    }

    /**
     * Marks the host not activated (connect status 4, which jumpToDevSetting reads as isNotActive)
     * and rebinds its row on the UI thread; a null host or a position beyond the list is logged
     * and skipped.
     */
    @Override
    public void setDeviceNotActivation(final Host activeHost, final int activePosition) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == activeHost) {
                    BCLLog.e("activeHost == null");
                    return;
                }
                if (adapter == null || adapter.getItemCount() <= activePosition) {
                    BCLLog.e("adapter == null || adapter.getItemCount() <= activePosition");
                    return;
                }
                activeHost.setConnectStatus(4);
                adapter.notifyItemChanged(activePosition, 0);
            }
        });
    }

    /**
     * Dropping the adapter makes showHostList build a fresh one, rebinding every row and running
     * the Bluetooth scan check again.
     */
    @Override
    public void resetAdapter(List<Host> strHostList) {
        adapter = null;
        showHostList(strHostList);
    }

    /**
     * Prefers mViewHolder, else the playing row, and caches its view in rpmRealPlayView. Returns
     * Integer.MAX_VALUE when no row or view is found and 0 when there is no provider.
     */
    @Override
    public int getNetworkSpeed() {
        DeviceManagerViewHolder currentViewHolder;
        if (null == mViewHolder) {
            currentViewHolder = getPlayHolder();
        } else {
            currentViewHolder = mViewHolder;
        }
        if (null == currentViewHolder) {
            return Integer.MAX_VALUE;
        }
        rpmRealPlayView = currentViewHolder.getRpmRealPlayView();
        if (null != rpmRealPlayView) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            return realPlayProvider != null ? realPlayProvider.getNetworkSpeed(rpmRealPlayView) : 0;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Re-reads ad positions and rebinds all rows.
     */
    @Override
    public void refreshAdState() {
        getAdStatus();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds the row of sourceId on the UI thread; the position is taken now and checked against
     * the list size when the runnable runs.
     */
    @Override
    public void refreshDevShareState(String sourceId) {
        if (adapter != null) {
            final int position = adapter.getPositionByHostId(sourceId);
            if (position != -1) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null || adapter.getItemCount() <= position) {
                            BCLLog.e("adapter == null || adapter.getItemCount() <= position");
                            return;
                        }
                        adapter.notifyItemChanged(position, 0);
                    }
                });
            }
        }
    }

    /**
     * Opens device info. ALI hosts use their product id with loginStart true. Other hosts use
     * their host id: IPCs and P2PPRO hosts open the P2P page with loginStart true only when the
     * device is not offline and its work state is not 2; the rest open the other page with
     * loginStart true. IPCs pass channel "-1", other types "0".
     */
    @Override
    public void jumpDeviceInfoCheckShareSource(Host mHost) {
        if (null == mHost) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:host == null");
            return;
        }
        if (context == null) {
            BCLLog.e("jumpDeviceInfoCheckShareSource:context == null");
            return;
        }

        if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeviceDetail");
            if (mHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrProductId()).withString("channelNum", "-1").withBoolean("loginStart", true).navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrProductId()).withString("channelNum", "0").withBoolean("loginStart", true).navigation(context);
            }
        } else {
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeviceDetail");
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            boolean loginStart = device != null && device.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()
                    && device.getDeviceWorkState() != 2;
            if (mHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrId()).withString("channelNum", "-1").withBoolean("loginStart", loginStart).navigation(context);
            } else if (mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrId()).withString("channelNum", "0").withBoolean("loginStart", loginStart).navigation(context);
            } else {
                ARouter.getInstance().build("/torreza/DCMConfigDeviceInfo").withString("StrProductId", mHost.getStrId()).withString("channelNum", "0").withBoolean("loginStart", true).navigation(context);
            }
        }
    }

    /**
     * Opens the share controller with the host; a null host is only logged.
     */
    @Override
    public void jumpShareSuccess(Host mHost) {
        if (null == mHost) {
            BCLLog.e("jumpShareSuccess:host == null");
            return;
        }
        ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                .withSerializable("host", mHost)
                .navigation();
    }

    /**
     * Starts play on the row if it is on screen, then scrolls it to the top while isScrollTop is
     * set.
     */
    @Override
    public void startCurrentView(int position) {
        DeviceManagerBaseViewHolder currentViewHolder = checkPositionItemViewHolder(position);
        if (currentViewHolder != null) {
            currentViewHolder.startPlay(position, false);
        }
        scrollToItem(position);
    }

    /**
     * With autoplay off only the row state refreshes; with it on, the powered-on device's row
     * starts playing if the host is in the list.
     */
    @Override
    public void turnOnSuccess(String strHostId) {
        if (context == null || presenter == null) {
            return;
        }
        if (!CommonUtil.isAutoplay(context)) {
            notifyDeviceState(strHostId);
            return;
        }
        int position = presenter.getHostPositionByid(strHostId);
        if (position == -1) {
            return;
        }
        startCurrentView(position);
    }

    @Override
    public void updateBatteryState(int position, int batteryLevel, int batteryStauts) {
        DeviceManagerBaseViewHolder currentViewHolder = checkPositionItemViewHolder(position);
        if (currentViewHolder != null) {
            currentViewHolder.updateBatteryState(batteryLevel, batteryStauts);
        }
    }

    @Override
    public void updateWifiSignalLevel(int position, int signalLevel) {
        DeviceManagerBaseViewHolder currentViewHolder = checkPositionItemViewHolder(position);
        if (currentViewHolder != null) {
            currentViewHolder.updateWifiOr4GSignalLevel(signalLevel);
        }
    }

    /**
     * Arms a 20,000 ms fallback: unless a wake-up in standard mode removes it first, the handler
     * asks the presenter for the soft shut-down state.
     */
    @Override
    public void sendPowerOnMsg(String strHostId) {
        if (workStateHandler == null) {
            return;
        }
        Message message = new Message();
        message.what = MSG_NO_REVICE_POWERON;
        message.obj = strHostId;
        workStateHandler.sendMessageDelayed(message, 20 * 1000);
    }

    /**
     * Passes 0, which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
     */
    @Override
    public void itemOnClickFullScreen(Host host) {
        // 全屏切换到横屏
        orientationToLandscape(0);
    }

    /**
     * P2PPRO hosts use the password popup; others get a dialog with username, password and
     * confirmation, eye toggles on both password fields and a strength meter. Any previous dialog
     * is dismissed first, and activeHost is kept for the confirm click.
     */
    @Override
    public void itemOnClickActive(Host host) {
        activeHost = host;
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            showDevicePasswordDialog(false);
            return;
        }
        // 弹出激活框
        closeActiveDialog();

        activeDialog = new Dialog(context, R.style.dialog);
        activeDialog.setCanceledOnTouchOutside(false);
        // The dialog window is given the application-panel window type before its content is set.
        activeDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        activeDialog.setContentView(R.layout.dm_device_not_active_tips);
        tvBtnSure = (TextView) activeDialog.findViewById(R.id.txt_btn_sure);
        tvBtnCancel = (TextView) activeDialog.findViewById(R.id.txt_btn_cancel);
        etUserName = (EditText) activeDialog.findViewById(R.id.edit_device_username);
        etUserPwd = (EditText) activeDialog.findViewById(R.id.edit_device_pwd);
        etConformUserPwd = (EditText) activeDialog.findViewById(R.id.edit_device_conform_pwd);
        ivUserPassword = (ImageView) activeDialog.findViewById(R.id.img_password);
        ivConformUserPassword = (ImageView) activeDialog.findViewById(R.id.img_conform_password);
        ivPasswordLevel = (ImageView) activeDialog.findViewById(R.id.img_password_level);
        tvActivePassword = (TextView) activeDialog.findViewById(R.id.txt_password_lv);

        // Each eye icon is visible only while its field has focus.
        etUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivUserPassword.setVisibility(View.VISIBLE);
                } else {
                    ivUserPassword.setVisibility(View.INVISIBLE);
                }
            }
        });
        etConformUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivConformUserPassword.setVisibility(View.VISIBLE);
                } else {
                    ivConformUserPassword.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Toggles between masked and plain text and swaps the icon; the flag keeps the current
        // choice for the next click.
        ivUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserPasswordOpen) {
                    etUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isUserPasswordOpen = false;
                    ivUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_apper);
                } else {
                    etUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isUserPasswordOpen = true;
                    ivUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_open);
                }
            }
        });
        ivConformUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConformUserPasswordOpen) {
                    etConformUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isConformUserPasswordOpen = false;
                    ivConformUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_apper);
                } else {
                    etConformUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isConformUserPasswordOpen = true;
                    ivConformUserPassword.setBackgroundResource(R.drawable.dm_device_pwd_open);
                }
            }
        });

        tvBtnSure.setOnClickListener(this);
        tvBtnCancel.setOnClickListener(this);

        // Returning "" drops input that CheckInput.LimitInputemojiFilter flags, null keeps it; the
        // username is also capped at 16 characters.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };
        etUserName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)});
        etUserPwd.addTextChangedListener(new AddListener());
        // The username is prefilled; only the password field drives the strength meter.
        etUserName.setText("admin");
        activeDialog.show();
    }

    /**
     * Shows at most one password popup at a time; confirm dismisses it and hands activeHost, the
     * has-password flag and the password to the presenter. b goes to the popup's constructor as it
     * stands.
     */
    public void showDevicePasswordDialog(boolean b) {
        if (dmActivatiePopupView != null && dmActivatiePopupView.isShow()) {
            return;
        }
        dmActivatiePopupView = (DMActivatiePopupView) new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .isClickThrough(false)
                .autoOpenSoftInput(false)
                .asCustom(new DMActivatiePopupView(context, b));
        dmActivatiePopupView.setDelegate(new DMActivatiePopupView.DevicePasswordDelegate() {
                    @Override
                    public void onClickForgetPassword() {

                    }

                    @Override
                    public void onClickConfirm(boolean hasPassword, String password) {
                        if (presenter != null) {
                            dmActivatiePopupView.dismiss();
                            presenter.setDeviceActivePassword(activeHost, hasPassword, password);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
        dmActivatiePopupView.requestFocus();
        dmActivatiePopupView.show();
    }

    /**
     * Dismisses the activation dialog if one was built; its field references stay until the next
     * build replaces them.
     */
    public void closeActiveDialog() {
        if (null != activeDialog) {
            activeDialog.dismiss();
        }
    }

    /**
     * autoRefresh returns false when a refresh cannot start, and a progress dialog is shown
     * instead.
     */
    @Override
    public void onClickRefresh() {
        if (refreshLayout != null && !refreshLayout.autoRefresh()) {
            showMyProgressDialog();
        }
    }

    /**
     * Opens componentName with the host id and favorites flag, after checking the host exists and
     * stopping video.
     */
    @Override
    public void jumpShareSuccess(String componentName, String hostId, boolean hasFavorites) {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_get_host_failed));
            return;
        }
        stopAllVideo(false);
        ARouter.getInstance().build(componentName)
                .withSerializable("hostId", hostId)
                .withBoolean("flag", hasFavorites)
                .navigation(context);
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Override
    public void showNormalView() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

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
        // Runs on the UI thread and closes any open more view first. The first call builds the
        // adapter with the current model type and ad map, sets this fragment as delegate and runs
        // the Bluetooth scan check; later calls replace the list and rebind every row.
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
                    startNearbyBluetoothScanIfNeeded();
                } else {
                    adapter.updateHostList(hostList);
                    BCLLog.d("updateHostList");
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows the mode-switch guide only in standard mode (0) when the remote config has enable 1,
     * the list holds more than deviceCount hosts, the user is outside the reminder cooldown and
     * has not chosen "never show", and no guide is open. A config that fails to parse is logged
     * and ignored.
     */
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

        try {
            JSONObject json = new JSONObject(modeGuideJson);
            // 解析功能开关
            int enable = json.optInt("enable", 0);
            if (enable != 1) {
                return;
            }

            // 解析配置
            int noReminderDays = json.optInt("noReminderDays", 0);
            // deviceCount of 0 or less falls back to ModeGuideShowDeviceCount. Example: with 10, a
            // list of 10 hosts shows nothing and 11 hosts pass.
            int deviceCount = json.optInt("deviceCount", 0);
            if (deviceCount <= 0) {
                deviceCount = ModeGuideShowDeviceCount;
            }

            // 检查设备数量，当大于deviceCount时才显示
            List<Host> hostList = adapter.getHostList();
            int currentDeviceCount = (hostList != null) ? hostList.size() : 0;
            if (currentDeviceCount <= deviceCount) {
                return;
            }

            // 检查是否在拒绝后的冷却时间内
            if (noReminderDays > 0) {
                long lastIgnoreTime = AppUtils.getIgnoreModeGuideTime(getContext());
                if (lastIgnoreTime > 0) {
                    long currentTime = System.currentTimeMillis();
                    // Cast to long before multiplying so the day count cannot overflow int.
                    // Example: 7 days is 604,800,000 ms, and an ignore 3 days ago is still inside
                    // it. Negative noReminderDays honours a "never show" choice; 0 skips the
                    // cooldown check.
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
            // Marks the guide as triggered, so triggerModeGuideCheckFromFavorite will not try
            // again.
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
        // Same adapter creation as showHostList but without the Bluetooth scan check; an existing
        // adapter gets the new list and a payload-0 range change over hostList.size() rows for a
        // partial rebind.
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
        // Refuses while the more view is open; onClickHideDevMore clears that flag before calling.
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
        // Skips while the more view is open or when this row's video is full screen, so a rebind
        // does not disturb it; otherwise the row is rebound on the UI thread with payload 0.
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
        // Payload rebind of every row on the UI thread; nothing happens before an adapter exists.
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
        // Autoplays the top row in standard mode when autoplay is on. The candidate is the first
        // visible row if its top is visible, else the next row; the last adapter position is never
        // chosen. Any other playing row is stopped first. Play is skipped for a row already
        // playing or showing the suggested-update mask, a hostId that does not match, offline
        // devices, battery-powered P2PPRO IPCs, non-DDNS hosts without channels, and when the
        // presenter refuses.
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
        if (firstCanSeePosition == adapter.getItemCount() - 1) {
            return;
        }

        // Example: row 3 is first visible but its top has scrolled away, so row 4 is tried; if row
        // 4 is the last adapter position nothing plays.
        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(firstCanSeePosition);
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
        // An empty hostId lets any top row play; a given id plays only if that host is the top
        // row.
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

        if (host != null && host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue() && (host.getChannels() == null || host.getChannels().isEmpty())) {
            return;
        }
        if (!presenter.isNeedAutoPlay(firstHostId, adapterPosition)) {
            return;
        }
        deviceManagerBaseViewHolder.startPlay(adapterPosition, false);
    }

    /**
     * Scans positions 0 to itemCount-2 for the first playing row and returns it, recording its
     * position in showMorePosition as a side effect. Returns null outside standard mode, before an
     * adapter exists or when no row plays.
     */
    private DeviceManagerViewHolder getPlayHolder() {
        if (adapter == null) {
            return null;
        }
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

    /**
     * Uses TopSmoothScroller so the row ends at the top, and only while isScrollTop is true.
     */
    private void scrollToItem(int toPosition) {
        if (hostListRV != null) {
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
        // Stops the row if it is on screen and playing, and records its host in rePlayHostId for
        // restartPlay.
        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(position);
        if (deviceManagerBaseViewHolder == null) {
            return;
        }
        if (deviceManagerBaseViewHolder.isPlay()) {
            deviceManagerBaseViewHolder.stopPlay();
            rePlayHostId = adapter.getHostIdByPosition(position);
        }
    }

    /**
     * Like stopPlay but falls back to mViewHolder when the row is off screen, so an expanded or
     * full-screen view still stops.
     */
    private void shutDownStopCurrentPlay(int position) {
        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(position);
        if (deviceManagerBaseViewHolder == null) {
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
        // Lets a playing row show its no-network state and records it for restart.
        DeviceManagerBaseViewHolder deviceManagerBaseViewHolder = checkPositionItemViewHolder(position);
        if (deviceManagerBaseViewHolder == null) {
            return;
        }
        if (deviceManagerBaseViewHolder.isPlay()) {
            deviceManagerBaseViewHolder.noNetwork();
            rePlayHostId = adapter.getHostIdByPosition(position);
        }
    }

    /**
     * Starts the Bluetooth scan UI only with a context, while not ignored, when the list is shown
     * and visible and the feature is on; with the feature off a running scan is stopped.
     */
    private void startNearbyBluetoothScanIfNeeded() {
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

    /**
     * cancel is passed to the provider as it stands.
     */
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

    /**
     * resumeTime is stamped first so setUserVisibleHint can skip calls right after. While
     * InitApplication reports a push activity only visibility is restored. Otherwise the first
     * resume registers the screen receiver and loads the banner; a visible resume re-checks the
     * model, restores scrolling, reports exposure, checks expiry dialogs, normalises the stored
     * model type, resumes the presenter and re-applies update masks. The guide check follows, and
     * later resumes check whether the fragment was released.
     */
    @Override
    public void onResume() {
        resumeTime = System.currentTimeMillis();
        isOnResume = true;
        BCLLog.i("lsijgel", "device fragment onResume()");
        super.onResume();
        if (InitApplication.getInstance().isPushActivityExist()) {
            if (getUserVisibleHint()) {
                isCurrentViewShow = true;
            }
            isPlayUseOldPlayer = false;
        } else {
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
            if (presenter == null) {
                // Without a presenter yet, the guide check waits 1000 ms and then runs on the main
                // thread.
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

            if (!isFirstCreate) {
                dealFragmentRelease();
            }
            isFirstCreate = false;
        }
    }

    /**
     * On a model change: clears the pending restart, switches the adapter, clears the view pool so
     * rows of the old layout are not reused, rebinds, resets ads and offers the guide when
     * entering standard mode. With no pending restart, autoplay is tried 2000 ms later on the main
     * thread. lastModelType is set last, so the checks above compare against the old value.
     */
    private void checkModelType() {
        int newModel = AppUtils.getModelSelectType(context);
        if (adapter != null && lastModelType != newModel) {
            rePlayHostId = "";
            adapter.setModelType(newModel);
            hostListRV.getRecycledViewPool().clear();
            adapter.notifyDataSetChanged();
            refreshAllAds();
            if(newModel == 0 && lastModelType != 0) {
                checkAndShowModeGuideIfNeeded(newModel);
            }
        }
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
        lastModelType = newModel;
    }

    /**
     * When the presenter reports the fragment released, the welcome page is relaunched in a new,
     * cleared task and this activity finishes.
     */
    private void dealFragmentRelease() {
        if (presenter != null && presenter.isFragmentRelease()) {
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
        // Restarts the row named by rePlayHostId. isOnResume with isReloadDeviceList consumes that
        // flag once and starts nothing. Further guards: a presenter, a pending id, standard mode,
        // the host in the list and online, presenter approval, the row on screen without the
        // suggested-update mask, and for non-resume calls the row not already playing.
        // Battery-powered P2PPRO IPCs shown in the plain list (not the more view, not full screen,
        // not the old player) are stopped instead.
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

    /**
     * Restarts only rows that are online, approved by the presenter, on screen and already marked
     * playing.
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

    /**
     * mDelegate is called without a check, so the delegate must be set.
     */
    @Override
    public void checkPush() {
        mDelegate.checkAlarmPush();
    }

    @Override
    public void unRegistAlarmPush() {
        mDelegate.unRegistAlarmPush();
    }

    /**
     * Unless a permission prompt is running, pausing clears visibility and exposure flags, stops
     * orientation and tilt listening and pauses the presenter; the Bluetooth-ignored flag is
     * cleared either way.
     */
    @Override
    public void onPause() {
        super.onPause();
        nearbyBluetoothIgnored = false;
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

    /**
     * Stops the tilt sensor and the Bluetooth scan and removes the rotation observer before the
     * view goes, so a new view registers afresh.
     */
    @Override
    public void onDestroyView() {
        unregisterTiltSensor();
        stopNearbyBluetoothScan(true);
        nearbyBluetoothIgnored = false;
        if (mRotationObserver != null) {
            if (context != null) {
                context.getContentResolver().unregisterContentObserver(mRotationObserver);
            }
            mRotationObserver = null;
        }
        super.onDestroyView();
    }

    /**
     * Hidden: stops the Bluetooth scan, clears the visibility flags, stops all video and disables
     * rotation. Shown again: re-checks the model, restores visibility and scroll state, reports
     * exposure, checks expiry dialogs, resumes the presenter and reloads the banner.
     */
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

    /**
     * Ignored within 200 ms of onResume, which already did this work. Becoming visible restores
     * flags, scrolling, exposure and expiry checks, re-checks the model, clears the pending
     * restart when autoplay is off and resumes the presenter; becoming invisible stops the
     * Bluetooth scan and all video and disables rotation. Exceptions from checkModelType are
     * swallowed here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
            try {
                checkModelType();
            } catch (Exception e) {

            }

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
     * Reports list exposure once per shown period, and only when the app sells cloud or AI plans;
     * the tracker's record is reset first and each supported plan type gets its own exposure
     * event.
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
     * Stops any queued row that still plays and empties the queue.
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

    /**
     * Walks positions from 0 up to one past the last visible row, never the last adapter position,
     * and stops every playing device row. Example: last visible 4 of 10 items walks 0 to 4; last
     * visible 9 walks 0 to 8. In the more view the provider stops the stream; in the list the row
     * stops and its view is flagged with isSwitchWifi for reset. rePlayHostId ends as the highest
     * position stopped, and a missing provider ends the walk.
     */
    @Override
    public void stopAllVideo(boolean isSwitchWifi) {
        if (manager != null && adapter != null) {
            int lastVisiblePosition = manager.findLastVisibleItemPosition();
            if (lastVisiblePosition != adapter.getItemCount() - 1) {
                lastVisiblePosition = lastVisiblePosition + 1;
            }
            for (int i = 0; i < lastVisiblePosition; i++) {
                RecyclerView.ViewHolder remoteViewHolder = hostListRV.findViewHolderForAdapterPosition(i);
                if (remoteViewHolder instanceof DeviceManagerViewHolder) {
                    if (((DeviceManagerViewHolder) remoteViewHolder).isPlay()) {
                        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (null == provider) {
                            return;
                        }
                        if (onClickMore) {
                            provider.stopRealPlay(((DeviceManagerViewHolder) remoteViewHolder).getRpmRealPlayView());
                        } else {
                            if (!((DeviceManagerViewHolder) remoteViewHolder).isPlay()) {
                                continue;
                            }
                            ((DeviceManagerViewHolder) remoteViewHolder).stopPlay();
                            provider.setNeedReset(((DeviceManagerViewHolder) remoteViewHolder).getRpmRealPlayView(), isSwitchWifi);
                        }

                        rePlayHostId = adapter.getHostIdByPosition(i);
                    }
                }
            }
        }
    }

    /**
     * Same walk as stopAllVideo, but hotspot (AP) rows are handled whether or not they play, while
     * other rows are handled only when playing; each handled row becomes rePlayHostId in turn.
     */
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

    /**
     * Must be set before loadData runs, which does nothing without it.
     */
    public void setDelegate(DMManagerDeviceFragmentDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean isOnClickMore() {
        return onClickMore;
    }

    /**
     * Stops the host's row if it plays, records it for restart and rebinds it on the UI thread;
     * hosts not in the list are ignored.
     */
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

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter == null || adapter.getItemCount() <= position) {
                            BCLLog.e("adapter == null || adapter.getItemCount() <= position");
                            return;
                        }
                        adapter.notifyItemChanged(position, 0);

                    }
                });
            }
        }
    }

    /**
     * Looks up the host's position and stops it, falling back to mViewHolder for a row off screen.
     */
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

    /**
     * Sets the play flag on the host's row, or on mViewHolder when the row is off screen.
     */
    @Override
    public void setPlayState(String hostID, boolean isPlay) {
        if (presenter == null) {
            return;
        }
        if (TextUtils.isEmpty(hostID)) {
            return;
        }
        DeviceManagerBaseViewHolder viewHolder = checkPositionItemViewHolder(presenter.getHostPositionByid(hostID));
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
     * Expired-plan counterpart of showCloudExpreDialog with the same single-device rule and type
     * numbering, but isRenewOrExpred 1 and dismissCallback go to the single-device dialog. The
     * list dialog is built with mode 1, receives dismissCallback and records reminders with last
     * argument 1.
     */
    @Override
    public void showCloudExpiredDialog(List<HostPayState> allstoreExpiredList, List<HostPayState> AIstoreExpiredList, Runnable dismissCallback) {
        if ((allstoreExpiredList != null && !allstoreExpiredList.isEmpty())
                || (AIstoreExpiredList != null && !AIstoreExpiredList.isEmpty())) {
            boolean isOne = false;
            boolean isOneAI = false;
            HostPayState hostPayState = null;
            int type = 0;
            if (allstoreExpiredList != null && allstoreExpiredList.size() == 1) {
                String hostId = allstoreExpiredList.get(0).hostId;
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host != null){
                    int iDevType = host.getiDevTypeId();
                    if(iDevType == TDEnumeration.DevType.NetVideoServer.getValue())
                        isOne = false;
                    else{
                        if(TDDataSDK.getInstance().isBinocularDevice(host))
                            isOne = PayCloudUtils.isBinocularSinglePayDevice(host);
                        else
                            isOne = true;
                    }
                }
            }

            if (AIstoreExpiredList != null && AIstoreExpiredList.size() == 1) {
                String hostId = AIstoreExpiredList.get(0).hostId;
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host != null){
                    int iDevType = host.getiDevTypeId();
                    if(iDevType == TDEnumeration.DevType.NetVideoServer.getValue())
                        isOneAI = false;
                    else{
                        if(TDDataSDK.getInstance().isBinocularDevice(host))
                            isOneAI = PayCloudUtils.isBinocularSinglePayDeviceAI(host);
                        else
                            isOneAI = true;
                    }
                }
            }

            // 只有一台设备（普通套餐或AI套餐二选一）时显示单设备弹框
            if (((allstoreExpiredList != null && allstoreExpiredList.size() <= 1) && (AIstoreExpiredList != null && AIstoreExpiredList.size() <= 1)) && ((isOne && !isOneAI) || (!isOne && isOneAI))) {
                if (isOne) {
                    type = 0;
                    hostPayState = allstoreExpiredList.get(0);
                } else if (isOneAI) {
                    type = 1;
                    hostPayState = AIstoreExpiredList.get(0);
                }
                createOneDeviceDialog(hostPayState, type, 1, dismissCallback);
                return;
            }

            if (cloudExpiredDialog == null) {
                cloudExpiredDialog = new DMCloudExpireDialog(getActivity(), allstoreExpiredList, AIstoreExpiredList,
                        R.style.Translucent_Dialog, 1);
            } else {
                // 更新数据
                cloudExpiredDialog.updateData(allstoreExpiredList, AIstoreExpiredList);
            }
            
            // 监听开通套餐按钮点击
            cloudExpiredDialog.setBuyCloudClickListener((host, type1) -> {
                if (type1 == 0) {
                    // 普通套餐包到期
                    StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_pay_now");
                    trackExpireClickAndOpen(host, allstoreExpiredList, "cloud", true);
                } else {
                    // AI套餐包到期
                    StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_pay_now");
                    trackExpireClickAndOpen(host, AIstoreExpiredList, "ai", false);
                }
            });

            cloudExpiredDialog.setOnDismissCallback(dismissCallback);

            StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_show_dialog");

            // 记录弹窗显示状态
            RemindLimitHelper.recordExpireRemindShown(getContext(), allstoreExpiredList, 0, 1);  // type 0=普通套餐
            RemindLimitHelper.recordExpireRemindShown(getContext(), AIstoreExpiredList, 1, 1);  // type 1=AI套餐

            cloudExpiredDialog.show();
            AppMacro.isShowCloudExpiredDialog = true;
        }
    }

    /**
     * 检查是否需要显示模式切换指引
     */
    @Override
    public void checkModeGuide() {
        // 检查当前页面是收藏页(tab=0)还是设备页(tab=1)
        if (getContext() != null) {
            // Tab 1, the device tab, never triggers the guide and clears the pull flag. Otherwise
            // the guide check runs unless the load came from a pull or reload, and the flag is
            // cleared for the next load.
            int currentTab = AppUtils.getDeviceFragmentCurrentSelectedTab(getContext());
            // 如果在设备页(tab=1)，不触发模式切换指引检查
            if (currentTab == 1) {
                isPullToRefreshLoading = false;
                return;
            }
        }
        
        // 不是下拉刷新触发的才检查模式切换指引
        if (!isPullToRefreshLoading) {
            triggerModeGuideCheckFromFavorite();
        }
        isPullToRefreshLoading = false;
    }

    /**
     * 从收藏页触发模式切换指引检查
     */
    public void triggerModeGuideCheckFromFavorite() {
        // 如果已经触发过了，不再触发
        if (hasTriggeredModeGuide) {
            return;
        }
        
        // Uses the current modelType, so nothing shows unless the list is in standard mode.
        checkAndShowModeGuideIfNeeded(modelType);
    }

    /**
     * 创建单个设备的到期/过期弹框
     */
    private void createOneDeviceDialog(HostPayState hostPayState, int dmCloudExpireOneDeviceDialogType1, int isRenewOrExpred, Runnable dismissCallback) {
        // isRenewOrExpred 1 builds or refreshes the expired dialog, 0 the expiring one; the two
        // are cached separately. Clicks report renewOrExpred 0 as cloud and anything else as AI,
        // each with a one-entry list for the funnel. The show event and the reminder record follow
        // the plan type passed in, and the AppMacro flag of the matching dialog is set. A null
        // entry or unknown host shows nothing.
        if (hostPayState == null) return;
        
        // 检查设备是否存在
        Host host = TDDataSDK.getInstance().getHostById(hostPayState.hostId);
        if (host == null) {
            return;
        }
        
        boolean isCloudAi = (isRenewOrExpred == 1);
        if (isCloudAi) {
            //创建过期提醒dialog
            if (cloudExpiredOneDeviceDialog == null) {
                cloudExpiredOneDeviceDialog = new DMCloudExpireOneDeviceDialog(getActivity(), hostPayState, dmCloudExpireOneDeviceDialogType1, R.style.Translucent_Dialog, 1);
            } else {
                // 更新数据
                cloudExpiredOneDeviceDialog.updateData(hostPayState);
            }
            cloudExpiredOneDeviceDialog.setBuyCloudClickListener(new DMCloudExpireOneDeviceDialog.OnBuyCloudClickListener() {
                @Override
                public void onBuyCloudClick(Host host, int renewOrExpred) {
                    if (renewOrExpred == 0) {
                        StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_pay_now");
                        List<HostPayState> hostData = new ArrayList<>();
                        hostData.add(hostPayState);
                        trackExpireClickAndOpen(host, hostData, "cloud", true);
                    } else {
                        StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_pay_now");
                        List<HostPayState> hostData = new ArrayList<>();
                        hostData.add(hostPayState);
                        trackExpireClickAndOpen(host, hostData, "ai", false);
                    }
                }
            });

            cloudExpiredOneDeviceDialog.setOnDismissCallback(dismissCallback);

            if (dmCloudExpireOneDeviceDialogType1 == 0) {
                StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_show_dialog");
                trackExpireShowForBiz(hostPayState, "cloud");
            } else {
                StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_show_dialog");
                trackExpireShowForBiz(hostPayState, "ai");
            }

            // 记录弹窗显示状态
            RemindLimitHelper.recordExpireRemindShown(getContext(), hostPayState, dmCloudExpireOneDeviceDialogType1, isRenewOrExpred);

            cloudExpiredOneDeviceDialog.show();

            AppMacro.isShowCloudExpiredDialog = true;
        } else {
            //创建到期提醒dialog
            if (cloudExpireOneDeviceDialog == null) {
                cloudExpireOneDeviceDialog = new DMCloudExpireOneDeviceDialog(getActivity(), hostPayState, dmCloudExpireOneDeviceDialogType1, R.style.Translucent_Dialog, 0);
            } else {
                cloudExpireOneDeviceDialog.updateData(hostPayState);
            }
            cloudExpireOneDeviceDialog.setBuyCloudClickListener(new DMCloudExpireOneDeviceDialog.OnBuyCloudClickListener() {
                @Override
                public void onBuyCloudClick(Host host, int renewOrExpred) {
                    if (renewOrExpred == 0) {
                        StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_pay_now");
                        List<HostPayState> hostData = new ArrayList<>();
                        hostData.add(hostPayState);
                        trackExpireClickAndOpen(host, hostData, "cloud", true);
                    } else {
                        StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_pay_now");
                        List<HostPayState> hostData = new ArrayList<>();
                        hostData.add(hostPayState);
                        trackExpireClickAndOpen(host, hostData, "ai", false);
                    }
                }
            });

            cloudExpireOneDeviceDialog.setOnDismissCallback(dismissCallback);

            if (dmCloudExpireOneDeviceDialogType1 == 0) {
                StatisticManager.getInstance().onEvent(context, "VSM_expireGuide_show_dialog");
                trackExpireShowForBiz(hostPayState, "cloud");
            } else {
                StatisticManager.getInstance().onEvent(context, "VSM_ai_expireGuide_show_dialog");
                trackExpireShowForBiz(hostPayState, "ai");
            }

            // 记录弹窗显示状态
            RemindLimitHelper.recordExpireRemindShown(getContext(), hostPayState, dmCloudExpireOneDeviceDialogType1, isRenewOrExpred);

            cloudExpireOneDeviceDialog.show();

            AppMacro.isShowCloudExpreDialog = true;
        }
    }

    /**
     * 拉起直连模式界面
     *
     * @param host
     * @param position
     */
    @Override
    public void startLiteModel(Host host, int position) {
        // Stops all video and opens live view: DNK hosts their own page, hosts with the new play
        // mode the new real-play page in lite mode on the first channel with request 5789, others
        // the old page. New-mode hosts without channels open nothing.
        mob("DM_onClickDeviceOtherPlayBtn");
        //停止所有实况
        stopAllVideo(false);

        if(host != null && host.getiConnType() == TDEnumeration.ConnType.DNK.getValue()){
            ARouter.getInstance().build("/dnkdevicemodule/DNKRealPlayActivity")
                    .withString("deviceId", host.getStrId())
                    .navigation(context);
            return;
        }

        // 通过AppUtils.isSupportNewPlayMode(host)判断如果不支持新预览，那么用老预览
        if(AppUtils.isSupportNewPlayMode(host)) {
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.size() <= 0) {
                return;
            }

            // 保存到临时列表
            ((RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation())
                    .saveTempPlayers(rpmRealPlayView, host);

            Channel channel = channels.get(0);

            StatisticManager.getInstance().onEvent(getContext(), "DM",
                    ViewMap.param("key_dm_onclick", "value_dm_goto_new_realplay_realplay_tab"));

            ARouter.getInstance().build("/garsavia/RPMNewRealPlayActivity")
                    .withSerializable("host", host)
                    .withBoolean("isPlaying", false)
                    .withSerializable("channel", channel)
                    .withInt("page", 0)
                    .withBoolean("isLiteMode", true)
                    .withTransition(0, 0)
                    .navigation((Activity)context, 5789); //切换通道
        } else{
            ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                    .withSerializable("host", host)
                    .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                    .navigation(context);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // Payload 0 asks the adapter for a partial rebind of that row; nothing happens before an
        // adapter exists.
        if (adapter != null) {
            adapter.notifyItemChanged(position, 0);
        }
    }

    // =================================== 设备列表Item点击监听 Start ===================================

    /**
     * 急速开机
     * @param strId 内部ID
     */
    @Override
    public void onClicDevicePowerOn(String strId) {
        // A null id or a missing presenter is logged and the click dropped.
        mob("DM_onClickDevicePonwerOnBtn");
        if (strId == null) {
            BCLLog.e("strId == null");
            return;
        }

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setDevicePowerOn(strId);
    }

    // =================================== 设备列表Item点击监听 End ===================================

    @Override
    public void showWifiAndBatteryDialog(String strId) {
        // The dialog is built once; its listener looks the device up again by the id it passes,
        // and the content is refreshed from the current device before each show, with Wi-Fi or 4G
        // signal as the device supports.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strId);
        if (easyDevice == null) {
            return;
        }
        if (wifiAndBatteryDialog == null) {
            wifiAndBatteryDialog = new WifiAndBatteryDialog(getContext(), new WifiAndBatteryDialog.DialogListener() {
                @Override
                public void onClickToWifi(String strId) {
                    mob("P2PV3DCM_onClickWifiInfo");
                    TDEasyDevice easyDevice1 = TDEasySDK.getInstance().getEasyDevice(strId);
                    if (easyDevice1 == null) {
                        return;
                    }

                    //设备isSupportNetWifi流程，先判断设备在线跟休眠
                    if (easyDevice1.isSupportNetWifi()) {
                        // Wi-Fi devices must be online and not shut down (work state 2) before
                        // their info page opens; 4G devices skip this check.
                        if (easyDevice1.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                            return;
                        }
                        if (easyDevice1.getDeviceWorkState() == 2) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                            return;
                        }
                    }

                    //跟设备openActivity前，检查下是否有权限
                    AuMCheckAuthParam paramPTZ = new AuMCheckAuthParam();
                    // Auth type 9 on channel 1 must pass; without an auth provider the check is
                    // skipped.
                    paramPTZ.setAuMAuthType(9);
                    paramPTZ.setiChannelNo(1);
                    paramPTZ.setStrHostId(strId);
                    AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                    CheckResult resultPTZ = null;
                    if (provider != null)
                        resultPTZ = provider.checkAuthWithParam(paramPTZ, getActivity());
                    if (resultPTZ != null && !resultPTZ.isCan()) {
                        ToastUtils.showShort(resultPTZ.getMessage());
                        return;
                    }

                    //停止实况
                    stopAllVideo(false);
                    stopAllVideo(false);


                    //支持WIFI跟4G检测设备是支持WIFI还是4G
                    if (easyDevice1.isSupportNetWifi()) {
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/wifiinfo/DCMDeviceWifiInfoActivity")
                                .withString("StrProductId", strId)
                                .withInt("channelNum", 1)
                                .withSerializable("host", TDDataSDK.getInstance().getHostById(strId))
                                .navigation(getContext());
                    } else if (easyDevice1.isSupportNet4g()) {
                        mob("P2PV3DCM_onClickSimManage", "DeviceManager");
                        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity")
                                .withSerializable("strProductId", strId)
                                .withSerializable("channelNo", 1)
                                .navigation();
                    }
                }

                @Override
                public void onClickToBattery(String strId) {
                    TDEasyDevice easyDevice1 = TDEasySDK.getInstance().getEasyDevice(strId);
                    if (easyDevice1 == null) {
                        return;
                    }
                    if (easyDevice1.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
                        return;
                    }
                    if (easyDevice1.getDeviceWorkState() == 2) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                        return;
                    }
                    //跟设备openActivity前，检查下是否有权限
                    AuMCheckAuthParam paramPTZ = new AuMCheckAuthParam();
                    paramPTZ.setAuMAuthType(9);
                    paramPTZ.setiChannelNo(1);
                    paramPTZ.setStrHostId(strId);
                    AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                    CheckResult resultPTZ = null;
                    if (provider != null)
                        resultPTZ = provider.checkAuthWithParam(paramPTZ, getActivity());

                    if (resultPTZ != null && !resultPTZ.isCan()) {
                        ToastUtils.showShort(resultPTZ.getMessage());
                        return;
                    }

                    stopAllVideo(false);

                    mob("P2PV3DCM_onClickPowerManager", "DeviceManager");
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/DCMPowerAndModeManagerViewActivity")
                            .withString("hostId", strId)
                            .withInt("channelNum", 1)
                            .navigation(getContext());
                }

                @Override
                public void onClickToPanelInstall(String strId) {
                    stopAllVideo(false);
                    onclickSolarPanelTool();
                }
            });
        }
        wifiAndBatteryDialog.initView(easyDevice);
        wifiAndBatteryDialog.updateBatteryInfo(easyDevice.getBatteryState(), easyDevice.getBatteryLevel());
        if (easyDevice.isSupportNetWifi()) {
            wifiAndBatteryDialog.updateWifiSignal(easyDevice.getSignalLevel(), easyDevice.getWifiSSID());
        } else {
            wifiAndBatteryDialog.update4GSignal(easyDevice.getSignalLevel());
        }
        wifiAndBatteryDialog.show();
    }

    /**
     * 点击太阳能板安装指引小工具
     */
    private void onclickSolarPanelTool() {
        // Logs the click, then needs the sensors and location permission before opening the
        // installation guide.
        StatisticManager.getInstance().onEvent(getActivity(), "DM",
                ViewMap.param("key_dm_onclick", "value_dm_pannel_install_tool"));
        //检测加速度计和地磁传感器
        if (!checkIsSupportGyroscope()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_not_support_gyroscope));
            return;
        }
        getGyroscopeAndLocationPermission();
    }

    /**
     * 检测是否支持加速度计和地磁传感器
     */
    public boolean checkIsSupportGyroscope() {
        // true only when both an accelerometer and a magnetic-field sensor exist.
        if (context == null) return false;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        return accelerometer == null || magneticField == null ? false : true;
    }

    private void getGyroscopeAndLocationPermission() {
        // Opens the guide at once only when both coarse and fine location are granted; otherwise a
        // dialog explains and its OK starts the request.
        if (context == null) return;
        //检测是否有权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startInstallActivity();
        } else {
            dismissLocationDialog();
            locationDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPermission();
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.mm_area_get_location_worn));
            locationDialog.show();
        }
    }

    private void requestPermission() {
        // "LOCATION" is PermissionUtils' permission-group name; a grant opens the guide and a
        // denial offers the settings page.
        PermissionUtils.permission("LOCATION")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startInstallActivity();
                    }

                    @Override
                    public void onDenied() {
                        showSetLocalPermissionDialog();
                    }
                }).request();
    }

    private void startInstallActivity() {
        ARouter.getInstance().build("/pannelinstall/PannelInstallGuideActivity").navigation();
    }

    private void showSetLocalPermissionDialog() {
        // The previous permission dialog is dismissed first so only one is up.
        dismissPermissionDialog();
        permissionDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(getActivity());
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request)
                , BCLStringUtils.getString(R.string.cl_location_permission_request_pannen_install)
                , BCLStringUtils.getString(R.string.cl_cancel)
                , BCLStringUtils.getString(R.string.cl_permission_setting));
        permissionDialog.show();
    }

    private void dismissLocationDialog() {
        if (null != locationDialog) {
            locationDialog.dismiss();
        }
    }

    private void dismissPermissionDialog() {
        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
    }

    /** 计算列表内所有通道剩余天数的最小值
     *
     * @param payStateList HostPayState 列表
     * @param targetType 目标业务类型；小于 0 表示不按业务类型过滤
     * @return 最小剩余天数；无通道信息时返回 0 */
    private int minRemainDays(List<HostPayState> payStateList, int targetType) {
        // Smallest remaining days over all channel entries, filtered by business sub-type when
        // targetType is 0 or more. Example: sub-type 0 channels with 5 and 12 days and a sub-type
        // 1 channel with 3 days give 5 for target 0. No matching channel gives 0, which the
        // trackers treat as overdue.
        if (payStateList == null) return 0;
        int minDays = Integer.MAX_VALUE;
        for (HostPayState payState : payStateList) {
            if (payState == null || payState.cPayDataList == null) continue;
            for (HostPayState.ChannelPayState channelState : payState.cPayDataList) {
                if (channelState == null) continue;
                if (targetType >= 0 && channelState.getBusinessSubType() != targetType) continue;
                minDays = Math.min(minDays, channelState.getDays());
            }
        }
        return minDays == Integer.MAX_VALUE ? 0 : minDays;
    }

    private void trackExpireShow(
            List<HostPayState> cloudPayStates,
            List<HostPayState> aiPayStates) {
        // Combines the cloud (sub-type 0) and AI (sub-type 1) minima. Example: cloud 5 days and AI
        // 0 give 0, so the overdue event is sent with "overdue"; cloud 5 and AI 9 give 5 and the
        // expire event.
        boolean hasCloud = cloudPayStates != null && !cloudPayStates.isEmpty();
        boolean hasAI = aiPayStates != null && !aiPayStates.isEmpty();
        if (!hasCloud && !hasAI) {
            return;
        }
        int minRemainDays = Integer.MAX_VALUE;
        if (hasCloud) {
            minRemainDays = Math.min(minRemainDays, minRemainDays(cloudPayStates, 0));
        }
        if (hasAI) {
            minRemainDays = Math.min(minRemainDays, minRemainDays(aiPayStates, 1));
        }
        if (minRemainDays == Integer.MAX_VALUE) {
            minRemainDays = 0;
        }
        String eventName = minRemainDays > 0 ? "VSM2_expireshow" : "VSM2_overdueshow";
        String fromDesc = minRemainDays > 0 ? "expire" : "overdue";
        String fromEventLastPage = VSMFunnelTracker.fromWithPage("devlist", null, fromDesc);
        VSMFunnelTracker.trackEvent(context,
                eventName,
                fromEventLastPage, "@", "@", "@");
    }

    private void trackExpireShowForBiz(HostPayState payState, String bizType) {
        // Single-entry version: "ai" maps to sub-type 1 and any other bizType to 0.
        List<HostPayState> payStates = new ArrayList<>();
        if (payState != null) payStates.add(payState);
        int bizInt = "ai".equals(bizType) ? 1 : 0;
        int minRemainDays = minRemainDays(payStates, bizInt);
        String eventName = minRemainDays > 0 ? "VSM2_expireshow" : "VSM2_overdueshow";
        String fromDesc = minRemainDays > 0 ? "expire" : "overdue";
        String fromEventLastPage = VSMFunnelTracker.fromWithPage("devlist", null, fromDesc);
        VSMFunnelTracker.trackEvent(context,
                eventName,
                fromEventLastPage, "@", "@", "@");
    }

    private void trackExpireClickAndOpen(
            Host host,
            List<HostPayState> payStates, 
            String mobFrom, 
            boolean isCloud) {
        // Logs the expire or overdue click by the same minimum-days rule, then opens the cloud or
        // AI purchase flow with the same from-page.
        int biz = isCloud ? 0 : 1;
        int minRemainDays = minRemainDays(payStates, biz);
        String eventName = minRemainDays > 0 ? "VSM2_expireclick" : "VSM2_overdueclick";
        String fromDesc = minRemainDays > 0 ? "expire" : "overdue";
        String fromEventLastPage = VSMFunnelTracker.fromWithPage("devlist", null, fromDesc);
        VSMFunnelTracker.trackEvent(context,
                eventName,
                fromEventLastPage, "@", "@", "@");
        if (isCloud) {
            goToPayActivity(host, "[expireDialog]", fromEventLastPage);
        } else {
            goToAIPayActivity(host, "[expireDialog]", fromEventLastPage);
        }
    }

    /**
     * Stops video and routes the cloud purchase: NVRs and binocular devices that are not
     * single-pay go to plan management; single-pay binocular and ordinary devices with a first
     * channel open the recharge-card page when the card is the region's only method, otherwise the
     * web purchase page. Ordinary devices without channels open nothing.
     */
    @Override
    public void goToPayActivity(Host host, String mobFrom, String fromEventLastPage) {
        if (host == null) {
            return;
        }

        //停止所有播放?
        stopAllVideo(false);

        AreaConfig config = AreaUtil.getAreaConfig(context);
        List<Integer> cardPayChannels = new ArrayList<>();

        if (config != null && !TextUtils.isEmpty(config.getDomainAbbreviation())) {
            cardPayChannels = PayCloudUtils.getPayChannelByCountryAbbreviation(config.getDomainAbbreviation());
        }

        int supportCardPay = getSupportCardValue(host, cardPayChannels);
        int deviceType = host.getiDevTypeId();

        List<Channel> channels;

        //NVR
        if (deviceType == TDEnumeration.DevType.NetVideoServer.getValue()) {
            //进入套餐选择页面
            CloudStorageNavigator.goToPlanManage(context, host.getStrId(), mobFrom,
                    0, null, 0, fromEventLastPage);
        } else {
            //判断双目模式
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                //单通道双目
                if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                    channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
                    if (channels == null) {
                        return;
                    }

                    Channel channel = channels.get(0);
                    if (channel == null) {
                        return;
                    }

                    String deviceTypeStr = "TD";
                    if (host.getiConnType() == ConnType.ALI.getValue()) {
                        deviceTypeStr = "ALI";
                    }

                    //仅支持云存储卡
                    if (isOnlyCloudStorageCard()) {
                        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                .withString("deviceId", channel.getStrId())
                                .withString("deviceType", deviceTypeStr)
                                .withString("hostId", host.getStrId())
                                .withString("pkuType", "CLOUD_DISK")
                                .withInt("productType", host.getProductType())
                                .withBoolean("isHaveUsing", true)
                                .withString("fromType", mobFrom)
                                .navigation(context);
                    } else {
                        startAIView(host, channel, mobFrom, 0, supportCardPay, fromEventLastPage);
                    }
                } else {
                    //多通道双目
                    //进入套餐选择页面
                    CloudStorageNavigator.goToPlanManage(context, host.getStrId(), mobFrom,
                            0, null, 0, fromEventLastPage);
                }
            } else {
                //普通设备
                channels = host.getChannels();
                if (channels != null && !channels.isEmpty()) {
                    Channel channel = channels.get(0);
                    if (channel == null) {
                        return;
                    }

                    String deviceTypeStr = "TD";
                    if (host.getiConnType() == ConnType.ALI.getValue()) {
                        deviceTypeStr = "ALI";
                    }

                    //仅支持云存储卡
                    if (isOnlyCloudStorageCard()) {
                        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                                .withString("deviceId", channel.getStrId())
                                .withString("deviceType", deviceTypeStr)
                                .withString("hostId", host.getStrId())
                                .withString("pkuType", "CLOUD_DISK")
                                .withInt("productType", host.getProductType())
                                .withBoolean("isHaveUsing", true)
                                .withString("fromType", mobFrom)
                                .navigation(context);
                    } else {
                        startAIView(host, channel, mobFrom, 0, supportCardPay, fromEventLastPage);
                    }
                }
            }
        }
    }

    /**
     * 1 when the region's pay channels include the recharge card and the host is not ALI, else 0.
     */
    private int getSupportCardValue(Host host, List<Integer> cardPayChannels) {
        if (host == null) {
            return 0;
        }
        String deviceType = "TD";
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            deviceType = "ALI";
        }

        return cardPayChannels != null && cardPayChannels.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)
                && !TextUtils.isEmpty(deviceType) && !"ALI".equals(deviceType)
                ? 1 : 0;
    }

    /**
     * true only when the region offers exactly one pay channel and it is the recharge card.
     */
    private boolean isOnlyCloudStorageCard() {
        if (context == null) {
            return false;
        }
        AreaConfig config = AreaUtil.getAreaConfig(context);
        if (config == null || TextUtils.isEmpty(config.getDomainAbbreviation())) {
            return false;
        }
        List<Integer> list = PayCloudUtils.getPayChannelByCountryAbbreviation(config.getDomainAbbreviation());
        return list != null && list.size() == 1 && list.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value);
    }

    /**
     * AI counterpart of goToPayActivity with pageType 1 and no card option: NVRs and binocular
     * devices that are not single-pay go to plan management, others open the web page on their
     * first channel.
     */
    @Override
    public void goToAIPayActivity(Host host, String mobFrom, String fromEventLastPage) {
        if (host == null) {
            return;
        }

        //停止所有播放?
        stopAllVideo(false);

        int deviceType = host.getiDevTypeId();

        List<Channel> channels;

        //NVR
        if (deviceType == TDEnumeration.DevType.NetVideoServer.getValue()) {
            //进入套餐选择页面
            CloudStorageNavigator.goToPlanManage(context, host.getStrId(), mobFrom,
                    1, null, 0, fromEventLastPage);
        } else {
            //判断双目模式
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                //单通道双目
                if (PayCloudUtils.isBinocularSinglePayDeviceAI(host)) {
                    channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
                    if (channels == null) {
                        return;
                    }

                    Channel channel = channels.get(0);
                    startAIView(host, channel, mobFrom, 1, 0, fromEventLastPage);
                } else {
                    //多通道双目
                    //进入套餐选择页面
                    CloudStorageNavigator.goToPlanManage(context, host.getStrId(), mobFrom,
                            1, null, 0, fromEventLastPage);
                }
            } else {
                //普通设备
                channels = host.getChannels();
                if (channels != null && !channels.isEmpty()) {
                    Channel channel = channels.get(0);
                    if (channel == null) {
                        return;
                    }
                    startAIView(host, channel, mobFrom, 1, 0, fromEventLastPage);
                }
            }
        }
    }

    /**
     * Types 1 and 2 pick one of two SDK init managers' re-open dialogs; other types do nothing.
     */
    @Override
    public void showInitAndReOpenDialog(String hostId, int type) {
        if (type == 1) {
            //初始化
            InitAliSDKManager.getInstance().showInitALiAndReOpenDialog(context);
        } else if (type == 2) {
            InitTuYaSDKManager.getInstance().showInitTuyaAndReOpenDialog(context);
        }
    }

    /**
     * Builds the purchase URL from region, host and channel data and opens it in the web
     * container. time is the current epoch time in ms; timeZoneValue is the raw offset in seconds,
     * for example a UTC+8 zone gives 28,800,000 / 1000 = 28,800. channelNo carries the channel
     * number and platform is 0. Without an area config nothing opens.
     */
    private void startAIView(Host host,
                             Channel channel,
                             String mobFrom,
                             int pageType,
                             int supportCardPay,
                             String fromEventLastPage) {
        if (host == null) {
            return;
        }
        if (channel == null) {
            return;
        }

        AreaConfig config = AreaUtil.getAreaConfig(context);
        if (config == null) {
            return;
        }

        String hostId = host.getStrId();
        String deviceId = channel.getStrId();
        int channelCount = host.getiChannelCount();
        int deviceType = host.getProductType();
        int allowPlayViewCount = channel.getiNum();

        String url;
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            url = AppUtils.getInternalH5DomainConfigData(context) + "index.html#/storagePackage";
        } else {
            url = AppUtils.getH5DomainConfigData(context) + "index.html";
        }
        String area = config.getDomainAbbreviation();

        //UTC时间戳 单位毫秒
        long time = System.currentTimeMillis();

        User user = LoginUtils.getUserInfo(context);
        String userId = "";
        if (user != null) {
            userId = user.getStrId();
        }

        int timeZoneValue = 0;

        TimeZoneDayLightBean bean = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        if (bean != null) {
            timeZoneValue = TimeZone.getTimeZone(bean.getTimeZone()).getRawOffset() / 1000;
        }

        //添加设备连接类型
        String deviceTypeStr = "TD";
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            deviceTypeStr = "ALI";
        }

        // Keeps only the RGB part and writes six hex digits. Example: 0xFF3366CC gives "#3366CC",
        // which Uri.encode turns into "%233366CC" so the # cannot start a URL fragment.
        String themeColor = String.format("#%06X",
                (0xFFFFFF & ThemeUtils.getThemeColor(context, R.attr.Style_Color)));
        themeColor = Uri.encode(themeColor);

        Configuration conf = context.getResources().getConfiguration();
        String language = conf.locale.toLanguageTag();

        int barheight = SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        String payTypes = PayCloudUtils.getCloudAndAIPayTypes(config);

        String renewTypes = PayCloudUtils.getAutoRenewPayTypes(config);

        url = BCLStringUtils.format("%s?area=%s" +
                        "&time=%d" +
                        "&hostId=%s" +
                        "&deviceId=%s" +
                        "&channelCount=%d" +
                        "&channelNo=%d" +
                        "&deviceType=%s" +
                        "&productType=%d" +
                        "&platform=%d" +
                        "&timeZoneValue=%d" +
                        "&userId=%s" +
                        "&mobFrom=%s" +
                        "&pageType=%d" +
                        "&supportCard=%d" +
                        "&theme=%s" +
                        "&lang=%s" +
                        "&barheight=%s" +
                        "&payTypeArray=%s" +
                        "&supportAutoRenew=%d" +
                        "&renewTypeArray=%s",
                url, area,
                time, hostId, deviceId, channelCount, allowPlayViewCount,
                deviceTypeStr, deviceType, 0, timeZoneValue, userId, mobFrom, pageType, supportCardPay,
                themeColor, language, String.valueOf(barheight), payTypes,
                PayCloudUtils.getSupportCloudAIRenew(), renewTypes);

        // Hosts for which PayCloudUtils.isDeviceSupportAOVCloud holds add aov=true; the funnel
        // from-page is appended last.
        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url = url + "&aov=true";
        }
        String appendedLastPage = VSMFunnelTracker.appendFromQueryToURL(url, fromEventLastPage);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", appendedLastPage)
                .navigation();
    }

    /**
     * true only when mViewHolder has a view and the provider reports it full screen.
     */
    public boolean isFullScreen() {
        boolean isFullScreen = false;
        if (mViewHolder != null && mViewHolder.getRpmRealPlayView() != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl")
                    .navigation();
            if (realPlayService != null) {
                isFullScreen = realPlayService.isFullScreen(mViewHolder.getRpmRealPlayView());
            }
        }
        return isFullScreen;
    }

    /**
     * Closes the more view from outside, leaving landscape first if needed; nothing happens
     * without a current holder and view.
     */
    @Override
    public void hideDevMore() {
        mob("DM_backToOriginView");
        if(mViewHolder != null){
            View rpmRealPlayView = mViewHolder.getRpmRealPlayView();
            if(rpmRealPlayView != null){
                RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl")
                        .navigation();
                boolean isFullScreen = false;
                if (realPlayService != null) {
                    isFullScreen = realPlayService.isFullScreen(rpmRealPlayView);
                }
                if (isFullScreen) {
                    hideReadPlayHor();
                }
                mViewHolder.hideDevHideMoreRL();
                mViewHolder.isShowFullScreenBtn(true);
                onClickHideDevMore(videoView);
            }
        }
    }

    @Override
    public int getShowMorePosition() {
        return showMorePosition;
    }

    /**
     * Whole failure: builds an adapter with no list if needed and shows the init-failed empty
     * view. Partial failure only touches the holder at position 0, and only when that is the
     * empty-state holder.
     */
    @Override
    public void showRefreshFailedView(boolean showWholeFailure) {
        if (showWholeFailure) {
            //整体刷新失败
            if (adapter == null) {
                adapter = new DMManagerDeviceAdapter(getActivity(), null);
                adapter.setModelType(modelType);
                adapter.setAdShowStatus(adShowStatus);
                hostListRV.setAdapter(adapter);
                adapter.setDelegate(this);
            }
            adapter.setInitFailedEmptyView(true);
        } else {
            //局部刷新失败
            RecyclerView.ViewHolder viewHolder = hostListRV.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) {
                DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder emptyViewHolder = (DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) viewHolder;
                emptyViewHolder.showRefreshFailedView();
            }
        }
    }

    @Override
    public void hideRefreshFailedView() {
        RecyclerView.ViewHolder viewHolder = hostListRV.findViewHolderForAdapterPosition(0);
        if (viewHolder instanceof DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) {
            DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder emptyViewHolder = (DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) viewHolder;
            emptyViewHolder.hideRefreshFailedView();
        }
    }

    @Override
    public void showNormalEmptyView() {
        RecyclerView.ViewHolder viewHolder = hostListRV.findViewHolderForAdapterPosition(0);
        if (viewHolder instanceof DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) {
            DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder emptyViewHolder = (DMManagerDeviceAdapter.DeviceManagerEmptyViewHolder) viewHolder;
            emptyViewHolder.showNormalView();
        }

    }

    /**
     * isAutoRefresh is set before autoRefresh so the refresh listener treats the call as
     * programmatic; if the refresh cannot start the flag is cleared and a progress dialog shown.
     */
    @Override
    public void showRefreshAnimationOnly(boolean isInit) {
        this.isInit = isInit;

        isAutoRefresh = true;
        boolean b = refreshLayout.autoRefresh();
        BCLLog.d("autoRefresh---" + b);
        if (!b) {
            isAutoRefresh = false;
            showMyProgressDialog();
        }
    }

    @Override
    public void showRefreshAnimation() {
        refreshLayout.autoRefreshAnimationOnly();
    }

    /**
     * Rebuilds the list on the UI thread, then scrolls to min(size, delete) when more than one
     * host is left. Example: 5 hosts left and delete 7 scrolls to 5.
     */
    @Override
    public void deleteHost(int delete, List<Host> temp) {

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = null;
                showHostList(temp);

                if (temp != null && temp.size() > 1) {
                    int maxIndex = Math.min(temp.size(), delete);
                    hostListRV.scrollToPosition(maxIndex);
                }
            }
        });
    }

    // -------------------------------------

    // region Eventbus Callback

    /**
     * 刷新状态--云存储状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud(RefreshCloudMessage refreshCloudStatus) {
        // Refreshes the cached view's cloud badge and asks the presenter for cloud storage state;
        // the support and login handlers below do the same.
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayService != null) {
                realPlayService.refreshCloudState(rpmRealPlayView);
            }
        }

        if (presenter != null) {
            presenter.getCloudStorageState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_new_realplay_state(RefreshNewRealPlayStateMessage refreshNewRealPlayStateMessage) {
        // Any new real-play state change reloads the host list.
        if (presenter != null) {
            presenter.refreshHostList();
        }
    }

    //刷新状态--是否支持云存储
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_cloud_State(RefreshAppIsSupportCloudMessage refreshAppIsSupportCloudMessage) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayService != null) {
                realPlayService.refreshCloudState(rpmRealPlayView);
            }
        }

        if (presenter != null) {
            presenter.getCloudStorageState();
        }
    }

    /**
     * 刷新状态--登录回来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_pay_login(RefreshPayLoginMessage refreshAppIsSupportCloudMessage) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayService != null) {
                realPlayService.refreshCloudState(rpmRealPlayView);
            }
        }

        if (presenter != null) {
            presenter.getCloudStorageState();
        }
    }

    /**
     * 视频播放错误
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage tdAliVideoPlayError) {
        // Errors while the list is not resumed are ignored.
        if (!isOnResume) {
            return;
        }
        if (tdAliVideoPlayError == null) {
            return;
        }
        if (presenter != null) {
            presenter.onVideoPlayError(tdAliVideoPlayError.errorCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_alarm_push_enable(AlarmPushEnableMessage alarmPushEnableMessage) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        presenter.setP2PAlarmPushEnable(alarmPushEnableMessage.getHostId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_list(NotifyVideoCoverTypeChange notifyMessage) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新分享完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void get_share_auth_complete(RefreshShareAuthMessage refreshShareAuthMessage) {
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayService = (RealPlayProvider) ARouter.getInstance()
                    .build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayService != null) {
                realPlayService.getShareAuthComplete(rpmRealPlayView);
            }
        }
    }

    // endregion Eventbus Callback

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadDeviceList(NoticeRefreshDeviceListMessage message) {
        // Closes the more view, marks the reload so the next restartPlay(true) is skipped and the
        // guide is not offered, and refreshes from the presenter.
        if (isOnClickMore()) {
            hideVideoTopTitle();
            hideDevMore();
        }
        if (presenter != null) {
            isReloadDeviceList = true;
            isPullToRefreshLoading = true;
            presenter.onMoveDownRefresh(isInit);
        }
    }

    /**
     * Work-state updates by device: 1 restarts a row playing this device; 0, a wake-up, schedules
     * a 1 s upload recheck and, in standard mode, cancels every pending power-on fallback and
     * plays the device the user turned on, scrolling to it first when off screen; 2, a shut-down,
     * stops the countdown and shows the shut-down state. Outside standard mode, after the recheck
     * is scheduled, only the row refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage message){
        if (message == null)  return;
        if (presenter == null) return;
        String deviceSn = message.getDeviceSn();
        int state = message.getState();
        int position = presenter.getHostPositionByid(deviceSn);
        if (position == -1) return;
        DeviceManagerBaseViewHolder holder = checkPositionItemViewHolder(position);
        if(state == 1){ //正在播放该设备时重新开启播放
            if (holder == null) return;
            RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (provider == null) return;
            String deviceId = provider.getDeviceId(holder.getRpmRealPlayView());
            // Restart only when the row's view is playing this same device.
            if (deviceSn.equals(deviceId) && provider.curSurfaceIsPlay(holder.getRpmRealPlayView(), deviceId)) {
                holder.stopPlay();
                holder.startPlay(position,false);
            }
            return;
        }
        /* 设备唤醒后延时1秒重新检查 */
        if (state == 0 && workStateHandler != null) {
            Message message1 = new Message();
            message1.obj = deviceSn;
            message1.what = MSG_DELAY_CHECK_UPLOAD;
            workStateHandler.sendMessageDelayed(message1, 1000);
        }
        if (modelType != 0) {//多目
            notifyDeviceState(deviceSn);
            return;
        }
        if (state == 0) {//设备唤醒
            if (workStateHandler != null) {
                workStateHandler.removeMessages(MSG_NO_REVICE_POWERON, null);
            }
            RealPlayProvider provider;
            Host clickTurnHost = presenter.getClickTurnHost();

            boolean isClickTurnDevice = false;
            if (clickTurnHost != null && clickTurnHost.getStrId().equals(deviceSn)) {
                isClickTurnDevice = true;
            }
            if (clickTurnHost != null && clickTurnHost.getStrId().equals(deviceSn)) {
                hiddenProgressDialog();
            }
            if (context == null) return;
            /* 多目界面直接刷新 */
            if (modelType != 0) {
                notifyDeviceState(deviceSn);
                presenter.setClickTurnOn(false);
                return;
            }
            if (holder == null) {
                if (hostListRV != null) {
                    /* 条目不可见时，先滚动到该条目再播放 */
                    if (isClickTurnDevice) {
                        hostListRV.scrollToPosition(position);
                        // Posting waits for the scroll to lay the row out, so startCurrentView
                        // finds its holder.
                        hostListRV.post(() -> {
                            DeviceManagerViewHolder fullViewHolder = getPlayHolder();
                            if (fullViewHolder != null && fullViewHolder.getAdapterPosition() != position) {
                                //关闭其他正在播放的界面
                                stopPlay(fullViewHolder.getAdapterPosition());
                            }
                            //点击切换的播放
                            startCurrentView(position);
                            if (presenter != null) {
                                presenter.setClickTurnOn(false);
                            }
                        });
                    }
                }
                return;
            }
            boolean autoplay = CommonUtil.isAutoplay(context);
            if (holder.isPlay()) {
                provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (provider == null) return;
                //当前正在播放，设备唤醒后重新获取能力
                provider.deviceWakeupReGetAbility(holder.getRpmRealPlayView(),deviceSn);
            }
            /* 当前条目正在播放，或者需要播放直接强制开启播放 */
            if (holder.isPlay() || (autoplay && isClickTurnDevice)) {
                if (isClickTurnDevice) {
                    DeviceManagerViewHolder fullViewHolder = getPlayHolder();
                    if (fullViewHolder != null && fullViewHolder.getAdapterPosition() != position) {
                        //关闭其他正在播放的界面
                        stopPlay(fullViewHolder.getAdapterPosition());
                    }
                    //点击切换的播放
                    startCurrentView(position);
                }
                presenter.setClickTurnOn(false);
            } else {
                notifyDeviceState(deviceSn);
            }
        } else if (state == 2) { //设备关机
            DeviceManagerBaseViewHolder fullViewHolder = getPlayHolder();
            //正在播放其他设备时收到该设备关机，只刷新状态
            if (isOnClickMore() && fullViewHolder != null && position != fullViewHolder.getAdapterPosition()) {
                notifyDeviceState(deviceSn);
                return;
            }
            if (holder == null) {
                holder = fullViewHolder;
            }
            if (holder == null) return;
            RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (provider == null) return;
            // In the more view the provider shows the shut-down; in the list a toast shows, full
            // screen returns to portrait with bottom controls, and the row refreshes.
            provider.removeShutDownMsg(holder.getRpmRealPlayView()); //关闭视频倒计时
            if (isOnClickMore()) {
                provider.shutDownSuccess(holder.getRpmRealPlayView(), deviceSn);
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
                hideProgressBar();//关闭视频状态显示
                if (isFullScreen()) {
                    gotoPortView(); //返回竖向显示
                    showRealPlayBottomView(); //显示播放对应的的元素
                }
                notifyDeviceState(deviceSn);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage message){
        stopAllVideo(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent event) {
        if (event == null) return;
        if (presenter == null) return;
        String deviceSN = event.getDeviceSN();
        int state = event.getState();
        int electricQuantity = event.getLevel();
        int position = presenter.getHostPositionByid(deviceSN);
        // A negative position means the device is not in the list.
        if (position >= 0) updateBatteryState(position, state, electricQuantity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiSignalLevelChange(WifiSignalLevelChangeEvent event) {
        if (event == null) return;
        if (presenter == null) return;
        String deviceSN = event.getDeviceSN();
        int wifiLevel = event.getLevel();
        int position = presenter.getHostPositionByid(deviceSN);
        if (position >= 0) updateWifiSignalLevel(position, wifiLevel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSmallWindowFullIndex(RefreshSmallWindowFullIndexMessage message) {
        // Stores the index on the first matching host object only; no row is rebound.
        if (message == null) return;
        String hostId = message.getHostId();
        if (TextUtils.isEmpty(hostId)) return;
        if (adapter == null) return;
        List<Host> hostList = adapter.getHostList();
        if (hostList == null) return;
        for (int i = 0; i < hostList.size(); i++) {
            Host host = hostList.get(i);
            if (host == null) continue;
            if (TextUtils.isEmpty(host.getStrId())) continue;
            if (host.getStrId().equals(hostId)) {
                host.setSmallWindowFullIndex(message.getSmallWindowFullIndex());
                return;
            }
        }
    }

    /**
     * 页面销毁，释放view
     */
    @Override
    public void onDestroy() {
        // Releases the cached real-play view, drops pending work-state messages, dismisses
        // dialogs, unregisters EventBus and the screen receiver, and destroys the ads.
        super.onDestroy();
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.onDestroy(rpmRealPlayView);
            }
        }
        if (workStateHandler != null) {
            workStateHandler.removeCallbacksAndMessages(null);
            workStateHandler = null;
        }
        if (wifiAndBatteryDialog != null) {
            wifiAndBatteryDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        closeActiveDialog();
        unRegisterScreenChange();
        AdProvider adProvider = (AdProvider) ARouter.getInstance().build("/calnenor/service/AdServiceImpl").navigation();
        if (adProvider != null){
            adProvider.destroyDeviceNative();
            adProvider.destroyDeviceBanner();
        }
        InitAliSDKManager.getInstance().dismissInitALiAndReOpenDialog();
    }

    /**
     * Watches the activation password and shows its strength: 1001 weak, 1002 medium, 1003 strong,
     * and 3001 or 3002 not allowed, which also blocks confirm. Any other code leaves icon, text
     * and flag as they were; an empty field resets the icon and hides the text.
     */
    class AddListener implements TextWatcher { //监听文本变化
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
            if (TextUtils.isEmpty(etUserPwd.getText().toString())) {
                ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_default);
                tvActivePassword.setVisibility(View.GONE);
            } else {
                tvActivePassword.setVisibility(View.VISIBLE);

                switch (checkPasswordStrength.checkPassword(etUserPwd.getText().toString())) {
                    case 1001:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_low);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_weak));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 1002:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_mi);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_medium));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.password_yellow));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 1003:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_hi);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_strong));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.password_blue));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 3001:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_default);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_not_allow));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordIsNotAllow = true;
                        break;
                    case 3002:
                        ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_default);
                        tvActivePassword.setText(BCLStringUtils.getString(R.string.dm_strength_status_not_allow));
                        tvActivePassword.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordIsNotAllow = true;
                        break;
                }

            }
        }
    }

    /**
     * 监听手机方向改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait runs orientationToPortrait and landscape runs fullScreenWithDirection, both
        // before super.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCurOrientation = Configuration.ORIENTATION_PORTRAIT;
            orientationToPortrait();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenWithDirection();
        }
        super.onConfigurationChanged(newConfig);
        BCLLog.e("Screen conversion：" + newConfig.orientation);
    }

    /**
     * 列表置顶时，根据滚动偏移通知是否处于顶部
     */
    private void setDeviceScroll() {
        // Posted so the offset is read after pending layout; an offset of 120 px or less reports
        // the list at its top. Runs only while isScrollTop is set.
        if (mDelegate != null && hostListRV != null && isScrollTop) {
            hostListRV.post(() -> {
                int scrollOffset = hostListRV.computeVerticalScrollOffset();
                BCLLog.i("setDeviceScroll", "DMManagerDeviceFragment_setDeviceScroll_scrollOffset == " + scrollOffset);
                mDelegate.setDeviceScroll(scrollOffset <= 120);
            });
        }
    }

    /**
     * 监听解锁、锁屏及应用离开的广播
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Screen-off sets isLockScreen and unlock clears it, gating sensor rotation; the local
         * app-leave action runs the same clean-up as onAppLeave.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) { //解锁
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
                isLockScreen = true;
            } else if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                isOnResume = false;
                isCurrentViewShow = false;
                isScrollTop = false;//设备管理退出后非置顶
                stopAllVideo(false);
                if (mOrientationListener != null) {
                    mOrientationListener.disable(); // 设置不能旋转
                }
                RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (provider != null && mViewHolder != null) {
                    provider.dismissRecordPictureView(mViewHolder.getRpmRealPlayView());
                }
                if (presenter != null) {
                    presenter.onPause();
                }
            }
        }
    }

}
