/*
 * Keeps one persisted timestamp per timer type for the player's joined role, in an enum-keyed map
 * of RoleTimer wrappers around storage beans. load rebuilds the map from the data provider and
 * then creates any required types that are missing. The setters, addTime and the GM shifts edit
 * entries in memory and tag each bean as ADD or UPDATE, and save hands every map value back to the
 * provider. A reset event from the registered listener zeroes the types whose reset type matches
 * the event.
 */
package com.taldatec.logicserver.modular.timer;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.timer.RoleTimerBean;
import com.taldatec.dao.sql.logic.timer.RoleTimerDataProvider;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.constants.DateTimeConstants;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.ResidentModular;

import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 角色相关的时间模块
 */
public class RoleTimerModular extends ResidentModular implements IRoleTimerModular {

	private static final Logger logger = LoggerFactory.getLogger(RoleTimerModular.class);
	private RoleTimerDataProvider roleTimerDataProvider;
	/**
	 * One entry per type; a type missing here reads as null from getTimer and gives a zero
	 * difference.
	 */
	private Map<RoleTimerType, RoleTimer> roleTimerMap;

	public RoleTimerModular() {
		roleTimerDataProvider = RoleTimerDataProvider.getInstance();
		roleTimerMap = new EnumMap<RoleTimerType, RoleTimer>(RoleTimerType.class);
	}

	@Override
	public int load() {
		// Clearing first means a repeated load replaces earlier entries rather than merging with
		// them.
		roleTimerMap.clear();
		List<RoleTimerBean> roleTimerList = roleTimerDataProvider.getRoleTimerBean(player.getJoinGameRoleId());
		for (RoleTimerBean bean : roleTimerList) {
			roleTimerMap.put(RoleTimerType.valueOf(bean.getType()), new RoleTimer(bean));
		}
		for (RoleTimerType type : RoleTimerType.values()) {
			// Required types with no stored row get the current time, tagged ADD, so they exist
			// after every load.
			if (type.isMust() && roleTimerMap.get(type) == null) {
				setTimer(type);
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
		// 1007: 重置事件
		eventRegister.registListener(new EventListener(LogicEventType.RESET) {
			@Override
			public void onEvent(Event event) {
				ResetEvent resetEvent = (ResetEvent) event;
				// The outer-class qualifier is needed because inside the anonymous listener plain
				// this is the listener.
				RoleTimerModular.this.reset(resetEvent.getResetType());
			}
		});
	}

	@Override
	public void save() {
		roleTimerDataProvider.savePojos(roleTimerMap.values());
	}

	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public void reset(EResetType resetType) {
		for (Map.Entry<RoleTimerType, RoleTimer> entry : roleTimerMap.entrySet()) {
			// Each entry is tried separately and any exception is logged, so one failing entry
			// does not stop the rest from being reset.
			try {
				if (entry.getKey().isResetable(resetType)) {
					// Zero is written instead of removing the entry, so getTimer afterwards
					// returns 0, not null.
					entry.getValue().setTimer(0L);
					entry.getValue().getBean().setOperatorType(OperateType.UPDATE);
				}
			} catch (Exception e) {
				logger.error("【时间相关重置】 出现异常： resetType:" + resetType + " ，类型：" + entry.getKey(), e);
			}
		}
	}

	@Override
	public Long getTimer(RoleTimerType type) {
		if (roleTimerMap.containsKey(type))
			return roleTimerMap.get(type).getTimer();
		return null;
	}

	@Override
	public void setTimer(RoleTimerType type, long timer) {
		try {
			// An existing entry is updated in place and tagged UPDATE; otherwise a new one is
			// built for the current role and tagged ADD.
			if (roleTimerMap.containsKey(type)) {
				RoleTimer roleTimer = roleTimerMap.get(type);
				roleTimer.setTimer(timer);
				roleTimer.getBean().setOperatorType(OperateType.UPDATE);
			} else {
				RoleTimer roleTimer = new RoleTimer(player.getJoinGameRoleId(), type.getValue(), timer);
				roleTimer.getBean().setOperatorType(OperateType.ADD);
				roleTimerMap.put(type, roleTimer);
			}
		} catch (Exception e) {
			logger.error("【添加时间相关】 出现异常： type:" + type + " ，timer：" + DateTimeConstants.getTimeString(timer), e);
		}
	}

	@Override
	public void setTimer(RoleTimerType type) {
		setTimer(type, System.currentTimeMillis());
	}

	@Override
	public void addTime(RoleTimerType type, long addTime) {
		// A missing entry counts as 0, which is never later than now.
		long nowTimer = this.getTimer(type) == null ? 0 : this.getTimer(type);
		// Expired or missing timers extend from now; running ones extend from their end. With now
		// 10000 and addTime 3000, a stored 15000 becomes 18000, while a stored 5000 becomes 13000.
		if (nowTimer <= System.currentTimeMillis()) {
			setTimer(type, System.currentTimeMillis() + addTime);
		} else {
			setTimer(type, nowTimer + addTime);
		}
	}

	@Override
	public long getTimeDifference(RoleTimerType type, long time) {
		if (this.getTimer(type) == null)
			return 0;
		// Positive when the stored time is before the given time; stored 4000 and time 10000 give
		// 6000.
		return time - this.getTimer(type);
	}

	@Override
	public long getTimeDifference(RoleTimerType type) {
		return getTimeDifference(type, System.currentTimeMillis());
	}

	@Override
	public void gmPassDay(int day) {
		for (RoleTimer roleTimer : roleTimerMap.values()) {
			RoleTimerBean roleTimerBean = roleTimer.getBean();
			// The GmChangeTime entry itself is skipped, so the shift never applies to it.
			if (roleTimerBean.getType() == RoleTimerType.GmChangeTime.getValue())
				continue;
			long oldMills = roleTimerBean.getTimer().getTime();
			// The long literal keeps the product in long arithmetic; day 2 moves each timer
			// 172800000 ms earlier.
			long newMills = oldMills - day * 86400000L;
			roleTimerBean.setTimer(new Date(newMills));
			roleTimerBean.setOperatorType(OperateType.UPDATE);
		}
	}

	@Override
	public void gmChangeTime(long mills) {
		for (RoleTimer roleTimer : roleTimerMap.values()) {
			RoleTimerBean roleTimerBean = roleTimer.getBean();
			if (roleTimerBean.getType() == RoleTimerType.GmChangeTime.getValue())
				continue;
			Date oldDate = roleTimerBean.getTimer();
			Date newDate;
			// An entry with no date is treated as now, so it ends up mills away from the current
			// time.
			if (oldDate == null) {
				newDate = new Date(System.currentTimeMillis() + mills);
			} else {
				newDate = new Date(oldDate.getTime() + mills);
			}
			roleTimerBean.setTimer(newDate);
			roleTimerBean.setOperatorType(OperateType.UPDATE);
		}
	}

}
