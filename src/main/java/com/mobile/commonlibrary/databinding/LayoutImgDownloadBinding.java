/*
 * Binds the layout_img_download layout: a LinearLayout root with two StringTextView children, one
 * for cancel and one for the download text. The inflate overloads create the view tree and pass it
 * to bind. bind finds both children by ID and builds the binding only when both exist, so neither
 * public field is ever null.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class LayoutImgDownloadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final StringTextView cancel;

    @NonNull
    public final StringTextView txtDownloadImg;

    /**
     * Private, so bind is the only way to obtain an instance, and it checks every argument for
     * null first.
     */
    private LayoutImgDownloadBinding(@NonNull LinearLayout rootView, @NonNull StringTextView cancel,
        @NonNull StringTextView txtDownloadImg) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.txtDownloadImg = txtDownloadImg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutImgDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root stays detached without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutImgDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // parent supplies layout params only; attachToRoot is false, and the manual add below
        // controls attachment.
        View root = inflater.inflate(R.layout.layout_img_download, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutImgDownloadBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks to the error path below; id still holds the ID being looked up.
        missingId: {
            id = R.id.cancel;
            StringTextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.txt_download_img;
            StringTextView txtDownloadImg = ViewBindings.findChildViewById(rootView, id);
            if (txtDownloadImg == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this throws ClassCastException.
            return new LayoutImgDownloadBinding((LinearLayout) rootView, cancel, txtDownloadImg);
        }
        // Example: if cancel is found but txt_download_img is not, id is R.id.txt_download_img and
        // the exception names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
