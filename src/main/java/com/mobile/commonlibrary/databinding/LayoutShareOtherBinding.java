/*
 * Binds the share-row layout: it inflates the layout, finds its four LinearLayout rows by id and
 * keeps them, with the root, in final fields. Both inflate overloads end in bind. bind either
 * returns a binding with every row set or throws, so a caller never gets a binding with a null
 * row.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;

public final class LayoutShareOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llShareOther;

  @NonNull
  public final LinearLayout llShareQq;

  @NonNull
  public final LinearLayout llShareWechat;

  @NonNull
  public final LinearLayout llShareWechatFriend;

  private LayoutShareOtherBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llShareOther,
      @NonNull LinearLayout llShareQq, @NonNull LinearLayout llShareWechat,
      @NonNull LinearLayout llShareWechatFriend) {
    this.rootView = rootView;
    this.llShareOther = llShareOther;
    this.llShareQq = llShareQq;
    this.llShareWechat = llShareWechat;
    this.llShareWechatFriend = llShareWechatFriend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens on the next lines, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_share_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareOtherBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first row
    // not found. For example, if ll_share_other is found but ll_share_qq is not, id holds
    // ll_share_qq.
    missingId: {
      id = R.id.ll_share_other;
      LinearLayout llShareOther = ViewBindings.findChildViewById(rootView, id);
      if (llShareOther == null) {
        break missingId;
      }

      id = R.id.ll_share_qq;
      LinearLayout llShareQq = ViewBindings.findChildViewById(rootView, id);
      if (llShareQq == null) {
        break missingId;
      }

      id = R.id.ll_share_wechat;
      LinearLayout llShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (llShareWechat == null) {
        break missingId;
      }

      id = R.id.ll_share_wechat_friend;
      LinearLayout llShareWechatFriend = ViewBindings.findChildViewById(rootView, id);
      if (llShareWechatFriend == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutShareOtherBinding((LinearLayout) rootView, llShareOther, llShareQq,
          llShareWechat, llShareWechatFriend);
    }
    // getResourceName turns the int id into its resource name for the message, and the failure is
    // thrown as NullPointerException instead of leaving a field null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
