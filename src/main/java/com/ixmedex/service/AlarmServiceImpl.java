/*
 * Supplies the alarm tab view and routes every alarm tab operation to it. createAlarmTabView
 * builds an AMAlarmModeContainerView from the host and channel, and the caller passes that view
 * back into each later call. Each forwarding method checks the view's type before casting. Any
 * other view, including null, makes the void methods do nothing, the View, Channel and player-list
 * getters return null, and the int getters return 0. The class holds no state of its own, so one
 * instance can serve any number of tabs.
 */
package com.ixmedex.service;

import android.content.Context;
import android.view.View;

import com.ixmedex.alarmtab.AMAlarmModeContainerView;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.ixmeDex.provider.AlarmTabProvider;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class AlarmServiceImpl implements AlarmTabProvider {
    @Override
    public View createAlarmTabView(Context context, View parent, Host p2pInfo, Channel currentChannel) {
        // The parent argument is not used. The returned view is the handle that every other method
        // of this class expects.
        return new AMAlarmModeContainerView(context,p2pInfo,currentChannel);
    }

    @Override
    public void setRealPlayView(View alarmTabView,View real) {
        // instanceof is false for null, so a null or foreign view makes this call a no-op instead
        // of a ClassCastException.
        if(alarmTabView instanceof AMAlarmModeContainerView) {
            ((AMAlarmModeContainerView)alarmTabView).setRealPlayView(real);
        }
    }

    @Override
    public void setPlayBackView(View alarmTabView,View palyback) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).setPlayBackView(palyback);
        }
    }

    @Override
    public void stopAlarmPlay(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).stopAlarmPlay();
        }
    }

    @Override
    public void setPlayers(View alarmTabView,List<TDPlayer> players) {
        // The list is handed straight to the container view, and the caller gets it back through
        // getPlayers.
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).setPlayers(players);
        }
    }

    @Override
    public List<TDPlayer> getPlayers(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            // This returns null, not an empty list, when the view did not come from
            // createAlarmTabView, so callers must handle null.
            return ((AMAlarmModeContainerView)alarmTabView).getPlayers();
        }
        return null;
    }

    @Override
    public void refreshAlarmPageData(View alarmTabView,Host host, Channel channel, boolean bHasVideo, Alarm defaultAlarm) {
        // This forwards all four arguments unchanged, so the tab can be pointed at another host
        // and channel without being created again.
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).refreshAlarmPageData(host,channel,bHasVideo,defaultAlarm);
        }
    }

    @Override
    public void gotoAlarmHorListView(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).gotoAlarmHorListView();
        }
    }

    @Override
    public void onClickSoundBtn(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).onClickSoundBtn();
        }
    }

    @Override
    public void onClickStreamTypeBtn(View alarmTabView,int iNewType) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).onClickStreamTypeBtn(iNewType);
        }
    }

    @Override
    public void onResume(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).onResume();
        }
    }

    @Override
    public void toggleHorMenus(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).toggleHorMenus();
        }
    }

    @Override
    public void showHorMidMenu(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).showHorMidMenu();
        }
    }

    @Override
    public void onPause(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).onPause();
        }
    }

    @Override
    public void onClickFullScreen(View alarmTabView,boolean bFull) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).onClickFullScreen(bFull);
        }
    }

    @Override
    public void setFullScreen(View alarmTabView,boolean isFullScreen) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).setFullScreen(isFullScreen);
        }
    }

    @Override
    public void setCurrentViewShow(View alarmTabView,boolean isShow){
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).setCurrentViewShow(isShow);
        }
    }

    @Override
    public View getCalendarView(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            // The calendar and recycler views belong to the container; null means the view passed
            // in was not an alarm tab.
            return ((AMAlarmModeContainerView)alarmTabView).getCalendarView();
        }
        return null;
    }

    @Override
    public View getRecycleView(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            return ((AMAlarmModeContainerView)alarmTabView).getRecycleView();
        }
        return null;
    }

    @Override
    public void onDestroyAlarmTab(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).onDestroyAlarmTab();
        }
    }

    @Override
    public void videoDecrypt(View alarmTabView,String content) {
        // The content string is passed unchanged; this class does not check or change it.
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).videoDecrypt(content);
        }
    }

    @Override
    public void retryStartPlay(View alarmTabView,View message) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            ((AMAlarmModeContainerView)alarmTabView).retryStartPlay(message);
        }
    }

    @Override
    public Channel getCurrentChannel(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            return ((AMAlarmModeContainerView)alarmTabView).getCurrentChannel();
        }
        return null;
    }

    @Override
    public int getCurrentStreamType(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            // 0 is also the fallback for an unknown view, so a result of 0 does not show whether
            // the view was an alarm tab.
            return ((AMAlarmModeContainerView)alarmTabView).getCurrentStreamType();
        }
        return 0;
    }

    @Override
    public int getCurrentBufferFrameCount(View alarmTabView) {
        if(alarmTabView instanceof AMAlarmModeContainerView){
            // As with the stream type, 0 is returned when the view is not an alarm tab.
            return ((AMAlarmModeContainerView)alarmTabView).getCurrentBufferFrameCount();
        }
        return 0;
    }

    @Override
    public void init(Context context) {

    }
}
