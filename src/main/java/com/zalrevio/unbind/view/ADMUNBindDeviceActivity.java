package com.zalrevio.unbind.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.AdmUnbindDeviceActivityBinding;
import com.zalrevio.unbind.contract.DMUNBindDeviceContract;
import com.zalrevio.unbind.presenter.ADMUNBindDevicePresenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Unbinds a device that is bound to another account (route /zalrevio/ADMUNBindDeviceActivity,
 * opened by the add-device screen for request code 1001 with the Serializable "host" and the
 * String "ownerId"). The user first logs on to the device with its user name and password, which
 * proves holding it; then an image code is fetched, and the code the user reads from it goes with
 * the unbind request. A successful unbind answers RESULT_OK, so the add screen can add the device
 * again.
 */
public class ADMUNBindDeviceActivity extends BaseActivity implements DMUNBindDeviceContract.View, View.OnClickListener {

    private AdmUnbindDeviceActivityBinding binding;
    private DMUNBindDeviceContract.Presenter presenter;
    private Host host;
    private String ownerId;
    /**
     * Id of the image code shown; null until the device logon succeeded and a code was fetched.
     */
    private String identifyCodeId;

    @Override
    protected void initPresenter() {
        presenter = new ADMUNBindDevicePresenter(this, this);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        host = (Host) intent.getSerializableExtra("host");
        ownerId = intent.getStringExtra("ownerId");
    }

    @Override
    public int getLayout() {
        return R.layout.adm_unbind_device_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewGroup content = findViewById(android.R.id.content);
        binding = AdmUnbindDeviceActivityBinding.bind(content.getChildAt(0));
        binding.rlCodeAll.setVisibility(View.GONE);
        if (host != null && !TextUtils.isEmpty(host.getUsername())) {
            binding.etDeviceAddUsername.setText(host.getUsername());
        }
    }

    @Override
    protected void loadData() {
        if (host == null) {
            BCLLog.e("host == null");
            finish();
            return;
        }
        showNetworkState();
    }

    @Override
    protected void addListener() {
        binding.tvBtnUnbind.setOnClickListener(this);
        binding.llInputCodeRefresh.setOnClickListener(this);
        binding.tvGoSet.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showNetworkState();
    }

    private void showNetworkState() {
        if (binding == null) {
            return;
        }
        boolean connected = NetUtils.isConnected(this);
        binding.clNetWorkLayout.setVisibility(connected ? View.GONE : View.VISIBLE);
        binding.llUnbindLayout.setVisibility(connected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_btn_unbind) {
            onClickUnbind();
        } else if (id == R.id.ll_input_code_refresh) {
            presenter.getImageQRCode(host);
        } else if (id == R.id.tv_go_set) {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    private void onClickUnbind() {
        if (identifyCodeId == null) {
            // step 1: log on to the device
            String userName = binding.etDeviceAddUsername.getText().toString().trim();
            String password = binding.etDeviceAddPassword.getText().toString().trim();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                showToast(BCLStringUtils.getString(R.string.adm_device_input_can_not_be_empty));
                return;
            }
            presenter.createEasyDevice(host, userName, password);
            return;
        }
        // step 2: unbind with the image code
        String code = binding.etDeviceInputCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(BCLStringUtils.getString(R.string.adm_device_input_can_not_be_empty));
            return;
        }
        String pk = "";
        String dn = "";
        if (host.getiConnType() == ConnType.ALI.getValue()) {
            pk = host.getProductKey();
            if (!TextUtils.isEmpty(host.getDeviceName())) {
                dn = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            }
        }
        showMyProgressDialog();
        presenter.unDeviceBind(host, identifyCodeId, code, pk, dn, ownerId);
    }

    @Override
    public void devLoginOnline() {
        // the device accepted the user name and password: the image code is fetched next
        presenter.getImageQRCode(host);
    }

    @Override
    public void onGetImageQRCodeSuccess(String identifyCodeId, String base64Content) {
        hiddenProgressDialog();
        String data = base64Content;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            BCLLog.e("image code: " + e.getMessage());
        }
        if (bitmap == null) {
            onGetImageQRCodeFail();
            return;
        }
        this.identifyCodeId = identifyCodeId;
        binding.ivInputCode.setImageBitmap(bitmap);
        binding.etDeviceInputCode.setText("");
        binding.rlCodeAll.setVisibility(View.VISIBLE);
        // the device logon is done: its fields stay as they are
        binding.etDeviceAddUsername.setEnabled(false);
        binding.etDeviceAddPassword.setEnabled(false);
    }

    @Override
    public void onGetImageQRCodeFail() {
        hiddenProgressDialog();
        showToast(BCLStringUtils.getString(R.string.adm_verification_failed));
    }

    @Override
    public void onUnDeviceBindSuccess(int ret) {
        hiddenProgressDialog();
        if (ret == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            // a wrong or expired code: a new one is fetched
            showToast(BCLStringUtils.getString(R.string.adm_verification_failed));
            presenter.getImageQRCode(host);
        }
    }

    @Override
    public void onUnDeviceBindFail() {
        hiddenProgressDialog();
        showToast(BCLStringUtils.getString(R.string.um_unbind_fail));
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showShort(text);
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
        hiddenProgressDialog();
    }
}
