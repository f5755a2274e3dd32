/*
 * A popup lets the user choose which device to talk to. The tv_nvr view reports type 2 and the
 * tv_ipc view reports type 1 through RPMTalkViewDelegate. The horizontal layout has only these two
 * choices, while the vertical layout also wires iv_cancel to dismiss. Every dismissal, whatever
 * its cause, ends with tv_onClickCloseTalk, so the delegate always learns that the talk popup has
 * closed.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.view.View;

import com.mobile.commonlibrary.common.widget.PressEffectTextWhiteView;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import razerdp.basepopup.BasePopupWindow;

public class RPMTalkView extends BasePopupWindow {

    private boolean isHor;
    private RPMTalkViewDelegate delegate;

    public RPMTalkView(Context context,boolean isHor) {
        super(context);
        this.isHor = isHor;
        // The layout is chosen by orientation; onViewCreated then uses the same flag to decide
        // which views to wire.
        setContentView(isHor?R.layout.rm_hor_view_talk_nvr_dvr:R.layout.rm_view_talk_nvr_dvr);
    }

    public RPMTalkView(Context context, int width, int height,boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        setContentView(R.layout.rm_hor_view_talk_nvr_dvr);
    }

    public RPMTalkViewDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(RPMTalkViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewCreated(View contentView) {
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }
        //去掉对话筐的背景颜色
        setBackgroundColor(0);

        // Only the vertical branch hooks up iv_cancel. The horizontal branch wires just the two
        // device choices.
        if (isHor){
            PressEffectTextWhiteView tvNvr = contentView.findViewById(R.id.tv_nvr);
            PressEffectTextWhiteView tvIpc = contentView.findViewById(R.id.tv_ipc);
            tvNvr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null){
                        // The values differ by view: tv_nvr sends 2 and tv_ipc sends 1, and these
                        // pairings are the same in both layouts.
                        delegate.tv_onClickTalkToDevice(2);
                    }
                }
            });

            tvIpc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null){
                        delegate.tv_onClickTalkToDevice(1);
                    }
                }
            });
        }else{
            // The cancel button only calls dismiss(). The delegate's close callback comes from
            // onDismiss below.
            contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            contentView.findViewById(R.id.tv_nvr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null){
                        delegate.tv_onClickTalkToDevice(2);
                    }
                }
            });
            contentView.findViewById(R.id.tv_ipc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null){
                        delegate.tv_onClickTalkToDevice(1);
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // This runs on every dismissal path, including the cancel button and closes triggered by
        // the superclass, so the delegate is told about each close exactly once.
        if (delegate != null){
            delegate.tv_onClickCloseTalk();
        }
    }

    public interface RPMTalkViewDelegate{
        void tv_onClickTalkToDevice(int type);
        void tv_onClickCloseTalk();
    }
}
