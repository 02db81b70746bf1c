/*
 * Keeps the in-memory gang registry as a singleton. initialize loads every gang in NORMAL state
 * with its members from the data providers and fills both the gang-id map and the role-id-to-gang
 * map. createGang and removeGang change the registry at runtime. Removed gangs wait in a pending
 * list, so save persists them once before saving every live gang. Lookups read the concurrent maps
 * directly.
 */
package com.taldatec.logicserver.modular.gang;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.gang.GangBean;
import com.taldatec.dao.sql.logic.gang.GangDataProvider;
import com.taldatec.dao.sql.logic.gangmember.GangMemberBean;
import com.taldatec.dao.sql.logic.gangmember.GangMemberDataProvider;
import com.taldatec.logicserver.modular.gang.member.GangDutyType;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.logicserver.util.GameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangManager {
	private static final Logger logger = LoggerFactory.getLogger(GangManager.class);

	private static GangManager instance = new GangManager();

	/**
	 * Gangs keyed by gang id; removeGang takes a gang out of this map, so save reaches it through
	 * deleteGangList instead.
	 */
	private Map<Long, Gang> gangMap;
	/**
	 * Maps a member's role id to that member's gang, so getGangByPlayerId needs no scan of member
	 * lists.
	 */
	private Map<Long, Gang> playerGangMap;
	/**
	 * Removed gangs waiting for their final save; it is only touched inside the synchronized save
	 * and removeGang.
	 */
	private List<Gang> deleteGangList;
	
	public static GangManager getInstance() {
		return instance;
	}

	private GangManager() {
		gangMap = new ConcurrentHashMap<Long, Gang>();
		playerGangMap = new ConcurrentHashMap<Long, Gang>();
		deleteGangList = new ArrayList<Gang>();
	}

	public void initialize() {
		List<GangBean> gangBeanList = GangDataProvider.getInstance().getGangBeanList(GangStateType.NORMAL);
		if (gangBeanList != null && gangBeanList.size() > 0) {
			for (GangBean gangBean : gangBeanList) {
				Gang gang = new Gang(gangBean);
				addGangData(gang);
				List<GangMemberBean> GangMemberBeanList = GangMemberDataProvider.getInstance()
						.getGangMemberBeanList(gang.getId());
				// Each member is both attached to its gang and indexed by role id, so player
				// lookups work straight after startup.
				for (GangMemberBean angMemberBean : GangMemberBeanList) {
					GangMember gangMember = new GangMember(angMemberBean);
					gang.initGangMember(gangMember);
					addPlayerGang(gangMember.getRoleId(), gang);
				}
			}

		}
	}

	public synchronized void save() {
		// Deleted gangs are no longer in gangMap, so they are saved here first and the list is
		// cleared so each is written once.
		for (Gang gang : deleteGangList) {
			gang.save();
		}
		deleteGangList.clear();
		for (Gang gang : gangMap.values()) {
			gang.save();
		}
	}

	public void reset() {
		for (Gang gang : gangMap.values()) {
			gang.reset();
		}
	}

	public boolean createGang(Gang gang, GangMember member) {
		try {
			// Marked ADD so the next save inserts the new gang; any exception below is logged and
			// reported as false.
			gang.getBean().setOperatorType(OperateType.ADD);
			addGangData(gang);
			gang.addGangMember(member);
			// The creating member is made leader right after joining.
			gang.changeGangDuty(member, GangDutyType.GANG_DUTY_LEADER);
			return true;
		} catch (Exception e) {
			logger.error("帮派创建出现异常：   gang" + GameUtil.toString(gang) + "  member:" + GameUtil.toString(member), e);
		}
		return false;
	}

	private void addGangData(Gang gang) {
		if (gang != null) {
			gangMap.put(gang.getId(), gang);
		}
	}

	public void addPlayerGang(long playerId, Gang gang) {
		playerGangMap.put(playerId, gang);
	}

	public Gang removePlayerGang(long playerId) {
		return playerGangMap.remove(playerId);
	}

	public synchronized boolean removeGang(Gang gang) {
		// Only when the gang's own remove succeeds is it dropped from gangMap and queued for the
		// next save.
		if (gang.remove()) {
			gangMap.remove(gang.getId());
			deleteGangList.add(gang);
			return true;
		}
		return false;
	}

	public Gang getGangById(long gangId) {
		return gangMap.get(gangId);
	}

	public Gang getGangByPlayerId(long playerId) {
		return playerGangMap.get(playerId);
	}
	
	public Map<Long, Gang> getGangMap(){
		return gangMap;
	}
}
