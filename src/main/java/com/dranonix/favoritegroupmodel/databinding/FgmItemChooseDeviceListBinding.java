/*
 * Binds a layout with an expand icon, a radio button, a name label and a divider view. Both
 * inflate methods lead to bind, which finds each of the four views under the root in declaration
 * order. It then returns an immutable instance, or throws an exception naming the first view it
 * could not find.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranonix.bclstring.StringTextView;
import com.dranonix.favoritegroupmodel.R;

public final class FgmItemChooseDeviceListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivOpen;

    /**
     * A plain RadioButton; nothing in this binding groups it with other radio buttons.
     */
    @NonNull
    public final RadioButton rbBtn;

    @NonNull
    public final StringTextView tvName;

    @NonNull
    public final View vLine;

    /**
     * Private, so every instance comes from bind with all four views already checked against null.
     */
    private FgmItemChooseDeviceListBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull AppCompatImageView ivOpen, @NonNull RadioButton rbBtn,
                                           @NonNull StringTextView tvName, @NonNull View vLine) {
        this.rootView = rootView;
        this.ivOpen = ivOpen;
        this.rbBtn = rbBtn;
        this.tvName = tvName;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgmItemChooseDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent with attachToParent false gives the root layout params from that parent but
     * leaves attaching to the caller; true attaches it through addView, so the parent must then be
     * non-null.
     */
    @NonNull
    public static FgmItemChooseDeviceListBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fgm_item_choose_device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgmItemChooseDeviceListBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that a break leaves it holding the ID that was not found.
        int id;
        missingId:
        {
            id = R.id.iv_open;
            AppCompatImageView ivOpen = ViewBindings.findChildViewById(rootView, id);
            if (ivOpen == null) {
                break missingId;
            }

            id = R.id.rb_btn;
            RadioButton rbBtn = ViewBindings.findChildViewById(rootView, id);
            if (rbBtn == null) {
                break missingId;
            }

            id = R.id.tv_name;
            StringTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; otherwise it
            // throws ClassCastException even when all four children were found.
            return new FgmItemChooseDeviceListBinding((ConstraintLayout) rootView, ivOpen, rbBtn, tvName,
                    vLine);
        }
        // Example: if rb_btn is missing, id equals R.id.rb_btn because iv_open was found first,
        // and tv_name and v_line are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
