/*
 * Binds a list of Condition objects to rows of item_dcm_condition in a RecyclerView, using one
 * view type for every row. onBindViewHolder chooses which detail rows show from each condition's
 * type string and index. It fills the labels through BCLStringUtils and wires the edit, delete and
 * row clicks. Edit and delete go out through the nested OnClickListener, while a row click flips
 * the Condition's own select flag and refreshes every row. updateList and setShowBtn swap the list
 * and the two icon flags, and they leave refreshing to the caller.
 */
package com.torreZa.activestrategy.conditionlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreZa.R;
import com.mobile.basesdk.bean.Condition;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * @Description:主动策略条件列表适配器
 */
public class DCMConditionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "DCMConditionListAdapter";
    private Context mContext;
    /**
     * Held by reference, not copied. Row clicks flip the select flag on these Condition objects,
     * so the caller can read the selections from its own list.
     */
    private List<Condition> conditions;
    /**
     * Its type is the nested OnClickListener interface declared below, not View.OnClickListener,
     * which the class itself implements.
     */
    private OnClickListener onClickListener;
    /**
     * Set by setShowBtn and applied to each row when it is next bound.
     */
    private boolean isShowDelete;
    private boolean isShowSelect;

    /**
     * The listener may be null; edit and delete clicks are then ignored.
     */
    public DCMConditionListAdapter(Context context, List<Condition> vehicleInfoList, OnClickListener onClickListener) {
        mContext = context;
        conditions = vehicleInfoList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Inflated with the parent for layout parameters but not attached, because the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dcm_condition, parent, false);
        if (view != null) {
            holder = new ConditionView(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (conditions == null) {
            BCLLog.e(TAG, "conditions == null");
            return;
        }
        final Condition condition = conditions.get(position);
        if (condition == null) {
            return;
        }
        if (holder instanceof ConditionView) {
            final ConditionView conditionView = (ConditionView) holder;
            // The colour row shows only when the condition carries a colour with non-empty text.
            if (condition.getColor() == null || TextUtils.isEmpty(condition.getColor().getValue())) {
                conditionView.llColor.setVisibility(View.GONE);
            } else {
                String colorValue = condition.getColor().getValue();
                conditionView.tvColorValue.setText(colorValue);
                conditionView.llColor.setVisibility(View.VISIBLE);
            }

            conditionView.tvDetectEvents.setText(BCLStringUtils.getString(R.string.dcm_detect_events));
            // Event codes 0, 1 and 2 pick the label. For 2 the duration is spliced in, so a time
            // of 10 shows the retention label, then 10, then the seconds label.
            if (condition.getEvent() == 0) {
                conditionView.tvDetectEventsValue.setText(BCLStringUtils.getString(R.string.dcm_event_input));
            } else if (condition.getEvent() == 1) {
                conditionView.tvDetectEventsValue.setText(BCLStringUtils.getString(R.string.dcm_event_leave));
            } else if (condition.getEvent() == 2) {
                conditionView.tvDetectEventsValue.setText(BCLStringUtils.getString(R.string.dcm_event_retention) + condition.getTime() + BCLStringUtils.getString(R.string.cl_second));
            }

            // The delete and select icons follow the adapter-wide flags and are the same for every
            // row.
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

            // The type string decides which detail row is visible and what the colour label reads.
            // The index only picks the name, and an index outside the branch's pair leaves the
            // name text as it was.
            if (condition.getType().equals("people")) {
                if (condition.getIndex() == 1) {
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.dcm_condition_type_people1));
                } else if (condition.getIndex() == 2) {
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.dcm_condition_type_people2));
                }
                conditionView.llDetectEvents.setVisibility(View.VISIBLE);
                conditionView.llDetentionTime.setVisibility(View.GONE);
                conditionView.llSensitivity.setVisibility(View.GONE);
                conditionView.tvColor.setText(BCLStringUtils.getString(R.string.dcm_clothing_color));
            } else if (condition.getType().equals("car")) {
                if (condition.getIndex() == 3) {
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.dcm_condition_type_car3));
                } else if (condition.getIndex() == 4) {
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.dcm_condition_type_car4));
                }

                conditionView.llDetectEvents.setVisibility(View.VISIBLE);
                conditionView.llDetentionTime.setVisibility(View.GONE);
                conditionView.llSensitivity.setVisibility(View.GONE);
                conditionView.tvColor.setText(BCLStringUtils.getString(R.string.dcm_exterior_color));
            } else if (condition.getType().equals("colour")) {
                if (condition.getIndex() == 5) {
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.dcm_condition_type_colour5));
                } else if (condition.getIndex() == 6) {
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.dcm_condition_type_colour6));
                }

                conditionView.llDetectEvents.setVisibility(View.GONE);
                conditionView.llDetentionTime.setVisibility(View.VISIBLE);
                conditionView.llSensitivity.setVisibility(View.GONE);
                conditionView.tvColor.setText(BCLStringUtils.getString(R.string.dcm_area_color));

                conditionView.tvDetentionTimeValue.setText(condition.getTime() + BCLStringUtils.getString(R.string.cl_second));
            } else {
                if (condition.getIndex() == 7) {
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.dcm_condition_type_audio7));
                } else if (condition.getIndex() == 8) {
                    conditionView.tvConditionName.setText(BCLStringUtils.getString(R.string.dcm_condition_type_audio8));
                }


                if (condition.getType().equals("audioLost")) {
                    conditionView.tvSensitivityType.setText(BCLStringUtils.getString(R.string.dcm_low_volume));
                    conditionView.tvSensitivity.setText(BCLStringUtils.getString(R.string.dcm_sensitivity));
                } else {
                    conditionView.tvSensitivityType.setText(BCLStringUtils.getString(R.string.dcm_high_volume));
                    conditionView.tvSensitivity.setText(BCLStringUtils.getString(R.string.dcm_sensitivity));
                }

                conditionView.tvSensitivityValue.setText(String.valueOf(condition.getSensitivity()));

                // Hiding the colour row here overrides the colour check above, so audio rows show
                // no colour even when one is set.
                conditionView.llColor.setVisibility(View.GONE);
                conditionView.llDetectEvents.setVisibility(View.GONE);
                conditionView.llDetentionTime.setVisibility(View.GONE);
                conditionView.llSensitivity.setVisibility(View.VISIBLE);
            }

            // The select icon is redrawn from the model's flag on every bind, so a recycled row
            // does not keep another item's icon.
            if (condition.isSelect()) {
                conditionView.ivConditionSelect.setImageResource(R.drawable.dcm_edit_select);
            } else {
                conditionView.ivConditionSelect.setImageResource(R.drawable.cl_select_normal);
            }

            // Listeners are replaced on every bind and capture this row's Condition, so a click
            // reports the item the row currently shows.
            conditionView.ivConditionEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null)
                        onClickListener.onClickEdit(condition);
                }
            });

            conditionView.ivConditionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null)
                        onClickListener.onClickDelete(condition);
                }
            });

            // A row tap toggles the flag on the Condition itself and swaps the icon at once.
            // notifyDataSetChanged then rebinds every row, which redraws the icon from the flag.
            conditionView.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (condition.isSelect()) {
                        conditionView.ivConditionSelect.setImageResource(R.drawable.cl_select_normal);
                        condition.setSelect(false);
                    } else {
                        conditionView.ivConditionSelect.setImageResource(R.drawable.dcm_edit_select);
                        condition.setSelect(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return conditions == null ? 0 : conditions.size();
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Looks up every child view once when a row is inflated, so binding only sets text, visibility
     * and images.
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
        private TextView tvSensitivityType;
        private TextView tvSensitivityValue;
        private ImageView ivConditionEdit;
        private ImageView ivConditionDelete;
        private ImageView ivConditionSelect;
        private LinearLayout llColor;
        private LinearLayout llDetectEvents;
        private LinearLayout llDetentionTime;
        private LinearLayout llSensitivity;

        private RelativeLayout rlItem;

        public ConditionView(View itemView) {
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
     * A null argument keeps the current list. No notify call is made, so the caller must trigger a
     * refresh before the new data appears.
     */
    public void updateList(List<Condition> conditions) {
        if (conditions == null) return;
        this.conditions = conditions;
    }

    /**
     * Like updateList, this only stores the flags; visible rows change after the caller refreshes.
     */
    public void setShowBtn(boolean isShowDelete, boolean isShowSelect) {
        this.isShowDelete = isShowDelete;
        this.isShowSelect = isShowSelect;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Callbacks for the edit and delete icons, each given the Condition bound to the tapped row.
     */
    public interface OnClickListener {
        void onClickEdit(Condition condition);

        void onClickDelete(Condition condition);
    }
}
