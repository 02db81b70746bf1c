/*
 * Registers each table-backed data manager as an enum constant and drives all of them through two
 * passes over TableDataLoader.values(), which run in declaration order. loadData pushes the Lua
 * global named after each constant onto L, gets the manager through a reflective call to its
 * static getInstance, calls release, and then has DataLoaderUtil read the table into it.
 * handlerData then reaches the managers through the same getInstance lookup and calls dataHandler
 * on each one. Both passes stop at the first failure and return false, so managers after the
 * failing one are left unprocessed.
 */
package com.taldatec.data.util;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.LevelFosterDef.LevelFosterDefDataManager;
import com.taldatec.data.accessorypiecedef.AccessoryPieceDefDataManager;
import com.taldatec.data.accessoryrefineCostdef.AccessoryRefineCostDefDataManager;
import com.taldatec.data.accessorystrengthcostdef.AccessoryStrengthCostDefDataManager;
import com.taldatec.data.activitychallengedef.ActivityChallengeDefDataManager;
import com.taldatec.data.activityday7def.ActivityDay7DefDataManager;
import com.taldatec.data.advanceddef.AdvancedCostDefDataManager;
import com.taldatec.data.artifactstrengthcostdef.ArtifactStrengthCostDefDataManager;
import com.taldatec.data.battledef.BattleDefDataManager;
import com.taldatec.data.botdef.BotDefDataManager;
import com.taldatec.data.buychaptercountdef.BuyChapterCountDefDataManager;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.destinydef.DestinyDefDataManager;
import com.taldatec.data.dropdef.DropDefDataManager;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.equiprefinecostdef.EquipRefineCostDefDataManager;
import com.taldatec.data.equipstrengthencostdef.EquipStrengthenCostDefDataManager;
import com.taldatec.data.equipstrengthendef.EquipStrengthenDefDataManager;
import com.taldatec.data.exorcismbasedef.ExorcismBaseDefDataManager;
import com.taldatec.data.exorcismdailyrewarddef.ExorcismDailyRewardDefDataManager;
import com.taldatec.data.fairypalace.FairyLogDefDataManager;
import com.taldatec.data.fairypalace.FairyPalaceDefDataManager;
import com.taldatec.data.fairypalace.FairyPatrolModeDefDataManager;
import com.taldatec.data.fashiondef.FashionDefDataManager;
import com.taldatec.data.fashiondef.FashionStrengthenDefDataManager;
import com.taldatec.data.fosterdef.FosterDefDataManager;
import com.taldatec.data.gmplayerdef.GmPlayerDefDataManager;
import com.taldatec.data.handbookdef.HandbookDefDataManager;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.data.leaguebuilddef.LeagueBuildDefDataManager;
import com.taldatec.data.leagueinfodef.LeagueInfoDefDataManager;
import com.taldatec.data.leaguelogdef.LeagueLogDefDataManager;
import com.taldatec.data.leveldamagerankrewarddef.LevelDamageRankRewardDefDataManager;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.maildef.MailDefDataManager;
import com.taldatec.data.normalshopdef.NormalShopDefDataManager;
import com.taldatec.data.opencontroldef.OpenControlDefDataManager;
import com.taldatec.data.practicedef.PracticeDefDataManager;
import com.taldatec.data.propdef.PropDefDataManager;
import com.taldatec.data.pvprankdef.PvpRankRewardDefDataManager;
import com.taldatec.data.pvprankuprewarddef.PvpRankUpRewardDefDataManager;
import com.taldatec.data.rafflecarddef.RaffleCardDefDataManager;
import com.taldatec.data.randomnamedef.RandomNameDefDataManager;
import com.taldatec.data.rankgapdef.RankGapDefDataManager;
import com.taldatec.data.rankingdef.RankingDefDataManager;
import com.taldatec.data.resetchpaterdef.ResetChapterDefDataManager;
import com.taldatec.data.rewarddef.RewardDefDataManager;
import com.taldatec.data.robsuccessfef.RobSuccessDefDataManager;
import com.taldatec.data.specialgoodsdef.SpecialGoodsDefDataManager;
import com.taldatec.data.specialshopdef.SpecialShopDefDataManager;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.steppricedef.StepPriceDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveDefDataManager;
import com.taldatec.data.taskachievedef.TaskAchieveGeneralDefDataManager;
import com.taldatec.data.tower.AttrAwardDefDataManager;
import com.taldatec.data.tower.AwardCritDefDataManager;
import com.taldatec.data.tower.DisCountDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.data.vipleveldef.VipLevelDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpCostDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpEquipDefDataManager;
import com.taldatec.data.wakeupdef.WakeUpLevelDefDataManager;

import org.keplerproject.luajava.LuaState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum TableDataLoader {
	
	/**
	 * loadData uses each constant's name as the Lua global name, because toString is not
	 * overridden and so returns name(). Renaming a constant such as LevelDef changes which global
	 * is read. A constant's position in this list sets its place in both loading and handling.
	 */
	LevelDef(LevelDefDataManager.class, false),
	CharacterDef(CharacterDefDataManager.class, false),
	AdvancedCostDef(AdvancedCostDefDataManager.class, false),
	EquipDef(EquipDefDataManager.class, false),
	LevelInfoDef(LevelInfoDefDataManager.class, false),
	DropDef(DropDefDataManager.class, false),
	ItemDef(ItemDefDataManager.class, false),
	EquipStrengthenDef(EquipStrengthenDefDataManager.class, false),
	StageDef(StageDefDataManager.class, false),
	EquipStrengthenCostDef(EquipStrengthenCostDefDataManager.class, false),
	RaffleCardDef(RaffleCardDefDataManager.class, false),
	OpenControlDef(OpenControlDefDataManager.class, false),
	TaskAchieveDef(TaskAchieveDefDataManager.class, false),
	TaskAchieveGeneralDef(TaskAchieveGeneralDefDataManager.class, false),
	EquipRefineCostDef(EquipRefineCostDefDataManager.class, false),
    FosterDef(FosterDefDataManager.class,false),
    AccessoryPieceDef(AccessoryPieceDefDataManager.class, false),
    AccessoryRefineCostDef(AccessoryRefineCostDefDataManager.class, false),
    AccessoryStrengthCostDef(AccessoryStrengthCostDefDataManager.class, false),
	HandbookDef(HandbookDefDataManager.class, false),
    RobSuccessDef(RobSuccessDefDataManager.class, false),
    WakeUpCostDef(WakeUpCostDefDataManager.class, false),
	WakeUpEquipDef(WakeUpEquipDefDataManager.class,false),
	WakeUpLevelDef(WakeUpLevelDefDataManager.class, false),
	DestinyDef(DestinyDefDataManager.class, false),
	NormalShopDef(NormalShopDefDataManager.class, false),
	SpecialShopDef(SpecialShopDefDataManager.class,false),
	SpecialGoodsDef(SpecialGoodsDefDataManager.class, false),
	BotDef(BotDefDataManager.class, false),
	PvpRankRewardDef(PvpRankRewardDefDataManager.class, false),
    PracticeDef(PracticeDefDataManager.class, false),
    ActivityChallengeDef(ActivityChallengeDefDataManager.class,false ), 
    RankGapDef(RankGapDefDataManager.class, false),
	AttrAwardDef(AttrAwardDefDataManager.class,false),
	AwardCritDef(AwardCritDefDataManager.class,false),
	DisCountDef(DisCountDefDataManager.class,false),
	ExorcismBaseDef(ExorcismBaseDefDataManager.class, false),
	ExorcismDailyRewardDef(ExorcismDailyRewardDefDataManager.class, false),	
	PropDef(PropDefDataManager.class, false),   
	BattleDef(BattleDefDataManager.class, false),
	RankingDef(RankingDefDataManager.class, false),
	FairyPalaceDef(FairyPalaceDefDataManager.class,false),
	FairyLogDef(FairyLogDefDataManager.class, false),
	FairyPatrolModeDef(FairyPatrolModeDefDataManager.class, false),
	ActivityDay7Def(ActivityDay7DefDataManager.class, false),
	RandomNameDef(RandomNameDefDataManager.class ,false),
	RewardDef(RewardDefDataManager.class ,false),
	GmPlayerDef(GmPlayerDefDataManager.class, false),
	StepPriceDef(StepPriceDefDataManager.class,false),
	VipDef(VipDefDataManager.class,false),
	VipLevelDef(VipLevelDefDataManager.class,false),
	ResetChapterDef(ResetChapterDefDataManager.class, false),
	LevelDamageRankRewardDef(LevelDamageRankRewardDefDataManager.class, false),
	LevelFosterDef(LevelFosterDefDataManager.class, false),
	MailDef(MailDefDataManager.class, false),
	PvpRankUpRewardDef(PvpRankUpRewardDefDataManager.class, false),
	ArtifactStrengthCostDef(ArtifactStrengthCostDefDataManager.class, false),
	LeagueLogDef(LeagueLogDefDataManager.class, false),
	LeagueBuildDef(LeagueBuildDefDataManager.class, false),
	LeagueInfoDef(LeagueInfoDefDataManager.class, false),
	BuyChapterCountDef(BuyChapterCountDefDataManager.class, false),
	FashionDef(FashionDefDataManager.class, false),
	FashionStrengthenDef(FashionStrengthenDefDataManager.class, false);

	private static final Logger logger = LoggerFactory.getLogger(TableDataLoader.class);
	
	/**
	 * Manager class whose public, no-argument getInstance is called by reflection. getMethod finds
	 * only public methods, so a missing or non-public getInstance throws NoSuchMethodException,
	 * which each pass catches and turns into false.
	 */
	private Class<? extends AbstractDataManager> dataManager;

	/**
	 * When true, handlerData calls printData on the manager after its dataHandler succeeds. Every
	 * constant here passes false.
	 */
	private boolean printData;
	
	private TableDataLoader(Class<? extends AbstractDataManager> dataManage, boolean printData) {
		dataManager = dataManage;
		this.printData = printData;
	}

	/**
	 * Exposes the same manager class that both passes resolve through getInstance.
	 */
	public Class<? extends AbstractDataManager> getDataManager() {
		return dataManager;
	}

	/**
	 * Returns true only if the table for every constant was read. For each constant, getGlobal
	 * pushes the matching global onto L's stack before readTable is called with L.
	 */
	public static boolean loadData(LuaState L) {
		for (TableDataLoader dataLoader : TableDataLoader.values()) {
			AbstractDataManager dataManager=null;
			try {
				L.getGlobal(dataLoader.toString());
				// invoke ignores the receiver when getInstance is static. If getInstance were an
				// instance method, passing the Class object would throw IllegalArgumentException,
				// which the catch below handles.
				dataManager = (AbstractDataManager) dataLoader.dataManager.getMethod("getInstance", (Class[])null)
						.invoke(dataLoader.dataManager, (Object[])null);
				// Runs on the singleton before every read, so calling loadData again repeats
				// release and then readTable for each manager.
				dataManager.release();
				boolean result= DataLoaderUtil.getInstance().readTable(L,dataManager);
				if(result){
					logger.info(String.format(dataLoader+"------数据加载成功！"));
				}else {
					// A false read closes L and aborts the loop. The exception path below returns
					// without closing L, so there the caller still holds an open state.
					L.close();
					return false;
				}
			} catch (Exception e) {
				// Any reflective or reading exception is logged with the constant's name and stops
				// the loop, leaving later tables unread.
				logger.error(String.format(dataLoader+"------数据加载-----失败！"), e);
				return false;
			}
		}
		logger.info(String.format("server All Data ready-----------------------全部数据加载---成功！"));
		return true;
	}

	/**
	 * Returns false at the first manager whose dataHandler returns false, which is not logged, or
	 * whose lookup or handling throws, which is logged. A true result means every manager handled
	 * its data.
	 */
	public static boolean handlerData() {
		for (TableDataLoader dataLoader : TableDataLoader.values()) {
			AbstractDataManager dataManager;
			try {
				dataManager = (AbstractDataManager) dataLoader.dataManager.getMethod("getInstance", (Class[])null)
						.invoke(dataLoader.dataManager, (Object[])null);

				boolean result=dataManager.dataHandler();
				
				if(!result){
					return false;
				}
			} catch (Exception e) {
				logger.error(String.format(dataLoader+"------数据处理-----失败！"), e);
				return false;
			}
			
			// This check sits outside the try and runs only after dataHandler succeeded.
			// dataManager is definitely assigned here because every failing path inside the try
			// returns.
			if(dataLoader.printData){
				dataManager.printData();
			}
		}
		logger.info(String.format("server All Handler ready-----------------------全部数据处理--成功！"));
		return true;
	}
}
