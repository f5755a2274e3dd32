/*
 * Binds the common_titlebar layout: a RelativeLayout root with left and right button areas, a
 * right icon, an inner bar layout and a title text. Both inflate overloads end in bind, which
 * looks up five children in order. bind either returns a holder with all of them or throws naming
 * the first id not found. The fields are final and public, so callers reach the views directly
 * after one lookup pass.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class CommonTitlebarBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as a RelativeLayout, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnTbLeft;

  @NonNull
  public final RelativeLayout btnTbRight;

  @NonNull
  public final AppCompatImageView ivTbRight;

  @NonNull
  public final RelativeLayout rlTb;

  @NonNull
  public final StringTextView tvTbTitle;

  private CommonTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnTbLeft, @NonNull RelativeLayout btnTbRight,
      @NonNull AppCompatImageView ivTbRight, @NonNull RelativeLayout rlTb,
      @NonNull StringTextView tvTbTitle) {
    this.rootView = rootView;
    this.btnTbLeft = btnTbLeft;
    this.btnTbRight = btnTbRight;
    this.ivTbRight = ivTbRight;
    this.rlTb = rlTb;
    this.tvTbTitle = tvTbTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so attachment is controlled only by attachToParent. When that flag is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.common_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitlebarBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in 'id' for the error message.
    int id;
    missingId: {
      // Order matters for the error. With btn_tb_right and tv_tb_title both absent, the break
      // happens at btn_tb_right and only it is named.
      id = R.id.btn_tb_left;
      RelativeLayout btnTbLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTbLeft == null) {
        break missingId;
      }

      id = R.id.btn_tb_right;
      RelativeLayout btnTbRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTbRight == null) {
        break missingId;
      }

      id = R.id.iv_tb_right;
      AppCompatImageView ivTbRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTbRight == null) {
        break missingId;
      }

      id = R.id.rl_tb;
      RelativeLayout rlTb = ViewBindings.findChildViewById(rootView, id);
      if (rlTb == null) {
        break missingId;
      }

      id = R.id.tv_tb_title;
      StringTextView tvTbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTbTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed. A non-RelativeLayout root with
      // every child present throws ClassCastException at this point.
      return new CommonTitlebarBinding((RelativeLayout) rootView, btnTbLeft, btnTbRight, ivTbRight,
          rlTb, tvTbTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
