/*
 * A landscape playback bottom bar that inflates pm_hor_new_bottom_menu into itself, showing a date
 * label, a seconds label, a record type label and a CWTimeShaft timeline. Taps on two labels are
 * forwarded as hbm_onRealPlayClick and hbm_onAlarmClick. A tap on either the date or the record
 * type label raises hbm_onCalendarClick. All three go to an optional PBMNewHorBottomMenuDelegate
 * and do nothing when none is set. The timeline methods pass straight through to CWTimeShaft,
 * whose own delegate is set separately through setTimeShaftDelegate. Every constructor runs
 * initView, so the child view fields are set before any public method can be called.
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

public class PBMNewHorBottomMenu extends FrameLayout {

    private PressEffectTextView mTvDate;
    private TextView mTvSeconds;

    private CWTimeShaft mTimeShaft;

    public PBMNewHorBottomMenuDelegate getPBMHorBottomMenuDelegate() {
        return mPBMHorBottomMenuDelegate;
    }

    public void setPBMHorBottomMenuDelegate(PBMNewHorBottomMenuDelegate mPBMHorBottomMenuDelegate) {
        this.mPBMHorBottomMenuDelegate = mPBMHorBottomMenuDelegate;
    }

    /**
     * Null by default; each click handler checks it before calling.
     */
    PBMNewHorBottomMenuDelegate mPBMHorBottomMenuDelegate;

    private TextView mTvRecordType;

    public PBMNewHorBottomMenu(Context context) {
        super(context);
        initView(context);
    }

    public PBMNewHorBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PBMNewHorBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pm_hor_new_bottom_menu, this);

        mTvDate = findViewById(R.id.tv_date);
        mTvSeconds = findViewById(R.id.tv_seconds);

        mTimeShaft = findViewById(R.id.time_shaft);

        TextView tvRMPlayBack = findViewById(R.id.tv_rm_play_back);
        tvRMPlayBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorBottomMenuDelegate != null) {
                    mPBMHorBottomMenuDelegate.hbm_onRealPlayClick();
                }
            }
        });
        TextView tvRMAlarm = findViewById(R.id.tv_rm_alarm);
        tvRMAlarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPBMHorBottomMenuDelegate != null) {
                    mPBMHorBottomMenuDelegate.hbm_onAlarmClick();
                }
            }
        });
        // One listener is shared by the date and record type labels, so tapping either one raises
        // the calendar callback.
        OnClickListener onClickDate = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPBMHorBottomMenuDelegate != null) {
                    mPBMHorBottomMenuDelegate.hbm_onCalendarClick();
                }
            }
        };
        mTvDate.setOnClickListener(onClickDate);

        mTvRecordType = findViewById(R.id.tv_record_type_h);
        mTvRecordType.setOnClickListener(onClickDate);
    }

    /**
     * Only the date label's enabled state changes; the other labels stay clickable.
     */
    public void setAllBtnsEnable(boolean isEnable){
        mTvDate.setEnabled(isEnable);
    }

    public void resetTimeShaft(){
        mTimeShaft.resetTimeShaft();
    }

    public void refreshTimeShaft(List<TDHardPlayFile> hardPlayFiles, Calendar startTime) {
        mTimeShaft.refreshTimeShaft(hardPlayFiles, startTime);
    }

    /**
     * 更新当前回放的时间
     * @param time 回放时间
     */
    public void updatePlayTime(Calendar time) {
        mTimeShaft.updatePlayTime(time);
    }

    /**
     * 刷新时间轴
     */
    public void refreshTimeShaft() {
        // The only timeline method here that checks for a null time shaft.
        if (mTimeShaft != null) {
            mTimeShaft.refreshTimeShaft();
        }
    }

    /**
     * 设置日期的显示
     *
     * @param date 日期文本
     */
    public void setDateText(String date) {
        mTvDate.setText(date);
    }

    public void setTimeShaftDelegate(CWTimeShaft.TimeShaftViewDelegate delegate) {
        mTimeShaft.setDelegate(delegate);
    }

    /**
     * Null or empty text is ignored, so the label keeps its previous type.
     */
    public void setRecordType(String type){
        if (!TextUtils.isEmpty(type)){
            mTvRecordType.setText(type);
        }
    }

    public void setRecordTypeVisible(boolean isVisible){
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the neighbouring
        // views do not shift.
        mTvRecordType.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置秒显示
     *
     * @param seconds 秒文本
     */
    public void setSecondsText(String seconds) {
        mTvSeconds.setText(seconds);
    }

    /**
     * Callbacks raised from the label OnClickListeners, and so on the UI thread.
     */
    public interface PBMNewHorBottomMenuDelegate{
        void hbm_onRealPlayClick();
        void hbm_onCalendarClick();
        void hbm_onAlarmClick();
    }
}
