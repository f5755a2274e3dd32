/*
 * Shows one alarm's details: its picture, a type label, time, device name, channel or port, and
 * description. It also offers live view, playback, saving the picture, switching alarm push on or
 * off, and a shortcut to recording settings. One of two factories stores the input in the
 * arguments bundle; loadData reads it and hands it to the presenter, which calls back through view
 * methods such as initData, showAlarmPic, setAlarmEnableStateImg and setAlarmStateEditable. The
 * fields alarm, alarmPushIsOpen and alarmPushIsEditable tie those callbacks together, and the
 * enable icon is always picked from both push flags. When the host activity is an
 * AMAlarmDetailListActivity, the icon, the download button and the enable-button visibility are
 * copied to it together with this fragment's index.
 */
package com.ixmedex.alarmdetail.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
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
 * Serves as the click listener both for its own views and for the buttons inside the download
 * dialog it builds, so onClick has to tell them apart by view id alone.
 */
public class AMAlarmDetailFragment extends BaseFragment implements AMAlarmDetailContract.AMAlarmDetailView, View.OnClickListener, View.OnLongClickListener {
    private final String TAG = AMAlarmDetailFragment.class.getSimpleName();

    private ImageView ivDownloadPic;
    private PhotoView alarmPicture;
    private RelativeLayout rlAlarmChannel, alarmPlayBackRl, alarmRealPlayRl, rlRootView, rlAlarmpicture;
    private LinearLayout llBack;
    private AMAlarmDetailPresenter presenter;
    /**
     * 警告图片加载失败提示
     */
    protected TextView alarmPicErrorTxt;
    protected Alarm alarm;
    private ProgressBar progressBar;
    private ImageView alarmEnableImg;
    protected AssCardView alarmBottomLl;

    protected TextView alarmTypeText;//警报类型
    protected TextView alarmTimeText;//警报时间
    protected TextView alarmDeviceNameText;//设备名称
    protected TextView alarmDescriptiopnText;//警报描述
    protected TextView alarmChannelText;//警报通道号
    protected TextView alarmChannelTxt;
    private PermissionGetDialog storageDialog;

    private AssAlertDialog assAlertDialog;

    /**
     * Filled only when fromType is 2 or 4; for every other fromType they stay 0 and are still
     * passed to presenter.setAliJpushAlarmTime in loadData and setUserVisibleHint.
     */
    private int afterAlarm, beforeAlarm, alarmTypeId;
    private RelativeLayout rlAlarmAISummary;
    protected TextView tvAlarmAISummary;
    private TextView tvSdSetting;

    private AssAlertDialog timingDialog;

    private AssCustomButtomDialog assCustomButtomDialog;
    /**
     * Stays -1 when there are no arguments or no "fromType" key. loadData uses it to pick which
     * argument keys to read, and showAlarmInfo hides the bottom card when it is 5.
     */
    private int fromType = -1;
    /**
     * Starts as an empty string and is replaced only for fromType 2 or 4, together with mIotId and
     * alarmUtcTime.
     */
    private String alarmId = "";
    private String mIotId;
    private long alarmUtcTime;
    /**
     * Both push flags start true. Each of the two icon setters changes one flag and then picks the
     * drawable from both, so the final icon does not depend on which presenter callback arrives
     * first.
     */
    private boolean alarmPushIsOpen = true;
    private boolean alarmPushIsEditable = true;
    /**
     * Stays -1 until setAlarmEnableStateImg or setAlarmStateEditable picks one of the four enable
     * drawables; the same id is then sent to the list activity.
     */
    public int alarmEnableBtnDrawableResId = -1;
    /**
     * Set only when a picture finishes loading in showAlarmPic, then sent to the list activity
     * together with index.
     */
    public boolean isShowAlarmPicDownLoadBtn = false;
    public boolean isShowAlarmEnableBtn = false;
    /**
     * Keeps setUserVisibleHint from calling presenter.onNewIntent before loadData has run.
     * loadData clears it only when it gets past the activity check, so an early return leaves it
     * true.
     */
    private boolean isFirstLoad = true;
    /**
     * The position given by the factory, passed back with every call to the list activity so the
     * activity can tell which fragment is reporting; it is -1 if the key is missing.
     */
    private int index;

    /**
     * onCreate传入数据
     *
     * @param fromType 跳入AlarmDetailActivity的界面ID
     * @return Fragment
     */
    public static AMAlarmDetailFragment newInstance(Integer fromType, Alarm alarm, int index) {
        AMAlarmDetailFragment fragment = new AMAlarmDetailFragment();
        Bundle args = new Bundle();
        // fromType is an Integer that putInt unboxes, so a null value throws NullPointerException.
        // loadData reads the "alarm" entry only when fromType is 1, 3 or 5, so any other value
        // leaves alarm unset.
        args.putInt("fromType", fromType);
        args.putSerializable("alarm", alarm);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when only identifiers are known. loadData reads these keys only for fromType 2 or 4,
     * and each boxed argument is unboxed by its put call, so none of them may be null.
     */
    public static AMAlarmDetailFragment newInstance(Integer fromType, String id, String hostId, Long alarmUtcTime, Integer beforeAlarm, Integer afterAlarm, Integer alarmTypeId, int index) {
        AMAlarmDetailFragment fragment = new AMAlarmDetailFragment();
        Bundle args = new Bundle();
        args.putInt("fromType", fromType);
        args.putString("id", id);
        args.putString("hostId", hostId);
        args.putLong("alarmUtcTime", alarmUtcTime);
        args.putInt("beforeAlarm", beforeAlarm);
        args.putInt("afterAlarm", afterAlarm);
        args.putInt("alarmTypeId", alarmTypeId);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addListener() {
        // The picture itself is not registered here; setDownPicErrorTxt makes it clickable only
        // after a load error message is shown.
        llBack.setOnClickListener(this);
        alarmRealPlayRl.setOnClickListener(this);
        alarmPlayBackRl.setOnClickListener(this);
        alarmEnableImg.setOnClickListener(this);
        ivDownloadPic.setOnClickListener(this);
        tvSdSetting.setOnClickListener(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {
        // Without an activity the presenter stays null, which is why every presenter call in this
        // class first checks it for null.
        if (getActivity() == null) return;
        presenter = new AMAlarmDetailPresenter(getActivity(), this);
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_amalarm_detail;
    }

    @Override
    protected void initView(View rootView) {
        ivDownloadPic = rootView.findViewById(R.id.iv_download_pic);
        alarmPicture = rootView.findViewById(R.id.alarm_alarmpicture);
        llBack = rootView.findViewById(R.id.ll_back);
        TextView tvTitle = rootView.findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.am_device_alarm_alarmpicture_title_name));
        alarmTypeText = rootView.findViewById(R.id.tv_alarmpicture_bottom_alarmname);
        alarmTimeText = rootView.findViewById(R.id.tv_alarmpicture_bottom_alarmtime);
        alarmDeviceNameText = rootView.findViewById(R.id.tv_alarmpicture_bottom_devicename);
        alarmChannelText = rootView.findViewById(R.id.tv_alarmpicture_bottom_alarmchannel);
        alarmDescriptiopnText = rootView.findViewById(R.id.tv_alarmpicture_bottom_alarmstate);
        alarmPlayBackRl = rootView.findViewById(R.id.rl_palyback);
        alarmRealPlayRl = rootView.findViewById(R.id.rl_realplay);
        rlAlarmChannel = rootView.findViewById(R.id.rl_alarm_channel);
        tvSdSetting = rootView.findViewById(R.id.tv_sd_setting);
        tvSdSetting.setText(BCLStringUtils.getString(R.string.am_sd_setting));
        alarmBottomLl = rootView.findViewById(R.id.rl_alarm_detail_bottom);
        alarmChannelTxt = rootView.findViewById(R.id.tv_alarmpicture_bottom_alarmchannel_name);
        progressBar = rootView.findViewById(R.id.progress_bar_loading_process_dialog);
        alarmPicErrorTxt = rootView.findViewById(R.id.alarm_alarmpicture_error_txt);
        alarmEnableImg = rootView.findViewById(R.id.img_alarm_enable);
        rlRootView = rootView.findViewById(R.id.rootview);
        rlAlarmpicture = rootView.findViewById(R.id.rl_alarmpicture);
        rlAlarmAISummary = rootView.findViewById(R.id.rl_alarm_ai_summary);
        tvAlarmAISummary = rootView.findViewById(R.id.tv_alarm_ai_summary);

        TextView tvAlarmpictureBottomAlarmnameTitle = rootView.findViewById(R.id.tv_alarmpicture_bottom_alarmname_title);
        tvAlarmpictureBottomAlarmnameTitle.setText(BCLStringUtils.getString(R.string.am_device_alarm_type));
        TextView tvAlarmpictureBottomAlarmtimeName = rootView.findViewById(R.id.tv_alarmpicture_bottom_alarmtime_name);
        tvAlarmpictureBottomAlarmtimeName.setText(BCLStringUtils.getString(R.string.am_device_alarm_time));
        TextView tvAlarmpictureBottomDevicenameTitle = rootView.findViewById(R.id.tv_alarmpicture_bottom_devicename_title);
        tvAlarmpictureBottomDevicenameTitle.setText(BCLStringUtils.getString(R.string.am_device_device_name));
        alarmChannelTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_channel));
        TextView texAlarmpictureBottomAlarmstate = rootView.findViewById(R.id.tex_alarmpicture_bottom_alarmstate);
        texAlarmpictureBottomAlarmstate.setText(BCLStringUtils.getString(R.string.am_device_alarm_description));
        TextView tvRealplay = rootView.findViewById(R.id.tv_realplay);
        tvRealplay.setText(BCLStringUtils.getString(R.string.am_device_alarm_live_video));
        TextView tvPlayback = rootView.findViewById(R.id.tv_playback);
        tvPlayback.setText(BCLStringUtils.getString(R.string.am_device_alarm_message_video));
    }

    @Override
    public void clearDownPicView() {
        // Clears the Glide request and the error text but leaves the error text's visibility and
        // the picture listeners as they are.
        GlideUtils.clear(alarmPicture);
        alarmPicErrorTxt.setText("");
    }

    @Override
    public void goToVideoPlay() {
        if (getActivity() == null) return;
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (host == null) {
            return;
        }
        boolean isNewPlayMode = AppUtils.isSupportNewPlayMode(host);
        if (isNewPlayMode) {
            int channelNum = 0;
            // The channel is picked in this order: an ALI connection always uses the alarm's own
            // channel number; other connections use the first linked video channel and fall back
            // to the alarm's channel when that list is empty. Example: linked channels [3, 5] give
            // channel 3.
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                channelNum = alarm.getiChannelNum();
            } else {
                if (alarm.getArrayLinkVideo().size() == 0) {
                    channelNum = alarm.getiChannelNum();
                } else {
                    channelNum = alarm.getArrayLinkVideo().get(0);
                }
            }
            if (host.getChannels() == null) {
                return;
            }
            // Keeps the number within the host's channel count. Example: a host with 4 channels
            // and an alarm on channel 6 opens channel 1.
            if (channelNum > host.getChannels().size()) {
                channelNum = 1;
            }

            gotoNewRealPlay(host, channelNum, 0);
        } else {
            Intent realIntent = new Intent();
            // The legacy live screen gets fromType 2 in the intent, not this fragment's own
            // fromType.
            realIntent.putExtra("fromType", 2);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Alarm", alarm);
            realIntent.putExtras(bundle);
            realIntent.setClass(getActivity(), MfrmPublicLiveController.class);
            startActivity(realIntent);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    @Override
    public void goToPlayBack() {
        if (getActivity() == null) return;

        if (alarm == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (host == null) {
            return;
        }

        int channelNum = 0;
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            channelNum = alarm.getiChannelNum();
        } else {
            if (alarm.getArrayLinkVideo().size() == 0) {
                channelNum = alarm.getiChannelNum();
            } else {
                channelNum = alarm.getArrayLinkVideo().get(0);
            }
        }

        if (host.getChannels() == null) {
            return;
        }
        if (channelNum > host.getChannels().size()) {
            channelNum = 1;
        }

        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        // Auth type 2 is checked against the clamped channel number and the host id, so the
        // permission asked for matches the channel that will be opened.
        auMCheckAuthParam.setAuMAuthType(2);
        auMCheckAuthParam.setiChannelNo(channelNum);
        auMCheckAuthParam.setStrHostId(host.getStrId());
        // The auth service is looked up through ARouter. If it is missing or returns no result,
        // checkResult stays null and playback goes ahead; only an explicit "cannot" result stops
        // it and shows its message.
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(auMCheckAuthParam, getActivity());
        }
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return;
        }

        boolean isNewPlayMode = AppUtils.isSupportNewPlayMode(host);
        if (isNewPlayMode) {
            gotoNewRealPlay(host, channelNum, 2);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Alarm", alarm);
            // The legacy remote-play screen gets fromType 1 and the Alarm, keyed "Alarm" with a
            // capital A.
            bundle.putInt("fromType", 1);
            Intent vodIntent = new Intent();
            vodIntent.putExtras(bundle);
            vodIntent.setClass(getActivity(), MfrmAlarmRemotePlayController.class);
            startActivity(vodIntent);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    /**
     * Opens the new player for the channel whose number equals channelNum, falling back to the
     * first channel in the list. The loop does not break, so if two channels share a number the
     * later one wins. A null or empty channel list opens nothing.
     */
    private void gotoNewRealPlay(Host host, int channelNum, int page) {
        if (host == null) {
            return;
        }
        List<Channel> mChannels = host.getChannels();
        if (mChannels != null) {
            if (mChannels.size() > 0) {
                Channel channel = mChannels.get(0);
                for (Channel mChannel : mChannels) {
                    if (mChannel != null) {
                        if (mChannel.getiNum() == channelNum) {
                            channel = mChannel;
                        }
                    }
                }

                // Lite mode means any model-select type other than 0.
                boolean isLiteMode = AppUtils.getModelSelectType(context) != 0;
                ARouter.getInstance()
                        .build("/garsavia/RPMNewRealPlayActivity")
                        .withSerializable("host", host)
                        .withBoolean("isPlaying", false)
                        .withSerializable("channel", channel)
                        .withInt("page", page)
                        .withSerializable("alarm", alarm)
                        .withTransition(0, 0)
                        .withBoolean("isLiteMode", isLiteMode)
                        .withBoolean("isNeedStopRealPlayOnExit", true)
                        .navigation((Activity) context);
            }
        }
    }

    @Override
    public void showNomalAlarmEnableDialog(boolean isEnable, String strMessage) {
        if (getActivity() == null) return;
        AssAlertDialog assAlertDialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (presenter != null) {
                    presenter.changeNormalAlarmEnabled(isEnable);
                }
            }

            @Override
            public void onCancel() {

            }
        }, strMessage);

        assAlertDialog.show();
    }

    @Override
    public void setAlarmEnableStateImg(boolean isOpen) {
        alarmPushIsOpen = isOpen;
        if (alarmPushIsEditable) {
            if (isOpen) {
                alarmEnableImg.setImageResource(R.drawable.am_alarm_enable_open);
                alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_open;
            } else {
                alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_close;
            }
        } else {
            if (isOpen) {
                alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_open_unclick;
            } else {
                alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_close_unclick;
            }
        }

        alarmEnableImg.setImageResource(alarmEnableBtnDrawableResId);

        // Sends the chosen drawable and this fragment's index to the list activity. The instanceof
        // check skips this for any other host activity.
        if (getActivity() != null) {
            if (getActivity() instanceof AMAlarmDetailListActivity) {
                ((AMAlarmDetailListActivity) getActivity()).setAlarmEnableImg(alarmEnableBtnDrawableResId, index);
            }
        }
    }


    @Override
    public void updateAlarmInfo(Alarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public void showPortAlarmEnableDialog(boolean isEnable, String strMessage) {
        if (getActivity() == null) return;
        AssAlertDialog assAlertDialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                setAlarmEnableStateImg(isEnable);
                if (presenter != null) {
                    presenter.setP2pPortAlarmEnable(isEnable);
                }
            }

            @Override
            public void onCancel() {

            }
        }, strMessage);
        assAlertDialog.show();
    }


    @Override
    protected void loadData() {
        if (getActivity() == null) return;
        if (getArguments() != null) {
            fromType = getArguments().getInt("fromType", -1);
            index = getArguments().getInt("index", -1);
            switch (fromType) {
                case 1:
                case 3:
                case 5:
                    if (getArguments().getSerializable("alarm") != null) {
                        alarm = (Alarm) getArguments().getSerializable("alarm");
                    }
                    // Only fromType 3 also asks the presenter for a recording file name for the
                    // given alarm.
                    if (fromType == 3) {
                        if (presenter != null) {
                            presenter.getVodFileNameByiotId(alarm);
                        }
                    }
                    break;
                case 2:
                case 4:
                    alarmId = getArguments().getString("id");
                    mIotId = getArguments().getString("hostId");
                    alarmUtcTime = getArguments().getLong("alarmUtcTime", 0);
                    beforeAlarm = getArguments().getInt("beforeAlarm", 0);
                    afterAlarm = getArguments().getInt("afterAlarm", 0);
                    alarmTypeId = getArguments().getInt("alarmTypeId", 0);
                    break;
            }
        }

        // The timing values are set before loadAlarmInfo, so the load can use them. For fromType
        // 1, 3 and 5 they are still 0, and the id fields keep their defaults.
        if (presenter != null) {
            presenter.setAliJpushAlarmTime(beforeAlarm, afterAlarm, alarmTypeId);
            presenter.loadAlarmInfo(fromType, alarm, alarmId, mIotId, alarmUtcTime);
        }
        isFirstLoad = false;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFirstLoad) {
            if (presenter != null) {
                presenter.setAliJpushAlarmTime(beforeAlarm, afterAlarm, alarmTypeId);
                presenter.onNewIntent(fromType, alarm, alarmId, mIotId, alarmUtcTime);
            }
        }
    }

    @Override
    protected void onMyDetach() {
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
    public void setDownPicErrorTxt(String strErrorTxt) {
        if (TextUtils.isEmpty(strErrorTxt)) {
            alarmPicErrorTxt.setText("");
            alarmPicErrorTxt.setVisibility(View.INVISIBLE);
        } else {
            alarmPicErrorTxt.setText(strErrorTxt);
            alarmPicErrorTxt.setVisibility(View.VISIBLE);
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
    public void showMyProgressDialog() {
        if (!isResumed()) return;
        super.showMyProgressDialog();
    }

    @Override
    public void showProgress(boolean isShow) {
        if (progressBar == null) {
            BCLLog.e("progressBar == null");
            return;
        }
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String strMessage) {
        ToastUtils.showShort(strMessage);
    }


    @Override
    public void onClick(View v) {
        if (getActivity() == null) return;
        int i = v.getId();
        if (i == R.id.ll_back) {
            getActivity().finish();

        } else if (i == R.id.rl_palyback) {// 播放录像
            if (presenter != null) {
                StatisticManager.getInstance().onEvent(getActivity(), "AM_alarm_remote_play");
                presenter.onClickPlayBack();
            }

        } else if (i == R.id.rl_realplay) {// 通道实时视频
            if (presenter != null) {
                StatisticManager.getInstance().onEvent(getActivity(), "AM_alarm_live");
                presenter.onClicVideoPlay();
            }
        } else if (i == R.id.img_alarm_enable) {
            changeAlarmEnable();
        } else if (i == R.id.alarm_alarmpicture) {
            if (presenter != null) {
                presenter.onClickDownAlarmPicture();
            }
        } else if (i == R.id.iv_download_pic || i == R.id.txt_download_img) {
            downAlarmDetialPic();

        } else if (i == R.id.cancel) {
            if (assCustomButtomDialog != null) {
                assCustomButtomDialog.dismiss();
            }
        } else if (i == R.id.tv_sd_setting) {
            if (alarm == null) {
                showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                return;
            }
            Host host = null;
            if (presenter != null) {
                host = presenter.getHostInfoById(alarm.getStrHostId());
            }
            if (host == null) {
                showToast(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
                return;
            }
            if (presenter != null && !presenter.checkIsDeviceOnline(alarm.getStrHostId())) {
                showToast(BCLStringUtils.getString(R.string.am_device_had_offline));
                return;
            }

            // P2PPRO hosts open one recording-configuration route and all other connection types
            // open another; both always start on channel 1.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/remotesetting/P2PV3DCMRemoteSettingRecordConfigurationController")
                        .withString("StrProductId", host.getStrId())
                        .withInt("ChannelNum", 1)
                        .withSerializable("Host", host)
                        .navigation();
            } else {
                ARouter.getInstance().build("/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController")
                        .withString("StrProductId", host.getStrId())
                        .withInt("ChannelNum", 1)
                        .withSerializable("Host", host)
                        .navigation();
            }
        }
    }


    /**
     * First checks through TDDataSDK that there is room to save; if not, it shows a toast and
     * stops. Otherwise it starts the permission flow that ends in presenter.onClickSavePicToAlbum,
     * and closes the bottom download dialog if one was opened.
     */
    public void downAlarmDetialPic() {
        StatisticManager.getInstance().onEvent(getActivity(), "AM_alarm_detail_downloadImgBtn");

        if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
            return;
        }

        showGetStoragePermissionDialog();
        if (assCustomButtomDialog != null) {
            assCustomButtomDialog.dismiss();
        }
    }

    /**
     * While push state is not editable, a tap only shows a notice; otherwise the presenter decides
     * which confirmation dialog to show.
     */
    public void changeAlarmEnable() {
        if (!alarmPushIsEditable) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_push_uneditable_notice));
            return;
        }

        if (presenter != null) {
            presenter.changeAlarmEnable();
        }
    }

    /**
     * 根据消息的IOTID去取设备名称
     */
    protected void showAlarmInfo() {
        if (getActivity() == null) return;
        if (alarm == null) {
            return;
        }
        Host host = null;
        if (presenter != null) {
            host = presenter.getHostInfoById(alarm.getStrHostId());
        }
        if (host == null) {
            return;
        }
        // The AI summary row is shown only for P2PPro devices whose alarm has a non-empty brief.
        if (alarm.isP2PProDevice() && !TextUtils.isEmpty(alarm.getBrief())) {
            rlAlarmAISummary.setVisibility(View.VISIBLE);
            tvAlarmAISummary.setText(alarm.getBrief());
        } else {
            rlAlarmAISummary.setVisibility(View.GONE);
        }


        // The type label is chosen in this order, first match wins: P2PPro with a type name, type
        // 4, type 8, a smart alarm on an ALI or P2PPro device, type 19, and finally the generic
        // name for the type id.
        if (alarm.isP2PProDevice() && !TextUtils.isEmpty(alarm.getAlarmTypeName())) {
            // Sub-types 500 and 501 get the alert label as a prefix joined by a dash, for example
            // "<alert>-<type name>".
            if (alarm.getAlarmSubTypeId() == 500 || alarm.getAlarmSubTypeId() == 501) {
                alarmTypeText.setText(String.format("%s-%s", BCLStringUtils.getString(R.string.am_alarm_type_alert), alarm.getAlarmTypeName()));
            } else if (alarm.getiAlarmTypeId() == 19) {
                if (alarm.getFaceAlarmInfo() == null) {
                    alarmTypeText.setText(BCLStringUtils.getString(R.string.am_type_unknown_alarm));
                } else {
                    String faceRecognitionAlarmTypeIPC = AlarmTypeUtils.getFaceRecognitionAlarmTypeIPC(Utils.getApp(), alarm.getAlarmSubTypeId(), alarm.getFaceAlarmInfo(), null);
                    alarmTypeText.setText(faceRecognitionAlarmTypeIPC);
                }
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
            alarmTypeText.setText(AlarmTypeUtils.getSubTypeNameByAliSystem(getActivity(), host, alarm.getAlarmSubTypeId()));
        } else if (alarm.isSmartAlarm() && (alarm.isAliDevice() || alarm.isP2PProDevice())) {
            String subTypeName = AlarmTypeUtils.getSubTypeNameByAliAdvMotion(getActivity(), alarm.getAlarmSubTypeId());
            if (!TextUtils.isEmpty(subTypeName)) {
                // Type id 14 is passed to get the smart-alarm label, which prefixes the sub-type
                // name when that sub-type is known.
                String typeName = AlarmTypeUtils.getAlarmTypeName(getActivity(), 14);
                alarmTypeText.setText(typeName + "-" + subTypeName);
            } else {
                //兼容一下，如果返回的id找不到对应的，那就只返回智能告警四个字就得了
                alarmTypeText.setText(AlarmTypeUtils.getAlarmTypeName(getActivity(), 14));
            }
        } else if (alarm.getiAlarmTypeId() == 19) {
            if (alarm.getFaceAlarmInfo() == null) {
                alarmTypeText.setText(BCLStringUtils.getString(R.string.am_type_unknown_alarm));
            } else {
                String faceRecognitionAlarmTypeIPC = AlarmTypeUtils.getFaceRecognitionAlarmTypeIPC(Utils.getApp(), alarm.getAlarmSubTypeId(), alarm.getFaceAlarmInfo(), null);
                alarmTypeText.setText(faceRecognitionAlarmTypeIPC);
            }
        } else {
            alarmTypeText.setText(AlarmTypeUtils.getAlarmTypeName(getActivity(), alarm.getiAlarmTypeId()));
        }

        // The time is formatted by AppUtils.formatSpecialDate from the alarm's date-time with the
        // activity as context.
        String date = AppUtils.formatSpecialDate(alarm.getDtTime(), getActivity());
        alarmTimeText.setText(date);

        if (host != null) {
            alarmDeviceNameText.setText(host.getStrCaption());
            List<Channel> channels = host.getChannels();
            // This branch needs a channel list that is present but empty; a null list goes to the
            // else branch. Here the card is hidden, type 5 shows the number under the port label
            // and any other type under the channel label, and the raw description is shown.
            if (channels != null && channels.size() == 0) {
                alarmBottomLl.setVisibility(View.GONE);
                if (alarm.getiAlarmTypeId() == 5) {
                    alarmChannelTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_port));

                    String strIOAlarm = String.valueOf(alarm.getiChannelNum());
                    setAlarmChannelValue(strIOAlarm);
                } else {
                    alarmChannelTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_channel));

                    String strChannelNum = String.valueOf(alarm.getiChannelNum());
                    setAlarmChannelValue(strChannelNum);
                }
                alarmDescriptiopnText.setText(alarm.getStrDescription());
            } else {
                if (alarm.getiAlarmTypeId() == 5) {
                    //外部输入报警
                    int channelNum = alarm.getiChannelNum();
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                    //设备类型为硬盘录像机需要根据端口调整通道号
                    if (easyDevice != null && host.getiConnType() != TDEnumeration.ConnType.ALI.getValue() && channelNum > easyDevice.getiChannelCount() && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                        String strChannelNum = String.valueOf(channelNum - easyDevice.getiChannelCount());
                        setAlarmChannelValue(strChannelNum);
                        alarmBottomLl.setVisibility(View.GONE);
                    } else {
                        String strChannelNum = String.valueOf(channelNum);
                        setAlarmChannelValue(strChannelNum);
                        alarmBottomLl.setVisibility(View.VISIBLE);
                    }

                    alarmChannelTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_port));
                    alarmDescriptiopnText.setText(AlarmTypeUtils.montagePortAlarmDescription(context, alarm, host));
                } else {
                    // Type 8 hides the bottom card. The SD setting link appears only for sub-type
                    // 3 on an IpCamera host.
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
                    // Looks up the host channel whose number matches the alarm's channel to get
                    // its caption.
                    Channel c = null;
                    if (channels != null) {
                        for (Channel channel : channels) {
                            if (channel.getiNum() == alarm.getiChannelNum()) {
                                c = channel;
                                break;
                            }
                        }
                    }

                    // With a non-empty caption the caption and the built description are shown
                    // here. An empty caption goes to dataBaseGetHostById, which scans the SDK host
                    // list again.
                    if (c != null) {
                        if (!TextUtils.isEmpty(c.getStrCaption())) {
                            BCLLog.d("AMAlarmDetailActivity", c.getStrCaption() + "");
                            String channelCaption = c.getStrCaption();
                            setAlarmChannelValue(channelCaption);
                            alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));

                        } else {
                            BCLLog.d("AMAlarmDetailActivity", "getHostById");
                            //查询数据库
                            dataBaseGetHostById(alarm.getStrHostId());
                        }
                    } else {
                        // With no matching channel the alarm's own caption is shown. The early
                        // return skips the fromType 5 check below.
                        setAlarmChannelValue(alarm.getChannelCaption());
                        alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                        return;
                    }
                }
            }
            // For fromType 5 the bottom card is hidden after all the choices above have been made.
            if (fromType == 5) {
                alarmBottomLl.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
        }

    }

    /**
     * Scans the TDDataSDK host list for the given id and, for each matching host that has a
     * channel matching the alarm's, shows the alarm's caption and a built description. With no
     * match nothing changes on screen.
     */
    private void dataBaseGetHostById(String strProductId) {
        if (getActivity() == null) return;
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        if (hostList != null) {
            if (!hostList.isEmpty()) {
                for (int j = 0; j < hostList.size(); j++) {
                    Host host = hostList.get(j);
                    if (TextUtils.equals(host.getStrId(), strProductId)) {
                        if (host != null) {
                            Channel c = null;
                            for (Channel channel : host.getChannels()) {
                                if (channel.getiNum() == alarm.getiChannelNum()) {
                                    c = channel;
                                    break;
                                }
                            }
                            if (c != null) {
                                BCLLog.d("AMAlarmDetailActivity", alarm.getChannelCaption() + "---dataBaseGetHostById");
                                setAlarmChannelValue(alarm.getChannelCaption());
                                alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the channel row when the value is empty or exactly "0". Example: channel number 0
     * becomes "0" and hides the row, while "2" shows it.
     */
    private void setAlarmChannelValue(String strChannelValue) {
        if (TextUtils.isEmpty(strChannelValue) || TextUtils.equals(strChannelValue, "0")) {
            rlAlarmChannel.setVisibility(View.GONE);
        } else {
            alarmChannelText.setText(strChannelValue);
            rlAlarmChannel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Alarm alarm) {
        if (alarm == null) return;
        this.alarm = alarm;
        // A type 19 alarm with face info shows the large face image; any other case shows the
        // alarm's own image.
        if (alarm.getiAlarmTypeId() == 19) {
            if (alarm.getFaceAlarmInfo() != null) {
                showAlarmPic(alarm.getFaceAlarmInfo().getBigStrImg());
            } else {
                showAlarmPic(alarm.getStrImage());
            }
        } else {
            showAlarmPic(alarm.getStrImage());
        }

        showAlarmInfo();
        if (alarm != null) {
            // Only smart alarms on ALI or P2PPro devices ask presenter.getAlarmStateIsClickable
            // for the alarm's channel.
            if (alarm.isSmartAlarm() && (alarm.isAliDevice() || alarm.isP2PProDevice())) {
                if (presenter != null) {
                    presenter.getAlarmStateIsClickable(alarm.getiChannelNum());
                }
            }
        }
    }

    @Override
    public void showAlarmPic(String imgUrl) {
        if (getActivity() == null) return;
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(getActivity()).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The callback checks alarm again when the bitmap arrives. For ALI, P2P or
                    // P2PPro devices it shows the picture and the download button; for any other
                    // device it hides the button and does not set the bitmap. Either result is
                    // then sent to the list activity.
                    if (bitmap != null && alarm != null) {
                        alarmPicture.setOnLongClickListener(null);
                        if (alarm.isAliDevice() || alarm.isP2PDevice() || alarm.isP2PProDevice()) {
                            rlAlarmpicture.setVisibility(View.VISIBLE);
                            ivDownloadPic.setVisibility(View.VISIBLE);
                            alarmPicture.setImageBitmap(bitmap);
                            isShowAlarmPicDownLoadBtn = true;
                        } else {
                            ivDownloadPic.setVisibility(View.GONE);
                            isShowAlarmPicDownLoadBtn = false;
                        }
                        if (getActivity() != null) {
                            if (getActivity() instanceof AMAlarmDetailListActivity) {
                                ((AMAlarmDetailListActivity) getActivity()).setAlarmPicDownLoadBtnVisibility(isShowAlarmPicDownLoadBtn, index);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setAlarmEnableImgVisibility(boolean isShow) {
        if (isShow) {
            alarmEnableImg.setVisibility(View.VISIBLE);
        } else {
            alarmEnableImg.setVisibility(View.GONE);
        }
        isShowAlarmEnableBtn = isShow;
        if (getActivity() != null) {
            if (getActivity() instanceof AMAlarmDetailListActivity) {
                ((AMAlarmDetailListActivity) getActivity()).setAlarmEnableVisibility(isShowAlarmEnableBtn, index);
            }
        }
    }

    @Override
    public void showMutexNomalAlarmEnableDialog(boolean isEnable, String strMessage) {
        AssCustomDialog alertDialog = new AssCustomDialog(getActivity(), R.layout.dialog_ass_alert);
        TextView tvTips = (TextView) alertDialog.findViewById(R.id.title);
        tvTips.setText(strMessage);

        TextView tvOk = (TextView) alertDialog.findViewById(R.id.dialog_ok);
        tvOk.setText(BCLStringUtils.getString(R.string.am_remote_settingrecord_open));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if (presenter != null) {
                    presenter.changeNormalAlarmEnabled(isEnable);
                }
            }
        });
        TextView cancel = (TextView) alertDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }


    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return true;
    }

    /**
     * Opens a bottom sheet whose download and cancel texts route into onClick. The sheet is kept
     * in assCustomButtomDialog so both of those paths can close it, and each call replaces the
     * stored reference.
     */
    private void showDownloadImgDialog() {
        if (getActivity() == null) return;
        assCustomButtomDialog = new AssCustomButtomDialog(getActivity(), R.layout.layout_img_download);
        TextView txtDownload = (TextView) assCustomButtomDialog.findViewById(R.id.txt_download_img);
        TextView txtCancel = (TextView) assCustomButtomDialog.findViewById(R.id.cancel);
        txtDownload.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        assCustomButtomDialog.showBottom(rlRootView);
    }


    @Override
    public void setAlarmStateEditable(boolean isEditable) {
        alarmPushIsEditable = isEditable;

        if (alarmPushIsEditable) {
            if (alarmPushIsOpen) {
                alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_open;
            } else {
                alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_close;
            }
        } else {
            if (alarmPushIsOpen) {
                alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_open_unclick;
            } else {
                alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_close_unclick;
            }
        }

        alarmEnableImg.setImageResource(alarmEnableBtnDrawableResId);

        if (getActivity() != null) {
            if (getActivity() instanceof AMAlarmDetailListActivity) {
                ((AMAlarmDetailListActivity) getActivity()).setAlarmEnableImg(alarmEnableBtnDrawableResId, index);
            }
        }
    }

    @Override
    public void showCanNotCloseCarPersonDialog(final String deviceId, final int channelNum, final boolean isSupportInfraredMode, final boolean isSupportAlertMode, final boolean isSupportFullColorMode, boolean isSupportExpertMode) {
        if (getActivity() == null) return;
        dismissCanNotCloseCarPersonDialog();
        assAlertDialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                //跳转到补光灯专家配置界面
                ARouter.getInstance()
                        .build("/torreza/DCMFillLightExpertConfigActivity")
                        .withString("StrProductId", deviceId)
                        .withInt("ChannelNum", channelNum)
                        .withBoolean("isSupportInfraredMode", isSupportInfraredMode)
                        .withBoolean("isSupportAlertMode", isSupportAlertMode)
                        .withBoolean("isSupportFullColorMode", isSupportFullColorMode)
                        .withBoolean("isSupportExpertMode", isSupportExpertMode)
                        .navigation(AMAlarmDetailFragment.this.getActivity(), 0);
            }

            @Override
            public void onCancel() {
                assAlertDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.am_device_delete_dialog_title),
                BCLStringUtils.getString(R.string.am_alarm_smartsettiing_fillLight_tips),
                BCLStringUtils.getString(R.string.am_cancel),
                BCLStringUtils.getString(R.string.am_alarm_goto_setting));
        assAlertDialog.show();
    }

    private void dismissCanNotCloseCarPersonDialog() {
        if (assAlertDialog != null) {
            assAlertDialog.dismiss();
        }
    }

    @Override
    public void updateAlarmSubTypeId(Alarm alarm) {
        EventBus.getDefault().post(alarm);
    }

    @Override
    public void showSetPermissionDialog(String strPermission) {
        if (getActivity() == null) return;
        AssAlertDialog alertDialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                //跳转到系统权限授权界面
                PermissionsUtils.getInstance().jumpSysPermissionView(getActivity());
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                strPermission.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));

        alertDialog.show();
    }

    @Override
    public void showTimingDialog(final String iotId, final boolean isFinish) {
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(iotId)");
            return;
        }
        if (getActivity() == null) return;
        disMissTimingDialog();

        timingDialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (presenter != null) {
                    if (TextUtils.isEmpty(iotId)) {
                        BCLLog.e("TextUtils.isEmpty(iotId)");
                        return;
                    }

                    Host host = TDDataSDK.getInstance().getHostByChannelId(iotId);
                    if (host == null) {
                        BCLLog.e("host == null");
                        return;
                    }
                    //平台同步时间
                    presenter.synchronizeTimeAndZone(host.getStrId(), new AMAlarmDetailContract.SynchronizeTimeAndZoneCallBack() {
                        @Override
                        public void synchronizeSuccess() {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_sync_success));
                            if (isFinish) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void synchronizeFail() {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_sync_fail));
                            if (isFinish) {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                timingDialog.dismiss();
                if (isFinish) {
                    getActivity().finish();
                }
            }
        }, BCLStringUtils.getString(R.string.am_detail_not_find),
                BCLStringUtils.getString(R.string.am_detail_not_find_worn),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.am_sync_time_and_zone));
        timingDialog.show();
    }

    private void disMissTimingDialog() {
        if (timingDialog != null) {
            timingDialog.dismiss();
        }
    }

    private void showGetStoragePermissionDialog() {
        // At API level TIRAMISU or higher, for both the device and the app's target, saving goes
        // straight to the presenter without a storage permission. Below that, a granted
        // WRITE_EXTERNAL_STORAGE saves at once; otherwise an explanation dialog comes first.
        if (getActivity() == null) return;
        if (getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (presenter != null) {
                presenter.onClickSavePicToAlbum();
            }
        } else {
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (presenter != null) {
                    presenter.onClickSavePicToAlbum();
                }
            } else {
                // Builds the tip text from the storage-permission explanation, with the project
                // name filled in, followed by the agreement and privacy texts.
                String strTips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_storage_permission_content)) + "\n" +
                        BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) +
                        BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                        BCLStringUtils.getString(R.string.cl_tips_content_five) +
                        BCLStringUtils.getString(R.string.cl_tips_content_privacy);
                // The explanation dialog is created once and reused, so its listener and text stay
                // those of the first call.
                if (storageDialog == null) {
                    storageDialog = new PermissionGetDialog(getActivity(), new PermissionGetDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            // Accepting the explanation starts the system request, which saves the
                            // picture only if it is granted.
                            requestStoragePremission();
                        }

                        @Override
                        public void onClickPrivate() {
                            BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                            // Tag 1 opens the privacy page and tag 2 the user agreement in the
                            // same HTML screen.
                            ARouter.getInstance()
                                    .build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 1)
                                    .navigation();
                        }

                        @Override
                        public void onClickUserArgment() {
                            BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                            ARouter.getInstance()
                                    .build("/lunchmodule/protocol/LoadHtmlActivity")
                                    .withInt("tag", 2)
                                    .navigation();
                        }
                    }, strTips);
                }

                storageDialog.show();
            }
        }
    }


    private void requestStoragePremission() {
        // Requests the "STORAGE" permission group through blankj PermissionUtils. If granted, the
        // picture is saved through the presenter; if denied, the settings dialog is shown with the
        // read-storage permission, so it shows the storage text.
        if (getActivity() == null) return;
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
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
                })
                .request();
    }

}
