/*
 * Shows orders in two swipeable tabs, all orders and unpaid orders, each a VSMOrderListFragment
 * built by the pager adapter. Each fragment is given this activity as its IVSMOrderListView. The
 * activity forwards refresh, delete and cancel to one shared VSMOrderListPresenter, together with
 * the fragment that asked, so each result can go back to that fragment. getResources is overridden
 * so text is sized from a default configuration.
 */
package com.renvoro.order.orderlist;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ClickUtils;
import com.google.android.material.tabs.TabLayout;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;

public class VSMOrderListActivity extends BaseFragmentActivity implements VSMOrderListContract.IVSMOrderListView {

    /**
     * Status codes run from 0 to 11; of these, only kOrderNew is used here, as the filter for the
     * unpaid tab.
     */
    public interface OrderStatus {
        // 新订单
        int kOrderNew = 0;
        // 支付成功
        int kOrderPayOK = 1;
        // 支付失败
        int kOrderPayError = 2;
        int kOrderTaken = 3;
        int kOrderTakenError = 4;
        int kOrderApplyBill = 5;
        int kOrderApplyError = 6;
        // 已开发票
        int kOrderBilled = 7;
        int kOrderBilledError = 8;
        // 超时关闭
        int kOrderOverTime = 9;
        // 用户取消
        int kOrderCustomCancel = 10;
        // 已删除
        int kOrderCustomdDelete = 11;
    }


    private VSMOrderListPresenter mVsmOrderListPresenter;

    private TextView mTextView;

    private TabLayout tabLayout;

    private ViewPager tabViewpager;

    /**
     * Fragment of the all-orders tab, assigned when the adapter builds position 0.
     */
    private VSMOrderListFragment mInstance0;

    /**
     * Fragment of the unpaid tab, assigned when the adapter builds position 1.
     */
    private VSMOrderListFragment mInstance1;

    @Override
    public int getLayout() {
        return R.layout.activity_orderlist;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The forwarding methods below depend on this being set before any fragment asks for data.
        mVsmOrderListPresenter = new VSMOrderListPresenter(this);

        tabLayout = findViewById(R.id.tab_layout);
        tabViewpager = findViewById(R.id.tab_viewpager);
        mTextView = findViewById(R.id.text_title);
        View viewById = findViewById(R.id.ll_back);
        viewById.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText(BCLStringUtils.getString(R.string.vsm_all)));
        tabLayout.addTab(tabLayout.newTab().setText(BCLStringUtils.getString(R.string.vsm_no_pay)));
        // getPageTitle returns the same two strings, so tabs built from the pager show the same
        // labels.
        tabLayout.setupWithViewPager(tabViewpager);

        // Disable long-press and tooltips on the tabs once laid out
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first limits this work to the first layout pass; tabs
                // created later are not changed.
                tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        View view = tab.view;
                        view.setLongClickable(false);
                        // Tooltips exist from API 26, so older versions only have long-click
                        // switched off.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            TooltipCompat.setTooltipText(view, null);
                        }

                    }
                }
            }
        });

        tabViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment instance;
                if (position == 0) {
                    // -1 lies outside the 0 to 11 status codes and is the filter given to the
                    // all-orders tab.
                    mInstance0 = VSMOrderListFragment.getInstance(-1);
                    instance = mInstance0;
                    // Each new fragment gets this activity as its list view, so its refresh,
                    // delete and cancel calls reach the presenter.
                    mInstance0.setIVSMOrderListView(VSMOrderListActivity.this);
                } else if (position == 1) {
                    mInstance1 = VSMOrderListFragment.getInstance(OrderStatus.kOrderNew);
                    instance = mInstance1;
                    mInstance1.setIVSMOrderListView(VSMOrderListActivity.this);
                } else {
                    // getCount returns 2, so the pager only asks for positions 0 and 1.
                    instance = null;
                }
                return instance;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 or 1 falls back to the empty title.
                String title = "";
                switch (position) {
                    case 0:
                        title = BCLStringUtils.getString(R.string.vsm_all);
                        break;
                    case 1:
                        title = BCLStringUtils.getString(R.string.vsm_no_pay);
                        break;
                }
                return title;
            }
        });
    }

    @Override
    protected void loadData() {
        mTextView.setText(BCLStringUtils.getString(R.string.vsm_my_order));
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onDetach() {
        // Guarded because the presenter only exists once initView has run.
        if (mVsmOrderListPresenter != null) {
            mVsmOrderListPresenter.onDetach();
        }
    }

    @Override
    public void onRefresh(int status, int page, boolean showProgressDialog, VSMOrderListContract.IVSOrderListFragmentView view) {
        // Both tabs share one presenter, so the fragment's view is passed along to get the page
        // back to the tab that asked.
        mVsmOrderListPresenter.getOrderList(showProgressDialog, status, page, view);
    }

    @Override
    public void deleteOrder(String orderId, int position, VSMOrderListContract.IVSOrderListFragmentView view) {
        mVsmOrderListPresenter.deleteOrder(orderId, position, view);
    }

    @Override
    public void cancelOrder(String orderId, int position, VSMOrderListContract.IVSOrderListFragmentView view) {
        mVsmOrderListPresenter.cancelOrder(orderId, position, view);
    }

    /**
     * Resets the configuration to its defaults before returning the resources, so values such as
     * font scale go back to 1 and text sizes do not follow the system font-size setting. This
     * happens on every call.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();//设置默认
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }

}
