/*
 * Holds typed references for the sm_activity_share_auth_set layout: a RecyclerView, a plain
 * TextView and a StringTextView under a LinearLayout root. inflate creates the tree and passes it
 * to bind. bind resolves rv_share_auth, tv_notice and tv_save in that order and builds the binding
 * only when all three exist; otherwise it throws with the missing ID's resource name.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmActivityShareAuthSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvShareAuth;

  /**
   * Unlike tvSave this is a plain TextView, so the view under tv_notice only has to be a TextView
   * or a subclass.
   */
  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final StringTextView tvSave;

  private SmActivityShareAuthSetBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvShareAuth,
      @NonNull TextView tvNotice, @NonNull StringTextView tvSave) {
    this.rootView = rootView;
    this.rvShareAuth = rvShareAuth;
    this.tvNotice = tvNotice;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmActivityShareAuthSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmActivityShareAuthSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView below does that when asked and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sm_activity_share_auth_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmActivityShareAuthSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.rv_share_auth;
      RecyclerView rvShareAuth = ViewBindings.findChildViewById(rootView, id);
      if (rvShareAuth == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_save;
      StringTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reached only if all three lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SmActivityShareAuthSetBinding((LinearLayout) rootView, rvShareAuth, tvNotice,
          tvSave);
    }
    // Example: if rv_share_auth is found but tv_notice is not, id is R.id.tv_notice and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
