/*
 * Binds the auth-result layout, which exposes only its LinearLayout root and no child views. Both
 * inflate overloads hand the inflated root to bind, which wraps it directly.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.commonlibrary.R;

public final class WxAuthResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WxAuthResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WxAuthResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WxAuthResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; attaching is left to the next step.
    View root = inflater.inflate(R.layout.wx_auth_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WxAuthResultBinding bind(@NonNull View rootView) {
    // There are no child ids to check, so a null root is the only failure reported here, as
    // NullPointerException with message rootView. A root of another type fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WxAuthResultBinding((LinearLayout) rootView);
  }
}
