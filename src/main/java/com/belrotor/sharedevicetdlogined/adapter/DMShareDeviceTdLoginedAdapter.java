/*
 * Shows one row per channel with its caption and a select icon, and reports taps to an
 * OnAdapterListener instead of changing the channel itself. The owner supplies the list with
 * setChannels and the listener with setOnAdapterListener. The adapter keeps that same list
 * reference, so selection flags the owner writes on its Channel objects appear on the next bind. A
 * tap on the row or on the icon draws the inverted state at once and passes the position and that
 * state to the listener. The listener must store the state with setSelect so that later binds and
 * taps agree.
 */
package com.belrotor.sharedevicetdlogined.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.R;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

public class DMShareDeviceTdLoginedAdapter extends RecyclerView.Adapter<DMShareDeviceTdLoginedAdapter.MyViewHolder> {

    /**
     * Holds the reference given to setChannels, not a copy. It stays null until that call, and
     * getItemCount then reports 0.
     */
    private List<Channel> mChannels;
    private Context mContext;
    private OnAdapterListener mOnAdapterListener;
    /**
     * Receives the row position and the state the tap asks for; the adapter itself never stores
     * that state.
     */
    public interface OnAdapterListener{
        void onSelectedClick(int position, boolean isSelected);
    }

    public DMShareDeviceTdLoginedAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dm_item_share_device_td_logined, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final Channel channel = mChannels.get(position);
        if (channel == null) {
            return;
        }
        holder.mTvChannelName.setText(channel.getStrCaption());
        holder.imgCbChannel.setImageResource(channel.isSelect()?R.drawable.dm_package_select:R.drawable.dm_package_normal);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAdapterListener != null) {
                    // Derived from the stored flag, which only the listener updates. For example,
                    // an unselected channel gets the selected image and true is sent.
                    boolean isSelected = !channel.isSelect();
                    if (isSelected){
                        holder.imgCbChannel.setImageResource(R.drawable.dm_package_select);
                    } else {
                        holder.imgCbChannel.setImageResource(R.drawable.dm_package_normal);
                    }
                    mOnAdapterListener.onSelectedClick(position, isSelected);
                }
            }
        });

        // Handled exactly like the row click, so tapping the icon gives the same result as tapping
        // elsewhere on the row.
        holder.imgCbChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAdapterListener != null) {
                    boolean isSelected = !channel.isSelect();
                    if (isSelected){
                        holder.imgCbChannel.setImageResource(R.drawable.dm_package_select);
                    } else {
                        holder.imgCbChannel.setImageResource(R.drawable.dm_package_normal);
                    }
                    mOnAdapterListener.onSelectedClick(position, isSelected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChannels== null ? 0 : mChannels.size();
    }

    public void setChannels(List<Channel> channels) {
        this.mChannels = channels;
    }

    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.mOnAdapterListener = onAdapterListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvChannelName;
        private CheckBox mCbChannel;
        private ImageView imgCbChannel;

        MyViewHolder(View itemView) {
            super(itemView);
            mTvChannelName = (TextView) itemView.findViewById(R.id.tv_channel_name);
            mCbChannel = (CheckBox) itemView.findViewById(R.id.cb_channel);
            imgCbChannel = (ImageView) itemView.findViewById(R.id.img_cb_channel);
        }
    }
}
