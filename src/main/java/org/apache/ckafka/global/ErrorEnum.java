/*
 * Catalogs API error kinds as enum constants, each holding a numeric string code, a dotted error
 * name exposed as the message, and a human-readable description. The static lookups scan values()
 * in declaration order and return the first match. When several constants share a code or a
 * message, the earliest declared one wins. A miss returns an empty string, or null from
 * getErrorEnumByCode.
 */
package org.apache.ckafka.global;

import org.apache.commons.lang.StringUtils;

public enum ErrorEnum {

    /**
     * Codes are neither unique nor in numeric order: 20018 and 20028 repeat, and the 21xxx group
     * sits before 20022. The position of a new constant therefore decides whether a code lookup
     * can ever reach it.
     */
    InvalidParameter("20000", "InvalidParameter", "参数错误（包括参数格式、类型等错误）"),
    InvalidParameterValue("20001", "InvalidParameterValue", "参数取值错误"),
    MissingParameter("20002", "MissingParameter", "MissingParameter"),
    UnknownParameter("20003", "UnknownParameter", "未知参数错误，用户多传未定义的参数会导致错误"),
    AuthFailureSignatureExpire("20004", "AuthFailure.SignatureExpire", "CAM签名/鉴权错误"),
    InvalidParameterUnauthorizedOperation("20005", "InvalidParameter.UnauthorizedOperation", "CAM签名/鉴权错误"),
    InvalidParameterSecretIdNotFound("20006", "InvalidParameter.SecretIdNotFound", "密钥不存在"),
    AuthFailureSignatureFailure("20007", "InvalidParameter.SignatureFailure", "签名错误"),
    InvalidParameterTokenFailure("20008", "InvalidParameter.TokenFailure", "token错误"),
    InvalidParameterMFAFailure("20009", "InvalidParameter.MFAFailure", "MFA错误"),
    InvalidParameterInvalidSecretId("20010", "InvalidParameter.InvalidSecretId", "密钥非法（不是云API密钥类型）"),
    UnauthorizedOperation("20012", "UnauthorizedOperation", "未授权操作"),
    UnsupportedOperation("20013", "UnsupportedOperation", "操作不支持"),
    ResourceNotFound("20014", "ResourceNotFound", "资源不存在"),
    LimitExceeded("20015", "LimitExceeded", "超过配额限制"),
    ResourceUnavailable("20016", "ResourceUnavailable", "资源不可用"),
    ResourceInsufficient("20017", "ResourceInsufficient", "资源不足"),
    FailedOperation("20018", "FailedOperation", "操作失败"),
    /**
     * This shares code 20018 and the message FailedOperation with the constant above. So
     * getErrorEnumByCode("20018") and getDescribeByMessage("FailedOperation") both resolve to
     * FailedOperation and never to this constant, which is reachable only by name.
     */
    NotFoundMessage("20018", "FailedOperation", "查询的消息为空，请检查后重新操作"),
    ResourceInUse("20019", "ResourceInUse", "资源被占用"),
    DryRunOperation("20020", "DryRunOperation", "DryRun操作，代表请求将会是成功的，只是多传了DryRun参数"),
    ResourcesSoldOut("20021", "ResourcesSoldOut", "资源售罄。"),
    ZookeeperClusterExists("21022", "ZookeeperClusterExists", "Zookkeeper集群已经存在。"),
    ZookeeperClusterAddressFormatError("21023", "ZookeeperClusterAddressFormatError", "CVM逻辑集群的地址格式错误。"),
    ParamsZookeeperClusterNotExists("21024", "ParamsZookeeperClusterNotExists", "Zookeeper父集群不存在。"),
    ClusterNotAppIdError("21025", "ClusterNotAppIdError", "独占集群的AppId不存在。"),
    InvalidParameterValueWrongAction("20022", "InvalidParameterValue.WrongAction", "Action参数取值错误"),
    InvalidParameterRepetitionValue("20023", "InvalidParameterValue.RepetitionValue", "已存在相同参数"),
    InvalidParameterNotAllowedEmpty("20030","InvalidParameterValue.NotAllowedEmpty","参数不允许为空"),
    InvalidParameterValueVpcIdInvalid("20024","InvalidParameterValue.VpcIdInvalid","无效的 Vpc Id"),
    InvalidParameterValueSubnetIdInvalid("20025","InvalidParameterValue.SubnetIdInvalid","无效的 Subnet Id"),
    InvalidParameterValueZoneNotSupport("20026","InvalidParameterValue.ZoneNotSupport","无效的 zone"),
    InvalidParameterValueSubnetNotBelongToZone("20027","InvalidParameterValue.SubnetNotBelongToZone","Subnet不属于 zone"),
    InvalidParameterValueInstanceNotExist("20028","InvalidParameterValue.InstanceNotExist","实例不存在"),
    /**
     * Code 20028 is also used by InvalidParameterValueInstanceNotExist and by the next constant.
     * Lookups by "20028" return InvalidParameterValueInstanceNotExist, while a lookup by this
     * constant's own message string still finds it.
     */
    UnsupportedOperationBatchDelInstanceLimit("20028","UnsupportedOperation.BatchDelInstanceLimit","限制批量删除实例"),
    InvalidParameterTopicOrPartitionLimit("20028","InvalidParameter.TopicOrPartitionLimit","您的topic/partition已经达到实例上限，请升级实例增加配额。"),

    /**
     * Its message equals FailedOperation's, so getDescribeByMessage cannot return this describe
     * text; its code 20011 is unique, so code lookups do resolve here.
     */
    InternalErrorIllegalMessage("20011","FailedOperation","FailedOperation Error"),
    RouteOverLimit("20050", "LimitExceeded.RouteOverLimit", "路由数超过限制"),
    RouteSASLOverLimit("20051", "LimitExceeded.RouteSASLOverLimit", "SASL路由超过限制"),
    ShareClusterNotExist("20052", "ResourceNotFound.ShareClusterNotExists", "云上标准版集群未创建成功"),
    PrometheusOverLimit("20053", "LimitExceeded.PrometheusOverLimit", "prometheus监控vip超过限制"),
    PrometheusExportNotExist("20054", "LimitExceeded.PrometheusExportNotExist", "prometheus服务未启动"),
    AutoCreateConsumerGroupVersionNotExist("20055", "InvalidParameter.ConsumerGroupVersion", "describeAutoCreateConsumerGroup has no enable version"),
    AckDowngradeDONotExist("20056", "InvalidParameter.AckDowngradeDO", "AckDowngradeDO error"),

    /**
     * The lone semicolon ends the constant list; new constants go before it, each followed by a
     * comma.
     */
    ;

    /**
     * These fields are assigned only by the constructor and have no setters, so each constant's
     * three values stay as declared.
     */
    private String code;

    private String message;

    private String describe;

    ErrorEnum(String code, String message, String describe) {
        this.code = code;
        this.message = message;
        this.describe = describe;
    }


    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDescribe() {
        return describe;
    }



    /**
     * Linear scan over all constants; a null or unknown code fails every equals call and yields an
     * empty string. Since no constant has an empty message, an empty result signals a miss.
     */
    public static String getMessageByCode(String code){
        for (ErrorEnum value : ErrorEnum.values()) {
            if(value.getCode().equals(code)){
                return value.getMessage();
            }
        }
        return "";
    }

    /**
     * Unlike the String lookups, a miss here returns null, so callers must null-check before
     * calling getters on the result.
     */
    public static ErrorEnum getErrorEnumByCode(String code){
        for (ErrorEnum value : ErrorEnum.values()) {
            if(value.getCode().equals(code)){
                return value;
            }
        }
        return null;
    }


    /**
     * Follows the same first-match rule, e.g. "20018" gives FailedOperation's describe, not
     * NotFoundMessage's.
     */
    public static String getDescribeByCode(String code){
        for (ErrorEnum value : ErrorEnum.values()) {
            if(value.getCode().equals(code)){
                return value.getDescribe();
            }
        }
        return "";
    }

    /**
     * Matches on the dotted name, not the code. Blank input (null, empty or whitespace, per
     * StringUtils.isBlank) returns early without scanning.
     */
    public static String getDescribeByMessage(String message){
        if (StringUtils.isBlank(message)) {
            return "";
        }

        for (ErrorEnum value : ErrorEnum.values()) {
            if(value.getMessage().equals(message)){
                return value.getDescribe();
            }
        }
        return "";
    }



}
