/*
 * Screen for adding devices found on the local network. The presenter runs the search and drives
 * the view through the contract callbacks: the result list, the select-all state, the add button,
 * the empty view and the end of the loading animation. The user's list taps and select-all or
 * add-all clicks go back to the presenter. When an added device needs new credentials, a dialog
 * edits the host and calls the presenter's retry. After adding, a result dialog lists the
 * outcomes, and confirming it broadcasts a device change and returns to the home screen.
 */
package com.belrotor.add.view;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.zalrevio.add.bean.HostAddState;
import com.belrotor.add.contract.DMAutoSearchContract;
import com.belrotor.add.presenter.DMAutoSearchPresenter;
import com.belrotor.add.widget.DMAddSuccessDialog;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.wiget.util.L;

import java.util.List;

public class DMDeviceAutoSearchActivity extends BaseActivity implements DMAutoSearchContract.View, DMDeviceSearchAdapter.DeviceSearchAdapterDelegate, View.OnClickListener, AdapterView.OnItemClickListener, DMAddSuccessDialog.OnSureListener {
    private LinearLayout llBack;

    private TextView txtTitle;

    private LinearLayout llSelectAll;

    private ImageView imgAutoSearchSelectAll;

    private LinearLayout rlAutoSearchAddAll;

    private ListView listSearchDevice;

    /**
     * Created in initPresenter with this activity as both its context and its view; loadData and
     * every click handler use it.
     */
    private DMAutoSearchContract.Presenter presenter;

    private DMDeviceSearchAdapter deviceSearchAdapter;

    private ImageView imgAutoSearchAnimation;//加载动画

    private TextView txtAutoSearch;//正在搜索

    private RelativeLayout txtAutoSearchNoData;

    private RelativeLayout rlLoading;

    private DMAddSuccessDialog addSuccessDialog;

    private List<Host> hostlist;

    private TextView txtSelectAll;

    private int count = 0;

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * Duration in milliseconds of one pass through the three search frames.
     */
    private static final int TIME = 650;
    public static final int FIRST = R.drawable.dm_auto_search_one;
    public static final int SECOND = R.drawable.dm_auto_search_second;
    public static final int THIRD = R.drawable.dm_auto_search_third;
    private ValueAnimator animator;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.removeUpdateListener(mAnimatorUpdateListener);
            animator.cancel();
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        listSearchDevice.setOnItemClickListener(this);
        llSelectAll.setOnClickListener(this);
        rlAutoSearchAddAll.setOnClickListener(this);
        // Needed after setOnClickListener, which makes a view clickable again; the add button
        // stays disabled until updateSelectStatus enables it.
        rlAutoSearchAddAll.setClickable(false);
    }

    @Override
    protected void initPresenter() {
        presenter = new DMAutoSearchPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_device_auto_search_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        txtTitle = (TextView) findViewById(R.id.text_title);
        txtTitle.setText(R.string.dm_lan_add);

        llSelectAll = (LinearLayout) findViewById(R.id.ll_dm_select_all);

        imgAutoSearchSelectAll = (ImageView) findViewById(R.id.img_auto_search_all);

        rlAutoSearchAddAll = (LinearLayout) findViewById(R.id.rl_auto_search_add_all);
        rlAutoSearchAddAll.setClickable(false);
        txtAutoSearch = (TextView) findViewById(R.id.txt_auto_search);

        txtAutoSearchNoData = (RelativeLayout) findViewById(R.id.layoutEmpty);

        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);

        listSearchDevice = (ListView) findViewById(R.id.list_search_device);
        imgAutoSearchAnimation = (ImageView) findViewById(R.id.img_auto_search_one);
        txtSelectAll = (TextView)findViewById(R.id.txt_select_all);
        // The animation starts as soon as the views exist and runs until the presenter calls
        // stopAnimator.
        startAnimator();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void updateSearchList(List<Host> hostList) {
        // A null list is logged and skipped, so the adapter keeps its previous rows.
        if (hostList == null) {
            L.e("hostList == null");
            return;
        }
        this.hostlist = hostList;
        // The first result creates the adapter in multiple-choice mode with this activity as its
        // delegate; later results reuse it and only swap the list and notify.
        if (deviceSearchAdapter == null) {
            deviceSearchAdapter = new DMDeviceSearchAdapter(this, this.hostlist, 2001);
            deviceSearchAdapter.openMultipleChoice(true);
            deviceSearchAdapter.setDelegate(this);
            listSearchDevice.setAdapter(deviceSearchAdapter);
        } else {
            deviceSearchAdapter.updataList(this.hostlist);
            deviceSearchAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showDialog(List<HostAddState> hostAddStateList) {
        // Posted to the UI thread so the presenter can report add results from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result dialog is built once and reused; it is shown and made non-cancelable
                // before its list is filled.
                if (addSuccessDialog == null) {
                    addSuccessDialog = new DMAddSuccessDialog(DMDeviceAutoSearchActivity.this, R.style.dialog, DMDeviceAutoSearchActivity.this);
                }
                addSuccessDialog.show();
                addSuccessDialog.setCancelable(false);
                addSuccessDialog.updateList(hostAddStateList);
            }
        });
    }

    @Override
    protected void loadData() {
        presenter.initData();
        presenter.delayedStartAndStopSearch();
    }

    /**
     * Selection changes reported by the adapter are passed to the presenter, which answers through
     * updateSelectState, updateSelectStatus and updateAllSelectStatus.
     */
    @Override
    public void isHasSelected(boolean isHasSelect) {
        presenter.isHasSelected(isHasSelect);
    }

    @Override
    public void isSelectAll(boolean isSelectAll) {
        presenter.isSelectAll(isSelectAll);
    }

    @Override
    public void updateSelectState(String updateSelectState) {
        txtSelectAll.setText(updateSelectState);
    }

    /**
     * The add button's background and clickability change together, so a grey button never takes
     * clicks.
     */
    @Override
    public void updateSelectStatus(boolean updateSelectStatus) {
        if(updateSelectStatus){
            rlAutoSearchAddAll.setBackgroundResource(R.drawable.bottom_big);
            rlAutoSearchAddAll.setClickable(true);
        }else {
            rlAutoSearchAddAll.setBackgroundResource(R.drawable.bottom_big_unable);
            rlAutoSearchAddAll.setClickable(false);
        }
    }

    @Override
    public void updateAllSelectStatus(boolean allSelectStatus) {
        int imgId = allSelectStatus ? R.drawable.dm_share_select : R.drawable.dm_share_select_normal;
        imgAutoSearchSelectAll.setImageResource(imgId);
    }

    /**
     * 开始动画
     */
    private void startAnimator() {
        if (null == animator) {
            //num 3 为动画图片的个数
            animator = ObjectAnimator.ofInt(0, 3);
        }
        animator.setDuration(TIME);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        animator.addUpdateListener(mAnimatorUpdateListener);
    }

    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value is taken mod 3, so the end value 3 maps back to FIRST; for example 0, 1, 2
            // and 3 show FIRST, SECOND, THIRD and FIRST.
            int key = (int) animation.getAnimatedValue() % 3;
            if (0 == key) {
                imgAutoSearchAnimation.setImageResource(FIRST);
            } else if (1 == key) {
                imgAutoSearchAnimation.setImageResource(SECOND);
            } else {
                imgAutoSearchAnimation.setImageResource(THIRD);
            }
        }
    };

    @Override
    public void stopAnimator() {
        if (null != animator) {
            animator.cancel();
            imgAutoSearchAnimation.clearAnimation();
        }
        // Cleared after cancel so onDestroy skips it; the frame image is hidden and the label
        // switches to the search-completed text.
        animator = null;
        imgAutoSearchAnimation.setVisibility(View.GONE);
        txtAutoSearch.setText(this.getResources().getString(R.string.dm_device_search_completed));
    }

    @Override
    public void setNoData(boolean isShow) {
        if (isShow) {
            txtAutoSearchNoData.setVisibility(View.VISIBLE);
        } else {
            txtAutoSearchNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSearchStatusView() {
        rlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            // Stopping first ends the repeating animator before the screen closes.
            stopAnimator();
            finish();
        } else if (v.getId() == R.id.ll_dm_select_all) {
            presenter.selectAll();
        } else if (v.getId() == R.id.rl_auto_search_add_all) {
            presenter.addAllDevice();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onClickDevice(position);
    }

    /**
     * Confirming the result dialog sends the DEVICE_CHANGE_MESSAGE broadcast, routes to the home
     * activity with FLAG_ACTIVITY_CLEAR_TOP, and closes this screen.
     */
    @Override
    public void onClick(Dialog dialog) {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        context.sendBroadcast(intent);
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        finish();
    }

    @Override
    public void showDialog(Host host, InnerCallback callback) {
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.verify_device_information);
        final EditText editDeviceUsername = (EditText) dialog.findViewById(R.id.edit_device_username);
        editDeviceUsername.setText(host.getUsername());
        final EditText editDevicePwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);
        editDevicePwd.setText(host.getPassword());
        TextView txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
        txtBtnSure.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                // Either field empty shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(editDeviceUsername.getText().toString()) || TextUtils.isEmpty(editDevicePwd.getText().toString())) {
                    ToastUtils.showShort(R.string.dm_device_username_pwd_not_allow);
                    return;
                }

                // The edited values are written into the caller's Host before retry, so the
                // presenter retries with the new credentials.
                host.setUsername(editDeviceUsername.getText().toString());
                host.setPassword(editDevicePwd.getText().toString());
                callback.retry();
                dialog.dismiss();
            }
        });
        // Any input that fails checkInputChannelName is replaced by an empty string and so
        // rejected; the length filter caps the username at 16 characters.
        editDeviceUsername.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (!CheckInput.checkInputChannelName(source.toString())) {
                return "";
            }
            return null;
        }, new InputFilter.LengthFilter(16)});

        // Showing a dialog from a finishing activity can throw a window token error, so in that
        // case the dialog is not shown.
        if (!isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Handed to showDialog; retry runs only after valid credentials have been stored in the host.
     */
    public interface InnerCallback {
        void retry();
    }


}
