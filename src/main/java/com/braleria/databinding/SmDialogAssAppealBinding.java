/*
 * Binds the five child views of the sm_dialog_ass_appeal layout, which has a LinearLayout root:
 * four StringTextView fields and one StringEditText. Either inflate overload inflates the layout
 * and passes its root to bind. bind looks up each ID in turn and either builds the binding with
 * all five views or throws a NullPointerException naming the first absent ID.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class SmDialogAssAppealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView cancel;

  @NonNull
  public final StringTextView dialogOk;

  /**
   * This is the only editable view here. The binding just holds it, so reading its text is left to
   * the caller.
   */
  @NonNull
  public final StringEditText etAppeal;

  @NonNull
  public final StringTextView num;

  @NonNull
  public final StringTextView title;

  private SmDialogAssAppealBinding(@NonNull LinearLayout rootView, @NonNull StringTextView cancel,
      @NonNull StringTextView dialogOk, @NonNull StringEditText etAppeal,
      @NonNull StringTextView num, @NonNull StringTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogOk = dialogOk;
    this.etAppeal = etAppeal;
    this.num = num;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDialogAssAppealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDialogAssAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root, not parent, is returned and bound. A null
    // parent with attachToParent true fails at addView below.
    View root = inflater.inflate(R.layout.sm_dialog_ass_appeal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDialogAssAppealBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order cancel, dialog_ok, et_appeal, num, title. If et_appeal and title
      // are both absent, the break at et_appeal decides which ID is reported.
      id = R.id.cancel;
      StringTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_ok;
      StringTextView dialogOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogOk == null) {
        break missingId;
      }

      id = R.id.et_appeal;
      StringEditText etAppeal = ViewBindings.findChildViewById(rootView, id);
      if (etAppeal == null) {
        break missingId;
      }

      id = R.id.num;
      StringTextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.title;
      StringTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all five lookups. A root of another type
      // passes every lookup and then fails with ClassCastException.
      return new SmDialogAssAppealBinding((LinearLayout) rootView, cancel, dialogOk, etAppeal, num,
          title);
    }
    // Runs only after a break, when id holds the ID of the failed lookup and is turned into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
