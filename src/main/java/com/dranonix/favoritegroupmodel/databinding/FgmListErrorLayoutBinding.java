/*
 * Wraps the fgm_list_error_layout layout, a LinearLayout root with one required child
 * LinearLayout. inflate builds the tree and passes it to bind. bind looks up the child by id and,
 * if it is found, returns an instance that exposes it as llLoginRefresh. If it is not found, bind
 * throws a NullPointerException that names the missing id.
 */
package com.dranonix.favoritegroupmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranonix.favoritegroupmodel.R;

public final class FgmListErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoginRefresh;

  /**
   * Private, so llLoginRefresh has always passed bind's null check.
   */
  private FgmListErrorLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLoginRefresh) {
    this.rootView = rootView;
    this.llLoginRefresh = llLoginRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgmListErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgmListErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout params; attaching is done below.
    View root = inflater.inflate(R.layout.fgm_list_error_layout, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgmListErrorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This is the only lookup, so the error path can only report R.id.ll_login_refresh.
      id = R.id.ll_login_refresh;
      LinearLayout llLoginRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llLoginRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, after the child lookup has
      // already succeeded.
      return new FgmListErrorLayoutBinding((LinearLayout) rootView, llLoginRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
