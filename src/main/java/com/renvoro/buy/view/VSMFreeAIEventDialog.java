/*
 * Shows a free-trial dialog for the smart recognition feature. The constructors inflate the layout
 * and wire the clicks. setDialogTip rewrites the availability text from a JSON package
 * description. Trial and close taps go to the listener, and taps on the no-reminder row toggle a
 * checkbox. On dismiss the checkbox choice is saved under hostId, and a statistic is logged if the
 * box is ticked, so setHostId should be called before the dialog is dismissed.
 */
package com.renvoro.buy.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.provider.OnFreePackageDialogListener;

public class VSMFreeAIEventDialog extends Dialog implements View.OnClickListener {


    private TextView tvTitle;
    private TextView tvFreeAvailable;
    private TextView btnFreeTrial;
    private ImageView cancelImg;
    private Context context;
    private LinearLayout llNotPrompt;
    private RelativeLayout rlClose;


    /**
     * No-reminder checkbox state; starts false for each new dialog and is read by dismiss.
     */
    private boolean isSelectNotPtompt;
    private OnFreePackageDialogListener listener;
    private ImageView ivNotPtompState;
    private String hostId;
    private String fromType;
    private int busSubType;
    private RelativeLayout rlBottom;

    private RelativeLayout updateViewRl;


    /**
     * Only calls super, so context and the view fields stay unset because initViews is not run.
     */
    public VSMFreeAIEventDialog(Context context) {
        super(context);
    }

    public VSMFreeAIEventDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    public VSMFreeAIEventDialog(Context context, int themeResId, int busSubType) {
        super(context, themeResId);
        this.context = context;
        this.busSubType = busSubType;
        initViews();
    }

    /**
     * The view is inflated without a parent because setContentView makes it the whole dialog
     * content. The no-reminder row is shown only when PayConstant reports support; otherwise it is
     * GONE and takes no space.
     */
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_free_trial, null);

        ImageView iv_bg = view.findViewById(R.id.iv_bg);
        iv_bg.setImageResource(R.mipmap.vsm_free_ai_top_bg);

        tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvFreeAvailable = view.findViewById(R.id.tv_free_available);
        btnFreeTrial = view.findViewById(R.id.btn_free_trial);
        llNotPrompt = view.findViewById(R.id.ll_not_ptompt);
        rlClose = view.findViewById(R.id.rl_close);
        ivNotPtompState = view.findViewById(R.id.iv_not_ptompt_select_state);

        tvTitle.setText(BCLStringUtils.getString(R.string.vsm_free_ai_event_tips));
        tvFreeAvailable.setText(BCLStringUtils.getString(R.string.vsm_free_ai_event_available));

        btnFreeTrial.setOnClickListener(this);
        llNotPrompt.setOnClickListener(this);
        rlClose.setOnClickListener(this);

        if (PayConstant.isFreeBuyShowNoReminderSupport()) {
            llNotPrompt.setVisibility(View.VISIBLE);
        } else {
            llNotPrompt.setVisibility(View.GONE);
        }

        setContentView(view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_free_trial) {
            if (listener != null) {
                listener.onFreeTrial();
            }
        } else if (i == R.id.ll_not_ptompt) {
            // The icon is set to match the state about to be entered: an unticked row shows the
            // select drawable and then flips to true, and a ticked row shows the normal drawable
            // and flips back.
            if (!isSelectNotPtompt) {
                ivNotPtompState.setImageResource(R.drawable.vsm_free_prompt_select);
            } else {
                ivNotPtompState.setImageResource(R.drawable.vsm_free_prompt_nomal);
            }
            isSelectNotPtompt = !isSelectNotPtompt;

        } else if (i == R.id.rl_close) {
            if (listener != null) {
                listener.onClose();
            }
        }

    }

    @Override
    public void dismiss() {
        // Runs on every dismissal, not only after the close tap. The statistic fires only when the
        // box is ticked, but the true or false state is always saved for hostId, which is null
        // until setHostId runs.
        super.dismiss();
        if (isSelectNotPtompt) {
            StatisticManager.getInstance().onEvent(context, "VSM_ai_free_buy_no_reminder");
        }
        AppUtils.saveAIEventIgnoreUpgradeState(isSelectNotPtompt, hostId);
    }


    /**
     * desc is a JSON ContentBean. Empty input, JSON that fails to parse, or a missing ext object
     * leaves the current text unchanged, because each of these returns early or ends in the catch.
     */
    public void setDialogTip(String desc, String freeName) {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        try {
            ResponsePackage.ContentBean contentBean = new Gson().fromJson(desc, ResponsePackage.ContentBean.class);
            if (contentBean == null) {
                return;
            }
            ResponsePackage.ContentBean.ExtBean extObject = contentBean.getExtObject();
            if (extObject == null) {
                return;
            }
            String durationUnit;
            float months = extObject.getMonths();
            //不足一个月按天显示
            if (months < 1) {
                float day = 31 * months;
                durationUnit = BCLStringUtils.format("%d%s", (int) day, BCLStringUtils.getString(R.string.vsm_day_unit));
            } else {
                durationUnit = BCLStringUtils.format("%d%s", (int) months, BCLStringUtils.getString(R.string.vsm_capacity_month));
            }


            //领取即送智能识别功能及时长
            String string = String.format("%s%s%s%s%s", BCLStringUtils.getString(R.string.vsm_receive_then),
                    BCLStringUtils.getString(R.string.cl_device_is_update1), freeName, BCLStringUtils.getString(R.string.vsm_free_trial_smart_features),
                    durationUnit);
            // Five pieces are joined with no separators: two fixed prefixes, freeName, the feature
            // label, then the duration.
            tvFreeAvailable.setText(string);

        } catch (Exception e) {
            return;
        }
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setListener(OnFreePackageDialogListener listener) {
        this.listener = listener;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
}
