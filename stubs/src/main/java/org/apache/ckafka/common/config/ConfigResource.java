// Stand-in for the org.apache.ckafka Kafka client: a resource whose configs the admin client describes.
package org.apache.ckafka.common.config;

public record ConfigResource(Type type, String name) {

    public enum Type {
        TOPIC
    }
}
