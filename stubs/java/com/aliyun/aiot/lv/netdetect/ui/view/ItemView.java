/*
 * Stand-in for the Aliyun LinkVisual network detection view com.aliyun.aiot.lv.netdetect.ui.view.ItemView
 * (not served by any registry): one row of the detection list, a title with its result text. Its type says
 * how the result shows: 0 waiting (grey), 1 a result, 2 a result with a button (the button's click listener
 * is given this row), 3 a failure (red). A thin line can separate it from the row above.
 */
package com.aliyun.aiot.lv.netdetect.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aliyun.aiot.lv.netdetect.R;

public class ItemView extends LinearLayout {

    private final View topLine;
    private final TextView titleView;
    private final TextView infoView;
    private final TextView button;
    private int type;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        topLine = new View(context);
        topLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        row.setPadding(padding, dp(12), padding, dp(12));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        infoView = new TextView(context);
        infoView.setGravity(Gravity.END);
        row.addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button = new TextView(context);
        button.setPadding(dp(8), 0, 0, 0);
        button.setTextColor(Color.parseColor("#1F6FEB"));
        button.setVisibility(GONE);
        row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setType(0);
    }

    public void setType(int type) {
        this.type = type;
        int color;
        if (type == 3) {
            color = ContextCompat.getColor(getContext(), R.color.item_warm_red);
        } else if (type == 0) {
            color = Color.parseColor("#999999");
        } else {
            color = Color.parseColor("#333333");
        }
        infoView.setTextColor(color);
        button.setVisibility(type == 2 ? VISIBLE : GONE);
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setInfo(CharSequence info) {
        infoView.setText(info);
    }

    public String getInfo() {
        return infoView.getText().toString();
    }

    public void setInfoAndButton(String info, String buttonText) {
        infoView.setText(info);
        button.setText(buttonText);
    }

    public void setBtnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener == null ? null : v -> listener.onClick(this));
    }

    public void setShowTopLine(boolean show) {
        topLine.setVisibility(show ? VISIBLE : GONE);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
