/*
 * Shows the enabled customer-service contact entries in a list and reacts to taps on them.
 * loadData binds an adapter to an empty list and asks the presenter for contact info. The
 * presenter answers through updateContactServiceInfo, or through refreshError on failure. Enabled
 * entries are appended to mList, the same list the adapter holds. An empty or failed result
 * installs a placeholder whose refresh button repeats the request, and adapter callbacks send
 * feedback taps to the presenter and phone taps to the system dialer.
 */
package com.bravobex.customerservice.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravobex.R;
import com.bravobex.customerservice.adapter.MMContactServiceAdapter;
import com.bravobex.customerservice.bean.ContactServiceBean;
import com.bravobex.customerservice.contract.MMContactServiceContract;
import com.bravobex.customerservice.presenter.MMContactServicePresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 客服中心
 */
public class MMContactServiceActivity extends BaseActivity implements View.OnClickListener, MMContactServiceContract.ContactServiceView, MMContactServiceAdapter.ContactServiceListener {

    private MMContactServicePresenter presenter;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;
    private MMContactServiceAdapter mAdapter; //adapter实例对象
    /**
     * The same instance is given to the adapter in loadData and later passed to setNewData, so
     * entries added here are what the adapter shows.
     */
    private ArrayList<ContactServiceBean> mList;
    private ConstraintLayout clNoData;
    private LinearLayout llError;

    @Override
    protected void initVariables() {
    }

    @Override
    public int getLayout() {
        return R.layout.mm_contact_service_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = (TextView) findViewById(R.id.tv_tb_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtTitle.setText(BCLStringUtils.getString(R.string.mm_main_menu_contact_service));
    }

    @Override
    protected void loadData() {
        mList = new ArrayList<>();
        // The adapter starts with the empty list; nothing is shown until the presenter answers.
        mAdapter = new MMContactServiceAdapter(this, mList);
        mAdapter.setContactServiceListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // presenter is created only in initPresenter; if it is still null here no request is sent
        // and the list stays empty with no placeholder.
        if (presenter != null) {
            presenter.getContactServiceInfo();
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {// 返回
            finish();
        } else if (id == R.id.ll_refresh_btn) {
            if (presenter != null) {
                presenter.getContactServiceInfo();
            }
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MMContactServicePresenter(this, this);
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void updateContactServiceInfo(ContactServiceBean serviceBean, ContactServiceBean serviceBeanSecond) {
        if (mAdapter == null) {
            BCLLog.e("mAdapter == null");
            return;
        }
        if (mList == null) {
            BCLLog.e("mList == null");
            return;
        }
        // Only a bean whose enable value is exactly 1 is shown; a null bean or any other value is
        // dropped. For example, first enabled and second with enable 0 gives a one-entry list.
        if (serviceBean != null && serviceBean.getEnable() == 1){
            mList.add(serviceBean);
        }
        if (serviceBeanSecond != null && serviceBeanSecond.getEnable() == 1){
            mList.add(serviceBeanSecond);
        }
        // Entries are appended to whatever mList already holds; the "no data" placeholder is
        // installed only when the list is still empty after both checks, before the adapter is
        // refreshed.
        if (mList.isEmpty()) {
            setEmptyLayoutType(true);
        }
        mAdapter.setNewData(mList);
    }

    @Override
    public void addFeedback(ContactServiceBean bean) {
        if (presenter == null){
            return;
        }
        if (bean == null){
            return;
        }
        // An empty or null problem module stops here, since it is used both as the text sent and
        // as the basis of the numeric type below.
        if (TextUtils.isEmpty(bean.getProblemModule())){
            return;
        }
        if (presenter != null) {
            // The last argument is 8 only for an exact, case-sensitive match of "Online
            // technology", and 7 for every other module.
            presenter.addFeedback(this, bean.getProblemModule(), bean.getProblemModule().equals("Online technology") ? 8 : 7);
        }
    }

    @Override
    public void callCustomerServicePhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)){
            return;
        }
        // This action string is the value of Intent.ACTION_DIAL, so the dialer opens with the
        // number filled in and the user still has to place the call.
        Intent dial = new Intent("android.intent.action.DIAL");
        // A number such as 12345 becomes the URI tel:12345.
        dial.setData(Uri.parse(("tel:" + phoneNumber)));
        startActivity(dial);
    }

    @Override
    public void refreshError() {
        // false selects the load-failed layout with its refresh button instead of the "no data"
        // layout.
        setEmptyLayoutType(false);
    }

    /**
     * 初始化空页面的View
     */
    private View initEmptyView() {
        // Each call inflates a new placeholder and repoints clNoData and llError at its children,
        // so those fields always refer to the most recently built empty view.
        View view = View.inflate(this, R.layout.common_no_data, null);
        clNoData = view.findViewById(R.id.cl_nodata);
        llError = view.findViewById(R.id.ll_refresh_failed);
        TextView txtTips = view.findViewById(R.id.tv_refresh_failed_hint);
        txtTips.setText(BCLStringUtils.getString(R.string.cl_get_failed_3));
        view.findViewById(R.id.ll_refresh_btn).setOnClickListener(this);
        return view;
    }

    /**
     * 设置空页面View类型
     *
     * @param isNoData 是否是暂无数据,false则是加载失败
     */
    private void setEmptyLayoutType(boolean isNoData) {
        // The view must be built before the visibility toggle below, because clNoData and llError
        // are only assigned in initEmptyView; they are set even when the adapter is null and the
        // view is never attached.
        View emptyView = initEmptyView();
        if (mAdapter != null) {
            mAdapter.setEmptyView(emptyView);
        }
        if (isNoData) {
            clNoData.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
        } else {
            clNoData.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
        }
    }

}
