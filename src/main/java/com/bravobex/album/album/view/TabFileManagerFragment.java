/*
 * Hosts an expandable list of recorded files for one type id, which newInstance passes in through
 * the fragment arguments. initView reads that id, binds the grid, the list, the no-data panel and
 * the progress view, and then attaches a ListViewAdapter whose events come back through
 * ListViewAdapterDelegate. Each of those events is passed unchanged to the
 * TabFileManagerFragmentDelegate set by the host, and is dropped while none is set. The host can
 * also reach the list and its adapter through the getters and drive them directly.
 */
package com.bravobex.album.album.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.FileUtils;
import com.bravobex.R;
import com.bravobex.album.bean.Public;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.CircleProgressBarView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabFileManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener, ListViewAdapter.ListViewAdapterDelegate {
    private View view = null;
    private String typeId;
    private GridView mPublicManager;
    private ExpandableListView mListView;
    private ArrayList<Public> publics = new ArrayList<Public>();
    private ListViewAdapter expandListViewAdapter;
    private TabFileManagerFragmentDelegate delegate;
    /**
     * Static, so every instance of this fragment shares this one map, and the map outlives any
     * single instance.
     */
    public static Map<String, Boolean> myShareChangeMap = new HashMap<>();
    private boolean flag = false;
    private LinearLayout mLlFileNoData;
    private ArrayList<RecodeFile> recodeFiles;
    /**
     * 跳转进度条
     */
    private CircleProgressBarView mCircleProgressBarView;

    /**
     * typeId goes into the arguments bundle rather than a field, so it is restored with the
     * fragment and read back in initView.
     */
    public static TabFileManagerFragment newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        TabFileManagerFragment fragment = new TabFileManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initVariables() {

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mm_tabfile;
    }

    @Override
    protected void initView(View v) {
        // Expects the fragment to be created through newInstance, which supplies the bundle
        // holding typeId.
        Bundle bundle = getArguments();
        typeId = bundle.getString("typeId");

        mPublicManager = (GridView) v.findViewById(R.id.public_manager);
        mListView = (ExpandableListView) v.findViewById(R.id.listView);
        mLlFileNoData = (LinearLayout) v.findViewById(R.id.ll_file_no_data);
        mCircleProgressBarView = v.findViewById(R.id.circleProgressBarView);

        expandListViewAdapter = new ListViewAdapter(getContext());

        isPrepared = true;
        flag = false;


        // Registers this fragment as the adapter's delegate, so adapter events arrive in the
        // onClick and onLongClick methods below.
        expandListViewAdapter.setDelegate(this);
        mListView.setAdapter(expandListViewAdapter);
        expandListViewAdapter.openGroup(mListView);
    }

    /**
     * Returns the list created in initView, or null before initView has run.
     */
    public ExpandableListView getExPandListView() {
        return mListView;
    }

    public ListViewAdapter getListViewAdapter() {
        return expandListViewAdapter;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void addListener() {
        mPublicManager.setOnItemClickListener(this);
    }

    /**
     * 底部没有文件状态布局显示/隐藏
     */
    public void setNoDataView(boolean isShow) {
        // Before initView the panel field is still null, so the call is logged and ignored instead
        // of throwing.
        if (mLlFileNoData == null) {
            BCLLog.e("noDataLl == null");
            return;
        }
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        if (isShow) {
            mLlFileNoData.setVisibility(View.VISIBLE);

        } else {
            mLlFileNoData.setVisibility(View.GONE);
        }
    }

    private boolean isPrepared;
    private boolean mHasLoadedOnce;


    @Override
    protected void onMyDetach() {


    }

    /**
     * Each of these four callbacks passes an adapter event to the host delegate with the same
     * argument, and drops the event when no delegate is set.
     */
    @Override
    public void onClickRecodeFileDetails(int position) {
        if (delegate != null) {
            delegate.onClickRecodeFileDetails(position);
        }
    }

    @Override
    public void onLongClickRecodeFile() {
        if (delegate != null) {
            delegate.onLongClickRecodeFile();
        }
    }

    @Override
    public void onClickChangeSelectStatus(boolean isSelect) {
        if (delegate != null) {
            delegate.onClickChangeSelectStatus(isSelect);
        }
    }

    @Override
    public void onClickChangeDeleteStatus(boolean isDelete) {
        if (delegate != null) {
            delegate.onClickChangeDeleteStatus(isDelete);
        }
    }

    /**
     * Can be called at any time; setting null silences the relays above.
     */
    public void setDelegate(TabFileManagerFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives the list events relayed from ListViewAdapter: a tap on the file at a position, a
     * long press, and changes to the select and delete states.
     */
    public interface TabFileManagerFragmentDelegate {
        void onClickRecodeFileDetails(int position);

        void onLongClickRecodeFile();

        void onClickChangeSelectStatus(boolean isSelect);

        void onClickChangeDeleteStatus(boolean isDelete);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A tapped grid position beyond the publics list shows a short error toast from the
        // application context instead of indexing past the end.
        if (publics == null || position >= publics.size()) {
            T.showShort(InitApplication.getInstance().getApplication().getApplicationContext(), BCLStringUtils.getString(R.string.mm_share_channel_list_details_error));
            return;
        }
        Public publicItem = publics.get(position);
    }


    /**
     * The item's image url becomes filePath only when the path is non-empty, the file exists and
     * its size value is at least 1; in every other case the item keeps its current url.
     */
    private void getPicUrl(Public publicItem, String filePath) {
        if (filePath.isEmpty()) {
            return;
        }

        if (FileUtils.isFileExists(filePath)) {
            int size = Integer.valueOf(FileUtils.getSize(filePath));
            if (size >= 1) {
                publicItem.setImageUrl(filePath);
            }
        }
    }

    /**
     * Returns the field itself, not a copy, so callers share this list with the fragment.
     */
    public ArrayList<RecodeFile> getData() {
        return recodeFiles;
    }
}
