/*
 * Callbacks from the channel strip: collapse state, row taps by position, grid refresh and opening
 * the channel picker.
 */
package com.pellarel.timeline.channel;

public interface TimeLineChannelViewDelegate {
    // 通道折叠
    void channelViewControl(boolean isExpand);

    // 通道列表item点击
    void channelViewItemClick(int position);

    // 刷新grid布局
    void refreshGridView();

    // 打开通道选择 pop
    void openChannelPop();
}
