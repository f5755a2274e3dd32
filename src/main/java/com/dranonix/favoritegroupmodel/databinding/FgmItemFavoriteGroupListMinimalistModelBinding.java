/*
 * Binds a smaller variant of the group row: a group name plus edit and play containers with their
 * labels, without the image or play icon. bind treats the root itself as clContent, then looks up
 * the five children in declaration order. It returns an immutable instance, or throws an exception
 * naming the first child it cannot find. Both inflate methods end in bind.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranonix.bclstring.StringTextView;
import com.dranonix.favoritegroupmodel.R;

public final class FgmItemFavoriteGroupListMinimalistModelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Always the same object as rootView; bind does not look it up by ID.
     */
    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final LinearLayout llEdit;

    @NonNull
    public final LinearLayout llPlay;

    @NonNull
    public final StringTextView tvEdit;

    @NonNull
    public final StringTextView tvGroupName;

    @NonNull
    public final StringTextView tvPlay;

    /**
     * Private; bind passes the root as both rootView and clContent.
     */
    private FgmItemFavoriteGroupListMinimalistModelBinding(@NonNull ConstraintLayout rootView,
                                                           @NonNull ConstraintLayout clContent, @NonNull LinearLayout llEdit,
                                                           @NonNull LinearLayout llPlay, @NonNull StringTextView tvEdit,
                                                           @NonNull StringTextView tvGroupName, @NonNull StringTextView tvPlay) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.llEdit = llEdit;
        this.llPlay = llPlay;
        this.tvEdit = tvEdit;
        this.tvGroupName = tvGroupName;
        this.tvPlay = tvPlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FgmItemFavoriteGroupListMinimalistModelBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; a given parent supplies layout params only, and attachToParent
     * true attaches through addView, so the parent must then be non-null.
     */
    @NonNull
    public static FgmItemFavoriteGroupListMinimalistModelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fgm_item_favorite_group_list_minimalist_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgmItemFavoriteGroupListMinimalistModelBinding bind(@NonNull View rootView) {
        // Tracks the ID of the current lookup so the message after a break names the missing view;
        // it is never set for clContent.
        int id;
        missingId:
        {
            // The root view itself serves as the content container
            ConstraintLayout clContent = (ConstraintLayout) rootView;

            // Runs after the root cast above, so a root of another type has already failed with
            // ClassCastException before this lookup.
            id = R.id.ll_edit;
            LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
            if (llEdit == null) {
                break missingId;
            }

            id = R.id.ll_play;
            LinearLayout llPlay = ViewBindings.findChildViewById(rootView, id);
            if (llPlay == null) {
                break missingId;
            }

            id = R.id.tv_edit;
            StringTextView tvEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvEdit == null) {
                break missingId;
            }

            id = R.id.tv_group_name;
            StringTextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupName == null) {
                break missingId;
            }

            id = R.id.tv_play;
            StringTextView tvPlay = ViewBindings.findChildViewById(rootView, id);
            if (tvPlay == null) {
                break missingId;
            }

            // The cast cannot fail here, because the same root was already cast successfully at
            // the start of the block.
            return new FgmItemFavoriteGroupListMinimalistModelBinding((ConstraintLayout) rootView,
                    clContent, llEdit, llPlay, tvEdit, tvGroupName, tvPlay);
        }
        // Example: if tv_edit is missing, id equals R.id.tv_edit because ll_edit and ll_play were
        // found first, and tv_group_name and tv_play are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
