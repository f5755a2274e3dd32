/*
 * Compound view for the find-device guide that inflates its layout into itself and highlights part
 * of the voice-guide hint. Taps on the find-device row and on the connection button both call
 * onClickConnectionCamera. The back icon calls onClickCancle. A host sets the delegate with
 * setDelegate and can replace the find text with setfindText.
 */
package com.zalrevio.smartadd.oldsmart.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.dranonix.bclstring.BCLStringUtils;

public class ADMSmartSearchDevGuide extends LinearLayout implements View.OnClickListener {


    private View view;
    private TextView connectionTxt;
    private TextView sidTextView;
    private RelativeLayout smartFindDeviceRl;
    private TextView findTextView;
    private Context context;
    private TextView findDevTipWebView;
    private ImageView imgBack;

    public interface ADMSmartFindDevGuideDelegate {
        public void onClickConnectionCamera();

        public void onClickCancle();
    }

    private ADMSmartFindDevGuideDelegate delegate;

    public void setDelegate(ADMSmartFindDevGuideDelegate delegate) {
        this.delegate = delegate;
    }


    public ADMSmartSearchDevGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root puts the layout's views inside this view, so initVaraible
        // can look them up directly.
        view = LayoutInflater.from(context).inflate(R.layout.activity_smart_finddev_guid, this);
        initVaraible();
        addListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Two different views lead to the same callback. The delegate is called without a check,
        // so it must be set before the first tap.
        if (id == R.id.rl_smart_find_device || id == R.id.connectionBtn) {
            delegate.onClickConnectionCamera();
        } else if (id == R.id.cancelImgBtn) {
            delegate.onClickCancle();
        }
    }

    private void initVaraible() {
        findDevTipWebView = (TextView) findViewById(R.id.findDevTipWebView);
        connectionTxt = (TextView) findViewById(R.id.connectionBtn);
        smartFindDeviceRl = (RelativeLayout) findViewById(R.id.rl_smart_find_device);
        findTextView = (TextView) findViewById(R.id.findTextView);
        imgBack = (ImageView) findViewById(R.id.cancelImgBtn);


        //点亮语音导引中的文字
        SpannableString searchText = new SpannableString(BCLStringUtils.getString(R.string.adm_smart_activate_device_after_hearing_message));
        // Colors characters 2 through 5, since the end index is exclusive. This is applied in
        // every locale, so each translation needs at least 6 characters or setSpan throws
        // IndexOutOfBoundsException.
        searchText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        findDevTipWebView.setText(searchText);

    }


    private void addListener() {
        smartFindDeviceRl.setOnClickListener(this);
        connectionTxt.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }


    /**
     * This replaces the whole text of the find label and works any time after construction, since
     * findTextView is looked up in the constructor.
     */
    public void setfindText(String findText) {
        findTextView.setText(findText);
    }
}
