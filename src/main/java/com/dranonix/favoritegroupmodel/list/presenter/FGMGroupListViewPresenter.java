/*
 * Loads the user's favorite groups into the view and prepares a group for playback. Playing a
 * group maps its channels to distinct hosts, requests an EasyDevice for each host that has none,
 * and records those hosts in searchPlayDevice as waiting. Playback starts at once when no host is
 * waiting. Otherwise it starts when device broadcasts have removed every waiting host, or after a
 * 30-second timeout if at least one host has an EasyDevice by then. searchPlayDevice and the
 * handler hold the state of this flow, and cleanLogonDeviceCache clears both;
 * registerDeviceReceiver must run before broadcasts can arrive, and onDetach unregisters the
 * receiver.
 */
package com.dranonix.favoritegroupmodel.list.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.favoritegroupmodel.R;
import com.dranonix.favoritegroupmodel.list.bean.FGMSearchPlayDevice;
import com.dranonix.favoritegroupmodel.list.contract.FGMGroupListViewContract;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义轮巡组列表 p 层
 *
 * 1.获取自定义轮巡组列表
 * 2.点击进入播放
 */
public class FGMGroupListViewPresenter implements FGMGroupListViewContract.Presenter {

	/**
	 * The view this presenter was constructed with.
	 */
	public FGMGroupListViewContract.View mView;
	/**
	 * Posts the login timeout; it is set to null by cancelHandler and recreated by initEasyDevice
	 * when needed.
	 */
	private WeakHandler handler;
	/**
	 * Holds the group waiting to play and the hosts still waiting to log in; while it is null,
	 * device broadcasts are ignored.
	 */
	private FGMSearchPlayDevice searchPlayDevice;

	public FGMGroupListViewPresenter(FGMGroupListViewContract.View view) {
		mView = view;
	}

	@Override
	public void onDetach() {
		// The receiver is set to null after it is unregistered, so a second onDetach does not
		// unregister it again.
		if (mView != null && mBroadcastReceiver != null && mView.getContext() != null) {
			mView.getContext().unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		cleanLogonDeviceCache();
	}

	/**
	 * 获取自定义轮巡组列表
	 * @param isRefreshEvent 为 true 时不从服务器刷新
	 */
	@Override
	public void getFavoriteGroupList(boolean isRefreshEvent) {
		if (mView == null) {
			return;
		}
		// The dialog is shown only while the view is on screen, but both SDK callbacks hide it in
		// every case.
		if (mView.isCurrentViewShow()) {
			mView.showMyProgressDialog();
		}
		User user = LoginUtils.getUserInfo(mView.getContext());
		if (user == null) {
			BCLLog.e("user == null");
			if (mView != null) {
				mView.hiddenProgressDialog();
			}
			return;
		}
		int devSortType = AppUtils.getDevSortType(mView.getContext());
		// The stored flag is cleared only after a successful load that was not a refresh event, so
		// a failed load or a refresh event leaves it set for the next call.
		boolean refreshFromWeb = AppUtils.getNeedRefreshFavoriteGroupListFromWeb(mView.getContext());
		if (isRefreshEvent) {
			refreshFromWeb = false;
		}
		boolean finalRefreshFromWeb = refreshFromWeb;
		TDDataSDK.getInstance().getGroupList(user.getStrId(), user.getLoginId(), devSortType, finalRefreshFromWeb, new TDDataSDKLisenter.GetFavoriteGroupListListener() {
			@Override
			public void onSuccess(List<?> list) {
				if (mView != null) {
					mView.hiddenProgressDialog();
					// The SDK list is cast to GroupInfo without its elements being checked.
					mView.onGetGroupSuccess((List<GroupInfo>) list);
					if (!isRefreshEvent) {
						AppUtils.setNeedRefreshFavoriteGroupListFromWeb(mView.getContext(), false);
					}
				}
			}

			@Override
			public void onFailed(List<?> list, int errCode) {
				if (mView != null) {
					mView.hiddenProgressDialog();
					mView.showToast(BCLStringUtils.getString(R.string.fgm_refresh_group_fail));
					// A failure always shows a toast, but a non-empty list that still comes back
					// is shown as if the load had worked; only a null or empty list reports
					// failure.
					if (list != null && !list.isEmpty()) {
						mView.onGetGroupSuccess((List<GroupInfo>) list);
					} else {
						mView.onGetGroupFailed();
					}
				}
			}
		});
	}

	/**
	 * 获取轮巡组其中一部设备的第一个编码通道截图的文件路径
	 * @param strId 轮巡组id
	 * @param channelNo 通道在当前hostId里的唯一标识
	 */
	@Override
	public String getCoverFirstFromPath(String strId, String hostId, int channelNo) {
		// Every failed lookup returns an empty path, so the adapter shows the default cover.
		if (TextUtils.isEmpty(hostId)) {
			return "";
		}
		Host hostById = TDDataSDK.getInstance().getHostById(hostId);
		if (hostById == null) {
			return "";
		}
		List<Channel> channels = TDDataSDK.getInstance().getAllChannels(hostId);
		if (channels == null || channels.isEmpty()) {
			return "";
		}
		Channel channel = null;
		// Matches channelNo against getiNum, and the first match wins.
		for (Channel tempChannel : channels) {
			if (tempChannel != null && tempChannel.getiNum() == channelNo) {
				channel = tempChannel;
				break;
			}
		}
		if (channel == null) {
			return "";
		}
		// Example: group "g1", host "h1" and channel id "c5" give CHANNEL_IMAGE_PATH +
		// "g1-h1-c5-v.jpg". The file is not checked here; the adapter checks that it exists before
		// loading it.
		String coverDirPath = AppMacro.CHANNEL_IMAGE_PATH + strId + "-" + hostId + "-" + channel.getStrId() + "-v.jpg";
		return coverDirPath;
	}

	/**
	 * Created along with the presenter, but it receives nothing until registerDeviceReceiver
	 * registers it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("dranonix.intent.action.DEVICE_MESSAGE".equals(action)) {// 有编码设备登录成功
				String deviceId = intent.getStringExtra("deviceId");
				if (searchPlayDevice == null) {
					return;
				}
				ArrayList<Host> allWaitLoginDevices = searchPlayDevice.getHosts();
				if (allWaitLoginDevices != null && !allWaitLoginDevices.isEmpty()) {
					// Removes through the iterator so the list can change while it is being
					// walked; every host whose id equals the broadcast deviceId is dropped.
					Iterator<Host> iterator = allWaitLoginDevices.iterator();
					while (iterator.hasNext()) {
						Host host = iterator.next();
						if (host != null && TextUtils.equals(host.getStrId(), deviceId)) {
							iterator.remove();
						}
					}
					// When the last waiting host logs in, playback starts, and the cache clear
					// also cancels the pending timeout.
					if (allWaitLoginDevices.isEmpty()) {//全部编码设备登录成功
						if (mView != null) {
							mView.hiddenProgressDialog();
							GroupInfo groupInfo = searchPlayDevice.getGroupInfo();
							mView.startLiteGroupModel(groupInfo);
						}
						cleanLogonDeviceCache();//清空缓存
					}
					BCLLog.d("DMDeviceSearchViewController", "ACTION_DEVICE_MESSAGE--" + deviceId);
				}
			}
		}
	};

	public void onGroupClickPlay(GroupInfo groupInfo, int position) {
		if (mView == null) {
			return;
		}
		// The tapped position plays no part in preparing the group.
		initWithGroup(groupInfo);
	}

	private void initWithGroup(GroupInfo groupInfo) {
		if (mView == null) {
			return;
		}
		if (groupInfo == null) {
			mView.showToast(BCLStringUtils.getString(R.string.fgm_can_not_play));
			return;
		}
		ArrayList<GroupChannel> groupChannel = groupInfo.getGroup_channels();
		if (groupChannel == null || groupChannel.size() == 0) {
			mView.showToast(BCLStringUtils.getString(R.string.fgm_can_not_play));
			return;
		}
		List<Channel> channelList = TDDataSDK.getInstance().getAllChannelsByGroupChannels(groupChannel);
		if (channelList == null || channelList.size() == 0) {
			mView.showToast(BCLStringUtils.getString(R.string.fgm_can_not_play));
			return;
		}
		// Collects distinct hosts by Host equality; initEasyDevice skips any null host.
		ArrayList<Host> hostList = new ArrayList<Host>();
		for (int i = 0; i < channelList.size(); i++) {
			Channel channel = channelList.get(i);
			if (channel != null) {
				Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
				if (!hostList.contains(host)) {
					hostList.add(host);
				}
			}
		}
		if (searchPlayDevice == null) {
			searchPlayDevice = new FGMSearchPlayDevice();
		}
		searchPlayDevice.setGroupInfo(groupInfo);
		// May start playback immediately, before the statistic and use count below are recorded.
		initEasyDevice(hostList);//根据设备列表初始化设备，最终跳转分组播放页面
		StatisticManager.getInstance().onEvent(mView.getContext(),"fgm_play_favorite_group");
		// The use count rises on every play request that gets this far, including ones that later
		// time out with no device.
		groupInfo.setUse_count(groupInfo.getUse_count() + 1);
		BusinessController.getInstance().updateUseCount(groupInfo.getGroup_id(), groupInfo.getUse_count());
	}

	private void initEasyDevice(ArrayList<Host> hostList) {
		if (mView == null) {
			return;
		}
		if (searchPlayDevice == null) {
			return;
		}
		//筛选出没有登录设备
		if (hostList == null || hostList.isEmpty()) {
			return;
		}
		ArrayList<Host> allWaitLoginDevices = new ArrayList<>();
		for (int j = 0; j < hostList.size(); j++) {
			Host host = hostList.get(j);
			if (host == null) {
				continue;
			}
			// A host that already has an EasyDevice is skipped; it is neither added to the waiting
			// list nor created again.
			if (TDEasySDK.getInstance().getEasyDevice(host.getStrId()) == null) {
				allWaitLoginDevices.add(host);
			} else {
				continue;
			}
			//创建EasyDevice
			createEasyDeviceByHost(host);
		}
		searchPlayDevice.setHosts(allWaitLoginDevices);
		if (allWaitLoginDevices.isEmpty()) {
			GroupInfo groupInfo = searchPlayDevice.getGroupInfo();
			mView.startLiteGroupModel(groupInfo);
		} else { // 登录设备
			// If any host uses the Ali connection and Ali is not initialized, a dialog is shown
			// and no timeout is posted; the devices above have already been requested, and the
			// waiting hosts remain stored.
			boolean isNeedInitAli = isHaveAliDevice(hostList) && !TDEasySDK.getInstance().isInitAli();
			if (isNeedInitAli) {
				InitAliSDKManager.getInstance().showInitALiAndReOpenDialog(mView.getContext());
				return;
			}
			mView.showMyProgressDialog();
			mView.setReDeviceLogin(true);
			// Cancels any earlier timeout so that only the latest request's timer runs.
			cancelHandler();
			if (handler == null) {
				handler = new WeakHandler();
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() { // 操作超时回调
					// Receives the full host list rather than only the waiting hosts, so a host
					// that had a device beforehand also counts as playable.
					timeOutEasyDeviceLogin(hostList);
				}
			}, 30 * 1000);
		}
	}

	/**
	 * 是否含有阿里连接方式的设备
	 */
	private boolean isHaveAliDevice(ArrayList<Host> hostList) {
		if (hostList != null && !hostList.isEmpty()) {
			for (int i = 0; i < hostList.size(); i++) {
				Host host = hostList.get(i);
				// Returns on the first Ali host found.
				if (host != null && host.getiConnType() == ConnType.ALI.getValue()) {
					return true;
				}
			}
		}
		return false;
	}

	private void timeOutEasyDeviceLogin(ArrayList<Host> hostList) {
		if (mView == null) {
			return;
		}
		mView.hiddenProgressDialog();
		if (searchPlayDevice == null) {
			BCLLog.e("searchPlayDevice == null");
			cleanLogonDeviceCache();
			return;
		}
		if (hostList == null || hostList.isEmpty()) {
			BCLLog.e("hosts == null");
			cleanLogonDeviceCache();
			return;
		}
		boolean hasEasyDevice = false;
		for (int i = 0; i < hostList.size(); i++) {
			Host host = hostList.get(i);
			if (host != null) {
				// One host with an EasyDevice is enough to enter playback.
				if (TDEasySDK.getInstance().getEasyDevice(host.getStrId()) != null) {//有一部机可以播放就可以进入播放
					hasEasyDevice = true;
					break;
				}
			}
		}
		if (hasEasyDevice) {
			GroupInfo groupInfo = searchPlayDevice.getGroupInfo();
			mView.startLiteGroupModel(groupInfo);
			cleanLogonDeviceCache();//清空缓存
			return;
		} else {
			mView.showToast(BCLStringUtils.getString(R.string.fgm_device_had_offline));
			cleanLogonDeviceCache();//清空缓存
			return;
		}
	}

	private void createEasyDeviceByHost(Host host) {
		if (host == null) {
			BCLLog.e("createEasyDeviceByHost:host == null");
			return;
		}
		// P2P hosts pass their credentials, while P2PPRO and ALI hosts use the Ali device info.
		// Other hosts use DDNS unless their sub type is AP, in which case no device is created and
		// the host waits until the timeout.
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2P.getValue(),
					TDDevConnInfo.getP2PDeviceInfo("", host.getStrId(), host.getUsername(), host.getPassword()));
		} else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
			TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
		} else if (host.getiConnType() == ConnType.ALI.getValue()) {
			TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
		} else {
			boolean isNeedDDNSLogin = isNeedDDNSLogin(host.getiConnType(), host.getiSubConnType());
			if (isNeedDDNSLogin) {
				TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(),
						TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), host.getPassword(), host.getiSubConnType())); // 设备子连接类型
			}
		}
	}

	private boolean isNeedDDNSLogin(int iConnType, int iSubConType) {
		// Only the sub type is checked; iConnType does not affect the result.
		if (iSubConType == SubConnType.AP.getValue()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void registerDeviceReceiver() {
		if (mView == null || mView.getContext() == null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
		// From Android 13 (TIRAMISU) onward a receiver flag is required; RECEIVER_EXPORTED lets
		// broadcasts from other apps reach this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mView.getContext().registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
		} else {
			mView.getContext().registerReceiver(mBroadcastReceiver,intentFilter);
		}
	}

	private void cleanLogonDeviceCache() {
		// Without searchPlayDevice, later device broadcasts are ignored; cancelHandler drops the
		// pending timeout.
		searchPlayDevice = null;
		cancelHandler();
	}

	/**
	 * 取消handler
	 */
	public void cancelHandler() {
		if (handler != null) {
			// Passing null removes every callback and message posted to this handler.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public boolean isViewAttach() {
		// Always reports that no view is attached, whatever mView holds.
		return false;
	}
}
