/*
 * Holds typed references to the views of the common_no_data layout so callers can show an
 * empty-data message, a refresh button and a refresh-failed hint without repeated lookups. Both
 * inflate overloads end in bind, which resolves every child id once and builds a holder whose
 * fields are all final. The root ConstraintLayout doubles as clEmpty, so one binding stays tied to
 * the single view tree it was built from.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class CommonNoDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clNodata;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llRefreshBtn;

  @NonNull
  public final LinearLayout llRefreshFailed;

  @NonNull
  public final StringTextView tvMessage;

  @NonNull
  public final StringTextView tvRefreshFailedHint;

  private CommonNoDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clNodata,
      @NonNull ImageView imageView, @NonNull LinearLayout llRefreshBtn,
      @NonNull LinearLayout llRefreshFailed, @NonNull StringTextView tvMessage,
      @NonNull StringTextView tvRefreshFailedHint) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.clNodata = clNodata;
    this.imageView = imageView;
    this.llRefreshBtn = llRefreshBtn;
    this.llRefreshFailed = llRefreshFailed;
    this.tvMessage = tvMessage;
    this.tvRefreshFailedHint = tvRefreshFailedHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout params.
    // Attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.common_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonNoDataBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in 'id' for the error message.
    int id;
    missingId: {
      // The root itself is cast rather than looked up. A root that is not a ConstraintLayout
      // therefore fails here with ClassCastException before any child is checked.
      ConstraintLayout clEmpty = (ConstraintLayout) rootView;

      // Lookups run in this order, and the first missing id stops the chain. The error names only
      // that id, even when later ones are also absent.
      id = R.id.cl_nodata;
      ConstraintLayout clNodata = ViewBindings.findChildViewById(rootView, id);
      if (clNodata == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_refresh_btn;
      LinearLayout llRefreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (llRefreshBtn == null) {
        break missingId;
      }

      id = R.id.ll_refresh_failed;
      LinearLayout llRefreshFailed = ViewBindings.findChildViewById(rootView, id);
      if (llRefreshFailed == null) {
        break missingId;
      }

      id = R.id.tv_message;
      StringTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_refresh_failed_hint;
      StringTextView tvRefreshFailedHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshFailedHint == null) {
        break missingId;
      }

      return new CommonNoDataBinding((ConstraintLayout) rootView, clEmpty, clNodata, imageView,
          llRefreshBtn, llRefreshFailed, tvMessage, tvRefreshFailedHint);
    }
    // Converts the failed id to its resource name. For example, a missing tv_message is reported
    // in package:id/tv_message form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
