/*
 * Holds typed references into the view tree of R.layout.fragment_amalarm_detail, whose root must
 * be a RelativeLayout: 31 public fields, 30 of them children found by id and one the root itself.
 * Both inflate overloads create the tree and pass its root to bind, which searches for each
 * required child in a fixed order and calls the private constructor only when every search has
 * found a view. The first id that cannot be found ends binding with a NullPointerException naming
 * that id, so no instance with a null field is ever returned. An instance stores those references
 * and nothing else.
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

public final class FragmentAmalarmDetailBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, returned by getRoot; bind passes the same object for
   * the public rootview field, so the two always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from the id alarm_alarmpicture; since the local in bind is typed PhotoView, a layout
   * that puts another view class under that id fails there with a ClassCastException rather than a
   * missing-view error.
   */
  @NonNull
  public final PhotoView alarmAlarmpicture;

  @NonNull
  public final StringTextView alarmAlarmpictureErrorTxt;

  /**
   * The only field typed as plain ImageView; the three image fields that follow use
   * AppCompatImageView, and each needs the view under its id to be an instance of that class.
   */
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
  public final RelativeLayout rlAlarmAiSummary;

  @NonNull
  public final RelativeLayout rlAlarmChannel;

  /**
   * The only field of type AssCardView, bound from the id rl_alarm_detail_bottom; any other class
   * under that id makes bind throw ClassCastException.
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
   * Never searched for by id: bind fills it with the root view itself, so it holds the same
   * RelativeLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootview;

  /**
   * Bound from tex_alarmpicture_bottom_alarmstate, an id distinct from
   * tv_alarmpicture_bottom_alarmstate behind tvAlarmpictureBottomAlarmstate, so the two fields
   * refer to separate views and the layout must contain both.
   */
  @NonNull
  public final StringTextView texAlarmpictureBottomAlarmstate;

  @NonNull
  public final StringTextView tvAlarmAiSummary;

  @NonNull
  public final StringTextView tvAlarmAiSummaryTitle;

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
   * Called only from bind, after every lookup has returned a view, so each field is set once to a
   * non-null reference; the arguments are stored as given, with no checks of their own.
   */
  private FragmentAmalarmDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoView alarmAlarmpicture, @NonNull StringTextView alarmAlarmpictureErrorTxt,
      @NonNull ImageView imgAlarmEnable, @NonNull AppCompatImageView imgPalyback,
      @NonNull AppCompatImageView imgRealplay, @NonNull AppCompatImageView ivDownloadPic,
      @NonNull ProgressBar progressBarLoadingProcessDialog,
      @NonNull RelativeLayout relativelayoutAlarmpictureTopTitle,
      @NonNull RelativeLayout rlAlarmAiSummary, @NonNull RelativeLayout rlAlarmChannel,
      @NonNull AssCardView rlAlarmDetailBottom, @NonNull RelativeLayout rlAlarmDetailVideo,
      @NonNull RelativeLayout rlAlarmpicture, @NonNull RelativeLayout rlPalyback,
      @NonNull RelativeLayout rlRealplay, @NonNull RelativeLayout rootview,
      @NonNull StringTextView texAlarmpictureBottomAlarmstate,
      @NonNull StringTextView tvAlarmAiSummary, @NonNull StringTextView tvAlarmAiSummaryTitle,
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
    this.rlAlarmAiSummary = rlAlarmAiSummary;
    this.rlAlarmChannel = rlAlarmChannel;
    this.rlAlarmDetailBottom = rlAlarmDetailBottom;
    this.rlAlarmDetailVideo = rlAlarmDetailVideo;
    this.rlAlarmpicture = rlAlarmpicture;
    this.rlPalyback = rlPalyback;
    this.rlRealplay = rlRealplay;
    this.rootview = rootview;
    this.texAlarmpictureBottomAlarmstate = texAlarmpictureBottomAlarmstate;
    this.tvAlarmAiSummary = tvAlarmAiSummary;
    this.tvAlarmAiSummaryTitle = tvAlarmAiSummaryTitle;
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
   * Returns the outermost view; when it was created through inflate with attachToParent false it
   * has no parent until the caller adds it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes are not turned into layout parameters
   * and the view comes back unattached for the caller to place.
   */
  @NonNull
  public static FragmentAmalarmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAmalarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than the
    // parent; a non-null parent still supplies the layout parameters that root gets.
    View root = inflater.inflate(R.layout.fragment_amalarm_detail, parent, false);
    // Attaching happens by hand after inflating; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to the parent before bind runs, so if bind throws, the view stays in the
    // parent without a binding object.
    return bind(root);
  }

  /**
   * Public and static so it also binds a tree inflated some other way; rootView must be a
   * RelativeLayout whose subtree holds all 30 required ids.
   */
  @NonNull
  public static FragmentAmalarmDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    // The return inside the block is its only normal exit, so reaching the code after it means a
    // break fired; each step assigns id before searching, which is what lets that code know which
    // lookup failed.
    missingId: {
      // Searches run in constructor-parameter order and stop at the first miss, e.g. with both
      // img_realplay and tv_sd_setting absent the message names img_realplay and tv_sd_setting is
      // never searched for.
      id = R.id.alarm_alarmpicture;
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

      id = R.id.rl_alarm_ai_summary;
      RelativeLayout rlAlarmAiSummary = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmAiSummary == null) {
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

      // The root is cast, not searched for, so this step never breaks out; a root that is not a
      // RelativeLayout throws ClassCastException here, and only after the fifteen lookups above
      // have all succeeded.
      RelativeLayout rootview = (RelativeLayout) rootView;

      // Lookups resume after the cast, so a missing id from here on is reported only when the root
      // really is a RelativeLayout.
      id = R.id.tex_alarmpicture_bottom_alarmstate;
      StringTextView texAlarmpictureBottomAlarmstate = ViewBindings.findChildViewById(rootView, id);
      if (texAlarmpictureBottomAlarmstate == null) {
        break missingId;
      }

      id = R.id.tv_alarm_ai_summary;
      StringTextView tvAlarmAiSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmAiSummary == null) {
        break missingId;
      }

      id = R.id.tv_alarm_ai_summary_title;
      StringTextView tvAlarmAiSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmAiSummaryTitle == null) {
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

      // Reached only when all 30 lookups succeeded; the root goes in twice, once as the private
      // root and once as rootview.
      return new FragmentAmalarmDetailBinding((RelativeLayout) rootView, alarmAlarmpicture,
          alarmAlarmpictureErrorTxt, imgAlarmEnable, imgPalyback, imgRealplay, ivDownloadPic,
          progressBarLoadingProcessDialog, relativelayoutAlarmpictureTopTitle, rlAlarmAiSummary,
          rlAlarmChannel, rlAlarmDetailBottom, rlAlarmDetailVideo, rlAlarmpicture, rlPalyback,
          rlRealplay, rootview, texAlarmpictureBottomAlarmstate, tvAlarmAiSummary,
          tvAlarmAiSummaryTitle, tvAlarmpictureBottomAlarmchannel, tvAlarmpictureBottomAlarmchannelName,
          tvAlarmpictureBottomAlarmname, tvAlarmpictureBottomAlarmnameTitle, tvAlarmpictureBottomAlarmstate,
          tvAlarmpictureBottomAlarmtime, tvAlarmpictureBottomAlarmtimeName, tvAlarmpictureBottomDevicename,
          tvAlarmpictureBottomDevicenameTitle, tvPlayback, tvRealplay, tvSdSetting);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // tv_sd_setting produces a name ending in id/tv_sd_setting.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps callers from ever holding a partly bound object;
    // the message is the fixed prefix followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
