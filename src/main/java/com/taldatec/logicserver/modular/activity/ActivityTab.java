/*
 * Base for one tab inside an activity. Each subclass supplies its own load, save, reset, tick and
 * invalidate steps and its client `Tab` message; the owning `Activity` calls these on every tab in
 * turn. The shared `sendStageChange` reports a state change for one activity id within this tab's
 * type.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.data.enumflag.EActivityType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import org.apache.log4j.Logger;

public abstract class ActivityTab {

	protected final static Logger logger = Logger.getLogger(ActivityTab.class);
	protected GamePlayer owner;

	/**
	 * Set by the constructor and never read in this class.
	 */
	public int activityParam;
	public EActivityType activityType;
	/**
	 * Compared by `ActivityModular` against the tab id looked up for an activity id when routing
	 * awards and purchases.
	 */
	public int tabId;
	
	public ActivityTab(GamePlayer owner,int activityParam, EActivityType activityType,int tabId){
		this.owner =owner;
		this.activityParam=activityParam;
		this.activityType=activityType;
		this.tabId=tabId;
	}
	
	abstract public void load();
	abstract public void save();
	abstract public void reset();
	abstract public void tick();
	abstract public void invalid();
	abstract public S2C_Protocol.Tab getTabMsg();
	
	/**
	 * Unlike the module-level message, this one also carries the activity id, so the client can
	 * tell which entry inside the type changed.
	 */
	public void sendStageChange(int activityId, int state){
		System.out.println("tab页变化activityType:" +activityType+"activityId:"+activityId+" state:"+state);
		S2C_Protocol.ActivityStateChange.Builder builder = S2C_Protocol.ActivityStateChange.newBuilder();
		builder.setActivityType(this.activityType.getValue());
		builder.setActivityId(activityId);
		builder.setState(state);		
		IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACTIVITY_STAGE_CHANGE.getId(), builder.build(), owner);
		MessageHelper.sendMessage(this.owner.session, msg);
	}
	
}
