/*
 * Shows share categories as tabs, each backed by a CommonHorizonTabFragment for one category id,
 * plus a final catch-all tab. loadData reads the cached category JSON from SharedPreferences. When
 * none is cached, it fetches the list from the server, caches the types array and reads it back,
 * so both paths end in setTypeData. setTypeData parses the JSON into shareTypes, appends the
 * default entry, builds one fragment per entry and calls showTabData, which attaches the ViewPager
 * adapter and the title navigator. shareTypes, typeId and mFragments stay index-aligned.
 */
package com.bravobex.commonhorizon.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.album.bean.ShareType;
import com.bravobex.common.util.ShareSaveUtil;
import com.bravobex.common.widget.magicindicator.MagicIndicator;
import com.bravobex.common.widget.magicindicator.ViewPagerHelper;
import com.bravobex.common.widget.magicindicator.buildins.UIUtil;
import com.bravobex.common.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.bravobex.common.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.bravobex.common.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.bravobex.common.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.bravobex.common.widget.magicindicator.buildins.commonnavigator.indicators.HXLinePagerIndicator;
import com.bravobex.common.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.bravobex.commonhorizon.contract.MMCommonHorizonContract;
import com.bravobex.commonhorizon.presenter.MMCommonHorizonPresenter;
import com.bravobex.commonhorizontab.CommonHorizonTabFragment;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MMCommonHorizonActivity extends BaseActivity implements MMCommonHorizonContract.view {
    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private MagicIndicator mMagicIndicator;
    private List<Fragment> mFragments;
    private ViewPager mVp;
    private List<ShareType> shareTypes;
    /**
     * Category ids in tab order, index-aligned with shareTypes.
     */
    private String[] typeId;
    private MMCommonHorizonPresenter presenter;
    private FragmentAdapter fragmentAdapter;
    /**
     * Raw JSON array text of the categories, read from the cache or stored right after a fetch.
     */
    private String mShareTypeData;
    /**
     * Labels of the appended catch-all tab; the title adapter picks one by the locale's country.
     */
    private final String all = "全部";
    private final String all_en = "All";

    @Override
    protected void initPresenter() {
        presenter = new MMCommonHorizonPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmcommon_horizon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mVp = (ViewPager) findViewById(R.id.vp);

        initMagicIndicator();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(getString(R.string.mm_mm_main_menu_public));
        initShareType();

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(view -> finish());
    }

    private void initMagicIndicator() {

    }

    /**
     * 获取分享分类信息
     */
    private void initShareType() {
        mShareTypeData =
                com.bravobex.common.util.ShareSaveUtil.getShareTypeDataForSharedPreferences(this,
                        "ShareTypeData",
                        "shareType");
        // Only an empty cache triggers a request; a cached list is used as it is, with no network
        // call.
        if (null == mShareTypeData || "".equals(mShareTypeData)) {
            getShareTypeData();
            return;
        }
        setTypeData();
    }

    /**
     * 处理透传过来的数组信息
     */
    private void setTypeData() {
        // On the fetch path, a response without a types array is stored as the text "null", which
        // passes this check and then fails to parse below.
        if (null == mShareTypeData || "".equals(mShareTypeData)) {
            ToastUtils.showShort(getString(R.string.mm_get_share_type_failed));
            return;
        }
        shareTypes = new ArrayList<>();
        // A parse failure shows a toast but does not return, so entries parsed before it are kept
        // and the default tab is still added below.
        try {
            JSONArray mShareType = new JSONArray(mShareTypeData);
            for (int i = 0; i < mShareType.length(); i++) {
                ShareType shareType = new ShareType();
                // optJSONObject returns null for an element that is not an object, so such an
                // entry throws here and ends the loop through the catch.
                shareType.setOid(mShareType.optJSONObject(i).optString("oid"));
                shareType.setNameCN(mShareType.optJSONObject(i).optString("nameCN"));
                shareType.setName(mShareType.optJSONObject(i).optString("name"));
                shareType.setSelect(false);
                shareTypes.add(shareType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(getString(R.string.mm_get_share_type_failed));
        }
        // Added after the server categories so the catch-all tab is always last; its fragment
        // receives the id "default".
        ShareType shareType = new ShareType();
        shareType.setOid("default");
        shareType.setNameCN(all);
        shareType.setName(all_en);
        shareTypes.add(shareType);

        typeId = new String[shareTypes.size()];
        for (int i = 0; i < shareTypes.size(); i++) {
            typeId[i] = shareTypes.get(i).getOid();
        }

        // One fragment per entry in the same order, so tab i, fragment i and shareTypes entry i
        // describe the same category.
        mFragments = new ArrayList<>();
        for (int m = 0; m < shareTypes.size(); m++) {
            Fragment fragment = CommonHorizonTabFragment.newInstance(shareTypes.get(m).getOid());
            mFragments.add(fragment);
        }
        showTabData();
    }

    /**
     * 显示tab和对应的fragment
     */
    private void showTabData() {
        // When called from setTypeData the list holds at least the default entry, so this return
        // applies only if it runs before any parsing.
        if (shareTypes == null || shareTypes.size() == 0) {
            return;
        }
        fragmentAdapter = new FragmentAdapter(context,
                getSupportFragmentManager(),
                mFragments,
                shareTypes);
        mVp.setAdapter(fragmentAdapter);//给ViewPager设置适配器
        mMagicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(false); // 是否自动适应模式
        commonNavigator.setAdapter(new MyCommonNavigatorAdapter());
        mMagicIndicator.setNavigator(commonNavigator);
        // Ties the indicator to the pager so that swiping pages moves the tab selection.
        ViewPagerHelper.bind(mMagicIndicator, mVp);
    }

    /**
     * 导航标题适配器
     */
    public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            // shareTypes is null until setTypeData runs, so the navigator then shows no tabs.
            return shareTypes == null ? 0 : shareTypes.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            // Chooses by the locale's country, not its language: only region CN gets the Chinese
            // name, so Chinese with any other region shows the English name.
            String languageCode = context.getResources().getConfiguration().locale.getCountry();
            String titleName;
            if (languageCode.equals("CN")) {
                titleName = shareTypes.get(index).getNameCN();
            } else {
                titleName = shareTypes.get(index).getName();
            }
            simplePagerTitleView.setText(titleName);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.colorTextContent));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorTextTitle));
            // Tapping a title moves the pager to that tab's index.
            simplePagerTitleView.setOnClickListener(view -> mVp.setCurrentItem(index));
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setYOffset(0);
            // The underline is 3dp tall and 30dp wide with 3dp rounded ends; accelerate at the
            // start and decelerate at the end shape how it slides between tabs.
            indicator.setLineHeight(UIUtil.dip2px(context, 3));
            indicator.setLineWidth(UIUtil.dip2px(context, 30));
            indicator.setRoundRadius(UIUtil.dip2px(context, 3));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

            return indicator;
        }
    }

    /**
     * 获取分享类型
     */
    private void getShareTypeData() {
        //获取配置信息
        AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + AreaUtil.getAreaConfig(this).getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
        // Same composition as MakeRequestUtil.getRequestUrl, but without the fallback host, and it
        // also overwrites the shared WEB_SERVICE_URL.
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareTypeList";

        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        // A progress dialog is shown before the request and hidden again in onFailure, onSuccess
        // and onError.
        okHttpTool.doGet(url, null, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                showMyProgressDialog();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                hiddenProgressDialog();
                ToastUtils.showShort(getString(R.string.mm_get_data_fail));
            }

            @Override
            public void onSuccess(Response response, String data) {
                hiddenProgressDialog();
                try {
                    // Only a 2xx response is parsed; for any other status nothing more happens
                    // after the dialog is hidden.
                    if (response.isSuccessful()) {
                        try {
                            if (data == null) {
                                return;
                            }
                            JSONObject object = new JSONObject(data);
                            // Success needs ret to be present and equal to 0; a nonzero ret shows
                            // nothing, while a missing ret shows the failure toast.
                            if (object.has("ret")) {
                                int ret = object.optInt("ret");
                                if (ret == 0) {
                                    JSONObject content = object.optJSONObject("content");
                                    JSONArray types = content.optJSONArray("types");
                                    // The types array is cached first, then read back as text, so
                                    // setTypeData parses the same string that initShareType would
                                    // read on a later visit.
                                    com.bravobex.common.util.ShareSaveUtil.saveShareTypeDataForSharedPreferences(context, types, "ShareTypeData", "shareType");
                                    mShareTypeData =
                                            com.bravobex.common.util.ShareSaveUtil.getShareTypeDataForSharedPreferences(MMCommonHorizonActivity.this,
                                                    "ShareTypeData",
                                                    "shareType");
                                    setTypeData();
                                }
                            } else {
                                ToastUtils.showShort(getString(R.string.mm_get_share_type_failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(getString(R.string.mm_get_share_type_failed));
                        }
                    }
                } catch (Exception e) {
                    // Catches anything thrown outside the inner try and shows its message as a
                    // toast.
                    e.printStackTrace();
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // Only hides the dialog; this path shows no message.
                hiddenProgressDialog();
            }
        }, this);
    }

}
