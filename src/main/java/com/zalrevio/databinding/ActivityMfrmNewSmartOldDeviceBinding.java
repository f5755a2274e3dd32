/*
 * Binds the new-smart old-device layout, a RelativeLayout root with a title bar, a back area and
 * two text views, to typed final fields. Both inflate overloads end in bind, which finds four
 * required children in a fixed order and passes them to the private constructor. The first missing
 * view stops binding with a NullPointerException naming its resource, so a returned binding has no
 * null fields.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityMfrmNewSmartOldDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final StringTextView txtAddOldCamera;

  @NonNull
  public final StringTextView txtTitle;

  /**
   * Private, so instances come only from bind once all four views are found.
   */
  private ActivityMfrmNewSmartOldDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTitleBack,
      @NonNull StringTextView txtAddOldCamera, @NonNull StringTextView txtTitle) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.rlTitleBack = rlTitleBack;
    this.txtAddOldCamera = txtAddOldCamera;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMfrmNewSmartOldDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMfrmNewSmartOldDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies LayoutParams. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_mfrm_new_smart_old_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMfrmNewSmartOldDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is set before its lookup, so a break leaves id on the failed view; with several
      // missing, only the first in this order is reported.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_title_back;
      RelativeLayout rlTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBack == null) {
        break missingId;
      }

      id = R.id.txt_add_old_camera;
      StringTextView txtAddOldCamera = ViewBindings.findChildViewById(rootView, id);
      if (txtAddOldCamera == null) {
        break missingId;
      }

      id = R.id.txt_title;
      StringTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new ActivityMfrmNewSmartOldDeviceBinding((RelativeLayout) rootView, rlTitle,
          rlTitleBack, txtAddOldCamera, txtTitle);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
