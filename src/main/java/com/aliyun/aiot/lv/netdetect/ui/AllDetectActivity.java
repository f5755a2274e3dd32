/*
 * Runs the all-items network diagnosis screen. It builds a list of header rows and result rows
 * from itemTitles, switches between idle, running and error containers, and fills the rows from
 * the AllDetectInfo and net info that AllDetectViewModel publishes through LiveData. Starting a
 * run resets the progress counter and the rows, then asks the view model for net info and task
 * info. Each running update pushes the progress forward, and a non-running update with both
 * failure flags set ends the run. A connectivity receiver cancels a running task, while
 * permission, location-service and settings dialogs decide when the net info query is issued.
 */
package com.aliyun.aiot.lv.netdetect.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.aliyun.aiot.lv.netdetect.R;
import com.aliyun.aiot.lv.netdetect.ui.helper.ButtonHelper;
import com.aliyun.aiot.lv.netdetect.ui.helper.ViewBitmapUtil;
import com.aliyun.aiot.lv.netdetect.ui.model.AllDetectInfo;
import com.aliyun.aiot.lv.netdetect.ui.view.ConfirmDialog;
import com.aliyun.aiot.lv.netdetect.ui.view.ItemView;
import com.aliyun.aiot.lv.netdetect.ui.view.RunStateView;
import com.aliyun.aiot.lv.netdetect.utils.ImageSaveUtil;
import com.aliyun.aiot.lv.netdetect.utils.LogUtil;
import com.aliyun.aiot.lv.netdetect.utils.net.listener.NetWorkStateReceiver;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全项网络诊断页面
 */
public class AllDetectActivity extends AppCompatActivity {
    /**
     * Source of both LiveData streams observed here (AllDetectInfo and net info), and the target
     * of the start, query and cancel calls.
     */
    private AllDetectViewModel viewModel;
    private ImageView backIcon;
    /**
     * Idle, run and error containers: showIdleState, startRun, the error retry handler and the
     * error branch of the info observer each set all three, so only one is visible at a time.
     */
    private ViewGroup idleContainer;
    private ViewGroup runContainer;
    private Button taskButton;
    private ViewGroup errorContainer;
    private Button errorRetryButton;
    private TextView connectTypeText;
    /**
     * Filled once by initItemList with one child per itemTitles entry in the same order, so child
     * index equals title index. Headers are plain TextViews and result rows are ItemViews.
     */
    private LinearLayout itemsContainer;
    private TextView subTitleText;

    private boolean isRtl;
    private SharedPreferences prefs;
    private NetWorkStateReceiver netReceiver;
    private Button saveButton;
    private Button retryButton;

    /**
     * Draws the run progress. Its post queue also carries mockProgressRunnable, so callbacks are
     * removed through this view.
     */
    private RunStateView runStateView;
    /**
     * Static, so it is shared by every instance of the activity. startMockProgress resets it to 0;
     * the runnable adds 1 per tick and advanceMockProgress adds 10.
     */
    private static int mockProgress = 0;

    /**
     * Kept so canShowNetChangeDialog can tell whether the dialog is still on screen.
     */
    private AlertDialog netChangeDialog;

    // 分组标题在列表中的下标
    private static final Integer[] headerIndexes = {2, 6, 8, 11};
    /**
     * Static and rebuilt in each onCreate. Indices 2, 6 and 8 become headers. Entries 6 and 7 use
     * the same string, so a title lookup with itemTitles[6] matches the result row at index 7.
     */
    private static String[] itemTitles;
    /**
     * Delay between progress ticks. With no updates, climbing from 0 to 96 takes 96 ticks, about
     * 48 seconds.
     */
    private long progressIntervalMs = 500;
    /**
     * Requested together with request code 0x0b; shouldShowRationaleForAll checks this same array.
     */
    private static final String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    private boolean pendingPermissionReturn = false; // 标记是否从设置页返回
    /**
     * Zero until the first network-change dialog, so the 51 second gap never blocks the first one.
     */
    private long dialogShowTime;
    final private String TAG = "AllDetectActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_activity_detect);
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(AllDetectViewModel.class);
        // Must run before initView, because initItemList and the observers read itemTitles.
        itemTitles = new String[]{
                getString(R.string.lv_task_item_title_task_id),
                getString(R.string.lv_task_item_title_mobile_connection),
                getString(R.string.lv_task_item_title_api_usability),
                getString(R.string.lv_task_item_title_server_live),
                getString(R.string.lv_task_item_title_server_hls),
                getString(R.string.lv_task_item_title_server_vod),
                getString(R.string.lv_dev_net_task_item_mtu),
                getString(R.string.lv_dev_net_task_item_mtu),
                getString(R.string.lv_task_item_title_delay_net),
                getString(R.string.lv_task_item_title_delay_gateway),
                getString(R.string.lv_task_item_title_delay_things),
        };
        initLayoutDirection();
        initView();
        observeAllDetectInfo();
        // Assigned after initView. It is read only inside click and dialog handlers, which run
        // after onCreate returns.
        prefs = getPreferences(Context.MODE_PRIVATE);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerNetReceiver();
    }


    /**
     * Reset order matters: the counter and the view are zeroed before the first tick is posted, so
     * a run never resumes from an old value.
     */
    private void startMockProgress() {
        mockProgress = 0;
        runStateView.reset();
        runStateView.post(mockProgressRunnable);
    }

    // Mock进度控制
    private final Runnable mockProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick checks the activity is still alive, adds 1, draws, and reposts itself. It
            // stops by itself once the counter reaches 96. Example: starting at 0, the counter is
            // 96 after 96 ticks and no further post is made.
            if (!isDestroyed() && !isFinishing()) {
                if (mockProgress < (100 - 4)) {
                    mockProgress++;
                    LogUtil.d(TAG, "mockProgress:" + mockProgress);
                    runStateView.setProgress(mockProgress);
                    runStateView.postDelayed(this, progressIntervalMs);
                }
            }
        }
    };


    /**
     * Shows the API and HTTPS reachability of one server row. A null flag, an empty title or a
     * title with no matching ItemView leaves the row untouched.
     */
    private void updateConnectStatus(Boolean api, Boolean https, String title) {
        if (TextUtils.isEmpty(title) || api == null || https == null) {
            return;
        }
        ItemView view = findItemView(title);
        if (view == null) {
            return;
        }
        // Only when both checks fail does the row become type 3, the type this class pairs with
        // failure text.
        if (!api && !https) {
            view.setType(3);
            view.setInfo(getString(R.string.lv_task_connect_fail));
        } else {
            view.setType(1);

            String enable = getString(R.string.lv_task_connect_enable);
            String disable = getString(R.string.lv_task_connect_disable);

            String separator = getString(R.string.lv_task_port);
            SpannableStringBuilder spannable = new SpannableStringBuilder();

            // Both reachable gives "enable separator enable" with no red span. The next two
            // branches colour only the failing side.
            if (api && https) {
                spannable.append(enable)
                        .append(" ")
                        .append(separator)
                        .append(enable);
            } else if (api) {
                // The span starts after the enable text. Everything after it is red: the
                // space, the separator and the disable text.
                spannable.append(enable)
                        .append(" ")
                        .append(separator)
                        .append(disable);

                // 对 disable 一侧标红（从 enable 文本之后到末尾）
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.item_warm_red)),
                        enable.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (https) {
                // Only the leading disable text is coloured red.
                spannable.append(disable)
                        .append(" ")
                        .append(separator)
                        .append(enable);

                // 对 disable 一侧标红（开头的 disable 文本）
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.item_warm_red)),
                        0, disable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Type 1 is set before this call in every branch that reaches it, so the row shows the
            // success type with the mixed text.
            view.setInfo(spannable);
        }
    }

    /**
     * The null check keeps onDestroy from failing if registerNetReceiver never ran.
     */
    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
    }

    /**
     * 保存"运行前不再提示"的选择
     */
    private void saveIgnoreTip(boolean ignore) {
        // The key must match the one read in isIgnoreTipSaved. apply() writes asynchronously.
        prefs.edit().putBoolean("ignore_tip_before_run", ignore).apply();
    }

    /**
     * Reuses an existing receiver instance, then registers it for the connectivity change action.
     */
    private void registerNetReceiver() {
        if (netReceiver == null) {
            // Every connectivity broadcast reaches this callback. canShowNetChangeDialog filters
            // out idle states and repeats.
            netReceiver = new NetWorkStateReceiver(netInfo -> {
                // 当前监听不区分wifi、4g
                if (canShowNetChangeDialog()) {
                    // The task is cancelled before the dialog appears, so the run stops whether or
                    // not the user confirms.
                    viewModel.cancelTask();
                    showNetChangeDialog();
                }
            });
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netReceiver, filter);
    }

    /**
     * A run counts as active only while the run container is visible and the progress is below
     * 100. Completion sets the progress to the view's max, which ends this state.
     */
    private boolean isTaskRunning() {
        return runContainer != null && runStateView != null && (runContainer.getVisibility() == View.VISIBLE) && runStateView.getProgress() < 100;
    }

    /**
     * Returns false while the dialog is showing or for 51000 ms after it was last shown. Example:
     * a second change 30 s after the first is ignored. Otherwise the result follows isTaskRunning.
     */
    private boolean canShowNetChangeDialog() {
        if (netChangeDialog != null && netChangeDialog.isShowing()) {
            return false;
        }
        // 对话框连续显示间隔
        if (System.currentTimeMillis() - dialogShowTime < 51000L) {
            return false;
        }
        return isTaskRunning();
    }

    private void enableActionButtons() {
        // Called only when a run finishes without both failure flags set. disableActionButtons is
        // its counterpart.
        ButtonHelper.setButtonsEnabled(true, retryButton, saveButton);
    }

    private void showExitConfirm() {
        // The positive button cancels the task and returns to idle without finishing the activity.
        // The negative button only closes the dialog.
        new ConfirmDialog.Builder(this).setMessage(R.string.lv_task_intercept_msg_all_detect).setNegativeText(R.string.lv_task_dialog_cancel).setPositiveText(R.string.lv_task_dialog_exit).setPositiveTextColor(R.color.item_warm_red).setShowCheckBox(false).setOnPositiveListener(cancel -> {
            viewModel.cancelTask();
            showIdleState();
        }).show();
    }

    private void showNetChangeDialog() {
        // Stored before show so the 51 second gap in canShowNetChangeDialog counts from this
        // moment.
        dialogShowTime = System.currentTimeMillis();
        // Has a single button. Confirming returns to idle and runs the permission check again,
        // which leads to a new net info query.
        netChangeDialog = new ConfirmDialog.Builder(this).setMessage(R.string.lv_task_network_change_msg).setPositiveText(R.string.lv_task_dialog_exit_confirm).setShowCheckBox(false).setShowNegative(false).setOnPositiveListener(check -> {
            showIdleState();
            requestDetectPermissions();
        }).show();
    }

    /**
     * Each running update adds 10 while the counter is below 96. The view is not redrawn here; the
     * next tick of the runnable shows the new value. Example: 30 becomes 40, and the next tick
     * draws 41.
     */
    private void advanceMockProgress() {
        LogUtil.d(TAG, "updateProgress:" + mockProgress);

        int current = mockProgress;
        int next = current + 10;
        // current < next holds for any counter value this class produces, so the limit of 96 is
        // the check that matters.
        if (current < 100 - 4 && current < next) {
            mockProgress = next;
        }
    }

    private void observeAllDetectInfo() {
        // Handles every info update in four stages: the task id row, then progress and end state,
        // then server rows, then ping rows. Each stage skips when its fields are null, so partial
        // updates fill only what they carry.
        viewModel.getAllDetectInfoLiveData().observe(this, new Observer<AllDetectInfo>() {
            @Override
            public void onChanged(AllDetectInfo allDetectInfo) {
                LogUtil.d(TAG, "onChanged:" + allDetectInfo.toString());
                // 设置任务ID
                ItemView itemMTU = findItemView(itemTitles[0]);
                // Row 0 is rewritten on every update as type 2 with a copy button, so the task id
                // shown always follows the latest info.
                if (itemMTU != null) {
                    itemMTU.setType(2);
                    itemMTU.setInfoAndButton(allDetectInfo.getTaskId(),AllDetectActivity.this.getString(R.string.lv_dev_net_task_copy));
                }
                // A non-running update stops the timer first, so no tick can draw over the final
                // state.
                if (!allDetectInfo.isRunning()) {
                    runStateView.removeCallbacks(mockProgressRunnable);
                    // The end state is decided only when both failure flags are known. Otherwise
                    // the rows update but the progress stays where it stopped.
                    if (allDetectInfo.getPingFailed() != null && allDetectInfo.getServerFailed() != null) {
                        // Both ping and server failed: the error container replaces the run view
                        // and the subtitle is hidden.
                        if (allDetectInfo.getPingFailed() && allDetectInfo.getServerFailed()) {
                            errorContainer.setVisibility(View.VISIBLE);
                            runContainer.setVisibility(View.GONE);
                            idleContainer.setVisibility(View.GONE);
                            subTitleText.setVisibility(View.GONE);
                        } else {
                            // Any other combination counts as completed, which also ends
                            // isTaskRunning and lets the user save or retry.
                            runStateView.setProgress(runStateView.getMax());
                            runStateView.complete();
                            enableActionButtons();
                        }
                    }
                } else {
                    // While running, each update only pushes the counter forward.
                    advanceMockProgress();
                }

                // A server failure marks every row from the live row through the MTU row as
                // failed. Otherwise each row gets its own result.
                if (allDetectInfo.getServerFailed() != null) {
                    if (allDetectInfo.getServerFailed()) {
                        markItemsFailed();
                    } else {
                        // Rows 3, 4 and 5 are the live, HLS and VOD server rows.
                        updateConnectStatus(allDetectInfo.getLiveApiEnable(), allDetectInfo.getLiveHttpsEnable(), itemTitles[3]);
                        updateConnectStatus(allDetectInfo.getHlsApiEnable(), allDetectInfo.getHlsHttpsEnable(), itemTitles[4]);
                        updateConnectStatus(allDetectInfo.getVodApiEnable(), allDetectInfo.getVodHttpsEnable(), itemTitles[5]);
                        // The itemTitles[6] lookup finds the ItemView at index 7, because the
                        // header with the same title is a TextView. Example: an MTU of 1500 shows
                        // "1500" as type 1, and 0 or less shows the failure text.
                        if (allDetectInfo.getMtu() != null) {
                            Long mtu = allDetectInfo.getMtu();
                            ItemView item = findItemView(itemTitles[6]);
                            if (item != null) {
                                if (mtu > 0) {
                                    item.setType(1);
                                    item.setInfo(String.valueOf(allDetectInfo.getMtu()));
                                } else {
                                    item.setType(3);
                                    item.setInfo(getString(R.string.lv_dev_net_task_fail));
                                }
                            }
                        }
                    }
                }

                if (allDetectInfo.getPingFailed() != null) {
                    if (allDetectInfo.getPingFailed()) {
                        // A ping failure puts the raw error message on the gateway row and then
                        // fails the rows from the things row on. markFailedFrom uses the default
                        // text when that message is empty.
                        ItemView view = findItemView(itemTitles[9]);
                        String errorMessage = allDetectInfo.getPingErrorMsg();
                        if (view != null) {
                            view.setType(3);
                            view.setInfo(errorMessage);
                        }
                        markFailedFrom(itemTitles[10], errorMessage);
                    } else {
                        // Delay values: -1 is a failure, which shows the error message or the
                        // default text; 0 leaves the row unchanged; any other value is shown as
                        // is. Example: 23 shows "23" as type 1.
                        if (allDetectInfo.getGatewayDelay() != null) {
                            ItemView view = findItemView(itemTitles[9]);
                            if (view != null) {
                                long pingValue = allDetectInfo.getGatewayDelay();
                                if (pingValue == -1) {
                                    view.setType(3);
                                    String errMsg = allDetectInfo.getGatewayErrorMsg();
                                    if (!TextUtils.isEmpty(errMsg)) {
                                        view.setInfo(errMsg);
                                    } else {
                                        view.setInfo(getString(R.string.lv_dev_net_task_fail));
                                    }
                                } else if (pingValue != 0) {
                                    view.setType(1);
                                    view.setInfo(String.valueOf(allDetectInfo.getGatewayDelay()));
                                }
                            }
                        }
                        // Same rule as the gateway delay, applied to row 10, the last row.
                        if (allDetectInfo.getThingsDelay() != null) {
                            ItemView view = findItemView(itemTitles[10]);
                            long pingValue = allDetectInfo.getThingsDelay();
                            if (pingValue == -1) {
                                view.setType(3);
                                String errMsg = allDetectInfo.getThingsErrorMsg();
                                if (!TextUtils.isEmpty(errMsg)) {
                                    view.setInfo(errMsg);
                                } else {
                                    view.setInfo(getString(R.string.lv_dev_net_task_fail));
                                }
                            } else if (pingValue != 0) {
                                view.setType(1);
                                view.setInfo(String.valueOf(allDetectInfo.getThingsDelay()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 从某个标题项开始，后续所有项都标记为“失败”状态，并显示指定或默认的错误信息。
     *
     * @param startTitle   起始项标题（该项也标记为失败）
     * @param failedReason 显示在每个失败项里的错误信息，若为空则使用默认失败文本
     */
    private void markFailedFrom(String startTitle, String failedReason) {
        // 1. 处理 failedReason 入参，若为空，使用默认字符串资源
        if (TextUtils.isEmpty(failedReason)) {
            // An empty reason falls back to the shared failure string, so a row never shows blank
            // failure text.
            failedReason = getString(R.string.lv_dev_net_task_fail);
        }

        // If startTitle matches no ItemView, started stays false and no row changes.
        int childCount = itemsContainer.getChildCount();
        boolean started = false;

        // 2. 遍历所有 Item
        for (int i = 0; i < childCount; i++) {
            View child = itemsContainer.getChildAt(i);
            if (!(child instanceof ItemView)) {
                continue;
            }
            ItemView itemView = (ItemView) child;

            // Header TextViews are skipped above, so only result rows after the start are marked.
            if (started) {
                // 已经到达 startTitle，之后所有 Item 都标记为失败
                itemView.setType(3);
                itemView.setInfo(failedReason);
            } else {
                // 尚未到达 startTitle
                if (startTitle.equals(itemView.getTitle())) {
                    // 匹配到起始标题，标记失败并切换 started 标志
                    itemView.setType(3);
                    itemView.setInfo(failedReason);
                    started = true;
                }
                // 若未匹配到 startTitle，则保持原状态不变
            }
        }
    }

    private void clearItemValues() {
        // Starting at child 3 also skips the header at index 2. The headers at 6 and 8 are skipped
        // by the instanceof check. The remaining rows return to type 0 with empty text.
        int childCount = itemsContainer.getChildCount();
        // 跳过 TaskId、当前网络两项
        for (int i = 3; i < childCount; i++) {
            View child = itemsContainer.getChildAt(i);
            if (child instanceof ItemView) {
                ItemView item = (ItemView) child;
                item.setType(0);
                item.setInfo("");
            }
        }
    }

    /**
     * Marks rows 3, 4 and 5, then the MTU row at index 7, and stops there. The ping rows at 9 and
     * 10 keep their values for the ping stage of the observer.
     */
    private void markItemsFailed() {
        int childCount = itemsContainer.getChildCount();
        for (int i = 2; i < childCount; i++) {
            View child = itemsContainer.getChildAt(i);
            if (child instanceof ItemView) {
                ItemView item = (ItemView) child;
                // The break keeps the rows after the MTU row out of the server failure.
                if (itemTitles[6].equals(item.getTitle())) {
                    item.setType(3);
                    item.setInfo(AllDetectActivity.this.getString(R.string.lv_dev_net_task_fail));
                    break;
                }
                item.setType(3);
                item.setInfo(getString(R.string.lv_dev_net_task_fail));
            }
        }
    }

    /**
     * Uses request code 0X12, which onRequestPermissionsResult handles.
     */
    private void requestStoragePermission() {
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0X12);
        }
    }

    private boolean hasStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True only when the permission is granted right now.
     */
    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the saved image top to bottom: the header on a white background, an optional centred
     * QR code of the task id, then the row list on a transparent background. A grey fill shows
     * through the gaps.
     */
    private void saveResultImage() {
        View headerView = findViewById(R.id.header_cl);
        int headerOffsetTop = headerView.getHeight();
        // The back icon is hidden only while the header is captured, so it is left out of the
        // image.
        backIcon.setVisibility(View.INVISIBLE);
        Bitmap headerMap = ViewBitmapUtil.captureView(headerView, Color.WHITE);
        backIcon.setVisibility(View.VISIBLE);
        Bitmap bottomMap = ViewBitmapUtil.captureView(itemsContainer, Color.TRANSPARENT);
        int width = itemsContainer.getWidth();

        // The gap above and below the QR code, in pixels.
        int spacing = dpToPx(20);
        String taskId = getDetectTaskId();
        Bitmap qrMap = null;
        int qrMapHeight = 0;
        if (!TextUtils.isEmpty(taskId)) {
            // Only a non-empty task id gets a QR code. Without one, the row list is drawn directly
            // under the header.
            qrMap = MakeQrcode.generateQRCode(taskId, 320, 320);
            qrMapHeight = qrMap.getHeight();
        }

        // Example: a 200 px header, a 1500 px row list, a 320 px QR code and 60 px spacing give
        // 200 + 1500 + 320 + 120 = 2140 px.
        int height = headerOffsetTop + bottomMap.getHeight();
        if (qrMap != null) {
            height = height + qrMapHeight + spacing * 2;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // 设置背景色
        canvas.drawColor(Color.parseColor("#F0F2F7"));

        // 1. 绘制图一
        canvas.drawBitmap(headerMap, 0, 0, null);

        // 2. 绘制二维码（居中）
        if (qrMap != null) {
            // The QR bitmap is square, so its height also serves as its width when centring.
            // Example: width 1080 gives left = (1080 - 320) / 2 = 380.
            float qrLeft = (width - qrMapHeight) / 2f;
            float qrTop = headerOffsetTop + spacing;
            canvas.drawBitmap(qrMap, qrLeft, qrTop, null);
        }

        // 3. 绘制图二
        float figure2Top = qrMap != null ? (headerOffsetTop + qrMapHeight + spacing * 2) : headerOffsetTop;
        // Sits one spacing below the QR code when there is one, otherwise directly under the
        // header.
        canvas.drawBitmap(bottomMap, 0, figure2Top, null);

        // The name carries a yyMMdd_HHmmss timestamp, so saves made in different seconds do not
        // share a name.
        String fileName = ImageSaveUtil.saveBitmap(this, output, "detect_result_" + new SimpleDateFormat("yyMMdd_HHmmss", Locale.CHINA).format(new Date(System.currentTimeMillis())) + ".jpg");
        // An empty returned name is treated as a failed save.
        showToast(getString(TextUtils.isEmpty(fileName) ? R.string.lv_dev_net_task_save_fail : R.string.lv_dev_net_task_save_success));
    }

    /**
     * Reads the task id back from row 0's displayed text. It is null only if that row is missing.
     */
    private String getDetectTaskId() {
        ItemView itemTaskId = findItemView(itemTitles[0]);
        if (itemTaskId != null) {
            return itemTaskId.getInfo();
        }
        return null;
    }

    /**
     * 0X12 is the storage request and 0x0b the detection request. The permissions parameter hides
     * the static field of the same name, but shouldShowRationaleForAll still reads the field.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0X12) {
            // A grant or a still-askable denial returns quietly, and a grant does not start the
            // save; the save handler checks the permission again on the next tap. A denial that
            // can no longer be asked leads to the settings dialog.
            if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) || shouldShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            } else {
                showPermissionDeniedDialog(R.string.lv_task_dialog_permission_warm);
            }
        } else if (requestCode == 0X0b) {
            // The first denied permission sets allGranted to false. The settings dialog appears
            // only if at least one permission cannot be asked again; a denial that can still be
            // asked does nothing and no query runs.
            boolean allGranted = true;
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        if (!shouldShowRationaleForAll()) {
                            showPermissionDeniedDialog(R.string.lv_task_dialog_permission_wifi_warm);
                            break;
                        }
                    }
                }
                // Only a full grant moves on to the location-service check and the query.
                if (allGranted) {
                    checkNetworkAndQuery();
                }
            } else {
                // An empty result array comes from an interrupted request; it is handled like a
                // denial.
                if (!shouldShowRationaleForAll()) {
                    showPermissionDeniedDialog(R.string.lv_task_dialog_permission_wifi_warm);
                }
            }
        }
    }

    private boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    /**
     * Returns false as soon as one permission in the static array returns false. On Android that
     * includes permissions that are already granted.
     */
    private boolean shouldShowRationaleForAll() {
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * pendingPermissionReturn is set only when the denial dialog opens app settings, so only a
     * return from there runs the permission check again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (pendingPermissionReturn) {
            pendingPermissionReturn = false;
            requestDetectPermissions();
        }
    }

    /**
     * With every permission granted it goes straight to the location check; otherwise the answer
     * arrives in onRequestPermissionsResult under 0x0b.
     */
    private void requestDetectPermissions() {
        if (!hasAllPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 0X0b);
        } else {
            checkNetworkAndQuery();
        }
    }

    /**
     * A null or empty array counts as granted. The parameter hides the static field of the same
     * name.
     */
    private boolean hasAllPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The positive button opens this app's settings page and sets the flag read by onRestart.
     * Cancelling the detection message still runs the net info query without the permissions.
     */
    private void showPermissionDeniedDialog(int messageResId) {
        new ConfirmDialog.Builder(this).setMessage(messageResId).setShowCheckBox(false).setPositiveText(R.string.lv_task_dialog_setting).setNegativeText(R.string.lv_task_dialog_cancel).setOnPositiveListener(cancel -> {
            pendingPermissionReturn = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
            startActivity(intent);
        }).setOnNegativeListener(ok -> {
            if (R.string.lv_task_dialog_permission_wifi_warm == messageResId) {
                viewModel.startQueryNetInfo();
            }
        }).show();
    }

    /**
     * The query runs at once only when location services are on; otherwise the user first chooses
     * in a dialog.
     */
    private void checkNetworkAndQuery() {
        if (WifiSupportUtil.isOpenLocationService(this)) {
            viewModel.startQueryNetInfo();
        } else {
            showLocationSettingDialog();
        }
    }

    /**
     * Both buttons lead to a query: cancel queries at once, and open queries from onActivityResult
     * after the location settings screen returns.
     */
    private void showLocationSettingDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.lv_task_hint).setMessage(R.string.lv_task_warm_location_permission_close).setNegativeButton(R.string.lv_task_dialog_cancel, (dialog1, which) -> {
            viewModel.startQueryNetInfo();
            dialog1.dismiss();
        }).setPositiveButton(R.string.lv_task_dialog_open, (dialog2, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // 0xFF11 must match the check in onActivityResult.
            startActivityForResult(intent, 0xFF11);
            dialog2.dismiss();
        }).show();
    }

    /**
     * Result rows start as type 0 with no value, a 50 dp minimum height and full width.
     * showTopLine draws a separator above the row.
     */
    private View createItemView(String text, boolean showTopLine) {
        ItemView item = new ItemView(this);
        item.setType(0);
        item.setTitle(text);
        item.setShowTopLine(showTopLine);
        item.setMinimumHeight(dpToPx(50));
        item.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        return item;
    }

    /**
     * Group header row: 12 sp text, start-aligned so it follows the layout direction.
     */
    private View createHeaderView(String text) {
        TextView header = new TextView(this);
        header.setText(text);
        header.setTextSize(12);
        header.setPadding(dpToPx(16), dpToPx(15), dpToPx(16), dpToPx(8));
        header.setGravity(Gravity.START);
        header.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        return header;
    }

    /**
     * Defaults to false, so the start confirmation appears until the user opts out.
     */
    private boolean isIgnoreTipSaved() {
        return prefs.getBoolean("ignore_tip_before_run", false);
    }

    /**
     * headerIndex walks headerIndexes in step with i, so the header indices must be ascending. The
     * entry 11 is never matched because the last title index is 10.
     */
    private void initItemList() {
        itemsContainer = findViewById(R.id.ll_items_container);
        int headerIndex = 0;

        for (int i = 0; i < itemTitles.length; i++) {
            View view = null;
            // A header replaces the result row at its index, so those titles never become
            // ItemViews.
            if (headerIndex < headerIndexes.length && headerIndexes[headerIndex] == i) {
                view = createHeaderView(itemTitles[i]);
                headerIndex++;
            } else {
                String item = itemTitles[i];
                boolean isContinuous = true;
                if (i == 0) {
                    isContinuous = false;
                } else {
                    int preHeaderIndex = headerIndex - 1;
                    // Tests whether the previous title was a header, so the first item of a group
                    // gets no top line. When headerIndex is 0, preHeaderIndex is -1, and
                    // headerIndex > 0 stops the array read. Result: items 0, 3, 7 and 9 have no
                    // top line; items 1, 4, 5 and 10 do.
                    if (preHeaderIndex < headerIndexes.length && headerIndex > 0 && headerIndexes[preHeaderIndex] == i - 1) {
                        isContinuous = false;
                    }
                }

                view = createItemView(item, isContinuous);

                // Only row 0, the task id, gets a copy button. It copies the row's current text to
                // the clipboard.
                if (i == 0) {
                    ((ItemView) view).setBtnClickListener(v -> {
                        if (v instanceof ItemView) {
                            String taskId = ((ItemView) v).getInfo();
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, taskId));
                            showToast(getString(R.string.task_id_copy));
                        }
                    });
                }
            }

            // Children are added in title order, which keeps the index-based loops elsewhere
            // aligned with itemTitles.
            itemsContainer.addView(view);
        }
    }

    // 运行前的确认提示，可选择以后不再提示
    private void showStartConfirm() {
        // Both buttons store the checkbox state the dialog returns, but only the positive button
        // starts the run.
        new ConfirmDialog.Builder(this).setOnNegativeListener(this::saveIgnoreTip).setOnPositiveListener(check -> {
            saveIgnoreTip(check);
            startRun();
        }).show();
    }

    /**
     * Sets only the three containers. The subtitle hidden by the error branch is left as it is.
     */
    private void showIdleState() {
        idleContainer.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        runContainer.setVisibility(View.GONE);
    }

    /**
     * Disables save and retry before starting, so they stay off until the observer sees a
     * completed run.
     */
    private void startRun() {
        idleContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        runContainer.setVisibility(View.VISIBLE);
        disableActionButtons();
        startDetection();
    }

    private void disableActionButtons() {
        ButtonHelper.setButtonsEnabled(false, retryButton, saveButton);
    }

    /**
     * The order is: progress and rows are reset first, then the two view model requests go out, so
     * updates arriving later land on cleared rows.
     */
    private void startDetection() {
        startMockProgress();
        clearItemValues();
        viewModel.startQueryNetInfo();
        requestTaskInfo();
    }

    /**
     * The result arrives through the AllDetectInfo observer; this method returns nothing.
     */
    private void requestTaskInfo() {
        viewModel.getTaskInfo();
    }

    /**
     * Looks up views, wires the buttons, builds the row list and subscribes to net info. It then
     * enters the idle state and starts the permission check, which can query net info as soon as
     * the screen opens.
     */
    private void initView() {
        backIcon = findViewById(R.id.header_back_iv);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = findViewById(R.id.header_title_tv);
        title.setText(R.string.all_test_title);
        idleContainer = findViewById(R.id.idle_cl);
        errorContainer = findViewById(R.id.error_cl);
        errorRetryButton = findViewById(R.id.error_task_retry_btn);
        runContainer = findViewById(R.id.run_cl);
        runStateView = findViewById(R.id.lv_detect_state);
        // Unlike the retry button, this handler neither scrolls nor disables the action buttons
        // before restarting.
        errorRetryButton.setOnClickListener(v -> {
            idleContainer.setVisibility(View.GONE);
            errorContainer.setVisibility(View.GONE);
            runContainer.setVisibility(View.VISIBLE);
            startDetection();
        });
        taskButton = findViewById(R.id.task_btn);
        // Skips the confirmation once the user has chosen not to see it again.
        taskButton.setOnClickListener(v -> {
            if (isIgnoreTipSaved()) {
                startRun();
            } else {
                showStartConfirm();
            }
        });

        subTitleText = findViewById(R.id.header_sub_title_tv);
        connectTypeText = findViewById(R.id.net_connect_type_tv);
        // itemsContainer is assigned inside initItemList, so every findItemView call depends on
        // this having run.
        initItemList();
        saveButton = findViewById(R.id.run_task_save_btn);
        retryButton = findViewById(R.id.run_task_retry_btn);
        // Without the permission the first tap only requests it; the image is saved on a later
        // tap.
        saveButton.setOnClickListener(v -> {
            if (hasStoragePermission()) {
                saveResultImage();
            } else {
                requestStoragePermission();
            }
        });
        // Scrolls the list back to the top and locks the buttons before the rows are cleared.
        retryButton.setOnClickListener(v -> {
            scrollItemsToTop();
            disableActionButtons();
            startDetection();
        });
        // Writes the same text to the header line and to row 1. A null net info shows "--", and a
        // name is added in full-width brackets after the type when present.
        viewModel.getNetInfo().observe(this, netInfo -> {
            Log.e("AllDetectActivity", "initView-NetInfo is UI thread:" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
            String netInfoStr;
            if (netInfo == null) {
                netInfoStr = "--";
            } else {
                if (!TextUtils.isEmpty(netInfo.getName())) {
                    netInfoStr = netInfo.getType() + "（" + netInfo.getName() + "）";
                } else {
                    netInfoStr = netInfo.getType();
                }
            }
            connectTypeText.setText(itemTitles[1] + "：" + netInfoStr);
            ItemView item = findItemView(itemTitles[1]);
            if (item != null) {
                item.setType(1);
                item.setInfo(netInfoStr);
            }
        });
        showIdleState();
        requestDetectPermissions();
    }

    /**
     * Delegates to scrollToTop starting from the row container.
     */
    private void scrollItemsToTop() {
        scrollToTop(itemsContainer);
    }

    /**
     * Walks up the parents until it reaches a ScrollView. It stops silently when a parent is not a
     * View, for example at the window root.
     */
    private void scrollToTop(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ScrollView) {
            ((ScrollView) parent).scrollTo(0, 0);
        } else if (parent instanceof View) {
            scrollToTop((View) parent);
        }
    }

    /**
     * Returns the first ItemView whose title equals the argument, or null. Because headers are
     * TextViews, a title shared with a header resolves to the result row.
     */
    private ItemView findItemView(String title) {
        // 快速校验输入参数
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        int childCount = itemsContainer.getChildCount();
        ItemView targetItem = null;

        for (int i = 0; i < childCount; i++) {
            View childView = itemsContainer.getChildAt(i);

            if (!(childView instanceof ItemView)) {
                continue;
            }

            ItemView itemView = (ItemView) childView;
            if (title.equals(itemView.getTitle())) {
                targetItem = itemView;
                break;
            }
        }
        return targetItem;
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    private void showToast(String msg) {
        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Removing the runnable stops further ticks from touching a destroyed view; the receiver is
     * unregistered to match onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (runStateView != null) {
            runStateView.removeCallbacks(mockProgressRunnable);
        }
        unregisterNetReceiver();
    }

    /**
     * The location settings screen returns no useful result code, so the query runs whatever the
     * user chose there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0xFF11) {
            viewModel.startQueryNetInfo();
        }
    }

    /**
     * During a run, back shows the exit confirmation instead of leaving; otherwise it behaves
     * normally.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRunning()) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Records whether the default locale lays out right to left.
     */
    private void initLayoutDirection() {
        isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Uses the system display metrics and truncates the result. Example: 20 dp at density 2.75
     * gives 55 px.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
