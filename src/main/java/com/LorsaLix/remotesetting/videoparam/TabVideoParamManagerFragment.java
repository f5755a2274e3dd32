/*
 * Reads and changes the picture settings of one device channel through a TDEasyDevice and mirrors
 * them in this fragment's controls. These settings are brightness, contrast, saturation, chroma,
 * P/N video mode, scene/expert mode, image style, day and night templates, S+ encoding, resolution
 * and flip. The channel number and product id arrive as arguments and pick the device in
 * initVariables. initView then binds the views, wires every handler and starts the template, S+
 * and other ability checks, and loadData reads the current values. Each change shows a progress
 * dialog, sends one SDK request, and updates a label and shows a toast from the callback. The host
 * must keep isPlay current through setIsPlay, because nearly every change handler refuses to act
 * while it is false. S+ handlers also ask the host activity for its player to learn the stream
 * type.
 */
package com.LorsaLix.remotesetting.videoparam;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIResolutionInfoData;
import com.mobile.basesdk.bean.CGIStreamingChannelAllData;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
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

public class TabVideoParamManagerFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {

    /**
     * Stays -1 when the fragment is built without arguments, and that value is then sent to every
     * SDK call.
     */
    private int channelNum = -1;
    private String strProductId;

    private RelativeLayout rootView;
    private ConstraintLayout cl_image_reverse;
    private LinearLayout llVideoModel;
    private LinearLayout llButtons;
    private TextView tvReverse;
    private TextView tvReverseVertical;
    private TextView tvReverseNormal;
    private SeekBar vsbBrightnesstext; //亮度
    private TextView tvBrightnesstext;
    private SeekBar vsbContrast; //对比度
    private TextView tvContrast;
    private SeekBar vsbSaturation; // 饱和度
    private TextView tvSaturation;
    private SeekBar vsbChroma; //色度
    private TextView tvCchroma;
    private TextView btnDefault;
    private TextView btnSave;

    private ConstraintLayout clImageModel1, clImageModel2, clTemplate, layout_ali_image_fits, clImageStyle;
    private TextView tvStyle, tvLight, tvNight;
    private ImageView videoParamImgLock;

    private ConstraintLayout clVideoMode;
    private TextView tvVideoMode;

    /*空间重构*/
    private ConstraintLayout cl_image_splus;
    private AssSwitchButton cl_switch_splus;

    private LinearLayout videoParamStatusLl;
    private TextView txtStatus;

    /**
     * Looked up once in initVariables and may be null. Most request paths check it first, but
     * several dialog handlers call it directly.
     */
    private TDEasyDevice easyDevice;

    private ConstraintLayout clDevicePlayVideoMode;
    private TextView tvDevicePlayVideoMode;
    private ImageView ivVideoModeArrow;

    private List<String> devicePlayVideoModes;
    private TabFileManagerFragmentDelegate delegate;
    private boolean isPlay;         //当前视频的播放状态
    private Disposable reverseDisposable;

    /**
     * Device codes for the video mode. setVideoParam only accepts P (1) and N (2), and the value 0
     * is never sent from here.
     */
    private static final int VPVideoModeItem_None = 0;
    private static final int VPVideoModeItem_P = 1;
    private static final int VPVideoModeItem_N = 2;

    private ConstraintLayout cl_image_splus_V2;
    private TextView tvSplusMode;

    private ConstraintLayout cl_image_resolution;
    private TextView tv_resolution_mode;
    private ImageView iv_resolution_arrow;
    /**
     * The last valid resolution reply. setResolutionInfo edits this same object in place and sends
     * it back, so its width and height values must always match what the device holds.
     */
    private CGIResolutionInfoData cgiResolutionInfoData;


    /**
     * The last S+ reply, kept so the switch and the V2 dialog can change the S+ flag and version
     * on it and send the whole object back. Both handlers return early while it is null.
     */
    private CGIStreamingChannelAllData curStreamingChannelAllData;

    /**
     * Filled by checkDeviceSupportSPlusMode. Together they choose which S+ row is shown and which
     * request path the switch and getSPlusStatus use. V2 is tested before V1 wherever both could
     * apply.
     */
    private boolean curChannelIsSupportSPlusV1 = false;
    private boolean curChannelIsSupportSPlusV2 = false;

    /**
     * The list position is the style index the device uses. A style that getImageStyleAndHD or
     * getSettingAgain reads back is looked up here by that index.
     */
    private List<String> imageStyles = CollectionUtils.newArrayList(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_adaptive),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_natural),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_bright),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_soft),
            BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_imagestyle_colorful));

    /**
     * The list position is the template index the device reads and writes, and also the bit number
     * in the ability mask that regexSupport reads. It holds 18 labels.
     */
    private List<String> HDTemplates = CollectionUtils.newArrayList(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_outside),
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

            BCLStringUtils.getString(R.string.p2pv3_dcm_customize));

    /**
     * One flag per HDTemplates entry, so it must keep the same length (18). regexSupport only ever
     * changes flags from 0 to 1.
     */
    private List<Integer> HDTemplatesSupport = CollectionUtils.newArrayList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0);

    /**
     * The labels offered in the day and night dialogs. It starts as the full HDTemplates list, so
     * until regexSupport runs every template is offered and each position maps to the same index.
     */
    private List<String> mStringListSupport = CollectionUtils.newArrayList(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_TDtemplate_outside),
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

            BCLStringUtils.getString(R.string.p2pv3_dcm_customize));

    /**
     * Labels such as "1920x1080", built by getResolutionInfo in the same order as the device's
     * option lists.
     */
    private List<String> mResolutionOptions = new ArrayList<>();

    /**
     * The template indexes last read from or written to the device. -1 means unknown, and then the
     * day and night handlers fall back to the label shown on screen.
     */
    private int curLightTemplate = -1;
    private int curNightTemplate = -1;

    /**
     * Turns a position in the dialog built from mStringListSupport into an HDTemplates index. It
     * walks the support flags and counts only the entries that are set. For example, with flags
     * set at 0, 2 and 5, position 1 skips index 1 and returns 2. A position past the last
     * supported entry returns -1.
     */
    private int getHDTemplateIndex(int position) {
        // Equal sizes mean no template was filtered out (all supported, or regexSupport has not
        // run yet), so positions already match indexes.
        if (mStringListSupport.size() == HDTemplates.size()) return position;
        for (int i = 0, n = -1; i < HDTemplates.size(); i++) {
            // The && short-circuits, so n only advances on supported entries and counts how many
            // of them have been passed.
            if (HDTemplatesSupport.get(i) == 0x1 && ++n == position) return i;
        }
        return -1;
    }

    /**
     * These bundle keys must match the ones initVariables reads back.
     */
    public static TabVideoParamManagerFragment newInstance(int channelNo, String StrProductId) {
        Bundle bundle = new Bundle();
        bundle.putInt("channelNo", channelNo);
        bundle.putString("StrProductId", StrProductId);
        TabVideoParamManagerFragment fragment = new TabVideoParamManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initVariables() {
        // With no arguments, the channel stays -1, the product id and device stay null, and every
        // later guard on easyDevice returns early.
        Bundle bundle = getArguments();
        if (bundle == null) return;

        channelNum = bundle.getInt("channelNo");
        strProductId = bundle.getString("StrProductId");

        // The product id is the same key later passed to getHostById, so the device and the host
        // record refer to one device.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_video_param_setting_fragment;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Binds the views, gives the four sliders a neutral 50 until the device replies, and wires the
     * flip and settings handlers. Ending in initAliIpcLayout also starts the template and S+
     * ability requests.
     */
    @Override
    protected void initView(View view) {
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        cl_image_reverse = (ConstraintLayout) view.findViewById(R.id.cl_image_reverse);
        llVideoModel = (LinearLayout) view.findViewById(R.id.ll_video_model);
        llButtons = (LinearLayout) view.findViewById(R.id.ll_buttons);
        tvReverse = (TextView) view.findViewById(R.id.tv_reverse);
        tvReverseNormal = (TextView) view.findViewById(R.id.tv_reverse_normal);
        tvReverseVertical = (TextView) view.findViewById(R.id.tv_reverse_vertical);
        vsbBrightnesstext = (SeekBar) view.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        tvBrightnesstext = (TextView) view.findViewById(R.id.tv_videoplay_hor_brightnesstext);
        // Each slider and its number label are set together. Later writes read these labels, not
        // the sliders, so they must agree.
        vsbBrightnesstext.setProgress(50);
        tvBrightnesstext.setText(String.valueOf(50));

        vsbContrast = (SeekBar) view.findViewById(R.id.vsb_videoplay_hor_contrast);
        tvContrast = (TextView) view.findViewById(R.id.tv_videoplay_hor_contrast);
        vsbContrast.setProgress(50);
        tvContrast.setText(String.valueOf(50));

        vsbSaturation = (SeekBar) view.findViewById(R.id.vsb_videoplay_hor_saturation);
        tvSaturation = (TextView) view.findViewById(R.id.tv_videoplay_hor_saturation);
        vsbSaturation.setProgress(50);
        tvSaturation.setText(String.valueOf(50));

        vsbChroma = (SeekBar) view.findViewById(R.id.vsb_videoplay_hor_chroma);
        tvCchroma = (TextView) view.findViewById(R.id.tv_videoplay_hor_chroma);
        vsbChroma.setProgress(50);
        tvCchroma.setText(String.valueOf(50));
        btnDefault = (TextView) view.findViewById(R.id.btn_videopaly_right_setting_default);
        btnSave = (TextView) view.findViewById(R.id.btn_videopaly_right_setting_save);
        videoParamImgLock = (ImageView) view.findViewById(R.id.video_param_lock);
        videoParamStatusLl = (LinearLayout) view.findViewById(R.id.ll_video_param_status);
        txtStatus = (TextView) view.findViewById(R.id.text_video_param_status);
        // initAliIpcLayout, called further down, gives these same four sliders a new listener, and
        // a SeekBar holds only one. The one set here is therefore replaced before initView
        // returns.
        vsbBrightnesstext.setOnSeekBarChangeListener(this);
        vsbContrast.setOnSeekBarChangeListener(this);
        vsbSaturation.setOnSeekBarChangeListener(this);
        vsbChroma.setOnSeekBarChangeListener(this);

        clVideoMode = (ConstraintLayout) view.findViewById(R.id.cl_video_mode);
        tvVideoMode = (TextView) view.findViewById(R.id.tv_video_mode);

        cl_image_splus = (ConstraintLayout) view.findViewById(R.id.cl_image_splus);
        cl_switch_splus = (AssSwitchButton) view.findViewById(R.id.cl_switch_splus);
        cl_image_splus_V2 = (ConstraintLayout) view.findViewById(R.id.cl_image_splus_V2);
        tvSplusMode = (TextView) view.findViewById(R.id.tv_splus_mode);

        cl_image_resolution = (ConstraintLayout) view.findViewById(R.id.cl_image_resolution);
        tv_resolution_mode = (TextView) view.findViewById(R.id.tv_resolution_mode);
        iv_resolution_arrow = (ImageView) view.findViewById(R.id.iv_resolution_arrow);


        btnDefault.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        /*翻转*/
        ClickUtils.applyPressedBgDark(tvReverse, 0.8f);

        // The debouncing listener drops quick repeat taps, so one press sends one flip request.
        tvReverse.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                // Without a live stream the change cannot be seen, so the tap is refused and any
                // open progress dialog is closed.
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();

                    return;
                }

                if (null == easyDevice) {

                    BCLLog.e("easyDevice == null");
                    return;

                }

                showMyProgressDialog();

                // Unlike the up and down flips, this path logs no statistics event. Both callbacks
                // close the progress dialog opened just above.
                easyDevice.setChannelFilp(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
                    @Override
                    public void onSuccess(int errorCode) {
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
        // Must come after the sliders and buttons are bound, because it changes btnSave and
        // btnDefault and takes over the slider listeners.
        initAliIpcLayout(view);

        // Only the single flip button shows. The normal and vertical buttons still get listeners
        // below, so they work if the layout is changed to show them.
        cl_image_reverse.setVisibility(View.VISIBLE);
        tvReverse.setVisibility(View.VISIBLE);
        tvReverseNormal.setVisibility(View.GONE);
        tvReverseVertical.setVisibility(View.GONE);
        tvReverseNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChannelFilpUp();
            }
        });
        tvReverseVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChannelFilpDown();
            }
        });
    }

    /**
     * Keeps each number label equal to its slider. afterSeekBarDrag parses these labels, so a
     * missing branch would send a stale value.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.vsb_videoplay_hor_brightnesstext) {
            tvBrightnesstext.setText(String.valueOf(progress));
        } else if (id == R.id.vsb_videoplay_hor_contrast) {
            tvContrast.setText(String.valueOf(progress));
        } else if (id == R.id.vsb_videoplay_hor_saturation) {
            tvSaturation.setText(String.valueOf(progress));
        } else if (id == R.id.vsb_videoplay_hor_chroma) {
            tvCchroma.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Flips the picture one way, guarded in the same order as the plain flip: no stream, then no
     * device. It records a statistics event before the request.
     */
    private void setChannelFilpUp() {
        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
            hiddenProgressDialog();

            return;
        }

        if (null == easyDevice) {

            BCLLog.e("easyDevice == null");
            return;

        }

        showMyProgressDialog();
        // The event name is shared by both directions, and only the second value tells up from
        // down.
        StatisticManager.getInstance().onEvent(getContext(), "DCM_onClickVideoFlipping", "FilpUp");

        easyDevice.setChannelFilpUp(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int errorCode) {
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
     * The mirror of setChannelFilpUp, sending setChannelFilpDown and logging "FilpDown".
     */
    private void setChannelFilpDown() {
        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
            hiddenProgressDialog();

            return;
        }

        if (null == easyDevice) {

            BCLLog.e("easyDevice == null");
            return;

        }

        showMyProgressDialog();
        StatisticManager.getInstance().onEvent(getContext(), "DCM_onClickVideoFlipping", "FilpDown");

        easyDevice.setChannelFilpDown(channelNum, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int errorCode) {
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

    @Override
    protected void onMyDetach() {

    }

    /**
     * Sends the S+ switch state to the device. Channels that support V2 change the cached
     * streaming object and send it whole. Channels that only support V1 send a plain on/off flag.
     * With neither, the toggle sends nothing.
     */
    @Override
    protected void addListener() {
        cl_switch_splus.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AssSwitchButton view, boolean isChecked) {
                // revertSPlusSwitch raises this flag around its own setChecked call. A rollback
                // therefore does not fire another request and loop.
                if (isRevertingSPlus) return;
                // V2 is checked first, so a channel that supports both versions always takes this
                // path and sets version 2.
                if (curChannelIsSupportSPlusV2) {
                    TDPlayer player = null;
                    if (getActivity() instanceof P2PV3DCMBinocularVideoParamSetting) {
                        player = ((P2PV3DCMBinocularVideoParamSetting) getActivity()).getPlayer();
                    }

                    if (player == null) return;

                    if ((null == curStreamingChannelAllData) || (null == curStreamingChannelAllData.getVideo()))
                        return;

                    if (null == easyDevice) return;

                    // The cached object is changed before the request goes out, and the version is
                    // forced to 2 on every toggle.
                    curStreamingChannelAllData.getVideo().setSPlus265(isChecked);
                    curStreamingChannelAllData.getVideo().setSplusVersion(2);

                    // The player's stream type 0 is sent as 1 and any other value as 2. The V2
                    // dialog uses the same mapping.
                    int streamType = player.getStreamType() == 0 ? 1 : 2;

                    easyDevice.setVideoSPlusStatus(curStreamingChannelAllData, channelNum, streamType, new TDSDKListener.TDSetVideoSPlusStatusCallBack() {
                        @Override
                        public void onSuccess(CGIStreamingChannelAllData cgiStreamingChannelAllData) {
                            // A null reply counts as a failure, and the switch is put back to its
                            // state before the tap.
                            if (cgiStreamingChannelAllData != null) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                            } else {
                                revertSPlusSwitch(isChecked);
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            revertSPlusSwitch(isChecked);
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                        }
                    });

                } else if (curChannelIsSupportSPlusV1) {
                    // The V1 request carries only the channel and the on/off value, with no cached
                    // object.
                    if (null == easyDevice) return;

                    // The device answers with a boolean, and false is handled like an error by
                    // rolling the switch back.
                    easyDevice.setSPlusState(channelNum, isChecked, new TDSDKListener.TDSetSPlusBlockCallBack() {
                        @Override
                        public void onSuccess(boolean result) {

                            if (result) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                            } else {
                                revertSPlusSwitch(isChecked);
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                            }

                        }

                        @Override
                        public void onError(int errorCode) {
                            revertSPlusSwitch(isChecked);
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                        }
                    });
                }
            }
        });
    }


    /**
     * Reads the S+ state once the support flags are known. It is run from
     * checkDeviceSupportSPlusMode, which has already refused a null device. When both versions are
     * supported, the reply drives the version label on the V2 row. With V2 only, it drives the
     * switch. With V1 only, getSPlusState drives the switch.
     */
    private void getSPlusStatus() {
        if (curChannelIsSupportSPlusV2) {
            TDPlayer player = null;
            if (getActivity() instanceof P2PV3DCMBinocularVideoParamSetting) {
                player = ((P2PV3DCMBinocularVideoParamSetting) getActivity()).getPlayer();
            }
            if (player == null) return;

            if (null == easyDevice) return;

            // This branch is the case where the V2 row with its version label is shown, so the
            // reply sets text rather than the switch.
            if (curChannelIsSupportSPlusV1) {
                // Shown when S+ is on with an unknown version, or when the read fails.
                String none = "";

                easyDevice.getVideoSPlusStatus(channelNum, player.getStreamType(), new TDSDKListener.TDGetVideoSPlusStatusCallBack() {
                    @Override
                    public void onSuccess(int errorCode, CGIStreamingChannelAllData curStreamingChannelAllData) {
                        if (errorCode == 0) {
                            if (curStreamingChannelAllData != null && curStreamingChannelAllData.getVideo() != null) {
                                // Cached so the V2 dialog can send it back with a new flag or
                                // version.
                                TabVideoParamManagerFragment.this.curStreamingChannelAllData = curStreamingChannelAllData;

                                if (curStreamingChannelAllData.getVideo().isSPlus265()) {
                                    // Version 1 and 2 get their own labels. Any other version with
                                    // S+ on leaves the label blank.
                                    switch (curStreamingChannelAllData.getVideo().getSplusVersion()) {
                                        case 1:
                                            tvSplusMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V1));
                                            break;
                                        case 2:
                                            tvSplusMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V2));
                                            break;
                                        default:
                                            tvSplusMode.setText(none);
                                    }
                                } else {
                                    tvSplusMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_not_open));
                                }


                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        cl_switch_splus.setChecked(false);
                        tvSplusMode.setText(none);
                    }
                });

            } else {
                // V2 only: the switch follows isSPlus265 and the reply is cached for the switch
                // listener. A non-zero error code turns the switch off.
                easyDevice.getVideoSPlusStatus(channelNum, player.getStreamType(), new TDSDKListener.TDGetVideoSPlusStatusCallBack() {
                    @Override
                    public void onSuccess(int errorCode, CGIStreamingChannelAllData curStreamingChannelAllData) {
                        if (errorCode == 0) {
                            if (curStreamingChannelAllData != null && curStreamingChannelAllData.getVideo() != null) {
                                cl_switch_splus.setChecked(curStreamingChannelAllData.getVideo().isSPlus265());
                                TabVideoParamManagerFragment.this.curStreamingChannelAllData = curStreamingChannelAllData;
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
            // V1 only: the device returns a plain boolean that sets the switch directly. An error
            // shows it as off.
            easyDevice.getSPlusState(channelNum, new TDSDKListener.TDGetSPlusBlockCallBack() {
                @Override
                public void onSuccess(boolean state) {
                    cl_switch_splus.setChecked(state);
                }

                @Override
                public void onError(int errno) {
                    cl_switch_splus.setChecked(false);
                }
            });
        }

    }

    private Disposable sPlusCheckDisposable;

    /**
     * True only during revertSPlusSwitch. The switch listener checks it to ignore the rollback's
     * own change.
     */
    private boolean isRevertingSPlus = false;

    /**
     * Sets the switch to the opposite of the value that failed. The flag is cleared right after,
     * so the guard only covers a listener call made from inside setChecked.
     */
    private void revertSPlusSwitch(boolean isChecked) {
        isRevertingSPlus = true;
        cl_switch_splus.setChecked(!isChecked);
        isRevertingSPlus = false;
    }

    /**
     * Asks the device for both S+ abilities at once and shows the matching S+ row. A null host or
     * device hides both rows and skips the status read.
     */
    private void checkDeviceSupportSPlusMode(Host host) {

        if (null == host) {
            BCLLog.e("host == null");
            cl_image_splus.setVisibility(View.GONE);
            cl_image_splus_V2.setVisibility(View.GONE);
            return;
        }


        if (null == easyDevice) {

            BCLLog.e("easyDevice == null");
            cl_image_splus.setVisibility(View.GONE);
            cl_image_splus_V2.setVisibility(View.GONE);

            return;
        }

        // zip waits for one value from each ability request, so the rows are only set up once both
        // have answered. Each error is turned into -1 so zip still gets its value and the combiner
        // still runs.
        sPlusCheckDisposable = Observable.zip(
                Observable.create(e -> easyDevice.getSPlusAbility(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
                    @Override
                    public void onSuccess(int ability) {
                        e.onNext(ability);
                        e.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        // -1 always ends up as "not supported", for V1 through the explicit test
                        // and for V2 because it is not 1.
                        e.onNext(-1);
                        e.onComplete();
                    }
                })),
                Observable.create(e -> easyDevice.getSPlusV2Ability(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
                    @Override
                    public void onSuccess(int ability) {
                        e.onNext(ability);
                        e.onComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                        e.onNext(-1);
                        e.onComplete();
                    }
                })), new BiFunction<Integer, Integer, List<Boolean>>() {
                    @Override
                    public List<Boolean> apply(Integer v1Ability, Integer v2Ability) throws Exception {

                        // V1 能力按通道位掩码返回
                        int channel = (channelNum - 1) % 32;

                        // The V1 reply is a bitmask with one bit per channel, read at bit
                        // channelNum - 1. For channel 3 the shift is 2, so a mask of 4 (binary
                        // 100) reads as supported and a mask of 3 does not. Channel 33 wraps to
                        // bit 0.
                        boolean isSupportSPlus_V1 = v1Ability != -1 && (v1Ability >> channel & 0x1) == 1;
                        // For V2, only the exact value 1 counts as support.
                        boolean isSupportSPlus_V2 = v2Ability == 1;

                        List<Boolean> list = new ArrayList<>();
                        list.add(isSupportSPlus_V1);
                        list.add(isSupportSPlus_V2);
                        return list;


                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Boolean>>() {
                    @Override
                    public void accept(List<Boolean> booleans) throws Exception {
                        // The list is always built with two entries in the order V1, V2, so this
                        // check only guards the indexes below.
                        if (booleans != null && booleans.size() >= 2) {

                            curChannelIsSupportSPlusV1 = booleans.get(0);
                            curChannelIsSupportSPlusV2 = booleans.get(1);

                            // With both versions, a three-way dialog (V1, V2, off) on the V2 row
                            // is offered. The order of sPlusModeList matters, because the V2
                            // dialog maps positions 0, 1 and 2 to version 1, version 2 and off.
                            if (curChannelIsSupportSPlusV1 && curChannelIsSupportSPlusV2) {
                                cl_image_splus_V2.setVisibility(View.VISIBLE);

                                if (sPlusModeList == null) sPlusModeList = new ArrayList<>();
                                sPlusModeList.clear();
                                sPlusModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V1));
                                sPlusModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_splus_verson_V2));
                                sPlusModeList.add(BCLStringUtils.getString(R.string.p2pv3_dcm_not_open));


                            } else {
                                // With one version or none, the V2 row is hidden and the plain
                                // switch row shows only if either version is supported.
                                cl_image_splus_V2.setVisibility(View.GONE);
                                cl_image_splus.setVisibility(View.VISIBLE);

                                if (!curChannelIsSupportSPlusV1 && !curChannelIsSupportSPlusV2) {
                                    cl_image_splus.setVisibility(View.GONE);
                                } else {
                                    cl_image_splus.setVisibility(View.VISIBLE);
                                }
                            }
                            //获取空间重构状态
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
     * Binds the style, template, video-mode and device-mode rows, starts the template and S+
     * ability requests, and wires the selection dialogs. Each selection is refused while isPlay is
     * false.
     */
    private void initAliIpcLayout(View view) {
        layout_ali_image_fits = (ConstraintLayout) view.findViewById(R.id.layout_ali_image_fits);

        clImageStyle = (ConstraintLayout) view.findViewById(R.id.cl_image_style);
        tvStyle = (TextView) view.findViewById(R.id.tv_style);

        clImageModel1 = (ConstraintLayout) view.findViewById(R.id.cl_image_model1);
        tvLight = (TextView) view.findViewById(R.id.tv_light);
        clImageModel2 = (ConstraintLayout) view.findViewById(R.id.cl_image_model2);
        tvNight = (TextView) view.findViewById(R.id.tv_night);
        clTemplate = (ConstraintLayout) view.findViewById(R.id.cl_template);
        clDevicePlayVideoMode = (ConstraintLayout) view.findViewById(R.id.cl_device_play_video_mode);
        tvDevicePlayVideoMode = (TextView) view.findViewById(R.id.tv_device_play_video_mode);

        ivVideoModeArrow = (ImageView) view.findViewById(R.id.iv_video_mode_arrow);

        /*设置按钮阴影效果*/
        ClickUtils.applyPressedBgDark(clImageStyle, 0.8f);
        ClickUtils.applyPressedBgDark(clImageModel1, 0.8f);
        ClickUtils.applyPressedBgDark(clImageModel2, 0.8f);
        ClickUtils.applyPressedBgDark(clVideoMode, 0.8f);
        ClickUtils.applyPressedBgDark(clDevicePlayVideoMode, 0.8f);

        // The save button is hidden here, so slider changes reach the device through the drag-end
        // listener below.
        btnSave.setVisibility(View.GONE);
        layout_ali_image_fits.setVisibility(View.VISIBLE);
        btnDefault.setBackgroundResource(R.drawable.p2pv3_dcm_video_paramset_default);
        btnDefault.setTextColor(Color.WHITE);

        // The reply is a bitmask of supported templates that regexSupport turns into the dialog
        // list. If the request fails, the whole style and template block is hidden.
        if (null != easyDevice)
        easyDevice.getHDTemplateAbilityWithChannelNo(channelNum, new TDSDKListener.TDGetHDTemplateAbilityWithChannelNo() {
            @Override
            public void onSuccess(int result) {
                regexSupport(result);
            }

            @Override
            public void onError(int errorCode) {
                layout_ali_image_fits.setVisibility(View.GONE);
            }
        });

        // Opened before the S+ check starts. The S+ check path shown here does not close it.
        showMyProgressDialog();

        // The host record is read from the data SDK by the same product id that chose the device.
        Host host = TDDataSDK.getInstance().getHostById(strProductId);

        checkDeviceSupportSPlusMode(host);


        // Sends the chosen image style. The dialog position is passed as the style index, so it
        // relies on imageStyles matching the device's order.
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

                        // The first request sets the style by its generic set call. The callback
                        // drops the result if the activity has gone away.
                        easyDevice.getOrSetImageStyle(position, channelNum, TDConstants.GetOrSet.SET.getValue(), new TDSDKListener.TDGetOrSetImageStyleListener() {
                            @Override
                            public void onSuccess(int ret) {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                Host host = TDDataSDK.getInstance().getHostById(strProductId);

                                // For IP camera hosts, a second, channel-specific style request
                                // must also succeed before the label changes. Other device types
                                // update the label after the first request.
                                if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                                    easyDevice.setImageStyleWithChannelNo(position, channelNum, new TDSDKListener.TDGetOrSetImageStyleListener() {
                                        @Override
                                        public void onSuccess(int ret) {
                                            if (getActivity() == null || getActivity().isFinishing()) {
                                                return;
                                            }

                                            tvStyle.setText(imageStyles.get(position));
                                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));

                                            hiddenProgressDialog();
                                        }

                                        @Override
                                        public void onError(int sdk_errorId) {
                                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));

                                            hiddenProgressDialog();
                                        }
                                    });
                                } else {
                                    tvStyle.setText(imageStyles.get(position));
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));

                                    hiddenProgressDialog();
                                }


                            }

                            @Override
                            public void onError(int sdk_errorId) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                hiddenProgressDialog();
                            }
                        });
                    }
                });

            }
        });

        // Sets the day template. The night template is sent unchanged with it, and a success
        // triggers getSettingAgain to read the device back.
        clImageModel1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }

                // The list is never empty here in practice, because regexSupport hides the
                // template block when no template is supported.
                if (mStringListSupport != null && mStringListSupport.size() > 0) {
                    showSelectionDialog(mStringListSupport, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            showMyProgressDialog();
                            String strHDTemplates = mStringListSupport.get(position);
                            // The selection dialog lists only supported templates, so its position
                            // is mapped back to the index in the full HDTemplates list, which is
                            // the value the device uses. The mapping walks the support flags, so
                            // both entries built from p2pv3_dcm_customize keep their own indexes.
                            int indexHDTemplate = getHDTemplateIndex(position);
                            // The day and night templates are set together, so the unchanged night
                            // slot is sent as the last known night index, or else the index of the
                            // label currently shown. If that label is not in HDTemplates, indexOf
                            // gives -1.
                            easyDevice.getOrSetHDTemplatesWithChannelNo(indexHDTemplate, curNightTemplate >= 0 ? curNightTemplate : HDTemplates.indexOf(tvNight.getText()), channelNum, TDConstants.GetOrSet.SET.getValue(), new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {
                                @Override
                                public void onSuccess(int tdHDTemplate, int night) {

                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }

                                    tvLight.setText(mStringListSupport.get(position));
                                    // Only stored after the device accepts it, so the night
                                    // handler keeps sending the last confirmed day index.
                                    curLightTemplate = indexHDTemplate;

                                    getSettingAgain();
                                }

                                @Override
                                public void onError(int errorId) {
                                    hiddenProgressDialog();

                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                }
                            });
                        }
                    });

                }

            }
        });
        // Sets the night template the same way, with the day value taken from curLightTemplate or
        // the tvLight label.
        clImageModel2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }

                if (mStringListSupport != null && mStringListSupport.size() > 0) {
                    showSelectionDialog(mStringListSupport, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            showMyProgressDialog();
                            String strHDTemplates = mStringListSupport.get(position);
                            int indexHDTemplate = getHDTemplateIndex(position);
                            // This mirrors the day handler: the day slot is taken from the last
                            // known day index or the tvLight label and only the night slot changes.
                            easyDevice.getOrSetHDTemplatesWithChannelNo(curLightTemplate >= 0 ? curLightTemplate : HDTemplates.indexOf(tvLight.getText()), indexHDTemplate, channelNum, TDConstants.GetOrSet.SET.getValue(), new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {
                                @Override
                                public void onSuccess(int tdHDTemplate, int night) {
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }

                                    tvNight.setText(mStringListSupport.get(position));
                                    curNightTemplate = indexHDTemplate;

                                    getSettingAgain();
                                }

                                @Override
                                public void onError(int errorId) {
                                    hiddenProgressDialog();

                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                }
                            });
                        }
                    });

                }

            }
        });


        // Changes P/N mode. A full VideoParam is sent, so the current slider values travel with
        // the new mode.
        clVideoMode.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();

                    return;
                }

                if (videoModeList != null && videoModeList.size() > 0) {
                    showSelectionDialog(videoModeList, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            showMyProgressDialog();

                            final VideoParam videoParam = new VideoParam();

                            // The labels hold only numbers written from slider progress or device
                            // values, which is what keeps these parses from failing.
                            int brightness = Integer.parseInt(tvBrightnesstext.getText().toString().trim());
                            int contrast = Integer.parseInt(tvContrast.getText().toString().trim());
                            int saturability = Integer.parseInt(tvSaturation.getText().toString().trim());
                            int chroma = Integer.parseInt(tvCchroma.getText().toString().trim());


                            videoParam.setiVideoBrightness(brightness);
                            videoParam.setiVideoConrtas(contrast);
                            videoParam.setiVideoSaturability(saturability);
                            videoParam.setiVideoChroma(chroma);
                            // The chosen label gives the mode: N sends VPVideoModeItem_N (2) and P
                            // sends VPVideoModeItem_P (1).
                            videoParam.setiVideoMode(videoModeList.get(position).equals(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_N)) ? VPVideoModeItem_N : VPVideoModeItem_P);


                            easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
                                @Override
                                public void onSuccess(int errorNo) {

                                    hiddenProgressDialog();
                                    tvVideoMode.setText(videoModeList.get(position));
                                    // Stored so later slider saves from afterSeekBarDrag keep this
                                    // mode instead of -1.
                                    videoMode = videoParam.getiVideoMode();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));


                                }

                                @Override
                                public void onError(int errorId) {
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                    hiddenProgressDialog();
                                }
                            });
                        }
                    });

                }


            }
        });

        // Three-way S+ choice on channels with both versions. Each early return closes the dialog
        // it opened.
        cl_image_splus_V2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }

                if (sPlusModeList != null && sPlusModeList.size() > 0) {
                    showSelectionDialog(sPlusModeList, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            showMyProgressDialog();

                            TDPlayer player = null;
                            if (getActivity() instanceof P2PV3DCMBinocularVideoParamSetting) {
                                player = ((P2PV3DCMBinocularVideoParamSetting) getActivity()).getPlayer();
                            }

                            if (player == null) {
                                hiddenProgressDialog();
                                return;
                            }

                            if ((null == curStreamingChannelAllData) || (null == curStreamingChannelAllData.getVideo())) {
                                hiddenProgressDialog();
                                return;
                            }

                            if (null == easyDevice) {
                                hiddenProgressDialog();

                                return;
                            }

                            // Position 2 ("not open") only clears the flag and leaves the stored
                            // version as it was. Positions 0 and 1 turn S+ on with version 1 or 2.
                            if (position == 2) {
                                curStreamingChannelAllData.getVideo().setSPlus265(false);
                            } else {
                                curStreamingChannelAllData.getVideo().setSPlus265(true);
                                curStreamingChannelAllData.getVideo().setSplusVersion(position == 0 ? 1 : 2);
                            }

                            int streamType = player.getStreamType() == 0 ? 1 : 2;

                            easyDevice.setVideoSPlusStatus(curStreamingChannelAllData, channelNum, streamType, new TDSDKListener.TDSetVideoSPlusStatusCallBack() {
                                @Override
                                public void onSuccess(CGIStreamingChannelAllData cgiStreamingChannelAllData) {
                                    hiddenProgressDialog();

                                    // On success the reply replaces the cache and the label is
                                    // rebuilt from it. Any version other than 1 is shown as V2,
                                    // unlike getSPlusStatus, which blanks unknown versions.
                                    if (cgiStreamingChannelAllData != null && cgiStreamingChannelAllData.getVideo() != null) {
                                        curStreamingChannelAllData = cgiStreamingChannelAllData;

                                        if (cgiStreamingChannelAllData.getVideo().isSPlus265()) {
                                            if (cgiStreamingChannelAllData.getVideo().getSplusVersion() == 1) {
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

            }
        });

        // Does the same label updates as the fragment's own listener, plus a write to the device
        // when a drag ends. Progress set from code updates labels but sends nothing.
        SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int id = seekBar.getId();
                if (id == R.id.vsb_videoplay_hor_brightnesstext) {
                    tvBrightnesstext.setText(String.valueOf(progress));
                } else if (id == R.id.vsb_videoplay_hor_contrast) {
                    tvContrast.setText(String.valueOf(progress));
                } else if (id == R.id.vsb_videoplay_hor_saturation) {
                    tvSaturation.setText(String.valueOf(progress));
                } else if (id == R.id.vsb_videoplay_hor_chroma) {
                    tvCchroma.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires once per drag, so a drag across many values sends a single request.
                afterSeekBarDrag();
            }
        };

        // Switches between scene and expert mode. The list is only filled when the device supports
        // both, so with one mode or none, tapping just closes the progress dialog.
        clDevicePlayVideoMode.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();

                    return;
                }

                if (devicePlayVideoModes != null && !devicePlayVideoModes.isEmpty()) {
                    showSelectionDialog(devicePlayVideoModes, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            StatisticManager.getInstance().onEvent(getContext(), "DCM_onClick_ImageEffect");

                            showMyProgressDialog();
                            // The list is built as scene then expert, so position 0 sends 1 and
                            // position 1 sends 2, the same codes getVideoModel reads.
                            easyDevice.setVideoModel(channelNum, (position == 0 ? 1 : 2), new TDSDKListener.TDVideoModelCallback() {
                                @Override
                                public void onSuccess(int ret) {

                                    // A success callback with a non-zero result is still a
                                    // failure, and the label and panels stay as they were.
                                    if (ret != 0) {
                                        BCLLog.e("ret != 0");
                                        hiddenProgressDialog();
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                        return;
                                    }

                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                        return;
                                    }

                                    tvDevicePlayVideoMode.setText(devicePlayVideoModes.get(position));
                                    hiddenProgressDialog();
                                    // The panels follow the new label text: expert shows the
                                    // sliders and buttons and scene hides them.
                                    if (tvDevicePlayVideoMode.getText().toString().trim().equals(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert))) {
                                        expertVideoModelUi();
                                    } else {
                                        sceneVideoModelUi();
                                    }
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                                }

                                @Override
                                public void onError(int errorId) {
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                                }
                            });
                        }
                    });

                } else {
                    hiddenProgressDialog();

                    return;
                }
            }
        });


        // These calls replace the fragment as the sliders' listener, because a SeekBar keeps only
        // the last one set.
        vsbBrightnesstext.setOnSeekBarChangeListener(seekBarChangeListener);
        vsbChroma.setOnSeekBarChangeListener(seekBarChangeListener);
        vsbContrast.setOnSeekBarChangeListener(seekBarChangeListener);
        vsbSaturation.setOnSeekBarChangeListener(seekBarChangeListener);

        /*视频清晰度*/
        cl_image_resolution.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            // The dialog only opens with two or more options, which matches the arrow shown by
            // getResolutionInfo.
            @Override
            public void onDebouncingClick(View view) {
                if (!isPlay) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                    hiddenProgressDialog();
                    return;
                }
                if (mResolutionOptions != null && mResolutionOptions.size() > 1) {
                    showSelectionDialog(mResolutionOptions, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            setResolutionInfo(position);
                        }
                    });
                }
            }
        });

    }

    //----------------------------------------------------视频清晰度----------------------------------------------------

    private void getIsSupportResolution() {
        // Only an ability of exactly 1 goes on to read the options. Any other value or an error
        // hides the resolution row.
        if (easyDevice != null && cl_image_resolution != null) {
            easyDevice.getIsSupportResolution(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int ability) {
                    if (ability == 1) {
                        getResolutionInfo();
                    } else {
                        cl_image_resolution.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    cl_image_resolution.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Builds the resolution options from the device's comma-separated width and height lists,
     * pairing them by position. Any missing piece hides the row, and a valid reply is cached for
     * setResolutionInfo.
     */
    private void getResolutionInfo() {
        if (easyDevice != null && cl_image_resolution != null) {
            easyDevice.getResolutionInfoByChannelNo(channelNum, new TDSDKListener.TDGetResolutionInfoCallBack() {
                @Override
                public void onSuccess(CGIResolutionInfoData cgiResolutionInfoData) {
                    // Each level of the reply is checked separately so a partial reply hides the
                    // row instead of throwing.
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

                    String widthOptions = videoResolutionWidth.getOpt();
                    String heightOptions = videoResolutionHeight.getOpt();
                    if (TextUtils.isEmpty(widthOptions) || TextUtils.isEmpty(heightOptions)) {
                        cl_image_resolution.setVisibility(View.GONE);
                        return;
                    }

                    // Only cached after the checks above pass, so setResolutionInfo never sees a
                    // reply without option strings.
                    TabVideoParamManagerFragment.this.cgiResolutionInfoData = cgiResolutionInfoData;
                    cl_image_resolution.setVisibility(View.VISIBLE);

                    if (mResolutionOptions == null) {
                        mResolutionOptions = new ArrayList<>();
                    } else {
                        mResolutionOptions.clear();
                    }

                    // Widths and heights are zipped by index. For example, "1920,1280" with
                    // "1080,720" gives "1920x1080" and "1280x720".
                    String[] widthArray = widthOptions.split(",");
                    String[] heightArray = heightOptions.split(",");
                    // If the lists differ in length, the extra entries of the longer one are
                    // dropped.
                    int length = Math.min(widthArray.length, heightArray.length);
                    for (int i = 0; i < length; i++) {
                        String option = widthArray[i].trim() + "x" + heightArray[i].trim();
                        mResolutionOptions.add(option);
                    }

                    if (mResolutionOptions.isEmpty()) {
                        cl_image_resolution.setVisibility(View.GONE);
                        return;
                    }

                    if (tv_resolution_mode != null) {
                        // The current size comes from the value fields, not from the option list,
                        // so it can show a size that is not one of the options.
                        tv_resolution_mode.setText(videoResolutionWidth.getValue() + "x" + videoResolutionHeight.getValue());
                    }
                    if (iv_resolution_arrow != null) {
                        // With a single option there is nothing to pick, so the arrow is hidden
                        // and the click handler does nothing.
                        iv_resolution_arrow.setVisibility(mResolutionOptions.size() > 1 ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    cl_image_resolution.setVisibility(View.GONE);
                }

            });
        }
    }

    /**
     * Sends the chosen resolution by writing it into the cached reply and sending that whole
     * object. Each guard logs and returns without showing a dialog, so no cleanup is needed.
     */
    private void setResolutionInfo(int position) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        if (cgiResolutionInfoData == null) {
            BCLLog.e("cgiResolutionInfoData == null");
            return;
        }

        // The dialog was built from this list, but the list can be rebuilt by a later reply, so
        // the index is checked again.
        if (position < 0 || position >= mResolutionOptions.size()) {
            BCLLog.e("Invalid position: " + position);
            return;
        }

        CGIResolutionInfoData.Video video = cgiResolutionInfoData.getVideo();
        if (video == null) {
            BCLLog.e("video == null");
            return;
        }

        CGIResolutionInfoData.VideoResolutionWidth videoResolutionWidth = video.getVideoResolutionWidth();
        CGIResolutionInfoData.VideoResolutionHeight videoResolutionHeight = video.getVideoResolutionHeight();

        if (videoResolutionWidth == null || videoResolutionHeight == null) {
            BCLLog.e("videoResolutionWidth or videoResolutionHeight is null");
            return;
        }

        // Built the same "WxH" way as the options, so picking the current size can be spotted and
        // skipped without a request.
        String currentResolution = videoResolutionWidth.getValue() + "x" + videoResolutionHeight.getValue();
        String selectedResolution = mResolutionOptions.get(position);

        if (currentResolution.equals(selectedResolution)) {
            BCLLog.i("Selected resolution is the same as current: " + selectedResolution);
            return;
        }

        // Options always contain one "x", so the result has two parts unless a value itself held
        // an "x".
        String[] resolutionParts = selectedResolution.split("x");
        if (resolutionParts.length != 2) {
            BCLLog.e("Invalid resolution format: " + selectedResolution);
            return;
        }

        // Saved before the cached values are overwritten so onError can restore them.
        final String oldWidth = videoResolutionWidth.getValue();
        final String oldHeight = videoResolutionHeight.getValue();
        try {
            int newWidth = Integer.parseInt(resolutionParts[0].trim());
            int newHeight = Integer.parseInt(resolutionParts[1].trim());
            // The cached object is changed before the request and restored if the request fails,
            // so later comparisons use the device's size.
            videoResolutionWidth.setValue(String.valueOf(newWidth));
            videoResolutionHeight.setValue(String.valueOf(newHeight));
        } catch (NumberFormatException e) {
            BCLLog.e("Parse resolution failed: " + e.getMessage());
            return;
        }

        showMyProgressDialog();
        // The whole cached object is sent, not just the two numbers, so any other fields in it go
        // back to the device unchanged.
        easyDevice.setResolutionInfoByChannelNo(channelNum, cgiResolutionInfoData, new TDSDKListener.TDSetResolutionInfoCallBack() {
            @Override
            public void onSuccess(int errorNo) {
                if (tv_resolution_mode != null) {
                    tv_resolution_mode.setText(selectedResolution);
                }
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int errorId) {
                // Rolls the cache back to the device's size, keeping it equal to what
                // tv_resolution_mode still shows.
                videoResolutionWidth.setValue(oldWidth);
                videoResolutionHeight.setValue(oldHeight);
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }


    /**
     * After a template change, waits one second and then reads the slider values and image style
     * from the device again. This callback is where the success toast for a template change
     * appears and where the progress dialog is closed.
     */
    private void getSettingAgain() {
        // The delay runs on the computation scheduler and the reads run on the main thread.
        // bindToLifecycle ties the timer to the fragment's lifecycle handling.
        Observable.timer(1, TimeUnit.SECONDS).
                compose(this.<Long>bindToLifecycle()).
                subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // getVideoParam opens and closes its own progress dialog, alongside the
                        // style read below.
                        getVideoParam();

                        easyDevice.getOrSetImageStyle(-1, channelNum, TDConstants.GetOrSet.GET.getValue(), new TDSDKListener.TDGetOrSetImageStyleListener() {
                            @Override
                            public void onSuccess(int ret) {
                                // Guards against a style index past the list, in which case the
                                // label is left as it was.
                                if (ret < imageStyles.size()) {
                                    tvStyle.setText(imageStyles.get(ret));
                                } else {
                                    BCLLog.e("The array is out of bounds");
                                }

                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));

                            }

                            @Override
                            public void onError(int sdk_errorId) {
                                hiddenProgressDialog();
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));

                            }
                        });

                    }
                });

    }


    /**
     * Reads the current image style and both templates with two separate requests, each of which
     * closes the progress dialog when it ends. Template values outside 0 to 17 leave their label
     * and stored index unchanged.
     */
    private void getImageStyleAndHD() {
        if (null == easyDevice) return;

        showMyProgressDialog();

        easyDevice.getOrSetImageStyle(-1, channelNum, TDConstants.GetOrSet.GET.getValue(), new TDSDKListener.TDGetOrSetImageStyleListener() {
            @Override
            public void onSuccess(int ret) {
                if (ret < imageStyles.size()) {
                    tvStyle.setText(imageStyles.get(ret));
                } else {
                    BCLLog.e("The array is out of bounds");
                }
                hiddenProgressDialog();

            }

            @Override
            public void onError(int sdk_errorId) {
                hiddenProgressDialog();

            }
        });

        // -1 for both templates with GET asks for the current values, and the callback receives
        // the day and night indexes.
        easyDevice.getOrSetHDTemplatesWithChannelNo(-1, -1, channelNum, TDConstants.GetOrSet.GET.getValue(), new TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo() {
            @Override
            public void onSuccess(int light, int night) {
                // A valid index is stored in curLightTemplate or curNightTemplate, so later
                // single-slot changes resend the other slot exactly.
                if (light >= 0 && light < HDTemplates.size()) {
                    tvLight.setText(HDTemplates.get(light));
                    curLightTemplate = light;
                }
                if (night >= 0 && night < HDTemplates.size()) {
                    tvNight.setText(HDTemplates.get(night));
                    curNightTemplate = night;
                }
                hiddenProgressDialog();

            }

            @Override
            public void onError(int sdk_errorId) {
                hiddenProgressDialog();

            }
        });

    }

    /**
     * Turns the device's template bitmask into support flags and rebuilds the dialog list. Bit i
     * marks HDTemplates entry i. For example, result 5 (binary 101) marks the first and third
     * entries.
     */
    private void regexSupport(int result) {

        // Flags are only set, never cleared, so a second call keeps templates marked by an earlier
        // mask.
        for (int i = 0; i < HDTemplates.size(); i++) {
            //计算当前功能是否支持
            int ret = (result >> i) & 0x1;
            if (ret == 0x1) {
                //更新当前功能是否支持状态
                HDTemplatesSupport.set(i, ret);
            }

        }

        //更新可用功能模块名称
        mStringListSupport = new ArrayList<>();
        // Keeps the HDTemplates order, which getHDTemplateIndex depends on to map a dialog
        // position back to a device index.
        for (int i = 0; i < HDTemplates.size(); i++) {
            if (HDTemplatesSupport.get(i) == 0x1) {
                mStringListSupport.add(HDTemplates.get(i));
            }
        }

        // With no supported template, both the day and night rows are hidden.
        if (mStringListSupport.isEmpty()) {
            clTemplate.setVisibility(View.GONE);
        }


    }

    /**
     * 获取视频参数
     */
    private void getVideoParam() {
        // Returns before opening the dialog, so a missing device leaves the sliders at their
        // current values.
        if (null == easyDevice) {
            BCLLog.e("easyDevice == null");
            return;
        }

        showMyProgressDialog();

        // A successful reply goes through setVideoParam, which sets both sliders and labels and
        // may show the P/N row.
        easyDevice.getVideoParam(channelNum, new TDSDKListener.TDGetVideoParamCallBack() {
            @Override
            public void onError(int errorCode) {
                BCLLog.e("videoParam errorCode=" + errorCode);
                hiddenProgressDialog();
            }

            @Override
            public void onSuccess(VideoParam videoParam) {

                // A null reply is logged and dropped so setVideoParam never dereferences it.
                if (null == videoParam) {
                    BCLLog.e("videoParam == null");
                    hiddenProgressDialog();
                    return;
                }

                setVideoParam(videoParam);
                hiddenProgressDialog();
            }
        });

    }

    /**
     * Expert mode shows the manual slider block and its buttons.
     */
    private void expertVideoModelUi() {
        llVideoModel.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Scene mode hides them, so slider values cannot be changed while it is active.
     */
    private void sceneVideoModelUi() {
        llVideoModel.setVisibility(View.GONE);
        llButtons.setVisibility(View.GONE);

    }

    /**
     * Builds a VideoParam from the four number labels plus the stored video mode and sends it
     * through onParamSave. Both the drag-end listener and the save button use it.
     */
    private void afterSeekBarDrag() {
        final VideoParam videoParam = new VideoParam();

        // Reading the labels rather than the sliders works because every slider change, and every
        // device read, writes the label too.
        int brightness = Integer.parseInt(tvBrightnesstext.getText().toString().trim());
        int contrast = Integer.parseInt(tvContrast.getText().toString().trim());
        int saturability = Integer.parseInt(tvSaturation.getText().toString().trim());
        int chroma = Integer.parseInt(tvCchroma.getText().toString().trim());


        videoParam.setiVideoBrightness(brightness);
        videoParam.setiVideoConrtas(contrast);
        videoParam.setiVideoSaturability(saturability);
        videoParam.setiVideoChroma(chroma);
        // Stays -1 until the device reports P/N or the user picks a mode, and is sent as it is.
        videoParam.setiVideoMode(videoMode);

        onParamSave(videoParam);
    }


    /**
     * Copies device values into the sliders and their labels. It only touches the P/N row when the
     * mode is 1 or 2, so any other mode leaves that row and videoMode as they were.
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

        // A reply with mode 0 does not hide the row. Its visibility is left to
        // getIsSupportVideoNPModel.
        if (videoParam.getiVideoMode() == VPVideoModeItem_P || videoParam.getiVideoMode() == VPVideoModeItem_N) {
            clVideoMode.setVisibility(View.VISIBLE);
            videoMode = videoParam.getiVideoMode();
            if (videoParam.getiVideoMode() == VPVideoModeItem_P) {
                tvVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_P));
            } else if (videoParam.getiVideoMode() == VPVideoModeItem_N) {
                tvVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_video_play_videomode_N));

            }
        }


    }

    /**
     * P/N labels the device supports, in the order P then N, built by getIsSupportVideoNPModel.
     */
    private List<String> videoModeList = new ArrayList<>();
    /**
     * The P/N code sent with every slider save, -1 until known.
     */
    private int videoMode = -1;
    /**
     * Filled with V1, V2 and "not open" when both S+ versions are supported. The positions are
     * read back by the V2 dialog handler.
     */
    private List<String> sPlusModeList = new ArrayList<>();

    /**
     * Sends a complete VideoParam to the device after checking that a device exists and a stream
     * is playing. Every outcome closes the progress dialog and shows a toast.
     */
    public void onParamSave(VideoParam videoParam) {
        if (easyDevice == null) {
            BCLLog.e("device == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));

            hiddenProgressDialog();

            return;
        }

        // A slider drag while not playing still reaches here and is refused, and the changed
        // slider keeps its new value on screen.
        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
            hiddenProgressDialog();

            return;
        }

        easyDevice.setVideoParam(channelNum, videoParam, new TDSDKListener.TDSetVideoParamCallBack() {
            @Override
            public void onError(int errorId) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));

            }

            @Override
            public void onSuccess(int result) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Every dialog is attached at rootView. Its item positions match the list passed in, which is
     * what the position mappings in each handler rely on.
     */
    private void showSelectionDialog(List<String> datas, AssButtomDialog.OnItemClickListener onItemClickListener) {
        AssButtomDialog dialog = new AssButtomDialog(getContext(), datas, onItemClickListener);
        dialog.showBottom(rootView);
    }

    /**
     * Uses the isPlay value stored at that moment, so the host should call setIsPlay first.
     */
    public void setSeekBarEnabled() {
        vsbBrightnesstext.setEnabled(isPlay);
        vsbContrast.setEnabled(isPlay);
        vsbSaturation.setEnabled(isPlay);
        vsbChroma.setEnabled(isPlay);
        cl_switch_splus.setClickable(isPlay);
    }



    /**
     * Only stores the flag. Controls change when setSeekBarEnabled is called, and each handler
     * checks the flag at tap time.
     */
    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    /**
     * Starts five independent reads with no set finish order. Each one updates only its own rows,
     * so none depends on another having finished.
     */
    @Override
    protected void loadData() {
        getVideoParam();
        getIsSupportVideoModel();
        getImageStyleAndHD();

        getIsSupportVideoNPModel();
        getIsSupportResolution();
    }


    /**
     * Returns -1 if the fragment was built without arguments.
     */
    public int getChannelNo() {
        return channelNum;
    }

    /***
     * 获取是否支持 场景模式和专业模式
     */
    private void getIsSupportVideoModel() {
        // The list is created even without a device, so the mode click handler can safely check
        // it.
        if (devicePlayVideoModes == null) {
            devicePlayVideoModes = new ArrayList<>();
        }

        if (easyDevice != null) {
            easyDevice.getIsSupportVideoModel(channelNum, new TDSDKListener.TDSupportVideoModelCallback() {
                @Override
                public void onSuccess(boolean isScene, boolean isExpert) {
                    // Only with both modes is there a real choice. The list is filled and the
                    // current mode is read to set the panels.
                    if (isScene && isExpert) {
                        ivVideoModeArrow.setVisibility(View.VISIBLE);

                        devicePlayVideoModes.clear();
                        devicePlayVideoModes.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_scene));
                        devicePlayVideoModes.add(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                        getVideoModel();
                    } else {
                        ivVideoModeArrow.setVisibility(View.GONE);

                        // With one mode, the row shows it as plain text and the list stays empty,
                        // so tapping the row opens no dialog.
                        if (isScene && !isExpert) {
                            clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                            tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_scene));
                        } else if (isExpert && !isScene) {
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

    /***
     * 获取是否支持 视频P制/N制模式
     */
    private void getIsSupportVideoNPModel() {

        // Decides whether the P/N row appears and which choices its dialog offers. On error, the
        // row and list keep their previous state.
        if (easyDevice != null) {
            easyDevice.getIsSupportNPVideoModel(channelNum, new TDSDKListener.TDSupportVideoNPModelCallback() {
                @Override
                public void onSuccess(boolean isSupportP, boolean isSupportN) {

                    if (videoModeList == null) {
                        videoModeList = new ArrayList<>();
                    } else {
                        videoModeList.clear();
                    }
                    // Each supported mode is added in the order P then N. The mode handler maps a
                    // pick back by comparing the label text.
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

    /***
     * 获取是 场景模式 还是 专业模式
     */
    private void getVideoModel() {
        // Reads whether the channel is in scene (1) or expert (2) mode and sets the label and
        // slider panels to match. On error the row is hidden.
        if (easyDevice != null) {
            easyDevice.getVideoModel(channelNum, new TDSDKListener.TDVideoModelCallback() {
                @Override
                public void onSuccess(int nModel) {
                    if (nModel == 1) { //场景模式
                        sceneVideoModelUi();

                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_scene));

                    } else if (nModel == 2) { //专业模式
                        expertVideoModelUi();

                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));
                    } else {

                        // Any code other than 1 or 2 is shown as expert, so the sliders stay
                        // reachable.
                        expertVideoModelUi();
                        clDevicePlayVideoMode.setVisibility(View.VISIBLE);
                        tvDevicePlayVideoMode.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_play_video_mode_expert));

                    }
                }

                @Override
                public void onError(int errorCode) {
                    clDevicePlayVideoMode.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Stores the host's callback object for the delegate interface below.
     */
    public void setDelegate(TabFileManagerFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callbacks a host can pass through setDelegate.
     */
    public interface TabFileManagerFragmentDelegate {
        void onLongClickRecodeFile();

        void onClickRecodeFileDetails(int position);

        void onClickChangeDeleteStatus(boolean isAll);

        void onClickChangeSelectStatus(boolean isAll);
    }

    /**
     * Handles the save and restore-default buttons, the two views that use the fragment as their
     * click listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save opens the dialog, then goes through afterSeekBarDrag. onParamSave closes the dialog
        // on every path, including the not-playing refusal.
        if (id == R.id.btn_videopaly_right_setting_save) {
            showMyProgressDialog();
            afterSeekBarDrag();
        } else if (id == R.id.btn_videopaly_right_setting_default) {
            if (!isPlay) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_nostartplay));
                hiddenProgressDialog();

                return;
            }

            if (null == easyDevice) return;

            showMyProgressDialog();

            // Asks the device to restore its own defaults for this channel and, on success,
            // refreshes the screen.
            easyDevice.setVideoParamDefaultWithChannelNo(channelNum, new TDSDKListener.TDSetVideoParamDefaultWithChannelNo() {
                @Override
                public void onSuccess(int errorNo) {
                    // The sliders are reset to 50 locally instead of being read back, while style
                    // and templates are read from the device by getImageStyleAndHD, which also
                    // closes the dialog.
                    refreshData();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));

                    getImageStyleAndHD();
                }

                @Override
                public void onError(int errorId) {
                    hiddenProgressDialog();

                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
                }
            });
        }
    }

    //恢复默认初始状态
    private void refreshData() {
        // Sets all four sliders and their labels to 50, the same starting values initView uses.
        // Setting progress from code updates the labels through the listener but sends nothing to
        // the device.
        vsbBrightnesstext.setProgress(50);
        tvBrightnesstext.setText(String.valueOf(50));

        vsbChroma.setProgress(50);
        tvCchroma.setText(String.valueOf(50));

        vsbContrast.setProgress(50);
        tvContrast.setText(String.valueOf(50));

        vsbSaturation.setProgress(50);
        tvSaturation.setText(String.valueOf(50));
    }

}
