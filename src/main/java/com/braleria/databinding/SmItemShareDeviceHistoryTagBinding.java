/*
 * Binds a layout whose RelativeLayout root holds one required text view and exposes both as
 * fields; inflate produces the view, and bind wraps it or throws if the child is absent.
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

public final class SmItemShareDeviceHistoryTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringTextView tvItemTag;

  /**
   * Private, so every instance comes from bind after its null check has passed.
   */
  private SmItemShareDeviceHistoryTagBinding(@NonNull RelativeLayout rootView,
      @NonNull StringTextView tvItemTag) {
    this.rootView = rootView;
    this.tvItemTag = tvItemTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmItemShareDeviceHistoryTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; when attachToParent is true the root is added with addView, which
   * needs a non-null parent.
   */
  @NonNull
  public static SmItemShareDeviceHistoryTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_item_share_device_history_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmItemShareDeviceHistoryTagBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.tv_item_tag;
      StringTextView tvItemTag = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root of any type other than
      // RelativeLayout.
      return new SmItemShareDeviceHistoryTagBinding((RelativeLayout) rootView, tvItemTag);
    }
    // The message carries the resource name, not the bare integer id, so the missing view can be
    // read off directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
