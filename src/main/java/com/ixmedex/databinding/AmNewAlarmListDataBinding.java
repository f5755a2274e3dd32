/*
 * Holds typed references to every view of the am_new_alarm_list_data layout, one row of the main
 * page list. Both inflate overloads lead into bind. bind looks up each required child by id, stops
 * at the first one that is absent and reports it by resource name. When all are present, bind
 * hands them to the private constructor. The root ConstraintLayout is kept privately and returned
 * by getRoot, and clLayout refers to that same root object.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

/**
 * 主页面列表界面的列表子项
 */
public final class AmNewAlarmListDataBinding implements ViewBinding {
  /**
   * Root of the inflated row, returned by getRoot; clLayout holds the same instance, so a change
   * made through either field affects one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAlarmPic;

  /**
   * The root itself, not a child: bind fills it by casting the root view instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final AppCompatImageView ivAlarmPic;

  @NonNull
  public final AppCompatImageView ivPlayingIcon;

  @NonNull
  public final AppCompatImageView ivToDetail;

  @NonNull
  public final AppCompatImageView ivTypeIcon1;

  @NonNull
  public final AppCompatImageView ivTypeIcon2;

  @NonNull
  public final AppCompatImageView ivTypeIcon3;

  /**
   * Typed as a plain View, so only the base View API is reachable through this field.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout llAlarmChannel;

  @NonNull
  public final LinearLayout llAlarmTime;

  @NonNull
  public final LinearLayout llToAlarmDetail;

  @NonNull
  public final LinearLayout llTypeIcon;

  @NonNull
  public final StringTextView tvTime;

  @NonNull
  public final StringTextView tvTitle;

  @NonNull
  public final StringTextView tvToAlarmDetail;

  @NonNull
  public final StringTextView txtAlarmChannel;

  @NonNull
  public final StringTextView txtAlarmChannelContent;

  /**
   * Private, so instances come only from bind, which passes only after every lookup has returned a
   * non-null view.
   */
  private AmNewAlarmListDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAlarmPic, @NonNull ConstraintLayout clLayout,
      @NonNull AppCompatImageView ivAlarmPic, @NonNull AppCompatImageView ivPlayingIcon,
      @NonNull AppCompatImageView ivToDetail, @NonNull AppCompatImageView ivTypeIcon1,
      @NonNull AppCompatImageView ivTypeIcon2, @NonNull AppCompatImageView ivTypeIcon3,
      @NonNull View lineView, @NonNull LinearLayout llAlarmChannel,
      @NonNull LinearLayout llAlarmTime, @NonNull LinearLayout llToAlarmDetail,
      @NonNull LinearLayout llTypeIcon, @NonNull StringTextView tvTime,
      @NonNull StringTextView tvTitle, @NonNull StringTextView tvToAlarmDetail,
      @NonNull StringTextView txtAlarmChannel, @NonNull StringTextView txtAlarmChannelContent) {
    this.rootView = rootView;
    this.clAlarmPic = clAlarmPic;
    this.clLayout = clLayout;
    this.ivAlarmPic = ivAlarmPic;
    this.ivPlayingIcon = ivPlayingIcon;
    this.ivToDetail = ivToDetail;
    this.ivTypeIcon1 = ivTypeIcon1;
    this.ivTypeIcon2 = ivTypeIcon2;
    this.ivTypeIcon3 = ivTypeIcon3;
    this.lineView = lineView;
    this.llAlarmChannel = llAlarmChannel;
    this.llAlarmTime = llAlarmTime;
    this.llToAlarmDetail = llToAlarmDetail;
    this.llTypeIcon = llTypeIcon;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvToAlarmDetail = tvToAlarmDetail;
    this.txtAlarmChannel = txtAlarmChannel;
    this.txtAlarmChannelContent = txtAlarmChannelContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmNewAlarmListDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout
    // attributes are not applied until a caller adds the view to a container itself.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can supply layout params; attaching is done
   * separately below. attachToParent true therefore needs a non-null parent, because addView is
   * called on it.
   */
  @NonNull
  public static AmNewAlarmListDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the value returned is the row's own root, which bind then
    // expects.
    View root = inflater.inflate(R.layout.am_new_alarm_list_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and id always holds the id being tried. When a lookup returns
   * null, the labeled break leaves the block with id naming the first missing view, and later ids
   * are never checked. Example: if iv_alarm_pic is absent, cl_alarm_pic is found, the root is cast
   * to clLayout, then the break fires and the exception names iv_alarm_pic. Any found view whose
   * type does not match its field makes the assignment throw ClassCastException.
   */
  @NonNull
  public static AmNewAlarmListDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_alarm_pic;
      ConstraintLayout clAlarmPic = ViewBindings.findChildViewById(rootView, id);
      if (clAlarmPic == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's children, so the root is taken by
      // cast. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // later lookup runs.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.iv_alarm_pic;
      AppCompatImageView ivAlarmPic = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmPic == null) {
        break missingId;
      }

      id = R.id.iv_playing_icon;
      AppCompatImageView ivPlayingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayingIcon == null) {
        break missingId;
      }

      id = R.id.iv_to_detail;
      AppCompatImageView ivToDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivToDetail == null) {
        break missingId;
      }

      id = R.id.iv_type_icon_1;
      AppCompatImageView ivTypeIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_type_icon_2;
      AppCompatImageView ivTypeIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_type_icon_3;
      AppCompatImageView ivTypeIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon3 == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.ll_alarm_channel;
      LinearLayout llAlarmChannel = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmChannel == null) {
        break missingId;
      }

      id = R.id.ll_alarm_time;
      LinearLayout llAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmTime == null) {
        break missingId;
      }

      id = R.id.ll_to_alarm_detail;
      LinearLayout llToAlarmDetail = ViewBindings.findChildViewById(rootView, id);
      if (llToAlarmDetail == null) {
        break missingId;
      }

      id = R.id.ll_type_icon;
      LinearLayout llTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (llTypeIcon == null) {
        break missingId;
      }

      id = R.id.tv_time;
      StringTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      StringTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_alarm_detail;
      StringTextView tvToAlarmDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvToAlarmDetail == null) {
        break missingId;
      }

      id = R.id.txt_alarm_channel;
      StringTextView txtAlarmChannel = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmChannel == null) {
        break missingId;
      }

      id = R.id.txt_alarm_channel_content;
      StringTextView txtAlarmChannelContent = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmChannelContent == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, which is why rootView and clLayout end
      // up as one object.
      return new AmNewAlarmListDataBinding((ConstraintLayout) rootView, clAlarmPic, clLayout,
          ivAlarmPic, ivPlayingIcon, ivToDetail, ivTypeIcon1, ivTypeIcon2, ivTypeIcon3, lineView,
          llAlarmChannel, llAlarmTime, llToAlarmDetail, llTypeIcon, tvTime, tvTitle,
          tvToAlarmDetail, txtAlarmChannel, txtAlarmChannelContent);
    }
    // Reached only through a break. It turns the numeric id into its full resource name so the
    // message shows which view the layout lacks, and it throws instead of returning a partly
    // filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
