/*
 * Static helpers for protobuf message code: shared empty byte values, null checks that return
 * their argument, hashes for booleans, longs and byte ranges, UTF-8 validation and decoding, and
 * merging one lite message into another. It also declares the list and enum contracts that
 * primitive repeated fields and enum fields use.
 */
package com.google.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

/** Protobuf helpers: empty values, null checks, hashes, UTF-8 check and decode, message merge. */
public final class ProtobufInternals {

  static final Charset US_ASCII = Charset.forName("US-ASCII");

  static final Charset UTF_8 = Charset.forName("UTF-8");

  static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

  /** The value of an empty byte array. */
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

  /**
   * Wraps the shared empty array, so the buffer has capacity 0 and nothing can be written into it.
   */
  public static final ByteBuffer EMPTY_BYTE_BUFFER = ByteBuffer.wrap(EMPTY_BYTE_ARRAY);

  public static final ByteString EMPTY_BYTE_STRING =
      ByteString.copyFrom(EMPTY_BYTE_ARRAY);

  /**
   * Returns its argument so the check can sit inside an expression, e.g. this.x = checkNotNull(x).
   */
  static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  static <T> T checkNotNull(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }

  // Hash code of a boolean value.
  public static int hashBoolean(boolean value) {
    // Same two constants as Boolean.hashCode, so a boolean field hashes as a boxed Boolean would.
    return value ? 1231 : 1237;
  }

  public static int hashCode(byte[] bytes) {
    return hashCode(bytes, 0, bytes.length);
  }

  /** Compute a hash code for the given {@code bytes}, with {@code 0} mapped to {@code 1}. */
  static int hashCode(byte[] bytes, int offset, int length) {
    // Seeds the hash with the length, e.g. bytes {1, 2}: start 2, then 2*31+1 = 63, then 63*31+2 =
    // 1955; an empty range yields 0 and so returns 1.
    final int computedHash = partialHash(length, bytes, offset, length);
    return computedHash == 0 ? 1 : computedHash;
  }

  // Hash code of a long value.
  public static int hashLong(long value) {
    // Folds the high 32 bits into the low ones by XOR, as Long.hashCode does, e.g. 1L<<32 hashes
    // to 1.
    return (int) (value ^ (value >>> 32));
  }

  public static boolean isValidUtf8(byte[] bytes) {
    return Utf8.isValidUtf8(bytes);
  }

  static Object mergeMessage(Object first, Object second) {
    // Both arguments must be MessageLite or a ClassCastException is thrown; second is merged into
    // a builder copied from first, and buildPartial returns the result without checking required
    // fields.
    return ((MessageLite) first).toBuilder().mergeFrom((MessageLite) second).buildPartial();
  }

  // Continues a 31-based polynomial hash from h over the given range of bytes.
  static int partialHash(int h, byte[] bytes, int offset, int length) {
    for (int index = offset; index < offset + length; index++) {
      // Bytes are signed, so 0xFF adds -1, and int overflow simply wraps into the result.
      h = h * 31 + bytes[index];
    }
    return h;
  }

  /** Decodes the given bytes using UTF-8. */
  public static String toStringUtf8(byte[] bytes) {
    return new String(bytes, UTF_8);
  }

  public interface FloatList extends ProtobufList<Float> {}

  public interface DoubleList extends ProtobufList<Double> {}

  public interface LongList extends ProtobufList<Long> {}

  public interface BooleanList extends ProtobufList<Boolean> {}

  public interface IntList extends ProtobufList<Integer> {

    int getInt(int index);

    IntList mutableCopyWithCapacity(int capacity);

    void addInt(int value);
  }

  /**
   * Also marked RandomAccess, so generic code may index these lists with get(i) rather than
   * iterate.
   */
  public interface ProtobufList<E> extends List<E>, RandomAccess {

    boolean isModifiable();

    ProtobufList<E> mutableCopyWithCapacity(int capacity);

    void makeImmutable();
  }

  public interface EnumVerifier {
    boolean isInRange(int value);
  }

  public interface EnumLiteMap<T extends EnumLite> {
    T findValueByNumber(int value);
  }

  public interface EnumLite {
    int getNumber();
  }
}
