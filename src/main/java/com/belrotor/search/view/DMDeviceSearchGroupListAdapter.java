/*
 * Binds GroupInfo records into rows of a group search result list, each showing the group name and
 * a cover image. The cover comes from the group's first channel. getVideoCoverPic resolves its
 * host id and channel number to a snapshot path through TDDataSDK. showVideoCoverPic then loads
 * that file when the cover setting allows and the file exists, and loads the cw_default image
 * otherwise.
 */
package com.belrotor.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.belrotor.R;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from dm_item_search_group; the context is kept for settings and image loading.
 */
public class DMDeviceSearchGroupListAdapter extends BaseQuickAdapter<GroupInfo, DMDeviceSearchGroupListAdapter.ViewHolder> {
    private Context mContext;

    public DMDeviceSearchGroupListAdapter(Context context) {
        super(R.layout.dm_item_search_group);
        this.mContext = context;
    }

    @Override
    protected void convert(ViewHolder helper, GroupInfo item) {
        //分组名称
        helper.tvGroupName.setText(item.getGroup_name());
        //分组图片
        if (helper.ivImage != null){
            // The cover is only worked out when the layout provides iv_image, and the setting is
            // read again on each bind.
            boolean videoCoverType = CWLocalConfigUtil.getVideoCoverType(mContext);
            // Stays empty when the group has no channels or its first entry is null;
            // getVideoCoverPic also returns an empty string on any failed lookup.
            String mCoverAddress = "";
            ArrayList<GroupChannel> group_channels = item.getGroup_channels();
            if (group_channels != null && !group_channels.isEmpty()){
                // Only the first channel of the group decides the cover, whatever the other
                // channels are.
                GroupChannel channel = group_channels.get(0);
                if (channel != null){
                    String hostId = channel.getHost_id();
                    int groupChannel = channel.getChannel_no();
                    mCoverAddress = getVideoCoverPic(hostId,groupChannel);
                }
            }
            showVideoCoverPic(mCoverAddress,videoCoverType,R.mipmap.cw_default,helper.ivImage);
        }
        // Taps on cl_content reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.cl_content);
    }

    /**
     * 加载视频封面
     *
     * @param mCoverAddress   视频封面地址
     * @param isUseVideoId    显示类型，默认封面或视频截图 true代表默认封面false代表视频截图
     * @param defCoverResId   默认的封面背景
     * @param mIvPlayerCoverView 视频封面背景view
     */
    private void showVideoCoverPic(String mCoverAddress, boolean isUseVideoId, int defCoverResId, ImageView mIvPlayerCoverView) {
        if (mIvPlayerCoverView == null) {
            return;
        }
        // The snapshot is used only when the setting is false and a file exists at the address;
        // each other case loads the default resource.
        if (!isUseVideoId && FileUtils.isFileExists(mCoverAddress)) {
            GlideUtils.loadImage(mContext, mCoverAddress, mIvPlayerCoverView, true, defCoverResId);
        } else {
            GlideUtils.loadImage(mContext, defCoverResId, mIvPlayerCoverView);
        }
    }
    /**
     * 获取通道封面图片
     **/
    public String getVideoCoverPic(String strId,int groupChannel){
        // Example: host id "h1" and channel number 3 find the first channel whose number is 3. If
        // that channel's id is "c7", the result is the channel image folder + "h1-c7-v.jpg".
        int channelNo = groupChannel;
        if (TextUtils.isEmpty(strId)) {
            return "";
        }

        // The host must be known to the data SDK; otherwise no path is built.
        Host curHost = TDDataSDK.getInstance().getHostById(strId);

        if (curHost == null) {
            return "";
        }

        List<Channel> playChannelList = TDDataSDK.getInstance().getAllChannels(strId);
        if (playChannelList == null || playChannelList.isEmpty()) {
            return "";
        }

        Channel playChannel = null;
        // Null entries are skipped and the first channel with a matching number wins, so duplicate
        // numbers resolve to the earliest one.
        for (Channel channelInfo : playChannelList) {
            if (channelInfo != null && channelInfo.getiNum() == channelNo) {
                playChannel = channelInfo;
                break;
            }
        }

        if (playChannel == null) {
            return "";
        }
        return AppMacro.CHANNEL_IMAGE_PATH + strId + "-" + playChannel.getStrId() + "-v.jpg";
    }

    /**
     * Looks up the group row's child views once, when the row view is created; a missing id leaves
     * its field null.
     */
    public class ViewHolder extends BaseViewHolder{
        //分组图片
        public ImageView ivImage;
        //分组名称
        public TextView tvGroupName;

        //播放按钮
        public ImageView imgStartPlay;

        public View viewLine;

        public ConstraintLayout clContent;


        public ViewHolder(View view) {
            super(view);
            tvGroupName = view.findViewById(R.id.tv_group_name);
            ivImage = view.findViewById(R.id.iv_image);
            imgStartPlay = view.findViewById(R.id.img_start_play);
            viewLine = view.findViewById(R.id.view_line);
            clContent = view.findViewById(R.id.cl_content);
        }
    }
}
