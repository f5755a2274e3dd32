/*
 * Shows a dialog suggesting a mode switch, with an optional "don't remind" box whose meaning comes
 * from noRemindDays. A positive value shows an "N days" hint and, when ticked, saves the ignore
 * time on dismiss. A negative value shows a "never again" hint and saves the never-show flag. Zero
 * hides the row. Both buttons close through dismiss, which is where the choice is stored.
 */
package com.belrotor.manager.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;

/**
 * 模式引导弹窗
 */
public class DMModeGuideDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "DMModeGuideDialog";

    private final Context context;
    private final int noRemindDays;

    private StringTextView tvNotPromptDays, btnCancel, btnSwitch;
    private LinearLayout llNotPrompt;
    private ImageView ivNotPromptState;
    private boolean isSelectNotPrompt;

    private DMModeGuideDelegate delegate;

    public void setDelegate(DMModeGuideDelegate delegate) {
        this.delegate = delegate;
    }

    public DMModeGuideDialog(@NonNull Context context, int noRemindDays, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.noRemindDays = noRemindDays;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dm_dialog_mode_guide, null);
        setCanceledOnTouchOutside(false);
        llNotPrompt = view.findViewById(R.id.ll_not_prompt);
        ivNotPromptState = view.findViewById(R.id.iv_not_prompt_select_state);
        tvNotPromptDays = view.findViewById(R.id.tv_not_prompt_days);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnSwitch = view.findViewById(R.id.btn_switch);

        // For example, noRemindDays 3 formats 3 into the days hint.
        if (noRemindDays > 0) {
            llNotPrompt.setVisibility(View.VISIBLE);
            String noPromptHint = BCLStringUtils.format(BCLStringUtils.getString(R.string.dm_not_prompt_again_days), noRemindDays);
            tvNotPromptDays.setText(noPromptHint);
        } else if (noRemindDays < 0) {
            llNotPrompt.setVisibility(View.VISIBLE);
            tvNotPromptDays.setText(BCLStringUtils.getString(R.string.dm_mode_guide_no_remind_forever));
        } else {
            llNotPrompt.setVisibility(View.GONE);
        }

        llNotPrompt.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_not_prompt) {
            toggleNotPrompt();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_switch) {
            // The delegate runs before dismiss, so it acts while the dialog is still showing.
            if (delegate != null) {
                delegate.onClickSwitch();
            }
            dismiss();
        }
    }

    /**
     * Flips the flag first, then shows the matching icon for the new value.
     */
    private void toggleNotPrompt() {
        isSelectNotPrompt = !isSelectNotPrompt;
        ivNotPromptState.setImageResource(isSelectNotPrompt ? R.drawable.dm_free_prompt_select : R.drawable.dm_free_prompt_nomal);
    }

    /**
     * The sign of noRemindDays decides which preference a ticked box writes: positive saves the
     * current time, negative sets never-show, and zero writes nothing. Each call writes again,
     * because there is no showing check.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (noRemindDays > 0 && isSelectNotPrompt && context != null) {
            AppUtils.saveIgnoreModeGuideTime(context, System.currentTimeMillis());
        }
        if (noRemindDays < 0 && isSelectNotPrompt && context != null) {
            AppUtils.saveNeverShowModeGuide(context, true);
        }
    }

    public interface DMModeGuideDelegate {
        void onClickSwitch();
    }
}
