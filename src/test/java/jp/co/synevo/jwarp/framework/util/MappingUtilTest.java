/*
 * Checks MappingUtil.changeName, which renames map keys by a mapping. The mapping is given either
 * as a Map or as a comma-separated string of old=New pairs, and it is applied to a single map or
 * to each map in a list. Null arguments are rejected with IllegalArgumentException.
 */
package jp.co.synevo.jwarp.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MappingUtilTest {

    /**
     * Builds a three-entry map with the two given keys plus a "keep" key that no mapping names, so
     * the results show that unmapped keys survive.
     */
    private static Map map(String first, String second) {
        Map map = new HashMap();
        map.put(first, "1");
        map.put(second, "2");
        map.put("keep", "3");
        return map;
    }

    @Test
    public void renamesKeysOfMapAndList() {
        Map mapping = new HashMap();
        mapping.put("a", "B");
        mapping.put("c", "D");
        assertEquals(map("B", "D"), MappingUtil.changeName(mapping, map("a", "c")));
        // The string form yields the same renames as the Map form, and a space after the comma is
        // accepted.
        assertEquals(map("B", "D"), MappingUtil.changeName("a=B, c=D", map("a", "c")));

        List list = Arrays.asList(new Map[] {map("a", "c"), map("a", "c")});
        List renamed = Arrays.asList(new Map[] {map("B", "D"), map("B", "D")});
        assertEquals(renamed, MappingUtil.changeName(mapping, list));
        // The string form also works with no space after the comma.
        assertEquals(renamed, MappingUtil.changeName("a=B,c=D", list));
    }

    @Test
    public void rejectsNullMappingOrInput() {
        try {
            MappingUtil.changeName((String) null, map("a", "c"));
            fail();
        } catch (IllegalArgumentException e) {
            // Each message names the argument that was null.
            assertEquals("mapping is null.", e.getMessage());
        }
        try {
            MappingUtil.changeName(new HashMap(), (List) null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("input is null.", e.getMessage());
        }
    }
}
