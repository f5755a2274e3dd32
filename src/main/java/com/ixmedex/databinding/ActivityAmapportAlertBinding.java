/*
 * Binds R.layout.activity_amapport_alert, whose LinearLayout root must contain a RecyclerView with
 * id rv_ap_port. Both inflate overloads funnel into bind, which returns a binding only when that
 * view is found and otherwise throws NullPointerException naming the id.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;

public final class ActivityAmapportAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * No adapter or layout manager is set on this view anywhere in this class.
   */
  @NonNull
  public final RecyclerView rvApPort;

  private ActivityAmapportAlertBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvApPort) {
    this.rootView = rootView;
    this.rvApPort = rvApPort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmapportAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmapportAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true reaches parent.addView and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_amapport_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmapportAlertBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_ap_port;
      RecyclerView rvApPort = ViewBindings.findChildViewById(rootView, id);
      if (rvApPort == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAmapportAlertBinding((LinearLayout) rootView, rvApPort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
