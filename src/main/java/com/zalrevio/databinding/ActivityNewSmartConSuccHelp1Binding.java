/*
 * Holds direct references to the RelativeLayout root of one inflated layout and its five required
 * children: one ImageView, two RelativeLayouts and two StringTextViews. Callers create it through
 * inflate, which inflates the layout and hands the root to bind, or by calling bind directly on an
 * existing view. bind resolves each child once and either returns a fully populated instance or
 * throws. Because the constructor is private and only bind calls it, no field is null after
 * construction.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityNewSmartConSuccHelp1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgNewSamrtStart;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final StringTextView txtNewSmartSuggestInputWifiPwd;

  @NonNull
  public final StringTextView txtNextStep;

  private ActivityNewSmartConSuccHelp1Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgNewSamrtStart, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTitleBack,
      @NonNull StringTextView txtNewSmartSuggestInputWifiPwd,
      @NonNull StringTextView txtNextStep) {
    this.rootView = rootView;
    this.imgNewSamrtStart = imgNewSamrtStart;
    this.rlTitle = rlTitle;
    this.rlTitleBack = rlTitleBack;
    this.txtNewSmartSuggestInputWifiPwd = txtNewSmartSuggestInputWifiPwd;
    this.txtNextStep = txtNextStep;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartConSuccHelp1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartConSuccHelp1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the attach flag forced to false keeps the return value as the layout root,
    // which bind needs. The caller's attachToParent is honored afterwards by addView.
    View root = inflater.inflate(R.layout.activity_new_smart_con_succ_help1, parent, false);
    // attachToParent set to true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartConSuccHelp1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.img_new_samrt_start;
      ImageView imgNewSamrtStart = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSamrtStart == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_title_back;
      RelativeLayout rlTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBack == null) {
        break missingId;
      }

      id = R.id.txt_new_smart_suggest_input_wifi_pwd;
      StringTextView txtNewSmartSuggestInputWifiPwd = ViewBindings.findChildViewById(rootView, id);
      if (txtNewSmartSuggestInputWifiPwd == null) {
        break missingId;
      }

      // txt_next_step is checked last. When several children are absent, only the earliest in this
      // order is reported, starting with img_new_samrt_start.
      id = R.id.txt_next_step;
      StringTextView txtNextStep = ViewBindings.findChildViewById(rootView, id);
      if (txtNextStep == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root must be a RelativeLayout, or the cast
      // throws ClassCastException.
      return new ActivityNewSmartConSuccHelp1Binding((RelativeLayout) rootView, imgNewSamrtStart,
          rlTitle, rlTitleBack, txtNewSmartSuggestInputWifiPwd, txtNextStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
