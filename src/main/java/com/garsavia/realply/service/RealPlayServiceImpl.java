/*
 * Maps a provider interface onto concrete real-play views: callers hold a plain Android View, and
 * most methods test it against RPMRealPlayView, RPMNewRealPlayView or RPMRealPlayTabView, cast it,
 * and pass the arguments to a method of the same or a similar name on that view. When the view is
 * null or of a type a method does not handle, the call does nothing, or it returns a fixed
 * fallback: false, 0, an empty string, null or a new empty View. The class holds no fields, so all
 * state lives in the passed view. The only exceptions are the two methods that take no view, which
 * go to RPMPresetManagerUtil and the CloudOrderUtils singleton.
 */
package com.garsavia.realply.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.menu.ptzpreset.RPMPresetManagerUtil;
import com.garsavia.realplay.RPMNewRealPlayView;
import com.garsavia.realplay.view.RPMRealPlayTabView;
import com.garsavia.realply.view.RPMRealPlayView;

import java.util.HashMap;
import java.util.List;

/**
 * The methods fall into groups by the view type they accept. Above the separator comment they
 * mostly accept RPMRealPlayView, and below it mostly RPMNewRealPlayView. A few methods also handle
 * RPMRealPlayTabView, so check each method's own tests before assuming a view type is supported.
 */
public class RealPlayServiceImpl implements RealPlayProvider {
    /**
     * The context is ignored because there is nothing to set up; every other method gets what it
     * needs from its own arguments.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * This always builds an RPMRealPlayView, so a view from this factory passes the
     * RPMRealPlayView tests in the methods below.
     */
    @Override
    public View newRealPlayView(Context context) {
        return new RPMRealPlayView(context);
    }

    /**
     * This is one of the few methods that accept all three view types. It tests them in order and
     * returns from the first match.
     */
    @Override
    public View getRpmRealplyScreen(View realPlayView) {
        if (realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getRpmRealplyScreen();
        } else if (realPlayView instanceof RPMNewRealPlayView) {
            return ((RPMNewRealPlayView) realPlayView).getRpmRealplyScreen();
        } else if (realPlayView instanceof RPMRealPlayTabView) {
            return ((RPMRealPlayTabView) realPlayView).getRpmRealplyScreen();
        }
        // A null or unknown view gets a newly built, empty View on the application context from
        // Utils.getApp(). The result is therefore never null, but each such call returns a
        // different object that belongs to no layout.
        return new View(Utils.getApp());
    }

    /**
     * Only RPMRealPlayView reports a zoom state. Null and other view types read as false, which
     * callers cannot tell apart from a real false.
     */
    @Override
    public boolean getZoomState(View realPlayView) {
        // A null view fails this test and drops through to the default below. Every
        // RPMRealPlayView method in the first group is guarded the same way.
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getZoomState();
        }
        return false;
    }

    /**
     * The flag reaches only an RPMRealPlayView. For any other view it is dropped without being
     * stored, so a later startRealPlay on that view will not see it.
     */
    @Override
    public void setNeedReset(View realPlayView, boolean needReset) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).setNeedReset(needReset);
        }
    }

    /**
     * The device id is passed as-is, including null or empty. No check is made here, unlike in
     * deviceDeletePresentInfoData.
     */
    @Override
    public void initWithDeviceId(View realPlayView, String deviceID) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).initWithDeviceId(deviceID);
        }
    }

    /**
     * needReset is passed per call, separately from setNeedReset. This class does not combine the
     * two values; each reaches the view unchanged.
     */
    @Override
    public void startRealPlay(View realPlayView, boolean needReset) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).startRealPlay(needReset);
        }
    }

    /**
     * The support flag is forwarded only to RPMRealPlayView; other view types ignore it.
     */
    @Override
    public void setSupportStreamChild(View realPlayView, boolean isSupportStreamChildState) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).setSupportStreamChild(isSupportStreamChildState);
        }
    }

    /**
     * Only the view is needed; RPMRealPlayView works out everything else itself.
     */
    @Override
    public void createPlayerByAP(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).createPlayerByAP();
        }
    }

    /**
     * The fallback is an empty string. An empty result can therefore mean either that the view
     * returned "" or that the view is not an RPMRealPlayView.
     */
    @Override
    public String getChannelStrId(View realPlayView, String deviceID, boolean isApMode) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getChannelStrId(deviceID, isApMode);
        }
        return "";
    }

    /**
     * This method handles two view types through two separate if statements rather than else-if,
     * so both tests are always evaluated. RPMRealPlayTabView receives no call.
     */
    @Override
    public void stopRealPlay(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).stopRealPlay();
        }
        if (realPlayView != null && realPlayView instanceof RPMNewRealPlayView) {
            ((RPMNewRealPlayView) realPlayView).stopRealPlay();
        }
    }

    /**
     * This is forwarded only to RPMRealPlayView. For the other view types this provider makes no
     * call at all.
     */
    @Override
    public void clearResouse(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).clearResouse();
        }
    }

    /**
     * There is no argument beyond the view, and no call is made for other view types.
     */
    @Override
    public void noNetWork(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).noNetWork();
        }
    }

    /**
     * The fallback is 0, so a 0 from a null or unsupported view looks the same as a 0 returned by
     * the view.
     */
    @Override
    public int getCurSelectedChannelNum(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getCurSelectedChannelNum();
        }
        return 0;
    }

    /**
     * An empty caption comes back both when the view returns one and when the view type is
     * unsupported.
     */
    @Override
    public String getCurSelectedChannelCaption(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getCurSelectedChannelCaption();
        }
        return "";
    }

    /**
     * The message object is forwarded without being inspected or null-checked here.
     */
    @Override
    public void onDeviceEncrypt(View realPlayView, DeviceIsEncryptMessage deviceIsEncryptMessage) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).onDeviceEncrypt(deviceIsEncryptMessage);
        }
    }

    /**
     * The menu orientation flag is forwarded unchanged.
     */
    @Override
    public void scrollMenuView(View realPlayView, boolean isVerticalMenu) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).scrollMenuView(isVerticalMenu);
        }
    }

    /**
     * The fallback is 0, which cannot be told apart from an index of 0 reported by the view.
     */
    @Override
    public int getVideoBlockIndex(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getVideoBlockIndex();
        }
        return 0;
    }

    /**
     * RPMNewRealPlayView is not asked here and reads as false, even though it has its own
     * exitFullScreen handled further down.
     */
    @Override
    public boolean isFullScreen(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).isFullScreen();
        }
        return false;
    }

    @Override
    public void hideAllPopView(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).hideAllPopView();
        }
    }

    /**
     * The delegate is kept by the view, not by this class. Passing any other view type means the
     * delegate is handed to nobody.
     */
    @Override
    public void setRPMRealPlayViewDelegate(View realPlayView, RPMRealPlayViewDelegate mRPMRealPlayViewDelegate) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).setRPMRealPlayViewDelegate(mRPMRealPlayViewDelegate);
        }
    }

    /**
     * needSync is passed through unchanged, only for RPMRealPlayView.
     */
    @Override
    public void vm_onClickFullScreenBtn(View realPlayView, boolean needSync) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).vm_onClickFullScreenBtn(needSync);
        }
    }

    ;

    /**
     * This returns false for null and for every view type other than RPMRealPlayView.
     */
    @Override
    public boolean isPlayFishEey(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).isPlayFishEey();
        }
        return false;
    }

    /**
     * The call is forwarded only to RPMRealPlayView; other types get no call.
     */
    @Override
    public void stopFishEyeRealPlay(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).stopFishEyeRealPlay();
        }
    }

    /**
     * Unlike getRpmRealplyScreen, this accepts only RPMRealPlayView. Every other input gets a new,
     * detached empty View rather than null.
     */
    @Override
    public View getRpmRealplyHromenu(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getRpmRealplyHromenu();
        }
        return new View(Utils.getApp());
    }

    /**
     * The fallback is an empty string, not null, so callers that only test for null will treat
     * unsupported views as having a device id.
     */
    @Override
    public String getDeviceId(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getDeviceId();
        }
        return "";
    }

    /**
     * This is forwarded only to RPMRealPlayView; calling it for other view types unregisters
     * nothing through this provider.
     */
    @Override
    public void unregisterReceiver(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).unregisterReceiver();
        }
    }

    @Override
    public void hidChannelManager(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).hidChannelManager();
        }
    }

    @Override
    public void realPlayHorBack(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).realPlayHorBack();
        }
    }

    /**
     * The list overload passes the channels, channelId and state straight to the view, with no
     * check on the list or the ints here.
     */
    @Override
    public void updateChannelManager(View realPlayView, List<Channel> channels, int channelId, int state) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).updateChannelManager(channels, channelId, state);
        }
    }

    /**
     * The Host overload lets the view take what it needs from the host object instead of a
     * prepared list.
     */
    @Override
    public void updateChannelManager(View realPlayView, Host host) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).updateChannelManager(host);
        }
    }

    /**
     * A speed of 0 is also the fallback for unsupported views.
     */
    @Override
    public int getNetworkSpeed(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getNetworkSpeed();
        }
        return 0;
    }

    /**
     * This returns false for any view that is not an RPMRealPlayView.
     */
    @Override
    public boolean isOpenVideoStateGuide(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).isOpenVideoStateGuide();
        }
        return false;
    }

    /**
     * This reads false for null and for the other view types.
     */
    @Override
    public boolean isOpenVideoBlock(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).isOpenVideoBlock();
        }
        return false;
    }

    @Override
    public void refreshCloudState(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).refreshCloudState();
        }

    }

    @Override
    public void getShareAuthComplete(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).getShareAuthComplete();
        }
    }

    /**
     * Both ints are forwarded unchanged; no range is checked in this class.
     */
    @Override
    public void fullScreenWithDrrection(View realPlayView, int flipState, int horizontal) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).fullScreenWithDrrection(flipState, horizontal);
        }
    }

    /**
     * Only RPMRealPlayView receives onDestroy through here.
     */
    @Override
    public void onDestroy(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).onDestroy();
        }
    }

    @Override
    public void showRealPlayBottomView(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).showRealPlayBottomView();
        }
    }

    @Override
    public void onClickMoreUpdateChannelAbility(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).onClickMoreUpdateChannelAbility();
        }
    }

    @Override
    public void hideRealPlayVideo(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).hideRealPlayVideo();
        }
    }

    @Override
    public void checkAndFormUpDownToSmallWindow(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).checkAndFormUpDownToSmallWindow();
        }
    }

    /**
     * The delayed string is forwarded without being parsed.
     */
    @Override
    public void shutDownSuccess(View realPlayView, String delayed) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).shutDownSuccess(delayed);
        }
    }

    @Override
    public void removeShutDownMsg(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).removeShutDownMsg();
        }
    }

    /**
     * The device id is passed as-is to the view.
     */
    @Override
    public void deviceWakeupReGetAbility(View realPlayView, String deviceID) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).deviceWakeupReGetAbility(deviceID);
        }
    }

    /**
     * This and checkAndFormUpDownToSmallWindow above form a pair; both act only on
     * RPMRealPlayView.
     */
    @Override
    public void checkAndFormSmallWindowToUpDown(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).checkAndFormSmallWindowToUpDown();
        }
    }

    /**
     * This needs no view. TextUtils.isEmpty is true for both null and "", so all three strings
     * must be non-empty; for example, an index of "" makes the call do nothing, with no error or
     * return value.
     */
    @Override
    public void deviceDeletePresentInfoData(String deviceId, String channelId, String index) {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(index)) {
            RPMPresetManagerUtil.deletePresentInfoData(deviceId, channelId, index);
        }
    }

    @Override
    public void setStreamVolume(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).setStreamVolume();
        }
    }

    @Override
    public void dismissRecordPictureView(View realPlayView) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).dismissRecordPictureView();
        }
    }

    /**
     * No view is involved. The map is handed to the CloudOrderUtils singleton without any check
     * here, so a null map reaches it unchanged.
     */
    @Override
    public void setCloudOrderActive(HashMap<String, HostPayState> hostPayStateHashMap) {
        CloudOrderUtils.getInstance().setCloudOrderActive(hostPayStateHashMap);
    }

    /**
     * The host is forwarded only to RPMRealPlayView.
     */
    @Override
    public void saveTempPlayers(View realPlayView, Host host) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            ((RPMRealPlayView) realPlayView).saveTempPlayers(host);
        }
    }

    /**
     * RPMRealPlayView is tested first, then RPMNewRealPlayView. Null is returned for
     * RPMRealPlayTabView, for other types and for a null view, so callers must null-check the
     * TDPlayer.
     */
    @Override
    public TDPlayer getCurrentPlayer(View realPlayView, String deviceId, int channelId) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView) {
            return ((RPMRealPlayView) realPlayView).getCurrentPlayer(deviceId, channelId);
        }

        else if (realPlayView != null && realPlayView instanceof RPMNewRealPlayView) {
            return ((RPMNewRealPlayView) realPlayView).getCurrentPlayer(deviceId, channelId);
        }

        return null;
    }

    //////////////////////////////////RPMNewRealPlayView/////////////////////////////////////////

    @Override
    public void setStreamTypeBtnState(View realPlayView, int streamType) {
        // From here on, most methods test only instanceof. Because instanceof is false for null, a
        // null view is still ignored, just as with the explicit null checks above.
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setStreamTypeBtnState(streamType);
        }
    }


    @Override
    public void stopNewRealPlay(View realPlayView,boolean isResetPlayStatus) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).stopNewRealPlay(isResetPlayStatus);
        }
    }

    @Override
    public void setSoundBtnState(View realPlayView,boolean isOpen) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setSoundBtnState(isOpen);
        }
    }

    /**
     * The provider method takes no value for this, so 0 is always passed to the view's
     * catchEffectOnView.
     */
    @Override
    public void catchEffectOnView(View realPlayView  ) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).catchEffectOnView(0);
        }
    }

    /**
     * The four strings are forwarded in the same order, without checks.
     */
    @Override
    public void showCatchPictureView(View realPlayView, String vappId, String url, String date, String group) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).showCatchPictureView(vappId, url, date, group);
        }
    }

    @Override
    public void showRecordPictureView(View realPlayView, String vappId, RecodeFile file) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).showRecordPictureView(vappId, file);
        }
    }

    /**
     * This acts only when the view is an RPMNewRealPlayView.
     */
    @Override
    public void showMyProgressDialog(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).showMyProgressDialog();
        }
    }

    /**
     * The provider name differs from the view's: this calls hideProgressBar.
     */
    @Override
    public void hiddenProgress(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).hideProgressBar();
        }
    }

    /**
     * This calls the view's setProgressContent with the string unchanged.
     */
    @Override
    public void setProgressDialogContent(View realPlayView, String content) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setProgressContent(content);
        }
    }

    /**
     * This calls getMyLoadingDialog on the view. It returns null for every other view type, so
     * callers must check before using the dialog.
     */
    @Override
    public LoadingDialog getLoadingDialog(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            return ((RPMNewRealPlayView) realPlayView).getMyLoadingDialog();
        }
        return null;
    }

    /**
     * Both RPMNewRealPlayView and RPMRealPlayTabView accept this value. getPlayingWhat below reads
     * only RPMNewRealPlayView, so for a tab view it returns 0 whatever was set here.
     */
    @Override
    public void setIsPlayingWhat(View realPlayView, int type) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setIsPlayingWhat(type);
        } else if (realPlayView instanceof RPMRealPlayTabView){
            ((RPMRealPlayTabView) realPlayView).setIsPlayingWhat(type);
        }
    }

    /**
     * This is forwarded only to RPMNewRealPlayView.
     */
    @Override
    public void exitFullScreen(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).exitFullScreen();
        }
    }

    @Override
    public void gotoRealPlayView(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).gotoRealPlayView();
        }
    }


    @Override
    public void gotoPlaybackHorTimeView(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).gotoPlaybackHorTimeView();
        }
    }

    /**
     * The provider name differs from the view's: this calls gotoAlarmHorListView.
     */
    @Override
    public void gotoAlarmListView(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).gotoAlarmHorListView();
        }
    }

    /**
     * The second View is forwarded without any type or null check.
     */
    @Override
    public void initMiddleSeekBar(View realPlayView , View view) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).initMiddleSeekBar(view);
        }
    }

    @Override
    public void onStartPlayAlarmVideo(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView)realPlayView).onStartPlayAlarmVideo();
        }
    }

    @Override
    public void isAlarmSeekBarShow(View realPlayView, boolean status) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).isAlarmSeekBarShow(status);
        }
    }

    /**
     * The visibility int is forwarded unchanged and is not checked against the View visibility
     * constants here.
     */
    @Override
    public void setAlarmSeekBarVisibility(View realPlayView, int visibility) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setAlarmSeekBarVisibility(visibility);
        }
    }

    @Override
    public void setStreamTypeBtnEnable(View realPlayView, boolean enable) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setStreamTypeBtnEnable(enable);
        }
    }

    /**
     * The title string is forwarded as-is, including null.
     */
    @Override
    public void setPlayRateBtnTitle(View realPlayView, String title) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setPlayRateBtnTitle(title);
        }
    }

    @Override
    public void setPlayRateBtnEnable(View realPlayView, boolean enable) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setPlayRateBtnEnable(enable);
        }
    }

    @Override
    public void setPlayRateBtnVisible(View realPlayView, boolean visible) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setPlayRateBtnVisible(visible);
        }
    }

    @Override
    public void setPlayRateBtnHighlighted(View realPlayView, boolean highlighted) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setPlayRateBtnHighlighted(highlighted);
        }
    }

    /**
     * This returns null for views other than RPMNewRealPlayView, so an anchor must be null-checked
     * before a popup is attached to it.
     */
    @Override
    public View getPlayRateBtnAnchor(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            return ((RPMNewRealPlayView) realPlayView).getPlayRateBtnAnchor();
        }
        return null;
    }

    /**
     * This returns false for every other view type.
     */
    @Override
    public boolean isPlayRateViewShowing(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            return ((RPMNewRealPlayView) realPlayView).isPlayRateViewShowing();
        }
        return false;
    }

    /**
     * This is forwarded only to RPMNewRealPlayView.
     */
    @Override
    public void syncHideMenuTimerWithOverlayPopup(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).syncHideMenuTimerWithOverlayPopup();
        }
    }

    @Override
    public void setSoundEnable(View realPlayView, boolean isEnable) {

        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setSoundEnable(isEnable);
        }
    }

    @Override
    public void showPlayBackHorMenus(View realPlayView) {

        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).showPlayBackHorMenus();
        }
    }

    @Override
    public void showHorTimeline(View realPlayView) {

        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).showHorTimeline();
        }

    }

    @Override
    public void onDismissAlarmHorListMenu(View realPlayView) {

        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).onDismissAlarmHorListMenu();
        }
    }

    @Override
    public void setSeekPlayTimeTxt(View realPlayView, String seekPlayTime) {

        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setSeekPlayTimeTxt(seekPlayTime);
        }
    }

    @Override
    public void setSeekPlayTimeIsShow(View realPlayView, boolean isShow) {

        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).setSeekPlayTimeIsShow(isShow);
        }
    }

    @Override
    public void showVerMenuForPlaybackPlaying(View realPlayView) {

        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).showVerMenuForPlaybackPlaying();
        }

    }

    @Override
    public void stopAlarmPlay(View realPlayView) {

        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).stopAlarmPlay();
        }
    }

    /**
     * The fallback is 0, so a tab or old-style view cannot be told apart from a view reporting 0.
     */
    @Override
    public int getPlayingWhat(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            return ((RPMNewRealPlayView) realPlayView).getPlayingWhat();
        }
        return 0;
    }

    @Override
    public void onClickBack(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).onClickBack();
        }
    }

    /**
     * A height of 0 is returned for any view that is not an RPMNewRealPlayView.
     */
    @Override
    public int getBottomTabHeight(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            return ((RPMNewRealPlayView) realPlayView).getBottomTabHeight();
        }
        return 0;
    }

    /**
     * Unlike its neighbours, this tests RPMRealPlayView and calls its getCurPlayStatus with the
     * device id; false covers both "not playing" and "unsupported view".
     */
    @Override
    public boolean curSurfaceIsPlay(View realPlayView, String deviceId) {
        if (realPlayView instanceof RPMRealPlayView){
            return ((RPMRealPlayView) realPlayView).getCurPlayStatus(deviceId);
        }
        return false;
    }

    /**
     * The url is passed to the view without any check.
     */
    @Override
    public void showCordovaView(View realPlayView, String url) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).showCordovaView(url);
        }
    }

    @Override
    public void hideCordovaView(View realPlayView) {
        if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).hideCordovaView();
        }
    }

    /**
     * This section goes back to the explicit null check and RPMRealPlayView.
     */
    @Override
    public void portraitScreenWithDrrection(View realPlayView, boolean is) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView){
            ((RPMRealPlayView) realPlayView).portraitScreenWithDrrection(is);
        }
    }

    @Override
    public void checkSuperZoomScalePickViewVisibility(View realPlayView, boolean is) {
        if (realPlayView != null && realPlayView instanceof RPMRealPlayView){
            ((RPMRealPlayView) realPlayView).checkSuperZoomScalePickViewVisibility(is);
        }
    }

    /**
     * This acts only on RPMRealPlayView; other types get no call.
     */
    @Override
    public void switchToLeftRightScreen(View realPlayView) {
        if (realPlayView instanceof RPMRealPlayView){
            ((RPMRealPlayView) realPlayView).switchToLeftRightScreen();
        }
    }

    /**
     * The else-if chain checks RPMRealPlayTabView, then RPMNewRealPlayView, then RPMRealPlayView.
     * A view therefore receives at most one call, from the first test it passes.
     */
    @Override
    public void changePlaybackScreenWindowStyle(View realPlayView, int screenWindowStyle , int currentActiveWindowIndex) {
        if (realPlayView instanceof RPMRealPlayTabView){
            ((RPMRealPlayTabView) realPlayView).changeScreenWindowStyleByPlayback(screenWindowStyle, currentActiveWindowIndex);
        }else if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).changeScreenWindowStyleByPlayback(screenWindowStyle, currentActiveWindowIndex);
        }else if (realPlayView instanceof RPMRealPlayView){
            ((RPMRealPlayView) realPlayView).changeScreenWindowStyleByPlayback(screenWindowStyle, currentActiveWindowIndex);
        }
    }

    /**
     * This uses the same tab, new, old order as the method above, so the first match decides which
     * view method runs.
     */
    @Override
    public void activatePlaybackBinocularSplit(View realPlayView, int screenWindowStyle, int activeWindowIndex) {
        if (realPlayView instanceof RPMRealPlayTabView){
            ((RPMRealPlayTabView) realPlayView).activatePlaybackBinocularSplit(screenWindowStyle, activeWindowIndex);
        }else if (realPlayView instanceof RPMNewRealPlayView){
            ((RPMNewRealPlayView) realPlayView).activatePlaybackBinocularSplit(screenWindowStyle, activeWindowIndex);
        }else if (realPlayView instanceof RPMRealPlayView){
            // RPMRealPlayView only gets the plain window style change
            ((RPMRealPlayView) realPlayView).changeScreenWindowStyleByPlayback(screenWindowStyle, activeWindowIndex);
        }
    }
}
