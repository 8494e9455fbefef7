// Stand-in for the org.apache.ckafka Kafka client: the pending kafka-clients descriptions of consumer groups.
package org.apache.ckafka.clients.admin;

import java.util.Map;

import org.apache.kafka.clients.admin.ConsumerGroupDescription;
import org.apache.kafka.common.KafkaFuture;

public record DescribeConsumerGroupsResult(KafkaFuture<Map<String, ConsumerGroupDescription>> all) {
}
