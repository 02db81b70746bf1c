/*
 * Holds join applications in memory as a table with role id as row and gang id as column, so a
 * role has at most one application per gang. initialize loads stored applications, apply adds one
 * marked ADD, and the dissApply methods mark applications DELETE and queue them. save writes the
 * queued deletions first, then every application still in the table. Guava's HashBasedTable is not
 * thread-safe, so every method after initialize locks on the manager.
 */
package com.taldatec.logicserver.modular.gang.apply;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.gangapply.GangApplyBean;
import com.taldatec.dao.sql.logic.gangapply.GangApplyDataProvider;
import com.taldatec.logicserver.modular.gang.GangHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangApplyManager {

	private static final Logger logger = LoggerFactory.getLogger(GangApplyManager.class);

	private GangApplyDataProvider gangApplyDataProvider = GangApplyDataProvider.getInstance();

	private static GangApplyManager instance = new GangApplyManager();

	private Table<Long, Long, GangApplay> applyInfoMap;

	/**
	 * Applications marked DELETE that are waiting for the next save; save clears the list after
	 * writing it.
	 */
	private List<GangApplay> deleteGangApplayList;

	public static GangApplyManager getInstance() {
		return instance;
	}

	private GangApplyManager() {
		applyInfoMap = HashBasedTable.create();
		deleteGangApplayList = new ArrayList<GangApplay>();
	}

	public void initialize() {
		List<GangApplyBean> gangApplyBeanList = gangApplyDataProvider.getGangApplyBeanList();
		if (gangApplyBeanList != null && gangApplyBeanList.size() > 0) {
			for (GangApplyBean bean : gangApplyBeanList) {
				applyInfoMap.put(bean.getRoleId(), bean.getGangId(), new GangApplay(bean));
			}
		}
	}

	public synchronized void save() {
		gangApplyDataProvider.savePojos(deleteGangApplayList);
		deleteGangApplayList.clear();
		gangApplyDataProvider.savePojos(applyInfoMap.values());
	}

	/**
	 * The row view holds this role's applications across all gangs; it is copied before sorting so
	 * the table view is left as is. With no applications, the shared immutable empty list is
	 * returned.
	 */
	public synchronized List<GangApplay> getRoleApplayList(long roleId) {
		Collection<GangApplay> applyList = applyInfoMap.row(roleId).values();
		if (applyList != null && applyList.size() > 0) {
			return GangHelper.sortGangApplayList(new ArrayList<GangApplay>(applyList));
		}
		return Collections.EMPTY_LIST;
	}

	/**
	 * Same as getRoleApplayList but reads the column view, giving every application sent to this
	 * gang.
	 */
	public synchronized List<GangApplay> getGangApplayList(long gangId) {
		Collection<GangApplay> applyList = applyInfoMap.column(gangId).values();
		if (applyList != null && applyList.size() > 0) {
			return GangHelper.sortGangApplayList(new ArrayList<GangApplay>(applyList));
		}
		return Collections.EMPTY_LIST;
	}

	public synchronized GangApplay getApplyInfo(long roleId, long gangId) {
		return applyInfoMap.get(roleId, gangId);
	}

	public synchronized void apply(long roleId, long gangId) {
		GangApplyBean bean = new GangApplyBean();
		bean.setGangId(gangId);
		bean.setRoleId(roleId);
		bean.setApplyTime(new Date());
		bean.setOperatorType(OperateType.ADD);
		// Putting the same role and gang again replaces the earlier application and its time.
		applyInfoMap.put(roleId, gangId, new GangApplay(bean));
	}

	/**
	 * Passing remove as false lets a caller that is iterating a row or column view delete the cell
	 * through its own iterator, so the view is not changed under it.
	 */
	public synchronized void dissApply(long roleId, long gangId, boolean remove) {
		GangApplay gangApplay = getApplyInfo(roleId, gangId);
		if (gangApplay != null) {
			gangApplay.getBean().setOperatorType(OperateType.DELETE);
			deleteGangApplayList.add(gangApplay);
			if (remove) {
				applyInfoMap.remove(roleId, gangId);
			}
		}
	}

	public synchronized void dissApplyRole(long roleId) {
		Collection<GangApplay> applyList = applyInfoMap.row(roleId).values();
		if (applyList != null && applyList.size() > 0) {
			// Removing through the row view's iterator deletes the cell from the table itself.
			Iterator<GangApplay> integer = applyList.iterator();
			while (integer.hasNext()) {
				GangApplay gangApplay = integer.next();
				dissApply(roleId, gangApplay.getBean().getGangId(), false);
				integer.remove();
			}
		}

	}

	public synchronized void dissApplyGang(long gangId) {
		Collection<GangApplay> applyList = applyInfoMap.column(gangId).values();
		if (applyList != null && applyList.size() > 0) {
			// Removing through the column view's iterator deletes the cell from the table itself.
			Iterator<GangApplay> integer = applyList.iterator();
			while (integer.hasNext()) {
				GangApplay gangApplay = integer.next();
				dissApply(gangApplay.getBean().getRoleId(), gangId, false);
				integer.remove();
			}
		}
	}
}
