/*
 * Shows a device channel's active strategies in a vertical list and routes taps to the policy
 * config or condition list screens. Intent extras supply the product id, the channel number and
 * optionally the device; without the device it is looked up from the SDK by product id. The
 * presenter fetches the list and calls showStrategyList, which builds the adapter on the first
 * call and reuses it afterwards. While registered on the default EventBus, the screen also takes
 * updated ActiveStrategy objects and swaps them into the shown list by index.
 */
package com.torreZa.activestrategy.strategylist.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.activestrategy.conditionlist.view.DCMTriggerConditionListActivity;
import com.torreZa.activestrategy.policyconfig.view.DCMPolicyConfigActivity;
import com.torreZa.activestrategy.strategylist.contract.DCMActiveStrategyContract;
import com.torreZa.activestrategy.strategylist.presenter.DCMActiveStrategyPresenter;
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

public class DCMActiveStrategyActivity extends BaseActivity implements DCMActiveStrategyContract.View, View.OnClickListener {
    private DCMActiveStrategyContract.Presenter presenter;

    private TextView title;
    private RelativeLayout rlBack;
    private RecyclerView recyclerView;
    /**
     * Package-private; holds the list most recently given to showStrategyList, which
     * upDateStrategy edits in place.
     */
    List<ActiveStrategy> strategyList;
    private DCMStrategyListAdapter strategyListAdapter;
    private RelativeLayout rlConditionMode;

    private String strProductId;
    private int channelNum;
    private TDEasyDevice easyDevice;

    @Override
    public int getLayout() {
        return R.layout.dcm_active_strategy_list;
    }

    @Override
    protected void initVariables() {
        strProductId = getIntent().getStringExtra("StrProductId");
        // -1 stands in when the extra is absent and is passed to the fetch unchanged.
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        easyDevice = (TDEasyDevice) getIntent().getSerializableExtra("easyDevice");
        if (easyDevice == null) {
            // If the SDK also returns null here, getStrategyList shows the device-offline toast
            // instead of fetching.
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.dcm_intelligent_scene));

        rlBack = findViewById(R.id.btn_tb_left);
        recyclerView = findViewById(R.id.recycler_view_dcm_strategy_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rlConditionMode = findViewById(R.id.rl_condition_mode);
    }

    @Override
    protected void loadData() {
        // presenter is created in initPresenter; this check skips the fetch if that has not
        // happened yet, but EventBus registration still proceeds.
        if (presenter != null) {
            // The device must be handed over before the fetch, since getStrategyList reads it.
            presenter.loadData(easyDevice);
            presenter.getStrategyList(channelNum);
        }

        // Paired with unregister in onDetach; upDateStrategy only receives events while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showToast(String str) {
        ToastUtils.showShort(str);
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        rlConditionMode.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMActiveStrategyPresenter(this);
    }

    @Override
    protected void onDetach() {
        // Detaching the presenter first makes any fetch still in flight drop its result.
        if (presenter != null) presenter.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_condition_mode) {
            Intent intent = new Intent();
            intent.putExtra("ChannelNum", channelNum);
            intent.putExtra("StrProductId", strProductId);
            intent.putExtra("from", 1);
            intent.setClass(this, DCMTriggerConditionListActivity.class);
            startActivity(intent);
        }
    }

    // Replaces the matching strategy (by index) with the updated one and refreshes the list
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateStrategy(ActiveStrategy event) {
        if (event == null) return;
        // Before the first successful fetch there is nothing to update, so the event is ignored.
        if (strategyList == null || strategyList.size() == 0) {
            return;
        }
        for (int i = 0; i < strategyList.size(); i++) {
            // Only the first strategy with the same index is replaced; if none matches, the list
            // is left as is but still redrawn.
            if (strategyList.get(i).getIndex() == event.getIndex()) {
                strategyList.set(i, event);
                break;
            }
        }
        // Example: with indexes 0, 1 and 2 shown, an event with index 1 replaces the middle entry,
        // then the adapter is refreshed with the same list.
        showStrategyList(strategyList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showStrategyList(List<ActiveStrategy> strategyList) {
        // Keeping this reference lets upDateStrategy edit the same list the adapter displays.
        this.strategyList = strategyList;

        // The adapter is built once with its click handler and attached to the RecyclerView; later
        // calls only swap its data and redraw every row.
        if (strategyListAdapter == null) {
            strategyListAdapter = new DCMStrategyListAdapter(this, strategyList, new DCMStrategyListAdapter.OnClickListener() {
                @Override
                public void onClickItem(ActiveStrategy strategy) {
                    if (strategy == null) {
                        BCLLog.e("activeStrategy == null");
                        return;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ChannelNum", channelNum);
                    bundle.putString("StrProductId", strProductId);
                    bundle.putSerializable("strategy", strategy);
                    if (presenter != null) {
                        // The last successful fetch response travels with the tapped strategy so
                        // the config screen receives both.
                        bundle.putSerializable("strategyRequestBean", presenter.getStrategyRequestBean());
                    }
                    intent.putExtras(bundle);
                    intent.setClass(DCMActiveStrategyActivity.this, DCMPolicyConfigActivity.class);
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(strategyListAdapter);
        } else {
            // updateList ignores null, so a null list here keeps the adapter's previous rows while
            // this.strategyList becomes null.
            strategyListAdapter.updateList(strategyList);
            strategyListAdapter.notifyDataSetChanged();
        }
    }
}
