/*
 * Binds the dm_item_cloud_storage_service_change layout, a LinearLayout root holding four text
 * views, to typed fields. The inflate overloads inflate the layout and delegate to bind. bind
 * looks the four views up by id in a fixed order and hands them, with the root cast to
 * LinearLayout, to the private constructor. The first id that cannot be found ends the lookups
 * with a NullPointerException naming it, so no partly filled binding is ever returned.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmItemCloudStorageServiceChangeBinding implements ViewBinding {
  /**
   * Root as handed to bind; the cast there fails with a ClassCastException if it is not a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView tvCloudStorgeChangeDate;

  @NonNull
  public final StringTextView tvCloudStorgeExpDate;

  @NonNull
  public final StringTextView tvCloudStorgeType;

  @NonNull
  public final StringTextView tvDeviceName;

  /**
   * Private, so the only path to an instance is bind, after all four lookups have been checked.
   */
  private DmItemCloudStorageServiceChangeBinding(@NonNull LinearLayout rootView,
      @NonNull StringTextView tvCloudStorgeChangeDate,
      @NonNull StringTextView tvCloudStorgeExpDate, @NonNull StringTextView tvCloudStorgeType,
      @NonNull StringTextView tvDeviceName) {
    this.rootView = rootView;
    this.tvCloudStorgeChangeDate = tvCloudStorgeChangeDate;
    this.tvCloudStorgeExpDate = tvCloudStorgeExpDate;
    this.tvCloudStorgeType = tvCloudStorgeType;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmItemCloudStorageServiceChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is called on
   * it.
   */
  @NonNull
  public static DmItemCloudStorageServiceChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. Attaching is done by hand
    // afterwards, so the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.dm_item_cloud_storage_service_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmItemCloudStorageServiceChangeBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so a missing view can be named in the exception.
    int id;
    // Labelled block: each null lookup breaks straight to the throw, skipping the remaining
    // lookups and the return.
    missingId: {
      id = R.id.tv_cloud_storge_change_date;
      // findChildViewById searches below the root, not the root itself, and yields null when the
      // id is absent. A view of another class under this id fails the assignment with a
      // ClassCastException.
      StringTextView tvCloudStorgeChangeDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudStorgeChangeDate == null) {
        break missingId;
      }

      id = R.id.tv_cloud_storge_exp_date;
      StringTextView tvCloudStorgeExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudStorgeExpDate == null) {
        break missingId;
      }

      id = R.id.tv_cloud_storge_type;
      StringTextView tvCloudStorgeType = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudStorgeType == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      StringTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new DmItemCloudStorageServiceChangeBinding((LinearLayout) rootView,
          tvCloudStorgeChangeDate, tvCloudStorgeExpDate, tvCloudStorgeType, tvDeviceName);
    }
    // For example, if tv_cloud_storge_type is absent, the two date views were found, id equals
    // R.id.tv_cloud_storge_type, and tv_device_name is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
