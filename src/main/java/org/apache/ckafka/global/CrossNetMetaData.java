/*
 * Holds the cross-network settings of one source connection and a table that swaps broker
 * addresses for client-reachable ones. A JSON text of string pairs is parsed into
 * clientAdvertiseIpMap at construction and on each setAndUpdateClientAdvertiseIpMap call, with new
 * entries merged over old ones. replaceHost looks up a plain string key, while replaceNode looks
 * up "host:port" and rewrites the Node in place. The user value only tags log lines.
 */
package org.apache.ckafka.global;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;
import org.apache.ckafka.common.Node;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class CrossNetMetaData {
    private Logger log = LoggerFactory.getLogger(CrossNetMetaData.class);
    /**
     * Table from original address to replacement; merges lock on it, and nothing in this class
     * removes entries, so they are only added or overwritten.
     */
    public ConcurrentHashMap<String, String> clientAdvertiseIpMap = new ConcurrentHashMap<>();

    // connector所需配置 如组播组信息
    private Map<String, String> connectConfig;
    
    private String sourceNetworkType;
    private String sourceAclEnable;
    private String sourceVpcId;
    private String sourceUserName;
    private String sourcePassword;
    private String sourceCrossNetId;
    private String sourceCrossNetResourceUniqueId;
    private String sourceConnectId; //访问任务id
    
    private Long srcAppId;
    private String srcUin;

    // 跨网对接专线url
    private String sourceJgwUrl;
    private String user;

    /**
     * Raw JSON source of the map; needReplace and replaceHost check it to tell whether any mapping
     * was configured.
     */
    private String clientAdvertiseIpMapString;

    public CrossNetMetaData(String clientAdvertiseIpMapString, String user) {
        this.clientAdvertiseIpMapString = clientAdvertiseIpMapString;
        this.user = user;
        updateClientAdvertiseIpMap();
    }

    public void setAndUpdateClientAdvertiseIpMap(String clientAdvertiseIpMapString) {
        this.clientAdvertiseIpMapString = clientAdvertiseIpMapString;
        log.info("{}  setAndUpdateClientAdvertiseIpMap:{}", user,  clientAdvertiseIpMapString);
        // Because the update merges, keys from an earlier string that are missing from this one
        // keep their old targets.
        updateClientAdvertiseIpMap();
    }

    public boolean needReplace(){
        // Replacement is needed only when the text is non-empty and the map holds at least one
        // entry.
        if(StringUtils.isEmpty(clientAdvertiseIpMapString)){
            log.info("{}  needReplace false", user);
            return false;
        } else if(clientAdvertiseIpMap == null || clientAdvertiseIpMap.isEmpty()){
            log.info("{}  needReplace false", user);
            return false;
        } else{
            log.info("{}  needReplace true", user);
            return true;
        }
    }

    // 连接多个集群，更新ip映射关系，后面的会更新前面的
    public void updateClientAdvertiseIpMap(){
        if(StringUtils.isEmpty(clientAdvertiseIpMapString)){
            log.info("{} updateClientAdvertiseIpMap  props null!", user);
            return;
        }

        HashMap<String, String> clientAdvertiseIpMapTmp =
                JacksonUtil.readValue(clientAdvertiseIpMapString,
                        new TypeReference<HashMap<String, String>>(){});
        if(!clientAdvertiseIpMapTmp.isEmpty()){
            // Locking on the map keeps the before, put and after log lines of one merge together
            // when calls overlap.
            synchronized (clientAdvertiseIpMap) {
                log.info("{} updateClientAdvertiseIpMapString before:{}", user, clientAdvertiseIpMap);
                clientAdvertiseIpMap.putAll(clientAdvertiseIpMapTmp);
                log.info("{} updateClientAdvertiseIpMapString final:{}", user, clientAdvertiseIpMap);
            }
        }
    }

    public String replaceHost(String host) {
        // Only a null text skips the lookup; an empty text still falls through to whatever the map
        // holds.
        if(clientAdvertiseIpMapString == null){
            log.info("{} props null! not replace:{}", user, host);
            return host;
        }

        if (clientAdvertiseIpMap != null && !clientAdvertiseIpMap.isEmpty() && clientAdvertiseIpMap.containsKey(host)) {
            // A key mapped to an empty string keeps the original, so the host is returned
            // unchanged.
            if(StringUtils.isEmpty(clientAdvertiseIpMap.get(host))){
                log.info("{} not replace empty:{}", user, host);
                return host;
            }

            String replaceHostPortAfter = clientAdvertiseIpMap.get(host);

            log.info("{} before:{} replaceHostAfter:{}", user, host, replaceHostPortAfter);
            return replaceHostPortAfter;
        } else {
            log.info("{} not replace not have:{}", user, host);
        }
        return host;
    }

    public String replaceNode(Node node) {
        String replaceHostPortAfter = null;
        if(node != null){
            // The key is host and port joined by ':', e.g. broker-1 and 9092 give "broker-1:9092".
            replaceHostPortAfter = clientAdvertiseIpMap.get(node.getHost() + ":" + node.getPort());
            if (StringUtils.isNotEmpty(replaceHostPortAfter)) {
                node.setHost(replaceHostPortAfter.split(":")[0]);
                node.setPort(Integer.valueOf(replaceHostPortAfter.split(":")[1]));
            }
            log.info(user + " GlobeConfigUtil before:" + node + " replaceHostAfter:" + replaceHostPortAfter);
        }else{
            // A null node is rejected with an unchecked exception carrying the user tag.
            throw new RuntimeException(user + " node is error");
        }
        return replaceHostPortAfter;
    }

    @Override
    public String toString() {
        return "CrossNetMetaData{" +
                "clientAdvertiseIpMap=" + clientAdvertiseIpMap +
                ", sourceNetworkType='" + sourceNetworkType + '\'' +
                ", sourceAclEnable='" + sourceAclEnable + '\'' +
                ", sourceVpcId='" + sourceVpcId + '\'' +
                ", sourceUserName='" + sourceUserName + '\'' +
                ", sourcePassword='" + sourcePassword + '\'' +
                ", sourceCrossNetId='" + sourceCrossNetId + '\'' +
                ", sourceCrossNetResourceUniqueId='" + sourceCrossNetResourceUniqueId + '\'' +
                ", sourceConnectId='" + sourceConnectId + '\'' +
                ", srcAppId=" + srcAppId +
                ", srcUin='" + srcUin + '\'' +
                ", sourceJgwUrl='" + sourceJgwUrl + '\'' +
                ", user='" + user + '\'' +
                ", clientAdvertiseIpMapString='" + clientAdvertiseIpMapString + '\'' +
                '}';
    }
}
