/*
 * Static helpers that start Glide image loads from resource ids, file paths or URLs into an
 * ImageView, choosing per call between GIF decoding, half-size thumbnails, rounded corners, cache
 * policy and fallback images. The loaders return early when the Context is null, belongs to a
 * finishing or destroyed Activity (checked by isValidContextForGlide), or the view is null. Most
 * String loads pass through getFileSignatureKey, whose key becomes part of Glide's cache key, so a
 * changed local file is decoded again. Some loads are bound to the view and can be cancelled with
 * clear. Others deliver through a SimpleTarget that sets the drawable by hand and is not tied to
 * the view.
 */
package com.mobile.commonlibrary.common.glide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;

/**
 * Glide 图片加载工具类
 */
public class GlideUtils {

    /**
     * 以gif形式加载
     */
    public static void loadImageAsGif(Context context, int resId, int photoIcon, ImageView imageView) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Glide.with throws for a destroyed Activity, so a finishing or destroyed one is skipped
        // here without a log line.
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        // asGif decodes the resource as an animated GIF, and data that is not a GIF fails the load
        // so photoIcon is shown through error(). DiskCacheStrategy.ALL stores both the original
        // bytes and the resized result. thumbnail(0.5f) runs a second request at half the target
        // size that is shown until the full one is ready.
        Glide.with(context)
                .load(resId)
                .asGif()
                .dontAnimate()
                .crossFade()
                .error(photoIcon)
                .thumbnail(0.5f)
                .placeholder(photoIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(imageView);
    }

    /**
     * 以gif形式加载
     */
    public static void loadImageAsGif(Context context, String gifPath, int photoIcon, ImageView imageView) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        // No placeholder is given, so the view is cleared while loading. SOURCE keeps only the
        // original file bytes on disk, so each view size is decoded again from them.
        Glide.with(context)
                .load(gifPath)
                .asGif()
                .dontAnimate()
                .crossFade()
                .error(photoIcon)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(false)
                .into(imageView);
    }

    public static void loadImageAsGif(Context context, int resId, ImageView imageView) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        // There is neither an error nor a placeholder drawable, so a failed load leaves the view
        // empty.
        Glide.with(context)
                .load(resId)
                .asGif()
                .dontAnimate()
                .crossFade()
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(false)
                .into(imageView);
    }

    /**
     * Loads a path or URL at its original size into a target stored on the view and reports
     * failures to onLoadFailListener, which may be null.
     */
    public static void loadImage(Context context, String resId, final ImageView imageView, boolean cache, final OnLoadFailListener onLoadFailListener) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }

        // 生成文件签名key用于监听图片变动
        String signatureKey = getFileSignatureKey(resId);
        DrawableRequestBuilder<String> builder = Glide.with(context)
                .load(resId)
                .signature(new StringSignature(signatureKey))
                .crossFade();
        // cache=false uses NONE plus skipMemoryCache, so every call decodes from the source again.
        // cache=true keeps only the source on disk and in memory, and the decoded size is rebuilt
        // from that source for each request.
        if (cache) {
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            builder.skipMemoryCache(false);
        } else {
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
            builder.skipMemoryCache(true);
        }
        builder.thumbnail(0.5f)
                .listener(new RequestListener<String, GlideDrawable>() {
                    // The half-size thumbnail request shares this listener, so a failure of either
                    // request can call onLoadFailed. While nothing has been shown, false lets
                    // Glide finish the failure on the target. Once the thumbnail is up, true marks
                    // the failure as handled and the thumbnail stays.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (onLoadFailListener != null) {
                            onLoadFailListener.onLoadFailed();
                        }
                        return !isFirstResource;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Every resource is handed on to the target, so the full image replaces
                        // the thumbnail when it arrives.
                        return false;
                    }
                })
                .into(new ViewTarget<ImageView, GlideDrawable>(imageView) {
                    // This target loads at the image's original size and shows neither
                    // placeholder nor animation. It is stored on the view, so Glide.clear(view)
                    // and later into(view) calls cancel this request.
                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // SIZE_ORIGINAL lets the load start without waiting for layout and decodes
                        // at the source's own dimensions, so a large source gives a large bitmap.
                        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (imageView != null) {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
    }

    /**
     * Same cache handling as the loadImage overload with a fail listener, but there is no
     * thumbnail or cross-fade. The result goes to a SimpleTarget that is not stored on the view,
     * so clear(imageView) or a later load into the view does not cancel it, and whichever request
     * finishes last sets the picture.
     */
    public static void loadImageInstant(Context context, String resId, final ImageView imageView, boolean cache, final OnLoadFailListener onLoadFailListener) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }

        String signatureKey = getFileSignatureKey(resId);

        DrawableRequestBuilder<String> builder = Glide.with(context)
                .load(resId)
                .signature(new StringSignature(signatureKey));
        if (cache) {
            builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            builder.skipMemoryCache(false);
        } else {
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
            builder.skipMemoryCache(true);
        }

        builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // SimpleTarget does nothing on failure, so this listener is the only failure
                // signal the caller gets.
                if (onLoadFailListener != null) {
                    onLoadFailListener.onLoadFailed();
                }
                return !isFirstResource;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // This load has a single request, so every ready resource is the first and false
                // is returned, handing it to the SimpleTarget.
                return !isFirstResource;
            }
        }).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (imageView != null) {
                    imageView.setImageDrawable(resource);
                }
            }
        });

    }

    /**
     * An empty path, or the literal string of two single quotes, shows photoId at once. Otherwise
     * the path loads at original size and photoId is restored on failure.
     */
    public static void loadImageInstant(final Context context, String resId, final ImageView imageView, boolean cache, final int photoId) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }

        if (!TextUtils.isEmpty(resId) && !TextUtils.equals(resId, "''")) {
            // Only an empty view gets photoId, so a previous image stays visible until the new one
            // arrives.
            if (imageView.getDrawable() == null) {
                imageView.setImageResource(photoId);
            }

            String signatureKey = getFileSignatureKey(resId);

            DrawableRequestBuilder<String> builder = Glide.with(context)
                    .load(resId)
                    .signature(new StringSignature(signatureKey));
            if (cache) {
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                builder.skipMemoryCache(false);
            } else {
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                builder.skipMemoryCache(true);
            }

            builder.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // The SimpleTarget ignores failures, so the fallback has to be set by hand
                    // here.
                    imageView.setImageResource(photoId);
                    return !isFirstResource;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return !isFirstResource;
                }
            }).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (imageView != null) {
                        imageView.setImageDrawable(resource);
                    }
                }
            });
        } else {
            imageView.setImageResource(photoId);
        }
    }

    /**
     * Loads a drawable resource at original size through a SimpleTarget with no listener,
     * placeholder or error image, so a failure leaves the view as it was.
     */
    public static void loadImageInstant(Context context, int photoId, ImageView imageView) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }

        Glide.with(context).load(photoId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (imageView != null) {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
    }

    /**
     * 加载图片（不使用缩略图）
     */
    public static void loadImageNoZip(Context context, String url, final ImageView imageView, boolean cache, final int photoIcon) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        // The literal two-quote string counts as no URL, the same as null or empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "''")) {
            if (imageView.getDrawable() == null) {
                imageView.setImageResource(photoIcon);
            }

            String signatureKey = getFileSignatureKey(url);
            // A SimpleTarget draws nothing when a load starts and ignores the animation argument.
            // The view therefore shows photoIcon only through the manual calls in this method.
            DrawableRequestBuilder<String> builder = Glide.with(context)
                    .load(url)
                    .signature(new StringSignature(signatureKey))
                    .placeholder(photoIcon)
                    .crossFade();

            if (cache) {
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                builder.skipMemoryCache(false);
            } else {
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                builder.skipMemoryCache(true);
            }
            builder.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    imageView.setImageResource(photoIcon);
                    return !isFirstResource;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return !isFirstResource;
                }
            }).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (imageView != null) {
                        imageView.setImageDrawable(resource);
                    }
                }
            });
        } else {
            // The fallback goes through Glide into the view, which also replaces any earlier Glide
            // request bound to this view instead of only setting a resource.
            Glide.with(context).load(photoIcon).into(imageView);
        }
    }

    /**
     * Same flow as loadImageNoZip with a half-size thumbnail added, so a low-resolution version
     * can appear before the full image.
     */
    public static void loadImage(Context context, String url, final ImageView imageView, boolean cache, final int photoIcon) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "''")) {
            if (imageView.getDrawable() == null) {
                imageView.setImageResource(photoIcon);
            }

            String signatureKey = getFileSignatureKey(url);
            DrawableRequestBuilder<String> builder = Glide.with(context)
                    .load(url)
                    .signature(new StringSignature(signatureKey))
                    .placeholder(photoIcon)
                    .crossFade();

            if (cache) {
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                builder.skipMemoryCache(false);
            } else {
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                builder.skipMemoryCache(true);
            }
            builder.thumbnail(0.5f)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // The thumbnail shares this listener, so a failed thumbnail also
                            // resets the view to photoIcon.
                            imageView.setImageResource(photoIcon);
                            return !isFirstResource;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Always false, so the full image still reaches the SimpleTarget after
                            // a thumbnail. With !isFirstResource, the full image would be
                            // swallowed whenever the thumbnail landed first.
                            return false;
                        }
                    }).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (imageView != null) {
                        imageView.setImageDrawable(resource);
                    }
                }
            });
        } else {
            Glide.with(context).load(photoIcon).into(imageView);
        }
    }

    /**
     * Bound to the view with no placeholder, so the view is blank while loading, shows
     * errorImageId on failure, and can be cancelled with clear.
     */
    public static void loadImage(Context context, String url, int errorImageId, final ImageView imageView) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        Glide.with(context)
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .error(errorImageId)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // false lets Glide put errorImageId on the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        // There is no thumbnail, so b1 is true for the only resource and false is
                        // returned, letting Glide set it.
                        return !b1;
                    }
                })
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param url               URL
     * @param errorImageId      占位及加载失败图片
     * @param loadImageListener 图片加载成功失败回调
     */
    public static void loadImage(Context context, String url, int errorImageId, final ImageView imageView, final OnLoadImageListener loadImageListener) {
        // Null arguments and an empty URL report onLoadFailed before returning, so the caller
        // still gets one failure callback.
        if (context == null) {
            BCLLog.e("context == null");
            if (loadImageListener != null) loadImageListener.onLoadFailed();
            return;
        }

        // A finishing or destroyed Activity ends the call here with no callback at all.
        if (!isValidContextForGlide(context)) return;

        if (imageView == null) {
            BCLLog.e("imageView == null");
            if (loadImageListener != null) loadImageListener.onLoadFailed();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            BCLLog.e("imageView path == null");
            if (loadImageListener != null) loadImageListener.onLoadFailed();
            return;
        }
        // The thumbnail is a separate half-size request for the same URL with its own ALL disk
        // cache. errorImageId serves as both placeholder and failure image.
        Glide.with(context)
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .error(errorImageId)
                .placeholder(errorImageId)
                .thumbnail(Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).sizeMultiplier(0.5f))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // Returning false lets Glide show errorImageId after the listener has been
                        // told.
                        if (loadImageListener != null) loadImageListener.onLoadFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        // The half-size thumbnail request has no listener, so this runs only for
                        // the full image.
                        if (loadImageListener != null) loadImageListener.onLoadSuccess();
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void loadImage(Context context, String url, int photoId, int errorImageId, final ImageView imageView) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }

        // 生成文件签名key用于监听图片变动
        String signatureKey = getFileSignatureKey(url);

        // fitCenter scales the image to fit inside the view while keeping its aspect ratio. The
        // signature folds local file changes into the cache key, and ALL caches both source and
        // result.
        Glide.with(context)
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .error(errorImageId)
                .placeholder(photoId)
                .fitCenter()
                .thumbnail(0.5f)
                .signature(new StringSignature(signatureKey)) // 添加签名用于缓存控制
                .into(imageView);
    }

    /**
     * 带重试机制的图片加载
     */
    public static void loadImage(Context context, String url, int photoId, int errorImageId, final ImageView imageView, int retryCount) {
        // retryCount is the number of extra attempts after the first: 2 allows up to three loads,
        // and 0 or a negative value allows one.
        loadImageWithRetry(context, url, photoId, errorImageId, imageView, retryCount, 0);
    }

    /**
     * Runs the attempt numbered currentRetry, and a failure schedules the next attempt until
     * currentRetry reaches maxRetries. Each attempt repeats the context and view checks, so
     * retries stop once the Activity is finishing or destroyed.
     */
    private static void loadImageWithRetry(Context context, String url, int photoId, int errorImageId, final ImageView imageView, int maxRetries, int currentRetry) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }

        // 生成文件签名key用于监听图片变动
        String signatureKey = getFileSignatureKey(url);

        Glide.with(context)
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .error(errorImageId)
                .placeholder(photoId)
                .fitCenter()
                .thumbnail(0.5f)
                .signature(new StringSignature(signatureKey))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // With maxRetries 2, attempt 0 fails and logs (1/2), attempt 1 logs (2/2),
                        // and attempt 2 fails and logs the final error.
                        if (currentRetry < maxRetries) {
                            // 重试机制
                            BCLLog.d("Image load failed, retrying... (" + (currentRetry + 1) + "/" + maxRetries + ")");
                            // post defers the retry to the view's message queue, so the new load
                            // starts after Glide has finished with this failure. Its
                            // into(imageView) replaces this request on the view.
                            imageView.post(() -> {
                                loadImageWithRetry(context, url, photoId, errorImageId, imageView, maxRetries, currentRetry + 1);
                            });
                            // false still lets Glide show errorImageId between attempts. The next
                            // attempt then shows photoId as placeholder again.
                            return false;
                        } else {
                            // 重试次数用完，显示失败图片
                            BCLLog.e("Image load failed after " + maxRetries + " retries");
                            return false;
                        }
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Both the thumbnail and the full image are handed to the view.
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void loadImage(Context context, int resId, int photoId, ImageView imageView) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }

        // Resource loads carry no signature, so their cache key depends only on the id and the
        // requested size.
        Glide.with(context)
                .load(resId)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .thumbnail(0.5f)
                .placeholder(photoId)
                .error(photoId)
                .into(imageView);
    }

    /**
     * Glide.clear cancels and releases only the request stored on the view. Loads in this class
     * that deliver through a SimpleTarget are not stopped by it.
     */
    public static void clear(View imageView) {
        if (imageView == null) {
            BCLLog.e("view == null");
            return;
        }
        Glide.clear(imageView);
    }

    /**
     * Used only by the loadImage overload that takes it. onLoadSuccess fires for the full image,
     * and onLoadFailed fires for load failures and for rejected arguments.
     */
    public interface OnLoadImageListener {
        void onLoadSuccess();

        void onLoadFailed();
    }

    /**
     * Called from the onException of the loads that accept it, once for each failed request,
     * including a failed thumbnail.
     */
    public interface OnLoadFailListener {
        void onLoadFailed();
    }

    /**
     * @param angle 圆角大小
     */
    public static void loadRoundConnerImage(Context context, String url, final int photoId, final ImageView imageView, int angle) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }

        // An empty URL or the two-quote string shows photoId directly without starting a load.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, "''")) {
            if (imageView.getDrawable() == null) {
                imageView.setImageResource(photoId);
            }

            String signatureKey = getFileSignatureKey(url);

            // GlideRoundTransform receives angle unchanged and is applied to the decoded image.
            // The result goes to a SimpleTarget at original size.
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 本地缓存
                    .skipMemoryCache(false)                  // 内存缓存
                    .transform(new GlideRoundTransform(context, angle))
                    .signature(new com.bumptech.glide.signature.StringSignature(signatureKey)) // 添加签名用于缓存控制
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                            imageView.setImageResource(photoId);
                            // This is a single request, so b is true and false is returned.
                            // SimpleTarget ignores failure, which is why photoId is set by hand.
                            return !b;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target,
                                                       boolean b, boolean b1) {
                            // For the same reason b1 is true, false is returned, and the
                            // SimpleTarget receives the image.
                            return !b1;
                        }
                    })
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (imageView != null) {
                                imageView.setImageDrawable(resource);
                            }
                        }
                    });
        } else {
            imageView.setImageResource(photoId);
        }
    }

    public static void loadAlarmImage(Context context, String url, int photoId, final ImageView imageView) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        String signatureKey = getFileSignatureKey(url);

        // No placeholder is set, so the view is cleared while loading and photoId appears only on
        // failure.
        Glide.with(context)
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 本地缓存
                .skipMemoryCache(false)                  // 内存缓存
                .error(photoId)
                .signature(new com.bumptech.glide.signature.StringSignature(signatureKey)) // 添加签名用于缓存控制
                .into(imageView);
    }

    /**
     * 加载圆角图片
     * @param context Context
     * @param url 图片URL
     * @param photoId 占位图
     * @param imageView 目标ImageView
     * @param angle 圆角大小
     */
    public static void loadRoundConnerImageNoCache(Context context, String url, int photoId, final ImageView imageView, int angle) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }

        // 文件有效性检查
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            if (file.length() == 0) {
                BCLLog.e("file.length() == 0");
                return;
            }
        }

        // 生成文件签名key用于监听图片变动
        String signatureKey = getFileSignatureKey(url);

        // Memory caching stays on and SOURCE keeps the original on disk. It is the signature from
        // lastModified and length that makes a rewritten file miss the cache.
        DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(context)
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // 使用SOURCE缓存策略，缓存原始图片
                .skipMemoryCache(false) // 启用内存缓存
                .thumbnail(0.5f) // 添加缩略图
                .transform(new GlideRoundTransform(context, angle))
                .signature(new StringSignature(signatureKey)) // 添加签名用于缓存控制
                .dontAnimate();
        // Reusing the current drawable as placeholder keeps the old picture on screen during a
        // reload. dontAnimate, set after crossFade, overrides it so the swap does not fade.
        if (imageView.getDrawable() == null) {
            drawableRequestBuilder.placeholder(photoId);
        } else {
            drawableRequestBuilder.placeholder(imageView.getDrawable());
        }

        drawableRequestBuilder.into(imageView);
    }

    /**
     * 加载获取圆角Drawable
     */
    @SuppressWarnings("unused")
    private static DrawableRequestBuilder<Integer> loadRoundTransform(Context context, int resId, int angle) {
        // Returns the configured builder without starting a load, so the caller must finish it,
        // for example with into().
        return Glide.with(context).load(resId).transform(new GlideRoundTransform(context, angle));
    }

    /**
     * 加载本地圆角图片
     *
     * @param angle     圆角大小
     */
    public static void loadRoundImage(Context context, int resId, final ImageView imageView, int angle) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        // The rounded resource is delivered through a SimpleTarget at original size, so nothing is
        // shown while loading or on failure.
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .transform(new GlideRoundTransform(context, angle))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (imageView != null) {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
    }

    /**
     * 加载本地资源图片
     */
    public static void loadImage(Context context, int resId, ImageView imageView) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        if (imageView == null) {
            BCLLog.e("imageView == null");
            return;
        }
        // Bound to the view with no placeholder or error image, so the view stays blank until the
        // resource arrives or after a failure.
        Glide.with(context)
                .load(resId)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(imageView);
    }

    /**
     * 预加载资源图片
     */
    public static void preLoad(Context context, int resId, int width, int height) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (!isValidContextForGlide(context)) return;
        // Decodes resId at width by height into Glide's caches without a view. Because ALL keeps
        // the transformed result, a later load of the same id at the same size can be served from
        // the cache.
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload(width, height);
    }

    /**
     * 生成文件签名key用于监听图片变动
     * @param filePath 文件路径或URL
     * @return 文件签名key，基于文件修改时间和大小生成；非本地文件时为当前时间
     */
    private static String getFileSignatureKey(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            // A time-based key differs between calls made in different milliseconds, so an entry
            // cached under an earlier key is not matched.
            return String.valueOf(System.currentTimeMillis());
        }

        File file = new File(filePath);
        // A zero-length file is handled like a missing one and gets a time-based key.
        if (file.exists() && file.length() != 0) {
            // 使用文件修改时间和大小作为签名，确保文件变动时缓存失效
            long lastModified = file.lastModified();
            long fileLength = file.length();
            // A file last modified at 5000 ms with 2048 bytes gives 5000_2048. Rewriting the file
            // changes at least one part, and so the key.
            return lastModified + "_" + fileLength;
        } else {
            // 文件不存在时使用当前时间
            return String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * 生命周期检查辅助方法
     * 检查Context是否有效，避免在已销毁的Activity中进行图片加载
     *
     * @param context 加载图片的Context
     * @return true如果Context有效，false如果Context无效
     */
    private static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }

        // 如果是Activity，检查其状态是否有效
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // 检查Activity是否已销毁或正在结束
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }

        // 非Activity类型的Context（如Application、Service等）视为有效
        return true;
    }
}
