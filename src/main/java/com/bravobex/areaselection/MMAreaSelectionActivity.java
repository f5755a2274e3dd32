/*
 * Lets the user pick a service region from a searchable list, can offer the region found by device
 * location, and on save stores the choice and finishes with a result. The adapter shows
 * countryInfoBeans, which search, item clicks, location and the saved config all rewrite in place.
 * allCountryInfoBeans keeps the full list and carries the search and selection flags that outlast
 * a search. Location runs as a chain: permission check, optional dialogs, the LocationUtils
 * callback and a 10-second timeout, each path ending in the success branch or in getAddressFail.
 * Save compares the current choice and the test settings with the values captured in loadData and
 * may ask for confirmation in one or two dialogs. onClickSaveArea then clears per-region state and
 * either fetches the region list from a host or returns at once through setResultAndFinish.
 */
package com.bravobex.areaselection;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.AreaDevDomain;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LocationUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.widget.AreaSideBar;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MMAreaSelectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the system info entry requested in getPayWhiteListAndSave; its content array is stored
     * as the payment white list.
     */
    private static final String PAY_WHITE_LIST = "PAY_WHITE_LIST";

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText etLocationSearchInput;
    private RelativeLayout rlSearchCancel;
    private RadioButton rbSelectArea;
    private TextView tvAreaName;
    private LinearLayout llAreaName;
    private RecyclerView rvSelectArea;
    private AreaSideBar asbSelectArea;
    private RelativeLayout rlTestAreaValue;
    private EditText etTestArea;
    private RelativeLayout rlTestArea;
    private AssSwitchButton asbTestArea;
    private RelativeLayout rlTestCloudValue;
    private EditText etTestCloud;
    private RelativeLayout rlTestCloud;
    private AssSwitchButton asbTestCloud;
    private LinearLayout llSave;

    /**
     * When true, loadData hides the toolbar back button and onKeyDown swallows the hardware back
     * key.
     */
    private boolean isNotShowBack;
    /**
     * List the adapter renders; performSearch clears and refills it in place, so assigning a new
     * list to this field would detach it from the adapter.
     */
    private List<CountryInfoBean> countryInfoBeans;
    //用于搜索
    private List<CountryInfoBean> allCountryInfoBeans;

    /**
     * Entry from the list matching the located country code; stays null until a location attempt
     * succeeds.
     */
    private CountryInfoBean locationCountryInfo;
    /**
     * Current choice to be saved; null until a click, the saved config, the location or the
     * default area code sets it, and saving is refused while it is null.
     */
    private CountryInfoBean selectCountryInfo;

    /**
     * Values for isGetLocationState: only LOADING lets the 10-second timer declare failure, FAIL
     * makes the area name tappable for a retry, and SUCCESS lets the area row re-select the
     * located entry.
     */
    private final int STATE_LOCATION_LOADING = 1;
    private final int STATE_LOCATION_GET_SUCCESS = 2;
    private final int STATE_LOCATION_GET_FAIL = 3;
    private int isGetLocationState = STATE_LOCATION_LOADING;
    /**
     * Prompt for the missing location permission; closed and replaced on each retry rather than
     * stacked.
     */
    private AssAlertDialog locationDialog;
    private AssAlertDialog permissionDialog;
    /**
     * Subscription of the 10-second location timeout; disposed when a result arrives, when a new
     * attempt starts and in onDestroy.
     */
    private Disposable locationSubscribe;
    private LinearLayoutManager linearLayoutManager;
    private MMAreaSelectAdapter areaSelectAdapter;
    //搜索状态下点击后，清空搜索时需要滚动到的位置
    private int mPendingScrollPosition = -1;

    /**
     * Current state of the two test switches, changed by their rows in onClick; lastTestCloudHost
     * is the cloud host loaded from storage.
     */
    private boolean isSelectTestArea = false;
    private boolean isSelectTestCloud = false;
    private String lastTestCloudHost = "";

    /**
     * Snapshot taken in loadData of the stored test-area flag, test-cloud flag, test address and
     * region; lastSelectCountryInfo stays null when no stored region matched the list, which makes
     * every save count as a change.
     */
    private boolean isLastSelectTestArea = false;
    private boolean isLastSelectTestCloud = false;
    private String lastTestAreaAddress = "";
    private CountryInfoBean lastSelectCountryInfo;

    /**
     * Save-flow dialogs: one warns that the choice differs from the located area, the other asks
     * whether to drop the visitor account.
     */
    private AssAlertDialog changeAreaDialog;
    private AssAlertDialog deleteVisitorTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Defaults to false, so the back button shows unless the caller passes the extra.
        isNotShowBack = getIntent().getBooleanExtra("isNotShowBack", false);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        // Uses the views looked up in initView, so these must already be set; every clickable view
        // routes to onClick, which dispatches on the view id.
        rlBack.setOnClickListener(this);
        rlSearchCancel.setOnClickListener(this);
        tvAreaName.setOnClickListener(this);
        llAreaName.setOnClickListener(this);
        rlTestArea.setOnClickListener(this);
        rlTestCloud.setOnClickListener(this);
        llSave.setOnClickListener(this);
        etLocationSearchInput.addTextChangedListener(new TextWatcher() {
            // Pending debounce timer; each edit disposes the previous one, so only the last edit
            // inside 300 ms leads to a search.
            private Disposable searchDisposable;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * 搜索
             * @param s
             */
            @Override
            public void afterTextChanged(final Editable s) {
                // The text is trimmed and captured now; if a newer edit comes, this timer is
                // cancelled and never searches with it.
                final String searchText = etLocationSearchInput.getText().toString().trim();
                if(searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }
                // Waits 300 ms, then searches on the main thread because performSearch changes the
                // adapter's list and notifies it. Example: three letters typed 100 ms apart
                // dispose the first two timers and search once, 300 ms after the third letter.
                Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        performSearch(searchText);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    /**
     * Copies the search result into the shown list instead of swapping lists, because the adapter
     * holds countryInfoBeans itself. Does nothing before loadData has built the full list.
     */
    private void performSearch(String searchText) {
        if (allCountryInfoBeans == null) {
            return;
        }
        final List<CountryInfoBean> list = getSearchResultList(searchText);
        if(countryInfoBeans != null) {
            countryInfoBeans.clear();
            countryInfoBeans.addAll(list);
            if(areaSelectAdapter != null) {
                areaSelectAdapter.notifyDataSetChanged();
            }
            //清空搜索后滚动到搜索中选择的地区位置
            if (TextUtils.isEmpty(searchText)) {
                // The pending index is a position in the full list, which is exactly what the
                // shown list holds again once the text is empty; the range check skips the unset
                // value -1 and stale indexes.
                if (mPendingScrollPosition >= 0 && mPendingScrollPosition < countryInfoBeans.size()) {
                    linearLayoutManager.scrollToPositionWithOffset(mPendingScrollPosition, 0);
                    linearLayoutManager.setStackFromEnd(true);
                    // Reset so that a later clearing of the search does not jump back again.
                    mPendingScrollPosition = -1;
                }
            }
        }
    }

    /**
     * 根据传入的filterString来找
     *
     * @param filterString
     * @return
     */
    private List<CountryInfoBean> getSearchResultList(String filterString) {
        if(allCountryInfoBeans == null) {
            return new ArrayList<>();
        }
        //查询数据逻辑
        //传空的话则将数据源的isShowSection逻辑还原
        if (TextUtils.isEmpty(filterString)) {
            // Clears the search flag on every entry so section headers show again, and returns the
            // full list itself, whose items performSearch then copies into the shown list.
            setShowFilter(true);
            return allCountryInfoBeans;
        }

        //如果需要filter
        setShowFilter(false);

        List<CountryInfoBean> filterList = new ArrayList<>();
        //查询结果
        String filter = filterString.toLowerCase();
        // Case-insensitive substring match. Under a Chinese locale, input made only of Chinese
        // characters is matched against the area name and any other input against the pinyin;
        // other locales always use the area name. Example: the filter "ch" matches names
        // containing "Ch" or "ch". Null entries and entries with no name are skipped.
        for (CountryInfoBean bean : allCountryInfoBeans) {
            if (bean == null) {
                continue;
            }
            String name;
            if (AreaUtil.isCNLocale()) {
                if (CheckInput.isAllChinese(filterString)) {
                    name = bean.getAreaName();
                } else {
                    name = bean.getPinyin();
                }
            } else {
                name = bean.getAreaName();
            }

            if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(filter)) {
                filterList.add(bean);
            }
        }
        return filterList;
    }

    /**
     * Sets each entry's search flag to the opposite of isShowSection, on the full list only; null
     * entries are skipped.
     */
    private void setShowFilter(boolean isShowSection) {
        if(allCountryInfoBeans == null) {
            return;
        }
        for (int i = 0; i < allCountryInfoBeans.size(); i++) {
            CountryInfoBean bean = allCountryInfoBeans.get(i);
            if(bean == null) {
                continue;
            }
            //显示section headView
            bean.setSearch(!isShowSection);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mm_area_selection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        etLocationSearchInput = findViewById(R.id.et_location_search_input);
        rlSearchCancel = findViewById(R.id.rl_search_cancel);
        rbSelectArea = findViewById(R.id.rb_select_area);
        tvAreaName = findViewById(R.id.tv_area_name);
        llAreaName = findViewById(R.id.ll_area_name);
        rvSelectArea = findViewById(R.id.rv_select_area);
        asbSelectArea = findViewById(R.id.asb_select_area);
        rlTestAreaValue = findViewById(R.id.rl_test_area_value);
        etTestArea = findViewById(R.id.et_test_area);
        rlTestArea = findViewById(R.id.rl_test_area);
        asbTestArea = findViewById(R.id.asb_test_area);
        rlTestCloudValue = findViewById(R.id.rl_test_cloud_value);
        etTestCloud = findViewById(R.id.et_test_cloud);
        rlTestCloud = findViewById(R.id.rl_test_cloud);
        asbTestCloud = findViewById(R.id.asb_test_cloud);
        llSave = findViewById(R.id.ll_save);



    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_mainframe_areaselect_select_area));
        //定位授权
        getLocationPermission();
        if (isNotShowBack) {
            rlBack.setVisibility(View.GONE);
        }

        // Called twice to get two list objects: the full list kept for search and the list given
        // to the adapter that search rewrites. Later code indexes both with the same i, so it
        // relies on the two calls returning entries in the same order.
        allCountryInfoBeans = AreaUtil.getCountryInfoList(this);
        countryInfoBeans = AreaUtil.getCountryInfoList(this);
        if (countryInfoBeans != null) {
            // A click makes the clicked entry the only selected one in both lists and sets the
            // radio button to show whether the choice equals the located area.
            areaSelectAdapter = new MMAreaSelectAdapter(MMAreaSelectionActivity.this,
                    countryInfoBeans, new MMAreaSelectAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    // Guards against a position that no longer exists after the list was shrunk by
                    // a search.
                    if (countryInfoBeans != null && countryInfoBeans.size() > position) {
                        //将点击的item的select置为true
                        selectCountryInfo = countryInfoBeans.get(position);
                        for (int i = 0; i < countryInfoBeans.size(); i++) {
                            if (i == position) {
                                countryInfoBeans.get(i).setSelect(true);
                            } else {
                                countryInfoBeans.get(i).setSelect(false);
                            }
                        }
                        //将全部数据对应的在countryInfoBeans中的数据设置下位置
                        if (allCountryInfoBeans != null) {
                            // The full list is matched by domain abbreviation only, and position
                            // is rewritten to the index of the last match there, so it can serve
                            // as the scroll target after the search is cleared. Example: clicking
                            // row 0 of a search result whose entry sits at index 37 of the full
                            // list leaves position at 37.
                            CountryInfoBean bean = countryInfoBeans.get(position);
                            if (bean != null) {
                                String domainName = bean.getDomainAbbreviation();
                                for (int i = 0; i < allCountryInfoBeans.size(); i++) {
                                    CountryInfoBean countryInfoBean = allCountryInfoBeans.get(i);
                                    if (countryInfoBean != null) {
                                        String do_ = countryInfoBean.getDomainAbbreviation();
                                        if (!TextUtils.isEmpty(do_)) {
                                            if (TextUtils.equals(do_, domainName)) {
                                                countryInfoBean.setSelect(true);
                                                position = i;
                                            } else {
                                                countryInfoBean.setSelect(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // isSearch was set by setShowFilter, so this tells whether the click came
                        // from a filtered list. Clearing the text triggers the debounced search,
                        // which restores the full list and scrolls to the pending position;
                        // outside a search only a redraw is needed.
                        if (selectCountryInfo.isSearch()) {
                            KeyboardUtils.hideSoftInput(MMAreaSelectionActivity.this);
                            //是搜索条件下点击的，清空后滚动到此位置
                            mPendingScrollPosition = position;
                            etLocationSearchInput.setText("");
                        } else {
                            areaSelectAdapter.notifyDataSetChanged();
                        }

                        // Checked only when both code and domain abbreviation equal the located
                        // entry; with no location the radio stays unchecked.
                        if (locationCountryInfo != null) {
                            if (selectCountryInfo.getCode().equals(locationCountryInfo.getCode()) &&
                                    selectCountryInfo.getDomainAbbreviation().equals(locationCountryInfo.getDomainAbbreviation())) {
                                //与定位位置相等
                                rbSelectArea.setChecked(true);
                            } else {
                                //不相等
                                rbSelectArea.setChecked(false);
                            }
                        } else {
                            rbSelectArea.setChecked(false);
                        }
                    }
                }
            });
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSelectArea.setLayoutManager(linearLayoutManager);
            rvSelectArea.setAdapter(areaSelectAdapter);
            // The side bar shows only where the list supports letter sections; a touched letter
            // becomes the index of its section header in the shown list, which is then scrolled
            // to.
            if (AreaUtil.isCountrySupportFilter()) {
                //支持显示側边
                asbSelectArea.setVisibility(View.VISIBLE);
                asbSelectArea.setOnTouchingLetterChangedListener(new AreaSideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        int position = AreaUtil.getHeaderPosition(s, countryInfoBeans);
                        setListPosition(position);
                    }
                });
            } else {
                asbSelectArea.setVisibility(View.GONE);
            }
            // Restores a stored region: an entry whose code equals the config's real code and
            // whose domain abbreviation equals the config's becomes both the current and the last
            // choice, and the same index in the full list gets the same flag.
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            if (areaConfig != null) {
                //有选择区域
                if (AreaUtil.isSelectArea(this)) {
                    // If several entries match, each keeps its selected flag but the last one
                    // becomes the choice and the scroll target.
                    int position = -1;
                    for (int i = 0; i < countryInfoBeans.size(); i++) {
                        if (countryInfoBeans.get(i) != null) {
                            if (countryInfoBeans.get(i).getCode().equals(areaConfig.getRealCode()) &&
                                    countryInfoBeans.get(i).getDomainAbbreviation().equals(areaConfig.getDomainAbbreviation())) {
                                lastSelectCountryInfo = selectCountryInfo = countryInfoBeans.get(i);
                                countryInfoBeans.get(i).setSelect(true);
                                if (allCountryInfoBeans != null && allCountryInfoBeans.size() > i && allCountryInfoBeans.get(i) != null) {
                                    allCountryInfoBeans.get(i).setSelect(true);
                                }
                                position = i;
                            } else {
                                countryInfoBeans.get(i).setSelect(false);
                                if (allCountryInfoBeans != null && allCountryInfoBeans.size() > i && allCountryInfoBeans.get(i) != null) {
                                    allCountryInfoBeans.get(i).setSelect(false);
                                }
                            }
                        }
                    }
                    if (position != -1) {
                        areaSelectAdapter.notifyDataSetChanged();
                        // Left unchecked here; the location callback checks it later if the
                        // located entry equals this choice.
                        rbSelectArea.setChecked(false);
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                        linearLayoutManager.setStackFromEnd(true);
                    }
                }
            }
        }



        // The test rows appear only when the inner-network flag is on; otherwise the test flags
        // keep their false defaults and the loaded baselines stay empty, so save sees no test
        // change.
        if (AppTestInnerNetUtil.getAppInnerNetState(this)) {
            rlTestAreaValue.setVisibility(View.VISIBLE);
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            // A stored config of type 1000 turns the test area on; its domainIp, when present,
            // fills the address field and becomes the baseline for change detection.
            if (areaConfig != null && areaConfig.getType() == 1000) {
                isSelectTestArea = true; 
                isLastSelectTestArea = true;
                asbTestArea.setChecked(true);
                if (!TextUtils.isEmpty(areaConfig.getDomainIp())) {
                    lastTestAreaAddress = areaConfig.getDomainIp();
                    etTestArea.setText(areaConfig.getDomainIp());
                }
            } else {
                isSelectTestArea = false;
                isLastSelectTestArea = false;
                lastTestAreaAddress = "";
                asbTestArea.setChecked(false);
            }

            // Only the enabled branch makes the cloud row visible; the stored host fills the field
            // and becomes lastTestCloudHost for change detection.
            boolean isTestCloud = AppTestInnerNetUtil.getAppIsTestCloud(this);
            if (isTestCloud) {
                rlTestCloudValue.setVisibility(View.VISIBLE);
                
                isLastSelectTestCloud = true;
                isSelectTestCloud = true;
                asbTestCloud.setChecked(isTestCloud);
                lastTestCloudHost = AppTestInnerNetUtil.getAppTestCloudHost(this);
                etTestCloud.setText(lastTestCloudHost);
            } else {
                isLastSelectTestCloud = false;
                isSelectTestCloud = false;
                asbTestCloud.setChecked(false);
            }
        } else {
            rlTestAreaValue.setVisibility(View.GONE);
            rlTestCloudValue.setVisibility(View.GONE);
        }
    }



    /**
     * 定位授权
     */
    private void getLocationPermission() {
        // Location runs only when both coarse and fine permissions are granted; otherwise a prompt
        // appears whose cancel counts as a location failure and whose confirm requests the
        // permissions.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //有权限
            getLocationInfo();
        } else {
            //无权限，弹窗提示用户
            dismissLocationDialog();
            // Any earlier prompt was closed first, so retries from the area name or from
            // onActivityResult do not stack dialogs; the field then holds the new one.
            locationDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    //去授权
                    requestPermission();
                }

                @Override
                public void onCancel() {
                    getAddressFail();
                }
            }, BCLStringUtils.getString(R.string.mm_area_get_location_worn));
            locationDialog.show();
        }
    }

    /**
     * 关闭定位询问dailog
     */
    private void dismissLocationDialog() {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }

    /**
     * 获取定位授权
     */
    private void requestPermission() {
        // Requests both permissions together; granting starts location, denial leads to the dialog
        // that offers the system settings page.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        //获取定位信息
                        getLocationInfo();
                    }

                    @Override
                    public void onDenied() {
                        //权限拒绝
                        showSetPermissionDialog();
                    }
                }).request();
    }

    /**
     * 设置权限弹窗
     */
    private void showSetPermissionDialog() {
        dismissPermissionDialog();
        // Both buttons record a location failure first, so the default area fallback runs; confirm
        // then opens the system permission page, and onActivityResult repeats the permission check
        // while the state is still FAIL.
        permissionDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                getAddressFail();
                //去设置
                PermissionsUtils.getInstance().jumpSysPermissionView(MMAreaSelectionActivity.this);
            }

            @Override
            public void onCancel() {
                getAddressFail();
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.cl_location_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));
        permissionDialog.show();
    }

    /**
     * 关闭定位权限请求Dailog
     */
    private void dismissPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    /**
     * 获取定位信息
     */
    private void getLocationInfo() {
        // Resetting to LOADING lets the timeout below tell whether a result came; the callback is
        // installed before the request is started.
        isGetLocationState = STATE_LOCATION_LOADING;
        LocationUtils.getInstance(MMAreaSelectionActivity.this).setAddressCallback(new LocationUtils.AddressCallback() {
            @Override
            public void onGetAddress(double latitude, double longitude, double altitude, String cc, String country) {
                // A result arrived, so the timeout is cancelled before it can mark the attempt as
                // failed.
                if (locationSubscribe != null && !locationSubscribe.isDisposed()) {
                    locationSubscribe.dispose();
                }
                // Only a country code that matches an entry in the list counts as success; any
                // other code ends in getAddressFail.
                CountryInfoBean locationCountry = getLocationByCodeDomain(cc);

                if (locationCountry == null) {
                    //定位地址不在支持列表内
                    BCLLog.e("locationByCodeDomain == null");
                    getAddressFail();
                    return;
                }

                locationCountryInfo = locationCountry;
                isGetLocationState = STATE_LOCATION_GET_SUCCESS;
                tvAreaName.setText(locationCountryInfo.getAreaName());
                //不可点击
                tvAreaName.setClickable(false);
                rbSelectArea.setVisibility(View.VISIBLE);
                // With no earlier choice the located entry becomes the selection and is marked and
                // scrolled to in the shown list; with an earlier choice that choice is kept and
                // the radio only shows whether it equals the location.
                if(selectCountryInfo == null) {
                    rbSelectArea.setChecked(true);
                    selectCountryInfo = locationCountryInfo;
                    if (countryInfoBeans != null) {
                        int position = -1;
                        for (int i = 0; i < countryInfoBeans.size(); i++) {
                            if (countryInfoBeans.get(i).getCode().equals(locationCountryInfo.getCode()) &&
                                    countryInfoBeans.get(i).getDomainAbbreviation().equals(locationCountryInfo.getDomainAbbreviation())) {
                                countryInfoBeans.get(i).setSelect(true);
                                position = i;
                            } else {
                                countryInfoBeans.get(i).setSelect(false);
                            }
                        }
                        if (areaSelectAdapter != null) {
                            areaSelectAdapter.notifyDataSetChanged();
                        }
                        if (position != -1) {
                            linearLayoutManager.scrollToPositionWithOffset(position, 0);
                            linearLayoutManager.setStackFromEnd(true);
                        }
                    }
                } else {
                    if (selectCountryInfo.getCode().equals(locationCountryInfo.getCode()) &&
                            selectCountryInfo.getDomainAbbreviation().equals(locationCountryInfo.getDomainAbbreviation())) {
                        //与之前选择的相等
                        rbSelectArea.setChecked(true);
                    } else {
                        //不相等
                        rbSelectArea.setChecked(false);
                    }
                }
            }

            @Override
            public void onGetAddressFail() {
                //未获取到地址
                if (locationSubscribe != null && !locationSubscribe.isDisposed()) {
                    locationSubscribe.dispose();
                }
                getAddressFail();
            }
        });
        // The timeout starts after the request; any previous timer is disposed first so only one
        // timeout runs at a time.
        LocationUtils.getInstance(MMAreaSelectionActivity.this).startGetLocation();
        if (locationSubscribe != null && !locationSubscribe.isDisposed()) {
            locationSubscribe.dispose();
        }
        //10秒后还没结果就显示定位失败
        Observable.timer(10000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                locationSubscribe = d;
            }

            @Override
            public void onNext(Long value) {
                // Fails only if no callback ended the attempt within 10 seconds; both callback
                // paths move the state away from LOADING.
                if (isGetLocationState == STATE_LOCATION_LOADING) {
                    getAddressFail();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns the first entry whose domain abbreviation or code equals cc exactly; entries lacking
     * either value are skipped, and a null or empty cc or no list gives null. Example: cc "AB"
     * matches an entry with code "AB" even when its abbreviation differs.
     */
    private CountryInfoBean getLocationByCodeDomain(String cc) {
        if (countryInfoBeans == null) {
            return null;
        }
        for (int i = 0; i < countryInfoBeans.size(); i++) {
            CountryInfoBean countryInfoBean = countryInfoBeans.get(i);
            if (countryInfoBean != null) {
                String code = countryInfoBean.getCode();
                String domainName = countryInfoBean.getDomainAbbreviation();
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(domainName)) {
                    if (!TextUtils.isEmpty(cc)) {
                        if (cc.equals(domainName) || cc.equals(code)) {
                            return countryInfoBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 定位失败处理
     */
    private void getAddressFail() {
        // Ends the attempt: stops location updates and makes the area name tappable, because
        // onClick retries the permission check only in the FAIL state.
        isGetLocationState = STATE_LOCATION_GET_FAIL;
        LocationUtils.getInstance(MMAreaSelectionActivity.this).stopGetLocation();
        tvAreaName.setText(BCLStringUtils.getString(R.string.mm_area_getting_fail));
        tvAreaName.setClickable(true);
        // Default area code from the app's function status config; when it is empty no fallback
        // selection is made.
        String countryCode = "";
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus status = appConfigInfo.getFunctionStatus();
            if (status != null) {
                countryCode = status.getDefaultAreaCode();
            }
        }

        if (!TextUtils.isEmpty(countryCode)) {
            // Falls back only when nothing is selected yet. Entries are matched by code alone, so
            // if several share the code each is marked selected and the last becomes
            // selectCountryInfo and the scroll target.
            if (selectCountryInfo == null) {
                int position = -1;
            for (int i = 0; i < countryInfoBeans.size(); i++) {
                    if (countryInfoBeans.get(i).getCode().equals(countryCode)) {
                        //找到默认国家
                        selectCountryInfo = countryInfoBeans.get(i);
                        countryInfoBeans.get(i).setSelect(true);
                        position = i;
                    } else {
                        countryInfoBeans.get(i).setSelect(false);
                    }
                }
                if (position != -1) {
                    areaSelectAdapter.notifyDataSetChanged();
                    rbSelectArea.setChecked(false);
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    linearLayoutManager.setStackFromEnd(true);
                }
            }
        }
    }

    /**
     * 设置滑动位置
     */
    private void setListPosition(int position) {
        // Puts the given row at the top of the list; used for side bar letters.
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
        linearLayoutManager.setStackFromEnd(true);
    }

    @Override
    protected void onDetach() {
        // Stops location updates when BaseActivity reports detach.
        LocationUtils.getInstance(MMAreaSelectionActivity.this).stopGetLocation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_search_cancel) {
            // Clearing the text runs the debounced search, which restores the full list.
            etLocationSearchInput.setText("");
            KeyboardUtils.hideSoftInput(this);
        } else if (id == R.id.tv_area_name) {
            // Tapping the failure text retries; taps are ignored while loading and after success.
            if (isGetLocationState == STATE_LOCATION_GET_FAIL) {
                getLocationPermission();
            }
        } else if (id == R.id.ll_area_name) {
            // Picks the located entry again: marks it in the shown list by code and abbreviation,
            // mirrors the mark in the full list by abbreviation alone, and scrolls to it. Does
            // nothing until a location has succeeded.
            if (isGetLocationState == STATE_LOCATION_GET_SUCCESS) {
                rbSelectArea.setChecked(true);
                selectCountryInfo = locationCountryInfo;
                if (countryInfoBeans != null && selectCountryInfo != null) {
                    int position = -1;
                    for (int i = 0; i < countryInfoBeans.size(); i++) {
                        if (countryInfoBeans.get(i).getCode().equals(selectCountryInfo.getCode()) &&
                                countryInfoBeans.get(i).getDomainAbbreviation().equals(selectCountryInfo.getDomainAbbreviation())) {
                            countryInfoBeans.get(i).setSelect(true);
                            position = i;
                        } else {
                            countryInfoBeans.get(i).setSelect(false);
                        }
                    }

                    if (allCountryInfoBeans != null && position != -1) {
                        CountryInfoBean bean = countryInfoBeans.get(position);
                        if (bean != null) {
                            String domainName = bean.getDomainAbbreviation();
                            for (int i = 0; i < allCountryInfoBeans.size(); i++) {
                                CountryInfoBean countryInfoBean = allCountryInfoBeans.get(i);
                                if (countryInfoBean != null) {
                                    String do_ = countryInfoBean.getDomainAbbreviation();
                                    if (!TextUtils.isEmpty(do_)) {
                                        if (TextUtils.equals(do_, domainName)) {
                                            countryInfoBean.setSelect(true);
                                        } else {
                                            countryInfoBean.setSelect(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (areaSelectAdapter != null) {
                        areaSelectAdapter.notifyDataSetChanged();
                    }
                    if (position != -1) {
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                        linearLayoutManager.setStackFromEnd(true);
                    }
                }
            }
        } else if (id == R.id.rl_test_area) {
            // Turning the test area off always works; turning it on needs a selected region and an
            // address that passes checkIsUsableAddress once an https or http prefix is removed, so
            // a prefixed host is checked as the bare host.
            if (isSelectTestArea) {
                isSelectTestArea = false;
                asbTestArea.setChecked(false);
            } else {
                if (selectCountryInfo == null) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_area_please_select_area));
                    return;
                }
                if (TextUtils.isEmpty(etTestArea.getText().toString().trim())) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_area_input_test_address));
                    return;
                }
                if(!checkIsUsableAddress(etTestArea.getText().toString().trim().replace("https://", "").replace("http://", ""))) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_custom_address_incorrect));
                    return;
                }

                isSelectTestArea = true;
                asbTestArea.setChecked(true);
            }
        } else if (id == R.id.rl_test_cloud) {
            // Turning the test cloud on needs a non-empty host that passes the same check on the
            // text exactly as typed, so only a bare IP or domain with no scheme or port is
            // accepted.
            if (isSelectTestCloud) {
                isSelectTestCloud = false;
                asbTestCloud.setChecked(false);
            } else {
                if (TextUtils.isEmpty(etTestCloud.getText().toString().trim())) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_area_input_test_address));
                    return;
                }
                if(!checkIsUsableAddress(etTestCloud.getText().toString().trim())) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_custom_address_incorrect));
                    return;
                }
                isSelectTestCloud = true;
                asbTestCloud.setChecked(true);
            }
        } else if (id == R.id.ll_save) {
            if (selectCountryInfo == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_area_please_select_area));
                return;
            }
            // 判断用户是否切换区域或私有云
            if (lastSelectCountryInfo != null && TextUtils.equals(lastSelectCountryInfo.getCode(), selectCountryInfo.getCode()) &&
                    TextUtils.equals(lastSelectCountryInfo.getDomainAbbreviation(), selectCountryInfo.getDomainAbbreviation()) &&
                    isLastSelectTestArea == isSelectTestArea && lastTestAreaAddress.equals(etTestArea.getText().toString().trim()) &&
                    isLastSelectTestCloud == isSelectTestCloud && lastTestCloudHost.equals(etTestCloud.getText().toString().trim())) {
                // Nothing changed: region, test-area flag and address, test-cloud flag and host
                // all equal the loaded values, so the screen closes without setting a result or
                // clearing anything.
                finish();
            } else {
                // The extra warning appears only when a location is known and the new choice
                // differs from it in code or abbreviation; otherwise the flow goes straight to the
                // visitor check.
                if (locationCountryInfo != null && !TextUtils.isEmpty(locationCountryInfo.getCode()) &&
                        !TextUtils.isEmpty(locationCountryInfo.getDomainAbbreviation()) && (!locationCountryInfo.getCode().equals(selectCountryInfo.getCode()) ||
                        !locationCountryInfo.getDomainAbbreviation().equals(selectCountryInfo.getDomainAbbreviation()))) {
                    showChangeAreaDialog();
                } else {
                    showVisitorTip();
                }
            }
        }
    }

    /**
     * 检查是否可用
     * @param input
     * @return
     */
    private boolean checkIsUsableAddress(String input) {
        // Accepts a dotted IPv4 address or a domain name and nothing else; empty input is
        // rejected.
        if(TextUtils.isEmpty(input)) {
            return false;
        }
        // Four dot-separated parts, each 0 to 255, with leading zeros such as 010 allowed; 255
        // passes while 256 fails.
        String ipRange = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
        Pattern rexp = Pattern.compile(ipRange);
        if (rexp.matcher(input).matches()) {
           //是IP地址
            return true;
        }
        // One or more labels of 1 to 63 letters, digits or hyphens that neither start nor end with
        // a hyphen, each followed by a dot, then a final part of 2 to 6 letters. A name with no
        // dot, a port or a path fails.
        String ipDomain = "^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,6}$";
        rexp = Pattern.compile(ipDomain);
        if (rexp.matcher(input).matches()) {
            //是网址
            return true;
        }
        return false;
    }

    private void showChangeAreaDialog() {
        dismissChangeAreaDialog();
        // Confirm moves on to the visitor check; cancel leaves the screen open with nothing saved.
        changeAreaDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                showVisitorTip();
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.mm_area_area_change_worn));
        changeAreaDialog.show();
    }

    private void dismissChangeAreaDialog() {
        if(changeAreaDialog != null) {
            changeAreaDialog.dismiss();
        }
    }

    /**
     * 保存国家信息
     */
    private void onClickSaveArea() {
        // Reached only through showVisitorTip; every step below writes stored state.
        if (selectCountryInfo == null) {
            BCLLog.e("selectCountryInfo == null");
            return;
        }
        // A logout is flagged when no usable saved config exists, when the saved code or
        // abbreviation differs from the new choice, or whenever a test area is selected. Example:
        // a saved code A with abbreviation a and a new code A with abbreviation b sets needLogout.
        AreaConfig lastConfig = AreaUtil.getAreaConfig(this);
        boolean needLogout = false;
        if (lastConfig == null) {
            needLogout = true;
        }
        if (lastConfig != null && (TextUtils.isEmpty(lastConfig.getCode()) ||
                TextUtils.isEmpty(lastConfig.getDomainAbbreviation()))) {
            needLogout = true;
        }
        if (lastConfig != null && !TextUtils.isEmpty(lastConfig.getCode()) &&
                !TextUtils.isEmpty(lastConfig.getDomainAbbreviation()) &&
                (!lastConfig.getCode().equals(selectCountryInfo.getCode()) ||
                        !lastConfig.getDomainAbbreviation().equals(selectCountryInfo.getDomainAbbreviation()))) {

            needLogout = true;
        }
        // 当切换私有云不管是IP还是域名需要logout
        if(isSelectTestArea) {
            needLogout = true;
        }
        if (needLogout) {
            AreaUtil.setLogout(this, true);
        }
        // The region and the test-cloud settings are stored before the server config is cleared
        // and before any region list fetch.
        AreaUtil.saveCountryBean(context, selectCountryInfo);
        User user = LoginUtils.getVisitorUserInfo(this);
        // 存储是否是测试环境，存储测试环境的域名地址
        saveTestCloud();
        boolean needDeleteVisitorUserInfo = false;
        // Visitor data is to be deleted only when a visitor with an email exists, a last choice
        // was loaded, and the region, the test-area flag or the test address changed; test-cloud
        // changes do not count here.
        if (lastSelectCountryInfo != null && user != null && !TextUtils.isEmpty(user.getEmail())) {
            needDeleteVisitorUserInfo = !(TextUtils.equals(lastSelectCountryInfo.getCode(), selectCountryInfo.getCode()) &&
                    TextUtils.equals(lastSelectCountryInfo.getDomainAbbreviation(), selectCountryInfo.getDomainAbbreviation())
                    && isLastSelectTestArea == isSelectTestArea &&
                    lastTestAreaAddress.equals(etTestArea.getText().toString().trim()));
        }
        // Clears the cached server config, the local share authorisations and, when the router
        // returns a share provider, its share history.
        SysConfigUtil.clearServerSysConfig(this);
        //切换国家服务器后。清除分享历史
        deleteLocalShareAuth();
        IShareDeviceProvider shareDeviceIns = (IShareDeviceProvider)ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
        if (shareDeviceIns != null) {
            shareDeviceIns.clearShareHistory();
        }

        // With a test area the region list is fetched from the entered host without scheme;
        // turning the test area off fetches it from a fixed default host; otherwise the result is
        // returned at once.
        if (isSelectTestArea) {
            // 是私有云
            getAreaConfigAndFinish(etTestArea.getText().toString().trim().replace("https://", "").replace("http://", ""), needDeleteVisitorUserInfo);
        } else {
            if (isLastSelectTestArea != isSelectTestArea) {
                getAreaConfigAndFinish("area.service.example", needDeleteVisitorUserInfo);
            } else {
                setResultAndFinish(needDeleteVisitorUserInfo);
            }
        }
        // Runs after the branch above on every path, setting the stored device secret, binding
        // status, UUID and push id to empty values.
        P2PProUtil.saveDeviceSecret(context, "");
        P2PProUtil.setBindStatus(context, false);
        P2PProUtil.saveDeviceUUID(context, "");
        AppUtils.savePushId("");
    }

    /**
     * 删除本地的分享授权信息，先取普通用户信息，没有则取游客信息
     */
    private void deleteLocalShareAuth() {
        // 获取用户信息
        User userInfo = LoginUtils.getNormalUserInfo(MMAreaSelectionActivity.this);
        // Falls back to the visitor account when no normal user is stored; with neither, nothing
        // is deleted.
        if (null == userInfo) {
            userInfo = LoginUtils.getVisitorUserInfo(MMAreaSelectionActivity.this);
        }
        if (null == userInfo) {
            return;
        }
        String userName = AppMacro.getUserName(MMAreaSelectionActivity.this, userInfo);
        TDDataSDK.getInstance().deleteShareAuth(userName);
    }

    /**
     * 存储是否是测试环境，存储测试环境的域名地址
     */
    private void saveTestCloud() {
        // Stores the flag and the host, writing an empty host when test cloud is off.
        AppTestInnerNetUtil.setAppTestCloud(getApplicationContext(), isSelectTestCloud);
        if (isSelectTestCloud) {
            AppTestInnerNetUtil.setAppTestCloudHost(getApplicationContext(), etTestCloud.getText().toString().trim());
        } else {
            AppTestInnerNetUtil.setAppTestCloudHost(getApplicationContext(), "");
        }


        // The stored white list is reset first and fetched again only when both a test area and
        // test cloud are on, from the test area host without scheme.
        AppTestInnerNetUtil.savePayWhiteList(this, null);
        if (isSelectTestArea && isSelectTestCloud) {
            getPayWhiteListAndSave(etTestArea.getText().toString().trim().replace("https://", "").replace("http://", ""));
        }
        BCLLog.i("cloud", "pack_list:::" + PayConstant.URL_PACKAGE_LIST);
    }

    /**
     * 获取支付白名单并保存
     * @param domain
     */
    private void getPayWhiteListAndSave(String domain) {
        // Uses a separate SDK instance pointed at port 7000 of the host over http. The list is
        // saved only when ret is 0; a missing content array throws and is caught, so the reset
        // list stays empty.
        TDDataSDK tdDataSDK = new TDDataSDK();
        tdDataSDK.setWebServerUrl("http://" + domain + ":7000");

        tdDataSDK.getSystemInfoById(PAY_WHITE_LIST, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        BCLLog.e("TextUtils.isEmpty(result)");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    int ret = jsonObject.optInt("ret");
                    JSONArray jsonArray = jsonObject.getJSONArray("content");
                    if (ret == 0) {
                        AppTestInnerNetUtil.savePayWhiteList(MMAreaSelectionActivity.this, jsonArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int error) {
                BCLLog.e("onError errorCode == " + error);
            }
        });
    }

    /**
     * 设置返回结果并结束当前activity
     * @param needDeleteVisitorUserInfo 是否需要删除游客用户信息
     */
    private void setResultAndFinish(boolean needDeleteVisitorUserInfo) {
        // Returns result code 200 with the selected entry, the test-area flag, the test address
        // without scheme and the visitor-deletion flag, then closes.
        Intent intent = new Intent();
        intent.putExtra("selectCountryInfo", selectCountryInfo);
        intent.putExtra("isSelectTestArea", isSelectTestArea);
        intent.putExtra("testAreaAddress", etTestArea.getText().toString().trim().replace("https://", "").replace("http://", ""));
        intent.putExtra("needDeleteVisitorUserInfo", needDeleteVisitorUserInfo);
        setResult(200, intent);
        finish();
    }

    /**
     * Fetches the region list from port 7000 of the host over http behind a progress dialog. Every
     * outcome ends in setResultAndFinish: a failed request, a missing ret, content or areaList, a
     * non-zero ret or a parse error all still return the result.
     */
    private void getAreaConfigAndFinish(String domainName, final boolean needDeleteVisitorUserInfo) {
        TDDataSDK sdk = new TDDataSDK();
        sdk.setWebServerUrl("http://" + domainName + ":7000");
        showMyProgressDialog();
        sdk.getAreaConfigList(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String response) {
                hiddenProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.has("ret")) {
                        setResultAndFinish(needDeleteVisitorUserInfo);
                        return;
                    }
                    int resultCode = jsonObject.getInt("ret");
                    if (resultCode == 0) {
                        ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
                        final JSONObject content = jsonObject.optJSONObject("content");
                        if (content == null) {
                            BCLLog.e("content == null");
                            setResultAndFinish(needDeleteVisitorUserInfo);
                            return;
                        }
                        JSONArray jsonArray = content.optJSONArray("areaList");
                        if (jsonArray == null) {
                            BCLLog.e("jsonArray == null");
                            setResultAndFinish(needDeleteVisitorUserInfo);
                            return;
                        }
                        // Required keys are read with getString and getInt, so one entry lacking a
                        // key throws, skips saving both lists and lands in the catch; optional
                        // keys fall back to empty or zero.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject areaJson = (JSONObject) jsonArray.get(i);
                            if (areaJson != null) {
                                AreaConfig areaConfig = new AreaConfig();
                                areaConfig.setAreaName(areaJson.getString("areaName"));
                                areaConfig.setRealDomain(areaJson.getString("domainName"));
                                // domainName fills both the real domain and the domain IP fields.
                                areaConfig.setDomainIp(areaJson.getString("domainName"));
                                areaConfig.setCode(areaJson.getString("code"));
                                areaConfig.setTls(areaJson.getInt("tls"));
                                areaConfig.setType(areaJson.getInt("type"));
                                areaConfig.setAbbreviations(areaJson.getString("abbreviations"));
                                areaConfig.setCloudPayDomain(areaJson.optString("cloudPayDomain"));
                                areaConfig.setP2pWebDomain(areaJson.optString("p2pWebDomain"));
                                areaConfig.setP2pServerType(areaJson.optInt("p2pServerType"));
                                areaConfig.setAlarmCenterDomain(areaJson.optString("alarmCenterDomain"));
                                areaConfig.setJpushRegion(areaJson.optString("jpushRegion"));
                                areaConfigs.add(areaConfig);
                            }
                        }
                        AreaUtil.saveAreaConfigs(context, areaConfigs);

                        ArrayList<AreaDevDomain> data = new ArrayList<>();
                        JSONArray domainArrayJson = content.optJSONArray("areaDevDomainList");
                        // Device domain pairs are optional; an absent or empty array leads to
                        // saving an empty list.
                        if (domainArrayJson != null && domainArrayJson.length() > 0) {
                            for (int i = 0; i < domainArrayJson.length(); i++) {
                                JSONObject json = (JSONObject) domainArrayJson.opt(i);
                                if (json != null) {
                                    AreaDevDomain areaDevDomain = new AreaDevDomain();
                                    areaDevDomain.setAbbreviation(json.optString("abbreviation"));
                                    areaDevDomain.setDomainName(json.optString("domainName"));
                                    data.add(areaDevDomain);
                                }
                            }
                        }
                        AreaUtil.saveAreaDevDomainConfigs(context, data);
                    }
                } catch (Exception e) {
                    BCLLog.e("getAreaConfigList onFailed : " + e.getMessage());
                    e.printStackTrace();
                }
                setResultAndFinish(needDeleteVisitorUserInfo);
            }

            @Override
            public void onFailed(int errorCode) {
                hiddenProgressDialog();
                BCLLog.e("getAreaConfigList onFailed : " + errorCode);
                setResultAndFinish(needDeleteVisitorUserInfo);
            }
        });
    }

    /**
     * 修改区域提示
     */
    private void showVisitorTip() {
        // The visitor prompt applies only to a stored visitor with an email and a loaded last
        // choice; in every other case the save runs directly.
        User user = LoginUtils.getVisitorUserInfo(this);
        if (user != null && !TextUtils.isEmpty(user.getEmail())) {
            // 用户已登录
            if (selectCountryInfo != null && lastSelectCountryInfo != null) {
                // Unlike the save click, this comparison ignores the test-cloud host, so a change
                // to the host alone saves without the prompt.
                if (TextUtils.equals(lastSelectCountryInfo.getCode(), selectCountryInfo.getCode()) &&
                        TextUtils.equals(lastSelectCountryInfo.getDomainAbbreviation(), selectCountryInfo.getDomainAbbreviation())
                        && isLastSelectTestArea == isSelectTestArea &&
                        lastTestAreaAddress.equals(etTestArea.getText().toString().trim())
                        && isLastSelectTestCloud == isSelectTestCloud) {
                    onClickSaveArea();
                } else {
                    // 展示账号切换提示
                    if (deleteVisitorTipDialog != null) {
                        deleteVisitorTipDialog.dismiss();
                    }
                    // Confirm deletes the stored visitor account before saving; cancel leaves
                    // everything as it was.
                    deleteVisitorTipDialog = new AssAlertDialog(MMAreaSelectionActivity.this, new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            // 删除游客账号的本地配置信息
                            LoginUtils.deleteVisitorUserInfo(MMAreaSelectionActivity.this);
                            onClickSaveArea();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, BCLStringUtils.getString(R.string.mm_area_change_visitor_tip));
                    deleteVisitorTipDialog.show();
                }
            } else {
                onClickSaveArea();
            }
        } else {
            onClickSaveArea();
        }
    }


    @Override
    protected void onDestroy() {
        // Closes the location, permission and change-area dialogs, cancels the timeout and removes
        // the location callback so no late result reaches this activity.
        super.onDestroy();
        dismissLocationDialog();
        dismissPermissionDialog();
        dismissChangeAreaDialog();
        if (locationSubscribe != null && !locationSubscribe.isDisposed()) {
            locationSubscribe.dispose();
        }
        LocationUtils.getInstance(this).setAddressCallback(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is swallowed only when the back button is hidden; otherwise normal
            // handling applies.
            if (isNotShowBack) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果设置完定位返回，重新进行定位权限判断
        if (isGetLocationState == STATE_LOCATION_GET_FAIL) {
            // Runs on any returning activity, not only the settings page, but acts only while the
            // state is FAIL.
            getLocationPermission();
        }
    }
}
