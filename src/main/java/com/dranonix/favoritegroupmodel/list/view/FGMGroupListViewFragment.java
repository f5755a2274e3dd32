/*
 * Shows the user's favorite groups in a RecyclerView and keeps the list in step with the presenter
 * and with app-wide events. The presenter loads groups and answers through onGetGroupSuccess or
 * onGetGroupFailed, which stop the pull-to-refresh spinner and choose between the empty view and
 * the error view. EventBus events are registered in addListener and unregistered in onDestroyView;
 * they trigger reloads, in-place re-sorting, single-item redraws and scrolling to the top. The
 * isCurrentViewShow flag, set by hidden and visible-hint changes, gates toasts, scrolling and the
 * report to the home module of whether the list sits near its top.
 */
package com.dranonix.favoritegroupmodel.list.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.business.favoriteGroupModule.event.FavoriteSortChange;
import com.mobile.commonlibrary.business.homeModule.provider.HomeProvider;
import com.mobile.commonlibrary.common.common.AnimConfig;
import com.mobile.commonlibrary.common.eventbus.NotifyVideoCoverTypeChange;
import com.mobile.commonlibrary.common.eventbus.OnDeviceScrollChange;
import com.mobile.commonlibrary.common.eventbus.OnDeviceSortTypeChange;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.favoritegroupmodel.R;
import com.dranonix.favoritegroupmodel.add.view.FGMAddFavoriteGroupActivity;
import com.dranonix.favoritegroupmodel.list.adapter.FGMGroupListAdapter;
import com.dranonix.favoritegroupmodel.list.contract.FGMGroupListViewContract;
import com.dranonix.favoritegroupmodel.list.presenter.FGMGroupListViewPresenter;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FGMGroupListViewFragment extends BaseFragment
        implements FGMGroupListViewContract.View , View.OnClickListener, FGMGroupListAdapter.Listener {

    private RecyclerView rvGroupList;

    private FGMGroupListAdapter groupListAdapter;

    private FGMGroupListViewPresenter presenter;

    /**
     * Edit and add use different request codes but the same success result code, 100, so
     * onActivityResult tells them apart by request code alone.
     */
    private int requestCodeEditGroupInfo = 3001;

    private int requestCodeEditGroupSuccess = 100;

    private int requestAddGroupInfo = 3002;

    private int requestAddGroupInfoSuccess = 100;

    private View realFooter;

    private View errorFooter;

    private View emptyView;

    private SmartRefreshLayout refreshLayout;

    private List<GroupInfo> groupList;

    /**
     * Stays false until onHiddenChanged or setUserVisibleHint runs, so toasts and scroll handling
     * are suppressed until then.
     */
    private boolean isCurrentViewShow;

    /**
     * Starts at 0, so on the first resume changeModelType is called only if the selected type is
     * not 0.
     */
    private int modelType;

    /**
     * addGroup refuses to open the add screen once the adapter holds this many groups: with 100
     * groups a toast is shown instead, and with 99 the screen opens.
     */
    private final int GROUP_LIST_MAX_SIZE = 100;

    /**
     * Set through the view contract and read or cleared by the provider; this class only stores
     * and returns it.
     */
    private boolean reDeviceLogin = false;

    @Override
    protected void initPresenter() {
        presenter = new FGMGroupListViewPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.fgm_fragment_fgm_group_list_view;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rvGroupList = view.findViewById(R.id.rv);
        rvGroupList.setLayoutManager(new LinearLayoutManager(getContext()));
        groupListAdapter = new FGMGroupListAdapter();
        rvGroupList.setAdapter(groupListAdapter);
        groupListAdapter.setListener(this);
        // The footer is always shown, while the adapter's empty view is swapped between emptyView
        // and errorFooter depending on whether the last load succeeded.
        realFooter = LayoutInflater.from(getContext()).inflate(R.layout.fgm_list_add_layout_footer, rvGroupList, false);
        errorFooter = LayoutInflater.from(getContext()).inflate(R.layout.fgm_list_error_layout, rvGroupList, false);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.fgm_list_add_layout_empty, rvGroupList, false);
        errorFooter.findViewById(R.id.ll_login_refresh).setOnClickListener(this);
        realFooter.findViewById(R.id.iv_add).setOnClickListener(this);
        emptyView.findViewById(R.id.iv_add).setOnClickListener(this);
        groupListAdapter.setFooterView(realFooter);
        LinearLayout ll_content_add = realFooter.findViewById(R.id.ll_content_add);
        // In lite view the footer stays, but its add-content block is hidden.
        if (AppConfigUtil.getInstance().isSupportLiteView()){
            ll_content_add.setVisibility(View.GONE);
        }
        groupListAdapter.bindToRecyclerView(rvGroupList);

        refreshLayout = view.findViewById(R.id.srl_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull always takes the web path; the spinner is stopped by finishRefresh in
                // either load callback.
                getFavoriteGroupListFromWeb();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: if the type was 0 and settings now return 1, the adapter switches to 1;
        // resuming with an unchanged type makes no adapter call.
        int mt = AppUtils.getModelSelectType(context);
        if (modelType != mt) {
            groupListAdapter.changeModelType(mt);
        }
        modelType = mt;
        //检测顶置
        setDeviceScroll();
    }

    @Override
    protected void addListener() {
        // Paired with the unregister in onDestroyView, so each view lifetime registers once.
        EventBus.getDefault().register(this);
        // Each scroll re-checks the offset, so the home module learns when the list leaves or
        // returns to its top region.
        rvGroupList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //检测顶置
                setDeviceScroll();
            }
        });
    }

    @Override
    protected void loadData() {
        // The initial load uses the normal path, not the web one; after it, the presenter starts
        // listening for device changes.
        getFavoriteGroupList(false);
        if (presenter!=null){
            presenter.registerDeviceReceiver();
        }
    }

    private void getFavoriteGroupListFromWeb(){
        if (presenter!=null){
            // The flag is set before the presenter call; apart from it, this path matches
            // getFavoriteGroupList(false).
            AppUtils.setNeedRefreshFavoriteGroupListFromWeb(getContext(),true);
            presenter.getFavoriteGroupList(false);
        }
    }

    private void getFavoriteGroupList(boolean isReRefresh){
        if (presenter!=null){
            presenter.getFavoriteGroupList(isReRefresh);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add){
            addGroup();
        }else if (v.getId() == R.id.ll_login_refresh){
            // The error view's refresh button retries with the normal load, not the web path.
            getFavoriteGroupList(false);
        }
    }

    @Override
    public void onGetGroupFailed() {
        // The cached list becomes empty rather than null, and clearing the adapter data makes the
        // error view appear as its empty view.
        groupList = new ArrayList<>();
        refreshLayout.finishRefresh();
        groupListAdapter.setEmptyView(errorFooter);
        groupListAdapter.setNewData(null);
    }

    @Override
    public void onGetGroupSuccess(List<GroupInfo> groupList) {
        // The field keeps the list as received, while the adapter gets the list returned by
        // syncGroupInfoSortToLocal, ordered by the locally stored sort.
        this.groupList = groupList;
        List<GroupInfo> groupInfos = DeviceManagerUtils.getInstance().syncGroupInfoSortToLocal(groupList);
        refreshLayout.finishRefresh();
        if (groupListAdapter!=null){
            groupListAdapter.setEmptyView(emptyView);
            groupListAdapter.setNewData(groupInfos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_sort_list(FavoriteSortChange changeEvent) {
        if (groupListAdapter!=null){
            List<GroupInfo> data = groupListAdapter.getData();
            if (data == null){
                BCLLog.e("(data == null");
                return;
            }
            // The sorted list is built from data before data is cleared, then copied back so the
            // adapter keeps the same list object and a full redraw shows the new order.
            List<GroupInfo> to = DeviceManagerUtils.getInstance().syncGroupInfoSortToLocal(data);
            data.clear();
            data.addAll(to);
            groupListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 给其他模块提供当前分组列表
     */
    public List<GroupInfo> getGroupList() {
        if (groupListAdapter != null) {
            // Returns the adapter's list in displayed order, not the unsorted groupList field;
            // without an adapter, a new empty list is returned.
            return groupListAdapter.getData();
        }
        return new ArrayList<>();
    }

    @Override
    public void showToast(String message) {
        // Messages are dropped while the fragment is hidden.
        if(isCurrentViewShow) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public boolean isCurrentViewShow() {
        return isCurrentViewShow;
    }

    @Override
    public void onGroupClickPlay(GroupInfo groupInfo, int mCurrentWindowNumber) {
        if (presenter != null){
            presenter.onGroupClickPlay(groupInfo, mCurrentWindowNumber);
        }
    }

    @Override
    public void onGroupClickEdit(GroupInfo groupInfo, int mCurrentWindowNumber) {
        // A null group opens nothing and records no event.
        if (groupInfo == null) {
            return;
        }
        Intent intent = new Intent(getContext(), FGMAddFavoriteGroupActivity.class);
        // Editing opens the same activity as adding, with the group under the groupInfo extra; a
        // result of 100 reloads the list.
        intent.putExtra("groupInfo", groupInfo);
        startActivityForResult(intent, requestCodeEditGroupInfo);
        if (getActivity() != null) {
            StatisticManager.getInstance().onEvent(getActivity(), "VSM_fgm_edit_favorite_group");
        }
    }

    @Override
    public String getCoverFirstFromPath(String deviceId, String alarmMode, int iSelectMode) {
        if (presenter != null) {
            return presenter.getCoverFirstFromPath(deviceId, alarmMode, iSelectMode);
        }
        return null;
    }

    public void addGroup() {
        if (groupListAdapter!=null){
            List<GroupInfo> data = groupListAdapter.getData();
            if (data!=null && data.size() >= GROUP_LIST_MAX_SIZE){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_group_count_limit));
                return;
            }
        }
        // A successful add, with result 100, reloads from the web in onActivityResult.
        startActivityForResult(new Intent(getContext(), FGMAddFavoriteGroupActivity.class), requestAddGroupInfo);
        if (getActivity() != null) {
            StatisticManager.getInstance().onEvent(getActivity(), "fgm_add_favorite");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 triggers a reload; any other result leaves the list unchanged.
        if (requestCode == requestAddGroupInfo && resultCode == requestAddGroupInfoSuccess) {
            getFavoriteGroupListFromWeb();
        } else if (requestCode == requestCodeEditGroupInfo && resultCode == requestCodeEditGroupSuccess) {
            getFavoriteGroupList(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupList(RefreshFavouriteGroupList refresh) {
        if (refresh == null) {
            return;
        }
        // The event's isFromWeb field picks between the web path and the normal load.
        if (refresh.isFromWeb) {
            getFavoriteGroupListFromWeb();
        } else {
            getFavoriteGroupList(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortTypeChange(OnDeviceSortTypeChange event) {
        StatisticManager.getInstance().onEvent(getContext(), "fgm_sort_group_channels");
        // Unlike the other reloads, this passes true, the re-refresh flag, to the presenter.
        getFavoriteGroupList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollChange(OnDeviceScrollChange event) {
        // Any such event moves the list to its first item, but only while the fragment is shown.
        scrollToItem(0);
    }

    private void scrollToItem(int position) {
        if (rvGroupList == null){
            return;
        }
        if (!isCurrentViewShow){
            return;
        }
        // The cast relies on the LinearLayoutManager set in initView.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvGroupList.getLayoutManager();
        if (linearLayoutManager != null) {
            // The scroller aligns the target item's top with the list's top, at half the default
            // speed.
            TopSmoothScroller topSmoothScroller = new TopSmoothScroller(getActivity());
            topSmoothScroller.setTargetPosition(position);
            linearLayoutManager.startSmoothScroll(topSmoothScroller);
        }
    }

    private HomeProvider homeProvider;
    private void setDeviceScroll(){
        if (rvGroupList == null){
            return;
        }
        if (!isCurrentViewShow){
            return;
        }
        // Posting defers the offset read to a later pass of the main thread queue, after the work
        // that triggered the call.
        rvGroupList.post(new Runnable() {
            @Override
            public void run() {
                int scrollOffset = rvGroupList.computeVerticalScrollOffset();
                BCLLog.i("setDeviceScroll", "FGMGroupListViewFragment_setDeviceScroll_scrollOffset == " + scrollOffset);
                if (homeProvider == null){
                    // The home service is looked up by route once and cached; a failed lookup
                    // leaves it null and is retried on the next call.
                    homeProvider = (HomeProvider) ARouter.getInstance().build("/homemodule/homeservice").navigation();
                }
                if (homeProvider != null && homeProvider.activityIsExit()){
                    // Reports true while the offset is at most 120 pixels and false beyond that:
                    // an offset of 80 reports true, and 200 reports false.
                    homeProvider.setDeviceScroll(scrollOffset > 120 ? false : true);
                }
            }
        });
    }

    public static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // LinearSmoothScroller measures milliseconds per pixel, so doubling the value makes
            // the scroll take twice as long.
            return super.calculateSpeedPerPixel(displayMetrics) * 2f;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // -1 is the value of SNAP_TO_START, so horizontal targets snap to the start as well.
            return -1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh_device_list(NotifyVideoCoverTypeChange message){
        // Without a group id, every item is redrawn.
        if (message == null || TextUtils.isEmpty(message.getGroupId())){
            if (groupListAdapter!=null){
                groupListAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (groupList != null){
            // The group must first appear in the received list; if it does not, nothing is
            // redrawn.
            for (GroupInfo groupInfo : groupList) {
                if (groupInfo == null || !TextUtils.equals(message.getGroupId(), groupInfo.getGroup_id())){
                    continue;
                }
                // The position comes from the adapter's sorted data, not from groupList as
                // received.
                if (groupListAdapter!=null && groupListAdapter.getData()!=null){
                    List<GroupInfo> data = groupListAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i) != null && TextUtils.equals(message.getGroupId(), data.get(i).getGroup_id())) {
                            groupListAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                // Stops after the first matching group, so duplicated ids redraw only one item.
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unregistering, events that arrive once the view is destroyed no longer reach the
        // handlers that use the list views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onMyDetach() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment re-checks the scroll offset; while it is hidden, setDeviceScroll
        // returns at once.
        if (hidden) {
            isCurrentViewShow = false;
        } else {
            isCurrentViewShow = true;
        }
        setDeviceScroll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This and onHiddenChanged write the same flag, so the last call wins.
        isCurrentViewShow = isVisibleToUser;
        setDeviceScroll();
    }

    @Override
    public void startLiteGroupModel(GroupInfo groupInfo) {
        // Opens the real-play screen by route with the group serialized, sliding in from the
        // right.
        ARouter.getInstance().build("/garsavia/RPMRealPlayActivity")
                .withSerializable("groupInfo", groupInfo)
                .withTransition(AnimConfig.SLIDE_IN_FROM_RIGHT, AnimConfig.SLIDE_NO_ANIM)
                .navigation(getContext());
    }

    @Override
    public void setReDeviceLogin(boolean value) {
        // Only stores the value; isReDeviceLogin returns it to the provider, which clears it by
        // passing false.
        reDeviceLogin = value;
    }

    public boolean isReDeviceLogin(){
        return reDeviceLogin;
    }
}
