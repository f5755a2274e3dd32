package com.pellarel.timeline.channel;

import com.pellarel.channelmanager.bean.ChannelBean;

import java.util.List;

/**
 * 回放时间轴通道列表
 */
public interface ChannelInterface {
    /**
     * Replaces the whole channel list shown in the playback timeline bar; the count and selection
     * methods below work on this list.
     */
    void setChannelList(List<ChannelBean> channelBeanList);

    /**
     * 设置通道栏显示隐藏
     *
     * @param show 是否显示，true：显示，false：隐藏
     */
    void setChannelVisibility(boolean show);

    /**
     * 获取通道列表数量
     */
    int getChannelCount();

    /**
     * 更新通道栏选中的通道
     */
    void updateChannelSelectedState(int channelNumber, boolean isSelected);

    /**
     * 选中某一个通道
     */
    void updateSelectChannel(int channelNumber);

    /**
     * 根据组切换的通道号来更新
     *
     * @param index       组索引
     * @param groupCount  每组的数量
     * @param isSelected  是否已选择
     */
    void updateChannelSelectedStateWithGroupIndex(int index, int groupCount, boolean isSelected);


}
