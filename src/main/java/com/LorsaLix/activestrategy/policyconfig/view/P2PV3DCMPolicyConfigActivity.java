/*
 * Android screen that edits one active strategy for a device channel: its rule name, its enabled
 * switch and the trigger conditions it uses. Intent extras supply the device, channel, strategy
 * and request bean. The presenter loads data and answers through showConditionList and
 * setActiveStrategyEnable. The chosen conditions live in selectCondition, which is rebuilt from
 * the strategy's index string, replaced by the picker's result, patched by EventBus Condition
 * events and trimmed by delete clicks, and is always shown through one adapter. Saving writes the
 * name, switch and indexes into the strategy and hands the request bean to the presenter; EventBus
 * is registered in loadData and unregistered in onDetach.
 */
package com.LorsaLix.activestrategy.policyconfig.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.activestrategy.conditionlist.view.P2PV3DCMConditionListAdapter;
import com.LorsaLix.activestrategy.policyconfig.contract.P2PV3DCMPolicyConfigContract;
import com.LorsaLix.activestrategy.policyconfig.presenter.P2PV3DCMPolicyConfigPresenter;
import com.LorsaLix.activestrategy.view.P2PV3DCMConditionEditingActivity;
import com.LorsaLix.activestrategy.view.P2PV3DCMEffectiveTimeActivity;
import com.LorsaLix.activestrategy.view.P2PV3DCMLinkageActionActivity;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.ActiveStrategy;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.Condition;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2PV3DCMPolicyConfigActivity extends BaseActivity
        implements P2PV3DCMPolicyConfigContract.View, View.OnClickListener,
        P2PV3DCMConditionListAdapter.OnClickListener {

    private TextView title;
    private RelativeLayout rlBack;

    /**
     * Full condition list from the presenter; selectCondition entries are picked out of it by
     * index.
     */
    private List<Condition> conditions;
    private P2PV3DCMPolicyConfigContract.Presenter presenter;
    private RecyclerView recyclerView;
    private P2PV3DCMConditionListAdapter dcmConditionListAdapter;
    private RelativeLayout rlEffectiveTime;
    private RelativeLayout rlLinkedAction;
    private LinearLayout llAddCondition;
    private TextView tvSave;
    /**
     * Request bean from the intent; it may be null, and it is then created on demand before its
     * max rank or strategy list is read.
     */
    private CGIStrategyRequestBean cgiStrategyRequestBean;
    private RelativeLayout rlStarategyEnable;
    private EditText editRuleName;
    private AssSwitchButton assStateBtn;
    /**
     * Channel number from the extras, -1 when the extra is absent.
     */
    private int channelNum;
    private String strProductId;
    private ActiveStrategy activeStrategy;
    /**
     * Conditions currently attached to the strategy, in display order; null until the presenter or
     * the picker supplies them.
     */
    private List<Condition> selectCondition;

    private TDEasyDevice easyDevice;

    /**
     * Refreshed from the presenter right before the picker or the editor is opened, so they get
     * its current value.
     */
    private CGIStrategyConditionBean cgiStrategyConditionBean;

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_policy_config_activity;
    }

    /**
     * Reads the launch extras; when no device object was passed, it is looked up in the SDK by
     * product id.
     */
    @Override
    protected void initVariables() {
        Bundle extras = getIntent().getExtras();
        strProductId = extras.getString("StrProductId");
        channelNum = extras.getInt("ChannelNum",-1);
        activeStrategy = (ActiveStrategy) extras.getSerializable("strategy");

        easyDevice = (TDEasyDevice) getIntent().getSerializableExtra("easyDevice");
        cgiStrategyRequestBean = (CGIStrategyRequestBean) getIntent().getSerializableExtra("strategyRequestBean");

        if(easyDevice == null){
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strategy_config));
        rlBack = findViewById(R.id.btn_tb_left);
        recyclerView = findViewById(R.id.recycler_view_dcm_condition_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlEffectiveTime = findViewById(R.id.rl_effective_time);
        rlLinkedAction = findViewById(R.id.rl_linkage_action);
        llAddCondition = findViewById(R.id.ll_add_condition);
        tvSave = findViewById(R.id.tv_save);
        assStateBtn = findViewById(R.id.as_starategy_enable);
        rlStarategyEnable = findViewById(R.id.rl_starategy_enable);

        editRuleName = findViewById(R.id.edit_rule_name);
        // The watcher is given the field itself and a limit of 24.
        editRuleName.addTextChangedListener(new MaxLimitTextWatcher(editRuleName, 24));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registration comes before the presenter calls, so Condition events can be received as soon
     * as loading starts. Conditions load only when a strategy was passed, but the enable state is
     * always asked for.
     */
    @Override
    protected void loadData() {
        EventBus.getDefault().register(this);
        if (presenter != null) {
            if (activeStrategy != null) {
                presenter.loadData(easyDevice,channelNum, activeStrategy.getIndex());
            }

            presenter.getActiveStrategyIsEnable();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        llAddCondition.setOnClickListener(this);
        rlEffectiveTime.setOnClickListener(this);
        rlLinkedAction.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        rlStarategyEnable.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMPolicyConfigPresenter(this);
    }

    /**
     * Undoes the EventBus registration made in loadData and lets the presenter release its
     * resources.
     */
    @Override
    protected void onDetach() {
        if(presenter != null){
            presenter.onDetach();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_add_condition) {

            // Gets the latest condition bean so the picker works on current data.
            if (presenter != null) {
                cgiStrategyConditionBean = presenter.getCGIConditionBean();
            }

            // An empty bean is made here so getMaxRank has an object to read.
            if (cgiStrategyRequestBean == null) {
                cgiStrategyRequestBean = new CGIStrategyRequestBean();
            }
            // Started with request code 0 from this activity, so the picker's selection returns
            // through onActivityResult.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMTriggerConditionListActivity")
                    .withSerializable("strategyConditionBean", cgiStrategyConditionBean)
                    .withInt("ChannelNum",channelNum)
                    .withString("StrProductId", strProductId)
                    .withSerializable("selectCondition", (Serializable) selectCondition)
                    .withInt("maxRank", cgiStrategyRequestBean.getMaxRank())
                    .withInt("from", 0)
                    .navigation(this, 0);
        } else if (id == R.id.rl_effective_time && activeStrategy != null) {
            Intent intent = new Intent();
            intent.putExtra("ChannelNum",channelNum);
            intent.putExtra("StrProductId", strProductId);
            intent.putExtra("strategyIndex", activeStrategy.getIndex());
            intent.setClass(this, P2PV3DCMEffectiveTimeActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_linkage_action && activeStrategy != null) {
            Intent intent = new Intent();
            intent.putExtra("ChannelNum",channelNum);
            intent.putExtra("StrProductId", strProductId);
            intent.putExtra("strategyIndex", activeStrategy.getIndex());
            intent.setClass(this, P2PV3DCMLinkageActionActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_save) {
            // Saving needs both a presenter and a strategy; otherwise the click is ignored.
            if (presenter == null || activeStrategy == null) {
                return;
            }

            if (P2PV3DCMTextUtil.isEmpty(editRuleName.getText().toString())) {
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_strategy_name_not_null));
                return;
            }

            activeStrategy.setRuleName(editRuleName.getText().toString());
            activeStrategy.setEnabled(assStateBtn.isChecked());

            // An enabled strategy must have at least one condition; a disabled one may be saved
            // with none.
            if ((selectCondition == null || selectCondition.size() == 0) && assStateBtn.isChecked()) {
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_strategy_select_condition_first));
                return;
            }

            // Joins the condition indexes with commas and drops the trailing comma, e.g. indexes 3
            // and 5 give "3,5," and then "3,5".
            if (selectCondition != null && selectCondition.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Condition condition : selectCondition) {
                    sb.append(condition.getIndex()).append(",");
                }

                if (!P2PV3DCMTextUtil.isEmpty(sb.toString())) {
                    String condition = sb.substring(0, sb.length() - 1);
                    activeStrategy.setCondition(condition);
                }
            }

            if (cgiStrategyRequestBean == null) {
                cgiStrategyRequestBean = new CGIStrategyRequestBean();
            }
            // A bean made here has no list yet; it then carries this strategy alone.
            if (cgiStrategyRequestBean.getStrategyList() == null) {
                cgiStrategyRequestBean.setStrategyList(new ArrayList<>(Arrays.asList(activeStrategy)));
            }
            // Replaces the list entry whose index matches this strategy; if no entry matches, the
            // list is left unchanged.
            List<ActiveStrategy> strategyList = cgiStrategyRequestBean.getStrategyList();
            for (int i = 0; i < strategyList.size(); i++) {
                if (strategyList.get(i).getIndex() == activeStrategy.getIndex()) {
                    strategyList.set(i, activeStrategy);
                    break;
                }
            }

            if (presenter != null) {
                // The presenter receives the whole request bean, with every strategy in its list,
                // not this strategy alone.
                presenter.pauseAlgorithm(cgiStrategyRequestBean);
            }

        } else if (id == R.id.rl_starategy_enable) {

            // The switch can only be toggled once at least one condition is attached.
            if (selectCondition == null || selectCondition.size() == 0) {
                showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_strategy_select_condition_first));
                return;
            }

            // Only flips the switch on screen; the value reaches the strategy when Save is
            // pressed.
            if (assStateBtn.isChecked()) {
                assStateBtn.setChecked(false);
            } else {
                assStateBtn.setChecked(true);
            }
        }
    }

    /**
     * Handles results for any request code; only RESULT_OK with a "selectConditions" list replaces
     * the whole selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // Unchecked cast of the serialized list; a missing entry is logged and the current
            // selection is kept.
            selectCondition = (List<Condition>) bundle.getSerializable("selectConditions");
            if (selectCondition == null) {
                BCLLog.e("selectCondition == null");
                return;
            }
            setSelectCoditionList(selectCondition);
        }
    }

    @Override
    public void showConditionList(List<Condition> conditionList) {
        conditions = conditionList;

        if (activeStrategy == null) {
            return;
        }

        if (P2PV3DCMTextUtil.isEmpty(activeStrategy.getCondition())) {
            return;
        }

        if (conditions == null || conditions.size() == 0) {
            BCLLog.e("conditions == null || conditions.size() == 0");
            return;
        }

        // Changes each condition's color value and operator text in place, so the adapter shows
        // localized names; conditions without a color are skipped.
        for (Condition dcmsCgiStrategyCondition : conditions) {
            if (dcmsCgiStrategyCondition == null) {
                continue;
            }
            if (dcmsCgiStrategyCondition.getColor() == null) {
                continue;
            }

            String value = dcmsCgiStrategyCondition.getColor().getValue();
            dcmsCgiStrategyCondition.getColor().setValue(changeColor(value));
            String opt = dcmsCgiStrategyCondition.getColor().getOpt();
            dcmsCgiStrategyCondition.getColor().setOpt(changeColor(opt));
        }

        // The strategy stores its selected condition indexes as a comma-separated list
        List<String> selectIndexs = Arrays.asList(activeStrategy.getCondition().split(","));
        // The selection is cleared and refilled, so it replaces any earlier one. Order follows the
        // index string: "7,2" gives condition 7 and then condition 2. Indexes with no matching
        // condition are skipped.
        if (selectCondition == null) {
            selectCondition = new ArrayList<>();
        }
        selectCondition.clear();
        for (String index : selectIndexs) {
            for(Condition condition : conditions) {
                if (condition.getIndex() == Integer.parseInt(index)) {
                    selectCondition.add(condition);
                    break;
                }
            }
        }
        setSelectCoditionList(selectCondition);
    }

    @Override
    public void gotoBeforeView() {
        EventBus.getDefault().post(activeStrategy);
        finish();
    }

    // Replaces the device's English color keywords with localized names
    private String changeColor(String colorName) {
        // Null or empty text is returned as it is.
        if (TextUtils.isEmpty(colorName)) {
            return colorName;
        }

        // Each English keyword is replaced everywhere it occurs, checked in this fixed order, so
        // "red,blue" becomes both localized names.
        if (colorName.contains("red")) {
            colorName = colorName.replace("red", BCLStringUtils.getString(R.string.p2pv3_dcm_color_red));
        }
        if (colorName.contains("yellow")) {
            colorName = colorName.replace("yellow", BCLStringUtils.getString(R.string.p2pv3_dcm_color_yellow));
        }
        if (colorName.contains("blue")) {
            colorName = colorName.replace("blue", BCLStringUtils.getString(R.string.p2pv3_dcm_color_blue));
        }
        if (colorName.contains("green")) {
            colorName = colorName.replace("green", BCLStringUtils.getString(R.string.p2pv3_dcm_color_green));
        }
        if (colorName.contains("black")) {
            colorName = colorName.replace("black", BCLStringUtils.getString(R.string.p2pv3_dcm_color_black));
        }
        if (colorName.contains("white")) {
            colorName = colorName.replace("white", BCLStringUtils.getString(R.string.p2pv3_dcm_color_white));
        }
        if (colorName.contains("purple")) {
            colorName = colorName.replace("purple", BCLStringUtils.getString(R.string.p2pv3_dcm_color_purple));
        }
        if (colorName.contains("other")) {
            colorName = colorName.replace("other", BCLStringUtils.getString(R.string.p2pv3_dcm_color_other));
        }
        return colorName;
    }

    /**
     * The first call creates the adapter around the given list and attaches it; later calls pass
     * the list to the adapter and redraw all rows.
     */
    private void setSelectCoditionList(List<Condition> selectCondition) {
        if (dcmConditionListAdapter == null) {
            dcmConditionListAdapter = new P2PV3DCMConditionListAdapter(this, selectCondition, this);
            dcmConditionListAdapter.setShowBtn(true, false);
            recyclerView.setAdapter(dcmConditionListAdapter);
        } else {
            dcmConditionListAdapter.updateList(selectCondition);
            dcmConditionListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the name field and the switch from the strategy; it runs only from
     * setActiveStrategyEnable.
     */
    private void showStrategyInfo() {
        if (activeStrategy == null) {
            return;
        }

        editRuleName.setText(activeStrategy.getRuleName());
        assStateBtn.setChecked(activeStrategy.isEnabled());
    }

    @Override
    public void setActiveStrategyEnable(boolean isEnable) {
        assStateBtn.setEnabled(isEnable);
        rlStarategyEnable.setEnabled(isEnable);
        if (!isEnable) {
            assStateBtn.setUnClickBg(this);
        }

        showStrategyInfo();
    }

    @Override
    public void onClickEdit(Condition cgiStrategyCondition) {
        Intent intent = new Intent(this, P2PV3DCMConditionEditingActivity.class);
        intent.putExtra("StrProductId", strProductId);
        intent.putExtra("ChannelNum",channelNum);
        intent.putExtra("condition", cgiStrategyCondition);
        if (presenter != null) {
            cgiStrategyConditionBean = presenter.getCGIConditionBean();
            intent.putExtra("strategyConditionBean", cgiStrategyConditionBean);
        }
        startActivity(intent);
    }

    @Override
    public void onClickDelete(Condition cgiStrategyCondition) {
        if (cgiStrategyCondition == null) {
            return;
        }

        if (selectCondition == null || selectCondition.size() == 0) {
            BCLLog.e("selectCondition == null || selectCondition.size() == 0");
            return;
        }

        selectCondition.remove(cgiStrategyCondition);
        setSelectCoditionList(selectCondition);
    }

    /**
     * Runs on the main thread. It replaces the first selected condition whose index matches the
     * event's condition. Without a match nothing changes, but the list is still redrawn, and an
     * empty selection ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateCondition(Condition condition) {
        if (condition == null) {
            return;
        }

        if (selectCondition == null || selectCondition.size() == 0) {
            BCLLog.e("selectCondition == null || selectCondition.size() == 0");
            return;
        }

        for (int i = 0; i < selectCondition.size(); i++) {
            if (selectCondition.get(i) == null) {
                continue;
            }
            if (selectCondition.get(i).getIndex() == condition.getIndex()) {
                selectCondition.set(i, condition);
                break;
            }
        }

        setSelectCoditionList(selectCondition);
    }
}
