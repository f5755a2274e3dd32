// Replacement for XPopup 2.x (com.lxj.xpopup), which no registry serves: the base of every popup.
// It inflates its layout, shows itself in a FullScreenDialog over the activity, builds its content
// once (initPopupContent, onCreate), plays the shadow and content animations, runs the lifecycle
// callbacks (onCreated, beforeShow, onShow, beforeDismiss, onDismiss), dismisses on Back or on a tap
// beside the content, and passes such taps to the activity when isClickThrough is set.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScaleAlphaAnimator;
import com.lxj.xpopup.animator.ShadowBgAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.widget.PopupContainer;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    protected PopupAnimator popupContentAnimator;
    protected ShadowBgAnimator shadowBgAnimator;
    /**
     * Nothing in this stub ever assigns blurAnimator, so with hasBlurBg set no background
     * animation plays at all, because the shadow is skipped as well. XPopup instead builds a blur
     * animator when hasBlurBg is set.
     */
    protected PopupAnimator blurAnimator;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    public FullScreenDialog dialog;
    /**
     * The frame of the standard kinds (center, bottom, attach, part shadow, full screen), which holds
     * the implementation layout; null for popups that inflate getPopupLayoutId.
     */
    protected PopupContainer popupContainer;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private boolean isCreated = false;
    private final int touchSlop;
    private float downX, downY;
    private int layoutWaits;

    public BasePopupView(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowBgAnimator = new ShadowBgAnimator(this);
        View contentView = createPopupContentView();
        contentView.setAlpha(0f);
        addView(contentView);
    }

    /**
     * The popup's own view, child 0. Popups that extend this class directly inflate
     * getPopupLayoutId(); the standard kinds (center, bottom, attach, part shadow, full screen)
     * build their container in code and add the implementation layout to it in initPopupContent.
     */
    protected View createPopupContentView() {
        return LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, false);
    }

    /** The layout of a popup that extends this class directly; the standard kinds have none. */
    protected int getPopupLayoutId() {
        return 0;
    }

    /** The caller's own layout, for the standard kinds. */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * A standard kind's frame, of the kind's size and gravity in the popup: its createPopupContentView
     * returns it.
     */
    protected PopupContainer createPopupContainer(int width, int height, int gravity) {
        popupContainer = new PopupContainer(getContext());
        popupContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height, gravity));
        return popupContainer;
    }

    /** Where the implementation layout stands in the frame; -1 keeps the layout's own layout_gravity. */
    protected int getImplGravity() {
        return -1;
    }

    /** Inflates the implementation layout into the frame. */
    protected void addInnerContent() {
        if (getImplLayoutId() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContainer, false);
        if (getImplGravity() != -1) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = getImplGravity();
        }
        popupContainer.addView(contentView);
    }

    public View getPopupContentView() {
        return getChildAt(0);
    }

    public View getPopupImplView() {
        return popupContainer != null ? popupContainer.getChildAt(0) : getPopupContentView();
    }

    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    public int getAnimationDuration() {
        if (popupInfo != null && popupInfo.popupAnimation == PopupAnimation.NoAnimation) {
            return 10;
        }
        return XPopup.getAnimationDuration();
    }

    Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- show

    public BasePopupView show() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || popupInfo == null) {
            return this;
        }
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Dismissing) {
            return this;
        }
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        popupStatus = PopupStatus.Showing;
        if (dialog == null) {
            dialog = new FullScreenDialog(activity).setContent(this);
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.getLifecycle().removeObserver(this);
                            handler.removeCallbacksAndMessages(null);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            popupStatus = PopupStatus.Dismiss;
                        }
                    }
                });
            }
        }
        dialog.show();
        handler.post(initTask);
        return this;
    }

    private final Runnable initTask = new Runnable() {
        @Override
        public void run() {
            init();
        }
    };

    protected void init() {
        if (!isCreated) {
            initPopupContent();
            isCreated = true;
            onCreate();
            if (popupInfo != null && popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        layoutWaits = 0;
        handler.post(showTask);
    }

    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            if (popupInfo == null || popupStatus != PopupStatus.Showing) {
                return;
            }
            // Animations and positions need the sizes: wait for the dialog's first layout.
            if (!isLaidOut() && layoutWaits++ < 20) {
                handler.post(this);
                return;
            }
            initAnimator();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.beforeShow(BasePopupView.this);
            }
            doShowAnimation();
            doAfterShow();
        }
    };

    /** Builds the content: the standard kinds add the implementation layout to their frame once. */
    protected void initPopupContent() {
        if (popupContainer == null) {
            return;
        }
        if (popupContainer.getChildCount() == 0) {
            addInnerContent();
        }
        popupContainer.maxWidth = getMaxWidth();
        popupContainer.maxHeight = getMaxHeight();
    }

    protected void onCreate() {
    }

    protected void initAnimator() {
        getPopupContentView().setAlpha(1f);
        popupContentAnimator = genAnimatorByPopupType();
        if (popupContentAnimator == null) {
            popupContentAnimator = getPopupAnimator();
        }
        if (popupInfo.hasShadowBg) {
            shadowBgAnimator.initAnimator();
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.initAnimator();
        }
    }

    /** The animation chosen with XPopup.Builder.popupAnimation, if any. */
    protected PopupAnimator genAnimatorByPopupType() {
        if (popupInfo == null || popupInfo.popupAnimation == null) {
            return null;
        }
        if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromCenter) {
            return new ScaleAlphaAnimator(getPopupContentView(), popupInfo.popupAnimation);
        }
        // Here every other value falls through to TranslateAnimator, including NoAnimation and
        // TranslateAlphaFromBottom. XPopup gives those values animators of their own.
        return new TranslateAnimator(getPopupContentView(), popupInfo.popupAnimation);
    }

    /** The kind's own content animation, used when the builder named none. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    public void doShowAnimation() {
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg) {
            shadowBgAnimator.animateShow();
        } else if (popupInfo.hasBlurBg && blurAnimator != null) {
            blurAnimator.animateShow();
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.animateShow();
        }
    }

    protected void doAfterShow() {
        handler.removeCallbacks(doAfterShowTask);
        handler.postDelayed(doAfterShowTask, getAnimationDuration());
    }

    private final Runnable doAfterShowTask = new Runnable() {
        @Override
        public void run() {
            if (popupInfo == null) {
                return;
            }
            popupStatus = PopupStatus.Show;
            onShow();
            focusAndProcessBackPress();
            if (popupInfo != null && popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onShow(BasePopupView.this);
            }
        }
    };

    protected void onShow() {
    }

    private final View.OnKeyListener backListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && popupInfo != null) {
                processBackPress();
                return true;
            }
            return false;
        }
    };

    private void focusAndProcessBackPress() {
        if (popupInfo == null) {
            return;
        }
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            setFocusable(true);
            requestFocus();
        }
        setOnKeyListener(backListener);
        if (popupInfo.autoFocusEditText) {
            EditText editText = findEditText(this);
            if (editText != null) {
                editText.setOnKeyListener(backListener);
                if (popupInfo.autoOpenSoftInput) {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void processBackPress() {
        if (popupInfo != null && popupInfo.isDismissOnBackPressed
                && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(this))) {
            dismiss();
        }
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    // ---------------------------------------------------------------- dismiss

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        handler.removeCallbacks(initTask);
        handler.removeCallbacks(showTask);
        handler.removeCallbacks(doAfterShowTask);
        popupStatus = PopupStatus.Dismissing;
        clearFocus();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        beforeDismiss();
        doDismissAnimation();
        doAfterDismiss();
    }

    protected void beforeDismiss() {
    }

    public void doDismissAnimation() {
        if (popupInfo == null) {
            return;
        }
        if (popupInfo.hasShadowBg && !popupInfo.hasBlurBg) {
            shadowBgAnimator.animateDismiss();
        } else if (popupInfo.hasBlurBg && blurAnimator != null) {
            blurAnimator.animateDismiss();
        }
        if (popupContentAnimator != null) {
            popupContentAnimator.animateDismiss();
        }
    }

    protected void doAfterDismiss() {
        View focused = findFocus();
        if (focused instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        handler.removeCallbacks(doAfterDismissTask);
        handler.postDelayed(doAfterDismissTask, getAnimationDuration());
    }

    private final Runnable doAfterDismissTask = new Runnable() {
        @Override
        public void run() {
            popupStatus = PopupStatus.Dismiss;
            onDismiss();
            if (popupInfo != null && popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onDismiss(BasePopupView.this);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
                destroy();
            }
        }
    };

    protected void onDismiss() {
    }

    /** Lets go of the dialog and the options; the popup cannot be shown again. */
    public void destroy() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.contentView = null;
            dialog = null;
        }
        if (popupInfo != null) {
            popupInfo.atView = null;
            popupInfo.xPopupCallback = null;
            popupInfo = null;
        }
    }

    // ---------------------------------------------------------------- touches beside the content

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popupInfo == null) {
            return super.onTouchEvent(event);
        }
        Rect rect = new Rect();
        View impl = getPopupImplView();
        if (impl != null) {
            impl.getGlobalVisibleRect(rect);
        }
        if (impl == null || !rect.contains((int) event.getX(), (int) event.getY())) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    passTouchThrough(event);
                    break;
                case MotionEvent.ACTION_UP:
                    passTouchThrough(event);
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (Math.sqrt(dx * dx + dy * dy) < touchSlop && popupInfo.isDismissOnTouchOutside) {
                        dismiss();
                    }
                    downX = 0;
                    downY = 0;
                    break;
                default:
                    passTouchThrough(event);
                    break;
            }
        }
        return true;
    }

    private void passTouchThrough(MotionEvent event) {
        if (popupInfo != null && popupInfo.isClickThrough && dialog != null) {
            dialog.passClick(event);
        }
    }
}
