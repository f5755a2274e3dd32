/*
 * Shows a list of setup steps that keep background messages working for the device's phone brand,
 * and lets the user switch to another brand. Loading first draws the locally built step list for
 * Build.BRAND and then asks the presenter for current data. On success the reply is merged into
 * that same list and the view is redrawn for the brand still selected. The brand dialog reports
 * back through onSelectPhoneBrand, which also goes through refreshData. Tapping a step either runs
 * the battery-optimization check or opens a help page whose address joins the host from the last
 * successful fetch with the step's path.
 */
package com.ixmedex.alarmsetting.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmsetting.contract.AMMsgProtectContract;
import com.ixmedex.alarmsetting.model.AMMsgProtectModel;
import com.ixmedex.alarmsetting.model.AMMsgProtectPresenter;
import com.ixmedex.alarmsetting.model.bean.AMMsgProtectOperation;
import com.ixmedex.alarmsetting.model.bean.MsgProtectBean;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.mobile.commonlibrary.common.bean.PickerBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 后台消息保护设置界面
 */
public class AMMsgProtectSettingActivity extends BaseActivity implements
        View.OnClickListener,
        AMSelectPhoneBrandDialog.OnSelectPhoneBrandListener,
        AMMsgProtectContract.View{

    private TextView title;
    private TextView tvPhoneBrand;// 手机品牌
    RecyclerView rvOperations;

    AMMsgProtectPresenter mPresenter;
    /**
     * Brand entries shared by refreshData, the picker and the merge; loadData sets it before the
     * fetch starts, so the merge has a list to write into.
     */
    ArrayList<MsgProtectBean> list;
    BrandAdapter adapter;
    /**
     * Brand text used for matching in refreshData; it starts as Build.BRAND and after a pick holds
     * that entry's phone brand field, not its display name.
     */
    String mSelectedBrand;// 当前手机品牌
    /**
     * Entry currently shown; once set it is only replaced by a later match and is never cleared.
     */
    MsgProtectBean mSelectedBean;

    AMSelectPhoneBrandDialog selectPhoneBrandDialog;

    CommomDialog dialogIgnored;// 已忽略电池优化提示
    CommomDialog dialogNotIgnore;// 未忽略电池优化提示

    /**
     * Stays empty until the first successful fetch, so help links built before then carry only the
     * path and query.
     */
    String urlHost = ""; // 获取 url host

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as the view that receives the fetch results.
        mPresenter = new AMMsgProtectPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_msg_protect_setting;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = (TextView) findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.am_msg_prot_set_title));
        tvPhoneBrand = (TextView) findViewById(R.id.tv_phone_brand);
        rvOperations = (RecyclerView) findViewById(R.id.rv_brand_oper_list);
        rvOperations.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.tv_phone_brand_edit).setOnClickListener(this);
        findViewById(R.id.btn_tb_left).setOnClickListener(this);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void loadData() {
        // 手机品牌
        mSelectedBrand = Build.BRAND;
        // 设置
        list = AMMsgProtectModel.getMsgProtectBeans();
        // Draws the local defaults at once so the screen is filled while the request runs; both
        // result callbacks hide the progress dialog.
        refreshData(mSelectedBrand);
        // 获取最新的消息保护信息
        if(mPresenter == null){
            BCLLog.e("msgpro", "loadData() mPresenter == null");
        } else {
            showMyProgressDialog();
            mPresenter.getMsgProtectData();
        }
    }

    /**
     * Picks the first entry whose phone brand text contains the given brand, ignoring case; for
     * example "Honor" matches an entry whose brand text is "huawei honor" before any later entry
     * is checked.
     */
    public void refreshData(String phoneBrand){
        if(list == null || list.isEmpty()){
            return;
        }
        // A null or empty brand is searched as "other".
        if(TextUtils.isEmpty(phoneBrand)){// other brand
            phoneBrand = "other";
        }
        for (int i = 0; i < list.size(); i++) {
            MsgProtectBean bean = list.get(i);
            if(!TextUtils.isEmpty(bean.getPhoneBrand()) && bean.getPhoneBrand().toLowerCase().contains(phoneBrand.toLowerCase())){
                mSelectedBean = bean;
                break;
            }
        }
        // The last entry becomes the fallback only when nothing has ever matched; a failed match
        // after an earlier success keeps the previous entry.
        if(mSelectedBean == null){
            mSelectedBean = list.get(list.size() - 1);
        }
        // The adapter is created on the first call and refilled afterwards, so the RecyclerView
        // keeps a single adapter.
        if(adapter == null){
            adapter = new BrandAdapter(mSelectedBean.getOperations());
            rvOperations.setAdapter(adapter);
        } else {
            adapter.refreshData(mSelectedBean.getOperations());
        }
        // Shows the entry's display name, which can differ from the brand text used for matching.
        tvPhoneBrand.setText(mSelectedBean.getName());
    }

    @Override
    protected void onDetach() {
        // Releases the presenter's link to this view.
        if(mPresenter != null){
            mPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if(v.getId() == R.id.tv_phone_brand_edit){// 选择手机品牌
            showSelectPhoneBrandDialog();
        }
    }

    private void showSelectPhoneBrandDialog(){
        int selectedIndex = 0;
        if(list != null){
            // indexOf gives -1 when mSelectedBean is null or not in the list, and the dialog then
            // leaves the picker on its default row; with no list the index stays 0.
            selectedIndex = list.indexOf(mSelectedBean);
        }
        if(mPresenter == null){
            return;
        }
        ArrayList<PickerBean> names = mPresenter.getPhoneBrandNames(list);
        selectPhoneBrandDialog = new AMSelectPhoneBrandDialog(this, selectedIndex, names);
        // asCustom hands back the same popup with the shadow background set; the cast keeps the
        // typed reference for attaching the listener and for dismissing it in onDestroy.
        selectPhoneBrandDialog = (AMSelectPhoneBrandDialog) new XPopup.Builder(this)
                .hasShadowBg(true)
                .asCustom(selectPhoneBrandDialog);
        selectPhoneBrandDialog.setOnSelectPhoneBrandListener(this);
        selectPhoneBrandDialog.show();
    }

    @Override
    public void onSelectPhoneBrand(int selectedIndex, String phoneName) {
        // An index of -1, which confirming without scrolling can pass on, or one past the end
        // keeps the previous brand but still redraws.
        if(selectedIndex > -1 && selectedIndex < list.size()){
            MsgProtectBean bean = list.get(selectedIndex);
            if(bean != null){
                mSelectedBrand = bean.getPhoneBrand();
            }
        }
        // Matching uses contains, so if an earlier entry's brand text contains the picked entry's
        // brand text, that earlier entry is shown instead.
        refreshData(mSelectedBrand);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any popups still open so none outlives the activity.
        if(selectPhoneBrandDialog != null){
            selectPhoneBrandDialog.dismiss();
        }
        if(dialogNotIgnore != null){
            dialogNotIgnore.dismiss();
        }
        if(dialogIgnored != null){
            dialogIgnored.dismiss();
        }
    }

    private void onClickIgnore(){
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if(powerManager == null){
            BCLLog.d("ignoreBattery", "powerManager == null");
            return;
        }
        // isIgnoringBatteryOptimizations tells whether the app is already exempt; only the
        // non-exempt branch offers the system request.
        if(!powerManager.isIgnoringBatteryOptimizations(this.getPackageName())){
            // The dialog is built once and reused on later taps.
            if(dialogNotIgnore == null){
                dialogNotIgnore = new CommomDialog(this, R.style.dialog,
                        BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_dialog_title_info),
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                Intent invoke = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                invoke.setData(Uri.parse("package:" + AMMsgProtectSettingActivity.this.getPackageName()));
                                // resolveActivity returns null when no screen handles this action,
                                // and startActivity is skipped then, since it would throw.
                                if(invoke.resolveActivity(AMMsgProtectSettingActivity.this.getPackageManager()) != null){
                                    AMMsgProtectSettingActivity.this.startActivity(invoke);
                                }
                            }
                        });
            }
            // The title and both button labels are applied after show() on every tap.
            dialogNotIgnore.show();
            dialogNotIgnore.setTitleInfo(BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_dialog_title));
            dialogNotIgnore.setNegativeName(BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_dialog_reject));
            dialogNotIgnore.setPositiveName(BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_dialog_ok));
        } else {
            BCLLog.d("ignoreBattery", "hasIgnored");
            // Built once without a callback and only shows that the exemption is already in place.
            if(dialogIgnored == null){
                dialogIgnored = new CommomDialog(this, R.style.dialog);
            }
            dialogIgnored.show();
            dialogIgnored.setTitle(BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_dialog_title_info1));
        }
    }

    @Override
    public void onGetCurrentMsgProtectDataFailed() {
        // The local defaults drawn in loadData stay on screen.
        hiddenProgressDialog();
        ToastUtils.showLong(BCLStringUtils.getString(R.string.am_msg_prot_set_get_data_failed));
    }

    @Override
    public void onGetCurrentMsgProtectDataSuccess(String urlHost, ArrayList<MsgProtectBean> response) {
        hiddenProgressDialog();
        // 设置 url host
        this.urlHost = urlHost;
        // mergeData writes the server results into list; the redraw uses mSelectedBrand so a brand
        // the user picked survives the refresh.
        if(mPresenter != null){
            // 数据合并
            mPresenter.mergeData(list, response);
        }
        refreshData(mSelectedBrand);
    }

    public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder>{

        /**
         * Holds its own list of the operation references, so rows change only through the
         * constructor or refreshData.
         */
        ArrayList<AMMsgProtectOperation> operations = new ArrayList<>();

        public BrandAdapter(ArrayList<AMMsgProtectOperation> operations) {
            if(operations != null){
                this.operations.addAll(operations);
            }
        }

        public void refreshData(ArrayList<AMMsgProtectOperation> operations){
            this.operations.clear();
            if(operations != null){
                this.operations.addAll(operations);
            }
            // Notifies for the whole data set because the old and new lists have no row-by-row
            // relation.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View brandItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.am_msg_prot_select_phone_brand_item, parent, false);
            return new BrandViewHolder(brandItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
            AMMsgProtectOperation operation = operations.get(position);
            if(operation == null){
                return;
            }
            // The divider view is hidden for the first row only.
            if (position == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tvOperationName.setText(operation.getName());
            holder.tvOperationHint.setText(operation.getHint());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id 0 with no URL marks the battery-optimization step; every other row opens
                    // a web page through the router, passing tag 104, the full URL and the step
                    // name as the page title.
                    if(operation.getId() == 0
                            && TextUtils.isEmpty(operation.getUrl())){// 电池优化忽略
                        onClickIgnore();
                    } else {// 跳转页面
                        String url = getFinalUrl(operation.getUrl());
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 104)
                                .withString("WEB_URL", url)
                                .withString("title", operation.getName())
                                .navigation();
                    }
                }
            });
        }

        /**
         * 拼接完整的操作说明页面地址
         */
        public String getFinalUrl(String url){
            // For example, host "H" and url "/guide" give "H/guide?softType=" followed by the soft
            // type value; with an empty host only the path and query remain.
            return AMMsgProtectSettingActivity.this.urlHost + url + "?softType=" + AppMacro.getIdentifySoftType();
        }

        @Override
        public int getItemCount() {
            return operations == null ? 0 : operations.size();
        }

        /**
         * Caches one row's divider, name and hint views so binding does no lookups.
         */
        public class BrandViewHolder extends RecyclerView.ViewHolder{
            TextView tvOperationName;
            TextView tvOperationHint;
            View line;
            public BrandViewHolder(@NonNull View itemView) {
                super(itemView);
                line = itemView.findViewById(R.id.vline);
                tvOperationName = (TextView) itemView.findViewById(R.id.tv_operation);
                tvOperationHint = (TextView) itemView.findViewById(R.id.tv_operation_hint);
            }
        }
    }
}
