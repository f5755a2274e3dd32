/*
 * Drives a live-video screen: it inflates one layout, looks up separate portrait and landscape
 * control sets, and passes every tap, talk-panel touch and video tap to one owner object through
 * the MfrmPublicLiveViewDelegate interface. The owner pushes state back in through setters for
 * voice, recording, talk, stream rate, title, speed text and the shielded or encrypted mode.
 * toLand and toPort switch between the two control sets and resize the video area. A Handler hides
 * the control bars ten seconds after they are shown by posting delayed messages. Three flags,
 * isLand, isShowSpeedPort and isOpenVideoBlock, together decide when the speed labels may be
 * shown.
 */
package com.ixmedex.videoplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmedex.R;
import com.mobile.rnapimodule.wiget.AMBaseView;
import com.ixmedex.widget.HorVideoTianTalkView;
import com.ixmedex.widget.MdlgTianTalkView;
import com.ixmedex.widget.SplashView;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * <p>
 * <p>Description:实况Model</p>
 */
public class MfrmPublicLiveView extends AMBaseView implements SplashView.MdlgSplashViewDelegate, MdlgTianTalkView.MdlgTianTalkDelegate, HorVideoTianTalkView.HorVideoTianTalkViewDelegate, SurfaceHolder.Callback, VideoPlayRelativeLayout.VideoPlayRelativeLayoutDelegate {
    /**
     * Value of fromType that makes setPortView give the portrait title bar a white background. Any
     * other value leaves the layout's background as it is.
     */
    private static final int FROM_PUSHMESSAGE_VIEW = 2;
    /**
     * surfaceCreated and surfaceChanged set this to true and surfaceDestroyed sets it to false. It
     * is public so the owner can test whether the surface can be drawn on.
     */
    public boolean isSurfaceCreated;
    /**
     * Container around the video. initViews makes this view its delegate, so it calls back into
     * onClickVideoPlay, getSurfaceViewEx and getVideoSufaceView. closeZoom forwards to it.
     */
    public VideoPlayRelativeLayout videoPlaylayoutContent;
    /**
     * 无下拉框页面，标题部分
     */
    private RelativeLayout layoutTitle_Port;
    private ImageView imgBack_Port;
    private TextView textTitle_Port;
    private ImageView closeTalk_Land;
    /**
     * Video area whose layout params are rewritten. Portrait sizes it to screen width at 16:9, and
     * landscape sets it to match_parent in both directions.
     */
    private RelativeLayout layoutContent;
    private VideoSufaceView playView;
    private SplashView flashView;
    private ImageView imgRedPoint;
    private RelativeLayout layoutContentBottom_Port;
    private ImageView imgToLand_Port;
    private TextView textSpeed_Port;
    private LinearLayout horRightLL;
    private LinearLayout layoutBottom_Port;
    private ImageView imgVoice_Port;
    private ImageView imgRecorder_Port;
    private ImageView imgTalk_Port;
    private ImageView imgPicture_Port;
    private ImageView imgRate_Port;
    /**
     * 无下拉框页面，标题部分
     */
    private RelativeLayout layoutTitle_Land;
    private RelativeLayout imgBack_Land;
    private TextView textTitle_Land;
    private ImageView imgCapture_Land;
    private RelativeLayout layoutContentBottom_Land;

    private ImageView imgVoice_Land;
    private ImageView imgRecorder_Land;
    private ImageView imgTalk_Land;
    private ImageView imgRate_Land;
    private TextView textSpeed_Land;
    private LinearLayout llVoice_Port;
    private LinearLayout llRecorder_Port;
    private LinearLayout llTalk_Port;
    private LinearLayout llPicture_Port;
    private LinearLayout llRate_Port;
    private LinearLayout llPlayback_Port;
    private TextView txtRate_Port;
    private TextView txtRecorder_Port;
    private TextView textTalk_Port;
    private ImageView imgExit_Land;
    /**
     * Stays -1 until initData reads its first argument.
     */
    private int fromType = -1;
    private TextView textStatus;
    private ImageView imgLock;
    private LinearLayout llEncryptBlock;
    //摄像头遮蔽相关控件
    private ConstraintLayout clDeviceUnshield;
    private MdlgTianTalkView mdlgTianTalkView;
    private HorVideoTianTalkView horVideoTianTalkView;
    private ImageView bgBlackLive;
    /**
     * True from toLand until toPort. setSpeedPortState reads it to choose which speed label to
     * change.
     */
    private boolean isLand = false;
    private TextView txtPicture_Port;
    private TextView txtVoice_Port;
    /**
     * Last value given to setSpeedPortState. toLand and toPort keep it so they can restore the
     * speed label for the new orientation.
     */
    private boolean isShowSpeedPort = false;
    private RelativeLayout publicLiveViewRl;
    /**
     * Only forwards to the base class. The layout and the field lookups happen in setInflate and
     * initViews.
     */
    public MfrmPublicLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as the root makes the layout's views children of this view, so
        // the findViewById calls in initViews find them.
        view = LayoutInflater.from(context).inflate(R.layout.layout_public_live_view, this);
    }

    @Override
    public void initData(Object... parameters) {
        // A null array returns at once and fromType stays -1. Otherwise the first element must be
        // an Integer, because the cast unboxes it and setPortView is then applied.
        if (parameters == null) {
            return;
        }
        this.fromType = (int) parameters[0];
        setPortView(fromType);
    }

    /**
     * Only the push-message value changes anything. Every other fromType keeps the default title
     * background.
     */
    private void setPortView(int fromType) {
        if (fromType == FROM_PUSHMESSAGE_VIEW) {
            layoutTitle_Port.setBackgroundResource(R.color.colorWhite);
        }
    }

    @Override
    protected void initViews() {
        // Every field used by addListener and by the public setters is filled here, so this lookup
        // pass must run before them.
        layoutTitle_Port = (RelativeLayout) findViewById(R.id.layout_public_live_title_port);
        imgBack_Port = (ImageView) findViewById(R.id.img_public_live_back_port);
        textTitle_Port = (TextView) findViewById(R.id.text_public_live_title_port);
        closeTalk_Land = (ImageView) findViewById(R.id.img_close_talk_land);
        //content
        layoutContent = (RelativeLayout) findViewById(R.id.layout_public_live_content);
        videoPlaylayoutContent = (VideoPlayRelativeLayout) findViewById(R.id.layout_public_live_video_rl);
        // With this delegate registered, taps on the video container reach onClickVideoPlay, which
        // forwards them to the owner as onClickPlayview.
        videoPlaylayoutContent.setDelegate(this);
        playView = (VideoSufaceView) findViewById(R.id.view_public_live_view);

        flashView = (SplashView) findViewById(R.id.view_public_live_flash);
        // Registering this view lets onSetAnimationEnd hide the splash once its animation
        // finishes.
        flashView.setDelegate(this);
        imgRedPoint = (ImageView) findViewById(R.id.img_public_live_red_point);
        //port
        layoutContentBottom_Port = (RelativeLayout) findViewById(R.id.layout_public_live_content_bottom_port);
        imgToLand_Port = (ImageView) findViewById(R.id.img_public_live_toLand_port);
        textSpeed_Port = (TextView) findViewById(R.id.text_public_live_speed_port);
        horRightLL = (LinearLayout) findViewById(R.id.ll_hor_right);
        layoutBottom_Port = (LinearLayout) findViewById(R.id.layout_public_live_bottom_port);
        imgVoice_Port = (ImageView) findViewById(R.id.img_public_live_bottom_voice_port);
        imgRecorder_Port = (ImageView) findViewById(R.id.img_public_live_bottom_record_port);
        imgTalk_Port = (ImageView) findViewById(R.id.img_public_live_bottom_talk_port);
        imgPicture_Port = (ImageView) findViewById(R.id.img_public_live_bottom_picture_port);
        imgRate_Port = (ImageView) findViewById(R.id.img_public_live_bottom_rate_port);
        llVoice_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_voice_port);
        llRecorder_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_record_port);
        llTalk_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_talk_port);
        llPicture_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_picture_port);
        llRate_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_rate_port);
        llPlayback_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_playback_port);
        txtRate_Port = (TextView) findViewById(R.id.txt_public_live_bottom_rate_port);
        txtRecorder_Port = (TextView) findViewById(R.id.txt_public_live_bottom_record_port);
        textTalk_Port = (TextView) findViewById(R.id.text_talk);
        //land
        layoutTitle_Land = (RelativeLayout) findViewById(R.id.layout_public_live_content_title_land);
        imgBack_Land = (RelativeLayout) findViewById(R.id.img_public_live_back_land);
        textTitle_Land = (TextView) findViewById(R.id.text_public_live_title_land);
        imgCapture_Land = (ImageView) findViewById(R.id.img_public_live_capture_land);
        layoutContentBottom_Land = (RelativeLayout) findViewById(R.id.layout_public_live_content_bottom_land);
        imgVoice_Land = (ImageView) findViewById(R.id.img_public_live_bottom_voice_land);
        imgRecorder_Land = (ImageView) findViewById(R.id.img_public_live_bottom_record_land);
        imgTalk_Land = (ImageView) findViewById(R.id.img_public_live_bottom_talk_land);
        imgRate_Land = (ImageView) findViewById(R.id.img_public_live_bottom_rate_land);
        textSpeed_Land = (TextView) findViewById(R.id.text_public_live_speed_land);

        // This id carries a port suffix but is the landscape exit control. onClickListener sends
        // its tap to onClick2Port.
        imgExit_Land = (ImageView) findViewById(R.id.img_public_live_bottom_back_port);

        //锁
        imgLock =  findViewById(R.id.videoplay_chanl_lock);
        textStatus = (TextView) findViewById(R.id.text_public_live_status);
        //摄像头遮蔽相关控件
        clDeviceUnshield = findViewById(R.id.cl_device_unshield);

        txtVoice_Port = findViewById(R.id.txt_public_live_bottom_voice_port);
        txtPicture_Port = findViewById(R.id.txt_public_live_bottom_picture_port);
        publicLiveViewRl = findViewById(R.id.rl_public_live_view);
        bgBlackLive = findViewById(R.id.iv_public_live_black_bg);
        llEncryptBlock = findViewById(R.id.ll_encrypt_block);
        // All controls start disabled or greyed until the owner calls setButtonsClickAble or
        // setMenuBtnEnable. Then the video area gets its portrait 16:9 size.
        setButtonsUnClickAble();
        initSurfaceView();
    }

    /**
     * Safe to call before initViews has run, because of the null check on the container.
     */
    public void closeZoom() {
        if (videoPlaylayoutContent != null) {
            videoPlaylayoutContent.closeZoom();
        }

    }

    /**
     * Only playView's enabled flag changes. showHorTianTalk turns it off while the landscape talk
     * panel covers part of the screen, and hideHorRightView turns it back on.
     */
    private void setClickAble(boolean isEnable) {
        if (isEnable) {

            playView.setEnabled(true);

        } else {
            playView.setEnabled(false);
        }
    }

    /**
     * Gives the video area the portrait size of full screen width at 16:9. toPort repeats the same
     * calculation.
     */
    public void initSurfaceView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        // Integer division rounds down. For a width of 1080 px, 1080 * 9 = 9720 and 9720 / 16 =
        // 607 px.
        layoutParams.height = (layoutParams.width * 9) / 16;
        layoutContent.setLayoutParams(layoutParams);

    }

    //是否显示云台按钮
    public void setRemotePlayBtnOnShow(boolean isShow) {
        if (isShow) {
            llPlayback_Port.setVisibility(VISIBLE);
        } else {
            llPlayback_Port.setVisibility(GONE);
        }

    }

    /**
     * Each registered view reports to onClickListener. The auto-hide handler and its message codes
     * are also created here, so any show call made before this point finds buttonHideHandler null
     * and queues no hide.
     */
    @Override
    protected void addListener() {
        playView.setOnClickListener(this);
        closeTalk_Land.setOnClickListener(this);
        imgToLand_Port.setOnClickListener(this);
        imgBack_Port.setOnClickListener(this);

        llVoice_Port.setOnClickListener(this);
        llRecorder_Port.setOnClickListener(this);
        llPicture_Port.setOnClickListener(this);
        llRate_Port.setOnClickListener(this);
        llPlayback_Port.setOnClickListener(this);

        imgBack_Land.setOnClickListener(this);

        imgVoice_Land.setOnClickListener(this);
        imgRecorder_Land.setOnClickListener(this);
        imgRate_Land.setOnClickListener(this);
        imgCapture_Land.setOnClickListener(this);
        imgExit_Land.setOnClickListener(this);
        llTalk_Port.setOnClickListener(this);
        imgTalk_Land.setOnClickListener(this);

        bgBlackLive.setOnClickListener(this);
        clDeviceUnshield.setOnClickListener(this);
        llEncryptBlock.setOnClickListener(this);

        // The no-argument Handler constructor binds to the Looper of the calling thread, so this
        // must run on a thread that has one, normally the UI thread.
        buttonHideHandler = new ButtonHideHandler();
        // The two codes differ so that removeMessages for the portrait hide leaves a pending
        // landscape hide in the queue.
        what_hide_port_buttons = 100001;
        what_hide_land_buttons = 100002;
        // Delay before auto-hide, in milliseconds: 10 * 1000 = 10 000 ms, or ten seconds.
        buttonsShowTime = 10 * 1000;
        // Shows the portrait control bar at once and queues its first hide for ten seconds later.
        setPortTitleBottomOnShow(true);

    }

    /**
     * Dispatches on the view id. Almost every branch first checks that delegate implements
     * MfrmPublicLiveViewDelegate, so taps do nothing while the owner is missing or of another
     * type.
     */
    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_public_live_back_port) {//无下拉列表，返回键
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickBack();
            }
        } else if (id == R.id.img_close_talk_land) {
            // The landscape close icon uses the same path as the talk panel's own close callback:
            // it notifies the owner, drops the panel and restores the full-width video.
            onClickHorTianTouchClosePop();
        } else if (id == R.id.img_public_live_toLand_port) {//无下拉，横屏
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClick2Land();
            }
        } else if (id == R.id.ll_public_live_bottom_voice_port) {//无下拉，声音
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickVoice();
            }
        } else if (id == R.id.ll_public_live_bottom_record_port) {//无下拉，录像
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickRecorder();
            }
        } else if (id == R.id.ll_public_live_bottom_talk_port) {//无下拉，对讲
            // When AppUtils.isContinuousClick(1500) returns true, the tap ends here and
            // onClickTalk is not called for it.
            if (AppUtils.isContinuousClick(1500)) {
                return;
            }
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickTalk();
            }
        } else if (id == R.id.ll_public_live_bottom_picture_port) {//无下拉，抓拍
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickPicture();
            }
        } else if (id == R.id.ll_public_live_bottom_rate_port) {//无下拉，码流
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickRate();
            }
        } else if (id == R.id.ll_public_live_bottom_playback_port) {//无下拉，云台
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickPlayback();
            }
        } else if (id == R.id.img_public_live_back_land) {//返回小屏
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClick2Port();
            }
        } else if (id == R.id.img_public_live_capture_land) {//抓拍
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickPicture();
            }
        } else if (id == R.id.img_public_live_bottom_voice_land) {//无下拉，声音
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickVoice();
            }
        } else if (id == R.id.img_public_live_bottom_record_land) {//无下拉，录像
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickRecorder();
            }
        } else if (id == R.id.img_public_live_bottom_talk_land) {
            // Applies the same tap filter as the portrait talk button, so both orientations drop
            // the same repeated taps.
            if (AppUtils.isContinuousClick(1500)) {
                return;
            }
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickTalk();
            }
        } else if (id == R.id.img_public_live_bottom_rate_land) {//无下拉，码流
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClickRate();
            }
        } else if (id == R.id.img_public_live_bottom_back_port) {//无下拉竖屏，返回键
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                deleg.onClick2Port();
            }
        } else if (id == R.id.cl_device_unshield) {//摄像头未遮挡，避免配合预览区域点击失效
            onClickDeviceUnshield();
        } else if (id == R.id.ll_encrypt_block) {//加密视频，避免配合预览区域点击失效
            if (delegate instanceof MfrmPublicLiveViewDelegate) {
                MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
                // Passes true while the lock icon is visible. updateStatus shows that icon only
                // when it receives the encryption status text and no shield is on.
                deleg.onClickVideoDecrypt(imgLock.getVisibility()== VISIBLE);
            }
        }
    }

    //设置摄像头防遮蔽开启状态
    private void onClickDeviceUnshield() {
        if (delegate instanceof MfrmPublicLiveViewDelegate) {
            MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
            deleg.onClickDeviceUnshield();
        }
    }

    /**
     * The flag is always stored. In landscape, an active shield leaves the landscape label
     * unchanged; in portrait, the label follows the argument even while shielded.
     */
    public void setSpeedPortState(boolean visible) {
        this.isShowSpeedPort = visible;
        if (isLand) {
            if (isOpenVideoBlock) return;
            textSpeed_Land.setVisibility(visible ? VISIBLE : GONE);
        } else {
            textSpeed_Port.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    //展示横屏View
    public void toLand() {
        isLand = true;
        layoutTitle_Port.setVisibility(GONE);
        layoutBottom_Port.setVisibility(GONE);
        // This must run before the landscape bar is shown. Hiding the portrait bar calls
        // removeCallbacksAndMessages(null), which would also remove a landscape hide queued
        // earlier.
        setPortTitleBottomOnShow(false);
        // While shielded, the landscape speed label stays hidden even if it was last requested
        // visible.
        if (isShowSpeedPort && !isOpenVideoBlock) {
            textSpeed_Land.setVisibility(VISIBLE);

        }
        textSpeed_Port.setVisibility(GONE);
        // Shows the landscape bar and queues its ten-second hide once all other messages are gone.
        setLandTitleBottomOnShow(true);
        layoutTitle_Land.setVisibility(VISIBLE);
        // The portrait talk popup is anchored to the portrait layout, so it is closed before the
        // video fills the screen.
        closeTianTalkView();
        //横屏高度调整
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the video area fills its parent in both
        // directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
        // dip2px of 0 gives 0, so the top margin is cleared.
        layoutParams.topMargin = DensityUtil.dip2px(context, 0);
        layoutContent.setLayoutParams(layoutParams);
    }

    /**
     * Reverses toLand, in the opposite order: the landscape bar is hidden, which clears every
     * queued message, before the portrait bar is shown and its new hide is queued.
     */
    public void toPort() {
        isLand = false;
        layoutTitle_Port.setVisibility(VISIBLE);
        layoutBottom_Port.setVisibility(VISIBLE);
        textSpeed_Land.setVisibility(GONE);
        // The landscape label is always hidden. The portrait label comes back only if
        // setSpeedPortState last asked for it.
        if (isShowSpeedPort) textSpeed_Port.setVisibility(VISIBLE);
        setLandTitleBottomOnShow(false);
        setPortTitleBottomOnShow(true);
        layoutTitle_Land.setVisibility(GONE);
        // Hides the container of the landscape talk panel.
        horRightLL.setVisibility(GONE);
        //竖屏高度调整
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = (layoutParams.width * 9) / 16;
        layoutContent.setLayoutParams(layoutParams);
        // Tells the owner through onTouchTianTalkClose that the talk panel has closed.
        onClickTianTouchClosePop();
    }

    //是否显示对讲按钮
    public void setTalkBtnOnShow(boolean isShow) {
        if (isShow) {
            llTalk_Port.setVisibility(VISIBLE);
            imgTalk_Land.setVisibility(VISIBLE);
        } else {
            llTalk_Port.setVisibility(GONE);
            imgTalk_Land.setVisibility(GONE);
        }

    }

    /**
     * Reads the current visibility, so after the ten-second handler fires this returns false.
     */
    public boolean isLandTitleBottomOnShow() {
        return layoutContentBottom_Land.getVisibility() == View.VISIBLE;
    }

    //显示或隐藏按钮

    //10秒后隐藏按钮的handler
    public ButtonHideHandler buttonHideHandler;
    /**
     * Message codes for the two bars. addListener sets them to 100001 and 100002.
     */
    private int what_hide_port_buttons;
    private int what_hide_land_buttons;
    private int buttonsShowTime;
    /**
     * Showing clears every queued message, the portrait hide included, then queues the landscape
     * hide. For example, showing at t = 0 s and again at t = 4 s leaves a single hide at t = 14 s.
     * Hiding clears every message.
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

    /**
     * Like the landscape check, this reflects the auto-hide as well as explicit calls.
     */
    public boolean isPortTitleBottomOnShow() {
        return layoutContentBottom_Port.getVisibility() == View.VISIBLE;
    }

    //设置下面的标题按钮是否显示
    public void setPortTitleBottomOnShow(boolean isShow) {
        if (isShow) {
            layoutContentBottom_Port.setVisibility(View.VISIBLE);
            if (buttonHideHandler != null) {
                // An earlier pending port hide is cleared, so showing again restarts the
                // ten-second countdown.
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
     * Both title views always get the same text, so switching orientation keeps the title.
     */
    public void setTitle(String title) {
        textTitle_Port.setText(title);
        textTitle_Land.setText(title);
    }

    public VideoSufaceView getSurfaceView() {
        return playView;
    }

    /**
     * Only the text is set. Visibility is controlled by setSpeedPortState, toLand, toPort and
     * updateStatus.
     */
    public void updateSpeed(String speed) {
        textSpeed_Land.setText(speed);
        textSpeed_Port.setText(speed);
    }

    //更新该按钮状态
    public void updateStatus(String status) {
        if (isOpenVideoBlock) {
            textStatus.setText(BCLStringUtils.getString(R.string.am_device_shied));
            bgBlackLive.setVisibility(VISIBLE);
            textSpeed_Land.setVisibility(GONE);
            textSpeed_Port.setVisibility(GONE);
            imgLock.setVisibility(GONE);
            clDeviceUnshield.setVisibility(VISIBLE);
        } else {
            textStatus.setText(status);
            // The encryption case is found by comparing text with the localized resource string,
            // so the caller must pass exactly that string.
            if (status.equals(BCLStringUtils.getString(R.string.am_device_encrpt))) {
                imgLock.setVisibility(VISIBLE);
                textSpeed_Land.setVisibility(GONE);
                textSpeed_Port.setVisibility(GONE);
            } else {
                // Any other status, the empty string included, shows both speed labels, whatever
                // the orientation or isShowSpeedPort.
                imgLock.setVisibility(GONE);
                textSpeed_Land.setVisibility(VISIBLE);
                textSpeed_Port.setVisibility(VISIBLE);
            }
            bgBlackLive.setVisibility(GONE);
            clDeviceUnshield.setVisibility(GONE);
        }
    }

    //设置控件不可点击及对应的图片状态
    public void setButtonsUnClickAble() {
        llPicture_Port.setEnabled(false);
        setCapPicImage(false);

        llVoice_Port.setEnabled(false);
        imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
        llTalk_Port.setEnabled(false);
        imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk_unable);

        imgVoice_Port.setImageResource(R.drawable.img_rempteplay_bottom_sound_unenable);
        imgVoice_Land.setImageResource(R.drawable.video_img_hor_sound_normal);
        imgVoice_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        llRecorder_Port.setEnabled(false);
        txtRecorder_Port.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_record));
        imgRecorder_Land.setImageResource(R.drawable.video_img_hor_record_normal_new);

        imgTalk_Land.setImageResource(R.drawable.video_img_hor_speak_normal);

        imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
    }

    /**
     * Enables the four portrait containers and applies the pressed-button tint to the landscape
     * icons. The portrait capture and voice icons are left to setCapPicImage and setVoiceImage.
     */
    public void setButtonsClickAble() {
        llPicture_Port.setEnabled(true);
        llVoice_Port.setEnabled(true);
        llRecorder_Port.setEnabled(true);
        llTalk_Port.setEnabled(true);

        imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record);
        imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk);
        imgVoice_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
    }

    /**
     * Only swaps icons. Whether sound is actually on is tracked by the owner, which calls this
     * after onClickVoice.
     */
    public void setVoiceImage(boolean isOpen) {
        if (isOpen) {
            imgVoice_Port.setImageResource(R.drawable.img_remoteplay_bottom_sound_open);
            imgVoice_Land.setImageResource(R.drawable.video_img_sound_press_new);
        } else {
            imgVoice_Port.setImageResource(R.drawable.img_remoteplay_bottom_sound_colse);
            imgVoice_Land.setImageResource(R.drawable.video_img_hor_sound_normal);
        }
    }

    public void setCapPicImage(boolean isEnable) {
        if (isEnable) {
            imgPicture_Port.setImageResource(R.drawable.img_remoteplay_bottom_capture);
        } else {
            imgPicture_Port.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        }
    }

    //竖屏流程

    public void showTianTalkView(boolean isShow) {
        if (null == mdlgTianTalkView) {
            mdlgTianTalkView = new MdlgTianTalkView(context);
            mdlgTianTalkView.setDelegate(this);
        }

        if (isShow) {
            // Stays -1 if the platform's status_bar_height dimension cannot be found, so the
            // subtraction below then adds 1 px.
            int statusBarHeight = -1;
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(
                        resourceId);
            }
            // Space below the video. With a screen height of 2340, a bottom edge of 700 and a
            // status bar of 80, the popup height is 2340 - 700 - 80 = 1560 px. getBottom is only
            // meaningful after layoutContent has been laid out.
            int height = ScreenUtils.getScreenHeight(context) - layoutContent.getBottom() - statusBarHeight;
            mdlgTianTalkView.showPop(layoutContent, height);
        } else {
            if (null != mdlgTianTalkView) {
                mdlgTianTalkView.hidePop();
            }
        }
    }

    /**
     * Builds a new landscape talk panel on each call. removeAllViews first ensures the right-hand
     * container holds only this one.
     */
    public void showHorTianTalk() {

        horVideoTianTalkView = new HorVideoTianTalkView(context);
        horVideoTianTalkView.setDelegate(this);
        horRightLL.removeAllViews();
        horRightLL.addView(horVideoTianTalkView);
        showHorRightView();
        setClickAble(false);
    }

    //视频占屏宽2/3，右侧面板占1/3
    private void showHorRightView() {
        horRightLL.setVisibility(VISIBLE);
        ViewGroup.LayoutParams playParams = playView.getLayoutParams();
        playParams.width = ScreenUtils.getScreenWidth(context) * 2 / 3;
        playParams.height = ScreenUtils.getScreenHeight(context);
        playView.setLayoutParams(playParams);

        ViewGroup.LayoutParams horParams = horRightLL.getLayoutParams();
        horParams.width = ScreenUtils.getScreenWidth(context) * 1 / 3;
        horParams.height = ScreenUtils.getScreenHeight(context);
        horRightLL.setLayoutParams(horParams);
        closeTalk_Land.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeTalk_Land.getLayoutParams();
        params.setMarginStart(ScreenUtils.getScreenWidth(context) * 2 / 3 - DensityUtil.dip2px(context, 50));
        closeTalk_Land.setLayoutParams(params);
    }


    /**
     * Tells the owner the talk has closed, re-enables video taps and collapses the side panel. Any
     * non-null delegate must implement MfrmPublicLiveViewDelegate here, because the cast is not
     * checked.
     */
    public void hideHorRightView() {
        if (null != delegate) {
            MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
            deleg.onTouchTianTalkClose();
        }
        setClickAble(true);
        horRightLL.setVisibility(GONE);
        ViewGroup.LayoutParams playParams = playView.getLayoutParams();
        // WRAP_CONTENT undoes the fixed two-thirds width set in showHorRightView.
        playParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        playParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        playView.setLayoutParams(playParams);

        horRightLL.setVisibility(GONE);
        ViewGroup.LayoutParams horParams = horRightLL.getLayoutParams();
        // The hidden panel is reset to full screen size. The next showHorRightView sets it back to
        // one third.
        horParams.width = ScreenUtils.getScreenWidth(context);
        horParams.height = ScreenUtils.getScreenHeight(context);
        horRightLL.setLayoutParams(horParams);
        closeTalk_Land.setVisibility(GONE);
    }

    public void closeTianTalkView() {
        if (null != mdlgTianTalkView) {
            mdlgTianTalkView.hidePop();
        }
    }

    /**
     * Returns false if the portrait popup was never created.
     */
    public boolean isTianTalkShow() {
        if (null != mdlgTianTalkView) {
            return mdlgTianTalkView.isShowCutVideoView();
        }
        return false;
    }


    /**
     * Shows or hides the text labels under the portrait icons. Any talk panel that exists at the
     * time is told to match.
     */
    public void setAreaView(boolean isPort) {
        if (isPort) {
            txtRate_Port.setVisibility(VISIBLE);
            txtRecorder_Port.setVisibility(VISIBLE);
            textTalk_Port.setVisibility(VISIBLE);
            txtPicture_Port.setVisibility(VISIBLE);
            txtVoice_Port.setVisibility(VISIBLE);
            if (null != mdlgTianTalkView) {
                mdlgTianTalkView.showText();
            }
            if (null != horVideoTianTalkView) {
                horVideoTianTalkView.showText();
            }
        } else {
            txtRate_Port.setVisibility(GONE);
            txtRecorder_Port.setVisibility(GONE);
            textTalk_Port.setVisibility(GONE);
            txtPicture_Port.setVisibility(GONE);
            txtVoice_Port.setVisibility(GONE);

            if (null != mdlgTianTalkView) {
                mdlgTianTalkView.hideText();
            }
            if (null != horVideoTianTalkView) {
                horVideoTianTalkView.hideText();
            }

        }
    }

    /**
     * The portrait label colour while talking depends on the app's style flag: red for the new
     * style, otherwise the theme colour.
     */
    public void setTalkImage(boolean isTalk) {
        if (isTalk) {
            imgTalk_Port.setImageResource(R.drawable.video_img_speaking_new);
            imgTalk_Land.setImageResource(R.drawable.video_img_hor_speak_press);
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            textTalk_Port.setText(BCLStringUtils.getString(R.string.am_videoplay_talking));
            if (AppConfigUtil.getInstance().isSupportNewViewStyle()) {
                textTalk_Port.setTextColor(context.getResources().getColor(R.color.colorRed));
            } else {
                textTalk_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
            }

        } else {
            // In the idle state the landscape icon ends up with the pressed-button tint, the same
            // as in setButtonsClickAble.
            imgTalk_Land.setImageResource(R.drawable.video_img_hor_speak_normal);
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk);
            textTalk_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_NormalColor));
            textTalk_Port.setText(BCLStringUtils.getString(R.string.am_device_video_play_talk));
        }
    }

    /**
     * The red dot over the video is visible only while recording, in either orientation.
     */
    public void setRecorderImage(boolean isRecording) {
        if (isRecording) {
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_recording);
            imgRecorder_Land.setImageResource(R.drawable.img_remoteplay_bottom_recording_new);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            txtRecorder_Port.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_recording));
            txtRecorder_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
            imgRedPoint.setVisibility(VISIBLE);
        } else {
            imgRecorder_Land.setImageResource(R.drawable.video_img_hor_record_normal_new);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record);
            txtRecorder_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_NormalColor));
            txtRecorder_Port.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_record));
            imgRedPoint.setVisibility(GONE);

        }
    }

    /**
     * Sets the icons and the portrait label for HD or SD. The current rate is held by the owner.
     */
    public void setRateImage(boolean isHD) {
        if (isHD) {
            imgRate_Port.setImageResource(R.drawable.img_remoteplay_bottom_hd);
            imgRate_Land.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            txtRate_Port.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_hd));
        } else {
            imgRate_Port.setImageResource(R.drawable.img_remoteplay_bottom_sd);
            imgRate_Land.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            txtRate_Port.setText(BCLStringUtils.getString(R.string.am_device_remoteplay_sd));
        }
    }

    /**
     * Shows the splash and starts its animation with index 1. onSetAnimationEnd hides it again
     * whatever index ends.
     */
    public void showFlashViewAnimator() {
        flashView.setVisibility(View.VISIBLE);
        flashView.showAnimation(1);
    }

    @Override
    public void onSetAnimationEnd(int posIndex) {
        flashView.setVisibility(View.GONE);
    }

    /**
     * Called by the portrait talk popup when its talk button is pressed, and passed on unchanged
     * to the owner.
     */
    @Override
    public void onTianTouchDown() {
        if (null != delegate) {
            MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
            deleg.onTouchTianTalkDown();
        }
    }

    @Override
    public void onTianTouchCannel() {
        if (null != delegate) {
            MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
            deleg.onTouchTianTalkCannel();
        }
    }

    /**
     * Also called by toPort and by the landscape close path, so the owner may receive
     * onTouchTianTalkClose more than once in a single close.
     */
    @Override
    public void onClickTianTouchClosePop() {
        if (null != delegate) {
            MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
            deleg.onTouchTianTalkClose();
        }
    }

    //横屏流程

    @Override
    public void onHorTianTouchDown() {
        // Called by the landscape panel and mapped to the same owner call as the portrait press,
        // so the owner does not need to know the orientation.
        if (null != delegate) {
            MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
            deleg.onTouchTianTalkDown();
        }
    }

    @Override
    public void onTianHorTouchCannel() {
        if (null != delegate) {
            MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
            deleg.onTouchTianTalkCannel();
        }
    }

    @Override
    public void onClickHorTianTouchClosePop() {
        if (null != delegate) {
            MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
            deleg.onTouchTianTalkClose();
        }
        // The reference is cleared before the panel is collapsed, so a later setAreaView no longer
        // updates this panel.
        horVideoTianTalkView = null;
        hideHorRightView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Both create and change events mark the surface as usable.
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this the owner should treat the surface as gone until the next surfaceCreated.
        isSurfaceCreated = false;
    }



    /**
     * Non-static inner handler that reads the message codes of the outer view. Each branch calls a
     * hide method, and that call also clears any messages still queued.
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

    /**
     * Reached through VideoPlayRelativeLayout when the video itself is tapped, then passed to the
     * owner only if the delegate has the right type.
     */
    @Override
    public void onClickVideoPlay() {
        if (delegate instanceof MfrmPublicLiveViewDelegate) {
            MfrmPublicLiveViewDelegate deleg = (MfrmPublicLiveViewDelegate) delegate;
            deleg.onClickPlayview();
        }
    }

    /**
     * Returns null before initViews has filled playView. Otherwise it looks up the SDK surface
     * wrapper by playView's view id through the TDEasySDK singleton.
     */
    @Override
    public SurfaceViewEx getSurfaceViewEx() {
        if (playView == null) {
            return null;
        } else {
            int view = getVideoSufaceView().getId();
            return TDEasySDK.getInstance().getSurfaceView(view);
        }
    }

    @Override
    public VideoSufaceView getVideoSufaceView() {
        return playView;
    }

    /**
     * Shield state last given to setMenuBtnEnable. setSpeedPortState, toLand and updateStatus read
     * it.
     */
    private boolean isOpenVideoBlock;
    /**
     * Three cases: a shield wins over encryption; with neither on, the controls are enabled and
     * the status is cleared; encryption alone disables them and shows the lock text. The flag is
     * stored first so that updateStatus takes the shield branch.
     */
    public void setMenuBtnEnable(boolean isOpenVideoBlock, boolean isOpenVideoEncrypt) {
        if(context == null){
            BCLLog.e("context == null");
            return;
        }
        this.isOpenVideoBlock = isOpenVideoBlock;
        if (isOpenVideoBlock) {
            llPicture_Port.setEnabled(false);
            imgPicture_Port.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
            txtPicture_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            llRecorder_Port.setEnabled(false);
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
            txtRecorder_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            llTalk_Port.setEnabled(false);
            imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk_unable);
            textTalk_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            imgCapture_Land.setEnabled(false);
            imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            imgRecorder_Land.setEnabled(false);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            imgTalk_Land.setEnabled(false);
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            // Here updateStatus ignores its argument, because the flag was already set and the
            // shield branch uses its own text.
            updateStatus(BCLStringUtils.getString(R.string.am_device_shied));
        } else if (!isOpenVideoEncrypt) {
            // The empty status hides the lock and shows both speed labels. Portrait talk controls
            // are not changed in this branch.
            updateStatus("");
            llPicture_Port.setEnabled(true);
            imgPicture_Port.setImageResource(R.drawable.img_remoteplay_bottom_capture);
            txtPicture_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_NormalColor));
            llRecorder_Port.setEnabled(true);
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record);
            txtRecorder_Port.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_NormalColor));

            imgCapture_Land.setEnabled(true);
            imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            imgRecorder_Land.setEnabled(true);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            imgTalk_Land.setEnabled(true);
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));

        } else {
            // The status must equal the encryption string, so updateStatus shows the lock and
            // hides the speed labels.
            updateStatus(BCLStringUtils.getString(R.string.am_device_encrpt));
            llPicture_Port.setEnabled(false);
            imgPicture_Port.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
            txtPicture_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            llRecorder_Port.setEnabled(false);
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
            txtRecorder_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            llTalk_Port.setEnabled(false);
            imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk_unable);
            textTalk_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            imgCapture_Land.setEnabled(false);
            imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            imgRecorder_Land.setEnabled(false);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            imgTalk_Land.setEnabled(false);
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        }
    }

    /**
     * Clears the queue so no hide message reaches a detached view, then drops the handler. From
     * then on, show calls queue nothing unless addListener runs again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (buttonHideHandler != null){
            buttonHideHandler.removeCallbacksAndMessages(null);
            buttonHideHandler = null;
        }

    }

    /**
     * Implemented by the owner of this view. Every tap and talk-panel touch above ends in one of
     * these calls, and the owner answers through the public setters.
     */
    public interface MfrmPublicLiveViewDelegate {
        //返回键
        void onClickBack();

        //点击静音/有声音
        void onClickVoice();

        //点击录像/正在录像
        void onClickRecorder();

        //点击对讲/正在对讲
        void onClickTalk();

        //点击抓拍
        void onClickPicture();

        //码流
        void onClickRate();

        //云台
        void onClickPlayback();

        //点击视频播放屏幕
        void onClickPlayview();

        //切换横屏
        void onClick2Land();

        //切换竖屏
        void onClick2Port();

        //回到云台竖点击
        void onTouchTianTalkClose();

        //响应处理按下按钮
        void onTouchTianTalkDown();

        //响应处理松开按钮
        void onTouchTianTalkCannel();

        /**
         * 遮蔽的View被点击的事件
         */
        void onClickDeviceUnshield();

        /**
         * The argument is true when the lock icon was visible at the time of the tap.
         */
        void onClickVideoDecrypt(boolean decrypt);

    }
}
