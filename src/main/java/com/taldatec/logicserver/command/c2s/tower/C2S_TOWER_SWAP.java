/*
 * Performs a tower sweep over every level the tower modular returns as sweepable. For each level
 * it runs a one-shot challenge, collects that challenge's drops and the floor-completion drops
 * into one sweep-info message, then closes the challenge. If no level qualifies, it sends a single
 * error reply and returns without beginning any challenge. Per-level rewards go into separate
 * SweepReward entries in list order, floor drops of all levels share one list, and the reply is
 * sent once after the loop.
 */
package com.taldatec.logicserver.command.c2s.tower;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.tower.TowerModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;

@Cmd(C2S_CommandEnum.C2S_TOWER_SWAP)
public class C2S_TOWER_SWAP extends RequestCommand<GamePlayer, TowerModular>{


	@Override
	public void exec(IoSession session, IMessage message, GamePlayer cache, TowerModular modular) throws Exception {
		List<Integer>levelInfoIdList = modular.calcSwapLevelInfoIdList();
		// An empty list means no level qualifies, so the client gets TOWER_PRE_NO_PERFECT and no
		// challenge is begun.
		if (levelInfoIdList.size() == 0) {
			IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.TOWER_PRE_NO_PERFECT, cache);
			MessageHelper.sendMessage(cache.session, errorMessage);
			return;
		}
		S2C_Protocol.TowerSweepInfo.Builder sweepInfoBuilder = S2C_Protocol.TowerSweepInfo.newBuilder();
		
		for(int levelInfoId : levelInfoIdList) {
			// Each iteration keeps a fixed order: begin, read the challenge drops, finishStage,
			// then challengeFinish. The drops are therefore read while the challenge begun here is
			// still open.
			cache.chapterModular.challengeBegain(levelInfoId,null , 1);
			S2C_Protocol.SweepReward.Builder sweepRewardBuilder = S2C_Protocol.SweepReward.newBuilder();
			ChallengeInfo challengeInfo = cache.chapterModular.getChallengeInfo(levelInfoId);
			
			List<ChangeInfo>normalRewardInfo = challengeInfo.getAllNormalDropGoods();
			List<ChangeInfo>bossDropGoodsInfo = challengeInfo.getAllBossDropGoods();
			List<ChangeInfo>monsterDropGoodsInfo = challengeInfo.getAllMonsterDropGoods();
			List<ChangeInfo>firstDropGoodsInfo = challengeInfo.getAllFirstDropGoods();
			// Null lists and null entries are skipped, so a category with no drops leaves that
			// field of the SweepReward empty instead of failing.
			if (normalRewardInfo != null && normalRewardInfo.size() > 0) {
				for (ChangeInfo dropGoodsInfo : normalRewardInfo) {
					if (dropGoodsInfo != null) {
						sweepRewardBuilder.addAllNormalReward(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
			}
			if (bossDropGoodsInfo != null && bossDropGoodsInfo.size() > 0) {
				for (ChangeInfo dropGoodsInfo : bossDropGoodsInfo) {
					if (dropGoodsInfo != null) {
						sweepRewardBuilder.addAllBossDrop(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
			}
			if (monsterDropGoodsInfo != null && monsterDropGoodsInfo.size() > 0) {
				for (ChangeInfo dropGoodsInfo : monsterDropGoodsInfo) {
					if (dropGoodsInfo != null) {
						sweepRewardBuilder.addAllMonsterDrop(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
			}
			if (firstDropGoodsInfo != null && firstDropGoodsInfo.size() > 0) {
				for (ChangeInfo dropGoodsInfo : firstDropGoodsInfo) {
					if (dropGoodsInfo != null) {
						sweepRewardBuilder.addAllFirstWinDrop(dropGoodsInfo.getGoodInfoMsgList());
					}
				}
			}
			sweepInfoBuilder.addSweepRewardList(sweepRewardBuilder);
			
			// Floor drops go to the shared dropInfoList, not to this level's SweepReward. Sweeping
			// two levels therefore yields two SweepReward entries but one combined drop list
			// holding both levels' floor goods.
			List<DropGroup> floorDropGroups = modular.finishStage(levelInfoId, true, true);
			
			if(floorDropGroups.size() > 0 ) {
				List<ChangeInfo> addGoodsInfoList = new ArrayList<>();
				for (DropGroup dropGroup : floorDropGroups) {
					addGoodsInfoList.addAll(dropGroup.getAllDropGoodsInfo());
				} 
				for (ChangeInfo addGoodsInfo : addGoodsInfoList) {
					sweepInfoBuilder.addAllDropInfoList(addGoodsInfo.getGoodInfoMsgList());
				}
			}
				
			cache.chapterModular.challengeFinish(levelInfoId, (byte)1);
		}
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_TOWER_SWAP_INFO.getId(), sweepInfoBuilder.build(), cache);
		MessageHelper.sendMessage(cache.session, repMessage);
	}

	
}
