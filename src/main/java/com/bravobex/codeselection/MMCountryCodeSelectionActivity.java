/*
 * Loads the full country list from AreaUtil once and keeps a second list that the adapter shows.
 * Each edit to the search field rebuilds that shown list from the full one, in place, then
 * refreshes the adapter. The side bar and row taps both read the shown list, so their positions
 * refer to the current filter result. Choosing a row hides the keyboard, sets RESULT_OK with the
 * bean and finishes.
 */
package com.bravobex.codeselection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bravobex.R;
import com.bravobex.areaselection.MMAreaSelectAdapter;
import com.mobile.commonlibrary.common.bean.CountryInfoBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.widget.AreaSideBar;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家码：列出支持的国家和地区（可按名称或拼音搜索，支持时显示字母侧边栏），
 * 点击一项即带 Parcelable "selectCountryInfo"（CountryInfoBean，getCode() 为电话区号）返回调用页。
 */
public class MMCountryCodeSelectionActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText etSearchInput;
    private RelativeLayout rlSearchCancel;
    private RecyclerView rvCountryCode;
    private AreaSideBar asbCountryCode;

    /**
     * This is the list the adapter holds. It is only cleared and refilled, never replaced, because
     * the adapter keeps this reference.
     */
    private List<CountryInfoBean> countryInfoBeans;
    /**
     * The unfiltered source. When it is null the screen shows no rows and performSearch returns at
     * once.
     */
    private List<CountryInfoBean> allCountryInfoBeans;
    private MMAreaSelectAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mm_country_code_selection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        etSearchInput = findViewById(R.id.et_location_search_input);
        rlSearchCancel = findViewById(R.id.rl_search_cancel);
        rvCountryCode = findViewById(R.id.rv_select_area);
        asbCountryCode = findViewById(R.id.asb_select_area);
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        rlSearchCancel.setOnClickListener(this);
        etSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces counts as empty and restores the
                // full grouped list.
                performSearch(s.toString().trim());
            }
        });
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_select_country_code));
        allCountryInfoBeans = AreaUtil.getCountryInfoList(this);
        countryInfoBeans = new ArrayList<>();
        if (allCountryInfoBeans != null) {
            countryInfoBeans.addAll(allCountryInfoBeans);
        }
        adapter = new MMAreaSelectAdapter(this, countryInfoBeans, new MMAreaSelectAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Guards against a position that no longer fits the shown list, for example after
                // a refilter between the tap and this call.
                if (countryInfoBeans == null || position < 0 || position >= countryInfoBeans.size()) {
                    return;
                }
                selectCountry(countryInfoBeans.get(position));
            }
        });
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCountryCode.setLayoutManager(linearLayoutManager);
        rvCountryCode.setAdapter(adapter);
        // The letter side bar is shown and wired only when AreaUtil reports that filtering is
        // supported; otherwise it stays hidden.
        if (AreaUtil.isCountrySupportFilter()) {
            asbCountryCode.setVisibility(View.VISIBLE);
            asbCountryCode.setOnTouchingLetterChangedListener(new AreaSideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // The header position is looked up in the shown list. A negative result, such
                    // as a letter with no area, leaves the scroll where it is.
                    int position = AreaUtil.getHeaderPosition(s, countryInfoBeans);
                    if (position >= 0) {
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            });
        } else {
            asbCountryCode.setVisibility(View.GONE);
        }
    }

    /**
     * 按名称（中文环境下非中文输入按拼音）过滤；空串还原整个列表和字母分组
     */
    private void performSearch(String searchText) {
        if (allCountryInfoBeans == null) {
            return;
        }
        List<CountryInfoBean> result = new ArrayList<>();
        boolean isSearch = !TextUtils.isEmpty(searchText);
        String filter = searchText.toLowerCase();
        for (CountryInfoBean bean : allCountryInfoBeans) {
            if (bean == null) {
                continue;
            }
            // The flag is set on every bean, filtered out or not. That way headers stay hidden
            // during a search and return on every bean once the field is cleared.
            bean.setSearch(isSearch);
            if (!isSearch) {
                result.add(bean);
                continue;
            }
            String name;
            // In a Chinese locale, input that is not all Chinese is matched against the pinyin, so
            // Latin letters find areas by their romanised names. Otherwise the display name is
            // used.
            if (AreaUtil.isCNLocale() && !CheckInput.isAllChinese(searchText)) {
                name = bean.getPinyin();
            } else {
                name = bean.getAreaName();
            }
            // The name is compared in lower case. The code is matched as a plain substring without
            // case folding, so typing "86" keeps any bean whose code contains 86.
            if ((!TextUtils.isEmpty(name) && name.toLowerCase().contains(filter))
                    || (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().contains(filter))) {
                result.add(bean);
            }
        }
        // The list is updated in place because the adapter holds this same list object.
        countryInfoBeans.clear();
        countryInfoBeans.addAll(result);
        adapter.notifyDataSetChanged();
    }

    private void selectCountry(CountryInfoBean bean) {
        if (bean == null) {
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        Intent intent = new Intent();
        // The caller reads the result back under this key.
        intent.putExtra("selectCountryInfo", bean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_search_cancel) {
            // Clearing the text fires afterTextChanged with an empty string, which restores the
            // full list.
            etSearchInput.setText("");
        }
    }

    @Override
    protected void onDetach() {
    }
}
