/*
 * Feeds the device list RecyclerView from a host list it holds by reference, adding one trailing
 * footer row, or a single empty-state row when the list is null or empty. Each host row uses the
 * layout and holder for the current modelType (standard 0, lite 1, minimalist 2), set through
 * setModelType, and binding wires that holder's click setup and ad view. Actions from footer,
 * empty and host rows go to the delegate given by setDelegate, which may still be null.
 * updateHostList changes the list in place without notifying RecyclerView, so callers must call
 * the notify methods themselves.
 */
package com.belrotor.manager.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.R;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerLiteModelViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerMinimalistModelViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;
import java.util.Map;

public class DMManagerDeviceAdapter extends RecyclerView.Adapter {

    /**
     * May be null; the adapter's own click listeners check it at click time, but it is handed to
     * host holders as is.
     */
    private DeviceManagerBaseViewHolder.DMManagerDeviceDelegate mDMManagerDeviceAdapterDelegate;

    /**
     * The same object passed to the constructor or adopted by updateHostList. getItemCount and
     * getItemViewType accept null, but the position and id lookups below require it to be
     * non-null.
     */
    private List<Host> mHostList;
    private Activity activity;
    /**
     * One-shot flag: the next DeviceManagerEmptyViewHolder built reads it, starts in the failed
     * state and clears it, so later empty holders start normal.
     */
    private boolean isInitFailedEmptyView = false;

    // 标清 ITEM 类型
    private static final int ITEM_TYPE_STANDARD_MODEL = 0;
    // 极简
    private static final int ITEM_TYPE_MINIMALIST_MODEL = 2;
    // 精简 ITEM 类型
    private static final int ITEM_TYPE_LITE_MODEL = 1;

    // 底部占位
    private static final int ITEM_TYPE_BOTTOM = 3;
    private static final int ITEM_TYPE_EMPTY = 4;
    /**
     * Must stay in 0 to 2, the values DMModelSelectViewController stores. A value of 3 or 4 would
     * turn every host row into a footer or empty row, and other values fall back to the standard
     * layout in onCreateViewHolder. Defaults to 0.
     */
    private int modelType;

    /**
     * Null until setAdShowStatus is called; it is only passed through to holders for their ad
     * views.
     */
    private Map<Integer, Boolean> adShowStatus;

    public DMManagerDeviceAdapter(Activity activity, List<Host> hostList) {
        this.activity = activity;
        this.mHostList = hostList;
    }

    public List<Host> getHostList() {
        return mHostList;
    }

    public void setAdShowStatus(Map<Integer, Boolean> adShowStatus) {
        this.adShowStatus = adShowStatus;
    }

    // 判断当前item类型
    @Override
    public int getItemViewType(int position) {

        // 判断是不是Footer
        if (mHostList != null && mHostList.size() > 0) {
            // With 3 hosts, positions 0 to 2 get modelType and position 3, the footer added by
            // getItemCount, gets ITEM_TYPE_BOTTOM. With no hosts, the single position 0 gets
            // ITEM_TYPE_EMPTY.
            if (position >= mHostList.size()) {
                return ITEM_TYPE_BOTTOM;
            }
        } else {
            return ITEM_TYPE_EMPTY;
        }

        return modelType;
    }

    /**
     * Only affects empty holders created after this call, because the flag is read in their
     * constructor; an empty row already on screen is not changed.
     */
    public void setInitFailedEmptyView(boolean initFailedEmptyView) {
        this.isInitFailedEmptyView = initFailedEmptyView;
    }

    /**
     * getItemViewType reads this on each call, so existing rows keep their layout until
     * RecyclerView rebinds them after a notify.
     */
    public void setModelType(int type) {
        this.modelType = type;
    }

    /**
     * Footer row after the last host; it is made GONE when AppConfigUtil reports lite view
     * support, though getItemCount still counts it.
     */
    public class DeviceManagerFooterViewHolder extends RecyclerView.ViewHolder {

        private ImageView addImg;
        public RelativeLayout footerRl;

        public DeviceManagerFooterViewHolder(View view) {
            super(view);
            addImg = view.findViewById(R.id.img_add_dev_footer);
            footerRl = view.findViewById(R.id.rl_item_footer);
            if (AppConfigUtil.getInstance().isSupportLiteView()) {
                footerRl.setVisibility(View.GONE);
            } else {
                footerRl.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Bottom edge of the footer's visible part in its own coordinates: equal to
         * getBottomHeight when its bottom is shown, smaller when the list clips it from below.
         */
        public int getBottomShowHeight() {
            Rect rect = new Rect();
            footerRl.getLocalVisibleRect(rect);
            return rect.bottom;
        }

        public int getBottomHeight() {
            return footerRl.getHeight();
        }
    }

    /**
     * Inner class so its constructor can read and clear the adapter's isInitFailedEmptyView flag.
     */
    public class DeviceManagerEmptyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout normalAddImg;//无设备时，显示的添加设备图片
        private LinearLayout llShowLoginRefreshFailedView, llLoginRefreshView;//刷新失败展示view

        public DeviceManagerEmptyViewHolder(View view) {
            super(view);
            normalAddImg = view.findViewById(R.id.ll_add_device);
            llShowLoginRefreshFailedView = view.findViewById(R.id.ll_login_refresh_failed);
            llLoginRefreshView = view.findViewById(R.id.ll_login_refresh);
            if (isInitFailedEmptyView) {
                showRefreshFailedView();
                isInitFailedEmptyView = false;
            }
        }

        public void showRefreshFailedView() {
            normalAddImg.setVisibility(View.GONE);
            llShowLoginRefreshFailedView.setVisibility(View.VISIBLE);
        }

        /**
         * Hides only the failure message; showNormalView is the call that also brings back the
         * add-device area.
         */
        public void hideRefreshFailedView() {
            llShowLoginRefreshFailedView.setVisibility(View.GONE);
        }

        public void showNormalView() {
            llShowLoginRefreshFailedView.setVisibility(View.GONE);
            normalAddImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Out-of-range positions, including -1 and the footer position, give an empty string instead
     * of throwing.
     */
    public String getHostIdByPosition(int position) {
        return position < mHostList.size() && position >= 0 ? mHostList.get(position).getStrId() : "";
    }

    /**
     * Same bounds rule as getHostIdByPosition, returning null instead of an empty string.
     */
    public Host getHostByPosition(int position) {
        return position < mHostList.size() && position >= 0 ? mHostList.get(position) : null;
    }

    public void updateHostList(List<Host> hostList) {
        // The identity check must come first: if both names pointed to one list, clearing
        // mHostList below would also empty hostList before addAll copied it.
        if (hostList == mHostList) {
            return;
        }
        // A null list is logged and ignored, keeping the current hosts.
        if (hostList == null) {
            BCLLog.e("hostList==null");
            return;
        }
        // Copies into the existing list so the object held since construction stays the same. For
        // example, an old list of 5 and a new list of 3 leave that same object holding the 3 new
        // hosts.
        if (mHostList != null) {
            mHostList.clear();
            mHostList.addAll(hostList);
        } else {
            this.mHostList = hostList;
        }


    }


    /**
     * Linear scan returning the first host whose id matches. It returns -1 for a null or empty id
     * and for no match, for example a host removed since the last update.
     */
    public int getPositionByHostId(String hostId) {
        if (null == hostId || "".equals(hostId)) return -1;
        for (int i = 0; i < mHostList.size(); i++) {
            if (mHostList.get(i).getStrId().equals(hostId)) {
                return i;
            }
        }
        return -1;
    }

    public void setDelegate(DeviceManagerBaseViewHolder.DMManagerDeviceDelegate DMManagerDeviceDelegate) {
        mDMManagerDeviceAdapterDelegate = DMManagerDeviceDelegate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Footer and empty types are checked before model types; any unknown view type falls back
        // to the standard layout and holder.
        if (viewType == ITEM_TYPE_BOTTOM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dm_item_manager_device_footer, parent, false);
            holder = new DeviceManagerFooterViewHolder(view);
        }
        // 根据自己情况判断处理
        else if (viewType == ITEM_TYPE_EMPTY) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dm_item_manager_device_empty, parent, false);
            holder = new DeviceManagerEmptyViewHolder(view);
        } else if (viewType == ITEM_TYPE_STANDARD_MODEL) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dm_item_manager_device, parent, false);
            holder = new DeviceManagerViewHolder(view, activity);
        } else if (viewType == ITEM_TYPE_LITE_MODEL) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dm_item_manager_device_lite_model, parent, false);
            holder = new DeviceManagerLiteModelViewHolder(view, activity);
        } else if (viewType == ITEM_TYPE_MINIMALIST_MODEL) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dm_item_manager_device_minimalist_model, parent, false);
            holder = new DeviceManagerMinimalistModelViewHolder(view, activity);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.dm_item_manager_device, parent, false);
            holder = new DeviceManagerViewHolder(view, activity);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceManagerViewHolder) {
            DeviceManagerViewHolder deviceManagerViewHolder = (DeviceManagerViewHolder) holder;

            // Set before the early return below so that even a skipped row holds the current
            // delegate.
            deviceManagerViewHolder.setDelegate(mDMManagerDeviceAdapterDelegate);
            // While the delegate reports the more panel open at this position, the row is not
            // rebound and keeps its current content.
            if (mDMManagerDeviceAdapterDelegate != null && mDMManagerDeviceAdapterDelegate.isOnClickMore()
                    && position == mDMManagerDeviceAdapterDelegate.clickMorePosition()) {
                return;
            }

            // Here position is below the list size, since the footer position maps to the footer
            // holder instead.
            Host host = mHostList.get(position);
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            deviceManagerViewHolder.initData(host, position, mHostList);
            deviceManagerViewHolder.setAdShowStatus(adShowStatus);
            deviceManagerViewHolder.setOnClickMore();
            deviceManagerViewHolder.setStartPlay();
            deviceManagerViewHolder.setClickplayOrStop();
            deviceManagerViewHolder.setClickPlayBack();
            deviceManagerViewHolder.setClickEvent();
            deviceManagerViewHolder.setClickConfig();
            deviceManagerViewHolder.setClickUpdate();
            deviceManagerViewHolder.setClickFullScreen();
            deviceManagerViewHolder.setClickDevOffline();
            deviceManagerViewHolder.setClickShare();
            deviceManagerViewHolder.getDeviceIp();
            deviceManagerViewHolder.setClickPowerOn();
            deviceManagerViewHolder.setClickFocusUpdate();
            deviceManagerViewHolder.setWifiAndBatteryDialog();
            deviceManagerViewHolder.setDeviceCloudStateListener();
            deviceManagerViewHolder.setDeviceAIEventStateListener();
            deviceManagerViewHolder.setInitAliSDKListener();
            ((DeviceManagerBaseViewHolder) holder).showDeviceAdView(activity, adShowStatus, mHostList, position);

        } else if (holder instanceof DeviceManagerLiteModelViewHolder) {
            // Lite rows get a shorter setup than standard rows. They have no more button, start
            // play, share, full screen, offline, device ip, Wi-Fi/battery, cloud or AI setup, and
            // no setAdShowStatus call.
            Host host = mHostList.get(position);
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            DeviceManagerLiteModelViewHolder deviceManagerLiteModelViewHolder = (DeviceManagerLiteModelViewHolder) holder;
            deviceManagerLiteModelViewHolder.setDelegate(mDMManagerDeviceAdapterDelegate);
            deviceManagerLiteModelViewHolder.initData(host, position, mHostList);
            deviceManagerLiteModelViewHolder.setClickplayOrStop();
            deviceManagerLiteModelViewHolder.setClickPlayBack();
            deviceManagerLiteModelViewHolder.setClickEvent();
            deviceManagerLiteModelViewHolder.setClickConfig();
            deviceManagerLiteModelViewHolder.setClickUpdate();
            deviceManagerLiteModelViewHolder.setClickPowerOn();
            deviceManagerLiteModelViewHolder.setClickFocusUpdate();
            deviceManagerLiteModelViewHolder.setInitAliSDKListener();
            deviceManagerLiteModelViewHolder.showDeviceAdView(activity, adShowStatus, mHostList, position);
        } else if (holder instanceof DeviceManagerMinimalistModelViewHolder) {
            // Minimalist rows bind the fewest handlers: play or stop, playback, event, config and
            // update, plus the ad view.
            Host host = mHostList.get(position);
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            DeviceManagerMinimalistModelViewHolder deviceManagerMinimalistModelViewHolder = (DeviceManagerMinimalistModelViewHolder) holder;
            deviceManagerMinimalistModelViewHolder.setDelegate(mDMManagerDeviceAdapterDelegate);
            deviceManagerMinimalistModelViewHolder.initData(host, position, mHostList);
            deviceManagerMinimalistModelViewHolder.setClickplayOrStop();
            deviceManagerMinimalistModelViewHolder.setClickPlayBack();
            deviceManagerMinimalistModelViewHolder.setClickEvent();
            deviceManagerMinimalistModelViewHolder.setClickConfig();
            deviceManagerMinimalistModelViewHolder.setClickUpdate();
            deviceManagerMinimalistModelViewHolder.showDeviceAdView(activity, adShowStatus, mHostList, position);
        } else if (holder instanceof DeviceManagerFooterViewHolder) {
            DeviceManagerFooterViewHolder deviceManagerFooterViewHolder = (DeviceManagerFooterViewHolder) holder;
            // Listeners are set again on each bind and read the delegate only when clicked, so a
            // delegate set later still receives the event.
            deviceManagerFooterViewHolder.addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDMManagerDeviceAdapterDelegate == null) return;
                    mDMManagerDeviceAdapterDelegate.onClicAddDevice();
                }
            });
        } else if (holder instanceof DeviceManagerEmptyViewHolder) {
            DeviceManagerEmptyViewHolder deviceManagerEmptyViewHolder = (DeviceManagerEmptyViewHolder) holder;
            deviceManagerEmptyViewHolder.normalAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDMManagerDeviceAdapterDelegate == null) return;
                    mDMManagerDeviceAdapterDelegate.onClicAddDevice();
                }
            });

            deviceManagerEmptyViewHolder.llLoginRefreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDMManagerDeviceAdapterDelegate == null) return;
                    mDMManagerDeviceAdapterDelegate.onClickRefresh();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is one extra row in both cases, the empty row when there are no hosts and the
        // footer otherwise. For example, 0 hosts give 1 and 3 hosts give 4.
        if (mHostList == null || mHostList.size() == 0) {
            return 1;
        } else {
            // 增加占位 item
            return mHostList.size() + 1;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only standard holders get onRecycled; lite and minimalist holders are recycled without a
        // callback.
        if (holder instanceof DeviceManagerViewHolder) {
            DeviceManagerViewHolder manMadeSettingHolder = (DeviceManagerViewHolder) holder;
            manMadeSettingHolder.onRecycled();
        }
    }

    public boolean isOnline(int position) {
        // A host counts as online only when its connect status is 1. Position -1, as returned by
        // getPositionByHostId for an unknown id, and the footer position both give false.
        return position < mHostList.size() && position != -1 && mHostList.get(position).getConnectStatus() == 1;
    }
}
