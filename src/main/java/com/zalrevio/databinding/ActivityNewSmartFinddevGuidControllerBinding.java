/*
 * Wraps the inflated activity_new_smart_finddev_guid_controller layout, whose LinearLayout root
 * holds one required MfrmNewSmartSearchDevGuide child, so callers get that child as a typed field
 * instead of looking it up themselves. Both inflate overloads end in bind, which does the lookup
 * and builds the instance. bind can also be used on a view tree inflated elsewhere.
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
import com.belrotor.smartadd.newsmart.MfrmNewSmartSearchDevGuide;

public final class ActivityNewSmartFinddevGuidControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MfrmNewSmartSearchDevGuide smartFindDevADM;

  private ActivityNewSmartFinddevGuidControllerBinding(@NonNull LinearLayout rootView,
      @NonNull MfrmNewSmartSearchDevGuide smartFindDevADM) {
    this.rootView = rootView;
    this.smartFindDevADM = smartFindDevADM;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartFinddevGuidControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartFinddevGuidControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view. The add happens below only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_smart_finddev_guid_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartFinddevGuidControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.smartFindDevADM;
      MfrmNewSmartSearchDevGuide smartFindDevADM = ViewBindings.findChildViewById(rootView, id);
      if (smartFindDevADM == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityNewSmartFinddevGuidControllerBinding((LinearLayout) rootView,
          smartFindDevADM);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
