/*
 * Adapter behind a grid of hosts. Each cell shows the host caption, a check image chosen from the
 * host's select flag and a device icon chosen from its type id. Unlike the channel grid, a tap
 * changes no state here. It only passes the tapped position to the delegate, if one is set.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class SelectHostGridViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context                 context;
    private LayoutInflater          layoutInflater;
    private List<Host>              hosts;
    private SelectHostAdapterDelegate delegate;

    interface SelectHostAdapterDelegate{
        void onClickHostItem(int index);
    }

    public SelectHostGridViewAdapter(Context context, List<Host> hosts) {
        super();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.hosts = hosts;
    }

    /**
     * A null list is ignored without logging. Otherwise the reference is swapped and no redraw is
     * requested.
     */
    public void update(List<Host> orgList) {
        if (orgList == null) {
            return;
        }
        hosts = orgList;
    }

    @Override
    public int getCount() {
        if (hosts == null) {
            BCLLog.e("data = null!");
            return 0;
        }
        return hosts.size();
    }

    public void setDelegate(SelectHostAdapterDelegate delegate){
        this.delegate = delegate;
    }

    public Object getItem(int position) {
        return hosts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        Holder hodler;
        // New cells are inflated and their four views are looked up once. Recycled cells reuse the
        // Holder kept in the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.dlg_select_host_item, null);
            hodler = new Holder();
            hodler.llSelectHost = (LinearLayout) view.findViewById(R.id.select_host_item_ll);
            hodler.selectHostTxt = (TextView) view.findViewById(R.id.tv_select_host);
            hodler.ivHostSelect = (ImageView) view.findViewById(R.id.iv_host_select);
            hodler.ivHostType = (ImageView) view.findViewById(R.id.iv_host_type);

            view.setTag(hodler);
        } else {
            hodler = (Holder) view.getTag();
        }
        Host host = hosts.get(position);
        // A null Host leaves the cell as it was last bound, or as inflated if new.
        if(host == null){
            return view;
        }

        hodler.selectHostTxt.setText(host.getStrCaption());
        // Both branches set the image because a recycled cell may show the other state.
        if (host.isSelect()) {
            hodler.ivHostSelect.setImageResource(R.drawable.am_alarm_edit_select);
        } else {
            hodler.ivHostSelect.setImageResource(R.drawable.am_alarm_edit_select_normal);
        }

        // Only the NetVideoServer type id gets the NVR icon. Every other id, including unknown
        // ones, gets the IPC icon.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            hodler.ivHostType.setImageResource(R.mipmap.am_select_host_nvr);
        } else {
            hodler.ivHostType.setImageResource(R.mipmap.am_select_host_ipc);
        }

        // The listener captures this position and is replaced on each bind. The delegate must map
        // the index back to its own host list.
        hodler.llSelectHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(delegate != null){
                    delegate.onClickHostItem(position);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    private class Holder {
        LinearLayout llSelectHost;
        TextView selectHostTxt;
        private ImageView ivHostSelect;
        private ImageView ivHostType;

        public Holder() {

        }
    }
}
