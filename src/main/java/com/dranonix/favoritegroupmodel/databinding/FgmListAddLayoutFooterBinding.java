/*
 * Wraps the fgm_list_add_layout_footer layout: a LinearLayout root holding an AppCompatImageView
 * and a nested LinearLayout. inflate builds the tree and passes it to bind, which looks up ivAdd
 * and llContentAdd by id and takes llAdd to be the root itself. The first missing child ends in a
 * NullPointerException naming its id. Otherwise the three references, plus the root, go to the
 * private constructor.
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

public final class FgmListAddLayoutFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAdd;

  /**
   * The same object as getRoot(), not a separate child view.
   */
  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final LinearLayout llContentAdd;

  private FgmListAddLayoutFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAdd, @NonNull LinearLayout llAdd,
      @NonNull LinearLayout llContentAdd) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.llAdd = llAdd;
    this.llContentAdd = llContentAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgmListAddLayoutFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgmListAddLayoutFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only in the if below, so root is always this layout's root.
    View root = inflater.inflate(R.layout.fgm_list_add_layout_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgmListAddLayoutFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_add;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      // Comes from the root and needs no lookup, so id still holds R.id.iv_add here; it is set
      // again only for the next lookup.
      LinearLayout llAdd = (LinearLayout) rootView;

      // Example: if iv_add is present but ll_content_add is not, id is R.id.ll_content_add when
      // the block is left, and the message names it.
      id = R.id.ll_content_add;
      LinearLayout llContentAdd = ViewBindings.findChildViewById(rootView, id);
      if (llContentAdd == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the root and once as llAdd.
      return new FgmListAddLayoutFooterBinding((LinearLayout) rootView, ivAdd, llAdd, llContentAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
