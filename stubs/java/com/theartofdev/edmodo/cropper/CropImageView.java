// Replacement for Android-Image-Cropper (com.theartofdev.edmodo.cropper), which no registry
// serves: a view that loads a picture from a Uri off the main thread, shows it with a crop window
// (of a fixed aspect ratio if set) that can be dragged, turns it by 90 degree steps, and saves the
// part under the window as a JPEG to a Uri, reporting through OnCropImageCompleteListener.
// The window is moved by dragging; resizing it by its corners is not rebuilt.
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends FrameLayout {
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri mOriginalUri;
        private final Uri mUri;
        private final Exception mError;
        private final float[] mCropPoints;
        private final Rect mCropRect;
        private final int mRotation;
        private final Rect mWholeImageRect;
        private final int mSampleSize;

        CropResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                   int rotation, Rect wholeImageRect, int sampleSize) {
            mOriginalUri = originalUri;
            mUri = uri;
            mError = error;
            mCropPoints = cropPoints;
            mCropRect = cropRect;
            mRotation = rotation;
            mWholeImageRect = wholeImageRect;
            mSampleSize = sampleSize;
        }

        public boolean isSuccessful() {
            return mError == null;
        }

        public Uri getOriginalUri() {
            return mOriginalUri;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }

        public float[] getCropPoints() {
            return mCropPoints;
        }

        public Rect getCropRect() {
            return mCropRect;
        }

        public int getRotation() {
            return mRotation;
        }

        public Rect getWholeImageRect() {
            return mWholeImageRect;
        }

        public int getSampleSize() {
            return mSampleSize;
        }
    }

    private static final int MAX_SIDE = 2048;

    private final ImageView mImageView;
    private final CropOverlay mOverlay;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnCropImageCompleteListener mOnCropImageCompleteListener;
    private Uri mImageUri;
    /** The loaded picture, sampled down, not rotated. */
    private Bitmap mBitmap;
    private int mSampleSize = 1;
    private int mDegreesRotated;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    private boolean mFixAspectRatio;
    /** The crop window in the rotated picture's pixels. */
    private final RectF mCropWindow = new RectF();
    /** The rotated picture's rectangle in view pixels. */
    private final RectF mImageBounds = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOverlay = new CropOverlay(context);
        addView(mOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mOnCropImageCompleteListener = listener;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        mFixAspectRatio = true;
        resetCropWindow();
    }

    public Uri getImageUri() {
        return mImageUri;
    }

    public int getRotatedDegrees() {
        return mDegreesRotated;
    }

    // ---------------------------------------------------------------- loading

    public void setImageUriAsync(final Uri uri) {
        mImageUri = uri;
        if (uri == null) {
            return;
        }
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                int sampleSize = 1;
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    try (InputStream in = resolver.openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, bounds);
                    }
                    while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
                        sampleSize *= 2;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    try (InputStream in = resolver.openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                } catch (IOException | SecurityException e) {
                    bitmap = null;
                }
                final Bitmap loaded = bitmap;
                final int loadedSampleSize = sampleSize;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A load whose Uri was replaced by a newer call, or whose open or decode
                        // failed, changes nothing and reports nothing here; the library instead
                        // reports a failed load to its OnSetImageUriCompleteListener.
                        if (uri.equals(mImageUri) && loaded != null) {
                            mBitmap = loaded;
                            mSampleSize = loadedSampleSize;
                            // Each load starts at rotation 0 because the picture's EXIF
                            // orientation is never read here, while the library turns the picture
                            // by its EXIF orientation as it loads.
                            mDegreesRotated = 0;
                            showBitmap();
                            resetCropWindow();
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap rotatedBitmap() {
        if (mBitmap == null || mDegreesRotated == 0) {
            return mBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(mDegreesRotated);
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
    }

    private int rotatedWidth() {
        return mDegreesRotated % 180 == 0 ? mBitmap.getWidth() : mBitmap.getHeight();
    }

    private int rotatedHeight() {
        return mDegreesRotated % 180 == 0 ? mBitmap.getHeight() : mBitmap.getWidth();
    }

    private void showBitmap() {
        mImageView.setImageBitmap(rotatedBitmap());
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float w = rotatedWidth();
        float h = rotatedHeight();
        float scale = Math.min(getWidth() / w, getHeight() / h);
        float dx = (getWidth() - w * scale) / 2f;
        float dy = (getHeight() - h * scale) / 2f;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(dx, dy);
        mImageView.setImageMatrix(matrix);
        mImageBounds.set(dx, dy, dx + w * scale, dy + h * scale);
        mOverlay.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    // ---------------------------------------------------------------- crop window

    private void resetCropWindow() {
        if (mBitmap == null) {
            return;
        }
        float w = rotatedWidth();
        float h = rotatedHeight();
        float cw = w * 0.9f;
        float ch = h * 0.9f;
        if (mFixAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            if (cw / ch > ratio) {
                cw = ch * ratio;
            } else {
                ch = cw / ratio;
            }
        }
        mCropWindow.set((w - cw) / 2f, (h - ch) / 2f, (w + cw) / 2f, (h + ch) / 2f);
        mOverlay.invalidate();
    }

    /** Back to the picture as loaded: no rotation, the crop window in the middle. */
    public void resetCropRect() {
        mDegreesRotated = 0;
        if (mBitmap != null) {
            showBitmap();
        }
        resetCropWindow();
    }

    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        mDegreesRotated = ((mDegreesRotated + degrees) % 360 + 360) % 360;
        showBitmap();
        // After each turn the crop window goes back to the middle of the picture, whereas the
        // library turns the existing window along with the picture.
        resetCropWindow();
    }

    /** The crop window in the loaded picture's full-size pixels. */
    public Rect getCropRect() {
        if (mBitmap == null) {
            return null;
        }
        float[] points = getCropPoints();
        float left = Math.min(Math.min(points[0], points[2]), Math.min(points[4], points[6]));
        float top = Math.min(Math.min(points[1], points[3]), Math.min(points[5], points[7]));
        float right = Math.max(Math.max(points[0], points[2]), Math.max(points[4], points[6]));
        float bottom = Math.max(Math.max(points[1], points[3]), Math.max(points[5], points[7]));
        return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }

    /** The four corners of the crop window in the unrotated full-size picture (x0, y0, ... x3, y3). */
    public float[] getCropPoints() {
        if (mBitmap == null) {
            return null;
        }
        float[] points = {
                mCropWindow.left, mCropWindow.top,
                mCropWindow.right, mCropWindow.top,
                mCropWindow.right, mCropWindow.bottom,
                mCropWindow.left, mCropWindow.bottom};
        Matrix inverse = new Matrix();
        inverse.postRotate(mDegreesRotated, 0, 0);
        RectF rotated = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        inverse.mapRect(rotated);
        inverse.postTranslate(-rotated.left, -rotated.top);
        Matrix back = new Matrix();
        inverse.invert(back);
        back.postScale(mSampleSize, mSampleSize);
        back.mapPoints(points);
        return points;
    }

    public Rect getWholeImageRect() {
        if (mBitmap == null) {
            return null;
        }
        return new Rect(0, 0, mBitmap.getWidth() * mSampleSize, mBitmap.getHeight() * mSampleSize);
    }

    // ---------------------------------------------------------------- saving

    public void saveCroppedImageAsync(final Uri saveUri) {
        final Bitmap rotated = rotatedBitmap();
        final RectF window = new RectF(mCropWindow);
        final float[] points = getCropPoints();
        final Rect cropRect = getCropRect();
        final Rect whole = getWholeImageRect();
        final int rotation = mDegreesRotated;
        final int sampleSize = mSampleSize;
        final Uri original = mImageUri;
        final ContentResolver resolver = getContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    if (rotated == null) {
                        throw new IllegalStateException("No picture to crop");
                    }
                    int left = Math.max(0, Math.round(window.left));
                    int top = Math.max(0, Math.round(window.top));
                    int width = Math.min(rotated.getWidth() - left, Math.round(window.width()));
                    int height = Math.min(rotated.getHeight() - top, Math.round(window.height()));
                    // The crop is cut from the sampled-down bitmap, so the JPEG has the loaded
                    // resolution: a 5000×3000 picture halves to sample 4 (2500 is still above
                    // 2048, 1250 is not), so the source is 1250×750. The library instead crops the
                    // original Uri at full size. The points and cropRect in the result are scaled
                    // back up by the sample size, so here they are up to four times larger than
                    // the saved picture.
                    Bitmap cropped = Bitmap.createBitmap(rotated, left, top, Math.max(1, width), Math.max(1, height));
                    try (OutputStream out = resolver.openOutputStream(saveUri)) {
                        if (out == null) {
                            throw new IOException("Cannot write " + saveUri);
                        }
                        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final CropResult result = new CropResult(original, saveUri, error, points, cropRect, rotation, whole, sampleSize);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnCropImageCompleteListener != null) {
                            mOnCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }).start();
    }

    // ---------------------------------------------------------------- the window over the picture

    /** Dims the picture outside the crop window, outlines the window, and moves it when dragged. */
    private class CropOverlay extends android.view.View {
        private final Paint mDimPaint = new Paint();
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mLastX, mLastY;
        private boolean mDragging;

        CropOverlay(Context context) {
            super(context);
            mDimPaint.setColor(Color.argb(119, 0, 0, 0));
            mBorderPaint.setColor(Color.WHITE);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        }

        private RectF windowInView() {
            if (mBitmap == null || mImageBounds.isEmpty()) {
                return null;
            }
            float scale = mImageBounds.width() / rotatedWidth();
            return new RectF(mImageBounds.left + mCropWindow.left * scale, mImageBounds.top + mCropWindow.top * scale,
                    mImageBounds.left + mCropWindow.right * scale, mImageBounds.top + mCropWindow.bottom * scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF window = windowInView();
            if (window == null) {
                return;
            }
            canvas.drawRect(0, 0, getWidth(), window.top, mDimPaint);
            canvas.drawRect(0, window.bottom, getWidth(), getHeight(), mDimPaint);
            canvas.drawRect(0, window.top, window.left, window.bottom, mDimPaint);
            canvas.drawRect(window.right, window.top, getWidth(), window.bottom, mDimPaint);
            canvas.drawRect(window, mBorderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            RectF window = windowInView();
            if (window == null) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = window.contains(event.getX(), event.getY());
                    mLastX = event.getX();
                    mLastY = event.getY();
                    return mDragging;
                case MotionEvent.ACTION_MOVE:
                    if (mDragging) {
                        float scale = mImageBounds.width() / rotatedWidth();
                        float dx = (event.getX() - mLastX) / scale;
                        float dy = (event.getY() - mLastY) / scale;
                        dx = Math.max(-mCropWindow.left, Math.min(dx, rotatedWidth() - mCropWindow.right));
                        dy = Math.max(-mCropWindow.top, Math.min(dy, rotatedHeight() - mCropWindow.bottom));
                        mCropWindow.offset(dx, dy);
                        mLastX = event.getX();
                        mLastY = event.getY();
                        invalidate();
                    }
                    return true;
                default:
                    mDragging = false;
                    return true;
            }
        }
    }
}
