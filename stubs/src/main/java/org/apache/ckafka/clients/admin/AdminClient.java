// Stand-in for the org.apache.ckafka Kafka client: the admin client, made with the CrossNetMetaData
// that rewrites the nodes it hands back.
package org.apache.ckafka.clients.admin;

import java.time.Duration;
import java.util.Collection;
import java.util.Properties;

import org.apache.ckafka.common.config.ConfigResource;
import org.apache.ckafka.global.CrossNetMetaData;

/**
 * Wraps a kafka-clients Admin built from the properties, together with the CrossNetMetaData;
 * close() passes Long.MAX_VALUE milliseconds.
 */
public abstract class AdminClient implements AutoCloseable {

    public static AdminClient create(Properties properties, CrossNetMetaData crossNetMetaData) {
        return new KafkaAdminClient(org.apache.kafka.clients.admin.Admin.create(properties), crossNetMetaData);
    }

    public abstract ListTopicsResult listTopics(ListTopicsOptions options);

    public abstract DescribeConfigsResult describeConfigs(Collection<ConfigResource> resources);

    public abstract ListConsumerGroupsResult listConsumerGroups();

    public abstract DescribeConsumerGroupsResult describeConsumerGroups(Collection<String> groupIds);

    public abstract void close(Duration timeout);

    @Override
    public void close() {
        close(Duration.ofMillis(Long.MAX_VALUE));
    }
}
