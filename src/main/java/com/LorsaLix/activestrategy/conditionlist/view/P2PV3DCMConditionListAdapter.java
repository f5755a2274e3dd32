/*
 * Displays a list of Condition objects as RecyclerView rows that all use one layout.
 * onBindViewHolder picks the row's name, labels and visible detail sections from the condition's
 * type string and index, and wires the edit, delete and row taps. Edit and delete taps go to the
 * OnClickListener passed to the constructor. A row tap flips the select flag on the Condition
 * itself, so selection is stored in the supplied list and not in the adapter. setShowBtn and
 * updateList only change state that is read at bind time, and neither refreshes the list.
 */
package com.LorsaLix.activestrategy.conditionlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.Condition;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMConditionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "DCMConditionListAdapter";
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero. The list is kept by reference, so
     * select flags toggled here can be seen by whoever supplied it.
     */
    private List<Condition> conditions;
    /**
     * May be null; edit and delete taps then do nothing.
     */
    private OnClickListener onClickListener;

    /**
     * 设置是否显示删除按钮
     */
    private boolean isShowDelete = false;

    /**
     * 设置是否显示选择框按钮
     */
    private boolean isShowSelect = false;

    public P2PV3DCMConditionListAdapter(Context mContext, List<Condition> conditions, OnClickListener onClickListener) {
        this.mContext = mContext;
        this.conditions = conditions;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.p2pv3_dcm_item_condition, parent, false);
        if (view != null) {
            return new ConditionView(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Logs and leaves the holder as it was if no list has been set.
        if (conditions == null) {
            BCLLog.e(TAG, "conditions == null");
            return;
        }

        Condition condition = conditions.get(position);
        if (condition == null) {
            return;
        }

        if (holder instanceof ConditionView) {
            final ConditionView conditionView = (ConditionView) holder;

            //颜色
            if (condition.getColor() == null || TextUtils.isEmpty(condition.getColor().getValue())) {
                // A missing color object or an empty color value hides the whole color row;
                // otherwise the raw value text is shown.
                conditionView.llColor.setVisibility(View.GONE);
            } else {
                String colorValue = condition.getColor().getValue();
                conditionView.tvColorValue.setText(colorValue);
                conditionView.llColor.setVisibility(View.VISIBLE);
            }

            conditionView.tvDetectEvents.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_detect_events));
            // Event codes map to labels: 0 is input, 1 is leave, and 2 is retention followed by
            // the time and the seconds unit. For example, event 2 with time 30 shows the retention
            // text, then "30", then the seconds text. Any other code leaves the value text
            // unchanged.
            if (condition.getEvent() == 0) {
                conditionView.tvDetectEventsValue.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_event_input));
            } else if (condition.getEvent() == 1) {
                conditionView.tvDetectEventsValue.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_event_leave));
            } else if (condition.getEvent() == 2) {
                conditionView.tvDetectEventsValue.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_event_retention) + condition.getTime() + BCLStringUtils.getString(R.string.cl_second));
            }

            // Both button visibilities come from setShowBtn and are applied on every bind, so
            // calling setShowBtn affects rows only once they are rebound.
            if (isShowDelete) {
                conditionView.ivConditionDelete.setVisibility(View.VISIBLE);
            } else {
                conditionView.ivConditionDelete.setVisibility(View.GONE);
            }

            if (isShowSelect) {
                conditionView.ivConditionSelect.setVisibility(View.VISIBLE);
            } else {
                conditionView.ivConditionSelect.setVisibility(View.GONE);
            }

            // The type string chooses the row layout. The expected index pairs are 1/2 for people,
            // 3/4 for car, 5/6 for colour and 7/8 for audio. An index outside its pair leaves the
            // name text unchanged. Any type other than people, car or colour falls into the final
            // audio branch.
            if (condition.getType().equals("people")){  //人员
                if (condition.getIndex() == 1){
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_condition_type_people1));
                }else if (condition.getIndex() == 2){
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_condition_type_people2));
                }

                // People and car rows show the detect-event section and hide detention and
                // sensitivity. They differ only in the color label, clothing versus exterior.
                conditionView.llDetectEvents.setVisibility(View.VISIBLE);
                conditionView.llDetentionTime.setVisibility(View.GONE);
                conditionView.llSensitivity.setVisibility(View.GONE);
                conditionView.tvColor.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_clothing_color));

            }else if (condition.getType().equals("car")){   //车辆
                if (condition.getIndex() == 3){
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_condition_type_car3));
                }else if (condition.getIndex() == 4){
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_condition_type_car4));
                }

                conditionView.llDetectEvents.setVisibility(View.VISIBLE);
                conditionView.llDetentionTime.setVisibility(View.GONE);
                conditionView.llSensitivity.setVisibility(View.GONE);
                conditionView.tvColor.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_exterior_color));

            }else if (condition.getType().equals("colour")){    //颜色
                if (condition.getIndex() == 5){
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_condition_type_colour5));
                }else if (condition.getIndex() == 6){
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_condition_type_colour6));
                }

                // Colour rows show a detention time in place of the event section. For example,
                // time 10 shows "10" followed by the seconds unit.
                conditionView.llDetectEvents.setVisibility(View.GONE);
                conditionView.llDetentionTime.setVisibility(View.VISIBLE);
                conditionView.llSensitivity.setVisibility(View.GONE);
                conditionView.tvColor.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_area_color));
                conditionView.tvDetentionTimeValue.setText(condition.getTime() + BCLStringUtils.getString(R.string.cl_second));

            }else { //音量
                if (condition.getIndex() == 7){
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_condition_type_audio7));
                }else if (condition.getIndex() == 8){
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_condition_type_audio8));
                }

                // "audioLost" gets the low-volume label and every other audio type gets the
                // high-volume label. The sensitivity caption is the same in both cases.
                if (condition.getType().equals("audioLost")){
                    conditionView.tvSensitivityType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_low_volume));
                    conditionView.tvSensitivity.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sensitivity));
                }else {
                    conditionView.tvSensitivityType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_high_volume));
                    conditionView.tvSensitivity.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sensitivity));
                }

                conditionView.tvSensitivityValue.setText(String.valueOf(condition.getSensitivity()));

                // Audio rows hide the color row even if the color block above just made it
                // visible. This only works because this step runs after that block.
                conditionView.llColor.setVisibility(View.GONE);
                conditionView.llDetectEvents.setVisibility(View.GONE);
                conditionView.llDetentionTime.setVisibility(View.GONE);
                conditionView.llSensitivity.setVisibility(View.VISIBLE);
            }

            // The icon is set from isSelect on every bind because holders are reused for other
            // rows.
            if (condition.isSelect()) {
                conditionView.ivConditionSelect.setImageResource(R.drawable.p2pv3_dcm_edit_select);
            } else {
                conditionView.ivConditionSelect.setImageResource(R.drawable.cl_select_normal);
            }

            // The listeners are replaced on every bind so that each one captures the condition of
            // the row currently bound, not one bound earlier to the same holder.
            conditionView.ivConditionEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClickEdit(condition);
                    }
                }
            });

            conditionView.ivConditionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClickDelete(condition);
                    }
                }
            });

            conditionView.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap toggles the flag on the Condition object, which later binds read
                    // back.
                    if (condition.isSelect()) {
                        conditionView.ivConditionSelect.setImageResource(R.drawable.cl_select_normal);
                        condition.setSelect(false);
                    } else {
                        conditionView.ivConditionSelect.setImageResource(R.drawable.p2pv3_dcm_edit_select);
                        condition.setSelect(true);
                    }

                    // Rebinds every visible row, which redraws each select icon from the stored
                    // flags.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, and onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getItemCount() {
        return conditions == null ? 0 : conditions.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns RecyclerView's default id, RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    public void updateList(List<Condition> list) {
        // A null list is ignored and the old list stays in place. The adapter is not notified
        // here, so the caller must trigger a refresh.
        if (list == null){
            return;
        }
        this.conditions = list;
    }

    /**
     * Takes effect on the next bind; the caller has to refresh the list to see the change.
     */
    public void setShowBtn(boolean isShowDelete, boolean isShowSelect){
        this.isShowDelete = isShowDelete;
        this.isShowSelect = isShowSelect;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text, visibility and
     * listeners.
     */
    class ConditionView extends RecyclerView.ViewHolder {
        private TextView tvConditionName;
        private TextView tvColor;
        private TextView tvColorValue;
        private TextView tvDetectEvents;
        private TextView tvDetectEventsValue;
        private TextView tvDetentionTime;
        private TextView tvDetentionTimeValue;
        private TextView tvSensitivity;
        private TextView tvSensitivityValue;
        private TextView tvSensitivityType;
        private ImageView ivConditionEdit;
        private ImageView ivConditionDelete;
        private ImageView ivConditionSelect;
        private LinearLayout llColor;
        private LinearLayout llDetectEvents;
        private LinearLayout llDetentionTime;
        private LinearLayout llSensitivity;
        private RelativeLayout rlItem;

        public ConditionView(@NonNull View itemView) {
            super(itemView);
            tvConditionName = (TextView) itemView.findViewById(R.id.tv_condition_name);
            tvColor = (TextView) itemView.findViewById(R.id.tv_color);
            tvColorValue = (TextView) itemView.findViewById(R.id.tv_color_value);
            tvDetectEvents = (TextView) itemView.findViewById(R.id.tv_detect_events);
            tvDetectEventsValue = (TextView) itemView.findViewById(R.id.tv_detect_events_value);
            tvSensitivity = (TextView) itemView.findViewById(R.id.tv_sensitivity);
            tvSensitivityType = (TextView) itemView.findViewById(R.id.tv_sensitivity_type);
            tvSensitivityValue = (TextView) itemView.findViewById(R.id.tv_sensitivity_value);
            tvDetentionTime = (TextView) itemView.findViewById(R.id.tv_detention_time);
            tvDetentionTimeValue = (TextView) itemView.findViewById(R.id.tv_detention_time_value);
            ivConditionEdit = (ImageView) itemView.findViewById(R.id.iv_condition_edit);
            ivConditionDelete = (ImageView) itemView.findViewById(R.id.iv_condition_delete);
            ivConditionSelect = (ImageView) itemView.findViewById(R.id.iv_condition_select);
            llColor = (LinearLayout) itemView.findViewById(R.id.ll_color);
            llDetectEvents = (LinearLayout) itemView.findViewById(R.id.ll_detect_events);
            llDetentionTime = (LinearLayout) itemView.findViewById(R.id.ll_detention_time);
            llSensitivity = (LinearLayout) itemView.findViewById(R.id.ll_sensitivity);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_condition_item);
        }
    }

    /**
     * Receives the Condition of the row whose edit or delete icon was tapped. Row taps for
     * selection are handled inside the adapter and are not reported here.
     */
    public interface OnClickListener {
        void onClickEdit(Condition condition);

        void onClickDelete(Condition condition);
    }
}
