/*
 * Binds the item_ap_port layout: a LinearLayout root and a single StringTextView. inflate builds
 * the view and bind resolves the one child. If that child is missing, bind throws instead of
 * returning a binding.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemApPortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView tvAppPort;

  private ItemApPortBinding(@NonNull LinearLayout rootView, @NonNull StringTextView tvAppPort) {
    this.rootView = rootView;
    this.tvAppPort = tvAppPort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, and the branch below adds it only on request; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_ap_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApPortBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break always reports tv_app_port.
    missingId: {
      id = R.id.tv_app_port;
      StringTextView tvAppPort = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPort == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemApPortBinding((LinearLayout) rootView, tvAppPort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
