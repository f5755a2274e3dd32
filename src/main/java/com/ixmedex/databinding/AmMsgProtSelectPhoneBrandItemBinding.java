/*
 * Binds the am_msg_prot_select_phone_brand_item layout, rooted in a RelativeLayout, to four public
 * final view fields. inflate produces the tree and passes it to bind, which looks up each child
 * and only then calls the private constructor. An instance exists only when all four views were
 * found.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;

public final class AmMsgProtSelectPhoneBrandItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivBrandNameArrow;

  @NonNull
  public final TextView tvOperation;

  @NonNull
  public final TextView tvOperationHint;

  @NonNull
  public final View vline;

  private AmMsgProtSelectPhoneBrandItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivBrandNameArrow, @NonNull TextView tvOperation,
      @NonNull TextView tvOperationHint, @NonNull View vline) {
    this.rootView = rootView;
    this.ivBrandNameArrow = ivBrandNameArrow;
    this.tvOperation = tvOperation;
    this.tvOperationHint = tvOperationHint;
    this.vline = vline;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmMsgProtSelectPhoneBrandItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmMsgProtSelectPhoneBrandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added with addView after
    // inflation, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.am_msg_prot_select_phone_brand_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmMsgProtSelectPhoneBrandItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out with id set to the view it sought. If only vline is missing,
    // the three views before it are found and the error reports vline.
    missingId: {
      id = R.id.iv_brand_name_arrow;
      AppCompatImageView ivBrandNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandNameArrow == null) {
        break missingId;
      }

      id = R.id.tv_operation;
      TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvOperation == null) {
        break missingId;
      }

      id = R.id.tv_operation_hint;
      TextView tvOperationHint = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationHint == null) {
        break missingId;
      }

      id = R.id.vline;
      View vline = ViewBindings.findChildViewById(rootView, id);
      if (vline == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout here; a different root type makes this cast throw
      // ClassCastException.
      return new AmMsgProtSelectPhoneBrandItemBinding((RelativeLayout) rootView, ivBrandNameArrow,
          tvOperation, tvOperationHint, vline);
    }
    // Builds the message from the resource name so a missing view is identified by its ID name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
