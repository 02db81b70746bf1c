/*
 * Gates and records challenges of an ordinary tower stage, where the chapter id is a level-info id
 * that config maps to a tower stage id. canChallenge checks the player's tower state before a
 * fight. finish runs the base chapter bookkeeping, reports the stage result to the tower module
 * and adds one to the tower-chapter task counter. reset also flags the bean for update.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.tower.Tower;

public class TowerChapter extends Chapter
{
	public TowerChapter() {
		super();
	}
	
	public TowerChapter(ChapterBean bean, GamePlayer player) {
		super(bean, player);
	}
	
	@Override
	public int canChallenge(GamePlayer player, int times) {
		Tower tower = player.towerModular.getTower(); 
		if(tower == null)
			return ErrorCodeDefData.TOWER_CHAPTER_NO_OPEN;	
		
		int levelInfoId = this.getBean().getChapterId();
		// The map value is auto-unboxed, so a chapter id with no stage entry throws rather than
		// returning an error code.
		int stageId = StageDefDataManager.getInstance().getLevelInfoIdStageIdPair().get(levelInfoId);
		int preStageId = stageId - 1;
		// The previous stage must be in the current star map, unless it lies below the first tower
		// stage. For example, with the first stage at 100, stage 100 checks 99, which is out of
		// range, so the check is skipped.
		if( (preStageId >= StageDefDataManager.getInstance().getTowerFirstStageId()) && !tower.curStageStarPair.containsKey(preStageId))
			return ErrorCodeDefData.TOWER_PRE_STAGE_NO_PASS;	
		
		// Any pending attribute-fix choice blocks the challenge until the menu list is empty.
		if(tower.getAttriFixMenus().size() > 0)
			return ErrorCodeDefData.NEED_CHOICE_ATTRI_FIX;	
		
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * （初级、中级、高级）闯塔没有次数限制，所以只需完成后调用finishStage设置是否通关和通关星级就可
	 */
	@Override
	public void finish(GamePlayer gamePlayer, ChallengeInfo challengeInfo,
			byte startLevel) {
		super.finish(gamePlayer, challengeInfo, startLevel);
		// A startLevel above zero counts as a pass; the third argument is always false here.
		gamePlayer.towerModular.finishStage(challengeInfo.getChapterId(), startLevel>0, false);
				
		gamePlayer.selfListenerContext.notifyEvent(new UpdateTaskEvent(
				LogicEventType.TASK_UPDATE, ETaskAchieveType.TowerChapter, 1));	 	
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// On top of the base reset, the first-reward flag becomes -1 and the bean is marked for
		// update.
		this.getBean().setIsFirstReward((byte) -1);
		this.getBean().setOperatorType(OperateType.UPDATE);
	}
}
