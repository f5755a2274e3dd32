/*
 * Gives typed access to the 61 named child views of one layout, so other code can use them without
 * doing its own lookups. A caller either inflates the layout through one of the two inflate
 * overloads, both of which end in bind, or passes an already inflated root straight to bind. bind
 * looks up every child by id in a fixed order. Only when all of them are found does it pass them,
 * with the root, to the private constructor, which stores each one in a final field. The first
 * missing view stops the lookups and raises a NullPointerException naming its id. Each call builds
 * a new binding over the root it was given, and instances share no state.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.ixmedex.widget.TouchImageView;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.dranonix.bclstring.StringTextView;

/**
 * Holds the views of one inflated tree and nothing else. Every field is final and set in the
 * constructor, so a binding never changes after bind returns. A second bind over the same root
 * gives a separate object that points at the same views.
 */
public final class FragmentFaceAlarmDetailBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout there, so bind only accepts a root of that
   * class. It stays private and is reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The private constructor assigns each public field below exactly once. bind is its only caller,
   * and bind calls it only after every lookup returned a view, so none of these fields is null on
   * a binding instance. The fields follow the same order as the constructor parameters, the
   * assignments and the lookups.
   */
  @NonNull
  public final ImageView catchDefaultPicture;

  @NonNull
  public final ProgressBar catchFullProgress;

  @NonNull
  public final ImageView catchPicture;

  @NonNull
  public final ProgressBar catchProgress;

  @NonNull
  public final ImageView controlDefaultPicture;

  @NonNull
  public final ImageView controlPicture;

  @NonNull
  public final ProgressBar controlProgress;

  @NonNull
  public final ImageView imgAlarmEnable;

  @NonNull
  public final ImageView imgCatchPanoramaPic;

  @NonNull
  public final ImageView imgOtheAlarmPanorama;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the view with id img_palyback must be
   * that class or a subclass. A plain ImageView under this id would make the assignment in bind
   * fail with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imgPalyback;

  @NonNull
  public final AppCompatImageView imgRealplay;

  @NonNull
  public final LinearLayout llCompareAlarm;

  @NonNull
  public final LinearLayout llDefaultCatchPicture;

  @NonNull
  public final LinearLayout llDefaultControlPicture;

  @NonNull
  public final LinearLayout llOtherDefaultAlarmpicture;

  @NonNull
  public final ImageView otherAlarmDefaultPicture;

  @NonNull
  public final ProgressBar otherAlarmProgress;

  @NonNull
  public final ImageView otherAlarmpicture;

  @NonNull
  public final ProgressBar progressOtherAlarmFullimg;

  /**
   * Typed as AssCardView, not RelativeLayout. Code using this field gets only what that class
   * offers, and bind needs a view of that class under id rl_alarm_detail_bottom.
   */
  @NonNull
  public final AssCardView rlAlarmDetailBottom;

  @NonNull
  public final RelativeLayout rlAlarmTime;

  @NonNull
  public final RelativeLayout rlAlarmpicture;

  /**
   * Declared as LinearLayout. The declared type here, not the field name, decides what bind casts
   * the found view to, and the same holds for rlOtherAlarmShowFullimg below.
   */
  @NonNull
  public final LinearLayout rlCompareAlarmShowFullimg;

  @NonNull
  public final RelativeLayout rlGender;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final RelativeLayout rlOtherAlarm;

  @NonNull
  public final LinearLayout rlOtherAlarmShowFullimg;

  @NonNull
  public final RelativeLayout rlPalyback;

  @NonNull
  public final RelativeLayout rlRealplay;

  @NonNull
  public final RelativeLayout rlSimilarity;

  @NonNull
  public final RelativeLayout rlTargetLibrary;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout showBigPicBg;

  /**
   * TouchImageView comes from com.ixmedex.widget. The layout must use that class, or a subclass,
   * for show_pic_img, or bind fails at this field's lookup.
   */
  @NonNull
  public final TouchImageView showPicImg;

  /**
   * The first of 26 StringTextView fields. They share one type, so only their position in the
   * constructor call ties each of them to its field, as noted at the constructor.
   */
  @NonNull
  public final StringTextView texAlarmDescTitle;

  @NonNull
  public final StringTextView tvAlarmChannelNameTitle;

  @NonNull
  public final StringTextView tvAlarmDeviceNameTitle;

  @NonNull
  public final StringTextView tvAlarmTimeTitle;

  @NonNull
  public final StringTextView tvControlPhoto;

  @NonNull
  public final StringTextView tvLiveVideo;

  @NonNull
  public final StringTextView tvMessageVideo;

  @NonNull
  public final StringTextView tvPanoramaPic;

  /**
   * Bound to its own id, tv_panorama_pic1, which is separate from tv_panorama_pic above. The two
   * are distinct views, and either one can be missing on its own.
   */
  @NonNull
  public final StringTextView tvPanoramaPic1;

  @NonNull
  public final StringTextView tvRecongnitionResult;

  @NonNull
  public final StringTextView tvTakePhoto;

  @NonNull
  public final StringTextView txtAlarmChannelName;

  @NonNull
  public final StringTextView txtAlarmDesc;

  @NonNull
  public final StringTextView txtAlarmDeviceName;

  @NonNull
  public final StringTextView txtAlarmTime;

  @NonNull
  public final StringTextView txtAlarmType;

  @NonNull
  public final StringTextView txtAlarmTypeTitle;

  @NonNull
  public final StringTextView txtCompareSimilarity;

  @NonNull
  public final StringTextView txtGender;

  @NonNull
  public final StringTextView txtGenderTitle;

  @NonNull
  public final StringTextView txtName;

  @NonNull
  public final StringTextView txtNameTitle;

  @NonNull
  public final StringTextView txtSimilarity;

  @NonNull
  public final StringTextView txtSimilarityTitle;

  @NonNull
  public final StringTextView txtTargetLibrary;

  @NonNull
  public final StringTextView txtTargetLibraryTitle;

  /**
   * Private, so bind is the only way to build a binding. Its 62 parameters are matched by position
   * alone, and 26 of them are StringTextView. Swapping two arguments of the same type in bind
   * therefore still compiles, but each field then holds the other's view. Adding a view means
   * adding a field, a parameter, an assignment, a lookup and an argument, all in matching places.
   */
  private FragmentFaceAlarmDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView catchDefaultPicture, @NonNull ProgressBar catchFullProgress,
      @NonNull ImageView catchPicture, @NonNull ProgressBar catchProgress,
      @NonNull ImageView controlDefaultPicture, @NonNull ImageView controlPicture,
      @NonNull ProgressBar controlProgress, @NonNull ImageView imgAlarmEnable,
      @NonNull ImageView imgCatchPanoramaPic, @NonNull ImageView imgOtheAlarmPanorama,
      @NonNull AppCompatImageView imgPalyback, @NonNull AppCompatImageView imgRealplay,
      @NonNull LinearLayout llCompareAlarm, @NonNull LinearLayout llDefaultCatchPicture,
      @NonNull LinearLayout llDefaultControlPicture, @NonNull LinearLayout llOtherDefaultAlarmpicture,
      @NonNull ImageView otherAlarmDefaultPicture, @NonNull ProgressBar otherAlarmProgress,
      @NonNull ImageView otherAlarmpicture, @NonNull ProgressBar progressOtherAlarmFullimg,
      @NonNull AssCardView rlAlarmDetailBottom, @NonNull RelativeLayout rlAlarmTime,
      @NonNull RelativeLayout rlAlarmpicture, @NonNull LinearLayout rlCompareAlarmShowFullimg,
      @NonNull RelativeLayout rlGender, @NonNull RelativeLayout rlName,
      @NonNull RelativeLayout rlOtherAlarm, @NonNull LinearLayout rlOtherAlarmShowFullimg,
      @NonNull RelativeLayout rlPalyback, @NonNull RelativeLayout rlRealplay,
      @NonNull RelativeLayout rlSimilarity, @NonNull RelativeLayout rlTargetLibrary,
      @NonNull RelativeLayout rlTop, @NonNull RelativeLayout showBigPicBg,
      @NonNull TouchImageView showPicImg, @NonNull StringTextView texAlarmDescTitle,
      @NonNull StringTextView tvAlarmChannelNameTitle,
      @NonNull StringTextView tvAlarmDeviceNameTitle, @NonNull StringTextView tvAlarmTimeTitle,
      @NonNull StringTextView tvControlPhoto, @NonNull StringTextView tvLiveVideo,
      @NonNull StringTextView tvMessageVideo, @NonNull StringTextView tvPanoramaPic,
      @NonNull StringTextView tvPanoramaPic1, @NonNull StringTextView tvRecongnitionResult,
      @NonNull StringTextView tvTakePhoto, @NonNull StringTextView txtAlarmChannelName,
      @NonNull StringTextView txtAlarmDesc, @NonNull StringTextView txtAlarmDeviceName,
      @NonNull StringTextView txtAlarmTime, @NonNull StringTextView txtAlarmType,
      @NonNull StringTextView txtAlarmTypeTitle, @NonNull StringTextView txtCompareSimilarity,
      @NonNull StringTextView txtGender, @NonNull StringTextView txtGenderTitle,
      @NonNull StringTextView txtName, @NonNull StringTextView txtNameTitle,
      @NonNull StringTextView txtSimilarity, @NonNull StringTextView txtSimilarityTitle,
      @NonNull StringTextView txtTargetLibrary, @NonNull StringTextView txtTargetLibraryTitle) {
    // Plain stores with no null checks. The @NonNull promise on each field holds only because bind
    // rejects any missing view before it reaches this constructor.
    this.rootView = rootView;
    this.catchDefaultPicture = catchDefaultPicture;
    this.catchFullProgress = catchFullProgress;
    this.catchPicture = catchPicture;
    this.catchProgress = catchProgress;
    this.controlDefaultPicture = controlDefaultPicture;
    this.controlPicture = controlPicture;
    this.controlProgress = controlProgress;
    this.imgAlarmEnable = imgAlarmEnable;
    this.imgCatchPanoramaPic = imgCatchPanoramaPic;
    this.imgOtheAlarmPanorama = imgOtheAlarmPanorama;
    this.imgPalyback = imgPalyback;
    this.imgRealplay = imgRealplay;
    this.llCompareAlarm = llCompareAlarm;
    this.llDefaultCatchPicture = llDefaultCatchPicture;
    this.llDefaultControlPicture = llDefaultControlPicture;
    this.llOtherDefaultAlarmpicture = llOtherDefaultAlarmpicture;
    this.otherAlarmDefaultPicture = otherAlarmDefaultPicture;
    this.otherAlarmProgress = otherAlarmProgress;
    this.otherAlarmpicture = otherAlarmpicture;
    this.progressOtherAlarmFullimg = progressOtherAlarmFullimg;
    this.rlAlarmDetailBottom = rlAlarmDetailBottom;
    this.rlAlarmTime = rlAlarmTime;
    this.rlAlarmpicture = rlAlarmpicture;
    this.rlCompareAlarmShowFullimg = rlCompareAlarmShowFullimg;
    this.rlGender = rlGender;
    this.rlName = rlName;
    this.rlOtherAlarm = rlOtherAlarm;
    this.rlOtherAlarmShowFullimg = rlOtherAlarmShowFullimg;
    this.rlPalyback = rlPalyback;
    this.rlRealplay = rlRealplay;
    this.rlSimilarity = rlSimilarity;
    this.rlTargetLibrary = rlTargetLibrary;
    this.rlTop = rlTop;
    this.showBigPicBg = showBigPicBg;
    this.showPicImg = showPicImg;
    this.texAlarmDescTitle = texAlarmDescTitle;
    this.tvAlarmChannelNameTitle = tvAlarmChannelNameTitle;
    this.tvAlarmDeviceNameTitle = tvAlarmDeviceNameTitle;
    this.tvAlarmTimeTitle = tvAlarmTimeTitle;
    this.tvControlPhoto = tvControlPhoto;
    this.tvLiveVideo = tvLiveVideo;
    this.tvMessageVideo = tvMessageVideo;
    this.tvPanoramaPic = tvPanoramaPic;
    this.tvPanoramaPic1 = tvPanoramaPic1;
    this.tvRecongnitionResult = tvRecongnitionResult;
    this.tvTakePhoto = tvTakePhoto;
    this.txtAlarmChannelName = txtAlarmChannelName;
    this.txtAlarmDesc = txtAlarmDesc;
    this.txtAlarmDeviceName = txtAlarmDeviceName;
    this.txtAlarmTime = txtAlarmTime;
    this.txtAlarmType = txtAlarmType;
    this.txtAlarmTypeTitle = txtAlarmTypeTitle;
    this.txtCompareSimilarity = txtCompareSimilarity;
    this.txtGender = txtGender;
    this.txtGenderTitle = txtGenderTitle;
    this.txtName = txtName;
    this.txtNameTitle = txtNameTitle;
    this.txtSimilarity = txtSimilarity;
    this.txtSimilarityTitle = txtSimilarityTitle;
    this.txtTargetLibrary = txtTargetLibrary;
    this.txtTargetLibraryTitle = txtTargetLibraryTitle;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, so callers can use
   * RelativeLayout methods without a cast. It returns the same root object that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and attachToParent false. With no
   * parent, the inflater has nothing to build layout params from, so the root element's layout_
   * attributes are not applied. The caller must then add the returned root to a parent itself.
   */
  @NonNull
  public static FragmentFaceAlarmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. Any exception thrown by bind reaches the caller of inflate
   * unchanged.
   */
  @NonNull
  public static FragmentFaceAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when the caller asked to attach, so the parent is
    // used only to build layout params for the root. With attach set to true,
    // LayoutInflater.inflate would return the parent instead, while bind needs the layout's own
    // root. The attach, if wanted, happens next through addView.
    View root = inflater.inflate(R.layout.fragment_face_alarm_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. The root is added before bind runs, so if bind then throws, the root has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated by this class or one inflated elsewhere from the same layout. The root
   * must be a RelativeLayout because of the cast in the final constructor call. Each of the 61 ids
   * must also resolve to a descendant of the declared class. On success it returns a new binding;
   * otherwise it throws.
   */
  @NonNull
  public static FragmentFaceAlarmDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The labeled block lets each failed check leave with a single break and land on the shared
    // throw after the block, instead of repeating the exception code 61 times. The only way out of
    // the block without a break is the return at its end.
    missingId: {
      // ViewBindings.findChildViewById searches the descendants of rootView for this id and
      // returns the match typed to the declared class of the local variable. If a view with this
      // id exists but is of another class, the implicit cast throws a ClassCastException here
      // instead of the missing-view NullPointerException.
      id = R.id.catch_default_picture;
      ImageView catchDefaultPicture = ViewBindings.findChildViewById(rootView, id);
      if (catchDefaultPicture == null) {
        break missingId;
      }

      id = R.id.catch_full_progress;
      ProgressBar catchFullProgress = ViewBindings.findChildViewById(rootView, id);
      if (catchFullProgress == null) {
        break missingId;
      }

      id = R.id.catch_picture;
      ImageView catchPicture = ViewBindings.findChildViewById(rootView, id);
      if (catchPicture == null) {
        break missingId;
      }

      id = R.id.catch_progress;
      ProgressBar catchProgress = ViewBindings.findChildViewById(rootView, id);
      if (catchProgress == null) {
        break missingId;
      }

      id = R.id.control_default_picture;
      ImageView controlDefaultPicture = ViewBindings.findChildViewById(rootView, id);
      if (controlDefaultPicture == null) {
        break missingId;
      }

      id = R.id.control_picture;
      ImageView controlPicture = ViewBindings.findChildViewById(rootView, id);
      if (controlPicture == null) {
        break missingId;
      }

      id = R.id.control_progress;
      ProgressBar controlProgress = ViewBindings.findChildViewById(rootView, id);
      if (controlProgress == null) {
        break missingId;
      }

      id = R.id.img_alarm_enable;
      ImageView imgAlarmEnable = ViewBindings.findChildViewById(rootView, id);
      if (imgAlarmEnable == null) {
        break missingId;
      }

      id = R.id.img_catch_panorama_pic;
      ImageView imgCatchPanoramaPic = ViewBindings.findChildViewById(rootView, id);
      if (imgCatchPanoramaPic == null) {
        break missingId;
      }

      id = R.id.img_othe_alarm_panorama;
      ImageView imgOtheAlarmPanorama = ViewBindings.findChildViewById(rootView, id);
      if (imgOtheAlarmPanorama == null) {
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

      // The first of six LinearLayout lookups. Two of them, for rl_compare_alarm_show_fullimg and
      // rl_other_alarm_show_fullimg, sit among the RelativeLayout lookups. If the layout used a
      // RelativeLayout for either id, bind would throw a ClassCastException there.
      id = R.id.ll_compare_alarm;
      LinearLayout llCompareAlarm = ViewBindings.findChildViewById(rootView, id);
      if (llCompareAlarm == null) {
        break missingId;
      }

      id = R.id.ll_default_catch_picture;
      LinearLayout llDefaultCatchPicture = ViewBindings.findChildViewById(rootView, id);
      if (llDefaultCatchPicture == null) {
        break missingId;
      }

      id = R.id.ll_default_control_picture;
      LinearLayout llDefaultControlPicture = ViewBindings.findChildViewById(rootView, id);
      if (llDefaultControlPicture == null) {
        break missingId;
      }

      id = R.id.ll_other_default_alarmpicture;
      LinearLayout llOtherDefaultAlarmpicture = ViewBindings.findChildViewById(rootView, id);
      if (llOtherDefaultAlarmpicture == null) {
        break missingId;
      }

      id = R.id.other_alarm_default_picture;
      ImageView otherAlarmDefaultPicture = ViewBindings.findChildViewById(rootView, id);
      if (otherAlarmDefaultPicture == null) {
        break missingId;
      }

      id = R.id.other_alarm_progress;
      ProgressBar otherAlarmProgress = ViewBindings.findChildViewById(rootView, id);
      if (otherAlarmProgress == null) {
        break missingId;
      }

      id = R.id.other_alarmpicture;
      ImageView otherAlarmpicture = ViewBindings.findChildViewById(rootView, id);
      if (otherAlarmpicture == null) {
        break missingId;
      }

      id = R.id.progress_other_alarm_fullimg;
      ProgressBar progressOtherAlarmFullimg = ViewBindings.findChildViewById(rootView, id);
      if (progressOtherAlarmFullimg == null) {
        break missingId;
      }

      // The 21st of the 61 lookups. If it returns null, the 20 before it have succeeded and id
      // still holds rl_alarm_detail_bottom, so the message names that id and the other 40 ids are
      // not checked. A view of another class under this id fails the AssCardView cast instead.
      id = R.id.rl_alarm_detail_bottom;
      AssCardView rlAlarmDetailBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmDetailBottom == null) {
        break missingId;
      }

      id = R.id.rl_alarm_time;
      RelativeLayout rlAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmTime == null) {
        break missingId;
      }

      id = R.id.rl_alarmpicture;
      RelativeLayout rlAlarmpicture = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmpicture == null) {
        break missingId;
      }

      id = R.id.rl_compare_alarm_show_fullimg;
      LinearLayout rlCompareAlarmShowFullimg = ViewBindings.findChildViewById(rootView, id);
      if (rlCompareAlarmShowFullimg == null) {
        break missingId;
      }

      id = R.id.rl_gender;
      RelativeLayout rlGender = ViewBindings.findChildViewById(rootView, id);
      if (rlGender == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.rl_other_alarm;
      RelativeLayout rlOtherAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherAlarm == null) {
        break missingId;
      }

      id = R.id.rl_other_alarm_show_fullimg;
      LinearLayout rlOtherAlarmShowFullimg = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherAlarmShowFullimg == null) {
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

      id = R.id.rl_similarity;
      RelativeLayout rlSimilarity = ViewBindings.findChildViewById(rootView, id);
      if (rlSimilarity == null) {
        break missingId;
      }

      id = R.id.rl_target_library;
      RelativeLayout rlTargetLibrary = ViewBindings.findChildViewById(rootView, id);
      if (rlTargetLibrary == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.show_big_pic_bg;
      RelativeLayout showBigPicBg = ViewBindings.findChildViewById(rootView, id);
      if (showBigPicBg == null) {
        break missingId;
      }

      id = R.id.show_pic_img;
      TouchImageView showPicImg = ViewBindings.findChildViewById(rootView, id);
      if (showPicImg == null) {
        break missingId;
      }

      id = R.id.tex_alarm_desc_title;
      StringTextView texAlarmDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (texAlarmDescTitle == null) {
        break missingId;
      }

      id = R.id.tv_alarm_channel_name_title;
      StringTextView tvAlarmChannelNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmChannelNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_alarm_device_name_title;
      StringTextView tvAlarmDeviceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmDeviceNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_alarm_time_title;
      StringTextView tvAlarmTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_control_photo;
      StringTextView tvControlPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvControlPhoto == null) {
        break missingId;
      }

      id = R.id.tv_live_video;
      StringTextView tvLiveVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveVideo == null) {
        break missingId;
      }

      id = R.id.tv_message_video;
      StringTextView tvMessageVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageVideo == null) {
        break missingId;
      }

      id = R.id.tv_panorama_pic;
      StringTextView tvPanoramaPic = ViewBindings.findChildViewById(rootView, id);
      if (tvPanoramaPic == null) {
        break missingId;
      }

      id = R.id.tv_panorama_pic1;
      StringTextView tvPanoramaPic1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPanoramaPic1 == null) {
        break missingId;
      }

      id = R.id.tv_recongnition_result;
      StringTextView tvRecongnitionResult = ViewBindings.findChildViewById(rootView, id);
      if (tvRecongnitionResult == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      StringTextView tvTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhoto == null) {
        break missingId;
      }

      id = R.id.txt_alarm_channel_name;
      StringTextView txtAlarmChannelName = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmChannelName == null) {
        break missingId;
      }

      id = R.id.txt_alarm_desc;
      StringTextView txtAlarmDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmDesc == null) {
        break missingId;
      }

      id = R.id.txt_alarm_device_name;
      StringTextView txtAlarmDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmDeviceName == null) {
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

      id = R.id.txt_alarm_type_title;
      StringTextView txtAlarmTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmTypeTitle == null) {
        break missingId;
      }

      id = R.id.txt_compare_similarity;
      StringTextView txtCompareSimilarity = ViewBindings.findChildViewById(rootView, id);
      if (txtCompareSimilarity == null) {
        break missingId;
      }

      id = R.id.txt_gender;
      StringTextView txtGender = ViewBindings.findChildViewById(rootView, id);
      if (txtGender == null) {
        break missingId;
      }

      id = R.id.txt_gender_title;
      StringTextView txtGenderTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtGenderTitle == null) {
        break missingId;
      }

      id = R.id.txt_name;
      StringTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_name_title;
      StringTextView txtNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNameTitle == null) {
        break missingId;
      }

      id = R.id.txt_similarity;
      StringTextView txtSimilarity = ViewBindings.findChildViewById(rootView, id);
      if (txtSimilarity == null) {
        break missingId;
      }

      id = R.id.txt_similarity_title;
      StringTextView txtSimilarityTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSimilarityTitle == null) {
        break missingId;
      }

      id = R.id.txt_target_library;
      StringTextView txtTargetLibrary = ViewBindings.findChildViewById(rootView, id);
      if (txtTargetLibrary == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means all 61 lookups found a view of the
      // expected class.
      id = R.id.txt_target_library_title;
      StringTextView txtTargetLibraryTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTargetLibraryTitle == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout is the last check bind makes. A root of another
      // class can pass all 61 lookups and still throw a ClassCastException here. The arguments
      // follow the constructor's parameter order exactly.
      return new FragmentFaceAlarmDetailBinding((RelativeLayout) rootView, catchDefaultPicture,
          catchFullProgress, catchPicture, catchProgress, controlDefaultPicture, controlPicture,
          controlProgress, imgAlarmEnable, imgCatchPanoramaPic, imgOtheAlarmPanorama, imgPalyback,
          imgRealplay, llCompareAlarm, llDefaultCatchPicture, llDefaultControlPicture,
          llOtherDefaultAlarmpicture, otherAlarmDefaultPicture, otherAlarmProgress, otherAlarmpicture,
          progressOtherAlarmFullimg, rlAlarmDetailBottom, rlAlarmTime, rlAlarmpicture,
          rlCompareAlarmShowFullimg, rlGender, rlName, rlOtherAlarm, rlOtherAlarmShowFullimg,
          rlPalyback, rlRealplay, rlSimilarity, rlTargetLibrary, rlTop, showBigPicBg, showPicImg,
          texAlarmDescTitle, tvAlarmChannelNameTitle, tvAlarmDeviceNameTitle, tvAlarmTimeTitle,
          tvControlPhoto, tvLiveVideo, tvMessageVideo, tvPanoramaPic, tvPanoramaPic1,
          tvRecongnitionResult, tvTakePhoto, txtAlarmChannelName, txtAlarmDesc, txtAlarmDeviceName,
          txtAlarmTime, txtAlarmType, txtAlarmTypeTitle, txtCompareSimilarity, txtGender,
          txtGenderTitle, txtName, txtNameTitle, txtSimilarity, txtSimilarityTitle,
          txtTargetLibrary, txtTargetLibraryTitle);
    }
    // Every lookup sets id before testing for null, so after any break this names the first
    // missing view, e.g. "com.ixmedex:id/txt_name". Lookups that come later are never tried,
    // so only one missing view is reported per call. The label above and this local share the name
    // missingId. Java keeps labels and variables in separate namespaces, so the two names do not
    // clash.
    String missingId = rootView.getResources().getResourceName(id);
    // Reaches the callers of both bind and inflate, since inflate does not catch it. The message
    // is the fixed prefix followed by the package-qualified resource name returned above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
