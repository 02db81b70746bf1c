/*
 * Records one player's attack on a boss. The constructor snapshots each boss battle card's
 * DefaultHp into a slot indexed by position minus one. battleEnd compares that snapshot with the
 * battle result's red-side HP, keeps the blue-side damage and restamps the time to the finish
 * moment. The compareTo ordering is what ExorcismInfo's ranking sorts by.
 */
package com.taldatec.logicserver.info.exorcism;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.exorcism.AttackType;
import com.taldatec.logicserver.robot.Robot;

import java.util.HashMap;
import java.util.Map;

public class ExorcismBattleHistory extends ExorcismHistory implements Comparable<ExorcismBattleHistory> {
	/*** boss战斗前Hp ***/
	private int[] bossHpBefore = new int[ConstantDefData.CARD_BATTLE_SIZE];

	/*** 对boss伤害 ***/
	private int damage = 0;

	private AttackType attackType;

	public ExorcismBattleHistory(long roleId, String roleName, BattleInfo battleInfo, Robot bossInfo,
			AttackType attackType, long time) {
		super(roleId, roleName, time, battleInfo);
		this.attackType = attackType;
		for (Card card : bossInfo.cardModular.getBattleCards().values()) {
			bossHpBefore[card.getBean().getPositionId() - 1] = card.getCurAttribute(AttributeType.DefaultHp);
		}
	}

	/** 战斗结束 */
	public Map<Integer, Integer> battleEnd() {
		// Keys are 1-based positions and values are signed changes: a card that had 500 before and
		// 320 in the result gives an entry of 3 → -180 if it sits at position 3. Unchanged
		// positions are left out, so the map is empty when nothing was hit.
		Map<Integer, Integer> hpChangeMap = new HashMap<>();
		for (int i = 0; i < bossHpBefore.length; i++) {
			if (bossHpBefore[i] > 0 && getBattleInfo().getResult().RedHPResult[i] != bossHpBefore[i]) {
				hpChangeMap.put(i + 1, getBattleInfo().getResult().RedHPResult[i] - bossHpBefore[i]);
			}
		}
		damage = getBattleInfo().getResult().BlueDamage;
		setTime(System.currentTimeMillis());
		return hpChangeMap;
	}

	public int getDamage() {
		return damage;
	}

	public AttackType getAttackType() {
		return attackType;
	}

	@Override
	public int compareTo(ExorcismBattleHistory o) {
		// Records without a result sort after those with one.
		if (getBattleInfo().getResult() == null) {
			return 1;
		}
		if (o.getBattleInfo().getResult() == null) {
			return -1;
		}

		// A newer time sorts first. For equal times, higher damage sorts first; equal damage still
		// returns -1, never 0, so a TreeSet keeps both records.
		if (getTime() != o.getTime()) {
			return (int) (o.getTime() - getTime());
		}
		return getDamage() >= o.getDamage() ? -1 : 1;
	}
}
