/*
 * Shows filter options as a row of single-choice text chips in a RecyclerView, styling each chip
 * from its bean's selected flag. Tapping a chip clears the flag on every bean in the list, sets it
 * on the tapped one, rebinds all rows, and then hands the chosen bean to the delegate. The list is
 * kept by reference, so selection changes are written straight into the caller's beans. setData
 * swaps the list without notifying, so the caller must trigger a refresh.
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
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dradatro.R;
import com.dradatro.aisearch.filter.PBMAISearchFilterDelegate;
import com.dradatro.aisearch.filter.PBMSearchObjectBean;

import java.util.List;

public class PMAISearchFilterAdapter extends RecyclerView.Adapter<PMAISearchFilterAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so selection flags set by clicks are visible to whoever
     * passed the list in.
     */
    private List<PBMSearchObjectBean> mData;

    /**
     * Optional: when null, taps still update the selection but nothing is reported.
     */
    private PBMAISearchFilterDelegate mDelegate;

    public void setDelegate(PBMAISearchFilterDelegate delegate) {
        this.mDelegate = delegate;
    }

    public void setData(List<PBMSearchObjectBean> data) {
        // No notify here, so the new list only appears after the caller refreshes the adapter.
        this.mData = data;
    }

    public PMAISearchFilterAdapter(Context context, List<PBMSearchObjectBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pm_search_filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards against a list that was nulled or shortened through setData before the adapter
        // was refreshed.
        if (null == mData || position >= mData.size())
            return;
        PBMSearchObjectBean searchObjectBean = mData.get(position);

        // Both branches set background and text colour because a recycled holder keeps the
        // previous row's style.
        if (searchObjectBean.isSelected()) {
            holder.tvFilterType.setBackgroundResource(R.drawable.pm_bg_search_filter_select);
            holder.tvFilterType.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            holder.tvFilterType.setBackgroundResource(R.drawable.pm_bg_search_filter_unselect);
            holder.tvFilterType.setTextColor(ColorUtils.getColor(R.color.colorTextContent));
        }
        holder.tvFilterType.setText(searchObjectBean.getName());
        holder.tvFilterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one keeps at most one bean
                // selected, giving radio-button behaviour.
                for (PBMSearchObjectBean data : mData) {
                    data.setSelected(false);
                }
                searchObjectBean.setSelected(true);
                // A full refresh is needed because the previously selected chip may be any other
                // row and must be restyled.
                notifyDataSetChanged();

                if (mDelegate != null) {
                    mDelegate.onclickTimeFilter(searchObjectBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFilterType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFilterType = itemView.findViewById(R.id.tv_search_filter_type);
        }
    }
}
