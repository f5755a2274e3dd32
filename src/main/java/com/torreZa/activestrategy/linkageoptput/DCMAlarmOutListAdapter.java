/*
 * Binds alarm output ports to rows that each show a port label and an on/off switch. The switch
 * reflects the port's stat (1 means on), and tapping the row flips both the switch and the stat of
 * that same AlarmOutMsg object. Because the objects are shared with the list the owning screen
 * holds, the screen reads the user's choices straight from them when saving.
 */
package com.torreZa.activestrategy.linkageoptput;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreZa.R;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class DCMAlarmOutListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "DCMAlarmOutListAdapter";
    /**
     * Stat values used by the device model: 1 for an enabled output and 0 for a disabled one.
     */
    private final int STATE_OPEN = 1;
    private final int STATE_CLOSE = 0;

    private List<AlarmOutMsg> alarmOutMsgs;
    /**
     * 上下文
     */
    private Context mContext;

    public DCMAlarmOutListAdapter(Context context, List<AlarmOutMsg> commonLists) {
        mContext = context;
        alarmOutMsgs = commonLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, matching the single view type returned by
        // getItemViewType.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dcm_alarm_out, parent, false);
        if (view != null) {
            return new AlarmOutView(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (null == alarmOutMsgs) {
            BCLLog.e(TAG, "alarmOutMsgs == null");
            return;
        }
        // Positions come from getItemCount, so they stay within the list's size while the list is
        // unchanged.
        final AlarmOutMsg alarmOutMsg = alarmOutMsgs.get(position);
        if (null == alarmOutMsg) {
            return;
        }
        if (vh instanceof AlarmOutView) {
            final AlarmOutView alarmOutView = (AlarmOutView) vh;
            // The label is the localized port text followed by the port number, for example that
            // text followed by 2 for port 2.
            alarmOutView.tvLinkPort.setText( BCLStringUtils.getString(R.string.dcm_link_port) + alarmOutMsg.getAlarmPortChn());

            int stat = alarmOutMsg.getStat();
            // Any stat other than 1 shows the switch as off.
            if (stat == STATE_OPEN) {
                alarmOutView.asLinkagePort.setChecked(true);
            } else {
                alarmOutView.asLinkagePort.setChecked(false);
            }

            // The listener is set again on each bind, so a recycled row always toggles the
            // AlarmOutMsg it currently shows.
            alarmOutView.rllinkagePortSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alarmOutView.asLinkagePort.isChecked()) {
                        alarmOutView.asLinkagePort.setChecked(false);
                        // Writing the stat back into the shared object is what makes the change
                        // visible to the screen's save step.
                        alarmOutMsg.setStat(0);
                    } else {
                        alarmOutView.asLinkagePort.setChecked(true);
                        alarmOutMsg.setStat(1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (alarmOutMsgs == null) {
            return 0;
        }
        return alarmOutMsgs.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * A null list is ignored so the adapter keeps its previous data; the caller must still call
     * notifyDataSetChanged.
     */
    public void updateList(List<AlarmOutMsg> commonLists) {
        if (commonLists == null) {
            return;
        }
        this.alarmOutMsgs = commonLists;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {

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
