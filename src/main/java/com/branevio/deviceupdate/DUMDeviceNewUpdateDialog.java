/*
 * Shows a device update prompt built from device_new_update_view, caps its changelog area at
 * 200dp, and passes the user's choice to the DUMCheckUpdateThread singleton. Callers construct it
 * with a theme, then chain the setters for title, device name, channel flag and number, caption
 * visibility, and version with HTML changelog before showing it. Each setter stores its value and
 * writes it to the view when that view exists. On window focus the dialog compares the changelog
 * height with the scroll area height to show or hide the bottom bar. A tap on either button
 * dismisses the dialog, then routes to a channel update, a plain update or a cancel.
 */
package com.branevio.deviceupdate;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevio.R;
import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.mobile.commonlibrary.common.widget.SmartScrollView;
import com.dranonix.bclstring.BCLStringUtils;

/*Device Updating Module*/

public class DUMDeviceNewUpdateDialog extends Dialog implements View.OnClickListener, SmartScrollView.ISmartScrollChangedListener {
    private ImageView cancelImg;
    private TextView txtUpdateTitle;
    private TextView txtDeviceName;
    private TextView txtUpdateInfo;
    private TextView txtUpdateCancel;
    private TextView txtUpdateSure;

    private RelativeLayout updateViewRl;
    private RelativeLayout rlBottom;
    private MaxHeightSmartScrollView scrollView;
    private LinearLayout llChannelCaption;
    private TextView tvChannelCaption;
    private TextView tvDeviceVersion;

    private Display display;
    private Context context;

    private String title;
    private String deviceName;
    private String content;
    private boolean needForceUpdate;
    private boolean isChannelUpdate;
    private int channelNo;

    /**
     * Does not inflate the layout, so every view field stays null. The setters then only store
     * their values, and setPullView returns at once.
     */
    public DUMDeviceNewUpdateDialog(Context context) {
        super(context);
    }

    public DUMDeviceNewUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        // Inflated without a parent; setContentView at the end of this method attaches it as the
        // dialog's content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.device_new_update_view,null);
        this.cancelImg = (ImageView) view.findViewById(R.id.img_cancel);
        this.updateViewRl = (RelativeLayout) view.findViewById(R.id.rl_update_view);
        this.txtUpdateCancel = (TextView) view.findViewById(R.id.btn_device_update_cancel);
        this.txtUpdateCancel.setText(BCLStringUtils.getString(R.string.dum_device_not_update));
        this.txtUpdateSure = (TextView) view.findViewById(R.id.btn_device_update_sure_name);
        this.txtUpdateSure.setText(BCLStringUtils.getString(R.string.dum_device_update_sure));
        this.scrollView = (MaxHeightSmartScrollView) view.findViewById(R.id.scroll_view);
        // Limits the scroll area to 200dp, so a longer changelog scrolls inside it instead of
        // growing the dialog.
        this.scrollView.setMaxHeightDp(200);
        this.rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);

        this.txtUpdateTitle = (TextView) view.findViewById(R.id.txt_device_update_title);
        this.txtDeviceName = (TextView) view.findViewById(R.id.txt_device_name);
        this.txtUpdateInfo = (TextView) view.findViewById(R.id.txt_device_update_info);
        this.llChannelCaption = (LinearLayout) view.findViewById(R.id.ll_channel_caption);
        this.tvChannelCaption = (TextView) view.findViewById(R.id.txt_channel_caption);
        this.tvDeviceVersion = (TextView) view.findViewById(R.id.txt_device_version);

        this.txtUpdateCancel.setOnClickListener(this);
        this.scrollView.setScanScrollChangedListener(this);
        this.txtUpdateSure.setOnClickListener(this);
        setContentView(view);
    }

    public void setPullView() {
        if (this.txtUpdateInfo == null || this.scrollView == null || this.rlBottom == null) {
            return;
        }
        // Both heights are 0 before the first layout pass, which gives 0 <= 0 and hides the bar,
        // so this is called from onWindowFocusChanged. For example, 500px of text in a 300px
        // scroll view shows the bar, while 250px hides it.
        int infoHeight = this.txtUpdateInfo.getHeight();
        int height = this.scrollView.getHeight();
        if (infoHeight <= height) {
            // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when
            // the bar toggles.
            this.rlBottom.setVisibility(View.INVISIBLE);

        } else {
            this.rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus, because hasFocus is not checked.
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
        // Dismisses before dispatching, so the dialog is already closed whatever the update thread
        // does. An id matching neither button only dismisses.
        dismiss();
        if (i == R.id.btn_device_update_sure_name) {
            // channelNo is the value last passed to setCnannelName, or 0 if that was never called.
            if (isChannelUpdate) {
                DUMCheckUpdateThread.getInstance().onClickNewChannelUpdate(channelNo);
            } else {
                DUMCheckUpdateThread.getInstance().onClickNewUpdate();
            }

        } else if (i == R.id.btn_device_update_cancel) {
            DUMCheckUpdateThread.getInstance().onClickNewCancel();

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

    /**
     * Only stores the flag; onClick reads it to choose between the channel path and the plain
     * path.
     */
    public Dialog isChennelUpdate(boolean isChannelUpdate) {
        this.isChannelUpdate = isChannelUpdate;
        return this;
    }

    public Dialog setCnannelName(String channelName, int channelNo) {
        if (tvChannelCaption != null) {
            tvChannelCaption.setText(channelName);
        }
        // Stored even when the caption view is missing, since onClick needs it for a channel
        // update.
        this.channelNo = channelNo;
        return this;
    }

    public Dialog setCnannelNameVisible(boolean visible) {
        if (llChannelCaption != null) {
            llChannelCaption.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public Dialog setData(String version, String content, boolean needUpdate) {
        this.content = content;
        this.needForceUpdate = needUpdate;
        if (txtUpdateInfo != null) {
            String contentNew = content;
            // Null content becomes an empty string before HTML parsing. Markup in content is
            // rendered, so for example <br> becomes a line break.
            if (content == null) {
                contentNew = "";
            }
            txtUpdateInfo.setText(Html.fromHtml(contentNew));
        }


        if (tvDeviceVersion != null) {
            tvDeviceVersion.setText(version);
        }

        if (txtUpdateCancel != null) {
            // A forced update hides the cancel button, leaving confirm as the only button.
            if (needUpdate) {
                txtUpdateCancel.setVisibility(View.GONE);
            } else {
                txtUpdateCancel.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }
}
