/*
 * Binds one device (Host) to a compact list row and wires the row's buttons to the shared delegate
 * inherited from DeviceManagerBaseViewHolder. initData must run first: it stores the host,
 * position and list, sets the online/offline badge or the Wi-Fi AP marker, and shows the update
 * entry. The setClick* methods then attach listeners that read the host field when clicked, so a
 * rebind changes their target without re-registering. For AP-connected hosts, each action first
 * asks the delegate to check Wi-Fi and either runs at once or is re-run from the auto-connect
 * callback.
 */
package com.belrotor.manager.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.manager.contract.DMManagerDeviceContract;
import com.belrotor.manager.view.OnDoubleClickListener;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.provider.ManualTimeProvider;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class DeviceManagerMinimalistModelViewHolder extends DeviceManagerBaseViewHolder {

	private Context context;

	private Host host;
	public LinearLayout bottomMenuRl;
	public RelativeLayout titleMenuRL;
	public TextView hostNameTxt;
	public LinearLayout playOrStopLL;
	public LinearLayout playbackLL;
	public LinearLayout devConfigLL;
	public LinearLayout devUpdateLL;
	public TextView playOrStopTxt;
	/**
	 * Kept by initData for the adapter's use; nothing in this class reads the list afterwards.
	 */
	private List<Host> mHostList;
	/**
	 * Row index passed to startLiteModel when play is tapped.
	 */
	private int position;
	public LinearLayout llDeviceState;
	public TextView tvDeviceState;
	private LinearLayout llDeviceWifiAp;
	private LinearLayout deviceEventLl;

	public DeviceManagerMinimalistModelViewHolder(View view, Context context) {
		super(view);
		this.context = context;
		hostNameTxt = ((TextView) view.findViewById(R.id.txt_dev_name));
		playOrStopLL = ((LinearLayout) view.findViewById(R.id.ll_dev_play_or_stop));
		playbackLL = ((LinearLayout) view.findViewById(R.id.ll_dev_play_back));
		playOrStopTxt = ((TextView) view.findViewById(R.id.txt_play_or_stop));
		devConfigLL = ((LinearLayout) view.findViewById(R.id.ll_dev_config));
		devUpdateLL = ((LinearLayout) view.findViewById(R.id.ll_dev_update));
		titleMenuRL = ((RelativeLayout) view.findViewById(R.id.rl_title_menu));
		bottomMenuRl = ((LinearLayout) view.findViewById(R.id.rl_bottom_menu));
		llDeviceState = ((LinearLayout) view.findViewById(R.id.ll_device_state));
		tvDeviceState = ((TextView) view.findViewById(R.id.tv_device_state));
		llDeviceWifiAp = ((LinearLayout) view.findViewById(R.id.rl_device_wifi_ap));
		deviceEventLl = ((LinearLayout) view.findViewById(R.id.ll_dev_ai_event));
	}

	/**
	 * Must be called before setClickplayOrStop, which registers no listener while host is null.
	 */
	public void initData(Host host, int position, List<Host> mHostList) {
		this.mHostList = mHostList;
		this.host = host;
		this.position=position;
		hostNameTxt.setText(host.getStrCaption());
		// AP-mode hosts hide the state badge and show the Wi-Fi AP layout instead, because the
		// connect status is not shown for them.
		if (host.getiSubConnType() != SubConnType.AP.getValue()) {
			llDeviceState.setVisibility(View.VISIBLE);
			llDeviceWifiAp.setVisibility(View.GONE);
			// Status 1 and status 4 both get the online badge. The click handlers below still
			// treat 4 differently, routing it to activation or a not-active toast.
			if (host.getConnectStatus() != 1 && host.getConnectStatus() != 4) {
				llDeviceState.setBackgroundResource(R.drawable.dm_device_state_offline_bg);
				tvDeviceState.setText(BCLStringUtils.getString(R.string.dm_device_state_offline));
			} else {
				llDeviceState.setBackgroundResource(R.drawable.dm_device_state_online_bg);
				tvDeviceState.setText(BCLStringUtils.getString(R.string.dm_device_state_online));
			}
		} else {
			llDeviceState.setVisibility(View.GONE);
			llDeviceWifiAp.setVisibility(View.VISIBLE);
		}
		// The update entry is visible only when both base-class checks pass, for example when it
		// can be shown but checkUpdateInfo returns false, it stays GONE.
		if (checkIsCanShowUpdate(host)) {
			boolean canClickUpdate = checkUpdateInfo(host);
			if (canClickUpdate) {
				refreshDevUpload(true);
			} else {
				refreshDevUpload(false);
			}
		} else {
			refreshDevUpload(false);
		}
	}

	@Override
	public void refreshDevUpload(boolean isCanUpload) {
		if (isCanUpload) {
			devUpdateLL.setVisibility(View.VISIBLE);
		} else {
			devUpdateLL.setVisibility(View.GONE);
		}
	}

	/**
	 * position is forwarded to the delegate so it can locate the row.
	 */
	public void startLiteModelPlay(Host host, int position, boolean isPlayback) {
		if (managerDeviceDelegate != null) {
			managerDeviceDelegate.startLiteModel(host,position);
		}
	}

	@Override
	public void setClickplayOrStop() {
		super.setClickplayOrStop();
		// Without this guard, the listener would be missing until this method is called again
		// after initData.
		if (host == null) {
			BCLLog.e("host == null");
			return;
		}
		playOrStopLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(managerDeviceDelegate == null){
					return;
				}
				// checkWifi returning false means the phone is not yet on the device's AP. The
				// click stops here, and autoConnectApSuccess re-runs onClickPlayOrStop once a
				// connection succeeds. Returning true falls through to run immediately.
				if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
					boolean isOnWifi = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
						@Override
						public void autoConnectApSuccess() {
							onClickPlayOrStop();
						}
					});
					if (!isOnWifi) {
						return;
					}
				}
				onClickPlayOrStop();
			}
			
			private void onClickPlayOrStop(){
				if (managerDeviceDelegate == null) {
					return;
				}
				if (host == null) {
					return;
				}
				// AP hosts may play whatever their connect status is, since reachability is
				// decided by the Wi-Fi check above.
				if (host.getConnectStatus() == 1 || host.getiSubConnType() == SubConnType.AP.getValue()) {
					startLiteModelPlay(host, position, false);
					// Counts this host as used each time play starts.
					managerDeviceDelegate.updateHostUseCount(host.getStrId());
					//支持开启最低模式出现手动校时对话框
					ManualTimeProvider manualTimeProvider = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
					// The provider comes from an ARouter path lookup and may be null when no
					// implementation is registered, so the time check is then skipped.
					if(manualTimeProvider!=null){
						manualTimeProvider.checkAndShowManualTime(context, host);
					}
				} else if (host.getConnectStatus() == 4) {
					if (managerDeviceDelegate == null) {
						BCLLog.e("mDMManagerDeviceAdapterDelegate == null");
						return;
					}
					managerDeviceDelegate.itemOnClickActive(host);
				} else {
					ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
				}
			}
		});
	}

	@Override
	public void setClickPlayBack() {
		super.setClickPlayBack();
		playbackLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(managerDeviceDelegate == null){
					return;
				}
				if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
					boolean isOnWifi = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
						@Override
						public void autoConnectApSuccess() {
							onClickPlayBack();
						}
					});
					if (!isOnWifi) {
						return;
					}
				}
				onClickPlayBack();
			}

			private void onClickPlayBack(){
				if (managerDeviceDelegate == null) {
					return;
				}
				if (host == null) {
					return;
				}
				// Playback is also allowed while offline when the host supports cloud storage,
				// because recordings can come from the cloud. The -1 is passed through to the
				// delegate unchanged.
				if (host.getConnectStatus() == 1
						|| PayCloudUtils.isDeviceSupportCloud(host,false)) {
					managerDeviceDelegate.onClicPlayBack(host.getStrId(), -1, host.getiConnType(),host.getiSubConnType());
				} else {
					// Offline without cloud support: status 4 gets the not-active message and any
					// other status gets the offline message.
					if (host.getConnectStatus() == 4) {
						ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
					} else {
						ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
					}
				}
			}
		});
	}

	@Override
	public void setClickEvent() {
		super.setClickEvent();
		// Uses OnDoubleClickListener and onNoDoubleClick here, unlike the plain listeners on the
		// other buttons.
		deviceEventLl.setOnClickListener(new OnDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if(managerDeviceDelegate == null){
					return;
				}
				if (host != null && host.getiSubConnType() == SubConnType.AP.getValue()) {
					boolean isOnWifi = managerDeviceDelegate.checkWifi(host, new DMManagerDeviceContract.ConnectApCallback() {
						@Override
						public void autoConnectApSuccess() {
							onClickEvent();
						}
					});
					if (!isOnWifi) {
						return;
					}
				}
				onClickEvent();
			}

			/**
			 * 点击AI事件
			 */
			private void onClickEvent() {
				if(managerDeviceDelegate == null){
					return;
				}

				if (host == null) {
					return;
				}
				if (host.getConnectStatus() == 1
						|| PayCloudUtils.isDeviceSupportCloud(host,false)) {
					// Looked up by ARouter path on each click. When null, both update prompts are
					// skipped and the event page opens directly.
					final CheckUpdateProvider testService = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
					// 强制升级
					if (isForceUpdate(host)) {
						// With a forced update pending, the click ends at the device update prompt
						// even when no provider is found.
						if(testService!=null) {
							testService.showNewDeviceUpdateView(host.getStrId(), false);
						}
						return;
					} else {
						if (testService != null) {
							CloudUpdateInfo cloudUpdateInfo = testService.getCloudUpdateInfoByDeviceId(host.getStrId());
							if (cloudUpdateInfo != null && cloudUpdateInfo.isNewCloudUpdateEnable()) {
								List<VersionParas.VersionPara> versionParas = cloudUpdateInfo.getVersionParas();
								if (versionParas!=null && versionParas.size()>0){
									for(VersionParas.VersionPara versionPara:versionParas) {
										// Only the first entry with package type 1 is acted on,
										// and the loop returns right after prompting for it.
										if(versionPara!=null && versionPara.getPackagetype()==1) {
											// Stays empty when no channel number matches
											// versionPara.getChn(), for example chn 3 on a host
											// with channels 1 and 2, so the prompt gets an empty
											// name.
											String channelName = "";
											List<Channel> channelList = host.getChannels();
											if (channelList != null && channelList.size() > 0) {
												for (Channel channel : channelList) {
													// Takes the caption of the first channel whose
													// number equals the entry's channel.
													if (channel.getiNum() == versionPara.getChn()) {
														channelName = channel.getStrCaption();
														break;
													}
												}
											}
											testService.showNewChannelUpdateView(host.getStrId(), versionPara.getChn(), channelName);
											return;
										}
									}
								}
							}
						}
					}
					// Reached when there is no forced update and no qualifying channel update
					// entry, so the event page opens.
					managerDeviceDelegate.onClicEvent(host.getStrId(), -1, host.getiConnType(), host.getiSubConnType());
				} else {
					if (host.getConnectStatus() == 4) {
						ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
					} else {
						ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
					}
				}
			}
		});

	}

	@Override
	public void setClickConfig() {
		super.setClickConfig();
		devConfigLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(managerDeviceDelegate == null){
					return;
				}
				// Config opens regardless of connect status or AP mode, sending only the id and
				// device type.
				managerDeviceDelegate.onClicSetting(host.getStrId(), host.getiDevTypeId());
			}
		});
	}

	@Override
	public void setClickUpdate() {
		super.setClickUpdate();
		devUpdateLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(managerDeviceDelegate == null){
					return;
				}
				// Unlike playback and events, updating needs a live connection (status 1), with no
				// cloud or AP exception.
				if (host.getConnectStatus() == 1) {
					TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
					// A device in work state 2 gets the shut-down toast and no update, even when
					// connected. A null easyDevice skips this check.
					if (null != easyDevice && easyDevice.getDeviceWorkState() == 2) {
						ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_has_shut_down));
						return;
					}
					managerDeviceDelegate.onClicUpdate(host.getStrId(), host.getiConnType());
				} else {
					//不可操作
					if (host.getConnectStatus() == 4) {
						ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_notActive_state));
					} else {
						ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_device_had_offline));
					}
				}
			}
		});
	}

}
