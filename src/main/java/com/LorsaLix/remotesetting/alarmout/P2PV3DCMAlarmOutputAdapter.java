/*
 * Binds a list of alarm outputs to rows that each hold a name label and an on/off switch, and
 * turns switch changes into calls on a delegate. Flipping a switch toggles that entry's stat
 * between 0 and 1 in the shared list at once, refreshes the rows and then reports the new value.
 * If the device later rejects the change, setAlarmOutputEnableFailed flips the same entry back.
 * The list is held by reference, so the owning screen and this adapter read and change the same
 * AlarmOutMsg objects.
 */
package com.LorsaLix.remotesetting.alarmout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LorsaLix.R;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMAlarmOutputAdapter extends BaseAdapter implements View.OnClickListener, AssSwitchButton.OnCheckedChangeListener{

    private Context context;
    private List<AlarmOutMsg> list;  //通道列表
    /**
     * Receives toggles; while it is null, switch changes are ignored and the list is left
     * unchanged.
     */
    private AlarmOutputAdapterDelegate delegate;

    public P2PV3DCMAlarmOutputAdapter(Context context,List<AlarmOutMsg> list){

        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        ViewHolder holder;
        //判断view是否为空
        if (view == null) {
            holder = new ViewHolder();
            inflate = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_item_device_alarm_output, null);

            holder.alarmOutputEnable = (AssSwitchButton)inflate.findViewById(R.id.asb_alarm_output_enable);
            holder.alarmOutputName = (TextView)inflate.findViewById(R.id.txt_alarm_output_name);

            // The adapter itself listens to every row's switch; which row changed is carried in
            // the switch tag instead.
            holder.alarmOutputEnable.setOnCheckedChangeListener(this);
            inflate.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            inflate = view;
        }

        // Set on every bind, for new and reused rows alike, so the tag always matches the position
        // currently shown; onCheckedChanged reads it back.
        holder.alarmOutputEnable.setTag(i);

        //设置其他值
        holder.alarmOutputName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_videoplay_alarmout) + list.get(i).getAlarmPortChn());

        // Any nonzero stat shows as on; only 0 shows as off.
        if(list.get(i).getStat() == 0) {
            holder.alarmOutputEnable.setChecked(false);
        } else {
            holder.alarmOutputEnable.setChecked(true);
        }

        return inflate;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCheckedChanged(AssSwitchButton buttonView, boolean isChecked) {

        if (buttonView.getId() == R.id.asb_alarm_output_enable)
        {
            if(delegate == null) {
                return;
            }

            // The position comes from the tag set in getView, not from where the switch sits in
            // the list view.
            int position = (int) buttonView.getTag();
            AlarmOutMsg alarmMsg = list.get(position);
            // Toggles from the stored stat rather than using isChecked, so the entry becomes 1
            // when it was 0 and 0 otherwise.
            if(alarmMsg.getStat() == 0) {
                alarmMsg.setStat(1);
            } else {
                alarmMsg.setStat(0);
            }
            P2PV3DCMAlarmOutputAdapter.this.notifyDataSetChanged();

            // Reports the already flipped stat, so the delegate receives the value to send to the
            // device.
            delegate.onClickAlarmOutputEnable(position, alarmMsg.getStat());
        }
    }

    /**
     * Undoes a toggle by flipping the stat once more; -1 or an index past the end is ignored. Call
     * it only once per failed toggle, because a second call would flip the entry back again.
     */
    public void setAlarmOutputEnableFailed(int index) {
        if(index == -1 || index >= list.size()) {
            return;
        }

        AlarmOutMsg alarmMsg = list.get(index);
        if(alarmMsg.getStat() == 0) {
            alarmMsg.setStat(1);
        } else {
            alarmMsg.setStat(0);
        }
        notifyDataSetChanged();
    }

    public void setDelegate(AlarmOutputAdapterDelegate delegate) {
        this.delegate = delegate;
    }


    //优化的ViewHolder
    private class ViewHolder{
        AssSwitchButton alarmOutputEnable;
        TextView alarmOutputName;
    }

    public interface AlarmOutputAdapterDelegate {

        void onClickAlarmOutputEnable(int index, int enable);
    }
}
