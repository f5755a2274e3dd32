/*
 * Replacement (stubs/): a small working stand-in for CropImageView of the Android Image Cropper
 * library (com.theartofdev.edmodo:android-image-cropper 2.x, not served), with only the members
 * the app calls. It loads the picture from a Uri off the main thread, keeps a crop rectangle (the
 * largest centred one of the set aspect ratio, else the whole picture), rotates by quarter turns,
 * and saves the cropped part as a JPEG to the output Uri, reporting a CropResult on the main
 * thread. There is no touch handle to move the rectangle.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends AppCompatImageView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri imageUri;
    private Bitmap bitmap;
    private int rotatedDegrees;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean fixAspectRatio;
    private Rect cropRect;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixAspectRatio = true;
        resetCropRect();
    }

    /**
     * Decodes the picture on a worker thread and shows it.
     */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        if (uri == null) {
            return;
        }
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap result = decoded;
            mainHandler.post(() -> {
                if (uri.equals(imageUri) && result != null) {
                    bitmap = result;
                    rotatedDegrees = 0;
                    setImageBitmap(result);
                    resetCropRect();
                }
            });
        }, "CropImageView-load").start();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Puts the crop rectangle back to its start: the largest centred one of the aspect ratio.
     */
    public void resetCropRect() {
        if (bitmap == null) {
            cropRect = null;
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (!fixAspectRatio) {
            cropRect = new Rect(0, 0, width, height);
            return;
        }
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        cropRect = new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /**
     * Turns the picture by the given degrees (a multiple of 90) and starts the crop afresh.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360;
        setImageBitmap(bitmap);
        resetCropRect();
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public Rect getCropRect() {
        return cropRect == null ? null : new Rect(cropRect);
    }

    public Rect getWholeImageRect() {
        return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * The corners of the crop rectangle: left-top, right-top, right-bottom, left-bottom.
     */
    public float[] getCropPoints() {
        if (cropRect == null) {
            return new float[8];
        }
        return new float[]{
                cropRect.left, cropRect.top,
                cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom,
                cropRect.left, cropRect.bottom};
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /**
     * Writes the cropped part as JPEG to the Uri on a worker thread, then reports the result.
     */
    public void saveCroppedImageAsync(final Uri saveUri) {
        final Bitmap cropped = getCroppedImage();
        final Uri originalUri = imageUri;
        final float[] points = getCropPoints();
        final Rect rect = getCropRect();
        final Rect whole = getWholeImageRect();
        final int rotation = rotatedDegrees;
        new Thread(() -> {
            Exception error = null;
            if (cropped == null) {
                error = new IllegalStateException("No image to crop");
            } else {
                try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                    if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        error = new java.io.IOException("Failed to write " + saveUri);
                    }
                } catch (Exception e) {
                    error = e;
                }
            }
            final CropResult result = new CropResult(originalUri, error == null ? saveUri : null, error,
                    points, rect, rotation, whole, 1);
            mainHandler.post(() -> {
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                }
            });
        }, "CropImageView-save").start();
    }

    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final int rotation;
        private final Rect wholeImageRect;
        private final int sampleSize;

        CropResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                   int rotation, Rect wholeImageRect, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
            this.sampleSize = sampleSize;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public float[] getCropPoints() {
            return cropPoints;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        public int getRotation() {
            return rotation;
        }

        public Rect getWholeImageRect() {
            return wholeImageRect;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }
}
