/*
 * Screen for buying a shared-capacity package for one device. It reads device fields and allowed
 * payment codes from the launching Intent, then asks the presenter for pay channels; when they
 * load, it asks for the package list. The package list fills a capacity-type list, and choosing a
 * type refills a shared duration list. The presenter prices each pair of choices and calls
 * refreshSelectResult. The pay buttons open an agreement dialog, agreeing starts payment through
 * the presenter, and getPayResult opens an H5 result page and closes this screen.
 */
package com.braleria.sharecapacity.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.widget.dialog.AgreeProvisionDlg;
import com.braleria.R;
import com.braleria.sharecapacity.adapter.CapacityTypeAdapter;
import com.braleria.sharecapacity.adapter.OpenDurationAdapter;
import com.braleria.sharecapacity.bean.CapacityTypeBean;
import com.braleria.sharecapacity.bean.OpenDurationBean;
import com.braleria.sharecapacity.contract.SMShareCapacityContract;
import com.braleria.sharecapacity.presenter.SMShareCapacityPresenter;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SMShareCapacityActivity extends BaseActivity implements SMShareCapacityContract.SMShareCapacityView, View.OnClickListener {

    private LinearLayout llContent;
    private ConstraintLayout icEmpty,icFail;
    private LinearLayout llBack;
    private TextView tvTitle;
    private LinearLayout llShareExtensionCard;
    private RelativeLayout rlSmPackageInfo;
    private TextView tvCapacityChannel;
    private ListView lvCapacityType;
    private ListView lvOpenTime;
    private TextView tvSelectInfo;
    private TextView tvNeedPay;
    private LinearLayout llAliPay;
    private LinearLayout llWeiXinPay;
    private LinearLayout llUseRules,llOtherPay;

    private SMShareCapacityPresenter mPresenter;
    private CapacityTypeAdapter capacityTypeAdapter;
    private OpenDurationAdapter openDurationAdapter;
    /**
     * -1 means no choice yet; the pay buttons act only when both indexes are 0 or more.
     */
    private int capacityTypeSelectPosition = -1;
    private int openDurationSelectPosition = -1;
    /**
     * Stays null until getPackListSuccess stores the presenter's list; the selection indexes point
     * into it.
     */
    private ArrayList<CapacityTypeBean> mCapacityTypeBeans;
    /**
     * Backing list handed to openDurationAdapter; onCapacityTypeClick clears and refills it in
     * place and then notifies the adapter.
     */
    private List<OpenDurationBean> mOpenDurationBeans;
    //parse params
    private String deviceId;
    private String deviceType;
    private int productType;
    private String hostId;
    private String capacityChannel = "";
    /**
     * Starts as an empty list and may be replaced by the "payChannel" extra; loadData treats null
     * as no recharge-card support.
     */
    private List<Integer> payChannelServerConfList = new ArrayList<>();
    /**
     * Checked by the ll_other_pay click, which shows the WeChat row only when this is true.
     */
    private boolean isShowWeiXin;

    /**
     * When deviceType equals this value, loadData hides the recharge-card entry.
     */
    private final String DEVICE_TYPE_ALI = "ALI";
    private final String DEVICE_TYPE_TD = "TD";

    /**
     * Missing string extras leave their fields null, and a missing productType gives 0.
     */
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
         deviceId = intent.getStringExtra("deviceId");
         deviceType = intent.getStringExtra("deviceType");
         productType = intent.getIntExtra("productType",0);
         hostId = intent.getStringExtra("hostId");
        capacityChannel = intent.getStringExtra("capacityChannel");
        Bundle arguments = intent.getExtras();
        // With no extras bundle the method returns here, so payChannelServerConfList stays the
        // initial empty list.
        if (arguments == null) {
            return;
        }
        if (arguments.getSerializable("payChannel") != null) {
            // Holds integer payment-method codes; loadData looks in it for the RECH_CARD code.
            payChannelServerConfList = (List<Integer>) arguments.getSerializable("payChannel");
        }

    }

    @Override
    protected void initPresenter() {
            mPresenter = new SMShareCapacityPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_capacity;
    }

    /**
     * Each view field is found here, so this must run before loadData or addListener touches them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        llContent = findViewById(R.id.lin_content);
        icEmpty = findViewById(R.id.ic_empty);
        icFail = findViewById(R.id.ic_fail);
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        llShareExtensionCard = findViewById(R.id.ll_share_extension_card);
        rlSmPackageInfo = findViewById(R.id.rl_sm_package_info);
        tvCapacityChannel = findViewById(R.id.tv_capacity_channel);
        lvCapacityType = findViewById(R.id.lv_capacity_type);
        lvOpenTime = findViewById(R.id.lv_open_time);
        tvSelectInfo = findViewById(R.id.tv_select_info);
        tvNeedPay = findViewById(R.id.tv_need_pay);
        llAliPay = findViewById(R.id.ll_ali_pay);
        llWeiXinPay = findViewById(R.id.ll_weixin_pay);
        llUseRules = findViewById(R.id.ll_use_rules);
        llOtherPay = findViewById(R.id.ll_other_pay);
    }

    @Override
    protected void loadData() {
           tvTitle.setText(BCLStringUtils.getString(R.string.sm_share_server));
           tvCapacityChannel.setText(capacityChannel);
           // Begins the request chain: the presenter's success callback, onGetPayChannelsSuccess,
           // asks for the package list.
           if (mPresenter != null) {
                   mPresenter.getPayChannelServerConfList();
           }
           // The recharge-card entry ends up visible only when the list holds the RECH_CARD code
           // and deviceType is non-empty and not "ALI". For example, a list with RECH_CARD and
           // deviceType "TD" shows it, while "ALI", an empty deviceType or a null list hides it.
           if (payChannelServerConfList == null) {
               llShareExtensionCard.setVisibility(View.GONE);
           } else {
               if (payChannelServerConfList.contains(PayCloudUtils.PAYMENT_METHOD.RECH_CARD.value)) {
                   // This VISIBLE is provisional, because the deviceType checks below set the
                   // final state.
                   llShareExtensionCard.setVisibility(View.VISIBLE);
                   if (TextUtils.isEmpty(deviceType)) {
                       llShareExtensionCard.setVisibility(View.GONE);
                   } else {
                       if (DEVICE_TYPE_ALI.equals(deviceType)) {
                           llShareExtensionCard.setVisibility(View.GONE);
                       } else {
                           llShareExtensionCard.setVisibility(View.VISIBLE);
                       }
                   }
               } else {
                   llShareExtensionCard.setVisibility(View.GONE);
               }
           }
    }

    @Override
    protected void addListener() {
        // Every clickable row goes to the single onClick, which branches on the view id.
        llBack.setOnClickListener(this);
        llShareExtensionCard.setOnClickListener(this);
        rlSmPackageInfo.setOnClickListener(this);
        llAliPay.setOnClickListener(this);
        llWeiXinPay.setOnClickListener(this);
        llUseRules.setOnClickListener(this);
        llOtherPay.setOnClickListener(this);
    }


    /**
     * The package request is made only after the pay channels have loaded, using the fixed package
     * type "SHARE_CHANNEL" and the device fields from the Intent.
     */
    @Override
    public void onGetPayChannelsSuccess(ArrayList<String> payChannels) {
        if (mPresenter != null){
            mPresenter.getPackageList("SHARE_CHANNEL", deviceId, deviceType, productType);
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

    /**
     * Each call builds new adapters and a new empty duration list, so a later result replaces the
     * previous selection state.
     */
    @Override
    public void getPackListSuccess(ArrayList<CapacityTypeBean> capacityTypeBeans) {
        //有数据的情况
          llContent.setVisibility(View.VISIBLE);
          // Only the empty page is hidden here; the fail page keeps whatever visibility it had.
          icEmpty.setVisibility(View.GONE);
           mCapacityTypeBeans = capacityTypeBeans;
           capacityTypeAdapter = new CapacityTypeAdapter(this, mCapacityTypeBeans);
           lvCapacityType.setAdapter(capacityTypeAdapter);
            // This list must exist before onCapacityTypeClick runs, because that method clears and
            // refills it.
            mOpenDurationBeans = new ArrayList<>();
            openDurationAdapter = new OpenDurationAdapter(this,mOpenDurationBeans);
            lvOpenTime.setAdapter(openDurationAdapter);
            lvCapacityType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onCapacityTypeClick(position);
                }
            });
           lvOpenTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  onOpenTimeClick(position)    ;
               }
           });
           // Selecting the first type also selects its first duration, so a price shows without a
           // tap. With an empty result both indexes stay -1 and the pay buttons do nothing.
           if (capacityTypeBeans.size()>0){
              onCapacityTypeClick(0);
           }

    }
    /**
     * The duration index is reset to -1 before the new type's durations are copied in. For
     * example, a type with 3 durations fills the list with 3 rows and selects row 0. A type with
     * none clears the price text and hides the info, which leaves the pay buttons inactive.
     */
    private void onCapacityTypeClick(int position){
        capacityTypeSelectPosition = position;
        openDurationSelectPosition = -1;
        capacityTypeAdapter.setPositionSelect(position);
        mOpenDurationBeans.clear();
        mOpenDurationBeans.addAll(mCapacityTypeBeans.get(position).getOpenDurationBeans());
        openDurationAdapter.notifyDataSetChanged();
        if (mOpenDurationBeans.size()>0) {
            onOpenTimeClick(0);
        } else {
            tvSelectInfo.setVisibility(View.GONE);
            tvNeedPay.setText("");
        }
    }
    /**
     * Sends both indexes to the presenter, which computes the price and calls back
     * refreshSelectResult.
     */
    private void onOpenTimeClick(int position){
        // The duration is recorded only once a type is chosen; otherwise it stays -1 even though
        // the adapter highlights the row.
        if (capacityTypeSelectPosition >= 0) {
            openDurationSelectPosition = position;
            }
        openDurationAdapter.setPositionSelect(position);
        if (mPresenter != null) {
            //刷新view
            mPresenter.dealSelectResult(mCapacityTypeBeans,capacityTypeSelectPosition,openDurationSelectPosition);
        }
    }

    /**
     * realPrice is parsed as a float, and non-numeric text throws NumberFormatException. For
     * example, openNumber 2 and realPrice "30.00" show select_1, "2", select_2, select_3 and
     * "30.00". A price of 0 or less shows only the count part.
     */
    @Override
    public void refreshSelectResult(int openNumber, String realPrice, String monthPrice) {
        tvSelectInfo.setVisibility(View.VISIBLE);
        if (Float.parseFloat(realPrice)>0){
            tvSelectInfo.setText(BCLStringUtils.format("%s%d%s%s%s",BCLStringUtils.getString(R.string.sm_package_select_1),openNumber,BCLStringUtils.getString(R.string.sm_package_select_2),BCLStringUtils.getString(R.string.sm_package_select_3),realPrice));
        }else {
                tvSelectInfo.setText(BCLStringUtils.format("%s%d%s",BCLStringUtils.getString(R.string.sm_package_select_1),openNumber,BCLStringUtils.getString(R.string.sm_package_select_2)));
        }

        // The amount to pay is the monthly price string, prefixed with the currency symbol.
        tvNeedPay.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.sm_rmb_symbol) ,monthPrice));

    }

    /**
     * Chooses the domestic or the international H5 domain and appends the payment-result route.
     * The result is passed in the query string: status is 1 for success and 0 for failure. The H5
     * page opens through ARouter and this activity then finishes.
     */
    @Override
    public void getPayResult(String url, String orderId, boolean isSuccess) {
        String webDomain;
        if(!PayCloudUtils.isBuildConfigSupportInternatCloud()){
            webDomain = AppUtils.getH5DomainConfigData(this)+"index.html#/payResult";
        }else {
            webDomain = AppUtils.getInternalH5DomainConfigData(this)+"index.html#/payResult";
        }
        Locale locale = getResources().getConfiguration().locale;
        String lang = locale.toLanguageTag();
        // The status-bar height is converted from pixels to dp and passed along so the H5 page can
        // lay out below the bar.
        int barheight = SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        int status = isSuccess ? 1 : 0;
        String barHeight = "" + barheight;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        // Without an area config the method returns before navigating, so the screen stays open
        // and no result page appears.
        if (areaConfig == null) {
            return;
        }
        String area = areaConfig.getDomainAbbreviation();
        String userId = "";
        User user = LoginUtils.getUserInfo(this);
        // A user who is not logged in, or has no string id, is sent as an empty userId.
        if (user != null && user.getStrId() != null) {
            userId = user.getStrId();
        }
        webDomain = BCLStringUtils.format("%s?status=%d&orderId=%s&lang=%s&barheight=%s&area=%s&userId=%s", webDomain, status, orderId, lang, barHeight, area, userId);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", webDomain)
                .navigation();
        // Finishing removes the purchase screen, so going back from the result page does not
        // return here.
        finish();

    }

    /**
     * Hides the content and shows the empty page; the fail page is left unchanged.
     */
    @Override
    public void showEmptyPage() {
        llContent.setVisibility(View.GONE);
        icEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content and shows the fail page; the empty page is left unchanged.
     */
    @Override
    public void showFailPage() {
        llContent.setVisibility(View.GONE);
        icFail.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetach() {
        // Detaches the presenter so it stops calling back into this view.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
       int id = view.getId();
       if (id == R.id.ll_back) {
               finish();
       } else if (id == R.id.ll_share_extension_card) {
               //跳转到充值卡激活页面
               ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                       .withString("deviceId",deviceId)
                       .withString("deviceType",deviceType)
                       .withString("hostId",hostId)
                       .withString("pkuType","SHARE_CHANNEL")
                       .withInt("productType",productType)
                       .withBoolean("isHaveUsing",false)
                       .withInt("rechargeCardType",1)
                       .navigation(this);
       } else if (id == R.id.rl_sm_package_info) {
               //套餐信息介绍 跳转到H5页面
               ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                       .withString("webTitle", BCLStringUtils.getString(R.string.sm_package_info))
                       .withString("webUrl", PayConstant.getExtendServeUseRuleUrl(this)).navigation(this);
       } else if (id == R.id.ll_ali_pay) {
               //支付宝支付
               if (AppUtils.isContinuousClick()) {
                   // The tap is ignored when AppUtils.isContinuousClick reports it as a rapid
                   // repeat.
                   return;
               }
               // With no complete selection, this branch does nothing. The toast appears only when
               // both indexes are set but the presenter is null.
               if (capacityTypeSelectPosition >= 0 && openDurationSelectPosition >=0) {
                   if (mPresenter != null) {
                    showCloudProvision(0);
                   } else {
                       showToast(BCLStringUtils.getString(R.string.sm_please_select_service));
                   }
               }
       } else if (id == R.id.ll_weixin_pay) {
               //微信支付
                if (AppUtils.isContinuousClick()){
                    return;
                }
               // Both a type and a duration must be chosen; otherwise the user is asked to select
               // a service.
               if (capacityTypeSelectPosition >= 0 && openDurationSelectPosition >=0) {
                   showCloudProvision(1);
                } else {
                    showToast(BCLStringUtils.getString(R.string.sm_please_select_service));
                   }
       } else if (id == R.id.ll_use_rules) {
               //使用说明
               ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                       .withString("webTitle", BCLStringUtils.getString(R.string.sm_share_clause))
                       .withString("webUrl", PayConstant.getExtendServeExplainExUrl(this)).navigation(this);
       } else if (id == R.id.ll_other_pay) {
               // Replaces the other-pay row with the WeChat row, and only when isShowWeiXin is
               // true.
               if (isShowWeiXin) {
                   llWeiXinPay.setVisibility(View.VISIBLE);
                   llOtherPay.setVisibility(View.GONE);
               }
       }
    }
    /**
     * type 0 means Alipay and any other value means WeChat. The dialog returns the type to
     * agree(), which picks the presenter call. The callers have already checked that both
     * selection indexes are 0 or more, and agree() uses them to fetch the package id.
     */
    private void showCloudProvision(final int type){
        AgreeProvisionDlg newInstance = AgreeProvisionDlg.newInstance(this.getString(R.string.sm_share_clause), PayConstant.getExtendServeExplainExUrl(this), type);
        newInstance.show(this.getSupportFragmentManager(), "DIALOG_CLOUD_PROVISION");
        newInstance.setListener(new AgreeProvisionDlg.CloudProvisionListener() {
            @Override
            public void agree(int type) {
                if (type == 0) {
                    if (mPresenter != null) {
                        Map<String,String> paramMap = new HashMap<>();
                        //Map转Json :productType
                        paramMap.put("productType",String.valueOf(productType));
                        // The extra parameters go as JSON; for example, productType 2 becomes
                        // {"productType":"2"}.
                        String json = GsonUtils.toJson(paramMap);
                        mPresenter.onClickAliPay("",mCapacityTypeBeans.get(capacityTypeSelectPosition).getOpenDurationBeans().get(openDurationSelectPosition).getPackageId(),deviceId,deviceType,hostId,json);
                    }
                } else {
                    if (mPresenter != null) {
                        Map<String,String> paramMap = new HashMap<>();
                        //Map转Json :productType
                        paramMap.put("productType",String.valueOf(productType));
                        String json = GsonUtils.toJson(paramMap);
                        mPresenter.onClickWeiXinPay("",mCapacityTypeBeans.get(capacityTypeSelectPosition).getOpenDurationBeans().get(openDurationSelectPosition).getPackageId(),deviceId,deviceType,hostId,json);
                    }
                }
            }

            @Override
            public void close() {

            }
        });

    }
    @Override
    public void showToast(String toast) {
        ToastUtils.showShort(toast);
    }
}
