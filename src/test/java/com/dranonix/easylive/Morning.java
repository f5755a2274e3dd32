package com.dranonix.easylive;

import org.junit.runner.notification.RunListener;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The tests' clock at a morning hour, whenever they run: the time zone in which it is now ten o'clock (surefire starts
 * this listener before the first test). Tests record some hours back and play it on today's time line; just after
 * midnight those hours would lie in yesterday.
 */
public class Morning extends RunListener {

    public Morning() {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", (10 - hour + 36) % 24 - 12)));
    }
}
