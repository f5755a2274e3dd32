/*
 * Shows a confirm dialog with a title, an optional hint line and two buttons, set up through
 * setters that return the dialog so calls can be chained. Each constructor inflates the shared
 * layout and binds the views at once, so the setters write straight into the widgets. Touching
 * outside the dialog does not close it. Either button dismisses the dialog first and then calls
 * its own listener with this dialog.
 */
package com.zalrevio.wificonnect.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrevio.R;

public class AutoWifiDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView titleTxt;//标题
    private EditText updateEdit;
    private TextView submitTxt;//确认
    private TextView cancelTxt;//取消
    private String content;//内容
    private String title;//标题
    private TextView contentTxt;//内容
    /**
     * Called after the dialog_ok button dismisses the dialog; may be null.
     */
    private OnCloseListener listener;
    /**
     * Called after the cancel button dismisses the dialog; may be null.
     */
    private OnLeftClickListener leftClickListener;
    private String positiveName;
    private String negativeName;
    private TextView titleInfoTxt;//标题的提示语
    private String titleInfo ;//标题的提示语
    private View lineView;

    public AutoWifiDialog(Context context) {
        super(context);
        mContext = context;
        initVie(context);
    }

    public AutoWifiDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initVie(context);
    }

    public AutoWifiDialog(Context context, int themeResId,String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        initVie(context);
    }

    /**
     * Title and listener are stored before initVie, so initView can apply the title.
     */
    public AutoWifiDialog(Context context, int themeResId, String title, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.title = title;
        this.listener = listener;
        initVie(context);

    }

    protected AutoWifiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initVie(context);

    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument selects this version, which
     * writes the layout's own title view rather than the window title.
     */
    public AutoWifiDialog setTitle(String title) {
        this.title = title;
        titleTxt.setText(title);
        return this;
    }

    public AutoWifiDialog setOnLeftClickListener(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public AutoWifiDialog setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
        titleInfoTxt.setText(titleInfo);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden hint takes no space.
     */
    public void isShowTitleInfo(boolean isShow) {
        if (titleInfoTxt == null) return;
        if (isShow) {
            titleInfoTxt.setVisibility(View.VISIBLE);
        } else {
            titleInfoTxt.setVisibility(View.GONE);
        }
    }

    /**
     * The size is in scaled pixels (sp), as TextView.setTextSize(float) takes it.
     */
    public void setTitleSize(int titlesize) {
        if (titleTxt == null) return;
        titleTxt.setTextSize(titlesize);
    }

    public void setTitleThickening() {
            if (titleTxt == null) return;
            // Fake bold has the paint embolden the glyphs without switching to a bold typeface.
            titleTxt.getPaint().setFakeBoldText(true);
    }
    public void updateTitle(String title) {
        this.title = title;
        if (titleTxt == null) return;
        titleTxt.setText(title);
    }

    /**
     * Keeps the cancel button, the divider and the confirm button's background in step, since each
     * call sets all three together.
     */
    public AutoWifiDialog setNegativeButtonShow(boolean isShow) {
        if(isShow){
            cancelTxt.setVisibility(View.VISIBLE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
            lineView.setVisibility(View.VISIBLE);
        }else{
            cancelTxt.setVisibility(View.GONE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_bottom));
            lineView.setVisibility(View.GONE);
        }
        return this;
    }
    public AutoWifiDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public AutoWifiDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        submitTxt.setText(positiveName);
        return this;
    }

    public AutoWifiDialog setNegativeButton(String negativeName) {
        this.negativeName = negativeName;
        cancelTxt.setText(negativeName);
        return this;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }

    public interface OnLeftClickListener {
        void onClick(Dialog dialog);
    }

    public void initVie(Context context) {
        setContentView(R.layout.adm_dialog_common);
        // Only outside touches are blocked; the back key still follows Dialog's default cancelable
        // setting.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.dialog_ok);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        lineView =findViewById(R.id.bottom_min_line);
        titleInfoTxt = (TextView) findViewById(R.id.title_info);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        // The layout's default texts are replaced only by non-empty values.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        // Of the constructors, only the title one sets a value before this runs, so that is how
        // its title reaches the view.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            // Dismiss comes before the listener, so the listener can show this or another dialog
            // without it being closed afterwards.
            dismiss();
            if (leftClickListener != null) {
                leftClickListener.onClick(this);
            }
        } else if (i == R.id.dialog_ok) {
            dismiss();
            if (listener != null) {
                listener.onClick(this);
            }
        }
    }
}
