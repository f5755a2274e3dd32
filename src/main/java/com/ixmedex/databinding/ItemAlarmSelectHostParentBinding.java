/*
 * Binds the item_alarm_select_host_parent layout to typed fields: a RelativeLayout root, one
 * ImageView and one StringTextView. Either inflate overload builds the view tree and passes it to
 * bind. bind looks up both children and returns a binding whose fields are fixed from then on.
 * bind can also be called on a view that was inflated elsewhere.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class ItemAlarmSelectHostParentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgParentSelect;

  @NonNull
  public final StringTextView txtHostName;

  private ItemAlarmSelectHostParentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgParentSelect, @NonNull StringTextView txtHostName) {
    this.rootView = rootView;
    this.imgParentSelect = imgParentSelect;
    this.txtHostName = txtHostName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmSelectHostParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmSelectHostParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so the parent only supplies layout parameters. Attaching
    // happens on the next line, which needs a non-null parent whenever attachToParent is true;
    // with a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_alarm_select_host_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmSelectHostParentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so breaking out of this labeled block leaves it on the
    // first missing view. Lookups run img_parent_select, then txt_host_name; if the image is
    // absent, the text view is never searched.
    missingId: {
      id = R.id.img_parent_select;
      ImageView imgParentSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgParentSelect == null) {
        break missingId;
      }

      id = R.id.txt_host_name;
      StringTextView txtHostName = ViewBindings.findChildViewById(rootView, id);
      if (txtHostName == null) {
        break missingId;
      }

      return new ItemAlarmSelectHostParentBinding((RelativeLayout) rootView, imgParentSelect,
          txtHostName);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
