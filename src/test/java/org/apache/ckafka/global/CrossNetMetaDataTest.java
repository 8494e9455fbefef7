/*
 * Unit tests of CrossNetMetaData, built from a JSON object mapping addresses to new addresses,
 * covering how later maps merge in, when a rewrite is needed, and how a host or a whole node is
 * replaced.
 */
package org.apache.ckafka.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.apache.ckafka.common.Node;
import org.junit.jupiter.api.Test;

class CrossNetMetaDataTest {

    @Test
    void laterMapWinsOnSharedKeysAndKeepsTheRest() {
        CrossNetMetaData metaData = new CrossNetMetaData("{\"a:1\":\"x:1\",\"b:2\":\"y:2\"}", "test");
        metaData.setAndUpdateClientAdvertiseIpMap("{\"a:1\":\"z:3\"}");
        // Keys absent from a later map keep their values and an empty map changes nothing, so a:1
        // ends at z:3 and b:2 stays y:2.
        metaData.setAndUpdateClientAdvertiseIpMap("{}");
        assertEquals(Map.of("a:1", "z:3", "b:2", "y:2"), metaData.getClientAdvertiseIpMap());
    }

    @Test
    void needReplaceOnlyWithAMapping() {
        // An empty string and an empty object both count as no mapping.
        assertFalse(new CrossNetMetaData("", "test").needReplace());
        assertFalse(new CrossNetMetaData("{}", "test").needReplace());
        assertTrue(new CrossNetMetaData("{\"a:1\":\"x:1\"}", "test").needReplace());
    }

    @Test
    void replaceHostKeepsTheHostWithoutANonEmptyEntry() {
        CrossNetMetaData metaData = new CrossNetMetaData("{\"a\":\"x\",\"b\":\"\"}", "test");
        assertEquals("x", metaData.replaceHost("a"));
        // An empty value counts as no entry, so b is kept.
        assertEquals("b", metaData.replaceHost("b"));
        assertEquals("c", metaData.replaceHost("c"));
    }

    @Test
    void replaceNodeSetsHostAndPortOfAMappedNode() {
        CrossNetMetaData metaData = new CrossNetMetaData("{\"a:1\":\"x:2\"}", "test");
        Node mapped = new Node(0, "a", 1);
        assertEquals("x:2", metaData.replaceNode(mapped));
        assertEquals(new Node(0, "x", 2), mapped);

        Node unmapped = new Node(1, "b", 1);
        // An unmapped node gives null and is not changed; a mapped one is changed in place.
        assertNull(metaData.replaceNode(unmapped));
        assertEquals(new Node(1, "b", 1), unmapped);

        assertThrows(RuntimeException.class, () -> metaData.replaceNode(null));
    }
}
