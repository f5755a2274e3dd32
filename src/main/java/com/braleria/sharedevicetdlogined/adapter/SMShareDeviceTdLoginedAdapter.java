/*
 * Shows the channels of one Host as RecyclerView rows, each with a name and a select icon, and
 * reports taps to a listener. The caller sets the data with setChannels, the mode with
 * setSelectMode and the listener with setOnAdapterListener, and must refresh the adapter itself,
 * since none of these setters notify it. On a tap the adapter sends the position and the inverse
 * of the channel's isSelect flag to the listener, but never writes that flag back to the channel.
 * In "Single" mode the icon follows selectPosition; in any other mode it follows the channel's own
 * flag.
 */
package com.braleria.sharedevicetdlogined.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * Description: <Td登录分享设备界面的适配器><br>
 */
public class SMShareDeviceTdLoginedAdapter extends RecyclerView.Adapter<SMShareDeviceTdLoginedAdapter.MyViewHolder> {

    /**
     * Only used to get the LayoutInflater for new rows.
     */
    private Context mContext;
    private OnAdapterListener mOnAdapterListener;
    /**
     * Held as given, not copied; getItemCount treats null as an empty list.
     */
    private List<Channel> mChannels;
    /**
     * Only the exact string "Single" turns on single mode; null or any other value means
     * multi-select.
     */
    private String selectMode;
    /**
     * -1 means no row is chosen yet; only taps in single mode change it.
     */
    private int selectPosition = -1;
    /**
     * Affects only which name a row shows; it may be null.
     */
    private Host mHost;

    public SMShareDeviceTdLoginedAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, while viewGroup
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.sm_item_share_device_td_logined, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // For a null entry the error is logged and the holder keeps whatever a recycled view last
        // showed.
        final Channel channel = mChannels.get(position);
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (mHost != null) {
            // Chooses the row name. For an IP camera that is not binocular, or for a smart camera,
            // a non-empty host caption wins. For example, host caption "Gate" with channel caption
            // "CH1" shows "Gate". An empty host caption, any other device type or a null host
            // shows the channel caption.
            if ((mHost.getiDevTypeId() == DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(mHost)) || mHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                if (!TextUtils.isEmpty(mHost.getStrCaption())) {//ip网络摄像机，登录名无感备注
                    holder.mTvChannelName.setText(mHost.getStrCaption());
                } else {
                    holder.mTvChannelName.setText(channel.getStrCaption());
                }
            } else {
                holder.mTvChannelName.setText(channel.getStrCaption());
            }
        } else {
            holder.mTvChannelName.setText(channel.getStrCaption());
        }
        // In single mode the icon ignores channel.isSelect() and marks only the row at
        // selectPosition.
        if (TextUtils.equals(selectMode, "Single")) {
            holder.imgCbChannel.setImageResource(selectPosition == position ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
        } else {
            holder.imgCbChannel.setImageResource(channel.isSelect() ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
        }
        // Row taps and icon taps run the same logic, so touching either does the same thing, and
        // both do nothing without a listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAdapterListener != null) {
                    if (TextUtils.equals(selectMode, "Single")) {
                        // Icons are only redrawn on the next bind, so the new single choice
                        // appears once the caller refreshes the rows.
                        selectPosition = position;
                        // This is the toggled value of the channel's current flag; the listener
                        // decides whether to store it.
                        boolean recordState = !channel.isSelect();
                        mOnAdapterListener.onSelectedClick(position, recordState);
                    } else {
                        boolean recordState = !channel.isSelect();
                        // In multi mode the icon switches at once to the toggled state, before the
                        // listener runs.
                        if (recordState) {
                            holder.imgCbChannel.setImageResource(R.drawable.sm_package_select);
                        } else {
                            holder.imgCbChannel.setImageResource(R.drawable.sm_package_normal);
                        }
                        mOnAdapterListener.onSelectedClick(position, recordState);
                    }
                }
            }
        });
        holder.imgCbChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAdapterListener != null) {
                    if (TextUtils.equals(selectMode, "Single")) {
                        selectPosition = position;
                        boolean recordState = !channel.isSelect();
                        mOnAdapterListener.onSelectedClick(position, recordState);
                    } else {
                        boolean recordState = !channel.isSelect();
                        if (recordState) {
                            holder.imgCbChannel.setImageResource(R.drawable.sm_package_select);
                        } else {
                            holder.imgCbChannel.setImageResource(R.drawable.sm_package_normal);
                        }
                        mOnAdapterListener.onSelectedClick(position, recordState);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mChannels == null ? 0 : mChannels.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvChannelName;
        private CheckBox mCbChannel;
        private ImageView imgCbChannel;

        MyViewHolder(View itemView) {
            super(itemView);
            mTvChannelName = itemView.findViewById(R.id.tv_channel_name);
            mCbChannel = itemView.findViewById(R.id.cb_channel);
            imgCbChannel = itemView.findViewById(R.id.img_cb_channel);
        }
    }

    public void setSelectMode(String selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Host and channel list are replaced together, so the naming rule in onBindViewHolder always
     * sees the host that owns these channels.
     */
    public void setChannels(Host host, List<Channel> channels) {
        mHost = host;
        mChannels = channels;
    }

    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        mOnAdapterListener = onAdapterListener;
    }

    public interface OnAdapterListener {
        /**
         * index is the adapter position; b is the inverse of that channel's isSelect() at tap
         * time.
         */
        void onSelectedClick(int index, boolean b);
    }

}
