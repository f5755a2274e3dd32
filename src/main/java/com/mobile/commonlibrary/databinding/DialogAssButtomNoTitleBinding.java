/*
 * Binds the dialog_ass_buttom_no_title layout: a RelativeLayout root with cancel and confirm
 * texts, a RecyclerView and two tip texts. inflate builds the tree detached and attaches it only
 * on request, then bind resolves the five children in order. The result is either a holder with
 * every field set or a NullPointerException naming the first id that could not be found. The
 * fields are final and public for direct access.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringTextView;

public final class DialogAssButtomNoTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringTextView cancel;

  /**
   * This binding only stores the reference; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final StringTextView tip;

  @NonNull
  public final StringTextView tipHint;

  @NonNull
  public final StringTextView tvConfirm;

  private DialogAssButtomNoTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull StringTextView cancel, @NonNull RecyclerView recycleview,
      @NonNull StringTextView tip, @NonNull StringTextView tipHint,
      @NonNull StringTextView tvConfirm) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.recycleview = recycleview;
    this.tip = tip;
    this.tipHint = tipHint;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAssButtomNoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAssButtomNoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the parent only provides layout params. With
    // attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_ass_buttom_no_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAssButtomNoTitleBinding bind(@NonNull View rootView) {
    // A failed lookup leaves its id in 'id' for the error message.
    int id;
    missingId: {
      // Lookups go cancel, recycleview, tip, tip_hint, tv_confirm. With tip_hint and tv_confirm
      // both missing, the error names tip_hint.
      id = R.id.cancel;
      StringTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.recycleview;
      RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.tip;
      StringTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tip_hint;
      StringTextView tipHint = ViewBindings.findChildViewById(rootView, id);
      if (tipHint == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      StringTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, after all five children are found. A missing child is
      // therefore always reported ahead of a wrong root type.
      return new DialogAssButtomNoTitleBinding((RelativeLayout) rootView, cancel, recycleview, tip,
          tipHint, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
