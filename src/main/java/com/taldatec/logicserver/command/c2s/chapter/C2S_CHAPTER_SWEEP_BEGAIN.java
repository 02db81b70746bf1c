/*
 * Handles a client's request to sweep a chapter level a given number of times. It reads the level
 * id and times, then asks ChapterModular.sweepBegain for a result code. Any code other than
 * SUCCESS is sent back alone. On success, challengeFinish completes the challenge, and the reply
 * carries the times, the chapter's changed info and one drop preview per round. The ChallengeInfo
 * is fetched before challengeFinish but read only after it, so the reply shows that object's state
 * after finishing.
 */
package com.taldatec.logicserver.command.c2s.chapter;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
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

@Cmd(C2S_CommandEnum.C2S_CHAPTER_SWEEP_BEGAIN)
public class C2S_CHAPTER_SWEEP_BEGAIN extends RequestCommand<GamePlayer,ChapterModular>{

	@Override
	public void exec(IoSession session, IMessage msg,GamePlayer player,
			ChapterModular modular) throws Exception {
		C2S_Protocol.ChapterSweep chapterSweep = C2S_Protocol.ChapterSweep.parseFrom(msg.getBody());
		int chapterId = chapterSweep.getLevelId();
		int times = chapterSweep.getTimes();
		// Any code other than ErrorCodeDefData.SUCCESS ends the request here, and the client gets
		// only that code.
		int returnCode = modular.sweepBegain(chapterId, times);
		S2C_Protocol.ChapterSweepReturn.Builder builder = S2C_Protocol.ChapterSweepReturn.newBuilder();
		if(returnCode != ErrorCodeDefData.SUCCESS){
			builder.setReturnCode(returnCode);
			IMessage retMsg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN.getId(), builder.build(),player);
			MessageHelper.sendMessage(player.session, retMsg);
			return;
		}
		S2C_Protocol.DecomposeRolePreview.Builder dropGoodsMsg;
		ChallengeInfo challengeInfo = modular.getChallengeInfo(chapterId);
		// A null from challengeFinish becomes a CHAPTER_ERROR reply, so no partial drop data is
		// sent.
		if(modular.challengeFinish(chapterId, (byte)1) == null){
			builder.setReturnCode(ErrorCodeDefData.CHAPTER_ERROR);
			IMessage retMsg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN.getId(), builder.build(),player);
			MessageHelper.sendMessage(player.session, retMsg);
			return;
		}
		
		builder.setReturnCode(returnCode);
		builder.setTimes(challengeInfo.getTimes());
		builder.setChangeInfo(modular.getChapterInfoMsg(modular.getChapter(chapterId)));
		List<ChangeInfo> normalRewardInfo,bossDropGoodsInfo,monsterDropGoodsInfo;
		// Rounds are numbered from 1 up to getTimes() inclusive. For example, times 3 reads drops
		// for rounds 1, 2 and 3, in that order.
		for(int i = 1;i <= challengeInfo.getTimes(); i++){
			normalRewardInfo = challengeInfo.getAllNormalDropGoods(i);
			bossDropGoodsInfo = challengeInfo.getAllBossDropGoods(i);
			monsterDropGoodsInfo = challengeInfo.getAllMonsterDropGoods(i);
			dropGoodsMsg = S2C_Protocol.DecomposeRolePreview.newBuilder();
			// Null or empty lists and null entries are skipped. The preview for that round may end
			// up empty, but it is still added.
			if(normalRewardInfo != null && normalRewardInfo.size() > 0){
				for(ChangeInfo dropGoodsInfo : normalRewardInfo){
					if(dropGoodsInfo != null){
						dropGoodsMsg.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
			}
			if(bossDropGoodsInfo != null && bossDropGoodsInfo.size() > 0){
				for(ChangeInfo dropGoodsInfo : bossDropGoodsInfo){
					if(dropGoodsInfo != null){
						dropGoodsMsg.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
					}
					
				}
			}
			if(monsterDropGoodsInfo != null && monsterDropGoodsInfo.size() > 0){
				for(ChangeInfo dropGoodsInfo : monsterDropGoodsInfo){
					if(dropGoodsInfo != null){
						dropGoodsMsg.addAllPreview(dropGoodsInfo.getGoodInfoMsgList());
					}
					
				}
			}
			// One preview is added per round even when it is empty, so the list position always
			// matches the round number.
			builder.addNormalDrop(dropGoodsMsg);
		}
		IMessage retMsg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_SWEEP_BEGAIN.getId(), builder.build(),player);
		// Unlike the error paths, which reply through player.session, the success reply goes out
		// on the request's own session.
		MessageHelper.sendMessage(session, retMsg);
	}

}
