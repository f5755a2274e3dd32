/*
 * An ImageView that plays a GIF by drawing android.graphics.Movie frames itself, scaled to the
 * measured size. When no movie is loaded it falls back to normal ImageView drawing. The movie can
 * come from a styled attribute, a raw resource id or a file path. setStaticImage and
 * stopGifAndShowDrawable clear it so a drawable shows instead. While playing, onDraw works out the
 * frame time from the uptime clock, draws that frame and schedules the next redraw only while
 * mVisible is true. The layout, screen and visibility callbacks keep mVisible current.
 */
package com.zalrevio.wificonnect.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalrevio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifView extends ImageView {
    /**
     * movie对象
     */
    private Movie movie;

    private Context context;

    /**
     * 开始播放时间
     */
    private long mMovieStart;

    /**
     * 已经播放到的时长
     */
    private int mCurrentAnimationTime;

    /**
     * gif图片资源
     */
    private int mMovieResourceId;

    /**
     * gif播放控制
     */
    private volatile boolean mPaused;

    /**
     * 可视控制
     */
    private boolean mVisible;

    /** The scaling factor for width to fit the gif into the view */
    private float mWidthScale;

    /** The scaling factor for height to fit the gif into the view */
    private float mHeightScale;

    /** gif显示的宽 */
    private int screenWidth;

    /** gif显示的高  */
    private int screenHeigh;

    /** gif动画默认的时长 */
    private static final int DEFAULT_MOVIE_VIEW_DURATION = 1000;
    private Drawable mStaticDrawable;
    private boolean mShowStaticImage = false;



    /**
     * 构造方法，这里需要注意， 一定要制定mVisible
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public GifView(Context context, AttributeSet attrs, int defStyle) {
        // mVisible starts true, so drawing can begin before onLayout or the visibility callbacks
        // update it.
        super(context, attrs, defStyle);
        this.context =context;
        mVisible = true;
        mShowStaticImage = false;
        setViewAttributes(context, attrs, defStyle);
    }

    public GifView(Context context) {
        this(context, null);
        this.context =context;
    }


    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, R.styleable.CustomTheme_gifViewStyle);
        this.context =context;
    }

    private void setViewAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Draws this view on a software layer, which the Movie frame drawing and saveLayer in
        // drawMovieFrame go through.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Gif, set by the view attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, R.style.Widget_GifView);

        // -1 means no gif attribute was given. movie then stays null and the view draws like a
        // plain ImageView.
        mMovieResourceId = typedArray.getResourceId(R.styleable.GifView_gif, -1);
        mPaused = typedArray.getBoolean(R.styleable.GifView_paused, false);

        typedArray.recycle();
        if (mMovieResourceId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(mMovieResourceId));
        }
    }

    /**
     * 设置显示的GIF文件资源
     *
     * @param mvId
     */
    public void setGifResource(int mvId) {
        this.mMovieResourceId = mvId;
        // Decodes right away and calls requestLayout so onMeasure recomputes the scale factors for
        // the new movie size.
        movie = Movie.decodeStream(getResources().openRawResource(mMovieResourceId));
        requestLayout();
    }

    /**
     * 设置静态图片
     * @param drawableId
     */
    public void setStaticImageResource(int drawableId) {
        Drawable dwa = getContext().getDrawable(drawableId);
        if (dwa != null ){
            setStaticImage(dwa);
        }
    }

    public void setStaticImage(Drawable drawable){
        mStaticDrawable = drawable;
        mShowStaticImage = true;
        // With movie null, onDraw hands drawing to ImageView, so the drawable replaces the
        // animation.
        movie = null;  //当前不播放 gif
        setImageDrawable(drawable);
        invalidate();
    }

    /**强制恢复重播绘制 view*/
    public void stopGifAndShowDrawable(){
        movie = null;
        // Resets the id so getGifResource reports no resource.
        mMovieResourceId = -1;
        invalidate();
    }


    public void setGifResource( String gifFilePath ) {
        File f = new File( gifFilePath );

        FileInputStream is = null;

        try {
            is = new FileInputStream( f );
            // If the file is missing, the error is only printed and movie keeps its previous
            // value. requestLayout still runs.
            movie = Movie.decodeStream(is);
        }catch( FileNotFoundException e1 ) {
            e1.printStackTrace();
        } finally {
            try {
                if (is != null ) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        requestLayout();
    }


    /**
     * 获取当前gif图片资源id
     *
     * @return
     */
    public int getGifResource() {
        return this.mMovieResourceId;
    }

    /**
     * gif动画播放
     */
    public void play() {
        if (mPaused) {
            mPaused = false;

            // should be the millisecond time of the the last frame;
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
            invalidate();
        }
    }

    /**
     *  gif停止播放
     */
    public void pause() {
        if (!mPaused) {
            // While paused, onDraw redraws the stored frame without scheduling another redraw, so
            // the animation loop stops.
            mPaused = true;
            invalidate();
        }
    }

    /**
     * 判断gif是暂停还是播放
     *
     * @return
     */
    public boolean isPaused() {
        return this.mPaused;
    }

    /**
     * 判断gif是暂停还是播放
     *
     * @return
     */
    public boolean isPlaying() {
        return !this.mPaused;
    }

    /**
     * 测量view 的宽高
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is scaled on its own to the available size, so the GIF stretches to fill the
        // view. Example: 300 px of width for a 100 px wide GIF gives mWidthScale 3.0. When a mode
        // is UNSPECIFIED, the previous size and scale are kept, and these start at 0.
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            // Scaling to fit view
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                screenWidth = maximumWidth;
                mWidthScale = (float) maximumWidth / movieWidth;
            }

            // Scaling to fit view
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeigh = MeasureSpec.getSize(heightMeasureSpec);
                screenHeigh = maximumHeigh;
                mHeightScale = (float) maximumHeigh / movieHeight;
            }

            setMeasuredDimension(screenWidth, screenHeigh);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Refreshes visibility after every layout pass, because invalidateView checks it before
        // scheduling frames.
        mVisible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (movie != null) {
                if (!mPaused) {
                    // The order is update the frame time, draw, then schedule the next frame,
                    // which keeps the animation loop going.
                    updateAnimationTime();
                    drawMovieFrame(canvas);
                    invalidateView();
                } else {
                    drawMovieFrame(canvas);
                }
            } else {
                super.onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onDraw(canvas);
        }
    }

    /**
     * 重新绘制view
     */
    private void invalidateView()
    {
        if (mVisible) {
            // Posts the redraw for the next animation frame. While hidden, nothing is posted, so
            // the loop stops until a visibility or screen callback restarts it.
            postInvalidateOnAnimation();
        }
    }

    /**
     * 获取gif动画时长
     * @return
     */
    public int getDuration() {
        if ( movie != null ) {
            return movie.duration();
        }

        return 0;
    }

    /**
     * 每帧更新的时间
     */
    private void updateAnimationTime() {
        long now = android.os.SystemClock.uptimeMillis();

        // 如果第一次播放，则记录起始时间
        if (mMovieStart == 0) {
            // A start of 0 means the animation has not begun, so the first drawn frame becomes
            // time 0.
            mMovieStart = now;
        }

        // 取出动画的时长
        int dur = movie.duration();

        // A zero-duration GIF uses 1000 ms so the modulo below never divides by zero. Example: dur
        // 1200 and 2500 ms elapsed give frame time 100.
        if (dur == 0) {
            dur = DEFAULT_MOVIE_VIEW_DURATION;
        }

        // 算出需要显示第几帧
        mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
    }

    /**
     * 显示每帧的动画
     * @param canvas
     */
    private void drawMovieFrame(Canvas canvas) {
        // 设置要显示的帧，绘制即可
        movie.setTime(mCurrentAnimationTime);

        // 保存当前状态
        canvas.saveLayer(0,0,screenWidth, screenHeigh, null);

		// 每次都要scale，不然每次都是放大而已
		canvas.scale(mWidthScale,mHeightScale);

		//关闭锯齿
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0
				, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // 0, 0表示原点位置，在此处绘制
        movie.draw(canvas, 0f, 0f);

        // 恢复画布状态
        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // The animation runs only while the screen is on. Turning it back on restarts the redraw
        // loop.
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Follows changes to this view's or an ancestor's visibility, restarting the loop when it
        // becomes visible.
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The same applies when the whole window is shown or hidden.
        mVisible = visibility == VISIBLE;
        invalidateView();
    }
}
