/*
 * Gives typed access to the views of the fgm_item_favorite_group_list_standard_model layout, so
 * callers can skip their own id lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up ten child views by id, stops at the first one it cannot find, and
 * otherwise passes them, with the root, to the private constructor. A finished binding never
 * changes: getRoot returns the LinearLayout root, and the public final fields hold the children
 * found at bind time.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranonix.bclstring.StringTextView;
import com.dranonix.favoritegroupmodel.R;

/**
 * The constructor is private, so instances come only from bind or inflate, and every field has
 * passed bind's null checks.
 */
public final class FgmItemFavoriteGroupListStandardModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatImageView imgStartPlay;

  @NonNull
  public final AppCompatImageView ivFavoriteType;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llPlay;

  @NonNull
  public final RelativeLayout rlFavoriteMenu;

  @NonNull
  public final StringTextView tvEdit;

  @NonNull
  public final StringTextView tvGroupName;

  @NonNull
  public final View viewLine;

  /**
   * Only stores references and checks nothing; it relies on bind having found every view first.
   */
  private FgmItemFavoriteGroupListStandardModelBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatImageView imgStartPlay,
      @NonNull AppCompatImageView ivFavoriteType, @NonNull ImageView ivImage,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llPlay,
      @NonNull RelativeLayout rlFavoriteMenu, @NonNull StringTextView tvEdit,
      @NonNull StringTextView tvGroupName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.imgStartPlay = imgStartPlay;
    this.ivFavoriteType = ivFavoriteType;
    this.ivImage = ivImage;
    this.llEdit = llEdit;
    this.llPlay = llPlay;
    this.rlFavoriteMenu = rlFavoriteMenu;
    this.tvEdit = tvEdit;
    this.tvGroupName = tvGroupName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgmItemFavoriteGroupListStandardModelBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, layout params on the layout's root element that need a parent are not
    // resolved, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgmItemFavoriteGroupListStandardModelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so the call returns the
    // layout's own root rather than parent; passing parent still lets the root's layout params be
    // built for that parent.
    View root = inflater.inflate(R.layout.fgm_item_favorite_group_list_standard_model, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgmItemFavoriteGroupListStandardModelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so after a break id still holds the id that
    // failed, and the code after the block can report it.
    missingId: {
      id = R.id.cl_content;
      // If a view with this id exists but is not a ConstraintLayout, the assignment throws
      // ClassCastException rather than taking the missing-view path.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.img_start_play;
      AppCompatImageView imgStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgStartPlay == null) {
        break missingId;
      }

      id = R.id.iv_favorite_type;
      AppCompatImageView ivFavoriteType = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteType == null) {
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

      id = R.id.rl_favorite_menu;
      RelativeLayout rlFavoriteMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlFavoriteMenu == null) {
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

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // All ids are checked before this cast, so a missing child is reported before a root that is
      // not a LinearLayout, which would throw ClassCastException here.
      return new FgmItemFavoriteGroupListStandardModelBinding((LinearLayout) rootView, clContent,
          imgStartPlay, ivFavoriteType, ivImage, llEdit, llPlay, rlFavoriteMenu, tvEdit,
          tvGroupName, viewLine);
    }
    // Example: if ll_play is absent, the first five lookups succeed, the break leaves id at
    // R.id.ll_play, and the message names that resource instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
