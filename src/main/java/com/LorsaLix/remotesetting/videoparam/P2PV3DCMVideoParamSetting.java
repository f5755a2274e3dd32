/*
 * Runs a live preview of one device channel and lets the user read and change its picture
 * settings: four sliders, P/N video mode, mirroring, image style, light and night templates, scene
 * or expert mode, SPlus encoding and stream resolution. initVariables picks the device and
 * channel, and initView starts the player and reads the current values. For hosts passing
 * isAliIpc, initAliIpcLayout queries abilities and wires the extra pickers. Player messages
 * through ParamHandler set isPlay, which gates nearly every write and enables the sliders; each
 * write is an asynchronous easyDevice call whose callback updates a label, hides the progress
 * dialog and shows a toast.
 */
package com.LorsaLix.remotesetting.videoparam;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIResolutionInfoData;
import com.mobile.basesdk.bean.CGIStreamingChannelAllData;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.GetOrSet;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own click listener, seek bar listener and password dialog listener. The seek bar
 * role only covers label updates: hosts set up by initAliIpcLayout get a separate listener that
 * also sends the values when a thumb is released, while other hosts send slider values only
 * through the save and default buttons.
 */
public class P2PV3DCMVideoParamSetting extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DecrpyAlertDialog.DialogListener {

    /**
     * Video standard codes carried in VideoParam: 1 for P and 2 for N. The mode picker writes them
     * and setVideoParam reads them back from the device, so both sides must keep this numbering.
     */
    private static final int VPVideoModeItem_None = 0;
    private static final int VPVideoModeItem_P = 1;
    private static final int VPVideoModeItem_N = 2;

    private RelativeLayout llBack;
    private FrameLayout surfaceView;
    private TextView btnDefault;
    private TextView btnSave;
    private TextView tvReverse,tvReverseNormal,tvReverseVertical;
    private TextView tvVideoMode;
    private TextView tvSplusMode;
    private TextView tvDevicePlayVideoMode;
    private ImageView ivVideoModeArrow;
    private TextView tv_resolution_mode;
    private ImageView iv_resolution_arrow;
    private TextView tvStyle;
    private TextView tvLight;
    private TextView tvNight;
    private TextView tvBrightnesstext;
    private SeekBar vsbBrightnesstext;
    private TextView tvContrast;
    private SeekBar vsbContrast;
    private TextView tvSaturation;
    private SeekBar vsbSaturation;
    private TextView tvCchroma;
    private SeekBar vsbChroma;
    private TDEasyDevice easyDevice;
    private TDPlayer player;
    /**
     * Receives the player's status messages. It is built on the UI thread in initView without a
     * Looper argument, so realPlayFirstFrame, videoIsEncrypted and videoDecryptFailed all run on
     * that thread and may touch views directly.
     */
    private Handler MyHandler;
    private String strProductId;
    private ConstraintLayout clImageStyle;
    private ConstraintLayout clImageModel1;
    private ConstraintLayout clImageModel2;
    private ConstraintLayout clTemplate;
    private ConstraintLayout layout_ali_image_fits;
    private ConstraintLayout clDevicePlayVideoMode;
    private ConstraintLayout clVideoMode;
    private ConstraintLayout cl_image_resolution;
    private ConstraintLayout cl_image_splus;
    private ConstraintLayout cl_image_splus_V2;
    private ConstraintLayout cl_image_reverse;

    /**
     * Holds -1 until initVariables reads the intent, where a missing extra falls back to 3. It is
     * the channel argument of every device and player call in this screen, and
     * checkDeviceSupportSPlusMode also derives a bit position from it.
     */
    private int channelNum = -1;
    /**
     * Labels indexed by the device's image style number. A style read from getOrSetImageStyle
     * picks its label by index, and the picker position is sent back as the style number, so the
     * order here must match the device's numbering.
     */
    private List<String> imageStyles = CollectionUtils.newArrayList(
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_adaptive),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_natural),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_bright),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_soft),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_colorful)
    );
    /**
     * Eighteen labels indexed by device template number: bit j of the template ability mask in
     * regexSupport marks entry j, and numbers read from the device pick labels by index. The same
     * customize string sits at index 7 and index 17, so indexOf on that label yields 7.
     */
    @SuppressLint("StringFormatInvalid")
    private List<String> HDTemplates = CollectionUtils.newArrayList(
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_outside),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_inside),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_traffic),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_wide_dynamics),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_motion),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_highlight),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_colorful),
            BCLStringUtils.getString(R.string.p2pv3_dcm_customize),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_run),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_lowshot),
            BCLStringUtils.getString(R.string.p2pv3_dcm_outside2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_inside2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_transmission2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_width2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_sport2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_high_light2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_exposed2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_customize)
    );
    /**
     * One support flag per HDTemplates entry, starting at 0. regexSupport sets a slot to 1 for
     * each ability bit, and templateIndexAt walks the flags to turn a picker position into a
     * device template number, so its length must equal HDTemplates.
     */
    private List<Integer> HDTemplatesSupport = CollectionUtils.newArrayList(new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    /**
     * Picker source for the light templates. It starts as a copy of HDTemplates and is replaced
     * with the supported subset by regexSupport. Each chosen position is mapped back to its device
     * index through templateIndexAt.
     */
    private List<String> mStringListSupport = CollectionUtils.newArrayList(
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_outside),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_inside),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_traffic),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_wide_dynamics),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_motion),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_highlight),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_colorful),
            BCLStringUtils.getString(R.string.p2pv3_dcm_customize),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_run),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_lowshot),
            BCLStringUtils.getString(R.string.p2pv3_dcm_outside2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_inside2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_transmission2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_width2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_sport2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_high_light2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_exposed2),
            BCLStringUtils.getString(R.string.p2pv3_dcm_customize)
    );
    /**
     * Width x height strings built by getResolutionInfo. The resolution row opens a picker only
     * when this list holds at least two entries, matching the arrow shown by getResolutionInfo.
     */
    private List<String> mResolutionOptions = new ArrayList<>();
    /**
     * P and N labels the device supports, filled by getIsSupportVideoNPModel in P-then-N order.
     * The mode picker maps the chosen label, not its position, back to a mode code.
     */
    private List<String> videoModeList = new ArrayList<>();
    /**
     * Scene and expert labels for the mode picker. They are added only when the device supports
     * both modes, so position 0 always means scene and position 1 expert.
     */
    private List<String> devicePlayVideoModes;
    /**
     * V1, V2 and off labels, filled by checkDeviceSupportSPlusMode in that order. The SPlus picker
     * relies on positions 0, 1 and 2 meaning exactly these choices.
     */
    private List<String> sPlusModeList = new ArrayList<>();
    /**
     * Becomes true when the first frame arrives or a password is accepted, and false after pause,
     * destroy or a cancelled password. Nearly every write checks it first, and setSeekBarEnabled
     * mirrors it onto the sliders and the SPlus switch.
     */
    private boolean isPlay;
    /**
     * Set while the password dialog is showing, so repeated encrypted or decrypt-failed messages
     * from the player do not open it again. onOk and onCancel clear it.
     */
    private boolean isDecryptDialog;
    private TextView txtStatus;
    private ImageView videoParamImgLock;
    /**
     * The channel whose iNum equals channelNum, found in videoIsEncrypted. Its id is the key under
     * which a decrypt password is looked up and stored.
     */
    private Channel channel;
    private LinearLayout videoParamStatusLl;
    private DecrpyAlertDialog decrpyAlertDialog;
    /**
     * Last P/N code known from the device or set through the picker, -1 until one arrives.
     * afterSeekBarDrag sends it together with the slider values so a slider save carries the
     * current mode.
     */
    private int videoMode = -1;
    /**
     * Created on first use for the delayed second write of the NVR zero-value path, and cleared
     * with its pending callbacks in onDestroy.
     */
    private Handler handler;
    private RelativeLayout rootView;
    private AssSwitchButton cl_switch_splus;
    private Disposable reverseDisposable;
    /**
     * Stream configuration last read by getSPlusStatus or returned by a successful set. SPlus
     * writes modify this object and send it whole, so each of them returns without sending until a
     * read has filled it.
     */
    private CGIStreamingChannelAllData curStreamingChannelAllData;
    private LinearLayout llVideoModel, llButtons;
    private Disposable sPlusCheckDisposable;
    /**
     * Per-channel SPlus abilities filled by checkDeviceSupportSPlusMode. Together they decide
     * which SPlus row is visible and which device call reads and writes the state.
     */
    private boolean curChannelIsSupportSPlusV1 = false;
    private boolean curChannelIsSupportSPlusV2 = false;
    private int index = 0;
    /**
     * Resolution info kept from getResolutionInfo. setResolutionInfo edits its width and height
     * values in place, sends the whole object, and restores the old values if the write fails.
     */
    private CGIResolutionInfoData cgiResolutionInfoData;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {

    }

    /**
     * Without an intent the method returns early and the device stays null, which makes initVideo
     * show the offline toast and finish the activity.
     */
    @Override
    protected void initVariables() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        // A missing ChannelNum extra arrives as -1 from getIntExtra and is replaced by channel 3.
        if (channelNum == -1) {
            channelNum = 3;
        }
        // The id with the suffix appended is tried first and kept only when the device exists and
        // its logon status is 1. Otherwise the plain product id is looked up, which may still
        // return null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    /**
     * IP cameras qualify, network video servers only when the device has light configuration
     * enabled, and a null host or any other type does not. This decides whether the style,
     * template, mode and SPlus controls are set up and how the default button behaves.
     */
    private boolean isAliIpc(Host host) {
        if (host == null) {
            return false;
        }
        //ipc 直接展示
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return true;
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            //nvr 灯光配置开启才展示
            return easyDevice.getLightConfigEnable();
        } else {
            return false;
        }
    }

    /**
     * The SPlus switch writes its new state through one of three paths chosen by the abilities
     * from checkDeviceSupportSPlusMode. V2 support sends the cached stream configuration marked
     * version 2; V1 on a network video server sends it marked version 1; V1 on any other device
     * type uses setSPlusState. With neither ability, toggling sends nothing.
     */
    @Override
    protected void addListener() {
        cl_switch_splus.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AssSwitchButton view, boolean isChecked) {
                if (curChannelIsSupportSPlusV2) {
                    if (player == null) {
                        return;
                    }
                    if (curStreamingChannelAllData == null || curStreamingChannelAllData.getVideo() == null) {
                        return;
                    }
                    if (easyDevice == null) {
                        return;
                    }
                    curStreamingChannelAllData.getVideo().setSPlus265(isChecked);
                    //调用新支持SPlus V2的接口接口; 先写死版本号，V1的接口不用改;
                    curStreamingChannelAllData.getVideo().setSplusVersion(2);
                    // The SDK's stream code: player stream type 0 maps to 1 and any other stream
                    // type maps to 2. The same mapping is used for every SPlus read and write.
                    int code = player.getStreamType() == 0 ? 1 : 2;
                    easyDevice.setVideoSPlusStatus(curStreamingChannelAllData, channelNum, code, new TDSDKListener.TDSetVideoSPlusStatusCallBack() {
                        @Override
                        public void onSuccess(CGIStreamingChannelAllData object) {
                            if (object != null) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                            } else {
                                // A null result or an error sets the switch back to the state
                                // before the tap and shows the failure toast.
                                cl_switch_splus.setChecked(!isChecked);
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            cl_switch_splus.setChecked(!isChecked);
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                        }
                    });
                } else {
                    if (curChannelIsSupportSPlusV1) {
                        if (easyDevice == null) {
                            return;
                        }
                        Host hostById = TDDataSDK.getInstance().getHostById(strProductId);
                        if (hostById != null && hostById.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                            if (player == null) {
                                return;
                            }
                            if (curStreamingChannelAllData == null || curStreamingChannelAllData.getVideo() == null) {
                                return;
                            }
                            curStreamingChannelAllData.getVideo().setSPlus265(isChecked);
                            //先写死版本号
                            curStreamingChannelAllData.getVideo().setSplusVersion(1);
                            int code = player.getStreamType() == 0 ? 1 : 2;
                            easyDevice.setVideoSPlusStatus(curStreamingChannelAllData, channelNum, code, new TDSDKListener.TDSetVideoSPlusStatusCallBack() {
                                @Override
                                public void onSuccess(CGIStreamingChannelAllData object) {
                                    if (object != null) {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                                    } else {
                                        cl_switch_splus.setChecked(!isChecked);
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                    }
                                }

                                @Override
                                public void onError(int errorCode) {
                                    cl_switch_splus.setChecked(!isChecked);
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                }
                            });
                        } else {
                            // On devices other than network video servers the call reports back a
                            // single on/off boolean; true shows the success toast and false sets
                            // the switch back to its earlier state.
                            easyDevice.setSPlusState(channelNum, isChecked, new TDSDKListener.TDSetSPlusBlockCallBack() {
                                @Override
                                public void onSuccess(boolean bOn) {
                                    if (bOn) {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                                    } else {
                                        cl_switch_splus.setChecked(!isChecked);
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                    }
                                }

                                @Override
                                public void onError(int errorCode) {
                                    cl_switch_splus.setChecked(!isChecked);
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_video_param_setting;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.rl_back);
        rootView = findViewById(R.id.rootView);
        cl_image_reverse = findViewById(R.id.cl_image_reverse);
        surfaceView = findViewById(R.id.surfaceView);
        llVideoModel = findViewById(R.id.ll_video_model);
        llButtons = findViewById(R.id.ll_buttons);
        // The preview is sized to the full screen width at 16:9. A 1080 pixel wide screen gives
        // 1080 * 9 / 16 = 607 pixels of height after integer division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = layoutParams.width * 9 / 16;
        surfaceView.setLayoutParams(layoutParams);
        tvReverse = findViewById(R.id.tv_reverse);
        tvReverseNormal = findViewById(R.id.tv_reverse_normal);
        tvReverseVertical = findViewById(R.id.tv_reverse_vertical);
        vsbBrightnesstext = findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        tvBrightnesstext = findViewById(R.id.tv_videoplay_hor_brightnesstext);

        // Sliders and labels start at 50 so the screen shows a value until getVideoParam returns
        // the device's own numbers.
        vsbBrightnesstext.setProgress(50);
        tvBrightnesstext.setText(String.valueOf(50));
        vsbContrast = findViewById(R.id.vsb_videoplay_hor_contrast);
        tvContrast = findViewById(R.id.tv_videoplay_hor_contrast);

        vsbContrast.setProgress(50);
        tvContrast.setText(String.valueOf(50));
        vsbSaturation = findViewById(R.id.vsb_videoplay_hor_saturation);
        tvSaturation = findViewById(R.id.tv_videoplay_hor_saturation);
        vsbSaturation.setProgress(50);
        tvSaturation.setText(String.valueOf(50));
        vsbChroma = findViewById(R.id.vsb_videoplay_hor_chroma);
        tvCchroma = findViewById(R.id.tv_videoplay_hor_chroma);
        vsbChroma.setProgress(50);
        tvCchroma.setText(String.valueOf(50));
        btnDefault = findViewById(R.id.btn_videopaly_right_setting_default);
        btnSave = findViewById(R.id.btn_videopaly_right_setting_save);
        // The handler must exist before initVideo, called further down, hands it to the player;
        // otherwise the first player would get a null handler.
        MyHandler = new ParamHandler();
        videoParamImgLock = findViewById(R.id.video_param_lock);
        videoParamStatusLl = findViewById(R.id.ll_video_param_status);
        txtStatus = findViewById(R.id.text_video_param_status);
        // For hosts passing isAliIpc these listeners are replaced in initAliIpcLayout. For the
        // rest, moving a slider only rewrites its number label, and the values are sent by the
        // save button.
        vsbBrightnesstext.setOnSeekBarChangeListener(this);
        vsbContrast.setOnSeekBarChangeListener(this);
        vsbSaturation.setOnSeekBarChangeListener(this);
        vsbChroma.setOnSeekBarChangeListener(this);
        clVideoMode = findViewById(R.id.cl_video_mode);
        tvVideoMode = findViewById(R.id.tv_video_mode);
        cl_image_splus = findViewById(R.id.cl_image_splus);
        cl_switch_splus = findViewById(R.id.cl_switch_splus);
        cl_image_splus_V2 = findViewById(R.id.cl_image_splus_V2);
        tvSplusMode = findViewById(R.id.tv_splus_mode);
        cl_image_resolution = findViewById(R.id.cl_image_resolution);
        tv_resolution_mode = findViewById(R.id.tv_resolution_mode);
        iv_resolution_arrow = findViewById(R.id.iv_resolution_arrow);

        btnDefault.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        llBack.setOnClickListener(this);
        //配置镜像
        ClickUtils.applyPressedBgDark(tvReverse, 0.8f);
        // Single flip button used when the host is not connected through DDNS. It asks the device
        // to flip the channel image and reports the result by toast; the debouncing listener drops
        // rapid repeat taps.
        tvReverse.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                //没有播放时
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                if (easyDevice == null) {
                    BCLLog.e("easyDevice == null");
                    return;
                }
                showMyProgressDialog();
                easyDevice.setChannelFilp(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
                    @Override
                    public void onSuccess(int result) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_success));
                        hiddenProgressDialog();
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_fail));
                        hiddenProgressDialog();
                    }
                });
            }
        });


        // The player is started before the device check below. initVideo itself finishes the
        // activity when the device is null, and the return then skips the parameter reads.
        initVideo();
        if (easyDevice == null) {
            return;
        }
        // Reads the current slider values and P/N mode from the device; setVideoParam applies them
        // when they arrive.
        getVideoParam();
        Host hostById = TDDataSDK.getInstance().getHostById(strProductId);
        if (hostById == null) {
            return;
        }
        // The host is looked up by the product id from the intent. Only hosts passing isAliIpc get
        // the extra controls, and that setup needs easyDevice, which is non-null past the check
        // above.
        if (isAliIpc(hostById)) {
            initAliIpcLayout(hostById);
        }
        //智能摄像机不显示镜像配置
        if (hostById.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            // Smart cameras hide the whole mirroring row; every other type shows it.
            cl_image_reverse.setVisibility(View.GONE);
        } else {
            cl_image_reverse.setVisibility(View.VISIBLE);
        }
        //根据不同的设备连接方式显示镜像操作按钮.注：仅DDNS连接方式的设备显示正常和垂直操作按钮.
        if (hostById.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            // DDNS hosts get separate normal and vertical buttons, others the single flip button.
            // All three listeners are attached regardless, so visibility alone decides which
            // buttons can be tapped.
            tvReverse.setVisibility(View.GONE);
            tvReverseNormal.setVisibility(View.VISIBLE);
            tvReverseVertical.setVisibility(View.VISIBLE);
        } else {
            tvReverse.setVisibility(View.VISIBLE);
            tvReverseNormal.setVisibility(View.GONE);
            tvReverseVertical.setVisibility(View.GONE);
        }
        //镜像正常
        tvReverseNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChannelFilpUp();
            }
        });
        //镜像垂直
        tvReverseVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChannelFilpDown();
            }
        });
    }

    /**
     * Vertical flip for DDNS hosts. With no playing video it shows a toast and sends nothing. A
     * statistics event is logged before the request, and the callback's result value is ignored:
     * any success callback counts as success.
     */
    private void setChannelFilpDown() {
        //没有播放时
        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
            hiddenProgressDialog();
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        showMyProgressDialog();
        StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoFlipping", "FilpDown");
        easyDevice.setChannelFilpDown(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int result) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override
            public void onError(int errorCode) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Mirror of setChannelFilpDown using the up call and its own statistics label.
     */
    private void setChannelFilpUp() {
        //没有播放时
        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
            hiddenProgressDialog();
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        showMyProgressDialog();
        StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoFlipping", "FilpUp");
        easyDevice.setChannelFilpUp(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int result) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override
            public void onError(int errorCode) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }

    // 获取SPlus 状态.
    private void getSPlusStatus() {
        // Reads the channel's SPlus state with the call matching the ability flags, so it must run
        // after checkDeviceSupportSPlusMode has set them, which its subscriber ensures. With both
        // V1 and V2 the result goes to the text row of the V2 picker; with V2 alone, or on a
        // network video server, it drives the switch; otherwise getSPlusState drives the switch.
        if (curChannelIsSupportSPlusV2) {
            if (player == null) {
                return;
            }
            if (easyDevice == null) {
                return;
            }
            if (curChannelIsSupportSPlusV1) {
                int code = player.getStreamType() == 0 ? 1 : 2;
                easyDevice.getVideoSPlusStatus(channelNum, code, new TDSDKListener.TDGetVideoSPlusStatusCallBack() {
                    @Override
                    public void onSuccess(int video, CGIStreamingChannelAllData object) {
                        // A video code of 0 marks a successful read; only then is the
                        // configuration cached for later writes. An enabled version outside 1 and
                        // 2 clears the label, and disabled SPlus shows the off label.
                        if (video == 0 && object != null && object.getVideo() != null) {
                            curStreamingChannelAllData = object;
                            if (object.getVideo().isSPlus265()) {
                                int splusVersion = object.getVideo().getSplusVersion();
                                switch (splusVersion) {
                                    case 1:
                                        tvSplusMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V1));
                                        break;
                                    case 2:
                                        tvSplusMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V2));
                                        break;
                                    default:
                                        tvSplusMode.setText("");
                                        break;
                                }
                            } else {
                                tvSplusMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_not_open));
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // On error the switch is turned off and the label cleared, while the cache
                        // keeps whatever an earlier read stored.
                        cl_switch_splus.setChecked(false);
                        tvSplusMode.setText("");
                    }
                });
            } else {
                int code = player.getStreamType() == 0 ? 1 : 2;
                easyDevice.getVideoSPlusStatus(channelNum, code, new TDSDKListener.TDGetVideoSPlusStatusCallBack() {
                    @Override
                    public void onSuccess(int video, CGIStreamingChannelAllData object) {
                        // A nonzero video code turns the switch off without touching the cache; a
                        // zero code with data caches it and sets the switch from its SPlus flag.
                        if (video == 0) {
                            if (object != null && object.getVideo() != null) {
                                curStreamingChannelAllData = object;
                                cl_switch_splus.setChecked(object.getVideo().isSPlus265());
                            }
                        } else {
                            cl_switch_splus.setChecked(false);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        cl_switch_splus.setChecked(false);
                    }
                });
            }
        } else {
            Host hostById = TDDataSDK.getInstance().getHostById(strProductId);
            if (hostById != null && hostById.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                if (player == null) {
                    return;
                }
                int code = player.getStreamType() == 0 ? 1 : 2;
                easyDevice.getVideoSPlusStatus(channelNum, code, new TDSDKListener.TDGetVideoSPlusStatusCallBack() {
                    @Override
                    public void onSuccess(int video, CGIStreamingChannelAllData object) {
                        // Same handling as the V2-only path, used for network video servers
                        // without V2 support.
                        if (video == 0) {
                            if (object != null && object.getVideo() != null) {
                                curStreamingChannelAllData = object;
                                cl_switch_splus.setChecked(object.getVideo().isSPlus265());
                            }
                        } else {
                            cl_switch_splus.setChecked(false);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        cl_switch_splus.setChecked(false);
                    }
                });
            } else {
                easyDevice.getSPlusState(channelNum, new TDSDKListener.TDGetSPlusBlockCallBack() {
                    @Override
                    public void onSuccess(boolean bOn) {
                        cl_switch_splus.setChecked(bOn);
                    }

                    @Override
                    public void onError(int errorCode) {
                        cl_switch_splus.setChecked(false);
                    }
                });
            }
        }
    }

    /**
     * Runs the V1 and V2 ability queries side by side and, once both have answered, stores the
     * flags, shows the matching SPlus row and then reads the current state. A null host or device
     * hides both rows and skips the queries.
     */
    private void checkDeviceSupportSPlusMode(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            cl_image_splus.setVisibility(View.GONE);
            cl_image_splus_V2.setVisibility(View.GONE);
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            cl_image_splus.setVisibility(View.GONE);
            cl_image_splus_V2.setVisibility(View.GONE);
            return;
        }
        // 组合两个异步能力查询
        Observable<Integer> observableV1 = Observable.create(emitter -> {
            // Each SDK callback is wrapped as a one-value Observable. An error is emitted as -1
            // rather than as an Rx error, so a failed query still yields a value for zip, and the
            // error consumer only sees exceptions thrown inside the chain.
            easyDevice.getSPlusAbility(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {

                @Override
                public void onSuccess(int value) {
                    emitter.onNext(value);
                    emitter.onComplete();
                }

                @Override
                public void onError(int errorCode) {
                    emitter.onNext(-1);
                    emitter.onComplete();
                }
            });
        });

        Observable<Integer> observableV2 = Observable.create(emitter -> {
            easyDevice.getSPlusV2Ability(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int value) {
                    emitter.onNext(value);
                    emitter.onComplete();
                }

                @Override
                public void onError(int errorCode) {
                    emitter.onNext(-1);
                    emitter.onComplete();
                }
            });
        });

        // zip waits for one value from each query and combines them into a two-element list of V1
        // and V2 support. The result is moved to the main thread because the SDK callbacks may
        // arrive on another thread. The disposable is kept so onDestroy can stop a pending result.
        sPlusCheckDisposable = io.reactivex.Observable.zip(observableV1, observableV2, new BiFunction<Integer, Integer, List<Boolean>>() {
                    @Override
                    public List<Boolean> apply(Integer v1Ability, Integer v2Ability) throws Exception {
                        // 独立判断每个接口的支持情况
                        int channelIndex = (channelNum - 1) % 32;
                        // The V1 ability is a bit mask over channels, with channel N at bit (N -
                        // 1) mod 32. For channelNum 3 the bit is 2, so a mask of 4 (binary 100)
                        // means supported and 3 (binary 011) does not. V2 counts as supported only
                        // when its query returns exactly 1.
                        boolean v1Support = v1Ability != -1 && ((v1Ability >> channelIndex) & 1) == 1;
                        boolean v2Support = v2Ability == 1;

                        // 返回一个包含每个接口支持情况的 List
                        List<Boolean> result = new ArrayList<>();
                        result.add(v1Support);
                        result.add(v2Support);
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread()) // 切换到主线程处理结果
                .subscribe(new Consumer<List<Boolean>>() {
                    @Override
                    public void accept(List<Boolean> result) throws Exception {
                        if (result != null && result.size() >= 2) {

                            boolean v1Support = result.get(0);
                            boolean v2Support = result.get(1);
                            curChannelIsSupportSPlusV1 = v1Support;
                            curChannelIsSupportSPlusV2 = v2Support;

                            // 处理逻辑
                            if (curChannelIsSupportSPlusV1 && curChannelIsSupportSPlusV2) {
                                //同时支持新老SPlus，显示新入口;
                                cl_image_splus_V2.setVisibility(View.VISIBLE);
                                // Both abilities together show only the new picker row. Its list
                                // is rebuilt as V1, V2, off, the order the picker's position
                                // mapping expects, and the old switch row keeps its current
                                // visibility.
                                if (sPlusModeList == null) {
                                    sPlusModeList = new ArrayList<>();
                                }
                                sPlusModeList.clear();
                                sPlusModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V1));
                                sPlusModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V2));
                                sPlusModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_not_open));
                            } else {
                                // With one ability the old switch row shows; with neither it is
                                // hidden. The first VISIBLE is immediately overridden by the check
                                // that follows.
                                cl_image_splus_V2.setVisibility(View.GONE);
                                //老入口
                                cl_image_splus.setVisibility(View.VISIBLE);
                                if (!curChannelIsSupportSPlusV1 && !curChannelIsSupportSPlusV2) {
                                    cl_image_splus.setVisibility(View.GONE);
                                } else {
                                    cl_image_splus.setVisibility(View.VISIBLE);
                                }
                            }
                            // Called only after the flags above are set, so the read takes the
                            // path that matches the device.
                            getSPlusStatus();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            BCLLog.e("checkDeviceSupportSPlusMode failed", throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Looks up the extra controls, hides the save button so slider changes are sent when a thumb
     * is released, starts the template ability, SPlus ability and current style and template
     * reads, and attaches every picker. Must be called with a non-null easyDevice, which initView
     * guarantees before calling it.
     */
    private void initAliIpcLayout(Host host) {
        layout_ali_image_fits = findViewById(R.id.layout_ali_image_fits);
        clImageStyle = findViewById(R.id.cl_image_style);
        tvStyle = findViewById(R.id.tv_style);
        clImageModel1 = findViewById(R.id.cl_image_model1);
        tvLight = findViewById(R.id.tv_light);
        clImageModel2 = findViewById(R.id.cl_image_model2);
        tvNight = findViewById(R.id.tv_night);
        clTemplate = findViewById(R.id.cl_template);
        clDevicePlayVideoMode = findViewById(R.id.cl_device_play_video_mode);
        tvDevicePlayVideoMode = findViewById(R.id.tv_device_play_video_mode);
        ivVideoModeArrow = findViewById(R.id.iv_video_mode_arrow);

        ClickUtils.applyPressedBgDark(clImageStyle, 0.8f);
        ClickUtils.applyPressedBgDark(clImageModel1, 0.8f);
        ClickUtils.applyPressedBgDark(clImageModel2, 0.8f);
        ClickUtils.applyPressedBgDark(clVideoMode, 0.8f);
        ClickUtils.applyPressedBgDark(clDevicePlayVideoMode, 0.8f);
        // The save button is hidden here because the seek bar listener set at the end of this
        // method sends values on release.
        btnSave.setVisibility(View.GONE);
        layout_ali_image_fits.setVisibility(View.VISIBLE);
        btnDefault.setBackgroundResource(R.drawable.p2pv3_dcm_video_paramset_default);
        btnDefault.setTextColor(Color.WHITE);

        // The template ability arrives as a bit mask over HDTemplates, which regexSupport turns
        // into the picker list. If the query fails, the whole fits section is hidden.
        easyDevice.getHDTemplateAbilityWithChannelNo(channelNum, new TDSDKListener.TDGetHDTemplateAbilityWithChannelNo() {
            @Override
            public void onSuccess(int i) {
                regexSupport(i);
            }

            @Override
            public void onError(int i) {
                layout_ali_image_fits.setVisibility(View.GONE);
            }
        });
        showMyProgressDialog();
        //检测是否支持新的SPlus
        checkDeviceSupportSPlusMode(host);

        //一些灯光的接口
        getImageStyleAndHD();

        //灯光模式
        clImageStyle.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                showSelectionDialog(imageStyles, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        showMyProgressDialog();
                        // The picker position is sent as the style number, matching imageStyles
                        // order. IP cameras with CGI ability need a second, CGI-specific set after
                        // the generic one, and their label changes only after that second call
                        // succeeds. Other hosts update the label after the first call.
                        easyDevice.getOrSetImageStyle(position, channelNum, GetOrSet.SET.getValue(), new TDSDKListener.TDGetOrSetImageStyleListener() {
                            @Override
                            public void onSuccess(int i) {
                                // isFinishing stops the callback from touching views once the
                                // activity has started closing.
                                if (isFinishing()) {
                                    return;
                                }

                                Host hostById = TDDataSDK.getInstance().getHostById(strProductId);
                                if (hostById != null && hostById.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && easyDevice.getSupportCGIAbility()) {
                                    easyDevice.setImageStyleWithChannelNo(position, channelNum, new TDSDKListener.TDGetOrSetImageStyleListener() {
                                        @Override
                                        public void onSuccess(int i) {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            //灯光模式
                                            tvStyle.setText(imageStyles.get(position));
                                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                                            hiddenProgressDialog();

                                        }

                                        @Override
                                        public void onError(int i) {
                                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                            hiddenProgressDialog();
                                        }
                                    });
                                    return;
                                }


                                //灯光模式
                                tvStyle.setText(imageStyles.get(position));
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                                hiddenProgressDialog();
                            }

                            @Override
                            public void onError(int i) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                hiddenProgressDialog();
                            }
                        });
                    }
                });
            }
        });

        clImageModel1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }

                // When regexSupport found no supported template the list is empty and the row does
                // nothing.
                if (mStringListSupport == null || mStringListSupport.size() <= 0) {
                    return;
                }
                showSelectionDialog(mStringListSupport, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        showMyProgressDialog();
                        String s = mStringListSupport.get(position);
                        // The picker shows only supported templates, so its position is mapped
                        // back to the device template number. With flags set at 0, 2 and 9,
                        // position 2 maps to 9.
                        int index = templateIndexAt(position);
                        // The device takes the light and night templates together. The night value
                        // is the last one known, or else taken from the label currently shown, so
                        // the other slot is resent unchanged.
                        easyDevice.getOrSetHDTemplatesWithChannelNo(index, curNightTemplate >= 0 ? curNightTemplate : HDTemplates.indexOf(tvNight.getText()), channelNum, GetOrSet.SET.getValue(), new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {

                            @Override
                            public void onSuccess(int i, int i1) {
                                if (isFinishing()) {
                                    return;
                                }
                                tvLight.setText(mStringListSupport.get(position));
                                curLightTemplate = index;
                                // getSettingAgain keeps the progress dialog up, re-reads the
                                // sliders and style one second later, and then hides the dialog
                                // and shows the success toast.
                                getSettingAgain();
                            }

                            @Override
                            public void onError(int i) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        });
                    }
                });
            }
        });
        clImageModel2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }

                if (mStringListSupport == null || mStringListSupport.size() <= 0) {
                    return;
                }
                showSelectionDialog(mStringListSupport, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        showMyProgressDialog();
                        String s = mStringListSupport.get(position);
                        int index = templateIndexAt(position);
                        // Mirror of the light picker: the chosen value goes in the night slot, and
                        // the light slot is the last one known or rebuilt from tvLight's text.
                        easyDevice.getOrSetHDTemplatesWithChannelNo(curLightTemplate >= 0 ? curLightTemplate : HDTemplates.indexOf(tvLight.getText()), index, channelNum, GetOrSet.SET.getValue(), new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {

                            @Override
                            public void onSuccess(int i, int i1) {
                                if (isFinishing()) {
                                    return;
                                }
                                tvNight.setText(mStringListSupport.get(position));
                                // The cached night value is updated only on success, so a failed
                                // write leaves the previous value to be resent by the light
                                // picker.
                                curNightTemplate = index;
                                getSettingAgain();
                            }

                            @Override
                            public void onError(int i) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        });
                    }
                });
            }
        });

        //播放模式
        clVideoMode.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                if (videoModeList == null || videoModeList.size() <= 0) {
                    return;
                }
                showSelectionDialog(videoModeList, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The slider values are taken from the number labels, not the seek bars,
                        // and sent together with the chosen mode so the write does not reset them.
                        showMyProgressDialog();

                        final VideoParam videoParam = new VideoParam();

                        final int iLuminance = Integer.parseInt(tvBrightnesstext.getText().toString().trim());
                        final int iContrast = Integer.parseInt(tvContrast.getText().toString().trim());
                        final int iSaturation = Integer.parseInt(tvSaturation.getText().toString().trim());
                        final int iTonal = Integer.parseInt(tvCchroma.getText().toString().trim());

                        videoParam.setiVideoBrightness(iLuminance);
                        videoParam.setiVideoConrtas(iContrast);
                        videoParam.setiVideoSaturability(iSaturation);
                        videoParam.setiVideoChroma(iTonal);
                        // The chosen label gives the mode: N becomes mode 2 and P becomes mode 1,
                        // matching the codes read in setVideoParam.
                        videoParam.setiVideoMode(videoModeList.get(position).equals(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_N)) ? VPVideoModeItem_N : VPVideoModeItem_P);
                        easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
                            @Override
                            public void onSuccess(int bCanRewind) {
                                hiddenProgressDialog();
                                // On success both the label and videoMode change, so later slider
                                // saves keep sending this mode.
                                tvVideoMode.setText(videoModeList.get(position));
                                videoMode = videoParam.getiVideoMode();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                            }

                            @Override
                            public void onError(int errorCode) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                hiddenProgressDialog();
                            }
                        });
                    }
                });
            }
        });
        //新SPLus设置;
        cl_image_splus_V2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                if (sPlusModeList == null || sPlusModeList.size() <= 0) {
                    return;
                }
                showSelectionDialog(sPlusModeList, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        showMyProgressDialog();
                        if (player == null) {
                            hiddenProgressDialog();
                            return;
                        }
                        if (curStreamingChannelAllData == null || curStreamingChannelAllData.getVideo() == null) {
                            hiddenProgressDialog();
                            return;
                        }
                        if (easyDevice == null) {
                            hiddenProgressDialog();
                            return;
                        }
                        // Positions follow sPlusModeList: 0 enables version 1, 1 enables version
                        // 2, and 2 turns SPlus off while leaving the stored version as it was.
                        if (position == 2) {
                            curStreamingChannelAllData.getVideo().setSPlus265(false);
                        } else {
                            curStreamingChannelAllData.getVideo().setSPlus265(true);
                            curStreamingChannelAllData.getVideo().setSplusVersion(position == 0 ? 1 : 2);
                        }

                        int code = player.getStreamType() == 0 ? 1 : 2;
                        easyDevice.setVideoSPlusStatus(curStreamingChannelAllData, channelNum, code, new TDSDKListener.TDSetVideoSPlusStatusCallBack() {
                            @Override
                            public void onSuccess(CGIStreamingChannelAllData object) {
                                hiddenProgressDialog();
                                // The returned configuration replaces the cache and sets the
                                // label; any enabled version other than 1 is shown as V2.
                                if (object != null && object.getVideo() != null) {
                                    curStreamingChannelAllData = object;
                                    if (object.getVideo().isSPlus265()) {
                                        if (object.getVideo().getSplusVersion() == 1) {
                                            tvSplusMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V1));
                                        } else {
                                            tvSplusMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V2));
                                        }
                                    } else {
                                        tvSplusMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_not_open));
                                    }
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                                } else {
                                    cl_switch_splus.setChecked(cl_switch_splus.isChecked());
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                }
                            }

                            @Override
                            public void onError(int errorCode) {
                                hiddenProgressDialog();
                                cl_switch_splus.setChecked(cl_switch_splus.isChecked());
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        });
                    }
                });
            }
        });
        // Replaces the activity's own slider listener for these hosts. Labels track the thumb, and
        // releasing it sends all four values through afterSeekBarDrag, which takes the place of
        // the hidden save button.
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int id = seekBar.getId();
                if (id == R.id.vsb_videoplay_hor_brightnesstext) {
                    //亮度
                    tvBrightnesstext.setText(String.valueOf(progress));
                } else if (id == R.id.vsb_videoplay_hor_chroma) {
                    //色差
                    tvCchroma.setText(String.valueOf(progress));
                } else if (id == R.id.vsb_videoplay_hor_saturation) {
                    //饱和度
                    tvSaturation.setText(String.valueOf(progress));
                } else if (id == R.id.vsb_videoplay_hor_contrast) {
                    //对比度
                    tvContrast.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                afterSeekBarDrag();
            }
        };
        //新的模式选择
        clDevicePlayVideoMode.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                if (devicePlayVideoModes == null || devicePlayVideoModes.isEmpty()) {
                    hiddenProgressDialog();
                    return;
                }

                showSelectionDialog(devicePlayVideoModes, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        StatisticManager.getInstance().onEvent(P2PV3DCMVideoParamSetting.this, "DCM_onClick_ImageEffect");

                        showMyProgressDialog();
                        // Position 0 (scene) is sent as 1 and position 1 (expert) as 2, the same
                        // codes getVideoModel reads back.
                        easyDevice.setVideoModel(channelNum, position == 0 ? 1 : 2, new TDSDKListener.TDVideoModelCallback() {
                            @Override
                            public void onSuccess(int code) {
                                // A nonzero code counts as failure even though the call itself
                                // returned through onSuccess.
                                if (code != 0) {
                                    BCLLog.e("ret != 0");
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                    return;
                                }
                                if (isFinishing()) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                    return;
                                }
                                tvDevicePlayVideoMode.setText(devicePlayVideoModes.get(position));
                                hiddenProgressDialog();
                                // The chosen label decides the layout: expert shows the slider
                                // block and buttons, scene hides them.
                                if (tvDevicePlayVideoMode.getText().toString().trim().equals(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert))) {
                                    expertVideoModelUi();
                                } else {
                                    sceneVideoModelUi();
                                }
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                            }

                            @Override
                            public void onError(int errorCode) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        });

                    }
                });
            }
        });

        vsbBrightnesstext.setOnSeekBarChangeListener(onSeekBarChangeListener);
        vsbChroma.setOnSeekBarChangeListener(onSeekBarChangeListener);
        vsbContrast.setOnSeekBarChangeListener(onSeekBarChangeListener);
        vsbSaturation.setOnSeekBarChangeListener(onSeekBarChangeListener);

        //网络编码&宽高
        cl_image_resolution.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                // Fewer than two options means there is nothing to choose, which matches the arrow
                // hidden by getResolutionInfo.
                if (mResolutionOptions == null || mResolutionOptions.size() <= 1) {
                    return;
                }
                showSelectionDialog(mResolutionOptions, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        setResolutionInfo(position);
                    }
                });
            }
        });

    }

    /**
     * Waits one second, then re-reads the sliders and the image style. The style read's callback
     * hides the progress dialog and shows the toast for the template change that started this. The
     * timer is composed with bindToLifecycle from the base activity and delivers on the main
     * thread.
     */
    private void getSettingAgain() {
        Observable.timer(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //亮度，色差等
                        getVideoParam();
                        easyDevice.getOrSetImageStyle(-1, channelNum, GetOrSet.GET.getValue(), new TDSDKListener.TDGetOrSetImageStyleListener() {
                            @Override
                            public void onSuccess(int i) {
                                // Style numbers past the end of imageStyles are only logged,
                                // leaving the label as it was.
                                if (i < imageStyles.size()) {
                                    tvStyle.setText(imageStyles.get(i));
                                } else {
                                    BCLLog.e("The array is out of bounds");
                                }
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                            }

                            @Override
                            public void onError(int i) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        });
                    }
                });
    }

    /**
     * Reads the current image style and both templates, passing -1 placeholders in GET mode.
     * Either callback hides the progress dialog, so it may close before the other read has
     * answered.
     */
    private void getImageStyleAndHD() {
        showMyProgressDialog();
        //获取灯光模式和光线模板
        easyDevice.getOrSetImageStyle(-1, channelNum, GetOrSet.GET.getValue(), new TDSDKListener.TDGetOrSetImageStyleListener() {
            @Override
            public void onSuccess(int i) {
                if (i < imageStyles.size()) {
                    tvStyle.setText(imageStyles.get(i));
                } else {
                    BCLLog.e("The array is out of bounds");
                }
                hiddenProgressDialog();
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
            }
        });

        easyDevice.getOrSetHDTemplatesWithChannelNo(-1, -1, channelNum, GetOrSet.GET.getValue(), new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {

            @Override
            public void onSuccess(int lightTemplate, int nightTemplate) {
                // Template numbers outside HDTemplates leave the label and cached value untouched.
                // In-range numbers set both, so each picker can resend the other slot unchanged.
                if (lightTemplate >= 0 && lightTemplate < HDTemplates.size()) {
                    tvLight.setText(HDTemplates.get(lightTemplate));
                    curLightTemplate = lightTemplate;
                }
                if (nightTemplate >= 0 && nightTemplate < HDTemplates.size()) {
                    tvNight.setText(HDTemplates.get(nightTemplate));
                    curNightTemplate = nightTemplate;
                }
                hiddenProgressDialog();
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Template numbers last read or written, -1 while unknown. Each template picker resends the
     * other slot from these, and falls back to the label's index in HDTemplates while they are -1.
     */
    private int curLightTemplate = -1;
    private int curNightTemplate = -1;

    /**
     * Counts the set flags in HDTemplatesSupport until the position-th one and returns its index.
     * With flags at 1, 4 and 10, positions 0, 1 and 2 map to 1, 4 and 10. A position past the last
     * set flag is returned unchanged.
     */
    private int templateIndexAt(int position) {
        int count = 0;
        for (int j = 0; j < HDTemplatesSupport.size(); j++) {
            if (HDTemplatesSupport.get(j) == 1) {
                if (count == position) {
                    return j;
                }
                count++;
            }
        }
        return position;
    }

    // 按能力位标记支持的模板，并生成可选列表
    private void regexSupport(int i) {
        // Bit j of the mask marks HDTemplates entry j, for all 18 entries. A mask of 5 (binary
        // 101) marks entries 0 and 2, outside and traffic. Flags are only set here, never cleared.
        for (int j = 0; j < HDTemplates.size(); j++) {
            int ss = ((i >> j) & 1);
            if (ss == 1) {
                HDTemplatesSupport.set(j, ss);
            }
        }
        // The picker list is rebuilt from the flags in template order, the order templateIndexAt
        // assumes when mapping positions back.
        mStringListSupport = new ArrayList<>();
        for (int k = 0; k < HDTemplates.size(); k++) {
            if (HDTemplatesSupport.get(k) == 1) {
                mStringListSupport.add(HDTemplates.get(k));
            }
        }
        // With no supported template the template section is hidden.
        if (mStringListSupport.isEmpty()) {
            clTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * On success setVideoParam fills the sliders, labels and mode, and the progress dialog is
     * hidden; errors are logged and also hide the dialog.
     */
    private void getVideoParam() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        easyDevice.getVideoParam(channelNum, new TDSDKListener.TDGetVideoParamCallBack() {
            @Override
            public void onSuccess(VideoParam videoParams) {
                if (videoParams == null) {
                    BCLLog.e("videoParam == null");
                    return;
                }
                setVideoParam(videoParams);
                hiddenProgressDialog();
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("videoParam errorCode=" + errorCode);
                hiddenProgressDialog();
            }
        });
    }

    /**
     * The status text also acts as state: only the encrypted message shows the lock and makes the
     * row tappable to reopen the password dialog. Any other text, including the empty one set on
     * the first frame, removes both.
     */
    private void updateStatus(String str) {
        txtStatus.setText(str);

        if (str.equals(BCLStringUtils.getString(R.string.p2pv3_dcm_device_encrpt))) {
            videoParamImgLock.setVisibility(View.VISIBLE);
            videoParamStatusLl.setOnClickListener(this);
        } else {
            videoParamImgLock.setVisibility(View.GONE);
            videoParamStatusLl.setOnClickListener(null);
        }

    }

    /**
     * Tries the typed password on the player. On success it is stored under the channel id with
     * type 0, so videoIsEncrypted can reuse it next time, and playing is marked as started.
     * isDecryptDialog is cleared straight away, before the callback answers.
     */
    @Override
    public void onOk(String strPwd) {
        if (channel == null) {
            return;
        }
        final String finalDecryptPassword = strPwd;
        player.videoDecrypt(finalDecryptPassword, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean bEncrpt) {
                if (bEncrpt) {
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), finalDecryptPassword);
                    updateStatus(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_loading));
                    isPlay = true;
                    setSeekBarEnabled();
                } else {
                    BCLLog.e("devVideoPwd != 0");
                }
            }
        });

        isDecryptDialog = false;
    }

    /**
     * Cancelling leaves the video locked: isPlay becomes false and the sliders and switch are
     * disabled.
     */
    @Override
    public void onCancel() {
        isPlay = false;
        isDecryptDialog = false;
        setSeekBarEnabled();
    }

    /**
     * Returns -1 when there is no player or the permission check denies, showing the denial
     * message only when showDialog is true. A missing auth provider or a null check result lets
     * sound open, in which case the player's own openSound result is returned.
     */
    private int openSound(boolean showDialog) {
        if (player == null) {
            return -1;
        }
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(8);
        auMCheckAuthParam.setiChannelNo(channelNum);
        auMCheckAuthParam.setStrHostId(strProductId);
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(auMCheckAuthParam, this);
        }
        if (checkResult != null && !checkResult.isCan()) {
            if (showDialog) {
                showNoPermissionDialog(checkResult.getMessage());
            }
            return -1;
        }
        return player.openSound();

    }

    /**
     * One-button notice showing the given message; its listener adds no action of its own.
     */
    private void showNoPermissionDialog(String msg) {
        new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(R.string.cl_sure), msg).show();
    }

    /**
     * The player is destroyed on pause, not just stopped, so onResume later builds a new one
     * through initVideo because player is then null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.closeSound();
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
            isPlay = false;
            setSeekBarEnabled();
        }
    }

    /**
     * Runs when the player reports encrypted video. It finds the channel by number, then either
     * shows the password dialog when no password is stored or tries the stored one. Success is
     * handled like a first frame and failure like a decrypt-failed message.
     */
    public void videoIsEncrypted() {
        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(strProductId);
        for (Channel channel : allChannels) {
            if (channel.getiNum() == channelNum) {
                this.channel = channel;
                break;
            }
        }
        // Without a matching channel there is no id to look up a password, so nothing happens.
        if (channel == null) {
            return;
        }
        if (!isDecryptDialog) {
            String strId = channel.getStrId();
            String password = TDDataSDK.getInstance().getVideoDecryptWithType(0, strId);
            // A null or empty stored password both count as none, which locks the status row and
            // opens the dialog.
            if (password == null || "".equals(password)) {
                updateStatus(BCLStringUtils.getString(R.string.p2pv3_dcm_device_encrpt));
                isDecryptDialog = true;
                if (decrpyAlertDialog == null) {
                    decrpyAlertDialog = new DecrpyAlertDialog(this, this);
                }
                decrpyAlertDialog.show();
            } else {
                player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
                    @Override
                    public void onSuccess(boolean bEncrpt) {
                        if (bEncrpt) {
                            realPlayFirstFrame();
                        } else {
                            videoDecryptFailed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Ties the four sliders and the SPlus switch to isPlay; every change to isPlay is followed by
     * a call here.
     */
    private void setSeekBarEnabled() {
        vsbBrightnesstext.setEnabled(isPlay);
        vsbContrast.setEnabled(isPlay);
        vsbSaturation.setEnabled(isPlay);
        vsbChroma.setEnabled(isPlay);
        cl_switch_splus.setClickable(isPlay);
    }

    /**
     * Builds a new bottom dialog for each call, anchored on the root view; the listener gets the
     * tapped position within the given list.
     */
    private void showSelectionDialog(List<String> item, AssButtomDialog.OnItemClickListener listener) {
        AssButtomDialog assButtomDialog = new AssButtomDialog(this, item, listener);
        assButtomDialog.showBottom(rootView);
    }

    /**
     * Shows a failure toast, locks the status row and reopens the password dialog, unless the
     * dialog is already up.
     */
    public void videoDecryptFailed() {
        if (channel == null) {
            return;
        }
        if (!isDecryptDialog) {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_video_encrypt_failed));
            updateStatus(BCLStringUtils.getString(R.string.p2pv3_dcm_device_encrpt));
            isDecryptDialog = true;
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(this, this);
            }
            decrpyAlertDialog.show();
        }
    }

    /**
     * A null device closes the screen with the offline toast. Any earlier player is destroyed
     * before the new one is made, so two players never render into the same frame.
     */
    private void initVideo() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            finish();
            return;
        }
        if (player != null) {
            TDEasySDK.getInstance().destroyPlayer(player);
            isPlay = false;
            setSeekBarEnabled();
        }
        // The new player is made for this device and channel with a stream argument of 0, then
        // muted, wired to MyHandler, placed in the preview frame and started; the status reads
        // loading until the first frame message.
        player = TDEasySDK.getInstance().createPlayer(easyDevice.getDeviceId(), channelNum, 0);
        if (player == null) {
            BCLLog.e("player==null");
            return;
        }
        player.setPlayerDefaultMute(true);
        player.setHandler(MyHandler);
        player.initWithFatherView(surfaceView);
        player.startRealPlay();
        updateStatus(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_loading));
    }

    /**
     * Starts the three support queries; each one shows or hides its own row when it answers.
     */
    @Override
    protected void loadData() {
        getIsSupportVideoModel();
        getIsSupportVideoNPModel();
        getIsSupportResolution();
    }

    /**
     * The P/N list is rebuilt on each answer, so calling this again does not duplicate entries. An
     * error leaves the row as the layout had it.
     */
    private void getIsSupportVideoNPModel() {
        if (easyDevice != null) {
            easyDevice.getIsSupportNPVideoModel(channelNum, new TDSDKListener.TDSupportVideoNPModelCallback() {
                @Override
                public void onSuccess(boolean isSupportP, boolean isSupportN) {
                    if (videoModeList == null) {
                        videoModeList = new ArrayList<>();
                    } else {
                        videoModeList.clear();
                    }

                    if (isSupportP) {
                        videoModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_P));
                    }
                    if (isSupportN) {
                        videoModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_N));
                    }

                    if (videoModeList.isEmpty()) {
                        clVideoMode.setVisibility(View.GONE);
                    } else {
                        clVideoMode.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int errorCode) {

                }
            });
        }
    }


    /**
     * An ability of exactly 1 loads the options; any other value or an error hides the resolution
     * row.
     */
    private void getIsSupportResolution() {
        if (easyDevice != null && cl_image_resolution != null) {
            easyDevice.getIsSupportResolution(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int i) {
                    if (i == 1) {
                        // 获取分辨率信息和显示UI
                        getResolutionInfo();
                    } else {
                        cl_image_resolution.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int i) {
                    cl_image_resolution.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 获取网络编码的分辨率信息和UI显示
     * 根据sdk回调的CGIResolutionInfoData.Video，获取分辨率的opt列表
     */
    private void getResolutionInfo() {
        // Each missing piece of the answer (data, video, width, height or an empty option string)
        // hides the row and keeps no data, so setResolutionInfo only ever works on a complete
        // object.
        if (easyDevice != null && cl_image_resolution != null) {
            easyDevice.getResolutionInfoByChannelNo(channelNum, new TDSDKListener.TDGetResolutionInfoCallBack() {
                @Override
                public void onSuccess(CGIResolutionInfoData cgiResolutionInfoData) {
                    if (cgiResolutionInfoData == null) {
                        cl_image_resolution.setVisibility(View.GONE);
                        return;
                    }
                    CGIResolutionInfoData.Video video = cgiResolutionInfoData.getVideo();
                    if (video == null) {
                        cl_image_resolution.setVisibility(View.GONE);
                        return;
                    }
                    CGIResolutionInfoData.VideoResolutionWidth videoResolutionWidth = video.getVideoResolutionWidth();
                    CGIResolutionInfoData.VideoResolutionHeight videoResolutionHeight = video.getVideoResolutionHeight();
                    if (videoResolutionWidth == null || videoResolutionHeight == null) {
                        cl_image_resolution.setVisibility(View.GONE);
                        return;
                    }
                    String widthOpt = videoResolutionWidth.getOpt();
                    String heightOpt = videoResolutionHeight.getOpt();
                    if (TextUtils.isEmpty(widthOpt) || TextUtils.isEmpty(heightOpt)) {
                        cl_image_resolution.setVisibility(View.GONE);
                        return;
                    }
                    P2PV3DCMVideoParamSetting.this.cgiResolutionInfoData = cgiResolutionInfoData;
                    // 显示分辨率信息和UI显示
                    cl_image_resolution.setVisibility(View.VISIBLE);

                    // 解析分辨率选项
                    if (mResolutionOptions == null) {
                        mResolutionOptions = new ArrayList<>();
                    } else {
                        mResolutionOptions.clear();
                    }

                    // Options pair widths and heights by position: widthOpt 1920,1280 with
                    // heightOpt 1080,720 gives 1920x1080 and 1280x720. Entries beyond the shorter
                    // list are dropped.
                    String[] widthOptions = widthOpt.split(",");
                    String[] heightOptions = heightOpt.split(",");

                    // 取较小的长度，避免数组越界
                    int minLength = Math.min(widthOptions.length, heightOptions.length);

                    for (int i = 0; i < minLength; i++) {
                        String width = widthOptions[i].trim();
                        String height = heightOptions[i].trim();
                        String resolution = width + "x" + height;
                        mResolutionOptions.add(resolution);
                    }
                    if (mResolutionOptions.isEmpty()) {
                        cl_image_resolution.setVisibility(View.GONE);
                        return;
                    }
                    // The current value uses the same width x height format as the options, which
                    // lets setResolutionInfo compare them as plain strings.
                    String currentResolution = videoResolutionWidth.getValue() + "x" + videoResolutionHeight.getValue();
                    if (tv_resolution_mode != null) {
                        tv_resolution_mode.setText(currentResolution);
                    }
                    //mResolutionOptions 超过1个才是可选状态，显示右箭头
                    if (iv_resolution_arrow != null) {
                        iv_resolution_arrow.setVisibility(mResolutionOptions.size() > 1 ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onError(int i) {
                    cl_image_resolution.setVisibility(View.GONE);
                }
            });

        }

    }

    /***
     * setResolution
     * @param position List<String> option
     */
    private void setResolutionInfo(int position) {
        // Picking the option equal to the current value sends nothing. A bad position, a missing
        // object or an unparsable option only logs and returns.
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        if (cgiResolutionInfoData == null) {
            BCLLog.e("cgiResolutionInfoData == null");
            return;
        }
        if (position < 0 || position >= mResolutionOptions.size()) {
            BCLLog.e("Invalid position: " + position);
            return;
        }

        // 获取video对象
        CGIResolutionInfoData.Video video = cgiResolutionInfoData.getVideo();
        if (video == null) {
            BCLLog.e("video == null");
            return;
        }

        // 获取videoResolutionWidth和videoResolutionHeight对象
        CGIResolutionInfoData.VideoResolutionWidth videoResolutionWidth = video.getVideoResolutionWidth();
        CGIResolutionInfoData.VideoResolutionHeight videoResolutionHeight = video.getVideoResolutionHeight();

        if (videoResolutionWidth == null || videoResolutionHeight == null) {
            BCLLog.e("videoResolutionWidth or videoResolutionHeight is null");
            return;
        }
        // 当前"宽x高"
        String currentResolution = videoResolutionWidth.getValue() + "x" + videoResolutionHeight.getValue();
        // 获取选中的分辨率选项
        String selectedResolution = mResolutionOptions.get(position);
        if (currentResolution.equals(selectedResolution)) {
            BCLLog.i("Selected resolution is the same as current: " + selectedResolution);
            return;
        }
        // 分割opt字符串，获取宽和高（格式如：1920x1080）
        String[] resolutionParts = selectedResolution.split("x");
        if (resolutionParts.length != 2) {
            BCLLog.e("Invalid resolution format: " + selectedResolution);
            return;
        }
        // 解析宽度和高度
        int width;
        int height;
        try {
            width = Integer.parseInt(resolutionParts[0].trim());
            height = Integer.parseInt(resolutionParts[1].trim());
        } catch (NumberFormatException e) {
            BCLLog.e("Parse resolution failed: " + e.getMessage());
            return;
        }
        // The old values are split off before the in-place edit so an error can restore them; the
        // -1 limit keeps empty parts, so a value like 1920x still gives two parts. The width and
        // height values are then overwritten and the whole object is sent.
        final String[] currentParts = currentResolution.split("x", -1);
        // 更新宽度和高度的value值
        videoResolutionWidth.setValue(String.valueOf(width));
        videoResolutionHeight.setValue(String.valueOf(height));
        // 调用sdk接口设置分辨率
        showMyProgressDialog();
        easyDevice.setResolutionInfoByChannelNo(channelNum, cgiResolutionInfoData, new TDSDKListener.TDSetResolutionInfoCallBack() {
            @Override
            public void onSuccess(int result) {
                // 更新UI显示
                if (tv_resolution_mode != null) {
                    tv_resolution_mode.setText(selectedResolution);
                }
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int errorCode) {
                // On error the cached values go back to what the device still has, so the next
                // comparison and the next write start from the right state.
                if (currentParts.length == 2) {
                    videoResolutionWidth.setValue(currentParts[0]);
                    videoResolutionHeight.setValue(currentParts[1]);
                }
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    /**
     * With both modes the arrow shows, the list becomes scene then expert, and getVideoModel reads
     * the active one. With one mode only its label shows, without an arrow, and the list stays
     * empty, so taps stop at the empty check. ivVideoModeArrow is assigned only in
     * initAliIpcLayout, so for other hosts the callback returns at once.
     */
    private void getIsSupportVideoModel() {
        if (devicePlayVideoModes == null) {
            devicePlayVideoModes = new ArrayList<>();
        }
        if (easyDevice != null) {
            easyDevice.getIsSupportVideoModel(channelNum, new TDSDKListener.TDSupportVideoModelCallback() {
                @Override
                public void onSuccess(boolean isScene, boolean isExpert) {
                    if (ivVideoModeArrow == null) {
                        return;
                    }
                    if (isScene && isExpert) {
                        ivVideoModeArrow.setVisibility(View.VISIBLE);
                        devicePlayVideoModes.clear();
                        devicePlayVideoModes.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_scene));
                        devicePlayVideoModes.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                        getVideoModel();
                    } else {
                        ivVideoModeArrow.setVisibility(View.GONE);
                        if (isScene) {
                            clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                            tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_scene));
                        } else if (isExpert) {
                            clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                            tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                        } else {
                            clDevicePlayVideoMode.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onError(int errorCode) {

                }
            });
        }
    }

    /**
     * Code 1 is handled as scene; 2 and any other value are handled as expert. An error hides the
     * row.
     */
    private void getVideoModel() {
        if (easyDevice != null) {
            easyDevice.getVideoModel(channelNum, new TDSDKListener.TDVideoModelCallback() {
                @Override
                public void onSuccess(int i) {
                    if (i == 1) {
                        //场景模式
                        sceneVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_scene));
                    } else if (i == 2) {
                        //专家模式
                        expertVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                    } else {
                        //专家模式
                        expertVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                    }
                }

                @Override
                public void onError(int i) {
                    clDevicePlayVideoMode.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Expert mode shows the slider block and the default and save buttons.
     */
    private void expertVideoModelUi() {
        llVideoModel.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Scene mode hides the slider block and buttons, so no slider values can be changed there.
     */
    private void sceneVideoModelUi() {
        llVideoModel.setVisibility(View.GONE);
        llButtons.setVisibility(View.GONE);
    }

    /**
     * Dispatches the three player message codes to their handlers; any other code is ignored.
     */
    private class ParamHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                realPlayFirstFrame();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            }
        }
    }

    /**
     * Builds a VideoParam from the four number labels plus videoMode and sends it. Network video
     * servers get a two-step write when any value is 0.
     */
    private void afterSeekBarDrag() {
        final VideoParam videoParam = new VideoParam();
        //亮度
        final int iLuminance = Integer.parseInt(tvBrightnesstext.getText().toString().trim());
        //对比度
        final int iContrast = Integer.parseInt(tvContrast.getText().toString().trim());
        //饱和度
        final int iSaturation = Integer.parseInt(tvSaturation.getText().toString().trim());
        //色度
        final int iTonal = Integer.parseInt(tvCchroma.getText().toString().trim());
        videoParam.setiVideoBrightness(iLuminance);
        videoParam.setiVideoConrtas(iContrast);
        videoParam.setiVideoSaturability(iSaturation);
        videoParam.setiVideoChroma(iTonal);
        videoParam.setiVideoMode(videoMode);
        //NVR参数中有0时，先以1下发，成功后再下发原值
        if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            // With brightness 0, contrast 40, saturation 0 and chroma 55, the first write sends 1,
            // 40, 1, 55; after it succeeds, onNVRParamSaveTo0 sends 0, 40, 0, 55 two seconds
            // later.
            if (iLuminance == 0 || iContrast == 0 || iSaturation == 0 || iTonal == 0) {
                if (iLuminance == 0) {
                    videoParam.setiVideoBrightness(1);
                }
                if (iContrast == 0) {
                    videoParam.setiVideoConrtas(1);
                }
                if (iSaturation == 0) {
                    videoParam.setiVideoSaturability(1);
                }
                if (iTonal == 0) {
                    videoParam.setiVideoChroma(1);
                }
                onNVRParamSaveTo0(videoParam, iLuminance, iContrast, iSaturation, iTonal);
            } else {
                onParamSave(videoParam);
            }
        } else {
            onParamSave(videoParam);
        }
    }

    /**
     * Handles back, save, default, title and the encrypted status row. Save shows the progress
     * dialog before sending, and onParamSave or the NVR path hides it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.btn_videopaly_right_setting_save) {
            showMyProgressDialog();
            afterSeekBarDrag();
        } else if (v.getId() == R.id.btn_videopaly_right_setting_default) {

            //没有播放时
            if (!isPlay) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                hiddenProgressDialog();
                return;
            }
            // This host lookup uses the device's own id. Hosts passing isAliIpc restore their
            // defaults on the device, after which the sliders are set to 50 locally and the style
            // and templates are re-read.
            String lightHostId = easyDevice.getDeviceId();
            Host hostById = TDDataSDK.getInstance().getHostById(lightHostId);
            if (isAliIpc(hostById)) {
                showMyProgressDialog();
                easyDevice.setVideoParamDefaultWithChannelNo(channelNum, new TDSDKListener.TDSetVideoParamDefaultWithChannelNo() {
                    @Override
                    public void onSuccess(int i) {
                        //亮度，色差等
                        refreshData();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                        getImageStyleAndHD();
                    }

                    @Override
                    public void onError(int i) {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                    }
                });
                return;
            }
            // Other hosts have all four values set to 50 on screen and sent to the device.
            vsbBrightnesstext.setProgress(50);
            tvBrightnesstext.setText("50");
            vsbChroma.setProgress(50);
            tvCchroma.setText("50");
            vsbContrast.setProgress(50);
            tvContrast.setText("50");
            vsbSaturation.setProgress(50);
            tvSaturation.setText("50");

            VideoParam videoParam = new VideoParam();
            videoParam.setiVideoBrightness(50);
            videoParam.setiVideoChroma(50);
            videoParam.setiVideoSaturability(50);
            videoParam.setiVideoConrtas(50);
            onParamSave(videoParam);
        } else if (v.getId() == R.id.tv_tb_title) {
            finish();
        } else if (v.getId() == R.id.ll_video_param_status) {
            // Tapping the status row while the video is locked reopens the password dialog.
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(this, this);
            }
            decrpyAlertDialog.show();
            isDecryptDialog = true;
        }
    }

    /**
     * Sets the sliders and labels to 50 without sending anything to the device.
     */
    private void refreshData() {
        vsbBrightnesstext.setProgress(50);
        tvBrightnesstext.setText("50");
        vsbChroma.setProgress(50);
        tvCchroma.setText("50");
        vsbContrast.setProgress(50);
        tvContrast.setText("50");
        vsbSaturation.setProgress(50);
        tvSaturation.setText("50");
    }

    /**
     * Activity-level slider listener that only rewrites the matching number label. Its empty
     * onStopTrackingTouch means nothing is sent on release for hosts that keep this listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.vsb_videoplay_hor_brightnesstext) {
            tvBrightnesstext.setText(String.valueOf(progress));
        } else if (id == R.id.vsb_videoplay_hor_chroma) {
            tvCchroma.setText(String.valueOf(progress));
        } else if (id == R.id.vsb_videoplay_hor_saturation) {
            tvSaturation.setText(String.valueOf(progress));
        } else if (id == R.id.vsb_videoplay_hor_contrast) {
            tvContrast.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Destroys any remaining player, drops pending delayed NVR writes and disposes the SPlus
     * ability subscription, so the second write and the SPlus result handler do not run after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
            isPlay = false;
            setSeekBarEnabled();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (reverseDisposable != null) {
            reverseDisposable.dispose();
        }
        if (sPlusCheckDisposable != null && !sPlusCheckDisposable.isDisposed()) {
            sPlusCheckDisposable.dispose();
            sPlusCheckDisposable = null;
        }
    }

    /**
     * Clears the status text, which also hides the lock and detaches the row's click, then enables
     * the controls.
     */
    private void realPlayFirstFrame() {
        updateStatus("");
        isPlay = true;
        setSeekBarEnabled();
    }

    /**
     * Recreates the player after onPause destroyed it; when a player already exists, nothing
     * happens here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (player == null) {
            initVideo();
        }
    }


    /**
     * Pushes device values to the sliders and labels; setProgress also triggers the active
     * listener's onProgressChanged, which rewrites the same label.
     */
    public void setVideoParam(VideoParam videoParam) {
        vsbBrightnesstext.setProgress(videoParam.getiVideoBrightness());
        tvBrightnesstext.setText(String.valueOf(videoParam.getiVideoBrightness()));
        vsbContrast.setProgress(videoParam.getiVideoConrtas());
        tvContrast.setText(String.valueOf(videoParam.getiVideoConrtas()));
        vsbSaturation.setProgress(videoParam.getiVideoSaturability());
        tvSaturation.setText(String.valueOf(videoParam.getiVideoSaturability()));
        vsbChroma.setProgress(videoParam.getiVideoChroma());
        tvCchroma.setText(String.valueOf(videoParam.getiVideoChroma()));

        // Only mode codes 1 and 2 show the P/N row and update videoMode; any other code leaves
        // both unchanged.
        if (videoParam.getiVideoMode() == 1 || videoParam.getiVideoMode() == 2) {
            clVideoMode.setVisibility(View.VISIBLE);
            videoMode = videoParam.getiVideoMode();
            if (videoParam.getiVideoMode() == 1) {
                tvVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_P));
            } else if (videoParam.getiVideoMode() == 2) {
                tvVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_N));
            }
        }
    }

    /**
     * Final write for slider values. It checks for a device and a playing video, sends the
     * parameters, and every branch hides the progress dialog.
     */
    public void onParamSave(VideoParam videoParam) {
        if (easyDevice == null) {
            BCLLog.e("device == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            hiddenProgressDialog();
            return;
        }
        //没有播放时
        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
            hiddenProgressDialog();
            return;
        }
        easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
            @Override
            public void onSuccess(int bCanRewind) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    /**
     * First step of the NVR zero-value write: videoParam arrives with its zeros raised to 1. After
     * it succeeds, the same object is reset to the original values and sent by onParamSave 2000 ms
     * later, which hides the progress dialog. On error the second write is skipped.
     */
    private void onNVRParamSaveTo0(VideoParam videoParam, int iLuminance, int iContrast, int iSaturation, int iTonal) {
        if (easyDevice == null) {
            BCLLog.e("device == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            hiddenProgressDialog();
            return;
        }
        //没有播放时
        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
            hiddenProgressDialog();
            return;
        }
        easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
            @Override
            public void onSuccess(int bCanRewind) {
                videoParam.setiVideoBrightness(iLuminance);
                videoParam.setiVideoConrtas(iContrast);
                videoParam.setiVideoSaturability(iSaturation);
                videoParam.setiVideoChroma(iTonal);
                // The handler is created on first use and is cleared in onDestroy together with
                // any write still waiting.
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onParamSave(videoParam);
                    }
                }, 2000);
            }

            @Override
            public void onError(int errorCode) {

                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                hiddenProgressDialog();
            }
        });
    }
}
