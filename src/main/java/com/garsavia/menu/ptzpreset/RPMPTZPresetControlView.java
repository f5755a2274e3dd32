/*
 * A bottom popup for editing a PTZ preset: the user steers the camera with a joystick and
 * hold-to-act zoom and focus buttons, edits the preset name, then saves or cancels. The values
 * given to setDelegate (orientation, compact screen mode, PTZ abilities, focus flag) are read when
 * the content is built, to pick the layout, hide unsupported buttons and wire listeners. Every
 * camera action goes to the delegate as a TDPTZCommand value, and each release of a button or the
 * joystick sends a Stop command. The isNeedHideRPMPTZPresetView flag, set by setDelegate and
 * overwritten by the buttons, decides whether beforeDismiss also asks the delegate to hide the PTZ
 * view.
 */
package com.garsavia.menu.ptzpreset;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.garsavia.R;
import com.garsavia.menu.midmenu.JoyStick;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class RPMPTZPresetControlView extends BottomPopupView implements View.OnClickListener {
    private Context mContext;
    final String TAG = "RPMPTZPresetControlView";
    private boolean isHor = false;
    private boolean isShowTwoUpDownScreen = false;
    private TDPtzAbilityInfo ptzAbility = null;
    private RPMPTZPresetControlViewDelegate delegate;
    /**
     * Direction recorded when a direction change sends Stop; it is assigned nowhere else, so it
     * stays null until the first such change.
     */
    private JoyStick.Direction oldDirection;
    /**
     * Move commands sent since the last Stop; the joystick callback stops resending the same
     * recorded direction once this reaches 2, and direction changes and onFinish reset it to 0.
     */
    private int ptzControlCount;
    /**
     * When true, beforeDismiss calls delegate.hidePtz(); setDelegate sets it for the vertical
     * layout, and the close, cancel, save and root-tap handlers overwrite it before dismissing.
     */
    private boolean isNeedHideRPMPTZPresetView = false;
    /**
     * Cap on the preset name in UTF-16 chars, enforced by the LengthFilter on the edit box.
     */
    private final int devicePresetNameMaxChar = 16;
    /**
     * Name passed to savePtzPreset; starts as the constructor value and is replaced by the trimmed
     * edit text after each edit.
     */
    private String mCurrentPresetName;

    // 控件布局
    private ConstraintLayout clRootView;
    private ConstraintLayout cl_ptz_control;
    private ConstraintLayout clTopOperation;
    private TextView mIvFocusIn,mIvFocusOut,mIvZoomIn,mIvZoomOut;

    private LinearLayoutCompat llClosePtzControl;
    private LinearLayoutCompat llPtzControl;
    private JoyStick ptzControl;
    private TextView tvCancel, tvSave;
    private EditText editPresetName;
    private ImageView imgClearCaption;

    /**
     * When false the focus buttons show a "not supported" toast on press instead of sending a
     * focus command.
     */
    private boolean mBlFocus = true;


    public RPMPTZPresetControlView(Context context,String currentPresetName) {
        super(context);
        mContext = context;
        mCurrentPresetName = currentPresetName;
    }

    /**
     * PTZ控制弹窗代理
     */
    public RPMPTZPresetControlView setDelegate(RPMPTZPresetControlViewDelegate delegate, boolean isHor, boolean isShowTwoUpDownScreen, TDPtzAbilityInfo ptzAbility, Boolean blFocus) {
        // These fields are read only when the layout and content are built, so they must be set
        // before the popup is shown; blFocus is unboxed into a primitive field, so passing null
        // throws.
        this.delegate = delegate;
        this.isHor = isHor;
        this.isShowTwoUpDownScreen = isShowTwoUpDownScreen;
        this.ptzAbility = ptzAbility;
        this.mBlFocus = blFocus;
        // The vertical layout defaults to hiding the PTZ view on dismiss, so a dismissal that no
        // button handler sets the flag for still calls hidePtz; the horizontal layout defaults to
        // false.
        if (!isHor){
            isNeedHideRPMPTZPresetView = true;
        }

        return this;
    }

    @Override
    protected void beforeDismiss() {
        super.beforeDismiss();
        // Runs on every dismissal path; the flag as left by setDelegate or by the last button
        // handler decides whether the delegate hides the PTZ view.
        if (isNeedHideRPMPTZPresetView) {
            if (delegate != null) {
                delegate.hidePtz();
            }
        }
    }

    /**
     * Millisecond timestamps the joystick callback uses to drop moves that arrive within 200 ms of
     * the previous one sent.
     */
    private Long currentTime = 0l;
    private Long lastTime = 0l;

    @Override
    public void doDismissAnimation() {
        // Plays only the dismiss animators: the shadow one when a shadow background without blur
        // is used, the blur one when blur is on and its animator exists, then the content
        // animator.
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg) {
            shadowBgAnimator.animateDismiss();
        } else if (popupInfo.hasBlurBg && blurAnimator != null) {
            blurAnimator.animateDismiss();
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.animateDismiss();
        }
    }

    // --------------------- Methods from BasePopupView ---------------------

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        clRootView = findViewById(R.id.cl_root_view);
        cl_ptz_control = findViewById(R.id.cl_ptz_control);
        clTopOperation = findViewById(R.id.cl_top_operation);
        llClosePtzControl = findViewById(R.id.ll_close_ptz_control);
        ptzControl = findViewById(R.id.joystick_ptz);
        llPtzControl = findViewById(R.id.ll_ptz_control);

        mIvZoomIn = findViewById(R.id.iv_zoom_in);
        mIvZoomOut = findViewById(R.id.iv_zoom_out);
        mIvFocusIn = findViewById(R.id.iv_focus_in);
        mIvFocusOut = findViewById(R.id.iv_focus_out);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSave = findViewById(R.id.tv_save);
        editPresetName = findViewById(R.id.edit_preset_name);
        imgClearCaption = findViewById(R.id.img_clear_caption);
        // White text for the horizontal layout, title color for the vertical one.
        editPresetName.setTextColor(ContextCompat.getColor(mContext, isHor ? R.color.white : R.color.colorTextTitle));

        // The text is set before the watcher below is added, so mCurrentPresetName keeps the
        // untrimmed constructor value until the user edits the box; a null or empty name leaves
        // the box empty.
        if (!TextUtils.isEmpty(mCurrentPresetName)) {
            //如果编辑的是有名字的预置点
            editPresetName.setText(mCurrentPresetName);
            imgClearCaption.setVisibility(View.VISIBLE);
        }
        InputFilter inputFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the whole inserted chunk when the emoji check flags it;
                // returning null accepts the input unchanged.
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order, so flagged emoji input is removed before the 16-character
        // cap applies; pasting 20 plain characters into an empty box keeps the first 16.
        editPresetName.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(devicePresetNameMaxChar)});
        editPresetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims both ends, so "  Gate  " is saved as "Gate" while the box still shows the
                // spaces; the clear icon shows only while the trimmed name is non-empty.
                mCurrentPresetName = editPresetName.getText().toString().trim();
                if(!TextUtils.isEmpty(mCurrentPresetName)) {
                    imgClearCaption.setVisibility(View.VISIBLE);
                } else {
                    imgClearCaption.setVisibility(View.GONE);
                }
            }
        });

        // Only the horizontal layout listens here: a root tap dismisses, while the listener on the
        // control area makes it consume taps so they do not fall through to the root.
        if (isHor) {
            clRootView.setOnClickListener(this);
            cl_ptz_control.setOnClickListener(this);
        }
        // Compact mode shrinks the joystick to 115 dp with 20 dp margins and a 20 dp rocker
        // radius, tightens the spacing under the top bar, and sets the top activity window to pan
        // so the keyboard shifts content instead of resizing it.
        if (isShowTwoUpDownScreen && ptzControl != null) {
            ptzControl.setmRockerRadius(SizeUtils.dp2px(20));
            ptzControl.resetPoint();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ptzControl.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(115);
            layoutParams.height = SizeUtils.dp2px(115);
            layoutParams.leftMargin = SizeUtils.dp2px(20);
            layoutParams.topMargin = SizeUtils.dp2px(20);
            layoutParams.rightMargin = SizeUtils.dp2px(20);
            layoutParams.bottomMargin = SizeUtils.dp2px(20);
            ptzControl.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) clTopOperation.getLayoutParams();
            layoutParams1.bottomMargin = SizeUtils.dp2px(15);
            clTopOperation.setLayoutParams(layoutParams1);
            if (ActivityUtils.getTopActivity() != null) {
                Window window = ActivityUtils.getTopActivity().getWindow();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }

        }

        // A null ability object leaves every zoom and focus button visible; if neither zoom nor
        // focus is supported the whole row is hidden, otherwise only the unsupported pair.
        if (ptzAbility != null) {
            if (!ptzAbility.isFocus() && !ptzAbility.isZoom()) {
                //焦距、聚焦都不存在
                llPtzControl.setVisibility(View.GONE);
            }
            if (!ptzAbility.isZoom()) {
                //缩放能力
                mIvZoomIn.setVisibility(View.GONE);
                mIvZoomOut.setVisibility(View.GONE);

            }
            if (!ptzAbility.isFocus()) {
                //聚焦能力
                mIvFocusIn.setVisibility(View.GONE);
                mIvFocusOut.setVisibility(View.GONE);
            }
        }



        // For app language types other than 1 and 2 the four button labels get text size 0, hiding
        // their text.
        if (!(AreaUtil.getCurAppLuaType() == 1 || AreaUtil.getCurAppLuaType() == 2)) {
            //其他语言类型下隐藏按钮文字
            mIvZoomIn.setTextSize(0);
            mIvZoomOut.setTextSize(0);
            mIvFocusIn.setTextSize(0);
            mIvFocusOut.setTextSize(0);
        }

        llClosePtzControl.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        imgClearCaption.setOnClickListener(this);

        ptzControl.setCallBackMode(JoyStick.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        ptzControl.setOnShakeListener(JoyStick.DirectionMode.DIRECTION_8, new JoyStick.OnShakeListener() {

            @Override
            public void direction(JoyStick.Direction direction) {
                if (delegate != null) {
                    boolean stopSent = false;
                    // A new direction after at least one move was sent first sends Stop, records
                    // the direction, resets the count and sets stopSent so the new move goes out
                    // in this same call; on the very first move the count is 0, so no Stop is sent
                    // and oldDirection stays null.
                    if (oldDirection == null || !oldDirection.equals(direction)) {
                        if (ptzControlCount != 0) {
                            delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                            oldDirection = direction;
                            // The first move in the new direction is sent in this same call,
                            // right after the stop, without waiting for the 200 ms check below.
                            lastTime = System.currentTimeMillis();
                            ptzControlCount = 0;
                            stopSent = true;
                        }
                    }
                    currentTime = System.currentTimeMillis();
                    // With lastTime 1000, a call at 1150 (150 ms) is dropped and one at 1250 goes
                    // through; a call right after a Stop skips this check.
                    if (!stopSent && Math.abs(currentTime - lastTime) < 200) {
                        BCLLog.d("onPTZControl < 200ms");
                        return;
                    }
                    // Holding the same recorded direction sends at most two moves before the next
                    // Stop or finish; further calls return here.
                    if (oldDirection != null && oldDirection.equals(direction) && ptzControlCount == 2) {
                        return;
                    }
                    // Counting before the command goes out lets the direction-change check above
                    // know a move is in flight and must be stopped first.
                    ++ptzControlCount;
                    lastTime = currentTime;
                    if (direction.equals(JoyStick.Direction.DIRECTION_DOWN)) {
                        delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandDown.getValue());

                    } else if (JoyStick.Direction.DIRECTION_DOWN_LEFT.equals(direction)) {
                        delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeftDown.getValue());

                    } else if (JoyStick.Direction.DIRECTION_DOWN_RIGHT.equals(direction)) {
                        delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRightDown.getValue());

                    } else if (JoyStick.Direction.DIRECTION_LEFT.equals(direction)) {
                        delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeft.getValue());

                    } else if (JoyStick.Direction.DIRECTION_RIGHT.equals(direction)) {
                        delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRight.getValue());

                    } else if (JoyStick.Direction.DIRECTION_UP.equals(direction)) {
                        delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandUp.getValue());

                    } else if (JoyStick.Direction.DIRECTION_UP_LEFT.equals(direction)) {
                        delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandLeftUp.getValue());

                    } else if (JoyStick.Direction.DIRECTION_UP_RIGHT.equals(direction)) {
                        delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandRightUp.getValue());

                    }
                }
            }

            @Override
            public void onFinish() {
                if (delegate != null) {
                    BCLLog.e("onPTZControl--finish");
                    // Releasing the joystick always sends Stop, then tells the delegate the move
                    // ended; the count resets but oldDirection and lastTime are kept.
                    delegate.onMoveRockerEventPTZ(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                    delegate.onFinishMovePTZ();
                    ptzControlCount = 0;
                }
            }

            @Override
            public void onStart() {

            }
        });

        // Press sends ZoomIn, and release or cancel sends Stop through the same delegate method;
        // the other three buttons follow this pattern with their own commands.
        mIvZoomIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (delegate != null) {
                        delegate.onClickZoomUp(TDConstants.TDPTZCommand.TDPTZCommandZoomIn.getValue());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    if (delegate != null) {
                        delegate.onClickZoomUp(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                    }
                }
                // Returning true consumes ACTION_DOWN, which Android requires for this view to
                // receive the later UP or CANCEL that sends Stop.
                return true;
            }
        });


        mIvZoomOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (delegate != null) {
                        delegate.onClickZoomDown(TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    if (delegate != null) {
                        delegate.onClickZoomDown(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                    }
                }
                return true;
            }
        });


        mIvFocusIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Unsupported focus shows the toast on press and sends nothing, but the
                    // release still sends Stop below.
                    if(mBlFocus == false){
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                        return true;
                    }

                    if (delegate != null) {
                        delegate.onClickFocusUp(TDConstants.TDPTZCommand.TDPTZCommandFocusOn.getValue());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    if (delegate != null) {
                        delegate.onClickFocusUp(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                    }
                }
                return true;
            }
        });

        mIvFocusOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if(mBlFocus == false){
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_device_not_support));
                        return true;
                    }

                    if (delegate != null) {
                        delegate.onClickFocusDown(TDConstants.TDPTZCommand.TDPTZCommandFocusOut.getValue());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    if (delegate != null) {
                        delegate.onClickFocusDown(TDConstants.TDPTZCommand.TDPTZCommandStop.getValue());
                    }
                }
                return true;
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        // isHor must already be set through setDelegate, because the layout is chosen from it
        // here.
        return isHor ? R.layout.rm_hor_ptz_preset_control_view : R.layout.rm_ver_ptz_preset_control_view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and cancel dismiss without hiding the PTZ view; a root tap, wired only in the
        // horizontal layout, dismisses and also hides it through beforeDismiss.
        if (id == R.id.ll_close_ptz_control) {
            //关闭预置点编辑界面
            isNeedHideRPMPTZPresetView = false;
            dismiss();

        } else if (id == R.id.cl_root_view) {
            isNeedHideRPMPTZPresetView = true;
            dismiss();

        } else if (id == R.id.cl_ptz_control) { //点击控制区域不关闭弹窗

        } else if (id == R.id.tv_cancel) {  //点击取消
            //点击取消
            isNeedHideRPMPTZPresetView = false;
            dismiss();

        } else if (id == R.id.tv_save) {    //点击保存
            // A click that AppUtils reports as continuous is ignored, so a quick double tap saves
            // once.
            if (AppUtils.isContinuousClick()) {
                return;
            }

            // The popup is dismissed before the name is checked, so an emoji name shows the toast
            // after the popup closes and nothing is saved.
            isNeedHideRPMPTZPresetView = false;
            dismiss();
            //点击保存
            if(!TextUtils.isEmpty(mCurrentPresetName) && CheckInput.isEmoji(mCurrentPresetName)){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rpm_group_name_rule_unSupport_emoji));
                return;
            }else {
                isNeedHideRPMPTZPresetView = false;
                if (delegate != null) {
                    //编辑成功
                    delegate.savePtzPreset(mCurrentPresetName);
                }
            }

        } else if (id == R.id.img_clear_caption) {
            // Setting empty text fires the watcher, which clears mCurrentPresetName and hides this
            // icon.
            if(editPresetName != null) {
                editPresetName.setText("");
            }
        }
    }


    /**
     * Receives every action from the popup; the int arguments are TDPTZCommand values from
     * getValue(), Stop included on release.
     */
    public interface RPMPTZPresetControlViewDelegate {
        void onMoveRockerEventPTZ(int command);

        void onFinishMovePTZ();

        void onClickZoomUp(int command);

        void onClickZoomDown(int command);

        void onClickFocusUp(int command);

        void onClickFocusDown(int command);

        /**
         * Called from beforeDismiss only while isNeedHideRPMPTZPresetView is true.
         */
        void hidePtz();

        /**
         * Called once per accepted save with mCurrentPresetName as is: it may be empty, or null if
         * the popup opened with a null name and the text never changed.
         */
        void savePtzPreset(String presetName);

    }

}
