/*
 * Gives typed, non-null access to the views of the R.layout.cl_dlg_cloud_provision layout, so
 * callers do not repeat lookups. A caller either calls inflate, which builds the view tree and
 * passes its root to bind, or calls bind directly on a tree it already holds. bind finds every
 * required child and is the only route to the private constructor. The object keeps nothing but
 * these view references and the root, so it stays usable for as long as that tree is.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

/**
 * 云存储服务协议弹窗
 */
public final class ClDlgCloudProvisionBinding implements ViewBinding {
  /**
   * The exact view handed to bind, returned by getRoot so the caller can show it or attach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and is set once by the constructor, so a field cannot later be
   * pointed at a different view.
   */
  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final ImageView stClose;

  @NonNull
  public final StringTextView stDelay;

  @NonNull
  public final StringTextView stPay;

  @NonNull
  public final StringTextView textTitle;

  @NonNull
  public final StringTextView tvPayTips;

  @NonNull
  public final View vBottom;

  @NonNull
  public final ConstraintLayout vBtns;

  @NonNull
  public final View vHead;

  @NonNull
  public final WebView wvCommon;

  /**
   * Private and called only from bind after every lookup has succeeded, which is why none of the
   * fields can hold null.
   */
  private ClDlgCloudProvisionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSelect, @NonNull ImageView stClose,
      @NonNull StringTextView stDelay, @NonNull StringTextView stPay,
      @NonNull StringTextView textTitle, @NonNull StringTextView tvPayTips, @NonNull View vBottom,
      @NonNull ConstraintLayout vBtns, @NonNull View vHead, @NonNull WebView wvCommon) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.stClose = stClose;
    this.stDelay = stDelay;
    this.stPay = stPay;
    this.textTitle = textTitle;
    this.tvPayTips = tvPayTips;
    this.vBottom = vBottom;
    this.vBtns = vBtns;
    this.vHead = vHead;
    this.wvCommon = wvCommon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClDlgCloudProvisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not computed against any
    // container, and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClDlgCloudProvisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters that suit it, while false keeps the
    // inflater from attaching the root itself.
    View root = inflater.inflate(R.layout.cl_dlg_cloud_provision, parent, false);
    // The view is attached here instead, so parent must be non-null whenever attachToParent is
    // true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClDlgCloudProvisionBinding bind(@NonNull View rootView) {
    // Set just before each search, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Labelled block: the first failed lookup jumps past the return to the error code below, and
    // the searches run in the order written. For example, if st_pay is absent, id stays
    // R.id.st_pay, the five later lookups never run, and the exception names that id.
    missingId: {
      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.st_close;
      ImageView stClose = ViewBindings.findChildViewById(rootView, id);
      if (stClose == null) {
        break missingId;
      }

      id = R.id.st_delay;
      StringTextView stDelay = ViewBindings.findChildViewById(rootView, id);
      if (stDelay == null) {
        break missingId;
      }

      id = R.id.st_pay;
      StringTextView stPay = ViewBindings.findChildViewById(rootView, id);
      if (stPay == null) {
        break missingId;
      }

      id = R.id.text_title;
      StringTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tv_pay_tips;
      StringTextView tvPayTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTips == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_btns;
      ConstraintLayout vBtns = ViewBindings.findChildViewById(rootView, id);
      if (vBtns == null) {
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

      // Reached only when all ten children were found; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ClDlgCloudProvisionBinding((ConstraintLayout) rootView, ivSelect, stClose, stDelay,
          stPay, textTitle, tvPayTips, vBottom, vBtns, vHead, wvCommon);
    }
    // Turns the numeric id into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
