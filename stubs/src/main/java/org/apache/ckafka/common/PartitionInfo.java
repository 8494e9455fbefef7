// Stand-in for the org.apache.ckafka Kafka client: a topic partition and its leader, as the consumer lists it.
package org.apache.ckafka.common;

public record PartitionInfo(String topic, int partition, Node leader) {
}
