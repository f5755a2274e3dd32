/*
 * Shows and changes the alarm enable state of one alarm port on a host. The host and a zero-based
 * port index come from the launching intent in initVariables; loadData sets the title and asks the
 * presenter for the current state. The presenter answers through the four view callbacks, which
 * update the cached mState and the switch. A tap on the row sends the port index and the cached
 * state back to the presenter.
 */
package com.ixmedex.portalarmset.view;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.ixmedex.portalarmset.contract.AMAPPortAlarmSetContract;
import com.ixmedex.portalarmset.presenter.AMAPPortAlarmSetPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class AMAPPortAlarmSetActivity extends BaseActivity implements AMAPPortAlarmSetContract.AMAPPortAlarmSetView {
    private AMAPPortAlarmSetPresenter mPresenter;
    private Host mHost;
    /**
     * Last state reported by the presenter; it stays false until a read or write succeeds, and
     * each row tap sends it unchanged.
     */
    private boolean mState;
    /**
     * Zero-based port index; -1 means the intent had no "position" extra.
     */
    private int mPosition;

    //标题
    private RelativeLayout mBtnTbLeft;
    private TextView mTbTitle;

    private RelativeLayout mRlAppPortSbtn;
    private AssSwitchButton mSbtnAppPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mHost = (Host) getIntent().getSerializableExtra("host");
        // The -1 default lets loadData skip the state query when no port was given.
        mPosition = getIntent().getIntExtra("position", -1);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AMAPPortAlarmSetPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_amapport_alarm_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft=findViewById(R.id.btn_tb_left);
        mTbTitle=findViewById(R.id.tv_tb_title);

        mRlAppPortSbtn=findViewById(R.id.rl_app_port_sbtn);
        mSbtnAppPort=findViewById(R.id.sbtn_app_port);

        TextView tvAppPort=findViewById(R.id.tv_app_port);
        tvAppPort.setText(BCLStringUtils.getString(R.string.am_remote_setting_menu_port_alarm));

    }


    @Override
    protected void loadData() {
        if(mHost!=null){
            // The title shows the port as one-based, so position 0 ends in "1".
            mTbTitle.setText(mHost.getStrCaption()+"-"+BCLStringUtils.getString(R.string.am_remote_setting_port_alarm_port)+(mPosition+1));
        }else{
            mTbTitle.setText(BCLStringUtils.getString(R.string.am_type_alarmport_alarm));
        }

        // Reading the state needs both a host id and a real port index; otherwise the switch keeps
        // its default unchecked state.
        if (mHost != null&&mPosition!=-1) {
            mPresenter.getPortAlarmState(mPosition,mHost.getStrId());
        }
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(v -> finish());

        // Taps go to the whole row, not the switch itself, so the switch changes only when
        // setPortAlarmStateSuccess reports the new state.
        mRlAppPortSbtn.setOnClickListener(v -> {
            StatisticManager.getInstance().onEvent(AMAPPortAlarmSetActivity.this,"AM_remote_port_alarm_enable");
            mPresenter.setPortAlarmState(mPosition,mState);
            }
        );
    }

    @Override
    public void getPortAlarmStateSuccess(boolean state) {
        mState=state;
        mSbtnAppPort.setChecked(state);
    }

    @Override
    public void getPortAlarmStateFailure() {
        // With no known state, the row stops taking clicks, so the default false is never sent.
        mRlAppPortSbtn.setClickable(false);
    }

    @Override
    public void setPortAlarmStateSuccess(boolean state) {
        // Keeping mState in step with the confirmed value means the next tap sends the current
        // state.
        mState=state;
        mSbtnAppPort.setChecked(state);
        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_remote_setting_menu_set_port_alarm_successed));
    }

    @Override
    public void setPortAlarmStateFailure(String errorInfo) {
        ToastUtils.showShort(errorInfo);

    }

    @Override
    protected void onDetach() {
        if(mPresenter!=null)
        mPresenter.onDetach();
    }
}
