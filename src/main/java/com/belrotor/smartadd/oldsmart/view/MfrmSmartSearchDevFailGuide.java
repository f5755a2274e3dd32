/*
 * Inflates a layout into this LinearLayout and turns taps on its close, check-reset and retry
 * controls into calls on a delegate interface. The response to each tap is left to the hosting
 * screen. The owner must call setDelegate before any of those controls can be tapped, because the
 * click handler calls the delegate without a check.
 */
package com.belrotor.smartadd.oldsmart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrotor.R;

public class MfrmSmartSearchDevFailGuide extends LinearLayout {

    private ImageView imgBack;
    private Button checkResetBtn;
    private Button retryBtn;
    private SearchDevFailGuideDelegate searchDevFailGuideDelegate;
    private View view;

    public MfrmSmartSearchDevFailGuide(Context context, AttributeSet attrs) {
        super(context, attrs );
        // Passing this as the root attaches the inflated views directly to this layout, so
        // findViewById in initVaraible searches them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_searchdevfailguide,this);
        initVaraible();
        addListener();
    }

    private void initVaraible()
    {
        imgBack = findViewById(R.id.cancelImgBtn);
        checkResetBtn = findViewById(R.id.checkResetBtn);
        retryBtn = findViewById(R.id.retryBtn);
    }

    private void addListener()
    {
        // Each control gets its own listener instance, but all of them share one dispatch on view
        // id.
        imgBack.setOnClickListener(new onClick());
        checkResetBtn.setOnClickListener(new onClick());
        retryBtn.setOnClickListener(new onClick());
    }

    public void setDelegate(SearchDevFailGuideDelegate delegate) {
        this.searchDevFailGuideDelegate = delegate;
    }

    private class onClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Ids that match none of the three branches are ignored.
            if (R.id.cancelImgBtn == id) {
                searchDevFailGuideDelegate.onClickCancel();
            } else if (R.id.checkResetBtn == id) {
                searchDevFailGuideDelegate.onClickCheckRest();
            } else if (R.id.retryBtn == id) {
                searchDevFailGuideDelegate.onClickRetry();
            }
        }
    }

    public interface SearchDevFailGuideDelegate
    {
        void onClickCancel();
        void onClickCheckRest();
        void onClickRetry();
    }

}
