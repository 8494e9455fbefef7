// Stand-in for the org.apache.ckafka Kafka client: hands every request to the kafka-clients admin
// client, which connects where the brokers advertise.
package org.apache.ckafka.clients.admin;

import java.time.Duration;
import java.util.Collection;
import java.util.stream.Collectors;

import org.apache.ckafka.clients.admin.internals.AdminMetadataManager;
import org.apache.ckafka.common.config.ConfigResource;
import org.apache.ckafka.global.CrossNetMetaData;
import org.apache.kafka.clients.admin.Admin;

public class KafkaAdminClient extends AdminClient {
    private final Admin admin;
    // Read by name through reflection in CrossNetCheckForJgwService.adminClusterInfo.
    private final AdminMetadataManager metadataManager;

    KafkaAdminClient(Admin admin, CrossNetMetaData crossNetMetaData) {
        this.admin = admin;
        this.metadataManager = new AdminMetadataManager(admin, crossNetMetaData);
    }

    @Override
    public ListTopicsResult listTopics(ListTopicsOptions options) {
        org.apache.kafka.clients.admin.ListTopicsResult result = admin.listTopics(options);
        // Listings keep only the topic name here, unlike a Kafka TopicListing, which also carries
        // the topic id and the internal flag.
        return new ListTopicsResult(result.listings().thenApply(listings -> listings.stream()
                .map(listing -> new TopicListing(listing.name()))
                .collect(Collectors.toList())), result.names());
    }

    @Override
    public DescribeConfigsResult describeConfigs(Collection<ConfigResource> resources) {
        return new DescribeConfigsResult(admin.describeConfigs(resources.stream()
                .map(resource -> new org.apache.kafka.common.config.ConfigResource(
                        org.apache.kafka.common.config.ConfigResource.Type.valueOf(resource.type().name()), resource.name()))
                .collect(Collectors.toList())).all());
    }

    @Override
    @SuppressWarnings("deprecation")
    public ListConsumerGroupsResult listConsumerGroups() {
        // Listings keep only the group id here, unlike a Kafka ConsumerGroupListing, which also
        // carries whether the group is simple.
        return new ListConsumerGroupsResult(admin.listConsumerGroups().all().thenApply(groups -> groups.stream()
                .map(group -> new ConsumerGroupListing(group.groupId()))
                .collect(Collectors.toList())));
    }

    @Override
    public DescribeConsumerGroupsResult describeConsumerGroups(Collection<String> groupIds) {
        return new DescribeConsumerGroupsResult(admin.describeConsumerGroups(groupIds).all());
    }

    @Override
    public void close(Duration timeout) {
        admin.close(timeout);
    }
}
