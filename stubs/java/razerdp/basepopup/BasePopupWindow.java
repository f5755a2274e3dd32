// Replacement for BasePopup 3.x (razerdp BasePopupWindow), which no registry serves: a popup that
// inflates its content layout (setContentView, then onViewCreated), shows it in a window over the
// activity on a dimmed background, either placed by gravity on the screen, next to an anchor view
// (GravityMode) or at a point, plays its show and dismiss animations, dismisses on Back or on a tap
// beside the content (setOutSideDismiss), and reports onDismiss.
package razerdp.basepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    public enum GravityMode {
        /** The gravity says on which side of the anchor the popup stands (TOP: above it). */
        RELATIVE_TO_ANCHOR,
        /** The gravity says which edges of the popup line up with the anchor's (TOP: tops level). */
        ALIGN_TO_ANCHOR_SIDE
    }

    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#8f000000");

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mInitWidth;
    private final int mInitHeight;
    private final PopupRoot mRoot;
    private View mContentView;
    private final PopupWindow mPopupWindow;
    private OnDismissListener mOnDismissListener;

    private GravityMode mGravityMode = GravityMode.RELATIVE_TO_ANCHOR;
    private int mPopupGravity = Gravity.NO_GRAVITY;
    private boolean mOutSideDismiss = true;
    private boolean mOutSideTouchable = false;
    private boolean mBlurBackground = false;
    private Drawable mBackground = new ColorDrawable(DEFAULT_BACKGROUND_COLOR);
    private int mWidth = 0;
    private int mHeight = 0;
    private int mMaxWidth = 0;
    private int mOffsetY = 0;
    private final Rect mAnchorRect = new Rect();
    private boolean mHasAnchor;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        this(context, 0, 0);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this.mContext = context;
        this.mInitWidth = width;
        this.mInitHeight = height;
        this.mRoot = new PopupRoot(context);
        // The window is focusable, so the platform PopupWindow closes it on Back, which leads to
        // the onDismiss callback below; unlike BasePopup, there is no option such as
        // setBackPressEnable to turn that off.
        this.mPopupWindow = new PopupWindow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDismissing = false;
                if (mContentView != null) {
                    mContentView.clearAnimation();
                }
                BasePopupWindow.this.onDismiss();
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    /** The window that holds the background and the content (its content view is their parent). */
    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public Context getContext() {
        return mContext;
    }

    // ---------------------------------------------------------------- content

    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(mContext).inflate(layoutResID, mRoot, false));
    }

    public void setContentView(View view) {
        if (mContentView != null) {
            mRoot.removeView(mContentView);
        }
        mContentView = view;
        ViewGroup.LayoutParams source = view.getLayoutParams();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                source != null ? source.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                source != null ? source.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mInitWidth != 0) {
            lp.width = mInitWidth;
        }
        if (mInitHeight != 0) {
            lp.height = mInitHeight;
        }
        if (mWidth != 0) {
            lp.width = mWidth;
        }
        if (mHeight != 0) {
            lp.height = mHeight;
        }
        mRoot.addView(view, lp);
        onViewCreated(view);
    }

    /** The content was inflated: find its views here. */
    public void onViewCreated(View contentView) {
    }

    public View getContentView() {
        return mContentView;
    }

    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : mContentView.<T>findViewById(id);
    }

    public BasePopupWindow setWidth(int width) {
        mWidth = width;
        if (mContentView != null) {
            mContentView.getLayoutParams().width = width;
            mContentView.requestLayout();
        }
        return this;
    }

    public BasePopupWindow setHeight(int height) {
        mHeight = height;
        if (mContentView != null) {
            mContentView.getLayoutParams().height = height;
            mContentView.requestLayout();
        }
        return this;
    }

    public BasePopupWindow setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        mRoot.requestLayout();
        return this;
    }

    /** Moves the placed popup down by offsetY pixels (up when negative). */
    public BasePopupWindow setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        mRoot.requestLayout();
        return this;
    }

    // ---------------------------------------------------------------- options

    public BasePopupWindow setPopupGravity(int popupGravity) {
        return setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR, popupGravity);
    }

    public BasePopupWindow setPopupGravity(GravityMode mode, int popupGravity) {
        mGravityMode = mode;
        mPopupGravity = popupGravity;
        mRoot.requestLayout();
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        mOutSideDismiss = outSideDismiss;
        return this;
    }

    /** Touches beside the content also reach the views of the activity below. */
    public BasePopupWindow setOutSideTouchable(boolean touchable) {
        mOutSideTouchable = touchable;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    /** Whether the popup takes touches at all; when not, they go to the screen below. */
    public BasePopupWindow setTouchable(boolean touchable) {
        mPopupWindow.setTouchable(touchable);
        if (mPopupWindow.isShowing()) {
            mPopupWindow.update();
        }
        return this;
    }

    /** Blurring the screen behind is not rebuilt; the flag is kept. */
    public BasePopupWindow setBlurBackgroundEnable(boolean blurBackgroundEnable) {
        mBlurBackground = blurBackgroundEnable;
        return this;
    }

    /** A drawable resource behind the content, or 0 for none. */
    public BasePopupWindow setBackground(int drawableRes) {
        return setBackground(drawableRes == 0 ? null : mContext.getResources().getDrawable(drawableRes, mContext.getTheme()));
    }

    public BasePopupWindow setBackground(Drawable background) {
        mBackground = background;
        mRoot.setBackground(background);
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        return setBackground(new ColorDrawable(color));
    }

    // ---------------------------------------------------------------- animations

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    protected Animator onCreateShowAnimator() {
        return null;
    }

    protected Animator onCreateDismissAnimator() {
        return null;
    }

    // ---------------------------------------------------------------- show

    private Activity getActivity() {
        Context context = mContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void showPopupWindow() {
        mHasAnchor = false;
        show();
    }

    public void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            showPopupWindow();
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        mAnchorRect.set(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
        mHasAnchor = true;
        show();
    }

    public void showPopupWindow(int x, int y) {
        mAnchorRect.set(x, y, x, y);
        mHasAnchor = true;
        show();
    }

    private void show() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || mContentView == null || isShowing()) {
            return;
        }
        mDismissing = false;
        mRoot.setBackground(mBackground);
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            mContentView.startAnimation(animation);
        } else {
            Animator animator = onCreateShowAnimator();
            if (animator != null) {
                animator.setTarget(mContentView);
                animator.start();
            }
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    // ---------------------------------------------------------------- dismiss

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean animateDismiss) {
        if (!isShowing() || mDismissing) {
            return;
        }
        mDismissing = true;
        long delay = 0;
        if (animateDismiss) {
            Animation animation = onCreateDismissAnimation();
            if (animation != null) {
                mContentView.startAnimation(animation);
                delay = animation.getDuration();
            } else {
                Animator animator = onCreateDismissAnimator();
                if (animator != null) {
                    animator.setTarget(mContentView);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dismissWindow();
                        }
                    });
                    animator.start();
                    return;
                }
            }
        }
        if (delay > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissWindow();
                }
            }, delay);
        } else {
            dismissWindow();
        }
    }

    private void dismissWindow() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /** The window is gone (dismiss, Back or a tap beside the content). */
    public void onDismiss() {
    }

    /** Told when the popup has closed. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    /**
     * A touch beside the content. touchInBackground: it landed on the dimmed background;
     * isPressed: it was a tap (down and up there). Returns whether it was handled.
     */
    public boolean onOutSideTouch(MotionEvent event, boolean touchInBackground, boolean isPressed) {
        if (mOutSideDismiss && event.getAction() == MotionEvent.ACTION_UP && isPressed) {
            dismiss();
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- the window's root

    /** Holds the background and places the content by gravity, on the screen or next to the anchor. */
    private class PopupRoot extends FrameLayout {
        private boolean mPressedOutside;

        PopupRoot(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (mContentView == null) {
                return;
            }
            int width = mMaxWidth > 0 ? Math.min(mContentView.getMeasuredWidth(), mMaxWidth) : mContentView.getMeasuredWidth();
            int parentWidth = right - left;
            int parentHeight = bottom - top;
            // kept within the window: a popup taller than it is cut to its height
            int height = Math.min(mContentView.getMeasuredHeight(), parentHeight);
            int horizontal = mPopupGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = mPopupGravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.START) {
                horizontal = Gravity.LEFT;
            } else if (horizontal == Gravity.END) {
                horizontal = Gravity.RIGHT;
            }
            int x;
            int y;
            if (!mHasAnchor) {
                int gravity = mPopupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mPopupGravity;
                Rect out = new Rect();
                Gravity.apply(gravity, width, height, new Rect(0, 0, parentWidth, parentHeight), out, getLayoutDirection());
                x = out.left;
                y = out.top;
            } else {
                int[] self = new int[2];
                getLocationOnScreen(self);
                Rect anchor = new Rect(mAnchorRect);
                anchor.offset(-self[0], -self[1]);
                boolean align = mGravityMode == GravityMode.ALIGN_TO_ANCHOR_SIDE;
                switch (horizontal) {
                    case Gravity.LEFT:
                        x = align ? anchor.left : anchor.left - width;
                        break;
                    case Gravity.RIGHT:
                        x = align ? anchor.right - width : anchor.right;
                        break;
                    case Gravity.CENTER_HORIZONTAL:
                        x = anchor.centerX() - width / 2;
                        break;
                    default:
                        x = anchor.left;
                        break;
                }
                switch (vertical) {
                    case Gravity.TOP:
                        y = align ? anchor.top : anchor.top - height;
                        break;
                    case Gravity.BOTTOM:
                        y = align ? anchor.bottom - height : anchor.bottom;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        y = anchor.centerY() - height / 2;
                        break;
                    default:
                        y = anchor.bottom;
                        break;
                }
                x = Math.max(0, Math.min(x, parentWidth - width));
                y = Math.max(0, Math.min(y, parentHeight - height));
            }
            y += mOffsetY;
            if (width != mContentView.getMeasuredWidth() || height != mContentView.getMeasuredHeight()) {
                mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            mContentView.layout(x, y, x + width, y + height);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean inside = false;
            if (mContentView != null) {
                Rect rect = new Rect();
                mContentView.getHitRect(rect);
                inside = rect.contains((int) event.getX(), (int) event.getY());
            }
            if (inside) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPressedOutside = true;
            }
            boolean handled = onOutSideTouch(event, true, mPressedOutside);
            if (mOutSideTouchable) {
                passToActivity(event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mPressedOutside = false;
            }
            return handled || true;
        }

        private void passToActivity(MotionEvent event) {
            Activity activity = getActivity();
            if (activity == null || activity.getWindow() == null) {
                return;
            }
            int[] decor = new int[2];
            activity.getWindow().getDecorView().getLocationOnScreen(decor);
            MotionEvent copy = MotionEvent.obtain(event);
            copy.setLocation(event.getRawX() - decor[0], event.getRawY() - decor[1]);
            activity.dispatchTouchEvent(copy);
            copy.recycle();
        }
    }
}
