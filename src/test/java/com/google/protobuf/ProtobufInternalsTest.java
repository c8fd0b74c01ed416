/*
 * Compares ProtobufInternals against protobuf's own Internal helpers. The hashes of byte arrays,
 * booleans and longs must match exactly. UTF-8 checking must accept real multibyte text and reject
 * a truncated sequence and an overlong one. Merging two Timestamp messages must keep the fields of
 * both without changing the first message.
 */
package com.google.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class ProtobufInternalsTest {
    @Test
    public void hashesMatchTheServedProtobuf() {
        byte[] bytes = {1, 2, -3};
        assertEquals(Internal.hashCode(bytes), ProtobufInternals.hashCode(bytes));
        // A zero hash is mapped to 1, so an empty array hashes to 1.
        assertEquals(1, ProtobufInternals.hashCode(ProtobufInternals.EMPTY_BYTE_ARRAY));
        assertEquals(Internal.hashBoolean(true), ProtobufInternals.hashBoolean(true));
        assertEquals(Internal.hashBoolean(false), ProtobufInternals.hashBoolean(false));
        // -5L << 40 is negative with its low 32 bits zero, so this result depends on how the high
        // word is folded in.
        assertEquals(Internal.hashLong(-5L << 40), ProtobufInternals.hashLong(-5L << 40));
    }

    @Test
    public void utf8IsCheckedAndDecoded() {
        byte[] text = "héllo €".getBytes(StandardCharsets.UTF_8);
        assertTrue(ProtobufInternals.isValidUtf8(text));
        assertEquals("héllo €", ProtobufInternals.toStringUtf8(text));
        // 0xC3 opens a two-byte sequence that never ends.
        assertFalse(ProtobufInternals.isValidUtf8(new byte[]{(byte) 0xC3}));
        // 0xC0 0x80 is an overlong encoding of NUL, which UTF-8 forbids.
        assertFalse(ProtobufInternals.isValidUtf8(new byte[]{(byte) 0xC0, (byte) 0x80}));
    }

    @Test
    public void mergeKeepsFieldsOfBothMessages() {
        Timestamp first = Timestamp.newBuilder().setSeconds(5).build();
        Timestamp merged = (Timestamp) ProtobufInternals.mergeMessage(first, Timestamp.newBuilder().setNanos(7).build());
        assertEquals(5, merged.getSeconds());
        assertEquals(7, merged.getNanos());
        // Messages are immutable, so merging builds a new message and leaves first unchanged.
        assertEquals(0, first.getNanos());
    }
}
