/*
 * Gives typed access to the fifteen required child views of the activity_new_smart_qrcode_create
 * layout, whose root is a RelativeLayout: image views, StringTextView labels, nested
 * RelativeLayout containers and a ScrollView. The inflate overloads build the view tree and pass
 * it to bind. bind looks up each child by id and stops at the first absent one, throwing with its
 * resource name; otherwise it passes all fifteen to the private constructor. The instance keeps no
 * state besides these references, each set once.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringTextView;

public final class ActivityNewSmartQrcodeCreateBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout rather than a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final ImageView imgQrcodeHint;

  @NonNull
  public final ImageView imgShowBigQrcode;

  @NonNull
  public final StringTextView newSmartEnlargeQrcodeHelpTxt;

  @NonNull
  public final RelativeLayout rlNormal;

  @NonNull
  public final RelativeLayout rlQrcode;

  @NonNull
  public final RelativeLayout rlRight;

  @NonNull
  public final RelativeLayout rlShowQrcode;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlTitleBack;

  @NonNull
  public final ScrollView slNormal;

  @NonNull
  public final StringTextView txtNewSmartQrcodeNotHear;

  @NonNull
  public final StringTextView txtNewSmartScanQrcodeHelp;

  @NonNull
  public final StringTextView txtNextStep;

  @NonNull
  public final StringTextView txtTitle;

  /**
   * Only stores its arguments. The non-null guarantee on each field comes from the checks in bind,
   * its only caller.
   */
  private ActivityNewSmartQrcodeCreateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgQrcode, @NonNull ImageView imgQrcodeHint,
      @NonNull ImageView imgShowBigQrcode, @NonNull StringTextView newSmartEnlargeQrcodeHelpTxt,
      @NonNull RelativeLayout rlNormal, @NonNull RelativeLayout rlQrcode,
      @NonNull RelativeLayout rlRight, @NonNull RelativeLayout rlShowQrcode,
      @NonNull RelativeLayout rlTitle, @NonNull RelativeLayout rlTitleBack,
      @NonNull ScrollView slNormal, @NonNull StringTextView txtNewSmartQrcodeNotHear,
      @NonNull StringTextView txtNewSmartScanQrcodeHelp, @NonNull StringTextView txtNextStep,
      @NonNull StringTextView txtTitle) {
    this.rootView = rootView;
    this.imgQrcode = imgQrcode;
    this.imgQrcodeHint = imgQrcodeHint;
    this.imgShowBigQrcode = imgShowBigQrcode;
    this.newSmartEnlargeQrcodeHelpTxt = newSmartEnlargeQrcodeHelpTxt;
    this.rlNormal = rlNormal;
    this.rlQrcode = rlQrcode;
    this.rlRight = rlRight;
    this.rlShowQrcode = rlShowQrcode;
    this.rlTitle = rlTitle;
    this.rlTitleBack = rlTitleBack;
    this.slNormal = slNormal;
    this.txtNewSmartQrcodeNotHear = txtNewSmartQrcodeNotHear;
    this.txtNewSmartScanQrcodeHelp = txtNewSmartScanQrcodeHelp;
    this.txtNextStep = txtNextStep;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartQrcodeCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a detached tree whose root layout_* attributes
    // had no parent to apply to, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartQrcodeCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_smart_qrcode_create, parent, false);
    if (attachToParent) {
      // parent is dereferenced only on this branch, so a null parent is fine unless attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartQrcodeCreateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Fifteen lookups follow in this fixed order, each setting id first so that a break leaves
      // id naming the view that failed. For example, if rl_right is the only missing view, the
      // first six lookups succeed, id holds rl_right's value at the break, and the exception names
      // it.
      id = R.id.img_qrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.img_qrcode_hint;
      ImageView imgQrcodeHint = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcodeHint == null) {
        break missingId;
      }

      id = R.id.img_show_big_qrcode;
      ImageView imgShowBigQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgShowBigQrcode == null) {
        break missingId;
      }

      id = R.id.new_smart_enlarge_qrcode_help_txt;
      StringTextView newSmartEnlargeQrcodeHelpTxt = ViewBindings.findChildViewById(rootView, id);
      if (newSmartEnlargeQrcodeHelpTxt == null) {
        break missingId;
      }

      id = R.id.rl_normal;
      // findChildViewById searches the subtree under rootView, so nested containers such as this
      // one, and views inside them, are all found from the same root.
      RelativeLayout rlNormal = ViewBindings.findChildViewById(rootView, id);
      if (rlNormal == null) {
        break missingId;
      }

      id = R.id.rl_qrcode;
      RelativeLayout rlQrcode = ViewBindings.findChildViewById(rootView, id);
      if (rlQrcode == null) {
        break missingId;
      }

      id = R.id.rl_right;
      RelativeLayout rlRight = ViewBindings.findChildViewById(rootView, id);
      if (rlRight == null) {
        break missingId;
      }

      id = R.id.rl_show_qrcode;
      RelativeLayout rlShowQrcode = ViewBindings.findChildViewById(rootView, id);
      if (rlShowQrcode == null) {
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

      id = R.id.sl_normal;
      // A view with this id that is not a ScrollView passes the null check path only as far as the
      // assignment, where it fails with ClassCastException.
      ScrollView slNormal = ViewBindings.findChildViewById(rootView, id);
      if (slNormal == null) {
        break missingId;
      }

      id = R.id.txt_new_smart_qrcode_not_hear;
      StringTextView txtNewSmartQrcodeNotHear = ViewBindings.findChildViewById(rootView, id);
      if (txtNewSmartQrcodeNotHear == null) {
        break missingId;
      }

      id = R.id.txt_new_smart_scan_qrcode_help;
      StringTextView txtNewSmartScanQrcodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (txtNewSmartScanQrcodeHelp == null) {
        break missingId;
      }

      id = R.id.txt_next_step;
      StringTextView txtNextStep = ViewBindings.findChildViewById(rootView, id);
      if (txtNextStep == null) {
        break missingId;
      }

      id = R.id.txt_title;
      StringTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reaching this line means all fifteen lookups returned non-null; the cast assumes the
      // layout root is a RelativeLayout.
      return new ActivityNewSmartQrcodeCreateBinding((RelativeLayout) rootView, imgQrcode,
          imgQrcodeHint, imgShowBigQrcode, newSmartEnlargeQrcodeHelpTxt, rlNormal, rlQrcode, rlRight,
          rlShowQrcode, rlTitle, rlTitleBack, slNormal, txtNewSmartQrcodeNotHear,
          txtNewSmartScanQrcodeHelp, txtNextStep, txtTitle);
    }
    // Only reached through a break, so id always holds a value that was looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
