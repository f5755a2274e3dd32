/*
 * Implements BCLPhotoImageLoader with Glide: each method returns at once for a null uri, then
 * loads it plainly, circle-cropped, or with rounded corners of the given radius.
 */
package com.mobile.commonlibrary.common.glide;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonix.bclphoto.image.BCLPhotoImageLoader;

import java.io.File;

/**
 * 图片加载
 */
public class BCLPhotoGlideImageLoader implements BCLPhotoImageLoader {
	private static final String URI_PREFIX = "content://";
	
	@Override
	public void displayImage(Context context, ImageView imageView, Uri uri) {
		if (uri == null) {
			return;
		}

		if (uri.toString().startsWith(URI_PREFIX)){
			File file = UriUtils.uri2File(uri);
			Glide.with(context).load(file).into(imageView);
		} else {
			Glide.with(context).load(uri).into(imageView);
		}
	}

	@Override
	public void displayImageCircleCrop(Context context, ImageView imageView, Uri uri) {
		if (uri == null) {
			return;
		}

		Glide.with(context).load(uri).transform(new GlideCircleTransform(context)).into(imageView);
	}

	@Override
	public void displayImage(Context context, ImageView imageView, Uri uri, int radius) {
		if (uri == null) {
			return;
		}

		// Crossfades in, caches every image form on disk, keeps the memory cache on, and rounds
		// corners through GlideRoundTransform.
		Glide.with(context).load(uri)
				.crossFade()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.skipMemoryCache(false)
				.transform(new GlideRoundTransform(context,radius)).into(imageView);
	}
}
