/*
 * Tests the ErrorEnum lookups by code and by message, for known keys and for misses, which must
 * give an empty string, or null from getErrorEnumByCode.
 */
package org.apache.ckafka.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ErrorEnumTest {

    @Test
    void lookupsResolveADuplicatedCodeOrMessageToTheFirstConstant() {
        // getMessageByCode gives the message name, while the describe lookups give the description
        // text.
        assertEquals("FailedOperation", ErrorEnum.getMessageByCode("20018"));
        assertEquals(ErrorEnum.FailedOperation, ErrorEnum.getErrorEnumByCode("20018"));
        assertEquals("实例不存在", ErrorEnum.getDescribeByCode("20028"));
        assertEquals("操作失败", ErrorEnum.getDescribeByMessage("FailedOperation"));
    }

    @Test
    void lookupsMissWithEmptyTextOrNull() {
        assertEquals("", ErrorEnum.getMessageByCode("99999"));
        assertNull(ErrorEnum.getErrorEnumByCode("99999"));
        assertEquals("", ErrorEnum.getDescribeByCode("99999"));
        assertEquals("", ErrorEnum.getDescribeByMessage("NoSuchMessage"));
        // A blank message is a miss too.
        assertEquals("", ErrorEnum.getDescribeByMessage(" "));
    }
}
