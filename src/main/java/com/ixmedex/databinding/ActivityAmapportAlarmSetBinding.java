/*
 * Binds the view tree of R.layout.activity_amapport_alarm_set: a LinearLayout root that must
 * contain one RelativeLayout, one AssSwitchButton and one StringTextView. inflate builds the tree
 * and passes it to bind, and bind is the only caller of the private constructor, so a returned
 * binding never has a null field.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.dranonix.bclstring.StringTextView;

public final class ActivityAmapportAlarmSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlAppPortSbtn;

  @NonNull
  public final AssSwitchButton sbtnAppPort;

  @NonNull
  public final StringTextView tvAppPort;

  private ActivityAmapportAlarmSetBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlAppPortSbtn, @NonNull AssSwitchButton sbtnAppPort,
      @NonNull StringTextView tvAppPort) {
    this.rootView = rootView;
    this.rlAppPortSbtn = rlAppPortSbtn;
    this.sbtnAppPort = sbtnAppPort;
    this.tvAppPort = tvAppPort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmapportAlarmSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmapportAlarmSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens explicitly, and a true
    // attachToParent with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_amapport_alarm_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmapportAlarmSetBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The three ids are checked in order, and the first one missing leaves the block. Example: if
    // only tv_app_port is absent, the first two lookups pass and the message ends in
    // id/tv_app_port.
    missingId: {
      id = R.id.rl_app_port_sbtn;
      RelativeLayout rlAppPortSbtn = ViewBindings.findChildViewById(rootView, id);
      if (rlAppPortSbtn == null) {
        break missingId;
      }

      id = R.id.sbtn_app_port;
      AssSwitchButton sbtnAppPort = ViewBindings.findChildViewById(rootView, id);
      if (sbtnAppPort == null) {
        break missingId;
      }

      id = R.id.tv_app_port;
      StringTextView tvAppPort = ViewBindings.findChildViewById(rootView, id);
      if (tvAppPort == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all three lookups
      // have succeeded.
      return new ActivityAmapportAlarmSetBinding((LinearLayout) rootView, rlAppPortSbtn,
          sbtnAppPort, tvAppPort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
