/*
 * Drives an expandable list of devices for transferring packages. Each group is a
 * VSMCloudStorageGroup and each child one of its VSMCloudStorageChild entries. Every row shows an
 * icon, a name, an optional status line, a selection mark that mirrors the bean's isSelected flag,
 * and a nested ListView bound to a new TransferActiveAdapter over that row's VSMActive records.
 * The status line is chosen by helpers that scan the records: "not opened" when there are no
 * records, "not in effect" when none has package state 1, otherwise hidden. Taps on each row's
 * fl_content are debounced and passed to OnItemClickListener with the row's group and child
 * positions.
 */
package com.renvoro.transfer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.manager.bean.VSMActive;
import com.renvoro.manager.bean.VSMCloudStorageChild;
import com.renvoro.manager.bean.VSMCloudStorageGroup;
import com.mobile.commonlibrary.common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 转让适配器
 */
public class TransferAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating rows, resolving theme colours and converting dp to pixels.
     */
    private Context context;
    /**
     * Used as given and assumed non-null: the count and item methods call size and get on it
     * directly.
     */
    private List<VSMCloudStorageGroup> vsmCloudStorageGroups;
    /**
     * 1 selects the AI wording and 0 the cloud-storage wording. The same value is passed to every
     * nested TransferActiveAdapter.
     */
    private int busSubType;
    /**
     * When null, taps on rows are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The click handlers read this field when a tap happens, so a listener set after binding still
     * receives taps.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public TransferAdapter(Context context, List<VSMCloudStorageGroup> vsmCloudStorageGroups, int busSubType) {
        this.context = context;
        this.vsmCloudStorageGroups = vsmCloudStorageGroups;
        this.busSubType = busSubType;
    }

    @Override
    public int getGroupCount() {
        return vsmCloudStorageGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the group's child list directly, so every group must have a non-null child list.
        return vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return vsmCloudStorageGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids. hasStableIds returns false, so the list doesn't rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final GroupViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row root's layout params
            // from XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transfer_group, parent, false);
            holder = new GroupViewHolder();
            holder.llGroup = convertView.findViewById(R.id.ll_group);
            holder.ivDevicePic = convertView.findViewById(R.id.iv_device_pic);
            holder.tvDeviceName = convertView.findViewById(R.id.tv_device_name);
            holder.tvState = convertView.findViewById(R.id.tv_state);
            holder.lvActive = convertView.findViewById(R.id.lv_active);
            holder.ivArrow = convertView.findViewById(R.id.iv_arrow);
            holder.selected = convertView.findViewById(R.id.selected);
            holder.fl_content = convertView.findViewById(R.id.fl_content);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        VSMCloudStorageGroup vsmCloudStorageGroup = vsmCloudStorageGroups.get(groupPosition);
        // A null group entry leaves the row as it was last bound, or freshly inflated and unbound.
        if (vsmCloudStorageGroup == null) {
            return convertView;
        }
        // Only NVR groups and binocular IPC groups that aren't single-pay show the expand arrow;
        // all others get the IPC icon and no arrow. For example, a two-channel IPC that is not
        // single-pay gets the IPC icon with an arrow.
        if (vsmCloudStorageGroup.getDeviceType() == TDEnumeration.DevType.NetVideoServer.getValue() ||
                (isBinocularDevice(vsmCloudStorageGroup.getHostId()) && !PayCloudUtils.isBinocularSinglePayDeviceById(vsmCloudStorageGroup.getHostId()))) {
            if (vsmCloudStorageGroup.getDeviceType() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                holder.ivDevicePic.setImageResource(R.mipmap.vsm_device_nvr);
            } else {
                holder.ivDevicePic.setImageResource(R.mipmap.vsm_device_ipc);
            }
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivDevicePic.setImageResource(R.mipmap.vsm_device_ipc);
            holder.ivArrow.setVisibility(View.GONE);
        }

        // An expanded group with children uses the background that joins onto the child rows. An
        // expanded group with no children keeps the standalone background.
        if (isExpanded) {
            if (vsmCloudStorageGroup.getVsmCloudStorageChilds().size() > 0) {
                holder.llGroup.setBackgroundResource(R.drawable.vsm_cloud_storage_group_bg);
            } else {
                holder.llGroup.setBackgroundResource(R.drawable.vsm_cloud_storage_item_bg);
            }
            holder.ivArrow.setImageResource(R.drawable.vsm_icon_up);

        } else {
            holder.llGroup.setBackgroundResource(R.drawable.vsm_cloud_storage_item_bg);
            holder.ivArrow.setImageResource(R.drawable.vsm_icon_down);
        }

        // The status line is only set for IpCamera groups, and its first check is whether any
        // package exists. Other device types fall to the last branch, which hides it.
        if (!isGroupOpenCloud(vsmCloudStorageGroup) && vsmCloudStorageGroup.getDeviceType() == TDEnumeration.DevType.IpCamera.getValue()) {
            holder.tvState.setVisibility(View.VISIBLE);
            if (busSubType == 1) {
                holder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_ai));
            } else if (busSubType == 0) {
                holder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_cloud));
            }
            holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
        } else if (isGroupUnUse(vsmCloudStorageGroup) && vsmCloudStorageGroup.getDeviceType() == TDEnumeration.DevType.IpCamera.getValue()) {
            holder.tvState.setVisibility(View.VISIBLE);
            if (busSubType == 1) {
                holder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server_ai));
            } else {
                holder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server));
            }
            holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
            // With the status line shown, the selection mark sits 32dp from the top. With records
            // and no status line, it sits 43dp from the top.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.selected.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(context, 32);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            holder.selected.setLayoutParams(layoutParams);
        } else {
            if (vsmCloudStorageGroup.getVsmActives().size() > 0) {
                holder.tvState.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.selected.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(context, 43);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                holder.selected.setLayoutParams(layoutParams);
            } else {
                holder.tvState.setVisibility(View.GONE);
            }
        }

        holder.tvDeviceName.setText(vsmCloudStorageGroup.getDeviceName());

        holder.selected.setVisibility(vsmCloudStorageGroup.isSelected() ? View.VISIBLE : View.GONE);

        // A new nested adapter is built on each bind, so the record rows always reflect this
        // group's current list.
        TransferActiveAdapter adapter = new TransferActiveAdapter(context, vsmCloudStorageGroup.getVsmActives(), busSubType);
        holder.lvActive.setAdapter(adapter);

        // A new listener is installed on each bind so the captured groupPosition matches the data
        // now shown in the recycled row.
        holder.fl_content.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onGroupClickListener(holder.fl_content, groupPosition);
                }
            }
        });


        return convertView;
    }

    // 双目设备：通道数不少于2的IPC
    private boolean isBinocularDevice(String id) {
        // An unknown host id yields false. Only IpCamera hosts can count, and a missing easy
        // device also yields false.
        Host host = TDDataSDK.getInstance().getHostById(id);
        if (host == null) {
            return false;
        }

        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (device == null) {
                return false;
            }

            // ALI-connected hosts first check the real channel count. If that is below 2, the
            // general channel count is still checked. For example, ALI with a real count of 1 and
            // a channel count of 2 returns true.
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() && device.getRealChannelCount() >= 2) {
                return true;
            } else if (device.getiChannelCount() >= 2) {
                return true;
            }

        }
        return false;
    }

    private boolean isGroupOpenCloud(VSMCloudStorageGroup group) {
        // "Opened" means the group or any of its children has at least one record. Empty lists
        // everywhere give false.
        if (group.getVsmActives().size() > 0) {
            return true;
        }

        ArrayList<VSMCloudStorageChild> children = group.getVsmCloudStorageChilds();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getVsmActives().size() > 0) {
                return true;
            }
        }

        return false;
    }

    private boolean isChildOpenCloud(VSMCloudStorageChild child) {
        // Child version of the same check, looking at the child's own records only.
        if (child.getVsmActives().size() > 0) {
            return true;
        }
        return false;
    }

    private boolean isGroupUnUse(VSMCloudStorageGroup group) {
        // Returns false as soon as any record in the group or its children has package state 1. It
        // is true when no records exist at all, which is why callers test the "opened" check
        // first.
        ArrayList<VSMActive> actives = group.getVsmActives();
        for (int i = 0; i < actives.size(); i++) {
            if (actives.get(i).getPackageState() == 1) {
                return false;
            }
        }

        ArrayList<VSMCloudStorageChild> children = group.getVsmCloudStorageChilds();
        for (int i = 0; i < children.size(); i++) {
            ArrayList<VSMActive> childActives = children.get(i).getVsmActives();
            for (int k = 0; k < childActives.size(); k++) {
                if (childActives.get(k).getPackageState() == 1) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean isChildUnUse(VSMCloudStorageChild child) {
        // Child version: true unless one of the child's own records has package state 1. An empty
        // list gives true.
        ArrayList<VSMActive> actives = child.getVsmActives();
        for (int i = 0; i < actives.size(); i++) {
            if (actives.get(i).getPackageState() == 1) {
                return false;
            }
        }
        return true;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transfer_child, parent, false);
            holder = new ChildViewHolder();
            holder.llChild = convertView.findViewById(R.id.ll_child);
            holder.ivDevicePic = convertView.findViewById(R.id.iv_device_pic);
            holder.tvDeviceName = convertView.findViewById(R.id.tv_device_name);
            holder.tvState = convertView.findViewById(R.id.tv_state);
            holder.lvActive = convertView.findViewById(R.id.lv_active);
            holder.selected = convertView.findViewById(R.id.iv_selected);
            holder.fl_content = convertView.findViewById(R.id.fl_content);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Looked up directly by position, with no null check, unlike the group row.
        VSMCloudStorageChild vsmCloudStorageChild = vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().get(childPosition);

        // The last child gets the closing background so the child block ends under its group.
        if (childPosition == vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().size() - 1) {
            holder.llChild.setBackgroundResource(R.drawable.vsm_cloud_storage_child_end_bg);
        } else {
            holder.llChild.setBackgroundResource(R.drawable.vsm_cloud_storage_child_middle_bg);
        }

        // Same three cases as the group row, applied to this child's own records and without the
        // IpCamera device-type condition. Not opened shows "not opened"; opened but none in use
        // shows "not in effect" with the mark at 32dp; otherwise the line is hidden and the mark
        // sits at 43dp.
        if (isChildOpenCloud(vsmCloudStorageChild)) {
            if (isChildUnUse(vsmCloudStorageChild)) {
                holder.tvState.setVisibility(View.VISIBLE);
                if (busSubType == 1) {
                    holder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server_ai));
                } else {
                    holder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server));
                }
                holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.selected.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(context, 32);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                holder.selected.setLayoutParams(layoutParams);
            } else {
                if (vsmCloudStorageChild.getVsmActives().size() > 0) {
                    holder.tvState.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.selected.getLayoutParams();
                    layoutParams.topMargin = DensityUtil.dip2px(context, 43);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    holder.selected.setLayoutParams(layoutParams);
                } else {
                    holder.tvState.setVisibility(View.GONE);
                }
            }
        } else {
            // For a subtype other than 0 or 1, the line becomes visible but keeps whatever text
            // the recycled view had.
            holder.tvState.setVisibility(View.VISIBLE);
            if (busSubType == 1) {
                holder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_ai));
            } else if (busSubType == 0) {
                holder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_cloud));
            }
            holder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
        }

        holder.tvDeviceName.setText(vsmCloudStorageChild.getDeviceName());
        holder.selected.setVisibility(vsmCloudStorageChild.isSelected() ? View.VISIBLE : View.GONE);
        // Builds a nested adapter over this child's own records, in the same way as the group row.
        TransferActiveAdapter adapter = new TransferActiveAdapter(context, vsmCloudStorageChild.getVsmActives(), busSubType);
        holder.lvActive.setAdapter(adapter);

        // The handler captures the final positions of this bind and passes both group and child
        // position to the listener.
        holder.fl_content.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onChildClickListener(holder.fl_content, groupPosition, childPosition);
                }
            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat child rows as clickable in addition to the fl_content
        // handler.
        return true;
    }

    /**
     * Package-private, so only code in this package can implement it and pass it to
     * setOnItemClickListener.
     */
    interface OnItemClickListener {
        void onGroupClickListener(View view, int groupPosition);

        void onChildClickListener(View view, int groupPosition, int childPosition);
    }

    /**
     * Caches the views of a group row. selected is looked up by the id "selected", while the child
     * holder uses "iv_selected".
     */
    static class GroupViewHolder {
        FrameLayout fl_content;
        LinearLayout llGroup;
        ImageView ivDevicePic;
        TextView tvDeviceName;
        TextView tvState;
        ListView lvActive;
        ImageView ivArrow;
        ImageView selected;
    }

    /**
     * Caches the views of a child row. It has no arrow, since child rows don't expand.
     */
    static class ChildViewHolder {
        FrameLayout fl_content;
        LinearLayout llChild;
        ImageView ivDevicePic;
        TextView tvDeviceName;
        TextView tvState;
        ListView lvActive;
        ImageView selected;
    }
}
