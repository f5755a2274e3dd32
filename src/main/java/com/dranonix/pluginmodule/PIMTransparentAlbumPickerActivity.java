/*
 * A transparent activity opens the system photo picker limited to images. It returns the chosen
 * item's URI as the string extra "selected_image_uri" with RESULT_OK, or RESULT_CANCELED when
 * nothing is picked, and then finishes.
 */
package com.dranonix.pluginmodule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 透明门面、仅用于拉起系统 PickVisualMedia，选图后通过 setResult 返回并 finish。
 */
public class PIMTransparentAlbumPickerActivity extends AppCompatActivity {
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        // The launcher is registered in every onCreate, before the activity starts, so a result is
        // delivered even after recreation.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::handleSelectedMedia);
        // The picker is launched only on a fresh start, so a recreated activity does not open a
        // second picker.
        if (savedInstanceState == null) {
            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        }
    }

    private void handleSelectedMedia(Uri uri) {
        if (uri != null) {
            Intent data = new Intent();
            data.putExtra("selected_image_uri", uri.toString());
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
