/*
 * Sends three java.util.logging records through LogHandler.instance and reads them back from
 * Robolectric's ShadowLog, checking the tag, the mapped priority and the message text.
 */
package util.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.talbenia.menhairstyle.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogHandlerTest extends AppTest {
    @Test
    public void recordsReachAndroidLogUnderAShortTagWithMappedLevels() {
        Logger logger = Logger.getLogger("app.net.AVeryLongLoggerNameForTheTag");
        // Without parent handlers the records go only to LogHandler; Level.ALL lets the FINE
        // record through.
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        logger.addHandler(LogHandler.instance);
        try {
            logger.log(Level.SEVERE, "failed", new IllegalStateException("boom"));
            logger.info("info");
            logger.fine("fine");
        } finally {
            // Logger.getLogger returns a shared logger, so the handler is removed even if logging
            // throws.
            logger.removeHandler(LogHandler.instance);
        }
        // The tag is the last part of the logger name cut to 23 characters:
        // "AVeryLongLoggerNameForTheTag" becomes "AVeryLongLoggerNameForT".
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AVeryLongLoggerNameForT");
        assertEquals(3, logs.size());
        // SEVERE maps to WARN, INFO to INFO and FINE to DEBUG; a thrown exception is appended to
        // the message after a newline, as a stack trace.
        assertEquals(Log.WARN, logs.get(0).type);
        assertTrue(logs.get(0).msg.startsWith("failed\njava.lang.IllegalStateException: boom\n\tat "));
        assertEquals(Log.INFO, logs.get(1).type);
        assertEquals("info", logs.get(1).msg);
        assertEquals(Log.DEBUG, logs.get(2).type);
    }
}
