package com.easemob.exceptions;

/** Stands in for the chat SDK's checked exception: the chat server's (or network's) error code and message. */
public class EaseMobException extends Exception {
	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
