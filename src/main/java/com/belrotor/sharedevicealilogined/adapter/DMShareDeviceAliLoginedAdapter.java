/*
 * Binds a list of ShareChannelSelect entries into RecyclerView rows. Each row shows a channel
 * caption, the number of users the channel is shared with, and a selection icon. When share
 * extension is enabled for the context, a row also shows a capacity panel. The list comes from
 * setShareChannelSelects and the listener from setOnAdapterListener; neither call refreshes the
 * RecyclerView. Taps on the row or the icon flip the icon and report the inverted selection with
 * the row position, while the capacity and extended buttons report only the position. The adapter
 * never writes the Channel's select flag, so a rebind shows whatever that flag holds then.
 */
package com.belrotor.sharedevicealilogined.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.belrotor.R;
import com.belrotor.common.bean.ShareChannelSelect;
import com.belrotor.sharecapacity.utils.TimeUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;

import java.util.List;

/**
 * @function 阿里登录后分享通道的显示
 */
public class DMShareDeviceAliLoginedAdapter extends RecyclerView.Adapter<DMShareDeviceAliLoginedAdapter.MyViewHolder>{

    /**
     * Used to inflate rows and to check whether share extension is enabled.
     */
    private Context mContext;
    private OnAdapterListener mOnAdapterListener;
    /**
     * Stays null until setShareChannelSelects is called, and getItemCount then reports zero rows.
     * The adapter holds the caller's list itself, so changes to that list show after a refresh.
     */
    private List<ShareChannelSelect> mShareChannelSelects;

    public DMShareDeviceAliLoginedAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params without adding it to the parent here.
        View view
                = LayoutInflater
                .from(mContext)
                .inflate(R.layout.dm_item_share_device_ali_logined,parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = holder;
        final ShareChannelSelect shareChannelselect = mShareChannelSelects.get(position);
        // A null entry shows an empty row without click handling. Any other entry must have a
        // non-null channel and share-user list, because both are read without checks.
        if(shareChannelselect == null) {
            myViewHolder.mTvChannelName.setText("");
            myViewHolder.tvHaveShareCount.setText("");
            myViewHolder.rlAliDetail.setVisibility(View.GONE);
            myViewHolder.itemView.setOnClickListener(null);
            myViewHolder.imgCbChannel.setOnClickListener(null);
            myViewHolder.tvCapacity.setOnClickListener(null);
            myViewHolder.tvExtended.setOnClickListener(null);
            return;
        }

        // Caption, count and checked state are set on every bind because holders are recycled, and
        // values from an earlier row would otherwise stay.
        myViewHolder.mTvChannelName.setText(shareChannelselect.getChannel().getStrCaption());
        // Three share users, for example, give "3" followed by the dm_peron_int string.
        myViewHolder.tvHaveShareCount.setText(String.format("%d%s", shareChannelselect.getShareUserArray().size(), StringUtils.getString(R.string.dm_peron_int)));
        myViewHolder.mCbChannel.setChecked(shareChannelselect.getChannel().isSelect());

        // Inside the detail panel, isCapacity chooses the layout. With capacity, the limit, the
        // simultaneous viewers, the end time and the extended button show. Without it, the
        // no-capacity text and the capacity button show.
        if(PayParamUtils.isEnableShareExtension(mContext)) {
            myViewHolder.rlAliDetail.setVisibility(View.VISIBLE);
            if (shareChannelselect.isCapacity()) {
                myViewHolder.tvNotCapacity.setVisibility(View.GONE);
                myViewHolder.llHaveCapacity.setVisibility(View.VISIBLE);
                myViewHolder.tvShareUpperLimit.setText(String.format("%d%s", shareChannelselect.getShareUpperLimit(), StringUtils.getString(R.string.dm_peron_int)));
                myViewHolder.tvSameSee.setText(String.format("%d%s", shareChannelselect.getSameSee(), StringUtils.getString(R.string.dm_peron_int)));
                myViewHolder.tvEndTime.setText(TimeUtils.getDateByTime(shareChannelselect.getEndTime()));
                myViewHolder.tvCapacity.setVisibility(View.GONE);
                myViewHolder.tvExtended.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tvNotCapacity.setVisibility(View.VISIBLE);
                myViewHolder.llHaveCapacity.setVisibility(View.GONE);
                myViewHolder.tvCapacity.setVisibility(View.VISIBLE);
                myViewHolder.tvExtended.setVisibility(View.GONE);
            }
        }else{
            // The inner views keep whatever an earlier bind set, but the whole panel is hidden.
            myViewHolder.rlAliDetail.setVisibility(View.GONE);
        }

        // The icon reflects the channel flag at bind time; the handlers below change only the icon
        // until the next bind.
        myViewHolder.imgCbChannel.setImageResource(shareChannelselect.getChannel().isSelect() ? R.drawable.dm_package_select : R.drawable.dm_package_normal);

        //子项目的点击监听
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnAdapterListener != null){
                    // The reported state is the inverse of the flag at tap time, so an unselected
                    // channel reports true. The flag itself is not changed here, so a second tap
                    // before the channel is updated reports true again.
                    boolean selected = !shareChannelselect.getChannel().isSelect();
                    if(selected){
                        myViewHolder.imgCbChannel.setImageResource(R.drawable.dm_package_select);
                    }else{
                        myViewHolder.imgCbChannel.setImageResource(R.drawable.dm_package_normal);
                    }
                    mOnAdapterListener.onSelectedClick(position, selected);
                }
            }
        });

        //选择图标的点击监听
        myViewHolder.imgCbChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnAdapterListener != null){
                    boolean selected = !shareChannelselect.getChannel().isSelect();
                    if(selected){
                        myViewHolder.imgCbChannel.setImageResource(R.drawable.dm_package_select);
                    }else{
                        myViewHolder.imgCbChannel.setImageResource(R.drawable.dm_package_normal);
                    }
                    mOnAdapterListener.onSelectedClick(position, selected);
                }
            }
        });

        // This button is visible only for entries without capacity.
        myViewHolder.tvCapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnAdapterListener != null){
                    mOnAdapterListener.onClickCapacity(position);
                }
            }
        });

        // This button is visible only for entries with capacity.
        myViewHolder.tvExtended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnAdapterListener != null){
                    mOnAdapterListener.onClickExtended(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShareChannelSelects == null ? 0 : mShareChannelSelects.size();
    }

    /**
     * 通道分享的子项目
     * */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView mTvChannelName;
        private CheckBox mCbChannel;
        private ImageView imgCbChannel;
        private RelativeLayout rlAliDetail;
        private TextView tvHaveShareCount;//已分享用户
        private TextView tvNotCapacity;//无容量
        private LinearLayout llHaveCapacity;//有容量
        private TextView tvShareUpperLimit;//分享上限
        private TextView tvSameSee;//同时可见人数
        private TextView tvEndTime;//到期时间
        private TextView tvCapacity;//获取容量
        private TextView tvExtended;//扩容

        /**
         * Each child view is looked up once per holder, so binds reuse the references.
         */
        MyViewHolder(View view){
            super(view);
            mTvChannelName = view.findViewById(R.id.tv_channel_name);
            mCbChannel = view.findViewById(R.id.cb_channel);
            imgCbChannel = view.findViewById(R.id.img_cb_channel);
            rlAliDetail = view.findViewById(R.id.rl_ali_detail);
            tvHaveShareCount = view.findViewById(R.id.tv_have_share_count);
            tvNotCapacity = view.findViewById(R.id.tv_not_capacity);
            llHaveCapacity = view.findViewById(R.id.ll_have_capacity);
            tvShareUpperLimit = view.findViewById(R.id.tv_share_upper_limit);
            tvSameSee = view.findViewById(R.id.tv_same_see);
            tvEndTime = view.findViewById(R.id.tv_end_time);
            tvCapacity = view.findViewById(R.id.tv_capacity);
            tvExtended = view.findViewById(R.id.tv_extended);
        }
    }

    /**
     * Only replaces the reference, so the caller must notify the adapter afterwards.
     */
    public void setShareChannelSelects(List<ShareChannelSelect> shareChannelSelects){
        this.mShareChannelSelects = shareChannelSelects;
    }

    /**
     * 适配的监听
     * */
    public interface OnAdapterListener{
        /**
         * selected is the requested new state: the inverse of the channel's flag when the tap
         * happened.
         */
        void onSelectedClick(int position, boolean selected);
        void onClickCapacity(int position);
        void onClickExtended(int position);
    }

    /**
     * The handlers read this field at tap time, so a listener set after binding still receives
     * taps.
     */
    public void setOnAdapterListener(OnAdapterListener onAdapterListener){
        this.mOnAdapterListener = onAdapterListener;
    }
}
