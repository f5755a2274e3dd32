/*
 * Gives typed access to three children of the dlg_alarm_type_item layout: a RelativeLayout, an
 * image and a text view. The inflate overloads load the layout and defer to bind. bind finds the
 * children in the order written, stops at the first one that is absent, and reports its resource
 * name in a NullPointerException. The private constructor sets each field once.
 */
package com.ixmedex.databinding;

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

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

public final class DlgAlarmTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout alarmTypeRl;

  @NonNull
  public final AppCompatImageView imgAlarmTypeSelect;

  @NonNull
  public final StringTextView txtAlarmType;

  private DlgAlarmTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout alarmTypeRl, @NonNull AppCompatImageView imgAlarmTypeSelect,
      @NonNull StringTextView txtAlarmType) {
    this.rootView = rootView;
    this.alarmTypeRl = alarmTypeRl;
    this.imgAlarmTypeSelect = imgAlarmTypeSelect;
    this.txtAlarmType = txtAlarmType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgAlarmTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root carries no container layout params and is never attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgAlarmTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_alarm_type_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgAlarmTypeItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Order matters only for the error. If both alarm_type_rl and txt_alarm_type are missing,
      // the message names alarm_type_rl.
      id = R.id.alarm_type_rl;
      RelativeLayout alarmTypeRl = ViewBindings.findChildViewById(rootView, id);
      if (alarmTypeRl == null) {
        break missingId;
      }

      id = R.id.img_alarm_type_select;
      AppCompatImageView imgAlarmTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgAlarmTypeSelect == null) {
        break missingId;
      }

      id = R.id.txt_alarm_type;
      StringTextView txtAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmType == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws a ClassCastException.
      return new DlgAlarmTypeItemBinding((LinearLayout) rootView, alarmTypeRl, imgAlarmTypeSelect,
          txtAlarmType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
