/*
 * Lists the user's own devices that are currently being shared, and opens the share-management
 * page for a tapped device through ARouter. loadData takes the SDK host list in its locally synced
 * order, filters it into mHosts, and then either attaches an adapter over mHosts or shows the
 * empty layout. The inner adapter and view holder read mHosts directly, so it must be filled
 * before the adapter is set.
 */
package com.bravobex.mysharedevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class MMMyShareDeviceActivity extends BaseActivity {


    /**
     * Filled only by loadData, and the only data source of MyAdapter.
     */
    private List<Host> mHosts;
    private RelativeLayout mBtnTbLeft;
    private TextView mTbTitle;
    private RecyclerView mRv;
    private MyAdapter mAdapter;
    private RelativeLayout mLayoutEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmmy_share_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mTbTitle = (TextView) findViewById(R.id.tv_tb_title);

        mRv = (RecyclerView) findViewById(R.id.rv);
        mLayoutEmpty = (RelativeLayout) findViewById(R.id.layoutEmpty);
    }

    @Override
    protected void loadData() {
        // Relies on initView having already bound mTbTitle, mRv and mLayoutEmpty.
        mTbTitle.setText(BCLStringUtils.getString(R.string.mm_my_share));

        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        // The synced list decides the order in which rows appear.
        List<Host> hs = DeviceManagerUtils.getInstance().syncHostSortToLocal(hostList);

        mHosts = new ArrayList<>();
        for (Host host : hs) {
            // A host is kept only if every check passes: not shared, no share-owner marker id,
            // bind status 1, sharing, and connected over P2P, ALI or P2PPRO. For example, an ALI
            // host with status 1 that is sharing is kept, while the same host with status 0 or 2
            // is dropped.
            if (!host.isShare()) {
                // 跳过通过分享添加的设备
                if (!host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                    // Status 2 is skipped here; any other status except 1 fails the next check
                    // anyway.
                    if(host.getBindStatus()==2){
                        continue;
                    }
                    if (host.getBindStatus() == 1) {// Is activated
                        if(host.isSharing(true)){
                            if(host.getiConnType() == ConnType.P2P.getValue() || host.getiConnType() == ConnType.ALI.getValue()
                                    || host.getiConnType() == ConnType.P2PPRO.getValue()){
                                mHosts.add(host);
                            }
                        }
                    }
                }
            }
        }
        // mHosts was just created, so only the size matters. With no match the list gets no
        // adapter at all and the empty layout is shown instead.
        if (mHosts != null && mHosts.size() > 0) {
            mLayoutEmpty.setVisibility(View.GONE);
            mRv.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new MyAdapter();
            mRv.setAdapter(mAdapter);
        }else{
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(v -> finish());
    }

    private class MyAdapter extends RecyclerView.Adapter<MyVH> {

        @Override
        public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(MMMyShareDeviceActivity.this).inflate(R.layout.mm_item_my_share_device, parent, false);
            return new MyVH(inflate);
        }

        @Override
        public void onBindViewHolder(MyVH holder, int position) {
            Host host = mHosts.get(position);
            if (host == null) {
                return;
            }
            holder.mTvDevice.setText(host.getStrCaption());
            // The NVR icon is used only for the NetVideoServer type; every other type gets the IPC
            // icon.
            if(host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
                holder.mIvDeviceIcon.setImageResource(R.mipmap.mm_device_nvr);
            }else{
                holder.mIvDeviceIcon.setImageResource(R.mipmap.mm_device_ipc);
            }
            holder.itemView.setOnClickListener(v -> {
                // Passes the host id and type caption; flag is true only for ALI connections, so a
                // P2P host sends false.
                ARouter.getInstance().build("/sharemodule/myshare/SMMyShareActivity")
                        .withString("hostId",host.getStrId())
                        .withString("deviceType",host.getStrDevTypeCaption())
                        .withBoolean("flag",host.getiConnType() == ConnType.ALI.getValue()).navigation();
            });
        }

        @Override
        public int getItemCount() {
            return mHosts != null ? mHosts.size() : 0;
        }
    }

    private class MyVH extends RecyclerView.ViewHolder {

        private TextView mTvDevice;
        private ImageView mIvDeviceIcon;

        MyVH(View itemView) {
            super(itemView);
            mTvDevice = (TextView) itemView.findViewById(R.id.tv_device);
            mIvDeviceIcon = (ImageView) itemView.findViewById(R.id.iv_device_icon);
        }
    }

    @Override
    protected void onDetach() {

    }
}
