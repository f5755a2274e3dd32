/*
 * Declares an ARouter service that drives a playback tab. It creates the tab view, binds players
 * and a video screen, and switches menus, stream type, sound, rate and binocular split. It also
 * updates the timeline and handles pause, resume and destroy. createPlaybackTabView builds the tab
 * for a Host and Channel, and most other methods take a View as their first argument to name the
 * tab they act on. Values such as the player list, screen style and stream type are read back
 * through getters that take the same kind of View.
 */
package com.mobile.commonlibrary.business.dradaTro.provider;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.dradaTro.callback.SwitchModeCallback;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface PlayBackTabProvider extends IProvider {
    boolean isStandMode(View view);
    void resetCloudBuyExposeGuard(View view);

    /**
     * Pairs with getPlayers and clearPlayers, which work on the same list of TDPlayer.
     */
    void setPlayers(View view, List<TDPlayer> players);

    List<TDPlayer> getPlayers(View view);

    void screenDidSlip(View view, int curPageIndex, List<View> deviceList, List<View> channelList);

    //双击回放面板
    void onPlaybackDoubleTapPanel(View view);

    //视频解密
    void videoDecrypt(View view, String decodePassword);

    //视频全屏 横竖屏切换
    void onClickFullScreen(View view, boolean isLandscape, boolean isExitFullScreen);

    //展示第一个子菜单
    void showFirstMenu(View view, View view1);

    //获取第一个展示的子菜单
    View getFirstShowMenu(View view);

    //初始化 控制栏状态
    void prepareForMenus(View view, Host curDevice);

    //点击双目分屏按钮
    void onClickBinocularSplitBtn(View view, int screenStyle, int brand);

    void setPlaybackTabShow(View view, boolean isShow);

    int getCurScreenStyle(View view);

    //是否显示速率的view
    boolean isPlayRateViewShowing(View view);

    //是否显示码流类型view
    boolean isStreamTypeViewShowing(View view);

    //切换码流类型
    void onClickStreamTypeBtn(View view, int streamType);

    //隐藏速率view
    void dismissPlayRateView(View view);

    //播放器绑定控制器
    void setVideoScreen(View view, View videoScreen);

    //切换声音开关
    void onClickSoundBtn(View view, boolean isMute);

    //设置实时预览和报警控件
    void setRealPlayAndAlarmView(View view, View tdRealPlayView, View alarmView);

    //获取横屏菜单
    View[] getHorMenus(View view);
    //隐藏竖屏菜单
    void hidePlaybackVerMenus(View view, boolean isShow);

    //获取回放时间轴控件
    View getPlayBackTimeLineView(View view);

    //设备是否支持双目
    boolean isBinocularSplitDevice(Host host);

    /**
     *点击播放速率
     */
    void onClickPlayRateBtn(View view);

    boolean isSupportUpDownSplit(View view);

    //隐藏播放器
    void hidePlayBackView(View view);

    //横竖屏切换 重新应用双目分屏
    void reApplyBinocularSplitOnOrientationChanged(View view, int orientation);

    /**
     * 重新拉流播放
     */
    void retryStartPlay(View view);
    /**
     * 设置是否直接回放
     */
    void setIsDirectPlayBack(View view, boolean isDirectPlay);

    /**
     * Takes the same Host and Channel pair as createPlaybackTabView and updateTimeLineData.
     */
    void getPlaybackFiles(View view, Host curDevice, Channel curChanel);

    int getCurrentStreamType(View view);

    /**
     * Registers a SwitchModeCallback, whose only method reports a successful mode switch.
     */
    void addSwitchModeCallback(View view, SwitchModeCallback switchModeCallback);

    void stopPlayback(View view);

    void toggleHorMenus(View view);

    //更新时间轴数据
    void updateTimeLineData(View view, Host host, Channel channel, boolean isDirectPlay);
    //选中面板改变
    void selectedPanlChanged(View view, View selectView, View nextSelectView);

    //暂停播放
    void onPause(View view);

    void onDestroyPlayBackTab(View view);

    //恢复播放
    void onResume(View view);

    //创建tab
    View createPlaybackTabView(Context context, View parent, Host curDevice, Channel curChanel);

    //清除播放器
    void clearPlayers(View deviceAndChannel);
}
