package com.easemob;

/** Stands in for the chat SDK's event listener; events come on the client's receiving thread. */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
