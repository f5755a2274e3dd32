/*
 * Public-field parameter block for playing back recordings stored on a device. It names the
 * channel, stream, file or time range, window handle and decode mode, along with connection,
 * decryption and buffering options, and toString prints most of them for logging.
 */
package com.mobile.common.po;

import com.mobile.basesdk.bean.Client_DVR_TIME;

public class HardPlayInfo {
    public int factory_index;
    public int m_iChannel;
    public int m_iType;// [list] in
    public int iFileLocation; //文件定位 从文件头(index=0)到数据当前帧, 秒为单位的偏移量
    public int m_iStreamNo; //预览的码流
    public int m_iStreamType; //大码流小码流
    public int m_iSize;
    public int m_iBitRate;// and Others
    public int m_iFrameRate;// 帧率
    public int m_iIFrameRate;// I帧率
    public int m_iVideoSize;// 分辨率
    /**
     * Start and stop are Client_DVR_TIME objects, while start_time, end_time and seek_time below
     * carry times as long seconds; both forms sit side by side in this class.
     */
    public Client_DVR_TIME m_iStarttime;// [start] in
    public Client_DVR_TIME m_iStoptime;// [stop] in
    public String filename;// [geteof,swtich] in
    public long m_lHwnd;// [all] in
    public int m_iDecodeType;// [all] in  //0:none,1:0-软解, 1-中科264硬解扩展, 2-海思报头方式
    public int m_iAlarmType; //报警预录

    public int m_iVideoQuality;
    public int m_iRetransmit;
    public String deviceId;
    public int one_hole_enable; //*< 是否启用单孔复用, 0-启用 or 1-不启用 */
    public long start_time;//秒
    public long end_time;//秒
    public long seek_time;//时间:秒
    public int conn_type;//连接类型,0=简单登陆,1=流媒体服务器接入
    public String endpoint;//地址:端口 for StreamServer
    public String decrypt_pwd;//该路视频解密密码
    public int no_skip_i_frame;//是否不跳帧 (1) 表示不跳帧 (0) 表示跳帧
    public int buffered_frame_count;//缓存帧数 注意这是一个软解缓存

    /**
     * Leaves out iFileLocation, m_iStreamNo, m_iSize, m_iBitRate, m_iFrameRate, m_iIFrameRate and
     * m_iVideoSize, so logged objects do not show position or encoding settings.
     */
    @Override
    public String toString() {
        return "HardPlayInfo{" +
                "factory_index=" + factory_index +
                ", m_iChannel=" + m_iChannel +
                ", m_iType=" + m_iType +
                ", m_iStarttime=" + m_iStarttime +
                ", m_iStoptime=" + m_iStoptime +
                ", filename='" + filename + '\'' +
                ", m_lHwnd=" + m_lHwnd +
                ", m_iDecodeType=" + m_iDecodeType +
                ", m_iAlarmType=" + m_iAlarmType +
                ", m_iVideoQuality=" + m_iVideoQuality +
                ", m_iRetransmit=" + m_iRetransmit +
                ", m_iStreamType=" + m_iStreamType +
                ", deviceId='" + deviceId + '\'' +
                ", one_hole_enable=" + one_hole_enable +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", seek_time=" + seek_time +
                ", conn_type=" + conn_type +
                ", endpoint='" + endpoint + '\'' +
                ", decrypt_pwd='" + decrypt_pwd + '\'' +
                ", no_skip_i_frame=" + no_skip_i_frame +
                ", buffered_frame_count=" + buffered_frame_count +
                '}';
    }
}
