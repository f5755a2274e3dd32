/*
 * Feedback screen: the user picks a function area from a fixed list, writes a description of up to
 * 300 characters, optionally gives contact details, attaches pictures or videos and toggles log
 * upload. On commit, the text and contact are URL-encoded and passed to MMFeedbackPresenter
 * together with the platform string and the selected function label. The presenter drives the
 * screen back through the View methods (switch state, keyboard, finishing) and pulls attachments
 * via getPhotoList and getVideoList. The two photo widgets are registered as lifecycle observers
 * in initView and removed in onDetach. Adding a picture is intercepted so that camera and storage
 * permissions are checked first.
 */
package com.bravobex.helpaboutfeedback;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.bravobex.helpaboutfeedback.contract.MMFeedbackContract;
import com.bravobex.helpaboutfeedback.presenter.MMFeedbackPresenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclphoto.BCLPhoto;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 意见反馈页
 */
public class MMHAFeedbackActivity extends BaseActivity implements MMFeedbackContract.View, View.OnClickListener {

    private RelativeLayout mRootView;
    private RelativeLayout mBtnTbLeft;
    private TextView mTvTbTitle;
    private TextView mTvFunction;
    private EditText mEtFeedback;
    private TextView mNum;
    private EditText mEtContact;
    private TextView mTvCommit;
    private AssSwitchButton switchLogButton;
    private RelativeLayout llFunction;

    /**
     * Picture and video pickers. Only the picture picker's add tile goes through the permission
     * check.
     */
    private BCLPhoto mBCLPhotoPic;
    private BCLPhoto mBCLPhotoVideo;

    private MMFeedbackPresenter presenter;
    /**
     * Sent as the platform argument of every submission.
     */
    private static final String phoneSystemType = "android";
    /**
     * Function labels built in loadData. A position chosen in the bottom dialog indexes into this
     * list, and entry 0 is the default shown.
     */
    private List<String> mList;
    /**
     * Created on the first tap that lacks permission and reused afterwards, so its text is
     * whatever content was built at that first creation.
     */
    private PermissionGetDialog albumDialog;

    @Override
    protected void initPresenter() {
        // The activity is passed both as the context and as the view the presenter calls back.
        presenter = new MMFeedbackPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mmha_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRootView = (RelativeLayout) findViewById(R.id.rootView);
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        mTvTbTitle = (TextView) findViewById(R.id.tv_tb_title);
        mTvFunction = (TextView) findViewById(R.id.tv_function);
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
        mNum = (TextView) findViewById(R.id.num);
        mEtContact = (EditText) findViewById(R.id.et_contact);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        switchLogButton = findViewById(R.id.st_log);
        mBCLPhotoPic = findViewById(R.id.bcl_take_photo);
        mBCLPhotoVideo = findViewById(R.id.bcl_take_video);
        llFunction = (RelativeLayout) findViewById(R.id.rl_function);
        // Lets the photo widgets follow the activity lifecycle; the matching removal is in
        // onDetach.
        if (getLifecycle() != null) {
            getLifecycle().addObserver(mBCLPhotoPic);
            getLifecycle().addObserver(mBCLPhotoVideo);
        }

        // Returning "" discards the whole inserted chunk when CheckInput flags it, while returning
        // null accepts the input unchanged. setFilters replaces any filters previously set on the
        // contact field.
        InputFilter emojiFilter = (InputFilter) (source, start, end, dest, dstart, dend) -> {
            if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                return "";
            }
            return null;
        };
        mEtContact.setFilters(new InputFilter[]{emojiFilter});
        mBCLPhotoPic.setAddItemIntercept(new BCLPhoto.AddItemInterceptCallBack() {
            @Override
            public void onClickAddItem() {
                // The picker opens only through the permission check, not directly from the add
                // tile.
                showGetAlbumPermissionDialog();
            }
        });
    }

    private void showGetAlbumPermissionDialog() {
        String[] pers;
        // Only when both the app target and the running OS are Android 13 or newer is just CAMERA
        // required. Otherwise storage read access must also be granted.
        if (getApplicationInfo().targetSdkVersion>=Build.VERSION_CODES.TIRAMISU&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pers = new String[]{
                    Manifest.permission.CAMERA
            };
        } else {
            pers = new String[]{
                    Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
        // Dialog body: the album permission text with the project name substituted, then the
        // agreement and privacy wording on the next line.
        String content = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_album_permission_content)) + "\n"
                + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // If every listed permission is already granted, the media picker opens directly with no
        // dialog.
        if (PermissionUtils.isGranted(pers)) {
            mBCLPhotoPic.showPhotoSelectMedia();
        } else {
            if (albumDialog == null) {
                albumDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        mBCLPhotoPic.showPhotoSelectMedia();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 1)
                                .navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 2)
                                .navigation();
                    }
                }, content);
            }
            albumDialog.show();
        }
    }

    @Override
    protected void loadData() {
        mTvTbTitle.setText(BCLStringUtils.getString(R.string.mm_mainframe_helpabout_feedback));
        // Starts the counter from the current trimmed text, so an empty field shows "0/300".
        int count = mEtFeedback.getText().toString().trim().length();
        String text = BCLStringUtils.format("%d/300", count);
        mNum.setText(text);

        // Order matters: the bottom dialog reports a position that is mapped back into this list,
        // and the first label becomes the default.
        mList = new ArrayList<>();
        mList.add(BCLStringUtils.getString(R.string.mm_device_videoplay_videoparamset_default));
        mList.add(BCLStringUtils.getString(R.string.mm_device_list));
        mList.add(BCLStringUtils.getString(R.string.mm_playback));
        mList.add(BCLStringUtils.getString(R.string.mm_more));
        mList.add(BCLStringUtils.getString(R.string.mm_conf));
        mList.add(BCLStringUtils.getString(R.string.mm_share));
        mList.add(BCLStringUtils.getString(R.string.mm_alarm_manager));
        mList.add(BCLStringUtils.getString(R.string.mm_push));
        mList.add(BCLStringUtils.getString(R.string.mm_live_video));
        mList.add(BCLStringUtils.getString(R.string.mm_video_recording));
        mList.add(BCLStringUtils.getString(R.string.mm_album));
        mList.add(BCLStringUtils.getString(R.string.mm_my_share));
        mList.add(BCLStringUtils.getString(R.string.mm_cloud_account_management));
        mList.add(BCLStringUtils.getString(R.string.mm_main_menu_local_configuration));
        mList.add(BCLStringUtils.getString(R.string.mm_device_find_pwd));
        mList.add(BCLStringUtils.getString(R.string.mm_main_menu_about));
        mTvFunction.setText(mList.get(0));
        // Lets the presenter load its own state once the views and list are ready.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        llFunction.setOnClickListener(this);
        // The whole row toggles the switch, not just the switch widget itself.
        findViewById(R.id.rl_switch_log).setOnClickListener(this);
        setEtOnClick();
    }

    private void setEtOnClick() {
        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mEtFeedback == null) {
                    BCLLog.e("ideaText == null");
                    return;
                }

                // Counts trimmed text, so leading and trailing whitespace does not count toward
                // the 300 limit.
                int wordCount = mEtFeedback.getText().toString().trim().length();
                if (wordCount > 300) {
                    // Everything after the first 300 characters past the leading spaces is cut in
                    // one step. The nested watcher pass this triggers finds the length within limit.
                    String raw = editable.toString();
                    // indexOf of the trimmed text gives the number of leading whitespace
                    // characters. For example, with 2 leading spaces and 310 characters after
                    // them, start is 2 and the delete runs from 302 to the end, leaving exactly
                    // 300.
                    int start = raw.indexOf(raw.trim());
                    editable.delete(start + 300, editable.length());
                    wordCount = mEtFeedback.getText().toString().trim().length();
                }

                String text = BCLStringUtils.format("%d/300", wordCount);
                updateIdeaNumText(text);
            }
        });
    }

    private void updateIdeaNumText(String text) {
        // Guards against an empty string so the counter is never blanked.
        if (text == null || "".equals(text)) {
            BCLLog.e("text == null");
            return;
        }

        if (mNum == null) {
            BCLLog.e("ideaNumText == null");
            return;
        }

        mNum.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_function) {
            // The keyboard is dismissed first, then the function list is shown as a bottom dialog
            // over the root view.
            if (KeyboardUtils.isSoftInputVisible(MMHAFeedbackActivity.this)) {
                KeyboardUtils.hideSoftInput(MMHAFeedbackActivity.this);
            }
            // The chosen label replaces the displayed text, which clickCommit later reads and
            // sends as deviceId.
            new AssButtomDialog(MMHAFeedbackActivity.this, mList, position -> mTvFunction.setText(mList.get(position)))
                    .showBottom(mRootView);
        } else if (id == R.id.tv_commit) {
            clickCommit();
        } else if (id == R.id.rl_switch_log) {
            switchLog();
        }
    }

    private void switchLog() {
        if (switchLogButton == null) {
            return;
        }
        // Flips the switch in the UI first and then reports the new state. The presenter can later
        // correct the switch through changeSwitchLogStatus.
        boolean isChecked = switchLogButton.isChecked();
        switchLogButton.setChecked(!isChecked);
        if (presenter != null) {
            presenter.onSwitchLogChange(!isChecked);
        }
    }

    private void clickCommit() {
        try {
            // The value sent as deviceId is the function label currently shown, not an identifier.
            String deviceId = mTvFunction.getText().toString().trim();
            String ideaText = mEtFeedback.getText().toString().trim();
            // Empty feedback blocks submission with a toast, while an empty contact is allowed.
            if (TextUtils.isEmpty(ideaText)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_feed_back_enter_details));
                return;
            }
            String contact = mEtContact.getText().toString().trim();
            // Both contact and feedback are URL-encoded as UTF-8 before being handed over. For
            // example, "a b&c" becomes "a+b%26c".
            contact = URLEncoder.encode(contact, "UTF-8");

            if (presenter != null) {
                presenter.onSubmitClick(URLEncoder.encode(ideaText.trim(), "UTF-8"),
                                        contact, phoneSystemType, deviceId);
            }

        } catch (UnsupportedEncodingException e) {
            // If encoding fails, nothing is submitted; a progress dialog is hidden and the trace
            // is printed.
            hiddenProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onDetach() {
        // Removes the observers added in initView.
        if (getLifecycle() != null) {
            getLifecycle().removeObserver(mBCLPhotoPic);
            getLifecycle().removeObserver(mBCLPhotoVideo);
        }
    }

    @Override
    public void changeSwitchLogStatus(boolean isOpen) {
        if (switchLogButton == null) {
            return;
        }
        switchLogButton.setChecked(isOpen);
    }

    @Override
    public void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public List<String> getPhotoList() {
        // Returns null when the widget is absent, otherwise the picker's current result list; the
        // same holds for getVideoList.
        if (mBCLPhotoPic == null) {
            return null;
        }
        return mBCLPhotoPic.getDataResult();
    }

    @Override
    public List<String> getVideoList() {
        if (mBCLPhotoVideo == null) {
            return null;
        }
        return mBCLPhotoVideo.getDataResult();
    }
}
