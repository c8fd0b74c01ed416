/*
 * Exposes a single public int constant, resId, for other code.
 */
package app.ids;

public final class ResIdOne {
  public static final int resId = 2131231138;
}
