package com.belrotor.manager.view;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.presenter.DMManagerDevicePresenter;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerLiteModelViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerMinimalistModelViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.belrotor.manager.weight.DMCloudExpireDialog;
import com.belrotor.manager.weight.DMCloudExpireOneDeviceDialog;
import com.belrotor.manager.weight.DMModeGuideDialog;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class DMManagerDeviceFragment extends BaseFragment implements DMManagerDeviceContract.DMManagerDeviceView,
        DeviceManagerBaseViewHolder.DMManagerDeviceDelegate, View.OnClickListener, RPMRealPlayViewDelegate {

    private DeviceManagerViewHolder mViewHolder;
    private DMPlaceHolderFragment mDMPlaceHolderFragment;
    private LinearLayout llVideoTopBtn, llVideoTopDevConfig, llVideoTopDevShare;
    private RelativeLayout horRealplayRL;
    private RelativeLayout rlHorRealplayFull;
    private RecyclerView hostListRV;
    private RelativeLayout hideHorRealPlayRL;
    private View rpmRealPlayView;
    private boolean isRunPermission;
    private boolean isReloadDeviceList;
    private RelativeLayout videoView;
    private DMModeGuideDialog modeGuideDialog;
    private DMCloudExpireDialog cloudExpireDialog;
    private DMCloudExpireOneDeviceDialog cloudExpireOneDeviceDialog;
    private DMCloudExpireOneDeviceDialog cloudExpiredOneDeviceDialog;

    private SmartRefreshLayout refreshLayout;
    private DMManagerDeviceAdapter adapter;
    private ScrollLinearLayoutManager manager;
    //onClickMore 判断是否二级界面

    private boolean onClickMore = false;
    private DMManagerDevicePresenter presenter;

    private List<DeviceManagerBaseViewHolder> holders = new ArrayList<>();
    /**
     * 记录上次切换方向的时间
     */
    private long lastOrientationTime = 0;

    /**
     * 是否正在重力方向切换中
     * true: 正在切换中
     * false: 非切换中
     */
    private boolean isGravitySwitching = false;

    /**
     * 当前重力感应方向
     */
    private int mCurOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 重力感应 接收变量 待横屏方向
     */
    private int mPendingLandscapeOrientation = 0;

    //划屏 解决布局管理器崩溃

    public static class ScrollLinearLayoutManager extends LinearLayoutManager {
        /**
         * When false the list refuses vertical scrolling whatever its content; only
         * setmCanVerticalScroll changes it.
         */
        private boolean mCanVerticalScroll = true;


        /**
         * Private, so only the enclosing fragment can create this manager.
         */
        private ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public boolean canScrollVertically() {

            if (!mCanVerticalScroll) {
                return false;
            }
            return super.canScrollVertically();
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException during layout is logged and dropped instead of crashing
            // the app; that layout pass is abandoned part way.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                BCLLog.e("IndexOutOfBoundsException e");
            }
        }

        private void setmCanVerticalScroll(boolean _mCanVerticalScroll) {
            mCanVerticalScroll = _mCanVerticalScroll;
        }
    }


    private DMManagerDeviceFragmentDelegate mDelegate;

    public interface DMManagerDeviceFragmentDelegate {
        void hideMore();

        void showMore(boolean on);

        void checkAlarmPush();

        boolean isLogin();

        //刷新推送和绑定关系数据
        void refreshPushIdbindRelation();

        void unRegistAlarmPush();

        void hintUpdateDialog();

        void setDeviceScroll(boolean enable);

        int getNetworkTipHeight();

    }


    //重力方向切换全屏
    private void fullScreenWithDirection() {
        // In the secondary "more" view the holder already selected is kept; otherwise the holder
        // that is currently playing is looked up.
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
        // Assigned only after every check passes, so a failed attempt leaves the previous holder
        // in place.
        mViewHolder = viewHolder;
        //横向全屏
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The longer screen side is used whatever the current orientation, e.g. 1080x2340 gives a
        // container 2340 px wide, full parent height, pinned to the right edge.
        int length = Math.max(dm.widthPixels, dm.heightPixels); // 因为现在屏幕是横的，所以宽是length，高是 高
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(length, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        horRealplayRL.setLayoutParams(params);


        if (mViewHolder.getRpmRealPlayView() == null) {
            return;
        }

        // Sizes are read again just before the next draw, once the rotated layout has been
        // measured. The listener removes itself so the player is resized only once, and returning
        // true lets that frame draw.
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


        // Cloud-expiry and mode-guide dialogs are closed so none stays over the landscape player,
        // and the nearby Bluetooth scan is stopped as well.
        if (cloudExpireDialog != null && cloudExpireDialog.isShowing()) cloudExpireDialog.dismiss();
        if (cloudExpireOneDeviceDialog != null && cloudExpireOneDeviceDialog.isShowing())
            cloudExpireOneDeviceDialog.dismiss();
        if (cloudExpiredOneDeviceDialog != null && cloudExpiredOneDeviceDialog.isShowing())
            cloudExpiredOneDeviceDialog.dismiss();
        if (modeGuideDialog != null && modeGuideDialog.isShowing()) modeGuideDialog.dismiss();
        stopNearbyBluetoothScan(true);
    }

    private void showRealPlayBottomView() {
        // Same holder choice and guards as fullScreenWithDirection, so both act on the same
        // player.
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

    private void initOnkeyDownLinsenter() {
        if (getView() == null) {
            BCLLog.e("getView() == null");
            return;
        }
        // The root view must be focusable in touch mode and hold focus, otherwise this listener
        // never receives Back or volume keys.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener((view, i, keyEvent) -> {

            // Only ACTION_UP is handled, so one press runs the logic once and not once for down
            // and again for up.
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // In the secondary view Back is always consumed. The order is: leave full screen,
                // else stop fisheye playback, else close the secondary view unless the placeholder
                // guide is open.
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
                    // On the list, fisheye playback is stopped first. A full-screen player is
                    // returned to portrait and the press is consumed. In every other case the key
                    // falls through to return false, so the host still handles Back.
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
                // On Samsung devices the volume keys also update the player's stream volume. The
                // event is not consumed, so the system still changes the volume.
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
        // While the secondary view is open every touch on the list is swallowed, which freezes the
        // list under it.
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
                // When scrolling settles, the secondary view's panel is shown again. On the plain
                // list, playback started by scrolling is stopped, the visible devices are
                // rechecked and AI playback restarts.
                if (onClickMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showDevMoreView();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stopScrollPLayVideo();
                    checkDeviceExsitAtDragEndding();
                    startAIPlay("");
                }
            }
        });
        // A second listener. setDeviceScroll runs on every scroll step, before the adapter null
        // check.
        hostListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setDeviceScroll();
                /*** 顶部可见 0 底部可见 getItemCount() - 1 ***/
                if(adapter == null) {
                    BCLLog.e("adapter == null");
                    return;
                }
                // Dragging with dy >= 0 checks the first visible row, and dragging back checks the
                // last. A playing row whose top, or bottom, edge has left the screen is queued in
                // holders once. Nothing is queued when that position is the last adapter item.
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

    private void checkDeviceExsitAtDragEndding() {
        if(presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if(manager == null) {
            BCLLog.e("manager == null");
            return;
        }
        // Both ends of the visible range are inclusive. Only rows of the three device holder types
        // are reported to the presenter, by adapter position.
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

    @Override
    public void stopRefreshLayout(int delay) {
        // The flag is cleared first so a new reload may start while the refresh animation finishes
        // after delay ms.
        isReloadDeviceList = false;
        refreshLayout.finishRefresh(delay);
    }

    @Override
    public void onClickFullScreen(boolean isFullScreen) {
        if (mViewHolder == null) {
            return;
        }
        if (mViewHolder.getRpmRealPlayView() == null) {
            return;
        }
        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (provider == null) {
            return;
        }
        // Fisheye playback is stopped before the player switches to landscape.
        if (provider.isPlayFishEey(mViewHolder.getRpmRealPlayView())) {
            provider.stopFishEyeRealPlay(mViewHolder.getRpmRealPlayView());
        }
        // The pending landscape direction becomes current and is reset to 0, so one rotation
        // request is consumed by one full-screen switch.
        mCurOrientation = mPendingLandscapeOrientation;
        mPendingLandscapeOrientation = 0;
        //隐藏video页面下面的按钮
        llVideoTopBtn.setVisibility(View.INVISIBLE);
        //重力方向切换全屏
        if (!isGravitySwitching) {
            // Only a switch not driven by gravity records the time. During a gravity switch the
            // earlier time is kept.
            lastOrientationTime = System.currentTimeMillis();
        }

        /** 获取横屏视图   **/
        {
            // The player is taken out of the list row first. Its screen view is then detached from
            // any parent, because a view that still has a parent cannot be added to another
            // container.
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
            // The landscape menu sits at the bottom right over the screen view. The bring-to-front
            // order leaves the exit arrow topmost.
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
        // Posted to the UI thread so the views are changed there whichever thread calls this. The
        // holder is checked when the runnable runs, not when it is posted.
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
        DeviceManagerViewHolder viewHolder = getPlayHolder();
        if (viewHolder == null) {
            BCLLog.e("viewHolder == null");
            return;
        }
        // While the dewarp window is open the share and config buttons are hidden and the fisheye
        // mode button is disabled. Leaving the window restores all three.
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
        // Mirrors the Back-key handling. The secondary view returns to portrait and stays open. On
        // the list, fisheye playback is stopped first; otherwise full screen is closed and the
        // more panel is hidden.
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
        isRunPermission = open;
    }

    public void setPushData(String resourceId, String alarmTime, int alarmType) {
        // Ignored when no presenter exists yet.
        if (presenter == null) return;
        presenter.refershShareHost(resourceId, alarmTime, alarmType);
    }
}
