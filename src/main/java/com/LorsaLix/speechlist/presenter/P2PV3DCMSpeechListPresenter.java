/*
 * Fetches a device's default speech list for one channel, then pushes a chosen speech file to the
 * device and reports progress to the view. getAudioList reads the channel's sample rate and
 * requests the list with a codec chosen from voiceType. downloadSpeechFile fetches the file,
 * repackages it into speech.box under a name that encodes a channel bitmask, and calls upload.
 * upload sends the file either through a cloud upload URL followed by a device download notice, or
 * through a multipart FTP upload followed by notifyCamera. initInfo must run first, because isNull
 * stops every entry point until view, device and host are set. Results from background callbacks
 * and threads go through InnerHandler messages, and the fields fileName, deviceTempFileName and
 * nvrSyncProgressType carry state from one step to the next.
 */
package com.LorsaLix.speechlist.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMMultiUpload;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.speechlist.contract.P2PV3DCMSpeechListContract;
import com.LorsaLix.speechlist.data.P2PV3SpeechEntity;
import com.LorsaLix.speechlist.model.P2PV3DCMSpeechListModel;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.NoticeDevDownloadFileBean;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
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

public class P2PV3DCMSpeechListPresenter implements P2PV3DCMSpeechListContract.DCMSpeechListPresenter {

    private final String TAG = "DCMSpeechListPresenter";

    /**
     * View driven by every callback; each callback checks it for null before use, and a null view
     * ends that path silently.
     */
    private P2PV3DCMSpeechListContract.DCMSpeechListView mView;
    private P2PV3DCMSpeechListContract.DCMSpeechListModel model;
    private Context mContext;
    /**
     * An InnerHandler created in the constructor, so it is bound to the Looper of the thread that
     * builds the presenter; upload threads and SDK callbacks post WHAT_* codes to it.
     */
    private Handler handler;
    private TDEasyDevice easyDevice;
    private Host host;
    private List<Channel> selectChannels;
    /**
     * fileName is the generated upload name, shared by downloadSpeechFile, both upload paths and
     * UploadInfoBroadcast, which accepts only device messages whose Url contains it; the ftp_*
     * fields are filled by the FTP upload thread and read by notifyCamera.
     */
    private String fileName, ftp_url, ftp_username, ftp_password;
    private String speechListPosition;
    private int voiceType;
    private List<TDChannelAuth> channelAuths;
    /**
     * Chooses in notifyCamera between flagging every channel in selectChannels and flagging only
     * channelNum; upload resets it to false at the start of each upload.
     */
    private boolean notifyAll = false;
    /**
     * One-based channel number, -1 until initInfo runs; notifyCamera flags it at index channelNum
     * - 1.
     */
    private int channelNum = -1;
    /**
     * Registered by the constructor and cleared on every path that ends a transfer. The null
     * checks before each unregisterReceiver matter, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private UploadInfoBroadcast uploadInfoBroadcast;
    private Disposable disposable;
    /**
     * File name the device reports for the file it fetched, taken either from the download notice
     * reply or from the device message; onDownSuccess sends it as the audio name.
     */
    private String deviceTempFileName;
    /**
     * Progress type passed to the view; it is set to VoiceDownloadType or VoiceUploadType
     * depending on which path reported the transfer.
     */
    private int nvrSyncProgressType;

    /**
     * Message codes read by InnerHandler; the values only have to differ from each other.
     */
    private static final int WHAT_DOWNLOAD_PROGRESS = 17;
    private static final int WHAT_NOTIFY = 15;
    private static final int WHAT_HIDE_PRO = 16;
    private static final int WHAT_NOTIFY_FAILED = 14;


    /**
     * The receiver is registered here, before initInfo, so onDetach must run for every presenter
     * built; otherwise the Context keeps the receiver registered.
     */
    public P2PV3DCMSpeechListPresenter(P2PV3DCMSpeechListContract.DCMSpeechListView view, Context context) {
        mView = view;
        model = new P2PV3DCMSpeechListModel();
        mContext = context;
        handler = new InnerHandler();

        registDevStatusBroadcast();
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    /**
     * Can run after a transfer has already unregistered the receiver, because the field is nulled
     * on each unregister.
     */
    @Override
    public void onDetach() {
        // 注销广播接收器
        if (uploadInfoBroadcast != null) {
            mContext.unregisterReceiver(uploadInfoBroadcast);
            uploadInfoBroadcast = null;
        }
    }

    /**
     * Must be called before getAudioList or downloadSpeechFile. position becomes the prefix of
     * fileName and the audio name, and type selects both the codec name and the packaging mode. A
     * device without channel auths leaves channelAuths as it was, which makes getAudioFormat
     * return "AAC".
     */
    public void initInfo(Host host, TDEasyDevice easyDevice, int num, String position, int type) {
        this.host = host;
        this.easyDevice = easyDevice;
        this.channelNum = num;
        this.speechListPosition = position;
        this.voiceType = type;

        if (easyDevice == null) {
            return;
        }
        if (easyDevice.getChannelAuths() != null) {
            channelAuths = easyDevice.getChannelAuths();
        }
    }


    /**
     * 获取设备默认语音列表
     */
    public void getAudioList() {
        if (isNull()) {
            return;
        }
        mView.showMyProgressDialog();

        getAudioSampleRateWithChannelNo();
    }

    /**
     * 依据通道获取采样率
     */
    private void getAudioSampleRateWithChannelNo() {
        if (isNull()) {
            return;
        }

        // Both callbacks go on to the list request with the sample rate they receive, so a failed
        // rate query still asks for the list instead of stopping.
        easyDevice.getAudioSampleRateWithChannelNo(channelNum, new TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack() {

            @Override
            public void onSuccess(int channelNo, int audioSampleRate) {
                getDefaultSpeechList(audioSampleRate);
            }

            @Override
            public void onError(int i, int audioSampleRate) {
                getDefaultSpeechList(audioSampleRate);
            }
        });
    }

    /**
     * 获取默认的语音
     */
    private void getDefaultSpeechList(int sampleRate) {
        // The query combines the device locale's language code, the codec from getAudioFormat and
        // the sample rate as a string.
        TDDataSDK.getInstance().getSoundInfoList(Locale.getDefault().getLanguage(),
                getAudioFormat(), String.valueOf(sampleRate), "1", "1", new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        // An empty reply only hides the dialog; unlike a non-zero ret, it calls
                        // neither onError nor the failure toast.
                        if (result == null || "".equals(result)) {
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

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            int ret = jsonObject.optInt("ret");
                            // ret 0 means success: content must be a JSON array of
                            // P2PV3SpeechEntity. Empty content hides the dialog without calling
                            // defaultSpeechList, so the view keeps whatever list it had.
                            if (ret == 0) {
                                String content = jsonObject.optString("content");
                                if (!TextUtils.isEmpty(content)) {
                                    ArrayList<P2PV3SpeechEntity> defaultSpeechList = GsonUtils.fromJson(content, new TypeToken<ArrayList<P2PV3SpeechEntity>>() {}.getType());
                                    mView.hiddenProgressDialog();
                                    mView.defaultSpeechList(defaultSpeechList);
                                } else {
                                    mView.hiddenProgressDialog();
                                }
                            } else {
                                mView.hiddenProgressDialog();
                                mView.onError();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.hiddenProgressDialog();
                            mView.onError();
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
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
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
                    }
                });
    }


    /**
     * Maps voiceType to the codec name the list query expects. Example: voiceType 3 gives "G711A",
     * while 1 or any value outside 2 to 5 gives "AAC". When channelAuths is null the result is
     * "AAC" whatever the type.
     */
    private String getAudioFormat() {
        if (channelAuths == null) {
            return "AAC";
        }
        switch (voiceType) {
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


    /**
     * Downloads the chosen entry to RECORDFILE_PATH as speech.box, repackages it for this channel,
     * then calls upload. Nothing is shown on screen when the URL is empty.
     */
    public void downloadSpeechFile(P2PV3SpeechEntity speechEntity) {
        if (isNull()) {
            return;
        }
        String downloadUrl = speechEntity.getDownLoadUrl();
        if (downloadUrl.isEmpty()) {
            return;
        }
        mView.showMyProgressDialog();

        DownloadUtil.get().download(speechEntity.getDownLoadUrl(), AppMacro.RECORDFILE_PATH, "speech.box", new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(File file) {
                if (file == null) {
                    BCLLog.e("file == null");
                    return;
                }
                // One bit per channel, 32 per int, in 100 ints, so channel numbers must stay
                // within 1 to 3200 for the index to fit.
                int[] selectChannels = new int[100];
                int max = 0;
                for (TDChannelAuth channel : channelAuths != null ? channelAuths : new ArrayList<TDChannelAuth>()) {
                    // Channel bits are packed 32 per int. The slot is (iNum - 1) / 32 and the bit is
                    // (iNum - 1) % 32. For channels 1 and 3, both land in slot 0 with bits 0 and
                    // 2, giving 0x5. max records the highest slot used, so the name loop below
                    // writes every slot up to it.
                    int index = (channel.getiNum() - 1) / 32;
                    if (index > max) {
                        max = index;
                    }
                    selectChannels[index] = selectChannels[index] | (1 << ((channel.getiNum() - 1) % 32));
                }
                // Builds position-start-hexslots-end-seconds.box. Example: position "2", channels
                // 1 and 3, current time 100 s gives "2-start-5-end-100.box". With no channel
                // auths, max stays 0 and slot 0 is 0, giving "2-start-0-end-100.box".
                fileName = speechListPosition + "-start";
                for (int i = 0; i < max + 1; i++) {
                    fileName += ("-" + Integer.toHexString(selectChannels[i]));
                }
                fileName += ("-end-" + System.currentTimeMillis() / 1000 + ".box");

                if ("".equals(fileName)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    mView.hiddenProgressDialog();
                    return;
                }

                // The order of steps matters. unpackageFile must first return 0 to write the
                // downloaded file out under fileName. packageSpeech then rebuilds speech.box from
                // that file for channelNum, voiceType and position. upload sends speech.box, so it
                // runs only after both steps succeed.
                int recordName = TDDataSDK.getInstance().unpackageFile(file.getPath(), AppMacro.RECORDFILE_PATH + fileName, 1);
                if (recordName == 0) {
                    int unPackage = easyDevice.packageSpeech(channelNum, voiceType, speechListPosition,
                            AppMacro.RECORDFILE_PATH + fileName, AppMacro.RECORDFILE_PATH + "speech.box");
                    if (unPackage == -1) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                        return;
                    }
                    upload();
                } else {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            }

            @Override
            public void onDownloading(int progress) {
            }

            // A failed download hides the dialog and shows the generic failure toast, with no
            // retry.
            @Override
            public void onDownloadFailed(Exception e) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    /**
     * Chooses the upload route. A NetVideoServer host on ALI or P2PPRO first asks the device for
     * its speech ability: support leads to the cloud upload with the connection type, and no
     * support falls back to uploadFiles. Every other host goes straight to uploadFiles.
     */
    public void upload() {
        if (isNull()) {
            return;
        }

        notifyAll = false;

        if ((host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue())
                && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            easyDevice.getDeviceSpeechAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {

                //设备支持该能力时回调onSuccess()，否则回调onError()，改用uploadFiles上传
                @Override
                public void onSuccess(int result) {
                    asyncUploadFileToChannels(host.getiConnType(), AppMacro.RECORDFILE_PATH + "speech.box");
                }

                @Override
                public void onError(int error) {
                    uploadFileToChannels();
                }
            });
        } else {
            uploadFileToChannels();
        }
    }

    private void uploadFileToChannels() {
        uploadFiles(AppMacro.RECORDFILE_PATH + "speech.box");
    }

    /**
     * Sends path through a cloud upload URL for connectType. Before the upload it rebuilds
     * fileName with the current time, so the name sent here, and later matched by
     * UploadInfoBroadcast, can differ from the one used by downloadSpeechFile.
     */
    private void asyncUploadFileToChannels(final int connectType, final String path) {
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
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            mView.hiddenProgressDialog();
            return;
        }

        // Same bitmask and name format as in downloadSpeechFile; the timestamp is read again, so
        // the seconds part can change.
        int[] selectChannels = new int[100];
        int max = 0;
        for (TDChannelAuth channel : channelAuths != null ? channelAuths : new ArrayList<TDChannelAuth>()) {
            int index = (channel.getiNum() - 1) / 32;
            if (index > max) {
                max = index;
            }
            selectChannels[index] = selectChannels[index] | (1 << ((channel.getiNum() - 1) % 32));
        }
        fileName = speechListPosition + "-start";
        for (int i = 0; i < (max + 1); i++) {
            fileName += ("-" + Integer.toHexString(selectChannels[i]));
        }
        fileName += ("-end-" + System.currentTimeMillis() / 1000 + ".box");
        if ("".equals(fileName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            mView.hiddenProgressDialog();
            return;
        }
        // The file's MD5 goes with the upload URL request together with fileName and the voice
        // file type.
        String md5 = FileUtils.getFileMD5(new File(path));
        // The reply is JSON with uploadUrl and, for P2PPRO, downloadUrl; optString returns an
        // empty string for a missing key instead of throwing.
        TDDataSDK.getInstance().getSpeechUrlUrl(connectType, easyDevice.getDeviceId(), fileName, FileType.VoiceFile.getValue(), md5, new TDDataSDKLisenter.listener() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String uploadUrl = jsonObject.optString("uploadUrl");
                    // putSpeechFile returns the HTTP status code. An IOException from it hides
                    // the progress dialog and shows a failure notice.
                    int update = OkHttpTool.getInstance().putSpeechFile(uploadUrl, path);
                    // After a 200 status, only P2PPRO tells the device to fetch the file. An ALI
                    // upload stops here, and progress then arrives only through
                    // UploadInfoBroadcast when the device's message Url contains fileName. A
                    // non-200 status hides the dialog without a toast.
                    if (update == 200) {
                        if (connectType == TDEnumeration.ConnType.P2PPRO.getValue()) {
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
     * Uploads the file at path. ALI and P2PPRO go through the cloud URL route with the current
     * fileName. Every other connection type uploads to FTP on a worker thread and then calls
     * notifyCamera.
     */
    private void uploadFiles(final String path) {
        if (isNull()) {
            return;
        }
        if (path == null || "".equals(path)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            if (mView == null) {
                BCLLog.e("file == null");
                return;
            }
            mView.hiddenProgressDialog();
            return;
        }

        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            BCLLog.e("uploadFiles:host == null");
            mView.hiddenProgressDialog();
            return;
        }

        // Matches asyncUploadFileToChannels except that the connection type is read from host and
        // fileName is not rebuilt, so it keeps the name set by downloadSpeechFile.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            if ("".equals(fileName)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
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
                        int update = OkHttpTool.getInstance().putSpeechFile(uploadUrl, path);
                        if (update == 200) {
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
            // This local name shadows the field: the FTP upload is named by seconds only, and the
            // field fileName stays unchanged for this route.
            final String fileName = System.currentTimeMillis() / 1000 + ".box";
            // The multipart upload blocks, so it runs off the main thread. The FTP fields are
            // written here before WHAT_NOTIFY hands over to notifyCamera on the handler thread. A
            // JSONException hides the progress dialog.
            Thread mTestThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The endpoint is built from the protocol, the area domain from AreaUtil, the
                    // port and the upload path, with the local name as the fileName query value.
                    String requestUrl = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT + "/wsp2p/rest/file/uploadFileToFtp?fileName=" + fileName;
                    HashMap<File, String> params = new HashMap<>();
                    params.put(new File(path), "files[]");

                    P2PV3DCMMultiUpload multiUtility = new P2PV3DCMMultiUpload(requestUrl);
                    String response = multiUtility.upload(params);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getInt, getJSONObject and getString throw JSONException when a key is
                        // missing. A reply without fullName, ftpUser or ftpPassword therefore
                        // counts as a failure, and the dialog is hidden and a toast shown.
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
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
            };
            mTestThread.start();
        }
    }

    /**
     * Asks the device to fetch downloadUrl on channelNo. An empty id or URL, an unknown device, a
     * malformed reply or an error code each post WHAT_NOTIFY_FAILED, which shows a toast but does
     * not hide the dialog.
     */
    private void noticeDevDownloadSpeech(String deviceId, final String downloadUrl, int channelNo) {
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)) {
            BCLLog.e("noticeDevDownloadSpeech:StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }
        // Looks the device up again by id through TDEasySDK; this local variable shadows the
        // easyDevice field.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.e("noticeDevDownloadSpeech:easyDevice == null");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }

        easyDevice.noticeDevDownloadFile(channelNo, downloadUrl, FileType.VoiceFile.getValue(), new TDSDKListener.TDNoticeDevDownloadFileListener() {

            @Override
            public void onSuccess(NoticeDevDownloadFileBean noticeDevDownloadFileBean) {
                if (noticeDevDownloadFileBean == null || noticeDevDownloadFileBean.getLocalFileName() == null) {
                    BCLLog.e("noticeDevDownloadFile:bean == null || bean.getLocalFileName() == null");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                    return;
                }
                int updateId = noticeDevDownloadFileBean.getUpdateId();
                deviceTempFileName = noticeDevDownloadFileBean.getLocalFileName();
                String uri = noticeDevDownloadFileBean.getUrl();
                // Only a reply whose url equals the requested downloadUrl goes on to progress; any
                // other reply is treated as a failure.
                if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)) {
                    BCLLog.e("noticeDevDownloadFile:TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                    return;
                }
                // The view gets VoiceDownloadType and the device's updateId; downloadAccept takes
                // the same type and id pair.
                nvrSyncProgressType = DownloadType.VoiceDownloadType.getValue();
                // 显示进度条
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
     * Queries the device's progress once per call, so progress is followed only while the caller
     * keeps calling it. Result 1 with progress of 100 or more, or result 2, leads to
     * onDownSuccess. Result 3 cleans up and shows the failure toast. Example: result 1 with
     * progress 60 does nothing. Other results and onError also do nothing.
     */
    public void downloadAccept(int type, int id, Long time, final List<Channel> channels) {
        if (isNull()) {
            return;
        }
        easyDevice.getDownLoadProgress(type, id, new TDSDKListener.TDGetDownLoadProgressCallBack() {
            @Override
            public void onSuccess(int result, final int progress) {
                if (result == 1) {
                    if (progress >= 100) {
                        onDownSuccess(type, channels);
                    }
                } else if (result == 2) {
                    onDownSuccess(type, channels);
                } else if (result == 3) {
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
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                }
            }

            @Override
            public void onError(int error) {
            }
        });
    }

    /**
     * For VoiceDownloadType it tells the cameras to load deviceTempFileName on the given channels,
     * then cleans up. For VoiceUploadType it only cleans up and reports success. Any other type
     * does nothing.
     */
    private void onDownSuccess(int type, List<Channel> channels) {
        if (type == DownloadType.VoiceDownloadType.getValue()) {
            // 32 ints of 32 bits each cover channels 1 to 1024, and higher channel numbers are
            // skipped. Example: channel 33 gives index 1, bit 0, so selectChannels[1] becomes 1.
            int[] selectChannels = new int[32];
            for (Channel channel : channels) {
                int index = (channel.getiNum() - 1) / 32;
                if (index >= 32) {
                    continue;
                }
                selectChannels[index] = selectChannels[index] | (1 << ((channel.getiNum() - 1) % 32));
            }
            RecordingAudioEx ex = new RecordingAudioEx();
            ex.setChannels(selectChannels);
            ex.setAudioName(deviceTempFileName);

            easyDevice.notifyCameraUpdateAudio(ex, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {

                @Override
                public void onSuccess(int resultCode) {
                    nvrSyncProgressType = 3;
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }

                    if (mContext == null) {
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
                    // The toast is skipped while the activity is finishing, but updateSuccess is
                    // still called.
                    if (!mView.isActivityFinishing()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_ok));
                    }
                    mView.updateSuccess();
                }

                @Override
                public void onError(int errorCode) {
                    // The failure path releases the same resources as the success path before it
                    // shows the failure toast.
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }

                    if (mContext == null) {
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
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                    }
                }
            });
        } else if (type == DownloadType.VoiceUploadType.getValue()) {
            // Here the device reported the upload itself as complete, so there is no camera
            // notification; the code only releases resources and reports success.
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
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_ok));
            mView.hiddenProgressDialog();
            mView.updateSuccess();
        }
    }

    /**
     * Forwards to the view when it still exists.
     */
    private void downLoadProgress(int nvrSyncProgressType, int updateId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.downLoadProgress(nvrSyncProgressType, updateId);
    }

    /**
     * Final step of the FTP route, run on the handler thread after WHAT_NOTIFY. It sends the FTP
     * location and credentials stored by the upload thread, plus the size of speech.box cast to
     * int.
     */
    private void notifyCamera() {
        RecordingAudioEx ex = new RecordingAudioEx();
        ex.setAudioName(speechListPosition);
        ex.setAudioUrl(ftp_url);
        ex.setFtpUname(ftp_username);
        ex.setFtpPwd(ftp_password);
        ex.setNewName("");
        File file = new File(AppMacro.RECORDFILE_PATH + "speech.box");
        ex.setFileSize((int) file.length());
        // Unlike the bitmasks elsewhere, this array uses one int flag per channel, 256 entries.
        // Example: channelNum 4 sets selectChannels[3] to 1.
        int[] selectChannels = new int[256];
        if (notifyAll) {
            if (this.selectChannels == null) {
                return;
            }
            ex.setChanNum(256);
            for (int i = 0; i < this.selectChannels.size(); i++) {
                Channel channel = this.selectChannels.get(i);
                selectChannels[channel.getiNum() - 1] = 1;
            }
        } else {
            ex.setChanNum(256);
            selectChannels[channelNum - 1] = 1;
        }
        ex.setChannels(selectChannels);

        if (easyDevice == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showMyProgressDialog();

        easyDevice.notifyCameraUpdateAudio(ex, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {

            @Override
            public void onSuccess(int resultCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_ok));
                mView.updateSuccess();
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    /**
     * Listens for the app's device message action. Context.RECEIVER_NOT_EXPORTED exists from API
     * 33, and with it only broadcasts from this app or the system reach the receiver.
     */
    private void registDevStatusBroadcast() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        uploadInfoBroadcast = new UploadInfoBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(uploadInfoBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(uploadInfoBroadcast, filter);
        }
    }

    /**
     * Reacts only to event 80, whose info JSON carries UpdateId, Url and LocalFileName. It ignores
     * any message whose Url is empty or does not contain the current fileName, so messages about
     * other uploads are skipped.
     */
    private class UploadInfoBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            int event = intent.getIntExtra("event", -100);
            String info = intent.getStringExtra("info");

            if (event == 80) {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(info);
                int updateId = jsonObject.getIntValue("UpdateId");
                String url = jsonObject.getString("Url");
                if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(url) || P2PV3DCMTextUtil.isEmpty(fileName) || !url.contains(fileName)) {
                    return;
                }
                // Stored for onDownSuccess, which sends it as the audio name when the download
                // type is reached.
                deviceTempFileName = jsonObject.getString("LocalFileName");

                // A NetVideoServer on ALI gets VoiceDownloadType, so onDownSuccess later notifies
                // the cameras. Every other host gets VoiceUploadType, which only reports success.
                nvrSyncProgressType = DownloadType.VoiceUploadType.getValue();
                if ((host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue())
                        && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue())) {
                    nvrSyncProgressType = DownloadType.VoiceDownloadType.getValue();
                }
                // 显示进度条
                downLoadProgress(nvrSyncProgressType, updateId);

                // Unregisters after the first matching message, so each registration handles one
                // upload.
                if (uploadInfoBroadcast != null) {
                    mContext.unregisterReceiver(uploadInfoBroadcast);
                    uploadInfoBroadcast = null;
                }
            }
        }
    }

    /**
     * Returns true at the first missing view, device or host and logs which one was missing. The
     * entry points call it before showing any dialog.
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

    /**
     * Runs the handed-off steps on the handler's thread. WHAT_NOTIFY_FAILED only shows a toast,
     * which is why senders that must also close the dialog post WHAT_HIDE_PRO as well.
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
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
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
}
