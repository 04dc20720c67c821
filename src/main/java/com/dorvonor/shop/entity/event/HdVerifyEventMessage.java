/*
 * Holds only the tab id given at construction; subscribers match on this class and read type.
 */
package com.dorvonor.shop.entity.event;

/**
 * EventBus message: type is the verify-list tab (cateInfo.id) to reload.
 */
public class HdVerifyEventMessage {
    public int type;

    public HdVerifyEventMessage(int type) {
        this.type = type;
    }
}
