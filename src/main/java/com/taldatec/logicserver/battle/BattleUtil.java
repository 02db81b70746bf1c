/*
 * Builds the protocol messages that open and close a battle and keeps the attribute fix lists on
 * each side's battle cards in step with them. battleBegain stores the battle id and red side in
 * the BattleInfo, puts tower attribute fixes on the cards for Tower stages, then writes each
 * side's computed card and artifact properties into the reply. battleEnd later runs the server
 * result check and clears those fix lists again, so the two calls are meant to bracket one battle.
 * The other helpers copy result and property data into message builders or add up a player's card
 * scores.
 */
package com.taldatec.logicserver.battle;

import com.taldatec.data.enumflag.EStageType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.luafuntion.CalculateAboutBattle;
import com.taldatec.logicserver.info.challenge.AttributeFixInfo;
import com.taldatec.logicserver.modular.artifact.Artifact;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.MainCard;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class BattleUtil {


	/**
	 * 获取开始战斗结果信息
	 */
	public static S2C_Protocol.BattleBegainReturn.Builder battleBegain(BattleInfo battleInfo,int battleID,GamePlayer red) throws Exception{
		S2C_Protocol.BattleBegainReturn.Builder battleBegainReturn = S2C_Protocol.BattleBegainReturn.newBuilder();
		battleBegainReturn.setSeed(battleInfo.getSeed());
		battleBegainReturn.setBattleId(battleID);
		// The same id goes into both the reply and the BattleInfo, so both refer to one battle.
		battleInfo.setBattleId(battleID);
		
		GamePlayer blue = battleInfo.getBlue();
		List<AttributeFixInfo> blueAttrFix = new ArrayList<AttributeFixInfo>();
		List<AttributeFixInfo> redAttrFix = new ArrayList<AttributeFixInfo>();
		// Only Tower stages carry attribute fixes. Other stage types leave both lists empty, so
		// the loops below just clear each card's list.
		switch (battleInfo.getStageType()) {
		case Tower:
			blueAttrFix = battleInfo.getBlue().towerModular.getTower().getAttributeFixInfoList();
			if(red!=null){
				redAttrFix = red.towerModular.getTower().getAttributeFixInfoList();
			}
			break;
		default:
			break;
		}
		if(blue!=null){
			for (Card card : blue.cardModular.getBattleCards().values()) {
				// Clearing first keeps fixes from an earlier battle off the card even when this
				// battle adds none.
				card.attributeFixInfoList.clear();
				if(blueAttrFix.size()>0){
					card.attributeFixInfoList.addAll(blueAttrFix);
				}
			}
		}
		if(red!=null){
			for (Card card : red.cardModular.getBattleCards().values()) {
				card.attributeFixInfoList.clear();
				if(redAttrFix.size()>0){
					card.attributeFixInfoList.addAll(redAttrFix);
				}
			}
		}
			
		
		Card card;
		Artifact artifact;
		// Computed only after the fix lists are set above. Each key is a card id that is looked up
		// again on the player to build its message entry.
		Map<Integer, CardPropData> mineInfo = CalculateAboutBattle.getCardProp(battleInfo.getBlue(), -1);
		Map<Integer, CardPropData> mineArtifactInfo = CalculateAboutBattle.getArtifactProp(battleInfo.getBlue(), -1);
		
		for (int cardId : mineInfo.keySet()) {
			card = battleInfo.getBlue().cardModular.getCardById(cardId);
			battleBegainReturn.addBlueSide1(getBattleCardMsgInfo(battleInfo.getBlue(), card,null,mineInfo.get(cardId)));
		}
		
		for (int artifactId : mineArtifactInfo.keySet()) {
			artifact = battleInfo.getBlue().artifactModular.getArtifactById(artifactId);
			battleBegainReturn.addBlueSkill(getBattleCardMsgInfo(battleInfo.getBlue(), null,artifact,mineArtifactInfo.get(artifactId)));
		}
		if (red!=null) {
			// A robot red side is stored as the object itself and a real player only by role id,
			// which matches how BattleInfo.getRed resolves red later.
			if(red.isRobot())
				battleInfo.setRobotRed((Robot)red);
			else
				battleInfo.setRedId(red.joinGameRoleId);
			
			mineInfo = CalculateAboutBattle.getCardProp(red, -1);
			mineArtifactInfo = CalculateAboutBattle.getArtifactProp(red, -1);

			for (int cardId : mineInfo.keySet()) {
				card = red.cardModular.getCardById(cardId);
				battleBegainReturn.addRedSide2(getBattleCardMsgInfo(red, card,null,mineInfo.get(cardId)));
			}
			
			for (int artifactId : mineArtifactInfo.keySet()) {
				artifact = red.artifactModular.getArtifactById(artifactId);
				battleBegainReturn.addRedSkill(getBattleCardMsgInfo(red, null, artifact, mineArtifactInfo.get(artifactId)));
			}
		}
		return battleBegainReturn;
	}
	
	public static S2C_Protocol.BattleEndReturn.Builder battleEndStar(BattleInfo battleInfo,C2S_Protocol.BattleEnd battleEnd)throws Exception{
		// Runs the normal end flow first, so battleInfo holds a server result before its star
		// level is replaced.
		S2C_Protocol.BattleEndReturn.Builder battleEndReturn = battleEnd(battleInfo, battleEnd);
		S2C_Protocol.BattleResult.Builder battleResult = battleEndReturn.getBattleResultBuilder();
		// The client's star level overrides the computed one in both the reply and the stored
		// result; for example, a server result of 2 stars with a client report of 3 leaves both at
		// 3.
		battleResult.setStar(battleEnd.getStarLevel());
		battleInfo.getResult().Star= battleEnd.getStarLevel();
		return battleEndReturn;
	}
	
	/**
	 * 战斗结束信息
	 */
	public static S2C_Protocol.BattleEndReturn.Builder battleEnd(BattleInfo battleInfo,C2S_Protocol.BattleEnd battleEnd) throws Exception{
		
		S2C_Protocol.BattleEndReturn.Builder battleEndReturn = S2C_Protocol.BattleEndReturn.newBuilder();
		// The client's report must be loaded before battleEnd so the comparison there has records
		// and a star level to check.
		battleInfo.initClientResult(battleEnd);
		battleInfo.battleEnd();
		battleEndReturn.setBattleResult(getBattleResultMsgInfo(battleInfo.getResult()));

		GamePlayer blue = battleInfo.getBlue();
		GamePlayer red = battleInfo.getRed();
		
		// Clearing the fix lists removes what battleBegain added, so they don't carry over into
		// the next use of these cards.
		if(blue!=null){
			Map<Integer, Card> blueBattleCards = blue.cardModular.getBattleCards();
			for (Map.Entry<Integer, Card> entry : blueBattleCards.entrySet()) {
				entry.getValue().attributeFixInfoList.clear();
			}
		}
		if(red!=null){
			Map<Integer, Card> redBattleCards = red.cardModular.getBattleCards();
			for (Map.Entry<Integer, Card> entry : redBattleCards.entrySet()) {
				entry.getValue().attributeFixInfoList.clear();
			}
		}
		
		return battleEndReturn;
	}
	
	public synchronized static int getAllBattleScore(GamePlayer player) {
		int allBattleScore = 0;
		// Adds up the values of the per-card score map; for example, scores of 100, 250 and 50
		// give 400, and an empty map gives 0.
		Map<Integer, Integer> cardBattleScore = CalculateAboutBattle.getCardBattleScore(player, -1);
		for (Integer integer : cardBattleScore.values()) {
			allBattleScore += integer;
		}
		return allBattleScore;
	}

	public static S2C_Protocol.BattleResult.Builder getBattleResultMsgInfo(BattleResultData resultData){
		S2C_Protocol.BattleResult.Builder battleResult = S2C_Protocol.BattleResult.newBuilder();
		battleResult.setStar(resultData.Star);
		battleResult.setRound(resultData.Round);
		battleResult.setBlueDamage(resultData.BlueDamage);
		battleResult.setRedDamage(resultData.RedDamage);
		battleResult.setBlueMaxDamage(resultData.BlueMaxDamage);
		battleResult.setRedMaxDamage(resultData.RedMaxDamage);
		// ArrayUtils.toObject boxes each int array so it can be added as a list of Integer.
		battleResult.addAllRedHPResult(new ArrayList<Integer>(Arrays.asList(ArrayUtils.toObject(resultData.BlueHPResult))));
		battleResult.addAllRedHPResult(new ArrayList<Integer>(Arrays.asList(ArrayUtils.toObject(resultData.RedHPResult))));
		return battleResult;
	}
	
	public static S2C_Protocol.CardProp.Builder getCardPropMsgInfo(CardPropData cardPropData){
		S2C_Protocol.CardProp.Builder cardPropMsgInfo = S2C_Protocol.CardProp.newBuilder();
		cardPropMsgInfo.setMaxHp(cardPropData.MaxHp);
		cardPropMsgInfo.setAttack(cardPropData.Attack);
		cardPropMsgInfo.setMaxMp(cardPropData.MaxMp);
		cardPropMsgInfo.setPhyDefense(cardPropData.PhyDefense);
		cardPropMsgInfo.setMagDefense(cardPropData.MagDefense);
		cardPropMsgInfo.setCritChance(cardPropData.CritChance);
		cardPropMsgInfo.setCritChanceReduction(cardPropData.CritChanceReduction);
		cardPropMsgInfo.setCritEnhance(cardPropData.CritEnhance);
		cardPropMsgInfo.setCritReduction(cardPropData.CritReduction);
		cardPropMsgInfo.setParryChance(cardPropData.ParryChance);
		cardPropMsgInfo.setParryChanceReduction(cardPropData.ParryChanceReduction);
		cardPropMsgInfo.setParryEnhance(cardPropData.ParryEnhance);
		cardPropMsgInfo.setParryReduction(cardPropData.ParryReduction);
		cardPropMsgInfo.setDamageEnhance(cardPropData.DamageEnhance);
		cardPropMsgInfo.setDamageReduction(cardPropData.DamageReduction);
		cardPropMsgInfo.setDamageEnhance2(cardPropData.DamageEnhance2);
		cardPropMsgInfo.setDamageReduction2(cardPropData.DamageReduction2);
		cardPropMsgInfo.setHealEnhance(cardPropData.HealEnhance);
		cardPropMsgInfo.setLifeDrain(cardPropData.LifeDrain);
		cardPropMsgInfo.setDefaultMp(cardPropData.DefaultMp);
		cardPropMsgInfo.setDefaultHp(cardPropData.DefaultHp);
		return cardPropMsgInfo;
	}

	/**
	 * Fills one entry from either a card or an artifact. A main card also gets the role name and
	 * quality, and every entry gets its property block from cardPropData, which must not be null
	 * because getCardPropMsgInfo reads it directly.
	 */
	private static S2C_Protocol.BattleCardInfo.Builder getBattleCardMsgInfo(GamePlayer player,Card card,Artifact artifact, CardPropData cardPropData) {
		S2C_Protocol.BattleCardInfo.Builder battleCardInfo = S2C_Protocol.BattleCardInfo.newBuilder();
		if(card!=null){
			if(card instanceof MainCard){
				battleCardInfo.setName(player.roleModular.getRoleName());
				battleCardInfo.setQuality(card.getBean().getQuality());
			}
			battleCardInfo.setRefId(card.getBean().getCardRefId());
			battleCardInfo.setPostId(card.getBean().getPositionId());
			battleCardInfo.setAdvancedLevel(card.getBean().getAdvancedLevel());
			// The destiny level is looked up on the player by the card's id, not by its ref id.
			battleCardInfo.setDestinyLevel(player.destinyModular.getDestinyLevel(card.getBean().getCardId()));
			
			battleCardInfo.addAllBuffList(card.getBuffList());
		}
		if(artifact!=null){
			battleCardInfo.setRefId(artifact.getBean().getArtifactRefId());
			battleCardInfo.setPostId(artifact.getBean().getPositionId());
			battleCardInfo.setAdvancedLevel(artifact.getBean().getAdvancedLevel());
		}
		
		battleCardInfo.setProp(getCardPropMsgInfo(cardPropData));
		return battleCardInfo;
		
	}
	
	//创建战斗信息
	public static BattleInfo createBattleInfo(GamePlayer blue,EStageType stageType){
		return new BattleInfo(blue.joinGameRoleId,stageType);
	}

}
