/*
 * Guides the user to set a phone lying on a solar panel to a target tilt and facing. The target
 * tilt and latitude arrive as Intent extras. Rotation-vector, accelerometer and magnetometer
 * events reach onSensorChanged, which stores each reading and then, at most every 50 ms, derives a
 * filtered tilt and an azimuth. It checks both against ±10° windows around azimuth 0 (latitude ≥
 * 0) or 180, then updates deviation texts, colours, a direction gif and vibration. A separate
 * orientation listener counter-rotates the guide images. onPause unregisters listeners and stops
 * vibration; onResume registers them again.
 */
package com.bravobex.pannelinstall.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravobex.R;
import com.bravobex.pannelinstall.contract.PannelInstallContract;
import com.bravobex.pannelinstall.presenter.PannelInstallPresenter;
import com.zalrevio.wificonnect.util.GifView;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as click listener and as listener for all three sensors, so
 * unregisterListener(this) removes every sensor registration at once.
 */
public class PannelInstallActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {

    private PannelInstallContract.Presenter presenter;
    private StringTextView title;
    private RelativeLayout back;
    private StringTextView tvBestAngle;
    private GifView ivPannelGuide;
    private ImageView ivPannelGuideFinish;
    private SensorManager sensorManager;
    private OrientationEventListener mOrientationEventListener;
    private StringTextView tvSouthDeviation;
    private StringTextView tvOptimalAngleDeviation;
    private Vibrator vibrator;
    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Latest raw accelerometer x, y, z in m/s². It stays all zeros until the first accelerometer
     * event, and calculateSolarTilt reads zeros as 90°.
     */
    private final float[] accelerometerData = new float[3];
    /**
     * Latest magnetometer vector; it is paired with accelerometerData only when no rotation vector
     * sensor exists.
     */
    private final float[] magnetometerData = new float[3];
    /**
     * Tilt tolerance in degrees for isOptimalInstallationAngle. onSensorChanged repeats the same
     * 10 as literals for colours and gif choice, so both must change together.
     */
    private final int SOLAR_TILT_ERROR_RANGE = 10;
    /**
     * Azimuth tolerance in degrees for isOptimalInstallationAngle; onSensorChanged compares
     * southDeviation with a literal 10 that has to match it.
     */
    private final int SCREEN_ORIENTATION_ERROR_RANGE = 10;
    /**
     * Target tilt in degrees from the "optimalTilt" extra, or 0 when the extra is absent.
     */
    private double optimalTilt;
    /**
     * Read from the Intent and 0 when absent, which takes the latitude ≥ 0 branch with target
     * azimuth 0.
     */
    private double latitude;
    /**
     * Minimum gap in milliseconds between two processed sensor events.
     */
    private final static long SENSOR_UPDATE_INTERVAL = 50;
    /**
     * Starts at 0 so the first event is always processed.
     */
    private long lastSensorUpdateTime = 0;
    /**
     * Set by the first accelerometer event. Until then the tilt filter is not fed, so the all-zero
     * array never seeds it.
     */
    private boolean hasAccelerometerData;
    /**
     * Gif last loaded by onSensorChanged. -1 means none yet, so the first guidance choice always
     * loads.
     */
    private int lastResId = -1;
    /**
     * Rolling window read and trimmed only by smoothOrientation, holding at most HISTORY_SIZE
     * entries.
     */
    private List<Float> orientationHistory = new ArrayList<>();
    private static final int HISTORY_SIZE = 5;
    /**
     * True when the azimuth is within 10° of target; only then does onSensorChanged choose an up
     * or down tilt gif.
     */
    private boolean isOptimalAzimuth;
    /**
     * Marks vibration as started. It blocks restarts on every 50 ms aligned tick and lets
     * stopCurrentMedia cancel only when needed.
     */
    private boolean isVirating;
    private LowPassFilter solarTiltLowPassFilter;
    private LowPassFilter screenOrientationLowPassFilter;
    private Sensor rotationVectorSensor;
    /**
     * Holds up to five rotation vector values; slots an event does not deliver keep earlier
     * contents. The orientation code reads only the first four.
     */
    private final float[] rotationVectorData = new float[5];

    @Override
    protected void initVariables() {
        // Both extras fall back to 0 when absent.
        Intent intent = getIntent();
        if (intent != null) {
            optimalTilt = intent.getDoubleExtra("optimalTilt", 0);
            latitude = intent.getDoubleExtra("latitude", 0);
        }
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new PannelInstallPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.mm_activity_pannel_install;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = (StringTextView)findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.mm_pannel_install));
        back = (RelativeLayout)findViewById(R.id.btn_tb_left);
        // The tv_current_angle view; onClick matches this id to finish with RESULT_OK.
        tvBestAngle = (StringTextView)findViewById(R.id.tv_current_angle);
        ivPannelGuide = (GifView) findViewById(R.id.iv_pannel_guide);
        ivPannelGuideFinish = (ImageView) findViewById(R.id.iv_pannel_guide_finish);
        tvSouthDeviation = (StringTextView) findViewById(R.id.tv_south_deviation);
        tvOptimalAngleDeviation = (StringTextView) findViewById(R.id.tv_optimal_angle_deviation);
    }

    @Override
    protected void loadData() {
        // The down gif shows before any sensor data. lastResId stays -1, so a later down choice
        // loads it once more.
        ivPannelGuide.setGifResource(R.mipmap.mm_pannel_install_down);
        // Sensors are registered before the vibrator and filters exist. applyFilter passes raw
        // values through while a filter is null, and startVibrator returns while the vibrator is
        // null.
        registerGyroscopeChannge();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        solarTiltLowPassFilter = new LowPassFilter();
        screenOrientationLowPassFilter = new LowPassFilter();
        initOrientationEventListener();
    }

    /**
     * 注册传感器监听
     */
    private void registerGyroscopeChannge() {
        // Reached from both loadData and onResume; returns quietly when the sensor service is
        // unavailable.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) return;

        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // When present, the rotation vector supplies the azimuth, but tilt still comes from the
        // accelerometer, so both groups are registered when available.
        if (rotationVectorSensor != null) {
            sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_UI);
            BCLLog.d("Using ROTATION_VECTOR sensor");
        }
        // calculateScreenOrientation needs gravity and magnetic vectors together. The error log
        // means only this pair is missing; the rotation vector may still be active.
        if (accelerometer != null && magnetometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
            BCLLog.d("Using ACCELEROMETER and MAGNETIC_FIELD sensors");
        } else {
            BCLLog.e("Required sensors not available");
        }
    }

    /**
     * 初始化方向变化监听器
     */
    private void initOrientationEventListener() {
        // onOrientationChanged receives the device rotation in whole degrees.
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int i) {
                if (ivPannelGuide != null) {
                    // Turning the images by 360 - i counters the device rotation, e.g. i = 90
                    // gives 270.
                    ivPannelGuide.setRotation(360 - i);
                    ivPannelGuideFinish.setRotation(360 - i);
                }
            }
        };
        // When no suitable sensor exists the listener is kept disabled.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerGyroscopeChannge();
        // Pairs with the disable in onPause.
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Vibration stops, and every sensor registration ends because one listener instance is
        // used for all.
        stopCurrentMedia();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    @Override
    protected void onDetach() {
        // Once the vibrator is dropped, startVibrator does nothing. Clearing sensorManager makes
        // onPause skip unregistering until registerGyroscopeChannge fetches it again.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        // When sensorManager is already null, the orientation listener is left as it is.
        if (sensorManager == null) return;
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        BCLLog.d("onPause");
        sensorManager.unregisterListener(this);
        sensorManager = null;
    }

    @Override
    public void onClick(View view) {
        // tv_current_angle carries this listener only while aligned; onSensorChanged removes it
        // otherwise, so RESULT_OK can only come from an aligned state.
        if (view.getId() == R.id.btn_tb_left) {
            onClickBack();
        } else if (view.getId() == R.id.tv_current_angle) {
            stopCurrentMedia();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // An unreliable magnetometer event is dropped before storage and before the throttle, so
        // magnetometerData keeps its previous values and no UI update runs.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                BCLLog.e("event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE");
                return;
            }
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only x, y, z are copied.
            System.arraycopy(event.values, 0, accelerometerData, 0, 3);
            hasAccelerometerData = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnetometerData, 0, 3);
        } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // Copies at most five values; if the event carries fewer, the remaining slots keep
            // older values.
            System.arraycopy(event.values, 0, rotationVectorData, 0, Math.min(event.values.length, rotationVectorData.length));
        }
        long currentTime = System.currentTimeMillis();
        // Every event's values are stored above; only the processing below is limited to once
        // per 50 ms, whatever the sensor.
        if (currentTime - lastSensorUpdateTime < SENSOR_UPDATE_INTERVAL) {
            return;
        }
        lastSensorUpdateTime = currentTime;

        // 计算太阳能板相对于地平面的倾斜角
        double tilt = calculateSolarTilt(accelerometerData);
        // Each accepted event moves the filtered tilt 10% of the way toward the raw value. The
        // filter starts from the first accelerometer reading, so it does not ramp up from 0.
        // Once accelerometer data has arrived, the filter runs on every accepted event,
        // including magnetometer and rotation vector events that leave accelerometerData
        // unchanged.
        if (hasAccelerometerData) {
            tilt = applyFilter(solarTiltLowPassFilter, (float) tilt, 0.1f);
        }

        // 计算太阳能板的朝向
        float orientation = rotationVectorSensor != null ?
                calculateScreenOrientationWithRotationVector(rotationVectorData) :
                calculateScreenOrientation(accelerometerData, magnetometerData);
        // The azimuth is in [0, 360). It comes from the rotation vector whenever that sensor
        // exists, otherwise from accelerometer plus magnetometer.
        BCLLog.d("onSensorChanged latitude:" + latitude + ",screenOrientation:" + orientation);

        // 南半球是朝北安装，北半球是朝南安装
        double southDeviation;
        // Target azimuth 0, measured the shorter way round: orientation 350 gives min(350, 10) =
        // 10.
        if (latitude >= 0) {
            southDeviation = Math.min(Math.abs(orientation), 360 - Math.abs(orientation));
            tvSouthDeviation.setText(BCLStringUtils.getString(R.string.mm_optimal_installation_angle_to_south) + ":" +  String.format("%.1f", southDeviation));
        } else {
            // Target azimuth 180: orientation 170 gives |170 - 180| = 10, so 170 to 190 count as
            // within range.
            southDeviation = Math.abs(orientation - 180);
            tvSouthDeviation.setText(BCLStringUtils.getString(R.string.mm_optimal_installation_angle_to_north) + ":" + String.format("%.1f", southDeviation));
        }
        BCLLog.d(String.format("Current angle: Tilt=%.1f°, orientation=%.1f°, southDeviation=%.1f", tilt, orientation, southDeviation));
        // Example with optimalTilt 30: tilt 45 gives 15 and shows red; tilt 38 gives 8 and shows
        // green.
        double optimalAngleDeviation = Math.abs(tilt - optimalTilt);
        tvOptimalAngleDeviation.setText(BCLStringUtils.getString(R.string.mm_optimal_installation_angle_to_best) + ":" + String.format("%.1f", optimalAngleDeviation));
        if (optimalAngleDeviation > 10) {
            tvOptimalAngleDeviation.setTextColor(getResources().getColor(R.color.red_FF4040));
        } else {
            tvOptimalAngleDeviation.setTextColor(getResources().getColor(R.color.colorGreen));
        }

        // 判断最佳安装角度
        if (isOptimalInstallationAngle(tilt, orientation, optimalTilt, latitude)) {
            // Tilt and azimuth are both inside their windows. Repeated aligned ticks call
            // startVibrator again, but it ignores them while isVirating is set.
            BCLLog.d("Installation angle: Optimal");
            tvBestAngle.setVisibility(View.VISIBLE);
            tvBestAngle.setBackground(getResources().getDrawable(R.drawable.bottom_big, getTheme()));
            tvBestAngle.setText(BCLStringUtils.getString(R.string.mm_optimal_installation_angle));
            tvBestAngle.setOnClickListener(this);
            ivPannelGuide.setVisibility(View.GONE);
            ivPannelGuideFinish.setVisibility(View.VISIBLE);
            tvOptimalAngleDeviation.setTextColor(getResources().getColor(R.color.colorGreen));
            tvSouthDeviation.setTextColor(getResources().getColor(R.color.colorGreen));
            startVibrator();
        } else {
            ivPannelGuide.setVisibility(View.VISIBLE);
            ivPannelGuideFinish.setVisibility(View.GONE);
            int resId = -1;  // 用于引导用户调整到最佳角度
            // Azimuth guidance takes priority: when it is off, left or right is chosen and the
            // tilt check below is skipped. Example: orientation 20 with latitude ≥ 0 gives
            // deviation 20, under 180, so the right gif.
            if (southDeviation > 10) {
                isOptimalAzimuth = false;
                tvSouthDeviation.setTextColor(getResources().getColor(R.color.red_FF4040));
                // The same split at 180 applies for negative latitude.
                if (orientation < 180) {
                    resId = R.mipmap.mm_pannel_install_right;
                } else {  // orientation >= 180
                    resId = R.mipmap.mm_pannel_install_left;
                }
            } else {
                isOptimalAzimuth = true;
                tvSouthDeviation.setTextColor(getResources().getColor(R.color.colorGreen));
            }
            if (isOptimalAzimuth && optimalAngleDeviation > 10) {
                // Example with optimalTilt 30: tilt 45 exceeds 40, giving up; tilt 15 is below 20,
                // giving down.
                if (tilt > optimalTilt + 10) {
                    resId = R.mipmap.mm_pannel_install_up;
                } else if (tilt < optimalTilt - 10){
                    resId = R.mipmap.mm_pannel_install_down;
                }
            }
            // The gif is reloaded only on change, not on every 50 ms tick. -1 leaves the current
            // gif in place.
            if (resId != lastResId && resId != -1) {
                ivPannelGuide.setGifResource(resId);
                lastResId = resId;
            }
            // Losing alignment cancels vibration on the next processed event and removes the
            // finish tap.
            stopCurrentMedia();
            tvBestAngle.setOnClickListener(null);
            tvBestAngle.setBackground(getResources().getDrawable(R.drawable.mm_bottom_big_grey, getTheme()));
            tvBestAngle.setText(BCLStringUtils.getString(R.string.mm_optimal_installation_angle_need_change));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes are only logged; onSensorChanged handles unreliable magnetometer events
        // on its own.
        String accuracyMessage;
        switch (accuracy) {
            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                accuracyMessage = "Current accuracy status：unreliable";
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                accuracyMessage = "Current accuracy status：low";
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                accuracyMessage = "Current accuracy status：middle";
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                accuracyMessage = "Current accuracy status：high";
                break;
            default:
                accuracyMessage = "Current accuracy status：";
                break;
        }
        BCLLog.d(accuracyMessage);
    }

    /**
     * The state is seeded with the first reading, so early outputs do not ramp up from 0.
     */
    private class LowPassFilter {
        private float prevValue = 0;
        /**
         * Set on the first call, which seeds prevValue with that input.
         */
        private boolean initialized = false;

        public float filter(float newValue, float alpha) {
            if (!initialized) {
                initialized = true;
                prevValue = newValue;
                return prevValue;
            }
            // Exponential smoothing: prev 30, new 40 and alpha 0.1 give 30 + 0.1 × 10 = 31. With
            // alpha 1 the output follows each input; with alpha 0 it stays at the first value.
            prevValue = prevValue + alpha * (newValue - prevValue);
            return prevValue;
        }
    }

    /**
     * A null filter returns the raw value unchanged, so this works before loadData creates the
     * filters.
     */
    private float applyFilter(LowPassFilter filter, float newValue, float alpha) {
        if (filter == null) return newValue;
        return filter.filter(newValue, alpha);
    }

    /**
     * Moving average over the last five inputs, kept across calls; the first call returns its own
     * input. Example: history 10, 20, 30, 40, 50 plus 60 drops 10 and returns 40.
     */
    private float smoothOrientation(float newOrientation) {
        orientationHistory.add(newOrientation);

        // 限制历史记录大小
        if (orientationHistory.size() > HISTORY_SIZE) {
            orientationHistory.remove(0);
        }

        // 计算平均值
        float sum = 0;
        for (float angle : orientationHistory) {
            sum += angle;
        }
        return sum / orientationHistory.size();
    }

    /**
     * 停止当前振动
     */
    public void stopCurrentMedia() {
        // 停止振动
        if (vibrator != null && isVirating) {
            // Cancels only when isVirating is set, and clears it so the next aligned event can
            // start vibration again.
            BCLLog.d("stopCurrentMedia Stopping vibrator...");
            isVirating = false;
            vibrator.cancel();
        }
    }

    /**
     * 点击返回键
     */
    private void onClickBack() {
        // Vibration is stopped before finishing.
        stopCurrentMedia();
        finish();
    }

    /**
     * 开始振动
     */
    public void startVibrator() {
        // While vibration is marked running, repeated calls from aligned sensor ticks return here.
        if (isVirating) {
            BCLLog.d("Vibrator is already running.");
            return;
        }
        if (vibrator == null) return;
        BCLLog.d("Starting vibrator...");
        // 先取消所有正在进行的震动
        vibrator.cancel();
        try {
            // API 26及以上用新的震动样式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // createWaveform takes alternating off/on durations in ms, starting with an off
                // delay, paired one-to-one with amplitudes. 0 is silent and 255 the maximum. Both
                // arrays must be equally long or it throws. Repeat -1 plays once, and isVirating
                // stays true until stopCurrentMedia clears it.
                long[] pattern = new long[]{0, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000};
                int[] amplitudes = new int[]{0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255};
                VibrationEffect effect = VibrationEffect.createWaveform(pattern, amplitudes, -1);
                // isVirating is set only when hardware exists, so devices without a vibrator retry
                // on each aligned tick.
                if (vibrator.hasVibrator()) {
                    isVirating = true;
                    vibrator.vibrate(effect);
                }
            } else {
                if (vibrator.hasVibrator()) {
                    long[] pattern = new long[]{0, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000, 100, 1000};
                    isVirating = true;
                    // Repeat index 0 loops the whole pattern until cancel, so below API 26
                    // vibration runs until stopCurrentMedia or onDetach.
                    vibrator.vibrate(pattern, 0);
                }
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught; it is printed and the method returns with
            // isVirating possibly already set.
            e.printStackTrace();
        }
    }

    /**
     * 计算太阳能板相对于地平面的倾斜角
     * @param accValues 加速计数据
     * @return 倾斜角
     */
    private double calculateSolarTilt(float[] accValues) {
        // The z component divided by standard gravity is the cosine of the angle between the
        // screen normal and vertical. z 9.81 gives 0°, z 0 gives 90° and z -9.81 gives 180°.
        if (accValues == null) return 0;
        float gravity = SensorManager.GRAVITY_EARTH;
        // Clamping keeps acos defined when motion pushes z past ±g, e.g. z 10.5 clamps to 1 and
        // gives 0°.
        float normalizedZ = accValues[2] / gravity;
        normalizedZ = Math.max(-1.0f, Math.min(1.0f, normalizedZ));
        return Math.toDegrees(Math.acos(normalizedZ));
    }

    /**
     * 计算太阳能板相对于地平面的倾斜角
     * @param rotVectValues 旋转向量
     * @return 倾斜角
     */
    private double calculateSolarTiltWithRotationVector(float[] rotVectValues) {
        // Fewer than four values yield 0.
        if (rotVectValues == null || rotVectValues.length < 4) return 0;
        float gravity = SensorManager.GRAVITY_EARTH;

        // 创建旋转矩阵
        float[] R = new float[9];
        float[] rotationVector = new float[4];
        System.arraycopy(rotVectValues, 0, rotationVector, 0, Math.min(rotVectValues.length, 4));
        // Only the first four values go into the 3×3 matrix. R[8] is its bottom-right entry, which
        // is then divided by standard gravity, clamped and passed to acos as in
        // calculateSolarTilt.
        SensorManager.getRotationMatrixFromVector(R, rotationVector);

        float normalizedZ = R[8] / gravity;
        normalizedZ = Math.max(-1.0f, Math.min(1.0f, normalizedZ)); // 确保值在[-1, 1]范围内

        // 计算角度
        return Math.toDegrees(Math.acos(normalizedZ));
    }

    /**
     * 计算太阳能板的朝向
     * @param gravity 加速计数据
     * @param geomagnetic 地磁向量
     * @return 方位角
     */
    private float calculateScreenOrientation(float[] gravity, float[] geomagnetic) {
        // A null vector yields azimuth 0.
        if (gravity == null) return 0;
        if (geomagnetic == null) return 0;

        float[] R = new float[9];
        // Builds the rotation matrix from the gravity and magnetic vectors; no inclination matrix
        // is requested.
        SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);
        int screenRotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // 根据屏幕方向选择重映射的坐标轴
        int worldAxisForDeviceAxisX = 1;
        // Axis values 1, 2, 3 are SensorManager.AXIS_X, AXIS_Y and AXIS_Z. Rotations 0 and 180
        // pass (AXIS_X, AXIS_Z), rotations 90 and 270 pass (AXIS_Y, AXIS_Z), and any other value
        // keeps the (AXIS_X, AXIS_Z) defaults.
        int worldAxisForDeviceAxisY = 3;
        if (screenRotation == Surface.ROTATION_0) {
            worldAxisForDeviceAxisX = 1;
            worldAxisForDeviceAxisY = 3;
        } else if (screenRotation == Surface.ROTATION_90) {
            worldAxisForDeviceAxisX = 2;
            worldAxisForDeviceAxisY = 3;
        } else if (screenRotation == Surface.ROTATION_180) {
            worldAxisForDeviceAxisX = 1;
            worldAxisForDeviceAxisY = 3;
        } else if (screenRotation == Surface.ROTATION_270) {
            worldAxisForDeviceAxisX = 2;
            worldAxisForDeviceAxisY = 3;
        }
        // R serves as both input and output of the remap.
        SensorManager.remapCoordinateSystem(R, worldAxisForDeviceAxisX, worldAxisForDeviceAxisY, R);
        float[] values = new float[3];
        // getOrientation writes the azimuth in radians into values[0], in the range -π to π.
        SensorManager.getOrientation(R, values);
        float azimuth = (float) Math.toDegrees(values[0]);
        // Shifts into [0, 360): -90° becomes 270°.
        if (azimuth < 0) {
            azimuth += 360;
        }
        return azimuth;
    }

    /**
     * 计算太阳能板的朝向
     * @param rotVectValues 旋转向量
     * @return 方位角
     */
    private float calculateScreenOrientationWithRotationVector(float[] rotVectValues) {
        // 确保 rotVectValues 至少有 4 个元素
        if (rotVectValues != null && rotVectValues.length >= 4) {
            // Same path as calculateScreenOrientation, but the matrix comes from the rotation
            // vector. rotationVectorData always has five slots, so the length check passes for it.
            float[] R = new float[9];

            // 创建旋转向量，仅取前四个元素
            float[] rotationVector = new float[4];
            System.arraycopy(rotVectValues, 0, rotationVector, 0, Math.min(rotVectValues.length, 4));

            // 从旋转向量获取旋转矩阵
            SensorManager.getRotationMatrixFromVector(R, rotationVector);

            // 根据屏幕方向调整旋转矩阵
            int screenRotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            float[] adjustedRotation = new float[9];
            // The axis choice mirrors calculateScreenOrientation; keep both in step so the two
            // sources report the same azimuth convention.
            int axisX = 1;
            int axisY = 3;
            switch (screenRotation) {
                case Surface.ROTATION_0:
                    axisX = 1;
                    axisY = 3;
                    break;
                case Surface.ROTATION_90:
                    axisX = 2;
                    axisY = 3;
                    break;
                case Surface.ROTATION_180:
                    axisX = 1;
                    axisY = 3;
                    break;
                case Surface.ROTATION_270:
                    axisX = 2;
                    axisY = 3;
                    break;
                default:
                    break;
            }
            // The remap writes into a separate array here.
            SensorManager.remapCoordinateSystem(R, axisX, axisY, adjustedRotation);

            // 获取调整后的方位角
            float[] values = new float[3];
            SensorManager.getOrientation(adjustedRotation, values);
            float azimuth = (float) Math.toDegrees(values[0]);
            // Example: -30° becomes 330°.
            if (azimuth < 0) {
                azimuth += 360;
            }
            return azimuth;
        } else {
            // 数据不足时返回默认值
            return 0.0f;
        }
    }


    /**
     * 是否小米设备
     */
    public static boolean isXiaomiDevice() {
        // Compares the build manufacturer string with a fixed name, ignoring case.
        // Build.MANUFACTURER is static, so no Context is needed.
        return Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    /**
     * 判断最佳安装角度
     * @param currentSlopeAngle 当前太阳能板倾角
     * @param orientation 太阳能板的朝向
     * @param optimalTilt 最佳安装倾角
     * @param latitude 纬度
     * @return true：最佳安装角度，false：非最佳安装角度
     */
    private boolean isOptimalInstallationAngle(double currentSlopeAngle, float orientation, double optimalTilt, double latitude) {
        // 允许一定的误差范围 ±10°
        boolean isSlopeAngleOptimal = Math.abs(currentSlopeAngle - optimalTilt) <= SOLAR_TILT_ERROR_RANGE;
        boolean isScreenOrientationOptimal;
        // Accepts azimuths within 10° of 0 from either side: 5 passes the first test and 355
        // passes |355 - 360| = 5. The negative-latitude branch accepts 170 to 190.
        if (latitude >= 0) { // 北半球
            isScreenOrientationOptimal = Math.abs(orientation) <= SCREEN_ORIENTATION_ERROR_RANGE ||
                    Math.abs(orientation - 360) <= SCREEN_ORIENTATION_ERROR_RANGE;
        } else { // 南半球
            isScreenOrientationOptimal = Math.abs(orientation - 180) <= SCREEN_ORIENTATION_ERROR_RANGE;
        }
        // Both windows use ≤, so a deviation of exactly 10 counts as optimal, matching the > 10
        // tests in onSensorChanged.
        return isSlopeAngleOptimal && isScreenOrientationOptimal;
    }

    @Override
    public boolean  onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops vibration and finishes; the event still goes to super, so the default
        // back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
