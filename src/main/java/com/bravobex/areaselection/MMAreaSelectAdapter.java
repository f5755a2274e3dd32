/*
 * Binds CountryInfoBean rows into RecyclerView items. The adapter works on the caller's list by
 * reference, so the owner filters by changing that list and then calls notifyDataSetChanged. The
 * header, search and select flags it reads are set on the beans beforehand, not by the adapter.
 */
package com.bravobex.areaselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravobex.R;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;

import java.util.List;

/**
 * Rows of the area selection list: the area name with a mark on the selected one, and above the
 * first area of each letter its letter header, which is left out while a search filters the list.
 * A tapped row is reported by its position in the list the activity passed in.
 */
public class MMAreaSelectAdapter extends RecyclerView.Adapter<MMAreaSelectAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    private final Context context;
    /**
     * Held by reference, not copied. The activity clears and refills this same list when it
     * filters, and positions sent to the listener index into it.
     */
    private final List<CountryInfoBean> countryInfoBeans;
    private final OnItemClickListener onItemClickListener;

    public MMAreaSelectAdapter(Context context, List<CountryInfoBean> countryInfoBeans, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.countryInfoBeans = countryInfoBeans;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mm_area_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CountryInfoBean bean = countryInfoBeans.get(position);
        if (bean == null) {
            return;
        }
        // The header shows only on a bean marked as the first of its letter while no search is
        // active. During a search every row hides its header, even when isShowHeader is true.
        if (bean.isShowHeader() && !bean.isSearch()) {
            holder.txtHeader.setVisibility(View.VISIBLE);
            holder.txtHeader.setText(bean.getStartLetter());
        } else {
            holder.txtHeader.setVisibility(View.GONE);
        }
        holder.txtAreaName.setText(bean.getAreaName());
        // INVISIBLE, not GONE, keeps the mark's space, so names line up whether a row is selected
        // or not.
        holder.imgSelect.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // The position is read at click time, not captured at bind time, so a row whose place
        // changed since binding reports its current position. NO_POSITION, for an item being
        // removed or not yet laid out, is dropped.
        holder.llArea.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.OnItemClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return countryInfoBeans == null ? 0 : countryInfoBeans.size();
    }

    /**
     * Looks up the four views once for each inflated row, so binding only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtHeader;
        final View llArea;
        final TextView txtAreaName;
        final ImageView imgSelect;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtHeader = itemView.findViewById(R.id.txt_area_header);
            llArea = itemView.findViewById(R.id.ll_area_item);
            txtAreaName = itemView.findViewById(R.id.txt_area_name);
            imgSelect = itemView.findViewById(R.id.img_area_select);
        }
    }
}
