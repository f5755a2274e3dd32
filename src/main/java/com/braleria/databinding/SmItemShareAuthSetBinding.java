/*
 * Connects the sm_item_share_auth_set layout to code through typed fields: an AssSwitchButton, an
 * AppCompatImageView, a RelativeLayout and two StringTextViews under a LinearLayout root. Callers
 * get an instance from inflate, which inflates the layout and then calls bind, or from bind on a
 * root they already have. bind resolves the ids in field order and throws a NullPointerException
 * naming the first id it cannot find. A layout edit that drops or renames one of these views
 * therefore breaks at binding time rather than later.
 */
package com.braleria.databinding;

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

import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.braleria.R;
import com.dranonix.bclstring.StringTextView;

public final class SmItemShareAuthSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AssSwitchButton asbAuthSetEnable;

  @NonNull
  public final AppCompatImageView ibAuthSetArrow;

  /**
   * bind only requires that a RelativeLayout with this id exists somewhere under the root. Where
   * it sits among the other views is not checked.
   */
  @NonNull
  public final RelativeLayout rlAuthSetEnable;

  @NonNull
  public final StringTextView tvAuthSetContent;

  @NonNull
  public final StringTextView tvAuthSetValue;

  private SmItemShareAuthSetBinding(@NonNull LinearLayout rootView,
      @NonNull AssSwitchButton asbAuthSetEnable, @NonNull AppCompatImageView ibAuthSetArrow,
      @NonNull RelativeLayout rlAuthSetEnable, @NonNull StringTextView tvAuthSetContent,
      @NonNull StringTextView tvAuthSetValue) {
    this.rootView = rootView;
    this.asbAuthSetEnable = asbAuthSetEnable;
    this.ibAuthSetArrow = ibAuthSetArrow;
    this.rlAuthSetEnable = rlAuthSetEnable;
    this.tvAuthSetContent = tvAuthSetContent;
    this.tvAuthSetValue = tvAuthSetValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmItemShareAuthSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params. The caller then adds getRoot() to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmItemShareAuthSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_item_share_auth_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmItemShareAuthSetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first null. If both the switch and the arrow are missing, only
      // asb_auth_set_enable is reported.
      id = R.id.asb_auth_set_enable;
      AssSwitchButton asbAuthSetEnable = ViewBindings.findChildViewById(rootView, id);
      if (asbAuthSetEnable == null) {
        break missingId;
      }

      id = R.id.ib_auth_set_arrow;
      AppCompatImageView ibAuthSetArrow = ViewBindings.findChildViewById(rootView, id);
      if (ibAuthSetArrow == null) {
        break missingId;
      }

      id = R.id.rl_auth_set_enable;
      RelativeLayout rlAuthSetEnable = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthSetEnable == null) {
        break missingId;
      }

      id = R.id.tv_auth_set_content;
      StringTextView tvAuthSetContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthSetContent == null) {
        break missingId;
      }

      id = R.id.tv_auth_set_value;
      StringTextView tvAuthSetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthSetValue == null) {
        break missingId;
      }

      // The cast to LinearLayout requires the root passed to bind to be one. Otherwise bind fails
      // with ClassCastException even though every child was found.
      return new SmItemShareAuthSetBinding((LinearLayout) rootView, asbAuthSetEnable, ibAuthSetArrow,
          rlAuthSetEnable, tvAuthSetContent, tvAuthSetValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
