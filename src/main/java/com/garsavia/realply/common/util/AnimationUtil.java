/*
 * Builds slide-in and slide-out translate animations and runs a countdown that hides registered
 * views automatically. Instance methods on the single instance store the views to hide in static
 * fields and reset the shared counter to 10. Once starThread has started a background thread, that
 * thread lowers the counter by one each second. When the counter reaches zero, the thread sends a
 * message to a handler that sets every registered view to GONE and calls the listener. The hiding
 * only happens while the thread runs, and stopThread ends the thread after its current sleep.
 */
package com.garsavia.realply.common.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    private static Runnable runnable;
    private static long start;
    private static AnimationUtil util;
    private static View mView;
    private static View mView1;
    private static View[] mViews;
    private static AnimationListener mListener;
    private static Thread thread;
    /**
     * Handler(Callback) binds to the looper of the thread that loads this class, so the view
     * changes run there rather than on the counting thread. Every registered view is hidden, and
     * returning false also lets Handler.handleMessage run, which does nothing by default.
     */
    private static Handler hidHandeler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
            if (mView1 != null) {
                mView1.setVisibility(View.GONE);
            }
            if (mViews != null) {
                for (View view : mViews) {
                    view.setVisibility(View.GONE);
                }
            }
            if (mListener != null) {
                mListener.onHideComplete();
            }
            return false;
        }
    });
    /**
     * Seconds left before the auto-hide, shared by all callers. For example, after a reset to 10
     * the thread reaches 0 after about ten ticks and hides the views once; it then keeps counting
     * down to -1, -2 and so on, so nothing fires again until a hideBottom call resets the counter.
     */
    private static int num = 10;
    /**
     * The counting thread reads this on each pass through its loop, and stopThread clears it.
     */
    private static boolean flag = true;

    /**
     * Sets the static counter directly, so it changes the countdown for every user of the class,
     * and a later hideBottom call puts it back to 10.
     */
    public void setNum(int num) {
        AnimationUtil.num = num;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    private AnimationUtil() {

    }

    /**
     * Creates the instance on the first call. All state is static, so the instance only gives
     * access to the instance methods.
     */
    public static AnimationUtil getIntence() {
        if (util == null) {
            util = new AnimationUtil();
        }
        return util;

    }

    /**
     * The runnable is built only while it is null, so it always captures the view from the first
     * call and later views are ignored.
     */
    private void intRuable(final View view) {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.clearAnimation();
                    if (mListener != null) {
                        mListener.onHideComplete();
                    }
                }
            };
        }
    }

    /**
     * Moves the view from where it is to one full width of itself to the right (the values are
     * fractions of the view's own size) over 400 ms.
     */
    public static TranslateAnimation moveToViewRight() {
        TranslateAnimation mHiddenAction;
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(400);
        return mHiddenAction;

    }

    /**
     * The reverse of moveToViewRight: starts one width to the right and ends at the view's own
     * position.
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction;
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(400);
        return mHiddenAction;

    }

    /**
     * Slides the view down by one full height of itself.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction;
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(400);
        return mHiddenAction;

    }

    /**
     * Starts one height below the view and slides up into place.
     */
    public static TranslateAnimation moveToViewFromBottom() {
        TranslateAnimation mHiddenAction;
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(400);
        return mHiddenAction;

    }

    /**
     * The view is made visible first so the slide-in from the right can be seen; setAnimation only
     * attaches the animation, which then runs when the view is next drawn.
     */
    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAnimation(moveToViewLocation());

    }

    public static void showViewbottom(View view) {
        // Drops any animation still attached, such as a slide-out, before the slide-up is
        // attached.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        view.setAnimation(moveToViewFromBottom());
    }

    public static void hideView(final View view) {
        view.setAnimation(moveToViewRight());
        // new Handler() uses the calling thread's looper, so this must be called from a thread
        // that has one. The view becomes GONE after 100 ms, well before the 400 ms slide ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 100);
    }

    public void hideBottom(View view) {
        if (view == null) {
            return;
        }
        // Only a view that is showing now is registered, and the countdown restarts, so the view
        // hides about 10 seconds after the last call.
        if (view.getVisibility() == View.VISIBLE) {
            mView = view;
            num = 10;
        }
    }

    public void hideBottomViews(View[] views) {
        // Only the first view's visibility is checked, so the array must hold at least one
        // element.
        if (views[0].getVisibility() == View.VISIBLE) {
            mViews = views;
            num = 10;
        }
    }


    public void hideBottom(View view, View view1) {
        // Both views must be non-null and visible; otherwise nothing is registered and the counter
        // is not reset.
        if (view.getVisibility() == View.VISIBLE && view1.getVisibility() == View.VISIBLE) {
            mView = view;
            mView1 = view1;
            num = 10;
        }
    }

    public void stopThread() {
        flag = false;
        if (thread != null) {
            // Clearing the reference makes the running thread fail its thread == this check and
            // exit when it wakes.
            thread = null;
        }
    }

    public void starThread() {
        flag = true;
        // If a thread is still referenced, only the flag is set again and no second thread starts.
        if (thread == null) {
            thread = new MyThread();
            thread.start();
        }
    }

    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Checking identity as well as the flag lets an old thread exit after stopThread
                // followed by starThread has replaced it.
                while (flag && thread == this) {
                    Thread.sleep(1000);
                    // Checked again after the sleep so that a stop during the sleep does not lower
                    // the counter.
                    if (!flag || thread != this) {
                        break;
                    }
                    num--;
                    if (num == 0) {
                        hidHandeler.sendEmptyMessage(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface AnimationListener {
        public void onHideComplete();
    }


}
