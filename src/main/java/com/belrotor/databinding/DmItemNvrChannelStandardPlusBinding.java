/*
 * Binds the dm_item_nvr_channel_standard_plus layout, a ConstraintLayout root holding a Button and
 * a TextView, to final fields. inflate builds the view and passes it to bind. bind looks up
 * btn_enable, then tv_device_name, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;

public final class DmItemNvrChannelStandardPlusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnEnable;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Private, so only bind creates instances, and only after both lookups returned non-null views.
   */
  private DmItemNvrChannelStandardPlusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnEnable, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.btnEnable = btnEnable;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmItemNvrChannelStandardPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmItemNvrChannelStandardPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; attaching happens through addView below
    // when requested.
    View root = inflater.inflate(R.layout.dm_item_nvr_channel_standard_plus, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmItemNvrChannelStandardPlusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If btn_enable is absent, the block exits with id set to R.id.btn_enable, and tv_device_name
    // is never searched.
    missingId: {
      id = R.id.btn_enable;
      Button btnEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new DmItemNvrChannelStandardPlusBinding((ConstraintLayout) rootView, btnEnable,
          tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
