/*
 * Gives typed access to six required views of a layout whose root is a FrameLayout: an image view,
 * three StringTextView fields and two RelativeLayout containers. inflate creates the tree without
 * attaching it, optionally adds it to a parent, then hands it to bind. bind resolves each id in a
 * fixed order and constructs the holder only once every lookup has returned a view. All fields are
 * final and set once in the private constructor, so a binding always refers to the tree it was
 * built from.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivitySmartFinddevGuidBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView cancelImgBtn;

    @NonNull
    public final StringTextView connectionBtn;

    @NonNull
    public final StringTextView findDevTipWebView;

    @NonNull
    public final StringTextView findTextView;

    @NonNull
    public final RelativeLayout rlSmartFindDevice;

    @NonNull
    public final RelativeLayout titleBar;

    private ActivitySmartFinddevGuidBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView cancelImgBtn, @NonNull StringTextView connectionBtn,
            @NonNull StringTextView findDevTipWebView, @NonNull StringTextView findTextView,
            @NonNull RelativeLayout rlSmartFindDevice, @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.cancelImgBtn = cancelImgBtn;
        this.connectionBtn = connectionBtn;
        this.findDevTipWebView = findDevTipWebView;
        this.findTextView = findTextView;
        this.rlSmartFindDevice = rlSmartFindDevice;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySmartFinddevGuidBinding inflate(@NonNull LayoutInflater inflater) {
        // The no-parent form inflates with a null parent, so the root's layout parameters from the
        // layout file are not applied against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmartFinddevGuidBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView below keeps the inflated root as the returned
        // view; with attachToParent true the parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_smart_finddev_guid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySmartFinddevGuidBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        // The id variable is reassigned before each lookup, so when a break leaves this block it
        // still holds the id that failed; for example, if findTextView is absent, id is
        // R.id.findTextView, the message names it, and rl_smart_find_device and title_bar are
        // never looked up.
        missingId: {
            id = R.id.cancelImgBtn;
            AppCompatImageView cancelImgBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelImgBtn == null) {
                break missingId;
            }

            id = R.id.connectionBtn;
            StringTextView connectionBtn = ViewBindings.findChildViewById(rootView, id);
            if (connectionBtn == null) {
                break missingId;
            }

            id = R.id.findDevTipWebView;
            StringTextView findDevTipWebView = ViewBindings.findChildViewById(rootView, id);
            if (findDevTipWebView == null) {
                break missingId;
            }

            id = R.id.findTextView;
            StringTextView findTextView = ViewBindings.findChildViewById(rootView, id);
            if (findTextView == null) {
                break missingId;
            }

            id = R.id.rl_smart_find_device;
            RelativeLayout rlSmartFindDevice = ViewBindings.findChildViewById(rootView, id);
            if (rlSmartFindDevice == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; a root of another type would
            // throw ClassCastException here rather than the missing-view error.
            return new ActivitySmartFinddevGuidBinding((FrameLayout) rootView, cancelImgBtn,
                    connectionBtn, findDevTipWebView, findTextView, rlSmartFindDevice, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
