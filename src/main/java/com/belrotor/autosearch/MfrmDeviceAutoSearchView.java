/*
 * Runs the LAN device search screen. While the search runs, a looping three-frame animation plays.
 * Found Host entries arrive through updateSearchList and show in a multi-select list, and a
 * credentials dialog collects the login used to add the selected devices. The owner ends the
 * animation with stopAnimator and switches selection mode with setMultipleChoiceView. The adapter
 * reports back through isHasSelected and isSelectAll, which keep the add button and the select-all
 * icon in step. Back, add, confirm and item taps go to the delegate only when it implements
 * MfrmDeviceAutoSearchDelegate.
 */
package com.belrotor.autosearch;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotor.R;
import com.belrotor.common.util.CheckPasswordStrength;
import com.belrotor.add.view.DMDeviceSearchAdapter;
import com.zalrevio.smartadd.newsmart.base.BaseView;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.List;

public class MfrmDeviceAutoSearchView extends BaseView implements AdapterView.OnItemClickListener, DMDeviceSearchAdapter.DeviceSearchAdapterDelegate {

    private ListView listSearchDevice;
    /**
     * 局域网搜索动画
     */
    private ImageView imgAutoSearchAnimation;
    /**
     * 动画提示文字
     */
    private TextView txtAutoSearch;
    /**
     * 动画
     */
    private ValueAnimator animator;
    /**
     * Duration in milliseconds of one pass of the frame animator; one pass steps the image through
     * all three frames, and the animator repeats it forever until stopAnimator cancels it.
     */
    private static final int TIME = 650;
    /**
     * 动画状态最后一个显示的图片控制
     */
    public static final int FIRST = R.drawable.dm_auto_search_one;
    /**
     * The frame is picked by the animated value modulo 3: 0 shows FIRST, 1 shows SECOND, 2 shows
     * THIRD.
     */
    public static final int SECOND = R.drawable.dm_auto_search_second;
    public static final int THIRD = R.drawable.dm_auto_search_third;

    /**
     * 没有数据显示文字
     */
    private RelativeLayout txtAutoSearchNoData;
    /**
     * 局域网添加全全部通道返回按钮
     */
    private LinearLayout llBack;
    /**
     * 局域网添加全部通道
     */
    private LinearLayout rlAutoSearchAddAll;
    /**
     * Created lazily by the first updateSearchList call with a non-null list, so methods that use
     * it directly need results to have arrived first.
     */
    private DMDeviceSearchAdapter deviceSearchAdapter;

    /**
     * 添加设备模拟多回调对话框
     */
    private Dialog dialog;
    /**
     * 输入用户名
     */
    private EditText editUserName;
    /**
     * 输入密码
     */
    private TextView editUserPwd;
    /**
     * 添加设备密码显示&隐藏
     */
    private ImageView userPasswordImg;
    /**
     * 密码是否显示
     */
    private boolean isUserPasswordOpen;
    /**
     * 添加设备密码强度
     */
    private ImageView imgPasswordLevel;
    private TextView txtPasswordLv;
    /**
     * 批量添加局域网设备
     */
    private List<Host> hostlist;
    /**
     * 添加设备确定取消按钮
     */
    private TextView txtBtnSure, txtBtnCancel;
    private boolean addPasswordIsNotAllow;
    /**
     * 用户密码是否等级为弱
     */
    private boolean passwordIsNotAllow = false;
    /**
     * 输入的用户名
     */
    private String userName;
    /**
     * 输入的密码
     */
    private String password;

    /**
     * Set by each updateSearchList call, even one with a null list. It is handed to the adapter
     * and decides which login-state combination checkLogin rejects.
     */
    private int addFromType;

    private ImageView imgAutoSearchSelectAll;

    private LinearLayout llSelectAll;

    /**
     * Toggled by the select-all row, cleared when the adapter reports that nothing is selected,
     * and overwritten by the adapter's isSelectAll callback.
     */
    private boolean isSelectAll = false;

    public MfrmDeviceAutoSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as root attaches the layout to it, so the findViewById calls in
        // initViews search this layout.
        view = LayoutInflater.from(context).inflate(R.layout.dm_device_auto_search_activity, this);
    }

    @Override
    protected void initViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(getResources().getString(R.string.dm_device_auto_search_list));
        llSelectAll = (LinearLayout) findViewById(R.id.ll_dm_select_all);
        imgAutoSearchSelectAll = (ImageView) findViewById(R.id.img_auto_search_all);
        imgAutoSearchAnimation = (ImageView) findViewById(R.id.img_auto_search_one);
        rlAutoSearchAddAll = (LinearLayout) findViewById(R.id.rl_auto_search_add_all);
        txtAutoSearch = (TextView) findViewById(R.id.txt_auto_search);
        txtAutoSearchNoData = (RelativeLayout) findViewById(R.id.layoutEmpty);
        listSearchDevice = (ListView) findViewById(R.id.list_search_device);
        // The search animation starts as soon as the views are bound and runs until stopAnimator
        // is called.
        startAnimator();
    }

    public void setNoData(boolean isNoData) {
        if (isNoData) {
            txtAutoSearchNoData.setVisibility(View.VISIBLE);
        } else {
            txtAutoSearchNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 启动动画
     */
    private void startAnimator() {
        // After stopAnimator sets the field to null, a later call builds a fresh animator instead
        // of restarting the cancelled one.
        if (animator == null) {
            // Animates an int from 0 to 3. The final value 3 wraps to 0 under the modulo below, so
            // a pass shows FIRST, SECOND, THIRD and then FIRST again.
            animator = ObjectAnimator.ofInt(0, 3);
        }
        animator.setDuration(TIME);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        // The listener is attached after start(), so the image is updated from the next animation
        // frame onward.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Taking the value modulo 3 folds the end value 3 back onto the first frame.
                int value = (int) animation.getAnimatedValue() % 3;
                if (value == 0) {
                    imgAutoSearchAnimation.setImageResource(FIRST);
                } else if (value == 1) {
                    imgAutoSearchAnimation.setImageResource(SECOND);
                } else {
                    imgAutoSearchAnimation.setImageResource(THIRD);
                }
            }
        });
    }

    /**
     * Also hides the animation image and switches the caption to the completed text when no
     * animator exists.
     */
    public void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            imgAutoSearchAnimation.clearAnimation();
        }
        animator = null;
        imgAutoSearchAnimation.setVisibility(View.GONE);
        txtAutoSearch.setText(getResources().getString(R.string.dm_device_search_completed));
    }

    @Override
    protected void addListener() {
        // Every listener here is this view, so taps reach onClickListener, which dispatches on the
        // view id.
        llBack.setOnClickListener(this);
        listSearchDevice.setOnItemClickListener(this);
        rlAutoSearchAddAll.setOnClickListener(this);
        llSelectAll.setOnClickListener(this);
    }

    @Override
    public void initData(Object... data) {

    }

    /**
     * The first non-null list builds the adapter with multiple choice on and this view as its
     * delegate. Later lists go to updataList. The same list reference is kept in hostlist, which
     * onItemClick and the select-all toggle index into.
     */
    public void updateSearchList(List<Host> hosts, int addFromType) {
        this.addFromType = addFromType;
        if (hosts == null) {
            L.e("hostList == null");
            return;
        }
        hostlist = hosts;
        if (deviceSearchAdapter == null) {
            deviceSearchAdapter = new DMDeviceSearchAdapter(context, hostlist, addFromType);
            deviceSearchAdapter.openMultipleChoice(true);
            deviceSearchAdapter.setDelegate(this);
            listSearchDevice.setAdapter(deviceSearchAdapter);
        } else {
            deviceSearchAdapter.updataList(hostlist);
        }
    }
    /**
     * Returns false and shows a toast when no results have arrived yet, because the adapter does
     * not exist. Otherwise it applies the mode, shows or hides the add bar, and returns true.
     */
    public boolean setMultipleChoiceView(boolean isOpen) {
        if (deviceSearchAdapter == null) {
            T.showShort(context, getResources().getString(R.string.dm_device_auto_search_not_found));
            return false;
        }
        deviceSearchAdapter.openMultipleChoice(isOpen);
        // Redraws the rows so they appear with or without the choice controls.
        deviceSearchAdapter.notifyDataSetChanged();
        if (isOpen) {
            rlAutoSearchAddAll.setVisibility(View.VISIBLE);
            imgAutoSearchSelectAll.setImageResource(R.drawable.dm_add_new_smart_camera_bg);
        } else {
            rlAutoSearchAddAll.setVisibility(View.GONE);
            imgAutoSearchSelectAll.setImageResource(R.drawable.dm_add_new_smart_camera_bg);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps past the end of the list. For example, with 3 hosts a position of 3 is
        // logged and dropped.
        if (hostlist == null || position >= hostlist.size()) {
            L.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
        if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
            ((MfrmDeviceAutoSearchDelegate) delegate).onClickDeviceSearchListItem(hostlist.get(position),position);
        }
    }

    /**
     * Redraws rows after the owner has changed host selection. It relies on the adapter existing,
     * that is, on a prior non-null updateSearchList.
     */
    public void updateSelectIndex() {
        deviceSearchAdapter.notifyDataSetChanged();
    }
    /**
     * 显示模拟多回调提示对话框
     */
    public void showDialog() {
        // Each call builds a new dialog and rebinds every dialog field, so closeDialog and the
        // cancel button act on the most recent one.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dlg_device_multiple_choice_tips);
        txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
        txtBtnCancel = (TextView) dialog.findViewById(R.id.txt_btn_cancel);
        editUserName = (EditText) dialog.findViewById(R.id.edit_device_username);
        editUserPwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);
        userPasswordImg = (ImageView) dialog.findViewById(R.id.img_password);
        imgPasswordLevel = (ImageView) dialog.findViewById(R.id.img_password_level);
        txtPasswordLv = (TextView) dialog.findViewById(R.id.txt_password_lv);
        // The show/hide icon is visible only while the password field has focus.
        editUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userPasswordImg.setVisibility(View.VISIBLE);
                } else {
                    userPasswordImg.setVisibility(View.INVISIBLE);
                }
            }
        });
        userPasswordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between masked and plain-text display and swaps the icon to match.
                // isUserPasswordOpen records the current state.
                if (isUserPasswordOpen) {
                    editUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isUserPasswordOpen = false;
                    userPasswordImg.setBackgroundResource(R.drawable.dm_device_pwd_apper);
                } else {
                    editUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isUserPasswordOpen = true;
                    userPasswordImg.setBackgroundResource(R.mipmap.dm_device_pwd_hide);
                }
            }
        });
        // The confirm and cancel buttons also route to onClickListener.
        txtBtnSure.setOnClickListener(this);
        txtBtnCancel.setOnClickListener(this);
        // Returning "" drops the whole inserted chunk when CheckInput.checkInputChannelName
        // rejects it. Returning null keeps the input as typed.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!CheckInput.checkInputChannelName(source.toString())) {
                    //不允许输入特殊字符
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order: the character check first, then a cap of 16 characters on
        // the user name.
        editUserName.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(16)});
        editUserPwd.addTextChangedListener(new AddListener());
        dialog.show();
    }

    /**
     * 关闭模拟多回调提示对话框
     */
    public void closeDialog() {
        // Does nothing when showDialog has never run.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 更新添加按钮可用状态
     */
    public void updateSelectStatus(boolean isSelect) {
        // Besides changing the background, setClickable(false) stops taps on the add bar.
        if (isSelect) {
            rlAutoSearchAddAll.setBackgroundResource(R.drawable.bottom_big);
            rlAutoSearchAddAll.setClickable(true);
        } else {
            rlAutoSearchAddAll.setBackgroundResource(R.drawable.bottom_big_unable);
            rlAutoSearchAddAll.setClickable(false);
        }
    }

    @Override
    public void isHasSelected(boolean isHas) {
        // Clearing isSelectAll when nothing is selected means the next select-all tap selects
        // every host instead of clearing them.
        if (!isHas) {
            isSelectAll = false;
        }
        updateSelectStatus(isHas);
    }

    @Override
    public void isSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        updateAllSelectStatus(isSelectAll);
    }

    public void updateAllSelectStatus(boolean isSelectAll) {
        if (isSelectAll) {
            imgAutoSearchSelectAll.setImageResource(R.drawable.dm_share_select);
        } else {
            imgAutoSearchSelectAll.setImageResource(R.drawable.dm_share_select_normal);
        }
    }

    /**
     * 得到用户输入的用户名与密码
     *
     * @return 如果用户输入正确返回 true 反之返回 false
     */
    private boolean getEditInformation() {
        // Checks run in this order: empty name, empty password, name format, password format. The
        // first failure shows its toast and returns false. The trimmed values are stored in
        // userName and password before the format checks run.
        if (editUserName.getText().toString().trim().equals("")) {
            T.showShort(getContext(), getResources().getString(R.string.dm_device_auto_search_user_error));
            return false;
        } else if (editUserPwd.getText().toString().trim().equals("")) {
            T.showShort(getContext(), getResources().getString(R.string.dm_device_auto_search_password_error));
            return false;
        } else {
            userName = editUserName.getText().toString().trim();
            password = editUserPwd.getText().toString().trim();
            if (!CheckInput.InputName(userName)) {
                T.showShort(getContext(), getResources().getString(R.string.dm_device_remotesetting_edittext_username));
                return false;
            }
            if (!CheckInput.CheckPassword(password)) {
                T.showShort(getContext(), getResources().getString(R.string.dm_device_remotesetting_edittext_password));
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onClickListener(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_back) {//返回按钮
            if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                ((MfrmDeviceAutoSearchDelegate) delegate).onClickBack();
            }
        } else if (viewId == R.id.rl_auto_search_add_all) {//局域网添加全部通道
            if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                ((MfrmDeviceAutoSearchDelegate) delegate).onClickAddNow();
            }
        } else if (viewId == R.id.txt_btn_sure) {   //获取到用户名与密码，后点击确定按钮
            // The steps run in order: validate the input, then check the login state, and only
            // then hand the credentials to the delegate. The dialog stays open here.
            if (!getEditInformation()) {
                return;
            }
            if (!checkLogin()) {
                return;
            }
            if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                ((MfrmDeviceAutoSearchDelegate) delegate).onClickBtnSure(userName, password);
            }
        } else if (viewId == R.id.txt_btn_cancel) {   //点击取消按钮
            // This branch is reached only from a dialog button, so showDialog has already created
            // dialog.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (viewId == R.id.ll_dm_select_all) {
            if (hostlist == null) {
                return;
            }
            // XOR flips the flag. For example, false becomes true, every host is marked selected,
            // and updateSearchList then pushes the same list back to the adapter to redraw it.
            isSelectAll ^= true;
            for (int i = 0 ; i < hostlist.size() ; i++) {
                Host host = hostlist.get(i);
                host.setSelect(isSelectAll);
            }
            updateSearchList(hostlist, addFromType);
        }
    }


    /**
     * With addFromType 2007, the check fails when isLogin is true and isALiLogin is false. For any
     * other type, it fails when isLogin is false and isALiLogin is true. Every other combination
     * passes, and a failure shows the same toast.
     */
    private boolean checkLogin() {
        if (addFromType == 2007) {
            if (TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                T.showShort(getContext(), getResources().getString(R.string.dm_device_login_check_error));
                return false;
            }
        } else {
            if (!TDDataSDK.getInstance().isLogin() && TDDataSDK.getInstance().isALiLogin()) {
                T.showShort(getContext(), getResources().getString(R.string.dm_device_login_check_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Callbacks this view raises for user actions. They are invoked only when the delegate set on
     * BaseView implements this interface.
     */
    public interface MfrmDeviceAutoSearchDelegate {
        void onClickBack();

        void onClickAddNow();

        void onClickMultipleChoice();

        void onClickBtnSure(String userName, String password);

        void onClickDeviceSearchListItem(Host host, int postion);

    }

    /**
     * 密码强度校验
     */
    class AddListener implements TextWatcher {

        public AddListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit of the password field. Empty text resets the level image and
            // hides the label. Otherwise the label becomes visible before the level is known.
            CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();         //检查密码的强弱程度
            if (editUserPwd.getText().toString().equals("")) {
                imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_default);
                txtPasswordLv.setVisibility(View.GONE);
                return;
            }
            txtPasswordLv.setVisibility(View.VISIBLE);
            int passwordLevel = checkPasswordStrength.checkPassword(editUserPwd.getText().toString());
            // Codes 1003, 1002 and 1001 show strong, medium and weak and clear passwordIsNotAllow.
            // Codes 3001 and 3002 also show weak but set it. Any other code leaves the previous
            // image and text in place.
            switch (passwordLevel) {
                case 1003:            //强
                    imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_hi);
                    txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_strong));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                    passwordIsNotAllow = false;
                    break;
                case 1002:           //中
                    imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_mi);
                    txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_medium));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                    passwordIsNotAllow = false;
                    break;
                case 1001:           //弱
                    imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_low);
                    txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    passwordIsNotAllow = false;
                    break;
                case 3001:           //弱
                    imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_low);
                    txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    passwordIsNotAllow = true;
                    break;
                case 3002:           //弱
                    imgPasswordLevel.setImageResource(R.mipmap.dm_password_lv_low);
                    txtPasswordLv.setText(getResources().getText(R.string.dm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    passwordIsNotAllow = true;
                    break;
            }
        }
    }
}
