/*
 * Binds the dialog_ass_bottom_item layout: a LinearLayout root containing a plain View named
 * divice, a RelativeLayout named item, an icon and a text. Both inflate overloads reach bind,
 * which finds the four children in order and returns a holder only when all of them exist. The
 * fields are final, so each binding stays tied to one inflated tree.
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
import com.dranonix.bclstring.StringTextView;

public final class DialogAssBottomItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divice;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final StringTextView tvItem;

  private DialogAssBottomItemBinding(@NonNull LinearLayout rootView, @NonNull View divice,
      @NonNull RelativeLayout item, @NonNull ImageView ivItem, @NonNull StringTextView tvItem) {
    this.rootView = rootView;
    this.divice = divice;
    this.item = item;
    this.ivItem = ivItem;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A true attachToParent adds the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_ass_bottom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssBottomItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in 'id' for the error message.
    int id;
    missingId: {
      // The order is divice, item, iv_item, tv_item. The first missing one ends the chain and is
      // the one named in the error.
      id = R.id.divice;
      View divice = ViewBindings.findChildViewById(rootView, id);
      if (divice == null) {
        break missingId;
      }

      id = R.id.item;
      RelativeLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.tv_item;
      StringTextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups pass. A wrong root type therefore
      // surfaces as ClassCastException here rather than as a missing id.
      return new DialogAssBottomItemBinding((LinearLayout) rootView, divice, item, ivItem, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
