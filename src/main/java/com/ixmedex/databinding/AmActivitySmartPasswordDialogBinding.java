/*
 * Binds the smart password dialog layout, rooted in a RelativeLayout, into typed fields for its
 * buttons, password field, image and text views. inflate expands
 * am_activity_smart_password_dialog, optionally attaches it to a parent, and passes it to bind.
 * bind looks up seven children by id in declaration order and reuses the root itself as rlRoot. It
 * throws an exception naming the first absent id, so an instance is never built with a missing
 * view.
 */
package com.ixmedex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmedex.R;
import com.dranonix.bclstring.StringButton;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.bclstring.StringTextView;

/**
 * Smart password dialog
 */
public final class AmActivitySmartPasswordDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same object is also exposed as rlRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * cancel
     */
    @NonNull
    public final StringButton cancelBtn;

    /**
     * Input password
     */
    @NonNull
    public final StringEditText encrpyPsdEdtText;

    /**
     * Password input layout
     */
    @NonNull
    public final RelativeLayout encrpyPsdRL;

    @NonNull
    public final AppCompatImageView imgPassword;

    /**
     * Not looked up by id: it is the root view cast to RelativeLayout, so it cannot be missing.
     */
    @NonNull
    public final RelativeLayout rlRoot;

    /**
     * confirm
     */
    @NonNull
    public final StringButton sureBtn;

    @NonNull
    public final StringTextView tvVideoIsEncrypted;

    @NonNull
    public final StringTextView tvVideoencryptPwd;

    /**
     * Called only from bind, once every lookup has returned a view.
     */
    private AmActivitySmartPasswordDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull StringButton cancelBtn, @NonNull StringEditText encrpyPsdEdtText,
            @NonNull RelativeLayout encrpyPsdRL, @NonNull AppCompatImageView imgPassword,
            @NonNull RelativeLayout rlRoot, @NonNull StringButton sureBtn,
            @NonNull StringTextView tvVideoIsEncrypted, @NonNull StringTextView tvVideoencryptPwd) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.encrpyPsdEdtText = encrpyPsdEdtText;
        this.encrpyPsdRL = encrpyPsdRL;
        this.imgPassword = imgPassword;
        this.rlRoot = rlRoot;
        this.sureBtn = sureBtn;
        this.tvVideoIsEncrypted = tvVideoIsEncrypted;
        this.tvVideoencryptPwd = tvVideoencryptPwd;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AmActivitySmartPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container; use the three-argument
        // overload when the parent is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmActivitySmartPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching, so the params fit that parent;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.am_activity_smart_password_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmActivitySmartPasswordDialogBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it names the view that was not
        // found; if sureBtn is absent, for example, the error reports sureBtn even when later text
        // views are missing too.
        missingId: {
            id = R.id.cancelBtn;
            StringButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.encrpyPsdEdtText;
            StringEditText encrpyPsdEdtText = ViewBindings.findChildViewById(rootView, id);
            if (encrpyPsdEdtText == null) {
                break missingId;
            }

            id = R.id.encrpyPsdRL;
            RelativeLayout encrpyPsdRL = ViewBindings.findChildViewById(rootView, id);
            if (encrpyPsdRL == null) {
                break missingId;
            }

            id = R.id.img_password;
            AppCompatImageView imgPassword = ViewBindings.findChildViewById(rootView, id);
            if (imgPassword == null) {
                break missingId;
            }

            // Cast instead of looked up; a root that is not a RelativeLayout throws
            // ClassCastException instead of the missing-id error.
            RelativeLayout rlRoot = (RelativeLayout) rootView;

            id = R.id.sureBtn;
            StringButton sureBtn = ViewBindings.findChildViewById(rootView, id);
            if (sureBtn == null) {
                break missingId;
            }

            id = R.id.tv_video_is_encrypted;
            StringTextView tvVideoIsEncrypted = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoIsEncrypted == null) {
                break missingId;
            }

            id = R.id.tv_videoencrypt_pwd;
            StringTextView tvVideoencryptPwd = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoencryptPwd == null) {
                break missingId;
            }

            return new AmActivitySmartPasswordDialogBinding((RelativeLayout) rootView, cancelBtn,
                    encrpyPsdEdtText, encrpyPsdRL, imgPassword, rlRoot, sureBtn,
                    tvVideoIsEncrypted, tvVideoencryptPwd);
        }
        // Resolves the integer id to its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
