/*
 * Keeps per-role counts of how many times each RoleSurplusType action has been used, one
 * RoleSurplus record per type in an EnumMap. load rebuilds the map from RoleSurplusDataProvider,
 * save hands every record back, and a RESET event zeroes the counts of types whose reset type
 * matches the event. Limits are not stored: callers pass maxNum, and remaining uses are derived as
 * maxNum minus the count, with a missing record counting as zero. Changed beans are flagged
 * OperateType.ADD when newly created and UPDATE otherwise.
 */
package com.taldatec.logicserver.modular.surplus;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.surplus.RoleSurplusBean;
import com.taldatec.dao.sql.logic.surplus.RoleSurplusDataProvider;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.ResidentModular;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: RoleSurplusModular
 * @Desription: 计算次数 （已使用）
 */
public class RoleSurplusModular extends ResidentModular implements IRoleSurplusModular {
	private static final Logger logger = LoggerFactory.getLogger(RoleSurplusModular.class);
	private RoleSurplusDataProvider roleSurplusDataProvider = RoleSurplusDataProvider.getInstance();
	private Map<RoleSurplusType, RoleSurplus> roleSurplusMap = new EnumMap<RoleSurplusType, RoleSurplus>(RoleSurplusType.class);

	@Override
	public int load() {
		roleSurplusMap.clear();
		List<RoleSurplusBean> roleSurplusList = roleSurplusDataProvider.getRoleSurplusBean(player.getJoinGameRoleId());
		for (RoleSurplusBean bean : roleSurplusList) {
			// The stored type number is mapped back to its enum constant through
			// RoleSurplusType.valueOf(int).
			roleSurplusMap.put(RoleSurplusType.valueOf(bean.getType()), new RoleSurplus(bean));
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void registerListener() {
		eventRegister.registListener(new EventListener(LogicEventType.RESET) {
			@Override
			public void onEvent(Event event) {
				ResetEvent resetEvent = (ResetEvent) event;
				// Only types whose declared reset type equals the event's, such as Daily, are
				// zeroed.
				RoleSurplusModular.this.reset(resetEvent.getResetType());
			}
		});
	}

	@Override
	public void save() {
		roleSurplusDataProvider.savePojos(roleSurplusMap.values());
	}

	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public void resetSurplus(RoleSurplusType type) {
		RoleSurplus roleSurplus = roleSurplusMap.get(type);
		// A type with no record is left without one.
		if (roleSurplus != null) {
			roleSurplus.getBean().setCount(0);
			roleSurplus.getBean().setOperatorType(OperateType.UPDATE);
		}
	}

	@Override
	public void reset(EResetType resetType) {
		for (Map.Entry<RoleSurplusType, RoleSurplus> entry : roleSurplusMap.entrySet()) {
			// Each entry has its own try, so a failure on one type is logged and the remaining
			// types are still reset.
			try {
				if (entry.getKey().isResetable(resetType)) {
					entry.getValue().getBean().setCount(0);
					entry.getValue().getBean().setOperatorType(OperateType.UPDATE);
				}
			} catch (Exception e) {
				logger.error("【已使用次数重置】 出现异常： resetType:" + resetType + " ，类型：" + entry.getKey(), e);
			}

		}
	}

	@Override
	public int getUsedTimes(RoleSurplusType type) {
		if (roleSurplusMap.containsKey(type)) {
			return roleSurplusMap.get(type).getBean().getCount();
		} else {
			return 0;
		}
	}

	@Override
	public int getSurplusNum(RoleSurplusType type, int maxNum) {
		// With maxNum 5 and 3 used this gives 2; the result goes negative if the count already
		// exceeds maxNum.
		return maxNum - getUsedTimes(type);
	}

	@Override
	public boolean addUsedTimes(RoleSurplusType type, int addNum) {
		try {
			if (roleSurplusMap.containsKey(type)) {
				RoleSurplus roleSurplus = roleSurplusMap.get(type);
				// No limit is applied here; the count simply grows by addNum.
				roleSurplus.getBean().setCount(getUsedTimes(type) + addNum);
				roleSurplus.getBean().setOperatorType(OperateType.UPDATE);
			} else {
				RoleSurplus roleSurplus = new RoleSurplus(player.joinGameRoleId, type.getValue(), addNum);
				roleSurplus.getBean().setOperatorType(OperateType.ADD);
				roleSurplusMap.put(type, roleSurplus);
			}
		} catch (Exception e) {
			logger.error("【添加已使用次数】 出现异常： type:" + type + " ，addNum：" + addNum, e);
		}
		// Reports true even when an exception was logged above.
		return true;

	}
	
	@Override
	public boolean reduceUserTimes(RoleSurplusType type, int num){
		try {
			if (roleSurplusMap.containsKey(type)) {
				RoleSurplus roleSurplus = roleSurplusMap.get(type);
				int curUsedTimes = roleSurplus.getBean().getCount();
				curUsedTimes -= num;
				// Counts clamp at zero, so 2 used minus 5 leaves 0.
				curUsedTimes = curUsedTimes < 0 ? 0 : curUsedTimes;
				roleSurplus.getBean().setCount(curUsedTimes);
				roleSurplus.getBean().setOperatorType(OperateType.UPDATE);
			} else {
				// A type with no record gets a zero record. The method returns false only after
				// a logged exception.
				RoleSurplus roleSurplus = new RoleSurplus(player.joinGameRoleId, type.getValue(), 0);
				roleSurplus.getBean().setOperatorType(OperateType.ADD);
				roleSurplusMap.put(type, roleSurplus);
			}
			return true;
		} catch (Exception e) {
			logger.error("【减少已使用次数】 出现异常： type:" + type + " ，num：" + num , e);
		}
		return false;
	}

	@Override
	public boolean addUsedTimes(RoleSurplusType type, int addNum, int maxNum) {
		// With maxNum 5, 4 used and addNum 2, only 1 remains, so nothing is added and false is
		// returned.
		if (addNum > getSurplusNum(type, maxNum)) {
			return false;
		}
		return addUsedTimes(type, addNum);
	}

	@Override
	public int addUsedTimesAsMore(RoleSurplusType type, int addNum, int maxNum) {
		int i;
		// Adds one use per step until the limit stops it: addNum 3 with maxNum 5 and 3 used adds
		// two and returns 2, and an addNum of 0 or less returns 0.
		for (i = 0; i < addNum; i++) {
			if (!addUsedTimes(type, 1, maxNum)) {
				return i;
			}
		}
		return i;
	}

}
