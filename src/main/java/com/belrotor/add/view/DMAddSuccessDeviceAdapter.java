/*
 * Backs a list of device add results, where each row shows a device identifier and a colored
 * success or failure label. The owner supplies a list of HostAddState at construction or through
 * updataList, and the list widget pulls rows through getCount and getView. A null list yields zero
 * rows and a null item.
 */
package com.belrotor.add.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrotor.R;
import com.zalrevio.add.bean.HostAddState;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.List;

public class DMAddSuccessDeviceAdapter extends BaseAdapter {

    /**
     * Held by reference and never copied, so the caller's later changes to the list show on the
     * next redraw.
     */
    private List<HostAddState> hostlist;

    private Context context;

    public DMAddSuccessDeviceAdapter(Context context, List<HostAddState> hostlist) {
        this.context = context;
        this.hostlist = hostlist;
    }

    @Override
    public int getCount() {
        if (null == hostlist) {
            return 0;
        }
        return hostlist.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == hostlist) {
            return null;
        }
        return hostlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the reference and does not notify, so the caller has to call notifyDataSetChanged
     * before visible rows redraw.
     */
    public void updataList(List<HostAddState>list){
        this.hostlist = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A row is inflated only when no recycled view is offered, and its two TextViews are
            // cached in a ViewHolder tag so reused rows skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.dm_add_device_lan_success_list_view, null);
            holder.deviceNum = convertView.findViewById(R.id.text_device_num);
            holder.addState = convertView.findViewById(R.id.text_device_add_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != hostlist && hostlist.size() > 0) {
            // An out-of-range position or a null entry returns the view untouched, so a recycled
            // row keeps whatever text it last showed.
            if (hostlist.size() <= position) {
                return convertView;
            }
            HostAddState hostAddState = hostlist.get(position);
            if (null == hostAddState) {
                return convertView;
            }
            holder.deviceNum.setText(hostAddState.getHost().getStrProductId());
            // For the ALI connection type, the product id set just above is overwritten with the
            // device name passed through the SDK's decryPt.
            if(hostAddState.getHost().getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
                holder.deviceNum.setText(TDDataSDK.getInstance().decryPt(hostAddState.getHost().getDeviceName()));
            }
            // State 0 gets the success text in green. Every other value, whether listed or not,
            // falls to the same red failure text, so -22 and 5 look identical.
            switch (hostAddState.getAddState()) {
                case 0:
                    holder.addState.setText(context.getResources().getText(R.string.dm_device_videoplay_favoritecolection_add_group_success));
                    holder.addState.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                    break;
                case -10:
                case -22:
                case -30:
                case -32:
                    holder.addState.setText(context.getResources().getText(R.string.dm_device_remotesetting_add_user_failed));
                    holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                    break;
                default:
                    holder.addState.setText(context.getResources().getText(R.string.dm_device_remotesetting_add_user_failed));
                    holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                    break;
            }

        }

        return convertView;
    }


    static class ViewHolder {
        TextView deviceNum;
        TextView addState;

    }
}
