package com.taldatec.logicserver.event;

import com.taldatec.logicserver.GamePlayer;

/**
 * End of an arena fight: the loser's and the winner's role ids, and the challenger.
 */
public class PvpFinishEvent extends GlobalEvent {
	private long loseRoleId;
	private long winRoleId;

	public PvpFinishEvent(int type, long loseRoleId, long winRoleId, GamePlayer gamePlayer) {
		super(type, gamePlayer);
		this.loseRoleId = loseRoleId;
		this.winRoleId = winRoleId;
	}

	public long getLoseRoleId() {
		return loseRoleId;
	}

	public long getWinRoleId() {
		return winRoleId;
	}
}
