/*
 * Tracks one BattleInfo with an expected count, 1 by default, and a challenge counter that starts
 * at 0 and that each challenge() call raises by one.
 */
package com.taldatec.logicserver.battle;

public class Battle {
	private BattleInfo battleInfo;
	private int expectTimes;
	private int times;//挑战次数
	
	public Battle(BattleInfo battleInfo) {
		this(battleInfo, 1);
	}
	public Battle(BattleInfo battleInfo, int expectTimes) {
		this.battleInfo = battleInfo;
		this.expectTimes = expectTimes;
	}
	public BattleInfo getBattleInfo() {
		return battleInfo;
	}
	public void challenge(){
		times++;
	}
	public int getExpectTimes() {
		return expectTimes;
	}
	public int getTimes(){
		return times;
	}
	
}
