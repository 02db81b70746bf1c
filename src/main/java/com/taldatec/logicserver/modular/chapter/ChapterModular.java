/*
 * Keeps one player's per-level progress records in a map keyed by level id. The map is filled from
 * the chapter data provider in load and written back in save. Records changed in memory are tagged
 * ADD or UPDATE so the save call knows how to store them. A challenge runs as challengeBegain,
 * which checks the attempt and stores a ChallengeInfo in the player's challenge map, then
 * challengeFinish, which removes that entry and settles the level. Daily reset, VIP level change
 * and module-open events change the records or push fresh level and activity info to the client.
 */
package com.taldatec.logicserver.modular.chapter;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.chapter.ChapterBean;
import com.taldatec.dao.sql.logic.chapter.ChapterDataProvider;
import com.taldatec.data.activitychallengedef.ActivityChallengeDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.Difficulty;
import com.taldatec.data.enumflag.EOpenModularType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.EStageType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefData;
import com.taldatec.data.levelinfodef.LevelInfoDefDataManager;
import com.taldatec.data.stagedef.StageDefData;
import com.taldatec.data.stagedef.StageDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.battle.BattleInfo;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.OpenModularEvent;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 关卡模块
 *
 */
public class ChapterModular extends TransientModular implements IChapterModular {
    /**
     * 人物各关卡信息
     */
    private ChapterDataProvider chapterDataProvider = ChapterDataProvider.getInstance();

    /**
     * 关卡
     */
    private Map<Integer, Chapter> allChapters = new ConcurrentHashMap<>();

    /**
     * Rebuilds the map from the stored beans of the joined role. Clearing first means a repeated
     * load keeps no stale entries. A null or empty list leaves the map empty and still reports
     * success.
     */
    @Override
    public int load() {
        allChapters.clear();
        List<ChapterBean> roleChapterBeanList = ChapterDataProvider.getInstance().getChapterBeanList(player.getJoinGameRoleId());
        if (roleChapterBeanList == null || roleChapterBeanList.size() <= 0) {
            return ErrorCodeDefData.SUCCESS;
        }

        for (ChapterBean chapterBean : roleChapterBeanList) {
            Chapter chapter = TypeFactory.createChapterData(chapterBean, player);
            allChapters.put(chapterBean.getChapterId(), chapter);
        }
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void registerListener() {
        // Daily resets are routed to reset, which ignores every other reset type.
        eventRegister.registListener(new EventListener(LogicEventType.RESET) {
            @Override
            public void onEvent(Event event) {
                ResetEvent resetEvent = (ResetEvent) event;
                ChapterModular.this.reset(resetEvent.getResetType());
            }
        });

        eventRegister.registListener(new EventListener(LogicEventType.OPEN_CONTROL) {
            @Override
            public void onEvent(Event event) {
                OpenModularEvent openModularEvent = (OpenModularEvent) event;
                List<EOpenModularType> newOpens = openModularEvent.getNewOpenModularType();
                //活动关卡模块新开启时，刷新活动关卡信息
                if (newOpens.contains(EOpenModularType.ActivityChapter)) {
                	sendActivityChapterInfo();
                }
            }
        });
        
        // When the VIP level changes, this compares the LevelInfoResetting allowance at the new
        // VIP level with the allowance at the last VIP level, both at the role's current level.
        // Only a gain acts: each record's used reset count drops by the gain, floored at 0.
        // Example: allowance 2 to 5 gives a gain of 3, so a used count of 4 becomes 1 and a used
        // count of 1 becomes 0.
        eventRegister.registListener(new EventListener(LogicEventType.VIP_LEVEL_CHANGE) {
            @Override
            public void onEvent(Event event) {
            	int curVipValue = VipDefDataManager.getInstance().getVipDataValue(EVipType.LevelInfoResetting, 0, player);
            	int lastVipValue = VipDefDataManager.getInstance().getVipDataValue(EVipType.LevelInfoResetting, 
            			0, player.roleVipModular.getLastVipLevel(), player.roleModular.getLevel());
            	int changeValue = curVipValue - lastVipValue; 
            	if(changeValue > 0)
            	{
            		for(Chapter chapter:allChapters.values())
            		{
            			int resetTime = chapter.getBean().getResetTimes() - changeValue;
            			resetTime = (resetTime<0)?0:resetTime;
            			chapter.getBean().setResetTimes(resetTime);
            			// The record is tagged UPDATE so the next save writes the lowered count.
            			chapter.getBean().setOperatorType(OperateType.UPDATE);
            		}
            		sendAllChapterInfo();
            	}
            }
        });
    }

    @Override
    public void save() {
        // Persists every record in the map, including ones loaded unchanged; the operate type set
        // on each bean tells the provider what to do with it.
        chapterDataProvider.savePojos(allChapters.values());
    }

    @Override
    public void onRoleJoinGame() {
        //人物进入游戏，广播关卡信息
        sendAllChapterInfo();
        // The Legend attempt count is sent in its own message because that limit is shared across
        // levels, not kept per record.
        LegendChapter.sendLegendChapterTimesSurplus(player);
        //活动关卡
        sendActivityChapterInfo();
    }

    @Override
    public void reset(EResetType resetType) {
        switch (resetType) {
            // Only Daily does anything. Each record decides through isReset whether it takes part,
            // so levels that don't reset daily keep their counts.
            case Daily:
                //每日清零boss挑战及扫荡次数
                for (Map.Entry<Integer, Chapter> entry : allChapters.entrySet()) {
                    Chapter chapter = entry.getValue();
                    if (!chapter.isReset(resetType)) {
                        continue;
                    }
                    //重置
                    chapter.reset();
                    //重置vip引起的次数改变
                    chapter.resetResetTimes();
                }
                //重置后，通知客户端刷新
                sendAllChapterInfo();
                break;
            default:
                // nothing to do
        }
    }

    /**
     * Builds a record from the bean, tags it ADD so save inserts it, and fires CHALLENGE_CHAPTER.
     * If any exception is thrown it returns null and fires no event.
     */
    public Chapter addChapter(ChapterBean chapterBean) {
        try {
            Chapter chapter = TypeFactory.createChapterData(chapterBean, player);
            allChapters.put(chapterBean.getChapterId(), chapter);
            //设置操作类型
            chapter.getBean().setOperatorType(OperateType.ADD);
            player.selfListenerContext.notifyEvent(new Event(LogicEventType.CHALLENGE_CHAPTER));
            return chapter;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Map<Integer, Chapter> getAllChapters() {
        return allChapters;
    }

    @Override
    public Chapter getChapterById(int chapterId) {
        // Returns null for a level the player has no record of.
        return allChapters.containsKey(chapterId) ? allChapters.get(chapterId) : null;
    }

    /**
     * For an unknown level, a detached record with zero attempts and zero stars is built. It
     * enters the map as ADD only after the first canChallenge check passes, so a refused attempt
     * leaves no record. A times value above 1 is a sweep and needs a 3-star record, so a new level
     * can never be swept.
     */
    @Override
    public int challengeBegain(int chapterId, BattleInfo battleInfo, int times) {
        ChallengeInfo challengeInfo = new ChallengeInfo(chapterId, battleInfo, times);
        Chapter chapter = getChapterById(chapterId);
        if (chapter == null) {
        	chapter = TypeFactory.createChapterData(new ChapterBean(player.getJoinGameRoleId(), chapterId, 0, (byte) 0), player);
        	// The dissociate flag marks a record that is not yet in the map; challengeFinish
        	// clears it on records it finds there.
        	chapter.setDissociate(true);
        }
        
        //a.挑战三星记录才可以扫荡
        if (times > 1 && chapter.getBean().getStartLevel() < 3) {
            return ErrorCodeDefData.CHAPTER_ERROR_STAR_LEVEL_LESS_SWEEP;
        }
        //检测是否可挑战
        int result = chapter.canChallenge(this.player, 1);
        if (result != ErrorCodeDefData.SUCCESS) {
            return result;
        }
        //存储还没挑战
        if (getChapterById(chapterId) == null) {
        	chapter.getBean().setOperatorType(OperateType.ADD);
            allChapters.put(chapterId, chapter);
        }
        
        // Each pass checks with the running count i before calling begain. The loop stops at the
        // first refusal, and the method still returns SUCCESS with the ChallengeInfo holding the
        // requested times. A times of 0 or less skips the loop, but the entry is still stored.
        for(int i=1; i<=times; ++i)
        {
        	result = chapter.canChallenge(this.player, i);
            if (result != ErrorCodeDefData.SUCCESS) {
                break;
            }
            //开始挑战
            chapter.begain(this.player, challengeInfo);
        }
        //存储正在挑战
        player.chapterInfoModular.getChallengeInfoMap().put(chapterId, challengeInfo);
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public Chapter challengeFinish(int chapterId, byte startLevel) {
        // The in-progress entry is removed before anything else, so a second finish for the same
        // level finds no info and returns the record without settling it.
        Map<Integer, ChallengeInfo> challengeInfoMap = player.chapterInfoModular.getChallengeInfoMap();
        ChallengeInfo challengeInfo = challengeInfoMap.get(chapterId);
        Chapter chapter = allChapters.get(chapterId);
        //取消正在挑战标志
        challengeInfoMap.remove(chapterId);
        if (chapter == null) {
        	// A level with no record here, for example a GM or external call with no prior begin,
        	// gets a fresh ADD record.
        	chapter = TypeFactory.createChapterData(new ChapterBean(player.getJoinGameRoleId(), chapterId, 0, (byte) 0), player);
        	chapter.getBean().setOperatorType(OperateType.ADD);
            allChapters.put(chapterId, chapter);
        }
        else
        {
        	chapter.setDissociate(false);
        }
        
        //挑战结束，没有挑战信息，直接返回
        if (challengeInfo == null) {
            return chapter;
        }

        //未获得星级，删除该关卡
        if (startLevel <= 0 && chapter.getBean().getStartLevel() <= 0) {
            allChapters.remove(chapterId);
        }
        
        //结算关卡
        chapter.finish(this.player, challengeInfo, startLevel);


        return chapter;
    }

    @Override
    public ChallengeInfo getChallengeInfo(int chapterId) {
        return player.chapterInfoModular.getChallengeInfoMap().get(chapterId);
    }

    public Chapter getChapter(int chapterId) {
        return getChapterById(chapterId);
    }

		/**
		 * 扫荡
		 * @param chapterId
		 * @param times
		 * @return
		 */
	public int sweepBegain(int chapterId, int times) {
		// Same path as a challenge with no battle info; a times value above 1 still needs 3 stars.
		return challengeBegain(chapterId, null, times);
	}

	/**
	 * 领取通关奖励
	 * @param chapterId
	 * @return
	 */
	public int receiveChapterReward(int chapterId) {
		// CHAPTER_ERROR for a level with no record; otherwise the record decides whether a reward
		// can be claimed.
		Chapter chapter = allChapters.get(chapterId);
		if (chapter == null) {
			return ErrorCodeDefData.CHAPTER_ERROR;
		}
		return chapter.receiveChapterReward(player);
	}

	@Override
	public void gmFinishAllChapter(byte startlevel) {
		// Every level of the Normal stages gets one attempt and the given star level. Missing ones
		// go through addChapter, which tags them ADD and fires an event each time. Existing ones
		// are tagged UPDATE. One full snapshot is sent at the end.
		for(int chapterId:StageDefDataManager.getInstance().getAllLevelInfoIdByStageType(EStageType.Normal)) {
			Chapter chapter = getChapterById(chapterId);
			if(chapter == null)
			{
				chapter = addChapter(new ChapterBean(this.player.getJoinGameRoleId(), chapterId, 1, startlevel));
			}
			else
			{
				chapter.getBean().setChallengeTimes(1);
				chapter.getBean().setStartLevel(startlevel);
				//设置操作类型
				chapter.getBean().setOperatorType(OperateType.UPDATE);
			}
		}
		//广播关卡信息
		sendAllChapterInfo();
	}

	/* (non-Javadoc)
	 * @see com.taldatec.logicserver.modular.chapter.IChapterModular#gmFinishChapterAndAward(int)
	 */
	@Override
	public void gmFinishChapterAndAward(int levelInfoRefId) {
		// Forces a 3-star, one-attempt record, then grants the level's rewards directly.
		Chapter chapter = getChapterById(levelInfoRefId);
		if(chapter == null)
		{
			chapter = addChapter(new ChapterBean(this.player.getJoinGameRoleId(), levelInfoRefId, 1, (byte)3));
		}
		else
		{
			chapter.getBean().setChallengeTimes(1);
			chapter.getBean().setStartLevel((byte)3);
			//设置操作类型
			chapter.getBean().setOperatorType(OperateType.UPDATE);
		}
		// A ChallengeInfo with no battle collects every configured boss and monster drop group,
		// each rolled under the GM play type. reward then hands out the collected drops.
		ChallengeInfo challengeInfo = new ChallengeInfo(levelInfoRefId, null, 1);
		LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(challengeInfo.getChapterId());
		
		if(levelInfoDefData.BossDrop != null)
		{
			for(int dropGroupId : levelInfoDefData.BossDrop)
			{
				challengeInfo.addBossDropGoods(new DropGroup(this.player, dropGroupId, EPlayType.GM));
			}
		}
		if(levelInfoDefData.MonsterDrop != null)
		{
			for(int dropGroupId : levelInfoDefData.MonsterDrop)
			{
				challengeInfo.addMonsterDropGoods(new DropGroup(this.player, dropGroupId, EPlayType.GM));
			}
		}
		challengeInfo.reward();
	}

	/**
	 * Maps one record onto the client message; VipHasResetTimes carries the used reset count,
	 * which the VIP listener and resetResetTimes adjust.
	 */
	public S2C_Protocol.ChapterInfo.Builder getChapterInfoMsg(Chapter chapter)
	{
		S2C_Protocol.ChapterInfo.Builder chapterInfoMsg = S2C_Protocol.ChapterInfo.newBuilder();
		chapterInfoMsg.setLevelId(chapter.getBean().getChapterId());
		chapterInfoMsg.setStarLevel(chapter.getBean().getStartLevel());
		chapterInfoMsg.setChallengeTimes(chapter.getBean().getChallengeTimes());
		chapterInfoMsg.setIsAlreadyRewarded(chapter.getBean().getIsReward());
		chapterInfoMsg.setVipHasResetTimes(chapter.getBean().getResetTimes());
		return chapterInfoMsg;
	}

    @Override
    public void sendAllChapterInfo() {
    	// Sends a full snapshot of every record in one message.
    	S2C_Protocol.RoleAllChapterInfo.Builder allChapterInfo = S2C_Protocol.RoleAllChapterInfo.newBuilder();
        for (Chapter chapter : getAllChapters().values()) {
            if (chapter != null) {
            	allChapterInfo.addAllChapterInfo(getChapterInfoMsg(chapter));
            }
        }
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_INFO.getId(), allChapterInfo.build(), player);
        MessageHelper.sendMessage(player.session, message);
    }

    @Override
    public void sendChapterInfoUpdate(int chapterId) {
    	// Sends the same message type as the full snapshot, but with one entry; an unknown level
    	// sends nothing.
    	S2C_Protocol.RoleAllChapterInfo.Builder allChapterInfo = S2C_Protocol.RoleAllChapterInfo.newBuilder();
        Chapter chapter = getChapter(chapterId);
        if(chapter == null){
            return;
        }
        allChapterInfo.addAllChapterInfo(getChapterInfoMsg(chapter));
        IMessage message = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_CHAPTER_INFO.getId(), allChapterInfo.build(), player);
        MessageHelper.sendMessage(player.session, message);
    }
    
    /**
     * 计算当前活动关开放的关卡
     * @return	key:StageId val:ChapterIDs
     */
    private Map<Integer, List<Integer>> calcActivityChapter()
    {
    	// Result maps stage id to the activity levels open this game week that the role's level
    	// allows. Example: levels 101 and 102 in stage 7, both at or below the role's level, give
    	// {7: [101, 102]}.
    	Map<Integer, List<Integer>> curChapterIds = new HashMap<Integer, List<Integer>>();
    	long curMills = System.currentTimeMillis();
    	int gmPassDay = player.roleSurplusModular.getUsedTimes(RoleSurplusType.GmPassDay);
    	// GmPassDay shifts the clock forward by whole days. The long cast matters: at 25 days, 25
    	// × 86,400,000 = 2,160,000,000, which is past the int limit.
    	Date date = new Date(curMills + (long)gmPassDay * 86400000L);
    	// The game week is worked out with the configured hour and minute cutoff, not the calendar
    	// midnight.
    	int week = DateUtil.getGameWeek(date, ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT);
    	int level = player.roleModular.getLevel();
    	Map<Integer, List<Integer>> weekChapterRefIdPair = ActivityChallengeDefDataManager.getInstance().getWeekChapterIdPair();
    	if(weekChapterRefIdPair.containsKey(week))
    	{
    		List<Integer> chapterIds = weekChapterRefIdPair.get(week);
    		for(Integer chapterRefId : chapterIds)
    		{
    			int chapterId = chapterRefId;
    			LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(chapterId);
    			// Levels whose MinLevel is above the role's level are left out.
    			if(level < levelInfoDefData.MinLevel)
    			{
    				continue;
    			}
    			// The stage comes from the activity config's level-to-stage map; levels sharing a
    			// stage go into one list in config order.
    			int stageId = ActivityChallengeDefDataManager.getInstance().getChapterIdStageIdPair().get(chapterId);
    		    List<Integer> stageChapterIds;
    		    if(curChapterIds.containsKey(stageId))
    		    {
    		    	stageChapterIds = curChapterIds.get(stageId);
    		    }
    		    else
    		    {
    		    	stageChapterIds = new ArrayList<Integer>();
    		    	curChapterIds.put(stageId, stageChapterIds);
    		    }
    		    stageChapterIds.add(chapterId);
    		}
    	}
    	return curChapterIds;
    }

	@Override
	public void sendActivityChapterInfo() {
		// Nothing is sent until the activity module is open for the player, or when no activity
		// level is open this week.
		if(!player.openControlModular.isOpened(EOpenModularType.ActivityChapter))
        {
    		return;
        }
		Map<Integer, List<Integer>> curOpenChapterIds = calcActivityChapter();
    	if(curOpenChapterIds.size() == 0)
    	{
    		return;
    	}
    	
    	S2C_Protocol.ActivityChallengeInfo.Builder builder = S2C_Protocol.ActivityChallengeInfo.newBuilder();
    	for(Map.Entry<Integer, List<Integer>> entry : curOpenChapterIds.entrySet())
    	{
    		int stageId = entry.getKey();
    		S2C_Protocol.OpenActivityStage.Builder stageInfo = S2C_Protocol.OpenActivityStage.newBuilder();
    		stageInfo.setStageId(stageId);
    		//当次该活动副本已经挑战的次数
    		int StageTimes = 0;
    		//找出该副本下所有的关卡信息set
    		StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(stageId);
    		// curTime sums the attempts on every level the stage defines that the player holds a
    		// record for, not only the levels open this week.
    		for(int levelInfoId : stageDefData.Levels)
    		{
    			if(allChapters.containsKey(levelInfoId))
    			{
    				StageTimes += allChapters.get(levelInfoId).getBean().getChallengeTimes();
    			}
    		}
    		stageInfo.setCurTime(StageTimes);
    		List<Integer> chapterIds = entry.getValue();
    		stageInfo.addAllOpenLevelIds(chapterIds);
    		builder.addOpenActivityStage(stageInfo);
    	}
    	IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_CHALLENGE_INFO.getId(), builder.build(), player);
    	MessageHelper.sendMessage(player.session, repMessage);
	}
	
	@Override
	public void gmTime() {
		gmSendActivityChapterInfo();
	}

	/*GM调用发送活动信息*/
	private void gmSendActivityChapterInfo() {
		// Sends the normal activity info first, then a second message covering the stages closed
		// this week.
		sendActivityChapterInfo();
		if(!player.openControlModular.isOpened(EOpenModularType.ActivityChapter))
        {
    		return;
        }
		Map<Integer, List<Integer>> curOpenChapterIds = calcActivityChapter();
    	if(curOpenChapterIds.size() == 0)
    	{
    		return;
    	}
    	
    	S2C_Protocol.ActivityChallengeInfo.Builder builder = S2C_Protocol.ActivityChallengeInfo.newBuilder();
    	// The LinkedHashSet removes duplicate stage ids from the level-to-stage map while keeping
    	// their order. Each stage missing from the open set is sent with curTime -1. Example:
    	// stages 7, 8 and 9 with only 7 open send 8 and 9 as -1.
    	LinkedHashSet<Integer> stageIds = new LinkedHashSet<Integer>(ActivityChallengeDefDataManager.getInstance().getChapterIdStageIdPair().values());
    	for(int stageRefId : stageIds)
    	{
    		int stageId = stageRefId;
    		if(!curOpenChapterIds.containsKey(stageId))
    		{
        		S2C_Protocol.OpenActivityStage.Builder stageInfo = S2C_Protocol.OpenActivityStage.newBuilder();
        		stageInfo.setStageId(stageId);
        		stageInfo.setCurTime(-1);
        		builder.addOpenActivityStage(stageInfo);
    		}
    	}
    	IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_CHALLENGE_INFO.getId(), builder.build(), player);
    	MessageHelper.sendMessage(player.session, repMessage);
	}
	
	@Override
	public Map<Integer, Chapter> getAppointChapter(EStageType stageType, Difficulty difficulty) {
		// Builds a new map holding only the records whose stage has the given stage type and whose
		// level has the given difficulty.
		Map<Integer, Chapter> map = new HashMap<Integer, Chapter>();
		for(Map.Entry<Integer, Chapter> entry : allChapters.entrySet())
		{
			int refId = entry.getKey();
			Chapter chapter = entry.getValue();
			int stageRefId = StageDefDataManager.getInstance().getLevelInfoIdStageIdPair().get(refId);
			LevelInfoDefData levelInfoDefData = LevelInfoDefDataManager.getInstance().getDefData(refId);
			StageDefData stageDefData = StageDefDataManager.getInstance().getDefData(stageRefId);
			if(stageDefData.StageType == stageType && levelInfoDefData.Difficulty == difficulty)
			{
				map.put(refId, chapter);
			}
		}
		return map;
	}
	
	/**
	 * 重置boss关卡
	 * @param levelInfoId
	 * @return
	 */
	public int resetChapter(int levelInfoId) {
		// Tower records can't be reset. A positive result from the record's own reset triggers a
		// single-level update, and the result is returned unchanged.
		Chapter chapter = allChapters.get(levelInfoId);
		if (chapter == null) {
			return ErrorCodeDefData.CHAPTER_ERROR;
		}
		if(chapter instanceof TowerChapter) {
			return ErrorCodeDefData.CAN_NOT_RESET_CHAPTER;
		}
		int result = chapter.resetChapter();
		if(result>0) {
			sendChapterInfoUpdate(levelInfoId);
		}
		return result;
	}

}
