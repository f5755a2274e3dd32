/*
 * Wraps the dm_popu_manager_device_sort layout in a typed holder. The inflate overloads build the
 * view tree from that layout resource and pass it to bind, which looks up twelve required child
 * views by ID and stores them, with the LinearLayout root, in final fields. Callers can either
 * inflate a fresh tree or call bind on a tree they already have. On both paths the first missing
 * child aborts with an exception naming its ID, so a returned instance has every field set and
 * holds no other state.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmPopuManagerDeviceSortBinding implements ViewBinding {
  /**
   * Root of the tree, cast to LinearLayout in bind, so the layout's top element must be a
   * LinearLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgDevSortCounts;

  @NonNull
  public final AppCompatImageView imgDevSortName;

  @NonNull
  public final AppCompatImageView imgDevSortTime;

  @NonNull
  public final RelativeLayout llSortAddTime;

  @NonNull
  public final LinearLayout llSortDevName;

  @NonNull
  public final LinearLayout llSortDevTime;

  @NonNull
  public final LinearLayout llSortUseCounts;

  @NonNull
  public final RelativeLayout rlSortSure;

  @NonNull
  public final StringTextView tvSortDeviceName;

  @NonNull
  public final StringTextView tvSortDeviceTime;

  @NonNull
  public final StringTextView tvSortUserCount;

  @NonNull
  public final StringTextView txtDeviceCounts;

  /**
   * The constructor is private, so bind is the only way to build an instance, and only after all
   * twelve lookups have succeeded.
   */
  private DmPopuManagerDeviceSortBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgDevSortCounts, @NonNull AppCompatImageView imgDevSortName,
      @NonNull AppCompatImageView imgDevSortTime, @NonNull RelativeLayout llSortAddTime,
      @NonNull LinearLayout llSortDevName, @NonNull LinearLayout llSortDevTime,
      @NonNull LinearLayout llSortUseCounts, @NonNull RelativeLayout rlSortSure,
      @NonNull StringTextView tvSortDeviceName, @NonNull StringTextView tvSortDeviceTime,
      @NonNull StringTextView tvSortUserCount, @NonNull StringTextView txtDeviceCounts) {
    this.rootView = rootView;
    this.imgDevSortCounts = imgDevSortCounts;
    this.imgDevSortName = imgDevSortName;
    this.imgDevSortTime = imgDevSortTime;
    this.llSortAddTime = llSortAddTime;
    this.llSortDevName = llSortDevName;
    this.llSortDevTime = llSortDevTime;
    this.llSortUseCounts = llSortUseCounts;
    this.rlSortSure = rlSortSure;
    this.tvSortDeviceName = tvSortDeviceName;
    this.tvSortDeviceTime = tvSortDeviceTime;
    this.tvSortUserCount = tvSortUserCount;
    this.txtDeviceCounts = txtDeviceCounts;
  }

  /**
   * Satisfies ViewBinding by returning the same view that was passed to bind, typed as
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the root gets no parent-derived layout params and is not attached to
   * anything.
   */
  @NonNull
  public static DmPopuManagerDeviceSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so the root's layout params are resolved against it,
   * with attachToRoot false; attaching is done separately with addView. If attachToParent is true,
   * parent must be non-null, because parent.addView is called directly.
   */
  @NonNull
  public static DmPopuManagerDeviceSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dm_popu_manager_device_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmPopuManagerDeviceSortBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the ID of the child that
    // was not found.
    int id;
    // The labeled block is an early exit: any failed lookup breaks out to the exception below, and
    // only a full set of views reaches the constructor.
    missingId: {
      id = R.id.img_dev_sort_counts;
      // The generic result is cast to the declared type at this assignment, so a view of another
      // class under this ID throws ClassCastException instead of breaking out.
      AppCompatImageView imgDevSortCounts = ViewBindings.findChildViewById(rootView, id);
      if (imgDevSortCounts == null) {
        break missingId;
      }

      // Lookups run in field order. For example, if img_dev_sort_counts is found but
      // img_dev_sort_name is not, id stays R.id.img_dev_sort_name and no later lookup runs.
      id = R.id.img_dev_sort_name;
      AppCompatImageView imgDevSortName = ViewBindings.findChildViewById(rootView, id);
      if (imgDevSortName == null) {
        break missingId;
      }

      id = R.id.img_dev_sort_time;
      AppCompatImageView imgDevSortTime = ViewBindings.findChildViewById(rootView, id);
      if (imgDevSortTime == null) {
        break missingId;
      }

      id = R.id.ll_sort_add_time;
      RelativeLayout llSortAddTime = ViewBindings.findChildViewById(rootView, id);
      if (llSortAddTime == null) {
        break missingId;
      }

      id = R.id.ll_sort_dev_name;
      LinearLayout llSortDevName = ViewBindings.findChildViewById(rootView, id);
      if (llSortDevName == null) {
        break missingId;
      }

      id = R.id.ll_sort_dev_time;
      LinearLayout llSortDevTime = ViewBindings.findChildViewById(rootView, id);
      if (llSortDevTime == null) {
        break missingId;
      }

      id = R.id.ll_sort_use_counts;
      LinearLayout llSortUseCounts = ViewBindings.findChildViewById(rootView, id);
      if (llSortUseCounts == null) {
        break missingId;
      }

      id = R.id.rl_sort_sure;
      RelativeLayout rlSortSure = ViewBindings.findChildViewById(rootView, id);
      if (rlSortSure == null) {
        break missingId;
      }

      id = R.id.tv_sort_device_name;
      StringTextView tvSortDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_sort_device_time;
      StringTextView tvSortDeviceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSortDeviceTime == null) {
        break missingId;
      }

      id = R.id.tv_sort_user_count;
      StringTextView tvSortUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSortUserCount == null) {
        break missingId;
      }

      id = R.id.txt_device_counts;
      StringTextView txtDeviceCounts = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceCounts == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null, which keeps the @NonNull promise
      // on every public field.
      return new DmPopuManagerDeviceSortBinding((LinearLayout) rootView, imgDevSortCounts,
          imgDevSortName, imgDevSortTime, llSortAddTime, llSortDevName, llSortDevTime,
          llSortUseCounts, rlSortSure, tvSortDeviceName, tvSortDeviceTime, tvSortUserCount,
          txtDeviceCounts);
    }
    // getResourceName returns the package:type/entry form, so the example above produces a message
    // ending in id/img_dev_sort_name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned, so a caller never receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
