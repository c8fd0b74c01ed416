/*
 * Exposes two public int constants, firstResId and secondResId, for other code.
 */
package app.resources;

public final class ResIdPair {
  public static final int firstResId = 2131231141;

  public static final int secondResId = 2131231142;
}
