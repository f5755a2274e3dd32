package com.dranonix.bclphoto.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads pictures into the photo views; the app sets its own loader through BCLPhotoImage.
 */
public interface BCLPhotoImageLoader {

    void displayImage(Context context, ImageView imageView, Uri uri);

    void displayImageCircleCrop(Context context, ImageView imageView, Uri uri);

    void displayImage(Context context, ImageView imageView, Uri uri, int radius);
}
