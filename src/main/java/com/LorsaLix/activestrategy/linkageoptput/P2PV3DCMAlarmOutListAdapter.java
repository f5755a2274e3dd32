/*
 * Binds alarm output ports to rows, each with a port label and an on/off switch. The switch starts
 * from the message's stat, where 1 means open and any other value means closed. Tapping a row
 * flips both the switch and the stat of the AlarmOutMsg held in the shared list, so the owning
 * screen reads the user's choices directly from those same objects. updateList only swaps the list
 * reference, so callers must call notifyDataSetChanged afterwards.
 */
package com.LorsaLix.activestrategy.linkageoptput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * 描述：报警输出列表
 */

public class P2PV3DCMAlarmOutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;

    /**
     * This is the caller's list instance, not a copy, so changes to stat made here are visible to
     * the caller.
     */
    private List<AlarmOutMsg> alarmOutMsgs;
    private static final String TAG = "DCMAlarmOutListAdapter";

    /**
     * These values are the ones written into AlarmOutMsg.stat and compared against it when a row
     * is bound.
     */
    private final int STATE_OPEN = 1;
    private final int STATE_CLOSE = 0;


    public P2PV3DCMAlarmOutListAdapter(Context mContext, List<AlarmOutMsg> alarmOutMsgs) {
        this.mContext = mContext;
        this.alarmOutMsgs = alarmOutMsgs;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.p2pv3_dcm_item_alarm_out, parent, false);
        if (contentView != null) {
            return new AlarmOutView(contentView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (alarmOutMsgs == null) {
            BCLLog.e(TAG, "alarmOutMsgs == null");
            return;
        }

        // The adapter position indexes the list directly, so the list must not shrink between
        // notify calls.
        final AlarmOutMsg alarmOutMsg = alarmOutMsgs.get(position);
        if (alarmOutMsg == null) {
            return;
        }

        if (holder instanceof AlarmOutView) {
            AlarmOutView alarmOutView = (AlarmOutView) holder;
            // The label is the localized port prefix followed by the port number, for example the
            // prefix plus "3" for port 3.
            alarmOutView.tvLinkPort.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_link_port) + alarmOutMsg.getAlarmPortChn());
            // Any stat other than 1 is shown as off.
            if (alarmOutMsg.getStat() == STATE_OPEN) {
                alarmOutView.asLinkagePort.setChecked(true);
            } else {
                alarmOutView.asLinkagePort.setChecked(false);
            }

            // The listener is replaced on every bind because holders are recycled, so it always
            // targets the message currently bound to this row.
            alarmOutView.rllinkagePortSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state comes from the switch's current checked state, not from stat,
                    // and is then written back into stat.
                    if (alarmOutView.asLinkagePort.isChecked()) {
                        alarmOutView.asLinkagePort.setChecked(false);
                        alarmOutMsg.setStat(STATE_CLOSE);
                    } else {
                        alarmOutView.asLinkagePort.setChecked(true);
                        alarmOutMsg.setStat(STATE_OPEN);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, which matches the early return in onBindViewHolder.
        return alarmOutMsgs == null ? 0 : alarmOutMsgs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * A null argument is ignored, so the old list stays shown.
     */
    public void updateList(List<AlarmOutMsg> alarmList) {
        if (alarmList == null) {
            return;
        }
        this.alarmOutMsgs = alarmList;

    }


    class AlarmOutView extends RecyclerView.ViewHolder {

        private RelativeLayout rllinkagePortSwitch;
        private TextView tvLinkPort;
        private AssSwitchButton asLinkagePort;

        public AlarmOutView(View itemView) {
            super(itemView);
            rllinkagePortSwitch = itemView.findViewById(R.id.rl_linkage_port);
            asLinkagePort = itemView.findViewById(R.id.st_linkage_port);
            tvLinkPort = itemView.findViewById(R.id.tv_linlage_port);
        }
    }
}
