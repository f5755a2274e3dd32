/*
 * Shows a list of drawable resource ids as image cells, one ImageView per position, built in code
 * with no layout file.
 */
package com.renvoro.payment.view;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The row of accepted card brands on the card payment screen: one logo (an image resource id) per
 * cell of the grid.
 */
public class CardBrandAdapter extends RecyclerView.Adapter<CardBrandAdapter.ViewHolder> {
    /**
     * Resource ids, not bitmaps; the caller's list is kept by reference, so later changes to it
     * show only after a notify call.
     */
    private final List<Integer> brandIcons;

    public CardBrandAdapter(List<Integer> brandIcons) {
        this.brandIcons = brandIcons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The logo takes the full width of its cell, and its height comes from the image.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With adjustViewBounds the height follows the logo's aspect ratio, so wide logos get
        // short cells.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.ivBrand.setImageResource(brandIcons.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of throwing.
        return brandIcons == null ? 0 : brandIcons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivBrand;

        ViewHolder(ImageView itemView) {
            super(itemView);
            ivBrand = itemView;
        }
    }
}
