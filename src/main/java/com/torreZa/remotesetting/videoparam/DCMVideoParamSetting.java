/*
 * Plays a live view of one device channel and lets the user tune its picture: brightness,
 * contrast, saturation and chroma sliders, P/N video mode and image flip, plus image style, day
 * and night templates, S+ and scene/expert mode for Ali-type cameras. initVariables picks the
 * device and channel. initView builds the controls, starts playback through initVideo and reads
 * the current values, and loadData asks which modes the channel supports. Each change goes to the
 * device through asynchronous TDEasyDevice callbacks that show and hide a progress dialog and
 * toast the outcome. Most controls refuse to act until isPlay is true, which only a first-frame
 * message or an accepted password sets; onPause destroys the player, so onResume starts a new one.
 */
package com.torreZa.remotesetting.videoparam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频参数设置
 */
public class DCMVideoParamSetting extends BaseActivity implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, DecrpyAlertDialog.DialogListener {

    /** 产品ID */
    private String strProductId;

    /** 通道号 */
    private int channelNum = -1;
    private RelativeLayout llBack;
    private TextView title;
    /**
     * Chosen in initVariables. If it is null, initVideo finishes the activity and initView stops
     * before reading values or building the Ali controls.
     */
    private TDEasyDevice easyDevice; //设备对象
    private TextView btnDefault, btnSave, tvReverse, tvReverseNormal, tvReverseVertical, tvStyle, tvLight, tvNight;
    private TextView tvBrightnesstext, tvContrast, tvSaturation, tvCchroma;
    private SeekBar vsbBrightnesstext, vsbContrast, vsbSaturation, vsbChroma;

    private TextView txtStatus;
    private ImageView videoParamImgLock;

    private FrameLayout surfaceView;
    private LinearLayout videoParamStatusLl;
    private TextView tvVideoMode;
    private ConstraintLayout clVideoMode, cl_image_reverse, cl_image_splus;
    private AssSwitchButton cl_switch_splus;
    /**
     * Last P/N mode the device reported or accepted, 1 for P and 2 for N. It stays -1 until then,
     * and afterSeekBarDrag sends it unchanged with every slider save.
     */
    private int videoMode = -1;

    private TDPlayer player;

    /** 图像风格列表 */
    private List<String> imageStyles = CollectionUtils.newArrayList(
        BCLStringUtils.getString(R.string.dcm_device_videoplay_imagestyle_adaptive),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_imagestyle_natural),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_imagestyle_bright),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_imagestyle_soft),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_imagestyle_colorful)
    );

    /** 图像模板列表 */
    private List<String> HDTemplates = CollectionUtils.newArrayList(
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_outside),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_inside),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_traffic),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_wide_dynamics),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_motion),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_highlight),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_imagestyle_colorful),
        BCLStringUtils.getString(R.string.dcm_customize),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_run),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_lowshot),
        BCLStringUtils.getString(R.string.dcm_outside2),
        BCLStringUtils.getString(R.string.dcm_inside2),
        BCLStringUtils.getString(R.string.dcm_transmission2),
        BCLStringUtils.getString(R.string.dcm_width2),
        BCLStringUtils.getString(R.string.dcm_sport2),
        BCLStringUtils.getString(R.string.dcm_high_light2),
        BCLStringUtils.getString(R.string.dcm_exposed2),
        BCLStringUtils.getString(R.string.dcm_customize)
    );

    /**
     * Support flags parallel to HDTemplates: entry i becomes 1 when bit i of the device's template
     * mask is set, so one position is shared by the label, the mask bit and the template index.
     * regexSupport only ever sets flags to 1 and never clears them.
     */
    private List<Integer> HDTemplatesSupport =
        CollectionUtils.newArrayList(0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0);

    /**
     * Labels offered in the day and night template pickers. It starts equal to HDTemplates, and
     * with all flags 0 that makes templateIndexAt return the picked position unchanged.
     * regexSupport replaces it with only the supported labels, kept in HDTemplates order.
     */
    private List<String> mStringListSupport = CollectionUtils.newArrayList(
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_outside),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_inside),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_traffic),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_wide_dynamics),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_motion),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_highlight),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_imagestyle_colorful),
        BCLStringUtils.getString(R.string.dcm_customize),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_run),
        BCLStringUtils.getString(R.string.dcm_device_videoplay_TDtemplate_lowshot),
        BCLStringUtils.getString(R.string.dcm_outside2),
        BCLStringUtils.getString(R.string.dcm_inside2),
        BCLStringUtils.getString(R.string.dcm_transmission2),
        BCLStringUtils.getString(R.string.dcm_width2),
        BCLStringUtils.getString(R.string.dcm_sport2),
        BCLStringUtils.getString(R.string.dcm_high_light2),
        BCLStringUtils.getString(R.string.dcm_exposed2),
        BCLStringUtils.getString(R.string.dcm_customize)
    );
    /** 视频编辑专家模式/场景模式*/
    private ConstraintLayout clDevicePlayVideoMode;
    /** 设备视频播放模式专家/场景  */
    private TextView tvDevicePlayVideoMode;
    /** 设备视频播放模式列表  */
    private List<String> devicePlayVideoModes;
    /** 专家模式下的参数区与按钮区 */
    private LinearLayout llVideoModel, llButtons;
    /** 图像风格 */
    private ConstraintLayout clImageStyle;
    /**  图像模式白天 */
    private ConstraintLayout clImageModel1;
    /**  图像模式夜间  */
    private ConstraintLayout clImageModel2;
    /** 模板*/
    private ConstraintLayout clTemplate;
    /** 解密对话框 */
    private DecrpyAlertDialog decrpyAlertDialog;
    /**
     * Receives the player's messages. It is built without a Looper argument in initView, so it
     * runs on the thread that created it, and it is handed to each new player in initVideo.
     */
    private Handler MyHandler;
    /**
     * True while the password dialog is meant to be open, so repeated encrypt or decrypt-failed
     * messages do not stack further dialogs; onOk and onCancel clear it.
     */
    private boolean isDecryptDialog;
    /**
     * Becomes true once video shows, either at the first frame or after an accepted password. It
     * becomes false after pause, destroy, cancel or player re-creation. setSeekBarEnabled mirrors
     * it onto the sliders and the S+ switch, and the tap handlers check it before sending
     * anything.
     */
    private boolean isPlay;
    /**
     * The channel whose number matches channelNum, found in videoIsEncrypted; until it is set,
     * onOk and videoDecryptFailed return at once.
     */
    private Channel channel;
    private ConstraintLayout layout_ali_image_fits;
    private ImageView ivVideoModeArrow;
    private RelativeLayout rootView;

    /**
     * Video mode codes written into VideoParam: P is 1 and N is 2, the same values setVideoParam
     * recognises when reading the device's answer.
     */
    private static final int VPVideoModeItem_None = 0;
    private static final int VPVideoModeItem_P = 1;
    private static final int VPVideoModeItem_N = 2;
    /**
     * P/N labels the channel supports, rebuilt by getIsSupportVideoNPModel with P before N. The
     * picker maps the chosen label back to its code by comparing text, not by position.
     */
    private List<String> videoModeList = new ArrayList<>();
    private int index = 0;
    /**
     * Created lazily by onNVRParamSaveTo0 for its delayed second save. It is cleared in onDestroy,
     * which removes any pending save along with it.
     */
    private Handler handler;
    /** 图层翻转 */
    private Disposable reverseDisposable;

    /**
     * Reads the product id and channel number from the intent; a missing channel number falls back
     * to 3. The device is looked up first under the product id with "yk" appended, and that device
     * is kept only if its logon status is 1. Otherwise the plain product id is used, which can
     * still give null.
     */
    @Override protected void initVariables() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        if (channelNum == -1) {
            channelNum = 3;
        }

        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    /**
     * Decides whether the extra picture controls apply. Only ALI or P2PPRO connections qualify: an
     * IpCamera always does, and a NetVideoServer does when the device reports light config
     * enabled. Any other device type, and a null host, gives false.
     */
    private boolean isAliIpc(Host host) {
        if (host == null) {
            return false;
        }
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                return true;
            } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                return easyDevice.getLightConfigEnable();
            }
        }
        return false;
    }

    /**
     * Sends each S+ toggle to the device at once. When the device answers false or reports an
     * error, the switch is set back to the opposite of the user's choice and a failure toast is
     * shown. setSeekBarEnabled makes the switch clickable only while isPlay is true.
     */
    @Override protected void addListener() {
        cl_switch_splus.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(AssSwitchButton assSwitchButton, boolean isChecked) {
                easyDevice.setSPlusState(channelNum, isChecked, new TDSDKListener.TDSetSPlusBlockCallBack() {
                    @Override public void onSuccess(boolean pkResult) {
                        if (pkResult) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                        } else {
                            cl_switch_splus.setChecked(!isChecked);
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                        }
                    }

                    @Override public void onError(int iErrorCode) {
                        cl_switch_splus.setChecked(!isChecked);
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                    }
                });
            }
        });
    }

    @Override public int getLayout() {
        return R.layout.dcm_video_param_setting;
    }

    /**
     * Finds and wires the common controls and starts playback. If a device exists, it reads the
     * current values and then adapts the layout to the host: Ali controls, whether the flip row
     * appears, and which flip buttons are shown.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.rl_back);
        rootView = findViewById(R.id.rootView);
        cl_image_reverse = findViewById(R.id.cl_image_reverse);
        cl_image_splus = findViewById(R.id.cl_image_splus);
        cl_switch_splus = findViewById(R.id.cl_switch_splus);

        surfaceView = findViewById(R.id.surfaceView);
        llVideoModel = findViewById(R.id.ll_video_model);
        llButtons = findViewById(R.id.ll_buttons);

        // Sizes the video container to the full screen width at 16:9. For a 1080-pixel-wide
        // screen, the height is 1080 * 9 / 16 = 607 after integer division.
        RelativeLayout.LayoutParams videoViewLayoutParams =
            (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        videoViewLayoutParams.width = ScreenUtils.getScreenWidth(context);
        videoViewLayoutParams.height = videoViewLayoutParams.width * 9 / 16;
        surfaceView.setLayoutParams(videoViewLayoutParams);

        tvReverse = findViewById(R.id.tv_reverse);
        tvReverseNormal = findViewById(R.id.tv_reverse_normal);
        tvReverseVertical = findViewById(R.id.tv_reverse_vertical);
        vsbBrightnesstext = findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        tvBrightnesstext = findViewById(R.id.tv_videoplay_hor_brightnesstext);
        // All four sliders start at 50 with matching labels until getVideoParam reports the
        // device's values. The save paths parse the labels, not the sliders, so the two must stay
        // in step.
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

        MyHandler = new ParamHandler();
        videoParamImgLock = findViewById(R.id.video_param_lock);

        videoParamStatusLl = findViewById(R.id.ll_video_param_status);
        txtStatus = findViewById(R.id.text_video_param_status);

        // The activity's own listener only mirrors progress into the labels and saves nothing when
        // a drag ends. initAliIpcLayout later replaces it for Ali devices with one that saves on
        // release, so other devices save only through the Save button.
        vsbBrightnesstext.setOnSeekBarChangeListener(this);
        vsbContrast.setOnSeekBarChangeListener(this);
        vsbSaturation.setOnSeekBarChangeListener(this);
        vsbChroma.setOnSeekBarChangeListener(this);

        clVideoMode = findViewById(R.id.cl_video_mode);
        tvVideoMode = findViewById(R.id.tv_video_mode);

        btnDefault.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        llBack.setOnClickListener(this);

        ClickUtils.applyPressedBgDark(tvReverse, .8f);
        // The single reverse button, shown for non-DDNS hosts, sends one flip request per tap. The
        // debouncing listener drops rapid repeat taps.
        tvReverse.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                if (easyDevice == null) {
                    BCLLog.e("easyDevice == null");
                    return;
                }
                showMyProgressDialog();
                easyDevice.setChannelFilp(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
                    @Override public void onSuccess(int iId) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_success));
                        hiddenProgressDialog();
                    }

                    @Override public void onError(int iErrorCode) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_fail));
                        hiddenProgressDialog();
                    }
                });
            }
        });

        // Playback starts before the null check because initVideo itself finishes the activity
        // when the device is missing; the reads below run only when a device exists.
        initVideo();
        if (easyDevice == null) {
            return;
        }
        /** 获取视频数值*/
        getVideoParam();

        // Without a host record the screen keeps only the basic sliders. The Ali controls are not
        // built, and the flip rows keep whatever visibility the layout gives them.
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host == null) {
            return;
        }


        if (isAliIpc(host)) {
            initAliIpcLayout();
        }

        // Smart cameras get no flip row at all, whatever their connection type.
        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            cl_image_reverse.setVisibility(View.GONE);
        } else {
            cl_image_reverse.setVisibility(View.VISIBLE);
        }

        // DDNS hosts get two explicit buttons, one calling setChannelFilpUp and one calling
        // setChannelFilpDown. Other hosts get the single reverse button, which calls
        // setChannelFilp.
        if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            tvReverse.setVisibility(View.GONE);
            tvReverseNormal.setVisibility(View.VISIBLE);
            tvReverseVertical.setVisibility(View.VISIBLE);
        } else {
            tvReverse.setVisibility(View.VISIBLE);
            tvReverseNormal.setVisibility(View.GONE);
            tvReverseVertical.setVisibility(View.GONE);
        }


        tvReverseNormal.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setChannelFilpUp();
            }
        });
        tvReverseVertical.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setChannelFilpDown();
            }
        });
    }

    /*设置图像180°翻转*/
    private void setChannelFilpDown() {
        // Requests the vertical flip for the channel and records a statistics event tagged
        // FilpDown. The progress dialog shown before the request is hidden by either callback.
        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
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
            @Override public void onSuccess(int iId) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override public void onError(int errorCode) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }

    /*设置图像镜像翻转*/
    private void setChannelFilpUp() {
        // Same flow as setChannelFilpDown, but it calls setChannelFilpUp and tags the event
        // FilpUp. It is wired to the normal-reverse button shown for DDNS hosts.
        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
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
            @Override public void onSuccess(int iId) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override public void onError(int errorCode) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Reads the S+ state only after getSPlusAbility shows the channel supports it; an error leaves
     * the switch off.
     */
    private void getSPlusStatus() {
        easyDevice.getSPlusState(channelNum, new TDSDKListener.TDGetSPlusBlockCallBack() {
            @Override public void onSuccess(boolean pkResult) {
                cl_switch_splus.setChecked(pkResult);

            }

            @Override public void onError(int iErrorCode) {
                cl_switch_splus.setChecked(false);
            }
        });
    }

    /** 阿里部门设备 */
    private void initAliIpcLayout() {
        // Builds the extra controls for devices that isAliIpc accepts. It hides Save because drags
        // save themselves here, restyles the Default button, and asks which HD templates and
        // whether S+ the channel supports. It then reads the current style and templates. The
        // views found here are assigned only in this method, which is why getIsSupportVideoModel
        // checks ivVideoModeArrow before touching them.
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
        ClickUtils.applyPressedBgDark(clImageStyle, .8f);
        ClickUtils.applyPressedBgDark(clImageModel1, .8f);
        ClickUtils.applyPressedBgDark(clImageModel2, .8f);
        ClickUtils.applyPressedBgDark(clVideoMode, .8f);
        ClickUtils.applyPressedBgDark(clDevicePlayVideoMode, .8f);

        btnSave.setVisibility(View.GONE);
        layout_ali_image_fits.setVisibility(View.VISIBLE);
        btnDefault.setBackgroundResource(R.drawable.video_paramset_default);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        btnDefault.setTextColor(-1);
        // A template-ability error hides the whole Ali picture block. On success, regexSupport
        // filters the picker labels and hides only the template row when none are supported.
        easyDevice.getHDTemplateAbilityWithChannelNo(channelNum, new TDSDKListener.TDGetHDTemplateAbilityWithChannelNo() {
            @Override public void onSuccess(int iSupportMask) {
                regexSupport(iSupportMask);
            }

            @Override public void onError(int iErrorCode) {
                layout_ali_image_fits.setVisibility(View.GONE);
            }
        });

        easyDevice.getSPlusAbility(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override public void onSuccess(int i) {
                // one ability bit per channel
                int deviceChannel = i >> (channelNum - 1) % 32;
                if ((deviceChannel & 0x1) == 0x1) {
                    cl_image_splus.setVisibility(View.VISIBLE);
                    getSPlusStatus();
                } else {
                    cl_image_splus.setVisibility(View.GONE);
                }
            }

            @Override public void onError(int i) {
                cl_image_splus.setVisibility(View.GONE);
            }
        });

        // Shown before getImageStyleAndHD, which shows it again; each of that method's two reads
        // hides it when it answers.
        showMyProgressDialog();
        getImageStyleAndHD();

        // The picked position is sent as the style index and also indexes imageStyles. The label
        // and the success toast wait until the device accepts the style, including the extra
        // per-channel send when that applies.
        clImageStyle.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                showSelectionDialog(imageStyles, new AssButtomDialog.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        showMyProgressDialog();
                        easyDevice.getOrSetImageStyle(position, channelNum
                            , TDConstants.GetOrSet.SET.getValue(),
                            new TDSDKListener.TDGetOrSetImageStyleListener() {
                                @Override
                                public void onSuccess(int styleIndex) {
                                    // Callbacks can arrive after the user has left the screen;
                                    // isFinishing stops them from updating a closing activity.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // Ali IPC with CGI ability gets the style sent once more per channel
                                    Host host = TDDataSDK.getInstance().getHostById(strProductId);
                                    if (host != null && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                                        || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
                                        && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                                        && easyDevice.getSupportCGIAbility()) {
                                        easyDevice.setImageStyleWithChannelNo(position, channelNum, new TDSDKListener.TDGetOrSetImageStyleListener() {
                                            @Override
                                            public void onSuccess(int styleIndex) {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                tvStyle.setText(imageStyles.get(position));
                                                ToastUtils.showShort(
                                                    BCLStringUtils.getString(
                                                        R.string.dcm_device_videoplay_videoparamset_success));
                                                hiddenProgressDialog();
                                            }

                                            @Override
                                            public void onError(int iErrorCode) {
                                                ToastUtils.showShort(
                                                    BCLStringUtils.getString(
                                                        R.string.dcm_device_videoplay_videoparamset_fail));
                                                hiddenProgressDialog();
                                            }
                                        });
                                    } else {
                                        tvStyle.setText(imageStyles.get(position));
                                        ToastUtils.showShort(
                                            BCLStringUtils.getString(
                                                R.string.dcm_device_videoplay_videoparamset_success));
                                        hiddenProgressDialog();
                                    }
                                }

                                @Override
                                public void onError(int iErrorCode) {
                                    ToastUtils.showShort(
                                        BCLStringUtils.getString(
                                            R.string.dcm_device_videoplay_videoparamset_fail));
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
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                // An empty supported list, which also hides the template row, means no picker
                // opens.
                if (mStringListSupport != null && mStringListSupport.size() > 0) {
                    showSelectionDialog(mStringListSupport, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            showMyProgressDialog();
                            String s = mStringListSupport.get(position);
                            // The position is mapped through the support flags, so a label listed
                            // twice in HDTemplates keeps its own index. The night index is the last
                            // one known, or else read back from the label currently shown, and it
                            // is -1 if that label is not in HDTemplates.
                            int light = templateIndexAt(position);
                            easyDevice.getOrSetHDTemplatesWithChannelNo(light, curNightTemplate >= 0 ? curNightTemplate : HDTemplates.indexOf(tvNight.getText()), channelNum, TDConstants.GetOrSet.SET.getValue(),
                                new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {
                                    @Override
                                    public void onSuccess(int lightIndex, int nightIndex) {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        tvLight.setText(mStringListSupport.get(position));
                                        // Remembering the index just set lets the night picker
                                        // send it back later without reading the day label.
                                        curLightTemplate = light;
                                        /** Re-read template */
                                        getSettingAgain();
                                    }

                                    @Override
                                    public void onError(int iErrorCode) {
                                        hiddenProgressDialog();
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                                    }
                                });
                        }
                    });
                }
            }
        });
        clImageModel2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                if (mStringListSupport != null && mStringListSupport.size() > 0) {
                    showSelectionDialog(mStringListSupport, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            showMyProgressDialog();
                            String s = mStringListSupport.get(position);
                            // As for the day picker: the day index is the last one known or comes
                            // from the label shown, and the position keeps its own index.
                            int night = templateIndexAt(position);
                            easyDevice.getOrSetHDTemplatesWithChannelNo(curLightTemplate >= 0 ? curLightTemplate : HDTemplates.indexOf(tvLight.getText()), night, channelNum, TDConstants.GetOrSet.SET.getValue(),
                                new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {
                                    @Override
                                    public void onSuccess(int lightIndex, int nightIndex) {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        tvNight.setText(mStringListSupport.get(position));
                                        // Stored so that a later day change sends this night index
                                        // back unchanged.
                                        curNightTemplate = night;
                                        /** Re-read template */
                                        getSettingAgain();
                                    }

                                    @Override
                                    public void onError(int iErrorCode) {
                                        hiddenProgressDialog();
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                                    }
                                });
                        }
                    });
                }
            }
        });
        // Sends the current four label values together with the chosen mode, so the other
        // parameters stay as shown. videoMode and the label change only after the device accepts
        // the request.
        clVideoMode.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                if (videoModeList != null && videoModeList.size() > 0) {
                    showSelectionDialog(videoModeList, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            showMyProgressDialog();
                            VideoParam videoParam = new VideoParam();
                            // The labels always hold integers here, because every writer sets them
                            // from a progress value, from a device value or to "50".
                            int videoBrightness = Integer.parseInt(tvBrightnesstext.getText().toString().trim());
                            int videoContras = Integer.parseInt(tvContrast.getText().toString().trim());
                            int videoSaturation = Integer.parseInt(tvSaturation.getText().toString().trim());
                            int videoChroma = Integer.parseInt(tvCchroma.getText().toString().trim());

                            videoParam.setiVideoBrightness(videoBrightness);
                            videoParam.setiVideoConrtas(videoContras);
                            videoParam.setiVideoSaturability(videoSaturation);
                            videoParam.setiVideoChroma(videoChroma);
                            // The chosen label gives the mode: N is sent as 2 and P as 1, as
                            // setVideoParam reads them.
                            videoParam.setiVideoMode(videoModeList.get(position).equals(BCLStringUtils.getString(R.string.dcm_device_video_play_videomode_N)) ? VPVideoModeItem_N : VPVideoModeItem_P);
                            easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
                                @Override
                                public void onSuccess(int iId) {
                                    hiddenProgressDialog();
                                    tvVideoMode.setText(videoModeList.get(position));
                                    videoMode = videoParam.getiVideoMode();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                                }

                                @Override
                                public void onError(int iErrorCode) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                                    hiddenProgressDialog();
                                }
                            });
                        }
                    });
                }
            }
        });

        // Replaces the activity's listener on all four sliders for Ali devices; it is assigned
        // after the mode picker below. The labels follow the drag, and releasing a thumb saves all
        // four values at once through afterSeekBarDrag.
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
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
                afterSeekBarDrag();
            }
        };
        // Offers scene and expert only when both are supported. Position 0 (scene) is sent as 1
        // and position 1 (expert) as 2, matching what getVideoModel reads back. With a single
        // supported mode the list stays empty, and a tap only hides the progress dialog.
        clDevicePlayVideoMode.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                if (devicePlayVideoModes != null && !devicePlayVideoModes.isEmpty()) {
                    showSelectionDialog(devicePlayVideoModes, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            StatisticManager.getInstance().onEvent(DCMVideoParamSetting.this, "DCM_onClick_ImageEffect");
                            showMyProgressDialog();
                            easyDevice.setVideoModel(channelNum, position == 0 ? 1 : 2, new TDSDKListener.TDVideoModelCallback() {
                                @Override
                                public void onSuccess(int mode) {
                                    // The value passed to onSuccess is a result code here:
                                    // anything other than 0 counts as a failure and leaves the
                                    // label and layout as they were.
                                    if (mode != 0) {
                                        BCLLog.e("ret != 0");
                                        hiddenProgressDialog();
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                                        return;
                                    }
                                    if (isFinishing()) {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                                        return;
                                    }
                                    tvDevicePlayVideoMode.setText(devicePlayVideoModes.get(position));
                                    hiddenProgressDialog();
                                    // The layout follows the label just set: expert shows the
                                    // slider area and the buttons, and scene hides them.
                                    if (tvDevicePlayVideoMode.getText().toString().trim().equals(BCLStringUtils.getString(R.string.dcm_device_play_video_mode_expert))) {
                                        expertVideoModelUi();
                                    } else {
                                        sceneVideoModelUi();
                                    }
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                                }

                                @Override
                                public void onError(int error) {
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                                }
                            });
                        }
                    });
                } else {
                    hiddenProgressDialog();
                }
            }
        });
        vsbBrightnesstext.setOnSeekBarChangeListener(onSeekBarChangeListener);
        vsbChroma.setOnSeekBarChangeListener(onSeekBarChangeListener);
        vsbContrast.setOnSeekBarChangeListener(onSeekBarChangeListener);
        vsbSaturation.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Waits one second after a template change, then reloads the slider values and the image
     * style. The timer runs on the computation scheduler and the reads start on the main thread.
     * bindToLifecycle ties the timer to the activity's lifecycle. The success toast and the dialog
     * hide come from the style read, not from the template set.
     */
    private void getSettingAgain() {
        Observable.timer(1, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override public void accept(Long aLong) throws Exception {
                    getVideoParam();
                    easyDevice.getOrSetImageStyle(-1, channelNum
                        , TDConstants.GetOrSet.GET.getValue(),
                        new TDSDKListener.TDGetOrSetImageStyleListener() {
                            @Override
                            public void onSuccess(int styleIndex) {
                                // Only the upper bound is checked: a too-large index is logged and
                                // the old label is kept.
                                if (styleIndex < imageStyles.size()) {
                                    tvStyle.setText(imageStyles.get(styleIndex));
                                } else {
                                    BCLLog.e("The array is out of bounds");
                                }
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                            }

                            @Override
                            public void onError(int iErrorCode) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                            }
                        });

                }
            });
    }

    /**
     * Runs the style read and the template read side by side, and each hides the progress dialog
     * on its own, so whichever answers first hides it. Template indices outside HDTemplates are
     * ignored and keep the previous label and remembered index. Valid indices are stored in
     * curLightTemplate and curNightTemplate for later sets.
     */
    private void getImageStyleAndHD() {
        showMyProgressDialog();
        easyDevice.getOrSetImageStyle(-1, channelNum
            , TDConstants.GetOrSet.GET.getValue(),
            new TDSDKListener.TDGetOrSetImageStyleListener() {
                @Override
                public void onSuccess(int styleIndex) {
                    if (styleIndex < imageStyles.size()) {
                        tvStyle.setText(imageStyles.get(styleIndex));
                    } else {
                        BCLLog.e("The array is out of bounds");
                    }
                    hiddenProgressDialog();
                }

                @Override
                public void onError(int iErrorCode) {
                    hiddenProgressDialog();
                }
            });

        easyDevice.getOrSetHDTemplatesWithChannelNo(-1, -1, channelNum, TDConstants.GetOrSet.GET.getValue(),
            new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {
                @Override
                public void onSuccess(int lightIndex, int nightIndex) {
                    if (lightIndex >= 0 && lightIndex < HDTemplates.size()) {
                        tvLight.setText(HDTemplates.get(lightIndex));
                        curLightTemplate = lightIndex;
                    }
                    if (nightIndex >= 0 && nightIndex < HDTemplates.size()) {
                        tvNight.setText(HDTemplates.get(nightIndex));
                        curNightTemplate = nightIndex;
                    }
                    hiddenProgressDialog();
                }

                @Override
                public void onError(int iErrorCode) {
                    hiddenProgressDialog();
                }
            });
    }

    /**
     * Last day and night template indices read from or accepted by the device, numbered as in
     * HDTemplates. They stay -1 until then, and while -1 the pickers fall back to the label shown.
     */
    private int curLightTemplate = -1;
    private int curNightTemplate = -1;

    /**
     * Turns a picker position into an HDTemplates index by counting set support flags. With flags
     * set at 0, 2 and 5, position 1 gives 2 and position 2 gives 5. When fewer than position + 1
     * flags are set, including the all-zero start before regexSupport runs, the position itself is
     * returned.
     */
    private int templateIndexAt(int position) {
        int count = 0;
        for (int i = 0; i < HDTemplatesSupport.size(); i++) {
            if (HDTemplatesSupport.get(i) == 1) {
                if (count == position) {
                    return i;
                }
                count++;
            }
        }
        return position;
    }

    /**
     * Reads one bit per HDTemplates entry from the mask; >> binds tighter than &, so each step
     * tests bit i. For a mask of 0b100101, entries 0, 2 and 5 are flagged and become the picker
     * labels in that order. Bits beyond the eighteenth entry are not read.
     */
    private void regexSupport(int iSupportMask) {
        for (int i = 0; i < HDTemplates.size(); i++) {
            int r = iSupportMask >> i & 1;
            if (r == 1) {
                HDTemplatesSupport.set(i, r);
            }
        }

        mStringListSupport = new ArrayList<>();
        for (int i = 0; i < HDTemplates.size(); i++) {
            if (HDTemplatesSupport.get(i) == 1) {
                mStringListSupport.add(HDTemplates.get(i));
            }
        }
        if (mStringListSupport.isEmpty()) {
            clTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * 获取视频数值
     */
    private void getVideoParam() {
        // Fills the sliders, labels and P/N row from the device through setVideoParam. A null
        // result is logged and leaves the controls as they were; success and error both hide the
        // progress dialog.
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        easyDevice.getVideoParam(channelNum, new TDSDKListener.TDGetVideoParamCallBack() {
            @Override public void onSuccess(VideoParam videoParam) {
                if (videoParam == null) {
                    BCLLog.e("videoParam == null");
                    return;
                }
                setVideoParam(videoParam);
                hiddenProgressDialog();
            }

            @Override public void onError(int iErrorCode) {
                BCLLog.e("videoParam errorCode=" + iErrorCode);
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Only the exact encrypt message shows the lock and makes the status row clickable, and that
     * click opens the password dialog through onClick. Any other text, including the empty string
     * after the first frame, hides the lock and removes the click.
     */
    private void updateStatus(String message) {
        //状态显示
        txtStatus.setText(message);
        if (message.equals(BCLStringUtils.getString(R.string.dcm_device_encrpt))) {
            videoParamImgLock.setVisibility(View.VISIBLE);
            videoParamStatusLl.setOnClickListener(this);
        } else {
            videoParamImgLock.setVisibility(View.GONE);
            videoParamStatusLl.setOnClickListener(null);
        }
    }

    /**
     * Tries the typed password on the live stream. On success the password is stored under this
     * channel's id, so videoIsEncrypted can apply it next time without asking, and the controls
     * are enabled; a rejected password is only logged. isDecryptDialog is cleared at once, before
     * the answer arrives, so a later decrypt-failed message can open the dialog again.
     */
    @Override public void onOk(final String strDecrypt) {

        if (channel == null) {
            return;
        }
        player.videoDecrypt(strDecrypt, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override public void onSuccess(boolean result) {
                if (result) {
                    String strChannelId = channel.getStrId();
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, strChannelId, strDecrypt);

                    updateStatus(
                        BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_loading));
                    isPlay = true;
                    setSeekBarEnabled();
                } else {
                    BCLLog.e("devVideoPwd != 0");
                }
            }
        });

        isDecryptDialog = false;
    }

    @Override
    public void onCancel() {
        // Cancelling the dialog leaves every control disabled, and a later encrypt message can
        // show the dialog again.
        isPlay = false;
        isDecryptDialog = false;
        setSeekBarEnabled();
    }

    /**
     * 打开声音
     * @param isCheckPermit 无权限时是否弹出提示
     */
    private int openSound(boolean isCheckPermit) {
        // Opens sound only when the auth module allows it; the provider is looked up by route and
        // checked with auth type 8 for this host and channel. A missing provider or a null result
        // lets sound open. A refusal returns -1 and, when isCheckPermit is true, shows the refusal
        // message. Otherwise the player's own result is returned, and with no player the result is
        // -1.
        if (player == null) {
            return -1;
        }

        CheckResult checkResult = null;
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(8);
        auMCheckAuthParam.setiChannelNo(channelNum);
        auMCheckAuthParam.setStrHostId(strProductId);
        AuMAuthProvider provider = ((AuMAuthProvider) ARouter.getInstance()
            .build("/authmodule/service/AuMAuthServiceImpl")
            .navigation());
        if (null != provider) {
            checkResult = provider.checkAuthWithParam(auMCheckAuthParam, this);
        }

        if (checkResult != null && !checkResult.isCan()) {
            if (isCheckPermit) {
                showNoPermissionDialog(checkResult.getMessage());
            }
            return -1;
        }
        return player.openSound();
    }

    /**
     * 显示无权限Dialog
     */
    private void showNoPermissionDialog(String message) {
        // One-button dialog whose button handler does nothing further.
        new AssOneBtnDialog(DCMVideoParamSetting.this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        }, BCLStringUtils.getString(R.string.cl_sure), message).show();
    }

    @Override protected void initPresenter() {

    }

    /**
     * Starts the two capability queries; their answers decide whether the scene/expert row and the
     * P/N row appear.
     */
    @Override protected void loadData() {
        getIsSupportVideoModel();
        getIsSupportVideoNPModel();
    }

    /**
     * 查询设备是否支持编辑/场景模式
     */
    private void getIsSupportVideoModel() {
        // With both modes supported, the arrow shows, the picker gets scene then expert, and
        // getVideoModel chooses the layout. With one mode, its label is shown without a picker;
        // with none, the row is hidden. An error changes nothing.
        if (devicePlayVideoModes == null) {
            devicePlayVideoModes = new ArrayList<>();
        }
        if (easyDevice != null) {
            easyDevice.getIsSupportVideoModel(channelNum, new TDSDKListener.TDSupportVideoModelCallback() {
                @Override public void onSuccess(boolean isSceneSupport, boolean isExpertSupport) {
                    // ivVideoModeArrow and the mode-row views are assigned only in
                    // initAliIpcLayout, so for other devices this answer is ignored.
                    if (ivVideoModeArrow == null) {
                        return;
                    }
                    if (isSceneSupport && isExpertSupport) {
                        ivVideoModeArrow.setVisibility(View.VISIBLE);
                        devicePlayVideoModes.clear();
                        devicePlayVideoModes.add(BCLStringUtils.getString(R.string.dcm_device_play_video_mode_scene));
                        devicePlayVideoModes.add(BCLStringUtils.getString(R.string.dcm_device_play_video_mode_expert));
                        getVideoModel();
                    } else {
                        ivVideoModeArrow.setVisibility(View.GONE);
                        if (isSceneSupport) {
                            clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                            tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.dcm_device_play_video_mode_scene));
                        } else if (isExpertSupport) {
                            clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                            tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.dcm_device_play_video_mode_expert));
                        } else {
                            clDevicePlayVideoMode.setVisibility(View.GONE);
                        }
                    }
                }

                @Override public void onError(int i) {

                }
            });
        }
    }

    /**
     * 查询设备是否支持p/n
     */
    private void getIsSupportVideoNPModel() {
        // Rebuilds the P/N list with P first. The row is shown only when at least one mode is
        // supported, and setVideoParam can show it again when the device reports mode 1 or 2.
        if (easyDevice != null) {
            easyDevice.getIsSupportNPVideoModel(channelNum, new TDSDKListener.TDSupportVideoNPModelCallback() {
                @Override
                public void onSuccess(boolean isPSupport, boolean isNSupport) {
                    if (videoModeList == null) {
                        videoModeList = new ArrayList<>();
                    } else {
                        videoModeList.clear();
                    }

                    if (isPSupport) {
                        videoModeList.add(BCLStringUtils.getString(R.string.dcm_device_video_play_videomode_P));
                    }
                    if (isNSupport) {
                        videoModeList.add(BCLStringUtils.getString(R.string.dcm_device_video_play_videomode_N));
                    }
                    if (videoModeList.isEmpty()) {
                        clVideoMode.setVisibility(View.GONE);
                    } else {
                        clVideoMode.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int iErrorCode) {

                }
            });
        }
    }

    /**
     * 查询设备专家/场景模式
     */
    private void getVideoModel() {
        // Mode 1 means scene and hides the expert controls; 2 and every other value are treated as
        // expert. An error hides the row.
        if (easyDevice != null) {
            easyDevice.getVideoModel(channelNum, new TDSDKListener.TDVideoModelCallback() {
                @Override public void onSuccess(int mode) {
                    if (mode == 0x01) {
                        sceneVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.dcm_device_play_video_mode_scene));
                    } else if (mode == 0x02) {
                        expertVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.dcm_device_play_video_mode_expert));
                    } else {
                        expertVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.dcm_device_play_video_mode_expert));
                    }
                }

                @Override public void onError(int errorCode) {
                    clDevicePlayVideoMode.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 专家模式UI
     */
    private void expertVideoModelUi() {
        // Expert mode shows the slider area and the Default/Save buttons; sceneVideoModelUi hides
        // both again.
        llVideoModel.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.VISIBLE);
    }

    /**
     * 场景模式UI
     */
    private void sceneVideoModelUi() {
        llVideoModel.setVisibility(View.GONE);
        llButtons.setVisibility(View.GONE);
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds the save from the four labels plus the stored videoMode. When any value is 0 on a
     * NetVideoServer device, zeros are first sent as 1 and onNVRParamSaveTo0 sends the real values
     * afterwards. For example, brightness 0 with contrast 40 goes out first as 1 and 40, then as 0
     * and 40. Every other case is a single onParamSave.
     */
    private void afterSeekBarDrag() {
        VideoParam videoParam = new VideoParam();
        int videoBrightness = Integer.parseInt(tvBrightnesstext.getText().toString().trim());
        int videoContras = Integer.parseInt(tvContrast.getText().toString().trim());
        int videoSaturation = Integer.parseInt(tvSaturation.getText().toString().trim());
        int videoChroma = Integer.parseInt(tvCchroma.getText().toString().trim());

        videoParam.setiVideoBrightness(videoBrightness);
        videoParam.setiVideoConrtas(videoContras);
        videoParam.setiVideoSaturability(videoSaturation);
        videoParam.setiVideoChroma(videoChroma);
        videoParam.setiVideoMode(videoMode);

        if (easyDevice.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (videoBrightness == 0 || videoContras == 0 || videoSaturation == 0 || videoChroma == 0) {
                if (videoBrightness == 0) {
                    videoParam.setiVideoBrightness(1);
                }
                if (videoContras == 0) {
                    videoParam.setiVideoConrtas(1);
                }
                if (videoSaturation == 0) {
                    videoParam.setiVideoSaturability(1);
                }
                if (videoChroma == 0) {
                    videoParam.setiVideoChroma(1);
                }
                onNVRParamSaveTo0(videoParam,
                    videoBrightness, videoContras, videoSaturation, videoChroma);
            } else {
                onParamSave(videoParam);
            }
        } else {
            onParamSave(videoParam);
        }
    }

    /**
     * Keeps each label in step with its slider. setProgress calls from setVideoParam and from the
     * reset paths also land here, but they never end a drag, so nothing is saved.
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

    @Override public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Handles back, Save, Default and the encrypted status row. Save shows the dialog first
     * because every outcome of afterSeekBarDrag's save paths hides it.
     */
    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_back) {
            finish();
        } else if (i == R.id.btn_videopaly_right_setting_save) {
            showMyProgressDialog();
            afterSeekBarDrag();
        } else if (i == R.id.btn_videopaly_right_setting_default) {
            if (!isPlay) {
                ToastUtils.showShort(
                    BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
                hiddenProgressDialog();
                return;
            }

            String strHostId = easyDevice.getDeviceId();
            // The host is looked up by the device's own id rather than strProductId, so it follows
            // whichever device initVariables picked.
            Host host = TDDataSDK.getInstance().getHostById(strHostId);
            // Ali devices reset on the device itself; afterwards the sliders are set to 50 locally
            // and the style and templates are read again. Other devices get 50 for all four
            // values, sent as a normal save with no video mode set on the VideoParam.
            if (isAliIpc(host)) {
                showMyProgressDialog();
                easyDevice.setVideoParamDefaultWithChannelNo(channelNum, new TDSDKListener.TDSetVideoParamDefaultWithChannelNo() {
                    @Override
                    public void onSuccess(int resultId) {
                        refreshData();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                        getImageStyleAndHD();
                    }

                    @Override
                    public void onError(int iErrorCode) {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                    }
                });
            } else {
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
            }
        } else if (i == R.id.tv_tb_title) {
            finish();
        } else if (i == R.id.ll_video_param_status) {
            // The dialog is created once and reused. Opening it here sets isDecryptDialog so that
            // player messages do not open another one.
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(DCMVideoParamSetting.this, this);
            }
            decrpyAlertDialog.show();
            isDecryptDialog = true;
        }
    }

    /**
     * refresh seekbar data
     */
    private void refreshData() {
        // Mirrors the device-side reset on screen only: sliders and labels go to 50 and nothing is
        // sent.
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
     * Routes the three player messages this screen reacts to: first frame, encrypted stream and
     * failed decrypt. Other codes are ignored.
     */
    private class ParamHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                realPlayFirstFrame();
            } else if (msg.what
                == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what
                == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            }
        }
    }

    /**
     * Resets zoom on the video view when the container's first child is a ZoomableTextureView; any
     * other child, and an empty container, is left alone.
     */
    private void viewZoomOut() {
        if (surfaceView == null) {
            return;
        }
        if (surfaceView.getChildCount() <= 0) {
            return;
        }

        ZoomableTextureView view = null;
        View childView = surfaceView.getChildAt(0);
        if (childView instanceof ZoomableTextureView) {
            view = (ZoomableTextureView) childView;
        }

        if (view != null) {
            view.zoomOut(false);
        }
    }

    /**
     * Releases whatever is still held: the player, which onPause normally destroys already, any
     * delayed NVR save, and the reverse subscription.
     */
    @Override protected void onDestroy() {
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
    }

    /**
     * Clears the status text and enables the controls. It also runs after a stored password
     * decrypts the stream.
     */
    private void realPlayFirstFrame() {
        updateStatus("");
        isPlay = true;
        setSeekBarEnabled();
    }

    /**
     * Finds this screen's channel by number, then tries the password stored for its id. Only when
     * none is stored does it show the encrypt status and the password dialog. A stored password
     * that fails goes through videoDecryptFailed. isDecryptDialog stops a repeated message from
     * opening a second dialog.
     */
    public void videoIsEncrypted() {
        List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(strProductId);
        for (Channel channel : channelList) {
            if (channel.getiNum() == channelNum) {
                this.channel = channel;
                break;
            }
        }
        if (channel == null) {
            return;
        }
        if (isDecryptDialog) {
            return;
        }
        String password;
        String strChannelId = channel.getStrId();
        password = TDDataSDK.getInstance().getVideoDecryptWithType(0, strChannelId);
        // A null or empty stored password counts as none and leads to the dialog.
        if (password != null && !"".equals(password)) {
            //如果已经在数据库存了密码
            player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {
                @Override
                public void onSuccess(boolean result) {
                    if (result) {
                        realPlayFirstFrame();
                    } else {
                        videoDecryptFailed();
                    }
                }
            });
        } else {
            updateStatus(BCLStringUtils.getString(R.string.dcm_device_encrpt));
            isDecryptDialog = true;
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(DCMVideoParamSetting.this, this);
            }
            decrpyAlertDialog.show();
        }
    }

    /**
     * All four sliders and the S+ switch follow isPlay; the other controls check isPlay when
     * tapped instead.
     */
    private void setSeekBarEnabled() {
        vsbBrightnesstext.setEnabled(isPlay);
        vsbContrast.setEnabled(isPlay);
        vsbSaturation.setEnabled(isPlay);
        vsbChroma.setEnabled(isPlay);
        cl_switch_splus.setClickable(isPlay);
    }

    /**
     * Bottom sheet anchored to rootView; the listener receives the position within the list passed
     * in.
     */
    private void showSelectionDialog(List<String> data, AssButtomDialog.OnItemClickListener listener) {
        new AssButtomDialog(DCMVideoParamSetting.this, data, listener).showBottom(rootView);
    }

    /**
     * Reports a wrong password and reopens the dialog with the encrypt status, unless the channel
     * is still unknown or a dialog is already open.
     */
    public void videoDecryptFailed() {
        if (channel == null) {
            return;
        }
        if (isDecryptDialog) {
            return;
        }
        //密码错误
        T.showShort(this, BCLStringUtils.getString(R.string.dcm_video_encrypt_failed));
        updateStatus(BCLStringUtils.getString(R.string.dcm_device_encrpt));
        isDecryptDialog = true;

        if (decrpyAlertDialog == null) {
            decrpyAlertDialog = new DecrpyAlertDialog(DCMVideoParamSetting.this, this);
        }
        decrpyAlertDialog.show();
    }

    /**
     * Creates a fresh player for the device and channel. The player starts muted, posts its
     * messages to MyHandler and draws into surfaceView; live play then starts with a loading
     * status. Controls stay disabled until the first-frame message arrives. Without a device the
     * activity finishes instead.
     */
    private void initVideo() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            finish();
            return;
        }

        // Re-creating replaces any existing player, and isPlay is cleared so the controls wait for
        // the new stream's first frame.
        if (player != null) {
            TDEasySDK.getInstance().destroyPlayer(player);
            isPlay = false;
            setSeekBarEnabled();
        }

        player = TDEasySDK.getInstance().createPlayer(easyDevice.getDeviceId(), channelNum, 0);
        if (player != null) {
            player.setPlayerDefaultMute(true);
            player.setHandler(MyHandler);
            player.initWithFatherView(surfaceView);
            player.startRealPlay();
            updateStatus(BCLStringUtils.getString(R.string.dcm_device_videoplay_loading));
        }else {
            BCLLog.e("player==null");
        }
    }

    /**
     * onPause destroys the player, so each resume starts a new stream and the controls again wait
     * for its first frame.
     */
    @Override protected void onResume() {
        super.onResume();
        if (player == null) {
            initVideo();
        }
    }

    /**
     * Sound and playback stop before the player is destroyed, and the controls are disabled
     * because no stream remains.
     */
    @Override protected void onPause() {
        super.onPause();
        if (player != null) {
            //停止播放
            player.closeSound();
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
            isPlay = false;
            setSeekBarEnabled();
        }
    }

    /**
     * Shows the device's values. Mode 1 or 2 shows the P/N row and is kept in videoMode; any other
     * mode leaves both unchanged.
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

        if (videoParam.getiVideoMode() == 1 || videoParam.getiVideoMode() == 2) {
            clVideoMode.setVisibility(View.VISIBLE);
            videoMode = videoParam.getiVideoMode();
            if (videoParam.getiVideoMode() == 1) {
                tvVideoMode.setText(BCLStringUtils.getString(R.string.dcm_device_video_play_videomode_P));
            } else if (videoParam.getiVideoMode() == 2) {
                tvVideoMode.setText(BCLStringUtils.getString(R.string.dcm_device_video_play_videomode_N));
            }
        }
    }

    /**
     * @param videoParam    需要设置成的参数
     */
    public void onParamSave(VideoParam videoParam) {
        // Single write of every value in videoParam. It needs a device and a playing stream, and
        // every outcome hides the progress dialog.
        if (easyDevice == null) {
            BCLLog.e("device == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            hiddenProgressDialog();
            return;
        } else if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
            hiddenProgressDialog();
            return;
        }

        easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
            @Override public void onSuccess(int iId) {
                hiddenProgressDialog();
                ToastUtils.showShort(
                    BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
            }

            @Override public void onError(int iErrorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(
                    BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    /**
     * 存储NVR任意一个参数为0
     *
     * @param videoParam    需要设置成的参数
     */
    private void onNVRParamSaveTo0(final VideoParam videoParam,
        final int iLuminance, final int iContrast,
        final int iSaturation, final int iTonal) {
        // Second stage of the NetVideoServer zero case. After the device accepts the values with
        // zeros raised to 1, the original values, zeros included, are put back into the same
        // VideoParam and sent by onParamSave after 2000 ms. The progress dialog stays up through
        // the delay and is hidden by that final save. An error in the first stage stops there with
        // a failure toast.
        if (easyDevice == null) {
            BCLLog.e("device == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            hiddenProgressDialog();
            return;
        } else if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_nostartplay));
            hiddenProgressDialog();
            return;
        }

        easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
            @Override public void onSuccess(int iId) {
                videoParam.setiVideoBrightness(iLuminance);
                videoParam.setiVideoConrtas(iContrast);
                videoParam.setiVideoSaturability(iSaturation);
                videoParam.setiVideoChroma(iTonal);
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        onParamSave(videoParam);
                    }
                }, 2000);
            }

            @Override public void onError(int iErrorCode) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
                hiddenProgressDialog();
            }
        });
    }


    /**
     * Left empty, so nothing beyond this empty override runs on detach.
     */
    @Override protected void onDetach() {

    }


}
