/*
 * Immutable pair of round index and skill index built from the client's operation messages.
 * Because the constructor is private, the shown code creates instances only through parseMsg,
 * which keeps the message order and returns an empty list for an empty input.
 */
package com.taldatec.logicserver.battle;

import com.taldatec.protocol.C2S_Protocol;

import java.util.ArrayList;
import java.util.List;

public class OperationRecord {
	private int roundIndex;
	private int skillIndex;
	
	public int getRoundIndex() {
		return roundIndex;
	}
	public int getSkillIndex() {
		return skillIndex;
	}
	private OperationRecord(int roundIndex, int skillIndex) {
		this.roundIndex = roundIndex;
		this.skillIndex = skillIndex;
	}
	

	
	public static List<OperationRecord> parseMsg(List<C2S_Protocol.OperationRecord> operationMsgList) {
		List<OperationRecord> opertationList = new ArrayList<OperationRecord>();
		for(C2S_Protocol.OperationRecord operationRecord : operationMsgList){
			opertationList.add(new OperationRecord(operationRecord.getRoundIndex(), operationRecord.getSkillIndex()));
		}
		return opertationList;
		
	}
}
