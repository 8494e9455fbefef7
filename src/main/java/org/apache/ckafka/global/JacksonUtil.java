/*
 * Wraps one shared, statically configured Jackson ObjectMapper behind static helpers. The helpers
 * parse JSON text into trees, typed objects or typed lists, and serialize objects back to compact
 * or indented JSON. Each helper turns Jackson failures into the unchecked BusinessException; the
 * read helpers first log the offending input along with the cause. The mapper is configured in the
 * static initializer, which completes before any helper can run.
 */
package org.apache.ckafka.global;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JacksonUtil {
    private static final Logger log = LoggerFactory.getLogger(JacksonUtil.class);

    /**
     * This field is public and mutable, so any caller that reconfigures it changes the behavior of
     * every helper here.
     */
    public static final ObjectMapper objectMapper = new ObjectMapper();

    static {
        // Unknown JSON fields are ignored rather than failing. With case-insensitive matching
        // enabled below, {"USERNAME":"a"} still binds to a userName property.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        objectMapper.configure(SerializationFeature.INDENT_OUTPUT, false);
        objectMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);

        // The later setSerializationInclusion(NON_NULL) replaces both this setting and the
        // NON_EMPTY one above. The effective rule is that null properties are omitted while empty
        // strings and empty collections are still written.
        objectMapper.setDefaultPropertyInclusion(JsonInclude.Value.construct(JsonInclude.Include.ALWAYS, JsonInclude.Include.NON_NULL));
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }


    /**
     * This catches every Exception, not only IOException, so runtime failures while parsing also
     * surface as BusinessException.
     */
    public static JsonNode readTree(String source) {

        try {
            return objectMapper.readTree(source);
        } catch (Exception e) {
            log.error(String.format(" value: %s objectMapper readTree error %s ", source, e));
            throw new BusinessException(String.format(" value: %s objectMapper readTree error %s ", source, e));
        }

    }

    /**
     * A missing field makes get return null and asText throw NullPointerException; the broad catch
     * wraps that like a parse error. Non-text values come back as text, e.g. {"n":5} with
     * fieldName "n" gives "5".
     */
    public static String readNodeValueAsText(String source, String fieldName) {
        try {
            JsonNode jsonNode = objectMapper.readTree(source);

            return jsonNode.get(fieldName).asText();
        } catch (Exception e) {
            log.error(String.format(" value: %s objectMapper readTree error %s ", source, e));
            throw new BusinessException(String.format(" value: %s objectMapper readTree error %s ", source, e));
        }
    }

    public static <T> T readValue(String source,Class<T> tClass) {
        try {
            return objectMapper.readValue(source,tClass);
        } catch (IOException e) {
            log.error(String.format(" value: %s objectMapper readTree error %s ", source, e));
            throw new BusinessException(String.format(" value: %s objectMapper readTree error %s ", source, e));
        }
    }

    /**
     * The raw TypeReference leaves T to the caller's assignment. If the declared type disagrees
     * with the reference, the ClassCastException surfaces at the call site, outside this catch.
     */
    public static <T> T readValue(String source, TypeReference typeReference) {
        try {
            return (T) objectMapper.readValue(source,typeReference);
        } catch (IOException e) {
            log.error(String.format(" value: %s objectMapper readTree error %s ", source, e));
            throw new BusinessException(String.format(" value: %s objectMapper readTree error %s ", source, e));
        }
    }

    /**
     * Building an ArrayList-of-tClass JavaType makes Jackson create tClass elements, where a bare
     * List target would yield maps.
     */
    public static <T> List<T> readListValue(String source, Class<T> tClass) {
        try {
            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, tClass);
            return objectMapper.readValue(source,javaType);
        } catch (IOException e) {
            log.error(String.format(" value: %s objectMapper readTree error %s ", source, e));
            throw new BusinessException(String.format(" value: %s objectMapper readTree error %s ", source, e));
        }
    }

    /**
     * Serialization errors are wrapped here without being logged, unlike in the read helpers.
     */
    public static String writeAsString(Object o) {

        try {
            return objectMapper.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            throw new BusinessException(String.format("objectMapper readTree error %s ", e));
        }
    }

    /**
     * Uses a per-call pretty-printing writer, so the shared mapper keeps INDENT_OUTPUT off for
     * writeAsString.
     */
    public static String writeAsStringPretty(Object o){
        try {
            return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(o);
        } catch (JsonProcessingException e) {
            throw new BusinessException(String.format("objectMapper readTree error %s ", e));
        }
    }
}
