/*
 * Holds one flag set at construction; subscribers read isLogin to tell a login from a logout.
 */
package com.dorvonor.shop.entity.event;

/**
 * EventBus message posted after a login (isLogin true) or a logout (isLogin false).
 */
public class LoginEventMessage {
    public boolean isLogin;

    public LoginEventMessage(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
