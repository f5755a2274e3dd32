/*
 * Shows a drop-down panel with a list of hosts and a grid of the chosen host's channels, and
 * reports the choice through MdlgSelecthostViewDelegate. showPopupWindow stores the host and
 * channel lists before display and re-marks channels whose ids were confirmed last time.
 * doAfterShow then fills the list and grid, or shows the empty state. Tapping a host selects only
 * that host and clears its channel marks, and Reset deselects the current host. OK dismisses the
 * panel, reports the host and records the marked channel ids for the next showPopupWindow call.
 * The two height methods size the list and grid so they fit within maxHeight.
 */
package com.ixmedex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixmedex.R;
import com.blankj.utilcode.util.SizeUtils;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MdlgAlarmSelectHostView extends PartShadowPopupView implements View.OnClickListener, SelectHostGridViewAdapter.SelectHostAdapterDelegate, SelectChannelGridViewAdapter.SeelctChannelAdapterDelegate {
    private TextView selectHostTxt, selectChannelTxt;
    private TextView selectReset;//重置
    private TextView selectOK;//确定
    private ListView selectHostlistView;
    private SelectHostGridViewAdapter selectHostGridViewAdapter;
    private GridView selectChannelGridview;
    private RelativeLayout rlDeviceNone, rlDeviceSelect;//无设备 ，设备列表
    private SelectChannelGridViewAdapter selectChannelGridViewAdapter;
    private List<Host> hostArrayList;
    private List<Channel> selectedHostChannels;
    /**
     * Filled only when OK is pressed with a delegate set. showPopupWindow reads it to restore
     * marks, and it is kept across shows of this instance.
     */
    private List<String> historySelectHostChannelIDs;//之前选择的 host 中的 channel 的 ids
    /**
     * The host that Reset deselects and OK reports; it is set by showPopupWindow, onClickHostItem
     * or updateCurrentHost.
     */
    private Host host;//当前选择的host

    private MdlgSelecthostViewDelegate delegate;
    private Context context;
    /**
     * Stays 0 until setMaxHeight is called; the host list's height cap is derived from it.
     */
    private int maxHeight;//布局能显示的最大高度

    public MdlgAlarmSelectHostView(@NonNull Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dlg_alarm_select_host_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        selectHostTxt = findViewById(R.id.txt_select_host);
        selectChannelTxt = findViewById(R.id.txt_select_channel);
        selectReset = findViewById(R.id.txt_select_host_reset);
        selectOK = findViewById(R.id.txt_select_host_ok);
        selectHostlistView = findViewById(R.id.select_host_listview);
        selectChannelGridview = findViewById(R.id.select_channel_gridview);
        rlDeviceSelect = findViewById(R.id.rl_device_select);
        rlDeviceNone = findViewById(R.id.rl_device_none);
        selectReset.setOnClickListener(this);
        selectOK.setOnClickListener(this);
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // The views are looked up in onCreate, so a null grid means there is nothing to fill yet.
        if (selectChannelGridview == null) return;
        selectHostlistView.setVisibility(View.VISIBLE);
        selectHostTxt.setVisibility(View.VISIBLE);
        if (hostArrayList != null && hostArrayList.size() > 0) {
            rlDeviceSelect.setVisibility(View.VISIBLE);
            rlDeviceNone.setVisibility(View.GONE);
            //查找当前选择的 host ， 并更新 channel list
            for (Host host : hostArrayList) {
                if (host != null && host.isSelect()) {
                    selectedHostChannels = host.getChannels();
                    break;
                }
            }
            updateHostList();
            updateChannelList(selectedHostChannels);
        } else {//没有设备
            rlDeviceSelect.setVisibility(View.GONE);
            rlDeviceNone.setVisibility(View.VISIBLE);
        }
    }

    //显示SelectHostView 及数据赋值
    public void showPopupWindow(List<Host> hostArrayList, List<Channel> channelList) {
        this.hostArrayList = hostArrayList;
        //根据上次更改过的设置 更新 channel list
        if (historySelectHostChannelIDs != null && channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                Channel channel = channelList.get(i);
                if (channel == null) continue;
                for (int id = 0; id < historySelectHostChannelIDs.size(); id++) {
                    String selectedId = historySelectHostChannelIDs.get(id);
                    if (TextUtils.equals(channel.getStrId(), selectedId)) {
                        channel.setSelect(true);
                    }
                }
            }
            updateChannelList(channelList);
        }
        this.selectedHostChannels = channelList;
        if (hostArrayList == null || hostArrayList.size() == 0) return;
        // The first selected non-null host becomes current. If none is selected, a host kept from
        // an earlier call stays, and the first entry is used only when there is none.
        for (Host host : hostArrayList) {
            if (host == null) continue;
            if (host.isSelect()) {
                this.host = host;
                break;
            }
        }
        if (this.host == null) {//没有选中的host时默认第一个
            this.host = hostArrayList.get(0);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    //隐藏SelectHostView
    public void hidePopupWindow() {
        this.dismiss();
    }

    public void updateHostList() {
        if (rlDeviceSelect == null) return;
        if (selectHostGridViewAdapter == null) {
            selectHostGridViewAdapter = new SelectHostGridViewAdapter(context, hostArrayList);
            selectHostlistView.setAdapter(selectHostGridViewAdapter);
        } else {
            selectHostGridViewAdapter.update(hostArrayList);
        }
        // The host list is sized before notifyDataSetChanged, from the measured height of its
        // first row.
        setListViewHeightBasedOnChildren(selectHostlistView);
        selectHostGridViewAdapter.notifyDataSetChanged();
        selectHostGridViewAdapter.setDelegate(this);
    }

    public void updateChannelList(List<Channel> list) {
        if (selectChannelGridview == null) return;
        // A null list hides the grid but is still handed to the adapter.
        if (list == null) this.selectChannelGridview.setVisibility(View.GONE);
        else this.selectChannelGridview.setVisibility(View.VISIBLE);
        if (selectChannelGridViewAdapter == null) {
            selectChannelGridViewAdapter = new SelectChannelGridViewAdapter(context, list);
            selectChannelGridview.setAdapter(selectChannelGridViewAdapter);
        } else {
            selectChannelGridViewAdapter.update(list);
        }
        // The grid is sized first because the host list's cap subtracts the grid's layout height.
        setListViewHeightBasedOnChildren(selectChannelGridview);
        setListViewHeightBasedOnChildren(selectHostlistView);
        selectChannelGridViewAdapter.notifyDataSetChanged();
        selectChannelGridViewAdapter.setDelegate(this);
    }

    public void updateCurrentHost(Host host) {
        this.host = host;
    }

    public void setDelegate(MdlgSelecthostViewDelegate selectDelegate) {
        this.delegate = selectDelegate;
    }

    /**
     * Switches the channel label colour and the grid's visibility together.
     */
    public void setChannelTxtView(boolean isSelect) {
        if (context == null) return;
        if (isSelect) {
            selectChannelTxt.setTextColor(context.getResources().getColor(R.color.optiontext_color));
            selectChannelGridview.setVisibility(View.VISIBLE);
        } else {
            selectChannelTxt.setTextColor(context.getResources().getColor(R.color.gray));
            selectChannelGridview.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAnimationDuration() {
        return 180;
    }

    @Override
    public void onClick(View v) {
        // Reset only clears the current host's selected flag; the host stays current and channel
        // marks are unchanged.
        if (v.getId() == R.id.txt_select_host_reset) { //重置
            if (host == null) return;
            host.setSelect(false);
            if (delegate != null) delegate.onClickReset();
            if (selectHostGridViewAdapter != null) selectHostGridViewAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.txt_select_host_ok) {//确定按钮
            // The popup is dismissed before the delegate is told, and without a delegate no
            // history is recorded.
            dismiss();
            if (delegate == null) return;
            delegate.updateSelectHost(host);
            delegate.onClickSure();
            if (selectedHostChannels == null) return;
            if (historySelectHostChannelIDs == null) {
                historySelectHostChannelIDs = new ArrayList<>();
            }
            // History is rebuilt from scratch, so it holds only the channels marked at this OK
            // press.
            historySelectHostChannelIDs.clear();
            for (int i = 0; i < selectedHostChannels.size(); i++) {
                Channel channel = selectedHostChannels.get(i);
                if (channel == null) continue;
                if (channel.isSelect())
                    historySelectHostChannelIDs.add(channel.getStrId());
            }
        }
    }

    @Override
    public void onClickChannelItem(Channel channel) {

    }

    @Override
    public void onClickHostItem(int position) {//选中host,重新更新对应channels
        // Only the tapped position ends up selected. This requires a valid position and non-null
        // entries.
        for (int i = 0; i < hostArrayList.size(); i++) {
            if (i == position) {
                hostArrayList.get(position).setSelect(true);
            } else {
                hostArrayList.get(i).setSelect(false);
            }
        }
        selectHostGridViewAdapter.notifyDataSetChanged();
        host = hostArrayList.get(position);
        setChannelTxtView(true);
        selectedHostChannels = host.getChannels();
        // Picking another host clears all of its channel marks, so a choice starts empty until OK
        // records it.
        for (Channel channel : selectedHostChannels) {
            channel.setSelect(false);
        }
        updateChannelList(selectedHostChannels);
    }

    //恢复channel Text view
    public void resetChannelView() {
        if (context == null) return;
        selectChannelTxt.setTextColor(context.getResources().getColor(R.color.optiontext_color));
    }

    //动态计算ListView 的 Heigth
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Height is the first row's height times the row count, capped at maxHeight minus 146 dp
        // minus the grid's layout height. Example: 48 px rows and 5 hosts give 240. With maxHeight
        // 1200, 146 dp as 438 px and a 300 px grid, the cap is 462, so 240 is used.
        if (listView == null || selectChannelGridview == null) return;
        ListAdapter adapter = listView.getAdapter();

        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int totalHeight = 0;
        int channelHeight = selectChannelGridview.getLayoutParams().height;
        //总高度必须在maxHeight 以内
        int maxTotalHeight = maxHeight - SizeUtils.dp2px(146) - channelHeight;
        View listItem = adapter.getView(0, null, listView);
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight() * adapter.getCount();
        if (totalHeight >= maxTotalHeight) totalHeight = maxTotalHeight;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    //动态计算ListView 的 Heigth
    public void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int itemHeight = 0;
        // One item is measured at every third position, treating the grid as three columns, and 8
        // dp is added per row; rows stop once the total reaches four item heights. Example: 100 px
        // items with 24 px gaps give 124, 248, 372, then 496, which stops at four rows before 5 dp
        // is added. An empty adapter gives 5 dp.
        for (int i = 0; i < adapter.getCount(); i = i + 3) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight() + DensityUtil.dip2px(context, 8);  //按行数 来显示
            itemHeight = listItem.getMeasuredHeight();
            if (totalHeight >= itemHeight * 4) {
                break;
            }

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + DensityUtil.dip2px(context, 5);
        listView.setLayoutParams(params);
    }

    public interface MdlgSelecthostViewDelegate {
        void onClickSure();

        void onClickReset();

        void updateSelectHost(Host host);
    }
}
