/*
 * Shows a password-entry dialog for an encrypted video and passes the typed password, or a cancel,
 * to a delegate. onCreate sets the layout, then initViews binds the views and addListener wires
 * the buttons, so the view fields stay null until the dialog is first created. Every click goes
 * through the single onClick switch on view id: confirm forwards non-empty text, the eye icon
 * toggles masked and plain text, and taps on the labels or root hide the keyboard. Nothing here
 * dismisses the dialog, so the delegate has to do it.
 */
package com.ixmedex.videoplay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

public class MdlgVideoEncryptController extends Dialog implements View.OnClickListener {
    /**
     * May stay null; confirm and cancel clicks then do nothing at all.
     */
    private MdlgVideoDecryptDelegate decryDelegate;
    private EditText encrpyPsdEdtText;
    private Button sureBtn;
    private Button cancelBtn;
    private ImageView encrpyPsdImgView;
    private RelativeLayout encrpyPsdRL;
    private LinearLayout oldPsdLL;
    private LinearLayout newPsdLL;
    private TextView remainTextView;
    private int type;
    /**
     * True while the password is shown as plain text; it starts false, so the first eye tap
     * reveals the text.
     */
    private boolean showPassWord;

    public void setDecryptDelegate(MdlgVideoDecryptDelegate delegate) {
        this.decryDelegate = delegate;
    }

    public interface MdlgVideoDecryptDelegate {
        void onClickDialogConfirm(String pwd);
        void onClickDialogCancel();
    }

    public MdlgVideoEncryptController(Context context) {
        super(context);
    }

    public MdlgVideoEncryptController(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout draw its own shape instead of sitting on
        // the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.am_activity_smart_password_dialog);
        // Outside taps do not cancel the dialog, so the delegate callbacks are the intended way to
        // leave it.
        setCanceledOnTouchOutside(false);
        // initViews must run before addListener, because addListener dereferences the buttons that
        // initViews assigns.
        initViews();
        addListener();
    }

    private void initViews() {
        sureBtn = (Button) findViewById(R.id.sureBtn);
        sureBtn.setText(BCLStringUtils.getString(R.string.am_confirm));
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setText(BCLStringUtils.getString(R.string.am_cancel));

        encrpyPsdEdtText = (EditText) findViewById(R.id.encrpyPsdEdtText);
        encrpyPsdImgView = (ImageView) findViewById(R.id.img_password);
        encrpyPsdRL = (RelativeLayout) findViewById(R.id.encrpyPsdRL);

        encrpyPsdImgView.setOnClickListener(this);
        // The eye icon is only visible while the field has focus; INVISIBLE keeps its space, so
        // the layout does not jump when focus changes.
        encrpyPsdEdtText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    encrpyPsdImgView.setVisibility(View.VISIBLE);
                }else{
                    encrpyPsdImgView.setVisibility(View.INVISIBLE);
                }
            }
        });
        sureBtn.setAllCaps(false);
        cancelBtn.setAllCaps(false);

        TextView tv_password = findViewById(R.id.tv_videoencrypt_pwd);
        tv_password.setOnClickListener(this);
        tv_password.setText(BCLStringUtils.getString(R.string.am_please_input_videoencrypt_pwd));

        TextView tv_video_is_encrypted = findViewById(R.id.tv_video_is_encrypted);
        tv_video_is_encrypted.setOnClickListener(this);
        tv_video_is_encrypted.setText(BCLStringUtils.getString(R.string.am_video_is_encrypted));

        findViewById(R.id.rl_root).setOnClickListener(this);

    }

    public void addListener(){
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    /**
     * show() runs onCreate on the first display, so the field exists by the time it is cleared;
     * clearing here means each showing starts empty.
     */
    public void showDialog(){
        super.show();
        encrpyPsdEdtText.setText("");

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.sureBtn){
            if(decryDelegate == null){
                return;
            }
            String encrptPsd = encrpyPsdEdtText.getText().toString();
            // Empty input only shows a toast and the delegate is not called.
            if (TextUtils.isEmpty(encrptPsd)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_please_input_videoencrypt_pwd));
            } else {
                decryDelegate.onClickDialogConfirm(encrptPsd);
            }
        }else if(i == R.id.cancelBtn){
            if(decryDelegate == null){
                return;
            }
            decryDelegate.onClickDialogCancel();
        } else if(i == R.id.img_password){
            if(showPassWord){
                encrpyPsdEdtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Swapping the transformation method can move the caret, so it is put back after
                // the last character.
                encrpyPsdEdtText.setSelection(encrpyPsdEdtText.getText().toString().length());
                showPassWord = false;
                encrpyPsdImgView.clearColorFilter();
            }else {
                encrpyPsdEdtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                encrpyPsdEdtText.setSelection(encrpyPsdEdtText.getText().toString().length());
                showPassWord = true;
                // The icon is tinted with the theme colour while the text is visible;
                // clearColorFilter above removes the tint when it is masked again.
                encrpyPsdImgView.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            }
        } else if (i == R.id.tv_videoencrypt_pwd || i == R.id.tv_video_is_encrypted || i == R.id.rl_root) {
            if (encrpyPsdEdtText.isFocused()) {
                if (getContext() != null) KeyBoardUtils.closeKeybord(encrpyPsdEdtText, getContext());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the first back press this returns false without calling super, so Dialog's own back
        // handling is skipped; repeated key events fall through to super.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
