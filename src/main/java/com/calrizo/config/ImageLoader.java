/*
 * Declares an image-loading contract: plain and rounded loads into an ImageView, rounded loads
 * from a drawable resource, bitmap loads into a g target, and URL preloading. Overloads differ
 * only in which size arguments or optional listeners a caller supplies.
 */
package com.calrizo.config;

import android.content.Context;
import android.widget.ImageView;

import com.calrizo.f.r.s.d.f;
import com.calrizo.f.u.g;
import com.calrizo.listener.b_2;
import com.calrizo.listener.c_2;

public interface ImageLoader {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView, b_2 imagePreloadListener);

    /**
     * Fullest rounded variant: explicit width and height, corner radius in dp and a
     * defaultDrawable resource id, plus both listener kinds.
     */
    void loadRoundImage(Context context, int width, int height, int roundDp, int defaultDrawable, String
            url, ImageView imageView, b_2 imagePreloadListener,
                        f imageRequestListener);

    void loadRoundImage(Context context, int roundDp, String url, ImageView imageView);

    void loadRoundImage(Context context, int roundDp, String url, ImageView imageView, b_2
            imagePreloadListener);

    void loadRoundImage(Context context, int roundDp, String url, ImageView imageView, f
            imageRequestListener);

    void loadRoundResImage(int roundDp, int drawable, ImageView imageView);

    void loadImageBitmap(Context context, String url, g target, c_2 imagePreloadListener);

    /**
     * 预加载
     *
     * @param url
     */
    void preloadImage(String url);

}
