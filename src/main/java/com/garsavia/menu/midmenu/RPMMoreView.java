/*
 * A full-screen popup shows a "more platform" layout and closes at once, without animation,
 * through its close button, the back key or a touch. The close button and the back key both report
 * the close to an optional MoreViewDelegate. A touch dismisses the popup only when the popup
 * settings allow dismissal on outside touch. Every touch is then passed on to the hosting dialog.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.garsavia.R;

public class RPMMoreView extends FullScreenPopupView {

    private Context mContext;
    private ImageView mIvMore;

    MoreViewDelegate delegate;
    public RPMMoreView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.rm_hor_more_platform;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        mIvMore = findViewById(R.id.iv_more_but);
        // The delegate is told before dismiss() runs, so it can react while the popup is still
        // showing.
        mIvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null){
                    delegate.rm_onClickCloseMore();
                }
                dismiss();
            }
        });
    }


    public void setMoreViewDelegate(MoreViewDelegate delegate){
        this.delegate = delegate;
    }
    public interface MoreViewDelegate{
        void rm_onClickCloseMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches this view counts as an outside touch here. The touch dismisses
        // the popup only when the popup settings allow it.
        if (popupInfo != null && popupInfo.isDismissOnTouchOutside){
            dismiss();
        }
        if (dialog != null) {
            dialog.passClick(event);
        }
        //消费掉触摸事件
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only notifies the delegate here. Whether the popup actually closes is left to the
        // superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (delegate != null)
                delegate.rm_onClickCloseMore();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // NoAnimation together with the zero duration below makes the popup appear and disappear
        // instantly.
        return new TranslateAnimator(getPopupContentView(), PopupAnimation.NoAnimation);
    }

    @Override
    public int getAnimationDuration() {
        return 0;
    }
}
