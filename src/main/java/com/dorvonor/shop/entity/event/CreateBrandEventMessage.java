package com.dorvonor.shop.entity.event;

/**
 * EventBus message with no payload: posting it tells the subscribed screens to reload.
 */
public class CreateBrandEventMessage {
}
