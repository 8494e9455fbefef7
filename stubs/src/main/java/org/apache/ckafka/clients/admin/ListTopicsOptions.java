// Stand-in for the org.apache.ckafka Kafka client: the kafka-clients options of a topic listing.
package org.apache.ckafka.clients.admin;

public class ListTopicsOptions extends org.apache.kafka.clients.admin.ListTopicsOptions {
}
