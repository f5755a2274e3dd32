/*
 * Matches one logcat line against a single regular expression and splits it into time, level, tag,
 * process id and message. A line that does not match keeps its whole text as the message, and the
 * parsed fields stay unset.
 */
package com.dranonix.bclloglibrary.loginfo;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One line of "logcat -v time" output, e.g.
 * "05-01 08:30:15.123 E/BCLLogPrinter( 1234): text".
 */
public class BCLLogLogLine {

    /**
     * Group 1 is the time and group 2 the level letter. Group 3 is the tag, taken lazily up to the
     * first "(" that is followed by digits and "): ". Group 4 is the process id after optional
     * spaces, and group 5 is the message.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "^(\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d\\d\\d) ([VDIWEAF])/(.*?)\\(\\s*(\\d+)\\): (.*)$");

    private String originalLine;
    private String timestamp;
    /**
     * -1 marks a line that was not parsed; unmatched and null lines keep it here and in processId.
     */
    private int logLevel = -1;
    private String tag;
    private int processId = -1;
    private String logOutput;
    private boolean expanded;

    /**
     * A line that is not in logcat's time form keeps its whole text as output, with process id
     * -1.
     */
    public static BCLLogLogLine newLogLine(String originalLine, boolean expanded) {
        BCLLogLogLine logLine = new BCLLogLogLine();
        logLine.originalLine = originalLine;
        logLine.expanded = expanded;
        if (originalLine == null) {
            logLine.logOutput = "";
            return logLine;
        }
        Matcher matcher = TIME_LINE.matcher(originalLine);
        if (matcher.matches()) {
            logLine.timestamp = matcher.group(1);
            logLine.logLevel = convertCharToLogLevel(matcher.group(2).charAt(0));
            logLine.tag = matcher.group(3).trim();
            logLine.processId = Integer.parseInt(matcher.group(4));
            logLine.logOutput = matcher.group(5);
        } else {
            logLine.logOutput = originalLine;
        }
        return logLine;
    }

    private static int convertCharToLogLevel(char logLevelChar) {
        switch (logLevelChar) {
            case 'D':
                return Log.DEBUG;
            case 'E':
                return Log.ERROR;
            case 'I':
                return Log.INFO;
            case 'V':
                return Log.VERBOSE;
            case 'W':
                return Log.WARN;
            // The pattern admits only V, D, I, W, E, A and F, so both A and F end up as ASSERT.
            default:
                return Log.ASSERT;
        }
    }

    public int getProcessId() {
        return processId;
    }
}
