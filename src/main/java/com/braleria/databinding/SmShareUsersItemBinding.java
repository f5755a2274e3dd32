/*
 * Binds the share-users list item layout. inflate builds R.layout.sm_share_users_item and passes
 * the root to bind, which finds the user name and phone text views under a FrameLayout root. A
 * missing child stops binding with a NullPointerException naming that child's resource, so a
 * layout that drops either id fails at bind time rather than on first use.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmShareUsersItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StringTextView tvItemUserName;

  @NonNull
  public final StringTextView tvItemUserPhone;

  private SmShareUsersItemBinding(@NonNull FrameLayout rootView,
      @NonNull StringTextView tvItemUserName, @NonNull StringTextView tvItemUserPhone) {
    this.rootView = rootView;
    this.tvItemUserName = tvItemUserName;
    this.tvItemUserPhone = tvItemUserPhone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmShareUsersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmShareUsersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating with false, so it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.sm_share_users_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmShareUsersItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run name first, then phone; if both are missing only the name id is reported,
    // because the first break ends the search.
    missingId: {
      id = R.id.tv_item_user_name;
      StringTextView tvItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemUserName == null) {
        break missingId;
      }

      id = R.id.tv_item_user_phone;
      StringTextView tvItemUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvItemUserPhone == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here.
      return new SmShareUsersItemBinding((FrameLayout) rootView, tvItemUserName, tvItemUserPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
