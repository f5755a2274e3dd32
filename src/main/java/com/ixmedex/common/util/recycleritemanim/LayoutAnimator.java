package com.ixmedex.common.util.recycleritemanim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * A class that provides an {@link Animator} for layout parameters.
 */
public class LayoutAnimator {

  /**
   * Creates and returns an {@link Animator} that transitions a view's height (via its {@link android.view.ViewGroup.LayoutParams}) from {@code startHeight} to {@code endHeight}.
   *
   * @param view        the view whose layout parameters should be animated
   * @param startHeight the initial height in pixels of the view
   * @param endHeight   the final height in pixels of the view
   * @return an {@link Animator} to run on {@code view}
   */
  public static Animator ofHeight(View view, int startHeight, int endHeight) {
    // Values are whole pixels, so a 0 to 200 animation moves in integer steps and lands exactly on
    // 200.
    ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
    animator.setDuration(ExpandableViewHoldersUtil.animalDuration);
    animator.addUpdateListener(new LayoutHeightUpdateListener(view));
    return animator;
  }

  public static class LayoutHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final View mView;

    /**
     * Private, so instances come only from ofHeight, which ties each listener to one view.
     */
    private LayoutHeightUpdateListener(View view) {
      this.mView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      // The view must already have layout params, as it does once added to a parent; this line
      // does not create them.
      ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
      layoutParams.height = (Integer) animation.getAnimatedValue();
      // Setting the params again is what requests a new layout; changing the height field alone
      // would not redraw the view.
      mView.setLayoutParams(layoutParams);
    }
  }
}
