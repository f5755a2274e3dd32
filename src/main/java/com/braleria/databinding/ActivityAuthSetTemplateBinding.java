/*
 * Binds the views of the activity_auth_set_template layout to typed final fields. Either inflate
 * method builds the view tree and passes it to bind, which looks up six required children by id
 * and hands them to the private constructor, so bind is the only path that creates an instance.
 * The title row is an included layout, so it is held as a CommonTitlebarBinding rather than a
 * plain View.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.databinding.CommonTitlebarBinding;
import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityAuthSetTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ibSharePermissionArrow;

  @NonNull
  public final CommonTitlebarBinding layoutTitle;

  @NonNull
  public final LinearLayout llSharePermission;

  @NonNull
  public final StringTextView tvSharePermission;

  @NonNull
  public final StringTextView tvSharePermissionWorn;

  @NonNull
  public final StringTextView tvSure;

  private ActivityAuthSetTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ibSharePermissionArrow,
      @NonNull CommonTitlebarBinding layoutTitle, @NonNull LinearLayout llSharePermission,
      @NonNull StringTextView tvSharePermission, @NonNull StringTextView tvSharePermissionWorn,
      @NonNull StringTextView tvSure) {
    this.rootView = rootView;
    this.ibSharePermissionArrow = ibSharePermissionArrow;
    this.layoutTitle = layoutTitle;
    this.llSharePermission = llSharePermission;
    this.tvSharePermission = tvSharePermission;
    this.tvSharePermissionWorn = tvSharePermissionWorn;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthSetTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout parameters are not generated for any container, so use
    // the three-argument form when the view will be placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthSetTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than
    // parent, and bind receives the right view; attaching is done by hand afterwards. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_auth_set_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthSetTemplateBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // A break leaves id holding the lookup that just failed and skips the return. Lookups run in
    // alphabetical order of id name, so if both ll_share_permission and tv_sure are missing,
    // ll_share_permission is reported.
    missingId: {
      id = R.id.ib_share_permission_arrow;
      AppCompatImageView ibSharePermissionArrow = ViewBindings.findChildViewById(rootView, id);
      if (ibSharePermissionArrow == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The included view is found as a plain View and then wrapped; the wrapper, not the View,
      // goes into the field.
      CommonTitlebarBinding binding_layoutTitle = CommonTitlebarBinding.bind(layoutTitle);

      id = R.id.ll_share_permission;
      LinearLayout llSharePermission = ViewBindings.findChildViewById(rootView, id);
      if (llSharePermission == null) {
        break missingId;
      }

      id = R.id.tv_share_permission;
      StringTextView tvSharePermission = ViewBindings.findChildViewById(rootView, id);
      if (tvSharePermission == null) {
        break missingId;
      }

      id = R.id.tv_share_permission_worn;
      StringTextView tvSharePermissionWorn = ViewBindings.findChildViewById(rootView, id);
      if (tvSharePermissionWorn == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      StringTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      return new ActivityAuthSetTemplateBinding((ConstraintLayout) rootView, ibSharePermissionArrow,
          binding_layoutTitle, llSharePermission, tvSharePermission, tvSharePermissionWorn, tvSure);
    }
    // getResourceName returns the package:type/entry form, so the message ends in something like
    // "<package>:id/ll_share_permission".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
