/*
 * Binds the am_msg_prot_select_phone_brand_pop_view layout, a LinearLayout root with a
 * CLOneWayPickerView and two TextViews, to public final fields. inflate creates the tree and calls
 * bind, which resolves the three views in order and only then builds an instance, throwing if any
 * is absent.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.mobile.commonlibrary.common.utils.CLOneWayPickerView;

public final class AmMsgProtSelectPhoneBrandPopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CLOneWayPickerView pvBrandList;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private AmMsgProtSelectPhoneBrandPopViewBinding(@NonNull LinearLayout rootView,
      @NonNull CLOneWayPickerView pvBrandList, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.pvBrandList = pvBrandList;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmMsgProtSelectPhoneBrandPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must place getRoot into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmMsgProtSelectPhoneBrandPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.am_msg_prot_select_phone_brand_pop_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmMsgProtSelectPhoneBrandPopViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // pv_brand_list, tv_cancel and tv_confirm are looked up in that order. A missing tv_cancel
    // leaves id on R.id.tv_cancel, and tv_confirm is never searched for.
    missingId: {
      id = R.id.pv_brand_list;
      CLOneWayPickerView pvBrandList = ViewBindings.findChildViewById(rootView, id);
      if (pvBrandList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast to LinearLayout relies on the layout's root element being one.
      return new AmMsgProtSelectPhoneBrandPopViewBinding((LinearLayout) rootView, pvBrandList,
          tvCancel, tvConfirm);
    }
    // The failure is reported as a NullPointerException naming the missing ID. Callers of inflate
    // or bind therefore see it at binding time rather than on later field use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
