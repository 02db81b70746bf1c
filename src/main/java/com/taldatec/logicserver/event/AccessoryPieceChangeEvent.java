package com.taldatec.logicserver.event;

import com.taldatec.logicserver.GamePlayer;

import java.util.Collection;

/**
 * A role's accessory pieces changed. A null id collection means all of the role's pieces.
 */
public class AccessoryPieceChangeEvent extends GlobalEvent {
	private long roleId;
	private Collection<Integer> accessoryPieceId;

	public AccessoryPieceChangeEvent(int type, long roleId, Collection<Integer> accessoryPieceId, GamePlayer gamePlayer) {
		super(type, gamePlayer);
		this.roleId = roleId;
		this.accessoryPieceId = accessoryPieceId;
	}

	public long getRoleId() {
		return roleId;
	}

	public Collection<Integer> getAccessoryPieceId() {
		return accessoryPieceId;
	}
}
