/*
 * Binds the am_tabview_hor_statistics_item layout, whose LinearLayoutCompat root is also exposed
 * as llLayout. bind looks up count, icon, iv_hor_icon, ll_select_type and title in that order.
 * Between the third and fourth lookups it casts the root, and it throws naming the first missing
 * id. The private constructor receives the root twice, once as rootView and once as llLayout.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class AmTabviewHorStatisticsItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as llLayout.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final StringTextView count;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView ivHorIcon;

  /**
   * The root itself, not a child, filled by a cast in bind.
   */
  @NonNull
  public final LinearLayoutCompat llLayout;

  @NonNull
  public final LinearLayoutCompat llSelectType;

  @NonNull
  public final StringTextView title;

  /**
   * Private, so only bind creates instances, and only after every child has been found.
   */
  private AmTabviewHorStatisticsItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull StringTextView count, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView ivHorIcon, @NonNull LinearLayoutCompat llLayout,
      @NonNull LinearLayoutCompat llSelectType, @NonNull StringTextView title) {
    this.rootView = rootView;
    this.count = count;
    this.icon = icon;
    this.ivHorIcon = ivHorIcon;
    this.llLayout = llLayout;
    this.llSelectType = llSelectType;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AmTabviewHorStatisticsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmTabviewHorStatisticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching is done by addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.am_tabview_hor_statistics_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with title absent, four lookups and the cast succeed, then the break leaves id at
   * R.id.title, and the exception message ends with that id's resource name.
   */
  @NonNull
  public static AmTabviewHorStatisticsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count;
      StringTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_hor_icon;
      AppCompatImageView ivHorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHorIcon == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only beneath
      // it. A root of another type throws ClassCastException here, after count, icon and
      // iv_hor_icon have been found.
      LinearLayoutCompat llLayout = (LinearLayoutCompat) rootView;

      id = R.id.ll_select_type;
      LinearLayoutCompat llSelectType = ViewBindings.findChildViewById(rootView, id);
      if (llSelectType == null) {
        break missingId;
      }

      id = R.id.title;
      StringTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AmTabviewHorStatisticsItemBinding((LinearLayoutCompat) rootView, count, icon,
          ivHorIcon, llLayout, llSelectType, title);
    }
    // Reached only through a break. It names the missing view by its resource name instead of
    // returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
