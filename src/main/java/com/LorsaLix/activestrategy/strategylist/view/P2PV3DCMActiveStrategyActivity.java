/*
 * Hosts the strategy list screen for one device channel. The channel number, product id and device
 * come from the launching intent. loadData hands the device to the presenter, asks it for the list
 * and registers for ActiveStrategy events, which onDetach unregisters. showStrategyList builds or
 * refreshes the adapter. Tapping a row opens the policy config screen with the strategy and the
 * presenter's stored response, while the condition-mode row opens the trigger condition list.
 */
package com.LorsaLix.activestrategy.strategylist.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.activestrategy.conditionlist.view.P2PV3DCMTriggerConditionListActivity;
import com.LorsaLix.activestrategy.policyconfig.view.P2PV3DCMPolicyConfigActivity;
import com.LorsaLix.activestrategy.strategylist.contract.P2PV3DCMActiveStrategyContract;
import com.LorsaLix.activestrategy.strategylist.presenter.P2PV3DCMActiveStrategyPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.ActiveStrategy;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2PV3DCMActiveStrategyActivity extends BaseActivity implements P2PV3DCMActiveStrategyContract.View, View.OnClickListener {

    private TextView title;
    private RelativeLayout rlBack;
    private RecyclerView recyclerView;
    private RelativeLayout rlConditionMode;

    private P2PV3DCMStrategyListAdapter strategyListAdapter;
    private P2PV3DCMActiveStrategyContract.Presenter presenter;

    private String strProductId;
    /**
     * Set to -1 when the launching intent carries no ChannelNum extra, and passed unchanged to the
     * presenter and to the screens opened from here.
     */
    private int channelNum;

    /**
     * The list currently shown, the same reference the adapter holds; event updates replace its
     * elements in place.
     */
    List<ActiveStrategy> strategyList;

    private TDEasyDevice easyDevice;

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_active_strategy_list;
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        strProductId = intent.getStringExtra("StrProductId");
        channelNum = intent.getIntExtra("ChannelNum", -1);
        easyDevice = (TDEasyDevice) intent.getSerializableExtra("easyDevice");

        // A device not passed in the intent is looked up by product id in the SDK; if that also
        // yields null, the presenter later shows the not-online toast.
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_intelligent_scene));
        rlBack = findViewById(R.id.btn_tb_left);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_dcm_strategy_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rlConditionMode = (RelativeLayout) findViewById(R.id.rl_condition_mode);

    }


    @Override
    protected void loadData() {
        // Nothing is fetched if initPresenter has not yet created the presenter, but the EventBus
        // registration happens either way.
        if (presenter != null) {
            presenter.loadData(easyDevice);
            presenter.getStrategyList(channelNum);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        rlConditionMode.setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMActiveStrategyPresenter(this);
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_tb_left) {
            finish();
        } else if (viewId == R.id.rl_condition_mode) {
            Intent intent = new Intent();
            intent.putExtra("ChannelNum", channelNum);
            intent.putExtra("StrProductId", strProductId);
            intent.putExtra("from", 1);
            intent.setClass(this, P2PV3DCMTriggerConditionListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread for each posted ActiveStrategy and swaps it into the shown list by
     * matching index. For example, an event with index 3 replaces the first element whose index is
     * 3; if no element matches, the list is redrawn unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateStrategy(ActiveStrategy activeStrategy) {
        if (null == activeStrategy) {
            return;
        }
        // With no list shown yet there is nothing to update, so the event is dropped.
        if (strategyList == null || strategyList.size() == 0){
            return;
        }
        for (int i = 0;i < strategyList.size(); i++){
            ActiveStrategy strategy = strategyList.get(i);
            if (strategy.getIndex() == activeStrategy.getIndex()){
                strategyList.set(i,activeStrategy);
                break;
            }
        }
        showStrategyList(strategyList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showStrategyList(List<ActiveStrategy> strategyList) {
        this.strategyList = strategyList;
        // The first call creates the adapter and its row click handler, and later calls reuse it.
        // A null list on a later call leaves the adapter's old rows because updateList ignores
        // null, while this.strategyList becomes null so later events are dropped.
        if (strategyListAdapter == null) {
            strategyListAdapter = new P2PV3DCMStrategyListAdapter(this, strategyList, new P2PV3DCMStrategyListAdapter.OnClickListener() {
                @Override
                public void onClickItem(ActiveStrategy activeStrategy) {
                    if (activeStrategy == null) {
                        BCLLog.e("activeStrategy == null");
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ChannelNum", channelNum);
                    bundle.putString("StrProductId", strProductId);
                    bundle.putSerializable("strategy", activeStrategy);
                    // The stored response is attached only when a presenter exists; rows appear
                    // only after a successful fetch has stored it, since events can only update a
                    // list that is already shown.
                    if (presenter !=null){
                        bundle.putSerializable("strategyRequestBean",
                                presenter.getStrategyRequestBean());
                    }
                    intent.putExtras(bundle);
                    intent.setClass(P2PV3DCMActiveStrategyActivity.this, P2PV3DCMPolicyConfigActivity.class);
                    startActivity(intent);

                }
            });
            recyclerView.setAdapter(strategyListAdapter);
        } else {
            strategyListAdapter.updateList(strategyList);
            // updateList only swaps the reference, so the full redraw has to be requested here.
            strategyListAdapter.notifyDataSetChanged();
        }
    }
}
