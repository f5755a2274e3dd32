package com.dradatro.newplayback.view;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.menu.vermenu.PBMVerMenu;
import com.dradatro.menu.vermenu.PBMVerMenuDelegate;
import com.dradatro.menu.vermenu.PMSplitView;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.presenter.PBMNewPlaybackPresenter;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dradatro.view.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 功能描述：回放主界面
 */
public class PBMNewPlaybackActivity extends BaseActivity implements PlaybackNewContract.PlaybackNewView,
        PBMVerMenuDelegate, PBMMidMenu.PBMMidMenuDelegate, PMFisheyeViewDelegate, PBMStreamTypeView.RPMStreamTypeDelegate,
        SplashView.SplashViewDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate, PBMHorTopMenu.PBMHorTopMenuDelegate,
        CWChannelManagerDelegate, VideoScreenDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener, PMSplitView.PMSplitDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {

    private PlayBackTimeLineView playBackTimeLineView;
    private VideoScreen mVideoScreen;

    private PBMNewPlaybackPresenter presenter;
    private PBMVerMenu mPbmVerMenu;
    private PBMMidMenu mPbmMidMenu;
    private PBMHorRouteView mPbmHorRouteView;
    private PBMHorRightMenu mPbmHorRightMenu;
    private PBMVerChannelListView mPbmVerChannelView;
    private PBMHorTopMenu mPbmHorTopMenu;
    private List<ChannelBean> mChannelBeanList;
    private String mHostId;
    private PBMStreamTypeView mPBMStreamTypeView;
    private PBMStreamTypeView mPBMHorStreamTypeView;

    private List<TimeLineFileBean> lineFileBeans;


    /**
     * 显示码流Type
     */
    private void showStreamTypeView(int streamType) {
        // The popup is built once and reused. Its height is fixed only at creation and only if the
        // timeline and middle menu exist then, so a later call never recomputes it.
        if (null == this.mPBMStreamTypeView) {
            this.mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            this.mPBMStreamTypeView.setRPMStreamTypeDelegate(this);
            if (playBackTimeLineView != null && mPbmMidMenu != null) {
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // Measuring with UNSPECIFIED gives the content's natural height before the popup
                // has ever been shown.
                mPBMStreamTypeView.getPopupWindow().getContentView().measure(w, h);
                // Height covers the vertical menu, the popup content and the area below it, e.g.
                // 120 + 200 + (80 + 300) = 700 px.
                int height = mPbmVerMenu.getHeight() +
                        mPBMStreamTypeView.getPopupWindow().getContentView().getMeasuredHeight() +
                        (mPbmMidMenu.getHeight() + playBackTimeLineView.getHeight());
                mPBMStreamTypeView.setHeight(height);
            }

        }
        // Stream type 0 shows the high-quality label; any other value shows the save-stream label.
        mPBMStreamTypeView.setColorText(BCLStringUtils.getString(streamType == 0 ? R.string.pbm_rm_high_quality : R.string.pbm_rm_save_stream));
        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);
        mPBMStreamTypeView.showPopupWindow(mPbmVerMenu.getTvStream());
    }

    /**
     * 删除码流界面
     */
    private void removeStreamTypeView() {
        // The play-rate popup is dismissed too, so no menu popup stays open after the stream popup
        // closes.
        dismissPlayRateView();
        if (null != this.mPBMStreamTypeView && this.mPBMStreamTypeView.isShowing()) {
            this.mPBMStreamTypeView.dismiss();
        }
        if (null != this.mPBMHorStreamTypeView && this.mPBMHorStreamTypeView.isShowing()) {
            this.mPBMHorStreamTypeView.dismiss();
        }
    }

    @Override
    public void changeRecordTypeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (playBackTimeLineView != null) {
            playBackTimeLineView.setRecordType(text);
        }

    }

    @Override
    public void updateChannelManager(List<Channel> channelList, boolean force) {
        // Clearing empties the previous list object itself, so any view still holding that same
        // reference sees it empty before the new list is handed out below.
        if (mChannelBeanList != null) {
            mChannelBeanList.clear();
        }
        mChannelBeanList = convertChannel2ChannelBean(channelList);
        //设置界面是否显示
        setChannelViewGroupVisibility();
        // The timeline only gets the list when there is more than one channel, so single-channel
        // devices keep whatever list it held before.
        if (mChannelBeanList.size() > 1) {
            playBackTimeLineView.getChannelCount();
            playBackTimeLineView.setChannelList(mChannelBeanList);
        }
        mVideoScreen.setChannelNumber(mChannelBeanList.size());

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        boolean isBinocularSplitEnable = PBMBinocularSplitHelper.isBinocularSplitDevice(host);
        // Binocular split only applies with more than one channel. Otherwise playback falls back
        // to a single screen.
        if (isBinocularSplitEnable && mChannelBeanList.size() > 1) {
            // From the calls below, splitInfo[0] is the screen count and splitInfo[1] the screen
            // style. The style is set before the window layout and screen count are applied.
            int[] splitInfo = PBMBinocularSplitHelper.getEnterSplitState(host, this, isSupportUpDownSplit());
            mVideoScreen.setScreenStyle(splitInfo[1]);
            changeScreenWindowStyle(splitInfo[0], splitInfo[1]);
            mVideoScreen.setScreeNum(splitInfo[0]);
            refreshSplitBtnState(splitInfo[0], splitInfo[1]);
        } else {
            //设置屏幕数量
            mVideoScreen.setScreeNum(1);
        }

        if (null != mPbmVerChannelView) {
            mPbmVerChannelView.setChannelList(mChannelBeanList);
        }
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.setChannelList(mChannelBeanList);

        }

    }

    /**
     * Never returns null: null or empty input gives an empty list, which updateChannelManager
     * relies on when it calls size().
     */
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> list) {
        List<ChannelBean> channelBeanList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return channelBeanList;
        }
        for (int i = 0; i < list.size(); i++) {
            Channel channel = list.get(i);
            ChannelBean channelBean = new ChannelBean(channel.getStrId(), channel.getStrCaption(), channel.getiNum(), channel.getStrThumbnailPath(), channel.getIndex(), channel.getStatus(), channel.getSubStatus(), channel.isSelect(), channel.isPlay(), channel.isNeedUpGrade());
            channelBean.setHostId(channel.getHostId());
            channelBeanList.add(channelBean);
        }

        return channelBeanList;
    }

    @Override
    public void updateChannelPlayState(int channelNum, boolean status) {
        updatePlayState(channelNum, status);
        if (null != mPbmVerChannelView) {
            mPbmVerChannelView.updatePlayState(channelNum, status);
        }
        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updatePlayState(channelNum, status);
        }

    }

    /**
     * 设置播放状态列表
     *
     * @param channelNum 通道号
     * @param status     播放状态
     */
    private void updatePlayState(int channelNum, boolean status) {
        if (null == mChannelBeanList || mChannelBeanList.size() == 0) {
            return;
        }
        // Only the first channel with this number is updated if numbers repeat.
        ChannelBean channel = getChannelByNumber(channelNum);
        int channelIndex = getChannelIndexByNumber(channelNum);
        if (channel != null && channelIndex != -1) {
            channel.setPlay(status);
        }
    }

    /**
     * 根据通道号返回通道channel
     */
    private ChannelBean getChannelByNumber(int channelNum) {
        ChannelBean ret = null;
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            if (mChannelBeanList.get(i).getiNum() == channelNum) {
                ret = mChannelBeanList.get(i);
                break;
            }
        }
        return ret;

    }

    /**
     * 返回通道基于列表的位置索引
     */
    private int getChannelIndexByNumber(int channelNum) {
        // Returns -1 when no channel has this number.
        int ret = -1;
        for (int i = 0; i < mChannelBeanList.size(); i++) {
            if (mChannelBeanList.get(i).getiNum() == channelNum) {
                return i;
            }
        }
        return ret;
    }

    @Override
    public void updateChannelSelectedState(int channelNum, boolean status) {
        // When the vertical channel view exists it holds the selection state. The local list is
        // only updated when that view is absent.
        if (null != mPbmVerChannelView) {
            mPbmVerChannelView.updateSelectedState(channelNum, status);
        } else {
            //设置选中状态列表
            updateSelectedState(channelNum, status);
        }

        if (null != mPbmHorRouteView) {
            mPbmHorRouteView.updateSelectedState(channelNum, status);
        }

        if (playBackTimeLineView != null) {
            // A negative index means nothing is selected, and the timeline keeps its current
            // channel.
            int selectedIndex = presenter.getCurSelectedIndex();
            if (selectedIndex >= 0) {
                playBackTimeLineView.updateSelectChannel(selectedIndex);
            }
            playBackTimeLineView.updateChannelSelectedState(channelNum, status);
        }

    }

    private void updateSelectedState(int channelNum, boolean status) {
        if (null == mChannelBeanList || mChannelBeanList.size() == 0) {
            BCLLog.e("null==channelList || channelList.size()==0");
            return;
        }
        ChannelBean channel = getChannelByNumber(channelNum);
        int channelIndex = getChannelIndexByNumber(channelNum);
        if (channel != null && channelIndex != -1) {
            channel.setSelect(status);
        }
    }

    @Override
    public void setMenuBtnState(boolean isEnable) {
        mPbmVerMenu.setBtnEnable(isEnable);
        mPbmMidMenu.setAllBtnEnable(isEnable);
        mPbmHorTopMenu.setAllBtnEnable(isEnable);
        mPbmHorRightMenu.setAllBtnEnable(isEnable);
        // During synchronized playback forward stays disabled even when every button is enabled.
        if (null != presenter && presenter.isSyncPlayIng()) {
            mPbmMidMenu.setForwardBtnEnable(false);
            mPbmHorTopMenu.setForwardBtnEnable(false);
        }
    }

    @Override
    public void closeZoom() {
        mVideoScreen.closeZoom();
    }

    @Override
    public void setSoundBtnState(boolean isOpen) {
        mPbmVerMenu.setSoundBtnState(isOpen);
        mPbmHorTopMenu.setSoundBtnState(isOpen);
    }

    @Override
    public void setRecordState(VideoSufaceView videoSufaceView, boolean isRecording) {
        mPbmMidMenu.setRecordBtnState(isRecording);
        mPbmHorRightMenu.setRecordBtnState(isRecording);
        if (videoSufaceView != null) {
            mVideoScreen.setRecordState(videoSufaceView, isRecording);
        }
    }

    @Override
    public void setVideoSufaceViewRecordState(VideoSufaceView videoSufaceView, boolean isRecording) {
        if (videoSufaceView != null) {
            mVideoScreen.setRecordState(videoSufaceView, isRecording);
        }
    }

    @Override
    public void setStreamTypeBtnState(int streamType) {
        mPbmVerMenu.setStreamTypeBtnState(streamType);
        mPbmHorTopMenu.setStreamTypeBtnState(streamType);
    }

    @Override
    public void setBackwardBtnEnable(boolean isEnable) {
        mPbmHorTopMenu.setBackwardBtnEnable(isEnable);
    }

    @Override
    public void setPlayBtnEnable(boolean isPlaying) {
        mPbmMidMenu.setPlayPauseBtnEnable(isPlaying);
        mPbmHorRightMenu.setPlayPauseBtnState(isPlaying);
    }

    @Override
    public void setForwardBtnEnable(boolean isEnable) {
        // Synchronized playback overrides the request. The play-rate button always follows the
        // forward button's state.
        if (null != presenter && presenter.isSyncPlayIng()) {
            isEnable = false;
        }
        mPbmMidMenu.setForwardBtnEnable(isEnable);
        mPbmHorTopMenu.setForwardBtnEnable(isEnable);
        if (null != mPbmVerMenu) {
            mPbmVerMenu.setPlayRateBtnEnable(isEnable);
        }
    }

    @Override
    public void setStepBtnEnable(boolean isEnable) {
        mPbmMidMenu.setStepBtnEnable(isEnable);
        mPbmHorTopMenu.setStepBtnEnable(isEnable);
    }


    @Override
    public void updateTimeShaft(List<TDHardPlayFile> hardPlayFileList, Calendar seekTime) {
        if (null == presenter) {
            BCLLog.e("presenter == null");
            return;
        }
        if (this.playBackTimeLineView == null) {
            return;
        }
        // Records and seek time are placed in the playback time zone before reaching the timeline.
        Calendar calendar = presenter.getPlayBackTimeZone(seekTime);
        lineFileBeans = hardFileToTimeLineFile(hardPlayFileList, calendar);

        // Non-empty records are parsed directly. With no records, the day-fast and
        // wonderful-moment views are hidden first.
        if (hardPlayFileList != null && !hardPlayFileList.isEmpty()) {
            playBackTimeLineView.parseRecords(lineFileBeans, calendar);
        } else {
            if (playBackTimeLineView != null) {
                playBackTimeLineView.setDayFastView(false);
                playBackTimeLineView.setWonderfulMomentsView(false);
            }
            // With a date, the presenter decides the empty status. Without one, status 0 is set
            // and the empty list is still parsed to clear the axis.
            if (calendar != null) {
                presenter.updateUiEmptyStatus(lineFileBeans, calendar);
            } else {
                playBackTimeLineView.reloadUiStatus(0);
                playBackTimeLineView.parseRecords(lineFileBeans, calendar);
            }
        }

    }

    @Override
    public void clearTimeLineView() {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.clean();
        }
    }

    @Override
    public void reloadUiStorageUnSupported() {
        if (this.playBackTimeLineView != null) {
            // 6 is the status this view is given when the storage type is unsupported.
            playBackTimeLineView.reloadUiStatus(6);
        }
    }

    @Override
    public void reloadUiStatus(final List<TimeLineFileBean> list, Calendar calendar, int storageType, int uiStatus) {
        if (null == presenter) {
            return;
        }
        Channel currentChannel = presenter.getCurSelectedChannel();
        if (currentChannel == null) {
            return;
        }
        // Results for a storage type other than the current channel's are dropped, so a late reply
        // for another storage source cannot overwrite the timeline.
        if (storageType != currentChannel.getStorageType()) {
            return;
        }
        boolean needShowCloudPurchasedHint = false;
        // The cloud-purchase hint shows only for status 0 on cloud storage for today's date, and
        // is always forced off for NetVideoServer devices.
        if (uiStatus == 0) {
            if (storageType == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue() && isCalendarToday(calendar)) {
                needShowCloudPurchasedHint = true;
            }
        }
        Host host = null;
        if (null != presenter){
            host = presenter.getCurSelectedHost();
        }
        if (null != host){
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
                needShowCloudPurchasedHint = false;
            }
        }

        if (playBackTimeLineView != null) {
            // The provider may not resolve. Then the channel counts as not cloud-purchased.
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            boolean isCurrentChannelCloudPurchased = false;
            if (cloudBuyStateProvider != null && host != null) {
                isCurrentChannelCloudPurchased = cloudBuyStateProvider.isHostBuyCloudAndUsingByChannel(host, currentChannel.getiNum());
            }
            boolean isCurrentDeviceSupportCloud = PayCloudUtils.isDeviceSupportCloud(host);
            playBackTimeLineView.setCurrentDeviceSupportCloud(isCurrentDeviceSupportCloud);
            playBackTimeLineView.setCurrentChannelCloudPurchased(isCurrentChannelCloudPurchased);

            playBackTimeLineView.reloadUiStatus(uiStatus);
            playBackTimeLineView.showCloudPurchasedHint(needShowCloudPurchasedHint);
            playBackTimeLineView.parseRecords(list, calendar);
        }
    }

    /**
     * A null calendar is never today. Fields are compared as each Calendar reports them, so the
     * result depends on both being in the same time zone.
     */
    private boolean isCalendarToday(Calendar calendar) {
        if (calendar == null) {
            return false;
        }

        final Calendar today = Calendar.getInstance();
        boolean isSameYear = (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR));
        boolean isSameMonth = (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH));
        boolean isSameDay = (calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
        return isSameYear && isSameMonth && isSameDay;
    }


    private void navigateToAlarmSetting() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        final Host host = presenter.getCurSelectedHost();
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // A device that is unknown to the SDK or not online gets a toast instead of navigation.
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            ToastUtils.showShort(R.string.pbm_device_not_online);
            return;
        }
        final Channel curSelectedChannel = presenter.getCurSelectedChannel();
        if (curSelectedChannel == null) {
            return;
        }
        final int channelNum = curSelectedChannel.getiNum();
        OnlySupportOneAlarmProvider provider;
        // P2PPRO connections resolve the p2pv3 config provider; every other connection type uses
        // the regular one.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl")
                    .navigation();
        } else {
            provider = (OnlySupportOneAlarmProvider) ARouter.getInstance()
                    .build("/torreza/ipcconfig/service/AlarmEnableProviderImpl")
                    .navigation();
        }
        if (provider == null) {
            BCLLog.e("OnlySupportOneAlarmProvider == null");
            return;
        }
        // A copy that is never reassigned lets the anonymous callback capture the provider, since
        // provider is assigned in two branches.
        final OnlySupportOneAlarmProvider finalProvider = provider;
        provider.isOnlySupportOneAlarm(this, host, channelNum, new IsOnlySupportOneAlarm() {
            @Override
            public void getIsOnlySupportOneAlarm(boolean isOnlySingleAlarm, boolean isAllAlarmSwitchSupported, AlarmEnable alarmEnable) {
                // Single-alarm devices use the provider's own settings page. Others open the
                // channel alarm-and-message page with host and channel number as extras.
                if (isOnlySingleAlarm) {
                    finalProvider.jumpToAlarmSettingPage(PBMNewPlaybackActivity.this, host, channelNum, alarmEnable, isAllAlarmSwitchSupported);
                } else {
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
                            .withSerializable("host", host)
                            .withSerializable("channelNum", channelNum)
                            .navigation();
                }
            }
        });
    }

}
