/*
 * Binds a list of DiskInfo records to rows that show each disk's format state as text, a text
 * colour and an enabled or disabled format button, and forwards format-button taps to a delegate.
 * getView recycles rows through a Holder and maps the row's format state to a display through
 * reloadFormatData, which in turn calls setButtonEnable. Both methods act on the holder field that
 * getView last assigned, so they only reach the row being bound. fromType changes the wording for
 * the formatted and in-use states, and a list swapped in with updateDsikList appears only after
 * notifyDataSetChanged.
 */
package com.LorsaLix.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMSmartDiskListAdapter extends BaseAdapter {

    private Context context;
    private List<DiskInfo> diskInfos;

    /**
     * Holder of the row currently being bound; it is shared with reloadFormatData and
     * setButtonEnable, which write into whatever row this points at.
     */
    private Holder holder;
    /**
     * Only the value 1 is tested, where it makes states 1 and 2 show the same string; it is read
     * at bind time, so it affects rows bound after it is set.
     */
    private int fromType;

    public P2PV3DCMSmartDiskListAdapter(Context context, List<DiskInfo> diskInfos) {
        this.context = context;
        this.diskInfos = diskInfos;
    }

    @Override
    public int getCount() {
        return diskInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return diskInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a disk's id changes whenever its index in the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView has none to recycle; the Holder stored as
        // its tag spares findViewById lookups when the row is reused.
        if (convertView == null) {
            // Inflated with no parent, so the layout parameters on the item layout's root are not
            // applied against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_smart_disk_item, null);
            holder = new Holder();
            holder.insertDiskTxt = (TextView) convertView.findViewById(R.id.txt_if_insert_card);
            holder.formatDiskTxt = (TextView) convertView.findViewById(R.id.txt_has_format_diskcard);
            holder.diskFormatImg = (ImageView) convertView.findViewById(R.id.img_disk_card);
            holder.formatBtn = (TextView) convertView.findViewById(R.id.btn_format);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous disk; every branch below rewrites the
            // formatDiskTxt text, its colour and the button, so none of that carries over.
            holder = (Holder) convertView.getTag();
        }
        // States -1, 0, 1, 2, 3 and 100 go through reloadFormatData. Any other value sets the red
        // text and enables the button.
        final DiskInfo diskInfo = diskInfos.get(position);
        if (diskInfo.getFormatstate() == 0){ //磁盘未格式化
            reloadFormatData(0);
        }else if (diskInfo.getFormatstate() == 1){//已格式化
            reloadFormatData(1);

        }else if (diskInfo.getFormatstate() == 2) {//磁盘在使用
            reloadFormatData(2);
        } else if (diskInfo.getFormatstate() == 3) {//磁盘只读
            reloadFormatData(3);
        } else if (diskInfo.getFormatstate() == 100) { //磁盘格式化中
            reloadFormatData(100);
        }  else if (diskInfo.getFormatstate() == -1) { //磁盘无记录卡
            reloadFormatData(-1);
        } else {
            holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_format_disk));
            holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_setting_gesture_rederror));
            setButtonEnable(true);
        }
        // A new listener is set on every bind so a recycled button captures this row's diskInfo
        // and position instead of the earlier ones.
        holder.formatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again at tap time; while a disk is formatting (100), the tap
                // only shows a toast and the delegate is not called.
                if (diskInfo.getFormatstate() == 100) {
                    T.showShort(context, BCLStringUtils.getString(R.string.p2pv3_dcm_has_disk_formatting));
                    return;
                }
                // setDelegate must have been called before a tap reaches this line.
                delegate.onClickFormtDisk(diskInfo, position);
            }
        });
        return convertView;
    }

    public void setFromType(int type){
        this.fromType = type;
    }

    /**
     * Example: state 1 gives the theme colour and a disabled button, 0 or -1 give the red error
     * colour and an enabled button, and 100 gives the theme colour and a disabled button. It
     * returns with no change when there is no context or no resources.
     */
    public void reloadFormatData(int formatState) {
        if (context == null || context.getResources() == null) {
            return;
        }
        switch (formatState) {
            case -1: //磁盘无记录卡
                holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_format_disk));
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_setting_gesture_rederror));
                setButtonEnable(true);
                break;
            case 0: //磁盘未格式化
                holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_format_disk));
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_setting_gesture_rederror));
                setButtonEnable(true);
                break;
            case 1:  //已格式化
                // With fromType 1, states 1 and 2 share one string; any other fromType gives each
                // state its own string.
                if (fromType == 1){
                    holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_disk_has_format));
                }else {
                    holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_has_format_disk));
                }

                holder.formatDiskTxt.setTextColor(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
                setButtonEnable(false);
                break;
            case 2://磁盘在使用
                if (fromType == 1){
                    holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_disk_has_format));
                }else {
                    holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_disk_format_hold));
                }

                holder.formatDiskTxt.setTextColor(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
                setButtonEnable(true);
                break;
            case 3://磁盘只读
                holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_disk_format_reading));
                holder.formatDiskTxt.setTextColor(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
                setButtonEnable(true);
                break;
            case 100: //磁盘格式化中
                holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_disk_formatting));
                holder.formatDiskTxt.setTextColor(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
                setButtonEnable(false);
                break;
            default:
                holder.formatDiskTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_format_disk));
                holder.formatDiskTxt.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_setting_gesture_rederror));
                setButtonEnable(true);
                break;
        }

    }

    /**
     * The background drawable and the enabled flag change together, so the button's look matches
     * whether it can be tapped.
     */
    private void setButtonEnable(boolean buttonEnable) {  //formatBtn
        if (context == null || context.getResources() == null) {
            return;
        }
        if (buttonEnable) {
            holder.formatBtn.setBackgroundResource(R.drawable.bottom_big);
            holder.formatBtn.setEnabled(true);
        } else {
            holder.formatBtn.setBackgroundResource(R.drawable.bottom_big_unable);
            holder.formatBtn.setEnabled(false);
        }
    }

    /**
     * Only the reference is replaced; rows refresh after notifyDataSetChanged, which
     * P2PV3DCMSmartDiskView calls right after this.
     */
    public void updateDsikList(List<DiskInfo> devices) {
        this.diskInfos = devices;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    static class Holder {
        TextView insertDiskTxt; //'是否插入磁盘'控件
        TextView formatDiskTxt; //'格式化磁盘'控件
        ImageView diskFormatImg;
        TextView formatBtn;
    }

    /**
     * Receiver of format taps; P2PV3DCMSmartDiskView sets itself here when it creates the adapter.
     */
    private SmartDiskAdapterDelegate delegate;

    public void setDelegate(SmartDiskAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Called for a format tap on a disk that is not formatting, with the disk and its row
     * position.
     */
    public interface SmartDiskAdapterDelegate {
        void onClickFormtDisk(DiskInfo diskInfo, int position);
    }
}
