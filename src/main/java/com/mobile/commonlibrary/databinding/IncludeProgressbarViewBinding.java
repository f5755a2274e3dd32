/*
 * Binds the include_progressbar_view layout, a RelativeLayout root with a single ImageView. With
 * only one child to resolve, bind checks it directly and throws at once if it is missing. Both
 * inflate overloads end in bind, so the image field is never null once a binding exists.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;

public final class IncludeProgressbarViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgGif;

    private IncludeProgressbarViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgGif) {
        this.rootView = rootView;
        this.imgGif = imgGif;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeProgressbarViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeProgressbarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from parent without
        // attaching it.
        View root = inflater.inflate(R.layout.include_progressbar_view, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeProgressbarViewBinding bind(@NonNull View rootView) {
        int id = R.id.img_gif;
        // findChildViewById searches every descendant of the root, not only direct children.
        ImageView imgGif = ViewBindings.findChildViewById(rootView, id);
        if (imgGif == null) {
            // The message ends with the full resource name of img_gif, in package:type/entry form.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Throws ClassCastException if the root is not a RelativeLayout.
        return new IncludeProgressbarViewBinding((RelativeLayout) rootView, imgGif);
    }
}
