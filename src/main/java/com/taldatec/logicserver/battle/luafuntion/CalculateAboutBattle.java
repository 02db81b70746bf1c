/*
 * Computes card battle scores, card and artifact attributes and simulated battle results by
 * calling global functions of a Lua script through a LuaState. Each public calculation takes a
 * state from the data manager and calls beginCalculate. It then loads a whole team with
 * initTeamInfo, calls a per-position Lua function and copies the returned tables into Java
 * objects. On success the state goes back to the data manager. On any Lua error or exception it is
 * closed instead, and the method returns an empty map or null. Every Lua call follows the same
 * protocol: fetch the global function, push its arguments, then call pcall with that argument
 * count and the expected result count.
 */
package com.taldatec.logicserver.battle.luafuntion;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.util.ObjDataLoader;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleResultData;
import com.taldatec.logicserver.battle.CardPropData;
import com.taldatec.logicserver.battle.OperationRecord;
import com.taldatec.logicserver.info.challenge.AttributeFixInfo;
import com.taldatec.logicserver.modular.artifact.Artifact;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.foster.Foster;
import com.taldatec.logicserver.modular.outfit.Outfit;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * lua计算处理类
 */
public class CalculateAboutBattle {

	/**
	 * 输出到日志文件的logger
	 */
	private static final Logger logger = LoggerFactory.getLogger(CalculateAboutBattle.class);

	/**
	 * 开始计算
	 * @param luaState lua脚本对象
	 * @return
	 */
	public static boolean beginCalculate(LuaState luaState) {
		// 执行lua的开始方法
		luaState.getField(LuaState.LUA_GLOBALSINDEX, "BeginCalcAttr");
		// A nonzero pcall status means the Lua function raised an error, and its message is left
		// on top of the stack, where toString(-1) reads it.
		if (luaState.pcall(0, 0, 0) != 0) {
			logger.error(luaState.toString(-1));
			return false;
		}

		// Callers treat true as permission to start pushing team data. A false return makes every
		// caller abandon the state.
		return true;
	}

	/**
	 * 结束计算
	 * @param luaState lua脚本对象
	 * @return
	 */
	public static boolean endCalculate(LuaState luaState) {

		// 执行lua的结束方法
		luaState.getField(LuaState.LUA_GLOBALSINDEX, "EndCalcAttr");
		if (luaState.pcall(0, 0, 0) != 0) {
			logger.error(luaState.toString(-1));
			return false;
		}

		return true;
	}
	
	/**
	 * 初始化玩家信息
	 * @param player 玩家
	 * @param luaState 脚本对象
	 * @return 是否有异常
	 */
	public static boolean initTeamInfo(GamePlayer player,LuaState luaState){
		// For each battle card, BeginAddRole is called first and EndAddRole last. Everything
		// pushed in between is attached by the script to that role, so the loop must not
		// interleave two cards.
		try{
			// 首先设置人物信息，再设置装备，最后设置属性修正
			for (Card card : player.cardModular.getBattleCards().values()) {

				// 进行人物信息添加处理
				luaState.getField(LuaState.LUA_GLOBALSINDEX, "BeginAddRole");
				// These four pushes are the arguments that pcall(4, 0, 0) hands to BeginAddRole,
				// in this order: ref id, position, level, advanced level.
				luaState.pushNumber(card.getBean().getCardRefId());
				luaState.pushNumber(card.getBean().getPositionId());
				luaState.pushNumber(card.getBean().getLevel());
				luaState.pushNumber(card.getBean().getAdvancedLevel());
				
				if (luaState.pcall(4, 0, 0) != 0) {
					logger.error(luaState.toString(-1));
					return false;
				}

				// 针对上阵的女将，做数值特殊处理
				if (card.getBean().getPositionId() <= ConstantDefData.CARD_BATTLE_SIZE) {
					// 添加培养属性信息
					Foster fosterData = player.fosterModular.getFoster(card.getBean().getCardId());
					// Foster, equipment, fixes, base values, destiny and buffs are only sent for
					// cards whose position is at most CARD_BATTLE_SIZE. Other cards get only the
					// Begin/End pair, and a card with no foster record simply skips SetFoster.
					if (fosterData != null) {
						luaState.getField(LuaState.LUA_GLOBALSINDEX, "SetFoster");
						luaState.pushNumber(fosterData.getBean().getHp());
						luaState.pushNumber(fosterData.getBean().getAttack());
						luaState.pushNumber(fosterData.getBean().getPhyDefense());
						luaState.pushNumber(fosterData.getBean().getMagDefense());
						if (luaState.pcall(4, 0, 0) != 0) {
							logger.error(luaState.toString(-1));
							return false;
						}
					}

					// 处理装备相关
					Collection<Outfit> outfitList = player.outfitModular.getAllEquipOutfits().row(card.getBean().getCardId()).values();
					// Equipped outfits are looked up by the card id as a row key. An empty row
					// sends no AddEquip call.
					if (outfitList != null && outfitList.size() > 0) {
						Iterator<Outfit> outfitIterator = outfitList.iterator();

						while (outfitIterator.hasNext()) {
							Outfit outfit = outfitIterator.next();

							luaState.getField(LuaState.LUA_GLOBALSINDEX, "AddEquip");
							luaState.pushNumber(outfit.getBean().getOutfitRefId());
							luaState.pushNumber(outfit.getBean().getStrengthenLevel());
							luaState.pushNumber(outfit.getBean().getRefineLevel());
							if (luaState.pcall(3, 0, 0) != 0) {
								logger.error(luaState.toString(-1));
								return false;
							}
						}
					}

					for (AttributeFixInfo attributeFixInfo : card.attributeFixInfoList) {
						luaState.getField(LuaState.LUA_GLOBALSINDEX, "AddAttributeRefix");
						luaState.pushNumber(attributeFixInfo.getAttributeTypeId());
						luaState.pushNumber(attributeFixInfo.getAddNum());
						luaState.pushNumber(attributeFixInfo.getAddPercent());
						// From this call site the fourth AddAttributeRefix argument is always
						// true.
						luaState.pushBoolean(true);

						if (luaState.pcall(4, 0, 0) != 0) {
							logger.error(luaState.toString(-1));
							return false;
						}
					}

					// 添加零散数据信息
					for (Map.Entry<AttributeType, Integer> entry : card.getAttrBaseValue().entrySet()) {
						luaState.getField(LuaState.LUA_GLOBALSINDEX, "SetAttrBaseValue");
						luaState.pushNumber(entry.getKey().getValue());
						// If a map value is null, unboxing throws a NullPointerException, which
						// the outer catch turns into a false return.
						luaState.pushNumber(entry.getValue().intValue());
						if (luaState.pcall(2, 0, 0) != 0) {
							logger.error(luaState.toString(-1));
							return false;
						}
					}
					
					// 添加天命等级
					luaState.getField(LuaState.LUA_GLOBALSINDEX, "SetDestinyLv");
					// The destiny level is sent once per card, between that card's Begin and End
					// calls.
					luaState.pushNumber(player.destinyModular.getDestinyLevel(card.getBean().getCardId()));
					if (luaState.pcall(1, 0, 0) != 0) {
						logger.error(luaState.toString(-1));
						return false;
					}
					
					
					// 添加buff
					for (int buffId : card.getBuffList()) {
						luaState.getField(LuaState.LUA_GLOBALSINDEX, "AddBuff");
						luaState.pushNumber(buffId);
						if (luaState.pcall(1, 0, 0) != 0) {
							logger.error(luaState.toString(-1));
							return false;
						}
					}
				}

				// EndAddRole runs for every card in the battle map, including cards past
				// CARD_BATTLE_SIZE that received no extra data.
				luaState.getField(LuaState.LUA_GLOBALSINDEX, "EndAddRole");
				if (luaState.pcall(0, 0, 0) != 0) {
					logger.error(luaState.toString(-1));
					return false;
				}
			}

			// 设置上阵宝物信息
			for (Artifact artifact : player.artifactModular.getBattleArtifacts().values()) {

				// 进行宝物信息添加处理
				luaState.getField(LuaState.LUA_GLOBALSINDEX, "BeginAddArtifact");
				// Artifacts use the same begin/end bracket as roles but push nothing in between.
				// The four arguments match pcall(4, 0, 0).
				luaState.pushNumber(artifact.getBean().getArtifactRefId());
				luaState.pushNumber(artifact.getBean().getPositionId());
				luaState.pushNumber(artifact.getBean().getLevel());
				luaState.pushNumber(artifact.getBean().getAdvancedLevel());

				if (luaState.pcall(4, 0, 0) != 0) {
					logger.error(luaState.toString(-1));
					return false;
				}

				luaState.getField(LuaState.LUA_GLOBALSINDEX, "EndAddArtifact");
				if (luaState.pcall(0, 0, 0) != 0) {
					logger.error(luaState.toString(-1));
					return false;
				}

			}
			
			// 设置玩家副本进度,机器人数据不产生值
			if(!player.isRobot()){
				// Robot players skip this call, so the script receives no practice floor for them.
				luaState.getField(LuaState.LUA_GLOBALSINDEX, "SetPracticeFloor");
				luaState.pushNumber(player.practiceModular.getFloor());
				if (luaState.pcall(1, 0, 0) != 0) {
					logger.error(luaState.toString(-1));
					return false;
				}
			}
			
			return true;
			
		}catch(Exception e){
			// Runtime exceptions, for example from a null bean or module, are reported like a Lua
			// failure. Callers therefore see a single false result either way.
			logger.error("lua属性计算函数初始化出现异常",e);
			return false;
		}
	}
	
	/**
	 * 计算玩家每个人当前的战力，不单独考虑战队战力
	 * @param player 玩家对象
	 * @param cardId cardId
	 * @return cardId-Score表
	 */
	public static Map<Integer, Integer> getCardBattleScore(GamePlayer player,int cardId) {
		LuaState luaState = null;
		try{
			// The state comes from a shared pool. Every exit path below either returns it or
			// closes it.
			luaState = SpringContextHolder.getDataManager().takeLuaState();
			boolean result = CalculateAboutBattle.beginCalculate(luaState);
			if(!result){
				// On failure the state is closed rather than returned, so it is never handed out
				// again.
				if (luaState != null && !luaState.isClosed()){
					luaState.close();
				}
				// The empty map here is indistinguishable from a successful run in which no card
				// matched cardId.
				return Collections.EMPTY_MAP;
			}
			
			result = initTeamInfo(player, luaState);
			if (!result){
				if (luaState != null && !luaState.isClosed()){
					luaState.close();
				}
				return Collections.EMPTY_MAP;
			}

			// 计算战力
			Map<Integer, Integer> cardBattleScoreMap = new HashMap<>();
			for (Card card : player.cardModular.getBattleCards().values()) {
				// The loop uses break, not continue. The first card whose position exceeds
				// CARD_BATTLE_SIZE ends the loop, and every card after it is skipped whatever its
				// position.
				if (card.getBean().getPositionId() > ConstantDefData.CARD_BATTLE_SIZE) {
					break;
				}
				
				// A cardId of -1 selects all cards. With cardId 5, every other card is skipped,
				// but the loop still walks the whole map.
				if(cardId != -1 && card.getBean().getCardId() != cardId){
					continue;
				}

				luaState.getField(LuaState.LUA_GLOBALSINDEX, "CalcBattleScore");
				luaState.pushNumber(card.getBean().getPositionId());
				
				// The call takes one argument (the position) and leaves one result, the score, on
				// top of the stack.
				if (luaState.pcall(1, 1, 0) != 0) {
					logger.error(luaState.toString(-1));
					
					if (luaState != null && !luaState.isClosed()){
						luaState.close();
					}
					return Collections.EMPTY_MAP;
				}

				LuaObject luaObject = luaState.getLuaObject(-1);

				// Lua numbers arrive as doubles, and intValue truncates toward zero. For example,
				// 1234.9 is stored as 1234.
				cardBattleScoreMap.put(card.getBean().getCardId(), (new java.lang.Double(luaObject.getNumber())).intValue());

				// Popping the score keeps the stack at the same height for the next card's call.
				luaState.pop(1);
			}

			// The result of endCalculate is not checked. The state is returned to the pool even if
			// EndCalcAttr failed.
			CalculateAboutBattle.endCalculate(luaState);
			SpringContextHolder.getDataManager().returnLuaState(luaState);

			// 这里只算出各个女将的单独战斗力，没有把上阵女将的战队战力算出

			return cardBattleScoreMap;
		}catch(Exception e){
			logger.error("lua战力计算函数调用出现异常",e);
			if (luaState != null && !luaState.isClosed()){
				luaState.close();
			}
			return Collections.EMPTY_MAP;
		}
	}
	
	/**
	 * 返回角色属性集
	 * @param player 玩家对象
	 * @param cardId cardId，-1表示所有角色
	 * @return cardId-属性表
	 */
	public static Map<Integer, CardPropData> getCardProp(GamePlayer player, int cardId) {
		LuaState luaState = null;
		try{
			luaState = SpringContextHolder.getDataManager().takeLuaState();

			boolean result = CalculateAboutBattle.beginCalculate(luaState);
			if (!result) {
				if (luaState != null && !luaState.isClosed()){
					luaState.close();
				}
				return Collections.EMPTY_MAP;
			}
			
			result = initTeamInfo(player, luaState);
			if (!result) {
				if (luaState != null && !luaState.isClosed()){
					luaState.close();
				}
				return Collections.EMPTY_MAP;
			}

			// 计算属性
			Map<Integer, CardPropData> cardPropDataMap = new HashMap<>();
			// The same variable first holds the raw CalcAttrs result and then the WrapAttrsToDict
			// result.
			LuaObject luaObject = null;

			for (Card card : player.cardModular.getBattleCards().values()) {
				if (card.getBean().getPositionId() > ConstantDefData.CARD_BATTLE_SIZE) {
					break;
				}
				
				if(cardId != -1 && card.getBean().getCardId() != cardId){
					continue;
				}

				luaState.getField(LuaState.LUA_GLOBALSINDEX, "CalcAttrs");
				luaState.pushNumber(card.getBean().getPositionId());
				
				if (luaState.pcall(1, 1, 0) != 0) {
					logger.error(luaState.toString(-1));
					
					if (luaState != null && !luaState.isClosed()){
						luaState.close();
					}
					return Collections.EMPTY_MAP;
				}

				// The LuaObject is obtained before the pop, and it is pushed back at the next step
				// as the argument to WrapAttrsToDict.
				luaObject = luaState.getLuaObject(-1);
				luaState.pop(1);

				luaState.getField(LuaState.LUA_GLOBALSINDEX, "WrapAttrsToDict");
				luaObject.push();
				// The call takes one argument (the raw attribute value) and returns one result,
				// the wrapped table that is loaded into CardPropData.
				if (luaState.pcall(1, 1, 0) != 0) {
					logger.error(luaState.toString(-1));
					
					if (luaState != null && !luaState.isClosed()){
						luaState.close();
					}
					return Collections.EMPTY_MAP;
				}

				luaObject = luaState.getLuaObject(-1);
				luaState.pop(1);

				CardPropData cardPropData = new CardPropData();

				// The wrapped Lua table is copied into the fields of a fresh CardPropData by the
				// generic loader.
				ObjDataLoader.loadData(luaObject, luaState, cardPropData);

				cardPropDataMap.put(card.getBean().getCardId(), cardPropData);
			}

			CalculateAboutBattle.endCalculate(luaState);

			SpringContextHolder.getDataManager().returnLuaState(luaState);

			// 这里只算出各个女将的单独属性

			return cardPropDataMap;
		}catch(Exception e){
			logger.error("lua属性计算函数调用出现异常",e);
			if (luaState != null && !luaState.isClosed()){
				luaState.close();
			}
			return Collections.EMPTY_MAP;
		}
	}

	/**
	 * 计算指定玩家的宝物属性
	 * @param player 玩家
	 * @param artifactId 宝物ID，-1表示所有宝物
	 * @return ArtifactId-属性表
	 */
	public static Map<Integer, CardPropData> getArtifactProp(GamePlayer player, int artifactId) {
		LuaState luaState = null;
		try{
			luaState = SpringContextHolder.getDataManager().takeLuaState();
			boolean result = CalculateAboutBattle.beginCalculate(luaState);
			if (!result) {
				if (luaState != null && !luaState.isClosed()){
					luaState.close();
				}
				return Collections.EMPTY_MAP;
			}
			
			// The full team, cards included, is loaded even though only artifact attributes are
			// read below.
			result = initTeamInfo(player, luaState);
			if (!result) {
				if (luaState != null && !luaState.isClosed()){
					luaState.close();
				}
				return Collections.EMPTY_MAP; // 返回空集
			}

			// 计算属性
			Map<Integer, CardPropData> artifactPropDataMap = new HashMap<>();
			LuaObject luaObject = null;

			for (Artifact artifact : player.artifactModular.getBattleArtifacts().values()) {
				// Artifacts are cut off by ARTIFACT_BATTLE_SIZE, using the same break rule as the
				// card loops.
				if (artifact.getBean().getPositionId() > ConstantDefData.ARTIFACT_BATTLE_SIZE) {
					break;
				}
				
				// A value of -1 selects every artifact. Results are keyed by artifact id, while
				// the Lua call is keyed by position.
				if(artifactId != -1 && artifact.getBean().getArtifactId() != artifactId){
					continue;
				}

				luaState.getField(LuaState.LUA_GLOBALSINDEX, "CalcArtifactAttrs");
				luaState.pushNumber(artifact.getBean().getPositionId());
				if (luaState.pcall(1, 1, 0) != 0) {
					logger.error(luaState.toString(-1));
					
					if (luaState != null && !luaState.isClosed()){
						luaState.close();
					}
					return Collections.EMPTY_MAP;
				}

				luaObject = luaState.getLuaObject(-1);
				luaState.pop(1);

				luaState.getField(LuaState.LUA_GLOBALSINDEX, "WrapAttrsToDict");
				luaObject.push();
				if (luaState.pcall(1, 1, 0) != 0) {
					logger.error(luaState.toString(-1));
					
					if (luaState != null && !luaState.isClosed()){
						luaState.close();
					}
					return Collections.EMPTY_MAP;
				}

				luaObject = luaState.getLuaObject(-1);
				luaState.pop(1);

				CardPropData artifactPropData = new CardPropData();

				ObjDataLoader.loadData(luaObject, luaState, artifactPropData);

				// Artifact attributes reuse CardPropData as the container type.
				artifactPropDataMap.put(artifact.getBean().getArtifactId(), artifactPropData);
			}

			CalculateAboutBattle.endCalculate(luaState);

			SpringContextHolder.getDataManager().returnLuaState(luaState);

			// 这里只算出各个宝物的属性

			return artifactPropDataMap;	
		}catch(Exception e){
			logger.error("lua属性计算函数调用出现异常",e);
			if (luaState != null && !luaState.isClosed()){
				luaState.close();
			}
			return Collections.EMPTY_MAP;
		}
	}

	// 模拟战斗，失败或异常时返回null
	public static BattleResultData getBattleResult(BattleInfo battleInfo,boolean needLog) {
		LuaState luaState = null;
		try{
			luaState = SpringContextHolder.getDataManager().takeLuaState();
			
			// Both sides share one state. Blue is loaded first, and red follows after a second
			// BeginCalcAttr call.
			boolean result = CalculateAboutBattle.beginCalculate(luaState);
			if(!result){
				if (luaState != null && !luaState.isClosed()){
					luaState.close();
				}
				return null;
			}
			
			if(battleInfo.getBlue() != null){
				result = CalculateAboutBattle.initTeamInfo(battleInfo.getBlue(), luaState);
				if(result){
					// Skill operations are only pushed when the team loaded, so a false from
					// either step exits below.
					result = CalculateAboutBattle.pushSkillOper(battleInfo.getBlueOperationRecord(), luaState);
				}
				
				if (!result){
					if (luaState != null && !luaState.isClosed()){
						luaState.close();
					}
					return null;
				}
			}

			if(battleInfo.getRed() != null){
				// This second beginCalculate runs whenever red is present, even if blue was null,
				// so BeginCalcAttr can run twice before red's data.
				result = CalculateAboutBattle.beginCalculate(luaState);
				if(!result){
					if (luaState != null && !luaState.isClosed()){
						luaState.close();
					}
					return null;
				}
				
				result = CalculateAboutBattle.initTeamInfo(battleInfo.getRed(), luaState);
				if(result){
					result = CalculateAboutBattle.pushSkillOper(battleInfo.getRedOperationRecord(), luaState);
				}
				
				if (!result){
					if (luaState != null && !luaState.isClosed()){
						luaState.close();
					}
					return null;
				}
			}
			

			// DoSimulateBattle receives the battle id, the seed and the log flag, matching
			// pcall(3, 1, 0).
			luaState.getField(LuaState.LUA_GLOBALSINDEX, "DoSimulateBattle");
			luaState.pushNumber(battleInfo.getBattleId());
			luaState.pushNumber(battleInfo.getSeed());
			luaState.pushBoolean(needLog);
			
			LuaObject luaObject = null;
			
			if (luaState.pcall(3, 1, 0) != 0) {
				logger.error(luaState.toString(-1));
				
				if (luaState != null && !luaState.isClosed()){
					luaState.close();
				}
				return null;
			}
					

			// The result table is copied into BattleResultData while it is still on the stack, and
			// it is popped only after loading.
			luaObject = luaState.getLuaObject(-1);
			BattleResultData battleResultData = new BattleResultData();
			ObjDataLoader.loadData(luaObject, luaState, battleResultData);

			luaState.pop(1);

			// The state is returned to the pool only on this success path. EndCalcAttr is not
			// called in this method.
			SpringContextHolder.getDataManager().returnLuaState(luaState);

			return battleResultData;
		}catch(Exception e){
			logger.error("lua战力计算函数调用出现异常",e);
			if (luaState != null && !luaState.isClosed()){
				luaState.close();
			}
			return null;
		}
	}

	/**
	 * Sends each operation's round index and skill index to PushSkillOper in list order. An empty
	 * list returns true without any call, and the first failing call stops the loop with false.
	 */
	private static boolean pushSkillOper(List<OperationRecord> operationRecordList,LuaState luaState){
		for (OperationRecord operationRecord : operationRecordList) {
			luaState.getField(LuaState.LUA_GLOBALSINDEX, "PushSkillOper");
			luaState.pushNumber(operationRecord.getRoundIndex());
			luaState.pushNumber(operationRecord.getSkillIndex());
			
			if (luaState.pcall(2, 0, 0) != 0) {
				logger.error(luaState.toString(-1));
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Writes every slot of the Lua stack to standard error, wrapped in begin and end banners
	 * tagged with functionName.
	 */
	public static void stackPrint(String functionName,LuaState luaState) {
		System.err.println(functionName + "--------------------------------------------------begin dump lua stack-------------------------------------------------");

		int idx = 0;

		int top = luaState.getTop();

		// Lua stack indices start at 1. When top is 0, only the two banners are printed.
		for (idx = 1; idx <= top; idx++) {
			if (luaState.isString(idx)) {
				System.err.println(luaState.toString(idx));
			} else if (luaState.isBoolean(idx)) {
				System.err.println((luaState.toBoolean(idx)) ? "true " : "false ");
			} else if (luaState.isNumber(idx)) {
				System.err.println(luaState.toNumber(idx));
			} else {
				// Values that are not strings, booleans or numbers, such as tables, are printed
				// through their LuaObject string form.
				System.err.println(luaState.getLuaObject(idx).toString());
			}
		}

		System.err.println(functionName + "***************************************************end dump lua stack***************************************************");
	}

}
