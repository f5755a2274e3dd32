/*
 * Draws a circular joystick and turns touches into an angle and an eight-way direction for
 * listeners. onTouchEvent passes each down or move point to getRockerPositionPoint, which works
 * out the angle in whole degrees clockwise from the right (screen y grows downward), notifies the
 * listeners and clamps the knob inside the area. moveRocker and setImgPaint then invalidate, so
 * onDraw paints the area background, the arrow picture for the current 45-degree sector and the
 * knob. The touch and draw paths share angle, mRockerPosition, mCenterPoint, mAreaRadius and
 * imgPosition; onDraw sets the centre and radius, so touches are only placed right after a first
 * draw. Up or cancel recentres the knob and sets angle back to -1, which brings back the idle
 * picture; picture sizes depend on whether the screen is narrower than it is tall.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.garsavia.R;

/**
 * Handles both input and drawing itself; listeners and the callback mode come from the public
 * setters, and a null listener simply skips its callbacks.
 */
public class JoyStick extends View {

    // 默认view的尺寸(单位：像素)
    private static final int DEFAULT_SIZE = 500;
    // 摇杆默认半径（单位：像素）
    private static final int DEFAULT_ROCKER_RADIUS = 62;
    // 画布背景模式-图片
    private static final int AREA_BACKGROUND_MODE_PIC = 0;
    // 画布背景模式-颜色
    private static final int AREA_BACKGROUND_MODE_COLOR = 1;
    // 画布背景模式-自定义设置
    private static final int AREA_BACKGROUND_MODE_XML = 2;
    // 画布背景模式-默认
    private static final int AREA_BACKGROUND_MODE_DEFAULT = 3;
    // 摇杆背景模式-图片
    private static final int ROCKER_BACKGROUND_MODE_PIC = 4;
    // 摇杆背景模式-颜色
    private static final int ROCKER_BACKGROUND_MODE_COLOR = 5;
    // 摇杆背景模式-自定义设置
    private static final int ROCKER_BACKGROUND_MODE_XML = 6;
    // 摇杆背景模式-默认
    private static final int ROCKER_BACKGROUND_MODE_DEFAULT = 7;
    // 默认角度
    private static final double ANGLE_0 = 0f;
    // 1/8D方向角度
    private static final double ANGLE_8D_OF_0P = 22.5f;
    /**
     * Boundaries lie 22.5 degrees either side of each multiple of 45, so each of the eight sectors
     * is 45 wide. Because the angle grows clockwise on screen, 22.5 to 67.5 is down-right and
     * 247.5 to 292.5 is up. Every comparison treats the lower bound as inclusive and the upper
     * bound as exclusive.
     */
    private static final double ANGLE_8D_OF_1P = 67.5f;
    private static final double ANGLE_8D_OF_2P = 112.5f;
    private static final double ANGLE_8D_OF_3P = 157.5f;
    private static final double ANGLE_8D_OF_4P = 202.5f;
    private static final double ANGLE_8D_OF_5P = 247.5f;
    private static final double ANGLE_8D_OF_6P = 292.5f;
    private static final double ANGLE_8D_OF_7P = 337.5f;
    // 360D方向角度
    private static final double ANGLE_360 = 360f;

    /**
     * Read on every move: MOVE forwards a direction from getRockerPositionPoint, while
     * STATE_CHANGE lets callBack report only sector changes.
     */
    private CallBackMode mCallBackMode = CallBackMode.CALL_BACK_MODE_MOVE;  // 回调模式
    /**
     * Set to DIRECTION_CENTER by both callBackStart and callBackFinish, so each gesture in
     * state-change mode reports its first sector even if the previous gesture ended in the same
     * one.
     */
    private Direction tempDirection = Direction.DIRECTION_CENTER;           // 临时记录方向，避免重复回调
    /**
     * Set once in initAttribute from the type of the areaBackground drawable; onDraw picks its
     * background branch from it.
     */
    private int mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;         // 画布背景模式
    private int mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;     // 摇杆背景模式

    /**
     * Reused on every draw; colour modes change their colour just before drawing a circle.
     */
    private Paint mAreaBackgroundPaint;  // 背景画笔
    private Paint mRockerPaint;          // 摇杆画笔
    /**
     * onDraw rewrites this from the measured size on every draw, and the touch geometry reads it.
     */
    private Point mCenterPoint;          // 背景中心点
    /**
     * A zero x or y means unplaced, and onDraw then moves the knob to the centre.
     * getRockerPositionPoint may hand back the touch Point itself, which replaces this reference.
     */
    private Point mRockerPosition;       // 摇杆实时位置
    /**
     * Half of the smaller measured side, set in onDraw; the touch clamp uses this value minus 10.
     */
    private int mAreaRadius;             // 画布圆半径
    /**
     * Loaded only in picture and shape modes and stays null otherwise; onDraw reads it only in
     * those modes.
     */
    private Bitmap mAreaBitmap;          // 绘制画布背景的位图
    private Bitmap mRockerBitmap;        // 绘制摇杆的位图
    private int mAreaColor;              // 画布背景颜色
    /**
     * Radius used for drawing the knob; the clamp in onTouchEvent uses its own margin instead.
     */
    private int mRockerRadius;           // 摇杆半径
    private int mRockerColor;            // 摇杆背景颜色

    /**
     * May be null; every call through it is guarded.
     */
    private OnAngleChangeListener mOnAngleChangeListener; // 摇动角度监听
    private OnShakeListener mOnShakeListener;             // 摇动方向监听
    /**
     * Stays null until setOnShakeListener is called; callBack switches on it only in state-change
     * mode.
     */
    private DirectionMode mDirectionMode;                 // 方向数

    //计算角度
    private double angle = -1;

    //二分之一水平
    private int horPaddingModel = 3;

    //夜间模式
    private boolean mNight = false;

    //新增图片
    private Bitmap changeViewBitmapRightDown;

    /**
     * Each of these pictures belongs to one 45-degree sector, plus changeViewBitmapDefault for the
     * idle state. The constructor picks the night or day set by mNight, and onDraw picks one by
     * angle.
     */
    private Bitmap changeViewBitmapRight;

    private Bitmap changeViewBitmapDown;

    private Bitmap changeViewBitmapLeftDown;

    private Bitmap changeViewBitmapLeft;

    private Bitmap changeViewBitmapLeftUp;

    private Bitmap changeViewBitmapUp;

    private Bitmap changeViewBitmapRightUp;

    private Bitmap changeViewBitmapDefault;

    //小角版图片
    private Paint imgPaint;

    /**
     * Used only as a flag: the origin means no drag has drawn an arrow. setImgPaint moves it away
     * from the origin and the up handler puts it back.
     */
    private Point imgPosition;

    //小图片大小
    private Rect imgSrc;

    /**
     * Only the superclass is set up here; paints, points and arrow bitmaps are created by the
     * attribute constructor, which is why resetPoint checks for null.
     */
    public JoyStick(Context context) {
        super(context);
    }


    /**
     * initAttribute has to run first because it reads mNight, which picks the night or day
     * resource for every bitmap loaded below.
     */
    public JoyStick(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttribute(context, attrs);
        isInEditMode();
        mAreaBackgroundPaint = new Paint();
        mAreaBackgroundPaint.setAntiAlias(true);
        mRockerPaint = new Paint();
        mRockerPaint.setAntiAlias(true);
        imgPaint = new Paint();
        mCenterPoint = new Point();
        mRockerPosition = new Point();
        imgPosition = new Point();
        // All arrow bitmaps are rendered once here at their intrinsic size, and onDraw scales them
        // into its target rectangles.
        changeViewBitmapRightDown = disposeBitMap(mNight ? R.drawable.rm_night_right_down : R.drawable.rm_new_right_down);
        changeViewBitmapRight = disposeBitMap(mNight ? R.drawable.rm_night_right : R.drawable.rm_new_right);
        changeViewBitmapDown = disposeBitMap(mNight ? R.drawable.rm_night_down : R.drawable.rm_new_down);
        changeViewBitmapLeftDown = disposeBitMap(mNight ? R.drawable.rm_night_down_left : R.drawable.rm_new_left_down);
        changeViewBitmapLeft = disposeBitMap(mNight ? R.drawable.rm_night_left : R.drawable.rm_new_left);
        changeViewBitmapLeftUp = disposeBitMap(mNight ? R.drawable.rm_night_left_up : R.drawable.rm_new_left_up);
        changeViewBitmapUp = disposeBitMap(mNight ? R.drawable.rm_night_up : R.drawable.rm_new_up);
        changeViewBitmapRightUp = disposeBitMap(mNight ? R.drawable.rm_night_right_up : R.drawable.rm_new_right_up);
        changeViewBitmapDefault = disposeBitMap(mNight ? R.drawable.rm_night_normal : R.drawable.rm_ptz_normal);
        // The size of the down-right picture is the source rectangle for every arrow and for the
        // default picture, so all of them are sampled over that same area.
        imgSrc = new Rect(0, 0, changeViewBitmapRightDown.getWidth(), changeViewBitmapRightDown.getHeight());
    }

    /**
     * Zeroes the points without invalidating. On the next draw onDraw recomputes the centre, sees
     * zero knob coordinates and recentres the knob, and with angle at -1 the origin imgPosition
     * lets the default picture show again.
     */
    public void resetPoint() {
        if (mCenterPoint != null) {
            mCenterPoint.set(0, 0);
        }
        if (mRockerPosition != null) {
            mRockerPosition.set(0, 0);
        }

        if (imgPosition != null) {
            imgPosition.set(0, 0);
        }
    }

    //xml中参数
    private void initAttribute(Context context, AttributeSet attrs) {
        // Attributes are read from this TypedArray and it is recycled at the end; nothing may read
        // ta after that.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JoyStick);
        // Divisor for every landscape size in onDraw, so it has to be nonzero; 3 draws pictures at
        // 2/3 of the radius.
        horPaddingModel = ta.getInt(R.styleable.JoyStick_horPaddingModel, 3);
        mNight = ta.getBoolean(R.styleable.JoyStick_night, false);

        Drawable areaBackground = ta.getDrawable(R.styleable.JoyStick_areaBackground);
        // 初始化底盘属性值
        if (null != areaBackground) {
            // 如果传入的是位图
            if (areaBackground instanceof BitmapDrawable) {
                // The attribute's type only picks the mode: picture and shape modes both draw the
                // fixed night or day normal resource, not the drawable that was passed in.
                mAreaBitmap = disposeBitMap(mNight ? R.drawable.rm_night_normal : R.drawable.rm_ptz_normal);
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_PIC;
            }
            // 如果传入的是Drawable中的其他类型
            else if (areaBackground instanceof GradientDrawable) {
                mAreaBitmap = disposeBitMap(mNight ? R.drawable.rm_night_normal : R.drawable.rm_ptz_normal);
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_XML;
            }
            // 如果传入的是颜色
            else if (areaBackground instanceof ColorDrawable) {
                ColorDrawable cd = (ColorDrawable) areaBackground;
                mAreaColor = cd.getColor();
                // Colour mode keeps only the ARGB value and draws a filled circle of the full area
                // radius.
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_COLOR;
            } else {
                // Any other drawable type, or no attribute at all, gives the default mode, which
                // onDraw paints as a gray circle.
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;
            }
        } else {
            mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;
        }

        // 初始化摇杆属性值
        Drawable rockerBackground = ta.getDrawable(R.styleable.JoyStick_rockerBackground);
        if (null != rockerBackground) {
            // 如果传入的是位图
            if (rockerBackground instanceof BitmapDrawable) {
                // Picture mode decodes the fixed cw_ball mipmap rather than rendering the passed
                // drawable.
                mRockerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cw_ball);
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_PIC;
            }
            // 如果传入的是Drawable中的其他类型
            else if (rockerBackground instanceof GradientDrawable) {
                // Shape mode renders rm_default_rocker_bg through disposeBitMap.
                mRockerBitmap = disposeBitMap(R.drawable.rm_default_rocker_bg);
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_XML;
            }
            // 如果传入的是颜色
            else if (rockerBackground instanceof ColorDrawable) {
                ColorDrawable cd = (ColorDrawable) rockerBackground;
                mRockerColor = cd.getColor();
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_COLOR;
            } else {
                // Default knob mode draws a red circle of mRockerRadius.
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;
            }
        } else {
            mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;
        }
        // getDimensionPixelOffset converts the dimension to whole pixels by truncating; a missing
        // attribute gives 62 px.
        mRockerRadius = ta.getDimensionPixelOffset(R.styleable.JoyStick_rockerRadius, DEFAULT_ROCKER_RADIUS);
        ta.recycle();
    }

    //设置摇杆尺寸
    public void setmRockerRadius(int mRockerRadius) {
        // No invalidate here, so the new radius shows on the next draw; it changes only the drawn
        // knob, not the clamp margin in onTouchEvent.
        this.mRockerRadius = mRockerRadius;
    }

    //将上下左右四个角的图片转换为bitmap
    public Bitmap disposeBitMap(int resId) {
        // Renders the resource at its intrinsic size into a new bitmap. Bitmap.createBitmap
        // rejects a width or height of zero or less, which drawables without an intrinsic size
        // (such as plain colours) report, so only sized drawables can be passed.
        Drawable dc = getResources().getDrawable(resId, this.getContext().getTheme());
        int width = dc.getIntrinsicWidth();
        int height = dc.getIntrinsicHeight();
        Bitmap bitmap;
        // Opaque drawables get RGB_565, which has no alpha; any other opacity keeps alpha with
        // ARGB_8888.
        Bitmap.Config cfg = dc.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(width, height, cfg);
        Canvas canvas = new Canvas(bitmap);
        dc.setBounds(0, 0, width, height);
        dc.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is handled on its own, so a 500 px fallback on one axis can sit next to an
        // exact size on the other.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //期望的宽高
        if (widthSpecMode == MeasureSpec.EXACTLY) { //match_parent , accurate
            // EXACTLY covers match_parent and fixed sizes; the parent's size is taken as is.
            width = widthSpecSize;
        } else { //wrap_content
            // AT_MOST and UNSPECIFIED both land here, and the 500 px is not clipped to the AT_MOST
            // limit.
            width = DEFAULT_SIZE;
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) { //match_parent , accurate
            height = heightSpecSize;
        } else {
            height = DEFAULT_SIZE;
        }
        //最终摇杆尺寸
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius are recomputed on every draw, so they follow size changes, and the
        // touch code reads whatever the last draw left.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: 600 by 400 gives a centre of (300, 200) and an area radius of 200, the smaller
        // half.
        int topX = width / 2;
        int topY = height / 2;
        // 设定前台摇杆中心点坐标为居中
        mCenterPoint.set(topX, topY);
        // 设定摇杆活动区域半径，||摇杆随手指的移动而移动
        // 当控件宽高不相等，以小的那一方为基准
        mAreaRadius = width > height ? topY : topX;
        // 摇杆的当前位置
        if (0 == mRockerPosition.x || 0 == mRockerPosition.y) {
            // Centres the knob on the first draw, after resetPoint, or whenever either coordinate
            // happens to be 0.
            mRockerPosition.set(mCenterPoint.x, mCenterPoint.y);
        }
        // 绘制画布背景
        if (AREA_BACKGROUND_MODE_PIC == mAreaBackgroundMode || AREA_BACKGROUND_MODE_XML == mAreaBackgroundMode) {
            // The whole bitmap is the source rectangle and is scaled into the target rectangle.
            Rect rect = new Rect(0, 0, mAreaBitmap.getWidth(), mAreaBitmap.getHeight());
            // Portrait means the screen is narrower than it is tall; the same test picks the
            // sizing in the arrow, knob and touch code.
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                // Scales the area's bounding square by 7/8 and shifts it by R/8. For 500 by 500
                // (centre 250, R 250): left = 0*7/8 + 31 = 31 and right = 3500/8 + 31 = 468, a 437
                // px square.
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                        , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(mAreaBitmap, rect, rect1, mAreaBackgroundPaint);
            } else {
                // A square of half-side R*(n-1)/n around the centre; with n = 3 and R = 250 the
                // half-side is 500/3 = 166, so it spans 84 to 416.
                Rect rect1 = new Rect(mCenterPoint.x - mAreaRadius * (horPaddingModel - 1) / horPaddingModel, mCenterPoint.y - mAreaRadius * (horPaddingModel - 1) / horPaddingModel
                        , mCenterPoint.x + mAreaRadius * (horPaddingModel - 1) / horPaddingModel, mCenterPoint.y + mAreaRadius * (horPaddingModel - 1) / horPaddingModel);
                canvas.drawBitmap(mAreaBitmap, rect, rect1, mAreaBackgroundPaint);
            }

        } else if (AREA_BACKGROUND_MODE_COLOR == mAreaBackgroundMode) {
            // Colour mode fills the full area circle, with no portrait or landscape scaling.
            mAreaBackgroundPaint.setColor(mAreaColor);
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mAreaRadius, mAreaBackgroundPaint);
        } else {
            // Default mode paints a gray circle.
            mAreaBackgroundPaint.setColor(Color.GRAY);
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mAreaRadius, mAreaBackgroundPaint);
        }
        //绘制小箭头
        if (angle == -1) {
            // The idle picture appears only when no drag is active (angle -1) and imgPosition is
            // back at the origin.
            if (imgPosition.x == 0 && imgPosition.y == 0) {
                if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                    Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                            , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                    canvas.drawBitmap(changeViewBitmapDefault, imgSrc, rect1, imgPaint);
                } else {
                    // Landscape arrow box: (edge)*(n-1)/n + R/n. For 500 px with n = 3 it runs
                    // from 0 + 83 = 83 to 1000/3 + 83 = 416, almost the same square as the
                    // landscape area picture.
                    Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel
                            , (mCenterPoint.x + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel);
                    canvas.drawBitmap(changeViewBitmapDefault, imgSrc, rect1, imgPaint);
                }
            }
        } else if (ANGLE_8D_OF_0P <= angle && ANGLE_8D_OF_1P > angle) {
            // Every sector branch below uses the same two rectangles as the idle picture and only
            // swaps the bitmap, so changing a size means editing all nine branches.
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                        , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(changeViewBitmapRightDown, imgSrc, rect1, imgPaint);
            } else {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel
                        , (mCenterPoint.x + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel);
                canvas.drawBitmap(changeViewBitmapRightDown, imgSrc, rect1, imgPaint);
            }

        } else if ((ANGLE_0 <= angle && ANGLE_8D_OF_0P > angle) || (ANGLE_8D_OF_7P <= angle && ANGLE_360 > angle)) {
            // Right is the only sector that wraps around 0: it covers 0 to 22.5 and 337.5 up to
            // 360.
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                        , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(changeViewBitmapRight, imgSrc, rect1, imgPaint);
            } else {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel
                        , (mCenterPoint.x + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel);
                canvas.drawBitmap(changeViewBitmapRight, imgSrc, rect1, imgPaint);
            }

        } else if (ANGLE_8D_OF_1P <= angle && ANGLE_8D_OF_2P > angle) {
            // 90 degrees points straight down because screen y grows downward.
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                        , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(changeViewBitmapDown, imgSrc, rect1, imgPaint);
            } else {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel
                        , (mCenterPoint.x + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel);
                canvas.drawBitmap(changeViewBitmapDown, imgSrc, rect1, imgPaint);
            }

        } else if (ANGLE_8D_OF_2P <= angle && ANGLE_8D_OF_3P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                        , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(changeViewBitmapLeftDown, imgSrc, rect1, imgPaint);
            } else {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel
                        , (mCenterPoint.x + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel);
                canvas.drawBitmap(changeViewBitmapLeftDown, imgSrc, rect1, imgPaint);
            }

        } else if (ANGLE_8D_OF_3P <= angle && ANGLE_8D_OF_4P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                        , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(changeViewBitmapLeft, imgSrc, rect1, imgPaint);
            } else {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel
                        , (mCenterPoint.x + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel);
                canvas.drawBitmap(changeViewBitmapLeft, imgSrc, rect1, imgPaint);
            }

        } else if (ANGLE_8D_OF_4P <= angle && ANGLE_8D_OF_5P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                        , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(changeViewBitmapLeftUp, imgSrc, rect1, imgPaint);
            } else {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel
                        , (mCenterPoint.x + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel);
                canvas.drawBitmap(changeViewBitmapLeftUp, imgSrc, rect1, imgPaint);
            }

        } else if (ANGLE_8D_OF_5P <= angle && ANGLE_8D_OF_6P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                        , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(changeViewBitmapUp, imgSrc, rect1, imgPaint);
            } else {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel
                        , (mCenterPoint.x + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel);
                canvas.drawBitmap(changeViewBitmapUp, imgSrc, rect1, imgPaint);
            }

        } else if (ANGLE_8D_OF_6P <= angle && ANGLE_8D_OF_7P > angle) {
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y - mAreaRadius) * 7 / 8 + mAreaRadius / 8
                        , (mCenterPoint.x + mAreaRadius) * 7 / 8 + mAreaRadius / 8, (mCenterPoint.y + mAreaRadius) * 7 / 8 + mAreaRadius / 8);
                canvas.drawBitmap(changeViewBitmapRightUp, imgSrc, rect1, imgPaint);
            } else {
                Rect rect1 = new Rect((mCenterPoint.x - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y - mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel
                        , (mCenterPoint.x + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel, (mCenterPoint.y + mAreaRadius) * (horPaddingModel - 1) / horPaddingModel + mAreaRadius / horPaddingModel);
                canvas.drawBitmap(changeViewBitmapRightUp, imgSrc, rect1, imgPaint);
            }
        }

        // 绘制摇杆背景
        if (ROCKER_BACKGROUND_MODE_PIC == mRockerBackgroundMode || ROCKER_BACKGROUND_MODE_XML == mRockerBackgroundMode) {
            // The knob picture is scaled into a square around the live knob position.
            Rect rect = new Rect(0, 0, mRockerBitmap.getWidth(), mRockerBitmap.getHeight());
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                // Half-side is R*7/8 with integer division; with R 62 that is 434/8 = 54, a 108 px
                // square.
                Rect rect1 = new Rect(mRockerPosition.x - mRockerRadius * 7 / 8, mRockerPosition.y - mRockerRadius * 7 / 8
                        , mRockerPosition.x + mRockerRadius * 7 / 8, mRockerPosition.y + mRockerRadius * 7 / 8);
                canvas.drawBitmap(mRockerBitmap, rect, rect1, mRockerPaint);
            } else {
                // With n = 3 and R 62 the half-side is 124/3 = 41.
                Rect rect1 = new Rect(mRockerPosition.x - mRockerRadius * (horPaddingModel - 1) / horPaddingModel, mRockerPosition.y - mRockerRadius * (horPaddingModel - 1) / horPaddingModel
                        , mRockerPosition.x + mRockerRadius * (horPaddingModel - 1) / horPaddingModel, mRockerPosition.y + mRockerRadius * (horPaddingModel - 1) / horPaddingModel);
                canvas.drawBitmap(mRockerBitmap, rect, rect1, mRockerPaint);
            }
        } else if (ROCKER_BACKGROUND_MODE_COLOR == mRockerBackgroundMode) {
            // Colour and default knob modes draw circles of the full mRockerRadius.
            mRockerPaint.setColor(mRockerColor);
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        } else {
            mRockerPaint.setColor(Color.RED);
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parent views, such as scrolling containers, from taking over the gesture; it is
        // requested again on every event.
        getParent().requestDisallowInterceptTouchEvent(true);
        // getAction is compared, not getActionMasked, so secondary-pointer events go to default
        // and are consumed without moving the knob.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break after callBackStart: a press is also handled as the first
                // move, so the knob jumps to the finger at once.
                callBackStart();
            case MotionEvent.ACTION_MOVE:
                //摇杆实时位置
                float moveX = event.getX();
                float moveY = event.getY();

                if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                    // Portrait clamps with a margin of the knob radius plus 5 dp inside a region
                    // 10 px smaller than the area radius.
                    mRockerPosition = getRockerPositionPoint(mCenterPoint, new Point((int) moveX, (int) moveY),
                            mAreaRadius - 10, mRockerRadius + SizeUtils.dp2px(5));
                    moveRocker(mRockerPosition.x, mRockerPosition.y);
                } else {
                    // Landscape uses a fixed 22.56 dp margin instead of mRockerRadius, matching
                    // the smaller landscape knob picture.
                    mRockerPosition = getRockerPositionPoint(mCenterPoint, new Point((int) moveX, (int) moveY),
                            mAreaRadius - 10, SizeUtils.dp2px(22.56f));
                    moveRocker(mRockerPosition.x, mRockerPosition.y);
                }
                // Moves imgPosition off the origin so onDraw stops drawing the idle picture for
                // the rest of the drag.
                setImgPaint();
                // Returning true on the down event is what makes Android deliver the following
                // move and up events here.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //回调结束
                callBackFinish();
                float x = event.getX();
                float y = event.getY();
                moveRocker(mCenterPoint.x, mCenterPoint.y);
                // invalidate only schedules the redraw, so the angle reset below is already in
                // place when onDraw runs and the idle picture is drawn.
                imgPosition.set(0, 0);
                invalidate();
                angle = -1;
                return true;
            default:
                break;
        }
        // Every other action is consumed as well.
        return true;
    }

    /**
     * 获取摇杆实际位置,即用户操作的view的位置点
     *
     * @param centerPoint 摇杆背景中心位置
     * @param touchPoint  触屏位置点
     * @param regionRadius  摇杆可活动区域半径
     * @param rockerRadius  摇杆自身半径
     * @return 摇杆实际显示的位置点
     */
    private Point getRockerPositionPoint(Point centerPoint, Point touchPoint, float regionRadius,
                                         float rockerRadius) {
        // 两点在X轴的距离
        float lenX = (float) (touchPoint.x - centerPoint.x);
        // 两点在Y轴距离
        float lenY = (float) (touchPoint.y - centerPoint.y);
        // 两点距离
        float lenXY = (float) Math.sqrt((double) (lenX * lenX + lenY * lenY));
        // 计算弧度
        double radian = Math.acos(lenX / lenXY) * (touchPoint.y < centerPoint.y ? -1 : 1);
        // 计算角度
        angle = radian2Angle(radian);
        // angle is in whole degrees in [0, 360). Example: a touch 10 px right of and 10 px below
        // the centre gives acos(10/14.14) = pi/4, positive because the touch is below, so 45
        // (down-right). A touch 20 px straight above gives -pi/2, so -90, stored as 270 (up). A
        // touch exactly on the centre divides 0 by 0 and gives NaN, and Math.round turns that into
        // 0.
        if (null != mOnAngleChangeListener) {
            mOnAngleChangeListener.angle(angle);
        }

        double rockerPositionAbsoluteAngle = angle;
        //当摇杆变化大于偏移量（距离：摇杆半径的一半）时，执行方向回调并通知监听的direction方法
        //同样，此监听在setOnShakeListener被设置的情况下，才可用
        if (lenXY > (rockerRadius) / 2f) {
            // Taps within half the rocker radius of the centre produce no direction callback. In
            // state-change mode callBack reports each change itself.
            Direction direction = callBack(rockerPositionAbsoluteAngle);
            // callBack returns null when no shake listener is set; this check also skips the
            // forward in state-change mode, where callBack has already reported.
            if (mOnShakeListener != null && mCallBackMode == CallBackMode.CALL_BACK_MODE_MOVE) {
                mOnShakeListener.direction(direction);
            }
        }
        // Keeps the touch point when the whole knob still fits inside the region. Example: region
        // 240 and margin 60, a touch 150 px out gives 210, which fits, so the touch Point itself
        // becomes the knob position.
        if (lenXY + rockerRadius <= regionRadius) { // 触屏位置在可活动区域内
            return touchPoint;
        } else { // 触屏位置在可活动区域外
            // 计算在可活动区域内的位置
            int regionInRockerX = (int) (centerPoint.x + (regionRadius - rockerRadius) * Math.cos(radian));
            // Otherwise the knob is put on the same ray at regionRadius - rockerRadius from the
            // centre; with 240 and 60, a touch 300 px to the right (radian 0) lands at centre x +
            // 180.
            int regionInRockerY = (int) (centerPoint.y + (regionRadius - rockerRadius) * Math.sin(radian));
            return new Point(regionInRockerX, regionInRockerY);
        }
    }

    /**
     * 移动摇杆
     *
     * @param x 摇杆实际位置的X坐标
     * @param y 摇杆实际位置的Y坐标
     */
    private void moveRocker(float x, float y) {
        // Writes into whatever Point mRockerPosition currently refers to, which can be the Point
        // returned by getRockerPositionPoint.
        mRockerPosition.set((int) x, (int) y);
        invalidate();
    }

    private void setImgPaint() {
        // Any non-origin value works here, since onDraw only checks whether imgPosition is at the
        // origin.
        imgPosition.set(384, 384);
        invalidate();
    }


    /**
     * 根据弧度获取角度
     *
     * @param radian 弧度
     * @return 角度（负值加360）
     */
    private double radian2Angle(double radian) {
        // Degrees are rounded to whole numbers; Math.round gives a long that is widened back to
        // double. Example: -0.7854 rad gives -45.
        double tmp = Math.round(radian / Math.PI * 180);
        // Negative results wrap into [0, 360): -45 becomes 315 (up-right), and -180 becomes 180.
        return tmp >= 0 ? tmp : 360 + tmp;
    }

    /**
     * 开始回调方法
     */
    private void callBackStart() {
        // Called once per press, before the first position; clearing tempDirection makes the first
        // sector of this gesture count as a change.
        tempDirection = Direction.DIRECTION_CENTER;
        if (null != mOnAngleChangeListener) {
            mOnAngleChangeListener.onStart();
        }
        if (null != mOnShakeListener) {
            mOnShakeListener.onStart();
        }
    }

    /**
     * 回调方法，处理具体的事件（仅8方向模式在状态改变时回调）
     *
     * @param angle 摇杆当前角度
     * @return 当前方向，未设置方向监听时为null
     */
    private Direction callBack(double angle) {
        // Without a shake listener no direction work is done and null is returned.
        if (null != mOnShakeListener) {
            // Only state-change mode computes a sector here; move mode returns tempDirection
            // unchanged, which is DIRECTION_CENTER after a press.
            if (CallBackMode.CALL_BACK_MODE_STATE_CHANGE == mCallBackMode) {
                switch (mDirectionMode) {
                    case DIRECTION_8:
                        // Same sector bounds that onDraw uses for the arrows, so the reported
                        // direction always matches the picture drawn.
                        if ((ANGLE_0 <= angle && ANGLE_8D_OF_0P > angle) || (ANGLE_8D_OF_7P <= angle
                                && ANGLE_360 > angle)) {
                            // Each sector reports only when it differs from the last one reported,
                            // so small moves inside one sector cause no repeat callbacks.
                            if (tempDirection != Direction.DIRECTION_RIGHT) {
                                tempDirection = Direction.DIRECTION_RIGHT;
                                mOnShakeListener.direction(Direction.DIRECTION_RIGHT);
                            }
                        } else if (ANGLE_8D_OF_0P <= angle && ANGLE_8D_OF_1P > angle) {
                            if (tempDirection != Direction.DIRECTION_DOWN_RIGHT) {
                                tempDirection = Direction.DIRECTION_DOWN_RIGHT;
                                mOnShakeListener.direction(Direction.DIRECTION_DOWN_RIGHT);
                            }
                        } else if (ANGLE_8D_OF_1P <= angle && ANGLE_8D_OF_2P > angle) {
                            if (tempDirection != Direction.DIRECTION_DOWN) {
                                tempDirection = Direction.DIRECTION_DOWN;
                                mOnShakeListener.direction(Direction.DIRECTION_DOWN);
                            }
                        } else if (ANGLE_8D_OF_2P <= angle && ANGLE_8D_OF_3P > angle) {
                            if (tempDirection != Direction.DIRECTION_DOWN_LEFT) {
                                tempDirection = Direction.DIRECTION_DOWN_LEFT;
                                mOnShakeListener.direction(Direction.DIRECTION_DOWN_LEFT);
                            }
                        } else if (ANGLE_8D_OF_3P <= angle && ANGLE_8D_OF_4P > angle) {
                            if (tempDirection != Direction.DIRECTION_LEFT) {
                                tempDirection = Direction.DIRECTION_LEFT;
                                mOnShakeListener.direction(Direction.DIRECTION_LEFT);
                            }
                        } else if (ANGLE_8D_OF_4P <= angle && ANGLE_8D_OF_5P > angle) {
                            if (tempDirection != Direction.DIRECTION_UP_LEFT) {
                                tempDirection = Direction.DIRECTION_UP_LEFT;
                                mOnShakeListener.direction(Direction.DIRECTION_UP_LEFT);
                            }
                        } else if (ANGLE_8D_OF_5P <= angle && ANGLE_8D_OF_6P > angle) {
                            if (tempDirection != Direction.DIRECTION_UP) {
                                tempDirection = Direction.DIRECTION_UP;
                                mOnShakeListener.direction(Direction.DIRECTION_UP);
                            }
                        } else if (ANGLE_8D_OF_6P <= angle && ANGLE_8D_OF_7P > angle) {
                            if (tempDirection != Direction.DIRECTION_UP_RIGHT) {
                                tempDirection = Direction.DIRECTION_UP_RIGHT;
                                mOnShakeListener.direction(Direction.DIRECTION_UP_RIGHT);
                            }
                        }
                        // Returns the sector now stored, whether or not it changed on this call.
                        return tempDirection;
                    default:
                        // Modes other than DIRECTION_8 have no sector logic and return
                        // tempDirection as it is.
                        return tempDirection;
                }
            } else {
                return tempDirection;
            }
        } else {
            return null;
        }
    }

    /**
     * 结束回调方法
     */
    private void callBackFinish() {
        // Resetting here, as well as in callBackStart, leaves no direction from the finished
        // gesture behind.
        tempDirection = Direction.DIRECTION_CENTER;
        if (null != mOnAngleChangeListener) {
            mOnAngleChangeListener.onFinish();
        }
        if (null != mOnShakeListener) {
            mOnShakeListener.onFinish();
        }
    }

    /**
     * 设置回调模式
     *
     * @param callBackMode 回调模式
     */
    public void setCallBackMode(CallBackMode callBackMode) {
        // Takes effect on the next move, since both getRockerPositionPoint and callBack read the
        // field each time.
        this.mCallBackMode = callBackMode;
    }

    /**
     * 设置角度变化监听
     *
     * @param onAngleChangeListener 角度监听
     */
    public void setOnAngleChangeListener(OnAngleChangeListener onAngleChangeListener) {
        // Passing null stops the onStart, angle and onFinish calls.
        this.mOnAngleChangeListener = onAngleChangeListener;
    }

    /**
     * 设置方向监听
     *
     * @param directionMode 方向数
     * @param onShakeListener 方向监听
     */
    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener onShakeListener) {
        // The mode and the listener are stored together; in state-change mode callBack switches on
        // this mode.
        this.mDirectionMode = directionMode;
        this.mOnShakeListener = onShakeListener;
    }


    /**
     * 摇动方向
     */
    public enum Direction {
        DIRECTION_LEFT, //左
        DIRECTION_RIGHT, //右
        DIRECTION_UP,    //上
        DIRECTION_DOWN, //下
        DIRECTION_UP_LEFT,  //左上
        DIRECTION_UP_RIGHT, //右上
        DIRECTION_DOWN_LEFT, //左下
        DIRECTION_DOWN_RIGHT,//右下
        /**
         * Set at the start and end of each gesture; the eight sector values are only produced in
         * state-change mode with DIRECTION_8.
         */
        DIRECTION_CENTER //初始状态
    }

    /**
     * 回调监听
     */
    public interface OnAngleChangeListener {
        /**
         * 开始
         */
        void onStart();

        /**
         * 角度
         *
         * @param angle （当前的角度）
         */
        void angle(double angle);

        /**
         * 结束
         */
        void onFinish();
    }

    /**
     * 回调监听
     */
    public interface OnShakeListener {
        /**
         * 开始
         */
        void onStart();

        /**
         * 方向
         *
         * @param direction 当前方向
         */
        void direction(Direction direction);

        /**
         * 结束
         */
        void onFinish();
    }

    /**
     * 方向数
     */
    public enum DirectionMode {
        /**
         * Only DIRECTION_8 changes callBack's result; every other value returns the stored
         * direction.
         */
        DIRECTION_2_HORIZONTAL, //左右
        DIRECTION_2_VERTICAL,   //上下
        DIRECTION_4_ROTATE_0,   //上下左右
        DIRECTION_4_ROTATE_45,  //左上、右上、左下、右下
        DIRECTION_8             //上、下、左、右、左上、右上、左下、右下
    }

    /**
     * 状态回调模式
     */
    public enum CallBackMode {
        /**
         * MOVE forwards a direction on each point past half the clamp margin; STATE_CHANGE reports
         * only when the 45-degree sector changes.
         */
        CALL_BACK_MODE_MOVE,        //移动
        CALL_BACK_MODE_STATE_CHANGE //状态发生改变
    }

    //清除位图引用
    public void clearBitmap() {
        // References are dropped without calling recycle, and a bitmap already recycled keeps its
        // reference. onDraw dereferences these fields, so the view must not be drawn again after
        // this.
        if (mAreaBitmap != null && !mAreaBitmap.isRecycled()) {
            mAreaBitmap = null;
        }
        if (mRockerBitmap != null && !mRockerBitmap.isRecycled()) {
            mRockerBitmap = null;
        }
        if (changeViewBitmapRightDown != null && !changeViewBitmapRightDown.isRecycled()) {
            changeViewBitmapRightDown = null;
        }
        if (changeViewBitmapRight != null && !changeViewBitmapRight.isRecycled()) {
            changeViewBitmapRight = null;
        }
        if (changeViewBitmapDown != null && !changeViewBitmapDown.isRecycled()) {
            changeViewBitmapDown = null;
        }
        if (changeViewBitmapLeftDown != null && !changeViewBitmapLeftDown.isRecycled()) {
            changeViewBitmapLeftDown = null;
        }
        if (changeViewBitmapLeft != null && !changeViewBitmapLeft.isRecycled()) {
            changeViewBitmapLeft = null;
        }
        if (changeViewBitmapLeftUp != null && !changeViewBitmapLeftUp.isRecycled()) {
            changeViewBitmapLeftUp = null;
        }
        if (changeViewBitmapUp != null && !changeViewBitmapUp.isRecycled()) {
            changeViewBitmapUp = null;
        }
        if (changeViewBitmapRightUp != null && !changeViewBitmapRightUp.isRecycled()) {
            changeViewBitmapRightUp = null;
        }
        if (changeViewBitmapDefault != null && !changeViewBitmapDefault.isRecycled()) {
            changeViewBitmapDefault = null;
        }
    }
}
