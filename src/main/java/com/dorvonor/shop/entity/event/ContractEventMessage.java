/*
 * Holds only the tab index given at construction; subscribers match on this class and read type.
 */
package com.dorvonor.shop.entity.event;

/**
 * EventBus message: type is the tab index of the contact list to reload.
 */
public class ContractEventMessage {
    public int type;

    public ContractEventMessage(int type) {
        this.type = type;
    }
}
