/*
 * An event with no fields, posted on EventBus after an accept or reject succeeds.
 */
package com.dorvonor.shop.assistance.vo;

public class RefreshMemberEventMsg {
}
