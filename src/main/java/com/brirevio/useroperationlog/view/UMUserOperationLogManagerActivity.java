/*
 * Loads the log in pages of PAGE_SIZE through the presenter, which answers through
 * getOperationLogsSuccess or getOperationLogsFail. Each successful page is flattened into one list
 * of date headers and entries that is shared with the adapter. lastDate and positionInDate carry
 * over between pages, so a day split across two pages keeps one header. isLoading and hasMore gate
 * requests, and loadedCount serves both as the start of the next page and as the test for an empty
 * log.
 */
package com.brirevio.useroperationlog.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.useroperationlog.contract.UMUserOperationLogManagerContract;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfo;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfoParent;
import com.brirevio.useroperationlog.presenter.UMUserOperationLogManagerPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户操作日志: the account's operation log, newest first, grouped under date headers. Scrolling to
 * the end loads the next page; the title bar's right button clears the whole log after a
 * confirmation. Opened from the account settings (UMUserManagerActivity).
 */
public class UMUserOperationLogManagerActivity extends BaseActivity implements View.OnClickListener,
        UMUserOperationLogManagerContract.view {

    private static final int PAGE_SIZE = 20;

    private LinearLayout backLl;
    private TextView titleTxt;
    private TextView txtClear;
    private RecyclerView rvOperationLog;
    private LinearLayout noDataLl;

    private UMUserOperationLogManagerContract.presenter presenter;
    private UMUserOperationLogListAdapter adapter;
    /**
     * The same list object goes to the adapter and to each setNewData call, so all edits go
     * through it.
     */
    private final List<MultiItemEntity> items = new ArrayList<>();
    /** Log entries loaded so far; the next page starts here. */
    private int loadedCount = 0;
    /**
     * Set before each request and cleared in both callbacks; it stops repeated onScrolled calls
     * from sending duplicate requests.
     */
    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * Date of the most recent header; null forces a header before the next entry.
     */
    private String lastDate = null;
    private int positionInDate = 0;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {
        presenter = new UMUserOperationLogManagerPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_operation_log_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backLl = findViewById(R.id.ll_back);
        titleTxt = findViewById(R.id.text_title);
        txtClear = findViewById(R.id.txt_clear);
        rvOperationLog = findViewById(R.id.rv_operation_log);
        noDataLl = findViewById(R.id.ll_no_data);
        titleTxt.setText(BCLStringUtils.getString(R.string.um_user_operation_log));
        txtClear.setText(BCLStringUtils.getString(R.string.um_user_operation_log_clear));

        adapter = new UMUserOperationLogListAdapter(this, items);
        rvOperationLog.setLayoutManager(new LinearLayoutManager(this));
        rvOperationLog.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        backLl.setOnClickListener(this);
        txtClear.setOnClickListener(this);
        rvOperationLog.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0 && layoutManager != null
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(loadedCount);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadPage(0);
    }

    private void loadPage(int startId) {
        // A start of 0 is a reload and is allowed even after hasMore has turned false; later pages
        // need hasMore.
        if (presenter == null || isLoading || (startId > 0 && !hasMore)) {
            return;
        }
        isLoading = true;
        presenter.getOperationLogs(startId, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.txt_clear) {
            // With nothing loaded there is nothing to clear, so no dialog appears.
            if (loadedCount == 0) {
                return;
            }
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null) {
                        presenter.deleteOperationLogs();
                    }
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.um_user_operation_log_delete_tip)).show();
        }
    }

    @Override
    public void getOperationLogsSuccess(List<UMUserOperationLogInfo> list, boolean isLoadMore) {
        isLoading = false;
        // A first-page result replaces the list; clearing lastDate also makes the first entry open
        // a header and reset positionInDate.
        if (!isLoadMore) {
            items.clear();
            loadedCount = 0;
            lastDate = null;
        }
        int size = list == null ? 0 : list.size();
        // A full page means more may follow: 20 entries keep paging, with the next request
        // starting at loadedCount, while 7 entries stop it. A last page of exactly 20 costs one
        // extra request that returns nothing.
        hasMore = size >= PAGE_SIZE;
        for (int i = 0; i < size; i++) {
            UMUserOperationLogInfo info = list.get(i);
            // Null entries are skipped but still counted in size, and so in loadedCount.
            if (info == null) {
                continue;
            }
            // An empty or unparsable time gives "", so such entries gather under a header with an
            // empty date.
            String date = formatTime(info.getCreateTime(), "yyyy-MM-dd");
            if (!TextUtils.equals(date, lastDate)) {
                items.add(new UMUserOperationLogInfoParent(date));
                lastDate = date;
                positionInDate = 0;
            }
            info.setPosition(positionInDate++);
            items.add(info);
        }
        loadedCount += size;
        adapter.setNewData(items);
        // Zero here means nothing was ever loaded, since a load-more only adds to a positive
        // count.
        if (loadedCount == 0) {
            showNoData();
        } else {
            noDataLl.setVisibility(View.GONE);
            rvOperationLog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getOperationLogsFail() {
        isLoading = false;
        // A failed later page keeps what is shown and leaves hasMore unchanged, so the next scroll
        // to the end retries.
        if (loadedCount == 0) {
            showNoData();
        }
    }

    @Override
    public void showMessage(String s) {
        ToastUtils.showShort(s);
    }

    @Override
    public void showNoData() {
        // Resets every paging field, so a later request starts again from 0.
        items.clear();
        loadedCount = 0;
        lastDate = null;
        hasMore = false;
        adapter.setNewData(items);
        rvOperationLog.setVisibility(View.GONE);
        noDataLl.setVisibility(View.VISIBLE);
    }

    /**
     * createTime is a timestamp in seconds or milliseconds; anything else yields "".
     */
    private String formatTime(String createTime, String format) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        try {
            long time = Long.parseLong(createTime);
            // Values below 10,000,000,000 are read as seconds: 1234567890 becomes 1234567890000
            // ms, while a 13-digit millisecond value passes unchanged.
            if (time < 10000000000L) {
                time = time * 1000;
            }
            // Formatted in the device's default locale and time zone, so the same entry can fall
            // under a different date header on another phone.
            return new SimpleDateFormat(format).format(new Date(time));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}
