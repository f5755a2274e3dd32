/*
 * Binds a list of record-enable entries to RecyclerView rows, each with an alarm-type label and a
 * switch, and reports row taps to a delegate. The caller supplies the list and the smart-alarm
 * flag together through setRecordEnables, and the delegate through setDelegate. The adapter does
 * not notify the view of changes itself. On a tap it inverts the entry's enable flag in the model
 * and hands the entry to the delegate; the switch shows the new state only after a later rebind.
 */
package com.torreZa.remotesetting;

import com.LorsaLix.remotesetting.P2PV3DCMRecordEnable;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreZa.R;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * Description:DM录像使能适配器
 */
public class DMRecordEnableAdapter extends RecyclerView.Adapter<DMRecordEnableAdapter.DMRecordViewHolder>{

    /**
     * Holds this adapter's rows; each row shows one P2PV3DCMRecordEnable with a label and an on/off
     * switch.
     */
    private Context mContext;

    private Host host;

    private List<P2PV3DCMRecordEnable> recordEnables;

    /**
     * Chooses between the smart-alarm and motion-alarm label for motion-type entries; it has no
     * effect on cover-type entries.
     */
    private boolean enableIntelAlarm;

    private DMRecordEnableAdapterDelegate delegate;

    public DMRecordEnableAdapter(Context context) {
        mContext = context;
    }

    @Override
    public DMRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dm_alarm_record_enable, parent, false);
        return new DMRecordViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DMRecordViewHolder holder, int position) {
        // A null entry returns before any view of the row is touched.
        final P2PV3DCMRecordEnable recordEnable = recordEnables.get(position);
        if (recordEnable == null){
            return;
        }
        // Motion entries take the smart label when enableIntelAlarm is true and the motion label
        // otherwise; an entry that is neither motion nor cover keeps whatever text the view
        // already holds.
        if (recordEnable.isMottonAlarm()){
            if (enableIntelAlarm){
                holder.txtMotionAlarm.setText(BCLStringUtils.getString(R.string.dcm_smart_alarm_record));
            }else {
                holder.txtMotionAlarm.setText(BCLStringUtils.getString(R.string.dcm_move_alarm_record));
            }
        }else if (recordEnable.isCoverAlarm()){
            holder.txtMotionAlarm.setText(BCLStringUtils.getString(R.string.dcm_cover_alarm_record));
        }
        holder.stMoveLinkageRecord.setChecked(recordEnable.isEnable());


        // The listener is set again on every bind because holders are reused, so each tap acts on
        // the entry bound to that row at that moment.
        holder.rlMoveLinkageRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null){
                    // The new value is the opposite of what the switch shows: a switch showing on
                    // sets the entry to disabled. Without a delegate the tap changes nothing.
                    recordEnable.setEnable(!holder.stMoveLinkageRecord.isChecked());
                    delegate.onItemRecord(recordEnable);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list has been supplied.
        return recordEnables != null ? recordEnables.size() : 0;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Keeps the given list by reference; call notifyDataSetChanged afterwards so the rows are
     * rebuilt with the new data and flag.
     */
    public void setRecordEnables(List<P2PV3DCMRecordEnable> recordEnables, boolean enableIntelAlarm) {
        this.recordEnables = recordEnables;
        this.enableIntelAlarm = enableIntelAlarm;
    }

    public void setDelegate(DMRecordEnableAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public class DMRecordViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlMoveLinkageRecord;
        private AssSwitchButton stMoveLinkageRecord;
        private TextView txtMotionAlarm;

        DMRecordViewHolder(View convertView) {
            super(convertView);

            rlMoveLinkageRecord = (RelativeLayout) convertView.findViewById(R.id.rl_move_linkage_record);
            stMoveLinkageRecord = (AssSwitchButton) convertView.findViewById(R.id.st_move_linkage_record);
            txtMotionAlarm = (TextView) convertView.findViewById(R.id.am_type_motion_alarm);
        }

    }

    public interface DMRecordEnableAdapterDelegate{

        /**
         * Receives the entry with its enable flag already inverted from the switch's shown state.
         */
        void onItemRecord(P2PV3DCMRecordEnable recordEnable);
    }
}
