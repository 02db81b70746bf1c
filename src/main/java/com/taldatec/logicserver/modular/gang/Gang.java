/*
 * Holds one gang's stored row together with its in-memory members, rank indexes and log history,
 * and carries out the membership and rank actions players request. Members come in through
 * initGangMember, which also rebuilds the leader id and assistant map from each member's duty, or
 * through addGangMember, which marks the row for insert. Removed members wait in a pending list
 * that save() writes along with the gang row and the current members. Logs sit in a newest-first
 * TreeMap that build() packs into the bean's byte array after each addLog, and parse() unpacks it
 * when a Gang is built from a bean. Rank actions are synchronized on the gang and return error
 * codes instead of throwing.
 */
package com.taldatec.logicserver.modular.gang;

import com.google.common.collect.Ordering;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.gang.GangBean;
import com.taldatec.dao.sql.logic.gang.GangDataProvider;
import com.taldatec.dao.sql.logic.gangmember.GangMemberDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.leagueinfodef.LeagueInfoDefData;
import com.taldatec.data.leagueinfodef.LeagueInfoDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.gang.log.GangLog;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 帮派实体类
 */
public class Gang extends BasePojo<GangBean> {

	static private final Logger logger = LoggerFactory.getLogger(Gang.class);
	private GangDataProvider gangDataProvider = GangDataProvider.getInstance();
	private GangMemberDataProvider gangMemberDataProvider = GangMemberDataProvider
			.getInstance();

	public Gang() {
		super(new GangBean());
	}

	public Gang(GangBean bean) {
		super(bean);
		parse();
	}

	/**
	 * Keyed by role id. Being a ConcurrentHashMap, its iterators do not throw
	 * ConcurrentModificationException, so readers that run outside the synchronized methods can
	 * iterate while members change.
	 */
	private Map<Long, GangMember> gangMemberData = new ConcurrentHashMap<Long, GangMember>();
	/**
	 * Role id of the leader. It is 0 until a leader is indexed and -1 after the leader leaves or
	 * changes duty. In either case getGangleader() finds no member.
	 */
	private long gangLeaderPlayerId;
	/**
	 * Assistant role ids mapped to themselves and used as a set. Its size is checked against
	 * ASSISTANT_MAX_NUM by promotion and demotion.
	 */
	private Map<Long, Long> assistantPlayerIdMap = new HashMap<Long, Long>();

	/**
	 * Keyed by send time in descending order, so iteration starts with the newest log. A second
	 * log with the same send time replaces the first.
	 */
	private Map<Long, GangLog> logMap = new TreeMap<Long, GangLog>(Ordering
			.natural().reverse());

	/**
	 * Removed members stay listed here until the next save() writes their changed rows after they
	 * leave the member map.
	 */
	private List<GangMember> deleteGangMember = new ArrayList<GangMember>();

	/***
	 * 保存
	 */
	public synchronized void save() {
		// The gang row is written first, then the removed members' rows. The pending list is
		// cleared before the current members are written, so each removed row is written once.
		gangDataProvider.savePojo(this);

		gangMemberDataProvider.savePojos(deleteGangMember);
		deleteGangMember.clear();
		gangMemberDataProvider.savePojos(gangMemberData.values());
	}

	/**
	 * Resets every member, then zeroes the build progress. setSchedule(0) also marks the row for
	 * update.
	 */
	public synchronized void reset() {
		for (GangMember member : gangMemberData.values()) {
			member.reset();
		}
		setSchedule(0);
	}

	public long getId() {
		return getBean().getGangId();
	}

	/**
	 * Marks the gang deleted and detaches every member with flag false. Each member leaves the map
	 * through the iterator itself, and online players are then sent their refreshed gang info.
	 * Always returns true.
	 */
	public boolean remove() {
		getBean().setState(GangStateType.DELETE.getValue());
		getBean().setDeleteTime(new Date());
		getBean().setOperatorType(OperateType.UPDATE);

		Iterator<GangMember> iterator = gangMemberData.values().iterator();
		while (iterator.hasNext()) {
			GangMember member = iterator.next();
			removeGangMember(member, false);
			iterator.remove();
			if (member.getGamePlayer().isOnline()) {
				member.getGamePlayer().gangModular
						.sendMyGangInfo(member.getGamePlayer());
			}
		}

		return true;
	}

	public void addLog(GangLog log) {
		logMap.put(log.getSendTime(), log);
		build();
	}

	/**
	 * Returns a new list, newest first, cut to GANG_MAX_LOG_COUNT. For example, with a cap of 50
	 * and 60 logs, only the 50 newest are returned, while the map keeps all 60.
	 */
	public List<GangLog> getAllLogList() {
		if (logMap.size() > ConstantDefData.GANG_MAX_LOG_COUNT) {
			return new ArrayList<GangLog>(logMap.values()).subList(0,
					ConstantDefData.GANG_MAX_LOG_COUNT);
		} else {
			return new ArrayList<GangLog>(logMap.values());
		}
	}

	/**
	 * 解析字节数组到帮派日志
	 */
	public void parse() {
		// A null blob means nothing was stored, and the map stays empty.
		if (getBean().getLogs() == null) {
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				getBean().getLogs()));

		try {
			// The layout is an int count followed by that many GangLog records. A count above the
			// cap is clamped, so only the first records are read; build() writes these newest
			// first.
			int size = in.readInt();
			if (size > ConstantDefData.GANG_MAX_LOG_COUNT) {
				size = ConstantDefData.GANG_MAX_LOG_COUNT;
			}

			for (int i = 0; i < size; i++) {
				GangLog log = new GangLog().parse(in);
				logMap.put(log.getSendTime(), log);
			}
			in.close();
		} catch (Exception e) {
			logger.error("系统邮件参数数据解析错误");
		}
	}

	/***
	 * 将帮派日志生成字节数组
	 */
	public void build() {
		// With no logs, the stored bytes are left as they were. Only the capped list is written,
		// so the blob never holds more than GANG_MAX_LOG_COUNT records.
		if (logMap.size() > 0) {
			try {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bout);

				List<GangLog> logList = getAllLogList();
				out.writeInt(logList.size());
				for (GangLog log : logList) {
					log.build(out);
				}
				out.flush();
				out.close();

				getBean().setLogs(bout.toByteArray());
				// Marking the row UPDATE makes the next save() persist the new blob.
				getBean().setOperatorType(OperateType.UPDATE);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	public GangMember getGangleader() {
		return getGangMember(gangLeaderPlayerId);
	}

	public Map<Long, Long> getAssistantPlayerIdMap() {
		return assistantPlayerIdMap;
	}

	public void removeGangAssistant(long roleId) {
		assistantPlayerIdMap.remove(roleId);
	}

	public void addGangAssistant(long roleId) {
		assistantPlayerIdMap.put(roleId, roleId);
	}

	public GangMember getGangMember(long roleId) {
		return gangMemberData.get(roleId);
	}

	public Map<Long, GangMember> getGangMemberData() {
		return gangMemberData;
	}

	/**
	 * Counts members whose player the player context finds by role id and who are online; a member
	 * with no player found counts as offline. GangComparator calls this on every comparison.
	 */
	public int getGameMemberOnlineNumber() {
		int number = 0;
		GamePlayer player = null;
		for (GangMember member : getGangMemberData().values()) {
			player = (GamePlayer) ApplicationContext.playerContext
					.searchPlayer(member.getRoleId());
			if (player != null && player.isOnline()) {
				number++;
			}
		}
		return number;
	}

	/**
	 * Unlike addGangMember, this sets no operation type. It rebuilds the leader and assistant
	 * indexes from the member's current duty.
	 */
	public void initGangMember(GangMember gangMember) {
		gangMemberData.put(gangMember.getRoleId(), gangMember);
		if (gangMember.getDuty() == GangDutyType.GANG_DUTY_LEADER) {
			gangLeaderPlayerId = gangMember.getRoleId();
		}

		if (gangMember.getDuty() == GangDutyType.GANG_DUTY_ASSISTANT) {
			assistantPlayerIdMap.put(gangMember.getRoleId(),
					gangMember.getRoleId());
		}
	}

	/**
	 * Marks the row ADD. It does not update the leader or assistant indexes, whatever the member's
	 * duty is.
	 */
	public void addGangMember(GangMember gangMember) {
		gangMember.getBean().setOperatorType(OperateType.ADD);
		gangMemberData.put(gangMember.getRoleId(), gangMember);
	}

	/**
	 * Returns early when the duty is unchanged. Otherwise it indexes the new duty first and clears
	 * the old duty's index after, while getDuty() still returns the old value; the duty itself is
	 * set last.
	 */
	public void changeGangDuty(GangMember gangMember, GangDutyType type) {
		if (gangMember.getDuty() == type) {
			return;
		}

		if (type == GangDutyType.GANG_DUTY_LEADER) {
			gangLeaderPlayerId = gangMember.getRoleId();
		}

		if (type == GangDutyType.GANG_DUTY_ASSISTANT) {
			assistantPlayerIdMap.put(gangMember.getRoleId(),
					gangMember.getRoleId());
		}

		if (gangMember.getDuty() == GangDutyType.GANG_DUTY_LEADER) {
			gangLeaderPlayerId = -1;
		}

		if (gangMember.getDuty() == GangDutyType.GANG_DUTY_ASSISTANT) {
			assistantPlayerIdMap.remove(gangMember.getRoleId());
		}
		gangMember.setDuty(type);
	}

	/**
	 * With flag true the member is also dropped from the map; remove() passes false because it
	 * deletes through its own iterator. The member is queued for save(), and the assistant or
	 * leader index is cleared using the duty read after leaveGang().
	 */
	public void removeGangMember(GangMember gangMember, boolean flag) {
		if (gangMember != null) {
			if (flag) {
				gangMemberData.remove(gangMember.getRoleId());
			}

			deleteGangMember.add(gangMember);
			gangMember.leaveGang();
			if (gangMember.getDuty() == GangDutyType.GANG_DUTY_ASSISTANT) {
				assistantPlayerIdMap.remove(gangMember.getRoleId());
			} else if (gangMember.getDuty() == GangDutyType.GANG_DUTY_LEADER) {
				gangLeaderPlayerId = -1;
			}
		}
	}

	/**
	 * 获取帮派信息数据
	 */
	public S2C_Protocol.LeagueInfo.Builder getGangInfoMsg() {
		// Any exception is logged and the method returns null, so callers must handle null. One
		// such case is getGangleader() finding no member.
		S2C_Protocol.LeagueInfo.Builder builder = S2C_Protocol.LeagueInfo.newBuilder();
		try {
			builder.setLeagueId(getBean().getGangId());
			builder.setName(getBean().getName());
			builder.setFlag(getBean().getFlag());
			builder.setLevel(getBean().getLevel());
			builder.setExp(getBean().getBankroll());
			builder.setNotice(getBean().getIntro());
			builder.setBroadcast(getBean().getBulletin());

			builder.setMaxMember(getMaxMember());
			builder.setCurMember(gangMemberData.size());
			builder.setOnwerInfo(getGangleader().getGangMemberInfoMsg());
			builder.setProgress(getBean().getSchedule());
			builder.setBuildedCount(getBuildedNum());
			return builder;
		} catch (Exception e) {
			logger.error("帮派信息生成出现异常：", e);
			return null;
		}
	}

	/**
	 * Counts members whose todayHonor is above zero. getGangInfoMsg sends this as the built count.
	 */
	private int getBuildedNum() {
		int number = 0;
		for (GangMember member : this.getGangMemberData().values()) {
			if (member.getBean().getTodayHonor() > 0) {
				number++;
			}
		}

		return number;
	}

	/**
	 * The actor may not target themselves and must outrank the target, as judged by isPowerless.
	 * The new duty is the one whose value is one lower, so smaller values are higher ranks. A
	 * promotion to assistant is refused once the assistant map has reached ASSISTANT_MAX_NUM, and
	 * a promotion to the actor's own duty returns the same full code.
	 */
	public synchronized int promotion(GangMember myMember, GangMember member) {
		if (myMember.getRoleId() == member.getRoleId()) {
			return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
		}

		if (!member.getDuty().isPowerless(myMember.getDuty())) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
		}

		GangDutyType dutyType = GangDutyType.valueOf(member.getDuty()
				.getValue() - 1);

		if (dutyType == GangDutyType.GANG_DUTY_ASSISTANT) {
			int assistantNumber = getAssistantPlayerIdMap().size();
			if (getAssistantPlayerIdMap().size() >= ConstantDefData.ASSISTANT_MAX_NUM) {
				return ErrorCodeDefData.GANG_MEMBER_PROMOTION_ASSISTANT_FULL;
			}
		}

		if (dutyType == myMember.getDuty()) {
			return ErrorCodeDefData.GANG_MEMBER_PROMOTION_ASSISTANT_FULL;
		}

		changeGangDuty(member, dutyType);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * The new duty has a value one higher; valueOf returning null means the target is already at
	 * the lowest duty. The assistant limit is checked against the duty being moved into.
	 */
	public synchronized int demotion(GangMember myMember, GangMember member) {
		if (myMember.getRoleId() == member.getRoleId()) {
			return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
		}

		if (!member.getDuty().isPowerless(myMember.getDuty())) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
		}

		GangDutyType dutyType = GangDutyType.valueOf(member.getDuty()
				.getValue() + 1);
		if (dutyType == null) {
			return ErrorCodeDefData.GANG_MEMBER_DEMOTION_LOWEST;
		}

		if (dutyType == GangDutyType.GANG_DUTY_ASSISTANT) {
			int assistantNumber = getAssistantPlayerIdMap().size();
			if (getAssistantPlayerIdMap().size() >= ConstantDefData.ASSISTANT_MAX_NUM) {
				return ErrorCodeDefData.GANG_MEMBER_PROMOTION_ASSISTANT_FULL;
			}
		}

		changeGangDuty(member, dutyType);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * After the self and authority checks, this only forwards the request to transferGroup and
	 * changes no local state. The arguments are the gang id, the actor id twice, then the target
	 * id.
	 */
	public synchronized int transfer(GangMember myMember, GangMember member) {
		if (myMember.getRoleId() == member.getRoleId()) {
			return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
		}

		if (!member.getDuty().isPowerless(myMember.getDuty())) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
		}
		SpringContextHolder.getEratingInvoker().transferGroup(
				getId(),
				myMember.getRoleId(),
				myMember.getRoleId(),
				member.getRoleId());
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * A member who joined less than REQUEST_JOIN_GANG_CD hours ago cannot be kicked; hours become
	 * milliseconds by multiplying by 3600000. For example, with a 24-hour value, a member who
	 * joined 10 hours ago is refused. Once removed, the member gets a rejoin cooldown of the same
	 * length.
	 */
	public synchronized int kickout(GangMember myMember, GangMember member) {
		if (myMember.getRoleId() == member.getRoleId()) {
			return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
		}

		if (!member.getDuty().isPowerless(myMember.getDuty())) {
			return ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY;
		}

		if (member.getBean().getJoinTime().after(
				new Date(System.currentTimeMillis()
						- ConstantDefData.REQUEST_JOIN_GANG_CD * 3600000l))) {
			return ErrorCodeDefData.GANG_MEMBER_JOIN_LESS_THAN_ONE_DAY;
		}

		removeGangMember(member, true);
		member.getGamePlayer().roleTimerModular.addTime(RoleTimerType.RequestJoinGangCdTime, ConstantDefData.REQUEST_JOIN_GANG_CD * 3600000l);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Runs no checks. The member is removed and gets the same rejoin cooldown as a kicked member.
	 */
	public synchronized int quit(GangMember member) {
		removeGangMember(member, true);
		member.getGamePlayer().roleTimerModular.addTime(RoleTimerType.RequestJoinGangCdTime, ConstantDefData.REQUEST_JOIN_GANG_CD * 3600000l);
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Refused when the member count exceeds DISMISS_NUMBER_NO_MORME_THAN. Otherwise it only
	 * forwards deleteGroup and leaves local state unchanged.
	 */
	public synchronized int dismiss(GangMember gangMember) {
		if (getGangMemberData().size() > ConstantDefData.DISMISS_NUMBER_NO_MORME_THAN) {
			return ErrorCodeDefData.GANG_DISMISS_NUMBER_MORME_THAN;
		}

		SpringContextHolder.getEratingInvoker().deleteGroup(getId(),
				gangMember.getRoleId());
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * The target must be the current leader and must not be online. The leader must also have been
	 * offline for at least CHANGE_GANG_LEADER_OFFLINE_NO_LESS_THAN whole days, with milliseconds
	 * divided by 86400000 and truncated, so 6.9 days counts as 6. The actor then pays
	 * GANG_CREATE_MONEY, and any non-success code from that is returned. Finally transferGroup is
	 * asked to move the gang from the leader to the actor.
	 */
	public synchronized int changeLeader(GangMember myMember,
			GangMember gangMember) {
		if (myMember.getRoleId() == gangMember.getRoleId()) {
			return ErrorCodeDefData.GANG_NOT_USER_FOR_YOURSELF;
		}

		if (getGangleader().getRoleId() != gangMember.getRoleId()) {
			return ErrorCodeDefData.GANG_ERROR;
		}

		if (gangMember.getGamePlayer().isOnline()
				|| (System.currentTimeMillis() - gangMember.getGamePlayer().getOffLineTime()) / (86400000l) < ConstantDefData.CHANGE_GANG_LEADER_OFFLINE_NO_LESS_THAN) {
			return ErrorCodeDefData.GANG_LEADER_OFFLINE_LESS_THAN_SEVEN_DAY;
		}

		int resultCode = BalanceModular.checkAndProcess(
				myMember.getGamePlayer(),
				myMember.getGamePlayer().financeModular.createFinanceBalance(
						EPlayType.GangChangeLeader,
						ActionType.DELETE,
						FinanceType.MONEY,
						ConstantDefData.GANG_CREATE_MONEY));

		if (resultCode != ErrorCodeDefData.SUCCESS) {
			return resultCode;
		}

		SpringContextHolder.getEratingInvoker().transferGroup(
				getId(),
				myMember.getRoleId(),
				gangMember.getRoleId(),
				myMember.getRoleId());
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Reads MaxMember from the table row for the gang's current level.
	 */
	public int getMaxMember() {
		LeagueInfoDefDataManager leagueInfoDefDataManager = LeagueInfoDefDataManager
				.getInstance();
		LeagueInfoDefData leagueInfoDefData = leagueInfoDefDataManager
				.getDefData(getBean().getLevel());
		return leagueInfoDefData.MaxMember;
	}

	/**
	 * A negative progress is ignored and leaves the row unmarked.
	 */
	public synchronized void setSchedule(int progress) {
		if (progress < 0) {
			return;
		}

		getBean().setSchedule(progress);
		getBean().setOperatorType(OperateType.UPDATE);
	}

	/**
	 * bankroll holds the gang's experience, sent as exp in getGangInfoMsg(). Reaching the level's
	 * MaxExp raises the level, empties bankroll and re-adds bankroll plus exp minus MaxExp:
	 * bankroll 30, MaxExp 100, exp 80 gives one level, then addExp(10). With no table entry for
	 * the level, exp just accumulates.
	 */
	public synchronized void addExp(int exp) {
		if (exp <= 0) {
			return;
		}

		LeagueInfoDefDataManager leagueInfoDefDataManager = LeagueInfoDefDataManager
				.getInstance();
		LeagueInfoDefData leagueInfoDefData = leagueInfoDefDataManager
				.getDefData(getBean().getLevel());
		if (leagueInfoDefData != null
				&& exp + getBean().getBankroll() >= leagueInfoDefData.MaxExp) {
			int rest = exp + getBean().getBankroll() - leagueInfoDefData.MaxExp;
			getBean().setBankroll(0);
			getBean().setLevel(
					(short) (getBean().getLevel() + 1));
			// The recursion carries the leftover into the next level's row, so one call can cross
			// several levels. For example, adding 250 from 0 with MaxExp 100 at each level gives
			// two levels and 50 left over. A leftover of 0 stops at the guard.
			addExp(rest);

		} else {
			getBean().setBankroll(
					exp + getBean().getBankroll());
		}

		getBean().setOperatorType(OperateType.UPDATE);
	}

	/***
	 * 获得进度和进度掉落
	 * 
	 * @return
	 */
	public synchronized Map<Integer, Integer> getProgressAndDropId() {
		try {
			LeagueInfoDefDataManager leagueInfoDefDataManager = LeagueInfoDefDataManager
					.getInstance();
			return leagueInfoDefDataManager.getProgressAndDropId(getBean()
					.getLevel(), getBean().getSchedule());
		} catch (Exception e) {
			logger.error("获取加固进度奖励出现异常：", e);
			return Collections.EMPTY_MAP;
		}
	}
}
