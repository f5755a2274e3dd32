/*
 * Callback contract through which a channel-manager view reports list reordering (start and target
 * positions), refreshed horizontal and vertical channel lists, route closing, and per-cell actions
 * such as selection, playback, configuration, upgrade, favorites and cloud storage to its
 * implementer.
 */
package com.pellarel.channelmanager.contract;

import com.pellarel.channelmanager.bean.ChannelBean;

import java.util.List;

public interface CWChannelManagerDelegate {

    void cm_startDidModed(int fromIndex);

    void cm_cellDidModed(int fromIndex, int toIndex);

    void cm_updateHorChannel(List<ChannelBean> horChannels);

    void cm_updateVerChannel(List<ChannelBean> verChannels);

    void cm_onClickCloseRoute();

    void cm_cellDidSelected(int position);

    void cm_cellMoveSelected(int index);

    /**
     * 回放
     */
    void cm_cellPlayBackClicked(String strTerminalId, int iSlot);

    void cm_cellConfigBtnClicked(int position,String status);

    void cm_cellUpdateBtnClicked(int position);

    void cm_cellAddFavoriteClicked(String strTerminalId, int iSlot, String hostId);

    void cm_onClickCloudStorage(final ChannelBean openRoomBean);
}
