/*
 * Starts a stage challenge. It maps the requested level id to its stage, builds battle info for
 * the stage type, and records the battle start before ChapterModular.challengeBegain registers the
 * challenge. On failure the return code goes back with only the battle start data. On success the
 * challenge's four drop lists (normal, boss, monster, first-win) are copied into the reply.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.chapter.ChapterModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * 挑战开始
 */
@Cmd(C2S_CommandEnum.C2S_CHAPTER_BEGAIN)
public class C2S_CHAPTER_BEGAIN extends RequestCommand<GamePlayer, ChapterModular>
{
	@Override
	public void exec(IoSession session, IMessage request, GamePlayer gamePlayer, ChapterModular chapterModular) throws Exception
	{
        C2S_Protocol.ChapterBegain  chapterBegain  = C2S_Protocol.ChapterBegain.parseFrom(request.getBody());        
        int levelId = chapterBegain.getLevelId();
        // Level ids map to stage ids through a lookup table; the stage definition then supplies
        // the stage type used to build the battle.
        int stageId = StageDefDataManager.getInstance().getLevelInfoIdStageIdPair().get(levelId);
        StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(stageId);
        EStageType stageType=stageDefData.StageType;
        
        S2C_Protocol.ChapterBegainReturn.Builder  chapterBegainReturn =  S2C_Protocol.ChapterBegainReturn.newBuilder(); 
        
        // The battle info is created and begun before challengeBegain, which receives it, so the
        // battle start data is set in the reply even when the challenge is refused.
        BattleInfo battleInfo = BattleUtil.createBattleInfo(gamePlayer,stageType);
    	chapterBegainReturn.setBattleBegainReturn(BattleUtil.battleBegain(battleInfo,chapterBegain.getBattleBegain().getBattleID(),null));
    	
        // This code decides the branch: anything other than SUCCESS sends the reply at once with
        // no drop lists.
        int returnCode =chapterModular.challengeBegain(levelId,battleInfo,1);
        chapterBegainReturn.setReturnCode(returnCode);
        if (returnCode != ErrorCodeDefData.SUCCESS) {
        	IMessage r = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN.getId(), chapterBegainReturn.build(), gamePlayer);
    		MessageHelper.sendMessage(gamePlayer.session, r);
        	return; 
		}else {
			// Read only after a successful begin; each of the four lists below may be null or
			// empty.
			ChallengeInfo challengeInfo = chapterModular.getChallengeInfo(levelId);
			List<ChangeInfo> normalRewardInfo = challengeInfo.getAllNormalDropGoods();
			List<ChangeInfo> bossDropGoodsInfo = challengeInfo.getAllBossDropGoods();
			List<ChangeInfo> monsterDropGoodsInfo = challengeInfo.getAllMonsterDropGoods();
			List<ChangeInfo> firstDropGoodsInfo = challengeInfo.getAllFirstDropGoods();
			
			//普通关卡的奖励
			if (normalRewardInfo!=null &&normalRewardInfo.size()>0) {
				// Null or empty lists add nothing and null entries are skipped; each entry's goods
				// are appended to the normal reward field.
				for(ChangeInfo dropGoodsInfo:normalRewardInfo){
					if(dropGoodsInfo!=null){
						chapterBegainReturn.addAllNormalReward(dropGoodsInfo.getGoodInfoMsgList());
						}
				  }	
			}
			
			//如果有Boss奖励的话
		    if (bossDropGoodsInfo!=null &&bossDropGoodsInfo.size()>0) {
			    // Boss drops fill the boss drop field the same way.
			    for(ChangeInfo dropGoodsInfo:bossDropGoodsInfo){
				     if(dropGoodsInfo!=null){
						chapterBegainReturn.addAllBossDrop(dropGoodsInfo.getGoodInfoMsgList());
					 }
			       }
			}
		   
		    //如果有小怪掉落信息
		    if (monsterDropGoodsInfo!=null &&monsterDropGoodsInfo.size()>0) {
			    // Monster drops fill the monster drop field the same way.
			    for(ChangeInfo dropGoodsInfo:monsterDropGoodsInfo){
				     if(dropGoodsInfo!=null){
						chapterBegainReturn.addAllMonsterDrop(dropGoodsInfo.getGoodInfoMsgList());
					 }
			       }
			}
		    
		    //如果有首胜掉落信息
		    if (firstDropGoodsInfo!=null &&firstDropGoodsInfo.size()>0) {
			    // First-win drops fill their own field; the four fields are filled independently,
			    // so a reply can carry any mix.
			    for(ChangeInfo dropGoodsInfo:firstDropGoodsInfo){
				     if(dropGoodsInfo!=null){
						chapterBegainReturn.addAllFirstWinDrop(dropGoodsInfo.getGoodInfoMsgList());
					 }
			       }
			}
		    
		  	// The success reply carries the return code, the battle start data and all collected
		  	// drops.
		  	IMessage r = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_BEGAIN_RETURN.getId(),chapterBegainReturn.build(), gamePlayer);
		  	MessageHelper.sendMessage(gamePlayer.session, r);
		}     
    }
}
