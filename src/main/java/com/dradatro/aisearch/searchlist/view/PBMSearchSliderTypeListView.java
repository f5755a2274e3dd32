/*
 * Shows the picture matches of one search type in a two-column grid, with pull-to-refresh and
 * load-more paging. onRefresh and onLoadMore set pageNo and call aiSearchQueryListWithPageNo,
 * which creates or reuses the query condition and passes it to the presenter. The presenter
 * answers through refreSearchResult or getSearchQueryListFailed; both end the refresh animations
 * and step pageNo back when a load-more page brings nothing. Taps on items are forwarded to
 * PBMPlaybackDelegate. Once setDownLoadDelegate has registered this view, finished image downloads
 * arrive in onResourceReady and update the matching grid item.
 */
package com.dradatro.aisearch.searchlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.timeline.widget.SpaceItemDecoration;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmartPicQueryResult;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.aisearch.searchlist.contract.PBMAISearchListContract;
import com.dradatro.aisearch.searchlist.presenter.PBMAISearchListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 主要负责请求一种类型的数据
 */
public class PBMSearchSliderTypeListView extends ConstraintLayout implements
        PBMSearchSliderTypeDelegate, OnRefreshListener, OnLoadMoreListener,
        PBMAISearchListContract.view, DownloadImageManager.DownloadDelegate {
    /**
     * Last page requested, starting at 1. A refresh resets it to 1, a load more adds one, and an
     * empty or failed load-more page takes it back down.
     */
    private int pageNo = 1;
    private Context mContext;
    private LayoutInflater inflater;
    private View view;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    //加载数据的presenter
    private PBMAISearchListPresenter presenter;
    /**
     * Follows the adapter's data: replaced on refresh, appended on load more, and cleared when a
     * refresh returns nothing.
     */
    private List<SmartPicQueryResult.MatchElement> matchElements = new ArrayList<>();
    private PMDepthAnalysisTypeItemAdapter analysisTypeItemAdapter;
    /**
     * Either given through setSmartPicQueryCondition or built on the first query; each request
     * then writes its page number into this same object.
     */
    private SmartPicQueryCondition smartPicQueryCondition;
    private ConstraintLayout clEmpty;
    /**
     * Optional; every forward to it checks for null first, so without it taps and progress calls
     * do nothing.
     */
    private PBMPlaybackDelegate playbackDelegate;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Chooses which condition list createQueryCondition builds; only the three-argument
     * constructor sets it.
     */
    private String searchType;
    /**
     * Supplies the channel list and the id sent with each query; while null, no query is sent.
     */
    private Host host;

    public void setPlaybackDelegate(PBMPlaybackDelegate delegate) {
        this.playbackDelegate = delegate;
    }

    /**
     * The three standard constructors leave host and searchType null, so queries from these
     * instances only end the refresh animations.
     */
    public PBMSearchSliderTypeListView(Context context) {
        super(context);
        init(context);
    }

    public PBMSearchSliderTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PBMSearchSliderTypeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PBMSearchSliderTypeListView(Context context, Host host) {
        super(context);
        // Assigned before init because inflateViews passes host to the adapter.
        this.host = host;
        init(context);
    }

    public PBMSearchSliderTypeListView(Context context, String searchType, Host host) {
        super(context);
        this.searchType = searchType;
        this.host = host;
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflateViews();
    }

    private void inflateViews() {
        // Inflating with this as root attaches the layout to this view, so findViewById works on
        // both view and this.
        view = LayoutInflater.from(mContext).inflate(R.layout.pm_depth_analysis_type_view, this);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Item spacing of 5dp, converted to pixels for the decoration.
        int i = SizeUtils.dp2px(5);
        // With no item animator, notifyItemChanged redraws an item in place without a change
        // animation.
        recyclerView.setItemAnimator(null);
        // Both the decoration and the grid layout manager use 2, so change them together.
        recyclerView.addItemDecoration(new SpaceItemDecoration(2, i, false));
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        clEmpty = findViewById(R.id.cl_empty);

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Content ignores touches while a load or refresh runs, so items being replaced cannot be
        // tapped.
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setDisableContentWhenRefresh(true);

        // The adapter reports item taps back to this view through PBMSearchSliderTypeDelegate.
        analysisTypeItemAdapter = new PMDepthAnalysisTypeItemAdapter(mContext);
        analysisTypeItemAdapter.setHost(host);
        analysisTypeItemAdapter.setDelegate(this);
        recyclerView.setAdapter(analysisTypeItemAdapter);
        // Created last; the presenter calls back into this view when results arrive.
        presenter = new PBMAISearchListPresenter(mContext, this);
    }

    /**
     * Registers this view with the shared DownloadImageManager so that finished downloads reach
     * onResourceReady.
     */
    public void setDownLoadDelegate(){
        DownloadImageManager.getInstance().setDownloadDelegate(this);
    }

    /**
     * 更新Grid网格数据 • 主要是对图片的更新
     *
     * @param isRefresh 是否刷新
     * @param result    请求返回的请求结果
     */
    private void updateGridData(boolean isRefresh, List<SmartPicQueryResult.MatchElement> result) {
        // Any non-empty result hides the empty state and shows the grid again.
        clEmpty.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        // A refresh replaces the whole list; a load more appends to it.
        if (isRefresh) {
            matchElements.clear();
            matchElements.addAll(result);
            analysisTypeItemAdapter.setNewData(result);
        } else {
            matchElements.addAll(result);
            analysisTypeItemAdapter.addData(result);
        }
    }

    @Override
    public void onClickRecordDetail(SmartPicQueryResult.MatchElement element) {
        if(playbackDelegate != null){
            playbackDelegate.gotoSearchFilterDetail(element);
        }
    }

    @Override
    public void onClickRecordCard(SmartPicQueryResult.MatchElement element) {
        if (playbackDelegate != null) {
            if(element == null){
                return ;
            }
            String pictime = element.getPictime();
            // A text like yyyy-MM-ddTHH:mm:ssZ becomes yyyy-MM-dd HH:mm:ss. A null or empty time
            // is passed on unchanged.
            if(!TextUtils.isEmpty(pictime)){
                pictime = pictime.replace("T", " ").replace("Z", "");
            }
            playbackDelegate.onRecordPlayClicked(element.getChn(),pictime);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always starts over from the first page.
        pageNo = 1;
        aiSearchQueryListWithPageNo(true,pageNo);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is counted up before the request; an empty or failed answer counts it back
        // down.
        pageNo = pageNo + 1;
        aiSearchQueryListWithPageNo(false,pageNo);
    }

    @Override
    public void setProgressDialogContent(String title) {

    }

    @Override
    public void showMyProgressDialog() {
        // The presenter's progress calls pass straight through to the delegate.
        if (playbackDelegate != null) {
            playbackDelegate.showProgressDialog();
        }
    }

    @Override
    public void hiddenProgressDialog() {
        if (playbackDelegate != null) {
            playbackDelegate.hiddenProgressDialog();
        }
    }

    @Override
    public void onResourceReady(DownloadPic downloadPic) {
        // No path is read from an image that is null or arrives before the grid exists.
        if (downloadPic == null || recyclerView == null) {
            return;
        }
        // RecyclerView throws if items are notified while it computes a layout, so the update is
        // posted 50 ms later in that case.
        boolean computingLayout = recyclerView.isComputingLayout();
        if (computingLayout && recyclerView != null) {
            recyclerView.postDelayed(() -> updateMatchElementItem(downloadPic.getStrId(), downloadPic.getPath()), 50);
        } else {
            updateMatchElementItem(downloadPic.getStrId(), downloadPic.getPath());
        }
    }

    @Override
    public void updateMatchElementItem(String id, String path) {
        // If the adapter or its data is missing, the call is logged and skipped.
        if (analysisTypeItemAdapter == null) {
            BCLLog.e("analysisTypeItemAdapter == null");
            return;
        }

        List<SmartPicQueryResult.MatchElement> adapterData = analysisTypeItemAdapter.getData();
        if (adapterData == null || adapterData.isEmpty()) {
            BCLLog.e("adapterData == null || adapterData.isEmpty()");
            return;
        }

        for (int i = 0; i < adapterData.size(); i++) {
            SmartPicQueryResult.MatchElement bean = adapterData.get(i);
            if (bean != null && id.equals(bean.getPath())) {
                bean.setPicImagePath(path);
                BCLLog.i("updateMatchElementItem","---" + i);
                analysisTypeItemAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void getSearchQueryListFailed() {
        // Ends both animations, because either a refresh or a load more may have caused the
        // failure.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        // Hides the grid without showing the empty state.
        recyclerView.setVisibility(GONE);
        // A refresh always requests page 1, so a higher page means a load more that must be retried.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void refreSearchResult(boolean isRefresh, SmartPicQueryResult aiSearchQueryResult) {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        hiddenProgressDialog();
        // A null result on load more steps the page back so the next pull retries it. Example:
        // pageNo 3 returns null, pageNo becomes 2, and the next load more asks for page 3 again.
        if (aiSearchQueryResult == null) {
            if (isRefresh) {
                clEmpty.setVisibility(VISIBLE);
                recyclerView.setVisibility(GONE);
            } else if (pageNo > 1) {
                pageNo--;
            }
            return;
        }
        List<SmartPicQueryResult.MatchElement> l = aiSearchQueryResult.getMatchList();
        if (l != null && !l.isEmpty()) {
            //当返回的数据不够20个的时候，判断数据加载完成，不在进行下述的加载更多
            int pageSize = 20;
            // Example: 13 items turn load-more off. Exactly 20 keep it on, even if the next page
            // turns out empty.
            smartRefreshLayout.setNoMoreData(l.size() < pageSize);
            updateGridData(isRefresh, l);

            if(presenter != null){
                // Queues image downloads for the new elements only after they are in the grid, so
                // onResourceReady can find them by path.
                presenter.addDownloadSearchImageList(host,l);
            }
        } else {
            // An empty list is handled like a null result, and a refresh also clears
            // matchElements.
            if (isRefresh) {
                clEmpty.setVisibility(VISIBLE);
                recyclerView.setVisibility(GONE);
                matchElements.clear();
            } else if (pageNo > 1) {
                pageNo--;
            }
        }
    }

    /**
     * The given object is used as it is, and later queries write their page number into it.
     */
    public void setSmartPicQueryCondition(SmartPicQueryCondition condition) {
        this.smartPicQueryCondition = condition;
    }

    /**
     * Writes pageNo into the shared condition, so getCurrentQueryCondition reflects the last
     * requested page. Does nothing without a presenter or a host.
     */
    public void aiSearchQueryListWithPageNo(boolean isRefresh, int pageNo) {
        // Without a presenter nothing happens, not even the end of the refresh animations.
        if(presenter != null){
            if(host == null){
                // Without a host no query can be sent, so the animations are ended here to keep
                // the spinner from hanging.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                return;
            }
            if(smartPicQueryCondition == null){
                // Built only once. Later queries reuse it with its first day range and search
                // type; only the page number changes.
                smartPicQueryCondition = createQueryCondition(searchType);
            }
            // The parameter hides the field, so the field is set here to keep later load-more
            // counting right.
            this.pageNo = pageNo;
            smartPicQueryCondition.setPageNo(pageNo);
            presenter.getAISearchQueryListWithPageNo(isRefresh,host.getStrId(),smartPicQueryCondition);
        }
    }

    /**
     * 创建检索条件，时间范围为当天
     */
    private SmartPicQueryCondition createQueryCondition(String searchType) {
        // Covers the local current day from 00:00:00 to 23:59:59, with both ends formatted as
        // yyyy-MM-dd.
        SmartPicQueryCondition condition = new SmartPicQueryCondition();

        Calendar calendar = Calendar.getInstance();
        String startTimeStr = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd");
        String startTime = startTimeStr + " 00:00:00";
        String endTime = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM-dd") + " 23:59:59";
        condition.setStartTime(startTime);
        condition.setEndTime(endTime);

        //检索的chnNum从设备的通道中获得
        String chnList = getSelectChannelNums();
        condition.setChnList(chnList);

        //subType固定为ALL
        condition.setType(searchType);
        condition.setSubType("ALL");
        List<SmartPicQueryCondition.Condition> conditionList = new ArrayList<>();
        // TextUtils.equals is case-sensitive. Face gets 6 conditions, shape 13 and Vehicle 8, each
        // set to all. Any other type, null included, gets an empty list.
        if (TextUtils.equals(searchType, "Face")) {
            SmartPicQueryCondition.Condition condition1 = new SmartPicQueryCondition.Condition();
            condition1.setConditionType("faceevent");
            condition1.setConditionValue("all");
            conditionList.add(condition1);

            SmartPicQueryCondition.Condition condition2 = new SmartPicQueryCondition.Condition();
            condition2.setConditionType("sex");
            condition2.setConditionValue("all");
            conditionList.add(condition2);

            SmartPicQueryCondition.Condition condition3 = new SmartPicQueryCondition.Condition();
            condition3.setConditionType("age");
            condition3.setConditionValue("all");
            conditionList.add(condition3);

            SmartPicQueryCondition.Condition condition4 = new SmartPicQueryCondition.Condition();
            condition4.setConditionType("glasses");
            condition4.setConditionValue("all");
            conditionList.add(condition4);

            SmartPicQueryCondition.Condition condition5 = new SmartPicQueryCondition.Condition();
            condition5.setConditionType("mask");
            condition5.setConditionValue("all");
            conditionList.add(condition5);

            SmartPicQueryCondition.Condition condition6 = new SmartPicQueryCondition.Condition();
            condition6.setConditionType("temperature");
            condition6.setConditionValue("all");
            conditionList.add(condition6);
        } else if (TextUtils.equals(searchType, "shape")) {
            SmartPicQueryCondition.Condition condition2 = new SmartPicQueryCondition.Condition();
            condition2.setConditionType("sex");
            condition2.setConditionValue("all");
            conditionList.add(condition2);

            SmartPicQueryCondition.Condition condition3 = new SmartPicQueryCondition.Condition();
            condition3.setConditionType("age");
            condition3.setConditionValue("all");
            conditionList.add(condition3);

            SmartPicQueryCondition.Condition condition4 = new SmartPicQueryCondition.Condition();
            condition4.setConditionType("hat");
            condition4.setConditionValue("all");
            conditionList.add(condition4);

            SmartPicQueryCondition.Condition condition5 = new SmartPicQueryCondition.Condition();
            condition5.setConditionType("glasses");
            condition5.setConditionValue("all");
            conditionList.add(condition5);

            SmartPicQueryCondition.Condition condition6 = new SmartPicQueryCondition.Condition();
            condition6.setConditionType("mask");
            condition6.setConditionValue("all");
            conditionList.add(condition6);

            SmartPicQueryCondition.Condition condition7 = new SmartPicQueryCondition.Condition();
            condition7.setConditionType("knapsack");
            condition7.setConditionValue("all");
            conditionList.add(condition7);

            SmartPicQueryCondition.Condition condition8 = new SmartPicQueryCondition.Condition();
            condition8.setConditionType("hairStyle");
            condition8.setConditionValue("all");
            conditionList.add(condition8);

            SmartPicQueryCondition.Condition condition9 = new SmartPicQueryCondition.Condition();
            condition9.setConditionType("carryThings");
            condition9.setConditionValue("all");
            conditionList.add(condition9);

            SmartPicQueryCondition.Condition condition10 = new SmartPicQueryCondition.Condition();
            condition10.setConditionType("upperColor");
            condition10.setConditionValue("all");
            conditionList.add(condition10);

            SmartPicQueryCondition.Condition condition11 = new SmartPicQueryCondition.Condition();
            condition11.setConditionType("lowerColor");
            condition11.setConditionValue("all");
            conditionList.add(condition11);

            SmartPicQueryCondition.Condition condition12 = new SmartPicQueryCondition.Condition();
            condition12.setConditionType("upperType");
            condition12.setConditionValue("all");
            conditionList.add(condition12);

            SmartPicQueryCondition.Condition condition13 = new SmartPicQueryCondition.Condition();
            condition13.setConditionType("lowerType");
            condition13.setConditionValue("all");
            conditionList.add(condition13);

            SmartPicQueryCondition.Condition condition14 = new SmartPicQueryCondition.Condition();
            condition14.setConditionType("notMotorType");
            condition14.setConditionValue("all");
            conditionList.add(condition14);
        } else if (TextUtils.equals(searchType, "Vehicle")) {
            SmartPicQueryCondition.Condition bwList = new SmartPicQueryCondition.Condition();
            bwList.setConditionType("bwList");
            bwList.setConditionValue("all");
            conditionList.add(bwList);

            SmartPicQueryCondition.Condition carType = new SmartPicQueryCondition.Condition();
            carType.setConditionType("carType");
            carType.setConditionValue("all");
            conditionList.add(carType);

            SmartPicQueryCondition.Condition plateType = new SmartPicQueryCondition.Condition();
            plateType.setConditionType("plateType");
            plateType.setConditionValue("all");
            conditionList.add(plateType);

            SmartPicQueryCondition.Condition carColor = new SmartPicQueryCondition.Condition();
            carColor.setConditionType("carColor");
            carColor.setConditionValue("all");
            conditionList.add(carColor);

            SmartPicQueryCondition.Condition plateColor = new SmartPicQueryCondition.Condition();
            plateColor.setConditionType("plateColor");
            plateColor.setConditionValue("all");
            conditionList.add(plateColor);

            SmartPicQueryCondition.Condition carBrand = new SmartPicQueryCondition.Condition();
            carBrand.setConditionType("carBrand");
            carBrand.setConditionValue("all");
            conditionList.add(carBrand);

            SmartPicQueryCondition.Condition carryPassengers = new SmartPicQueryCondition.Condition();
            carryPassengers.setConditionType("carryPassengers");
            carryPassengers.setConditionValue("all");
            conditionList.add(carryPassengers);

            SmartPicQueryCondition.Condition carDirection = new SmartPicQueryCondition.Condition();
            carDirection.setConditionType("carDirection");
            carDirection.setConditionValue("all");
            conditionList.add(carDirection);
        }
        condition.setQueryConditionList(conditionList);
        return condition;
    }

    private String getSelectChannelNums() {
        // Joins the channel numbers with commas, e.g. channels 1, 2 and 5 give "1,2,5". A host
        // with no channels gives "".
        StringBuilder numBuilder = new StringBuilder();
        if(host == null){
            return "";
        }
        List<Channel> channels = host.getChannels();
        for (Channel channel : channels) {
            if (numBuilder.length() > 0) {
                numBuilder.append(",");
            }
            numBuilder.append(channel.getiNum());
        }
        return numBuilder.toString();
    }

    /**
     * Passes the reset on to the adapter, which owns the play selection.
     */
    public void clearPlaySelected() {
        if(analysisTypeItemAdapter != null){
            analysisTypeItemAdapter.clearPlaySelected();
        }
    }

    /**
     * 更新视图的某一项数据；
     *
     * @param id 图片的路径
     */
    public void updateOneItem(String id) {
        // Only redraws the first element whose path equals id; unlike updateMatchElementItem, it
        // does not change the element. TextUtils.equals also matches when both are null.
        if (analysisTypeItemAdapter == null) {

            return;
        }
        List<SmartPicQueryResult.MatchElement> mData = analysisTypeItemAdapter.getData();
        for (int i = 0; i < mData.size(); i++) {
            SmartPicQueryResult.MatchElement matchElement = mData.get(i);
            if (TextUtils.equals(matchElement.getPath(), id)) {
                analysisTypeItemAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 获取当前的检索条件
     *
     * @return 当前的检索条件
     */
    public SmartPicQueryCondition getCurrentQueryCondition() {
        // Null until a condition is set or the first query builds one; it holds the last requested
        // page.
        return smartPicQueryCondition;
    }
}
