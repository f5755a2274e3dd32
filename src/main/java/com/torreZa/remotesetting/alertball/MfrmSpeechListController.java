/*
 * Runs the screen that lists the speech clips of one device channel. getBundleData reads the host,
 * product id, channels and channel number from the intent extras and resolves the device. From the
 * channel's permission entry it takes the voice type, or fetches audio channel details when that
 * type is still -1. onCreateFunc builds the view from those values and loads the list. For ALI or
 * P2PPRO IP cameras, the load chains into a check of whether custom alert tones are enabled and
 * then into per-entry name lookups, before refreshSpeechList shows the result. Row taps open the
 * name editor, the recorder or text-to-speech screen, device playback or a volume screen, and a
 * successful name edit reloads the list.
 */
package com.torreZa.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.speechedit.view.DCMEditSpeechNameActivity;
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
 * Registered as the view's delegate in onCreateFunc, so row taps arrive in the onClick* methods.
 */
public class MfrmSpeechListController extends BaseController implements MfrmSpeechListView.MfrmSpeechListViewDelegate {

    private MfrmSpeechListView mfrmSpeechListView;
    private String strProductId;
    private List<Speech> list;
    private Host host;
    private TDEasyDevice easyDevice;
    /**
     * Matched in onActivityResult to tell a returning name editor apart from other results.
     */
    private final int REQUEST_EDIT_NAME = 100;
    /**
     * Index of the next entry in the chained name lookups; plus one, it is the audio id sent to
     * the device.
     */
    private int getCustomNameCount;
    /**
     * Number of entries the name chain must cover, set to the list size at each step.
     */
    private int customNameNeedDealCount;
    private int channelNo;
    private List<Channel> channels;
    private int channelPosition;
    /**
     * -1 means the voice type is not yet known; the value is passed to the recorder,
     * text-to-speech and volume screens.
     */
    private int voiceType = -1;
    private List<TDChannelAuth> channelAuths;

    public MfrmSpeechListController() {

    }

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
        // With the extra missing, the current value, zero at this point, is kept.
        channelPosition = bundle.getInt("channelPosition", channelPosition);
        channelNo = bundle.getInt("ChannelNum");

        // Resolves the device the same way as the adapter: the "yk" entry is used if it exists and
        // is logged on (status 1), otherwise the plain product id.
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
        // channelNo is one-based, so channel 3 reads index 2. A known voice type is copied at
        // once; otherwise a progress dialog stays up while the details are fetched.
        if (channelAuths != null) {
            if(channelAuths.get(channelNo-1).getVoiceType()!= -1){
                voiceType = channelAuths.get(channelNo-1).getVoiceType();
            }else{
                showMyProgressDialog();
                getAudioChannelDetails(easyDevice,channelNo);
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(this,true);
        setContentView(R.layout.rs_activity_remotesetting_alertball_speechlist_controller);

        mfrmSpeechListView = findViewById(R.id.rs_remotesetting_alertballspeechlist_view);
        mfrmSpeechListView.setDelegate(this);
        // Hands the product id and channel to the view so the adapter can decide volume icon
        // visibility.
        mfrmSpeechListView.initInfo(strProductId, channelNo);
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

    private void getSpeechList() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        // Nothing loads when channelPosition lies past the channel list, e.g. position 2 with two
        // channels.
        if (channelPosition >= channels.size()) {
            return;
        }

        showMyProgressDialog();

        // The progress dialog opened here is hidden by whichever branch ends the load.
        easyDevice.getSpeechList(channelNo, new TDSDKListener.TDGetSpeechListCallBack() {
            @Override
            public void onSuccess(List<Speech> voiceList, List<Speech> audioTypeList) {
                if (host == null) {
                    BCLLog.e("host == null");
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_speech_list_failed));
                    hiddenProgressDialog();
                    return;
                }

                if (voiceList == null || voiceList.isEmpty()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_speech_list_failed));
                    hiddenProgressDialog();
                    return;
                }

                // Only ALI or P2PPRO connections to IP cameras get custom names looked up; every
                // other device shows the list as received.
                if ((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                        && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    getCustomAlertToneEnable(voiceList);
                } else {
                    refreshSpeechList(voiceList);
                }
            }

            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                // The SDK error code is appended in parentheses to the failure text.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_speech_list_failed) + "(" + error + ")");
            }
        });
    }

    /**
     * Every load path ends here: the dialog is hidden, the list is kept for the click handlers,
     * and the view is updated.
     */
    private void refreshSpeechList(List<Speech> voiceList) {
        hiddenProgressDialog();
        if (voiceList == null || voiceList.isEmpty()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_speech_list_failed));
            return;
        }

        setList(voiceList);
        mfrmSpeechListView.showUpdatelist(voiceList);
    }

    /**
     * An enable value of 1 starts the name lookups; any other value, or an error, shows the list
     * with default labels.
     */
    private void getCustomAlertToneEnable(final List<Speech> list) {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            refreshSpeechList(list);
            return;
        }

        easyDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int enable) {
                if (enable == 1) {
                    //使能打开，获取报警铃声自定义名称
                    getCustomAlertRealNameByList(list);
                } else {
                    refreshSpeechList(list);
                }
            }

            @Override
            public void onError(int error) {
                refreshSpeechList(list);
            }
        });
    }

    private void getCustomAlertRealNameByList(List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            hiddenProgressDialog();
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            refreshSpeechList(list);
            return;
        }

        // Resets the counter so each reload starts naming from the first entry.
        getCustomNameCount = 0;
        getCustomAlertRealName(easyDevice, list);
    }

    private void getCustomAlertRealName(final TDEasyDevice easyDevice, final List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            refreshSpeechList(list);
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            refreshSpeechList(list);
            return;
        }
        customNameNeedDealCount = list.size();
        // Reached only when the counter already covers the list; the dialog is hidden but the view
        // is not refreshed.
        if (list.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");
            hiddenProgressDialog();
            return;
        }

        Speech speech = list.get(getCustomNameCount);
        if (speech == null) {
            BCLLog.e("speech == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_speech_name_failed));
            refreshSpeechList(list);
            return;
        }

        // Requests the name for audio id counter + 1, e.g. the third entry asks for id 3.
        easyDevice.getCustomAlertRealName(speech.getChannelNum(), getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String realName) {
                if (list == null || list.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_speech_name_failed));
                    refreshSpeechList(list);
                    return;
                }

                Speech speech = list.get(getCustomNameCount);
                if (speech == null) {
                    BCLLog.e("speech == null");
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_speech_name_failed));
                    refreshSpeechList(list);
                    return;
                }
                // Marking the entry as custom makes the adapter show this name and the edit icon.
                speech.setSupportCustom(true);
                speech.setCustomName(realName);

                // Requests run one after another: the next one starts only inside the previous
                // success, so three entries make three calls, and the last call refreshes the
                // list.
                getCustomNameCount++;
                if (getCustomNameCount == customNameNeedDealCount) {
                    refreshSpeechList(list);
                } else {
                    getCustomAlertRealName(easyDevice, list);
                }
            }

            @Override
            public void onError(int error) {
                // An error ends the chain; entries named so far keep their names and the rest show
                // numbered labels.
                refreshSpeechList(list);
            }
        });
    }

    @Override
    public void onClickEdit(int position) {
        if (list == null || list.size() <= position) {
            BCLLog.e("list == null || list.size() <= position");
            return;
        }

        Speech speech = list.get(position);
        if (speech == null) {
            BCLLog.e("speech == null");
            return;
        }

        // The editor receives the one-based audio id, the current name and a copy of the list as
        // an ArrayList, which a Bundle can store as Serializable.
        Intent intent = new Intent(this, DCMEditSpeechNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", strProductId);
        bundle.putInt("ChannelNum", channelNo);
        bundle.putInt("AudioId", position + 1);
        bundle.putString("AudioName", speech.getCustomName());
        ArrayList<Speech> speechArrayList = new ArrayList<>();
        speechArrayList.addAll(this.list);
        bundle.putSerializable("speechList", speechArrayList);

        intent.putExtras(bundle);
        // The result returns through onActivityResult under REQUEST_EDIT_NAME.
        startActivityForResult(intent, REQUEST_EDIT_NAME);
    }

    @Override
    public void onClickRecorder(final int speechListPosition) {
        // The recording or text-to-speech chooser appears only when text-to-speech is supported
        // and the host uses an ALI connection; otherwise the recorder opens directly.
        if (AppUtils.isSupportTTS()) {
            if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                final AssCustomButtomDialog mDialog = new AssCustomButtomDialog(this, R.layout.dcm_select_custom_type);
                mDialog.showBottom(mfrmSpeechListView);

                mDialog.findViewById(R.id.ll_recorder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoSpeechView(0, host, speechListPosition);
                        mDialog.dismiss();
                    }
                });
                mDialog.findViewById(R.id.ll_text_to_speech).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoSpeechView(1, host, speechListPosition);
                        mDialog.dismiss();
                    }
                });
                mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                // Returns so the recorder is not also opened beneath the chooser.
                return;
            }
        }

        gotoSpeechView(0, host, speechListPosition);
    }

    /**
     * Type 0 opens the recorder and any other value opens text-to-speech. Extras are attached only
     * when host is non-null, and the clip's name is sent under the "SpeechListPosition" key.
     */
    private void gotoSpeechView(int type, Host host, int speechListPosition) {

        Intent intent;
        // 0-录音
        // 1- text to speech
        if (type == 0) {
            intent = new Intent(this, RsMfrmRecorderController.class);
        } else {
            intent = new Intent(this, DCMTTSFileActivity.class);
        }

        Bundle bundle = new Bundle();
        if (host != null) {
            if (list != null && list.get(speechListPosition) != null) {
                bundle.putString("SpeechListPosition", list.get(speechListPosition).getName());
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

    @Override
    public void onClickPlaySpeech(int position) {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        showMyProgressDialog();
        // Asks the device to play the clip by name on this channel; the dialog is hidden on both
        // outcomes.
        easyDevice.playSpeech(channelNo, list.get(position).getName(), new TDSDKListener.TDPlaySpeechCallBack() {
            @Override
            public void onSuccess(int s) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_camera_is_playing_record));
            }

            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_audioAuditionFail) + "(" + error + ")");
            }
        });
    }

    @Override
    public void onClickSpeechList(int position) {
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

        // Opens the volume screen through its ARouter path, passing the same device and channel
        // extras plus the one-based audio id and the clip name.
        ARouter.getInstance().build("/torreza/DCMSpeechListActivity")
                .withSerializable("host",host)
                .withString("StrProductId",strProductId)
                .withInt("ChannelNum",channelNo)
                .withInt("AudioId", position + 1)
                .withString("name",speech.getName())
                .withSerializable("channels",(Serializable)channels)
                .withString("SpeechListPosition",list.get(position).getName())
                .withInt("VoiceType",voiceType)
                .navigation();
    }


    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-resolves the device the same way as getBundleData, then reads the voice type from the
     * channel's permission entry and keeps it only when it is not -1. The progress dialog is
     * hidden on success and on error.
     */
    public void getAudioChannelDetails(TDEasyDevice device, int numChannel) {
        device.getAudioChannelDetails(numChannel, new TDSDKListener.TDGetAudioChannelDetailsCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> channelAuthList) {
                hiddenProgressDialog();
                easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
                if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
                    easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
                }
                if (easyDevice.getChannelAuths() != null) {
                    channelAuths = easyDevice.getChannelAuths();
                }
                if (easyDevice.getChannelAuths() != null
                        && channelAuths.get(channelNo - 1).getVoiceType() != -1) {
                    voiceType = channelAuths.get(channelNo - 1).getVoiceType();
                }
            }

            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_load_data_fail));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the name editor reloads the list, so edited names appear
        // on screen.
        if (requestCode == REQUEST_EDIT_NAME && resultCode == RESULT_OK) {
            getSpeechList();
        }
    }

}
