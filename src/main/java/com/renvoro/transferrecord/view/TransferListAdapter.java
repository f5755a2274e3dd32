/*
 * Builds the rows of a two-level expandable list of transfer records. Group rows are FatherItem
 * (view types 0 and 1) and their child records are CloudTransferInfo (view types 2 and 3). convert
 * picks a branch by view type and casts the entity to match. Device names are looked up in
 * TDDataSDK's host table. Backgrounds depend on a group's expand state or on whether a child is
 * the last in its group. Tapping a group row collapses it if it is open; otherwise it collapses
 * any open group and then opens the tapped one, and these expand and collapse calls change the
 * base adapter's data list in place.
 */
package com.renvoro.transferrecord.view;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.transferrecord.bean.CloudTransferInfo;
import com.renvoro.transferrecord.bean.FatherItem;
import com.renvoro.utils.TimeUtils;

import java.util.List;

/**
 * Types 0 and 2 pair as header and child, and so do 1 and 3; the activity stamps these numbers on
 * each entity when it builds the list.
 */
public class TransferListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Set by the activity from its own busSubType right after it constructs the adapter.
     */
    private int busSubType;

    public TransferListAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each number registered here must match a branch in convert and the item type the
        // activity gives the entity.
        addItemType(0, R.layout.item_0);

        addItemType(2, R.layout.item_1);

        addItemType(1, R.layout.item_change_record_group_title);
        addItemType(3, R.layout.item_change_record_group_child);

    }


    public void setBusSubType(int busSubType) {
        this.busSubType = busSubType;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        if (multiItemEntity == null) {
            return;
        }

        // Header for the first group kind, which shows only the order id and description and does
        // no device lookup, unlike type 1.
        if (baseViewHolder.getItemViewType() == 0) {
            FatherItem fatherItem = (FatherItem) multiItemEntity;
            baseViewHolder.setText(R.id.tv_order_id, BCLStringUtils.format("%s: %s", BCLStringUtils.getString(R.string.vsm_transfer_id), fatherItem.getOrderId()))
                    .setText(R.id.tv_desc, fatherItem.getDesc());
            // Both branches set the arrow and the background, because recycled holders keep
            // whatever the previous bind left.
            if (fatherItem.isExpanded()) {   // 展开状态
                baseViewHolder.itemView.setBackgroundResource(R.drawable.vsm_cloud_storage_group_bg);
                baseViewHolder.setImageResource(R.id.arrow, R.drawable.vsm_icon_up);
            } else {    //收起状态
                baseViewHolder.setImageResource(R.id.arrow, R.drawable.vsm_icon_down);
                baseViewHolder.itemView.setBackgroundResource(R.drawable.vsm_cloud_storage_item_bg);
            }

            // A new listener replaces the old one on every bind, so it always acts on this bind's
            // fatherItem; debouncing drops rapid repeat taps.
            baseViewHolder.itemView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    int adapterPosition = baseViewHolder.getAdapterPosition();
                    // A holder that is not tied to a current position, for example during a
                    // removal, reports NO_POSITION, and the tap is ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (fatherItem.isExpanded()) {
                        // Collapsing removes this group's children from the data list; the arrow
                        // is set here so it changes at once.
                        collapse(adapterPosition);
                        baseViewHolder.setImageResource(R.id.arrow, R.drawable.vsm_icon_down);
                    } else {
                        baseViewHolder.setImageResource(R.id.arrow, R.drawable.vsm_icon_up);
                        // The tapped group object is taken before the loop, because collapsing
                        // other groups removes their children and shifts indexes. Its new index is
                        // found with indexOf afterwards.
                        IExpandable expandable = (IExpandable) getData().get(adapterPosition);
                        // Scans every row from the header count onward and collapses any group
                        // that is still open.
                        for (int i = getHeaderLayoutCount(); i < getData().size(); i++) {
                            if (((IExpandable) getData().get(i)).isExpanded()) {
                                collapse(i);
                            }
                        }
                        int indexOf = getData().indexOf(expandable);
                        // indexOf gives a data index, and adding the header count turns it into
                        // the adapter position that expand expects; with one header layout and the
                        // group at data index 2, this calls expand(3).
                        expand(indexOf + getHeaderLayoutCount());
                    }
                }
            });
        }

        // Child record of a type 0 group, shown with device name, icon and transfer time.
        if (baseViewHolder.getItemViewType() == 2) {
            CloudTransferInfo cloudTransferInfo = (CloudTransferInfo) multiItemEntity;
            boolean hasGetDevice = false;
            Host hostById = TDDataSDK.getInstance().getHostById(cloudTransferInfo.getHostId());
            if (hostById != null) {

                // && binds tighter than ||, so this is true for an NVR host, or for a binocular
                // host that is not a single-pay device; such records name a channel by its iotId.
                if (hostById.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || TDDataSDK.getInstance().isBinocularDevice(hostById) && !PayCloudUtils.isBinocularSinglePayDevice(hostById)) {
                    //NVR设备找到Channel
                    List<Channel> channels = hostById.getChannels();
                    // There is no break, so if several channels match, the last one sets the text.
                    // The NVR icon is set even when no channel matches.
                    for (Channel channel : channels) {
                        if (TextUtils.equals(channel.getStrId(), cloudTransferInfo.getIotId())) {
                            baseViewHolder.setText(R.id.tv_device_name, BCLStringUtils.format("%s-%s", hostById.getStrCaption(), channel.getStrCaption()));
                            hasGetDevice = true;
                        }
                    }
                    baseViewHolder.setImageResource(R.id.iv_image, R.mipmap.vsm_device_transter_nvr);
                } else if (hostById.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    hasGetDevice = true;
                    baseViewHolder.setText(R.id.tv_device_name, hostById.getStrCaption());
                    baseViewHolder.setImageResource(R.id.iv_image, R.mipmap.vsm_device_transter_ipc);
                }
            }
            // Reached when the host is missing, is of another type, or has no channel whose id
            // equals the record's iotId.
            if (hasGetDevice == false) {
                baseViewHolder.setText(R.id.tv_device_name, R.string.vsm_not_find_device);
            }

            baseViewHolder.setText(R.id.vsm_tv_transfer_time, BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_transfer_time), TimeUtils.switchCreateTime(cloudTransferInfo.getUpdateTime())));

            // setGone shows the view for true and hides it for false, so the group is hidden only
            // on the last child.
            baseViewHolder.setGone(R.id.group, !cloudTransferInfo.isLastItem());   // 不是最后一条时显示
            // The last child gets the end background, which closes the group's card; the others
            // get the middle one.
            if (cloudTransferInfo.isLastItem()) {   // 是该组的最后一条记录
                baseViewHolder.itemView.setBackgroundResource(R.drawable.vsm_cloud_storage_child_end_bg);
            } else {
                baseViewHolder.itemView.setBackgroundResource(R.drawable.vsm_cloud_storage_child_middle_bg);
            }
        }

        // Header for a change group. It uses the same device lookup as the type 2 child, but
        // prefixes the change-device label and sets no icon; its hostId and iotId come from the
        // group's last non-null record.
        if (baseViewHolder.getItemViewType() == 1) {
            FatherItem fatherItem = (FatherItem) multiItemEntity;


            boolean hasGetDevice = false;
            Host hostById = TDDataSDK.getInstance().getHostById(fatherItem.getHostId());
            if (hostById != null) {

                // Same host test as for type 2 children, with the same && before || grouping.
                if (hostById.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || TDDataSDK.getInstance().isBinocularDevice(hostById) && !PayCloudUtils.isBinocularSinglePayDevice(hostById)) {
                    //NVR设备找到Channel
                    List<Channel> channels = hostById.getChannels();
                    for (Channel channel : channels) {
                        if (TextUtils.equals(channel.getStrId(), fatherItem.getIotId())) {
                            baseViewHolder.setText(R.id.tv_device_name, BCLStringUtils.format("%s%s-%s", BCLStringUtils.getString(R.string.vsm_change_device), hostById.getStrCaption(), channel.getStrCaption()));
                            hasGetDevice = true;
                        }
                    }
                } else if (hostById.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    hasGetDevice = true;
                    baseViewHolder.setText(R.id.tv_device_name, BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_change_device), hostById.getStrCaption()));
                }
            }
            if (hasGetDevice == false) {
                baseViewHolder.setText(R.id.tv_device_name, R.string.vsm_not_find_device);
            }

            // The order id here uses the change-process label, not the transfer-id label used by
            // type 0 headers.
            baseViewHolder.setText(R.id.tv_order_id, BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_change_process_id), fatherItem.getOrderId()))
                    .setText(R.id.tv_desc, fatherItem.getDesc());
            if (fatherItem.isExpanded()) {   // 展开状态
                baseViewHolder.itemView.setBackgroundResource(R.drawable.vsm_cloud_storage_group_bg);
                baseViewHolder.setImageResource(R.id.arrow, R.drawable.vsm_icon_up);
            } else {    //收起状态
                baseViewHolder.setImageResource(R.id.arrow, R.drawable.vsm_icon_down);
                baseViewHolder.itemView.setBackgroundResource(R.drawable.vsm_cloud_storage_item_bg);
            }

            // Same accordion tap logic as the type 0 header.
            baseViewHolder.itemView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    int adapterPosition = baseViewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (fatherItem.isExpanded()) {
                        collapse(adapterPosition);
                        baseViewHolder.setImageResource(R.id.arrow, R.drawable.vsm_icon_down);
                    } else {
                        baseViewHolder.setImageResource(R.id.arrow, R.drawable.vsm_icon_up);
                        IExpandable expandable = (IExpandable) getData().get(adapterPosition);
                        for (int i = getHeaderLayoutCount(); i < getData().size(); i++) {
                            if (((IExpandable) getData().get(i)).isExpanded()) {
                                collapse(i);
                            }
                        }
                        int indexOf = getData().indexOf(expandable);
                        expand(indexOf + getHeaderLayoutCount());
                    }
                }
            });
        }

        // Child of a change group. Its position is its index in the group as set by the activity:
        // 0 is the record before the change, and any other value is a record after it.
        if (baseViewHolder.getItemViewType() == 3) {
            CloudTransferInfo cloudTransferInfo = (CloudTransferInfo) multiItemEntity;
            if (cloudTransferInfo.getPosition() == 0) {     // 更换前
                // The first record shows only the old end time group and hides the change-time and
                // end-time groups.
                baseViewHolder.setGone(R.id.group_old_end_time_info, true);
                baseViewHolder.setGone(R.id.group_tv_change_time_info, false);
                baseViewHolder.setGone(R.id.group_end_time_info, false);
                // An empty old end time clears the field instead of formatting an empty
                // string.
                if (TextUtils.isEmpty(cloudTransferInfo.getOldEndTime()) == false) {
                    baseViewHolder.setText(R.id.tv_old_end_time, TimeUtils.switchCreateTime(cloudTransferInfo.getOldEndTime()));
                } else {
                    baseViewHolder.setText(R.id.tv_old_end_time, "");
                }
            } else {     // 更换后
                // Later records reverse the visibility, showing the change time and end time
                // instead of the old end time.
                baseViewHolder.setGone(R.id.group_old_end_time_info, false);
                baseViewHolder.setGone(R.id.group_tv_change_time_info, true);
                baseViewHolder.setGone(R.id.group_end_time_info, true);
                baseViewHolder.setText(R.id.vsm_tv_change_time, BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_change_time), TimeUtils.switchCreateTime(cloudTransferInfo.getUpdateTime())));
                // An empty time string leaves the end time blank rather than formatting it.
                if (TextUtils.isEmpty(cloudTransferInfo.getOldEndTime()) == false) {
                    baseViewHolder.setText(R.id.tv_end_time, TimeUtils.switchCreateTime(cloudTransferInfo.getOldEndTime()));
                } else {
                    baseViewHolder.setText(R.id.tv_end_time, "");
                }
            }
            // The last record shows the closing snap image and the end background; the others hide
            // the image.
            if (cloudTransferInfo.isLastItem()) {   // 是该组的最后一条记录
                baseViewHolder.itemView.setBackgroundResource(R.drawable.vsm_cloud_storage_child_end_bg);
                baseViewHolder.setGone(R.id.iv_last_item_snap, true);
            } else {
                baseViewHolder.itemView.setBackgroundResource(R.drawable.vsm_cloud_storage_child_middle_bg);
                baseViewHolder.setGone(R.id.iv_last_item_snap, false);
            }

        }
    }
}
