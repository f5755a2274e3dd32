/*
 * Feeds a list view with alarm-type rows that are chosen one at a time, keeping the choice in each
 * AlarmType's own select flag rather than in the adapter. getView sets a row's text color and
 * check image from that flag and attaches a click listener. When a delegate is set, a click clears
 * the flag on every other item, sets it on the clicked one, redraws through notifyDataSetChanged
 * and then hands the clicked item to the delegate.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.ixmedex.widget.bean.AlarmType;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class AlarmTypeAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater layoutInflater;
    private List<AlarmType> alarmTypes;
    /**
     * Receives the clicked item; while it is null, row clicks change nothing.
     */
    private AlarmTypeDelegate delegate;

    public AlarmTypeAdapter(Context context, List<AlarmType> alarmTypes) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.alarmTypes = alarmTypes;
    }

    /**
     * A null list is logged and ignored so the previous data stays; the new list is only drawn
     * once notifyDataSetChanged runs.
     */
    public void update(List<AlarmType> alarmTypes) {
        if (alarmTypes == null) {
            BCLLog.e("data = null!");
            return;
        }

        this.alarmTypes = alarmTypes;
    }

    @Override
    public int getCount() {
        // Reports zero rows while the list is null, for example when the constructor was given
        // null.
        if(alarmTypes == null){
            BCLLog.e("data = null!");
            return 0;
        }else{
            return alarmTypes.size();
        }
    }

    public void setDelegate(AlarmTypeDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object getItem(int position) {
        return alarmTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder viewHolder = null;
        Holder holder;
        // Rows are recycled: a new row looks up its child views once and stores them as the tag,
        // and a reused row reads them back from the tag.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.dlg_alarm_type_item, null);
            viewHolder = new Holder();
            viewHolder.rlAlarmType = (RelativeLayout) convertView.findViewById(R.id.alarm_type_rl);
            viewHolder.alarmSelectImg = (ImageView) convertView.findViewById(R.id.img_alarm_type_select);
            viewHolder.alarmType = (TextView) convertView.findViewById(R.id.txt_alarm_type);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (Holder) convertView.getTag();
        }
        holder = viewHolder;

        // Selected rows take the theme's Style_Color attribute as text color and show the check
        // image, while the others turn black and hide it. Both branches are needed because a
        // recycled row may still carry the previous item's look.
        if (alarmTypes.get(position).isSelect()) {
            viewHolder.alarmType.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
            holder.alarmSelectImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.alarmType.setTextColor(context.getResources().getColor(R.color.black));
            holder.alarmSelectImg.setVisibility(View.GONE);
        }
        viewHolder.alarmType.setText(alarmTypes.get(position).getAlarmType());

        viewHolder.rlAlarmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    // Walks the whole list, so clicking position 2 of 4 leaves items 0, 1 and 3
                    // unselected and only item 2 selected.
                    for (int i = 0; i < alarmTypes.size(); i++) {
                        if (i == position) {
                            alarmTypes.get(position).setSelect(true);
                            holder.alarmSelectImg.setVisibility(View.VISIBLE);
                        } else {
                            alarmTypes.get(i).setSelect(false);
                            holder.alarmSelectImg.setVisibility(View.GONE);
                        }
                    }
                    notifyDataSetChanged();
                    // The delegate is told only after the flags are set and the redraw is
                    // requested, so it sees the item already marked.
                    delegate.onClickItem(alarmTypes.get(position));
                }
            }
        });

        return convertView;
    }

    private class Holder{
        RelativeLayout rlAlarmType;
        TextView alarmType;
        ImageView alarmSelectImg;
    }

    public interface AlarmTypeDelegate {
        void onClickItem(AlarmType item);
    }

    @Override
    public void onClick(View view) {

    }
}
