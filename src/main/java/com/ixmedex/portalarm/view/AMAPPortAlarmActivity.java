/*
 * Screen listing a host's alarm ports: it reads the host from the launching intent, asks the
 * presenter for the port ability, and shows the returned list in a RecyclerView. Tapping an
 * enabled port routes to the port setting screen with that position and the host; the back button
 * finishes. loadData needs the host from initVariables, the views from initView and the presenter
 * from initPresenter already set.
 */
package com.ixmedex.portalarm.view;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.common.bean.PortAlarmEnableInfo;
import com.ixmedex.portalarm.adapter.AMAPPortAdapter;
import com.ixmedex.portalarm.contract.AMAPPortAlarmContract;
import com.ixmedex.portalarm.presenter.AMAPPortAlarmPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class AMAPPortAlarmActivity extends BaseActivity implements AMAPPortAlarmContract.AMAPPortAlertView {

    private RelativeLayout mBtnTbLeft;
    private TextView mTbTitle;
    private RecyclerView mRvApPort;

    private AMAPPortAlarmPresenter mPresenter;

    private Host mHost;

    private AMAPPortAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // The host arrives as a serializable extra under the key "host" and may be null.
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AMAPPortAlarmPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_amapport_alert;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mRvApPort = (RecyclerView) findViewById(R.id.rv_ap_port);

    }

    @Override
    protected void loadData() {
        // The title is the host caption, or a generic label when no host was passed.
        if (mHost != null) {
            mTbTitle.setText(mHost.getStrCaption());
        } else {
            mTbTitle.setText(BCLStringUtils.getString(R.string.am_type_alarmport_alarm));
        }

        // Without a host no layout manager is set and no request is made, so the list stays empty.
        if (mHost == null) {
            return;
        }
        mHost.getiAlarmInCount();
        mRvApPort.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.getP2PPortAlarmAbility(mHost);
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDetach() {
        // Detaching the presenter drops its view reference so later SDK replies are ignored.
        if (mPresenter != null) mPresenter.onDetach();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showList(List<PortAlarmEnableInfo> list) {
        // A null list leaves the screen unchanged.
        if (list == null) {
            return;
        }
        // The first list builds the adapter and attaches the click route; the adapter only calls
        // it for enabled ports.
        if (mAdapter == null) {
            mAdapter = new AMAPPortAdapter(this, list);
            mRvApPort.setAdapter(mAdapter);

            mAdapter.setOnAMAPPortItemClickListener(position -> {
                ARouter.getInstance().build("/ixmedex/push/AMAPPortAlarmSetActivity").withInt("position", position).withSerializable("host", mHost).navigation();
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

}
