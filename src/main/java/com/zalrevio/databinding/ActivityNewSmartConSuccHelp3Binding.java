/*
 * Gives typed access to one RelativeLayout-rooted layout and its five required children: an
 * ImageView, two RelativeLayouts and two StringTextViews. inflate builds the view tree and passes
 * its root to bind; bind can also be called on a view inflated elsewhere. Lookups run in
 * declaration order and stop at the first absent child. An instance therefore exists only when
 * every field has a view.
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

public final class ActivityNewSmartConSuccHelp3Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose RelativeLayout return type narrows the View
   * declared by ViewBinding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgNewSamrtStart;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final StringTextView txtNewSmartResetDevice;

  @NonNull
  public final StringTextView txtNewSmartSuggestHelp3;

  private ActivityNewSmartConSuccHelp3Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgNewSamrtStart, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTitleBack,
      @NonNull StringTextView txtNewSmartResetDevice,
      @NonNull StringTextView txtNewSmartSuggestHelp3) {
    this.rootView = rootView;
    this.imgNewSamrtStart = imgNewSamrtStart;
    this.rlTitle = rlTitle;
    this.rlTitleBack = rlTitleBack;
    this.txtNewSmartResetDevice = txtNewSmartResetDevice;
    this.txtNewSmartSuggestHelp3 = txtNewSmartSuggestHelp3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartConSuccHelp3Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartConSuccHelp3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to supply layout params. The false flag keeps the returned view as the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_new_smart_con_succ_help3, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartConSuccHelp3Binding bind(@NonNull View rootView) {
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

      id = R.id.txt_new_smart_reset_device;
      StringTextView txtNewSmartResetDevice = ViewBindings.findChildViewById(rootView, id);
      if (txtNewSmartResetDevice == null) {
        break missingId;
      }

      // The resource name has an underscore before the 3 that the field name lacks; only the ID
      // has to match the layout.
      id = R.id.txt_new_smart_suggest_help_3;
      StringTextView txtNewSmartSuggestHelp3 = ViewBindings.findChildViewById(rootView, id);
      if (txtNewSmartSuggestHelp3 == null) {
        break missingId;
      }

      return new ActivityNewSmartConSuccHelp3Binding((RelativeLayout) rootView, imgNewSamrtStart,
          rlTitle, rlTitleBack, txtNewSmartResetDevice, txtNewSmartSuggestHelp3);
    }
    // Builds a message ending in, for example, id/txt_new_smart_reset_device when that child is
    // the first absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
