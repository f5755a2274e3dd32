package com.belrotor.manager.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Device list screen. It also hosts the landscape real-play layout for the selected item and the
 * device activation password dialog.
 */
public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView,
        DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {
    /** 横屏实时预览布局 */
    private RelativeLayout horRealplayRL;
    /** 横屏隐藏更多布局 */
    private RelativeLayout hideHorRealPlayRL;
    /** 设备列表 */
    private RecyclerView hostListRV;
    /** 当前ViewHolder */
    private DeviceManagerViewHolder mViewHolder;
    /** 布局管理器 */
    private ScrollLinearLayoutManager manager;
    /** 接口代理 */
    private DMManagerDeviceFragmentDelegate mDelegate;
    /** 是否处于更多界面 */
    private boolean onClickMore = false;
    /** 视频播放控制界面 */
    private LinearLayout llVideoTopBtn;
    /** presenter */
    private DMManagerDevicePresenter presenter;
    /** 视频总布局 */
    private RelativeLayout videoView;
    /** 实时预览视图 */
    private View rpmRealPlayView;
    /** 激活对话框的相关信息 */
    private Host activeHost;
    /**
     * Filled by getEditInformation and sent together with activeHost when the password change is
     * confirmed.
     */
    private String activeUserName;
    private String activePassword;

    /** 输入设备密码 */
    private TextView etUserPwd;
    /** 确认设备密码 */
    private TextView etConformUserPwd;
    /** 输入设备用户名 */
    private EditText etUserName;
    /** 横屏全屏播放布局 */
    private RelativeLayout rlHorRealplayFull;
    /** 上次方向切换时间 */
    private long lastOrientationTime = 0;
    /** 是否正在切换方向 */
    private boolean isGravitySwitching = false;
    /** 当前实时预览屏幕方向 */
    private int mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * 设置recyclerview布局管理器
     */
    private void initRecyclerView() {
        manager = new ScrollLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // View type 0 keeps up to 10 recycled holders, matching the 10-item view cache below.
        hostListRV.getRecycledViewPool().setMaxRecycledViews(0, 10);
        hostListRV.setItemViewCacheSize(10);
        hostListRV.setLayoutManager(manager);
        hostListRV.setDrawingCacheEnabled(true);
        hostListRV.setItemAnimator(new DefaultItemAnimator());
        hostListRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // 缩放播放中的视频时，禁止父布局拦截触摸事件
        hostListRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returns false in every case, so the list never consumes the gesture itself.
                // While a playing item is zoomed, it asks the ancestors of that item, including
                // this RecyclerView, not to intercept, so a pinch is not taken over as a list
                // scroll.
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
        // Loading is skipped until both the delegate and the presenter are set, and the login
        // state comes from the delegate.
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
        int id = v.getId();
        if (id == R.id.ll_add_device) {
            jumpToAddDevice();
        } else if (id == R.id.rl_hide_dev_hor) {
            // 退出全屏显示
            if (mViewHolder == null) {
                return;
            }
            if (onClickMore) {
                hideReadPlayHor();
                mViewHolder.hideDevHideMoreRL();
                llVideoTopBtn.setVisibility(View.VISIBLE);
                mViewHolder.isShowFullScreenBtn(false);
            } else {
                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                // While fisheye playback is active, this click only stops fisheye mode and stays
                // in landscape. Otherwise it returns to portrait, hides the more panel and shows
                // the full-screen button again.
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
                // The preview video is hidden on both paths whenever the provider resolves.
                if (realPlayProvider != null) {
                    realPlayProvider.hideRealPlayVideo(rpmRealPlayView);
                }
            }
        } else if (id == R.id.btn_video_top_left) {//返回退出横屏显示
            if (mViewHolder == null || mViewHolder.getRpmRealPlayView() == null) {
                BCLLog.e("mViewHolder == null || mViewHolder.getRpmRealPlayView() == null");
                return;
            }
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            // Same fisheye rule as the hide button: a fisheye view only leaves fisheye mode, and
            // anything else drops back to portrait.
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
            // The dialog stays open until the input passes. The user name and password are sent
            // only after getEditInformation has filled activeUserName and activePassword.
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
        if (presenter != null) {
            presenter.modifyDeviceUserPassword(host, strUserName, strUserPass);
        }
    }

    private boolean modifyPasswordIsNotAllow;

    /**
     * 获取用户输入用户名，密码
     */
    private boolean getEditInformation() {
        // Checks run in order and stop at the first failure, which shows its own toast: user name,
        // password present, confirmation match, allowed characters, strength lock, device password
        // rule.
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
        // The user name and password are stored before the last three checks, so these fields can
        // hold values that were then rejected.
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
        // A true result from checkDevicePwd rejects the input.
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
        StatisticManager.getInstance().onEvent(getContext(), event);
    }

    /** 统计事件 */
    private void mob(String event, String strArgument) {
        StatisticManager.getInstance().onEvent(getContext(), event, strArgument);
    }

    /** 关闭横屏页面，到竖屏实时预览 */
    public void hideReadPlayHor() {
        // Returns without changing any state if there is no holder, real-play view or provider.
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
        // The switch time is stamped only for switches not driven by gravity.
        if (!isGravitySwitching)
            lastOrientationTime = System.currentTimeMillis();
        if (rpmRealPlayView != null) {
            realPlayProvider.hideAllPopView(rpmRealPlayView);
        }
        hideHorRealPlayRL.setVisibility(View.GONE);
        realPlayProvider.hidChannelManager(mViewHolder.getRpmRealPlayView());
        // Both landscape views must leave horRealplayRL before addRealPlayView() runs, because an
        // Android view can have only one parent and re-adding a still-attached view throws
        // IllegalStateException.
        horRealplayRL.removeView(realPlayProvider.getRpmRealplyScreen(mViewHolder.getRpmRealPlayView()));
        horRealplayRL.removeView(realPlayProvider.getRpmRealplyHromenu(mViewHolder.getRpmRealPlayView()));
        mViewHolder.addRealPlayView();
        rlHorRealplayFull.setBackgroundColor(context.getResources().getColor(R.color.translucent));
        realPlayProvider.realPlayHorBack(mViewHolder.getRpmRealPlayView());
        mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The home title bar is shown again only when the more screen is not open.
        if (!onClickMore) {
            EventBus.getDefault().post(new HomeFragmentTitleVisibleMessage(true));
        }
    }

    /** 跳转到添加设备 */
    private void jumpToAddDevice() {
        mob("DM_adddevice");
        // All videos are stopped before leaving for the add-device page.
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
        // An empty id or a host not in the SDK opens nothing.
        if (TextUtils.isEmpty(strHostId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if (host == null) {
            return;
        }
        if (iDevType == TDEnumeration.DevType.IpCamera.getValue()) { // ipc
            // P2PPRO hosts use the p2pv3 config pages, and all other connection types use the
            // standard pages.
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
            // Connect status 1 is passed as isOnLine and status 4 as isNotActive.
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
        CheckUpdateProvider checkUpdateProvider =
                (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // An urgent upgrade takes precedence over every other update path.
        if (checkUpdateProvider != null && checkUpdateProvider.isUrgentUpgrade(strHostId)) {
            checkUpdateProvider.urgentUpdateDevice(strHostId);
        } else {
            Host host = TDDataSDK.getInstance().getHostById(strHostId);
            // Only a P2PPRO NVR gets the combined main-plus-channel check; every other host goes
            // straight to the single device update page.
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
                // New cloud info: a main update needs status 1 and a package type other than 2;
                // channel entries equal to Integer.MAX_VALUE or with package type -1 are skipped.
                if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
                    NewCloudVersionInfo newCloudVersionInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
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
                    // Old-style list: an Integer.MAX_VALUE entry marks a main update, positive
                    // entries are channel numbers, and zero or negative entries are ignored.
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
                // A channel update counts only if one of the listed channels is online. For
                // example, with needUpdateChn {MAX_VALUE, 2, 0}: channel 2 online opens the
                // combined page, channel 2 offline opens the main update page only.
                if (channelList != null && !channelList.isEmpty()) {
                    for (Channel channel : channelList) {
                        if (channel == null || !needCheckChnList.contains(channel.getiNum())) {
                            continue;
                        }
                        hasChComponentUpdate = true;
                        break;
                    }
                }
                // Routing: both kinds open the multi-device page with hasNVRUpgrade set; main only
                // opens the single update page; channels only open the multi-device page without
                // the flag; neither opens nothing.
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
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClickMore(DeviceManagerViewHolder mViewHolder) {
        // Keeps the holder whose more panel was opened, because the landscape and back clicks act
        // on it later.
        this.mViewHolder = mViewHolder;
        stopNearbyBluetoothScan(true);
    }

    /**
     * Callbacks to the host screen for push, the more panel, login state and list scrolling.
     */
    public interface DMManagerDeviceFragmentDelegate {
        /** 检测报警推送 */
        void checkAlarmPush();

        /** 刷新推送绑定关系 */
        void refreshPushIdbindRelation();

        /** 注销报警推送 */
        void unRegistAlarmPush();

        /** 显示更多 */
        void showMore(boolean isShow);

        /** 获取是否已经登录 */
        boolean isLogin();

        /** 隐藏更多 */
        void hideMore();

        /** 提示更新弹窗 */
        void hintUpdateDialog();

        /** 设置设备列表是否可滚动 */
        void setDeviceScroll(boolean isScroll);

        /** 获取网络提示高度 */
        int getNetworkTipHeight();
    }

    /**
     * 可禁用竖向滚动的LinearLayoutManager
     */
    public static class ScrollLinearLayoutManager extends LinearLayoutManager {
        private boolean mCanVerticalScroll = true;

        /**
         * Private, so only the enclosing fragment can create it.
         */
        private ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            // A false flag disables vertical scrolling whatever the base manager reports.
            if (!mCanVerticalScroll) {
                return false;
            }
            return super.canScrollVertically();
        }

        /**
         * An IndexOutOfBoundsException from a layout pass is logged instead of rethrown, so that
         * pass is dropped rather than crashing the fragment.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                BCLLog.e("IndexOutOfBoundsException e");
            }
        }

        private void setmCanVerticalScroll(boolean mCanVerticalScroll) {
            this.mCanVerticalScroll = mCanVerticalScroll;
        }
    }

}
