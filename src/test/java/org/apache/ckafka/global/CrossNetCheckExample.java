/*
 * Runs both cross-network checks from the command line and prints the outcome of each: args[0] is
 * the bootstrap address, args[1] and args[2] the SASL user and password, and args[3] a JSON
 * address map, which is empty when absent.
 */
package org.apache.ckafka.global;

import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * 示例：args 为 BOOTSTRAP [USER PASSWORD [IPMAP_JSON]]
 */
public class CrossNetCheckExample {

    public static void main(String[] args) {
        String brokerAddress = args[0];
        CrossNetCheckForJgwService.CrossNetAclModel aclModel = null;
        // The credentials need both args[1] and args[2]; with fewer than three arguments the model
        // stays null.
        if (args.length > 2) {
            aclModel = new CrossNetCheckForJgwService.CrossNetAclModel();
            aclModel.setUserName(args[1]);
            aclModel.setUserPassWord(args[2]);
        }
        Map<String, String> ipMap = JacksonUtil.readValue(args.length > 3 ? args[3] : "{}",
                new TypeReference<Map<String, String>>() {});
        try {
            CrossNetCheckForJgwService.checkCrossNet("example", ipMap, brokerAddress, aclModel);
            System.out.println("checkCrossNet passed");
        } catch (BusinessException e) {
            System.out.println("checkCrossNet failed: " + e.getMessage());
        }
        // Its own try, so this runs whatever the outcome of checkCrossNet.
        try {
            System.out.println("adminClusterInfo: "
                    + CrossNetCheckForJgwService.adminClusterInfo("example", brokerAddress, aclModel));
        } catch (RuntimeException e) {
            System.out.println("adminClusterInfo failed: " + e.getMessage());
        }
    }
}
