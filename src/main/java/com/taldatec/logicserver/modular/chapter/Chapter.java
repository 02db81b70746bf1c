/*
 * Wraps one player's persisted chapter record and runs the chapter's challenge flow against static
 * level definitions. canChallenge tests the run limit, the previous chapter and the power cost;
 * begain fills a ChallengeInfo with coin and exp entries and drop groups; finish then charges
 * power, records times and best star, calls cInfo.reward() and updates world boss, damage ranking,
 * task events and the log. Bean changes are followed by marking it OperateType.UPDATE. The chest
 * reward, the periodic resets and the paid reset work on the same bean fields: challenge times,
 * reset times, best star and the reward flags.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.chapter.ChapterLogBean;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.dao.sql.logic.rank.chapterrank.ChapterRankInfoBean;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.ELuckyType;
import com.taldatec.data.enumflag.ERankingType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefData;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefDataManager;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefDataManager;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.resetchpaterdef.ResetChapterDefData;
import com.taldatec.data.resetchpaterdef.ResetChapterDefDataManager;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.steppricedef.StepPriceDefDataManager;
import com.taldatec.data.tower.AwardCritDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.rank.info.DescRankInfo;
import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.net.event.Event;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A chapter (level) of a player, wrapping its persisted state.
 */
public class Chapter extends BasePojo<ChapterBean> {
	private static final Logger logger = LoggerFactory.getLogger(Chapter.class);

	/**
	 * Player used only by resetChapter for VIP limits and payment; the no-argument constructor
	 * leaves it null, so resetChapter needs an instance built with the two-argument constructor.
	 */
	private GamePlayer owner;

	public Chapter() {
		super(new ChapterBean());
	}

	public Chapter(ChapterBean chapterBean, GamePlayer owner) {
		super(chapterBean);
		this.owner = owner;
	}

	/**
	 * Starts a challenge: registers the battle coin/exp rewards and the boss, monster and first-clear drops.
	 *
	 * @param player
	 *            the challenging player
	 * @param cInfo
	 *            the challenge info to fill
	 */
	public void begain(GamePlayer player, ChallengeInfo cInfo) {
		cInfo.challenge();
		LevelInfoDefData ld = LevelInfoDefDataManager.getInstance().getDefData(cInfo.getChapterId());
		// Both amounts scale the role level's battle values by the chapter's stamina cost, e.g.
		// BattleCoin 10 and StaminaCost 6 give 60 coin; an entry is added only when the product is
		// positive.
		int lose_coin = LevelDefDataManager.getInstance().getDefData(player.roleModular.getLevel()).BattleCoin * ld.StaminaCost;
		int lose_exp = LevelDefDataManager.getInstance().getDefData(player.roleModular.getLevel()).BattleExp * ld.StaminaCost;
		if (lose_coin > 0) {
			cInfo.addNormalReward(player, new ChangeInfo(EDropType.Coin, -1,
					LevelDefDataManager.getInstance().getDefData(player.roleModular.getLevel()).BattleCoin * ld.StaminaCost));
		}
		if (lose_exp > 0) {
			cInfo.addNormalReward(player, new ChangeInfo(EDropType.Exp, -1,
					LevelDefDataManager.getInstance().getDefData(player.roleModular.getLevel()).BattleExp * ld.StaminaCost));
		}
		// Plain chapters always drop with Normal luck; only tower chapters roll a random luck
		// type, and that one roll is shared by every boss, monster and first-clear group of this
		// challenge.
		ELuckyType lukyType = ELuckyType.Normal;
		if (this instanceof TowerChapter) {
			lukyType = AwardCritDefDataManager.getInstance().getRandomLuckyType();
		}
		// Each drop list may be null in the definition; every id becomes its own DropGroup tied to
		// this chapter's play type.
		if (ld.BossDrop != null) {
			for (int dropId : ld.BossDrop) {
				cInfo.addBossDropGoods(new DropGroup(player, dropId, EPlayType.getChapterPlayType(this)).setLuckType(lukyType));
			}
		}
		if (ld.MonsterDrop != null) {
			for (int dropId : ld.MonsterDrop) {
				cInfo.addMonsterDropGoods(new DropGroup(player, dropId, EPlayType.getChapterPlayType(this)).setLuckType(lukyType));
			}
		}
		if (ld.FirstDrop != null) {
			// first-clear drops only until the first reward was granted
			if (this.getBean().getIsFirstReward() != 1) {
				for (int dropId : ld.FirstDrop) {
					cInfo.addFirstDropGoods(new DropGroup(player, dropId, EPlayType.getChapterPlayType(this)).setLuckType(lukyType));
				}
			}
		}
	}

	/**
	 * Finishes a challenge: costs power, updates times and stars, grants rewards and updates ranks and tasks.
	 *
	 * @param cInfo
	 * @param star
	 */
	public void finish(GamePlayer player, ChallengeInfo cInfo, byte star) {
		// A star count of zero means the attempt failed: no power is charged and no times, star,
		// reward, boss or rank change happens, but the task events and the log below still run.
		if (star > 0) {
			LevelInfoDefData ld = LevelInfoDefDataManager.getInstance().getDefData(cInfo.getChapterId());
			// Power is charged for all repeated runs at once, e.g. 3 times at StaminaCost 6
			// deletes 18 power.
			int power_cost = cInfo.getTimes() * ld.StaminaCost;
			BalanceModular.process(player, player.financeModular
					.createFinanceBalance(EPlayType.getChapterPlayType(this), ActionType.DELETE, FinanceType.POWER, power_cost));
			ChapterBean bean = this.getBean();
			bean.setChallengeTimes(bean.getChallengeTimes() + cInfo.getTimes());
			// Only the best star result is kept, so a 2-star run after a 3-star one leaves 3.
			if (bean.getStartLevel() < star) {
				bean.setStartLevel(star);
			}
			cInfo.reward();
			// While the chest reward flag is not set, the first-clear flag is set here, which
			// stops begain from adding first-clear drops on later runs.
			if (bean.getIsReward() != 1) {
				bean.setIsFirstReward((byte) 1);
				bean.setOperatorType(OperateType.UPDATE);
			}

			// Failures in boss discovery or ranking are only logged, so the bean update and
			// challenge event after this block still happen.
			try {
				// world boss discovery and damage ranking apply to plain chapters only
				if (this.getClass().isAssignableFrom(Chapter.class)) {
					// A random roll below 10000 and the role level pick a boss definition; a null
					// result means no boss is found this time.
					ExorcismBaseDefData ebd = ExorcismBaseDefDataManager.getInstance().getExorcismBaseDefData(GameUtil.randomInt(10000),
							player.roleModular.getLevel());
					if (ebd != null) {
						player.exorcismModular.findBoss(ebd.ID, player);
					}
					if (cInfo.getBattleInfo() != null) {
						int res_damage = cInfo.getBattleInfo().getResult().BlueDamage;
						int chapterId = this.getBean().getChapterId();
						// previewLocal gives the rank this damage would reach on the chapter
						// ranking; a value of zero or less leaves the ranking untouched.
						int res = player.rankModular.previewLocal(ERankingType.ChapterRank, player, res_damage, chapterId);
						if (res > 0) {
							int beforeRank = -1;
							int beforeChapterId = -1;
							// The role may already hold an entry, possibly for another chapter;
							// its chapter id and current rank index are read so the new result can
							// be compared against it.
							Map<Integer, DescRankInfo> rankMap = player.rankModular.getRoleRankPair(ERankingType.ChapterRank);
							if (rankMap.containsKey(player.joinGameRoleId)) {
								DescRankInfo beforeRankInfo = rankMap.get(player.joinGameRoleId);
								ChapterRankInfoBean bean2 = (ChapterRankInfoBean) beforeRankInfo.getBean();
								beforeChapterId = bean2.getLevelInfoRefId();
								beforeRank = player.rankModular.getRankIndex(player.joinGameRoleId, ERankingType.ChapterRank, beforeChapterId);
							}
							// With no previous entry the new result is simply added.
							if (beforeRank == -1) {
								player.rankModular.addOrUpdateRank(ERankingType.ChapterRank, player, res_damage, chapterId);
							}
							// a better rank replaces the previous entry
							if (beforeRank != -1 && beforeChapterId != -1 && res < beforeRank) {
								// E.g. previous rank 5 and preview 3: the old chapter's entry is
								// deleted before the new one is added.
								player.rankModular.deleteRank(ERankingType.ChapterRank, player, beforeChapterId);
								player.rankModular.addOrUpdateRank(ERankingType.ChapterRank, player, res_damage, chapterId);
							}
							// the same rank replaces the previous entry only if it pays more coin
							if (beforeRank != -1 && beforeChapterId != -1 && res == beforeRank) {
								// Ties compare the coin reward configured for each chapter and
								// rank; an equal or lower coin keeps the old entry.
								int beforeCoin = LevelDamageRankRewardDefDataManager.getInstance().getRewardCoin(beforeChapterId, beforeRank);
								int res_coin = LevelDamageRankRewardDefDataManager.getInstance().getRewardCoin(chapterId, res);
								if (res_coin > beforeCoin) {
									player.rankModular.deleteRank(ERankingType.ChapterRank, player, beforeChapterId);
									player.rankModular.addOrUpdateRank(ERankingType.ChapterRank, player, res_damage, chapterId);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				logger.error("\u4e16\u754cboss\u89e6\u53d1\u51fa\u73b0\u5f02\u5e38\uff1a" , e);
			}

			bean.setOperatorType(OperateType.UPDATE);
			player.selfListenerContext.notifyEvent(new Event(LogicEventType.CHALLENGE_CHAPTER));
		}
		// task progress for normal and elite chapters
		if (this.getClass().isAssignableFrom(Chapter.class)) {
			LevelInfoDefData ld = LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId());
			if (ld != null) {
				// Normal chapters report the run count while Hard chapters always report 1; the
				// star and finish tasks get 0, and other difficulties send no events because the
				// switch has no default.
				switch (ld.Difficulty) {
				case Normal:
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.ChallengeCommonChapter, cInfo.getTimes()));
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.CommonChapterStar, 0));
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.FinishCommonChapter, 0));
					break;
				case Hard:
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.ChallengeEliteChapter,1));
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.EliteChapterStar,0));
					player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.FinishEliteChapter,0));
					break;
				}
			}
		}

		// The log entry is written for failed and successful runs alike; an exception here is
		// logged and does not propagate.
		try {
			ChapterLogBean chapterLogBean = new ChapterLogBean(player.joinGameRoleId, EPlayType.getChapterPlayType(this), cInfo);
			LogUtil.addLog(ELogType.Chapter, chapterLogBean);
		} catch (Exception e) {
			logger.error("\u526f\u672c\u65e5\u5fd7\u8bb0\u5f55\u51fa\u73b0\u5f02\u5e38:" , e);
		}

	}

	/**
	 * Grants the chapter chest reward once the chapter has been cleared.
	 *
	 * @return
	 */
	public int receiveChapterReward(GamePlayer player) {
		// The chest is refused once already taken or while the chapter has no star, that is, was
		// never cleared.
		if (this.getBean().getIsReward() == 1 || this.getBean().getStartLevel() <= 0) {
			return ErrorCodeDefData.CHAPTER_ERROR;
		}

		LevelInfoDefData ldd = LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId());
		// Each chest drop id is passed to a DropGroup built with the extra true argument; the
		// objects are not kept, and the loop needs LevelChestDrop to be non-null.
		for (int dropId : ldd.LevelChestDrop) {
				new DropGroup(player, dropId, true, EPlayType.getChapterPlayType(this));
		}
		this.getBean().setIsReward((byte) 1);
		this.getBean().setOperatorType(OperateType.UPDATE);
		// The flag is set before the update is sent, so the update carries the chest as taken.
		player.chapterModular.sendChapterInfoUpdate(this.getBean().getChapterId());
		return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Checks challenge times, the previous chapter and the power cost.
	 *
	 * @param player
	 * @return
	 */
	public int canChallenge(GamePlayer player, int times) {
		// Times are read from the player's registered chapter for this id rather than from this
		// object; an unregistered chapter counts as 0 times.
		Chapter curChapter = player.chapterModular.getChapterById(this.getBean().getChapterId());

		// -1 means unlimited
		int maxChanllengeTimes = LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId()).MaxTimes;
		// A MaxTimes of -1 becomes Integer.MAX_VALUE. Example: MaxTimes 3, 2 times done and 2
		// requested gives 4 > 3 and the times error.
		maxChanllengeTimes = (maxChanllengeTimes == -1 ? Integer.MAX_VALUE : maxChanllengeTimes);
		int challengeTimes = 0;
		if (curChapter == null) {
			challengeTimes = 0;
		} else {
			challengeTimes = curChapter.getBean().getChallengeTimes();
		}
		if (challengeTimes + times > maxChanllengeTimes) {
			return ErrorCodeDefData.CHAPTER_ERROR_CHALLENGE_TIMES_MAX;
		}

		Chapter preChapter = player.chapterModular.getChapterById(LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId()).PreLevelID);
		// A chapter with PreLevelID 0 or less has no prerequisite; otherwise the previous chapter
		// must be registered with at least one star.
		if (LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId()).PreLevelID > 0
				&& (preChapter == null || preChapter.getBean().getStartLevel() <= 0)) {
			return ErrorCodeDefData.CHAPTER_ERROR_PRE_CHAPTER_LESS;
		}

		// The last check only tests whether the player can pay StaminaCost times the run count in
		// power; nothing is deducted here, finish does that.
		return BalanceModular.checkCondition(player, player.financeModular.createFinanceBalance(null, ActionType.DELETE, FinanceType.POWER,
				LevelInfoDefDataManager.getInstance().getDefData(getBean().getChapterId()).StaminaCost * times));
	}

	/**
	 * Whether this chapter resets with the given reset type.
	 *
	 * @param resetType
	 */
	public boolean isReset(EResetType resetType) {
		try {
			// Any exception, such as a missing definition, is logged and reported as not
			// resetting.
			return LevelInfoDefDataManager.getInstance().getDefData(this.getBean().getChapterId()).ResetType == resetType;
		} catch (Exception e) {
			logger.error("\u5173\u5361\u66f4\u65b0\u51fa\u73b0\u5f02\u5e38",e);
			return false;
		}
	}

	/**
	 * Clears the challenge times.
	 */
	public void reset() {
		ChapterBean bean = this.getBean();
		// Only the challenge count is cleared; resetTimes is kept, so paid resets stay limited
		// until resetResetTimes runs.
		bean.setChallengeTimes(0);
		bean.setOperatorType(OperateType.UPDATE);
	}

	/**
	 * Clears the reset times.
	 */
	public void resetResetTimes() {
		ChapterBean bean = this.getBean();
		bean.setResetTimes(0);
		bean.setOperatorType(OperateType.UPDATE);
	}

	/**
	 * Stage type of the stage containing this chapter.
	 *
	 * @return
	 */
	public EStageType getStageType() {
		int chapterId = this.getBean().getChapterId();
		// The map value is unboxed into an int, so a chapter id with no stage mapping throws a
		// NullPointerException.
		int stageId = StageDefDataManager.getInstance().getLevelInfoIdStageIdPair().get(chapterId);
		StageDefData stageData = StageDefDataManager.getInstance().getDefData(stageId);
		return stageData.StageType;
	}

	/**
	 * Difficulty of this chapter.
	 *
	 * @return
	 */
	public Difficulty getDifficultType() {
		int chapterId = this.getBean().getChapterId();
		LevelInfoDefData levelInfoData = LevelInfoDefDataManager.getInstance().getDefData(chapterId);
		return levelInfoData.Difficulty;
	}

	/**
	 * Pays for a reset of the challenge times, limited by the VIP reset count.
	 */
	public int resetChapter() {
		// Tower chapters can never be reset this way.
		if (this instanceof TowerChapter) {
			return ErrorCodeDefData.CAN_NOT_RESET_CHAPTER;
		}
		// The owner's VIP data sets how many paid resets are allowed; once resetTimes reaches it
		// the reset is refused.
		int maxTimes = VipDefDataManager.getInstance().getVipDataValue(EVipType.LevelInfoResetting, 0, owner);
		ChapterBean chapterBean = this.getBean();

		if (chapterBean.getResetTimes() >= maxTimes) {
			return ErrorCodeDefData.RESET_TIME_LESS;
		}
		ResetChapterDefData data = ResetChapterDefDataManager.getInstance().getResetChapterCost(this);
		if (data == null) {
			return ErrorCodeDefData.CAN_NOT_RESET_CHAPTER;
		}
		// The price is the step for the next reset number, e.g. with resetTimes 0 the step 1 price
		// of the group is charged.
		int cost = StepPriceDefDataManager.getInstance().getPrice(data.GroupID, chapterBean.getResetTimes() + 1);

		// The cost is sent as a negative change of the configured currency; a negative result
		// means payment failed and both counters stay unchanged.
		if (ChangeUtil.changeProcess(owner, EPlayType.ResetChapter, new ChangeInfo(data.CostType, -1, -cost)) < 0) {
			return ErrorCodeDefData.PRICE_LESS;
		}

		// After payment the reset count goes up and reset() clears the challenge times, so the
		// chapter can be challenged again up to MaxTimes.
		chapterBean.setResetTimes(chapterBean.getResetTimes() + 1);
		chapterBean.setOperatorType(OperateType.UPDATE);
		reset();
		return ErrorCodeDefData.SUCCESS ;
	}
}
