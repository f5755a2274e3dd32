/*
 * Shows the transfer or change records for one business subtype, which is passed in the launch
 * extra. initVariables reads busSubType and initPresenter asks the presenter for the list. Results
 * arrive in updateList as a map keyed by record kind, then by group key, holding that group's
 * records. updateList flattens this into FatherItem headers with their records as children, sorts
 * the groups newest first, builds a TransferListAdapter and opens the first row. Each group's
 * summary text comes from its first record, through getOrderInfo or getAIEventOrderInfo according
 * to busSubType.
 */
package com.renvoro.transferrecord.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.transferrecord.bean.CloudTransferInfo;
import com.renvoro.transferrecord.bean.FatherItem;
import com.renvoro.transferrecord.contract.VSMCloudStorageTransferContract;
import com.renvoro.transferrecord.presenter.VSMCloudStorageTransferListPresenter;
import com.renvoro.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 增值服务：转存记录列表
 */
public class VSMCloudStorageTransferListActivity extends BaseFragmentActivity implements VSMCloudStorageTransferContract.IVSMCloudStorageTransferView {
    
    private RecyclerView recyclerView;
    
    private VSMCloudStorageTransferContract.IVSMCloudStorageTransferPresenter mVsmCloudStorageTransferListPresenter;

    private TransferListAdapter mTransferListAdapter;

    /**
     * 0 selects the transfer title and the getOrderInfo summary. 1 selects the AI title and the AI
     * summary. Any other value keeps the AI title and leaves summaries empty.
     */
    private int busSubType;

    /**
     * Puts busSubType in the route extras under the same key that initVariables reads back.
     */
    public static void startActivity(Context context, int busSubType) {
        ARouter.getInstance().build("/renvoro/transferrecord/VSMCloudStorageTransferListActivity").withInt("busSubType", busSubType).navigation(context);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Without an intent, busSubType stays at its default 0.
        if (intent == null) {
            return;
        }
        busSubType = intent.getIntExtra("busSubType", 0);
    }
    

    @Override
    protected void initPresenter() {
        mVsmCloudStorageTransferListPresenter = new VSMCloudStorageTransferListPresenter(this);
        // The request uses busSubType, so it depends on initVariables having already read the
        // extra; otherwise it sends 0.
        mVsmCloudStorageTransferListPresenter.getCloudTransferList(busSubType);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vsm_cloud_transfer_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        TextView title = (TextView)findViewById(R.id.text_title);
        // 0 gets the transfer title and every other value gets the AI title.
        if (busSubType == 0) {
            title.setText(BCLStringUtils.getString(R.string.vsm_transfer_change_record_title));
        }else {
            title.setText(BCLStringUtils.getString(R.string.vsm_transfer_change_record_ai_title));
        }
        findViewById(R.id.ll_back).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void addListener() {
        
    }

    @Override
    protected void loadData() {
        
    }

    @Override
    protected void onDetach() {
        // The presenter is null if initPresenter never ran.
        if (mVsmCloudStorageTransferListPresenter != null) {
            mVsmCloudStorageTransferListPresenter.onDetach();
        }
    }

    @Override
    public void updateList(boolean isSuccess, LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>> cloudTransferInfo) {
        if (isSuccess) {

            List<MultiItemEntity> listTmp;
            // A null map yields an empty adapter, which then shows the no-data view below.
            if (cloudTransferInfo == null) {
                mTransferListAdapter = new TransferListAdapter(Collections.emptyList());
            } else {
                listTmp = new ArrayList<>();

                // Outer keys select the record kind; the insertion order of the LinkedHashMap
                // decides record order within a group, while group order is set later by the sort.
                for (Map.Entry<String, LinkedHashMap<String, List<CloudTransferInfo>>> stringEntry : cloudTransferInfo.entrySet()) {
                    if (stringEntry == null) {
                        continue;
                    }

                    // "203311" groups become type 0 headers with type 2 children, and "203312"
                    // groups become type 1 headers with type 3 children; any other key is dropped.
                    if (stringEntry.getKey().equals("203311")) {
                        LinkedHashMap<String, List<CloudTransferInfo>> stringListLinkedHashMap = stringEntry.getValue();
                        if (stringListLinkedHashMap == null || stringListLinkedHashMap.size() == 0) {
                            // continue moves on to the next outer entry, skipping the rest of this
                            // entry.
                            continue;
                        }
                        for (Map.Entry<String, List<CloudTransferInfo>> listEntry : stringListLinkedHashMap.entrySet()) {
                            if (listEntry == null) {
                                continue;
                            }

                            List<CloudTransferInfo> value = listEntry.getValue();
                            if (value == null || value.size() == 0) {
                                continue;
                            }
                            // Stays empty when busSubType is neither 0 nor 1.
                            String desc = "";
                            if (busSubType == 0) {
                                desc = getOrderInfo(value.get(0));
                            } else if (busSubType == 1){
                                desc = getAIEventOrderInfo(value.get(0));
                            }



                            // The inner key and the summary become the group header's text.
                            FatherItem fatherItem = new FatherItem(listEntry.getKey(), desc);
                            // Times come from the first record and are turned into timestamps so
                            // the sort below can compare them.
                            fatherItem.setCreateTime(TimeUtils.getTimeStampOfCreateTime(value.get(0).getCreateTime()));
                            fatherItem.setUpdateTime(TimeUtils.getTimeStampOfCreateTime(value.get(0).getUpdateTime()));
                            // Null records are skipped. hostId is overwritten on each pass, so the
                            // header ends up with the last non-null record's host.
                            for (CloudTransferInfo transferInfo : value) {
                                if (transferInfo == null) {
                                    continue;
                                }
                                fatherItem.setItemType(0);
                                fatherItem.addSubItem(transferInfo);
                                fatherItem.setHostId(transferInfo.getHostId());
                                transferInfo.setItemType(2);
                                // The position is the group's index for the record just added.
                                // totalSubItem counts nulls too: for records [a, null, b], two are
                                // added but each gets a total of 3.
                                transferInfo.setPosition(fatherItem.getSubItemPosition(transferInfo));
                                transferInfo.setTotalSubItem(value.size());
                            }
                            listTmp.add(fatherItem);
                        }
                    }

                    // Same building steps as above, but the header also copies iotId so it can
                    // resolve a channel name.
                    if (stringEntry.getKey().equals("203312")) {
                        LinkedHashMap<String, List<CloudTransferInfo>> stringListLinkedHashMap = stringEntry.getValue();
                        if (stringListLinkedHashMap == null || stringListLinkedHashMap.size() == 0) {
                            continue;
                        }
                        for (Map.Entry<String, List<CloudTransferInfo>> listEntry : stringListLinkedHashMap.entrySet()) {
                            if (listEntry == null) {
                                continue;
                            }

                            List<CloudTransferInfo> value = listEntry.getValue();
                            if (value == null || value.size() == 0) {
                                continue;
                            }
                            String desc = "";
                            if (busSubType == 0) {
                                desc = getOrderInfo(value.get(0));
                            } else if (busSubType == 1){
                                desc = getAIEventOrderInfo(value.get(0));
                            }

                            FatherItem fatherItem = new FatherItem(listEntry.getKey(), desc);
                            fatherItem.setCreateTime(TimeUtils.getTimeStampOfCreateTime(value.get(0).getCreateTime()));
                            fatherItem.setUpdateTime(TimeUtils.getTimeStampOfCreateTime(value.get(0).getUpdateTime()));
                            for (CloudTransferInfo transferInfo : value) {
                                if (transferInfo == null) {
                                    continue;
                                }
                                fatherItem.setItemType(1);
                                fatherItem.addSubItem(transferInfo);
                                fatherItem.setHostId(transferInfo.getHostId());
                                // Like hostId, the last non-null record's iotId wins.
                                fatherItem.setIotId(transferInfo.getIotId());
                                transferInfo.setItemType(3);
                                transferInfo.setPosition(fatherItem.getSubItemPosition(transferInfo));
                                transferInfo.setTotalSubItem(value.size());
                            }
                            listTmp.add(fatherItem);
                        }
                    }
                }

                if (listTmp.size() > 0) {
                    // Sorts by createTime descending and breaks ties by updateTime descending;
                    // with equal create times, a group updated at 200 comes before one updated at
                    // 100.
                    Collections.sort(listTmp, new Comparator<MultiItemEntity>() {
                        @Override
                        public int compare(MultiItemEntity o1, MultiItemEntity o2) {
                            if ((o1 instanceof FatherItem) && (o2 instanceof FatherItem) ){
                                FatherItem t1 = (FatherItem)o1;
                                FatherItem t2 = (FatherItem)o2;
                                // equals compares the boxed create times by value, where == would
                                // compare references.
                                if (t2.getCreateTime().equals(t1.getCreateTime())) {
                                    return Long.compare(t2.getUpdateTime(), t1.getUpdateTime());
                                } else {
                                    return Long.compare(t2.getCreateTime(), t1.getCreateTime());
                                }
                            }

                            // Every element added to listTmp is a FatherItem, so this return is
                            // not reached for this list.
                            return -1;
                        }
                    });
                }

                mTransferListAdapter = new TransferListAdapter(listTmp);
                mTransferListAdapter.setBusSubType(busSubType);

            }
            recyclerView.setAdapter(mTransferListAdapter);

            // The layout-id form of setEmptyView inflates against the bound RecyclerView, so
            // binding has to come first.
            mTransferListAdapter.bindToRecyclerView(recyclerView);

            mTransferListAdapter.setEmptyView(R.layout.common_no_data);


        } else {
            // On failure the list is empty and the refresh-failed layout is shown in its place.
            mTransferListAdapter = new TransferListAdapter(Collections.emptyList());
            recyclerView.setAdapter(mTransferListAdapter);
            mTransferListAdapter.bindToRecyclerView(recyclerView);
            mTransferListAdapter.setEmptyView(R.layout.common_refersh_failed);
        }
        // No header layouts are added, so position 0 is the first group after sorting, which opens
        // without a tap.
        mTransferListAdapter.expand(0);

    }

    @Override
    public void showToastMsg(String msg) {
        // Empty or null messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }

    }

    /**
     * Builds "<lifeCycle><day unit>、<record type>、<duration>" from one record.
     */
    private String getOrderInfo(CloudTransferInfo info) {

        int lifeCycle = info.getLifeCycle();

        int recordType = info.getRecordType();

        float days = info.getDays();
        float copies = info.getCopies();
        // The product of copies and days is read in month units, since the branches below label it
        // as days, months or years.
        float daysTmp = copies * days;

        StringBuilder builder = new StringBuilder();
        String lifeCycleTmp = BCLStringUtils.format("%d%s", lifeCycle, BCLStringUtils.getString(R.string.vsm_day_unit));
         builder.append(lifeCycleTmp);

        //录像类型：2是报警录像，其他是普通录像
        String recordTypeTmp = recordType == 2 ? BCLStringUtils.getString(R.string.vsm_record_type_alerttype) :
                BCLStringUtils.getString(R.string.vsm_regular_record);

        builder.append("、").append(recordTypeTmp);

        // Under 1 it becomes days at 31 per month, truncated, so 0.5 gives 15. Under 12 it is
        // months, truncated, so 2.5 gives 2. Otherwise it is years by integer division of the
        // truncated value, so 18 gives 1 and 24 gives 2.
        if (daysTmp < 1) {  //天
            String daysTmp2 = BCLStringUtils.format("%d%s", (int) (daysTmp * 31), BCLStringUtils.getString(R.string.vsm_transfer_record_day));
            builder.append("、").append(daysTmp2);
        } else if (daysTmp < 12) {
            String daysTmp2 = BCLStringUtils.format("%d%s", (int) (daysTmp), BCLStringUtils.getString(R.string.vsm_package_type_month));
            builder.append("、").append(daysTmp2);
        } else {
            String daysTmp2 = BCLStringUtils.format("%d%s", (int) (daysTmp / 12), BCLStringUtils.getString(R.string.vsm_package_type_year));
            builder.append("、").append(daysTmp2);
        }

        return builder.toString();
    }

    /**
     * Builds "<AI event title>、<duration>", with the duration rule matching getOrderInfo.
     */
    private String getAIEventOrderInfo(CloudTransferInfo info) {

        int lifeCycle = info.getLifeCycle();

        int recordType = info.getRecordType();

        float days = info.getDays();
        float copies = info.getCopies();
        float daysTmp = copies * days;

        StringBuilder builder = new StringBuilder();

        String event = BCLStringUtils.getString(R.string.vsm_title_ai_event);
        builder.append(event);

        if (daysTmp < 1) {  //天
            String daysTmp2 = BCLStringUtils.format("%d%s", (int) (daysTmp * 31), BCLStringUtils.getString(R.string.vsm_transfer_record_day));
            builder.append("、").append(daysTmp2);
        } else if (daysTmp < 12) {
            String daysTmp2 = BCLStringUtils.format("%d%s", (int) (daysTmp), BCLStringUtils.getString(R.string.vsm_package_type_month));
            builder.append("、").append(daysTmp2);
        } else {
            String daysTmp2 = BCLStringUtils.format("%d%s", (int) (daysTmp / 12), BCLStringUtils.getString(R.string.vsm_package_type_year));
            builder.append("、").append(daysTmp2);
        }

        return builder.toString();
    }

    /**
     * Splits the specification on "_". Part 0 picks the resource label, part 1 is the day count,
     * and part 2, if present, must be "year" for the number to be appended.
     */
    private String getSpecification(String specification, int number) {
        String[] split = specification.split("_");
        // With no underscore the input is returned unchanged, so "basic" stays "basic".
        if (split.length <= 1) {
            return specification;
        }

        StringBuilder builder = new StringBuilder();

        // With two parts the number is shown in months: "eventResource_7" with number 3 gives 7,
        // the day unit, the police label, 3 and the month unit.
        if (split.length == 2) {
            builder.append(split[1]).append(BCLStringUtils.getString(R.string.vsm_day_unit));
            if (TextUtils.equals("eventResource", split[0])) {
                builder.append(BCLStringUtils.format("%s%d%s", BCLStringUtils.getString(R.string.vsm_transfer_record_police),
                        number, BCLStringUtils.getString(R.string.vsm_transfer_record_month)));
            }
            // A prefix other than the two resource names leaves only the day count.
            if (TextUtils.equals("streamResource", split[0])) {
                builder.append(BCLStringUtils.format("%s%d%s", BCLStringUtils.getString(R.string.vsm_transfer_record_normal),
                        number, BCLStringUtils.getString(R.string.vsm_transfer_record_month)));
            }
        } else {
            // With three or more parts, parts after index 2 are ignored. "streamResource_30_year"
            // with number 2 gives 30, the day unit, the normal label, 2 and the year unit; any
            // third part other than "year" leaves only "30" and the day unit.
            builder.append(split[1]).append(BCLStringUtils.getString(R.string.vsm_day_unit));
            if (TextUtils.equals("eventResource", split[0])) {
                if (TextUtils.equals("year", split[2])) {
                    builder.append(BCLStringUtils.format("%s%d%s", BCLStringUtils.getString(R.string.vsm_transfer_record_police),
                            number, BCLStringUtils.getString(R.string.vsm_package_type_year)));
                }
            }
            if (TextUtils.equals("streamResource", split[0])) {
                if (TextUtils.equals("year", split[2])) {
                    builder.append(BCLStringUtils.format("%s%d%s", BCLStringUtils.getString(R.string.vsm_transfer_record_normal),
                            number, BCLStringUtils.getString(R.string.vsm_package_type_year)));
                }
            }
        }

        return builder.toString();
    }

}
