/*
 * Bridges java.util.logging to LogSink by passing each record's logger name, LogLevels-mapped
 * level, message and throwable straight through. Nothing is buffered, so flush and close are
 * empty.
 */
package util.platform;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * A {@link Handler} that forwards log records to {@link LogSink}.
 */
public final class LogHandler extends Handler {
    public static final LogHandler instance = new LogHandler();

    private LogHandler() {
    }

    @Override
    public void publish(LogRecord record) {
        LogSink.INSTANCE.log(record.getLoggerName(), LogLevels.levelOf(record), record.getMessage(),
                record.getThrown());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
