/*
 * Row shown when there are no alarms; bindEmptyData tints its message white in the selected style
 * and uses the title text color otherwise.
 */
package com.ixmedex.alarmtab.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixmedex.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class AlarmEmptyViewHolder extends BaseViewHolder {


    private TextView tv_message;

    public AlarmEmptyViewHolder(View itemView) {
        super(itemView);
        tv_message = itemView.findViewById(R.id.tv_message);
    }


    //暂无报警
    public void bindEmptyData(Context context, boolean isSelect) {

        // With a null context the text color is left unchanged.
        if (context != null) {
            int color = isSelect ? R.color.colorWhite : R.color.colorTextTitle;
            tv_message.setTextColor(context.getResources().getColor(color));
        }
    }
}
