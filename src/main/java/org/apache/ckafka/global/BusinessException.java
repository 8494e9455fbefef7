/*
 * Unchecked exception that carries only a message, set by its one constructor.
 */
package org.apache.ckafka.global;

/**
 * 业务异常：检测失败或 JSON 读写失败时抛出，只带一条消息
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }
}
