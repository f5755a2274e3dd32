/*
 * Binds a list of HostPayState entries into rows that show a device's caption, serial, icon and
 * cloud status line, plus a buy button. Each row's holder looks up the Host through TDDataSDK by
 * hostId and derives a serial with getDeviceSN. It then passes that serial to loadDeviceIcon,
 * which shows a type-based default drawable at once and may later replace it with a cached or
 * freshly fetched icon path from AddDeviceProvider. Tapping buy reports the item, its adapter
 * position and a 0/1 flag to the listener set through setOnBuyCloudClickListener.
 */
package com.belrotor.manager.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExpireDeviceAdapter extends RecyclerView.Adapter<ExpireDeviceAdapter.CloudDeviceViewHolder>
{
	private Context context;
	private List<HostPayState> deviceList;
	private int businessSubType;
	/**
	 * Value 1 makes every row show the fixed expired text instead of the per-channel day counts.
	 */
	private int dialogType; //1：已过期弹窗

	public ExpireDeviceAdapter(Context context, List<HostPayState> deviceList, int businessSubType, int dialogType)
	{
		this.context = context;
		this.deviceList = deviceList;
		this.businessSubType = businessSubType;
		this.dialogType = dialogType;
	}

	private OnBuyCloudClickListener buyCloudClickListener;

	public void setOnBuyCloudClickListener(OnBuyCloudClickListener listener)
	{
		this.buyCloudClickListener = listener;
	}

	@NonNull
	@Override
	public CloudDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.dm_item_cloud_expire, parent, false);
		return new CloudDeviceViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull CloudDeviceViewHolder holder, int position)
	{
		HostPayState data = deviceList.get(position);
		holder.bind(data);
	}

	@Override
	public int getItemCount()
	{
		// A null list, whether from the constructor or from updateData, yields zero rows rather
		// than an exception.
		return deviceList != null ? deviceList.size() : 0;
	}

	public void updateData(List<HostPayState> newList)
	{
		this.deviceList = newList;
		notifyDataSetChanged();
	}

	class CloudDeviceViewHolder extends RecyclerView.ViewHolder
	{
		private TextView tvDeviceName;
		private TextView tvDeviceSn;
		private ImageView ivDevice;
		private TextView tvDeviceStatus;
		/**
		 * Holds this row's pending remote icon load. loadDeviceIcon disposes it before starting
		 * another, so a late result for a recycled row's earlier device cannot land on the new
		 * one.
		 */
		private Disposable iconDisposable;
		private TextView tvBuyCloud;

		public CloudDeviceViewHolder(@NonNull View view)
		{
			super(view);
			ivDevice = view.findViewById(R.id.iv_device);
			tvDeviceName = view.findViewById(R.id.tv_device_name);
			tvDeviceSn = view.findViewById(R.id.tv_device_sn);
			tvDeviceStatus = view.findViewById(R.id.tv_device_status);
			tvBuyCloud = view.findViewById(R.id.tv_buy_cloud);
		}

		@SuppressLint("SetTextI18n")
		public void bind(HostPayState item)
		{
			if (item == null)
			{
				return;
			}

			// The Host may be null when the SDK has no entry for the id. getDeviceSN then returns
			// an empty serial, which skips the remote icon lookup.
			Host deviceInfo = TDDataSDK.getInstance().getHostById(item.hostId);

			if (deviceInfo != null)
			{
				tvDeviceName.setText(deviceInfo.getStrCaption());
			}
			else
			{
				tvDeviceName.setText("");
			}

			//获取设备SN
			String deviceSN = getDeviceSN(deviceInfo);
			if (!TextUtils.isEmpty(deviceSN))
			{
				tvDeviceSn.setText(deviceSN);
			}
			else
			{
				tvDeviceSn.setText("");
			}

			//加载设备图标
			loadDeviceIcon(this, deviceInfo, deviceSN, ivDevice);


			if (dialogType == 1)
			{
				tvDeviceStatus.setText(BCLStringUtils.getString(R.string.dm_expired_date));
			}
			else
			{
				List<HostPayState.ChannelPayState> cloudList = item.cPayDataList;
				if (cloudList != null && !cloudList.isEmpty())
				{
					// Every non-null entry overwrites the status text, so the last one decides it;
					// for example, days 5 then 0 leaves the dm_cloud_pay_state_inner_day text.
					for (HostPayState.ChannelPayState cloudPayState : cloudList)
					{
						if (cloudPayState == null)
						{
							continue;
						}

						int days = cloudPayState.getDays();

						if (days > 0)
						{
							String textTemp = BCLStringUtils.format(BCLStringUtils.getString(R.string.dm_cloud_pay_state_exp)
									, days);
							tvDeviceStatus.setText(textTemp);
						}
						else
						{
							tvDeviceStatus.setText(BCLStringUtils.getString(R.string.dm_cloud_pay_state_inner_day));
						}
					}
				}
			}

			tvBuyCloud.setOnClickListener(v ->
			{
				if (buyCloudClickListener != null)
				{
					List<HostPayState.ChannelPayState> cloudList = item.cPayDataList;
					// Becomes true if any non-null channel entry reports business subtype 1, and
					// is passed on as 1 or 0.
					Boolean hasCloud = false;
					if (cloudList != null && !cloudList.isEmpty())
					{
						for (HostPayState.ChannelPayState cloudPayState : cloudList)
						{
							if (cloudPayState == null)
							{
								continue;
							}

							int subType = cloudPayState.getBusinessSubType();
							if (subType == 1)
							{
								hasCloud = true;
							}
						}
					}

					// getAdapterPosition is read at tap time, so it reflects moves since binding
					// and can be NO_POSITION (-1) while the row is being removed.
					buyCloudClickListener.onBuyCloudClick(item, getAdapterPosition(), hasCloud ? 1 : 0);
				}
			});
		}
	}

	/**
	 * First shows the type default, so a recycled view never keeps the previous device's image. It
	 * then tries the provider's cache synchronously, and only if that yields nothing fetches model
	 * icon info on the io scheduler with a 10 second timeout, delivering the path on the main
	 * thread.
	 */
	private void loadDeviceIcon(CloudDeviceViewHolder holder, Host deviceInfo, String deviceSN, ImageView ivDevice)
	{
		if (holder.iconDisposable != null && !holder.iconDisposable.isDisposed())
		{
			holder.iconDisposable.dispose();
		}

		// Network video server hosts get the NVR drawable; every other type, and a null host, gets
		// the IPC one.
		int defaultIcon = (deviceInfo != null && deviceInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue())
				? R.drawable.dm_nvr_device_info
				: R.drawable.dm_ipc_device_info;

		ivDevice.setImageResource(defaultIcon);

		if (TextUtils.isEmpty(deviceSN))
		{
			return;
		}

		AddDeviceProvider adProvider = (AddDeviceProvider) ARouter.getInstance()
				.build("/zalrevio/service/provider/AddDeviceProviderImpl")
				.navigation();

		if (adProvider != null && adProvider.containsSNDeviceIcon(deviceSN))
		{
			String iconPath = adProvider.getDeviceIconPath(8);
			if (!TextUtils.isEmpty(iconPath))
			{
				updateDeviceIcon(deviceInfo, iconPath, ivDevice);
				return;
			}
		}

		int timeoutMs = 10 * 1000;
		// The provider is checked again inside the stream. On a fetch, the SDK reply is saved
		// through the provider and the path is read back from it.
		Observable.create((ObservableOnSubscribe<String>) emitter ->
		{
			if (adProvider != null && adProvider.containsSNDeviceIcon(deviceSN))
			{
				emitter.onNext(adProvider.getDeviceIconPath(8));
				emitter.onComplete();
			}
			else
			{
				boolean isTest = CommonUtil.isOpenTestDeviceParam(context);
				int testEnv = isTest ? 1 : 0;
				TDDataSDK.getInstance().getDeviceModelIconInfo(deviceSN, testEnv, new TDDataSDKLisenter.listener()
				{
					@Override
					public void onSuccess(String data)
					{
						String iconPath = "";
						if (adProvider != null)
						{
							adProvider.analysisAndSaveDeviceIcon(deviceSN, data);
							iconPath = adProvider.getDeviceIconPath(8);
						}
						emitter.onNext(iconPath);
						emitter.onComplete();
					}

					@Override
					public void onFailed(int errCode)
					{
						// A failed fetch completes without a value, so the default icon set
						// earlier stays.
						emitter.onComplete();
					}
				});
			}
		}).timeout(timeoutMs, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>()
				{
					@Override
					public void onSubscribe(Disposable d)
					{
						holder.iconDisposable = d;
					}

					@Override
					public void onNext(String iconPath)
					{
						updateDeviceIcon(deviceInfo, iconPath, ivDevice);
					}

					// Reached on the timeout or any stream error; the default icon is left in
					// place.
					@Override
					public void onError(Throwable e)
					{
					}

					@Override
					public void onComplete()
					{
					}
				});
	}

	/**
	 * A null host or a null path leaves the current image. A null host does not arrive here from
	 * loadDeviceIcon, because getDeviceSN returns an empty serial for it and the load stops early.
	 */
	private void updateDeviceIcon(Host deviceInfo, String iconPath, ImageView ivDevice)
	{
		if (deviceInfo == null)
		{
			return;
		}

		if (iconPath == null)
		{
			return;
		}

		int defaultIcon = deviceInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
				? R.drawable.dm_nvr_device_info
				: R.drawable.dm_ipc_device_info;

		GlideUtils.loadImage(context, iconPath, defaultIcon, ivDevice);
	}

	/**
	 * ALI hosts decrypt the device name, fall back to strId when that is empty, and keep at most
	 * 17 characters, so a 20-character value becomes its first 17. P2PPRO hosts use strId and cut
	 * it to 17 only when it is exactly 22 long. Other connection types use the product id.
	 */
	private String getDeviceSN(Host deviceInfo)
	{
		if (deviceInfo == null)
		{
			return "";
		}

		String sn = "";
		if (deviceInfo.getiConnType() == TDEnumeration.ConnType.ALI.getValue())
		{
			sn = TDDataSDK.getInstance().decryPt(deviceInfo.getDeviceName());
			if (TextUtils.isEmpty(sn))
			{
				sn = deviceInfo.getStrId();
			}
			if (!TextUtils.isEmpty(sn) && sn.length() > 17)
			{
				sn = sn.substring(0, 17);
			}
		}
		else if (deviceInfo.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())
		{
			sn = deviceInfo.getStrId();
			if (!TextUtils.isEmpty(sn) && sn.length() == 22)
			{
				sn = sn.substring(0, 17);
			}
		}
		else
		{
			sn = deviceInfo.getStrProductId();
		}
		return sn;
	}

	public interface OnBuyCloudClickListener
	{
		void onBuyCloudClick(HostPayState cloudPayState, int position, int hasCloud);
	}
}
