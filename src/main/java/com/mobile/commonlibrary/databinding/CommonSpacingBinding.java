/*
 * Wraps the common_spacing layout, which has no child views looked up by id, so the binding holds
 * only the root as a plain View.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.commonlibrary.R;

public final class CommonSpacingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CommonSpacingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSpacingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the root is added by hand after
    // inflating detached.
    View root = inflater.inflate(R.layout.common_spacing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSpacingBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here instead of being stored
    // and handed out by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonSpacingBinding(rootView);
  }
}
