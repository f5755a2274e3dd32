/*
 * Wraps the views of one inflated layout so callers can reach its root LinearLayout and four named
 * children through final fields instead of repeated lookups. Both inflate overloads end in bind.
 * bind resolves every child once, in a fixed order, and builds the instance only when all of them
 * are present. Otherwise it throws a NullPointerException naming the first absent ID. Instances
 * hold no state beyond these view references.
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

public final class ActivityNewCloudSuccessguideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgNewSamrtSearching;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final StringTextView txtNewSmartConnectHelp;

  private ActivityNewCloudSuccessguideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgNewSamrtSearching, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTitleBack, @NonNull StringTextView txtNewSmartConnectHelp) {
    this.rootView = rootView;
    this.imgNewSamrtSearching = imgNewSamrtSearching;
    this.rlTitle = rlTitle;
    this.rlTitleBack = rlTitleBack;
    this.txtNewSmartConnectHelp = txtNewSmartConnectHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewCloudSuccessguideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the XML root gets no layout params from a container, and the
    // view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewCloudSuccessguideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that the returned view is the layout's own root
    // rather than the parent. Attaching is done by hand next, and passing parent still lets the
    // inflater build matching layout params.
    View root = inflater.inflate(R.layout.activity_new_cloud_successguide, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewCloudSuccessguideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.img_new_samrt_searching;
      ImageView imgNewSamrtSearching = ViewBindings.findChildViewById(rootView, id);
      if (imgNewSamrtSearching == null) {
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

      id = R.id.txt_new_smart_connect_help;
      StringTextView txtNewSmartConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (txtNewSmartConnectHelp == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityNewCloudSuccessguideBinding((LinearLayout) rootView, imgNewSamrtSearching,
          rlTitle, rlTitleBack, txtNewSmartConnectHelp);
    }
    // id still holds the last ID tried. For example, if rl_title is absent, the message ends with
    // the resource name of R.id.rl_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
