/*
 * Drives a device's firmware-upgrade screen by keeping two lists of channel beans: allList holds
 * items the user can tick, and upgradingList holds items that already carry an upgrade task.
 * initChannelList must run first, because it stores deviceId, creates both lists and fills them
 * after an asynchronous channel-status query. onConfirmUpdate and retryTaskInfo hand tasks to the
 * shared upgrade-manager singleton, and cancelTaskInfo takes a task back out of that queue. Task
 * progress comes back as EventBus events on the main thread; events for the current device re-sort
 * upgradingList and refresh the view. The view reference is cleared and the EventBus subscription
 * dropped in onDetach, so most view calls are guarded by a null check.
 */
package com.branevio.devices_update.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.branevio.R;
import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.branevio.devices_update.bean.UpgradeChannelListBean;
import com.branevio.devices_update.bean.UpgradeTaskInfo;
import com.branevio.devices_update.contract.DCMDevicesUpdateContract;
import com.branevio.devices_update.manager.DUMDeviceCloudUpgradeManager;
import com.branevio.devices_update.view.DUMDevicesUpdateActivity;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevUpgradeStatus;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备云升级的Presenter
 */
public class DUMDevicesUpdatePresenter implements DCMDevicesUpdateContract.Presenter {

    /**
     * Set by the constructor and nulled by onDetach; isViewAttach reports whether it is still set.
     */
    DCMDevicesUpdateContract.View mView;

    /**
     * 当前的设备id
     */
    private String deviceId;
    /**
     * 所有通道的Bean列表
     */
    private ArrayList<UpgradeChannelListBean> allList;
    /**
     * 升级中的通道列表
     */
    private ArrayList<UpgradeChannelListBean> upgradingList;
    /**
     * 单例对象
     */
    private DUMDeviceCloudUpgradeManager upgradeManager;

    /**
     * Registering here lets dealTaskStateUpdateInfo receive posted UpgradeTaskInfo events;
     * onDetach must run to unregister, or the presenter keeps receiving them.
     */
    public DUMDevicesUpdatePresenter(DCMDevicesUpdateContract.View mView) {
        this.mView = mView;
        upgradeManager = DUMDeviceCloudUpgradeManager.getInstance();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        mView = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * 将用户勾选的通道生成升级任务, 并移到升级列表
     *
     * @return 所有通道列表为空或升级列表未初始化时返回null, 否则返回新建的任务
     */
    private ArrayList<UpgradeTaskInfo> makeSelectedTaskToUpgradingList() {
        // Stays empty when nothing is ticked, and onConfirmUpdate treats an empty result the same
        // as null.
        ArrayList<UpgradeTaskInfo> taskInfos = new ArrayList<>();
        if (allList == null || allList.isEmpty()) {
            BCLLog.e("makeSelectedTaskToUpgradingList:allList == null || allList.isEmpty()");
            return null;
        }
        if (upgradingList == null) {
            BCLLog.e("makeSelectedTaskToUpgradingListMake:upgradingList" + GsonUtils.toJson(allList));
            return null;
        }

        BCLLog.e("mView.showList():" + GsonUtils.toJson(allList));
        UpgradeChannelListBean hostBean = null;
        // An explicit Iterator is used so that channel beans can be removed from allList while it
        // is being walked.
        for (Iterator<UpgradeChannelListBean> iterator = allList.iterator(); iterator.hasNext(); ) {
            UpgradeChannelListBean bean = iterator.next();
            if (!bean.isChecked()) {
                continue;
            }

            // 1.如果是主机
            if (bean.getType() == 1) {
                // Host items are not removed here; if several ticked host items exist, only the
                // last one seen gets a task.
                hostBean = bean;
                continue;
            }

            Channel channel = bean.getChannel();
            if (channel == null) {
                continue;
            }
            // 先移除, 之后单独添加
            iterator.remove();

            // 2.普通通道
            int channelNo = channel.getiNum();
            // Each channel task is keyed by the device id and the channel number, and also carries
            // the channel's string id.
            UpgradeTaskInfo taskInfo = new UpgradeTaskInfo(deviceId, channelNo, channel.getStrId());
            taskInfos.add(taskInfo);
            bean.setTaskInfo(taskInfo);

            //单独新增到升级列表中
            upgradingList.add(bean);
        }
        // 最后再添加主机的任务
        if (hostBean != null) {
            // The host task uses Integer.MAX_VALUE as its channel number and the device id as its
            // string id; getAllList looks up the host task with the same key. It is added after
            // all channel tasks, so it comes last in the returned list.
            UpgradeTaskInfo taskInfo = new UpgradeTaskInfo(deviceId, Integer.MAX_VALUE, deviceId);
            taskInfos.add(taskInfo);
            hostBean.setTaskInfo(taskInfo);

            //新增到升级列表中, 不从allList中移除
            upgradingList.add(hostBean);
            // 将任务信息设置到第一个主机项
            for (UpgradeChannelListBean bean : allList) {
                if (bean != null && bean.getType() == 1) {
                    bean.setTaskInfo(taskInfo);
                    break;
                }
            }
        }
        return taskInfos;
    }


    /**
     * Starts the upgrade of every ticked channel (and the host, if ticked): their tasks wait in the
     * upgrade manager's queue, and the screen switches to the upgrading tab.
     */
    @Override
    public void onConfirmUpdate() {
        ArrayList<UpgradeTaskInfo> taskInfos = makeSelectedTaskToUpgradingList();
        if (taskInfos == null || taskInfos.isEmpty()) {
            BCLLog.e("onConfirmUpdate:no selected task");
            return;
        }
        for (UpgradeTaskInfo taskInfo : taskInfos) {
            // Every new task starts as WAITING with zero progress, stat -1 and a zero status time,
            // the same reset that retryTaskInfo applies.
            taskInfo.setStatus(DevUpgradeStatus.WAITING.getValue());
            taskInfo.setProgress(0);
            taskInfo.setiStat(-1);
            taskInfo.setGetStatusTime(0);
        }
        upgradeManager.insertUpgradeTask(taskInfos);

        // Sorting runs before setRedDot, so setRedDot can then move a finished host item to the
        // front of the already sorted list.
        sortUpgradingList();
        setRedDot();
        if (mView != null) {
            mView.updateLoadingTaskInfo(true, taskInfos);
        }
    }

    /**
     * 从设备数据库获取所有通道, 并查询通道状态
     */
    @Override
    public void initChannelList(String deviceId) {
        this.deviceId = deviceId;
        // If the database returns null, the method stops before the lists are created, so later
        // calls that need allList return early or log.
        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(deviceId);
        if (allChannels == null) {
            BCLLog.e("initChannelList:allChannels == null");
            return;
        }
        // Lists are created only once and are not cleared here.
        if (allList == null) {
            allList = new ArrayList<>();
        }
        if (upgradingList == null) {
            upgradingList = new ArrayList<>();
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice == null) {
            BCLLog.e("initChannelList:easyDevice == null");
            return;
        }
        // The status reply arrives in this callback; both outcomes hide the progress dialog, and
        // only a non-null list builds the beans.
        tdEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
            @Override
            public void onSuccess(List<TDChannelStatus> list) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                if (list == null) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_get_channel_status_failed));
                } else {
                    // Maps channel number to reported status; if a channel number repeats in the
                    // reply, its last entry wins.
                    HashMap<Integer, Integer> map = new HashMap<>();
                    for (TDChannelStatus tdChannelStatus : list) {
                        if (tdChannelStatus == null) {
                            continue;
                        }
                        map.put(tdChannelStatus.getChannelNo(), tdChannelStatus.getStatus());
                    }

                    for (int i = 0; i < allChannels.size(); i++) {
                        Channel channel = allChannels.get(i);
                        if (channel == null) {
                            continue;
                        }
                        // Channels missing from the reply get status -1; only status 1 counts as
                        // online in getUpgradeChannelListBeanByChannel, selectAll and
                        // AllChannelsComparator.
                        channel.setStatus(-1);
                        Integer integer = map.get(channel.getiNum());
                        if (integer != null) {
                            channel.setStatus(integer);
                        }
                    }

                    //先将所有通道转化成UpgradeChannelListBean
                    for (Channel channel : allChannels) {
                        // The return value is not needed, because the method itself adds each bean
                        // to allList or upgradingList.
                        getUpgradeChannelListBeanByChannel(channel);
                    }
                    //显示红点
                    setRedDot();
                    // 最后排序后再刷新显示
                    sortAllChannels();

                    if (mView != null) {
                        mView.showList();
                    }
                }
            }

            @Override
            public void onError(int i) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                BCLLog.e("initChannelList->getChannelsStatusL", "onError:" + i);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_get_channel_status_failed));
            }
        });
    }

    /**
     * 设置按钮红点提醒
     */
    private void setRedDot() {
        // 升级中
        int upgradeCount = 0;

        // 升级主机的 bean 如果有的话, 等没有其他升级的时候, 放到最前面
        UpgradeChannelListBean hostBeanTmp = null;
        // 遍历所有升级中的, 显示是否有升级中的文字提醒
        if (upgradingList != null && upgradingList.size() > 0) {

            // Counts the tasks that are UPGRADING or WAITING; that count is shown as the red-dot
            // number.
            for (UpgradeChannelListBean bean : upgradingList) {
                if (bean == null) {
                    continue;
                }
                UpgradeTaskInfo taskInfo = bean.getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }
                if (taskInfo.getStatus() == DevUpgradeStatus.UPGRADING.getValue() || taskInfo.getStatus() == DevUpgradeStatus.WAITING.getValue()) {
                    upgradeCount++;
                }


                // If several host items are present, the last one in the list is the one moved.
                if (bean.getType() == 1) {
                    hostBeanTmp = bean;
                }
            }
        }

        // The host item goes to the front only when no task is active and the list holds more than
        // one item. Example: [ch1 success, host success, ch2 failed] has count 0, so it becomes
        // [host, ch1, ch2].
        if (upgradeCount == 0 && hostBeanTmp != null && upgradingList != null && upgradingList.size() > 1) {
            upgradingList.remove(hostBeanTmp);
            // Removes a second reference to the same host bean, if one is present, before it is
            // re-inserted at index 0.
            for (Iterator<UpgradeChannelListBean> iterator = upgradingList.iterator(); iterator.hasNext(); ) {
                UpgradeChannelListBean bean = iterator.next();
                if (bean == hostBeanTmp) {
                    iterator.remove();
                    break;
                }
            }
            upgradingList.add(0, hostBeanTmp);
        }

        if (mView != null) {
            mView.setRedDot(upgradeCount);
        }
    }


    /**
     * Online channels with an available upgrade rank 1 and come first; ties are ordered by
     * ascending channel number. Example: ch3 (online, upgrade) gets 1 and ch1 (offline) gets 0, so
     * ch3 sorts before ch1. Beans without a channel, such as hosts, compare as equal to
     * everything.
     */
    public class AllChannelsComparator implements Comparator<UpgradeChannelListBean> {
        @Override
        public int compare(UpgradeChannelListBean o1, UpgradeChannelListBean o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            Channel channel1 = o1.getChannel();
            Channel channel2 = o2.getChannel();
            if (channel1 == null || channel2 == null) {
                return 0;
            }
            int o1Value = 0;
            if (o1.isHaveUpgrade() && channel1.getStatus() == 1) {
                o1Value = 1;
            }
            int o2Value = 0;
            if (o2.isHaveUpgrade() && channel2.getStatus() == 1) {
                o2Value = 1;
            }

            // o2Value - o1Value puts rank 1 before rank 0, and the channel-number difference gives
            // ascending order within the same rank.
            return o1Value == o2Value ? channel1.getiNum() - channel2.getiNum() : o2Value - o1Value;
        }
    }

    /**
     * Beans whose task statuses match compare as equal; otherwise they are ordered by the rank
     * from getUpgradingCompareValue, lowest first.
     */
    public class UpgradingListComparator implements Comparator<UpgradeChannelListBean> {
        @Override
        public int compare(UpgradeChannelListBean o1, UpgradeChannelListBean o2) {
            if (o1 == null || o2 == null || o1.getTaskInfo() == null || o2.getTaskInfo() == null) {
                return 0;
            }
            UpgradeTaskInfo o1Task = o1.getTaskInfo();
            UpgradeTaskInfo o2Task = o2.getTaskInfo();
            return o1Task.getStatus() == o2Task.getStatus() ? 0 : getUpgradingCompareValue(o1Task) - getUpgradingCompareValue(o2Task);
        }
    }

    /**
     * Ranks: upgrading 1, waiting 2, both failure kinds 3, success 4, and any other status or a
     * null task 0. Example: an upgrading task (1) sorts before a successful one (4).
     */
    private int getUpgradingCompareValue(UpgradeTaskInfo taskInfo) {
        if (taskInfo == null) {
            return 0;
        }

        if (taskInfo.getStatus() == DevUpgradeStatus.UPGRADING.getValue()) {
            return 1;
        }
        if (taskInfo.getStatus() == DevUpgradeStatus.WAITING.getValue()) {
            return 2;
        }
        if (taskInfo.getStatus() == DevUpgradeStatus.UPGRADE_FAILED.getValue()) {
            return 3;
        }
        if (taskInfo.getStatus() == DevUpgradeStatus.UPGRADE_FAILED_NO_DISK_ERROR.getValue()) {
            return 3;
        }
        if (taskInfo.getStatus() == DevUpgradeStatus.UPGRADE_SUCCESS.getValue()) {
            return 4;
        }
        return 0;
    }

    /**
     * 排序所有通道, 将有升级的并且在线的通道排在前面
     */
    private void sortAllChannels() {
        if (allList == null) {
            return;
        }
        // Collections.sort is stable, so items the comparator treats as equal keep their relative
        // order.
        Collections.sort(allList, new AllChannelsComparator());
    }

    /**
     * 按任务状态排序升级中的列表
     */
    private void sortUpgradingList() {
        if (upgradingList == null) {
            return;
        }
        Collections.sort(upgradingList, new UpgradingListComparator());
    }

    /**
     * 将通道转换成UpgradeChannelListBean
     *
     * @param channel channel
     */
    private UpgradeChannelListBean getUpgradeChannelListBeanByChannel(Channel channel) {
        // Builds one bean and also places it: it goes into upgradingList when a task exists for
        // the channel, otherwise into allList.
        if (channel == null) {
            return null;
        }
        if (allList == null) {
            BCLLog.e("UpgradeChannelListBean:allList == null");
            return null;
        }
        if (upgradeManager == null) {
            BCLLog.e("getUpgradeChannelListBeanByChannel:upgradeManager == null");
        }
        if (upgradingList == null) {
            BCLLog.e("getUpgradeChannelListBeanByChannel:upgradingList == null");
        }
        UpgradeChannelListBean bean = new UpgradeChannelListBean();
        bean.setChannel(channel);
        int channelNo = channel.getiNum();
        // 查找是否已经在升级中
        //1. 如果是没有在线, 则直接添加到全部列表
        if (channel.getStatus() != 1) {
            allList.add(bean);
            return bean;
        }

        //2. 检查是否有升级
        boolean haveUpgrade = checkChannelUpgrade(deviceId, channelNo);
        bean.setHaveUpgrade(haveUpgrade);
        if (haveUpgrade && upgradeManager != null) {
            // The task is looked up first in the manager's task map, then in its get-status list;
            // if neither has it, the bean stays without a task.
            UpgradeTaskInfo taskInfo = upgradeManager.getTaskInfoFromTaskMap(deviceId, channelNo);
            if (taskInfo == null) {
                taskInfo = upgradeManager.getTaskInfoFromGetStatusList(deviceId, channelNo);
            }
            bean.setTaskInfo(taskInfo);
        }
        //3. 添加到列表
        if (bean.getTaskInfo() == null) {
            allList.add(bean);
        } else {
            upgradingList.add(bean);
        }
        return bean;
    }

    /**
     * Runs on the main thread, so list sorting and view updates here happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void dealTaskStateUpdateInfo(UpgradeTaskInfo upgradeTaskInfo) {
        if (upgradeTaskInfo == null) {
            return;
        }
        String deviceId = upgradeTaskInfo.getDeviceId();

        // Events for other devices are ignored; TextUtils.equals also handles a null id on either
        // side.
        if (!TextUtils.equals(this.deviceId, deviceId)) {
            return;
        }
        // 刷新升级进度的
        if (mView != null) {
            ArrayList<UpgradeTaskInfo> list = new ArrayList<>();
            list.add(upgradeTaskInfo);
            sortUpgradingList();
            // The false flag marks a progress update for a single task, where onConfirmUpdate
            // passes true for newly inserted tasks.
            mView.updateLoadingTaskInfo(false, list);
            // 如果任务不是在升级中, 则刷新红点
            if (upgradeTaskInfo.getStatus() == DevUpgradeStatus.UPGRADING.getValue() || upgradeTaskInfo.getStatus() == DevUpgradeStatus.WAITING.getValue()) {
            } else {
                // The red dot is recounted only when the task has left the UPGRADING and WAITING
                // states.
                setRedDot();
            }
        }
    }

    @Override
    public boolean checkChannelUpgrade(String deviceId, int channelNo) {
        // Delegates to the DUMCheckUpdateThread singleton, which answers per device and channel
        // number.
        return DUMCheckUpdateThread.getInstance().checkChannelUpgrade(deviceId, channelNo);
    }

    @Override
    public boolean checkUpdateBtnClickable() {
        if (allList == null) {
            BCLLog.e("checkClickUpdateBtnClickable:allList == null");
            return false;
        }
        // Returns true as soon as any ticked item is found in allList; items in upgradingList are
        // not considered.
        boolean haveChecked = false;
        for (UpgradeChannelListBean bean : allList) {
            if (bean != null && bean.isChecked()) {
                haveChecked = true;
                break;
            }
        }
        return haveChecked;
    }

    @Override
    public void retryTaskInfo(UpgradeTaskInfo taskInfo) {
        if (taskInfo == null) {
            BCLLog.e("retryTaskInfo:taskInfo == null");
            return;
        }
        // The same bean stays in upgradingList; only its task is reset to WAITING and queued
        // again.
        taskInfo.setStatus(DevUpgradeStatus.WAITING.getValue());
        taskInfo.setProgress(0);
        taskInfo.setiStat(-1);
        taskInfo.setGetStatusTime(0);
        ArrayList<UpgradeTaskInfo> taskInfos = new ArrayList<>();
        taskInfos.add(taskInfo);
        upgradeManager.insertUpgradeTask(taskInfos);

        sortUpgradingList();
        mView.updateLoadingTaskInfo(false, taskInfos);
        setRedDot();
    }

    /**
     * With add set and allList present, a host item is created only when allList has none. It is
     * marked as having an upgrade and unchecked, and its task is looked up with channel
     * Integer.MAX_VALUE.
     */
    public ArrayList<UpgradeChannelListBean> getAllList(boolean add) {
        if (add && allList != null) {
            boolean haveHost = false;
            for (UpgradeChannelListBean bean : allList) {
                if (bean != null && bean.getType() == 1) {
                    haveHost = true;
                    break;
                }
            }

            // With add set, a host bean is created only when allList has none. It is marked as
            // having an upgrade and unchecked, and its task is looked up with channel Integer.MAX_VALUE.
            if (!haveHost) {
                Host host = TDDataSDK.getInstance().getHostById(deviceId);
                if (host != null) {
                    UpgradeChannelListBean bean = new UpgradeChannelListBean();
                    bean.setType(1);
                    bean.setHost(host);
                    bean.setHaveUpgrade(true);
                    bean.setChecked(false);
                    if (upgradeManager != null) {
                        UpgradeTaskInfo taskInfo = upgradeManager.getTaskInfoFromTaskMap(deviceId, Integer.MAX_VALUE);
                        if (taskInfo == null) {
                            taskInfo = upgradeManager.getTaskInfoFromGetStatusList(deviceId, Integer.MAX_VALUE);
                        }
                        bean.setTaskInfo(taskInfo);
                    }
                    allList.add(0, bean);
                }
            }
        }
        // 主机只添加一个, 且只添加没有任务信息的
        if (allList == null) {
            return new ArrayList<>();
        }
        // The result is a new list holding every channel bean but at most one host bean: the first
        // host item that has no task. Hosts with a task are left out.
        boolean haveHost = false;
        ArrayList<UpgradeChannelListBean> tmpList = new ArrayList<>();
        for (UpgradeChannelListBean bean : allList) {
            if (bean == null) {
                continue;
            }
            if (bean.getType() == 1) {
                if (!haveHost && bean.getTaskInfo() == null) {
                    haveHost = true;
                    tmpList.add(bean);
                }
            } else {
                tmpList.add(bean);
            }
        }
        return tmpList;
    }

    public ArrayList<UpgradeChannelListBean> getUpgradingList() {
        // Returns the live list, so changes made by the caller affect the presenter's state.
        return upgradingList;
    }

    @Override
    public void cancelTaskInfo(UpgradeChannelListBean bean) {
        if (bean == null) {
            BCLLog.e("cancelTaskInfo:bean");
            return;
        }
        UpgradeTaskInfo taskInfo = bean.getTaskInfo();
        if (taskInfo != null && upgradeManager != null) {
            // 如果已经在升级中则无法移除
            int result = upgradeManager.removeUpgradeTask(taskInfo.getDeviceId(), taskInfo.getChannelNo());
            if (result == -2) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_cannot_remove_task_when_updating));
                return;
            }
        }
        bean.setTaskInfo(null);
        if (upgradingList == null || allList == null) {
            BCLLog.e("cancelTaskInfo:upgradingList == null || allList == null");
        }
        upgradingList.remove(bean);
        bean.setChecked(false);
        // 取消之后需要重新排序显示
        sortAllChannels();
        // allList is sorted before the bean is inserted, so the cancelled item shows at the top
        // rather than in sorted position.
        allList.add(0, bean);

        setRedDot();
        if (mView != null) {
            // The select-all button is reset, because the returned item is now unchecked.
            mView.setSelectAllBtnTagOnly(DUMDevicesUpdateActivity.TAG_SELECT_NONE);
        }
    }

    @Override
    public void selectAll(boolean isSelected) {
        if (allList == null) {
            return;
        }
        // 区分是主机还是通道, 只设置有升级的项
        for (UpgradeChannelListBean bean : allList) {
            if (bean == null) {
                continue;
            }
            if (bean.getType() == 1) {
                // 配置主机
                if (bean.getHost() != null && bean.isHaveUpgrade()) {
                    bean.setChecked(isSelected);
                }
            } else {
                // 配置通道
                Channel channel = bean.getChannel();
                if (channel == null) {
                    continue;
                }
                if (channel.getStatus() == 1 && bean.isHaveUpgrade()) {
                    bean.setChecked(isSelected);
                }
            }
        }
        if (mView != null) {
            mView.showList();
        }
    }
}
