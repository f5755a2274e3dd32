/*
 * Binds the views of the activity_active_result_controller layout, whose root is a RelativeLayout,
 * to typed fields. inflate builds the view tree and passes it to bind. bind looks up four required
 * children by ID and either builds the binding or throws an exception naming the first child it
 * cannot find. Callers then reach the views through the public fields and use getRoot as the
 * content view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityActiveResultControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout linWifiSettingNext;

  @NonNull
  public final ImageView wifiResultImg;

  @NonNull
  public final StringTextView wifiResultTxt;

  @NonNull
  public final StringTextView wifiSettingBottomTxt;

  private ActivityActiveResultControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linWifiSettingNext, @NonNull ImageView wifiResultImg,
      @NonNull StringTextView wifiResultTxt, @NonNull StringTextView wifiSettingBottomTxt) {
    this.rootView = rootView;
    this.linWifiSettingNext = linWifiSettingNext;
    this.wifiResultImg = wifiResultImg;
    this.wifiResultTxt = wifiResultTxt;
    this.wifiSettingBottomTxt = wifiSettingBottomTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActiveResultControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActiveResultControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the layout take the parent's layout params, while the
    // view is added only below and only on request; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_active_result_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActiveResultControllerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first, so breaking out of this block leaves id naming the
    // missing view; for example, a layout lacking wifi_result_img exits at the second check with
    // id set to R.id.wifi_result_img.
    missingId: {
      id = R.id.lin_wifi_setting_next;
      LinearLayout linWifiSettingNext = ViewBindings.findChildViewById(rootView, id);
      if (linWifiSettingNext == null) {
        break missingId;
      }

      id = R.id.wifi_result_img;
      ImageView wifiResultImg = ViewBindings.findChildViewById(rootView, id);
      if (wifiResultImg == null) {
        break missingId;
      }

      id = R.id.wifi_result_txt;
      StringTextView wifiResultTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiResultTxt == null) {
        break missingId;
      }

      id = R.id.wifi_setting_bottom_txt;
      StringTextView wifiSettingBottomTxt = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingBottomTxt == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout, matching the type of the rootView
      // field.
      return new ActivityActiveResultControllerBinding((RelativeLayout) rootView,
          linWifiSettingNext, wifiResultImg, wifiResultTxt, wifiSettingBottomTxt);
    }
    // getResourceName turns the numeric ID into its package:id/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
