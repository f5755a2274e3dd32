/*
 * Binds the Bluetooth permission layout's views to typed final fields. Both inflate overloads end
 * in bind, which finds six required children in a fixed order, builds a nested binding for the
 * included title bar, and hands the results to the private constructor. The first missing view
 * stops binding with a NullPointerException that names its resource, so a returned binding has no
 * null fields.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.mobile.commonlibrary.databinding.CommonTitlebarBinding;
import com.dranonix.bclstring.StringTextView;

public final class ActivityBluetoothPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llOpenPermission;

  @NonNull
  public final FrameLayout phonePreviewFrame;

  /**
   * A nested binding built from the included title view, not a view itself.
   */
  @NonNull
  public final CommonTitlebarBinding title;

  @NonNull
  public final StringTextView tvDescText1;

  @NonNull
  public final StringTextView tvDescText2;

  @NonNull
  public final StringTextView tvopenPermission;

  /**
   * Private, so the only way to get an instance is through bind and its null checks.
   */
  private ActivityBluetoothPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llOpenPermission, @NonNull FrameLayout phonePreviewFrame,
      @NonNull CommonTitlebarBinding title, @NonNull StringTextView tvDescText1,
      @NonNull StringTextView tvDescText2, @NonNull StringTextView tvopenPermission) {
    this.rootView = rootView;
    this.llOpenPermission = llOpenPermission;
    this.phonePreviewFrame = phonePreviewFrame;
    this.title = title;
    this.tvDescText1 = tvDescText1;
    this.tvDescText2 = tvDescText2;
    this.tvopenPermission = tvopenPermission;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBluetoothPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout_ attributes on the root are dropped; callers that know the
    // container should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBluetoothPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies LayoutParams. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_bluetooth_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBluetoothPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the block report exactly the view that
      // failed; with several missing, only the first in this order is named.
      id = R.id.ll_open_permission;
      LinearLayout llOpenPermission = ViewBindings.findChildViewById(rootView, id);
      if (llOpenPermission == null) {
        break missingId;
      }

      id = R.id.phone_preview_frame;
      FrameLayout phonePreviewFrame = ViewBindings.findChildViewById(rootView, id);
      if (phonePreviewFrame == null) {
        break missingId;
      }

      id = R.id.title;
      // Found as a plain View because it is an included layout's root; it is wrapped below, not
      // stored.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      CommonTitlebarBinding binding_title = CommonTitlebarBinding.bind(title);

      id = R.id.tv_desc_text1;
      StringTextView tvDescText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescText1 == null) {
        break missingId;
      }

      id = R.id.tv_desc_text2;
      StringTextView tvDescText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescText2 == null) {
        break missingId;
      }

      id = R.id.tvopen_permission;
      StringTextView tvopenPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvopenPermission == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ActivityBluetoothPermissionBinding((ConstraintLayout) rootView, llOpenPermission,
          phonePreviewFrame, binding_title, tvDescText1, tvDescText2, tvopenPermission);
    }
    // Reached only by a break; the resource name, ending in something like id/tv_desc_text2, makes
    // the missing view identifiable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
