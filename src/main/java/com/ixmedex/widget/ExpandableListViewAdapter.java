/*
 * Adapts a list of Host objects to an expandable list: each host is a group row showing its
 * caption. Each host that has channels expands into a single child row holding a grid of those
 * channels. Every bind gives the child grid a fresh SelectChannelGridViewAdapter over the host's
 * own channel list. update swaps the host list without refreshing the view.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmedex.R;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private ExpandableListViewAdapterDelegate delegate;
    /**
     * Holds the grid from the last child row bound; every getChildView call overwrites it.
     */
    private GridView gridView;
    private Context context;
    private  List<Host> hosts;


    public ExpandableListViewAdapter(Context context,List<Host> hosts) {
        this.context = context;
        this.hosts = hosts;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A host with channels has one child row, a grid holding all of its channels.
        return hosts.get(groupPosition).getChannels().size() > 0 ? 1 : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return hosts.get(groupPosition).getChannels().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled child row is the GridView itself, so the cast on the next line depends on
            // the layout's root being a GridView.
            convertView = View.inflate(context, R.layout.item_alarm_select_host_children, null);
        }
        gridView = (GridView) convertView;
        // A new grid adapter is made on each bind, since a recycled grid may still show another
        // host's channels.
        SelectChannelGridViewAdapter adapter = new SelectChannelGridViewAdapter(context, hosts.get(groupPosition).getChannels());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return hosts.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return hosts.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolderGroup groupViewHolder;
        // Returns null instead of a row when the list is missing, when the position is past its
        // end, or when the host at that position is null.
        if (hosts == null || hosts.size() <= groupPosition) {
            BCLLog.e("favouriteGroups == null || favouriteGroups.size() <= groupPosition");
            return null;
        }
        if (convertView == null) {
            // New group rows keep their looked-up child views in the tag, so recycled rows skip
            // findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_select_host_parent, null);
            groupViewHolder = new ViewHolderGroup();
            groupViewHolder.hostName = (TextView) convertView.findViewById(R.id.txt_host_name);
            groupViewHolder.imgSelect = (ImageView) convertView.findViewById(R.id.img_parent_select);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (ViewHolderGroup) convertView.getTag();
        }

        Host favouriteGroup = hosts.get(groupPosition);
        if (favouriteGroup == null) {
            BCLLog.e("favouriteGroup == null");
            return null;
        }
        groupViewHolder.hostName.setText(favouriteGroup.getStrCaption());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void update(List<Host> hosts) {
        // Replaces the list reference only; rows show the new hosts once the list view asks for
        // views again, for example after notifyDataSetChanged.
        this.hosts = hosts;
    }

    public interface ExpandableListViewAdapterDelegate {
        void onclickEditGroupName(String newGroupName);

        void onClickChangeStatue();
    }


    private class ViewHolderGroup {
        TextView hostName;
        ImageView imgSelect;
    }

    private class ViewHolderChild {
        ImageButton deleteChannelNameImg;
        TextView channelNameText;
    }

    public void setDelegate(ExpandableListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }
}
