/*
 * Disk management screen view that inflates its layout, shows either a disk list or a no-card
 * panel, and routes back and format taps to its delegate when that delegate implements
 * MfrmTfCardViewDelegate. reloadListData creates the list adapter on first use, handing it
 * fromType and registering this view as the adapter's delegate, and on later calls only swaps the
 * data and refreshes.
 */
package com.LorsaLix.remotesetting.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMSmartDiskView extends P2PV3DCMBaseView implements P2PV3DCMSmartDiskListAdapter.SmartDiskAdapterDelegate{

    private LinearLayout llBack;
    private TextView titleTxtView; //标题
    private ListView smartDiskListview;
    private RelativeLayout noInsertCardRl; //无卡提示布局
    private P2PV3DCMSmartDiskListAdapter smartDiskAdapter; //磁盘列表适配器
    /**
     * Handed to the adapter only when the adapter is created, so setFromType must come before the
     * first reloadListData to take effect.
     */
    private int fromType;

    public P2PV3DCMSmartDiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_tf_card_format, this);
    }

    @Override
    protected void initViews() {
        llBack = (LinearLayout) this.findViewById(R.id.ll_back);
        titleTxtView = (TextView) findViewById(R.id.text_title);
        titleTxtView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_disk_manage));
        smartDiskListview = (ListView) this.findViewById(R.id.smart_disk_listview);
        noInsertCardRl = (RelativeLayout) this.findViewById(R.id.rl_not_insert_card);
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
    }

    @Override
    public void initData(Object... mObject) {

    }

    /**
     * Both areas are switched together so exactly one of the no-card panel and the disk list is
     * visible.
     */
    public void setNoDiskVIew(boolean showNoDiskView) {
        if (showNoDiskView) { //显示
            noInsertCardRl.setVisibility(VISIBLE);
            smartDiskListview.setVisibility(GONE);
        } else { //不显示
            noInsertCardRl.setVisibility(GONE);
            smartDiskListview.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // The tap is dropped when the delegate does not implement MfrmTfCardViewDelegate.
        if (id == R.id.ll_back) {                   //返回
            if (delegate instanceof MfrmTfCardViewDelegate){
                ((MfrmTfCardViewDelegate) delegate).onClickBack();
            }
        }
    }

    /**
     * A null list leaves the display as it is. The first non-null list builds the adapter; later
     * lists replace its data and ask the ListView to redraw.
     */
    public void reloadListData(List<DiskInfo> diskInfos) {
        if (diskInfos == null) {
            return;
        }
        if (smartDiskAdapter == null) {
            smartDiskAdapter = new P2PV3DCMSmartDiskListAdapter(context, diskInfos);
            smartDiskAdapter.setFromType(fromType);
            smartDiskListview.setAdapter(smartDiskAdapter);
            smartDiskAdapter.setDelegate(this);
        } else {
            smartDiskAdapter.updateDsikList(diskInfos);
            smartDiskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the default title set in initViews with the host's caption; a null host keeps the
     * current title.
     */
    public void setTitle(Host host) {
        if (host == null) {
            return;
        }
        titleTxtView.setText(host.getStrCaption());
    }

    @Override
    public void onClickFormtDisk(DiskInfo diskInfo, int positon) {
        if (delegate instanceof MfrmTfCardViewDelegate){
            ((MfrmTfCardViewDelegate) delegate).onClickFormat(diskInfo,positon);
        }
    }

    public void setFromType(int type){
        this.fromType = type;
    }


    /**
     * Implemented by the screen's owner to handle back navigation and format requests for a given
     * disk and row.
     */
    public interface MfrmTfCardViewDelegate{
        void onClickBack();

        void onClickFormat(DiskInfo diskInfo, int positon);
    }
}
