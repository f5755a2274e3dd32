/*
 * Compound view that inflates the search-failure guide layout into itself and forwards taps to a
 * host delegate. Taps on the back icon, the check-reset button and the retry button are each
 * matched by view id to one delegate method. The host supplies the delegate through setDelegate.
 */
package com.zalrevio.smartadd.oldsmart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrevio.R;

public class ADMSmartSearchDevFailGuide extends LinearLayout {

    private View view;
    private Button checkResetBtn;
    private Button retryBtn;
    private ImageView imgBack;
    /**
     * Shared click handler that maps the clicked view's id to a callback. The delegate is called
     * directly, so setDelegate must run before the first tap can reach it.
     */
    private class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancelImgBtn)
            {
                searchDevFailGuideDelegate.onClickCancel();
            }
            else if (id == R.id.checkResetBtn)
            {
                searchDevFailGuideDelegate.onClickCheckRest();
            }
            else if (id == R.id.retryBtn)
            {
                searchDevFailGuideDelegate.onClickRetry();
            }
        }

    }

    public ADMSmartSearchDevFailGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below find them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_searchdevfailguide, this);
        initVaraible();
        addListener();
    }

    private void initVaraible()
    {
        imgBack = (ImageView) findViewById(R.id.cancelImgBtn);
        checkResetBtn = (Button) findViewById(R.id.checkResetBtn);
        retryBtn = (Button) findViewById(R.id.retryBtn);
    }

    private void addListener()
    {
        // Each view gets its own listener instance. The instances hold no state, so they all
        // behave the same.
        imgBack.setOnClickListener(new onClick());
        checkResetBtn.setOnClickListener(new onClick());
        retryBtn.setOnClickListener(new onClick());
    }

    public interface SearchDevFailGuideDelegate
    {
        void onClickCancel();
        void onClickCheckRest();
        void onClickRetry();
    }

    private SearchDevFailGuideDelegate searchDevFailGuideDelegate;
    public void setDelegate(SearchDevFailGuideDelegate delegate)
    {
        this.searchDevFailGuideDelegate=delegate;
    }
}
