/*
 * Gives typed access to the views of the activity_wifiselect layout under a RelativeLayout root.
 * inflate builds the tree and passes the root to bind, which looks up nine ids one after another.
 * bind wraps them only if every one is found. The first missing id ends the search and is reported
 * by its resource name in a NullPointerException.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;

public final class ActivityWifiselectBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; bind casts the root to RelativeLayout, so another root type
   * cannot produce a binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is assigned once and is non-null, as bind builds nothing until all
   * lookups pass.
   */
  @NonNull
  public final StringEditText accountEdtText;

  @NonNull
  public final ImageButton accountImgBtn;

  @NonNull
  public final AppCompatImageView cancelImg;

  @NonNull
  public final LinearLayout llPasswordShow;

  @NonNull
  public final StringEditText passwordEdt;

  @NonNull
  public final ImageView passwordImgBtn;

  @NonNull
  public final RelativeLayout rlSmartNext;

  @NonNull
  public final ImageButton savePasswordImgBtn;

  @NonNull
  public final LinearLayout savePasswordLayout;

  private ActivityWifiselectBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText accountEdtText, @NonNull ImageButton accountImgBtn,
      @NonNull AppCompatImageView cancelImg, @NonNull LinearLayout llPasswordShow,
      @NonNull StringEditText passwordEdt, @NonNull ImageView passwordImgBtn,
      @NonNull RelativeLayout rlSmartNext, @NonNull ImageButton savePasswordImgBtn,
      @NonNull LinearLayout savePasswordLayout) {
    this.rootView = rootView;
    this.accountEdtText = accountEdtText;
    this.accountImgBtn = accountImgBtn;
    this.cancelImg = cancelImg;
    this.llPasswordShow = llPasswordShow;
    this.passwordEdt = passwordEdt;
    this.passwordImgBtn = passwordImgBtn;
    this.rlSmartNext = rlSmartNext;
    this.savePasswordImgBtn = savePasswordImgBtn;
    this.savePasswordLayout = savePasswordLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false), so the root stays detached and is inflated
   * without parent layout parameters.
   */
  @NonNull
  public static ActivityWifiselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, as attachToRoot is false. The addView step below does, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wifiselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiselectBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below.
    int id;
    // The order here fixes which view is named on failure. If passwordEdt is absent while the four
    // ids before it are found, the break leaves id as passwordEdt. password_img_btn,
    // rl_smart_next, savePasswordImgBtn and savePasswordLayout are then never looked up.
    missingId: {
      id = R.id.accountEdtText;
      StringEditText accountEdtText = ViewBindings.findChildViewById(rootView, id);
      if (accountEdtText == null) {
        break missingId;
      }

      id = R.id.accountImgBtn;
      ImageButton accountImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountImgBtn == null) {
        break missingId;
      }

      id = R.id.cancelImg;
      AppCompatImageView cancelImg = ViewBindings.findChildViewById(rootView, id);
      if (cancelImg == null) {
        break missingId;
      }

      id = R.id.ll_password_show;
      LinearLayout llPasswordShow = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordShow == null) {
        break missingId;
      }

      id = R.id.passwordEdt;
      StringEditText passwordEdt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdt == null) {
        break missingId;
      }

      id = R.id.password_img_btn;
      ImageView passwordImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (passwordImgBtn == null) {
        break missingId;
      }

      id = R.id.rl_smart_next;
      RelativeLayout rlSmartNext = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartNext == null) {
        break missingId;
      }

      id = R.id.savePasswordImgBtn;
      ImageButton savePasswordImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (savePasswordImgBtn == null) {
        break missingId;
      }

      id = R.id.savePasswordLayout;
      LinearLayout savePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (savePasswordLayout == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the cast throws ClassCastException for a
      // non-RelativeLayout root.
      return new ActivityWifiselectBinding((RelativeLayout) rootView, accountEdtText, accountImgBtn,
          cancelImg, llPasswordShow, passwordEdt, passwordImgBtn, rlSmartNext, savePasswordImgBtn,
          savePasswordLayout);
    }
    // id is still the failing lookup here; getResourceName gives its full package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
