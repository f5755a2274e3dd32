/*
 * Binds a list of FaceAttr to RecyclerView rows inflated from pm_item_search_attribute: each row
 * shows the attribute's type in the name view and its value in the value view. The adapter keeps
 * the caller's list, not a copy, so changes made to it appear only after the caller notifies the
 * adapter.
 */
package com.dradatro.aisearch.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradatro.R;
import com.mobile.basesdk.bean.FaceAttr;

import java.util.List;

/**
 * The attributes the device recognised on an AI search result (one row each: the attribute and
 * its value), shown on the result's detail page.
 */
public class PMSearchAttributeAdapter extends RecyclerView.Adapter<PMSearchAttributeAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * This is the caller's own list, and it may be null; getItemCount and onBindViewHolder both
     * check for that.
     */
    private final List<FaceAttr> mData;

    public PMSearchAttributeAdapter(Context context, List<FaceAttr> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pm_item_search_attribute, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list, or a position past the list's end, leaves the row as it is: no text is set
        // or cleared.
        if (mData == null || position >= mData.size()) {
            return;
        }
        FaceAttr attr = mData.get(position);
        // A null entry is skipped in the same way, so a recycled row keeps the text it was last
        // bound with.
        if (attr == null) {
            return;
        }
        holder.tvName.setText(attr.getType());
        holder.tvValue.setText(attr.getValue());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the RecyclerView has nothing to bind.
        return mData != null ? mData.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once for each holder, so binding only has to set their text.
            tvName = itemView.findViewById(R.id.tv_attribute_name);
            tvValue = itemView.findViewById(R.id.tv_attribute_value);
        }
    }
}
