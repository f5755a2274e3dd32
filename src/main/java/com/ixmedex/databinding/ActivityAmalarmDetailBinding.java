/*
 * Holds typed references to the views of the alarm detail layout, so callers reach each view
 * through a field instead of a lookup by id. Both inflate overloads create the view tree and hand
 * its root to bind. bind finds every required child by id in a fixed order and builds the instance
 * only when all of them are present. Otherwise it throws a NullPointerException that names the
 * first id it could not find. The root must be a RelativeLayout; it is stored both as the private
 * rootView returned by getRoot and as the public rootview field, and the class keeps no other
 * state.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.dranonix.bclstring.StringTextView;

import uk.co.senab.photoview.PhotoView;

public final class ActivityAmalarmDetailBinding implements ViewBinding {
  /**
   * Holds the same object as the public rootview field; it is exposed through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView alarmAlarmpicture;

  @NonNull
  public final StringTextView alarmAlarmpictureErrorTxt;

  @NonNull
  public final ImageView imgAlarmEnable;

  @NonNull
  public final AppCompatImageView imgPalyback;

  @NonNull
  public final AppCompatImageView imgRealplay;

  @NonNull
  public final AppCompatImageView ivDownloadPic;

  @NonNull
  public final ProgressBar progressBarLoadingProcessDialog;

  @NonNull
  public final RelativeLayout relativelayoutAlarmpictureTopTitle;

  @NonNull
  public final RelativeLayout rlAlarmChannel;

  /**
   * The view under rl_alarm_detail_bottom must be an AssCardView, because bind assigns the found
   * view to this type; a view of any other class there fails with a ClassCastException.
   */
  @NonNull
  public final AssCardView rlAlarmDetailBottom;

  @NonNull
  public final RelativeLayout rlAlarmDetailVideo;

  @NonNull
  public final RelativeLayout rlAlarmpicture;

  @NonNull
  public final RelativeLayout rlPalyback;

  @NonNull
  public final RelativeLayout rlRealplay;

  /**
   * Not found by id: bind casts the root itself into this field, so it is the very object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootview;

  /**
   * Bound to tex_alarmpicture_bottom_alarmstate, which is a different id from the one behind
   * tvAlarmpictureBottomAlarmstate, so the two fields hold different views.
   */
  @NonNull
  public final StringTextView texAlarmpictureBottomAlarmstate;

  @NonNull
  public final StringTextView tvAlarmpictureBottomAlarmchannel;

  @NonNull
  public final StringTextView tvAlarmpictureBottomAlarmchannelName;

  @NonNull
  public final StringTextView tvAlarmpictureBottomAlarmname;

  @NonNull
  public final StringTextView tvAlarmpictureBottomAlarmnameTitle;

  @NonNull
  public final StringTextView tvAlarmpictureBottomAlarmstate;

  @NonNull
  public final StringTextView tvAlarmpictureBottomAlarmtime;

  @NonNull
  public final StringTextView tvAlarmpictureBottomAlarmtimeName;

  @NonNull
  public final StringTextView tvAlarmpictureBottomDevicename;

  @NonNull
  public final StringTextView tvAlarmpictureBottomDevicenameTitle;

  @NonNull
  public final StringTextView tvPlayback;

  @NonNull
  public final StringTextView tvRealplay;

  @NonNull
  public final StringTextView tvSdSetting;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view, so
   * each field refers to a view from the same tree.
   */
  private ActivityAmalarmDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoView alarmAlarmpicture, @NonNull StringTextView alarmAlarmpictureErrorTxt,
      @NonNull ImageView imgAlarmEnable, @NonNull AppCompatImageView imgPalyback,
      @NonNull AppCompatImageView imgRealplay, @NonNull AppCompatImageView ivDownloadPic,
      @NonNull ProgressBar progressBarLoadingProcessDialog,
      @NonNull RelativeLayout relativelayoutAlarmpictureTopTitle,
      @NonNull RelativeLayout rlAlarmChannel, @NonNull AssCardView rlAlarmDetailBottom,
      @NonNull RelativeLayout rlAlarmDetailVideo, @NonNull RelativeLayout rlAlarmpicture,
      @NonNull RelativeLayout rlPalyback, @NonNull RelativeLayout rlRealplay,
      @NonNull RelativeLayout rootview, @NonNull StringTextView texAlarmpictureBottomAlarmstate,
      @NonNull StringTextView tvAlarmpictureBottomAlarmchannel,
      @NonNull StringTextView tvAlarmpictureBottomAlarmchannelName,
      @NonNull StringTextView tvAlarmpictureBottomAlarmname,
      @NonNull StringTextView tvAlarmpictureBottomAlarmnameTitle,
      @NonNull StringTextView tvAlarmpictureBottomAlarmstate,
      @NonNull StringTextView tvAlarmpictureBottomAlarmtime,
      @NonNull StringTextView tvAlarmpictureBottomAlarmtimeName,
      @NonNull StringTextView tvAlarmpictureBottomDevicename,
      @NonNull StringTextView tvAlarmpictureBottomDevicenameTitle,
      @NonNull StringTextView tvPlayback, @NonNull StringTextView tvRealplay,
      @NonNull StringTextView tvSdSetting) {
    this.rootView = rootView;
    this.alarmAlarmpicture = alarmAlarmpicture;
    this.alarmAlarmpictureErrorTxt = alarmAlarmpictureErrorTxt;
    this.imgAlarmEnable = imgAlarmEnable;
    this.imgPalyback = imgPalyback;
    this.imgRealplay = imgRealplay;
    this.ivDownloadPic = ivDownloadPic;
    this.progressBarLoadingProcessDialog = progressBarLoadingProcessDialog;
    this.relativelayoutAlarmpictureTopTitle = relativelayoutAlarmpictureTopTitle;
    this.rlAlarmChannel = rlAlarmChannel;
    this.rlAlarmDetailBottom = rlAlarmDetailBottom;
    this.rlAlarmDetailVideo = rlAlarmDetailVideo;
    this.rlAlarmpicture = rlAlarmpicture;
    this.rlPalyback = rlPalyback;
    this.rlRealplay = rlRealplay;
    this.rootview = rootview;
    this.texAlarmpictureBottomAlarmstate = texAlarmpictureBottomAlarmstate;
    this.tvAlarmpictureBottomAlarmchannel = tvAlarmpictureBottomAlarmchannel;
    this.tvAlarmpictureBottomAlarmchannelName = tvAlarmpictureBottomAlarmchannelName;
    this.tvAlarmpictureBottomAlarmname = tvAlarmpictureBottomAlarmname;
    this.tvAlarmpictureBottomAlarmnameTitle = tvAlarmpictureBottomAlarmnameTitle;
    this.tvAlarmpictureBottomAlarmstate = tvAlarmpictureBottomAlarmstate;
    this.tvAlarmpictureBottomAlarmtime = tvAlarmpictureBottomAlarmtime;
    this.tvAlarmpictureBottomAlarmtimeName = tvAlarmpictureBottomAlarmtimeName;
    this.tvAlarmpictureBottomDevicename = tvAlarmpictureBottomDevicename;
    this.tvAlarmpictureBottomDevicenameTitle = tvAlarmpictureBottomDevicenameTitle;
    this.tvPlayback = tvPlayback;
    this.tvRealplay = tvRealplay;
    this.tvSdSetting = tvSdSetting;
  }

  /**
   * Returns the root that was passed to bind, whether it came from inflate or from a tree the
   * caller built.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityAmalarmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmalarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it. Attaching separately below means inflate returns the layout's
    // own root rather than parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_amalarm_detail, parent, false);
    // parent must be non-null when attachToParent is true. The one-argument overload passes false,
    // so its null parent is never dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere. rootView must be a RelativeLayout and must contain,
   * for each id below, a view of the declared type.
   */
  @NonNull
  public static ActivityAmalarmDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this block to the report after it. Success returns from inside
    // the block, so the statements after it run only when a view is missing.
    missingId: {
      id = R.id.alarm_alarmpicture;
      // findChildViewById returns null when no view under rootView has the id. Its generic result
      // is cast to PhotoView on assignment, so a view of another class with this id throws
      // ClassCastException here instead of reaching the missing-id report.
      PhotoView alarmAlarmpicture = ViewBindings.findChildViewById(rootView, id);
      if (alarmAlarmpicture == null) {
        break missingId;
      }

      id = R.id.alarm_alarmpicture_error_txt;
      StringTextView alarmAlarmpictureErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (alarmAlarmpictureErrorTxt == null) {
        break missingId;
      }

      id = R.id.img_alarm_enable;
      ImageView imgAlarmEnable = ViewBindings.findChildViewById(rootView, id);
      if (imgAlarmEnable == null) {
        break missingId;
      }

      id = R.id.img_palyback;
      AppCompatImageView imgPalyback = ViewBindings.findChildViewById(rootView, id);
      if (imgPalyback == null) {
        break missingId;
      }

      id = R.id.img_realplay;
      AppCompatImageView imgRealplay = ViewBindings.findChildViewById(rootView, id);
      if (imgRealplay == null) {
        break missingId;
      }

      id = R.id.iv_download_pic;
      AppCompatImageView ivDownloadPic = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadPic == null) {
        break missingId;
      }

      id = R.id.progress_bar_loading_process_dialog;
      ProgressBar progressBarLoadingProcessDialog = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoadingProcessDialog == null) {
        break missingId;
      }

      id = R.id.relativelayout_alarmpicture_top_title;
      RelativeLayout relativelayoutAlarmpictureTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutAlarmpictureTopTitle == null) {
        break missingId;
      }

      id = R.id.rl_alarm_channel;
      RelativeLayout rlAlarmChannel = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmChannel == null) {
        break missingId;
      }

      id = R.id.rl_alarm_detail_bottom;
      AssCardView rlAlarmDetailBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmDetailBottom == null) {
        break missingId;
      }

      id = R.id.rl_alarm_detail_video;
      RelativeLayout rlAlarmDetailVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmDetailVideo == null) {
        break missingId;
      }

      id = R.id.rl_alarmpicture;
      RelativeLayout rlAlarmpicture = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmpicture == null) {
        break missingId;
      }

      id = R.id.rl_palyback;
      RelativeLayout rlPalyback = ViewBindings.findChildViewById(rootView, id);
      if (rlPalyback == null) {
        break missingId;
      }

      id = R.id.rl_realplay;
      RelativeLayout rlRealplay = ViewBindings.findChildViewById(rootView, id);
      if (rlRealplay == null) {
        break missingId;
      }

      // The root is cast rather than looked up. Because the cast comes after the earlier lookups,
      // a missing earlier view is reported first, and a root that is not a RelativeLayout throws
      // ClassCastException only once those lookups have succeeded.
      RelativeLayout rootview = (RelativeLayout) rootView;

      id = R.id.tex_alarmpicture_bottom_alarmstate;
      StringTextView texAlarmpictureBottomAlarmstate = ViewBindings.findChildViewById(rootView, id);
      if (texAlarmpictureBottomAlarmstate == null) {
        break missingId;
      }

      id = R.id.tv_alarmpicture_bottom_alarmchannel;
      StringTextView tvAlarmpictureBottomAlarmchannel = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmpictureBottomAlarmchannel == null) {
        break missingId;
      }

      id = R.id.tv_alarmpicture_bottom_alarmchannel_name;
      StringTextView tvAlarmpictureBottomAlarmchannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmpictureBottomAlarmchannelName == null) {
        break missingId;
      }

      id = R.id.tv_alarmpicture_bottom_alarmname;
      StringTextView tvAlarmpictureBottomAlarmname = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmpictureBottomAlarmname == null) {
        break missingId;
      }

      id = R.id.tv_alarmpicture_bottom_alarmname_title;
      StringTextView tvAlarmpictureBottomAlarmnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmpictureBottomAlarmnameTitle == null) {
        break missingId;
      }

      id = R.id.tv_alarmpicture_bottom_alarmstate;
      StringTextView tvAlarmpictureBottomAlarmstate = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmpictureBottomAlarmstate == null) {
        break missingId;
      }

      id = R.id.tv_alarmpicture_bottom_alarmtime;
      StringTextView tvAlarmpictureBottomAlarmtime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmpictureBottomAlarmtime == null) {
        break missingId;
      }

      id = R.id.tv_alarmpicture_bottom_alarmtime_name;
      StringTextView tvAlarmpictureBottomAlarmtimeName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmpictureBottomAlarmtimeName == null) {
        break missingId;
      }

      id = R.id.tv_alarmpicture_bottom_devicename;
      StringTextView tvAlarmpictureBottomDevicename = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmpictureBottomDevicename == null) {
        break missingId;
      }

      id = R.id.tv_alarmpicture_bottom_devicename_title;
      StringTextView tvAlarmpictureBottomDevicenameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmpictureBottomDevicenameTitle == null) {
        break missingId;
      }

      id = R.id.tv_playback;
      StringTextView tvPlayback = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayback == null) {
        break missingId;
      }

      id = R.id.tv_realplay;
      StringTextView tvRealplay = ViewBindings.findChildViewById(rootView, id);
      if (tvRealplay == null) {
        break missingId;
      }

      id = R.id.tv_sd_setting;
      StringTextView tvSdSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSdSetting == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root is cast again here for the
      // private rootView, so rootView and rootview end up as the same object.
      return new ActivityAmalarmDetailBinding((RelativeLayout) rootView, alarmAlarmpicture,
          alarmAlarmpictureErrorTxt, imgAlarmEnable, imgPalyback, imgRealplay, ivDownloadPic,
          progressBarLoadingProcessDialog, relativelayoutAlarmpictureTopTitle, rlAlarmChannel,
          rlAlarmDetailBottom, rlAlarmDetailVideo, rlAlarmpicture, rlPalyback, rlRealplay, rootview,
          texAlarmpictureBottomAlarmstate, tvAlarmpictureBottomAlarmchannel,
          tvAlarmpictureBottomAlarmchannelName, tvAlarmpictureBottomAlarmname,
          tvAlarmpictureBottomAlarmnameTitle, tvAlarmpictureBottomAlarmstate,
          tvAlarmpictureBottomAlarmtime, tvAlarmpictureBottomAlarmtimeName,
          tvAlarmpictureBottomDevicename, tvAlarmpictureBottomDevicenameTitle, tvPlayback,
          tvRealplay, tvSdSetting);
    }
    // id still holds the last id tried. For example, if every lookup before it succeeds and
    // tv_playback is absent, id equals R.id.tv_playback, and getResourceName gives the
    // package-qualified name ending in id/tv_playback, which becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
