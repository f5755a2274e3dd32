/*
 * Binds R.layout.activity_msg_protect_setting: a LinearLayout root with a title bar, a
 * LinearLayout, a RecyclerView and two TextViews. inflate creates the tree and passes it to bind,
 * which resolves the ids in order and throws NullPointerException naming the first one missing.
 * The title bar is not stored as a raw view: its view is handed to CommonTitlebarBinding.bind, and
 * that nested binding becomes the layoutTitlebar field, so the title bar's contents are reached
 * through it.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.mobile.commonlibrary.databinding.CommonTitlebarBinding;

public final class ActivityMsgProtectSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the view with id layout_titlebar, not the view itself.
   */
  @NonNull
  public final CommonTitlebarBinding layoutTitlebar;

  @NonNull
  public final LinearLayout llPhoneBrand;

  @NonNull
  public final RecyclerView rvBrandOperList;

  @NonNull
  public final TextView tvPhoneBrand;

  @NonNull
  public final TextView tvPhoneBrandEdit;

  private ActivityMsgProtectSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitlebarBinding layoutTitlebar, @NonNull LinearLayout llPhoneBrand,
      @NonNull RecyclerView rvBrandOperList, @NonNull TextView tvPhoneBrand,
      @NonNull TextView tvPhoneBrandEdit) {
    this.rootView = rootView;
    this.layoutTitlebar = layoutTitlebar;
    this.llPhoneBrand = llPhoneBrand;
    this.rvBrandOperList = rvBrandOperList;
    this.tvPhoneBrand = tvPhoneBrand;
    this.tvPhoneBrandEdit = tvPhoneBrandEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMsgProtectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsgProtectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attachToParent true with a null parent throws
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_msg_protect_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsgProtectSettingBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_titlebar;
      // Looked up as a plain View because its class is set by the title bar layout, and only the
      // nested binding needs its children.
      View layoutTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitlebar == null) {
        break missingId;
      }
      // Runs only after the null check above, and before any of the remaining four lookups.
      CommonTitlebarBinding binding_layoutTitlebar = CommonTitlebarBinding.bind(layoutTitlebar);

      id = R.id.ll_phone_brand;
      LinearLayout llPhoneBrand = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneBrand == null) {
        break missingId;
      }

      id = R.id.rv_brand_oper_list;
      RecyclerView rvBrandOperList = ViewBindings.findChildViewById(rootView, id);
      if (rvBrandOperList == null) {
        break missingId;
      }

      id = R.id.tv_phone_brand;
      TextView tvPhoneBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneBrand == null) {
        break missingId;
      }

      id = R.id.tv_phone_brand_edit;
      TextView tvPhoneBrandEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneBrandEdit == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, otherwise ClassCastException is thrown here once
      // all lookups have passed.
      return new ActivityMsgProtectSettingBinding((LinearLayout) rootView, binding_layoutTitlebar,
          llPhoneBrand, rvBrandOperList, tvPhoneBrand, tvPhoneBrandEdit);
    }
    // Example: with layout_titlebar and ll_phone_brand present but rv_brand_oper_list absent, id
    // still holds R.id.rv_brand_oper_list, so the message ends in id/rv_brand_oper_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
