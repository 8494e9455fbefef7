/*
 * Integration tests of CrossNetCheckForJgwService against one LocalKafka cluster, started before
 * the first test of the class and closed after the last, so every test shares its topics and
 * users.
 */
package org.apache.ckafka.global;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.ckafka.common.Node;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CrossNetCheckForJgwServiceTest {
    private static LocalKafka kafka;
    private static String bootstrap;
    private static int port;

    @BeforeAll
    static void startKafka() throws Exception {
        kafka = new LocalKafka();
        bootstrap = kafka.bootstrapServers();
        // The port is the text after the last colon of the bootstrap string, e.g. localhost:9092
        // gives 9092; the expected nodes and address mappings are built from it.
        port = Integer.parseInt(bootstrap.substring(bootstrap.lastIndexOf(':') + 1));
    }

    @AfterAll
    static void stopKafka() {
        kafka.close();
    }

    private static CrossNetCheckForJgwService.CrossNetAclModel acl(String userName, String password) {
        CrossNetCheckForJgwService.CrossNetAclModel aclModel = new CrossNetCheckForJgwService.CrossNetAclModel();
        aclModel.setUserName(userName);
        aclModel.setUserPassWord(password);
        return aclModel;
    }

    @Test
    void checkCrossNetPassesWithCredentialsAndAddressMap() {
        Map<String, String> ipMap = Map.of(bootstrap, "127.0.0.1:" + port);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The check's report goes to standard error, so it is captured here, and finally restores
        // the stream even if the call throws.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            assertDoesNotThrow(() -> CrossNetCheckForJgwService.checkCrossNet("test", ipMap, bootstrap,
                    acl(LocalKafka.USER, LocalKafka.PASSWORD)));
        } finally {
            System.setErr(err);
        }
        // The INFO lines are the check's report: the partition leaders as the map rewrites them, the topic count.
        String report = log.toString(StandardCharsets.UTF_8);
        assertTrue(report.contains("leader=Node(id=0, host=127.0.0.1, port=" + port + ")"), report);
        // 4 is the count of topics that LocalKafka creates.
        assertTrue(report.contains("adminClient.listTopics size:4"), report);
    }

    @Test
    void adminClusterInfoReturnsBrokerNodesAndController() {
        CrossNetCheckForJgwService.CrossClusterInfo info = CrossNetCheckForJgwService.adminClusterInfo("test",
                bootstrap, acl(LocalKafka.USER, LocalKafka.PASSWORD));
        // No address map is given here, so the expected node keeps the advertised host localhost.
        Node broker = new Node(0, "localhost", port);
        assertEquals(List.of(broker), info.getNodes());
        assertEquals(broker, info.getController());
    }

    @Test
    void checkCrossNetFailsOnWrongPasswordAndEscapesQuotesAndBackslashes() {
        assertThrows(BusinessException.class, () -> CrossNetCheckForJgwService.checkCrossNet("test", Map.of(),
                bootstrap, acl(LocalKafka.USER, "wrong-secret")));
        // A user whose password holds a double quote and a backslash must still log in.
        assertDoesNotThrow(() -> CrossNetCheckForJgwService.checkCrossNet("test", Map.of(), bootstrap,
                acl(LocalKafka.QUOTED_USER, LocalKafka.QUOTED_PASSWORD)));
    }

    @Test
    void subList3KeepsAtMostThreeElements() {
        assertEquals(List.of(1, 2, 3), CrossNetCheckForJgwService.subList3(List.of(1, 2, 3, 4)));
        List<Integer> shortList = List.of(1, 2);
        // Three or fewer elements give back the same list instance, not a copy; null gives null.
        assertSame(shortList, CrossNetCheckForJgwService.subList3(shortList));
        assertNull(CrossNetCheckForJgwService.subList3(null));
    }
}
