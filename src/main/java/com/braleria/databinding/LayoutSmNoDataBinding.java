/*
 * Binds the layout_sm_no_data layout, a RelativeLayout holding one LinearLayout. It is used either
 * on its own through inflate or as the nested layoutEmpty binding that
 * ActivitySmmyShareBinding.bind creates from an included view.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;

public final class LayoutSmNoDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llPublicNoData;

  private LayoutSmNoDataBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutSmNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true the root is added afterwards, which
    // fails on a null parent.
    View root = inflater.inflate(R.layout.layout_sm_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmNoDataBinding bind(@NonNull View rootView) {
    int id = R.id.ll_public_no_data;
    LinearLayout llPublicNoData = ViewBindings.findChildViewById(rootView, id);
    // When bind is called from ActivitySmmyShareBinding.bind, this exception surfaces from that
    // call and names ll_public_no_data rather than layoutEmpty.
    if (llPublicNoData == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RelativeLayout, including when it comes from an include; otherwise the
    // cast throws ClassCastException.
    return new LayoutSmNoDataBinding((RelativeLayout) rootView, llPublicNoData);
  }
}
