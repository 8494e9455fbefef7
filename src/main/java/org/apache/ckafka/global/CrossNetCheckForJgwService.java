/*
 * Checks that a cluster reached through a bootstrap address can be used across networks, and reads
 * its broker and controller nodes. checkCrossNet wraps the IP map in a CrossNetMetaData, builds
 * client properties, adds SASL/PLAIN settings when credentials are given, then runs a consumer
 * topic listing followed by admin calls for topics, topic configs and consumer groups; each check
 * turns any exception into a BusinessException. adminClusterInfo makes one short listTopics call
 * so the admin client gathers metadata, then reads nodes and controller from the client's internal
 * metadata manager by reflection. The helpers escape JAAS values and trim lists to three.
 */
package org.apache.ckafka.global;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import lombok.Data;
import org.apache.ckafka.clients.admin.AdminClient;
import org.apache.ckafka.clients.admin.ConsumerGroupListing;
import org.apache.ckafka.clients.admin.DescribeConfigsResult;
import org.apache.ckafka.clients.admin.DescribeConsumerGroupsResult;
import org.apache.ckafka.clients.admin.KafkaAdminClient;
import org.apache.ckafka.clients.admin.ListConsumerGroupsResult;
import org.apache.ckafka.clients.admin.ListTopicsOptions;
import org.apache.ckafka.clients.admin.ListTopicsResult;
import org.apache.ckafka.clients.admin.TopicListing;
import org.apache.ckafka.clients.admin.internals.AdminMetadataManager;
import org.apache.ckafka.clients.consumer.KafkaConsumer;
import org.apache.ckafka.common.Node;
import org.apache.ckafka.common.PartitionInfo;
import org.apache.ckafka.common.config.ConfigResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrossNetCheckForJgwService {
    private static final Logger logger = LoggerFactory.getLogger(CrossNetCheckForJgwService.class);

    /**
     * The same Properties and CrossNetMetaData feed both checks; the consumer check runs first, so
     * if it throws, the admin check never runs.
     */
    public static void checkCrossNet(String connectResourceDOResourceId, Map<String, String> ipMap, String brokerAddress, CrossNetAclModel crossNetAclModel) throws BusinessException {
        //需要检查消费信息
        Properties vpcPros = new Properties();
        vpcPros.put("client.advertise.ip.map", JacksonUtil.writeAsString(ipMap));
        CrossNetMetaData crossNetMetaData = new CrossNetMetaData(JacksonUtil.writeAsString(ipMap), "CrossNetCheckForJgwService");
        crossNetMetaData.setAndUpdateClientAdvertiseIpMap(JacksonUtil.writeAsString(ipMap));
        crossNetMetaData.updateClientAdvertiseIpMap();
        logger.info(connectResourceDOResourceId + "ipMap:"
                + crossNetMetaData.clientAdvertiseIpMap + ":need replace" + crossNetMetaData.needReplace());
        logger.info("{}:接入点 brokerAddress:{}", connectResourceDOResourceId, brokerAddress);

        Properties props = new Properties();
        // 设置接入点
        props.put("bootstrap.servers", brokerAddress);
        // One Properties object carries serializer, deserializer, producer and connection keys so
        // the consumer and the admin client can share it.
        props.put("key.serializer", "org.apache.ckafka.common.serialization.StringSerializer");
        props.put("value.serializer", "org.apache.ckafka.common.serialization.StringSerializer");
        // 30000 ms, so a blocking client call waits up to 30 seconds here, against 5 seconds in
        // adminClusterInfo.
        props.put("max.block.ms", 30000);
        props.put("retries", 5);

        props.put("acks", "1");
        props.put("enable.idempotence", false);
        // Waits 3000 ms (3 s) between reconnect attempts to a broker.
        props.put("reconnect.backoff.ms", 3000);

        props.put("key.deserializer", "org.apache.ckafka.common.serialization.StringDeserializer");
        props.put("value.deserializer", "org.apache.ckafka.common.serialization.StringDeserializer");

        // Runs after every other key is set; with a null model the properties carry no security
        // settings.
        initSaslPlainText(props, crossNetAclModel);

        consumerCheck(connectResourceDOResourceId, props, crossNetMetaData);
        adminCheck(connectResourceDOResourceId, props, crossNetMetaData);
    }

    @SuppressWarnings({"PMD.EmptyCatchBlock","all"})
    private static void consumerCheck(String connectResourceDOResourceId, Properties props, CrossNetMetaData crossNetMetaData) {
        logger.info("{} consumer.listTopics检测", connectResourceDOResourceId);
        // The try-with-resources block closes the consumer on success and on failure; the
        // CrossNetMetaData goes to the consumer constructor.
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props, crossNetMetaData)) {
            Map<String, List<PartitionInfo>> topicList = consumer.listTopics();
            logger.info("{}【Check pass】consumer.listTopics size :{}", connectResourceDOResourceId, topicList.size());
            // The counter caps logging at three topics: entries are logged at i = 0, 1 and 2, and
            // the loop breaks when i reaches 3.
            int i = 0;
            for (Map.Entry<String, List<PartitionInfo>> topicInfoMap : topicList.entrySet()) {
                //避免刷太多日志
                if (i > 2) {
                    break;
                }
                logger.info("{}【Check pass】consumer.listTopics key:{}", connectResourceDOResourceId, topicInfoMap.getKey());
                logger.info("{}【Check pass】consumer.listTopics value:{}", connectResourceDOResourceId, topicInfoMap.getValue());
                i++;
            }
        } catch (Exception e) {
            // The original exception reaches only this log line; the BusinessException thrown next
            // carries just a message.
            logger.error(connectResourceDOResourceId + "checkCrossNet consumerCheck error", e);
            throw new BusinessException("checkCrossNet consumer.listTopics error");
        }
    }

    @SuppressWarnings({"PMD.EmptyCatchBlock","all"})
    private static void adminCheck(String connectResourceDOResourceId, Properties props, CrossNetMetaData crossNetMetaData) {
        logger.info("{}:AdminClient检测", connectResourceDOResourceId);
        // The admin client also receives the CrossNetMetaData, and try-with-resources closes it
        // when the check ends.
        try (AdminClient adminClient = AdminClient.create(props, crossNetMetaData)) {
            ListTopicsOptions options = new ListTopicsOptions();
            // Internal topics are left out of the listing.
            options.listInternal(false);
            ListTopicsResult listTopicsResult = adminClient.listTopics(options);
            // Waits at most 1 second for the listings; a timeout lands in the catch below and
            // fails the check.
            Collection<TopicListing> topicList = listTopicsResult.listings().get(1, TimeUnit.SECONDS);
            logger.info("{} 【Check pass】 adminClient.listTopics size:{}",
                    connectResourceDOResourceId, topicList.size());

            // 获取前三个topic的配置
            if (listTopicsResult != null && listTopicsResult.names() != null && !listTopicsResult.names().get().isEmpty()) {
                // Topic configs are described only when the name list is non-empty; names().get()
                // waits without a timeout.
                Collection<ConfigResource> resources = new ArrayList<>();
                // Same counting as in consumerCheck: at most the first three names go into the
                // describe request.
                int i = 0;
                for (String name : listTopicsResult.names().get()) {
                    //避免刷太多日志
                    if (i > 2) {
                        break;
                    }
                    resources.add(new ConfigResource(ConfigResource.Type.TOPIC, name));
                    i++;
                }
                // all().get() below waits until the configs of every requested topic arrive, so
                // one failing topic fails the whole check.
                DescribeConfigsResult describeConfigsResult = adminClient.describeConfigs(resources);
                logger.info("{} 【Check pass】 adminClient.describeConfigs:{}", connectResourceDOResourceId,
                        describeConfigsResult.all().get().toString());
            }

            // all().get() is read once for the log and once for the loop; each get waits without a
            // timeout.
            ListConsumerGroupsResult listConsumerGroupsResult = adminClient.listConsumerGroups();
            logger.info("{} 【Check pass】 adminClient.listConsumerGroups:{}", connectResourceDOResourceId,
                    listConsumerGroupsResult.all().get());

            for (ConsumerGroupListing consumerGroupListing : listConsumerGroupsResult.all().get()) {
                // One describe request per group, each awaited before the next starts, so the
                // check takes longer as the group count grows.
                DescribeConsumerGroupsResult describeConsumerGroupsResult = adminClient
                        .describeConsumerGroups(Collections.singletonList(consumerGroupListing.groupId()));
                logger.info("{} 【Check pass】 adminClient.describeConsumerGroups:{}", connectResourceDOResourceId
                        , describeConsumerGroupsResult.all().get());
            }

        } catch (Exception e) {
            // SLF4J treats the trailing exception as the throwable, so the stack trace is logged
            // after the id fills the placeholder.
            logger.error("{} adminClient check error", connectResourceDOResourceId, e);
            throw new BusinessException("adminClient check error!");
        }
    }

    /**
     * 获取集群的broker节点和控制器节点信息
     */
    public static CrossClusterInfo adminClusterInfo(String connectResourceDOResourceId, String brokerAddress, CrossNetAclModel crossNetAclModel) {
        // Builds its own properties; the settings match checkCrossNet except for the 5 s block
        // time and the serializer class names.
        logger.info("{}:adminClusterInfo brokerAddress:{}", connectResourceDOResourceId, brokerAddress);
        Properties props = new Properties();
        // 设置接入点
        props.put("bootstrap.servers", brokerAddress);
        props.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        props.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        props.put("max.block.ms", 5000);
        props.put("retries", 5);

        props.put("acks", "1");
        props.put("enable.idempotence", false);
        props.put("reconnect.backoff.ms", 3000);

        props.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        props.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");

        initSaslPlainText(props, crossNetAclModel);

        CrossClusterInfo cluster = null;
        // No IP map JSON is passed here and no update call is made on the metadata object.
        CrossNetMetaData crossNetMetaData = new CrossNetMetaData("", "adminClusterInfo");

        // Created outside the try blocks so that the finally below closes it; an exception from
        // create itself propagates unwrapped.
        AdminClient adminClient = AdminClient.create(props, crossNetMetaData);
        // The listing result is discarded; the call lets the client fetch cluster metadata. A
        // failure or the 1 s timeout is only warned about, so reflection still reads whatever
        // metadata the client holds by then.
        try {
            ListTopicsOptions options = new ListTopicsOptions();
            options.listInternal(false);
            ListTopicsResult listTopicsResult = adminClient.listTopics(options);
            listTopicsResult.names().get(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            logger.warn(connectResourceDOResourceId + " CrossClusterInfo listTopics exception maybe timeout", e);
        }

        try {
            //使用反射获取 node和controller信息
            Field metadataManagerField = KafkaAdminClient.class.getDeclaredField("metadataManager");
            metadataManagerField.setAccessible(true);
            AdminMetadataManager metadataManager = (AdminMetadataManager) metadataManagerField.get(adminClient);

            Field updaterField = AdminMetadataManager.class.getDeclaredField("updater");
            updaterField.setAccessible(true);
            AdminMetadataManager.AdminMetadataUpdater updater = (AdminMetadataManager.AdminMetadataUpdater) updaterField.get(metadataManager);

            // cluster is set only after both fields are read; a missing field or denied access
            // throws a BusinessException instead of returning null.
            cluster = new CrossClusterInfo();
            //当前已配置的broker节点
            cluster.setNodes(updater.fetchNodes());
            //集群当前的控制器节点
            cluster.setController(metadataManager.controller());
            logger.info("{} CrossClusterInfo:{}", connectResourceDOResourceId, cluster);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            logger.error(connectResourceDOResourceId + " CrossClusterInfo get field exception", e);
            throw new BusinessException("CrossClusterInfo get field exception");
        } finally {
            if (adminClient != null) {
                // Runs on success and on failure, waiting up to 1 second for the client to shut
                // down.
                adminClient.close(Duration.ofSeconds(1));
            }
        }
        return cluster;
    }

    /**
     * 返回集合前三个
     */
    public static <T> List<T> subList3(List<T> list) {
        // For a list of 5 elements this returns a view of the first 3, backed by the original
        // list; a null list or one with 3 or fewer elements comes back unchanged.
        if (list != null && list.size() > 3) {
            return list.subList(0, 3);
        }
        return list;
    }

    /**
     * 跨网相关
     */
    @Data
    public static class CrossNetAclModel {
        /**
         * sasl 认证的用户名
         */
        private String userName;

        /**
         * sasl 认证的用户密码
         */
        private String userPassWord;
    }

    /**
     * 配置 SASL_PLAINTEXT 认证
     *
     * @param props
     * @param aclModel
     */
    private static void initSaslPlainText(Properties props, CrossNetAclModel aclModel) {
        // Values are escaped because they sit inside double quotes in the JAAS string; for example
        // a user name a"b becomes username="a\"b".
        if (aclModel != null) {
            final String prefix = "org.apache.ckafka.common.security.plain.PlainLoginModule";

            String username = escapeJaasValue(aclModel.getUserName());
            String password = escapeJaasValue(aclModel.getUserPassWord());
            String jaasConfig = String.format("%s required username=\"%s\" password=\"%s\";",
                    prefix, username, password);
            props.put("security.protocol", "SASL_PLAINTEXT");
            props.put("sasl.jaas.config", jaasConfig);
            props.put("sasl.mechanism", "PLAIN");
        }
    }

    /**
     * 转义 jaas 配置中引号内的反斜杠和双引号
     */
    private static String escapeJaasValue(String value) {
        // A null value stays null, and String.format then writes the text null into the JAAS
        // string.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again: a\"b becomes a\\\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * cluster Bean
     */
    @Data
    public static final class CrossClusterInfo {
        /**
         * Filled by adminClusterInfo: nodes from the updater's fetchNodes, controller from the
         * metadata manager.
         */
        private List<Node> nodes;
        private Node controller;
    }

}
