// Stand-in for the org.apache.ckafka Kafka client: the pending kafka-clients configs of the described resources.
package org.apache.ckafka.clients.admin;

import java.util.Map;

import org.apache.kafka.clients.admin.Config;
import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.config.ConfigResource;

public record DescribeConfigsResult(KafkaFuture<Map<ConfigResource, Config>> all) {
}
