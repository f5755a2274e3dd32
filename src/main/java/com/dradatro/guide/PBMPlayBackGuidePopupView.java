/*
 * Popup built on BasePopupView that shows the playback guide layout and closes when the tv_i_know
 * view is tapped.
 */
package com.dradatro.guide;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.dradatro.R;

public class PBMPlayBackGuidePopupView extends BasePopupView {
    private Context context;
    private TextView tvIKnow;

    public PBMPlayBackGuidePopupView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.pm_pupup_play_back_guide;
    }

    @Override
    protected void onCreate() {
        // initView must run before initListener, because the listener is attached to the tvIKnow
        // that initView looks up; in the reverse order the field would still be null.
        super.onCreate();
        initView();
        initListener();
    }

    private void initView() {
        tvIKnow = (TextView) findViewById(R.id.tv_i_know);
    }


    private void initListener() {
        tvIKnow.setOnClickListener((v) -> dismiss());
    }
}
