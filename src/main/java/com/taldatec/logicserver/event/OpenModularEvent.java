/*
 * Wraps the list of modulars that have just opened in a plain Event whose type code comes from the
 * caller; the list reference is kept as passed.
 */
package com.taldatec.logicserver.event;

import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.net.event.Event;

import java.util.List;

/**
 * Carries the modulars that have just opened for the role.
 */
public class OpenModularEvent extends Event {
	private List<EOpenModularType> newOpenModularType;

	public OpenModularEvent(int type, List<EOpenModularType> newOpenModularType) {
		super(type);
		this.newOpenModularType = newOpenModularType;
	}

	public List<EOpenModularType> getNewOpenModularType() {
		return newOpenModularType;
	}
}
