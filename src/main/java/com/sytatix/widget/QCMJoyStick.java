/*
 * Draws an on-screen joystick and turns touches into direction reports for an OnShakeListener,
 * plus start and finish calls to both listeners. The two-argument constructor reads styled
 * attributes to pick the background and rocker draw modes, and renders day or night direction
 * images into bitmaps. onTouchEvent sends each down or move point through getRockerPositionPoint,
 * which computes the angle, fires callbacks past a dead zone and clamps the rocker inside the
 * area. onDraw then reads the shared angle, imgPosition and mRockerPosition state to paint the
 * area, one direction image and the rocker. Releasing the touch recentres the rocker and sets
 * angle back to -1.
 */
package com.sytatix.widget;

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
import com.sytatix.R;

/**
 * 摇杆控件
 */
public class QCMJoyStick extends View {
    //默认宽高
    private static final int DEFAULT_SIZE = 500;

    //摇杆默认半径
    private static final int DEFAULT_ROCKER_RADIUS = 62;

    /**
     * 角度值结合
     */
    private static final double ANGLE_0 = 0;
    /**
     * Sector boundaries sit at odd multiples of 22.5 degrees (22.5, 67.5, up to 337.5), splitting
     * the circle into eight 45-degree sectors centred on 0, 45, 90 and so on. Screen y grows
     * downward, so 0 is right, 90 is down, 180 is left and 270 is up. That is why the sector from
     * 22.5 to 67.5 maps to down-right.
     */
    private static final double ANGLE_8D_OF_0P = 360.0 / 16;
    private static final double ANGLE_8D_OF_1P = 360.0 * 3 / 16;
    private static final double ANGLE_8D_OF_2P = 360.0 * 5 / 16;
    private static final double ANGLE_8D_OF_3P = 360.0 * 7 / 16;
    private static final double ANGLE_8D_OF_4P = 360.0 * 9 / 16;
    private static final double ANGLE_8D_OF_5P = 360.0 * 11 / 16;
    private static final double ANGLE_8D_OF_6P = 360.0 * 13 / 16;
    private static final double ANGLE_8D_OF_7P = 360.0 * 15 / 16;
    /**
     * Exclusive upper bound of the right sector where it wraps. radian2Angle never yields 360, so
     * this check always holds for angles at or above 337.5.
     */
    private static final double ANGLE_360 = 360;


    /**
     * 中心点
     */
    private Point mCenterPoint;
    /**
     * 摇杆位置
     */
    private Point mRockerPosition;

    /**
     * Serves only as a flag for onDraw. While it is (0,0) and angle is -1, the default image is
     * drawn. setImgPaint makes it non-zero on each down or move, and ACTION_UP and resetPoint put
     * it back to (0,0).
     */
    private Point imgPosition;
    /**
     * 背景图
     */
    private Bitmap mAreaBitmap;
    /**
     * 摇杆图
     */
    private Bitmap mRockerBitmap;

    /**
     * 背景颜色
     */
    private int mAreaColor;
    /**
     * 摇杆颜色
     */
    private int mRockerColor;
    /**
     * 摇杆区域半径
     */
    private int mAreaRadius;

    /**
     * 摇杆半径
     */
    private int mRockerRadius;

    /**
     * 摇杆画笔
     */
    private Paint mRockerPaint;

    /**
     * 背景画笔
     */
    private Paint mAreaBackgroundPaint;
    /**
     * Plain paint with no anti-aliasing, shared by every direction image drawn in onDraw.
     */
    private Paint imgPaint;
    /**
     * 回调模式 - 默认移动时候回调
     */
    private CallBackMode mCallBackMode = CallBackMode.CALL_BACK_MODE_MOVE;

    /**
     * 默认方向
     */
    private Direction tempDirection = Direction.DIRECTION_CENTER;

    /**
     * 移动方向
     */
    private DirectionMode mDirectionMode;

    /**
     * Selects how direction() reaches the shake listener. MOVE makes getRockerPositionPoint call
     * it on every event past the dead zone. STATE_CHANGE makes callBack call it only when the
     * eight-way sector differs from tempDirection.
     */
    public enum CallBackMode {
        // 移动时一直回调方向
        CALL_BACK_MODE_MOVE,
        // 方向改变时回调
        CALL_BACK_MODE_STATE_CHANGE
    }

    /**
     * 监听接口
     */
    private OnAngleChangeListener mOnAngleChangeListener;

    /**
     * 摇动监听接口
     */
    private OnShakeListener mOnShakeListener;

    /**
     * 模式 - 背景图片
     */
    private static final int AREA_BACKGROUND_MODE_PIC = 0;
    /**
     * 模式 - 背景颜色
     */
    private static final int AREA_BACKGROUND_MODE_COLOR = 1;
    /**
     * 模式 - 背景XML
     */
    private static final int AREA_BACKGROUND_MODE_XML = 2;
    /**
     * 摇杆背景默认模式
     */
    private static final int AREA_BACKGROUND_MODE_DEFAULT = 3;
    /**
     * 背景模式
     */
    private int mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;


    /**
     * 模式 - 摇杆背景图片
     */
    private static final int ROCKER_BACKGROUND_MODE_PIC = 4;
    /**
     * 模式 - 摇杆背景颜色
     */
    private static final int ROCKER_BACKGROUND_MODE_COLOR = 5;
    /**
     * 模式 - 摇杆XML
     */
    private static final int ROCKER_BACKGROUND_MODE_XML = 6;
    /**
     * 摇杆背景默认模式
     */
    private static final int ROCKER_BACKGROUND_MODE_DEFAULT = 7;
    /**
     * 摇杆背景模式
     */
    private int mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;

    /**
     * 回调角度
     */
    private double angle = -1;

    /**
     * 各方向的提示图片
     */
    private Bitmap changeViewBitmapRightDown;
    private Bitmap changeViewBitmapRight;
    private Bitmap changeViewBitmapDown;
    private Bitmap changeViewBitmapLeftDown;
    private Bitmap changeViewBitmapLeft;
    private Bitmap changeViewBitmapLeftUp;
    private Bitmap changeViewBitmapUp;
    private Bitmap changeViewBitmapRightUp;
    /**
     * Drawn while no touch is active. It uses the same day or night resource that the area
     * background loads in PIC and XML modes.
     */
    private Bitmap changeViewBitmapDefault;
    /**
     * Source rectangle for all nine direction images. It is sized from the right-down bitmap, so
     * every image is drawn as if it had that bitmap's width and height.
     */
    private Rect imgSrc;

    /**
     * Zeroes the three shared points without redrawing. On the next onDraw the centre is
     * recomputed from the measured size and the rocker at (0,0) is moved back to the centre.
     * imgPosition at (0,0) lets the default image show while angle is -1. The null checks make
     * each step a no-op for a point that does not exist.
     */
    public void resetPoint() {
        if (mCenterPoint != null) {
            mCenterPoint.x = 0;
            mCenterPoint.y = 0;
        }
        if (mRockerPosition != null) {
            mRockerPosition.x = 0;
            mRockerPosition.y = 0;
        }
        if (imgPosition != null) {
            imgPosition.x = 0;
            imgPosition.y = 0;
        }
    }

    /**
     * @param context 上下文环境
     */
    public QCMJoyStick(Context context) {
        // Delegates with null attributes. Unless the theme supplies these attributes, both draw
        // modes end as DEFAULT, horPaddingModel stays 3 and the rocker radius is 62 pixels.
        this(context, null);
    }

    /**
     * This field initializer runs before the constructor body, so the value is already true when
     * initAttribute and the bitmap loads choose between night and day resources. Changing it later
     * does not reload those bitmaps.
     */
    private boolean mNight = true; // 是否是夜间模式
    /**
     * 横屏时的边距系数
     */
    private int horPaddingModel = 3;

    /**
     * @param context 上下文环境
     * @param attrs   自定义属性和系统自带属性集合
     */
    public QCMJoyStick(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read first, so mAreaBitmap and mRockerBitmap exist for PIC and XML modes
        // before onDraw can run.
        initAttribute(context, attrs);
        this.isInEditMode();
        // The area and rocker paints are anti-aliased because they draw circles in COLOR and
        // DEFAULT modes. Their colour is set again on each draw.
        mAreaBackgroundPaint = new Paint();
        mAreaBackgroundPaint.setAntiAlias(true);

        mRockerPaint = new Paint();
        mRockerPaint.setAntiAlias(true);

        imgPaint = new Paint();
        // All three points start at (0,0). onDraw treats zero coordinates as not yet placed and
        // fills them in.
        mCenterPoint = new Point();
        mRockerPosition = new Point();
        imgPosition = new Point();


        // Each direction image is rendered from its drawable through disposeBitMap, taking the
        // night set while mNight is true. onDraw picks one per frame from the current angle.
        this.changeViewBitmapRightDown = disposeBitMap(mNight ? R.drawable.qcm_night_right_down : R.drawable.qcm_new_right_down);
        this.changeViewBitmapRight = disposeBitMap(mNight ? R.drawable.qcm_night_right : R.drawable.qcm_new_right);
        this.changeViewBitmapDown = disposeBitMap(mNight ? R.drawable.qcm_night_down : R.drawable.qcm_new_down);
        this.changeViewBitmapLeftDown = disposeBitMap(mNight ? R.drawable.qcm_night_down_left : R.drawable.qcm_new_left_down);
        this.changeViewBitmapLeft = disposeBitMap(mNight ? R.drawable.qcm_night_left : R.drawable.qcm_new_left);
        this.changeViewBitmapLeftUp = disposeBitMap(mNight ? R.drawable.qcm_night_left_up : R.drawable.qcm_new_left_up);
        this.changeViewBitmapUp = disposeBitMap(mNight ? R.drawable.qcm_night_up : R.drawable.qcm_new_up);
        this.changeViewBitmapRightUp = disposeBitMap(mNight ? R.drawable.qcm_night_right_up : R.drawable.qcm_new_right_up);
        this.changeViewBitmapDefault = disposeBitMap(mNight ? R.drawable.qcm_night_normal : R.drawable.qcm_ptz_normal);
        // Reads the right-down bitmap, so it must come after that bitmap is created.
        this.imgSrc = new Rect(0, 0, this.changeViewBitmapRightDown.getWidth(), this.changeViewBitmapRightDown.getHeight());
    }

    /**
     * Fills the draw modes, rocker radius and horPaddingModel from the JoyStick styleable. For
     * each of the two backgrounds, the drawable's class chooses the mode. A bitmap drawable gives
     * PIC, a gradient gives XML, and a colour drawable gives COLOR and keeps its colour. Anything
     * else, or a missing attribute, gives DEFAULT.
     */
    private void initAttribute(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JoyStick);

        // This value is the divisor in every landscape size formula in onDraw, so it must not be
        // zero or those divisions throw ArithmeticException. With 3, boxes are two thirds of the
        // radius.
        horPaddingModel = typedArray.getInt(R.styleable.JoyStick_horPaddingModel, 3);

        //背景图片获取
        Drawable areaDrawable = typedArray.getDrawable(R.styleable.JoyStick_areaBackground);
        // In PIC and XML modes the attribute's drawable only selects the mode. The bitmap actually
        // drawn is the day or night normal resource, the same one used for the default direction
        // image.
        if (null != areaDrawable) {
            if (areaDrawable instanceof BitmapDrawable) {
                mAreaBitmap = disposeBitMap(mNight ? R.drawable.qcm_night_normal : R.drawable.qcm_ptz_normal);
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_PIC;
            } else if (areaDrawable instanceof GradientDrawable) {
                mAreaBitmap = disposeBitMap(mNight ? R.drawable.qcm_night_normal : R.drawable.qcm_ptz_normal);
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_XML;
            } else if (areaDrawable instanceof ColorDrawable) {
                mAreaColor = ((ColorDrawable) areaDrawable).getColor();
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_COLOR;
            } else {
                mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;
            }
        } else {
            mAreaBackgroundMode = AREA_BACKGROUND_MODE_DEFAULT;
        }

        Drawable rockerDrawable = typedArray.getDrawable(R.styleable.JoyStick_rockerBackground);
        if (null != rockerDrawable) {
            if (rockerDrawable instanceof BitmapDrawable) {
                // For PIC the rocker bitmap is decoded from a fixed mipmap; for XML it is rendered
                // from a fixed drawable. onDraw uses mRockerBitmap directly in these two modes, so
                // both resources must decode to a bitmap.
                mRockerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.qcm_ball);
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_PIC;
            } else if (rockerDrawable instanceof GradientDrawable) {
                mRockerBitmap = disposeBitMap(R.drawable.qcm_default_rocker_bg);
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_XML;
            } else if (rockerDrawable instanceof ColorDrawable) {
                mRockerColor = ((ColorDrawable) rockerDrawable).getColor();
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_COLOR;
            } else {
                mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;
            }
        } else {
            mRockerBackgroundMode = ROCKER_BACKGROUND_MODE_DEFAULT;
        }

        // The default of 62 is returned as-is in pixels, not scaled by density. setmRockerRadius
        // can replace the value later.
        mRockerRadius = typedArray.getDimensionPixelOffset(R.styleable.JoyStick_rockerRadius, DEFAULT_ROCKER_RADIUS);

        // Recycled once both drawables and all values are read. The TypedArray must not be used
        // after this.
        typedArray.recycle();
    }

    public void setmRockerRadius(int mRockerRadius) {
        // Takes effect on the next draw and the next touch. Nothing is invalidated here, so the
        // rocker keeps its old size until something else triggers a redraw.
        this.mRockerRadius = mRockerRadius;
    }

    /**
     * 将drawable资源绘制成Bitmap
     *
     * @param id drawable资源id
     * @return 绘制得到的Bitmap
     */
    public Bitmap disposeBitMap(int id) {
        // Renders a drawable at its intrinsic size into a new bitmap, so vector and shape
        // resources can be drawn with drawBitmap. The drawable must report a positive intrinsic
        // width and height, because Bitmap.createBitmap throws for zero or negative sizes.
        Drawable drawable = getResources().getDrawable(id, getContext().getTheme());
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Any drawable that is not fully opaque gets ARGB_8888 to keep its transparency. Only
        // opaque ones use the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; otherwise the drawable paints into its default empty
        // bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 测量控件大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only EXACTLY specs are honoured. AT_MOST and UNSPECIFIED both fall back to DEFAULT_SIZE,
        // so wrap_content yields 500 by 500 pixels whatever limit the parent passes.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);//宽度模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//高度模式

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//宽度数值
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//高度数值

        int width;
        int height;

        //宽度取值
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = DEFAULT_SIZE;
        }

        //高度取值
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = DEFAULT_SIZE;
        }
        // Width and height are chosen separately. One exact side with one wrap side gives a
        // rectangle, and onDraw then uses the smaller half as the area radius.
        setMeasuredDimension(width, height);
    }

    /**
     * 绘制摇杆
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Paints three layers in order: the area background, one direction image chosen from
        // angle, and the rocker on top. Centre and radius are recomputed from the measured size
        // every frame, so a resize takes effect without other bookkeeping.
        super.onDraw(canvas);

        //获取当前控件的宽高
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //设置中心位置
        int centerX = width / 2;
        int centerY = height / 2;

        // Points and paints are created by the two-argument constructor, which the one-argument
        // constructor calls.
        if (null == mCenterPoint) {
            return;
        }

        if (null == mRockerPosition) {
            return;
        }

        if (null == mAreaBackgroundPaint) {
            return;
        }

        //中心点坐标
        mCenterPoint.set(centerX, centerY);
        //半径取宽度和高度最小的一半作为半径值
        mAreaRadius = width > height ? centerY : centerX;

        // Example: in a 500 by 300 view the centre is (250,150) and the radius is 150. The rocker
        // is placed at the centre whenever either of its coordinates is zero, which covers the
        // first frame and any frame after resetPoint.
        if (0 == mRockerPosition.x || 0 == mRockerPosition.y) {
            mRockerPosition.set(mCenterPoint.x, mCenterPoint.y);
        }

        // PIC and XML modes scale mAreaBitmap into a square box around the centre. If the bitmap
        // is null the method returns, so nothing else is drawn that frame, not even the rocker.
        if ((AREA_BACKGROUND_MODE_PIC == mAreaBackgroundMode) || (AREA_BACKGROUND_MODE_XML == mAreaBackgroundMode)) {
            if (null == mAreaBitmap) {
                return;
            }
            //设置原始图像矩阵
            Rect src = new Rect(0, 0, mAreaBitmap.getWidth(), mAreaBitmap.getHeight());
            // On portrait-shaped screens (reported width less than height), the absolute box
            // coordinates are scaled by 7/8 and r/8 is added. For a 500-pixel square view with
            // centre 250 and r 250: left = 0*7/8 + 31 = 31 and right = 500*7/8 + 31 = 468, a box
            // of about 437 pixels. The box is centred on the view only when the centre equals the
            // radius, as in a square view.
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect rect = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                canvas.drawBitmap(mAreaBitmap, src, rect, mAreaBackgroundPaint);
            } else {
                // Landscape-shaped screens use a box whose half-size is r*(h-1)/h around the
                // centre, where h is horPaddingModel. With h = 3 and r = 250 the half-size is 166,
                // giving 84 to 416 on each axis.
                Rect des = new Rect(this.mCenterPoint.x - this.mAreaRadius * (this.horPaddingModel - 1) / this.horPaddingModel, this.mCenterPoint.y - this.mAreaRadius * (this.horPaddingModel - 1) / this.horPaddingModel, this.mCenterPoint.x + this.mAreaRadius * (this.horPaddingModel - 1) / this.horPaddingModel, this.mCenterPoint.y + this.mAreaRadius * (this.horPaddingModel - 1) / this.horPaddingModel);
                canvas.drawBitmap(mAreaBitmap, src, des, mAreaBackgroundPaint);
            }


        } else if (AREA_BACKGROUND_MODE_COLOR == mAreaBackgroundMode) {
            // The colour is set each frame because this paint is shared by the COLOR and DEFAULT
            // branches.
            mAreaBackgroundPaint.setColor(mAreaColor);
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, this.mAreaRadius, mAreaBackgroundPaint);
        } else {
            // With no usable background attribute, the area is a gray filled circle of the full
            // radius.
            mAreaBackgroundPaint.setColor(Color.GRAY);
            canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, this.mAreaRadius, mAreaBackgroundPaint);
        }

        //根据当前角度绘制对应方向的提示图片
        if (this.angle == -1) {
            if (null == this.imgPosition) {
                return;
            }

            // The default image fills the same box the area bitmap uses. It appears only while no
            // touch is active, because setImgPaint makes imgPosition non-zero on every down or
            // move.
            if (this.imgPosition.x == 0 && this.imgPosition.y == 0) {
                if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                    Rect rect = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                    canvas.drawBitmap(this.changeViewBitmapDefault, this.imgSrc, rect, this.imgPaint);
                } else {
                    // The landscape box adds r/h to (c - r)*(h-1)/h on each side. For centre 250,
                    // r 250 and h 3: left = 0 + 83 = 83 and right = 333 + 83 = 416, matching the
                    // area bitmap box to within a pixel.
                    Rect rect1 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.x + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel);
                    canvas.drawBitmap(this.changeViewBitmapDefault, this.imgSrc, rect1, this.imgPaint);
                }
            }
        } else if (this.ANGLE_8D_OF_0P <= this.angle && this.ANGLE_8D_OF_1P > this.angle) {
            // From 22.5 up to 67.5 degrees, below and to the right of the centre on screen, the
            // right-down image is shown. A drag of 10 pixels right and 10 down gives acos(0.707),
            // which is 45 degrees.
            if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                Rect rect2 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                canvas.drawBitmap(this.changeViewBitmapRightDown, this.imgSrc, rect2, this.imgPaint);
            } else {
                Rect rect3 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.x + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel);
                canvas.drawBitmap(this.changeViewBitmapRightDown, this.imgSrc, rect3, this.imgPaint);
            }
        } else if ((ANGLE_0 <= this.angle && this.ANGLE_8D_OF_0P > this.angle) || (this.ANGLE_8D_OF_7P <= this.angle && this.ANGLE_360 > this.angle)) {
            // The right sector wraps through zero, covering 0 up to 22.5 and 337.5 up to 360.
            if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                Rect rect4 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                canvas.drawBitmap(this.changeViewBitmapRight, this.imgSrc, rect4, this.imgPaint);
            } else {
                Rect rect5 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.x + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel);
                canvas.drawBitmap(this.changeViewBitmapRight, this.imgSrc, rect5, this.imgPaint);
            }
        } else if (this.ANGLE_8D_OF_1P <= this.angle && this.ANGLE_8D_OF_2P > this.angle) {
            // From 67.5 up to 112.5 degrees, straight below the centre, the down image is shown.
            if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                Rect rect6 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                canvas.drawBitmap(this.changeViewBitmapDown, this.imgSrc, rect6, this.imgPaint);
            } else {
                Rect rect7 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.x + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel);
                canvas.drawBitmap(this.changeViewBitmapDown, this.imgSrc, rect7, this.imgPaint);
            }
        } else if (this.ANGLE_8D_OF_2P <= this.angle && this.ANGLE_8D_OF_3P > this.angle) {
            // From 112.5 up to 157.5 degrees the left-down image is shown.
            if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                Rect rect8 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                canvas.drawBitmap(this.changeViewBitmapLeftDown, this.imgSrc, rect8, this.imgPaint);
            } else {
                Rect rect9 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.x + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel);
                canvas.drawBitmap(this.changeViewBitmapLeftDown, this.imgSrc, rect9, this.imgPaint);
            }
        } else if (this.ANGLE_8D_OF_3P <= this.angle && this.ANGLE_8D_OF_4P > this.angle) {
            // From 157.5 up to 202.5 degrees the left image is shown. A drag straight left gives
            // acos(-1), which is 180 degrees.
            if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                Rect rect10 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                canvas.drawBitmap(this.changeViewBitmapLeft, this.imgSrc, rect10, this.imgPaint);
            } else {
                Rect rect11 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.x + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel);
                canvas.drawBitmap(this.changeViewBitmapLeft, this.imgSrc, rect11, this.imgPaint);
            }
        } else if (this.ANGLE_8D_OF_4P <= this.angle && this.ANGLE_8D_OF_5P > this.angle) {
            // From 202.5 up to 247.5 degrees, above and to the left, the left-up image is shown.
            if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                Rect rect12 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                canvas.drawBitmap(this.changeViewBitmapLeftUp, this.imgSrc, rect12, this.imgPaint);
            } else {
                Rect rect13 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.x + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel);
                canvas.drawBitmap(this.changeViewBitmapLeftUp, this.imgSrc, rect13, this.imgPaint);
            }
        } else if (this.ANGLE_8D_OF_5P <= this.angle && this.ANGLE_8D_OF_6P > this.angle) {
            // From 247.5 up to 292.5 degrees the up image is shown. A drag straight up gives -90
            // degrees, which radian2Angle maps to 270.
            if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                Rect rect14 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                canvas.drawBitmap(this.changeViewBitmapUp, this.imgSrc, rect14, this.imgPaint);
            } else {
                Rect rect15 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.x + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel);
                canvas.drawBitmap(this.changeViewBitmapUp, this.imgSrc, rect15, this.imgPaint);
            }
        } else if (this.ANGLE_8D_OF_6P <= this.angle && this.ANGLE_8D_OF_7P > this.angle) {
            // From 292.5 up to 337.5 degrees the right-up image is shown.
            if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                Rect rect16 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y - this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.x + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8, (this.mCenterPoint.y + this.mAreaRadius) * 7 / 8 + this.mAreaRadius / 8);
                canvas.drawBitmap(this.changeViewBitmapRightUp, this.imgSrc, rect16, this.imgPaint);
            } else {
                Rect rect17 = new Rect((this.mCenterPoint.x - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y - this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.x + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel, (this.mCenterPoint.y + this.mAreaRadius) * (this.horPaddingModel - 1) / this.horPaddingModel + this.mAreaRadius / this.horPaddingModel);
                canvas.drawBitmap(this.changeViewBitmapRightUp, this.imgSrc, rect17, this.imgPaint);
            }
        }


        // The rocker is drawn last so it sits over the area and the direction image. In PIC and
        // XML modes the bitmap fits a square whose half-size is below mRockerRadius. With radius
        // 62 that is 62*7/8 = 54 on portrait-shaped screens, and 62*2/3 = 41 on landscape ones
        // with horPaddingModel 3.
        if ((ROCKER_BACKGROUND_MODE_PIC == mRockerBackgroundMode) || (ROCKER_BACKGROUND_MODE_XML == mRockerBackgroundMode)) {
            //设置原始图像矩阵
            Rect src = new Rect(0, 0, mRockerBitmap.getWidth(), mRockerBitmap.getHeight());
            if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
                Rect des = new Rect(mRockerPosition.x - mRockerRadius * 7 / 8, mRockerPosition.y - mRockerRadius * 7 / 8, mRockerPosition.x + mRockerRadius * 7 / 8, mRockerPosition.y + mRockerRadius * 7 / 8);

                canvas.drawBitmap(mRockerBitmap, src, des, mRockerPaint);
            } else {
                Rect des = new Rect(mRockerPosition.x - mRockerRadius * (this.horPaddingModel - 1) / this.horPaddingModel, mRockerPosition.y - mRockerRadius * (this.horPaddingModel - 1) / this.horPaddingModel, mRockerPosition.x + mRockerRadius * (this.horPaddingModel - 1) / this.horPaddingModel, mRockerPosition.y + mRockerRadius * (this.horPaddingModel - 1) / this.horPaddingModel);
                canvas.drawBitmap(mRockerBitmap, src, des, mRockerPaint);
            }


        } else if (ROCKER_BACKGROUND_MODE_COLOR == mRockerBackgroundMode) {
            // COLOR mode draws a filled circle of the full mRockerRadius at the rocker position.
            mRockerPaint.setColor(mRockerColor);
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        } else {
            // DEFAULT mode draws a red circle of the same size.
            mRockerPaint.setColor(Color.RED);
            canvas.drawCircle(mRockerPosition.x, mRockerPosition.y, mRockerRadius, mRockerPaint);
        }
    }

    /**
     * 事件
     *
     * @param event 事件
     * @return (true)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //禁止父控件拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);

        //x,y坐标
        float x = event.getX();
        float y = event.getY();

        // Every action returns true, so this view keeps receiving the whole gesture after
        // ACTION_DOWN. The parent is asked not to intercept beforehand, so a scrolling container
        // does not take over the drag.
        switch (event.getAction()) {
            //按键抬起（事件）
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so a gesture taken away by the system also recentres the
            // rocker and sends onFinish.
            case MotionEvent.ACTION_CANCEL:
                // Finish callbacks run before the rocker moves, and tempDirection has already been
                // reset to CENTER when they do.
                callBackFinish();
                x = event.getX();
                y = event.getY();

                //摇杆位置移动到中心点
                if (null != mCenterPoint) {
                    // moveRocker requests a redraw at the centre. The draw runs after this handler
                    // returns, when angle is already -1, so the default image appears.
                    moveRocker(mCenterPoint.x, mCenterPoint.y);
                }


                if (null != this.imgPosition) {
                    this.imgPosition.set(0, 0);
                }

                this.invalidate();
                //重置当前角度
                this.angle = -1;
                break;

            //按键按下（事件）
            case MotionEvent.ACTION_DOWN:
                // There is no break, so a press is also handled as a move. The rocker jumps to the
                // touch point and the first angle is computed at once.
                callBackStart();
                // 继续按移动处理
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();

                // The two layouts clamp with different rocker radii: mRockerRadius plus 5 dp on
                // portrait-shaped screens, and a fixed dp size on landscape ones. Both use the
                // area radius minus 10 pixels as the region. The rocker radius passed here also
                // sets the dead zone at half its value.
                if (ScreenUtils.getScreenWidth(this.getContext()) < ScreenUtils.getScreenHeight(this.getContext())) {
                    // The returned point replaces mRockerPosition. It is either the new touch
                    // point itself or a clamped point on the edge circle.
                    mRockerPosition = getRockerPositionPoint(mCenterPoint, new Point((int) x, (int) y), this.mAreaRadius - 10, this.mRockerRadius + SizeUtils.dp2px(5));
                    moveRocker(mRockerPosition.x, mRockerPosition.y);
                } else {
                    mRockerPosition = getRockerPositionPoint(mCenterPoint, new Point((int) x, (int) y), this.mAreaRadius - 10, SizeUtils.dp2px(22.56f));
                    moveRocker(mRockerPosition.x, mRockerPosition.y);
                }


                // Marks a touch as active, so onDraw stops showing the default image until
                // ACTION_UP clears the flag.
                setImgPaint();
                break;


        }

        return true;
    }

    /**
     * 获取摇杆实际显示位置
     *
     * @param or           摇杆中心点
     * @param touch        触摸位置点
     * @param regionRadius 摇杆背景半径
     * @param rockerRadius 摇杆本身的半径
     * @return 摇杆实际显示位置
     */
    private Point getRockerPositionPoint(Point or, Point touch, float regionRadius, float rockerRadius) {
        //两点在X轴的距离
        float Lx = touch.x - or.x;
        //两点在Y轴距离
        float Ly = touch.y - or.y;

        //两点距离
        float distance = (float) Math.sqrt(Lx * Lx + Ly * Ly);

        //计算弧度
        double radian = Math.acos(Lx / distance) * (touch.y < or.y ? -1 : 1);
        //计算角度
        angle = radian2Angle(radian);


        // This is a dead zone: nothing is reported until the touch is more than half the rocker
        // radius from the centre. Beyond it, in move mode direction() is called on every move event
        // with the value callBack returns; in state-change mode callBack reports each change itself.
        if (distance > rockerRadius / 2) {
            //回调
            Direction direction = callBack(angle);

            // Example dead zone: with a rocker radius of 80 the threshold is 40 pixels. In move
            // mode the value passed is tempDirection, which only state-change mode updates. After
            // callBackStart it therefore stays CENTER unless the mode is switched during the
            // gesture.
            if (null != mOnShakeListener && CallBackMode.CALL_BACK_MODE_MOVE == mCallBackMode) {
                mOnShakeListener.direction(direction);
            }
        }


        //触摸位置在摇杆可活动区域内
        if (distance + rockerRadius <= regionRadius) {
            // The whole rocker still fits inside the region, so the touch point is used as-is.
            // This branch is also taken at zero distance. There Lx/distance is NaN, and
            // Math.round(NaN) is 0, so angle becomes 0 with no callback because of the dead zone.
            return touch;
        } else { // 触摸位置在可活动区域以外，限制在区域边缘
            // Otherwise the rocker centre is placed on a circle of radius regionRadius -
            // rockerRadius along the touch direction. Example: centre (250,250), region 240,
            // rocker 80 and touch (500,250) give distance 250. Since 250 + 80 > 240, the point
            // becomes (250 + 160, 250) = (410,250).
            Point point = new Point();
            // cos and sin of the same signed radian reproduce the touch direction in screen
            // coordinates, where positive y is down. The int casts truncate toward zero.
            point.x = (int) (or.x + (regionRadius - rockerRadius) * Math.cos(radian));
            point.y = (int) (or.y + (regionRadius - rockerRadius) * Math.sin(radian));
            return point;
        }
    }

    /**
     * 移动摇杆到某个位置
     *
     * @param x x位置
     * @param y y位置
     */
    private void moveRocker(float x, float y) {
        // Updates the stored point in place and invalidates. In onTouchEvent, mRockerPosition has
        // just been replaced by this same point, so on moves this call mainly triggers the redraw.
        mRockerPosition.set((int) x, (int) y);
        //刷新
        invalidate();
    }


    private void setImgPaint() {
        // The coordinates only need to be non-zero. onDraw compares imgPosition with (0,0) and
        // reads nothing else from it.
        this.imgPosition.set(384, 384);
        this.invalidate();
    }

    /**
     * @param radian 弧度
     * @return 角度
     */
    private double radian2Angle(double radian) {
        // Converts to degrees and rounds to a whole degree; negative results from touches above
        // the centre wrap by adding 360. acos gives 0 to 180 and the sign flip gives -180 to 0, so
        // the result always lies between 0 and 359. For example, -90 becomes 270 and -0.4 rounds
        // to 0.
        double tmp = radian / Math.PI * 180;
        tmp = Math.round(tmp);

        return tmp >= 0 ? tmp : ANGLE_360 + tmp;
    }

    /**
     * 开始回调
     */
    private void callBackStart() {

        // Resets the remembered direction. In state-change mode the first sector of a new gesture
        // is then always reported, even if it matches the previous gesture's last sector.
        tempDirection = Direction.DIRECTION_CENTER;
        //回调摇杆角度
        if (null != mOnAngleChangeListener) {
            mOnAngleChangeListener.onStart();
        }

        //回调摇动方向
        if (null != mOnShakeListener) {
            mOnShakeListener.onStart();
        }
    }

    /**
     * 回调
     *
     * @param angle 角度
     */
    private Direction callBack(double angle) {
        //回调摇动方向
        if (null != mOnShakeListener) {

            // Only state-change mode updates tempDirection and reports from here. Move mode leaves
            // tempDirection as it is and lets the caller report it.
            if (CallBackMode.CALL_BACK_MODE_STATE_CHANGE == mCallBackMode) {

                // mDirectionMode comes from setOnShakeListener and must be non-null in this mode,
                // because switching on a null enum throws NullPointerException.
                switch (mDirectionMode) {
                    case DIRECTION_2_HORIZONTAL:
                        break;

                    case DIRECTION_2_VERTICAL:
                        break;

                    case DIRECTION_4_ROTATE_0:
                        break;

                    case DIRECTION_8:
                        // Each sector reports once on entry. tempDirection is compared first and
                        // updated before direction() is called, so moving within a sector sends
                        // nothing. Crossing from 40 to 70 degrees sends DOWN_RIGHT and then DOWN.
                        if ((ANGLE_0 <= angle && ANGLE_8D_OF_0P > angle) || (ANGLE_8D_OF_7P <= angle && ANGLE_360 > angle)) {

                            if (Direction.DIRECTION_RIGHT != tempDirection) {
                                tempDirection = Direction.DIRECTION_RIGHT;
                                mOnShakeListener.direction(Direction.DIRECTION_RIGHT);
                            }

                        } else if (ANGLE_8D_OF_0P <= angle && ANGLE_8D_OF_1P > angle) {

                            if (Direction.DIRECTION_DOWN_RIGHT != tempDirection) {
                                tempDirection = Direction.DIRECTION_DOWN_RIGHT;
                                mOnShakeListener.direction(Direction.DIRECTION_DOWN_RIGHT);
                            }

                        } else if (ANGLE_8D_OF_1P <= angle && ANGLE_8D_OF_2P > angle) {

                            if (Direction.DIRECTION_DOWN != tempDirection) {
                                tempDirection = Direction.DIRECTION_DOWN;
                                mOnShakeListener.direction(Direction.DIRECTION_DOWN);
                            }

                        } else if (ANGLE_8D_OF_2P <= angle && ANGLE_8D_OF_3P > angle) {

                            if (Direction.DIRECTION_DOWN_LEFT != tempDirection) {
                                tempDirection = Direction.DIRECTION_DOWN_LEFT;
                                mOnShakeListener.direction(Direction.DIRECTION_DOWN_LEFT);
                            }

                        } else if (ANGLE_8D_OF_3P <= angle && ANGLE_8D_OF_4P > angle) {

                            if (Direction.DIRECTION_LEFT != tempDirection) {
                                tempDirection = Direction.DIRECTION_LEFT;
                                mOnShakeListener.direction(Direction.DIRECTION_LEFT);
                            }

                        } else if (ANGLE_8D_OF_4P <= angle && ANGLE_8D_OF_5P > angle) {

                            if (Direction.DIRECTION_UP_LEFT != tempDirection) {
                                tempDirection = Direction.DIRECTION_UP_LEFT;
                                mOnShakeListener.direction(Direction.DIRECTION_UP_LEFT);
                            }

                        } else if (ANGLE_8D_OF_5P <= angle && ANGLE_8D_OF_6P > angle) {

                            if (Direction.DIRECTION_UP != tempDirection) {
                                tempDirection = Direction.DIRECTION_UP;
                                mOnShakeListener.direction(Direction.DIRECTION_UP);
                            }

                        } else if (ANGLE_8D_OF_6P <= angle && ANGLE_8D_OF_7P > angle) {

                            if (Direction.DIRECTION_UP_RIGHT != tempDirection) {
                                tempDirection = Direction.DIRECTION_UP_RIGHT;
                                mOnShakeListener.direction(Direction.DIRECTION_UP_RIGHT);
                            }

                        }
                        break;

                    default:
                        break;
                }

            }
            // This is returned whenever a shake listener exists, and getRockerPositionPoint passes
            // it to direction() in move mode.
            return tempDirection;
        }
        // Without a shake listener nothing is reported and null is returned. The caller only uses
        // the result behind the same listener check.
        return null;
    }

    /**
     * 结束回调
     */
    private void callBackFinish() {

        // Sets CENTER before the listeners run, so the next gesture's first sector is reported
        // afresh in state-change mode.
        tempDirection = Direction.DIRECTION_CENTER;
        //回调摇杆角度
        if (null != mOnAngleChangeListener) {
            mOnAngleChangeListener.onFinish();
        }

        //回调摇动方向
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
        // The mode is read on every move, so a change takes effect from the next touch event, even
        // in the middle of a gesture.
        mCallBackMode = callBackMode;
    }

    /**
     * 摇动方向
     */
    public enum Direction {
        /**
         * callBack's sector checks never produce DIRECTION_CENTER. It is the reset value set at
         * start and finish, and it is what move mode passes to direction().
         */
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT, DIRECTION_CENTER
    }

    /**
     * 移动方向（限制个数）
     */
    public enum DirectionMode {
        // 两个方向：left, right
        DIRECTION_2_HORIZONTAL,
        // 两个方向：up, down
        DIRECTION_2_VERTICAL,
        // 四个方向（无斜线方向）：left, up, right, down
        DIRECTION_4_ROTATE_0,
        // 四个方向（包含斜线方向）：up_left, up_right, down_left, down_right
        DIRECTION_4_ROTATE_45,
        // 八个方向
        DIRECTION_8
    }

    /**
     * 角度监听
     */
    public interface OnAngleChangeListener {
        //开始
        void onStart();

        //角度变化
        void angle(double angle);

        //结束
        void onFinish();
    }

    /**
     * 摇动角度监听
     */
    public interface OnShakeListener {
        //开始
        void onStart();

        //变换方向回调
        void direction(Direction direction);

        //结束
        void onFinish();
    }

    /**
     * 方向回调
     *
     * @param onShakeListener 回调接口
     */
    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener onShakeListener) {
        // Mode and listener are set together because state-change mode switches on the mode
        // whenever a listener is present. Passing a null listener stops all shake callbacks,
        // including onStart and onFinish.
        mDirectionMode = directionMode;
        mOnShakeListener = onShakeListener;
    }

}
