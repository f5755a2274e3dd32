/*
 * Gives typed access to the two text views of the adm_item_p2p_bind_ali layout under a
 * LinearLayout root. inflate builds the layout and hands its root to bind, which resolves
 * tv_bind_state and then tv_device_name and throws naming the first one missing.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class AdmItemP2pBindAliBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView tvBindState;

  @NonNull
  public final StringTextView tvDeviceName;

  private AdmItemP2pBindAliBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView tvBindState, @NonNull StringTextView tvDeviceName) {
    this.rootView = rootView;
    this.tvBindState = tvBindState;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmItemP2pBindAliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmItemP2pBindAliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true the view is added below, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.adm_item_p2p_bind_ali, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmItemP2pBindAliBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If tv_bind_state is missing, id still holds its ID at the break, so that ID is reported even
    // if tv_device_name is also absent.
    missingId: {
      id = R.id.tv_bind_state;
      StringTextView tvBindState = ViewBindings.findChildViewById(rootView, id);
      if (tvBindState == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      StringTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The LinearLayout cast only runs once both lookups succeed, and a different root type
      // throws ClassCastException.
      return new AdmItemP2pBindAliBinding((LinearLayout) rootView, tvBindState, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
