/*
 * Drives a face-alarm detail screen. It gets one Alarm either as a passed object (fromType 1, 3,
 * 5) or by fetching it through TDDataSDK (fromType 2, 4), parses the reply into Alarm and
 * FaceAlarmInfo, resolves the owning Host and a TDEasyDevice, then fills the view and downloads up
 * to three pictures in the order small, big, base. When the device is not logged on yet, a
 * broadcast receiver waits for its status message and resumes the same path once the device
 * reports online. Asynchronous callbacks share mutable fields such as currentDownLoad, alarmType
 * and the have/can flags, which decide which widget a callback updates. The push switch reads and
 * writes one combined state integer on the device, and every callback checks isViewAttach because
 * onDetach drops the view.
 */
package com.ixmedex.facealarmdetail.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.common.bean.AliEventDetailBean;
import com.ixmedex.facealarmdetail.contract.AMFaceAlarmDetailContract;
import com.ixmedex.facealarmdetail.model.AMFaceAlarmDetailModel;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.ixmedex.widget.util.DataConversionUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMFaceAlarmDetailPresenter implements AMFaceAlarmDetailContract.AMFaceAlarmDetailPresenter {

    /**
     * Set to null by onDetach, so every asynchronous callback below checks isViewAttach before
     * touching it.
     */
    private AMFaceAlarmDetailContract.AMFaceAlarmDetailView mView;
    private AMFaceAlarmDetailContract.AMFaceAlarmDetailModel model;
    private Context context;
    /**
     * Registered only while waiting for the alarm's device to log on, with at most one instance at
     * a time; it is unregistered after its first matching message or in onDetach.
     */
    private DeviceStatusBroadcast deviceStatusBroadcast;
    /**
     * Replaced by each load path; its host id drives every device lookup and its string id names
     * the local picture files.
     */
    private Alarm alarm;//报警实体
    /**
     * Host that owns the alarm, resolved by host id or by channel id depending on the load path;
     * the switch and playback checks read its owner, share and bind fields.
     */
    private Host alarmHost;
    private TDEasyDevice tdEasyDevice;//报警的设备
    /**
     * Usually the same object the alarm holds, so when a download stores a path here, the alarm's
     * picture paths change too.
     */
    private FaceAlarmInfo faceAlarmInfo;
    /**
     * 1, 3 and 5 start from a passed Alarm, while 2 and 4 fetch it; the receiver also uses it,
     * sending 1 and 3 through initAlarmDataFromList and every other value through
     * getHostRecordEnable.
     */
    private int fromType;
    /**
     * Picture slot being downloaded: 0 small, 1 big, 2 base. It selects the save path, the remote
     * file name, the progress widget and the flags a download result updates.
     */
    private int currentDownLoad;
    /**
     * The slot passed to onClickReDownLoad; when it is 2 and an MD5-checked redownload succeeds,
     * the big picture preview opens.
     */
    private int reDownLoadType;
    /**
     * The three can-click flags: true means the user may still start a download of that slot; they
     * are cleared once a picture is stored and set again by loadingFailure or loadingNoExist.
     */
    private boolean canSmallClickToDownload = true;
    private boolean canBigClickToDownload = true;
    private boolean canBaseClickToDownload = true;
    /**
     * Set to 1 when faceAlarmType is 2 on most paths, while onNewIntent derives it from the
     * sub-type id. It chooses the layout, the progress widgets and whether the base picture is
     * fetched after the big one.
     */
    private int alarmType;//1:人脸比对    0:全景报警
    /**
     * Switch index from 1 to 5 for this alarm, matched against the positions read in
     * getFaceAlarmEnable and passed to updateAlarmState when the user toggles.
     */
    private int faceAlarmType;
    /**
     * The three have-pic flags are true only when the stored path points to an existing regular
     * file; the refresh methods set them and downloads are skipped while they are true.
     */
    private boolean isHaveSmallPic;
    private boolean isHaveBigPic;
    /**
     * Last value the user asked for, kept so a failed set can restore the opposite image.
     */
    private boolean alarmState;
    /**
     * Combined state of all five switches, built by updateAlarmState and sent as a whole in
     * setFaceAlarmEnabled.
     */
    private int alarmStateInt;
    private boolean isHaveBasePic;
    /**
     * True only after loadAlarmInfo; while true, initAlarmDataFromList marks the alarm read and
     * starts the first download.
     */
    private boolean isFirst;//是否是第一次进入该界面
    /**
     * Set by onClickReDownLoad; a successful download then ends the chain instead of moving to the
     * next slot, and clears the flag.
     */
    private boolean isReDownload;
    private boolean isFinishGetState;
    /**
     * Seconds before and after the alarm time for the time-window query; zero means 30.
     */
    private int beforeAlarm;
    private int afterAlarm;
    /**
     * Also filters the event list when several events come back for one time window.
     */
    private int alarmTypeId;//报警类型
    private long alarmUtcTime;
    /**
     * Used as start and count of the retry range: range(1, 10) yields 1 to 10, and the retry
     * handler gives up when the count reaches 10.
     */
    private final int MAX_RETRY_TIME = 10;
    private final int MIN_RETRY_TIME = 1;

    /**
     * Keeps the context for receiver registration and Glide, and creates the model that onDetach
     * releases.
     */
    public AMFaceAlarmDetailPresenter(Context context, AMFaceAlarmDetailContract.AMFaceAlarmDetailView mView) {
        this.mView = mView;
        this.context = context;
        model = new AMFaceAlarmDetailModel();
    }

    /**
     * Unregisters the receiver before dropping the view so no status message can act on a detached
     * screen; clearing isFirst stops the first-load work in initAlarmDataFromList.
     */
    @Override
    public void onDetach() {
        if (this.deviceStatusBroadcast != null) {
            context.unregisterReceiver(this.deviceStatusBroadcast);
            this.deviceStatusBroadcast = null;
        }
        isFirst = false;
        if (mView != null) {
            this.mView = null;
        }
        if (model != null) {
            this.model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Does nothing without a context. Any earlier receiver is unregistered first so only one
     * listens for device messages at a time.
     */
    private void registDevStatusBroadcast() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }

        if (deviceStatusBroadcast != null) {
            context.unregisterReceiver(deviceStatusBroadcast);
        }
        deviceStatusBroadcast = new DeviceStatusBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");

        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // sent from within this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(deviceStatusBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(deviceStatusBroadcast, filter);
        }
    }

    /**
     * Sets the time window and event type that getAlarmInfo and the four-argument parser read; it
     * takes effect only when called before the alarm is loaded.
     */
    public void setAliJpushAlarmTime(int beforeAlarm, int afterAlarm, int alarmTypeId) {
        this.beforeAlarm = beforeAlarm;
        this.afterAlarm = afterAlarm;
        this.alarmTypeId = alarmTypeId;
    }

    @Override
    public void getAlarmInfo(final String alarmId, int fromType, final String iotId, long alarmUtcTime) {
        // An empty or null id or a missing view ends the call before the progress dialog is shown.
        if (alarmId == null || "".equals(alarmId)) {
            return;
        }

        if (mView == null) {
            return;
        }

        // One listener serves every request below; it picks the parser for the reply and hides the
        // dialog on either failure callback.
        TDDataSDKLisenter.ListenerEx dataSDKListener = new TDDataSDKLisenter.ListenerEx() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();
                ToastUtils.showShort(errorMsg);
            }

            // Uses the fromType argument, not the field. The event-list parser runs when the
            // push-time query applies to an ALI host or when fromType is 4; any other reply goes
            // to the JSON parser.
            @Override
            public void onSuccess(String responseBodyStr) {
                if (!isViewAttach()) {
                    return;
                }
                if (AreaUtil.aliDevIsUseJpush(context) && null != alarmHost && alarmHost.getiConnType() == Enum.ConnType.ALI.getValue()) {
                    anasyALIFaceAlarmInfo(alarmId, iotId, responseBodyStr, alarmUtcTime);
                } else {
                    if (fromType == 4) {
                        anasyALIFaceAlarmInfo(alarmId, iotId, responseBodyStr, alarmUtcTime);
                    } else {
                        analysisAlarmInfo(alarmId, responseBodyStr);
                    }
                }

            }

            // Failure without a message falls back to the generic load-failure text.
            @Override
            public void onFailed(int responseCode) {
                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
            }
        };
        mView.showMyProgressDialog();
        // fromType 2 uses a time-window query when push timing is on and both the time and iotId
        // are known, otherwise a lookup by alarm id; fromType 4 asks for the event by id on the
        // given iotId.
        if (fromType == 2) {
            if (AreaUtil.aliDevIsUseJpush(context) && alarmUtcTime != 0 && !TextUtils.isEmpty(iotId)) {
                // Seconds become milliseconds and the window spans both sides. Example: alarm time
                // 1000 s with both margins unset gives 1 000 000 ms minus and plus 30 000 ms, a
                // window of 970 000 to 1 030 000.
                long utcMillis = alarmUtcTime * 1000;
                long before;
                if (this.beforeAlarm == 0) {
                    before = 30;
                } else {
                    before = this.beforeAlarm;
                }
                long after;
                if (this.afterAlarm == 0) {
                    after = 30;
                } else {
                    after = this.afterAlarm;
                }
                before *= 1000;
                after *= 1000;
                TDDataSDK.getInstance().getAliEventInfoListByTime(iotId, utcMillis - before, utcMillis + after, dataSDKListener);
            } else {
                TDDataSDK.getInstance().getAlarmInfoByAlarmId(alarmId, dataSDKListener);
            }
        } else if (fromType == 4) {
            TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(iotId, Collections.singletonList(alarmId), dataSDKListener);
        }
    }


    /**
     * Event-list parser. It picks one event, copies its comma-separated key:value data into a
     * fresh Alarm and FaceAlarmInfo, then resolves the host by channel and continues with the same
     * device steps as the JSON parser.
     */
    private void anasyALIFaceAlarmInfo(String alarmId, String channel, String responseBodyStr, long utcTime) {
        if (mView == null) {
            return;
        }
        // A reply that does not parse, or one with no events, hides the dialog and stops.
        AliEventDetailBean alarmDataList = GsonUtils.fromJson(responseBodyStr, AliEventDetailBean.class);
        if (alarmDataList == null) {
            mView.hiddenProgressDialog();
            return;
        }

        List<AliEventDetailBean.EventListBean> eventListBean = alarmDataList.getEventList();
        if (eventListBean == null || eventListBean.size() == 0) {
            mView.hiddenProgressDialog();
            return;
        }
        AliEventDetailBean.EventListBean item = null;

        // With one event or no alarm time the first event is used; otherwise only events whose
        // type equals alarmTypeId count, and the one nearest the alarm time wins.
        if (eventListBean.size() == 1 || utcTime == 0) {
            item = eventListBean.get(0);
        } else {
            List<AliEventDetailBean.EventListBean> eventList = new ArrayList<>();
            for (AliEventDetailBean.EventListBean eventListBean1 : eventListBean) {
                if (eventListBean1.getEventType() == this.alarmTypeId) {
                    eventList.add(eventListBean1);
                }
            }
            item = selectLastOne(eventList, utcTime);
        }

        // No event matched the type filter, so nothing can be shown.
        if (item == null) {
            mView.hiddenProgressDialog();
            return;
        }
        alarm = new Alarm();
        faceAlarmInfo = new FaceAlarmInfo();
        if (!TextUtils.isEmpty(alarmId)) {
            // The event id goes into the ext-param bean because getVodFileNameByiotId reads it
            // from there to look up the cloud recording.
            Alarm.ExtParamBean mExtParamBean = new Alarm.ExtParamBean();
            mExtParamBean.setEventId(alarmId);
            alarm.setmExtParamBean(mExtParamBean);
            alarm.setStrId(alarmId);
        }

        if (!TextUtils.isEmpty(item.getEventPicUrl())) {
            alarm.setEventPicUrl(item.getEventPicUrl());
        }
        if (!TextUtils.isEmpty(channel))
            alarm.setChannelId(channel);
        alarm.setiAlarmTypeId(item.getEventType());
        faceAlarmInfo.setFaceAlarmTime(item.getEventTime());
        String eventData = item.getEventData();
        if (!TextUtils.isEmpty(eventData)) {
            // Event data is a comma-separated list of key:value pairs, such as channel:2 or
            // similar entries, and keys are matched with contains.
            String[] strings = eventData.split(",");
            for (String str : strings) {
                // The alarm time is handled before the colon split because its value may itself
                // hold colons; taking everything after the first colon keeps the whole value,
                // while split would cut it apart.
                if (str.contains("alarm_time")) {
                    alarm.setDtTime(str.substring(str.indexOf(":") + 1));
                    alarm.setEventTime(str.substring(str.indexOf(":") + 1));
                    continue;
                }
                // A pair without a colon has no value and is skipped, since reading temp[1] would
                // throw.
                String[] temp = str.split(":");
                if (temp.length < 2) {
                    continue;
                }//否则报越界


                // Each numeric field is parsed on its own; a value that is not a number is logged
                // and that field keeps its default.
                if (temp[0].contains("channel")) {
                    try {
                        alarm.setiChannelNum(Integer.parseInt(temp[1]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (temp[0].contains("chn_name")) {
                    faceAlarmInfo.setChnName(temp[1]);
                }

                if (temp[0].contains("alarm_type")) {
                    try {
                        faceAlarmInfo.setFaceAlarmType(Integer.parseInt(temp[1]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (temp[0].contains("alarm_status")) {
                    try {
                        alarm.setiAlarmStatus(Integer.parseInt(temp[1]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (temp[0].contains("alarm_sub_type")) {
                    try {
                        alarm.setAlarmSubTypeId(Integer.parseInt(temp[1]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (temp[0].contains("alarm_param")) {
                    try {
                        alarm.setAlarmSubParam(Integer.parseInt(temp[1]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (temp[0].contains("simlar")) {
                    try {
                        faceAlarmInfo.setSimilar(Integer.parseInt(temp[1]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // File names also take everything after the first colon, so names that contain
                // colons survive intact.
                if (str.contains("big_file_name")) {
                    faceAlarmInfo.setBigFileName(str.substring(str.indexOf(":") + 1));
                } else if (str.contains("sml_file_name")) {
                    faceAlarmInfo.setSmlFileName(str.substring(str.indexOf(":") + 1));
                } else if (str.contains("base_file_name")) {
                    faceAlarmInfo.setBaseFileName(str.substring(str.indexOf(":") + 1));
                } else if (str.contains("base_lib_name")) {
                    faceAlarmInfo.setBaseLibName(str.substring(str.indexOf(":") + 1));
                } else if (str.contains("face_attr_size")) {
                    try {
                        faceAlarmInfo.setFaceAttrSize(Integer.parseInt(str.substring(str.indexOf(":") + 1)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (str.contains("face_attr")) {
                    faceAlarmInfo.setFaceAttr(str.substring(str.indexOf(":") + 1));
                } else if (str.contains("reverse")) {
                    faceAlarmInfo.setReserved(str.substring(str.indexOf(":") + 1));
                } else {
                    faceAlarmInfo.setSmallStrImg(getSmaleImageName());
                    faceAlarmInfo.setBigStrImg(getBigImageName());
                    faceAlarmInfo.setBaseStrImg(getBaseImageName());
                }
            }
        }
        alarm.setFaceAlarmInfo(faceAlarmInfo);

        // Runs asynchronously; the first cloud recording found is stored on the alarm later, and
        // errors are ignored.
        getVodFileNameByiotId(alarm);

        // The channel argument carries the iotId, so the host is looked up by channel id.
        alarmHost = TDDataSDK.getInstance().getHostByChannelId(channel);

        // faceAlarmType 2 selects the comparison layout with a base picture; any other value uses
        // the panorama layout.
        if (faceAlarmInfo.getFaceAlarmType() == 2) {
            this.alarmType = 1;
        } else {
            alarmType = 0;
        }
        if (alarmHost != null) {
            alarm.setDataType(alarmHost.getiConnType());
            // The description text is built only now, because it needs the host.
            alarm.setBody(AlarmTypeUtils.montageAlarmDescription(context, alarm, faceAlarmInfo, alarmHost));
            alarm.setStrHostId(alarmHost.getStrId());
            alarm.setHostCaption(alarmHost.getStrCaption());
            // 设置通道名
            for (Channel channel1 : alarmHost.getChannels()) {
                // Finds the host channel whose number equals the parsed channel number and copies
                // its caption; unmatched alarms keep no caption.
                if (channel1 != null) {
                    if (channel1.getiNum() == alarm.getiChannelNum()) {
                        alarm.setChannelCaption(channel1.getStrCaption());
                        break;
                    }
                }
            }
            if (alarm != null) {
                onMarkRead(alarm.getStrId());
            }

            // With an existing device the screen is filled at once; a logged-on device (status 1)
            // goes straight to the ability query, otherwise the receiver waits for it to come
            // online.
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());
            if (tdEasyDevice != null) {
                mView.hiddenProgressDialog();
                this.initFaceViewData();
                if (tdEasyDevice.getDeviceLogonStatus() == 1) {
                    getHostRecordEnable(tdEasyDevice);
                } else {
                    registDevStatusBroadcast();
                }
                return;
            } else {
                // A new ALI device is created and the receiver then waits for its logon status.
                tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarmHost.getStrId(), TDEnumeration.ConnType.ALI.getValue(),
                        TDDevConnInfo.getAliDeviceInfo());
            }
            registDevStatusBroadcast();
        } else {
            // No host for this channel means the device is not on the account, so only a hint is
            // shown.
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
        }
    }

    /**
     * Returns the event whose alarm_utc_time is nearest to utcTime, or null for an empty list.
     * Events without that key count as time 0, and on equal distance the earlier event in the list
     * wins. Example: utcTime 1000 with events at 990 and 1012 gives distances 10 and 12, so the
     * first one is chosen.
     */
    private AliEventDetailBean.EventListBean selectLastOne(List<AliEventDetailBean.EventListBean> eventList, long utcTime) {
        if (eventList == null || eventList.size() == 0) return null;
        AliEventDetailBean.EventListBean result = null;

        // 初始化最小时间差为一个很大的值
        long minTimeDifference = Long.MAX_VALUE;

        // 使用增强for循环遍历列表
        for (AliEventDetailBean.EventListBean eventListBean : eventList) {
            long eventTime = 0;
            String eventData = eventListBean.getEventData();
            if (!TextUtils.isEmpty(eventData)) {
                String[] strings = eventData.split(",");
                for (String str : strings) {
                    if (str.contains("alarm_utc_time")) {
                        eventTime = Long.parseLong(str.substring(str.indexOf(":") + 1).trim());
                        break;
                    }
                }
            }
            // 计算当前元素与utcTime的时间差
            long currentTimeDifference = Math.abs(eventTime - utcTime);

            // 如果当前元素与utcTime的时间差更小，则更新result和minTimeDifference
            if (currentTimeDifference < minTimeDifference) {
                result = eventListBean;
                minTimeDifference = currentTimeDifference;
            }
        }
        return result;
    }

    /**
     * 解析报警详情
     */
    private void analysisAlarmInfo(String alarmId, String buf) {
        // JSON parser for a reply with ret and content. ret 0 fills a new Alarm from content,
        // while any other ret, a JSONException or an empty body hides the dialog. Required fields
        // read with getInt and getString throw when absent, which lands in the catch as a load
        // failure.
        if (mView == null) {
            return;
        }
        if (buf != null && !"".equals(buf)) {
            try {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    JSONObject contentObject = jsonObject.getJSONObject("content");

                    if (contentObject != null) {
                        alarm = new Alarm();
                        alarm.setiAlarmStatus(contentObject.getInt("alarmStatus"));
                        alarm.setStrId(contentObject.getString("sid"));
                        alarm.setId(contentObject.getString("id"));
                        alarm.setStrHostId(contentObject.getString("hostId"));
                        alarm.setiHaveRead(contentObject.getInt("haveRead"));
                        alarm.setStrAlarmType(contentObject.getString("alarmType"));
                        alarm.setiAlarmTypeId(contentObject.getInt("alarmTypeId"));
                        alarm.setAlarmSubTypeId(contentObject.getInt("alarmSubTypeId"));
                        alarm.setAlarmSubParam(contentObject.getInt("alarmSubParam"));
                        alarm.setStrDescription(contentObject.getString("description"));
                        // The reply's channel plus one is stored, so channel 0 becomes 1; host
                        // channel numbers and download requests use this value.
                        alarm.setiChannelNum(contentObject.getInt("channel") + 1);
                        alarm.setRetryTime(contentObject.getInt("retryTime"));
                        String dtTime = contentObject.getString("dtTime");
                        alarm.setDtTime(dtTime);
                        alarm.setChannelId(contentObject.getString("channelId"));
                        alarm.setChannelCaption(contentObject.getString("channelCaption"));
                        alarm.setHostCaption(contentObject.getString("hostCaption"));
                        String param = contentObject.optString("param");
                        // Link lists are emptied so nothing from a reused Alarm object leaks into
                        // the new one; the optional fields below read as empty or zero when
                        // absent.
                        alarm.getArrayLinkSnap().clear();
                        alarm.getArrayLinkVideo().clear();
                        alarm.setStrParam(param);
                        String picIds = contentObject.optString("picIds");
                        alarm.setPicIds(picIds);
                        alarm.setPicServerId(contentObject.optString("picServerId"));
                        int i = contentObject.optInt("cloudVideoStatus");
                        alarm.setCloudVideoStatus(i);

                        JSONObject faceAlarmInfoObj = contentObject.optJSONObject("faceAlarmInfo");
                        // FaceAlarmInfo is replaced only when the reply has a faceAlarmInfo
                        // object; otherwise the field keeps its previous value.
                        if (faceAlarmInfoObj != null) {
                            faceAlarmInfo = new FaceAlarmInfo();

                            faceAlarmInfo.setBaseLibName(faceAlarmInfoObj.optString("baseLibName"));
                            faceAlarmInfo.setBigFileName(faceAlarmInfoObj.optString("bigFileName"));
                            faceAlarmInfo.setBirthdayEnd(faceAlarmInfoObj.optString("birthdayEnd"));
                            faceAlarmInfo.setBirthdayStart(faceAlarmInfoObj.optString("birthdayStart"));
                            faceAlarmInfo.setCertificateType(faceAlarmInfoObj.optInt("certificateType"));
                            faceAlarmInfo.setChnName(faceAlarmInfoObj.optString("chnName"));
                            faceAlarmInfo.setDsp(faceAlarmInfoObj.optInt("dsp"));
                            // A non-zero faceAlarmTimeUtc is preferred and converted through
                            // DateTimeUtil; otherwise the plain faceAlarmTime string is used.
                            if (faceAlarmInfoObj.has("faceAlarmTimeUtc") && faceAlarmInfoObj.optLong("faceAlarmTimeUtc") != 0) {
                                long faceAlarmTime = faceAlarmInfoObj.optLong("faceAlarmTimeUtc");
                                faceAlarmInfo.setFaceAlarmTime(DateTimeUtil.localToUTCForP2PFaceAlarm(faceAlarmTime));
                            } else {
                                faceAlarmInfo.setFaceAlarmTime(faceAlarmInfoObj.optString("faceAlarmTime"));
                            }
                            faceAlarmInfo.setFaceAlarmType(faceAlarmInfoObj.optInt("faceAlarmType"));
                            faceAlarmInfo.setFaceAttr(faceAlarmInfoObj.optString("faceAttr"));
                            faceAlarmInfo.setFaceAttrSize(faceAlarmInfoObj.optInt("faceAttrSize"));
                            faceAlarmInfo.setFaceFileSize(faceAlarmInfoObj.optInt("faceFileSize"));
                            faceAlarmInfo.setFaceId(faceAlarmInfoObj.optString("faceId"));
                            faceAlarmInfo.setFaceUuid(faceAlarmInfoObj.optString("faceUuid"));
                            faceAlarmInfo.setLenth(faceAlarmInfoObj.optInt("lenth"));
                            faceAlarmInfo.setLibId(faceAlarmInfoObj.optString("libId"));
                            faceAlarmInfo.setLibUuid(faceAlarmInfoObj.optString("libUuid"));
                            faceAlarmInfo.setLibVersion(faceAlarmInfoObj.optString("libVersion"));
                            faceAlarmInfo.setLicenseNum(faceAlarmInfoObj.optString("licenseNum"));
                            faceAlarmInfo.setName(faceAlarmInfoObj.optString("name"));
                            faceAlarmInfo.setNation(faceAlarmInfoObj.optInt("nation"));
                            faceAlarmInfo.setPicName(faceAlarmInfoObj.optString("picName"));
                            faceAlarmInfo.setBaseFileName(faceAlarmInfoObj.optString("baseFileName"));
                            faceAlarmInfo.setPlace(faceAlarmInfoObj.optInt("place"));
                            faceAlarmInfo.setReserved(faceAlarmInfoObj.optString("reserved"));
                            faceAlarmInfo.setSId(faceAlarmInfoObj.optString("sId"));
                            faceAlarmInfo.setSex(faceAlarmInfoObj.optInt("sex"));
                            faceAlarmInfo.setSimilar(faceAlarmInfoObj.optInt("similar"));
                            faceAlarmInfo.setSmlFileName(faceAlarmInfoObj.optString("smlFileName"));
                            faceAlarmInfo.setStrDesc(faceAlarmInfoObj.optString("strDesc"));
                            faceAlarmInfo.setStrName(faceAlarmInfoObj.optString("strName"));
                            faceAlarmInfo.setStrReserved(faceAlarmInfoObj.optString("strReserved"));

                            // Picture paths are computed after alarm is assigned, because the
                            // names are built from its sid.
                            faceAlarmInfo.setSmallStrImg(getSmaleImageName());
                            faceAlarmInfo.setBigStrImg(getBigImageName());
                            faceAlarmInfo.setBaseStrImg(getBaseImageName());

                            alarm.setFaceAlarmInfo(faceAlarmInfo);
                        }

                        if (faceAlarmInfo != null && faceAlarmInfo.getFaceAlarmType() == 2) {
                            this.alarmType = 1;
                        } else {
                            alarmType = 0;
                        }
                        Host hostInfoById = getHostInfoById(alarm.getStrHostId());
                        if (null != hostInfoById) {
                            alarm.setDataType(hostInfoById.getiConnType());
                            alarm.setHostCaption(hostInfoById.getStrCaption());
                            // 设置通道名
                            for (Channel channel : hostInfoById.getChannels()) {
                                // Matches the host channel by the already incremented number.
                                if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
                                    alarm.setChannelCaption(channel.getStrCaption());
                                    break;
                                }
                            }

                            // An empty caption in the reply makes the channel number the caption,
                            // replacing any caption the loop above found.
                            if (TextUtils.isEmpty(contentObject.getString("channelCaption"))) {
                                alarm.setChannelCaption(String.valueOf(alarm.getiChannelNum()));
                            }
                            if (alarm != null) {
                                if (TextUtils.isEmpty(alarm.getStrHostId())) {
                                    BCLLog.e("TextUtils.isEmpty(alarm.getStrHostId())");
                                    return;
                                }
                                // alarmHost is set here, not earlier, since the device steps below
                                // and the switch checks read it.
                                this.alarmHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                                if (this.alarmHost == null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                                    return;
                                }
                                // Marks the alarm read using the id the caller passed, not the sid
                                // from the reply.
                                onMarkRead(alarmId);
                                tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
                                // Same rule as the event-list parser: an existing device fills the
                                // screen now and queries abilities only when logged on; otherwise
                                // the receiver waits.
                                if (tdEasyDevice != null) {
                                    mView.hiddenProgressDialog();
                                    this.initFaceViewData();
                                    if (tdEasyDevice.getDeviceLogonStatus() == 1) {
                                        getHostRecordEnable(tdEasyDevice);
                                    } else {
                                        registDevStatusBroadcast();
                                    }
                                    return;
                                }

                                // P2P hosts need the account's username and password to connect,
                                // while any other type is created as P2PPRO.
                                if (this.alarmHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                                    tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2P.getValue(),
                                            TDDevConnInfo.getP2PDeviceInfo("", alarm.getStrHostId(), this.alarmHost.getUsername(), this.alarmHost.getPassword()));
                                } else {
                                    tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2PPRO.getValue(),
                                            TDDevConnInfo.getAliDeviceInfo());
                                }
                                registDevStatusBroadcast();
                            }
                        } else {
                            mView.hiddenProgressDialog();
                            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                        }
                    }
                } else {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
            }
        } else {
            mView.hiddenProgressDialog();
            BCLLog.e("MessageNotify buf == null");
        }
    }


    /**
     * 获取录像查询能力接口
     */
    private void getHostRecordEnable(TDEasyDevice easyDevice) {
        // Asks the device for its ability set; the small-picture download starts only when that
        // query finishes, and downloadImage itself stops when the host's isRecordEnable is false.
        if (easyDevice == null) {
            return;
        }
        easyDevice.getHostEnableAbility(new TDSDKListener.TDGetP2PHostEnableAbilityCallBack() {
            // A small picture already on disk means no download, and its click-to-download is
            // turned off.
            @Override
            public void onFinish() {
                if (!isViewAttach()) {
                    return;
                }
                if (!isHaveSmallPic) {
                    currentDownLoad = 0;
                    downloadImage(false);
                } else {
                    canSmallClickToDownload = false;
                }
            }
        });

        // Runs without waiting for the ability callback. ALI hosts take the switch index straight
        // from FaceAlarmInfo, while others derive it from sub-type and sub-param before reading
        // the switch states.
        alarmHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (alarmHost != null) {
            if (alarmHost.getiConnType() == Enum.ConnType.ALI.getValue()) {
                faceAlarmType = faceAlarmInfo.getFaceAlarmType();
            } else {
                faceAlarmType = AlarmTypeUtils.getAlarmSubType(context, alarm.getAlarmSubTypeId(), alarm.getAlarmSubParam());
            }
            getFaceAlarmEnable();
        }
    }


    @Override
    public Host getHostInfoById(String commandId) {
        return TDDataSDK.getInstance().getHostById(commandId);
    }

    @Override
    public void getVodFileNameByiotId(Alarm alarm) {
        // Only alarms with an event id, set by the event-list parser or carried by a passed alarm,
        // can look up a cloud recording.
        if (alarm != null && alarm.getmExtParamBean() != null && !TextUtils.isEmpty(alarm.getmExtParamBean().getEventId())) {
            String eventId = alarm.getmExtParamBean().getEventId();
            TDDataSDK.getInstance().getVodFileNameByiotId(alarm.getChannelId(), eventId, new TDSDKListener.TDGetVodFileNameCallBack() {
                @Override
                public void onSuccess(List<CloudVod> list) {
                    // Only the first recording in the list is kept.
                    if (list != null && list.size() != 0) {
                        alarm.setCloudVod(list.get(0));
                    }
                }

                @Override
                public void onError(int i) {

                }
            });
        }
    }

    /**
     * 删除大图
     */
    @Override
    public void deleteBigImage() {
        // The big picture is deleted only when it exists, has a non-empty MD5 and isHaveBigPic is
        // false, and then its path on FaceAlarmInfo is cleared.
        String bigImageName = getBigImageName();
        if (FileUtils.isFileExists(bigImageName) && !TextUtils.isEmpty(FileUtils.getFileMD5(new File(bigImageName)))) {
            if (!isHaveBigPic) {
                FileUtils.deleteFiles(bigImageName);
                if (faceAlarmInfo != null) {
                    faceAlarmInfo.setBigStrImg("");
                }
            }
        }
    }

    /**
     * 标记报警为已读状态
     */
    @Override
    public void onMarkRead(String alarmId) {
        // ALI devices are marked read through their own call. On success the alarm is posted on
        // EventBus so subscribers receive the updated alarm; failures show the generic failure
        // toast.
        if (alarmId == null || "".equals(alarmId)) {
            return;
        }
        if (null != alarm && alarm.isAliDevice()) {
            TDDataSDK.getInstance().signAliAlarmsAsReaded(alarmId, new TDDataSDKLisenter.AliClientListener() {
                @Override
                public void onSuccess() {
                    // Unlike the branch below, this posts without checking that the view is still
                    // attached.
                    EventBus.getDefault().post(alarm);
                }

                @Override
                public void onFailed(String errorMsg) {
                    if (!isViewAttach()) {
                        return;
                    }

                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
                }
            });
        } else {
            TDDataSDK.getInstance().signAlarmsAsReaded(alarmId, new TDDataSDKLisenter.signReadListener() {
                @Override
                public void onSuccess(int reCode) {
                    if (!isViewAttach()) {
                        return;
                    }

                    EventBus.getDefault().post(alarm);
                }

                @Override
                public void onFailed(int reCode) {
                    if (!isViewAttach()) {
                        return;
                    }

                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_getList_fail));
                }
            });
        }
    }

    @Override
    public void loadAlarmInfo(int fromType, Alarm tempAlarm, String alarmId, String channelId, long utcTime) {
        // First-load entry point; setting isFirst makes initAlarmDataFromList mark the alarm read
        // and start downloads.
        this.alarm = tempAlarm;
        this.fromType = fromType;
        this.isFirst = true;
        // A passed alarm without FaceAlarmInfo stops here, so nothing is shown for it.
        if (this.alarm != null) {
            faceAlarmInfo = this.alarm.getFaceAlarmInfo();
            if (faceAlarmInfo == null) {
                return;
            }
            if (faceAlarmInfo.getFaceAlarmType() == 2) {
                this.alarmType = 1;
            } else {
                alarmType = 0;
            }
        }
        // Passed-alarm cases resolve the host and device locally; fetch cases first check the host
        // by channel and then call getAlarmInfo.
        switch (fromType) {
            case 1:
            case 3:
            case 5:
                if (this.alarm == null) {
                    return;
                }
                alarmHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                if (alarmHost == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                    return;
                }

                tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
                // fromType 1 and 5 create a P2P device with credentials or a P2PPRO device, while
                // 3 creates an ALI device; the screen then waits for the logon broadcast before
                // filling in.
                if (tdEasyDevice == null) {
                    if (fromType == 1 || fromType == 5) {
                        if (alarmHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2P.getValue(),
                                    TDDevConnInfo.getP2PDeviceInfo("", alarm.getStrHostId(), alarmHost.getUsername(), alarmHost.getPassword()));
                        } else {
                            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.P2PPRO.getValue(),
                                    TDDevConnInfo.getAliDeviceInfo());
                        }
                    } else {
                        tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(alarm.getStrHostId(), TDEnumeration.ConnType.ALI.getValue(),
                                TDDevConnInfo.getAliDeviceInfo());
                    }
                    registDevStatusBroadcast();
                } else {
                    initAlarmDataFromList(alarm);
                }
                // fromType 3 also fetches event details by the alarm's event id, so its ext-param
                // bean must be set, and reinitialises the screen with the parsed FaceAlarmInfo.
                if (fromType == 3) {
                    TDDataSDK.getInstance().getAliAlarmInfoByAlarmId(tempAlarm.getChannelId(), Collections.singletonList(tempAlarm.getmExtParamBean().getEventId()), new TDDataSDKLisenter.ListenerEx() {
                        @Override
                        public void onSuccess(String responseBodyStr) {
                            // The one-argument parser also replaces the faceAlarmInfo field and
                            // updates alarmType, and may return null.
                            FaceAlarmInfo faceAlarmInfo = anasyALIFaceAlarmInfo(responseBodyStr);
                            tempAlarm.setFaceAlarmInfo(faceAlarmInfo);
                            initAlarmDataFromList(tempAlarm);
                        }

                        @Override
                        public void onFailed(int responseCode) {
                            BCLLog.e("【getAliAlarmInfoByAlarmId】——onFailed，errorCode = " + responseCode);
                        }

                        @Override
                        public void onFailed(int responseCode, String errorMsg) {
                            BCLLog.e("【getAliAlarmInfoByAlarmId】——onFailed，errorCode = " + responseCode + "&& message = " + errorMsg);
                        }
                    });
                }
                break;
            case 2:
            case 4:
                // fromType 4, or fromType 2 with both a channel id and a time, needs the host
                // found by channel before fetching; fromType 2 without them goes straight to the
                // id lookup.
                if (fromType == 4 || (!TextUtils.isEmpty(channelId) && utcTime != 0)) {
                    if (TextUtils.isEmpty(channelId)) {
                        BCLLog.e("TextUtils.isEmpty(iotId)");
                        return;
                    }

                    alarmHost = TDDataSDK.getInstance().getHostByChannelId(channelId);
                    if (alarmHost == null) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                        return;
                    }
                }
                getAlarmInfo(alarmId, fromType, channelId, utcTime);
                break;
            default:
                break;
        }
    }

    /**
     * Event-list parser that only builds FaceAlarmInfo. It uses the first event with non-empty
     * data, stores the result in faceAlarmInfo, sets alarmType, and needs alarm to be set. It
     * returns null when nothing parses or no event has data.
     */
    private FaceAlarmInfo anasyALIFaceAlarmInfo(String responseBodyStr) {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return null;
        }
        AliEventDetailBean alarmDataList = GsonUtils.fromJson(responseBodyStr, AliEventDetailBean.class);
        if (alarmDataList == null) {
            return null;
        }

        List<AliEventDetailBean.EventListBean> eventListBean = alarmDataList.getEventList();
        for (AliEventDetailBean.EventListBean item : eventListBean) {
            // 每一条数据
            String eventData = item.getEventData();

            // Events with empty data are skipped, so a later event can supply the result.
            if (!TextUtils.isEmpty(eventData)) {
                FaceAlarmInfo mFaceAlarmInfo = new FaceAlarmInfo();
                String[] strings = eventData.split(",");

                for (String str : strings) {
                    String[] temp = str.split(":");

                    // alarm_type needs a value after the colon; other keys take everything after
                    // the first colon.
                    if (temp[0].contains("alarm_type")) {
                        if (temp.length > 1) {
                            try {
                                mFaceAlarmInfo.setFaceAlarmType(Integer.parseInt(temp[1]));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (str.contains("big_file_name")) {
                        mFaceAlarmInfo.setBigFileName(str.substring(str.indexOf(":") + 1));
                    } else if (str.contains("sml_file_name")) {
                        mFaceAlarmInfo.setSmlFileName(str.substring(str.indexOf(":") + 1));
                    } else if (str.contains("base_file_name")) {
                        mFaceAlarmInfo.setBaseFileName(str.substring(str.indexOf(":") + 1));
                    } else {
                        if (str.contains("base_lib_name")) {
                            String baseLibName = str.substring(str.indexOf(":") + 1);
                            if (!TextUtils.isEmpty(baseLibName)) {
                                mFaceAlarmInfo.setBaseLibName(baseLibName);
                            }
                        }
                        // Any key containing name, except base_lib_name and chn_name, gives the
                        // face name; blank names are ignored.
                        if (str.contains("name") && !temp[0].contains("base_lib_name") && !temp[0].contains("chn_name")) {
                            String faceName = str.substring(str.indexOf(":") + 1).trim();
                            if (!TextUtils.isEmpty(faceName)) {
                                mFaceAlarmInfo.setStrName(faceName);
                            }
                        }
                        if (str.contains("simlar")) {
                            String similarText = str.substring(str.indexOf(":") + 1);
                            if (!TextUtils.isEmpty(similarText)) {
                                // A similarity that is not a number is stored as 0.
                                int similar = 0;
                                try {
                                    similar = Integer.parseInt(similarText);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                mFaceAlarmInfo.setSimilar(similar);
                            }
                        }
                        // The event time and the three picture paths are rewritten for each pair
                        // that reaches this branch, so the last such pair leaves the final values.
                        mFaceAlarmInfo.setFaceAlarmTime(item.getEventTime());

                        // This writes the event time to the shared alarm, not to the returned
                        // object.
                        if (str.contains("alarm_time")) {
                            alarm.setEventTime(str.substring(str.indexOf(":") + 1));
                        }
                        mFaceAlarmInfo.setSmallStrImg(getSmaleImageName());
                        mFaceAlarmInfo.setBigStrImg(getBigImageName());
                        mFaceAlarmInfo.setBaseStrImg(getBaseImageName());
                    }
                }
                // faceAlarmType 2 selects the comparison layout, as in the other parsers.
                if (mFaceAlarmInfo.getFaceAlarmType() == 2) {
                    alarmType = 1;
                } else {
                    alarmType = 0;
                }
                faceAlarmInfo = mFaceAlarmInfo;
                return mFaceAlarmInfo;
            }
        }
        return null;
    }

    /**
     * 用传入的报警初始化界面数据
     */
    private void initAlarmDataFromList(Alarm alarm) {
        // First load only: mark read, set the have-pic flags from the files on disk, then download
        // the small picture when missing, with currentDownLoad still at its starting value of 0.
        if (isFirst) {
            onMarkRead(alarm.getStrId());
            //加载图片
            this.refreshSmallPictrue();
            this.refreshBigPictrue();
            //下载小图
            if (!isHaveSmallPic) {
                this.downloadImage(false);
            } else {
                canSmallClickToDownload = false;
            }
        }

        if (alarm != null) {
            //View加载数据
            this.initFaceViewData();

            if (alarmHost != null) {
                // On this path the switch index is taken from FaceAlarmInfo without the sub-type
                // mapping used in getHostRecordEnable.
                faceAlarmType = faceAlarmInfo.getFaceAlarmType();
                this.getFaceAlarmEnable();
            }
        }
    }

    /**
     * Decides whether the push switch icon is shown and what it shows. Any failed check hides it:
     * no host, shared device, no admin right on the device, bind status 2, or device offline, the
     * last with a toast. Then it reads the device's switch value.
     */
    private void getFaceAlarmEnable() {
        if (mView == null) {
            return;
        }

        if (null == alarmHost) {
            mView.setAlarmEnableImgVisibility(false);
            return;
        }
        // 设备属于添加他人的，不允许进行远程设置
        if (alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                || alarmHost.isShare()) {
            mView.setAlarmEnableImgVisibility(false);
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId());

        if (tdEasyDevice == null || !tdEasyDevice.isAdminAuth()) {
            // 如果是没有设备管理权限
            mView.setAlarmEnableImgVisibility(false);
            return;
        }

        if (alarmHost.getBindStatus() == 2) {
            mView.setAlarmEnableImgVisibility(false);
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        // Only a logged-on device (status 1) shows the switch, and only then is the state read.
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() == 1) {
            mView.setAlarmEnableImgVisibility(true);
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            mView.setAlarmEnableImgVisibility(false);
            return;
        }

        mView.showMyProgressDialog();
        easyDevice.getP2PFaceAlarmEnable(new TDSDKListener.TDGetP2PFaceAlarmEnableCallBack() {
            @Override
            public void onSuccess(JSONArray array) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // An empty or missing array leaves the switch image unchanged.
                if (array == null || array.length() <= 0) {
                    return;
                }

                // 取出状态值
                int alarmInt = array.optInt(0);

                // 逐位比较
                for (int i = 0; i < 5; i++) {
                    // 把位值更新到开关状态
                    boolean result = (DataConversionUtil.getPositionNum(alarmInt, i) == 1);
                    // Each of the five positions updates alarmStateInt for type i + 1, and the
                    // image follows only the position matching this alarm. Example: faceAlarmType
                    // 3 is read from position 2.
                    updateAlarmState(i + 1, result);

                    // 判断当前报警类型
                    if ((i + 1) == faceAlarmType) {
                        mView.setAlarmEnableStateImg((result));
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Offline errors get their own text; any other code shows the read-failure text.
                if (errorCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_face_alarm_push_get_errro));
                }
            }
        });

    }

    private void downloadImage(boolean isReDown) {
        // Needs both the alarm and its FaceAlarmInfo, plus a host whose isRecordEnable is true.
        // ALI and P2PPRO alarms download through a URL with retries; other alarms download
        // straight from the device.
        if (alarm == null || faceAlarmInfo == null) {
            return;
        }
        Host Host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());

        if (Host == null || !Host.isRecordEnable()) {
            return;
        }
        if (alarm.isAliDevice() || alarm.isP2PProDevice()) {

            // The work runs on the computation scheduler and results come back on the main thread.
            // ALI alarms use the channel id as the device id, and P2PPRO alarms use the host id.
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                        String iotIdOrDevId = alarm.getChannelId();
                        if (alarm.isAliDevice()) {
                            iotIdOrDevId = alarm.getChannelId();
                        } else if (alarm.isP2PProDevice()) {
                            iotIdOrDevId = alarm.getStrHostId();
                        }
                        int downloadImageType = 3;

                        // 创建用于保存图片的文件名称
                        String savePath = "";
                        String fileName = "";
                        // The current slot picks both the local save path and the remote file
                        // name.
                        if (currentDownLoad == 0) {
                            savePath = getSmaleImageName();
                            fileName = faceAlarmInfo.getSmlFileName();
                        } else if (currentDownLoad == 1) {
                            savePath = getBigImageName();
                            fileName = faceAlarmInfo.getBigFileName();
                        } else if (currentDownLoad == 2) {
                            savePath = getBaseImageName();
                            fileName = faceAlarmInfo.getBaseFileName();
                        }
                        // A forced redownload deletes the old local file first.
                        if (isReDown) {
                            FileUtils.deleteFiles(savePath);
                        }

                        String finalSavePath = savePath;
                        TDDataSDK.getInstance().downloadAlarmPicWithIotId(alarm.getDataType(), iotIdOrDevId, fileName,
                                downloadImageType, new TDDataSDKLisenter.listener() {
                                    @Override
                                    public void onSuccess(String body) {
                                        if (!isViewAttach()) {
                                            return;
                                        }
                                        //下载图片
                                        if (!TextUtils.isEmpty(body)) {
                                            try {
                                                File save = new File(finalSavePath);
                                                // get() blocks until Glide has the file, so this
                                                // callback must not run on the main thread; the
                                                // downloaded cache file is then copied to the save
                                                // path.
                                                File down = Glide.with(context).load(body).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                                FileUtils.copyFile(down, save);
                                            } catch (ExecutionException e) {
                                                e.printStackTrace();
                                                // tryOnError does not rethrow when the stream is
                                                // already disposed, and each error here triggers the
                                                // retry logic below.
                                                emitter.tryOnError(new Throwable());
                                                return;
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                emitter.tryOnError(new Throwable());
                                                return;
                                            }
                                            emitter.onNext(finalSavePath);
                                            emitter.onComplete();
                                        } else {
                                            // An empty URL counts as a failure and is retried like
                                            // any other.
                                            emitter.tryOnError(new Throwable());
                                        }
                                    }

                                    @Override
                                    public void onFailed(int reCode) {
                                        emitter.tryOnError(new Throwable());
                                    }
                                });
                    })
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> errors) {
                            // Each failure is paired with the next count from 1 to 10. Counts
                            // below 10 wait 3 seconds and resubscribe, which repeats the whole
                            // request; count 10 ends with an error. That gives one first try plus
                            // nine retries before onError.
                            return errors.zipWith(Observable.range(MIN_RETRY_TIME, MAX_RETRY_TIME),
                                            new BiFunction<Throwable, Integer, Integer>() {
                                                @Override
                                                public Integer apply(Throwable throwable, Integer retryCount) {
                                                    return retryCount;
                                                }
                                            })
                                    .flatMap(new Function<Integer, ObservableSource<?>>() {
                                        @Override
                                        public ObservableSource<?> apply(Integer retryCount) {
                                            if (retryCount >= MAX_RETRY_TIME) {
                                                return Observable.error(new Throwable());
                                            }
                                            BCLLog.e("downloadImage:---" + retryCount);
                                            return Observable.timer(3, TimeUnit.SECONDS);
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        // The file must exist at the emitted path, otherwise the slot is marked
                        // failed and retryable.
                        @Override
                        public void onNext(String savePath) {
                            if (!isViewAttach()) {
                                return;
                            }
                            hideDownLoadProgress();
                            if (FileUtils.isFileExists(savePath)) {
                                if (currentDownLoad == 0) {
                                    faceAlarmInfo.setSmallStrImg(savePath);
                                    refreshSmallPictrue();
                                    canSmallClickToDownload = false;
                                } else if (currentDownLoad == 1) {
                                    faceAlarmInfo.setBigStrImg(savePath);
                                    refreshBigPictrue();
                                    canBigClickToDownload = false;
                                } else {
                                    faceAlarmInfo.setBaseStrImg(savePath);
                                    refreshBasePictrue();
                                    canBaseClickToDownload = false;
                                }
                                initFaceViewData();
                                // A user redownload ends here; otherwise small leads to big, and
                                // big leads to base only in the comparison layout (alarmType 1).
                                if (isReDownload) {
                                    isReDownload = false;
                                } else if (currentDownLoad == 0) {
                                    currentDownLoad = 1;
                                    downloadImage(false);
                                } else if (currentDownLoad == 1 && alarmType == 1) {
                                    currentDownLoad = 2;
                                    downloadImage(false);
                                }
                            } else {
                                if (alarm != null) {
                                    loadingFailure();
                                    mView.showAlarmInfo(alarm);
                                }
                                mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_download_fail));
                            }
                        }

                        // Reached after the retries run out; the slot becomes clickable again.
                        // This handler does not check isViewAttach, and only the toast guards
                        // against a null view.
                        @Override
                        public void onError(Throwable e) {
                            hideDownLoadProgress();
                            loadingFailure();
                            initFaceViewData();
                            if (mView != null) {
                                mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_download_fail));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // The progress for the current slot shows right after subscribing; the success and
            // error handlers hide it.
            showDownLoadProgress();
            return;
        }

        // The device path needs the alarm time, which becomes a Client_DVR_TIME for the request.
        String alarmTime = alarm.getDtTime();
        if (alarmTime == null) {
            return;
        }
        Client_DVR_TIME time = new Client_DVR_TIME(alarmTime);

        // 创建用于保存图片的文件名称
        String savePath = "";
        String fileName = "";
        if (currentDownLoad == 0) {
            savePath = getSmaleImageName();
            fileName = faceAlarmInfo.getSmlFileName();
        } else if (currentDownLoad == 1) {
            savePath = getBigImageName();
            fileName = faceAlarmInfo.getBigFileName();
        } else if (currentDownLoad == 2) {
            savePath = getBaseImageName();
            fileName = faceAlarmInfo.getBaseFileName();
        }
        if (isReDown) {
            FileUtils.deleteFiles(savePath);
        }


        // For an alarm of type 5 with a linked snapshot on a NetVideoServer host, the channel
        // moves to the upper 16 bits and the linked input plus one goes to the lower bits.
        // Example: channel 3 with linked input 0 gives 3 << 16 = 196608, plus 1 = 196609.
        int channelNumber = alarm.getiChannelNum();
        // NVR报警时，报警通道是连接报警输入口号
        if (alarm.getiAlarmTypeId() == 5
                && (alarm.getArrayLinkSnap().size() > 0)) {
            // NVR报警
            if (Host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()) {
                channelNumber <<= 16;
                channelNumber += alarm.getArrayLinkSnap().get(0) + 1;
            }
        }

        // Without an easy device for this host nothing is requested and no progress is shown.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(Host.getStrId());
        if (easyDevice == null) {
            return;
        }
        easyDevice.downLoadPic(false,
                savePath,
                fileName, channelNumber,
                alarm.getiAlarmTypeId(), time, new TDSDKListener.TDDownloadCallBack() {
                    @Override
                    public void onSuccess(int ret, String md5, String fileName) {
                        if (!isViewAttach()) {
                            return;
                        }
                        hideDownLoadProgress();
                        // For ret 0 the file is checked in one of two ways: by existence only when
                        // the device gives no MD5, or by comparing the MD5.
                        if (ret == 0) {

                            if (md5 == null || "".equals(md5)) {
                                // 校验保存为文件
                                boolean saveState = FileUtils.isFileExists(fileName);
                                // Here the stored path is updated and the chain continues, but the
                                // have-pic flags are left as they were.
                                if (saveState) {
                                    if (currentDownLoad == 0) {
                                        faceAlarmInfo.setSmallStrImg(fileName);
                                        canSmallClickToDownload = false;//图片下载了，不应该允许点击下载了
                                    } else if (currentDownLoad == 1) {
                                        faceAlarmInfo.setBigStrImg(fileName);
                                        canBigClickToDownload = false;//图片下载了，不应该允许点击下载了
                                    } else {
                                        faceAlarmInfo.setBaseStrImg(fileName);
                                        canBaseClickToDownload = false;//图片下载了，不应该允许点击下载了
                                    }
                                    initFaceViewData();
                                    if (isReDownload) {
                                        isReDownload = false;
                                    } else {
                                        if (currentDownLoad == 0) {
                                            currentDownLoad = 1;
                                            downloadImage(false);
                                        } else if (currentDownLoad == 1 && alarmType == 1) {
                                            currentDownLoad = 2;
                                            downloadImage(false);
                                        }
                                    }
                                } else {
                                    if (alarm != null) {
                                        loadingFailure();
                                        mView.showAlarmInfo(alarm);
                                    }
                                    mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_download_fail));
                                }
                                return;
                            }


                            // A matching MD5 accepts the file, refreshes the have-pic flag of its
                            // slot and continues the chain like the path above.
                            File f = new File(fileName);
                            if (md5.equals(FileUtils.getFileMD5(f))) {
                                if (currentDownLoad == 0) {
                                    faceAlarmInfo.setSmallStrImg(fileName);
                                } else if (currentDownLoad == 1) {
                                    faceAlarmInfo.setBigStrImg(fileName);
                                } else {
                                    faceAlarmInfo.setBaseStrImg(fileName);
                                }
                                if (currentDownLoad == 0) {
                                    refreshSmallPictrue();
                                    canSmallClickToDownload = false;//图片下载了，不应该允许点击下载了
                                } else if (currentDownLoad == 1) {
                                    refreshBigPictrue();
                                    canBigClickToDownload = false;//图片下载了，不应该允许点击下载了
                                } else {
                                    refreshBasePictrue();
                                    canBaseClickToDownload = false;//图片下载了，不应该允许点击下载了
                                }
                                initFaceViewData();
                                if (isReDownload) {
                                    isReDownload = false;
                                    // A big-picture redownload opens the preview as soon as it
                                    // finishes.
                                    if (reDownLoadType == 2) {
                                        onClickPreviewBigPic(2);
                                    }
                                } else {
                                    if (currentDownLoad == 0) {
                                        currentDownLoad = 1;
                                        downloadImage(false);
                                    } else if (currentDownLoad == 1 && alarmType == 1) {
                                        currentDownLoad = 2;
                                        downloadImage(false);
                                    }
                                }
                            } else {
                                // A mismatched MD5 deletes the local file, clears the stored path
                                // and asks the user to retry.
                                if (currentDownLoad == 0) {
                                    FileUtils.deleteFiles(getSmaleImageName());
                                    faceAlarmInfo.setSmallStrImg("");
                                } else if (currentDownLoad == 1) {
                                    FileUtils.deleteFiles(getBigImageName());
                                    faceAlarmInfo.setBigStrImg("");
                                } else {
                                    FileUtils.deleteFiles(getBaseImageName());
                                    faceAlarmInfo.setBaseStrImg("");
                                }
                                if (alarm != null) {
                                    loadingFailure();
                                    mView.showAlarmInfo(alarm);
                                }
                                mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_download_pic_damage_please_click_retry));
                            }
                        } else if (ret == 57) {//ERROR_NON_EXISTENT_PICTURE
                            // 通知View，状态错误信息
                            if (alarm != null) {
                                // Marks the slot clickable again and, for the big picture, hides
                                // the full image.
                                loadingNoExist();
                                mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_pic_not_exists));
                                mView.showAlarmInfo(alarm);
                            }
                        } else if (ret == Integer.parseInt("486") || ret == Integer.parseInt("406")) {
                            if (alarm != null) {
                                loadingFailure();
                                mView.showAlarmInfo(alarm);
                            }
                            mView.showToast(BCLStringUtils.getString(R.string.am_device_remoteplay_connect_full));
                        } else if (ret == -10000) {
                            // This code only disables clicking for the slot and shows nothing.
                            if (currentDownLoad == 0) {
                                canSmallClickToDownload = false;
                            } else if (currentDownLoad == 1) {
                                canBigClickToDownload = false;
                            } else {
                                canBaseClickToDownload = false;
                            }
                        } else {
                            if (alarm != null) {
                                loadingFailure();
                                mView.showAlarmInfo(alarm);
                            }
                            mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_download_fail));
                        }
                    }


                    // Transport errors re-enable the slot and refill the view; offline gets its
                    // own text.
                    @Override
                    public void onError(int reCode) {
                        if (!isViewAttach()) {
                            return;
                        }
                        hideDownLoadProgress();
                        loadingFailure();
                        initFaceViewData();
                        if (reCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                            mView.showToast(BCLStringUtils.getString(R.string.am_device_notonline));
                        } else {
                            mView.showToast(BCLStringUtils.getString(R.string.am_device_alarm_download_fail));
                        }

                    }
                });
        showDownLoadProgress();
    }

    /**
     * Maps the slot to a widget: the panorama layout has small and big, the comparison layout has
     * small, big and base. The base slot in the panorama layout shows nothing.
     */
    private void showDownLoadProgress() {
        if (this.alarmType == 0) {//全景报警
            if (currentDownLoad == 0) {
                mView.showotherAlarmProgress(true);
            }
            if (currentDownLoad == 1) {
                mView.showPanoramaAlarmProgress(alarmType, true);
            }
        } else {//人脸比对
            if (currentDownLoad == 0) {
                mView.showCatchProgressAlarmProgress(true);
            }
            if (currentDownLoad == 1) {
                mView.showPanoramaAlarmProgress(alarmType, true);
            }
            if (currentDownLoad == 2) {
                mView.showControlProgressAlarmProgress(true);
            }
        }
    }


    /**
     * Mirror of showDownLoadProgress with a null-view guard, since it runs from callbacks.
     */
    private void hideDownLoadProgress() {
        if (mView == null) {
            return;
        }
        if (this.alarmType == 0) {//全景报警
            if (currentDownLoad == 0) {
                mView.showotherAlarmProgress(false);
            }
            if (currentDownLoad == 1) {
                mView.showPanoramaAlarmProgress(alarmType, false);
            }
        } else {//人脸比对
            if (currentDownLoad == 0) {
                mView.showCatchProgressAlarmProgress(false);
            }
            if (currentDownLoad == 1) {
                mView.showPanoramaAlarmProgress(alarmType, false);
            }
            if (currentDownLoad == 2) {
                mView.showControlProgressAlarmProgress(false);
            }
        }
    }

    private Drawable bitmap2Drawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }

    /**
     * Does not change the device; it checks that the device is online, not shared, has admin
     * rights and bind status other than 2, then asks the view to confirm. A true isEnable builds
     * the close text and false builds the open text, each naming the alarm type from
     * faceAlarmType.
     */
    @Override
    public void changeFaceAlarmEnable(boolean isEnable) {
        // 判断设备是否在线
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        if (easyDevice.getDeviceLogonStatus() != 1) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            return;
        }

        // 设备属于添加他人的，不允许进行远程设置
        Host Host = TDDataSDK.getInstance().getHostById(alarmHost.getStrId());
        if (alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
                || alarmHost.isShare()) {
            mView.showToast(BCLStringUtils.getString(R.string.am_share_device_not_allow_remote_setting));
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(Host.getStrId());
        if (tdEasyDevice == null || !tdEasyDevice.isAdminAuth()) {
            // 如果是普通用户
            mView.showToast(BCLStringUtils.getString(R.string.am_current_user_is_not_admin));
            return;
        }

        if (alarmHost.getBindStatus() == 2) {
            mView.showToast(BCLStringUtils.getString(R.string.am_bind_device_not_allow_remote_setting));
            return;
        }

        if (isEnable) {
            String alarmYype = AlarmTypeUtils.getAlarmTypeNVR(context, faceAlarmType, null);
            String content = BCLStringUtils.getString(R.string.am_alarm_confirm_close_face_alarm) + alarmYype + BCLStringUtils.getString(R.string.am_push) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip);
            mView.showAlarmEnableDialog(isEnable, content);
        } else {
            String alarmYype = AlarmTypeUtils.getAlarmTypeNVR(context, faceAlarmType, null);
            String content = BCLStringUtils.getString(R.string.am_alarm_confirm_open_face_alarm) + alarmYype + BCLStringUtils.getString(R.string.am_push) + BCLStringUtils.getString(R.string.am_alarm_confirm_close_alarm_tip);
            mView.showAlarmEnableDialog(isEnable, content);
        }
    }

    @Override
    public void setFaceAlarmEnabled(boolean enable) {
        // Expects a device for the alarm's host; offline (status other than 1) stops before any
        // state changes.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        if (easyDevice.getDeviceLogonStatus() != 1) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            return;
        }
        // 保存报警状态
        this.alarmState = enable;
        // 更新当前开关状态
        this.updateAlarmState(faceAlarmType, enable);
        // The local state for this type changes before sending, and the whole combined value goes
        // to the device, so the other four types keep their last-read values.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        if (easyDevice == null) {
            return;
        }
        mView.showMyProgressDialog();
        easyDevice.setP2PFaceAlarmEnable(alarmStateInt, new TDSDKListener.TDSetP2PFaceAlarmEnableCallBack() {
            @Override
            public void onSuccess(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();

                // A non-zero code in onSuccess shows no toast but sets the image back to the
                // previous state.
                if (errorCode == 0) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_face_alarm_push_success));
                } else {
                    mView.setAlarmEnableStateImg(!alarmState);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();

                // The default error shows plain text; other codes append the number in brackets.
                if (errorCode == TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_face_alarm_push_error));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.am_remote_setting_face_alarm_push_error) + "(" + errorCode + ")");
                }
                mView.setAlarmEnableStateImg(!alarmState);
            }
        });
    }

    /**
     * 更新报警按钮状态
     *
     * @param alarmType ：报警按钮类型
     * @param state     ：开关状态
     */
    private void updateAlarmState(int alarmType, boolean state) {
        // Uses do1 when state is true and do0 when false, each on alarmStateInt with the given
        // type. The read loop and setFaceAlarmEnabled both route through here, so alarmStateInt
        // always holds the last value seen or set for every type.
        if (state) {
            alarmStateInt = DataConversionUtil.do1(alarmStateInt, alarmType);
        } else {
            alarmStateInt = DataConversionUtil.do0(alarmStateInt, alarmType);
        }
    }

    /**
     * 重新下载指定位置的图片
     */
    @Override
    public void onClickReDownLoad(int downloadTyoe) {
        // downloadTyoe 1 is the small picture, 2 the big one, and any other value the base. The
        // device must exist and be logged on. A download starts only when that slot is still
        // clickable and its picture is missing, and isReDownload keeps the chain from moving on.
        if (alarm == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(this.alarm.getStrHostId());
        if (easyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
            return;
        }

        if (alarm == null || easyDevice.getDeviceLogonStatus() != 1) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            return;
        }

        this.reDownLoadType = downloadTyoe;
        isReDownload = true;
        if (downloadTyoe == 1) {
            if (canSmallClickToDownload) {
                if (alarm != null) {
                    if (alarmType == 0) {
                        // The view is refreshed with the current path first, so its placeholder
                        // matches while the download runs.
                        mView.showOtherAlarmPic(this.getSmallImageLocalPath(alarm), this.isHaveSmallPic);
                    } else {
                        mView.showCompareAlarmPicLeft(this.getSmallImageLocalPath(alarm), this.isHaveSmallPic);
                    }
                }
                if (!isHaveSmallPic) {
                    currentDownLoad = 0;
                    // downloadImage(false) leaves any existing file in place; only a true argument
                    // deletes it first.
                    downloadImage(false);
                } else {
                    canSmallClickToDownload = false;
                }
            }
        } else if (downloadTyoe == 2) {
            if (canBigClickToDownload) {
                if (!isHaveBigPic) {
                    currentDownLoad = 1;
                    downloadImage(false);
                } else {
                    canBigClickToDownload = false;
                }
            }
        } else {
            if (canBaseClickToDownload) {
                if (this.alarm != null) {
                    mView.showCompareAlarmPicRight(this.getBaseImageLocalPath(alarm), this.isHaveBasePic);
                }
                if (!isHaveBasePic) {
                    currentDownLoad = 2;
                    downloadImage(false);
                } else {
                    canBaseClickToDownload = false;
                }
            }
        }
    }

    /**
     * Returns the stored path, not the computed one, so it stays empty until a parser or download
     * sets it.
     */
    private String getSmallImageLocalPath(Alarm alarm) {
        if (alarm == null) {
            return null;
        }
        if (alarm.getFaceAlarmInfo() == null) {
            return null;
        }
        return alarm.getFaceAlarmInfo().getSmallStrImg();
    }

    /**
     * @param clickType 点击查看的图片类型
     *                  1：小图
     *                  2：大图
     *                  3：底图
     */
    public void onClickPreviewBigPic(int clickType) {
        // The file at the computed name must exist; then the path stored in FaceAlarmInfo is sent
        // to the view. A clickType other than 1 to 3 sends null.
        String smallBitmpPath = null;
        if (clickType == 1) {//小图
            if (!FileUtils.isFileExists(getSmaleImageName())) {
                BCLLog.e("!isFileExists(getSmaleImageName())");
                return;
            }
            smallBitmpPath = this.getSmallImageLocalPath(alarm);
        } else if (clickType == 2) {//大图
            if (!FileUtils.isFileExists(getBigImageName())) {
                BCLLog.e("!isFileExists(getBigImageName())");
                return;
            }
            smallBitmpPath = this.getBigImageLocalPath(alarm);
        } else if (clickType == 3) {
            if (!FileUtils.isFileExists(getBaseImageName())) {
                BCLLog.e("!FileUtils.isFileExists(getBaseImageName())");
                return;
            }
            smallBitmpPath = getBaseImageLocalPath(alarm);
        }
        mView.showBigPic(smallBitmpPath, true);
    }

    private String getBaseImageLocalPath(Alarm alarm) {
        if (alarm == null) {
            return null;
        }
        if (alarm.getFaceAlarmInfo() == null) {
            return null;
        }
        return alarm.getFaceAlarmInfo().getBaseStrImg();
    }

    private String getBigImageLocalPath(Alarm alarm) {
        if (alarm == null) {
            return null;
        }
        if (alarm.getFaceAlarmInfo() == null) {
            return null;
        }
        return alarm.getFaceAlarmInfo().getBigStrImg();
    }

    /**
     * Same resets as loadingFailure but without the null-view guard, so it runs only from attached
     * callbacks.
     */
    private void loadingNoExist() {
        if (currentDownLoad == 0) {
            canSmallClickToDownload = true;
        } else if (currentDownLoad == 1) {
            mView.setFullImageView(this.alarmType, false);
            canBigClickToDownload = true;
        } else {
            canBaseClickToDownload = true;
        }
    }

    /**
     * The panorama layout shows one picture; the comparison layout shows the small picture on the
     * left and the base on the right. The big picture is handled by setFullImageView in
     * refreshBigPictrue.
     */
    private void initFaceViewData() {
        if (mView == null) {
            return;
        }
        mView.showAlarmInfo(alarm);
        if (alarmType == 0) {
            mView.showOtherAlarmPic(getSmallImageLocalPath(alarm), isHaveSmallPic);
        } else {
            mView.showCompareAlarmPicLeft(getSmallImageLocalPath(alarm), this.isHaveSmallPic);
            mView.showCompareAlarmPicRight(getBaseImageLocalPath(alarm), this.isHaveBasePic);
        }
    }

    /**
     * Turns the failed slot clickable again and hides the full image when the big picture failed.
     */
    private void loadingFailure() {
        if (currentDownLoad == 0) {
            canSmallClickToDownload = true;
        } else if (currentDownLoad == 1) {
            if (mView != null) {
                mView.setFullImageView(this.alarmType, false);
            }
            canBigClickToDownload = true;
        } else {
            canBaseClickToDownload = true;
        }
    }

    /**
     * 获取小图的图片名
     */
    private String getSmaleImageName() {
        // Returns the cache-directory path when a file already exists there, otherwise the
        // alarm-directory path. Example: id 42 with no cached file gives IMAGE_ALARM_PATH +
        // "42-small.jpg". A null alarm gives null.
        if (alarm == null) {
            return null;
        }
        //优先使用缓存目录
        String path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-small.jpg";
        File saveFile = new File(path);
        if (saveFile.exists() && saveFile.isFile()) {
            //该目录下的图片存在
            return path;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-small.jpg";
        }
    }

    /**
     * 获取大图的图片名
     */
    private String getBigImageName() {
        // Same lookup as the small name, with the -big.jpg suffix.
        if (alarm == null) {
            return null;
        }
        //优先使用缓存目录
        String path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg";
        File saveFile = new File(path);
        if (saveFile.exists() && saveFile.isFile()) {
            //该目录下的图片存在
            return path;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-big.jpg";
        }
    }

    /**
     * Same lookup as the small name, with the -base.jpg suffix.
     */
    private String getBaseImageName() {
        if (alarm == null) {
            return null;
        }
        //优先使用缓存目录
        String path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-base.jpg";
        File saveFile = new File(path);
        if (saveFile.exists() && saveFile.isFile()) {
            //该目录下的图片存在
            return path;
        } else {
            return AppMacro.IMAGE_ALARM_PATH + alarm.getStrId() + "-base.jpg";
        }
    }

    /**
     * isHaveSmallPic becomes true only when the stored path names an existing regular file; empty,
     * null or failing checks leave it false.
     */
    private void refreshSmallPictrue() {
        if (faceAlarmInfo == null) {
            BCLLog.e("faceAlarmInfo == null");
            return;
        }
        try {
            String strImg = faceAlarmInfo.getSmallStrImg();
            if (strImg != null && !strImg.equals("")) {
                File file = new File(strImg);
                isHaveSmallPic = file.exists() && file.isFile();
            } else {
                isHaveSmallPic = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isHaveSmallPic = false;
        }
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String file) {
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for these photos. Returns
        // null when the file is missing, and the stream is closed in every case.
        BitmapFactory.Options optsDecode = new BitmapFactory.Options();
        optsDecode.inPreferredConfig = Bitmap.Config.RGB_565;
        optsDecode.inPurgeable = true;
        optsDecode.inInputShareable = true;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return BitmapFactory.decodeStream(fis, null, optsDecode);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Also tells the view whether to show the full image, using the current layout.
     */
    private void refreshBigPictrue() {
        try {
            String strImg = faceAlarmInfo.getBigStrImg();
            if (strImg != null && !"".equals(strImg)) {
                File file = new File(strImg);
                if (file.exists() && file.isFile()) {
                    mView.setFullImageView(this.alarmType, true);
                    isHaveBigPic = true;
                } else {
                    mView.setFullImageView(this.alarmType, false);
                    isHaveBigPic = false;
                }
            } else {
                mView.setFullImageView(this.alarmType, false);
                isHaveBigPic = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isHaveBigPic = false;
        }
    }

    /**
     * Sets isHaveBasePic by the same rule as the small picture.
     */
    private void refreshBasePictrue() {
        try {
            String basePic = faceAlarmInfo.getBaseStrImg();
            if (basePic != null && !basePic.equals("")) {
                File file = new File(basePic);
                isHaveBasePic = file.exists() && file.isFile();
            } else {
                isHaveBasePic = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isHaveBasePic = false;
        }
    }

    @Override
    public void onNewIntent(int fromType, Alarm tempAlarm, String alarmId, String channelId, long utcTime) {
        alarm = tempAlarm;
        this.fromType = fromType;
        this.isFirst = false;

        switch (fromType) {
            case 1:
            case 3:
            case 5:
                if (tempAlarm == null) {
                    return;
                }
                faceAlarmInfo = tempAlarm.getFaceAlarmInfo();
                if (tempAlarm.getAlarmSubTypeId() == 1376258) {
                    this.alarmType = 1;
                } else {
                    alarmType = 0;
                }

                alarmHost = TDDataSDK.getInstance().getHostById(tempAlarm.getStrHostId());
                if (alarmHost == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                    return;
                }

                tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(tempAlarm.getStrHostId());
                // Same device creation rules as loadAlarmInfo; the screen waits for the logon
                // broadcast when the device is new.
                if (tdEasyDevice == null) {
                    if (fromType == 1 || fromType == 5) {
                        if (alarmHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(tempAlarm.getStrHostId(), TDEnumeration.ConnType.P2P.getValue(),
                                    TDDevConnInfo.getP2PDeviceInfo("", tempAlarm.getStrHostId(), alarmHost.getUsername(), alarmHost.getPassword()));
                        } else {
                            tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(tempAlarm.getStrHostId(), TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
                        }
                    } else {
                        tdEasyDevice = TDEasySDK.getInstance().createEasyDevice(tempAlarm.getStrHostId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
                    }
                    registDevStatusBroadcast();
                } else {
                    initAlarmDataFromList(alarm);
                }
                break;
            case 2:
            case 4:
                // Same host check as loadAlarmInfo for fetched alarms.
                if (fromType == 4 || (!TextUtils.isEmpty(channelId) && utcTime != 0)) {
                    if (TextUtils.isEmpty(channelId)) {
                        BCLLog.e("TextUtils.isEmpty(iotId)");
                        return;
                    }

                    alarmHost = TDDataSDK.getInstance().getHostByChannelId(channelId);
                    if (alarmHost == null) {
                        mView.showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                        return;
                    }
                }
                getAlarmInfo(alarmId, fromType, channelId, utcTime);
                // alarmId is marked read right away, whether or not the fetch succeeds.
                onMarkRead(alarmId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClicVideoPlay() {
        // Needs an alarm, a view, a network connection and a logged-on device; only then are
        // channel states read before the permission check.
        if (alarm == null) {
            BCLLog.e("MfrmAlarmDetailController>onClickVidioPlay>alarm == null");
            return;
        }
        if (mView == null) {
            return;
        }
        if (!NetUtils.isConnected(context)) {
            mView.showToast(BCLStringUtils.getString(R.string.cl_net_fail));
            return;
        }

        {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
            if (easyDevice != null && easyDevice.getDeviceLogonStatus() == 1) {
                easyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
                    @Override
                    public void onSuccess(List<TDChannelStatus> list) {
                        // An empty status list skips the channel check.
                        if (list == null || list.size() == 0) {
                            startPlayCheckAuth();
                            return;
                        }

                        // IP cameras skip the per-channel check. For other devices, a matching
                        // channel with status other than 1 stops with a toast, while an unmatched
                        // channel goes on to the permission check.
                        if (easyDevice.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
                            startPlayCheckAuth();
                        } else {
                            for (TDChannelStatus dev : list) {
                                if (dev.getChannelNo() == alarm.getiChannelNum()) {
                                    if (dev.getStatus() != 1) {
                                        mView.showToast(BCLStringUtils.getString(R.string.am_channel_had_offline));
                                        return;
                                    }
                                    break;
                                }
                            }
                            startPlayCheckAuth();
                        }
                    }

                    // A failed status query does not block playing, so the permission check still
                    // runs.
                    @Override
                    public void onError(int i) {
                        startPlayCheckAuth();
                    }
                });
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            }
        }

    }

    /**
     * Live play needs the host and a channel permission entry whose RmtHardplayAuth is 1. The
     * channel is the first linked video channel when there is one, else the alarm's channel.
     */
    private void startPlayCheckAuth() {
        Host Host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (Host == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_no_authority));
            return;
        }

        int channelId = 0;
        if (alarm.getArrayLinkVideo().size() == 0) {
            channelId = alarm.getiChannelNum();
        } else {
            channelId = alarm.getArrayLinkVideo().get(0);
        }

        List<TDChannelAuth> channelAuths = TDEasySDK.getInstance().getEasyDevice(Host.getStrId()).getChannelAuths();
        if (channelAuths == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
            return;
        }

        TDChannelAuth channelAuth = null;
        for (TDChannelAuth dev : channelAuths) {
            if (dev != null && dev.getiNum() == channelId) {
                channelAuth = dev;
                break;
            }
        }

        if (channelAuth == null || channelAuth.getRmtHardplayAuth() != 1) {
            mView.showToast(BCLStringUtils.getString(R.string.am_channel_play_authority_no));
            return;
        }
        mView.goToVideoPlay();
    }

    /**
     * 去远程回放
     */
    @Override
    public void onClickPlayBack() {
        // Playback needs a network connection, an alarm, a logged-on device, the host, a channel
        // entry whose RmtRealplayAuth is 1, and isRecordEnable on the host, checked in that order.
        if (!NetUtils.isConnected(context)) {
            mView.showToast(BCLStringUtils.getString(R.string.cl_net_fail));
            return;
        }
        if (alarm == null) {
            BCLLog.e("MfrmAlarmDetailController>onClickRemotePlay>alarm == null");
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(this.alarm.getStrHostId());
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
            return;
        }

        Host Host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (Host == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_no_authority));
            return;
        }

        // Same channel choice as startPlayCheckAuth: the first linked video channel, else the
        // alarm's channel.
        int channelId = 0;
        if (alarm.getArrayLinkVideo().size() == 0) {
            channelId = alarm.getiChannelNum();
        } else {
            channelId = alarm.getArrayLinkVideo().get(0);
        }

        List<TDChannelAuth> channelAuths = TDEasySDK.getInstance().getEasyDevice(alarmHost.getStrId()).getChannelAuths();
        if (channelAuths == null) {
            mView.showToast(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
            return;
        }

        TDChannelAuth channelAuth = null;
        for (TDChannelAuth dev : channelAuths) {
            if (dev != null && dev.getiNum() == channelId) {
                channelAuth = dev;
                break;
            }
        }

        if (channelAuth == null || channelAuth.getRmtRealplayAuth() != 1) {
            mView.showToast(BCLStringUtils.getString(R.string.am_channel_play_authority_no));
            return;
        }

        if (!Host.isRecordEnable()) {
            mView.showToast(BCLStringUtils.getString(R.string.am_not_support));
            return;
        }
        mView.goToPlayBack();
    }

    private class DeviceStatusBroadcast extends BroadcastReceiver {
        /**
         * Ignores intents without an action, without the event extra (read as -100), without a
         * device id, or arriving when no alarm or view is set. Only the alarm's own host is
         * handled.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String devID = intent.getStringExtra("deviceId");
                int status = intent.getIntExtra("event", -100);
                if (status == -100) {
                    return;
                }
                if (devID == null) {
                    return;
                }
                if (alarm == null) {//alarm可能为null
                    return;
                }
                if (mView == null) {
                    return;
                }
                if (devID.equals(alarm.getStrHostId())) {
                    mView.hiddenProgressDialog();
                    // Online devices resume loading: fromType 1 and 3 go through
                    // initAlarmDataFromList, and other types refill the view and start the ability
                    // query. Any other status shows the offline toast.
                    if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        if (fromType == 1 || fromType == 3) {
                            initAlarmDataFromList(alarm);
                        } else {
                            initFaceViewData();
                            getHostRecordEnable(tdEasyDevice);
                        }
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                    }

                    // The receiver removes itself after the first message for this host, so a
                    // later status change does not reload the screen.
                    if (deviceStatusBroadcast != null) {
                        context.unregisterReceiver(deviceStatusBroadcast);
                        deviceStatusBroadcast = null;
                    }
                }
            }
        }
    }

}
