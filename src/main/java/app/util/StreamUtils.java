package app.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Utilities for IO streams */
@Deprecated
public final class StreamUtils {

    /**
     * Copies the given input stream to the provided output stream
     *
     * @return the length in bytes copied
     */
    @Deprecated
    public static long copyStream(
            InputStream is, OutputStream os, boolean shouldCloseStreams, int bufferSize)
            throws IOException {
        long length = 0;
        int bytesRead;
        byte[] buffer = new byte[bufferSize];
        try {
            // bufferSize must be positive; the loop ends only when read returns -1.
            while ((bytesRead = is.read(buffer, 0, bufferSize)) != -1) {
                length += bytesRead;
                os.write(buffer, 0, bytesRead);
            }
            return length;
        } finally {
            // Runs even when read or write throws, so both streams are closed on failure too;
            // errors from closing are dropped.
            if (shouldCloseStreams) {
                closeQuietly(is);
                closeQuietly(os);
            }
        }
    }

    /**
     * Exhausts all bytes from the given stream (and closes it if @param closeStream) and returns a
     * byte array with the content
     */
    @Deprecated
    public static byte[] readBytes(InputStream is, boolean closeStream) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after
        // copyStream closes it.
        copyStream(is, os, closeStream, 1024);
        return os.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // do nothing
            }
        }
    }

    /**
     * Both streams stay open; the caller closes them.
     */
    @Deprecated
    public static long copyStreamSimple(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        return copyStream(inputStream, outputStream, false, 1024);
    }
}
