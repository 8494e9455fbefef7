/*
 * Starts an in-process Kafka cluster, one node acting as both broker and controller, with SASL
 * PLAIN over plaintext, and seeds it as the plain-admin user. The constructor returns only after
 * the broker is ready and the topics and the group offset exist. close shuts the cluster down, and
 * main keeps one cluster running until the process stops.
 */
package org.apache.ckafka.global;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import lombok.SneakyThrows;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.security.auth.SecurityProtocol;
import org.apache.kafka.common.test.KafkaClusterTestKit;
import org.apache.kafka.common.test.TestKitNodes;

/**
 * 本地单节点 Kafka 集群（SASL PLAIN），带四个 topic 和一个已提交 offset 的消费组，供示例和测试使用
 */
public class LocalKafka implements AutoCloseable {
    public static final String USER = "plain-user1";
    public static final String PASSWORD = "plain-user1-secret";
    /**
     * 密码带双引号和反斜杠的用户
     */
    public static final String QUOTED_USER = "quoted-user";
    public static final String QUOTED_PASSWORD = "pass\"word\\";

    private final KafkaClusterTestKit cluster;

    public LocalKafka() throws Exception {
        // Each user_<name> entry defines one account's password. The quoted password is
        // backslash-escaped inside the quoted JAAS value, so once parsed it equals
        // QUOTED_PASSWORD.
        String jaasConfig = "org.apache.kafka.common.security.plain.PlainLoginModule required"
                + " username=\"plain-admin\" password=\"plain-admin-secret\""
                + " user_plain-admin=\"plain-admin-secret\" user_" + USER + "=\"" + PASSWORD + "\""
                + " user_" + QUOTED_USER + "=\"pass\\\"word\\\\\";";
        cluster = new KafkaClusterTestKit.Builder(new TestKitNodes.Builder().setCombined(true)
                .setNumBrokerNodes(1).setNumControllerNodes(1)
                .setBrokerSecurityProtocol(SecurityProtocol.SASL_PLAINTEXT)
                .setControllerSecurityProtocol(SecurityProtocol.SASL_PLAINTEXT).build())
                .setConfigProp("allow.everyone.if.no.acl.found", "true")
                .setConfigProp("offsets.topic.replication.factor", "1")
                .setConfigProp("listener.name.external.plain.sasl.jaas.config", jaasConfig)
                .build();
        // format must come before startup, and waiting for ready brokers keeps the seeding below
        // from racing the startup.
        cluster.format();
        cluster.startup();
        cluster.waitForReadyBrokers();
        // Starts from the kit's client properties and adds a SASL PLAIN login as plain-admin.
        Properties adminProps = cluster.clientProperties();
        adminProps.put("security.protocol", "SASL_PLAINTEXT");
        adminProps.put("sasl.mechanism", "PLAIN");
        adminProps.put("sasl.jaas.config", "org.apache.kafka.common.security.plain.PlainLoginModule required"
                + " username=\"plain-admin\" password=\"plain-admin-secret\";");
        try (Admin admin = Admin.create(adminProps)) {
            // orders gets three partitions and the rest one each; each all().get() blocks until
            // done and rethrows a failure.
            admin.createTopics(List.of(new NewTopic("orders", 3, (short) 1), new NewTopic("payments", 1, (short) 1),
                    new NewTopic("users", 1, (short) 1), new NewTopic("logs", 1, (short) 1))).all().get();
            // Committing offset 0 on orders partition 0 creates the group orders-group.
            admin.alterConsumerGroupOffsets("orders-group",
                    Map.of(new TopicPartition("orders", 0), new OffsetAndMetadata(0))).all().get();
        }
    }

    public String bootstrapServers() {
        return cluster.bootstrapServers();
    }

    @Override
    @SneakyThrows
    public void close() {
        cluster.close();
    }

    public static void main(String[] args) throws Exception {
        LocalKafka kafka = new LocalKafka();
        Runtime.getRuntime().addShutdownHook(new Thread(kafka::close));
        System.out.println("bootstrap.servers=" + kafka.bootstrapServers());
        System.out.println("user=" + USER + " password=" + PASSWORD);
        System.out.println("Running until stopped (Ctrl-C).");
        Thread.currentThread().join();
    }
}
