/*
 * One shared instance prints to the Android log through Log.println, with the tag taken from the
 * logger name and any stack trace appended to the message.
 */
package util.platform;

import android.util.Log;

/** Writes log messages to android.util.Log under a tag made from the logger name. */
public final class LogSink {
    public static final LogSink INSTANCE = new LogSink();

    /** Android log tags are limited to 23 characters. */
    private static final int MAX_TAG_LENGTH = 23;

    private LogSink() {
    }

    public void log(String loggerName, int level, String message, Throwable thrown) {
        // Keeps the part after the last dot, or the whole name when there is none since
        // lastIndexOf then gives -1; e.g. a.b.ConnectionPoolCleanupTaskRunner becomes
        // ConnectionPoolCleanupTa after the cut.
        String tag = loggerName.substring(loggerName.lastIndexOf('.') + 1);
        if (tag.length() > MAX_TAG_LENGTH) {
            tag = tag.substring(0, MAX_TAG_LENGTH);
        }
        if (thrown != null) {
            message = message + "\n" + Log.getStackTraceString(thrown);
        }
        Log.println(level, tag, message);
    }
}
