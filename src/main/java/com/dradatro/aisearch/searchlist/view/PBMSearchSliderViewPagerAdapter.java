/*
 * Serves a fixed list of ready-made type list views as pages, one per position. getItemViewType
 * returns the position itself, and onCreateViewHolder uses it to pick that same view and stretch
 * it to match its parent (-1 for both sizes). Nothing is bound afterwards, because each page view
 * keeps its own data and paging state.
 */
package com.dradatro.aisearch.searchlist.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PBMSearchSliderViewPagerAdapter extends RecyclerView.Adapter<PBMSearchSliderViewPagerAdapter.ViewHolder> {
    private final List<PBMSearchSliderTypeListView> views;

    public PBMSearchSliderViewPagerAdapter(List<PBMSearchSliderTypeListView> views) {
        this.views = views;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PBMSearchSliderTypeListView slider = views.get(viewType);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        slider.setLayoutParams(layoutParams);
        return new ViewHolder(slider);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no pages.
        if (views == null || views.isEmpty()) {
            return 0;
        }
        return views.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        void bindData(int position) {
        }
    }

}
