/*
 * Binds the cloud success guide layout, whose root is a RelativeLayout, to typed final fields.
 * Both inflate overloads lead to bind, which finds seven required children in a fixed order and
 * passes them to the private constructor. The first missing view ends binding with a
 * NullPointerException that names its resource, so callers get either a complete binding or an
 * exception.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.zalrevio.smartadd.oldsmart.widget.ProgressBarView;
import com.dranonix.bclstring.StringTextView;

public final class ActivityCloudSuccessguideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A child RelativeLayout with id relative, distinct from the root held in rootView.
   */
  @NonNull
  public final RelativeLayout relative;

  /**
   * Typed as LinearLayout despite its prefix; bind's lookup is cast to this type, so the view with
   * this id must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rlHintContent;

  @NonNull
  public final RelativeLayout rlSmartSearchDone;

  @NonNull
  public final ProgressBarView roundprogress;

  @NonNull
  public final StringTextView smartDeviceFinishTxt;

  @NonNull
  public final StringTextView smartFindDevice;

  @NonNull
  public final StringTextView tryconnectionTxt;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityCloudSuccessguideBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relative, @NonNull LinearLayout rlHintContent,
      @NonNull RelativeLayout rlSmartSearchDone, @NonNull ProgressBarView roundprogress,
      @NonNull StringTextView smartDeviceFinishTxt, @NonNull StringTextView smartFindDevice,
      @NonNull StringTextView tryconnectionTxt) {
    this.rootView = rootView;
    this.relative = relative;
    this.rlHintContent = rlHintContent;
    this.rlSmartSearchDone = rlSmartSearchDone;
    this.roundprogress = roundprogress;
    this.smartDeviceFinishTxt = smartDeviceFinishTxt;
    this.smartFindDevice = smartFindDevice;
    this.tryconnectionTxt = tryconnectionTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudSuccessguideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudSuccessguideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only supplies LayoutParams; attaching is done by hand when asked.
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_cloud_successguide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudSuccessguideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is set before its lookup, so a break leaves id on the view that failed; with
      // several missing, only the first in this order is reported.
      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.rl_hint_content;
      LinearLayout rlHintContent = ViewBindings.findChildViewById(rootView, id);
      if (rlHintContent == null) {
        break missingId;
      }

      id = R.id.rl_smart_search_done;
      RelativeLayout rlSmartSearchDone = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartSearchDone == null) {
        break missingId;
      }

      id = R.id.roundprogress;
      // ProgressBarView comes from the project's smart-add widgets; the lookup result is cast to
      // it, so a view of another type under this id throws ClassCastException.
      ProgressBarView roundprogress = ViewBindings.findChildViewById(rootView, id);
      if (roundprogress == null) {
        break missingId;
      }

      id = R.id.smart_device_finish_txt;
      StringTextView smartDeviceFinishTxt = ViewBindings.findChildViewById(rootView, id);
      if (smartDeviceFinishTxt == null) {
        break missingId;
      }

      id = R.id.smart_find_device;
      StringTextView smartFindDevice = ViewBindings.findChildViewById(rootView, id);
      if (smartFindDevice == null) {
        break missingId;
      }

      id = R.id.tryconnection_txt;
      StringTextView tryconnectionTxt = ViewBindings.findChildViewById(rootView, id);
      if (tryconnectionTxt == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new ActivityCloudSuccessguideBinding((RelativeLayout) rootView, relative,
          rlHintContent, rlSmartSearchDone, roundprogress, smartDeviceFinishTxt, smartFindDevice,
          tryconnectionTxt);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
