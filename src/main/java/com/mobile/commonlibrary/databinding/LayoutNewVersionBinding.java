/*
 * Binds the layout_new_version layout to typed fields: a RelativeLayout root with a cancel image,
 * a SmartScrollView, three StringTextView texts and the linear and relative layouts around them.
 * Both inflate overloads funnel into bind. bind looks up nine descendants in a fixed order and
 * passes them with the root to the private constructor. The first missing view ends the lookups
 * and bind throws naming that view, so a binding exists only with all nine fields set.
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
import com.mobile.commonlibrary.common.widget.SmartScrollView;
import com.dranonix.bclstring.StringTextView;

public final class LayoutNewVersionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgCancel;

    @NonNull
    public final LinearLayout llAppUpdateYes;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final RelativeLayout rlBottom;

    @NonNull
    public final SmartScrollView scrollView;

    @NonNull
    public final StringTextView txtAppMaxVersion;

    @NonNull
    public final StringTextView txtAppUpdateIgnore;

    @NonNull
    public final StringTextView txtAppUpdateParams;

    /**
     * Private, so bind is the only way to obtain an instance, and it checks every argument for
     * null first.
     */
    private LayoutNewVersionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgCancel,
        @NonNull LinearLayout llAppUpdateYes, @NonNull LinearLayout llBottom, @NonNull LinearLayout llContent,
        @NonNull RelativeLayout rlBottom, @NonNull SmartScrollView scrollView,
        @NonNull StringTextView txtAppMaxVersion, @NonNull StringTextView txtAppUpdateIgnore,
        @NonNull StringTextView txtAppUpdateParams) {
        this.rootView = rootView;
        this.imgCancel = imgCancel;
        this.llAppUpdateYes = llAppUpdateYes;
        this.llBottom = llBottom;
        this.llContent = llContent;
        this.rlBottom = rlBottom;
        this.scrollView = scrollView;
        this.txtAppMaxVersion = txtAppMaxVersion;
        this.txtAppUpdateIgnore = txtAppUpdateIgnore;
        this.txtAppUpdateParams = txtAppUpdateParams;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNewVersionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNewVersionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // parent is passed only so the inflater can build the root's layout params; attachToRoot
        // stays false, and the add below decides attachment.
        View root = inflater.inflate(R.layout.layout_new_version, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNewVersionBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block to the error path below, skipping the
        // constructor call; id is set before each lookup, so it names the view that failed.
        missingId: {
            id = R.id.img_cancel;
            // findChildViewById searches the whole subtree under rootView, so these views may be
            // nested at any depth.
            ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
            if (imgCancel == null) {
                break missingId;
            }

            id = R.id.ll_app_update_yes;
            LinearLayout llAppUpdateYes = ViewBindings.findChildViewById(rootView, id);
            if (llAppUpdateYes == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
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

            id = R.id.scroll_view;
            // Assigned to a SmartScrollView variable, so a view of another type under scroll_view
            // throws ClassCastException instead of returning null.
            SmartScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.txt_app_max_version;
            StringTextView txtAppMaxVersion = ViewBindings.findChildViewById(rootView, id);
            if (txtAppMaxVersion == null) {
                break missingId;
            }

            id = R.id.txt_app_update_ignore;
            StringTextView txtAppUpdateIgnore = ViewBindings.findChildViewById(rootView, id);
            if (txtAppUpdateIgnore == null) {
                break missingId;
            }

            id = R.id.txt_app_update_params;
            StringTextView txtAppUpdateParams = ViewBindings.findChildViewById(rootView, id);
            if (txtAppUpdateParams == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the root must be a RelativeLayout, or
            // the cast throws ClassCastException.
            return new LayoutNewVersionBinding((RelativeLayout) rootView, imgCancel, llAppUpdateYes, llBottom,
                llContent, rlBottom, scrollView, txtAppMaxVersion, txtAppUpdateIgnore, txtAppUpdateParams);
        }
        // Example: if ll_content is missing, img_cancel, ll_app_update_yes and ll_bottom are found
        // first, id is R.id.ll_content, and the message ends with that resource's full
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
