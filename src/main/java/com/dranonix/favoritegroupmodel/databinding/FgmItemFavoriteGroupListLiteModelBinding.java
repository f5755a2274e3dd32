/*
 * Binds a layout with a group name, an image, and edit and play containers with their labels and a
 * play icon. Both inflate methods end in bind, which looks up the child views under the root in
 * declaration order. clContent is not looked up: it is the root itself. So getRoot() and clContent
 * always refer to the same object, and a change made through either field shows in the other. bind
 * throws an exception naming the first missing child ID.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranonix.bclstring.StringTextView;
import com.dranonix.favoritegroupmodel.R;

public final class FgmItemFavoriteGroupListLiteModelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, set in bind; it has no ID lookup of its own.
     */
    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final AppCompatImageView imgStartPlay;

    @NonNull
    public final ImageView ivImage;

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
     * Receives the root twice, once as rootView and once as clContent; bind always passes the same
     * instance for both.
     */
    private FgmItemFavoriteGroupListLiteModelBinding(@NonNull ConstraintLayout rootView,
                                                     @NonNull ConstraintLayout clContent, @NonNull AppCompatImageView imgStartPlay,
                                                     @NonNull ImageView ivImage, @NonNull LinearLayout llEdit, @NonNull LinearLayout llPlay,
                                                     @NonNull StringTextView tvEdit, @NonNull StringTextView tvGroupName, @NonNull StringTextView tvPlay) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.imgStartPlay = imgStartPlay;
        this.ivImage = ivImage;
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

    /**
     * With no parent, the root is neither attached nor given layout params from a parent.
     */
    @NonNull
    public static FgmItemFavoriteGroupListLiteModelBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never asked to attach; a parent only supplies layout params, and
     * attachToParent true attaches through addView, which needs a non-null parent.
     */
    @NonNull
    public static FgmItemFavoriteGroupListLiteModelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fgm_item_favorite_group_list_lite_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FgmItemFavoriteGroupListLiteModelBinding bind(@NonNull View rootView) {
        // Set before each lookup so that a break leaves it holding the missing ID; it is never set
        // for clContent, so clContent is never the ID reported.
        int id;
        missingId:
        {
            // The root view itself serves as the content container
            ConstraintLayout clContent = (ConstraintLayout) rootView;

            // The first actual lookup. The cast above already ran, so a root that is not a
            // ConstraintLayout fails with ClassCastException before any child is checked.
            id = R.id.img_start_play;
            AppCompatImageView imgStartPlay = ViewBindings.findChildViewById(rootView, id);
            if (imgStartPlay == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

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

            // Both root arguments come from the same cast, so this cast cannot fail once the block
            // has reached this point.
            return new FgmItemFavoriteGroupListLiteModelBinding((ConstraintLayout) rootView, clContent,
                    imgStartPlay, ivImage, llEdit, llPlay, tvEdit, tvGroupName, tvPlay);
        }
        // Example: if ll_play is missing, id equals R.id.ll_play because the three views before it
        // were found, and tv_edit, tv_group_name and tv_play are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
