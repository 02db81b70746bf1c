/*
 * Builds one chapter battle log row from a challenge. The battle part goes to BattleLogBean, and
 * the chapter id, times and play type are copied into this bean's own fields.
 */
package com.taldatec.dao.sql.log.chapter;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.log.BattleLogBean;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;

/**
 * 功  能： ChapterLogBean
 */
public class ChapterLogBean extends BattleLogBean {
	private int playType;
	private int chapterId;
	private int times;

	/**
	 * This is the only constructor, so there is no no-arg one. challengeInfo and playType must be
	 * non-null, and playType is stored as its int value.
	 */
	public ChapterLogBean(long accountId, EPlayType playType, ChallengeInfo challengeInfo) {
		super(accountId, challengeInfo.getBattleInfo());
		this.playType = playType.getValue();
		this.chapterId = challengeInfo.getChapterId();
		this.times = challengeInfo.getTimes();
	}
	public int getPlayType() {
		return playType;
	}
	public void setPlayType(int playType) {
		this.playType = playType;
	}
	public int getChapterId() {
		return chapterId;
	}
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	public int getTimes() {
		return times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
}
