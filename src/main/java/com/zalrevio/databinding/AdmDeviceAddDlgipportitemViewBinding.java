/*
 * Binds a list-item layout with one StringTextView and two AppCompatImageView icons under a
 * RelativeLayout root. inflate builds the tree from adm_device_add_dlgipportitem_view and passes
 * it to bind. bind resolves the three children by id and returns an instance exposing them, or
 * throws with the name of the first missing id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class AdmDeviceAddDlgipportitemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringTextView deviceDeviceTextIport;

  @NonNull
  public final AppCompatImageView imgDmDeviceId;

  @NonNull
  public final AppCompatImageView imgSelectChoice;

  private AdmDeviceAddDlgipportitemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull StringTextView deviceDeviceTextIport, @NonNull AppCompatImageView imgDmDeviceId,
      @NonNull AppCompatImageView imgSelectChoice) {
    this.rootView = rootView;
    this.deviceDeviceTextIport = deviceDeviceTextIport;
    this.imgDmDeviceId = imgDmDeviceId;
    this.imgSelectChoice = imgSelectChoice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmDeviceAddDlgipportitemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDeviceAddDlgipportitemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params. Attaching happens by
    // hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adm_device_add_dlgipportitem_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmDeviceAddDlgipportitemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null, so only the earliest missing id in this order is reported.
    missingId: {
      id = R.id.device_device_text_iport;
      StringTextView deviceDeviceTextIport = ViewBindings.findChildViewById(rootView, id);
      if (deviceDeviceTextIport == null) {
        break missingId;
      }

      id = R.id.img_dm_device_id;
      AppCompatImageView imgDmDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (imgDmDeviceId == null) {
        break missingId;
      }

      id = R.id.img_select_choice;
      AppCompatImageView imgSelectChoice = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectChoice == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a RelativeLayout, otherwise ClassCastException is
      // thrown even though every child was found.
      return new AdmDeviceAddDlgipportitemViewBinding((RelativeLayout) rootView,
          deviceDeviceTextIport, imgDmDeviceId, imgSelectChoice);
    }
    // If img_dm_device_id is missing, id holds R.id.img_dm_device_id here and the message ends
    // with a name of the form package:id/img_dm_device_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
