/*
 * Drives a local video playback screen with transport buttons, a sound toggle, back controls,
 * title text and a seek bar, and forwards user actions to the delegate when it implements
 * MfrmLocalPlayViewDelegate. It is built through BaseView's setInflate, initViews and addListener
 * overrides, and initViews must run before addListener, which uses the buttons it assigns. The
 * delegate updates the screen through setVideoPlayState, setVoiceBtnImg, setTitleInfo,
 * refreshTimeShaft and updatePlayTime. The seek bar holds time values divided by 1000, and the
 * delegate is asked to start playback once a surface is created.
 */
package com.bravobex.album.video;

import com.ixmedex.widget.util.BitmapZipUtils;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravobex.R;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;

import java.text.ParseException;
import java.util.List;

public class MfrmLocalPlayView extends BaseView implements
        SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {

    // 竖屏的布局
    private ImageButton stepImgBtn;

    private ImageButton fastQuickImgBtn, fastForwardImgBtn;

    private ImageView playPauseImgBtn;

    private ImageButton catchPicureImgBtn;

    private ImageButton voiceBtn;

    /**
     * Container for the play window; changeFramLayoutSize sizes and hides it, and
     * getPlayWindowFragment hands it out.
     */
    private FrameLayout frameLayout;

    // 播放/暂停
    private boolean isPlayState = true;

    // 声音开关
    private boolean isOpen = false;

    // 播放标题
    private ImageView titleBackImg;

    private RelativeLayout backRL;

    private TextView tv_left, tv_right;

    public MfrmLocalPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    protected void setInflate() {
        // 加载界面
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_filemanage_localplay, this);

    }

    @Override
    protected void initViews() {
        initPortraitLocalPlayView();
        initTimeShaftViews();
        titleBackImg = (ImageView) view.findViewById(R.id.filemanage_localplay_img);
        backRL = (RelativeLayout) view.findViewById(R.id.rl_showimgview_titlemenu_back);
        frameLayout = (FrameLayout) view.findViewById(R.id.filemanage_localplay_fragment);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        tv_left = (TextView) view.findViewById(R.id.filemanage_tv_satrt_time);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        seekBar.setOnSeekBarChangeListener(this);

        // The play icon is scaled to 12 by 20 dp and used as the seek bar thumb.
        thumb = BitmapZipUtils.getNewDrawable(context,
                R.mipmap.play, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 20));
        BitmapDrawable mBitmapDrawable = (BitmapDrawable) thumb;
        seekBar.setThumb(mBitmapDrawable);
    }

    @Override
    protected void addListener() {
        // 竖屏的触发事件
        stepImgBtn.setOnClickListener(this);
        fastQuickImgBtn.setOnClickListener(this);
        fastForwardImgBtn.setOnClickListener(this);
        playPauseImgBtn.setOnClickListener(this);
        catchPicureImgBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);

        // 返回按钮
        titleBackImg.setOnClickListener(this);
        backRL.setOnClickListener(this);
    }

    /**
     * Sets the play window to full width and 250 dp high, creating new params if none are set,
     * then hides it with GONE, so a caller must make it visible again to show it.
     */
    public void changeFramLayoutSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout
                .getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil.dip2px(getContext(), 250);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setVisibility(GONE);
    }

    public FrameLayout getPlayWindowFragment() {
        // Returns null until initViews has assigned the frame.
        return frameLayout == null ? null : frameLayout;
    }

    // 事件处理,控件的点击事件
    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_remoteplay_singleframeremoteplay) {//文件管理单帧步进;
            // Each branch calls the delegate only when it implements MfrmLocalPlayViewDelegate, so
            // clicks are ignored when there is any other delegate or none.
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickStepping();
            }
        } else if (id == R.id.img_remoteplay_rew) {//快退事件
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate)
                        .onClickFastBackward();
            }
        } else if (id == R.id.img_remoteplay_speed) {//快进；
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickFastForward();
            }
        } else if (id == R.id.img_remoteplay_videoplay) {//播放
            // Passes isPlayState, which holds the inverse of the last state given to
            // setVideoPlayState.
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate)
                        .onClickPlayPause(isPlayState);
            }
        } else if (id == R.id.img_bottom_localplay_partscreen) {//抓图
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickCatchPicture();
            }
        } else if (id == R.id.rl_showimgview_titlemenu_back
                || id == R.id.filemanage_localplay_img) {
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.img_bottom_localplay_voice) {
            // The flag flips before the delegate call, but the icon changes only through
            // setVoiceBtnImg; for example, starting from false, a tap sends true.
            isOpen = !isOpen;
            if (delegate instanceof MfrmLocalPlayViewDelegate) {
                ((MfrmLocalPlayViewDelegate) delegate).onClickSound(isOpen);//声音开关
            }
        }

    }

    /**
     * True before any call to setVideoPlayState and after setVideoPlayState(false); false after
     * setVideoPlayState(true).
     */
    public boolean isPlayState() {
        return isPlayState;
    }

    // surfaceview the listener start
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Playback starts when the surface is created; surfaceChanged and surfaceDestroyed do
        // nothing.
        if (delegate instanceof MfrmLocalPlayViewDelegate) {
            ((MfrmLocalPlayViewDelegate) delegate).startPlayVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {


    }

    // surfaceview the listener end
    int pos;

    // progress the listener start
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Stored on every change, including setProgress calls from updatePlayTime and
        // refreshTimeShaft, not only user drags.
        pos = progress;
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 开始滑动的时候
    }

    /**
     * A position is reported only when a drag ends, so the delegate gets one seek per gesture with
     * the last stored progress, in seek bar units.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 结束滑动的时候
        if (delegate instanceof MfrmLocalPlayViewDelegate) {
            ((MfrmLocalPlayViewDelegate) delegate).onMoveTimeShaftChange(pos);
        }
    }

    // progress the listener end
	/* 初始化控件 */

    private void initPortraitLocalPlayView() {
        stepImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_singleframeremoteplay);
        fastQuickImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_rew);
        fastForwardImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_speed);
        playPauseImgBtn = (ImageView) findViewById(R.id.img_remoteplay_videoplay);
        catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_localplay_partscreen);
        // Unlike the other buttons, this one is looked up through view; both searches find it
        // because setInflate attaches the layout to this view.
        voiceBtn = (ImageButton) view.findViewById(R.id.img_bottom_localplay_voice);
    }

    /**
     * 竖屏本地播放的各个控件处理状态
     *
     * @param state
     */
    public void setVideoPlayState(boolean state)//播放中的状态处理
    {
        // true shows the pause icon and enables fast back and forward; false shows the play icon
        // and disables both. In both cases isPlayState ends as the inverse of state.
        if (state) {
            playPauseImgBtn.setImageResource(R.mipmap.localstartpause);
            fastQuickImgBtn
                    .setBackgroundResource(R.mipmap.img_localplay_back);
            fastQuickImgBtn.setClickable(true);
            fastForwardImgBtn
                    .setBackgroundResource(R.mipmap.img_localplay_fast);
            fastForwardImgBtn.setClickable(true);
            isPlayState = !state;
        } else {
            playPauseImgBtn.setImageResource(R.mipmap.img_local_startplay);
            fastQuickImgBtn
                    .setBackgroundResource(R.mipmap.localplayback_unable);
            fastQuickImgBtn.setClickable(false);
            fastForwardImgBtn
                    .setBackgroundResource(R.mipmap.localplayfast_unable);
            fastForwardImgBtn.setClickable(false);
            isPlayState = !state;
        }
    }

    /**
     * Sets the icon and the flag together, so the next tap in onClickListener flips from the state
     * that is shown.
     */
    public void setVoiceBtnImg(boolean isOpen) {
        if (isOpen) {
            voiceBtn
                    .setBackgroundResource(R.mipmap.img_remoteplay_bottom_sound_open);
            this.isOpen = isOpen;
        } else {
            voiceBtn
                    .setBackgroundResource(R.mipmap.img_remoteplay_bottom_sound_colse);
            this.isOpen = isOpen;
        }
    }

    /**
     * Makes the same button changes as setVideoPlayState but leaves isPlayState untouched, so the
     * value sent on the next play/pause click does not follow this call.
     */
    public void setVideoPlayBtnState(boolean playing) {
        if (playing) {
            playPauseImgBtn.setImageResource(R.mipmap.localstartpause);
            fastQuickImgBtn
                    .setBackgroundResource(R.mipmap.img_localplay_back);
            fastQuickImgBtn.setClickable(true);
            fastForwardImgBtn
                    .setBackgroundResource(R.mipmap.img_localplay_fast);
            fastForwardImgBtn.setClickable(true);
        } else {
            playPauseImgBtn.setImageResource(R.mipmap.img_local_startplay);
            fastQuickImgBtn
                    .setBackgroundResource(R.mipmap.localplayback_unable);
            fastQuickImgBtn.setClickable(false);
            fastForwardImgBtn
                    .setBackgroundResource(R.mipmap.localplayfast_unable);
            fastForwardImgBtn.setClickable(false);
        }

    }

    @Override
    public void initData(Object... args) {

    }

    private TextView dateText;

    private TextView nameText;


    private SeekBar seekBar;

    // 初始化竖屏本地回放时间轴的相关视图
    private void initTimeShaftViews() {
        // 初始化文件信息相关视图
        // 日期
        dateText = (TextView) findViewById(R.id.filemanage_localplay_time);
        // 名称
        nameText = (TextView) findViewById(R.id.filemanage_localplay_name);

    }

    /**
     * 设置标题信息
     *
     * @param curFile
     * @throws ParseException
     */
    public void setTitleInfo(RecodeFile curFile) throws ParseException {
        // A null file leaves both title texts unchanged.
        if (curFile != null) {
            // 设置日期
            String date = curFile.getStrStartDate() + " "
                    + curFile.getStrStartTime();
            dateText.setText(date);
            // 设置名称
            String fullName = curFile.getStrFileName();
            // The date is already set here, so an empty name only leaves the name text unchanged.
            if (TextUtils.isEmpty(fullName))
                return;
            String name = fullName;
            // Text before the first "(" is kept when the bracket comes after index 0, so
            // "cam01(2)" gives "cam01". Otherwise a name that splits into exactly three "-" parts
            // keeps the first two, so "a-b-c" gives "a-b". Any other name is shown whole.
            int bound = fullName.indexOf("(");
            if (bound > 0)
                name = fullName.substring(0, bound);
            else {
                String[] fragment = fullName.split("-");
                if (null != fragment && fragment.length > 0
                        && fragment.length == 3)
                    name = fragment[0] + "-" + fragment[1];
            }
            nameText.setText(name);

        }
    }

    int time;

    public void updatePlayTime(long total, float speed, long playedTime) throws ParseException {
        // Keeps the total, truncated to int.
        time = (int) total;
        // Both progress values are divided by 1000 to match the max set in refreshTimeShaft. For
        // example, total 90000 with played 45500 gives progress 45 and a label built from 45500,
        // while played 95000 clamps to progress 90 with the label built from the total.
        int pos = (int) (playedTime / 1000);
        if (playedTime >= total) {
            tv_left.setText(CommonUtil.timeToData(total));
            seekBar.setProgress((int) (total / 1000));
        } else {
            tv_left.setText(CommonUtil.timeToData(playedTime));
            seekBar.setProgress(pos);
        }
    }


    public void refreshTimeShaft(List<TDHardPlayFile> files, long dputeTime) {//刷新时间进度条
        // Resets to the start: the left label goes to zero, the right label shows the full
        // duration, and progress returns to 0.
        tv_left.setText("00:00:00");
        tv_right.setText(CommonUtil.timeToData(dputeTime));
        // The long is cast to int before the division, so for example 3600000 gives a max of 3600.
        seekBar.setMax((int) dputeTime / 1000);
        seekBar.setProgress(0);
    }

    int percentage;

    private Drawable thumb;

    private AttributeSet attrs;

    // 代理事件
    public interface MfrmLocalPlayViewDelegate {
        // 单帧步进
        void onClickStepping();

        // 快退事件
        void onClickFastBackward();

        // 快进
        void onClickFastForward();

        // 视频播放事件
        void onClickPlayPause(boolean isPlayState);

        // 抓图
        void onClickCatchPicture();

        /**
         * Receives the sound flag after the toggle in onClickListener has flipped it.
         */
        void onClickSound(boolean isOpen);

        // 开始播放
        void startPlayVideo();

        // 录像播放前进后退
        void onMoveTimeShaftChange(int temp);

        // 返回按钮
        void onClickBack();

    }
}
