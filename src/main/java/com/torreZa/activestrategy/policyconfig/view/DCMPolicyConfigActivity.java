/*
 * Strategy editing screen: it loads one strategy's conditions and enabled state through the
 * presenter, lets the user change its name, on/off switch and trigger conditions, then saves. The
 * selected conditions live in selectCondition. That list is filled by showConditionList from the
 * strategy's comma-separated ids, replaced by the condition picker's result, and edited by the
 * delete and EventBus update callbacks. Every path ends in setSelectCoditionList, which redraws
 * the list. Saving copies the form into activeStrategy, swaps it into the request bean's strategy
 * list by index, and hands the bean to the presenter. The presenter reports back through
 * showConditionList, setActiveStrategyEnable and gotoBeforeView.
 */
package com.torreZa.activestrategy.policyconfig.view;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.activestrategy.conditionlist.view.DCMConditionListAdapter;
import com.torreZa.activestrategy.policyconfig.contract.DCMPolicyConfigContract;
import com.torreZa.activestrategy.policyconfig.presenter.DCMPolicyConfigPresenter;
import com.LorsaLix.activestrategy.view.P2PV3DCMConditionEditingActivity;
import com.LorsaLix.activestrategy.view.P2PV3DCMEffectiveTimeActivity;
import com.LorsaLix.activestrategy.view.P2PV3DCMLinkageActionActivity;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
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

/**
 * @desc 策略配置界面
 */
public class DCMPolicyConfigActivity extends BaseActivity implements DCMPolicyConfigContract.View, View.OnClickListener,
        DCMConditionListAdapter.OnClickListener {

    private TextView title;
    private RelativeLayout rlBack;

    // 布局相关控件
    private EditText editRuleName; // 策略名称
    private RecyclerView recyclerView; // 触发条件列表
    private RelativeLayout rlEffectiveTime; // 生效时间的布局
    private RelativeLayout rlLinkedAction; // 触发动作的布局
    private LinearLayout llAddCondition; // 添加条件的布局
    private TextView tvSave; // 保存按钮
    private AssSwitchButton assStateBtn; // 策略开关按钮
    private RelativeLayout rlStarategyEnable;

    /**
     * Conditions shown and saved for this strategy, in the order of the stored id list or of the
     * picker's result. It stays null until a result arrives or the presenter supplies the
     * condition list.
     */
    private List<Condition> selectCondition; // 已选择的触发条件
    /**
     * The strategy being edited; its index is the key used to match it inside the request bean's
     * strategy list and to open the effective-time and linkage screens. When it is null, loading,
     * saving and those two screens are all skipped.
     */
    private ActiveStrategy activeStrategy; //策略信息
    /**
     * May arrive through the intent or be created empty on demand; it supplies maxRank for the
     * condition picker and the strategy list sent on save.
     */
    private CGIStrategyRequestBean cgiStrategyRequestBean; // 主动安防策略请求bean
    /**
     * Full condition list last delivered by the presenter, from which the selected ones are looked
     * up by index.
     */
    private List<Condition> conditions;
    private DCMConditionListAdapter dcmConditionListAdapter;

    //其他变量
    private String strProductId; // 设备的序列号
    private int channelNum;// 通道号
    private TDEasyDevice easyDevice;
    /**
     * Condition bean re-read from the presenter each time the picker or the edit screen is opened,
     * so those screens get the presenter's current copy.
     */
    private CGIStrategyConditionBean cgiStrategyConditionBean;
    private DCMPolicyConfigContract.Presenter presenter;

    @Override
    public int getLayout() {
        return R.layout.dcm_policy_config_activity;
    }

    @Override
    protected void initVariables() {
        // A missing ChannelNum extra gives -1.
        Bundle extras = getIntent().getExtras();
        strProductId = extras.getString("StrProductId");
        channelNum = extras.getInt("ChannelNum", -1);
        activeStrategy = (ActiveStrategy) extras.getSerializable("strategy");
        easyDevice = (TDEasyDevice) getIntent().getSerializableExtra("easyDevice");
        cgiStrategyRequestBean = (CGIStrategyRequestBean) getIntent().getSerializableExtra("strategyRequestBean");
        // When no device object was passed in the intent, it is looked up in the SDK by the
        // product id.
        if (null == easyDevice) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = (TextView) findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.dcm_strategy_config));
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_dcm_condition_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        rlEffectiveTime = (RelativeLayout) findViewById(R.id.rl_effective_time);
        rlLinkedAction = (RelativeLayout) findViewById(R.id.rl_linkage_action);
        llAddCondition = (LinearLayout) findViewById(R.id.ll_add_condition);
        tvSave = (TextView) findViewById(R.id.tv_save);
        assStateBtn = (AssSwitchButton) findViewById(R.id.as_starategy_enable);
        rlStarategyEnable = (RelativeLayout) findViewById(R.id.rl_starategy_enable);
        editRuleName = (EditText) findViewById(R.id.edit_rule_name);
        //最多可输入的字符
        int limitUsChar = 24;
        // Caps the rule name input at the 24 characters set above.
        editRuleName.addTextChangedListener(new MaxLimitTextWatcher(editRuleName, limitUsChar));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        // Registers for upDateCondition; onDetach unregisters it.
        EventBus.getDefault().register(this);
        // Conditions are requested only for an existing strategy, by its index. The enable state
        // is queried in every case, and its callback also fills in the name and switch.
        if (this.presenter != null) {
            if (this.activeStrategy != null) {
                this.presenter.loadData(easyDevice, channelNum, activeStrategy.getIndex());
            }
            this.presenter.getActiveStrategyIsEnable();
        }
    }

    /**
     * 显示提示
     * @param content 提示内容
     */
    @Override
    public void showToast(String content) {
        ToastUtils.showShort(content);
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
        this.presenter = new DCMPolicyConfigPresenter(this);
    }

    /**
     * 页面销毁时，反注册接口
     */
    @Override
    protected void onDetach() {
        if (this.presenter != null) {
            this.presenter.onDetach();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Effective time and linkage action respond only when a strategy is loaded; otherwise the
        // click falls through every branch and nothing happens.
        int id = view.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_add_condition) {
            if (this.presenter != null) {
                cgiStrategyConditionBean = this.presenter.getCGIConditionBean();
            }
            // Started with request code 0 so the chosen conditions come back through
            // onActivityResult. The current selection and maxRank are passed along, and maxRank is
            // read from cgiStrategyRequestBean.
            if (this.cgiStrategyRequestBean == null) {
                // An empty bean is created here so maxRank can be read from it.
                cgiStrategyRequestBean = new CGIStrategyRequestBean();
            }
            ARouter.getInstance().build("/torreza/DCMTriggerConditionListActivity")
                    .withSerializable("strategyConditionBean", cgiStrategyConditionBean)
                    .withInt("ChannelNum", channelNum)
                    .withString("StrProductId", strProductId)
                    .withSerializable("selectCondition", (Serializable) selectCondition)
                    .withInt("maxRank", cgiStrategyRequestBean.getMaxRank())
                    .withInt("from", 0)
                    .navigation(this, 0);
        } else if (id == R.id.rl_effective_time && activeStrategy != null) {
            Intent intent_DCMEffectiveTimeActivity = new Intent();
            intent_DCMEffectiveTimeActivity.putExtra("ChannelNum", channelNum);
            intent_DCMEffectiveTimeActivity.putExtra("StrProductId", strProductId);
            intent_DCMEffectiveTimeActivity.putExtra("strategyIndex", activeStrategy.getIndex());
            intent_DCMEffectiveTimeActivity.setClass(this, P2PV3DCMEffectiveTimeActivity.class);
            startActivity(intent_DCMEffectiveTimeActivity);
        } else if (id == R.id.rl_linkage_action && activeStrategy != null) {
            Intent intent_DCMLinkageActionActivity = new Intent();
            intent_DCMLinkageActionActivity.putExtra("ChannelNum", channelNum);
            intent_DCMLinkageActionActivity.putExtra("StrProductId", strProductId);
            intent_DCMLinkageActionActivity.putExtra("strategyIndex", activeStrategy.getIndex());
            intent_DCMLinkageActionActivity.setClass(this, P2PV3DCMLinkageActionActivity.class);
            startActivity(intent_DCMLinkageActionActivity);
        } else if (id == R.id.tv_save) {
            // 设置策略名称，到activeStrategy中
            if (this.presenter == null || activeStrategy == null) {
                return;
            }
            if (P2PV3DCMTextUtil.isEmpty(editRuleName.getText().toString())) {
                showToast(BCLStringUtils.getString(R.string.dcm_strategy_name_not_null));
                return;
            } else {
                activeStrategy.setRuleName(editRuleName.getText().toString());
                activeStrategy.setEnabled(assStateBtn.isChecked());
            }
            // A disabled strategy may be saved with no conditions, but an enabled one may not.
            if ((selectCondition == null || selectCondition.size() == 0) && assStateBtn.isChecked()) {
                // 开关开启而且一个条件都没选中
                showToast(BCLStringUtils.getString(R.string.dcm_strategy_select_condition_first));
                return;
            }
            // The ids are joined with a trailing comma, which is then cut off: indexes 2 and 1
            // give "2,1," and then "2,1". With no conditions selected, the strategy keeps its
            // previous condition string.
            if (selectCondition != null && selectCondition.size() > 0) {
                StringBuilder conditionIds = new StringBuilder();
                for (Condition condition : selectCondition) {
                    conditionIds.append(condition.getIndex());
                    conditionIds.append(",");
                }
                if (!P2PV3DCMTextUtil.isEmpty(conditionIds.toString())) {
                    //  例如 2,1
                    String conditionIdsStr = conditionIds.substring(0, conditionIds.length() - 1);
                    activeStrategy.setCondition(conditionIdsStr);
                }
            }
            if (this.cgiStrategyRequestBean == null) {
                cgiStrategyRequestBean = new CGIStrategyRequestBean();
            }
            // A bean made here has no list yet; it then carries this strategy alone.
            if (this.cgiStrategyRequestBean.getStrategyList() == null) {
                cgiStrategyRequestBean.setStrategyList(new ArrayList<>(Arrays.asList(activeStrategy)));
            }
            // The edited strategy replaces the first list entry with the same index. If no entry
            // matches, the list is sent unchanged and this strategy's edits are not in it.
            List<ActiveStrategy> activeStrategies = this.cgiStrategyRequestBean.getStrategyList();
            for (int i = 0; i < activeStrategies.size(); i++) {
                if (activeStrategies.get(i).getIndex() == activeStrategy.getIndex()) {
                    activeStrategies.set(i, activeStrategy);
                    break;
                }
            }
            presenter.pauseAlgorithm(cgiStrategyRequestBean);//暂停算法
        } else if (id == R.id.rl_starategy_enable) {
            // The switch can be toggled only after at least one condition is selected;
            // setActiveStrategyEnable can also turn this row off.
            if ((selectCondition == null || selectCondition.size() == 0)) {
                // 一个条件都没选中
                showToast(BCLStringUtils.getString(R.string.dcm_strategy_select_condition_first));
                return;
            } else {
                if (assStateBtn.isChecked()) {
                    assStateBtn.setChecked(false);
                } else {
                    assStateBtn.setChecked(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result carrying selectConditions replaces the
        // whole current selection.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();//获取intent里面的bundle对象
            if (bundle == null) return;
            selectCondition = (List<Condition>) bundle.getSerializable("selectConditions");
            if (selectCondition == null) {
                BCLLog.e("selectCondition == null");
                return;
            }
            setSelectCoditionList(selectCondition);
        }
    }

    /**
     * 条件列表
     */
    @Override
    public void showConditionList(List<Condition> conditions) {
        // The full list is stored before the early returns, so it is kept even when no selection
        // can be built from it.
        this.conditions = conditions;
        if (this.activeStrategy == null) {
            return;
        }
        if (P2PV3DCMTextUtil.isEmpty(activeStrategy.getCondition())) {
            return;
        }
        if (this.conditions == null || this.conditions.size() == 0) {
            BCLLog.e("conditions == null || conditions.size() == 0");
            return;
        }
        // Colour names in each condition's value and opt are localized in place, so the adapter
        // later shows translated text.
        for (Condition condition : this.conditions) {
            if (condition == null || condition.getColor() == null) {
                continue;
            }
            String value = condition.getColor().getValue();
            condition.getColor().setValue(changeColor(value));

            String opt = condition.getColor().getOpt();
            condition.getColor().setOpt(changeColor(opt));
        }
        String conditionIds = this.activeStrategy.getCondition();
        // Each stored id must parse as an integer, or Integer.parseInt throws. For example, "2,1"
        // selects the condition with index 2 and then the one with index 1. Ids that match no
        // condition are skipped, and any earlier selection is cleared first.
        List<String> conditionIndex = Arrays.asList(conditionIds.split(","));
        if (selectCondition == null) {
            selectCondition = new ArrayList<>();
        }
        selectCondition.clear();
        for (String index : conditionIndex) {
            for (Condition condition : this.conditions) {
                if (condition.getIndex() == Integer.parseInt(index)) {
                    selectCondition.add(condition);
                    break;
                }
            }
        }
        setSelectCoditionList(selectCondition);
    }

    /**
     * 通知策略更新并返回上一级
     */
    @Override
    public void gotoBeforeView() {
        // Posts the edited strategy on the EventBus and then finishes this screen.
        EventBus.getDefault().post(activeStrategy);
        finish();
    }

    /**
     * 将英文颜色名替换为本地化的颜色文本
     * @param str 文本字符串
     * @return 文本内容
     */
    private String changeColor(String str) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Each English keyword is replaced in turn wherever it appears, so the string "red,other"
        // becomes the localized red and other joined by the same comma.
        if (str.contains("red")) {
            str = str.replace("red", BCLStringUtils.getString(R.string.dcm_color_red));
        }
        if (str.contains("yellow")) {
            str = str.replace("yellow", BCLStringUtils.getString(R.string.dcm_color_yellow));
        }
        if (str.contains("blue")) {
            str = str.replace("blue", BCLStringUtils.getString(R.string.dcm_color_blue));
        }
        if (str.contains("green")) {
            str = str.replace("green", BCLStringUtils.getString(R.string.dcm_color_green));
        }
        if (str.contains("black")) {
            str = str.replace("black", BCLStringUtils.getString(R.string.dcm_color_black));
        }
        if (str.contains("white")) {
            str = str.replace("white", BCLStringUtils.getString(R.string.dcm_color_white));
        }
        if (str.contains("purple")) {
            str = str.replace("purple", BCLStringUtils.getString(R.string.dcm_color_purple));
        }
        if (str.contains("other")) {
            str = str.replace("other", BCLStringUtils.getString(R.string.dcm_color_other));
        }
        return str;
    }

    /**
     * 设置条件列表
     * @param list 已选择的条件列表
     */
    private void setSelectCoditionList(List<Condition> list) {
        // The adapter is built once on first use, with the edit button shown. Later calls pass the
        // new list to it and refresh the whole list.
        if (dcmConditionListAdapter == null) {
            this.dcmConditionListAdapter = new DCMConditionListAdapter(this, list, this);
            dcmConditionListAdapter.setShowBtn(true, false);
            recyclerView.setAdapter(dcmConditionListAdapter);
        } else {
            dcmConditionListAdapter.updateList(list);
            dcmConditionListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新策略配置名称 和 开关状态
     */
    private void showStrategyInfo() {
        if (activeStrategy == null) {
            return;
        }
        // 策略名称
        editRuleName.setText(activeStrategy.getRuleName());
        assStateBtn.setChecked(activeStrategy.isEnabled());
    }


    /**
     * 设置策略开关是否可操作，并显示策略信息
     * @param enable 是否可点击
     */
    @Override
    public void setActiveStrategyEnable(boolean enable) {
        // When the switch is disabled it also gets the non-clickable background. The saved name
        // and switch state are copied into the form in either case.
        assStateBtn.setEnabled(enable);
        rlStarategyEnable.setEnabled(enable);
        if (!enable) {
            assStateBtn.setUnClickBg(this);
        }
        showStrategyInfo();
    }


    /**
     * 编辑条件
     * @param condition 条件内容
     */
    @Override
    public void onClickEdit(Condition condition) {
        // The edit screen is started without waiting for a result; edited conditions come back
        // through the upDateCondition event.
        Intent intent = new Intent(this, P2PV3DCMConditionEditingActivity.class);
        intent.putExtra("StrProductId", strProductId);
        intent.putExtra("ChannelNum", channelNum);
        intent.putExtra("condition", condition);
        if (this.presenter != null) {
            cgiStrategyConditionBean = this.presenter.getCGIConditionBean();
            intent.putExtra("strategyConditionBean", cgiStrategyConditionBean);
        }
        startActivity(intent);
    }

    @Override
    public void onClickDelete(Condition condition) {
        if (condition == null) {
            return;
        }
        // Deleting from an empty or missing selection is only logged.
        if (selectCondition == null || selectCondition.size() == 0) {
            BCLLog.e("selectCondition == null || selectCondition.size() == 0");
            return;
        }
        // Removal goes through List.remove, which uses the condition's equals, and the list is
        // redrawn.
        selectCondition.remove(condition);
        setSelectCoditionList(selectCondition);
    }

    /**
     * Delivered on the main thread because it changes the adapter.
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
        // The first selected condition with the same index is replaced by the incoming one;
        // conditions not in the selection are ignored, and null entries are skipped.
        for (int i = 0; i < selectCondition.size(); i++) {
            if (selectCondition.get(i) == null) continue;
            if (selectCondition.get(i).getIndex() == condition.getIndex()) {
                selectCondition.set(i, condition);
                break;
            }
        }
        setSelectCoditionList(selectCondition);

    }
}
