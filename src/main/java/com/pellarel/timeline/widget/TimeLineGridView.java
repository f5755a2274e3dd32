/*
 * Shows recorded files as a sectioned three-column grid inside a frame layout, grouping them by
 * start-time label off the main thread and marking one card as playing. Callers pass a file list
 * through setSimpleData or setGridData. convertDicFromFileBeanArr builds header and file rows on a
 * computation thread, and updateGridData installs them into GridGroupItemAdapter on the main
 * thread. The playing mark lives in lastPlayBean, which card clicks, updatePlaying,
 * setSelectdGridFile and the adapter's bind code all share; the bind code compares file keys to
 * draw the indicator. setSelectdGridFile retries through a weak handler every 50 ms until rows
 * exist, and the paging helpers read the first and last file rows to work out query times.
 */
package com.pellarel.timeline.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.R;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class TimeLineGridView extends FrameLayout {

    RecyclerView recyclerView;
    TextView videoCountTV;
    private LinearLayout rooView;
    private RelativeLayout rlGridTile;
    /**
     * Created in initView with three columns; setGridHorItemsCount can change the span count
     * later, before or after data arrives.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * Created by the first updateGridData call and null until a non-empty list has finished
     * converting, which is why the public methods check it before reading data.
     */
    GridGroupItemAdapter gridItemAdapter;
    private View gridDefaultView;

    /**
     * Subscription of the latest list conversion; onSubscribe replaces it and cancelObserver
     * disposes it.
     */
    private Disposable disposable;
    /**
     * Its index is its position in the adapter list; it is reset to null when a new list is
     * converted or the data is cleared.
     */
    public TimeLineGridSectionBean lastPlayBean;//上次选中的播放文件
    public TimeLineGridSectionBean selectPlayBen;//回显选中的文件
    /**
     * Read by convertHead to pick the header text colour: white when true, the title colour
     * otherwise.
     */
    public boolean isHor;

    /**
     * May be null; the click handlers check it before calling.
     */
    TimelineGridDelegate delegate;


    public void setGridHorItemsCount(int gridHorItemsCount) {
        if (gridLayoutManager != null)
            gridLayoutManager.setSpanCount(gridHorItemsCount);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any pending selection retry is dropped on every visibility change, including becoming
        // visible, so a retry queued for an earlier request does not fire afterwards.
        super.setVisibility(visibility);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops queued retries once the view leaves the window, so the handler stops calling back
        // into a detached view.
        super.onDetachedFromWindow();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Message code for the delayed selection retry that setSelectdGridFile posts.
     */
    final int MSG_LOOP = 10;

    /**
     * Each MSG_LOOP message carries the wanted start and end labels in its Bundle and replays
     * setSelectdGridFile with them, which may queue yet another retry if there are still no rows.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            BCLLog.d("timelineGridView", "handle start");

            if (msg.what == MSG_LOOP) {
                BCLLog.d("timelineGridView", "handle handleMessage");

                Bundle bundle = msg.getData();
                // Missing keys fall back to empty strings, which setSelectdGridFile treats as a
                // request to clear the mark when no row matches.
                String start = bundle.getString("startTime", "");
                String end = bundle.getString("endTime", "");
                setSelectdGridFile(start, end);
            }
            return false;
        }
    });

    public void setDelegate(TimelineGridDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Host callbacks: a card click reports a Calendar set to the file's start time plus the file,
     * the close button reports onClickClose, and updateGridData asks to show the card view when
     * requestCard is set.
     */
    public interface TimelineGridDelegate {
        void onClickRecordCard(Calendar cal, TimeLineFileBean model);

        void onClickClose();

        void dismiss();

        void onClickShowPorCard(boolean isShow);

    }

    /**
     * A row matches when its start hour equals the calendar's hour of day and the moment lies
     * between its start and end times, both ends inclusive; the first match in list order wins.
     * Example: at 10:15:30, a file from 10:15:00 to 10:16:00 with start hour 10 matches, while one
     * ending at 10:15:29 does not. When nothing matches, any current mark is cleared.
     */
    public void updatePlaying(Calendar calendar) {
        if (gridItemAdapter == null || gridItemAdapter.getItemCount() == 1) {
            return;
        }
        if (calendar == null) {
            return;
        }
        int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
        List<TimeLineGridSectionBean> cardBeans = gridItemAdapter.getData();
        try {
            TimeLineGridSectionBean match = null;
            for (TimeLineGridSectionBean bean : cardBeans) {
                if (bean.isHeader) {
                    continue;
                }
                TimeLineFileBean fileBean = bean.t;
                if (fileBean.getStartHour() == hourNow && fileBean.startTime <= calendar.getTimeInMillis() && fileBean.endTime >= calendar.getTimeInMillis()) {
                    match = bean;
                    break;
                }
            }
            final TimeLineGridSectionBean findBean = match;

            if (findBean != null) {
                // The old selection is captured before the UI-thread block so it can still be
                // unmarked and refreshed after lastPlayBean has been reassigned.
                final TimeLineGridSectionBean temp = lastPlayBean;
                // ThreadUtils.runOnUiThread lets callers on other threads report playback time;
                // both the new and the old rows are rebound.
                ThreadUtils.runOnUiThread(() -> {
                    if (lastPlayBean != null) {
                        // Comparing positions skips the work while playback stays inside the same
                        // card.
                        if (lastPlayBean.index != findBean.index) {
                            lastPlayBean = findBean;
                            findBean.setSelected(true);
                            temp.setSelected(false);
                            notifyItem(lastPlayBean.index);//刷新列表
                            notifyItem(temp.index);//刷新列表
                        }
                    } else {
                        lastPlayBean = findBean;
                        lastPlayBean.setSelected(true);
                        notifyItem(lastPlayBean.index);//刷新列表
                    }
                });
            } else {
                ThreadUtils.runOnUiThread(() -> {
                    if (lastPlayBean != null) {
                        lastPlayBean.setSelected(false);
                        notifyItem(lastPlayBean.index);//刷新列表
                        lastPlayBean = null;
                    }

                });

            }

        } catch (Exception e) {
            // Failures while scanning are only logged, and the selection stays as it was.
            BCLLog.e("updatePlaying error=" + e.getMessage());
        }
    }

    /**
     * Finds the first file row whose snapshot URL equals the given URL and refreshes it, so Glide
     * loads its cover again; an empty URL or a URL with no matching row does nothing.
     */
    public void reloadImage(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (gridItemAdapter == null) {
            return;
        }
        List<TimeLineGridSectionBean> cardBeans = gridItemAdapter.getData();
        int found = -1;
        for (TimeLineGridSectionBean bean : cardBeans) {
            if (!bean.isHeader && url.equals(bean.t.getSnapshotUrl())) {
                found = bean.index;
                break;
            }
        }
        final int index = found;

        if (index >= 0) {
            ThreadUtils.runOnUiThread(() -> {
                notifyItem(index);//刷新列表
            });
        }
    }

    /**
     * Guards every refresh so a negative or out-of-range index never reaches notifyItemChanged.
     * Callers must already have an adapter, because this method does not check for null.
     */
    private void notifyItem(int index) {
        if (index >= 0 && index <= gridItemAdapter.getItemCount() - 1)
            gridItemAdapter.notifyItemChanged(index);
    }

    /**
     * Every constructor runs initView, so the layout, the grid manager and the close button are
     * ready before any data call.
     */
    public TimeLineGridView(Context context) {
        super(context);
        initView(context);
    }

    public TimeLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeLineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cw_timeline_grid, this);
        videoCountTV = findViewById(R.id.tv_video_count);
        rlGridTile = findViewById(R.id.rl_grid_title);
        rooView = findViewById(R.id.ll_cm_grid);

        recyclerView = findViewById(R.id.rc_video_list);
        // With no item animator, the frequent notifyItemChanged calls for selection swaps rebind
        // cards in place without a change animation.
        recyclerView.setItemAnimator(null);
        int spacing = SizeUtils.dp2px(5);
        boolean includeEdge = false;
        // Spacing for three columns with 5 dp gaps and no outer edge spacing, matching the initial
        // span count.
        recyclerView.addItemDecoration(new SpaceItemDecoration(3, spacing, includeEdge));

        gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Close clicks are ignored while AppUtils reports a continuous click, so a rapid repeat
        // tap is dropped.
        findViewById(R.id.iv_time_close).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null) {
                delegate.onClickClose();
            }
        });

        initGridDefaultView();


    }


    private void initGridDefaultView() {
        if (gridDefaultView == null) {
            gridDefaultView = new View(getContext());
        }

        for (int i = 0; i < 15; i++) {
            FrameLayout frameLayout = new FrameLayout(getContext());

            frameLayout.setBackground(getResources().getDrawable(
                    R.drawable.cw_gridview_empty_bg
            ));

            TimeLineGridSectionBean cardBean = new TimeLineGridSectionBean(false, "");

        }
    }


    /**
     * Rebinds every row so the header colours in convertHead follow the new orientation.
     */
    public void setHor(boolean hor) {
        this.isHor = hor;
        if (gridItemAdapter != null)
            gridItemAdapter.notifyDataSetChanged();
    }

    /**
     * The count title is set at once from the raw list size, before the grid itself updates. A
     * vertical window gets a rounded background and dark title text; a horizontal window only
     * switches the text to white. A null list leaves the count text unchanged, and a null or empty
     * list leaves the rows unchanged but still clears the playing mark and pending retries.
     */
    public void setSimpleData(List<TimeLineFileBean> itemDataList, boolean isHorWindows, boolean requestCard) {
        this.isHor = isHorWindows;

        if (!isHorWindows) {
            rooView.setBackground(getResources().getDrawable(R.drawable.cw_rounded_rectangle));
            videoCountTV.setTextColor(ColorUtils.getColor(R.color.colorTextTitle));
        } else {
            videoCountTV.setTextColor(ColorUtils.getColor(R.color.white));
        }
        convertDicFromFileBeanArr(itemDataList, requestCard);
        if (itemDataList != null)
            videoCountTV.setText(BCLStringUtils.getString(R.string.cw_records_title, itemDataList.size()));
    }



    /**
     * Pending retries and the playing mark are cleared first, even when the list is null or empty
     * and nothing else happens; otherwise the section list is built on the computation scheduler
     * and passed to updateGridData on the main thread.
     */
    private void convertDicFromFileBeanArr(List<TimeLineFileBean> itemDataList, boolean requestCard) {

        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        lastPlayBean = null;
        if (itemDataList == null || itemDataList.isEmpty()) {
            return;
        }
        Observable.create((ObservableOnSubscribe<List<TimeLineGridSectionBean>>) emitter -> {

            List<TimeLineGridSectionBean> list = new ArrayList<>();

            // 使用TreeMap根据时间区间划分
            TreeMap<String, List<TimeLineFileBean>> map = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o2.compareTo(o1);
                }
            });

            // Files with the same getStrStartHourMin value share one list, and put on an existing
            // key just stores that same list again.
            for (TimeLineFileBean item : itemDataList) {
                String timeArea = item.getStrStartHourMin();
                List<TimeLineFileBean> areaList = map.get(timeArea);
                if (null == areaList) {
                    areaList = new ArrayList<>();
                }
                areaList.add(item);
                map.put(timeArea, areaList);
            }

            // index counts every row emitted, header or file, so each file bean's index equals its
            // position in the flat list. Example: group B with two files and group A with one give
            // header B at 0, its files at 1 and 2, header A at 3 and A's file at 4.
            int index = 0;
            for (String areaKey : map.keySet()) {
                TimeLineGridSectionBean areaBean = new TimeLineGridSectionBean(true, areaKey);
                index += 1;
                list.add(areaBean);

                List<TimeLineGridSectionBean> tempList = new ArrayList<>();
                List<TimeLineFileBean> areaList = map.get(areaKey);
                //同一分钟内的文件排序从晚到早
                Collections.sort(areaList, new Comparator<TimeLineFileBean>() {
                    @Override
                    public int compare(TimeLineFileBean timeLineFileBean, TimeLineFileBean t1) {
                        // The arguments are swapped to get descending start times, and
                        // Long.compare avoids the overflow that subtracting the times could give.
                        int ret = Long.compare(t1.getStartTime(),timeLineFileBean.getStartTime());
                        return ret;
                    }
                });


                for (TimeLineFileBean fileBean : areaList) {
                    TimeLineGridSectionBean areaChildBean = new TimeLineGridSectionBean(fileBean, index);

                    if (null != lastPlayBean && areaChildBean.index == lastPlayBean.index) {
                        areaChildBean.setSelected(lastPlayBean.isSelected);
                    }
                    index += 1;
                    tempList.add(areaChildBean);
                }


                list.addAll(tempList);
            }
            // Exactly one list is emitted before completion; onError does nothing, so a failure
            // while building leaves the grid unchanged.
            emitter.onNext(list);
            emitter.onComplete();
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TimeLineGridSectionBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // An earlier conversion still running is stopped so its result cannot replace newer cards.
                        if (TimeLineGridView.this.disposable != null)
                            TimeLineGridView.this.disposable.dispose();
                        TimeLineGridView.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(List<TimeLineGridSectionBean> list) {
                        BCLLog.d("group count=" + list.size());
                        // Runs on the main thread because of observeOn, so the adapter can be
                        // created or replaced directly.
                        updateGridData(list, requestCard);
                    }


                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Embedded use: hides the title bar, drops the root background and converts without asking the
     * host to show the card view.
     */
    public void setGridData(List<TimeLineFileBean> itemDataList) {
        rlGridTile.setVisibility(GONE);
        rooView.setBackground(null);
        convertDicFromFileBeanArr(itemDataList, false);
    }

    /**
     * The first list creates the adapter with the file and header layouts; later lists swap data
     * into the same adapter. When requestCard is true the host is told to show the card view, so
     * callers that pass true must have set a delegate.
     */
    private void updateGridData(List<TimeLineGridSectionBean> list, boolean requestCard) {

        if (gridItemAdapter == null) {
            gridItemAdapter = new GridGroupItemAdapter(R.layout.cw_timeline_grid_item_layout, R.layout.cw_timeline_grid_item_head_layout, list);
            recyclerView.setAdapter(gridItemAdapter);
        } else {
            gridItemAdapter.setNewData(list);
        }
        if (requestCard) {
            delegate.onClickShowPorCard(true);
        }

    }

    /**
     * Header rows are bound by convertHead and file rows by convert. The playing indicator is
     * drawn from the outer lastPlayBean, so rebinding a row is enough to update it.
     */
    public class GridGroupItemAdapter extends BaseSectionQuickAdapter<TimeLineGridSectionBean, BaseViewHolder> {

        private TimeLineFileBean playFile;

        public GridGroupItemAdapter(int layoutResId, int sectionHeadResId, List<TimeLineGridSectionBean> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

        }

        @Override
        protected void convert(BaseViewHolder holder, TimeLineGridSectionBean item) {
            // Position captured at bind time; the click handler refreshes this row through it.
            final int layoutPosition = holder.getLayoutPosition();
            final TimeLineFileBean fileBean = item.t;
            ImageView cover = holder.itemView.findViewById(R.id.cardmode_view_cover);
            ViewGroup cover_layout = holder.itemView.findViewById(R.id.card_cover_layout);

            // Header rows carry no file and stop here, after the two views have been looked up.
            if (null == fileBean) {
                return;
            }

            cover_layout.setVisibility(View.VISIBLE);
            TextView start = holder.itemView.findViewById(R.id.card_starttime);
            TextView time = holder.itemView.findViewById(R.id.card_totletime);
            start.setText(getStartTimeFormat(fileBean));
            time.setText(formatTimeDifference(fileBean));


            // A click first reports the file to the host, then moves the playing mark: the old row
            // is unmarked and refreshed by its stored index, and this row is marked and refreshed
            // by its bound position.
            cover_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (delegate != null && fileBean != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(fileBean.startTime);
                        delegate.onClickRecordCard(cal, fileBean);
                        //将之前的点击下的item，设置为非选中状态
                        if (null != lastPlayBean) {
                            lastPlayBean.setSelected(false);
                            int pos = lastPlayBean.index;
                            gridItemAdapter.notifyItemChanged(pos);//刷新列表
                        }
                        //通知新的item被点击
                        lastPlayBean = item;
                        lastPlayBean.setSelected(true);
                        gridItemAdapter.notifyItemChanged(layoutPosition);//刷新列表
                    }

                }
            });

            // The default image shows both while loading and on failure; dontAnimate keeps
            // rebinding from fading the cover in.
            Glide.with(holder.itemView.getContext())
                    .load(fileBean.getSnapshotUrl())
                    .error(R.mipmap.cw_default)
                    .placeholder(R.mipmap.cw_default)
                    .dontAnimate()
                    .into(cover);


            //播放标志
            final ViewGroup playingLin = holder.itemView.findViewById(R.id.cw_play_lin);
            View playerCover = holder.itemView.findViewById(R.id.v_playing_cover);
            final ImageView playingImage = playingLin.findViewById(R.id.cw_play_img);
            // The image in the play layout must hold an AnimationDrawable, or this cast fails.
            final AnimationDrawable animationDrawable = (AnimationDrawable) playingImage.getDrawable();

            // The indicator follows key equality with lastPlayBean rather than the row's selected
            // flag. The animation is started or stopped only when its running state has to change,
            // so rebinding a playing row does not restart it.
            if (lastPlayBean != null) {
                if (fileBean.getKey().equals(lastPlayBean.t.getKey())) {
                    if (!animationDrawable.isRunning())
                        animationDrawable.start();
                    playingLin.setVisibility(View.VISIBLE);
                    playerCover.setSelected(true);
                } else {
                    if (animationDrawable.isRunning())
                        animationDrawable.stop();
                    playerCover.setSelected(false);
                    playingLin.setVisibility(View.GONE);
                }
            } else {
                if (animationDrawable.isRunning())
                    animationDrawable.stop();
                playingLin.setVisibility(View.GONE);
                playerCover.setSelected(false);
            }

        }

        @Override
        protected void convertHead(BaseViewHolder helper, TimeLineGridSectionBean item) {
            // Header rows show the group label, in a colour that follows isHor.
            helper.setText(R.id.tv_title, item.header);
            TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
            tv_title.setTextColor(ColorUtils.getColor(isHor ? R.color.white : R.color.colorTextTitle));
        }
    }


    /**
     * Shows the duration cut to whole seconds as minutes and seconds, with hours in front once the
     * duration reaches an hour. Example: 95,000 ms gives 95 s, so 1'35''; 3,725,000 ms gives 3725
     * s, which is 62 minutes, so 1'2'5''. Returns null for a null file.
     */
    public String formatTimeDifference(TimeLineFileBean fileBean) {
        if (null == fileBean) {
            return null;
        }
        long totalSeconds = (fileBean.endTime - fileBean.startTime) / 1000;
        long minutes = totalSeconds / 60;
        long hours = minutes / 60;
        long remainingMinutes = minutes % 60;
        long seconds = totalSeconds % 60;
        if (hours == 0) {
            return String.format("%d'%d''", remainingMinutes, seconds);
        } else {
            return String.format("%d'%d'%d''", hours, remainingMinutes, seconds);
        }
    }

    /**
     * Start time as 24-hour hours and minutes, so a start at 14:07:59 shows as 14:07.
     */
    private String getStartTimeFormat(TimeLineFileBean fileBean) {
        if (null == fileBean) {
            return null;
        }
        return TimeUtils.millis2String(fileBean.startTime, "HH:mm");
    }

    /**
     * Disposing stops a pending conversion so its list never reaches updateGridData; the grid
     * keeps its current rows.
     */
    public void cancelObserver() {
        if (disposable != null)
            disposable.dispose();
    }


    /**
     * Uses the last file row, stepping back over a trailing header, and returns one second before
     * its start. Example: a last file starting at 10:00:00 gives 09:59:59. With no adapter, fewer
     * than two rows, or two trailing headers, the current time is returned.
     */
    public Calendar getLoadMoreDataCalendar() {

        Calendar calendar = Calendar.getInstance();
        if (gridItemAdapter == null) {
            return calendar;
        }

        List<TimeLineGridSectionBean> cards = gridItemAdapter.getData();
        if (cards != null && cards.size() > 1) {
            TimeLineGridSectionBean card = cards.get(cards.size() - 1);
            TimeLineFileBean t2 = card.t;
            if (t2 == null) {
                card = cards.get(cards.size() - 2);
                t2 = card.t;
            }
            if (t2 != null) {
                calendar.setTimeInMillis(t2.startTime - 1000);
            } else {
                return calendar;
            }

        }
        return calendar;
    }

    /**
     * 刷新，获取最新。
     */
    public Calendar getRefreshHeaderCalendar() {
        // Mirrors getLoadMoreDataCalendar at the top of the list. The first row is normally a
        // header, so the file in row 1 is used and one second is added to its start; for example,
        // a first file at 10:30:00 gives 10:30:01. With no adapter or fewer than two rows, the
        // current time is returned.
        if (gridItemAdapter == null) {
            return Calendar.getInstance();
        }
        List<TimeLineGridSectionBean> cards = gridItemAdapter.getData();
        Calendar calendar = Calendar.getInstance();
        if (cards != null && cards.size() > 1) {
            TimeLineGridSectionBean card = cards.get(0);
            TimeLineFileBean t2 = card.t;
            if (t2 == null) {
                card = cards.get(0 + 1);
                t2 = card.t;
            }
            if (t2 != null) {
                calendar.setTimeInMillis(t2.startTime + 1000);
            } else {
                return calendar;
            }
        }
        return calendar;
    }

    /**
     * Marks the row whose startFormat and endFormat equal the given labels and scrolls to it.
     * While the grid has no rows, the request is put into a MSG_LOOP message and retried 50 ms
     * later, and this repeats until rows exist or the queue is cleared by a visibility change,
     * detaching or a new conversion.
     */
    public void setSelectdGridFile(String start, String end) {
        BCLLog.d("timelineGridView", "setSelectdGridFile");
        if (gridItemAdapter == null || gridItemAdapter.getItemCount() == 0) {
            Message m = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("startTime", start);
            bundle.putString("endTime", end);
            m.what = MSG_LOOP;
            m.setData(bundle);
            if (handler != null) {
                BCLLog.d("timelineGridView", "handle start");
                handler.sendMessageDelayed(m, 50);
            }
            return;
        }

        // Once rows exist, leftover retries are dropped so an older request cannot override this
        // one.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        BCLLog.d("timelineGridView", "handle start 1111111111");

        List<TimeLineGridSectionBean> cardBeans = gridItemAdapter.getData();

        try {
            TimeLineGridSectionBean match = null;
            for (TimeLineGridSectionBean bean : cardBeans) {
                if (bean.isHeader) {
                    continue;
                }
                TimeLineFileBean fileBean = bean.t;
                // The labels are compared as exact strings, and the first row matching both wins.
                if (fileBean.startFormat.equals(start) && fileBean.endFormat.equals(end)) {
                    match = bean;
                    break;
                }
            }
            final TimeLineGridSectionBean findBean = match;

            if (findBean != null) {
                final TimeLineGridSectionBean temp = lastPlayBean;
                ThreadUtils.runOnUiThread(() -> {
                    if (lastPlayBean != null) {
                        // Here selection is compared by file key instead of by index; a row with
                        // the same key is still re-marked and refreshed.
                        if (!lastPlayBean.t.getKey().equals(findBean.t.getKey())) {
                            lastPlayBean = findBean;
                            findBean.setSelected(true);
                            temp.setSelected(false);
                            notifyItem(lastPlayBean.index);//刷新列表
                            notifyItem(temp.index);//刷新列表
                        } else {
                            lastPlayBean = findBean;
                            findBean.setSelected(true);
                            notifyItem(lastPlayBean.index);//刷新列表
                        }
                    } else {
                        lastPlayBean = findBean;
                        lastPlayBean.setSelected(true);
                        notifyItem(lastPlayBean.index);//刷新列表
                    }
                });
            } else {
                // When nothing matches, the mark is cleared only for an empty start label; a
                // non-empty label that matches no row keeps the current mark.
                if (TextUtils.isEmpty(start)) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (lastPlayBean != null) {
                            lastPlayBean.setSelected(false);
                            notifyItem(lastPlayBean.index);//刷新列表
                            lastPlayBean = null;
                        }

                    });
                }
            }
            // Runs after the selection block, so it sees the updated lastPlayBean and scrolls to
            // that row's index.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lastPlayBean != null)
                        recyclerView.scrollToPosition(lastPlayBean.index);
                }
            });

        } catch (Exception e) {
            BCLLog.e("updatePlaying error=" + e.getMessage());
        }
    }


    /**
     * Returns the adapter's row list, headers included, or null until the first conversion has
     * installed an adapter.
     */
    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid() {
        if (gridItemAdapter != null) {
            return gridItemAdapter.getData();
        } else {
            return null;
        }
    }


    /**
     * 清除本地数据
     */
    public void cleanTimeGridData() {
        // Clears the playing mark and leaves the adapter with no rows; the count title and any
        // pending conversion are left as they are.
        lastPlayBean = null;
        if (gridItemAdapter != null) {
            gridItemAdapter.setNewData(null);
        }
    }
}
