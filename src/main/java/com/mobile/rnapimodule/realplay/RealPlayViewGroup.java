/*
 * A custom Android view group that inflates the live-video screen and manages its portrait and
 * landscape controls around one playback surface: the title bars, bottom button rows, speed and
 * status labels, and the lock and privacy-shield overlays. Clicks on the controls are mapped by
 * view id in onClickListener to calls on a delegate that implements MfrmPublicLiveViewDelegate.
 * The owner pushes state back in through setters such as setMenuBtnEnable, updateStatus,
 * setRecorderImage and toLand/toPort. The flags isLand, isShowSpeedPort and isOpenVideoBlock are
 * shared between these setters and decide which speed label may be shown. A ButtonHideHandler,
 * created in addListener, hides a shown bottom bar after buttonsShowTime. initViews must bind
 * every field before any other method here runs, because most methods dereference the views
 * without null checks.
 */
package com.mobile.rnapimodule.realplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.rnapimodule.R;
import com.mobile.rnapimodule.wiget.AMBaseView;
import com.mobile.rnapimodule.wiget.SplashView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Implements three callbacks: SplashView for the end of the flash animation,
 * SurfaceHolder.Callback to track the surface lifecycle in isSurfaceCreated, and
 * VideoPlayRelativeLayout's delegate for taps on the video area and surface lookups.
 */
public class RealPlayViewGroup extends AMBaseView
        implements SplashView.MdlgSplashViewDelegate,
        SurfaceHolder.Callback, VideoPlayRelativeLayout.VideoPlayRelativeLayoutDelegate {
    /**
     * A fromType equal to this value makes setPortView paint the portrait title bar white; any
     * other value leaves the layout's own background.
     */
    private static final int FROM_PUSHMESSAGE_VIEW = 2;
    /**
     * Stays -1 until initData receives a first parameter.
     */
    private int fromType = -1;
    /**
     * Written only by toLand and toPort; setSpeedPortState reads it to pick the label to show or
     * hide.
     */
    private boolean isLand = false;
    private RelativeLayout layoutTitle_Port;
    private ImageView imgBack_Port;
    private TextView textTitle_Port;
    private RelativeLayout layoutContent;
    public VideoPlayRelativeLayout videoPlaylayoutContent;
    private VideoSufaceView playView;
    private SplashView flashView;
    private ImageView imgRedPoint;
    /**
     * True from surfaceCreated or surfaceChanged until surfaceDestroyed; the SurfaceHolder
     * callbacks are the only writers.
     */
    public boolean isSurfaceCreated;
    private RelativeLayout layoutContentBottom_Port;
    private ImageView imgToLand_Port;
    private TextView textSpeed_Port;
    /**
     * Last value given to setSpeedPortState, replayed by toLand and toPort when the speed display
     * moves from one label to the other.
     */
    private boolean isShowSpeedPort = false;
    private LinearLayout horRightLL;
    private LinearLayout layoutBottom_Port;
    private ImageView imgVoice_Port;
    private ImageView imgRecorder_Port;
    private ImageView imgPicture_Port;
    private ImageView imgRate_Port;
    private TextView txtRate_Port;
    private TextView txtRecorder_Port;
    private LinearLayout llVoice_Port;
    private LinearLayout llRecorder_Port;
    private LinearLayout llPicture_Port;
    private LinearLayout llRate_Port;
    //land
    private RelativeLayout layoutTitle_Land;
    private RelativeLayout imgBack_Land;
    private TextView textTitle_Land;
    private ImageView imgCapture_Land;
    private RelativeLayout layoutContentBottom_Land;
    private ImageView imgVoice_Land;
    private ImageView imgRecorder_Land;
    private ImageView imgRate_Land;
    private TextView textSpeed_Land;
    private ImageView imgExit_Land;
    private ImageView imgLock;
    private TextView textStatus;
    private ConstraintLayout clDeviceUnshield;

    private TextView txtVoice_Port, txtPicture_Port;
    private RelativeLayout publicLiveViewRl;
    private ImageView bgBlackLive;
    private LinearLayout llEncryptBlock;

    /**
     * Privacy-shield flag written only by setMenuBtnEnable; while true, updateStatus ignores its
     * argument and shows the shield text, and the landscape speed label is kept hidden.
     */
    private boolean isOpenVideoBlock;

    /**
     * Message codes read by ButtonHideHandler; the portrait and landscape codes must differ so
     * removeMessages in setPortTitleBottomOnShow drops only the portrait hide.
     */
    private final int what_hide_port_buttons = 100001;
    private final int what_hide_land_buttons = 100002;
    /**
     * Milliseconds, passed as the delay to sendEmptyMessageDelayed, so a shown bar hides 10 s
     * after the last call that showed it.
     */
    private final int buttonsShowTime = 10000;//橫竖屏底部的显示时间
    /**
     * Null until addListener and again after onDetachedFromWindow; every use checks for null, so
     * while it is null, show and hide calls change visibility but schedule nothing.
     */
    public ButtonHideHandler buttonHideHandler;//按键隐藏Handler

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * calls addListener; each delayed message hides only the bar that matches its code.
     */
    public class ButtonHideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == what_hide_port_buttons) {
                setPortTitleBottomOnShow(false);

            } else if (msg.what == what_hide_land_buttons) {
                setLandTitleBottomOnShow(false);
            }
            super.handleMessage(msg);
        }
    }

    public RealPlayViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates with this view group as the root, so the layout's children are attached here
        // and findViewById in initViews can reach them.
        view = LayoutInflater.from(context).inflate(R.layout.rn_layout_public_live_view, this);
    }

    @Override
    public void initData(Object... params) {
        // A null parameter array leaves fromType at -1; otherwise the first element must be a
        // boxed Integer, which the cast unboxes.
        if (params == null) {
            return;
        }
        fromType = (int) params[0];
        setPortView(fromType);
    }

    @Override
    protected void initViews() {
        //port
        layoutTitle_Port = (RelativeLayout) findViewById(R.id.layout_public_live_title_port);
        imgBack_Port = (ImageView) findViewById(R.id.img_public_live_back_port);
        textTitle_Port = (TextView) findViewById(R.id.text_public_live_title_port);
        layoutContent = (RelativeLayout) findViewById(R.id.layout_public_live_content);
        videoPlaylayoutContent = (VideoPlayRelativeLayout) findViewById(R.id.layout_public_live_video_rl);
        // Taps on the video area come back through onClickVideoPlay, and the layout can ask this
        // group for the surface via getSurfaceViewEx and getVideoSufaceView.
        videoPlaylayoutContent.setDelegate(this);
        playView = (VideoSufaceView) findViewById(R.id.view_public_live_view);
        flashView = (SplashView) findViewById(R.id.view_public_live_flash);
        // Registered so onSetAnimationEnd can hide the splash once its animation finishes.
        flashView.setDelegate(this);
        imgRedPoint = (ImageView) findViewById(R.id.img_public_live_red_point);
        layoutContentBottom_Port = (RelativeLayout) findViewById(R.id.layout_public_live_content_bottom_port);
        imgToLand_Port = (ImageView) findViewById(R.id.img_public_live_toLand_port);
        textSpeed_Port = (TextView) findViewById(R.id.text_public_live_speed_port);
        horRightLL = (LinearLayout) findViewById(R.id.ll_hor_right);
        layoutBottom_Port = (LinearLayout) findViewById(R.id.layout_public_live_bottom_port);
        imgVoice_Port = (ImageView) findViewById(R.id.img_public_live_bottom_voice_port);
        imgRecorder_Port = (ImageView) findViewById(R.id.img_public_live_bottom_record_port);
        imgPicture_Port = (ImageView) findViewById(R.id.img_public_live_bottom_picture_port);
        imgRate_Port = (ImageView) findViewById(R.id.img_public_live_bottom_rate_port);
        llVoice_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_voice_port);
        llRecorder_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_record_port);
        llPicture_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_picture_port);
        llRate_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_rate_port);
        txtRate_Port = (TextView) findViewById(R.id.txt_public_live_bottom_rate_port);
        txtRecorder_Port = (TextView) findViewById(R.id.txt_public_live_bottom_record_port);

        //land
        layoutTitle_Land = (RelativeLayout) findViewById(R.id.layout_public_live_content_title_land);
        imgBack_Land = (RelativeLayout) findViewById(R.id.img_public_live_back_land);
        textTitle_Land = (TextView) findViewById(R.id.text_public_live_title_land);
        imgCapture_Land = (ImageView) findViewById(R.id.img_public_live_capture_land);
        layoutContentBottom_Land = (RelativeLayout) findViewById(R.id.layout_public_live_content_bottom_land);
        imgVoice_Land = (ImageView) findViewById(R.id.img_public_live_bottom_voice_land);
        imgRecorder_Land = (ImageView) findViewById(R.id.img_public_live_bottom_record_land);
        imgRate_Land = (ImageView) findViewById(R.id.img_public_live_bottom_rate_land);
        textSpeed_Land = (TextView) findViewById(R.id.text_public_live_speed_land);
        // Bound to an id ending in back_port, and onClickListener handles that id with
        // onClick2Port, like the landscape back button.
        imgExit_Land = (ImageView) findViewById(R.id.img_public_live_bottom_back_port);
        imgLock = findViewById(R.id.videoplay_chanl_lock);
        textStatus = findViewById(R.id.text_public_live_status);
        clDeviceUnshield = findViewById(R.id.cl_device_unshield);

        txtVoice_Port = findViewById(R.id.txt_public_live_bottom_voice_port);
        txtPicture_Port = findViewById(R.id.txt_public_live_bottom_picture_port);

        publicLiveViewRl = findViewById(R.id.rl_public_live_view);
        bgBlackLive = findViewById(R.id.iv_public_live_black_bg);
        llEncryptBlock = findViewById(R.id.ll_encrypt_block);
        // Controls start greyed out and disabled until setButtonsClickAble or setMenuBtnEnable
        // turns them on.
        setButtonsUnClickAble();
        // Needs layoutContent, bound above, to size the video area.
        initSurfaceView();
    }

    /**
     * Toggles only whether the play surface accepts input; none of the other controls change.
     */
    private void setClickAble(boolean click) {
        if (click) {
            playView.setEnabled(true);
        } else {
            playView.setEnabled(false);
        }
    }

    private void setPortView(int fromType) {
        if (fromType == FROM_PUSHMESSAGE_VIEW) {
            layoutTitle_Port.setBackgroundResource(R.color.colorWhite);
        }
    }

    /**
     * Sizes the video area to a 16:9 box across the full screen width, in pixels.
     */
    public void initSurfaceView() {
        RelativeLayout.LayoutParams layoutPlayParams = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutPlayParams.width = ScreenUtils.getScreenWidth(context);
        // Integer division rounds down, so a width of 1080 gives 1080 * 9 / 16 = 9720 / 16 = 607
        // rather than 607.5.
        layoutPlayParams.height = layoutPlayParams.width * 9 / 16;
        layoutContent.setLayoutParams(layoutPlayParams);
    }

    @Override
    protected void addListener() {
        // This view listens to each control; onClickListener below maps their ids to delegate
        // calls.
        playView.setOnClickListener(this);
        imgToLand_Port.setOnClickListener(this);
        imgBack_Port.setOnClickListener(this);
        llVoice_Port.setOnClickListener(this);
        llRecorder_Port.setOnClickListener(this);
        llPicture_Port.setOnClickListener(this);
        llRate_Port.setOnClickListener(this);
        imgBack_Land.setOnClickListener(this);
        imgVoice_Land.setOnClickListener(this);
        imgRecorder_Land.setOnClickListener(this);
        imgRate_Land.setOnClickListener(this);
        imgCapture_Land.setOnClickListener(this);
        imgExit_Land.setOnClickListener(this);
        bgBlackLive.setOnClickListener(this);
        clDeviceUnshield.setOnClickListener(this);
        llEncryptBlock.setOnClickListener(this);

        // The handler exists only from here, so the next line is the first portrait show that also
        // schedules a hide.
        buttonHideHandler = new ButtonHideHandler();
        setPortTitleBottomOnShow(true);
    }

    @Override
    protected void onClickListener(View v) {
        // Every branch calls the delegate only if it implements MfrmPublicLiveViewDelegate;
        // otherwise the click does nothing. The portrait and landscape buttons for one action call
        // the same method, so portrait picture and landscape capture both reach onClickPicture.
        int i = v.getId();
        if (i == R.id.img_public_live_back_port) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickBack();
            }

        } else if (i == R.id.img_public_live_toLand_port) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClick2Land();
            }

        } else if (i == R.id.ll_public_live_bottom_voice_port) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickVoice();
            }

        } else if (i == R.id.ll_public_live_bottom_record_port) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickRecorder();
            }

        } else if (i == R.id.ll_public_live_bottom_picture_port) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickPicture();
            }

        } else if (i == R.id.ll_public_live_bottom_rate_port) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickRate();
            }

        } else if (i == R.id.img_public_live_back_land) {
            // The landscape back button returns to portrait through onClick2Port instead of
            // calling onClickBack.
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClick2Port();
            }

        } else if (i == R.id.img_public_live_capture_land) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickPicture();
            }

        } else if (i == R.id.img_public_live_bottom_voice_land) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickVoice();
            }

        } else if (i == R.id.img_public_live_bottom_record_land) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickRecorder();
            }

        } else if (i == R.id.img_public_live_bottom_rate_land) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickRate();
            }

        } else if (i == R.id.img_public_live_bottom_back_port) {
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClick2Port();
            }

        } else if (i == R.id.cl_device_unshield) {
            onClickDeviceUnshield();
        } else if (i == R.id.ll_encrypt_block) {
            // Passes true when imgLock is visible, which updateStatus sets only for the encrypted
            // status text.
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                ((MfrmPublicLiveViewDelegate) delegate).onClickVideoDecrypt(imgLock.getVisibility() == VISIBLE);
            }
        }
    }

    private void onClickDeviceUnshield() {
        if (delegate instanceof MfrmPublicLiveViewDelegate) {
            ((MfrmPublicLiveViewDelegate) delegate).onClickDeviceUnshield();
        }
    }

    /**
     * Always records the flag; in landscape with the shield on, the label is left unchanged, and a
     * later toPort shows the portrait label if the flag is true.
     */
    public void setSpeedPortState( boolean state) {
        isShowSpeedPort = state;
        if (isLand) {
            if (!isOpenVideoBlock)
                textSpeed_Land.setVisibility(state ? VISIBLE : GONE);
        } else {
            textSpeed_Port.setVisibility(state ? VISIBLE : GONE);
        }
    }

    /**
     * Switches to landscape: hides the portrait bars, shows the landscape bars with a fresh hide
     * timer, and stretches the video area to fill its parent with no top margin.
     */
    public void toLand() {
        isLand = true;
        //port
        layoutTitle_Port.setVisibility(View.GONE);
        layoutBottom_Port.setVisibility(View.GONE);
        setPortTitleBottomOnShow(false);
        // In landscape the speed label appears only if it was requested and the privacy shield is
        // off.
        if (isShowSpeedPort && !isOpenVideoBlock) {
            textSpeed_Land.setVisibility(View.VISIBLE);
        }
        textSpeed_Port.setVisibility(View.GONE);
        //land
        setLandTitleBottomOnShow(true);
        layoutTitle_Land.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutPlayParams = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutPlayParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutPlayParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutPlayParams.topMargin = DensityUtil.dip2px(context, 0);
        layoutContent.setLayoutParams(layoutPlayParams);
    }

    /**
     * Switches back to portrait and restores the 16:9 video area; unlike toLand, it shows the
     * portrait speed label without checking the shield flag.
     */
    public void toPort() {
        isLand = false;
        //port
        layoutTitle_Port.setVisibility(View.VISIBLE);
        layoutBottom_Port.setVisibility(View.VISIBLE);
        textSpeed_Land.setVisibility(View.GONE);
        if (isShowSpeedPort) {
            textSpeed_Port.setVisibility(View.VISIBLE);
        }

        //land
        setLandTitleBottomOnShow(false);
        setPortTitleBottomOnShow(true);
        layoutTitle_Land.setVisibility(View.GONE);
        // horRightLL is hidden here and nowhere else in this class.
        horRightLL.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutPlayParams = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutPlayParams.width = ScreenUtils.getScreenWidth(context);
        layoutPlayParams.height = layoutPlayParams.width * 9 / 16;
        layoutContent.setLayoutParams(layoutPlayParams);
    }

    /**
     * Resets zoom on the video layout; this does nothing if that layout was never bound.
     */
    public void closeZoom(){
        if (videoPlaylayoutContent != null){
            videoPlaylayoutContent.closeZoom();
        }
    }

    /**
     * Checks only the landscape bottom bar; the landscape title bar is not considered.
     */
    public boolean isLandTitleBottomOnShow() {
        return layoutContentBottom_Land.getVisibility() == View.VISIBLE;
    }

    /**
     * Showing clears all pending messages, including a portrait hide, and then schedules a
     * landscape hide after buttonsShowTime. Hiding clears all pending messages and schedules
     * nothing.
     */
    public void setLandTitleBottomOnShow(boolean isShow) {
        if (isShow) {
            layoutContentBottom_Land.setVisibility(View.VISIBLE);
            if (buttonHideHandler != null) {
                buttonHideHandler.removeCallbacksAndMessages(null);
                buttonHideHandler.sendEmptyMessageDelayed(what_hide_land_buttons, buttonsShowTime);
            }
        } else {
            layoutContentBottom_Land.setVisibility(View.GONE);
            if (buttonHideHandler != null) {
                buttonHideHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    public boolean isPortTitleBottomOnShow() {
        return layoutContentBottom_Port.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the portrait bottom bar and restarts its own hide timer; hiding it clears every
     * pending message, the landscape hide included.
     */
    public void setPortTitleBottomOnShow(boolean isShow) {
        if (isShow) {
            layoutContentBottom_Port.setVisibility(View.VISIBLE);
            if (buttonHideHandler != null) {
                // A portrait hide queued by an earlier call is cleared here, so the delay counts
                // from the latest call.
                buttonHideHandler.removeMessages(what_hide_port_buttons);
                buttonHideHandler.sendEmptyMessageDelayed(what_hide_port_buttons, buttonsShowTime);
            }
        } else {
            layoutContentBottom_Port.setVisibility(View.GONE);
            if (buttonHideHandler != null) {
                buttonHideHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Both orientations share one title, so each label gets the same text.
     */
    public void setTitle(String title) {
        textTitle_Port.setText(title);
        textTitle_Land.setText(title);
    }

    public VideoSufaceView getSurfaceView() {
        return playView;
    }

    /**
     * Updates both labels whether or not they are visible, so the label shown after a rotation is
     * already current.
     */
    public void updateSpeed(String speed) {
        textSpeed_Land.setText(speed);
        textSpeed_Port.setText(speed);
    }

    /**
     * With the shield on, the argument is ignored: the shield text, black cover and unshield panel
     * are shown, and the lock and both speed labels are hidden. Otherwise the status text is
     * shown, and a status equal to the encrypted string shows the lock and hides both speed
     * labels. Any other status hides the lock and shows both speed labels, whatever the
     * orientation or isShowSpeedPort.
     */
    public void updateStatus(String status) {

        if (isOpenVideoBlock) {
            textStatus.setText(BCLStringUtils.getString(R.string.rn_device_shied));
            bgBlackLive.setVisibility(VISIBLE);
            textSpeed_Land.setVisibility(GONE);
            textSpeed_Port.setVisibility(GONE);
            imgLock.setVisibility(GONE);
            clDeviceUnshield.setVisibility(VISIBLE);
        } else {
            textStatus.setText(status);
            // For example, setMenuBtnEnable(false, true) passes exactly this encrypted string, so
            // the lock icon appears and the ll_encrypt_block click reports locked as true.
            if (status.equals(BCLStringUtils.getString(R.string.rn_device_encrpt))) {
                imgLock.setVisibility(VISIBLE);
                textSpeed_Land.setVisibility(View.GONE);
                textSpeed_Port.setVisibility(View.GONE);
            } else {
                imgLock.setVisibility(GONE);
                textSpeed_Land.setVisibility(View.VISIBLE);
                textSpeed_Port.setVisibility(View.VISIBLE);
            }
            bgBlackLive.setVisibility(GONE);
            clDeviceUnshield.setVisibility(GONE);
        }
    }

    /**
     * 按键置为不可用
     */
    public void setButtonsUnClickAble() {
        // Returns early without touching any view when there is no context or resources, because
        // the colour filters below need resources.
        if (context == null || context.getResources() == null) {
            return;
        }
        llPicture_Port.setEnabled(false);
        setCapPicImage(false);
        llVoice_Port.setEnabled(false);
        // The recorder is reset to its idle icon and label, so a stop that happens while recording
        // leaves no recording state showing.
        imgRecorder_Port.setImageResource(R.drawable.rn_img_bottom_record_unable);
        imgVoice_Port.setImageResource(R.drawable.rn_img_bottom_sound_unenable);
        // The landscape voice, recorder and capture icons are only tinted grey here; their enabled
        // state is left unchanged.
        imgVoice_Land.setImageResource(R.drawable.rn_video_img_hor_sound_normal);
        imgVoice_Land.setColorFilter(context.getResources().getColor(R.color.rn_add_default_txt2));
        llRecorder_Port.setEnabled(false);
        txtRecorder_Port.setText(BCLStringUtils.getString(R.string.rn_device_remoteplay_record));
        imgRecorder_Land.setImageResource(R.drawable.rn_video_img_hor_record_normal_new);
        imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.rn_add_default_txt2));
        imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.rn_add_default_txt2));
    }

    /**
     * 按键置为可用
     */
    public void setButtonsClickAble() {
        if (context == null || context.getResources() == null) {
            return;
        }
        llPicture_Port.setEnabled(true);
        llVoice_Port.setEnabled(true);
        llRecorder_Port.setEnabled(true);
        imgRecorder_Port.setImageResource(R.drawable.rn_img_bottom_record);
        imgVoice_Land.setColorFilter(context.getResources().getColor(R.color.rn_btn_background_press));
        imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.rn_btn_background_press));
        imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.rn_btn_background_press));
    }

    /**
     * Changes only the icons in both orientations; enabled state and tint are left to the other
     * setters.
     */
    public void setVoiceImage(boolean isOpen) {
        if (isOpen) {
            imgVoice_Port.setImageResource(R.drawable.rn_img_bottom_sound_open);
            imgVoice_Land.setImageResource(R.drawable.rn_video_img_sound_press_new);
        } else {
            imgVoice_Port.setImageResource(R.drawable.rn_img_bottom_sound_colse);
            imgVoice_Land.setImageResource(R.drawable.rn_video_img_hor_sound_normal);
        }
    }

    /**
     * Affects only the portrait picture icon; landscape capture is tinted elsewhere.
     */
    public void setCapPicImage(boolean enable) {
        if (enable) {
            imgPicture_Port.setImageResource(R.drawable.rn_img_bottom_capture);
        } else {
            imgPicture_Port.setImageResource(R.drawable.rn_img_bottom_capture_unenable);
        }
    }

    /**
     * While recording, both recorder icons switch, the portrait label shows recording text in the
     * theme's alert colour, and the red dot appears; stopping restores the idle icon, the label
     * and the press tint, and hides the dot.
     */
    public void setRecorderImage(boolean isStart) {
        if (context == null || context.getResources() == null) {
            return;
        }
        if (isStart) {
            imgRecorder_Port.setImageResource(R.drawable.rn_img_bottom_recording);
            imgRecorder_Land.setImageResource(R.drawable.rn_img_bottom_recording_new);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.colorTran));

            txtRecorder_Port.setText(BCLStringUtils.getString(R.string.rn_device_remoteplay_recording));
            txtRecorder_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
            imgRedPoint.setVisibility(View.VISIBLE);
        } else {
            imgRecorder_Land.setImageResource(R.drawable.rn_video_img_hor_record_normal_new);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.colorTran));
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.rn_btn_background_press));
            imgRecorder_Port.setImageResource(R.drawable.rn_img_bottom_record);
            txtRecorder_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_NormalColor));
            txtRecorder_Port.setText(BCLStringUtils.getString(R.string.rn_device_remoteplay_record));
            imgRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the icons in both orientations and the portrait label between the HD and SD
     * variants.
     */
    public void setRateImage(boolean isHd) {
        if (isHd) {
            imgRate_Port.setImageResource(R.drawable.rn_img_bottom_hd);
            imgRate_Land.setImageResource(R.drawable.rn_video_btn_clarity_normal_hor_hd);
            txtRate_Port.setText(BCLStringUtils.getString(R.string.rn_device_remoteplay_hd));
        } else {
            imgRate_Port.setImageResource(R.drawable.rn_img_bottom_sd);
            imgRate_Land.setImageResource(R.drawable.rn_video_btn_clarity_normal_hor_sd);
            txtRate_Port.setText(BCLStringUtils.getString(R.string.rn_device_remoteplay_sd));
        }
    }

    /**
     * Makes the splash visible before its animation starts; onSetAnimationEnd hides it again when
     * the animation ends.
     */
    public void showFlashViewAnimator() {
        flashView.setVisibility(View.VISIBLE);
        flashView.showAnimation(1);
    }

    @Override
    public void onSetAnimationEnd(int animationType) {
        flashView.setVisibility(View.GONE);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceCreated = false;
    }

    @Override
    public void onClickVideoPlay() {
        if (delegate instanceof MfrmPublicLiveViewDelegate) {
            ((MfrmPublicLiveViewDelegate) delegate).onClickPlayview();
        }
    }

    /**
     * Looks up the SDK surface registered under playView's view id; returns null if initViews has
     * not bound playView.
     */
    @Override
    public SurfaceViewEx getSurfaceViewEx() {
        if (playView == null) {
            return null;
        }
        int id = getVideoSufaceView().getId();
        return TDEasySDK.getInstance().getSurfaceView(id);
    }

    @Override
    public VideoSufaceView getVideoSufaceView() {
        return playView;
    }

    /**
     * Sets one of three menu states: shielded, unencrypted or encrypted. Shielded and encrypted
     * both disable and grey out capture and record in both orientations; unencrypted enables them.
     * Returns early, changing nothing, when context or resources are missing.
     */
    public void setMenuBtnEnable(boolean privacyShield,boolean isEncrypt) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (context.getResources() == null) {
            return;
        }
        // Must be assigned before the updateStatus calls below, because updateStatus chooses its
        // branch from this flag.
        this.isOpenVideoBlock = privacyShield;
        if (privacyShield) {
            llPicture_Port.setEnabled(false);
            imgPicture_Port.setImageResource(R.drawable.rn_img_bottom_capture_unenable);
            txtPicture_Port.setTextColor(getResources().getColor(R.color.rn_videoplay_more_txt));
            llRecorder_Port.setEnabled(false);
            imgRecorder_Port.setImageResource(R.drawable.rn_img_bottom_record_unable);
            txtRecorder_Port.setTextColor(getResources().getColor(R.color.rn_videoplay_more_txt));
            imgCapture_Land.setEnabled(false);
            imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.rn_add_default_txt2));
            imgRecorder_Land.setEnabled(false);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.rn_add_default_txt2));

            // The shield branch of updateStatus ignores this text and sets the shield string
            // itself.
            updateStatus(BCLStringUtils.getString(R.string.rn_device_shied));
        } else {
            if (!isEncrypt) {
                // Clears the status text; because the flag is now false, updateStatus also hides
                // the black cover and unshield panel.
                updateStatus("");
                llPicture_Port.setEnabled(true);
                imgPicture_Port.setImageResource(R.drawable.rn_img_bottom_capture);
                txtPicture_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_NormalColor));
                llRecorder_Port.setEnabled(true);
                imgRecorder_Port.setImageResource(R.drawable.rn_img_bottom_record);
                txtRecorder_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_NormalColor));
                imgCapture_Land.setEnabled(true);
                imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.rn_btn_background_press));
                imgRecorder_Land.setEnabled(true);
                imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.rn_btn_background_press));
            } else {
                updateStatus(BCLStringUtils.getString(R.string.rn_device_encrpt));
                llPicture_Port.setEnabled(false);
                imgPicture_Port.setImageResource(R.drawable.rn_img_bottom_capture_unenable);
                txtPicture_Port.setTextColor(getResources().getColor(R.color.rn_videoplay_more_txt));
                llRecorder_Port.setEnabled(false);
                imgRecorder_Port.setImageResource(R.drawable.rn_img_bottom_record_unable);
                txtRecorder_Port.setTextColor(getResources().getColor(R.color.rn_videoplay_more_txt));
                imgCapture_Land.setEnabled(false);
                imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.rn_add_default_txt2));
                imgRecorder_Land.setEnabled(false);
                imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.rn_add_default_txt2));
            }
        }

    }

    /**
     * onClickListener triggers most of these callbacks; onClickPlayview comes from
     * onClickVideoPlay, and onClickDeviceUnshield comes through the private helper of the same
     * name.
     */
    public interface MfrmPublicLiveViewDelegate {
        void onClickBack();

        void onClickPlayview();

        void onClick2Land();

        void onClick2Port();

        void onClickVoice();

        void onClickRecorder();

        void onClickPicture();

        void onClickRate();

        void onClickVideoDecrypt(boolean locked);

        void onClickDeviceUnshield();
    }

    /**
     * Drops pending hide messages and releases the handler, so no delayed hide runs after detach;
     * later show calls still change visibility but schedule no timer until addListener runs again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (buttonHideHandler != null) {
            buttonHideHandler.removeCallbacksAndMessages(null);
            buttonHideHandler = null;
        }
    }
}
