/*
 * Loads and changes the per-channel alarm and message-notice switches of a device for a view,
 * using the device handle from TDEasySDK and RxJava to run several device queries in parallel.
 * getActiveStrategyEnable probes strategy support and then calls channelEnableGetConfig, which
 * zips seven queries, decodes the channel list, trims alarm entries and hands the list to the
 * view. getAlarmOpenSate zips eight queries to overwrite the enable values in a given AlarmEnable
 * list, and setChannelEnable writes one switch. Both of those read the mEasyDevice field, so one
 * of the two loaders must run first. onDetach clears the view, and callbacks check it before
 * reporting.
 */
package com.LorsaLix.channelalarmandmessage.presenter;

import android.content.Context;

import com.LorsaLix.channelalarmandmessage.contract.P2PV3DCMChannelAlarmAndMessageSettingContract;
import com.LorsaLix.channelalarmandmessage.view.P2PV3DCMChannelAlarmAndMessageSettingActivity;
import com.LorsaLix.ipcalarmandmessage.view.P2PV3DCMIPCAlarmAndMessageSettingActivity;
import com.LorsaLix.remotesetting.util.P2PV3DCMAlarmEnableDecodeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function7;
import io.reactivex.functions.Function8;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class P2PV3DCMChannelAlarmAndMessageSettingPresenter implements P2PV3DCMChannelAlarmAndMessageSettingContract.Presenter {
	/**
	 * Alarm type codes compared with AlarmEnable.getType() in setCannelsData, where entries of
	 * these types are dropped from channel lists.
	 */
	private static final int TYPE_LOST_ALARM = 1;
	private static final int TYPE_INTEL_ALARM = 3;
	private Context context;
	private P2PV3DCMChannelAlarmAndMessageSettingContract.View view;
	private TDEasyDevice mEasyDevice;
	/**
	 * Set only by getActiveStrategyEnable, true when the device reports level 1, and read by
	 * setCannelsData, where true drops TYPE_INTEL_ALARM entries from the requested channel. It
	 * keeps its last value between loads, and a direct call to channelEnableGetConfig does not
	 * reset it.
	 */
	private boolean isSupportStrategy;
	/**
	 * Reset to false on each subscription of the motion-detection query in getAlarmOpenSate and
	 * set true only when the device reports person, car or pet support. The zip function reads it,
	 * so the motion entry is overwritten only when that query reached getMotionDetection.
	 */
	private boolean isSupportIdentifyAlarm;
	/**
	 * Counts device replies with error 10086 within one getP2PChannelEnableConfig subscription,
	 * and is reset to 0 at each subscription.
	 */
	private int channelEnableConfigCont;

	public P2PV3DCMChannelAlarmAndMessageSettingPresenter(Context context, P2PV3DCMChannelAlarmAndMessageSettingContract.View view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public void getActiveStrategyEnable(Host host, int channelNum) {
		if (host == null) {
			BCLLog.e("host == null");
			return;
		}
		if (!isViewAttach()) {
			return;
		}
		// The handle is looked up by the host's string id and kept in mEasyDevice for the later
		// calls of this presenter.
		mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
		if (mEasyDevice == null) {
			view.channelEnableGetConfigError();
			return;
		}
		// Devices without CGI ability skip the strategy query. Every branch after a handle is
		// found ends in channelEnableGetConfig, so the channel list is loaded whether or not the
		// probe succeeds.
		if (!mEasyDevice.getSupportCGIAbility()) {
			isSupportStrategy = false;
			channelEnableGetConfig(host, channelNum);
			return;
		}

		mEasyDevice.getActiveStrategyEnable(channelNum, new TDSDKListener.TDGetAbilityObjectCallBack() {
			@Override
			public void onSuccess(int level) {
				// Only level 1 counts as support; any other level, or an error, leaves the intel
				// alarm entries in place in setCannelsData.
				isSupportStrategy = level == 1;
				channelEnableGetConfig(host, channelNum);
			}

			@Override
			public void onError(int error) {
				isSupportStrategy = false;
				channelEnableGetConfig(host, channelNum);
			}
		});
	}

	/**
	 * 设置通道告警使能
	 *
	 * @param alarmEnable 告警实体
	 * @param type        报警类型
	 * @param enable      使能状态
	 * @param channelNum  通道号
	 */
	@Override
	public void setChannelEnable(final AlarmEnable alarmEnable, final int type, final int enable, int channelNum) {
		if (alarmEnable == null) {
			BCLLog.e("alarmEnable == null");
			return;
		}
		if (!isViewAttach()) {
			return;
		}
		// Without a prior getActiveStrategyEnable or channelEnableGetConfig the handle is null,
		// and the call does nothing: no progress dialog and no view callback.
		if (mEasyDevice == null) return;
		view.showMyProgressDialog();
		mEasyDevice.setP2PAlarmEnable(type, enable, channelNum, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
			@Override
			public void onSuccess(int nSequence) {
				if (!isViewAttach()) {
					return;
				}
				view.hiddenProgressDialog();
				// The local entry is changed only after the device confirms. A failed write leaves
				// the list as it was, and the view gets the type and error code instead.
				alarmEnable.setEnable(enable);
				view.setChannelEnableSuccess(enable == 1);
			}

			@Override
			public void onError(int error) {
				BCLLog.d("errorCode = " + error);
				if (!isViewAttach()) {
					return;
				}
				view.hiddenProgressDialog();
				view.setChannelEnableFailure(type, error);
			}
		});
	}

	@Override
	public void getAlarmOpenSate(final Host mHost, final int mChannelNum, final boolean mEnableIntelAlarm, final List<AlarmEnable> alarmEnables) {
		if (mHost == null) {
			return;
		}
		// A null or empty list returns early without touching the view. This method shows no
		// progress dialog, though its result path hides one.
		if (alarmEnables == null || alarmEnables.isEmpty()) {
			return;
		}

		if (mEasyDevice == null) {
			return;
		}

		// The channel is found by its iNum, so the later channel.getiNum() calls for notices and
		// monitor state pass the same number as mChannelNum.
		final Channel channel = getChannelByNumber(mHost.getChannels(), mChannelNum);
		if (channel == null) {
			return;
		}

		// Each source built inline below emits exactly one item and then completes, also on
		// failure, where it emits an empty bean or list. zip needs one item from every source, so
		// a source that never emitted would hold back the whole result.
		Observable<CGIMotionDetectionBean> mesGetMotionDetection = Observable.create(new ObservableOnSubscribe<CGIMotionDetectionBean>() {
			@Override
			public void subscribe(final ObservableEmitter<CGIMotionDetectionBean> emitter) throws Exception {
				// The motion query runs only when a TYPE_MOTION_ALARM entry exists and intelligent
				// alarm is enabled; otherwise an empty bean goes downstream.
				boolean showGetPersonAndCarState = isShowGetPersonAndCarState(mEnableIntelAlarm, alarmEnables);
				isSupportIdentifyAlarm = false;
				if (showGetPersonAndCarState) {
					mEasyDevice.getIdentifyAlarmTypeAbility(mChannelNum, new TDSDKListener.TDGetIdentifyAlarmCallBack(){
						@Override
						public void onSuccess(boolean isSupportPerson, boolean isSupportCar, boolean isSupportPet) {
							// When the device supports none of person, car and pet detection,
							// getMotionDetection is not called and isSupportIdentifyAlarm stays
							// false, so the zip function leaves the motion entry unchanged.
							if (!isSupportPerson && !isSupportCar && !isSupportPet) {
								emitter.onNext(new CGIMotionDetectionBean());
								emitter.onComplete();
								return;
							}

							isSupportIdentifyAlarm = true;
							mEasyDevice.getMotionDetection(mChannelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
								@Override
								public void onSuccess(CGIMotionDetectionBean bean) {
									emitter.onNext(bean);
									emitter.onComplete();
								}

								@Override
								public void onFail(int what, String json) {
									emitter.onNext(new CGIMotionDetectionBean());
									emitter.onComplete();
								}
							});
						}

						@Override
						public void onError(int error,String info) {
							emitter.onNext(new CGIMotionDetectionBean());
							emitter.onComplete();
						}
					});
				} else {
					emitter.onNext(new CGIMotionDetectionBean());
					emitter.onComplete();
				}

			}
		});
		// subscribeOn runs each subscribe body on the computation pool, so the eight queries start
		// in parallel; the combined result reaches the view through observeOn(mainThread) below.
		mesGetMotionDetection = mesGetMotionDetection.subscribeOn(Schedulers.computation());

		Observable<CGIMotionDetectionBean> mesGetMotionDynamicInspectionInfo = Observable.create(new ObservableOnSubscribe<CGIMotionDetectionBean>() {
			@Override
			public void subscribe(final ObservableEmitter<CGIMotionDetectionBean> emitter) throws Exception {
				// Queried only when the list has a TYPE_DYNAMIC_INSPECTION_ALARM entry; otherwise
				// an empty bean is emitted.
				if (isShowGetDynamicInspectionState(alarmEnables)) {
					mEasyDevice.getMotionDynamicInspectionInfo(mChannelNum, new TDSDKListener.TDGetMotionDetectionCallBack() {
						@Override
						public void onSuccess(CGIMotionDetectionBean bean) {
							emitter.onNext(bean);
							emitter.onComplete();
						}

						@Override
						public void onFail(int what, String json) {
							emitter.onNext(new CGIMotionDetectionBean());
							emitter.onComplete();
						}
					});
				} else {
					emitter.onNext(new CGIMotionDetectionBean());
					emitter.onComplete();
				}

			}
		});
		mesGetMotionDynamicInspectionInfo = mesGetMotionDynamicInspectionInfo.subscribeOn(Schedulers.computation());

		Observable<List<TDAliDeviceNoticeInfo>> mesGetProDeviceNoticeList = Observable.create(new ObservableOnSubscribe<List<TDAliDeviceNoticeInfo>>() {
			@Override
			public void subscribe(final ObservableEmitter<List<TDAliDeviceNoticeInfo>> emitter) throws Exception {
				// Always queried, with the second argument -1 passed as given. An error yields an
				// empty list, which gives the later notice loop nothing to apply.
				mEasyDevice.getProDeviceNoticeList(channel.getiNum(), -1, new TDSDKListener.TDGetDeviceNoticeCallback() {
					@Override
					public void onSuccess(List<TDAliDeviceNoticeInfo> aliDeviceNoticeInfoList) {
						emitter.onNext(aliDeviceNoticeInfoList);
						emitter.onComplete();
					}

					@Override
					public void onError(int error) {
						emitter.onNext(new ArrayList<TDAliDeviceNoticeInfo>());
						emitter.onComplete();
					}
				});

			}
		});
		mesGetProDeviceNoticeList = mesGetProDeviceNoticeList.subscribeOn(Schedulers.computation());

		Observable<Boolean> mesGetAlterEnableState = Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				if (mEasyDevice == null) {
					emitter.onNext(false);
					emitter.onComplete();
					return;
				}

				// The state is fetched only when the list holds an entry of type -3. Otherwise
				// false is emitted, and with no such entry it has nothing to change in the zip
				// function.
				boolean isSupportMonitorFunction = false;
				if (alarmEnables != null) {
					Iterator<AlarmEnable> iterator = alarmEnables.iterator();
					while (iterator.hasNext()) {
						AlarmEnable next = iterator.next();
						// -3：实时监控告警类型
						if (next != null && next.getType() == -3L) {
							isSupportMonitorFunction = true;
							break;
						}
					}
				}
				if (!isSupportMonitorFunction) {
					emitter.onNext(false);
					emitter.onComplete();
					return;
				}
				mEasyDevice.getAlterEnableState(channel.getiNum(), new TDSDKListener.TDGetAlterEnableStateCallBack() {
					@Override
					public void onSuccess(int state) {
						if (emitter != null) {
							// State 1 maps to true; any other state and any error map to false,
							// which the zip function writes as enable 0.
							emitter.onNext(state == 1);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(false);
							emitter.onComplete();
						}
					}
				});

			}
		});
		mesGetAlterEnableState = mesGetAlterEnableState.subscribeOn(Schedulers.computation());

		// These four helpers carry a 3000 ms timeout. If a reply takes longer, the timeout error
		// fails the whole zip and only the error consumer runs: it hides the dialog and leaves the
		// list unchanged.
		Observable<CGICarDetectionCapBean> getCryDetectionAlarmStateObl = getCryDetectionAlarmState(mEasyDevice, mChannelNum, alarmEnables);
		Observable<CGIPetDetectionCapBean> getPetDetectionAlarmStateObl = getPetDetectionAlarmState(mEasyDevice, mChannelNum, alarmEnables);
		Observable<CGIFenceDetectionCapBean> getFenceDetectionAlarmStateObl = getFenceDetectionAlarmState(mEasyDevice, mChannelNum, alarmEnables);
		Observable<CGIFaceRecognitionCapBean> getFaceRecognitionAlarmStateObl = getFaceRecognitionAlarmState(mEasyDevice, mChannelNum, alarmEnables);

		Observable<List<AlarmEnable>> mergeObl = Observable.zip(mesGetMotionDynamicInspectionInfo, mesGetMotionDetection, mesGetProDeviceNoticeList, mesGetAlterEnableState,
				getCryDetectionAlarmStateObl, getPetDetectionAlarmStateObl, getFenceDetectionAlarmStateObl, getFaceRecognitionAlarmStateObl,
				new Function8<CGIMotionDetectionBean, CGIMotionDetectionBean, List<TDAliDeviceNoticeInfo>, Boolean, CGICarDetectionCapBean, CGIPetDetectionCapBean, CGIFenceDetectionCapBean, CGIFaceRecognitionCapBean, List<AlarmEnable>>() {

					@Override
					public List<AlarmEnable> apply(CGIMotionDetectionBean cgiMotionDetectionDynamicInspectionBean,
												   CGIMotionDetectionBean cgiMotionDetectionBean,
												   List<TDAliDeviceNoticeInfo> aliDeviceNoticeInfoList,
												   Boolean getAlterEnableState,
												   CGICarDetectionCapBean cgiCryDetectionBean,
												   CGIPetDetectionCapBean cgiPetDetectionCapBean,
												   CGIFenceDetectionCapBean pCGIFenceDetectionCapBean,
												   CGIFaceRecognitionCapBean pCGIFaceRecognitionCapBean) throws Exception {
						// The function changes the caller's AlarmEnable objects in place and
						// returns the same list. The order matters: device detection states are
						// applied first, then the notice list, so a notice can still override or
						// downgrade a value set above.
						if (alarmEnables == null) {
							return null;
						}
						// Only the first TYPE_DYNAMIC_INSPECTION_ALARM entry is updated. It
						// becomes 1 when either the enabled or the car-enabled flag of the bean is
						// set, and 0 otherwise.
						if (cgiMotionDetectionDynamicInspectionBean != null) {
							for (int i = 0; i < alarmEnables.size(); i++) {
								AlarmEnable alarmEnable = alarmEnables.get(i);
								if (alarmEnable != null && alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM) {
									if (cgiMotionDetectionDynamicInspectionBean.isEnabled() || cgiMotionDetectionDynamicInspectionBean.isCarEnabled()) {
										alarmEnable.setEnable(1);
									} else {
										alarmEnable.setEnable(0);
									}
									break;
								}
							}
						}
						for (int i = 0; i < alarmEnables.size(); i++) {
							AlarmEnable alarmEnable = alarmEnables.get(i);
							if (alarmEnable == null) {
								continue;
							}
							// The motion entry is rewritten only when the identify-alarm query
							// found some support and intel alarm is on. In every other case the
							// bean is an empty placeholder and must not decide the value.
							if (cgiMotionDetectionBean != null && isSupportIdentifyAlarm && alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM && mEnableIntelAlarm) {
								if (cgiMotionDetectionBean.isEnabled() || cgiMotionDetectionBean.isCarEnabled()) {
									alarmEnable.setEnable(1);
								} else {
									alarmEnable.setEnable(0);
								}
							}
							// Cry, pet, fence and face entries take the flag of their bean
							// whenever the type matches. Their sources emit a newly built bean
							// when a query fails, so the value then comes from that bean.
							if (cgiCryDetectionBean != null) {
								if (alarmEnable.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_CRY_ALARM) {
									if (cgiCryDetectionBean.isEnabled()) {
										alarmEnable.setEnable(1);
									} else {
										alarmEnable.setEnable(0);
									}
								}
							}

							if (cgiPetDetectionCapBean != null) {
								if (alarmEnable.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_PET_ALARM) {
									if (cgiPetDetectionCapBean.isEnabled()) {
										alarmEnable.setEnable(1);
									} else {
										alarmEnable.setEnable(0);
									}
								}
							}

							if (pCGIFenceDetectionCapBean != null) {
								if (alarmEnable.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_FENCE_ALARM) {
									if (pCGIFenceDetectionCapBean.isEnabled()) {
										alarmEnable.setEnable(1);
									} else {
										alarmEnable.setEnable(0);
									}
								}
							}

							if (pCGIFaceRecognitionCapBean != null) {
								if (alarmEnable.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_FACE_RECOGNITION_ALARM) {
									if (pCGIFaceRecognitionCapBean.isEnabled()) {
										alarmEnable.setEnable(1);
									} else {
										alarmEnable.setEnable(0);
									}
								}
							}

							// Type -3 mirrors the monitor state: 1 when the device reported state
							// 1, and 0 otherwise.
							if (alarmEnable.getType() == -3L) {
								if (getAlterEnableState) {
									alarmEnable.setEnable(1);
								} else {
									alarmEnable.setEnable(0);
								}
							}
						}

						// Each notice is matched by alarm type to the first entry of that type.
						// For a shared device without remote permission, the notice flag alone
						// decides 1 or 0. Otherwise an enabled entry whose notice is off becomes
						// 2: for example, enable 1 with the notice disabled yields 2, while 0
						// stays 0 and a notice that is on changes nothing.
						if (aliDeviceNoticeInfoList != null) {
							for (int i = 0; i < aliDeviceNoticeInfoList.size(); i++) {
								TDAliDeviceNoticeInfo aliDeviceNoticeInfo = aliDeviceNoticeInfoList.get(i);
								if (aliDeviceNoticeInfo != null) {
									for (int j = 0; j < alarmEnables.size(); j++) {
										AlarmEnable alarmEnable = alarmEnables.get(j);
										if (alarmEnable != null && alarmEnable.getType() == aliDeviceNoticeInfo.getAlarmType()) {
											if (isShareNoPermissionDevice(mHost, mChannelNum)) {
												if (aliDeviceNoticeInfo.isNoticeEnabled()) {
													alarmEnable.setEnable(1);
												} else {
													alarmEnable.setEnable(0);
												}
											} else {
												if (alarmEnable.getEnable() == 1 && !aliDeviceNoticeInfo.isNoticeEnabled()) {
													alarmEnable.setEnable(2);
												}
											}
											break;
										}
									}
								}
							}
						}
						return alarmEnables;
					}
				}
		);

		// The result is delivered in doOnNext on the main thread, so the onNext consumer of
		// subscribe is empty. The error consumer receives timeouts or exceptions from any source
		// and only hides the dialog.
		mergeObl.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<AlarmEnable>>() {
			@Override
			public void accept(List<AlarmEnable> alarmEnables) throws Exception {
				// The view is checked directly, so a detached presenter drops the result.
				if (view == null) {
					BCLLog.e("mView == null");
					return;
				}
				view.getAlarmOpenSateResult(alarmEnables);
				view.hiddenProgressDialog();
			}
		}).subscribe(new Consumer<List<AlarmEnable>>() {
			@Override
			public void accept(List<AlarmEnable> alarmEnables) throws Exception {
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				BCLLog.e("getAlarmOpenSate error: " + throwable);
				if (view != null) {
					view.hiddenProgressDialog();
				}
			}
		});

	}

	/**
	 * True as soon as one TYPE_MOTION_ALARM entry is found while intel alarm is enabled. A null or
	 * empty list gives false, and so does intel alarm being off.
	 */
	private boolean isShowGetPersonAndCarState(boolean isEnableIntelAlarm, List<AlarmEnable> alarmEnables) {
		if (alarmEnables == null) {
			BCLLog.e("alarmEnables == null");
			return false;
		}

		for (int i = 0; i < alarmEnables.size(); i++) {
			AlarmEnable alarmEnable = alarmEnables.get(i);
			if (alarmEnable != null && alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_MOTION_ALARM && isEnableIntelAlarm) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any entry has TYPE_DYNAMIC_INSPECTION_ALARM; a null or empty list gives false.
	 */
	private boolean isShowGetDynamicInspectionState(List<AlarmEnable> alarmEnables) {
		if (alarmEnables == null) {
			BCLLog.e("alarmEnables == null");
			return false;
		}

		for (int i = 0; i < alarmEnables.size(); i++) {
			AlarmEnable alarmEnable = alarmEnables.get(i);
			if (alarmEnable != null && alarmEnable.getType() == P2PV3DCMChannelAlarmAndMessageSettingActivity.TYPE_DYNAMIC_INSPECTION_ALARM) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A linear search that returns the first non-null channel with the given iNum. It returns null
	 * when none matches or when the list is null.
	 */
	private Channel getChannelByNumber(List<Channel> channels, int iNum) {
		if (channels == null) {
			BCLLog.e("channels == null");
			return null;
		}
		for (int i = 0; i < channels.size(); i++) {
			Channel channel = channels.get(i);
			if (channel != null && channel.getiNum() == iNum) {
				return channel;
			}
		}
		return null;
	}

	/**
	 * 通道使能设置信息查询
	 */
	@Override
	public void channelEnableGetConfig(final Host host, final int channelNum) {
		if (!isViewAttach()) {
			return;
		}
		if (host == null) {
			view.channelEnableGetConfigError();
			return;
		}
		// Looked up again so that a direct call works without getActiveStrategyEnable; the result
		// replaces mEasyDevice.
		mEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
		if (mEasyDevice == null) {
			view.channelEnableGetConfigError();
			return;
		}
		view.showMyProgressDialog();
		// The result handler and setCannelsData read the device type and the alarm-type flag from
		// the host, so these values are copied from the device before the queries start.
		host.setChannelAlarmTypeEnable(mEasyDevice.isChannelAlarmTypeEnable());

		host.setiDevTypeId(mEasyDevice.getiDevTypeId());
		host.setIntelAlarmEnable(mEasyDevice.isIntelAlarmEnable());
		host.setiChannelCount(mEasyDevice.getiChannelCount());

		Observable<JSONArray> mesGetP2PChannelEnableConfig = getP2PChannelEnableConfig(mEasyDevice, host, channelNum);
		Observable<Boolean> mesGetDynamicInspectionEnable = getDynamicInspectionEnable(mEasyDevice, host, channelNum);
		Observable<Boolean> mesGetAlertAndPresetAbility = getAlertAndPresetAbility(mEasyDevice, host, channelNum);
		Observable<Boolean> mesGetFenceDetectionAlarmEnable = getFenceDetectionAlarmEnable(mEasyDevice, host, channelNum);
		Observable<Boolean> mesGetFaceRecognitionAlarmEnable = getFaceRecognitionEnableAlarmEnable(mEasyDevice, host, channelNum);
		Observable<Boolean> mesGetCryDetectionAlarmEnable = getCryDetectionAlarmEnable(mEasyDevice, host, channelNum);
		Observable<Boolean> mesGetPetDetectionAlarmEnable = getPetDetectionAlarmEnable(mEasyDevice, host, channelNum);

		// All seven sources carry a 3000 ms timeout. A single timeout fails the zip, and the error
		// consumer then reports channelEnableGetConfigError.
		Observable.zip(mesGetP2PChannelEnableConfig, mesGetDynamicInspectionEnable, mesGetAlertAndPresetAbility, mesGetFenceDetectionAlarmEnable,
				mesGetFaceRecognitionAlarmEnable, mesGetCryDetectionAlarmEnable, mesGetPetDetectionAlarmEnable,
				new Function7<JSONArray, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, List<Channel>>() {

					@Override
					public List<Channel> apply(JSONArray jsonArray, Boolean isSupportDynamicInspection, Boolean isSupportLiveAlert, Boolean isSupportFence,
											   Boolean isSupportFaceRecongnition, Boolean isSupportCry, Boolean isSupportPet) throws Exception {
						List<Channel> channels = null;
						try {
							// Any exception from decoding is caught and turned into an empty list,
							// which the next step treats as an error.
							channels = P2PV3DCMAlarmEnableDecodeUtils.decode(host, context, jsonArray, isSupportDynamicInspection);
							P2PV3DCMAlarmEnableDecodeUtils.decodeOther(channels, isSupportCry, isSupportPet, isSupportLiveAlert, isSupportFence, isSupportFaceRecongnition);

						} catch (Exception e) {
							channels = null;
							e.printStackTrace();
						}
						return channels != null ? channels : new ArrayList<Channel>();
					}
				}).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<List<Channel>>() {
					@Override
					public void accept(List<Channel> channels) throws Exception {
						if (view != null) {
							view.hiddenProgressDialog();
						}
						// An empty channel list is reported as a load error after the dialog is
						// hidden.
						if (host == null || channels == null || channels.isEmpty()) {
							if (view != null) {
								view.channelEnableGetConfigError();
							}
							return;
						}
						// An IpCamera copies the intel flag of the first decoded channel onto the
						// host's first channel and goes straight to setCannelsData. Other device
						// types first fetch the channel auth list in setChannelIntel.
						if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
							if (host.getChannels().size() > 0 && channels != null) {
								host.getChannels().get(0).setEnableIntelAlarm(channels.get(0).isEnableIntelAlarm());
							}
							setCannelsData(channels, host, channelNum);
						} else {
							setChannelIntel(channels, host, channelNum);
						}
					}
				}).subscribe(new Consumer<List<Channel>>() {
					@Override
					public void accept(List<Channel> channels) throws Exception {
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						BCLLog.e("channelEnableGetConfig error: " + throwable);
						if (view != null) {
							view.hiddenProgressDialog();
							view.channelEnableGetConfigError();
						}
					}
				});
	}

	/**
	 * The counter is reset inside subscribe, so each new subscription counts its 10086 replies
	 * from zero.
	 */
	private Observable<JSONArray> getP2PChannelEnableConfig(final TDEasyDevice easyDevice, final Host host, final int channelNum) {
		return Observable.create(new ObservableOnSubscribe<JSONArray>() {
			@Override
			public void subscribe(ObservableEmitter<JSONArray> emitter) throws Exception {
				channelEnableConfigCont = 0;
				getP2PChannelEnableConfig(easyDevice, host, channelNum, emitter);
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	private void getP2PChannelEnableConfig(final TDEasyDevice easyDevice, final Host host, final int channelNum, final ObservableEmitter<JSONArray> emitter) {
		if (emitter == null) {
			return;
		}
		if (easyDevice == null) {
			emitter.onNext(new JSONArray());
			emitter.onComplete();
			return;
		}
		easyDevice.getP2PChannelEnableConfig(channelNum, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
			@Override
			public void onSuccess(JSONArray jsonArray) {
				if (emitter != null) {
					emitter.onNext(jsonArray);
					emitter.onComplete();
				}
			}

			@Override
			public void onError(int error) {
				// For example, the count rises to 1, 2 and 3, and the request is repeated each
				// time. At the fourth 10086 the count is 4 and the method gives up, so at most
				// four requests are sent. All of them share the 3000 ms timeout of the wrapping
				// observable.
				if (error == 10086) {  // 10086：设备处理中，需要再次发送这条指令
					channelEnableConfigCont++;
					if (channelEnableConfigCont > 3) {  // 最多尝试三次
						if (emitter != null) {
							emitter.onNext(new JSONArray());
							emitter.onComplete();
						}
						// Giving up emits an empty array and also reports the error to the view
						// here, from within the SDK callback.
						if (view != null) {
							view.channelEnableGetConfigError();
						}
					} else {
						getP2PChannelEnableConfig(easyDevice, host, channelNum, emitter);
					}
				} else {
					// Any other error code ends without a retry and emits an empty array.
					if (emitter != null) {
						emitter.onNext(new JSONArray());
						emitter.onComplete();
					}
				}
			}
		});
	}

	/**
	 * Collects the iNum of each non-null channel of the host, in list order. A null host or
	 * channel list gives an empty list, which is still passed to the device.
	 */
	private ArrayList<Integer> getChannelINumList(Host host) {
		ArrayList<Integer> ints = new ArrayList<>();
		if (host == null) {
			BCLLog.e("host == null");
			return ints;
		}
		List<Channel> channels = host.getChannels();
		if (channels == null) {
			BCLLog.e("channels == null");
			return ints;
		}
		for (Channel channel : channels) {
			if (channel == null) {
				continue;
			}
			ints.add(channel.getiNum());
		}
		return ints;
	}


	private Observable<Boolean> getAlertAndPresetAbility(final TDEasyDevice easyDevice, final Host host, final int channelNum) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				// Only the P2PPRO and ALI connection types are queried; other types get false
				// without a device call.
				if (easyDevice == null || host == null ||
						(host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()
						&& host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) ) {
					emitter.onNext(false);
					emitter.onComplete();
					return;
				}

				easyDevice.getAlertAndPresetAbility(channelNum, new TDSDKListener.TDGetAlertAndPresetAbilityCallBack() {
					@Override
					public void onSuccess(int alertAbility, int presetAbility) {
						if (emitter != null) {
							// Only alertAbility 1 counts as support; presetAbility is not used.
							emitter.onNext(alertAbility == 1);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(false);
							emitter.onComplete();
						}
					}
				});
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	/**
	 * This result feeds the isSupportFence argument of decodeOther. It is false when there is no
	 * handle or on error, and otherwise the flag the device returns.
	 */
	private Observable<Boolean> getFenceDetectionAlarmEnable(final TDEasyDevice easyDevice, final Host host, final int channelNum) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				if (easyDevice == null) {
					emitter.onNext(false);
					emitter.onComplete();
					return;
				}
				easyDevice.getFenceDetectionAlarmEnable(new TDSDKListener.TDFenceDetectionAlarmEnableCallBack() {
					@Override
					public void onSuccess(boolean isOpen) {
						if (emitter != null) {
							emitter.onNext(isOpen);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(false);
							emitter.onComplete();
						}
					}
				});
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	/**
	 * Same flow as the fence query; the result feeds isSupportFaceRecongnition of decodeOther.
	 */
	private Observable<Boolean> getFaceRecognitionEnableAlarmEnable(final TDEasyDevice easyDevice, final Host host, final int channelNum) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				if (easyDevice == null) {
					emitter.onNext(false);
					emitter.onComplete();
					return;
				}
				easyDevice.getFaceRecognitionAlarmEnable(new TDSDKListener.TDFaceRecognitionAlarmEnableCallBack() {
					@Override
					public void onSuccess(boolean isOpen) {
						if (emitter != null) {
							emitter.onNext(isOpen);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(false);
							emitter.onComplete();
						}
					}
				});
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	/**
	 * Same flow; the result feeds isSupportCry of decodeOther.
	 */
	private Observable<Boolean> getCryDetectionAlarmEnable(final TDEasyDevice easyDevice, final Host host, final int channelNum) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				if (easyDevice == null) {
					emitter.onNext(false);
					emitter.onComplete();
					return;
				}
				easyDevice.getCryDetectionAlarmEnable(new TDSDKListener.TDCryDetectionAlarmEnableCallBack() {
					@Override
					public void onSuccess(boolean isOpen) {
						if (emitter != null) {
							emitter.onNext(isOpen);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(false);
							emitter.onComplete();
						}
					}
				});
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	/**
	 * Same flow; the result feeds isSupportPet of decodeOther.
	 */
	private Observable<Boolean> getPetDetectionAlarmEnable(final TDEasyDevice easyDevice, final Host host, final int channelNum) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				if (easyDevice == null) {
					emitter.onNext(false);
					emitter.onComplete();
					return;
				}
				easyDevice.getPetDetectionAlarmEnable(new TDSDKListener.TDPetDetectionAlarmEnableCallBack() {
					@Override
					public void onSuccess(boolean isOpen) {
						if (emitter != null) {
							emitter.onNext(isOpen);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(false);
							emitter.onComplete();
						}
					}
				});
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	/**
	 * The state helpers skip the device call and emit a new empty bean when there is no handle, no
	 * list, or no entry of their alarm type, so zip still gets one item. Here the cry state is
	 * typed as CGICarDetectionCapBean and is keyed on TYPE_DYNAMIC_CRY_ALARM entries.
	 */
	private Observable<CGICarDetectionCapBean> getCryDetectionAlarmState(final TDEasyDevice easyDevice, final int channelNum, final List<AlarmEnable> alarmEnables) {
		return Observable.create(new ObservableOnSubscribe<CGICarDetectionCapBean>() {
			@Override
			public void subscribe(final ObservableEmitter<CGICarDetectionCapBean> emitter) throws Exception {
				if (easyDevice == null) {
					emitter.onNext(new CGICarDetectionCapBean());
					emitter.onComplete();
					return;
				}
				if (alarmEnables == null || alarmEnables.size() == 0) {
					emitter.onNext(new CGICarDetectionCapBean());
					emitter.onComplete();
					return;
				}

				boolean isSupportCryDetectionAlarm = false;
				if (alarmEnables != null) {
					Iterator<AlarmEnable> iterator = alarmEnables.iterator();
					while (iterator.hasNext()) {
						AlarmEnable next = iterator.next();
						if (next != null && next.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_CRY_ALARM) {
							isSupportCryDetectionAlarm = true;
							break;
						}
					}
				}
				if (!isSupportCryDetectionAlarm) {
					emitter.onNext(new CGICarDetectionCapBean());
					emitter.onComplete();
					return;
				}

				easyDevice.getCryDetectionAlarmState(channelNum, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
					@Override
					public void onSuccess(CGICarDetectionCapBean cgiCryDetectionBean) {
						if (emitter != null) {
							emitter.onNext(cgiCryDetectionBean);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(new CGICarDetectionCapBean());
							emitter.onComplete();
						}
					}
				});
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	/**
	 * Same flow as the cry helper, keyed on TYPE_DYNAMIC_PET_ALARM.
	 */
	private Observable<CGIPetDetectionCapBean> getPetDetectionAlarmState(final TDEasyDevice easyDevice, final int channelNum, final List<AlarmEnable> alarmEnables) {
		return Observable.create(new ObservableOnSubscribe<CGIPetDetectionCapBean>() {
			@Override
			public void subscribe(final ObservableEmitter<CGIPetDetectionCapBean> emitter) throws Exception {
				if (easyDevice == null) {
					emitter.onNext(new CGIPetDetectionCapBean());
					emitter.onComplete();
					return;
				}
				if (alarmEnables == null || alarmEnables.size() == 0) {
					emitter.onNext(new CGIPetDetectionCapBean());
					emitter.onComplete();
					return;
				}

				boolean isSupportPetDetectionAlarm = false;
				if (alarmEnables != null) {
					Iterator<AlarmEnable> iterator = alarmEnables.iterator();
					while (iterator.hasNext()) {
						AlarmEnable next = iterator.next();
						if (next != null && next.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_PET_ALARM) {
							isSupportPetDetectionAlarm = true;
							break;
						}
					}
				}

				if (!isSupportPetDetectionAlarm) {
					emitter.onNext(new CGIPetDetectionCapBean());
					emitter.onComplete();
					return;
				}

				easyDevice.getPetDetectionAlarmState(channelNum, new TDSDKListener.TDPetDetectionAlarmStateCallBack() {
					@Override
					public void onSuccess(CGIPetDetectionCapBean cgiPetDetectionCapBean) {
						if (emitter != null) {
							emitter.onNext(cgiPetDetectionCapBean);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(new CGIPetDetectionCapBean());
							emitter.onComplete();
						}
					}
				});
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	/**
	 * Same flow as the cry helper, keyed on TYPE_DYNAMIC_FENCE_ALARM.
	 */
	private Observable<CGIFenceDetectionCapBean> getFenceDetectionAlarmState(final TDEasyDevice easyDevice, final int channelNum, final List<AlarmEnable> alarmEnables) {
		return Observable.create(new ObservableOnSubscribe<CGIFenceDetectionCapBean>() {
			@Override
			public void subscribe(final ObservableEmitter<CGIFenceDetectionCapBean> emitter) throws Exception {
				if (easyDevice == null) {
					emitter.onNext(new CGIFenceDetectionCapBean());
					emitter.onComplete();
					return;
				}
				if (alarmEnables == null || alarmEnables.size() == 0) {
					emitter.onNext(new CGIFenceDetectionCapBean());
					emitter.onComplete();
					return;
				}

				boolean isSupportFenceDetectionAlarm = false;
				if (alarmEnables != null) {
					Iterator<AlarmEnable> iterator = alarmEnables.iterator();
					while (iterator.hasNext()) {
						AlarmEnable next = iterator.next();
						if (next != null && next.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_DYNAMIC_FENCE_ALARM) {
							isSupportFenceDetectionAlarm = true;
							break;
						}
					}
				}

				if (!isSupportFenceDetectionAlarm) {
					emitter.onNext(new CGIFenceDetectionCapBean());
					emitter.onComplete();
					return;
				}

				easyDevice.getFenceDetectionAlarmState(channelNum, new TDSDKListener.TDFenceDetectionAlarmStateCallBack() {
					@Override
					public void onSuccess(CGIFenceDetectionCapBean cgiFenceDetectionCapBean) {
						if (emitter != null) {
							emitter.onNext(cgiFenceDetectionCapBean);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(new CGIFenceDetectionCapBean());
							emitter.onComplete();
						}
					}
				});
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	/**
	 * Same flow as the cry helper, keyed on TYPE_FACE_RECOGNITION_ALARM.
	 */
	private Observable<CGIFaceRecognitionCapBean> getFaceRecognitionAlarmState(final TDEasyDevice easyDevice, final int channelNum, final List<AlarmEnable> alarmEnables) {
		return Observable.create(new ObservableOnSubscribe<CGIFaceRecognitionCapBean>() {
			@Override
			public void subscribe(final ObservableEmitter<CGIFaceRecognitionCapBean> emitter) throws Exception {
				if (easyDevice == null) {
					emitter.onNext(new CGIFaceRecognitionCapBean());
					emitter.onComplete();
					return;
				}
				if (alarmEnables == null || alarmEnables.size() == 0) {
					emitter.onNext(new CGIFaceRecognitionCapBean());
					emitter.onComplete();
					return;
				}

				boolean isSupportFaceRecognitionAlarm = false;
				if (alarmEnables != null) {
					Iterator<AlarmEnable> iterator = alarmEnables.iterator();
					while (iterator.hasNext()) {
						AlarmEnable next = iterator.next();
						if (next != null && next.getType() == P2PV3DCMIPCAlarmAndMessageSettingActivity.TYPE_FACE_RECOGNITION_ALARM) {
							isSupportFaceRecognitionAlarm = true;
							break;
						}
					}
				}

				if (!isSupportFaceRecognitionAlarm) {
					emitter.onNext(new CGIFaceRecognitionCapBean());
					emitter.onComplete();
					return;
				}


				easyDevice.getFaceRecognitionAlarmState(channelNum, new TDSDKListener.TDFaceRecognitionAlarmStateCallBack() {
					@Override
					public void onSuccess(CGIFaceRecognitionCapBean cgiFaceRecognitionCapBean) {
						if (emitter != null) {
							emitter.onNext(cgiFaceRecognitionCapBean);
							emitter.onComplete();
						}
					}

					@Override
					public void onError(int error) {
						if (emitter != null) {
							emitter.onNext(new CGIFaceRecognitionCapBean());
							emitter.onComplete();
						}
					}
				});
			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}


	/**
	 * A shared device without remote permission reports false without asking the device, so decode
	 * gets false for dynamic inspection support. channelNum is used only for that permission
	 * check.
	 */
	private Observable<Boolean> getDynamicInspectionEnable(final TDEasyDevice easyDevice, final Host host, final int channelNum) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				if (easyDevice == null) {
					emitter.onNext(false);
					emitter.onComplete();
					return;
				}
				if (isShareNoPermissionDevice(host, channelNum)) {
					emitter.onNext(false);
					emitter.onComplete();
					return;
				}

				easyDevice.getP2PChannelDynamicInspectionEnableConfig(new TDSDKListener.TDGetDynamicInspectionAlarmCallBack() {
					@Override
					public void onSuccess(boolean isEnable) {
						emitter.onNext(isEnable);
						emitter.onComplete();
					}

					@Override
					public void onError(int what, String error) {
						emitter.onNext(false);
						emitter.onComplete();
					}
				});

			}
		}).timeout(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation());
	}

	/**
	 * 加载当前通道数量的所有通道&&设置当前通道的告警设置列表数据
	 */
	private void setCannelsData(final List<Channel> channels, final Host host, final int channelNum) {
		// Filters the decoded lists in place in three passes and then reports them to the view;
		// the host flags it reads were set in channelEnableGetConfig.
		if (channels == null || host == null || mEasyDevice == null) {
			BCLLog.e("channels == null || host == null || mEasyDevice == null");
			return;
		}
		// 删除未上报的通道属性
		if (host.isChannelAlarmTypeEnable()) {
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i) == null) {
					continue;
				}
				List<AlarmEnable> lists = channels.get(i).getLists();
				if (lists != null) {
					Iterator<AlarmEnable> iterator = lists.iterator();
					while (iterator.hasNext()) {
						AlarmEnable next = iterator.next();
						if (next.getEnable() == -1) {
							iterator.remove();
						}
					}
				}
			}
		}
		// 判断是否支持CGI执行战法
		if (isSupportStrategy) {
			// Only the channel matching channelNum loses its TYPE_INTEL_ALARM entries; the other
			// channels keep theirs.
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i) != null && channels.get(i).getiNum() == channelNum) {
					List<AlarmEnable> lists = channels.get(i).getLists();
					if (lists != null) {
						Iterator<AlarmEnable> iterator = lists.iterator();
						while (iterator.hasNext()) {
							AlarmEnable next = iterator.next();
							if (next.getType() == TYPE_INTEL_ALARM)
								iterator.remove();
						}
					}
				}
			}
		}

		// For SmartCamera, every channel loses its TYPE_LOST_ALARM and TYPE_INTEL_ALARM entries.
		if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i) != null) {
					List<AlarmEnable> lists = channels.get(i).getLists();
					if (lists != null) {
						Iterator<AlarmEnable> iterator = lists.iterator();
						while (iterator.hasNext()) {
							AlarmEnable next = iterator.next();
							if (next.getType() == TYPE_LOST_ALARM || next.getType() == TYPE_INTEL_ALARM) {
								iterator.remove();
							}
						}
					}
				}
			}
		}

		// An IpCamera marks every channel with status 1 without asking the device; other types
		// take their status from getChannelsStatus.
		if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i) != null) {
					channels.get(i).setStatus(1);
				}
			}
			if (view != null) {
				view.channelEnableGetConfigResult(channels);
				view.hiddenProgressDialog();
			}
		} else {
			mEasyDevice.getChannelsStatus(new TDSDKListener.TDGetChannelsStatusCallback() {
				@Override
				public void onSuccess(List<TDChannelStatus> status) {
					// A null status list still reports the channels, with their decoded status.
					if (status == null) {
						if (view != null) {
							view.channelEnableGetConfigResult(channels);
							view.hiddenProgressDialog();
						}
					} else {
						for (int i = 0; i < channels.size(); i++) {
							Channel channel = channels.get(i);
							if (channel != null) {
								// status is indexed by the channel's getIndex(), not by its iNum.
								// An index outside 0..size-1 keeps the decoded status: with three
								// statuses, a channel of index 3 is left unchanged.
								int index = channel.getIndex();
								if (index < status.size() && index >= 0) { //当前设备登录状态
									if (channel.getStatus() != status.get(index).getStatus()) { //设备上下线状态
										channel.setStatus(status.get(index).getStatus());
									}
								}
							}
						}
						if (view != null) {
							view.channelEnableGetConfigResult(channels);
							view.hiddenProgressDialog();
						}
					}
				}

				// On error the channels are reported unchanged, so every path of this branch ends
				// with a result for the view.
				@Override
				public void onError(int error) {
					if (view != null) {
						view.channelEnableGetConfigResult(channels);
						view.hiddenProgressDialog();
					}
				}
			});
		}

	}

	/**
	 * Returns without any view callback when there is nothing to match or no handle.
	 */
	private void setChannelIntel(final List<Channel> channels, final Host host, final int channelNum) {
		if (channels == null || channels.size() == 0 || mEasyDevice == null) {
			return;
		}
		mEasyDevice.getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
			@Override
			public void onSuccess(List<TDChannelAuth> authList) {
				// Each auth entry is compared with every channel and copies its intel flag to each
				// channel with the same iNum. After the loop, and also on error, setCannelsData
				// continues with the same list.
				for (int j = 0; j < authList.size(); j++) {
					for (int k = 0; k < channels.size(); k++) {
						if (authList.get(j).getiNum() == channels.get(k).getiNum()) {
							channels.get(k).setEnableIntelAlarm(authList.get(j).isEnableIntelAlarm());
						}
					}
				}
				setCannelsData(channels, host, channelNum);
			}

			@Override
			public void onError(int error) {
				setCannelsData(channels, host, channelNum);
				BCLLog.d("errorCode = " + error);
			}
		});
	}

	/**
	 * Looks up the auth service through ARouter on each call. If the service is not found,
	 * isAuthHost stays false, so a shared host then counts as lacking permission.
	 */
	@Override
	public boolean isShareNoPermissionDevice(Host host, int channelNum)  {
		if (context == null) return false;
		if (host == null) return false;
		boolean isAuthHost = false;
		AuMAuthProvider pAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
		if (pAuthProvider != null) {
			isAuthHost = pAuthProvider.checkChannelHaveRemotePermission(context, host.getStrId(), channelNum);
		}
		// A host counts as shared when isShare() is true or its owner id equals the literal on the
		// right. The result is true only for a shared host whose channel has no remote permission.
		return (host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) && !isAuthHost;
	}

	@Override
	public void onDetach() {
		// After this, isViewAttach() returns false and every callback that checks the view drops
		// its result. context becomes null, so isShareNoPermissionDevice then returns false.
		view = null;
		context = null;
	}

	@Override
	public boolean isViewAttach() {
		return view != null;
	}
}
