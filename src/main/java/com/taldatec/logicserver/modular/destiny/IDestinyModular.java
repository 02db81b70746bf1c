/*
 * Read access to per-card destiny records and levels, added to the robot-init contract inherited
 * from IRobotModular.
 */
package com.taldatec.logicserver.modular.destiny;

import com.taldatec.dao.sql.logic.destiny.DestinyBean;
import com.taldatec.net.modular.special.IRobotModular;

import java.util.Map;

public interface IDestinyModular extends IRobotModular<DestinyBean>
{
	Map<Integer, Destiny> getDestinyMap();
	
	int getDestinyLevel(int cardId);
}
