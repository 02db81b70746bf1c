/*
 * Handles a card raffle request. It reads the raffle type and count, asks the raffle module for
 * the drawn card ids, and always replies with a result holding those ids and a result code. A null
 * list from the module is the only failure signal; the reported cause is chosen by raffle type,
 * not supplied by the module.
 */
package com.taldatec.logicserver.command.c2s.rafflecard;

import com.taldatec.data.enumflag.ERaffleCardType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.rafflecard.RaffleCardModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_RAFFLE_CARD)
public class C2S_RAFFLE_CARD extends RequestCommand<GamePlayer, RaffleCardModular>{

	
	public C2S_RAFFLE_CARD() {
		super();
		
	}

	@Override
	public void exec(IoSession session, IMessage request,
                     GamePlayer gamePlayer, RaffleCardModular modular) throws Exception {

		C2S_Protocol.RaffleCard raffleCard = C2S_Protocol.RaffleCard.parseFrom(request.getBody());
		// The raw int type is converted with ERaffleCardType.valueOf twice: once for the draw and
		// again on failure.
		int type = raffleCard.getRaffleType();
		int times = raffleCard.getCount();

		S2C_Protocol.RaffleCardResult.Builder raffleCardResult = S2C_Protocol.RaffleCardResult.newBuilder();
		
		/** 执行模块方法 **/
		List<Integer> addCardsId = modular.raffleCard(ERaffleCardType.valueOf(type), times);
		// An empty but non-null list still counts as success and triggers the info refresh.
		if(addCardsId != null){
			for(int cardId : addCardsId){
				raffleCardResult.addCardIDs(cardId);
			}
			// The refreshed raffle info below is sent before the result reply at the end of this
			// method.
			raffleCardResult.setResultCode(ErrorCodeDefData.SUCCESS);
			
			/**发送抽卡信息刷新**/
			modular.sendRoleReffleCardInfo();
		}else{
			
			// On failure, a Normal raffle reports too few raffle goods and every other type
			// reports YUANBAO_LESS. The actual shortfall is not checked here.
			if(ERaffleCardType.valueOf(type) == ERaffleCardType.Normal){
				raffleCardResult.setResultCode(ErrorCodeDefData.SHOP_ERROR_RAFFLE_CARD_GOODS_LESS);
			}else{
				raffleCardResult.setResultCode(ErrorCodeDefData.YUANBAO_LESS);
			}
		}
		
		
		IMessage repMessage =  
				MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_RAFFLE_CARD_RETURN.getId(), raffleCardResult.build(),
						gamePlayer);
		
		/** 返回消息出队处理 **/
		MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}

}
