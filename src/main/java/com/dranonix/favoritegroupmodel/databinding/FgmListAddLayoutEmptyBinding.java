/*
 * Wraps the fgm_list_add_layout_empty layout, whose LinearLayout root holds an AppCompatImageView.
 * inflate builds the tree and passes it to bind, which looks up ivAdd by id and takes llAdd to be
 * the root itself. A missing ivAdd ends in a NullPointerException that names the missing id.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranonix.favoritegroupmodel.R;

public final class FgmListAddLayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAdd;

  /**
   * Refers to the same object as getRoot(), so changes made through either one affect the same
   * view.
   */
  @NonNull
  public final LinearLayout llAdd;

  private FgmListAddLayoutEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAdd, @NonNull LinearLayout llAdd) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.llAdd = llAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgmListAddLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgmListAddLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is always the layout's own root, because any attaching happens below rather than inside
    // inflate.
    View root = inflater.inflate(R.layout.fgm_list_add_layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgmListAddLayoutEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only ivAdd is looked up, so this is the only id that can reach the throw below.
    missingId: {
      id = R.id.iv_add;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      // llAdd is the root, so there is no lookup and no id to record; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout llAdd = (LinearLayout) rootView;

      return new FgmListAddLayoutEmptyBinding((LinearLayout) rootView, ivAdd, llAdd);
    }
    // getResourceName turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
