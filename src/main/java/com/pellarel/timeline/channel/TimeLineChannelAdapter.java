/*
 * Binds channel entries to list rows, showing each caption cut to two lines and coloring the row
 * by whether it is the playing page or marked selected. updatePlayCurrentPage moves the playing
 * position and refreshes the old and new rows. convert reads that position on each bind to set the
 * background, the playing marker and the text color.
 */
package com.pellarel.timeline.channel;

import android.os.Handler;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.R;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

public class TimeLineChannelAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {

    /**
     * Adapter position of the playing row, with -1 for none; convert compares it with
     * getAdapterPosition to choose the highlight.
     */
    int currentSelectIndex = -1;
    int groupCount = 1;

    public TimeLineChannelAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    /***
     * 回放播放时 更新item 背景色
     */
    public void updatePlayCurrentPage(int currentPageIndex) {
        BCLLog.d("currentPageIndex=" + currentPageIndex);
        if (currentSelectIndex != currentPageIndex) {
            // oldIndex is captured because the field is overwritten before the posted refresh
            // runs. The Handler posts to the current thread's looper, so both rows redraw after
            // this call returns.
            final int oldIndex = currentSelectIndex;
            currentSelectIndex = currentPageIndex;

            // 更新选中item，主要为了更新背景色，延迟更新
            new Handler().post(() -> {
                notifyItemChanged(oldIndex);
                notifyItemChanged(currentPageIndex);
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChannelBean bean) {
        TextView textView = baseViewHolder.getView(R.id.tv_simple_channel_name);
        setMaxEllipsize(textView, 2, bean.getStrCaption());
        baseViewHolder.setBackgroundColor(R.id.ll_channel_group, getItemBgColor(baseViewHolder, bean));
        baseViewHolder.setVisible(R.id.v_playing, currentSelectIndex == baseViewHolder.getAdapterPosition());
        baseViewHolder.setTextColor(R.id.tv_simple_channel_name, currentSelectIndex == baseViewHolder.getAdapterPosition()
                ? ThemeUtils.getThemeColor(mContext, com.mobile.commonlibrary.R.attr.Style_Color) : mContext.getResources().getColor(com.mobile.commonlibrary.R.color.colorTextContent));
    }

    /**
     * 设置最多文本行数，超过部分省略
     */
    public void setMaxEllipsize(TextView textView, int maxLine, String text) {
        textView.setText(text);
        if (textView.getLineCount() > maxLine) {
            int index = textView.getLayout().getLineEnd(maxLine - 1) - 3;
            if (index >= 0) {
                textView.setText(text.subSequence(0, index) + "...");
            } else {
                textView.setText(text);
            }
        }
    }

    private int getItemBgColor(BaseViewHolder baseViewHolder, ChannelBean bean) {
        if (baseViewHolder != null && bean != null) {
            int color = ThemeUtils.getThemeColor(mContext, com.mobile.commonlibrary.R.attr.Style_Color);
            // The playing row takes priority over the selected flag. It gets alpha 76 of 255 on
            // the theme color, a selected row gets 25, and any other row gets a fixed light color.
            if (currentSelectIndex == baseViewHolder.getAdapterPosition()) {
                return ColorUtils.setAlphaComponent(color, 76); // 30%透明度
            }
            return bean.isSelect() ? ColorUtils.setAlphaComponent(color, 25)
                    : mContext.getResources().getColor(R.color.F6F7FB);
        }
        return mContext.getResources().getColor(R.color.F6F7FB);
    }
}
