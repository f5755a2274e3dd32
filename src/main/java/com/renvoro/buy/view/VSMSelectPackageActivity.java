/*
 * Lets the user pick a cloud-storage package for one device and pay for it with Alipay or WeChat
 * Pay, or open the recharge-card activation screen instead. Launch extras are read in
 * initVariables. loadData asks the presenter for pay channels, and onGetPayChannelsSuccess then
 * requests the package list. getPackListSuccess fills the shared list and auto-selects the first
 * entry, which is handed to the presenter's dealSelectResult; refreshSelectResult updates the
 * selection and amount texts. Paying always passes through a provision-agreement dialog whose
 * agree callback calls the presenter, and outcomes come back through getPayResult or startPayFail,
 * which log a statistics state string. An EventBus subscription registered in initView and
 * released in onDestroy closes the page after a recharge-card success message.
 */
package com.renvoro.buy.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLRechargeCardSuccessMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.dialog.AgreeProvisionDlg;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.adapter.PackageListAdapter;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.contract.VSMSelectPackageContract;
import com.renvoro.buy.presenter.VSMSelectPackagePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云服务选择套餐
 */
public class VSMSelectPackageActivity extends BaseActivity implements VSMSelectPackageContract.VSMSelectPackageView,
        View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvTitle; //标题
    private LinearLayout llContent; //套餐列表页
    /**
     * Placeholder shown by showEmptyPage; like icFail, it replaces llContent, which is hidden at
     * the same time.
     */
    private ConstraintLayout icEmpty;
    private ConstraintLayout icFail;
    private LinearLayout llCloudStorageCard; //云存储卡
    private LinearLayout llPackageType; //套餐类型
    private ListView lvPackage;
    private TextView tvSelectInfo;//已选的套餐信息
    private TextView tvNeedPay; //需要支付的金额
    private LinearLayout llAliPay;
    private LinearLayout llWeiXinPay;
    private LinearLayout llUseRules; //套餐使用规则
    private LinearLayout llOtherPay; //其他支付方式

    /**
     * Dismissed in onDetach when still showing, so the dialog does not outlive the screen.
     */
    private AssAlertDialog deviceWornDialog; //设备告知弹窗
    private VSMSelectPackagePresenter mPresenter;
    /**
     * This same list instance is given to the adapter, so getPackListSuccess refills it in place
     * instead of replacing it; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<ResponsePackage.ContentBean> packageList; //套餐列表
    private PackageListAdapter packageListAdapter;
    private String deviceId;
    private String deviceType;
    /**
     * Defaults to 0 when the extra is absent. It is forwarded to the package request and the
     * recharge-card screen, and serialized into the pay tag JSON.
     */
    private int productType;
    /**
     * Required for paying: check4GDeviceAndShowCloudProvision stops when it is empty. It is also
     * used to look up the host for statistics labels.
     */
    private String hostId;
    private String pkuType;
    /**
     * Set only by onClickItem; it guards the currPackage dereference in the agree callback.
     */
    private boolean isSelectPackage = false; //是否已经选择了套餐
    private ResponsePackage.ContentBean currPackage; //当前选的套餐
    /**
     * First segment of every statistics state string; a null value is formatted as the text
     * "null".
     */
    private String fromType; //来源

    /**
     * Stays empty unless the launch intent carries an orderId extra; passed to both presenter pay
     * calls.
     */
    private String orderId = "";
    /**
     * Holds "[AliPay]" or "[WxPay]" after a pay click and is null before one. It is concatenated
     * into the statistics strings.
     */
    private String payMethod; //支付方式
    /**
     * Combined with a CLOUD_REDUCTION package, this blocks the purchase and shows
     * showUsingBuyFreeDialog.
     */
    private boolean isHaveUsing;
    /**
     * Compared with deviceType in loadData; an "ALI" device never shows the recharge-card entry.
     */
    private final String DEVICE_TYPE_ALI = "ALI"; //阿里设备
    private final String DEVICE_TYPE_TD = "TD"; //td设备

    /**
     * Checked by the "other pay" click: only when true does that click reveal the WeChat row and
     * hide the other-pay row.
     */
    private boolean isShowWeiXin; //微信支付显示标识

    /**
     * Integer channel codes compared against PayCloudUtils.PAYMENT_METHOD values. It starts empty
     * and can be replaced from the "payChannel" extra.
     */
    private List<Integer> payChannelServerConfList = new ArrayList<>(); //支付渠道列表

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        deviceType = intent.getStringExtra("deviceType");
        productType = intent.getIntExtra("productType", 0);
        hostId = intent.getStringExtra("hostId");
        pkuType = intent.getStringExtra("pkuType");
        isHaveUsing = intent.getBooleanExtra("isHaveUsing", false);
        fromType = intent.getStringExtra("fromType");
        // Guarded with hasExtra so the empty-string default survives when no order is being
        // continued.
        if(intent.hasExtra("orderId")){
            orderId = intent.getStringExtra("orderId");
        }
        Bundle bundle = intent.getExtras();
        // Without an extras bundle, the empty channel list stays in place, and loadData then hides
        // the recharge-card entry.
        if(bundle == null){
            return;
        }
        if(bundle.getSerializable("payChannel") != null){
            // The cast is unchecked, so the sender must put a serialized List of Integer under
            // "payChannel"; other element types only fail later, when read.
            payChannelServerConfList = (List<Integer>) bundle.getSerializable("payChannel");
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VSMSelectPackagePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsmselect_package;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration is required for closePage to receive CLRechargeCardSuccessMessage and is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        llContent = findViewById(R.id.lin_content);
        icEmpty = findViewById(R.id.ic_empty);
        icFail = findViewById(R.id.ic_fail);
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        llCloudStorageCard = findViewById(R.id.ll_cloud_storage_card);
        llPackageType = findViewById(R.id.ll_package_type);
        lvPackage = findViewById(R.id.lv_package);
        tvSelectInfo = findViewById(R.id.tv_select_info);
        tvNeedPay = findViewById(R.id.tv_need_pay);
        llAliPay = findViewById(R.id.ll_ali_pay);
        llWeiXinPay = findViewById(R.id.ll_weixin_pay);
        llUseRules = findViewById(R.id.ll_use_rules);
        llOtherPay = findViewById(R.id.ll_other_pay);

        packageList = new ArrayList<>();
        packageListAdapter = new PackageListAdapter(this, packageList);
        lvPackage.setAdapter(packageListAdapter);
        lvPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks share one path with the automatic first selection in
                // getPackListSuccess.
                onClickItem(position);
            }
        });
    }

    /**
     * Marks a package as chosen, highlights the row in the adapter and hands the package to the
     * presenter's dealSelectResult. The position must index into packageList.
     */
    private void onClickItem(int position) {
        isSelectPackage = true;
        currPackage = packageList.get(position);
        packageListAdapter.setPositionSelect(position);
        if (mPresenter != null) {
            mPresenter.dealSelectResult(currPackage);
        }
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_select_package_title));
        if (mPresenter != null) {
            // Only the request starts here; a successful response continues in
            // onGetPayChannelsSuccess, which chains the package-list fetch.
            mPresenter.getPayChannelServerConfList();
        }
        // The recharge-card entry is visible only when the channel list contains the RECH_CARD
        // code and deviceType is non-empty and not "ALI". For example, "TD" with RECH_CARD present
        // shows the entry, while "ALI" or an empty deviceType hides it.
        if(payChannelServerConfList == null){
            llCloudStorageCard.setVisibility(View.GONE);
        }else{
            if (payChannelServerConfList.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                if(TextUtils.isEmpty(deviceType)){
                    llCloudStorageCard.setVisibility(View.GONE);
                }else{
                    if(DEVICE_TYPE_ALI.equals(deviceType)){
                        llCloudStorageCard.setVisibility(View.GONE);
                    }else{
                        llCloudStorageCard.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                llCloudStorageCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetPayChannelsSuccess(ArrayList<String> channels) {
        // The returned channel names are not read here; success only triggers the package-list
        // request with the launch parameters.
        if (mPresenter != null) {
            mPresenter.getPackageList(pkuType, deviceId, deviceType, productType);
        }
    }

    @Override
    public void getPackListSuccess(ResponsePackage result) {
        // Guards against views and adapter not yet built by initView.
        if (packageList == null) {
            BCLLog.e("packageList is null");
            return;
        }

        if (packageListAdapter == null) {
            BCLLog.e("packageListAdapter is null");
            return;
        }

        llContent.setVisibility(View.VISIBLE);

        // The list is cleared before adding, so repeated responses do not duplicate rows.
        packageList.clear();
        List<ResponsePackage.ContentBean> contentBeans = result.getContent();
        packageList.addAll(contentBeans);
        packageListAdapter.notifyDataSetChanged();
        // On a non-empty result, the first package is selected automatically so the price texts
        // are filled at once. On an empty result nothing is selected and no price text is set.
        if (packageList.size() > 0) {
            onClickItem(0);
        }
    }

    @Override
    public void showALiPay() {
        llAliPay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWeiXinPay() {
        llWeiXinPay.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshSelectResult(String packageName, String packagePrice, String needPay) {
        tvSelectInfo.setVisibility(View.VISIBLE);
        if (Float.parseFloat(packagePrice) > 0) {
            tvSelectInfo.setText(BCLStringUtils.format("%s%s%s%s", BCLStringUtils.getString(R.string.vsm_package_select_1),
                    packageName, BCLStringUtils.getString(R.string.vsm_package_select_2), packagePrice));
        } else {
            tvSelectInfo.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_package_select_1), packageName));
        }
        tvNeedPay.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_rmb_symbol), needPay));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(CLRechargeCardSuccessMessage message) {
        finish();
    }

    @Override
    public void getPayResult(String errorMsg, String orderId, boolean isFree, boolean isSuccess) {
        String devType = "";//nvr 4G wifi ipc
        String connType = "";//ali p2ppro

        if (!TextUtils.isEmpty(hostId)) {
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host != null) {
                // A NetVideoServer host is labelled [nvr]. Otherwise 4G support wins over Wi-Fi
                // support, and a device found in neither state, or missing from TDEasySDK, falls
                // back to [ipc].
                if(host.getiDevTypeId() == DevType.NetVideoServer.getValue()){
                    devType = "[nvr]";
                } else {
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                    if(easyDevice != null && easyDevice.isSupportNet4g()) {
                        devType = "[4G]";
                    } else if(easyDevice != null && easyDevice.isSupportNetWifi()) {
                        devType = "[wifi]";
                    } else {
                        devType = "[ipc]";
                    }
                }

                // Only P2PPRO and ALI connections get a label; any other type leaves connType
                // empty.
                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    connType = "[p2ppro]";
                } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    connType = "[ali]";
                }
            }
        }

        String state = String.format("%s%s%s%s", fromType, payMethod, connType, devType);

        if (isFree) {
            state += "[freePackage]";
        } else {
            state += "[payPackage]";
        }

        if (isSuccess) {
            state += "[success]";
        } else {
            state += "[fail]";
        }
        StatisticManager.getInstance().onEvent(this, "VSM_buyState", state);

        String resultPage = "index.html#/payResult";
        String h5Domain;
        // The H5 domain comes from the international config when the build supports the
        // international cloud, otherwise from the domestic config.
        if(PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            h5Domain = AppUtils.getInternalH5DomainConfigData(this);
        } else {
            h5Domain = AppUtils.getH5DomainConfigData(this);
        }
        String url = h5Domain + resultPage;
        //结果页参数: language 语言  barheight 状态栏高度  area 区域  userId 用户
        Locale loc = getResources().getConfiguration().locale;
        String languageTag = loc.toLanguageTag();
        // The status-bar height is converted to dp so the H5 page can pad its header.
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        // Without an area config the method returns after logging statistics but before
        // navigating, so the page stays open.
        if(areaConfig == null) {
            return;
        }
        String area = areaConfig.getDomainAbbreviation();
        User user = LoginUtils.getUserInfo(this);
        // An empty userId is sent when no user, or no user id, is available.
        String userId = "";
        if(user != null) {
            String strId = user.getStrId();
            if(strId != null) {
                userId = strId;
            }
        }
        int status = isSuccess ? 1 : 0;
        // Produces a URL such as
        // ".../index.html#/payResult?status=1&orderId=A1&lang=zh-CN&barheight=24&area=cn&userId=U1",
        // where status is 1 on success and 0 otherwise.
        url = BCLStringUtils.format("%s?status=%d&orderId=%s&lang=%s&barheight=%s&area=%s&userId=%s", url, status, orderId, languageTag, barHeight, area, userId);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
        // The page finishes after starting the result page, so Back from the result does not
        // return to package selection.
        finish();
    }

    @Override
    public void showEmptyPage() {
        llContent.setVisibility(View.GONE);
        icEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailPage() {
        llContent.setVisibility(View.GONE);
        icFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void startPayFail() {
        String devType = "";//nvr 4G wifi ipc
        String connType = "";//ali p2ppro
        if (!TextUtils.isEmpty(hostId)) {
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host != null) {
                if(host.getiDevTypeId() == DevType.NetVideoServer.getValue()){
                    devType = "[nvr]";
                } else {
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                    if(easyDevice != null && easyDevice.isSupportNet4g()) {
                        devType = "[4G]";
                    } else if(easyDevice != null && easyDevice.isSupportNetWifi()) {
                        devType = "[wifi]";
                    } else {
                        devType = "[ipc]";
                    }
                }

                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    connType = "[p2ppro]";
                } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    connType = "[ali]";
                }
            }
        }

        String state = String.format("%s%s%s%s%s%s", fromType, payMethod, connType, devType, "[payPackage]", "[fail]");
        StatisticManager.getInstance().onEvent(this, "VSM_buyState", state);
    }

    @Override
    public List<Integer> getPayChannelServerConfList() {
        if(payChannelServerConfList != null) {
            return payChannelServerConfList;
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llCloudStorageCard.setOnClickListener(this);
        llPackageType.setOnClickListener(this);
        llAliPay.setOnClickListener(this);
        llWeiXinPay.setOnClickListener(this);
        llUseRules.setOnClickListener(this);
        llOtherPay.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {
        if (deviceWornDialog != null && deviceWornDialog.isShowing()) {
            deviceWornDialog.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    //使用中的设备不支持再次购买减免套餐
    private void showUsingBuyFreeDialog() {
        AssOneBtnDialog alert = new AssOneBtnDialog(VSMSelectPackageActivity.this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.vsm_buy_tips), BCLStringUtils.getString(R.string.cl_sure));
        alert.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            // The back row goes through the same confirmation dialog as the hardware Back key.
            showBackDialog();
        } else if (id == R.id.ll_cloud_storage_card) {
            // Always opens activation with pkuType "CLOUD_DISK", whatever pkuType this screen was
            // launched with.
            ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                    .withString("deviceId", deviceId)
                    .withString("deviceType", deviceType)
                    .withString("hostId", hostId)
                    .withString("pkuType", "CLOUD_DISK")
                    .withInt("productType", productType)
                    .withBoolean("isHaveUsing", isHaveUsing)
                    .navigation(this);
        } else if (id == R.id.ll_package_type) {
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", BCLStringUtils.getString(R.string.vsm_package_type_info))
                    .withString("webUrl", PayConstant.getCloudFaqUrl(this))
                    .navigation(this);
        } else if (id == R.id.ll_ali_pay) {
            // isContinuousClick filters rapid repeat taps. Alipay passes code 0 and WeChat Pay
            // code 1 to the provision dialog, and that code comes back in the agree callback.
            if (!AppUtils.isContinuousClick()) {
                payMethod = "[AliPay]";
                StatisticManager.getInstance().onEvent(VSMSelectPackageActivity.this, "VSM_pay_by_AliPay");
                this.check4GDeviceAndShowCloudProvision(0);
            }
        } else if (id == R.id.ll_weixin_pay) {
            if (!AppUtils.isContinuousClick()) {
                payMethod = "[WxPay]";
                StatisticManager.getInstance().onEvent(VSMSelectPackageActivity.this, "VSM_pay_by_wechart");
                this.check4GDeviceAndShowCloudProvision(1);
            }
        } else if (id == R.id.ll_use_rules) {
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", BCLStringUtils.getString(R.string.vsm_package_clause))
                    .withString("webUrl", PayConstant.getCloudProvisionUrl(VSMSelectPackageActivity.this))
                    .navigation(this);
        } else if (id == R.id.ll_other_pay) {
            StatisticManager.getInstance().onEvent(VSMSelectPackageActivity.this, "VSM_pay_select_other_methods");
            if (isShowWeiXin) {
                llWeiXinPay.setVisibility(View.VISIBLE);
                llOtherPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Without a hostId, the error is logged and no provision dialog appears, so payment cannot
     * start.
     */
    private void check4GDeviceAndShowCloudProvision(int payMethod) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        showCloudProvision(payMethod);
    }

    /**
     * 通过hostId判断是否为4G设备
     */
    public boolean is4GDevice(String hostId) {
        if(TextUtils.isEmpty(hostId)) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if(easyDevice == null) {
            return false;
        }
        if(easyDevice.isSupportNet4g()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the package clause with the chosen pay code. The dialog's agree callback, not the pay
     * button, starts the actual purchase.
     */
    private void showCloudProvision(int payMethod) {
        AgreeProvisionDlg dialog = AgreeProvisionDlg.newInstance(getString(R.string.vsm_package_clause),
                PayConstant.getCloudProvisionUrl(VSMSelectPackageActivity.this), payMethod);
        dialog.show(getSupportFragmentManager(), "DIALOG_CLOUD_PROVISION");
        dialog.setListener(new AgreeProvisionDlg.CloudProvisionListener() {
            @Override
            public void close() {
                // Uses the field payMethod label, for example "[WxPay]"; the method's int
                // parameter only selects the channel.
                StatisticManager.getInstance().onEvent(VSMSelectPackageActivity.this, "VSM_cloudProvision_onclick_back",
                        String.format("%s%s", fromType, VSMSelectPackageActivity.this.payMethod));
            }

            @Override
            public void agree(int payMethod) {
                //0 支付宝, 其他为微信
                if(payMethod != 0) {
                    if (isSelectPackage) {
                        // getSpecification must be non-null once a package is selected. A
                        // reduction package on a device that already has a package in use is
                        // refused.
                        if (currPackage.getSpecification().equals("CLOUD_REDUCTION") && isHaveUsing) {
                            showUsingBuyFreeDialog();
                        } else {
                            if (mPresenter != null) {
                                // The tag sent to the presenter is JSON such as
                                // {"productType":"0"}.
                                HashMap<String, String> unionTg = new HashMap<>();
                                unionTg.put("productType", String.valueOf(productType));
                                String tag = GsonUtils.toJson(unionTg);
                                mPresenter.onClickWeiXinPay(orderId, currPackage.getId(), deviceId, deviceType, hostId, tag);
                            }
                        }
                    } else {
                        // Reached when no package was ever selected, for example after an empty
                        // package list.
                        showToast(BCLStringUtils.getString(R.string.vsm_please_select_package));
                    }
                } else {
                    if (isSelectPackage) {
                        if (currPackage.getSpecification().equals("CLOUD_REDUCTION") && isHaveUsing) {
                            showUsingBuyFreeDialog();
                        } else {
                            if (mPresenter != null) {
                                HashMap<String, String> unionTg = new HashMap<>();
                                unionTg.put("productType", String.valueOf(productType));
                                String tag = GsonUtils.toJson(unionTg);
                                mPresenter.onClickAliPay(orderId, currPackage.getId(), deviceId, deviceType, hostId, tag);
                            }
                        }
                    } else {
                        showToast(BCLStringUtils.getString(R.string.vsm_please_select_package));
                    }
                }
            }
        });
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the confirmation dialog instead of super.onKeyDown; other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Choosing OK does nothing and keeps the user on the page. Cancel logs the back event with
     * fromType and finishes the screen.
     */
    private void showBackDialog() {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {
                StatisticManager.getInstance().onEvent(VSMSelectPackageActivity.this, "VSM_package_onclick_back", fromType);
                finish();
            }
        }, BCLStringUtils.getString(R.string.vsm_cloud_buy_back_worn));
        assAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the EventBus does not keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
