/*
 * Adapts a list of integers to a list view, showing each value as plain text in a row inflated
 * from one layout. Rows are recycled through a holder kept in the row's tag, and a null list
 * counts as empty.
 */
package com.LorsaLix.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LorsaLix.R;

import java.util.List;

public class P2PV3DCMRemoteSettingRecordModeStrageAdapter extends BaseAdapter {

    private List<Integer> list;
    private Context context;

    public P2PV3DCMRemoteSettingRecordModeStrageAdapter(Context context, List<Integer> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null){
            return 0;
        }

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null){
            return null;
        }

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (list == null){
            return 0;
        }

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the list supplies layout params when the row is
            // attached; the holder caches the text view so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_adapter_remote_setting_record_mode_strage_list, null);
            viewHolder = new ViewHolder();
            viewHolder.txtStrageTime = (TextView) convertView.findViewById(R.id.txt_strage_time);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Appending an empty string turns the Integer into its decimal text, so 30 shows as "30";
        // the position is tagged on the text view for click handlers.
        viewHolder.txtStrageTime.setText(list.get(position)+"");
        viewHolder.txtStrageTime.setTag(position);
        return convertView;
    }

    static class ViewHolder{
        TextView txtStrageTime;//存储时间
    }
}
