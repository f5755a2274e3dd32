/*
 * Builds a request object for a playback endpoint from an sn plus a params list, which the
 * factories always fill with exactly one entry. Each entry carries channel, stream and a type
 * taken from the connType argument, plus an info object. That info's type is TYPE_BY_FILE with a
 * file name, or TYPE_BY_TIME with start, end and seek times. The two typed factories set up the
 * info and hand off to createRequestBean, which does the shared assembly. The nested File class
 * shadows java.io.File inside this file, so importing the library class here would clash.
 */
package com.mobile.tdp2pprosdk.bean;

import java.util.ArrayList;

public class RequestVodEndpointBean {
    private String sn;
    private int    connType;
    private ArrayList<RequestVodEndpointParam> params;

    /**
     * These values go into RequestVodEndpointInfo.type to tell whether file or time is filled. The
     * other one stays null.
     */
    public static int TYPE_BY_FILE = 0;
    public static int TYPE_BY_TIME = 1;


    /**
     * Only file is set on the info, so its time stays null. The filename is wrapped exactly as
     * given, with no check.
     */
    public static RequestVodEndpointBean createRequestBeanByFileInfo(String sn, int channel, int streamtype, String filename, int connType) {
        RequestVodEndpointInfo info = new RequestVodEndpointInfo();
        info.setType(TYPE_BY_FILE);
        info.setFile(new File(filename));
        return createRequestBean(sn, channel, streamtype, connType, info);
    }

    /**
     * @param sn         sn
     * @param channel    channel
     * @param streamtype 主码流，子码流
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param seekTime   偏移时间
     * @param timeType   timeType
     * @param connType   connType
     * @return bean
     */
    public static RequestVodEndpointBean createRequestBeanByTimeInfo(String sn, int channel, int streamtype, long startTime, long endTime, long seekTime, int timeType, int connType) {
        // The time values are passed through without checks, so a start after the end, or a seek
        // outside the range, is not rejected here. timeType lands in Time.type, which is separate
        // from the info's own type of 1.
        RequestVodEndpointInfo info = new RequestVodEndpointInfo();
        info.setType(TYPE_BY_TIME);
        info.setTime(new Time(startTime, endTime, seekTime, timeType));
        return createRequestBean(sn, channel, streamtype, connType, info);
    }


    //通用的创建方法
    public static RequestVodEndpointBean createRequestBean(String sn, int channel, int streamtype, int connType, RequestVodEndpointInfo info) {
        RequestVodEndpointBean bean = new RequestVodEndpointBean();
        bean.setSn(sn);
        ArrayList<RequestVodEndpointParam> ps = new ArrayList<>();
        RequestVodEndpointParam            p  = new RequestVodEndpointParam(channel, streamtype, connType, info);
        p.setChannel(channel);
        ps.add(p);
        bean.setParams(ps);
        return bean;
    }


    /**
     * One entry per channel request. Its type comes from the factories' connType argument, not
     * from TYPE_BY_FILE or TYPE_BY_TIME.
     */
    private static class RequestVodEndpointParam {
        private int                   channel;
        private int                   stream;
        private int                   type;
        private RequestVodEndpointInfo info;

        public RequestVodEndpointParam() {
        }

        public RequestVodEndpointParam(int channel, int stream, int type, RequestVodEndpointInfo info) {
            this.channel = channel;
            this.stream = stream;
            this.type = type;
            this.info = info;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getStream() {
            return stream;
        }

        public void setStream(int stream) {
            this.stream = stream;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public RequestVodEndpointInfo getInfo() {
            return info;
        }

        public void setInfo(RequestVodEndpointInfo info) {
            this.info = info;
        }
    }


    /**
     * Holds either file or time, depending on type. The factories set only one of them, so readers
     * should check type before reading either.
     */
    private static class RequestVodEndpointInfo {
        private int  type;
        private File file;
        private Time time;


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public Time getTime() {
            return time;
        }

        public void setTime(Time time) {
            this.time = time;
        }
    }

    private static class File {
        private String filename;

        public File() {
        }

        public File(String filename) {
            this.filename = filename;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }

    private static class Time {
        private long startTime;
        private long endTime;
        private long seekTime;
        private int  type;

        public Time() {
        }

        public Time(long startTime, long endTime, long seekTime, int type) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.seekTime = seekTime;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getSeekTime() {
            return seekTime;
        }

        public void setSeekTime(long seekTime) {
            this.seekTime = seekTime;
        }
    }


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getConnType() {
        return connType;
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    public ArrayList<RequestVodEndpointParam> getParams() {
        return params;
    }

    public void setParams(ArrayList<RequestVodEndpointParam> params) {
        this.params = params;
    }
}
