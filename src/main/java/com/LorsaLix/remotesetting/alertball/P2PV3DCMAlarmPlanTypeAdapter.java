/*
 * Feeds an expandable list in which alert plans are the groups and each plan's guard models are
 * the children. Group and child rows draw a state icon from an enable flag equal to 1. One
 * adapter-wide switch decides the icon for enabled items: the select image when the switch is on,
 * the unclickable image when it is off. Disabled items show the normal image either way.
 * updataList swaps both the list and the switch, ids are plain positions, and view holders stored
 * as tags let recycled rows skip their view lookups.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;

import java.util.List;

public class P2PV3DCMAlarmPlanTypeAdapter extends BaseExpandableListAdapter {

    /**
     * Plans in display order; a null list is treated as empty by the count methods.
     */
    private List<P2PV3DCMAlertPlanItem> alertPlanItems;
    /**
     * Decides whether enabled plans and models show the select icon or the unclickable icon.
     */
    private boolean isOpenAlerPlanSwitch;
    private Context  context;
    public P2PV3DCMAlarmPlanTypeAdapter(Context context, List<P2PV3DCMAlertPlanItem> alertPlanItems, boolean isOpenAlerPlanSwitch){
        this.context = context;
        this.alertPlanItems = alertPlanItems;
        this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
    }
    //获取分组的个数
    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        if(this.alertPlanItems==null){
            return 0;
        }
        return this.alertPlanItems.size();
    }
    //获取指定分组中的子选项的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the plan's guard model count, or 0 when the plan list is null or empty or the
        // plan has no guard model list.
        if(alertPlanItems!=null&&alertPlanItems.size()>0){
            if(this.alertPlanItems.get(groupPosition).getGuardModels()!=null&&this.alertPlanItems.get(groupPosition).getGuardModels().size()>=0) {
                return this.alertPlanItems.get(groupPosition).getGuardModels().size();
            }
            return 0;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when the plan list is null or empty; otherwise returns the plan at that
        // position.
        if(alertPlanItems!=null&&alertPlanItems.size()>0){
            return this.alertPlanItems.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the plan list or the plan's guard models are absent or empty;
        // otherwise returns the model at childPosition.
        if(alertPlanItems!=null&&alertPlanItems.size()>0) {
            if(this.alertPlanItems.get(groupPosition).getGuardModels()!=null&&this.alertPlanItems.get(groupPosition).getGuardModels().size()>0) {
                return this.alertPlanItems.get(groupPosition).getGuardModels().get(childPosition);
            }
            return null;
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions, so with stable ids reported, an id names a position
        // rather than a particular plan.
        if(this.alertPlanItems==null){
            return 0;
        }
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so they repeat across groups; the base class
        // builds the combined id from the group id and the child id.
        if(alertPlanItems!=null&&alertPlanItems.size()>0) {
            if(this.alertPlanItems.get(groupPosition).getGuardModels()!=null) {
                return childPosition;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Only replaces the references and does not call notifyDataSetChanged, so the caller must do
     * that for the rows to redraw.
     */
    public void updataList(List<P2PV3DCMAlertPlanItem> alertPlanItems, boolean isOpenAlerPlanSwitch) {
        this.alertPlanItems = alertPlanItems;
        this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A new row is inflated and its views cached in a holder stored as the tag; a recycled row
        // gets its holder back from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.alertPlanTypeTxt = (TextView) convertView.findViewById(R.id.tv_grouptype);
            groupViewHolder.alertPlanDetailTxt = (TextView) convertView.findViewById(R.id.tv_detailnmae);
            groupViewHolder.stateImg = (ImageView) convertView.findViewById(R.id.img_state);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        if(alertPlanItems!=null&&alertPlanItems.size()>0){
            P2PV3DCMAlertPlanItem alertPlanItem = this.alertPlanItems.get(groupPosition);
            if(null == alertPlanItem)return null;
            if (alertPlanItem ==null){
                return null;
            }
            // For example, a plan with enable 1 shows the select icon when the switch is on and
            // the unclickable icon when it is off; a plan with enable 0 shows the normal icon in
            // both cases.
            if (isOpenAlerPlanSwitch){
                if (alertPlanItem.getPlanEnable()==1){
                    groupViewHolder.stateImg.setImageResource(R.drawable.p2pv3_dcm_img_select);
                } else {
                    groupViewHolder.stateImg.setImageResource(R.drawable.p2pv3_dcm_img_normal);
                }
            } else {
                if (alertPlanItem.getPlanEnable()==1){
                    groupViewHolder.stateImg.setImageResource(R.drawable.p2pv3_dcm_img_unclickable);
                } else {
                    groupViewHolder.stateImg.setImageResource(R.drawable.p2pv3_dcm_img_normal);
                }
            }
            // The plan type is the main label, and the detail is wrapped in parentheses, so a
            // detail of Weekdays appears as (Weekdays).
            String planType = this.alertPlanItems.get(groupPosition).getPlanType();
            groupViewHolder.alertPlanTypeTxt.setText(planType);
            String planDetail = this.alertPlanItems.get(groupPosition).getPlanDetail();
            groupViewHolder.alertPlanDetailTxt.setText("("+planDetail+")");
            return convertView;
        }
        return null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Uses the same holder pattern as the group rows, with the child layout.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_child_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.guardModelTxt = (TextView) convertView.findViewById(R.id.tv_childnmae);
            childViewHolder.guardmodelState = (ImageView) convertView.findViewById(R.id.img_child_guardmodel_state);
            childViewHolder.alertPlanModelRl = (RelativeLayout) convertView.findViewById(R.id.rl_alert_plan_model);
            childViewHolder.lineRl = (RelativeLayout) convertView.findViewById(R.id.rl_line);
            convertView.setTag(childViewHolder);
        }else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        if(alertPlanItems!=null&&alertPlanItems.size()>0){
            P2PV3DCMAlertPlanItem alertPlanItem = this.alertPlanItems.get(groupPosition);
            if(null == alertPlanItem)return null;
            List<P2PV3DCMGuardModel> guardModels = alertPlanItem.getGuardModels();
            if(guardModels!=null&&guardModels.size()>0) {
                P2PV3DCMGuardModel guardModel = guardModels.get(childPosition);
                if (null == guardModel) return null;
                // The plan-model header shows only on the first child; INVISIBLE keeps its space
                // on later children.
                if (childPosition == 0){
                    childViewHolder.alertPlanModelRl.setVisibility(View.VISIBLE);
                } else {
                    childViewHolder.alertPlanModelRl.setVisibility(View.INVISIBLE);
                }
                // The divider shows only under the last child, and GONE removes its space on the
                // others. For example, with three models only index 2 gets the line.
                if (childPosition == (guardModels.size()-1)){
                    childViewHolder.lineRl.setVisibility(View.VISIBLE);
                } else {
                    childViewHolder.lineRl.setVisibility(View.GONE);
                }
                // Uses the same icon rule as the group rows, driven by the model's enable flag.
                if (isOpenAlerPlanSwitch) {
                    if (guardModel.getModelEnable()==1){
                        childViewHolder.guardmodelState.setImageResource(R.drawable.p2pv3_dcm_img_select);
                    } else {
                        childViewHolder.guardmodelState.setImageResource(R.drawable.p2pv3_dcm_img_normal);
                    }
                } else {
                    if (guardModel.getModelEnable()==1){
                        childViewHolder.guardmodelState.setImageResource(R.drawable.p2pv3_dcm_img_unclickable);
                    } else {
                        childViewHolder.guardmodelState.setImageResource(R.drawable.p2pv3_dcm_img_normal);
                    }
                }
                String modelDesc = this.alertPlanItems.get(groupPosition).getGuardModels().get(childPosition).getModelDesc();
                childViewHolder.guardModelTxt.setText(modelDesc);
                return convertView;
            }
        }
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so clicks on children reach the list's child click
        // handling.
        return true;
    }

    /**
     * Caches the group row's views so a recycled row avoids looking them up again.
     */
    private class GroupViewHolder{
        TextView alertPlanTypeTxt;
        TextView alertPlanDetailTxt;
        ImageView stateImg;
    }

    /**
     * Caches the child row's label, icon, header and divider views.
     */
    private class ChildViewHolder{
        TextView guardModelTxt;
        ImageView guardmodelState;
        RelativeLayout alertPlanModelRl;
        RelativeLayout lineRl;
    }
}
