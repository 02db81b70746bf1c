/*
 * A game player whose two base constructor arguments are both null.
 */
package com.taldatec.logicserver.robot;

import com.taldatec.logicserver.GamePlayer;

public class Robot extends GamePlayer {

	public Robot() {
		super(null, null);
	}

}
