/*
 * Runs a shop tab where each purchase is gated by a per-player cooldown kept in the role timer
 * CornucopiaCdTime, with the cooldown length taken from tab1's interval in the live activity
 * definition. buyGood calls preBuyGood, checks stock and cost, grants every award good except the
 * last (scaled by a VIP multiple), then restarts the cooldown and raises a Cornucopia task event.
 * The held-back last award is passed to each CornucopiaTaskActivity tab of the Cornucopia
 * activity, and the task it returns feeds a log record. getTabMsg reports the seconds left on the
 * same cooldown.
 */
package com.taldatec.logicserver.modular.activity.shop;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.activitycornucopia.ActivityCornucopiaBean;
import com.taldatec.dao.sql.log.activitycornucopia.ActivityCornucopiaProvider;
import com.taldatec.dao.sql.logic.activityshop.ActivityShopBean;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.activityxmldef.BaseDataContentDef;
import com.taldatec.data.activityxmldef.BaseGoodDef;
import com.taldatec.data.activityxmldef.BaseShopDataContentDef;
import com.taldatec.data.activityxmldef.cornucopia.CornucopiaActivities;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.activity.Activity;
import com.taldatec.logicserver.modular.activity.ActivityShop;
import com.taldatec.logicserver.modular.activity.ActivityTab;
import com.taldatec.logicserver.modular.activity.ShopActivity;
import com.taldatec.logicserver.modular.activity.task.CornucopiaTaskActivity;
import com.taldatec.logicserver.modular.task.Task;
import com.taldatec.logicserver.modular.timer.RoleTimerType;
import com.taldatec.logicserver.util.AddGoods;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @category CornucopiaShopActivity.java
 * @desc 聚宝盆商店
 */
public class CornucopiaShopActivity extends ShopActivity {
	
    public CornucopiaShopActivity(GamePlayer owner, int guid, EActivityType activityType, int tabId) {
        super(owner, guid, activityType, tabId);
    }
    
    /**
     * Passes only when the parent check passes and strictly more than interval whole seconds have
     * elapsed since the cooldown timestamp; with no timer the start is 0, so a first purchase is
     * not blocked. Example: interval 60 and a buy 45 s ago gives duration 45 and returns -1; at 61
     * s it succeeds, but at exactly 60 s it still returns -1.
     */
    @Override
    public int preBuyGood(int guid) {
		int ret = super.preBuyGood(guid);
		if(ret < 0){
			return ret;
		}
		BaseActivityDef activityDef = activityType.getXmlManager().getAliveActivityDef();
		CornucopiaActivities.CornucopiaActivity activity = (CornucopiaActivities.CornucopiaActivity)activityDef;
		int interval = activity.getTab1().getInterval();
		
		long recordTime = 0;
		if(null == owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaCdTime)){
			
		}else{
			recordTime = owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaCdTime);
		}

		long duration = (System.currentTimeMillis() - recordTime)/1000;//已经去过的时间
		if(duration > interval){
			return ErrorCodeDefData.SUCCESS;
		}

		return -1;
	}
    
	@Override
	public int buyGood(int guid) {
		int preResult = preBuyGood(guid);
		if (preResult < 0) {
			return preResult;
		}
		
		if(!activityShopMap.containsKey(guid)){
			return ErrorCodeDefData.ACTIVITY_CLOSE;
		}
		
		ActivityShop activityShop = activityShopMap.get(guid);
		ActivityShopBean activityShopBean = activityShop.getBean();
		if (activityShopBean.getBuyCountLeft() == 0) {
			return ErrorCodeDefData.ACTIVITY_BUY_COUNT_LESS;
		}
		
		BaseDataContentDef baseDataContentDef = activityType.getXmlManager().getDataContent(guid);
		if (null == baseDataContentDef) {
			return ErrorCodeDefData.ACTIVITY_CLOSE;
		}

		BaseShopDataContentDef baseShopDataContentDef = (BaseShopDataContentDef)baseDataContentDef;
		List<BaseGoodDef> costGoodList = (List<BaseGoodDef>) baseShopDataContentDef.getCostGoodList();
		if(costGoodList != null){
			List<ChangeInfo> changeInfoList = new ArrayList<ChangeInfo>();
			for(BaseGoodDef baseGoodDef: costGoodList){
				changeInfoList.add(new ChangeInfo(baseGoodDef.dropType, baseGoodDef.refId, baseGoodDef.num));
			}
			
			// Cost goods become ChangeInfo entries submitted together to ChangeUtil.addProcess; a
			// negative result is reported as a funds shortage and ends the purchase before any
			// reward, stock change or timer update.
			int check = ChangeUtil.addProcess(owner, EPlayType.Cornucopia, changeInfoList);
			if (check < 0) {
				return ErrorCodeDefData.ACTIVITY_BUY_FINANCE_LESS;
			}
		}
	
		// The VIP multiple applies when the player's VIP level meets the item's required level and
		// is floored at 1, so a configured 0 never cancels rewards; vipMultiple 3 on an award of
		// 10 grants 30.
		int multiple = 1;
		if(owner.userModular.getVipLevel() >= baseShopDataContentDef.getVipLevel()){
			multiple = baseShopDataContentDef.getVipMultiple();
		}
		if(multiple < 1){
			multiple = 1;
		}
		String awardStr = "";
		List<BaseGoodDef> awardGoodList = (List<BaseGoodDef>) baseShopDataContentDef.getAwardGoodList();
		if(awardGoodList != null && !awardGoodList.isEmpty()){
			// subList stops before the last element: with three award goods only the first two are
			// granted here and the third is kept for the cornucopia task below; a one-item list
			// grants nothing directly.
			List<BaseGoodDef> targetGoodList = awardGoodList.subList(0, awardGoodList.size()-1);
			for(BaseGoodDef awardGood: targetGoodList){
				awardStr += awardGood.getAwardLogStr();
				new AddGoods(owner, awardGood.dropType, awardGood.refId, awardGood.num*multiple, EPlayType.Cornucopia);
			}
		}
		
		// Stock drops by one and the bean is flagged UPDATE only after rewards are granted.
		activityShopBean.setBuyCountLeft(activityShopBean.getBuyCountLeft() - 1);
		activityShopBean.setOperatorType(OperateType.UPDATE);
		
		//设置活动时间
		owner.roleTimerModular.setTimer(RoleTimerType.CornucopiaCdTime);
		
		// The timer reset just above is what preBuyGood and getTabMsg measure against; this event
		// then counts one Cornucopia achievement for task progress.
		owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE,  ETaskAchieveType.Cornucopia, 1));
		
		//返回聚宝盆任务
		List<BaseGoodDef> cornucopiaList = new ArrayList<>();
		if(awardGoodList != null && !awardGoodList.isEmpty()){
			cornucopiaList.add(awardGoodList.get(awardGoodList.size() - 1));
		}
		
		Activity activity = owner.activityModular.getActivity(EActivityType.Cornucopia);
		Task cornucopiaTask = null;
		// Each CornucopiaTaskActivity tab receives the held-back award, and with several such tabs
		// cornucopiaTask ends as the last one's result; nothing is passed when the award list is
		// empty or the Cornucopia activity is absent.
		if(activity != null && !cornucopiaList.isEmpty()){
			List<ActivityTab> tabList = activity.tabList;
			for(ActivityTab activityTab : tabList){
				if(activityTab instanceof CornucopiaTaskActivity){
					CornucopiaTaskActivity cornucopiaShopActivity = (CornucopiaTaskActivity)activityTab;
					cornucopiaTask = cornucopiaShopActivity.cornucopia(cornucopiaList);
				}
			}
		}
		afterBuy(guid);
		//日志
		try{
			// Any exception while building or saving the log record is only logged, so the
			// purchase still returns SUCCESS; no record is written when no task came back.
			if(cornucopiaTask != null){
				TaskBean taskBean = cornucopiaTask.getBean();
				ActivityCornucopiaBean activityCornucopiaBean = new ActivityCornucopiaBean();
				activityCornucopiaBean.setRoleId(owner.joinGameRoleId);
				activityCornucopiaBean.setAwards(awardStr);
				activityCornucopiaBean.setCornucopiaCount(taskBean.getProgress());
				activityCornucopiaBean.setCornucopiaGoods(cornucopiaTask.getDropGroup().getAwardStr());
				ActivityCornucopiaProvider.getInstance().addActivityCornucopiaBean(activityCornucopiaBean);
			}
			
		}catch(Exception e){
			logger.error("记录聚宝日志错误", e);
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	@Override
	public S2C_Protocol.Tab getTabMsg() {
		S2C_Protocol.Tab tabMsg = super.getTabMsg();
		
		BaseActivityDef activityDef = activityType.getXmlManager().getAliveActivityDef();
		CornucopiaActivities.CornucopiaActivity activity = (CornucopiaActivities.CornucopiaActivity)activityDef;
		int interval = activity.getTab1().getInterval();
		long nowTime = System.currentTimeMillis();
		long recordTime = 0;
		if(null == owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaCdTime)){
			
		}else{
			recordTime = owner.roleTimerModular.getTimer(RoleTimerType.CornucopiaCdTime);
		}

		int duration = (int)((nowTime - recordTime)/1000);//已经去过的时间

		// Remaining cooldown is interval minus whole elapsed seconds, clamped at 0: interval 300
		// with the last buy 120 s ago gives 180, and with no timer the start is 0, so left is 0.
		int left = interval - duration;
		if(left < 0){
			left = 0;
		}
		
		S2C_Protocol.Tab.Builder tabMsgBuilder= tabMsg.toBuilder();
		
		S2C_Protocol.ShopList.Builder listBuilder = tabMsgBuilder.getShopListBuilder();
	
		Collection<ActivityShop> ActivityShopList = this.activityShopMap.values();
		
		for(ActivityShop activityShop : ActivityShopList ){
			// cdSecond is set only when some shop entry still has buys left; otherwise the shop
			// list keeps what the parent message built.
			if(activityShop.getBean().getBuyCountLeft()>0){
				listBuilder.setCdSecond(left);
			}
		}
		
		return tabMsgBuilder.build();
	}
}
