package com.dradatro.playbacktab.profession.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeline.widget.PlayBackTimeLineView;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.eventbus.RefreshCloudMessage;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tdalisdk.eventbus.GetSystemCapabilityEvent;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateHelper;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.newplayback.view.PBMVerChannelListView;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.playbacktab.profession.presenter.PBMNewPlaybackTabPresenter;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

public class PBMPlaybackTabProfessionalModeView extends ConstraintLayout
        implements PlaybackProfessionContract.PlaybackNewTabView,
        PBMMidMenu.PBMMidMenuDelegate,
        PMFisheyeViewDelegate,

        PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMHorTopMenu.PBMHorTopMenuDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate,
        View.OnClickListener,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate,
        SeekBar.OnSeekBarChangeListener,
        PBMStreamTypeView.RPMStreamTypeDelegate,
        CWChannelManagerDelegate,
        PBMPlayRateUIHost
{

    private Context mContext;

    private boolean mIsLANDSCAPE;
    boolean horTimeLineIsShowing = false;

    private AssAlertDialog turnOffDialog;

    private int channelNumber;

    private RealPlayProvider realPlayProvider;
    private View realPlayView;

    
    // 回放时间轴
    private PlayBackTimeLineView playBackTimeLineView;
    private PlayBackTimeLineView playBackHorTimeLineView;


    // 录像回放View
    private VideoScreen mVideoScreen;
    private PBMNewPlaybackTabPresenter presenter;

    //竖屏Menu
    private PBMMidMenu mPbmMidMenu;
    private PBMHorTopMenu mPbmHorTopMenu; // 横屏的顶部的Menu

    private PBMVerChannelListView mPbmVerChannelView;//竖屏的通道列表

    private PBMHorRouteView mPbmHorRouteView;//横屏的通道列表

    private String mHostId;

    private void hideHorTimeLineView() {
        // The flag is cleared at once, but the view becomes GONE only when the slide-out animation
        // ends.
        horTimeLineIsShowing = false;
        Animation out = AnimationUtils.loadAnimation(mContext, R.anim.pm_right_out_anim);
        playBackHorTimeLineView.startAnimation(out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                playBackHorTimeLineView.setVisibility(View.GONE);
                playBackHorTimeLineView.setBackgroundColor(ColorUtils.getColor(R.color.translucent));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }


    private List<ChannelBean> mChannelBeanList;

    private PBMStreamTypeView mPBMStreamTypeView;

    private PBMStreamTypeView mPBMHorStreamTypeView;

    @Override
    public void hrm_onClickCatchPictureBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickCatchPicBtn");
        presenter.catchPicture(mVideoScreen.getCurSurfaceView());


    }

    @Override
    public void hrm_onClickPlayPauseBtn() {

        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickPlayPauseBtn");
        presenter.playOrPause(mVideoScreen.getCurSurfaceView());


    }

    @Override
    public void hrm_onClickRecordBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_hrm_onClickRecordBtn");
        presenter.startOrStopRecord(mVideoScreen.getCurSurfaceView());
    }


    @Override
    public void htm_onClickChannelListBtn() {
        mob("playback_htm_onClickChanelListBtn");
        showHorChannelListView();
    }

    private void showHorChannelListView() {
        if (mPbmHorRouteView == null) {
            // The route popup is created once, 230dp wide and as tall as the screen, with the
            // channel list held at that moment.
            mPbmHorRouteView = new PBMHorRouteView(mContext, SizeUtils.dp2px(230), ScreenUtils.getScreenHeight(mContext), mChannelBeanList);
            mPbmHorRouteView.setBaseCWChannelManagerDelegate(this);
            mPbmHorRouteView.setOutSideDismiss(true);//触摸外部是否关闭
            mPbmHorRouteView.setOutSideTouchable(true);//外部是否可以触摸
            mPbmHorRouteView.setTouchable(true);//是否可以触摸
            mPbmHorRouteView.setPopupGravity(Gravity.END);//PopupWindow的位置
        }
        // Showing is forced onto the UI thread because this can be reached from callbacks on other
        // threads.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPbmHorRouteView.showPopupWindow();
            }
        });
    }

    @Override
    public void htm_onClickStreamTypeBtn() {
        mob("playback_htm_onClickStreamTypeBtn");
        // The landscape menus stay hidden while the stream popup is open. The dismiss listener set
        // at creation shows them again.
        hideHorMenus(true);
        showHorStreamView();
    }

    private void showHorStreamView() {
        if (mPBMHorStreamTypeView == null) {
            mPBMHorStreamTypeView = new PBMStreamTypeView(mContext, SizeUtils.dp2px(100), ScreenUtils.getScreenHeight(mContext), true);
            mPBMHorStreamTypeView.setRPMStreamTypeDelegate(this);

            mPBMHorStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHorMenus(false);
                }
            });
        }

        // The highlighted text is taken from the top menu's stream button on every show, so the
        // popup matches the current stream.
        mPBMHorStreamTypeView.setColorText(mPbmHorTopMenu.getStreamBtnText());
        mPBMHorStreamTypeView.setPopupGravity(Gravity.END);
        mPBMHorStreamTypeView.showPopupWindow();
    }

    private void showStreamTypeView(int level) {
        if (mPBMStreamTypeView == null) {
            // Height is measured and set only once, when the popup is first created. If either
            // view is null at that point, the popup keeps its default height from then on.
            mPBMStreamTypeView = new PBMStreamTypeView(getContext(), false);
            mPBMStreamTypeView.setRPMStreamTypeDelegate(this);

            //很多时候需要计算2个view之间的位置
            if (playBackTimeLineView != null && mPbmMidMenu != null) {
                // UNSPECIFIED specs let the content report its natural height with no parent
                // limit.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // 测量码流弹窗内容
                mPBMStreamTypeView.
                        getPopupWindow().getContentView().measure(w, h);
                //根据contentview的高度动态设置弹窗高度
                int totalHeight = mPBMStreamTypeView.
                        getPopupWindow().getContentView().getMeasuredHeight()+
                        DensityUtil.dip2px(mContext, 36) +
                        (mPbmMidMenu.getHeight() + playBackTimeLineView.getHeight());
                mPBMStreamTypeView.setHeight(totalHeight);
            }
        }
        // Level 0 shows high quality. Any other level shows the save-stream text.
        mPBMStreamTypeView.setColorText(level == 0 ? BCLStringUtils.getString(R.string.pbm_rm_high_quality) :
                BCLStringUtils.getString(R.string.pbm_rm_save_stream));

        mPBMStreamTypeView.setPopupGravity(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, 1);

        // The dismiss listener is replaced on every show. The menu hide timer is synced both after
        // showing and after dismissal, so the timer follows the popup's whole lifetime.
        mPBMStreamTypeView.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 码流 PopupView 关闭后同步隐藏菜单计时
                if (realPlayProvider != null && realPlayView != null) {
                    realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
                }
            }
        });
        mPBMStreamTypeView.showPopupWindow(230, 354);

        // 码流 PopupView 弹出后同步隐藏菜单计时
        if (realPlayProvider != null && realPlayView != null) {
            realPlayProvider.syncHideMenuTimerWithOverlayPopup(realPlayView);
        }
    }

    @Override
    public void htm_onClickSoundBtn(boolean open) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickSoundBtn");
        presenter.openOrCloseSound(mVideoScreen.getCurSurfaceView(), open);
    }

    @Override
    public void htm_onClickVideoFrontBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoFrontBtn");
        presenter.videoFront(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickVideoBackBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickVideoBackBtn");
        presenter.videoBack(mVideoScreen.getCurSurfaceView());
    }

    @Override
    public void htm_onClickStepBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        mob("playback_htm_onClickStepBtn");
        presenter.videoStep(mVideoScreen.getCurSurfaceView());
    }

    private PBMPlayRateHelper mPlayRateHelper;

    @Override
    public void htm_onClickPlayRateBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // The stream popup is removed before toggling the rate view, so the two never show
        // together. A null helper makes this a no-op after the removal.
        removeStreamTypeView();
        if (mPlayRateHelper != null){
            mPlayRateHelper.togglePlayRateView();
        }
    }

    @Override
    public void htm_onClickBack() {
        BCLLog.d("PBMNewPlaybackActivity htm_onClickBack");
        // Back uses a freshly looked-up provider, not the cached field, so it works even before
        // the field is set.
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider != null) {
            provider.exitFullScreen(realPlayView);
        }
    }

    @Override
    public void hm_onClickSplitBtn(int screenMode) {
        mob("playback_hrm_vsChangeScreens");
        if (presenter == null) {
            return;
        }
        // 双目设备已处理分屏时，不再执行双击放大
        if (onClickBinocularSplitBtnIfNeeded()) {
            return;
        }

        presenter.doubleClickPanel(null);
    }

    @Override
    public void htm_onClickFishEyeBtn() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        presenter.onClickFishEyeBtn(true);

    }


    @Override
    public void syncPlaySwipeStatus(boolean isOpenSyncPlay) {
        if (presenter != null) {
            presenter.setSyncPlayStatus(isOpenSyncPlay);
        }
    }

    public void onResume() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Resume needs a current surface. Without one, the presenter is not told.
        if (mVideoScreen != null && mVideoScreen.getCurSurfaceView() != null) {
            presenter.onResume(mVideoScreen.getCurSurfaceView());
        }
    }

    /**
     * 系统能力获取完成后刷新分屏菜单与下载按钮状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSystemCapabilityEvent(GetSystemCapabilityEvent result) {
        // With no host id, every capability event is ignored. Otherwise only events for this host
        // are handled.
        if(mHostId == null){
            return;
        }
        if (!mHostId.equals(result.deviceId)) {
            return;
        }
        if (presenter == null){
            return ;
        }
        // Removing the sticky event makes the refresh run once per posted event, and keeps later
        // registrations from receiving the same stale capability result. A null return means the
        // event was already consumed, so nothing is refreshed.
        if (EventBus.getDefault().removeStickyEvent(GetSystemCapabilityEvent.class) != null) {
            BCLLog.d("onGetSubDeviceFinishEvent");
            presenter.setSpliteMenuState();
            presenter.refreshDownloadBtnVisible();
        }
    }

    // 处理设备工作状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage  deviceWorkStateMessage) {
        if (deviceWorkStateMessage == null) {
            return;
        }

        String deviceId = deviceWorkStateMessage.getDeviceSn();
        int state = deviceWorkStateMessage.getState();
        if (!TextUtils.equals(deviceId, mHostId)) {
            return;
        }
        // The shutdown dialog and the wake-up refresh run only when getPlayWate() returns 1. Other
        // values drop the message.
        if (getPlayWate() != 1) {
            return;
        }
        // 设备关机弹框
        if (state == 2) {
            // The dialog is built once and reused. Repeated shutdown messages show the same
            // instance again rather than stacking new ones.
            if(turnOffDialog == null){
                turnOffDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        onClickBack();
                    }

                    @Override
                    public void onCancel() {
                        // Cancel only dismisses. OK leaves through onClickBack.
                        turnOffDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_device_has_shut_down));
                
            }
            turnOffDialog.show();
        } 
        // 设备唤醒重新获取能力
        else if (state == 0) {
            if (presenter != null) {
                presenter.deviceWakeupReGetAbility(deviceId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCloudMessage(RefreshCloudMessage message) {
        // Cloud storage is refreshed only when a host id is set, for the channel number held here.
        if (presenter != null && !TextUtils.isEmpty(mHostId)) {
            presenter.refreshCloudStorageAfterPurchase(channelNumber);
        }
    }

    @Override
    public void showCloudPlayBackView(boolean isSupport, int usage) {
        if (playBackTimeLineView != null) {
            playBackTimeLineView.topViewSetSupportCloud(isSupport);
            playBackTimeLineView.topViewSetStorageType(usage);
        }
        if (playBackHorTimeLineView != null) {
            playBackHorTimeLineView.topViewSetSupportCloud(isSupport);
            playBackHorTimeLineView.topViewSetStorageType(usage);
        }
    }

    @Override
    public int getNetworkSpeed() {
        if (mVideoScreen != null) {
            return mVideoScreen.getNetworkSpeed();
        }
        // With no video screen, the largest int is returned, so this value never falls below any
        // speed threshold.
        return Integer.MAX_VALUE;
    }

    @Override
    public VideoSufaceView getCurSelectedImageView() {
        if (mVideoScreen == null) {
            return null;
        }
        return mVideoScreen.getCurSurfaceView();
    }

    @Override
    public List<VideoSufaceView> getCurSelectedImageViews() {
        if (mVideoScreen == null) {
            return null;
        }
        return mVideoScreen.getCurSurfaceViews();
    }

    @Override
    public double getPage() {
        if (mVideoScreen == null) {
            // No video screen reads as page 0.
            return 0;
        }
        return mVideoScreen.getPage();
    }

    @Override
    public void setScreenNum(int num) {
        // The screen number is set before the style is read, so the split button reflects the new
        // count.
        mVideoScreen.setScreeNum(num);
        
        if(mPbmHorTopMenu!=null){
            mPbmHorTopMenu.setSplitBtnState(num, mVideoScreen.getScreenStyle());
        }
    }

    @Override
    public void setScreenStyle(int screenStyle) {
        if (mVideoScreen != null) {
            mVideoScreen.setScreenStyle(screenStyle);
        }
    }

    @Override
    public int getScreenStyle() {
        if (mVideoScreen == null) {
            // Style 1 is the fallback when no video screen exists, the same as in
            // getCurScreenStyle.
            return 1;
        }
        return mVideoScreen.getScreenStyle();
    }

    @Override
    public int getCurScreenStyle() {
        if (mVideoScreen == null) {
            return 1;
        }
        return mVideoScreen.getCurScreenStyle();
    }

    @Override
    public void changeScreenWindowStyle(int screenStyle, int screenIndex) {
        // Window style changes are forwarded only in portrait. Landscape returns without touching
        // the provider.
        if (mIsLANDSCAPE) {
            return;
        }
        // The provider is looked up through ARouter on first need and cached in the field for
        // later calls.
        if (realPlayProvider == null) {
            realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        }

        if (realPlayProvider == null || realPlayView == null) {
            BCLLog.e("changeScreenWindowStyle realPlayProvider or realPlayView == null");
            return;
        }
        realPlayProvider.changePlaybackScreenWindowStyle(realPlayView, screenStyle, screenIndex);
    }

    @Override
    public void refreshSplitBtnState(int screenNum, int screenStyle) {
        if (mPbmHorTopMenu != null) {
            mPbmHorTopMenu.setSplitBtnState(screenNum, screenStyle);
        }
        // The split button state is updated first, then binocular split is activated with the same
        // count and style.
        activatePreviewBinocularSplit(screenNum, screenStyle);
    }

    /**
     * 双目设备时，通知 RealPlayProvider 激活回放双目分屏。
     */
    private void activatePreviewBinocularSplit(int splitNum, int binocularSplitViewStyle) {
        // Only binocular split devices are forwarded. All others return before any provider
        // lookup.
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
            return;
        }
        if (realPlayProvider == null) {
            realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        }
        if (realPlayProvider != null && realPlayView != null) {
            realPlayProvider.activatePlaybackBinocularSplit(realPlayView, splitNum, binocularSplitViewStyle);
        }
    }

    public void reApplyBinocularSplitOnOrientationChanged() {
        reApplyBinocularSplitOnOrientationChanged(0);
    }

    /**
     * @param realOrientation 实时物理方向
     */
    public void reApplyBinocularSplitOnOrientationChanged(final int realOrientation) {
        if (presenter == null) {
            return;
        }
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(TDDataSDK.getInstance().getHostById(mHostId))) {
            return;
        }
        // Attachment is read before posting. View.post on a detached view holds the runnable until
        // the view is attached, and by then the orientation passed in may be out of date.
        final boolean attachedAtPost = isAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                // Presenter is checked again because it can be cleared between posting and
                // running.
                if (presenter == null) {
                    return;
                }
                int orientation = realOrientation;
                // When the view was detached at post time, the current configuration orientation
                // replaces the value passed in. When it was attached, the caller's value is used
                // as is, which is 0 for the no-argument overload.
                if (!attachedAtPost) {
                    orientation = getResources().getConfiguration().orientation;
                }
                presenter.applyBinocularDefaultSplit(false, orientation);
            }
        });
    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int channelGroupIndex, int channelIndex, boolean isSelected) {
        
        if(mPbmVerChannelView!= null){
            mPbmVerChannelView.updateSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, isSelected);
        }
        
        if(mPbmHorRouteView!= null){
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, isSelected);
        }
        
        if(playBackTimeLineView != null){
            playBackTimeLineView.updateChannelSelectedStateWithGroupIndex(channelGroupIndex, channelIndex, isSelected);
        }

    }

    @Override
    public void showTimeLineDefault() {
        playBackTimeLineView.showTimeLineDefault();
        playBackHorTimeLineView.showTimeLineDefault();
    }

    @Override
    public void updateChannelPlayStateWithGroupIndex(int channelGroupIndex, int channelIndex, boolean isOpen) {
        if(mPbmVerChannelView!= null){
            mPbmVerChannelView.updatePlayStateWithGroupIndex(channelGroupIndex, channelIndex, isOpen);
        }
        if(mPbmHorRouteView!= null){
            mPbmHorRouteView.updatePlayStateWithGroupIndex(channelGroupIndex, channelIndex, isOpen);
        }
    }
}
