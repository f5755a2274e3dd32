package com.bravobex.album.setalarmplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.bravobex.album.setalarmplan.adapter.PushPlanTimeListAdapter;
import com.bravobex.album.setalarmplan.bean.PushTime;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Push time plan screen: a switch that turns the plan on or off, the list of push time windows
 * (shown only while the plan is on) and an add button. Every action goes to a delegate that
 * implements PushTimePlanViewDelegate; turning the plan on also asks it for the list.
 */
public class PushTimePlanView extends BaseView implements AdapterView.OnItemClickListener {

    public interface PushTimePlanViewDelegate {
        void goBack();

        void getPushTimeEnable();

        void setPushTimeEnable();

        void getPushTimeList();

        void onClickAddPushTimeBtn();

        void onClickPushTimeItem(int position);
    }

    public LoadingDialog loadingDialog;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RelativeLayout rlPlanEnable;
    private AssSwitchButton asbPlanEnable;
    private ListView lvPushTime;
    private RelativeLayout rlAddTime;
    private PushPlanTimeListAdapter adapter;

    public PushTimePlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarm_plan_view, this);
    }

    @Override
    protected void initViews() {
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        rlPlanEnable = (RelativeLayout) findViewById(R.id.rl_alarm_plan_enable);
        asbPlanEnable = (AssSwitchButton) findViewById(R.id.asb_alarm_plan_enable);
        lvPushTime = (ListView) findViewById(R.id.lv_push_time_plan);
        rlAddTime = (RelativeLayout) findViewById(R.id.rl_alarm_plan_add_time);
        adapter = new PushPlanTimeListAdapter(context, new ArrayList<PushTime>());
        lvPushTime.setAdapter(adapter);
        // the row takes the tap; the switch only shows the state the server answered
        asbPlanEnable.setClickable(false);
        loadingDialog = new LoadingDialog(getContext());
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_push));
        setPushTimeEnable(false);
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        rlPlanEnable.setOnClickListener(this);
        rlAddTime.setOnClickListener(this);
        lvPushTime.setOnItemClickListener(this);
    }

    @Override
    public void initData(Object... params) {
    }

    /**
     * Shows the switch state; the list and the add button show only while the plan is on, and
     * turning it on asks the delegate for the list.
     */
    public void setPushTimeEnable(boolean enable) {
        asbPlanEnable.setChecked(enable);
        lvPushTime.setVisibility(enable ? View.VISIBLE : View.GONE);
        rlAddTime.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable && delegate instanceof PushTimePlanViewDelegate) {
            ((PushTimePlanViewDelegate) delegate).getPushTimeList();
        }
    }

    public void showTimeList(List<PushTime> pushTimes) {
        adapter.setPushTimes(new ArrayList<>(pushTimes));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickListener(View v) {
        if (!(delegate instanceof PushTimePlanViewDelegate)) {
            return;
        }
        PushTimePlanViewDelegate planDelegate = (PushTimePlanViewDelegate) delegate;
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            planDelegate.goBack();
        } else if (id == R.id.rl_alarm_plan_enable) {
            planDelegate.setPushTimeEnable();
        } else if (id == R.id.rl_alarm_plan_add_time) {
            planDelegate.onClickAddPushTimeBtn();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (delegate instanceof PushTimePlanViewDelegate) {
            ((PushTimePlanViewDelegate) delegate).onClickPushTimeItem(position);
        }
    }
}
