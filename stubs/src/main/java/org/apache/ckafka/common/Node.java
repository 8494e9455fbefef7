// Stand-in for the org.apache.ckafka Kafka client: a mutable broker node, made from the kafka-clients
// node and rewritten by the client's CrossNetMetaData.
package org.apache.ckafka.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import org.apache.ckafka.global.CrossNetMetaData;

@Data
@AllArgsConstructor
public class Node {
    private int id;
    private String host;
    private int port;

    /**
     * Copies a kafka-clients node and passes it through the address map; no node gives null.
     */
    public static Node of(org.apache.kafka.common.Node node, CrossNetMetaData crossNetMetaData) {
        if (node == null || node.isEmpty()) {
            return null;
        }
        Node copy = new Node(node.id(), node.host(), node.port());
        crossNetMetaData.replaceNode(copy);
        return copy;
    }
}
