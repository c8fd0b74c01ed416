/*
 * Checks the immutable collection factories. The list and set factories must hold the given
 * elements, collapse duplicates in sets and throw on writes. The map factories pair keys with
 * values by position, let a repeated key keep its later value, and reject key and value arrays of
 * unequal length.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtilsTest {
    @Test
    public void listsAndSetsHoldTheElementsAndRejectWrites() {
        List<String> list = CollectionUtils.listOf("a", "b", "c");
        assertEquals(Arrays.asList("a", "b", "c"), list);
        // The repeated "a" collapses, leaving four elements.
        Set<String> set = CollectionUtils.setOfArray("a", "b", "a", "c", "d");
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d")), set);
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> set.add("e"));

        Integer[] many = new Integer[300];
        // i % 299 gives 0..298 and then 0 again at index 299, so 300 inputs hold exactly 299
        // distinct values.
        Arrays.setAll(many, i -> i % 299);
        assertEquals(299, CollectionUtils.setOfArray(many).size());
    }

    @Test
    public void mapsPairByIndexAndARepeatedKeyKeepsTheLaterValue() {
        Map<String, Integer> expected = new HashMap<>();
        expected.put("a", 3);
        expected.put("b", 2);
        // Arguments alternate key, value; "a" maps first to 1 and then to 3, and the later value
        // wins.
        assertEquals(expected, CollectionUtils.mapOf("a", 1, "b", 2, "a", 3));
        Map<String, Integer> map = CollectionUtils.mapOfArrays(
                new String[]{"a", "b", "a"}, new Integer[]{1, 2, 3});
        assertEquals(expected, map);
        assertThrows(UnsupportedOperationException.class, () -> map.put("c", 4));
        // One key with no values must be rejected and not silently truncated.
        assertThrows(IllegalArgumentException.class,
                () -> CollectionUtils.mapOfArrays(new String[]{"a"}, new Integer[0]));
    }
}
