/*
 * Shows a channel's live video full-screen and lets the user draw a fence detection area over it,
 * then writes that area to the device. Intent extras supply the capability bean as JSON, the
 * product id and the channel. onResume starts real play, and the player's handler messages either
 * build the drawing overlay on the first frame or run a decryption flow with a password dialog.
 * The overlay's point changes enable saving, and saving scales the points to 0–10000 before
 * sending the bean. Leaving returns a result code that shows whether a save succeeded.
 */
package com.ixmedex.fencealarm;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.ixmedex.smartalarm.view.AMDrawViewSurface;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean.DetectArea;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean.DetectAreaList;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean.RegionCoordinates;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean.RegionCoordinatesList;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.eventbus.DeviceCallMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 围栏告警回显页面
 */
public class AMFenceAlarmDetectAreaController extends BaseActivity implements View.OnClickListener, DecrpyAlertDialog.DialogListener
        , AMDrawViewSurface.OnPointListChangeListener {

    /*************DATA***********/
    //FenceDetectionCapBeanJsonStr
    private String fenceDetectionCapBeanString;
    /**
     * Key for both the device lookup in TDEasySDK and the channel list lookup in TDDataSDK.
     */
    private String strProductId;
    /**
     * Starts at -1; initVariables replaces a missing or -1 extra with channel 1, so player and
     * device calls use channel 1 by default.
     */
    private int channelNum = -1;
    /**
     * Parsed once from the JSON extra. It stays null when the extra is empty, which stops both
     * showing the overlay and saving.
     */
    private CGIFenceDetectionCapBean mFenceDetectionCapBean;

    /**
     * 点集合
     */
    private List<Point> copyListPoint;

    /**
     * Created in initVideo and released in destroyVideo. It is null between onPause and the next
     * onResume, so the decrypt paths check it before use.
     */
    private TDPlayer player;

    //是否已显示绘制视图
    private boolean isShow3DView;

    /************UI*******************/
    private VideoSufaceView surfaceView;
    private LinearLayout videoParamStatusLl;
    private ImageView videoParamImgLock;
    private TextView txtStatus;
    /**
     * Receives player messages. destroyVideo sets it to null, so the next initVideo creates a
     * fresh handler.
     */
    private Handler MyHandler;
    private ImageView ivReset;
    private ImageView btnSave;

    /*******************OTHER*******************/
    //播放
    private boolean isPlay;
    //是否已绘制区域
    private boolean saveEnabled;
    /**
     * Rebuilt each time the overlay is shown and set to null by close3DView, so every user of it
     * checks for null.
     */
    private AMDrawViewSurface amDrawViewSurface;

    /**
     * Result code that onClickBack returns only after a successful save; otherwise it returns
     * RESULT_OK.
     */
    private final int INTENT_TO_DETECT_AREA_RESULT = 54;
    /**
     * Set only by videoIsEncrypted, from the channel list entry whose number matches channelNum.
     */
    private Channel channel;
    private DecrpyAlertDialog decrpyAlertDialog;
    /**
     * Keeps a second decrypt dialog from opening. It is set when the dialog is shown and cleared
     * after a password is submitted or when the activity pauses.
     */
    private boolean isDecryptDialog;
    //左上角返回键
    private RelativeLayout llBack;
    private TDEasyDevice easyDevice;
    /**
     * Written by the save callbacks and read by onClickBack to choose the result code.
     */
    private boolean isUpdateDetectArea = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag plus immersive decor let the video surface fill the display; that
        // surface's size later scales the fence coordinates.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initVariables() {
        // Without extras every field keeps its default, so easyDevice stays null and initVideo
        // later shows a toast and finishes the activity.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            BCLLog.e("bundle == null");
            return;
        }
        fenceDetectionCapBeanString = bundle.getString("FenceDetectionCapBeanString");
        strProductId = bundle.getString("StrProductId");
        channelNum = bundle.getInt("ChannelNum",-1);
        if(channelNum == -1){
            channelNum = 1;
        }
        if (!TextUtils.isEmpty(fenceDetectionCapBeanString)) {
            mFenceDetectionCapBean = new Gson().fromJson(fenceDetectionCapBeanString, CGIFenceDetectionCapBean.class);
        }
        if(easyDevice == null){
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void addListener() {
        btnSave.setOnClickListener(this);
        llBack.setOnClickListener(this);
        ivReset.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayout() {
        return R.layout.am_fence_alarm_detect_area_view;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        surfaceView = (VideoSufaceView)findViewById(R.id.surfaceView);
        ivReset = (ImageView)findViewById(R.id.iv_reset);
        btnSave = (ImageView)findViewById(R.id.btn_alarm_defense_save);
        // Save stays disabled until the overlay reports a non-empty point list through
        // onPointListChange.
        setSaveEnabled(false);
        videoParamImgLock = (ImageView)findViewById(R.id.video_param_lock);
        videoParamStatusLl = (LinearLayout)findViewById(R.id.ll_video_param_status);
        txtStatus = (TextView)findViewById(R.id.text_video_param_status);
        llBack = (RelativeLayout)findViewById(R.id.btn_tb_left);
        // Requests the channel's video parameters only to hide the progress dialog when the
        // request finishes.
        getVideoParam();
    }

    private void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    private void getVideoParam() {
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        easyDevice.getVideoParam(channelNum, new TDSDKListener.TDGetVideoParamCallBack() {
            @Override
            public void onSuccess(VideoParam videoParam) {
                if(videoParam == null){
                    BCLLog.e("videoParam == null");
                    return;
                }
                hiddenProgressDialog();
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("videoParam errorCode="+errorCode);
                hiddenProgressDialog();
            }
        });
    }

    private void updateStatus(String str) {
        // The lock icon and the tap-to-decrypt listener on the status bar appear only when the
        // text equals the encrypted-device string. Any other text, including the cleared text set
        // on the first frame, hides the icon and detaches the listener.
        txtStatus.setText(str);
        if (TextUtils.equals(BCLStringUtils.getString(R.string.am_device_encrpt), str)) {
            videoParamImgLock.setVisibility(View.VISIBLE);
            videoParamStatusLl.setOnClickListener(this);
        } else {
            videoParamImgLock.setVisibility(View.GONE);
            videoParamStatusLl.setOnClickListener(null);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onOk(final String pwd) {
        // Returns without acting until videoIsEncrypted has found the channel, so a password
        // entered before that lookup is ignored.
        if(channel == null){
            return;
        }
        if(player == null){
            BCLLog.e("player==null");
            return;
        }
        player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (isSuccess) {
                    // Stores the working password under the channel id, so the next encrypted
                    // stream decrypts through videoIsEncrypted without showing the dialog.
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), pwd);
                    realPlayFirstFrame();
                } else {
                    BCLLog.e("devVideoPwd != 0");
                }
            }
        });
        // Cleared as soon as the asynchronous request is issued, before its result arrives, so a
        // later encryption or failure message can open the dialog again.
        isDecryptDialog = false;
    }

    @Override
    public void onPointListChange(List<Point> pointList) {
        // Any non-empty list enables save; a null or empty list disables it.
        if(pointList != null && !pointList.isEmpty()){
            setSaveEnabled(true);
        }else{
            setSaveEnabled(false);
        }
    }

    /**
     * Maps the three player message codes to the first-frame, encrypted-stream and decrypt-failed
     * handlers; other codes are ignored. It is built without a Looper argument, so it runs on the
     * thread that creates it, which is the UI thread via onResume.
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
     * Reached from the first-frame message and after a successful decrypt. It marks playback as
     * started, which save requires, clears the status text and rebuilds the overlay.
     */
    private void realPlayFirstFrame() {
        isPlay = true;
        updateStatus("");
        showDefenseAreaView();
    }

    public void videoIsEncrypted() {
        List<Channel> list = TDDataSDK.getInstance().getAllChannels(strProductId);
        if(list == null || list.isEmpty()){
            return;
        }
        // Takes the first channel whose number equals channelNum. If none matches, channel keeps
        // its earlier value and may stay null, which ends the flow.
        for (Channel tmpChannel : list) {
            if (tmpChannel.getiNum() == channelNum) {
                this.channel = tmpChannel;
                break;
            }
        }
        if(channel == null){
            return;
        }

        // A stored password is tried silently first; the dialog opens only when no password is
        // stored for the channel.
        if (!isDecryptDialog) {
            final String strChannelId = channel.getStrId();
            final String devVideoPwd = TDDataSDK.getInstance().getVideoDecryptWithType(0, strChannelId);
            if (devVideoPwd == null || "".equals(devVideoPwd)) {
                updateStatus(BCLStringUtils.getString(R.string.am_device_encrpt));
                isDecryptDialog = true;
                if (decrpyAlertDialog == null) {
                    decrpyAlertDialog = new DecrpyAlertDialog(this, this);
                }
                decrpyAlertDialog.show();
                return;
            }
            if(player == null){
                BCLLog.e("player==null");
                return;
            }
            player.videoDecrypt(devVideoPwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    if (isSuccess) {
                        realPlayFirstFrame();
                    } else {
                        // A stored password that fails goes to videoDecryptFailed, which shows a
                        // toast and the dialog unless a dialog is already open.
                        videoDecryptFailed();
                    }
                }
            });
        }
    }

    public void videoDecryptFailed() {
        // channel is set only by videoIsEncrypted, so a failure message that arrives before any
        // encryption message is ignored.
        if(channel == null){
            return;
        }
        if (!isDecryptDialog) {
            T.showShort(this, BCLStringUtils.getString(R.string.am_video_encrypt_failed));
            updateStatus(BCLStringUtils.getString(R.string.am_device_encrpt));
            isDecryptDialog = true;
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(this, this);
            }
            decrpyAlertDialog.show();
        }
    }

    private void initVideo() {
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            finish();
            return;
        }
        if (MyHandler == null) {
            MyHandler = new ParamHandler();
        }
        // Shows the loading text until the first frame replaces it.
        updateStatus(BCLStringUtils.getString(R.string.am_device_alarm_load));

        // A new player is created on each resume; destroyVideo releases it on pause.
        player = TDEasySDK.getInstance().createPlayer(easyDevice.getDeviceId(),channelNum,0);
        if(player == null){
            BCLLog.e("player==null");
            return;
        }
        player.setPlayerDefaultMute(true);
        // The handler is attached before startRealPlay, so messages raised once playback starts
        // reach ParamHandler.
        player.setHandler(MyHandler);
        player.initWithFatherView(surfaceView);
        player.startRealPlay();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            onClickBack();

        } else if (i == R.id.btn_alarm_defense_save) {
            onClickSetAlarmArea();

        } else if (i == R.id.ll_video_param_status) {
            // This branch is reachable only while updateStatus has attached the listener, that is,
            // while the encrypted status is shown.
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(this, this);
            }
            decrpyAlertDialog.show();
            isDecryptDialog = true;

        } else if (i == R.id.iv_reset) {
            // Reset does nothing before the first frame has created the overlay.
            if(amDrawViewSurface != null){
                amDrawViewSurface.clearCanvas();
            }

        }
    }

    /**
     * 设置区域报警检测
     */
    private void onClickSetAlarmArea() {
        // Checks run in this order: a drawn area, a device, started playback, an overlay, then a
        // non-empty point copy. Each failed check stops the save with a toast or a log entry.
        if(!saveEnabled){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_set_motion_detection_first));
            return;
        }
        if(easyDevice == null){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            return;
        }
        if(!isPlay){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_videoplay_nostartplay));
            return;
        }
        if(amDrawViewSurface == null){
            BCLLog.e("amDrawViewSurface==null");
            return;
        }
        copyListPoint = amDrawViewSurface.getCopyListPoint();
        if(copyListPoint == null || copyListPoint.isEmpty()){
            return;
        }
        // Saving goes on only when isHaveInterSection returns true; otherwise the user sees the
        // fold-line toast and nothing is sent.
        if (!amDrawViewSurface.isHaveInterSection()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alert_type_foldline_not_cross));

        } else {
            if(mFenceDetectionCapBean == null){
                BCLLog.e("mPetDetectionCapBean == null");
                return;
            }
            // Creates any missing level of the bean, so the points always land in the first
            // DetectArea's coordinate list.
            DetectAreaList detectAreaList = mFenceDetectionCapBean.getDetectAreaList();
            if(detectAreaList == null){
                detectAreaList = new DetectAreaList();
                mFenceDetectionCapBean.setDetectAreaList(detectAreaList);
            }
            List<DetectArea> detectAreaList1 = detectAreaList.getDetectArea();
            if(detectAreaList1 == null || detectAreaList1.isEmpty()){
                detectAreaList1 = new ArrayList<>();
                DetectArea detectArea = new DetectArea();
                detectArea.setRegionCoordinatesList(new RegionCoordinatesList());
                detectAreaList1.add(detectArea);
                detectAreaList.setDetectArea(detectAreaList1);
            }
            // Only the first detect area is rewritten; any further areas in the list are sent as
            // they were parsed.
            DetectArea detectArea = detectAreaList1.get(0);
            RegionCoordinatesList regionCoordinatesList = detectArea.getRegionCoordinatesList();
            if(regionCoordinatesList == null){
                regionCoordinatesList = new RegionCoordinatesList();
                detectArea.setRegionCoordinatesList(regionCoordinatesList);
            }
            List<RegionCoordinates> regionCoordinatesList1 = regionCoordinatesList.getRegionCoordinates();
            if(regionCoordinatesList1 == null){
                regionCoordinatesList1 = new ArrayList<>();
                regionCoordinatesList.setRegionCoordinates(regionCoordinatesList1);
            }
            // Old coordinates are removed so the list holds exactly the drawn points, in drawing
            // order.
            regionCoordinatesList1.clear();

            int width = surfaceView.getWidth();
            int height = surfaceView.getHeight();
            for (int i = 0; i < copyListPoint.size(); i++) {
                Point point = copyListPoint.get(i);
                RegionCoordinates regionCoordinates = new RegionCoordinates();
                // Pixels are scaled to a 0–10000 range of the surface size. For example, x = 540
                // on a 1080-pixel-wide surface gives 540 * 10000 / 1080 = 5000. Integer division
                // truncates the result.
                int positionX = point.x * 10000 / width;
                int positionY = point.y * 10000 / height;
                regionCoordinates.setPositionX(positionX);
                regionCoordinates.setPositionY(positionY);
                regionCoordinatesList1.add(regionCoordinates);
            }

            // Both callbacks hide this dialog, whatever the outcome.
            showMyProgressDialog();
            easyDevice.setFenceDetectionAlarmState(mFenceDetectionCapBean, channelNum, new TDSDKListener.TDFenceDetectionAlarmStateCallBack() {
                @Override
                public void onSuccess(CGIFenceDetectionCapBean cgiFenceDetectionCapBean) {
                    hiddenProgressDialog();
                    // A null bean in onSuccess counts as a failure, just like onError.
                    if (cgiFenceDetectionCapBean != null) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_success));
                        isUpdateDetectArea = true;
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_fail));
                        isUpdateDetectArea = false;
                    }
                }

                @Override
                public void onError(int i) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_fail));
                    isUpdateDetectArea = false;
                }
            });
        }
    }

    private void onClickBack() {
        Intent intent = new Intent();
        // A caller sees code 54 only when the last save attempt succeeded. A later failed save
        // resets it to RESULT_OK.
        if(isUpdateDetectArea){
            setResult(INTENT_TO_DETECT_AREA_RESULT, intent);
        }else{
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the bus registration made in addListener and stops the overlay's drawing thread.
        EventBus.getDefault().unregister(this);
        close3DView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops on every pause and restarts in onResume. The drawn points are copied
        // first, so getPoints can redraw them on the overlay rebuilt at the next first frame.
        destroyVideo();
        // Clearing the flag lets the encrypted-stream message after the next resume show the
        // dialog again.
        isDecryptDialog = false;
        if(amDrawViewSurface != null){
            copyListPoint = amDrawViewSurface.getCopyListPoint();
        }
    }

    private void destroyVideo() {
        if (player != null) {
            player.stopRealPlay();
            player.setHandler(null);
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
            isPlay = false;
        }
        // Dropped even when no player existed, so initVideo always builds a new handler.
        MyHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // player is null on first start and after every pause, so each resume starts a new stream.
        if(player == null){
            initVideo();
        }
    }

    /**
     * 展示围栏检测区域视图
     */
    public void showDefenseAreaView() {
        if (mFenceDetectionCapBean == null) {
            return;
        }
        // Any earlier overlay is torn down first, so only one drawing surface and thread exist at
        // a time.
        if (isShow3DView) {
            close3DView();
        }
        isShow3DView = true;
        //获取坐标点
        amDrawViewSurface = new AMDrawViewSurface(this);
        amDrawViewSurface.setOnPointListChangeListener(this);
        // Points come from the copy kept by a pause or a save, or else from the area stored in the
        // bean.
        List<Point> pointList = getPoints();
        amDrawViewSurface.setOntouchEnable(true);
        amDrawViewSurface.startThread();
        // The thread is started, the canvas cleared, and then the initial points are drawn, in
        // that order.
        amDrawViewSurface.clearCanvas();
        amDrawViewSurface.initDraw(pointList);
        // Detaches the view from any parent first, because addView throws for a child that already
        // has one.
        ViewGroup parent = (ViewGroup) amDrawViewSurface.getParent();
        if (parent != null) {
            parent.removeView(amDrawViewSurface);
        }
        surfaceView.addView(amDrawViewSurface);
        // Sized to the video surface, the same width and height used to scale points, so drawn and
        // saved coordinates share one frame. addView has already assigned layout params, so they
        // are non-null here.
        ViewGroup.LayoutParams layoutParams = amDrawViewSurface.getLayoutParams();
        layoutParams.width = surfaceView.getWidth();
        layoutParams.height = surfaceView.getHeight();
        amDrawViewSurface.setLayoutParams(layoutParams);
        amDrawViewSurface.setVisibility(View.VISIBLE);
    }

    private List<Point> getPoints() {
        List<Point> pointList;
        // A kept copy is used even when it is empty, taking priority over the device's stored
        // area.
        if (copyListPoint != null) {
            pointList = copyListPoint;
        } else {
            pointList = initLinePoint();
            if (pointList == null) {
                pointList = null;
            }
        }
        return pointList;
    }

    /**
     * Returns null at the first missing or empty level, and initDraw then receives null.
     */
    private List<Point> initLinePoint() {
        if (mFenceDetectionCapBean == null) {
            BCLLog.e("mPetDetectionCapBean == null");
            return null;
        }
        if (mFenceDetectionCapBean.getDetectAreaList() == null) {
            BCLLog.e("mPetDetectionCapBean.getDetectAreaList() == null");
            return null;
        }
        if (mFenceDetectionCapBean.getDetectAreaList().getDetectArea() == null || mFenceDetectionCapBean.getDetectAreaList().getDetectArea().isEmpty()) {
            BCLLog.e("mPetDetectionCapBean.getDetectAreaList().getDetectArea() == null");
            return null;
        }
        List<CGIFenceDetectionCapBean.DetectArea> detectAreaList1 = mFenceDetectionCapBean.getDetectAreaList().getDetectArea();
        CGIFenceDetectionCapBean.DetectArea detectArea = detectAreaList1.get(0);
        if (detectArea == null) {
            BCLLog.e("detectArea == null");
            return null;
        }
        if (detectArea.getRegionCoordinatesList() == null) {
            BCLLog.e("detectArea.getRegionCoordinatesList() == null");
            return null;
        }
        if (detectArea.getRegionCoordinatesList().getRegionCoordinates() == null
                || detectArea.getRegionCoordinatesList().getRegionCoordinates().isEmpty()) {
            BCLLog.e("detectArea.getRegionCoordinatesList().getRegionCoordinates() == null");
            return null;
        }

        List<CGIFenceDetectionCapBean.RegionCoordinates> regionCoordinatesList = detectArea.getRegionCoordinatesList().getRegionCoordinates();
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        List<Point> pointList = new ArrayList<>();
        for (int i = 0; i < regionCoordinatesList.size(); i++) {
            Point pointF = new Point();
            // Reverses the save scaling. For example, 5000 on a 1080-pixel-wide surface gives 5000
            // * (1080 / 10000.0) = 540, truncated to int.
            pointF.set((int) (regionCoordinatesList.get(i).getPositionX() * 1.0 * (width / 10000.0)), (int) (regionCoordinatesList.get(i).getPositionY() * 1.0 * (height / 10000.0)));
            pointList.add(pointF);
        }
        return pointList;
    }

    /**
     * 关闭 3D 透明视图
     */
    private void close3DView() {
        // When no overlay exists, only the flag is cleared.
        isShow3DView = false;
        if (amDrawViewSurface != null) {
            surfaceView.removeView(amDrawViewSurface);
            amDrawViewSurface.closeThread();
            amDrawViewSurface.destroyDrawingCache();
            amDrawViewSurface = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through onClickBack, so it returns the same result codes as
        // the toolbar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceCallMessage(DeviceCallMessage deviceCallMessage) {
        // Any DeviceCallMessage on the bus closes this screen; onDestroy then unregisters the
        // activity and removes the overlay.
        finish();
    }
}
