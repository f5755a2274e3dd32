/*
 * Binds the dm_dialog_cloud_storage_service_change layout, whose root is a LinearLayout, to five
 * typed child references. inflate builds the tree and passes it to bind. bind looks up cancel,
 * confirm, recycleview, title and title_info in that order and only then calls the private
 * constructor, so a returned binding never holds a null field.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmDialogCloudStorageServiceChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView cancel;

  @NonNull
  public final StringTextView confirm;

  /**
   * The binding attaches no adapter or layout manager to this RecyclerView; callers set both
   * before any rows can appear.
   */
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final StringTextView title;

  @NonNull
  public final StringTextView titleInfo;

  private DmDialogCloudStorageServiceChangeBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView cancel, @NonNull StringTextView confirm,
      @NonNull RecyclerView recycleview, @NonNull StringTextView title,
      @NonNull StringTextView titleInfo) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.recycleview = recycleview;
    this.title = title;
    this.titleInfo = titleInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmDialogCloudStorageServiceChangeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmDialogCloudStorageServiceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. Attachment is done by hand
    // below, so that inflate returns the layout root and not parent.
    View root = inflater.inflate(R.layout.dm_dialog_cloud_storage_service_change, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmDialogCloudStorageServiceChangeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // If both cancel and title were missing, only cancel would be reported, because the checks
      // stop at the first failure in this order.
      id = R.id.cancel;
      StringTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      StringTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.title;
      StringTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_info;
      StringTextView titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new DmDialogCloudStorageServiceChangeBinding((LinearLayout) rootView, cancel, confirm,
          recycleview, title, titleInfo);
    }
    // id still holds the last ID tried, so the message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
