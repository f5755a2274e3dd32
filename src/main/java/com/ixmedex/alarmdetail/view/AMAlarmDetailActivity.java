/*
 * Shows one alarm's picture and details, and lets the user open live video or remote playback,
 * switch alarm push on or off, save the picture, and open recording settings. Input comes from
 * intent extras in two shapes: a serialized Alarm (list and Ali-alarm entries) or loose id, host
 * and time fields (push entries). initVariables and onNewIntent store these in fields, and
 * loadData or onNewIntent pass them to AMAlarmDetailPresenter. The presenter then calls back into
 * view methods such as initData, showAlarmPic, setAlarmEnableStateImg and showProgress. Clicks are
 * mostly forwarded to the presenter, and onDetach releases the presenter, closes held dialogs and
 * unregisters from the default EventBus.
 */
package com.ixmedex.alarmdetail.view;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.contract.AMAlarmDetailContract;
import com.ixmedex.alarmdetail.presenter.AMAlarmDetailPresenter;
import com.ixmedex.playback.MfrmAlarmRemotePlayController;
import com.ixmedex.videoplay.MfrmPublicLiveController;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 报警详情控制台 带图
 *
 */
public class AMAlarmDetailActivity extends BaseActivity implements AMAlarmDetailContract.AMAlarmDetailView, View.OnClickListener, View.OnLongClickListener {

    private LinearLayout llBack;
    private RelativeLayout alarmRealPlayRl;
    private RelativeLayout alarmPlayBackRl;
    private ImageView alarmEnableImg;
    /**
     * Defaults to -1 when the intent has no "fromType" extra. That value matches none of the
     * FROM_* constants, so no extras are read and -1 is passed to the presenter as is.
     */
    private int fromType = -1;
    // 从报警管理列表页面跳转进来传 Alarm 对象
    public static final int FROM_ALARM_MANAGEVIEW = 0x0001;
    /**
     * Push entry: only an alarm id, host id, UTC time and the recording times arrive, not an Alarm
     * object.
     */
    public static final int FROM_JPUSH_MYRECEIVER = 0x0002;
    /**
     * Read like FROM_ALARM_MANAGEVIEW (a serialized Alarm), but also makes the presenter look up a
     * VOD file name for that alarm.
     */
    public static final int FROM_ALI_ALARM = 0x0003;
    /**
     * Read like FROM_JPUSH_MYRECEIVER, from the same scalar extras.
     */
    public static final int FROM_ALI_PUSH = 0x0004;

    // 从 JPush 跳转
    private String alarmId = "";
    /**
     * Filled from the "hostId" extra, only for push entries, and passed to the presenter alongside
     * alarmId.
     */
    private String mIotId;

    private AMAlarmDetailPresenter presenter;

    private RelativeLayout rlAlarmpicture;
    private TextView alarmChannelTxt;
    /**
     * Current alarm. Replaced by intent extras, updateAlarmInfo and initData, and read by
     * playback, live video, SD settings and showAlarmInfo.
     */
    protected Alarm alarm;
    /**
     * Together with alarmPushIsEditable, selects one of four icons for alarmEnableImg. Both
     * setters redraw from both flags, so the presenter may update them in either order.
     */
    private boolean alarmPushIsOpen = true;
    /**
     * When false, changeAlarmEnable shows a toast and does not reach the presenter, and the icon
     * uses the "unclick" drawables.
     */
    private boolean alarmPushIsEditable = true;

    protected TextView alarmTypeText;
    protected TextView alarmTimeText;
    protected TextView alarmDeviceNameText;
    protected TextView alarmChannelText;
    protected TextView alarmDescriptiopnText;
    protected AssCardView alarmBottomLl;
    protected TextView alarmPicErrorTxt;
    /**
     * Held in a field so the fill-light dialog can be closed before a new one is built and again
     * in onDetach. Other dialog methods declare locals with this name, which hide the field.
     */
    private AssAlertDialog assAlertDialog;
    private TextView tvSdSetting;

    private ImageView ivDownloadPic;

    /**
     * Zero when the push intent carries no "alarmUtcTime" extra.
     */
    private long alarmUtcTime;
    private PhotoView alarmPicture;
    private RelativeLayout rlRootView;
    private AssCustomButtomDialog assCustomButtomDialog;

    /**
     * Like afterAlarm and alarmTypeId, only read for push entries, defaults to 0, and is handed
     * over through setAliJpushAlarmTime before each load.
     */
    private int beforeAlarm;           // 报警前录像时间
    private int afterAlarm;            // 报警后录像时间
    private int alarmTypeId;           // 报警类型 type

    /**
     * Kept so showTimingDialog can close an earlier instance before showing a new one, and so
     * onDetach can close it.
     */
    private AssAlertDialog timingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

        // Reads the launch intent once, before loadData sends the stored fields to the presenter.
        Intent intent = getIntent();
        fromType = intent.getIntExtra("fromType", -1);

        if (fromType == FROM_ALARM_MANAGEVIEW || fromType == FROM_ALI_ALARM) {
            Bundle bundle = getIntent().getExtras();
            // Returning here leaves alarm null, and loadData then passes that null to
            // loadAlarmInfo.
            if (bundle == null) {
                return;
            }
            alarm = (Alarm) bundle.getSerializable("alarm");
            // Only the Ali-alarm entry asks the presenter for the VOD file name. The list entry
            // uses the Alarm as received.
            if (fromType == FROM_ALI_ALARM) {
                presenter.getVodFileNameByiotId(alarm);
            }
        } else if (fromType == FROM_JPUSH_MYRECEIVER || fromType == FROM_ALI_PUSH) {
            // Missing string extras come back null and missing numbers as 0, so the presenter must
            // cope with partial push data.
            alarmId = intent.getStringExtra("id");
            mIotId = intent.getStringExtra("hostId");
            alarmUtcTime = intent.getLongExtra("alarmUtcTime", 0);
            beforeAlarm = intent.getIntExtra("beforeAlarm", 0);
            afterAlarm = intent.getIntExtra("afterAlarm", 0);
            alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        }
    }

    /**
     * 设置监听事件
     */
    @Override
    protected void addListener() {
        // The picture view is not wired here. It gets a click listener only once
        // setDownPicErrorTxt reports an error. The download sheet's buttons are wired in
        // showDownloadImgDialog.
        llBack.setOnClickListener(this);
        alarmRealPlayRl.setOnClickListener(this);
        alarmPlayBackRl.setOnClickListener(this);
        alarmEnableImg.setOnClickListener(this);
        ivDownloadPic.setOnClickListener(this);
        tvSdSetting.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The presenter is given this activity, and all view callbacks come back to this instance.
        presenter = new AMAlarmDetailPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_amalarm_detail;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance receives a new intent, so the alarm is reloaded without
        // creating a new screen.
        fromType = intent.getIntExtra("fromType", -1);
        // FROM_ALI_ALARM and value 5 are read the same way as FROM_ALARM_MANAGEVIEW here. Any
        // other fromType leaves the previous alarm and push fields unchanged, and those old values
        // are then passed to the presenter below.
        if (fromType == FROM_ALARM_MANAGEVIEW || fromType == FROM_ALI_ALARM || fromType == 5) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            alarm = (Alarm) bundle.getSerializable("alarm");
            if (fromType == FROM_ALI_ALARM) {
                presenter.getVodFileNameByiotId(alarm);
            }
        }else if (fromType == FROM_JPUSH_MYRECEIVER || fromType == FROM_ALI_PUSH) {
            alarmId = intent.getStringExtra("id");
            mIotId = intent.getStringExtra("hostId");
            alarmUtcTime = intent.getLongExtra("alarmUtcTime", 0);
            beforeAlarm = intent.getIntExtra("beforeAlarm", 0);
            afterAlarm = intent.getIntExtra("afterAlarm", 0);
            alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        }

        // The recording times go to the presenter before onNewIntent, the same order as in
        // loadData, so they are available when it reloads.
        if (presenter != null) {
            presenter.setAliJpushAlarmTime(beforeAlarm, afterAlarm, alarmTypeId);
            presenter.onNewIntent(fromType, alarm, alarmId, mIotId, alarmUtcTime);
        }
    }

    @Override
    public void clearDownPicView() {
        // Cancels or clears the Glide image in the picture view and empties the error text, but
        // does not change the text's visibility.
        GlideUtils.clear(alarmPicture);
        alarmPicErrorTxt.setText("");
    }

    /**
     * 跳转到实时视频
     */
    @Override
    public void goToVideoPlay() {
        // The live controller receives fromType 2 and the alarm under the key "Alarm". Note the
        // capital A, unlike the "alarm" key read in this class.
        Intent intent = new Intent();
        intent.putExtra("fromType", 2);
        Bundle bundleInfo = new Bundle();
        bundleInfo.putSerializable("Alarm",alarm);
        intent.putExtras(bundleInfo);
        intent.setClass(this, MfrmPublicLiveController.class);
        startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * 跳转到远程回放
     */
    @Override
    public void goToPlayBack() {
        // Picks the channel to play back. Example: an alarm on channel 3 from a non-Ali host with
        // linked videos [2, 5] uses channel 2; with no linked videos it uses 3; an Ali host always
        // uses 3.
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        int num = alarm.getiChannelNum();
        // 非阿里设备优先使用联动录像的第一个通道
        if(host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()){
            if(alarm.getArrayLinkVideo().size() == 0){
                num = alarm.getiChannelNum();
            }else {
                num = alarm.getArrayLinkVideo().get(0);
            }
        }
        if(host.getChannels() == null)
            return;

        // A channel number larger than the host's channel count falls back to 1. For example,
        // channel 9 on a host with 4 channels becomes 1.
        if (num > host.getChannels().size()) {
            num = 1;
        }

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        param.setiChannelNo(num);
        param.setStrHostId(host.getStrId());
        // The auth check is found through ARouter. If no provider is found or it returns null,
        // playback opens without a check; only an explicit refusal stops it.
        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(param, this);
        }
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("Alarm",alarm);
        // The playback controller receives fromType 1 and the same "Alarm" key as the live view.
        bundle.putInt("fromType", 1);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MfrmAlarmRemotePlayController.class);
        startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void showNomalAlarmEnableDialog(final boolean alarmEnable, String title) {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (presenter != null) {
                    presenter.changeNormalAlarmEnabled(alarmEnable);
                }
            }

            @Override
            public void onCancel() {

            }
        }, title);
        assAlertDialog.show();
    }

    @Override
    public void showMutexNomalAlarmEnableDialog(final boolean alarmEnable, String title) {
        final AssCustomDialog alertDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        TextView titleTxt = (TextView)alertDialog.findViewById(R.id.title);
        titleTxt.setText(title);
        TextView okTxt = (TextView)alertDialog.findViewById(R.id.dialog_ok);
        okTxt.setText(BCLStringUtils.getString(R.string.am_remote_settingrecord_open));
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if (presenter != null) {
                    presenter.changeNormalAlarmEnabled(alarmEnable);
                }
            }
        });
        TextView cancelTxt = (TextView) alertDialog.findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void setAlarmEnableStateImg(boolean isEnable) {
        // Stores the state first, so a later setAlarmStateEditable call redraws the same open or
        // closed state.
        alarmPushIsOpen = isEnable;
        if (alarmPushIsEditable) {
            if (isEnable) {
                alarmEnableImg.setImageResource(R.drawable.am_alarm_enable_open);
            } else {
                alarmEnableImg.setImageResource(R.drawable.am_alarm_enable_close);
            }
        } else {
            if (isEnable) {
                alarmEnableImg.setImageResource(R.drawable.am_alarm_enable_open_unclick);
            } else {
                alarmEnableImg.setImageResource(R.drawable.am_alarm_enable_close_unclick);
            }
        }
    }

    @Override
    public void updateAlarmInfo(Alarm alarm) {
        // Replaces the stored alarm only. Labels keep their old text until showAlarmInfo or
        // initData runs.
        this.alarm = alarm;
    }


    @Override
    public void showPortAlarmEnableDialog(final boolean alarmEnable, String titleStr) {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                setAlarmEnableStateImg(alarmEnable);
                presenter.setP2pPortAlarmEnable(alarmEnable);
            }

            @Override
            public void onCancel() {

            }
        }, titleStr).show();
    }

    /**
     * 初始化 View
     *
     * @param savedInstanceState
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the views and sets every label from BCLStringUtils instead of the layout, so the
        // text comes from that string source.
        ivDownloadPic = (ImageView) findViewById(R.id.iv_download_pic);
        alarmPicture = (PhotoView) findViewById(R.id.alarm_alarmpicture);
        //设置返回按键
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        TextView titleTxt = (TextView) findViewById(R.id.text_title);
        titleTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_alarmpicture_title_name));
        alarmPlayBackRl = (RelativeLayout)findViewById(R.id.rl_palyback);
        alarmRealPlayRl = (RelativeLayout)findViewById(R.id.rl_realplay);

        alarmTypeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmname);
        alarmTimeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmtime);
        alarmDeviceNameText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_devicename);
        alarmChannelText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmchannel);
        alarmDescriptiopnText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmstate);
        tvSdSetting = (TextView) findViewById(R.id.tv_sd_setting);
        tvSdSetting.setText(BCLStringUtils.getString(R.string.am_sd_setting));
        alarmBottomLl = (AssCardView)findViewById(R.id.rl_alarm_detail_bottom);

        alarmChannelTxt = (TextView)findViewById(R.id.tv_alarmpicture_bottom_alarmchannel_name);

        // progressBar is declared near the end of the class. showProgress checks it for null in
        // case the presenter calls back before this line has run.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_loading_process_dialog);
        alarmPicErrorTxt = (TextView) findViewById(R.id.alarm_alarmpicture_error_txt);

        alarmEnableImg = (ImageView)findViewById(R.id.img_alarm_enable);
        rlRootView = (RelativeLayout)findViewById(R.id.rootview);
        rlAlarmpicture = (RelativeLayout)findViewById(R.id.rl_alarmpicture);

        TextView tvAlarmPictureBottomAlarmName = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmname_title);
        tvAlarmPictureBottomAlarmName.setText(BCLStringUtils.getString(R.string.am_device_alarm_type));

        TextView tvalarmpicturebottomalarmname = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmtime_name);
        tvalarmpicturebottomalarmname.setText(BCLStringUtils.getString(R.string.am_device_alarm_time));

        TextView tvAlarmpictureBottomDeviceNameTitle = (TextView) findViewById(R.id.tv_alarmpicture_bottom_devicename_title);
        tvAlarmpictureBottomDeviceNameTitle.setText(BCLStringUtils.getString(R.string.am_device_device_name));

        alarmChannelTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_channel));
        TextView texAlarmpictureBottomAlarmState = (TextView)findViewById(R.id.tex_alarmpicture_bottom_alarmstate);
        texAlarmpictureBottomAlarmState.setText(BCLStringUtils.getString(R.string.am_device_alarm_description));
        TextView tvrealplay = (TextView)findViewById(R.id.tv_realplay);
        tvrealplay.setText(BCLStringUtils.getString(R.string.am_device_alarm_live_video));
        TextView tvplayback = (TextView)findViewById(R.id.tv_playback);
        tvplayback.setText(BCLStringUtils.getString(R.string.am_device_alarm_message_video));
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // A default image is loaded first so the picture area is not empty while the presenter
        // fetches the alarm.
        GlideUtils.loadImage(this, R.drawable.img_list_default, R.drawable.img_list_default, alarmPicture);
        if(presenter != null) {
            // The recording times are set before loadAlarmInfo so the presenter has them when it
            // handles push entries.
            presenter.setAliJpushAlarmTime(beforeAlarm, afterAlarm, alarmTypeId);
            presenter.loadAlarmInfo(fromType, alarm, alarmId, mIotId, alarmUtcTime);
        }
    }

    @Override
    public void setDownPicErrorTxt(String txt) {
        // Null or empty text hides the error label. Any other text shows it and turns the picture
        // into a retry control.
        if (TextUtils.isEmpty(txt)) {
            alarmPicErrorTxt.setText("");
            alarmPicErrorTxt.setVisibility(View.INVISIBLE);
        } else {
            alarmPicErrorTxt.setText(txt);
            alarmPicErrorTxt.setVisibility(View.VISIBLE);
            // A plain click and a photo tap both call onClickDownAlarmPicture. These listeners are
            // not removed when the error is later cleared.
            alarmPicture.setOnClickListener(this);
            alarmPicture.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (presenter != null) {
                        presenter.onClickDownAlarmPicture();
                    }
                }
            });
        }
    }

    @Override
    public void showProgress(boolean isShow) {
        // Shows or hides the loading spinner; if progressBar has not been bound yet, it logs and
        // returns without doing anything.
        if (progressBar == null) {
            BCLLog.e("progressBar == null");
            return;
        }
        if (isShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String txt) {
        ToastUtils.showShort(txt);
    }

    @Override
    protected void onDetach() {
        // Closes only the dialogs held in fields: storage, fill-light and timing. Dialogs built in
        // local variables elsewhere are not closed here.
        if (presenter != null) {
            presenter.onDetach();
        }
        if (storageDialog != null && storageDialog.isShowing()) {
            storageDialog.dismiss();
        }
        dismissCanNotCloseCarPersonDialog();
        disMissTimingDialog();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. This covers the layout's own views and the download sheet's
        // txt_download_img and cancel buttons, which also use this listener.
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.rl_palyback) {
            StatisticManager.getInstance().onEvent(this, "AM_alarm_remote_play");
            presenter.onClickPlayBack();
        } else if (id == R.id.rl_realplay) {
            StatisticManager.getInstance().onEvent(this, "AM_alarm_live");
            presenter.onClicVideoPlay();
        } else if (id == R.id.img_alarm_enable) {
            changeAlarmEnable();
        }else if (id == R.id.alarm_alarmpicture){
            presenter.onClickDownAlarmPicture();
        } else if (id == R.id.iv_download_pic || id == R.id.txt_download_img) {
            StatisticManager.getInstance().onEvent(this, "AM_alarm_detail_downloadImgBtn");
            // Free space is checked before any permission prompt. Only when it is enough does the
            // permission and save flow start and the download sheet close.
            if (TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                showGetStoragePermissionDialog();
                if (assCustomButtomDialog != null){
                    assCustomButtomDialog.dismiss();
                }
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
            }
        }  else if (id == R.id.cancel) {
            if (assCustomButtomDialog != null) {
                assCustomButtomDialog.dismiss();
            }
        } else if (id == R.id.tv_sd_setting) {
            // The SD settings button needs, in order, an alarm, a host known to the presenter and
            // an online device. Each failure shows a toast and stops.
            if (alarm == null) {
                showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                return;
            }
            Host curHost = presenter != null ? presenter.getHostInfoById(alarm.getStrHostId()) : null;
            if (curHost == null) {
                showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                return;
            }
            if (presenter != null) {
                if (!presenter.checkIsDeviceOnline(alarm.getStrHostId())) {
                    showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                    return;
                }
            }
            // P2PPRO hosts open one recording-settings route and all other connection types open
            // another. Both receive the host, its id and channel 1.
            if (curHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance()
                        .build("/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordConfigurationController")
                        .withString("StrProductId", curHost.getStrId())
                        .withInt("ChannelNum", 1)
                        .withSerializable("Host", curHost)
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController")
                        .withString("StrProductId", curHost.getStrId())
                        .withInt("ChannelNum", 1)
                        .withSerializable("Host", curHost)
                        .navigation();
            }
        }

    }



    /**
     * Blocked with a notice while the state is marked uneditable. Otherwise the presenter decides
     * the new state and shows the dialogs.
     */
    private void changeAlarmEnable() {
        if (!alarmPushIsEditable) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_push_uneditable_notice));
            return;
        }

        if (presenter != null) {
            presenter.changeAlarmEnable();
        }
    }

    /**
     * Fills the detail labels. The type label follows an if/else-if chain in which the first
     * matching case wins: P2PPro with a non-empty type name, type 4, type 8, a smart alarm on an
     * Ali or P2PPro device, then the generic name for the type id.
     */
    protected void showAlarmInfo() {
        if (alarm == null) {
            return;
        }
        // host may be null. The type and time labels are still set, and the null case only shows a
        // toast further down.
        Host host = presenter.getHostInfoById(alarm.getStrHostId());
        // P2PPro devices supply their own type name, which is used directly. Only alert sub-types
        // get the alert prefix.
        if (alarm.isP2PProDevice() && !TextUtils.isEmpty(alarm.getAlarmTypeName())) {
            // 子类型 500、501 为警戒类报警
            if (alarm.getAlarmSubTypeId() == 500 || alarm.getAlarmSubTypeId() == 501) {
                alarmTypeText.setText(String.format("%s-%s", BCLStringUtils.getString(R.string.am_alarm_type_alert), alarm.getAlarmTypeName()));
            } else {
                alarmTypeText.setText(alarm.getAlarmTypeName());
            }
        } else if (alarm.getiAlarmTypeId() == 4) {
            if (alarm.getAlarmSubTypeId() == 500 || alarm.getAlarmSubTypeId() == 501) {
                alarmTypeText.setText(String.format("%s-%s", BCLStringUtils.getString(R.string.am_alarm_type_alert), AlarmTypeUtils.getAlarmSubTypeName(context, alarm.getAlarmSubTypeId(), alarm.getAlarmMode(), alarm.getAlarmSubParam())));
            } else {
                alarmTypeText.setText(AlarmTypeUtils.getAlarmSubTypeName(context, alarm.getAlarmSubTypeId(), alarm.getAlarmMode(), alarm.getAlarmSubParam()));
            }
        } else if (alarm.getiAlarmTypeId() == 8) {
            // Type 8 names are resolved with the host, which may be null at this point.
            alarmTypeText.setText(AlarmTypeUtils.getSubTypeNameByAliSystem(this, host, alarm.getAlarmSubTypeId()));
        } else if (alarm.isSmartAlarm() && (alarm.isAliDevice() || alarm.isP2PProDevice())) {
            // When the sub-type name is non-empty, the label is the type-14 name, then "-", then
            // that name. Otherwise it is the type-14 name alone.
            String name = AlarmTypeUtils.getSubTypeNameByAliAdvMotion(this, alarm.getAlarmSubTypeId());
            if (!TextUtils.isEmpty(name)) {
                String alarmTypeName = AlarmTypeUtils.getAlarmTypeName(this, 14);
                alarmTypeName += "-" + name;
                alarmTypeText.setText(alarmTypeName);
            } else {
                alarmTypeText.setText(AlarmTypeUtils.getAlarmTypeName(this, 14));
            }
        } else {
            alarmTypeText.setText(AlarmTypeUtils.getAlarmTypeName(this, alarm.getiAlarmTypeId()));
        }
        alarmTimeText.setText(AppUtils.formatSpecialDate(alarm.getDtTime(), this));
        if (host != null) {
            alarmDeviceNameText.setText(host.getStrCaption());

            // A host without channels hides the bottom card and shows the raw channel number. Only
            // the row title changes between port and channel.
            if (host.getChannels().size() == 0) {
                alarmBottomLl.setVisibility(View.GONE);
                // 类型 5 为端口报警
                if (alarm.getiAlarmTypeId() == 5) {
                    alarmChannelTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_port));
                    alarmChannelText.setText(String.valueOf(alarm.getiChannelNum()));
                } else {
                    alarmChannelTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_channel));
                    alarmChannelText.setText(String.valueOf(alarm.getiChannelNum()));
                }

                alarmDescriptiopnText.setText(alarm.getStrDescription());
            } else {
                if (alarm.getiAlarmTypeId() != 5) {

                    // For type 8, the card is hidden and the SD settings button appears only for
                    // sub-type 3 on an IP camera. Other non-port types show the card and hide the
                    // button.
                    if (alarm.getiAlarmTypeId() == 8) {
                        alarmBottomLl.setVisibility(View.GONE);
                        if (alarm.getAlarmSubTypeId() == 3 && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                            tvSdSetting.setVisibility(View.VISIBLE);
                        } else {
                            tvSdSetting.setVisibility(View.GONE);
                        }
                    } else {
                        alarmBottomLl.setVisibility(View.VISIBLE);
                        tvSdSetting.setVisibility(View.GONE);
                    }
                    alarmChannelTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_channel));
                    Channel tempChannel = null;
                    // Takes the first channel whose number equals the alarm's channel number.
                    for (Channel channel : host.getChannels()) {
                        if (channel.getiNum() == alarm.getiChannelNum()) {
                            tempChannel = channel;
                            break;
                        }
                    }
                    // If no channel matches, the caption stored in the alarm is shown and the
                    // method returns early.
                    if (tempChannel == null) {
                        alarmChannelText.setText(alarm.getChannelCaption());
                        alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                        return;
                    }
                    // An empty channel caption falls back to dataBaseGetHostById, which shows the
                    // alarm's stored caption instead.
                    if (!TextUtils.isEmpty(tempChannel.getStrCaption())) {
                        BCLLog.d("AMAlarmDetailActivity", "" + tempChannel.getStrCaption());
                        alarmChannelText.setText(tempChannel.getStrCaption());
                        alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                    } else {
                        BCLLog.d("AMAlarmDetailActivity", "getHostById");
                        dataBaseGetHostById(alarm.getStrHostId());
                    }
                } else {
                    // Port alarm on a host with channels: the number is shown under the port
                    // title, with a port-specific description.
                    alarmChannelText.setText(String.valueOf(alarm.getiChannelNum()));
                    alarmChannelTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_port));
                    alarmDescriptiopnText.setText(AlarmTypeUtils.montagePortAlarmDescription(context, alarm, host));
                    alarmBottomLl.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
        }
    }

    /**
     * @param id hostId
     */
    private void dataBaseGetHostById(String id){
        // Scans the full host list for hosts with this id. With no break, every matching host is
        // processed and the last one wins. For each, if a channel with the alarm's number exists,
        // it writes the alarm's own caption and description. If none match, nothing is changed.
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        if (hostList == null || hostList.isEmpty()) {
            return;
        }
        //查询下当前设备是否存在
        for (int i = 0; i < hostList.size(); i++) {
            if (!TextUtils.equals(hostList.get(i).getStrId(), id)) {
                continue;
            }
            Host host = hostList.get(i);
            if (host != null) {
                Channel channel = null;
                for (Channel channel1 : host.getChannels()){
                    if(channel1.getiNum() == alarm.getiChannelNum()){
                        channel = channel1;
                        break;
                    }
                }
                if (channel != null) {
                    BCLLog.d("AMAlarmDetailActivity", alarm.getChannelCaption() + "---dataBaseGetHostById");
                    alarmChannelText.setText(alarm.getChannelCaption());
                    alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                }
            }
        }
    }

    @Override
    public void initData(Alarm alarm) {
        // Presenter callback with the loaded alarm. The picture is requested first, then the
        // labels are filled.
        this.alarm = alarm;
        showAlarmPic(alarm.getStrImage());
        showAlarmInfo();
        // Only smart alarms on Ali or P2PPro devices ask the presenter, by channel number, whether
        // the push state may be changed.
        if (alarm != null && alarm.isSmartAlarm() && (alarm.isAliDevice() || alarm.isP2PProDevice())) {
            if (presenter != null) {
                presenter.getAlarmStateIsClickable(alarm.getiChannelNum());
            }
        }

    }

    @Override
    public void showAlarmPic(String url) {
        // A non-empty URL is loaded with a listener. An empty or null URL shows the "picture does
        // not exist" image and leaves the download icon as it was.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadImage(this, url, R.drawable.img_list_default, alarmPicture, new GlideUtils.OnLoadImageListener() {
                @Override
                public void onLoadSuccess() {
                    if (alarm != null && alarmPicture != null && ivDownloadPic != null) {
                        // Only Ali, P2P and P2PPro alarms get the download icon and long-press
                        // handling. Other devices have both removed. Either way, the picture area
                        // is made visible after a successful load.
                        if (alarm.isAliDevice() || alarm.isP2PDevice() || alarm.isP2PProDevice()) {
                            alarmPicture.setOnLongClickListener(AMAlarmDetailActivity.this);
                            ivDownloadPic.setVisibility(View.VISIBLE);
                        } else {
                            alarmPicture.setOnLongClickListener(null);
                            ivDownloadPic.setVisibility(View.GONE);
                        }
                        showAlarmpicture(true);
                    }

                }

                @Override
                public void onLoadFailed() {
                    // A failed load hides the download icon but leaves the picture area's
                    // visibility unchanged.
                    ivDownloadPic.setVisibility(View.GONE);
                }
            });
        } else {
            GlideUtils.loadImage(this, R.drawable.img_alarm_detail_pic_noexist, R.drawable.img_list_default, alarmPicture);
        }
    }


    @Override
    public void setAlarmEnableImgVisibility(boolean show) {
        if (show) {
            alarmEnableImg.setVisibility(View.VISIBLE);
        } else {
            alarmEnableImg.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return true;
    }

    private void showDownloadImgDialog() {
        // The sheet's two buttons use this activity as their listener, so they are handled in
        // onClick by their ids. The field lets onClick close the sheet.
        assCustomButtomDialog = new AssCustomButtomDialog(this, R.layout.layout_img_download);
        TextView txtDownloadImg = (TextView)assCustomButtomDialog.findViewById(R.id.txt_download_img);
        TextView cancle = (TextView) assCustomButtomDialog.findViewById(R.id.cancel);
        txtDownloadImg.setOnClickListener(this);
        cancle.setOnClickListener(this);
        assCustomButtomDialog.showBottom(rlRootView);
    }

    /**
     * 显示报警图片
     */
    public void showAlarmpicture(boolean isFlag) {
        rlAlarmpicture.setVisibility(isFlag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlarmStateEditable(boolean editable) {
        // Mirrors setAlarmEnableStateImg: it stores the editable flag, then redraws using the
        // stored open state.
        alarmPushIsEditable = editable;
        if (alarmPushIsEditable) {
            if (alarmPushIsOpen) {
                alarmEnableImg.setImageResource(R.drawable.am_alarm_enable_open);
            } else {
                alarmEnableImg.setImageResource(R.drawable.am_alarm_enable_close);
            }
        } else {
            if (alarmPushIsOpen) {
                alarmEnableImg.setImageResource(R.drawable.am_alarm_enable_open_unclick);
            } else {
                alarmEnableImg.setImageResource(R.drawable.am_alarm_enable_close_unclick);
            }
        }
    }


    @Override
    public void showCanNotCloseCarPersonDialog(final String deviceId, final int channelNum, final boolean isSupportInfraredMode, final boolean isSupportAlertMode, final boolean isSupportFullColorMode, final boolean isSupportExpertMode) {
        // Closes any earlier fill-light dialog first, so only one is held in assAlertDialog.
        dismissCanNotCloseCarPersonDialog();
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // OK opens the fill-light expert settings with the device's capability flags,
                // started for a result with request code 0. Only Cancel closes the dialog
                // explicitly.
                ARouter.getInstance()
                        .build("/torreza/DCMFillLightExpertConfigActivity")
                        .withString("StrProductId", deviceId)
                        .withInt("ChannelNum", channelNum)
                        .withBoolean("isSupportInfraredMode", isSupportInfraredMode)
                        .withBoolean("isSupportAlertMode", isSupportAlertMode)
                        .withBoolean("isSupportFullColorMode", isSupportFullColorMode)
                        .withBoolean("isSupportExpertMode", isSupportExpertMode)
                        .navigation(AMAlarmDetailActivity.this, 0);
            }

            @Override
            public void onCancel() {
                assAlertDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.dcm_default_operation_tips), BCLStringUtils.getString(R.string.am_alarm_smartsettiing_fillLight_tips), BCLStringUtils.getString(R.string.dcm_update_cancle), BCLStringUtils.getString(R.string.dcm_alarm_goto_setting));
        assAlertDialog.show();
    }

    private void dismissCanNotCloseCarPersonDialog() {
        if (assAlertDialog != null) {
            assAlertDialog.dismiss();
        }
    }

    @Override
    public void updateAlarmSubTypeId(Alarm alarm) {
        // Only posts the updated alarm on the default EventBus. Receiving it is left to other
        // subscribers; no view here is refreshed.
        EventBus.getDefault().post(alarm);
    }

    @Override
    public void showSetPermissionDialog(String permission) {
        AssAlertDialog assAlertDialog;
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(AMAlarmDetailActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), permission.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    @Override
    public void showTimingDialog(String iotId, boolean isFinish) {
        // Without an iotId, nothing is shown and the method only logs.
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(iotId)");
            return;
        }
        disMissTimingDialog();
        timingDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (presenter == null) {
                    return;
                }
                if (TextUtils.isEmpty(iotId)) {
                    BCLLog.e("TextUtils.isEmpty(iotId)");
                    return;
                }
                // The host is looked up by channel id using iotId. If none is found, OK only logs
                // and the activity stays open even when isFinish is true.
                Host host = TDDataSDK.getInstance().getHostByChannelId(iotId);
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                presenter.synchronizeTimeAndZone(host.getStrId(), new AMAlarmDetailContract.SynchronizeTimeAndZoneCallBack() {
                    @Override
                    public void synchronizeSuccess() {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_sync_success));
                        // Success and failure both show a toast and, when isFinish is set, close
                        // the activity.
                        if (isFinish) {
                            finish();
                        }
                    }

                    @Override
                    public void synchronizeFail() {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_sync_fail));
                        if (isFinish) {
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                timingDialog.dismiss();
                // Cancel also closes the activity when isFinish is set, so every user choice that
                // gets a result ends the screen in that mode.
                if (isFinish) {
                    finish();
                }
            }
        }, BCLStringUtils.getString(R.string.am_detail_not_find), BCLStringUtils.getString(R.string.am_detail_not_find_worn), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.am_sync_time_and_zone));
        timingDialog.show();
    }

    private void disMissTimingDialog() {
        if (timingDialog != null) {
            timingDialog.dismiss();
        }
    }

    /**
     * 判断保存图片的权限
     */
    private void showGetStoragePermissionDialog() {
        // With both the target SDK and the device at 33 or above, the legacy write-storage
        // permission does not apply, so the picture is saved without checking it.
        if (getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            if (presenter != null) {
                presenter.onClickSavePicToAlbum();
            }
            return;
        }
        // If the storage permission is already granted, the picture is saved without showing the
        // explanation dialog.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 判断是否获取存储权限
            if (presenter != null) {
                presenter.onClickSavePicToAlbum();
            }
            return;
        }
        // The explanation text is built on every call, but it only takes effect when the dialog is
        // first created, because the dialog is then reused.
        String content = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_storage_permission_content))
                + "\n"
                + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        if (storageDialog == null) {
            // OK starts the real permission request. The two links open the protocol page with tag
            // 1 or 2.
            storageDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestStoragePremission();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            }, content);
        }
        storageDialog.show();
    }

    /**
     * Created lazily by showGetStoragePermissionDialog, reused on later calls, and closed in
     * onDetach.
     */
    private PermissionGetDialog storageDialog;
    private ProgressBar progressBar;

    /**
     * 申请存储权限弹窗
     */
    private void requestStoragePremission() {
        // Requests the utilcode "STORAGE" group. Granted saves the picture; denied opens the
        // settings prompt, which shows the storage text because the permission is not CAMERA.
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (presenter != null) {
                    presenter.onClickSavePicToAlbum();
                }
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }).request();
    }
}
