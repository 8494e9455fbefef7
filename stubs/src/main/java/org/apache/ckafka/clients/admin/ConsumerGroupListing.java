// Stand-in for the org.apache.ckafka Kafka client: a consumer group as the admin client lists it.
package org.apache.ckafka.clients.admin;

public record ConsumerGroupListing(String groupId) {
}
