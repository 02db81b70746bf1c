package com.taldatec.logicserver.event;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.event.Event;

/**
 * An event sent to the global listeners; carries the player it concerns.
 */
public class GlobalEvent extends Event {
	private GamePlayer gamePlayer;

	public GlobalEvent(int type, GamePlayer gamePlayer) {
		super(type);
		this.gamePlayer = gamePlayer;
	}

	public GamePlayer getGamePlayer() {
		return gamePlayer;
	}
}
