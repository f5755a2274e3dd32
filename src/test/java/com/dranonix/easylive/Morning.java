package com.dranonix.easylive;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The tests' clock at a morning hour, whenever they run: the time zone in which it is now ten o'clock (surefire starts
 * this listener before the first test). Tests record some hours back and play it on today's time line; just after
 * midnight those hours would lie in yesterday. Each test also begins with the JVM's own crash handler.
 */
public class Morning extends RunListener {

    /** The JVM's own crash handler, before any test. */
    private final Thread.UncaughtExceptionHandler first = Thread.getDefaultUncaughtExceptionHandler();

    public Morning() {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", (10 - hour + 36) % 24 - 12)));
    }

    /**
     * Each test starts the program as a new process does, with the JVM's own crash handler: the program's crash handlers
     * hand a crash on to the handler they found, and in a second start in the same JVM they would find each other and
     * hand it round in a loop.
     */
    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(first);
    }
}
