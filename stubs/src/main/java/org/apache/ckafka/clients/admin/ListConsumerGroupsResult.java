// Stand-in for the org.apache.ckafka Kafka client: the pending answer to a consumer group listing.
package org.apache.ckafka.clients.admin;

import java.util.Collection;

import org.apache.kafka.common.KafkaFuture;

public record ListConsumerGroupsResult(KafkaFuture<Collection<ConsumerGroupListing>> all) {
}
