/*
 * Turns the activity_alarm_list layout into one object with a typed final field for each
 * identified view, so callers read views without doing their own lookups. Control runs from either
 * inflate overload into bind. bind looks up each id under the root in a fixed order and only then
 * calls the private constructor, so a built instance never holds a null view. A missing id stops
 * the lookups at once and ends in a NullPointerException that names that id. Each bind call builds
 * a new instance, and getRoot hands back the RelativeLayout the tree starts from.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

/**
 * Implementing ViewBinding lets code that only knows that interface still reach the root through
 * getRoot. Every view field is public and final, fixed once at construction.
 */
public final class ActivityAlarmListBinding implements ViewBinding {
  /**
   * The top of the inflated tree. It is kept private and exposed only through getRoot, which
   * narrows the return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAlarmChildRead;

  @NonNull
  public final AppCompatImageView imgPicture;

  @NonNull
  public final ImageView imgRedpoint;

  @NonNull
  public final LinearLayout llAlarmChannel;

  @NonNull
  public final LinearLayout llAlarmDesc;

  @NonNull
  public final LinearLayout llAlarmHost;

  @NonNull
  public final LinearLayout llAlarmType;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlAlarmChildRead;

  @NonNull
  public final RelativeLayout rlAlarmList;

  @NonNull
  public final RelativeLayout rlAlarmPicture;

  @NonNull
  public final ConstraintLayout rlAlarmTime;

  @NonNull
  public final RelativeLayout rlRedpoint;

  @NonNull
  public final StringTextView tvAlarmTypeContent;

  @NonNull
  public final StringTextView txtAlarmChannel;

  @NonNull
  public final StringTextView txtAlarmChannelContent;

  @NonNull
  public final StringTextView txtAlarmData;

  @NonNull
  public final StringTextView txtAlarmDesc;

  @NonNull
  public final StringTextView txtAlarmDescContent;

  @NonNull
  public final StringTextView txtAlarmHost;

  @NonNull
  public final StringTextView txtAlarmHostContent;

  @NonNull
  public final StringTextView txtAlarmTime;

  @NonNull
  public final StringTextView txtAlarmType;

  /**
   * Distinct from txtAlarmType above: this field is bound to the id txt_alarmtype and that one to
   * txt_alarm_type. The two names differ only in letter case but refer to two separate views.
   */
  @NonNull
  public final StringTextView txtAlarmtype;

  @NonNull
  public final View viewBg;

  private ActivityAlarmListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgAlarmChildRead, @NonNull AppCompatImageView imgPicture,
      @NonNull ImageView imgRedpoint, @NonNull LinearLayout llAlarmChannel,
      @NonNull LinearLayout llAlarmDesc, @NonNull LinearLayout llAlarmHost,
      @NonNull LinearLayout llAlarmType, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlAlarmChildRead, @NonNull RelativeLayout rlAlarmList,
      @NonNull RelativeLayout rlAlarmPicture, @NonNull ConstraintLayout rlAlarmTime,
      @NonNull RelativeLayout rlRedpoint, @NonNull StringTextView tvAlarmTypeContent,
      @NonNull StringTextView txtAlarmChannel, @NonNull StringTextView txtAlarmChannelContent,
      @NonNull StringTextView txtAlarmData, @NonNull StringTextView txtAlarmDesc,
      @NonNull StringTextView txtAlarmDescContent, @NonNull StringTextView txtAlarmHost,
      @NonNull StringTextView txtAlarmHostContent, @NonNull StringTextView txtAlarmTime,
      @NonNull StringTextView txtAlarmType, @NonNull StringTextView txtAlarmtype,
      @NonNull View viewBg) {
    this.rootView = rootView;
    this.imgAlarmChildRead = imgAlarmChildRead;
    this.imgPicture = imgPicture;
    this.imgRedpoint = imgRedpoint;
    this.llAlarmChannel = llAlarmChannel;
    this.llAlarmDesc = llAlarmDesc;
    this.llAlarmHost = llAlarmHost;
    this.llAlarmType = llAlarmType;
    this.llContent = llContent;
    this.rlAlarmChildRead = rlAlarmChildRead;
    this.rlAlarmList = rlAlarmList;
    this.rlAlarmPicture = rlAlarmPicture;
    this.rlAlarmTime = rlAlarmTime;
    this.rlRedpoint = rlRedpoint;
    this.tvAlarmTypeContent = tvAlarmTypeContent;
    this.txtAlarmChannel = txtAlarmChannel;
    this.txtAlarmChannelContent = txtAlarmChannelContent;
    this.txtAlarmData = txtAlarmData;
    this.txtAlarmDesc = txtAlarmDesc;
    this.txtAlarmDescContent = txtAlarmDescContent;
    this.txtAlarmHost = txtAlarmHost;
    this.txtAlarmHostContent = txtAlarmHostContent;
    this.txtAlarmTime = txtAlarmTime;
    this.txtAlarmType = txtAlarmType;
    this.txtAlarmtype = txtAlarmtype;
    this.viewBg = viewBg;
  }

  /**
   * Returns the same RelativeLayout that bind received and cast; no new view is made here.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent. No layout params come from a container, and the
   * result is left unattached for callers that add the root themselves.
   */
  @NonNull
  public static ActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it.
    // Attachment is still refused here and done below by addView instead, so that inflate returns
    // the layout's own root and bind gets that root rather than the parent.
    View root = inflater.inflate(R.layout.activity_alarm_list, parent, false);
    // With attachToParent true the parent must be non-null, because addView is then called on it.
    // Passing null together with true ends in a NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root whether or not it was attached, so both inflate paths and
    // direct bind callers get the same checks.
    return bind(root);
  }

  /**
   * Binds an already inflated tree to a new instance. The lookups run in declaration order, and id
   * always holds the id being tried, so the error names the first absent view rather than a later
   * one. For example, if img_alarm_child_read is found but img_picture is not, the search stops
   * there and the message names img_picture.
   */
  @NonNull
  public static ActivityAlarmListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below with a
    // single break. A full success leaves the block only through the return statement, so the code
    // after the block runs only on failure.
    missingId: {
      id = R.id.img_alarm_child_read;
      ImageView imgAlarmChildRead = ViewBindings.findChildViewById(rootView, id);
      if (imgAlarmChildRead == null) {
        break missingId;
      }

      id = R.id.img_picture;
      AppCompatImageView imgPicture = ViewBindings.findChildViewById(rootView, id);
      if (imgPicture == null) {
        break missingId;
      }

      id = R.id.img_redpoint;
      ImageView imgRedpoint = ViewBindings.findChildViewById(rootView, id);
      if (imgRedpoint == null) {
        break missingId;
      }

      id = R.id.ll_alarm_channel;
      LinearLayout llAlarmChannel = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmChannel == null) {
        break missingId;
      }

      id = R.id.ll_alarm_desc;
      LinearLayout llAlarmDesc = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmDesc == null) {
        break missingId;
      }

      id = R.id.ll_alarm_host;
      LinearLayout llAlarmHost = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmHost == null) {
        break missingId;
      }

      id = R.id.ll_alarm_type;
      LinearLayout llAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmType == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_alarm_child_read;
      RelativeLayout rlAlarmChildRead = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmChildRead == null) {
        break missingId;
      }

      id = R.id.rl_alarm_list;
      RelativeLayout rlAlarmList = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmList == null) {
        break missingId;
      }

      id = R.id.rl_alarm_picture;
      RelativeLayout rlAlarmPicture = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmPicture == null) {
        break missingId;
      }

      id = R.id.rl_alarm_time;
      ConstraintLayout rlAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmTime == null) {
        break missingId;
      }

      id = R.id.rl_redpoint;
      RelativeLayout rlRedpoint = ViewBindings.findChildViewById(rootView, id);
      if (rlRedpoint == null) {
        break missingId;
      }

      id = R.id.tv_alarm_type_content;
      StringTextView tvAlarmTypeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTypeContent == null) {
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

      id = R.id.txt_alarm_data;
      StringTextView txtAlarmData = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmData == null) {
        break missingId;
      }

      id = R.id.txt_alarm_desc;
      StringTextView txtAlarmDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmDesc == null) {
        break missingId;
      }

      id = R.id.txt_alarm_desc_content;
      StringTextView txtAlarmDescContent = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmDescContent == null) {
        break missingId;
      }

      id = R.id.txt_alarm_host;
      StringTextView txtAlarmHost = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmHost == null) {
        break missingId;
      }

      id = R.id.txt_alarm_host_content;
      StringTextView txtAlarmHostContent = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmHostContent == null) {
        break missingId;
      }

      id = R.id.txt_alarm_time;
      StringTextView txtAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmTime == null) {
        break missingId;
      }

      id = R.id.txt_alarm_type;
      StringTextView txtAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmType == null) {
        break missingId;
      }

      id = R.id.txt_alarmtype;
      StringTextView txtAlarmtype = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmtype == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A view whose root is not a RelativeLayout
      // therefore fails here with a ClassCastException, and only after every child lookup above
      // has passed.
      return new ActivityAlarmListBinding((RelativeLayout) rootView, imgAlarmChildRead, imgPicture,
          imgRedpoint, llAlarmChannel, llAlarmDesc, llAlarmHost, llAlarmType, llContent,
          rlAlarmChildRead, rlAlarmList, rlAlarmPicture, rlAlarmTime, rlRedpoint, tvAlarmTypeContent,
          txtAlarmChannel, txtAlarmChannelContent, txtAlarmData, txtAlarmDesc, txtAlarmDescContent,
          txtAlarmHost, txtAlarmHostContent, txtAlarmTime, txtAlarmType, txtAlarmtype, viewBg);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:type/entry, so the message is readable. This call runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks one of these ids fail at once on bind, not later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
