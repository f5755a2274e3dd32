/*
 * Drives the screen that lists the speech (alert sound) entries of one device channel.
 * getBundleData reads the host, product id, channel list and 1-based channel number from the
 * launching intent, resolves a TDEasyDevice, and reads the channel's voice type or starts fetching
 * it. onCreateFunc relies on those fields to set up P2PV3DCMSpeechListView and load the list. For
 * ALI or P2PPRO IP cameras that report custom-tone support, each entry's custom name is requested
 * one at a time before the list is shown. Row taps come back through the view's delegate interface
 * and open the rename, record or TTS, playback or sub-list screens.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.LorsaLix.R;
import com.LorsaLix.speechedit.view.P2PV3DCMEditSpeechNameActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomButtomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 声音列表界面
 */
public class P2PV3DCMSpeechListController extends BaseController implements P2PV3DCMSpeechListView.MfrmSpeechListViewDelegate {

    /**
     * Wired with this controller as its delegate in onCreateFunc; it shows whatever list
     * refreshSpeechList last passed to it.
     */
    private P2PV3DCMSpeechListView mfrmSpeechListView;
    private Host host;
    private String strProductId;
    private List<Channel> channels;
    private int channelPosition;
    private int channelNo;
    /**
     * Set only by refreshSpeechList after a non-empty fetch, so it stays null until the first list
     * arrives. Click handlers index it by the 0-based row position the view reports.
     */
    private List<Speech> list;

    /**
     * Null blocks listing and playback with a "cannot set" toast. getAudioChannelDetails may
     * replace it.
     */
    private TDEasyDevice easyDevice;

    /**
     * Matched in onActivityResult so that a successful rename reloads the list.
     */
    private final int REQUEST_EDIT_NAME = 100; // 重命名请求码

    public void setList(List<Speech> list) {
        this.list = list;
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }

        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        channels = (List<Channel>) bundle.getSerializable("channels");
        // Falls back to the field's current value, which is 0 on a fresh instance.
        channelPosition = bundle.getInt("channelPosition", channelPosition);
        channelNo = bundle.getInt("ChannelNum");

        // Prefers the device registered under the product id plus "yk", but only while its logon
        // status is 1. Otherwise it uses the plain product id, which can also yield null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        if (easyDevice.getChannelAuths() != null) {
            channelAuths = easyDevice.getChannelAuths();
        }
        // channelNo is 1-based, so channel 1 reads index 0. A voice type of -1 means it is not
        // known yet; the details are then fetched and voiceType stays -1 until that callback
        // updates it.
        if (channelAuths != null) {
            if (channelAuths.get(channelNo - 1).getVoiceType() != -1) {
                voiceType = channelAuths.get(channelNo - 1).getVoiceType();
            } else {
                // Hidden again in either callback of getAudioChannelDetails.
                showMyProgressDialog();
                getAudioChannelDetails(easyDevice, channelNo);
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(this,true);
        setContentView(R.layout.p2pv3_dcm_activity_remotesetting_alertball_speechlist_controller);
        mfrmSpeechListView = (P2PV3DCMSpeechListView) findViewById(R.id.rs_remotesetting_alertballspeechlist_view);
        mfrmSpeechListView.setDelegate(this);
        // Gives the view the product id and channel before any list arrives, because the adapter
        // is set up with them on the first showUpdatelist.
        mfrmSpeechListView.initInfo(strProductId, channelNo);

        // First load. onActivityResult repeats it after a rename.
        getSpeechList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 得到声音列表
     */
    private void getSpeechList() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        // If channelPosition is past the end of channels, nothing is fetched, no dialog is shown
        // and the list stays empty.
        if (channelPosition >= channels.size()) {
            return;
        }

        // Stays up through the whole custom-name chain. It is hidden by refreshSpeechList or by an
        // error or stop branch.
        showMyProgressDialog();
        easyDevice.getSpeechList(channelNo,
                new TDSDKListener.TDGetSpeechListCallBack() {

                    @Override
                    public void onSuccess(List<Speech> list, List<Speech> alertStatusList) {
                        // Without a host the connection type cannot be checked, so even a good
                        // reply is reported as a failure.
                        if (host == null) {
                            BCLLog.e("host == null");
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_speech_list_failed));
                            hiddenProgressDialog();
                            return;
                        }

                        if (list == null || list.isEmpty()) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_speech_list_failed));
                            hiddenProgressDialog();
                            return;
                        }

                        // Only ALI or P2PPRO connections to an IP camera go through the
                        // custom-tone capability check. Every other host shows the list as the
                        // device returned it.
                        if ((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                                && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                            getCustomAlertToneEnable(list);
                        } else {
                            refreshSpeechList(list);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_speech_list_failed) + "(" + error + ")");
                    }
                });
    }

    /**
     * Common end of the fetch chain. It always hides the progress dialog, shows a failure toast
     * for a null or empty list, and otherwise stores the list and pushes it to the view.
     */
    private void refreshSpeechList(List<Speech> list) {
        hiddenProgressDialog();
        if (list == null || list.isEmpty()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_speech_list_failed));
            return;
        }

        setList(list);
        mfrmSpeechListView.showUpdatelist(list);
    }

    /**
     * 查询能力级检查，是否支持自定义提示音
     */
    private void getCustomAlertToneEnable(final List<Speech> list) {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            refreshSpeechList(list);
            return;
        }

        easyDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int errorCode) {
                // A code of 1 means custom tones are supported, so each entry's name is looked up.
                // Any other code, or an error, shows the list without custom names.
                if(errorCode == 1){
                    getCustomAlertRealNameByList(list);
                }else {
                    refreshSpeechList(list);
                }
            }

            @Override
            public void onError(int error) {
                refreshSpeechList(list);
            }
        });
    }

    /**
     * customNameNeedDealCount is reset to list.size() on every step. getCustomNameCount is both
     * the index of the next entry to query and the number of names already received. The chain
     * ends when the two are equal.
     */
    private int customNameNeedDealCount;// 需要获取自定义名称的条数
    private int getCustomNameCount;// 获得到自定义名称的条数
    private void getCustomAlertRealNameByList(List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            hiddenProgressDialog();
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            refreshSpeechList(list);
            return;
        }

        // Reset so that a reload, for example after a rename, starts again from entry 0.
        getCustomNameCount = 0;// 初始化自定义条数
        getCustomAlertRealName(easyDevice, list);
    }

    /**
     * Queries one entry per call, at index getCustomNameCount. Its success callback advances the
     * counter and calls this method again, so the requests run strictly one after another. With 3
     * entries, audio ids 1, 2 and 3 are queried in turn, and the list is shown once the counter
     * reaches 3.
     */
    private void getCustomAlertRealName(final TDEasyDevice easyDevice, final List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            // list is null on this branch, so refreshSpeechList shows the failure toast and hides
            // the dialog.
            refreshSpeechList(list);
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            refreshSpeechList(list);
            return;
        }

        customNameNeedDealCount = list.size();
        // When the counter is already past the end, only the dialog is hidden; the view is not
        // refreshed.
        if (list.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");
            hiddenProgressDialog();
            return;
        }

        Speech speech = list.get(getCustomNameCount);
        if (speech == null) {
            BCLLog.e("speech == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_speech_name_failed));
            refreshSpeechList(list);
            return;
        }
        // 语音ID为列表下标加1
        easyDevice.getCustomAlertRealName(speech.getChannelNum(), 1 + getCustomNameCount, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String customName) {
                // The size and entry are checked again because the counter is read once more when
                // the reply arrives.
                if (list == null || list.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_speech_name_failed));
                    refreshSpeechList(list);
                    return;
                }

                Speech speech = list.get(getCustomNameCount);
                if (speech == null) {
                    BCLLog.e("speech == null");
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_speech_name_failed));
                    refreshSpeechList(list);
                    return;
                }

                // 已获取到自定义提示音名称
                speech.setSupportCustom(true);
                speech.setCustomName(customName);

                // 已获取到自定义名称条数+1
                getCustomNameCount++;

                // For example, with 2 entries the first reply makes the count 1, which starts the
                // query for id 2. The second reply makes it 2, which equals the needed count, so
                // the list is shown.
                if (getCustomNameCount == customNameNeedDealCount) {
                    refreshSpeechList(list);
                } else {
                    getCustomAlertRealName(easyDevice, list);
                }
            }

            @Override
            public void onError(int error) {
                // An error at entry k still shows the list, with custom names set on the entries
                // before k only.
                refreshSpeechList(list);
            }
        });
    }

    // 编辑语音名称
    @Override
    public void onClickEdit(final int position) {
        // Out-of-range positions and null entries are ignored, apart from a log line.
        if (list == null || list.size() <= position) {
            BCLLog.e("list == null || list.size() <= position");
            return;
        }

        Speech speech = list.get(position);
        if (speech == null) {
            BCLLog.e("speech == null");
            return;
        }

        Intent intent = new Intent(P2PV3DCMSpeechListController.this, P2PV3DCMEditSpeechNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", strProductId);
        bundle.putInt("ChannelNum", channelNo);
        // The 1-based audio id, the same numbering the custom-name lookup uses.
        bundle.putInt("AudioId", position + 1);
        bundle.putString("AudioName", speech.getCustomName());
        // A new ArrayList holds the same entries, so the extra is Serializable whatever List type
        // list is.
        List<Speech> sendlist = new ArrayList<>();
        sendlist.addAll(list);
        bundle.putSerializable("speechList", (Serializable) sendlist);
        intent.putExtras(bundle);
        // A RESULT_OK reply triggers a reload in onActivityResult.
        startActivityForResult(intent, REQUEST_EDIT_NAME);
    }

    /**
     * 录制声音
     */
    @Override
    public void onClickRecorder(final int position) {
        // With TTS support, a bottom dialog offers recording or text-to-speech. Without it, the
        // recorder opens directly.
        if (AppUtils.isSupportTTS()) {
            final AssCustomButtomDialog mDialog = new AssCustomButtomDialog(P2PV3DCMSpeechListController.this, R.layout.p2pv3_dcm_select_custom_type);
            mDialog.showBottom(mfrmSpeechListView);
            mDialog.findViewById(R.id.ll_recorder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSpeechView(0, host, position);
                    mDialog.dismiss();
                }
            });

            mDialog.findViewById(R.id.ll_text_to_speech).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSpeechView(1, host, position);
                    mDialog.dismiss();
                }
            });

            mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        } else {
            gotoSpeechView(0, host, position);
        }
    }

    /**
     * -1 until it is read from the channel auths. It is passed as the "VoiceType" extra to the
     * recorder, TTS and sub-list screens.
     */
    private int voiceType = -1;

    /**
     * 跳转到语音录制和TTS界面
     */
    private void gotoSpeechView(int path, Host host, int position) { // 0：录音 1：TTS
        // A path of 0 opens the recorder; any other value opens the TTS screen.
        Intent intent;
        if (path == 0) {
            intent = new Intent(P2PV3DCMSpeechListController.this, P2PV3DCMRecorderController.class);
        } else {
            intent = new Intent(P2PV3DCMSpeechListController.this, P2PV3DCMTTSFileActivity.class);
        }

        Bundle bundle = new Bundle();
        // When host is null, the target screen starts with no extras at all.
        if (host != null){
            if (list != null && list.get(position) != null){
                // Despite the key, the value is the entry's name, not an index.
                bundle.putString("SpeechListPosition", list.get(position).getName());
            }
            bundle.putString("StrProductId", strProductId);
            bundle.putSerializable("Host", host);
            bundle.putSerializable("channels", (Serializable) channels);
            bundle.putInt("ChannelNum", channelNo);
            bundle.putInt("VoiceType", voiceType);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 试听语音
     */
    @Override
    public void onClickPlaySpeech(final int position) {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        showMyProgressDialog();
        // The entry's name identifies the sound to play on this screen's channel.
        easyDevice.playSpeech(channelNo, list.get(position).getName(),
                new TDSDKListener.TDPlaySpeechCallBack() {

                    @Override
                    public void onSuccess(int audioState) {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_camera_is_playing_record));
                    }

                    @Override
                    public void onError(int error) {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_audioAuditionFail) + "(" + error + ")");
                    }
                });
    }

    /**
     * 点击进入指定类型语音列表
     */
    @Override
    public void onClickSpeechList(final int position) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (list == null || list.size() <= position) {
            BCLLog.e("list == null || list.size() <= position");
            return;
        }

        Speech speech = list.get(position);
        if (speech == null) {
            BCLLog.e("speech == null");
            return;
        }
        // Opens the sub-list screen by ARouter path. Here the host key is lowercase "host", unlike
        // "Host" in gotoSpeechView. Both "name" and "SpeechListPosition" carry the entry's name.
        ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMSpeechListActivity")
                .withSerializable("host", host)
                .withString("StrProductId", strProductId)
                .withInt("ChannelNum", channelNo)
                .withInt("AudioId", position + 1)
                .withString("name", speech.getName())
                .withSerializable("channels", (Serializable) channels)
                .withString("SpeechListPosition", list.get(position).getName())
                .withInt("VoiceType", voiceType)
                .navigation();
    }

    /**
     * On success it resolves the device again, the same way getBundleData does. It then reads the
     * auths stored on the device rather than the list the callback receives. voiceType changes
     * only if that stored entry for channelNo - 1 holds a type other than -1.
     */
    public void getAudioChannelDetails(TDEasyDevice device, int channel) {
        device.getAudioChannelDetails(channel, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> channelAuths) {
                hiddenProgressDialog();
                // Replaces the device field that listing and playback use.
                easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
                if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
                    easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
                }
                if (easyDevice.getChannelAuths() != null) {
                    P2PV3DCMSpeechListController.this.channelAuths = easyDevice.getChannelAuths();
                }
                if (easyDevice.getChannelAuths() != null && P2PV3DCMSpeechListController.this.channelAuths.get(channelNo - 1).getVoiceType() != -1) {
                    voiceType = P2PV3DCMSpeechListController.this.channelAuths.get(channelNo - 1).getVoiceType();
                }
            }

            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
            }
        });

    }

    /**
     * Per-channel auth list taken from the device and indexed by channelNo - 1.
     */
    private List<TDChannelAuth> channelAuths;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the rename result is handled. The recorder and TTS screens are opened with
        // startActivity, so they return nothing here.
        switch (requestCode) {
            case REQUEST_EDIT_NAME:
                // 重命名成功，重新获取列表
                if (resultCode == RESULT_OK) {
                    getSpeechList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickBack() {
        // Closes this screen when the view reports its back button.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
