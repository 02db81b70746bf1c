/*
 * Records a chapter challenge's drops in four kinds, normal, boss, monster and first-win, all but
 * first-win grouped by attempt number from the inherited times counter. The add methods file under
 * the current getTimes(), so they must be called while the counter points at the attempt being
 * played. The getters flatten groups into ChangeInfo lists for one attempt or for every attempt
 * from 1 to getTimes(). reward() calls reward() on every stored group of all four kinds.
 */
package com.taldatec.logicserver.info.challenge;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.Battle;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.change.ChangeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 战斗信息
 */
public class ChallengeInfo extends Battle {

	private int chapterId;
	/**
	 * A single group per attempt collects all normal rewards; only its combined Coin and Exp
	 * results are read back by getAllNormalDropGoods.
	 */
	private Map<Integer, DropGroup> normalDroupInfo = new HashMap<Integer, DropGroup>();
	/**
	 * Boss and monster maps hold a list per attempt, because several groups can be added during
	 * one attempt.
	 */
	private Map<Integer, List<DropGroup>> bossDroupInfo = new HashMap<Integer, List<DropGroup>>();
	private Map<Integer, List<DropGroup>> monsterDroupInfo = new HashMap<Integer, List<DropGroup>>();								// 小怪掉落信息
	/**
	 * Created lazily on the first add; while it is null, the first-win getter and reward() treat
	 * it as empty.
	 */
	private List<DropGroup> firstWinGroupInfo; 
	

	public ChallengeInfo(int chapterId, BattleInfo battleInfo, int times) {
		super(battleInfo, times);
		this.chapterId = chapterId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	/**
	 * 获得所有普通掉落物品信息
	 */
	public List<ChangeInfo> getAllNormalDropGoods() {
		List<ChangeInfo> allGoodsInfo = new ArrayList<ChangeInfo>();
		// Keys are attempt numbers starting at one; an attempt with nothing stored contributes
		// nothing to the result.
		for (int i = 1; i <= getTimes(); i++) {
			allGoodsInfo.addAll(getAllNormalDropGoods(i));
		}
		return allGoodsInfo;
	}

	/**
	 * 获得指定次数的普通掉落物品信息
	 */
	public List<ChangeInfo> getAllNormalDropGoods(int index) {
		List<ChangeInfo> allGoodsInfo = new ArrayList<ChangeInfo>();
		DropGroup dropGroup = normalDroupInfo.get(index);
		if (dropGroup != null) {
			// Exactly two entries when the group exists, the Coin result first and then the Exp
			// result, each from combineGoods with the false flag; for example, two attempts that
			// both have normal groups give four entries.
			allGoodsInfo.add(dropGroup.combineGoods(EDropType.Coin, false));
			allGoodsInfo.add(dropGroup.combineGoods(EDropType.Exp, false));
		}
		return allGoodsInfo;
	}

	/**
	 * 获得所有BOSS掉落物品信息
	 */
	public List<ChangeInfo> getAllBossDropGoods() {
		List<ChangeInfo> allGoodsInfo = new ArrayList<ChangeInfo>();
		for (int i = 1; i <= getTimes(); i++) {
			allGoodsInfo.addAll(getAllBossDropGoods(i));
		}
		return allGoodsInfo;
	}
	
	/**
	 * Flattens every boss group stored for one attempt, in the order they were added; an attempt
	 * with no groups gives an empty list.
	 */
	public List<ChangeInfo> getAllBossDropGoods(int index) {
		List<ChangeInfo> allBossDropGoods = new ArrayList<ChangeInfo>();
		List<DropGroup> dropGroups = bossDroupInfo.get(index);
		if (dropGroups != null && dropGroups.size() > 0) {
			for (DropGroup dropGroup : dropGroups) {
				allBossDropGoods.addAll(dropGroup.getAllDropGoodsInfo());
			}
		}
		return allBossDropGoods;
	}

	/**
	 * 获得所有小怪掉落物品信息
	 */
	public List<ChangeInfo> getAllMonsterDropGoods() {
		List<ChangeInfo> allGoodsInfo = new ArrayList<ChangeInfo>();
		for (int i = 1; i <= getTimes(); i++) {
			allGoodsInfo.addAll(getAllMonsterDropGoods(i));
		}
		return allGoodsInfo;
	}
	
	/**
	 * 获得指定次数的小怪掉落物品信息
	 */
	public List<ChangeInfo> getAllMonsterDropGoods(int index) {
		List<ChangeInfo> allMonsterDropGoods = new ArrayList<ChangeInfo>();
		List<DropGroup> dropGroups = monsterDroupInfo.get(index);
		if (dropGroups != null && dropGroups.size() > 0) {
			for (DropGroup dropGroup : dropGroups) {
				allMonsterDropGoods.addAll(dropGroup.getAllDropGoodsInfo());
			}
		}
		return allMonsterDropGoods;
	}
	
	/**
	 * 获得首杀掉落物品信息
	 */
	public List<ChangeInfo> getAllFirstDropGoods() {
		// Not indexed by attempt: returns the contents of every first-win group, whichever attempt
		// added it.
		List<ChangeInfo> allFirstDropGoods = new ArrayList<ChangeInfo>();
		if (firstWinGroupInfo != null && firstWinGroupInfo.size() > 0) {
			for (DropGroup dropGroup : firstWinGroupInfo) {
				allFirstDropGoods.addAll(dropGroup.getAllDropGoodsInfo());
			}
		}
		return allFirstDropGoods;
	}

	/**
	 * 添加常规掉落奖励
	 * 
	 * @param dropGoodsInfo
	 */
	public void addNormalReward(GamePlayer player, ChangeInfo dropGoodsInfo) {
		DropGroup normal = normalDroupInfo.get(getTimes());
		if (normal == null) {
			// The normal group is created with EPlayType.None rather than a chapter-specific play
			// type.
			normal = new DropGroup(player, EPlayType.None);
			normalDroupInfo.put(getTimes(), normal);
		}
		normal.addDropGoods(dropGoodsInfo);
	}

	/**
	 * 添加boss掉落奖励
	 * 
	 * @param dropGroup
	 */
	public void addBossDropGoods(DropGroup dropGroup) {
		// Lists are created on first use per attempt, so an attempt never receives an empty list
		// key unless a group is being added.
		List<DropGroup> bossDroup = bossDroupInfo.get(getTimes());
		if (bossDroup == null) {
			bossDroup = new ArrayList<DropGroup>();
			bossDroupInfo.put(getTimes(), bossDroup);
		}
		bossDroup.add(dropGroup);
	}
	
	/**
	 * 添加monster掉落奖励
	 * 
	 * @param dropGroup
	 */
	public void addMonsterDropGoods(DropGroup dropGroup) {
		List<DropGroup> monsterDroup = monsterDroupInfo.get(getTimes());
		if (monsterDroup == null) {
			monsterDroup = new ArrayList<DropGroup>();
			monsterDroupInfo.put(getTimes(), monsterDroup);
		}
		monsterDroup.add(dropGroup);
	}
	
	/**
	 * Every call appends to one shared list, so first-win groups added during different attempts
	 * are kept and granted together.
	 */
	public void addFirstDropGoods(DropGroup dropGroup) {
		if (firstWinGroupInfo == null) {
			firstWinGroupInfo = new ArrayList<DropGroup>();
		}
		firstWinGroupInfo.add(dropGroup);
	}
	
	/**
	 * Grants normal, then boss, then monster, then first-win groups; within each map the HashMap
	 * iteration order decides which attempt is handled first.
	 */
	public void reward() {
		for (DropGroup dropGroup : normalDroupInfo.values()) {
			dropGroup.reward();
		}
		for (List<DropGroup> bossDroup : bossDroupInfo.values()) {
			for (DropGroup dropGroup : bossDroup) {
				dropGroup.reward();
			}
		}
		for (List<DropGroup> monsterDroup : monsterDroupInfo.values()) {
			for (DropGroup dropGroup : monsterDroup) {
				dropGroup.reward();
			}
		}
		if ((firstWinGroupInfo != null) && (firstWinGroupInfo.size() > 0)) {
			for (DropGroup dropGroup : firstWinGroupInfo) {
				dropGroup.reward();
			}
		}
	}
}
