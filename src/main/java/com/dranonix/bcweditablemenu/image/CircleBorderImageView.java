/*
 * Draws the view's drawable as a circle inside a ring border. With the border on, onDraw turns the
 * current drawable into a temporary bitmap, clips the canvas to an inner circle, stretches the
 * bitmap into that circle's square and strokes the ring on top. The gap between ring and image
 * comes from the border width and padding, which are set from XML attributes or setters.
 */
package com.dranonix.bcweditablemenu.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.dranonix.bcweditablemenu.R;

public class CircleBorderImageView extends AppCompatImageView {
    /**
     * Defaults in pixels, converted from dp at construction; XML attributes read in init can
     * replace them.
     */
    private int borderWidth = SizeUtils.dp2px(1);
    private int borderColor = Color.parseColor("#C81E32");
    private int borderPadding = SizeUtils.dp2px(2);
    private Paint borderPaint;
    private Paint imagePaint;
    private Path imageClipPath;
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    boolean showBorder = true;

    public CircleBorderImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read before the paints are built so the stroke uses the XML width and color;
     * every constructor calls this, and the setters rely on borderPaint existing.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleBorderImageView);
            borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleBorderImageView_borderWidth, borderWidth);
            borderColor = typedArray.getColor(R.styleable.CircleBorderImageView_borderColor, borderColor);
            borderPadding = typedArray.getDimensionPixelSize(R.styleable.CircleBorderImageView_borderPadding, borderPadding);
            typedArray.recycle();
        }
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);

        imageClipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showBorder) {
            super.onDraw(canvas);
            return;
        }
        // From here the ImageView's own drawing is bypassed, so its scale type does not apply.
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float outerRadius = Math.min(getWidth(), getHeight()) / 2f;

        // A stroke is centered on its path, so the radius is pulled in by half the width to keep
        // the ring inside the view. Example: a 100x80 view with width 3 and padding 6 gives
        // outerRadius 40, borderRadius 38.5 and imageRadius 38.5 - 1.5 - 6 = 31.
        float borderRadius = outerRadius - (borderWidth / 2f);
        float imageRadius = borderRadius - (borderWidth / 2f) - borderPadding;

        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bitmap = drawableToBitmap(drawable);
            if (bitmap != null) {
                // Restoring after the bitmap keeps the ring, drawn later, from being cut to the
                // image circle.
                int sc = canvas.save();
                imageClipPath.reset();
                imageClipPath.addCircle(centerX, centerY, imageRadius, Path.Direction.CW);

                // 将图片裁剪为圆形
                canvas.clipPath(imageClipPath);

                // The whole bitmap maps onto the square around the image circle, so a non-square
                // image is stretched, not cropped; radius 31 gives a 62 px square.
                src.left = 0;
                src.top = 0;
                src.right = bitmap.getWidth();
                src.bottom = bitmap.getHeight();

                dst.left = centerX - imageRadius;
                dst.top = centerY - imageRadius;
                dst.right = centerX + imageRadius;
                dst.bottom = centerY + imageRadius;

                canvas.drawBitmap(bitmap, src, dst, imagePaint);
                canvas.restoreToCount(sc);

                // This bitmap is a copy made by drawableToBitmap for this draw alone, so it is
                // released here and rebuilt next draw.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        // Drawn even with no drawable or bitmap, so an empty view still shows the ring.
        canvas.drawCircle(centerX, centerY, borderRadius, borderPaint);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A drawable with no intrinsic size reports -1, so the view size is used; before layout
        // that is 0, null is returned and only the ring is drawn.
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            drawableWidth = getWidth();
            drawableHeight = getHeight();
        }
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
        Canvas drawableCanvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawableCanvas.getWidth(), drawableCanvas.getHeight());
        drawable.draw(drawableCanvas);
        return bitmap;
    }

    public int getBorderPadding() {
        return borderPadding;
    }

    public void setBorderPadding(int borderPadding) {
        this.borderPadding = borderPadding;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * The paint is updated too because onDraw strokes with borderPaint, not with this field.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }
}
