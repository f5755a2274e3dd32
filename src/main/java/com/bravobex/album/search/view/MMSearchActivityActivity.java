/*
 * The search screen first shows the files handed over in the intent. An advanced search is
 * launched for a result, runs its query off the main thread through the presenter, and replaces
 * the list with matches of the album's current page type. showFiles swaps the static mSearchedList
 * and the adapter together, so a row's position is also its index in mSearchedList for the detail
 * screen. A detail screen that reports a deletion triggers a repeat of the last search, or a full
 * reload, and the flag is returned to the album on exit.
 */
package com.bravobex.album.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.bravobex.album.album.view.ListViewAdapter;
import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.album.img.view.MMImageDetailsActivity;
import com.bravobex.album.search.contract.MMSearchActivityContract;
import com.bravobex.album.search.presenter.MMSearchActivityPresenter;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：相册搜索页。显示相册当前页（图片或录像）传来的文件（"recordFiles"），
 * 高级搜索按时间段和设备查找后只显示当前页类型的结果；点击文件打开详情（isFromSearch，读 mSearchedList）。
 * 返回时带 isNeedRefresh（详情页删除过文件时为 true），相册据此重新加载。
 */
public class MMSearchActivityActivity extends BaseFragmentActivity implements MMSearchActivityContract.MMSearchActivityView,
        ListViewAdapter.ListViewAdapterDelegate {

    /**
     * 当前显示的搜索结果，详情页以 isFromSearch 打开时读取它
     */
    public static List<RecodeFile> mSearchedList = new ArrayList<>();

    /**
     * Request codes that tell the two activity results apart in onActivityResult.
     */
    private static final int INTENT_TO_ADV_SEARCH = 0x01;
    private static final int INTENT_TO_SHOW_IMAGE = 0x02;
    /**
     * 高级搜索页返回的结果码
     */
    private static final int RESULT_ADV_SEARCH = 2;

    private RelativeLayout mRlSearchBack;
    private TextView mTvSearchAdvanced;
    private ExpandableListView mSearchListView;
    private LinearLayout mLlSearchNoData;
    private ListViewAdapter listViewAdapter;
    private MMSearchActivityPresenter presenter;
    /**
     * Stays null when the extra is missing; showFiles then shows the no-data view.
     */
    private ArrayList<RecodeFile> recordFiles;
    /**
     * Becomes true once any detail screen reports a deletion and stays true until the screen
     * finishes.
     */
    private boolean isNeedRefresh = false;
    /**
     * 最近一次高级搜索的条件，详情页删除文件后用它重新搜索；为空时重新读取全部文件
     */
    private String lastStartTime;
    private String lastEndTime;
    private String[] lastHostInfo;
    /**
     * Kept so that a search still running can be dropped in onDestroy.
     */
    private Disposable seniorSearchDisposable;

    @Override
    @SuppressWarnings("unchecked")
    protected void initVariables() {
        Intent intent = getIntent();
        // The instanceof test covers both a missing extra and one of another type, so the cast
        // never fails.
        if (intent != null && intent.getSerializableExtra("recordFiles") instanceof ArrayList) {
            recordFiles = (ArrayList<RecodeFile>) intent.getSerializableExtra("recordFiles");
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MMSearchActivityPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmsearch_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRlSearchBack = findViewById(R.id.rl_search_back);
        mTvSearchAdvanced = findViewById(R.id.tv_search_advanced);
        mSearchListView = findViewById(R.id.search_listview);
        mLlSearchNoData = findViewById(R.id.ll_search_no_data);
        listViewAdapter = new ListViewAdapter(this);
        listViewAdapter.setDelegate(this);
        mSearchListView.setAdapter(listViewAdapter);
    }

    @Override
    protected void addListener() {
        rxClick(mRlSearchBack, o -> finishWithResult());
        rxClick(mTvSearchAdvanced, o -> {
            Intent intent = new Intent(this, MMAdvancedSearchActivity.class);
            startActivityForResult(intent, INTENT_TO_ADV_SEARCH);
        });
    }

    @Override
    protected void loadData() {
        showFiles(recordFiles);
    }

    private void showFiles(List<RecodeFile> files) {
        // A new list each time, so later changes to the caller's list do not reach what the detail
        // screen reads.
        mSearchedList = files == null ? new ArrayList<>() : new ArrayList<>(files);
        listViewAdapter.update(mSearchedList);
        // Expanded after each update because the groups were rebuilt and start collapsed.
        listViewAdapter.openGroup(mSearchListView);
        mLlSearchNoData.setVisibility(mSearchedList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 按时间段和设备搜索，结果只留相册当前页的类型（图片类型为 1）
     */
    private void seniorSearch(String startTime, String endTime, String[] hostInfo) {
        // Saved before the query starts, so a refresh after a deletion repeats this same search.
        lastStartTime = startTime;
        lastEndTime = endTime;
        lastHostInfo = hostInfo;
        showMyProgressDialog();
        // deferred, so the query runs on the io thread and a failed one ends in onError
        Observable.defer(() -> presenter.getSeniorSearch(startTime, endTime, hostInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RecodeFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        seniorSearchDisposable = d;
                    }

                    @Override
                    public void onNext(List<RecodeFile> files) {
                        List<RecodeFile> tmps = new ArrayList<>();
                        for (RecodeFile file : files) {
                            if (file == null) {
                                continue;
                            }
                            boolean isPicture = file.getiFileType() == 1;
                            // Keeps pictures when the album's page 0 is selected and non-pictures
                            // otherwise. For example, on page 1 a file of type 1 is dropped.
                            if (isPicture == (MMAlbumActivity.selectPagePosition == 0)) {
                                tmps.add(file);
                            }
                        }
                        presenter.reloadData(tmps);
                        showFiles(tmps);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hiddenProgressDialog();
                        // A failed search shows an empty result with the no-data view.
                        showFiles(null);
                    }

                    @Override
                    public void onComplete() {
                        // onNext does not hide the dialog, so it stays up until completion or
                        // error.
                        hiddenProgressDialog();
                    }
                });
    }

    @Override
    public void getRecordFileSuccess(List<RecodeFile> files) {
        showFiles(files);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 with data starts a search; a cancelled advanced search leaves the
        // list as it is.
        if (requestCode == INTENT_TO_ADV_SEARCH && resultCode == RESULT_ADV_SEARCH && data != null) {
            String startTime = data.getStringExtra("startTime");
            String endTime = data.getStringExtra("endTime");
            String[] hostInfo = null;
            // The device filter is optional and is passed on as null when absent.
            if (data.getSerializableExtra("hostInfo") instanceof String[]) {
                hostInfo = (String[]) data.getSerializableExtra("hostInfo");
            }
            seniorSearch(startTime, endTime, hostInfo);
        } else if (requestCode == INTENT_TO_SHOW_IMAGE && data != null && data.getBooleanExtra("isNeedRefresh", false)) {
            isNeedRefresh = true;
            // With no advanced search done yet, the full set is reloaded through the presenter
            // instead.
            if (lastStartTime != null) {
                seniorSearch(lastStartTime, lastEndTime, lastHostInfo);
            } else {
                presenter.getAllFile();
            }
        }
    }

    @Override
    public void onClickRecodeFileDetails(int position) {
        Intent intent = new Intent(this, MMImageDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The adapter position equals the index in mSearchedList, which the detail screen reads
        // when isFromSearch is set.
        bundle.putInt("index", position);
        bundle.putInt("tag", 1);
        bundle.putBoolean("isFromSearch", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, INTENT_TO_SHOW_IMAGE);
    }

    /**
     * Edit mode is never entered here, so a long press does nothing and taps always open details.
     */
    @Override
    public void onLongClickRecodeFile() {
    }

    @Override
    public void onClickChangeSelectStatus(boolean isSelect) {
    }

    @Override
    public void onClickChangeDeleteStatus(boolean isDelete) {
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("isNeedRefresh", isNeedRefresh);
        // RESULT_OK is always sent; the album decides from isNeedRefresh whether to reload.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so every back press goes through the path that sets the result.
        finishWithResult();
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops search results from reaching views of a destroyed screen.
        if (seniorSearchDisposable != null) {
            seniorSearchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}
