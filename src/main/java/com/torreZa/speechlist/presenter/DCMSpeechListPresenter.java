package com.torreZa.speechlist.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMMultiUpload;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.torreZa.speechlist.contract.DCMSpeechListContract;
import com.LorsaLix.speechlist.data.P2PV3SpeechEntity;
import com.torreZa.speechlist.model.DCMSpeechListModel;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.NoticeDevDownloadFileBean;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.DownloadType;
import com.mobile.basesdk.config.Enum.FileType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DownloadUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DCMSpeechListPresenter implements DCMSpeechListContract.DCMSpeechListPresenter {
    private final String TAG = "DCMSpeechListPresenter";

    private Context mContext;
    private DCMSpeechListContract.DCMSpeechListView mView;
    private DCMSpeechListContract.DCMSpeechListModel model;
    private Host host;
    private TDEasyDevice easyDevice;
    /**
     * Channel number used for the sample rate query, packaging, device download notices and
     * notifyCamera; stays -1 until initInfo sets it.
     */
    private int channelNum = -1;
    /**
     * Box file name shared between steps: built in downloadSpeechFile and
     * asyncUploadFileToChannels, sent as the cloud file name in uploadFiles, and matched against
     * the Url of device broadcasts.
     */
    private String fileName;
    /**
     * Download-progress subscription; the finishing paths in downloadAccept and onDownSuccess
     * dispose it and set it to null so it is not disposed twice.
     */
    private Disposable disposable;
    /**
     * Download type last reported to the view: the voice download or voice upload type value, or 3
     * once the camera confirms an audio update.
     */
    private int nvrSyncProgressType;
    /**
     * FTP location and login returned by the FTP upload service; written on the upload thread and
     * read by notifyCamera after WHAT_NOTIFY reaches the handler.
     */
    private String ftp_url;
    private String ftp_username;
    private String ftp_password;
    /**
     * Chooses in notifyCamera between flagging every channel in selectChannels and flagging only
     * channelNum; upload resets it to false.
     */
    private boolean notifyAll = false;
    private List<Channel> selectChannels;
    /**
     * Channel permissions from the device; while null, no channel bits are set in box file names
     * and getAudioFormat falls back to AAC.
     */
    private List<TDChannelAuth> channelAuths;
    /**
     * Device-message receiver; non-null only while registered, so each unregister site checks it
     * and then clears it.
     */
    private UploadInfoBroadcast uploadInfoBroadcast;
    /**
     * Voice type code that getAudioFormat maps to a format name and that is passed to
     * packageSpeech.
     */
    private int voiceType;
    /**
     * Name the device gave its downloaded copy, taken from the download notice reply or from a
     * broadcast, and sent back to the camera in onDownSuccess.
     */
    private String deviceTempFileName;
    private String speechListPosition;
    private Handler handler;

    private static final int WHAT_NOTIFY_FAILED = 14; //通知设备下载文件失败
    private static final int WHAT_NOTIFY = 15;    //通知设备下载并更新音频
    private static final int WHAT_HIDE_PRO = 16;  //隐藏假进度条
    private static final int WHAT_DOWNLOAD_PROGRESS = 17;  //下载进度

    /**
     * Registers the device-message receiver at once, so onDetach must be called to unregister it;
     * the no-argument Handler binds to the looper of the thread calling this constructor.
     */
    public DCMSpeechListPresenter(DCMSpeechListContract.DCMSpeechListView rootView,Context context) {
        this.mView = rootView;
        this.model=new DCMSpeechListModel();
        this.mContext=context;
        handler=new InnerHandler();
        registDevStatusBroadcast();
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {
        // Clearing the field after unregistering keeps the other unregister sites from calling
        // unregisterReceiver again, which Android rejects with an exception for a receiver that is
        // not registered.
        if (uploadInfoBroadcast != null) {
            mContext.unregisterReceiver(uploadInfoBroadcast);
            uploadInfoBroadcast = null;
        }
    }

    /**
     * Stores the device context; a null easyDevice returns before channelAuths is touched, and a
     * device with no auth list also leaves the previous list in place.
     */
    public void initInfo(Host host, TDEasyDevice easyDevice, int channelNum, String speechListPosition, int voiceType) {
        this.host = host;
        this.easyDevice = easyDevice;
        this.channelNum = channelNum;
        this.speechListPosition = speechListPosition;
        this.voiceType = voiceType;
        if (easyDevice == null)
            return;
        if (easyDevice.getChannelAuths() != null) {
            channelAuths = easyDevice.getChannelAuths();
        }
    }

    /*------------------------------通用---------------------------------*/

    public void getAudioList() {
        if (isNull())
            return;
        // The dialog shown here is hidden by the list request's callbacks once a reply or failure
        // arrives.
        mView.showMyProgressDialog();
        getAudioSampleRateWithChannelNo();
    }

    /*
     * @Method:getAudioSampleRateWithChannelNo
     * @Description:获取采样率
     */
    private void getAudioSampleRateWithChannelNo() {
        if (isNull())
            return;
        // Both callbacks continue to the list request: success passes the reported rate, and error
        // passes the callback's second argument in its place.
        easyDevice.getAudioSampleRateWithChannelNo(channelNum, new TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack() {
            @Override
            public void onSuccess(int channelNo, int sampleRate) {
                getDefaultSpeechList(sampleRate);
            }

            @Override
            public void onError(int i, int i1) {
                getDefaultSpeechList(i1);
            }
        });
    }

    /*
     * @Method:getDefaultSpeechList
     * @Description:获取默认喇叭列表
     */
    private void getDefaultSpeechList(int sampleRate) {
        // Requests the sound list for the device language code (for example "en"), the format from
        // getAudioFormat and the sample rate as text, so a rate of 8000 is sent as "8000".
        TDDataSDK.getInstance().getSoundInfoList(Locale.getDefault().getLanguage(), getAudioFormat(), String.valueOf(sampleRate), "1", "1", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                // A null or empty reply only hides the dialog; the view gets no error call and no
                // toast is shown.
                if (null == result || "".equals(result)) {
                    BCLLog.e("result == null");
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    // ret 0 with content passes the parsed list to the view; ret 0 with empty
                    // content only hides the dialog and leaves the list as it was; any other ret,
                    // or a parse failure caught below, reports an error and a load-failure toast.
                    if (ret == 0) {
                        String content = jsonObject.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            ArrayList<P2PV3SpeechEntity> aboutLists = GsonUtils.fromJson(content, new TypeToken<ArrayList<P2PV3SpeechEntity>>() {
                            }.getType());
                            mView.hiddenProgressDialog();
                            mView.defaultSpeechList(aboutLists);
                        } else {
                            mView.hiddenProgressDialog();
                        }
                    } else {
                        mView.hiddenProgressDialog();
                        mView.onError();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_load_data_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.hiddenProgressDialog();
                    mView.onError();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_load_data_fail));
                }
            }

            @Override
            public void onFailed(int i) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.i(TAG, i + "");
                mView.hiddenProgressDialog();
                mView.onError();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_load_data_fail));
            }
        });
    }


    /**
     * @Method:getAudioFormat
     * @Return:java.lang.String
     * @Description:根据语音类型获取音频格式
     */
    private String getAudioFormat() {
        // Without a channel auth list the format is AAC whatever voiceType holds. Otherwise
        // voiceType 3, for example, gives "G711A", and any code outside 2 to 5 gives "AAC".
        if (channelAuths == null)
            return "AAC";
        int type = voiceType;
        switch (type) {
            case 2:
                return "AMR";
            case 3:
                return "G711A";
            case 4:
                return "G711U";
            case 5:
                return "ADPCM";
            default:
                return "AAC";
        }
    }

    /*
     * @Method:downloadSpeechFile
     * @Description:下载第三方文件
     */
    public void downloadSpeechFile(P2PV3SpeechEntity speechEntity) {
        if (isNull())
            return;
        String url = speechEntity.getDownLoadUrl();
        // An empty URL returns before the progress dialog is shown, so the view sees no change.
        if (url.isEmpty()) {
            return;
        }
        mView.showMyProgressDialog();
        // Saves the download as speech.box in the record directory, the same path that is packaged
        // below and uploaded afterwards.
        DownloadUtil.get().download(speechEntity.getDownLoadUrl(), AppMacro.RECORDFILE_PATH, "speech.box", new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(File file) {
                // A null file returns here with the progress dialog still shown.
                if (file == null) {
                    BCLLog.e("file == null");
                    return;
                }
                // Without a channel auth list no channel bit is set. Each channel sets one bit in
                // a 32-bit word: the word index is (iNum - 1) / 32 and the bit is (iNum - 1) % 32.
                // With channels 1 and 3 only, channels[0] becomes 0b101, h stays 0, and the name
                // becomes "<position>-start-5-end-<seconds>.box". Channel numbers must not exceed
                // 3200, or the index passes the end of the 100-word array.
                int[] channels = new int[100];
                int h = 0, e = 0;
                for (TDChannelAuth cha : channelAuths != null ? channelAuths : new ArrayList<TDChannelAuth>()) {
                    e = (cha.getiNum() - 1) / 32;
                    if (e > h) {
                        h = e;
                    }

                    channels[e] |= (1 << ((cha.getiNum() - 1) % 32));
                }
                fileName = speechListPosition + "-start";
                for (int i = 0; i < h + 1; i++) {
                    fileName = fileName + "-" + Integer.toHexString(channels[i]);
                }
                fileName = fileName + "-end-" + System.currentTimeMillis() / 1000 + ".box";


                if ("".equals(fileName)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                    mView.hiddenProgressDialog();
                    return;
                }
                // Unpacks speech.box into the generated name with mode 1, then packageSpeech gets
                // both paths plus channel, voice type and list position; upload runs only when
                // unpacking returns 0 and packaging does not return -1.
                int mUnpackageFile = TDDataSDK.getInstance().unpackageFile(file.getPath(), AppMacro.RECORDFILE_PATH + fileName, 1);
                if (mUnpackageFile == 0) {
                    int state = easyDevice.packageSpeech(channelNum, voiceType, speechListPosition, AppMacro.RECORDFILE_PATH + fileName, AppMacro.RECORDFILE_PATH + "speech.box");
                    if (state == -1) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                        return;
                    }
                    upload();
                } else {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                }
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    public void upload() {
        if (isNull())
            return;
        // Resets notifyAll so a later notifyCamera flags only channelNum.
        notifyAll = false;
        // Only a NetVideoServer on ALI or P2PPRO asks for speech ability: success takes the cloud
        // route with the connection type, error falls back to uploadFileToChannels. Every other
        // device goes straight to uploadFileToChannels, which itself still picks the cloud route
        // for ALI and P2PPRO connections.
        if (host.getiDevTypeId() == DevType.NetVideoServer.getValue() && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
            easyDevice.getDeviceSpeechAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int i) {
                    asyncUploadFileToChannels(host.getiConnType(),AppMacro.RECORDFILE_PATH + "speech.box");
                }

                @Override
                public void onError(int i) {
                    uploadFileToChannels();
                }
            });
        } else {
            uploadFileToChannels();
        }
    }


    /*
     * @Method:uploadFileToChannels
     * @Description:上传文件到准备就绪的通道
     */
    private void uploadFileToChannels() {
        uploadFiles(AppMacro.RECORDFILE_PATH + "speech.box");
    }

    /**
     * @Method:asyncUploadFileToChannels
     * @Description:设备支持下载，则直接走新的上传通道
     */
    private void asyncUploadFileToChannels(int connType, String path) {
        // Checks device, view and context one by one instead of calling isNull, so a host is not
        // needed on this path.
        if (easyDevice == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (path == null || "".equals(path)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            mView.hiddenProgressDialog();
            return;
        }
        // Rebuilds fileName with the same channel bit packing as downloadSpeechFile; the timestamp
        // is read again, so the name can differ by a second or more from the one used when
        // unpacking.
        int[] channels = new int[100];
        int h = 0, e = 0;
        for (TDChannelAuth cha : channelAuths != null ? channelAuths : new ArrayList<TDChannelAuth>()) {
            e = (cha.getiNum() - 1) / 32;
            if (e > h) {
                h = e;
            }

            channels[e] |= (1 << ((cha.getiNum() - 1) % 32));
        }
        fileName = speechListPosition + "-start";
        for (int i = 0; i < h + 1; i++) {
            fileName = fileName + "-" + Integer.toHexString(channels[i]);
        }
        fileName = fileName + "-end-" + System.currentTimeMillis() / 1000 + ".box";
        if ("".equals(fileName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            mView.hiddenProgressDialog();
            return;
        }
        // The file's MD5 is sent with the name and voice file type when asking for URLs; the reply
        // is read for uploadUrl and, after a successful upload, downloadUrl.
        String md5 = FileUtils.getFileMD5(new File(path));
        TDDataSDK.getInstance().getSpeechUrlUrl(connType, easyDevice.getDeviceId(), fileName, FileType.VoiceFile.getValue(), md5, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String uploadUrl = jsonObject.optString("uploadUrl");
                    // putSpeechFile sends the file at path to uploadUrl and returns a status code;
                    // only 200 counts as success. After 200 only a P2PPRO connection is told to
                    // download the file; for other connection types no message is sent and the
                    // progress dialog stays shown.
                    int code = OkHttpTool.getInstance().putSpeechFile(uploadUrl, path);
                    if (code == 200) {
                        if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            String downloadUrl = jsonObject.optString("downloadUrl");
                            noticeDevDownloadSpeech(easyDevice.getDeviceId(), downloadUrl, channelNum);
                        }
                    } else {
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                }
            }

            @Override
            public void onFailed(int i) {
                handler.sendEmptyMessage(WHAT_HIDE_PRO);
            }
        });
    }

    /**
     * Uploads the packaged file: ALI and P2PPRO connections take the same cloud route as
     * asyncUploadFileToChannels but reuse the fileName built in downloadSpeechFile, while any
     * other connection posts it to an FTP upload service on a new thread.
     */
    private void uploadFiles(String path) {
        if (isNull())
            return;
        if (path == null || "".equals(path)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            if (mView == null) {
                BCLLog.e("file == null");
                return;
            }
            mView.hiddenProgressDialog();
            return;
        }
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            BCLLog.e("uploadFiles:host == null");
            mView.hiddenProgressDialog();
            return;
        }
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            if ("".equals(fileName)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                if (mView == null) {
                    BCLLog.e("file == null");
                    return;
                }
                mView.hiddenProgressDialog();
                return;
            }
            String md5 = FileUtils.getFileMD5(new File(path));
            TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), easyDevice.getDeviceId(), fileName, FileType.VoiceFile.getValue(), md5, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String uploadUrl = jsonObject.optString("uploadUrl");
                        int code = OkHttpTool.getInstance().putSpeechFile(uploadUrl, path);
                        if (code == 200) {
                            // Reads host from the presenter field when the callback runs, not the
                            // value held when the request was made.
                            Host host = DCMSpeechListPresenter.this.host;
                            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                String downloadUrl = jsonObject.optString("downloadUrl");
                                noticeDevDownloadSpeech(easyDevice.getDeviceId(), downloadUrl, channelNum);
                            }
                        } else {
                            handler.sendEmptyMessage(WHAT_HIDE_PRO);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                }

                @Override
                public void onFailed(int i) {
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
                }
            });
        } else {
            // The FTP route names the upload only by seconds since the epoch followed by .box,
            // without list position or channel bits.
            final String finalFileName = System.currentTimeMillis() / 1000 + ".box";
            // Runs the multipart upload on a new thread so the network call stays off the calling
            // thread; results reach the view only through handler messages.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Builds the service base from the protocol prefix, the area domain from
                    // AreaUtil and the port suffix; the upload path carries the file name as a
                    // query parameter and the file goes under the form field "files[]".
                    String uuid = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
                    String action = uuid + "/wsp2p/rest/file/uploadFileToFtp?fileName=" + finalFileName;
                    HashMap<File, String> params = new HashMap<>();
                    params.put(new File(path), "files[]");
                    String result = new P2PV3DCMMultiUpload(action).upload(params);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt throws JSONException when "ret" is missing; the dialog is then
                        // hidden and the failure shown.
                        String ret = jsonObject.getInt("ret") + "";
                        // ret 0 stores fullName, ftpUser and ftpPassword from content before
                        // WHAT_NOTIFY is sent, so notifyCamera on the handler thread reads the new
                        // values; a missing content key throws into the catch below.
                        if (ret.equals("0")) {
                            JSONObject content = jsonObject.getJSONObject("content");
                            ftp_url = content.getString("fullName");
                            ftp_username = content.getString("ftpUser");
                            ftp_password = content.getString("ftpPassword");
                            handler.sendEmptyMessage(WHAT_NOTIFY);
                        } else {
                            handler.sendEmptyMessage(WHAT_HIDE_PRO);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                }
            }.start();
        }
    }


    /**
     * 通知设备下载语音文件
     *
     * @param mac         设备ID
     * @param downloadUrl 下载地址
     * @param nvrChanNo   通道号
     */
    private void noticeDevDownloadSpeech(String mac, String downloadUrl, final int nvrChanNo) {
        // Each early failure here posts WHAT_NOTIFY_FAILED, which shows a toast but does not hide
        // the progress dialog.
        if (StringUtils.isEmpty(mac) || StringUtils.isEmpty(downloadUrl)) {
            BCLLog.e("noticeDevDownloadSpeech:StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }
        // Looks the device up by ID through the SDK rather than using easyDevice, then asks it to
        // fetch downloadUrl for the given channel as a voice file.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mac);
        if (tdEasyDevice == null) {
            BCLLog.e("noticeDevDownloadSpeech:easyDevice == null");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }
        tdEasyDevice.noticeDevDownloadFile(nvrChanNo, downloadUrl, FileType.VoiceFile.getValue(), new TDSDKListener.TDNoticeDevDownloadFileListener() {
            @Override
            public void onSuccess(NoticeDevDownloadFileBean bean) {
                if (bean == null || bean.getLocalFileName() == null) {
                    BCLLog.e("noticeDevDownloadFile:bean == null || bean.getLocalFileName() == null");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                    return;
                }
                // The reply must echo the same URL; on a match its local file name is kept for
                // onDownSuccess and the update id is handed to the view along with the voice
                // download type.
                int updateId = bean.getUpdateId();
                deviceTempFileName = bean.getLocalFileName();
                String uri = bean.getUrl();
                if (TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)) {
                    BCLLog.e("noticeDevDownloadFile:TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                    return;
                }
                nvrSyncProgressType = DownloadType.VoiceDownloadType.getValue();
                downLoadProgress(nvrSyncProgressType, updateId);
            }

            @Override
            public void onError(int errorCode) {
                if (handler != null) {
                    handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                }

                BCLLog.e("noticeDevDownloadFile:" + errorCode);
            }
        });
    }


    private String getDomain() {
        return AreaUtil.getDomain(mContext);
    }


    /**
     * Asks the device once for the progress of downloadType, passing the int named mac through; a
     * finished download goes to onDownSuccess with the given channels.
     */
    public void downloadAccept(final int downloadType, int mac, Long b, final List<Channel> channels) {
        if (isNull())
            return;
        easyDevice.getDownLoadProgress(downloadType, mac, new TDSDKListener.TDGetDownLoadProgressCallBack() {
            @Override
            public void onSuccess(int status, int progress) {
                // Status 1 carries a percentage in progress and counts as done from 100 up, the same as
                // status 2. Status 3 drops the progress subscription and the receiver, then
                // reports failure. Other statuses, and onError, do nothing.
                if (status == 1) {
                    if (progress >= 100) {
                        onDownSuccess(downloadType, channels);
                    }
                } else if (status == 2) {
                    onDownSuccess(downloadType, channels);
                } else if (status == 3) {
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    if (uploadInfoBroadcast != null) {
                        mContext.unregisterReceiver(uploadInfoBroadcast);
                        uploadInfoBroadcast = null;
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                }
            }

            @Override
            public void onError(int i) {
            }
        });
    }


    /**
     * @param downloadType 下载类型
     * @param channels     通道列表
     * @Method:onDownSuccess
     */
    private void onDownSuccess(int downloadType, List<Channel> channels) {
        /**
         * 云下载成功之后，通知摄像机更新喇叭列表
         * 如果是NVR通道中从第三方拉去文件，摄像机也需要走NVR下载语音通道
         */
        if (downloadType == DownloadType.VoiceDownloadType.getValue()) {
            // Packs the channels into bits, 32 per word: channel 33 lands in word 1, bit 0.
            // Channels above 1024 give a word index of 32 or more and are skipped.
            int[] chans = new int[32];
            for (Channel channel : channels) {
                int t = (channel.getiNum() - 1) / 32;
                if (t >= 32)
                    continue;
                chans[t] |= (1 << (((channel.getiNum() - 1) % 32)));
            }
            RecordingAudioEx audio = new RecordingAudioEx();
            audio.setChannels(chans);
            // Uses the local file name the device reported earlier, from noticeDevDownloadSpeech
            // or from the device-message broadcast.
            audio.setAudioName(deviceTempFileName);
            easyDevice.notifyCameraUpdateAudio(audio, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {
                @Override
                public void onSuccess(int i) {
                    // Marks the sync as finished, then tears down the subscription and receiver
                    // before telling the view; the toast is skipped while the activity is
                    // finishing, but updateSuccess still runs.
                    nvrSyncProgressType = 3;
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    if (null == mContext) {
                        BCLLog.e("mContext == null");
                        return;
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    if (uploadInfoBroadcast != null) {
                        mContext.unregisterReceiver(uploadInfoBroadcast);
                        uploadInfoBroadcast = null;
                    }
                    mView.hiddenProgressDialog();
                    if (!mView.isActivityFinishing()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_ok));
                    }
                    mView.updateSuccess();
                }

                @Override
                public void onError(int descCode) {
                    // Same teardown as on success but with a failure toast and no updateSuccess; a
                    // null context or view returns before the receiver is unregistered.
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    if (null == mContext) {
                        BCLLog.e("mContext == null");
                        return;
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    if (uploadInfoBroadcast != null) {
                        mContext.unregisterReceiver(uploadInfoBroadcast);
                        uploadInfoBroadcast = null;
                    }
                    mView.hiddenProgressDialog();
                    if (!mView.isActivityFinishing()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                    }
                }
            });
        } else if (downloadType == DownloadType.VoiceUploadType.getValue()) {
            // An upload-type completion needs no camera call: it tears down and reports success
            // directly. Any other downloadType does nothing.
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            if (uploadInfoBroadcast != null) {
                mContext.unregisterReceiver(uploadInfoBroadcast);
                uploadInfoBroadcast = null;
            }
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_ok));
            mView.hiddenProgressDialog();
            mView.updateSuccess();
        }


    }

    /**
     * Forwards a download type and a value to the view; callers pass an update id, or 0 for the
     * WHAT_DOWNLOAD_PROGRESS message.
     */
    private void downLoadProgress(int nvrSyncProgressType, int progress) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.downLoadProgress(nvrSyncProgressType, progress);
    }

    /**
     * Tells the camera to fetch the box file from FTP using the stored URL and login; it is
     * reached from the handler after WHAT_NOTIFY.
     */
    private void notifyCamera() {
        RecordingAudioEx audio = new RecordingAudioEx();
        audio.setAudioName(speechListPosition);
        audio.setAudioUrl(ftp_url);
        audio.setFtpUname(ftp_username);
        audio.setFtpPwd(ftp_password);
        audio.setNewName("");
        // The size is the length of speech.box cast to int; File.length gives 0 for a missing
        // file.
        audio.setFileSize((int) new File(AppMacro.RECORDFILE_PATH + "speech.box").length());
        // Unlike the bitmask in onDownSuccess, this array has one slot per channel set to 1:
        // channelNum 4 sets chans[3]. Channel numbers must lie between 1 and 256 to index it.
        int[] chans = new int[256];
        if (notifyAll) {
            if (selectChannels == null) {
                return;
            }
            audio.setChanNum(256);
            for (int i = 0; i < selectChannels.size(); ++i) {
                chans[selectChannels.get(i).getiNum() - 1] = 1;//通道
            }
        } else {
            audio.setChanNum(256);
            chans[channelNum - 1] = 1;//通道
        }
        audio.setChannels(chans);
        if (easyDevice == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showMyProgressDialog();
        easyDevice.notifyCameraUpdateAudio(audio, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {

            @Override
            public void onSuccess(int i) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_ok));
                mView.updateSuccess();
            }

            @Override
            public void onError(int i) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    /**
     * Runs on the presenter's construction thread and turns posted codes into view work: a failure
     * toast, the camera notify, hiding the dialog, or reporting type 3 with progress 0.
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_NOTIFY_FAILED) {
                if (mContext == null) {
                    BCLLog.e("mContext == null");
                    return;
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            } else if (msg.what == WHAT_NOTIFY) {
                notifyCamera();
            } else if (msg.what == WHAT_HIDE_PRO) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
            } else if (msg.what == WHAT_DOWNLOAD_PROGRESS) {
                downLoadProgress(3, 0);
            }
        }
    }

    /**
     * Acts only on event 80 whose JSON info carries a Url containing the current fileName;
     * everything else is ignored.
     */
    private class UploadInfoBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            // A missing event extra reads as -100, which does not match 80.
            int event = intent.getIntExtra("event", -100);
            String info = intent.getStringExtra("info");
            if (event == 80) {
                if (TextUtils.isEmpty(info)) {
                    return;
                }
                com.alibaba.fastjson.JSONObject infoContent;
                try {
                    infoContent = com.alibaba.fastjson.JSONObject.parseObject(info);
                } catch (Exception e) {
                    BCLLog.e("UploadInfoBroadcast: invalid info");
                    return;
                }
                if (infoContent == null || host == null) {
                    return;
                }
                // fastjson's getIntValue gives 0 when UpdateId is missing.
                int updateId = infoContent.getIntValue("UpdateId");
                String url = infoContent.getString("Url");
                if (TextUtils.isEmpty(url) || P2PV3DCMTextUtil.isEmpty(fileName)) {
                    return;
                }
                // Matching by substring ties the event to this upload's generated name. The type
                // is VoiceUploadType unless the host is a NetVideoServer on ALI, which uses
                // VoiceDownloadType; the receiver then unregisters, and this class registers it
                // again only in its constructor.
                if (url.contains(fileName)) {
                    deviceTempFileName = infoContent.getString("LocalFileName");
                    nvrSyncProgressType = DownloadType.VoiceUploadType.getValue();
                    if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue())
                        nvrSyncProgressType = DownloadType.VoiceDownloadType.getValue();
                    downLoadProgress(nvrSyncProgressType, updateId);
                    if (uploadInfoBroadcast != null) {
                        mContext.unregisterReceiver(uploadInfoBroadcast);
                        uploadInfoBroadcast = null;
                    }
                }
            }
        }
    }

    /**
     * Guards the public entry points: logs and returns true for the first of view, device or host
     * that is null.
     */
    private boolean isNull() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return true;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return true;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return true;
        }
        return false;
    }

    private void registDevStatusBroadcast() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        uploadInfoBroadcast = new UploadInfoBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            //此处与项目版本targetSdkVersion有关
            mContext.registerReceiver(uploadInfoBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(uploadInfoBroadcast, filter);
        }
    }
}
