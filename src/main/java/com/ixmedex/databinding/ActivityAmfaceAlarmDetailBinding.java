/*
 * Holds typed references to the views of the activity_amface_alarm_detail layout, so callers reach
 * each view as a field instead of repeating id lookups. Callers get an instance from one of the
 * inflate methods, which inflate the layout and pass its root to bind, or they call bind directly
 * on a view tree that is already inflated. bind looks up all 61 child ids in a fixed order, stops
 * at the first one that is absent and throws with that id's resource name. Only when every id is
 * found does it build the binding through the private constructor. The instance holds nothing but
 * final view references, and getRoot returns the outermost RelativeLayout of the layout.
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
 * 报警详情界面
 */
public final class ActivityAmfaceAlarmDetailBinding implements ViewBinding {
    /**
     * Outermost view of the layout, returned by getRoot. bind casts the view it receives to
     * RelativeLayout, so the layout's root element must be a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each field below holds a view found under the root by its id. The declared type must match
     * the class of that view in the layout, or the assignment in bind fails with a
     * ClassCastException even though the id was found.
     */
    @NonNull
    public final ImageView catchDefaultPicture;

    /**
     * The progress bars and image views in this group are only looked up and stored here; what
     * they show and when they are toggled is decided by the code that uses this binding.
     */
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
     * Declared as AppCompatImageView rather than ImageView, so the layout must use that class or a
     * subclass for img_palyback and img_realplay.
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
     * Typed as AssCardView, so the view with id rl_alarm_detail_bottom must be that class despite
     * its rl prefix; bind would otherwise fail on the cast, not on the null check.
     */
    @NonNull
    public final AssCardView rlAlarmDetailBottom;

    @NonNull
    public final RelativeLayout rlAlarmTime;

    @NonNull
    public final RelativeLayout rlAlarmpicture;

    /**
     * Declared as LinearLayout although the name starts with rl; the declared type, not the
     * prefix, is what the layout has to match.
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
     * Typed as TouchImageView, so callers can use that class's own methods without casting.
     */
    @NonNull
    public final TouchImageView showPicImg;

    /**
     * The text fields from here to the end are all StringTextView; a plain TextView with one of
     * these ids would fail the cast in bind.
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
     * Private, so bind is the only way to build an instance, and bind calls this only after each
     * argument has passed its null check. The argument order must match the order of the fields
     * and of the call in bind, since many neighbouring parameters share a type and a swap would
     * still compile.
     */
    private ActivityAmfaceAlarmDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView catchDefaultPicture, @NonNull ProgressBar catchFullProgress,
            @NonNull ImageView catchPicture, @NonNull ProgressBar catchProgress,
            @NonNull ImageView controlDefaultPicture, @NonNull ImageView controlPicture,
            @NonNull ProgressBar controlProgress, @NonNull ImageView imgAlarmEnable,
            @NonNull ImageView imgCatchPanoramaPic, @NonNull ImageView imgOtheAlarmPanorama,
            @NonNull AppCompatImageView imgPalyback, @NonNull AppCompatImageView imgRealplay,
            @NonNull LinearLayout llCompareAlarm, @NonNull LinearLayout llDefaultCatchPicture,
            @NonNull LinearLayout llDefaultControlPicture,
            @NonNull LinearLayout llOtherDefaultAlarmpicture,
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
            @NonNull StringTextView tvAlarmDeviceNameTitle,
            @NonNull StringTextView tvAlarmTimeTitle, @NonNull StringTextView tvControlPhoto,
            @NonNull StringTextView tvLiveVideo, @NonNull StringTextView tvMessageVideo,
            @NonNull StringTextView tvPanoramaPic, @NonNull StringTextView tvPanoramaPic1,
            @NonNull StringTextView tvRecongnitionResult, @NonNull StringTextView tvTakePhoto,
            @NonNull StringTextView txtAlarmChannelName, @NonNull StringTextView txtAlarmDesc,
            @NonNull StringTextView txtAlarmDeviceName, @NonNull StringTextView txtAlarmTime,
            @NonNull StringTextView txtAlarmType, @NonNull StringTextView txtAlarmTypeTitle,
            @NonNull StringTextView txtCompareSimilarity, @NonNull StringTextView txtGender,
            @NonNull StringTextView txtGenderTitle, @NonNull StringTextView txtName,
            @NonNull StringTextView txtNameTitle, @NonNull StringTextView txtSimilarity,
            @NonNull StringTextView txtSimilarityTitle, @NonNull StringTextView txtTargetLibrary,
            @NonNull StringTextView txtTargetLibraryTitle) {
        // Stores the references as given. The fields are final, so a binding always points at the
        // same view tree for its whole lifetime.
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
     * Overrides the ViewBinding method with the narrower return type RelativeLayout, so callers
     * can use layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root gets no layout params from a
     * container; the caller must add the root itself, for example by passing getRoot to an
     * activity's setContentView.
     */
    @NonNull
    public static ActivityAmfaceAlarmDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the root is added to it with
     * addView; with false, parent may be null and is only offered to the inflater.
     */
    @NonNull
    public static ActivityAmfaceAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater never attaches the view itself. It then returns the
        // layout's root rather than the parent, which is what bind needs, while a non-null parent
        // still supplies the layout params for the root.
        View root = inflater.inflate(R.layout.activity_amface_alarm_detail, parent, false);
        // Attaching here instead of through the inflater keeps root pointing at the layout's root
        // view, whichever way the flag is set.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any failure in bind happens after addView, so when attachToParent is true the root is
        // already inside parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Fails fast instead of returning a binding with null fields, so every field of a returned
     * instance can be used without null checks. rootView must be the root of this layout or a view
     * with the same ids beneath it.
     */
    @NonNull
    public static ActivityAmfaceAlarmDetailBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // A labelled block rather than early returns: every failed check breaks to the single
        // error path after the block, and only the last statement inside it returns a binding.
        missingId: {
            // Ids are checked in the same order as the fields. If both rl_name and txt_name were
            // absent, the error would name rl_name, because it is checked first and the block is
            // left at once.
            id = R.id.catch_default_picture;
            // ViewBindings.findChildViewById searches the views below rootView, not rootView
            // itself, and returns null when the id is not found; the result is cast to the type of
            // the local variable.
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
            // If img_palyback exists but is a plain ImageView, this assignment throws
            // ClassCastException instead of reaching the null check, so the missing-view message
            // is not produced for a wrong type.
            AppCompatImageView imgPalyback = ViewBindings.findChildViewById(rootView, id);
            if (imgPalyback == null) {
                break missingId;
            }

            id = R.id.img_realplay;
            AppCompatImageView imgRealplay = ViewBindings.findChildViewById(rootView, id);
            if (imgRealplay == null) {
                break missingId;
            }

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

            id = R.id.rl_alarm_detail_bottom;
            // A view of another class with this id fails here on the cast, not on the null check.
            AssCardView rlAlarmDetailBottom = ViewBindings.findChildViewById(rootView, id);
            if (rlAlarmDetailBottom == null) {
                break missingId;
            }

            id = R.id.rl_alarm_time;
            // Worked case: if rl_alarm_time is absent, id holds R.id.rl_alarm_time when the break
            // runs, and that is the name the error reports.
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
            // Needs the exact class or a subclass; the same id on a plain ImageView fails on the
            // cast.
            TouchImageView showPicImg = ViewBindings.findChildViewById(rootView, id);
            if (showPicImg == null) {
                break missingId;
            }

            id = R.id.tex_alarm_desc_title;
            // The first of the StringTextView lookups; the remaining text lookups follow the same
            // pattern down to txt_target_library_title.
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
            // tv_panorama_pic and tv_panorama_pic1 are separate ids with separate checks; one
            // being present says nothing about the other.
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

            id = R.id.txt_target_library_title;
            // Last lookup. Reaching the next statement means every id was found, so the
            // constructor gets no null argument.
            StringTextView txtTargetLibraryTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTargetLibraryTitle == null) {
                break missingId;
            }

            // The cast needs the root view to be a RelativeLayout; it is not checked like the
            // child ids, so another root type ends in ClassCastException rather than the
            // missing-view error.
            return new ActivityAmfaceAlarmDetailBinding((RelativeLayout) rootView,
                    catchDefaultPicture, catchFullProgress, catchPicture, catchProgress,
                    controlDefaultPicture, controlPicture, controlProgress, imgAlarmEnable,
                    imgCatchPanoramaPic, imgOtheAlarmPanorama, imgPalyback, imgRealplay,
                    llCompareAlarm, llDefaultCatchPicture, llDefaultControlPicture,
                    llOtherDefaultAlarmpicture, otherAlarmDefaultPicture, otherAlarmProgress,
                    otherAlarmpicture, progressOtherAlarmFullimg, rlAlarmDetailBottom, rlAlarmTime,
                    rlAlarmpicture, rlCompareAlarmShowFullimg, rlGender, rlName, rlOtherAlarm,
                    rlOtherAlarmShowFullimg, rlPalyback, rlRealplay, rlSimilarity, rlTargetLibrary,
                    rlTop, showBigPicBg, showPicImg, texAlarmDescTitle, tvAlarmChannelNameTitle,
                    tvAlarmDeviceNameTitle, tvAlarmTimeTitle, tvControlPhoto, tvLiveVideo,
                    tvMessageVideo, tvPanoramaPic, tvPanoramaPic1, tvRecongnitionResult,
                    tvTakePhoto, txtAlarmChannelName, txtAlarmDesc, txtAlarmDeviceName,
                    txtAlarmTime, txtAlarmType, txtAlarmTypeTitle, txtCompareSimilarity, txtGender,
                    txtGenderTitle, txtName, txtNameTitle, txtSimilarity, txtSimilarityTitle,
                    txtTargetLibrary, txtTargetLibraryTitle);
        }
        // Reached only through a break, so id holds the first id not found. getResourceName turns
        // it into the form package:type/entry; for example, if the first two lookups succeed and
        // catch_picture is absent, the name ends in id/catch_picture.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, which keeps the @NonNull promise of bind and of both
        // inflate methods; callers that want to handle the failure must catch
        // NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
