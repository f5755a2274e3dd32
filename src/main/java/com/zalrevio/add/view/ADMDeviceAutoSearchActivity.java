/*
 * Runs the LAN device search screen: a looping three-frame animation starts when the views are
 * built, and loadData has the presenter prepare its data and start a delayed search. The presenter
 * then drives this view through the contract methods implemented here: list updates, selection
 * state, empty state, stopping the animation and the result and credential dialogs. Row taps and
 * the select-all and add-all buttons are forwarded to the presenter. The adapter reports its
 * selection flags back through the delegate methods, which pass them on to the presenter.
 * Confirming the result dialog broadcasts a device change, returns to the home screen and may send
 * a push message.
 */
package com.zalrevio.add.view;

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
import com.zalrevio.add.bean.HostAddState;
import com.zalrevio.add.contract.ADMAutoSearchContract;
import com.zalrevio.add.presenter.ADMAutoSearchPresenter;
import com.zalrevio.add.widget.ADMAddSuccessDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADMDeviceAutoSearchActivity extends BaseActivity implements
        ADMAutoSearchContract.View, ADMDeviceSearchAdapter.DeviceSearchAdapterDelegate, View.OnClickListener, AdapterView.OnItemClickListener, ADMAddSuccessDialog.OnSureListener {
    private LinearLayout llBack;
    private TextView txtTitle;
    private ListView listSearchDevice;
    /**
     * Last list received from the presenter; the adapter is built on this same reference the first
     * time, and later updates give the adapter a copy.
     */
    private ArrayList<Host> hostlist;
    private ADMDeviceSearchAdapter deviceSearchAdapter;
    private LinearLayout llSelectAll;
    private ImageView imgAutoSearchSelectAll;
    private LinearLayout rlAutoSearchAddAll;
    private int count = 0;
    private RelativeLayout txtAutoSearchNoData;
    private RelativeLayout rlLoading;
    /**
     * Frames of the searching animation, picked by the animator value modulo 3.
     */
    public static final int FIRST = R.drawable.adm_auto_search_one;
    public static final int SECOND = R.drawable.adm_auto_search_second;
    public static final int THIRD = R.drawable.adm_auto_search_third;
    /**
     * Length in milliseconds of one pass of the animator through its three frames.
     */
    private static final int TIME = 650;
    /**
     * Set to null by stopAnimator, so a later startAnimator builds a fresh animator.
     */
    private ValueAnimator animator;
    private TextView txtSelectAll;

    private ImageView imgAutoSearchAnimation;

    private ADMAutoSearchContract.Presenter presenter;
    private TextView txtAutoSearch;
    private ADMAddSuccessDialog addSuccessDialog;

    @Override
    protected void onDestroy() {
        // The listener is removed before cancelling, so a last update cannot touch the image after
        // the activity is gone.
        super.onDestroy();
        if (animator != null) {
            animator.removeUpdateListener(mAnimatorUpdateListener);
            animator.cancel();
        }
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        listSearchDevice.setOnItemClickListener(this);
        llSelectAll.setOnClickListener(this);
        rlAutoSearchAddAll.setOnClickListener(this);
        // setOnClickListener makes a view clickable again, so add-all is disabled here after its
        // listener is set; it stays disabled until updateSelectStatus(true).
        rlAutoSearchAddAll.setClickable(false);
    }

    @Override
    protected void initPresenter() {
        presenter = new ADMAutoSearchPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.adm_device_auto_search_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        txtTitle = (TextView) findViewById(R.id.text_title);
        txtTitle.setText(BCLStringUtils.getString(R.string.adm_lan_add));
        llSelectAll = (LinearLayout) findViewById(R.id.ll_dm_select_all);
        imgAutoSearchSelectAll = (ImageView) findViewById(R.id.img_auto_search_all);
        rlAutoSearchAddAll = (LinearLayout) findViewById(R.id.rl_auto_search_add_all);
        rlAutoSearchAddAll.setClickable(false);
        txtAutoSearch = (TextView) findViewById(R.id.txt_auto_search);
        txtAutoSearchNoData = (RelativeLayout) findViewById(R.id.layoutEmpty);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        listSearchDevice = (ListView) findViewById(R.id.list_search_device);
        imgAutoSearchAnimation = (ImageView) findViewById(R.id.img_auto_search_one);
        txtSelectAll = (TextView) findViewById(R.id.txt_select_all);
        //搜索动画
        startAnimator();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showShort(text);
    }

    @Override
    public void updateSearchList(ArrayList<Host> hostlist) {
        if (hostlist == null) {
            BCLLog.e("hostList == null");
            return;
        }
        this.hostlist = hostlist;
        if (deviceSearchAdapter == null) {
            // The first non-null list creates the adapter in multiple-choice mode with this
            // activity as delegate. Later lists go through updataList, which replaces the rows on
            // the UI thread.
            deviceSearchAdapter = new ADMDeviceSearchAdapter(this, this.hostlist, 2001);
            deviceSearchAdapter.openMultipleChoice(true);
            deviceSearchAdapter.setDelegate(this);
            listSearchDevice.setAdapter(deviceSearchAdapter);
        } else {
            // updataList already posts its own notifyDataSetChanged, so this call redraws the old
            // rows and the posted one shows the new list.
            deviceSearchAdapter.updataList(hostlist);
            deviceSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDialog(List<HostAddState> hostAddStateList) {
        // The dialog is built and shown on the UI thread because the presenter may call this from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A single result dialog is kept and reused; each call refreshes its list, and it
                // cannot be cancelled, so the user must confirm it.
                if (addSuccessDialog == null) {
                    addSuccessDialog = new ADMAddSuccessDialog(ADMDeviceAutoSearchActivity.this, R.style.dialog, ADMDeviceAutoSearchActivity.this);
                }
                addSuccessDialog.show();
                addSuccessDialog.setCancelable(false);
                addSuccessDialog.updateList(hostAddStateList);
            }
        });
    }

    @Override
    protected void loadData() {
        // The presenter is initialised before the delayed search is started.
        presenter.initData();
        presenter.delayedStartAndStopSearch();
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void isHasSelected(boolean isSelect) {
        // Called by the adapter each time a row is drawn, so the presenter receives the flag
        // repeatedly while the list scrolls.
        presenter.isHasSelected(isSelect);

    }

    @Override
    public void isSelectAll(boolean isSelect) {
        presenter.isSelectAll(isSelect);
    }

    @Override
    public void updateSelectState(String state) {
        txtSelectAll.setText(state);
    }

    @Override
    public void updateSelectStatus(boolean flag) {
        if (flag) {
            // Enables add-all and shows its active background only when the flag is true;
            // otherwise it is disabled and dimmed.
            rlAutoSearchAddAll.setBackgroundResource(R.drawable.bottom_big);
            rlAutoSearchAddAll.setClickable(true);
        } else {
            rlAutoSearchAddAll.setBackgroundResource(R.drawable.bottom_big_unable);
            rlAutoSearchAddAll.setClickable(false);
        }
    }

    @Override
    public void updateAllSelectStatus(boolean isSelect) {
        int resId;
        if (isSelect) {
            resId = R.drawable.adm_share_select;
        } else {
            resId = R.drawable.adm_share_select_normal;
        }
        imgAutoSearchSelectAll.setImageResource(resId);
    }

    private void startAnimator() {
        if (animator == null) {
            // The value runs from 0 to 3 once every TIME milliseconds, restarting forever; the
            // listener is attached after start, so frames change from the first update it
            // receives.
            animator = ObjectAnimator.ofInt(0, 3);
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
        // Cancelling stops the frame updates; the image is then hidden and the label switches to
        // the search-completed text.
        if (animator != null) {
            animator.cancel();
            imgAutoSearchAnimation.clearAnimation();
        }
        animator = null;
        imgAutoSearchAnimation.setVisibility(View.GONE);
        txtAutoSearch.setText(BCLStringUtils.getString(R.string.adm_device_search_completed));
    }

    @Override
    public void setNoData(boolean isNoData) {
        if (isNoData) {
            txtAutoSearchNoData.setVisibility(View.VISIBLE);
        } else {
            txtAutoSearchNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSearchStatusView() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The animation is stopped before leaving the screen so it stops updating the image.
        if (v.getId() == R.id.ll_back) {
            stopAnimator();
            finish();
        } else if (v.getId() == R.id.ll_dm_select_all) {
            presenter.selectAll();
        } else if (v.getId() == R.id.rl_auto_search_add_all) {
            presenter.addAllDevice();
        }
    }

    /**
     * 动画变化监听
     */
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Maps the animated value to a frame. For example, value 2 gives 2 % 3 = 2 and shows
            // THIRD, and value 3 at the end of a pass gives 0 and shows FIRST.
            int tmp = (int) animation.getAnimatedValue() % 3;
            if (tmp == 0)
                imgAutoSearchAnimation.setImageResource(FIRST);
            else if (tmp == 1)
                imgAutoSearchAnimation.setImageResource(SECOND);
            else
                imgAutoSearchAnimation.setImageResource(THIRD);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is passed on; the presenter decides how the tap changes the
        // selection.
        presenter.onClickDevice(position);
    }

    /**
     * 弹框点击确定时发送设备变化广播，返回首页，并在添加了设备时发送推送消息
     */
    @Override
    public void onClick(Dialog dialog) {
        // Other components are told that the device list changed before the home screen is brought
        // back.
        Intent t = new Intent();
        t.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        context.sendBroadcast(t);

        // CLEAR_TOP returns to the existing home activity and removes the screens above it, this
        // one included.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);

        // The push message is sent only when the presenter reports that a device was added; the
        // screen finishes in either case.
        if (presenter != null && presenter.isAddDevice()) {
            sendJPushAddDeviceMsg();
        }
        finish();
    }

    /**
     * 显示验证设备信息框
     */
    @Override
    public void showDialog(Host host, InnerCallback callback) {
        // Prefills the credentials stored on the host. Confirming writes the edited values back
        // into the same Host object before callback.retry(), so the retry uses the new
        // credentials.
        Dialog dialog = new Dialog(ADMDeviceAutoSearchActivity.this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.verify_device_information);
        EditText editDeviceUsername = (EditText) dialog.findViewById(R.id.edit_device_username);
        editDeviceUsername.setText(host.getUsername());
        EditText editDevicePwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);
        editDevicePwd.setText(host.getPassword());
        TextView txtBtnSure = dialog.findViewById(R.id.txt_btn_sure);
        //确定按钮
        txtBtnSure.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // An empty username or password shows a toast and leaves the dialog open, with the
                // host unchanged.
                if (TextUtils.isEmpty(editDeviceUsername.getText().toString()) || TextUtils.isEmpty(editDevicePwd.getText().toString())) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_username_pwd_not_allow));
                    return;
                }
                host.setUsername(editDeviceUsername.getText().toString());
                host.setPassword(editDevicePwd.getText().toString());
                callback.retry();
                dialog.dismiss();
            }
        });
        //用户名输入框
        editDeviceUsername.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                return "";
            }
            return null;
        }, new InputFilter.LengthFilter(16)});
        // The dialog is not shown when the activity is finishing, so there is no valid window to
        // attach it to.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Lets the credential dialog ask the presenter to repeat the device operation after the user
     * has entered new credentials.
     */
    public interface InnerCallback {
        void retry();
    }

    /**
     * Sends a message to the logged-in user's own id, carrying this phone's identifier under
     * "phoneId". The result is only logged.
     */
    private void sendJPushAddDeviceMsg() {
        List<String> userIdlist = new ArrayList<>();
        userIdlist.add(LoginUtils.getUserId(context));
        JSONObject contentObj = new JSONObject();
        try {
            contentObj.put("phoneId", SystemUtil.getIMEINormale(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDDataSDK.getInstance().sendJPushMessage(userIdlist, AppMacro.getIdentifySoftType(), "optionProtocol",
                10011, "",
                contentObj.toString(), 2, new TDDataSDKLisenter.listener() {

                    @Override
                    public void onSuccess(String jpushCallBack) {
                        BCLLog.i("sendJPushMessage success");
                    }

                    @Override
                    public void onFailed(int errorId) {
                        BCLLog.i("sendJPushMessage failed : " + errorId);
                    }
                });
    }
}
