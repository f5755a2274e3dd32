/*
 * Screen for changing the user name: it pre-fills the edit box with the current name from the
 * intent, limits input, and passes the confirm tap to the presenter. Input is limited three ways:
 * an emoji filter drops rejected text, a LengthFilter caps characters at 32, and
 * MaxLimitTextWatcher cuts the text to 32 bytes. The presenter reports back through
 * showUserNameMsg, showToast and finishActivity. The BaseActivity hooks must run initVariables
 * before initView and initView before addListener, since each uses fields set by the one before.
 */
package com.brirevio.modifyname.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.modifyname.contract.UMModifyUserNameContract;
import com.brirevio.modifyname.presenter.UMModifyUsernamePresenter;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;

public class UMModifyUserNameActivity extends BaseActivity
        implements View.OnClickListener, TextWatcher, UMModifyUserNameContract.View {

    private static final String TAG = "\u3010BCLI-UserModule\u3011";

    private RelativeLayout backLl;
    private TextView sureText, titleTxt;
    private ImageView clearImg;
    private EditText userNameEdit;
    private ShowMessage showMessage;
    private UMModifyUserNameContract.Presenter presenter;

    private View rootView;

    /**
     * Holds the name the screen was opened with; it is the old name sent to the presenter to
     * detect an unchanged name.
     */
    private String userName;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Read from the "userName" extra; if that extra is absent, this stays null and the edit
        // box starts empty.
        userName = intent.getStringExtra("userName");
    }

    @Override
    protected void addListener() {
        backLl.setOnClickListener(this);
        sureText.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        userNameEdit.addTextChangedListener(this);

        rootView.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is both the Context and the View the presenter calls back into.
        presenter = new UMModifyUsernamePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.um_modify_user_name_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleTxt = (TextView) this.findViewById(R.id.text_title);
        titleTxt.setText(BCLStringUtils.getString(R.string.um_modify_name));
        backLl = (RelativeLayout) this.findViewById(R.id.btn_tb_left);
        showMessage = new ShowMessage(this);
        userNameEdit = (EditText) this.findViewById(R.id.edt_modify_user_name_before);
        sureText = (TextView) this.findViewById(R.id.text_reset_user_name_success_login);
        clearImg = (ImageView) this.findViewById(R.id.img_clear);

        rootView = findViewById(R.id.rl_root);

        // Pre-fills the box so the user edits the current name rather than typing from scratch.
        userNameEdit.setText(userName);
        showMessage = new ShowMessage(this);

        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Returning "" drops the inserted text when the check rejects it; returning null
                // keeps the input unchanged.
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };
        // The LengthFilter caps characters at 32, while the watcher below caps UTF-8 bytes at 32,
        // so multi-byte text is cut well before 32 characters.
        userNameEdit.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(32)});
        // The two-argument constructor is used, so this watcher never toggles the clear icon.
        userNameEdit.addTextChangedListener(new MaxLimitTextWatcher(userNameEdit, 32));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDetach() {
        // Clears the presenter's references so SDK replies that arrive after the screen closes are
        // ignored.
        presenter.onDetach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.text_reset_user_name_success_login) {
            BCLLog.i(TAG, "onClick text_reset_user_name_success_login start");
            // The trimmed text is what gets validated and sent, so leading or trailing spaces
            // never reach the server.
            String userName = userNameEdit.getText().toString().trim();
            // A name of only spaces trims to "" and is caught here with the inline message, before
            // the presenter is called.
            if ("".equals(userName)) {
                showMessage.showMessage(userNameEdit);
                showMessage.setMessageText(BCLStringUtils.getString(R.string.um_modify_user_name_error));
                return;
            }

            presenter.onClickSure(this.userName, userName);
            BCLLog.i(TAG, "onClick text_reset_user_name_success_login end");
        } else if (id == R.id.img_clear) {
            userNameEdit.setText("");
        } else if (id == R.id.rl_root) {
            if (userNameEdit.isFocused()) {
                KeyBoardUtils.closeKeybord(userNameEdit, this);
            }
        }
    }

    /**
     * Errors are shown inline next to the edit box, not as a toast.
     */
    @Override
    public void showUserNameMsg(String msg) {
        showMessage.showMessage(userNameEdit);
        showMessage.setMessageText(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * The activity registers itself as a text listener, but these three callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(android.text.Editable s) {

    }
}
