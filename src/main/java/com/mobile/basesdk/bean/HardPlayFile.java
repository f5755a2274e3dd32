/*
 * Describes one recorded video file: channel, type codes, size, start and stop date and time as
 * separate strings, a file name, a handle value and a decode type. It implements Serializable with
 * a fixed version id, so instances can be written to and read from Java serialization streams. The
 * m_ fields are public and also have accessors, while id and dataIcon are private and reachable
 * only through theirs.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class HardPlayFile implements Serializable {

    /**
     * Pinning the version id keeps it the same across recompiles. Changing it would make
     * previously serialized instances fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String dataIcon;

    public int m_iChannel;
    public int m_iType;
    public int m_iFileType; /* 录像文件类型 0:普通录像 1：告警录像*/
    public int m_iSize;
    /**
     * Date and time are kept as four separate strings with no parsing or format check. Any
     * combining into a single moment is left to callers.
     */
    public String m_strStartDate;
    public String m_strStopDate;
    public String m_strStartTime;
    public String m_strStopTime;
    public String m_strfilename;
    /**
     * Not transient, so the handle value is written out and restored along with the other fields
     * when serialized.
     */
    public long m_lHwnd;
    public int m_iDecodeType;

    public String getM_strfilename() {
        return m_strfilename;
    }

    public void setM_strfilename(String m_strfilename) {
        this.m_strfilename = m_strfilename;
    }

    public String getM_strStartDate() {
        return m_strStartDate;
    }

    public void setM_strStartDate(String m_strStartDate) {
        this.m_strStartDate = m_strStartDate;
    }

    public String getM_strStopDate() {
        return m_strStopDate;
    }

    public void setM_strStopDate(String m_strStopDate) {
        this.m_strStopDate = m_strStopDate;
    }

    public String getM_strStartTime() {
        return m_strStartTime;
    }

    public void setM_strStartTime(String m_strStartTime) {
        this.m_strStartTime = m_strStartTime;
    }

    public String getM_strStopTime() {
        return m_strStopTime;
    }

    public void setM_strStopTime(String m_strStopTime) {
        this.m_strStopTime = m_strStopTime;
    }

    public int getM_iSize() {
        return m_iSize;
    }

    public void setM_iSize(int m_iSize) {
        this.m_iSize = m_iSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataIcon() {
        return dataIcon;
    }

    public void setDataIcon(String dataIcon) {
        this.dataIcon = dataIcon;
    }

    public int getM_iChannel() {
        return m_iChannel;
    }

    public void setM_iChannel(int m_iChannel) {
        this.m_iChannel = m_iChannel;
    }

    public int getM_iType() {
        return m_iType;
    }

    /**
     * This setter sits between the m_iType getter and setter, but it writes only m_iFileType. The
     * two type fields are independent.
     */
    public void setM_iFileType(int m_iFileType) {
        this.m_iFileType = m_iFileType;
    }

    public int getM_iFileType() {
        return m_iFileType;
    }

    public void setM_iType(int m_iType) {
        this.m_iType = m_iType;
    }

    public long getM_lHwnd() {
        return m_lHwnd;
    }

    public void setM_lHwnd(long m_lHwnd) {
        this.m_lHwnd = m_lHwnd;
    }

    public int getM_iDecodeType() {
        return m_iDecodeType;
    }
    public void setM_iDecodeType(int m_iDecodeType) {
        this.m_iDecodeType = m_iDecodeType;
    }

    /**
     * Output starts with "Video [", leaves out id and m_iFileType, and spells the time keys
     * m_strStoptime and m_strStarttime. A search of logs has to use these spellings.
     */
    @Override
    public String toString() {
        return "Video [dataIcon=" + dataIcon + ",m_iChannel=" + m_iChannel + ",m_iType=" + m_iType + ",m_iSize=" + m_iSize + ",m_strStopDate=" + m_strStopDate
                + ",m_strStoptime=" + m_strStopTime + ",m_strStartDate=" + m_strStartDate + ",m_strStarttime=" + m_strStartTime + ",m_strfilename=" + m_strfilename+
                ",m_lHwnd="+m_lHwnd+",m_iDecodeType="+m_iDecodeType+"]";
    }
}
