package com.mobile.common.po;

public class TalkInfo {
    public int factory_index;
    public int one_hole_enable; //*< 是否启用单孔复用, 0-启用 or 1-不启用 */
    public String endpoint_stream;//地址:端口 for StreamServer
    public String endpoint_talk;//地址:端口 for StreamServer
    public int conn_type;//连接类型,0=简单登陆,1=流媒体服务器接入

    /**
     * These four audio fields are in/out and may be overwritten by the call, so reset them before
     * reusing the object.
     */
    public int audio_encode;//*< in/out 音频编码类型 */
    public int samples_per_sec;//*< in/out 采样率 */
    public int bit_per_sample;//*< in/out 位宽 */
    public int channels;//*< in/out 通道数 */
    public int m_blCapture;
    public int m_blPlay;
}
