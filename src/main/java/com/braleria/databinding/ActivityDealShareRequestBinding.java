/*
 * Binds the activity_deal_share_request layout: an included title wrapped as a CommonTitleBinding,
 * a RecyclerView and a SmartRefreshLayout. Either inflate method passes the new tree to bind,
 * which resolves all three by id before the private constructor runs. If any lookup fails, no
 * instance is built and an exception names the missing id.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.databinding.CommonTitleBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.braleria.R;

public final class ActivityDealShareRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SmartRefreshLayout srlList;

  private ActivityDealShareRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleBinding layoutTitle, @NonNull RecyclerView rvList,
      @NonNull SmartRefreshLayout srlList) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.rvList = rvList;
    this.srlList = srlList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealShareRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealShareRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the layout's root; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_deal_share_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealShareRequestBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // Checks run in the order layout_title, rv_list, srl_list, and only the first failure is
    // reported; for example, if rv_list and srl_list are both absent, the message names rv_list.
    missingId: {
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The title is bound here, before rv_list is checked, so its wrapper already exists when a
      // later lookup fails.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.srl_list;
      SmartRefreshLayout srlList = ViewBindings.findChildViewById(rootView, id);
      if (srlList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind must be given a tree whose top view has that
      // type.
      return new ActivityDealShareRequestBinding((ConstraintLayout) rootView, binding_layoutTitle,
          rvList, srlList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
