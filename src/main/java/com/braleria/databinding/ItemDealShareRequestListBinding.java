/*
 * Gives typed access to the four text views of the item_deal_share_request_list layout, whose root
 * is a ConstraintLayout. inflate builds the tree and hands it to bind. bind resolves device_id,
 * tv_accept, tv_reject and tv_user_name in that order and constructs the binding only after all
 * four are found; otherwise it throws, naming the first missing ID.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemDealShareRequestListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StringTextView deviceId;

  @NonNull
  public final StringTextView tvAccept;

  @NonNull
  public final StringTextView tvReject;

  @NonNull
  public final StringTextView tvUserName;

  private ItemDealShareRequestListBinding(@NonNull ConstraintLayout rootView,
      @NonNull StringTextView deviceId, @NonNull StringTextView tvAccept,
      @NonNull StringTextView tvReject, @NonNull StringTextView tvUserName) {
    this.rootView = rootView;
    this.deviceId = deviceId;
    this.tvAccept = tvAccept;
    this.tvReject = tvReject;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDealShareRequestListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDealShareRequestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true the root is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_deal_share_request_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDealShareRequestListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.device_id;
      StringTextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      StringTextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_reject;
      StringTextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      StringTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemDealShareRequestListBinding((ConstraintLayout) rootView, deviceId, tvAccept,
          tvReject, tvUserName);
    }
    // Here id is the first ID that was not found: for example tv_reject, when device_id and
    // tv_accept were present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
