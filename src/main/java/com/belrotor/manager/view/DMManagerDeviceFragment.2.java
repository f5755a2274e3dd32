package com.belrotor.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FragmentUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.eventbus.OrientationEventNoticeMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Device list screen that also drives rotation of the inline live view. Rotation happens only when
 * auto-rotate is on, the view is shown, the screen is not locked, the phone is not flat and the
 * cooldowns have passed.
 */
public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView, DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {

    private RecyclerView hostListRV;
    private DMManagerDevicePresenter presenter;
    private ScrollLinearLayoutManager manager;
    private DMManagerDeviceAdapter adapter;

    /**
     * While true, rotation uses the expanded holder (mViewHolder) rather than the playing one.
     */
    private boolean onClickMore = false;//点击了显示更多按钮，显示了更多内容
    private boolean isLockScreen;
    private ScreenBroadcastReceiver screenReceiver;

    // 设备显示的item的病开启focus的索引
    private int showMorePosition;
    /**
     * The orientation listener ignores all angles while this is false.
     */
    private boolean isCurrentViewShow = false;//标记是否在当前视图
    private LinearLayout llVideoTopBtn, llVideoTopDevConfig, llVideoTopDevShare;
    private RelativeLayout hideHorRealPlayRL, btnVideoTopBack;

    private View rpmRealPlayView;

    private OrientationEventListener mOrientationListener;

    /**
     * Compared against a 2000 ms window in the orientation listener.
     */
    private long lastOrientationTime = 0;

    //保存当前屏幕朝向角度
    private int mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    //待切换的横屏方向
    private int mPendingLandscapeOrientation = 0;
    private DeviceManagerViewHolder mViewHolder;

    // 陀螺仪支持: 加速度传感器监听器，判定"屏幕是否接近竖直"
    private android.hardware.Sensor mAccelerometer;
    private android.hardware.SensorEventListener mTiltSensorListener;
    // 屏幕平面与水平面的夹角（度），竖直约 90°，平放接近 0°
    private volatile float mTiltFromFlatDeg = 90f;
    private long lastGravitySwitchTime = 0;
    private boolean isGravitySwitching = false; // 是否正在切换屏幕，防止重复切换
    private ContentObserver mRotationObserver;//系统自动旋转监听器
    private volatile int mAccelerometerRotation = 1;//自动旋转设置（0=禁用，1=启用）
    private DMPlaceHolderFragment mDMPlaceHolderFragment;

    private DMManagerDeviceFragmentDelegate mDelegate;
    /**
     * Callbacks to the host screen for the "more" panel, scrolling, login state, push and update
     * dialogs.
     */
    public interface DMManagerDeviceFragmentDelegate{
        void setDeviceScroll(boolean isScrollEnabled);
        void showMore(boolean isShow);
        void hideMore();
        boolean isLogin();
        void checkAlarmPush();
        void hintUpdateDialog();
        void unRegistAlarmPush();
        void refreshPushIdbindRelation();
        int getNetworkTipHeight();
    }

    /**
     * 显示引导占位页
     *
     * @param orientation 屏幕方向
     */
    @Override
    public void showPlaceHolder(int orientation) {
        // 1 only when the playing device's host connects via P2PPRO. It stays 0 without a play
        // view, provider or host.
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
        // Allows committing after the state has been saved without throwing. The placeholder may
        // then be absent after a restore.
        transaction.replace(R.id.fl_placeholder, mDMPlaceHolderFragment).commitAllowingStateLoss();
    }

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
        mOrientationListener = new  OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Follow the device only while the system auto-rotate setting is on (1). The value
                // is kept current by the rotation observer.
                if (mAccelerometerRotation != 1) return;
                if (isLockScreen || !isCurrentViewShow) return;
                // 手机放平/接近水平状态时，不允许切到横屏
                // 俯仰角小于 45° 认为接近水平
                if (mTiltFromFlatDeg < 45f) return;
                int tOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                // Angle bands are ±10° around each axis. Near 0 maps to portrait, 80–100 to
                // reverse landscape and 260–280 to landscape. Upside-down (170–190) and every
                // angle between bands are ignored, so a half-turned phone never switches.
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

                // With the "more" panel open, the expanded holder is rotated. Otherwise the holder
                // currently playing is rotated.
                DeviceManagerViewHolder holder = onClickMore ? mViewHolder : getPlayHolder();
                // 检查当前屏幕是否正在播放画面
                if (holder == null || holder.getRpmRealPlayView() == null) return;

                // Nothing to do when the target matches the current orientation. This stops
                // repeated callbacks inside the same band from re-triggering.
                if (tOrientation == mCurOrientation) {
                    // 方向未变化
                    return;
                }

                // Any orientation change within 2000 ms of lastOrientationTime is ignored. This
                // runs before the shorter gravity cooldown below.
                if (System.currentTimeMillis() - lastOrientationTime <= 2000) {
                    return;
                }

                long currentTime = System.currentTimeMillis();

                // 重力感应切换冷却期：800ms内防止重复切换，避免频繁旋转
                final int GRAVITY_LONGEST_COOLING_PERIOD_MS = 800;
                if (currentTime - lastGravitySwitchTime <= GRAVITY_LONGEST_COOLING_PERIOD_MS) {
                    return;
                }

                // The timestamp is stored before switching, so the 800 ms cooldown applies even
                // when the switch itself bails out early.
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

    private void registerTiltSensor() {
        // A non-null listener means already registered, so repeated enable calls do not register
        // twice.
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
                // Skip near-zero readings, such as free fall, so the division by g below cannot
                // blow up.
                if (g <= 0.1f) return;
                // 计算屏幕平面与水平的夹角：
                // - 竖直拿着：约 90°
                // - 平放/接近水平：接近 0°
                float c = Math.min(1.0f, Math.abs(az) / g);
                // Angle between the screen plane and the horizontal, computed as acos(|az| / g).
                // Lying flat gives az ≈ g, so acos(1) = 0°. Held upright gives az ≈ 0, so 90°. For
                // example, az = 6.93 and g = 9.8 give c ≈ 0.707, which is 45°, exactly the
                // threshold used by the orientation listener. Math.min keeps rounding from pushing
                // c above 1, where acos would return NaN.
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
     * Safe to call when not registered. The listener field is cleared even without a context.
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
     * The setting is re-read on every call, even when the observer already exists. If the setting
     * is missing, the previous value (default 1) is kept.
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
        EventBus.getDefault().post(new OrientationEventNoticeMessage(isLandscape));
    }

    /**
     * 设置方向监听器使能状态
     *
     * @param enable 是否使能
     */
    @Override
    public void setOrientationListenerEnable(boolean enable) {
        if (mOrientationListener == null) {
            return;
        }

        // The orientation listener and tilt sensor are enabled together and disabled together. On
        // devices that cannot detect orientation both stay off even if enable is true.
        if (mOrientationListener.canDetectOrientation() && enable) {
            mOrientationListener.enable();
            // 陀螺仪能力：监听加速度传感器判断"屏幕是否接近竖直"
            registerTiltSensor();
        } else {
            mOrientationListener.disable();
            unregisterTiltSensor();
        }
    }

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
        // The overload taking receiver flags exists from API 33. Older versions use the
        // two-argument form.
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

    private void unRegisterScreenChange() {
        if (getContext() == null) {
            BCLLog.e("getContext() == null");
            return;
        }
        if (screenReceiver == null) {
            BCLLog.e("screenReceiver == null");
            return;
        }
        // Must follow registerScreenChange. unregisterReceiver throws IllegalArgumentException for
        // a receiver that is not registered.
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
        // 0 when the presenter is not yet created.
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
        // Off-screen positions have no holder, so nothing is refreshed for them.
        DeviceManagerBaseViewHolder holder = checkPositionItemViewHolder(position);
        if (holder != null) {
            holder.refreshDevUpload(isDevOnline);
            // folderCount == 1 always shows the focus update view, stopping playback first if it
            // is playing. Only otherwise is the suggested-update mask considered.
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
            // Neither mask applies, so any update overlay is removed.
            holder.hideFocusCloudUpdateView();
        }
    }

    /**
     * 刷新可见 ViewHolder 的建议固件遮罩。
     */
    private void refreshSuggestUpdateMaskForVisibleItems() {
        if (adapter == null || manager == null) {
            return;
        }
        CheckUpdateProvider checkUpdateProvider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        if (checkUpdateProvider == null) {
            return;
        }
        // Only visible rows are refreshed. Rows scrolled in later get their mask from
        // refreshDevUpload.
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
                // A playing item does not get the suggest mask here. Playback is left running.
                if (!holder.isPlay()) {
                    holder.showSuggestCloudUpdateView();
                }
            } else {
                // Only the suggest mask is hidden, so a focus update view shown for folderCount ==
                // 1 stays.
                if (holder.isSuggestUpdateMaskShowing()) {
                    holder.hideFocusCloudUpdateView();
                }
            }
        }
    }

    @Override
    public void hideGuidePlaceHolder(int orientation) {
        // 移除引导占位页
        if (mDMPlaceHolderFragment != null) {
            FragmentUtils.remove(mDMPlaceHolderFragment);
            mDMPlaceHolderFragment = null;
            // 使能菜单栏点击事件
            switch (orientation) {
                // Only orientation 3 re-enables menu scrolling on the play view. Other values just
                // remove the placeholder.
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
     * Returns null when the list is not set up, the row is not laid out, or the holder is another
     * type.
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
        if (mViewHolder == null) {
            return true;
        }
        if (mViewHolder.getRpmRealPlayView() == null) {
            return true;
        }
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        // Portrait unless the provider reports full screen. A missing provider counts as portrait.
        boolean isPort = provider != null && provider.isFullScreen(mViewHolder.getRpmRealPlayView());
        return !isPort;
    }

    /**
     * 切换到竖屏模式
     */
    public void orientationToPortrait() {
        // Portrait is recorded first, so mCurOrientation is portrait even if the method returns
        // early for lack of a holder or play view.
        mCurOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Holder lookup order: the remembered holder, then the one at showMorePosition, then the
        // one currently playing.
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

        // Re-establish mViewHolder from showMorePosition. The rest of the method needs it and
        // returns early without it.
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
        // Exits without change unless a holder with a play view and a delegate exist.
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
        // The full landscape transition runs only when starting from portrait.
        if (mCurOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // -1 removes the guide placeholder without touching the menu state.
            hideGuidePlaceHolder(-1);
            // 隐藏更多栏
            mDelegate.showMore(false);
            mViewHolder = tHolder;
            rpmRealPlayView = mViewHolder.getRpmRealPlayView();
            // 调用横屏
            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

            if (realPlayProvider != null) {
                // Fisheye playback is stopped before entering full screen.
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

}
