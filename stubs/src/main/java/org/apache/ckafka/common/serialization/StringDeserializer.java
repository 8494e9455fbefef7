// Stand-in for the org.apache.ckafka Kafka client: the kafka-clients StringDeserializer under the name
// that the consumer's properties give.
package org.apache.ckafka.common.serialization;

public class StringDeserializer extends org.apache.kafka.common.serialization.StringDeserializer {
}
