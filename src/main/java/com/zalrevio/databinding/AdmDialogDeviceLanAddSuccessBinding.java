/*
 * Wraps the adm_dialog_device_lan_add_success layout in an object whose public final fields hold
 * two text views, a list view, a share-tip row and a confirm text. Both inflate overloads end in
 * bind. bind looks up each child by id under the root. It either builds the binding through the
 * private constructor or throws, naming the first id it could not find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class AdmDialogDeviceLanAddSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringTextView dialogTips;

  @NonNull
  public final StringTextView dialogTitle;

  @NonNull
  public final ListView listAddSuccess;

  @NonNull
  public final LinearLayout llShareToPublicTip;

  @NonNull
  public final StringTextView txtShareToPublicSure;

  private AdmDialogDeviceLanAddSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull StringTextView dialogTips, @NonNull StringTextView dialogTitle,
      @NonNull ListView listAddSuccess, @NonNull LinearLayout llShareToPublicTip,
      @NonNull StringTextView txtShareToPublicSure) {
    this.rootView = rootView;
    this.dialogTips = dialogTips;
    this.dialogTitle = dialogTitle;
    this.listAddSuccess = listAddSuccess;
    this.llShareToPublicTip = llShareToPublicTip;
    this.txtShareToPublicSure = txtShareToPublicSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmDialogDeviceLanAddSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDialogDeviceLanAddSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false even when attaching, so the call returns the
    // layout's own root and not parent; parent still supplies the layout parameters. A true
    // attachToParent needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.adm_dialog_device_lan_add_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmDialogDeviceLanAddSuccessBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the view that was absent; only the
    // first missing view in this order is reported.
    missingId: {
      id = R.id.dialog_tips;
      StringTextView dialogTips = ViewBindings.findChildViewById(rootView, id);
      if (dialogTips == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      StringTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.list_add_success;
      ListView listAddSuccess = ViewBindings.findChildViewById(rootView, id);
      if (listAddSuccess == null) {
        break missingId;
      }

      id = R.id.ll_share_to_public_tip;
      LinearLayout llShareToPublicTip = ViewBindings.findChildViewById(rootView, id);
      if (llShareToPublicTip == null) {
        break missingId;
      }

      id = R.id.txt_share_to_public_sure;
      StringTextView txtShareToPublicSure = ViewBindings.findChildViewById(rootView, id);
      if (txtShareToPublicSure == null) {
        break missingId;
      }

      // This point is reached only when all five lookups succeeded, which is why every field can
      // be non-null; the cast throws ClassCastException if rootView is not a RelativeLayout.
      return new AdmDialogDeviceLanAddSuccessBinding((RelativeLayout) rootView, dialogTips,
          dialogTitle, listAddSuccess, llShareToPublicTip, txtShareToPublicSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
