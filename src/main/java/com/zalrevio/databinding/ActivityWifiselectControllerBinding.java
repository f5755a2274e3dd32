/*
 * Wraps the activity_wifiselect_controller layout, a LinearLayout root holding one
 * MfrmSmartWIFISelectGuide child under the id wifiselectguide. Both inflate overloads end in bind,
 * which looks that child up and wraps both views. When the child is not found, bind throws a
 * NullPointerException naming the id.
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
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuide;

public final class ActivityWifiselectControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor and non-null, because bind only builds the binding after finding
   * this view.
   */
  @NonNull
  public final MfrmSmartWIFISelectGuide wifiselectguide;

  private ActivityWifiselectControllerBinding(@NonNull LinearLayout rootView,
      @NonNull MfrmSmartWIFISelectGuide wifiselectguide) {
    this.rootView = rootView;
    this.wifiselectguide = wifiselectguide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the LinearLayout, not the MfrmSmartWIFISelectGuide child.
    return rootView;
  }

  @NonNull
  public static ActivityWifiselectControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiselectControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wifiselect_controller, parent, false);
    // Attaching is done here by hand rather than by the inflater, so a true attachToParent with a
    // null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiselectControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.wifiselectguide;
      MfrmSmartWIFISelectGuide wifiselectguide = ViewBindings.findChildViewById(rootView, id);
      if (wifiselectguide == null) {
        break missingId;
      }

      return new ActivityWifiselectControllerBinding((LinearLayout) rootView, wifiselectguide);
    }
    // Only reached via the break, so id is wifiselectguide; getResourceName gives its full
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
