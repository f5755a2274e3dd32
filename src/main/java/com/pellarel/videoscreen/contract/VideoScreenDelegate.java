package com.pellarel.videoscreen.contract;

import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;

import java.util.List;

/**
 * Callbacks from the whole video screen to its owner. Most of them mirror VideoPanelDelegate, some
 * keeping the vp_ prefix. vs_onSmallWindowSnapChanged is the only method with a default body, so
 * implementers may ignore it. Unlike the panel version, its panePos may also be -1, meaning there
 * is no small window.
 */
public interface  VideoScreenDelegate{
    /**
     * 点击解密按钮回调
     *
     * @param viewItem
     */
    void vs_onClickDecrpytBtn(VideoSufaceView viewItem);

    /**
     * Receives the surface view. The panel-level vp_onClickRetrBtn receives the VideoPanel
     * instead.
     */
    void vs_onClickRetryBtn(VideoSufaceView viewItem);

    public void vs_changeSmallWindowScreen();

    public void vp_onClickDeviceUnshield(VideoSufaceView viewItem);

    public void vs_DoubleClickPanel(VideoPanel viewItem);

    public void OnZoomScalePickChanged(VideoSufaceView viewItem, float fProcess, boolean isMoved);

    public void onZoomEnd();

    public void vs_onDoubleTap();

    /**
     * 选中面板切换回调
     *
     * @param last
     * @param current
     */
    public void vs_selectedPanlChanged(VideoSufaceView last, VideoSufaceView current);


    public void resetPanelToViewFront(VideoSufaceView sufaceView);

    /**
     * 获取设备是否支持设备水印设置
     *
     * @param videoView
     * @param uid
     */
    public int getDeviceSupportWaterMark(VideoSufaceView videoView, String uid);

    /**
     * 获取设备通道图的水印数或者通道名的显示状态
     *
     * @param videoView
     * @param uid
     */
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoView, String uid);

    /**
     * 获取当前设备是否显示通道图标
     *
     * @param videoView
     * @param uid
     */
    public boolean getChannelNameVisible(VideoSufaceView videoView, String uid);

    public void vp_onClickSwitchSD(VideoSufaceView viewItem);

    /**
     * Counterpart of vp_onClickSwitchSD, called when the stream-switch control is closed rather
     * than used.
     */
    public void vp_onClickSwitchSDClose(VideoSufaceView viewItem);

    /**
     * 获取视频布局
     * @param current 当前页
     * @param lastViewList 上一页的视频列表
     * @param videoViewList    视频列表
     */
    public void vs_screenDidSelected(int current, List<VideoSufaceView> lastViewList, List<VideoSufaceView> videoViewList);

    /**
     * 视频布局切换
     * @param current
     * @param lastViewList
     * @param videoViewList
     */
    public void vs_screenDidSlip(int current, List<VideoSufaceView> lastViewList, List<VideoSufaceView> videoViewList);

    /**
     * 3D拉框
     * @param camIndex
     * @param location
     * @param length
     */
    public void vs_3DSquareLocation(int camIndex, LocationPoint[] location, int length);

    /**
     - 小窗口渐变时的回调:
     - @param panePos:   0, 1, 2, 3代表左上 右上 左下 右下 -1代表没有小窗口
     (以视频窗口的左上角为原点)
     panePos == 0, 右下角为gradeMax;
     panePos == 1, 左下角为gradeMax;
     panePos == 2, 右上角为gradeMax;
     panePos == 3, 左上角为gradeMax;
     - @param hideProgress  隐藏百分比  (0.0f~1.0f)
     */
    default void vs_onSmallWindowSnapChanged(int panePos, float hideProgress) { };

    /**
     * 面板切换回调
     * @param videoSufaceView
     * @param videoSufaceView2
     */
    void vs_siginPanelChanged(VideoSufaceView videoSufaceView, VideoSufaceView videoSufaceView2);
}
