/*
 * Compound view for the server notice: a scrollable info text, a title, a confirm image and a
 * bottom strip shown while more text lies below. BaseView's constructor inflates the layout, binds
 * the children and wires the click and scroll listeners in that order, and the owning screen then
 * sets the texts and the delegate. The strip's visibility is chosen by setView from measured
 * heights and then updated by scroll callbacks; a confirm click is passed on to the delegate.
 */
package com.zenbeto.notify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbeto.R;
import com.mobile.commonlibrary.common.widget.SmartScrollView;
import com.zenbeto.notify.base.BaseView;

/**
 * @Description : mfrm server notify view
 */
public class MfrmServerNotifyView extends BaseView implements SmartScrollView.ISmartScrollChangedListener {

    private SmartScrollView scrollView;
    private ImageView serverSure;
    private TextView txtServerNotifyTitle;
    private TextView txtServerNotifyInfo;

    private RelativeLayout rlBottom;

    public MfrmServerNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_server_notify_view, this);
    }

    public void setServerView(String serverTitle, String serverInfo) {
        // Both strings must be non-null and non-empty; if either fails, neither text is changed.
        if (serverTitle != null && !"".equals(serverTitle) && serverInfo != null && !"".equals(serverInfo)) {
            txtServerNotifyTitle.setText(serverTitle);
            txtServerNotifyInfo.setText(serverInfo);
        }
    }

    @Override
    protected void initViews() {
        serverSure = (ImageView) findViewById(R.id.img_server_notify_sure);
        txtServerNotifyTitle = (TextView) findViewById(R.id.txt_server_notify_title);
        txtServerNotifyInfo = (TextView) findViewById(R.id.txt_server_notify_info);
        scrollView = (SmartScrollView) findViewById(R.id.scroll_view);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);

    }

    public void setView() {
        // Text no taller than the scroll viewport needs no hint, e.g. 300px of text in a 400px
        // viewport hides the strip while 600px shows it. Before layout both heights are 0, which
        // hides it.
        if (txtServerNotifyInfo.getHeight() <= scrollView.getHeight()) {
            rlBottom.setVisibility(GONE);
        } else {
            rlBottom.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void addListener() {
        serverSure.setOnClickListener(this);
        // Scroll events drive the strip through onScrolledToBottom and onScrolledToTop.
        scrollView.setScanScrollChangedListener(this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_server_notify_sure) {
            // A null delegate, or one that does not implement the interface, makes the click do
            // nothing.
            if (delegate instanceof MfrmServerNotifyViewDelegate) {
                ((MfrmServerNotifyViewDelegate) delegate).onClickSure();
            }
        }
    }

    @Override
    public void onScrolledToBottom() {
        // Reaching the end means nothing more lies below, so the hint is hidden.
        rlBottom.setVisibility(GONE);
    }

    @Override
    public void onScrolledToTop() {
        // The hint returns at the top only if the text really overflows, so short notices never
        // show it.
        if (txtServerNotifyInfo.getHeight() > scrollView.getHeight()) {
            rlBottom.setVisibility(VISIBLE);
        }
    }

    public interface MfrmServerNotifyViewDelegate {
        void onClickSure();
    }
}
