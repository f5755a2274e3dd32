/*
 * Binds the activity_new_smart_start layout, a RelativeLayout root with six required child views,
 * to typed fields. inflate loads the layout, optionally adds it to a parent, and hands the root to
 * bind. bind resolves each child id in declaration order and builds the binding only when none is
 * missing. An absent child ends bind with a NullPointerException carrying that child's resource
 * name, so a returned binding has every field set.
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
import com.dranonix.bclstring.StringTextView;

/**
 * Recaps all the bindings for view "activity_new_smart_start"
 */
public final class ActivityNewSmartStartBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view passed to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgNewSamrtStart;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final RelativeLayout rlTitleBack;

    @NonNull
    public final StringTextView txtSmartCameraConfig;

    @NonNull
    public final StringTextView txtVoicePromptHeard;

    @NonNull
    public final StringTextView txtVoicePromptNotHeard;

    /**
     * Only bind calls this, and only after all six lookups succeeded.
     */
    private ActivityNewSmartStartBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgNewSamrtStart, @NonNull RelativeLayout rlTitle,
            @NonNull RelativeLayout rlTitleBack,
            @NonNull StringTextView txtSmartCameraConfig,
            @NonNull StringTextView txtVoicePromptHeard,
            @NonNull StringTextView txtVoicePromptNotHeard) {
        this.rootView = rootView;
        this.imgNewSamrtStart = imgNewSamrtStart;
        this.rlTitle = rlTitle;
        this.rlTitleBack = rlTitleBack;
        this.txtSmartCameraConfig = txtSmartCameraConfig;
        this.txtVoicePromptHeard = txtVoicePromptHeard;
        this.txtVoicePromptNotHeard = txtVoicePromptNotHeard;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewSmartStartBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false), so the result is detached and has no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewSmartStartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root, which
        // bind needs. A non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_new_smart_start, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewSmartStartBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            // Order matters only for the error. If txt_voice_prompt_heard and
            // txt_voice_prompt_not_heard are both absent, id holds txt_voice_prompt_heard when the
            // break fires, so that is the one reported.
            id = R.id.img_new_samrt_start;
            ImageView imgNewSamrtStart = ViewBindings.findChildViewById(rootView, id);
            if (imgNewSamrtStart == null) {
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

            id = R.id.txt_smart_camera_config;
            StringTextView txtSmartCameraConfig = ViewBindings.findChildViewById(rootView, id);
            if (txtSmartCameraConfig == null) {
                break missingId;
            }

            id = R.id.txt_voice_prompt_heard;
            StringTextView txtVoicePromptHeard = ViewBindings.findChildViewById(rootView, id);
            if (txtVoicePromptHeard == null) {
                break missingId;
            }

            id = R.id.txt_voice_prompt_not_heard;
            StringTextView txtVoicePromptNotHeard = ViewBindings.findChildViewById(rootView, id);
            if (txtVoicePromptNotHeard == null) {
                break missingId;
            }

            // Reached only when all six lookups were non-null; the cast fails with
            // ClassCastException if the root is not a RelativeLayout.
            return new ActivityNewSmartStartBinding((RelativeLayout) rootView, imgNewSamrtStart,
                    rlTitle, rlTitleBack, txtSmartCameraConfig, txtVoicePromptHeard,
                    txtVoicePromptNotHeard);
        }
        // getResourceName resolves the int id left by the break into its package:id/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
