/*
 * Shows a full-width picker anchored to the bottom of the screen, listing either a device's face
 * libraries or a string list passed in by the caller, and returns the picked row index as the
 * activity result. The caller's intent chooses the mode with SelectType and supplies the list, and
 * loadData fills the adapter from it. In face-library mode, onResume reads the libraries again
 * from the device. In that mode an add button opens a dialog whose checked name and description
 * are sent to the device, and a successful add starts another list read. The cancel button, or a
 * touch outside the content panel, closes the picker with result code 1.
 */
package com.LorsaLix.remotesetting.channelsetting.facecontrol;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMCheckInput;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMChannelSettingCommon extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{

    /**
     * 选项列表
     */
    private ListView listView;

    /**
     * 取消按钮
     */
    private TextView txtCancel;
    /**
     * Add button, hidden unless SelectType is 100, where it opens the add-library dialog.
     */
    private TextView txtAdd;

    /**
     * title
     */
    private TextView txtTitle;

    /**
     * dialogtitle
     */
    private TextView dialogTitle;

    /**
     * 返回结果码
     */
    private int CLICK_BACK = 1;

    private int TIME_ZONE = RESULT_OK;

    private int ADD_LIB = 2;

    /**
     * 适配器
     */
    private P2PV3DCMChannelSettingCommonAdapter adapter;

    /**
     * 民族或证件类型集合
     */
    private List<String> list = new ArrayList<String>();

    /**
     * 性别集合
     */
    private List<String> sexList = new ArrayList<String>();

    /**
     * 国家集合
     */
    private List<String> countryList = new ArrayList<String>();

    /**
     * 人脸库列表集合
     */
    private List<FaceLibraryInfo> libraryList = new ArrayList<FaceLibraryInfo>();

    /**
     * 外部传递进来的 Host
     */
    private Host host;

    /**
     * select选择
     */
    private int SelectType;

    /**
     * 外部传递进来的产品id
     */
    private String strProductId;

    /**
     * Easy设备句柄
     */
    private TDEasyDevice easyDevice;

    /**
     * 加载效果
     */
    private LinearLayout loading;

    /**
     * 暂无数据
     */
    private TextView txt_no_data;
    /**
     * Holds only the most recently built add-library dialog; a successful library refresh and
     * onDestroy dismiss it through this field.
     */
    private Dialog dialog;
    /**
     * Content panel; a touch whose raw screen point falls outside its bounds closes the picker.
     */
    private LinearLayout ll_in;

    private void hideAddView(boolean isHide)
    {
        if (isHide)
        {
            txtAdd.setVisibility(View.GONE);
        } else
        {
            txtAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Only face-library mode reloads from the device, with a progress dialog, each time the
        // picker resumes; text modes keep the list received in the intent.
        if (SelectType == 100)
        {
            getFaceLibListAndEnable(0, true);
        }
    }

    /**
     * Tests a raw screen point against the view's on-screen rectangle, edges included. Example: a
     * panel at left 0, top 1500, measured 1080 by 600, accepts y from 1500 to 2100, so a tap at y
     * 1400 is outside. A null view treats every point as outside.
     */
    private boolean isTouchPointInView(View view, int x, int y)
    {
        if (view == null)
        {
            return false;
        }
        // getLocationOnScreen gives screen coordinates, the same space as the getRawX and getRawY
        // values passed in by dispatchTouchEvent.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right)
        {
            return true;
        }
        return false;
    }

    @Override
    protected void initPresenter()
    {

    }

    @Override
    protected void addListener()
    {
        listView.setOnItemClickListener(this);
        txtCancel.setOnClickListener(this);
        txtAdd.setOnClickListener(this);

    }

    @Override
    public int getLayout()
    {
        return R.layout.p2pv3_dcm_dlg_channel_setting_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        listView = (ListView) findViewById(R.id.lv_remote_setting_timer_zone);
        txtCancel = (TextView) findViewById(R.id.txt_cancel);
        txtAdd = (TextView) findViewById(R.id.txt_add);
        txtTitle = (TextView) findViewById(R.id.txt_title_common);
        dialogTitle = (TextView) findViewById(R.id.txt_title);
        ll_in = (LinearLayout) findViewById(R.id.ll_in);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        loading = (LinearLayout) findViewById(R.id.ll_loading);
        // Anchors the window to the bottom edge at full width and content height, and removes the
        // decor view's padding so the panel sits flush with the screen edges.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        setViewStyle();
    }

    @Override
    protected void initVariables()
    {
        // Removes the title bar, makes the window fullscreen and sets a fully transparent
        // background (color 0), so only the layout's own panel shows over the screen beneath.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        isNeedSetStatusBar = false;
    }

    @Override
    protected void loadData()
    {

        Intent intent = getIntent();
        // Without an intent or extras there is no host, product id or list, so loading stops and
        // the picker stays empty.
        if (null == intent)
        {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (null == bundle)
        {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        // Tries the product id with the suffix "yk" first and keeps that device only if it exists
        // and its logon status is 1; otherwise it looks up the plain product id, which may also
        // give null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1)
        {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
        // SelectType picks the mode and its intent key: 100 LibraryList, 200 NotionList, 300
        // CardList, 400 SexList, 500 CountryList. Any other value, including the default 0,
        // matches no case and leaves the adapter unset.
        SelectType = intent.getIntExtra("SelectType", 0);
        // The add button starts hidden, and only the face-library branch shows it again.
        hideAddView(true);
        switch (SelectType)
        {
            // 人脸识别设备
            case 100:
                txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_type_select));
                hideAddView(false);
                libraryList = (List<FaceLibraryInfo>) intent.getSerializableExtra("LibraryList");
                // Adapter type 0 uses the two-line library row; every other branch uses type 1
                // with single-text rows.
                adapter = new P2PV3DCMChannelSettingCommonAdapter(this, 0);
                listView.setAdapter(adapter);
                // An empty library list swaps the list view for the no-data text; otherwise the
                // list goes to the adapter.
                if (libraryList.size() <= 0)
                {
                    txt_no_data.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else
                {
                    txt_no_data.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.updateLibDate(libraryList);
                }
                break;
            case 200:
                txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_ethnic_select));
                list = (List<String>) intent.getSerializableExtra("NotionList");
                adapter = new P2PV3DCMChannelSettingCommonAdapter(this, 1);
                listView.setAdapter(adapter);
                adapter.updateNationsDate(list);
                break;
            case 300:
                txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_face_target_case_num));
                list = (List<String>) intent.getSerializableExtra("CardList");
                adapter = new P2PV3DCMChannelSettingCommonAdapter(this, 1);
                listView.setAdapter(adapter);
                adapter.updateNationsDate(list);
                break;
            case 400:
                txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_face_alarm_gender));
                sexList = (List<String>) intent.getSerializableExtra("SexList");
                adapter = new P2PV3DCMChannelSettingCommonAdapter(this, 1);
                listView.setAdapter(adapter);
                adapter.updateNationsDate(sexList);
                break;
            case 500:
                txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_city_title_select));
                countryList = (List<String>) intent.getSerializableExtra("CountryList");
                adapter = new P2PV3DCMChannelSettingCommonAdapter(this, 1);
                listView.setAdapter(adapter);
                adapter.updateNationsDate(countryList);
                break;
        }

    }


    private void setViewStyle()
    {
        // Sets the window width to the display's full pixel width (factor 1.00), e.g. 1080 on a
        // screen 1080 pixels wide, replacing the MATCH_PARENT set in initView.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 1.00);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // position indexes whichever list the adapter shows; in text modes libraryList is still
        // the empty list created with the field, so the library extra holds no entries there.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("FaceLibraryInfoList",  (Serializable)libraryList);
        // A selection returns RESULT_OK together with the position and the current library list.
        // Dismissing returns 1 (RESULT_FIRST_USER) and the back key RESULT_CANCELED, so callers can
        // tell the three apart by these codes.
        setResult(TIME_ZONE, intent);
        finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Raw coordinates are relative to the screen, which matches the rectangle built by
        // isTouchPointInView.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Every touch event outside the content panel closes the picker with CLICK_BACK and is
        // consumed, not only a completed tap; touches inside are dispatched as usual.
        if (isTouchPointInView(ll_in, x, y))
        {
            return super.dispatchTouchEvent(event);
        } else
        {
            setResult(CLICK_BACK);
            finish();
            return true;
        }
    }


    private void showDialog()
    {
        // Each call builds a new dialog and replaces the field. Tapping outside does not close it,
        // so only the confirm and cancel buttons end it.
        dialog = new Dialog(this, R.style.p2pv3_dcm_dialog);
        dialog.setContentView(R.layout.p2pv3_dcm_dlg_face_lib_add_view);
        dialog.setCanceledOnTouchOutside(false);
        // dialogTitle, first bound to the activity's title view in initView, now points to the
        // dialog's title view.
        dialogTitle = (TextView) dialog.findViewById(R.id.txt_title);
        dialogTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_lib_add));
        ViewGroup.LayoutParams layoutParams = dialogTitle.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialogTitle.setLayoutParams(layoutParams);
        final EditText inputName = (EditText) dialog.findViewById(R.id.edit_lib_name);
        inputName.setSingleLine(true);
        inputName.setHint("");
        final EditText inputText = (EditText) dialog.findViewById(R.id.edit_lib_text);
        inputText.setSingleLine(true);
        inputText.setHint("");
        // The filter runs on each inserted chunk: returning an empty string drops the chunk and
        // null keeps it unchanged. Under a CN locale the chunk must pass checkInputChannelName,
        // and in every locale a chunk flagged by LimitInputemojiFilter is dropped.
        InputFilter fi = new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                String country = getResources().getConfiguration().locale.getCountry();
                if (country.equals("CN"))
                {
                    if (!P2PV3DCMCheckInput.checkInputChannelName(source.toString()))
                    {
                        return "";
                    }
                }
                if (P2PV3DCMCheckInput.LimitInputemojiFilter(source.toString()))
                {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the layout defined, so this shared filter is the only
        // one on each field; both fields get a MaxLimitTextWatcher built with 63.
        inputText.setFilters(new InputFilter[]{fi});
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 63));
        inputName.setFilters(new InputFilter[]{fi});
        inputName.addTextChangedListener(new MaxLimitTextWatcher(inputName, 63));
        TextView txtConfirm = (TextView) dialog.findViewById(R.id.dlg_sure);
        txtConfirm.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
        txtConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The name is checked before the description. An empty or CheckSpecAsc-failing
                // value shows a toast and returns, which leaves the dialog open for correction.
                String libName = inputName.getText().toString().trim();
                if (!TextUtils.isEmpty(libName))
                {
                    if (!P2PV3DCMCheckInput.CheckSpecAsc(libName))
                    {
                        T.showShort(getApplicationContext(),
                                BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_lib_add_name_error));
                        return;
                    }
                } else
                {
                    T.showShort(getApplicationContext(),
                            BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_lib_add_name_error));
                    return;
                }
                String libText = inputText.getText().toString().trim();
                if (!TextUtils.isEmpty(libText))
                {
                    if (!P2PV3DCMCheckInput.CheckSpecAsc(libText))
                    {
                        T.showShort(getApplicationContext(),
                                BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_lib_add_text_error));
                        return;
                    }
                } else
                {
                    T.showShort(getApplicationContext(),
                            BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_lib_add_text_error));
                    return;
                }
                // The dialog closes once the add is attempted, whatever onClickAddLib returns;
                // when the host or device is missing nothing is sent and no message appears.
                onClickAddLib(libName.trim(), libText.trim());
                dialog.dismiss();
            }
        });
        TextView txtCancel = (TextView) dialog.findViewById(R.id.dlg_cancel);
        txtCancel.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel));
        txtCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the activity goes away avoids Android's
        // leaked-window error.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDetach()
    {

    }

    @Override
    public void onClick(View view)
    {
        // Cancel ends the picker with CLICK_BACK, the same code as an outside touch; add opens a
        // new add-library dialog.
        if (view.getId() == R.id.txt_cancel)
        {
            setResult(CLICK_BACK);
            finish();
        } else if (view.getId() == R.id.txt_add)
        {
            showDialog();
        }
    }

    /**
     * 获取设备的人脸库集合
     *
     * @param startID 获取人脸库的起始id
     * @param isNeedHide 是否显示加载框
     */
    public void getFaceLibListAndEnable(int startID, final boolean isNeedHide)
    {
        // startID is used only here. A value of 0 empties the held list before the guards run, so
        // an early return still leaves it empty; the value is never sent to the device.
        if (startID == 0)
            libraryList.clear();
        if (host == null || host.getStrId() == null)
        {
            return;
        }
        if (easyDevice == null)
        {
            return;
        }
        // Both callbacks hide the progress dialog, whether or not this call showed one.
        if (isNeedHide)
        {
            showMyProgressDialog();
        }
        easyDevice.getFaceLibList(new TDSDKListener.TDGetFaceLibListCallBack()
        {
            @Override
            public void onSuccess(List<FaceLibraryInfo> faceLibList)
            {
                hiddenProgressDialog();
                // The held list is replaced by the SDK's list, not merged with it, and the adapter
                // gets that same list.
                libraryList = faceLibList;
                // The empty-state text follows the refreshed list. A refresh that returns no
                // libraries hides the list and shows the no-data message.
                if (libraryList.size() > 0 && listView.getVisibility() == View.GONE)
                {
                    txt_no_data.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else if (libraryList.size() <= 0)
                {
                    txt_no_data.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                adapter.updateLibDate(libraryList);
                // A successful refresh also closes any add dialog still held, and hides the inline
                // loading panel if it is showing.
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                if (loading.getVisibility() == View.VISIBLE)
                {
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int error)
            {
                // On failure the list keeps its current state (empty if startID was 0), and a
                // not-supported message is shown.
                hiddenProgressDialog();
                T.showShort(getApplicationContext(), BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_device_not_support_face));
            }
        });
    }

    /**
     * 添加人脸库
     *
     * @param libName 人脸库名称
     * @param libText 人脸库说明
     * @return 是否已发起添加请求
     */
    private boolean onClickAddLib(String libName, String libText)
    {
        // Returns false without contacting the device or showing a message when the host, its id
        // or the device handle is missing. True means only that the request was sent, not that it
        // succeeded.
        if (host == null || host.getStrId() == null)
        {
            return false;
        }
        if (easyDevice == null)
        {
            BCLLog.e("loginFd == -1");
            return false;
        }
        showMyProgressDialog();
        easyDevice.addFaceLib(libName, libText, new TDSDKListener.TDAddFaceLibListCallBack()
        {
            @Override
            public void onSuccess(int retCode)
            {
                hiddenProgressDialog();
                // retCode 0 means the library was added, so a toast and a full reload with
                // progress follow; any other code shows the limit message and does not reload.
                if (retCode == 0)
                {
                    T.showShort(getApplicationContext(), BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_lib_add_su));
                    getFaceLibListAndEnable(0, true);
                } else
                {
                    T.showShort(getApplicationContext(), BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_lib_add_error_limit));
                }
            }

            @Override
            public void onError(int error)
            {
                hiddenProgressDialog();
                // The SDK error code is added in parentheses, e.g. error 7 gives the add-error
                // message followed by "(7)".
                T.showShort(getApplicationContext(), BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_face_lib_add_error) + "(" + error + ")");
            }
        });
        return true;
    }

}
