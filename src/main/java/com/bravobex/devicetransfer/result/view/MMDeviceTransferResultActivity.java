/*
 * Shows the outcome of a batch device transfer read from the intent extra "batchResult".
 * initVariables stores the result, and initView binds the views that addListener and the show
 * methods use. loadData then hands the result to the presenter, which calls back one of the show
 * methods or closeForEmptyData. The back key, the back image and the done button all navigate home
 * and finish this page. On detach the presenter is released and the shared transfer cache is
 * cleared.
 */
package com.bravobex.devicetransfer.result.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.bravobex.devicetransfer.cache.MMDeviceTransferCache;
import com.bravobex.devicetransfer.result.contract.MMDeviceTransferResultContract;
import com.bravobex.devicetransfer.result.presenter.MMDeviceTransferResultPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

/**
 * 设备转让结果页
 * 根据转让成功/失败数量分级展示
 */
public class MMDeviceTransferResultActivity extends BaseActivity
        implements MMDeviceTransferResultContract.MMDeviceTransferResultView, View.OnClickListener {

    private MMDeviceTransferResultPresenter mPresenter;
    /**
     * Result from the launching intent; it may be null, which the presenter turns into closing the
     * page.
     */
    private MMBatchTransferResult mResult;

    private ImageView ivResultIcon;
    private TextView tvResultTitle;
    private TextView tvResultSubtitle;

    private LinearLayout llSuccessSection;
    private RecyclerView rvSuccessList;

    private LinearLayout llFailSection;
    private RecyclerView rvFailList;

    private StringTextView tvDone;

    @Override
    protected void initVariables() {
        // A missing extra yields null, which is left for the presenter's null check rather than
        // handled here.
        mResult = (MMBatchTransferResult) getIntent().getSerializableExtra("batchResult");
    }

    @Override
    protected void addListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        // tvDone is assigned in initView, so this needs initView to have run first or the call
        // fails with a NullPointerException.
        tvDone.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity serves as both the view and the context for the presenter.
        mPresenter = new MMDeviceTransferResultPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mm_device_transfer_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivResultIcon = findViewById(R.id.iv_result_icon);
        tvResultTitle = findViewById(R.id.tv_result_title);
        tvResultSubtitle = findViewById(R.id.tv_result_subtitle);
        llSuccessSection = findViewById(R.id.ll_success_section);
        rvSuccessList = findViewById(R.id.rv_success_list);
        llFailSection = findViewById(R.id.ll_fail_section);
        rvFailList = findViewById(R.id.rv_fail_list);
        tvDone = findViewById(R.id.tv_done);
    }

    @Override
    protected void loadData() {
        // The presenter is set to null in onDetach, so this guard skips rendering after release.
        if (mPresenter != null) {
            mPresenter.renderResult(mResult);
        }
    }

    // ==================== MVP Interface ====================

    @Override
    public void showAllSuccess(MMBatchTransferResult result) {
        ivResultIcon.setImageResource(R.drawable.mm_ic_transfer_success_big);
        tvResultTitle.setText(BCLStringUtils.getString(
                R.string.mm_transfer_all_success_main));
        tvResultSubtitle.setText(String.format(
                BCLStringUtils.getString(R.string.mm_transfer_all_success_detail_fmt),
                result.getSuccessCount()));

        // The success section is made visible only when the list has entries; otherwise its
        // visibility is left as the layout defines it.
        if (result.getSuccessList() != null && !result.getSuccessList().isEmpty()) {
            llSuccessSection.setVisibility(View.VISIBLE);
            rvSuccessList.setLayoutManager(new LinearLayoutManager(this));
            // Passing true makes the adapter show the success status icon on every row.
            MMDeviceTransferResultAdapter adapter = new MMDeviceTransferResultAdapter(result.getSuccessList(), true);
            rvSuccessList.setAdapter(adapter);
        }

        // The fail section is hidden outright because an all-success result has no failures to
        // list.
        llFailSection.setVisibility(View.GONE);
    }

    @Override
    public void showPartialResult(MMBatchTransferResult result) {
        // The presenter already filters out null, so this is a second guard for any direct caller.
        if (result == null) {
            BCLLog.e("MMDeviceTransferResultActivity: batchResult is null");
            return;
        }
        ivResultIcon.setImageResource(R.drawable.mm_ic_transfer_fail_big);

        // When isAllFail is true, only the fail count fills the message; otherwise the success
        // count and then the fail count fill the partial format, in that order.
        if (result.isAllFail()) {
            tvResultTitle.setText(BCLStringUtils.getString(
                    R.string.mm_transfer_all_failed_main));
            String detail = String.format(
                    BCLStringUtils.getString(R.string.mm_transfer_all_failed_detail_fmt),
                    result.getFailCount());
            tvResultSubtitle.setText(detail);
        } else {
            // 部分成功
            tvResultTitle.setText(BCLStringUtils.getString(
                    R.string.mm_transfer_partial_main));
            String detail = String.format(
                    BCLStringUtils.getString(R.string.mm_transfer_partial_detail_fmt),
                    result.getSuccessCount(), result.getFailCount());
            tvResultSubtitle.setText(detail);
        }

        // Success section
        if (result.getSuccessList() != null && !result.getSuccessList().isEmpty()) {
            llSuccessSection.setVisibility(View.VISIBLE);
            rvSuccessList.setLayoutManager(new LinearLayoutManager(this));
            MMDeviceTransferResultAdapter adapter = new MMDeviceTransferResultAdapter(result.getSuccessList(), true);
            rvSuccessList.setAdapter(adapter);
        }

        // Fail section
        if (result.getFailList() != null && !result.getFailList().isEmpty()) {
            llFailSection.setVisibility(View.VISIBLE);
            rvFailList.setLayoutManager(new LinearLayoutManager(this));
            // Passing false makes the adapter show the fail status icon on every row.
            MMDeviceTransferResultAdapter adapter = new MMDeviceTransferResultAdapter(result.getFailList(), false);
            rvFailList.setAdapter(adapter);
        }
    }

    @Override
    public void closeForEmptyData() {
        // Reached when the presenter received a null result; the page closes without navigating
        // home.
        BCLLog.e("MMDeviceTransferResultActivity: batchResult is null");
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back image and the done button take the same route home.
        if (id == R.id.img_back || id == R.id.tv_done) {
            popToMinePage();
        }
    }

    private void popToMinePage() {
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of the home activity come forward and
        // closes the activities stacked above it.
        ARouter.getInstance()
                .build("/homemodule/homemodule/main/HMHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
        // Finishes this page explicitly after navigation has been started.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default back handling is replaced by
        // the home navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popToMinePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDetach() {
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
        // The transfer cache singleton is cleared whenever this page detaches, so cached transfer
        // state does not outlive the result page.
        MMDeviceTransferCache.getInstance().clear();
    }
}
