/*
 * Extends RPMRealPlayViewContract with three accessors for reaching the view's selected surface
 * and players.
 */
package com.garsavia.realplay.contract;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.garsavia.realply.contract.RPMRealPlayViewContract;

import java.util.List;

/**
 * 实时监控页面VI 回调
 */
public interface RPMRealPlayTabContract extends RPMRealPlayViewContract {


    VideoSufaceView getCurSelectedSurfaceView();

    List<TDPlayer> getPlayers();

    /**
     * Takes a Channel and returns one TDPlayer, while getPlayers returns the whole list.
     */
    TDPlayer getPlayerFromParent(Channel channelBean);

}
