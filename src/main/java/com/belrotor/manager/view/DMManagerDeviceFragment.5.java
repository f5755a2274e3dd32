package com.belrotor.manager.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.homeModule.event.HomeFragmentTitleVisibleMessage;
import com.mobile.commonlibrary.business.dradaTro.provider.PlayBackTabProvider;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Device list fragment. Clicking an item's more button expands it: the list slides up and the
 * item's real-play view moves into a full-width container.
 */
public class DMManagerDeviceFragment extends BaseFragment
        implements DMManagerDeviceContract.DMManagerDeviceView, DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {

    private DMManagerDevicePresenter presenter;

    private DMManagerDeviceAdapter adapter;
    private DeviceManagerViewHolder mViewHolder;//点击deviceMore存储的ViewHolder
    private DMManagerDeviceFragmentDelegate mDelegate;
    //是否点击了deviceMore
    private boolean onClickMore = false;
    /**
     * -1 until an item's more button is clicked.
     */
    private int clickMorePosition = -1;
    private SmartRefreshLayout refreshLayout;
    private ScrollLinearLayoutManager manager;
    private RelativeLayout devMoreRL;
    private RelativeLayout videoPlayViewRL;
    private RelativeLayout hideHorRealPlayRL;

    private LinearLayout llVideoTopBtn;
    private TextView txtVideoTopDevName;
    private LinearLayout llVideoTopDevShare;

    private RelativeLayout videoView;
    private View rpmRealPlayView;
    private ObjectAnimator mSurfaceViewObjectAnimator;

    private DMPlaceHolderFragment mDMPlaceHolderFragment;

    private int lastModelType;

    private int showMorePosition;
    /**
     * -1 means no height was captured yet.
     */
    private int realplayRLHeight = -1;
    private TextView tvDevShareState;
    private ImageView ivDevShareState;

    /**
     * Callbacks the hosting screen provides for scroll locking, the more panel, login and push
     * state.
     */
    public interface DMManagerDeviceFragmentDelegate {
        void setDeviceScroll(boolean scroll);

        void showMore(boolean hide);

        void hideMore();

        boolean isLogin();

        void refreshPushIdbindRelation();

        void checkAlarmPush();

        void unRegistAlarmPush();

        void hintUpdateDialog();

        /**
         * 获取 networkTip 的高度
         */
        public int getNetworkTipHeight();
    }


    /**
     * Opens the expanded device view for one item. If the presenter, the real-play view or the
     * provider is missing, it returns before any state is set, so onClickMore stays false.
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

        hideHorRealPlayRL.setVisibility(View.GONE);
        llVideoTopBtn.setVisibility(View.VISIBLE);
        this.videoView = view;
        if (getActivity() != null) {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }

        final Rect rect = new Rect();
        if (bgRL != null) {
            bgRL.getLocalVisibleRect(rect);
        }

        this.rpmRealPlayView = rpmRealPlayView;
        provider.setRPMRealPlayViewDelegate(rpmRealPlayView, this);
        showMorePosition = position;
        // The holder is cached only when lastModelType is 0. Otherwise the lookup below finds one
        // just for the cloud AI refresh.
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
        // Posting with zero delay runs this after the current message, once the visibility changes
        // above have been handled. presenter is checked again because it may have become null by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A zero top and left means the item's top edge is not clipped, so the expanded
                // view opens in place; otherwise the list scrolls to the item first. A null bgRL
                // leaves the rect at zero and always takes the first branch.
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

        // getView() is null once the fragment has no view, and no key listener is set then.
        if (getView() != null)
            initOnkeyDownLinsenter();

        stopNearbyBluetoothScan(true);
    }


    public void isShowShareBtn(boolean isShow) {
        if (isShow) {
            llVideoTopDevShare.setVisibility(View.VISIBLE);
        } else {
            llVideoTopDevShare.setVisibility(View.GONE);
        }
    }

    /**
     * Decides the share button and its label. An AP sub-connection or a DDNS host hides it. An ALI
     * host owned through a share shows "from share". Otherwise the first cached sharing entry
     * whose host id matches decides between "sharing" and "share". A null or empty cache falls
     * back to host.isSharing(false). A null provider or a cache with no match falls through to the
     * bind-status rule: 2 hides the button, anything else shows "share". A null context returns
     * early and leaves the button as it was.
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
                // For other connection types, "sharing" requires both isSharing(false) and bind
                // status 1.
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
     * Posted on the default EventBus. It is hidden while the expanded view is open and shown again
     * when it closes.
     */
    private void setHomeFragmentTitleVisible(boolean visible) {
        HomeFragmentTitleVisibleMessage homeFragmentTitleVisibleMessage = new HomeFragmentTitleVisibleMessage(visible);
        EventBus.getDefault().post(homeFragmentTitleVisibleMessage);
    }

    /**
     * 做放大动画
     */
    public void doAnimation() {
        // Slides the list up so the clicked video sits under the top bar. Once the slide ends, the
        // real-play view is moved into videoPlayViewRL, but only if the expanded view is still
        // open.
        int[] xy = new int[2];
        videoView.getLocationOnScreen(xy);
        // Distance from the video's top to just below the status bar and top button bar, e.g.
        // y=900, status bar 60, bar 120, no network tip: the list moves up by 720.
        int screenHeight = xy[1] - getStatusBarHeight(context) - llVideoTopBtn.getHeight();
        if (mDelegate != null) {
            screenHeight -= mDelegate.getNetworkTipHeight();
        }
        mSurfaceViewObjectAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", -screenHeight);
        mSurfaceViewObjectAnimator.setDuration(300).start();
        mSurfaceViewObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (onClickMore) {
                    // A view can have only one parent, so it is detached from the list item before
                    // being added to the expanded container; addView would throw otherwise.
                    ViewGroup parent = (ViewGroup) rpmRealPlayView.getParent();
                    if (parent != null) {
                        parent.removeView(rpmRealPlayView);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

                    videoPlayViewRL.addView(rpmRealPlayView, params);
                    // Fades in over 350 ms, from invisible to fully visible.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rpmRealPlayView, "alpha", 0, 1, 1);
                    alphaAnimator.setDuration(350);
                    alphaAnimator.start();
                    RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().
                            build("/garsavia/service/RealPlayServiceImpl").
                            navigation();
                    if (provider != null) {
                        provider.checkAndFormSmallWindowToUpDown(rpmRealPlayView);
                        provider.checkSuperZoomScalePickViewVisibility(rpmRealPlayView, true);
                    }
                } else {
                    // The expanded view was closed while the slide ran, so the list slides back to
                    // its resting position.
                    int screenHeight = 0;
                    mSurfaceViewObjectAnimator = ObjectAnimator.ofFloat(refreshLayout, "translationY", screenHeight);
                    mSurfaceViewObjectAnimator.setDuration(300).start();
                }
            }
        });
        devMoreRL.setBackgroundColor(context.getResources().getColor(R.color.translucent));
    }

    /**
     * Locks list scrolling and refresh while expanded. It records the video container height for
     * the restore on hide, and needs videoView, which is set in onClickMore.
     */
    private void showDevMoreView() {
        manager.setmCanVerticalScroll(false);
        //设备列表不能刷新
        closeListRefreshEnable();
        realplayRLHeight = videoView.getHeight();
        mDelegate.showMore(true);
    }

    /**
     * Reverses onClickMore: restores layouts and scrolling, clears the expanded state and returns
     * the list to translationY 0 over 200 ms.
     */
    @Override
    public void onClickHideDevMore(RelativeLayout bgRL) {
        if (presenter == null || manager == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // The placeholder is removed only when it is visible and is the shield variant.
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

        // A binocular device that defaults to left-right layout is switched back before the view
        // returns from up-down to small-window form.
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

        // Runs while showMorePosition still names the expanded item, before the state below is
        // cleared.
        presenter.destoryAPDevice(showMorePosition);
        onClickMore = false;
        mViewHolder = null;
        mDelegate.hideMore();
        presenter.checkLoginStatus();
        if (bgRL != null) {
            if (realplayRLHeight >= 0) {
                // Restores the height captured in showDevMoreView and drops dimensionRatio so
                // ConstraintLayout uses that fixed height. -1 means none was captured, and nothing
                // is restored then.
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
        // Detaches the real-play view from the expanded container, undoing the move made in
        // doAnimation.
        videoPlayViewRL.removeView(rpmRealPlayView);
        presenter.hideDevMore(showMorePosition);
        setHomeFragmentTitleVisible(true);
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice != null) {
            // When the device's work state is 2, play for the item is stopped and its row is
            // refreshed.
            if (easyDevice.getDeviceWorkState() == 2) {
                stopPlay(showMorePosition);
                updateHostListItem(showMorePosition);
            }
        }
    }

    @Override
    public void onClicAddDevice() {
        jumpToAddDevice();
    }

    /**
     * Checks playback permission, stops running video, then opens either the new combined
     * real-play page on its playback tab or a playback page.
     */
    @Override
    public void onClicPlayBack(String strHostId, int iChannelNo, int page, int subConnType) {
        BCLLog.a("Playback==================Playback start==================");
        BCLLog.a("[onClicPlayBack]-Click the playback button");
        mob("DM_onClickDevicePlaybackBtn");
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        // A negative channel number is checked as channel 1. The standard playback branch below
        // still passes the raw value.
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
        // Only an explicit refusal blocks. A missing auth provider or a null result lets playback
        // continue.
        if (result != null && !result.isCan()) {
            ToastUtils.showShort(result.getMessage());
            BCLLog.a("[onClicPlayBack]-No permission:" + result.getMessage());
            return;
        }
        // Video is stopped before the host lookup, so it is stopped even when the host cannot be
        // found.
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
            // Full screen is left before navigating away.
            if (isFull) {
                gotoPortView();
            }
        }

        if (AppUtils.isSupportNewPlayMode(host)) {
            // Read before stopOtherHolderPlayVideo runs, so the new page gets the state from
            // before the stop.
            boolean isPlaying = this.mViewHolder != null && this.mViewHolder.isPlay();
            List<Channel> channelList = host.getChannels();
            // An empty or null channel list opens nothing and shows no message.
            if (channelList != null && channelList.size() > 0) {
                //跳转之前，先停掉实时预览
                stopOtherHolderPlayVideo(this.mViewHolder);

                RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

                StatisticManager.getInstance().onEvent(getContext(), "DM", ViewMap.param("key_dm_onclick", "  value_dm_goto_new_realplay_playback_tab"));

                realPlayProvider.saveTempPlayers(rpmRealPlayView, host);

                Channel channel = channelList.get(0);
                PlayBackTabProvider playBackProvider = (PlayBackTabProvider) ARouter.getInstance().build("/dradatro/service/PlayBackServiceImpl").navigation();
                boolean isBinocularSplitDevice = false;
                if (playBackProvider != null) {
                    isBinocularSplitDevice = playBackProvider.isBinocularSplitDevice(host);
                }
                if (!isBinocularSplitDevice) {
                    // The loop has no break, so the last channel whose number equals iChannelNo
                    // wins. With no match, or on a binocular split device, the first channel is
                    // kept.
                    for (Channel oneChannel : channelList) {
                        if (oneChannel != null && oneChannel.getiNum() == iChannelNo) {
                            channel = oneChannel;
                        }
                    }
                }
                int modelType = AppUtils.getModelSelectType(context);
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
            // The professional page is used only when it is supported and the local playback-style
            // setting is on.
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
}
