/*
 * Builds a bottom choice list of five reserved-disk-space labels. When one is tapped, it writes
 * that value into the SDK system config and reports the outcome. Instances come only from the
 * static factory, which pairs the label list with a click handler that indexes into the same list.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.content.Context;

import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.R;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class SetDiskReservedDialog extends AssButtomDialog {

    /**
     * Stores the text in the inherited field before calling the inherited no-argument overload, so
     * that overload reads the new value.
     */
    public void setTipContent(String tipContent){
        this.tipContent = tipContent;
        setTipContent();
    }

    private SetDiskReservedDialog(Context context, List<String> strings, OnItemClickListener onItemClickListener) {
        super(context, strings, onItemClickListener);
    }

    public static SetDiskReservedDialog buildSetDiskReservedDialog(Context context,
                                                                    final OnSetDiskReservedResultListener listener){
        final List<String> spaces = new ArrayList<>();
        spaces.add(BCLStringUtils.getString(R.string.cl_disk_reserved_space_two));
        spaces.add(BCLStringUtils.getString(R.string.cl_disk_reserved_space_three));
        spaces.add(BCLStringUtils.getString(R.string.cl_disk_reserved_space_four));
        spaces.add(BCLStringUtils.getString(R.string.cl_disk_reserved_space_five));
        spaces.add(BCLStringUtils.getString(R.string.cl_disk_reserved_space_six));

        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void onClick(int idx) {
                // idx is a position in spaces, which is the order the labels are shown in.
                String space = spaces.get(idx);
                SystemConfig mSysConfig = TDDataSDK.getInstance().getSystemConfig();
                // Without a config, failure is reported with the chosen label and nothing is
                // written.
                if (mSysConfig == null) {
                    BCLLog.e("mSysConfig==null");
                    listener.onSetDiskReservedResult(space, false);
                    return;
                }
                // The label string itself is parsed as an int, so each reserved-space string must
                // be a plain whole number.
                mSysConfig.setDisk_reserved_space(Integer.parseInt(space));
                // A return of -1 from setSystemConfig counts as failure; every other value counts
                // as success.
                if (TDDataSDK.getInstance().setSystemConfig(mSysConfig) == -1) {
                    listener.onSetDiskReservedResult(space, false);
                }else {
                    listener.onSetDiskReservedResult(space, true);
                }

            }
        };
        SetDiskReservedDialog dialog = new SetDiskReservedDialog(context, spaces, onItemClickListener);
        return dialog;
    }

    public interface OnSetDiskReservedResultListener{
        void onSetDiskReservedResult(String space, boolean success);
    }
}
