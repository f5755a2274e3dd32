/*
 * Builds a title bar that inflates its own layout and reads several settings from XML attributes:
 * title text, back button, left and right images, right text, bottom line and background. It
 * applies them once during construction. setUpView caches the child views, and the public setters
 * then change those views in place. The right action area starts hidden and appears once an image
 * or text is set, and the image and text setters each hide the other.
 */
package com.dranonix.bclloglibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranonix.bclloglibrary.R;

/**
 * 标题栏
 */
public class BCLLogTitleBar extends RelativeLayout {

    private TextView tvTitle;
    private String titleText;
    /**
     * When true, the back button is shown and the left action area is made invisible; when false,
     * the reverse.
     */
    private boolean canBack;
    /**
     * rightImg, leftImg and background hold resource ids, where 0 means unset.
     */
    private int rightImg;
    private int leftImg;
    private String rightText;
    private TextView rightTextView;
    private ImageView rightImgView;
    private LinearLayout rightBtn;
    private RelativeLayout backBtn;
    private boolean hideBottomLine;
    private View bottomLine;
    private int background;
    private RelativeLayout layoutContent;

    public BCLLogTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public BCLLogTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.bcllog_view_title_bar, this);
        // Attributes come from the BCLLogTitle styleable. With a null AttributeSet every value
        // takes its default, so the one-argument constructor gives a bar with no title text, no
        // back button and no right action.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BCLLogTitle, 0, 0);
        try {
            titleText = typedArray.getString(R.styleable.BCLLogTitle_titleText);
            canBack = typedArray.getBoolean(R.styleable.BCLLogTitle_canBack, false);
            rightImg = typedArray.getResourceId(R.styleable.BCLLogTitle_rightImg, 0);
            leftImg = typedArray.getResourceId(R.styleable.BCLLogTitle_leftImg, 0);
            rightText = typedArray.getString(R.styleable.BCLLogTitle_rightText);
            hideBottomLine = typedArray.getBoolean(R.styleable.BCLLogTitle_hideBottomLine, false);
            background = typedArray.getResourceId(R.styleable.BCLLogTitle_background, 0);
            setUpView();
        } finally {
            // Recycled in finally so the TypedArray is released even if setUpView throws.
            typedArray.recycle();
        }
    }

    /**
     * Both constructors reach here. The setters below use the child views cached in
     * this method.
     */
    private void setUpView() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(titleText);

        backBtn = (RelativeLayout) findViewById(R.id.title_back);
        backBtn.setVisibility(canBack ? VISIBLE : INVISIBLE);
        LinearLayout action_left = (LinearLayout) findViewById(R.id.action_left);
        // INVISIBLE keeps the area's layout space, unlike GONE.
        action_left.setVisibility(canBack?INVISIBLE:VISIBLE);
        rightBtn = (LinearLayout) findViewById(R.id.action_right);
        // Stays hidden until an image or text below is configured. If both are set, both show
        // inside it.
        rightBtn.setVisibility(GONE);

        if (canBack) {
            backBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar must live in an Activity; any other context type fails this cast
                    // when the button is clicked.
                    Activity context = (Activity) getContext();
                    context.onBackPressed();
                }
            });
        }

        rightImgView = (ImageView) findViewById(R.id.img_right);
        rightTextView = (TextView) findViewById(R.id.tv_right);

        if (rightImg != 0) {
            rightImgView.setImageDrawable(getContext().getResources().getDrawable(rightImg));
            rightImgView.setVisibility(VISIBLE);
            rightBtn.setVisibility(VISIBLE);
        } else {
            rightImgView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(VISIBLE);
            rightBtn.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }

        if (leftImg != 0) {
            ImageView leftImgView = (ImageView) findViewById(R.id.img_left);
            leftImgView.setImageDrawable(getContext().getResources().getDrawable(leftImg));
        }

        bottomLine = findViewById(R.id.bottom_line);
        bottomLine.setVisibility(hideBottomLine ? GONE : VISIBLE);

        layoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        if (background != 0) {
            // background is read as a color resource and applied to the inner content layout, not
            // to this view.
            layoutContent.setBackgroundColor(getContext().getResources().getColor(background));
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String text) {
        this.titleText = text;
        // Looks the title view up again instead of using tvTitle; both refer to the same child.
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(titleText);
    }

    /**
     * 设置右边按钮图片
     */
    public void setRightImg(int rightImg) {
        this.rightImg = rightImg;
        rightImgView.setImageDrawable(getContext().getResources().getDrawable(this.rightImg));
        rightImgView.setVisibility(VISIBLE);
        // Setting an image hides any right text, so only one of the two appears.
        rightTextView.setVisibility(GONE);
        rightBtn.setVisibility(VISIBLE);
    }

    /**
     * 设置右边按钮事件
     */
    public void setRightAction(OnClickListener rightAction) {
        rightBtn.setOnClickListener(rightAction);
    }

    /**
     * 设置左边边按钮图片
     */
    public void setLeftImg(int leftImg) {
        this.leftImg = leftImg;
        ImageView leftImgView = (ImageView) findViewById(R.id.img_left);
        leftImgView.setImageDrawable(getContext().getResources().getDrawable(this.leftImg));
    }

    /**
     * 设置左边按钮事件
     */
    public void setLeftAction(OnClickListener leftAction) {
        LinearLayout leftBtn = (LinearLayout) findViewById(R.id.action_left);
        leftBtn.setOnClickListener(leftAction);
    }

    /**
     * 设置是否显示右边事件
     */
    public void showRightAction(boolean isShow) {
        // Only toggles the container. The visibility of the image and text inside it stays as it
        // was.
        rightBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置是否显示左边按钮
     */
    public void showLeftAction(boolean isShow) {
        LinearLayout action_left = (LinearLayout) findViewById(R.id.action_left);
        action_left.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置右边按钮文字
     */
    public void setRightActionText(String action) {
        this.rightText = action;
        // An empty or null text is stored but leaves the views unchanged, so this cannot hide text
        // that is already shown.
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
            rightImgView.setVisibility(GONE);
            rightTextView.setVisibility(VISIBLE);
            rightBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * 后退事件
     *
     * @param listener 不设置默认返回上一页
     */
    public void setBackListener(OnClickListener listener) {
        // Replaces the default handler installed when canBack is true, so onBackPressed is no
        // longer called unless the new listener calls it.
        backBtn.setOnClickListener(listener);
    }

    /**
     * 设置标题透明度
     *
     * @param alpha 0.0f-1.0f
     */
    public void setTitleAlpha(float alpha) {
        tvTitle.setAlpha(alpha);
    }

    /**
     * 设置标题栏背景颜色
     *
     * @param color 颜色值
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Colors both this view and the inner content layout so they match.
        layoutContent.setBackgroundColor(color);
    }

    /**
     * 显示返回按钮
     */
    public void showBackButton() {
        // Unlike the canBack attribute, this leaves the left action area's visibility unchanged.
        this.canBack = true;
        backBtn.setVisibility(VISIBLE);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity context = (Activity) getContext();
                context.onBackPressed();
            }
        });
    }

    /**
     * 设置是否展示底部的分割线
     *
     * @param hideLine 是否隐藏
     */
    public void setHideBottomLine(boolean hideLine) {
        this.hideBottomLine = hideLine;

        if (bottomLine != null) {
            bottomLine.setVisibility(hideBottomLine ? GONE : VISIBLE);
        }
    }

    /**
     * Exposes the right action container so callers can change it directly.
     */
    public LinearLayout getRightBtn() {
        return rightBtn;
    }
}
