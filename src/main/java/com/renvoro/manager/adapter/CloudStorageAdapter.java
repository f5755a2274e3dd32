/*
 * Feeds an expandable list where each group is a device entry and each child is a sub-entry. Each
 * row carries its own list of service packages (VSMActive). getGroupView and getChildView use
 * those packages to pick a status text and to choose which of the buy, extend and settings buttons
 * appear. Each row also gets its own CloudActiveAdapter for its package list. Every click looks up
 * the Host through TDDataSDK, turns its connection type into the label "ALI" or "TD", and passes
 * the result to OnClickCallBack. busSubType switches the texts and checks between the
 * cloud-storage variant (0) and the AI variant (1), and it is read only while rows are being
 * bound.
 */
package com.renvoro.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.ConnType;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Positions from the expandable list index straight into the group list given to the constructor,
 * so the caller must keep that list and its child lists consistent with what the list view was
 * last told.
 */
public class CloudStorageAdapter extends BaseExpandableListAdapter {
    /**
     * Kept by reference, not copied; row binding and every click handler read it at the moment
     * they run.
     */
    private List<VSMCloudStorageGroup> vsmCloudStorageGroups;
    private Context context;
    /**
     * May be null; each click handler checks for null first and does nothing in that case.
     */
    private OnClickCallBack onClickCallBack;
    /**
     * Never set in the constructor, so it starts at 0 (cloud-storage texts and checks). With 1 the
     * AI texts and checks are used; any other value leaves the status text as the recycled view
     * last had it.
     */
    private int busSubType;

    public CloudStorageAdapter(Context context, List<VSMCloudStorageGroup> vsmCloudStorageGroups, OnClickCallBack onClickCallBack) {
        this.context = context;
        this.vsmCloudStorageGroups = vsmCloudStorageGroups;
        this.onClickCallBack = onClickCallBack;
    }
    /**
     * Returns true only for an IP camera whose host and easy-device record both resolve and that
     * reports at least two channels. For an ALI host the real channel count is tried first, and if
     * it is below 2 the general channel count is still checked. For example, an ALI camera with
     * real count 1 and channel count 2 returns true. A missing host or device gives false.
     * getGroupView may call this up to four times per bind, and each call repeats both SDK
     * lookups.
     */
    private boolean isBinocularDevice( String hostId){
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null)
            return false;

        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if(easyDevice == null)
                return false;

            if (host.getiConnType() == ConnType.ALI.getValue() && easyDevice.getRealChannelCount() >= 2)
                return true;
            else if(easyDevice.getiChannelCount() >= 2)
                return true;
        }

        return false;
    }

    @Override
    public int getGroupCount() {
        return vsmCloudStorageGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        // Group IDs are just positions. Because hasStableIds returns false, the list does not rely
        // on them surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so children in different groups share IDs; this is
        // acceptable only because IDs are declared unstable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        // View-holder pattern: inflate and look up the views once, then keep them in the tag.
        // Recycled rows come back with their old visibility, so every branch below must set each
        // action view explicitly.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_storage_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.llGroup = convertView.findViewById(R.id.ll_group);
            groupViewHolder.ivDevicePic = (ImageView) convertView.findViewById(R.id.iv_device_pic);
            groupViewHolder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            groupViewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            groupViewHolder.viewState = convertView.findViewById(R.id.view_state);
            groupViewHolder.lvActive = (ListView) convertView.findViewById(R.id.lv_active);
            groupViewHolder.tvBuy = (TextView) convertView.findViewById(R.id.tv_buy);
            groupViewHolder.tvExtended = (TextView) convertView.findViewById(R.id.tv_extended);
            groupViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            groupViewHolder.tvCloudSet = (TextView) convertView.findViewById(R.id.tv_cloud_set);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Which pay-device check to use depends on busSubType. isPayDev then exempts binocular
        // cameras from the binocular exclusion in the status branches below.
        final VSMCloudStorageGroup vsmCloudStorageGroup = vsmCloudStorageGroups.get(groupPosition);
        boolean isPayDev;
        if(busSubType == 0){
            isPayDev = PayCloudUtils.isBinocularSinglePayDeviceById(vsmCloudStorageGroup.getHostId());
        }else{
            isPayDev = PayCloudUtils.isBinocularSingleAIEventById(vsmCloudStorageGroup.getHostId());
        }

        // The arrow is shown for network video servers, and for binocular cameras that are not
        // pay-single devices. Those rows get the NVR or IPC icon. Every other row gets the IPC
        // icon and has its arrow removed from the layout.
        if(vsmCloudStorageGroup.getDeviceType() == DevType.NetVideoServer.getValue() || (isBinocularDevice(vsmCloudStorageGroup.getHostId()) && !isPayDev)) {
            if (vsmCloudStorageGroup.getDeviceType() == DevType.NetVideoServer.getValue()) {
                groupViewHolder.ivDevicePic.setImageResource(R.mipmap.vsm_device_nvr);
            } else {
                groupViewHolder.ivDevicePic.setImageResource(R.mipmap.vsm_device_ipc);
            }

            groupViewHolder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.ivDevicePic.setImageResource(R.mipmap.vsm_device_ipc);
            groupViewHolder.ivArrow.setVisibility(View.GONE);

        }

        // An expanded group uses the joined background only when it has children. An expanded
        // group with no children keeps the same standalone background as a collapsed one.
        if (isExpanded) {
            if (!vsmCloudStorageGroup.getVsmCloudStorageChilds().isEmpty()) {
                groupViewHolder.llGroup.setBackgroundResource(R.drawable.vsm_cloud_storage_group_bg);
            } else {
                groupViewHolder.llGroup.setBackgroundResource(R.drawable.vsm_cloud_storage_item_bg);
            }
            groupViewHolder.ivArrow.setImageResource(R.drawable.vsm_icon_up);
        } else {
            groupViewHolder.llGroup.setBackgroundResource(R.drawable.vsm_cloud_storage_item_bg);
            groupViewHolder.ivArrow.setImageResource(R.drawable.vsm_icon_down);
        }

        // The three status branches share the same extra test: the device is an IP camera and is
        // either not binocular or is a pay device. For example, a group whose only package has
        // state 2 and which has no children is "open", but no package has state 1, so the second
        // branch shows the not-in-effect text with extend and settings. Rows that fail the shared
        // test, such as NVRs, fall to the last branch.
        if (!isGroupOpenCloud(vsmCloudStorageGroup) && vsmCloudStorageGroup.getDeviceType() == DevType.IpCamera.getValue() &&
                (!isBinocularDevice(vsmCloudStorageGroup.getHostId()) || isPayDev)) {
            groupViewHolder.viewState.setVisibility(View.GONE);
            groupViewHolder.tvState.setVisibility(View.VISIBLE);
            if(busSubType == 1){
                groupViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_ai));
            }else if(busSubType == 0){
                groupViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_cloud));
            }
            groupViewHolder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
            groupViewHolder.tvBuy.setVisibility(View.VISIBLE);
            groupViewHolder.tvExtended.setVisibility(View.INVISIBLE);
            groupViewHolder.tvCloudSet.setVisibility(View.INVISIBLE);
        } else if (isGroupUnUse(vsmCloudStorageGroup) && vsmCloudStorageGroup.getDeviceType() == DevType.IpCamera.getValue() &&
                (!isBinocularDevice(vsmCloudStorageGroup.getHostId()) || isPayDev)) {
            groupViewHolder.viewState.setVisibility(View.VISIBLE);
            groupViewHolder.tvState.setVisibility(View.VISIBLE);
            if(busSubType == 1){
                groupViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server_ai));
            }else if(busSubType == 0){
                groupViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server));
            }
            groupViewHolder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
            groupViewHolder.tvBuy.setVisibility(View.GONE);
            groupViewHolder.tvExtended.setVisibility(View.VISIBLE);
            groupViewHolder.tvCloudSet.setVisibility(View.VISIBLE);
        } else if (vsmCloudStorageGroup.getDeviceType() == DevType.IpCamera.getValue() &&
                (!isBinocularDevice(vsmCloudStorageGroup.getHostId()) || isPayDev))  {
            groupViewHolder.viewState.setVisibility(View.GONE);
            groupViewHolder.tvState.setVisibility(View.GONE);
            groupViewHolder.tvBuy.setVisibility(View.GONE);
            groupViewHolder.tvExtended.setVisibility(View.GONE);
            groupViewHolder.tvCloudSet.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.viewState.setVisibility(View.GONE);
            groupViewHolder.tvState.setVisibility(View.GONE);
            groupViewHolder.tvBuy.setVisibility(View.GONE);
            groupViewHolder.tvExtended.setVisibility(View.INVISIBLE);
            groupViewHolder.tvCloudSet.setVisibility(View.GONE);
        }


        groupViewHolder.tvDeviceName.setText(vsmCloudStorageGroup.getDeviceName());

        // The listener is replaced on every bind, so groupPosition is the current one. Only this
        // handler checks that the position is still inside the list before indexing.
        groupViewHolder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack == null || vsmCloudStorageGroups == null || vsmCloudStorageGroups.isEmpty() ||
                        groupPosition >= vsmCloudStorageGroups.size()) {
                    return;
                }

                // The host is resolved from the group at groupPosition at click time. The channel
                // id and host id passed on come from the group captured when the row was bound.
                VSMCloudStorageGroup clickedGroup = vsmCloudStorageGroups.get(groupPosition);
                Host host = TDDataSDK.getInstance().getHostById(clickedGroup.getHostId());
                if (host == null) {
                    return;
                }

                // Connection label sent to the callback: "ALI" when the host's connection type
                // matches ConnType.ALI, "TD" for every other type.
                String connType = "TD";
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    connType = "ALI";
                }

                // The last argument is true when some package of the group or its children has
                // state 1.
                onClickCallBack.onBuy(host.getProductType(), vsmCloudStorageGroup.getChannelId(), connType, vsmCloudStorageGroup.getHostId(), !isGroupUnUse(vsmCloudStorageGroup));
            }
        });

        groupViewHolder.tvExtended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack == null) {
                    return;
                }

                // No bounds check here; this assumes groupPosition is still a valid index when the
                // button is tapped.
                VSMCloudStorageGroup clickedGroup = vsmCloudStorageGroups.get(groupPosition);
                Host host = TDDataSDK.getInstance().getHostById(clickedGroup.getHostId());
                if (host == null) {
                    return;
                }

                String connType = "TD";
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    connType = "ALI";
                }

                onClickCallBack.onExtended(host.getProductType(), vsmCloudStorageGroup.getChannelId(), connType, vsmCloudStorageGroup.getHostId(), !isGroupUnUse(vsmCloudStorageGroup));
            }
        });

        groupViewHolder.tvCloudSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack == null) {
                    return;
                }

                VSMCloudStorageGroup clickedGroup = vsmCloudStorageGroups.get(groupPosition);
                Host host = TDDataSDK.getInstance().getHostById(clickedGroup.getHostId());
                if (host == null) {
                    return;
                }

                String connType = "TD";
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    connType = "ALI";
                }

                // ALI hosts pass the group's channel id as the channel and other hosts pass the
                // host id; group rows always pass 0 as the channel index.
                String channelId = "";
                if(host.getiConnType() == ConnType.ALI.getValue()) {
                    channelId = vsmCloudStorageGroup.getChannelId();
                }else{
                    channelId = vsmCloudStorageGroup.getHostId();
                }

                onClickCallBack.onCloudSet(vsmCloudStorageGroup.getHostId(), vsmCloudStorageGroup.getDeviceName(), connType, channelId, 0, !isGroupUnUse(vsmCloudStorageGroup));
            }
        });


        // A new nested adapter is built on every bind for this group's package list, with the
        // current busSubType. Its callbacks report positions that are mapped back onto this
        // adapter's list.
        CloudActiveAdapter cloudActiveAdapter = new CloudActiveAdapter(context, vsmCloudStorageGroup.getVsmActives(), busSubType);
        cloudActiveAdapter.setOnClickBuyCallBack(new CloudActiveAdapter.OnClickBuyCallBack() {
            @Override
            public void onExtended(int groupId, int childId, int vasChild) {
                if (onClickCallBack == null) {
                    return;
                }
                VSMCloudStorageGroup activeGroup = vsmCloudStorageGroups.get(groupId);
                Host host = TDDataSDK.getInstance().getHostById(activeGroup.getHostId());
                if (host == null) {
                    return;
                }

                String connType = "TD";
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    connType = "ALI";
                }

                onClickCallBack.onExtended(host.getProductType(), vsmCloudStorageGroup.getChannelId(), connType,
                        vsmCloudStorageGroups.get(groupId).getHostId(), !isGroupUnUse(vsmCloudStorageGroup));
            }

            @Override
            public void onTransfer(VSMActive vsmActive, int p) {
                if (onClickCallBack != null) {
                    int activeGroupId = vsmActive.getGroupId();

                    onClickCallBack.onTransfer(vsmActive, vsmCloudStorageGroups.get(activeGroupId).getChannelId(), vsmCloudStorageGroups.get(activeGroupId).getDeviceName(),  vsmCloudStorageGroups.get(activeGroupId).getHostId());
                }
            }
        });

        groupViewHolder.lvActive.setAdapter(cloudActiveAdapter);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Same view-holder reuse as the group rows, including the need to reset every view's
        // visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_storage_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.llChild = (LinearLayout) convertView.findViewById(R.id.ll_child);
            childViewHolder.ivDevicePic = (ImageView) convertView.findViewById(R.id.iv_device_pic);
            childViewHolder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            childViewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            childViewHolder.viewState = convertView.findViewById(R.id.view_state);
            childViewHolder.lvActive = (ListView) convertView.findViewById(R.id.lv_active);
            childViewHolder.tvBuy = (TextView) convertView.findViewById(R.id.tv_buy);
            childViewHolder.tvExtended = (TextView) convertView.findViewById(R.id.tv_extended);
            childViewHolder.tvCloudSet = (TextView) convertView.findViewById(R.id.tv_cloud_set);
            childViewHolder.vLine = convertView.findViewById(R.id.v_line);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final VSMCloudStorageChild vsmCloudStorageChild = vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().get(childPosition);

        // The last child of its group gets the end background and every other child gets the
        // middle one, so adding or removing children changes which row draws the end.
        if (childPosition == vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().size() - 1) {
            childViewHolder.llChild.setBackgroundResource(R.drawable.vsm_cloud_storage_child_end_bg);
        } else {
            childViewHolder.llChild.setBackgroundResource(R.drawable.vsm_cloud_storage_child_middle_bg);
        }

        // Child status: with no packages it shows the not-open text and buy. With packages but
        // none in state 1 it shows the not-in-effect text with extend and settings. With at least
        // one package in state 1 it shows settings plus the divider.
        if (isChildOpenCloud(vsmCloudStorageChild)) {
            if (isChildUnUse(vsmCloudStorageChild)) {
                childViewHolder.viewState.setVisibility(View.VISIBLE);
                childViewHolder.tvState.setVisibility(View.VISIBLE);
                if(busSubType == 1){
                    childViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server_ai));
                }else if(busSubType == 0){
                    childViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server));
                }
                childViewHolder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
                childViewHolder.tvBuy.setVisibility(View.GONE);
                childViewHolder.tvExtended.setVisibility(View.VISIBLE);
                childViewHolder.tvCloudSet.setVisibility(View.VISIBLE);
                childViewHolder.vLine.setVisibility(View.GONE);
            } else {
                childViewHolder.viewState.setVisibility(View.GONE);
                childViewHolder.tvState.setVisibility(View.GONE);
                childViewHolder.tvBuy.setVisibility(View.GONE);
                childViewHolder.tvExtended.setVisibility(View.GONE);
                childViewHolder.tvCloudSet.setVisibility(View.VISIBLE);
                childViewHolder.vLine.setVisibility(View.VISIBLE);
            }
        } else {
            childViewHolder.viewState.setVisibility(View.VISIBLE);
            childViewHolder.tvState.setVisibility(View.VISIBLE);
            if(busSubType == 1){
                childViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_ai));
            }else if(busSubType == 0){
                childViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_cloud));
            }
            childViewHolder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
            childViewHolder.tvBuy.setVisibility(View.VISIBLE);
            childViewHolder.tvExtended.setVisibility(View.GONE);
            childViewHolder.tvCloudSet.setVisibility(View.GONE);
            childViewHolder.vLine.setVisibility(View.GONE);
        }

        // This overrides the not-open branch, which is the only other case that sets viewState
        // visible with an empty list. In effect viewState stays visible only when the child has
        // packages and none of them has state 1.
        if(vsmCloudStorageChild.getVsmActives().size() == 0){
            childViewHolder.viewState.setVisibility(View.GONE);
        }

        childViewHolder.tvDeviceName.setText(vsmCloudStorageChild.getDeviceName());

        childViewHolder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounds and null checks before indexing; the child itself was captured at bind
                // time.
                if (onClickCallBack == null || vsmCloudStorageGroups == null || vsmCloudStorageGroups.isEmpty() ||
                        groupPosition >= vsmCloudStorageGroups.size()) {
                    return;
                }

                VSMCloudStorageGroup vsmCloudStorageGroup = vsmCloudStorageGroups.get(groupPosition);
                Host host = TDDataSDK.getInstance().getHostById(vsmCloudStorageGroup.getHostId());
                if (host == null) {
                    return;
                }

                String connType = "TD";
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    connType = "ALI";
                }

                // Child rows send the child's device id where group rows send the channel id,
                // together with the parent group's host id.
                onClickCallBack.onBuy(host.getProductType(), vsmCloudStorageChild.getDeviceId(), connType, vsmCloudStorageGroups.get(groupPosition).getHostId(), !isChildUnUse(vsmCloudStorageChild));
            }
        });

        childViewHolder.tvExtended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack == null) {
                    return;
                }

                VSMCloudStorageGroup vsmCloudStorageGroup = vsmCloudStorageGroups.get(groupPosition);
                Host host = TDDataSDK.getInstance().getHostById(vsmCloudStorageGroup.getHostId());
                if (host == null) {
                    return;
                }

                String connType = "TD";
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    connType = "ALI";
                }

                onClickCallBack.onExtended(host.getProductType(), vsmCloudStorageChild.getDeviceId(), connType, vsmCloudStorageGroups.get(groupPosition).getHostId(), !isChildUnUse(vsmCloudStorageChild));
            }
        });

        childViewHolder.tvCloudSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack == null) {
                    return;
                }

                VSMCloudStorageGroup vsmCloudStorageGroup = vsmCloudStorageGroups.get(groupPosition);
                Host host = TDDataSDK.getInstance().getHostById(vsmCloudStorageGroup.getHostId());
                if (host == null) {
                    return;
                }

                // By default the channel is the group's host id; ALI hosts use the child's device
                // id instead.
                String channelId = vsmCloudStorageGroup.getHostId();
                if(host.getiConnType() == ConnType.ALI.getValue()) {
                    channelId = vsmCloudStorageChild.getDeviceId();
                }

                String connType = "TD";
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    connType = "ALI";
                }

                // The child's device id goes in the first position, and childPosition is sent as
                // the channel index (group rows send 0).
                onClickCallBack.onCloudSet(vsmCloudStorageChild.getDeviceId(), vsmCloudStorageChild.getDeviceName(), connType, channelId, childPosition, !isChildUnUse(vsmCloudStorageChild));
            }
        });

        CloudActiveAdapter cloudActiveAdapter = new CloudActiveAdapter(context, vsmCloudStorageChild.getVsmActives(),busSubType);

        cloudActiveAdapter.setOnClickBuyCallBack(new CloudActiveAdapter.OnClickBuyCallBack() {
            @Override
            public void onExtended(int groupId, int childId, int vasChild) {
                if (onClickCallBack == null) {
                    return;
                }

                VSMCloudStorageGroup vsmCloudStorageGroup = vsmCloudStorageGroups.get(groupId);
                Host host = TDDataSDK.getInstance().getHostById(vsmCloudStorageGroup.getHostId());
                if (host == null) {
                    return;
                }

                String connType = "TD";
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    connType = "ALI";
                }

                onClickCallBack.onExtended(host.getProductType(), vsmCloudStorageGroups.get(groupId).getVsmCloudStorageChilds().get(childId).getDeviceId(), connType,
                        vsmCloudStorageGroups.get(groupPosition).getHostId(), !isChildUnUse(vsmCloudStorageChild));
            }

            @Override
            public void onTransfer(VSMActive vsmActive, int p) {
                // The transfer is dropped when the package's group has no host record. Otherwise
                // the device id comes from the child the package points to, while the device name
                // comes from the child bound to this row.
                if (onClickCallBack != null) {
                    int activeGroupId = vsmActive.getGroupId();
                    int activeChildId = vsmActive.getChildId();

                    Host host = TDDataSDK.getInstance().getHostById(vsmCloudStorageGroups.get(activeGroupId).getHostId());
                    if (host == null) {
                        return;
                    }
                    host.getiConnType();

                    onClickCallBack.onTransfer(
                            vsmActive,
                            vsmCloudStorageGroups.get(activeGroupId).getVsmCloudStorageChilds().get(activeChildId).getDeviceId(),
                            vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().get(childPosition).getDeviceName(),
                            vsmCloudStorageGroups.get(activeGroupId).getHostId());
                }
            }
        });

        childViewHolder.lvActive.setAdapter(cloudActiveAdapter);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; all interaction goes through the row's buttons.
        return false;
    }

    public void onExpandStateChange() {

    }

    /**
     * True when the group itself, or any of its children, has at least one package. With empty
     * lists it returns false.
     */
    private boolean isGroupOpenCloud(VSMCloudStorageGroup vsmCloudStorageGroup) {
        if (vsmCloudStorageGroup.getVsmActives().size() > 0) {
            return true;
        }

        ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = vsmCloudStorageGroup.getVsmCloudStorageChilds();
        for (int i = 0; i < vsmCloudStorageChilds.size(); i++) {
            if (vsmCloudStorageChilds.get(i).getVsmActives().size() > 0) {
                return true;
            }
        }

        return false;
    }

    private boolean isChildOpenCloud(VSMCloudStorageChild vsmCloudStorageChild) {
        return vsmCloudStorageChild.getVsmActives().size() > 0;
    }

    /**
     * True unless some package on the group or on any child has packageState 1. With no packages
     * at all it also returns true, which is why callers test isGroupOpenCloud first.
     */
    private boolean isGroupUnUse(VSMCloudStorageGroup vsmCloudStorageGroup) {
        for (int i = 0; i < vsmCloudStorageGroup.getVsmActives().size(); i++) {
            if (vsmCloudStorageGroup.getVsmActives().get(i).getPackageState() == 1) {
                return false;
            }
        }

        ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = vsmCloudStorageGroup.getVsmCloudStorageChilds();
        for (int i = 0; i < vsmCloudStorageChilds.size(); i++) {
            ArrayList<VSMActive> vsmActives = vsmCloudStorageChilds.get(i).getVsmActives();
            for (int j = 0; j < vsmActives.size(); j++) {
                if (vsmActives.get(j).getPackageState() == 1) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Same rule for one child: true when no package has state 1, including when the child has no
     * packages.
     */
    private boolean isChildUnUse(VSMCloudStorageChild vsmCloudStorageChild) {
        for (int i = 0; i < vsmCloudStorageChild.getVsmActives().size(); i++) {
            if (vsmCloudStorageChild.getVsmActives().get(i).getPackageState() == 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Holds the looked-up views of a group row; kept in the row's tag so that recycled rows skip
     * findViewById.
     */
    class GroupViewHolder {
        View llGroup;
        ImageView ivDevicePic;
        TextView tvDeviceName;
        TextView tvState;
        View viewState;
        ListView lvActive;
        TextView tvBuy;
        TextView tvExtended;
        ImageView ivArrow;
        TextView tvCloudSet;
    }

    /**
     * Same role as GroupViewHolder for child rows, with a divider view and no arrow.
     */
    class ChildViewHolder {
        LinearLayout llChild;
        ImageView ivDevicePic;
        TextView tvDeviceName;
        TextView tvState;
        View viewState;
        ListView lvActive;
        TextView tvBuy;
        TextView tvExtended;
        TextView tvCloudSet;
        View vLine;
    }

    /**
     * 选项卡回调
     */
    public interface OnClickCallBack {
        /**
         * isBuy is true when a package in state 1 exists. channelId is the group's channel id for
         * group rows and the child's device id for child rows.
         */
        void onBuy(int productType, String channelId, String connType, String hostId, boolean isBuy);

        void onExtended(int productType, String channelId, String connType, String hostId, boolean isBuy);

        /**
         * channelId and hostId are resolved from the group and child ids stored in the VSMActive.
         */
        void onTransfer(VSMActive vsmActive, String channelId, String deviceName, String hostId);

        /**
         * devType receives the "ALI"/"TD" connection label. channelIndex is 0 for group rows and
         * the child position for child rows.
         */
        void onCloudSet(String hostId, String deviceName, String devType, String channelId, int channelIndex, boolean isBuy);
    }

    /**
     * Read only while rows are being bound, so rows already on screen keep their texts until they
     * are bound again.
     */
    public void setBusSubType(int busSubType){
        this.busSubType = busSubType;
    }
}
