/*
 * Holds typed references to the views of the add-favorite-group screen so callers read them as
 * fields instead of looking each one up by ID. Both inflate methods end in bind, and a caller that
 * already has an inflated root can call bind directly. bind looks up every required view under the
 * root in a fixed order and wraps the included title container in its own CommonTitleBinding. Only
 * when all lookups succeed does it build one instance whose fields never change afterwards. The
 * first view it cannot find stops the bind with an exception that names that ID.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.databinding.CommonTitleBinding;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.favoritegroupmodel.R;

public final class FgmActivityAddFavoriteGroupBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivRightArrow;

    @NonNull
    public final RecyclerView rvList;

    /**
     * Unlike the other fields, this is a nested binding built from the container found under
     * R.id.title_layout, not a View; the title's own views are reached through it.
     */
    @NonNull
    public final CommonTitleBinding titleLayout;

    @NonNull
    public final StringTextView tvChooseDevice;

    @NonNull
    public final StringTextView tvDelete;

    @NonNull
    public final StringTextView tvGroupName;

    @NonNull
    public final StringTextView tvLabelGroupName;

    @NonNull
    public final StringTextView tvSave;

    @NonNull
    public final StringTextView tvSort;

    @NonNull
    public final View vBg1;

    @NonNull
    public final RelativeLayout vBg2;

    /**
     * Private, so instances come only from bind, which passes arguments only after every lookup
     * has returned non-null.
     */
    private FgmActivityAddFavoriteGroupBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull AppCompatImageView ivRightArrow, @NonNull RecyclerView rvList,
                                               @NonNull CommonTitleBinding titleLayout, @NonNull StringTextView tvChooseDevice,
                                               @NonNull StringTextView tvDelete, @NonNull StringTextView tvGroupName,
                                               @NonNull StringTextView tvLabelGroupName, @NonNull StringTextView tvSave,
                                               @NonNull StringTextView tvSort, @NonNull View vBg1, @NonNull RelativeLayout vBg2) {
        this.rootView = rootView;
        this.ivRightArrow = ivRightArrow;
        this.rvList = rvList;
        this.titleLayout = titleLayout;
        this.tvChooseDevice = tvChooseDevice;
        this.tvDelete = tvDelete;
        this.tvGroupName = tvGroupName;
        this.tvLabelGroupName = tvLabelGroupName;
        this.tvSave = tvSave;
        this.tvSort = tvSort;
        this.vBg1 = vBg1;
        this.vBg2 = vBg2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is not attached and gets no layout params from a parent; the
     * caller must place it.
     */
    @NonNull
    public static FgmActivityAddFavoriteGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so a non-null parent only supplies layout params
     * for the root; attaching is then done by hand with addView, which needs a non-null parent
     * when attachToParent is true.
     */
    @NonNull
    public static FgmActivityAddFavoriteGroupBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fgm_activity_add_favorite_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgmActivityAddFavoriteGroupBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break out of the labelled block it still holds the ID
        // that was not found.
        int id;
        missingId:
        {
            id = R.id.iv_right_arrow;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null instead of throwing when nothing matches.
            AppCompatImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrow == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.title_layout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // The title container is wrapped only after its null check, and the views inside it
            // are resolved by CommonTitleBinding rather than here.
            CommonTitleBinding binding_titleLayout = CommonTitleBinding.bind(titleLayout);

            id = R.id.tv_choose_device;
            StringTextView tvChooseDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvChooseDevice == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            StringTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_group_name;
            StringTextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupName == null) {
                break missingId;
            }

            id = R.id.tv_label_group_name;
            StringTextView tvLabelGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelGroupName == null) {
                break missingId;
            }

            id = R.id.tv_save;
            StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tv_sort;
            StringTextView tvSort = ViewBindings.findChildViewById(rootView, id);
            if (tvSort == null) {
                break missingId;
            }

            id = R.id.v_bg_1;
            View vBg1 = ViewBindings.findChildViewById(rootView, id);
            if (vBg1 == null) {
                break missingId;
            }

            id = R.id.v_bg_2;
            RelativeLayout vBg2 = ViewBindings.findChildViewById(rootView, id);
            if (vBg2 == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; any other root
            // fails here with ClassCastException even though every child was found.
            return new FgmActivityAddFavoriteGroupBinding((ConstraintLayout) rootView, ivRightArrow,
                    rvList, binding_titleLayout, tvChooseDevice, tvDelete, tvGroupName, tvLabelGroupName,
                    tvSave, tvSort, vBg1, vBg2);
        }
        // Reached only through a break. For example, if iv_right_arrow and rv_list are found but
        // title_layout is not, id still equals R.id.title_layout and the message ends with a name
        // of the form package:id/title_layout. The views after it are never checked, so only the
        // first missing view in lookup order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
