/*
 * Shows the live video of one device channel and lays a drawing board over it, so the user can
 * view and redraw the channel's alarm area and send it back to the device. On resume a player is
 * created and its messages go to a handler; the first-frame message loads the stored area, which
 * is scaled from a 0–10000 range to view pixels and drawn. If the stream is encrypted, a cached
 * password is tried first and a password dialog is shown otherwise. Saving scales the drawn pixels
 * back to 0–10000 and sends them by one of two device calls, chosen by the type extra. Back
 * returns the area to the caller.
 */
package com.ixmedex.smartalarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGISmartAlarmAreaBean;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.SmtAlarmArea;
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

public class AMAlarmDefenseAreaController extends BaseActivity implements View.OnClickListener, DecrpyAlertDialog.DialogListener, AMDrawViewSurface.OnPointListChangeListener {
    private RelativeLayout llBack;
    private VideoSufaceView surfaceView;
    private TextView txtStatus;
    private ImageView ivReset;
    private ImageView btnSave;
    private TextView txtTitle;

    private LinearLayout videoParamStatusLl;
    private ImageView videoParamImgLock;

    private String strProductId;
    private int type;
    private TDEasyDevice easyDevice;
    /**
     * Starts at -1 so initVariables can tell that no channel extra was passed; after initVariables
     * it holds either the passed value or 3.
     */
    private int channelNum = -1;

    /**
     * Area read from the device, with points in the 0–10000 range; filled by either fetch path,
     * overwritten on save, and put into the result intent on back.
     */
    private SmtAlarmArea mSmtAlarmArea;
    /**
     * Kept from the type 10022 fetch and reused on save, so that save path does nothing until a
     * fetch has succeeded.
     */
    private CGISmartAlarmAreaBean smartAlarmBean;

    private TDPlayer player;
    /**
     * Created in initVideo and cleared in destroyVideo, so each new player gets a new handler.
     */
    private Handler MyHandler;
    /**
     * True only between the first shown frame and destroyVideo; saving is refused while false.
     */
    private boolean isPlay;
    /**
     * Guards against opening the password dialog twice; reset in onOk and onPause.
     */
    private boolean isDecryptDialog;
    /**
     * Tells showDefenseAreaView that a board is already attached and must be closed before another
     * one is added.
     */
    private boolean isShow3DView;
    private boolean saveEnabled;// 保存按钮使能标识
    /**
     * Points of the drawing in surface pixels; captured on save and on pause, and getPoints
     * prefers them to the device area when a board is rebuilt.
     */
    private List<android.graphics.Point> copyListPoint;// 画的点

    private DecrpyAlertDialog decrpyAlertDialog;
    private AMDrawViewSurface amDrawViewSurface;
    private Channel channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {
        // With no extras the method returns early, so type keeps 0, channelNum keeps -1 and
        // easyDevice stays null; initVideo then shows the offline toast and finishes.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            BCLLog.e("bundle == null");
            return;
        }
        if (extras.containsKey("type")) {
            type = extras.getInt("type");
        }

        strProductId = extras.getString("StrProductId");

        // The -1 default is only a marker; for example, with no ChannelNum extra the channel
        // becomes 3, as the next lines show.
        channelNum = extras.getInt("ChannelNum", -1);
        if (channelNum == -1) {
            // 未传入通道号时默认使用通道3
            channelNum = 3;
        }

        // The device is looked up by product id only once; a null result makes the later video and
        // save steps stop at their easyDevice checks.
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void addListener() {
        btnSave.setOnClickListener(this);
        llBack.setOnClickListener(this);
        ivReset.setOnClickListener(this);
        // Paired with the unregister in onDestroy; registration lets deviceCallMessage close the
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayout() {
        return R.layout.am_alarm_defense_area_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        surfaceView = findViewById(R.id.surfaceView);
        ivReset = findViewById(R.id.iv_reset);
        btnSave = findViewById(R.id.btn_alarm_defense_save);
        // Save starts disabled until the board reports at least one point through
        // onPointListChange.
        setSaveEnabled(false);
        videoParamImgLock = findViewById(R.id.video_param_lock);
        videoParamStatusLl = findViewById(R.id.ll_video_param_status);
        txtStatus = findViewById(R.id.text_video_param_status);
        llBack = findViewById(R.id.btn_tb_left);

        getVideoParam();
    }

    private void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    /**
     * 获取视频参数
     */
    private void getVideoParam() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        // Success and error both only hide the progress dialog; the returned parameters are not
        // kept.
        easyDevice.getVideoParam(channelNum, new TDSDKListener.TDGetVideoParamCallBack() {
            @Override
            public void onSuccess(VideoParam videoParam) {
                if (videoParam == null) {
                    BCLLog.e("videoParam == null");
                    return;
                }
                hiddenProgressDialog();
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("videoParam errorCode=" + errorCode);
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Only the encrypted-status text shows the lock icon and makes the status row clickable, so a
     * tap can reopen the password dialog; any other text hides the icon and removes the listener.
     */
    private void updateStatus(String str) {
        txtStatus.setText(str);
        if (str.equals(BCLStringUtils.getString(R.string.am_device_encrpt))) {
            videoParamImgLock.setVisibility(View.VISIBLE);
            videoParamStatusLl.setOnClickListener(this);
        } else {
            videoParamImgLock.setVisibility(View.GONE);
            videoParamStatusLl.setOnClickListener(null);
        }
    }

    @Override
    public void onOk(String devVideoPwd) {
        if (channel == null) {
            return;
        }

        if (player == null) {
            BCLLog.e("player==null");
            return;
        }
        player.videoDecrypt(devVideoPwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (isSuccess) {
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), devVideoPwd);
                    realPlayFirstFrame();
                } else {
                    BCLLog.e("devVideoPwd != 0");
                }
            }
        });
        // Cleared as soon as the request is sent, before the callback returns, so a failure
        // message can open the dialog again.
        isDecryptDialog = false;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPointListChange(List<android.graphics.Point> listPoint) {
        if (listPoint != null && !listPoint.isEmpty()) {
            setSaveEnabled(true);
        } else {
            setSaveEnabled(false);
        }
    }

    /**
     * 取流成功，实际回调到视频开始显示的时刻(首帧显示回调)
     */
    private void realPlayFirstFrame() {
        // Marks playback as started and clears the status text, then loads the stored area; this
        // is what first brings up the drawing board.
        isPlay = true;
        updateStatus("");

        getSmtAlarmArea();
    }

    /**
     * 取流视频加密回调处理
     */
    public void videoIsEncrypted() {
        // Finds the channel whose number matches channelNum; if none matches, the field keeps its
        // earlier value, which is null on first use, and the method stops.
        List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(strProductId);
        for (Channel item : channelList) {
            if (item.getiNum() == channelNum) {
                channel = item;
                break;
            }
        }

        if (channel == null) {
            return;
        }

        // A dialog is already open, so a repeated encryption message is ignored.
        if (isDecryptDialog) {
            return;
        }

        String strId = channel.getStrId();
        final String oldDecodePwd = TDDataSDK.getInstance().getVideoDecryptWithType(0, strId);

        // 首次取流，设备开启视频加密，且本地没有缓存加密密码，即oldDecodePwd == null或者oldDecodePwd == ""
        // 需要弹框输入密码
        if (oldDecodePwd == null || "".equals(oldDecodePwd)) {
            updateStatus(BCLStringUtils.getString(R.string.am_device_encrpt));
            isDecryptDialog = true;
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(this, this);
            }

            decrpyAlertDialog.show();
            return;
        }

        // 如果有缓存的老密码，则使用旧的缓存密码再次解码
        player.videoDecrypt(oldDecodePwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean isResult) {
                if (isResult) {
                    realPlayFirstFrame();
                } else {
                    videoDecryptFailed();
                }
            }
        });

    }

    /**
     * 视频取流解密失败回调处理
     */
    public void videoDecryptFailed() {
        if (channel == null) {
            return;
        }

        // Shows the toast and dialog only when no dialog is open; the flag is set before show() so
        // a second failure message does nothing.
        if (!isDecryptDialog) {
            T.showShort(AMAlarmDefenseAreaController.this, BCLStringUtils.getString(R.string.am_video_encrypt_failed));
            updateStatus(BCLStringUtils.getString(R.string.am_device_encrpt));
            isDecryptDialog = true;
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(this, this);
            }
            decrpyAlertDialog.show();
        }

    }

    /**
     * Runs from onResume whenever no player exists. The player is created for the device id and
     * channel with a final argument of 0, muted, tied to the handler, placed in the surface view
     * and started; stream events then arrive as handler messages.
     */
    private void initVideo() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            // Without a device there is nothing to play, so the screen closes straight away.
            finish();
            return;
        }

        if (MyHandler == null) {
            MyHandler = new ParamHandler();
        }

        updateStatus(BCLStringUtils.getString(R.string.am_device_alarm_load));

        player = TDEasySDK.getInstance().createPlayer(easyDevice.getDeviceId(), channelNum, 0);

        if (player == null) {
            BCLLog.e("player==null");
            return;
        }

        player.setPlayerDefaultMute(true);
        player.setHandler(MyHandler);
        player.initWithFatherView(surfaceView);
        player.startRealPlay();
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the creating
     * thread, the main thread here, since initVideo runs from onResume. Message codes not listed
     * below are ignored.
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

    @Override
    public void onClick(View v) {
        // Each branch returns after handling its view, so one click triggers only one action.
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            onClickBack();
            return;
        }

        if (i == R.id.btn_alarm_defense_save) {
            onClickSetAlarmArea();
            return;
        }

        if (i == R.id.ll_video_param_status) {
            // Tapping the status row, clickable only while the encrypted status is shown, reopens
            // the password dialog.
            if (decrpyAlertDialog == null) {
                decrpyAlertDialog = new DecrpyAlertDialog(this, this);
            }
            decrpyAlertDialog.show();
            isDecryptDialog = true;
            return;
        }

        if (i == R.id.iv_reset) {
            if (amDrawViewSurface != null) {
                // Clearing the canvas is expected to report an empty list through
                // onPointListChange, which disables save.
                amDrawViewSurface.clearCanvas();
            }
            return;
        }

    }

    /**
     * Checks run in order: something drawn, device present, video playing, board present, points
     * non-empty, then isHaveInterSection must return true. Only after all of them is one of the
     * two save paths chosen by type.
     */
    private void onClickSetAlarmArea() {
        if (!saveEnabled) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_set_motion_detection_first));
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            return;
        }

        if (!isPlay) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_videoplay_nostartplay));
            return;
        }

        if (amDrawViewSurface == null) {
            BCLLog.e("amDrawViewSurface==null");
            return;
        }

        copyListPoint = amDrawViewSurface.getCopyListPoint();
        if (copyListPoint == null || copyListPoint.isEmpty()) {
            return;
        }

        if (!amDrawViewSurface.isHaveInterSection()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alert_type_foldline_not_cross));
            return;
        }

        if (type == 10022) {// 动态巡航区域报警
            setDynamicInspectionSmtAlarmArea();
            return;
        }

        // Pixels are mapped to the 0–10000 range with integer division, which drops any fraction.
        // For example, x = 540 on a surface 1080 wide gives 540 * 10000 / 1080 = 5000.
        int scufaceWidth = surfaceView.getWidth();
        int scufaceHeight = surfaceView.getHeight();

        int size = copyListPoint.size();
        int[] x = new int[size];
        int[] y = new int[size];

        for (int i = 0; i < size; i++) {
            android.graphics.Point android3DPoint = copyListPoint.get(i);
            x[i] = android3DPoint.x * 10000 / scufaceWidth;
            y[i] = android3DPoint.y * 10000 / scufaceHeight;
        }

        // The device area is changed in place, so a later back press returns the saved points.
        mSmtAlarmArea.setPointNum(size);
        mSmtAlarmArea.setX(x);
        mSmtAlarmArea.setY(y);

        showMyProgressDialog();
        // An onSuccess with a non-zero errorCode is still reported as a failure; only 0 counts as
        // saved.
        easyDevice.setSmtAlarmArea(channelNum, mSmtAlarmArea, new TDSDKListener.TDSetSmtAlarmAreaCallBack() {
            @Override
            public void onSuccess(int errorCode) {
                hiddenProgressDialog();
                if (errorCode != 0) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_fail));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_success));
                }
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_fail));
            }
        });
    }

    /**
     * 设置动态巡航区域
     */
    private void setDynamicInspectionSmtAlarmArea() {
        // Needs the bean from getDynamicInspectionSmtAlarmArea, since only its coordinate list is
        // replaced and its other values are sent back as they were read.
        if (smartAlarmBean == null) {
            BCLLog.e("smartAlarmBean == null");
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            return;
        }

        if (copyListPoint == null || copyListPoint.isEmpty()) {
            return;
        }

        int scufaceWidth = surfaceView.getWidth();
        int scufaceHeight = surfaceView.getHeight();

        int size = copyListPoint.size();

        List<CGISmartAlarmAreaBean.RegionExCoordinatesBean> listPoint = new ArrayList<>();
        CGISmartAlarmAreaBean.RegionExCoordinatesBean regionExCoordinatesBean;
        for (int i = 0; i < size; i++) {
            regionExCoordinatesBean = new CGISmartAlarmAreaBean.RegionExCoordinatesBean();
            android.graphics.Point android3DPoint = copyListPoint.get(i);
            // Same pixel to 0–10000 scaling as the other save path; for example, y = 300 on a
            // surface 600 high becomes 5000.
            regionExCoordinatesBean.setPositionX(android3DPoint.x * 10000 / scufaceWidth);
            regionExCoordinatesBean.setPositionY(android3DPoint.y * 10000 / scufaceHeight);
            listPoint.add(regionExCoordinatesBean);
        }

        smartAlarmBean.setRegionExCoordinatesList(listPoint);

        easyDevice.setMotionDynamicSmartAlarm(channelNum, smartAlarmBean, new TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack() {
            @Override
            public void onSuccess(CGISmartAlarmAreaBean bean) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_success));
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                ToastUtils.showLong(BCLStringUtils.getString(R.string.am_alarm_setting_fail));
            }
        });
    }

    /**
     * Used by both the toolbar back button and the hardware back key. The result is always
     * RESULT_OK; the area extra is added only when one was loaded.
     */
    private void onClickBack() {
        Intent intent = new Intent();
        if (mSmtAlarmArea != null) {
            intent.putExtra("SmtAlarmArea", mSmtAlarmArea);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the board's drawing thread and detaches it after the player has been released in
        // onPause.
        close3DView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released on every pause and rebuilt in onResume, so returning to the
        // screen restarts the stream and goes through the first-frame and encryption steps again.
        destroyVideo();
        isDecryptDialog = false;

        if (amDrawViewSurface != null) {
            // Saves the current drawing so the board rebuilt after resume shows it instead of the
            // device's stored area.
            copyListPoint = amDrawViewSurface.getCopyListPoint();
        }

    }

    private void destroyVideo() {
        // Order matters: the stream stops first, then the handler is detached so late messages are
        // not delivered, then the player is destroyed.
        if (player != null) {
            player.stopRealPlay();
            player.setHandler(null);
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
            isPlay = false;
        }

        // Cleared so the next initVideo makes a fresh handler for the new player.
        MyHandler = null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only builds a player when none exists; a player survives only until onPause, which
        // destroys it.
        if (player == null) {
            initVideo();
        }
    }

    /**
     * 显示布防区域画板
     */
    public void showDefenseAreaView() {
        // 避免重复添加导致的异常
        if (isShow3DView) {
            // Closing first stops the old drawing thread and removes the old board, so a second
            // call never leaves two boards in the surface view.
            close3DView();
        }

        isShow3DView = true;

        amDrawViewSurface = new AMDrawViewSurface(this);
        amDrawViewSurface.setOnPointListChangeListener(this);

        List<android.graphics.Point> androidListPoint = getPoints();

        amDrawViewSurface.setOntouchEnable(true);
        // The drawing thread is started before the canvas is cleared and the initial points are
        // drawn.
        amDrawViewSurface.startThread();
        amDrawViewSurface.clearCanvas();
        amDrawViewSurface.initDraw(androidListPoint);

        // A new board has no parent, so this removal only matters if one was somehow attached
        // already; addView fails for a view that still has a parent.
        ViewGroup viewGroup = (ViewGroup) amDrawViewSurface.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(amDrawViewSurface);
        }

        surfaceView.addView(amDrawViewSurface);
        // Layout params are read after addView, which gives the board default params, and are then
        // sized to the surface so board pixels match the pixels used in the scaling.
        ViewGroup.LayoutParams params = amDrawViewSurface.getLayoutParams();
        params.width = surfaceView.getWidth();
        params.height = surfaceView.getHeight();
        amDrawViewSurface.setLayoutParams(params);
        amDrawViewSurface.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化画板准备显示点集合
     */
    private List<android.graphics.Point> getPoints() {
        // Prefers points saved on pause or save over the area read from the device; the result may
        // be null when initLinePoint rejects the area.
        List<android.graphics.Point> androidListPoint;
        if (copyListPoint != null) {
            androidListPoint = copyListPoint;
        } else {
            androidListPoint = initLinePoint();
            if (androidListPoint == null) {
                androidListPoint = null;
            }
        }

        return androidListPoint;
    }

    /**
     * 测试数据
     */
    private LocationPoint[] initTestData() {
        // Builds eight LocationPoint entries with fixed coordinates in the same 0–10000 range as
        // device areas.
        LocationPoint[] locationPoint = new LocationPoint[8];
        LocationPoint locationPoint1 = new LocationPoint();
        locationPoint1.setXP(3250);
        locationPoint1.setYP(1111);
        locationPoint[0] = locationPoint1;

        LocationPoint locationPoint2 = new LocationPoint();
        locationPoint2.setXP(2888);
        locationPoint2.setYP(4827);
        locationPoint[1] = locationPoint2;

        LocationPoint locationPoint3 = new LocationPoint();
        locationPoint3.setXP(3388);
        locationPoint3.setYP(5777);
        locationPoint[2] = locationPoint3;

        LocationPoint locationPoint4 = new LocationPoint();
        locationPoint4.setXP(5777);
        locationPoint4.setYP(6493);
        locationPoint[3] = locationPoint4;

        LocationPoint locationPoint5 = new LocationPoint();
        locationPoint5.setXP(8898);
        locationPoint5.setYP(4592);
        locationPoint[4] = locationPoint5;

        LocationPoint locationPoint6 = new LocationPoint();
        locationPoint6.setXP(7944);
        locationPoint6.setYP(1703);
        locationPoint[5] = locationPoint6;

        LocationPoint locationPoint7 = new LocationPoint();
        locationPoint7.setXP(5074);
        locationPoint7.setYP(4456);
        locationPoint[6] = locationPoint7;

        LocationPoint locationPoint8 = new LocationPoint();
        locationPoint8.setXP(5083);
        locationPoint8.setYP(604);
        locationPoint[7] = locationPoint8;

        return locationPoint;
    }

    private List<android.graphics.Point> initLinePoint() {
        // Converts the device area from the 0–10000 range to surface pixels. It returns null when
        // the area or either array is missing, or when pointNum differs from either array's
        // length.
        if (mSmtAlarmArea == null) {
            BCLLog.e("mSmtAlarmArea==null");
            return null;
        }

        int width = 10000;
        int height = 10000;

        int[] x = mSmtAlarmArea.getX();
        if (x == null) {
            BCLLog.e("x ==null");
            return null;
        }

        int[] y = mSmtAlarmArea.getY();
        if (y == null) {
            BCLLog.e("y==null");
            return null;
        }

        int pointNum = mSmtAlarmArea.getPointNum();

        if (pointNum != x.length || pointNum != y.length) {
            BCLLog.e("mSmtAlarmArea.getPointNum()!=x.length || mSmtAlarmArea.getPointNum()!=y.length");
            return null;
        }

        int viewWidth = surfaceView.getWidth();
        int viewHeight = surfaceView.getHeight();

        List<android.graphics.Point> listPoint = new ArrayList<>();
        android.graphics.Point point;
        for (int i = 0; i < pointNum; i++) {
            point = new android.graphics.Point();
            // For example, x = 5000 on a surface 1080 wide gives 5000 * (1080 / 10000.0) = 540.0,
            // stored as 540; any fraction is dropped by the cast.
            double a = x[i] * 1.0 * (viewWidth / (double) width);
            int b = (int) (y[i] * 1.0 * (viewHeight / (double) height));
            point.set((int) a, b);
            listPoint.add(point);
        }

        return listPoint;
    }

    /**
     * 获取布防区域，并显示到画布上
     */
    private void getSmtAlarmArea() {
        // Type 10022 reads its area through a separate device call; all other types use
        // getSmtAlarmArea.
        if (type == 10022) {// 动态巡航区域报警
            getDynamicInspectionSmtAlarmArea();
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showLong(BCLStringUtils.getString(R.string.am_get_alarm_param_failed));
            return;
        }
        easyDevice.getSmtAlarmArea(channelNum, new TDSDKListener.TDGetSmtAlarmAreaCallBack() {
            @Override
            public void onSuccess(SmtAlarmArea alarmArea) {
                if (alarmArea == null) {
                    BCLLog.e("alarmArea==null");
                    T.showLong(AMAlarmDefenseAreaController.this, BCLStringUtils.getString(R.string.am_get_alarm_param_failed));
                    return;
                }

                // The area is stored before the board is built, because initLinePoint reads it to
                // place the initial points.
                mSmtAlarmArea = alarmArea;
                showDefenseAreaView();
            }

            @Override
            public void onError(int errorCode) {
                T.showLong(AMAlarmDefenseAreaController.this, BCLStringUtils.getString(R.string.am_get_alarm_param_failed));
            }
        });
    }

    /**
     * 获取动态巡航绘制区域
     */
    private void getDynamicInspectionSmtAlarmArea() {
        if (easyDevice == null) {
            ToastUtils.showLong(BCLStringUtils.getString(R.string.am_get_alarm_param_failed));
            return;
        }
        // Converts the bean's coordinate list into the SmtAlarmArea form so the board code can use
        // the same path for both types.
        easyDevice.getMotionDynamicSmartAlarm(channelNum, new TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack() {
            @Override
            public void onSuccess(CGISmartAlarmAreaBean bean) {
                if (bean == null) {
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.am_get_alarm_param_failed));
                    return;
                }
                smartAlarmBean = bean;
                List<CGISmartAlarmAreaBean.RegionExCoordinatesBean> listPoint = bean.getRegionExCoordinatesList();

                if (listPoint == null) {
                    ToastUtils.showLong(BCLStringUtils.getString(R.string.am_get_alarm_param_failed));
                    return;
                }

                int[] x = new int[listPoint.size()];
                int[] y = new int[listPoint.size()];
                CGISmartAlarmAreaBean.RegionExCoordinatesBean regionExCoordinatesBean = null;
                for (int i = 0; i < listPoint.size(); i++) {
                    regionExCoordinatesBean = listPoint.get(i);
                    // A null entry leaves its slot at 0, so that point is drawn at the top-left
                    // corner instead of being dropped.
                    if (regionExCoordinatesBean != null) {
                        x[i] = regionExCoordinatesBean.getPositionX();
                        y[i] = regionExCoordinatesBean.getPositionY();
                    }
                }

                // An earlier area object is reused and its arrays replaced; chn and pointNum are
                // set to keep it consistent with the new list.
                if (mSmtAlarmArea == null) {
                    mSmtAlarmArea = new SmtAlarmArea();
                }

                mSmtAlarmArea.setX(x);
                mSmtAlarmArea.setY(y);
                mSmtAlarmArea.setChn(channelNum);
                mSmtAlarmArea.setPointNum(listPoint.size());

                showDefenseAreaView();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                ToastUtils.showLong(BCLStringUtils.getString(R.string.am_get_alarm_param_failed));
            }
        });
    }


    /**
     * Safe to call with no board attached; it then only clears the flag. Otherwise the board is
     * removed, its thread closed and the field cleared so the onClick reset and save checks see no
     * board.
     */
    private void close3DView() {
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
        // The back key goes through onClickBack so the caller always receives the area result;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceCallMessage(DeviceCallMessage message) {
        finish();
    }
}
