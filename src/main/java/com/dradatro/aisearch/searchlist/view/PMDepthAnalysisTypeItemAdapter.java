/*
 * Binds each search match to a card row showing a cover image, a time label, a channel caption and
 * a "playing" overlay. Tapping the cover reports the match to the delegate and marks it as the
 * last played one. It also stores the row position on the match and rebinds the old and new rows,
 * so only the row at that position runs the animation. setHost needs to be called before rows are
 * bound, because the channel caption is looked up in the host's channel list. clearPlaySelected
 * removes the marker and rebinds every row.
 */
package com.dradatro.aisearch.searchlist.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;

import java.util.List;

public class PMDepthAnalysisTypeItemAdapter extends BaseQuickAdapter<SmartPicQueryResult.MatchElement, BaseViewHolder> {


    private PBMSearchSliderTypeDelegate delegate;

    private Host mHost;

    /**
     * The match whose cover was tapped last; its stored position is the one row that shows the
     * playing overlay, and null means no row shows it.
     */
    private SmartPicQueryResult.MatchElement  lastPlayBean;

    public PMDepthAnalysisTypeItemAdapter(Context context){
        super(R.layout.pm_depth_analysis_type_item);
        this.mContext = context;
    }
    public PMDepthAnalysisTypeItemAdapter(Context context, List<SmartPicQueryResult.MatchElement> data){
        super(R.layout.pm_depth_analysis_type_item, data);
        this.mContext = context;
    }

    public void setDelegate(PBMSearchSliderTypeDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void convert(BaseViewHolder holder ,SmartPicQueryResult.MatchElement item) {
        // Captured at bind time; the cover click listener later uses this value, not a fresh
        // lookup, as the row to mark.
        final int position = holder.getLayoutPosition();
        ImageView mCoverImage = holder.itemView.findViewById(R.id.cardmode_view_cover);
        ViewGroup coverLayout = holder.itemView.findViewById(R.id.card_cover_layout);
        TextView txChannelName = holder.itemView.findViewById(R.id.tv_channel_name);

        if (item == null) {
            return;
        }

        TextView txPicTime = holder.itemView.findViewById(R.id.tv_pic_time);
        String pictime = item.getPictime();
        if (!TextUtils.isEmpty(pictime)) {
            // Turns "aTbZ" into "a b". Without a non-empty pictime the label is cleared so a
            // recycled row shows no old text.
            pictime = pictime.replace("T", " ").replace("Z", "");
            txPicTime.setText(pictime);
        } else {
            txPicTime.setText("");
        }
        txChannelName.setText(getChannelName(item.getChn()));

        RelativeLayout layoutFileDetail = holder.itemView.findViewById(R.id.rl_file_detail);
        // Does nothing without a delegate. Otherwise it rebinds the previously marked row through
        // the position stored on that match, then moves the marker here and rebinds this row,
        // which leaves exactly one overlay visible.
        mCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickRecordCard(item);

                    if (lastPlayBean != null) {
                        SmartPicQueryResult.MatchElement last = lastPlayBean;
                        notifyItemChanged(last.getPosition());
                    }

                    lastPlayBean = item;
                    lastPlayBean.setPosition(position);
                    notifyItemChanged(position);
                }
            }
        });

        // 点击显示属性数据
        layoutFileDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null && item != null) {
                    delegate.onClickRecordDetail(item);
                }
            }
        });

        // Example: a path "rec/123.mp4" is split at dots, and only "rec/123" is kept, giving
        // AppMacro.IMAGE_PATH + "rec/123-a.jpg"; the default mipmap shows while loading and on
        // error.
        String messageImageName = getMessageImageName(item.getPath());
        Glide.with(holder.itemView.getContext())
                .load(messageImageName)
                .error(R.mipmap.cw_default)
                .placeholder(R.mipmap.cw_default)
                .dontAnimate()
                .into(mCoverImage);

        ViewGroup playingLayout = holder.itemView.findViewById(R.id.cw_play_lin);
        View playingCover = holder.itemView.findViewById(R.id.v_playing_cover);
        ImageView playingImageView = playingLayout.findViewById(R.id.cw_play_img);

        // The cast needs the layout to give cw_play_img an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) playingImageView.getDrawable();

        // Every branch sets visibility, selection and animation state, so a recycled row never
        // keeps another row's playing overlay.
        if (lastPlayBean != null) {
            SmartPicQueryResult.MatchElement last = lastPlayBean;
            if (position == last.getPosition()) {
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                playingLayout.setVisibility(View.VISIBLE);
                playingCover.setSelected(true);
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                playingCover.setSelected(false);
                playingLayout.setVisibility(View.GONE);
            }
        } else {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            playingLayout.setVisibility(View.GONE);
            playingCover.setSelected(false);
        }
    }

    /**
     * Null input stays null and empty input stays empty; everything from the first dot onward is
     * dropped before the "-a.jpg" suffix is added.
     */
    private String getMessageImageName(String path) {
        if (path == null) {
            return null;
        }

        if (TextUtils.isEmpty(path)) {
            return "";
        }

        String[] strings = path.split("\\.");
        return AppMacro.IMAGE_PATH + strings[0] + "-a.jpg";
    }

    /**
     * Linear scan that returns the caption of the first channel whose number equals num; returns
     * an empty string when the list is null or empty, or when nothing matches.
     */
    private String getChannelName(int num) {
        List<Channel> channels = mHost.getChannels();

        if (channels == null || channels.isEmpty()) {
            return "";
        }

        for (Channel channel : channels) {
            if (channel.getiNum() == num) {
                return channel.getStrCaption();
            }
        }
        return "";
    }

    public void setHost(Host host) {
        this.mHost = host;
    }


    /**
     * Rebinds all rows, not one, since the previously marked position no longer needs tracking.
     */
    public void clearPlaySelected() {
        lastPlayBean = null;
        notifyDataSetChanged();
    }


}
