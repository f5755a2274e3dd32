/*
 * Binds the dm_item_search_group layout, a ConstraintLayout root, to final fields. inflate hands
 * the new view to bind. bind takes the root itself as clContent, then looks up four child ids in
 * order, and builds the binding only if all four are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmItemSearchGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatImageView imgStartPlay;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final StringTextView tvGroupName;

  @NonNull
  public final View viewLine;

  /**
   * Private; bind calls it only after every lookup returned a non-null view.
   */
  private DmItemSearchGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatImageView imgStartPlay,
      @NonNull ImageView ivImage, @NonNull StringTextView tvGroupName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.imgStartPlay = imgStartPlay;
    this.ivImage = ivImage;
    this.tvGroupName = tvGroupName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmItemSearchGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmItemSearchGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dm_item_search_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmItemSearchGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // clContent needs no lookup because it is rootView cast to ConstraintLayout. A root of
      // another type throws ClassCastException here, before any lookup runs.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      // First tracked lookup. If img_start_play is missing, the error names it, and iv_image,
      // tv_group_name and view_line are never searched.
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

      // Reached only when all four lookups found views; rootView is passed twice, as the root and
      // as clContent.
      return new DmItemSearchGroupBinding((ConstraintLayout) rootView, clContent, imgStartPlay,
          ivImage, tvGroupName, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
