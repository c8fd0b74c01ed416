/*
 * Picks an android.util.Log priority from a java.util.logging record's level value.
 */
package util.platform;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/** Maps java.util.logging levels to android.util.Log levels. */
public final class LogLevels {
    private LogLevels() {
    }

    public static int levelOf(LogRecord record) {
        int level = record.getLevel().intValue();
        // e.g. WARNING (900) and SEVERE (1000) give WARN, INFO (800) gives INFO, and CONFIG (700),
        // FINE and below give DEBUG.
        if (level > Level.INFO.intValue()) {
            return Log.WARN;
        } else if (level == Level.INFO.intValue()) {
            return Log.INFO;
        }
        return Log.DEBUG;
    }
}
