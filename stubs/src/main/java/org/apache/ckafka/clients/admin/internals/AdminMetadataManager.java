// Stand-in for the org.apache.ckafka Kafka client: the admin client's view of the cluster, asked of
// the kafka-clients admin client, each node passed through the CrossNetMetaData.
package org.apache.ckafka.clients.admin.internals;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.apache.ckafka.common.Node;
import org.apache.ckafka.global.CrossNetMetaData;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.KafkaFuture;

public class AdminMetadataManager {
    private final Admin admin;
    private final CrossNetMetaData crossNetMetaData;
    // Read by name through reflection in CrossNetCheckForJgwService.adminClusterInfo.
    private final AdminMetadataUpdater updater = new AdminMetadataUpdater();

    public AdminMetadataManager(Admin admin, CrossNetMetaData crossNetMetaData) {
        this.admin = admin;
        this.crossNetMetaData = crossNetMetaData;
    }

    /**
     * The controller as the cluster reports it, or null when it reports none.
     */
    public Node controller() {
        return Node.of(await(admin.describeCluster().controller()), crossNetMetaData);
    }

    private static <T> T await(KafkaFuture<T> future) {
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new KafkaException(e);
        }
    }

    public class AdminMetadataUpdater {

        /**
         * The broker nodes as the cluster reports them.
         */
        public List<Node> fetchNodes() {
            return await(admin.describeCluster().nodes()).stream()
                    .map(node -> Node.of(node, crossNetMetaData))
                    .collect(Collectors.toList());
        }
    }
}
