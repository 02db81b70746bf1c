/*
 * Records one patrol event, holding when it happened, who acted, its type and any goods gained,
 * and turns it into a client log message. The log text id is reused from a map keyed by timestamp
 * when one exists. Otherwise it is picked at random from the log definitions for the fairy and
 * event type.
 */
package com.taldatec.logicserver.modular.fairypalace;

import com.taldatec.data.enumflag.EPatrolEventType;
import com.taldatec.data.fairypalace.FairyLogDefDataManager;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.util.logic.DateUtil;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class PatrolLogInfo {
	public int logId;
	public long timePoint;
	public String actRoleName;
	public EPatrolEventType eventType;
	public List<ChangeInfo> addGoodsInfoList;

	/**
	 * Must run after timePoint and eventType are set, which is why both constructors call it last;
	 * a timestamp already in logIdMap reuses its stored id.
	 */
	public void setId(Map<Long, Integer> logIdMap, int fairyRefId){
		if(logIdMap.containsKey(timePoint)){
			logId = logIdMap.get(timePoint);
		} else {
			logId = FairyLogDefDataManager.getInstance().getRandomFairyLogDefData(fairyRefId, eventType);
		}
	}
	
	public PatrolLogInfo(long timePoint, String actRoleName,EPatrolEventType eventType, Map<Long, Integer> logIdMap, int fairyRefId) {
		this.actRoleName = actRoleName;
		this.timePoint = timePoint;
		this.eventType = eventType;
		setId(logIdMap, fairyRefId);
	}
	
	public PatrolLogInfo(long timePoint, String actRoleName,EPatrolEventType eventType, List<ChangeInfo> addGoodsInfoList, Map<Long, Integer> logIdMap, int fairyRefId) {
		this.timePoint = timePoint;
		this.actRoleName = actRoleName;
		this.eventType = eventType;
		this.addGoodsInfoList = addGoodsInfoList;
		setId(logIdMap, fairyRefId);
	}
	
	public S2C_Protocol.FairyDetailLog getLogMsg(){
		S2C_Protocol.FairyDetailLog.Builder builder = S2C_Protocol.FairyDetailLog.newBuilder();
		builder.setActRoleName(actRoleName);
		// The event type field carries the chosen log id, not the enum value.
		builder.setEventType(logId);
		Date date = new Date(timePoint);
		int hour = Integer.parseInt(DateUtil.getHour(date));
		int minute = Integer.parseInt(DateUtil.getMinute(date));
		int second = Integer.parseInt(DateUtil.getSecond(date));
		// Sends seconds since midnight, built from hour, minute and second; for example, 14:05:30
		// gives 50730.
		builder.setTimePoint(hour*60*60 + minute*60 + second);
		// Awards are added only when goods were gained, and each ChangeInfo may contribute several
		// entries.
		if(addGoodsInfoList != null && addGoodsInfoList.size() > 0){
		    for (ChangeInfo addGoodsInfo : addGoodsInfoList){
		        builder.addAllAwards(addGoodsInfo.getGoodInfoMsgList());
            }
		}
	    return builder.build();
	}
}
