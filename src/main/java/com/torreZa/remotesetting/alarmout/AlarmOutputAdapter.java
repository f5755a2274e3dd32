/*
 * Binds a list of alarm-output records to rows that each show a label and an on/off switch, and
 * turns switch changes into model updates plus a delegate callback. getView labels each row with a
 * string resource followed by the record's port channel, and checks the switch when the stored
 * stat is nonzero. A switch change flips that record's stat between 0 and 1, redraws, and passes
 * the position and new stat to the delegate. setAlarmOutputEnableFailed flips the same record
 * again.
 */
package com.torreZa.remotesetting.alarmout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torreZa.R;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class AlarmOutputAdapter extends BaseAdapter implements View.OnClickListener, AssSwitchButton.OnCheckedChangeListener {
    private Context context;
    private AlarmOutputAdapterDelegate delegate;
    /**
     * Held by reference and not copied, so stat flips made here change the caller's list too;
     * getCount reports 0 when it is null.
     */
    private List<AlarmOutMsg> list;

    public AlarmOutputAdapter(Context context, List<AlarmOutMsg> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_alarm_output, null);
            holder.alarmOutputEnable = convertView.findViewById(R.id.asb_alarm_output_enable);
            holder.alarmOutputName = convertView.findViewById(R.id.txt_alarm_output_name);
            holder.alarmOutputEnable.setOnCheckedChangeListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at inflation, because a recycled row's switch would
        // otherwise carry the position of the row it showed before; onCheckedChanged reads this
        // tag.
        holder.alarmOutputEnable.setTag(position);
        holder.alarmOutputName.setText(BCLStringUtils.getString(R.string.dcm_videoplay_alarmout) + list.get(position).getAlarmPortChn());
        // Any nonzero stat counts as on: 0 unchecks the switch, while 1 or any other value checks
        // it.
        if(list.get(position).getStat() == 0)
            holder.alarmOutputEnable.setChecked(false);
        else
            holder.alarmOutputEnable.setChecked(true);
        return convertView;
    }

    private class ViewHolder {
        TextView alarmOutputName;
        AssSwitchButton alarmOutputEnable;
    }

    public void setAlarmOutputEnableFailed(int position) {
        // Ignores -1 and positions past the end; a valid position gets the same flip as a switch
        // change, e.g. stat 1 becomes 0, which undoes that earlier flip.
        if(position != -1 && position < list.size()) {
            AlarmOutMsg alarmOutMsg = list.get(position);
            if(alarmOutMsg.getStat() == 0)
                alarmOutMsg.setStat(1);
            else
                alarmOutMsg.setStat(0);
            notifyDataSetChanged();
        }
    }

    public void setDelegate(AlarmOutputAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCheckedChanged(AssSwitchButton cmpnName, boolean isChecked) {
        if(cmpnName.getId() == R.id.asb_alarm_output_enable) {
            // Without a delegate the change is dropped before the stored stat is touched.
            if(delegate == null)
                return;
            final int position = (int)cmpnName.getTag();
            AlarmOutMsg alarmOutMsg = list.get(position);
            // The new state comes from flipping the stored stat, not from isChecked: 0 becomes 1
            // and any other value becomes 0.
            if(alarmOutMsg.getStat() == 0)
                alarmOutMsg.setStat(1);
            else
                alarmOutMsg.setStat(0);
            notifyDataSetChanged();
            delegate.onClickAlarmOutputEnable(position, alarmOutMsg.getStat());
        }
    }

    public interface AlarmOutputAdapterDelegate {
        void onClickAlarmOutputEnable(int position, int status);
    }
}
