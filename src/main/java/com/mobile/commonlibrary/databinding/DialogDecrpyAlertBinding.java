/*
 * Binds the dialog_decrpy_alert layout: a RelativeLayout root holding a StringEditText, an
 * AppCompatImageView and four StringTextView widgets. inflate creates the tree and bind resolves
 * six children by id, in a fixed order, throwing on the first one absent. rlRoot is not a child
 * but the root itself, exposed under its own id name, so rlRoot and getRoot return the same view.
 * Callers reach every widget through the final fields of the returned binding.
 */
package com.mobile.commonlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class DialogDecrpyAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringEditText bgDecrpyPwdEdit;

  @NonNull
  public final AppCompatImageView bgDecrpySeePasswordImg;

  @NonNull
  public final StringTextView cancelBtn;

  @NonNull
  public final StringTextView dialogOkBtn;

  /**
   * Refers to the same object as rootView, because bind fills it from the root rather than by a
   * lookup.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final StringTextView stTip;

  @NonNull
  public final StringTextView stTipHead;

  /**
   * Private; bind supplies rootView twice, once as the root and once as rlRoot.
   */
  private DialogDecrpyAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText bgDecrpyPwdEdit, @NonNull AppCompatImageView bgDecrpySeePasswordImg,
      @NonNull StringTextView cancelBtn, @NonNull StringTextView dialogOkBtn,
      @NonNull RelativeLayout rlRoot, @NonNull StringTextView stTip,
      @NonNull StringTextView stTipHead) {
    this.rootView = rootView;
    this.bgDecrpyPwdEdit = bgDecrpyPwdEdit;
    this.bgDecrpySeePasswordImg = bgDecrpySeePasswordImg;
    this.cancelBtn = cancelBtn;
    this.dialogOkBtn = dialogOkBtn;
    this.rlRoot = rlRoot;
    this.stTip = stTip;
    this.stTipHead = stTipHead;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDecrpyAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDecrpyAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root comes back, while parent (if any) still shapes its layout
    // params.
    View root = inflater.inflate(R.layout.dialog_decrpy_alert, parent, false);
    // Attaching is a separate step, and a true flag with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDecrpyAlertBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bg_decrpy_pwd_edit;
      // The lookup searches beneath the root, so each of the six children must sit inside it
      // rather than be the root itself.
      StringEditText bgDecrpyPwdEdit = ViewBindings.findChildViewById(rootView, id);
      if (bgDecrpyPwdEdit == null) {
        break missingId;
      }

      id = R.id.bg_decrpy_see_password_img;
      AppCompatImageView bgDecrpySeePasswordImg = ViewBindings.findChildViewById(rootView, id);
      if (bgDecrpySeePasswordImg == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      StringTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_ok_btn;
      StringTextView dialogOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogOkBtn == null) {
        break missingId;
      }

      // The root's own id is never searched for, so this step cannot fail; it only casts, throwing
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.st_tip;
      StringTextView stTip = ViewBindings.findChildViewById(rootView, id);
      if (stTip == null) {
        break missingId;
      }

      id = R.id.st_tip_head;
      StringTextView stTipHead = ViewBindings.findChildViewById(rootView, id);
      if (stTipHead == null) {
        break missingId;
      }

      return new DialogDecrpyAlertBinding((RelativeLayout) rootView, bgDecrpyPwdEdit,
          bgDecrpySeePasswordImg, cancelBtn, dialogOkBtn, rlRoot, stTip, stTipHead);
    }
    // If cancel_btn is missing, id is R.id.cancel_btn and the message names it, even when later
    // ids such as st_tip are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
