/*
 * Groups the tabs of one activity type for one player. It fans each lifecycle call (`load`,
 * `reset`, `save`, `invalid`, `tick`) out to every tab in list order. It also builds the protocol
 * summary and detail messages from the type's live definition and the tabs' own messages.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.data.activityxmldef.AbstractXmlManager;
import com.taldatec.data.activityxmldef.BaseActivityDef;
import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Activity {
	protected GamePlayer owner;

	/**
	 * The list passed to the constructor replaces this initial empty list.
	 */
	public List<ActivityTab> tabList = new ArrayList<ActivityTab>();
	public EActivityType activityType;
	protected final static Logger logger = LoggerFactory.getLogger(Activity.class);
	
	public Activity(GamePlayer owner,List<ActivityTab> tabList,EActivityType activityType)
	{
		this.owner =owner;
		this.tabList=tabList;
		this.activityType=activityType;
	}
	
	public void load() {
		for (ActivityTab baseTab : this.tabList) {
			baseTab.load();
		}
		return;
	}

	public void reset() {
		for (ActivityTab baseTab : this.tabList) {
			baseTab.reset();
		}
		return;
	}

	public void save() {
		for (ActivityTab baseTab : this.tabList) {
			baseTab.save();
		}
		return;
	}

	public void invalid() {
		for (ActivityTab baseTab : this.tabList) {
			baseTab.invalid();
		}
		return;
	}

	public void tick() {
		for (ActivityTab baseTab : this.tabList) {
			baseTab.tick();
		}
		return;
	}
	

	public void onRoleJoinGame(){
		return;
	}
	
	/**
	 * Returns null when the type has no XML manager or no live definition, or when building fails,
	 * for example on an unparsable date; failures are logged. Each missing start, end or prize
	 * date is sent as -1. Present dates are parsed with the manager's `simpleDateFormat` into
	 * epoch milliseconds.
	 */
	public S2C_Protocol.ActivitySummary getSummary(){
		try {
			S2C_Protocol.ActivitySummary.Builder builder = S2C_Protocol.ActivitySummary.newBuilder();
			
			AbstractXmlManager xmlManager = this.activityType.getXmlManager();
			if(xmlManager == null){
				return null;
			}
			BaseActivityDef activityDef = this.activityType.getAliveActivtyDef();
			if(activityDef == null){
				return null;
			}
			
			if(activityDef.getStartDate() == null){
				builder.setStartTimeMills(-1);
			}else{
				builder.setStartTimeMills(xmlManager.simpleDateFormat.parse(activityDef.getStartDate()).getTime());
			}
			if(activityDef.getEndDate() == null){
				builder.setEndTimeMills(-1);
			}else{			
				builder.setEndTimeMills(xmlManager.simpleDateFormat.parse(activityDef.getEndDate()).getTime());
			}
			if(activityDef.getPrizeDate() == null){
				builder.setPrizeTimeMills(-1);
			}else{
				builder.setPrizeTimeMills(xmlManager.simpleDateFormat.parse(activityDef.getPrizeDate()).getTime());
			}
			// Sending the server clock lets the client compare it with the start, end and prize
			// times.
			builder.setServerTimeMills(System.currentTimeMillis());
			builder.setRedStage(1);
			builder.setActivityType(this.activityType.getValue());
			
			return builder.build();
		} catch (Exception e) {
			logger.error("获取活动概要错误", e);
			return null;
		}
	}
	
	/**
	 * Returns null under the same conditions as `getSummary`. Tabs whose `getTabMsg` returns null
	 * are left out of the detail, so it can have fewer tabs than `tabList`.
	 */
	public S2C_Protocol.ActivityDetail getDetail(){
		try {
			S2C_Protocol.ActivityDetail.Builder builder = S2C_Protocol.ActivityDetail.newBuilder();
			
			AbstractXmlManager xmlManager = this.activityType.getXmlManager();
			if(xmlManager == null){
				return null;
			}			
			BaseActivityDef activityDef = this.activityType.getAliveActivtyDef();
			if(activityDef == null){
				return null;
			}
	
			builder.setActivityType(this.activityType.getValue());
			
			for(ActivityTab activityTab :this.tabList){
				S2C_Protocol.Tab tabMsg = activityTab.getTabMsg();
				if(tabMsg != null){
					builder.addTabList(tabMsg);
				}
			}
	
			
			return builder.build();
		} catch (Exception e) {
			logger.error("获取详细错误", e);
			return null;
		}
	}
	
	
	
}
