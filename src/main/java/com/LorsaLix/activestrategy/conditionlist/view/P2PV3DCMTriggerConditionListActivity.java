/*
 * Shows a device's trigger conditions in a list. With from == 0 the user picks conditions to hand
 * back to the caller; any other value lets the user browse them and open an editor. The intent
 * supplies the device, channel, selection cap and any earlier selection. loadData registers with
 * EventBus and has the presenter load data, then either shows cached conditions or asks the
 * presenter for the list. showConditionList localizes color keywords and pre-marks earlier
 * selections by index. Condition events posted on EventBus replace the entry with the same index,
 * and onDetach unregisters and releases the presenter.
 */
package com.LorsaLix.activestrategy.conditionlist.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.activestrategy.conditionlist.contract.P2PV3DCMTriggerConditionListContract;
import com.LorsaLix.activestrategy.conditionlist.presenter.P2PV3DCMTriggerConditionListPresenter;
import com.LorsaLix.activestrategy.view.P2PV3DCMConditionEditingActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.Condition;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2PV3DCMTriggerConditionListActivity extends BaseActivity implements P2PV3DCMTriggerConditionListContract.View, View.OnClickListener, P2PV3DCMConditionListAdapter.OnClickListener {

    private String strProductId;
    private int channelNum;
    private RecyclerView recyclerView;
    private P2PV3DCMTriggerConditionListContract.Presenter presenter;
    private CGIStrategyConditionBean cgiStrategyConditionBean;
    /**
     * Filled only by showConditionList and patched in place by upDateCondition; the save handler
     * reads the select flags from these same objects.
     */
    private List<Condition> conditions;
    private TextView tvSave;
    private int from;// 0：选择触发器场景 1：编辑
    private RelativeLayout rlBack;
    private TextView title;
    private P2PV3DCMConditionListAdapter conditionListAdapter;
    private TDEasyDevice easyDevice;
    private int maxRank;//最大可选数
    /**
     * Conditions chosen earlier, matched against the loaded list only by getIndex(), so other
     * fields of these objects are ignored.
     */
    public List<Condition> selectCondition;
    private String conditon;

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_condition_list;
    }

    @Override
    protected void initVariables() {
        strProductId = getIntent().getStringExtra("StrProductId");
        // A missing ChannelNum stays -1 and is passed to the presenter unchanged.
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        cgiStrategyConditionBean = (CGIStrategyConditionBean) getIntent().getSerializableExtra("strategyConditionBean");
        easyDevice = (TDEasyDevice) getIntent().getSerializableExtra("easyDevice");
        from = getIntent().getIntExtra("from", 0);
        // With the default of -1, saving with any condition selected fails the cap check, and
        // saving with none selected passes.
        maxRank = getIntent().getIntExtra("maxRank", -1);
        selectCondition = (List<Condition>) getIntent().getSerializableExtra("selectCondition");
        // Callers that do not pass the device object get it looked up from the SDK by product id
        // instead.
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.tv_tb_title);
        if (from == 0) {
            title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_codition_select));
        } else {
            title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_codition_edit));
        }
        rlBack = findViewById(R.id.btn_tb_left);
        recyclerView = findViewById(R.id.recycler_view_dcm_condition_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        tvSave = findViewById(R.id.tv_save);
    }

    @Override
    protected void loadData() {
        // Registration here is paired with the unregister in onDetach, and it must stay before the
        // list is shown so edits posted back are not missed.
        EventBus.getDefault().register(this);
        // The presenter is created in initPresenter, so this check only matters if that step has
        // not run.
        if (presenter != null) {
            presenter.loadData(easyDevice, channelNum);
        }
        if (from != 0) {
            tvSave.setVisibility(View.GONE);
        } else {
            tvSave.setVisibility(View.VISIBLE);
        }

        // On a fresh start the cache is null, so the list is requested; a cached list is redrawn
        // without a new request.
        if (conditions == null || conditions.size() == 0) {
            if (presenter != null) {
                presenter.getConditionList();
            }
        } else {
            showConditionList(conditions);
        }

    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void showConditionList(final List<Condition> conditions) {
        // The list is stored even when empty, so the save handler and upDateCondition work on the
        // latest result.
        this.conditions = conditions;
        if (conditions == null || conditions.size() == 0) {
            BCLLog.e("conditions == null || conditions.size() == 0");
            return;
        }

        // Null conditions and conditions without a color are skipped, so they are neither
        // translated nor marked as selected.
        for (Condition condition : this.conditions) {
            if (condition == null || condition.getColor() == null) {
                continue;
            }
            String value = condition.getColor().getValue();
            // Both the color value and the opt field are rewritten in place on the shared
            // Condition objects.
            condition.getColor().setValue(changeColor(value));
            String opt = condition.getColor().getOpt();
            condition.getColor().setOpt(changeColor(opt));

            // A match only sets select to true; conditions that do not match keep whatever flag
            // they already have.
            if (selectCondition != null && !selectCondition.isEmpty()) {
                for (Condition conditionSelect : selectCondition) {
                    if (condition.getIndex() == conditionSelect.getIndex()) {
                        condition.setSelect(true);
                    }
                }
            }
        }
        // The adapter is built once and then only given new lists; the second setShowBtn argument
        // is true only in select mode.
        if (conditionListAdapter == null) {
            conditionListAdapter = new P2PV3DCMConditionListAdapter(this, this.conditions, this);
            conditionListAdapter.setShowBtn(false, from == 0);
            recyclerView.setAdapter(conditionListAdapter);
        } else {
            conditionListAdapter.updateList(this.conditions);
        }
        conditionListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces each color keyword with its localized string and returns null or empty input
     * unchanged. Matching is by substring, so "red,blue" becomes the localized red and blue joined
     * by the same comma. Each step runs on the result of the step before it.
     */
    private String changeColor(String value) {
        String result = value;
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        if (result.contains("red")) {
            result = result.replace("red", BCLStringUtils.getString(R.string.p2pv3_dcm_color_red));
        }
        if (result.contains("yellow")) {
            result = result.replace("yellow", BCLStringUtils.getString(R.string.p2pv3_dcm_color_yellow));
        }
        if (result.contains("blue")) {
            result = result.replace("blue", BCLStringUtils.getString(R.string.p2pv3_dcm_color_blue));
        }
        if (result.contains("green")) {
            result = result.replace("green", BCLStringUtils.getString(R.string.p2pv3_dcm_color_green));
        }
        if (result.contains("black")) {
            result = result.replace("black", BCLStringUtils.getString(R.string.p2pv3_dcm_color_black));
        }
        if (result.contains("white")) {
            result = result.replace("white", BCLStringUtils.getString(R.string.p2pv3_dcm_color_white));
        }
        if (result.contains("purple")) {
            result = result.replace("purple", BCLStringUtils.getString(R.string.p2pv3_dcm_color_purple));
        }
        if (result.contains("other")) {
            result = result.replace("other", BCLStringUtils.getString(R.string.p2pv3_dcm_color_other));
        }

        return result;
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMTriggerConditionListPresenter(this);
    }

    @Override
    protected void onDetach() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View view) {
        // Back finishes without calling setResult, so the caller gets Android's default canceled
        // result.
        if (view.getId() == R.id.btn_tb_left) {
            this.finish();
        } else if (view.getId() == R.id.tv_save) {
            List<Condition> selectConditions = new ArrayList<>();
            // A null list is treated as empty, so saving before any data arrives returns an empty
            // selection.
            for (Condition condition : conditions != null ? conditions : new ArrayList<Condition>()) {
                if (condition == null) {
                    continue;
                }
                if (condition.isSelect()) {
                    selectConditions.add(condition);
                }
            }

            // For example, with maxRank 2 and three selected, the toast shows 2 and the screen
            // stays open; with two selected, the result is returned.
            if (selectConditions.size() > maxRank) {
                showToast(String.format(BCLStringUtils.getString(R.string.p2pv3_dcm_max_selected_count), maxRank));
                return;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The cast works because the collected list is an ArrayList, which is Serializable.
            bundle.putSerializable("selectConditions", (Serializable) selectConditions);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickDelete(Condition condition) {

    }

    @Override
    public void onClickEdit(Condition condition) {
        // The latest bean is fetched from the presenter first, and the one from the intent is used
        // only when there is no presenter.
        if (presenter != null) {
            cgiStrategyConditionBean = presenter.getCGIConditionBean();
        }
        Intent intent = new Intent(this, P2PV3DCMConditionEditingActivity.class);
        intent.putExtra("StrProductId", strProductId);
        intent.putExtra("ChannelNum", channelNum);
        intent.putExtra("condition", condition);
        intent.putExtra("strategyConditionBean", cgiStrategyConditionBean);
        // The editor is started without a result request, so changes can only come back through
        // the EventBus handler below.
        startActivity(intent);
    }

    /**
     * Runs on the main thread because it changes the list the adapter draws from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCondition(Condition condition) {
        if (condition == null) {
            return;
        }
        // The first entry with the same index is replaced by the posted object as delivered. It is
        // not passed through changeColor or selection marking. If no index matches, nothing is
        // added, but the adapter is still refreshed.
        if (conditions != null && conditions.size() != 0) {
            for (int i = 0; i < conditions.size(); i++) {
                if (conditions.get(i) == null) {
                    continue;
                }
                if (conditions.get(i).getIndex() == condition.getIndex()) {
                    conditions.set(i, condition);
                    break;
                }
            }
            if (conditionListAdapter != null) {
                conditionListAdapter.updateList(conditions);
                conditionListAdapter.notifyDataSetChanged();
            }
        }
    }
}
