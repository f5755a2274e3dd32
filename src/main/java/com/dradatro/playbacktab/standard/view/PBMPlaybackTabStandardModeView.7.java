package com.dradatro.playbacktab.standard.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.channelmanager.CWChannelManager;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.pellarel.timeshaft.CWTimeShaft;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.menu.delegate.PMFisheyeViewDelegate;
import com.dradatro.menu.hormenu.PBMHorRouteView;
import com.dradatro.menu.hormenu.PBMNewHorBottomMenu;
import com.dradatro.menu.midmenu.PBMMidMenu;
import com.dradatro.menu.rigmenu.PBMHorRightMenu;
import com.dradatro.menu.topmenu.PBMHorTopMenu;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.menu.vermenu.PBMStreamTypeView;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.playbacktab.standard.presenter.PBMPlaybackTabPresenter;
import com.dradatro.utils.AlarmTypeUtil;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PBMPlaybackTabStandardModeView extends ConstraintLayout implements PlaybackStandardContract.PlaybackTabView,
        CWTimeShaft.TimeShaftViewDelegate, CalendarWindow.Delegate,
        PBMMidMenu.PBMMidMenuDelegate, PBMNewHorBottomMenu.PBMNewHorBottomMenuDelegate,
        View.OnClickListener, PBMHorTopMenu.PBMHorTopMenuDelegate, PBMHorRightMenu.PBMHorRightMenuDelegate,
        PBMStreamTypeView.RPMStreamTypeDelegate, PMFisheyeViewDelegate,
        CWChannelManagerDelegate, SeekBar.OnSeekBarChangeListener, PBMPlayRateUIHost {
    private Context mContext;
    private View realPlayView;

    private RealPlayProvider realPlayProvider;
    private boolean mIsLANDSCAPE;
    private String mHostId;
    private Channel channel;
    private boolean isRunPermission;

    /**
     * 通道列表
     */
    private List<ChannelBean> mChannelBeanList;
    private VideoScreen mVideoScreen;
    private boolean mSyncChecked;
    private AssSwitchButton syncPlaySwipeView;
    private View syncGroupView;

    private PermissionGetDialog recordAlertDialog;

    private PBMPlaybackTabPresenter presenter;
    private CWChannelManager mChannelView;
    private List<String> dayFastImageUrls = new ArrayList<>();
    private ArrayList<Integer> alarmTypes;
    private CalendarWindow mCalendarWindow;
    private CalendarWindow mCalendarHorWindow;
    private PBMHorTopMenu mPbmHorTopMenu;
    private PBMHorRouteView mPbmHorRouteView;

    /**
     * Capture starts whether the storage request is granted or denied. isRunPermission marks only
     * that a request is in progress.
     */
    private void requestPicturePermission(VideoSufaceView surfaceView){
        String[] permissionsArr = new String[1];
        permissionsArr[0] = "STORAGE";
        isRunPermission = true;
        PermissionUtils.permission(permissionsArr)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if(presenter != null){
                            presenter.startCaptureWithType(surfaceView);
                        }
                        isRunPermission = false;
                    }
                    @Override
                    public void onDenied() {
                        if(presenter != null){
                            presenter.startCaptureWithType(surfaceView);
                        }
                        isRunPermission = false;
                    }
                })
                .request();
    }

    @Override
    public void showGetRecordPermissionDialog(VideoSufaceView surfaceView) {
        // With both the target SDK and the running SDK at 33 or higher, no storage permission is
        // asked for. Only free space is checked before recording starts.
        if(getActivity().getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33){
            boolean result = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!result){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
                return;
            }
            if(presenter != null){
                presenter.startRecordWithType(surfaceView);
            }
            return;
        }
        if(PermissionUtils.isGranted("STORAGE")){
            //只判断是否能录像,暂不判断是否能截图
            boolean result = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!result){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_tips_phone_space_not_enough));
            }else{
                if(presenter != null){
                    presenter.startRecordWithType(surfaceView);
                }
            }
        }else{
            String privacyStatement = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // The dialog is built once, on the first call without the permission. Later calls only
            // show it again.
            if(recordAlertDialog == null){
                recordAlertDialog = new PermissionGetDialog(mContext, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        // The user's consent is saved before the system permission request starts.
                        AppUtils.saveStoragePermission(mContext,true);
                        requestRecordPermission(surfaceView);
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag",2).navigation();
                    }
                }, privacyStatement);
            }
            recordAlertDialog.show();
        }
    }

    /**
     * 申请录像权限
     */
    private void requestRecordPermission(VideoSufaceView surfaceView){
        // As with capture, recording starts on both outcomes of the request.
        String[] permissionsArr = new String[1];
        permissionsArr[0] = "STORAGE";
        isRunPermission = true;
        PermissionUtils.permission(permissionsArr)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if(presenter != null){
                            presenter.startRecordWithType(surfaceView);
                            isRunPermission = false;
                        }
                    }
                    @Override
                    public void onDenied() {
                        if(presenter != null){
                            presenter.startRecordWithType(surfaceView);
                            isRunPermission = false;
                        }
                    }
                })
                .request();
    }


    /**
     * 设置VideoScreen是否拦截Touch事件
     * @param interceptFlag
     */
    @Override
    public void setPanelInterceptTouch(boolean interceptFlag){
        // The view's own scroll lock and the screen's touch interception are always set to the
        // same value.
        if(mVideoScreen == null){
            BCLLog.e("mVideoScreen == null");
            return;
        }
        setNoScroll(interceptFlag);
        mVideoScreen.setPanelInterceptTouch(interceptFlag);
    }

    //LoadingDialog

    @Override
    public LoadingDialog getLoadingDialog() {
        // Returns null when the real-play service cannot be resolved, so callers must handle a
        // missing dialog.
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        LoadingDialog loadingDialog = null;
        if(realPlayProvider != null){
            loadingDialog = realPlayProvider.getLoadingDialog(realPlayView);
        }
        return loadingDialog;
    }

    /**
     * 点击返回按钮时触发
     */
    @Override
    public void onClickBack(){
        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        if(realPlayProvider != null){
            realPlayProvider.onClickBack(realPlayView);
        }
    }

    /**
     * Returns an empty list, never null, for a null or empty input. The host id is set after
     * construction because the ChannelBean constructor does not take it.
     */
    private List<ChannelBean> convertChannel2ChannelBean(List<Channel> channels) {
        List<ChannelBean> channelBeans = new ArrayList<>();
        if (null == channels || channels.size() == 0){
            return channelBeans;
        }else{
            for (int i=0;i<channels.size();i++){
                Channel channel = channels.get(i);
                ChannelBean channelBean = new ChannelBean(channel.getStrId(),channel.getStrCaption()
                        ,channel.getiNum(), channel.getStrThumbnailPath(),channel.getIndex(),channel.getStatus(),channel.getSubStatus(),
                        channel.isSelect(),channel.isPlay(), channel.isNeedUpGrade());
                channelBean.setHostId(channel.getHostId());
                channelBeans.add(channelBean);
            }
        }
        return channelBeans;
    }

    /**
     * 更改选中状态
     * @param position
     * @param isPlay
     * @param screenNum
     */
    @Override
    public void updateChannelSelectedStateWithGroupIndex(int position, int screenNum, boolean isPlay){
        // The portrait channel list and the landscape route view get the same selection. The route
        // view is updated only when it exists.
        mChannelView.updateSelectedStateWithGroupIndex(position, screenNum, isPlay);
        if (mPbmHorRouteView != null) {
            mPbmHorRouteView.updateSelectedStateWithGroupIndex(position, screenNum, isPlay);
        }
    }

    @Override
    public void onRefreshAlarmTypes(ArrayList<Integer> alarmTypes) {
        // The list is stored even when the AOV branch ignores it.
        this.alarmTypes = alarmTypes;
        // Without a presenter or screen, this counts as not AOV cloud. For AOV cloud channels the
        // calendars use the cloud AOV record types instead of the alarm types from the device.
        boolean isAovCloudRecordType = presenter != null && mVideoScreen != null && presenter.isAovCloudRecordTypeSupport(mVideoScreen.getCurSurfaceView());
        if(isAovCloudRecordType){
            if(mCalendarWindow != null){
                mCalendarWindow.setCloudAovRecordTypes();
            }
            if(mCalendarHorWindow != null){
                mCalendarHorWindow.setCloudAovRecordTypes();
            }
        }else{
            if (mCalendarWindow != null ) {
                mCalendarWindow.setSupportAlarmTypes(alarmTypes,
                        AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
            if (mCalendarHorWindow != null ) {
                mCalendarHorWindow.setSupportAlarmTypes(alarmTypes,
                        AlarmTypeUtil.isSupportSeparateMotionRetrieval(mHostId));
            }
        }
    }

    @Override
    public void updatePlayFileImage(String url) {
        // At most 5 distinct image paths are kept, and only non-empty paths to files that exist.
        // Duplicates and files past the fifth are ignored.
        if (null != dayFastImageUrls && dayFastImageUrls.size() < 5 && !TextUtils.isEmpty(url) && FileUtils.isFileExists(url)) {
            if (!dayFastImageUrls.contains(url)) {
                dayFastImageUrls.add(url);
                // The loop is started only when the first entry goes in. Later entries are added
                // to the list that is already looping.
                if (dayFastImageUrls.size()==1) {
                    startImageLoop();
                }
            }
        }
    }

    @Override
    public void setVideoSufaceViewRecordState(VideoSufaceView view, boolean isRecording) {
        if (view != null) {
            mVideoScreen.setRecordState(view, isRecording);
        }
    }

    /**
     * Only a list with more than one channel is converted and pushed to the channel views. A null
     * or single-channel list still gets the binocular split on init, but the channel manager keeps
     * its old data.
     */
    @Override
    public void updateChannelManager(List<Channel> channelList, boolean isInitScreenStyle){
        //如果通道不是多通道不做转换
        if(null != channelList) {
            if(channelList.size() > 1) {
                if (this.mChannelBeanList != null) {
                    this.mChannelBeanList.clear();
                }
                this.mChannelBeanList = convertChannel2ChannelBean(channelList);
                if(mChannelBeanList == null){
                    return;
                }
                if(isInitScreenStyle) {
                    // On init, the screen gets one slot per channel. It then shows a single pane,
                    // unless the host is a binocular split device, whose saved or inherited split
                    // is applied instead.
                    mVideoScreen.setChannelNumber(mChannelBeanList.size());
                    Host host = TDDataSDK.getInstance().getHostById(mHostId);
                    if(PBMBinocularSplitHelper.isBinocularSplitDevice(host)){
                        applyInheritBinocularSplitState(host);
                    }else{
                        mVideoScreen.setScreeNum(1);
                    }
                }
                Host host = null;
                if(presenter != null){
                    host = presenter.getCurSelectedHost();
                }
                if(mChannelView != null){
                    // The share flag comes from the presenter's selected host, not from mHostId.
                    mChannelView.setShareDevice(host != null && host.isShare());
                }
                mChannelView.updateData(mChannelBeanList);
                if (mPbmHorRouteView != null) {
                    mPbmHorRouteView.setChannelList(mChannelBeanList);
                }
                refreshBinocularUiRestriction();
                loadAndUpdateCloudInfo();
            }else {
                if(isInitScreenStyle){
                    Host host = TDDataSDK.getInstance().getHostById(mHostId);
                    if(PBMBinocularSplitHelper.isBinocularSplitDevice(host)){
                        applyInheritBinocularSplitState(host);
                    }
                }
            }
        }else {
            if(isInitScreenStyle){
                Host host = TDDataSDK.getInstance().getHostById(mHostId);
                if(PBMBinocularSplitHelper.isBinocularSplitDevice(host)){
                    applyInheritBinocularSplitState(host);
                }
            }
        }
    }

    /**
     * 如果设备已开通云存储，刷新云存储标识数据
     */
    private void loadAndUpdateCloudInfo(){
        // Returns silently, with no cloud badge update, when there is no host id, no channel view,
        // no cloud support on the host or no cloud orders.
        if (mHostId == null || mChannelView == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (host==null || !PayCloudUtils.isDeviceSupportCloud(host)) {
            return;
        }
        List<HostPayState.ChannelPayState> cloudOrders = CloudOrderUtils.getInstance().getHostCloudOrder(mHostId);
        if (cloudOrders==null || cloudOrders.isEmpty()) {
            return;
        }
        mChannelView.updateCloudInfo(cloudOrders);
    }

    /**
     * 设置是否显示同步回放开关
     * @param isSyncPlaySwipeVisible
     */
    @Override
    public void setSyncPlaySwipeVisible(boolean isSyncPlaySwipeVisible){
        // The portrait switch group may be absent, but the landscape top menu is always updated.
        if(syncGroupView != null){
            syncGroupView.setVisibility(isSyncPlaySwipeVisible ? VISIBLE : GONE);
        }
        mPbmHorTopMenu.setSyncPlaySwipeVisible(isSyncPlaySwipeVisible);
    }

    /**
     * 设置视频回放同步状态
     * @param isSyncPlaySwipeChecked
     */
    @Override
    public void setSyncPlayStatus(boolean isSyncPlaySwipeChecked){
        // The state is kept in mSyncChecked and pushed to both the portrait switch and the
        // landscape top menu.
        this.mSyncChecked = isSyncPlaySwipeChecked;
        if(syncPlaySwipeView != null){
            syncPlaySwipeView.setChecked(mSyncChecked);
        }
        mPbmHorTopMenu.setSyncPlaySwipeStatus(isSyncPlaySwipeChecked);
    }

    /**
     * The count is set before the style is read, so the split buttons and the up/down restriction
     * see the new layout.
     */
    @Override
    public void setScreenNum(int screenNum){
        mVideoScreen.setScreeNum(screenNum);
        int screenStyle = mVideoScreen.getScreenStyle();
        if(mPbmHorTopMenu != null){
            mPbmHorTopMenu.setSplitBtnState(screenNum,screenStyle);
        }
        applyBinocularUpDownUiRestriction(screenNum, screenStyle);
    }

    @Override
    public void setScreenStyle(int screenStyle) {
        if(mVideoScreen != null){
            mVideoScreen.setScreenStyle(screenStyle);
        }
    }

    /**
     * Falls back to style 1 while the screen is not yet attached.
     */
    @Override
    public int getScreenStyle() {
        if(mVideoScreen == null){
            return 1;
        }
        return mVideoScreen.getScreenStyle();
    }

    /**
     * Same fallback of style 1 as getScreenStyle.
     */
    @Override
    public int getCurScreenStyle(){
        if(mVideoScreen == null){
            return 1;
        }
        return mVideoScreen.getCurScreenStyle();
    }

    /**
     * 改变界面显示风格
     * @param splitNum  分割数
     * @param screenStyle 切割风格
     */
    @Override
    public void changeScreenWindowStyle(int splitNum, int screenStyle){
        // In landscape the preview module is not told about style changes.
        if(mIsLANDSCAPE){
            return;
        }
        // The provider is looked up through ARouter once and cached in the field. getLoadingDialog
        // and onClickBack look it up again on each call instead.
        if(realPlayProvider == null){
            realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
        }
        if(realPlayProvider != null && realPlayView != null){
            realPlayProvider.changePlaybackScreenWindowStyle(realPlayView,splitNum,screenStyle);
        }else{
            BCLLog.e("changeScreenWindowStyle realPlayProvider or realPlayView == null");
        }
    }

    /**
     * 切换VideoScreen风格后 刷新切换画面按钮状态
     * @param splitNum
     * @param screenStyle
     */
    @Override
    public void refreshSplitBtnState(int splitNum, int screenStyle) {
        if(mPbmHorTopMenu != null){
            mPbmHorTopMenu.setSplitBtnState(splitNum,screenStyle);
        }
        applyBinocularUpDownUiRestriction(splitNum, screenStyle);
        // Besides the buttons, a binocular device also has the preview module switched into the
        // same split.
        activatePreviewBinocularSplit(splitNum, screenStyle);
    }

    /**
     * 双目设备切换分割后, 通知预览模块打开双目分割模式
     */
    private void activatePreviewBinocularSplit(int splitNum, int screenStyle) {
        // Returns without notifying anyone for hosts that are not binocular split devices,
        // including an unknown host id.
        String hostId = mHostId;
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }
        if (realPlayProvider == null) {
            realPlayProvider = (RealPlayProvider) ARouter.getInstance().build(
                    "/garsavia/service/RealPlayServiceImpl").navigation();
        }
        if (realPlayProvider != null && realPlayView != null) {
            realPlayProvider.activatePlaybackBinocularSplit(realPlayView, splitNum, screenStyle);
        }
    }

    /**
     * 双目"分屏"按钮点击, 交给presenter处理
     */
    public void onClickBinocularSplitBtn(int splitNum, int screenStyle) {
        // Without a presenter the click is dropped.
        if (presenter == null) return;
        presenter.applyBinocularSplitState(splitNum, screenStyle);
    }

    /**
     * 由presenter按指定时间启动双目分组回放
     */
    public boolean startBinocularGroupPlaybackIfSplit(Calendar time) {
        // Returns false when there is no presenter. Otherwise the presenter decides whether group
        // playback starts.
        if (presenter == null) return false;
        return presenter.startBinocularGroupPlaybackAt(time);
    }

    /** 回放画面双击, 交给presenter处理 */
    public void onPlaybackDoubleTapPanel() {
        // null is passed as the panel, so the presenter acts on its own current choice.
        if (presenter != null) presenter.doubleClickPanel(null);
    }

    /**
     * False for non-binocular hosts and while no screen is attached. Otherwise the helper decides
     * from the current pane count and style.
     */
    private boolean isBinocularUpDownSplitting() {
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)
                || mVideoScreen == null) return false;
        return PBMBinocularSplitHelper.isUpDownSplitting(mVideoScreen.getScreenNum(),
                mVideoScreen.getCurScreenStyle());
    }

    /**
     * 双目设备续接分割状态：
     * - 单画面时优先读取保存的状态, 没有则按继承规则计算；
     * - 与当前分割状态一致时只刷新按钮, 否则切换到该分割状态。
     */
    private void applyInheritBinocularSplitState(Host host) {
        // When getPlayWate() returns 2 and only one pane is shown, the current layout is left as
        // it is. Nothing here switches, refreshes or resets the split in that case.
        if (getPlayWate() == 2 && mVideoScreen.getScreenNum() == 1) {
            return;
        }
        // desired holds {screen number, screen style}. Index 0 goes to setScreeNum and index 1 to
        // setScreenStyle below.
        int[] desired;
        // A saved split state is read only while a single pane is shown. With more panes, the
        // inherit rule always decides.
        if (mVideoScreen.getScreenNum() == 1) {
            desired = PBMBinocularSplitHelper.getSavedSplitState(host.getStrId(), mContext);
            if(desired == null){
                desired = PBMBinocularSplitHelper.getInheritSplitState(host, mContext, mVideoScreen.getScreenNum(),mVideoScreen.getCurScreenStyle(),isSupportUpDownSplit());
            }
        } else {
            desired = PBMBinocularSplitHelper.getInheritSplitState(host, mContext, mVideoScreen.getScreenNum(),mVideoScreen.getCurScreenStyle(),isSupportUpDownSplit());
        }
        // If neither the saved state nor the inherit rule gives a state, the layout and buttons
        // are left untouched.
        if (desired == null) return;

        // If the screen already matches, only the buttons and the sync switch are refreshed.
        // Nothing is switched, and the presenter's default-split flag is not reset.
        if (mVideoScreen.getScreenNum() == desired[0]
                && mVideoScreen.getCurScreenStyle() == desired[1]) {
            refreshSplitBtnState(desired[0], desired[1]);
            refreshSyncPlaySwipeVisible();
            return;
        }

        // Order: the style is set first, then the preview side is told, then the pane count is
        // set. changeScreenWindowStyle does nothing in landscape, so there only the local screen
        // changes.
        mVideoScreen.setScreenStyle(desired[1]);
        changeScreenWindowStyle(desired[0], desired[1]);
        mVideoScreen.setScreeNum(desired[0]);
        refreshSplitBtnState(desired[0], desired[1]);
        refreshSyncPlaySwipeVisible();
        // The default-split flag is reset only after an actual switch, not when the state already
        // matched.
        if (presenter != null) presenter.resetBinocularDefaultSplitFlag();
    }

    /** 按presenter是否支持同步回放刷新同步回放开关的显示 */
    private void refreshSyncPlaySwipeVisible() {
        // Without a presenter the switch visibility is left unchanged.
        if (presenter != null) {
            setSyncPlaySwipeVisible(presenter.isSyncPlaySupport());
        }
    }

}
