/*
 * Turns a list of recording files into a scrollable vertical timeline. Each time is mapped to a Y
 * offset below topTime, the end of the first file: each second is 5 dp times mScale. Files are
 * sorted into four colour-bar lists by record type and grouped into cards. Time-scale labels are
 * placed at card tops and in the gaps between them. loadRecordCard builds this data on a
 * background thread and applies it on the main thread, while setScale rebuilds it synchronously
 * for a new zoom. Both then scroll the card group, the frame view and the OSD so that mOsdTime
 * sits on the OSD line, and create card item views only for cards inside the viewport.
 */
package com.pellarel.timeline.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.timeline.bean.TimeLineCardBean;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineRectBean;
import com.pellarel.timeline.bean.TimeLineScaleBean;
import com.pellarel.timeline.contract.TimeLineViewContract;
import com.pellarel.timeline.widget.TimeLineCardItemView;
import com.pellarel.timeline.widget.TimeLineFrameView;
import com.pellarel.timeline.widget.TimeLineView;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the shared scroll state (timeLineView.mTopY, the two scroll limits, mOsdTime, topTime,
 * mScale), which every method reads to convert between times and pixels.
 */
public class TimeLineViewPresenter implements TimeLineViewContract.Presenter {
    /**
     * Offset in px between the top of the viewport and the OSD line; it is the same value as the
     * dp2px(50.5f) written inline elsewhere.
     */
    public float mTopMarge;
    public final int mItemHeight;
    /**
     * Largest allowed scroll offset: the bottom of the lowest file bar minus mTopMarge, recomputed
     * on each build.
     */
    public float mTopBottomLimit;
    /**
     * Smallest allowed scroll offset, set in updateData; it is never above 0.
     */
    public float mTopTopLimit;
    /**
     * Viewport top plus mTopMarge, refreshed each time the visible cards are recomputed.
     */
    public float mTopOsd;
    /**
     * Time shown on the OSD line, in epoch milliseconds.
     */
    public long mOsdTime;
    /**
     * End time of the first file in the loaded list; it is the time at Y = 0, and the other times
     * map to larger Y values.
     */
    public long topTime;
    //初始默认比例
    float mScale = 0.008333334f;
    /**
     * False while a build or rescale is running and set true once the views have been updated with
     * the new data.
     */
    boolean isInit;
    private final TimeLineView timeLineView;

    public FrameLayout timelineCardGroupView;
    public TimeLineFrameView timeLineFrameView;
    /**
     * Handle to the running background build, so that a new load, clean or release can dispose it.
     */
    private Disposable disposable;
    /**
     * Calendar from the last load, passed into every TimeLineCardBean built by both the background
     * build and setScale.
     */
    private Calendar osdCalendar;
    /**
     * Formats the OSD text; its time zone follows the loaded calendar or setTimeZone.
     */
    public final SimpleDateFormat mSimple;

    public final ReentrantLock videoListLock = new ReentrantLock();

    /**
     * Copy of the list given to the last loadRecordCard; setScale rebuilds from it and the refresh
     * and load-more calendars read its ends.
     */
    public final ArrayList<TimeLineFileBean> videoFiles = new ArrayList<>();
    /**
     * Cards of the current build, kept in ascending top order; updateVisibleCards relies on this
     * order to stop early.
     */
    public final ArrayList<TimeLineCardBean> recordCards = new ArrayList<>();
    public TimeLineViewContract.View mView;
    public final int mCardHeight = SizeUtils.dp2px(75);
    public final int mCardMinDistance = SizeUtils.dp2px(12);
    public final int mItemLeft;
    /**
     * Subset of recordCards overlapping the viewport (with mItemHeight of slack above), rebuilt on
     * each updateView.
     */
    public final ArrayList<TimeLineCardBean> mShowCards = new ArrayList<>();

    /**
     * Card item views now attached to timelineCardGroupView, keyed by their card; it keeps one
     * view per card.
     */
    public final HashMap<TimeLineCardBean, TimeLineCardItemView> mItemViews = new HashMap<>();

    /**
     * Reads the three views from the contract view once, so the view must already provide them
     * when the presenter is created.
     */
    public TimeLineViewPresenter(TimeLineViewContract.View view) {
        this.mView = view;
        mTopMarge = SizeUtils.dp2px(50.5f);
        mItemHeight = SizeUtils.dp2px(60);
        timelineCardGroupView = mView.getCardGroupView();
        timeLineFrameView = mView.getTimeLineFrame();
        timeLineView = mView.getTimeLineView();
        mSimple = new SimpleDateFormat("HH:mm:ss");
        mItemLeft = SizeUtils.dp2px(20);
    }

    @Override
    public int getCardHeight() {
        return mCardHeight;
    }

    @Override
    public void setOsdTime(long time) {
        mOsdTime = time;
    }

    @Override
    public long getOsdTime() {
        return mOsdTime;
    }

    //=====================加载回放卡片视频数据=============
    @Override
    public void loadRecordCard(final List<TimeLineFileBean> fileList, final Calendar beginTime) {
        // Empty lists or a null calendar are logged and ignored, which leaves the current timeline
        // unchanged.
        if (fileList == null || fileList.isEmpty()) {
            BCLLog.e("TimeLine", "TimeLineViewPresenter loadRecordCard fileList is empty");
            return;
        }
        if (beginTime == null) {
            BCLLog.e("TimeLine", "TimeLineViewPresenter loadRecordCard calendar is null");
            return;
        }
        // clean() disposes any pending build and clears the old files, cards and card views before
        // the new list is copied in.
        clean();
        videoFiles.addAll(fileList);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Resets the scroll offset so the previous position is not applied to the new data before
        // the build finishes.
        timeLineView.setMTopY(0);
        Calendar calendar;
        if (beginTime == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = beginTime;
        }
        // The calendar may be changed by the build: a time outside the loaded range is moved to
        // the newest end time.
        threadTask(fileList, calendar);
    }


    @Override
    public List<TimeLineFileBean> getFileList() {
        return videoFiles;
    }

    @Override
    public HashMap<TimeLineCardBean, TimeLineCardItemView> getShowCardHasMap() {
        return mItemViews;
    }

    @Override
    public float getTopTopLimit() {
        return mTopTopLimit;
    }

    @Override
    public float getTopBottomLimit() {
        return mTopBottomLimit;
    }

    /**
     * Computations run on Schedulers.single() and write only local lists plus a few fields; the
     * views are touched only in onComplete on the main thread.
     */
    private void threadTask(final List<TimeLineFileBean> fileBeanList, Calendar calendar) {
        final ArrayList<TimeLineScaleBean> builtScales = new ArrayList<>();
        final ArrayList<ArrayList<TimeLineRectBean>> builtRects = new ArrayList<>();
        final ArrayList<TimeLineCardBean> builtCards = new ArrayList<>();
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    if (fileBeanList == null) {
                        return;
                    }
                    // The files are assumed newest first: the last entry gives the oldest start
                    // and the first gives the newest end.
                    long tempLong = calendar.getTimeInMillis();
                    if (!fileBeanList.isEmpty()) {
                        long min = fileBeanList.get(fileBeanList.size() - 1).startTime;
                        long max = fileBeanList.get(0).endTime;
                        // Example: files covering 10:00 to 12:00 and a requested 13:00 move the
                        // calendar, and so the OSD, to 12:00.
                        if ((tempLong > max) || (tempLong < min)) {
                            calendar.setTimeInMillis(max);
                        }
                    }
                    // The calendar is kept as osdCalendar and becomes the initial OSD time;
                    // mSimple takes its time zone for the OSD text.
                    isInit = false;
                    osdCalendar = calendar;
                    mOsdTime = osdCalendar.getTimeInMillis();
                    mSimple.setTimeZone(calendar.getTimeZone());
                    // Reads element 0 unguarded; loadRecordCard has already rejected an empty
                    // list.
                    topTime = fileBeanList.get(0).endTime;
                    // 卡片
                    final ArrayList<TimeLineCardBean> recordCards = new ArrayList<>();
                    // 矩形
                    final ArrayList<ArrayList<TimeLineRectBean>> rectList4types = new ArrayList<>();
                    //接警和报警
                    final ArrayList<TimeLineRectBean> tages2 = new ArrayList<>();
                    //手动
                    final ArrayList<TimeLineRectBean> tages0 = new ArrayList<>();
                    //定时
                    final ArrayList<TimeLineRectBean> tages4 = new ArrayList<>();
                    //其他类型
                    final ArrayList<TimeLineRectBean> tages_others = new ArrayList<>();
                    //查看哪个文件数量可以组成一个卡片
                    final ArrayList<TimeLineFileBean> tempFileBeans = new ArrayList<>();
                    // Reset so the loop can keep the largest rectangle bottom seen.
                    mTopBottomLimit = 0;
                    // 处理卡片数据以及矩形数据
                    for (int i = 0; i < fileBeanList.size(); i++) {
                        // Files are read from the list handed to this task.
                        TimeLineFileBean fileBean = fileBeanList.get(i);
                        // A file ending before it starts is only logged here and still drawn and
                        // grouped; setScale skips such files instead.
                        if (fileBean.getEndTime() < fileBean.getStartTime()) {
                            BCLLog.e("TimeLine", "file is error startTime > endTime" + fileBean.getStartFormat() + ",endTime:" + fileBean.getEndFormat());
                        }
                        // 计算矩形的高度
                        float rectangleTopY = SizeUtils.dp2px((float) ((topTime - fileBean.endTime) / 1000) * 5) * mScale;
                        float rectangleBottomY = SizeUtils.dp2px(((float) ((topTime - fileBean.startTime) / 1000)) * 5) * mScale;
                        // 简单处理100ms的文件，直接拉宽为1px
                        if (rectangleBottomY - rectangleTopY <= 1) {
                            rectangleBottomY = rectangleTopY + 1;
                        }
                        fileBean.setRectTopY(rectangleTopY);
                        fileBean.setRectBottomY(rectangleBottomY);
                        TimeLineRectBean labelBean = new TimeLineRectBean(rectangleTopY, rectangleBottomY, fileBean.bgColor);
                        // Bars are sorted by recordType into the lists 4, 2, 0 and all others; the
                        // frame view receives them in that order.
                        if (fileBean.recordType == 4) {
                            tages4.add(labelBean);
                        } else if (fileBean.recordType == 2) {
                            tages2.add(labelBean);
                        } else if (fileBean.recordType == 0) {
                            tages0.add(labelBean);
                        } else {
                            tages_others.add(labelBean);
                        }
                        // Tracks the deepest bar bottom to derive the bottom scroll limit.
                        if (rectangleBottomY > mTopBottomLimit) {
                            mTopBottomLimit = rectangleBottomY;
                        }
                        // The first file of a group is the anchor; later files join while their
                        // end time is close enough to the anchor's end.
                        if (tempFileBeans.isEmpty()) {
                            tempFileBeans.add(fileBean);
                        } else {
                            // This height is in scaled dp without dp2px, so the threshold of 75 is
                            // independent of density. At the default scale, 75 / (5 * 0.008333) =
                            // 1800 s: a file ending 20 min after the anchor's end joins (50), one
                            // ending 31 min after starts a new card (77.5).
                            float tempHeight = ((float) (tempFileBeans.get(0).getEndTime() - fileBean.getEndTime()) / 1000) * 5 * mScale;
                            if (tempHeight < 75) {
                                tempFileBeans.add(fileBean);
                            } else {
                                // 这里就聚合成卡片了
                                recordCards.add(new TimeLineCardBean(tempFileBeans, tempFileBeans.get(tempFileBeans.size() - 1).getStartTime(), osdCalendar));
                                tempFileBeans.clear();
                                tempFileBeans.add(fileBean);
                            }
                        }
                    }
                    // Flushes the last open group, so any non-empty file list yields at least one
                    // card.
                    if (!tempFileBeans.isEmpty()) {
                        recordCards.add(new TimeLineCardBean(tempFileBeans, tempFileBeans.get(tempFileBeans.size() - 1).getStartTime(), osdCalendar));
                        tempFileBeans.clear();
                    }

                    // Subtracting mTopMarge lets the deepest bar bottom reach the OSD line at the
                    // largest scroll offset.
                    mTopBottomLimit = mTopBottomLimit - mTopMarge;
                    rectList4types.add(tages4);
                    rectList4types.add(tages2);
                    rectList4types.add(tages0);
                    rectList4types.add(tages_others);
                    // 处理刻度数据
                    final ArrayList<TimeLineScaleBean> scaleBeans = new ArrayList<>();
                    // Labels use the loaded calendar's time zone, which may differ from the device
                    // default.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss ");
                    simpleDateFormat.setTimeZone(calendar.getTimeZone());
                    //改为常量
                    int limitLen = SizeUtils.dp2px(72);
                    for (int i = 0; i < recordCards.size(); i++) {
                        TimeLineCardBean cardBean = recordCards.get(i);
                        // Card top comes from the card's stopTime and bottom from its startTime,
                        // mapped the same way as the bars.
                        float topY = SizeUtils.dp2px(((float) ((topTime - cardBean.stopTime) / 1000) * 5)) * mScale;
                        float bottomY = SizeUtils.dp2px(((float) ((topTime - cardBean.startTime) / 1000) * 5)) * mScale;
                        // Every card is at least 75 px tall, even if its files span only a few
                        // seconds.
                        if (bottomY - topY < 75) {
                            bottomY = topY + 75;
                        }

                        // Values are cut to int; the card height is computed from the cut values
                        // so that top plus height equals the stored bottom.
                        cardBean.setTopMarge((int) topY);
                        cardBean.setBottomMarge((int) bottomY);
                        cardBean.setCardHeight((int) bottomY - (int) topY);
                        // Extra labels are filled in only when the gap since the previous label
                        // exceeds three label spacings.
                        if (!scaleBeans.isEmpty() && ((topY - scaleBeans.get(scaleBeans.size() - 1).getY()) > limitLen * 3)) {
                            // 以插入前的最后一个刻度为基准补充中间刻度
                            TimeLineScaleBean lastScale = scaleBeans.get(scaleBeans.size() - 1);
                            // Example at density 3: a 700 px gap exceeds 648, count = 700 / 432 =
                            // 1, and j = 0 leaves 268 px ≥ 216 to the card, so one label goes 432
                            // px below the previous one.
                            int count = (int) ((topY - lastScale.getY()) / (limitLen * 2));
                            for (int j = 0; j < count; j++) {
                                // Stops before a filled-in label would land within one spacing of
                                // the card's own label.
                                if (topY - (lastScale.getY() + limitLen * 2 * (j + 1)) < limitLen) {
                                    break;
                                }
                                int cedd = (int) (lastScale.getY() + limitLen * 2 * (j + 1));
                                // Converts the px distance back to time: 432 px / 0.008333 ≈ 51840
                                // px, about 17280 dp at density 3, / 5 = 3456 s before the
                                // previous label.
                                long dp = SizeUtils.px2dp(limitLen * 2 * (j + 1) / mScale);
                                long tempTime = ((lastScale.timeMillisecond / 1000 - (long) (dp / 5f))) * 1000;
                                TimeLineScaleBean scaleBean = new TimeLineScaleBean();
                                scaleBean.y = cedd;
                                scaleBean.timeFormat = simpleDateFormat.format(tempTime);
                                scaleBean.timeMillisecond = tempTime;
                                scaleBeans.add(scaleBean);
                            }
                        }
                        TimeLineScaleBean timeLineScaleBean = new TimeLineScaleBean();
                        timeLineScaleBean.y = topY;
                        // Every card contributes a label at its top showing its stopTime.
                        timeLineScaleBean.timeFormat = simpleDateFormat.format(cardBean.stopTime);
                        timeLineScaleBean.timeMillisecond = cardBean.stopTime;
                        scaleBeans.add(timeLineScaleBean);
                    }
                    // 处理卡片时间刻度
                    if (!scaleBeans.isEmpty() && !recordCards.isEmpty()) {
                        // The last label here is the last card's top label, and extra labels are
                        // stepped down from it inside that card.
                        TimeLineScaleBean lastScale = scaleBeans.get(scaleBeans.size() - 1);
                        TimeLineCardBean lastCard = recordCards.get(recordCards.size() - 1);
                        // Only a last card taller than three label spacings gets inner labels, one
                        // every two spacings of its height.
                        if (lastCard.cardHeight > (limitLen * 3)) {
                            int lastHeight = lastCard.cardHeight;
                            // Unlike the gap filling, there is no stop near the card bottom, so a
                            // label can fall near the bottom edge.
                            int count = lastHeight / (limitLen * 2);
                            for (int j = 0; j < count; j++) {
                                long dp = SizeUtils.px2dp(limitLen * 2 * (j + 1) / mScale);
                                float oldScaleY = lastScale.getY();
                                // Works in whole seconds and is multiplied back by 1000 below, so
                                // the times of these labels are whole seconds.
                                long tempTime = ((lastScale.timeMillisecond / 1000 - (long) (dp / 5f)));
                                TimeLineScaleBean scaleBean = new TimeLineScaleBean();
                                scaleBean.y = (int) (oldScaleY + limitLen * 2 * (j + 1));
                                scaleBean.timeFormat = simpleDateFormat.format(tempTime * 1000);
                                scaleBean.timeMillisecond = tempTime * 1000;
                                scaleBeans.add(scaleBean);
                            }
                        }
                    }
                    // The results are handed to onComplete, which applies them on the main thread.
                    builtScales.addAll(scaleBeans);
                    builtRects.addAll(rectList4types);
                    builtCards.addAll(recordCards);
                    emitter.onComplete();
                }).
                // One build at a time: a disposed build still running finishes its field writes
                // (topTime, limits, OSD time) before the newer build starts and writes its own.
                subscribeOn(Schedulers.single()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that a later load, clean or release can dispose this build
                        // before its onComplete runs.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Boolean boo) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs; nothing built so far is applied to the views.
                        BCLLog.e("onComplete Observer error=" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The frame view receives the lists filled by the build; they are final
                        // locals of this call, so a later build cannot change them.
                        timeLineFrameView.setScaleBeanList(builtScales);
                        timeLineFrameView.setRectList(builtRects);
                        // Replaces the contents of the field, so lists already returned by
                        // getRecordCards see the new cards.
                        TimeLineViewPresenter.this.recordCards.clear();
                        TimeLineViewPresenter.this.recordCards.addAll(builtCards);
                        // 计算卡片数据
                        updateData();
                        // 隐藏无数据的图标
                        timeLineView.hideEmptyView();
                        //osd时间不超过最新录像的结束时间
                        if (topTime <= mOsdTime) {
                            mOsdTime = topTime;
                        }
                        //计算对应osdTime比例
                        float osdRecord = SizeUtils.dp2px((topTime - mOsdTime) / 1000 * 5f) * mScale - SizeUtils.dp2px(50.5f);
                        timeLineView.setMTopY(osdRecord);
                        // Clamps the offset to the scroll limits just computed in the build and in
                        // updateData.
                        osdToTop(mOsdTime);
                        // The frame view is updated before scrolling so its range data matches the
                        // new offset.
                        timeLineFrameView.updateData((int) timeLineView.mTopY, topTime);
                        // mView.getCardGroupView() 这个也需要一起滚动，否则松手后就做个事件的传递的话会导致卡顿
                        timelineCardGroupView.scrollTo(0, (int) timeLineView.mTopY);
                        timeLineFrameView.scrollTo(0, (int) timeLineView.mTopY);
                        timeLineView.setOsdText(mSimple.format(mOsdTime));
                        // The OSD group is shown only once a build has completed.
                        timeLineView.osdViewGroup.setVisibility(View.VISIBLE);
                        //数据更新界面
                        updateView();
                        // Set after updateView so that callers checking isInit see the cards
                        // already laid out.
                        isInit = true;
                        timeLineFrameView.updateData(mShowCards, (int) timeLineView.mTopY, mScale);
                        timeLineFrameView.invalidate();
                        timeLineView.setVisibility(View.VISIBLE);
                        timeLineView.scaleBtnGroup.setVisibility(View.VISIBLE);
                        timeLineView.invalidate();
                    }
                });
    }

    /**
     * Moves the scroll offset so a time sits on the OSD line, then clamps the offset to
     * [mTopTopLimit, mTopBottomLimit].
     */
    @Override
    public void osdToTop(long time) {
        long tempTime = time;
        // Times after the first card's stopTime are limited to it for the positive-time check
        // below.
        if (!recordCards.isEmpty() && time > recordCards.get(0).getStopTime()) {
            tempTime = recordCards.get(0).getStopTime();
        }
        // Does nothing when that time is not positive.
        if (tempTime <= 0) {
            return;
        }
        // The offset is computed from the time argument itself, with the same mapping as the
        // build.
        float realTopY = SizeUtils.dp2px((float) ((topTime - time) / 1000) * 5) * mScale - SizeUtils.dp2px(50.5f);
        timeLineView.setMTopY(realTopY);
        //对滚动的控制
        if (timeLineView.mTopY < mTopTopLimit) {
            timeLineView.setMTopY(mTopTopLimit);
        } else if (timeLineView.mTopY > mTopBottomLimit) {
            timeLineView.setMTopY(mTopBottomLimit);
        }
    }

    /**
     * Prepares for a new card set: sets the top scroll limit from the first card and drops every
     * card item view. Does nothing when there are no cards.
     */
    private void updateData() {
        if (recordCards == null || recordCards.isEmpty()) {
            return;
        }
        if (null == mView) return;
        // Math.min keeps the limit at or below 0; a first card lower down than mTopMarge still
        // allows scrolling to 0.
        mTopTopLimit = Math.min(recordCards.get(0).getTopMarge() - (int) mTopMarge, 0);
        FrameLayout viewGroup = mView.getCardGroupView();
        // Removing every view and clearing the map makes updateCardShow create fresh views bound
        // to the new card objects.
        for (TimeLineCardItemView itemView : mItemViews.values()) {
            viewGroup.removeView(itemView);
        }
        mItemViews.clear();
    }

    /**
     * Re-derives the visible cards from the current mTopY, syncs the card item views with them,
     * then refreshes the frame's range data.
     */
    @Override
    public final void updateView() {
        updateVisibleCards();
        updateCardShow();
        // 更新矩形区间view
        timeLineFrameView.updateData((int) timeLineView.mTopY, topTime);
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public ArrayList<TimeLineCardBean> getRecordCards() {
        return recordCards;
    }

    /**
     * Inverts the time mapping to find the time now on the OSD line after a scroll, and stores it
     * as mOsdTime.
     */
    @Override
    public void scrollUpDateOsd() {
        float tempRecord = 0;
        // Within 1 px of the bottom limit, the limit itself is used so the OSD shows the exact
        // time there.
        if (Math.abs(timeLineView.mTopY - mTopBottomLimit) < 1) {
            tempRecord = mTopBottomLimit;
        } else {
            tempRecord = timeLineView.mTopY;
        }
        // Example at density 3 and the default scale: offset 0 gives (0 + 151.5) / 0.008333 ≈
        // 18180 px, 6060 dp, / 5 = 1212 s, so the OSD shows 20 min 12 s before topTime.
        long dp = SizeUtils.px2dp((tempRecord + SizeUtils.dp2px(50.5f)) / mScale);
        long tempTime = topTime - (long) (dp / 5f * 1000);
        timeLineView.setOsdText(mSimple.format(tempTime));
        mOsdTime = tempTime;
    }

    /**
     * Changes the zoom and rebuilds the bars, cards and labels from videoFiles on the calling
     * thread, with the same steps as the background build. The view is then repositioned to keep
     * mOsdTime on the OSD line.
     */
    @Override
    public void setScale(float temp) {
        // An identical scale returns before any clamping or rebuild.
        if (temp == mScale) return;
        // Clamped to [0.00208333, 1]. The card-grouping window of 75 / (5 * scale) seconds ranges
        // from 7200 s at the minimum to 15 s at 1.
        float scale = temp > 1 ? 1 : temp;
        mScale = scale < 0.00208333f ? 0.00208333f : scale;
        // The new scale is stored even without files, so the next load uses it.
        if (videoFiles == null || videoFiles.isEmpty()) {
            return;
        }
        // The fields topTime and osdCalendar from the last load are reused, so setScale is only
        // meaningful after a build has completed.
        isInit = false;
        // 卡片
        mTopBottomLimit = 0;
        final ArrayList<TimeLineCardBean> recordCards = new ArrayList<>();
        // 矩形
        final ArrayList<ArrayList<TimeLineRectBean>> rectList4types = new ArrayList<>();
        //接警和报警
        final ArrayList<TimeLineRectBean> tages2 = new ArrayList<>();
        //手动
        final ArrayList<TimeLineRectBean> tages0 = new ArrayList<>();
        //定时
        final ArrayList<TimeLineRectBean> tages4 = new ArrayList<>();
        //其他类型
        final ArrayList<TimeLineRectBean> tages_others = new ArrayList<>();
        //查看哪个文件数量可以组成一个卡片
        final ArrayList<TimeLineFileBean> tempFileBeans = new ArrayList<>();
        // 计算卡片数据以及矩形数据
        for (int i = 0; i < videoFiles.size(); i++) {
            TimeLineFileBean fileBean = videoFiles.get(i);
            // 计算矩形的高度
            if (fileBean.getEndTime() <= fileBean.getStartTime()) {
                // Files ending at or before their start are left out of the bars, the cards and
                // the bottom limit.
                continue;
            }
            // Same mapping as the background build, now with the new mScale.
            float rectangleTopY = SizeUtils.dp2px(((float) ((topTime - fileBean.endTime) / 1000)) * 5) * mScale;
            float rectangleBottomY = SizeUtils.dp2px(((float) ((topTime - fileBean.startTime) / 1000)) * 5) * mScale;
            // 简单处理100ms的文件
            if (rectangleBottomY - rectangleTopY <= 1) {
                rectangleBottomY = rectangleTopY + 1;
            }
            fileBean.setRectTopY(rectangleTopY);
            fileBean.setRectBottomY(rectangleBottomY);
            if (rectangleBottomY > mTopBottomLimit) {
                mTopBottomLimit = rectangleBottomY;
            }
            TimeLineRectBean labelBean = new TimeLineRectBean(rectangleTopY, rectangleBottomY, fileBean.bgColor);
            if (fileBean.recordType == 4) {
                tages4.add(labelBean);
            } else if (fileBean.recordType == 2) {
                tages2.add(labelBean);
            } else if (fileBean.recordType == 0) {
                tages0.add(labelBean);
            } else {
                tages_others.add(labelBean);
            }
            if (tempFileBeans.isEmpty()) {
                tempFileBeans.add(fileBean);
            } else {
                // Same 75-unit grouping window; a smaller scale merges files across wider time
                // spans into one card.
                float tempHeight = ((float) (tempFileBeans.get(0).getEndTime() - fileBean.getEndTime()) / 1000) * 5 * mScale;
                if (tempHeight < 75) {
                    tempFileBeans.add(fileBean);
                } else {
                    // 这里就聚合成卡片了
                    recordCards.add(new TimeLineCardBean(tempFileBeans, tempFileBeans.get(tempFileBeans.size() - 1).getStartTime(), osdCalendar));
                    tempFileBeans.clear();
                    tempFileBeans.add(fileBean);
                }
            }
        }
        if (!tempFileBeans.isEmpty()) {
            recordCards.add(new TimeLineCardBean(tempFileBeans, tempFileBeans.get(tempFileBeans.size() - 1).getStartTime(), osdCalendar));
            tempFileBeans.clear();
        }

        // The bottom limit is kept in the same relation to the OSD line as in the background
        // build.
        mTopBottomLimit = mTopBottomLimit - mTopMarge;
        rectList4types.add(tages4);
        rectList4types.add(tages2);
        rectList4types.add(tages0);
        rectList4types.add(tages_others);
        // 处理刻度数据
        final ArrayList<TimeLineScaleBean> scaleBeans = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss ");
        // Labels here take the OSD formatter's time zone, which setTimeZone may have changed since
        // the load.
        simpleDateFormat.setTimeZone(mSimple.getTimeZone());
        int limitLen = SizeUtils.dp2px(72);
        for (int i = 0; i < recordCards.size(); i++) {
            TimeLineCardBean cardBean = recordCards.get(i);
            float topY = SizeUtils.dp2px(((float) ((topTime - cardBean.stopTime) / 1000) * 5)) * mScale;
            float bottomY = SizeUtils.dp2px(((float) ((topTime - cardBean.startTime) / 1000) * 5)) * mScale;
            if (bottomY - topY < 75) {
                bottomY = topY + 75;
            }

            cardBean.setTopMarge((int) topY);
            cardBean.setBottomMarge((int) bottomY);
            cardBean.setCardHeight((int) bottomY - (int) topY);
            if ((!scaleBeans.isEmpty() && ((topY - scaleBeans.get(scaleBeans.size() - 1).getY()) > limitLen * 3))) {
                // 以插入前的最后一个刻度为基准补充中间刻度
                TimeLineScaleBean lastScale = scaleBeans.get(scaleBeans.size() - 1);
                int count = (int) ((topY - lastScale.getY()) / (limitLen * 2));
                for (int j = 0; j < count; j++) {
                    if (topY - (lastScale.getY() + limitLen * 2 * (j + 1)) < limitLen) {
                        break;
                    }
                    int cedd = (int) (lastScale.getY() + limitLen * 2 * (j + 1));
                    int dp = SizeUtils.px2dp(limitLen * 2 * (j + 1) / mScale);
                    long tempTime = lastScale.timeMillisecond / 1000 - (long) (dp / 5f);
                    TimeLineScaleBean scaleBean = new TimeLineScaleBean();
                    scaleBean.y = cedd;
                    scaleBean.timeFormat = simpleDateFormat.format(tempTime * 1000);
                    scaleBean.timeMillisecond = tempTime * 1000;
                    scaleBeans.add(scaleBean);
                }
            }
            TimeLineScaleBean timeLineScaleBean = new TimeLineScaleBean();
            timeLineScaleBean.y = topY;
            timeLineScaleBean.timeFormat = simpleDateFormat.format(cardBean.stopTime);
            timeLineScaleBean.timeMillisecond = cardBean.stopTime;
            scaleBeans.add(timeLineScaleBean);
        }
        // 处理卡片时间刻度
        if (!(scaleBeans.isEmpty() || recordCards.isEmpty())) {
            TimeLineScaleBean lastScale = scaleBeans.get(scaleBeans.size() - 1);
            TimeLineCardBean lastCard = recordCards.get(recordCards.size() - 1);
            if (lastCard.cardHeight > (limitLen * 3)) {
                int lastHeight = lastCard.cardHeight;
                int count = lastHeight / (limitLen * 2);
                for (int j = 0; j < count; j++) {
                    long dp = SizeUtils.px2dp(limitLen * 2 * (j + 1) / mScale);
                    float oldScaleY = lastScale.getY();
                    long tempTime = lastScale.timeMillisecond / 1000 - (long) (dp / 5f);
                    TimeLineScaleBean scaleBean = new TimeLineScaleBean();
                    scaleBean.y = (int) (oldScaleY + limitLen * 2 * (j + 1));
                    scaleBean.timeFormat = simpleDateFormat.format(tempTime * 1000);
                    scaleBean.timeMillisecond = tempTime * 1000;
                    scaleBeans.add(scaleBean);
                }
            }
        }
        // The local list named recordCards shadows the field, so this. is needed to replace the
        // field's contents.
        this.recordCards.clear();
        this.recordCards.addAll(recordCards);
        timeLineFrameView.setScaleBeanList(scaleBeans);
        timeLineFrameView.setRectList(rectList4types);
        // 计算卡片数据
        updateData();
        // Same offset formula as after a load; mOsdTime is unchanged, so the same moment stays on
        // the OSD line at the new zoom.
        float cedd = SizeUtils.dp2px((topTime - mOsdTime) / 1000 * 5f) * mScale - SizeUtils.dp2px(50.5f);
        timeLineView.setMTopY(cedd);
        // Clamps to the limits recomputed above for the new scale.
        osdToTop(mOsdTime);
        timelineCardGroupView.scrollTo(0, (int) timeLineView.mTopY);
        timeLineFrameView.scrollTo(0, (int) timeLineView.mTopY);
        // Formats with the label formatter, whose pattern has a trailing space, unlike the mSimple
        // text used elsewhere.
        timeLineView.setOsdText(simpleDateFormat.format(mOsdTime));
        //数据更新界面
        updateView();
        isInit = true;
        timeLineFrameView.updateData(mShowCards, (int) timeLineView.mTopY, mScale);
        timeLineFrameView.updateData((int) timeLineView.mTopY, topTime);
        timeLineFrameView.invalidate();
        timeLineFrameView.scrollTo(0, (int) timeLineView.mTopY);
        timeLineView.setVisibility(View.VISIBLE);
        timeLineView.scaleBtnGroup.setVisibility(View.VISIBLE);
        timeLineView.invalidate();
    }

    /**
     * Jumps the timeline so a given time sits on the OSD line and refreshes the visible cards.
     */
    @Override
    public void scrollTo(long millisecond) {
        // Times after topTime are ignored; earlier times are applied without the limit clamping
        // that osdToTop performs.
        if (millisecond > topTime) {
            return;
        }
        mOsdTime = millisecond;
        // Same offset formula as after a load, with whole seconds from the long division.
        float cedd = SizeUtils.dp2px((topTime - mOsdTime) / 1000 * 5f) * mScale - SizeUtils.dp2px(50.5f);
        timeLineView.setMTopY(cedd);
        timeLineFrameView.updateData((int) timeLineView.mTopY, topTime);
        timelineCardGroupView.scrollTo(0, (int) timeLineView.mTopY);
        timeLineFrameView.scrollTo(0, (int) timeLineView.mTopY);
        timeLineView.setOsdText(mSimple.format(mOsdTime));
        updateView();
        timeLineFrameView.updateData(mShowCards, (int) timeLineView.mTopY, mScale);
        timeLineView.setVisibility(View.VISIBLE);
        timeLineView.invalidate();
    }

    /**
     * Start for fetching newer data: one second after the first file's end, or the current time
     * when nothing is loaded.
     */
    @Override
    public Calendar getRefreshHeaderCalendar() {
        if (videoFiles == null || videoFiles.isEmpty()) {
            return Calendar.getInstance();
        }
        // Relies on the newest-first order: element 0 holds the newest end time.
        long startTime = videoFiles.get(0).endTime + 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        return calendar;
    }

    /**
     * Start for fetching older data: one second before the last file's start, or the current time
     * when nothing is loaded.
     */
    @Override
    public Calendar getLoadMoreDataCalendar() {
        if (videoFiles == null || videoFiles.isEmpty()) {
            return Calendar.getInstance();
        }
        // The last element holds the oldest start in newest-first order.
        long startTime = videoFiles.get(videoFiles.size() - 1).startTime - 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        return calendar;
    }

    /**
     * Resets the presenter and its views to an empty state; any exception is logged and swallowed,
     * so clean never throws.
     */
    @Override
    public void clean() {
        try {
            // Disposing first keeps a pending build's onComplete from applying old data after the
            // clear.
            if (disposable != null) disposable.dispose();
            if (videoFiles != null) videoFiles.clear();
            if (recordCards != null) recordCards.clear();
            if (mShowCards != null) mShowCards.clear();
            timeLineFrameView.cleanLastData();
            // With recordCards empty, mShowCards is emptied and updateCardShow drops views outside
            // the viewport.
            updateVisibleCards();
            updateCardShow();
            // Removes any card item views still attached to the group.
            timelineCardGroupView.removeAllViews();
            mView.setOsdText("");
        } catch (Exception e) {
            // The log holds only the message, not the stack trace.
            BCLLog.e("TimeLine", "timeline clean is error=" + e.getMessage());
        }
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    /**
     * Changes only the OSD formatter; labels already built keep the zone they were formatted with.
     */
    @Override
    public void setTimeZone(TimeZone timeZone) {
        if (mSimple != null) {
            mSimple.setTimeZone(timeZone);
        }
    }

    /**
     * Shared listener for all card item views; it forwards card and label clicks to the current
     * TimeLineView.
     */
    private final TimeLineCardItemView.YsTimelineItemInterface mItemListener = new TimeLineCardItemView.YsTimelineItemInterface() {
        @Override
        public void onClickCard(TimeLineCardBean cardBean) {
            if (mView != null && mView.getTimeLineView() != null) {
                TimeLineView view = mView.getTimeLineView();
                if (view != null) view.onClickLabelShowGrid(cardBean);
            }
        }

        @Override
        public void onClickLabel(TimeLineCardBean cardBean) {
            if (mView != null && mView.getTimeLineView() != null) {
                TimeLineView view = mView.getTimeLineView();
                if (view != null) view.onClickLabel(cardBean);
            }
        }

        @Override
        public String onGetCloudCover(TimeLineFileBean bean) {
            // Returns no cover for any file.
            return null;
        }
    };

    /**
     * 更新可视部分的卡片范围
     */
    private void updateVisibleCards() {
        // The visible window is widened by one item height above the viewport top, so a card just
        // above the top is kept.
        float lastY = timeLineView.mTopY - mItemHeight;
        // Uses the view's current height, which is 0 before the first layout, leaving only the
        // band above the top.
        float bottom = timeLineView.mTopY + timeLineView.getHeight();
        mShowCards.clear();
        // Recomputed here because every scroll path calls this method.
        mTopOsd = timeLineView.mTopY + mTopMarge;
        for (TimeLineCardBean item : recordCards) {
            final int top = item.getTopMarge();
            final int bottomMarge = item.getTopMarge() + item.getCardHeight();
            // Cards are in ascending top order, so cards above the window are skipped and the loop
            // stops at the first card below it.
            if (bottomMarge < lastY) {
                continue;
            }
            if (top > bottom) break;
            mShowCards.add(item);
        }
    }

    /**
     * Adds an item view for each visible card that has none, removes views whose card is outside
     * the viewport, then lays out the remaining views.
     */
    private void updateCardShow() {
        float tempTopY = timeLineView.mTopY;
        float tempBottom = tempTopY + timeLineView.getHeight();
        if (!(mShowCards.isEmpty())) {
            // 添加card view
            for (TimeLineCardBean item : mShowCards) {
                // The map lookup prevents a second view for a card already on screen.
                if (!mItemViews.containsKey(item)) {
                    TimeLineCardItemView cardItemView = new TimeLineCardItemView(timeLineView.getContext(), timeLineView.isHor);
                    cardItemView.setListener(mItemListener);
                    cardItemView.updateCard(item);
                    mItemViews.put(item, cardItemView);
                    timelineCardGroupView.addView(cardItemView);
                }
            }
        }

        // The iterator's remove is used so that entries can be dropped while the key set is being
        // walked.
        Iterator<TimeLineCardBean> iterator = mItemViews.keySet().iterator();
        while (iterator.hasNext()) {
            TimeLineCardBean item = iterator.next();
            float bottomMarge = item.getBottomMarge();
            float topMarge = item.getTopMarge();
            // This test uses the viewport without the item-height band above it, so the bounds
            // differ from updateVisibleCards.
            if (bottomMarge - tempTopY < 0 || topMarge > tempBottom) {
                timelineCardGroupView.removeView(mItemViews.get(item));
                iterator.remove();
            }
        }
        // Requests a layout of the timeline view before the item views receive new parameters.
        timeLineView.requestLayout();
        layoutSub();
    }

    /**
     * Gives every attached card item view the full group width minus a start inset and a fixed
     * height.
     */
    private void layoutSub() {
        for (TimeLineCardItemView subView : mItemViews.values()) {
            ViewGroup.LayoutParams layoutparams = subView.getLayoutParams();
            // Views added with addView to the FrameLayout carry FrameLayout.LayoutParams, so the
            // cast holds for them; new params are created only when none are set.
            FrameLayout.LayoutParams params = layoutparams == null ? new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT) : (FrameLayout.LayoutParams) layoutparams;
            // Uses the group's current width, which is 0 before it has been laid out.
            params.width = timelineCardGroupView.getWidth() - mItemLeft;
            // Item views have one height, 10 dp more than mItemHeight, whatever the card's own
            // cardHeight.
            params.height = SizeUtils.dp2px(10) + mItemHeight;
            params.setMarginStart(mItemLeft);
            subView.setLayoutParams(params);
            if (timeLineFrameView == null) return;
            timeLineFrameView.invalidate();
        }
    }

    /**
     * Disposes a pending background build so its onComplete no longer touches the views; the data
     * and views stay as they are.
     */
    @Override
    public void release() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
