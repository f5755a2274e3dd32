/*
 * Hosts a crop screen. onCreate reads the caller's intent extras, wires four buttons and loads the
 * intent's data URI into a CropImageView, with a fixed aspect ratio if one was given. Rotate and
 * restore act on the view directly, and cancel finishes with RESULT_CANCELED. Confirm starts an
 * asynchronous save; its completion listener packs a CropImage.ActivityResult into the result
 * intent and finishes the page. The cropImageView and detectFace fields are shared by onCreate,
 * the click handler and that listener, so setContentView must run before either init method looks
 * up views.
 */
package com.dranonix.bclphoto.crop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.dranonix.bclphoto.R;

import java.io.File;

/**
 * 图片编辑页
 */
public class BCLPhotoCropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys the caller sets; both ratio extras must be positive for a fixed ratio to
     * apply.
     */
    public static final String KEY_ASPECT_RATIO_X = "BCLPhotoCropActivity.KEY_ASPECT_RATIO_X";
    public static final String KEY_ASPECT_RATIO_Y = "BCLPhotoCropActivity.KEY_ASPECT_RATIO_Y";
    public static final String KEY_DETECT_FACE = "BCLPhotoCropActivity.KEY_DETECT_FACE";
    public static final String KEY_FACE_QUALITY = "BCLPhotoCropActivity.KEY_FACE_QUALITY";

    private static final String JPG_SUFFIX = ".jpg";

    private static final String TAG = "BCLPhotoCropActivity";

    /** 裁剪控件 **/
    private CropImageView cropImageView;

    /** 是否检测人脸 **/
    private boolean detectFace = false;

    private int faceQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bclphoto_activity_crop);
        // Missing extras fall back to false and 0.
        detectFace = getIntent().getBooleanExtra(KEY_DETECT_FACE, false);
        faceQuality = getIntent().getIntExtra(KEY_FACE_QUALITY, 0);
        initListener();
        initCropImageView();
    }

    private void initCropImageView() {
        cropImageView = findViewById(R.id.cropImageView);
        int aspectRatioX = getIntent().getIntExtra(KEY_ASPECT_RATIO_X, 0);
        int aspectRatioY = getIntent().getIntExtra(KEY_ASPECT_RATIO_Y, 0);
        // A zero or negative value on either side, such as the default 0, leaves the view's own
        // ratio setting untouched, while 3 and 4 fix the crop box to 3:4.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        }
        Uri uri = getIntent().getData();
        cropImageView.setImageUriAsync(uri);
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                // A finished save sets the result and closes the page only while face detection is
                // off.
                if (!detectFace) {
                    setResult(result.getUri(), result.getError(), result.getSampleSize());
                }
            }
        });
    }

    private void initListener() {
        findViewById(R.id.cancelButton).setOnClickListener(this);
        findViewById(R.id.restoreButton).setOnClickListener(this);
        findViewById(R.id.rotateButton).setOnClickListener(this);
        findViewById(R.id.confirmButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelButton) {
            setResultCancel();
        } else if (id == R.id.restoreButton) {
            cropImageView.resetCropRect();
        } else if (id == R.id.rotateButton) {
            cropImageView.rotateImage(90);
        } else if (id == R.id.confirmButton) {
            // Saving is asynchronous, and its outcome arrives through the listener set in
            // initCropImageView.
            cropImageView.saveCroppedImageAsync(getOutputUri());
        }
    }

    private Uri getOutputUri() {
        // The file goes in the external cache directory, named by the current millisecond time
        // plus .jpg, so each confirm tap gets a new name.
        return Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + JPG_SUFFIX));
    }

    private void setResult(Uri uri, Exception error, int sampleSize) {
        // A non-null error selects CropImage's error code instead of RESULT_OK.
        int resultCode = error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
        setResult(resultCode, getResultIntent(uri, error, sampleSize));
        finish();
    }

    private void setResultCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private Intent getResultIntent(Uri uri, Exception error, int sampleSize) {
        CropImage.ActivityResult result = new CropImage.ActivityResult(
                cropImageView.getImageUri(),
                uri,
                error,
                cropImageView.getCropPoints(),
                cropImageView.getCropRect(),
                cropImageView.getRotatedDegrees(),
                cropImageView.getWholeImageRect(),
                sampleSize);

        Intent intent = new Intent();
        // The reply carries every extra the caller sent, plus the crop result under CropImage's
        // key.
        intent.putExtras(getIntent());
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result);
        return intent;
    }
}
