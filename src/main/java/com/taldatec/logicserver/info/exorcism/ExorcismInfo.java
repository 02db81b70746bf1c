/*
 * Holds the state of one found boss: its finder, state flags, cached HP totals and a table of
 * attack records. An attack runs checkBattleBegain, then attackBegain, which stores a pending
 * record in column -1, then checkBattleEnd, which drops that record on failure, then attackend.
 * attackend applies HP changes, moves the record to its time column and handles the kill rewards.
 * Every state flag added through changeBossState notifies the finder, and once shared also the
 * finder's friends. Expiry is derived from the finder's discovery time plus the configured Expire
 * minutes, and is set lazily by the checks or by update().
 */
package com.taldatec.logicserver.info.exorcism;

import com.google.common.collect.HashBasedTable;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.exorcism.ExorcismLogBean;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.exorcism.AttackType;
import com.taldatec.logicserver.modular.exorcism.ExorcismModular;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家魔王信息
 * 
 */
public class ExorcismInfo {
	protected static final Logger logger = LoggerFactory.getLogger(ExorcismInfo.class);
	/*** 数据id ***/
	private int dataId;

	/***  boss发现者 ***/
	private ExorcismHistory finder;

	/***  boss击杀者 ***/
	private ExorcismHistory killer;

	/*** boss信息 ***/
	private Robot bossInfo;

	/*** boss的状态 ***/
	private Set<BossState> bossState = new HashSet<>();

	/**
	 * Integer.MIN_VALUE marks "not yet computed". The first getMaxHp call replaces it, and that
	 * same call also initialises curHp.
	 */
	private int maxHp = Integer.MIN_VALUE;

	private int curHp = Integer.MIN_VALUE;

	/**
	 * The row is the attacker's role id. The column is -1 for an in-progress battle, or the
	 * battle's finish time once it has ended. Because put replaces the cell, each player has at
	 * most one pending battle.
	 */
	private HashBasedTable<Long, Long, ExorcismBattleHistory> attackHistory = HashBasedTable.create();

	public ExorcismInfo(int dataId, Robot bossInfo, long roleId, String roleName) {
		this.dataId = dataId;
		// The finder record has no battle info, and its time is the discovery moment that
		// getRetreatTime counts from.
		this.finder = new ExorcismHistory(roleId, roleName, System.currentTimeMillis(), null);
		bossState.add(BossState.FINDED);
		this.bossInfo = bossInfo;
	}

	public Robot getBossInfo() {
		return bossInfo;
	}

	public int getDataId() {
		return dataId;
	}

	public ExorcismHistory getFinder() {
		return finder;
	}
	
	public HashBasedTable<Long, Long, ExorcismBattleHistory> getAttackHistory() {
		return attackHistory;
	}

	/**
	 * 分享boss
	 */
	public void share() {
		changeBossState(BossState.SHARED);
	}

	/***
	 * 
	 * 战斗开始
	 */
	public synchronized ExorcismBattleHistory attackBegain(GamePlayer player, BattleInfo battleInfo, AttackType type,
			long begainTime) {
		// Table.put returns the value previously stored at (role, -1), so callers receive the
		// replaced pending record, or null, rather than the new one.
		return attackHistory.put(player.joinGameRoleId, -1L,
				new ExorcismBattleHistory(player.joinGameRoleId, player.roleModular.getRoleName(), battleInfo, bossInfo,
						type, begainTime));
	}

	/**
	 * 战斗开始前检查
	 */
	public synchronized int checkBattleBegain(GamePlayer player, FinanceBalanceInfo financeBalanceInfo) {
		// Expiry is checked here as well, so a boss whose time ran out between update() calls is
		// caught. EXPIRED is tested before KILLED, so a boss that is both reports expired.
		if (!isExpired() && getRetreatTime() <= 0) {
			changeBossState(BossState.EXPIRED);
		}
		if (bossState.contains(BossState.EXPIRED)) {
			return ErrorCodeDefData.EXORCISM_BOSS_EXPIRED;
		}
		if (bossState.contains(BossState.KILLED)) {
			return ErrorCodeDefData.EXORCISM_BOSS_KILLED;
		}

		// Anyone other than the finder may attack only after the boss is shared, and only if they
		// are in the finder's friend list. A failure to look up the finder yields EXORCISM_ERROR.
		if (player.joinGameRoleId != finder.getRoleId()) {
			try {
				GamePlayer role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(finder.getRoleId());
				if (!bossState.contains(BossState.SHARED)
						|| !role.friendModular.getFriendRoleId().contains(player.joinGameRoleId)) {
					return ErrorCodeDefData.EXORCISM_CANNOT_ATTACK;
				}
			} catch (Exception e) {
				logger.error("战斗开始检查出现异常：", e);
				return ErrorCodeDefData.EXORCISM_ERROR;
			}
		}
		return BalanceModular.checkCondition(player, financeBalanceInfo);
	}

	/**
	 * 战斗结束后检查
	 */
	public synchronized int checkBattleEnd(ExorcismBattleHistory exorcismBattleHistory,
			FinanceBalanceInfo financeBalanceInfo) {
		try {
			GamePlayer player = (GamePlayer) ApplicationContext.playerContext
					.searchPlayer(exorcismBattleHistory.getRoleId());
			if (!isExpired() && getRetreatTime() <= 0l) {
				changeBossState(BossState.EXPIRED);
			}
			// If the balance condition now fails, the pending record is removed, so a following
			// attackend finds no record for this player.
			int checkCondition = BalanceModular.checkCondition(player, financeBalanceInfo);
			if (checkCondition != ErrorCodeDefData.SUCCESS) {
				attackHistory.remove(player.joinGameRoleId, -1L);
				return checkCondition;
			}
		} catch (Exception e) {
			logger.error("战斗结束检查出现异常：", e);
			return ErrorCodeDefData.EXORCISM_ERROR;
		}
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * 战斗结束
	 */
	public synchronized S2C_Protocol.BattleEndReturn.Builder attackend(GamePlayer player,
			C2S_Protocol.BattleEnd battleEnd) {
		try {

			// The HP before the attack is kept only for the log entry.
			int beforeHp = curHp;

			ExorcismBattleHistory exorcismBattleHistory = attackHistory.get(player.joinGameRoleId, -1L);
			S2C_Protocol.BattleEndReturn.Builder battleEndReturn = BattleUtil
					.battleEnd(exorcismBattleHistory.getBattleInfo(), battleEnd);

			Map<Integer, Integer> hpChangeMap = exorcismBattleHistory.battleEnd();

			// When no boss card changed HP, the HP update, the record move and the kill handling
			// are all skipped, and the record stays in column -1.
			if (hpChangeMap != null && hpChangeMap.size() > 0) {
				// This local shadows the field and is built up as the sum of the surviving cards'
				// HP.
				int curHp = 0;
				for (Map.Entry<Integer, Integer> entry : hpChangeMap.entrySet()) {
					Card card = bossInfo.cardModular.getBattleCards().get(entry.getKey());
					if (card != null) {
						card.changeAttrBaseValue(AttributeType.DefaultHp, entry.getValue());
					}
				}
				// Cards at 0 HP or below are removed from the boss's battle cards, so later
				// snapshots and sums skip them. For example, cards at 320, 0 and 150 give curHp
				// 470, and the middle card is dropped.
				for (Iterator<Map.Entry<Integer, Card>> iterator = bossInfo.cardModular.getBattleCards().entrySet()
						.iterator(); iterator.hasNext();) {
					Card card = iterator.next().getValue();
					if (card.getCurAttribute(AttributeType.DefaultHp) > 0) {
						curHp += card.getCurAttribute(AttributeType.DefaultHp);

					} else {
						iterator.remove();
					}
				}

				this.curHp = curHp;

				// The record moves from column -1 to its finish time, which battleEnd set, so it
				// now counts in getShortedAttackHistory.
				attackHistory.remove(player.joinGameRoleId, -1L);
				attackHistory.put(player.joinGameRoleId, exorcismBattleHistory.getTime(), exorcismBattleHistory);

				player.roleExorcismModular.addDamage(exorcismBattleHistory.getBattleInfo().getResult().BlueDamage);
				player.roleExorcismModular.setMaxDamage(exorcismBattleHistory.getBattleInfo().getResult().BlueMaxDamage);

				// The KILLED check means kill rewards and the finder's boss-level increase happen
				// at most once.
				if (this.curHp <= 0 && !bossState.contains(BossState.KILLED)) {
					changeBossState(BossState.KILLED);

					this.killer = exorcismBattleHistory;

					// The finder is looked up whether online or not. The finder gets FindReward,
					// and the killer gets the same reward only when they are someone else.
					GamePlayer finder = (GamePlayer) ApplicationContext.playerContext
							.searchPlayer(this.finder.getRoleId());

					finder.roleExorcismModular.addBossLevel();

					ExorcismBaseDefData exorcismBaseDefData = ExorcismBaseDefDataManager.getInstance()
							.getDefData(dataId);

					finder.roleRewardModular.addReward("boss被击杀",
							"[FF0000]" + player.roleModular.getRoleName() + "[-]击杀了您发现的boss",
							exorcismBaseDefData.FindReward);

					if (player.joinGameRoleId != this.finder.getRoleId()) {
						player.roleRewardModular.addReward("击杀boss奖励",
								"您击杀了[FF0000]" + this.finder.getRoleName() + "[-] 发现的boss",
								exorcismBaseDefData.FindReward);
					}

					player.selfListenerContext.notifyEvent(
							new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.ExorcismKill, 1, new int[0]));
				} else if (this.curHp > 0) {
					sendUpdate();
					if (player.joinGameRoleId == this.finder.getRoleId() && !bossState.contains(BossState.SHARED)) {
						ExorcismModular.askExorcismShareMsg(player, bossInfo.joinGameRoleId);
					}
				}
			}
			// Logging sits in its own try block, so a logging failure still returns the battle
			// result. Here curHp refers to the field, meaning the HP after the attack.
			try {
				com.taldatec.dao.sql.log.exorcism.ExorcismLogBean exorcismLogBean = new ExorcismLogBean(
						player.joinGameRoleId, bossInfo.roleModular.getFightNum(), beforeHp, curHp, EPlayType.Exorcism,
						exorcismBattleHistory.getBattleInfo());
				LogUtil.addLog(ELogType.Exorcism, exorcismLogBean);
			} catch (Exception e) {
				logger.error("御魔秘境日志记录出现异常:", e);
			}
			return battleEndReturn;
		} catch (Exception e) {
			// Any failure, including a missing pending record, returns null to the caller.
			logger.error("除魔秘境攻击结束失败:", e);
			return null;
		}
	}

	/**
	 * 根据时间和伤害排名
	 * 
	 * @return
	 */
	public List<ExorcismBattleHistory> getShortedAttackHistory() {
		// Column -1 is removed, so in-progress battles are excluded. The TreeSet then orders the
		// rest by compareTo: newest first, then by higher damage.
		List<Map<Long, ExorcismBattleHistory>> coll = new ArrayList<>(attackHistory.columnMap().values());
		coll.remove(attackHistory.column(-1l));
		Set<ExorcismBattleHistory> set = new TreeSet<>();
		for (Map<Long, ExorcismBattleHistory> key : coll) {
			for (ExorcismBattleHistory value : key.values()) {
				set.add(value);
			}
		}

		// At most the first five records are returned, as a subList view of a fresh list.
		return new ArrayList<>(set).subList(0, (set.size() > 5 ? 5 : set.size()));
	}

	/**
	 * 获得当前最大血量
	 */
	public int getMaxHp() {
		// The total is computed once, from the cards present at the first call. It also sets curHp
		// to full, and later calls neither recompute nor reset anything.
		if (maxHp == Integer.MIN_VALUE) {
			maxHp = 0;
			for (Card card : bossInfo.cardModular.getBattleCards().values()) {
				maxHp += card.getCurAttribute(AttributeType.MaxHp);
			}
			curHp = maxHp;
		}
		return maxHp;
	}

	/**
	 * 获得当前血量
	 */
	public int getCurHp() {
		return curHp;
	}

	/**
	 * 更新角色血量信息
	 * 
	 * @param playerList
	 */
	public void sendExorcismInfoUpdate(GamePlayer... playerList) {

		// The protocol message is built once from the current state, then wrapped and sent
		// separately for each player's session.
		S2C_Protocol.ExorcismInfo.Builder msg = ExorcismModular.getExorcismInfoMsg(this);
		for (GamePlayer player : playerList) {
			IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_EXORCISM_UPDATE.getId(),
					msg.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);
		}
	}
	
	/**
	 * 距离撤退的剩余时间
	 */
	public long getRetreatTime() {
		ExorcismBaseDefData exorcismBaseDefData = ExorcismBaseDefDataManager.getInstance().getDefData(dataId);
		// For example, with discovery time T and Expire 30, the result is T + 1,800,000 minus now.
		// A value of 0 or below means the boss has retreated.
		return finder.getTime() + exorcismBaseDefData.Expire * 60000L - System.currentTimeMillis();
	}

	/**
	 * 改变boss状态
	 */
	private void changeBossState(BossState bossState) {

		// Adding an existing flag does nothing, so the notification goes out only the first time a
		// flag is set.
		if (this.bossState.contains(bossState)) {
			return;
		}

		this.bossState.add(bossState);

		sendUpdate();
	}

	/**
	 * 更新boss信息
	 */
	private void sendUpdate() {
		try {
			List<GamePlayer> noticeList = new ArrayList<>();
			// The finder is told if online. The finder's online friends are added only once the
			// boss is shared, with role reused for each friend lookup.
			GamePlayer role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(this.finder.getRoleId());
			if (role.isOnline()) {
				noticeList.add(role);
			}
			if (this.bossState.contains(BossState.SHARED)) {
				for (long l : role.friendModular.getFriendRoleId()) {
					role = (GamePlayer) ApplicationContext.playerContext.searchPlayer(l);
					if (role.isOnline()) {
						noticeList.add(role);
					}
				}
			}
			if (noticeList.size() > 0) {
				sendExorcismInfoUpdate(noticeList.toArray(new GamePlayer[noticeList.size()]));
			}
		} catch (Exception e) {
			logger.error("改变BOSS状态出现异常", e);
			// A notification failure marks the boss expired directly, without sending a further
			// update.
			bossState.add(BossState.EXPIRED);
		}
	}

	/**
	 * 是否已经过期
	 */
	public boolean isExpired() {
		return bossState.contains(BossState.EXPIRED);
	}

	/**
	 * 是否已经失效
	 */
	public boolean isDisable() {
		// Expired or killed bosses both count as disabled.
		return bossState.contains(BossState.EXPIRED) || bossState.contains(BossState.KILLED);
	}

	/**
	 * 是否已经分享
	 */
	public boolean isShared() {
		return bossState.contains(BossState.SHARED);
	}

	/**
	 * 检查是否已到撤退时间
	 */
	public void update() {

		// Meant to be polled; repeated calls after expiry are no-ops because of changeBossState's
		// guard.
		if (getRetreatTime() <= 0) {
			changeBossState(BossState.EXPIRED);
		}
	}

	/**
	 * 释放缓存
	 */
	public void release() {
		// Collections are cleared and then nulled, so this instance must not be used after
		// release.
		dataId = -1;
		finder = null;
		killer = null;
		bossInfo = null;
		bossState.clear();
		bossState = null;
		maxHp = -1;
		curHp = -1;
		attackHistory.clear();
		attackHistory = null;
	}
}
