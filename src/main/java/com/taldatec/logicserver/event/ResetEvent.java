package com.taldatec.logicserver.event;

import com.taldatec.data.enumflag.EResetType;
import com.taldatec.net.event.Event;

/**
 * Carries the kind of reset (daily and so on); the caller supplies the event type.
 */
public class ResetEvent extends Event {
	private EResetType resetType;

	public ResetEvent(int type, EResetType resetType) {
		super(type);
		this.resetType = resetType;
	}

	public EResetType getResetType() {
		return resetType;
	}
}
