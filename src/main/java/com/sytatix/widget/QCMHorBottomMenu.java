/*
 * Horizontal bottom bar with a left and a right button, each an icon plus a label, inflated from a
 * layout; clicks go to an optional delegate. The left button always shows hang-up. The right one
 * shows answer before the call connects, and the microphone state once it has connected.
 * setFunctionButStart chooses between the two and reuses the stored answerClickable flag, so the
 * answer icon keeps its enabled look across redraws.
 */
package com.sytatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatix.R;
import com.dranonix.bclstring.BCLStringUtils;

public class QCMHorBottomMenu extends FrameLayout {

    private LinearLayout llFunctionLeft;
    private ImageView ivFunctionLeft;
    private TextView tvFunctionLeft;
    private LinearLayout llFunctionRight;
    private ImageView ivFunctionRight;
    private TextView tvFunctionRight;

    public QCMHorBottomMenu(Context context) {
        super(context);
        initView(context);
    }

    public QCMHorBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QCMHorBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this, so the view fields are set before any public setter can use
     * them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qcm_view_hor_buttom_menu, this);
        llFunctionLeft = findViewById(R.id.ll_function_left);
        ivFunctionLeft = findViewById(R.id.iv_function_left);
        tvFunctionLeft = findViewById(R.id.tv_function_left);
        llFunctionRight = findViewById(R.id.ll_function_right);
        ivFunctionRight = findViewById(R.id.iv_function_right);
        tvFunctionRight = findViewById(R.id.tv_function_right);

        // The listener reads mDelegate at click time, so a delegate set later still gets clicks;
        // with none set, the click is dropped.
        llFunctionLeft.setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.hm_ClickFunctionLeft();
            }
        });

        llFunctionRight.setOnClickListener(v -> {
            if (mDelegate != null) {
                mDelegate.hm_ClickFunctionRight();
            }
        });
    }

    /**
     * 是否允许应答
     */
    private boolean answerClickable;

    /**
     * 设置应答按钮是否可点
     *
     * @param on {@code true} 可点 {@code false} 不可点
     */
    public void setAnswerBtnState(boolean on) {
        // The flag is stored so setFunctionButStart can re-apply the same icon. Only the icon
        // changes here; the click listener is not touched.
        answerClickable = on;
        ivFunctionRight.setImageResource(on ? R.drawable.qcm_answer : R.drawable.qcm_answer_normal);
    }

    /**
     * justCall true turns the right button into the microphone toggle, open or closed according to
     * micOn; false shows answer, and micOn is then ignored.
     */
    public void setFunctionButStart(boolean justCall,
                                    boolean micOn) {
        if (justCall) {
            ivFunctionLeft.setImageResource(R.drawable.qcm_hangup);
            tvFunctionLeft.setText(BCLStringUtils.getString(R.string.qcm_hangup));
            if (micOn) {
                ivFunctionRight.setImageResource(R.drawable.qcm_microphone_open);
                tvFunctionRight.setText(BCLStringUtils.getString(R.string.qcm_microphone_open));
            } else {
                ivFunctionRight.setImageResource(R.drawable.qcm_microphone_close);
                tvFunctionRight.setText(BCLStringUtils.getString(R.string.qcm_microphone_close));
            }
        } else {
            // Restores the answer icon from the stored flag. For example, after an earlier
            // justCall=true showed the microphone icon, the answer icon comes back.
            setAnswerBtnState(answerClickable);
            tvFunctionRight.setText(BCLStringUtils.getString(R.string.qcm_answer));
            ivFunctionLeft.setImageResource(R.drawable.qcm_hangup);
            tvFunctionLeft.setText(BCLStringUtils.getString(R.string.qcm_hangup));
        }
    }


    QCMHorBottomMenuDelegate mDelegate;

    public void setHorBottomMenuDelegate(QCMHorBottomMenuDelegate delegate) {
        this.mDelegate = delegate;
    }

    public interface QCMHorBottomMenuDelegate {
        /**
         * Hang Up
         */
        void hm_ClickFunctionLeft();

        /**
         * answer and Microphone
         */
        void hm_ClickFunctionRight();
    }

}
