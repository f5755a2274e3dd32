/*
 * Shows the details of one invoice request for an order and lets the user open the finished
 * invoice PDF. The order id arrives as the intent extra "orderId" and is passed to the presenter
 * in loadData. The presenter answers through onGetInvoiceSuccess, which stores the response and
 * fills the text views. The stored response is shared with the click handler, which starts an
 * ACTION_VIEW intent only when a response has arrived and its PDF URL passes isUrlValid. loadData
 * relies on initVariables, initPresenter and initView having already set orderId, mPresenter and
 * the views.
 */
package com.renvoro.invoice.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.invoice.bean.ResponseInvoice;
import com.renvoro.invoice.contract.VSMInvoiceContract;
import com.renvoro.invoice.presenter.VSMInvoicePresenter;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 发票详情
 */
public class VSMInvoiceActivity extends BaseActivity implements VSMInvoiceContract.VSMInvoiceView, View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle, tvOrderId, tvInvoiceState, tvRequestTime, tvInvoiceTitle, tvEin, tvPrice, tvSeeInvoice;

    private String orderId;
    /**
     * Null until onGetInvoiceSuccess runs; while it is null, onClick tells the user the invoice is
     * not yet available instead of opening anything.
     */
    private ResponseInvoice responseInvoice;

    private VSMInvoicePresenter mPresenter;

    @Override
    protected void initVariables() {
        // May be null if the caller passed no extra; it is forwarded unchanged to the presenter.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VSMInvoicePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsminvoice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvOrderId = findViewById(R.id.tv_order_id);
        tvInvoiceState = findViewById(R.id.tv_invoice_state);
        tvRequestTime = findViewById(R.id.tv_request_time);
        tvInvoiceTitle = findViewById(R.id.tv_invoice_title);
        tvEin = findViewById(R.id.tv_ein);
        tvPrice = findViewById(R.id.tv_price);
        tvSeeInvoice = findViewById(R.id.tv_see_invoice);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_invoice_query));
        if (null != mPresenter) {
            mPresenter.onGetInvoice(orderId);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvSeeInvoice.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {
        if (null != mPresenter) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_see_invoice) {
            if (null != responseInvoice) {
                // A response without content yields a null URL, which then fails validation and
                // shows the failure toast rather than throwing.
                String url = responseInvoice.getContent() != null ? responseInvoice.getContent().getPdfUrl() : null;
                boolean isUrlValid = isUrlValid(url);
                if (isUrlValid) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_see_invoice_fail));
                }

            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_invoice_not_open));
            }
        }
    }

    /**
     * 检测URL是否合法
     */
    private boolean isUrlValid(String urlPath) {
        boolean mUrl = false;
        try {
            // Parsed only for its exception: a string that java.net.URL rejects jumps to the
            // catch, and the method returns false.
            new URL(urlPath);
            // Beyond parsing, the string must be accepted by URLUtil.isValidUrl and must also
            // match Patterns.WEB_URL as a whole; failing either check leaves the result false.
            if (URLUtil.isValidUrl(urlPath) && (Patterns.WEB_URL.matcher(urlPath).matches())) {
                mUrl = true;
            }
        } catch (MalformedURLException e) {
            mUrl = false;
        }
        return mUrl;
    }

    @Override
    public void showToast(int tipResId) {
        ToastUtils.showShort(BCLStringUtils.getString(tipResId));
    }

    @Override
    public void onGetInvoiceSuccess(ResponseInvoice responseInvoice) {
        // Stored before the content check, so a response with null content still lets the
        // view-invoice click go ahead, where it falls to the failure toast.
        this.responseInvoice = responseInvoice;
        ResponseInvoice.ContentBean content = responseInvoice.getContent();
        if (content == null)
            return;
        tvOrderId.setText(content.getOrderId());
        // Only status 1 makes the view-invoice button visible; any status other than 0, 1 or 2
        // leaves the state color and button visibility as they were.
        if (content.getStatus() == 0) {//待处理
            tvInvoiceState.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_light_orange));
            tvSeeInvoice.setVisibility(View.GONE);
        } else if (content.getStatus() == 1) {//已完成
            tvInvoiceState.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Color_icon_green));
            tvSeeInvoice.setVisibility(View.VISIBLE);
        } else if (content.getStatus() == 2) {//待补充
            tvInvoiceState.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Alert_TipsColor));
            tvSeeInvoice.setVisibility(View.GONE);
        }
        tvInvoiceState.setText(content.getStatusText());
        tvRequestTime.setText(content.getCreatTime());
        if (!TextUtils.isEmpty(content.getHeader())) {
            tvInvoiceTitle.setText(content.getHeader());
        } else {
            tvInvoiceTitle.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
        }

        // An iscompany value of 1 shows the tax number row with its divider and container; any
        // other value hides all three, though tvEin is still filled below.
        tvEin.setVisibility(content.getIscompany() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_tax_line).setVisibility(content.getIscompany() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_ein_rl).setVisibility(content.getIscompany() == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(content.getTaxNo())) {
            tvEin.setText(content.getTaxNo());
        } else {
            tvEin.setText(BCLStringUtils.getString(R.string.vsm_text_nothing));
        }
        // Shown as the currency symbol string followed directly by the PriceUtils conversion of
        // the raw price, with no separator.
        tvPrice.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_rmb_symbol), PriceUtils.getRealPrice(content.getPrice())));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and returns false instead of passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
