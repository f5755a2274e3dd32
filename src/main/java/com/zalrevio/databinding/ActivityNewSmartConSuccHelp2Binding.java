/*
 * Binds the RelativeLayout root of one layout to its four required children so callers can use
 * final fields rather than findViewById. The inflate overloads differ only in whether a parent is
 * supplied, and both funnel into bind. bind checks each child for presence before the private
 * constructor runs. A missing child aborts construction with a NullPointerException naming its
 * resource.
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

public final class ActivityNewSmartConSuccHelp2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgNewSamrtStart;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final StringTextView txtNextStep;

  private ActivityNewSmartConSuccHelp2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgNewSamrtStart, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTitleBack, @NonNull StringTextView txtNextStep) {
    this.rootView = rootView;
    this.imgNewSamrtStart = imgNewSamrtStart;
    this.rlTitle = rlTitle;
    this.rlTitleBack = rlTitleBack;
    this.txtNextStep = txtNextStep;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartConSuccHelp2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartConSuccHelp2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the view handed to bind is the layout root even
    // when a parent is given.
    View root = inflater.inflate(R.layout.activity_new_smart_con_succ_help2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartConSuccHelp2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // set to the lookup that failed.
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

      id = R.id.txt_next_step;
      StringTextView txtNextStep = ViewBindings.findChildViewById(rootView, id);
      if (txtNextStep == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityNewSmartConSuccHelp2Binding((RelativeLayout) rootView, imgNewSamrtStart,
          rlTitle, rlTitleBack, txtNextStep);
    }
    // For example, a layout lacking txt_next_step produces a message ending in its resource name,
    // id/txt_next_step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
