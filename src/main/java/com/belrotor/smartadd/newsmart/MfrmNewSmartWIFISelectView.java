/*
 * Builds the Wi-Fi selection screen for smart-device network setup. It shows the SSID the phone is
 * connected to and takes a password. It can show the password or mark it for saving, and it passes
 * navigation and the entered credentials to a host delegate. onResume checks the Wi-Fi state, then
 * starts a Timer that polls every TIMER ms; the timer thread posts messages to MyHandler, which
 * updates the fields on the handler's thread. The Next button works only after polling has seen
 * Wi-Fi connected or connecting, which sets isOpenwifi. setDelegate must be called before any
 * click or handler message reaches the delegate.
 */
package com.belrotor.smartadd.newsmart;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotor.R;
import com.zalrevio.smartadd.newsmart.bean.WLANInfo;
import com.belrotor.smartadd.util.WifiUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 智能设备配网：选择wifi视图
 */
public class MfrmNewSmartWIFISelectView extends RelativeLayout {
	/**
	 * Message codes handled by MyHandler: conWifiSuccess posts GETWLANINFOSUCCESS and wifiUserName
	 * posts GETWIFIINFOFAILED.
	 */
	public static final int GETWLANINFOSUCCESS=1;
	public static final int GETWLANINFOFAILED=2;
	public static final int GETWIFIINFOFAILED=3;
	/**
	 * Polling period in milliseconds for the Wi-Fi state timer started in onResume.
	 */
	public static final int TIMER = 2*1000;

	//最大32个字节密码   最大47字节ssid
   private static final int MAX_WIFI_SSID = 47;

	private  RelativeLayout backRL;										//返回
	private TextView smartChangeWifiHintTxt;									//改变外网方式
	/**
	 * These fields belong to this instance and hold its SSID and password inputs.
	 */
	private  EditText  accountEdt;								//SSID
	private  EditText  passwordEdt;								//配置密码

	private  LinearLayout  savePasswordLayout;							//保存密码布局
	private  LinearLayout passwordShowLl;
	private  ImageButton   savePasswordImgBtn;							//保存密码imgbtn
	private TextView connectWifiTxt;									//连接无线网
	private TextView wifiConfigTxt;										//wifi配置
	private	ImageView passWordImgBtn;

	private	WifiUtils	 localWifiUtils;

	private String password;
	private String account;
	/**
	 * Normalized SSID from formatWifiName, refreshed by the success message and by wifiName().
	 */
	private String currentWIFIName=null;
	private boolean		isShowPassword;
	/**
	 * Sent to the delegate's saveWifiInfo on Next; overwritten from a saved WLANInfo when a known
	 * network is detected.
	 */
	private boolean		isSavePassword;

	private	 View  view;
	private  Context context;

	/**
	 * Scan results replaced on every formatWifiName call.
	 */
	private List<ScanResult> list;
	/**
	 * Created empty in the constructor.
	 */
	public ArrayList<WLANInfo> listWlanInfo;
	public Handler handler;

	/**
	 * The currently scheduled polling timer, kept so onResume and cancelTimer can stop it.
	 */
	private Timer timers;
	/**
	 * Volatile because the timer thread writes it and click handling reads it on the UI thread.
	 */
	private volatile boolean isOpenwifi=false;

	/**
	 * Filled from the delegate's saved record; only WLAN_password is shown, in passwordEdt.
	 */
	private String WLAN_userName;
	private String WLAN_password;
	/**
	 * Inflates with this view as root so the layout is attached. Views are looked up before
	 * listeners are added because addListener uses them.
	 */
	public  MfrmNewSmartWIFISelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_new_wifiselect, this);
		initVaraible();
		addListener();
		handler=new MyHandler();
		listWlanInfo = new ArrayList<WLANInfo> ();
		
	}
	
	private	void initVaraible()
	{
		connectWifiTxt=(TextView)findViewById(R.id.txt_smart_next);
		wifiConfigTxt = (TextView) findViewById(R.id.txt_wifi_config);

		savePasswordImgBtn=(ImageButton)findViewById(R.id.savePasswordImgBtn);
		accountEdt=(EditText)findViewById(R.id.accountEdtText);
		// The placeholder doubles as a "no SSID yet" marker that the Next check rejects. Making
		// the field non-focusable stops the user from typing over it.
		accountEdt.setText(R.string.dm_WLAN_scanning);
		accountEdt.setFocusable(false);
		passwordEdt=(EditText)findViewById(R.id.passwordEdt);
		passwordShowLl = (LinearLayout)findViewById(R.id.ll_password_show);
		passWordImgBtn=(ImageView)findViewById(R.id.password_img_btn);
		savePasswordLayout=(LinearLayout)findViewById(R.id.savePasswordLayout);
		backRL=(RelativeLayout)findViewById(R.id.rl_title_back);
		smartChangeWifiHintTxt = (TextView) findViewById(R.id.txt_smart_change_wifi_hint);
		RelativeLayout wifiPic = (RelativeLayout)findViewById(R.id.ll_wifi_img);

		SpannableString spannableString = new SpannableString(getResources().getString(R.string.dm_new_smart_change_wifi_hint));
		// Colors the first 12 characters of the hint and colors and underlines characters 26 and
		// 27; the offsets are fixed, not derived from the text.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.add_device_info_blue_txt)),0,12,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.add_device_info_green2_txt)),26,28,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new UnderlineSpan(),26,28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		smartChangeWifiHintTxt.setText(spannableString);

		int padding = 8;   //上边距为(屏幕高度-280dp)的1/padding
		// Example: a 1920 px tall screen where 280dp is 840 px gives (1920 - 840) / 8 = 135 px of
		// top margin.
		int topMargin = (ScreenUtils.getScreenHeight(context) - DensityUtil.dip2px(context,280))*1/(padding);

		// New params are copied from the existing ones, so the BELOW rule is added again before
		// the margin is applied.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wifiPic.getLayoutParams());
		layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_wifi_info);
		layoutParams.setMargins(0, topMargin, 0, 0);
		wifiPic.setLayoutParams(layoutParams);
	}
	private	void addListener()
	{
		// Each view gets its own onClick instance, and all of them dispatch on the clicked view's
		// id.
		connectWifiTxt.setOnClickListener(new onClick());
		savePasswordImgBtn.setOnClickListener(new onClick());
		savePasswordLayout.setOnClickListener(new onClick());
		accountEdt.setOnClickListener(new onClick());
		passWordImgBtn.setOnClickListener(new onClick());
		passwordShowLl.setOnClickListener(new onClick());
		backRL.setOnClickListener(new onClick());
		smartChangeWifiHintTxt.setOnClickListener(new onClick());
		wifiConfigTxt.setOnClickListener(new onClick());

		passwordEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Counts characters, not bytes, and only warns; the text is left as typed.
				if (editable.toString().length() >= 32) {
					//密码不能超过32个字节
					T.showShort(MfrmNewSmartWIFISelectView.this.context, R.string.dm_smart_password_max_32);
				}
			}
		});
	}

	private class onClick implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			int id = v.getId();			
			if(id == R.id.txt_smart_next){
				// isOpenwifi becomes true only after the polling timer sees Wi-Fi connected or
				// connecting.
				if (isOpenwifi) {
					password = passwordEdt.getText().toString();
					account = accountEdt.getText().toString();
					// The scanning placeholder counts as no selection, the same as empty text.
					if (TextUtils.isEmpty(account) || account.equals(getResources().getString(R.string.dm_WLAN_scanning))){
						Toast.makeText(MfrmNewSmartWIFISelectView.this.context, R.string.dm_WLAN_account_not_correct, Toast.LENGTH_SHORT).show();
						return;
					}

					//wifi ssid 不能超过47个字节
					try {
						// The limit is in UTF-8 bytes. For example, 16 CJK characters take 3 bytes
						// each, giving 48 bytes, so they are rejected.
						if (account.getBytes("utf-8").length > MAX_WIFI_SSID) {
							Toast.makeText(MfrmNewSmartWIFISelectView.this.context, R.string.dm_smart_camera_wifi_ssid_long, Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java platform must support, so this is not
						// expected to run; if it did, the length check would be skipped.
						e.printStackTrace();
					}
					// Credentials are saved before the next step is requested, so the delegate has
					// them when it moves on.
					wifiSelectGuideDelegate.saveWifiInfo(account,password,isSavePassword);
					wifiSelectGuideDelegate.onClickNextStep();
				}else{
					Toast.makeText(MfrmNewSmartWIFISelectView.this.context,R.string.dm_smart_camera_select_wifi_info,Toast.LENGTH_SHORT).show();
				}
			}else if(id == R.id.txt_smart_change_wifi_hint){
				wifiSelectGuideDelegate.onClickAccount();
			}else if(id == R.id.savePasswordImgBtn || id == R.id.savePasswordLayout){
				if(isSavePassword){
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
					isSavePassword=false;
				}else{
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
					isSavePassword=true;
				}
			}else if(id == R.id.ll_password_show || id == R.id.password_img_btn){
				//展示密码
				if(isShowPassword){
					// Changing the transformation resets the caret, so it is moved back to the end
					// of the text.
					passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordEdt.setSelection(passwordEdt.getText().toString().length());
					isShowPassword=false;
					passWordImgBtn.setBackgroundResource(R.drawable.dm_device_pwd_apper);
				}else{
					passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordEdt.setSelection(passwordEdt.getText().toString().length());
					isShowPassword=true;
					passWordImgBtn.setBackgroundResource(R.mipmap.dm_device_pwd_hide);
				}
			}else if (id == R.id.rl_title_back){
				wifiSelectGuideDelegate.onClickBack(true);
			}else if (id == R.id.txt_wifi_config){
				wifiSelectGuideDelegate.onClickWifiConfig();
			}
		}
	}
	
	/**
	 * Null until setDelegate is called; every delegate call in this class assumes it is set.
	 */
	private	MfrmNewSmartWIFISelectDelegate	 wifiSelectGuideDelegate;

	/**
	 * Callbacks the host implements. getWifiInfo returns a saved record for an SSID or null, and
	 * checkCurrentWIFIName handles both cases.
	 */
	public  interface MfrmNewSmartWIFISelectDelegate
	{
		void	onClickBack(boolean isBackToActivity);

		void	onClickNextStep();

		void    onClickAccount();

		void	onClickWifiConfig();

		void	saveWifiInfo(String WLAN_account, String WLAN_password, Boolean isRemberPass);

		WLANInfo getWifiInfo(String WLAN_account);
	}

	/**
	 * Fills the SSID and saved-password fields for the detected network. If no usable name was
	 * found, it shows the placeholder and, on API 26 and later, offers to open location settings.
	 */
	private	 void  checkCurrentWIFIName(String wifiName){

		// Treats null, empty and the literal "unknow ssid" as no readable network name.
		if (wifiName==null || "".equals(wifiName) || "unknow ssid".equals(wifiName)) {
			accountEdt.setText(getResources().getString(R.string.dm_WLAN_scanning));

			// Below API 26 only the placeholder is shown, with no location-service prompt.
			if (Build.VERSION.SDK_INT < 26){
				return;
			}

			AssAlertDialog assAlertDialog = new AssAlertDialog(this.context, new AssAlertDialog.DialogListener() {
				@Override
				public void onOk() {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					MfrmNewSmartWIFISelectView.this.context.startActivity(intent);
				}

				@Override
				public void onCancel() {

				}
			}, getResources().getString(R.string.dm_get_wifi_name_open_location_service));
			assAlertDialog.show();

		}else{
			accountEdt.setText(wifiName);

			// Each getter result comes from a separate delegate lookup with the same SSID.
			WLANInfo wifiInfo = wifiSelectGuideDelegate.getWifiInfo(wifiName);
			if(wifiInfo != null){
				WLAN_userName=wifiSelectGuideDelegate.getWifiInfo(wifiName).getWLAN_userName();
				WLAN_password=wifiSelectGuideDelegate.getWifiInfo(wifiName).getWLAN_password();
				isSavePassword=wifiSelectGuideDelegate.getWifiInfo(wifiName).isSaveSuccessful();
				if(isSavePassword){
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
				}else{
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
				}
				// The password is filled only for a known network; otherwise the field keeps its
				// current text.
				passwordEdt.setText(WLAN_password);
			}
		}

	}

	/**
	 * Returns true only when the connected SSID, normalized by formatWifiName, equals the account
	 * captured on the last Next click. It also replaces localWifiUtils and list.
	 */
	public boolean wifiName() {
		currentWIFIName=formatWifiName(localWifiUtils.getConnectedSSID());
	    if(!TextUtils.isEmpty(currentWIFIName)){
	    	if (account.equals(currentWIFIName)) {
				return true;
			}
	    }

		return false;
	}
	
	/**
	 * This builds a new WifiUtils and reads fresh scan results. It returns the first scanned SSID
	 * equal to wifiName, quoted or not, with surrounding quotes stripped; for example, "\"Home\"" becomes
	 * Home. If nothing matches, wifiName itself is returned without its quotes, or null if it was
	 * not quoted. Empty input gives null.
	 */
	private String formatWifiName(String wifiName){
		// Creates a new WifiUtils on every call, so localWifiUtils always refers to the latest
		// one.
		localWifiUtils=new WifiUtils(context);
		list=localWifiUtils.getScanResults();
		if(!TextUtils.isEmpty(wifiName)){
			for (int i = 0; i < list.size(); i++) {
				ScanResult scanResult = list.get(i);
				if (!TextUtils.isEmpty(scanResult.SSID)) {
					if (wifiName.equals(scanResult.SSID) || wifiName.equals("\"" + scanResult.SSID + "\"")) {
						String SSID = scanResult.SSID;
						// The loop skips empty SSIDs, so taking the first and last character here
						// cannot go out of range.
						String head = SSID.substring(0, 1);
						String end = SSID.substring(SSID.length() - 1);
						if (head.equals("\"") && end.equals("\"")) {
							return SSID.substring(1, SSID.length() - 1);
						}
						return SSID;
					}
				}
			}
			// wifiName is known to be non-empty here, so the substrings are in range.
			String head = wifiName.substring(0, 1);
			String end = wifiName.substring(wifiName.length() - 1);
			if (head.equals("\"") && end.equals("\"")) {
				return wifiName.substring(1, wifiName.length() - 1);
			}
		}
		return null;
	}
	
	public void setDelegate(MfrmNewSmartWIFISelectDelegate  delegate)
	{
		wifiSelectGuideDelegate=delegate;
	}

	public void setAccountEdtText(String accountTxt){
		accountEdt.setText(accountTxt);
	}
	public  void  setPasswordEdt(String   pass){
		passwordEdt.setText(pass);
	}

	/**
	 * Returns the raw SSID, without the quote stripping, from the WifiUtils last created by
	 * formatWifiName or the success handler.
	 */
	public String getConnectedSSID(){
		return  localWifiUtils.getConnectedSSID();
	}

	/**
	 * Called from the timer thread; posting to the handler moves the field updates onto the
	 * handler's thread.
	 */
	public void conWifiSuccess()
	{
		Message msg=new Message();
		msg.what=GETWLANINFOSUCCESS;
		handler.sendMessage(msg);
		
	}

	/**
	 * Posts GETWIFIINFOFAILED, which clears both fields and prompts the user to connect to Wi-Fi.
	 */
	public void wifiUserName()
	{
		Message msg=new Message();
		msg.what=GETWIFIINFOFAILED;
		handler.sendMessage(msg);
		
	}
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the view,
	 * so handleMessage runs there.
	 */
	private class MyHandler extends Handler
	{
		public MyHandler()
		{
		}
		@Override
		public void handleMessage(Message msg) {
			
		    if(msg.what==GETWLANINFOFAILED)
				{
					Toast.makeText(context,R.string.dm_WLAN_failed_to_open, Toast.LENGTH_LONG).show();
				}
			else if (msg.what == GETWLANINFOSUCCESS)
			{
				// A fresh WifiUtils reads the connected SSID, and formatWifiName then matches it
				// against new scan results.
				localWifiUtils = new WifiUtils(context);
				currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());

				checkCurrentWIFIName(currentWIFIName);
			}
			else if(msg.what==GETWIFIINFOFAILED)
			{
				// Clears stale credentials before asking the user to connect.
				accountEdt.setText("");
				passwordEdt.setText("");
				AssAlertDialog assAlertDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
					@Override
					public void onOk() {
						//连接wifi
						wifiSelectGuideDelegate.onClickAccount();
					}

					@Override
					public void onCancel() {

					}
				}, getResources().getString(R.string.dm_new_smart_connect_wifi));
				assAlertDialog.show();
			}
		}
	}
	
	/**
	 * The host calls this on resume. A disconnected or disconnecting state prompts immediately,
	 * and polling is restarted in every case.
	 */
	public void	onResume()
	{
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifiState = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		if((wifiState == NetworkInfo.State.DISCONNECTED) || (wifiState==NetworkInfo.State.DISCONNECTING))
		{
			wifiUserName();
		}
		
		// Cancels any earlier timer so only one polling task runs.
		if(timers != null){
			timers.cancel();
			timers = null;
		}
		// Kept in a final local so the task can cancel its own timer even after the timers field
		// is replaced.
		final Timer timer = new Timer();
		timers = timer;
		// First check runs at once, then every TIMER ms until a connected or connecting state is
		// seen.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo.State wifiState = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if((wifiState == NetworkInfo.State.CONNECTED) || (wifiState ==NetworkInfo.State.CONNECTING))
				{
					conWifiSuccess();
					isOpenwifi=true;
					// Stops polling after the first success, so the success message is posted once
					// per onResume.
					timer.cancel();
				}
			}
		}, 0, TIMER);


	}
	public  void   cancelTimer(){
		if(timers != null){
			timers.cancel();
			timers = null;
		}
	}
	/**
	 * Drops pending messages and sets handler to null; conWifiSuccess and wifiUserName must not be
	 * called after this.
	 */
	public  void  cancelHandler(){
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
}
