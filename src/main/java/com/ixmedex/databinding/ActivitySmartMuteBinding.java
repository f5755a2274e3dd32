/*
 * Wraps the smart mute screen layout so callers get typed, non-null references to its views
 * without calling findViewById themselves. Either inflate overload expands the activity_smart_mute
 * layout and hands the new view to bind. bind looks up every required child by id in a fixed order
 * and builds the instance through the private constructor. The title area is an included layout,
 * so it is held as a nested CommonTitleBinding rather than a plain view, and all fields are final
 * once the binding is built.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.databinding.CommonTitleBinding;
import com.dranonix.bclstring.StringTextView;

public final class ActivitySmartMuteBinding implements ViewBinding {
    /**
     * Top-level view of the layout; getRoot returns it, and it is the same object as rlRootView.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton imgSilentTime;

    @NonNull
    public final ImageButton imgTriggerTimes;

    @NonNull
    public final LinearLayout llSmartMute;

    @NonNull
    public final RelativeLayout rlRootView;

    @NonNull
    public final RelativeLayout rlSilentTime;

    @NonNull
    public final RelativeLayout rlSmartMute;

    @NonNull
    public final RelativeLayout rlTiggerTimes;

    /**
     * Nested binding for the included title layout; its views are reached through this object.
     */
    @NonNull
    public final CommonTitleBinding smartMuteTitle;

    @NonNull
    public final AssSwitchButton stSmartMute;

    @NonNull
    public final StringTextView tvMuteTip;

    @NonNull
    public final StringTextView tvSilentTime;

    @NonNull
    public final StringTextView tvSilentTimeTitle;

    @NonNull
    public final StringTextView tvSmartMute;

    /**
     * tvTiggerTimes and tvTriggerTimes are two different views, bound from the separate ids
     * tv_tigger_times and tv_trigger_times.
     */
    @NonNull
    public final StringTextView tvTiggerTimes;

    @NonNull
    public final StringTextView tvTriggerTimes;

    @NonNull
    public final StringTextView txtSure;

    /**
     * Only bind calls this, after every lookup has found a view, so no argument is ever null here.
     */
    private ActivitySmartMuteBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton imgSilentTime, @NonNull ImageButton imgTriggerTimes,
            @NonNull LinearLayout llSmartMute, @NonNull RelativeLayout rlRootView,
            @NonNull RelativeLayout rlSilentTime, @NonNull RelativeLayout rlSmartMute,
            @NonNull RelativeLayout rlTiggerTimes, @NonNull CommonTitleBinding smartMuteTitle,
            @NonNull AssSwitchButton stSmartMute, @NonNull StringTextView tvMuteTip,
            @NonNull StringTextView tvSilentTime, @NonNull StringTextView tvSilentTimeTitle,
            @NonNull StringTextView tvSmartMute, @NonNull StringTextView tvTiggerTimes,
            @NonNull StringTextView tvTriggerTimes, @NonNull StringTextView txtSure) {
        this.rootView = rootView;
        this.imgSilentTime = imgSilentTime;
        this.imgTriggerTimes = imgTriggerTimes;
        this.llSmartMute = llSmartMute;
        this.rlRootView = rlRootView;
        this.rlSilentTime = rlSilentTime;
        this.rlSmartMute = rlSmartMute;
        this.rlTiggerTimes = rlTiggerTimes;
        this.smartMuteTitle = smartMuteTitle;
        this.stSmartMute = stSmartMute;
        this.tvMuteTip = tvMuteTip;
        this.tvSilentTime = tvSilentTime;
        this.tvSilentTimeTitle = tvSilentTimeTitle;
        this.tvSmartMute = tvSmartMute;
        this.tvTiggerTimes = tvTiggerTimes;
        this.tvTriggerTimes = tvTriggerTimes;
        this.txtSure = txtSure;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout that bind received as its root.
        return rootView;
    }

    @NonNull
    public static ActivitySmartMuteBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params get no container to be built from; use the
        // three-argument form when the parent is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySmartMuteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater build matching layout params without
        // adding the view; addView below does the attaching, and it needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_smart_mute, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws from bind if the layout lacks any required id.
        return bind(root);
    }

    @NonNull
    public static ActivitySmartMuteBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it is the id reported in the
        // error.
        int id;
        // Labeled block: a missing view jumps past the return to the error code below, so the
        // first absent id in this order is reported even if later ones are missing too.
        missingId: {
            id = R.id.img_silent_time;
            ImageButton imgSilentTime = ViewBindings.findChildViewById(rootView, id);
            if (imgSilentTime == null) {
                break missingId;
            }

            id = R.id.img_trigger_times;
            ImageButton imgTriggerTimes = ViewBindings.findChildViewById(rootView, id);
            if (imgTriggerTimes == null) {
                break missingId;
            }

            id = R.id.ll_smart_mute;
            LinearLayout llSmartMute = ViewBindings.findChildViewById(rootView, id);
            if (llSmartMute == null) {
                break missingId;
            }

            // The root itself is this view, so it is cast rather than searched for and cannot take
            // the missing-id path; a root of another type throws ClassCastException instead.
            RelativeLayout rlRootView = (RelativeLayout) rootView;

            id = R.id.rl_silent_time;
            RelativeLayout rlSilentTime = ViewBindings.findChildViewById(rootView, id);
            if (rlSilentTime == null) {
                break missingId;
            }

            id = R.id.rl_smart_mute;
            RelativeLayout rlSmartMute = ViewBindings.findChildViewById(rootView, id);
            if (rlSmartMute == null) {
                break missingId;
            }

            id = R.id.rl_tigger_times;
            RelativeLayout rlTiggerTimes = ViewBindings.findChildViewById(rootView, id);
            if (rlTiggerTimes == null) {
                break missingId;
            }

            id = R.id.smart_mute_title;
            View smartMuteTitle = ViewBindings.findChildViewById(rootView, id);
            if (smartMuteTitle == null) {
                break missingId;
            }
            // Runs only after the null check above, so the nested bind always receives the found
            // view.
            CommonTitleBinding binding_smartMuteTitle = CommonTitleBinding.bind(smartMuteTitle);

            id = R.id.st_smart_mute;
            AssSwitchButton stSmartMute = ViewBindings.findChildViewById(rootView, id);
            if (stSmartMute == null) {
                break missingId;
            }

            id = R.id.tv_mute_tip;
            StringTextView tvMuteTip = ViewBindings.findChildViewById(rootView, id);
            if (tvMuteTip == null) {
                break missingId;
            }

            id = R.id.tv_silent_time;
            StringTextView tvSilentTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSilentTime == null) {
                break missingId;
            }

            id = R.id.tv_silent_time_title;
            StringTextView tvSilentTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSilentTimeTitle == null) {
                break missingId;
            }

            id = R.id.tv_smart_mute;
            StringTextView tvSmartMute = ViewBindings.findChildViewById(rootView, id);
            if (tvSmartMute == null) {
                break missingId;
            }

            id = R.id.tv_tigger_times;
            StringTextView tvTiggerTimes = ViewBindings.findChildViewById(rootView, id);
            if (tvTiggerTimes == null) {
                break missingId;
            }

            id = R.id.tv_trigger_times;
            StringTextView tvTriggerTimes = ViewBindings.findChildViewById(rootView, id);
            if (tvTriggerTimes == null) {
                break missingId;
            }

            id = R.id.txt_sure;
            StringTextView txtSure = ViewBindings.findChildViewById(rootView, id);
            if (txtSure == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded; the root is passed twice, once as
            // rootView and once as rlRootView.
            return new ActivitySmartMuteBinding((RelativeLayout) rootView, imgSilentTime,
                    imgTriggerTimes, llSmartMute, rlRootView, rlSilentTime, rlSmartMute,
                    rlTiggerTimes, binding_smartMuteTitle, stSmartMute, tvMuteTip, tvSilentTime,
                    tvSilentTimeTitle, tvSmartMute, tvTiggerTimes, tvTriggerTimes, txtSure);
        }
        // Turns the numeric id into its package-qualified resource name, so a missing txt_sure
        // shows up by name rather than as a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get an exception here, never a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
