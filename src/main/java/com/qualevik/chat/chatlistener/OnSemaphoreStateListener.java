/*
 * Reports start, success and failure of sending a semaphore, each passing the target id, int type
 * and content string.
 */
package com.qualevik.chat.chatlistener;

public interface OnSemaphoreStateListener {
	public void onSendSemaphoreFailed(String toHuanxinId, int semaType, String semaphoreContent);
	public void onSendSemaphoreSuccessed(String toHuanxinId, int semaType, String semaphoreContent);
	public void onStartSendSemaphore(String toHuanxinId, int semaType, String semaphoreContent);
}
