package com.taldatec.logicserver.modular.finance.specialtype;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.protocol.S2C_Protocol;

/**
 * A currency that comes back by itself over time, up to a maximum.
 */
public interface IRecoverableFinance {

	/**
	 * Adds what has come back since the last recovery.
	 */
	void recover(GamePlayer player) throws Exception;

	/**
	 * When the next point comes back, for the client.
	 */
	S2C_Protocol.RecoverInfo getRecoverInfo(GamePlayer player);

	/**
	 * The value recovery stops at.
	 */
	long getMaxValue();
}
