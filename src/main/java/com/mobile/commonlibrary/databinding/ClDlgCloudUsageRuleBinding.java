/*
 * Gives typed access to the six required child views of R.layout.cl_dlg_cloud_usage_rule, with a
 * ConstraintLayout as the root. The inflate methods build the tree and hand it to bind. bind
 * checks every child and either returns a fully populated binding or throws, naming the first id
 * it could not find.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

/**
 * 云存储使用规则
 */
public final class ClDlgCloudUsageRuleBinding implements ViewBinding {
  /**
   * Kept only so getRoot can return it; it is the same object passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StringTextView cancel;

  @NonNull
  public final StringTextView confirm;

  @NonNull
  public final StringTextView textTitle;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vHead;

  @NonNull
  public final WebView wvCommon;

  /**
   * Reachable only through bind, which has already rejected every null reference.
   */
  private ClDlgCloudUsageRuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull StringTextView cancel, @NonNull StringTextView confirm,
      @NonNull StringTextView textTitle, @NonNull View vBottom, @NonNull View vHead,
      @NonNull WebView wvCommon) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.textTitle = textTitle;
    this.vBottom = vBottom;
    this.vHead = vHead;
    this.wvCommon = wvCommon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClDlgCloudUsageRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClDlgCloudUsageRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; attaching happens below only on request, and then
    // parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cl_dlg_cloud_usage_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClDlgCloudUsageRuleBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, from cancel to wv_common; the first one that returns null
    // breaks out with id still set to that lookup's id. If both cancel and confirm are absent,
    // only cancel is reported.
    missingId: {
      id = R.id.cancel;
      StringTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      StringTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.text_title;
      StringTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_head;
      View vHead = ViewBindings.findChildViewById(rootView, id);
      if (vHead == null) {
        break missingId;
      }

      id = R.id.wv_common;
      WebView wvCommon = ViewBindings.findChildViewById(rootView, id);
      if (wvCommon == null) {
        break missingId;
      }

      // Only reached once all six views exist; it fails with ClassCastException if the root is not
      // a ConstraintLayout.
      return new ClDlgCloudUsageRuleBinding((ConstraintLayout) rootView, cancel, confirm,
          textTitle, vBottom, vHead, wvCommon);
    }
    // Converts the int id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
