/*
 * Binds R.layout.fragment_amalarm_no_data_detail, which exposes only its RelativeLayout root:
 * inflate creates the tree and bind checks for null and casts it, with no child lookups, so
 * binding cannot fail on a missing id.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmedex.R;

public final class FragmentAmalarmNoDataDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself under a second name; it and getRoot always return the same object.
   */
  @NonNull
  public final RelativeLayout rootview;

  private FragmentAmalarmNoDataDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootview) {
    this.rootView = rootView;
    this.rootview = rootview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAmalarmNoDataDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAmalarmNoDataDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_amalarm_no_data_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAmalarmNoDataDetailBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with the message
    // rootView; a root that is not a RelativeLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout rootview = (RelativeLayout) rootView;

    return new FragmentAmalarmNoDataDetailBinding((RelativeLayout) rootView, rootview);
  }
}
