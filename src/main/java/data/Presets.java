/*
 * A public int array with no elements; loops over it run zero times.
 */
package data;

public class Presets {
    public static final int[] values = {};
}
