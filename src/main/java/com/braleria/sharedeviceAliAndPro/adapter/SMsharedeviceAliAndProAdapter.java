/*
 * Lists a device's channels for sharing, one row per ShareChannelSelect, in a RecyclerView.
 * setShareChannelSelects supplies both the host and the rows; onBindViewHolder reads the host to
 * choose the row title and to decide whether the share-extension section appears. That section
 * shows either the bought capacity package (limit, simultaneous viewers, end date) or a purchase
 * prompt. Clicks on the row, the selection icon, and the capacity and extend buttons are passed to
 * OnAdapterListener with the row position. The adapter never changes a channel's selection flag
 * itself; it only flips the icon and reports the new value.
 */
package com.braleria.sharedeviceAliAndPro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.R;
import com.braleria.common.bean.ShareChannelSelect;
import com.braleria.sharecapacity.utils.TimeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Collections;
import java.util.List;

public class SMsharedeviceAliAndProAdapter extends RecyclerView.Adapter<SMsharedeviceAliAndProAdapter.MyViewHolder> {
    //1.在自己的Adapter当中定义一个监听的接口，并且定义一个这种类型的成员变量
    private OnAdapterListener mOnAdapterListener;

    /**
     * A null list gives zero items.
     */
    private List<ShareChannelSelect> mShareChannelSelects;

    /**
     * While null, or while its channel list is null, every row is skipped during binding.
     */
    private Host mHost;

    private Context mContext;

    public SMsharedeviceAliAndProAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sm_item_share_device_ali_and_pro, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final ShareChannelSelect shareChannelselect = mShareChannelSelects.get(position);

        // Each guard returns before any view is set or listener attached, so a recycled holder
        // keeps the text and click handlers of the row it showed before.
        if (shareChannelselect == null) {
            BCLLog.e("shareChannelselect == null");
            return;
        }
        if (shareChannelselect.getChannel() == null) {
            BCLLog.e("shareChannelselect.getChannel() == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        if (mHost.getChannels() == null) {
            BCLLog.e("mHost.getChannels() == null");
            return;
        }

        // A single-channel IP camera with a non-empty caption shows the device caption; every
        // other row shows its own channel caption.
        if (mHost != null
                && mHost.getiDevTypeId() == DevType.IpCamera.getValue()//只针对 ip 设备
                && mHost.getChannels().size() == 1//只有一个通道
                && !TextUtils.isEmpty(mHost.getStrCaption())//设备名称不为空时，通道名称取设备名称
        ) {
            holder.mTvChannelName.setText(mHost.getStrCaption());
        } else {
            holder.mTvChannelName.setText(shareChannelselect.getChannel().getStrCaption());
        }

        // Without a share user list, the row is bound as if the list were empty.
        List<User> shareUserArray = shareChannelselect.getShareUserArray();

        // A row without a user list shows a count of 0.
        if (shareUserArray == null) {
            shareUserArray = Collections.emptyList();
        }

        // Both count views get the same text, e.g. 3 users gives "3" plus the unit string; which
        // one is visible depends on the capacity branch below.
        holder.tvHaveShareCount.setText(BCLStringUtils.format("%d%s",shareUserArray.size(), BCLStringUtils.getString(R.string.sm_peron_int)));
        holder.tvHaveCapacityHaveShareCount.setText(BCLStringUtils.format("%d%s",shareUserArray.size(), BCLStringUtils.getString(R.string.sm_peron_int)));
        // The checkbox only mirrors the model here and has no listener of its own.
        holder.mCbChannel.setChecked(shareChannelselect.getChannel().isSelect());

        // The extension section appears only when both the app and this device support share
        // extensions.
        if (ShareExtensionUtils.isAppSupportShareExtension(mContext) && ShareExtensionUtils.isDeviceSupportShareExtension(mHost, mContext)) {
            holder.rlAliDetail.setVisibility(View.VISIBLE);
            // With capacity the extend button is offered; without it, the purchase button is
            // offered instead.
            if (shareChannelselect.isCapacity()) {
                holder.tvNotCapacity.setVisibility(View.GONE);
                holder.llHaveCapacity.setVisibility(View.VISIBLE);
                holder.llNoHaveCapacity.setVisibility(View.GONE);
                holder.tvShareUpperLimit.setText(BCLStringUtils.format("%d%s",shareChannelselect.getShareUpperLimit(), BCLStringUtils.getString(R.string.sm_peron_int)));
                holder.tvSameSee.setText(BCLStringUtils.format("%d%s",shareChannelselect.getSameSee(), BCLStringUtils.getString(R.string.sm_peron_int)));
                // The end time is formatted by TimeUtils.getDateByTime.
                holder.tvEndTime.setText(TimeUtils.getDateByTime(shareChannelselect.getEndTime()));
                holder.tvPackState.setText(BCLStringUtils.getString(R.string.sm_share_status_using));
                // The "using" state is drawn in the theme's Style_Color attribute.
                holder.tvPackState.setTextColor(ThemeUtils.getThemeColor(mContext,R.attr.Style_Color));
                holder.tvCapacity.setVisibility(View.GONE);
                holder.tvExtended.setVisibility(View.VISIBLE);
            } else {
                holder.tvNotCapacity.setVisibility(View.VISIBLE);
                holder.llHaveCapacity.setVisibility(View.GONE);
                holder.llNoHaveCapacity.setVisibility(View.VISIBLE);
                holder.tvCapacity.setVisibility(View.VISIBLE);
                holder.tvExtended.setVisibility(View.GONE);
            }
        } else {
            // Hiding the container also hides its inner views, whatever visibility they were last
            // given.
            holder.rlAliDetail.setVisibility(View.GONE);
        }

        holder.imgCbChannel.setImageResource(shareChannelselect.getChannel().isSelect() ? R.drawable.sm_package_select : R.drawable.sm_package_normal);


        // The new state is the negation of the model's current flag; since the flag is not written
        // here, the listener must store it for the next click to toggle back.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAdapterListener != null) {

                    boolean isSelect = !shareChannelselect.getChannel().isSelect();
                    if (isSelect) {
                        holder.imgCbChannel.setImageResource(R.drawable.sm_package_select);
                    } else {
                        holder.imgCbChannel.setImageResource(R.drawable.sm_package_normal);
                    }

                    // position is the index captured when this row was bound.
                    mOnAdapterListener.onSelectedClick(position, isSelect);
                }
            }
        });

        // Same toggle as a click on the whole row.
        holder.imgCbChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAdapterListener != null) {
                    boolean isSelect = !shareChannelselect.getChannel().isSelect();
                    if (isSelect) {
                        holder.imgCbChannel.setImageResource(R.drawable.sm_package_select);
                    } else {
                        holder.imgCbChannel.setImageResource(R.drawable.sm_package_normal);
                    }
                    mOnAdapterListener.onSelectedClick(position, isSelect);
                }
            }
        });

        // Shown only for rows without capacity; asks the listener to start a purchase for this
        // row.
        holder.tvCapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAdapterListener != null) {
                    mOnAdapterListener.onClickCapacity(position);

                }
            }
        });

        // Shown only for rows with capacity; asks the listener to extend the package for this row.
        holder.tvExtended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAdapterListener != null) {
                    mOnAdapterListener.onClickExtended(position);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShareChannelSelects == null ? 0 : mShareChannelSelects.size();
    }

    //设置设备和通道分享列表
    public void setShareChannelSelects(Host host, List<ShareChannelSelect> shareChannelSelects) {
        // Only the references are stored and no change is notified, so the caller must refresh the
        // adapter for new data to appear.
        mHost = host;
        mShareChannelSelects = shareChannelSelects;
    }


    /**
     * √ 2.自定义一个监听接口
     */
    public interface OnAdapterListener {
        /**
         * isSelect is the requested new state, the opposite of the channel's flag at click time.
         */
        void onSelectedClick(int pos, boolean isSelect);

        /**
         * 购买容量
         */
        void onClickCapacity(int pos);

        /**
         * 扩容量
         */
        void onClickExtended(int pos);

    }

    /**
     * √ 3.暴露一个方法给外界设置监听的方法
     */
    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        mOnAdapterListener = onAdapterListener;
    }




    /**
     * Caches the views of sm_item_share_device_ali_and_pro so binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvChannelName;
        private android.widget.CheckBox mCbChannel;
        private android.widget.ImageView imgCbChannel;

        private RelativeLayout rlAliDetail;

        private TextView tvNotCapacity;
        private LinearLayout llHaveCapacity;
        private LinearLayout llNoHaveCapacity;
        private TextView tvHaveShareCount;

        private TextView tvHaveCapacityHaveShareCount;
        private TextView tvShareUpperLimit;
        private TextView tvSameSee;
        private TextView tvEndTime;
        private TextView tvCapacity;
        private TextView tvExtended;
        private TextView tvPackState;

        MyViewHolder(View itemView) {
            super(itemView);
            mTvChannelName = itemView.findViewById(R.id.tv_channel_name);
            mCbChannel = itemView.findViewById(R.id.cb_channel);
            imgCbChannel = itemView.findViewById(R.id.img_cb_channel);

            rlAliDetail = itemView.findViewById(R.id.rl_ali_detail);
            tvHaveShareCount = itemView.findViewById(R.id.tv_have_share_count);
            tvNotCapacity = itemView.findViewById(R.id.tv_not_capacity);
            llNoHaveCapacity = itemView.findViewById(R.id.ll_no_have_capacity);
            llHaveCapacity = itemView.findViewById(R.id.ll_have_capacity);
            tvHaveCapacityHaveShareCount = itemView.findViewById(R.id.tv_have_capacity_have_share_count);
            tvShareUpperLimit = itemView.findViewById(R.id.tv_share_upper_limit);
            tvSameSee = itemView.findViewById(R.id.tv_same_see);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
            tvCapacity = itemView.findViewById(R.id.tv_capacity);
            tvExtended = itemView.findViewById(R.id.tv_extended);
            tvPackState = itemView.findViewById(R.id.tv_package_status);
        }
    }
}
