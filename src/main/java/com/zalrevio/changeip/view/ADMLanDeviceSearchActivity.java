/*
 * Drives the screen that searches the local network for devices and lets the user pick several of
 * them before a change-IP step. initView binds the views and starts a looping three-frame image
 * animation. loadData asks the presenter to set up and then run its delayed search. The presenter
 * then calls back into the view methods to fill the list, stop the animation, toggle the empty
 * view and enable the start button. Taps on rows, select-all and start are passed back to the
 * presenter. A credentials dialog can update a Host and then hand control back through
 * InnerCallback.
 */
package com.zalrevio.changeip.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.view.ADMDeviceSearchAdapter;
import com.zalrevio.add.widget.ADMAddSuccessDialog;
import com.zalrevio.changeip.contract.ADMLanDeviceSearchContract;
import com.zalrevio.changeip.presenter.ADMLanDeviceSearchPresenter;
import com.zalrevio.common.bean.DeviceNetConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class ADMLanDeviceSearchActivity extends BaseActivity implements ADMLanDeviceSearchContract.View, ADMDeviceSearchAdapter.DeviceSearchAdapterDelegate,
        View.OnClickListener, AdapterView.OnItemClickListener, ADMAddSuccessDialog.OnSureListener, ADMChangeIpListAdapter.ChangeIpSearchAdapterDelegate {

    /**
     * Length in milliseconds of one pass of the animated value from 0 to 3. With the linear
     * interpolator each of the three frames shows for about 650 / 3 ≈ 217 ms.
     */
    private static final int TIME = 650;
    /**
     * The three animation frames, picked by the animated value modulo 3 in
     * mAnimatorUpdateListener.
     */
    public static final int FIRST = R.drawable.adm_auto_search_one;
    public static final int SECOND = R.drawable.adm_auto_search_second;
    public static final int THIRD = R.drawable.adm_auto_search_third;

    private LinearLayout llBack;
    private TextView txtTitle;
    private RelativeLayout txtAutoSearchNoData;
    private RelativeLayout rlLoading;

    private ListView listSearchDevice;

    private TextView txtAutoSearch;

    private ImageView imgAutoSearchAnimation;
    private TextView tvSelect;
    private TextView txtSelectAll;
    private RelativeLayout rlSelectAll;
    private TextView tvStartSetting;

    private ADMLanDeviceSearchContract.Presenter presenter;

    private ADMChangeIpListAdapter dmChangeIpListAdapter;
    private ValueAnimator animator;
    /**
     * The last non-null list the presenter sent; the adapter is given this same reference.
     */
    private List<DeviceNetConfig> deviceNetConfigList;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the animator and detaches the frame listener so it stops running and touching
        // this activity's views after destroy. It is skipped once stopAnimator has already nulled the animator.
        if (animator != null) {
            animator.cancel();
            animator.removeUpdateListener(mAnimatorUpdateListener);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlSelectAll.setOnClickListener(this);
        listSearchDevice.setOnItemClickListener(this);
        tvStartSetting.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new ADMLanDeviceSearchPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.adm_lan_device_search_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        txtTitle = (TextView) findViewById(R.id.text_title);
        txtTitle.setText(BCLStringUtils.getString(R.string.adm_device_lan));
        ((RelativeLayout.LayoutParams) txtTitle.getLayoutParams()).setMarginEnd(SizeUtils.dp2px(100));
        rlSelectAll = (RelativeLayout) findViewById(R.id.rl_select_all);
        txtAutoSearch = (TextView) findViewById(R.id.txt_auto_search);
        txtAutoSearchNoData = (RelativeLayout) findViewById(R.id.layoutEmpty);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);

        listSearchDevice = (ListView) findViewById(R.id.lv_search_device);
        imgAutoSearchAnimation = (ImageView) findViewById(R.id.iv_auto_search_one);
        txtSelectAll = (TextView) findViewById(R.id.txt_select_all);
        tvStartSetting = (TextView) findViewById(R.id.tv_start_setting);
        tvSelect = (TextView) findViewById(R.id.tv_select);
        // The animation starts as soon as the views exist, before loadData begins the search, and
        // runs until stopAnimator is called.
        startAnimator();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void updateAllSelectStatus(boolean allSelect) {
    }

    /**
     * The select-all label is set before the null check, so it still changes when the list is
     * null. The first non-null list creates the adapter in multiple-choice mode with 2002 and sets
     * this activity as its delegate. Later lists are pushed into that same adapter and redrawn, so
     * the ListView keeps a single adapter.
     */
    @Override
    public void updateSearchList(List<DeviceNetConfig> hostList, boolean allSelect) {
        tvSelect.setText(allSelect ? R.string.adm_alert_channel_checknone : R.string.adm_select_all);
        if (hostList == null) {
            BCLLog.e("hostList == null");
            return;
        }
        deviceNetConfigList = hostList;
        if (dmChangeIpListAdapter == null) {
            dmChangeIpListAdapter = new ADMChangeIpListAdapter(this, deviceNetConfigList, 2002);
            dmChangeIpListAdapter.openMultipleChoice(true);
            dmChangeIpListAdapter.setDelegate(this);
            listSearchDevice.setAdapter(dmChangeIpListAdapter);
        } else {
            dmChangeIpListAdapter.updataList(deviceNetConfigList);
            dmChangeIpListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * initData must run before the delayed search starts, and both are skipped if the presenter
     * was never created.
     */
    @Override
    protected void loadData() {
        if(presenter != null){
            presenter.initData();
            presenter.delayedStartAndStopSearch();
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Passes the adapter delegate's report of whether any row is ticked on to the presenter.
     */
    @Override
    public void isHasSelected(boolean hasSelect) {
        if (presenter != null) {
            presenter.isHasSelected(hasSelect);
        }
    }

    /**
     * Passes the adapter delegate's report of whether every row is ticked on to the presenter.
     */
    @Override
    public void isSelectAll(boolean selectAll) {
        if (presenter != null) {
            presenter.isSelectAll(selectAll);
        }
    }

    @Override
    public void updateSelectState(String tvSelectAll) {
        txtSelectAll.setText(tvSelectAll);
    }

    @Override
    public void updateSelectStatus(boolean isSelectStatus) {
        // Only a true state enables the start button. False swaps the background and the words'
        // colour and disables it.
        if (isSelectStatus) {
            tvStartSetting.setBackgroundResource(R.drawable.color_btn_ombre);
            tvStartSetting.setTextColor(getResources().getColor(R.color.colorWhite));
            tvStartSetting.setEnabled(true);
        } else {
            tvStartSetting.setBackgroundResource(R.drawable.color_change_ip_default_tv);
            tvStartSetting.setTextColor(getResources().getColor(R.color.res_text_dark));
            tvStartSetting.setEnabled(false);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Turns the animated int into a frame. For example, 0 gives FIRST, 1 gives SECOND and 2 gives
     * THIRD. The 3 reached at the end of each pass gives 3 % 3 = 0, so it shows FIRST again before
     * the restart.
     */
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int resIndex = ((int) animation.getAnimatedValue()) % 3;
            if (resIndex == 0) {
                imgAutoSearchAnimation.setImageDrawable(getResources().getDrawable(FIRST, getTheme()));
            } else if (resIndex == 1) {
                imgAutoSearchAnimation.setImageDrawable(getResources().getDrawable(SECOND, getTheme()));
            } else {
                imgAutoSearchAnimation.setImageDrawable(getResources().getDrawable(THIRD, getTheme()));
            }
        }
    };

    /**
     * An existing animator is reused, and a new one is built only after stopAnimator has nulled
     * it. ofInt is given no target object, so the animation only feeds values to the update
     * listener, which does all of the drawing.
     */
    private void startAnimator() {
        if (animator == null) {
            animator = ObjectAnimator.ofInt(new int[]{0, 3});
        }
        animator.setDuration(TIME);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        animator.addUpdateListener(mAnimatorUpdateListener);
    }

    @Override
    public void stopAnimator() {
        if(animator != null){
            animator.cancel();
            imgAutoSearchAnimation.clearAnimation();
        }
        animator = null;
        imgAutoSearchAnimation.setVisibility(View.GONE);
        txtAutoSearch.setText(BCLStringUtils.getString(R.string.adm_device_search_completed));
    }

    @Override
    public void setNoData(boolean isShow) {
        if (isShow) {
            txtAutoSearchNoData.setVisibility(View.VISIBLE);
            tvStartSetting.setVisibility(View.GONE);
        } else {
            txtAutoSearchNoData.setVisibility(View.GONE);
            tvStartSetting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSearchStatusView() {
        rlLoading.setVisibility(View.GONE);
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            stopAnimator();
            finish();
        } else if (v.getId() == R.id.rl_select_all) {
            presenter.selectAll();
        } else if (v.getId() == R.id.tv_start_setting) {
            presenter.onClickChangeIp();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onClickDevice(position);
    }

    @Override
    public void onClick(Dialog dialog) {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        context.sendBroadcast(intent);
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        finish();
    }

    /**
     * The fields are prefilled from the host. On confirm both edited values are written back into
     * that same Host object before callback.retry runs, so the retry sees the new credentials. If
     * either field is empty, a toast is shown and the dialog stays open. The debouncing listener
     * ignores rapid repeat taps.
     */
    public void showDialog(Host host, ADMLanDeviceSearchActivity.InnerCallback callback) {
        Dialog dialog = new Dialog(ADMLanDeviceSearchActivity.this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.verify_device_information);

        EditText editDeviceUsername = dialog.findViewById(R.id.edit_device_username);
        editDeviceUsername.setText(host.getUsername());
        EditText editDevicePwd = dialog.findViewById(R.id.edit_device_pwd);
        editDevicePwd.setText(host.getPassword());

        TextView txtBtnSure = dialog.findViewById(R.id.txt_btn_sure);
        txtBtnSure.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (!TextUtils.isEmpty(editDeviceUsername.getText().toString()) && !TextUtils.isEmpty(editDevicePwd.getText().toString())) {
                    host.setUsername(editDeviceUsername.getText().toString());
                    host.setPassword(editDevicePwd.getText().toString());
                    callback.retry();
                    dialog.dismiss();
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_username_pwd_not_allow));
                }
            }
        });

        // Only the username gets filters: returning "" drops inserted text that the emoji check
        // flags, returning null keeps it, and LengthFilter caps the name at 16 characters. The
        // password field has no filter.
        editDeviceUsername.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // 限制不能输入emoji表情
            if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                return "";
            }
            return null;
        }, new InputFilter.LengthFilter(16)});

        // Showing a dialog on a finishing activity can throw a WindowManager BadTokenException, so
        // it is skipped then.
        if(!this.isFinishing()){
            dialog.show();
        }
    }

    /**
     * The one action run after the dialog accepts non-empty credentials, called before the dialog
     * is dismissed.
     */
    public interface InnerCallback {
        void retry();
    }
}
