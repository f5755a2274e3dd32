/*
 * Shows channels as multi-select text chips, where each tap toggles one channel's select flag and
 * restyles only that row. After each toggle, the delegate is told whether every non-null channel
 * is now selected. The channel list is kept by reference, so the flags live in the caller's
 * Channel objects, and isAllSelected reads them back from there. Null entries render as blank,
 * unclickable chips and are skipped when checking selection. setData replaces the list without
 * notifying.
 */
package com.dradatro.aisearch.filter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.dradatro.R;
import com.dradatro.aisearch.filter.PBMAISearchFilterDelegate;

import java.util.List;

public class PMSearchChannelAdapter extends RecyclerView.Adapter<PMSearchChannelAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May contain null entries. Both binding and isAllSelected handle these.
     */
    private List<Channel> mData;

    private PBMAISearchFilterDelegate mDelegate;

    public void setDelegate(PBMAISearchFilterDelegate delegate) {
        this.mDelegate = delegate;
    }

    public void setData(List<Channel> mData) {
        this.mData = mData;
    }

    public PMSearchChannelAdapter(Context context, List<Channel> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_search_filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (null == mData) {
            return;
        }
        // Covers a list shortened by setData before the adapter was refreshed.
        if (position >= mData.size())
            return;
        Channel channel = mData.get(position);

        // Null channels show an empty, unselected row with no click action.
        if (channel == null) {
            viewHolder.tvFilterType.setText("");
            viewHolder.tvFilterType.setBackgroundResource(R.drawable.pm_bg_search_filter_unselect);
            viewHolder.tvFilterType.setTextColor(ColorUtils.getColor(R.color.colorTextContent));
            // Clearing the listener matters because a recycled holder would otherwise still toggle
            // the channel it showed before.
            viewHolder.tvFilterType.setOnClickListener(null);
            return;
        }

        // Both branches reset the style, since holders are reused across rows.
        if (channel.isSelect()) {
            viewHolder.tvFilterType.setBackgroundResource(R.drawable.pm_bg_search_filter_select);
            viewHolder.tvFilterType.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            viewHolder.tvFilterType.setBackgroundResource(R.drawable.pm_bg_search_filter_unselect);
            viewHolder.tvFilterType.setTextColor(ColorUtils.getColor(R.color.colorTextContent));
        }
        viewHolder.tvFilterType.setText(channel.getStrCaption());
        viewHolder.tvFilterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checked at click time because the list may have been replaced or shortened
                // since this row was bound.
                if (mData == null || position >= mData.size()) {
                    return;
                }
                // The holder is restyled in place instead of notifying the adapter, so only this
                // row redraws.
                if (mData.get(position).isSelect()) {
                    mData.get(position).setSelect(false);

                    viewHolder.tvFilterType.setBackgroundResource(R.drawable.pm_bg_search_filter_unselect);
                    viewHolder.tvFilterType.setTextColor(ColorUtils.getColor(R.color.colorTextContent));
                } else {
                    mData.get(position).setSelect(true);
                    viewHolder.tvFilterType.setBackgroundResource(R.drawable.pm_bg_search_filter_select);
                    viewHolder.tvFilterType.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
                }
                if (mDelegate != null){
                    // The delegate gets the overall state, not the channel. For example, with
                    // three channels where two are already selected, tapping the third reports
                    // true and tapping it again reports false.
                    mDelegate.onClickChannel(isAllSelected());
                }
            }
        });
    }

    /**
     * Worked cases: a list of selected, null and selected returns true because nulls are skipped.
     * An empty or null list returns false. A list holding only nulls returns true.
     */
    public boolean isAllSelected() {
        if (mData == null || mData.isEmpty())
            return false;
        for (Channel chn : mData) {
            if (chn == null)
                continue;
            if (!chn.isSelect()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Non-static inner class built on the library's BaseViewHolder. tvFilterType is looked up once
     * here and reused on every bind.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView tvFilterType;

        public ViewHolder(View view) {
            super(view);

            tvFilterType = view.findViewById(R.id.tv_search_filter_type);
        }

    }

}
