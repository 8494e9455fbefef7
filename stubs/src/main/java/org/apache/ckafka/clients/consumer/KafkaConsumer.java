// Stand-in for the org.apache.ckafka Kafka client: a kafka-clients consumer whose listed partition
// leaders pass through the CrossNetMetaData it was made with. It connects where the brokers advertise.
package org.apache.ckafka.clients.consumer;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.ckafka.common.Node;
import org.apache.ckafka.common.PartitionInfo;
import org.apache.ckafka.global.CrossNetMetaData;

public class KafkaConsumer<K, V> implements AutoCloseable {
    private final org.apache.kafka.clients.consumer.KafkaConsumer<K, V> consumer;
    private final CrossNetMetaData crossNetMetaData;

    public KafkaConsumer(Properties properties, CrossNetMetaData crossNetMetaData) {
        this.consumer = new org.apache.kafka.clients.consumer.KafkaConsumer<>(properties);
        this.crossNetMetaData = crossNetMetaData;
    }

    public Map<String, List<PartitionInfo>> listTopics() {
        return consumer.listTopics().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                topic -> topic.getValue().stream()
                        .map(p -> new PartitionInfo(p.topic(), p.partition(), Node.of(p.leader(), crossNetMetaData)))
                        .collect(Collectors.toList())));
    }

    @Override
    public void close() {
        consumer.close();
    }
}
