/*
 * Shows a non-cancelable notice dialog with a title, a scrollable message and one confirm image,
 * sized to 70% of the screen's shorter side. Callers construct it with a context and call
 * builder() to inflate the layout and create the Dialog. They then chain setTitle, setMsg and
 * setPositiveButton before show(); the setters use views that only builder() assigns. After
 * showing, the bottom area is visible only while the message is taller than its scroll view, and
 * the scroll callbacks hide it at the bottom and restore it at the top.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.widget.SmartScrollView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class ServerNotifyDialog implements SmartScrollView.ISmartScrollChangedListener {

    private Context mContext;
    private Dialog dialog;
    /**
     * Captured once in the constructor and read by builder() to size the panel.
     */
    private Display display;
    private RelativeLayout rlLayout;
    private ImageView serverSure;
    private TextView txtServerNotifyTitle;
    private TextView txtServerNotifyInfo;
    private SmartScrollView scrollView;
    private RelativeLayout rlBottom;


    public ServerNotifyDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ServerNotifyDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_server_notify, null);

        rlLayout = view.findViewById(R.id.rl_layout);
        serverSure = view.findViewById(R.id.img_server_notify_sure);
        txtServerNotifyTitle = view.findViewById(R.id.txt_server_notify_title);
        txtServerNotifyInfo = view.findViewById(R.id.txt_server_notify_info);
        scrollView = view.findViewById(R.id.scroll_view);
        rlBottom = view.findViewById(R.id.rl_bottom);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Back presses and outside touches don't close it, so within this class only the confirm
        // handler and dismiss() close the dialog.
        dialog.setCancelable(false);

        // 调整dialog背景大小
        if (display != null) {
            if (display.getHeight() > display.getWidth()) {
                rlLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));
            } else {
                rlLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (display.getHeight() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        return this;
    }

    public ServerNotifyDialog setTitle(String title) {
        // Null or empty input leaves the layout's own text in place.
        if (title != null) {
            if (!TextUtils.isEmpty(title)) {
                txtServerNotifyTitle.setText(title);
            }
        }
        return this;
    }

    public ServerNotifyDialog setMsg(String msg) {
        if (msg != null) {
            if (!TextUtils.isEmpty(msg)) {
                txtServerNotifyInfo.setText(msg);
            }
        }
        return this;
    }

    public ServerNotifyDialog setPositiveButton(final View.OnClickListener listener) {
        if (listener == null)
            return this;
        // Returns without wiring the click if builder() has not run, so the listener is dropped.
        if (dialog == null)
            return this;
        serverSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                // Dismissal comes after the caller's listener, so the listener still runs with the
                // dialog open.
                dialog.dismiss();
            }
        });
        return this;
    }

    public boolean isShowing() {
        if (dialog == null) {
            BCLLog.e("dialog == null");
            return false;
        }
        return dialog.isShowing();
    }

    public void show() {
        // Exceptions from showing the window, measuring or the statistics call are printed, not
        // rethrown.
        try {
            if (dialog == null) {
                return;
            }
            dialog.show();
            // Runs right after show(), so the overflow check uses the heights the views have at
            // that moment.
            setView();
            StatisticManager.getInstance().onPageStart("Server upgrade maintenance push information notification interface");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            if (dialog == null) {
                return;
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setView() {
        // When the message fits inside the scroll view the bottom area is hidden; otherwise it is
        // shown.
        if (txtServerNotifyInfo.getHeight() <= scrollView.getHeight()) {
            rlBottom.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrolledToBottom() {
        rlBottom.setVisibility(View.GONE);
    }

    @Override
    public void onScrolledToTop() {
        // Only brings the bottom area back when the message overflows, so a short message keeps it
        // hidden.
        if (txtServerNotifyInfo.getHeight() > scrollView.getHeight())
            rlBottom.setVisibility(View.VISIBLE);
    }
}
