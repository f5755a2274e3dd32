/*
 * Binds the adm_dialog_bottom_permission layout, whose root is a LinearLayout, to an object that
 * exposes that root twice and three StringTextView children. inflate builds the tree and passes it
 * to bind. bind takes the root itself as admBottomPermissionRoot, looks up the three text views by
 * id, and throws a NullPointerException naming the first id it cannot find.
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
import com.dranonix.bclstring.StringTextView;

public final class AdmDialogBottomPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView. bind assigns it from the root instead of looking it up
   * by id.
   */
  @NonNull
  public final LinearLayout admBottomPermissionRoot;

  @NonNull
  public final StringTextView admTvBottomPermissionCancel;

  @NonNull
  public final StringTextView admTvBottomPermissionConfirm;

  @NonNull
  public final StringTextView admTvBottomPermissionDesc;

  private AdmDialogBottomPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout admBottomPermissionRoot,
      @NonNull StringTextView admTvBottomPermissionCancel,
      @NonNull StringTextView admTvBottomPermissionConfirm,
      @NonNull StringTextView admTvBottomPermissionDesc) {
    this.rootView = rootView;
    this.admBottomPermissionRoot = admBottomPermissionRoot;
    this.admTvBottomPermissionCancel = admTvBottomPermissionCancel;
    this.admTvBottomPermissionConfirm = admTvBottomPermissionConfirm;
    this.admTvBottomPermissionDesc = admTvBottomPermissionDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmDialogBottomPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmDialogBottomPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams, so the view returned here is the layout's root and
    // can be passed to bind.
    View root = inflater.inflate(R.layout.adm_dialog_bottom_permission, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmDialogBottomPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken by cast, not by id, because findChildViewById searches only descendants
      // and would never return the root. A root that is not a LinearLayout fails here with
      // ClassCastException, before any lookup runs.
      LinearLayout admBottomPermissionRoot = (LinearLayout) rootView;

      id = R.id.adm_tv_bottom_permission_cancel;
      StringTextView admTvBottomPermissionCancel = ViewBindings.findChildViewById(rootView, id);
      if (admTvBottomPermissionCancel == null) {
        break missingId;
      }

      id = R.id.adm_tv_bottom_permission_confirm;
      StringTextView admTvBottomPermissionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (admTvBottomPermissionConfirm == null) {
        break missingId;
      }

      id = R.id.adm_tv_bottom_permission_desc;
      StringTextView admTvBottomPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (admTvBottomPermissionDesc == null) {
        break missingId;
      }

      return new AdmDialogBottomPermissionBinding((LinearLayout) rootView,
          admBottomPermissionRoot, admTvBottomPermissionCancel, admTvBottomPermissionConfirm,
          admTvBottomPermissionDesc);
    }
    // Reached only through a break. id then holds the first missing id among cancel, confirm and
    // desc, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
