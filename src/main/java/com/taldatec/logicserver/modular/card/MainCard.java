/*
 * Main card whose level rises from experience. addExp adds experience to the player's main card
 * bean. When the sum reaches the current level's LeadingEXP, it raises the level, grants that
 * level's AwardEnergy and AwardPower through the balance module, and recurses with the leftover
 * experience. Each level gained fires level-up events and a task-update event, and the bean is
 * marked UPDATE so it is persisted. The card reports an experience value of 0 and accepts any
 * battle position except -1.
 */
package com.taldatec.logicserver.modular.card;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EEnergyChangePath;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.leveldef.LevelDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.GlobalEvent;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;

public class MainCard extends Card {

	public MainCard() {

	}

	public MainCard(CardBean bean, GamePlayer player) {
		super(bean, player);
	}

	@Override
	public int getExpValue() {
		return 0;
	}

	/**
	 * 增加exp
	 * 
	 * @param addValue
	 */
	@Override
	public void addExp(int addValue) {
		// The owner is looked up by the bean's role id; if no player is found for that role, the
		// card is left unchanged.
		GamePlayer player = (GamePlayer) ApplicationContext.playerContext.roleIdPlayerPair
				.get(getBean().getRoleId());
		if (player == null)
			return;
		if (LevelDefDataManager.getInstance().isMaxValue(getBean().getLevel()))
			return;
		// 等级提升
		LevelDefData data = LevelDefDataManager.getInstance().getDefData(
				getBean().getLevel());
		// Exp is not reset here; the recursive call receives addValue minus LeadingEXP. For
		// example, with exp 30, addValue 80 and LeadingEXP 100, the level goes up and the call
		// with -20 leaves exp at 10, provided the next level needs more than 10.
		if ((addValue + getBean().getExp()) >= data.LeadingEXP) {// 升级
			getBean().setLevel(getBean().getLevel() + 1);
			FinanceBalanceInfo energyInfo = player.financeModular
					.createFinanceBalance(
							EEnergyChangePath.MainCardLevelUp.getPlayType(),
							ActionType.ADD, FinanceType.ENERGY,
							data.AwardEnergy);
			FinanceBalanceInfo powerInfo = player.financeModular
					.createFinanceBalance(
							EEnergyChangePath.MainCardLevelUp.getPlayType(),
							ActionType.ADD, FinanceType.POWER, data.AwardPower);
			BalanceModular.checkAndProcess(player, energyInfo, powerInfo);

			// Recursion stops at the max level, so a large gain can climb several levels; the
			// events below fire once per level, after the deeper levels have been handled.
			addExp(addValue - data.LeadingEXP);
			player.selfListenerContext.notifyEvent(new Event(LogicEventType.LEVEL_UP));
			player.globalListenerContext.notifyEvent(new GlobalEvent(
					LogicEventType.LEVEL_UP, player));
			// 通知任务修改
			player.selfListenerContext.notifyEvent(new UpdateTaskEvent(
					LogicEventType.TASK_UPDATE, ETaskAchieveType.LevelUp, 0, new int[0]));
		} else {// 更新经验
			getBean().setExp(addValue + getBean().getExp());
		}

		getBean().setOperatorType(OperateType.UPDATE);
	}

	@Override
	public boolean fitBattlePosition(int pos) {
		if (pos == -1)
			return false;
		return true;
	}
}
