/*
 * Binds the item_week_select layout: a LinearLayout root holding a RelativeLayout, an ImageView
 * and a StringTextView. Both inflate overloads end in bind. bind resolves the three children by ID
 * in order and builds the binding only if all exist, otherwise it throws naming the first missing
 * one. The fields are final, so each binding stays tied to the view tree it was built from.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemWeekSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout itemLayout;

    @NonNull
    public final ImageView ivWeekSelect;

    @NonNull
    public final StringTextView tvWeekSelect;

    /**
     * Private, so bind is the only way to obtain an instance, and it checks every argument for
     * null first.
     */
    private ItemWeekSelectBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout itemLayout,
        @NonNull ImageView ivWeekSelect, @NonNull StringTextView tvWeekSelect) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.ivWeekSelect = ivWeekSelect;
        this.tvWeekSelect = tvWeekSelect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWeekSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWeekSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // parent is passed only to derive the root's layout params; the view is attached below
        // only if attachToParent is true.
        View root = inflater.inflate(R.layout.item_week_select, parent, false);
        if (attachToParent) {
            // parent must be non-null here, or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWeekSelectBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the shared error path below, and id keeps the ID that
        // failed.
        missingId: {
            id = R.id.item_layout;
            // The lookup searches all descendants of rootView, not just its direct children.
            RelativeLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }

            id = R.id.iv_week_select;
            ImageView ivWeekSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivWeekSelect == null) {
                break missingId;
            }

            id = R.id.tv_week_select;
            StringTextView tvWeekSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekSelect == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ItemWeekSelectBinding((LinearLayout) rootView, itemLayout, ivWeekSelect, tvWeekSelect);
        }
        // Example: if tv_week_select is absent, the first two lookups succeed, id is
        // R.id.tv_week_select, and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
