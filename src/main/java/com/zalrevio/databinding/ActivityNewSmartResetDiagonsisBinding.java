/*
 * Exposes the eight required child views of the activity_new_smart_reset_diagonsis layout, under a
 * RelativeLayout root, as final typed fields: five RelativeLayout containers, one StringTextView
 * and two plain View lines. Both inflate overloads end in bind, which finds the children by id one
 * after another. It either constructs the binding from all of them or throws, naming the first id
 * it could not find. bind can also wrap a tree inflated elsewhere, as long as its root is a
 * RelativeLayout holding all eight ids.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityNewSmartResetDiagonsisBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlResertDiagonsisHelp1;

  @NonNull
  public final RelativeLayout rlResertDiagonsisHelp2;

  @NonNull
  public final RelativeLayout rlResertDiagonsisHelp3;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final StringTextView txtResertDiagonsisInfo;

  /**
   * Declared as plain View, so any widget class carrying this id satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View viewHelp1Line;

  @NonNull
  public final View viewHelp2Line;

  private ActivityNewSmartResetDiagonsisBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlResertDiagonsisHelp1,
      @NonNull RelativeLayout rlResertDiagonsisHelp2,
      @NonNull RelativeLayout rlResertDiagonsisHelp3, @NonNull RelativeLayout rlTitle,
      @NonNull RelativeLayout rlTitleBack, @NonNull StringTextView txtResertDiagonsisInfo,
      @NonNull View viewHelp1Line, @NonNull View viewHelp2Line) {
    this.rootView = rootView;
    this.rlResertDiagonsisHelp1 = rlResertDiagonsisHelp1;
    this.rlResertDiagonsisHelp2 = rlResertDiagonsisHelp2;
    this.rlResertDiagonsisHelp3 = rlResertDiagonsisHelp3;
    this.rlTitle = rlTitle;
    this.rlTitleBack = rlTitleBack;
    this.txtResertDiagonsisInfo = txtResertDiagonsisInfo;
    this.viewHelp1Line = viewHelp1Line;
    this.viewHelp2Line = viewHelp2Line;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartResetDiagonsisBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent and does not attach, leaving the caller to
    // place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartResetDiagonsisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation. The add below is separate so root
    // stays the layout's own root, and it requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_new_smart_reset_diagonsis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartResetDiagonsisBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each lookup reassigns id before searching, so at a break id names the failing view. For
      // example, if only view_help2_line is absent, the first seven lookups pass and the message
      // names view_help2_line.
      id = R.id.rl_resert_diagonsis_help1;
      RelativeLayout rlResertDiagonsisHelp1 = ViewBindings.findChildViewById(rootView, id);
      if (rlResertDiagonsisHelp1 == null) {
        break missingId;
      }

      id = R.id.rl_resert_diagonsis_help2;
      RelativeLayout rlResertDiagonsisHelp2 = ViewBindings.findChildViewById(rootView, id);
      if (rlResertDiagonsisHelp2 == null) {
        break missingId;
      }

      id = R.id.rl_resert_diagonsis_help3;
      RelativeLayout rlResertDiagonsisHelp3 = ViewBindings.findChildViewById(rootView, id);
      if (rlResertDiagonsisHelp3 == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rl_title_back;
      RelativeLayout rlTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBack == null) {
        break missingId;
      }

      id = R.id.txt_resert_diagonsis_info;
      StringTextView txtResertDiagonsisInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtResertDiagonsisInfo == null) {
        break missingId;
      }

      id = R.id.view_help1_line;
      View viewHelp1Line = ViewBindings.findChildViewById(rootView, id);
      if (viewHelp1Line == null) {
        break missingId;
      }

      id = R.id.view_help2_line;
      View viewHelp2Line = ViewBindings.findChildViewById(rootView, id);
      if (viewHelp2Line == null) {
        break missingId;
      }

      // All eight views are non-null here; the RelativeLayout cast throws ClassCastException if
      // the root has another type.
      return new ActivityNewSmartResetDiagonsisBinding((RelativeLayout) rootView,
          rlResertDiagonsisHelp1, rlResertDiagonsisHelp2, rlResertDiagonsisHelp3, rlTitle,
          rlTitleBack, txtResertDiagonsisInfo, viewHelp1Line, viewHelp2Line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
