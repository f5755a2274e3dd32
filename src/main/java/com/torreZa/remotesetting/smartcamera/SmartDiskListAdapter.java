/*
 * Binds a list of DiskInfo records to list rows that show each disk's format state and a format
 * button. getView inflates or reuses a row and stores its views in the shared holder field. It
 * then picks the text, colour and button state from the record's format state through
 * reloadFormatData and setButtonEnable. Both helpers act on whichever Holder getView bound last,
 * so they are meant to run inside a getView pass. The text for states 1 and 2 also depends on
 * fromType, and button clicks go to the delegate registered with setDelegate.
 */
package com.torreZa.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreZa.R;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class SmartDiskListAdapter extends BaseAdapter {
    private Context context;
    private List<DiskInfo> diskInfos;
    private SmartDiskAdapterDelegate delegate;
    /**
     * Only the value 1 changes anything: it switches the text shown for format states 1 and 2 in
     * reloadFormatData.
     */
    private int fromType;

    /**
     * Set by each getView call and read by reloadFormatData and setButtonEnable; it holds the
     * views of the row currently being bound, not of every row.
     */
    private Holder holder;

    public SmartDiskListAdapter(Context context, List<DiskInfo> diskInfos) {
        this.context = context;
        this.diskInfos = diskInfos;
    }

    @Override
    public int getCount() {
        // The list given to the constructor or to updateDsikList must not be null; its size is the
        // row count.
        return diskInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return diskInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its Holder as its tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_smart_disk_item, null);
            holder = new Holder();
            holder.insertDiskTxt = (TextView) convertView
                    .findViewById(R.id.txt_if_insert_card);
            holder.formatDiskTxt = (TextView) convertView
                    .findViewById(R.id.txt_has_format_diskcard);
            holder.diskFormatImg = (ImageView) convertView
                    .findViewById(R.id.img_disk_card);
            holder.formatBtn = (TextView) convertView
                    .findViewById(R.id.btn_format);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each recognised state is passed straight to reloadFormatData: 0, 1, 2, 3, 100 and -1.
        // Any other value sets the red "not formatted" text and enables the button.
        final DiskInfo diskInfo = diskInfos.get(position);
        if (diskInfo.getFormatstate() == 0) {
            reloadFormatData(0);
        } else if (diskInfo.getFormatstate() == 1) {
            reloadFormatData(1);
        } else if (diskInfo.getFormatstate() == 2) {
            reloadFormatData(2);
        } else if (diskInfo.getFormatstate() == 3) {
            reloadFormatData(3);
        } else if (diskInfo.getFormatstate() == 100) {
            //正在格式化
            reloadFormatData(100);
        } else if (diskInfo.getFormatstate() == -1) {
            reloadFormatData(-1);
        } else {
            holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.dcm_no_format_disk));
            holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
            setButtonEnable(true);
        }
        // A new listener is set on every bind, so it captures this row's diskInfo and position and
        // a recycled row never keeps the previous one; the format state is read again at click
        // time from that same DiskInfo object.
        holder.formatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 100 means formatting is already under way, so a toast is shown instead of
                // starting another format; any other state goes to the delegate, which must be set
                // with setDelegate before the first click.
                if (diskInfo.getFormatstate() == 100) {
                    T.showShort(context, BCLStringUtils
                            .getString(R.string.dcm_has_disk_formatting));
                } else {
                    delegate.onClickFormtDisk(diskInfo, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Rows already bound keep their text until getView runs for them again, so this is best called
     * before the list is drawn.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Writes status text, colour and button state into the current holder. With status 100 the
     * text is themed and the button is disabled. With 1 the text is themed and the button is
     * disabled. With 2 or 3 the text is themed and the button is enabled. With -1, 0 or any other
     * value the text is red "not formatted" and the button is enabled.
     */
    public void reloadFormatData(int status) {
        // Without resources the colour lookups below cannot run, so the row is left unchanged.
        if (context == null || context.getResources() == null) {
            return;
        }
        switch (status) {
            case 100:// 正在格式化
                holder.formatDiskTxt.setText(BCLStringUtils
                        .getString(R.string.dcm_disk_formatting));
                holder.formatDiskTxt.setTextColor(ThemeUtils.getThemeColor(context,
                        com.mobile.commonlibrary.R.attr.Style_Color));
                setButtonEnable(false);
                break;
            case 2:
                // With fromType 1, states 1 and 2 show the same has-format text; with any other
                // fromType each state has its own text.
                if (fromType == 1) {
                    holder.formatDiskTxt.setText(BCLStringUtils
                            .getString(R.string.dcm_disk_has_format));
                } else {
                    holder.formatDiskTxt.setText(BCLStringUtils
                            .getString(R.string.dcm_disk_format_hold));
                }
                holder.formatDiskTxt.setTextColor(ThemeUtils.getThemeColor(context,
                        com.mobile.commonlibrary.R.attr.Style_Color));
                setButtonEnable(true);
                break;
            case 1:
                if (fromType == 1) {
                    holder.formatDiskTxt.setText(BCLStringUtils
                            .getString(R.string.dcm_disk_has_format));
                } else {
                    holder.formatDiskTxt.setText(BCLStringUtils
                            .getString(R.string.dcm_has_format_disk));
                }
                holder.formatDiskTxt.setTextColor(ThemeUtils.getThemeColor(context,
                        com.mobile.commonlibrary.R.attr.Style_Color));
                setButtonEnable(false);
                break;
            case 3:
                holder.formatDiskTxt.setText(BCLStringUtils
                        .getString(R.string.dcm_disk_format_reading));
                holder.formatDiskTxt.setTextColor(ThemeUtils.getThemeColor(context,
                        com.mobile.commonlibrary.R.attr.Style_Color));
                setButtonEnable(true);
                break;
            case -1:
            case 0:
            default:
                holder.formatDiskTxt.setText(BCLStringUtils
                        .getString(R.string.dcm_no_format_disk));
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
                setButtonEnable(true);
                break;
        }
    }

    /**
     * Pairs the background drawable with the enabled flag so that a disabled button also looks
     * disabled.
     */
    private void setButtonEnable(boolean enable) {
        if (context == null || context.getResources() == null) {
            return;
        }
        if (enable) {
            holder.formatBtn.setBackgroundResource(R.drawable.bottom_big);
            holder.formatBtn.setEnabled(true);
        } else {
            holder.formatBtn.setBackgroundResource(R.drawable.bottom_big_unable);
            holder.formatBtn.setEnabled(false);
        }
    }

    /**
     * Implemented by the owner of the list; it receives the tapped DiskInfo and its row position
     * when the format button is pressed in any state other than 100.
     */
    public interface SmartDiskAdapterDelegate {
        void onClickFormtDisk(DiskInfo diskInfo, int position);
    }

    /**
     * Only swaps the reference: the list view shows the new data after notifyDataSetChanged, and
     * rows bound earlier keep click handlers that hold their old DiskInfo objects.
     */
    public void updateDsikList(List<DiskInfo> diskInfos) {
        this.diskInfos = diskInfos;
    }

    public void setDelegate(SmartDiskAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Views of one row, kept as the row's tag so that recycled rows skip the lookups.
     */
    static class Holder {
        TextView insertDiskTxt;// 磁盘插入状态
        TextView formatDiskTxt;// 磁盘格式化情况
        ImageView diskFormatImg;
        TextView formatBtn;// 格式化按钮
    }
}
