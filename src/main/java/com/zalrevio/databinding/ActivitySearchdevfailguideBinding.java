/*
 * Binds the activity_searchdevfailguide layout, a LinearLayout root with five required children,
 * to typed fields. inflate loads the layout and hands its root to bind. bind looks up the children
 * in declaration order and constructs the binding only when none is missing; otherwise it throws
 * NullPointerException with the absent id's resource name. Callers then use the public fields and
 * getRoot.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrevio.R;
import com.dranonix.bclstring.StringButton;
import com.dranonix.bclstring.StringTextView;

/**
 * Recaps all the bindings for view "activity_searchdevfailguide"
 */
public final class ActivitySearchdevfailguideBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView cancelImgBtn;

    @NonNull
    public final StringButton checkResetBtn;

    @NonNull
    public final StringButton retryBtn;

    @NonNull
    public final StringTextView tipString;

    @NonNull
    public final RelativeLayout titleBar;

    private ActivitySearchdevfailguideBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView cancelImgBtn, @NonNull StringButton checkResetBtn,
            @NonNull StringButton retryBtn, @NonNull StringTextView tipString,
            @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.cancelImgBtn = cancelImgBtn;
        this.checkResetBtn = checkResetBtn;
        this.retryBtn = retryBtn;
        this.tipString = tipString;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchdevfailguideBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach; the caller adds the returned root to a view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchdevfailguideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout root, which bind
        // needs. A non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_searchdevfailguide, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchdevfailguideBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
            // If cancelImgBtn is missing, the break fires here before any later id is tried, so
            // the message names cancelImgBtn even when other views are absent too.
            id = R.id.cancelImgBtn;
            AppCompatImageView cancelImgBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelImgBtn == null) {
                break missingId;
            }

            id = R.id.checkResetBtn;
            StringButton checkResetBtn = ViewBindings.findChildViewById(rootView, id);
            if (checkResetBtn == null) {
                break missingId;
            }

            id = R.id.retryBtn;
            StringButton retryBtn = ViewBindings.findChildViewById(rootView, id);
            if (retryBtn == null) {
                break missingId;
            }

            id = R.id.tipString;
            StringTextView tipString = ViewBindings.findChildViewById(rootView, id);
            if (tipString == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root element is not a LinearLayout.
            return new ActivitySearchdevfailguideBinding((LinearLayout) rootView, cancelImgBtn,
                    checkResetBtn, retryBtn, tipString, titleBar);
        }
        // Reached only via the break; the kept int id becomes its package:id/entry name for the
        // exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
