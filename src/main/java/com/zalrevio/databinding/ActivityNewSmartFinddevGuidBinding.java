/*
 * Binds a RelativeLayout-rooted layout to fourteen required children: a StringEditText, an
 * ImageView, a RelativeLayout and eleven StringTextViews, nine of them numbered placeholders 1 to
 * 9. inflate creates the tree and passes its root to bind. bind looks up the children one at a
 * time in field order and builds the instance only after all fourteen are found. The first absent
 * child stops the search and raises a NullPointerException with its resource name, so callers
 * never receive a partly filled binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

public final class ActivityNewSmartFinddevGuidBinding implements ViewBinding {
  /**
   * Same instance that was passed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StringEditText editSmartCameraName;

  @NonNull
  public final ImageView imgEditCameraName;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * There are nine separate fields, one per ID from txt_camera_placeholder_name1 to
   * txt_camera_placeholder_name9, rather than an array. Code that treats them as a group must list
   * each one.
   */
  @NonNull
  public final StringTextView txtCameraPlaceholderName1;

  @NonNull
  public final StringTextView txtCameraPlaceholderName2;

  @NonNull
  public final StringTextView txtCameraPlaceholderName3;

  @NonNull
  public final StringTextView txtCameraPlaceholderName4;

  @NonNull
  public final StringTextView txtCameraPlaceholderName5;

  @NonNull
  public final StringTextView txtCameraPlaceholderName6;

  @NonNull
  public final StringTextView txtCameraPlaceholderName7;

  @NonNull
  public final StringTextView txtCameraPlaceholderName8;

  @NonNull
  public final StringTextView txtCameraPlaceholderName9;

  @NonNull
  public final StringTextView txtResetSuccessed;

  @NonNull
  public final StringTextView txtSave;

  /**
   * Private, so bind is the only way to create an instance. Arguments arrive in the same order
   * that bind finds them, and each must be non-null.
   */
  private ActivityNewSmartFinddevGuidBinding(@NonNull RelativeLayout rootView,
      @NonNull StringEditText editSmartCameraName, @NonNull ImageView imgEditCameraName,
      @NonNull RelativeLayout rlTitle, @NonNull StringTextView txtCameraPlaceholderName1,
      @NonNull StringTextView txtCameraPlaceholderName2,
      @NonNull StringTextView txtCameraPlaceholderName3,
      @NonNull StringTextView txtCameraPlaceholderName4,
      @NonNull StringTextView txtCameraPlaceholderName5,
      @NonNull StringTextView txtCameraPlaceholderName6,
      @NonNull StringTextView txtCameraPlaceholderName7,
      @NonNull StringTextView txtCameraPlaceholderName8,
      @NonNull StringTextView txtCameraPlaceholderName9,
      @NonNull StringTextView txtResetSuccessed, @NonNull StringTextView txtSave) {
    // The fields are final, so each instance keeps these fourteen views for its lifetime.
    this.rootView = rootView;
    this.editSmartCameraName = editSmartCameraName;
    this.imgEditCameraName = imgEditCameraName;
    this.rlTitle = rlTitle;
    this.txtCameraPlaceholderName1 = txtCameraPlaceholderName1;
    this.txtCameraPlaceholderName2 = txtCameraPlaceholderName2;
    this.txtCameraPlaceholderName3 = txtCameraPlaceholderName3;
    this.txtCameraPlaceholderName4 = txtCameraPlaceholderName4;
    this.txtCameraPlaceholderName5 = txtCameraPlaceholderName5;
    this.txtCameraPlaceholderName6 = txtCameraPlaceholderName6;
    this.txtCameraPlaceholderName7 = txtCameraPlaceholderName7;
    this.txtCameraPlaceholderName8 = txtCameraPlaceholderName8;
    this.txtCameraPlaceholderName9 = txtCameraPlaceholderName9;
    this.txtResetSuccessed = txtResetSuccessed;
    this.txtSave = txtSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSmartFinddevGuidBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSmartFinddevGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root, which bind casts. A given parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_new_smart_finddev_guid, parent, false);
    // When this is true, parent must be non-null, and the view is added as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSmartFinddevGuidBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The StringEditText is tried first, so when several children are absent the error names
      // edit_smart_camera_name before any other.
      id = R.id.edit_smart_camera_name;
      StringEditText editSmartCameraName = ViewBindings.findChildViewById(rootView, id);
      if (editSmartCameraName == null) {
        break missingId;
      }

      id = R.id.img_edit_camera_name;
      ImageView imgEditCameraName = ViewBindings.findChildViewById(rootView, id);
      if (imgEditCameraName == null) {
        break missingId;
      }

      // Unlike the other bindings here, this layout needs no rl_title_back, so a layout that has
      // only rl_title still binds.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The nine placeholder lookups run in numeric order. If name4 is missing, for example, names
      // 1 to 3 have already been found, and id is R.id.txt_camera_placeholder_name4 at the throw.
      id = R.id.txt_camera_placeholder_name1;
      StringTextView txtCameraPlaceholderName1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraPlaceholderName1 == null) {
        break missingId;
      }

      id = R.id.txt_camera_placeholder_name2;
      StringTextView txtCameraPlaceholderName2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraPlaceholderName2 == null) {
        break missingId;
      }

      id = R.id.txt_camera_placeholder_name3;
      StringTextView txtCameraPlaceholderName3 = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraPlaceholderName3 == null) {
        break missingId;
      }

      id = R.id.txt_camera_placeholder_name4;
      StringTextView txtCameraPlaceholderName4 = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraPlaceholderName4 == null) {
        break missingId;
      }

      id = R.id.txt_camera_placeholder_name5;
      StringTextView txtCameraPlaceholderName5 = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraPlaceholderName5 == null) {
        break missingId;
      }

      id = R.id.txt_camera_placeholder_name6;
      StringTextView txtCameraPlaceholderName6 = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraPlaceholderName6 == null) {
        break missingId;
      }

      id = R.id.txt_camera_placeholder_name7;
      StringTextView txtCameraPlaceholderName7 = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraPlaceholderName7 == null) {
        break missingId;
      }

      id = R.id.txt_camera_placeholder_name8;
      StringTextView txtCameraPlaceholderName8 = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraPlaceholderName8 == null) {
        break missingId;
      }

      id = R.id.txt_camera_placeholder_name9;
      StringTextView txtCameraPlaceholderName9 = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraPlaceholderName9 == null) {
        break missingId;
      }

      id = R.id.txt_reset_successed;
      StringTextView txtResetSuccessed = ViewBindings.findChildViewById(rootView, id);
      if (txtResetSuccessed == null) {
        break missingId;
      }

      // txt_save is the last check; passing it means all fourteen children exist.
      id = R.id.txt_save;
      StringTextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) {
        break missingId;
      }

      // Arguments must stay in constructor order. Swapping two StringTextViews still compiles,
      // because they share a type, but binds the wrong views to the fields.
      return new ActivityNewSmartFinddevGuidBinding((RelativeLayout) rootView, editSmartCameraName,
          imgEditCameraName, rlTitle, txtCameraPlaceholderName1, txtCameraPlaceholderName2,
          txtCameraPlaceholderName3, txtCameraPlaceholderName4, txtCameraPlaceholderName5,
          txtCameraPlaceholderName6, txtCameraPlaceholderName7, txtCameraPlaceholderName8,
          txtCameraPlaceholderName9, txtResetSuccessed, txtSave);
    }
    // id holds the lookup that failed, so the message names exactly one view even when several are
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
