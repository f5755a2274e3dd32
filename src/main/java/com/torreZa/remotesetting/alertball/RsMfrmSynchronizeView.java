/*
 * Dialog body for choosing channels, forced to a fixed 320×460 dp panel, with a channel list, sync
 * and cancel controls, and a select-all toggle. Row taps are handled here: they flip the tapped
 * Channel's select flag, redraw the list, then recount to update the select-all label. Button taps
 * go to MfrmSynchronizeViewDelegate when the delegate implements it. The list kept here is the
 * same reference passed to showUpdatelist, so flag changes made here are visible to whoever passed
 * it.
 */
package com.torreZa.remotesetting.alertball;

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

import com.torreZa.R;
import com.torreZa.remotesetting.base.BaseView;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class RsMfrmSynchronizeView extends BaseView implements AdapterView.OnItemClickListener {

    private RelativeLayout synchronizeViewRl;
    private TextView syncBtn;
    private LinearLayout syncll;
    private TextView cancelBtn;
    private LinearLayout cancelll;
    private ListView channelListView;
    private SyncChannelsAdapter syncChannelsAdapter;
    /**
     * Holds the exact list last passed to showUpdatelist. Row taps mutate its elements in place.
     */
    private List<Channel> channels = null; //通道集合
    private TextView selectStateTxt;
    private RelativeLayout selectStateRl;

    public RsMfrmSynchronizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_synchronize_view, this);
    }

    @Override
    protected void initViews() {
        // Overrides the layout's own size with 320 dp by 460 dp, converted to pixels for the
        // current screen density.
        synchronizeViewRl = (RelativeLayout) findViewById(R.id.rl_synchronize_view);
        ViewGroup.LayoutParams layoutParams = synchronizeViewRl.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(context ,320);
        layoutParams.height = DensityUtil.dip2px(context, 460);
        synchronizeViewRl.setLayoutParams(layoutParams);

        syncBtn = (TextView) view.findViewById(R.id.btn_sync);
        syncll = (LinearLayout) view.findViewById(R.id.ll_sync);
        cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        cancelll = (LinearLayout) view.findViewById(R.id.ll_cancel);
        channelListView = (ListView) view.findViewById(R.id.lv_channel_list);
        selectStateTxt = (TextView) view.findViewById(R.id.txt_select_state);
        selectStateRl = (RelativeLayout) view.findViewById(R.id.rl_select_state);
    }

    /**
     * true means every channel is selected, so the label offers the check-none text. false shows
     * the check-all text.
     */
    public void setText(boolean selectedState) {
        if (selectedState){
            selectStateTxt.setText(BCLStringUtils.getString(R.string.dcm_pt_device_list_checknone));
        } else {
            selectStateTxt.setText(BCLStringUtils.getString(R.string.dcm_alert_channel_checkall));
        }
    }

    @Override
    protected void addListener() {
        // Each button's text and its surrounding container both get this listener, so a tap on
        // either triggers the same action.
        syncBtn.setOnClickListener(this);
        syncll.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        cancelll.setOnClickListener(this);
        selectStateTxt.setOnClickListener(this);
        selectStateRl.setOnClickListener(this);
        channelListView.setOnItemClickListener(this);
    }

    /**
     * A null list is ignored and the previous one stays shown. The first non-null call creates the
     * adapter; later calls swap the list in it and refresh.
     */
    public void showUpdatelist(List<Channel> newchannels) {
        if (newchannels == null){
            return;
        }
        channels = newchannels;
        if (syncChannelsAdapter == null) {
            syncChannelsAdapter = new SyncChannelsAdapter(context, channels);
            channelListView.setAdapter(syncChannelsAdapter);
        } else {
            syncChannelsAdapter.updataList(channels);
            syncChannelsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // Either id triggers sync, matching the paired listeners set in addListener.
        if (id == R.id.ll_sync || id == R.id.btn_sync) {
            if(delegate instanceof MfrmSynchronizeViewDelegate){
                ((MfrmSynchronizeViewDelegate)delegate).onClickSync();
                return;
            }
        } else if (id == R.id.ll_cancel || id == R.id.btn_cancel) {
            if(delegate instanceof MfrmSynchronizeViewDelegate){
                ((MfrmSynchronizeViewDelegate)delegate).onClickCancel();
                return;
            }
        } else if (id == R.id.rl_select_state || id == R.id.txt_select_state) {
            if(delegate instanceof MfrmSynchronizeViewDelegate){
                ((MfrmSynchronizeViewDelegate)delegate).onClickSelectAll();
                return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the tapped channel's flag on the shared object, then redraws the rows.
        if(channels != null && channels.size() >= position) {
            if(channels.get(position).isSelect()) {
                channels.get(position).setSelect(false);
            } else {
                channels.get(position).setSelect(true);
            }
            if(syncChannelsAdapter != null) {
                syncChannelsAdapter.updataList(channels);
                syncChannelsAdapter.notifyDataSetChanged();
            }
            //遍历所有，当全部为true时，更新全选状态
            int selectCount = 0;
            for (Channel temp: channels) {
                if (temp.isSelect()) {
                    selectCount++;
                }
            }
            // Example: with 3 channels, tapping the last unselected one gives a count of 3, so the
            // label switches to check-none; tapping any selected one switches it back to
            // check-all.
            if (selectCount == channels.size()) {
                setText(true);
            } else {
                setText(false);
            }

        }
    }

    @Override
    public void initData(Object... obj) {

    }

    /**
     * The hosting controller implements this to handle sync, cancel and select-all.
     */
    public interface MfrmSynchronizeViewDelegate {
        void onClickCancel();
        void onClickSync();
        void onClickSelectAll();
    }
}
