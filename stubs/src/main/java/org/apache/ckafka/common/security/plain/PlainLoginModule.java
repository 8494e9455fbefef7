// Stand-in for the org.apache.ckafka Kafka client: the kafka-clients SASL PLAIN login module under the
// name that the JAAS entry gives.
package org.apache.ckafka.common.security.plain;

public class PlainLoginModule extends org.apache.kafka.common.security.plain.PlainLoginModule {
}
