/*
 * Fetches a page of shared video channels for one type id from a REST endpoint, turns the JSON
 * into Public objects and shows them in a grid with pull-to-refresh and load-more. The first fetch
 * is lazy: it runs only once the view is prepared (loadData) and the tab is visible
 * (setUserVisibleHint). After that, onResume, the refresh gesture and the load-more gesture start
 * further requests. Before each call the request mode goes into PUBLIC_TYPE, and the callback
 * reads it to decide whether to replace or append the list. index holds the number of items loaded
 * and is sent as the paging offset. A public static map keyed by type id is read in onResume, and
 * a true entry for this tab forces a reload.
 */
package com.bravobex.commonhorizontab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.common.MMAppMacro;
import com.bravobex.common.bean.Public;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.bravobex.common.widget.bgarefresh.BGANormalRefreshViewHolder;
import com.bravobex.common.widget.bgarefresh.BGARefreshLayout;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.wiget.util.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonHorizonTabFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Looked up in onResume with mTypeId as the key. Because it is static, the null written in
     * onDestroy clears it for every instance, which is why onResume recreates it when null.
     */
    public static Map<String, Boolean> myShareChangeMap = new HashMap<>();
    private MMTabGridViewAdapter mAdapter;
    private GridView mGridview;
    private BGARefreshLayout mRefreshLayout;
    private LinearLayout mNoDataLl;
    /**
     * isVisible is set by setUserVisibleHint, isPrepared by loadData, and mHasLoadedOnce by every
     * callback outcome. Together they let lazyLoad start exactly one first fetch.
     */
    protected boolean isVisible;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private String mTypeId;
    private boolean flag = false;
    /**
     * Paging offset sent as "index". Full reloads reset it to 0, and each successful load sets it
     * to publics.size(). For example, after a first page of 20 items it is 20, so load-more asks
     * for rows from 20 on.
     */
    private int index = 0;

    private ArrayList<Public> publics = new ArrayList<>();
    private final static int PUBLIC_DATA = 1;
    private final static int PUBLIC_DATA_PULLUPREFRESH = 2;
    /**
     * Mode of the latest request. The callback reads this field when the response arrives, not a
     * value captured when the request was sent.
     */
    private int PUBLIC_TYPE = 0;
    /**
     * Set in onItemClick, then used in onResume to redraw that grid cell on return. The initial -1
     * keeps the redraw from running before any click.
     */
    private int position = -1; //点击的共享视频位置

    /**
     * The type id is stored in the arguments Bundle and read back in initVariables, so it survives
     * the fragment being recreated.
     */
    public static CommonHorizonTabFragment newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        CommonHorizonTabFragment fragment = new CommonHorizonTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {
        if (getArguments() != null) {
            mTypeId = getArguments().getString("typeId");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_common_horizon_tab;
    }

    @Override
    protected void initView(View rootView) {
        mGridview = rootView.findViewById(R.id.public_manager);
        mNoDataLl = rootView.findViewById(R.id.ll_public_no_data);
        mRefreshLayout = rootView.findViewById(R.id.rl_complaint_refresh);
        initFresh();
    }

    @Override
    protected void addListener() {
        mGridview.setOnItemClickListener(this);
    }

    /**
     * Marks the view as ready. If the tab is not visible yet, lazyLoad returns and the fetch waits
     * for setUserVisibleHint.
     */
    @Override
    protected void loadData() {
        isPrepared = true;
        lazyLoad();
        flag = false;
    }

    @Override
    protected void onMyDetach() {

    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {

    }

    private void lazyLoad() {
        // Returns unless the view is ready and the tab is visible. Once any response or failure
        // has come back, later visibility changes do nothing.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getPublicData(PUBLIC_DATA);
    }

    public void getPublicData(final int type) {
        // Rebuilds the shared global base URL on every call from the area config domain. An empty
        // domain falls back to a fixed host.
        AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + AreaUtil.getAreaConfig(getActivity()).getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
        if (TextUtils.isEmpty(AreaUtil.getAreaConfig(getActivity()).getRealDomain())) {
            AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + "cloud-service.example" + AppMacro.NETWORK_PROTOCOL_PORT;
        }
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareHostsLimit";
        PUBLIC_TYPE = type;
        getRequestData(url);

    }

    private void getRequestData(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("index", String.valueOf(index));
        // The page size is fixed at 20. typeId is null if the fragment was built without
        // arguments.
        params.put("limit", String.valueOf(20));
        params.put("typeId", mTypeId);

        //1.得到okHttpTool对象
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        //2.得到OkHttpClient对象
        okHttpTool.getOkHttpClient();
        //3.发送请求，添加的回调参数为StringCallback
        okHttpTool.doGet(url, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                showMyProgressDialog();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures also set mHasLoadedOnce, so lazyLoad never retries. Later loads come
                // only from onResume or the refresh gestures.
                endRefreshLayout();
                hiddenProgressDialog();
                mHasLoadedOnce = true;
            }

            @Override
            public void onSuccess(Response response, String json) throws JSONException {
                endRefreshLayout();
                hiddenProgressDialog();
                mHasLoadedOnce = true;
                try {
                    // Replace mode. A null parse result (empty body, or ret 0 without content)
                    // becomes an empty list, so the adapter still runs and shows the no-data view.
                    // An unsuccessful response leaves the list and index unchanged.
                    if (PUBLIC_TYPE == PUBLIC_DATA) {
                        if (response.isSuccessful()) {
                            publics.clear();
                            publics = analyzePublicListData(json);
                            if (publics == null) {
                                publics = new ArrayList<>();
                            }

                            if (publics != null && publics.size() > 0) {
                                setGridviewAdapter(publics);
                                index = publics.size();
                            } else {
                                setGridviewAdapter(publics);
                            }
                        }
                    } else if (PUBLIC_TYPE == PUBLIC_DATA_PULLUPREFRESH) {
                        if (response.isSuccessful()) {
                            ArrayList<Public> temp = analyzePublicListData(json);
                            if (publics != null) {
                                publics.addAll(temp);
                                index = publics.size();
                                setGridviewAdapter(publics);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while applying the data is reported with the same toast as a
                    // parse failure.
                    e.printStackTrace();
                    T.showShort(getActivity(), R.string.mm_get_public_data_failed);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                endRefreshLayout();
                hiddenProgressDialog();
                mHasLoadedOnce = true;
            }
        }, this);
    }

    /**
     * Returns null for an empty body or when ret is 0 but content is missing. Otherwise it returns
     * a list, empty when ret is missing or non-zero. If an exception hits mid-array, the items
     * parsed before it are kept, and a toast is shown.
     */
    private ArrayList<Public> analyzePublicListData(String result) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        ArrayList<Public> list = new ArrayList<>();
        if (result == null || "".equals(result)) {
            L.e("result == null");
            T.showShort(getActivity(), R.string.mm_get_public_data_failed);
            return null;
        }
        try {
            jsonObject = new JSONObject(result);

            if (jsonObject.has("ret")) {
                int result_data = jsonObject.optInt("ret");
                if (result_data == 0) {
                    JSONObject jo = jsonObject.optJSONObject("content");// 内容
                    if (jo != null) {
                        jsonArray = jo.optJSONArray("channels");// 结果集
                        // A missing "channels" array leaves jsonArray null. The loop then throws,
                        // the catch below runs, and an empty list is returned.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject channelObj = (JSONObject) jsonArray.get(i);// 通道信息
                            Public mPublic = new Public();
                            mPublic.setHostId(channelObj.optString("hostId"));
                            mPublic.setChannelNum(channelObj.optInt("channelNum"));
                            mPublic.setUserName(channelObj.optString("username"));
                            //解密
                            mPublic.setPassword(AESUtil.decrypt(channelObj.optString("password")));
                            mPublic.setShareName(channelObj.optString("shareName"));
                            mPublic.setImageUrl(channelObj.optString("imgUrl"));
                            mPublic.setShareEndTime(channelObj.optLong("shareEndTime"));
                            mPublic.setSipServerId(channelObj.optString("sipServerId"));
                            // Builds a local screenshot path, for example hostId "H1", channel 3
                            // gives SHARE_IMAGE_PATH + "H1-3.jpg". getPicUrl swaps it in for the
                            // server imgUrl only when that file exists.
                            getPicUrl(mPublic, AppMacro.SHARE_IMAGE_PATH + mPublic.getHostId() + "-" + mPublic.getChannelNum() + ".jpg");
                            list.add(mPublic);
                        }
                    } else {
                        T.showShort(getActivity(), R.string.mm_get_public_data_failed);
                        return null;
                    }
                } else {
                    T.showShort(getActivity(), R.string.mm_get_public_data_failed);
                }
            } else {
                T.showShort(getActivity(), R.string.mm_get_public_data_failed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(getActivity(), R.string.mm_get_public_data_failed);
        }
        return list;
    }

    /**
     * Switches the no-data view on an empty list. The first call creates the adapter with the
     * application context, and later calls hand the list to updateList.
     */
    public void setGridviewAdapter(ArrayList<Public> publics) {
        if (publics == null) {
            L.e("publics == null || publics.size() < 0");
            return;
        }
        if (publics.size() < 1) {
            // 无共享的视频
            // 显示暂无分享
            mNoDataLl.setVisibility(View.VISIBLE);
        } else {
            mNoDataLl.setVisibility(View.GONE);
        }

        if (mAdapter == null) {
            mAdapter = new MMTabGridViewAdapter(InitApplication.getInstance().getApplication().getApplicationContext(), publics);
            mGridview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.updateList(publics);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取分享截屏
     **/
    private void getPicUrl(Public public_, String mUrl) {
        // Uses the local file only if it exists and is at least one byte long, so an empty
        // leftover file does not replace the server image URL.
        if (mUrl.isEmpty()) {
            return;
        }
        if (FileUtils.isFileExists(mUrl)) {
            if (FileUtils.getFileSize(mUrl) >= 1) {
                public_.setImageUrl(mUrl);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        flag = true;
        if (myShareChangeMap == null) {
            myShareChangeMap = new HashMap<>();
        }
        boolean isChange = false;
        if (myShareChangeMap.containsKey(mTypeId)) {
            isChange = myShareChangeMap.get(mTypeId);
        }
        // Reloads from offset 0 when FIRST_FLAG is non-zero, when this tab's change flag is true,
        // or when the type id is "default".
        if (MMAppMacro.FIRST_FLAG != 0 || isChange || "default".equals(mTypeId)) {
            index = 0;
            getPublicData(PUBLIC_DATA);
        }
        if (mGridview != null) {
            int first = mGridview.getFirstVisiblePosition();
            View view;
            // Converts the adapter position to a child index among visible views. For example,
            // position 7 with first visible 4 gives child 3. A negative result means the cell is
            // scrolled above the screen and is skipped.
            if (position - first >= 0 && publics.size() > position) {
                view = mGridview.getChildAt(position - first);
                if (mAdapter != null) {
                    mAdapter.updateView(view, position);
                }
            }
        }
    }

    private void initFresh() {
        // Registers this fragment, so the refresh and load-more gestures call the two delegate
        // methods below.
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout设置自定义的下拉刷新和上拉加载更多的效果
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
                InitApplication.getInstance().getApplication().getApplicationContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Both states are ended because the callback does not know which gesture started the request.
     */
    public void endRefreshLayout() {
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh resets the offset and replaces the whole list.
        flag = true;
        index = 0;
        getPublicData(PUBLIC_DATA);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more reuses the current index, so it fetches the rows after those already shown.
        getPublicData(PUBLIC_DATA_PULLUPREFRESH);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a stale click after the list has shrunk.
        if (publics == null || position >= publics.size()) {
            T.showShort(InitApplication.getInstance().getApplication().getApplicationContext(), R.string.mm_share_channel_list_details_error);
            return;
        }

        // Remembered so onResume can redraw this cell after the player returns.
        this.position = position;
        Public mPublic = publics.get(position);
        // Opens the playback screen by route path. It passes the channel's host, channel number,
        // credentials, share metadata and image flag, with fromType fixed at 1.
        ARouter.getInstance().build("/amarmmodule/videoplay/PlaybackActivity").withString("hostId", mPublic.getHostId())
                .withInt("fromType", 1).withInt("channelNum", mPublic.getChannelNum())
                .withString("username", mPublic.getUserName()).withString("password", mPublic.getPassword()).
                withString("shareName", mPublic.getShareName()).withLong("shareEndTime", mPublic.getShareEndTime())
                .withString("sipServerId", mPublic.getSipServerId())
                .withBoolean("haveImage", mPublic.isHaveImage())
                .navigation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called as the tab is shown or hidden. Becoming visible runs lazyLoad, which fetches only
        // if the view is already prepared.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        // Nulls the shared static map. onResume of any instance rebuilds it empty.
        myShareChangeMap = null;
        super.onDestroy();
    }

}
