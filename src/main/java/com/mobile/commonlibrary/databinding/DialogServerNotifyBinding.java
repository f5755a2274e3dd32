/*
 * Binds the dialog_server_notify layout to typed fields: a RelativeLayout root holding an image, a
 * SmartScrollView, two StringTextView texts (title and info) and the layouts around them. Both
 * inflate overloads funnel into bind. bind looks up seven descendants by ID in a fixed order and
 * passes them, together with the root, to the private constructor. The field rlLayout is never
 * looked up; it is the root itself, so rlLayout and getRoot() return the same object. If any
 * looked-up view is absent, bind throws with that view's resource name and no binding is made.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.widget.SmartScrollView;
import com.dranonix.bclstring.StringTextView;

/**
 * DialogServerNotifyBinding view binding class
 */
public final class DialogServerNotifyBinding implements ViewBinding {
    /**
     * The view handed to bind; getRoot returns it, and the constructor also receives it a second
     * time as rlLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView imgServerNotifySure;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final RelativeLayout rlBottom;

    /**
     * Holds the same object as rootView rather than a separate child, so changes made through
     * either field affect the same view.
     */
    @NonNull
    public final RelativeLayout rlLayout;

    /**
     * bind assigns the view found under rl_top to a LinearLayout variable, so a view of another
     * type under that ID fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout rlTop;

    @NonNull
    public final SmartScrollView scrollView;

    @NonNull
    public final StringTextView txtServerNotifyInfo;

    @NonNull
    public final StringTextView txtServerNotifyTitle;

    private DialogServerNotifyBinding(@NonNull RelativeLayout rootView,
        @NonNull AppCompatImageView imgServerNotifySure, @NonNull LinearLayout llContent,
        @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlLayout, @NonNull LinearLayout rlTop,
        @NonNull SmartScrollView scrollView, @NonNull StringTextView txtServerNotifyInfo,
        @NonNull StringTextView txtServerNotifyTitle) {
        this.rootView = rootView;
        this.imgServerNotifySure = imgServerNotifySure;
        this.llContent = llContent;
        this.rlBottom = rlBottom;
        this.rlLayout = rlLayout;
        this.rlTop = rlTop;
        this.scrollView = scrollView;
        this.txtServerNotifyInfo = txtServerNotifyInfo;
        this.txtServerNotifyTitle = txtServerNotifyTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogServerNotifyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogServerNotifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // parent is passed only so the inflater can derive the root's layout params; attachToRoot
        // stays false and the manual add below decides attachment.
        View root = inflater.inflate(R.layout.dialog_server_notify, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogServerNotifyBinding bind(@NonNull View rootView) {
        int id;
        // id always records the lookup in progress, so a break out of this block reports exactly
        // the view that was missing.
        missingId: {
            id = R.id.img_server_notify_sure;
            AppCompatImageView imgServerNotifySure = ViewBindings.findChildViewById(rootView, id);
            if (imgServerNotifySure == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.rl_bottom;
            RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
            if (rlBottom == null) {
                break missingId;
            }

            // Taken from the root instead of found by ID, so id still holds R.id.rl_bottom and
            // this step can never trigger the missing-view error; a root that is not a
            // RelativeLayout throws ClassCastException here.
            RelativeLayout rlLayout = (RelativeLayout) rootView;

            id = R.id.rl_top;
            LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            SmartScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.txt_server_notify_info;
            StringTextView txtServerNotifyInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtServerNotifyInfo == null) {
                break missingId;
            }

            id = R.id.txt_server_notify_title;
            StringTextView txtServerNotifyTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtServerNotifyTitle == null) {
                break missingId;
            }

            // Only reached when all seven lookups succeeded; the root is passed twice, once as the
            // root and once as rlLayout.
            return new DialogServerNotifyBinding((RelativeLayout) rootView, imgServerNotifySure, llContent, rlBottom,
                rlLayout, rlTop, scrollView, txtServerNotifyInfo, txtServerNotifyTitle);
        }
        // Example: if scroll_view is missing, the first three lookups pass, id is
        // R.id.scroll_view, and the exception names that resource in full package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
