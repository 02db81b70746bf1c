package com.taldatec.net.event;

/**
 * 事件. eventType selects the listeners that receive it.
 */
public class Event {

	public int eventType;

	public Event(int eventType) {
		this.eventType = eventType;
	}
}
