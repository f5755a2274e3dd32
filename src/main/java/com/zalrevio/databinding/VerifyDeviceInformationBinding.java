/*
 * Binds the verify_device_information layout, exposing two StringEditText fields and one
 * StringTextView under a RelativeLayout root. Both inflate overloads end in bind, which searches
 * for edit_device_pwd, edit_device_username and txt_btn_sure in that order. It builds the binding
 * only when all three exist. A missing one stops the search and is reported by resource name in a
 * NullPointerException.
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
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class VerifyDeviceInformationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringEditText editDevicePwd;

  @NonNull
  public final StringEditText editDeviceUsername;

  @NonNull
  public final StringTextView txtBtnSure;

  /**
   * Private and reached only from bind, so each field is set once to a view found beneath the root
   * and never changes.
   */
  private VerifyDeviceInformationBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText editDevicePwd, @NonNull StringEditText editDeviceUsername,
      @NonNull StringTextView txtBtnSure) {
    this.rootView = rootView;
    this.editDevicePwd = editDevicePwd;
    this.editDeviceUsername = editDeviceUsername;
    this.txtBtnSure = txtBtnSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyDeviceInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyDeviceInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.verify_device_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyDeviceInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that was not found.
    int id;
    missingId: {
      // id is updated before each lookup. If only edit_device_username is missing, the password
      // field is found, id holds R.id.edit_device_username when the block is left, and
      // txt_btn_sure is never searched.
      id = R.id.edit_device_pwd;
      StringEditText editDevicePwd = ViewBindings.findChildViewById(rootView, id);
      if (editDevicePwd == null) {
        break missingId;
      }

      id = R.id.edit_device_username;
      StringEditText editDeviceUsername = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceUsername == null) {
        break missingId;
      }

      id = R.id.txt_btn_sure;
      StringTextView txtBtnSure = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnSure == null) {
        break missingId;
      }

      return new VerifyDeviceInformationBinding((RelativeLayout) rootView, editDevicePwd,
          editDeviceUsername, txtBtnSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
