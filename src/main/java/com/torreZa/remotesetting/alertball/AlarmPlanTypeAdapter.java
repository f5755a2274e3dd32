/*
 * An expandable-list adapter with one group row per AlertPlanItem and one child row per GuardModel
 * in that plan. Every row's state icon depends on two things: the item's own enable value and the
 * adapter-wide switch flag. With the switch on, enabled items show a selected icon. With it off,
 * enabled items show a grey unclickable icon, and disabled items always show the normal icon.
 * updataList swaps the data and the flag without refreshing, so the caller must call
 * notifyDataSetChanged afterward.
 */
package com.torreZa.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreZa.R;

import java.util.List;

/**
 * 布防模式列表
 */

public class AlarmPlanTypeAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Chooses between the selectable and the greyed-out icon sets in both row types.
     */
    private boolean isOpenAlerPlanSwitch;
    private List<AlertPlanItem> alertPlanItems;

    public AlarmPlanTypeAdapter(Context context, List<AlertPlanItem> alertPlanItems, boolean isOpenAlerPlanSwitch){
        this.context = context;
        this.alertPlanItems = alertPlanItems;
        this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;

    }

    @Override
    public int getGroupCount() {
        if (alertPlanItems == null){
            return 0;
        }
        return alertPlanItems.size();
    }

    @Override
    public int getChildrenCount(int position) {
        // A plan with a null guard-model list has no children. With a non-empty list, position
        // must be in range, or get throws.
        if (alertPlanItems ==null || alertPlanItems.size() <=0 ||alertPlanItems.get(position).getGuardModels() == null || alertPlanItems.get(position).getGuardModels().size()<0){
            return 0;
        }else{
            return alertPlanItems.get(position).getGuardModels().size();
        }

    }

    @Override
    public Object getGroup(int position) {
        // An empty or null plan list yields null, not an exception.
        if (alertPlanItems == null || alertPlanItems.size() <= 0){
            return null;
        }else {
            return alertPlanItems.get(position);
        }

    }

    @Override
    public Object getChild(int position, int childPosition) {
        // Returns null when the plan has no guard models; otherwise childPosition is used directly
        // as the list index.
        if (alertPlanItems ==null || alertPlanItems.size() <=0 || alertPlanItems.get(position).getGuardModels() == null|| alertPlanItems.get(position).getGuardModels().size()<=0){
            return null;
        }else {
            return alertPlanItems.get(position).getGuardModels().get(childPosition);
        }
    }

    @Override
    public long getGroupId(int position) {
        // Group ids are just the position, and child ids below are the child position.
        if (alertPlanItems == null){
            return 0;
        }else {
            return position;
        }

    }

    @Override
    public long getChildId(int position, int childPosition) {
        if (alertPlanItems==null || alertPlanItems.size()<=0 || alertPlanItems.get(position).getGuardModels() == null){
            return 0;
        }else
            return childPosition;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        return true;
    }

    @Override
    public View getGroupView(int position, boolean b, View convertView, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // A recycled row reuses the holder stored in its tag, which saves repeating the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.rs_group_item, null);
            holder = new GroupViewHolder();
            holder.alertPlanTypeTxt = (TextView) convertView
                    .findViewById(R.id.tv_grouptype);
            holder.alertPlanDetailTxt = (TextView) convertView
                    .findViewById(R.id.tv_detailnmae);
            holder.stateImg = (ImageView)convertView.findViewById(R.id.img_state);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // With no data or a null plan at this position, the method returns null instead of the
        // inflated row.
        if (alertPlanItems == null || alertPlanItems.size()<=0){
            return null;
        }

        if(alertPlanItems.get(position)==null)  return null;

        AlertPlanItem alertPlanItem = alertPlanItems.get(position);
        if(alertPlanItem == null) return null;

        // Example: planEnable 0x01 with the switch off shows img_unclickable; with the switch on
        // it shows img_select. Any other value shows img_normal.
        if (isOpenAlerPlanSwitch){
            if(alertPlanItem.getPlanEnable() == 0x01){
                holder.stateImg.setImageResource(R.mipmap.img_select);
            }else {
                holder.stateImg.setImageResource(R.mipmap.img_normal);
            }
        }else {//灰色的选择框:开关没有打开时才显示
            if (alertPlanItem.getPlanEnable() == 0x01){
                holder.stateImg.setImageResource(R.mipmap.img_unclickable);
            }else {
                holder.stateImg.setImageResource(R.mipmap.img_normal);
            }
        }


        String type = alertPlanItems.get(position).getPlanType();
        holder.alertPlanTypeTxt.setText(type);
        String detail = alertPlanItems.get(position).getPlanDetail();
        // The detail text is wrapped in parentheses, e.g. "Mon-Fri" becomes "(Mon-Fri)".
        holder.alertPlanDetailTxt.setText("("+detail+")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b,View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.child_item, null);
            holder = new ChildViewHolder();
            holder.guardModelTxt = (TextView) convertView
                    .findViewById(R.id.tv_childnmae);
            holder.guardmodelState = (ImageView)convertView.findViewById(R.id.img_child_guardmodel_state);
            holder.alertPlanModelRl = (RelativeLayout)convertView.findViewById(R.id.rl_alert_plan_model);
            holder.lineRl = (RelativeLayout)convertView.findViewById(R.id.rl_line);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        if (alertPlanItems == null || alertPlanItems.size()<=0){
            return null;
        }

        if(alertPlanItems.get(groupPosition)==null)  return null;

        AlertPlanItem alertPlanItem = alertPlanItems.get(groupPosition);
        if(alertPlanItem == null) return null;

        List<GuardModel> guardModelList =alertPlanItem.getGuardModels();
        // A plan with no guard models returns null for its child rows.
        if (guardModelList == null || guardModelList.size() <=0){
            return null;
        }

        GuardModel guardModel = guardModelList.get(childPosition);

        if(guardModel==null) return null;

        // The model header is shown only on a plan's first child. INVISIBLE rather than GONE keeps
        // its space, so later children stay aligned.
        if(childPosition == 0x00){
            holder.alertPlanModelRl.setVisibility(View.VISIBLE);
        }else {
            holder.alertPlanModelRl.setVisibility(View.INVISIBLE);
        }
        // The separator line shows only under a plan's last child, e.g. with 3 models only index 2
        // shows it, which marks off one plan's block from the next.
        if(childPosition == guardModelList.size()-1){
            holder.lineRl.setVisibility(View.VISIBLE);
        }else {
            holder.lineRl.setVisibility(View.GONE);
        }
        // Uses the same icon mapping as the group row, driven by modelEnable instead of
        // planEnable.
        if(isOpenAlerPlanSwitch){
            if(guardModel.getModelEnable() == 0x01){
                holder.guardmodelState.setImageResource(R.mipmap.img_select);
            }else {
                holder.guardmodelState.setImageResource(R.mipmap.img_normal);
            }
        }else {
            if (guardModel.getModelEnable() == 0x01){
                holder.guardmodelState.setImageResource(R.mipmap.img_unclickable);
            }else {
                holder.guardmodelState.setImageResource(R.mipmap.img_normal);
            }
        }
        String model = alertPlanItems.get(groupPosition).getGuardModels().get(childPosition).getModelDesc();
        holder.guardModelTxt.setText(model);

        return convertView;
    }

    /**
     * Caches the group row's views in the row's tag so recycled rows skip findViewById.
     */
    private class GroupViewHolder {
        TextView alertPlanTypeTxt;
        TextView alertPlanDetailTxt;
        ImageView stateImg;
    }


    /**
     * Replaces the list and switch state by reference only; rows redraw only after the caller
     * notifies the adapter.
     */
    public void updataList(List<AlertPlanItem> alertPlanItem, boolean isOpenAlerPlanSwitch) {
        this.alertPlanItems = alertPlanItem;
        this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
    }
    private class ChildViewHolder {

        TextView guardModelTxt;
        RelativeLayout  alertPlanModelRl;
        RelativeLayout lineRl;  //模块隔开的线
        ImageView guardmodelState;
    }

}
