/*
 * Stand-in for the image loader of the ad SDK shipped under the renamed package com.obbezo.sdk, which no
 * registry serves. It does the real work through Glide: loads a URL into an ImageView, or as a Bitmap.
 */
package com.obbezo.sdk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public final class ImageManager {
    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager with(Context context) {
        return new ImageManager(context);
    }

    public Request load(String url) {
        return new Request(context, url);
    }

    public void getBitmap(String url, final BitmapLoadedListener listener) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (listener != null) {
                    listener.onBitmapLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (listener != null) {
                    listener.onBitmapLoadFailed();
                }
            }
        });
    }

    public interface BitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapLoadFailed();
    }

    public static final class Request {
        private final Context context;
        private final String url;
        private int placeholder;
        private int error;

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Request placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public Request error(int resId) {
            this.error = resId;
            return this;
        }

        public void into(ImageView imageView) {
            if (imageView == null) {
                return;
            }
            com.bumptech.glide.DrawableRequestBuilder<String> builder = Glide.with(context).load(url);
            if (placeholder != 0) {
                builder = builder.placeholder(placeholder);
            }
            if (error != 0) {
                builder = builder.error(error);
            }
            builder.into(imageView);
        }
    }
}
