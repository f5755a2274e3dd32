/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.common.logger;

import android.util.Log;

/** Loggers whose messages are built only when they are written. */
public final class LogFactory {
    private static final Logger LOGGER = new Logger(true);
    private static final Logger DEBUGGER = new Logger(false);

    private LogFactory() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static Logger getDebugger() {
        return DEBUGGER;
    }

    public interface Message {
        String get();
    }

    public static final class Logger {
        private final boolean always;
        private volatile boolean debug;

        Logger(boolean always) {
            this.always = always;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void i(String tag, Message message) {
            if (always || debug) {
                Log.i(tag, String.valueOf(message.get()));
            }
        }

        public void d(String tag, Message message) {
            if (always || debug) {
                Log.d(tag, String.valueOf(message.get()));
            }
        }

        public void e(String tag, Message message) {
            Log.e(tag, String.valueOf(message.get()));
        }
    }
}
