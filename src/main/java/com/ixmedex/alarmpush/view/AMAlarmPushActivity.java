/*
 * Shows every device's alarm push settings in an expandable list and relays switch taps and
 * setting pages through the presenter. Loading starts in loadData, and the presenter answers with
 * getAllP2PHostsResult. That method then runs four queries per device on the computation
 * scheduler, holds a progress dialog until all of them end, and redraws the adapter from mList.
 * Switch taps store the tapped switch in a field before calling the presenter, and the matching
 * success callback later sets that stored switch from the returned bean. Other rows open separate
 * screens through ARouter, passing the device host or its id.
 */
package com.ixmedex.alarmpush.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmpush.adapter.AMAlarmPushAdapter;
import com.ixmedex.alarmpush.contract.AMAlarmPushContract;
import com.ixmedex.alarmpush.presenter.AMAlarmPushPresenter;
import com.ixmedex.common.bean.AMAPInfoBean;
import com.ixmedex.common.util.recycleritemanim.ExpandableViewHoldersUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.RxJavaUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警联动系列 - 主动推送
 */
public class AMAlarmPushActivity extends BaseActivity implements AMAlarmPushContract.AMAlarmPushView {

    private RelativeLayout mBtnTbLeft, mRlEmpty;
    private TextView mTbTitle;
    private RecyclerView mRvAlarmPush;

    /**
     * Holds the list delivered by the presenter; positions in it are the positions sent to the
     * presenter and returned to the success callbacks.
     */
    private List<AMAPInfoBean> mList;

    private AMAlarmPushAdapter mAdapter;
    private AMAlarmPushPresenter mPresenter;

    private AssSwitchButton mSbtnAp; //主动推送开关
    private AssSwitchButton mSbtnApDeviceLogout; //设备离线告警开关

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view, so every result in the contract comes back
        // to the methods below.
        mPresenter = new AMAlarmPushPresenter(this, context);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_amalarm_push;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        mTbTitle = findViewById(R.id.tv_tb_title);
        mRvAlarmPush = findViewById(R.id.rv_alarm_push);
        mRlEmpty = findViewById(R.id.rl_empty);

        // The expand helper starts with an empty list of expanded positions and the only-one flag
        // off, and the adapter receives it before being attached to the RecyclerView.
        List<Integer> explanedList = new ArrayList<>();
        ExpandableViewHoldersUtil expandUtil = new ExpandableViewHoldersUtil();
        expandUtil.setExplanedList(explanedList);
        expandUtil.resetExpanedList();
        expandUtil.setNeedExplanedOnlyOne(false);

        mAdapter = new AMAlarmPushAdapter(this);
        mRvAlarmPush.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setExpandableUtil(expandUtil);
        mRvAlarmPush.setAdapter(mAdapter);
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void loadData() {
        // Sets the title, then asks for the device list; nothing else is shown until
        // getAllP2PHostsResult runs.
        mTbTitle.setText(getString(R.string.am_alarm_push));

        //获取设备列表数据
        mPresenter.getAllP2PHosts();
    }

    @Override
    public void getAllP2PHostsResult(List<AMAPInfoBean> list) {
        // mList is replaced even when the new list is null or empty, in which case no query runs
        // and only the empty view is shown.
        mList = list;
        if (mList != null && mList.size() > 0) {
            // Each bean becomes four presenter queries. Three are wrapped in
            // RxJavaUtils.timeout(3, message), where message joins five strings: prefix, host
            // caption, middle part, that query's own label, suffix. The face support query is
            // merged without that wrapper.
            Observable.fromIterable(list).flatMap(new Function<AMAPInfoBean, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(AMAPInfoBean info) throws Exception {
                    // indexOf uses equals and returns the first match, so the position comes from
                    // the list, not from the order items arrive in flatMap.
                    int pos = list.indexOf(info);
                    LogUtils.i(pos);

                    // The online flag is true only when the SDK returns a device object for the
                    // host's string id.
                    Host host = info.getPushEnableInfo().getHost();
                    info.setHostIsOnline(TDEasySDK.getInstance().getEasyDevice(host.getStrId()) != null);
                    // mergeDelayError lets this device's other queries finish before an error
                    // surfaces; the outer flatMap also delays errors, so the other devices finish
                    // before it lands in onError.
                    return Observable.mergeDelayError(
                            //离线告警开关
                            mPresenter.getP2POffLineAlarmEnable(pos, info).compose(RxJavaUtils.timeout(3,
                                    String.format("%s%s%s%s%s",
                                            StringUtils.getString(R.string.am_acquire_timeout_1),
                                            host.getStrCaption(),
                                            StringUtils.getString(R.string.am_acquire_timeout_2),
                                            StringUtils.getString(R.string.am_acquire_offline_timeout),
                                            StringUtils.getString(R.string.am_acquire_timeout_3)))),
                            //报警联动
                            mPresenter.getP2PAlarmPushEnable(pos, info).compose(RxJavaUtils.timeout(3,
                                    String.format("%s%s%s%s%s",
                                            StringUtils.getString(R.string.am_acquire_timeout_1),
                                            host.getStrCaption(),
                                            StringUtils.getString(R.string.am_acquire_timeout_2),
                                            StringUtils.getString(R.string.am_acquire_alarm_push_timeout),
                                            StringUtils.getString(R.string.am_acquire_timeout_3)))),
                            //查询人脸报警支持开关 -（1-路）
                            mPresenter.p2PFaceAlarmEnableIsShow(pos, info),
                            //查询端口报警支持开关 -（1-路）
                            mPresenter.p2PPortAlarmEnableIsShow(pos, info).compose(RxJavaUtils.timeout(3,
                                    String.format("%s%s%s%s%s",
                                            StringUtils.getString(R.string.am_acquire_timeout_1),
                                            host.getStrCaption(),
                                            StringUtils.getString(R.string.am_acquire_timeout_2),
                                            StringUtils.getString(R.string.am_acquire_port_timeout),
                                            StringUtils.getString(R.string.am_acquire_timeout_3))))
                    );
                }
            }, true).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                // Runs when subscribe is called, before the queries report, so the progress dialog
                // and the list with its current bean values appear first.
                @Override
                public void onSubscribe(Disposable d) {
                    showMyProgressDialog();
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                }

                // Emitted values are ignored; both end handlers redraw from mList instead.
                @Override
                public void onNext(Object o) {
                }

                // The error is logged and shown; the list is still shown with whatever results
                // arrived before it.
                @Override
                public void onError(Throwable e) {
                    // With errors delayed, several failures arrive together as a
                    // CompositeException, and only the first one's message is used. For example,
                    // two timeouts give the toast for whichever was collected first.
                    Throwable cause = e instanceof CompositeException
                            ? ((CompositeException) e).getExceptions().get(0) : e;
                    String errorMessage = cause.getMessage();
                    // An error without a message closes the dialog and redraws silently.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        LogUtils.d(errorMessage);
                        ToastUtils.showShort(errorMessage);
                    }
                    hiddenProgressDialog();
                    // This path only runs for a non-empty list, so the empty view is hidden here
                    // too.
                    mRlEmpty.setVisibility(View.GONE);
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {
                    // Success can still carry per-device failures stored on the beans; only the
                    // first non-empty one is toasted.
                    String failMessage = getFailMessage(mList);
                    if (!TextUtils.isEmpty(failMessage)) {
                        LogUtils.d(failMessage);
                        ToastUtils.showShort(failMessage);
                    }
                    hiddenProgressDialog();
                    mRlEmpty.setVisibility(View.GONE);
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // A null or empty list leaves the adapter untouched and shows the empty view.
            mRlEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans in list order and returns the first non-empty fail message, skipping null beans. For
     * example, [null, bean with "", bean with "X"] gives "X"; a null list or no messages gives "".
     */
    private String getFailMessage(List<AMAPInfoBean> list) {
        if (list == null) return "";
        for (int i = 0; i < list.size(); i++) {
            AMAPInfoBean bean = list.get(i);
            if (bean != null && !TextUtils.isEmpty(bean.getFailMessage())) {
                return bean.getFailMessage();
            }
        }
        return "";
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void setP2POffLineAlarmEnableSuccess(int pos, AMAPInfoBean info) {
        // Replaces the bean at pos, so pos must be a valid index in mList, then sets the switch
        // stored by the last offline switch tap.
        mList.set(pos, info);
        mSbtnApDeviceLogout.setChecked(info.isOfflineAlarmEnable());
    }

    @Override
    public void setP2POffLineAlarmEnableFailure(int resCode) {
        // Toast text is the failure string followed by the code in parentheses; code 5 gives
        // "...(5)".
        ToastUtils.showShort(getString(R.string.am_remote_setting_menu_set_offline_alarm_enable_failed) + "(" + resCode + ")");
    }

    @Override
    public void setP2PAlarmPushEnableSuccess(int pos, AMAPInfoBean info) {
        // Same pattern as the offline case, but for the push switch, whose checked state comes
        // from the bean's push enable info.
        mList.set(pos, info);
        mSbtnAp.setChecked(info.getPushEnableInfo().isPushEnable());
    }

    @Override
    public void setP2PAlarmPushEnableFailure(int resCode) {
        // The argument is shown as a code in parentheses after the push failure string.
        ToastUtils.showShort(getString(R.string.am_remote_setting_menu_set_alarm_push_failed) + "(" + resCode + ")");
    }

    /**
     * 事件监听
     */
    @Override
    protected void addListener() {
        // The toolbar's left button only closes the screen.
        mBtnTbLeft.setOnClickListener(view -> {
            finish();
        });

        mAdapter.setAlarmPushClickListener(new AMAlarmPushAdapter.OnAlarmPushClickListener() {
            //报警开关被点击
            @Override
            public void onSbtnClick(int position, AssSwitchButton sb) {
                // The switch is stored before the network check, so it is replaced even when the
                // request is not sent; the success callback always targets the latest tapped push
                // switch.
                mSbtnAp = sb; //打开或关闭
                // Without a connection the user sees a toast and no request is made.
                if (!NetUtils.isConnected(AMAlarmPushActivity.this)) {
                    ToastUtils.showShort(getResources().getString(R.string.cl_net_fail));
                    return;
                }
                // The bean is read from mList at the tapped position, so the adapter's positions
                // must match mList.
                mPresenter.setP2PAlarmPushEnable(position, mList.get(position));
            }

            //报警联动·-·设备离线告警开关
            @Override
            public void onSbtnDeviceOfflineClick(int position, AssSwitchButton sb) {
                // Same order as the push switch: store the switch, check the network, then send
                // the request.
                mSbtnApDeviceLogout = sb; //打开或关闭
                if (!NetUtils.isConnected(AMAlarmPushActivity.this)) {
                    ToastUtils.showShort(getResources().getString(R.string.cl_net_fail));
                    return;
                }
                mPresenter.setP2POffLineAlarmEnable(position, mList.get(position));
            }

            //人脸监测报警设定
            @Override
            public void onFaceClick(int position, AMAPInfoBean mInfo) {
                // Sends the device's string id and six support flags from the bean as named
                // extras.
                ARouter.getInstance().build("/ixmedex/push/AMAPPostFaceAlarmActivity")
                        .withSerializable("strId", mInfo.getPushEnableInfo().getHost().getStrId())
                        .withBoolean("isSupportNewFaceAlarmEnable", mInfo.isSupportNewFaceAlarmEnable())
                        .withBoolean("isSupportCheckAlarm", mInfo.isSupportCheckAlarm())
                        .withBoolean("isSupportContrastAlarm", mInfo.isSupportContrastAlarm())
                        .withBoolean("isSupportStrangerAlarm", mInfo.isSupportStrangerAlarm())
                        .withBoolean("isSupportFrequencyAlarm", mInfo.isSupportFrequencyAlarm())
                        .withBoolean("isSupportRetentionAlarm", mInfo.isSupportRetentionAlarm())
                        .navigation();
            }

            //三方告警设定
            @Override
            public void onUniversalClick(int position, AMAPInfoBean info) {
                // This route and the port route receive the whole Host object as a serializable
                // extra named "host".
                ARouter.getInstance().build("/ixmedex/push/AMAPUniversalAlarmActivity")
                        .withSerializable("host", info.getPushEnableInfo().getHost())
                        .navigation();
            }

            //端口监测设定
            @Override
            public void onPortClick(int pos, AMAPInfoBean info) {
                ARouter.getInstance().build("/ixmedex/push/AMAPPortAlarmActivity")
                        .withSerializable("host", info.getPushEnableInfo().getHost())
                        .navigation();
            }

        });
    }

    /**
     * position, enabled and info are passed on unchanged to the presenter when the user confirms.
     */
    @Override
    public void showAlarmCloudDialog(int position, int enabled, AMAPInfoBean info) {
        // 显示提示框
        String message = getResources().getString(R.string.am_turn_off_alarm_push_notice);
        AssAlertDialog alertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Only confirming triggers the presenter call.
                mPresenter.setP2PAlarmPush(position, enabled, info);
            }

            // Cancelling sends nothing, so the device setting is left as it was.
            @Override
            public void onCancel() {

            }
        }, message);
        alertDialog.show();
    }
}
