/*
 * Shows a channel's live video under a touchable motion-detection grid and saves the grid to the
 * device. loadData asks the presenter for the device's motion settings. onGetMotionDetectionResult
 * keeps the returned bean, sizes the MotionGridView from its granularity and fills it from the
 * bean's grid map string. Touches toggle cells inside the view; save writes the view's map back
 * into the kept bean and hands the whole bean to the presenter. The video player is made in
 * onResume and released in onPause, apart from the grid.
 */
package com.ixmedex.smartalarm.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmedex.R;
import com.ixmedex.databinding.ActivityAlarmMotionDefenseAreaControllerBinding;
import com.ixmedex.smartalarm.contract.AMAlarmMotionDefenseAreaContract;
import com.ixmedex.smartalarm.presenter.AMAlarmMotionDefenseAreaPresenter;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 移动侦测区域: plays the channel's live video with the device's motion-detection grid over it. Tapping
 * or dragging over cells switches them on or off; reset clears them; save writes the grid back.
 * Extras: smartAlarmEnable, StrProductId, ChannelNum. The caller gets RESULT_OK with
 * "smartAlarmEnable", the motion sensitivity taken from the grid read from the device.
 */
public class AMAlarmMotionDefenseAreaController extends BaseActivity implements AMAlarmMotionDefenseAreaContract.AMAlarmMotionDefenseAreaView, View.OnClickListener {
    /**
     * Used when the device reports no grid size.
     */
    private static final int DEFAULT_ROWS = 18;
    private static final int DEFAULT_COLUMNS = 22;

    private ActivityAlarmMotionDefenseAreaControllerBinding binding;
    private AMAlarmMotionDefenseAreaPresenter presenter;
    private SmartAlarmEnable smartAlarmEnable;
    private String strProductId;
    private int channelNum;
    private TDEasyDevice easyDevice;
    private TDPlayer player;
    private Handler playHandler;
    /**
     * Bean from the last device read; save edits and resends it, so fields other than the grid map
     * go back as they were read. Until the read arrives it is null and save is refused.
     */
    private CGIMotionDetectionBean motionDetectionBean;
    /**
     * Grid overlay, made in initView and added over the video container at full size.
     */
    private MotionGridView gridView;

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
        channelNum = extras.getInt("ChannelNum", 1);
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    @Override
    protected void initPresenter() {
        // The presenter reports back through this view, for example through
        // onGetMotionDetectionResult.
        presenter = new AMAlarmMotionDefenseAreaPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_alarm_motion_defense_area_controller;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewGroup content = findViewById(android.R.id.content);
        binding = ActivityAlarmMotionDefenseAreaControllerBinding.bind(content.getChildAt(0));
        gridView = new MotionGridView(this);
        // Added as the last child of rlSurface, so it draws above the container's earlier children
        // and receives touches before them.
        binding.rlSurface.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void addListener() {
        binding.btnTbLeft.setOnClickListener(this);
        binding.ivReset.setOnClickListener(this);
        binding.btnAlarmDefenseSave.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The grid stays empty until this read answers, since the view starts with no rows or
        // columns.
        presenter.getMotionDetection(strProductId, channelNum);
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is null at first start and after each onPause, so video restarts on every
        // resume.
        if (player == null) {
            initVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the video is released; the grid and its cells keep their edits across a pause.
        if (player != null) {
            player.stopRealPlay();
            player.setHandler(null);
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
        }
        playHandler = null;
    }

    private void initVideo() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            return;
        }
        if (playHandler == null) {
            playHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                        // Clears the loading text on the first frame; nothing else on this screen
                        // waits for it.
                        binding.textVideoParamStatus.setText("");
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
        player.setHandler(playHandler);
        player.initWithFatherView(binding.surfaceView);
        player.startRealPlay();
    }

    @Override
    public void onGetMotionDetectionResult(CGIMotionDetectionBean bean) {
        if (bean == null) {
            return;
        }
        motionDetectionBean = bean;
        // Example: a grid reporting 0 rows falls back to 18 by 22, while a 15 by 20 grid is used
        // as given.
        int rows = DEFAULT_ROWS;
        int columns = DEFAULT_COLUMNS;
        if (bean.getGrid() != null && bean.getGrid().getRowGranularity() > 0 && bean.getGrid().getColumnGranularity() > 0) {
            rows = bean.getGrid().getRowGranularity();
            columns = bean.getGrid().getColumnGranularity();
        }
        String gridMap = null;
        if (bean.getMotionDetectionLayout() != null) {
            if (bean.getMotionDetectionLayout().getLayout() != null) {
                gridMap = bean.getMotionDetectionLayout().getLayout().getGridMap();
            }
            // The device's sensitivity is copied into the caller's object, which back returns; the
            // grid itself is not put into it.
            if (smartAlarmEnable != null) {
                smartAlarmEnable.setAlert_sensitive(bean.getMotionDetectionLayout().getSensitivityLevel());
            }
        }
        // A null map leaves every cell off.
        gridView.setGrid(rows, columns, gridMap);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnTbLeft) {
            onClickBack();
        } else if (v == binding.ivReset) {
            // Clear changes only the view; nothing reaches the device until save.
            gridView.clear();
        } else if (v == binding.btnAlarmDefenseSave) {
            onClickSave();
        }
    }

    private void onClickSave() {
        // Without a successful read there is no bean to send.
        if (motionDetectionBean == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_get_motion_detection_faild));
            return;
        }
        CGIMotionDetectionBean.MotionDetectionLayout layout = motionDetectionBean.getMotionDetectionLayout();
        if (layout == null) {
            // Missing layout objects are created so the grid map has a place to go; their other
            // fields stay unset.
            layout = new CGIMotionDetectionBean.MotionDetectionLayout();
            motionDetectionBean.setMotionDetectionLayout(layout);
        }
        if (layout.getLayout() == null) {
            layout.setLayout(new CGIMotionDetectionBean.Layout());
        }
        // The map is exactly rows*columns characters of '1' or '0', row by row.
        layout.getLayout().setGridMap(gridView.getGridMap());
        presenter.setMotionDetection(strProductId, channelNum, motionDetectionBean);
    }

    private void onClickBack() {
        Intent intent = new Intent();
        if (smartAlarmEnable != null) {
            intent.putExtra("smartAlarmEnable", smartAlarmEnable);
        }
        // Back always returns RESULT_OK, carrying the sensitivity from the device if the read has
        // arrived.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The detection grid over the video: rows x columns cells, '1' on and '0' off in the grid map,
     * row by row. A touch sets every cell it passes to the opposite of the first cell touched.
     */
    private static class MotionGridView extends View {
        private final Paint linePaint = new Paint();
        private final Paint cellPaint = new Paint();
        /**
         * Grid size from setGrid; 0 until then, which makes cellAt return -1 and onDraw draw
         * nothing.
         */
        private int rows;
        private int columns;
        /**
         * One flag per cell at index row*columns+column; empty until setGrid.
         */
        private boolean[] cells = new boolean[0];
        /**
         * Chosen on touch down and written to every cell that the same gesture passes.
         */
        private boolean paintValue;

        MotionGridView(Context context) {
            super(context);
            linePaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
            linePaint.setStrokeWidth(1);
            cellPaint.setColor(Color.argb(0x66, 0xFA, 0x7F, 0x52));
        }

        void setGrid(int rows, int columns, String gridMap) {
            this.rows = rows;
            this.columns = columns;
            // A new array each time, so edits made before a grid arrives are dropped.
            cells = new boolean[rows * columns];
            if (gridMap != null) {
                // Only the overlap is read: a shorter map leaves the remaining cells off, extra
                // characters are ignored, and any character other than '0' counts as on.
                for (int i = 0; i < cells.length && i < gridMap.length(); i++) {
                    cells[i] = gridMap.charAt(i) != '0';
                }
            }
            invalidate();
        }

        void clear() {
            for (int i = 0; i < cells.length; i++) {
                cells[i] = false;
            }
            invalidate();
        }

        String getGridMap() {
            StringBuilder builder = new StringBuilder(cells.length);
            for (boolean cell : cells) {
                builder.append(cell ? '1' : '0');
            }
            return builder.toString();
        }

        /**
         * Returns -1 when there is no grid, when the view has no size yet, or when the point is
         * outside the grid.
         */
        private int cellAt(float x, float y) {
            if (rows == 0 || columns == 0 || getWidth() == 0 || getHeight() == 0) {
                return -1;
            }
            // Example: 22 columns over 1100 pixels and x 560 give column 11; 18 rows over 900
            // pixels and y 100 give row 2, so the index is 2*22+11 = 55.
            int column = (int) (x * columns / getWidth());
            int row = (int) (y * rows / getHeight());
            // Needed because a drag can leave the view, giving negative coordinates or ones past
            // the edge.
            if (column < 0 || column >= columns || row < 0 || row >= rows) {
                return -1;
            }
            return row * columns + column;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int index = cellAt(event.getX(), event.getY());
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (index < 0) {
                    // Returning false on a down outside the grid gives up the gesture, so its
                    // later events are not delivered here.
                    return false;
                }
                // Example: touching an on cell sets paintValue to false, so dragging turns off
                // every cell crossed.
                paintValue = !cells[index];
            }
            // Up and cancel events change nothing, and moves outside the grid are skipped.
            if (index >= 0 && (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
                cells[index] = paintValue;
                invalidate();
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (rows == 0 || columns == 0) {
                return;
            }
            float cellWidth = getWidth() / (float) columns;
            float cellHeight = getHeight() / (float) rows;
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    // Cells are filled first so the grid lines are drawn on top of them.
                    if (cells[row * columns + column]) {
                        canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, cellPaint);
                    }
                }
            }
            // The loops run to <= so the closing lines along the bottom and right edges are drawn
            // too.
            for (int row = 0; row <= rows; row++) {
                canvas.drawLine(0, row * cellHeight, getWidth(), row * cellHeight, linePaint);
            }
            for (int column = 0; column <= columns; column++) {
                canvas.drawLine(column * cellWidth, 0, column * cellWidth, getHeight(), linePaint);
            }
        }
    }
}
