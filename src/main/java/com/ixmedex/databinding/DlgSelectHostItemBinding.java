/*
 * Binds dlg_select_host_item: two images, a LinearLayout and a text view under a RelativeLayout
 * root. The inflate overloads load the layout, add it to a parent when asked, then call bind. bind
 * checks the four ids in turn and builds the holder only when all four are present. A missing view
 * raises a NullPointerException that carries the resource name of the first id that failed.
 */
package com.ixmedex.databinding;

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

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class DlgSelectHostItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHostSelect;

  @NonNull
  public final ImageView ivHostType;

  @NonNull
  public final LinearLayout selectHostItemLl;

  @NonNull
  public final StringTextView tvSelectHost;

  private DlgSelectHostItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivHostSelect, @NonNull ImageView ivHostType,
      @NonNull LinearLayout selectHostItemLl, @NonNull StringTextView tvSelectHost) {
    this.rootView = rootView;
    this.ivHostSelect = ivHostSelect;
    this.ivHostType = ivHostType;
    this.selectHostItemLl = selectHostItemLl;
    this.tvSelectHost = tvSelectHost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgSelectHostItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgSelectHostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attachToRoot stays false.
    View root = inflater.inflate(R.layout.dlg_select_host_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent. When attachToParent is false, the root is returned unattached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgSelectHostItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // If iv_host_select and tv_select_host are both missing, only iv_host_select is reported,
      // because it is checked first.
      id = R.id.iv_host_select;
      ImageView ivHostSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivHostSelect == null) {
        break missingId;
      }

      id = R.id.iv_host_type;
      ImageView ivHostType = ViewBindings.findChildViewById(rootView, id);
      if (ivHostType == null) {
        break missingId;
      }

      id = R.id.select_host_item_ll;
      LinearLayout selectHostItemLl = ViewBindings.findChildViewById(rootView, id);
      if (selectHostItemLl == null) {
        break missingId;
      }

      id = R.id.tv_select_host;
      StringTextView tvSelectHost = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectHost == null) {
        break missingId;
      }

      // The root passed to bind must be a RelativeLayout, or this cast throws.
      return new DlgSelectHostItemBinding((RelativeLayout) rootView, ivHostSelect, ivHostType,
          selectHostItemLl, tvSelectHost);
    }
    // Turns the int id left by the failed lookup back into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
