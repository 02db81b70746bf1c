package com.taldatec.net.event;

/**
 * Where a modular registers its listeners (the player's own context or the global one).
 */
public interface EventRegister {

	void registListener(EventListener eventListener);
}
