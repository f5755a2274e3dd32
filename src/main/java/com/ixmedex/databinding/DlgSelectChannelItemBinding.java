/*
 * Wraps the dlg_select_channel_item layout in an object that exposes its RelativeLayout root, an
 * inner RelativeLayout and a text view. inflate feeds the inflated root to bind. bind resolves
 * both children by id and fails with a NullPointerException naming the first one it cannot find.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class DlgSelectChannelItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a RelativeLayout, matching the lookup in bind.
   */
  @NonNull
  public final RelativeLayout selectChannelItemLl;

  @NonNull
  public final StringTextView selectChannelItemTxt;

  private DlgSelectChannelItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout selectChannelItemLl, @NonNull StringTextView selectChannelItemTxt) {
    this.rootView = rootView;
    this.selectChannelItemLl = selectChannelItemLl;
    this.selectChannelItemTxt = selectChannelItemTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgSelectChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgSelectChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; parent only shapes its layout params.
    View root = inflater.inflate(R.layout.dlg_select_channel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child throws from bind even after the root has been added to parent.
    return bind(root);
  }

  @NonNull
  public static DlgSelectChannelItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // This id is checked first, so it is reported even when select_channel_item_txt is also
      // missing.
      id = R.id.select_channel_item_ll;
      RelativeLayout selectChannelItemLl = ViewBindings.findChildViewById(rootView, id);
      if (selectChannelItemLl == null) {
        break missingId;
      }

      id = R.id.select_channel_item_txt;
      StringTextView selectChannelItemTxt = ViewBindings.findChildViewById(rootView, id);
      if (selectChannelItemTxt == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with a ClassCastException.
      return new DlgSelectChannelItemBinding((RelativeLayout) rootView, selectChannelItemLl,
          selectChannelItemTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
