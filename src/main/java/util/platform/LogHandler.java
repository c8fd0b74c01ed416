package util.platform;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * A {@link Handler} that forwards log records to {@link LogSink}.
 */
public final class LogHandler extends Handler {
    /**
     * Single shared handler; the constructor is private.
     */
    public static final LogHandler instance = new LogHandler();

    private LogHandler() {
    }

    @Override
    public void publish(LogRecord record) {
        LogSink sink = LogSink.INSTANCE;
        String loggerName = record.getLoggerName();
        int level = LogLevels.levelOf(record);
        String message = record.getMessage();
        // getMessage is the raw message, not formatted with the record's parameters.
        sink.log(loggerName, level, message, record.getThrown());
    }

    /**
     * Records are forwarded as soon as they arrive, so flush and close have nothing to do.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
