/*
 * Finds the current process's name by reading the first line of /proc/<pid>/cmdline, caching both
 * the pid and the name in static fields. A successful read is reused by every later call, while a
 * failed read leaves the name null, so the next call tries again.
 */
package app.util;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import java.util.Objects;

/**
 * Provides process name using Android-specific APIs (Process.myPid).
 *
 */
public class ProcessNameReader {
    /**
     * Zero means not yet looked up; only a positive pid leads to a file read.
     */
    private static int cachedPid = 0;
    private static String cachedName = null;

    /**
     * Return Application process name
     */
    public static String getProcessName() {
        if (cachedName == null) {
            if (cachedPid == 0) {
                cachedPid = android.os.Process.myPid();
            }

            String result = null;
            if (cachedPid > 0) {
                BufferedReader reader = null;
                try {
                    String name = "/proc/" + cachedPid + "/cmdline";

                    // Disk reads are allowed only while the file is opened, and the previous
                    // StrictMode policy is restored in finally even if opening throws.
                    StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        reader = new BufferedReader(new FileReader(name));
                    } finally {
                        StrictMode.setThreadPolicy(originalPolicy);
                    }

                    String content = reader.readLine();

                    Objects.requireNonNull(content);
                    // trim() strips leading and trailing characters at or below a space, which
                    // includes the NUL bytes that terminate cmdline entries.
                    result = content.trim();
                } catch (IOException exception) {
                    // No-op
                } finally {
                    // closeQuietly skips a null reader, which is what it gets when opening the
                    // file threw.
                    StreamUtils.closeQuietly(reader);
                }
            }
            cachedName = result;
        }
        return cachedName;
    }
}
