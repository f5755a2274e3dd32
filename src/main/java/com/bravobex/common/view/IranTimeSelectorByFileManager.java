package com.bravobex.common.view;

import android.content.Context;

import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;

import java.util.Calendar;

/**
 * The album search's date picker for the Iranian calendar: the year, month and day columns show
 * Iranian calendar values, converted from and back to the Gregorian date through
 * IranDateConvertUtil; the value written and handed to the delegate stays Gregorian, as the search
 * compares it with the files' dates.
 */
public class IranTimeSelectorByFileManager extends TimeSelectorByFileManager {

    public IranTimeSelectorByFileManager(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        super(context, resultHandler, startDate, endDate);
    }

    @Override
    protected int[] toShownDate(Calendar calendar) {
        String iran = IranDateConvertUtil.dateToIRANDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        int[] date = IranDateConvertUtil.getDateByStringValue(iran);
        if (date[0] == 0) {
            return super.toShownDate(calendar);
        }
        return date;
    }

    @Override
    protected void fromShownDate(Calendar calendar, int year, int month, int day) {
        int safeDay = Math.min(day, daysInShownMonth(year, month));
        int[] date = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(year, month, safeDay));
        if (date[0] == 0) {
            super.fromShownDate(calendar, year, month, day);
            return;
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, date[0]);
        calendar.set(Calendar.MONTH, date[1] - 1);
        calendar.set(Calendar.DAY_OF_MONTH, date[2]);
    }

    @Override
    protected int daysInShownMonth(int year, int month) {
        return IranDateConvertUtil.getDayNumInIRANMonth(year, month);
    }
}
