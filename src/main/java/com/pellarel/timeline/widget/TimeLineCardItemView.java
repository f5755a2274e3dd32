/*
 * Renders one timeline card and forwards taps on it to a listener. The owner calls updateCard with
 * a TimeLineCardBean, and updateView then fills the cover image and labels from that shared
 * mRecordCard. A card with several cloud files shows a count badge. A card with one file shows its
 * start time and duration. The listener, set through setListener, gets onClickCard for multi-file
 * cards and onClickLabel otherwise. reloadImage lets the owner refresh the cover once a snapshot
 * path becomes available.
 */
package com.pellarel.timeline.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.pellarel.R;
import com.pellarel.timeline.bean.TimeLineCardBean;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 件卡片
 */
public class TimeLineCardItemView extends FrameLayout {

    /**
     * Card currently bound to this view; null until updateCard is called, and every method here
     * checks it before use.
     */
    public TimeLineCardBean mRecordCard;
    private ImageView ivCardMode;

    private TextView leftTopTV;
    private TextView startTimeTV;
    private TextView totalTimeTV;
    private View topBgView;


    /**
     * Receiver of tap callbacks; taps are dropped and logged while it is null.
     */
    public YsTimelineItemInterface mListener;

    public TimeLineCardItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Chooses the top overlay image; false gives the white background, true the black shadow.
     */
    private boolean  isHor;



    /**
     * setHor runs before initView, while topImage is still null, so it only stores the flag and
     * initView then picks the matching image.
     */
    public TimeLineCardItemView(@NonNull Context context,boolean isHor) {
        super(context);
        setHor(isHor);
        initView(context);
    }


    public TimeLineCardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeLineCardItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private ImageView topImage;
    public void setHor(boolean isHor){
        // Returning when the flag is unchanged avoids resetting the same image resource.
        if(isHor==this.isHor){
            return;
        }
        this.isHor=isHor;
        if(null!=topImage){
            topImage.setImageResource(isHor ? R.mipmap.cw_timeline_card_shadow_black: R.mipmap.cw_time_line_card_white_bg);
        }
    }



    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cw_timeline_card_layout, this);

        topImage =findViewById(R.id.iv_top);
        topImage.setImageResource(isHor ? R.mipmap.cw_timeline_card_shadow_black: R.mipmap.cw_time_line_card_white_bg);
        topBgView = findViewById(R.id.card_cover_mutilbg);
        leftTopTV = findViewById(R.id.card_cover_clips);
        startTimeTV = findViewById(R.id.card_starttime);
        totalTimeTV = findViewById(R.id.card_totletime);
        ivCardMode = findViewById(R.id.cardmode_view_cover);


        // Clicks are ignored when AppUtils.isContinuousClick() is true, or when the card, its file
        // list or the listener is missing.
        ivCardMode.setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (mRecordCard == null) {
                BCLLog.e("TimeLine", "card item mRecordCard is null");
                return;
            }
            if (mRecordCard.mCloudFiles == null) {
                BCLLog.e("TimeLine", "card item mCloudFiles  is null");
                return;
            }

            if (mListener == null) {
                BCLLog.e("TimeLine", "card item mListener  is null");
                return;
            }

            // A card with zero or one file goes to onClickLabel; only two or more files go to
            // onClickCard.
            if (mRecordCard.mCloudFiles.size() > 1) {
                mListener.onClickCard(mRecordCard);
            } else {
                mListener.onClickLabel(mRecordCard);
            }
        });
    }

    public void setListener(YsTimelineItemInterface listener) {
        mListener = listener;
    }

    /**
     * Binding and refreshing happen together, so the view always reflects the last card passed in.
     */
    public final void updateCard(TimeLineCardBean card) {
        mRecordCard = card;
        updateView();
    }

    /**
     * Reloads the cover only if filepath equals the snapshot URL of the card's first file, so a
     * late result for another card cannot overwrite this one.
     */
    public void reloadImage(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return;
        }
        if (mRecordCard == null) {
            return;
        }
        // A card whose carCount is below 1 is left untouched.
        if (mRecordCard.carCount < 1) {
            return;
        }
        List<TimeLineFileBean> cloudFiles = mRecordCard.getCloudFiles();
        if (null == cloudFiles || cloudFiles.isEmpty()) {

            return;
        }
        if (!filepath.equals(cloudFiles.get(0).getSnapshotUrl())) {
            return;
        }
        Glide.with(getContext()).load(filepath).error(R.mipmap.cw_default).placeholder(R.mipmap.cw_default).into(ivCardMode);
    }

    /**
     * Returns 0 before any card is bound, otherwise the card's own top margin.
     */
    public final int getTopMargin() {
        if (mRecordCard == null) {
            return 0;
        }
        return mRecordCard.getTopMarge();
    }

    /**
     * Callbacks from the card; onGetCloudCover is declared here but not called by this view.
     */
    public interface YsTimelineItemInterface {
        void onClickLabel(TimeLineCardBean card);

        void onClickCard(TimeLineCardBean card);

        /**
         * 取图片
         *
         * @param ysvideo
         * @return
         */
        String onGetCloudCover(TimeLineFileBean ysvideo);
    }

    public final void updateView() {
        if (mRecordCard == null) {
            return;
        }

        // The cover always comes from the first file's snapshot URL, with cw_default shown while
        // loading and on error.
        if (getContext() != null && mRecordCard.mCloudFiles != null && !mRecordCard.mCloudFiles.isEmpty()) {
            Glide.with(getContext()).load(mRecordCard.mCloudFiles.get(0).getSnapshotUrl()).error(R.mipmap.cw_default).placeholder(R.mipmap.cw_default).into(ivCardMode);
        }
        // More than one file switches to badge mode, for example "3" files passed into the
        // cw_record_count string, and hides both time labels.
        if (mRecordCard.mCloudFiles != null && mRecordCard.mCloudFiles.size() > 1) {
            topBgView.setVisibility(VISIBLE);
            leftTopTV.setVisibility(VISIBLE);
            leftTopTV.setText(BCLStringUtils.getString(R.string.cw_record_count, mRecordCard.mCloudFiles.size()));
            startTimeTV.setVisibility(GONE);
            totalTimeTV.setVisibility(GONE);
        } else {
            // INVISIBLE keeps the background's layout space, while the badge is removed with GONE.
            topBgView.setVisibility(INVISIBLE);
            leftTopTV.setVisibility(GONE);
            startTimeTV.setVisibility(VISIBLE);
            startTimeTV.setText(getStartTimeFormat());
            totalTimeTV.setVisibility(VISIBLE);
            totalTimeTV.setText(formatTimeDifference());
        }
    }

    /**
     * Uses whole-unit integer division on stopTime − startTime. For example, 3,725,000 ms gives
     * 3725 s, 62 min and 1 h, so the result is "1'2'5''". 125,000 ms gives "2'5''".
     */
    public String formatTimeDifference() {
        if (mRecordCard == null) {
            return null;
        }
        long l = mRecordCard.stopTime - mRecordCard.startTime;
        long seconds = l / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long remainingMinutes = minutes % 60;
        long remainingSeconds = seconds % 60;
        if (hours == 0) {
            return String.format("%d'%d''", remainingMinutes, remainingSeconds);
        } else {
            return String.format("%d'%d'%d''", hours, remainingMinutes, remainingSeconds);
        }
    }

    /**
     * Formats the card's startTime as hours and minutes, for example 14:07.
     */
    private String getStartTimeFormat() {
        if (mRecordCard == null) {
            return null;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(mRecordCard.startTime);
        return TimeUtils.millis2String(instance.getTimeInMillis(), "HH:mm");

    }
}
