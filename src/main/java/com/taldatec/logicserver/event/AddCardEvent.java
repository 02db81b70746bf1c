/*
 * Carries a card id together with an event type that the caller passes to the Event base.
 */
package com.taldatec.logicserver.event;

import com.taldatec.net.event.Event;

public class AddCardEvent extends Event {
	private int cardId;

	public AddCardEvent(int type, int cardId) {
		super(type);
		this.cardId = cardId;
	}

	public int getCardId() {
		return cardId;
	}
}
