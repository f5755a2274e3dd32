/*
 * Builds the playback timeline's channel strip. A button shows the channel count and asks the
 * delegate to open a channel picker. A collapse/expand toggle stores its state locally and reports
 * it to the delegate. A list of channels is backed by TimeLineChannelAdapter. Callers hand in the
 * channel list, then mark the playing page and per-channel or per-group selection. The playing
 * page index is also kept here, so it is reapplied when the list is replaced, and row taps go back
 * through TimeLineChannelViewDelegate.
 */
package com.pellarel.timeline.channel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.R;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

/**
 * @Description: 时间轴-简单通道栏
 */
public class TimeLineChannelView extends FrameLayout {

    private RecyclerView simpleChannelRecyclerView;
    private TimeLineChannelAdapter channelAdapter;
    private ImageView controlBtn; // 显示 / 隐藏按钮
    private TimeLineChannelViewDelegate delegate;

    // 列表展开/折叠 状态
    private boolean isExpand = true;
    private int groupCount = 1; // 每组的数量
    /**
     * Last playing-page index passed in, kept so that setChannelList can reapply it to a new or
     * refilled adapter; -1 means none yet.
     */
    private int selectedIndex = -1; // 设置当前选中的index

    View openChannelPopBtn; // 打开通道列表pop按钮
    TextView openChannelPopTV; // 打开通道列表pop按钮
    /**
     * Same list handed to the adapter; updateChannelSelectedStateWithGroupIndex writes selection
     * flags through it by position.
     */
    List<ChannelBean> channelBeanList;

    public TimeLineChannelView(Context context) {
        super(context);
        initView(context);
    }

    public TimeLineChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeLineChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setChannelViewDelegate(TimeLineChannelViewDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isExpand() {
        return isExpand;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cw_timeline_channel, this);
        openChannelPopBtn = findViewById(R.id.ll_open_channel_pop_btn);
        openChannelPopTV = (TextView) findViewById(R.id.tv_open_channel_pop); // 通道数（打开通道列表pop）
        // Clicks are ignored when there is no delegate or when AppUtils reports a rapid repeat
        // click; otherwise an analytics event is logged before the picker opens.
        openChannelPopBtn.setOnClickListener(v -> {
            if (null != delegate) {
                if (AppUtils.isContinuousClick()) {
                    return;
                }

                StatisticManager.getInstance().onEvent(getContext(), "playback", ViewMap.param("key_playback_onclick", "value_playback_expand_channel_list_dialog"));
                delegate.openChannelPop();
            }
        });

        simpleChannelRecyclerView = (RecyclerView) findViewById(R.id.rv_simple_channel);
        simpleChannelRecyclerView.setItemAnimator(null);
        simpleChannelRecyclerView.addItemDecoration(new ChannelItemSpace(10));

        // 折叠、展开
        controlBtn = (ImageView) findViewById(R.id.img_expand);
        controlBtn.setOnClickListener(view -> {
            if (null != delegate) {
                if (AppUtils.isContinuousClick()) {
                    return;
                }

                StatisticManager.getInstance().onEvent(getContext(), "playback", ViewMap.param("key_playback_onclick", "value_playback_expand_or_collapse_channel_list"));
                // 修改状态
                isExpand = !isExpand;
                CWLocalConfigUtil.setTimeLineChannelExpand(getContext(), isExpand);
                setExpandStatus();
            }
        });

        // Runs during construction, before setChannelViewDelegate can be called, so only the icon
        // changes here. The delegate learns the stored state the next time setExpandStatus runs.
        isExpand = CWLocalConfigUtil.getTimeLineChannelExpand(getContext());
        setExpandStatus();
    }

    public void setExpandStatus() {
        if (null != delegate) {
            delegate.channelViewControl(isExpand);
        }

        controlBtn.setImageResource(isExpand ? R.drawable.cw_timeline_channel_expand : R.drawable.cw_timeline_channel_fold);
    }

    /**
     * 返回通道栏 列表数量
     */
    public int getChannelSize() {
        if (null == channelAdapter) {
            return 0;
        }
        return channelAdapter.getItemCount();
    }

    /**
     * 设置通道栏列表
     */
    public void setChannelList(List<ChannelBean> channelBeanList) {
        this.channelBeanList = channelBeanList;
        // The adapter and its click listener are created once, on the first list; later calls only
        // swap data and reapply a page chosen earlier.
        if (null == channelAdapter) {
            channelAdapter = new TimeLineChannelAdapter(R.layout.cw_timeline_channel_item);
            channelAdapter.setOnItemClickListener((adapter, view, position) -> {
                // 回调itemclick
                if (null != delegate) {
                    delegate.channelViewItemClick(position);
                }
            });
            simpleChannelRecyclerView.setAdapter(channelAdapter);
        }

        channelAdapter.setNewData(channelBeanList);
        if (selectedIndex >= 0) {
            channelAdapter.updatePlayCurrentPage(selectedIndex);
        }
        String channelCountStr = BCLStringUtils.getString(R.string.cw_channel_count, null == channelBeanList ? 0 : channelBeanList.size());
        openChannelPopTV.setText(channelCountStr);
    }

    /**
     * 更新 通道栏item 选中状态
     */
    public void updateChannelSelectedState(int channelNumber, boolean isSelected) {
        // Does nothing when the list has one item or none. Bean and position are looked up
        // separately by channel number, and both match the first entry with that number.
        if (null != channelAdapter && channelAdapter.getItemCount() > 1) {
            ChannelBean bean = getChannelByNumber(channelNumber);
            int position = getChannelIndexByNumber(channelNumber);
            if (null != bean && position != -1) {
                bean.setSelect(isSelected);
                new Handler().post(() -> channelAdapter.notifyItemChanged(position));
            }
        }
    }

    /**
     * 设置当前选择的页面
     */
    public void updatePlayCurrentPage(int currentPageIndex) {
        this.selectedIndex = currentPageIndex;
        if (null != channelAdapter) {
            channelAdapter.updatePlayCurrentPage(currentPageIndex);
        }

    }

    /**
     * 根据组切换的通道号来更新
     *
     * @param index       组索引
     * @param groupCount  组数量
     * @param isSelected  是否选中
     */
    public void updateChannelSelectedStateWithGroupIndex(int index, int groupCount, boolean isSelected) {
        if (null != channelAdapter && channelAdapter.getItemCount() > 1) {
            channelAdapter.setGroupCount(groupCount);
            int max = channelAdapter.getItemCount();
            // The group index selects a slice of positions. With groupCount 4 and index 2 this is
            // positions 8 to 11, clipped to the item count, so 10 items leaves 8 and 9.
            int currentGroupMax = (index + 1) * groupCount;
            int minIndex = groupCount * index;

            int maxIndex = Math.min(max, currentGroupMax);

            for (int i = minIndex; i < maxIndex; i++) {
                channelBeanList.get(i).setSelect(isSelected);
            }

            // When the group ends before the list does, exactly groupCount rows are refreshed.
            // Otherwise the range runs from the group start to the end of channelBeanList.
            if (currentGroupMax < channelAdapter.getItemCount()) {
                // 延迟刷新
                new Handler().post(() -> channelAdapter.notifyItemRangeChanged(index * groupCount, groupCount));
            } else {
                // 延迟刷新
                new Handler().post(() -> channelAdapter.notifyItemRangeChanged(groupCount * index, channelBeanList.size() - groupCount * index));
            }
        }
    }

    /**
     * Linear search over the adapter's data for the first entry whose getiNum equals channelNum.
     * Returns null when there is no adapter, no data or no match.
     */
    public ChannelBean getChannelByNumber(int channelNum) {
        if (null != channelAdapter && !channelAdapter.getData().isEmpty()) {
            for (int i = 0; i < channelAdapter.getData().size(); i++) {
                ChannelBean bean = channelAdapter.getData().get(i);
                if (bean.getiNum() == channelNum) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getChannelByNumber, but returns the position, or -1.
     */
    public int getChannelIndexByNumber(int channelNum) {
        if (null != channelAdapter && !channelAdapter.getData().isEmpty()) {
            for (int i = 0; i < channelAdapter.getData().size(); i++) {
                ChannelBean bean = channelAdapter.getData().get(i);
                if (bean.getiNum() == channelNum) {
                    return i;
                }
            }
        }
        return -1;
    }
}
