/*
 * Binds a list of ShareChannelInfo entries into RecyclerView rows. Each row shows the channel
 * name, a checkbox and the channel's shared users as tags in a TagFlowLayout. Tapping the row or
 * its checkbox selects all of that channel's tags or none of them, and reports the result through
 * OnMyShareListener. Tapping tags reports the indices that are now selected. If the adapter was
 * built with isAli true and PayParamUtils.isEnableShareExtension is true, the row also shows a
 * capacity section. The adapter only reads a channel's selection state and never writes it back.
 */
package com.bravobex.myshare.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bravobex.R;
import com.bravobex.common.bean.ShareChannelInfo;
import com.bravobex.common.util.TimeUtils;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.flowlayout.FlowLayout;
import com.mobile.commonlibrary.common.widget.flowlayout.TagAdapter;
import com.mobile.commonlibrary.common.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MMMyShareAdapter extends RecyclerView.Adapter<MMMyShareAdapter.MSViewHodler>{

    /**
     * Starts empty, but setShareChannelInfos can replace it with null, so getItemCount and
     * onBindViewHolder both check for null.
     */
    private List<ShareChannelInfo> mShareChannelInfos=new ArrayList<>();
    private Context mContext;
    /**
     * Fixed when the adapter is built. It is one of the two conditions that decide whether a row
     * shows its capacity section.
     */
    private boolean isAli; // true 阿里
    private OnMyShareListener mOnMyShareListener;

    MMMyShareAdapter(Context context, boolean isAli) {
        mContext = context;
        this.isAli=isAli;
    }

    /**
     * The position each callback receives is the adapter position captured when the row was bound.
     */
    public interface OnMyShareListener{

        void onSelectChannelOneUser(int position,CheckBox checkBox, List<Integer> integerList);
        void onSelectChannelAllUser(int position,boolean select);
        void onClickCapacity(int position);
        void onClickExtended(int position);
    }

    public void setOnMyShareListener(OnMyShareListener listener) {
        mOnMyShareListener = listener;
    }

    public List<ShareChannelInfo> getShareChannelInfos() {
        return mShareChannelInfos;
    }

    /**
     * Keeps the caller's list reference and does not notify the RecyclerView, so the caller must
     * trigger the refresh.
     */
    public void setShareChannelInfos(List<ShareChannelInfo> shareChannelInfos) {
        mShareChannelInfos = shareChannelInfos;
    }

    @NonNull
    @Override
    public MSViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mmmy_share_rv, parent,false);
        return new MSViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MSViewHodler hodler, int position) {
        // If getItemCount reports rows but the list is later replaced with an empty one, binding
        // returns early and leaves the recycled row showing stale content.
        if (mShareChannelInfos==null||mShareChannelInfos.size()==0){
            return;
        }
        ShareChannelInfo channelInfo = mShareChannelInfos.get(position);

        //设置标题
        hodler.mTvChannel.setText(channelInfo.getChannelName());

        //设置流式标签
        List<User> shareUserArray = channelInfo.getShareUserArray();
        // A new tag adapter is created on every bind, so recycled rows always show the current
        // channel's users.
        MyTagAdapter adapter = new MyTagAdapter(shareUserArray);
        hodler.mTlMsr.setAdapter(adapter);
        adapter.notifyDataChanged();
        hodler.mTlMsr.setMaxSelectCount(-1);

        // The channel's isSelect flag decides the initial tag state. With 3 users the selected set
        // is {0,1,2}; otherwise the no-argument setSelectedList clears all tags.
        if (channelInfo.isSelect()){

            hodler.mCbMsrChannel.setChecked(true);

            HashSet<Integer> set = new HashSet<>();
            for (int i = 0; i < shareUserArray.size(); i++) {
                set.add(i);
            }
            adapter.setSelectedList(set);

        }else{
            hodler.mCbMsrChannel.setChecked(false);
            adapter.setSelectedList();
        }

        //复选框点击事件
        View.OnClickListener listener = (View v) -> {
            cbClick(hodler, position, channelInfo, shareUserArray,adapter);

        };

        // The same listener is attached to the checkbox, the whole row and the checkbox's
        // container, so a tap on any of them toggles the channel.
        hodler.mCbMsrChannel.setOnClickListener(listener);
        hodler.itemView.setOnClickListener(listener);
        hodler.mRlCb.setOnClickListener(listener);

        //流式标签点击事件
        hodler.mTlMsr.setOnSelectListener((Set<Integer> selectPosSet)->{
                    // The listener receives indices into shareUserArray in the set's iteration
                    // order, which is not guaranteed to be ascending.
                    List<Integer> integerList = new ArrayList<>(selectPosSet);
                    if (mOnMyShareListener!=null){
                        // The checkbox is passed so the listener can update the row's checked
                        // state after a partial selection.
                        mOnMyShareListener.onSelectChannelOneUser(position,hodler.mCbMsrChannel,integerList);
                    }
        });

        //添加已分享多少人
        hodler.tvHaveShareCount.setText(String.format("%d%s", shareUserArray.size(),
                StringUtils.getString(R.string.mm_dm_peron_int)));
        // Both the isAli flag and the payment-parameter check must be true; otherwise the whole
        // capacity block is hidden.
        if (isAli&& PayParamUtils.isEnableShareExtension(mContext)){
            hodler.rlAliShow.setVisibility(View.VISIBLE);
            // When capacity is present, the limit, same-see count and end time are shown along
            // with the renew button. Otherwise only the not-opened text and the open-capacity
            // button are visible.
            if (channelInfo.isCapacity()){
                hodler.tvNotCapacity.setVisibility(View.GONE);
                hodler.llHaveCapacity.setVisibility(View.VISIBLE);
                hodler.tvShareUpperLimit.setText(String.format("%d%s",
                        channelInfo.getShareUpperLimit(),StringUtils.getString(R.string.mm_dm_peron_int)));
                hodler.tvSameSee.setText(String.format("%d%s",
                        channelInfo.getSameSee(),StringUtils.getString(R.string.mm_dm_peron_int)));
                hodler.tvEndTime.setText(TimeUtils.getDateByTime(channelInfo.getEndTime()));
                hodler.tvCapacity.setVisibility(View.GONE);
                hodler.tvExtended.setVisibility(View.VISIBLE);
            }else{
                hodler.tvNotCapacity.setVisibility(View.VISIBLE);
                hodler.llHaveCapacity.setVisibility(View.GONE);
                hodler.tvCapacity.setVisibility(View.VISIBLE);
                hodler.tvExtended.setVisibility(View.GONE);
            }
        }else{
            hodler.rlAliShow.setVisibility(View.GONE);
        }

        // These click listeners are attached on every bind, even while their buttons are hidden,
        // so they always carry the current position.
        hodler.tvCapacity.setOnClickListener(new View.OnClickListener() {//开通扩容点击
            @Override
            public void onClick(View v) {
                if (mOnMyShareListener != null) {
                    mOnMyShareListener.onClickCapacity(position);
                }
            }
        });
        hodler.tvExtended.setOnClickListener(new View.OnClickListener() {//续期点击
            @Override
            public void onClick(View v) {
                if (mOnMyShareListener != null) {
                    mOnMyShareListener.onClickExtended(position);
                }
            }
        });
    }

    /**
     * Computes the new state by inverting channelInfo.isSelect rather than reading the checkbox.
     * For example, with isSelect false the checkbox is set to checked, every tag is selected and
     * the listener receives (position, true). Because channelInfo is not updated here, repeated
     * taps keep producing the same result until the model changes.
     */
    private void cbClick(MSViewHodler hodler, int position, ShareChannelInfo channelInfo, List<User> shareUserArray, MyTagAdapter adapter) {
        boolean isSelect = !channelInfo.isSelect();
        hodler.mCbMsrChannel.setChecked(isSelect);

        // The set of all indices is built every time but is used only when selecting.
        HashSet<Integer> set = new HashSet<>();
        for (int i = 0; i < shareUserArray.size(); i++) {
            set.add(i);
        }
        if (isSelect){
            adapter.setSelectedList(set);
        }else{
            adapter.setSelectedList();
        }

        if (mOnMyShareListener!=null){
            mOnMyShareListener.onSelectChannelAllUser(position,isSelect);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mShareChannelInfos==null?0:mShareChannelInfos.size();
    }

    /**
     * Looks up each row's child views once at creation and caches them for reuse by
     * onBindViewHolder.
     */
    class MSViewHodler extends RecyclerView.ViewHolder{


        private RelativeLayout mRlCb;
        private CheckBox mCbMsrChannel;
        private TextView mTvChannel;
        private RelativeLayout rlAliShow;
        private TagFlowLayout mTlMsr;
        private TextView tvHaveShareCount;
        private TextView tvNotCapacity;
        private LinearLayout llHaveCapacity;
        private TextView tvShareUpperLimit;
        private TextView tvSameSee;
        private TextView tvEndTime;
        private TextView tvCapacity;
        private TextView tvExtended;


        MSViewHodler(View itemView) {
            super(itemView);

            mRlCb = itemView.findViewById(R.id.rl_cb);
            mCbMsrChannel = itemView.findViewById(R.id.cb_msr_channel);
            mTvChannel = itemView.findViewById(R.id.tv_channel);
            rlAliShow = itemView.findViewById(R.id.rl_ali_show);
            mTlMsr = itemView.findViewById(R.id.tl_msr);
            tvHaveShareCount=itemView.findViewById(R.id.tv_have_share_count);
            tvNotCapacity=itemView.findViewById(R.id.tv_not_capacity);
            llHaveCapacity=itemView.findViewById(R.id.ll_have_capacity);
            tvShareUpperLimit=itemView.findViewById(R.id.tv_share_upper_limit);
            tvSameSee=itemView.findViewById(R.id.tv_same_see);
            tvEndTime=itemView.findViewById(R.id.tv_end_time);
            tvCapacity=itemView.findViewById(R.id.tv_capacity);
            tvExtended=itemView.findViewById(R.id.tv_extended);
        }
    }

    /**
     * Renders one tag per User, using the same list the row's shareUserArray came from.
     */
    private class MyTagAdapter extends TagAdapter {

        private List<User> mUsers;

        MyTagAdapter(List<User> datas) {
            super(datas);
            mUsers=datas;
        }

        @Override
        public View getView(FlowLayout parent, int position, Object o) {

            View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_mmmy_share_rv_tl,parent,false);
            TextView textView = tagView.findViewById(R.id.tv_item_tl);
            // The name is filled in only when the list is non-empty, which keeps get(position)
            // within range.
            if (mUsers!=null&&mUsers.size()!=0){
                textView.setText(mUsers.get(position).getUserName());
            }
            return tagView;
        }

        /**
         * A selected tag uses the theme's Style_Color attribute and the selected shape. unSelected
         * restores the title text color and the unselected shape.
         */
        @Override
        public void onSelected(int position, View view) {
            TextView tv = view.findViewById(R.id.tv_item_tl);
            tv.setTextColor(ThemeUtils.getThemeColor(mContext,R.attr.Style_Color));
            tv.setBackgroundResource(R.drawable.mm_shape_selected);
        }

        @Override
        public void unSelected(int position, View view) {
            TextView tv = view.findViewById(R.id.tv_item_tl);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextTitle));
            tv.setBackgroundResource(R.drawable.mm_shape_unselected);
        }
    }
}
