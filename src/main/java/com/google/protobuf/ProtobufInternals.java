package com.google.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class y_2 {

  static final Charset a = Charset.forName("US-ASCII");

  static final Charset b = Charset.forName("UTF-8");

  static final Charset c = Charset.forName("ISO-8859-1");

  /** The value of an empty byte array. */
  public static final byte[] d = new byte[0];

  public static final ByteBuffer e = ByteBuffer.wrap(d);

  public static final ByteString f =
      ByteString.copyFrom(d);

  static <T> T a(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  static <T> T b(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }

  // Hash code of a boolean value.
  public static int c(boolean value) {
    return value ? 1231 : 1237;
  }

  public static int d(byte[] bytes) {
    return e(bytes, 0, bytes.length);
  }

  /** Compute a hash code for the given {@code bytes}, with {@code 0} mapped to {@code 1}. */
  static int e(byte[] bytes, int offset, int length) {
    final int computedHash = i(length, bytes, offset, length);
    return computedHash == 0 ? 1 : computedHash;
  }

  // Hash code of a long value.
  public static int f(long value) {
    return (int) (value ^ (value >>> 32));
  }

  public static boolean g(byte[] bytes) {
    return Utf8.isValidUtf8(bytes);
  }

  static Object h(Object first, Object second) {
    return ((MessageLite) first).toBuilder().mergeFrom((MessageLite) second).buildPartial();
  }

  // Continues a 31-based polynomial hash from h over the given range of bytes.
  static int i(int h, byte[] bytes, int offset, int length) {
    for (int index = offset; index < offset + length; index++) {
      h = h * 31 + bytes[index];
    }
    return h;
  }

  /** Decodes the given bytes using UTF-8. */
  public static String j(byte[] bytes) {
    return new String(bytes, b);
  }

  public interface f_2 extends i_2<Float> {}

  public interface b_2 extends i_2<Double> {}

  public interface h_2 extends i_2<Long> {}

  public interface a_2 extends i_2<Boolean> {}

  public interface g_2 extends i_2<Integer> {

    int getInt(int index);

    g_2 k(int n);

    void p(int value);
  }

  public interface i_2<E> extends List<E>, RandomAccess {

    boolean C();

    i_2<E> k(int n);

    void m();
  }

  public interface e_2 {
    boolean a(int value);
  }

  public interface d_2<T extends c_2> {
    T a(int value);
  }

  public interface c_2 {
    int d();
  }
}
