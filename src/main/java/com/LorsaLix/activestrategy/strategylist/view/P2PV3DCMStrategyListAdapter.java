/*
 * Renders strategies as rows showing the rule name and an open or closed label, and reports a
 * tapped row's strategy to the OnClickListener given at construction. The list reference is shared
 * with the activity. updateList only swaps that reference, so the caller must request a redraw
 * afterwards. There is a single row type, held by StrategyModeView.
 */
package com.LorsaLix.activestrategy.strategylist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.ActiveStrategy;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMStrategyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "DCMStrategyListAdapter";
    private Context mContext;

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<ActiveStrategy> activeStrategies;

    private OnClickListener onClickListener;


    public P2PV3DCMStrategyListAdapter(Context mContext, List<ActiveStrategy> activeStrategies, OnClickListener onClickListener) {
        this.mContext = mContext;
        this.activeStrategies = activeStrategies;
        this.onClickListener = onClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(mContext).inflate(R.layout.p2pv3_dcm_item_active_strategy, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        if (view != null) {
            viewHolder = new StrategyModeView(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a null list; with a null list getItemCount is zero, so binding is
        // normally not reached.
        if (activeStrategies == null) {
            BCLLog.e(TAG, "messageList == null");
            return;
        }
        if (holder instanceof StrategyModeView) {
            // Captured as final so the click handler set below reports the strategy bound at this
            // moment; rebinding the holder replaces the handler.
            final ActiveStrategy activeStrategy = activeStrategies.get(position);
            StrategyModeView strategyModeView = (StrategyModeView) holder;
            strategyModeView.tvRuleName.setText(activeStrategy.getRuleName());
            // isEnabled alone picks the label: true shows the open text, false the close text.
            if (activeStrategy.isEnabled()){
                strategyModeView.tvOpenState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));

            }else {
                strategyModeView.tvOpenState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_permission_close));
            }
            strategyModeView.rlStrategy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null){
                        onClickListener.onClickItem(activeStrategy);
                    }
                }
            });
        }
    }

    /**
     * Every position reports type 0, matching the single row layout inflated in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return activeStrategies == null ? 0 : activeStrategies.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Looks up the rule name, state label and clickable row container once per inflated row, so
     * binding only sets text and a listener.
     */
    class StrategyModeView extends RecyclerView.ViewHolder {

        private TextView tvRuleName;
        private TextView tvOpenState;
        private RelativeLayout rlStrategy;


        public StrategyModeView(View itemView) {
            super(itemView);
            tvRuleName = itemView.findViewById(R.id.tv_rule_name);
            tvOpenState = itemView.findViewById(R.id.tv_open_state);
            rlStrategy = itemView.findViewById(R.id.rl_strategy_item);

        }
    }

    /**
     * A null argument is ignored and keeps the current rows; no change notification is sent from
     * here.
     */
    public void updateList(List<ActiveStrategy> strategies) {
        if (strategies == null) {
            return;
        }
        activeStrategies = strategies;
    }

    /**
     * Receives the strategy of a tapped row; the activity uses it to open the policy config
     * screen.
     */
    public interface OnClickListener {
        void onClickItem(ActiveStrategy activeStrategy);
    }
}
