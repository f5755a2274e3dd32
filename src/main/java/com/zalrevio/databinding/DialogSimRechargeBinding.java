/*
 * Binds the dialog_sim_recharge layout, whose LinearLayout root holds three StringTextView
 * children and one RecyclerView. inflate creates the tree and passes it to bind, which looks up
 * content, dialog_ok, recyclerView and title in that order. The binding is built only when all
 * four are found; otherwise bind throws a NullPointerException naming the first missing id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class DialogSimRechargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StringTextView content;

  @NonNull
  public final StringTextView dialogOk;

  /**
   * Only the view reference is held here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StringTextView title;

  private DialogSimRechargeBinding(@NonNull LinearLayout rootView, @NonNull StringTextView content,
      @NonNull StringTextView dialogOk, @NonNull RecyclerView recyclerView,
      @NonNull StringTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.dialogOk = dialogOk;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static DialogSimRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root comes back for bind; any attaching
    // happens afterwards through addView.
    View root = inflater.inflate(R.layout.dialog_sim_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimRechargeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content;
      StringTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_ok;
      StringTextView dialogOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogOk == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      StringTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast needs the root to be a
      // LinearLayout.
      return new DialogSimRechargeBinding((LinearLayout) rootView, content, dialogOk, recyclerView,
          title);
    }
    // Example: with title absent, the first three lookups succeed and id is R.id.title here, so
    // the message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
