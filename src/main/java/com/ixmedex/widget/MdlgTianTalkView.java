/*
 * Wraps a PopupWindow built once in the constructor from an inflated layout. Touches on the talk
 * button swap its image, hide the close button while pressed and report down or release to the
 * delegate. The close button only notifies the delegate; the popup stays until the caller calls
 * hidePop. showText and hideText toggle the hint text.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmedex.R;

/**
 * Portrait push-to-talk popup shown below the video: pressing the button reports down, releasing
 * or cancelling reports release, and the close button asks to dismiss.
 */
public class MdlgTianTalkView implements View.OnClickListener, View.OnTouchListener {
    private final Context context;
    private PopupWindow popupWindow;
    private ImageView tianTalkImg;
    private ImageView closeImg;
    private TextView textView;
    private MdlgTianTalkDelegate delegate;

    public MdlgTianTalkView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, null);
        tianTalkImg = view.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg = view.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView = view.findViewById(R.id.text_videoplay_tian_talk);
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
        // Full width; the height wraps its content unless showPop sets one.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, and outside touches do not dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
    }

    public void setDelegate(MdlgTianTalkDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the popup right under anchor, height pixels high.
     */
    public void showPop(View anchor, int height) {
        if (popupWindow == null || anchor == null) {
            return;
        }
        // A height of zero or less keeps the previous height.
        if (height > 0) {
            popupWindow.setHeight(height);
        }
        // An already showing popup is not moved.
        if (!popupWindow.isShowing()) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // x is 0 for the full width; y is the anchor's top plus its height, e.g. top 200 and
            // height 600 place the popup at 800.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        }
    }

    public void hidePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowCutVideoView() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showText() {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void hideText() {
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_videoplay_tian_talk_close) {
            if (delegate != null) {
                delegate.onClickTianTouchClosePop();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.btn_videoplay_tian_talk) {
            switch (event.getAction()) {
                // Release and cancel take the same path, so talking ends even when the gesture is
                // taken away from the button.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                    closeImg.setVisibility(View.VISIBLE);
                    if (delegate != null) {
                        delegate.onTianTouchCannel();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                    // INVISIBLE keeps the close button's space so the layout does not shift while
                    // pressed.
                    closeImg.setVisibility(View.INVISIBLE);
                    if (delegate != null) {
                        delegate.onTianTouchDown();
                    }
                    break;
            }
        }
        // Consuming every event keeps UP or CANCEL coming to this view after DOWN; other actions
        // such as moves are ignored.
        return true;
    }

    public interface MdlgTianTalkDelegate {
        // 按下操作
        void onTianTouchDown();

        // 松开操作
        void onTianTouchCannel();

        /**
         * Only notifies; the popup is not dismissed here.
         */
        void onClickTianTouchClosePop();
    }
}
