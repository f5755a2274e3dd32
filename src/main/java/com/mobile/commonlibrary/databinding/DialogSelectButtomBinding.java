/*
 * Binds the dialog_select_buttom layout, a RelativeLayout root holding a MaxHeightRecyclerView and
 * two StringTextView widgets, tv_cancel and tv_save. Both inflate overloads end in bind, which
 * looks up recyclerView, tv_cancel and tv_save in that order. It throws, naming the missing id, if
 * any of them is absent; only references are stored, and no adapter or listener is set here.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.widget.MaxHeightRecyclerView;
import com.dranonix.bclstring.StringTextView;

public final class DialogSelectButtomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as MaxHeightRecyclerView, so the XML must declare that class at this id or the lookup
   * result will not match.
   */
  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final StringTextView tvCancel;

  @NonNull
  public final StringTextView tvSave;

  /**
   * Reached only from bind, so all three children are non-null by construction.
   */
  private DialogSelectButtomBinding(@NonNull RelativeLayout rootView,
      @NonNull MaxHeightRecyclerView recyclerView, @NonNull StringTextView tvCancel,
      @NonNull StringTextView tvSave) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectButtomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unresolved until the view is
    // placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectButtomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToRoot false means the returned view is the
    // inflated root.
    View root = inflater.inflate(R.layout.dialog_select_buttom, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectButtomBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.recyclerView;
      MaxHeightRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      StringTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_save;
      StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new DialogSelectButtomBinding((RelativeLayout) rootView, recyclerView, tvCancel,
          tvSave);
    }
    // With recyclerView found but tv_cancel absent, id is R.id.tv_cancel and the exception names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
