/*
 * Exposes four required views of a layout with a LinearLayout root as final public fields: an
 * AppCompatImageView, a RelativeLayout and two StringTextView fields. The inflate overloads create
 * the tree and pass it to bind. bind looks up the ids in order and returns a binding only if all
 * four exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.zalrevio.databinding;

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

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivitySmartdeviceResetGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView cancelImgBtn;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final StringTextView txtResetHint;

    @NonNull
    public final StringTextView txtResetHint1;

    private ActivitySmartdeviceResetGuideBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView cancelImgBtn, @NonNull RelativeLayout titleBar,
            @NonNull StringTextView txtResetHint, @NonNull StringTextView txtResetHint1) {
        this.rootView = rootView;
        this.cancelImgBtn = cancelImgBtn;
        this.titleBar = titleBar;
        this.txtResetHint = txtResetHint;
        this.txtResetHint1 = txtResetHint1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySmartdeviceResetGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so nothing is attached and the caller places getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmartdeviceResetGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater; the root is added by addView below
        // instead, which throws if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.activity_smartdevice_reset_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySmartdeviceResetGuideBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        // Because id is updated ahead of every lookup, the break hands the failing id to the code
        // after the block; with txt_reset_hint absent, two lookups succeed, txt_reset_hint1 is
        // skipped and the message names txt_reset_hint.
        missingId: {
            id = R.id.cancelImgBtn;
            AppCompatImageView cancelImgBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelImgBtn == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.txt_reset_hint;
            StringTextView txtResetHint = ViewBindings.findChildViewById(rootView, id);
            if (txtResetHint == null) {
                break missingId;
            }

            id = R.id.txt_reset_hint1;
            StringTextView txtResetHint1 = ViewBindings.findChildViewById(rootView, id);
            if (txtResetHint1 == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; the cast requires the root to be a
            // LinearLayout.
            return new ActivitySmartdeviceResetGuideBinding((LinearLayout) rootView, cancelImgBtn,
                    titleBar, txtResetHint, txtResetHint1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
