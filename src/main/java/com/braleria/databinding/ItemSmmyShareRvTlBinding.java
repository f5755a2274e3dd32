/*
 * Binds the item_smmy_share_rv_tl layout, a RelativeLayout root with one StringTextView child, to
 * typed fields; inflate builds the tree and bind checks the single ID before constructing.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemSmmyShareRvTlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringTextView tvItemTl;

  private ItemSmmyShareRvTlBinding(@NonNull RelativeLayout rootView,
      @NonNull StringTextView tvItemTl) {
    this.rootView = rootView;
    this.tvItemTl = tvItemTl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmmyShareRvTlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmmyShareRvTlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled by addView below rather than by the inflater, and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.item_smmy_share_rv_tl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmmyShareRvTlBinding bind(@NonNull View rootView) {
    // With only one view to resolve, the check and the throw happen inline instead of in a labeled
    // block.
    int id = R.id.tv_item_tl;
    StringTextView tvItemTl = ViewBindings.findChildViewById(rootView, id);
    if (tvItemTl == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root is not a RelativeLayout.
    return new ItemSmmyShareRvTlBinding((RelativeLayout) rootView, tvItemTl);
  }
}
