/*
 * Plays a device's live video channel and lays a drawing surface over it, so the user can outline
 * a pet detection area and send it back to the device. initVariables reads the capability JSON,
 * product id and channel from the intent, and initVariables also looks up the device. onResume
 * then calls initVideo to start playback, with ParamHandler receiving the player messages. A
 * first-frame message, or a successful decrypt, rebuilds the overlay from the last drawn points or
 * from the bean's stored coordinates. Saving scales the points to a 0–10000 grid and writes them
 * into the bean. onPause tears the player down but keeps the drawn points for the next resume.
 */
package com.ixmedex.petalarm;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.ixmedex.smartalarm.view.AMDrawViewSurface;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.eventbus.DeviceCallMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AMPetAlarmDetectAreaController extends BaseActivity implements View.OnClickListener,
		DecrpyAlertDialog.DialogListener, AMDrawViewSurface.OnPointListChangeListener {

	/*
	 *视频播放控件
	 */
	private VideoSufaceView surfaceView;
	//重置
	private ImageView ivReset;
	/**
	 * Clicks go to onClickSetAlarmArea, which checks saveEnabled; the view itself is never
	 * disabled.
	 */
	private ImageView btnSave;
	//返回按钮
	private RelativeLayout llBack;

	/**
	 * 状态信息
	 */
	private TextView txtStatus;
	/**
	 * Lock icon and status row; the row is clickable only while the status shows the encrypted
	 * text.
	 */
	private ImageView videoParamImgLock;
	private LinearLayout videoParamStatusLl;

	/**
	 * 解码弹窗
	 */
	private DecrpyAlertDialog decrpyAlertDialog;
	//是否正在显示解密弹窗
	private boolean isDecryptDialog;

	//调用播放控件需要传的参数channle
	private Channel channel;

	//原生播放参数
	private TDPlayer player;

	private String strProductId;
	private TDEasyDevice easyDevice;
	// 是否已经开始播放回调
	private boolean isPlay;
	/**
	 * -1 means no channel was passed; initVariables replaces it with 1.
	 */
	private int channelNum = -1;
	/**
	 * Parsed from petDetectionCapBeanString. Saving edits it in place and sends it whole; when it
	 * is null, no overlay is drawn and saving stops.
	 */
	private CGIPetDetectionCapBean mPetDetectionCapBean;
	private String petDetectionCapBeanString;
	/**
	 * Created in initVideo and dropped in destroyVideo, so each playback session gets a fresh
	 * handler.
	 */
	private Handler MyHandler;

	/**
	 * Set only by onPointListChange: true while the overlay reports a non-empty point list.
	 */
	private boolean saveEnabled;

	public AMPetAlarmDetectAreaController() {

	}

	/**
	 * Last points taken from the overlay on pause or save; getPoints prefers them over the bean,
	 * so an unsaved drawing survives a pause and resume.
	 */
	private List<Point> copyListPoint;
	private AMDrawViewSurface amDrawViewSurface;
	/**
	 * True while an overlay is attached; showDefenseAreaView closes the old one before adding
	 * another.
	 */
	private boolean isShow3DView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
	}

	@Override
	protected void initPresenter() {
	}

	@Override
	protected void initVariables() {
		// Without extras, easyDevice stays null and initVideo later finishes the screen with a
		// "not online" toast.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			BCLLog.e("bundle == null");
			return;
		}
		petDetectionCapBeanString = bundle.getString("PetDetectionCapBeanString");
		strProductId = bundle.getString("StrProductId");
		channelNum = bundle.getInt("ChannelNum", -1);
		if (channelNum == -1) {
			channelNum = 1;
		}

		// An empty string leaves mPetDetectionCapBean null.
		if (!TextUtils.isEmpty(petDetectionCapBeanString)) {
			Gson gson = new Gson();
			mPetDetectionCapBean = gson.fromJson(petDetectionCapBeanString, CGIPetDetectionCapBean.class);
		}

		if (null == easyDevice) {
			easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void addListener() {
		btnSave.setOnClickListener(this);
		llBack.setOnClickListener(this);
		ivReset.setOnClickListener(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public int getLayout() {
		return R.layout.am_pet_alarm_detect_area_view;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		surfaceView = (VideoSufaceView) findViewById(R.id.surfaceView);

		ivReset = (ImageView) findViewById(R.id.iv_reset);
		btnSave = (ImageView) findViewById(R.id.btn_alarm_defense_save);
		// Save stays refused until the overlay reports at least one point.
		setSaveEnabled(false);

		videoParamImgLock = (ImageView) findViewById(R.id.video_param_lock);
		videoParamStatusLl = (LinearLayout) findViewById(R.id.ll_video_param_status);
		txtStatus = (TextView) findViewById(R.id.text_video_param_status);

		llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);

		// The fetched parameters are only null-checked; success and error both just hide the
		// progress dialog.
		getVideoParam();
	}

	private void setSaveEnabled(boolean enabled) {
		saveEnabled = enabled;
	}

	/**
	 * 获取视频参数
	 */
	private void getVideoParam() {
		if (null == easyDevice) {
			BCLLog.e("easyDevice == null");
			return;
		}

		easyDevice.getVideoParam(channelNum, new TDSDKListener.TDGetVideoParamCallBack() {
			@Override
			public void onSuccess(VideoParam param) {
				if (null == param) {
					BCLLog.e("videoParam == null");
					return;
				}

				hiddenProgressDialog();
			}

			@Override
			public void onError(int errorCode) {
				BCLLog.e("videoParam errorCode=" + errorCode);
				hiddenProgressDialog();
			}
		});
	}

	/**
	 * Only the exact encrypted-status string shows the lock and makes the row reopen the password
	 * dialog; any other text, including "", hides the lock and removes the listener.
	 */
	private void updateStatus(String status) {
		txtStatus.setText(status);
		if (status.equals(BCLStringUtils.getString(R.string.am_device_encrpt))) {
			videoParamImgLock.setVisibility(View.VISIBLE);
			videoParamStatusLl.setOnClickListener(this);
		} else {
			videoParamImgLock.setVisibility(View.GONE);
			videoParamStatusLl.setOnClickListener(null);
		}
	}

	@Override
	public void onCancel() {}

	@Override
	public void onOk(final String pwd) {
		if (null == channel) {
			return;
		}

		if (null == player) {
			BCLLog.e("player==null");
			return;
		}
		player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {

			@Override
			public void onSuccess(boolean result) {
				if (result) {
					TDDataSDK.getInstance().setVideoDecryptWithType(0,
							channel.getStrId(), pwd);
					realPlayFirstFrame();
				} else {
					BCLLog.e("devVideoPwd != 0");
				}
			}
		});

		// Cleared before the decrypt result arrives, so a later encrypt or failure message can
		// show the dialog again.
		isDecryptDialog = false;
	}

	@Override
	public void onPointListChange(List<Point> list) {
		if (null != list && !list.isEmpty()) {
			setSaveEnabled(true);
		} else {
			setSaveEnabled(false);
		}
	}

	/**
	 * Reached from the first-frame message or a successful decrypt. isPlay lets saving proceed,
	 * and the overlay is rebuilt each time.
	 */
	private void realPlayFirstFrame() {
		isPlay = true;
		updateStatus("");
		showDefenseAreaView();
	}

	/**
	 * Picks the channel whose number equals channelNum. If a password is stored, it is tried
	 * silently, and a failure falls through to videoDecryptFailed. Otherwise the dialog is shown.
	 * isDecryptDialog prevents a second dialog while one is open.
	 */
	public void videoIsEncrypted() {
		List<Channel> allChannels = TDDataSDK.getInstance()
				.getAllChannels(strProductId);
		if (null == allChannels || allChannels.isEmpty()) {
			return;
		}

		for (Channel channel : allChannels) {
			if (channel.getiNum() == channelNum) {
				this.channel = channel;
				break;
			}
		}

		// If the loop finds no match, the field keeps whatever an earlier call set, and is null on
		// the first call.
		if (null == channel) {
			return;
		}

		if (!isDecryptDialog) {
			String strId = channel.getStrId();
			String videoDecryptWithType = TDDataSDK.getInstance()
					.getVideoDecryptWithType(0, strId);
			// A null or empty stored value is treated as no saved password.
			if (null == videoDecryptWithType || "".equals(videoDecryptWithType)) {
				updateStatus(BCLStringUtils.getString(R.string.am_device_encrpt));
				isDecryptDialog = true;
				if (decrpyAlertDialog == null) {
					decrpyAlertDialog = new DecrpyAlertDialog(this, this);
				}
				decrpyAlertDialog.show();
			} else {
				if (null == player) {
					BCLLog.e("player==null");
					return;
				}
				player.videoDecrypt(videoDecryptWithType,
						new TDSDKListener.TDRealPlayDecryptCallBack() {
							@Override
							public void onSuccess(boolean result) {
								if (result) {
									realPlayFirstFrame();
								} else {
									videoDecryptFailed();
								}
							}
						});
			}
		}
	}

	/**
	 * Toasts the failure and opens the password dialog, unless the dialog is already flagged as
	 * showing or no channel has been resolved.
	 */
	public void videoDecryptFailed() {
		if (null == channel) {
			return;
		}

		if (!isDecryptDialog) {
			T.showShort(AMPetAlarmDetectAreaController.this,
					BCLStringUtils.getString(R.string.am_video_encrypt_failed));
			updateStatus(BCLStringUtils.getString(R.string.am_device_encrpt));
			isDecryptDialog = true;
			if (decrpyAlertDialog == null) {
				decrpyAlertDialog = new DecrpyAlertDialog(this, this);
			}
			decrpyAlertDialog.show();
		}
	}

	/**
	 * Called from onResume whenever no player exists. The handler is attached before startRealPlay
	 * so the first-frame and encryption messages reach ParamHandler. A missing device closes the
	 * screen.
	 */
	private void initVideo() {
		if (null == easyDevice) {
			BCLLog.e("easyDevice == null");
			ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
			finish();
			return;
		}

		if (null == MyHandler) {
			MyHandler = new ParamHandler();
		}

		updateStatus(BCLStringUtils.getString(R.string.am_device_alarm_load));
		player = TDEasySDK.getInstance().createPlayer(easyDevice.getDeviceId(), channelNum, 0);
		if (null == player) {
			BCLLog.e("player==null");
			return;
		}
		player.setPlayerDefaultMute(true);
		player.setHandler(MyHandler);
		player.initWithFatherView(surfaceView);
		player.startRealPlay();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The status row gets this listener only while the status is the encrypted text.
		if (id == R.id.btn_tb_left) {// 返回
			onClickBack();
		} else if (id == R.id.btn_alarm_defense_save) {// 保存
			onClickSetAlarmArea();
		} else if (id == R.id.ll_video_param_status) {
			if (decrpyAlertDialog == null) {
				decrpyAlertDialog = new DecrpyAlertDialog(this, this);
			}
			decrpyAlertDialog.show();
			isDecryptDialog = true;
		} else if (id == R.id.iv_reset) {
			// Only clears the drawing; the gating flag changes only if the overlay reports a new
			// point list.
			if (null != amDrawViewSurface) {
				amDrawViewSurface.clearCanvas();
			}
		}
	}

	/**
	 * 保存宠物检测区域
	 */
	private void onClickSetAlarmArea() {
		if (!saveEnabled) {
			ToastUtils.showShort(BCLStringUtils.getString(R.string.am_set_motion_detection_first));
			return;
		}

		if (null == easyDevice) {
			ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
			return;
		}

		if (!isPlay) {
			ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_videoplay_nostartplay));
			return;
		}

		if (null == amDrawViewSurface) {
			BCLLog.e("amDrawViewSurface==null");
			return;
		}
		copyListPoint = amDrawViewSurface.getCopyListPoint();
		if (null == copyListPoint || copyListPoint.isEmpty()) {
			return;
		}

		if (!amDrawViewSurface.isHaveInterSection()) {
			ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alert_type_foldline_not_cross));
			return;
		}

		if (null == mPetDetectionCapBean){
			BCLLog.e("mPetDetectionCapBean == null");
			return;
		}

		CGIPetDetectionCapBean.DetectAreaList detectAreaList = mPetDetectionCapBean.getDetectAreaList();
		if (null == detectAreaList){
			detectAreaList = new CGIPetDetectionCapBean.DetectAreaList();
			mPetDetectionCapBean.setDetectAreaList(detectAreaList);
		}

		List<CGIPetDetectionCapBean.DetectArea> petDetectAreaList = detectAreaList.getDetectArea();
		if(null == petDetectAreaList || petDetectAreaList.isEmpty()){
			petDetectAreaList = new ArrayList<>();

			CGIPetDetectionCapBean.DetectArea petDetectArea = new CGIPetDetectionCapBean.DetectArea();
			petDetectArea.setRegionCoordinatesList(new CGIPetDetectionCapBean.RegionCoordinatesList());

			petDetectAreaList.add(petDetectArea);
			detectAreaList.setDetectArea(petDetectAreaList);
		}

		CGIPetDetectionCapBean.DetectArea petDetectArea = petDetectAreaList.get(0);
		CGIPetDetectionCapBean.RegionCoordinatesList petRegionCoordinatesList = petDetectArea.getRegionCoordinatesList();
		if(null == petRegionCoordinatesList){
			petRegionCoordinatesList = new CGIPetDetectionCapBean.RegionCoordinatesList();
			petDetectArea.setRegionCoordinatesList(petRegionCoordinatesList);
		}

		List<CGIPetDetectionCapBean.RegionCoordinates> regionCoordinatesList = petRegionCoordinatesList.getRegionCoordinates();
		if (null == regionCoordinatesList){
			regionCoordinatesList = new ArrayList<>();
			petRegionCoordinatesList.setRegionCoordinates(regionCoordinatesList);
		}
		// Clears coordinates from the device's earlier area so only the new outline is sent.
		regionCoordinatesList.clear();

		int videoWidth = surfaceView.getWidth();
		int videoHeight = surfaceView.getHeight();
		for (int i = 0; i < copyListPoint.size(); i++) {
			Point point = copyListPoint.get(i);
			CGIPetDetectionCapBean.RegionCoordinates regionCoordinates = new CGIPetDetectionCapBean.RegionCoordinates();

			// Scales view pixels to a 0–10000 grid with integer truncation; for example, x=540 on
			// a 1080-wide view gives 5400000/1080 = 5000.
			int positionX = (point.x * 10000) / videoWidth;
			int positionY = (point.y * 10000) / videoHeight;

			regionCoordinates.setPositionX(positionX);
			regionCoordinates.setPositionY(positionY);

			regionCoordinatesList.add(regionCoordinates);
		}

		showMyProgressDialog();
		// The callback's outcome sets isUpdateDetectArea, which onClickBack turns into the result
		// code.
		easyDevice.setPetDetectionAlarmState(mPetDetectionCapBean,
				channelNum, new TDSDKListener.TDPetDetectionAlarmStateCallBack() {
					@Override
					public void onSuccess(CGIPetDetectionCapBean bean) {
						hiddenProgressDialog();
						if(null != bean){
							ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_success));
							isUpdateDetectArea = true;
						}else{
							ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_fail));
							isUpdateDetectArea = false;
						}
					}
					@Override
					public void onError(int nErrorCode) {
						hiddenProgressDialog();
						ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_fail));
						isUpdateDetectArea = false;
					}
				});
	}
	/**
	 * True only after the last save attempt succeeded with a non-null bean; a later failure resets
	 * it.
	 */
	private boolean isUpdateDetectArea = false;
	/**
	 * Returned instead of RESULT_OK when the area was updated.
	 */
	private final int INTENT_TO_DETECT_AREA_RESULT = 0x35;

	/**
	 * Shared by the toolbar back button and the hardware back key.
	 */
	private void onClickBack() {
		Intent intent = new Intent();
		if (isUpdateDetectArea) {
			setResult(INTENT_TO_DETECT_AREA_RESULT, intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register in addListener; the overlay thread is stopped by close3DView.
		EventBus.getDefault().unregister(this);
		close3DView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops on every pause; onResume creates a new player because destroyVideo nulls
		// it.
		destroyVideo();
		isDecryptDialog = false;
		// Keeps the current drawing so getPoints reuses it when the overlay is rebuilt after
		// resume.
		if (amDrawViewSurface != null)
			copyListPoint = amDrawViewSurface.getCopyListPoint();
	}

	/**
	 * Detaches ParamHandler before destroying the player and clears isPlay, so saving is refused
	 * until the next first frame.
	 */
	private void destroyVideo() {
		if (null != player) {
			player.stopRealPlay();
			player.setHandler(null);
			TDEasySDK.getInstance().destroyPlayer(player);
			player = null;
			isPlay = false;
		}
		MyHandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null == player) {
			initVideo();
		}
	}

	/**
	 * Builds a new overlay every time, seeded from getPoints, which may be null when nothing is
	 * saved. The overlay is sized to surfaceView's current width and height, the same dimensions
	 * used for scaling points.
	 */
	public void showDefenseAreaView() {
		if (mPetDetectionCapBean == null) {
			return;
		}
		if (isShow3DView) {
			close3DView();
		}
		isShow3DView = true;
		amDrawViewSurface = new AMDrawViewSurface(this);
		amDrawViewSurface.setOnPointListChangeListener(this);
		List<Point> points = getPoints();
		amDrawViewSurface.setOntouchEnable(true);
		amDrawViewSurface.startThread();
		amDrawViewSurface.clearCanvas();
		amDrawViewSurface.initDraw(points);
		ViewGroup parent = (ViewGroup)amDrawViewSurface.getParent();
		if (parent != null) {
			parent.removeView(amDrawViewSurface);
		}
		surfaceView.addView(amDrawViewSurface);
		ViewGroup.LayoutParams lp = amDrawViewSurface.getLayoutParams();
		lp.width = surfaceView.getWidth();
		lp.height = surfaceView.getHeight();
		amDrawViewSurface.setLayoutParams(lp);
		amDrawViewSurface.setVisibility(View.VISIBLE);
	}

	/**
	 * Drawn points take priority; the bean's stored coordinates are used only when nothing has
	 * been drawn yet.
	 */
	private List<Point> getPoints() {
		List<Point> listPoint = copyListPoint;
		if (null == listPoint) {
			listPoint = initLinePoint();
			if (null == listPoint) {
				return null;
			}
		}
		return listPoint;
	}

	/**
	 * Inverse of the save scaling: a stored 5000 on a 1080-wide view gives (int)(5000 × 0.108) =
	 * 540. A missing level anywhere in the bean returns null. Only the first DetectArea is read.
	 */
	private List<Point> initLinePoint() {
		if (mPetDetectionCapBean == null) {
			BCLLog.e("mPetDetectionCapBean == null");
			return null;
		}

		if (mPetDetectionCapBean.getDetectAreaList() == null) {
			BCLLog.e("mPetDetectionCapBean.getDetectAreaList() == null");
			return null;
		}

		if (mPetDetectionCapBean.getDetectAreaList().getDetectArea() == null
				|| mPetDetectionCapBean.getDetectAreaList().getDetectArea().isEmpty()) {
			BCLLog.e("mPetDetectionCapBean.getDetectAreaList().getDetectArea() == null");
			return null;
		}

		List<CGIPetDetectionCapBean.DetectArea> detectAreaList = mPetDetectionCapBean.getDetectAreaList().getDetectArea();
		CGIPetDetectionCapBean.DetectArea detectArea = detectAreaList.get(0);

		if (detectArea == null) {
			BCLLog.e("detectArea == null");
			return null;
		}


		if (detectArea.getRegionCoordinatesList() == null) {
			BCLLog.e("detectArea.getRegionCoordinatesList() == null");
			return null;
		}

		if (detectArea.getRegionCoordinatesList().getRegionCoordinates() == null
				|| detectArea.getRegionCoordinatesList().getRegionCoordinates().isEmpty()) {
			BCLLog.e("detectArea.getRegionCoordinatesList().getRegionCoordinates() == null");
			return null;
		}

		List<CGIPetDetectionCapBean.RegionCoordinates> regionCoordinatesList = detectArea.getRegionCoordinatesList().getRegionCoordinates();

		int width = surfaceView.getWidth();
		int height = surfaceView.getHeight();

		List<Point> list = new ArrayList<Point>();
		for (int i = 0; i < regionCoordinatesList.size(); i++) {
			Point p = new Point();
			p.set((int) (1.0 * regionCoordinatesList.get(i).getPositionX()
							* (width / 10000.0)),
					(int) (1.0 * regionCoordinatesList.get(i).getPositionY()
							* (height / 10000.0)));
			list.add(p);
		}

		return list;
	}

	/**
	 * Clears the flag first, so it is false even when no overlay exists.
	 */
	private void close3DView() {
		isShow3DView = false;
		if (amDrawViewSurface != null) {
			surfaceView.removeView(amDrawViewSurface);
			amDrawViewSurface.closeThread();
			amDrawViewSurface.destroyDrawingCache();
			amDrawViewSurface = null;
		}
	}

	/**
	 * Routes the three player message codes to the playback state methods; other codes are
	 * ignored.
	 */
	private class ParamHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME
					.getValue()) {
				realPlayFirstFrame();
			} else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT
					.getValue()) {
				videoIsEncrypted();
			} else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED
					.getValue()) {
				videoDecryptFailed();
			}
		}
	}

	/**
	 * 当按下返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same result-code path as the toolbar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An incoming device call message closes this screen on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void deviceCallMessage(DeviceCallMessage msg) {
		finish();
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onDetach() {
	}
}
