package com.mobile.basesdk.callback;

/**
 * 拉流解码回调
 */
public interface TDExternalRenderListener {
    /**
     * 参数都是浮点型，都是范围在0-1之间的值，表示相对比例，比如xmin=0。233，ymin=0。678，width=0.25,height=0.4，那么视频范围就是，
     * 矩形的左上角是距离外接矩形的左边和上边的比例分别是23.3%和67.8%，右下角是距离外接矩形的左边和上边的比例分别是48.3%和107.8%
     * <p>
     *
     * @param xmin         表示视频左上角点的x坐标数值和总宽度的比值。
     * @param ymin         表示视频左上角点的y坐标数值和总高度的比值。
     * @param width        表示视频的数值宽度和总宽度的比值。
     * @param height       表示视频的数值高度和总高度的比值。
     * @param bufWidth     当前帧宽度。
     * @param bufHeight    当前帧的高度
     * @param frameContent 当前视频帧yuv数据
     */
    void onReceiveYuvFrame(float xmin, float ymin, float width, float height, int bufWidth, int bufHeight, byte[] frameContent);
}
