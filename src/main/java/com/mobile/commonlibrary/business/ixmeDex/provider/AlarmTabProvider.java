/*
 * ARouter provider that builds an alarm tab and then drives it. createAlarmTabView returns a View,
 * and every other method takes a View as its first parameter, alarmView. That View is the handle
 * through which callers refresh data, control playback and stream type, toggle full screen and
 * menus, and reach child views.
 */
package com.mobile.commonlibrary.business.ixmeDex.provider;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * Description: 报警Tab Provider
 * <p>
 */
public interface AlarmTabProvider extends IProvider {

    /**
     * 创建报警Tab View
     * @param context 上下文
     * @param rootView view所属要添加viewGroup
     * @param host 设备实体
     * @return 报警View
     */
    View createAlarmTabView(Context context, View rootView, Host host , Channel alarmChannel);

    /**
     * 刷新报警页面数据
     * @param alarmView 报警View
     * @param alarm 报警实体
     */
    void refreshAlarmPageData(View alarmView, Host host, Channel alarmChannel, boolean isFirst, Alarm alarm);

    /**
     * Like every method below, this acts on the tab identified by the alarmView argument.
     */
    void stopAlarmPlay(View alarmView);

    void onDestroyAlarmTab(View alarmView);

    void onPause(View alarmView);

    void onResume(View alarmView);

    View getRecycleView(View alarmView);

    void retryStartPlay(View alarmView, View view);

    void setCurrentViewShow(View alarmView, boolean will);

    View getCalendarView(View alarmView);

    Channel getCurrentChannel(View alarmView);

    /**
     * getPlayers and setPlayers read and replace the TDPlayer list held for the given tab.
     */
    List<TDPlayer> getPlayers(View alarmView);

    void setPlayers(View alarmView, List<TDPlayer> playBacks);

    /**
     * getCurrentStreamType returns an int, and onClickStreamTypeBtn takes an int stream type for
     * the same tab.
     */
    int getCurrentStreamType(View alarmView);

    int getCurrentBufferFrameCount(View alarmView);

    void onClickStreamTypeBtn(View alarmView, int streamType);

    void setFullScreen(View alarmView, boolean isFullScreen);

    void onClickFullScreen(View alarmView, boolean isFullScreen);

    void setRealPlayView(View alarmView, View realPlay);

    void onClickSoundBtn(View alarmView);

    void setPlayBackView(View alarmView, View playBack);

    void showHorMidMenu(View alarmView);

    void toggleHorMenus(View alarmView);

    void gotoAlarmHorListView(View alarmView);

    void videoDecrypt(View alarmView, String verifyCode);
}
