/*
 * Binds a layout whose RelativeLayout root holds two StringTextView children. Callers either go
 * through inflate, which builds the view tree and passes it to bind, or call bind on a tree they
 * already have. bind looks up each required child by id and either returns an instance holding
 * them or throws, naming the first id it could not find.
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

public final class AdmAddDeviceLanSuccessListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringTextView textDeviceAddState;

  @NonNull
  public final StringTextView textDeviceNum;

  /**
   * Private, so bind is the only way to build an instance, and each field is set once here after
   * bind has checked that it is non-null.
   */
  private AdmAddDeviceLanSuccessListViewBinding(@NonNull RelativeLayout rootView,
      @NonNull StringTextView textDeviceAddState, @NonNull StringTextView textDeviceNum) {
    this.rootView = rootView;
    this.textDeviceAddState = textDeviceAddState;
    this.textDeviceNum = textDeviceNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmAddDeviceLanSuccessListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmAddDeviceLanSuccessListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for it, and attaching is
    // always left false and done by hand below, so attachToParent true needs a non-null parent or
    // addView fails.
    View root = inflater.inflate(R.layout.adm_add_device_lan_success_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmAddDeviceLanSuccessListViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text_device_add_state;
      StringTextView textDeviceAddState = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceAddState == null) {
        break missingId;
      }

      id = R.id.text_device_num;
      StringTextView textDeviceNum = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceNum == null) {
        break missingId;
      }

      return new AdmAddDeviceLanSuccessListViewBinding((RelativeLayout) rootView,
          textDeviceAddState, textDeviceNum);
    }
    // Reached only through a break, when id still holds the lookup that failed: with
    // text_device_num absent, the message ends with a name of the form package:id/text_device_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
