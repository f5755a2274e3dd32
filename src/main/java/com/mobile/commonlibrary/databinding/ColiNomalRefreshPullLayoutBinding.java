/*
 * Gives typed access to the arrow, the second ImageView and the status text view of
 * R.layout.coli_nomal_refresh_pull_layout, whose root is a LinearLayout. inflate builds the tree
 * and passes it to bind, and bind checks all three children before it builds the binding. Callers
 * can then update these views through the fields rather than searching for them again.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class ColiNomalRefreshPullLayoutBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNormalRefreshHeaderArrow;

  @NonNull
  public final ImageView ivNormalRefreshHeaderChrysanthemum;

  @NonNull
  public final StringTextView tvNormalRefreshHeaderStatus;

  /**
   * Called only by bind after all three lookups have succeeded, so the fields are never null.
   */
  private ColiNomalRefreshPullLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNormalRefreshHeaderArrow,
      @NonNull ImageView ivNormalRefreshHeaderChrysanthemum,
      @NonNull StringTextView tvNormalRefreshHeaderStatus) {
    this.rootView = rootView;
    this.ivNormalRefreshHeaderArrow = ivNormalRefreshHeaderArrow;
    this.ivNormalRefreshHeaderChrysanthemum = ivNormalRefreshHeaderChrysanthemum;
    this.tvNormalRefreshHeaderStatus = tvNormalRefreshHeaderStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColiNomalRefreshPullLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColiNomalRefreshPullLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the parent, if any, is used only for layout
    // parameters.
    View root = inflater.inflate(R.layout.coli_nomal_refresh_pull_layout, parent, false);
    // When true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColiNomalRefreshPullLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still naming that view. For example, if the arrow
    // is missing, neither of the other two views is searched for and the exception names
    // iv_normal_refresh_header_arrow.
    missingId: {
      id = R.id.iv_normal_refresh_header_arrow;
      ImageView ivNormalRefreshHeaderArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalRefreshHeaderArrow == null) {
        break missingId;
      }

      id = R.id.iv_normal_refresh_header_chrysanthemum;
      ImageView ivNormalRefreshHeaderChrysanthemum = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalRefreshHeaderChrysanthemum == null) {
        break missingId;
      }

      id = R.id.tv_normal_refresh_header_status;
      StringTextView tvNormalRefreshHeaderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalRefreshHeaderStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ColiNomalRefreshPullLayoutBinding((LinearLayout) rootView,
          ivNormalRefreshHeaderArrow, ivNormalRefreshHeaderChrysanthemum,
          tvNormalRefreshHeaderStatus);
    }
    // Turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
