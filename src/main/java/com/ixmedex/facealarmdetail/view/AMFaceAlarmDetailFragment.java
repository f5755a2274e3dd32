/*
 * Shows the details of one face alarm and lets the user open its pictures, live video and recorded
 * playback. loadData reads the fragment arguments, which hold either a whole serialized Alarm or
 * separate id, host, time and offset fields, and passes them to the presenter. The presenter loads
 * the alarm and calls back into the view methods here to fill the labels, pick the compare layout
 * or the other-alarm layout, load the snapshot images and toggle progress bars. Clicks go through
 * onClick to the presenter, which calls back goToPlayBack, goToVideoPlay or showAlarmEnableDialog.
 * When the host is AMAlarmDetailListActivity, the enable-button state and big-picture state are
 * mirrored to it, keyed by this fragment's index.
 */
package com.ixmedex.facealarmdetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.ixmedex.alarmdetail.view.AMAlarmDetailListActivity;
import com.ixmedex.facealarmdetail.contract.AMFaceAlarmDetailContract;
import com.ixmedex.facealarmdetail.presenter.AMFaceAlarmDetailPresenter;
import com.ixmedex.playback.MfrmAlarmRemotePlayController;
import com.ixmedex.videoplay.MfrmPublicLiveController;
import com.ixmedex.widget.TouchImageView;
import com.ixmedex.widget.util.AlarmTypeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

/**
 * Implements the presenter's view contract, and receives both ordinary view clicks and single taps
 * from the zoomable image through its delegate.
 */
public class AMFaceAlarmDetailFragment extends BaseFragment implements AMFaceAlarmDetailContract.AMFaceAlarmDetailView, View.OnClickListener, TouchImageView.TouchImageViewDelegate {

    // 告警信息
    protected Alarm alarm;

    // 告警信息
    private FaceAlarmInfo faceAlarmInfo;

    // 告警事件类型
    private int alarmTypeId;

    // 告警时间
    private long alarmUtcTime;

    // 前推延播放录像的时间
    private int beforeAlarm;

    // 后推延播放录像的时间
    private int afterAlarm;

    // 告警业务表id
    private String alarmId;

    // 子设备物理id
    private String mIotId;

    // 返回键
    private LinearLayout llBack;

    // 其他报警图片（闯入 、 入侵）
    private ImageView otherAlarmPicImg;

    // 其他告警图片二进制资源加载失败(闯入 , 入侵)
    private LinearLayout otherAlarmDefaultPicLl;

    // 其他告警二进制资源加载失败显示的图片
    private ImageView otherAlarmDefaultPicImg;

    // 加载其他告警图片进度条
    private ProgressBar otherAlarmProgress;

    // 其他告警大图的全景图片(闯入、入侵)
    private ImageView otherAlarmPanoramaImg;

    // 其他告警大图的进度条（闯入，入侵）
    private ProgressBar otherFullProgress;

    // 其他告警全景图父布局（闯入，入侵）
    private LinearLayout otherFullImageRl;

    // 回放
    private RelativeLayout alarmPlayBackRl;

    // 实时视频
    private RelativeLayout alarmRealPlayRl;

    // 告警类型
    private TextView alarmTypeTxt;

    // 设备名称
    private TextView deviceNameTxt;

    // 告警开关
    private ImageView alarmEnableImg;
    // 告警开关图片id
    public int alarmEnableBtnDrawableResId = -1;

    // 告警时间
    private TextView alarmTimeTxt;

    // 告警通道
    private TextView alarmChannelNameTxt;

    // 告警描述
    private TextView alarmDescTxt;

    // 目标库名称
    private TextView targetLibraryTxt;

    // 目标库布局
    private RelativeLayout targetLibraryRl;

    // 其他告警布局
    private RelativeLayout otherAlarmRl;

    /**
     * Row that holds genderTxt; setViewVisibility switches the name and similarity rows, but never
     * this one.
     */
    private RelativeLayout genderRl;
    // 陌生人布局（除了目标库）
    private LinearLayout compareAlarmLl;

    /**
     * Row shown only for face alarm type 2 and hidden for every other type.
     */
    private RelativeLayout nameRl;
    /**
     * Filled from the face info's name for type 2; otherwise it keeps the no-data placeholder set
     * in initView.
     */
    private TextView nameTxt;

    /**
     * For type 2 the sex value maps 0 to unknown and 1 to man, and any other value to woman.
     */
    private TextView genderTxt;

    /**
     * Row shown only for face alarm type 2, like nameRl.
     */
    private RelativeLayout similarityRl;
    /**
     * Shows the raw similarity with a percent sign appended, so 87 becomes "87%".
     */
    private TextView similarityTxt;
    // 抓拍布局
    private LinearLayout compareFullImgRl;

    // 原图布局
    private LinearLayout catchDefaultPicLl;

    // 原文图片缺省图
    private ImageView catchDefaultPicImg;

    // 抓拍图片
    private ImageView catchPicImg;

    // 抓拍图片的多媒体获取失败进度
    private ProgressBar catchProgress;

    // 抓拍图片的全景图
    private ImageView catchPanoramaImg;

    // 抓拍图片的全景图加载进度条
    private ProgressBar catchFullProgress;

    // 陌生人相似度
    private TextView compareSimilarityTxt;

    // 控制区图片布局
    private LinearLayout controlDefaultPicLl;

    // 控制区默认图片
    private ImageView controlDefaultPicImg;

    // 控制区图片
    private ImageView controlPicImg;

    // 控制区图片获取资源进度条
    private ProgressBar controlProgress;

    // 展示大图布局
    private RelativeLayout showBigPicRl;

    /**
     * Zoomable big-picture view; a plain click goes to onClick, while a single tap reported
     * through the delegate goes to onClickSingle, which closes the big picture.
     */
    private TouchImageView touchImageView;

    /**
     * Created in initPresenter only when an activity is attached; every use below checks it for
     * null and skips the work if it is missing.
     */
    private AMFaceAlarmDetailPresenter presenter;

    /**
     * Mirrors the enable button's visibility and is passed to the host activity together with
     * index.
     */
    public boolean isShowAlarmEnableBtn = false;

    /**
     * Stays -1 until loadData reads it. Values 1 and 3 mean a serialized Alarm was passed, and 2
     * and 4 mean the separate-field form was used.
     */
    private int fromType = -1;

    /**
     * Position of this fragment inside the host list activity, sent back with every callback to
     * it; -1 if the argument is missing.
     */
    private int index;
    /**
     * Last enable state drawn by setAlarmEnableStateImg, and the value handed to the presenter
     * when the switch is tapped.
     */
    private boolean faceAlarmState;


    /**
     * One flag shared by both panorama views: whichever view setFullImageView updated last decides
     * whether a panorama click previews or downloads again.
     */
    private boolean isDownSuccess;

    public AMFaceAlarmDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment around a whole alarm; fromType is unboxed by putInt, so a null value
     * throws NullPointerException.
     */
    public static AMFaceAlarmDetailFragment newInstance(Integer fromType, Alarm alarm, int index) {
        AMFaceAlarmDetailFragment fragment = new AMFaceAlarmDetailFragment();
        Bundle args = new Bundle();
        args.putInt("fromType", fromType);
        args.putSerializable("alarm", alarm);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment from separate fields; each boxed argument is unboxed when stored, so any
     * null one throws NullPointerException. hostId is stored under "hostId" and later read into
     * mIotId.
     */
    public static AMFaceAlarmDetailFragment newInstance(Integer fromType, String id, String hostId, Long alarmUtcTime, Integer beforeAlarm, Integer afterAlarm, Integer alarmTypeId, int index) {
        AMFaceAlarmDetailFragment fragment = new AMFaceAlarmDetailFragment();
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

    /**
     * Dereferences the views looked up in initView, so it has to run after initView has set them.
     */
    @Override
    protected void addListener() {

        llBack.setOnClickListener(this);
        alarmRealPlayRl.setOnClickListener(this);
        alarmPlayBackRl.setOnClickListener(this);
        alarmEnableImg.setOnClickListener(this);
        otherAlarmPicImg.setOnClickListener(this);
        otherAlarmDefaultPicLl.setOnClickListener(this);
        otherAlarmPanoramaImg.setOnClickListener(this);
        otherFullImageRl.setOnClickListener(this);
        catchPicImg.setOnClickListener(this);
        catchDefaultPicLl.setOnClickListener(this);
        controlPicImg.setOnClickListener(this);
        controlDefaultPicLl.setOnClickListener(this);
        touchImageView.setOnClickListener(this);
        // The delegate's single-tap callback is what closes the big picture, through
        // onClickSingle.
        touchImageView.setDelegate(this);
        catchPanoramaImg.setOnClickListener(this);
        compareFullImgRl.setOnClickListener(this);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initPresenter() {
        // Without an activity no presenter is built, and every later presenter call is skipped by
        // its null check.
        if (getActivity() == null) {
            return;
        }
        presenter = new AMFaceAlarmDetailPresenter(getActivity(), this);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_face_alarm_detail;
    }

    /**
     * Looks up every view and sets a no-data placeholder on each value label, so labels the
     * presenter never fills still show something.
     */
    @Override
    protected void initView(View view) {
        alarmEnableImg = view.findViewById(R.id.img_alarm_enable);

        // 闯入，入侵 开始
        otherAlarmRl = view.findViewById(R.id.rl_other_alarm);

        // 其他告警图片(闯入、入侵)
        otherAlarmPicImg = view.findViewById(R.id.other_alarmpicture);

        // 抓拍图片布局(闯入,入侵)
        otherAlarmDefaultPicLl = view.findViewById(R.id.ll_other_default_alarmpicture);

        // 抓拍图片显示缺省图(闯入,入侵)
        otherAlarmDefaultPicImg = view.findViewById(R.id.other_alarm_default_picture);

        otherAlarmProgress = view.findViewById(R.id.other_alarm_progress);

        otherFullImageRl = view.findViewById(R.id.rl_other_alarm_show_fullimg);

        otherAlarmPanoramaImg = view.findViewById(R.id.img_othe_alarm_panorama);
        // 闯入，入侵 结束

        // 陌生人开始

        nameRl = view.findViewById(R.id.rl_name);
        nameTxt = view.findViewById(R.id.txt_name);
        // Placeholder that stays if the alarm is not of type 2 or never loads.
        nameTxt.setText(BCLStringUtils.getString(R.string.am_public_no_data));

        genderRl = view.findViewById(R.id.rl_gender);
        genderTxt = view.findViewById(R.id.txt_gender);
        genderTxt.setText(BCLStringUtils.getString(R.string.am_public_no_data));

        similarityRl = view.findViewById(R.id.rl_similarity);
        similarityTxt = view.findViewById(R.id.txt_similarity);

        // 陌生人抓拍点
        compareAlarmLl = view.findViewById(R.id.ll_compare_alarm);

        // 抓拍的图片
        catchPicImg = view.findViewById(R.id.catch_picture);

        // 抓拍的全景图
        catchPanoramaImg = view.findViewById(R.id.img_catch_panorama_pic);

        // 抓拍图未获取到布局
        catchDefaultPicLl = view.findViewById(R.id.ll_default_catch_picture);

        // 抓拍默认图片
        catchDefaultPicImg = view.findViewById(R.id.catch_default_picture);

        // 抓拍图片进度条
        catchProgress = view.findViewById(R.id.catch_progress);

        otherFullProgress = view.findViewById(R.id.progress_other_alarm_fullimg);

        // 抓拍的全景图进度条
        catchFullProgress = view.findViewById(R.id.catch_full_progress);

        // 相似度
        compareSimilarityTxt = view.findViewById(R.id.txt_compare_similarity);

        // 控制图片
        controlPicImg = view.findViewById(R.id.control_picture);

        // 控制区默认图布局
        controlDefaultPicLl = view.findViewById(R.id.ll_default_control_picture);

        // 控制区默认图
        controlDefaultPicImg = view.findViewById(R.id.control_default_picture);

        // 控制区图片进度条
        controlProgress = view.findViewById(R.id.control_progress);

        showBigPicRl = view.findViewById(R.id.show_big_pic_bg);
        touchImageView = view.findViewById(R.id.show_pic_img);
        compareFullImgRl = view.findViewById(R.id.rl_compare_alarm_show_fullimg);

        llBack = view.findViewById(R.id.ll_back);

        // 标题
        TextView titleTxt = view.findViewById(R.id.text_title);
        titleTxt.setText(BCLStringUtils.getString(R.string.am_device_alarm_alarmpicture_title_name));

        // 回放
        alarmPlayBackRl = view.findViewById(R.id.rl_palyback);

        // 实时视频
        alarmRealPlayRl = view.findViewById(R.id.rl_realplay);

        targetLibraryRl = view.findViewById(R.id.rl_target_library);
        targetLibraryTxt = view.findViewById(R.id.txt_target_library);
        targetLibraryTxt.setText(BCLStringUtils.getString(R.string.am_public_no_data));

        // 告警类型
        alarmTypeTxt = view.findViewById(R.id.txt_alarm_type);
        alarmTypeTxt.setText(BCLStringUtils.getString(R.string.am_public_no_data));

        // 设备名称
        deviceNameTxt = view.findViewById(R.id.txt_alarm_device_name);
        deviceNameTxt.setText(BCLStringUtils.getString(R.string.am_public_no_data));

        // 报警时间
        alarmTimeTxt = view.findViewById(R.id.txt_alarm_time);
        alarmTimeTxt.setText(BCLStringUtils.getString(R.string.am_public_no_data));

        // 通道名称
        alarmChannelNameTxt = view.findViewById(R.id.txt_alarm_channel_name);
        alarmChannelNameTxt.setText(BCLStringUtils.getString(R.string.am_public_no_data));

        // 告警描述
        alarmDescTxt = view.findViewById(R.id.txt_alarm_desc);
        alarmDescTxt.setText(BCLStringUtils.getString(R.string.am_public_no_data));

        // Caption texts are set in code through BCLStringUtils instead of being taken from the
        // layout.
        TextView tvRealPlay = view.findViewById(R.id.tv_live_video);
        tvRealPlay.setText(BCLStringUtils.getString(R.string.am_device_alarm_live_video));

        TextView tvPlayBack = view.findViewById(R.id.tv_message_video);
        tvPlayBack.setText(BCLStringUtils.getString(R.string.am_device_alarm_message_video));

        TextView otherFullImageTxt = view.findViewById(R.id.tv_panorama_pic);
        otherFullImageTxt.setText(BCLStringUtils.getString(R.string.am_face_alarm_panorama_pic));

        TextView tvCatchPic = view.findViewById(R.id.tv_take_photo);
        tvCatchPic.setText(BCLStringUtils.getString(R.string.am_take_a_photo));

        TextView tvCatchFullImageTxt = view.findViewById(R.id.tv_panorama_pic1);
        tvCatchFullImageTxt.setText(BCLStringUtils.getString(R.string.am_face_alarm_panorama_pic));

        TextView tvControlPic = view.findViewById(R.id.tv_control_photo);
        tvControlPic.setText(BCLStringUtils.getString(R.string.am_control_photo));

        TextView tvRecongnition = view.findViewById(R.id.tv_recongnition_result);
        tvRecongnition.setText(BCLStringUtils.getString(R.string.am_face_alarm_recongnition_result));

        TextView tvTargetNameLabel = view.findViewById(R.id.txt_name_title);
        tvTargetNameLabel.setText(BCLStringUtils.getString(R.string.am_face_alarm_name));

        // Go by the view ids here, not the variable names: the view from txt_similarity_title gets
        // the similarity caption.
        TextView tvCompareTargetNameLabel = view.findViewById(R.id.txt_similarity_title);
        tvCompareTargetNameLabel.setText(BCLStringUtils.getString(R.string.am_face_alarm_similarity));

        // The view from txt_target_library_title gets the target-library caption.
        TextView tvCompareTargetSimilarityLabel = view.findViewById(R.id.txt_target_library_title);
        tvCompareTargetSimilarityLabel.setText(BCLStringUtils.getString(R.string.am_face_alarm_target_library));

        TextView tvAlarmTypeLabel = view.findViewById(R.id.txt_alarm_type_title);
        tvAlarmTypeLabel.setText(BCLStringUtils.getString(R.string.am_device_alarm_type));

        TextView tvAlarmDeviceNameLabel = view.findViewById(R.id.tv_alarm_device_name_title);
        tvAlarmDeviceNameLabel.setText(BCLStringUtils.getString(R.string.am_device_device_name));

        TextView tvAlarmTimeLabel = view.findViewById(R.id.tv_alarm_time_title);
        tvAlarmTimeLabel.setText(BCLStringUtils.getString(R.string.am_device_alarm_time));

        TextView tvAlarmChannelNameLabel = view.findViewById(R.id.tv_alarm_channel_name_title);
        tvAlarmChannelNameLabel.setText(BCLStringUtils.getString(R.string.am_remote_setting_channel_configuration_channel_name));

        TextView tvAlarmDescLabel = view.findViewById(R.id.tex_alarm_desc_title);
        tvAlarmDescLabel.setText(BCLStringUtils.getString(R.string.am_device_alarm_description));
    }

    @Override
    protected void loadData() {
        if (getActivity() == null) {
            return;
        }
        if (getArguments() != null) {
            // Both default to -1 when the argument is absent.
            fromType = getArguments().getInt("fromType", -1);
            index = getArguments().getInt("index", -1);
            if (fromType == 1 || fromType == 3) {
                // The alarm is only cast when the argument exists; otherwise alarm stays null and
                // is passed on as null.
                if (getArguments().getSerializable("alarm") != null) {
                    alarm = (Alarm) getArguments().getSerializable("alarm");
                }

                if (fromType == 3) {
                    if (presenter != null) {
                        // For fromType 3 this request is made before loadAlarmInfo below, using
                        // the alarm taken from the arguments.
                        presenter.getVodFileNameByiotId(alarm);
                    }
                }
            } else if (fromType == 2 || fromType == 4) {
                alarmId = getArguments().getString("id");
                // The "hostId" argument is the one kept in mIotId and passed to the presenter.
                mIotId = getArguments().getString("hostId");
                alarmUtcTime = getArguments().getLong("alarmUtcTime", 0);
                beforeAlarm = getArguments().getInt("beforeAlarm", 0);
                afterAlarm = getArguments().getInt("afterAlarm", 0);
                // Missing values default to 0, and for fromType 1 and 3 these fields stay at their
                // int default of 0.
                alarmTypeId = getArguments().getInt("alarmTypeId", 0);
            }
        }

        if (presenter != null) {
            // Called for every fromType; with fromType 1 it receives (0, 0, 0) because those
            // fields were never set.
            presenter.setAliJpushAlarmTime(beforeAlarm, afterAlarm, alarmTypeId);
            // Gets both the alarm and the separate fields; depending on fromType, only one of the
            // two sets is filled and the other is null or 0.
            presenter.loadAlarmInfo(fromType, alarm, alarmId, mIotId, alarmUtcTime);
        }
    }

    @Override
    protected void onMyDetach() {
        if (presenter != null) {
            // Lets the presenter release its own work when the fragment detaches.
            presenter.onDetach();
        }
    }

    /**
     * 设置告警开关的打开关闭
     *
     * @param isOpen true 打开告警开关
     */
    @Override
    public void setAlarmEnableStateImg(boolean isOpen) {
        // Stored first, so the next tap on the switch hands this state to changeFaceAlarmEnable.
        faceAlarmState = isOpen;
        if (isOpen) {
            alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_open;
        } else {
            alarmEnableBtnDrawableResId = R.drawable.am_alarm_enable_close;
        }
        // The local button is updated even when the host is not the list activity; only the
        // mirroring below depends on the host type.
        alarmEnableImg.setImageResource(alarmEnableBtnDrawableResId);
        if (getActivity() == null || !(getActivity() instanceof AMAlarmDetailListActivity)) {
            return;
        }
        ((AMAlarmDetailListActivity) getActivity()).setAlarmEnableImg(alarmEnableBtnDrawableResId, index);
    }


    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.ll_back) {
            onClickBack();
        } else if (viewId == R.id.rl_palyback) {
            if (presenter != null) {
                // Statistics events are recorded only when a presenter exists to handle the click.
                StatisticManager.getInstance().onEvent(getActivity(), "AM_face_alarm_remote_play");
                presenter.onClickPlayBack();
            }
        } else if (viewId == R.id.rl_realplay) {
            if (presenter != null) {
                StatisticManager.getInstance().onEvent(getActivity(), "AM_face_alarm_live");
                presenter.onClicVideoPlay();
            }
        } else if (viewId == R.id.other_alarmpicture) {
            if (presenter != null) {
                // Preview code 1 serves both the other-alarm picture and the catch picture;
                // setViewVisibility shows only one of those two layouts for a given type.
                presenter.onClickPreviewBigPic(1);
            }
        } else if (viewId == R.id.rl_other_alarm_show_fullimg) {
            if (presenter != null) {
                // A downloaded panorama opens in preview with code 2; otherwise the same click
                // asks for the download again.
                if (isDownSuccess) {
                    presenter.onClickPreviewBigPic(2);
                } else {
                    presenter.onClickReDownLoad(2);
                }
            }
        } else if (viewId == R.id.ll_other_default_alarmpicture) {
            if (presenter != null) {
                // Tapping the placeholder area retries the download with the same code used for
                // preview.
                presenter.onClickReDownLoad(1);
            }
        } else if (viewId == R.id.catch_picture) {
            if (presenter != null) {
                presenter.onClickPreviewBigPic(1);
            }
        } else if (viewId == R.id.rl_compare_alarm_show_fullimg || viewId == R.id.img_catch_panorama_pic) {
            if (presenter != null) {
                if (isDownSuccess) {
                    presenter.onClickPreviewBigPic(2);
                } else {
                    presenter.onClickReDownLoad(2);
                }
            }
        } else if (viewId == R.id.ll_default_catch_picture) {
            if (presenter != null) {
                presenter.onClickReDownLoad(1);
            }
        } else if (viewId == R.id.control_picture) {
            if (presenter != null) {
                // Code 3 is the control-area picture on the right side of the compare layout.
                presenter.onClickPreviewBigPic(3);
            }
        } else if (viewId == R.id.ll_default_control_picture) {
            if (presenter != null) {
                presenter.onClickReDownLoad(3);
            }
        } else if (viewId == R.id.img_alarm_enable) {
            changeAlarmEnable();
        }
    }

    /**
     * 改变告警开关
     */
    public void changeAlarmEnable() {
        if (presenter != null) {
            // Passes the state currently shown, not the wanted one.
            presenter.changeFaceAlarmEnable(faceAlarmState);
        }
    }

    /**
     * 图片单击事件回调
     */
    @Override
    public void onClickSingle() {
        // Passes a null url and false, which clears fullscreen and tells the list activity to hide
        // its big picture.
        showBigPic(null, false);
    }

    @Override
    public void showAlarmInfo(Alarm alarm) {
        // A null result leaves the screen and the stored alarm unchanged.
        if (alarm == null) {
            return;
        }
        // Stored before the face-info check, so playback and live video can still use the alarm
        // when it has no face info.
        this.alarm = alarm;
        this.faceAlarmInfo = alarm.getFaceAlarmInfo();
        if (this.faceAlarmInfo == null) {
            return;
        }
        // Must come before the texts below because, for type 2, setViewVisibility reads
        // faceAlarmInfo to fill the name, gender and similarity.
        setViewVisibility(this.faceAlarmInfo.getFaceAlarmType());
        targetLibraryTxt.setText(faceAlarmInfo.getBaseLibName());

        // Same similarity as similarityTxt, formatted with "%d%%", so 87 gives "87%".
        compareSimilarityTxt.setText(BCLStringUtils.format("%d%%", faceAlarmInfo.getSimilar()));

        // 告警类型，这里的话根据告警类型来区分
        alarmTypeTxt.setText(BCLStringUtils.format("%s", AlarmTypeUtils.getAlarmTypeNVR(context, faceAlarmInfo.getFaceAlarmType(), null)));

        setAlarmTime(this.faceAlarmInfo.getFaceAlarmTime());
        Host host = null;
        if (presenter != null) {
            // The host comes from the presenter; if the presenter is missing, host stays null and
            // the toast below is shown.
            host = presenter.getHostInfoById(alarm.getStrHostId());
        }
        if (host != null) {

            // 设备名称
            deviceNameTxt.setText(host.getStrCaption());

            Channel channel = null;
            // getChannels() is iterated only when it is loaded, otherwise channel stays null.
            if (host.getChannels() != null) {
                for (Channel temp : host.getChannels()) {
                    // A channel is matched by its number against the alarm's channel number; the
                    // first match wins.
                    if (temp.getiNum() == alarm.getiChannelNum()) {
                        channel = temp;
                        break;
                    }
                }
            }
            if (channel == null) {
                // With no matching channel, the alarm's own channel caption is shown; the
                // description is built the same way in both paths.
                alarmChannelNameTxt.setText(alarm.getChannelCaption());
                alarmDescTxt.setText(AlarmTypeUtils.montageAlarmDescription(this.context, alarm, faceAlarmInfo, host));
                return;
            }
            alarmChannelNameTxt.setText(channel.getStrCaption());
            alarmDescTxt.setText(AlarmTypeUtils.montageAlarmDescription(this.context, alarm, faceAlarmInfo, host));
        } else {
            // When the host is unknown, the device, channel and description labels keep their
            // placeholders.
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_setting_login_device_not_exist_tip));
        }
    }

    private void setAlarmTime(String time) {
        if (getActivity() == null) {
            return;
        }
        // Formatting needs the activity as context, hence the attach check above.
        alarmTimeTxt.setText(AppUtils.formatSpecialDate(time, getActivity()));
    }

    @Override
    public void showBigPic(String url, boolean isShow) {
        if (getActivity() == null) {
            return;
        }
        // Showing sets the window fullscreen flag, and hiding clears it through hideBigPick.
        if (isShow) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            hideBigPick();
        }
        // Only the list activity is told about the url and index; any other host only sees the
        // fullscreen change.
        if (getActivity() == null || !(getActivity() instanceof AMAlarmDetailListActivity)) {
            return;
        }
        ((AMAlarmDetailListActivity) getActivity()).setIsShowBigPic(isShow, url, index);
    }

    private void hideBigPick() {
        if (getActivity() == null) {
            return;
        }
        // Clears the flag that showBigPic set when the big picture was shown.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setAlarmEnableImgVisibility(boolean isShow) {
        if (getActivity() == null) {
            return;
        }
        if (isShow) {
            alarmEnableImg.setVisibility(View.VISIBLE);
        } else {
            alarmEnableImg.setVisibility(View.GONE);
        }

        // Remembered so it can be forwarded, keyed by index, to the list activity.
        this.isShowAlarmEnableBtn = isShow;
        if (getActivity() instanceof AMAlarmDetailListActivity) {
            ((AMAlarmDetailListActivity) getActivity()).setAlarmEnableVisibility(isShowAlarmEnableBtn, index);
        }
    }

    /**
     * 根据告警类型，设置不同的UI显示
     *
     * @param type 人脸告警类型
     */
    public void setViewVisibility(int type) {
        // Type 2 shows the compare layout with name, similarity and target library; any other type
        // shows the single other-alarm picture layout.
        if (type == 2) {
            otherAlarmRl.setVisibility(View.GONE);
            compareAlarmLl.setVisibility(View.VISIBLE);
            targetLibraryRl.setVisibility(View.VISIBLE);
            nameRl.setVisibility(View.VISIBLE);
            similarityRl.setVisibility(View.VISIBLE);
            this.nameTxt.setText(this.faceAlarmInfo.getStrName());
            if (this.faceAlarmInfo.getSex() == 0) {
                this.genderTxt.setText(BCLStringUtils.getString(R.string.am_bind_share_unknow));
            } else if (this.faceAlarmInfo.getSex() == 1) {
                this.genderTxt.setText(BCLStringUtils.getString(R.string.am_man));
            } else {
                this.genderTxt.setText(BCLStringUtils.getString(R.string.am_woman));
            }
            this.similarityTxt.setText(this.faceAlarmInfo.getSimilar() + "%");
        } else {
            // For other types the name, gender and similarity texts are left as they were; the
            // rows holding name and similarity are just hidden.
            targetLibraryRl.setVisibility(View.GONE);
            otherAlarmRl.setVisibility(View.VISIBLE);
            compareAlarmLl.setVisibility(View.GONE);
            nameRl.setVisibility(View.GONE);
            similarityRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showOtherAlarmPic(String url, boolean loadSuccess) {
        if (getActivity() == null) {
            return;
        }
        // Only the image views are swapped, not their containers. On success the url loads into
        // the real picture view.
        if (loadSuccess) {

            otherAlarmDefaultPicImg.setVisibility(View.GONE);
            otherAlarmPicImg.setVisibility(View.VISIBLE);

            GlideUtils.loadImage(getActivity(), url, R.drawable.img_alarmdetail_default,
                    R.drawable.img_facealarm_detail_pic_noexist, otherAlarmPicImg);
        } else {
            otherAlarmDefaultPicImg.setVisibility(View.VISIBLE);
            otherAlarmPicImg.setVisibility(View.GONE);

            // On failure the url still goes through GlideUtils, but into the placeholder image
            // view that is now visible.
            GlideUtils.loadImage(getActivity(), url, R.drawable.img_alarmdetail_default,
                    R.drawable.img_facealarm_detail_pic_noexist, otherAlarmDefaultPicImg);
        }

    }

    @Override
    public void showCompareAlarmPicLeft(String url, boolean loadSuccess) {
        if (getActivity() == null) {
            return;
        }
        // Same swap as showOtherAlarmPic, for the captured picture on the left of the compare
        // layout.
        if (loadSuccess) {
            catchDefaultPicImg.setVisibility(View.GONE);
            catchPicImg.setVisibility(View.VISIBLE);

            GlideUtils.loadImage(getActivity(), url, R.drawable.img_alarmdetail_default,
                    R.drawable.img_facealarm_detail_pic_noexist, catchPicImg);
        } else {
            catchDefaultPicImg.setVisibility(View.VISIBLE);
            catchPicImg.setVisibility(View.GONE);

            GlideUtils.loadImage(getActivity(), url, R.drawable.img_alarmdetail_default,
                    R.drawable.img_facealarm_detail_pic_noexist, catchDefaultPicImg);
        }
    }


    @Override
    public void showCompareAlarmPicRight(String url, boolean loadSuccess) {
        if (getActivity() == null) {
            return;
        }
        // Same swap, for the control-area picture on the right of the compare layout.
        if (loadSuccess) {
            controlDefaultPicImg.setVisibility(View.GONE);
            controlPicImg.setVisibility(View.VISIBLE);

            GlideUtils.loadImage(getActivity(), url, R.drawable.img_alarmdetail_default,
                    R.drawable.img_facealarm_detail_pic_noexist, controlPicImg);
        } else {
            controlDefaultPicImg.setVisibility(View.VISIBLE);
            controlPicImg.setVisibility(View.GONE);

            GlideUtils.loadImage(getActivity(), url, R.drawable.img_alarmdetail_default,
                    R.drawable.img_facealarm_detail_pic_noexist, controlDefaultPicImg);
        }


    }

    @Override
    public void goToVideoPlay() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        // The live controller receives fromType 2 and the alarm under the key "Alarm".
        intent.putExtra("fromType", 2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Alarm", alarm);
        intent.putExtras(bundle);
        intent.setClass(getActivity(),
                MfrmPublicLiveController.class);
        startActivity(intent);
        // The zoom animation runs after startActivity for the new screen.
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void goToPlayBack() {
        if (getActivity() == null) {
            return;
        }
        // Without an alarm there is nothing to play, so the method returns silently.
        if (alarm == null) {
            return;
        }

        // The host is read straight from TDDataSDK here, not through the presenter.
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (host == null) {
            return;
        }
        int channelNum;
        // ALI-connected hosts use the alarm's channel number. Other hosts use the first linked
        // video channel when there is one, so a link list of [4, 2] gives 4, and an empty list
        // falls back to the alarm channel.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            channelNum = alarm.getiChannelNum();
        } else {
            if (alarm.getArrayLinkVideo().size() == 0) {
                channelNum = alarm.getiChannelNum();

            } else {
                channelNum = alarm.getArrayLinkVideo().get(0);
            }
        }
        // Without a channel list playback is not started.
        if (host.getChannels() == null) {
            return;
        }
        // Only numbers above the channel count are reset: channel 9 on a four-channel host becomes
        // 1.
        if (channelNum > host.getChannels().size()) {
            channelNum = 1;
        }

        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        // 回放权限
        checkAuthParam.setAuMAuthType(2);
        checkAuthParam.setiChannelNo(channelNum);
        checkAuthParam.setStrHostId(host.getStrId());

        // The auth service is looked up through ARouter by path. If it is not found, checkResult
        // stays null and playback goes ahead.
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;

        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(checkAuthParam, getActivity());
        }

        // Playback is blocked only when a result exists and refuses access, in which case its
        // message is shown.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("Alarm", this.alarm);
        // The playback controller receives fromType 1 and the same "Alarm" key that the live path
        // uses.
        bundle.putInt("fromType", 1);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // 告警回放
        intent.setClass(getActivity(), MfrmAlarmRemotePlayController.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void showControlProgressAlarmProgress(boolean isShow) {
        // A missing progress view is logged and ignored rather than dereferenced.
        if (controlProgress == null) {
            BCLLog.e("progressBar == null");
            return;
        }
        if (isShow) {
            controlProgress.setVisibility(View.VISIBLE);
        } else {
            controlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCatchProgressAlarmProgress(boolean isShow) {
        if (catchProgress == null) {
            BCLLog.e("progressBar == null");
            return;
        }
        if (isShow) {
            catchProgress.setVisibility(View.VISIBLE);
        } else {
            catchProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPanoramaAlarmProgress(int pageType, boolean isShow) {
        // pageType 0 targets the other-alarm panorama, and any other value targets the catch
        // panorama. The progress bar and the panorama icon are never visible together.
        if (pageType == 0) {
            if (otherFullProgress == null) {
                BCLLog.e("progressBar == null");
                return;
            }
            if (isShow) {
                otherFullProgress.setVisibility(View.VISIBLE);
                otherAlarmPanoramaImg.setVisibility(View.GONE);
            } else {
                otherFullProgress.setVisibility(View.GONE);
                otherAlarmPanoramaImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (catchFullProgress == null) {
                BCLLog.e("progressBar == null");
                return;
            }
            if (isShow) {
                catchFullProgress.setVisibility(View.VISIBLE);
                catchPanoramaImg.setVisibility(View.GONE);
            } else {
                catchFullProgress.setVisibility(View.GONE);
                catchPanoramaImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showotherAlarmProgress(boolean isShow) {
        if (otherAlarmProgress == null) {
            BCLLog.e("progressBar == null");
            return;
        }
        if (isShow) {
            otherAlarmProgress.setVisibility(View.VISIBLE);
        } else {
            otherAlarmProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFullImageView(int pageType, boolean isDownSuccess) {
        // Sets the shared isDownSuccess flag and chooses the icon; a success shows the
        // view-full-image icon and a failure shows the download icon.
        if (pageType == 0) {
            if (isDownSuccess) {
                this.isDownSuccess = true;
                otherAlarmPanoramaImg.setImageResource(R.drawable.img_show_full_img);
            } else {
                otherAlarmPanoramaImg.setImageResource(R.drawable.img_show_full_download);
                this.isDownSuccess = false;
            }
        } else {
            if (isDownSuccess) {
                this.isDownSuccess = true;
                catchPanoramaImg.setImageResource(R.drawable.img_show_full_img);
            } else {
                catchPanoramaImg.setImageResource(R.drawable.img_show_full_download);
                this.isDownSuccess = false;
            }
        }
    }

    @Override
    public void showAlarmEnableDialog(final boolean state, String title) {
        if (getActivity() == null) {
            return;
        }
        // Cancelling does nothing, so the switch keeps its current state.
        AssAlertDialog assAlertDialog = new AssAlertDialog(getActivity(), new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                if (presenter == null) {
                    return;
                }
                // Confirming flips the shown state, so true turns it off and false turns it on.
                // The icon changes before the presenter is asked to apply the new value.
                if (state) {
                    setAlarmEnableStateImg(false);
                    presenter.setFaceAlarmEnabled(false);
                } else {
                    setAlarmEnableStateImg(true);
                    presenter.setFaceAlarmEnabled(true);
                }
            }

            @Override
            public void onCancel() {

            }
        }, title);
        assAlertDialog.show();
    }

    public void onClickBack() {
        if (getActivity() == null) {
            return;
        }
        if (presenter != null) {
            // The presenter deletes the big image before the host activity is finished.
            presenter.deleteBigImage();
        }
        getActivity().finish();
    }
}
