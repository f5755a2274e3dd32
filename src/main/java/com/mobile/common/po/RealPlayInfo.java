package com.mobile.common.po;

/**
 * Argument block for live viewing. m_channels and m_count are both in/out, so the call may
 * overwrite them.
 */
public class RealPlayInfo {
    public int factory_index; //in 工厂索引
    public int m_iChannel; //in
    public int[] m_channels; //in/out 通道列表
    public int m_count; // in/out 通道数量
    public int m_iDecode_type; //in 0-软解, 1-硬解b图
    public int m_iStream_type; //in 媒体类型 0-主码流, 1-子码流
    public long m_lHwnd; //in 渲染窗口句柄(支持: 在线+回放)
    public String endpoint;//地址:端口
    public int conn_type; //连接类型,0=简单登陆,1=流媒体服务器接入
    public int water_ctrl_enable; // in 是否开启水位控制
    /**
     * Both water marks are in milliseconds, e.g. 500 means half a second.
     */
    public int high_water_mark; // in 高水位值&单位:毫秒
    public int low_water_mark; // in 低水位值&单位:毫秒
    public int show_last_frame; // in 过滤后是否显示最后一帧
    public int buffered_frame_count; // in 缓存帧数
}
