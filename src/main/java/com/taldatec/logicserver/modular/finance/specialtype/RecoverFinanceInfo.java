/*
 * Recovers power, energy or yixing from the role timer. recover counts whole periods since the
 * stored time, adds that many points up to the maximum, and moves the timer forward by the periods
 * used, or to now once the value is full. getRecoverInfo reports the next point's time from the
 * same timer, or 0 when no timer exists or the value is full. Any type other than POWER or ENERGY
 * uses the yixing timer, period and maximum.
 */
package com.taldatec.logicserver.modular.finance.specialtype;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceInfo;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.protocol.S2C_Protocol;

/**
 * Power, energy and yixing: one point comes back per period, up to the maximum. The role timer of
 * the type holds the time the last point came back; while the value is full it follows the
 * current time, so counting starts again when the value drops.
 */
public class RecoverFinanceInfo extends FinanceInfo implements IRecoverableFinance {

	public RecoverFinanceInfo(FinanceBean financeBean) {
		super(financeBean);
	}

	private FinanceType getType() {
		return FinanceType.valueOf(getBean().getType());
	}

	private RoleTimerType getTimerType() {
		switch (getType()) {
		case POWER:
			return RoleTimerType.PowerRecoverTime;
		case ENERGY:
			return RoleTimerType.EnergyRecoverTime;
		default:
			return RoleTimerType.YixingRecoverTime;
		}
	}

	private long getRecoverPeriod() {
		switch (getType()) {
		case POWER:
			return ConstantDefData.RECOVER_POWER_TIME_PERIOD;
		case ENERGY:
			return ConstantDefData.RECOVER_ENERGY_TIME_PERIOD;
		default:
			return ConstantDefData.RECOVER_YIXING_TIME_PERIOD;
		}
	}

	@Override
	public long getMaxValue() {
		switch (getType()) {
		case POWER:
			return ConstantDefData.POWER_MAX_VALUE;
		case ENERGY:
			return ConstantDefData.ENERGY_MAX_VALUE;
		default:
			return ConstantDefData.YIXING_MAX_VALUE;
		}
	}

	@Override
	public void recover(GamePlayer player) throws Exception {
		long now = System.currentTimeMillis();
		Long last = player.roleTimerModular.getTimer(getTimerType());
		// With no timer yet, or a full value, the timer is set to now and nothing is added.
		if (last == null || getFinanceValue() >= getMaxValue()) {
			player.roleTimerModular.setTimer(getTimerType(), now);
			return;
		}
		// With a period of 300000 ms and 700000 ms elapsed, times is 2. The 100000 ms left over
		// carries forward, because the timer moves to last + 600000.
		long times = (now - last) / getRecoverPeriod();
		if (times <= 0) {
			return;
		}
		// Adds at most the room left below the maximum, so a long absence cannot overfill the
		// value.
		player.financeModular.addRoleFinance(EPlayType.Recover, getType(), Math.min(times, getMaxValue() - getFinanceValue()));
		// The value is read again after the add. If it is now full, the timer follows the current
		// time.
		player.roleTimerModular.setTimer(getTimerType(), getFinanceValue() >= getMaxValue() ? now : last + times * getRecoverPeriod());
	}

	@Override
	public S2C_Protocol.RecoverInfo getRecoverInfo(GamePlayer player) {
		Long last = player.roleTimerModular.getTimer(getTimerType());
		long next = (last == null || getFinanceValue() >= getMaxValue()) ? 0 : last + getRecoverPeriod();
		return S2C_Protocol.RecoverInfo.newBuilder()
				.setFinanceType(getType().getValue())
				.setNextRecoverTime(next)
				.setRecoverPeriod(getRecoverPeriod())
				.build();
	}
}
