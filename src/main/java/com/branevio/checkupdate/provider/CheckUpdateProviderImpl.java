/*
 * Connects the common library's CheckUpdateProvider interface to the update-check service by
 * forwarding every call to the singleton DUMCheckUpdateThread. This class holds no state of its
 * own. Device lists, channel flags, suppression settings and dialogs all live in that one shared
 * instance, so any provider object sees the same results. The Context reaches the service only
 * through startUp.
 */
package com.branevio.checkupdate.provider;

import android.content.Context;

import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

public class CheckUpdateProviderImpl implements CheckUpdateProvider {
	/**
	 * Does nothing with the context. Setup that needs a Context is expected to happen through
	 * startUp instead.
	 */
	@Override
	public void init(Context context) {

	}

	@Override
	public CloudUpdateInfo getCloudUpdateInfoByDeviceId(String deviceId) {
		// Returns the singleton's result unchanged, without caching or defaulting it here.
		return DUMCheckUpdateThread.getInstance().getCloudUpdateInfoByDeviceId(deviceId);
	}

	@Override
	public void startUp(Context context) {
		DUMCheckUpdateThread.getInstance().startUp(context);
	}

	@Override
	public void addCheckUpdateHost(String deviceId) {
		DUMCheckUpdateThread.getInstance().addCheckUpdateHost(deviceId);
	}

	@Override
	public void checkNextUpdateInfo() {
		DUMCheckUpdateThread.getInstance().checkNextUpdateInfo();
	}

	@Override
	public void setChnHaveNewVersion(String devId, int channelNO) {
		DUMCheckUpdateThread.getInstance().setChnHaveNewVersion(devId, channelNO);
	}

	@Override
	public void showNewDeviceUpdateView(String devId, boolean isAlarm) {
		// Only the device id is forwarded to the update thread.
		DUMCheckUpdateThread.getInstance().showNewDeviceUpdateView(devId);
	}

	@Override
	public void showNewChannelUpdateView(String devId, int channelNO, String message) {
		DUMCheckUpdateThread.getInstance().showNewChannelUpdateView(devId, channelNO, message);
	}

	@Override
	public boolean channelIsFocusUpdate(String devId, int channelNo) {
		return DUMCheckUpdateThread.getInstance().channelIsFocusUpdate(devId, channelNo);
	}

	@Override
	public List<Channel> getOnlineChannelList(String devId) {
		return DUMCheckUpdateThread.getInstance().getOnlineChannelList(devId);
	}

	@Override
	public boolean deviceIsFocusUpdate(String devId) {
		return DUMCheckUpdateThread.getInstance().deviceIsFocusUpdate(devId);
	}

	@Override
	public boolean isUrgentUpgrade(String devID) {
		return DUMCheckUpdateThread.getInstance().isUrgentUpgrade(devID);
	}

	@Override
	public void urgentUpdateDevice(String devId) {
		DUMCheckUpdateThread.getInstance().urgentUpdateDevice(devId);
	}

	@Override
	public boolean deviceIsSuggestUpdate(String devId) {
		return DUMCheckUpdateThread.getInstance().deviceIsSuggestUpdate(devId);
	}

	@Override
	public boolean isSuggestUpdateSuppressed(String devID) {
		return DUMCheckUpdateThread.getInstance().isSuggestUpdateSuppressed(devID);
	}

	/**
	 * Suppression state is stored in the singleton, so isSuggestUpdateSuppressed on any provider
	 * instance reads back what this sets.
	 */
	@Override
	public void suppressSuggestUpdate(String devID, boolean needSuppress) {
		DUMCheckUpdateThread.getInstance().suppressSuggestUpdate(devID, needSuppress);
	}

	@Override
	public void destroyFocusDialog() {
		DUMCheckUpdateThread.getInstance().destroyFocusDialog();
	}
}
