/*
 * Shows the trigger conditions of one device channel so the user can pick some of them or open one
 * for editing. The presenter loads the conditions, and showConditionList turns English colour
 * words into local text, marks conditions already chosen by the caller, and binds them to the
 * adapter. In select mode (from == 0) the save button returns the chosen conditions to the caller.
 * Edits made on the editing screen come back as Condition events on EventBus, which replace the
 * matching entry by index. The bus is registered in loadData and unregistered in onDetach.
 */
package com.torreZa.activestrategy.conditionlist.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.activestrategy.conditionlist.contract.DCMTriggerConditionListContract;
import com.torreZa.activestrategy.conditionlist.presenter.DCMTriggerConditionListPresenter;
import com.LorsaLix.activestrategy.view.P2PV3DCMConditionEditingActivity;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.Condition;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the MVP view for the presenter and as the click target for the adapter's per-row edit
 * and delete buttons.
 */
public class DCMTriggerConditionListActivity extends BaseActivity implements DCMTriggerConditionListContract.View, View.OnClickListener, DCMConditionListAdapter.OnClickListener {

    /**
     * 监控设备唯一识别码
     */
    private String strProductId;
    /**
     * 监控通道号
     */
    private int channelNum;

    private TextView title;

    private RelativeLayout rlBack;

    private RecyclerView recyclerView;

    /**
     * 策略条件对象
     */
    private CGIStrategyConditionBean cgiStrategyConditionBean;
    /**
     * presenter
     */
    private DCMTriggerConditionListContract.Presenter presenter;
    /**
     * easySDK的设备类
     */
    private TDEasyDevice easyDevice;
    /**
     * 为0时为选择(默认)，否则为编辑
     */
    private int from;

    private String conditon;
    /**
     * 最大可勾选的条数
     */
    private int maxRank;

    private DCMConditionListAdapter conditionListAdapter;

    /**
     * Conditions the caller had already chosen; a shown condition is marked selected when its
     * index matches one of these.
     */
    public List<Condition> selectCondition;
    private TextView tvSave;
    /**
     * The list currently bound to the adapter; it is kept so that loadData and event updates can
     * reuse it instead of asking the presenter again.
     */
    private List<Condition> conditions;

    @Override
    public int getLayout() {
        return R.layout.dcm_condition_list;
    }

    @Override
    protected void initVariables() {
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        cgiStrategyConditionBean = (CGIStrategyConditionBean) getIntent().getSerializableExtra("strategyConditionBean");
        easyDevice = (TDEasyDevice) getIntent().getSerializableExtra("easyDevice");
        // Defaults to 0 (select mode), which also makes the save button visible and is passed to
        // the adapter as its second flag.
        from = getIntent().getIntExtra("from", 0);
        // Defaults to -1 when the caller gives no limit; the save check compares the selected
        // count against this value.
        maxRank = getIntent().getIntExtra("maxRank",-1);
        selectCondition = (List<Condition>) getIntent().getSerializableExtra("selectCondition");

        // Falls back to the SDK's cached device for the product id when the caller did not pass a
        // device.
        if (null == easyDevice) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.tv_tb_title);
        if (from == 0) {
            title.setText(BCLStringUtils.getString(R.string.dcm_codition_select));
        } else {
            title.setText(BCLStringUtils.getString(R.string.dcm_codition_edit));
        }

        rlBack = findViewById(R.id.btn_tb_left);
        recyclerView = findViewById(R.id.recycler_view_dcm_condition_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(DCMTriggerConditionListActivity.this, LinearLayoutManager.VERTICAL, false));

        tvSave = findViewById(R.id.tv_save);
    }

    @Override
    protected void loadData() {
        // Registering here, before any loading, means Condition events are received while this
        // screen is alive; onDetach must unregister it.
        EventBus.getDefault().register(this);

        if (null != presenter) {
            presenter.loadData(easyDevice, channelNum);
        }
        if (from != 0) {
            tvSave.setVisibility(View.GONE);
        } else {
            tvSave.setVisibility(View.VISIBLE);
        }
        // Only asks the presenter for conditions when none are held yet, so a reload shows the
        // kept list instead of fetching it again.
        if (conditions == null || conditions.size() == 0) {
            if (null != presenter) {
                presenter.getConditionList();
            }
        } else {
            showConditionList(conditions);
        }

    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showConditionList(List<Condition> conditions) {
        // The list is stored before the empty check, so an empty result also clears what save and
        // upDateCondition work on.
        this.conditions = conditions;
        if (conditions == null || conditions.size() == 0) {
            BCLLog.e("conditions == null || conditions.size() == 0");
            return;
        }
        for (Condition condition : this.conditions) {
            if (condition == null || condition.getColor() == null) {
                continue;
            }
            // Colour value and operator are rewritten in place on the condition objects, so the
            // localized text is what the adapter shows and what save returns.
            String value = condition.getColor().getValue();
            condition.getColor().setValue(changeColor(value));
            String opt = condition.getColor().getOpt();
            condition.getColor().setOpt(changeColor(opt));

            // Matching is by getIndex only; for example, a shown condition with index 2 becomes
            // selected when selectCondition holds any entry with index 2.
            if (null != selectCondition && !selectCondition.isEmpty()) {
                for (Condition c : selectCondition) {
                    if (condition.getIndex() == c.getIndex()) {
                        condition.setSelect(true);
                    }
                }
            }

        }
        if (conditionListAdapter == null) {
            conditionListAdapter = new DCMConditionListAdapter(DCMTriggerConditionListActivity.this,
                    this.conditions, DCMTriggerConditionListActivity.this);
            // The adapter gets false for its first flag and true for its second only in select
            // mode.
            conditionListAdapter.setShowBtn(false, from == 0 ? true : false);
            recyclerView.setAdapter(conditionListAdapter);
        } else {
            conditionListAdapter.updateList(this.conditions);
        }
        conditionListAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps each English colour word found anywhere in the string for its localized string, one
     * colour after another; for example "red,blue" becomes the localized red, a comma, then the
     * localized blue. Empty or null input is returned unchanged.
     */
    private String changeColor(String oldString) {
        String result = oldString;
        if (TextUtils.isEmpty(oldString)) {
            return oldString;
        }
        if (result.contains("red")) {
            result = result.replace("red", BCLStringUtils.getString(R.string.dcm_color_red));
        }
        if (result.contains("yellow")) {
            result = result.replace("yellow", BCLStringUtils.getString(R.string.dcm_color_yellow));
        }
        if (result.contains("blue")) {
            result = result.replace("blue", BCLStringUtils.getString(R.string.dcm_color_blue));
        }
        if (result.contains("green")) {
            result = result.replace("green", BCLStringUtils.getString(R.string.dcm_color_green));
        }
        if (result.contains("black")) {
            result = result.replace("black", BCLStringUtils.getString(R.string.dcm_color_black));
        }
        if (result.contains("white")) {
            result = result.replace("white", BCLStringUtils.getString(R.string.dcm_color_white));
        }
        if (result.contains("purple")) {
            result = result.replace("purple", BCLStringUtils.getString(R.string.dcm_color_purple));
        }
        if (result.contains("other")) {
            result = result.replace("other", BCLStringUtils.getString(R.string.dcm_color_other));
        }
        return result;
    }


    @Override
    protected void addListener() {
        rlBack.setOnClickListener(DCMTriggerConditionListActivity.this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMTriggerConditionListPresenter(DCMTriggerConditionListActivity.this);
    }

    @Override
    protected void onDetach() {
        // Unregistering balances the register in loadData.
        EventBus.getDefault().unregister(this);
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.tv_save) {
            // Save does nothing until a condition list has been loaded.
            if (conditions == null) {
                return;
            }
            List<Condition> temp = new ArrayList<>();
            for (Condition condition : conditions != null ? conditions : new ArrayList<Condition>()) {
                if (null == condition) {
                    continue;
                }
                if (condition.isSelect()) {
                    temp.add(condition);
                }
            }
            // Rejects the save when more conditions are selected than maxRank allows; with maxRank
            // 3 and four selected, the toast shows the limit 3 and the screen stays open.
            if (temp.size() > maxRank) {
                showToast(String.format(BCLStringUtils.getString(R.string.dcm_max_selected_count), maxRank));
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the selected conditions from the "selectConditions" extra together
            // with RESULT_OK.
            bundle.putSerializable("selectConditions", (Serializable) temp);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickEdit(Condition commonList) {
        if (null != presenter) {
            // Takes the presenter's current strategy condition bean before launching, so the
            // editing screen gets the latest one rather than the one passed in at start.
            cgiStrategyConditionBean = presenter.getCGIConditionBean();
        }
        Intent intent = new Intent(DCMTriggerConditionListActivity.this, P2PV3DCMConditionEditingActivity.class);
        intent.putExtra("StrProductId", strProductId);
        intent.putExtra("ChannelNum", channelNum);
        intent.putExtra("condition", commonList);
        intent.putExtra("strategyConditionBean", cgiStrategyConditionBean);
        // The editing screen is started without asking for a result; changes reach this screen
        // through upDateCondition instead.
        startActivity(intent);
    }

    /**
     * Runs on the main thread for every Condition posted to the default bus while this screen is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCondition(Condition newCondition) {
        if (newCondition == null) {
            return;
        }

        if (conditions == null || conditions.size() == 0) {
            return;
        }
        // Replaces only the first entry whose index matches; the new object is shown as received,
        // without the colour rewrite that showConditionList applies.
        for (int i = 0; i < conditions.size(); i++) {
            if (conditions.get(i) == null) {
                continue;
            }
            if (conditions.get(i).getIndex() == newCondition.getIndex()) {
                conditions.set(i, newCondition);
                break;
            }
        }

        // The adapter exists only after the first non-empty showConditionList, so events that
        // arrive before that change the list without refreshing the view.
        if (conditionListAdapter != null) {
            conditionListAdapter.updateList(conditions);
            conditionListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickDelete(Condition commonList) {
    }
}
