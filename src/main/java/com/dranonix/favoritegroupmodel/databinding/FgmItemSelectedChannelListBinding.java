/*
 * Gives typed access to the fgm_item_selected_channel_list layout, whose root is a
 * ConstraintLayout holding three required child views. inflate builds the tree and passes the root
 * to bind. bind fetches each child by id in a fixed order and throws on the first one missing; if
 * all are found, it builds an instance through the private constructor. Callers then use the
 * public final fields and getRoot.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranonix.bclstring.StringTextView;
import com.dranonix.favoritegroupmodel.R;

public final class FgmItemSelectedChannelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout llRemove;

  @NonNull
  public final StringTextView tvSelectChannelName;

  /**
   * Private, so every instance has passed bind's checks and all three references are non-null.
   */
  private FgmItemSelectedChannelListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSort, @NonNull LinearLayout llRemove,
      @NonNull StringTextView tvSelectChannelName) {
    this.rootView = rootView;
    this.ivSort = ivSort;
    this.llRemove = llRemove;
    this.tvSelectChannelName = tvSelectChannelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgmItemSelectedChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgmItemSelectedChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params can be built; attaching is done below, so
    // the returned view is always the layout's root.
    View root = inflater.inflate(R.layout.fgm_item_selected_channel_list, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgmItemSelectedChannelListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.ll_remove;
      LinearLayout llRemove = ViewBindings.findChildViewById(rootView, id);
      if (llRemove == null) {
        break missingId;
      }

      id = R.id.tv_select_channel_name;
      StringTextView tvSelectChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectChannelName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, which can happen when
      // bind is given a view from another layout.
      return new FgmItemSelectedChannelListBinding((ConstraintLayout) rootView, ivSort, llRemove,
          tvSelectChannelName);
    }
    // Example: if only tv_select_channel_name is absent, the first two lookups pass and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
