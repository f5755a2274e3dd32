/*
 * Shows a flat list of host rows and channel rows from which devices are picked for a favorite
 * group. convert indents rows and sizes their text by kind, and gives hosts with several channels
 * an arrow. The arrow inserts or removes that host's channel beans right after the host row. A row
 * click goes to onItemSelectedChange, which carries the selection between a host and its channels,
 * keeps the running count mSelectNum and reports it to Listener. setNewData must supply the
 * starting count, and getSelectedChannel turns the selection into numbered GroupChannel entries.
 */
package com.dranonix.favoritegroupmodel.add.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.favoritegroupmodel.R;
import com.dranonix.favoritegroupmodel.add.bean.FGMChooseDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FGMChooseDeviceListAdapter extends BaseQuickAdapter<FGMChooseDeviceBean, FGMChooseDeviceListAdapter.ViewHolder> {

    /**
     * 选中设备的个数
     */
    private int mSelectNum;

    /**
     * Called after every selection change with the updated mSelectNum.
     */
    public interface Listener {
        void onSelectedDataChange(int num);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Context mContext;

    public FGMChooseDeviceListAdapter(Context context) {
        super(R.layout.fgm_item_choose_device_list);
        mContext = context;
    }

    @Override
    protected void convert(FGMChooseDeviceListAdapter.ViewHolder holder, FGMChooseDeviceBean chooseDeviceBean) {
        if (chooseDeviceBean == null) {
            return;
        }
        // -1 means the holder is not bound to an adapter position, so binding is skipped.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == -1) {
            return;
        }
        ConstraintLayout.LayoutParams rbLayoutParams = (ConstraintLayout.LayoutParams) holder.rbSelect.getLayoutParams();
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Holders are recycled, so the top margin is reset on every bind, and only host rows after
        // the first add an 8dp gap.
        itemLayoutParams.topMargin = 0;
        boolean isShowOpen = false;

        if (chooseDeviceBean.isHost()) {
            // Host rows are indented 16dp and channel rows 26dp, which shows channels as children
            // of their host.
            rbLayoutParams.leftMargin = SizeUtils.dp2px(16);

            Object obj = chooseDeviceBean.getObj();
            if (obj == null) {
                return;
            }
            // Only NetVideoServer hosts and binocular devices get the expand arrow, and every
            // other host shows none.
            Host host = (Host) obj;

            //多通道设备展示展开按钮
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ||
                    TDDataSDK.getInstance().isBinocularDevice(host)) {
                isShowOpen = true;
            }
            if (adapterPosition != 0) {
                itemLayoutParams.topMargin = SizeUtils.dp2px(8);
            }

            holder.tvName.setTextSize(16);
        } else {
            rbLayoutParams.leftMargin = SizeUtils.dp2px(26);
            holder.tvName.setTextSize(14);
        }

        // The changed margins only take effect once the params are set back on the view.
        holder.itemView.setLayoutParams(itemLayoutParams);

        holder.rbSelect.setChecked(chooseDeviceBean.isSelected());
        holder.tvName.setText(TextUtils.isEmpty(chooseDeviceBean.getName()) ? "" : chooseDeviceBean.getName());
        // The divider line shows only on channel rows.
        holder.vLine.setVisibility(chooseDeviceBean.isHost() ? View.INVISIBLE : View.VISIBLE);
        holder.rbSelect.setLayoutParams(rbLayoutParams);

        // INVISIBLE rather than GONE keeps the arrow's space, so names stay aligned whether or not
        // the arrow shows.
        holder.ivOpen.setVisibility(isShowOpen ? View.VISIBLE : View.INVISIBLE);
        holder.ivOpen.setImageResource(chooseDeviceBean.isOpen() ? R.drawable.fgm_arrow_up : R.drawable.fgm_arrow_down);
        holder.ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //子通道不处理
                if (!chooseDeviceBean.isHost()) {
                    return;
                }
                //展开/收起所有数据
                List<FGMChooseDeviceBean> data = getData();
                if(data == null) {
                    return;
                }
                // The position is read again at click time, because rows above may have been
                // inserted or removed since binding.
                int position = holder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                // Toggling first and then calling notifyItemChanged rebinds the row, so the arrow
                // swaps between up and down.
                chooseDeviceBean.setOpen(!chooseDeviceBean.isOpen());
                notifyItemChanged(position);

                List<FGMChooseDeviceBean> temps = chooseDeviceBean.getChannels();
                if (temps == null || temps.size() == 0) {
                    return;
                }
                if (chooseDeviceBean.isOpen()) {
                    // Example: a host at position 2 with 3 channels puts them at positions 3, 4
                    // and 5, and every row below moves down 3.
                    data.addAll(position + 1, temps);
                    notifyItemRangeInserted(position + 1, temps.size());
                } else {
                    // removeAll matches by equality anywhere in the list, while the range notice
                    // assumes the channels sat directly below the host, as the insert above placed
                    // them.
                    data.removeAll(temps);
                    notifyItemRangeRemoved(position + 1, temps.size());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click is the only path that changes selection, because the radio
                // button's own listener is empty and its checked state comes from the bean in
                // convert.
                onItemSelectedChange(!chooseDeviceBean.isSelected(), chooseDeviceBean);
            }
        });

        /**
         * the checked state of radio button is changed by adapter
         */
        holder.rbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
    }

    /**
     * 主机勾选状态的改变会导致子通道一起勾选
     * 通道勾选状态的改变会导致主机也勾选
     */
    private void onItemSelectedChange(boolean selected, FGMChooseDeviceBean bean) {
        // Hosts count toward mSelectNum only when they are single-channel IP cameras; for every
        // other host, only its channels are counted.
        if (bean == null) {
            return;
        }
        //选中/取消选中
        bean.setSelected(selected);
        //更新设备/通道的状态
        if (bean.isHost()) {//主机
            Object obj = bean.getObj();
            if (obj == null) {
                return;
            }

            if (obj instanceof Host) {
                Host host = (Host) obj;

                // A non-binocular IP camera host counts as one selection. Any other host passes
                // its state to its channels and counts each channel that changes.
                if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
                    changeSelectedNum(selected);
                    //更新状态
                } else {
                    //选中主机的同时把下面子通道都选中了
                    List<FGMChooseDeviceBean> children = bean.getChannels();
                    if (children != null && children.size() != 0) {
                        for (FGMChooseDeviceBean child : children) {
                            if (child == null) {
                                continue;
                            }

                            //状态不同时才更新
                            if (child.isSelected() != selected) {
                                child.setSelected(selected);
                                changeSelectedNum(selected);
                            }
                        }
                    }
                }
            }

        } else {//通道
            //选中数变化
            changeSelectedNum(selected);

            //如果下面所有通道都选中了，则主机也选中
            FGMChooseDeviceBean host = bean.getHost();
            // The host ends up selected only when all its channels are. Selecting the last
            // unselected one of 4 selects the host, and clearing any one of them clears the host,
            // but the count changes by only 1.
            host.setSelected(checkHostIsAllChannelSelected(host));
        }

        if (listener != null) {
            listener.onSelectedDataChange(mSelectNum);
        }

        // Every row is redrawn, because a host and any of its channels may have changed together.
        notifyDataSetChanged();
    }

    /**
     * The count moves by one per call and is only ever adjusted relative to the value set in
     * setNewData.
     */
    private void changeSelectedNum(boolean selected) {
        if (selected) {
            mSelectNum++;
        } else {
            mSelectNum--;
        }
    }

    /**
     * Returns true for a host with no channels. Otherwise it returns false at the first non-null
     * channel that is not selected, and null entries are skipped.
     */
    private boolean checkHostIsAllChannelSelected(FGMChooseDeviceBean host) {
        List<FGMChooseDeviceBean> children = host.getChannels();
        if (children == null || children.size() == 0) {
            return true;
        }
        for (FGMChooseDeviceBean child : children) {
            if (child == null) {
                continue;
            }

            if (!child.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * selectedNum must equal the number of counted selections in data, because later changes only
     * add to or subtract from it.
     */
    public void setNewData(List<FGMChooseDeviceBean> data, int selectedNum) {
        super.setNewData(data);
        this.mSelectNum = selectedNum;
    }

    /**
     * Only host rows are read. A selected host contributes every channel from its SDK Host object,
     * and an unselected one contributes only its selected channel beans.
     */
    public ArrayList<GroupChannel> getSelectedChannel() {
        List<FGMChooseDeviceBean> data = getData();
        ArrayList<GroupChannel> selectChannels = new ArrayList<>();
        if(data == null) {
            return selectChannels;
        }
        for (FGMChooseDeviceBean datum : data) {
            if (datum == null) {
                continue;
            }

            //只有主机才能选择
            if (!datum.isHost()) {
                continue;
            }
            Object obj = datum.getObj();
            if (obj == null) {
                continue;
            }

            if (!(obj instanceof Host)) {
                continue;
            }

            Host host = (Host) obj;

            if (datum.isSelected()) {//如果主机是选中的，则把所有子通道都加进去
                List<Channel> allChannels = host.getChannels();
                if (allChannels == null || allChannels.size() == 0) {
                    continue;
                }

                for (Channel child : allChannels) {
                    if (child == null) {
                        continue;
                    }

                    GroupChannel groupChannel = new GroupChannel();
                    groupChannel.setChannel_no(child.getiNum());
                    groupChannel.setHost_id(host.getStrId());
                    // Each index is the list size before adding, so entries are numbered 0, 1, 2
                    // and so on across all hosts in the order they are added.
                    groupChannel.setIndex(selectChannels.size());

                    // A single-channel IP camera is named by its host caption alone, and others
                    // join host and channel, for example "Gate" and "CH1" give "Gate-CH1".
                    if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host)) {
                        groupChannel.setName(host.getStrCaption());
                    } else {
                        groupChannel.setName(host.getStrCaption() + "-" + child.getStrCaption());
                    }

                    selectChannels.add(groupChannel);
                }
            } else {//主机未选中，多通道设备要判断是否有通道选中
                // An unselected host that is neither a NetVideoServer nor binocular adds nothing,
                // since only those kinds can be partly selected.
                if ((host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host))) {
                    continue;
                }

                List<FGMChooseDeviceBean> allChannels = datum.getChannels();
                if (allChannels == null || allChannels.size() == 0) {
                    continue;
                }

                for (FGMChooseDeviceBean child : allChannels) {
                    if (child.isSelected()) {
                        Object objChild = child.getObj();
                        if (objChild == null) {
                            continue;
                        }

                        if (!(objChild instanceof Channel)) {
                            continue;
                        }

                        GroupChannel groupChannel = new GroupChannel();
                        Channel c = (Channel) objChild;

                        groupChannel.setChannel_no(c.getiNum());
                        groupChannel.setHost_id(host.getStrId());
                        groupChannel.setIndex(selectChannels.size());
                        groupChannel.setName(host.getStrCaption() + "-" + c.getStrCaption());

                        selectChannels.add(groupChannel);
                    }
                }
            }
        }
        return selectChannels;
    }

    /**
     * Views are looked up once when the holder is made and reused for each bind.
     */
    public class ViewHolder extends BaseViewHolder {
        public View vLine;
        public RadioButton rbSelect;
        public TextView tvName;
        public ImageView ivOpen;

        public ViewHolder(View itemView) {
            super(itemView);
            vLine = itemView.findViewById(R.id.v_line);
            rbSelect = itemView.findViewById(R.id.rb_btn);
            tvName = itemView.findViewById(R.id.tv_name);
            ivOpen = itemView.findViewById(R.id.iv_open);
        }
    }
}
