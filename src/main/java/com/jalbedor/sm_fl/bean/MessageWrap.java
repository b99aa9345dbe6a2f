/*
 * Immutable carrier of one message string, fixed at construction.
 */
package com.jalbedor.sm_fl.bean;

/**
 * EventBus 消息
 */
public class MessageWrap {
    public final String message;

    public MessageWrap(String message) {
        this.message = message;
    }
}
