/*
 * Builds a fixed-size panel with a channel list, sync and cancel buttons, and a select-all toggle.
 * The base constructor inflates the layout, finds the child views and attaches listeners in that
 * order. Clicks on each button or its surrounding layout are forwarded to the delegate when it
 * implements MfrmSynchronizeViewDelegate. Tapping a row flips that channel's flag in the list
 * passed to showUpdatelist, which is the caller's own object, then refreshes the adapter and the
 * select-all label.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMSynchronizeView extends P2PV3DCMBaseView implements AdapterView.OnItemClickListener
{
    private P2PV3DCMSyncChannelsAdapter syncChannelsAdapter;
    private RelativeLayout synchronizeViewRl;
    private TextView syncBtn, cancelBtn;
    private LinearLayout syncll, cancelll;
    private TextView selectStateTxt;
    private RelativeLayout selectStateRl;
    private ListView channelListView;
    /**
     * Holds the reference given to showUpdatelist, not a copy.
     */
    private List<Channel> channels = null;

    public P2PV3DCMSynchronizeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * @Description 初始化视图
     */
    @Override
    protected void setInflate()
    {
        view = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_synchronize_view, this);
    }

    @Override
    protected void initViews()
    {
        synchronizeViewRl = (RelativeLayout) findViewById(R.id.rl_synchronize_view);
        ViewGroup.LayoutParams params = synchronizeViewRl.getLayoutParams();
        // The panel is sized 320 by 460 dp, converted to pixels for the current screen density.
        params.width = DensityUtil.dip2px(context, 320);
        params.height = DensityUtil.dip2px(context, 460);
        synchronizeViewRl.setLayoutParams(params);

        // Children are looked up on the root inflated in setInflate.
        syncBtn = (TextView) view.findViewById(R.id.btn_sync);
        syncll = (LinearLayout) view.findViewById(R.id.ll_sync);
        cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        cancelll = (LinearLayout) view.findViewById(R.id.ll_cancel);
        channelListView = (ListView) view.findViewById(R.id.lv_channel_list);
        selectStateTxt = (TextView) view.findViewById(R.id.txt_select_state);
        selectStateRl = (RelativeLayout) view.findViewById(R.id.rl_select_state);
    }
    //选择txt 显示
    public void setText(boolean isFlag) {
        // true means every channel is selected, so the label offers clearing them.
        if(isFlag) {
            selectStateTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_pt_device_list_checknone));//全不选择
        }
        else {
            selectStateTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_checkall));//全选
        }
    }

    @Override
    protected void addListener()
    {
        // Both the text and its container are registered so a tap on either takes the same branch
        // below.
        syncBtn.setOnClickListener(this);
        syncll.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        cancelll.setOnClickListener(this);
        selectStateTxt.setOnClickListener(this);
        selectStateRl.setOnClickListener(this);
        channelListView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Object... params)
    {


    }
    /**
     * 显示
     */
    public void showUpdatelist(List<Channel> channels){
        if(channels== null) {
            return ;
        }
        this.channels = channels;
        // The adapter is created once on the first call; later calls push the new list into it and
        // notify it.
        if(syncChannelsAdapter==null){
            syncChannelsAdapter = new P2PV3DCMSyncChannelsAdapter(context,this.channels);
            channelListView.setAdapter(syncChannelsAdapter);
        }else{
            syncChannelsAdapter.updataList(channels);
            syncChannelsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onClickListener(View v)
    {
        int id = v.getId();
        if (id == R.id.ll_sync || id == R.id.btn_sync)
        {
            // A null delegate or one without this interface fails instanceof, so the click is
            // ignored.
            if (delegate instanceof MfrmSynchronizeViewDelegate)
            {
                ((MfrmSynchronizeViewDelegate) delegate).onClickSync();
            }
        }
        else if (id == R.id.ll_cancel || id == R.id.btn_cancel)
        {
            if (delegate instanceof MfrmSynchronizeViewDelegate)
            {
                ((MfrmSynchronizeViewDelegate) delegate).onClickCancel();
            }
        }
        else if (id == R.id.rl_select_state || id == R.id.txt_select_state)
        {
            if (delegate instanceof MfrmSynchronizeViewDelegate)
            {
                ((MfrmSynchronizeViewDelegate) delegate).onClickSelectAll();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(channels != null && channels.size() >= position) {
            // Toggles the tapped channel's flag in the shared list, so the controller sees the
            // change at sync time.
            if(channels.get(position).isSelect()) {
                channels.get(position).setSelect(false);
            }
            else {
                channels.get(position).setSelect(true);
            }
            if(syncChannelsAdapter != null) {
                syncChannelsAdapter.updataList(channels);
                syncChannelsAdapter.notifyDataSetChanged();
            }
            // Counts selected channels to set the label, e.g. 5 of 5 selected calls setText(true),
            // 4 of 5 calls setText(false).
            int count = 0;
            for (Channel channel : channels)
            {
                if (channel.isSelect())
                {
                    count++;
                }
            }
            if (count == channels.size())
            {
                setText(true);
            }
            else
            {
                setText(false);
            }
        }
    }

    /**
     * Callbacks the controller implements; clicks reach them only through onClickListener.
     */
    public interface MfrmSynchronizeViewDelegate
    {
        /** 同步 */
        void onClickSync();

        /** 取消 */
        void onClickCancel();

        /** 全选 */
        void onClickSelectAll();
    }
}
