/*
 * Plays an animated GIF inside an ImageView using android.graphics.Movie. Each frame is drawn on a
 * software layer and scaled to the measured size. When no Movie is loaded, drawing falls back to
 * normal ImageView drawing. The frame position comes from uptime minus mMovieStart, modulo the
 * movie's duration. play/pause keep that position across pauses. The visibility callbacks set
 * mVisible, which decides whether onDraw schedules the next frame.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mobile.commonlibrary.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CommonGifView extends ImageView {

    private Context context;
    private int mMovieResourceId;
    private Movie movie;

    /**
     * Uptime in ms that counts as the movie's time zero. A value of 0 means not started yet, and
     * the first animated draw sets it.
     */
    private long mMovieStart;
    /**
     * Offset in ms within one loop of the movie. It stays frozen while paused.
     */
    private int mCurrentAnimationTime;

    /**
     * Scale factors from onMeasure: view size divided by movie size on each axis.
     */
    private float mHeightScale;
    private float mWidthScale;

    /**
     * Measured size, reused as the bounds of the layer saved on each frame.
     */
    private int screenWidth;
    private int screenHeigh;

    /**
     * Loop length used when the movie reports a duration of 0, so the modulo never divides by
     * zero.
     */
    private static final int DEFAULT_MOVIE_VIEW_DURATION = 1000;
    private volatile boolean mPaused;

    /**
     * While false, onDraw draws the current frame but schedules no next one.
     */
    private boolean mVisible = true;

    private Drawable mStaticDrawable;
    private boolean mShowStaticImage = false;



    public CommonGifView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CommonGifView(Context context, AttributeSet attrs) {
        this(context, attrs, R.styleable.CustomTheme_gifViewStyle);
        this.context = context;
    }

    /**
     * The two shorter constructors chain to this one, which reads the styled attributes.
     */
    public CommonGifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        setViewAttributes(context, attrs, defStyle);
    }

    private void setViewAttributes(Context context, AttributeSet attrs,
            int defStyle) {


        // Forces software rendering for this view, which Movie frame drawing relies on.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.GifView, defStyle, R.style.Widget_GifView);


        // -1 means no gif attribute was set. No movie is then decoded, and the view draws like a
        // plain ImageView.
        mMovieResourceId = array.getResourceId(R.styleable.GifView_gif, -1);
        mPaused = array.getBoolean(R.styleable.GifView_paused, false);

        array.recycle();

        if (mMovieResourceId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(
                    mMovieResourceId));
        }


    }


    /**
     * requestLayout makes onMeasure recompute the scales for the new movie's size. mMovieStart is
     * not reset, so playback timing continues.
     */
    public void setGifResource(int resId) {
        this.mMovieResourceId = resId;
        movie = Movie.decodeStream(getResources().openRawResource(
                mMovieResourceId));
        requestLayout();
    }

    public void setStaticImageResource(int resId) {
        Drawable drawable = getContext().getDrawable(resId);
        if (drawable != null) {
            setStaticImage(drawable);
        }
    }
    /**
     * Clearing movie makes onDraw fall through to ImageView drawing of this drawable.
     */
    public void setStaticImage(Drawable drawable) {
        this.mStaticDrawable = drawable;
        this.mShowStaticImage = true;
        this.movie = null;
        setImageDrawable(drawable);
        invalidate();
    }

    /**
     * Resetting the id makes getGifResource return -1. Whatever drawable the ImageView holds is
     * then drawn.
     */
    public void stopGifAndShowDrawable() {
        movie = null;
        mMovieResourceId = -1;
        invalidate();
    }

    /**
     * If the file cannot be opened, movie keeps its previous value. The stream is closed in every
     * case.
     */
    public void setGifResource(String path) {
        File file = new File(path);
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            movie = Movie.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        requestLayout();
    }

    public int getGifResource(){
        return mMovieResourceId;
    }

    /**
     * Moving mMovieStart back by the frozen offset resumes from the paused frame. Example: paused
     * at 400 ms and resumed at uptime 10,000, so the start becomes 9,600 and the next frame is
     * (10,000 − 9,600) % dur = 400.
     */
    public void play() {
        if (mPaused) {
            mPaused = false;
            mMovieStart = android.os.SystemClock.uptimeMillis()
                    - mCurrentAnimationTime;
            invalidate();
        }
    }

    public void pause() {
        if (!mPaused) {
            mPaused = true;
            invalidate();
        }
    }

    public boolean isPaused() {
        return this.mPaused;
    }

    public boolean isPlaying() {
        return !this.mPaused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis that is not UNSPECIFIED takes the spec size and scales the movie to fill it.
        // Width and height scale separately, so the aspect ratio is not kept. Example: a 300 px
        // width for a 100 px wide GIF gives mWidthScale 3.0. An UNSPECIFIED axis keeps its
        // previous size and scale, which start at 0.
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                screenWidth = maxWidth;
                mWidthScale = (float) maxWidth / (float) movieWidth;
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                screenHeigh = maxHeight;
                mHeightScale = (float) maxHeight / (float) movieHeight;
            }

            setMeasuredDimension(screenWidth, screenHeigh);

        }
        else {
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mVisible = getVisibility() == View.VISIBLE;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // While playing, each draw advances the time and posts the next frame, making a loop that
        // stops when paused or not visible. Any exception falls back to ImageView drawing.
        try {
            if (movie != null) {
                if (!mPaused) {
                    updateAnimationTime();
                    drawMovieFrame(canvas);
                    invalidateView();
                } else {
                    drawMovieFrame(canvas);
                }
            } else {
                super.onDraw(canvas);
            }
        }catch (Exception e){
            e.printStackTrace();
            super.onDraw(canvas);
        }
    }
    private void invalidateView() {
        if (mVisible) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Returns 0 when no movie is loaded. Otherwise it returns the movie's own duration, which may
     * also be 0.
     */
    public int getDuration(){
        if(movie != null){
            return movie.duration();

        }else {
            return 0;
        }
    }

    private void updateAnimationTime() {
        long now = android.os.SystemClock.uptimeMillis();

        if (mMovieStart == 0) {
            mMovieStart = now;
        }

        int dur = movie.duration();

        if (dur == 0) {
            dur = DEFAULT_MOVIE_VIEW_DURATION;
        }

        // Example: dur 1200 with 3500 ms elapsed gives 3500 % 1200 = 1100.
        mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
    }

    private void drawMovieFrame(Canvas canvas) {
        movie.setTime(mCurrentAnimationTime);

        // saveLayer also saves the matrix, so the restore below undoes this frame's scale before
        // the next draw.
        canvas.saveLayer(0, 0, screenWidth, screenHeigh, null);

        canvas.scale(mWidthScale, mHeightScale);
        // Anti-aliasing and bitmap filtering smooth the frame when the scale is not 1.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        movie.draw(canvas, 0f, 0f);
        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen back on restarts the frame loop through invalidateView.
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A change to this view or any ancestor updates mVisible. Becoming visible restarts the
        // frame loop.
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == View.VISIBLE;
        invalidateView();
    }

}
