/*
 * Collects the details needed to request an invoice for an order and submits them through the
 * presenter. The order id, price and business subtype come from intent extras. The price is shown
 * read-only, and the subtype only chooses which analytics event names are sent. Choosing company
 * or personal invoice toggles the selection icons, the tax number row and the isSelectCompany
 * flag, and that flag decides both the validation and the invoice type sent. On a successful
 * upload the presenter calls onUploadInvoiceSuccess, which posts a refresh event, opens the
 * invoice detail screen for the same order and closes this one.
 */
package com.renvoro.invoice.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.eventbus.RefreshOrderDetailMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.invoice.contract.VSMRequestInvoiceContract;
import com.renvoro.invoice.presenter.VSMRequestInvoicePresenter;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请开发票
 */
public class VSMRequestInvoiceActivity extends BaseActivity implements VSMRequestInvoiceContract.VSMRequestInvoiceView, View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvOrderId;
    private TextView tvPrice;
    private LinearLayout llSelectCompany;
    private ImageView ivSelectCompany;
    private LinearLayout llSelectPerson;
    private ImageView ivSelectPerson;
    private EditText etTitle;
    private RelativeLayout rlEin;
    private EditText etEin;
    private TextView tvCancel;
    private TextView tvUpload;

    private String orderId;
    private String price;
    /**
     * Defaults to 0 when the extra is absent; 0 selects the plain order event names and any other
     * value selects the AI-package ones.
     */
    private int busSubType;

    /**
     * Starts as company, so a tax number is required until the user taps the personal option.
     */
    private boolean isSelectCompany = true;
    private VSMRequestInvoicePresenter mPresenter;

    @Override
    protected void initVariables() {

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        price = intent.getStringExtra("price");
        busSubType = intent.getIntExtra("busSubType", 0);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VSMRequestInvoicePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsmrequest_invoice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvPrice = findViewById(R.id.tv_price);
        llSelectCompany = findViewById(R.id.ll_select_company);
        ivSelectCompany = findViewById(R.id.iv_select_company);
        llSelectPerson = findViewById(R.id.ll_select_person);
        ivSelectPerson = findViewById(R.id.iv_select_person);
        etTitle = findViewById(R.id.et_title);
        rlEin = findViewById(R.id.rl_ein);
        etEin = findViewById(R.id.et_ein);
        tvCancel = findViewById(R.id.tv_cancel);
        tvUpload = findViewById(R.id.tv_upload);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_order_detail_invoice_request));
        tvOrderId.setText(orderId);
        // Float.parseFloat throws on a null or non-numeric price extra, so the caller must pass a
        // numeric string such as "12.5"; the converted value is prefixed by the currency symbol.
        tvPrice.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_rmb_symbol), PriceUtils.getRealPrice(Float.parseFloat(price))));
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llSelectCompany.setOnClickListener(this);
        llSelectPerson.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {
        if (null != mPresenter) {
            mPresenter.onDetach();
        }
    }

    /**
     * 申请发票页面埋点---VSM_orderdetail_request_invoice_ancel
     * VSM_orderdetail_request_invoice_submit
     * <p>
     * AI包申请发票页面埋点---VSM_ai_orderdetail_request_invoice_ancel
     * VSM_ai_orderdetail_request_invoice_submit
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_select_company) {
            // The company and personal options act as a radio pair: each branch sets both icons,
            // the flag and the tax row visibility together, so they stay in agreement.
            ivSelectCompany.setImageResource(R.drawable.vsm_package_select);
            ivSelectPerson.setImageResource(R.drawable.vsm_package_normal);
            isSelectCompany = true;
            rlEin.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_select_person) {
            ivSelectCompany.setImageResource(R.drawable.vsm_package_normal);
            ivSelectPerson.setImageResource(R.drawable.vsm_package_select);
            isSelectCompany = false;
            rlEin.setVisibility(View.GONE);
        } else if (id == R.id.tv_cancel) {
            // Logged before finishing, so the event is recorded even though the screen closes
            // right after.
            if (busSubType == 0) {
                StatisticManager.getInstance().onEvent(this, "VSM_orderdetail_request_invoice_ancel");
            } else {
                StatisticManager.getInstance().onEvent(this, "VSM_ai_orderdetail_request_invoice_ancel");
            }
            finish();
        } else if (id == R.id.tv_upload) {
            // The submit event is logged before validation, so taps rejected by the checks below
            // are still counted.
            if (busSubType == 0) {
                StatisticManager.getInstance().onEvent(this, "VSM_orderdetail_request_invoice_submit");
            } else {
                StatisticManager.getInstance().onEvent(this, "VSM_ai_orderdetail_request_invoice_submit");
            }
            // The title is trimmed before the check, so whitespace-only input counts as empty;
            // each failed check returns, so a single tap shows at most one toast.
            if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_invoice_title_worn));
                return;
            }
            // The tax number is required only for company invoices; in personal mode any text left
            // in the hidden field is ignored.
            if (isSelectCompany && TextUtils.isEmpty(etEin.getText().toString().trim())) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_request_ein_worn));
                return;
            }
            if (null != mPresenter) {
                // The second argument encodes the invoice type, 1 for company and 0 for personal;
                // for example, a title of "  Shop A " in personal mode is sent as "Shop A" with an
                // empty tax number.
                if (isSelectCompany) {
                    mPresenter.onClickUpload(orderId, 1, etTitle.getText().toString().trim(), etEin.getText().toString().trim());
                } else {
                    mPresenter.onClickUpload(orderId, 0, etTitle.getText().toString().trim(), "");
                }
            }
        }

    }

    /**
     * 效验单位名称
     */
    public boolean checkTitle(String title) {
        // Accepts 2 to 20 characters, each in the Unicode range U+4E00 to U+9FA5, so a string
        // containing Latin letters, digits or spaces fails.
        String regex = "^[\\u4e00-\\u9fa5]{2,20}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(title).matches();
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showShort(toast);
    }

    @Override
    public void onUploadInvoiceSuccess() {
        // Posted before navigating, so any subscriber to RefreshOrderDetailMessage can reload its
        // data.
        EventBus.getDefault().post(new RefreshOrderDetailMessage());
        // Opens the invoice detail screen by its route, passing the same order id under the
        // "orderId" key that VSMInvoiceActivity reads.
        ARouter.getInstance().build("/renvoro/invoice/VSMInvoiceActivity")
                .withString("orderId", orderId).navigation();
        // Finishing removes the form, so going back from the detail screen does not return to a
        // request that was already submitted.
        finish();
    }
}
