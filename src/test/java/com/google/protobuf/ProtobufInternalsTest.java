package com.google.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class Y2Test {
    @Test
    public void hashesMatchTheServedProtobuf() {
        byte[] bytes = {1, 2, -3};
        assertEquals(Internal.hashCode(bytes), y_2.d(bytes));
        assertEquals(1, y_2.d(y_2.d));
        assertEquals(Internal.hashBoolean(true), y_2.c(true));
        assertEquals(Internal.hashBoolean(false), y_2.c(false));
        assertEquals(Internal.hashLong(-5L << 40), y_2.f(-5L << 40));
    }

    @Test
    public void utf8IsCheckedAndDecoded() {
        byte[] text = "héllo €".getBytes(StandardCharsets.UTF_8);
        assertTrue(y_2.g(text));
        assertEquals("héllo €", y_2.j(text));
        assertFalse(y_2.g(new byte[]{(byte) 0xC3}));
        assertFalse(y_2.g(new byte[]{(byte) 0xC0, (byte) 0x80}));
    }

    @Test
    public void mergeKeepsFieldsOfBothMessages() {
        Timestamp first = Timestamp.newBuilder().setSeconds(5).build();
        Timestamp merged = (Timestamp) y_2.h(first, Timestamp.newBuilder().setNanos(7).build());
        assertEquals(5, merged.getSeconds());
        assertEquals(7, merged.getNanos());
        assertEquals(0, first.getNanos());
    }
}
