package com.pellarel.calendarviewpager;

import java.util.List;

/**
 * Only a holder for the calendar callback interfaces; callers name them as
 * CalendarLisenter.OnWeekChangeListener and so on.
 */
public class CalendarLisenter {
        public interface OnWeekChangeListener {

            /**
             * 周变化
             *
             * @param weekCalendars 当前周日历
             */
            void onWeekChange(List<TDCalendar> weekCalendars);

        }

        public interface OnMonthChangeListener {

            /**
             * 月份改变
             *
             * @param year  年份
             * @param month 月份
             */
            void onMonthChange(int year, int month, int day);

        }

        public interface OnYearChangeListener {

            /**
             * 年份改变
             *
             * @param year 年份
             */
            void onYearChange(int year);

        }

        /**
         * isClick tells a selection made by a click apart from one made any other way; dates
         * outside the allowed range are reported through the second method.
         */
        public interface OnCalendarSelectListener {

            /**
             * 日历选择事件
             *
             * @param calendar  日历数据
             * @param isClick 是否点击
             */
            void onCalendarSelect(TDCalendar calendar, boolean isClick);

            /**
             * 超出日期选择范围
             *
             * @param calendar 日历
             */
            void onCalendarOutOfRange(TDCalendar calendar);
        }

        public interface OnCalendarLongClickListener {

            /**
             * 长按事件
             *
             * @param calendar 日历数据
             */
            void onCalendarLongClick(TDCalendar calendar);

            /**
             * 超出日期选择范围
             *
             * @param calendar 日历
             */
            void onCalendarLongClickOutOfRange(TDCalendar calendar);
        }

        /**
         * curSize and maxSize come with each multi-select so the listener can show progress; going
         * past maxSize is reported separately through onMultiSelectOutOfSize.
         */
        public interface OnCalendarMultiSelectListener {

            /**
             * 多选事件
             *
             * @param calendar 日历数据
             * @param curSize  当前选中日期数量
             * @param maxSize  最大选择日期数量
             */

            void onCalendarMultiSelect(TDCalendar calendar, int curSize, int maxSize);

            /**
             * 超出最大选择日期
             *
             * @param calendar 日历数据
             * @param maxSize  最大选择日期数量
             */
            void onMultiSelectOutOfSize(TDCalendar calendar, int maxSize);

            /**
             * 超出日期选择范围
             *
             * @param calendar 日历
             */
            void onCalendarMultiSelectOutOfRange(TDCalendar calendar);
        }

        /**
         * Range selection has two failure callbacks: one for a date outside the allowed dates, one
         * for a span that breaks the length limits, with isOutOfMinRange telling which limit.
         */
        public interface OnCalendarRangeSelectListener {

            /**
             * 范围选择事件
             *
             * @param calendar   日历数据
             * @param isOutRange 是否超出日期范围
             */
            void onCalendarRangeSelect(TDCalendar calendar, boolean isOutRange);

            /**
             * 超出日期范围
             *
             * @param calendar 日历数据
             */
            void onCalendarSelectOutOfRange(TDCalendar calendar);

            /**
             * 选中范围超过限制
             *
             * @param calendar 日历数据
             * @param isOutOfMinRange 是否低于最小限制
             */
            void onSelectOutOfRange(TDCalendar calendar, boolean isOutOfMinRange);
        }

        /**
         * This is the only listener here whose method returns a decision: true blocks the date.
         * The click callback's flag is true for a date before getMinDate and false for one after
         * getMaxDate.
         */
        public interface OnCalendarInterceptListener {

            /**
             * 拦截日期
             *
             * @param calendar 日期
             * @return true 拦截，false 不拦截
             */
            boolean onCalendarIntercept(TDCalendar calendar);


            /**
             * 点击拦截事件
             *
             * @param calendar       日期
             * @param isOutOfMinDate true.日期超出getMinDate， false.超出getMaxDate
             */
            void onCalendarInterceptClick(TDCalendar calendar, boolean isOutOfMinDate);

        }

        /**
         * 视图改变
         */
        public interface OnViewChangeListener {

            /**
             * 视图改变
             *
             * @param isMonthView 月|周
             */
            void onViewChange(boolean isMonthView);
        }

        public interface OnYearViewChangeListener {

            /**
             * 年视图切换
             *
             * @param isClose true关闭 false打开
             */
            void onYearViewChange(boolean isClose);
        }

        /**
         * 周栏点击监听器
         */
        public interface OnWeekTitleClickListener {
            void onWeekTitleClick(int weekIndex);
        }

        /**
         * 点击日历padding事件
         */
        public interface OnClickCalendarPaddingListener {
            /**
             * selectedData is typed Object, so implementations have to cast it themselves.
             */
            void onClickCalendarPadding(float x, float y, boolean hasCalendarData, TDCalendar calendar, Object selectedData);
        }

        /**
         * 内部使用, 月或周视图选择事件
         */
        interface OnInnerDateSelectedListener {

            /**
             * Without a public modifier this interface is visible only inside this package.
             */
            void onMonthDateSelected(TDCalendar calendar, boolean isClick);

            void onWeekDateSelected(TDCalendar calendar, boolean isClick);
        }
    }
