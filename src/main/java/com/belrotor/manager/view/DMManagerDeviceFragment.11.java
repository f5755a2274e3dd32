package com.belrotor.manager.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.common.util.CheckPasswordStrength;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.manager.weight.WifiAndBatteryDialog;
import com.mobile.commonlibrary.business.calneNor.provider.AdProvider;
import com.mobile.commonlibrary.business.deviceModule.bean.ReDeviceLoginMessage;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeRefreshDeviceListMessage;
import com.mobile.commonlibrary.common.eventbus.RefreshSmallWindowFullIndexMessage;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.mobile.tdp2pprosdk.eventbus.WifiSignalLevelChangeEvent;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Des: 设备管理 -- 设备列表
 */
public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView,
        DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {
    private RecyclerView hostListRV;
    private TextView etUserPwd;
    private ImageView ivPasswordLevel;
    private TextView tvActivePassword;
    private DMManagerDeviceFragmentDelegate mDelegate;
    private DMManagerDevicePresenter presenter;
    private DeviceManagerViewHolder mViewHolder;
    private boolean isInit = false;
    private boolean isCurrentViewShow = false;//是否当前界面显示
    private OrientationEventListener mOrientationListener;
    private boolean isScrollTop = false;
    private boolean isPullToRefreshLoading;//滑动引起的刷新
    private Handler workStateHandler;
    private boolean isLockScreen;
    private String rePlayHostId = "";
    private boolean isReloadDeviceList;
    private int mCurOrientation = Configuration.ORIENTATION_PORTRAIT;//当前屏幕方向
    public boolean isOnResume;
    private View rpmRealPlayView;//播放View
    private DMManagerDeviceAdapter adapter;//适配器
    private WifiAndBatteryDialog wifiAndBatteryDialog;
    private int modelType;//模式
    private boolean isPlayUseOldPlayer;//是否用老播放器播放，双目使用
    private boolean modifyPasswordIsNotAllow;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadDeviceList(NoticeRefreshDeviceListMessage message) {
        // The more panel and its title are closed before reloading, so no expanded row stays open
        // over the new list.
        if (isOnClickMore()) {
            hideVideoTopTitle();
            hideDevMore();
        }
        if (presenter != null) {
            // These flags mark the reload as a refresh-style reload. Nothing is reloaded while
            // presenter is null.
            isReloadDeviceList = true;
            isPullToRefreshLoading = true;
            presenter.onMoveDownRefresh(isInit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage message){
        if (message == null)  return;
        if (presenter == null) return;
        String deviceSn = message.getDeviceSn();
        int state = message.getState();
        // Events for devices that are not in the list (position -1) are ignored.
        int position = presenter.getHostPositionByid(deviceSn);
        if (position == -1) return;
        // This is null when the row is off screen, and each state branch handles that case on its
        // own.
        DeviceManagerBaseViewHolder holder = checkPositionItemViewHolder(position);
        // State 1 restarts playback only when the bound row's player is already playing this same
        // device. Otherwise the event is dropped.
        if(state == 1){ //正在播放该设备时重新开启播放
            if (holder == null) return;
            RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (provider == null) return;
            String deviceId = provider.getDeviceId(holder.getRpmRealPlayView());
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
            message1.what = 100;
            workStateHandler.sendMessageDelayed(message1, 1000);
        }
        if (modelType != 0) {//多目
            notifyDeviceState(deviceSn);
            return;
        }
        if (state == 0) {//设备唤醒
            if (workStateHandler != null) {
                // Cancels every pending message 7, since a null object matches any object. This
                // keeps a queued soft shut-down query from running after the device has woken.
                workStateHandler.removeMessages(7, null);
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
            // If the row is not bound, only a wake caused by the user's turn-on click scrolls to
            // that row. Playback then starts in a posted runnable, after the scroll has bound a
            // holder. Other wakes for an off-screen row are ignored.
            if (holder == null) {
                if (hostListRV != null) {
                    /* 条目不可见时，先滚动到该条目再播放 */
                    if (isClickTurnDevice) {
                        hostListRV.scrollToPosition(position);
                        hostListRV.post(() -> {
                            DeviceManagerViewHolder fullViewHolder = getPlayHolder();
                            // Only one row plays at a time, so any other playing row is stopped
                            // before this one starts.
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
                // An off-screen row falls back to the playing row's holder, so its shut-down
                // countdown can still be cleared.
                holder = fullViewHolder;
            }
            if (holder == null) return;
            RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (provider == null) return;
            // The countdown is cleared before either branch, so it cannot fire after the device is
            // already off.
            provider.removeShutDownMsg(holder.getRpmRealPlayView()); //关闭视频倒计时
            // With the more panel open, the player view reports the shut-down itself. Otherwise
            // the user gets a toast, full screen is left, and the row is refreshed.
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
        // A negative position means the device is not listed, so no update is made.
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
                // Only the first host with a matching id is updated. Hosts with a null or empty id
                // are skipped.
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
        super.onDestroy();
        if (rpmRealPlayView != null) {
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
            if (realPlayProvider != null) {
                realPlayProvider.onDestroy(rpmRealPlayView);
            }
        }
        if (workStateHandler != null) {
            // Pending messages 7 and 100 are removed before the handler is dropped, so no delayed
            // check runs after destroy.
            workStateHandler.removeCallbacksAndMessages(null);
            workStateHandler = null;
        }
        if (wifiAndBatteryDialog != null) {
            wifiAndBatteryDialog.dismiss();
        }
        // Unregistering stops EventBus from delivering the MAIN-thread subscriptions above to this
        // destroyed fragment.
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
            // An empty password resets the icon and hides the label, but modifyPasswordIsNotAllow
            // keeps its last value.
            if (TextUtils.isEmpty(etUserPwd.getText().toString())) {
                ivPasswordLevel.setImageResource(R.mipmap.dm_password_lv_default);
                tvActivePassword.setVisibility(View.GONE);
            } else {
                tvActivePassword.setVisibility(View.VISIBLE);

                // Results 1001 to 1003 show weak, medium and strong and allow the change. Results
                // 3001 and 3002 both show "not allowed" and set modifyPasswordIsNotAllow. Any
                // other result keeps the views and flag from the previous check.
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
        // Only portrait sets mCurOrientation here, while landscape goes through
        // fullScreenWithDirection. Any other orientation does nothing before the super call.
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
        if (mDelegate != null && hostListRV != null && isScrollTop) {
            hostListRV.post(() -> {
                int scrollOffset = hostListRV.computeVerticalScrollOffset();
                BCLLog.i("setDeviceScroll", "DMManagerDeviceFragment_setDeviceScroll_scrollOffset == " + scrollOffset);
                // An offset of up to 120 px still counts as top. The offset is read in a posted
                // runnable, so it reflects the list after queued layout work.
                mDelegate.setDeviceScroll(scrollOffset <= 120);
            });
        }
    }

    /**
     * 监听解锁、锁屏及应用离开的广播
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // isLockScreen tracks only the unlock and screen-off broadcasts.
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

    public static class ScrollLinearLayoutManager extends LinearLayoutManager {
        private boolean mCanVerticalScroll = true;

        private ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollVertically() {
            //可屏蔽掉竖向滚动
            return mCanVerticalScroll && super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // An out-of-range index during layout is logged instead of crashing, and that
                // layout pass is abandoned.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                BCLLog.e("IndexOutOfBoundsException e");
            }
        }

        private void setmCanVerticalScroll(boolean can) {
            mCanVerticalScroll = can;
        }
    }

    /**
     * 处理设备工作状态的延时消息
     */
    private class DealWorkStateHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 7) {
                // obj carries the device serial set by the sender.
                String deviceSn = (String) message.obj;
                if (presenter != null) {
                    presenter.getSoftShutDownState(deviceSn);
                }
            } else if (message.what == 100) {
                String deviceSn = (String) message.obj;
                if (presenter != null) {
                    presenter.retryCheckUploadAndSDFormat(deviceSn);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    }

    /**
     * 平滑滚动，使目标条目对齐到顶部
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {
        private static final int MIN_FINAL_SCROLL_DURATION_MS = 220;

        TopSmoothScroller(Context context) {
            super(context);
        }


        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Doubling the time per pixel halves the default scroll speed.
            return super.calculateSpeedPerPixel(displayMetrics) * 2F;
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
            int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
            // Straight-line length of the snap offset. For example, dx 0 and dy 300 gives 300 px.
            // Only this length sets the duration; the direction comes from dx and dy.
            int distance = (int) Math.sqrt(dx * dx + dy * dy);
            if (distance > 0) {
                // The offsets are negated because calculateDx/DyToMakeVisible give how far the
                // target view must move, while the action scrolls the content the other way. The
                // 220 ms floor keeps short last hops animated, so a 10 px remainder still takes
                // 220 ms.
                action.update(-dx, -dy, Math.max(calculateTimeForScrolling(distance), MIN_FINAL_SCROLL_DURATION_MS),
                        mLinearInterpolator);
            }
        }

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
     * DMManagerDeviceFragmentDelegate
     */
    public interface DMManagerDeviceFragmentDelegate {
        int getNetworkTipHeight();

        void showMore(boolean show);

        void hideMore();

        boolean isLogin();

        void setDeviceScroll(boolean isTop);

        void hintUpdateDialog();

        void unRegistAlarmPush();

        void checkAlarmPush();

        void refreshPushIdbindRelation();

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
        if (loginMessage != null) {
            updateReDeviceLogin(loginMessage.isReDeviceLogin());
        }
    }

    public void updateReDeviceLogin(boolean relogin) {
        // Only a relogin of true triggers the existence check; false does nothing.
        if (relogin) {
            checkDeviceExsitAtDragEndding();
        }
    }

    public void setRelayParams(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("hostId")) {
                // hostId is read only when the key exists. isPlayUseOldPlayer is false when that
                // extra is absent.
                rePlayHostId = intent.getExtras().getString("hostId");
                isPlayUseOldPlayer = intent.getExtras().getBoolean("isPlayUseOldPlayer");
                BCLLog.i("binocular", "setRelayParams: rePlayHostId=" + rePlayHostId + ", isPlayUseOldPlayer=" + isPlayUseOldPlayer);
            }
        }
    }

}
