/*
 * Builds and drives the playback screen for a recorded alarm clip: a 16:9 video area, a portrait
 * bottom toolbar, landscape title and control bars, two synced seek bars, status text and a splash
 * animation. After the base view inflates the layout, initViews finds every widget and addListener
 * routes clicks to onClickListener. Most clicks are forwarded to the host through
 * MfrmAlarmRemotePlayViewDelegate, and the host then calls the public setters back to update
 * icons, enabled states and the time and progress display. The fields isPlayState, isSoundState,
 * isRecordState and percentage hold the toolbar state between those calls. A ScaleImp presenter
 * for zoom is created on attach and told to close zoom on rotation or back.
 */
package com.ixmedex.playback;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixmedex.R;
import com.ixmedex.videoplay.VideoPlayRelativeLayout;
import com.mobile.rnapimodule.wiget.AMBaseView;
import com.ixmedex.widget.SplashView;
import com.ixmedex.widget.scale.ScaleImp;
import com.ixmedex.widget.scale.ScaleImpContract;
import com.ixmedex.widget.util.BitmapZipUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Acts as the click and seek-bar listener for its own widgets, the delegate for the splash view
 * and the video container, and the view side of the zoom contract, so the callbacks below all
 * arrive here.
 */
public class MfrmAlarmRemotePlayView extends AMBaseView implements SplashView.MdlgSplashViewDelegate, SeekBar.OnSeekBarChangeListener, VideoPlayRelativeLayout.VideoPlayRelativeLayoutDelegate, ScaleImpContract.View {

    /**
     * Mode codes read by setMiddleRemotePlayView; noVideo (0) is also passed as the plain value 0
     * in delegate calls, as the progress reset in initSeekBar and as the stream-type code for HD.
     */
    private static final int noVideo = 0;
    private static final int playVideo = 1;
    private static final int stopVideo = 2;
    private RelativeLayout alarmPlayContentRl;
    private ImageView recordPointImg;
    private ImageView ivRetry, imgLock;
    private LinearLayout bottomContentLl, catchPicureLl, recordLl, soundLl, stepLl, streamTypeLL;
    private RelativeLayout bottomContentRl;
    protected ImageView catchPicureImgBtn, recordImgBtn, soundImgBtn, stepImgBtn, streamTypeImg;
    private ImageView toLandImg, playPauseImg, horStepImg, horPlaypauseImg, horRecordImg, horPortImg, horCaptureImg, horSoundImg, horStreamImg, backImg, downloadVideoImg;
    private RelativeLayout horBottomLl, closeRl;
    private LinearLayout horStepLl, horPlaypauseLl;
    private RelativeLayout rlTitleLand, rlBackLand;
    private TextView stepTxt, catchPicureTxt, recordTxt, soundTxt, streamTypeTxt, startTime, endTime, startTimeLand, endTimeLand, alarmPlayStateTxt;
    private LinearLayout alarmPlayStatesLl;
    private SplashView splashView;
    /**
     * isPlayState is true while the play icon is shown and false while the pause icon is shown;
     * isSoundState and isRecordState mirror the last state given to setSoundViewState and
     * setRecordState.
     */
    private boolean isSoundState = false, isRecordState = false, isPlayState = false;
    private SeekBar seekBar, seekBarLand;
    private VideoSufaceView surfaceView;
    /**
     * Last progress value seen from either seek bar or from updatePlayTime; it is passed to
     * onClickPlayPause and returned by getCurTimeSeekBar.
     */
    private int percentage;
    public VideoPlayRelativeLayout rlVideoPlay;
    private AttributeSet attrs;
    /**
     * Created lazily in onAttachedToWindow and null until then, so closeZoom does nothing before
     * the view is attached.
     */
    private ScaleImpContract.Presenter scalePresenter;

    public MfrmAlarmRemotePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarm_remoteplay, this);
    }

    @Override
    protected void initViews() {
        closeRl = findViewById(R.id.rl_alarm_play_close);
        backImg = findViewById(R.id.alarm_remote_back);
        downloadVideoImg = findViewById(R.id.alarm_remote_download_video);
        rlVideoPlay = findViewById(R.id.rl_video_play);
        // Registers this view so taps on the video container reach onClickVideoPlay and from there
        // the host's onClickScreen.
        rlVideoPlay.setDelegate(this);
        surfaceView = findViewById(R.id.alarm_play_surfaceview);
        alarmPlayContentRl = findViewById(R.id.layout_alarm_play_content);
        recordPointImg = findViewById(R.id.img_alarm_play_red_point);
        toLandImg = findViewById(R.id.img_alarm_play_toLand);
        alarmPlayStateTxt = findViewById(R.id.text_alarm_play_status);
        alarmPlayStatesLl = findViewById(R.id.ll_alarm_play_status);
        splashView = findViewById(R.id.view_alarm_play_flash);
        splashView.setDelegate(this);
        imgLock = findViewById(R.id.videoplay_chanl_lock);
        ivRetry = findViewById(R.id.videoplay_chanl_retry);
        initBottomRemotePlayView();
        initMiddleSeekBarView();
        initPlayView();
        initHorAlarmRemotePlayCtrlFrame();
    }

    /**
     * 进度条view
     */
    private void initMiddleSeekBarView() {
        startTime = findViewById(R.id.text_alarm_video_start_time);
        startTimeLand = findViewById(R.id.text_alarm_video_start_time_land);
        endTime = findViewById(R.id.text_alarm_video_end_time);
        endTimeLand = findViewById(R.id.text_alarm_video_end_time_land);
        seekBar = findViewById(R.id.seekBar_alarm_remote);
        seekBarLand = findViewById(R.id.seekBar_alarm_remote_land);
        seekBar.setOnSeekBarChangeListener(this);
        seekBarLand.setOnSeekBarChangeListener(this);
        // The thumb is the play drawable scaled to 20 by 28 dp, and each bar gets its own instance
        // because one Drawable keeps a single set of bounds and a single callback.
        BitmapDrawable bitmapDrawable = BitmapZipUtils.getNewDrawable(context, R.drawable.play, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 28));
        seekBar.setThumb(bitmapDrawable);
        BitmapDrawable bitmapDrawable1 = BitmapZipUtils.getNewDrawable(context, R.drawable.play, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 28));
        seekBarLand.setThumb(bitmapDrawable1);
        // Placeholder times until initSeekBar sets the real duration.
        startTime.setText("00:00:00");
        startTimeLand.setText("00:00:00");
        endTime.setText("00:01:00");
        endTimeLand.setText("00:01:00");
    }

    private void initPlayView() {
        // Sizes the video area to the screen width and a 16:9 height, for example a width of 1080
        // gives 1080 * 9 / 16 = 607 after integer division.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
        alarmPlayContentRl.setLayoutParams(layoutParams);
    }

    /**
     * 横屏顶部及底部控制栏
     */
    protected void initHorAlarmRemotePlayCtrlFrame() {
        rlTitleLand = findViewById(R.id.rl_title_land);
        rlBackLand = findViewById(R.id.rl_back_land);
        horBottomLl = findViewById(R.id.rl_alarm_play_content_bottom_land);
        bottomContentRl = findViewById(R.id.alarm_remote_bottom_hor);
        horPlaypauseImg = findViewById(R.id.img_alarm_play_play_andpause_land);
        horPlaypauseLl = findViewById(R.id.ll_alarm_play_play_andpause_land);
        horSoundImg = findViewById(R.id.img_alarm_play_bottom_sound_land);
        horRecordImg = findViewById(R.id.img_alarm_play_bottom_record_land);
        horStepImg = findViewById(R.id.img_alarm_play_bottom_step_land);
        horStepLl = findViewById(R.id.ll_alarm_play_bottom_step_land);
        horPortImg = findViewById(R.id.img_alarm_play_bottom_toport_land);
        horCaptureImg = findViewById(R.id.img_alarm_play_capture_land);
        horStreamImg = findViewById(R.id.img_alarm_play_bottom_stream_land);
        // The landscape step, capture, record and sound icons start greyed out, matching the
        // disabled state set by setButtonBackgroundStatusClose; setButtonBackgroundStatusOpen
        // swaps in the active tint.
        horStepImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horCaptureImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
    }

    /**
     * 设置下载图标是否显示
     *
     * @param state true 显示 false 隐藏
     */
    public void setIsShowDownloadImg(boolean state) {
        // Guards against a call made before initViews has found the icon.
        if (downloadVideoImg != null) {
            if (state) {
                downloadVideoImg.setVisibility(View.VISIBLE);
            } else {
                downloadVideoImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData(Object... obj) {
    }

    /**
     * 动画显示
     */
    public void showAnimation(int type) {
        // The splash view is shown here and hidden again in onSetAnimationEnd once its animation
        // reports that it finished.
        if (splashView != null) {
            splashView.setVisibility(View.VISIBLE);
            splashView.showAnimation(type);
        }
    }

    /**
     * 设置状态
     *
     * @param state 状态文字
     */
    public void updateState(String state) {
        // The state text is compared with localized resource strings, so the lock and retry icons
        // follow the text exactly; a null state would throw on equals.
        alarmPlayStateTxt.setText(state);
        // Only the encrypted-device text makes the status row clickable, and that click reaches
        // onClickShowEncryptDialog; any other text removes the listener again.
        if (state.equals(BCLStringUtils.getString(R.string.am_device_encrpt))) {
            imgLock.setVisibility(VISIBLE);
            alarmPlayStatesLl.setOnClickListener(this);
        } else {
            imgLock.setVisibility(GONE);
            alarmPlayStatesLl.setOnClickListener(null);
        }
        // The retry icon appears only for the play-failed and session-full texts, and its click
        // reaches onClickRetry.
        if (state.equals(BCLStringUtils.getString(R.string.am_device_videoplay_play_video_failed))
                || state.equals(BCLStringUtils.getString(R.string.am_device_remoteplay_session_full))) {
            ivRetry.setVisibility(VISIBLE);
        } else {
            ivRetry.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        // All clicks go to this view and are told apart by view id in onClickListener, so a new
        // button needs both a listener here and a branch there.
        stepLl.setOnClickListener(this);
        catchPicureLl.setOnClickListener(this);
        recordLl.setOnClickListener(this);
        soundLl.setOnClickListener(this);
        closeRl.setOnClickListener(this);
        backImg.setOnClickListener(this);
        downloadVideoImg.setOnClickListener(this);
        streamTypeLL.setOnClickListener(this);
        playPauseImg.setOnClickListener(this);
        horCaptureImg.setOnClickListener(this);
        toLandImg.setOnClickListener(this);
        horPlaypauseImg.setOnClickListener(this);
        horPlaypauseLl.setOnClickListener(this);
        horStepImg.setOnClickListener(this);
        horStepLl.setOnClickListener(this);
        horSoundImg.setOnClickListener(this);
        horRecordImg.setOnClickListener(this);
        horPortImg.setOnClickListener(this);
        horStreamImg.setOnClickListener(this);
        rlBackLand.setOnClickListener(this);
        ivRetry.setOnClickListener(this);
        rlVideoPlay.setOnClickListener(this);
    }

    /**
     * 设置声音按钮状态
     *
     * @param isSound true 声音开启 false 声音关闭
     */
    public void setSoundViewState(boolean isSound) {
        // Changes only the portrait and landscape sound icons and the stored flag, not the audio
        // itself.
        if (isSound) {
            soundImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_sound_open);
            horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_sound_open);
            isSoundState = isSound;
        } else {
            soundImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_sound_colse);
            horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
            isSoundState = isSound;
        }
    }

    public void setMiddleRemotePlayView(int type) {
        // Example: type 1 enables the toolbar through setButtonBackgroundStatusOpen, type 0
        // disables it, and type 2 shows the play icon through setVideoPlayState(false, true);
        // other values do nothing.
        switch (type) {
            case noVideo:
                setButtonBackgroundStatusClose();
                break;
            case playVideo:
                setButtonBackgroundStatusOpen();
                break;
            case stopVideo:
                setVideoPlayState(false, true);
                break;
            default:
                break;
        }
    }

    private void initBottomRemotePlayView() {
        bottomContentLl = findViewById(R.id.ll_alarm_content_bottom);
        stepLl = findViewById(R.id.ll_bottom_alarm_play_singleframe);
        catchPicureLl = findViewById(R.id.ll_bottom_alarm_play_capture);
        recordLl = findViewById(R.id.ll_bottom_alarm_play_video);
        soundLl = findViewById(R.id.ll_bottom_alarm_play_sound);
        streamTypeLL = findViewById(R.id.ll_bottom_alarm_play_stream);
        // Step, capture, record and sound stay disabled until setButtonBackgroundStatusOpen
        // enables them once playback can take them.
        stepLl.setEnabled(false);
        catchPicureLl.setEnabled(false);
        recordLl.setEnabled(false);
        soundLl.setEnabled(false);
        stepImgBtn = findViewById(R.id.imgbtn_bottom_alarm_play_singleframe);
        playPauseImg = findViewById(R.id.img_alarm_remote_play);
        catchPicureImgBtn = findViewById(R.id.img_bottom_alarm_play_capture);
        recordImgBtn = findViewById(R.id.img_bottom_alarm_play_video);
        soundImgBtn = findViewById(R.id.img_bottom_alarm_play_sound);
        streamTypeImg = findViewById(R.id.img_bottom_alarm_play_stream);
        stepTxt = findViewById(R.id.txt_alarm_play_singleframe);
        catchPicureTxt = findViewById(R.id.txt_alram_play_capture);
        recordTxt = findViewById(R.id.txt_alarm_play_video);
        soundTxt = findViewById(R.id.txt_alarm_play_sound);
        streamTypeTxt = findViewById(R.id.txt_alarm_play_stream);
        // Labels come from localized strings; the stream label starts as HD until setStreamView
        // reports the real stream type.
        stepTxt.setText(BCLStringUtils.getString(R.string.am_device_alarmplay_step));
        catchPicureTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_capture));
        recordTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_record));
        soundTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_sound));
        streamTypeTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_hd));
    }

    public void toLandView() {
        // Hides the portrait close bar, rotate icon and bottom toolbars, shows the landscape title
        // bar and control bar, and lets the video area fill the parent with no top margin.
        horBottomLl.setVisibility(View.VISIBLE);
        horCaptureImg.setVisibility(View.VISIBLE);
        closeRl.setVisibility(View.GONE);
        toLandImg.setVisibility(GONE);
        bottomContentLl.setVisibility(View.GONE);
        bottomContentRl.setVisibility(View.GONE);
        rlTitleLand.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams0 = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
        layoutParams0.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams0.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams0.topMargin = DensityUtil.dip2px(context, 0);
        alarmPlayContentRl.setLayoutParams(layoutParams0);
    }

    public void toPortView() {
        // Restores the portrait bars and the same 16:9 size that initPlayView computes.
        horBottomLl.setVisibility(View.GONE);
        closeRl.setVisibility(View.VISIBLE);
        bottomContentLl.setVisibility(View.VISIBLE);
        bottomContentRl.setVisibility(View.VISIBLE);
        rlTitleLand.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;
        alarmPlayContentRl.setLayoutParams(layoutParams);
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // Each branch checks the view id, and the portrait and landscape ids for the same action
        // share a branch.
        if (id == R.id.ll_bottom_alarm_play_capture) {// 截图
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickCatchPicture(noVideo);
            }
        } else if (id == R.id.ll_bottom_alarm_play_singleframe// 单帧
                || id == R.id.img_alarm_play_bottom_step_land
                || id == R.id.ll_alarm_play_bottom_step_land) {
            ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickStepping(noVideo);
        } else if (id == R.id.img_alarm_remote_play// 播放/暂停
                || id == R.id.ll_alarm_play_play_andpause_land
                || id == R.id.img_alarm_play_play_andpause_land) {
            // A click that AppUtils.isContinuousClick reports as too close to the last one is
            // dropped before any state changes.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                // The flag is flipped before the host is asked; if onClickPlayPause returns true,
                // only the icons are updated, since isClick is true, and if it returns false the
                // flip is undone. Example: with isPlayState false the host gets true and, on
                // success, the play icon is shown.
                isPlayState = !isPlayState;
                if (((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickPlayPause(isPlayState, noVideo, percentage)) {
                    setVideoPlayState(true, isPlayState);
                } else {
                    isPlayState = !isPlayState;
                }
            }
        } else if (id == R.id.ll_bottom_alarm_play_sound// 声音
                || id == R.id.img_alarm_play_bottom_sound_land) {
            // The sound flag is flipped locally before the host is told, with isUser true because
            // the change came from a tap.
            isSoundState = !isSoundState;
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickSound(isSoundState, true);
            }
        } else if (id == R.id.ll_bottom_alarm_play_video// 录制视频
                || id == R.id.img_alarm_play_bottom_record_land) {
            // Asks for the opposite of the stored record state; isRecordState itself changes only
            // when setRecordState is called.
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickRecord(!isRecordState);
            }
        } else if (id == R.id.ll_bottom_alarm_play_stream// 码流
                || id == R.id.img_alarm_play_bottom_stream_land) {
            // setStreamType asks the host for the current stream and requests the other one.
            setStreamType();
        } else if (id == R.id.img_alarm_play_bottom_toport_land) {// 切换竖屏
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickToPort();
            }
            // Zoom is closed after every rotation or back action so the new layout starts
            // unzoomed.
            closeZoom();
        } else if (id == R.id.img_alarm_play_capture_land) {
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickCatchPicture(noVideo);
            }
        } else if (id == R.id.rl_back_land) {
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickToPort();
            }
            closeZoom();
        } else if (id == R.id.alarm_remote_back) {// 返回
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickBack();
            }
            closeZoom();
        } else if (id == R.id.alarm_remote_download_video) {// 下载
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickDownloadVideo();
            }
        } else if (id == R.id.img_alarm_play_toLand) {// 横屏
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickToLand();
            }
            closeZoom();
        } else if (id == R.id.ll_alarm_play_status) {
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickShowEncryptDialog();
            }
        } else if (id == R.id.videoplay_chanl_retry) {
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickRetry();
            }
        } else if (id == R.id.rl_video_play) {
            // Taps on the video container are handled the same way as the container's own delegate
            // callback.
            onClickVideoPlay();
        }
    }

    private ScaleImpContract.Presenter getScalePresenter() {
        // Each call builds a new presenter, so onAttachedToWindow calls it only while the field is
        // still null.
        return new ScaleImp(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is kept after detach, so a later re-attach reuses the same instance
        // instead of making another.
        if (scalePresenter == null) {
            scalePresenter = getScalePresenter();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scalePresenter != null) {
            // Lets the presenter release whatever it holds for this view while the view is off
            // screen.
            scalePresenter.detached();
        }
    }

    public void closeZoom() {
        if (scalePresenter != null) {
            scalePresenter.closeZoom();
        }
    }

    public void setStreamBtnEnable(boolean enable) {
        // The portrait stream row and the landscape stream icon are always enabled or disabled
        // together.
        streamTypeLL.setEnabled(enable);
        horStreamImg.setEnabled(enable);
    }

    public void setLandTitleBottomOnShow(boolean state) {
        if (state) {
            horBottomLl.setVisibility(VISIBLE);
            // Raised to the front so the landscape bar draws above the video surface inside the
            // same parent.
            horBottomLl.bringToFront();
        } else {
            horBottomLl.setVisibility(GONE);
        }
    }

    public void setPortTitleBottomOnShow(boolean state) {
        if (state) {
            toLandImg.setVisibility(VISIBLE);
        } else {
            toLandImg.setVisibility(GONE);
        }
    }


    /**
     * Reports visibility only; it says nothing about the current orientation.
     */
    public boolean isLandTitleBottomOnShow() {
        return horBottomLl.getVisibility() == VISIBLE;
    }

    public boolean isPortTitleBottomOnShow() {
        return toLandImg.getVisibility() == VISIBLE;
    }

    public void updatePlayTime(long playedTime, float percent, long duration) {
        // The float percentage is truncated, so 99.7 becomes 99 and the end branch below is taken
        // only at 100 or above.
        percentage = (int) percent;
        updateTime(playedTime, percent, duration);
        updateProgress(percentage);
        // At the end of the clip the toolbar is reset to its disabled, play-icon state and the
        // host gets onClickPlayPause with true, the same value a tap sends when the play icon is
        // showing.
        if (percent >= 100) {
            setButtonBackgroundStatusClose();
            if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate)
                        .onClickPlayPause(true, noVideo, percentage);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both bars and also for programmatic changes from updateProgress, so percentage
        // always follows the bars, while only user drags are forwarded to the host.
        percentage = progress;
        if (fromUser) {
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onProgressChanged(progress);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the other bar is synced to the dragged bar's value through updateProgress,
        // and then the host is asked to seek to it.
        if (seekBar == null) {
            BCLLog.e("seekBar == null");
        } else {
            updateProgress(seekBar.getProgress());
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onMoveSeekBarChange(seekBar.getProgress(), noVideo);
            }
        }
    }

    public void updateProgress(int progress) {
        // Setting both bars fires onProgressChanged twice with fromUser false, which updates
        // percentage but does not call the host.
        seekBar.setProgress(progress);
        seekBarLand.setProgress(progress);
    }

    public void updateTime(long playedTime, float percent, long duration) {
        // Which of the two time values is formatted into both start-time labels depends on whether
        // percent has reached 100; the end-time labels are only set in initSeekBar.
        if (percent >= 100) {
            startTime.setText("" + CommonUtil.timeToData(playedTime));
            startTimeLand.setText("" + CommonUtil.timeToData(playedTime));
        } else {
            startTime.setText("" + CommonUtil.timeToData(duration));
            startTimeLand.setText("" + CommonUtil.timeToData(duration));
        }
    }

    public void initSeekBar(long duration) {
        // Resets both start labels, writes the formatted duration into both end labels and moves
        // both bars to 0.
        startTime.setText("00:00:00");
        startTimeLand.setText("00:00:00");
        endTime.setText("" + CommonUtil.timeToData(duration));
        endTimeLand.setText("" + CommonUtil.timeToData(duration));
        updateProgress(noVideo);
    }

    public void setRecordState(boolean state) {
        // Recording shows the recording icons, red text and the red recording dot; not recording
        // restores the normal icons and text and hides the dot.
        if (state) {
            recordImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_recording);
            recordTxt.setTextColor(getResources().getColor(R.color.colorRed));
            recordTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_recording));
            horRecordImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_recording);
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
            recordPointImg.setVisibility(VISIBLE);
        } else {
            recordImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_record);
            horRecordImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
            // The second color filter replaces the first, so the landscape record icon ends with
            // the btn_background_press tint.
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            recordTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_record));
            recordPointImg.setVisibility(GONE);
        }
        // Stored after the icons change, so the next record tap asks for the opposite state.
        isRecordState = state;
    }

    public void setButtonBackgroundStatusOpen() {
        // Puts the toolbar in its active state: the pause icon is shown, so isPlayState becomes
        // false, and step, capture, record and sound are enabled in both orientations.
        isPlayState = false;
        stepImgBtn.setBackgroundResource(R.drawable.img_alarm_play_bottom_step_able);
        playPauseImg.setImageResource(R.drawable.localstartpause);
        catchPicureImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_capture);
        recordImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_record);
        // The sound icons keep the last stored sound state instead of resetting it.
        if (isSoundState) {
            soundImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_sound_open);
            horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_sound_open);
        } else {
            soundImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_sound_colse);
            horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
        }
        stepLl.setEnabled(true);
        catchPicureLl.setEnabled(true);
        recordLl.setEnabled(true);
        soundLl.setEnabled(true);
        horSoundImg.setEnabled(true);
        horCaptureImg.setEnabled(true);
        horRecordImg.setEnabled(true);
        horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
        horStepImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horPlaypauseImg.setImageResource(R.drawable.localstartpause);
        horCaptureImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));

    }

    public void setButtonBackgroundStatusClose() {
        // Puts the toolbar in its inactive state: the play icon is shown, so isPlayState becomes
        // true, and step, capture, record and sound are disabled in both orientations.
        isPlayState = true;
        horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
        horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);
        playPauseImg.setImageResource(R.drawable.img_local_startplay);
        stepImgBtn.setBackgroundResource(R.drawable.img_alarm_play_bottom_step_enable);
        catchPicureImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        soundImgBtn.setImageResource(R.drawable.img_rempteplay_bottom_sound_unenable);
        horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
        stepLl.setEnabled(false);
        catchPicureLl.setEnabled(false);
        recordLl.setEnabled(false);
        soundLl.setEnabled(false);
        horSoundImg.setEnabled(false);
        horCaptureImg.setEnabled(false);
        horRecordImg.setEnabled(false);
        // Clears any recording display first, and the unable record icon set next then replaces
        // the icon that setRecordState chose.
        setRecordState(false);
        recordImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
        horStepImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horCaptureImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
    }

    public void onClickStepSetVideoPlayState() {
        // After a single-frame step playback counts as paused, so the flag is forced to true and
        // only the portrait icon shows play; the landscape icon is not changed here.
        if (!isPlayState) {
            isPlayState = !isPlayState;
        }
        playPauseImg.setImageResource(R.drawable.img_local_startplay);
    }

    public void setVideoPlayState(boolean isClick, boolean state) {
        // When the call does not come from a tap, the stored flag is set to match the new icon; a
        // tap has already flipped it in onClickListener. Example: setVideoPlayState(false, true)
        // leaves isPlayState false while showing the play icon.
        if (!isClick) {
            isPlayState = !state;
        }
        // state false shows the pause icon in both orientations and state true shows the play
        // icon; the landscape step icon is re-enabled in both cases.
        if (!state) {
            playPauseImg.setImageResource(R.drawable.localstartpause);
            horPlaypauseImg.setImageResource(R.drawable.localstartpause);
            horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
            horStepImg.setEnabled(true);
        } else {
            playPauseImg.setImageResource(R.drawable.img_local_startplay);
            horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);
            horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
            horStepImg.setEnabled(true);
        }
    }

    public void setStepVideoPlayState(boolean state) {
        // Reversed from setVideoPlayState: state true means playing, so the pause icon is shown
        // and isPlayState becomes false.
        isPlayState = !state;
        if (state) {
            playPauseImg.setImageResource(R.drawable.localstartpause);
            horPlaypauseImg.setImageResource(R.drawable.localstartpause);
            horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
            horStepImg.setEnabled(true);
        } else {
            playPauseImg.setImageResource(R.drawable.img_local_startplay);
            horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);
            horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
            horStepImg.setEnabled(true);
        }
    }

    /**
     * 获取播放view
     */
    public VideoSufaceView getCurSurfaceView() {
        return surfaceView;
    }


    /**
     * 设置码流
     */
    private void setStreamType() {
        // The current stream type is read from the host, and the request asks for the other type:
        // 1 requests 0 and 0 requests 1; any other value sends nothing.
        int streamType = ((MfrmAlarmRemotePlayViewDelegate) this.delegate).getCurrentIndexStreamType(noVideo);
        // A missing surface view ends the switch, because the host needs the surface view to apply
        // the new stream.
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        if (streamType == 1) {
            // Only a stream switch that passes the isContinuousClick check reaches the host.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickSettingStream(noVideo, surfaceView, noVideo);
            }

        } else if (streamType == 0) {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
                ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickSettingStream(noVideo, surfaceView, 1);
            }

        }
    }

    public void setStreamView(int currentStreamType, boolean streamIsEnable) {
        // With switching disabled, the greyed HD or SD icons are shown with the disabled tint and
        // the method returns early; type 1 means SD and type 0 means HD in both branches, and
        // another type keeps the current images but still applies the tint.
        if (!streamIsEnable) {
            if (currentStreamType == 1) {
                streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
                streamTypeTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_sd));
                horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);
            } else if (currentStreamType == noVideo) {
                streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_hd_unable);
                streamTypeTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_hd));
                horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);
            }
            horStreamImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            return;
        }
        if (currentStreamType == 1) {
            streamTypeImg.setImageResource(R.drawable.img_remoteplay_bottom_sd);
            streamTypeTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_sd));
            horStreamImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
        } else if (currentStreamType == noVideo) {
            streamTypeImg.setImageResource(R.drawable.img_remoteplay_bottom_hd);
            streamTypeTxt.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_hd));
            horStreamImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
        }
        // The enabled branch always ends with the active tint on the landscape stream icon.
        horStreamImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
    }

    public void setPlayViewsEnable(boolean state) {
        // Locks or unlocks play/pause and seeking in both orientations together, without changing
        // the other toolbar buttons.
        playPauseImg.setEnabled(state);
        horPlaypauseImg.setEnabled(state);
        seekBarLand.setEnabled(state);
        seekBar.setEnabled(state);
    }

    @Override
    public void onSetAnimationEnd(int type) {
        // Hides the splash view that showAnimation made visible, whatever type finished.
        splashView.setVisibility(GONE);
    }

    @Override
    public void onClickVideoPlay() {
        if (this.delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
            ((MfrmAlarmRemotePlayViewDelegate) this.delegate).onClickScreen();
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public SurfaceViewEx getSurfaceViewEx() {
        // The SDK's surface is looked up by the view id of the layout's surface view, so this id
        // is the key that ties the SDK play window to this view.
        int playWindow = surfaceView.getId();
        return TDEasySDK.getInstance().getSurfaceView(playWindow);
    }

    @Override
    public VideoSufaceView getVideoSufaceView() {
        return surfaceView;
    }

    /**
     * 获取滑块位置
     */
    public long getCurTimeSeekBar() {
        // Returns the stored progress value, not a time in seconds or milliseconds.
        return percentage;
    }

    /**
     * Host callbacks for this view; most calls first check that the base class's delegate
     * implements this interface and skip the call if it does not.
     */
    public interface MfrmAlarmRemotePlayViewDelegate {

        /**
         * 单帧
         */
        boolean onClickStepping(int type);


        /**
         * 播放/暂停
         *
         * @param state      播放状态
         * @param percentage 当前进度
         */
        boolean onClickPlayPause(boolean state, int type, long percentage);


        /**
         * 单点播放视频
         */
        void onClickScreen();

        /**
         * 回调用户拖动的滑块进度
         *
         * @param position 进度
         */
        void onProgressChanged(int position);

        /**
         * seekBar滑动位置
         *
         * @param progress 进度
         **/
        void onMoveSeekBarChange(int progress, int type);

        /**
         * 点击声音按钮
         *
         * @param isSound 声音状态
         * @param isUser  是否用户点击
         */
        void onClickSound(boolean isSound, boolean isUser);


        void onMoveUpDestroy();

        /**
         * 点击录制按钮
         */
        void onClickRecord(boolean isRecord);

        /**
         * Called when the portrait rotate icon is tapped, just before the zoom is closed.
         */
        void onClickToLand();

        /**
         * Called from both the landscape portrait icon and the landscape back area, each followed
         * by closing the zoom.
         */
        void onClickToPort();

        /**
         * Called from the portrait back icon, followed by closing the zoom.
         */
        void onClickBack();


        /**
         * 拍照
         */
        void onClickCatchPicture(int type);

        /**
         * 设置码流
         */
        void onClickSettingStream(int length, VideoSufaceView surfaceView, int willStreamType);

        /**
         * 获取码流
         */
        int getCurrentIndexStreamType(int length);

        /**
         * 下载视频
         */
        void onClickDownloadVideo();

        /**
         * Called only while the status row is clickable, which updateState allows just for the
         * encrypted-device text.
         */
        void onClickShowEncryptDialog();

        /**
         * Called from the retry icon, which updateState shows for the play-failed and session-full
         * texts.
         */
        void onClickRetry();

    }

}
