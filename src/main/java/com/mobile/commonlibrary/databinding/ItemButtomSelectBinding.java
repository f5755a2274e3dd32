/*
 * Binds the item_buttom_select layout: a LinearLayout root holding a RelativeLayout, an ImageView
 * and a StringTextView. The inflate overloads create the view tree and hand it to bind. bind finds
 * the three children by ID in a fixed order and builds the binding only when all are present. The
 * public fields are final, so one binding refers to one view tree.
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

public final class ItemButtomSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout itemLayout;

    @NonNull
    public final ImageView ivButtomSelect;

    @NonNull
    public final StringTextView tvButtomSelect;

    /**
     * Private, so bind is the only way to obtain an instance, and it checks every argument for
     * null first.
     */
    private ItemButtomSelectBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout itemLayout,
        @NonNull ImageView ivButtomSelect, @NonNull StringTextView tvButtomSelect) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.ivButtomSelect = ivButtomSelect;
        this.tvButtomSelect = tvButtomSelect;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemButtomSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemButtomSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // parent only supplies layout params here; attachment is decided by attachToParent below.
        View root = inflater.inflate(R.layout.item_buttom_select, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemButtomSelectBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the error path below; id still holds the ID of the view
        // that was not found.
        missingId: {
            id = R.id.item_layout;
            // Found among all descendants of the root, so item_layout may sit at any depth under
            // the LinearLayout.
            RelativeLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }

            id = R.id.iv_buttom_select;
            ImageView ivButtomSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivButtomSelect == null) {
                break missingId;
            }

            id = R.id.tv_buttom_select;
            StringTextView tvButtomSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvButtomSelect == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this throws ClassCastException.
            return new ItemButtomSelectBinding((LinearLayout) rootView, itemLayout, ivButtomSelect, tvButtomSelect);
        }
        // Example: if iv_buttom_select is missing, item_layout is found first, id is
        // R.id.iv_buttom_select, and the exception names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
