/*
 * Shows a full-screen guide in which the hand and arrow images repeatedly nudge upward while the
 * arrow pulses in opacity, until the user taps the acknowledgment text. onCreate finds the views,
 * builds and starts one shared AnimatorSet, and wires the tap to dismiss. onShow restarts that set
 * only if it is not already running, and onDismiss cancels it so the infinite animators stop when
 * the popup closes.
 */
package com.mobile.commonlibrary.common.widget.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.mobile.commonlibrary.R;

public class ChannelGuidePopupView extends FullScreenPopupView {

    private Context context;

    private View mIvHand;

    private View mIvArrow;

    private TextView tvIKnow;

    private AnimatorSet animatorSet;

    @Override
    protected int getImplLayoutId() {
        return R.layout.cl_guide_channel;
    }

    public ChannelGuidePopupView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initListener();
    }


    private void initView() {
        mIvHand = findViewById(R.id.iv_hand);
        mIvArrow = findViewById(R.id.iv_guide_arrow);
        tvIKnow = findViewById(R.id.tv_i_know);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        // Given a single value, each animator runs from the view's current translation to that
        // target, so the arrow rises by 32dp and the hand by 42dp.
        ObjectAnimator oaArrow = ObjectAnimator.ofFloat(mIvArrow, "translationY", -SizeUtils.dp2px(32));
        ObjectAnimator oaHand = ObjectAnimator.ofFloat(mIvHand, "translationY", -SizeUtils.dp2px(42));
        ObjectAnimator oaAlpha = ObjectAnimator.ofFloat(mIvArrow, "alpha",1f,0.5f);

        // RESTART makes every cycle jump back to the start value instead of reversing, so each
        // loop is a repeated upward flick rather than a smooth bob.
        oaArrow.setRepeatMode(ObjectAnimator.RESTART);
        oaArrow.setRepeatCount(ObjectAnimator.INFINITE);

        oaHand.setRepeatMode(ObjectAnimator.RESTART);
        oaHand.setRepeatCount(ObjectAnimator.INFINITE);

        oaAlpha.setRepeatMode(ObjectAnimator.RESTART);
        oaAlpha.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        // The set's duration overrides each child's own duration, so all three animators loop in
        // lockstep every 2000 ms. Starting the set here means it is normally already running by
        // the time onShow checks it.
        animatorSet.setDuration(2000).playTogether(oaArrow, oaHand,oaAlpha);
        animatorSet.start();
    }


    @Override
    protected void onShow() {
        super.onShow();
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private void initListener() {
        tvIKnow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }
}
