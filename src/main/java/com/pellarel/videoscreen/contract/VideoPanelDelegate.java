package com.pellarel.videoscreen.contract;

import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;

/**
 * Callbacks a single video panel raises toward its owner, plus per-device queries for watermark
 * and channel-name display. The int results of the two watermark queries are passed through as
 * returned, so their meaning is set by the implementer.
 */
public interface  VideoPanelDelegate{
    /**
     * 获取设备是否支持设备水印设置
     * @param videoView
     * @param uid
     */
     public int  getDeviceSupportWaterMark( VideoSufaceView videoView,String uid);

     /**
      * 获取设备通道图的水印数或者通道名的显示状态
      * @param videoView
      * @param uid
      */
     public int  getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoView,String uid);

     /**
     * 获取当前设备是否显示通道图标
     * @param videoView
     * @param uid
     */
     public boolean getChannelNameVisible(  VideoSufaceView videoView, String uid);

    /**
     * VideoPannel双击回调
     * @param ap
     */
     void vp_doubleTapVideoPannel(VideoPanel ap);

    /**
     * 面板单击回调
     * @param ap
     */
     void vp_siginTapVideoPannel(VideoPanel ap);

    /**
     * 面板单击确认回调
     * @param ap
     */
     void vp_siginTapVideoPannelConfirmed(VideoPanel ap);

    /**
     * 点击解密按钮回调
     * @param ap 目标VideoPanel载体
     */
     void vp_onClickDecrypBtn( VideoPanel ap);

    /**
     * 视频进入的重试按钮回调
     * @param ap
     */
    public void vp_onClickRetrBtn(VideoPanel ap);

    /**
     * 切换双码流的时候,执行流切换操作
     * @param ap
     */
     void vp_onClickSwitchSD(VideoSufaceView ap);

    /**
     * 切换双码流的时候，执行流切换关闭执行对应的操作
     * @param ap
     */
     void vp_onClickSwitchSDClose(VideoSufaceView ap);

    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView);

    public void vp_openZoom(boolean isEnable);

    public void vp_onSmallWindowDrag(boolean isShow);

    public void vp_onScroll(boolean isShow);

    /**
     * hardCode is forwarded unchanged; its values are defined by the implementer.
     */
    public void vp_setHardCode(VideoSufaceView viewItem, int hardCode);

    /**
     * Takes no view, so the implementer decides which panel the end of the zoom applies to.
     */
    public void onZoomEnd();
    public void resetPanelToViewFront(VideoSufaceView sufaceView);

    public void vp_setOpenZoom(boolean isOpen);

   public void OnZoomScalePickChanged(VideoSufaceView sufaceView,float fProcess/**大图按钮控件的变化从1到10*/,boolean isMoved/**是否在移动*/);

    void vp_onDoubleTap();

    /**
     * 3D拉框
     * @param camIndex
     * @param location
     * @param length
     */
    public void set3DSquareLocation(int camIndex, LocationPoint[] location, int length);

    /**
     - 小窗口渐变时的回调:
     - @param panePos:   0, 1, 2, 3代表左上 右上 左下 右下
     (以视频窗口的左上角为原点)
     panePos == 0, 右下角为gradeMax;
     panePos == 1, 左下角为gradeMax;
     panePos == 2, 右上角为gradeMax;
     panePos == 3, 左上角为gradeMax;
     - @param grade  0.0f~1.0f
     */
    public void vp_onSmallWindowSnapChanged(int panePos, float grade);

}
