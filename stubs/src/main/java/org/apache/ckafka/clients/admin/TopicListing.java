// Stand-in for the org.apache.ckafka Kafka client: a topic as the admin client lists it.
package org.apache.ckafka.clients.admin;

public record TopicListing(String name) {
}
