/*
 * A Throwable that carries a no-network message, kept both as its superclass message and in its
 * own errorMessage field.
 */
package com.dorvonor.shop.http;

/**
 * 描述：没有网络异常
 */

public final class NoNetworkException extends Throwable {
	private final String errorMessage;

	public final String getErrorMessage() {
		return errorMessage;
	}

	public NoNetworkException(String errorMessage) {
		super(errorMessage);
		this.errorMessage = errorMessage;
	}
}
