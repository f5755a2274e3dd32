/*
 * Shows a list of push-time plans, one row per PushTime, with the plan's start and end time on one
 * line and its days on another. getView reuses row views through a ViewHolder kept in the view's
 * tag. It turns the plan's comma-separated day string into localized names through showWeekStr.
 * The list can be replaced with setPushTimes; the new list is not shown until the adapter is told
 * its data changed.
 */
package com.bravobex.album.setalarmplan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravobex.R;
import com.bravobex.album.setalarmplan.bean.PushTime;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class PushPlanTimeListAdapter extends BaseAdapter{

    private Context context ;
    private List<PushTime> pushTimes;

    public PushPlanTimeListAdapter(Context context, List<PushTime> pushTimeses) {
        this.context = context ;
        this.pushTimes = pushTimeses ;
    }

    public List<PushTime> getPushTimes() {
        return pushTimes;
    }

    public void setPushTimes(List<PushTime> pushTimes) {
        this.pushTimes = pushTimes;
    }

    @Override
    public int getCount() {
        return pushTimes.size();
    }

    @Override
    public Object getItem(int i) {
        return pushTimes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null ;
        if (view == null) {
            // A row is inflated only when no recycled view is offered. Its two TextViews are
            // stored in a ViewHolder set as the view's tag, so a reused row skips findViewById.
            view = LayoutInflater.from(context).inflate(R.layout.item_alarm_plan_time, null);
            vh = new ViewHolder() ;
            vh.time = (TextView) view.findViewById(R.id.tv_item_time);
            vh.week = (TextView) view.findViewById(R.id.tv_item_week);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag() ;
        }

        // The time line is the start and end joined by a hyphen, e.g. start 08:00 and end 18:00
        // give "08:00-18:00".
        vh.time.setText(pushTimes.get(i).getsStartTime() + "-" + pushTimes.get(i).getsEndTime());

        // A null or empty sDay leaves the week line blank.
        String weekStr = "" ;
        if (!TextUtils.isEmpty(pushTimes.get(i).getsDay())){
            String[] weeks = pushTimes.get(i).getsDay().split(",") ;
            // Exactly seven comma-separated entries, whatever they are, show the single every-day
            // string. Any other count lists each entry's name separated by commas, e.g. "1,3,5"
            // gives the Monday, Wednesday and Friday strings joined by commas.
            if (weeks.length != 7 ) {
                for (int j=0; j<weeks.length; j++) {
                    if (j == weeks.length -1 ){
                        weekStr += showWeekStr(weeks[j]);
                    }else{
                        weekStr += showWeekStr(weeks[j])+",";
                    }

                }
            }else{
               weekStr = BCLStringUtils.getString(R.string.mm_alarm_message_time_everyday) ;
            }

        }
        vh.week.setText(weekStr);
        return view ;
    }

    /**
     * 星期编号("1"-"7")转为星期名称
     */
    public String showWeekStr(String str){
        // Anything other than "1" to "7", including null or empty input, yields an empty string.
        if (TextUtils.isEmpty(str)) return "";
        String result = "" ;
        if (TextUtils.equals(str, "1")){
            result = BCLStringUtils.getString(R.string.mm_alarm_plan_time_monday) ;
        }else if (TextUtils.equals(str, "2")){
            result = BCLStringUtils.getString(R.string.mm_alarm_plan_time_tuesday) ;
        }else if (TextUtils.equals(str, "3")){
            result = BCLStringUtils.getString(R.string.mm_alarm_plan_time_wednesday) ;
        }else if (TextUtils.equals(str, "4")){
            result = BCLStringUtils.getString(R.string.mm_alarm_plan_time_thursday) ;
        }else if (TextUtils.equals(str, "5")){
            result = BCLStringUtils.getString(R.string.mm_alarm_plan_time_friday) ;
        }else if (TextUtils.equals(str, "6")){
            result = BCLStringUtils.getString(R.string.mm_alarm_plan_time_saturday) ;
        }else if (TextUtils.equals(str, "7")){
            result = BCLStringUtils.getString(R.string.mm_alarm_plan_time_sunday) ;
        }

        return result ;
    }

    static class ViewHolder {
        TextView time ;
        TextView week ;
    }
}
