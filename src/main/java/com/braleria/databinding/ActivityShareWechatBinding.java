/*
 * Holds typed references to the views of the activity_share_wechat layout, so callers can reach
 * those views without doing their own id lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds each required child by id, stops at the first one that is
 * absent, and only then calls the private constructor, so an instance exists only when every
 * reference is set. The root view doubles as clLayout, and getRoot returns that same object. The
 * fields hold the views themselves rather than copies, so changes made through a field show in the
 * displayed tree.
 */
package com.braleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.braleria.R;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

/**
 * Has one final field per required view, and none is reassigned after construction, so a binding
 * stays tied to the one tree it was bound from.
 */
public final class ActivityShareWechatBinding implements ViewBinding {
  /**
   * This is the root of the bound tree, returned by getRoot. It is only ever set from a successful
   * cast to ConstraintLayout in bind, so a root of any other type never reaches this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AssSwitchButton asbPwdSwitch;

  @NonNull
  public final RelativeLayout btnTbLeft;

  @NonNull
  public final RelativeLayout btnTbRight;

  /**
   * Refers to the same object as rootView, because bind takes it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final ConstraintLayout clVideoPlay;

  @NonNull
  public final StringEditText etPwdValue;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final AppCompatImageView imgAutoSearchOne;

  @NonNull
  public final AppCompatImageView imgStartPlay;

  @NonNull
  public final AppCompatImageView imgStopPlay;

  @NonNull
  public final ImageView ivPalyVideoThumbnail;

  @NonNull
  public final ImageButton ivPwdArrow;

  @NonNull
  public final ImageButton ivTimeSlotEndArrow;

  @NonNull
  public final ImageButton ivTimeSlotStartArrow;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llConnect;

  @NonNull
  public final RelativeLayout rlCancelShare;

  @NonNull
  public final RelativeLayout rlPermission;

  @NonNull
  public final RelativeLayout rlPwd;

  @NonNull
  public final RelativeLayout rlPwdSwitch;

  @NonNull
  public final RelativeLayout rlPwdSwitchValue;

  @NonNull
  public final RelativeLayout rlShareAppeal;

  @NonNull
  public final RelativeLayout rlStartPlay;

  @NonNull
  public final RelativeLayout rlStopPlay;

  @NonNull
  public final RelativeLayout rlTb;

  @NonNull
  public final RelativeLayout rlTimeSlotEnd;

  @NonNull
  public final RelativeLayout rlTimeSlotStart;

  @NonNull
  public final StringTextView tvCount;

  @NonNull
  public final StringTextView tvPermission;

  @NonNull
  public final StringTextView tvPermissionValue;

  @NonNull
  public final StringTextView tvPwd;

  @NonNull
  public final StringTextView tvPwdSwitch;

  @NonNull
  public final StringTextView tvPwdSwitchValue;

  @NonNull
  public final StringTextView tvShareAppeal;

  @NonNull
  public final StringTextView tvShareState;

  @NonNull
  public final StringTextView tvTbRight;

  @NonNull
  public final StringTextView tvTbTitle;

  @NonNull
  public final StringTextView tvTimeSlotEnd;

  @NonNull
  public final StringTextView tvTimeSlotEndValue;

  @NonNull
  public final StringTextView tvTimeSlotStart;

  @NonNull
  public final StringTextView tvTimeSlotStartValue;

  /**
   * The constructor is private, so bind is the only way in, and bind passes a non-null view for
   * every parameter. The argument order in bind must match this list exactly: many parameters
   * share a type, so a swap would still compile but wire the wrong view to a field.
   */
  private ActivityShareWechatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AssSwitchButton asbPwdSwitch, @NonNull RelativeLayout btnTbLeft,
      @NonNull RelativeLayout btnTbRight, @NonNull ConstraintLayout clLayout,
      @NonNull ConstraintLayout clVideoPlay, @NonNull StringEditText etPwdValue,
      @NonNull FrameLayout framelayout, @NonNull AppCompatImageView imgAutoSearchOne,
      @NonNull AppCompatImageView imgStartPlay, @NonNull AppCompatImageView imgStopPlay,
      @NonNull ImageView ivPalyVideoThumbnail, @NonNull ImageButton ivPwdArrow,
      @NonNull ImageButton ivTimeSlotEndArrow, @NonNull ImageButton ivTimeSlotStartArrow,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llConnect,
      @NonNull RelativeLayout rlCancelShare, @NonNull RelativeLayout rlPermission,
      @NonNull RelativeLayout rlPwd, @NonNull RelativeLayout rlPwdSwitch,
      @NonNull RelativeLayout rlPwdSwitchValue, @NonNull RelativeLayout rlShareAppeal,
      @NonNull RelativeLayout rlStartPlay, @NonNull RelativeLayout rlStopPlay,
      @NonNull RelativeLayout rlTb, @NonNull RelativeLayout rlTimeSlotEnd,
      @NonNull RelativeLayout rlTimeSlotStart, @NonNull StringTextView tvCount,
      @NonNull StringTextView tvPermission, @NonNull StringTextView tvPermissionValue,
      @NonNull StringTextView tvPwd, @NonNull StringTextView tvPwdSwitch,
      @NonNull StringTextView tvPwdSwitchValue, @NonNull StringTextView tvShareAppeal,
      @NonNull StringTextView tvShareState, @NonNull StringTextView tvTbRight,
      @NonNull StringTextView tvTbTitle, @NonNull StringTextView tvTimeSlotEnd,
      @NonNull StringTextView tvTimeSlotEndValue, @NonNull StringTextView tvTimeSlotStart,
      @NonNull StringTextView tvTimeSlotStartValue) {
    this.rootView = rootView;
    this.asbPwdSwitch = asbPwdSwitch;
    this.btnTbLeft = btnTbLeft;
    this.btnTbRight = btnTbRight;
    this.clLayout = clLayout;
    this.clVideoPlay = clVideoPlay;
    this.etPwdValue = etPwdValue;
    this.framelayout = framelayout;
    this.imgAutoSearchOne = imgAutoSearchOne;
    this.imgStartPlay = imgStartPlay;
    this.imgStopPlay = imgStopPlay;
    this.ivPalyVideoThumbnail = ivPalyVideoThumbnail;
    this.ivPwdArrow = ivPwdArrow;
    this.ivTimeSlotEndArrow = ivTimeSlotEndArrow;
    this.ivTimeSlotStartArrow = ivTimeSlotStartArrow;
    this.llBottom = llBottom;
    this.llConnect = llConnect;
    this.rlCancelShare = rlCancelShare;
    this.rlPermission = rlPermission;
    this.rlPwd = rlPwd;
    this.rlPwdSwitch = rlPwdSwitch;
    this.rlPwdSwitchValue = rlPwdSwitchValue;
    this.rlShareAppeal = rlShareAppeal;
    this.rlStartPlay = rlStartPlay;
    this.rlStopPlay = rlStopPlay;
    this.rlTb = rlTb;
    this.rlTimeSlotEnd = rlTimeSlotEnd;
    this.rlTimeSlotStart = rlTimeSlotStart;
    this.tvCount = tvCount;
    this.tvPermission = tvPermission;
    this.tvPermissionValue = tvPermissionValue;
    this.tvPwd = tvPwd;
    this.tvPwdSwitch = tvPwdSwitch;
    this.tvPwdSwitchValue = tvPwdSwitchValue;
    this.tvShareAppeal = tvShareAppeal;
    this.tvShareState = tvShareState;
    this.tvTbRight = tvTbRight;
    this.tvTbTitle = tvTbTitle;
    this.tvTimeSlotEnd = tvTimeSlotEnd;
    this.tvTimeSlotEndValue = tvTimeSlotEndValue;
    this.tvTimeSlotStart = tvTimeSlotStart;
    this.tvTimeSlotStartValue = tvTimeSlotStartValue;
  }

  /**
   * Returns the root the binding was built from. After inflate with attachToParent true, this view
   * is already a child of the given parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the returned root is
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityShareWechatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root rather than the
    // parent. Passing parent still lets the inflater derive the root's layout parameters from it.
    View root = inflater.inflate(R.layout.activity_share_wechat, parent, false);
    // attachToParent true requires a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind then throws, the incomplete tree remains attached
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityShareWechatBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept for the error message.
    int id;
    // The labelled block gives every failure one shared exit. The return at the end of the block
    // is reached only when no lookup hit break.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the earliest is
      // named. For example, if both rl_pwd and tv_count are absent, id still holds R.id.rl_pwd
      // when the block is left, and tv_count is never searched.
      id = R.id.asb_pwd_switch;
      // The result type is inferred from the variable. A view that has this id but an unrelated
      // class therefore fails here with ClassCastException instead of the missing-view message.
      AssSwitchButton asbPwdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (asbPwdSwitch == null) {
        break missingId;
      }

      id = R.id.btn_tb_left;
      RelativeLayout btnTbLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTbLeft == null) {
        break missingId;
      }

      id = R.id.btn_tb_right;
      RelativeLayout btnTbRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTbRight == null) {
        break missingId;
      }

      // The root is taken as clLayout instead of being looked up, since findChildViewById searches
      // below the root and not the root itself. The cast throws ClassCastException if the root is
      // not a ConstraintLayout, but only after the three lookups above have passed.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.cl_video_play;
      ConstraintLayout clVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (clVideoPlay == null) {
        break missingId;
      }

      id = R.id.et_pwd_value;
      StringEditText etPwdValue = ViewBindings.findChildViewById(rootView, id);
      if (etPwdValue == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.img_auto_search_one;
      AppCompatImageView imgAutoSearchOne = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoSearchOne == null) {
        break missingId;
      }

      id = R.id.img_start_play;
      AppCompatImageView imgStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgStartPlay == null) {
        break missingId;
      }

      id = R.id.img_stop_play;
      AppCompatImageView imgStopPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgStopPlay == null) {
        break missingId;
      }

      id = R.id.iv_paly_video_thumbnail;
      ImageView ivPalyVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivPalyVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_pwd_arrow;
      ImageButton ivPwdArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdArrow == null) {
        break missingId;
      }

      id = R.id.iv_time_slot_end_arrow;
      ImageButton ivTimeSlotEndArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeSlotEndArrow == null) {
        break missingId;
      }

      id = R.id.iv_time_slot_start_arrow;
      ImageButton ivTimeSlotStartArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeSlotStartArrow == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_connect;
      LinearLayout llConnect = ViewBindings.findChildViewById(rootView, id);
      if (llConnect == null) {
        break missingId;
      }

      id = R.id.rl_cancel_share;
      RelativeLayout rlCancelShare = ViewBindings.findChildViewById(rootView, id);
      if (rlCancelShare == null) {
        break missingId;
      }

      id = R.id.rl_permission;
      RelativeLayout rlPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlPermission == null) {
        break missingId;
      }

      id = R.id.rl_pwd;
      RelativeLayout rlPwd = ViewBindings.findChildViewById(rootView, id);
      if (rlPwd == null) {
        break missingId;
      }

      id = R.id.rl_pwd_switch;
      RelativeLayout rlPwdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlPwdSwitch == null) {
        break missingId;
      }

      id = R.id.rl_pwd_switch_value;
      RelativeLayout rlPwdSwitchValue = ViewBindings.findChildViewById(rootView, id);
      if (rlPwdSwitchValue == null) {
        break missingId;
      }

      id = R.id.rl_share_appeal;
      RelativeLayout rlShareAppeal = ViewBindings.findChildViewById(rootView, id);
      if (rlShareAppeal == null) {
        break missingId;
      }

      id = R.id.rl_start_play;
      RelativeLayout rlStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlStartPlay == null) {
        break missingId;
      }

      id = R.id.rl_stop_play;
      RelativeLayout rlStopPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlStopPlay == null) {
        break missingId;
      }

      id = R.id.rl_tb;
      RelativeLayout rlTb = ViewBindings.findChildViewById(rootView, id);
      if (rlTb == null) {
        break missingId;
      }

      id = R.id.rl_time_slot_end;
      RelativeLayout rlTimeSlotEnd = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeSlotEnd == null) {
        break missingId;
      }

      id = R.id.rl_time_slot_start;
      RelativeLayout rlTimeSlotStart = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeSlotStart == null) {
        break missingId;
      }

      // The text views from here on are typed StringTextView, so the tree must hold that class or
      // a subclass under each id; a plain TextView would fail the cast.
      id = R.id.tv_count;
      StringTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      StringTextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_permission_value;
      StringTextView tvPermissionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionValue == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      StringTextView tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_pwd_switch;
      StringTextView tvPwdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdSwitch == null) {
        break missingId;
      }

      id = R.id.tv_pwd_switch_value;
      StringTextView tvPwdSwitchValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdSwitchValue == null) {
        break missingId;
      }

      id = R.id.tv_share_appeal;
      StringTextView tvShareAppeal = ViewBindings.findChildViewById(rootView, id);
      if (tvShareAppeal == null) {
        break missingId;
      }

      id = R.id.tv_share_state;
      StringTextView tvShareState = ViewBindings.findChildViewById(rootView, id);
      if (tvShareState == null) {
        break missingId;
      }

      id = R.id.tv_tb_right;
      StringTextView tvTbRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTbRight == null) {
        break missingId;
      }

      id = R.id.tv_tb_title;
      StringTextView tvTbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTbTitle == null) {
        break missingId;
      }

      id = R.id.tv_time_slot_end;
      StringTextView tvTimeSlotEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSlotEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_slot_end_value;
      StringTextView tvTimeSlotEndValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSlotEndValue == null) {
        break missingId;
      }

      id = R.id.tv_time_slot_start;
      StringTextView tvTimeSlotStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSlotStart == null) {
        break missingId;
      }

      // This is the last of the 40 child lookups; passing it means every view the constructor
      // needs has been found.
      id = R.id.tv_time_slot_start_value;
      StringTextView tvTimeSlotStartValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSlotStartValue == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and clLayout end up as the same
      // object in the finished binding.
      return new ActivityShareWechatBinding((ConstraintLayout) rootView, asbPwdSwitch, btnTbLeft,
          btnTbRight, clLayout, clVideoPlay, etPwdValue, framelayout, imgAutoSearchOne, imgStartPlay,
          imgStopPlay, ivPalyVideoThumbnail, ivPwdArrow, ivTimeSlotEndArrow, ivTimeSlotStartArrow,
          llBottom, llConnect, rlCancelShare, rlPermission, rlPwd, rlPwdSwitch, rlPwdSwitchValue,
          rlShareAppeal, rlStartPlay, rlStopPlay, rlTb, rlTimeSlotEnd, rlTimeSlotStart, tvCount,
          tvPermission, tvPermissionValue, tvPwd, tvPwdSwitch, tvPwdSwitchValue, tvShareAppeal,
          tvShareState, tvTbRight, tvTbTitle, tvTimeSlotEnd, tvTimeSlotEndValue, tvTimeSlotStart,
          tvTimeSlotStartValue);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:type/entry, for example ending in id/rl_pwd, so the message names the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the method's @NonNull result true for every
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
