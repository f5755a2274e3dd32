/*
 * Switches a playback tab between standard and professional modes. Each call hands over the
 * selected channel, the chosen time and the players already in use.
 */
package com.dradatro.playbacktab;

import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;

import java.util.Calendar;
import java.util.List;

public interface PlaybackModeSwitchDelegate {

    /** 切换至标准模式 */
    void onSwitchToStandardMode(Channel selectChannel, Calendar calendar, List<TDPlayer> playCache);

    /** 切换至专业模式 */
    void onSwitchToProfessionalMode(Channel selectChannel, Calendar calendar, List<TDPlayer> playCache);
}
