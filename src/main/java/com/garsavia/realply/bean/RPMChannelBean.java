/*
 * Links a Channel to the VideoSufaceView that shows it, along with an index and the window split
 * count. With only a no-argument constructor, index and curScreenNum start at 0 and the references
 * start as null until their setters run.
 */
package com.garsavia.realply.bean;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.tddatasdk.bean.Channel;

public class RPMChannelBean {


    private int index;
    private int curScreenNum;
    private Channel channel;
    /**
     * 用于显示视频的view
     */
    private VideoSufaceView videoSufaceView;
    public RPMChannelBean() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public VideoSufaceView getVideoSufaceView() {
        return videoSufaceView;
    }

    public void setVideoSufaceView(VideoSufaceView videoSufaceView) {
        this.videoSufaceView = videoSufaceView;
    }

    /**
     * 记录当前频道 窗口大小划分
     */
    public int getCurScreenNum() {
        return curScreenNum;
    }

    public void setCurScreenNum(int curScreenNum) {
        this.curScreenNum = curScreenNum;
    }
}
