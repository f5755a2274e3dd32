/*
 * Binds a list of active strategies to rows that show each rule's name and an open or closed
 * label. A row tap is forwarded to the caller's OnClickListener with that row's strategy.
 * updateList only swaps the list reference, so the caller must call notifyDataSetChanged itself
 * afterwards. A null list yields zero rows.
 */
package com.torreZa.activestrategy.strategylist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreZa.R;
import com.mobile.basesdk.bean.ActiveStrategy;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class DCMStrategyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private static final String TAG = "DCMStrategyListAdapter";

    private Context mContext;
    /**
     * May be null when constructed with null; getItemCount and onBindViewHolder both guard for it.
     */
    private List<ActiveStrategy> activeStrategies;
    private OnClickListener onClickListener;

    public DCMStrategyListAdapter(Context context, List<ActiveStrategy> activeStrategies, OnClickListener onClickListener) {
        this.mContext = context;
        this.activeStrategies = activeStrategies;
        this.onClickListener = onClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_dcm_active_strategy, parent, false);
        if (v != null) {
            return new StrategyModeView(v);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null list getItemCount returns 0, so this guard only matters if binding is
        // requested anyway.
        if (activeStrategies == null) {
            BCLLog.e(TAG, "messageList == null");
            return;
        }

        if (holder instanceof StrategyModeView) {
            // Final so the click handler below captures the strategy bound at this moment; a
            // rebound holder gets a new listener.
            final ActiveStrategy activeStrategy = activeStrategies.get(position);
            StrategyModeView view = (StrategyModeView) holder;
            view.tvRuleName.setText(activeStrategy.getRuleName());
            // Enabled strategies show the open label, all others the closed one.
            if (activeStrategy.isEnabled()) {
                view.tvOpenState.setText(BCLStringUtils.getString(R.string.dcm_remote_settingrecord_open));
            } else {
                view.tvOpenState.setText(BCLStringUtils.getString(R.string.dcm_permission_close));
            }

            view.rlStrategy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClickItem(activeStrategy);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, matching the single layout inflated in onCreateViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        if (activeStrategies == null) {
            return 0;
        }
        return activeStrategies.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void updateList (List<ActiveStrategy> activeStrategies) {
        // A null argument is ignored, leaving the current list in place.
        if (activeStrategies == null) {
            return;
        }

        this.activeStrategies = activeStrategies;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the three row views once per inflated item so binding does not search the layout
     * again.
     */
    class StrategyModeView extends RecyclerView.ViewHolder {
        private TextView tvRuleName;
        private TextView tvOpenState;
        private RelativeLayout rlStrategy;

        public StrategyModeView(View itemView) {
            super(itemView);
            tvRuleName = (TextView) itemView.findViewById(R.id.tv_rule_name);
            tvOpenState = (TextView) itemView.findViewById(R.id.tv_open_state);
            rlStrategy = (RelativeLayout) itemView.findViewById(R.id.rl_strategy_item);
        }
    }

    /**
     * Implemented by the activity to open the policy config screen for the tapped strategy.
     */
    public interface OnClickListener {
        void onClickItem(ActiveStrategy activeStrategy);
    }
}
