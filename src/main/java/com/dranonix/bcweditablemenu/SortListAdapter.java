/*
 * Binds each BCWEditableMenuBean in a shared, possibly null list to a sort row showing its title
 * and normal icon; selection and enabled flags are not shown here. setData only swaps the
 * reference, so the caller must notify the adapter.
 */
package com.dranonix.bcweditablemenu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 排序适配器
 */
public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.SortViewHolder> {
    private List<BCWEditableMenuBean> data;

    public SortListAdapter(List<BCWEditableMenuBean> data) {
        this.data = data;
    }

    public void setData(List<BCWEditableMenuBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public SortListAdapter.SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bcw_editable_menu_adapter_sort, parent, false);
        return new SortListAdapter.SortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortListAdapter.SortViewHolder holder, int position) {
        // Skips binding when the list is null or shorter than the position.
        if (data == null || position >= data.size()) {
            return;
        }
        BCWEditableMenuBean menu = data.get(position);
        String title = menu.getTitle();
        // An empty or null title shows as empty text instead of keeping a recycled row's title.
        holder.tvName.setText(TextUtils.isEmpty(title) ? "" : title);
        if (menu.getNormalImgRes() != 0) {
            holder.ivIcon.setImageResource(menu.getNormalImgRes());
        } else {
            // Resource 0 clears the icon, so a recycled row does not keep the previous item's
            // image.
            holder.ivIcon.setImageResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivIcon;

        public SortViewHolder(final View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
