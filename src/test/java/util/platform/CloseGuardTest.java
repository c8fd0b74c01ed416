/*
 * Tests CloseGuard, which calls get, open and warnIfOpen through Method objects given to its
 * constructor; Dalvik is the target here, so the test can see that the calls arrive. One test
 * checks that open returns the object from get with the closer name set and that warnIfOpen
 * reaches it and reports true. The other checks that null methods, or an open that throws, give
 * null and false instead of an exception.
 */
package util.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CloseGuardTest {
    /** Stands for dalvik.system.CloseGuard's get, open and warnIfOpen. */
    public static class Dalvik {
        String closer;
        boolean warned;

        public static Dalvik get() {
            return new Dalvik();
        }

        public void open(String closer) {
            this.closer = closer;
        }

        public void warnIfOpen() {
            warned = true;
        }

        /**
         * Used as the open method to prove that an exception thrown inside the reflected call is
         * swallowed and open returns null.
         */
        public void fail(String closer) {
            throw new IllegalStateException();
        }
    }

    @Test
    public void opensAndWarnsThroughTheReflectedMethods() throws Exception {
        CloseGuard guard = new CloseGuard(Dalvik.class.getMethod("get"),
                Dalvik.class.getMethod("open", String.class), Dalvik.class.getMethod("warnIfOpen"));
        // open returns the object that get made, after calling open(closer) on it.
        Dalvik opened = (Dalvik) guard.open("close");
        assertEquals("close", opened.closer);
        assertTrue(guard.warnIfOpen(opened));
        assertTrue(opened.warned);
    }

    @Test
    public void withoutDalvikMethodsOrWhenOpenThrowsNothingIsGuarded() throws Exception {
        CloseGuard none = new CloseGuard(null, null, null);
        assertNull(none.open("close"));
        assertFalse(none.warnIfOpen(null));
        CloseGuard failing = new CloseGuard(Dalvik.class.getMethod("get"),
                Dalvik.class.getMethod("fail", String.class), null);
        assertNull(failing.open("close"));
    }
}
