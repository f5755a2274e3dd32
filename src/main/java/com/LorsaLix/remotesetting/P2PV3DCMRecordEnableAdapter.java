/*
 * Shows one row per recording-enable entry in a RecyclerView. Each row gets a label chosen from
 * the entry's alarm type and a switch reflecting its enabled flag. setRecordEnables supplies the
 * list and the smart-detection flag together. Tapping a row sets the entry's enabled flag to the
 * opposite of the switch's current state and hands the entry to the delegate. The adapter itself
 * calls no notify method, so the caller decides when rows are redrawn.
 */
package com.LorsaLix.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * Device manager record enable adapter
 *
 * @see RecyclerView.Adapter
 */

public class P2PV3DCMRecordEnableAdapter extends RecyclerView.Adapter<P2PV3DCMRecordEnableAdapter.DMRecordViewHolder> {

    /**
     * Delegate,Listening click to refresh UI
     */
    public interface DMRecordEnableAdapterDelegate {

        void onItemRecord(P2PV3DCMRecordEnable recordEnable);
    }

    private List<P2PV3DCMRecordEnable> recordEnables;
    private DMRecordEnableAdapterDelegate delegate;

    private Context mContext;
    private Host host;

    public P2PV3DCMRecordEnableAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public P2PV3DCMRecordEnableAdapter.DMRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.p2pv3_dcm_item_alarm_record_enable, parent, false);
        return new P2PV3DCMRecordEnableAdapter.DMRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(P2PV3DCMRecordEnableAdapter.DMRecordViewHolder holder, int position) {
        final P2PV3DCMRecordEnable recordEnable = recordEnables.get(position);
        // A null entry skips binding, so a recycled holder keeps the label and click listener of
        // the row it last showed.
        if (recordEnable == null) return;

        // Motion entries get the smart-detection wording when enableIntelAlarm is set. An entry
        // that is neither motion nor cover keeps whatever text the view already had.
        if (recordEnable.isMottonAlarm()){
            if (enableIntelAlarm){
                holder.txtMotionAlarm.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_alarm_record));
            }else {
                holder.txtMotionAlarm.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_move_alarm_record));
            }

        } else if (recordEnable.isCoverAlarm()) {
            holder.txtMotionAlarm.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_cover_alarm_record));
        }


        // Set on every bind because holders are reused across positions.
        holder.stMoveLinkageRecord.setChecked(recordEnable.isEnable());
        holder.rlMoveLinkageRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    // The new value comes from the switch rather than the model: a checked switch
                    // stores false. Without a delegate a tap changes nothing.
                    recordEnable.setEnable(!holder.stMoveLinkageRecord.isChecked());
                    delegate.onItemRecord(recordEnable);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never runs before a list is set.
        return recordEnables != null ? recordEnables.size() : 0;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Read only at bind time, so a new value shows only after rows are bound again.
     */
    private boolean enableIntelAlarm;//是否支持Smart智能侦测报警

    /**
     * Stores the list reference as given and triggers no redraw; the caller must notify the
     * adapter afterward.
     */
    public void setRecordEnables(List<P2PV3DCMRecordEnable> recordEnables,boolean enableIntelAlarm) {
        this.recordEnables = recordEnables;
        this.enableIntelAlarm = enableIntelAlarm;
    }

    public void setDelegate(DMRecordEnableAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public class DMRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView txtMotionAlarm;
        private RelativeLayout rlMoveLinkageRecord;
        private AssSwitchButton stMoveLinkageRecord;

        DMRecordViewHolder(View view) {
            super(view);
            rlMoveLinkageRecord = view.findViewById(R.id.rl_move_linkage_record);
            stMoveLinkageRecord = view.findViewById(R.id.st_move_linkage_record);
            txtMotionAlarm = view.findViewById(R.id.am_type_motion_alarm);
        }
    }


}
