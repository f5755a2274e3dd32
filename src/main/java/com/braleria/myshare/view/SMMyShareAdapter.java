/*
 * Shows a list of share channels, one row each: the channel name, a channel checkbox, the
 * channel's share users as selectable tags, a user count and, when both the app and the device
 * support share extension, a package area. A caller supplies data through setShareChannelInfos and
 * refreshes the view itself, because nothing here calls a notify method on the outer list. Clicks
 * on the checkbox, the row or the checkbox area all run cbClick, which selects or clears every
 * tag. Tag taps, capacity taps and package extend taps are passed to OnMyShareListener with the
 * channel's position. The channel's isSelect flag is read here but never written, so the selection
 * shown after each bind follows whatever the listener stores in ShareChannelInfo.
 */
package com.braleria.myshare.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.flowlayout.FlowLayout;
import com.mobile.commonlibrary.common.widget.flowlayout.TagAdapter;
import com.mobile.commonlibrary.common.widget.flowlayout.TagFlowLayout;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.R;
import com.braleria.common.bean.ShareChannelInfo;
import com.braleria.common.bean.SharePackageInfo;
import com.braleria.sharecapacity.utils.TimeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SMMyShareAdapter extends RecyclerView.Adapter<SMMyShareAdapter.MSViewHodler> {

    private Context mContext;
    private OnMyShareListener mOnMyShareListener;
    /**
     * Starts as an empty list, but setShareChannelInfos may replace it with null, so getItemCount
     * and onBindViewHolder both check for null.
     */
    private List<ShareChannelInfo> mShareChannelInfos = new ArrayList<>();
    /**
     * Only read by the share extension check in onBindViewHolder, which decides whether the
     * package area is shown.
     */
    private Host mHost;
    private boolean isAli; // 支持阿里云

    SMMyShareAdapter(Context context, boolean isAli) {
        mContext = context;
        this.isAli = isAli;
    }

    public void setOnMyShareListener(OnMyShareListener onMyShareListener) {
        this.mOnMyShareListener = onMyShareListener;
    }

    /**
     * Returns the adapter's own list reference, so changes made by the caller show up on the next
     * bind.
     */
    public List<ShareChannelInfo> getShareChannelInfos() {
        return mShareChannelInfos;
    }

    /**
     * Only stores the host and the list, so the caller must notify the adapter afterwards for the
     * rows to redraw.
     */
    public void setShareChannelInfos(Host host, List<ShareChannelInfo> shareChannelInfos) {
        this.mHost = host;
        this.mShareChannelInfos = shareChannelInfos;
    }

    @NonNull
    @Override
    public MSViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_smmy_share_rv, parent, false);
        return new MSViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MSViewHodler holder, final int position) {
        // A null or empty list makes binding a no-op, which guards the get call below.
        if (mShareChannelInfos == null || mShareChannelInfos.size() == 0) {
            return;
        }
        final ShareChannelInfo shareChannelInfo = mShareChannelInfos.get(position);

        holder.mTvChannel.setText(shareChannelInfo.getChannelName());

        final List<User> shareUsers = shareChannelInfo.getShareUserArray();
        // A channel with no share users gets an empty row with no click handlers and no package
        // area, and stops binding here.
        if (shareUsers == null || shareUsers.size() == 0) {
            holder.mTlMsr.setAdapter(new MyTagAdapter(new ArrayList<>()));
            holder.mTlMsr.setOnSelectListener(null);
            holder.mCbMsrChannel.setChecked(false);
            holder.mCbMsrChannel.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            holder.mRlCb.setOnClickListener(null);
            holder.tvHaveShareCount.setText(BCLStringUtils.format("%d%s", 0, BCLStringUtils.getString(R.string.sm_peron_int)));
            holder.rlAliShow.setVisibility(View.GONE);
            holder.tvCapacity.setOnClickListener(null);
            return;
        }
        // A new tag adapter is built on every bind, so tag selection held in a recycled row never
        // carries over to another channel.
        final MyTagAdapter myTagAdapter = new MyTagAdapter(shareUsers);
        holder.mTlMsr.setAdapter(myTagAdapter);
        myTagAdapter.notifyDataChanged();
        holder.mTlMsr.setMaxSelectCount(-1);//无限制最大选择项

        // A selected channel marks every tag as selected; for example, 3 users give the positions
        // {0, 1, 2}.
        if (shareChannelInfo.isSelect()) {
            holder.mCbMsrChannel.setChecked(true);
            HashSet<Integer> selectedPositions = new HashSet<>();
            for (int i = 0; i < shareUsers.size(); i++) {
                selectedPositions.add(i);
            }
            myTagAdapter.setSelectedList(selectedPositions);
        } else {
            holder.mCbMsrChannel.setChecked(false);
            // The call with no arguments clears all tag selections.
            myTagAdapter.setSelectedList();
        }

        // position and the other values are captured when the row is bound, so all three click
        // targets report the index the row had at its last bind.
        holder.mCbMsrChannel.setOnClickListener(v -> cbClick(holder, position, shareChannelInfo, shareUsers, myTagAdapter));

        holder.itemView.setOnClickListener(v -> cbClick(holder, position, shareChannelInfo, shareUsers, myTagAdapter));

        holder.mRlCb.setOnClickListener(v -> cbClick(holder, position, shareChannelInfo, shareUsers, myTagAdapter));

        // The checkbox is passed along so the listener can update the channel box when single
        // users are picked or unpicked.
        holder.mTlMsr.setOnSelectListener(selectPosSet -> {
            ArrayList<Integer> selectPos = new ArrayList<>(selectPosSet);
            if (SMMyShareAdapter.this.mOnMyShareListener != null) {
                SMMyShareAdapter.this.mOnMyShareListener.onSelectChannelOneUser(position, holder.mCbMsrChannel, selectPos);
            }
        });

        // Shows the number of share users followed by a localized suffix; for example, 3 users
        // show "3" plus the sm_peron_int string.
        holder.tvHaveShareCount.setText(BCLStringUtils.format("%d%s", shareUsers.size(), BCLStringUtils.getString(R.string.sm_peron_int)));

        // The package area appears only if both the app and the device for mHost support share
        // extension; otherwise it is hidden as a whole.
        if (ShareExtensionUtils.isAppSupportShareExtension(mContext) && ShareExtensionUtils.isDeviceSupportShareExtension(mHost, mContext)) {
            holder.rlAliShow.setVisibility(View.VISIBLE);
            boolean capacity = shareChannelInfo.isCapacity();
            // With capacity, the package list is shown and the capacity button hidden. Without it,
            // the not-capacity text and the capacity button are shown instead.
            if (capacity) {
                holder.tvNotCapacity.setVisibility(View.GONE);
                holder.rvSharePck.setVisibility(View.VISIBLE);
                // The layout manager and the package adapter are replaced on every bind, so each
                // row lists only its own channel's packages.
                holder.rvSharePck.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                List<SharePackageInfo> sharePackageInfos = shareChannelInfo.getSharePackageInfos();
                SharePackageAdapter sharePackageAdapter = new SharePackageAdapter(mContext, sharePackageInfos, position);
                holder.rvSharePck.setAdapter(sharePackageAdapter);
                holder.tvCapacity.setVisibility(View.GONE);
            } else {
                holder.tvNotCapacity.setVisibility(View.VISIBLE);
                holder.rvSharePck.setVisibility(View.GONE);
                holder.tvCapacity.setVisibility(View.VISIBLE);
            }
        }else{
            holder.rlAliShow.setVisibility(View.GONE);
        }

        // The listener is set even when the button is hidden, because a recycled row may have had
        // it cleared by the empty-users branch.
        holder.tvCapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SMMyShareAdapter.this.mOnMyShareListener != null) {
                    SMMyShareAdapter.this.mOnMyShareListener.onClickCapacity(position);
                }
            }
        });

    }

    /**
     * Computes the new state as the opposite of the channel's isSelect flag, not of the checkbox.
     * So repeated clicks only alternate if the listener updates isSelect in onSelectChannelAllUser
     * before the next click.
     */
    private void cbClick(@NonNull MSViewHodler holder, int position, ShareChannelInfo shareChannelInfo, List<User> shareUsers, MyTagAdapter myTagAdapter) {
        boolean checked = !shareChannelInfo.isSelect();
        holder.mCbMsrChannel.setChecked(checked);
        // All tag positions are collected first and only used when checking; for example, 4 users
        // give the set {0, 1, 2, 3}.
        HashSet<Integer> selectedPositions = new HashSet<>();
        for (int i = 0; i < shareUsers.size(); i++) {
            selectedPositions.add(i);
        }
        if (checked) {
            myTagAdapter.setSelectedList(selectedPositions);
        } else {
            myTagAdapter.setSelectedList();
        }

        if (SMMyShareAdapter.this.mOnMyShareListener != null) {
            SMMyShareAdapter.this.mOnMyShareListener.onSelectChannelAllUser(position, checked);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mShareChannelInfos == null ? 0 : mShareChannelInfos.size();
    }

    /**
     * Looks up every child view of a channel row once, when the row is created, so binding only
     * sets values on these fields.
     */
    class MSViewHodler extends RecyclerView.ViewHolder {

        private RelativeLayout mRlCb;
        private CheckBox mCbMsrChannel;
        private TextView mTvChannel;
        private RelativeLayout rlAliShow;
        private TagFlowLayout mTlMsr;
        private TextView tvHaveShareCount;
        private TextView tvNotCapacity;
        private TextView tvCapacity;
        private RecyclerView rvSharePck;

        MSViewHodler(@NonNull View itemView) {
            super(itemView);
            mRlCb = itemView.findViewById(R.id.rl_cb);
            mCbMsrChannel = itemView.findViewById(R.id.cb_msr_channel);
            mTvChannel = itemView.findViewById(R.id.tv_channel);
            rlAliShow = itemView.findViewById(R.id.rl_ali_show);
            mTlMsr = itemView.findViewById(R.id.tl_msr);
            tvHaveShareCount = itemView.findViewById(R.id.tv_have_share_count);
            tvNotCapacity = itemView.findViewById(R.id.tv_not_capacity);
            tvCapacity = itemView.findViewById(R.id.tv_capacity);
            rvSharePck = itemView.findViewById(R.id.rv_share_list);

        }
    }

    /**
     * Shows each user as a tag in the flow layout and styles it when it is selected or unselected.
     */
    private class MyTagAdapter extends TagAdapter {
        private List<User> mUsers;

        MyTagAdapter(List<User> mUsers) {
            super(mUsers);
            this.mUsers = mUsers;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {
            // A new tag view is inflated on each call, and position indexes directly into mUsers
            // to get the user's name.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_smmy_share_rv_tl, parent, false);
            TextView tvItemTl = view.findViewById(R.id.tv_item_tl);
            if (mUsers != null && mUsers.size() != 0) {
                tvItemTl.setText(mUsers.get(position).getUserName());
            }
            return view;
        }

        /**
         * Selected tags get the theme's Style_Color text and the selected background shape.
         */
        @Override
        public void onSelected(int position, View view) {
            TextView tvItemTl = view.findViewById(R.id.tv_item_tl);
            tvItemTl.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            tvItemTl.setBackgroundResource(R.drawable.sm_shape_selected);
        }

        /**
         * Unselected tags go back to the title text color and the unselected background shape.
         */
        @Override
        public void unSelected(int position, View view) {
            TextView tvItemTl = view.findViewById(R.id.tv_item_tl);
            tvItemTl.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextTitle));
            tvItemTl.setBackgroundResource(R.drawable.sm_shape_unselected);
        }
    }

    /**
     * Lists one channel's share packages. channelPosition is kept so that extend taps can tell the
     * listener which channel they belong to.
     */
    private class SharePackageAdapter extends RecyclerView.Adapter<SharePackageAdapter.PackageViewHolder> {
        private final Context context;
        private final List<SharePackageInfo> data;
        private final int channelPosition;

        SharePackageAdapter(Context context, List<SharePackageInfo> data, int channelPosition) {
            this.context = context;
            this.data = data;
            this.channelPosition = channelPosition;
        }

        @NonNull
        @Override
        public PackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_smmy_share_package, parent, false);
            return new PackageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PackageViewHolder holder, int position) {
            SharePackageInfo package4SharInfo = data.get(position);
            holder.tvShareUpperLimit.setText(BCLStringUtils.format("%d%s", package4SharInfo.getShareUpperLimit(), BCLStringUtils.getString(R.string.sm_peron_int)));
            holder.tvSameSee.setText(BCLStringUtils.format("%d%s", package4SharInfo.getSameSee(), BCLStringUtils.getString(R.string.sm_peron_int)));
            holder.tvEndTime.setText(TimeUtils.getDateByTime(package4SharInfo.getEndTime()));
            // A nonzero expired value is shown as "using": theme-colored status text and a visible
            // extend button. A value of 0 is shown as "not effective", in light orange, with the
            // extend button hidden.
            boolean using = package4SharInfo.getExpired() != 0;
            holder.tvPackageStatus.setText(using ? BCLStringUtils.getString(R.string.sm_share_status_using) : BCLStringUtils.getString(R.string.sm_share_status_not_effective));
            holder.tvPackageStatus.setTextColor(using ? ThemeUtils.getThemeColor(context, R.attr.Style_Color) : ThemeUtils.getThemeColor(context, R.attr.Color_icon_light_orange));
            holder.tvItemExtended.setVisibility(using ? View.VISIBLE : View.GONE);
            holder.tvItemExtended.setOnClickListener(v -> {
                // using is checked again here, so a hidden, non-using row never reports an extend
                // tap.
                if (using && SMMyShareAdapter.this.mOnMyShareListener != null) {
                    SMMyShareAdapter.this.mOnMyShareListener.onClickExtended(channelPosition);
                }
            });
            // The divider is hidden only on the last package; with 3 packages, rows 0 and 1 show
            // it and row 2 does not.
            holder.viewPackageDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        class PackageViewHolder extends RecyclerView.ViewHolder {
            TextView tvShareUpperLimit;
            TextView tvSameSee;
            TextView tvPackageStatus;
            TextView tvEndTime;
            TextView tvItemExtended;
            View viewPackageDivider;

            PackageViewHolder(@NonNull View itemView) {
                super(itemView);
                tvShareUpperLimit = itemView.findViewById(R.id.tv_share_upper_limit);
                tvSameSee = itemView.findViewById(R.id.tv_same_see);
                tvPackageStatus = itemView.findViewById(R.id.tv_package_status);
                tvEndTime = itemView.findViewById(R.id.tv_end_time);
                tvItemExtended = itemView.findViewById(R.id.tv_item_extended);
                viewPackageDivider = itemView.findViewById(R.id.view_package_divider);
            }
        }
    }

    /**
     * Every position passed to these callbacks is an index into the channel list from the row's
     * last bind, not an index of a package or a user.
     */
    public interface OnMyShareListener {

        void onSelectChannelOneUser(int postion, CheckBox cb, List<Integer> selPos);

        void onSelectChannelAllUser(int postion, boolean selected);

        void onClickExtended(int channelPosition);

        void onClickCapacity(int position);
    }
}
