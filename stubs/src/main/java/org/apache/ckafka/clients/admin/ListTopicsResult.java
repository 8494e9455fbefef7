// Stand-in for the org.apache.ckafka Kafka client: the pending answer to a topic listing.
package org.apache.ckafka.clients.admin;

import java.util.Collection;
import java.util.Set;

import org.apache.kafka.common.KafkaFuture;

public record ListTopicsResult(KafkaFuture<Collection<TopicListing>> listings, KafkaFuture<Set<String>> names) {
}
