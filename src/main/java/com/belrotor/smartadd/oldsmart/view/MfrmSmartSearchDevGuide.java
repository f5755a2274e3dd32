/*
 * Inflates the device-search guide layout into this LinearLayout, tints part of its hint text, and
 * forwards taps to a delegate. Both the find-device row and the connection button map to the same
 * connect callback, while the close button maps to cancel. setDelegate has to be called before any
 * tap. setfindText lets the host replace the text of the find label.
 */
package com.belrotor.smartadd.oldsmart.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotor.R;

public class MfrmSmartSearchDevGuide extends LinearLayout implements View.OnClickListener {

    private TextView findDevTipWebView;
    private TextView connectionTxt;
    private RelativeLayout smartFindDeviceRl;
    private TextView findTextView;
    private TextView sidTextView;
    private ImageView imgBack;
    private MfrmSmartFindDevGuideDelegate delegate;
    private Context context;
    private View view;

    public MfrmSmartSearchDevGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With this as the root, the inflated views become children of this layout and are visible
        // to findViewById in initVaraible.
        view = LayoutInflater.from(context).inflate(R.layout.activity_smart_finddev_guid, this);
        initVaraible();
        addListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The row and the connection button are two tap targets for one action.
        if (id == R.id.rl_smart_find_device || id == R.id.connectionBtn) {
            delegate.onClickConnectionCamera();
        } else if (id == R.id.cancelImgBtn) {
            delegate.onClickCancle();
        }
    }

    private void initVaraible() {
        findDevTipWebView = findViewById(R.id.findDevTipWebView);
        // connectionTxt is bound to the connectionBtn id, which is the same id that onClick treats
        // as the connect button.
        connectionTxt = findViewById(R.id.connectionBtn);
        smartFindDeviceRl = findViewById(R.id.rl_smart_find_device);
        findTextView = findViewById(R.id.findTextView);
        imgBack = findViewById(R.id.cancelImgBtn);

        SpannableString ss = new SpannableString(getResources().getString(R.string.dm_smart_activate_device_after_hearing_message));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Tints indices 2 through 5, four characters, because the end index is exclusive. The
        // string must be at least 6 characters long or setSpan throws IndexOutOfBoundsException.
        ss.setSpan(span, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        findDevTipWebView.setText(ss);
    }

    private void addListener() {
        smartFindDeviceRl.setOnClickListener(this);
        connectionTxt.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    public void setDelegate(MfrmSmartFindDevGuideDelegate delegate) {
        this.delegate = delegate;
    }

    public void setfindText(String text)
    {
        findTextView.setText(text);
    }

    public void hideCircleProgress()
    {
    }

    public void showCircleProgress() {
    }

    public void hideTextView()
    {
    }

    public interface MfrmSmartFindDevGuideDelegate
    {
        void onClickCancle();

        void onClickConnectionCamera();
    }
}
