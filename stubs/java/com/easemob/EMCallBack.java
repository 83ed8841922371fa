package com.easemob;

/** Stands in for the chat SDK's result callback of sign-in, sign-out and sending; called on a worker thread. */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
