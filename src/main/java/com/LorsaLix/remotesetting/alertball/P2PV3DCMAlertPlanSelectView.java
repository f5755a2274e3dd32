/*
 * Draws the alarm plan page: a switch image, an expandable list of plans with their sub-modes, and
 * back and save buttons. Back, switch and save clicks go to the delegate. Group and child clicks
 * edit the shared item list in place, keeping only one enabled plan and only one enabled sub-mode
 * per plan, and do so only while the switch is on. Opening a group collapses the others, so the
 * controller reads the user's choice straight from the same list when saving.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;

import java.util.List;

public class P2PV3DCMAlertPlanSelectView extends P2PV3DCMBaseView implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener{
    private ImageView backImg;
    private TextView alertPlanSwitchTxt;
    private RelativeLayout alertPlanSwitchRl;
    private ImageView alertPlanSwitchImg;
    private ExpandableListView     expandableListView;
    private P2PV3DCMAlarmPlanTypeAdapter adapter;
    private TextView saveBtn;


    /**
     * This is the same list object the controller holds, so the edits made here are what the
     * controller sends on save.
     */
    private List<P2PV3DCMAlertPlanItem> alertPlanItems=null;//子列表父列表
    /**
     * A copy of the controller's flag; it changes only through showAlarmGroup.
     */
    private boolean isOpenAlerPlanSwitch=false;//报警控制开关



    /**
     * 点击事件回调
     */
    public interface MfrmAlarmPlanSelectViewDelegate {

        void onClickBack();

        /**
         * The controller answers by flipping its flag and calling showAlarmGroup again.
         */
        void onAlertPlanSwitchSetting();

        void onClickSave();

    }

    public P2PV3DCMAlertPlanSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_alarmplan_select_view,this);
    }

    @Override
    protected void initViews() {

        backImg=(ImageView)findViewById(R.id.img_back);
        alertPlanSwitchTxt=(TextView)findViewById(R.id.txt_alert_plan_switch_state);
        alertPlanSwitchImg=(ImageView)findViewById(R.id.img_alert_plan_switch_state);
        expandableListView=(ExpandableListView)findViewById(R.id.expandablelistview);
        saveBtn=(TextView)findViewById(R.id.btn_save);
        alertPlanSwitchRl=(RelativeLayout) findViewById(R.id.rl_alert_plan_switch_state);
        // A null indicator removes the list's default expand arrow.
        expandableListView.setGroupIndicator(null);
    }

    /**
     * 设置布防开关的状态
     */
    public void setAlertPlanSwitchState(boolean isOpen){
        // Only the image follows the state; the switch text view is left unchanged.
        if(isOpen){
            alertPlanSwitchImg.setImageResource(R.drawable.p2pv3_dcm_turn_on);
        }
        else{
            alertPlanSwitchImg.setImageResource(R.drawable.p2pv3_dcm_turn_off);
        }
    }

    /**
     * 将布防方案加入并展开
     * @param alertPlanItems:报警子列表 布防开关
     */
    public void showAlarmGroup(List<P2PV3DCMAlertPlanItem> alertPlanItems,boolean isOpenAlerPlanSwitch) {
        if(alertPlanItems==null){
            return;
        }
        this.alertPlanItems=alertPlanItems;
        this.isOpenAlerPlanSwitch=isOpenAlerPlanSwitch;
        setAlertPlanSwitchState(isOpenAlerPlanSwitch);
        // The adapter is built once, and only then are the groups with an enabled plan expanded.
        // Later calls just refresh the data without expanding anything.
        if (adapter== null) {
            adapter = new P2PV3DCMAlarmPlanTypeAdapter(context, alertPlanItems,isOpenAlerPlanSwitch);
            expandableListView.setAdapter(adapter);
            for(int i = 0; i < alertPlanItems.size(); i++){
                if(alertPlanItems.get(i).getPlanEnable()==1){
                    expandableListView.expandGroup(i);
                }
            }
        } else {
            adapter.updataList(alertPlanItems,isOpenAlerPlanSwitch);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void addListener() {

        backImg.setOnClickListener(this);
        alertPlanSwitchImg.setOnClickListener(this);
        alertPlanSwitchRl.setOnClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnGroupExpandListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void initData(Object... objects) {

    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            // The instanceof test also skips the call when no delegate has been set.
            if (delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
                ((MfrmAlarmPlanSelectViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.rl_alert_plan_switch_state || id == R.id.img_alert_plan_switch_state) {
            if (delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
                ((MfrmAlarmPlanSelectViewDelegate) delegate).onAlertPlanSwitchSetting();
            }
        } else if (id == R.id.btn_save) {
            if (delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
                ((MfrmAlarmPlanSelectViewDelegate) delegate).onClickSave();
            }
        }
    }



    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // Returning true consumes the click, so while the switch is off a group neither expands
        // nor changes selection.
        if(!isOpenAlerPlanSwitch){
            return true;
        }
        // The clicked group becomes the only enabled plan; for example, clicking group 2 while
        // group 0 is enabled leaves group 2 at 1 and group 0 at 0.
        if(alertPlanItems.get(groupPosition).getPlanEnable()==0){
            alertPlanItems.get(groupPosition).setPlanEnable(1);
        }

        for(int i = 0; i < alertPlanItems.size(); i++){
            if(alertPlanItems.get(i).getPlanEnable()==1 && groupPosition!=i){
                alertPlanItems.get(i).setPlanEnable(0);
            }
        }
        if (adapter!= null) {
            adapter.updataList( alertPlanItems,isOpenAlerPlanSwitch);
            adapter.notifyDataSetChanged();
        }
        // Returning false lets the list toggle expansion, which then runs onGroupExpand.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        if(!isOpenAlerPlanSwitch){
            return true;
        }
        // Applies the same single-choice rule to the sub-modes of the clicked group; for example,
        // choosing child 1 clears child 0.
        List<P2PV3DCMGuardModel> guardModels=alertPlanItems.get(groupPosition).getGuardModels();

        if(guardModels.get(childPosition).getModelEnable()==0){
            guardModels.get(childPosition).setModelEnable(1);
        }

        for(int i=0;i <guardModels.size();i++){
            if(guardModels.get(i).getModelEnable()==1 && i!=childPosition){
                guardModels.get(i).setModelEnable(0);
            }
        }

        if (adapter!= null) {
            adapter.updataList(alertPlanItems,isOpenAlerPlanSwitch);
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition)
    {
        if(!isOpenAlerPlanSwitch){
            return;
        }
        // Collapses every other group, so at most one plan shows its sub-modes at a time while the
        // switch is on.
        for(int i = 0; i < alertPlanItems.size(); i++){
            if(i != groupPosition){
                expandableListView.collapseGroup(i);
            }
        }
    }


}
