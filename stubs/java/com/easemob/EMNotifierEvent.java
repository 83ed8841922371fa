package com.easemob;

/** Stands in for the chat SDK's event: its kind and, for a new message, the EMMessage. */
public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventDeliveryAck, EventReadAck
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
