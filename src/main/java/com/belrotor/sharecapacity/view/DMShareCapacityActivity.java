/*
 * Lets the user choose a cloud capacity-sharing package and a duration, shows the resulting
 * summary and price, and starts Alipay or WeChat payment for the chosen package id. loadData asks
 * the presenter for pay channels; only onGetPayChannelsSuccess then requests the package list, and
 * getPackListSuccess binds both lists and auto-selects the first package, which in turn
 * auto-selects its first duration. Each selection passes both stored indexes to
 * presenter.dealSelectResult, which answers through refreshSelectResult. The pay clicks read the
 * package id through the same two indexes, and the presenter reports the outcome through
 * getPayResult, which opens a result screen and closes this one.
 */
package com.belrotor.sharecapacity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.sharecapacity.adapter.CapacityTypeAdapter;
import com.belrotor.sharecapacity.adapter.OpenDurationAdapter;
import com.braleria.sharecapacity.bean.CapacityTypeBean;
import com.braleria.sharecapacity.bean.OpenDurationBean;
import com.belrotor.sharecapacity.contract.DMShareCapacityContract;
import com.belrotor.sharecapacity.presenter.DMShareCapacityPresenter;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 云容量共享套餐选择界面
 */
public class DMShareCapacityActivity extends BaseActivity implements DMShareCapacityContract.DMShareCapacityView, View.OnClickListener {

    private DMShareCapacityPresenter mPresenter;                //业务主办类
    private ArrayList<CapacityTypeBean> mCapacityTypeBeans;     //云容量共享套餐选择列表
    private CapacityTypeAdapter capacityTypeAdapter;            //云容量共享套餐选择界面适配器
    private OpenDurationAdapter openDurationAdapter;            //升级服务时长选择界面适配器
    /**
     * -1 means no package is selected; the pay clicks check that this is >= 0 before indexing
     * mCapacityTypeBeans.
     */
    private int capacityTypeSelectPosition = -1;                //当前选中的云容量共享套餐位置
    /**
     * -1 means no duration selected; onCapacityTypeClick resets it and onOpenTimeClick sets it.
     */
    private int openDurationSelectPosition = -1;                //当前选中的升级服务时长位置
    /**
     * Holds the durations of the selected package; after getPackListSuccess it is cleared and
     * refilled in place by onCapacityTypeClick, and the duration adapter is then notified.
     */
    private List<OpenDurationBean> mOpenDurationBeans;          //升级服务时长选择列表
    /**
     * Shown in tvCapacityChannel; initVariables overwrites it with the intent extra, which is null
     * if the caller did not pass one.
     */
    private String capacityChannel = "";
    private String deviceId;
    private String deviceType;
    private String hostId;

    //content view
    private LinearLayout llContent;
    //empty view
    private ConstraintLayout icEmpty;
    //fail view
    private ConstraintLayout icFail;
    //back view
    private RelativeLayout rlBack;
    //title view
    private TextView tvTitle;
    //right view
    private RelativeLayout rlAbout;
    //right image
    private ImageView ivAbout;

    //capacity type select listview
    private ListView lvCapacityType;
    //openTime select listview
    private ListView lvOpenTime;
    //select info
    private TextView tvSelectInfo;
    //need pay
    private TextView tvNeedPay;
    //ali pay
    private LinearLayout llAliPay;
    //weixin pay
    private LinearLayout llWeiXinPay;
    //use rules
    private LinearLayout llUseRules;
    //other pay
    private LinearLayout llOtherPay;
    //share channel
    private TextView tvCapacityChannel;


    //weixin pay switch
    private boolean isShowWeiXin;

    @Override
    protected void initVariables() {
        // deviceId and hostId are passed unchanged into both pay requests, and capacityChannel
        // becomes the channel label in loadData.
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        deviceType = intent.getStringExtra("deviceType");
        hostId = intent.getStringExtra("hostId");
        capacityChannel = intent.getStringExtra("capacityChannel");

    }

    @Override
    protected void initPresenter() {
        mPresenter = new DMShareCapacityPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dmshare_capacity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llContent = findViewById(R.id.lin_content);                         //content view
        icEmpty = findViewById(R.id.ic_empty);                              //empty view
        icFail = findViewById(R.id.ic_fail);                                //fail view
        rlBack = findViewById(R.id.btn_tb_left);                            //back view
        tvTitle = findViewById(R.id.tv_tb_title);                           //title view
        rlAbout = findViewById(R.id.btn_tb_right);                          //right view
        ivAbout = findViewById(R.id.iv_tb_right);                           //right image
        tvCapacityChannel = findViewById(R.id.tv_capacity_channel);         //share channel
        lvCapacityType = findViewById(R.id.lv_capacity_type);               //capacity type listview
        lvOpenTime = findViewById(R.id.lv_open_time);                       //openTime listview
        tvSelectInfo = findViewById(R.id.tv_select_info);                   //select info
        tvNeedPay = findViewById(R.id.tv_need_pay);                         //need pay
        llAliPay = findViewById(R.id.ll_ali_pay);                           //ali pay
        llWeiXinPay = findViewById(R.id.ll_weixin_pay);                     //weixin pay
        llUseRules = findViewById(R.id.ll_use_rules);                       //use rules
        llOtherPay = findViewById(R.id.ll_other_pay);                       //other pay
    }

    @Override
    protected void loadData() {
        tvTitle.setText(R.string.dm_share_server);                          //title text
        tvCapacityChannel.setText(capacityChannel);
        rlAbout.setVisibility(View.VISIBLE);                                //right view show
        ivAbout.setImageResource(R.drawable.dm_icon_about);                 //image

        //1.获取支付配置
        if (null != mPresenter) {
            // Start of the load chain: the package list is requested only from
            // onGetPayChannelsSuccess, so it never loads unless this request reports success.
            mPresenter.getPayChannels();
        }

    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        llAliPay.setOnClickListener(this);
        llWeiXinPay.setOnClickListener(this);
        llUseRules.setOnClickListener(this);
        llOtherPay.setOnClickListener(this);
    }

    /**
     * 描述：获取支付渠道成功
     */
    @Override
    public void onGetPayChannelsSuccess(ArrayList<String> channels) {
        //2.获取套餐类型
        if (null != mPresenter) {
            // The channels passed in are not read here; pay entry visibility comes from showALiPay
            // and showWeiXinPay, and this only moves on to the package request with the fixed type
            // "SHARE_CHANNEL".
            mPresenter.getPackageList("SHARE_CHANNEL");
        }
    }

    /**
     * 描述：展示支付宝
     */
    @Override
    public void showALiPay() {
        llAliPay.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：展示其他支付方式入口
     */
    @Override
    public void showWeiXinPay() {
        // The WeChat row is not shown yet; the flag lets a click on the "other pay" row swap it in
        // (see onClick).
        isShowWeiXin = true;
        llOtherPay.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：获取套餐列表成功
     */
    @Override
    public void getPackListSuccess(ArrayList<CapacityTypeBean> mCapacityTypeBeans) {
        // Both adapters are rebuilt each time a list arrives; the duration list starts empty and
        // is filled only when a package is selected.
        this.mCapacityTypeBeans = mCapacityTypeBeans;
        capacityTypeAdapter = new CapacityTypeAdapter(this, this.mCapacityTypeBeans);
        lvCapacityType.setAdapter(capacityTypeAdapter);
        //升级服务时长默认值
        mOpenDurationBeans = new ArrayList<OpenDurationBean>();
        openDurationAdapter = new OpenDurationAdapter(this, mOpenDurationBeans);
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
                onOpenTimeClick(position);
            }
        });
        // Auto-selecting the first package fills the durations and price without a tap; with an
        // empty list both positions stay -1, so the pay clicks show a toast instead of indexing.
        if (mCapacityTypeBeans.size() > 0) {
            onCapacityTypeClick(0);
        }
    }

    /**
     * 描述：单击云容量共享套餐
     */
    private void onCapacityTypeClick(int position) {
        capacityTypeSelectPosition = position;
        // Reset before the refill so a stale index from the previous package cannot reach the pay
        // click: had duration 2 been chosen and the new package has one duration, get(2) would
        // fail.
        openDurationSelectPosition = -1;
        capacityTypeAdapter.setPositionSelect(position);
        mOpenDurationBeans.clear();
        mOpenDurationBeans.addAll(mCapacityTypeBeans.get(position).getOpenDurationBeans());
        openDurationAdapter.notifyDataSetChanged();
        // Auto-selects the first duration; a package with none hides the summary, clears the price
        // and leaves openDurationSelectPosition at -1, so payment stays blocked.
        if (mOpenDurationBeans.size() > 0) {
            onOpenTimeClick(0);
        } else {
            tvSelectInfo.setVisibility(View.GONE);
            tvNeedPay.setText("");
        }
    }

    /**
     * 描述：单击升级服务时长
     */
    private void onOpenTimeClick(int position) {
        // Keeps the duration index at -1 while no package is selected, although the adapter
        // highlight below is still set.
        if (capacityTypeSelectPosition >= 0) {
            openDurationSelectPosition = position;
        }
        openDurationAdapter.setPositionSelect(position);

        //判断选择结果
        if (null != mPresenter) {
            // The presenter receives the full list and both indexes (the duration index may still
            // be -1) and answers through refreshSelectResult.
            mPresenter.dealSelectResult(mCapacityTypeBeans, capacityTypeSelectPosition, openDurationSelectPosition);
        }
    }

    /**
     * 描述：刷新套餐及套餐时长选择结果
     */
    @Override
    public void refreshSelectResult(int alarmDays, String tfDays, String needPay) {
        tvSelectInfo.setVisibility(View.VISIBLE);
        // tfDays must be a numeric string, since parseFloat throws on null or non-numeric text;
        // for example alarmDays 30 and tfDays "7" give select_1 + "30" + select_2 + select_3 +
        // "7", while tfDays "0" drops the last two parts.
        if (Float.parseFloat(tfDays) > 0) {
            tvSelectInfo.setText(String.format("%s%d%s%s%s", StringUtils.getString(R.string.dm_package_select_1), alarmDays,
                    StringUtils.getString(R.string.dm_package_select_2), StringUtils.getString(R.string.dm_package_select_3), tfDays));
        } else {
            tvSelectInfo.setText(String.format("%s%d%s", StringUtils.getString(R.string.dm_package_select_1), alarmDays,
                    StringUtils.getString(R.string.dm_package_select_2)));
        }
        // needPay is shown as given after the currency symbol, e.g. "9.9" becomes the symbol
        // followed by 9.9.
        tvNeedPay.setText(String.format("%s%s", getString(R.string.dm_rmb_symbol), needPay));
    }

    /**
     * 描述：获取开通结果
     */
    @Override
    public void getPayResult(String payType, String outTradeNo, boolean isOpenSuccess) {
        // Passes the order number and success flag to the result screen, then finishes so that
        // Back does not return to the package choice.
        ARouter.getInstance().build("/renvoro/buy/VSMPayResultActivity")
                .withString("orderId", outTradeNo)
                .withBoolean("isPaySuccess", isOpenSuccess)
                .navigation(this);
        finish();
    }

    /**
     * 描述：空布局展示
     */
    @Override
    public void showEmptyPage() {
        // Only the content is hidden; the fail view keeps whatever visibility it already had.
        llContent.setVisibility(View.GONE);
        icEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：请求失败布局展示
     */
    @Override
    public void showFailPage() {
        llContent.setVisibility(View.GONE);
        icFail.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetach() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        //返回
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.btn_tb_right) {
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", getString(R.string.dm_package_info))
                    .withString("webUrl", PayConstant.getExtendServeUseRuleUrl(this))
                    .navigation(this);
        } else if (v.getId() == R.id.ll_ali_pay) {
            // Both indexes must be set; the package id is read from the selected package's own
            // duration list, which holds the same entries that onCapacityTypeClick copied into
            // mOpenDurationBeans.
            if (capacityTypeSelectPosition >= 0 && openDurationSelectPosition >= 0) {
                if (null != mPresenter) {
                    mPresenter.onClickAliPay("", mCapacityTypeBeans.get(capacityTypeSelectPosition).getOpenDurationBeans().get(openDurationSelectPosition).getPackageId()
                            , deviceId, "wwwwwwww", hostId, "");
                }
            } else {
                showToast(R.string.dm_please_select_service);
            }
        } else if (v.getId() == R.id.ll_weixin_pay) {
            if (capacityTypeSelectPosition >= 0 && openDurationSelectPosition >= 0) {
                if (null != mPresenter) {
                    mPresenter.onClickWeiXinPay("", mCapacityTypeBeans.get(capacityTypeSelectPosition).getOpenDurationBeans().get(openDurationSelectPosition).getPackageId()
                            , deviceId, "wwwwwwww", hostId, "");
                }
            } else {
                showToast(R.string.dm_please_select_service);
            }
        } else if (v.getId() == R.id.ll_use_rules) {
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", getString(R.string.dm_share_clause))
                    .withString("webUrl", PayConstant.getExtendServeExplainExUrl(this))
                    .navigation(this);
        } else if (v.getId() == R.id.ll_other_pay) {
            // The "other pay" row replaces itself with the WeChat row only after showWeiXinPay has
            // run; before that the click does nothing.
            if (isShowWeiXin) {
                llWeiXinPay.setVisibility(View.VISIBLE);
                llOtherPay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showToast(int id) {
        ToastUtils.showShort(id);
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showShort(content);
    }
}
