/*
 * Landscape bottom bar that inflates its layout into itself and wraps a date label, a seconds
 * label, a record-type label and a CWTimeShaft timeline. A tap on the date or on the record-type
 * label goes to one shared listener, which forwards it to hbm_onCalendarClick on the delegate. The
 * timeline calls (reset, refresh, play-time update, delegate) and the label setters pass straight
 * to the child views, so they depend on initView, which every constructor runs.
 */
package com.dradatro.menu.hormenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellarel.timeshaft.CWTimeShaft;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.widget.PressEffectTextView;
import com.dradatro.R;

import java.util.Calendar;
import java.util.List;

/**
 * description：横屏底部的bottommenu
 * <p>
 */
public class PBMHorBottomMenu extends FrameLayout {

    private PressEffectTextView mTvDate;
    private CWTimeShaft mTimeShaft;
    private TextView mTvSeconds;
    private TextView mTvRecordType;

    public PBMHorBottomMenuDelegate getPBMHorBottomMenuDelegate() {
        return mPBMHorBottomMenuDelegate;
    }

    public void setPBMHorBottomMenuDelegate(PBMHorBottomMenuDelegate PBMHorBottomMenuDelegate) {
        mPBMHorBottomMenuDelegate = PBMHorBottomMenuDelegate;
    }

    /**
     * Null until a delegate is set.
     */
    PBMHorBottomMenuDelegate mPBMHorBottomMenuDelegate;

    public interface PBMHorBottomMenuDelegate {

        void hbm_onCalendarClick();
    }

    public PBMHorBottomMenu(Context context) {
        super(context);
        initView(context);
    }

    public PBMHorBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PBMHorBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pm_hor_bottom_menu, this);
        mTvDate = (PressEffectTextView) findViewById(R.id.tv_date);
        mTvSeconds = (TextView) findViewById(R.id.tv_seconds);
        mTimeShaft = (CWTimeShaft) findViewById(R.id.time_shaft);

        // Both labels share this listener, so either one opens the calendar through the delegate;
        // the null check makes taps before a delegate is set do nothing instead of failing.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPBMHorBottomMenuDelegate != null) {
                    mPBMHorBottomMenuDelegate.hbm_onCalendarClick();
                }
            }
        };
        mTvDate.setOnClickListener(onClickListener);
        mTvRecordType = (TextView) findViewById(R.id.tv_record_type_h);
        mTvRecordType.setOnClickListener(onClickListener);
    }

    /**
     * Toggles only the date label; the record-type label stays clickable and can still reach
     * hbm_onCalendarClick.
     */
    public void setAllBtnsEnable(boolean enable) {
        mTvDate.setEnabled(enable);
    }


    public void resetTimeShaft() {
        mTimeShaft.resetTimeShaft();
    }

    public void refreshTimeShaft(List<TDHardPlayFile> list, Calendar currentTime) {
        mTimeShaft.refreshTimeShaft(list, currentTime);
    }

    public void updatePlayTime(Calendar currentTime) {
        mTimeShaft.updatePlayTime(currentTime);

    }


    /**
     * Skips the call when mTimeShaft is null, a check the other timeline methods do not make.
     */
    public void refreshTimeShaft() {
        if (mTimeShaft != null) {
            mTimeShaft.refreshTimeShaft();
        }
    }

    public void setDateText(String text) {
        mTvDate.setText(text);
    }

    public void setTimeShaftDelegate(CWTimeShaft.TimeShaftViewDelegate delegate) {
        mTimeShaft.setDelegate(delegate);
    }

    /**
     * Null or empty names are ignored, so the label keeps its previous text; for example,
     * setRecordType("") leaves it unchanged.
     */
    public void setRecordType(String name) {
        if (!TextUtils.isEmpty(name)) {
            mTvRecordType.setText(name);
        }
    }

    public void setRecordTypeVisible(boolean visible) {
        // INVISIBLE keeps the label's space in the layout, so hiding it does not move the
        // neighbouring views.
        mTvRecordType.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setSecondsText(String startTimeForShow) {
        mTvSeconds.setText(startTimeForShow);
    }
}
