/*
 * Card variant that refuses advancement, ignores experience, adds nothing to decomposition or
 * reduction drops and never fits a battle position; everything else comes from Card.
 */
package com.taldatec.logicserver.modular.card;

import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;

import java.util.List;

/**
 * 事件卡牌
 *
 */
public class AutoFillCard extends Card {

	public AutoFillCard(CardBean bean, GamePlayer owner) {
		super(bean, owner);
	}

	@Override
	public int advanced(List<Integer> selectedCards) {
		// Returns an error code instead of SUCCESS, so none of the advancement checks or costs in
		// Card run.
		return ErrorCodeDefData.CAN_OPEARTION_CARD;
	}

	@Override
	public void reductionCompute(DropGroup reductionDrop) {
	}

	@Override
	public void decomposeCompute(DropGroup decomposeDropGroup) {
	}

	@Override
	public boolean fitBattlePosition(int positionId) {
		return false;
	}

	@Override
	public void addExp(int addValue) {
		
	}
}
