/*
 * A list adapter of Channel rows. Its behaviour depends on fromFlag. In mode 0, rows show a plan
 * status icon and a selection box, and a long press enters selection mode. In mode 1, a click
 * reports the channel to the delegate. Any other mode only shows names. In selection mode, clicks
 * on a row or its box toggle the Channel's own select flag and tell the delegate whether every
 * channel is now selected. Because selection lives on the Channel objects, anyone holding the same
 * list sees it.
 */
package com.torreZa.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreZa.R;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

/**
 * 报警球布防计划通道列表
 */
public class AlertPlanChannelAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private List<Channel> channels;
    /**
     * Stays -1 when the one-argument constructor is used, which turns off every mode-specific
     * branch and all click handling.
     */
    private int fromFlag = -1;
    private boolean isShowChannelSelect = false;
    private AlertPlanChannelAdapterDelegate delegate;


    /**
     * Leaves channels null until updataList is called, so getCount reports 0 meanwhile.
     */
    public AlertPlanChannelAdapter(Context context) {
        this.context = context;
    }

    public AlertPlanChannelAdapter(Context context, List<Channel> channelList, int from) {
        this.context = context;
        this.channels = channelList;
        this.fromFlag = from;

    }

    @Override
    public int getCount() {
        if (channels == null) {
            return 0;
        } else {
            return channels.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (channels == null) {
            return null;
        } else {
            return channels.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (channels == null) {
            return 0;
        } else {
            return position;
        }
    }

    /**
     * Swaps the list reference without refreshing; call notifyDataSetChanged afterward.
     */
    public void updataList(List<Channel> channelList){
        this.channels = channelList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rs_alert_plan_channel_item, null);
            viewHolder = new ViewHolder();
            viewHolder.alertPlanChannelitemRl = (RelativeLayout) convertView.findViewById(R.id.rl_alert_plan_channelitem);
            viewHolder.alertPlanChanneNameTxt = (TextView) convertView.findViewById(R.id.txt_alert_plan_channelname);
            viewHolder.alertPlanChannelItemSelectImgBtn = (ImageButton) convertView.findViewById(R.id.img_channel_select);
            viewHolder.alertPlanChannelItemJumpImgBtn = (ImageButton) convertView.findViewById(R.id.img_channel_jump);
            viewHolder.alertPlanChannelItemStatusImgBtn = (ImageButton) convertView.findViewById(R.id.img_channel_alert_plan_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.alertPlanChanneNameTxt.setText(channels.get(position).getStrCaption());
        // The row's position is stored as a tag so the shared onClick can find which channel was
        // hit.
        viewHolder.alertPlanChannelitemRl.setTag(position);
        viewHolder.alertPlanChannelitemRl.setOnClickListener(this);

        // Status icon, selection box and long press are set up only in mode 0; mode 1 rows get
        // only the name and the row click.
        if (fromFlag == 0){
            if (channels.size() >0) {
                viewHolder.alertPlanChannelitemRl.setOnLongClickListener(this);
                viewHolder.alertPlanChannelItemStatusImgBtn.setVisibility(View.VISIBLE);
            }
            viewHolder.alertPlanChannelItemJumpImgBtn.setVisibility(View.GONE);
            if (isShowChannelSelect){//显示通道选择框
                viewHolder.alertPlanChannelItemSelectImgBtn.setVisibility(View.VISIBLE);
            }else {//隐藏通道选择框
                viewHolder.alertPlanChannelItemSelectImgBtn.setVisibility(View.GONE);
            }
            // The box background mirrors Channel.isSelect even while the box is hidden, so it is
            // already correct when selection mode starts.
            if (channels.get(position).isSelect()){
                viewHolder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_select);
            }else {
                viewHolder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_normal);
            }

            // A status of 1 shows the open icon; any other value shows the closed one.
            if (channels.get(position).getAlertPlanStatus() == 1){
                viewHolder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_open);
            }else {
                viewHolder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_close);
            }

            //通道选择框事件
            viewHolder.alertPlanChannelItemSelectImgBtn.setTag(position);
            viewHolder.alertPlanChannelItemSelectImgBtn.setOnClickListener(this);
        }

        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_alert_plan_channelitem) {
            // Returns false in both branches. Since the long press is not consumed, the framework
            // can still deliver a click on release.
            if (isShowChannelSelect) {
                return false;
            } else {
                isShowChannelSelect = true; //显示选择框
                notifyDataSetChanged();

                if (delegate != null) {
                    delegate.isShowChannelSelectView(isShowChannelSelect);
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_alert_plan_channelitem || id == R.id.img_channel_select) {
            // Only modes 0 and 1 react; the tag read back here is the position set in getView.
            if (fromFlag == 0x00 || fromFlag == 0x01) {
                int position = (int) v.getTag();
                // In selection mode a click flips that channel's flag, then re-checks the
                // all-selected state and redraws.
                if (isShowChannelSelect) {
                    if (channels.get(position).isSelect()) {
                        channels.get(position).setSelect(false);
                    } else {
                        channels.get(position).setSelect(true);
                    }
                    checkAllChannelSelect();
                    notifyDataSetChanged();
                } else {
                    if (delegate != null) {
                        // Outside selection mode only mode 1 forwards the click, so in mode 0 a
                        // plain click does nothing.
                        if (fromFlag != 0) {
                            delegate.onClickChannel(channels.get(position), position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts selected channels and compares with the list size. Example: 3 of 3 selected sends
     * true, while 2 of 3 sends false; an empty list gives 0 == 0 and sends true.
     */
    private void checkAllChannelSelect() {
        int i = 0;
        for (Channel channel : channels) {
            if (channel.isSelect()) {
                i++;
            }
        }
        if (i == channels.size()){
            delegate.changeCheckAllStatus(true);
        }else{
            delegate.changeCheckAllStatus(false);
        }
    }

    /*取消通道选择并隐藏选择框*/
    public void cancelChannelSelect() {
        for (Channel channel : channels) {
            channel.setSelect(false);
        }
        isShowChannelSelect = false;
        notifyDataSetChanged();
    }

    /*通道全部被选择*/
    public void channelSelectAll(){
        for (Channel channel:channels) {
            channel.setSelect(true);
        }
        notifyDataSetChanged();
    }

    /*取消全部通道选择*/
    public void channelSelectNone(){
        for (Channel channel:channels) {
            channel.setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns at the first selected channel found; an empty list gives false.
     */
    public boolean isHaveSlectChannel(){
        for (Channel channel : channels){
            if(channel.isSelect()){
                return true;
            }
        }
        return false;
    }


    static class ViewHolder {
        TextView alertPlanChanneNameTxt;
        RelativeLayout alertPlanChannelitemRl;
        ImageButton alertPlanChannelItemSelectImgBtn;//选择框
        ImageButton alertPlanChannelItemJumpImgBtn;//跳转
        ImageButton alertPlanChannelItemStatusImgBtn;//布防状态
    }


    /**
     * Callbacks for entering selection mode, plain channel clicks in mode 1, and changes in the
     * all-selected state.
     */
    public interface AlertPlanChannelAdapterDelegate {
        void isShowChannelSelectView(boolean isShowChannelSelect);
        void onClickChannel(Channel channel ,int position);
        void changeCheckAllStatus(boolean isCheckAll);

    }

    public void setDelegate(AlertPlanChannelAdapterDelegate delegate) {
        this.delegate = delegate;
    }



}
