/*
 * Wake-up module contract over WakeUpBean robot data: sends the wake-up and wake-up-equip lists,
 * adds dropped goods for a play type, and exposes wake-ups by integer key.
 */
package com.taldatec.logicserver.modular.wakeup;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.special.IRobotModular;

import java.util.List;
import java.util.Map;

public interface IWakeUpModular extends IRobotModular<WakeUpBean>
{
	void sendAllWakeUpInfoList();
	
	void sendAllWakeUpEquipInfoList();
	
	void addDropGoods(List<ChangeInfo> list,EPlayType playType);
	
	Map<Integer, WakeUp> getWakeUpMap();
}
