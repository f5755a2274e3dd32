/*
 * Hosts one of two playback tab layouts, standard or professional, and forwards every playback,
 * menu and lifecycle call to whichever is active. The child view is created lazily on the first
 * call that supplies a host, and the mode is picked then from device and configuration checks.
 * Players, the shared video screen, the real-play and alarm views and the direct-playback flag may
 * arrive before that; they are held in fields and handed to the child once it exists. Both
 * callbacks of the mode-switch delegate lead to switchMode, which swaps the child, reloads the
 * file list and resumes playback at the given time.
 */
package com.dradatro.playbacktab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.dradaTro.callback.SwitchModeCallback;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.playbacktab.profession.view.PBMPlaybackTabProfessionalModeView;
import com.dradatro.playbacktab.standard.view.PBMPlaybackTabStandardModeView;
import com.dradatro.utils.PBMBinocularSplitHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Playback mode container
 */
public class PlaybackModeContainerView extends FrameLayout {
    /**
     * current is standard mode?
     */
    private boolean isCurrentStandardMode = true;

    /**
     * Last list passed to setPlayers; getPlayers returns it while no child view exists.
     */
    public List<TDPlayer> playerArr = new ArrayList<TDPlayer>();
    private PlaybackModeSwitchDelegate delegate;
    private SwitchModeCallback switchModeCallback;
    private Channel channel;
    private Host host;
    /**
     * Holds the shared screen passed to setVideoScreen before inflation; inflateViews hands it to
     * the new child and clears it.
     */
    private VideoScreen pendingVideoScreen;
    /**
     * Holds players passed to setPlayers before inflation; clearPlayers drops them if still not
     * inflated.
     */
    private List<TDPlayer> pendingPlayers;
    /**
     * Kept so the value can be replayed into a child created later; switchMode resets it to false.
     */
    private boolean isDirectPlayBack;

    /**
     * Set at the start of inflateViews so that at most one child is built through ensureInflated;
     * the pre-inflation setters check it to decide between buffering and forwarding.
     */
    private boolean isInflated;

    private Context mContext;
    private LayoutInflater inflater;
    private PBMPlaybackTabProfessionalModeView professionalModeView;
    private PBMPlaybackTabStandardModeView standardModeView;

    /**
     * Stored here so any child created later, at inflation or on a mode switch, gets the same
     * real-play and alarm views; getSharedVideoScreen also needs it.
     */
    private View realPlayView;
    private View alarmTabView;

    /**
     * sourceView and firstMenu record the last pair given to the active child by showFirstMenu, so
     * showSourceView can put the source view back where the menu sits.
     */
    private View sourceView;
    private View firstMenu;

    public PlaybackModeContainerView(Context context) {
        super(context);
        init(context);
    }

    public PlaybackModeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlaybackModeContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The extra view argument is not used; this builds the same container as the single-argument
     * constructor.
     */
    public PlaybackModeContainerView(Context context, View view) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // switch callback
        delegate = new PlaybackModeSwitchDelegate() {
            // Both callbacks call the same switchMode, which flips to whichever mode is not
            // current, so which callback fires does not change the result.
            @Override
            public void onSwitchToStandardMode(Channel channel, Calendar calendar, List<TDPlayer> players) {
                switchMode(channel, calendar, players);
            }

            @Override
            public void onSwitchToProfessionalMode(Channel channel, Calendar calendar, List<TDPlayer> players) {
                switchMode(channel, calendar, players);
            }
        };
    }

    /**
     * Called by prepareForMenus, getPlayBackFileList and updateTimeLineData, the calls that carry
     * a host, so the mode check in inflateViews has a host to inspect.
     */
    private void ensureInflated(Host host) {
        if (isInflated) {
            return;
        }
        inflateViews(host);
    }

    /**
     * Builds exactly one child, gives it the delegate and any real-play views, attaches it, then
     * flushes buffered state into it. realPlayView must already be set for the shared-screen style
     * check in shouldForceStandardMode to apply.
     */
    private void inflateViews(Host host) {
        isInflated = true;
        inflater = LayoutInflater.from(mContext);
        // Professional mode needs all three: no forced standard for this host, app support for the
        // new professional playback, and the locally stored playback style flag; failing any one
        // gives standard mode.
        if (!shouldForceStandardMode(host) && AppUtils.isSupportNewProfessionPlayback() && CWLocalConfigUtil.getPlayBackStyle(mContext)) {
            professionalModeView = new PBMPlaybackTabProfessionalModeView(mContext);
            professionalModeView.setModeSwitchDelegate(delegate);
            if (realPlayView != null) {
                professionalModeView.setRealPlayAndAlarmView(realPlayView, alarmTabView);
            }
            addView(professionalModeView);
            isCurrentStandardMode = false;
        } else {
            standardModeView = new PBMPlaybackTabStandardModeView(mContext);
            standardModeView.setModeSwitchDelegate(delegate);
            if (realPlayView != null) {
                standardModeView.setRealPlayAndAlarmView(realPlayView, alarmTabView);
            }
            addView(standardModeView);
            isCurrentStandardMode = true;
        }

        // Buffered values are passed only after the mode flag is set, so they reach the child that
        // was actually built, then cleared so they are not applied twice.
        if (pendingVideoScreen != null) {
            if (isCurrentStandardMode) {
                standardModeView.setVideoScreen(pendingVideoScreen);
            } else {
                professionalModeView.setVideoScreen(pendingVideoScreen);
            }
            pendingVideoScreen = null;
        }
        if (pendingPlayers != null) {
            if (isCurrentStandardMode) {
                standardModeView.setTDPlayers(pendingPlayers);
            } else {
                professionalModeView.setTDPlayers(pendingPlayers);
            }
            pendingPlayers = null;
        }
        // Replayed unconditionally, so a flag set before inflation, or the default false, always
        // reaches the new child.
        if (isCurrentStandardMode) {
            standardModeView.setIsDirectPlayBack(isDirectPlayBack);
        } else {
            professionalModeView.setIsDirectPlayBack(isDirectPlayBack);
        }
    }

    /**
     * 双目分屏设备若默认为上下分屏，或共享画面当前分屏样式为2，强制使用标准版。
     */
    private boolean shouldForceStandardMode(Host host) {
        // A null host or a device that is not a binocular split device never forces standard mode.
        if (host == null || !PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return false;
        }
        // A device whose default split is up-down forces standard; isSupportUpDownSplit likewise
        // reports up-down split only in standard mode.
        if (PBMBinocularSplitHelper.isDefaultDownUp(host)) {
            return true;
        }
        // Otherwise the decision comes from the current style of the shared real-play screen, and
        // is false if that screen cannot be found.
        VideoScreen sharedVideoScreen = getSharedVideoScreen();
        return sharedVideoScreen != null && sharedVideoScreen.getCurScreenStyle() == 2;
    }

    /**
     * A null host is ignored, so no child is created and later forwarding calls that skip null
     * checks still have nothing to work on.
     */
    public void prepareForMenus(Host host) {
        if (host == null) {
            return;
        }
        this.host = host;
        ensureInflated(host);
    }

    /**
     * Like most forwarding methods here, this does nothing when the active mode's child has not
     * been created yet.
     */
    public void onClickFullScreen(boolean isFullScreen, boolean isUserClicked){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.onClickFullScreen(isFullScreen, isUserClicked);
            }
        } else {
            if (professionalModeView != null){
                professionalModeView.onClickFullScreen(isFullScreen, isUserClicked);
            }
        }
    }

    /**
     * Standard mode offers its horizontal bottom menu, professional its horizontal right menu;
     * null when no child exists.
     */
    public View getFirstShowMenu() {
        if (isCurrentStandardMode){
            if (standardModeView != null){
                return standardModeView.getmPbmHorBottomMenu();
            }
        }else {
            if (professionalModeView != null){
                return professionalModeView.getHorRightMenu();
            }
        }
        return null;
    }

    public boolean isStandMode() {
        return isCurrentStandardMode;
    }

    /**
     * Both fields are overwritten on every call, even when the method returns early, so a later
     * showSourceView works from the latest pair.
     */
    public void showFirstMenu(View view) {
        sourceView = view;
        firstMenu = getFirstShowMenu();
        if (sourceView == null || firstMenu == null) {
            return;
        }
        // A detached source view is not handed over, since the child's placement of the menu
        // relies on its position in a parent.
        if (sourceView.getParent() == null) {
            return;
        }
        if (isCurrentStandardMode){
            standardModeView.showFirstMenu(firstMenu, view);
        }else {
            professionalModeView.showFirstMenu(firstMenu, view);
        }
    }

    /**
     * Reverses showFirstMenu: takes the first menu out of its current parent and puts the source
     * view into that same parent.
     */
    public void showSourceView() {
        if (sourceView == null || firstMenu == null) {
            return;
        }
        if (firstMenu.getParent() == null) {
            return;
        }
        // The source view is detached from any parent first, because addView rejects a view that
        // already has a parent.
        ViewGroup viewGroup = (ViewGroup) firstMenu.getParent();
        viewGroup.removeView(firstMenu);
        ViewGroup sourceViewGroup = (ViewGroup) sourceView.getParent();
        if (sourceViewGroup != null){
            sourceViewGroup.removeView(sourceView);
        }
        viewGroup.addView(sourceView);
    }

    /**
     * Flips to the mode that is not current. The outgoing child is set to null on each switch, so
     * the incoming one is normally built here, with the players passed in rather than playerArr.
     */
    public void switchMode(Channel channel, Calendar calendar, List<TDPlayer> tdPlayers) {
        // A switch always leaves direct playback off, so the file list fetched below is requested
        // as a non-direct playback.
        isDirectPlayBack = false;
        this.channel = channel;
        if (!isCurrentStandardMode) {
            if (standardModeView == null) {
                standardModeView = new PBMPlaybackTabStandardModeView(mContext);
                standardModeView.setRealPlayAndAlarmView(realPlayView, alarmTabView);
                standardModeView.setModeSwitchDelegate(delegate);
                standardModeView.setTDPlayers(tdPlayers);
            }
            isCurrentStandardMode = true;
            // The container holds only one child at a time, so the old view is removed before the
            // new one is added.
            removeAllViews();
            addView(standardModeView);
            // Uses the host stored by an earlier inflating call together with the channel from the
            // switch.
            getPlayBackFileList(host, channel);
            // Only when getPlayWate returns 1 is playback resumed at the given calendar time:
            // binocular group playback is tried first, and if it does not start, the time shaft is
            // moved to that time.
            if (standardModeView.getPlayWate() == 1) {
                if (!standardModeView.startBinocularGroupPlaybackIfSplit(calendar)) {
                    standardModeView.onMoveTimeShaftChangeUp(calendar, false);
                }
            }
            // Dropping the outgoing child means forwarding calls and getPlayBackTimeLineView now
            // see only the new mode's view.
            professionalModeView = null;
        }else {
            if (professionalModeView == null) {
                professionalModeView = new PBMPlaybackTabProfessionalModeView(mContext);
                professionalModeView.setRealPlayAndAlarmView(realPlayView, alarmTabView);
                professionalModeView.setModeSwitchDelegate(delegate);
                professionalModeView.setTDPlayers(tdPlayers);
            }
            isCurrentStandardMode = false;
            removeAllViews();
            addView(professionalModeView);
            // In this branch the standard view is dropped before the file list is fetched, while
            // the standard branch drops the professional view after resuming playback.
            standardModeView = null;
            getPlayBackFileList(host, channel);
            if (professionalModeView.getPlayWate() == 1) {
                if (!professionalModeView.startBinocularGroupPlaybackIfSplit(calendar)) {
                    professionalModeView.onMoveTimeShaftChangeUp(calendar, false, false);
                }
            }
        }
        // The callback fires after either branch, once the new child is attached.
        if (switchModeCallback != null) {
            switchModeCallback.onSwitchModeSuccess();
        }
    }

    /**
     * 获取回放文件
     */
    public void getPlayBackFileList(Host host,Channel channel) {
        // Stores host and channel for later switches and inflates on first use, so this can be the
        // first call on the container; the trailing true is passed to the child on each call.
        this.host = host;
        this.channel = channel;
        ensureInflated(host);
        if (isCurrentStandardMode){
            standardModeView.getPlayBackFileList(host,channel,isDirectPlayBack,true);
        }else {
            professionalModeView.getPlayBackFileList(host,channel,isDirectPlayBack,true);
        }
    }

    /**
     * 点击双目分屏
     */
    public void onClickBinocularSplitBtn(int echomeId, int index){
        // echomeId and index are forwarded unchanged to the active child.
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.onClickBinocularSplitBtn(echomeId, index);
            }
        }else {
            if (professionalModeView != null){
                professionalModeView.onClickBinocularSplitBtn(echomeId, index);
            }
        }
    }

    public void onPlaybackDoubleTapPanel(){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.onPlaybackDoubleTapPanel();
            }
        }else {
            if (professionalModeView != null){
                professionalModeView.onPlaybackDoubleTapPanel();
            }
        }
    }

    /**
     * 获取屏幕分屏数
     */
    public int getCurScreenStyle(){
        // Returns 1 when no child exists, so callers get a single-screen value before inflation.
        if (isCurrentStandardMode){
            if (standardModeView != null){
                return standardModeView.getCurScreenStyle();
            }
        }else {
            if (professionalModeView != null){
                return professionalModeView.getCurScreenStyle();
            }
        }
        return 1;
    }

    /**
     * 是否支持上下双目分屏
     */
    public boolean isSupportUpDownSplit(){
        // True only in standard mode, matching shouldForceStandardMode, which moves up-down split
        // devices to standard.
        if (isCurrentStandardMode){
            return true;
        }else {
            return false;
        }
    }

    public void reApplyBinocularSplitOnOrientationChanged() {
        // Passes 0 as the orientation when the caller has no new configuration value.
        reApplyBinocularSplitOnOrientationChanged(0);
    }

    public void reApplyBinocularSplitOnOrientationChanged(int newConfigOrientation) {
        if (isCurrentStandardMode) {
            if (standardModeView != null) {
                standardModeView.reApplyBinocularSplitOnOrientationChanged(newConfigOrientation);
            }
        } else if (professionalModeView != null) {
            professionalModeView.reApplyBinocularSplitOnOrientationChanged(newConfigOrientation);
        }
    }

    /**
     * Returns null when real-play views were not set, when the routed service cannot be found, or
     * when its screen is not a VideoScreen.
     */
    private VideoScreen getSharedVideoScreen() {
        if (realPlayView == null) {
            return null;
        }
        // The real-play provider is looked up by its route path through ARouter on every call
        // rather than kept in a field.
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance()
                .build("/garsavia/service/RealPlayServiceImpl").navigation();
        if (realPlayProvider == null) {
            return null;
        }
        View videoScreenView = realPlayProvider.getRpmRealplyScreen(realPlayView);
        return videoScreenView instanceof VideoScreen ? (VideoScreen) videoScreenView : null;
    }


    public void setRealPlayAndAlarmView(View realPlayView,View alarmTabView){
        this.realPlayView = realPlayView;
        this.alarmTabView = alarmTabView;
        // Before inflation the views are only stored; inflateViews passes them to the child it
        // creates.
        if (!isInflated) {
            return;
        }
        if (isCurrentStandardMode){
            standardModeView.setRealPlayAndAlarmView(realPlayView,alarmTabView);
        }else {
            professionalModeView.setRealPlayAndAlarmView(realPlayView,alarmTabView);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (isCurrentStandardMode) {
            if (standardModeView != null) {
                standardModeView.stopPlayback();
            }
        } else {
            if (professionalModeView != null) {
                professionalModeView.stopPlayback();
            }
        }
    }

    /**
     * playerArr is updated in both cases, so getPlayers can return this list while no child
     * exists.
     */
    public void setPlayers(List<TDPlayer> players) {
        this.playerArr = players;
        if (!isInflated) {
            pendingPlayers = players;
            return;
        }
        if (isCurrentStandardMode) {
            standardModeView.setTDPlayers(players);
        } else {
            professionalModeView.setTDPlayers(players);
        }
    }

    public void clearPlayers() {
        if (!isInflated) {
            // Before inflation only the buffered list is dropped; playerArr keeps the last list
            // given to setPlayers.
            pendingPlayers = null;
            return;
        }
        if (isCurrentStandardMode) {
            standardModeView.clearPlayers();
        } else {
            professionalModeView.clearPlayers();
        }
    }

    /**
     * Returns null when no child exists.
     */
    public View[] getHorMenus() {
        if (isCurrentStandardMode){
            if (standardModeView != null){
                return standardModeView.getHorMenus();
            }
        } else {
            if (professionalModeView != null){
                return professionalModeView.getHorMenus();
            }
        }
        return null;
    }

    public void toggleHorMenus(){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.toggleHorMenus();
            }
        } else {
            if (professionalModeView == null) {
                return;
            }
            // In professional mode, when the child reports no horizontal menu layout, the source
            // view swapped out by showFirstMenu is put back instead of toggling.
            if (professionalModeView.getHorMenusLayout() == null) {
                showSourceView();
            } else {
                professionalModeView.toggleHorMenus();
            }
        }
    }

    /**
     * Like getPlayBackFileList, this stores host and channel and inflates on first use before
     * forwarding.
     */
    public void updateTimeLineData(Host host, Channel channel,boolean is_current_play_back_channel_filestamp){
        this.host = host;
        this.channel = channel;
        ensureInflated(host);
        if (isCurrentStandardMode){
            standardModeView.updateTimeLineData(host, channel,is_current_play_back_channel_filestamp);
        }else {
            professionalModeView.updateTimeLineData(host, channel,is_current_play_back_channel_filestamp);
        }
    }

    /**
     * onClickSoundBtn
     * @param isUserClick isUserClick
     */
    public void onClickSoundBtn(boolean isUserClick){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.onClickSoundBtn(isUserClick);
            }
        } else {
            if (professionalModeView != null){
                professionalModeView.onClickSoundBtn(isUserClick);
            }
        }
    }

    /**
     * StreamType
     */
    public void onClickStreamTypeBtn(int index){
        // The index is forwarded to the child's st_onClickStreamTypeBtn.
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.st_onClickStreamTypeBtn(index);
            }
        } else {
            if (professionalModeView != null){
                professionalModeView.st_onClickStreamTypeBtn(index);
            }
        }
    }

    /**
     * Unlike its neighbours this calls the active child without a null check, so a child must
     * already exist, for example through prepareForMenus.
     */
    public void onClickPlayRateBtn(){
        if (isCurrentStandardMode){
            standardModeView.onClickPlayRateBtn();
        } else {
            professionalModeView.onClickPlayRateBtn();
        }
    }

    /**
     * Returns false when no child exists, so callers treat the rate view as hidden.
     */
    public boolean isPlayRateViewShowing(){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                return standardModeView.isPlayRateViewShowing();
            }
        } else {
            if (professionalModeView != null){
                return professionalModeView.isPlayRateViewShowing();
            }
        }
        return false;
    }

    public boolean isStreamTypeViewShowing(){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                return standardModeView.isStreamTypeViewShowing();
            }
        } else {
            if (professionalModeView != null){
                return professionalModeView.isStreamTypeViewShowing();
            }
        }
        return false;
    }

    public void dismissPlayRateView(){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.dismissPlayRateView();
            }
        } else {
            if (professionalModeView != null){
                professionalModeView.dismissPlayRateView();
            }
        }
    }

    /**
     * The flag is stored first so inflateViews can replay it if no child exists yet.
     */
    public void setIsDirectPlayBack(boolean isDirectPlayBack){
        this.isDirectPlayBack = isDirectPlayBack;
        if (!isInflated) {
            return;
        }
        if (isCurrentStandardMode){
            standardModeView.setIsDirectPlayBack(isDirectPlayBack);
        }else {
            professionalModeView.setIsDirectPlayBack(isDirectPlayBack);
        }
    }

    public void onDestroyPlayBackTab() {
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.onDestroyPlayBackTab();
            }
        } else {
            if (professionalModeView != null){
                professionalModeView.onDestroyPlayBackTab();
            }
        }
    }

    public void onResume(){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.onResume();
            }
        } else {
            if (professionalModeView != null){
                professionalModeView.onResume();
            }
        }
    }

    public void onPause(){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.onPause();
            }
        } else {
            if (professionalModeView != null){
                professionalModeView.onPause();
            }
        }
    }

    /**
     * Depends only on whether a professional child exists, not on the mode flag; in standard mode
     * that view is null, so this returns null.
     */
    public View getPlayBackTimeLineView() {
        if (professionalModeView != null) {
            return professionalModeView.getPlayBackTimeLineView();
        }
        return null;
    }

    public void setPlaybackTabShow(boolean isShow){
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.setPlaybackTabShow(isShow);
            }
        } else {
            if (professionalModeView != null){
                professionalModeView.setPlaybackTabShow(isShow);
            }
        }
    }

    public void resetCloudBuyExposeGuard() {
        // The tracker's expose record is reset even when no child exists; the child then resets
        // its own guard.
        VSMFunnelTracker.resetExposeRecord();
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.resetCloudBuyExposeGuard();
            }
        } else if (professionalModeView != null) {
            professionalModeView.resetCloudBuyExposeGuard();
        }
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    public void addSwitchModeCallback(SwitchModeCallback callback) {
        this.switchModeCallback = callback;
    }

    /**
     * Falls back to playerArr when the active mode's child is missing, so callers get the last
     * list passed to setPlayers instead of null.
     */
    public List<TDPlayer> getPlayers() {
        if (isCurrentStandardMode) {
            return standardModeView == null ? playerArr : standardModeView.getPlayers();
        }
        return professionalModeView == null ? playerArr : professionalModeView.getPlayers();
    }

    public void videoDecrypt(String pwd) {
        if (isCurrentStandardMode) {
            if (standardModeView != null) {
                standardModeView.videoDecrypt(pwd);
            }
        } else {
            if (professionalModeView != null) {
                professionalModeView.videoDecrypt(pwd);
            }
        }
    }

    /**
     * 加载失败点击重试后开始播放
     */
    public void retryStartPlay(){
        if (isCurrentStandardMode) {
            if (standardModeView != null) {
                standardModeView.retryStartPlay();
            }
        } else {
            if (professionalModeView != null) {
                professionalModeView.retryStartPlay();
            }
        }
    }

    /**
     * The argument is cast to VideoScreen in both paths, so only a VideoScreen or null may be
     * passed.
     */
    public void setVideoScreen(View sharedScreen) {
        if (!isInflated) {
            pendingVideoScreen = (VideoScreen) sharedScreen;
            return;
        }
        if (isCurrentStandardMode) {
            standardModeView.setVideoScreen((VideoScreen) sharedScreen);
        } else {
            professionalModeView.setVideoScreen((VideoScreen) sharedScreen);
        }
    }

    public void hidePlayBackView() {
        if (isCurrentStandardMode){
            if (standardModeView != null){
                standardModeView.hidePlayBackView();
            }
        }else {
            if (professionalModeView != null){
                professionalModeView.hidePlayBackView();
            }
        }
    }

    /**
     * Items that are not VideoSufaceView are dropped, and the rest keep their order; for example
     * visible items of a surface, a label and a surface reach the child as a list of the two
     * surfaces.
     */
    public void screenDidSlip(int pageIndex, List<View> visibleItems, List<View> invisibleItems) {
        List<VideoSufaceView> visibleSurfaceViews = new ArrayList<>();
        for (View v : visibleItems) {
            if (v instanceof VideoSufaceView) {
                visibleSurfaceViews.add((VideoSufaceView) v);
            }
        }
        List<VideoSufaceView> invisibleSurfaceViews = new ArrayList<>();
        for (View v : invisibleItems) {
            if (v instanceof VideoSufaceView) {
                invisibleSurfaceViews.add((VideoSufaceView) v);
            }
        }
        if (isCurrentStandardMode) {
            if (standardModeView != null) {
                standardModeView.screenDidSlip(pageIndex, visibleSurfaceViews, invisibleSurfaceViews);
            }
        } else {
            if (professionalModeView != null) {
                professionalModeView.screenDidSlip(pageIndex, visibleSurfaceViews, invisibleSurfaceViews);
            }
        }
    }

    /**
     * Filters both lists the same way as screenDidSlip before forwarding to the selection handler.
     */
    public void screenDidSelected(int pageIndex, List<View> visibleItems, List<View> invisibleItems) {
        List<VideoSufaceView> visibleSurfaceViews = new ArrayList<>();
        for (View v : visibleItems) {
            if (v instanceof VideoSufaceView) {
                visibleSurfaceViews.add((VideoSufaceView) v);
            }
        }
        List<VideoSufaceView> invisibleSurfaceViews = new ArrayList<>();
        for (View v : invisibleItems) {
            if (v instanceof VideoSufaceView) {
                invisibleSurfaceViews.add((VideoSufaceView) v);
            }
        }

        if (isCurrentStandardMode) {
            if (standardModeView != null) {
                standardModeView.screenDidSelected(pageIndex, visibleSurfaceViews, invisibleSurfaceViews);
            }
        } else {
            if (professionalModeView != null) {
                professionalModeView.screenDidSelected(pageIndex, visibleSurfaceViews, invisibleSurfaceViews);
            }
        }
    }

    /**
     * Both views are cast to VideoSufaceView before forwarding; null passes through the cast
     * unchanged.
     */
    public void selectedPanlChanged(View newSelectedSurfaceView, View lastSelectedSurfaceView) {
        if (isCurrentStandardMode) {
            if (standardModeView != null) {
                standardModeView.selectedPanlChanged((VideoSufaceView) newSelectedSurfaceView, (VideoSufaceView) lastSelectedSurfaceView);
            }
        } else {
            if (professionalModeView != null) {
                professionalModeView.selectedPanlChanged((VideoSufaceView) newSelectedSurfaceView, (VideoSufaceView) lastSelectedSurfaceView);
            }
        }
    }

    /**
     * Forwarded to the child's hideVerMenus.
     */
    public void hidePlaybackVerMenus(boolean hid) {
        if (isCurrentStandardMode) {
            if (standardModeView != null) {
                standardModeView.hideVerMenus(hid);
            }
        } else {
            if (professionalModeView != null) {
                professionalModeView.hideVerMenus(hid);
            }
        }
    }

    /**
     * Returns stream type 0 when the active mode's child does not exist.
     */
    public int getCurrentStreamType() {
        if (isCurrentStandardMode) {
            return standardModeView != null ? standardModeView.getCurrentStreamType() : 0;
        }
        return professionalModeView != null ? professionalModeView.getCurrentStreamType() : 0;
    }
}
