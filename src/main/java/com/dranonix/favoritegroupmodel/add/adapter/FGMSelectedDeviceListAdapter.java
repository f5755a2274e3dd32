/*
 * Shows the channels chosen for a group, with two modes switched by setSort. In normal mode each
 * row has a remove button that drops it from the data and tells the listener. In sort mode the
 * remove button is hidden and a drag handle is shown. Drags then arrive through
 * FgmItemTouchCallBack's onItemMove, which moves the item in the data, renumbers the indexes in
 * between and reports both items through onPositionChange. Outside sort mode, moves are refused.
 */
package com.dranonix.favoritegroupmodel.add.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.opensdk.bean.GroupChannel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.favoritegroupmodel.R;

import java.util.Collections;
import java.util.List;

/**
 * 已选通道列表，支持删除和排序
 */
public class FGMSelectedDeviceListAdapter extends BaseQuickAdapter<GroupChannel, FGMSelectedDeviceListAdapter.ViewHolder> implements FgmItemTouchCallBack.FGMItemMoveListener {

    /**
     * Decides which controls each row shows and whether onItemMove accepts drags.
     */
    private boolean isSort = false;//false :非排序

    public interface Listener {
        void onRemoveSelectedChannel(GroupChannel channel);

        void onPositionChange(GroupChannel from, GroupChannel to);
    }

    private Listener listener;

    public FGMSelectedDeviceListAdapter() {
        super(R.layout.fgm_item_selected_channel_list);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isSort() {
        return isSort;
    }

    /**
     * Every row is rebound, so the remove button and the drag handle switch together.
     */
    public void setSort(boolean sort) {
        isSort = sort;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(FGMSelectedDeviceListAdapter.ViewHolder holder, GroupChannel groupChannel) {
        if (groupChannel == null) {
            return;
        }
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == -1) {
            return;
        }
        String name = groupChannel.getName();
        // A channel with an empty name shows the device-missing string instead.
        holder.tvName.setText(
                TextUtils.isEmpty(name) ? BCLStringUtils.getString(com.dranonix.favoritegroupmodel.R.string.fgm_device_not_exist) : name
        );

        holder.llRemove.setVisibility(isSort ? View.GONE : View.VISIBLE);
        holder.ivImageSort.setVisibility(isSort ? View.VISIBLE : View.GONE);

        holder.llRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because earlier removals shift the rows
                // below them.
                int position = holder.getAdapterPosition();
                List<GroupChannel> data = getData();
                if (data == null) {
                    return;
                }
                if (position < 0 || position > data.size() - 1) {//角标越界
                    return;
                }
                // The removed channel goes to the listener without its position, and the remaining
                // indexes are not renumbered here.
                data.remove(position);
                notifyItemRangeRemoved(position, 1);
                if (listener != null) {
                    listener.onRemoveSelectedChannel(groupChannel);
                }
            }
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Outside sort mode, moves are refused and nothing is notified.
        if (!isSort) {
            return false;
        }
        if (mData == null) {
            BCLLog.e("mData == null");
            return false;
        }
        // A position at or past the end of the list is refused before the data is touched.
        if (fromPosition >= mData.size() || toPosition >= mData.size()) {
            return false;
        }

        // The data is reordered before notifyItemMoved, so the list already matches what the
        // animation shows.
        onItemPositionChange(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    private void onItemPositionChange(int fromPosition, int toPosition) {
        List<GroupChannel> data = getData();
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }

        if (fromPosition < 0 || toPosition < 0 || fromPosition >= data.size() || toPosition >= data.size()) {
            return;
        }

        // With no listener, the data is left in place.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if (listener != null) {
            GroupChannel from = data.get(fromPosition);
            if (from == null) {
                return;
            }
            GroupChannel to = data.get(toPosition);
            if (to == null) {
                return;
            }

            // The item is moved, as notifyItemMoved shows it, and every row it passes takes its new
            // position as index. For adjacent steps this is the old exchange of two indexes.
            data.add(toPosition, data.remove(fromPosition));
            // Example: moving position 1 to 4 renumbers positions 1 to 4, so the moved item gets
            // index 4 and the three items it passed drop to 1, 2 and 3.
            for (int i = Math.min(fromPosition, toPosition); i <= Math.max(fromPosition, toPosition); i++) {
                if (data.get(i) != null) data.get(i).setIndex(i);
            }

            // Both items are reported after the move, carrying their new indexes.
            listener.onPositionChange(from, to);
        }
    }

    /**
     * Holds the name, the remove button and the sort handle, each looked up once per view.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView tvName;
        public LinearLayout llRemove;
        public ImageView ivImageSort;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(com.dranonix.favoritegroupmodel.R.id.tv_select_channel_name);
            llRemove = itemView.findViewById(com.dranonix.favoritegroupmodel.R.id.ll_remove);
            ivImageSort = itemView.findViewById(R.id.iv_sort);
        }
    }

}
