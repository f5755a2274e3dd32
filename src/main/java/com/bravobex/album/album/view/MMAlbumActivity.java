/*
 * Shows an album screen with two tabbed pages of recorded files, photos at index 0 and videos at
 * index 1, each rendered by a TabFileManagerFragment inside a swipe-lockable ViewPager. onCreate
 * builds the two fragments from the presenter's share types, wires them to the pager and tabs, and
 * asks the presenter to load all files. The presenter calls back getRecordFileSuccess, which
 * pushes photo and video lists into the fragments' adapters. Edit mode (multi-select and delete)
 * always applies to the fragment at the static selectPagePosition and locks paging while active.
 * Detail and search screens are opened for a result, and a broadcast or returned extra triggers a
 * reload.
 */
package com.bravobex.album.album.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.bravobex.R;
import com.bravobex.album.album.contract.MMAlbumContract;
import com.bravobex.album.album.presenter.MMAlbumPresenter;
import com.bravobex.album.bean.ShareType;
import com.bravobex.album.img.view.MMImageDetailsActivity;
import com.pellarel.videoscreen.view.NoScrollViewPager;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view for MMAlbumPresenter and as delegate for both fragments, so fragment clicks
 * and long-clicks come back here and are routed to the current page.
 */
public class MMAlbumActivity extends BaseFragmentActivity
        implements MMAlbumContract.MMAlbumView, TabFileManagerFragment.TabFileManagerFragmentDelegate, View.OnClickListener, ViewPager.OnPageChangeListener {


    // 标题栏菜单
    private RelativeLayout mRlTitleMenu;
    private RelativeLayout mRlFilemanageSearch;
    private TextView mTvFilemanageSearch;
    private TextView mTvFilemanageSelectAll;
    private RelativeLayout mTitle;
    private NoScrollViewPager mFilemanagerViewpager;
    /**
     * Adapter pairing each fragment with the share type at the same index to produce the tab
     * titles and pages.
     */
    private FragmentFileManagerAdapter fragmentAdapter;
    private TabLayout mFilemanagerTablayout;
    /**
     * Holds exactly two fragments once onCreate finishes: index 0 shows photo files, index 1 shows
     * video files, matching the pager positions.
     */
    private List<TabFileManagerFragment> mFragments;
    /**
     * Static, so it survives across instances; onPageSelected keeps it in step with the pager and
     * onDestroy resets it to 0 so the next instance starts on the photo page.
     */
    public static int selectPagePosition = 0;
    /**
     * 跳转到图片详情
     */
    private final static int INTENT_TO_SHOW_IMAGE = 0x01;

    private List<ShareType> mShareTypes;

    /**
     * Static snapshot of the current page's files, refreshed before opening details or after each
     * reload, and cleared in onDestroy.
     */
    public static List<RecodeFile> list = new ArrayList<>();

    private RelativeLayout mRlBottomEdit;
    private LinearLayout mLlFileSelectAll;
    private ImageView mImgFileSelectAll;
    private TextView mTvFileSelectDel;
    private TextView mTvCancel;

    /**
     * Request code for the search screen; its result is honoured only when it returns RESULT_OK.
     */
    private  static final int  INTENT_TO_SEARCH = 0x1e;

    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Set by the broadcast receiver and consumed once in onResume, so a reload happens when the
     * screen is next shown rather than while it is in the background.
     */
    private boolean mNeedRefresh;

    private MMAlbumPresenter presenter;
    /**
     * Intent extra key; when true the screen opens on the video page.
     */
    private final String IS_FROM_DOWNLOAD = "isFromDownload";
    private boolean isFromDownload = false;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs presenter to have been created by initPresenter already, and needs at least two
        // share types, because indexes 0 and 1 are read in the loop below.
        mShareTypes = presenter.getShareTypes();
        mFragments = new ArrayList<>();
        // Builds one fragment per page, passing the oid of the share type at the same index so
        // fragment 0 and fragment 1 match the adapter's tabs.
        for (int i = 0; i < 2; i++) {
            if (mFragments.size() == 2) {
                break;
            }
            TabFileManagerFragment mFileAlbumPageFragment = TabFileManagerFragment.newInstance(mShareTypes.get(i).getOid());
            mFragments.add(mFileAlbumPageFragment);
        }
        // Must run after the fragments exist: showData indexes fragments 0 and 1 directly and
        // binds them to the pager.
        showData();
        presenter.getAllFile();
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mNeedRefresh = intent.getBooleanExtra("isNeedRefresh", false);
            }
        };
        // The receiver stays registered until onDestroy, so a broadcast received while another
        // screen is on top still marks the list for reload.
        registerBroadcast(mBroadcastReceiver, new IntentFilter("MfrmLocalPlayController"));
        initCurrentPagerItem();
    }

    private void registerBroadcast(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // From API 33 (TIRAMISU) a dynamically registered receiver must declare an export flag;
        // older versions use the two-argument overload.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * 从下载进入时切换到第二页
     */
    private void initCurrentPagerItem() {
        if (getIntent().hasExtra(IS_FROM_DOWNLOAD)) {
            isFromDownload = getIntent().getBooleanExtra(IS_FROM_DOWNLOAD, false);
            if (isFromDownload) {
                // Jumps straight to the video page without a swipe animation; the pager's
                // page-change listener then updates selectPagePosition.
                mFilemanagerViewpager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads at most once per broadcast because the flag is cleared right after the request.
        if (mNeedRefresh) {
            presenter.getAllFile();
            mNeedRefresh = false;
        }
    }

    public void showData() {
        // Tabs take their titles from the adapter, so setupWithViewPager has to follow setAdapter
        // or the tab row would be empty.
        fragmentAdapter = new FragmentFileManagerAdapter(this, getSupportFragmentManager(), mFragments, mShareTypes);
        mFilemanagerViewpager.setAdapter(fragmentAdapter);
        mFilemanagerTablayout.setupWithViewPager(mFilemanagerViewpager);
        mFilemanagerTablayout.setTabIndicatorFullWidth(false);
        // Both fragments report clicks to this activity; without a delegate their taps would never
        // reach the edit or detail logic.
        mFragments.get(0).setDelegate(this);
        mFragments.get(1).setDelegate(this);
        // Applies 35 dp margins on each side of every tab so the indicator appears narrower than
        // the tab cell.
        setUpIndicatorWidth(mFilemanagerTablayout, 35, 35);

        //保证布局加载完毕
        mFilemanagerTablayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除监听，只执行一次
                mFilemanagerTablayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (int i = 0; i < mFilemanagerTablayout.getTabCount(); i++) {
                    //利用循环区拿到目标控件TabView
                    TabLayout.Tab tabAt = mFilemanagerTablayout.getTabAt(i);
                    if (tabAt != null) {
                        // Disables long-press on each tab view and, on API 26 and above, clears
                        // its tooltip, so a long press on a tab does nothing.
                        tabAt.view.setLongClickable(false);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            TooltipCompat.setTooltipText(tabAt.view, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the private mTabStrip field declared on the runtime class of the TabLayout by
     * reflection; if it is absent or inaccessible the stack trace is printed and tabs keep their
     * default layout.
     */
    private void setUpIndicatorWidth(TabLayout tabLayout, int startMargin, int endMargin) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }
            if (layout != null) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 splits the strip evenly among the tabs; for example
                    // two tabs each take half the width minus 70 dp of total margin (35 + 35 dp,
                    // converted to pixels by DensityUtil).
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.setMarginStart(DensityUtil.dip2px(this, startMargin));
                    params.setMarginEnd(DensityUtil.dip2px(this, endMargin));
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MMAlbumPresenter(this, getContext());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmalbum;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title);
        mRlTitleMenu = findViewById(R.id.rl_title_menu);
        mFilemanagerTablayout = findViewById(R.id.filemanager_tablayout);
        mRlFilemanageSearch = findViewById(R.id.rl_filemanage_search);
        mTvFilemanageSearch = findViewById(R.id.tv_filemanage_search);
        mTvFilemanageSelectAll = findViewById(R.id.tv_filemanage_select_all);
        mFilemanagerViewpager = findViewById(R.id.filemanager_viewpager);

        mRlBottomEdit = findViewById(R.id.rl_bottom_edit);
        mLlFileSelectAll = findViewById(R.id.ll_file_select_all);
        mImgFileSelectAll = findViewById(R.id.img_file_select_all);
        mTvFileSelectDel = findViewById(R.id.img_file_select_del);
        mTvCancel = findViewById(R.id.tv_cancel);

        mFilemanagerViewpager.addOnPageChangeListener(this);
        // A limit of 2 keeps both fragments alive, so adapter refreshes can reach the page that is
        // not on screen.
        mFilemanagerViewpager.setOffscreenPageLimit(2);
    }

    /**
     * 刷新图片适配器
     */
    public void initFileAdapter(ArrayList<RecodeFile> list) {
        if (mFragments == null || mFragments.size() == 0) {

        } else {
            if (list != null && list.size() > 0) {
                mFragments.get(0).setNoDataView(false);
            } else {
                mFragments.get(0).setNoDataView(true);
            }
            if (mFragments.get(0).getListViewAdapter() == null) {
                return;
            }
            if (mFragments.get(0).getExPandListView() == null) {
                return;
            }
            mFragments.get(0).getListViewAdapter().update(list);
            // Setting the adapter again after update makes the expandable list rebuild its groups
            // from the new data.
            mFragments.get(0).getExPandListView().setAdapter(mFragments.get(0).getListViewAdapter());
            mFragments.get(0).getListViewAdapter().openGroup(mFragments.get(0).getExPandListView());
        }
    }

    /**
     * 刷新视屏适配器
     */
    public void initVideoAdapter(ArrayList<RecodeFile> list) {
        if (list != null && list.size() > 0) {
            mFragments.get(1).setNoDataView(false);
        } else {
            mFragments.get(1).setNoDataView(true);
        }
        if (mFragments.get(1).getListViewAdapter() == null || mFragments.get(1).getExPandListView() == null) {
            return;
        }
        mFragments.get(1).getListViewAdapter().update(list);
        mFragments.get(1).getExPandListView().setAdapter(mFragments.get(1).getListViewAdapter());
        mFragments.get(1).getListViewAdapter().openGroup(mFragments.get(1).getExPandListView());
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * 点击返回
     */
    public void toggleMenu(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onClickChangeDeleteStatus(boolean isDelete) {
    }

    @Override
    public void onClickRecodeFileDetails(int position) {
        if (selectPagePosition == 0) {
            list = presenter.getPhotoFiles();
        } else {
            list = presenter.getVideoFiles();
        }
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt("index", position);
        // The details screen's result comes back to onActivityResult under INTENT_TO_SHOW_IMAGE,
        // which reloads if it reports changes.
        mBundle.putInt("tag", 1);
        mIntent.putExtras(mBundle);
        mIntent.setClass(this, MMImageDetailsActivity.class);
        startActivityForResult(mIntent, INTENT_TO_SHOW_IMAGE);
    }

    @Override
    public void onLongClickRecodeFile() {
        // Guard pattern repeated through this class: skip when fragments are missing, the position
        // is out of range, or the fragment's adapter is not yet created.
        if (mFragments == null || selectPagePosition >= mFragments.size()) {
            return;
        }
        if (mFragments.get(selectPagePosition) == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
            return;
        }
        if (!mFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            onClickEdit();
        }
    }

    @Override
    public void onClickChangeSelectStatus(boolean isSelect) {
        if (isSelect) {
            mImgFileSelectAll.setImageResource(R.drawable.mm_device_select_choice);
        } else {
            mImgFileSelectAll.setImageResource(R.drawable.mm_device_select_choice_no);
        }
    }

    private void mob(final String strEventID) {
        // 统计功能模块
        StatisticManager.getInstance().onEvent(MMAlbumActivity.this, strEventID);
    }

    @Override
    protected void addListener() {
        //底部删除文件
        rxClick(mTvFileSelectDel, o -> deleteFileManage());

        // 全选
        mLlFileSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isContinuousClick()) {
                    return;
                }
                if (mFragments == null || selectPagePosition >= mFragments.size()) {
                    return;
                }
                if (mFragments.get(selectPagePosition) == null) {
                    return;
                }
                if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
                    return;
                }
                // Toggles on the adapter's current state: if everything is selected, clear it;
                // otherwise select all.
                if (mFragments.get(selectPagePosition).getListViewAdapter().getIsAllSelect()) {
                    selectCancelAll();
                    onClickChangeDeleteStatus(false);
                } else {
                    selectAllView();
                    onClickChangeDeleteStatus(true);
                }
            }
        });

        // 编辑文件管理
        rxClick(mTvFilemanageSelectAll, o -> onClickEdit());

        //文件管理搜索
        rxClick(mTvFilemanageSearch, o -> {
            mob("mine_file_search");
            // Passes the current page's files to the search screen as a Serializable extra and
            // waits for a result under INTENT_TO_SEARCH.
            ARouter.getInstance().build("/minemodule/album/search/MMSearchActivity").withSerializable("recordFiles", selectPagePosition == 0 ? presenter.getPhotoFiles() : presenter.getVideoFiles())
                    .navigation(this, INTENT_TO_SEARCH);
        });

        // 取消按钮
        rxClick(mTvCancel, o -> onClickEdit());
    }

    /**
     * 编辑文件管理
     */
    private void onClickEdit() {
        if (mFragments == null || selectPagePosition >= mFragments.size()) {
            return;
        }
        if (mFragments.get(selectPagePosition) == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            mFragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
            onClickChangeDeleteStatus(false);
            onClickChangeSelectStatus(false);
            mFilemanagerTablayout.setVisibility(View.VISIBLE);
            mFilemanagerViewpager.setNoScroll(false);
            closeEditStatus();
        } else {
            // INVISIBLE rather than GONE keeps the tab row's space, so the list below does not
            // jump when editing starts.
            mFilemanagerTablayout.setVisibility(View.INVISIBLE);
            mFilemanagerViewpager.setNoScroll(true);
            if (selectPagePosition == 0) {
                if (presenter.getPhotoFiles() == null || presenter.getPhotoFiles().size() == 0) {
                    com.mobile.commonlibrary.common.utils.T.showShort(this, BCLStringUtils.getString(R.string.mm_file_manage_can_not_edit));
                    // Re-registers this activity as the page-change listener while the tabs and
                    // swiping are restored for the empty case.
                    mFilemanagerViewpager.removeOnPageChangeListener(this);
                    mFilemanagerViewpager.addOnPageChangeListener(this);
                    mFilemanagerTablayout.setVisibility(View.VISIBLE);
                    mFilemanagerViewpager.setNoScroll(false);
                    mRlFilemanageSearch.setVisibility(View.VISIBLE);
                    return;
                }
                // The search bar is hidden only once the page is known to have files to edit.
                mRlFilemanageSearch.setVisibility(View.GONE);
            } else {
                if (presenter.getVideoFiles() == null || presenter.getVideoFiles().size() == 0) {
                    com.mobile.commonlibrary.common.utils.T.showShort(this, BCLStringUtils.getString(R.string.mm_file_manage_can_not_edit));
                    mFilemanagerViewpager.removeOnPageChangeListener(this);
                    mFilemanagerViewpager.addOnPageChangeListener(this);
                    mFilemanagerTablayout.setVisibility(View.VISIBLE);
                    mFilemanagerViewpager.setNoScroll(false);
                    mRlFilemanageSearch.setVisibility(View.VISIBLE);
                    return;
                }
                mRlFilemanageSearch.setVisibility(View.GONE);
            }
            openEditStatus();
        }
    }

    /**
     * 打开编辑状态
     */
    private void openEditStatus() {
        if (mFragments == null || selectPagePosition >= mFragments.size()) {
            return;
        }
        if (mFragments.get(selectPagePosition) == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
            return;
        }
        // Changing the edit flag only when it is off makes repeated calls harmless;
        // notifyDataSetInvalidated makes the list rebuild its rows in edit style.
        if (!mFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            mRlBottomEdit.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.VISIBLE);
            mFragments.get(selectPagePosition).getListViewAdapter().setIsEdit(true);
            mFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
        }
    }

    /**
     * 关闭编辑状态
     */
    private void closeEditStatus() {
        if (mFragments == null || selectPagePosition >= mFragments.size()) {
            return;
        }
        if (mFragments.get(selectPagePosition) == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
            return;
        }
        // Runs only while editing, so calling it when edit mode is already off does nothing, which
        // getRecordFileSuccess relies on.
        if (mFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            mRlBottomEdit.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.GONE);
            mFilemanagerTablayout.setVisibility(View.VISIBLE);
            mRlFilemanageSearch.setVisibility(View.VISIBLE);
            mFragments.get(selectPagePosition).getListViewAdapter().setIsEdit(false);
            mFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetInvalidated();
            // Selection is cleared after edit mode is switched off, so no files stay selected for
            // the next edit session.
            selectCancelAll();
        }
    }

    /**
     * 全选反选
     */
    private void selectInvertView() {
        if (mFragments == null || selectPagePosition >= mFragments.size()) {
            return;
        }
        if (mFragments.get(selectPagePosition) == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
            return;
        }
        // Inverts each item's selection on the current adapter and then forces a redraw with
        // notifyDataSetChanged.
        mFragments.get(selectPagePosition).getListViewAdapter().selectInvert();
        mFragments.get(selectPagePosition).getListViewAdapter().notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    private void selectCancelAll() {
        if (mFragments == null || selectPagePosition >= mFragments.size()) {
            return;
        }
        if (mFragments.get(selectPagePosition) == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
            return;
        }
        mImgFileSelectAll.setImageResource(R.drawable.mm_device_select_choice_no);
        // Clears the adapter's selection and shows the unselected icon.
        mFragments.get(selectPagePosition).getListViewAdapter().setSelectAll(false);
    }

    /**
     * 全选
     */
    private void selectAllView() {
        if (mFragments == null || selectPagePosition >= mFragments.size()) {
            return;
        }
        if (mFragments.get(selectPagePosition) == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
            return;
        }
        mImgFileSelectAll.setImageResource(R.drawable.mm_device_select_choice);
        // Selects every item on the current adapter and shows the selected icon.
        mFragments.get(selectPagePosition).getListViewAdapter().setSelectAll(true);
    }

    /**
     * 删除文件
     */
    private void deleteFileManage() {
        if (mFragments == null || selectPagePosition >= mFragments.size()) {
            return;
        }
        if (mFragments.get(selectPagePosition) == null) {
            return;
        }
        if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
            return;
        }
        // The confirm dialog appears only when at least one file is selected; with an empty
        // selection the tap does nothing.
        if (mFragments.get(selectPagePosition).getListViewAdapter().getSelectList().size() > 0) {
            final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
            dialog.show();
            dialog.setTitle(BCLStringUtils.getString(R.string.mm_album_delete_file_issure));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialogs) {
                    mob("mine_file_delete");
                    // The guards are checked again because this callback runs later, when the user
                    // confirms, and the fragments or adapter may have changed by then.
                    if (mFragments == null || selectPagePosition >= mFragments.size()) {
                        return;
                    }
                    if (mFragments.get(selectPagePosition) == null) {
                        return;
                    }
                    if (mFragments.get(selectPagePosition).getListViewAdapter() == null) {
                        return;
                    }
                    // The presenter deletes the selected files; the reload that follows arrives
                    // through getRecordFileSuccess.
                    presenter.deleteItems(mFragments.get(selectPagePosition).getListViewAdapter().getSelectList());
                    onClickChangeDeleteStatus(false);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Keeps the static position and file snapshot in step with the visible page, so later
        // edit, search and detail actions target it.
        selectPagePosition = i;
        if (selectPagePosition == 0) {
            list = presenter.getPhotoFiles();
        } else {
            list = presenter.getVideoFiles();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        // Resetting the static position keeps a later instance from starting on the page this one
        // left selected.
        selectPagePosition = 0;
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // Clears the shared static list only when it holds items.
        if (list != null && list.size() != 0) {
            list.clear();
        }
    }

    @Override
    public void getRecordFileSuccess() {
        if (presenter == null) {
            return;
        }
        // When both pages are empty, edit mode ends on the current page and both icons reset.
        if (presenter.getPhotoFiles().size() == 0 && presenter.getVideoFiles().size() == 0) {
            onClickChangeDeleteStatus(false);
            onClickChangeSelectStatus(false);
            closeEditStatus();
        }

        // Example: editing the video page and deleting every video gives a size of 0 here, so the
        // tabs come back, swiping unlocks and edit mode closes.
        if (mFragments.get(selectPagePosition).getListViewAdapter() != null && mFragments.get(selectPagePosition).getListViewAdapter().getEdit()) {
            if (selectPagePosition == 0) {
                list = presenter.getPhotoFiles();
            } else {
                list = presenter.getVideoFiles();
            }
            if (list.size() == 0) {
                mFilemanagerViewpager.removeOnPageChangeListener(this);
                mFilemanagerViewpager.addOnPageChangeListener(this);
                mFilemanagerTablayout.setVisibility(View.VISIBLE);
                mFilemanagerViewpager.setNoScroll(false);
                closeEditStatus();
            }
        } else {
            // Outside edit mode, if either page is empty the tabs are made visible and swiping is
            // unlocked.
            if (presenter.getPhotoFiles().size() == 0 || presenter.getVideoFiles().size() == 0) {
                mFilemanagerViewpager.removeOnPageChangeListener(this);
                mFilemanagerViewpager.addOnPageChangeListener(this);
                mFilemanagerTablayout.setVisibility(View.VISIBLE);
                mFilemanagerViewpager.setNoScroll(false);
            }
        }
        // Both pages are refreshed each time, not just the current one, so switching tabs
        // afterwards shows up-to-date lists.
        initFileAdapter(presenter.getPhotoFiles());
        initVideoAdapter(presenter.getVideoFiles());

        if (selectPagePosition == 0) {
            list = presenter.getPhotoFiles();
        } else {
            list = presenter.getVideoFiles();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details result is checked for any result code, but the search result only with
        // RESULT_OK; a result without data is ignored.
        if (requestCode == INTENT_TO_SHOW_IMAGE || (requestCode == INTENT_TO_SEARCH &&  resultCode == Activity.RESULT_OK)) {
            if (data == null) {
                return;
            }
            boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh", false);
            if (isNeedRefresh) {
                // Reloads only when the returned screen sets isNeedRefresh, which then reaches
                // getRecordFileSuccess.
                presenter.getAllFile();
            }
        }
    }

}
