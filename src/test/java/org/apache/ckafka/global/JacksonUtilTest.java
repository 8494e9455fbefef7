/*
 * Tests the JSON settings of JacksonUtil with a small Lombok bean: writing leaves out nulls,
 * reading ignores unknown fields and matches names in any case, and every parse failure becomes
 * BusinessException.
 */
package org.apache.ckafka.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import lombok.Data;
import org.junit.jupiter.api.Test;

class JacksonUtilTest {

    @Data
    static class Item {
        private String name;
        private String note;
        private Integer count;
    }

    private static Item item(String name, String note, Integer count) {
        Item item = new Item();
        item.setName(name);
        item.setNote(note);
        item.setCount(count);
        return item;
    }

    @Test
    void writeLeavesOutNullsAndKeepsEmptyStrings() {
        String pretty = JacksonUtil.writeAsStringPretty(item("a", "", null));
        assertTrue(pretty.contains("\n"));
        String compact = JacksonUtil.writeAsString(item("a", "", null));
        assertEquals("{\"name\":\"a\",\"note\":\"\"}", compact);
        // Pretty and compact output must parse to equal trees, so they differ only in whitespace.
        assertEquals(JacksonUtil.readTree(compact), JacksonUtil.readTree(pretty));
    }

    @Test
    void readIgnoresUnknownFieldsAndMatchesNamesInAnyCase() {
        // NAME and Count differ in case from the bean's fields, and other has no field, so the
        // bean ignores it while the map keeps it.
        String json = "{\"NAME\":\"a\",\"Count\":2,\"other\":true}";
        assertEquals(item("a", null, 2), JacksonUtil.readValue(json, Item.class));
        Map<String, Object> map = JacksonUtil.readValue(json, new TypeReference<Map<String, Object>>() {});
        assertEquals(true, map.get("other"));
        // The numeric 2 comes back as the text "2".
        assertEquals("2", JacksonUtil.readNodeValueAsText(json, "Count"));
    }

    @Test
    void readListValueGivesTypedElements() {
        List<Item> items = JacksonUtil.readListValue("[{\"name\":\"a\"},{\"name\":\"b\"}]", Item.class);
        assertEquals(List.of(item("a", null, null), item("b", null, null)), items);
    }

    @Test
    void badJsonAndMissingFieldEndInBusinessException() {
        assertThrows(BusinessException.class, () -> JacksonUtil.readTree("{"));
        // A field absent from the object fails rather than giving null or empty text.
        assertThrows(BusinessException.class, () -> JacksonUtil.readNodeValueAsText("{}", "name"));
        assertThrows(BusinessException.class, () -> JacksonUtil.readValue("{", Item.class));
        assertThrows(BusinessException.class, () -> JacksonUtil.readListValue("{", Item.class));
    }
}
