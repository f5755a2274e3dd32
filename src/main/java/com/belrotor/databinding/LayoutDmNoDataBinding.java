/*
 * Binds the layout_dm_no_data layout: a RelativeLayout root with one required LinearLayout child,
 * ll_public_no_data. inflate builds the tree and passes it to bind, which returns the holder or
 * throws an exception naming the missing ID.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;

public final class LayoutDmNoDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llPublicNoData;

  private LayoutDmNoDataBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llPublicNoData) {
    this.rootView = rootView;
    this.llPublicNoData = llPublicNoData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDmNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned root is the layout's own top view. It is
   * added to parent only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static LayoutDmNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dm_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDmNoDataBinding bind(@NonNull View rootView) {
    // Only one lookup, so a failure always reports ll_public_no_data.
    int id;
    missingId: {
      id = R.id.ll_public_no_data;
      LinearLayout llPublicNoData = ViewBindings.findChildViewById(rootView, id);
      if (llPublicNoData == null) {
        break missingId;
      }

      // Casting requires the layout's top element to be a RelativeLayout; any other root type
      // throws ClassCastException.
      return new LayoutDmNoDataBinding((RelativeLayout) rootView, llPublicNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
