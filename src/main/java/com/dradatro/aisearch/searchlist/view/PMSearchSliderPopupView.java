/*
 * Bottom popup that holds one result list per supported search type (face, human body, vehicle) in
 * a ViewPager2, with a tab strip. setSupportFilterType and setHostId have to run before
 * initPopupContent, because the flags decide which pages and titles get built and the host is
 * handed to each page. Selecting a page stores currentIndex and runs a first-page query on it.
 * Later query, update and condition calls from outside go to the page at currentIndex. Page events
 * arrive through PBMPlaybackDelegate and are passed on to the DepthAnalysisPopDelegate, and
 * dispatchTouchEvent decides for each gesture whether the pager may swipe.
 */
package com.dradatro.aisearch.searchlist.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lxj.xpopup.core.BottomPopupView;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class PMSearchSliderPopupView extends BottomPopupView implements PBMPlaybackDelegate {

    /**
     * 20 dp converted to pixels once, when the class loads.
     */
    private static final int TOUCH_SLOP = SizeUtils.dp2px(20);  // 水平滑动距离被判定为滑动 ViewPager 的阈值

    private ImageView ivClose;
    private Context mContent;

    private String mHostId;

    private Host host;
    /**
     * Kept parallel with titles: index i of titles labels the page at index i of views, because
     * both are filled together in face, human body, vehicle order.
     */
    List<PBMSearchSliderTypeListView> views = new ArrayList<>();
    private ViewPager2 viewPager2;
    private TabLayout tabLayout;
    /**
     * Index of the selected page, set in onPageSelected and 0 until then; it routes the query,
     * update and condition calls to one page.
     */
    private int currentIndex;
    private List<String> titles = new ArrayList<>();

    private LinearLayout llSearch;

    private boolean isSupportFaceSearch;
    private boolean isSupportHumanBodySearch;
    private boolean isSupportCarSearch;

    private DepthAnalysisPopDelegate delegate;

    private float downX;
    private float downY;
    /**
     * Becomes true once a second finger is seen or the swipe direction is settled, so later moves
     * skip the direction check; reset on each ACTION_DOWN.
     */
    private boolean isIntercepted = false; // 不频繁设置


    public PMSearchSliderPopupView(Context context) {
        super(context);
    }

    public PMSearchSliderPopupView(Context context, DepthAnalysisPopDelegate delegate) {
        super(context);
        this.mContent = context;
        this.delegate = delegate;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pm_depth_analysis_pop;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ivClose = findViewById(R.id.iv_search_close);
        viewPager2 = findViewById(R.id.tab_viewpager2);
        viewPager2.setNestedScrollingEnabled(true);          // 开启嵌套滑动

        tabLayout = findViewById(R.id.tab_layout);
        llSearch = findViewById(R.id.ll_search);

        llSearch.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (delegate != null) {
                    delegate.onClickSearch();
                }
            }
        });

        // Each tab title is added next to its page, so titles.get(position) matches
        // views.get(position).
        titles.clear();
        if (isSupportFaceSearch) {
            titles.add(BCLStringUtils.getString(R.string.pbm_face));
            // These type keys ("Face", "shape", "Vehicle") are the same values that
            // getCurrentSelectTabType returns.
            PBMSearchSliderTypeListView faceSearchTypeListView = new PBMSearchSliderTypeListView(mContent, "Face", host);
            faceSearchTypeListView.setPlaybackDelegate(this);
            views.add(faceSearchTypeListView);
        }

        if (isSupportHumanBodySearch){
            titles.add(BCLStringUtils.getString(R.string.pbm_human_body));
            PBMSearchSliderTypeListView HumanBodySearchTypeListView = new PBMSearchSliderTypeListView(mContent, "shape", host);
            HumanBodySearchTypeListView.setPlaybackDelegate(this);
            views.add(HumanBodySearchTypeListView);
        }

        if (isSupportCarSearch) {
            titles.add(BCLStringUtils.getString(R.string.pbm_vehicle));
            PBMSearchSliderTypeListView carSearchTypeListView = new PBMSearchSliderTypeListView(mContent, "Vehicle", host);
            carSearchTypeListView.setPlaybackDelegate(this);
            views.add(carSearchTypeListView);
        }


        ivClose.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (delegate != null) {
                    delegate.onClickClose();
                }
            }
        });
        PBMSearchSliderViewPagerAdapter adapter = getCustomViewPagerAdapter();
        viewPager2.setAdapter(adapter);
        // Tab text is read from titles at the same index as the page, so the two lists must stay
        // in step.
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            tab.setText(titles.get(position));
        }).attach();

        // The bounds check guards against an index with no page behind it; the selected page gets
        // its delegate set again and reloads from page 1.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                if (views != null && views.size() > position) {
                    PBMSearchSliderTypeListView listView = views.get(position);
                    listView.setDownLoadDelegate();
                    listView.aiSearchQueryListWithPageNo(true, 1);
                }
            }
        });
    }

    private PBMSearchSliderViewPagerAdapter getCustomViewPagerAdapter() {
        return new PBMSearchSliderViewPagerAdapter(views);
    }


    public void setSupportFilterType(boolean supportFaceSearch, boolean supportHumanBodySearch, boolean supportCarSearch) {
        this.isSupportFaceSearch = supportFaceSearch;
        this.isSupportHumanBodySearch = supportHumanBodySearch;
        this.isSupportCarSearch = supportCarSearch;
    }

    public void clearPlaySelected() {
        if (views != null && !views.isEmpty()) {
            for (PBMSearchSliderTypeListView view : views) {
                view.clearPlaySelected();
            }
        }
    }

    /**
     * Maps the selected tab back to its type key by comparing the title with the localized
     * strings. For example, with only human body and vehicle supported, item 0 holds the human
     * body title and yields "shape". Returns "" before the pager exists, when the index is out of
     * range, or when no title matches.
     */
    public String getCurrentSelectTabType() {
        if (viewPager2 != null) {
            int currentItem = viewPager2.getCurrentItem();

            if (titles != null && titles.size() > currentItem) {
                String currentTitle = titles.get(currentItem);
                if (currentTitle.equals(BCLStringUtils.getString(R.string.pbm_face))) {
                    return "Face";
                }

                if (currentTitle.equals(BCLStringUtils.getString(R.string.pbm_human_body))) {
                    return "shape";
                }

                if (currentTitle.equals(BCLStringUtils.getString(R.string.pbm_vehicle))) {
                    return "Vehicle";
                }
            }
        }
        return "";
    }

    /**
     * Looks up the host from the SDK; this has to happen before the popup content is built,
     * because the pages receive it then.
     */
    public void setHostId(String faceHostId) {
        mHostId = faceHostId;
        this.host = TDDataSDK.getInstance().getHostById(faceHostId);
    }

    /**
     * Applies the condition only to the selected page and reloads its first page; other pages keep
     * their own conditions.
     */
    public void aiSearchQueryListWithPageNo(SmartPicQueryCondition condition) {
        if (views != null && views.size() > currentIndex) {
            PBMSearchSliderTypeListView pbmSearchSliderTypeListView = views.get(currentIndex);
            if (pbmSearchSliderTypeListView == null) {
                return;
            }

            pbmSearchSliderTypeListView.setSmartPicQueryCondition(condition);
            pbmSearchSliderTypeListView.aiSearchQueryListWithPageNo(true, 1);
        }
    }

    /**
     * Clears the play marker on every page first, so no list keeps a highlighted row when playback
     * starts.
     */
    @Override
    public void onRecordPlayClicked(int playBackType ,String playId) {
        clearPlaySelected();
        if (delegate != null) {
            delegate.onRecordPlayClicked(playBackType, playId);
        }
    }

    @Override
    public void showProgressDialog() {
        if (delegate != null) {
            delegate.showProgress();
        }
    }

    @Override
    public void hiddenProgressDialog() {
        if (delegate != null) {
            delegate.hiddenProgress();
        }
    }

    @Override
    public void gotoSearchFilterDetail(SmartPicQueryResult.MatchElement matchElement) {
        if (delegate != null) {
            delegate.gotoSearchFilterDetail(matchElement);
        }
    }
    /**
     * Passes the update only to the selected page; nothing happens when currentIndex has no page.
     */
    public void updateOneItem(String num) {
        if (views != null && views.size() > currentIndex) {
            PBMSearchSliderTypeListView pbmSearchSliderTypeListView = views.get(currentIndex);
            if (pbmSearchSliderTypeListView == null) {
                return;
            }
            pbmSearchSliderTypeListView.updateOneItem(num);
        }
    }

    /**
     * Returns null when the pager has no page at currentIndex.
     */
    public SmartPicQueryCondition getCurrentQueryCondition() {
        if (views != null && views.size() > currentIndex) {
            PBMSearchSliderTypeListView pbmSearchSliderTypeListView = views.get(currentIndex);
            if (pbmSearchSliderTypeListView == null) {
                return null;
            }
            return pbmSearchSliderTypeListView.getCurrentQueryCondition();
        }
        return null;
    }

    /**
     * Example with moves past TOUCH_SLOP: dx = 60, dy = 20 gives atan2 ≈ 18.4°, so the swipe is
     * enabled and the gesture is locked; dx = 60, dy = 50 gives ≈ 39.8°, so the swipe stays off
     * and is checked again on the next move.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isIntercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerCount = ev.getPointerCount();
                if (pointerCount > 1) {
                    // 多点触控时, 不让 滑动 ViewPager
                    viewPager2.setUserInputEnabled(false);
                    isIntercepted = true;
                } else if (pointerCount == 1 && !isIntercepted) {
                    // 单点触摸 首次判断是 水平还是竖直
                    float xDistance = Math.abs(ev.getX() - downX);
                    float yDistance = Math.abs(ev.getY() - downY);

                    // Below the slop the gesture is not yet settled: the swipe stays off and
                    // isIntercepted stays false, so the next move tests again.
                    if (xDistance < TOUCH_SLOP) {
                        viewPager2.setUserInputEnabled(false);
                    } else if (Math.toDegrees(Math.atan2(yDistance, xDistance)) > 30) {  // 滑动方向与水平方向夹角大于 30 度时禁止 ViewPager 滑动
                        viewPager2.setUserInputEnabled(false);
                    } else {
                        viewPager2.setUserInputEnabled(true);
                        isIntercepted = true;
                    }
                }
                break;
            // Turns swiping back on when the gesture ends, so the next gesture starts from the
            // default.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                viewPager2.setUserInputEnabled(true);
                break;
        }
        // The event is always passed on, so child views still get it; only the pager's own swipe
        // handling is switched.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Callbacks the popup's owner implements; each is called only when a delegate was given to the
     * constructor.
     */
    public interface DepthAnalysisPopDelegate {

        void onClickClose();

        void onClickSearch();

        void onRecordPlayClicked(int playBackType, String playId);

        void showProgress();

        void hiddenProgress();

        void gotoSearchFilterDetail(SmartPicQueryResult.MatchElement matchElement);

    }
}
