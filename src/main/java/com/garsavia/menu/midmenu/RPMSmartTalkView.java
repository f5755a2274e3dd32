/*
 * A press-and-hold talk popup drives an RPMSmartTalkDelegate. Pressing the talk button shows a
 * pulsing image and reports the press. Releasing or cancelling the touch hides the image, stops
 * the pulse and reports the release. A separate close view and any touch-down outside the popup
 * only notify the delegate; closing the popup is left to the delegate or to the superclass's
 * outside-touch handling.
 */
package com.garsavia.menu.midmenu;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import razerdp.basepopup.BasePopupWindow;

public class RPMSmartTalkView extends BasePopupWindow {

    private RPMSmartTalkDelegate mRPMSmartTalkDelegate;

    public RPMSmartTalkDelegate getRPMSmartTalkDelegate() {
        return mRPMSmartTalkDelegate;
    }

    public void setRPMSmartTalkDelegate(RPMSmartTalkDelegate mRPMSmartTalkDelegate) {
        this.mRPMSmartTalkDelegate = mRPMSmartTalkDelegate;
    }

    public RPMSmartTalkView(Context context,boolean isHor) {
        super(context);
        this.isHor = isHor;
        // isHor is set before setContentView, because the layout choice depends on it.
        setContentView(isHor()?R.layout.rm_hor_view_smart_talk:R.layout.rm_view_smart_talk);
    }

    public RPMSmartTalkView(Context context, int width, int height,boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        setContentView(isHor()?R.layout.rm_hor_view_smart_talk:R.layout.rm_view_smart_talk);
    }

    private boolean isHor;

    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }

    private ImageView mIvAnimation;

    @Override
    public void onViewCreated(View contentView) {
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }
        //去掉对话筐的背景颜色
        setBackground(0);

        TextView tvToTalk = contentView.findViewById(R.id.tv_to_talk);
        ImageView tvLongTalk = contentView.findViewById(R.id.tv_long_press);
        mIvAnimation = contentView.findViewById(R.id.iv_animation);
        View pressView = contentView.findViewById(R.id.cancel);
        // Single-element arrays act as mutable holders that the anonymous listener can write. This
        // way the animators created on ACTION_DOWN are still reachable on the later ACTION_UP or
        // ACTION_CANCEL to be cancelled.
        final ObjectAnimator[] objectAnimatorX = new ObjectAnimator[1];
        final ObjectAnimator[] objectAnimatorY = new ObjectAnimator[1];

        if (pressView!=null){
            pressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRPMSmartTalkDelegate != null){
                        // The close view only informs the delegate; it does not call dismiss()
                        // itself.
                        mRPMSmartTalkDelegate.st_onCloseTalkView();
                    }
                }
            });
        }

        tvLongTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press starts the talk session and the pulse animation together, so the visual
                // feedback matches the delegate's pressed state.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    mIvAnimation.setVisibility(View.VISIBLE);
                    if (mRPMSmartTalkDelegate != null){
                        mRPMSmartTalkDelegate.st_onTalkBtnPressed(v);
                    }

                    // Both axes scale from 1.0 to 1.6 over 1000 ms. A repeat count of -1
                    // (ValueAnimator.INFINITE) with RESTART makes the image grow and snap back
                    // until it is cancelled.
                    objectAnimatorX[0] = ObjectAnimator.ofFloat(mIvAnimation,"scaleX",1.0f,1.6f);
                    objectAnimatorY[0] = ObjectAnimator.ofFloat(mIvAnimation,"scaleY",1.0f,1.6f);//对Y轴进行拉伸
                    objectAnimatorX[0].setRepeatMode(ValueAnimator.RESTART);//重讲循环
                    objectAnimatorY[0].setRepeatMode(ValueAnimator.RESTART);//重讲循环
                    objectAnimatorX[0].setRepeatCount(-1);
                    objectAnimatorY[0].setRepeatCount(-1);
                    objectAnimatorX[0].setDuration(1000);
                    objectAnimatorY[0].setDuration(1000);
                    objectAnimatorX[0].start();
                    objectAnimatorY[0].start();
                }else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
                    mIvAnimation.setVisibility(View.GONE);
                    if (mRPMSmartTalkDelegate != null){
                        mRPMSmartTalkDelegate.st_onTalkBtnUp();
                    }

                    // The null checks cover an up or cancel event that arrives without an earlier
                    // down in this listener.
                    if (objectAnimatorX[0] !=null){
                        objectAnimatorX[0].cancel();
                    }

                    if (objectAnimatorY[0] !=null){
                        objectAnimatorY[0].cancel();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onOutSideTouch(MotionEvent event, boolean isInside, boolean isOutsideContent) {
        // Only ACTION_DOWN notifies the delegate, so one outside gesture produces one callback
        // instead of one per move event. The superclass still decides whether the popup closes.
        if ( mRPMSmartTalkDelegate != null&& event.getAction() == MotionEvent.ACTION_DOWN ){
            mRPMSmartTalkDelegate.st_onOutSideDismiss();
        }
        return super.onOutSideTouch(event, isInside, isOutsideContent);
    }

    //onTouch的返回一定要设置为true，否则拿不到状态
    public interface RPMSmartTalkDelegate{
        void st_onTalkBtnPressed(View view);

        void st_onTalkBtnUp();

        void st_onOutSideDismiss();

        void st_onCloseTalkView();

    }
}
