/*
 * Binds the dlg_alarm_select_type_view layout, whose only looked-up child is one ListView, to a
 * typed holder. inflate loads the layout and passes its root to bind. bind returns the holder when
 * the list is found and throws a NullPointerException naming the id when it is not.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;

public final class DlgAlarmSelectTypeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView alarmSelectTypeList;

  private DlgAlarmSelectTypeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView alarmSelectTypeList) {
    this.rootView = rootView;
    this.alarmSelectTypeList = alarmSelectTypeList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgAlarmSelectTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgAlarmSelectTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens in the next step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dlg_alarm_select_type_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgAlarmSelectTypeViewBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.alarm_select_type_list;
      ListView alarmSelectTypeList = ViewBindings.findChildViewById(rootView, id);
      if (alarmSelectTypeList == null) {
        break missingId;
      }

      // The cast succeeds only if the root is a RelativeLayout; the holder keeps that same object
      // for getRoot.
      return new DlgAlarmSelectTypeViewBinding((RelativeLayout) rootView, alarmSelectTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
