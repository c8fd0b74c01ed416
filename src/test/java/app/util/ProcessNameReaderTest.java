/*
 * Checks that ProcessNameReader reads the cmdline of the current pid only when that pid is
 * positive. The first successful read is kept and returned again even after the pid changes. A
 * failed read is not kept, so the next call tries again.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talbenia.menhairstyle.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class ProcessNameReaderTest extends AppTest {
    @Test
    public void readsTheCmdlineOfAPositivePidOnceAndKeepsIt() {
        // Robolectric reports pid 0: nothing is read and the next call retries.
        assertNull(ProcessNameReader.getProcessName());
        // The real host pid makes a readable cmdline file exist for this process.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        String name = ProcessNameReader.getProcessName();
        // On the host the JVM's cmdline is its NUL-separated arguments, starting with java.
        assertTrue(name.split("\0")[0].endsWith("java"));
        // The trailing NUL terminator is stripped, while the separators inside are kept.
        assertFalse(name.endsWith("\0"));
        ShadowProcess.setPid(0);
        // assertSame with the pid back at 0 proves that the cached string is returned and that no
        // new read is attempted.
        assertSame(name, ProcessNameReader.getProcessName());
    }
}
