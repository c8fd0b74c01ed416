/*
 * Checks StreamUtils' read and copy helpers with a ByteArrayInputStream subclass that records
 * whether close was called. readBytes must return every byte of an input larger than one buffer,
 * and must close the input only when its flag is true. copyStream must return the number of bytes
 * copied, and must still close the input when the output throws.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StreamUtilsTest {
    /**
     * Its close only sets a flag, so the test can see whether the helper called it.
     */
    static class Input extends ByteArrayInputStream {
        boolean closed;

        Input(byte[] bytes) {
            super(bytes);
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void readBytesReadsPastOneBufferAndClosesOnlyWhenAsked() throws IOException {
        byte[] data = new byte[3000];
        // Each byte is the low byte of its index, so a dropped or reordered chunk changes the
        // array.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Input in = new Input(data);
        assertArrayEquals(data, StreamUtils.readBytes(in, true));
        assertTrue(in.closed);
        in = new Input(data);
        StreamUtils.readBytes(in, false);
        assertFalse(in.closed);
    }

    @Test
    public void copyStreamCountsBytesAndClosesEvenWhenWritingFails() throws IOException {
        // All five bytes are counted even with a last argument of 2.
        assertEquals(5, StreamUtils.copyStream(new Input(new byte[5]), new ByteArrayOutputStream(), false, 2));
        Input in = new Input(new byte[5]);
        // The output throws on the very first byte, so the IOException comes from the copy loop
        // and not from close.
        assertThrows(IOException.class, () -> StreamUtils.copyStream(in, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("full");
            }
        }, true, 2));
        // The input is closed even though the copy failed part way.
        assertTrue(in.closed);
    }
}
