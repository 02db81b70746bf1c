/*
 * Handles a client request in which one receiving card absorbs a list of other cards to gain
 * experience. exec checks the receiving card and each cost card. filterDeleteCards then trims the
 * cost list so the simulated level stays within the player's level, and getExpValue sums the
 * experience the remaining cards give. That total is also the coin price: coins are checked, the
 * cost cards are deleted, and only then are coins taken and experience applied. A level-up log
 * record is written and the updated card is pushed before the result reply.
 */
package com.taldatec.logicserver.command.c2s.card;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.ELogType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.sql.log.cardlevelup.CardLevelupBean;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.util.LogUtil;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 吞噬卡牌 
 */
@Cmd(C2S_CommandEnum.C2S_SWALLOW_CARD)
public class C2S_SWALLOW_CARD extends RequestCommand<GamePlayer,CardModular>{

	/**
	 * Shared by all requests; it records exceptions from card filtering, experience summing and
	 * log writing without stopping the request.
	 */
	protected final static Logger  logger = LoggerFactory.getLogger(C2S_SWALLOW_CARD.class);
	
	@Override
	public void exec(IoSession session, IMessage request, GamePlayer gamePlayer, CardModular cardModular) throws Exception {
		// Set by the coin check and overwritten when deletion fails; its final value goes into the
		// result reply.
		int resultCode = 0;
		//接收卡获得的经验值
		int receiveExp = 0;
		C2S_Protocol.Swallow swallow = C2S_Protocol.Swallow.parseFrom(request.getBody());
		
		//吞噬后不可超过玩家等级
		Card card = cardModular.getCard(swallow.getReceiveCardId());
		if(card == null){
			IMessage rep = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.OUTFIT_ERROR, gamePlayer);
			MessageHelper.sendMessage(session, rep);
			return;
		}
		// A card at or above the player's level cannot grow, so with card level 20 and player
		// level 20 the request is rejected.
		if(card.getBean().getLevel() >= gamePlayer.roleModular.getLevel()){
			IMessage rep = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.CARD_ERROR_SWALLOW_CARD_MAX_LEVEL, gamePlayer);
			MessageHelper.sendMessage(session, rep);
			return;
		}
		
		//将要吞噬的卡牌状态检查
		List<Integer> deleteCardInfo = new ArrayList<>();
		
		//被吞噬的卡牌引用ID
		String swallowCardRefIds = "";
		//被吞噬的卡牌ID
		String swallowCardIds = "";
		
		// Each cost card must exist, differ from the receiving card, not be in battle and not
		// appear twice; any violation rejects the whole request before anything changes.
		for(int i :swallow.getCostCardIdList()){
			try{
				//被吞噬的卡牌
				Card swallowCard  = cardModular.getCard(i);
				
				if(card.getBean().getCardId() == i || swallowCard==null || swallowCard.isInBattle() || deleteCardInfo.contains(i)){
					IMessage rep = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.OUTFIT_ERROR, gamePlayer);
					MessageHelper.sendMessage(session, rep);
					return;
				}
				
				// Both strings collect ids in request order, each followed by ';', so cards 5 and
				// 9 give "5;9;"; they are used only in the level-up log.
				swallowCardRefIds=swallowCardRefIds+swallowCard.getBean().getCardRefId()+";";
				swallowCardIds=swallowCardIds+i+";";
				
				// The list keeps request order, which matters because the filter step drops cards
				// from its end.
				deleteCardInfo.add(i);
			}catch(Exception e){
				logger.error("吞噬的卡牌数据筛选出现异常：",e);
			}
		}
		
		// May shorten the same list in place so the receiving card would not pass the player's
		// level.
		deleteCardInfo = filterDeleteCards(card,deleteCardInfo,gamePlayer);
		
		// Summed after filtering so the gain and the price cover only the cards that will actually
		// be deleted.
		receiveExp = getExpValue(deleteCardInfo,gamePlayer);
		//如果最后获取的经验值为0则不能吞噬
		if(receiveExp<=0){
			IMessage rep = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.CARD_ERROR_EXP_THAN_MAX_LEVEL, gamePlayer);
			MessageHelper.sendMessage(session, rep);
			return;
		}
		
		//消耗金币
		FinanceBalanceInfo coin = gamePlayer.financeModular.createFinanceBalance(EMoneyChangePath.CardLevelUp.getPlayType(), ActionType.DELETE, FinanceType.COIN, receiveExp);
		
		// The coin cost equals the experience gained, so 300 exp costs 300 coins; checking first
		// means nothing is deleted when the player cannot pay.
		resultCode = BalanceModular.checkCondition(gamePlayer, coin);
		
		if(resultCode != ErrorCodeDefData.SUCCESS){
			IMessage rep = MessageHelper.buildQueueErrorRepMessage(resultCode, gamePlayer);
			MessageHelper.sendMessage(gamePlayer.session, rep);
			return ;
		}
		//删除卡牌
		if(!cardModular.deleteCard(deleteCardInfo)){
			resultCode = ErrorCodeDefData.OUTFIT_ERROR;
		}else{
			BalanceModular.process(gamePlayer, coin);
			
			CardBean cardBean = card.getBean();
			
			// Accumulates the total coins ever spent on this card.
			cardBean.setCostMoney(cardBean.getCostMoney()+receiveExp);
			cardBean.setOperatorType(OperateType.UPDATE);
			// Level and fight values are read on both sides of addExp so the log shows the change
			// it caused.
			int beforeLevel=card.getBean().getLevel();
			int beforeFightNum = gamePlayer.roleModular.getFightNum();
			//该处发生升级，改变了各种计算
			card.addExp(receiveExp);
			int afterLevel=card.getBean().getLevel();
			int afterFightNum = gamePlayer.roleModular.getFightNum();
			
			//记录卡牌升级日志
			try {
				// Errors while logging are caught so a failed log write does not stop the card
				// update message or the reply.
				CardLevelupBean cardLevelupBean = new CardLevelupBean();
				cardLevelupBean.setRoleId(gamePlayer.joinGameRoleId);
				cardLevelupBean.setAddExp(receiveExp);
				cardLevelupBean.setCurExp(cardBean.getExp());
				cardLevelupBean.setBeforeLevel(beforeLevel);
				cardLevelupBean.setAfterLevel(afterLevel);
				cardLevelupBean.setBeforeFightNum(beforeFightNum);
				cardLevelupBean.setAfterFightNum(afterFightNum);
				cardLevelupBean.setCostMoney(receiveExp);
				cardLevelupBean.setCardRefId(cardBean.getCardRefId());
				cardLevelupBean.setCardId(cardBean.getCardId());
				cardLevelupBean.setSwallowCardRefIds(swallowCardRefIds);
				cardLevelupBean.setSwallowCardIds(swallowCardIds);
				LogUtil.addLog(ELogType.CardLevelUp, cardLevelupBean);
			} catch (Exception e) {
				logger.error("记录"+ELogType.CardLevelUp.toString()+"错误",e);
			}
			// Pushes the receiving card's new state to the client before the result reply is sent.
			cardModular.updateCardMsg(card.getBean().getCardId());
		}
		
		IMessage rep = MessageHelper.buildQueueResultRepMessage(S2C_CommandEnum.S2C_SWALLOW_CARD.getId(), resultCode, gamePlayer);
		MessageHelper.sendMessage(session, rep);
	}
	
	/**
	 * 检测吞噬等级
	 */
	private List<Integer> filterDeleteCards(Card receiveCard,List<Integer> deleteCardInfo,GamePlayer gamePlayer){
		
		// Works on a copy so the simulation never changes the real card's experience or level.
		Card clone = TypeFactory.createCardData(gamePlayer, receiveCard.clone());
		
		clone.addExp(getExpValue(deleteCardInfo,gamePlayer));
		// Strictly greater, so reaching exactly the player's level is allowed; with player level
		// 10 and cards giving 100+100+100 exp that would reach level 11, the third card is removed
		// and 200 is tried.
		if(clone.getBean().getLevel() > gamePlayer.roleModular.getLevel()){
			deleteCardInfo.remove(deleteCardInfo.size()-1);
			// The recursive call edits the same list object, so its return value is not needed.
			filterDeleteCards(receiveCard,deleteCardInfo,gamePlayer);
		}
		
		return deleteCardInfo;
	}
	
	/**
	 * 计算获得的经验值
	 */
	private int getExpValue(List<Integer> deleteCardInfo,GamePlayer gamePlayer){
		int receiveExp = 0;
		// A card whose lookup or value fails is logged and adds 0, so the total covers only
		// readable cards.
		for(int i:deleteCardInfo){
			try{
				Card swallowCard = gamePlayer.cardModular.getCardById(i);
				receiveExp = receiveExp + swallowCard.getExpValue();
			}catch(Exception e){
				logger.error("获取经验值出现异常：",e);
			}
				
		}
		return receiveExp;
	}

}
