package com.dranonix.bclphoto.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Holds the image loader that the photo library draws its pictures with. Without a loader set,
 * a picture is decoded straight into the view.
 */
public class BCLPhotoImage {

    private static BCLPhotoImageLoader imageLoader;

    public static void setImageLoader(BCLPhotoImageLoader loader) {
        imageLoader = loader;
    }

    public static void displayImage(Context context, ImageView imageView, Uri uri) {
        if (imageLoader != null) {
            imageLoader.displayImage(context, imageView, uri);
        } else {
            imageView.setImageURI(uri);
        }
    }
}
