/*
 * Lets the user pick up to 16 channels across devices for a favorite group. Channels passed in as
 * "groupChannels" become keys built from host id and channel number, and resetSelected matches
 * these keys against the device list that the presenter delivers, marking channels and fully
 * selected hosts. The adapter reports selection changes back to update the counter. Saving checks
 * the 16-channel limit, then returns the adapter's selected channels under "channels" with result
 * code 100.
 */
package com.dranonix.favoritegroupmodel.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.favoritegroupmodel.R;
import com.dranonix.favoritegroupmodel.add.adapter.FGMChooseDeviceListAdapter;
import com.dranonix.favoritegroupmodel.add.bean.FGMChooseDeviceBean;
import com.dranonix.favoritegroupmodel.add.constract.FGMChooseDeviceContract;
import com.dranonix.favoritegroupmodel.add.presenter.FGMChooseDevicePresenter;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择设备界面
 */
public class FGMChooseDeviceActivity
        extends BaseActivity
        implements FGMChooseDeviceContract.View, View.OnClickListener,
        FGMChooseDeviceListAdapter.Listener {

    private RecyclerView rvDeviceList;   //选择设备列表RecyclerView
    private TextView tvNum;
    private TextView tvSave;
    private FGMChooseDevicePresenter presenter;
    private FGMChooseDeviceListAdapter deviceListAdapter;   //选择设备列表Adapter

    /**
     * Keys of the preselected channels; they are filled once in initVariables and not changed
     * after that in this class.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();  //已选中通道的标识集合
    /**
     * For example, host "abc" with channel 2 gives "abc__2"; initVariables and resetSelected both
     * build keys this way, so matching depends on the two staying alike.
     */
    private String keyFormat = "%s__%d";    //通道唯一标识符格式：设备ID__通道号
    /**
     * Checked only when saving, not while channels are ticked.
     */
    private int maxNum = 16;    //最多可选择16个通道


    @Override
    protected void initVariables() {
        ArrayList<GroupChannel> groupChannels = (ArrayList<GroupChannel>) getIntent().getSerializableExtra("groupChannels");
        // With no extra, as for a new group with nothing chosen, selectedIds stays empty.
        if(null == groupChannels){
            return ;
        }
        for(int i = 0;i<groupChannels.size();i++){
            GroupChannel groupChannel = groupChannels.get(i);
            String tkeyTemp = BCLStringUtils.format(keyFormat,groupChannel.getHost_id(),groupChannel.getChannel_no());
            selectedIds.add(tkeyTemp);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new FGMChooseDevicePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.fgm_activity_choose_device;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView titleText = findViewById(R.id.text_title);
        titleText.setText(BCLStringUtils.getString(R.string.fgm_add_device));
        findViewById(R.id.ll_back).setOnClickListener(this);

        rvDeviceList = findViewById(R.id.rv_device_list);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceListAdapter = new FGMChooseDeviceListAdapter(this);
        deviceListAdapter.setListener(this);
        rvDeviceList.setAdapter(deviceListAdapter);
        deviceListAdapter.bindToRecyclerView(rvDeviceList);

        tvNum = findViewById(R.id.tv_select_num);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        // Shows the preselected count before the device list arrives.
        if(null != selectedIds){
            int size = selectedIds.size();
            setSelectedNum(size);
        }
    }

    @Override
    protected void loadData() {

        // The list comes back through onGetDeviceListResult.
        presenter.getDeviceList();

    }

    //返回设备数据结果
    @Override
    public void onGetDeviceListResult(List<FGMChooseDeviceBean> chooseDeviceBeanList) {
        if(null == deviceListAdapter){
            return ;
        }
        //标识出已选择的设备
        resetSelected(chooseDeviceBeanList);
        int num = 0;
        if(null != selectedIds){
            num = selectedIds.size();
        }
        deviceListAdapter.setNewData(chooseDeviceBeanList,num);
    }

    //重设已选设备
    private void resetSelected(List<FGMChooseDeviceBean> chooseDeviceBeanList) {//设备列表 {host，channel[]}
        // With nothing preselected, every bean keeps the state it was delivered with.
        if(null == selectedIds || selectedIds.isEmpty()){
            return ;
        }
        if(null == chooseDeviceBeanList){
            return ;
        }
        for(FGMChooseDeviceBean chooseDeviceBean : chooseDeviceBeanList){
            if(null == chooseDeviceBean){
                continue;
            }
            // Only host beans are visited; their channels are reached through getChannels.
            if(!chooseDeviceBean.isHost()){
                continue;
            }
            //host
            Object obj = chooseDeviceBean.getObj();
            if(null == obj){
                continue;
            }
            if(!(obj instanceof Host)){
                continue;
            }
            Host host = (Host) obj;
            String hostId = host.getStrId();
            //channel
            boolean isHostSelected = true;
            List<FGMChooseDeviceBean> channels = chooseDeviceBean.getChannels();
            // A host with no channels keeps its own selected flag unchanged.
            if(null == channels || channels.size() == 0){
                continue;
            }

            for(FGMChooseDeviceBean cFgmChooseDeviceBean : channels){
                if(null == cFgmChooseDeviceBean){
                    continue;
                }
                Object cObj = cFgmChooseDeviceBean.getObj();
                if(null == cObj){
                    continue;
                }
                Channel channel = (Channel) cObj;
                int index = channel.getiNum();
                String tkeyTemp = BCLStringUtils.format(keyFormat,hostId,index);
                //匹配
                boolean isContainerSelected = selectedIds.contains(tkeyTemp);
                if(isContainerSelected){
                    cFgmChooseDeviceBean.setSelected(isContainerSelected);
                }else{
                    isHostSelected = isContainerSelected;
                }

            }
            // A host is selected only when every non-null channel under it matched.
            chooseDeviceBean.setSelected(isHostSelected);

        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_back){
            finish();
        }else if(v.getId() == R.id.tv_save){
            saveChooseChannel();
        }
    }

    private void saveChooseChannel(){
        if(null == deviceListAdapter){
            return ;
        }
        ArrayList<GroupChannel> groupChannels = deviceListAdapter.getSelectedChannel();
        // More than 16 shows a toast and keeps the screen open; exactly 16 is allowed.
        if(null != groupChannels && groupChannels.size()>maxNum){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.fgm_add_channel_notice));
            return ;
        }

        //添加通道成功事件统计
        int selectedNum = (null == groupChannels) ? 0: groupChannels.size();
        StatisticManager.getInstance().onEvent(this.getBaseContext(),"fgm_add_group_channels",""+selectedNum);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // FGMAddFavoriteGroupActivity reads this "channels" extra and result 100; the list may be
        // null.
        bundle.putSerializable("channels",groupChannels);
        intent.putExtras(bundle);
        setResult(100,intent);
        finish();
    }

    @Override
    public void onSelectedDataChange(int selectedNum) {
        setSelectedNum(selectedNum);
    }

    //设置选中了几个
    private void setSelectedNum(int num){
        // Shows the selected label followed by the count.
        tvNum.setText(BCLStringUtils.format("%s %s",BCLStringUtils.getString(R.string.fgm_add_channel_selected),num));
    }
}
