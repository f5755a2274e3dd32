package com.bravobex.customerservice.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravobex.R;
import com.bravobex.customerservice.bean.ContactServiceBean;
import com.bravobex.customerservice.view.MMWechatTaskActivity;
import com.bravobex.customerservice.widget.MMContactServiceTelDialog;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

/**
 * @description: 联系客服
 */
public class MMContactServiceAdapter extends BaseQuickAdapter<ContactServiceBean, MMContactServiceAdapter.ViewHolder> {

    /**
     * Captured at construction and used for every WebView, dialog, intent and toast the adapter
     * creates.
     */
    private Context context;
    /**
     * Only one WebView is held at a time. Each online-service tap destroys the previous one before
     * creating the next.
     */
    private WebView webView;
    /**
     * Set directly or through setContactServiceListener. When null, dialogs and activities still
     * open, but feedback and dialing are skipped.
     */
    public MMContactServiceAdapter.ContactServiceListener delegate;

    public MMContactServiceAdapter(Context context, List<ContactServiceBean> data) {
        super(R.layout.mm_item_contact_service, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, ContactServiceBean item) {

        if (item == null) {
            return;
        }
        // Recommend visibility is set in both branches because holders are recycled. Setting it in
        // one branch only would let the badge from an online row show on a reused hotline row. A
        // null or empty module falls to the hotline branch.
        if (!TextUtils.isEmpty(item.getProblemModule()) && item.getProblemModule().equals("Online technology")) {
            helper.ivIcon.setImageResource(R.drawable.mm_ic_contact_service_online_technology);
            helper.tvTypeTitle.setText(BCLStringUtils.getString(R.string.mm_online_service));
            helper.tvRecommend.setVisibility(View.VISIBLE);
            helper.tvDescrible.setText(BCLStringUtils.getString(R.string.mm_online_service_describle));
        } else {
            helper.ivIcon.setImageResource(R.drawable.mm_ic_contact_service_telephone_hotline);
            helper.tvTypeTitle.setText(BCLStringUtils.getString(R.string.mm_call_hotline));
            helper.tvRecommend.setVisibility(View.GONE);
            helper.tvDescrible.setText(BCLStringUtils.getString(R.string.mm_call_hotline_describle));
        }

        // The listener captures this bind's item. Rebinding a recycled holder replaces the
        // listener, so a tap always acts on the entry currently shown.
        helper.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(item.getProblemModule()) && item.getProblemModule().equals("Online technology")) {
                    // Open type 1 loads the URL in a WebView here. Any other value hands it to an
                    // external browser, including 0, which the presenter produces when open_type
                    // is absent.
                    if (item.getOpenType() == 1) {
                        // Stopping and destroying the old instance releases it before the field is
                        // overwritten. Without this, each tap would leave another WebView loading.
                        if (webView != null) {
                            webView.stopLoading();
                            webView.destroy();
                        }
                        webView = new WebView(context);
                        webView.loadUrl(item.getUrl());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                if (!TextUtils.isEmpty(url)) {
                                    if (url.contains("weixin://")) {
                                        //启动一个微信任务
                                        openMiniProgram(context, item, url);
                                    }
                                }
                                return true;
                            }
                        });
                    } else {
                        WebUtils.openWebWithUrlInBrowser(context, item.getUrl());
                    }
                } else {
                    // Any row whose module is not the online string goes to the confirm dialog,
                    // including rows with an empty module.
                    showContactServiceTelDialog(context, item);
                }
            }
        });
    }

    public void setContactServiceListener(MMContactServiceAdapter.ContactServiceListener delegate) {
        this.delegate = delegate;
    }

    /**
     * 联系客服弹框
     *
     * @param item
     */
    private void showContactServiceTelDialog(Context context, ContactServiceBean item) {

        if (item == null) {
            return;
        }

        String number = item.getNumber();
        String time = item.getTime();

        // With no number there is nothing to dial, so no dialog appears. The time may be empty and
        // is shown as is.
        if (TextUtils.isEmpty(number))
            return;

        // Only OK continues to dialing; cancel just closes the dialog.
        MMContactServiceTelDialog mmContactServiceTelDialog = new MMContactServiceTelDialog(context, new MMContactServiceTelDialog.DialogListener() {
            @Override
            public void onOk() {
                callCustomerServicePhoneNumber(context, item, number);
            }

            @Override
            public void onCancel() {
            }
        });
        mmContactServiceTelDialog.setNumber(number);
        mmContactServiceTelDialog.setTime(time);
        mmContactServiceTelDialog.show();
    }

    /**
     * 拨打热线电话
     *
     * @param context
     * @param item
     * @param tel
     */
    private void callCustomerServicePhoneNumber(Context context, ContactServiceBean item, String tel) {
        // The call itself is placed by the listener. With a listener set, the Hotline statistic is
        // logged, feedback is recorded for the item, and then the number is handed over, in that
        // order. Without a listener the confirmation does nothing.
        if (context == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(tel)) {
            return;
        }

        if (this.delegate != null) {
            StatisticManager.getInstance().onEvent(context, "mine_onClickContactService", "Hotline");
            this.delegate.addFeedback(item);
            this.delegate.callCustomerServicePhoneNumber(tel);
        }
    }

    /**
     * Copies text to the clipboard and shows a "copied" toast. Unlike dialing, it logs the Hotline
     * statistic even when no listener is set, and only the feedback step needs the listener.
     */
    private void copyTextToClipboard(Context context, ContactServiceBean item, String text) {
        if (context == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(text))
            return;

        if (this.delegate != null) {
            this.delegate.addFeedback(item);
        }

        StatisticManager.getInstance().onEvent(context, "mine_onClickContactService", "Hotline");

        // 获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // 确保管理器不为Null
        if (clipboard != null) {
            // 创建一个剪贴数据集，包含一个普通文本及其值
            ClipData clip = ClipData.newPlainText("label", text);

            // 将剪贴数据集置于剪贴板中
            clipboard.setPrimaryClip(clip);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_replicated));
        }
    }

    // 启动微信小程序任务
    private void openMiniProgram(Context context, ContactServiceBean item, String url) {
        if (item == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url))
            return;

        //判断是否安装微信
        if (isWeChatInstalled(context)) {
            if (this.delegate != null) {
                this.delegate.addFeedback(item);
            }

            StatisticManager.getInstance().onEvent(context, "mine_onClickContactService", "Online");
            // The URL travels in the "url" extra. NEW_TASK lets startActivity work from a
            // non-activity context, and REORDER_TO_FRONT brings an existing instance of the
            // activity forward instead of stacking another.
            Intent intent = new Intent(context, MMWechatTaskActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            // Without the app installed, no feedback or statistic is recorded; only the toast is
            // shown.
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_wechat_not_install));
        }
    }

    /**
     * 验证微信是否安装
     *
     * @return
     */
    private boolean isWeChatInstalled(Context context) {
        if (context == null) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        try {
            // Absence is detected by the lookup throwing NameNotFoundException, so any installed
            // version counts as present.
            packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up the row views once per holder. Each id must exist in mm_item_contact_service, or
     * the field stays null and convert fails when it uses it.
     */
    public class ViewHolder extends BaseViewHolder {

        private LinearLayoutCompat item;
        private ImageView ivIcon;
        private TextView tvTypeTitle;
        private TextView tvRecommend;
        private TextView tvDescrible;

        public ViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTypeTitle = view.findViewById(R.id.tv_type_title);
            tvRecommend = view.findViewById(R.id.tv_recommend);
            tvDescrible = view.findViewById(R.id.tv_describle);
        }
    }

    /**
     * 联系客服回调
     */
    public interface ContactServiceListener {

        /**
         * Called only after the user confirms the dialog, with a non-empty number.
         */
        void callCustomerServicePhoneNumber(String phoneNumber);

        /**
         * Called with the tapped entry before dialing and before launching the WeChat task.
         */
        void addFeedback(ContactServiceBean item);
    }
}
