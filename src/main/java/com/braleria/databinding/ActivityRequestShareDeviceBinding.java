/*
 * Binds the activity_request_share_device layout, whose root is a LinearLayout holding a CardView,
 * an included title and three StringTextView children. Inflating and binding are separate steps,
 * so bind can also be called on a tree that has already been inflated. It resolves all five
 * children in alphabetical order of id name and calls the private constructor only if every one is
 * found.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.databinding.CommonTitleBinding;
import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityRequestShareDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvCard;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final StringTextView tvDeviceId;

  @NonNull
  public final StringTextView tvRequestShare;

  @NonNull
  public final StringTextView tvUserName;

  private ActivityRequestShareDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvCard, @NonNull CommonTitleBinding layoutTitle,
      @NonNull StringTextView tvDeviceId, @NonNull StringTextView tvRequestShare,
      @NonNull StringTextView tvUserName) {
    this.rootView = rootView;
    this.cvCard = cvCard;
    this.layoutTitle = layoutTitle;
    this.tvDeviceId = tvDeviceId;
    this.tvRequestShare = tvRequestShare;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestShareDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestShareDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is the layout's own top view rather than
    // parent. When attachToParent is true, the view is added by hand, and a null parent then
    // throws.
    View root = inflater.inflate(R.layout.activity_request_share_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestShareDeviceBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that was not
    // found; the return below is reached only when all five lookups succeed.
    missingId: {
      id = R.id.cv_card;
      CardView cvCard = ViewBindings.findChildViewById(rootView, id);
      if (cvCard == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The included title is wrapped in its own binding, and that binding, not the raw View, is
      // stored in layoutTitle.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.tv_device_id;
      StringTextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_request_share;
      StringTextView tvRequestShare = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestShare == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      StringTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes rootView is the root of this layout; a view of another
      // type throws a ClassCastException here.
      return new ActivityRequestShareDeviceBinding((LinearLayout) rootView, cvCard,
          binding_layoutTitle, tvDeviceId, tvRequestShare, tvUserName);
    }
    // The id is converted to a readable name such as "<package>:id/tv_device_id" so the error
    // identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
