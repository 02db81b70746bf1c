/*
 * Defines each task and achievement type by numeric code and how its progress is measured.
 * initTaskBean builds a new TaskBean and updateTaskBean applies a step to an existing one; both
 * then call calcProgress, clamp the result to the definition's Parameter, and set FINISH once
 * progress reaches it. Constants with a body override calcProgress to read the player's current
 * state, such as level, chapter stars or equipped outfits, so their progress is recomputed rather
 * than accumulated. Constants without a body keep the default, which returns the stored progress,
 * so only the steps passed to updateTaskBean move them.
 */
package com.taldatec.data.enumflag;

import com.google.common.collect.Table;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveDefData;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.chapter.Chapter;
import com.taldatec.logicserver.modular.destiny.Destiny;
import com.taldatec.logicserver.modular.outfit.Accessory;
import com.taldatec.logicserver.modular.outfit.Outfit;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.modular.wakeup.WakeUp;
import com.taldatec.net.util.logic.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public enum ETaskAchieveType
{
	/**
	 * No body, so the default calcProgress applies and progress grows only through the step given
	 * to updateTaskBean.
	 */
	ChallengeCommonChapter(1),
	ChallengeEliteChapter(2),
	StrengthenOutfit(3),
	/**
	 * Progress is the role's current level, so with Parameter 30 a level-30 role finishes at once.
	 */
	LevelUp(4) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			return owner.roleModular.getLevel();
		}
	},
	/**
	 * Integer.MAX_VALUE is clamped to Parameter by both init and update, so the task is FINISH as
	 * soon as it is created.
	 */
	DirectFinish(5) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			return Integer.MAX_VALUE;
		}
	},
	/**
	 * Same as DirectFinish: it reports MAX_VALUE, which the callers clamp to Parameter.
	 */
	DirectFinishSelect(6) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			return Integer.MAX_VALUE;
		}
	},
	/**
	 * Sums getStartLevel over every Normal-type, Normal-difficulty chapter the player has;
	 * chapters with 3, 2 and 1 give 6.
	 */
	CommonChapterStar(7) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			int progress = 0;
			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Normal, Difficulty.Normal);
			for (Chapter chapter : chapters.values()) {
				progress += chapter.getBean().getStartLevel();
			}
			return progress;
		}
	},
	/**
	 * Same star sum as CommonChapterStar, but over Hard-difficulty chapters.
	 */
	EliteChapterStar(8) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			int progress = 0;
			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Normal, Difficulty.Hard);
			for (Chapter chapter : chapters.values()) {
				progress += chapter.getBean().getStartLevel();
			}
			return progress;
		}
	},
	/**
	 * Counts how many of the first Parameter stages, taken in ascending stage id order, have every
	 * level cleared.
	 */
	FinishCommonChapter(9) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			int progress = 0;
			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Normal, Difficulty.Normal);
			int refId = taskBean.getTaskRefId();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(refId);
			// Parameter serves both as the task goal and as the number of stages examined.
			int targetParameter = taskAchieveDefData.Parameter;
			Map<Integer, StageDefData> normalAllStages = StageDefDataManager
					.getInstance().getStageDefDataMap()
					.row(EStageType.Normal);
			// The TreeMap sorts stages by key, so the lowest stage ids are checked first.
			TreeMap<Integer, StageDefData> ascNormalNormalstages = new TreeMap<>();
			for (Map.Entry<Integer, StageDefData> entry : normalAllStages.entrySet()) {
				if (entry.getValue().Difficulty == Difficulty.Normal){
					ascNormalNormalstages.put(entry.getKey(), entry.getValue());
				}
			}
			// count the first Parameter stages (ascending) whose levels are all cleared
			for (Map.Entry<Integer, StageDefData> entry : ascNormalNormalstages.entrySet()) {
				if (targetParameter <= 0){
					break;
				}
				StageDefData stageDefData = entry.getValue();
				List<Integer> targetLevels = CollectionUtil.intArrayToList(stageDefData.Levels);
				// A stage counts only when each level id in its Levels array is a key of the
				// player's chapter map; with Parameter 3 and stages 1 to 4, only stages 1, 2 and 3
				// are checked, and a missing level in stage 2 gives progress 2.
				if (chapters.keySet().containsAll(targetLevels)) {
					progress++;
				}
				// Decremented whether or not the stage counted, so stages past the first Parameter
				// are never examined.
				targetParameter--;
			}
			return progress;
		}
	},
	/**
	 * Same stage counting as FinishCommonChapter, but over Hard-difficulty stages in the Normal
	 * stage row, checked against the player's Hard chapters.
	 */
	FinishEliteChapter(10) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			int progress = 0;
			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Normal, Difficulty.Hard);
			int refId = taskBean.getTaskRefId();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(refId);
			int targetParameter = taskAchieveDefData.Parameter;
			Map<Integer, StageDefData> normalAllStages = StageDefDataManager
					.getInstance().getStageDefDataMap()
					.row(EStageType.Normal);
			TreeMap<Integer, StageDefData> ascNormalNormalstages = new TreeMap<>();
			for (Map.Entry<Integer, StageDefData> entry : normalAllStages.entrySet()) {
				if (entry.getValue().Difficulty == Difficulty.Hard){
					ascNormalNormalstages.put(entry.getKey(), entry.getValue());
				}
			}
			for (Map.Entry<Integer, StageDefData> entry : ascNormalNormalstages.entrySet()) {
				if (targetParameter <= 0){
					break;
				}
				StageDefData stageDefData = entry.getValue();
				List<Integer> targetLevels = CollectionUtil.intArrayToList(stageDefData.Levels);
				if (chapters.keySet().containsAll(targetLevels)) {
					progress++;
				}
				targetParameter--;
			}
			return progress;
		}
	},
	/**
	 * Progress is the role's fight number as reported by the role module.
	 */
	FightNum(11) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			return owner.roleModular.getFightNum();
		}
	},
	/**
	 * ParameterY[0] is the minimum strengthen level an outfit needs.
	 */
	TeamOutfitStrengthLevel(12){
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			int progress = 0;
			// Ids of cards in the battle lineup, used to skip equipped outfits on cards outside
			// it.
			List<Integer> cardIds = new ArrayList<>();
			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			for (Card card : battleCards.values()) {
				cardIds.add(card.getBean().getCardId());
			}
			Table<Integer, Integer, Outfit> equipOutfitMap = owner.outfitModular.getAllEquipOutfits();
			// one point per battle card with at least one non-accessory outfit at the required strengthen level
			for (Integer cardId : equipOutfitMap.rowKeySet()) {
				Collection<Outfit> outfits = equipOutfitMap.row(cardId).values();
				if (!cardIds.contains(cardId)){
					continue;
				}
				for (Outfit outfit : outfits) {
					if (outfit instanceof Accessory){
						continue;
					}
					if (outfit.getBean().getStrengthenLevel() < taskAchieveDefData.ParameterY[0]){
						continue;
					}
					progress++;
					// The break stops at the first qualifying outfit, so each card adds at most
					// one.
					break;
				}
			}
			return progress;
		}
	},
	ResetTower(13),
	/**
	 * Gives 1 when the best local tower rank is a number no greater than ParameterY[0], else 0;
	 * rank 5 against ParameterY[0] 10 gives 1.
	 */
	TowerRank(14) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			// With no tower record, or a stored rank of zero or below, the task reports 0.
			if (owner.towerModular.getTower() == null){
				return 0;
			}
			int historyTop = owner.towerModular.getTower().getBean().getHistoryTopLocal();
			if (historyTop <= 0){
				return 0;
			}
			return historyTop <= taskAchieveDefData.ParameterY[0]? 1 : 0;
		}
	},
	SpecialShopReset(15),
	SpecialShopBuy(16),
	/**
	 * Counts battle cards whose equipped non-accessory outfits have a quality value of at least
	 * ParameterY[0].
	 */
	TeamOutfitQuality(17) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			int progress = 0;
			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Table<Integer, Integer, Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits();
			for (Card card : battleCards.values()) {
				int cardId = card.getBean().getCardId();
				// Cards with no equipped outfits are skipped and cannot count.
				if (allEquipOutfits.containsRow(cardId)){
					Collection<Outfit> cardOutFitList = allEquipOutfits.row(cardId).values();
					int targetGoal = 0;
					for (Outfit outfit : cardOutFitList) {
						if (outfit instanceof Accessory){
							continue;
						}
						// Compares the outfit's quality value against the target.
						if (outfit.getQuality().getValue() < taskAchieveDefData.ParameterY[0]){
							continue;
						}
						targetGoal++;
					}
					// all four non-accessory slots must qualify
					if (targetGoal == 4) {
						progress++;
					}
				}
			}
			return progress;
		}

	},
	/**
	 * Like TeamOutfitQuality, but compares each non-accessory outfit's refine level with
	 * ParameterY[0]; a card counts only when exactly four qualify.
	 */
	TeamOutfitRefineLevel(18) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			int progress = 0;
			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Table<Integer, Integer, Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits();
			for (Card card : battleCards.values()) {
				int cardId = card.getBean().getCardId();
				if (allEquipOutfits.containsRow(cardId)){
					Collection<Outfit> cardOutFitList = allEquipOutfits.row(cardId).values();
					int targetGoal = 0;
					for (Outfit outfit : cardOutFitList) {
						if (outfit instanceof Accessory){
							continue;
						}
						if (outfit.getBean().getRefineLevel() < taskAchieveDefData.ParameterY[0]){
							continue;
						}
						targetGoal++;
					}
					if (targetGoal == 4) {
						progress++;
					}
				}
			}
			return progress;
		}
	},
	/**
	 * Progress is the highest refine level among all equipped non-accessory outfits on any card,
	 * in the battle lineup or not; 0 when none are equipped.
	 */
	TeamOutfitTopRefineLevel(19) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			int progress = 0;
			Collection<Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits().values();
			for (Outfit outfit : allEquipOutfits) {
				if (outfit instanceof Accessory){
					continue;
				}
				int refineLevel = outfit.getBean().getRefineLevel();
				progress = refineLevel >= progress? refineLevel : progress;
			}
			return progress;
		}
	},
	/**
	 * Counts battle cards whose equipped accessories have a refine level of at least
	 * ParameterY[0].
	 */
	TeamAccessoryRefineLevel(20) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			int progress = 0;
			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Table<Integer, Integer, Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits();
			for (Card card : battleCards.values()) {
				int cardId = card.getBean().getCardId();
				if (allEquipOutfits.containsRow(cardId)){
					Collection<Outfit> cardOutFitList = allEquipOutfits.row(cardId).values();
					int targetGoal = 0;
					for (Outfit outfit : cardOutFitList) {
						if (!(outfit instanceof Accessory)){
							continue;
						}
						if (outfit.getBean().getRefineLevel() < taskAchieveDefData.ParameterY[0]){
							continue;
						}
						targetGoal++;
					}
					// both accessory slots must qualify
					if (targetGoal == 2) {
						progress++;
					}
				}
			}
			return progress;
		}
	},
	/**
	 * Highest refine level among all equipped accessories on any card; 0 when none are equipped.
	 */
	TeamAccessoryTopRefineLevel(21) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			int progress = 0;
			Collection<Outfit> allEquipOutfits = owner.outfitModular.getAllEquipOutfits().values();
			for (Outfit outfit : allEquipOutfits) {
				if (outfit instanceof Accessory){
					int refineLevel = outfit.getBean().getRefineLevel();
					progress = refineLevel >= progress? refineLevel : progress;
				}
			}
			return progress;
		}
	},
	/**
	 * Counts battle cards whose level is at least ParameterY[0]; levels 20, 35 and 40 with
	 * ParameterY[0] 30 give 2.
	 */
	TeamLevel(22) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			int progress = 0;
			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			for (Card card : battleCards.values()) {
				if (card.getBean().getLevel() >= taskAchieveDefData.ParameterY[0]){
					progress++;
				}
			}
			return progress;
		}
	},
	/**
	 * Counts battle cards with a destiny entry whose level is at least ParameterY[0]; cards
	 * without one are skipped.
	 */
	TeamDestinyLevel(23) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			int progress = 0;
			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Map<Integer, Destiny> destinyMap = owner.destinyModular.getDestinyMap();
			for (Card card : battleCards.values()) {
				int cardId = card.getBean().getCardId();
				if (destinyMap.containsKey(cardId)){
					Destiny destiny = destinyMap.get(cardId);
					if (destiny != null && destiny.getBean().getLevel() >= taskAchieveDefData.ParameterY[0]){
						progress++;
					}
				}
			}
			return progress;
		}
	},
	/**
	 * Counts battle cards with a wake-up entry whose wake-up level is at least ParameterY[0].
	 */
	TeamWakeUpLevel(24) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			int progress = 0;
			Map<Integer, Card> battleCards = owner.cardModular.getBattleCards();
			Map<Integer, WakeUp> wakeUpMap = owner.wakeUpModular.getWakeUpMap();
			for (Card card : battleCards.values()) {
				int cardId = card.getBean().getCardId();
				if (wakeUpMap.containsKey(cardId)){
					WakeUp wakeUp = wakeUpMap.get(cardId);
					if (wakeUp.getBean().getWakeUpLevel() >= taskAchieveDefData.ParameterY[0]){
						progress++;
					}
				}
			}
			return progress;
		}
	},
	Buy(25),
	PresentEnergy(26),
	LegendChapter(27),
	Pvp(28),
	TowerChapter(29),
	ActivityChapter(30),
	/**
	 * Progress is the tower's recorded history star count, or 0 without a tower record.
	 */
	TowerStar(31) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			return owner.towerModular.getTower() == null? 0 : owner.towerModular.getTower().getBean().getHistoryStar();
		}
	},
	PatrolTime(32),
	KillMonster(33),
	Foster(34),
	OutfitRefine(35),
	AccessoryCombining(36),
	AccessoryStrength(37),
	RaffleCommonCard(38),
	RaffleEliteCard(39),
	ExorcismTopHarm(40),
	/**
	 * Progress is the exorcism record's summed damage, or 0 when the role has no exorcism record.
	 */
	ExorcismDailyHarm(41) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			return owner.roleExorcismModular.getRoleExorcism() == null? 0: owner.roleExorcismModular.getRoleExorcism().getBean().getSumDamage();
		}
	},
	ExorcismChallenge(42),
	ExorcismKill(43),
	ExorcismShare(44),
	/**
	 * Same rule as TowerRank, using the role's top PVP rank: 1 when it is positive and no greater
	 * than ParameterY[0], else 0.
	 */
	PvpTopRank(45) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
			int historyTop = owner.roleModular.getTopPvpRank();
			if (historyTop <= 0){
				return 0;
			}
			return historyTop <= taskAchieveDefData.ParameterY[0]? 1 : 0;
		}
	},
	/**
	 * Progress is the user's VIP level.
	 */
	VipNum(46) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			return owner.userModular.getVipLevel();
		}
	},
	/**
	 * Same stage counting as FinishCommonChapter, applied to Legend stages of Normal difficulty.
	 */
	FinishLegendChapter(47) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			int progress = 0;
			Map<Integer, Chapter> chapters = owner.chapterModular.getAppointChapter(EStageType.Legend, Difficulty.Normal);
			int refId = taskBean.getTaskRefId();
			TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(refId);
			int targetParameter = taskAchieveDefData.Parameter;
			Map<Integer, StageDefData> normalAllStages = StageDefDataManager
					.getInstance().getStageDefDataMap()
					.row(EStageType.Legend);
			TreeMap<Integer, StageDefData> ascNormalNormalstages = new TreeMap<>();
			for (Map.Entry<Integer, StageDefData> entry : normalAllStages.entrySet()) {
				if (entry.getValue().Difficulty == Difficulty.Normal){
					ascNormalNormalstages.put(entry.getKey(), entry.getValue());
				}
			}
			for (Map.Entry<Integer, StageDefData> entry : ascNormalNormalstages.entrySet()) {
				if (targetParameter <= 0){
					break;
				}
				StageDefData stageDefData = entry.getValue();
				List<Integer> targetLevels = CollectionUtil.intArrayToList(stageDefData.Levels);
				if (chapters.keySet().containsAll(targetLevels)) {
					progress++;
				}
				targetParameter--;
			}
			return progress;
		}
	},
	/**
	 * Progress is the used-times count of the SignInTimes surplus counter.
	 */
	SignInDay(48) {
		@Override
		public int calcProgress(TaskBean taskBean, GamePlayer owner) {
			return owner.roleSurplusModular.getUsedTimes(RoleSurplusType.SignInTimes);
		}
	},
	/**
	 * No body, so progress comes only from steps passed to updateTaskBean.
	 */
	Cornucopia(49)
	;



	/**
	 * Numeric code matched by valueOf(int).
	 */
	private final int value;

	ETaskAchieveType(int value) {
		this.value = value;
	}

	/**
	 * Linear scan over all constants; returns null for an unknown code, so callers must check.
	 */
	public static ETaskAchieveType valueOf(int value) {
		for (ETaskAchieveType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Creates a new task bean with its initial progress and state.
	 * @param taskRefId
	 * @return
	 */
	public TaskBean initTaskBean(int taskRefId, GamePlayer owner) {
		// The definition for taskRefId is read directly for ContentType and Parameter, so it must
		// exist.
		TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskRefId);
		TaskBean taskBean = new TaskBean();
		// A null owner is accepted at this step and gives role id -1.
		long roleId = owner == null? -1L : owner.joinGameRoleId;
		taskBean.setRoleId(roleId);
		taskBean.setTaskRefId(taskRefId);
		taskBean.setProgress(0);
		// Starts as ING with progress 0, so the default calcProgress, which returns the stored
		// progress, yields 0.
		taskBean.setState((byte) ETaskStateType.ING.ordinal());
		taskBean.setContentType((byte) taskAchieveDefData.ContentType);
		// clamp progress to [0, Parameter]
		int progress = calcProgress(taskBean, owner);
		progress = progress < 0 ? 0 : progress;
		progress = progress >= taskAchieveDefData.Parameter ? taskAchieveDefData.Parameter : progress;
		taskBean.setProgress(progress);
		// Progress equal to Parameter marks the task FINISH at creation; LevelUp with Parameter 10
		// and a level-12 role is stored as progress 10, FINISH.
		if (taskBean.getProgress() >= taskAchieveDefData.Parameter) {
			taskBean.setState((byte) ETaskStateType.FINISH.ordinal());
		}
		// ADD flags a newly created bean; updateTaskBean uses UPDATE instead.
		taskBean.setOperatorType(OperateType.ADD);
		return taskBean;
	}

	/**
	 * Updates the task bean's progress.
	 * 
	 * @param taskType
	 * @return the task ref id if the bean changed, otherwise -1
	 */
	public int updateTaskBean(ETaskAchieveType taskType, TaskBean taskBean, GamePlayer owner,  int step, int[] parameterY) {
		TaskAchieveDefData taskAchieveDefData = TaskAchieveDefDataManager.getInstance().getDefData(taskBean.getTaskRefId());
		// Condition filter: when the definition's ParameterY and the event's parameterY have the
		// same length, every element must match or the event is ignored; a null or
		// different-length ParameterY lets the event through unchecked.
		if (taskAchieveDefData.ParameterY != null && taskAchieveDefData.ParameterY.length == parameterY.length){
			for (int i = 0; i < taskAchieveDefData.ParameterY.length; i++) {
				int curCondition = parameterY[i];
				int goalCondition = taskAchieveDefData.ParameterY[i];
				if (curCondition != goalCondition){
					return -1;
				}
			}
		}
		// The reported taskType must equal the definition's type, and UNABLE or AWARD tasks are
		// left alone; FINISH tasks can still change.
		if (taskAchieveDefData.TaskAchieveType == taskType && taskBean.getState() != ETaskStateType.UNABLE.ordinal() && taskBean.getState() != ETaskStateType.AWARD.ordinal()) {
			int oldProgress = taskBean.getProgress();
			// Adds the step and clamps to [0, Parameter]; progress 3, step 2 and Parameter 4 give
			// 4.
			int curProgress = oldProgress + step;
			curProgress = curProgress >= taskAchieveDefData.Parameter ? taskAchieveDefData.Parameter : curProgress;
			curProgress = curProgress < 0? 0 : curProgress;
			taskBean.setProgress(curProgress);
			// For constants using the default calcProgress this re-reads the value just set, so
			// the step counts; overrides replace it with a value computed from player state, so
			// the step has no effect for them.
			taskBean.setProgress(Math.min(calcProgress(taskBean, owner), taskAchieveDefData.Parameter));
			// An unchanged progress leaves state and operator type as they were and reports no
			// change.
			if (oldProgress == taskBean.getProgress()){
				return -1;
			}
			if (taskBean.getProgress() >= taskAchieveDefData.Parameter) {
				// Override results can exceed Parameter, so progress is clamped to it.
				taskBean.setProgress(taskAchieveDefData.Parameter);
				taskBean.setState((byte) ETaskStateType.FINISH.ordinal());
			} else {
				taskBean.setState((byte) ETaskStateType.ING.ordinal());
			}
			// UPDATE flags the bean as changed, and the returned ref id tells the caller which
			// task moved.
			taskBean.setOperatorType(OperateType.UPDATE);
			return  taskBean.getTaskRefId();
		}
		return -1;
	}

	/**
	 * Default progress is the value already stored in the bean, so bodiless constants rely on the
	 * step arithmetic in updateTaskBean.
	 */
	public int calcProgress(TaskBean taskBean, GamePlayer owner) {
		return taskBean.getProgress();
	}


}
