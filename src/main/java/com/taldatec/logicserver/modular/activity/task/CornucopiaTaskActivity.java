/*
 * Holds the cornucopia tasks that collect goods held back from cornucopia shop purchases and
 * resets them once a day. cornucopia appends the given goods to the drop group of each task and
 * starts the CornucopiaTaskTime timer on first use; reset reads that timer to decide when to reset
 * all tasks and restart it.
 */
package com.taldatec.logicserver.modular.activity.task;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.modular.activity.TaskActivity;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * @category CornucopiaTaskActivity.java
 * @desc 聚宝盆任务
 */
public class CornucopiaTaskActivity extends TaskActivity {
	
    public CornucopiaTaskActivity(GamePlayer owner, int guid, EActivityType activityType, int tabId) {
        super(owner, guid, activityType, tabId);
    }

	//将聚宝奖励加入任务掉落
	public Task cornucopia(List<BaseGoodDef> awardGoodList){
		// Returns null when there is no task manager or no tasks; otherwise the last task
		// iterated, after every task has received the goods.
		if(this.taskManager == null){
			return null;
		}
		Task cornucopiaTask = null;
		@SuppressWarnings("unchecked")
		Collection<Task> tasks = this.taskManager.tasks.values();
		for(Task task: tasks){
			//掉落
			DropGroup dropGroup = task.getDropGroup();
			// A task without drops gets a new group tagged Cornucopia so the goods still have a
			// group to go into.
			if(dropGroup == null){
				dropGroup = new DropGroup(owner, EPlayType.Cornucopia);
			}
			
			for(BaseGoodDef baseGoodDef: awardGoodList){
				dropGroup.addDropGoods(baseGoodDef.getChangeInfo());
			}
			// Coin and diamond entries are combined after adding, and encodeDropDroup follows
			// setDropGroup so the task's encoded drops reflect the updated group.
			dropGroup.combineGoods(EDropType.Coin, true);
			dropGroup.combineGoods(EDropType.Diamond, true);
			
			task.setDropGroup(dropGroup);
			task.encodeDropDroup();
			cornucopiaTask = task;
			
		}
		// Set only if absent, so the daily reset is measured from the first award rather than the
		// latest.
		if(null == owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaTaskTime)){
			owner.roleTimerModular.setTimer(RoleTimerType.CornucopiaTaskTime);
		}
		
		return cornucopiaTask;
	}

	@Override
	public void reset() {
		if(owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaTaskTime) == null){
			return;
		}
		long taskBeginTime  = owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaTaskTime);
		
		long curTime = System.currentTimeMillis();
		// Needs more than 86400000 ms elapsed and isNextDay to accept now minus one day against
		// the start, with the day boundary from HOUR_LIMIT and MINUTE_LIMIT; e.g. start T and now
		// T+30h compares T+6h with T. After a reset the timer restarts, so the next cycle counts
		// from now.
		if ((curTime - taskBeginTime) > 86400000 && DateUtil.isNextDay(new Date(taskBeginTime+(curTime - taskBeginTime-86400000)), new Date(taskBeginTime), ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT)){
			
			if(this.taskManager == null){
				return;
			}
			@SuppressWarnings("unchecked")
			Collection<Task> tasks = this.taskManager.tasks.values();
			for(Task task: tasks){
				task.resetTask();
			}
			owner.roleTimerModular.setTimer(RoleTimerType.CornucopiaTaskTime);
		}

	}
}
