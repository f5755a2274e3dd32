/*
 * Shows the plain-text variant of the device update prompt, built from device_update_view, and
 * reports the user's choice to the DUMCheckUpdateThread singleton. Callers construct it with a
 * theme, chain setTxtUpdateTitle, setDeviceName and setData, then show it. The force flag from
 * setData is kept and passed back when the user confirms. On window focus the dialog compares the
 * changelog height with the scroll area height to show or hide the bottom bar. Either button
 * dismisses the dialog before onClickUpdate or onClickCancel is called.
 */
package com.branevio.deviceupdate;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevio.R;
import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.mobile.commonlibrary.common.widget.SmartScrollView;
import com.dranonix.bclstring.BCLStringUtils;

/*Device Updating Module*/

public class DUMDeviceUpdateDialog extends Dialog implements View.OnClickListener,SmartScrollView.ISmartScrollChangedListener {
    private ImageView cancelImg;
    private TextView txtUpdateTitle;
    private TextView txtDeviceName;
    private TextView txtUpdateInfo;
    private TextView txtUpdateCancel;
    private TextView txtUpdateSure;

    private RelativeLayout updateViewRl;
    private RelativeLayout rlBottom;
    private SmartScrollView scrollView;

    private Display display;
    private Context context;

    private String title;
    private String deviceName;
    private String content;
    private boolean needForceUpdate;

    /**
     * Skips initViews, so all view fields stay null and the setters only store values.
     */
    public DUMDeviceUpdateDialog(Context context) {
        super(context);
    }

    public DUMDeviceUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.device_update_view,null);
        this.cancelImg = (ImageView) view.findViewById(R.id.img_cancel);
        this.updateViewRl = (RelativeLayout) view.findViewById(R.id.rl_update_view);
        this.txtUpdateCancel = (TextView) view.findViewById(R.id.btn_device_update_cancel);
        this.txtUpdateCancel.setText(BCLStringUtils.getString(R.string.dum_device_not_update));
        this.txtUpdateSure = (TextView) view.findViewById(R.id.btn_device_update_sure_name);
        this.txtUpdateSure.setText(BCLStringUtils.getString(R.string.dum_device_update_sure));
        this.scrollView = (SmartScrollView) view.findViewById(R.id.scroll_view);
        this.rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);

        this.txtUpdateTitle = (TextView) view.findViewById(R.id.txt_device_update_title);
        this.txtDeviceName = (TextView) view.findViewById(R.id.txt_device_name);
        this.txtUpdateInfo = (TextView) view.findViewById(R.id.txt_device_update_info);
        // Gives the changelog text view its own scrolling, in addition to the enclosing
        // SmartScrollView.
        this.txtUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());

        this.txtUpdateCancel.setOnClickListener(this);
        this.scrollView.setScanScrollChangedListener(this);
        this.txtUpdateSure.setOnClickListener(this);
        setContentView(view);
    }

    public void setPullView() {
        if (this.txtUpdateInfo == null || this.scrollView == null || this.rlBottom == null) {
            return;
        }
        // Both heights are 0 before layout, so an early call hides the bar. After layout, 500px of
        // text in a 300px scroll view shows it.
        int infoHeight = this.txtUpdateInfo.getHeight();
        int height = this.scrollView.getHeight();
        if (infoHeight <= height) {
            this.rlBottom.setVisibility(View.INVISIBLE);

        } else {
            this.rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setPullView();
    }

    @Override
    public void onScrolledToBottom() {

    }

    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Closes the dialog before the update thread is told anything, for either button.
        dismiss();
        if (i == R.id.btn_device_update_sure_name) {
            // needForceUpdate stays false unless setData set it, so a forced flag reaches the
            // thread only after setData has run.
            DUMCheckUpdateThread.getInstance().onClickUpdate(needForceUpdate);

        } else if (i == R.id.btn_device_update_cancel) {
            DUMCheckUpdateThread.getInstance().onClickCancel();

        }
    }

    public Dialog setTxtUpdateTitle(String title) {
        this.title = title;
        if (txtUpdateTitle != null) {
            txtUpdateTitle.setText(title);
        }
        return this;
    }

    public Dialog setDeviceName(String name) {
        this.deviceName = name;
        if (txtDeviceName != null) {
            txtDeviceName.setText(name);
        }
        return this;
    }

    public Dialog setData(String content,  boolean needUpdate) {
        this.content = content;
        this.needForceUpdate = needUpdate;
        if (txtUpdateInfo != null) {
            // Set as plain text, not parsed as HTML, unlike the other dialog.
            txtUpdateInfo.setText(content);
        }

        // Cancel is null only without inflated views; in that case the method returns after
        // content and flag are already stored.
        if (txtUpdateCancel == null) {
            return this;
        }
        // A forced update hides cancel, so confirm is the only button left.
        if (needUpdate) {
            txtUpdateCancel.setVisibility(View.GONE);
        } else {
            txtUpdateCancel.setVisibility(View.VISIBLE);
        }

        return this;
    }
}
