/*
 * Holds one alarm record as a serializable bean, whose Gson SerializedName annotations let the id,
 * read flag and channel id be read under alternate JSON keys. A few setters derive state:
 * setStrParam decodes bitmask arrays into lists of linked snapshot and video indexes. The
 * record-time setters replace non-positive values with a default chosen from the host's device
 * type looked up in TDDataSDK, so strHostId has to be set first for that default to apply. equals
 * and hashCode share one subset of fields. Nested beans carry extension parameters, product data
 * and port alarm data, none of which takes part in equality.
 */
package com.mobile.commonlibrary.business.alarmModule.bean;

import com.google.gson.annotations.SerializedName;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警类
 */
public class Alarm implements Serializable {
    /**
     * Fixed so that Java serialization keeps accepting alarms whose class has changed compatibly,
     * instead of deriving a new id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills this from the key sid, or from id as the alternate name. Id below is a separate
     * field with its own accessors, and equals compares both.
     */
    @SerializedName(value = "sid", alternate = "id")
    private String strId;   //报警id
    private String Id;
    private String strHostId;   //主机id
    private String iChannel;    //通道名
    private int iChannelNum;    //通道索引号
    /**
     * Filled from either iHaveRead or isRead in JSON.
     */
    @SerializedName(value = "iHaveRead", alternate = "isRead")
    private int iHaveRead;  //是否已读    0表示未读

    /**
     * Rebuilt by setStrParam and returned directly by its getter, so a caller that changes the
     * returned list changes this alarm and its equality.
     */
    private ArrayList<Integer> arrayLinkSnap = new ArrayList<Integer>(); //关联抓拍

    private ArrayList<Integer> arrayLinkVideo = new ArrayList<Integer>(); //关联录像


    /**
     * Both key spellings, channelId and iotId, fill this one field.
     */
    @SerializedName(value = "channelId", alternate = "iotId")
    private String channelId;

    @SerializedName("montageAlarmDescription")
    private String montageAlarmDescription;  //拼接报警描述

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    //报警时间
    private String eventTime;
    //事件抓图地址
    private String eventPicUrl;
    //报警时间戳
    private long gmtCreate;

    //是否开启智能告警标志
    private boolean enableIntelAlarm ;

    private String body;   //报警内容
    private int iAlarmStatus; //报警状态
    private String strParam;   //报警参数
    private int RetryTime; //重发次数，默认为0

    private String strAlarmType;    //报警类型名称
    private int iAlarmTypeId;   //报警类型id
    private String strDescription;  //报警描述

    private String dtTime;  //报警时间
    private String strImage;    //报警图片
    /**
     * Not part of equals or hashCode, unlike the image path in strImage.
     */
    private CloudVod cloudVod;  //传到云端的报警图片和视频

    private String channelCaption;  //通道名称
    private String hostCaption;   //设备名称

    //图片是否已经下载
    private boolean imageIsLoad;
    private int imageLoadfd = -1;

    /**
     * Like positionInList, this is left out of equals and hashCode, so selecting an alarm or
     * moving it in a list does not change its identity in collections.
     */
    private int isSelect = 0;   //是否选中该报警

    private int objTypeId;

    private int postRecordTime; //录像延时时间
    private int preRecordTime;  //预录像时间

    /**
     * Compared with Objects.equals, so alarm equality also depends on FaceAlarmInfo's own equals.
     */
    private FaceAlarmInfo faceAlarmInfo;

    private ExtData extData;

    /**
     * Starts at -1 rather than 0, so an alarm never given a sub-type can be told apart from one
     * with sub-type 0.
     */
    private int alarmSubTypeId = -1;

    private int alarmSubParam;

    //扩展参数
    private ExtParamBean mExtParamBean;



    public String getEventPicUrl() {
        return eventPicUrl;
    }

    public void setEventPicUrl(String eventPicUrl) {
        this.eventPicUrl = eventPicUrl;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    private int positionInList = 0;   //在列表中的位置

    public ArrayList<Integer> getArrayLinkSnap() {
        return arrayLinkSnap;
    }

    public ArrayList<Integer> getArrayLinkVideo() {
        return arrayLinkVideo;
    }

    public int getPostRecordTime() {
        return postRecordTime;
    }

    /**
     * A value of 0 or less is replaced by a default: 5 when the host found for strHostId has
     * device type 3, otherwise 30, which also covers the case where no host is found. For example
     * setPostRecordTime(0) with an unknown host stores 30, while setPostRecordTime(12) stores 12
     * for any host. The default is fixed at call time, so setting strHostId afterwards does not
     * change it.
     */
    public void setPostRecordTime(int postRecordTime) {
        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if(host != null && host.getiDevTypeId() == 3){
            this.postRecordTime = postRecordTime <= 0 ? 5 : postRecordTime;
        }else{
            this.postRecordTime = postRecordTime <= 0 ? 30 : postRecordTime;
        }
    }

    public int getPreRecordTime() {
        return preRecordTime;
    }

    /**
     * Same defaulting as setPostRecordTime: non-positive input becomes 5 for hosts of device type
     * 3 and 30 otherwise, using strHostId as it is at call time.
     */
    public void setPreRecordTime(int preRecordTime) {
        Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if(host != null && host.getiDevTypeId() == 3){
            this.preRecordTime = preRecordTime <= 0 ? 5 : preRecordTime;
        }else {
            this.preRecordTime = preRecordTime <= 0 ? 30 : preRecordTime;
        }

    }

    public int getiAlarmStatus() {
        return iAlarmStatus;
    }

    public void setiAlarmStatus(int iAlarmStatus) {
        this.iAlarmStatus = iAlarmStatus;
    }

    public int getiChannelNum() {
        return iChannelNum;
    }

    public void setiChannelNum(int iChannelNum) {
        this.iChannelNum = iChannelNum;
    }

    public String getiChannel() {
        return iChannel;
    }

    public void setiChannel(String iChannel) {
        this.iChannel = iChannel;
    }

    public int getRetryTime() {
        return RetryTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Compared with the TDEnumeration connection-type values by isAliDevice, isP2PDevice and
     * isP2PProDevice, and included in equals.
     */
    private int dataType;   //istreamdatatype

    public void setRetryTime(int retryTime) {
        RetryTime = retryTime;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public int getiHaveRead() {
        return iHaveRead;
    }

    public void setiHaveRead(int iHaveRead) {
        this.iHaveRead = iHaveRead;
    }

    public String getStrParam() {
        return strParam;
    }

    /**
     * Parses strParam as a JSON object with integer arrays alarm_snap and alarm_video and rebuilds
     * both link lists from them. Both lists are cleared first, so repeated calls never pile up old
     * indexes. If the text is not such an object or either key is missing, the JSONException is
     * only printed, the raw string is still stored and both lists stay empty. A bad element
     * further in can leave a list partly filled.
     */
    public void setStrParam(String strParam) {
        this.strParam = strParam;
        arrayLinkSnap.clear();
        arrayLinkVideo.clear();

        try {
            JSONObject jsonObject = new JSONObject(strParam);
            JSONArray arrayAlarmSnapId = jsonObject.getJSONArray("alarm_snap");
            JSONArray arrayAlarmVideoId = jsonObject.getJSONArray("alarm_video");
            // Each array element is a 32-bit mask, and bit i of element j adds index i * 32 + j.
            // For alarm_snap [5], bits 0 and 2 of element 0 give 0 and 64. Looping over bits
            // outside and elements inside orders the list by bit first, then by element.
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < arrayAlarmSnapId.length(); j++) {
                    int iId = arrayAlarmSnapId.getInt(j);
                    // An element of -1 has every bit set and is skipped whole, so it adds no
                    // indexes.
                    if (iId != -1) {
                        if (((iId >> i) & 1) == 1) {
                            arrayLinkSnap.add(i * 32 + j);
                        }
                    }
                }
            }

            // Same decoding as the snapshot loop, applied to alarm_video.
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < arrayAlarmVideoId.length(); j++) {
                    int iId = arrayAlarmVideoId.getInt(j);
                    if (iId != -1) {
                        if (((iId >> i) & 1) == 1) {
                            arrayLinkVideo.add(i * 32 + j);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStrAlarmType() {
        return strAlarmType;
    }

    public void setStrAlarmType(String strAlarmType) {
        this.strAlarmType = strAlarmType;
    }

    public int getiAlarmTypeId() {
        return iAlarmTypeId;
    }

    public void setiAlarmTypeId(int iAlarmTypeId) {
        this.iAlarmTypeId = iAlarmTypeId;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }

    public String getChannelCaption() {
        return channelCaption;
    }

    public void setChannelCaption(String channelCaption) {
        this.channelCaption = channelCaption;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getHostCaption() {
        return hostCaption;
    }

    public void setHostCaption(String hostCaption) {
        this.hostCaption = hostCaption;
    }

    public boolean isImageIsLoad() {
        return imageIsLoad;
    }

    public void setImageIsLoad(boolean imageIsLoad) {
        this.imageIsLoad = imageIsLoad;
    }

    public int getImageLoadfd() {
        return imageLoadfd;
    }

    public void setImageLoadfd(int imageLoadfd) {
        this.imageLoadfd = imageLoadfd;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMontageAlarmDescription() {
        return montageAlarmDescription;
    }

    public void setMontageAlarmDescription(String montageAlarmDescription) {
        this.montageAlarmDescription = montageAlarmDescription;
    }

    public int getObjTypeId() {
        return objTypeId;
    }

    public void setObjTypeId(int objTypeId) {
        this.objTypeId = objTypeId;
    }

    public int getAlarmSubTypeId() {
        return alarmSubTypeId;
    }

    public void setAlarmSubTypeId(int alarmSubTypeId) {
        this.alarmSubTypeId = alarmSubTypeId;
    }

    public int getAlarmSubParam() {
        return alarmSubParam;
    }

    public void setAlarmSubParam(int alarmSubParam) {
        this.alarmSubParam = alarmSubParam;
    }

    public FaceAlarmInfo getFaceAlarmInfo() {
        return faceAlarmInfo;
    }

    public void setFaceAlarmInfo(FaceAlarmInfo faceAlarmInfo) {
        this.faceAlarmInfo = faceAlarmInfo;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ExtParamBean getmExtParamBean() {
        return mExtParamBean;
    }

    public void setmExtParamBean(ExtParamBean mExtParamBean) {
        this.mExtParamBean = mExtParamBean;
    }

    public CloudVod getCloudVod() {
        return cloudVod;
    }

    public void setCloudVod(CloudVod cloudVod) {
        this.cloudVod = cloudVod;
    }

    public ExtData getExtData() {
        return extData;
    }

    public void setExtData(ExtData extData) {
        this.extData = extData;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public boolean isEnableIntelAlarm() {
        return enableIntelAlarm;
    }

    public void setEnableIntelAlarm(boolean enableIntelAlarm) {
        this.enableIntelAlarm = enableIntelAlarm;
    }

    /**
     * True only when dataType equals the ALI connection-type value; the P2P kinds are tested by
     * isP2PDevice and isP2PProDevice further down.
     */
    public boolean isAliDevice(){
        return TDEnumeration.ConnType.ALI.getValue() == dataType;
    }

    /**
     * Compares 28 fields, the same ones hashCode hashes. Fields left out include iChannel,
     * eventTime, eventPicUrl, gmtCreate, enableIntelAlarm, body, cloudVod, extData, mExtParamBean,
     * isSelect, positionInList and every field of the newer alarm lists, so two alarms differing
     * only in those are equal. Mutable flags such as imageIsLoad and iHaveRead are compared, so
     * changing one changes equality and the hash of an alarm already held in a hash-based
     * collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Alarm)) return false;
        Alarm alarm = (Alarm) o;
        return getiAlarmStatus() == alarm.getiAlarmStatus() &&
                getiChannelNum() == alarm.getiChannelNum() &&
                getiHaveRead() == alarm.getiHaveRead() &&
                getiAlarmTypeId() == alarm.getiAlarmTypeId() &&
                getRetryTime() == alarm.getRetryTime() &&
                isImageIsLoad() == alarm.isImageIsLoad() &&
                getImageLoadfd() == alarm.getImageLoadfd() &&
                getObjTypeId() == alarm.getObjTypeId() &&
                getPostRecordTime() == alarm.getPostRecordTime() &&
                getPreRecordTime() == alarm.getPreRecordTime() &&
                getAlarmSubTypeId() == alarm.getAlarmSubTypeId() &&
                getAlarmSubParam() == alarm.getAlarmSubParam() &&
                getDataType() == alarm.getDataType() &&
                Objects.equals(getStrId(), alarm.getStrId()) &&
                Objects.equals(getId(), alarm.getId()) &&
                Objects.equals(getStrHostId(), alarm.getStrHostId()) &&
                Objects.equals(getStrParam(), alarm.getStrParam()) &&
                Objects.equals(getStrAlarmType(), alarm.getStrAlarmType()) &&
                Objects.equals(getStrDescription(), alarm.getStrDescription()) &&
                Objects.equals(getDtTime(), alarm.getDtTime()) &&
                Objects.equals(getStrImage(), alarm.getStrImage()) &&
                Objects.equals(getChannelCaption(), alarm.getChannelCaption()) &&
                Objects.equals(getChannelId(), alarm.getChannelId()) &&
                Objects.equals(getHostCaption(), alarm.getHostCaption()) &&
                Objects.equals(getMontageAlarmDescription(), alarm.getMontageAlarmDescription()) &&
                Objects.equals(getArrayLinkSnap(), alarm.getArrayLinkSnap()) &&
                Objects.equals(getArrayLinkVideo(), alarm.getArrayLinkVideo()) &&
                Objects.equals(getFaceAlarmInfo(), alarm.getFaceAlarmInfo());
    }

    /**
     * Hashes exactly the fields equals compares, which keeps equal alarms at equal hashes; a field
     * added to one of the two methods has to be added to the other.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getiAlarmStatus(), getStrId(), getId(), getStrHostId(), getiChannelNum(), getiHaveRead(), getStrParam(), getStrAlarmType(), getiAlarmTypeId(), getStrDescription(), getDtTime(), getStrImage(), getRetryTime(), getChannelCaption(), getChannelId(), getHostCaption(), isImageIsLoad(), getImageLoadfd(), getMontageAlarmDescription(), getObjTypeId(), getPostRecordTime(), getPreRecordTime(), getAlarmSubTypeId(), getAlarmSubParam(), getArrayLinkSnap(), getArrayLinkVideo(), getFaceAlarmInfo(),getDataType());
    }


    /**
     * Plain holder for an alarm's extension parameters, attached through setmExtParamBean and left
     * out of equals and hashCode.
     */
    public static class ExtParamBean implements Serializable {
        private String iotId;
        private String eventId;
        private int alarmType;
        private int eventType;
        private long eventTimeUtc;
        private String eventTime;
        private long eventTimestamp;

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public long getEventTimeUtc() {
            return eventTimeUtc;
        }

        public void setEventTimeUtc(long eventTimeUtc) {
            this.eventTimeUtc = eventTimeUtc;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public long getEventTimestamp() {
            return eventTimestamp;
        }

        public void setEventTimestamp(long eventTimestamp) {
            this.eventTimestamp = eventTimestamp;
        }
    }

    /**
     * Plain holder of product data for an alarm, attached through setExtData; like ExtParamBean it
     * does not affect equality.
     */
    public static class ExtData implements Serializable {

        private String icon;//产品默认图片
        private String productKey;
        private String productName;
        private String extParam;
        private int categoryId;
        private String iotId;

        public String getExtParam() {
            return extParam;
        }

        public void setExtParam(String extParam) {
            this.extParam = extParam;
        }

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

    }


    // ==================== fields of the newer alarm lists ====================

    private String data;            //端口报警数据 "channel:x,type:y,subtype:z"
    /**
     * data, gatewayId and title have getters but no setters in this class, and none of the fields
     * from data through aliHasGetEventInfo take part in equals or hashCode.
     */
    private String gatewayId;       //网关id
    private String title;           //报警标题
    private String brief;           //报警简介
    private String alarmTypeName;   //报警类型名称(服务端)
    private int alarmMode;          //报警模式
    private int ruleNum;            //规则编号
    private String ruleName;        //规则名称
    private int countType;          //统计类型
    private String picIds;          //图片id
    private String picServerId;     //图片服务器id
    private int cloudVideoStatus;   //云录像状态
    private String dtTimeUTC;       //报警时间(UTC)
    /**
     * Null until setTags runs, which always installs a new list, empty when it is given null.
     */
    private ArrayList<String> tags; //AI标签
    private PortData portData;      //端口报警数据
    /**
     * Both flags start false; aliHasGetEventInfo has only a getter here.
     */
    private boolean aliHasGetVodFileName;
    private boolean aliHasGetEventInfo;

    public boolean isP2PDevice() {
        return TDEnumeration.ConnType.P2P.getValue() == dataType;
    }

    public boolean isP2PProDevice() {
        return TDEnumeration.ConnType.P2PPRO.getValue() == dataType;
    }

    /**
     * A person/vehicle detection alarm: type 1 with intelligent alarms enabled, or type 14.
     */
    public boolean isSmartAlarm() {
        // For example, type 1 with enableIntelAlarm false gives false, while type 14 gives true
        // whatever the flag.
        return (iAlarmTypeId == 1 && enableIntelAlarm) || iAlarmTypeId == 14;
    }

    public String getData() {
        return data;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAlarmTypeName() {
        return alarmTypeName;
    }

    public void setAlarmTypeName(String alarmTypeName) {
        this.alarmTypeName = alarmTypeName;
    }

    public int getAlarmMode() {
        return alarmMode;
    }

    public void setAlarmMode(int alarmMode) {
        this.alarmMode = alarmMode;
    }

    public int getRuleNum() {
        return ruleNum;
    }

    public void setRuleNum(int ruleNum) {
        this.ruleNum = ruleNum;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public String getPicIds() {
        return picIds;
    }

    public void setPicIds(String picIds) {
        this.picIds = picIds;
    }

    public String getPicServerId() {
        return picServerId;
    }

    public void setPicServerId(String picServerId) {
        this.picServerId = picServerId;
    }

    public int getCloudVideoStatus() {
        return cloudVideoStatus;
    }

    public void setCloudVideoStatus(int cloudVideoStatus) {
        this.cloudVideoStatus = cloudVideoStatus;
    }

    public String getDtTimeUTC() {
        return dtTimeUTC;
    }

    public void setDtTimeUTC(String dtTimeUTC) {
        this.dtTimeUTC = dtTimeUTC;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Keeps the texts of a JSON array of tags.
     */
    public void setTags(JSONArray tagsArray) {
        // Each element is stored as the string optString returns for it; a null array yields an
        // empty list rather than null, and the old list is replaced, not appended to.
        ArrayList<String> list = new ArrayList<>();
        if (tagsArray != null) {
            for (int i = 0; i < tagsArray.length(); i++) {
                list.add(tagsArray.optString(i));
            }
        }
        this.tags = list;
    }

    public PortData getPortData() {
        return portData;
    }

    public void setPortData(PortData portData) {
        this.portData = portData;
    }

    public boolean isAliHasGetVodFileName() {
        return aliHasGetVodFileName;
    }

    public void setAliHasGetVodFileName(boolean aliHasGetVodFileName) {
        this.aliHasGetVodFileName = aliHasGetVodFileName;
    }

    public boolean isAliHasGetEventInfo() {
        return aliHasGetEventInfo;
    }

    /**
     * A port alarm's data: the channel, alarm type and sub-type it reports.
     */
    public static class PortData implements Serializable {
        /**
         * Set through setPortData; these values are kept apart from iChannelNum and iAlarmTypeId
         * and are not compared in equals.
         */
        private int channel;
        private int alarmType;
        private int alarmSubType;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public int getAlarmSubType() {
            return alarmSubType;
        }

        public void setAlarmSubType(int alarmSubType) {
            this.alarmSubType = alarmSubType;
        }
    }
}
