/*
 * Exposes a native audio/video and device SDK to Java through one process-wide singleton.
 * getInstance loads the native libraries once, registers the software and hardware player
 * controllers and builds the controller; most methods then pass their arguments to the
 * BusinessJNIAPI bridge and return its codes, handles or JSON strings. Playback starters store a
 * SurfaceViewEx in a map keyed by the SurfaceView's id and write that id into the play info, so
 * the handle given to native matches the map key. MainNotifyFun updates the registration flag,
 * posts a token-expiry event on code 115 and sends each notification through a main-looper Handler
 * to up to four listeners. The init methods pass the singleton to native, so getInstance must
 * succeed before they are called.
 */
package com.mobile.wiget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_Command;
import com.mobile.basesdk.bean.FacePicData;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.MainNotifyListener;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.CloudPlayInfo;
import com.mobile.common.po.DownloadInfo;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TDVideoFileInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.jni.CacheckerJNIAPI;
import com.mobile.network.UserTokenExpried;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.bean.StunInfos;
import com.mobile.wiget.audiovideo.HW_PlayerController;
import com.mobile.wiget.audiovideo.SW_PlayerController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Java-side state is the surface map, the listener references, the P2P registration flag and
 * the SIP timer. Only singleton creation is guarded by a lock; the map and the flags are read and
 * written without synchronization, so callers that touch surfaces from several threads have to
 * order those calls themselves.
 */
public class BusinessController {

    /**
     * tag
     */
    static final String TAG = "BusinessController";

    /**
     * 单例
     */
    private static BusinessController uniqueInstance;

    /**
     * MainNotifyFun cancels and clears this timer when a notification carries error code 0, so any
     * pending timer stops once registration succeeds.
     */
    private Timer sipRegTimer;

    /**
     * Set from notification error codes: code 0 sets it true, codes 1 and 2 set it false, and
     * every other code leaves it unchanged.
     */
    private boolean isP2pRegister;
    private boolean useApiEnable;

    public boolean isUseApiEnable() {
        return useApiEnable;
    }

    public void setUseApiEnable(boolean useApiEnable) {
        this.useApiEnable = useApiEnable;
    }

    /**
     * Bound to the main looper, so listener callbacks queued by MainNotifyFun run on the UI thread
     * whichever thread sent them, in the order the messages were sent.
     */
    private Handler handler = new MyHandler(Looper.getMainLooper());

    private MainNotifyListener mListener = null;
    /**
     * Taken from the device and player manager singletons in the constructor; MyHandler calls
     * these two first for each notification, before the two listeners installed through setters,
     * which may stay null.
     */
    private TDDeviceManage mListenerLogonController = null;
    private TDPlayerManage mListenerPlayManage = null;
    /**
     * Called directly on whatever thread runs StartRecNetPicStreamFun, not through the handler, so
     * its callback may run off the UI thread.
     */
    private PicStreamListener picStreamListener = null;
    private MainNotifyListener mListenerServerManage = null;
    /**
     * The only message code MyHandler acts on; messages with any other what value fall through and
     * are ignored.
     */
    private static final int MESSAGE_CALLBACK = 1;

    private boolean isPlatform = false;

    /**
     * Public, but only getInstance loads the native libraries first and records the instance in
     * uniqueInstance. An object built here directly leaves uniqueInstance as it was, and the init
     * methods pass uniqueInstance rather than this.
     */
    public BusinessController() {

        mListenerLogonController = TDDeviceManage.getInstance();

        mListenerPlayManage = TDPlayerManage.getInstance();

    }

    private List<TDDeviceBaseInfo> osts = new ArrayList<TDDeviceBaseInfo>();

    /**
     * Keys are SurfaceView ids from View.getId(). The playback starters write the same id into the
     * play info's m_lHwnd, so there is at most one entry per view and a later registration
     * replaces an earlier one. isMaxHwSurfaceView counts the entries by decode type.
     */
    private Map<Integer, SurfaceViewEx> mapSurfaceViewEx = new HashMap<Integer, SurfaceViewEx>();

    /**
     * 获取单例，首次调用时加载本地库
     *
     * @return 加载失败时返回null
     */
    public static BusinessController getInstance() {
        // Creation is serialized on the class lock, so two threads cannot load the libraries or
        // build two instances at the same time.
        synchronized (BusinessController.class) {
            if (uniqueInstance == null) {
                // If loading fails, uniqueInstance stays null and null is returned, so the next
                // call tries loadLib again. System.loadLibrary treats libraries already loaded by
                // the earlier attempt as no-ops.
                boolean bLoad = loadLib();
                if (!bLoad) {
                    BCLLog.e(TAG, "!loadLib()");
                    return null;
                }
                uniqueInstance = new BusinessController();
            }
        }
        // Read after the synchronized block; once set, every later call returns the same object.
        return uniqueInstance;
    }

    /**
     * Loads the libraries one at a time in the order listed, then registers the software
     * controller with type 1 and the hardware controller with type 0. An Exception or
     * UnsatisfiedLinkError at any step is logged and makes the method return false; the libraries
     * after that step are not loaded and the controllers are not registered.
     */
    private static boolean loadLib() {
        try {
            System.loadLibrary("os");
            System .loadLibrary("json");
            System .loadLibrary("crypto");
            System .loadLibrary("ssl");
            System .loadLibrary("curl");
            System .loadLibrary("pjsua");
            System .loadLibrary("iconvsdk");
            System .loadLibrary("nvssdk");
            System .loadLibrary("avdecsdk");
            System .loadLibrary("avplaysdk");
            System .loadLibrary("ossdk");
            System .loadLibrary("avfiltersdk");
            System .loadLibrary("webservice_sdk");
            System .loadLibrary("p2pprotocol");
            System .loadLibrary("p2pcore");
            System .loadLibrary("cloudsdk");
            System .loadLibrary("clientsdk");
            System .loadLibrary("p2pclient");
            System .loadLibrary("qrencode");
            System .loadLibrary("sqlite3");
            System .loadLibrary("business");
            System .loadLibrary("NetAdmin");

            System .loadLibrary("BusinessJNIAPI");
            System .loadLibrary("superres");
            System .loadLibrary("SW_DecodePlayerJNIAPI");
            System .loadLibrary("HW_DecodePlayerJNIAPI");
            System .loadLibrary("NetAdminJNIAPI");
            System .loadLibrary("NetDevice");
            System .loadLibrary("NetDeviceAPI");
            System .loadLibrary("mp4sdk");

            // Type 0 goes to the hardware controller, and decode type 0 is also the value
            // isMaxHwSurfaceView counts as a hardware surface.
            SW_PlayerController.getInstance().registerPlayerController(1, null);
            HW_PlayerController.getInstance().registerPlayerController(0, null);

        } catch (Exception | UnsatisfiedLinkError e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public long startTask(long task_id) {
        return BusinessJNIAPI.GetInstance().buss_start_task(task_id);
    }

    public long stopTaskEx(long task_id) {
        return BusinessJNIAPI.GetInstance().buss_stop_task_ex(task_id);
    }

    /**
     * Stores the SurfaceViewEx for a window id, replacing any earlier one. Returns 0 when stored
     * and -1 for a null surface; a null surface leaves any existing entry for that id untouched.
     */
    public int setSurfaceView(int windowID, SurfaceViewEx sur) {
        if (sur == null) {
            BCLLog.e(TAG, "sur == null");
            return -1;
        }

        if (mapSurfaceViewEx == null) {
            BCLLog.e(TAG, "mapSurfaceViewEx == null");
            mapSurfaceViewEx = new HashMap<Integer, SurfaceViewEx>();
            return -1;
        }

        // Both branches leave the map holding the new surface for the id, so the newest
        // registration always wins.
        if (mapSurfaceViewEx.get(windowID) == null) {
            mapSurfaceViewEx.put(windowID, sur);
        } else {
            mapSurfaceViewEx.remove(windowID);
            mapSurfaceViewEx.put(windowID, sur);
        }
        return 0;
    }

    /**
     * Returns null both when no entry exists for the id and when the map itself is missing, so a
     * null result does not tell the two cases apart.
     */
    public SurfaceViewEx getSurfaceViewEx(int windowID) {
        if (mapSurfaceViewEx == null) {
            BCLLog.e(TAG, "mapSurfaceViewEx == null");
            return null;
        }

        return mapSurfaceViewEx.get(windowID);
    }

    public long getHostinfo(String hostid, Object result/* out result */) {
        return BusinessJNIAPI.GetInstance().buss_get_Hostinfo(hostid, result);
    }

    public int sdkLogoffHost(int m_lLoginID) {
        return BusinessJNIAPI.GetInstance().buss_sdk_logoff_host(m_lLoginID);
    }

    /**
     * 获取所有本地录像文件
     *
     * @return ArrayList<RecodeFile>
     */
    public ArrayList<RecodeFile> getAllRecordFiles() {
        // Native returns the record list as a JSON array string. A null string gives null here,
        // which differs from the empty list returned when no entry qualifies.
        String strJson = BusinessJNIAPI.GetInstance().buss_get_all_record_files();
        if (strJson == null) {
            BCLLog.e(TAG, "strJson == null");
            return null;
        }
        ArrayList<RecodeFile> lRecodeFiles = new ArrayList<RecodeFile>();
        try {
            // Any JSONException, for example a key missing for getString or getInt, drops the
            // whole result and returns null, not the entries parsed so far.
            JSONArray jsonArr = new JSONArray(strJson);
            for (Integer i = 0; i < jsonArr.length(); i++) {
                RecodeFile recodeFile = new RecodeFile();
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                // Entries with an empty save_path, or whose file no longer exists on disk, are
                // skipped without logging.
                if (!TextUtils.isEmpty(jsonObj.getString("save_path"))) {
                    File file = new File(jsonObj.getString("save_path"));
                    if (!file.exists()) {
                        continue;
                    }
                    recodeFile.setStrId(jsonObj.getString("id"));
                    recodeFile.setStrFileName(jsonObj.getString("name"));
                    recodeFile.setStrSavePath(jsonObj.getString("save_path"));
                    // start_time and end_time are split on a single space into date and time
                    // parts, so a value "D T" gives date D and time T; the value must contain that
                    // space for index 1 to exist.
                    String[] timeID1 = (jsonObj.getString("start_time").toString().split("\\ "));
                    recodeFile.setStrStartDate(timeID1[0]);
                    recodeFile.setStrStartTime(timeID1[1]);
                    String[] timeID2 = (jsonObj.getString("end_time").toString().split("\\ "));
                    recodeFile.setStrEndDate(timeID2[0]);
                    recodeFile.setStrEndTime(timeID2[1]);
                    recodeFile.setiFileSize(jsonObj.getInt("size"));
                    // index is the position in the JSON array, not in the returned list, so
                    // skipped entries leave gaps: if entry 1 of three is skipped, the results
                    // carry indexes 0 and 2.
                    recodeFile.setIndex(i);
                    recodeFile.setiFileType(jsonObj.getInt("type"));
                    recodeFile.setStrChannelId(jsonObj.getString("channelId"));
                    recodeFile.setStrImage(jsonObj.getString("thumbnail"));
                    lRecodeFiles.add(recodeFile);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e(TAG, "getAllRecodeFile error");
            return null;
        }
        return lRecodeFiles;
    }

    /**
     * 删除录像文件
     *
     * @param fileID fileID
     * @return -1： 无效的参数 1： 删除录像成功 0： 删除录像失败
     */
    public int deleteRecordFile(int fileID) {
        return BusinessJNIAPI.GetInstance().buss_delete_record_file(fileID);
    }

    /**
     * 开始实时直播
     *
     * @param dwAlarmHandle  int
     * @param realplayinfo   RealPlayInfo
     * @param surfaceView    SurfaceView
     * @return play_handle   int  -1: 无效的参数 0:成功
     */
    public int sdkRealplayStart(int dwAlarmHandle, RealPlayInfo realplayinfo, SurfaceView surfaceView) {
        if (realplayinfo == null) {
            BCLLog.e("info == null");
            return -1;
        }
        // With a surface view, the SurfaceViewEx already registered for its id is reused when
        // there is one, so any of its fields not reset below keep their values. Zoom, origin,
        // count and index are reset for the new stream.
        if (surfaceView != null) {
            SurfaceViewEx surface = getSurfaceViewEx(surfaceView.getId());
            if (surface == null) {
                surface = new SurfaceViewEx();
            }
            surface.setOpenZoom(false);
            surface.setSurfaceView(surfaceView);
            surface.setX(0);
            surface.setY(0);
            // Layout params give the requested size, which may be MATCH_PARENT (-1) or
            // WRAP_CONTENT (-2) rather than a measured pixel size; the values are stored as given.
            surface.setWidth(surfaceView.getLayoutParams().width);
            surface.setHeight(surfaceView.getLayoutParams().height);
            surface.setCount(0);
            surface.setIndex(0);
            // factory_index becomes the decode type; isMaxHwSurfaceView later counts entries whose
            // decode type is 0 as hardware surfaces.
            surface.setDecodeType(realplayinfo.factory_index);
            // Goes through getInstance rather than this; when called on the singleton both refer
            // to the same object.
            BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surface);
            // Overwrites any m_lHwnd the caller set, so the handle sent to native equals the key
            // of the surface map entry. Without a surface view, the caller's m_lHwnd is passed as
            // is.
            realplayinfo.m_lHwnd = surfaceView.getId();
        }

        return BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(dwAlarmHandle, realplayinfo, /*cb_func*/null, /*stCallBackObj*/null);
    }

    /**
     * 开启实时视频的的SurfaceView显示
     *
     * @param decodeType 解码类型
     * @param surface    SurfaceView
     */
    private void setSurfaceViewExToMap(int decodeType, SurfaceView surface) {
        // Performs the same registration as sdkRealplayStart, but with an explicit decode type. A
        // null surface is only logged and leaves the map as it was.
        if (surface == null) {
            BCLLog.e("surface == null");
            return;
        }
        // Reusing the existing entry and overwriting its decode type means a window that switches
        // decoders changes the hardware count in isMaxHwSurfaceView, rather than adding a second
        // entry.
        SurfaceViewEx sfex = getSurfaceViewEx(surface.getId());
        if (sfex == null) {
            sfex = new SurfaceViewEx();
        }
        sfex.setOpenZoom(false);
        sfex.setSurfaceView(surface);
        sfex.setX(0);
        sfex.setY(0);
        sfex.setWidth(surface.getLayoutParams().width);
        sfex.setHeight(surface.getLayoutParams().height);
        sfex.setCount(0);
        sfex.setIndex(0);
        sfex.setDecodeType(decodeType);
        BusinessController.getInstance().setSurfaceView(surface.getId(), sfex);
    }

    public int sdkRealplayStop(int play_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_realplay_stop(play_handle);
    }

    public int sdkRealplayStopEx(int play_handle, int is_stop_force) {
        return BusinessJNIAPI.GetInstance().buss_sdk_realplay_stop_ex(play_handle, is_stop_force);
    }

    public int sdkRealplayCapturePic(int play_handle, int pic_type, String pic_path) {
        return BusinessJNIAPI.GetInstance().buss_sdk_realplay_capture_pic(play_handle, pic_type, pic_path);
    }

 
    public int sdkPTZControlEx2(int play_handle, Client_PTZ_Command ptz_cmd, int ptz_speed) {
        return BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex2(play_handle, ptz_cmd, ptz_speed);
    }

    public int sdkPTZControlEx3(int play_handle, Client_PTZ_Command ptz_cmd, int ptz_speed) {
        return BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex3(play_handle, ptz_cmd, ptz_speed);
    }

    public int sdkStartTalkByType(int play_handle, int m_talkType, TalkInfo talkinfo, int timeOut, Object cb_func) {
        return BusinessJNIAPI.GetInstance().buss_sdk_start_channel_talk(play_handle, m_talkType, talkinfo, timeOut, cb_func);
    }


    public int sdkStopTalk(int play_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_stop_talk(play_handle);
    }

    public int sdkStartRecord(int play_handle, String path) {
        return BusinessJNIAPI.GetInstance().buss_sdk_start_record(play_handle, path);
    }

    public int sdkStopRecord(int play_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_stop_record(play_handle);
    }

    public int sdkRealplayOpenSound(int play_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_realplay_open_sound(play_handle);
    }

    public int sdkRealplayCloseSound(int play_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_realplay_close_sound(play_handle);
    }

    public long sdkFindFile(int dwAlarmHandle, int videotype, int filetype, String fields, Client_DVR_TIME stSdkBeginTime, Client_DVR_TIME stSdkEndTime, Object cb_func) {
        return BusinessJNIAPI.GetInstance().buss_sdk_find_file(dwAlarmHandle, videotype, filetype, fields, stSdkBeginTime, stSdkEndTime, cb_func);
    }

    public int sdkHardplayCapturePic(int wPlayNumber, int wImageType, String sSavePath) {
        return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_capture_pic(wPlayNumber, wImageType, sSavePath);
    }

    public int sdkHardplayStartEx2(int wHandle, int wNumber, int wIfOpenSound, HardPlayInfo hardPlayInfo, SurfaceView dwSurface) {
        if (hardPlayInfo == null || dwSurface == null) {
            BCLLog.e("info == null || surface == null");
            return -1;
        }

        // Unlike sdkRealplayStart, a new SurfaceViewEx always replaces any entry for the view, and
        // neither zoom nor decode type is set here, so both keep the values a new SurfaceViewEx
        // starts with.
        SurfaceViewEx mSurface = new SurfaceViewEx();
        mSurface.setSurfaceView(dwSurface);
        mSurface.setX(0);
        mSurface.setY(0);
        mSurface.setWidth(dwSurface.getLayoutParams().width);
        mSurface.setHeight(dwSurface.getLayoutParams().height);
        mSurface.setCount(0);
        mSurface.setIndex(0);
        BusinessController.getInstance().setSurfaceView(dwSurface.getId(), mSurface);
        // m_lHwnd is overwritten with the view id so it matches the map key, as in the other
        // starters.
        hardPlayInfo.m_lHwnd = dwSurface.getId();

        return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex2(wHandle, wNumber, wIfOpenSound, hardPlayInfo,/* cb_func*/null, /*stCallBackObj*/null);
    }

    public int sdkHardplayStartEx(int wHandle, int wNumber, int wIfOpenSound, HardPlayInfo hardPlayInfo, SurfaceView dwSurface) {
        if (hardPlayInfo == null || dwSurface == null) {
            BCLLog.e("info == null || surface == null");
            return -1;
        }

        // Registers the surface and sets m_lHwnd exactly as sdkHardplayStartEx2 does before its
        // native start call.
        SurfaceViewEx mSurface = new SurfaceViewEx();
        mSurface.setSurfaceView(dwSurface);
        mSurface.setX(0);
        mSurface.setY(0);
        mSurface.setWidth(dwSurface.getLayoutParams().width);
        mSurface.setHeight(dwSurface.getLayoutParams().height);
        mSurface.setCount(0);
        mSurface.setIndex(0);
        BusinessController.getInstance().setSurfaceView(dwSurface.getId(), mSurface);
        hardPlayInfo.m_lHwnd = dwSurface.getId();

        return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(wHandle, wNumber, hardPlayInfo,/* cb_func*/null, /*stCallBackObj*/null);
    }

    /**
     * The boolean becomes the native integer flag: true sends 1 and false sends 0.
     */
    public int sdkHardplayStop(int wHandle, boolean is_clear_image) {
        if (is_clear_image) {
            return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_stop(wHandle, 1);
        } else {
            return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_stop(wHandle, 0);
        }
    }

    public int sdkMSHardplayStop(int wHandle) {
        return BusinessJNIAPI.GetInstance().buss_ms_sdk_hardplay_stop(wHandle);
    }

    /**
     * vControlData and dwControlDataLen go to native as given; the length is not checked against
     * the data here, so the caller must keep the two consistent.
     */
    public int sdkHardplayControl(int wHandle, int nControlCommand, Object vControlData, int dwControlDataLen, int[] pOut) {
        return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_control(wHandle, nControlCommand, vControlData, dwControlDataLen, pOut);
    }

    public int sdkCloudPlayControl(int wHandle, int nControlCommand, Object vControlData, int dwControlDataLen, int[] pOut) {
        return BusinessJNIAPI.GetInstance().buss_sdk_cloudplay_control(wHandle, nControlCommand, vControlData, dwControlDataLen, pOut);
    }

    public long sdkPlayOpenFile(int wHandle, Object pCallBack, String sSrcTdcFileName) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_open_file(wHandle, pCallBack, sSrcTdcFileName);
    }

    public int sdkPlayCloseFile(long pPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_close_file(pPlayHandle);
    }

    public int sdkPlayPause(long pPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_pause(pPlayHandle);
    }

    public long sdkPlayOpenAudio(long pPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_open_audio(pPlayHandle);
    }

    public int sdkPlayCloseAudio(long pPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_close_audio(pPlayHandle);
    }

    public int sdkPlayGetPlayTime(long pPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_get_play_time(pPlayHandle);
    }

    public int sdkPlaySetPos(long pPlayHandle, int lMsec) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_set_pos(pPlayHandle, lMsec);
    }

    public int sdkPlayGetPos(long pPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_get_pos(pPlayHandle);
    }

    public int sdkGetConfig(int iUserID, int channel, int nConfigCommand, Object vConfigBuffer) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_config(iUserID, channel, nConfigCommand, vConfigBuffer);
    }

    public int sdkGetChannelConfig(int iUserID, int channel, int[] nCount, int[] alarmEnable, ChannelCaption[] pChaCaptList) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_channel_config(iUserID, channel, nCount, alarmEnable, pChaCaptList);
    }

    public int sdkSetConfig(int iUserID, int channel, int nConfigCommand, Object vConfigBuffer) {
        return BusinessJNIAPI.GetInstance().buss_sdk_set_config(iUserID, channel, nConfigCommand, vConfigBuffer);
    }

    public long sdkSetconfigEx(int iUserID, int channel, int nConfigCommand, Object inBuffer, Object outBuffer) {
        return BusinessJNIAPI.GetInstance().buss_sdk_set_config_ex(iUserID, channel, nConfigCommand, inBuffer, outBuffer);
    }

    public long sdkGetConfigEx(int iUserID, int channel, int nConfigCommand, Object inBuffer, Object outBuffer) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_config_ex(iUserID, channel, nConfigCommand, inBuffer, outBuffer);
    }

    public int sdkTalkControl(int handle, int cmdtype, int param) {
        return BusinessJNIAPI.GetInstance().buss_sdk_talk_control(handle, cmdtype, param);
    }

    public int sdkPlayPlay(long pPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_play(pPlayHandle);
    }

    public int sdkPlayStop(long pPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_stop(pPlayHandle);
    }

    public int netChangeNotify(int netType) {
        return BusinessJNIAPI.GetInstance().buss_net_change_notify(netType);
    }

    public int sdkLogonHostByType(int ost, String appKey, int connectTimeout, int loginTimes, LogonHostInfo loginInfo) {
        return BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_type(ost, appKey, connectTimeout, loginTimes, loginInfo);
    }

    public String getIpByHostId(String hostID) {
        return BusinessJNIAPI.GetInstance().buss_get_ip_by_hostid(hostID);
    }

    public int sdkPlaybackStartRecord(int playHandle, String path, int recordType) {
        return BusinessJNIAPI.GetInstance().buss_sdk_playback_start_record(playHandle, path, recordType);
    }

    public int sdkPlaybackStopRecord(int playHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_playback_stop_record(playHandle);
    }

    public int loginSipServer(Object stSipServerInfo) {
        return BusinessJNIAPI.GetInstance().buss_login_sip_server(stSipServerInfo);
    }

    public int logoffSipServer(int handle) {
        return BusinessJNIAPI.GetInstance().buss_logoff_sip_server(handle);
    }

    public int modifyPjsipByTlsEnable(boolean isUse) {
        return BusinessJNIAPI.GetInstance().buss_modify_pjsip_by_tls_enable(isUse);
    }

    public long addUserToServer(Object stUserInfo) {
        return BusinessJNIAPI.GetInstance().buss_add_user_to_server(stUserInfo);
    }

    /**
     * Runs on the calling thread. It updates the registration state and may post the token-expiry
     * event immediately, then queues a message so the listeners are called later on the main
     * thread.
     */
    void MainNotifyFun(int nMainMsg, int errorcode, byte[] field, int content_size, Object field2) {
        String str = null;
        // Only codes 0, 1, 2 and 115 have side effects here. Every code, these four included, is
        // still forwarded to the listeners below.
        switch (errorcode) {
            case 0://注册成功
                isP2pRegister = true;
                if (sipRegTimer != null) {
                    sipRegTimer.cancel();
                    sipRegTimer = null;
                }
                break;
            case 1:
            case 2:
                isP2pRegister = false;
                break;
            case 115:
                //账号过期
                EventBus.getDefault().post(new UserTokenExpried());
                break;
            default:
                break;
        }

        // Only the byte payload is carried on. content_size and field2 are dropped, and MyHandler
        // passes 0 and null for them to every listener.
        if (null != field) {
            str = byteArrayToStr(field);
        }
        // arg1 carries the main message id, arg2 the error code, and obj the decoded string or
        // null when no bytes were given.
        Message message = new Message();
        message.what = MESSAGE_CALLBACK;
        message.arg1 = nMainMsg;
        message.arg2 = errorcode;
        message.obj = str;
        handler.sendMessage(message);
    }

    /**
     * Decodes with the platform default charset (UTF-8 on Android) over the whole array, so any
     * trailing zero bytes stay in the resulting string.
     */
    static String byteArrayToStr(byte[] byteArray) {
        if (byteArray == null) {
            return null;
        }
        String str = new String(byteArray);  //将byte数组转换为字符串
        return str;
    }

    public void setMainNotifyListenerFromServerManege(
            MainNotifyListener mainNotifyListener) {
        // Replaces any earlier server-manage listener; setting null stops deliveries to it,
        // starting with messages processed after this assignment.
        this.mListenerServerManage = mainNotifyListener;
    }

    public long sdkRealplayGetRxBytesPerSec(int play_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(play_handle);

    }

    public long sdkGetRxBytesPerSec(int index, int domain_index) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_rx_bytes_per_sec(index, domain_index);
    }

    public int sdkVideoDecrypt(int m_lPlayHandle, String psw) {
        return BusinessJNIAPI.GetInstance().buss_sdk_video_decrypt(m_lPlayHandle, psw);
    }

    public int sdkPlaybackDecrypt(int m_iCurrPlayIndex, String psw) {
        return BusinessJNIAPI.GetInstance().buss_sdk_playback_decrypt(m_iCurrPlayIndex, psw);
    }

    public long sdkLocalPlayVideoDecrypt(long m_lPlayLocalHandle, String psw) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_set_video_decrypt(m_lPlayLocalHandle, psw);
    }

    public void setMainNotifyListener(MainNotifyListener mainNotifyListener) {
        // Replaces the general listener, which MyHandler calls last for each notification; null
        // stops deliveries to it.
        this.mListener = mainNotifyListener;
    }

    public long modifyHostCaptionex(String strHostID, String strCaption, MessageCallBackController messageCallBackController) {
        return BusinessJNIAPI.GetInstance().buss_modify_host_caption_ex(strHostID, strCaption, messageCallBackController);
    }

    public int setStorageType(String strHostID, int channel, int iStorageType) {
        // channel is lowered by one before the native call, so callers pass 1-based numbers:
        // channel 3 reaches native as index 2.
        return BusinessJNIAPI.GetInstance().buss_modify_channel_storage_type(strHostID, channel - 1, iStorageType);
    }

    public String getP2PProClientId() {
        return BusinessJNIAPI.GetInstance().buss_get_p2p_pro_client_id();
    }

    public int sdkStartDownload(DownloadInfo info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_start_download(info, /*cb_func*/null, /*stCallBackObj*/null);
    }

    /**
     * Static, so download progress can be polled without holding a BusinessController reference.
     */
    public static int sdkGetDownloadProgress(int download_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_download_progress(download_handle);
    }

    public boolean sdkStopDownload(int download_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_stop_download(download_handle);
    }

    public boolean initP2PProSdk(String path) {
        return BusinessJNIAPI.GetInstance().buss_sdk_init_p2ppro_sdk(path);
    }

    public int sdkDownloadControl(int download_handle, int cmdtype, Object lpInBuffer, int bufferlen, int[] lpOut) {
        return BusinessJNIAPI.GetInstance().buss_sdk_download_control(download_handle, cmdtype, lpInBuffer, bufferlen, lpOut);
    }

    public int setCertInfoToCurl(String cacertPath, String p12Path) {
        return BusinessJNIAPI.GetInstance().buss_set_cert_info_to_curl(cacertPath, p12Path);
    }

    public void setAppVersionName(String version_name) {
        BusinessJNIAPI.GetInstance().buss_sdk_set_app_version_name(version_name);
    }

    public int convertToTargetFormat(String in_path, String out_path, int out_format, int convert_time) {
        return BusinessJNIAPI.GetInstance().buss_sdk_convert_to_targetformat(in_path, out_path, out_format, convert_time);
    }

    public int sdkSetPlayerWaterMark(int play_handle, int entable, int index) {
        return BusinessJNIAPI.GetInstance().buss_sdk_set_player_water_mark(play_handle, entable, index);
    }

    public boolean sdkLogoffSipServer(int iSipHandle) {
        // Maps the native result to a boolean: 0 gives true, and any other code gives false.
        int result = getInstance().logoffSipServer(iSipHandle);
        if (result == 0) {
            return true;
        }
        return false;
    }

    public int sdkInitOpenSdk(String netMode, int netContray, StunInfos stStunInfos) {
        // Passes the singleton, not this, to native together with the settings; if getInstance has
        // not yet succeeded, that reference is null.
        return BusinessJNIAPI.GetInstance().buss_init_open_sdk(netMode, netContray, stStunInfos, uniqueInstance);
    }

    public int sdkInitDDNSOpenSdk() {
        // Like the other init calls, passes uniqueInstance to native instead of this.
        return BusinessJNIAPI.GetInstance().buss_init_ddns_sdk(uniqueInstance);
    }

    public int sdkInitMSOpenSdk() {
        return BusinessJNIAPI.GetInstance().buss_init_ms_sdk(uniqueInstance);
    }

    public int sdkInitP2POpenSdk(String p2PAddress, boolean isUseProServer, StunInfos stStunInfos) {
        return BusinessJNIAPI.GetInstance().buss_init_p2p_sdk(p2PAddress, isUseProServer, stStunInfos, uniqueInstance);
    }

    public String sdkAddUserToOpenSdkServer(String userinfo) {
        return BusinessJNIAPI.GetInstance().buss_open_sdk_add_user_to_server(userinfo);
    }

    public int sdkSetWebServer(String server_addr) {
        return BusinessJNIAPI.GetInstance().buss_init_webservice_info(server_addr);
    }

    public int sdkSetWebServerWithType(String server_addr, int type) {
        return BusinessJNIAPI.GetInstance().buss_init_webservice_info_with_type(server_addr, type);
    }

    public int setAppKey(String appKey, String appSecret) {
        return BusinessJNIAPI.GetInstance().buss_set_app_key(appKey, appSecret);
    }

    public void sdkSetIpType(int iptype) {
        BusinessJNIAPI.GetInstance().buss_set_ip_type(iptype);
    }

    public void setAreaCode(int areaCode) {
        BusinessJNIAPI.GetInstance().buss_set_area_code(areaCode);
    }

    /**
     * 判断当前硬解是否达到4个
     *
     * @return true:达到4个，false:小于4个
     */
    public boolean isMaxHwSurfaceView() {
        if (mapSurfaceViewEx == null) {
            BCLLog.e(TAG, "mapSurfaceViewEx == null");
            return false;
        }

        // Counts map entries whose decode type is 0 and returns true as soon as the count reaches
        // 4. For example, decode types 1,0,0,1,0,0 return true at the sixth entry, and three 0
        // entries return false.
        int num = 0;
        // HashMap iteration order is unspecified, but the result depends only on how many entries
        // have type 0, so the order does not change it.
        for (Integer i : mapSurfaceViewEx.keySet()) {
            if (mapSurfaceViewEx.get(i).getDecodeType() == 0) {
                num++;
            }
            if (num >= 4) {
                return true;
            }
        }
        return false;
    }

    public void removeSurfaceView(int windowID) {
        // An id with no entry leaves the map unchanged.
        SurfaceViewEx surfaceViewEx = mapSurfaceViewEx.get(windowID);
        if (surfaceViewEx != null) {
            mapSurfaceViewEx.remove(windowID);
        }
    }

    public int getLastErrorCode() {
        return BusinessJNIAPI.GetInstance().buss_get_last_error_code();
    }

    public long sdkGetPicture(String channel_id, String ski, String dir, int pic_type, int pix_size,
                              Object cb_func, int pic_id, int page_ctl, Object pls) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_picture(channel_id, ski, dir, pic_type, pix_size, cb_func, pic_id, page_ctl, pls);
    }

    public long sdkGetPictureEx(int setIndex, int devIndex, String strHostId, String ski, String dir, int pic_type, int pix_size,
                                Object cb_func, int pic_id, int panum, int panumperpage, Object pls) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_picture_ex(setIndex, devIndex, strHostId, ski, dir, pic_type, pix_size, cb_func,
                pic_id, panum, panumperpage, pls);
    }

    public long sdkGetfaceLibConfig(int userId, int channelNumber, int nConfigCommand, Object vConfigBuffer) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_face_lib_config(userId, channelNumber, nConfigCommand, vConfigBuffer);
    }

    public long sdkSetfaceLibConfig(int userId, int channelIndex, String strFaceLibID,
                                    String strFaceLibName, Object faceLibAddInfo) {
        return BusinessJNIAPI.GetInstance().buss_sdk_set_face_lib_config(userId, channelIndex,
                strFaceLibID, strFaceLibName, faceLibAddInfo);
    }

    public int sdkStartUploadFacePic(int userId, Object stFaceInfo, Object callBack) {
        return BusinessJNIAPI.GetInstance().buss_sdk_start_upload_face_pic(userId, stFaceInfo, callBack);
    }

    public int sdkStopUploadFacePic(int faceHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_stop_upload_face_pic(faceHandle);
    }

    public int sdkUploadFacePicSend(int faceHandle, byte[] data, int dataLen) {
        return BusinessJNIAPI.GetInstance().buss_sdk_upload_face_pic_send(faceHandle, data, dataLen);
    }

    public long sdkGetUploadfacePicProgress(int nUID, int pic_index, Object get_progress) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_upload_face_pic_progress(nUID, pic_index, get_progress);
    }

    public long getOfflineAlarmEnable(String strUserId, Object offlineAlarmInfo) {
        return BusinessJNIAPI.GetInstance().buss_get_offline_alarm_enable(strUserId, offlineAlarmInfo);
    }

    public long setOfflineAlarmEnable(int nEnableAlarm, String strUserId, Object offlineAlarmInfo) {
        return BusinessJNIAPI.GetInstance().buss_set_offline_alarm_enable(nEnableAlarm, strUserId, offlineAlarmInfo);
    }

    /**
     * 根据用户信息获取用户个人信息
     * @param nCmdType
     * @param pConnectInfo
     * @param userInfo
     * @return
     */
    public long getPersonInfoByConnectInfo(int nCmdType, String pConnectInfo, Object userInfo) {
        return BusinessJNIAPI.GetInstance().buss_get_user_by_connectinfo(nCmdType, pConnectInfo, userInfo);
    }

    public long shareHostChannelToUser(String hostID, String shareUserId, String channelIdList, Object disShareHostChannel) {
        return BusinessJNIAPI.GetInstance().buss_share_host_channel_to_user(hostID, shareUserId, channelIdList, disShareHostChannel);
    }

    public long getShareHostChannelUserInfo(String params, Object shareHostChannelUserInfo) {
        return BusinessJNIAPI.GetInstance().buss_get_share_host_channel_user_info(params, shareHostChannelUserInfo);
    }

    public long sdkUploadAlertChannelConfig(int nUID, Object alertChannelSetting, Object setting_func) {
        return BusinessJNIAPI.GetInstance().buss_sdk_upload_alert_channel_config(nUID, alertChannelSetting, setting_func);
    }

    public long disShareHostChannelToUser(String params, Object disShareHostChannel) {
        return BusinessJNIAPI.GetInstance().buss_dis_share_host_channel_to_user(params, disShareHostChannel);
    }

    public long sdkGetAudioChannelListEx(int nUID, Object channels_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_audio_channel_list_ex(nUID, channels_info);
    }

    public long sdkGetAlertChannelList(int nUID, Object channels_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_alert_channel_list(nUID, channels_info);
    }

    public long sdkGetAudioRecordingListEx(int nUID, int channel, Object audio_record_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_audio_recording_list_ex(nUID, channel, audio_record_info);
    }

    public long sdkPlayAudioRecordingEx(int nUID, int channel, String sFileName, Object play_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_audio_recording_ex(nUID, channel, sFileName, play_info);
    }

    public long sdkStartAudioRecordingPlayEx(int m_lPlayHandle, int PlayMode, String sExtInfo) {
        return BusinessJNIAPI.GetInstance().buss_sdk_start_audio_recording_play_ex(m_lPlayHandle, PlayMode, sExtInfo);
    }

    public long sdkBatchAddAudioRecordingEx(int nUID, Object audio_recordings, Object record_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_batch_add_audio_recording_ex(nUID, audio_recordings, record_info);
    }

    public int sdkStartAudioRecordingEx(int nUID, int channel, int record_duration, String record_name) {
        return BusinessJNIAPI.GetInstance().buss_sdk_start_audio_recording_ex(nUID, channel, record_duration, record_name);
    }

    public int sdkStopAudioRecordingEx(int nUID, int channel) {
        return BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_recording_ex(nUID, channel);
    }

    public int sdkPackageFileEx(int iIsRemoteOrLocal, int index,
                                Object source_info, Object package_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_package_file_ex(iIsRemoteOrLocal, index, source_info, package_info);
    }

    public long sdkStopAudioRecordingPlayEx(long m_lPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_recording_play_ex(m_lPlayHandle);
    }

    public long sdkGetAudioRecordingList(int nUID, Object audio_recording_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_audio_recording_list(nUID, audio_recording_info);
    }

    public long sdkPlayAudioRecording(int nUID, String File_Name, Object audio_play_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_audio_recording(nUID, File_Name, audio_play_info);
    }

    public long sdkDeleteAudioRecording(int nUID, String File_Name, Object result_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_delete_audio_recording(nUID, File_Name, result_info);
    }

    public long sdkManageAudioRecording(int nUID, int manage_type, Object manage_arrays, int mange_num, Object manage_result) {
        return BusinessJNIAPI.GetInstance().buss_sdk_manage_audio_recording(nUID, manage_type, manage_arrays, mange_num, manage_result);
    }

    public long sdkStartAudioAMRPlay(int nUID, String sCacheAudioPath) {
        return BusinessJNIAPI.GetInstance().buss_sdk_start_audio_arm_play(nUID, sCacheAudioPath);
    }

    public int sdkStopAudioAMRPlay(long m_lPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_arm_play(m_lPlayHandle);
    }

    public int sdkStartRecordAMR(int m_lPlayHandle, String sAudioName) {
        return BusinessJNIAPI.GetInstance().buss_sdk_start_record_amr(m_lPlayHandle, sAudioName);
    }

    public int sdkStopRecordAMR(int m_lPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_stop_record_amr(m_lPlayHandle);
    }

    public int sdkPlayCapturePic(long m_lPlayHandle, int dwComapnyType, String sPlayFileName) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_capture_pic(m_lPlayHandle, dwComapnyType, sPlayFileName);
    }

    public long sdkDevCloudupdateGetVersioninfo(int domainIndex, int devIndex, int[] statusInfo, int tryTimes, Object update_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_dev_cloudupdate_get_versioninfo(domainIndex, devIndex, statusInfo, tryTimes, update_info);
    }

    public int sdkDevCloudupdateBeginUpdate(int devIndex, int domainIndex, Object setResult) {
        return BusinessJNIAPI.GetInstance().buss_sdk_dev_cloudupdate_begin_update(devIndex, domainIndex, setResult);
    }

    public int sdkDevCloudupdateGetStat(int nUID, int domain_index, Object upgrade_info) {
        return BusinessJNIAPI.GetInstance().buss_sdk_dev_cloudupdate_get_stat(nUID, domain_index, upgrade_info);
    }

    public long sdkGetAlertChannelConfig(int nUID, int nSubID, Object channel_alert) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_alert_channel_config(nUID, nSubID, channel_alert);
    }

    public int sdkPlayStep(long m_lPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_step(m_lPlayHandle);
    }

    public int sdkPlayFast(long m_lPlayHandle, int iFastCount) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_fast(m_lPlayHandle, iFastCount);
    }

    public int sdkPlayFastbackward(long m_lPlayHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_fastbackward(m_lPlayHandle);
    }

    public int reRegSipConfig() {
        return BusinessJNIAPI.GetInstance().buss_sdk_change_sip_config();
    }

    public long haveNewVersion(int games_handle, String model, int game_type, String systems, int download_place, String battery_level, int user_id, String activity_launch_method, int newest_num, Object updateinfo) {
        return BusinessJNIAPI.GetInstance().buss_is_have_new_version(games_handle, model, game_type, systems, download_place, battery_level,
                user_id, activity_launch_method, newest_num, updateinfo);
    }

    public long modifyDeviceVersionEx(String strHostId, int errCode, String model, int systems,
                                      String battery_level, int download_place, String login_path,
                                      int user_id, String strVersion, Object result) {
        return BusinessJNIAPI.GetInstance().buss_modify_device_version_ex(strHostId, errCode, model, systems, battery_level,
                download_place, login_path, user_id, strVersion, result);
    }

    public String md5ToBase64Code(String purebase64Code) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_tomd5_tobase64_code(purebase64Code);
    }

    public int setSmartLine(int nChoice, boolean isTelecom) {
        // isTelecom is sent as 1 when true and 0 when false.
        return BusinessJNIAPI.GetInstance().buss_set_smart_line(nChoice, isTelecom ? 1 : 0);
    }

    public int sdkRejectTalk(int talk_id, int reason) {
        return BusinessJNIAPI.GetInstance().buss_sdk_reject_talk(talk_id, reason);
    }

    /**
     * 获取个人信息
     * @param result
     */
    public void sdkGetMyVideoInfo(Object result) {
        BusinessJNIAPI.GetInstance().buss_get_myvideo_info(result);
    }

    public void sdkUpdateMyVideoInfo(String strData, int iType) {
        BusinessJNIAPI.GetInstance().buss_update_myvideo_info(strData, iType);
    }

    /**
     * 发送com数据
     *
     * @param data 数据
     */
    public int sdkSendComData(int talk_id, byte[] data, int timeout, int size) {
        return BusinessJNIAPI.GetInstance().buss_sdk_comsend_opt(talk_id, data, timeout, size);
    }

    public void setOpenLog(boolean isOpen) {
        // true switches native logging with 1 and false with 0.
        if (isOpen) {
            BusinessJNIAPI.GetInstance().buss_sdk_set_open_log(1);
        } else {
            BusinessJNIAPI.GetInstance().buss_sdk_set_open_log(0);
        }
    }

    /**
     * sdk获取媒体传输IP地址
     * @param playHandle
     * @return
     */
    public String getMedTransportIp(int playHandle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_med_transport_ip(playHandle);
    }

    /**
     * 添加自选分组
     *
     * @param groupInfo 分组实体
     * @param channles  通道列表
     * @return
     */
    public int addFavouriteGroup(GroupInfo groupInfo, int channles) {
        // result starts at 0 and stays 0 if the native call throws, so an exception cannot be told
        // apart from a native return of 0.
        int result = 0;
        try {
            result = BusinessJNIAPI.GetInstance().buss_fg_add(groupInfo, channles);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Update favourite group
     *
     * @param groupInfo 分组实体
     * @return 0: 失败; 1:成功; 0xffffffff:服务器错误
     */
    public int updateFavouriteGroup(GroupInfo groupInfo, int channles) {
        return BusinessJNIAPI.GetInstance().buss_fg_update_name_and_channels(groupInfo, channles);
    }

    public int updateUseCount(String strGroupId, int iOpterator) {
        return BusinessJNIAPI.GetInstance().buss_fg_update_use_count(strGroupId, iOpterator);
    }

    /**
     * Get favourite group list
     *
     * @param opt 0: 正序 1: 倒序
     * @return Json结构的群组信息, 参数说明如下
     *                     [
     *                     {
     *                     \"groupId\": \"******\",
     *                     明:群组代码,字符串,返回"UNGROUP"表示不属于任何群组
     *                     \"groupName\": \"******\",
     *                     明:群组名称,字符串,注:群组名称为"UNGROUP",代表属于默认群组,默认群组名称由客户端根据product代码翻译
     *                     \"unifySortNum\":**********,
     *                     明：群组中的统一排序码
     *                     }
     *                     ]
     */
    public String getFavouriteGroupListBySortType(int opt) {
        return BusinessJNIAPI.GetInstance().buss_fg_get_all_sorted_groups(opt);
    }


    /**
     * Returns the native JSON string unparsed; unlike getAllRecordFiles, nothing is checked or
     * converted here.
     */
    public String getFavouriteGroupAndChannelListBySortType(int opt) {
        return BusinessJNIAPI.GetInstance().buss_fg_get_all_sorted_groups_and_channels(opt);
    }

    /**
     * Delete favourite group by groupcode
     *
     * @param strGroupId group code
     * @return 0: 群组代码错误(删除失败);1:获取成功;0xffffffff:服务器错误
     */
    public int deleteFavouriteGroup(String strGroupId) {
        return BusinessJNIAPI.GetInstance().buss_fg_delete(strGroupId);
    }

    /**
     * Delete all favourite group
     *
     * @return int 0:成功; 其它：失败
     */
    public int deleteAllFavouriteGroup() {
        return BusinessJNIAPI.GetInstance().buss_fg_delete_all();
    }

    /**
     * 返回json字符串
     *
     * @param groupIds strGroupId group code
     *                 明:输入为空时,则查询组中的设备列表
     * @return Json结构的群组信息, 参数说明如下
     * [
     * {
     * \"groupId\": \"******\",
     * 明:群组代码,字符串,返回"UNGROUP"表示不属于任何群组
     * \"groupName\": \"******\",
     * 明:群组名称,字符串
     * \"cameras\": \"******\",
     * 明: 设备列表
     * \"bypasses\": \"******\",
     * 明: 防区列表
     * \"cameraCount\": *****,
     * 明:设备个数
     * \"bypassCount\": *****,
     * 明:防区个数
     * \"unifySortNum\":****,
     * 明：unifySortNum值，为空则表示该组里面没设备
     * \"unupgrade\":****,
     * 明:设备升级提示,1为提示,0为不提示
     * }
     * ]
     */
    public String getGroupChannelsByGroupId(String groupIds) {
        // Returns the JSON string as native produced it; callers parse the fields described above.
        return BusinessJNIAPI.GetInstance().buss_fg_get_all_group_channels(groupIds);
    }

    /**
     * Start picture stream
     *
     * @param wHandle  int
     * @param realplayinfo RealPlayInfo
     * @return play_handle int  -1: 无效的参数 0:成功:其他：播放句柄
     */
    public int sdkStartPicStream(int wHandle, RealPlayInfo realplayinfo) {
        if (realplayinfo == null) {
            BCLLog.e("info == null");
            return -1;
        }
        return BusinessJNIAPI.GetInstance().buss_sdk_start_pic_stream(wHandle, realplayinfo);
    }

    /**
     * A null info is logged and dropped. Otherwise the info is logged via toString and passed to
     * the listener on the same thread, and nothing is delivered when no listener is set.
     */
    public void StartRecNetPicStreamFun(int index, FacePicInfo facePicInfo) {
        if (facePicInfo == null) {
            BCLLog.e("StartRecNetPicStreamFun: facePicInfo is null");
            return;
        }
        BCLLog.i("StartRecNetPicStreamFun--" + facePicInfo.toString());
        if (picStreamListener != null) {
            picStreamListener.PicStreamCallBack(index, facePicInfo);
        }
    }

    /**
     * Stores the listener, then gives native a FacePicInfo whose picture slots 0 to 31 are filled
     * with new FacePicData objects, so getFacePicDatas must return an array of at least 32
     * elements.
     */
    public void setPicStreamNotifyListener(PicStreamListener listener) {
        this.picStreamListener = listener;
        FacePicInfo faceInfo = new FacePicInfo();
        FacePicData[] facePicDatas = faceInfo.getFacePicDatas();
        for (int i = 0; i < 32; i++) {
            facePicDatas[i] = new FacePicData();
        }
        // The listener is assigned before this registration, so a result delivered right after it
        // already finds the listener.
        BusinessJNIAPI.GetInstance().buss_pic_stream_set_notify(uniqueInstance, faceInfo);
    }

    /**
     * 视频文件解包
     *
     * @param psza_input_name 输入文件路径
     * @param psza_out_path   输出文件路径
     * @param n_Mode          模式
     * @return
     */
    public int unpackageFile(String psza_input_name, String psza_out_path, int n_Mode) {
        return BusinessJNIAPI.GetInstance().buss_sdk_unpackage_file(psza_input_name, psza_out_path, n_Mode);
    }

    /**
     * Player changed the player window id
     *
     * @param play_handle player window handle
     * @param surface     SurfaceView
     *                    0:成功；其他：错误码
     */
    public int sdkSetPlayerWindowsChanged(int play_handle, SurfaceView surface, int decodeType) {
        // A null surface sends window id 0 to native and leaves the map unchanged. Otherwise the
        // view's SurfaceViewEx is registered with the given decode type, and then its id is sent.
        int win_id = 0;
        if (surface != null) {
            win_id = surface.getId();
            setSurfaceViewExToMap(decodeType, surface);
        }
        return BusinessJNIAPI.GetInstance().buss_sdk_set_player_windows_changed(play_handle, win_id);
    }

    /**
     * Set p2p stun msg
     *
     * @param nUserID         playhandle
     * @param strStunConnInfo 获取的p2p信息
     * @return 0 - 成功
     */
    public int setP2pproStunMsg(int nUserID, String strStunConnInfo) {
        return BusinessJNIAPI.GetInstance().buss_sdk_set_p2ppro_stun_msg(nUserID, strStunConnInfo);
    }

    /**
     * 获取证书信息
     *
     * @param stCertInfo = new CertInfo()
     * @param bin_path
     * @return int
     */
    public int getCertInfo(CertInfo stCertInfo, String bin_path) {

        return CacheckerJNIAPI.getInstance().get_cert_info(stCertInfo, bin_path);
    }

    /**
     * This overload, with the path first, goes through the business bridge, while the overload
     * above uses the certificate-checker bridge.
     */
    public int getCertInfo(String strSignPath, CertInfo stCertInfo) {
        return BusinessJNIAPI.GetInstance().buss_get_cert_info(strSignPath, stCertInfo);
    }

    public int initProSdk() {
        // Passes the singleton to native in the same way as the other init calls.
        return BusinessJNIAPI.GetInstance().buss_init_pro_sdk(uniqueInstance);
    }

    public int sdkHardPlaySeek(int lPlayHandle, long lTime) {
        return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_seek(lPlayHandle, lTime);
    }

    /**
     * Network re_init and connect p2p
     *
     * @param lUserID   int user_id
     * @param addr      String
     * @param client_id String
     *                  0:成功；其他：错误码
     */
    public int sdkP2PProConnect(int lUserID, String addr, String client_id) {
        return BusinessJNIAPI.GetInstance().buss_sdk_p2ppro_connect(lUserID, addr, client_id);
    }

    /**
     * 判断视频文件是否是加密文件
     *
     * @param videoPath String
     * @return 加密标志
     */
    public int getVideoIsEncrypt(String videoPath) {
        // The native return value is ignored; the result is read from the is_encrypt field of the
        // new TDVideoFileInfo after the call, so a failed lookup returns whatever that field
        // holds.
        TDVideoFileInfo fileInfo = new TDVideoFileInfo();
        BusinessJNIAPI.GetInstance().buss_sdk_get_video_file_info(videoPath, fileInfo);
        return fileInfo.getIs_encrypt();
    }

    public int getVideoTypeWithPath(String videoPath){
        // Performs the same lookup as getVideoIsEncrypt and returns the mode field; its native
        // return value is also ignored.
        TDVideoFileInfo fileInfo = new TDVideoFileInfo();
        BusinessJNIAPI.GetInstance().buss_sdk_get_video_file_info(videoPath, fileInfo);
        return fileInfo.getMode();
    }


    /**
     * Parse Sei Data Info
     *
     * @param lHandle   int  input
     * @param lDomainID int  input
     * @param bOpen     boolean  是否解析
     *                  0:成功；其他：错误码
     */
    public int sdkParseSeiDataInfo(int lHandle, int lDomainID, boolean bOpen) {
        // bOpen is sent as 1 when true and 0 when false.
        return BusinessJNIAPI.GetInstance().buss_sdk_parse_sei_data_info(lHandle, lDomainID, bOpen ? 1 : 0);
    }


    /**
     * Get Sei Data Info
     *
     * @param lHandle   int  input
     * @param stSeiData TDPtzPosInfo
     *                  0:成功；其他：错误码
     */
    public int sdkGetSeiDataInfo(int lHandle, TDPtzPosInfo stSeiData) {
        return BusinessJNIAPI.GetInstance().buss_sdk_get_sei_data_info(lHandle, stSeiData);
    }

    /**
     * player set external render
     *
     * @param handle         int base handle, eg:playHandle、downloadHandle
     * @param use_render     boolean whether to use the external render
     * @param surface_texture Object android.view.Surface
     * @param flip           boolean, passed as 0 - no, 1 - ok
     *                       0:成功；其他：错误码
     */
    public int sdkSetUseExternalRender(int handle, boolean use_render, Object surface_texture, boolean flip) {
        // flip is sent to native as 1 when true and 0 when false, while use_render stays a
        // boolean.
        return BusinessJNIAPI.GetInstance().buss_sdk_set_use_external_render(handle, use_render, surface_texture, (flip ? 1 : 0));
    }

    /**
     * Player get total time
     *
     * @param play_handle player handle
     * @return int
     */
    public int sdkPlayGetTotalTime(long play_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_play_get_total_time(play_handle);
    }

    //设置token 等用户信息
    public int setUserToken(String Token, String Unionid, String Username, String deviceId, String userAgent) {
        return BusinessJNIAPI.GetInstance().buss_sdk_set_user_token(Token, Unionid, Username, deviceId, userAgent);
    }

    /**
     * 云视频录像回放, start play record file
     *
     * @param cloudPlayInfo CloudPlayInfo
     * @param surfaceView   SurfaceView
     * @return play_handle
     * 0:成功；其他：播放句柄
     */
    public int sdkStartCloudPlay(CloudPlayInfo cloudPlayInfo, SurfaceView surfaceView) {
        if (cloudPlayInfo == null || surfaceView == null) {
            BCLLog.e("cloudPlayInfo == null || surface == null");
            return -1;
        }

        // A new SurfaceViewEx replaces any entry for the view, as in the hard-play starters, and
        // m_lHwnd is set to the view id before the native start.
        SurfaceViewEx surface = new SurfaceViewEx();
        surface.setSurfaceView(surfaceView);
        surface.setX(0);
        surface.setY(0);
        surface.setWidth(surfaceView.getLayoutParams().width);
        surface.setHeight(surfaceView.getLayoutParams().height);
        surface.setCount(0);
        surface.setIndex(0);
        BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surface);
        cloudPlayInfo.m_lHwnd = surfaceView.getId();

        return BusinessJNIAPI.GetInstance().buss_sdk_start_cloudplay(cloudPlayInfo);
    }


    /**
     * 云视频录像回放, start download record file
     *
     * @param cloudPlayInfo CloudPlayInfo
     * @return play_handle
     * 0:成功；其他：播放句柄
     */
    public int sdkDownloadCloudPlay(CloudPlayInfo cloudPlayInfo) {
        // No surface is involved, so only a null info returns -1.
        if (cloudPlayInfo  == null) {
            BCLLog.e("cloudPlayInfo == null || surface == null");
            return -1;
        }

        return BusinessJNIAPI.GetInstance().buss_sdk_download_cloudplay(cloudPlayInfo);
    }

    /**
     * Player set play time
     *
     * @param play_handle player handle
     * @param start_time
     * @param start_second
     * @param offset_time
     * @return int 0:成功；其他：错误码
     */
    public int sdkCloudPlaySeek(int play_handle, long start_time, int start_second, long offset_time) {
        return BusinessJNIAPI.GetInstance().buss_sdk_cloudplay_seek(play_handle, start_time, start_second, offset_time);
    }

    /**
     * Player set play time
     *
     * @param play_handle player handle
     * @param utc         utc time
     * @return int 0:成功；其他：错误码
     */
    public int sdkCloudPlaySeekUtc(int play_handle, int utc) {
        return BusinessJNIAPI.GetInstance().buss_sdk_cloudplay_seek_utc(play_handle, utc);
    }


    /**
     * 升级设备固件
     *
     * @param userId        sdk登录成功返回句柄
     * @param upgradeIPTDPath 升级文件路径
     * @return 0:成功；其他：错误码
     */
    public int devUpgrade(int userId, String upgradeIPTDPath) {
        return BusinessJNIAPI.GetInstance().buss_sdk_dev_upgrade(userId, upgradeIPTDPath);
    }

    /**
     * AddSyncPlaybackWithPlayFd
     *
     * @param sync_play_handle int sync_play_handle
     * @param local_play_fd         int local_play_fd
     * @return 0:成功；其他：错误码
     */
    public int sdkAddSyncPlaybackWithPlayFd(int sync_play_handle, int local_play_fd) {
        return BusinessJNIAPI.GetInstance().buss_sdk_sync_add_player(sync_play_handle, local_play_fd);
    }

    /**
     * DelSyncPlaybackWithPlayFd
     *
     * @param sync_play_handle int sync_play_handle
     * @param local_play_fd         int local_play_fd
     * @return 0:成功；其他：错误码
     */
    public int sdkDeleteSyncPlaybackWithPlayFd(int sync_play_handle, int local_play_fd) {
        return BusinessJNIAPI.GetInstance().buss_sdk_sync_del_player(sync_play_handle, local_play_fd);
    }

    /**
     * Start sr
     *
     * @param play_handle int access_handle
     * @return 0:成功；其他：错误码
     */
    public int sdkStartSr(int play_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_start_sr(play_handle);
    }
    /**
     * Sr
     * @param play_handle int access_handle
     * @param captureWidth int
     * @param captureHeight int
     * @param width         int
     * @param height        int
     * @return 0:成功；其他：错误码
     */
    public int sdkSr(int play_handle,int captureWidth, int captureHeight,int width, int height) {
        return BusinessJNIAPI.GetInstance().buss_sdk_sr(play_handle,captureWidth, captureHeight, width, height);
    }
    /**
     * Stop sr

     * @param play_handle  play handle
     * @return 0:成功；其他：错误码
     */
    public int sdkStopSr(int play_handle) {
        return BusinessJNIAPI.GetInstance().buss_sdk_stop_sr(play_handle);
    }

    /**
     * Inner, not static, so it reads the controller's listener fields when the message is
     * processed. A listener set or cleared after MainNotifyFun queued a message but before it runs
     * takes effect for that message.
     */
    private class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sends one notification to the listeners in a fixed order: device manager, player
                // manager, server-manage listener, then the general listener. content_size is
                // always 0 and the object argument is always null.
                case MESSAGE_CALLBACK: {
                    int nMainMsg = msg.arg1;
                    int errorcode = msg.arg2;
                    String field2 = null;

                    if (null != msg.obj) {
                        field2 = (String) msg.obj;
                    }

                    if (mListenerLogonController != null)
                        mListenerLogonController.MainNotifyFun(nMainMsg, errorcode, field2, 0, null);

                    if (mListenerPlayManage != null)
                        mListenerPlayManage.MainNotifyFun(nMainMsg, errorcode, field2, 0, null);

                    if (mListenerServerManage != null)
                        mListenerServerManage.MainNotifyFun(nMainMsg, errorcode, field2, 0, null);

                    if (mListener != null)
                        mListener.MainNotifyFun(nMainMsg, errorcode, field2, 0, null);
                }
                break;
                default:
                    break;

            }
        }

    }

 
    //视频流内容回调接口
    public interface PicStreamListener {

        /**
         * Called from StartRecNetPicStreamFun on the thread that invoked it, never on the main
         * looper by this class. The info is never null here.
         */
        void PicStreamCallBack(int index, FacePicInfo pStructFacePicInfo);

    }
}
