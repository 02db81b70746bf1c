/*
 * Provides ordering rules for gangs, gang members and join applications. Each sort method sorts
 * the list it is given in place with Collections.sort and returns that same list. The comparators
 * look up live player state on every comparison, so the result depends on who is online at the
 * time of the sort.
 */
package com.taldatec.logicserver.modular.gang;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.gang.apply.GangApplay;
import com.taldatec.logicserver.modular.gang.member.GangMember;
import com.taldatec.net.ApplicationContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 帮派帮助类
 */
public class GangHelper {

	/**
	 * 帮派排序
	 * @param gangList
	 * @return
	 */
	public static List<Gang> sortGangList(List<Gang> gangList) {
		Collections.sort(gangList, new GangComparator());
		return gangList;
	}

	static class GangComparator implements Comparator<Gang> {
		/**
		 * Sorts descending by online member count, then by level, then by total member count;
		 * equal gangs compare as 0. The online count is recomputed on each call, and each recount
		 * loops over all of that gang's members.
		 */
		public int compare(Gang o1, Gang o2) {
			if (o1.getGameMemberOnlineNumber() > o2.getGameMemberOnlineNumber()) {
				return -1;
			} else if (o1.getGameMemberOnlineNumber() < o2
					.getGameMemberOnlineNumber()) {
				return 1;
			}

			if (o1.getBean().getLevel() > o2
					.getBean().getLevel()) {
				return -1;
			} else if (o1.getBean().getLevel() < o2.getBean().getLevel()) {
				return 1;
			}

			if (o1.getGangMemberData().size() > o2.getGangMemberData().size()) {
				return -1;
			} else if (o1.getGangMemberData().size() < o2.getGangMemberData()
					.size()) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * 帮派成员排序
	 * @param gangMemberList
	 * @return
	 */
	public static List<GangMember> sortGangMemberList(
			List<GangMember> gangMemberList) {
		Collections.sort(gangMemberList, new GangMemberComparator());
		return gangMemberList;
	}

	static class GangMemberComparator implements Comparator<GangMember> {
		/**
		 * Sorts by ascending duty value, so higher ranks come first. Within a duty, online members
		 * come before offline ones, and each group is ordered by ascending HONOR. Both role ids
		 * must resolve to a player, looked up with FinanceModular requested.
		 */
		public int compare(GangMember o1, GangMember o2) {

			GamePlayer gamePlayerInfo1 = (GamePlayer) ApplicationContext.playerContext
					.searchPlayer(o1.getRoleId(), FinanceModular.class);
			GamePlayer gamePlayerInfo2 = (GamePlayer) ApplicationContext.playerContext
					.searchPlayer(o2.getRoleId(), FinanceModular.class);

			if (o1.getDuty().getValue() < o2.getDuty().getValue()) {
				return -1;
			} else if (o1.getDuty().getValue() > o2.getDuty().getValue()) {
				return 1;
			}

			// When both are online, or neither is, the same HONOR comparison decides. Only a mixed
			// pair is settled by online state alone.
			if (gamePlayerInfo1.isOnline() && gamePlayerInfo2.isOnline()) {
				if (gamePlayerInfo1.financeModular.getRoleFinance(FinanceType.HONOR) < gamePlayerInfo2.financeModular
						.getRoleFinance(FinanceType.HONOR)) {
					return -1;
				} else if (gamePlayerInfo1.financeModular
						.getRoleFinance(FinanceType.HONOR) > gamePlayerInfo2.financeModular
						.getRoleFinance(FinanceType.HONOR)) {
					return 1;
				}
				return 0;
			} else if (gamePlayerInfo1.isOnline()) {
				return -1;
			} else if (gamePlayerInfo2.isOnline()) {
				return 1;
			}

			if (gamePlayerInfo1.financeModular.getRoleFinance(FinanceType.HONOR) < gamePlayerInfo2.financeModular
					.getRoleFinance(FinanceType.HONOR)) {
				return -1;
			} else if (gamePlayerInfo1.financeModular
					.getRoleFinance(FinanceType.HONOR) > gamePlayerInfo2.financeModular
					.getRoleFinance(FinanceType.HONOR)) {
				return 1;
			}
			return 0;
		}
	}

	/***
	 * 帮派申请排序
	 * @param gangApplyList
	 * @return
	 */
	public static List<GangApplay> sortGangApplayList(
			List<GangApplay> gangApplyList) {

		Collections.sort(gangApplyList, new GangApplayComparator());
		return gangApplyList;
	}

	static class GangApplayComparator implements Comparator<GangApplay> {
		/**
		 * Two applications from the same role are ordered oldest first by apply time. Otherwise
		 * online applicants come first, and each group is ordered by higher role level, then
		 * higher fight number, then earlier apply time.
		 */
		public int compare(GangApplay o1, GangApplay o2) {
			if (o1.getBean().getRoleId() == o2.getBean().getRoleId()) {
				if (o1.getBean().getApplyTime()
						.before(o2.getBean().getApplyTime())) {
					return -1;
				} else if (o1.getBean().getApplyTime()
						.after(o2.getBean().getApplyTime())) {
					return 1;
				}
				return 0;
			}

			GamePlayer gamePlayerInfo1 = (GamePlayer) ApplicationContext.playerContext
					.searchPlayer(o1.getBean().getRoleId());
			GamePlayer gamePlayerInfo2 = (GamePlayer) ApplicationContext.playerContext
					.searchPlayer(o2.getBean().getRoleId());

			if (gamePlayerInfo1.isOnline() && gamePlayerInfo2.isOnline()) {
				if (gamePlayerInfo1.roleModular.getLevel() > gamePlayerInfo2.roleModular
						.getLevel()) {
					return -1;
				} else if (gamePlayerInfo1.roleModular.getLevel() < gamePlayerInfo2.roleModular
						.getLevel()) {
					return 1;
				}

				if (gamePlayerInfo1.roleModular.getFightNum() > gamePlayerInfo2.roleModular
						.getFightNum()) {
					return -1;
				} else if (gamePlayerInfo1.roleModular.getFightNum() < gamePlayerInfo2.roleModular
						.getFightNum()) {
					return 1;
				}

				if (o1.getBean().getApplyTime()
						.before(o2.getBean().getApplyTime())) {
					return -1;
				} else if (o1.getBean().getApplyTime()
						.after(o2.getBean().getApplyTime())) {
					return 1;
				}
				return 0;
			} else if (gamePlayerInfo1.isOnline()) {
				return -1;
			} else if (gamePlayerInfo2.isOnline()) {
				return 1;
			}

			if (gamePlayerInfo1.roleModular.getLevel() > gamePlayerInfo2.roleModular
					.getLevel()) {
				return -1;
			} else if (gamePlayerInfo1.roleModular.getLevel() < gamePlayerInfo2.roleModular
					.getLevel()) {
				return 1;
			}

			if (gamePlayerInfo1.roleModular.getFightNum() > gamePlayerInfo2.roleModular
					.getFightNum()) {
				return -1;
			} else if (gamePlayerInfo1.roleModular.getFightNum() < gamePlayerInfo2.roleModular
					.getFightNum()) {
				return 1;
			}

			if (o1.getBean().getApplyTime()
					.before(o2.getBean().getApplyTime())) {
				return -1;
			} else if (o1.getBean().getApplyTime()
					.after(o2.getBean().getApplyTime())) {
				return 1;
			}
			return 0;
		}
	}
}
