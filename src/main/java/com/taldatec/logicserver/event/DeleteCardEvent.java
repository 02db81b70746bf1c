/*
 * Holds one card id with a caller-supplied event type; the type is not tied to any constant in
 * this class.
 */
package com.taldatec.logicserver.event;

import com.taldatec.net.event.Event;

public class DeleteCardEvent extends Event {
    private int cardId;

    public DeleteCardEvent(int type, int cardId) {
        super(type);
        this.cardId = cardId;
    }

    public int getCardId() {
        return cardId;
    }
}
