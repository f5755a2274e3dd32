/*
 * A compound view for the failed cloud connection screen, with back, cancel and reconnect
 * controls. It inflates its layout into itself and forwards each of the three clicks to a delegate
 * interface. The host must call setDelegate before the view is clicked, because the click handler
 * calls the delegate without a null check.
 */
package com.belrotor.smartadd.newsmart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrotor.R;

public class MfrmNewSmartConCloudFailGuide extends LinearLayout {

    public MfrmNewSmartConCloudFailGuide(Context context, AttributeSet attrs) {
        super(context,attrs);
        // This is the constructor used when the view is inflated from XML. Passing this as the
        // root attaches the layout's children, so the findViewById calls in initVaraible find
        // them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_new_concloudfail, this);
        initVaraible();
        addListener();
    }
    private void initVaraible() {
        imgBack = (ImageView) findViewById(R.id.img_add_back);
        cancelConnectBtn = (Button) findViewById(R.id.cancelConnectBtn);
        afreshConnectBtn = (Button) findViewById(R.id.afreshConnectBtn);
    }

    private void addListener() {
        imgBack.setOnClickListener(new onClick());
        cancelConnectBtn.setOnClickListener(new onClick());
        afreshConnectBtn.setOnClickListener(new onClick());
    }

    /**
     * One handler class serves all three controls and chooses the delegate callback by the id of
     * the clicked view.
     */
    private class onClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.img_add_back) {
                newConCloudFailGuideDelegate.onClickBack();
            } else if (id == R.id.cancelConnectBtn) {
                newConCloudFailGuideDelegate.onClickCancleConnection();
            } else if (id == R.id.afreshConnectBtn) {
                newConCloudFailGuideDelegate.onClickReconnection();
            }
        }
    }


    private Button cancelConnectBtn,afreshConnectBtn;
    private ImageView imgBack;

    public void setDelegate(NewConCloudFailGuideDelegate delegate) {
        this.newConCloudFailGuideDelegate = delegate;
    }

    public interface NewConCloudFailGuideDelegate {
        void onClickBack();
        void onClickCancleConnection();
        void onClickReconnection();
    }

    private NewConCloudFailGuideDelegate newConCloudFailGuideDelegate;
    private View view;
}
