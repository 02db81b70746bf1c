package com.taldatec.net.event;

/**
 * 事件监听. modularType is the type of the modular that registered it, so a player's listeners can
 * be removed when its modulars are unloaded.
 */
public abstract class EventListener {

	public int eventType;

	public int modularType;

	public EventListener(int eventType) {
		this.eventType = eventType;
	}

	public EventListener bindModularType(int modularType) {
		this.modularType = modularType;
		return this;
	}

	public abstract void onEvent(Event event);
}
