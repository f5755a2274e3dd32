/*
 * Builds a press-and-hold talk control by inflating the layout into this RelativeLayout, then
 * listening for touches on the talk image and clicks on the close image. Pressing swaps in the
 * pressed image, hides the close image and caption, and tells the delegate. Releasing or
 * cancelling restores them and tells the delegate again. The close image reports its own click.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;

public class HorVideoTianTalkView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    private ImageView tianTalkImg;
    private ImageView closeImg;
    private TextView textView;
    protected HorVideoTianTalkViewDelegate delegate;
    private Context context;
    private  View view;

    public HorVideoTianTalkView(Context context) {
        super(context);
        this.context = context;
        // Passing this as the root attaches the inflated layout as this view's children, so view
        // is this container.
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, this);

        initViews(view);
    }

    protected void initViews(View view) {
        tianTalkImg = view.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg = view.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView = view.findViewById(R.id.text_videoplay_tian_talk);
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_videoplay_tian_talk_close) {
            if (delegate != null) {
                delegate.onClickHorTianTouchClosePop();
            }
        }
    }

    public void setDelegate(HorVideoTianTalkViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.btn_videoplay_tian_talk) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                    closeImg.setVisibility(VISIBLE);
                    textView.setVisibility(VISIBLE);
                    if (delegate != null) {
                        delegate.onTianHorTouchCannel();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                    // INVISIBLE rather than GONE keeps their space, so the talk image does not
                    // shift while it is held.
                    closeImg.setVisibility(INVISIBLE);
                    textView.setVisibility(INVISIBLE);
                    if (delegate != null) {
                        delegate.onHorTianTouchDown();
                    }
                    break;
            }
        }
        // Returning true for every event keeps the talk image receiving the rest of the gesture,
        // which the release case needs in order to run.
        return true;
    }

    public void hideText(){
        if(textView == null){
            return;
        }
        // GONE also removes the caption's space; a later release of the talk image makes it
        // visible again.
        textView.setVisibility(GONE);
    }

    public void showText(){
        if(textView == null){
            return;
        }
        textView.setVisibility(VISIBLE);
    }

    public interface HorVideoTianTalkViewDelegate {
        void onClickHorTianTouchClosePop();
        // 按下操作
        void onHorTianTouchDown();
        // 松开操作
        void onTianHorTouchCannel();
    }
}
