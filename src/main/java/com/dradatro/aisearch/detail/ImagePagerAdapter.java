package com.dradatro.aisearch.detail;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the AI search detail: the pictures downloaded for a result (the matched picture, then
 * the whole scene), one full-size page each. A page whose download failed (empty path) stays
 * blank, so page i always shows picture i.
 */
public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ViewHolder> {
    private final List<String> imagePaths = new ArrayList<>();

    public ImagePagerAdapter(List<String> imagePaths) {
        if (imagePaths != null) {
            this.imagePaths.addAll(imagePaths);
        }
    }

    /**
     * Replaces the pictures and redraws the pages.
     */
    public void updateImages(List<String> paths) {
        imagePaths.clear();
        if (paths != null) {
            imagePaths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = imagePaths.get(position);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
