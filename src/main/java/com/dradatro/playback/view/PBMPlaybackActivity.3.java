package com.dradatro.playback.view;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.CloudAlarmHintPopup;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.presenter.PBMPlaybackPresenter;
import com.dradatro.utils.WonderfulMomentsH5Util;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.StringTextView;
import java.util.Calendar;
import java.util.List;

public class PBMPlaybackActivity extends BaseActivity implements PlaybackContract.PlaybackView,
        CalendarWindow.Delegate, PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate,
        PMFisheyeViewDelegate, PBMHorBottomMenu.PBMHorBottomMenuDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate, SplashView.SplashViewDelegate, CWTimeShaft.TimeShaftViewDelegate,
        PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate, CWChannelManagerDelegate,
        VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, View.OnClickListener,
        PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private PBMPlaybackPresenter presenter;
    private String mStrDate; //类型为yyyy-MM-dd
    private String mHostId;
    private int channelNumber;
    private boolean mIsLANDSCAPE;
    private VideoScreen mVideoScreen;

    // 一天快放控件
    private LinearLayout clDayFastContainer;
    private ConstraintLayout clDayFastPlayback;
    private ImageView ivDayFastPic;
    private LinearLayout llDayFastPlaying;
    private ImageView ivDayFastPlayingAnim;

    private ConstraintLayout clWonderfulMoments;

    // 一天快放相关变量
    private Calendar currentCalendar;
    private List<TimeLineFileBean> lineFileBeans;
    private String currentDayString = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");

    // 图片轮播相关变量
    private List<String> dayFastImageUrls;
    private int currentImageIndex;
    private boolean isImageLoopRunning;

    private StringTextView tvSeekPlayTime;

    private Runnable imageRunnable;
    private Handler imageHandler;

    /**
     * 非阿里设备且支持充值卡时返回1，否则返回0
     */
    private int getCloudSupportCardValue(Host host, List<Integer> supportCardList) {
        if (host == null) {
            return 0;
        }
        String iConnType;
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            iConnType = "ALI";
        } else {
            iConnType = "TD";
        }
        if (supportCardList == null) {
            return 0;
        }
        if (supportCardList.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
            if (TextUtils.isEmpty(iConnType)) {
                return 0;
            } else {
                // iConnType is always "ALI" or "TD" here. The result is 1 only for a non-ALI host
                // whose list contains the recharge-card method.
                return !"ALI".equals(iConnType) ? 1 : 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void setCurrentCalendar(Calendar calendar) {
        this.currentCalendar = calendar;
    }

    @Override
    public void setSeekBarPlayTime(String playTime) {
        tvSeekPlayTime.setText(playTime);
    }

    /**
     * 当前国家是否只支持云卡
     */
    private boolean isOnlyCloudStorageCard() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        boolean flag = false;
        if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            String countryAbbreviation = areaConfig.getDomainAbbreviation();
            List<Integer> paySupportList = PayCloudUtils.getPayChannelByCountryAbbreviation(countryAbbreviation);
            // True only when the country offers exactly one payment channel and that channel is
            // the recharge card.
            if (paySupportList != null && paySupportList.size() == 1) {
                if (paySupportList.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    // AI报警提示
    private ImageView ivQuestionMarkTimeLine;
    private CloudAlarmHintPopup cloudAlarmHintPopup;

    /**
     * 显示AI报警提示弹窗
     */
    private void showCloudAlarmHintPopup() {
        if (ivQuestionMarkTimeLine == null) {
            return;
        }

        // A second tap while the popup is showing closes it instead of opening another.
        if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
            cloudAlarmHintPopup.dismiss();
            return;
        }

        // A new popup is built on each open so it picks up the current orientation.
        cloudAlarmHintPopup = new CloudAlarmHintPopup(this, mIsLANDSCAPE);
        cloudAlarmHintPopup.setOnCheckClickListener(this::navigateToAlarmSetting);
        cloudAlarmHintPopup.showAsDropDown(ivQuestionMarkTimeLine);
    }

    /**
     * 判断当前选择的日期是否是今天
     * @return true表示选择的是今天，false表示选择的不是今天
     */
    private boolean isSelectedDateToday() {
        // An empty mStrDate falls back to currentDayString, which is fixed when the activity is
        // created. "today" is recomputed on every call, so the two can differ after midnight.
        String selectedDate = TextUtils.isEmpty(mStrDate) ? currentDayString : mStrDate;
        String today = TimeUtils.date2String(Calendar.getInstance().getTime(), "yyyy-MM-dd");
        return today.equals(selectedDate);
    }

    /**
     * 跳转到报警设置界面
     * 点击"去设置"后执行此方法
     */
    private void navigateToAlarmSetting() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // 获取当前选中的Host
        Host curSelectedHost = presenter.getCurSelectedHost();
        if (curSelectedHost == null) {
            BCLLog.e("host == null");
            return;
        }

        // 检查设备是否在线
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(curSelectedHost.getStrId());
        // A missing device counts as offline. The user gets a toast and no alarm query is made.
        if (tdEasyDevice == null || tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            // 设备不在线，提示用户设备不在线
            ToastUtils.showShort(R.string.pbm_device_not_online);
            return;
        }

        // 获取当前选中的通道
        Channel curSelectedChannel = presenter.getCurSelectedChannel();
        if (curSelectedChannel == null) {
            return;
        }
        int curChannelNum = curSelectedChannel.getiNum();

        OnlySupportOneAlarmProvider provider;
        // 根据Host的连接类型选择合适的Provider
        if (curSelectedHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance().
                    build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        } else {
            // 非P2PPRO设备使用原有模块的路由
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance().
                    build("/torreza/ipcconfig/service/AlarmEnableProviderImpl").navigation();
        }

        if (provider == null) {
            BCLLog.e("OnlySupportOneAlarmProvider == null");
            return;
        }

        OnlySupportOneAlarmProvider finalProvider = provider;
        provider.isOnlySupportOneAlarm(this, curSelectedHost, curChannelNum,
                new IsOnlySupportOneAlarm() {
                    @Override
                    public void getIsOnlySupportOneAlarm(boolean isSuccess, boolean isOnlySupportOneAlarm, AlarmEnable alarmEnable) {
                        // When the query fails, this always opens the p2pv3 channel alarm page,
                        // whatever the host's connection type.
                        if (isSuccess) {
                            finalProvider.jumpToAlarmSettingPage(PBMPlaybackActivity.this,
                                    curSelectedHost, curChannelNum, alarmEnable, isOnlySupportOneAlarm);
                        } else {
                            ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity").
                                    withSerializable("host", curSelectedHost).
                                    withSerializable("channelNum", curChannelNum).navigation();
                        }
                    }
                });
    }

    /**
     * 初始化一天快放控件
     */
    private void initOneDayFastPlay() {
        clDayFastContainer = findViewById(R.id.cl_day_fast_container);
        clDayFastPlayback = findViewById(R.id.cl_day_fast_playback);
        ivDayFastPic = findViewById(com.pellarel.R.id.iv_day_fast_pic);
        llDayFastPlaying = findViewById(R.id.ll_day_fast_playing);
        ivDayFastPlayingAnim = findViewById(R.id.iv_day_fast_playing_anim);
        clWonderfulMoments = findViewById(R.id.cl_wonderful_moments);

        // 初始化图片轮播
        initImageLoop();

        // 初始化一天快放和精彩时刻控件的显隐
        controlOneDayFastShow(true);
        controlWonderfulMomentsShow(true);
        clDayFastPlayback.setOnClickListener(view -> {
            if (presenter == null || mVideoScreen == null) {
                return;
            }
            setOneDayFastSelectState(true);
            presenter.startDayFastPlayBack(getCurSelectedImageView());
        });

        if (clWonderfulMoments != null) {
            clWonderfulMoments.setOnClickListener(view -> {
                if (presenter == null || TextUtils.isEmpty(mHostId)) {
                    return;
                }
                int channelNum = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
                // A non-positive channel number from the selected window falls back to the
                // activity's channelNumber.
                if (channelNum <= 0) {
                    channelNum = channelNumber;
                }
                // The timestamp is in seconds. The selected day's calendar is used when set,
                // otherwise the current time.
                long timestamp = currentCalendar != null
                        ? currentCalendar.getTimeInMillis() / 1000
                        : System.currentTimeMillis() / 1000;
                // Playback is paused only when the page actually opened.
                if (WonderfulMomentsH5Util.openWonderfulMoments(context, mHostId, channelNum, timestamp)) {
                    manualPause();
                }
            });
        }
    }

    /**
     * 设置一天快放选中状态
     *
     * @param select true为选中状态，false为未选中状态
     */
    @Override
    public void setOneDayFastSelectState(boolean select) {
        if (select) {
            // 选中状态，使用选中背景
            clDayFastPlayback.setBackground(ContextCompat.getDrawable(getContext(), com.pellarel.R.drawable.cw_bg_one_day_playback_select));
        } else {
            // 非选中状态，使用普通背景
            clDayFastPlayback.setBackground(ContextCompat.getDrawable(getContext(), com.pellarel.R.drawable.cw_bg_one_day_playback_nomal));
        }

        // 控制播放标识的显隐
        if (llDayFastPlaying != null) {
            llDayFastPlaying.setVisibility(select ? View.VISIBLE : View.GONE);

            // 如果是选中状态且播放标识可见，启动动画
            if (select && ivDayFastPlayingAnim != null && ivDayFastPlayingAnim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivDayFastPlayingAnim.getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            } else if (ivDayFastPlayingAnim != null && ivDayFastPlayingAnim.getDrawable() instanceof AnimationDrawable) {
                // 隐藏时停止动画
                AnimationDrawable animationDrawable = (AnimationDrawable) ivDayFastPlayingAnim.getDrawable();
                animationDrawable.stop();
            }
        }
    }


    /**
     * 控制一天快放控件显隐
     *
     * @param isShow true显示，false隐藏
     */
    public void controlOneDayFastShow(boolean isShow) {
        // The app-level switch overrides the caller, so with the feature off the card is always
        // hidden.
        if (!AppUtils.isAppSupportDayFastPlayBack()) {
            isShow = false;
        }

        if (presenter == null) {
            clDayFastPlayback.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }

        if (TextUtils.isEmpty(mHostId)) {
            clDayFastPlayback.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        //仅支持P2PPRO类型
        if (host != null && (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                    .build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            boolean isBuyCloudAndUsing = false;
            if (cloudBuyStateProvider != null) {
                // This local value is the channel of the selected window and hides the field of
                // the same name.
                int channelNumber = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
                isBuyCloudAndUsing = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, channelNumber);
            }
            // Requested-visible with active cloud storage always shows the card. Without it, the
            // card shows only when the timeline has files for the day.
            if (isShow) {
                if (!isBuyCloudAndUsing) {
                    if (lineFileBeans == null || lineFileBeans.isEmpty()) {
                        clDayFastPlayback.setVisibility(View.GONE);
                    } else {
                        clDayFastPlayback.setVisibility(View.VISIBLE);
                    }
                } else {
                    clDayFastPlayback.setVisibility(View.VISIBLE);
                }
            } else {
                clDayFastPlayback.setVisibility(View.GONE);
            }

            // 更新轮播图片
            if (isShow && lineFileBeans != null && !lineFileBeans.isEmpty()) {
                updateDayFastImageUrls(lineFileBeans);
            }

            updateDayFastContainerVisibility();
        } else {
            clDayFastPlayback.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
        }
    }

    public void controlWonderfulMomentsShow(boolean isShow) {
        // The app-level switch overrides the caller's request.
        if (!AppUtils.isAppSupportWonderfulMoments()) {
            isShow = false;
        }

        if (clWonderfulMoments == null) {
            return;
        }

        if (presenter == null) {
            clWonderfulMoments.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }

        if (TextUtils.isEmpty(mHostId)) {
            clWonderfulMoments.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance()
                    .build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            boolean isBuyAiEventAndUsing = false;
            if (cloudBuyStateProvider != null) {
                int channelNumber = presenter.getCurSelectedChannelNum(getCurSelectedImageView());
                isBuyAiEventAndUsing = cloudBuyStateProvider.isHostBuyAIEventAndUsingByChannel(host, channelNumber);
            }
            // All four conditions are required: the feature flag, a caller request, an active
            // AI-event purchase on the selected channel, and timeline files.
            if (isShow && isBuyAiEventAndUsing && lineFileBeans != null && !lineFileBeans.isEmpty()) {
                clWonderfulMoments.setVisibility(View.VISIBLE);
            } else {
                clWonderfulMoments.setVisibility(View.GONE);
            }
            updateDayFastContainerVisibility();
        } else {
            clWonderfulMoments.setVisibility(View.GONE);
            updateDayFastContainerVisibility();
        }
    }

    private void updateDayFastContainerVisibility() {
        if (clDayFastContainer == null) {
            return;
        }
        boolean oneDayFastVisible = clDayFastPlayback != null && clDayFastPlayback.getVisibility() == View.VISIBLE;
        boolean wonderfulVisible = clWonderfulMoments != null && clWonderfulMoments.getVisibility() == View.VISIBLE;
        updateDayFastCardMargin(oneDayFastVisible, wonderfulVisible);
        // Margins are set first, then the shared container is hidden once neither card is visible.
        clDayFastContainer.setVisibility(oneDayFastVisible || wonderfulVisible ? View.VISIBLE : View.GONE);
    }

    private void updateDayFastCardMargin(boolean oneDayFastVisible, boolean wonderfulVisible) {
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to whole pixels, rounded to nearest. At density 3.0, 15dp gives 45px and 5dp
        // gives 15px.
        int gap = (int) (15 * density + 0.5f);
        int edgeSpacing = (int) (5 * density + 0.5f);
        if (clDayFastPlayback != null && clDayFastPlayback.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) clDayFastPlayback.getLayoutParams();
            // A lone one-day card takes the wider 15dp gap on its right. With both cards showing,
            // each side uses 5dp, so the two cards sit 10dp apart.
            int rightMargin = oneDayFastVisible && !wonderfulVisible ? gap : edgeSpacing;
            // Layout params are reassigned only when the value changes, so repeated visibility
            // updates do not request layout again.
            if (params.rightMargin != rightMargin) {
                params.rightMargin = rightMargin;
                clDayFastPlayback.setLayoutParams(params);
            }
        }
        if (clWonderfulMoments != null && clWonderfulMoments.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) clWonderfulMoments.getLayoutParams();
            // Mirrors the rule above: a lone wonderful-moments card takes the 15dp gap on its
            // left.
            int leftMargin = !oneDayFastVisible && wonderfulVisible ? gap : edgeSpacing;
            if (params.leftMargin != leftMargin) {
                params.leftMargin = leftMargin;
                clWonderfulMoments.setLayoutParams(params);
            }
        }
    }

    /**
     * 初始化图片轮播
     */
    private void initImageLoop() {
        imageHandler = new Handler(Looper.getMainLooper());
        imageRunnable = new Runnable() {
            @Override
            public void run() {
                if (dayFastImageUrls.isEmpty() || ivDayFastPic == null) {
                    return;
                }

                // 显示当前图片
                String imageUrl = dayFastImageUrls.get(currentImageIndex);
                loadImageIntoView(ivDayFastPic, imageUrl);

                // 移动到下一张图片
                currentImageIndex = (currentImageIndex + 1) % dayFastImageUrls.size();

                // 继续下一次轮播
                if (isImageLoopRunning) {
                    // Reposts itself every 2000 ms only while the flag is set. Clearing the flag
                    // ends the chain after the current run.
                    imageHandler.postDelayed(this, 2000);
                }
            }
        };
    }

    /**
     * 根据URL更新Glide加载图片
     */
    private void loadImageIntoView(ImageView view, String imageUrl) {
        Glide.with(getContext())
                .load(imageUrl)
                .error(com.pellarel.R.mipmap.cw_default)
                .placeholder(com.pellarel.R.mipmap.cw_default)
                .dontAnimate()
                .into(view);
    }

    /**
     * 更新轮播图的图片列表
     */
    private void updateDayFastImageUrls(List<TimeLineFileBean> lineFileBeans) {
        // A null or empty list leaves the current image list and carousel untouched.
        if (lineFileBeans == null || lineFileBeans.isEmpty()) {
            return;
        }

        dayFastImageUrls.clear();
        int count = 0;
        for (TimeLineFileBean fileBean : lineFileBeans) {
            // At most 5 images rotate. Entries without a usable snapshot are skipped and do not
            // count toward the 5.
            if (count >= 5) {
                break;
            }
            String imageUrl = getFileImageUrl(fileBean);
            // Only snapshot paths that exist as local files are kept. A remote-only URL is not
            // added.
            if (!TextUtils.isEmpty(imageUrl) && FileUtils.isFileExists(imageUrl)) {
                dayFastImageUrls.add(imageUrl);
                count++;
            }
        }

        // 重新启动图片轮播
        startImageLoop();
    }

    /**
     * 获取文件对应的图片URL
     */
    private String getFileImageUrl(TimeLineFileBean fileBean) {
        if (fileBean == null) {
            return null;
        }

        // 只获取图片链接
        if (!TextUtils.isEmpty(fileBean.getSnapshotUrl())) {
            return fileBean.getSnapshotUrl();
        }

        return null;
    }

    /**
     * 启动图片轮播
     */
    private void startImageLoop() {
        // With no images, the default picture is shown and no timer is posted.
        if (dayFastImageUrls.isEmpty()) {
            if (ivDayFastPic != null) {
                ivDayFastPic.setImageResource(com.pellarel.R.mipmap.cw_default);
            }
            return;
        }

        // 重置索引
        currentImageIndex = 0;

        // 启动轮播
        isImageLoopRunning = true;
        if (imageHandler != null && imageRunnable != null) {
            // Pending callbacks are removed before reposting, so a restart leaves a single timer
            // chain running.
            imageHandler.removeCallbacks(imageRunnable);
        }

        // 显示第一张图片
        if (ivDayFastPic != null) {
            loadImageIntoView(ivDayFastPic, dayFastImageUrls.get(0));
        }

        // 启动定时器
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.postDelayed(imageRunnable, 2000);
        }
    }

    /**
     * 停止图片轮播
     */
    private void stopImageLoop() {
        // Clearing the flag stops a runnable that is already running from posting again.
        // removeCallbacks drops the pending one.
        isImageLoopRunning = false;
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.removeCallbacks(imageRunnable);
        }
    }

}
