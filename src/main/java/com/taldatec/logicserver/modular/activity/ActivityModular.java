/*
 * Keeps, for one player, an `Activity` for each activity type that reports itself alive, and keeps
 * that set in step with `isAlive()`. `resetOrInit` drops expired types and creates newly opened
 * ones, sending a state change to the client for each. `tick` calls `resetOrInit` whenever the
 * stored set and the alive types differ. Award, purchase and task-progress calls are routed to the
 * matching `TaskActivity` or `ShopActivity` tabs. A daily reset runs the sign-in step and then
 * resets every activity.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseTaskDataContentDef;
import com.taldatec.data.enumflag.EActivityOpenType;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.ResetEvent;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.surplus.RoleSurplusType;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityModular extends TransientModular implements IActivityModular {
	
	/**
	 * Holds only types that were alive at the last `resetOrInit`, so a type can stay here after
	 * expiring until `tick` notices.
	 */
	private Map<EActivityType, Activity> aliveActivity = new HashMap<EActivityType, Activity>();

	
	@Override
	public int load() {
		  resetOrInit();
		  return ErrorCodeDefData.SUCCESS;
	}

	/**
	 * Expired entries are removed through the iterator, because removing through the map while
	 * looping over its entry set would throw `ConcurrentModificationException`. Each expired
	 * activity gets `invalid()` before removal, then a Close state change. `load()` then runs on
	 * every alive activity, new or already held, each time this method runs.
	 */
	private void resetOrInit(){
		   //1.移除已失效
		   for(Iterator<Map.Entry<EActivityType, Activity>> it =this.aliveActivity.entrySet().iterator();it.hasNext();)
		   {
			   Map.Entry<EActivityType, Activity> entry = it.next();
			   EActivityType activityType = entry.getKey();
			   Activity activity = entry.getValue();
			   
			   if(!activityType.isAlive()){
				   activity.invalid();
				   
				   it.remove();
				   
				   sendStageChange(activityType, EActivityOpenType.Close.getValue());
			   }
		   }
		   
		   
		   //2.创建新的有效
		   for(EActivityType activityType : EActivityType.values()){
			   if(activityType.isAlive()){
				   
				   Activity activity;
				   if(!this.aliveActivity.containsKey(activityType)){
					   activity = new Activity(this.player,activityType.createBaseTabList(this.player),activityType);
					   this.aliveActivity.put(activityType, activity);
					   
					   sendStageChange(activityType,  EActivityOpenType.Open.getValue());
				   }else{
					   activity = this.aliveActivity.get(activityType);
				   }
				   activity.load();
			   }
		   }
	}
	@Override
	public void onRoleJoinGame() {
		sendActivitySummaryList();
	}
	
	@Override
	public void save() {
		for(Activity activity: this.aliveActivity.values()){
			activity.save();
		}
	}

	/**
	 * Does nothing unless sign-in is alive. Once the used count has reached 30, it is reset
	 * through `resetSurplus` before the day's increment of 1. The `SignInDay` task event is sent
	 * with step 0 and no parameters.
	 */
	@Override
	public void signIn() {
		if(!this.aliveActivity.containsKey(EActivityType.SignIn)){
			return;
		}		
		int day = this.player.roleSurplusModular.getUsedTimes(RoleSurplusType.SignInTimes);
		if(day >= 30){
			this.player.roleSurplusModular.resetSurplus(RoleSurplusType.SignInTimes);
		}
		
		this.player.roleSurplusModular.addUsedTimes(RoleSurplusType.SignInTimes, 1);
		
		//处理签到成就
		this.player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.SignInDay, 0, new int[0]));
	}
	
	/**
	 * Returns `ACTIVITY_CLOSE` for a type not held here. Returns -1 when the activity id has no
	 * data content, and in that case returns before any detail is sent. The content is cast to
	 * `BaseTaskDataContentDef`, so a matching task tab needs task-type content. If several tabs
	 * match, the last award result is the one returned.
	 */
	@Override
	public int awardTask(EActivityType activityType, int activityId, int index) {
		if(!this.aliveActivity.containsKey(activityType)){
			return ErrorCodeDefData.ACTIVITY_CLOSE;
		}
		
		Activity activity = this.aliveActivity.get(activityType);
		
		int tabId = activityType.getXmlManager().getTabIdByActivityId(activityId);
		int result = ErrorCodeDefData.SUCCESS;

		//领取奖励
		for(ActivityTab activityTab :activity.tabList){
			if(activityTab instanceof TaskActivity && activityTab.tabId == tabId){
					TaskActivity taskActivity = (TaskActivity)activityTab;
					
					BaseDataContentDef baseDataContentDef = activityType.getXmlManager().getDataContent(activityId);
					
					if(baseDataContentDef == null){
						return -1;
					}
					
					BaseTaskDataContentDef baseTaskDataContentDef = (BaseTaskDataContentDef)baseDataContentDef;
					
					result = taskActivity.taskManager.award(baseTaskDataContentDef.getTaskRefId(),index);
			}
		}
		
		// award's result is returned (SUCCESS when no tab matched), and detail is sent either way.
		sendActivityDetail(activityType);
		
		return result;
	}
	
	/**
	 * Returns `ACTIVITY_CLOSE` for a type not held here. Only `ShopActivity` tabs whose `tabId`
	 * equals the activity id's tab are asked to buy; if several match, the last result wins.
	 */
	@Override
	public int buyActivityGood(EActivityType activityType, int activityId) {
		if(!this.aliveActivity.containsKey(activityType)){
			return ErrorCodeDefData.ACTIVITY_CLOSE;
		}
		Activity activity = this.aliveActivity.get(activityType);
		
		int tabId = activityType.getXmlManager().getTabIdByActivityId(activityId);
		int result = ErrorCodeDefData.SUCCESS;
		
		for(ActivityTab activityTab :activity.tabList){
			if(activityTab instanceof ShopActivity && activityTab.tabId == tabId){
					ShopActivity shopActivity = (ShopActivity)activityTab;
					result = shopActivity.buyGood(activityId);
			}
		}
		
		// buyGood's result is returned (SUCCESS when no shop tab matched), and detail is sent either way.
		sendActivityDetail(activityType);
		
		return result;
	}

	/**
	 * `TASK_UPDATE` events are passed to every `TaskActivity` tab, in every held activity, that
	 * has a `taskManager`. `RESET` events are routed to `reset`.
	 */
	@Override
	public void registerListener() {
		this.eventRegister.registListener(new EventListener(LogicEventType.TASK_UPDATE) {  
            public void onEvent(Event event) {  
                UpdateTaskEvent updateAchieveTaskEvent = (UpdateTaskEvent) event;  
                ETaskAchieveType taskAchieveType = updateAchieveTaskEvent.getTaskAchieveType(); 
                int step = updateAchieveTaskEvent.getCurTime();
                int[] parameterY = updateAchieveTaskEvent.getCurParameterY();
                
  		
  		
				for(Activity activity: ActivityModular.this.aliveActivity.values()){

					for(ActivityTab baseTab :activity.tabList){
						if(baseTab instanceof TaskActivity){
								TaskActivity taskActivity = (TaskActivity)baseTab;
								
								if(taskActivity.taskManager != null){
									taskActivity.taskManager.progress(taskAchieveType, step, parameterY);
								}	
						}
					}
				}  		
            }  
        });
		
		this.eventRegister.registListener(new EventListener(LogicEventType.RESET) {
			@Override
			public void onEvent(Event event) {
				ResetEvent resetEvent = (ResetEvent) event;
				EResetType resetType = resetEvent.getResetType();
				
				ActivityModular.this.reset(resetType);
			}
		});
	}
	
	/**
	 * Only `Daily` is handled, and any other reset type is ignored. Sign-in is counted before the
	 * activities reset.
	 */
	@Override
	public void reset(EResetType resetType) {
		switch (resetType) {
		case Daily:{
			this.signIn();
			for(Activity activity: this.aliveActivity.values()){
				activity.reset();
			}
		}
		break;
		}
	}
	
	/**
	 * Sends nothing when the type is not held or its detail could not be built.
	 */
	public void sendActivityDetail(EActivityType activityType){
		if(this.aliveActivity.containsKey(activityType)){
			Activity activity = this.aliveActivity.get(activityType);
			S2C_Protocol.ActivityDetail activityDetail = activity.getDetail();
			if(activityDetail != null){
				IMessage repMessage=MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_DETAIL.getId(), activityDetail, player);
				MessageHelper.sendMessage(player.session, repMessage);
			}
		}
	}
	
	/**
	 * Summaries that fail to build are skipped. No message is sent when none remain.
	 */
	public void sendActivitySummaryList(){
		S2C_Protocol.ActivitySummaryList.Builder list = S2C_Protocol.ActivitySummaryList.newBuilder();
		for(Activity activity :this.aliveActivity.values()){
			S2C_Protocol.ActivitySummary activitySummary = activity.getSummary();
			if(activitySummary != null){
				list.addActivitySummaryList(activitySummary);
			}
		}
		if(list.getActivitySummaryListCount() > 0){
			IMessage repMessage=MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_SUMMARY_LIST.getId(), list.build(), player);
			MessageHelper.sendMessage(player.session, repMessage);	
		}
	}
	
	/**
	 * Only activities whose type is still alive are ticked.
	 */
	@Override
	public void tick() {
		for (Map.Entry<EActivityType, Activity> entry : this.aliveActivity.entrySet()) {
			EActivityType activityType = entry.getKey();
			if (activityType.isAlive()) {
				
				entry.getValue().tick();
			}
		}
		
		   //1.判断是否过期，有则重置
		   for(EActivityType curType: this.aliveActivity.keySet()){
			   if(!curType.isAlive()){
				   resetOrInit();
				   return;
			   }
		   }
		   
		   //2.判断是否开启，有则重置
		   for(EActivityType activityType : EActivityType.values()){
			   if(activityType.isAlive()){
				   if(!this.aliveActivity.containsKey(activityType)){
					   resetOrInit();
					   return;
				   }   
			   }
		   }
	}
	
	/**
	 * `state` takes the values of `EActivityOpenType` such as Open or Close; this message carries
	 * no activity id.
	 */
	public void sendStageChange(EActivityType activityType, int state){
		S2C_Protocol.ActivityStateChange.Builder builder = S2C_Protocol.ActivityStateChange.newBuilder();
		builder.setActivityType(activityType.getValue());
		
		builder.setState(state);		
		IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_STAGE_CHANGE.getId(), builder.build(), this.player);
		
		System.out.println("大活动变化activityType:" +activityType+" state:"+state);
		MessageHelper.sendMessage(this.player.session, msg);
	}

	/**
	 * Returns null for a type that is not held here.
	 */
	@Override
	public Activity getActivity(EActivityType activityType) {
		return this.aliveActivity.get(activityType);
	}


}
