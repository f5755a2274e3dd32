/*
 * Lets the user draw a detection rectangle over a channel's live video and writes it to the
 * device. onResume starts the player through initVideo. The first-frame message sets isPlay and
 * builds the AMDrawViewSurface board from the stored rectangle, which getAreaPoints converts from
 * the 0–10000 scale to view pixels. onPause copies the drawn points into copyListPoint and
 * releases the player, so the next first frame rebuilds the board with them. Save turns the drawn
 * points into their bounding box, writes it back to smartAlarmEnable on the same scale and sends
 * it; back returns that object to the caller.
 */
package com.ixmedex.smartalarm.view;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmedex.R;
import com.ixmedex.databinding.AmAlarmDefenseAreaViewOldBinding;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 四边形布防区域: the older smart-alarm area screen for devices without multi-line areas. It plays
 * the channel's live video, shows the rectangle held in smartAlarmEnable (area_left/top/width/height
 * on the device's 0–10000 scale) and lets the user draw a new one; save writes smartAlarmEnable to
 * the device. Extras: smartAlarmEnable, StrProductId, ChannelNum, type. The caller gets RESULT_OK
 * with the (possibly changed) "smartAlarmEnable".
 */
public class AMAlarmDefenseAreaControllerOld extends BaseActivity implements View.OnClickListener, AMDrawViewSurface.OnPointListChangeListener {
    /**
     * Full extent of the device's area coordinates: 10000 stands for the whole width or height of
     * the picture.
     */
    private static final int SCALE = 10000;

    private AmAlarmDefenseAreaViewOldBinding binding;
    private SmartAlarmEnable smartAlarmEnable;
    private String strProductId;
    private int channelNum;
    private int type;
    private TDEasyDevice easyDevice;
    private TDPlayer player;
    /**
     * Created in initVideo and dropped in destroyVideo, so each resume gets a fresh handler for
     * the new player.
     */
    private Handler playHandler;
    /**
     * Set only by the first-frame message and cleared when the player is released; save refuses to
     * run while it is false.
     */
    private boolean isPlay;
    /**
     * True while the board reports a non-empty point list; updated in onPointListChange.
     */
    private boolean saveEnabled;
    private AMDrawViewSurface amDrawViewSurface;
    /**
     * Points drawn before the last pause; when non-null they replace the stored rectangle when the
     * board is rebuilt.
     */
    private List<Point> copyListPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
    }

    @Override
    protected void initVariables() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            BCLLog.e("bundle == null");
            return;
        }
        smartAlarmEnable = (SmartAlarmEnable) extras.getSerializable("smartAlarmEnable");
        strProductId = extras.getString("StrProductId");
        // Both default to 1 when the caller omits them; type is passed unchanged to
        // setSmartAlarmEnable.
        channelNum = extras.getInt("ChannelNum", 1);
        type = extras.getInt("type", 1);
        // Null when the SDK has no device for this product id; initVideo then closes the screen.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.am_alarm_defense_area_view_old;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewGroup content = findViewById(android.R.id.content);
        // Binds to the view already set as content, the first child of the content frame, instead
        // of inflating the layout again.
        binding = AmAlarmDefenseAreaViewOldBinding.bind(content.getChildAt(0));
    }

    @Override
    protected void addListener() {
        binding.btnTbLeft.setOnClickListener(this);
        binding.btnAlarmDefenseSave.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is null on first start and after every onPause, so video restarts on each
        // resume.
        if (player == null) {
            initVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (amDrawViewSurface != null) {
            // Taken before destroyVideo so the user's unsaved drawing survives a pause and resume.
            copyListPoint = amDrawViewSurface.getCopyListPoint();
        }
        destroyVideo();
    }

    private void initVideo() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            // With no device there is nothing to play or save, so the screen closes at once.
            finish();
            return;
        }
        if (playHandler == null) {
            playHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The board is built only once video starts showing; getAreaPoints and the
                    // board sizing read the video view's size at that point.
                    if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                        isPlay = true;
                        binding.textVideoParamStatus.setText("");
                        showDefenseAreaView();
                    }
                }
            };
        }
        binding.textVideoParamStatus.setText(BCLStringUtils.getString(R.string.am_device_alarm_load));
        player = TDEasySDK.getInstance().createPlayer(easyDevice.getDeviceId(), channelNum, 0);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        player.setPlayerDefaultMute(true);
        // The handler is attached before playback starts, so the first-frame message reaches it.
        player.setHandler(playHandler);
        player.initWithFatherView(binding.surfaceView);
        player.startRealPlay();
    }

    private void destroyVideo() {
        if (player != null) {
            player.stopRealPlay();
            player.setHandler(null);
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
            // Dropping isPlay blocks save until the next first frame.
            isPlay = false;
        }
        playHandler = null;
    }

    /**
     * Puts the drawing board over the video, starting from the stored rectangle.
     */
    private void showDefenseAreaView() {
        // A board from an earlier first frame is removed and its thread closed, so only one board
        // sits over the video.
        if (amDrawViewSurface != null) {
            binding.surfaceView.removeView(amDrawViewSurface);
            amDrawViewSurface.closeThread();
        }
        amDrawViewSurface = new AMDrawViewSurface(this);
        amDrawViewSurface.setOnPointListChangeListener(this);
        amDrawViewSurface.setOntouchEnable(true);
        amDrawViewSurface.startThread();
        amDrawViewSurface.clearCanvas();
        // A drawing kept across a pause wins over the stored rectangle.
        amDrawViewSurface.initDraw(copyListPoint != null ? copyListPoint : getAreaPoints());
        binding.surfaceView.addView(amDrawViewSurface);
        ViewGroup.LayoutParams params = amDrawViewSurface.getLayoutParams();
        // The board is sized to the video view so its pixel points share one space with
        // getAreaPoints and the save conversion.
        params.width = binding.surfaceView.getWidth();
        params.height = binding.surfaceView.getHeight();
        amDrawViewSurface.setLayoutParams(params);
        amDrawViewSurface.setVisibility(View.VISIBLE);
    }

    /**
     * The stored rectangle as four corners in view pixels; null when no area is stored.
     */
    private List<Point> getAreaPoints() {
        // A zero or negative width or height counts as no stored area.
        if (smartAlarmEnable == null || smartAlarmEnable.getArea_width() <= 0 || smartAlarmEnable.getArea_height() <= 0) {
            return null;
        }
        int viewWidth = binding.surfaceView.getWidth();
        int viewHeight = binding.surfaceView.getHeight();
        // Example: area_left 2500, area_width 5000 and a 1000-pixel-wide view give left 250 and
        // right (2500+5000)*1000/10000 = 750. Multiplying before dividing keeps integer rounding
        // to a single step.
        int left = smartAlarmEnable.getArea_left() * viewWidth / SCALE;
        int top = smartAlarmEnable.getArea_top() * viewHeight / SCALE;
        int right = (smartAlarmEnable.getArea_left() + smartAlarmEnable.getArea_width()) * viewWidth / SCALE;
        int bottom = (smartAlarmEnable.getArea_top() + smartAlarmEnable.getArea_height()) * viewHeight / SCALE;
        List<Point> points = new ArrayList<>();
        points.add(new Point(left, top));
        points.add(new Point(right, top));
        points.add(new Point(right, bottom));
        points.add(new Point(left, bottom));
        // The first corner is added again at the end, closing the outline with five points.
        points.add(points.get(0));
        return points;
    }

    @Override
    public void onPointListChange(List<Point> listPoint) {
        // Any non-empty list enables save; the shape of the drawing is not checked here.
        saveEnabled = listPoint != null && !listPoint.isEmpty();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnTbLeft) {
            onClickBack();
        } else if (v == binding.btnAlarmDefenseSave) {
            onClickSetAlarmArea();
        }
    }

    /**
     * Stores the bounding rectangle of the drawn area in smartAlarmEnable and sends it.
     */
    private void onClickSetAlarmArea() {
        // Checks run in order: a drawn area, a known device, then running video; each failure
        // shows its own message.
        if (!saveEnabled || amDrawViewSurface == null) {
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
        List<Point> points = amDrawViewSurface.getCopyListPoint();
        int width = binding.surfaceView.getWidth();
        int height = binding.surfaceView.getHeight();
        if (points == null || points.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = 0, maxY = 0;
        for (Point point : points) {
            if (point == null) {
                continue;
            }
            // Points are clamped into the view: x -20 counts as 0 for the minimum, and x 1100 in a
            // 1000-pixel view counts as 1000 for the maximum.
            minX = Math.min(minX, Math.max(0, point.x));
            minY = Math.min(minY, Math.max(0, point.y));
            maxX = Math.max(maxX, Math.min(width, point.x));
            maxY = Math.max(maxY, Math.min(height, point.y));
        }
        // Without an object from the caller a new one is made, so the rectangle can still be sent.
        if (smartAlarmEnable == null) {
            smartAlarmEnable = new SmartAlarmEnable();
        }
        // Example: a box from x 250 to 750 in a 1000-pixel view gives area_left 2500 and
        // area_width 5000, the reverse of getAreaPoints.
        smartAlarmEnable.setArea_left(minX * SCALE / width);
        smartAlarmEnable.setArea_top(minY * SCALE / height);
        smartAlarmEnable.setArea_width((maxX - minX) * SCALE / width);
        smartAlarmEnable.setArea_height((maxY - minY) * SCALE / height);

        showMyProgressDialog();
        // The rectangle is already in smartAlarmEnable before this call, so back returns it
        // whatever the device answers.
        easyDevice.setSmartAlarmEnable(channelNum, type, smartAlarmEnable, new TDSDKListener.TDSetSmartAlarmEnableCallBack() {
            @Override
            public void onSuccess(int state) {
                hiddenProgressDialog();
                // State 0 is shown as success; any other value is shown as failure.
                ToastUtils.showShort(BCLStringUtils.getString(state == 0 ? R.string.am_alarm_setting_success : R.string.am_alarm_setting_fail));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_fail));
            }
        });
    }

    private void onClickBack() {
        Intent intent = new Intent();
        if (smartAlarmEnable != null) {
            // Without smartAlarmEnable the result still goes out as RESULT_OK, only without the
            // extra.
            intent.putExtra("smartAlarmEnable", smartAlarmEnable);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back goes through onClickBack so the result is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The board's thread is closed here as well, since onPause releases only the video.
        if (amDrawViewSurface != null) {
            amDrawViewSurface.closeThread();
        }
    }
}
